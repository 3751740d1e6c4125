package belroTia;

import app.edit.ReceiveMemoryAction;

import common.UndoableAction;

import java.awt.Component;
import common.tree.NodeModel;

/**
 * Applies the selection of a synth to the main synth as an undoable edit.
 */
final class SynthUpdateEdit extends UndoableAction {

    private NodeModel document;
    private BelroTia factory;

    SynthUpdateEdit(BelroTia factory, Component parent, NodeModel document) {
        super(parent);
        this.factory = factory;
        this.document = document;
    }

    @Override
    public final void perform() {
        MotifSynth synth = (MotifSynth)document;
        // There is no null check, so the shared synth must already exist. The constructor path
        // creates it before calling this.
        ReceiveMemoryAction edit = new ReceiveMemoryAction(factory,
            factory.synth, synth.getSelection());
        edit.redo();
        // redo has already applied the edit. Only significant edits are added to the undo history.
        if (edit.isSignificant()) {
            factory.undoManager.postEdit(edit);
        }
    }

    @Override
    public final void finish() {
        // Nothing to do
    }

}
