package motif.pattern;

import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.parts.EffectParams;

import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;
import common.tree.Node;

/**
 * Motif Pattern: the raw pattern data blocks of the file and the mixing (multi) of the pattern.
 *
 */
public class Pattern extends Node implements EffectParams {
    public static final DataFlavor flavor = new DataFlavor(Pattern.class, "Motif Pattern");

    // sample voices (bank 63/50) are linked to user waves; the program number refers to the wave
    private static final int SAMPLE_VOICE_COUNT = 128;

    private byte[] headerData;
    private byte[] phraseData;
    private byte[] chainData;
    private byte[] patternData;
    private byte[] trailerData;
    /**
     * Indexed by sample voice program 0 to 127; reset maps each program to the wave of the same
     * number.
     */
    private int[] sampleWaves;
    private MotifMultiPatch multi;

    public static final DataFlavor FLAVOR = flavor;
    public static final DataFlavor PATTERN_FLAVOR = flavor;

    public Pattern(Node parent, int index) {
        super(parent, index);

        nameLength = 16;
        flavors[0] = flavor;

        // The multi is child 0; copyTo reads it back from that position.
        multi = new MotifMultiPatch(this, 0);
        sampleWaves = new int[SAMPLE_VOICE_COUNT];

        addChild(multi);

        reset();
    }

    public void reset() {
        super.reset();

        // Every block starts as an empty array rather than null, so lengths, clone and
        // Arrays.equals work without null checks.
        name = "";
        headerData = new byte[0];
        phraseData = new byte[0];
        chainData = new byte[0];
        patternData = new byte[0];
        trailerData = new byte[0];
        for (int i = 0; i < sampleWaves.length; i++) {
            sampleWaves[i] = i;
        }
        multi.reset();
    }

    public Object clone() {
        Pattern copy = new Pattern(parent, index);

        copyTo(copy);

        return copy;
    }

    public final void copyTo(Pattern dest) {
        super.copyTo(dest);

        // Each block is cloned, so the copy's data is independent of this pattern's.
        dest.headerData = (byte[]) headerData.clone();
        dest.phraseData = (byte[]) phraseData.clone();
        dest.chainData = (byte[]) chainData.clone();
        dest.patternData = (byte[]) patternData.clone();
        dest.trailerData = (byte[]) trailerData.clone();
        dest.sampleWaves = (int[]) sampleWaves.clone();
        // The field is reset from dest's child 0, so dest's field and its tree point at the same
        // multi.
        dest.multi = (MotifMultiPatch) dest.getChild(0);
    }

    public final MotifMultiPatch getMulti() {
        return multi;
    }

    public final byte[] getHeaderData() {
        return headerData;
    }

    public final void setHeaderData(byte[] data) {
        // Null becomes an empty block; any other array is kept as passed, not copied.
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

    public final byte[] getChainData() {
        return chainData;
    }

    public final void setChainData(byte[] data) {
        chainData = (data == null) ? new byte[0] : data;
    }

    public final int getChainSize() {
        return chainData.length;
    }

    public final byte[] getPatternData() {
        return patternData;
    }

    public final void setPatternData(byte[] data) {
        patternData = (data == null) ? new byte[0] : data;
    }

    public final int getPatternSize() {
        return patternData.length;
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
        // Only the low 7 bits index the table, so any int stays in 0 to 127: 130 reads entry 2, -1
        // reads entry 127.
        return sampleWaves[program & 0x7F];
    }

    // EffectParams: the sample voice to wave links
    public final int getParam(int index) {
        return sampleWaves[index & 0x7F];
    }

    public final void setParam(int index, int val) {
        // Masked the same way as getSampleWave, so a write at 130 lands on entry 2.
        sampleWaves[index & 0x7F] = val;
    }

    // 0: song, 1: pattern
    public final int getBank() {
        // Always 1 for a pattern.
        return 1;
    }

    // total size of the data blocks in bytes
    public final int getSize() {
        // For example, blocks of 16, 200, 0, 1000 and 4 bytes give 1220.
        return headerData.length + phraseData.length + chainData.length + patternData.length + trailerData.length;
    }

    public final int getId() {
        return index;
    }

    public String getTypeName() {
        return "Pattern";
    }

    public String getDisplayName() {
        StringBuffer buffer = new StringBuffer(10);

        // One-based, at least two digits: index 0 gives "01", 8 gives "09", 9 gives "10", 99 gives
        // "100".
        if (index < 9) {
            buffer.append("0");
        }
        buffer.append(index + 1);

        return buffer.toString();
    }

    public String toString() {
        return getDisplayName() + ": " + name;
    }

    /**
     * Reports a leaf even though the multi is held as child 0.
     */
    public final boolean isLeaf() {
        return true;
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }

        Pattern other = (Pattern) o;

        if (!Arrays.equals(other.headerData, headerData)) return false;
        if (!Arrays.equals(other.phraseData, phraseData)) return false;
        if (!Arrays.equals(other.chainData, chainData)) return false;
        if (!Arrays.equals(other.patternData, patternData)) return false;
        if (!Arrays.equals(other.trailerData, trailerData)) return false;
        if (!Arrays.equals(other.sampleWaves, sampleWaves)) return false;

        // The multi is compared last, after all the data blocks and the wave links.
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

    // the first sample voice number no part of the mix plays yet
    public final int getCurrentProgram() {
        // Returns the lowest program no user-wave part plays; parts on 0, 1 and 3 give 2. With all
        // 128 in use it returns 127.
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
        return SAMPLE_VOICE_COUNT - 1;
    }

    // the spellings the paste and clipboard code calls

    // the mix the pattern plays (the multi holding its parts and arpeggio)
    public final MotifMultiPatch getSong() {
        return getMulti();
    }

    public final MotifMultiPatch getBase() {
        return getMulti();
    }

    // the name is the key a copy is matched by in the target
    public final String getFlavor() {
        return getName();
    }

    public final Node getCollection() {
        return getParent();
    }

    public final Node next() {
        return getNextSibling();
    }

    // a pattern pasted as a whole is its own content: the part edits are
    // built on getData(), the parts of its mix
    @Override
    public final Pattern getContent() {
        return this;
    }

    public final MultiPartCollection getData() {
        return getMulti().getPartGroup();
    }

    public final int getPatternIndex() {
        return getIndex();
    }

    // a master holds the pattern number
    public final void setSlot(byte value) {
        // Sets the index directly; the display name and getId follow it.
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
}  // Pattern
