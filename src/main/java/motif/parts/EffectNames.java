/*
 * Turns a packed effect type number into a display name for the effect units. effectName splits
 * the number into a high byte and a low byte. The high byte picks one of fifteen category tables,
 * and zero means no effect at all. lookupName then matches the low byte against that table's
 * variation numbers by a linear scan. Unknown values never throw: a bad high byte and a bad low
 * byte each yield their own error string, so the displayed name shows which part was unknown.
 */
package motif.parts;

public final class EffectNames {
	/**
	 * Each row pairs an Integer variation number with its name, and lookupName casts both, so a
	 * row of any other shape would throw ClassCastException. Rows need not be in numeric order, as
	 * the trailing 2, 19, 49 entries show.
	 */
	private static final Object[][] reverbNames = {{0, "Hall 1"}, {1, "Hall 2"}, {16, "Room 1"}, {17, "Room 2"}, {18, "Room 3"}, {32, "Stage 1"}, {33, "Stage 2"}, {48, "Plate"}, {64, "White Room"}, {65, "Tunnel"}, {66, "Basement"}, {67, "Canyon"}, {2, "R3 Hall"}, {19, "R3 Room"}, {49, "R3 Plate"}, {8, "Large Hall"}, {9, "Medium Hall"}, {24, "Warm Room"}, {25, "Woody Room"}, {56, "Rich Plate"}};
	private static final Object[][] delayNames = {{0, "Delay L,C,R"}, {16, "Delay L,R"}, {24, "Delay L,R St"}, {32, "Echo"}, {48, "Cross Delay"}, {64, "Ctrl Delay 1"}, {72, "Ctrl Delay 2"}, {80, "TempDelay 1"}, {88, "TempDelay 2"}, {96, "TempoCrosDly"}};
	private static final Object[][] reflectionNames = {{0, "Early Ref 1"}, {1, "Early Ref 2"}, {16, "Gate Reverb"}, {32, "Reverse Gate"}};
	private static final Object[][] karaokeNames = {{0, "Karaoke 1"}, {1, "Karaoke 2"}, {2, "Karaoke 3"}};
	private static final Object[][] chorusNames = {{0, "Chorus 1"}, {1, "Chorus 2"}, {2, "Chorus 3"}, {8, "Chorus 4"}, {9, "Chorus 5"}, {16, "Celeste 1"}, {17, "Celeste 2"}, {18, "Celeste 3"}, {24, "Celeste 4"}, {32, "Symphonic"}, {48, "Ensemble"}};
	private static final Object[][] flangerNames = {{0, "Flanger 1"}, {1, "Flanger 2"}, {8, "Flanger 3"}, {16, "V-Flanger"}, {32, "VntgFlanger1"}, {33, "VntgFlanger2"}, {34, "VntgFlanger3"}, {80, "TempoFlanger"}, {96, "DynamFlanger"}};
	private static final Object[][] phaserNames = {{0, "Phaser 1"}, {8, "Phaser 2"}, {32, "VntgPhsr1 St"}, {33, "VntgPhsr2 St"}, {48, "VntgPhsr1 Mn"}, {49, "VntgPhsr2 Mn"}, {80, "TempoPhaser"}, {96, "DynamPhaser"}};
	private static final Object[][] tremoloNames = {{0, "Tremolo"}, {16, "Auto Pan"}, {17, "Auto Pan 2"}, {80, "Rotary SP 1"}, {81, "Dist+RotSp1"}, {82, "Odrv+RotSp1"}, {83, "Amp +RotSp1"}, {96, "Rotary Sp"}, {97, "Dist+RotSp2"}, {98, "Odrv+RotSp2"}, {99, "Amp +RotSp2"}, {112, "Dual RotSp 1"}, {113, "Dual RotSp 2"}, {114, "Dual RotSp 3"}};
	private static final Object[][] distortionNames = {{0, "Distortion"}, {1, "Comp + Dist"}, {16, "V-Distortion"}, {32, "Overdrive"}, {48, "AmpSimulator"}, {49, "AmpSim 2"}, {64, "Dist + Delay"}, {65, "Odrv + Delay"}};
	private static final Object[][] compressorNames = {{0, "Compressor"}, {32, "Noise Gate"}, {64, "Cmp+Dist+Dly"}, {65, "Cmp+Odrv+Dly"}, {80, "MltBndComp 1"}, {81, "MltBndComp 2"}};
	private static final Object[][] pitchNames = {{0, "PitchChange1"}, {1, "PitchChange2"}};
	/**
	 * The lookup does not depend on order, so 32 and 33 may stand before 16 here.
	 */
	private static final Object[][] wahNames = {{0, "Auto Wah"}, {1, "A.Wah+Dist"}, {2, "A.Wah+Odrv"}, {32, "Vntg A.Wah1"}, {33, "Vntg A.Wah2"}, {16, "Touch Wah"}, {17, "T.Wah+Dist"}, {18, "T.Wah+Odrv"}, {48, "Vntg T.Wah1"}, {49, "Vntg T.Wah2"}, {64, "Wah+Dist+Dly"}, {65, "Wah+Odrv+Dly"}};
	private static final Object[][] lofiNames = {{0, "Lo-Fi"}, {16, "LoResolution"}, {32, "Noisy"}, {48, "Attack LoFi"}, {80, "D.Turntable"}};
	private static final Object[][] scratchNames = {{0, "D.Scratch"}, {16, "Auto Synth"}, {32, "Tech Mod"}, {48, "Jump"}, {64, "Isolator"}, {80, "Slice"}};
	private static final Object[][] filterNames = {{0, "3 Band EQ"}, {1, "2 Band EQ"}, {16, "Enhancer"}, {32, "Voice Cancel"}, {48, "Ambience"}, {64, "Talking Mod"}, {80, "Beat Change"}, {112, "Ring Mod"}, {113, "DynamRingMod"}, {120, "DynamFilter"}};

