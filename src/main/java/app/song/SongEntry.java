package app.song;

import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.parts.EffectParams;

import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;
import common.tree.Node;

/**
 * Motif Song: the raw song data blocks of the file and the mixing (multi) of the song.
 *
 */
public class SongEntry extends Node implements EffectParams {
    public static final DataFlavor flavor = new DataFlavor(SongEntry.class, "Motif Song");

    // sample voices (bank 63/50) are linked to user waves; the program number refers to the wave
    private static final int SAMPLE_VOICE_COUNT = 128;

    private byte[] headerData;
    private byte[] phraseData;
    private byte[] songData;
    private byte[] trailerData;
    private int[] sampleWaves;
    private MotifMultiPatch multi;

    /**
     * These aliases and ENTRY_FLAVOR are all the same DataFlavor instance, so any of them matches.
     */
    public static final DataFlavor FLAVOR = flavor;
    public static final DataFlavor songFlavor = flavor;
    public static final DataFlavor SONG_ENTRY_FLAVOR = flavor;

    public SongEntry(Node parent, int index) {
        super(parent, index);

        nameLength = 16;
        flavors[0] = flavor;

        // The multi and sampleWaves must exist before reset(), which resets the multi and fills
        // the array.
        multi = new MotifMultiPatch(this, 0);
        sampleWaves = new int[SAMPLE_VOICE_COUNT];

        // The multi is the first child; copyTo reads it back as child 0.
        addChild(multi);

        reset();
    }

    public void reset() {
        super.reset();

        name = "";
        headerData = new byte[0];
        phraseData = new byte[0];
        songData = new byte[0];
        trailerData = new byte[0];
        for (int i = 0; i < sampleWaves.length; i++) {
            // Each sample voice starts linked to the wave of the same number: program 5 plays wave
            // 5.
            sampleWaves[i] = i;
        }
        multi.reset();
    }

    public Object clone() {
        SongEntry copy = new SongEntry(parent, index);

        copyTo(copy);

        return copy;
    }

    public final void copyTo(SongEntry dest) {
        super.copyTo(dest);

        // Each block is cloned, so the copy shares no array with this entry.
        dest.headerData = (byte[]) headerData.clone();
        dest.phraseData = (byte[]) phraseData.clone();
        dest.songData = (byte[]) songData.clone();
        dest.trailerData = (byte[]) trailerData.clone();
        dest.sampleWaves = (int[]) sampleWaves.clone();
        // The field is re-read from dest's tree after super.copyTo, so it names the child that
        // tree holds.
        dest.multi = (MotifMultiPatch) dest.getChild(0);
    }

    public final MotifMultiPatch getMulti() {
        return multi;
    }

    public final byte[] getHeaderData() {
        // This is the live array, not a copy; changes made through it change the entry.
        return headerData;
    }

    public final void setHeaderData(byte[] data) {
        // null is stored as an empty array, so getSize and equals never see null. The caller's
        // array is kept, not copied.
        headerData = (data == null) ? new byte[0] : data;
    }

    public final byte[] getPhraseData() {
        return phraseData;
    }

    public final void setPhraseData(byte[] data) {
        phraseData = (data == null) ? new byte[0] : data;
    }

    public final int getPhraseSize() {
        return phraseData.length;
    }

    public final byte[] getSongData() {
        return songData;
    }

    public final void setSongData(byte[] data) {
        songData = (data == null) ? new byte[0] : data;
    }

    public final int getSongSize() {
        return songData.length;
    }

    public final byte[] getTrailerData() {
        return trailerData;
    }

    public final void setTrailerData(byte[] data) {
        trailerData = (data == null) ? new byte[0] : data;
    }

    /**
     * @return the user wave that the sample voice with this program number plays, -1 if none
     */
    public final int getSampleWave(int program) {
        // The mask keeps the index within the 128 entries: program 130 reads entry 2, and -1 reads
        // entry 127.
        return sampleWaves[program & 0x7F];
    }

    // EffectParams: the sample voice to wave links
    public final int getParam(int index) {
        return sampleWaves[index & 0x7F];
    }

    public final void setParam(int index, int val) {
        // Same mask as getParam, so an index of 200 writes entry 72.
        sampleWaves[index & 0x7F] = val;
    }

