package common;

/**
 * The names of the MIDI notes, as the Motif shows them: note 0 is C-2,
 * note 60 is C3 and note 127 is G8.
 */
public final class NoteNames {

  private static final String[] NAMES = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };

  private NoteNames() {
  }

  /**
   * @param note the MIDI note number (0..127)
   * @return the name of the note with its octave, e.g. "C#3"
   */
  public static String noteName(int note) {
    // The octave is note / 12 - 2, so note 61 is NAMES[61 % 12] = "C#" in octave 5 - 2 = 3, giving
    // "C#3".
    return NAMES[note % 12] + (note / 12 - 2);
  }
}
