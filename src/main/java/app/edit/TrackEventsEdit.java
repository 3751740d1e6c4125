/*
 * Remaps the values of enabled user-bank elements across the voices of a track through a mapping
 * table, with undo restoring the old values. The constructor works out every old and new value up
 * front as EventChange records. Undo and redo only replay those records and pass the touched
 * elements to the track model as one batch.
 */
package app.edit;

import java.util.Vector;
import common.tree.Node;
import app.voice.VoiceCollection;
import app.voice.BaseVoice;
import app.voice.VoiceElement2;
import common.undo.TreeEdit;
import belroTia.paste.ClipboardOps;
import belroTia.selection.MotifVoiceElementSelection;

public final class TrackEventsEdit extends TreeEdit {

    public TrackEventsEdit(VoiceCollection track, int[] mapping, String name) {
        this(track, mapping, name, ClipboardOps.newBooleanArray(track.getChildCount(),
			true));
    }

    /**
     * reconcileVoice needs one flag per voice, and mapping needs an entry for every element value
     * read, or the loops throw ArrayIndexOutOfBoundsException.
     */
    public TrackEventsEdit(VoiceCollection track, int[] mapping,
						   String name, boolean[] reconcileVoice) {
        this.track = track;
		nodes = new Node[1];
        nodes[0] = this.track;
		parent = this.track.root();
        this.changes = new Vector();
        presentationName = name;

		for(int c = 0; c < this.track.getChildCount(); ++c) {
            if(!reconcileVoice[c]) {
				continue;
            }

            BaseVoice v = this.track.getVoice(c);
            for(int n = 0; n < v.getElements().getChildCount(); ++n) {
                VoiceElement2 element = v.getElements().getElement(n);
                // Elements that are disabled or outside the user bank are never recorded, so no
                // undo or redo touches them.
                if(element.isEnabled() && element.isUserBank()) {
                    EventChange m = new EventChange(this);
                    m.event = element;
                    m.oldIndex = (short) element.getValue();
					// Example: value 4 with mapping[4] = 9 records 4 to 9, while mapping[4] = -1
					// records -1, which both undo and redo skip. Both values are stored as short.
					m.newIndex = (short) mapping[element.getValue()];
					changes.add(m);
				}
			}
		}
	}

	@Override
	public void undo() {
        MotifVoiceElementSelection selection = new
		MotifVoiceElementSelection();
        for (int n = 0; n < this.changes.size(); ++n) {
            EventChange m = (EventChange) this.changes.get(n);
            // Unmapped records are skipped here too, so undo never alters an element that redo
            // left alone.
            if(m.newIndex == -1) {
				continue;
            }

			m.event.setValue(m.oldIndex);
            selection.add(m.event);
        }

        if(selection.getChildCount() != 0) {
            this.track.getModel().setBatch(selection.getChildren());
        }
	}

	@Override
	public void redo() {
        MotifVoiceElementSelection selection = new
		MotifVoiceElementSelection();
		for (int n = 0; n < this.changes.size(); ++n) {
            EventChange m = (EventChange)this.changes.get(n);
            if (m.newIndex == -1) {
				continue;
            }
			
            // Writes the precomputed value whatever the element holds at this moment.
            m.event.setValue(m.newIndex);
            selection.add(m.event);
        }

        // An empty selection is not handed to the model.
        if (selection.getChildCount() != 0) {
            this.track.getModel().setBatch(selection.getChildren());
        }
	}

    private VoiceCollection track;

    private Vector changes;
}
