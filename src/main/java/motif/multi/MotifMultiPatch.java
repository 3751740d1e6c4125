/*
 * Holds one multi setup as a flat run of single-byte common parameters, a separate 68-byte extra
 * block and five child groups (parts, plugin parts, effects, arpeggio, AD parts) that the
 * constructor creates and places in children slots 0 to 4. load and save stream the common block
 * in one fixed order: a 10-byte name, ten bytes, the arpeggio group's own bytes, then 49 more
 * bytes; the extra block travels on its own through loadExtraData and saveExtraData. readValues
 * queues query objects for a bulk dump, and writeValues routes each received SysEx reply by
 * message type to load, loadExtraData or the matching child group. flagsA, flagsB and flagsC
 * double as per-part bit masks shared by hasFlag, setFlag, clearFlag and countFlags, and
 * buildSetup copies bytes and groups into a new Performance.
 */
package motif.multi;

import app.frame.base.MotifMessage;
import app.frame.query.QueryFrameA;
import app.frame.query.QueryFrameB;
import app.frame.query.QueryFrameC;
import app.frame.query.QueryFrameD;
import app.frame.query.QueryIndexedI;
import app.frame.query.QueryIndexedJ;
import app.frame.query.QueryLevelK;
import app.frame.query.QueryShortE;
import app.frame.query.QueryShortF;
import app.frame.query.QueryByteG;
import app.frame.query.QueryWordH;
import app.song.SongEntry;
import common.core.Settings;
import motif.parts.Arpeggio;
import motif.parts.DataBlock;
import motif.parts.EffectNames;
import motif.parts.MotifPart;
import motif.pattern.Pattern;
import motif.performance.AdPart;
import motif.performance.AdPartCollection;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import belroTia.MotifSynth;
import belroTia.Selectable;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;
import common.tree.Node;
import common.tree.NodeModel;
import javax.sound.midi.SysexMessage;

/**
 * MOTIF Multi.
 *
 * <p>
 * A 10 byte title and the common parameters, followed by the part, plugin part,
 * effect, arpeggio and AD part groups.
 */
public class MotifMultiPatch extends DataBlock {
    /**
     * Identifies this class in data transfers; the constructor stores it in flavors[0], and FLAVOR
     * below refers to the same object.
     */
    public static final DataFlavor MOTIF_MULTI_FLAVOR = new DataFlavor(MotifMultiPatch.class, "Motif Multi");
    /**
     * Each byte field from here through lastControl is one common parameter. load, save, copyTo
     * and equals all visit them in declaration order, and the arpeggio group's bytes sit in the
     * stream between tuning and partCount.
     */
    private byte keyShift;
    private byte transpose;
    private byte velocitySense;
    private byte portamentoSwitch;
    private byte portamentoTime;
    private byte monoPoly;
    private byte legatoSwitch;
    private byte breathLevel;
    private byte aftertouchLevel;
    private byte tuning;
    private byte partCount;
    private byte reverbLevel;
    private byte chorusLevel;
    private byte delayLevel;
    private byte volumeBalance;
    private byte outputAssign;
    private byte outputLevel;
    private byte panSpread;
    private byte keyRangeLow;
    private byte keyRangeHigh;
    private byte attackTime;
    private byte decayTime;
    private byte sustainLevel;
    private byte vibratoRate;
    private byte vibratoDelay;
    private byte vibratoDepth;
    private byte releaseTime;
    private byte filterCutoff;
    private byte filterResonance;
    private byte eqLow;
    private byte eqLowMid;
    private byte eqHighMid;
    private byte eqHigh;
    private byte eqGain;
    private byte eqQ;
    private byte level;
    private byte pan;
    private byte lfoWave;
    private byte lfoSync;
    private byte lfoDepthA;
    private byte sampleRate;
    private byte sampleMode;
    private byte sampleFlagA;
    private byte sampleFlagB;
    private byte sampleFlagC;
    private byte sampleFlagD;
    private byte reverbSend;
    private byte filterEnvDepth;
    private byte lfoRate;
    private byte delaySend;
    private byte chorusSend;
    private byte keyMode;
    private byte flagsD;
    private byte sustainFlag;
    private byte panLevel;
    /**
     * flagsC, flagsB and flagsA also act as bit sets for parts: bits 0 to 6 of flagsC and flagsB
     * and the low bits of flagsA, as mapped in hasFlag.
     */
    private byte flagsA;
    private byte flagsB;
    private byte flagsC;
    private byte lastControl;
    /**
     * The 68-byte extra block. Only loadExtraData fills it, saveExtraData writes it, copyTo and
     * equals cover it, and reset leaves it as it is.
     */
    private byte[] extraData;
    private int type;
    /**
     * The five group fields mirror children slots 0 to 4. copyTo and setChild keep them in step
     * with the children list.
     */
    private MultiPartCollection partGroup;
    private MultiPluginPartCollection pluginPartGroup;
    private MultiEffects commonGroup;
    private Arpeggio effectGroup;
    private MultiAdPartCollection addPartGroup;

    public static final DataFlavor FLAVOR = MOTIF_MULTI_FLAVOR;

