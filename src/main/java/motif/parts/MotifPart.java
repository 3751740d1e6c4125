/*
 * Holds one part of a multi-part setup as a fixed record of 58 single-byte parameters, and moves
 * that record between memory and byte streams. reset picks its defaults from where the node sits
 * in the tree: its collection, that collection's grandparent and its own index. read and write
 * stream every field in one fixed order, and copyTo and equals walk the same list. describe and
 * describeVoice turn the bank, voice group and voice number into a display line by consulting the
 * synth's voice, drum, plugin, mixing and wave collections. Most remaining methods are alternate
 * names that forward to these accessors, and the setters among them still mark the node modified.
 */
package motif.parts;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import app.arpeggio.VoiceNames;
import app.drum.DrumVoiceCollection;
import mixing.voice.MixingVoice;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPluginPart;
import motif.multi.MultiPluginPartCollection;
import motif.multi.UserMultiCollection;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.performance.PerformancePart;
import motif.performance.PluginPartCollection;
import motif.plugin.MotifVoicePlugin;
import motif.plugin.PluginVoiceCollection;
import app.song.SongEntry;
import app.voice.BaseVoice;
import app.voice.VoiceCollection;
import app.wave.Wave;
import belroTia.MotifSynth;
import common.tree.Node;

/**
 * reset checks for PerformancePart, MultiPluginPart and the two plugin part collections to pick
 * its defaults, so a part of any other kind, or in any other container, gets the generic branches
 * there.
 */
public abstract class MotifPart extends Node {
    /**
     * bank, voiceGroup and voiceNumber select the voice the part plays, and they are the only
     * fields with accessors. The 58 byte fields from here down to reserved form the record in
     * declared order. reset, copyTo, read, write and equals each list them in that same order, so
     * adding or moving a field means changing all five.
     */
    private byte bank;
    private byte voiceGroup;
    private byte voiceNumber;
    private byte channel;
    private byte volume;
    private byte pan;
    private byte reverbSend;
    private byte chorusSend;
    private byte filterCutoff;
    private byte filterResonance;
    private byte attack;
    private byte decay;
    private byte sustain;
    private byte release;
    private byte vibratoRate;
    private byte vibratoDepth;
    private byte vibratoDelay;
    private byte portamentoTime;
    private byte keyFollow;
    private byte velocitySense;
    private byte pitchBend;
    private byte cutoffMax;
    private byte lfoRate;
    private byte lfoDepth;
    private byte lfoDelay;
    private byte lfoPhase;
    private byte lfoWave;
    private byte lfoSync;
    private byte modDepth;
    private byte modTarget;
    private byte modSource;
    /**
     * reset leaves the bits other than bit 0 set (0x7C or 0x7F), and activate and deactivate touch
     * bit 0 only.
     */
    private byte flags; // bit 0: part active
    private byte outputLevel;
    private byte outputPan;
    private byte keyLow;
    private byte keyHigh;
    private byte velocityLow;
    private byte velocityHigh;
    private byte pitchCoarse;
    private byte pitchFine;
    private byte detune;
    private byte panKeyFollow;
    private byte levelKeyFollow;
    private byte levelCurve;
    private byte rateCurve;
    private byte mute;
    private byte effectSend;
    private byte effectType;
    private byte effectParam1;
    private byte effectParam2;
    private byte effectParam3;
    private byte effectParam4;
    private byte effectLevel;
    private byte effectPan;
    private byte effectTone;
    private byte effectTime;
    private byte effectFeedback;
    private byte reserved;

    public MotifPart( Node parent, int i ) {
        super( parent, i );
    }

