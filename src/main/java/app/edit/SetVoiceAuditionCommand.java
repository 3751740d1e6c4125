/*
 * Swaps the phrase number of an audition unit between the value read at construction and the
 * requested one, and selects the unit after each undo or redo.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import motif.parts.AuditionUnit;

/**
 * Sets the preset audition phrase of an audition unit.
 */
public final class SetVoiceAuditionCommand extends TreeEdit {

    private AuditionUnit target = null;
    private int newPhrase;
    private int oldPhrase;

    public SetVoiceAuditionCommand(final AuditionUnit audition, final int phrase) {
        this.target = audition;
        parent = audition.getParent();
        nodes = new Node[1];
        nodes[0] = audition;
        // Read at construction, so undo restores this value rather than whatever the unit held
        // just before redo.
        this.oldPhrase = this.target.getPhraseNumber();
        this.newPhrase = phrase;
        this.presentationName = "set Audition Phrase";
    }

    @Override
    public final void undo() {
        this.target.setPhraseNumber(this.oldPhrase);
        super.selectNodes();
    }

    @Override
    public final void redo() {
        this.target.setPhraseNumber(this.newPhrase);
        super.selectNodes();
    }
}
