/*
 * Undoable edit that points one Master entry at a voice. It writes kind 0 together with the given
 * bank, group and tone, and records all four previous values so undo can put them back.
 */
package app.edit;

import common.undo.TreeEdit;
import motif.master.Master;
import common.tree.Node;

public final class SetMasterVoiceAction extends TreeEdit
{
    private Master master = null;
    private int prevKind, prevBank, prevGroup, prevTone;
    private int kind, bank, group, tone;
    
    public SetMasterVoiceAction(Master master, int bank, int group, int tone)
    {
        this.master = master;
        parent = master.getParent();
        nodes = new Node[1];
        nodes[0] = master;
        // All four old values are captured now, so undo restores the state the master had when
        // this edit was created.
        prevKind = this.master.getKind();
        prevBank = this.master.getBank();
        prevGroup = this.master.getGroup();
        prevTone = this.master.getTone();
        kind = 0;                                                                       // voice
        this.bank = bank;
        this.group = group;
        this.tone = tone;
        presentationName = "set Master Voice";
    }
    
    public final void undo()
    {
        master.setKind((byte) prevKind);
        master.setBank((byte) prevBank);
        master.setGroup((byte) prevGroup);
        master.setTone((byte) prevTone);
        super.selectNodes();
    }
    
    public final void redo()
    {
        // Every value is cast to byte before it is written; for example a tone of 128 would be
        // stored as -128.
        master.setKind((byte) 0);
        master.setBank((byte) bank);
        master.setGroup((byte) group);
        master.setTone((byte) tone);
        super.selectNodes();
    }
}
