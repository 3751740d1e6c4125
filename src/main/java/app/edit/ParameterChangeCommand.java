/*
 * Holds an undoable change of user indexes on drum keys across the selected voices of a
 * DrumVoiceCollection. For each enabled user-mode key of each selected voice, the constructor
 * records the key's current user index and a replacement looked up in data by that index. redo
 * applies the replacements and undo restores the recorded indexes; each then fires one change
 * event for the keys it touched.
 */
package app.edit;

import common.undo.TreeEdit;

import java.util.Vector;

import app.drum.DrumKey;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;
import belroTia.paste.ClipboardOps;
import belroTia.selection.DrumKeySelection;
import common.tree.Node;

public final class ParameterChangeCommand extends TreeEdit
{
    private DrumVoiceCollection source;
    /**
     * ParameterChange entries, in the order voices and their keys are visited.
     */
    private Vector changes;

    public ParameterChangeCommand(DrumVoiceCollection voices, int[] data, String format)
    {
        // Selection flags come from ClipboardOps.createFlags, sized to the collection's child
        // count.
        this(voices, data, format, ClipboardOps.createFlags(voices.getChildCount(), true));
    }

    /**
     * selections needs an entry for each voice, and data an entry for every user index it is
     * looked up with; otherwise the loop throws ArrayIndexOutOfBoundsException.
     */
    public ParameterChangeCommand(DrumVoiceCollection voices, int[] data, String format, boolean[] selections)
    {
        this.source = voices;
        this.nodes = new Node[1];
        this.nodes[0] = this.source;
        this.parent = this.source.getParent();
        this.changes = new Vector();
        this.presentationName = format;

        for (int i = 0; i < this.source.getChildCount(); i++)
        {
            if (selections[i])
            {
                DrumVoice voice = this.source.getChild(i);

                for (int j = 0; j < voice.getKeys().getChildCount(); j++)
                {
                    DrumKey param = voice.getKeys().getChild(j);

                    if (param.isEnabled() && param.isUserMode())
                    {
                        // data maps the key's current value to its new one
                        ParameterChange change = new ParameterChange(
                            this);
                        change.param = param;
                        change.index = (short)param.getUserIndex();
                        // Example: a key with user index 3 and data[3] = 7 records index 3 and
                        // newValue 7, so redo sets 7 and undo sets 3 back. Both values are cast to
                        // short, so values outside its range wrap.
                        change.newValue = (short)data[param.getUserIndex()];
                        this.changes.add(change);
                    }
                }
            }
        }
    }

    @Override
    public final void undo()
    {
        DrumKeySelection select = new DrumKeySelection();

        for (int i = 0; i < this.changes.size(); i++)
        {
            ParameterChange change = (ParameterChange)this.changes.get(i);

            // A newValue of -1 marks a key to leave alone in both directions: with data[3] = -1,
            // the key keeps index 3 through redo and undo.
            if (change.newValue != -1)
            {
                change.param.setUserIndex(change.index);
                select.add(change.param);
            }
        }

        // The event fires only if at least one key changed, and then once for all of them.
        if (select.getChildCount() != 0)
        {
            this.source.getDevice().fireNodesChanged(select.toArray());
        }
    }

    @Override
    public final void redo()
    {
        DrumKeySelection select = new DrumKeySelection();

        for (int i = 0; i < this.changes.size(); i++)
        {
            ParameterChange change = (ParameterChange)this.changes.get(i);

            if (change.newValue != -1)
            {
                change.param.setUserIndex(change.newValue);
                select.add(change.param);
            }
        }

        if (select.getChildCount() != 0)
        {
            this.source.getDevice().fireNodesChanged(select.toArray());
        }
    }
}
