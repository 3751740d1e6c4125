package common.undo;

import javax.swing.undo.CompoundEdit;

/**
 * A group of edits undone and redone as one, under the name given to it
 * (for the Undo/Redo menu items).
 */
public class CompoundEdit2 extends CompoundEdit {

  private String presentationName;

  public CompoundEdit2(String presentationName) {
    super();
    this.presentationName = presentationName;
  } // constructor


  public String getPresentationName() { return presentationName; }

} // CompoundEdit2
