/*
 * Undoable edit that renumbers voice references in a set of Master entries through a remap table.
 * Only selected entries of kind 0 whose group is 24, 25 or 26 take part. Their group and tone are
 * flattened into one index, 64 per group, and that index looks up the new one. The starting
 * indices are captured at construction and written back by undo. Both directions send the touched
 * masters to the model with applyMasters, and skip the call when none took part.
 */
package app.edit;

import common.undo.TreeEdit;
import motif.master.Master;
import motif.master.SongRefSet;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardOps;
import belroTia.selection.MotifMasterSelection;

public final class SplitParamRemap extends TreeEdit
{
    private SongRefSet patch;
    private int[] remap, originals;
    private MotifSynth synth;
    
    public SplitParamRemap(SongRefSet patch, int[] remap, String presentationName)
    {
        this(patch, remap, presentationName, ClipboardOps.newBooleanArray(patch.getCount(), true));
    }
    
    public SplitParamRemap(SongRefSet patch, int[] remap, String presentationName,
            boolean[] selected)
    {
        this.patch = patch;
        this.remap = remap;
        this.presentationName = presentationName;
        this.synth = (MotifSynth) patch.getModel();
        // Holds one flattened index per entry, or -1 for entries outside the edit; for example
        // group 25 with tone 10 gives 10 + (1 << 6) = 74. selected must cover every entry.
        originals = new int[this.patch.getCount()];
        for (int i = 0; i < this.patch.getCount(); i++)
        {
            Master master = this.patch.getMaster(i);
            byte group = master.getGroup();
            if (selected[i] &&
                    master.getKind() == 0 &&
                    (group == 24 ||
                    group == 25 ||
                    group == 26))
            {
                originals[i] = master.getTone() +
                    ((group - 24) << 6);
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
                int index = originals[i];
                // Splits the index back apart: 74 / 64 = 1 gives group 25, and 74 % 64 = 10 gives
                // tone 10.
                master.setGroup((byte) ((index / 64) + 24));
                master.setTone((byte) (index % 64));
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
            int index;
            if (originals[i] != -1)
            {
                // The index is rebuilt from the current values, not from originals, and remap must
                // have an entry for it. A value of -1 leaves the master as it is, though it is
                // still added to the selection and applied again.
                index = master.getTone() +
                    ((master.getGroup() - 24) << 6);
                if (remap[index] != -1)
                {
                    index = remap[index];
                    master.setGroup((byte) ((index / 64) + 24));
                    master.setTone((byte) (index % 64));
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
