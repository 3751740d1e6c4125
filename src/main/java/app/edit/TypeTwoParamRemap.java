/*
 * Undoable edit that renumbers the tone of selected Master entries of kind 2, the kind
 * SetMasterPatternAction writes, through a remap table indexed by tone. Construction stores each
 * eligible entry's tone and -1 for the others. redo substitutes remap values other than -1, and
 * undo writes the stored tones back. Each direction hands the touched masters to applyMasters, and
 * skips the call when none were selected.
 */
package app.edit;

import common.undo.TreeEdit;
import motif.master.Master;
import motif.master.SongRefSet;
import belroTia.paste.ClipboardOps;
import belroTia.selection.MotifMasterSelection;

public final class TypeTwoParamRemap extends TreeEdit
{
    private SongRefSet patch;
    private int[] remap, originals;
    
    public TypeTwoParamRemap(SongRefSet patch, int[] remap, String presentationName)
    {
        this(patch, remap, presentationName, ClipboardOps.newBooleanArray(patch.getCount(), true));
    }
    
    public TypeTwoParamRemap(SongRefSet patch, int[] remap, String presentationName,
            boolean[] selected)
    {
        this.patch = patch;
        this.remap = remap;
        this.presentationName = presentationName;
        patch.getModel();
        this.originals = new int[this.patch.getCount()];
        for (int i = 0; i < this.patch.getCount(); i++)
        {
            Master master = this.patch.getMaster(i);
            if (selected[i] &&
                    master.getKind() == 2)
            {
                // Stored at construction, so undo brings back these tones even if the master was
                // edited before redo first ran.
                originals[i] = master.getTone();
            }
            else
            {
                originals[i] = -1;
            }
        }
    }
    
    public final void undo()
    {
        MotifMasterSelection selection = new MotifMasterSelection();
        for (int i = 0; i < patch.getCount(); i++)
        {
            Master master = patch.getMaster(i);
            if (originals[i] != -1)
            {
                master.setTone((byte) originals[i]);
                selection.add(master);
            }
        }
        if (selection.getChildCount() != 0)
        {
            patch.getModel().applyMasters(selection.toArray());
        }
    }
    
    public final void redo()
    {
        MotifMasterSelection selection = new MotifMasterSelection();
        for (int i = 0; i < patch.getCount(); i++)
        {
            Master master = patch.getMaster(i);
            if (originals[i] != -1)
            {
                byte tone = master.getTone();
                // The tone byte is used as the remap index, so remap must hold an entry for every
                // tone that occurs; -1 keeps the tone, and the master is still reapplied.
                if (remap[tone] != -1)
                {
                    master.setTone((byte) remap[tone]);
                }
                selection.add(master);
            }
        }
        if (selection.getChildCount() != 0)
        {
            patch.getModel().applyMasters(selection.toArray());
        }
    }
}
