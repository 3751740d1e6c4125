/*
 * Maps a controller destination number to a short display name through a fixed table of 69
 * entries, valid indices 0 to 68. Index 0 is "-------" and 1 is "Volume". Indices 4 to 19 run from
 * "INS1-P1" to "INS1P16" and 20 to 35 hold the INS2 set, and the rest cover the remaining named
 * settings up to "HPF-Frq" at 68.
 */
package app.voice;

public class ControllerDestination {
	/**
	 * Position in the array is the destination number, so entries must not be reordered or
	 * removed.
	 */
	private static final String[] destinationNames= new String[]{
																"-------",
																"Volume",
																"RevSend",
																"ChoSend",
																"INS1-P1",
																"INS1-P2",
																"INS1-P3",
																"INS1-P4",
																"INS1-P5",
																"INS1-P6",
																"INS1-P7",
																"INS1-P8",
																"INS1-P9",
																"INS1P10",
																"INS1P11",
																"INS1P12",
																"INS1P13",
																"INS1P14",
																"INS1P15",
																"INS1P16",
																"INS2-P1",
																"INS2-P2",
																"INS2-P3",
																"INS2-P4",
																"INS2-P5",
																"INS2-P6",
																"INS2-P7",
																"INS2-P8",
																"INS2-P9",
																"INS2P10",
																"INS2P11",
																"INS2P12",
																"INS2P13",
																"INS2P14",
																"INS2P15",
																"INS2P16",
																"CLFOSpd",
																"CLFO-D1",
																"CLFO-D2",
																"CLFO-D3",
																"PorTime",
																"ELM-Lvl",
																"ELM-Pan",
																"ELM-Dly",
																"ELFOSpd",
																"ELFO-PM",
																"ELFO-AM",
																"ELFO-FM",
																"PCH-Crs",
																"PCH-Fin",
																"PEG-Dpt",
																"PEG-Hld",
																"PEG-Atk",
																"PEG-D1",
																"PEG-D2",
																"PEG-Rel",
																"AEG-Atk",
																"AEG-D1",
																"AEG-D2",
																"AEG-Rel",
																"FEG-Dpt",
																"FEG-Hld",
																"FEG-Atk",
																"FEG-D1",
																"FEG-D2",
																"FEG-Rel",
																"FLT-Frq",
																"FLT-Rez",
																"HPF-Frq"
															};

	public static String getName(int pIndex) {
		// The assert only runs when assertions are enabled; without them the branch below handles
		// bad indices.
		assert (pIndex >= 0) && (pIndex < destinationNames.length);

		String result;

		// Example: 2 returns "RevSend"; 69 or -1 returns the error text with the number appended
		// instead of throwing.
		if ( (pIndex >= 0) && (pIndex < destinationNames.length)) {
			result= destinationNames[pIndex];
		} else {
			result= "!!! Error Controller destination out of bounds: " + pIndex;
		}

		return result;
	}
}
