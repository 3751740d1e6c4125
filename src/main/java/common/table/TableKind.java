package common.table;

/**
 * The tables a document window shows, one per kind of object, each named as its
 * collection names itself (the view menus show "Show " + the name).
 */
public enum TableKind {
  VOICE_TABLE("Voices"),
  DRUM_VOICE_TABLE("Drum Voices"),
  PLUGIN_VOICE_TABLE("Plugin Voices"),
  PERFORMANCE_TABLE("Performances"),
  MULTI_TABLE("Multis"),
  MASTER_TABLE("Masters"),
  ARPEGGIO_TABLE("Arpeggios"),
  PATTERN_TABLE("Patterns"),
  SONG_TABLE("Songs"),
  SONG_CHAIN_TABLE("Song Chain"),
  MIXING_VOICE_TABLE("Mixing Voices"),
  WAVE_TABLE("Waves"),
  FILE_TABLE("Files"),
  AUTHOR_TABLE("Authors");

  private final String title;

  TableKind(String title) {
    this.title = title;
  }

  @Override
  public String toString() {
    return title;
  }
}
