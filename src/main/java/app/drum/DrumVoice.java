package app.drum;

import app.arpeggio.AuditionNames;
import motif.parts.Arpeggio;
import motif.parts.AuditionUnit;
import motif.parts.CategoryNames;
import motif.parts.DataBlock;
import motif.parts.EffectNames;
import app.voice.VoiceControllers;

import common.FileType;
import common.tree.Node;

import belroTia.MotifSynth;
import belroTia.Selectable;

import app.frame.base.MotifMessage;
import app.sysex.message.MasterAreaRequest;
import app.sysex.message.MultiCommonParams;
import app.sysex.message.MultiCommonRequest;
import app.sysex.message.MultiPartParams;
import app.sysex.message.MultiPartRequest;
import app.sysex.message.PerformanceAdPartRequest;
import app.sysex.message.PerformanceCommonParams;
import app.sysex.message.PerformancePartRequest;
import app.sysex.message.PerformanceRequest;
import app.sysex.message.VoiceCommonChorus;
import app.sysex.message.VoiceCommonControl;
import app.sysex.message.VoiceCommonLfo;
import app.sysex.message.VoiceCommonParams;
import app.sysex.message.VoiceCommonReverb;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;
import common.core.Settings;
import common.sysex.block.SysexBlock;

/**
* A Motif Drum Voice: common parameters, effects,
* controllers, audition settings and drum keys.
*/

public class DrumVoice extends DataBlock
{
    /**
    * Node Flavor for this object.
    */
    public static final DataFlavor FLAVOR =
        new DataFlavor(DrumVoice.class, "Motif Drum Voice");
    
    private byte voiceFlags;
    
    private byte voiceGroup;
    
    private byte outputAssign;
    
    private byte pitchOffset;
    
    private byte fineTune;
    
    private byte velocityCurve;
    
    private byte keyAssign;
    
    private byte mute;
    
    private byte levelParamU;
    
    private byte levelParamV;
    
    private byte levelParamW;
    
    private byte levelParamX;
    
    private byte levelParamY;
    
    private byte levelParamZ;
    
    private byte levelParamA;
    
    private byte levelParamB;
    
    private byte panParamC;
    
    private byte panParamD;
    
    private byte panParamE;
    
    private byte panParamF;
    
    private byte panParamG;
    
    private byte panParamH;
    
    private byte panParamI;
    
    private byte panParamJ;
    
    private byte panParamK;
    
    private byte panParamL;
    
    private byte panParamM;
    
    private byte panParamN;
    
    private byte panParamO;
    
    private byte panParamP;
    
    private byte panParamQ;
    
    private byte panParamR;
    
    private byte effectParamS;
    
    private byte effectParamT;
    
    private byte effectParamU;
    
    private byte effectParamV;
    
    private byte effectParamW;
    
    private byte effectParamX;
    
    private byte outputLevel;
    
    private byte outputPan;
    
    private byte filterCutoff;
    
    private byte filterResonance;
    
    private byte envelopeAttack;
    
    private byte envelopeDecay;
    
    private byte envelopeRelease;
    
    private byte envelopeHold;
    
    private byte keyShift;
    
    private byte keyFine;
    
    private byte keyRandom;
    
    private byte keyVelocity;
    
    private DrumKeyCollection keys;
    
    private DrumVoiceEffects effects;
    
    private VoiceControllers controller;
    
    private Arpeggio common;
    
    private AuditionUnit audition;
    
    
    /**
    * Constructor.
    */
    public DrumVoice(Node parent, int index)
    {
        super(parent, index);
        nameLength = 10;
        flavors[0] = FLAVOR;
        keys = new DrumKeyCollection(this);
        effects = new DrumVoiceEffects(this, 0);
        controller = new VoiceControllers(this, 0);
        common = new Arpeggio(this, 0);
        audition = new AuditionUnit(this, 0);
        addChild(keys);
        addChild(effects);
        addChild(controller);
        addChild(common);
        addChild(audition);
        reset();
        initialize();
    }
    
