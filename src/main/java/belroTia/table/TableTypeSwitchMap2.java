package belroTia.table;

import common.tree.TableType;

// Ordinal lookup used by switches over TableType.
final class TableTypeSwitchMap2 {
    static final int[] SWITCH_MAP = new int[TableType.values().length];

    static {
        try {
            SWITCH_MAP[TableType.VOICE_TABLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.DRUM_VOICE_TABLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.PLUGIN_VOICE_TABLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.MIXING_VOICE_TABLE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.PERFORMANCE_TABLE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.MULTI_TABLE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.PATTERN_TABLE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.SONG_TABLE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.SONG_CHAIN_TABLE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.MASTER_TABLE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.WAVE_TABLE.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.ARPEGGIO_TABLE.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.FILE_TABLE.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableType.AUTHOR_TABLE.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
