package common;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A form panel: labelled rows, fields and titled sections, one below the other.
 */
public class PatchListPanel extends JPanel {

  /**
   * The grid row the next cell goes into; constraints() moves it on once a row is complete.
   */
  private int row = 0;

  public PatchListPanel() {
    super(new GridBagLayout());
  }

  /**
   * Adds a row: the label left of the component; an empty label lets the component take the whole row.
   *
   * @param label the label text
   * @param component the component
   */
  public void addRow(String label, Component component) {
    // With a null or empty label, the component spans both columns and has no label.
    if (label == null || label.length() == 0) {
      add(component, constraints(0, 2, GridBagConstraints.HORIZONTAL));
    } else {
      addRow(new JLabel(label), component);
    }
  }

  /**
   * Adds a row: the label left of the component.
   *
   * @param label the label
   * @param component the component
   */
  public void addRow(JLabel label, Component component) {
    label.setLabelFor(component);
    add(label, constraints(0, 1, GridBagConstraints.NONE));
    add(component, constraints(1, 1, GridBagConstraints.HORIZONTAL));
  }

  /**
   * Adds a field: the label above the component.
   *
   * @param label the label text
   * @param component the component
   */
  public void addField(String label, Component component) {
    JLabel l = new JLabel(label);
    l.setLabelFor(component);
    // Label and component each take a full row of their own, so the label sits above the
    // component.
    add(l, constraints(0, 2, GridBagConstraints.NONE));
    add(component, constraints(0, 2, GridBagConstraints.HORIZONTAL));
  }

  /**
   * Adds a section: the component in a titled border; no border if the title is empty.
   *
   * @param title the section title
   * @param component the component
   */
  public void addSection(String title, Component component) {
    if (title != null && title.length() > 0) {
      JPanel section = new JPanel(new GridBagLayout());
      section.setOpaque(false);
      section.setBorder(BorderFactory.createTitledBorder(title));
      GridBagConstraints c = new GridBagConstraints();
      // Inside the titled border the component fills all the room the section gets.
      c.fill = GridBagConstraints.BOTH;
      c.weightx = 1.0;
      c.weighty = 1.0;
      section.add(component, c);
      add(section, constraints(0, 2, GridBagConstraints.BOTH));
    } else {
      add(component, constraints(0, 2, GridBagConstraints.HORIZONTAL));
    }
  }

  private GridBagConstraints constraints(int column, int width, int fill) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = column;
    c.gridy = row;
    c.gridwidth = width;
    c.fill = fill;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(2, 5, 2, 5);
    // Only the component column and full-width cells take extra width; a label in column 0 keeps
    // its preferred width.
    c.weightx = column == 1 || width == 2 ? 1.0 : 0.0;
    // A cell ending at column 2 closes the row: column 1 with width 1, or column 0 with width 2. A
    // label in column 0 with width 1 leaves the row open for its component.
    if (column + width >= 2) {
      row++;
    }
    return c;
  }
}