    /**
     * Builds the five groups with this patch as their parent, then adds them in a fixed order,
     * resets and initializes.
     */
    public MotifMultiPatch(Node node, int n) {
        super(node, n);
        type = 10;
        flavors[0] = MOTIF_MULTI_FLAVOR;
        // The groups must exist before reset runs, because reset calls reset on the arpeggio group
        // and on the other four groups.
        partGroup = new MultiPartCollection(this);
        pluginPartGroup = new MultiPluginPartCollection(this);
        commonGroup = new MultiEffects(this, 0);
        effectGroup = new Arpeggio(this, 0);
        addPartGroup = new MultiAdPartCollection(this);

        extraData = new byte[68];

        // This add order fixes the child slots (0 parts, 1 plugin parts, 2 effects, 3 arpeggio, 4
        // AD parts) that copyTo casts by position and that getChildCount trims from the end.
        add(partGroup);
        add(pluginPartGroup);
        add(commonGroup);
        add(effectGroup);
        add(addPartGroup);

        // reset comes after the groups are built and added, so that every group reset has a
        // target.
        reset();
        initialize();
    }

    /**
     * Restores defaults that depend on where the patch lives. Under a UserMultiCollection several
     * bytes get different values, for example partCount 4 instead of 2, sustainLevel 0 instead of
     * 64, and the ten eq/level/pan/lfo bytes 0 instead of 64.
     */
    @Override
    public final void reset() {
        super.reset();

        name = "Init Multi";
        keyShift = 0;
        transpose = 0;
        velocitySense = 0;
        portamentoSwitch = 0;
        portamentoTime = 0;
        monoPoly = 0;
        legatoSwitch = 0;
        breathLevel = 0;
        aftertouchLevel = 0;
        tuning = 0;
        // The arpeggio group is reset inline, at its stream position between tuning and partCount;
        // the other groups are reset at the end.
        effectGroup.reset();
        if (parent instanceof UserMultiCollection)
            partCount = 4;
        else
            partCount = 2;
        reverbLevel = 64;
        chorusLevel = 64;
        delayLevel = 64;
        volumeBalance = 64;
        outputAssign = 64;
        outputLevel = 64;
        panSpread = 64;
        keyRangeLow = 64;
        keyRangeHigh = 64;
        attackTime = 64;
        decayTime = 64;
        if (parent instanceof UserMultiCollection)
            sustainLevel = 0;
        else
            sustainLevel = 64;
        vibratoRate = 64;
        vibratoDelay = 64;
        vibratoDepth = 64;
        releaseTime = 64;
        filterCutoff = 64;
        filterResonance = 64;
        if (parent instanceof UserMultiCollection) {
            eqLow = 0;
            eqLowMid = 0;
            eqHighMid = 0;
            eqHigh = 0;
            eqGain = 0;
            eqQ = 0;
            level = 0;
            pan = 0;
            lfoWave = 0;
            lfoSync = 0;
        } else {
            eqLow = 64;
            eqLowMid = 64;
            eqHighMid = 64;
            eqHigh = 64;
            eqGain = 64;
            eqQ = 64;
            level = 64;
            pan = 64;
            lfoWave = 64;
            lfoSync = 64;
        }
        lfoDepthA = 0;
        // Reset gives flagsA 0, flagsB 1 and flagsC 127 whatever the parent, so countFlags returns
        // 7 + 1 + 0 = 8 right after a reset and hasFlag is true for parts 0 to 7.
        sampleRate = 127;
        sampleMode = 64;
        if (parent instanceof UserMultiCollection) {
            sampleFlagA = 0;
            sampleFlagB = 40;
            sampleFlagC = 0;
        } else {
            sampleFlagA = 1;
            sampleFlagB = 127;
            sampleFlagC = 127;
        }
        sampleFlagD = 0;
        reverbSend = 16;
        filterEnvDepth = 17;
        lfoRate = 2;
        delaySend = 4;
        chorusSend = 11;
        keyMode = 1;
        flagsD = 22;
        if (parent instanceof UserMultiCollection)
            sustainFlag = 0;
        else
            sustainFlag = 1;
        panLevel = 0;
        flagsA = 0;
        flagsB = 1;
        flagsC = 127;
        if (parent instanceof UserMultiCollection)
            lastControl = 0;
        else
            lastControl = 127;

        // The four remaining groups are reset after all bytes are set.
        commonGroup.reset();
        partGroup.reset();
        pluginPartGroup.reset();
        addPartGroup.reset();
    }

    /**
     * Clone the patch.
     *
     * @return the new patch object
     */
    @Override
    public Object clone() {
        // Builds the copy with the same parent and index, so its constructor defaults follow the
        // same UserMultiCollection test, and then copyTo overwrites every field.
        MotifMultiPatch out = new MotifMultiPatch(parent, index);
        copyTo(out);
        return out;
    }