    /**
    * Reset to defaults.
    */
    @Override
    public final void reset()
    {
        super.reset();
        name = "Init Drum ";
        voiceFlags = 0;
        voiceGroup = 0;
        category = (byte)13;
        subCategory = 0;
        outputAssign = 0;
        pitchOffset = 0;
        fineTune = 0;
        velocityCurve = 0;
        keyAssign = 0;
        mute = 0;
        common.reset();
        levelParamU = 2;
        levelParamV = 64;
        levelParamW = 64;
        levelParamX = 64;
        levelParamY = 64;
        levelParamZ = 64;
        levelParamA = 64;
        levelParamB = 64;
        panParamC = 0;
        panParamD = 64;
        panParamE = 64;
        panParamF = 64;
        panParamG = 0;
        panParamH = 64;
        panParamI = 64;
        panParamJ = 64;
        panParamK = 64;
        panParamL = 64;
        panParamM = 64;
        panParamN = 64;
        panParamO = 64;
        panParamP = 64;
        panParamQ = 64;
        panParamR = 0;
        effectParamS = 0;
        effectParamT = 0;
        effectParamU = 0;
        effectParamV = 0;
        effectParamW = 0;
        effectParamX = 0;
        audition.reset();
        outputLevel = 127;
        outputPan = 0;
        filterCutoff = 66;
        filterResonance = 62;
        envelopeAttack = 10;
        envelopeDecay = 0;
        envelopeRelease = 0;
        envelopeHold = 127;
        keyShift = 2;
        keyFine = 0;
        keyRandom = 0;
        keyVelocity = 0;
        effects.reset();
        controller.reset();
        keys.reset();
    }
    
    /**
    * Make a copy of this object with the same parent and index.
    * @return The copy.
    */
    @Override
    public Object clone()
    {
        DrumVoice clone;
        
        clone = new DrumVoice(parent, index);
        copyTo(clone);
        return clone;
    }
    
