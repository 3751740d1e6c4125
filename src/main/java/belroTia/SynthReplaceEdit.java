/*
 * Copies a given MotifSynth's selection into the shared BelroTia.synth through an ExportToMemory
 * edit, creating the shared synth first if needed. The edit is applied at once with redo. It is
 * posted for undo only when the source is not the shared synth and the edit reports itself
 * significant.
 */
package belroTia;

import app.edit.ExportToMemory;

import common.UndoableAction;

import java.awt.Component;
import common.tree.NodeModel;

/**
 * Exports the selection of a synth to the main synth as an undoable edit.
 */
final class SynthReplaceEdit extends UndoableAction {

    private NodeModel document;
    private BelroTia factory;

    SynthReplaceEdit(BelroTia factory, Component parent, NodeModel document) {
        super(parent);
        this.factory = factory;
        this.document = document;
    }

    @Override
    public final void perform() {
        // The document must be a MotifSynth; any other NodeModel throws ClassCastException here.
        MotifSynth synth = (MotifSynth)document;
        if(BelroTia.synth==null) {
            BelroTia.initSynth();
        }
        ExportToMemory edit = new ExportToMemory(factory, BelroTia.synth, synth.getSelection());
        edit.redo();
        // When the source is the shared synth itself, the export is applied but never posted, so
        // it cannot be undone.
        if (BelroTia.synth!=synth && edit.isSignificant()) {
            factory.undoManager.postEdit(edit);
        }
    }

    @Override
    public final void finish() {
        // Nothing to do
    }

}
