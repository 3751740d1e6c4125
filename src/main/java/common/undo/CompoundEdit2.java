package common.undo;

import javax.swing.undo.CompoundEdit;

/**
 * A group of edits undone and redone as one, under the name given to it
 * (for the Undo/Redo menu items).
 */
public class CompoundEdit2 extends CompoundEdit {

  private String presentationName;
  /** true if the group is one undo step even when its edits are not significant */
  private boolean significant;

  public CompoundEdit2(String presentationName) {
    super();
    this.presentationName = presentationName;
  } // constructor


  public String getPresentationName() {
    // With no name given, the name of CompoundEdit is used.
    return presentationName != null ? presentationName : super.getPresentationName();
  }


  /**
   * Makes the group one undo step of its own, significant or not its edits.
   */
  public final void setSignificant(boolean significant) {
    // Lets the group count as one undo step even when none of its edits is significant.
    this.significant = significant;
  }




  public boolean isSignificant() {
    // Significant when the flag is set or when CompoundEdit finds a significant edit in the group.
    return significant || super.isSignificant();
  }

} // CompoundEdit2
