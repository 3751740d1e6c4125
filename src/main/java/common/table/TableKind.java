package common.table;

/**
 * The tables a document window shows, one per kind of object.
 */
public enum TableKind {
  VOICE_TABLE,
  DRUM_VOICE_TABLE,
  PLUGIN_VOICE_TABLE,
  PERFORMANCE_TABLE,
  MULTI_TABLE,
  MASTER_TABLE,
  ARPEGGIO_TABLE,
  PATTERN_TABLE,
  SONG_TABLE,
  SONG_CHAIN_TABLE,
  MIXING_VOICE_TABLE,
  WAVE_TABLE,
  FILE_TABLE,
  AUTHOR_TABLE
}
