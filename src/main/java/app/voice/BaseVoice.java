package app.voice;

import app.arpeggio.AuditionNames;
import motif.parts.Arpeggio;
import motif.parts.AuditionUnit;
import motif.parts.CategoryNames;
import motif.parts.DataBlock;
import motif.parts.EffectNames;
import mixing.voice.MixingVoice;

import common.core.Settings;
import common.sysex.block.SysexBlock;
import common.tree.Node;

import belroTia.MotifSynth;
import belroTia.Selectable;

import app.frame.base.MotifMessage;
import app.sysex.ChorusSysex;
import app.sysex.CompressorSysex;
import app.sysex.DelaySysex;
import app.sysex.EffectBlockSysex;
import app.sysex.EnvelopeSysex;
import app.sysex.EqualizerSysex;
import app.sysex.FilterSysex;
import app.sysex.FlangerSysex;
import app.sysex.LfoSysex;
import app.sysex.MasterSysex;
import app.sysex.OscillatorSysex;
import app.sysex.PanSysex;
import app.sysex.PitchSysex;
import app.sysex.ReverbSysex;
import app.sysex.RouteSysex;
import app.sysex.SwitchSysex;
import app.sysex.VelocitySysex;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;

/**
* A Motif User Voice: common parameters, four elements,
* effects, controllers, arpeggio and audition settings.
*/

public class BaseVoice extends DataBlock
{
    /**
    * Node Flavor for this object.
    */
    public static final DataFlavor FLAVOR =
        new DataFlavor(BaseVoice.class, "Motif Voice");
    
    private byte voiceFlags;
    
    private byte voiceGroup;
    
    /**
    * Common block bytes between the Category and the Arpeggio.
    */
    private byte[] commonHead;
    
    /**
    * Common block bytes after the Arpeggio.
    */
    private byte[] commonTail;
    
    /**
    * The first block of Common settings (17 bytes).
    */
    private byte[] settings;
    
    /**
    * The second block of Common settings (4 bytes).
    */
    private byte[] effectSettings;
    
    /**
    * The Common LFO (38 bytes).
    */
    private byte[] lfo;
    
    private ElementCollection elements;
    
    private VoiceEffects effects;
    
    private VoiceControllers controllers;
    
    private Arpeggio arpeggio;
    
    private AuditionUnit audition;
    
    
    /**
    * Constructor.
    */
    public BaseVoice(Node parent, int index)
    {
        super(parent, index);
        nameLength = 10;
        flavors[0] = FLAVOR;
        commonHead = new byte[6];
        commonTail = new byte[30];
        settings = new byte[17];
        effectSettings = new byte[4];
        lfo = new byte[38];
        elements = new ElementCollection(this);
        effects = new VoiceEffects(this, 0);
        controllers = new VoiceControllers(this, 0);
        arpeggio = new Arpeggio(this, 0);
        audition = new AuditionUnit(this, 0);
        addChild(elements);
        addChild(effects);
        addChild(controllers);
        addChild(arpeggio);
        addChild(audition);
        reset();
        initialize();
    }
    
    /**
    * Reset to defaults.
    */
    @Override
    public void reset()
    {
        super.reset();
        name = "Init Voice";
        voiceFlags = 0;
        voiceGroup = 0;
        category = 0;
        subCategory = 0;
        for (int i=0; i<commonHead.length; i++)
            commonHead[i] = 0;
        for (int i=0; i<commonTail.length; i++)
            commonTail[i] = 0;
        for (int i=0; i<settings.length; i++)
            settings[i] = 0;
        for (int i=0; i<effectSettings.length; i++)
            effectSettings[i] = 0;
        for (int i=0; i<lfo.length; i++)
            lfo[i] = 0;
        elements.reset();
        effects.reset();
        controllers.reset();
        arpeggio.reset();
        audition.reset();
    }
    
    /**
    * Make a copy of this object with the same parent and index.
    * @return The copy.
    */
    @Override
    public Object clone()
    {
        BaseVoice clone;
        
        clone = new BaseVoice(parent, index);
        copyBaseTo(clone);
        return clone;
    }
    