    /**
     * Copy the patch data to the given object.
     *
     * @param out The destination object
     */
    public final void copyTo(MotifMultiPatch out) {
        // Copies the base data first, then each byte parameter, the extra block and the group
        // references.
        super.copyTo(out);

        out.keyShift = keyShift;
        out.transpose = transpose;
        out.velocitySense = velocitySense;
        out.portamentoSwitch = portamentoSwitch;
        out.portamentoTime = portamentoTime;
        out.monoPoly = monoPoly;
        out.legatoSwitch = legatoSwitch;
        out.breathLevel = breathLevel;
        out.aftertouchLevel = aftertouchLevel;
        out.tuning = tuning;
        out.partCount = partCount;
        out.reverbLevel = reverbLevel;
        out.chorusLevel = chorusLevel;
        out.delayLevel = delayLevel;
        out.volumeBalance = volumeBalance;
        out.outputAssign = outputAssign;
        out.outputLevel = outputLevel;
        out.panSpread = panSpread;
        out.keyRangeLow = keyRangeLow;
        out.keyRangeHigh = keyRangeHigh;
        out.attackTime = attackTime;
        out.decayTime = decayTime;
        out.sustainLevel = sustainLevel;
        out.vibratoRate = vibratoRate;
        out.vibratoDelay = vibratoDelay;
        out.vibratoDepth = vibratoDepth;
        out.releaseTime = releaseTime;
        out.filterCutoff = filterCutoff;
        out.filterResonance = filterResonance;
        out.eqLow = eqLow;
        out.eqLowMid = eqLowMid;
        out.eqHighMid = eqHighMid;
        out.eqHigh = eqHigh;
        out.eqGain = eqGain;
        out.eqQ = eqQ;
        out.level = level;
        out.pan = pan;
        out.lfoWave = lfoWave;
        out.lfoSync = lfoSync;
        out.lfoDepthA = lfoDepthA;
        out.sampleRate = sampleRate;
        out.sampleMode = sampleMode;
        out.sampleFlagA = sampleFlagA;
        out.sampleFlagB = sampleFlagB;
        out.sampleFlagC = sampleFlagC;
        out.sampleFlagD = sampleFlagD;
        out.reverbSend = reverbSend;
        out.filterEnvDepth = filterEnvDepth;
        out.lfoRate = lfoRate;
        out.delaySend = delaySend;
        out.chorusSend = chorusSend;
        out.keyMode = keyMode;
        out.flagsD = flagsD;
        out.sustainFlag = sustainFlag;
        out.panLevel = panLevel;
        out.flagsA = flagsA;
        out.flagsB = flagsB;
        out.flagsC = flagsC;
        out.lastControl = lastControl;

        // Copies element by element into out's own array, so the two patches never share one extra
        // block.
        for (int i = 0; i < 68; i++)
            out.extraData[i] = extraData[i];

        // Re-reads out's group fields from its children slots 0 to 4 as they stand after
        // super.copyTo. The casts depend on the add order in the constructor.
        out.partGroup = (MultiPartCollection) out.children.get(0);
        out.pluginPartGroup = (MultiPluginPartCollection) out.children.get(1);
        out.commonGroup = (MultiEffects) out.children.get(2);
        out.effectGroup = (Arpeggio) out.children.get(3);
        out.addPartGroup = (MultiAdPartCollection) out.children.get(4);
    }

    /**
     * Load the patch from the input stream.
     *
     * @param is The InputStream to load from
     * @throws java.io.IOException
     */
    public final void load(InputStream is) throws IOException {
        // Reads the common block in the same order that save writes it. The name keeps all 10
        // bytes, pad characters included.
        byte[] buf = new byte[10];

        is.read(buf, 0, 10);
        // The name is decoded with the platform default charset and is exactly 10 characters long
        // when 10 single-byte characters were read, so a later save writes no extra padding.
        name = new String(buf, 0, 10);

        // InputStream.read() returns -1 at end of stream, and the cast stores that as the byte
        // value -1.
        keyShift = (byte) is.read();
        transpose = (byte) is.read();
        velocitySense = (byte) is.read();
        portamentoSwitch = (byte) is.read();
        portamentoTime = (byte) is.read();
        monoPoly = (byte) is.read();
        legatoSwitch = (byte) is.read();
        breathLevel = (byte) is.read();
        aftertouchLevel = (byte) is.read();
        tuning = (byte) is.read();
        // Hands the stream to the arpeggio group at this exact point, so that group consumes its
        // own bytes before partCount is read. save calls saveTo at the matching position.
        effectGroup.loadFrom(is);
        partCount = (byte) is.read();
        reverbLevel = (byte) is.read();
        chorusLevel = (byte) is.read();
        delayLevel = (byte) is.read();
        volumeBalance = (byte) is.read();
        outputAssign = (byte) is.read();
        outputLevel = (byte) is.read();
        panSpread = (byte) is.read();
        keyRangeLow = (byte) is.read();
        keyRangeHigh = (byte) is.read();
        attackTime = (byte) is.read();
        decayTime = (byte) is.read();
        sustainLevel = (byte) is.read();
        vibratoRate = (byte) is.read();
        vibratoDelay = (byte) is.read();
        vibratoDepth = (byte) is.read();
        releaseTime = (byte) is.read();
        filterCutoff = (byte) is.read();
        filterResonance = (byte) is.read();
        eqLow = (byte) is.read();
        eqLowMid = (byte) is.read();
        eqHighMid = (byte) is.read();
        eqHigh = (byte) is.read();
        eqGain = (byte) is.read();
        eqQ = (byte) is.read();
        level = (byte) is.read();
        pan = (byte) is.read();
        lfoWave = (byte) is.read();
        lfoSync = (byte) is.read();
        lfoDepthA = (byte) is.read();
        sampleRate = (byte) is.read();
        sampleMode = (byte) is.read();
        sampleFlagA = (byte) is.read();
        sampleFlagB = (byte) is.read();
        sampleFlagC = (byte) is.read();
        sampleFlagD = (byte) is.read();
        reverbSend = (byte) is.read();
        filterEnvDepth = (byte) is.read();
        lfoRate = (byte) is.read();
        delaySend = (byte) is.read();
        chorusSend = (byte) is.read();
        keyMode = (byte) is.read();
        flagsD = (byte) is.read();
        sustainFlag = (byte) is.read();
        panLevel = (byte) is.read();
        flagsA = (byte) is.read();
        flagsB = (byte) is.read();
        flagsC = (byte) is.read();
        lastControl = (byte) is.read();
    }

