package app.song;

import common.tree.ItemList;
import common.tree.Node;

import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

/**
 * Collection of Song entries for the Motif synth.
 *
 */
public class SongCollection extends ItemList {
    public static final DataFlavor songCollectionFlavor = new DataFlavor(SongCollection.class, "Motif Song Collection");

    public static final DataFlavor FLAVOR = songCollectionFlavor;

    public SongCollection(Node pParent) {
        super(pParent, 0);

        flavors[0] = songCollectionFlavor;

        reset();
    }

    public final void reset() {
        super.reset();

        name = "User Songs";
        nameLength = name.length();
    }

    /**
     * A child that is not a SongEntry throws ClassCastException here.
     */
    public final SongEntry getSong(int pIndex) {
        return (SongEntry) super.getChild(pIndex);
    }

    // the typed item, as callers read it with get(i)
    public final SongEntry get(int i) {
        return (SongEntry) getChild(i);
    }

    public final String getTypeName() {
        return name;
    }

    public Object clone() {
        SongCollection entry = new SongCollection(parent);

        copyTo(entry);

        return entry;
    }

    public final boolean isEditable() {
        return true;
    }

    /**
     * Keeps collection order and drops EmptySong placeholders. Gives an empty Vector when every
     * slot is empty.
     */
    public final Vector getNonEmptySongs() {
        Vector result = new Vector();
        for (int i = 0; i < getChildCount(); i++) {
            SongEntry song = getSong(i);
            if (song instanceof EmptySong == false) {
                result.add(song);
            }
        }
        return result;
    }

    // same-as spellings the callers use
    public final Vector getSongList() {
        return getNonEmptySongs();
    }

    public final void setSong(SongEntry pSong, int pIndex) {
        setChild(pSong, pIndex);
    }

    public final SongEntry getItem(int i) {
        return getSong(i);
    }

    // the song with this name, or null (a pasted song is matched by name)
    public final SongEntry findSong(String name) {
        // Returns the first match in child order; a null name throws NullPointerException.
        for (int i = 0; i < getChildCount(); i++) {
            SongEntry song = getSong(i);
            if (name.equals(song.getName()))
                return song;
        }
        return null;
    }

    // the song with this song number, or null
    public final SongEntry lookup(int id) {
        // First song in child order whose getId equals id.
        for (int i = 0; i < getChildCount(); i++) {
            SongEntry song = getSong(i);
            if (song.getId() == id)
                return song;
        }
        return null;
    }
}  // SongCollection