    @Override
    public final void reset() {
        // extendedModel is 0 when the collection's grandparent is a UserMultiCollection or
        // PerformanceCollection, and 1 otherwise, including when that grandparent is null. Both
        // parent and parent.getParent() must be non-null, so reset works only once the part is
        // attached at least two levels deep.
        int extendedModel = ( ( parent.getParent().getParent() instanceof UserMultiCollection ) ||
         ( parent.getParent().getParent() instanceof PerformanceCollection ) ) ? 0 : 1;
        super.reset();
        this.bank = 0x3F;
        if( ( this.parent instanceof PluginPartCollection ) || ( this.parent instanceof MultiPluginPartCollection ) ) {
            // In the extended model each plugin part gets its own group, three apart: index 0
            // gives 0x46, index 1 gives 0x49 and index 2 gives 0x4C. In the other model every
            // plugin part starts at 0x18. describeVoice reads 0x46..0x4E as preset plugin voices
            // and 0x18..0x1A as user plugin voices.
            this.voiceGroup = ( extendedModel == 1 ) ? (byte)( 0x46 + ( 3 * this.index ) ) : (byte)( 0x18 );
        } else {
            this.voiceGroup = 0x00;
        }
        this.voiceNumber = 0x00;
        // Performance parts start with channel 0x7F, and every other part starts on the channel
        // equal to its index, so index 5 gives channel 5.
        this.channel = ( this instanceof PerformancePart ) ? (byte)( 0x7F ) : (byte)( this.index );
        this.volume = 0x01;
        this.pan = 0x01;
        this.reverbSend = (byte)( 0x7F );
        this.chorusSend = 0x00;
        this.filterCutoff = (byte)( 0x7F );
         this.filterResonance = 0x42;
        this.attack = 0x3E;
        this.decay = 0x40;
        this.sustain = 0x40;
        this.release = 0x64;
        this.vibratoRate = 0x40;
        // Here, and for lfoPhase and panKeyFollow, the default is 0x00 when extendedModel is 0 and
        // 0x40 when it is 1.
        this.vibratoDepth = ( extendedModel == 0 ) ? (byte)( 0x00 ) : (byte)( 0x40 );
        this.vibratoDelay = 0x08;
        this.portamentoTime = 0x00;
        this.keyFollow = 0x0C;
        this.velocitySense = 0x00;
        this.pitchBend = 0x00;
        this.cutoffMax = (byte)( 0x7F );
        this.lfoRate = 0x40;
        this.lfoDepth = 0x40;
        this.lfoDelay = 0x40;
        this.lfoPhase = ( extendedModel == 0 ) ? (byte)( 0x00 ) : (byte)( 0x40 );
        this.lfoWave = 0x00;
        this.lfoSync = 0x40;
        this.modDepth = 0x01;
        this.modTarget = 0x00;
        this.modSource = 0x00;
        // flags starts at 0x7F (bit 0 set, so active) only for a part that is not a
        // MultiPluginPart, sits at index 0, and is either a PerformancePart or in the extended
        // model. Every other part gets 0x7C, which is inactive. Example: a PerformancePart at
        // index 0 under a PerformanceCollection gets 0x7F, and the same part at index 1 gets 0x7C.
        this.flags = ( ( ( this instanceof MultiPluginPart ) ) || ( !( this instanceof PerformancePart ) && ( extendedModel == 0 ) ) ||
         ( this.index != 0 ) ) ? (byte)( 0x7C ) : (byte)( 0x7F );
        this.outputLevel = (byte)( 0x7F );
        this.outputPan = (byte)( 0x7F );
        this.keyLow = 0x40;
        this.keyHigh = 0x40;
        this.velocityLow = 0x01;
        this.velocityHigh = 0x40;
        this.pitchCoarse = 0x40;
        this.pitchFine = 0x40;
        this.detune = 0x40;
        this.panKeyFollow = ( extendedModel == 0 ) ? (byte)( 0x00 ) : (byte)( 0x40 );
        this.levelKeyFollow = 0x40;
        this.levelCurve = 0x40;
        this.rateCurve = 0x40;
        this.mute = 0x00;
        // The test holds exactly when the part is a MultiPluginPart and extendedModel is 1. Those
        // parts get an all-zero effect block, and every other part gets the nonzero defaults in
        // the else branch.
        if( ( this instanceof MultiPluginPart ) && ( ( !( this instanceof MultiPluginPart ) || ( extendedModel != 0 ) ) ) ) {
            this.effectSend = 0x00;
            this.effectType = 0x00;
            this.effectParam1 = 0x00;
            this.effectParam2 = 0x00;
            this.effectParam3 = 0x00;
            this.effectParam4 = 0x00;
            this.effectLevel = 0x00;
            this.effectPan = 0x00;
            this.effectTone = 0x00;
            this.effectTime = 0x00;
            this.effectFeedback = 0x00;
        } else {
            this.effectSend = 0x00;
            this.effectType = 0x36;
            this.effectParam1 = 0x40;
            this.effectParam2 = 0x00;
            this.effectParam3 = 0x01;
            this.effectParam4 = 0x0D;
            this.effectLevel = 0x40;
            this.effectPan = 0x00;
            this.effectTone = 0x01;
            this.effectTime = 0x67;
            this.effectFeedback = 0x40;
        }
        this.reserved = 0x00;
    }