    /**
    * Copy the voice data and copies of the children into
    * another voice (also a Mixing Voice).
    */
    public final void copyBaseTo(BaseVoice clone)
    {
        super.copyTo(clone);
        clone.voiceFlags = voiceFlags;
        clone.voiceGroup = voiceGroup;
        clone.category = category;
        clone.subCategory = subCategory;
        System.arraycopy(commonHead, 0, clone.commonHead, 0, commonHead.length);
        System.arraycopy(commonTail, 0, clone.commonTail, 0, commonTail.length);
        System.arraycopy(settings, 0, clone.settings, 0, settings.length);
        System.arraycopy(effectSettings, 0, clone.effectSettings, 0, effectSettings.length);
        System.arraycopy(lfo, 0, clone.lfo, 0, lfo.length);
        clone.elements = (ElementCollection)clone.children.get(0);
        clone.effects = (VoiceEffects)clone.children.get(1);
        clone.controllers = (VoiceControllers)clone.children.get(2);
        clone.arpeggio = (Arpeggio)clone.children.get(3);
        clone.audition = (AuditionUnit)clone.children.get(4);
    }
    
    /**
    * Same as copyBaseTo(BaseVoice): the voice data and copies of the children
    * (the library writes an entry over another with it).
    */
    public final void copyInto(BaseVoice that)
    {
        copyBaseTo(that);
    }
    
    /**
    * Make a Mixing Voice holding the data of this voice.
    */
    public final MixingVoice asMixingVoice()
    {
        MixingVoice mixing;
        
        mixing = new MixingVoice(null, 0);
        copyBaseTo(mixing);
        return mixing;
    }
    
    
    /**
    * Read the Common Parameters: name, category,
    * arpeggio (82 bytes).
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
        in.read(commonHead, 0, commonHead.length);
        arpeggio.loadFrom(in);
        in.read(commonTail, 0, commonTail.length);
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
        out.write(commonHead);
        arpeggio.saveTo(out);
        out.write(commonTail);
    }
    
    /**
    * Read the first block of Common settings.
    */
    public final void readSettings(InputStream in) throws IOException
    {
        in.read(settings, 0, settings.length);
    }
    
    /**
    * Write the first block of Common settings.
    */
    public final void writeSettings(OutputStream out) throws IOException
    {
        out.write(settings);
    }
    
    /**
    * Read the second block of Common settings.
    */
    public final void readEffectSettings(InputStream in) throws IOException
    {
        in.read(effectSettings, 0, effectSettings.length);
    }
    
    /**
    * Write the second block of Common settings.
    */
    public final void writeEffectSettings(OutputStream out) throws IOException
    {
        out.write(effectSettings);
    }
    
    /**
    * Read the Common LFO.
    */
    public final void readLfo(InputStream in) throws IOException
    {
        in.read(lfo, 0, lfo.length);
    }
    
    /**
    * Write the Common LFO.
    */
    public final void writeLfo(OutputStream out) throws IOException
    {
        out.write(lfo);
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
        controllers.readFrom(in);
    }
    
