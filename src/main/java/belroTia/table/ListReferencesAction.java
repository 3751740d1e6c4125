package belroTia.table;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import common.tree.Node;
import d.arpeggio.MotifArpeggio;
import app.drum.DrumVoice;
import mixing.voice.MixingVoice;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import app.song.SongEntry;
import app.voice.BaseVoice;
import app.wave.Wave;

final class ListReferencesAction extends AbstractAction {
    private MotifTree tree;

    ListReferencesAction(MotifTree tree1) {
        tree = tree1;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Vector listdata = null;
        JFrame frame = null;
        String listName = null;
        int i = 0;
        TreePath[] selectionPaths;
        if ((selectionPaths = tree.getSelectionPaths()) == null) {
            return;
        }

        JList listbox;
        JScrollPane scroller;
        JLabel header;
        for (i = 0; i < selectionPaths.length; ++i) {
            if (selectionPaths[i] != null) {
                Node selection;
                if ((selection = (Node) selectionPaths[i].getLastPathComponent()) instanceof BaseVoice || selection instanceof DrumVoice || selection instanceof MotifVoicePlugin || selection instanceof Performance || selection instanceof MotifArpeggio || selection instanceof MixingVoice || selection instanceof SongEntry || selection instanceof Pattern || selection instanceof Wave) {
                    listName = new String(selection.getTypeName() + " " + selection.getNumber() + ": \"" + selection.getName());
                    listdata = this.tree.device.findReferences((Object) selection);
                }

                if (listdata != null) {
                    frame = new JFrame("List References");
                    listbox = new JList(listdata);
                    scroller = new JScrollPane(listbox);
                    header = new JLabel(listName + "\" is referenced by   ");
                    frame.getContentPane().add(header, "North");
                    frame.getContentPane().add(scroller, "Center");
                    frame.setLocation(tree.owner.getLocationOnScreen());
                    frame.pack();
                    frame.setVisible(true);
                }
            }
        }
    }
}
