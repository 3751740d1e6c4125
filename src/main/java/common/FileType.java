package common;

/**
 * The types of the files and documents the librarian handles.
 * Each type knows its file name extension (with the dot), its label and
 * its description.
 */
public enum FileType {
  /**
   * The code of a type is its ordinal (see fromCode), so new types go at the end: inserting or
   * reordering constants changes what stored codes read as.
   */
  EMPTY("", "", "Empty"),
  EXW(".exw", "EXW", "Workspace File"),
  /**
   * SYX and both Motif ES SYX types share ".syx"; the extension alone cannot tell them apart.
   */
  SYX(".syx", "SYX", "SYX (Sysex) File"),
  MOTIF_ES_SYX(".syx", "SYX", "Motif ES SYX (Sysex) File"),
  MOTIF_ES_RACK_SYX(".syx", "SYX", "Motif ES Rack SYX (Sysex) File"),
  W9E(".w9e", "W9E", "Motif ES Rack Voice Editor File"),
  W7E(".w7e", "W7E", "Motif ES Voice Editor File"),
  W7V(".w7v", "W7V", "Motif ES Voice File"),
  W7A(".w7a", "W7A", "Motif ES All File"),
  W7S(".w7s", "W7S", "Motif ES Song File"),
  W7P(".w7p", "W7P", "Motif ES Pattern File"),
  W7G(".w7g", "W7G", "Motif ES Arpeggio File"),
  W7W(".w7w", "W7W", "Motif ES Wave File"),
  // the sample files (.w8a, .w8v, .w8p, .w8s, .w8g, .w8w) beside a Motif ES file
  W8X("", "W8X", "Motif ES Sample File"),
  S7E(".s7e", "S7E", "Motif S90 Voice Editor File"),
  MOTIF_ALL("", "Motif", "Motif File"),
  MOTIF_SYNTHESIZER("", "Motif Synthesizer", "Motif Synthesizer"),
  MOTIF_SYNTHESIZER_LIBRARY("", "Motif Library", "Motif Library");

  private String extension;
  private String label;
  private String description;

  FileType(String extension, String label, String description) {
    this.extension = extension;
    this.label = label;
    this.description = description;
  }

  /**
   * @param type the file type
   * @return the file name extension of the type, with the dot ("" if it has none)
   */
  public static String getExtension(FileType type) {
    return type.extension;
  }

  /**
   * @param type the file type
   * @return the short name of the type, e.g. "W7A"
   */
  public static String getLabel(FileType type) {
    return type.label;
  }

  /**
   * @param type the file type
   * @return the description of the type, e.g. "Motif ES All File"
   */
  public static String describe(FileType type) {
    return type.description;
  }

  /**
   * @param code the code of a file type, as stored in the library (its ordinal)
   * @return the file type of the code, EMPTY if there is none
   */
  public static FileType fromCode(int code) {
    FileType[] types = values();
    // Codes outside the constants, negative ones included, read as EMPTY rather than failing.
    if (code < 0 || code >= types.length) {
      return EMPTY;
    }
    return types[code];
  }
}