    public final void copyTo( MotifPart that ) {
        // copyBase copies the Node base state first, and then each of the 58 bytes is assigned, so
        // that ends up holding the same record as this.
        super.copyBase( that );
        that.bank = this.bank;
        that.voiceGroup = this.voiceGroup;
        that.voiceNumber = this.voiceNumber;
        that.channel = this.channel;
        that.volume = this.volume;
        that.pan = this.pan;
        that.reverbSend = this.reverbSend;
        that.chorusSend = this.chorusSend;
        that.filterCutoff = this.filterCutoff;
        that.filterResonance = this.filterResonance;
        that.attack = this.attack;
        that.decay = this.decay;
        that.sustain = this.sustain;
        that.release = this.release;
        that.vibratoRate = this.vibratoRate;
        that.vibratoDepth = this.vibratoDepth;
        that.vibratoDelay = this.vibratoDelay;
        that.portamentoTime = this.portamentoTime;
        that.keyFollow = this.keyFollow;
        that.velocitySense = this.velocitySense;
        that.pitchBend = this.pitchBend;
        that.cutoffMax = this.cutoffMax;
        that.lfoRate = this.lfoRate;
        that.lfoDepth = this.lfoDepth;
        that.lfoDelay = this.lfoDelay;
        that.lfoPhase = this.lfoPhase;
        that.lfoWave = this.lfoWave;
        that.lfoSync = this.lfoSync;
        that.modDepth = this.modDepth;
        that.modTarget = this.modTarget;
        that.modSource = this.modSource;
        that.flags = this.flags;
        that.outputLevel = this.outputLevel;
        that.outputPan = this.outputPan;
        that.keyLow = this.keyLow;
        that.keyHigh = this.keyHigh;
        that.velocityLow = this.velocityLow;
        that.velocityHigh = this.velocityHigh;
        that.pitchCoarse = this.pitchCoarse;
        that.pitchFine = this.pitchFine;
        that.detune = this.detune;
        that.panKeyFollow = this.panKeyFollow;
        that.levelKeyFollow = this.levelKeyFollow;
        that.levelCurve = this.levelCurve;
        that.rateCurve = this.rateCurve;
        that.mute = this.mute;
        that.effectSend = this.effectSend;
        that.effectType = this.effectType;
        that.effectParam1 = this.effectParam1;
        that.effectParam2 = this.effectParam2;
        that.effectParam3 = this.effectParam3;
        that.effectParam4 = this.effectParam4;
        that.effectLevel = this.effectLevel;
        that.effectPan = this.effectPan;
        that.effectTone = this.effectTone;
        that.effectTime = this.effectTime;
        that.effectFeedback = this.effectFeedback;
        that.reserved = this.reserved;
    }

    public final void read( InputStream stream ) throws IOException {
        // Reads exactly 58 bytes, one per field in declared order, which is the order write uses.
        // InputStream.read returns -1 at end of stream, and the cast stores that as (byte)0xFF. A
        // short stream therefore fills the remaining fields with 0xFF instead of throwing, and
        // only an IOException from the stream itself propagates.
        this.bank = (byte)( stream.read() );
        this.voiceGroup = (byte)( stream.read() );
        this.voiceNumber = (byte)( stream.read() );
        this.channel = (byte)( stream.read() );
        this.volume = (byte)( stream.read() );
        this.pan = (byte)( stream.read() );
        this.reverbSend = (byte)( stream.read() );
        this.chorusSend = (byte)( stream.read() );
        this.filterCutoff = (byte)( stream.read() );
        this.filterResonance = (byte)( stream.read() );
        this.attack = (byte)( stream.read() );
        this.decay = (byte)( stream.read() );
        this.sustain = (byte)( stream.read() );
        this.release = (byte)( stream.read() );
        this.vibratoRate = (byte)( stream.read() );
        this.vibratoDepth = (byte)( stream.read() );
        this.vibratoDelay = (byte)( stream.read() );
        this.portamentoTime = (byte)( stream.read() );
        this.keyFollow = (byte)( stream.read() );
        this.velocitySense = (byte)( stream.read() );
        this.pitchBend = (byte)( stream.read() );
        this.cutoffMax = (byte)( stream.read() );
        this.lfoRate = (byte)( stream.read() );
        this.lfoDepth = (byte)( stream.read() );
        this.lfoDelay = (byte)( stream.read() );
        this.lfoPhase = (byte)( stream.read() );
        this.lfoWave = (byte)( stream.read() );
        this.lfoSync = (byte)( stream.read() );
        this.modDepth = (byte)( stream.read() );
        this.modTarget = (byte)( stream.read() );
        this.modSource = (byte)( stream.read() );
        this.flags = (byte)( stream.read() );
        this.outputLevel = (byte)( stream.read() );
        this.outputPan = (byte)( stream.read() );
        this.keyLow = (byte)( stream.read() );
        this.keyHigh = (byte)( stream.read() );
        this.velocityLow = (byte)( stream.read() );
        this.velocityHigh = (byte)( stream.read() );
        this.pitchCoarse = (byte)( stream.read() );
        this.pitchFine = (byte)( stream.read() );
        this.detune = (byte)( stream.read() );
        this.panKeyFollow = (byte)( stream.read() );
        this.levelKeyFollow = (byte)( stream.read() );
        this.levelCurve = (byte)( stream.read() );
        this.rateCurve = (byte)( stream.read() );
        this.mute = (byte)( stream.read() );
        this.effectSend = (byte)( stream.read() );
        this.effectType = (byte)( stream.read() );
        this.effectParam1 = (byte)( stream.read() );
        this.effectParam2 = (byte)( stream.read() );
        this.effectParam3 = (byte)( stream.read() );
        this.effectParam4 = (byte)( stream.read() );
        this.effectLevel = (byte)( stream.read() );
        this.effectPan = (byte)( stream.read() );
        this.effectTone = (byte)( stream.read() );
        this.effectTime = (byte)( stream.read() );
        this.effectFeedback = (byte)( stream.read() );
        this.reserved = (byte)( stream.read() );
    }

