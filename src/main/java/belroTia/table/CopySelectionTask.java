/*
 * Runs a ReceiveMemoryAction edit over the selected tree nodes, as the work behind
 * BackgroundCopyAction, whose tree supplies the selection paths, device, model and undo support.
 * Nodes are chosen by the same rules as the export action. The first selected path decides the
 * kind: a synth yields all its nodes, collections yield limited or all children, item types yield
 * every selected path's node, and a lone ReplySource yields itself. Unlike the export, the edit is
 * posted to undo support unconditionally, before the model is refreshed and the controls updated.
 */
package belroTia.table;

import java.awt.Component;

import javax.swing.tree.TreePath;

import common.UndoableAction;
import common.tree.Node;
import common.undo.TreeEdit;
import app.edit.ReceiveMemoryAction;
import app.midi.MotifTester;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;
import motif.master.Master;
import motif.master.SongRefSet;
import motif.multi.MotifMultiPatch;
import motif.multi.UserMultiCollection;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.plugin.MotifVoicePlugin;
import motif.plugin.PluginVoiceCollection;
import app.synth.UserSynth;
import app.system.ReplySource;
import app.voice.BaseVoice;
import app.voice.VoiceCollection;
import belroTia.BelroTia;
import belroTia.MotifSynth;

/**
 * Runs as an UndoableAction tied to the given component; perform does all the work and finish does
 * nothing.
 */
final class CopySelectionTask extends UndoableAction {
    private BackgroundCopyAction action;

    CopySelectionTask(BackgroundCopyAction action1, Component component) {
        super(component);
        action = action1;
    }

    @Override
    public final void perform() {
        Node[] nodes = null;
        TreePath[] paths;
        // At least one path must be selected, since paths[0] is read at once, and its last
        // component sets the kind.
        Object selected = (paths = this.action.tree.getSelectionPaths())[0].getLastPathComponent();
        int voiceCount = 0;
        int pluginCount = 0;
        // The counts are 256 and 192 for ES6 to ES8, 384 and 128 for the rack, and 0 for any other
        // type.
        switch (MotifTester.getDeviceType()) {
            case MOTIF_ES_6:
            case MOTIF_ES_7:
            case MOTIF_ES_8:
                voiceCount = 256;
                pluginCount = 192;
                break;
            case MOTIF_ES_RACK:
                voiceCount = 384;
                pluginCount = 128;
                break;
            default:
                break;
        }

        // This checks the same component as selected; a refusal ends the task with no edit,
        // refresh or control update.
        if (!this.action.tree.canImportExportMidi(paths[0].getLastPathComponent(), true)) {
            return;
        } else {
            if (selected instanceof MotifSynth || selected instanceof UserSynth) {
                MotifSynth synth;
                if (selected instanceof MotifSynth) {
                    synth = (MotifSynth) selected;
                } else {
                    // A UserSynth is replaced by its tree root, which must be a MotifSynth for the
                    // cast to succeed.
                    synth = (MotifSynth) ((Node) selected).getRoot();
                }

                nodes = synth.getAllNodes();
            } else if (selected instanceof VoiceCollection) {
                nodes = ((Node) paths[0].getLastPathComponent()).getChildren(voiceCount);
            } else if (selected instanceof PluginVoiceCollection) {
                nodes = ((Node) paths[0].getLastPathComponent()).getChildren(pluginCount);
            } else if (selected instanceof DrumVoiceCollection || selected instanceof PerformanceCollection || selected instanceof SongRefSet || selected instanceof UserMultiCollection) {
                nodes = ((Node) paths[0].getLastPathComponent()).getAllChildren();
            } else if (!(selected instanceof BaseVoice) && !(selected instanceof DrumVoice) && !(selected instanceof MotifVoicePlugin) && !(selected instanceof Performance) && !(selected instanceof Master) && !(selected instanceof MotifMultiPatch)) {
                if (selected instanceof ReplySource) {
                    nodes = new Node[1];
                    nodes[0] = (Node) selected;
                }
            } else {
                // Each selected path contributes its last node, so the edit covers a
                // multi-selection of items.
                nodes = new Node[paths.length];

                for (int i = 0; i < paths.length; ++i) {
                    nodes[i] = (Node) paths[i].getLastPathComponent();
                }
            }

            TreeEdit edit = new ReceiveMemoryAction(this.action.tree.getParent(), BelroTia.getSynth(), nodes);
            edit.redo();
            // Posted before the refresh and with no significance test, unlike the export in
            // CopySelectionAction.
            this.action.tree.undoSupport.postEdit((ReceiveMemoryAction) edit);
            this.action.tree.controller.getModel().refresh();
            this.action.tree.owner.getApplication().updateControls();
        }
    }

    /**
     * Nothing is left to do here; the refresh and control update already ran in perform.
     */
    @Override
    public final void finish() {
    }
}