	/**
	 * Returns the name of the first row whose number equals the low byte, so a number listed twice
	 * would never reach its later row. No match falls through to the low-byte error string.
	 */
	private static String lookupName(Object[][] names, int number) {
		for (int i = 0; i < names.length; i++) {
			if (((Integer)names[i][0]).intValue() == number) return (String)names[i][1];
		}
		return "-- LSB Error --";
	}

	// The high byte selects the effect category, the low byte the variation within it.
	public static String effectName(int number) {
		// Shifting and masking keeps both parts in 0..255 even for negative or wider inputs. For
		// example, 584 is 0x0248, so msb is 2 and lsb is 0x48 = 72; that selects the delay table
		// and returns "Ctrl Delay 2".
		int msb = (number >> 8) & 0xFF;
		int lsb = number & 0xFF;

		switch (msb) {
			// A zero high byte means no effect whatever the low byte is, so no table is searched.
			case 0:  return "No Effect";
			case 1:  return lookupName (reverbNames, lsb);
			case 2:  return lookupName (delayNames, lsb);
			case 3:  return lookupName (reflectionNames, lsb);
			case 4:  return lookupName (karaokeNames, lsb);
			case 5:  return lookupName (chorusNames, lsb);
			case 6:  return lookupName (flangerNames, lsb);
			case 7:  return lookupName (phaserNames, lsb);
			case 8:  return lookupName (tremoloNames, lsb);
			case 9:  return lookupName (distortionNames, lsb);
			case 10: return lookupName (compressorNames, lsb);
			case 11: return lookupName (pitchNames, lsb);
			case 12: return lookupName (wahNames, lsb);
			case 13: return lookupName (lofiNames, lsb);
			case 14: return lookupName (scratchNames, lsb);
			case 15: return lookupName (filterNames, lsb);
			// High bytes from 16 to 255 have no table and report the high-byte error string
			// instead of the low-byte one.
			default: return "-- MSB Error -- ";
		}
	}
}
