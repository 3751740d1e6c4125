package app.edit;

import common.undo.TreeEdit;

import java.util.Vector;

import app.drum.DrumKey;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;
import belroTia.paste.ClipboardOps;
import belroTia.selection.DrumKeySelection;
import common.tree.Node;

// Remaps the user voices (bank 63, program 8-10) the drum keys in voice mode
// play; the map takes a voice index (program - 8) * 128 + voice to its new one.
public final class ChangeControlCommand extends TreeEdit
{
    private DrumVoiceCollection source;
    private Vector changes;

    public ChangeControlCommand(DrumVoiceCollection voices, int[] map, String name)
    {
        // Without a selection, every voice in the collection is remapped.
        this(voices, map, name, ClipboardOps.newBooleanArray(voices.getChildCount(), true));
    }

    public ChangeControlCommand(DrumVoiceCollection voices, int[] map, String name, boolean[] selections)
    {
        this.source = voices;
        this.nodes = new Node[1];
        this.nodes[0] = this.source;
        this.parent = this.source.getParent();
        this.changes = new Vector();
        this.presentationName = name;

        for (int i = 0; i < this.source.getChildCount(); i++)
        {
            if (selections[i])
            {
                DrumVoice voice = this.source.getVoice(i);

                for (int j = 0; j < voice.getKeys().getChildCount(); j++)
                {
                    DrumKey key = voice.getKeys().getKey(j);

                    // Only enabled keys that play a user voice (mode 1, bank 63, program 8 to 10)
                    // are remapped. Bank and mode are never changed.
                    if (key.isEnabled() && key.getMode() == 1 && key.getBank() == 63
                        && key.getProgram() >= 8 && key.getProgram() <= 10)
                    {
                        // Program 9, voice 5 gives (9 - 8) * 128 + 5 = 133, so the map needs 384
                        // entries, 0 to 383.
                        int index = (key.getProgram() - 8) * 128 + key.getVoice();
                        // A map entry of -1 leaves the key as it is and keeps it out of the change
                        // list.
                        if (map[index] != -1)
                        {
                            VoiceChange change = new VoiceChange();
                            change.key = key;
                            change.index = index;
                            change.newIndex = map[index];
                            this.changes.add(change);
                        }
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
            VoiceChange change = (VoiceChange)this.changes.get(i);
            // This inverts the index: 133 gives program 133 / 128 + 8 = 9 and voice 133 % 128 = 5.
            change.key.setProgram((byte)(change.index / 128 + 8));
            change.key.setVoice((byte)(change.index % 128));
            select.add(change.key);
        }

        // No event is sent when the command changed no key.
        if (select.getChildCount() != 0)
        {
            this.source.getModel().nodesChanged(select.toArray());
        }
    }

    @Override
    public final void redo()
    {
        DrumKeySelection select = new DrumKeySelection();

        for (int i = 0; i < this.changes.size(); i++)
        {
            VoiceChange change = (VoiceChange)this.changes.get(i);
            change.key.setProgram((byte)(change.newIndex / 128 + 8));
            change.key.setVoice((byte)(change.newIndex % 128));
            select.add(change.key);
        }

        if (select.getChildCount() != 0)
        {
            this.source.getModel().nodesChanged(select.toArray());
        }
    }

    // one drum key and the voice index it played before and after the remap
    private static final class VoiceChange
    {
        DrumKey key;
        int index;
        int newIndex;
    }
}
