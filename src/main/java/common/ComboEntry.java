package common;

/**
 * An entry of a type combo box: the label shown, the table type, the number of columns
 * and the value (index or flavor) of the entries it stands for.
 */
public class ComboEntry {

  private String label;
  private int type;
  private int count;
  private Object value;

  public ComboEntry(String label, int type, int count, Object value) {
    this.label = label;
    this.type = type;
    this.count = count;
    this.value = value;
  }

  public final int getType() {
    return type;
  }

  public final int getCount() {
    return count;
  }

  public final Object getValue() {
    return value;
  }

  /**
   * The combo box shows toString, so it returns the label alone.
   */
  @Override
  public String toString() {
    return label;
  }

}
