/*
 * Maps a controller source number to a display name through a 13-entry table, indices 0 to 12;
 * numbers 0x03, 0x08 and 0x09 give "AT", "AS1" and "AS2", as VoiceControllers sets them.
 */
package app.voice;

public class ControllerSource {
	private static final String[] sourceNames = new String[] {
      														"PB",
      														"MW",
      														"--",
      														"AT",
      														"FC",
      														"FS",
      														"RB",
      														"BC",
      														"AS1",
      														"AS2",
      														"--",
      														"--",
      														"FC2"
      													};

	public static String getName(int pIndex) {
		assert (pIndex >= 0) && (pIndex < sourceNames.length);

		String result;

		// Out-of-range numbers return error text rather than throwing.
		if ( (pIndex >= 0) && (pIndex < sourceNames.length)) {
			result= sourceNames[pIndex];
		} else {
            result= "!!! Error Controller source out of bounds: " + pIndex;
		}

		return result;
	}
}