    /**
     * Load the extra plugin bytes.
     *
     * @param is The InputStream to load from
     * @throws java.io.IOException
     */
    public final void loadExtraData(InputStream is) throws IOException {
        // A single read call may fill fewer than 68 bytes; any bytes not read keep their previous
        // values.
        is.read(extraData);
    }

    /**
     * Save the patch to the output stream.
     *
     * @param os The OutputStream to write to
     * @throws java.io.IOException
     */
    public final void save(OutputStream os) throws IOException {
        // Writes the name's default-charset bytes and then pads the title up to 10. A 3-character
        // name "Pad" gets 7 pad bytes, while a 10-character name such as "Init Multi" gets none.
        os.write(name.getBytes());

        // Pad the title to 10 bytes: zeros inside songs and patterns, spaces elsewhere
        if ((getParent() instanceof SongEntry) || (getParent() instanceof Pattern)) {
            for (int i = name.length(); i < 10; i++)
                os.write(0);
        } else {
            for (int i = name.length(); i < 10; i++)
                os.write(' ');
        }

        // OutputStream.write(int) writes only the low 8 bits, so each byte field goes out as
        // exactly one byte, and the order mirrors load.
        os.write(keyShift);
        os.write(transpose);
        os.write(velocitySense);
        os.write(portamentoSwitch);
        os.write(portamentoTime);
        os.write(monoPoly);
        os.write(legatoSwitch);
        os.write(breathLevel);
        os.write(aftertouchLevel);
        os.write(tuning);
        // The arpeggio group writes its bytes here, between tuning and partCount, matching
        // loadFrom in load.
        effectGroup.saveTo(os);
        os.write(partCount);
        os.write(reverbLevel);
        os.write(chorusLevel);
        os.write(delayLevel);
        os.write(volumeBalance);
        os.write(outputAssign);
        os.write(outputLevel);
        os.write(panSpread);
        os.write(keyRangeLow);
        os.write(keyRangeHigh);
        os.write(attackTime);
        os.write(decayTime);
        os.write(sustainLevel);
        os.write(vibratoRate);
        os.write(vibratoDelay);
        os.write(vibratoDepth);
        os.write(releaseTime);
        os.write(filterCutoff);
        os.write(filterResonance);
        os.write(eqLow);
        os.write(eqLowMid);
        os.write(eqHighMid);
        os.write(eqHigh);
        os.write(eqGain);
        os.write(eqQ);
        os.write(level);
        os.write(pan);
        os.write(lfoWave);
        os.write(lfoSync);
        os.write(lfoDepthA);
        os.write(sampleRate);
        os.write(sampleMode);
        os.write(sampleFlagA);
        os.write(sampleFlagB);
        os.write(sampleFlagC);
        os.write(sampleFlagD);
        os.write(reverbSend);
        os.write(filterEnvDepth);
        os.write(lfoRate);
        os.write(delaySend);
        os.write(chorusSend);
        os.write(keyMode);
        os.write(flagsD);
        os.write(sustainFlag);
        os.write(panLevel);
        os.write(flagsA);
        os.write(flagsB);
        os.write(flagsC);
        os.write(lastControl);
    }

    /**
     * Save the extra plugin bytes.
     *
     * @param os The OutputStream to write to
     * @throws java.io.IOException
     */
    /**
     * Load the common bytes of a received multi common message.
     */
    public final void setCommon(byte[] data) throws IOException {
        // Parses a received common payload with the same layout as load, arpeggio bytes included.
        load(new ByteArrayInputStream(data));
    }

    /**
     * Load the extra plugin bytes of a received message.
     */
    public final void setPluginCommon(byte[] data) throws IOException {
        // Parses a received payload into the 68-byte extra block through loadExtraData.
        loadExtraData(new ByteArrayInputStream(data));
    }

    /**
     * Writes all 68 extra bytes, independent of save.
     */
    public final void saveExtraData(OutputStream os) throws IOException {
        os.write(extraData);
    }

    public final MultiPartCollection getPartGroup() {
        return partGroup;
    }

    public final MultiPluginPartCollection getPluginPartGroup() {
        return pluginPartGroup;
    }

    public final MultiAdPartCollection getAddPartGroup() {
        return addPartGroup;
    }

    public final MultiEffects getCommonGroup() {
        return commonGroup;
    }

    /**
     * Get the state of the given part flag.
     */
    public final boolean hasFlag(MotifPart part) {
        // Maps a part to one bit. For a part whose parent is a MultiPartCollection, indexes 0 to 6
        // use flagsC bits 0 to 6, indexes 7 to 13 use flagsB bits 0 to 6, and higher indexes use
        // flagsA from bit 0. Other parts use flagsA bit index + 2. Part 9 tests flagsB mask 4,
        // part 15 tests flagsA mask 2, and a plugin part with index 1 tests flagsA mask 8.
        int i, mask;
        Node parent = part.getParent();
        if (parent instanceof MultiPartCollection) {
            if ((i = part.getIndex()) < 7) {
                mask = 1 << (i);
                if ((flagsC & mask) != 0)
                    return true;
            } else if (i < 14) {
                i -= 7;
                mask = 1 << (i);
                if ((flagsB & mask) != 0)
                    return true;
            } else {
                i -= 14;
                mask = 1 << (i);
                if ((flagsA & mask) != 0)
                    return true;
            }
        } else {
            mask = 1 << (part.getIndex() + 2);
            if ((flagsA & mask) != 0)
                return true;
        }
        return false;
    }

