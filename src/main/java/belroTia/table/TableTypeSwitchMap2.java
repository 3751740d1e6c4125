/*
 * Maps each TableKind ordinal to a fixed case number from 1 to 14. The order is voice, drum voice,
 * plugin voice, mixing voice, performance, multi, pattern, song, song chain, master, wave,
 * arpeggio, file and author. The table is filled once, when the class is first initialized.
 */
package belroTia.table;

import common.table.TableKind;


// Ordinal lookup used by switches over TableType.
final class TableTypeSwitchMap2 {
    /**
     * Sized by the enum's constant count at run time. Any kind not assigned below keeps 0, which
     * matches none of the case numbers.
     */
    static final int[] SWITCH_MAP = new int[TableKind.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError only for that slot and the remaining slots are still filled.
        try {
            SWITCH_MAP[TableKind.VOICE_TABLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableKind.DRUM_VOICE_TABLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableKind.PLUGIN_VOICE_TABLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableKind.MIXING_VOICE_TABLE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableKind.PERFORMANCE_TABLE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableKind.MULTI_TABLE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableKind.PATTERN_TABLE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableKind.SONG_TABLE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableKind.SONG_CHAIN_TABLE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableKind.MASTER_TABLE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableKind.WAVE_TABLE.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableKind.ARPEGGIO_TABLE.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        // For example, the slot at FILE_TABLE's ordinal receives 13.
        try {
            SWITCH_MAP[TableKind.FILE_TABLE.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            SWITCH_MAP[TableKind.AUTHOR_TABLE.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
