package common;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a rating (an Integer from 0 to 5) in a table cell as a row of stars.
 */
public class ValueRenderer extends DefaultTableCellRenderer {

  @Override
  protected void setValue(Object value) {
    // Uses the same star text as lists and combo boxes; anything that is not a number shows "-".
    setText(RatingRenderer.toStars(value));
  }

}
