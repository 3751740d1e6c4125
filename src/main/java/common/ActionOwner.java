package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Redo menu item and tool button: redoes the last undone edit as a
 * background task (RedoCommand), which then brings the windows up to date.
 */
final class ActionOwner implements ActionListener {

  DialogHelper frame;

  ActionOwner(DialogHelper f) {
    this.frame = f;
  }

  public final void actionPerformed(ActionEvent evt) {
    // A new command per click, so each redo runs as its own task.
    RedoCommand command = new RedoCommand(this, frame);
    command.execute();
  }

}