    public final void copyTo(DrumVoice clone)
    {
        super.copyTo(clone);
        clone.voiceFlags = voiceFlags;
        clone.voiceGroup = voiceGroup;
        clone.subCategory = subCategory;
        clone.outputAssign = outputAssign;
        clone.pitchOffset = pitchOffset;
        clone.fineTune = fineTune;
        clone.velocityCurve = velocityCurve;
        clone.keyAssign = keyAssign;
        clone.mute = mute;
        clone.levelParamU = levelParamU;
        clone.levelParamV = levelParamV;
        clone.levelParamW = levelParamW;
        clone.levelParamX = levelParamX;
        clone.levelParamY = levelParamY;
        clone.levelParamZ = levelParamZ;
        clone.levelParamA = levelParamA;
        clone.levelParamB = levelParamB;
        clone.panParamC = panParamC;
        clone.panParamD = panParamD;
        clone.panParamE = panParamE;
        clone.panParamF = panParamF;
        clone.panParamG = panParamG;
        clone.panParamH = panParamH;
        clone.panParamI = panParamI;
        clone.panParamJ = panParamJ;
        clone.panParamK = panParamK;
        clone.panParamL = panParamL;
        clone.panParamM = panParamM;
        clone.panParamN = panParamN;
        clone.panParamO = panParamO;
        clone.panParamP = panParamP;
        clone.panParamQ = panParamQ;
        clone.panParamR = panParamR;
        clone.effectParamS = effectParamS;
        clone.effectParamT = effectParamT;
        clone.effectParamU = effectParamU;
        clone.effectParamV = effectParamV;
        clone.effectParamW = effectParamW;
        clone.effectParamX = effectParamX;
        clone.outputLevel = outputLevel;
        clone.outputPan = outputPan;
        clone.filterCutoff = filterCutoff;
        clone.filterResonance = filterResonance;
        clone.envelopeAttack = envelopeAttack;
        clone.envelopeDecay = envelopeDecay;
        clone.envelopeRelease = envelopeRelease;
        clone.envelopeHold = envelopeHold;
        clone.keyShift = keyShift;
        clone.keyFine = keyFine;
        clone.keyRandom = keyRandom;
        clone.keyVelocity = keyVelocity;
        clone.keys = (DrumKeyCollection)clone.children.get(0);
        clone.effects = (DrumVoiceEffects)clone.children.get(1);
        clone.controller = (VoiceControllers)clone.children.get(2);
        clone.common = (Arpeggio)clone.children.get(3);
        clone.audition = (AuditionUnit)clone.children.get(4);
    }
    
    
    /**
    * Read the Common Parameters.
    */
    public final void readCommon(InputStream in) throws IOException
    {
        byte[] buf = new byte[10];
        
        in.read(buf, 0, 10);
        name = new String(buf, 0, 10);
        name = name.replace('\u0000', ' ');
        voiceFlags = (byte)in.read();
        voiceGroup = (byte)in.read();
        category = (byte)in.read();
        subCategory = (byte)in.read();
        outputAssign = (byte)in.read();
        pitchOffset = (byte)in.read();
        fineTune = (byte)in.read();
        velocityCurve = (byte)in.read();
        keyAssign = (byte)in.read();
        mute = (byte)in.read();
        common.loadFrom(in);
        levelParamU = (byte)in.read();
        levelParamV = (byte)in.read();
        levelParamW = (byte)in.read();
        levelParamX = (byte)in.read();
        levelParamY = (byte)in.read();
        levelParamZ = (byte)in.read();
        levelParamA = (byte)in.read();
        levelParamB = (byte)in.read();
        panParamC = (byte)in.read();
        panParamD = (byte)in.read();
        panParamE = (byte)in.read();
        panParamF = (byte)in.read();
        panParamG = (byte)in.read();
        panParamH = (byte)in.read();
        panParamI = (byte)in.read();
        panParamJ = (byte)in.read();
        panParamK = (byte)in.read();
        panParamL = (byte)in.read();
        panParamM = (byte)in.read();
        panParamN = (byte)in.read();
        panParamO = (byte)in.read();
        panParamP = (byte)in.read();
        panParamQ = (byte)in.read();
        panParamR = (byte)in.read();
        effectParamS = (byte)in.read();
        effectParamT = (byte)in.read();
        effectParamU = (byte)in.read();
        effectParamV = (byte)in.read();
        effectParamW = (byte)in.read();
        effectParamX = (byte)in.read();
    }
    
    /**
    * Write the Common Parameters.
    */
    public final void writeCommon(OutputStream out) throws IOException
    {
        writeName(out);
        out.write(voiceFlags);
        out.write(voiceGroup);
        out.write(category);
        out.write(subCategory);
        out.write(outputAssign);
        out.write(pitchOffset);
        out.write(fineTune);
        out.write(velocityCurve);
        out.write(keyAssign);
        out.write(mute);
        common.saveTo(out);
        out.write(levelParamU);
        out.write(levelParamV);
        out.write(levelParamW);
        out.write(levelParamX);
        out.write(levelParamY);
        out.write(levelParamZ);
        out.write(levelParamA);
        out.write(levelParamB);
        out.write(panParamC);
        out.write(panParamD);
        out.write(panParamE);
        out.write(panParamF);
        out.write(panParamG);
        out.write(panParamH);
        out.write(panParamI);
        out.write(panParamJ);
        out.write(panParamK);
        out.write(panParamL);
        out.write(panParamM);
        out.write(panParamN);
        out.write(panParamO);
        out.write(panParamP);
        out.write(panParamQ);
        out.write(panParamR);
        out.write(effectParamS);
        out.write(effectParamT);
        out.write(effectParamU);
        out.write(effectParamV);
        out.write(effectParamW);
        out.write(effectParamX);
    }
    