    /**
     * Counts set bits 0 to 6 of flagsC, 0 to 6 of flagsB and 0 to 3 of flagsA, so the result runs
     * from 0 to 18. With flagsC 127, flagsB 1 and flagsA 0 it returns 8.
     */
    public final int countFlags() {
        int count = 0;
        // The update clause recomputes j from the already-incremented i, so j walks the masks 1,
        // 2, 4 and onward up to 64.
        for (int i = 0, j = 1 << i; i < 7; i++, j = 1 << i)
            if ((flagsC & j) != 0)
                count++;

        for (int i = 0, j = 1 << i; i < 7; i++, j = 1 << i)
            if ((flagsB & j) != 0)
                count++;

        for (int i = 0, j = 1 << i; i < 4; i++, j = 1 << i)
            if ((flagsA & j) != 0)
                count++;

        return count;
    }

    /**
     * Set the state of the given part flag.
     */
    public final void setFlag(MotifPart part) {
        // Sets the bit chosen by the same mapping as hasFlag. The compound |= narrows the int mask
        // back to byte without an explicit cast.
        int i, mask;
        Node parent = part.getParent();
        if (parent instanceof MultiPartCollection) {
            if ((i = part.getIndex()) < 7) {
                mask = 1 << (i);
                flagsC |= mask;
            } else if (i < 14) {
                i -= 7;
                mask = 1 << (i);
                flagsB |= mask;
            } else {
                i -= 14;
                mask = 1 << (i);
                flagsA |= mask;
            }
        } else {
            mask = 1 << (part.getIndex() + 2);
            flagsA |= mask;
        }
    }

    /**
     * Clear the state of the given part flag.
     */
    public final void clearFlag(MotifPart part) {
        // Clears the bit chosen by the same mapping as hasFlag by AND-ing with the inverted mask;
        // every other bit of the byte is kept.
        int i, mask;
        Node parent = part.getParent();
        if (parent instanceof MultiPartCollection) {
            if ((i = part.getIndex()) < 7) {
                mask = 1 << (i);
                flagsC &= ~mask;
            } else if (i < 14) {
                i -= 7;
                mask = 1 << (i);
                flagsB &= ~mask;
            } else {
                i -= 14;
                mask = 1 << (i);
                flagsA &= ~mask;
            }
        } else {
            mask = 1 << (part.getIndex() + 2);
            flagsA &= ~mask;
        }
    }

    @Override
    public final String getTypeName() {
        return "Multi";
    }

    @Override
    public final String getDisplayName() {
        // Formats the index as a three-digit number, then a letter and a two-digit slot within a
        // block of 16. Index 0 gives "001 (A01)", 9 gives "010 (A10)" and 20 gives "021 (B05)".
        // The index must be below 128 so that number / 16 picks one of the eight letters.
        MotifMultiPatch out = this;
        int number = out.index;
        final char[] PRESET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'};
        StringBuffer buffer = new StringBuffer(50);

        if (number < 9)
            buffer.append("0");

        if (number < 99)
            buffer.append("0");

        buffer.append(number + 1);
        buffer.append(" (");

        buffer.append(PRESET[number / 16]);
        if ((number % 16) < 9)
            buffer.append("0");

        buffer.append((number % 16) + 1);
        buffer.append(")");

        return buffer.toString();
    }

    /**
     * Get the string presentation
     *
     * @return the display name, or "Mix" outside a user multi collection
     */
    @Override
    public String toString() {
        // Only patches under a UserMultiCollection show their number and name; any other parent,
        // such as a song or pattern mix, shows the fixed text.
        if (this.getParent() instanceof UserMultiCollection)
            return getDisplayName() + ": " + getName();
        return "Mix";
    }

    public final Arpeggio getEffectGroup() {
        return effectGroup;
    }

    @Override
    public final void setChild(Node group, int index) {
        // After the base class stores the child, the matching typed field is updated by runtime
        // class, so the getters return the new group. A group of any other class changes only the
        // children list.
        super.setChild(group, index);

        if (group instanceof MultiPartCollection)
            partGroup = (MultiPartCollection) group;
        else if (group instanceof MultiPluginPartCollection)
            pluginPartGroup = (MultiPluginPartCollection) group;
        else if (group instanceof MultiEffects)
            commonGroup = (MultiEffects) group;
        else if (group instanceof Arpeggio)
            effectGroup = (Arpeggio) group;
        else if (group instanceof MultiAdPartCollection)
            addPartGroup = (MultiAdPartCollection) group;
    }

    public final void setAftertouchLevel(byte v) {
        aftertouchLevel = v;
    }

    public final void setBreathLevel(byte v) {
        breathLevel = v;
    }

    public final void setFilterCutoff(byte v) {
        filterCutoff = v;
    }

    public final void setReverbSend(byte v) {
        reverbSend = v;
    }

    public final void setFilterResonance(byte v) {
        filterResonance = v;
    }

    public final void setFilterEnvDepth(byte v) {
        filterEnvDepth = v;
    }

    public final void setAttackTime(byte v) {
        attackTime = v;
    }

    public final void setDecayTime(byte v) {
        decayTime = v;
    }

    public final void setLfoRate(byte v) {
        lfoRate = v;
    }

    public final void setReleaseTime(byte v) {
        releaseTime = v;
    }

    public final void setVibratoDepth(byte v) {
        vibratoDepth = v;
    }

    public final void setVibratoRate(byte v) {
        vibratoRate = v;
    }

