/*
 * Builds a modal dialog that loads the trimmed, non-blank lines of a UTF-8 classpath resource as
 * tips and steps through them in a circle with the Previous and Next buttons. The constructor
 * reads the tips first, then clamps the starting index into range, then shows that tip with
 * showTip(0) before packing. After the dialog closes, the caller reads getTipIndex() for the tip
 * after the one shown and isShowOnStartup() for the checkbox state.
 */
package common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import common.ui.ContentPane;

/**
 * Shows the tips of the application (the resource /tips/tips.txt, one tip per line), one at a time.
 */
public class TipsDialog extends JDialog {

  private Vector tips = new Vector();
  private int tipIndex;
  private JTextArea tipArea = new JTextArea(6, 40);
  private JCheckBox showOnStartupBox;

  public TipsDialog(JFrame frame, String title, boolean showOnStartup, int tipIndex) {
    super(frame, title, true);
    readTips();
    // Wraps a too-large start index into range, so 7 with 5 tips gives 2. A negative index, or an
    // empty tip list, gives 0.
    this.tipIndex = (tips.size() == 0 || tipIndex < 0) ? 0 : tipIndex % tips.size();
    tipArea.setEditable(false);
    tipArea.setLineWrap(true);
    tipArea.setWrapStyleWord(true);
    tipArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    showOnStartupBox = new JCheckBox("Show Tips on Startup", showOnStartup);
    showOnStartupBox.setOpaque(false);

    JButton previousButton = new JButton("Previous Tip");
    previousButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showTip(-1);
      }
    });
    JButton nextButton = new JButton("Next Tip");
    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showTip(1);
      }
    });
    JButton closeButton = new JButton("Close");
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.setOpaque(false);
    buttons.add(previousButton);
    buttons.add(nextButton);
    buttons.add(closeButton);
    JPanel south = new JPanel(new BorderLayout());
    south.setOpaque(false);
    south.add(showOnStartupBox, BorderLayout.WEST);
    south.add(buttons, BorderLayout.EAST);

    ContentPane content = new ContentPane();
    content.setLayout(new BorderLayout(10, 10));
    JScrollPane scrollPane = new JScrollPane(tipArea);
    scrollPane.setPreferredSize(new Dimension(450, 150));
    content.add(scrollPane, BorderLayout.CENTER);
    content.add(south, BorderLayout.SOUTH);
    setContentPane(content);
    // Makes Enter close the dialog.
    getRootPane().setDefaultButton(closeButton);
    showTip(0);
    pack();
    setLocationRelativeTo(frame);
  }

  /**
   * A missing resource leaves the list empty and shows no error. A read or decoding failure shows
   * an error dialog and keeps the tips already read.
   */
  private void readTips() {
    try {
      InputStream in = TipsDialog.class.getResourceAsStream("/tips/tips.txt");
      if (in == null) {
        return;
      }
      BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.trim().length() > 0) {
          tips.add(line.trim());
        }
      }
      reader.close();
    } catch (Exception e) {
      ErrorDialog.show("Application Error", e);
    }
  }

  private void showTip(int step) {
    if (tips.size() == 0) {
      tipArea.setText("No tips available.");
      return;
    }
    // Adding tips.size() before the modulo keeps the result non-negative when stepping back from
    // the first tip, so (0 - 1 + 5) % 5 = 4 wraps to the last tip.
    tipIndex = (tipIndex + step + tips.size()) % tips.size();
    tipArea.setText("Tip " + (tipIndex + 1) + " of " + tips.size() + "\n\n" + tips.get(tipIndex));
    // Scrolls back to the top of the text for each tip.
    tipArea.setCaretPosition(0);
  }

  /**
   * @return the index of the tip to show next time
   */
  public final int getTipIndex() {
    // Returns the index after the one shown, wrapping at the end, so the last of 5 tips (index 4)
    // gives 0.
    return tips.size() == 0 ? 0 : (tipIndex + 1) % tips.size();
  }

  /**
   * @return true if the tips are to be shown when the program starts
   */
  public final boolean isShowOnStartup() {
    return showOnStartupBox.isSelected();
  }

}