    /**
    * Read the first block of Common settings.
    */
    public final void readSettings(InputStream in) throws IOException
    {
        outputLevel = (byte)in.read();
        outputPan = (byte)in.read();
        filterCutoff = (byte)in.read();
        filterResonance = (byte)in.read();
        envelopeAttack = (byte)in.read();
        envelopeDecay = (byte)in.read();
        envelopeRelease = (byte)in.read();
        envelopeHold = (byte)in.read();
    }
    
    /**
    * Write the first block of Common settings.
    */
    public final void writeSettings(OutputStream out) throws IOException
    {
        out.write(outputLevel);
        out.write(outputPan);
        out.write(filterCutoff);
        out.write(filterResonance);
        out.write(envelopeAttack);
        out.write(envelopeDecay);
        out.write(envelopeRelease);
        out.write(envelopeHold);
    }
    
    /**
    * Read the second block of Common settings.
    */
    public final void readEffectSettings(InputStream in) throws IOException
    {
        keyShift = (byte)in.read();
        keyFine = (byte)in.read();
        keyRandom = (byte)in.read();
        keyVelocity = (byte)in.read();
    }
    
    /**
    * Write the second block of Common settings.
    */
    public final void writeEffectSettings(OutputStream out) throws IOException
    {
        out.write(keyShift);
        out.write(keyFine);
        out.write(keyRandom);
        out.write(keyVelocity);
    }
    
    
    /**
    * Read the Audition params.
    */
    public final void readAudition(InputStream in) throws IOException
    {
        audition.loadFrom(in);
    }
    
    /**
    * Write the Audition params.
    */
    public final void writeAudition(OutputStream out) throws IOException
    {
        audition.saveTo(out);
    }
    
    
    /**
    * Read the Controller settings.
    */
    public final void readController(InputStream in) throws IOException
    {
        controller.readFrom(in);
    }
    
    /**
    * Write the Controller settings.
    */
    public final void writeController(OutputStream out) throws IOException
    {
        controller.writeTo(out);
    }
    
    
    /**
    * Set the Common Parameters from a received data block.
    */
    public final void setExtra(byte[] data) throws IOException
    {
        readCommon(new ByteArrayInputStream(data));
    }
    
    /**
    * Set the first block of Common settings from a received data block.
    */
    public final void setCommon1(byte[] data) throws IOException
    {
        readSettings(new ByteArrayInputStream(data));
    }
    
    /**
    * Set the second block of Common settings from a received data block.
    */
    public final void setCommon2(byte[] data) throws IOException
    {
        readEffectSettings(new ByteArrayInputStream(data));
    }
    
    /**
    * Set the Controller settings from a received data block.
    */
    public final void setController(byte[] data) throws IOException
    {
        readController(new ByteArrayInputStream(data));
    }
    
    /**
    * Set the Audition params from a received data block.
    */
    public final void setAudition(byte[] data) throws IOException
    {
        readAudition(new ByteArrayInputStream(data));
    }
    
    
    /**
    * Get the Key Collection.
    */
    public final DrumKeyCollection getKeys()
    {
        return keys;
    }
    

    /**
    * Get the Voice Effects.
    */
    public final DrumVoiceEffects getEffects()
    {
        return effects;
    }
    
    /**
    * getTypeName.
    */
    @Override
    public final String getTypeName()
    {
        return "Drum Voice";
    }
    
    /**
    * getNoteName.
    * Return the Category name of this voice.
    * @return The Category name.
    */
    public final String getNoteName()
    {
        return CategoryNames.categoryName(category);
    }
    