    // the payload of a received part message
    public final void setData( byte[] data ) throws IOException {
        // A payload shorter than 58 bytes leaves the trailing fields at 0xFF, and bytes past the
        // 58th are ignored.
        read( new ByteArrayInputStream( data ) );
    }

    public final void write( OutputStream stream ) throws IOException {
        // OutputStream.write(int) writes the low 8 bits, so each signed byte goes out as its
        // unsigned value: (byte)0xFF is written as 0xFF. The 58 writes mirror read, so write
        // followed by read restores the same record.
        stream.write( this.bank );
        stream.write( this.voiceGroup );
        stream.write( this.voiceNumber );
        stream.write( this.channel );
        stream.write( this.volume );
        stream.write( this.pan );
        stream.write( this.reverbSend );
        stream.write( this.chorusSend );
        stream.write( this.filterCutoff );
        stream.write( this.filterResonance );
        stream.write( this.attack );
        stream.write( this.decay );
        stream.write( this.sustain );
        stream.write( this.release );
        stream.write( this.vibratoRate );
        stream.write( this.vibratoDepth );
        stream.write( this.vibratoDelay );
        stream.write( this.portamentoTime );
        stream.write( this.keyFollow );
        stream.write( this.velocitySense );
        stream.write( this.pitchBend );
        stream.write( this.cutoffMax );
        stream.write( this.lfoRate );
        stream.write( this.lfoDepth );
        stream.write( this.lfoDelay );
        stream.write( this.lfoPhase );
        stream.write( this.lfoWave );
        stream.write( this.lfoSync );
        stream.write( this.modDepth );
        stream.write( this.modTarget );
        stream.write( this.modSource );
        stream.write( this.flags );
        stream.write( this.outputLevel );
        stream.write( this.outputPan );
        stream.write( this.keyLow );
        stream.write( this.keyHigh );
        stream.write( this.velocityLow );
        stream.write( this.velocityHigh );
        stream.write( this.pitchCoarse );
        stream.write( this.pitchFine );
        stream.write( this.detune );
        stream.write( this.panKeyFollow );
        stream.write( this.levelKeyFollow );
        stream.write( this.levelCurve );
        stream.write( this.rateCurve );
        stream.write( this.mute );
        stream.write( this.effectSend );
        stream.write( this.effectType );
        stream.write( this.effectParam1 );
        stream.write( this.effectParam2 );
        stream.write( this.effectParam3 );
        stream.write( this.effectParam4 );
        stream.write( this.effectLevel );
        stream.write( this.effectPan );
        stream.write( this.effectTone );
        stream.write( this.effectTime );
        stream.write( this.effectFeedback );
        stream.write( this.reserved );
    }

    public final boolean isActive() {
        // Bit 0 of flags alone is the active state, and the other bits set by reset are ignored
        // here.
        return( ( this.flags & 0x01 ) != 0 );
    }

    public final void activate() {
        // Only bit 0 changes, so 0x7C becomes 0x7D and the upper bits from reset survive. modified
        // is set even if the bit was already on.
        this.flags |= 0x01;
        modified = true;
    }

    public final void deactivate() {
        // Clears bit 0 only, so 0x7F becomes 0x7E. modified is set whether or not the bit changed.
        this.flags &= ~( 0x01 );
        modified = true;
    }

    public final boolean isEnabled() {
        // Tests the same bit as isActive, so the two always agree. describe uses this one for the
        // LYR marker and isActive for the dash placeholder.
        return( ( this.flags & 0x01 ) != 0 );
    }

    @Override
    public String getTypeName() {
        return( "Part" );
    }

    @Override
    public final String getNumberLabel() {
        // Builds a two-digit, 1-based label: index 0 gives "01", index 8 gives "09" and index 9
        // gives "10". Index 99 and up gives three digits.
        StringBuffer stringBuffer = new StringBuffer( 0x32 );
        if( this.index < 0x09 ) {
            stringBuffer.append( "0" );
        }
        stringBuffer.append( this.index + 1 );
        return( stringBuffer.toString() );
    }

