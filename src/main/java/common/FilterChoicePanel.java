package common;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A titled pair of radio buttons choosing between two filter modes (0 and 1).
 */
public class FilterChoicePanel extends JPanel {

  private JRadioButton firstButton;
  private JRadioButton secondButton;

  public FilterChoicePanel(String title, String firstChoice, String secondChoice, int mode) {
    super(new FlowLayout(FlowLayout.LEFT));
    setBorder(BorderFactory.createTitledBorder(title));
    // Any mode other than 0 selects the second button, so getValue() turns e.g. mode 2 into 1.
    firstButton = new JRadioButton(firstChoice, mode == 0);
    secondButton = new JRadioButton(secondChoice, mode != 0);
    // Not opaque so the panel's titled background shows through the buttons.
    firstButton.setOpaque(false);
    secondButton.setOpaque(false);
    // The group keeps exactly one of the two buttons selected.
    ButtonGroup group = new ButtonGroup();
    group.add(firstButton);
    group.add(secondButton);
    add(firstButton);
    add(secondButton);
  }

  /**
   * @return the mode chosen: 0 for the first choice, 1 for the second
   */
  public final int getValue() {
    return secondButton.isSelected() ? 1 : 0;
  }

}
