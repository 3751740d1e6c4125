package common;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders a rating (an Integer from 0 to 5) in a list or combo box as a row of stars.
 */
public class RatingRenderer extends DefaultListCellRenderer {

  /**
   * @param value a rating
   * @return the rating as stars, or "-" for no rating
   */
  static String toStars(Object value) {
    int rating = 0;
    // Anything that is not a Number, null included, counts as no rating.
    if (value instanceof Number) {
      rating = ((Number) value).intValue();
    }
    // Zero and negative ratings show as "-"; there is no upper cap, so 3 gives "***" and 7 gives
    // seven stars.
    if (rating <= 0) {
      return "-";
    }
    StringBuffer stars = new StringBuffer();
    for (int i = 0; i < rating; i++) {
      stars.append('*');
    }
    return stars.toString();
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    return super.getListCellRendererComponent(list, toStars(value), index, isSelected, cellHasFocus);
  }

}
