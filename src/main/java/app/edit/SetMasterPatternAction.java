/*
 * Undoable edit that points one Master entry at a pattern by setting its kind to 2 and its tone to
 * the given number, keeping the previous kind and tone for undo.
 */
package app.edit;

import common.undo.TreeEdit;
import motif.master.Master;
import common.tree.Node;

public final class SetMasterPatternAction extends TreeEdit
{
    private Master master = null;
    private int prevMode, prevParam;
    private int mode, param;
    
    public SetMasterPatternAction(Master master, int param)
    {
        this.master = master;
        parent = master.getParent();
        nodes = new Node[1];
        nodes[0] = master;
        prevMode = this.master.getKind();
        prevParam = this.master.getTone();
        mode = 2;                                                                       // pattern
        this.param = param;
        presentationName = "set Master Pattern";
    }
    
    public final void undo()
    {
        master.setKind((byte) prevMode);
        master.setTone((byte) prevParam);
        super.selectNodes();
    }
    
    public final void redo()
    {
        // Both values are cast to byte, so a param above 127 wraps (200 becomes -56); bank and
        // group stay as they are.
        master.setKind((byte) mode);
        master.setTone((byte) param);
        super.selectNodes();
    }
}