    public final String describe( MotifSynth synth ) {
        // Builds "NN", then either ": ----" or the voice text, then an optional " --" followed by
        // " INS" and/or " LYR". Example: an inactive PerformancePart at index 2 whose insert
        // switch is on reads "03: ---- -- INS".
        StringBuffer stringBuffer = new StringBuffer( 0x32 );
        if( index < 0x09 ) {
            stringBuffer.append( "0" );
        }
        stringBuffer.append( index + 1 );
        // The dash placeholder is used only for inactive PerformanceParts. Inactive parts of other
        // kinds still show their voice.
        if( !isActive() && ( this instanceof PerformancePart ) ) {
            stringBuffer.append( ": ----" );
        } else {
            stringBuffer.append( describeVoice( synth ) );
        }
        boolean inserted;
        // The grandparent must be a MotifMultiPatch or a Performance, because anything else fails
        // the cast in the else branch with ClassCastException.
        if( getParent().getParent() instanceof MotifMultiPatch ) {
            inserted = ( ( MotifMultiPatch )getParent().getParent() ).isInsertSwitchOn( this );
        } else {
            inserted = ( ( Performance )getParent().getParent() ).isInsertSwitchOn( this );
        }
        boolean layered = false;
        // The LYR marker applies only under a Performance and mirrors bit 0 of flags, so an active
        // performance part always shows LYR. Under a MotifMultiPatch, layered stays false.
        if( getParent().getParent() instanceof Performance ) {
            layered = isEnabled();
        }
        if( inserted || layered ) {
            stringBuffer.append( " --" );
        }
        if( inserted ) {
            stringBuffer.append( " INS" );
        }
        if( layered ) {
            stringBuffer.append( " LYR" );
        }
        return( stringBuffer.toString() );
    }

