/*
 * Opens one window per selected node listing what refers to it. Built over a MotifTree, it asks
 * the tree's device for references to voices, drum voices, plugin voices, performances, arpeggios,
 * mixing voices, song entries, patterns and waves. Built over an ObjectTree, it looks every
 * selected node up in the library database instead. Each constructor sets only one of the two tree
 * fields, and that choice decides the path. Each window has a header naming the node, the list in
 * the centre, and opens at the owner's screen location.
 */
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

    /**
     * Leaves library null, so actionPerformed takes the device path.
     */
    ListReferencesAction(MotifTree tree1) {
        tree = tree1;
    }

    // the library tree: its entries are listed with the library entries that use them
    private ObjectTree library;

    /**
     * Leaves tree null, so actionPerformed must leave through listUsages before any tree access.
     */
    ListReferencesAction(ObjectTree tree1) {
        library = tree1;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Vector listdata = null;
        JFrame frame = null;
        String listName = null;
        int i = 0;
        TreePath[] selectionPaths;
        // The library check comes first, so tree is never read when library is set.
        if (library != null) {
            listUsages();
            return;
        }
        // With nothing selected, no window opens.
        if ((selectionPaths = tree.getSelectionPaths()) == null) {
            return;
        }

        JList listbox;
        JScrollPane scroller;
        JLabel header;
        for (i = 0; i < selectionPaths.length; ++i) {
            if (selectionPaths[i] != null) {
                Node selection;
                // Node kinds outside this list are not looked up on the device.
                if ((selection = (Node) selectionPaths[i].getLastPathComponent()) instanceof BaseVoice || selection instanceof DrumVoice || selection instanceof MotifVoicePlugin || selection instanceof Performance || selection instanceof MotifArpeggio || selection instanceof MixingVoice || selection instanceof SongEntry || selection instanceof Pattern || selection instanceof Wave) {
                    // For example, a node with type name Voice, number 5 and name Pad gives a
                    // header reading Voice 5: "Pad" is referenced by.
                    listName = new String(selection.getTypeName() + " " + selection.getNumber() + ": \"" + selection.getName());
                    listdata = this.tree.device.findReferences((Object) selection);
                }

                // A window opens once a lookup has returned a list; an empty list still gets a
                // window.
                if (listdata != null) {
                    frame = new JFrame("List References");
                    listbox = new JList(listdata);
                    scroller = new JScrollPane(listbox);
                    header = new JLabel(listName + "\" is referenced by   ");
                    frame.getContentPane().add(header, "North");
                    frame.getContentPane().add(scroller, "Center");
                    // Windows open at the owner's top-left screen position, so several selections
                    // open on top of each other.
                    frame.setLocation(tree.owner.getLocationOnScreen());
                    frame.pack();
                    frame.setVisible(true);
                }
            }
        }
    }

    /**
     * Every selected node is looked up whatever its type, and each one gets a window whose header
     * shows only the quoted name.
     */
    private void listUsages() {
        TreePath[] selectionPaths;
        if ((selectionPaths = library.getSelectionPaths()) == null) {
            return;
        }

        for (int i = 0; i < selectionPaths.length; ++i) {
            if (selectionPaths[i] != null) {
                Node selection = (Node) selectionPaths[i].getLastPathComponent();
                // Whatever findUsages returns is handed straight to the JList as its data.
                Vector listdata = library.database.findUsages(selection);
                JFrame frame = new JFrame("List References");
                JList listbox = new JList(listdata);
                JScrollPane scroller = new JScrollPane(listbox);
                JLabel header = new JLabel("\"" + selection.getName() + "\" is referenced by   ");
                frame.getContentPane().add(header, "North");
                frame.getContentPane().add(scroller, "Center");
                frame.setLocation(library.owner.getLocationOnScreen());
                frame.pack();
                frame.setVisible(true);
            }
        }
    }
}
