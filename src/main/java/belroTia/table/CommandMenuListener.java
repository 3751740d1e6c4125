/*
 * Applies the command number carried by the clicked menu item to the song chain entry selected in
 * the owner tree, and records the change with the owner's undo support.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import belroTia.paste.SongEditor;
import app.song.SongChainEntry;

final class CommandMenuListener implements ActionListener {
  private MotifTree owner;

  CommandMenuListener(MotifTree owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent ev) {
    SongChainEntry sce = (SongChainEntry)owner.getLastSelectedPathComponent();
    JMenuItem item = (JMenuItem)ev.getSource();
    // The item must hold an Integer under "Command", and the selection must be a SongChainEntry; a
    // missing property unboxes null and throws.
    int command = ((Integer)item.getClientProperty("Command")).intValue();

    SongEditor.setChainSong(sce, command, owner.undoSupport);
  }

}