    public final String describeVoice( MotifSynth synth ) {
        StringBuffer stringBuffer = new StringBuffer( 0x32 );
        // Every special case requires bank 0x3F, and the voiceGroup picks the source. Groups
        // 0x08..0x0A map to user voice banks 0..2. The fallback location packs bank and number as
        // ((group - 8) << 7) + voiceNumber, so group 0x09 with number 5 gives 128 + 5 = 133.
        if( ( bank == 0x3F ) && ( ( voiceGroup == 0x08 ) || ( voiceGroup == 0x09 ) || ( voiceGroup == 0x0A ) ) ) {
            VoiceCollection voices;
            if( ( voices = synth.getVoices() ) != null ) {
                // If the synth has voices loaded but no voice at that slot, the text falls back to
                // the formatted location, the same as when no collection is present.
                if( voices.getVoiceByBank( ( voiceGroup - 8 ), voiceNumber ) != null ) {
                    stringBuffer.append( " Voice: " + voices.getVoiceByBank( ( voiceGroup - 8 ), voiceNumber ).getDisplayName() + "  " +
                     voices.getVoiceByBank( ( voiceGroup - 8 ), voiceNumber ).getCategoryName() + ": " +
                     voices.getVoiceByBank( ( voiceGroup - 8 ), voiceNumber ).getDescription() );
                } else {
                    stringBuffer.append( " User Voice: " + BaseVoice.formatLocation( synth, ( ( ( voiceGroup - 8 ) << 7 ) + voiceNumber ), true ) );
                }
            } else {
                stringBuffer.append( " User Voice: " + BaseVoice.formatLocation( synth, ( ( ( voiceGroup - 8 ) << 7 ) + voiceNumber ), true ) );
            }
        } else if( ( bank == 0x3F ) && ( voiceGroup == 0x28 ) ) {
            DrumVoiceCollection drumVoices;
            // Only a missing drum collection falls back to the formatted location, which here is
            // voiceNumber alone with no bank offset. When the collection is present,
            // getVoice(voiceNumber) is dereferenced directly.
            if( ( drumVoices = synth.getDrumVoices() ) != null ) {
                stringBuffer.append( " User Drum Voice: " + drumVoices.getVoice( voiceNumber ).getDisplayName() + " " +
                 drumVoices.getVoice( voiceNumber ).getBankPosition() + ": " + drumVoices.getVoice( voiceNumber ).getDescription() );
            } else {
                stringBuffer.append( " User Drum Voice: " + BaseVoice.formatLocation( synth, voiceNumber, true ) );
            }
        } else if( ( bank == 0x3F ) && ( ( voiceGroup == 0x18 ) || ( voiceGroup == 0x19 ) || ( voiceGroup == 0x1A ) ) ) {
            PluginVoiceCollection pluginVoices;
            // Groups 0x18..0x1A map to user plugin banks 0..2 of 64 slots each, and the fallback
            // location is ((group - 24) << 6) + voiceNumber. So group 0x1A with number 3 gives 128
            // + 3 = 131. The fallback covers both a missing collection and an empty slot.
            if( ( ( pluginVoices = synth.getPluginVoices() ) != null ) && ( pluginVoices.getVoiceAt( ( voiceGroup - 24 ), voiceNumber ) != null ) ) {
                stringBuffer.append( " User Plugin Voice: " + pluginVoices.getVoiceAt( ( voiceGroup - 24 ), voiceNumber ).getDisplayName() + " " +
                 pluginVoices.getVoiceAt( ( voiceGroup - 24 ), voiceNumber ).getBankName() + ": " + pluginVoices.getVoiceAt( ( voiceGroup - 24 ),
                 voiceNumber ).getDescription() );
            } else {
                stringBuffer.append( " User Plugin Voice: " + MotifVoicePlugin.formatLocation( synth, ( ( ( voiceGroup - 24 ) << 6 ) + voiceNumber ),
                 true ) );
            }
        } else if( ( bank == 0x3F ) && ( voiceGroup >= 0x46 ) && ( voiceGroup <= 0x4E ) ) {
            // Unlike the user branches, the whole group is shifted without subtracting a base, so
            // group 0x46 with number 2 gives (0x46 << 6) + 2 = 4482.
            stringBuffer.append( " Preset Plugin Voice: " + MotifVoicePlugin.formatLocation( synth, ( ( voiceGroup << 6 ) + voiceNumber ), true ) );
        } else if( ( bank == 0x3F ) && ( voiceGroup == 0x3C ) ) {
            // The mixing voice is looked up by three values: the index of the part's
            // great-grandparent, a flag that is 0 under a SongEntry and 1 otherwise, and this
            // part's own index. The node three levels up must therefore be non-null.
            int slot = getParent().getParent().getParent().getIndex();
            int songSlot;
            if( getParent().getParent().getParent() instanceof SongEntry ) {
                songSlot = 0;
            } else {
                songSlot = 1;
            }
            MixingVoice mixingVoice = synth.findMixingVoice( songSlot, slot, index );
            stringBuffer.append( " User Mixing Voice: " );
            // A missing mixing voice shows as "** None" rather than as a location, and so does a
            // missing wave below.
            if( mixingVoice != null ) {
                stringBuffer.append( mixingVoice.getDisplayName() + " " + mixingVoice.getDescription() );
            } else {
                stringBuffer.append( "** None" );
            }
        } else if( ( bank == 0x3F ) && ( voiceGroup == 0x32 ) ) {
            // The wave index comes from the owning SongEntry or Pattern, looked up by voiceNumber.
            // Under any other great-grandparent it stays 0, and wave 0 is what gets shown.
            int waveIndex = 0;
            if( getParent().getParent().getParent() instanceof SongEntry ) {
                SongEntry songEntry;
                waveIndex = ( songEntry = ( SongEntry )getParent().getParent().getParent() ).getSampleWave( voiceNumber );
            } else if( getParent().getParent().getParent() instanceof Pattern ) {
                Pattern pattern;
                waveIndex = ( pattern = ( Pattern )getParent().getParent().getParent() ).getSampleWave( voiceNumber );
            }
            stringBuffer.append( " User Wave: " );
            Wave wave;
            if( ( wave = synth.getWave( waveIndex ) ) != null ) {
                stringBuffer.append( wave.getDisplayName() + " " + wave.getDescription() );
            } else {
                stringBuffer.append( "** None" );
            }
        } else {
            // Every combination not matched above, including any bank other than 0x3F, is treated
            // as a preset voice and named through VoiceNames.
            stringBuffer.append( " Preset Voice: " + VoiceNames.getVoiceCode( bank, voiceGroup, voiceNumber ) + "  " +
             VoiceNames.getVoiceCategory( bank, voiceGroup, voiceNumber ) + ": " + VoiceNames.getVoiceName( bank, voiceGroup, voiceNumber ) );
        }
        return( stringBuffer.toString() );
    }

    @Override
    public String toString() {
        // The tree's model must be a MotifSynth, or the cast throws ClassCastException. The label
        // is rebuilt from the synth's collections on every call.
        return( describe( ( MotifSynth )parent.getModel() ) );
    }

    public final byte getVoiceGroup() {
        return( this.voiceGroup );
    }

    public final void setVoiceGroup( byte voiceGroup ) {
        // These setters, and every alias setter below that forwards to them, mark the node
        // modified. The getters do not.
        this.voiceGroup = voiceGroup;
        modified = true;
    }

    public final byte getBank() {
        return( this.bank );
    }

    public final void setBank( byte bank ) {
        this.bank = bank;
        modified = true;
    }