    /**
    * Write the Controller settings.
    */
    public final void writeController(OutputStream out) throws IOException
    {
        controllers.writeTo(out);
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
    * Set the Common LFO from a received data block.
    */
    public final void setLfo(byte[] data) throws IOException
    {
        readLfo(new ByteArrayInputStream(data));
    }
    
    /**
    * Set the Audition params from a received data block.
    */
    public final void setAudition(byte[] data) throws IOException
    {
        readAudition(new ByteArrayInputStream(data));
    }
    
    
    /**
    * Get the Element Collection.
    */
    public final ElementCollection getElements()
    {
        return elements;
    }
    
    /**
    * Get the Voice Effects.
    */
    public final VoiceEffects getEffects()
    {
        return effects;
    }
    
    /**
    * Get the Reference to the Controller Unit.
    */
    public final VoiceControllers getControllers()
    {
        return controllers;
    }
    
    /**
    * Get the Reference to the Arpeggio.
    */
    public final Arpeggio getArpeggio()
    {
        return arpeggio;
    }
    
    /**
    * Get the Reference to the Audition Unit.
    */
    public final AuditionUnit getAudition()
    {
        return audition;
    }
    
    /**
    * Collect the numbers (without duplicates) of the
    * user waves the enabled elements play.
    */
    public final Vector<Integer> getWaveIndices()
    {
        Vector<Integer> waves;
        VoiceElement2 element;
        
        waves = new Vector<Integer>();
        for (int i=0; i<elements.getChildCount(); i++)
        {
            element = elements.getElement(i);
            if (element.isEnabled() && element.isUserBank())
            {
                if (!waves.contains(Integer.valueOf(element.getValue())))
                    waves.add(Integer.valueOf(element.getValue()));
            }
        }
        return waves;
    }
    
    
    /**
    * getTypeName.
    */
    @Override
    public String getTypeName()
    {
        return "Voice";
    }
    
    /**
    * Return the Category name of this voice.
    */
    public final String getCategoryName()
    {
        return CategoryNames.categoryName(category);
    }
    
    /**
    * Obtain the location of this voice, e.g. "U1-001 (A01)".
    */
    @Override
    public final String getDisplayName()
    {
        return formatName(true);
    }
    
    /**
    * Format the location of this voice.
    */
    public String formatName(boolean idxPositions)
    {
        return formatLocation((MotifSynth)getModel(), index, idxPositions);
    }
    
    /**
    * Format the location of a user voice from its index
    * over the user banks, e.g. "U2-001 (A01)".
    */
    public static String formatLocation(MotifSynth synth, int requestedIndex, boolean idxPositions)
    {
        int bank;
        int number;
        char[] letters;
        StringBuffer buf;
        
        bank = requestedIndex / 128;
        number = requestedIndex % 128;
        letters = new char[] {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'};
        buf = new StringBuffer(50);
        buf.append("U");
        buf.append(bank + 1);
        buf.append("-");
        if (number < 9)
            buf.append("0");
        if (number < 99)
            buf.append("0");
        buf.append(number + 1);
        if (idxPositions)
        {
            buf.append(" (");
            buf.append(letters[number / 16]);
            if ((number % 16) < 9)
                buf.append("0");
            buf.append((number % 16) + 1);
            buf.append(")");
        }
        return buf.toString();
    }
    
    /**
    * Format the bank letter and number of this voice
    * within its user bank, e.g. "A01".
    */
    public final String getBankPosition()
    {
        int position;
        char[] letters;
        StringBuffer buf;
        
        position = index % 128;
        letters = new char[] {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'};
        buf = new StringBuffer(50);
        buf.append(letters[position / 16]);
        if ((position % 16) < 9)
            buf.append("0");
        buf.append((position % 16) + 1);
        return buf.toString();
    }
    
        /**
    * Obtain a String representation of this voice:
    * its location, Category name and name.
    */
    @Override
    public String toString()
    {
        return formatName(true) + "  " + CategoryNames.categoryName(category) + ": " + getDescription();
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
        return EffectNames.effectName(effects.getCore().getType());
    }
    
    /**
    * Obtain the currently assigned Chorus
    * Processor name.
    */
    public final String getChorusName()
    {
        return EffectNames.effectName(effects.getFilter().getChorusType());
    }
    
    /**
    * Obtain the currently assigned Insert 1
    * Processor name.
    */
    public final String getInsert1Name()
    {
        return EffectNames.effectName(effects.getLfo1().getType());
    }
    
    /**
    * Obtain the currently assigned Insert 2
    * Processor name.
    */
    public final String getInsert2Name()
    {
        return EffectNames.effectName(effects.getLfo2().getType());
    }
    
    /**
    * Obtain the currently assigned Reverb
    * Processor number.
    */
    public final int getReverbIndex()
    {
        return effects.getCore().getType();
    }
    
    /**
    * Obtain the currently assigned Chorus
    * Processor number.
    */
    public final int getChorusIndex()
    {
        return effects.getFilter().getChorusType();
    }
    
    /**
    * Obtain the currently assigned Insert 1
    * Processor number.
    */
    public final int getInsert1Index()
    {
        return effects.getLfo1().getType();
    }
    
    /**
    * Obtain the currently assigned Insert 2
    * Processor number.
    */
    public final int getInsert2Index()
    {
        return effects.getLfo2().getType();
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
    * Add the messages that carry this voice's data blocks to the list.
    *
    * @param list The List that receives the messages.
    */
    @Override
    public final void readValues(Vector list) throws IOException
    {
        MotifSynth synth;
        boolean isMM = false;
        
        if ((synth = (MotifSynth)getModel()) == null)
        {
            if (Settings.mode == 3)
                isMM = true;
        }
        else
        {
            isMM = synth.isAvailable();
        }
        
            // VOICE COMMON
        list.add(new CompressorSysex(this));
        list.add(new ReverbSysex(this));
        list.add(new ChorusSysex(this));
        
            // VOICE EFFECTS
        list.add(new MasterSysex(this));
        list.add(new EffectBlockSysex(this));
        list.add(new SwitchSysex(this));
        list.add(new RouteSysex(this));
        
            // CONTROLLER, LFO
        list.add(new FlangerSysex(this));
        list.add(new EqualizerSysex(this));
        
            // AUDITION: only if isMM.
        if (isMM)
            list.add(new DelaySysex(this));
        
            // ELEMENTS
        for (int i=0; i<elements.getChildCount(); i++)
        {
            list.add(new VelocitySysex(this, i));
            list.add(new OscillatorSysex(this, i));
            list.add(new PitchSysex(this, i));
            list.add(new EnvelopeSysex(this, i));
            list.add(new FilterSysex(this, i));
            list.add(new LfoSysex(this, i));
            list.add(new PanSysex(this, i));
        }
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
                case VOICE_COMMON_EXTRA:
                    readCommon(stream);
                    break;
                case VOICE_COMMON_1:
                    readSettings(stream);
                    break;
                case VOICE_COMMON_2:
                    readEffectSettings(stream);
                    break;
                case VOICE_COMMON_REVERB:
                    effects.getCore().read(stream);
                    break;
                case VOICE_COMMON_CHORUS:
                    effects.getFilter().loadFrom(stream);
                    break;
                case VOICE_COMMON_INSERTION_1:
                    effects.getLfo1().readFrom(stream);
                    break;
                case VOICE_COMMON_INSERTION_2:
                    effects.getLfo2().readFrom(stream);
                    break;
                case VOICE_COMMON_CONTROLLER:
                    readController(stream);
                    break;
                case VOICE_COMMON_LFO:
                    readLfo(stream);
                    break;
                case VOICE_COMMON_AUDITION:
                    readAudition(stream);
                    break;
                case ELEMENT_OSCILLATOR:
                    elements.getElement(msg.getPartNumber()).readPartA(stream);
                    break;
                case ELEMENT_AMPLITUDE:
                    elements.getElement(msg.getPartNumber()).readPartB(stream);
                    break;
                case ELEMENT_PITCH:
                    elements.getElement(msg.getPartNumber()).readPartC(stream);
                    break;
                case ELEMENT_FILTER:
                    elements.getElement(msg.getPartNumber()).readPartD(stream);
                    break;
                case ELEMENT_EQ:
                    elements.getElement(msg.getPartNumber()).readPartE(stream);
                    break;
                case ELEMENT_LFO_1:
                    elements.getElement(msg.getPartNumber()).readPartF(stream);
                    break;
                case ELEMENT_LFO_2:
                    elements.getElement(msg.getPartNumber()).readPartG(stream);
                    break;
                default:
                    break;
            }
        }
        return;
    }
    
    
    /**
    * getChildCount.
    * The last child (the Audition) is left out when the
    * root does not report isAvailable().
    * @return The Node count.
    */
    @Override
    public final int getChildCount()
    {
        if (getModel() == null)
        {
            return children.size();
        }
        else
        if (((Selectable)getModel()).isAvailable())
        {
            return children.size();
        }
        else
        {
            return (children.size()-1);
        }
    }
    
    
    /**
    * Attach a Child Node to this Node and keep
    * the matching reference up to date.
    */
    @Override
    public final void setChild(Node child, int index)
    {
        super.setChild(child, index);
        
        if (child instanceof ElementCollection)
            elements = (ElementCollection)child;
            
        else if (child instanceof VoiceEffects)
            effects = (VoiceEffects)child;
        
        else if (child instanceof VoiceControllers)
            controllers = (VoiceControllers)child;
            
        else if (child instanceof Arpeggio)
            arpeggio = (Arpeggio)child;
        
        else if (child instanceof AuditionUnit)
            audition = (AuditionUnit)child;
    }
    
    
    /**
    * Determine if this Object is equal to another.
    */
    @Override
    public boolean equals(Object obj)
    {
        BaseVoice other;
        
        if (!super.equals(obj))
            return false;
        
        other = (BaseVoice)obj;
        
        if (other.voiceFlags != voiceFlags)
            return false;
        
        if (other.voiceGroup != voiceGroup)
            return false;
        
        if (other.category != category)
            return false;
        
        if (other.subCategory != subCategory)
            return false;
        
        if (!java.util.Arrays.equals(other.commonHead, commonHead))
            return false;
        
        if (!java.util.Arrays.equals(other.commonTail, commonTail))
            return false;
        
        if (!java.util.Arrays.equals(other.settings, settings))
            return false;
        
        if (!java.util.Arrays.equals(other.effectSettings, effectSettings))
            return false;
        
        if (!java.util.Arrays.equals(other.lfo, lfo))
            return false;
        
        return true;
    }
    
    
    /*
    * The spellings the file readers and writers (app.bin) use for the
    * sections above, matched by the order and size of the sections they
    * read and write: a DNVC/DMXV voice is Common (82), Settings (17),
    * Effect Settings (4), the effect units, LFO (38), Controller (30).
    */
    
    /**
    * Write the first block of Common settings (17 bytes).
    */
    public final void writeArpeggio(OutputStream out) throws IOException
    {
        writeSettings(out);
    }
    
    /**
    * Read the first block of Common settings (17 bytes).
    */
    public final void readArpeggio(InputStream in) throws IOException
    {
        readSettings(in);
    }
    
    /**
    * Write the second block of Common settings (4 bytes).
    */
    public final void writeControllers(OutputStream out) throws IOException
    {
        writeEffectSettings(out);
    }
    
    /**
    * Read the second block of Common settings (4 bytes).
    */
    public final void readControllers(InputStream in) throws IOException
    {
        readEffectSettings(in);
    }
    
    /**
    * Write the Controller settings (30 bytes).
    */
    public final void writeEq(OutputStream out) throws IOException
    {
        writeController(out);
    }
    
    /**
    * Read the Controller settings (30 bytes).
    */
    public final void readEq(InputStream in) throws IOException
    {
        readController(in);
    }
    
    /**
    * Write the Common LFO (38 bytes).
    */
    public final void writeKeyRange(OutputStream out) throws IOException
    {
        writeLfo(out);
    }
    
    /**
    * Read the Common LFO (38 bytes).
    */
    public final void readName(InputStream in) throws IOException
    {
        readLfo(in);
    }
    
    /**
    * Read the first block of Common settings (17 bytes, S7E).
    */
    public final void readGeneral(InputStream in) throws IOException
    {
        readSettings(in);
    }
    
    /**
    * Read the Controller settings (30 bytes, S7E).
    */
    public final void readParameters(InputStream in) throws IOException
    {
        readController(in);
    }
    
    /**
    * Write the name of a catalogue entry (10 bytes).
    */
    public final void writeVoiceData(OutputStream out) throws IOException
    {
        writeName(out);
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
    * The bank select LSB of this user voice (8, 9, 10 = USER 1-3).
    */
    public final int getBankNumber()
    {
        return 8 + index / 128;
    }
    
    /**
    * The program number of this voice within its user bank.
    */
    public final int getProgramNumber()
    {
        return index % 128;
    }

    /**
    * Same as getNumberLabel().
    */
    public final String getLabel()
    {
        return getNumberLabel();
    }

    /**
     * Set the voice number (bank * 128 + number) a referencing part holds,
     * before the voice is looked up in another synth.
     */
    public final void setSlot(int number)
    {
        index = number;
    }
}