    public final void setVibratoDelay(byte v) {
        vibratoDelay = v;
    }

    public final void setChorusSend(byte v) {
        chorusSend = v;
    }

    public final void setDelaySend(byte v) {
        delaySend = v;
    }

    public final void setPanLevel(byte v) {
        panLevel = v;
    }

    public final void setFlagsA(byte v) {
        flagsA = v;
    }

    public final void setFlagsB(byte v) {
        flagsB = v;
    }

    public final void setFlagsC(byte v) {
        flagsC = v;
    }

    public final void setFlagsD(byte v) {
        flagsD = v;
    }

    /**
     * Setup Motif state from multi
     */
    public final Performance buildSetup(PerformanceCollection parent) {
        // Creates a Performance with index 0 under the given collection and copies the name, a set
        // of bytes and all five groups into it.
        int i;

        Performance out = new Performance(parent, 0);

        out.setName(name);

        out.setLfoDelay((byte) 0);
        out.setLfoShape((byte) 0);

        // Each multi byte goes to a Performance setter whose name differs from the field name.
        // This list is the whole mapping, so a change on either side has to be made here too.
        out.setChorusSend(aftertouchLevel);
        out.setReverbSend(breathLevel);
        out.setSustainLevel(filterCutoff);
        out.setLfoDelay(reverbSend);
        out.setModulationDepth(filterResonance);
        out.setLfoShape(filterEnvDepth);
        out.setCoarseTune(attackTime);
        out.setFineTune(decayTime);
        out.setLfoRateSync(lfoRate);
        out.setKeyboardDepth(releaseTime);
        out.setKeyboardTone(vibratoDepth);
        out.setLfoRate(vibratoRate);
        out.setLfoDepth(vibratoDelay);
        out.setInsertSlot(chorusSend);
        out.setInsertAssign(delaySend);
        out.setBalanceMode(panLevel);
        out.setFlags2(flagsA);
        out.setFlags3(flagsB);
        out.setFlags4(flagsC);
        out.setTranspose(flagsD);

        // Sub group parameters
        out.setChild(partGroup.createUnits(out), 0);
        // Parts and plugin parts are turned into units for the new performance through
        // createUnits, with the performance passed in as their owner.
        out.setChild(pluginPartGroup.createUnits(out), 1);

        // Slot 2 receives whatever state the effects group builds for the performance.
        out.setChild(commonGroup.buildState(), 2);

        // Arpeggio
        out.setChild((Node) effectGroup.clone(), 3);

        // The AD parts are rebuilt one by one into a new collection with a null parent. The fixed
        // count of 5 requires the multi's AD group to return a part for indexes 0 to 4.
        AdPartCollection adPartGroup = new AdPartCollection(null);
        MultiAdPartCollection multiPartGroup = addPartGroup;
        for (i = 0; i < 5; i++) {
            MultiAdPart multiPart = multiPartGroup.getPart(i);
            AdPart adPart = new AdPart(null, 0);
            multiPart.exportTo(adPart);
            adPartGroup.setChild(adPart, i);
        }
        out.setChild(adPartGroup, 4);

        return out;
    }

    @Override
    public final boolean isMultiMode() {
        return true;
    }

    /**
     * Always true for a multi.
     */
    @Override
    public final boolean isSupported() {
        return true;
    }

    /**
     * Return the name of the reverb PatchNode.
     */
    public final String getReverbName() {
        // Translates the effect type of the effects group's common block into a display name
        // through EffectNames. The four name getters below do the same for the plugin common,
        // master and two insert blocks.
        return EffectNames.effectName(commonGroup.getCommon().getEffectType());
    }

    /**
     * Return the name of the chorus PatchNode.
     */
    public final String getChorusName() {
        return EffectNames.effectName(commonGroup.getPluginCommon().getEffectType());
    }

    /**
     * Return the name of the master effect PatchNode.
     */
    public final String getMasterEffectName() {
        return EffectNames.effectName(commonGroup.getMasterEffect().getEffectType());
    }

    public final String getInsertAName() {
        return EffectNames.effectName(commonGroup.getInsertEffect1().getEffectType());
    }

    public final String getInsertBName() {
        return EffectNames.effectName(commonGroup.getInsertEffect2().getEffectType());
    }

    /**
     * Return the reverb index.
     */
    public final int getReverbIndex() {
        // Returns the raw effect type number, the same value the matching name getter translates.
        return commonGroup.getCommon().getEffectType();
    }

    /**
     * Return the chorus index.
     */
    public final int getChorusIndex() {
        return commonGroup.getPluginCommon().getEffectType();
    }

    /**
     * Return the master effect index.
     */
    public final int getMasterEffectIndex() {
        return commonGroup.getMasterEffect().getEffectType();
    }

    public final int getInsertAIndex() {
        return commonGroup.getInsertEffect1().getEffectType();
    }

    public final int getInsertBIndex() {
        return commonGroup.getInsertEffect2().getEffectType();
    }

    /**
     * Builds a string representing this object's location within its parent (in human-readable format).
     */
    public final String getLocationCode() {
        // Works on a local copy of the index and subtracts 128 for indexes of 128 or more, so both
        // banks reuse the letters A to H. Index 130 gives "A03" and index 145 gives "B02".
        int index = this.index;
        StringBuffer buffer = new StringBuffer(50);
        final char[] PRESET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'};

        getModel();
        if (this.index >= 128) {
            getModel();
            index -= 128;
        }

        buffer.append(PRESET[index / 16]);
        if ((index % 16) < 9) {
            buffer.append("0");
        }
        buffer.append((index % 16) + 1);
        return buffer.toString();
    }

