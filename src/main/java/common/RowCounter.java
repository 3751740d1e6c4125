package common;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The table state that the models read: the search text of the tables' "find" and the
 * table type and row of the item selected last.
 */
public final class RowCounter {

  /**
   * Static state: one search and one current item for the whole application.
   */
  private static Pattern pattern = null;
  private static int currentKind = -1;
  private static int currentRow = 0;

  private RowCounter() {
  }

  /**
   * Sets the text the tables search for: a regular expression, or the plain text when it is none.
   *
   * @param text the text, or null to end the search
   */
  public static void setSearch(String text) {
    if (text == null || text.length() == 0) {
      pattern = null;
      return;
    }
    try {
      // Case is ignored in both the expression and the plain-text form.
      pattern = Pattern.compile(text, Pattern.CASE_INSENSITIVE);
    } catch (PatternSyntaxException e) {
      // Text that is not a valid expression, such as "a(b", is searched for literally.
      pattern = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
    }
  }

  /**
   * @param value a name or a category of a row
   * @return true if the value matches the search text
   */
  public static boolean matches(Object value) {
    // With no search set nothing matches; find() matches any part of the value, not the whole
    // value.
    return pattern != null && value != null && pattern.matcher(String.valueOf(value)).find();
  }

  /**
   * Notes the item selected last: its type (the type number of the type combo boxes, see ComboEntry.getType()) and its row, counted from 1.
   *
   * @param kind the table type
   * @param row the row
   */
  public static void setCurrent(int kind, int row) {
    currentKind = kind;
    currentRow = row;
  }

  /** @return the table type of the item selected last, -1 if none */
  public static int kind() {
    return currentKind;
  }

  /** @return the row of the item selected last, counted from 1 */
  public static int index() {
    return currentRow;
  }

}