    public final byte getVoiceNumber() {
        return( this.voiceNumber );
    }

    public final void setVoiceNumber( byte voiceNumber ) {
        this.voiceNumber = voiceNumber;
        modified = true;
    }

    @Override
    public final boolean supportsPresets() {
        return( true );
    }

    public final boolean isUserWave() {
        // A part counts as a user wave part only when it has bank 0x3F with group 0x32, the same
        // test describeVoice uses for its wave branch. isAssigned, usesUserWave, isLinked and
        // hasParams all return this result.
        return( ( bank == 0x3F ) && ( voiceGroup == 0x32 ) );
    }

    public final boolean isMixingVoice() {
        // Uses the same pairing as the mixing branch of describeVoice: bank 0x3F with group 0x3C.
        return( ( bank == 0x3F ) && ( voiceGroup == 0x3C ) );
    }

    @Override
    public boolean equals( Object object ) {
        // super.equals decides the base-level match first. If it accepts an object that is not a
        // MotifPart, the cast below throws ClassCastException. The rest compares all 58 bytes in
        // declared order and returns false at the first difference.
        if( !super.equals( object ) ) {
            return( false );
        }
        MotifPart motifPart = ( MotifPart )object;
        if( motifPart.bank != bank ) {
            return( false );
        } else if( motifPart.voiceGroup != voiceGroup ) {
            return( false );
        } else if( motifPart.voiceNumber != voiceNumber ) {
            return( false );
        } else if( motifPart.channel != channel ) {
            return( false );
        } else if( motifPart.volume != volume ) {
            return( false );
        } else if( motifPart.pan != pan ) {
            return( false );
        } else if( motifPart.reverbSend != reverbSend ) {
            return( false );
        } else if( motifPart.chorusSend != chorusSend ) {
            return( false );
        } else if( motifPart.filterCutoff != filterCutoff ) {
            return( false );
        } else if( motifPart.filterResonance != filterResonance ) {
            return( false );
        } else if( motifPart.attack != attack ) {
            return( false );
        } else if( motifPart.decay != decay ) {
            return( false );
        } else if( motifPart.sustain != sustain ) {
            return( false );
        } else if( motifPart.release != release ) {
            return( false );
        } else if( motifPart.vibratoRate != vibratoRate ) {
            return( false );
        } else if( motifPart.vibratoDepth != vibratoDepth ) {
            return( false );
        } else if( motifPart.vibratoDelay != vibratoDelay ) {
            return( false );
        } else if( motifPart.portamentoTime != portamentoTime ) {
            return( false );
        } else if( motifPart.keyFollow != keyFollow ) {
            return( false );
        } else if( motifPart.velocitySense != velocitySense ) {
            return( false );
        } else if( motifPart.pitchBend != pitchBend ) {
            return( false );
        } else if( motifPart.cutoffMax != cutoffMax ) {
            return( false );
        } else if( motifPart.lfoRate != lfoRate ) {
            return( false );
        } else if( motifPart.lfoDepth != lfoDepth ) {
            return( false );
        } else if( motifPart.lfoDelay != lfoDelay ) {
            return( false );
        } else if( motifPart.lfoPhase != lfoPhase ) {
            return( false );
        } else if( motifPart.lfoWave != lfoWave ) {
            return( false );
        } else if( motifPart.lfoSync != lfoSync ) {
            return( false );
        } else if( motifPart.modDepth != modDepth ) {
            return( false );
        } else if( motifPart.modTarget != modTarget ) {
            return( false );
        } else if( motifPart.modSource != modSource ) {
            return( false );
        } else if( motifPart.flags != flags ) {
            return( false );
        } else if( motifPart.outputLevel != outputLevel ) {
            return( false );
        } else if( motifPart.outputPan != outputPan ) {
            return( false );
        } else if( motifPart.keyLow != keyLow ) {
            return( false );
        } else if( motifPart.keyHigh != keyHigh ) {
            return( false );
        } else if( motifPart.velocityLow != velocityLow ) {
            return( false );
        } else if( motifPart.velocityHigh != velocityHigh ) {
            return( false );
        } else if( motifPart.pitchCoarse != pitchCoarse ) {
            return( false );
        } else if( motifPart.pitchFine != pitchFine ) {
            return( false );
        } else if( motifPart.detune != detune ) {
            return( false );
        } else if( motifPart.panKeyFollow != panKeyFollow ) {
            return( false );
        } else if( motifPart.levelKeyFollow != levelKeyFollow ) {
            return( false );
        } else if( motifPart.levelCurve != levelCurve ) {
            return( false );
        } else if( motifPart.rateCurve != rateCurve ) {
            return( false );
        } else if( motifPart.mute != mute ) {
            return( false );
        } else if( motifPart.effectSend != effectSend ) {
            return( false );
        } else if( motifPart.effectType != effectType ) {
            return( false );
        } else if( motifPart.effectParam1 != effectParam1 ) {
            return( false );
        } else if( motifPart.effectParam2 != effectParam2 ) {
            return( false );
        } else if( motifPart.effectParam3 != effectParam3 ) {
            return( false );
        } else if( motifPart.effectParam4 != effectParam4 ) {
            return( false );
        } else if( motifPart.effectLevel != effectLevel ) {
            return( false );
        } else if( motifPart.effectPan != effectPan ) {
            return( false );
        } else if( motifPart.effectTone != effectTone ) {
            return( false );
        } else if( motifPart.effectTime != effectTime ) {
            return( false );
        } else if( motifPart.effectFeedback != effectFeedback ) {
            return( false );
        } else if( motifPart.reserved != reserved ) {
            return( false );
        }
        return( true );
    }