    @Override
    public final void readValues(Vector buffer) throws IOException {
        // Builds the list of dump queries in a fixed order. When noSynth ends up true, the
        // QueryShortE, QueryShortF, QueryFrameC and AD part queries are left out.
        int i;
        boolean noSynth = false;
        MotifSynth synth;
        // With no model, noSynth is true only when Settings.DISPLAY_TYPE is 3. With a model, it
        // takes the model's isAvailable result.
        if ((synth = (MotifSynth) getModel()) == null) {
            if (Settings.DISPLAY_TYPE == 3)
                noSynth = true;
        } else {
            noSynth = synth.isAvailable();
        }

        buffer.add(new QueryFrameD(this));
        buffer.add(new QueryLevelK(this));
        buffer.add(new QueryFrameB(this));
        if (!noSynth) {
            buffer.add(new QueryShortE(this));
            buffer.add(new QueryShortF(this));
        }
        buffer.add(new QueryWordH(this));
        buffer.add(new QueryByteG(this));

        if (!noSynth) {
            buffer.add(new QueryFrameC(this));
        }
        // The number of part and plugin part queries follows the current child counts, so one
        // query is added per child.
        for (i = 0; i < partGroup.getChildCount(); i++) // one query per part
            buffer.add(new QueryIndexedI(this, i));

        for (i = 0; i < pluginPartGroup.getChildCount(); i++) // one query per plugin part
            buffer.add(new QueryIndexedJ(this, i));

        if (!noSynth) {
            for (i = 0; i < addPartGroup.getChildCount(); i++) // one query per AD part
                buffer.add(new QueryFrameA(this, i));
        }
    }