    // 0: song, 1: pattern
    public final int getBank() {
        // Always 0 here.
        return 0;
    }

    // total size of the data blocks in bytes
    public final int getSize() {
        return headerData.length + phraseData.length + songData.length + trailerData.length;
    }

    public final int getId() {
        return index;
    }

    // a song chain slot holds the song number
    public final void setSlotValue(byte value) {
        index = value;
    }

    public String getTypeName() {
        return "Song";
    }

    public String getDisplayName() {
        StringBuffer buffer = new StringBuffer(10);

        // The number is 1-based and padded to two digits: index 0 shows "01", index 9 shows "10",
        // and index 99 shows "100".
        if (index < 9) {
            buffer.append("0");
        }
        buffer.append(index + 1);

        return buffer.toString();
    }

    public String toString() {
        return getDisplayName() + ": " + name;
    }

    public final boolean isLeaf() {
        return true;
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }

        SongEntry other = (SongEntry) o;

        if (!Arrays.equals(other.headerData, headerData)) return false;
        if (!Arrays.equals(other.phraseData, phraseData)) return false;
        if (!Arrays.equals(other.songData, songData)) return false;
        if (!Arrays.equals(other.trailerData, trailerData)) return false;
        // The sample wave links count toward equality, as well as the data blocks.
        if (!Arrays.equals(other.sampleWaves, sampleWaves)) return false;

        return multi.equals(other.multi);
    }

    // same-as spellings the callers use
    public final MotifMultiPatch getMultiPatch() {
        return multi;
    }

    public final MotifMultiPatch getPatch() {
        return multi;
    }

    public final MotifMultiPatch getMix() {
        return multi;
    }

    public final MotifMultiPatch getEditor() {
        return multi;
    }

    public final int getType() {
        return getBank();
    }

    public final int getWaveIndex(int program) {
        return getSampleWave(program);
    }

    public final int getSlot() {
        return index;
    }

    public final String getLocation() {
        return getDisplayName();
    }

    public static final DataFlavor ENTRY_FLAVOR = flavor;

    // the first sample voice number no part of the mix plays yet
    public final int getCurrentProgram() {
        // Only parts playing a user wave count as using a program. If parts use programs 0 and 1,
        // the result is 2.
        MultiPartCollection parts = multi.getParts();
        for (int program = 0; program < SAMPLE_VOICE_COUNT; program++) {
            boolean used = false;
            for (int i = 0; i < parts.getChildCount(); i++) {
                MultiPart part = parts.getPart(i);
                if (part.isUserWave() && part.getProgram() == program) {
                    used = true;
                }
            }
            if (!used) {
                return program;
            }
        }
        // When all 128 programs are in use, the last one is returned rather than a "none" value.
        return SAMPLE_VOICE_COUNT - 1;
    }

    // the spellings the paste and clipboard code calls

    // the mix the song plays (the multi holding its parts and arpeggio)
    public final MotifMultiPatch getSong() {
        return getMulti();
    }

    public final MotifMultiPatch getBase() {
        return getMulti();
    }

    // the name is the key a copy is matched by in the target
    public final String getKey() {
        return getName();
    }

    public final Node getCollection() {
        return getParent();
    }

    public final Node next() {
        return getNextSibling();
    }

    // a song pasted as a whole is its own effect parameters: the part
    // edits are built on getNode(), the parts of its mix
    public final SongEntry getEffectParams() {
        // Returns the entry itself, so the effect parameters read and written are its sample wave
        // links.
        return this;
    }

    public final MultiPartCollection getNode() {
        return getMulti().getPartGroup();
    }

    public final int getSongIndex() {
        return getIndex();
    }

    public final int getSongId() {
        return getId();
    }

    public final SongCollection getSlotsNode() {
        // The cast assumes the parent is a SongCollection.
        return (SongCollection) getParent();
    }

    public final MotifMultiPatch getValue() {
        return getMulti();
    }

    public final void setSlotValue(int value) {
        index = value;
    }

    // the sample wave of a sample voice program
    public final int getWaveNumber(int program) {
        return getSampleWave(program);
    }

    // the location text shown for the item (spreadsheet "Bank/Number" column)
    public final String getBankNumber() {
        return getDisplayName();
    }

    public final MotifMultiPatch getChain() {
        return getMulti();
    }
}  // SongEntry
