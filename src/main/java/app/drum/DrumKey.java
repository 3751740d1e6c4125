/*
 * Holds one drum key's parameters as a tree node and moves them between fields and a fixed byte
 * layout split into five sections, A to E, totalling 50 bytes. Each readSectionX pulls its fields
 * from a stream in a set order, and the matching writeSectionX emits the same fields in that same
 * order. The set*, read* and write* wrappers only pick which section runs. reset, clone and equals
 * each cover every field, and toString builds a label by mode, asking the owning MotifSynth model
 * for voice and wave names.
 */
package app.drum;

import common.NoteNames;


import app.arpeggio.VoiceNames;
import app.arpeggio.WaveNames;
import app.midi.MotifTester;
import app.voice.VoiceCollection;
import belroTia.MotifSynth;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import common.tree.Node;

	public class DrumKey extends Node
	{
		/**
		 * Transfer flavor whose representation class is DrumKey; it is static, so every key shares
		 * this one instance.
		 */
		public static final DataFlavor flavor = new DataFlavor(DrumKey.class, "Motif Drum Key");
		
		private byte enabled;
		private byte mode;
		private byte reserved0;
		private byte reserved1;
		private byte reserved2;
		private byte reserved3;
		/**
		 * Written as highByte then lowByte and read back through decodeValue with the first stream
		 * byte first; wideParam1 to wideParam4 are stored the same way.
		 */
		private int  userIndex; // stored as two bytes
		/**
		 * Together with program, this chooses the table toString looks in: bank 63 with program 8,
		 * 9 or 10 selects a user voice bank.
		 */
		private byte bank;
		private byte program;
		private byte voice;
		private byte reserved4;
		private byte reserved5;
		private byte reserved6;
		private byte reserved7;
		private byte reserved8;
		private byte reserved9;
		private byte reserved10;
		private byte reserved11;
		private byte reserved12;
		private byte reserved13;
		private byte reserved14;
		private byte reserved15;
		private byte reserved16;
		private byte reserved17;
		private byte reserved18;
		private byte reserved19;
		private byte reserved20;
		private byte reserved21;
		private byte reserved22;
		private byte reserved23;
		private byte reserved24;
		private byte reserved25;
		private byte reserved26;
		private byte reserved27;
		private int  wideParam1;
		private byte reserved28;
		private byte reserved29;
		private byte reserved30;
		private int  wideParam2;
		private byte reserved31;
		private byte reserved32;
		private int  wideParam3;
		private byte reserved33;
		private int  wideParam4;
		private byte reserved34;
		
		public DrumKey(DrumKeyCollection parent, int index) 
		{
			super(parent, index);
			// flavor is static, so this slot gets the shared class-wide instance even though it is
			// reached through this.
			this.flavors[0] = this.flavor;
		}
		
		@Override
		public final void reset()
		{			
			// Restores the inherited Node state first, then gives every field of this key a fixed
			// default, starting as enabled in mode 0.
			super.reset();
			this.enabled = 1;
			this.mode = 0;
			this.reserved0 = 0;
			this.reserved1 = 0;
			this.reserved2 = 0;
			this.reserved3 = 0;
			this.userIndex = 933;
			// 0x3f is 63, the bank value toString tests for when resolving user voices.
			this.bank = (byte) 0x3f;
			this.program = 0;
			this.voice = 0;
			this.reserved4 = 64;
			this.reserved5 = 0;
			this.reserved6 = 64;
			this.reserved7 = 36;
			this.reserved8 = 0;
			this.reserved9 = 0;
			this.reserved10 = 0;
			this.reserved11 = 0;
			this.reserved12 = 103;
			this.reserved13 = 96;
			this.reserved14 = 0;
			this.reserved15 = 0;
			this.reserved16 = 0;
			this.reserved17 = 49;
			this.reserved18 = 0;
			this.reserved19 = 0;
			this.reserved20 = 0;
			this.reserved21 = 127;
			this.reserved22 = 0;
			this.reserved23 = 0;
			this.reserved24 = 68;
			this.reserved25 = 71;
			this.reserved26 = 64;
			this.reserved27 = 0;
			this.wideParam1 = 255;
			this.reserved28 = 64;
			this.reserved29 = 18;
			this.reserved30 = 0;
			this.wideParam2 = 0;
			this.reserved31 = 5;
			this.reserved32 = 0;
			this.wideParam3 = 182;
			this.reserved33 = 64;
			this.wideParam4 = 246;
			this.reserved34 = 88;
		}	
			
			
		@Override
		public Object clone()
		{
			// Builds a new key under the same parent and index and lets copyTo fill the inherited
			// state. Every field here is then copied by value; all are primitives, so the copy
			// shares no field state with this key.
			DrumKey key = new DrumKey((DrumKeyCollection)this.parent, this.index);
			
			super.copyTo(key);
			key.enabled = this.enabled;
			key.mode = this.mode;
			key.reserved0 = this.reserved0;
			key.reserved1 = this.reserved1;
			key.reserved2 = this.reserved2;
			key.reserved3 = this.reserved3;
			key.userIndex = this.userIndex;
			key.bank = this.bank;
			key.program = this.program;
			key.voice = this.voice;
			key.reserved4 = this.reserved4;
			key.reserved5 = this.reserved5;
			key.reserved6 = this.reserved6;
			key.reserved7 = this.reserved7;
			key.reserved8 = this.reserved8;
			key.reserved9 = this.reserved9;
			key.reserved10 = this.reserved10;
			key.reserved11 = this.reserved11;
			key.reserved12 = this.reserved12;
			key.reserved13 = this.reserved13;
			key.reserved14 = this.reserved14;
			key.reserved15 = this.reserved15;
			key.reserved16 = this.reserved16;
			key.reserved17 = this.reserved17;
			key.reserved18 = this.reserved18;
			key.reserved19 = this.reserved19;
			key.reserved20 = this.reserved20;
			key.reserved21 = this.reserved21;
			key.reserved22 = this.reserved22;
			key.reserved23 = this.reserved23;
			key.reserved24 = this.reserved24;
			key.reserved25 = this.reserved25;
			key.reserved26 = this.reserved26;
			key.reserved27 = this.reserved27;
			key.wideParam1 = this.wideParam1;
			key.reserved28 = this.reserved28;
			key.reserved29 = this.reserved29;
			key.reserved30 = this.reserved30;
			key.wideParam2 = this.wideParam2;
			key.reserved31 = this.reserved31;
			key.reserved32 = this.reserved32;
			key.wideParam3 = this.wideParam3;
			key.reserved33 = this.reserved33;
			key.wideParam4 = this.wideParam4;
			key.reserved34 = this.reserved34;
			return key;
		}
		
		/**
		 * Set the sections from received data blocks.
		 */
		public final void setOscillator(byte[] data) throws IOException
		{
			// Wraps the array in a stream and reads section A: 6 single bytes, 2 for userIndex,
			// then 11 more, 19 in all. Extra bytes are ignored. If the array is short, read
			// returns -1 and the cast stores it as (byte)0xFF, with no exception.
			this.readSectionA(new ByteArrayInputStream(data));
		}
		/**
		 * Feeds the array to section B, twelve single bytes.
		 */
		public final void setAmplitude(byte[] data) throws IOException
		{
			this.readSectionB(new ByteArrayInputStream(data));
		}
		/**
		 * Feeds the array to section C, three single bytes.
		 */
		public final void setPitch(byte[] data) throws IOException
		{
			this.readSectionC(new ByteArrayInputStream(data));
		}
		/**
		 * Feeds the array to section D, eight bytes including two wide values.
		 */
		public final void setFilter(byte[] data) throws IOException
		{
			this.readSectionD(new ByteArrayInputStream(data));
		}
		/**
		 * Feeds the array to section E, eight bytes including two wide values.
		 */
		public final void setEq(byte[] data) throws IOException
		{
			this.readSectionE(new ByteArrayInputStream(data));
		}
		
		/**
		 * Field order here must stay identical to writeSectionA, because the stream carries no
		 * tags and each position alone decides which field a byte lands in.
		 */
		public final void readSectionA(InputStream soundFile) throws IOException
		{
			this.enabled = (byte) soundFile.read();
			this.mode = (byte) soundFile.read();
			this.reserved0 = (byte) soundFile.read();
			this.reserved1 = (byte) soundFile.read();
			this.reserved2 = (byte) soundFile.read();
			this.reserved3 = (byte) soundFile.read();
			// Java evaluates the two read calls left to right, so the first stream byte becomes
			// decodeValue's first argument. This matches the writer, which emits highByte before
			// lowByte.
			this.userIndex = MotifTester.decodeValue((byte) soundFile.read(), (byte) soundFile.read());
			this.bank = (byte) soundFile.read();
			this.program = (byte) soundFile.read();
			this.voice = (byte) soundFile.read();
			this.reserved4 = (byte) soundFile.read();
			this.reserved5 = (byte) soundFile.read();
			this.reserved6 = (byte) soundFile.read();
			this.reserved7 = (byte) soundFile.read();
			this.reserved8 = (byte) soundFile.read();
			this.reserved9 = (byte) soundFile.read();
			this.reserved10 = (byte) soundFile.read();
			this.reserved11 = (byte) soundFile.read();
		}
		public final void writeSectionA(OutputStream soundFile)throws IOException 
		{
			// OutputStream.write keeps only the low 8 bits of its int argument, so each byte
			// field, negative ones included, goes out as the byte it holds.
			soundFile.write(this.enabled);
			soundFile.write(this.mode);
			soundFile.write(this.reserved0);
			soundFile.write(this.reserved1);
			soundFile.write(this.reserved2);
			soundFile.write(this.reserved3);
			soundFile.write(MotifTester.highByte(this.userIndex));
			soundFile.write(MotifTester.lowByte(this.userIndex));
			soundFile.write(this.bank);
			soundFile.write(this.program);
			soundFile.write(this.voice);
			soundFile.write(this.reserved4);
			soundFile.write(this.reserved5);
			soundFile.write(this.reserved6);
			soundFile.write(this.reserved7);
			soundFile.write(this.reserved8);
			soundFile.write(this.reserved9);
			soundFile.write(this.reserved10);
			soundFile.write(this.reserved11);
		}
		public final void readSectionB(InputStream soundFile) throws IOException
		{
			// Section B holds only single bytes, reserved12 to reserved23, with no wide values.
			this.reserved12 = (byte) soundFile.read();
			this.reserved13 = (byte) soundFile.read();
			this.reserved14 = (byte) soundFile.read();
			this.reserved15 = (byte) soundFile.read();
			this.reserved16 = (byte) soundFile.read();
			this.reserved17 = (byte) soundFile.read();
			this.reserved18 = (byte) soundFile.read();
			this.reserved19 = (byte) soundFile.read();
			this.reserved20 = (byte) soundFile.read();
			this.reserved21 = (byte) soundFile.read();
			this.reserved22 = (byte) soundFile.read();
			this.reserved23 = (byte) soundFile.read();
		}
		public final void writeSectionB(OutputStream soundFile) throws IOException 
		{
			soundFile.write(this.reserved12);
			soundFile.write(this.reserved13);
			soundFile.write(this.reserved14);
			soundFile.write(this.reserved15);
			soundFile.write(this.reserved16);
			soundFile.write(this.reserved17);
			soundFile.write(this.reserved18);
			soundFile.write(this.reserved19);
			soundFile.write(this.reserved20);
			soundFile.write(this.reserved21);
			soundFile.write(this.reserved22);
			soundFile.write(this.reserved23);
		}
		public final void readSectionC(InputStream soundFile) throws IOException
		{
			// Section C is the three bytes reserved24 to reserved26.
			this.reserved24 = (byte) soundFile.read();
			this.reserved25 = (byte) soundFile.read();
			this.reserved26 = (byte) soundFile.read();
		}
		public final void writeSectionC(OutputStream soundFile) throws IOException 
		{
			soundFile.write(this.reserved24);
			soundFile.write(this.reserved25);
			soundFile.write(this.reserved26);
		}
		public final void readSectionD(InputStream soundFile) throws IOException 
		{
			// Section D layout: one byte, wideParam1 as two bytes, three single bytes, then
			// wideParam2 as two bytes, 8 bytes in total.
			this.reserved27 = (byte) soundFile.read();
			this.wideParam1 = MotifTester.decodeValue((byte) soundFile.read(), (byte) soundFile.read());
			this.reserved28 = (byte) soundFile.read();
			this.reserved29 = (byte) soundFile.read();
			this.reserved30 = (byte) soundFile.read();
			this.wideParam2 = MotifTester.decodeValue((byte) soundFile.read(), (byte) soundFile.read());
		}
		public final void writeSectionD(OutputStream soundFile) throws IOException 
		{
			// Must mirror readSectionD byte for byte, with each wide value going out high byte
			// first.
			soundFile.write(this.reserved27);
			soundFile.write(MotifTester.highByte(this.wideParam1));
			soundFile.write(MotifTester.lowByte(this.wideParam1));
			soundFile.write(this.reserved28);
			soundFile.write(this.reserved29);
			soundFile.write(this.reserved30);
			soundFile.write(MotifTester.highByte(this.wideParam2));
			soundFile.write(MotifTester.lowByte(this.wideParam2));
		}
		public final void readSectionE(InputStream soundFile) throws IOException 
		{
			// Section E layout: two single bytes, wideParam3 as two bytes, one byte, wideParam4 as
			// two bytes, then one byte, 8 bytes in total.
			this.reserved31 = (byte) soundFile.read();
			this.reserved32 = (byte) soundFile.read();
			this.wideParam3 = MotifTester.decodeValue((byte) soundFile.read(), (byte) soundFile.read());
			this.reserved33 = (byte) soundFile.read();
			this.wideParam4 = MotifTester.decodeValue((byte) soundFile.read(), (byte) soundFile.read());
			this.reserved34 = (byte) soundFile.read();
		}
		public final void writeSectionE(OutputStream soundFile) throws IOException 
		{
			// Must mirror readSectionE exactly, or later sections in the same stream would be read
			// from shifted positions.
			soundFile.write(this.reserved31);
			soundFile.write(this.reserved32);
			soundFile.write(MotifTester.highByte(this.wideParam3));
			soundFile.write(MotifTester.lowByte(this.wideParam3));
			soundFile.write(this.reserved33);
			soundFile.write(MotifTester.highByte(this.wideParam4));
			soundFile.write(MotifTester.lowByte(this.wideParam4));
			soundFile.write(this.reserved34);
		}
		
		@Override
		public final String getTypeName() 
		{
			return "Drum Key";
		}
		public final boolean isEnabled()
		{
			// Any nonzero value counts as enabled, including the -1 a short read leaves behind.
			if ( this.enabled == 0 ) return false;
			return true;
		}
		@Override
		public String toString() 
		{
			String key = "";
			
			// Every label starts with a note name; the part after the colon depends on mode.
			if ( this.isEnabled() )
			{
				if ( this.mode == 0 )
				{
					// Mode 0 shows userIndex as a wave number and name, and the note is index +
					// 24, so key 0 is labelled with note 24.
					key = NoteNames.noteName(this.index + 24) + ": " + WaveNames.formatWaveNumber(this.userIndex) + " " + WaveNames.getWaveName(this.userIndex);
				}
				else if ( this.mode == 1 )
				{
					// Mode 1 reads voice data from the model, so it expects getModel to return a
					// MotifSynth.
					MotifSynth motifSynth = (MotifSynth)this.getModel();
					StringBuffer b = new StringBuffer(50);
					
					b.append(NoteNames.noteName(this.index+24) + ": ");
					// Bank 63 with program 8, 9 or 10 selects user voice bank program - 8. For
					// example, program 9 with voice 5 shows entry 5 of bank 1 in the model's voice
					// collection.
					if ( this.bank == 63 && ( this.program == 8 || this.program == 9 || this.program == 10 ) )
					{
						VoiceCollection collection = motifSynth.getVoices();
					
						b.append(" Voice: " + collection.getVoiceByBank(this.program - 8, this.voice).getDisplayName() + "  " + collection.getVoiceByBank(this.program - 8, this.voice).getCategoryName() + ": " + collection.getVoiceByBank(this.program - 8, this.voice).getName());
					}
					else if (this.program == 16)
					{
						// Program 16 looks the voice up in the preset table at bank 0, program 0,
						// whatever value bank holds.
						b.append(" Preset Voice: " + VoiceNames.getVoiceCode(0, 0, this.voice) + "  " + VoiceNames.getVoiceCategory(0, 0, this.voice) + ": " + VoiceNames.getVoiceName(0, 0, this.voice));
					}
					else
					{
						// Every other bank and program pair is passed straight to the preset name
						// tables with the stored voice.
						b.append(" Preset Voice: " + VoiceNames.getVoiceCode(this.bank, this.program, this.voice) + "  " + VoiceNames.getVoiceCategory(this.bank, this.program, this.voice) + ": " + VoiceNames.getVoiceName(this.bank, this.program, this.voice));
					}					
					key = b.toString();
				}
				else
				{
					// Any mode other than 0 or 1, user mode 2 included, lands here and displays
					// userIndex + 1, so userIndex 0 shows as wave 1.
					key = NoteNames.noteName((this.index + 24)) + ": User " + WaveNames.formatWaveNumber(this.userIndex + 1);
					// The wave name is appended only when the model has waves; getWave receives
					// the unshifted userIndex.
					if ( ((MotifSynth)this.getModel()).hasWaves() )
					{
						key = key + " " + ((MotifSynth) this.getModel()).getWave(this.userIndex).getName();
					}
				}
			}
			else
			{
				// A disabled key shows the note for the raw index, without the +24 used above,
				// followed by a dash placeholder.
				key = NoteNames.noteName(this.index) + ": ----";
			}
			
			return key;
		}
		/**
		 * The MIDI note number of this key (the first key is C0).
		 */
		public final int getNote()
		{
			// Uses the same +24 offset as toString, so index 0 gives 24 and index 60 gives 84.
			return this.index + 24;
		}
		public final int getUserIndex()
		{
			return this.userIndex;
		}
		public final void setUserIndex(int userIndex)
		{
			// Kept as a full int with no range check, although the writers emit only two bytes for
			// it.
			this.userIndex = userIndex;
			this.modified = true;
		}
		@Override
		public final boolean hasData() 
		{
			// Always true, since every key carries its full 50-byte parameter block.
			return true;
		}
		public final boolean isUserMode()
		{
			// Only mode 2 counts; toString shows this mode in its final branch, together with any
			// other mode besides 0 and 1.
			if ( this.mode == 2 )
				return true;
			else
				return false;
		}
		public final byte getMode()
		{
			return this.mode;
		}
		public final void setMode(byte mode)
		{
			// Changes only mode; the modified flag is left as it was, unlike in the bank, program,
			// voice and userIndex setters.
			this.mode = mode;
		}

		public final byte getProgram() 
		{
			return program;
		}

		public final void setProgram(byte program) 
		{
			this.program = program;
			this.modified = true;
		}

		public final byte getBank() 
		{
			return bank;
		}

		public final void setBank(byte bank) 
		{
			this.bank = bank;
			this.modified = true;
		}

		public final byte getVoice() 
		{
			return voice;
		}

		public final void setVoice(byte voice) 
		{
			this.voice = voice;
			this.modified = true;
		}

		@Override
		public boolean equals(Object obj) 
		{
			// The base Node comparison runs first. After it, obj is cast to DrumKey and every
			// field, reserved bytes and wide values included, is compared, returning false at the
			// first difference.
			if ( !super.equals(obj) )
				return false;
		
			DrumKey key = (DrumKey) obj;
			
			if ( key.enabled != this.enabled )
				return false;
			if ( key.mode != this.mode )
				return false;
			if ( key.reserved0 != this.reserved0 )
				return false;
			if ( key.reserved1 != this.reserved1 )
				return false;
			if ( key.reserved2 != this.reserved2 )
				return false;
			if ( key.reserved3 != this.reserved3 )
				return false;
			if ( key.userIndex != this.userIndex )
				return false;
			if ( key.bank != this.bank )
				return false;
			if ( key.program != this.program )
				return false;
			if ( key.voice != this.voice )
				return false;
			if ( key.reserved4 != this.reserved4 )
				return false;
			if ( key.reserved5 != this.reserved5 )
				return false;
			if ( key.reserved6 != this.reserved6 )
				return false;
			if ( key.reserved7 != this.reserved7 )
				return false;
			if ( key.reserved8 != this.reserved8 )
				return false;
			if ( key.reserved9 != this.reserved9 )
				return false;
			if ( key.reserved10 != this.reserved10 )
				return false;
			if ( key.reserved11 != this.reserved11 )
				return false;
			if ( key.reserved12 != this.reserved12 )
				return false;
			if ( key.reserved13 != this.reserved13 )
				return false;
			if ( key.reserved14 != this.reserved14 )
				return false;
			if ( key.reserved15 != this.reserved15 )
				return false;
			if ( key.reserved16 != this.reserved16 )
				return false;
			if ( key.reserved17 != this.reserved17 )
				return false;
			if ( key.reserved18 != this.reserved18 )
				return false;
			if ( key.reserved19 != this.reserved19 )
				return false;			
			if ( key.reserved20 != this.reserved20 )
				return false;
			if ( key.reserved21 != this.reserved21 )
				return false;
			if ( key.reserved22 != this.reserved22 )
				return false;
			if ( key.reserved23 != this.reserved23 )
				return false;
			if ( key.reserved24 != this.reserved24 )
				return false;
			if ( key.reserved25 != this.reserved25 )
				return false;
			if ( key.reserved26 != this.reserved26 )
				return false;
			if ( key.reserved27 != this.reserved27 )
				return false;
			if ( key.wideParam1 != this.wideParam1 )
				return false;
			if ( key.reserved28 != this.reserved28 )
				return false;
			if ( key.reserved29 != this.reserved29 )
				return false;						
			if ( key.reserved30 != this.reserved30 )
				return false;
			if ( key.wideParam2 != this.wideParam2 )
				return false;
			if ( key.reserved31 != this.reserved31 )
				return false;
			if ( key.reserved32 != this.reserved32 )
				return false;
			if ( key.wideParam3 != this.wideParam3 )
				return false;
			if ( key.reserved33 != this.reserved33 )
				return false;
			if ( key.wideParam4 != this.wideParam4 )
				return false;			
			if ( key.reserved34 != this.reserved34 )
				return false;
			
			return true;
		}

		// The spellings the file readers and writers (app.bin) use for the
		// sections above: a DDVC key holds sections A to E in this order.

		public final void writeOscillator(OutputStream soundFile) throws IOException
		{
			// Oscillator maps to section A, the same section setOscillator reads.
			this.writeSectionA(soundFile);
		}
		public final void readOscillator(InputStream soundFile) throws IOException
		{
			this.readSectionA(soundFile);
		}

		public final void writePitch(OutputStream soundFile) throws IOException
		{
			// writePitch and readPitch use section B, whereas setPitch reads section C.
			this.writeSectionB(soundFile);
		}
		public final void readPitch(InputStream soundFile) throws IOException
		{
			this.readSectionB(soundFile);
		}

		public final void writeFilter(OutputStream soundFile) throws IOException
		{
			// writeFilter and readFilter use section C, whereas setFilter reads section D.
			this.writeSectionC(soundFile);
		}
		public final void readFilter(InputStream soundFile) throws IOException
		{
			this.readSectionC(soundFile);
		}

		public final void writeAmplitude(OutputStream soundFile) throws IOException
		{
			// writeAmplitude and readAmplitude use section D, whereas setAmplitude reads section
			// B.
			this.writeSectionD(soundFile);
		}
		public final void readAmplitude(InputStream soundFile) throws IOException
		{
			this.readSectionD(soundFile);
		}

		public final void writeEq(OutputStream soundFile) throws IOException
		{
			// Eq maps to section E, the same section setEq reads.
			this.writeSectionE(soundFile);
		}
		public final void readEq(InputStream soundFile) throws IOException
		{
			this.readSectionE(soundFile);
		}
	

		/**
		* The key number (its index): the key of its wave in the reference table.
		*/
		public final int getSlot()
		{
		    // Returns the node index unchanged, without the +24 offset that getNote adds.
		    return index;
		}

		/**
		* The voice a key in voice mode plays (looked up with the bank in
		* getKind(), as BankCopier reads it), not the key's index.
		*/
		@Override
		public int getNumber()
		{
		    // The voice byte is widened with its sign, so a stored byte from 0x80 to 0xFF comes
		    // back as a negative int.
		    return getVoice();
		}
}
