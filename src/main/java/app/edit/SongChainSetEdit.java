/*
 * Sets one song chain entry to a new value and records the value it held when the edit was built.
 * Undo and redo write the stored value and then call TreeEdit's selectNodes.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import app.song.SongChainEntry;

public final class SongChainSetEdit extends TreeEdit {
    
    public SongChainSetEdit(SongChainEntry song, int newValue) {
        this.song = song;
		this.parent = song.root();
        nodes = new Node[1];
        nodes[0] = song;
        this.oldIndex = this.song.getValue();
        this.newIndex = newValue;
        presentationName = "set SongChain Song";
    }
    
	@Override
	public void undo() {
        // The int is narrowed to byte, so values outside -128..127 wrap.
        this.song.setValue((byte) this.oldIndex);
        super.selectNodes();
    }

	@Override
	public void redo() {
        this.song.setValue((byte) this.newIndex);
        super.selectNodes();
    }
    
    private SongChainEntry song = null;
    private int newIndex;
    private int oldIndex;
}