    @Override
    public final void writeValues(Vector buffer) throws IOException {
        // Every entry must be a SysexMessage, or the cast throws. Each entry is wrapped so that
        // its type and part number can be read and its payload streamed.
        Iterator it = buffer.iterator();
        while (it.hasNext()) {
            SysexMessage msg = (SysexMessage) it.next();
            MotifMessage lmsg;
            InputStream is = (lmsg = new MotifMessage(msg)).getPayloadStream();

            // Routes the payload to the matching reader. MULTI_COMMON goes through load, so it
            // also fills the arpeggio group, and types not listed are ignored.
            switch (lmsg.getMessageType()) {
                case MULTI_COMMON:
                    load(is);
                    break;
                case MULTI_COMMON_PLUGIN:
                    loadExtraData(is);
                    break;
                case MULTI_COMMON_REVERB:
                    commonGroup.getCommon().read(is);
                    break;
                case MULTI_COMMON_CHORUS:
                    commonGroup.getPluginCommon().read(is);
                    break;
                case MULTI_COMMON_MASTER_EFFECT:
                    commonGroup.getMasterEffect().load(is);
                    break;
                case MULTI_COMMON_INSERT_EFFECT_A:
                    commonGroup.getInsertEffect1().read(is);
                    break;
                case MULTI_COMMON_INSERT_EFFECT_B:
                    commonGroup.getInsertEffect2().read(is);
                    break;
                case MULTI_COMMON_MASTER_EQ:
                    commonGroup.getMasterEq().read(is);
                    break;
                case MULTI_PART:
                    partGroup.getPart(lmsg.getPartNumber()).read(is);
                    break;
                case MULTI_PLUGIN_PART:
                    // Plugin part numbers start at 0x60, so part number 0x61 addresses plugin part
                    // 1.
                    pluginPartGroup.getPart(lmsg.getPartNumber() - 0x60).read(is);
                    break;
                case MULTI_AD_PART:
                    // AD part numbers start at 0x40, so part number 0x42 addresses AD part 2.
                    addPartGroup.getPart(lmsg.getPartNumber() - 0x40).read(is);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final int getChildCount() {
        // When a model is present and reports isAvailable, one fewer child is reported, hiding the
        // last slot, which holds the AD part group when the five constructor groups are in place.
        // With five children it returns 4.
        NodeModel model;
        if ((model = getModel()) == null) {
            return children.size();
        } else if (((Selectable) model).isAvailable()) {
            return children.size() - 1;
        } else {
            return children.size();
        }
    }

    /**
     * Return the extra plugin bytes.
     */
    public final byte[] getExtraDataBytes() {
        // Returns the internal array itself, so writes into it change this patch.
        return extraData;
    }

    /**
     * Compare two objects for equality.
     */
    @Override
    public boolean equals(Object obj) {
        // The cast below relies on super.equals having returned true for obj. After that, every
        // byte parameter and all 68 extra bytes must match, and the child groups are compared only
        // as far as super.equals does.
        if (!super.equals(obj)) {
            return false;
        }
        MotifMultiPatch patch = (MotifMultiPatch) obj;

        if (patch.keyShift != keyShift)
            return false;
        if (patch.transpose != transpose)
            return false;
        if (patch.velocitySense != velocitySense)
            return false;
        if (patch.portamentoSwitch != portamentoSwitch)
            return false;
        if (patch.portamentoTime != portamentoTime)
            return false;
        if (patch.monoPoly != monoPoly)
            return false;
        if (patch.legatoSwitch != legatoSwitch)
            return false;
        if (patch.breathLevel != breathLevel)
            return false;
        if (patch.aftertouchLevel != aftertouchLevel)
            return false;
        if (patch.tuning != tuning)
            return false;
        if (patch.partCount != partCount)
            return false;
        if (patch.reverbLevel != reverbLevel)
            return false;
        if (patch.chorusLevel != chorusLevel)
            return false;
        if (patch.delayLevel != delayLevel)
            return false;
        if (patch.volumeBalance != volumeBalance)
            return false;
        if (patch.outputAssign != outputAssign)
            return false;
        if (patch.outputLevel != outputLevel)
            return false;
        if (patch.panSpread != panSpread)
            return false;
        if (patch.keyRangeLow != keyRangeLow)
            return false;
        if (patch.keyRangeHigh != keyRangeHigh)
            return false;
        if (patch.attackTime != attackTime)
            return false;
        if (patch.decayTime != decayTime)
            return false;
        if (patch.sustainLevel != sustainLevel)
            return false;
        if (patch.vibratoRate != vibratoRate)
            return false;
        if (patch.vibratoDelay != vibratoDelay)
            return false;
        if (patch.vibratoDepth != vibratoDepth)
            return false;
        if (patch.releaseTime != releaseTime)
            return false;
        if (patch.filterCutoff != filterCutoff)
            return false;
        if (patch.filterResonance != filterResonance)
            return false;
        if (patch.eqLow != eqLow)
            return false;
        if (patch.eqLowMid != eqLowMid)
            return false;
        if (patch.eqHighMid != eqHighMid)
            return false;
        if (patch.eqHigh != eqHigh)
            return false;
        if (patch.eqGain != eqGain)
            return false;
        if (patch.eqQ != eqQ)
            return false;
        if (patch.level != level)
            return false;
        if (patch.pan != pan)
            return false;
        if (patch.lfoWave != lfoWave)
            return false;
        if (patch.lfoSync != lfoSync)
            return false;
        if (patch.lfoDepthA != lfoDepthA)
            return false;
        if (patch.sampleRate != sampleRate)
            return false;
        if (patch.sampleMode != sampleMode)
            return false;
        if (patch.sampleFlagA != sampleFlagA)
            return false;
        if (patch.sampleFlagB != sampleFlagB)
            return false;
        if (patch.sampleFlagC != sampleFlagC)
            return false;
        if (patch.sampleFlagD != sampleFlagD)
            return false;
        if (patch.reverbSend != reverbSend)
            return false;
        if (patch.filterEnvDepth != filterEnvDepth)
            return false;
        if (patch.lfoRate != lfoRate)
            return false;
        if (patch.delaySend != delaySend)
            return false;
        if (patch.chorusSend != chorusSend)
            return false;
        if (patch.keyMode != keyMode)
            return false;
        if (patch.flagsD != flagsD)
            return false;
        if (patch.sustainFlag != sustainFlag)
            return false;
        if (patch.panLevel != panLevel)
            return false;
        if (patch.flagsA != flagsA)
            return false;
        if (patch.flagsB != flagsB)
            return false;
        if (patch.flagsC != flagsC)
            return false;
        if (patch.lastControl != lastControl)
            return false;
        for (int i = 0; i < 68; i++)
            if (patch.extraData[i] != extraData[i])
                return false;
        return true;
    }

    // same-as spellings the callers use
    public final MultiPartCollection getParts() {
        return partGroup;
    }

    public final MultiEffects getMultiEffects() {
        return getCommonGroup();
    }

    public final MultiEffects getCommon() {
        return getCommonGroup();
    }

    public final MultiPluginPartCollection getPluginParts() {
        return getPluginPartGroup();
    }

    public final Arpeggio getArpeggioAssign() {
        return getEffectGroup();
    }

    public final String getPatchName() {
        return getName();
    }

    /**
     * Callers treat the part flags as insert switches; this and the next three methods pass
     * straight to setFlag, clearFlag, hasFlag and countFlags.
     */
    public final void setInsertSwitch(MotifPart part) {
        setFlag(part);
    }

    public final void resetInsertSwitch(MotifPart part) {
        clearFlag(part);
    }

    public final boolean isInsertSwitchOn(MotifPart part) {
        return hasFlag(part);
    }

    public final int getInsertSwitchCount() {
        return countFlags();
    }

    public final boolean isEdited() {
        return isModified();
    }

    public final int getReverbType() {
        return getReverbIndex();
    }

    public final int getChorusType() {
        return getChorusIndex();
    }

    public final int getMasterEffectType() {
        return getMasterEffectIndex();
    }

    public final int getInsert1Type() {
        return getInsertAIndex();
    }

    public final int getInsert2Type() {
        return getInsertBIndex();
    }

    public final int getProgramNumber() {
        return getNumber();
    }

    /**
     * Fills the 68-byte extra block through loadExtraData; no part data is read.
     */
    public final void readPartGroup(InputStream is) throws IOException {
        loadExtraData(is);
    }

    public final MultiPartCollection getPartList() {
        return partGroup;
    }

    public final String getLocation() {
        return getLocationCode();
    }

    /**
     * Returns the arpeggio group, the same object as getEffectGroup, getArpeggio and
     * getArpeggioAssign.
     */
    public final Arpeggio getIdTable() {
        return effectGroup;
    }

    public final Arpeggio getArpeggio() {
        return getEffectGroup();
    }

    // the arpeggio of a song's or pattern's mix (SongChainEdit)
    public final Arpeggio getNode() {
        return getEffectGroup();
    }

    /**
     * Returns the node this patch is attached to, the same one the reset and toString parent tests
     * inspect.
     */
    public final Node getCollection() {
        return getParent();
    }
}
