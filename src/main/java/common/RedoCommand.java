package common;

import java.awt.Component;

import javax.swing.JInternalFrame;

/**
 * This class represents the action of applying a redo operation.
 * 
 * It needs to call the undo manager and needs to update
 * the internal windows.
 */
final class RedoCommand extends UndoableAction {

  private ActionOwner owner;

  RedoCommand(ActionOwner owner, Component parent) {
    super(parent);
    this.owner = owner;
  }

  /**
   * The undo manager redoes the edit, then the main frame refreshes.
   */
  @Override
  public final void perform() {
    owner.frame.undoManager.redo();
    owner.frame.refreshAfterEdit();
  }

  /**
   * Updates the undo/redo actions and refreshes every frame's panel. The selected frame is
   * re-activated so its state matches the redone edit.
   */
  @Override
  public final void finish() {
    owner.frame.updateUndoActions();
    JInternalFrame[] allframes = owner.frame.desktop.getAllFrames();
    for (int i = 0; i < allframes.length; i++) {
      EditContext ec = (EditContext) allframes[i];
      ec.getPanel().refresh();
      if (ec.isSelected()) {
        owner.frame.activateFrame(ec);
      }
    }
  }

}
