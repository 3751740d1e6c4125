package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import model.song.SongChainEntry;
import belroTia.paste.SongEditor;

final class CommandMenuListener implements ActionListener {
  private MotifTree owner;

  CommandMenuListener(MotifTree owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent ev) {
    SongChainEntry sce = (SongChainEntry)owner.getLastSelectedPathComponent();
    JMenuItem item = (JMenuItem)ev.getSource();
    int command = ((Integer)item.getClientProperty("Command")).intValue();

    SongEditor.setChainSong(sce, command, owner.undoSupport);
  }

}