    /**
    * getFullNoteName.
    * Return the full name of the Category-SubCategory combo
    * for this voice.
    * @return The Category and SubCategory name.
    */
    public final String getFullNoteName()
    {
        return CategoryNames.subCategoryName(category, subCategory);
    }
    
    
    /**
    * Obtain the preset name of this voice.
    * This requires computation based on its index
    * position.
    */
    @Override
    public final String getName()
    {
        return getDisplayName(true);
    }
    
    
    /**
    * Obtain the full type-specific name.
    */
    public final String getDisplayName(boolean idxPositions)
    {
        getRoot();
        
        return formatName(index, idxPositions);
    }
    
    
    /**
    * Format the Name for display, e.g. "U1-001 (A01)".
    */
    private static String formatName(int requestedIndex, boolean idxPositions)
    {
        int index;
        char[] letters;
        StringBuffer buf;
        
        index = requestedIndex;
        letters = new char[] {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'};
        buf = new StringBuffer(50);
        buf.append("U1-");
        if (index < 9)
            buf.append("0");
        if (index < 99)
            buf.append("0");
        buf.append(index + 1);
        if (idxPositions)
        {
            buf.append(" (");
            buf.append(letters[index / 16]);
            if ((index % 16) < 9)
                buf.append("0");
            buf.append((index % 16) + 1);
            buf.append(")");
        }
        return buf.toString();
    }
    
    
    /**
    * Obtain a String representation of this voice:
    * its display name, Category name and description.
    */
    @Override
    public String toString()
    {
        String string;
        
        string = getDisplayName(true);
        string += "  " + CategoryNames.categoryName(category) + ": " + getDescription();
        return string;
    }
    
    
    /**
    * Get the Reference to the Common Arpeggio.
    */
    public final Arpeggio getCommon()
    {
        return common;
    }
    
    /**
    * Get the Reference to the Audition Unit.
    */
    public final AuditionUnit getAudition()
    {
        return audition;
    }
    
    /**
    * Get the Reference to the Controller Unit.
    */
    public final VoiceControllers getController()
    {
        return controller;
    }
    
    
    /**
    * Determine if this is a Drum type
    * of database collection.
    */
    @Override
    public final boolean isDrum()
    {
        return true;
    }
    
    /**
    * Determine if this Document can be edited.
    */
    @Override
    public final boolean isEditable()
    {
        return true;
    }

    
    /**
    * Obtain the currently assigned Reverb
    * Processor name.
    */
    public final String getReverbName()
    {
        return EffectNames.effectName(effects.getReverb().getType());
    }
    

    /**
    * Obtain the currently assigned Chorus
    * Processor name.
    */
    public final String getChorusName()
    {
        return EffectNames.effectName(effects.getChorus().getChorusType());
    }
    


    /**
    * Obtain the currently assigned Insert 1
    * Processor name.
    */
    public final String getInsert1Name()
    {
        return EffectNames.effectName(effects.getInsert1().getType());
    }
    

    /**
    * Obtain the currently assigned Insert 2
    * Processor name.
    */
    public final String getInsert2Name()
    {
        return EffectNames.effectName(effects.getInsert2().getType());
    }
    


    /**
    * Obtain the currently assigned Reverb
    * Processor number.
    */
    public final int getReverbIndex()
    {
        return effects.getReverb().getType();
    }
    

    /**
    * Obtain the currently assigned Chorus
    * Processor number.
    */
    public final int getChorusIndex()
    {
        return effects.getChorus().getChorusType();
    }
    


    /**
    * Obtain the currently assigned Insert 1
    * Processor number.
    */
    public final int getInsert1Index()
    {
        return effects.getInsert1().getType();
    }
    

    /**
    * Obtain the currently assigned Insert 2
    * Processor number.
    */
    public final int getInsert2Index()
    {
        return effects.getInsert2().getType();
    }

    
    /**
    * Obtain the Audition Unit number.
    */
    public final int getAuditionIndex()
    {
        return audition.getPhraseNumber();
    }

    
    /**
    * Obtain the name of the currently assigned Audition Unit.
    */
    public final String getAuditionName()
    {
        return AuditionNames.getAuditionName(audition.getPhraseNumber());
    }
    
    
    /**
    * Format the bank letter and number of this voice, e.g. "A01".
    */
    public final String getBankPosition()
    {
        int position;
        char[] letters;
        StringBuffer buf;
        
        position = index;
        letters = new char[] {'A', 'B'};
        buf = new StringBuffer(50);
        buf.append(letters[position / 16]);
        if ((position % 16) < 9)
            buf.append("0");
        buf.append((position % 16) + 1);
        return buf.toString();
    }
    

    /**
    * Write the name, padded with spaces to 10 bytes.
    */
    public final void writeName(OutputStream out) throws IOException
    {
        byte[] bytes = name.getBytes();
        int count = Math.min(bytes.length, 10);
        out.write(bytes, 0, count);
        for (int i=count; i<10; i++)
            out.write(' ');
    }
    
    
    /**
    * Add the requests for this voice's data blocks to the list.
    *
    * @param list The List that receives the requests.
    */
    @Override
    public final void readValues(Vector list) throws IOException
    {
        MotifSynth synth;
        boolean isMM = false;
        
        if ((synth = (MotifSynth)getRoot()) == null)
        {
            if (Settings.mode == 3)
                isMM = true;
        }
        else
        {
            isMM = synth.isAvailable();
        }
        
        
            // PERFORMANCE COMMON
        list.add(new PerformanceCommonParams(this));
        
            // MULTI PART REQUEST: only if isMM.
        if (isMM)
            list.add(new MultiPartRequest(this));
        
        
            // MULTI COMMON
        list.add(new MultiCommonParams(this));
        
            // MULTI PART
        list.add(new MultiPartParams(this));
        
            // MASTER AREA REQUEST
        list.add(new MasterAreaRequest(this));
        
            // MULTI COMMON REQUEST
        list.add(new MultiCommonRequest(this));
        
            // PERFORMANCE PART REQUEST
        list.add(new PerformancePartRequest(this));
        
            // PERFORMANCE AD-PART REQUEST
        list.add(new PerformanceAdPartRequest(this));
        
            // PERFORMANCE REQUEST
        list.add(new PerformanceRequest(this));
        
            // VOICE COMMON: CONTROL
        for (int i=0; i<73; i++)
            list.add(new VoiceCommonControl(this, i));
        
            // VOICE COMMON: PARAMS
        for (int i=0; i<73; i++)
            list.add(new VoiceCommonParams(this, i));
        
            // VOICE COMMON: LFO
        for (int i=0; i<73; i++)
            list.add(new VoiceCommonLfo(this, i));
        
            // VOICE COMMON: CHORUS
        for (int i=0; i<73; i++)
            list.add(new VoiceCommonChorus(this, i));
        
            // VOICE COMMON: REVERB
        for (int i=0; i<73; i++)
            list.add(new VoiceCommonReverb(this, i));
        
    }
    
    /**
    * Load this voice from a list of received data blocks.
    *
    * @param list The List of received data blocks.
    */
    @Override
    public final void writeValues(Vector list) throws IOException
    {
        SysexBlock next;
        MotifMessage msg;
        InputStream stream;
        Iterator iter;
        
        iter = list.iterator();
        while (iter.hasNext())
        {
            next = (SysexBlock)iter.next();
            msg = new MotifMessage(next);
            stream = msg.getPayloadStream();
            
            switch (msg.getMessageType())
            {
                case DRUM_VOICE_COMMON_EXTRA:
                    readCommon(stream);
                    break;
                case DRUM_VOICE_COMMON_1:
                    readSettings(stream);
                    break;
                case DRUM_VOICE_COMMON_2:
                    readEffectSettings(stream);
                    break;
                case DRUM_VOICE_COMMON_REVERB:
                    effects.getReverb().read(stream);
                    break;
                case DRUM_VOICE_COMMON_CHORUS:
                    effects.getChorus().loadFrom(stream);
                    break;
                case DRUM_VOICE_COMMON_INSERTION_1:
                    effects.getInsert1().readFrom(stream);
                    break;
                case DRUM_VOICE_COMMON_INSERTION_2:
                    effects.getInsert2().readFrom(stream);
                    break;
                case DRUM_VOICE_COMMON_CONTROLLER:
                    readController(stream);
                    break;
                case DRUM_VOICE_COMMON_AUDITION:
                    readAudition(stream);
                    break;
                case DRUM_KEY_OSCILLATOR:
                    keys.getKey(msg.getPartNumber()).readOscillator(stream);
                    break;
                case DRUM_KEY_AMPLITUDE:
                    keys.getKey(msg.getPartNumber()).readSectionB(stream);
                    break;
                case DRUM_KEY_PITCH:
                    keys.getKey(msg.getPartNumber()).readSectionC(stream);
                    break;
                case DRUM_KEY_FILTER:
                    keys.getKey(msg.getPartNumber()).readSectionD(stream);
                    break;
                case DRUM_KEY_EQ:
                    keys.getKey(msg.getPartNumber()).readEq(stream);
                    break;
                default:
                    break;
            }
        }
        return;
    }
    
    
    /**
    * getChildCount.
    * The last child is left out when the root
    * does not report isAvailable().
    * @return The Node count.
    */
    @Override
    public final int getChildCount()
    {
        if (getRoot() == null)
        {
            return children.size();
        }
        else
        if (((Selectable)getRoot()).isAvailable())
        {
            return children.size();
        }
        else
        {
            return (children.size()-1);
        }
    }
    
    /**
    * Return the Vector (without duplicates) of all
    * assigned MIDI Notes; empty for W7E files.
    */
    public final Vector getUsedNotes()
    {
        int idx;
        Vector notes;
        DrumKey part;
        
        notes = new Vector();
        if (getRoot() == null || getRoot().getFileType() != FileType.W7E)
        {
            for (idx=0; idx<keys.getChildCount(); idx++)
            {
                part = keys.getKey(idx);
                if (part.isEnabled())
                {
                    if (!notes.contains(keys.getKey(idx).getNote()))
                        notes.add(Integer.valueOf(keys.getKey(idx).getNote()));
                }
            }
        }
        return notes;
    }
    
    
    /**
    * Return the Vector (without duplicates) of the
    * numbers of the user waves the enabled keys play.
    */
    public final Vector getWaveIndices()
    {
        Vector waves;
        DrumKey part;
        
        waves = new Vector();
        for (int idx=0; idx<keys.getChildCount(); idx++)
        {
            part = keys.getKey(idx);
            if (part.isEnabled() && part.isUserMode())
            {
                if (!waves.contains(Integer.valueOf(part.getUserIndex())))
                    waves.add(Integer.valueOf(part.getUserIndex()));
            }
        }
        return waves;
    }
    
    
    /**
    * Attach a Child Node to this Node and keep
    * the matching reference up to date.
    */
    @Override
    public final void setChild(Node child, int index)
    {
        super.setChild(child, index);
        
        if (child instanceof DrumKeyCollection)
            keys = (DrumKeyCollection)child;
            
        else if (child instanceof DrumVoiceEffects)
            effects = (DrumVoiceEffects)child;

        else if (child instanceof VoiceControllers)
            controller = (VoiceControllers)child;
            
        else if (child instanceof Arpeggio)
            common = (Arpeggio)child;
        
        else if (child instanceof AuditionUnit)
            audition = (AuditionUnit)child;
    }
    
    
    
    /**
    * Determine if this Object is equal to another.
    */
    @Override
    public boolean equals(Object obj)
    {
        DrumVoice other;
        
        if (!super.equals(obj))
            return false;
        
        other = (DrumVoice)obj;
        
        if (other.voiceFlags != voiceFlags)
            return false;
        
        if (other.voiceGroup != voiceGroup)
            return false;
        
        if (other.subCategory != subCategory)
            return false;
        
        if (other.outputAssign != outputAssign)
            return false;
        
        if (other.pitchOffset != pitchOffset)
            return false;
        
        if (other.fineTune != fineTune)
            return false;
        
        if (other.velocityCurve != velocityCurve)
            return false;
        
        if (other.keyAssign != keyAssign)
            return false;
        
        if (other.mute != mute)
            return false;
        
        if (other.levelParamU != levelParamU)
            return false;
        
        if (other.levelParamV != levelParamV)
            return false;
        
        if (other.levelParamW != levelParamW)
            return false;
        
        if (other.levelParamX != levelParamX)
            return false;
        
        if (other.levelParamY != levelParamY)
            return false;
        
        if (other.levelParamZ != levelParamZ)
            return false;
        
        if (other.levelParamA != levelParamA)
            return false;
        
        if (other.levelParamB != levelParamB)
            return false;
        
        if (other.panParamC != panParamC)
            return false;
        
        if (other.panParamD != panParamD)
            return false;
        
        if (other.panParamE != panParamE)
            return false;
        
        if (other.panParamF != panParamF)
            return false;
        
        if (other.panParamG != panParamG)
            return false;
        
        if (other.panParamH != panParamH)
            return false;
        
        if (other.panParamI != panParamI)
            return false;
        
        if (other.panParamJ != panParamJ)
            return false;
        
        if (other.panParamK != panParamK)
            return false;
        
        if (other.panParamL != panParamL)
            return false;
        
        if (other.panParamM != panParamM)
            return false;
        
        if (other.panParamN != panParamN)
            return false;
        
        if (other.panParamO != panParamO)
            return false;
        
        if (other.panParamP != panParamP)
            return false;
        
        if (other.panParamQ != panParamQ)
            return false;
        
        if (other.panParamR != panParamR)
            return false;
        
        if (other.effectParamS != effectParamS)
            return false;
        
        if (other.effectParamT != effectParamT)
            return false;
        
        if (other.effectParamU != effectParamU)
            return false;
        
        if (other.effectParamV != effectParamV)
            return false;
        
        if (other.effectParamW != effectParamW)
            return false;
        
        if (other.effectParamX != effectParamX)
            return false;
        
        if (other.outputLevel != outputLevel)
            return false;
        
        if (other.outputPan != outputPan)
            return false;
        
        if (other.filterCutoff != filterCutoff)
            return false;
        
        if (other.filterResonance != filterResonance)
            return false;
        
        if (other.envelopeAttack != envelopeAttack)
            return false;
        
        if (other.envelopeDecay != envelopeDecay)
            return false;
        
        if (other.envelopeRelease != envelopeRelease)
            return false;
        
        if (other.envelopeHold != envelopeHold)
            return false;
        
        if (other.keyShift != keyShift)
            return false;
        
        if (other.keyFine != keyFine)
            return false;
        
        if (other.keyRandom != keyRandom)
            return false;
        
        if (other.keyVelocity != keyVelocity)
            return false;
            
        return true;
    }
    
    /**
    * The first byte of the voice's catalogue entry: its main Category.
    */
    public final int getTypeCode()
    {
        return category;
    }
    
    /**
    * The first byte of the voice's catalogue entry: its main Category.
    */
    public final int getVoiceIndex()
    {
        return getTypeCode();
    }
    
    /**
    * The bank select LSB of the user drum voices.
    */
    public final int getBankNumber()
    {
        return 40;
    }
    
    /**
    * The program number of this drum voice.
    */
    public final int getProgramNumber()
    {
        return index;
    }

    /**
    * Same as getDisplayName().
    */
    public final String getLocation()
    {
        return getDisplayName(true);
    }

    /**
    * Same as getParent().
    */
    public final Node getNode()
    {
        return getParent();
    }


    /**
     * The voice's own name, by which the paste looks it up in another synth (getName() gives the location).
     */
    public final String getKey()
    {
        return getDescription();
    }

    // the spellings the clipboard code calls: the drum voice number (its index),
    // set to the number a referencing part holds before it is looked up
    public final int getSlot()
    {
        return index;
    }

    public final void setPartRef(int number)
    {
        index = number;
    }
}
