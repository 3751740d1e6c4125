/*
 * Text field whose document cuts any insertion to the room left under maxLength, so typing,
 * pasting and setText all stay within the limit.
 */
package common;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field for names that does not take more than a given number of characters.
 */
public class NameField extends JTextField {

  private int maxLength;

  public NameField(int maxLength) {
    this("", maxLength);
  }

  public NameField(String text, int maxLength) {
    super(maxLength);
    this.maxLength = maxLength;
    // The limited document is installed before setText, so the initial text is cut to the limit
    // too.
    setDocument(new LimitedDocument());
    setText(text);
  }

  private final class LimitedDocument extends PlainDocument {

    @Override
    public void insertString(int offset, String s, AttributeSet attributes) throws BadLocationException {
      if (s == null) {
        return;
      }
      // Worked case: with a limit of 50 and 48 characters present, pasting "abcde" inserts only
      // "ab".
      int room = maxLength - getLength();
      if (room <= 0) {
        return;
      }
      if (s.length() > room) {
        s = s.substring(0, room);
      }
      super.insertString(offset, s, attributes);
    }
  }

}