    // same-as spellings the callers use
    public final byte getBankLsb() {
        // getBankLsb, getType, getKind and getFilter all return voiceGroup. getBankMsb and
        // getPitch return bank. getProgram, getValue, getParamId, getVoiceIndex, getProgramNumber
        // and getLevel return voiceNumber.
        return( this.voiceGroup );
    }

    public final byte getType() {
        return( this.voiceGroup );
    }

    public final byte getKind() {
        return( this.voiceGroup );
    }

    public final void setType( byte voiceGroup ) {
        // Forwards to setVoiceGroup, so it sets modified. This byte overload and the int overload
        // further down write the same field.
        setVoiceGroup( voiceGroup );
    }

    public final byte getBankMsb() {
        return( this.bank );
    }

    public final byte getProgram() {
        return( this.voiceNumber );
    }

    public final byte getValue() {
        return( this.voiceNumber );
    }

    public final byte getParamId() {
        return( this.voiceNumber );
    }

    public final byte getVoiceIndex() {
        return( this.voiceNumber );
    }

    public final byte getProgramNumber() {
        return( this.voiceNumber );
    }

    public final void setValue( byte voiceNumber ) {
        setVoiceNumber( voiceNumber );
    }

    public final boolean isAssigned() {
        return( isUserWave() );
    }

    public final boolean usesUserWave() {
        return( isUserWave() );
    }

    public final boolean isLinked() {
        return( isUserWave() );
    }

    public final boolean hasParams() {
        return( isUserWave() );
    }

    public final boolean isLayerSwitchSet() {
        // The layer-switch accessors are bit 0 of flags under other names. Setting and resetting
        // call activate and deactivate, so they also set modified.
        return( isEnabled() );
    }

    public final boolean getLayerSwitch() {
        return( isEnabled() );
    }

    public final void setLayerSwitch() {
        activate();
    }

    public final void resetLayerSwitch() {
        deactivate();
    }

    // copies this part into that one
    public final void describe( MotifPart that ) {
        // Unlike the describe(MotifSynth) overload, this one returns nothing and only copies
        // fields into that.
        copyTo( that );
    }

    public final void readFrom( InputStream stream ) throws IOException {
        read( stream );
    }

    public final void writeTo( OutputStream stream ) throws IOException {
        write( stream );
    }

    public final void setNumber( byte voiceNumber ) {
        setVoiceNumber( voiceNumber );
    }

    public final void setType( int voiceGroup ) {
        // The int is narrowed to its low 8 bits, so 0x146 becomes 0x46 and 200 becomes (byte)-56,
        // which describeVoice then compares as a negative value.
        setVoiceGroup( ( byte )voiceGroup );
    }

    public final void setValue( int voiceNumber ) {
        // Uses the same narrowing as setType(int): only the low 8 bits of voiceNumber are kept.
        setVoiceNumber( ( byte )voiceNumber );
    }

    public final byte getPitch() {
        return( this.bank );
    }

    public final byte getFilter() {
        return( this.voiceGroup );
    }

    public final byte getLevel() {
        return( this.voiceNumber );
    }

    public final void setPitch( byte bank ) {
        setBank( bank );
    }

    public final void setFilter( byte voiceGroup ) {
        setVoiceGroup( voiceGroup );
    }

    public final void setLevel( byte voiceNumber ) {
        setVoiceNumber( voiceNumber );
    }

    // the part's number in its part group
    public final int getPartNumber() {
        // Returns the position in the parent collection, counted from 0, unlike getNumber below.
        return( getIndex() );
    }

    // a part's number is the program it plays (the voice looked up with the
    // bank LSB in getKind(), as BankCopier and PasteEdits read it), not its index
    @Override
    public int getNumber() {
        // A part at index 3 playing voice number 12 reports 12 here and 3 from getPartNumber.
        return( getProgram() );
    }
}
