package app.arpeggio;

/**
 * The Preset Waves of the Motif ES: their count and number format.
 * The names and categories of the preset waves are data the program's
 * sources do not hold (see the README): names answer empty and the
 * category index answers -1 (no category), as for a node without one.
 */
public final class WaveNames {
    private static final int WAVE_COUNT = 1859;

    // Number of preset waves
    public static int getWaveCount() {
        return WAVE_COUNT;
    }

    // Wave number with four digits, e.g. "0012"
    public static String formatWaveNumber(int number) {
        StringBuffer buf = new StringBuffer(10);
        // Each check adds one leading zero, so a number below 10 gets three: 5 gives "0005", 12
        // gives "0012", and 1859 stays as it is.
        if (number < 1000) {
            buf.append("0");
        }
        if (number < 100) {
            buf.append("0");
        }
        if (number < 10) {
            buf.append("0");
        }
        buf.append(number);
        return buf.toString();
    }

    // Wave name
    public static String getWaveName(int number) {
        // Both ends are accepted, 0 and WAVE_COUNT. Any other number gets an error text instead of
        // an exception.
        if (number >= 0 && number <= WAVE_COUNT) {
            return "";
        }
        return "!!! Error Wave Number out of bounds:" + number;
    }

    // Category name of the wave
    public static String getWaveCategory(int number) {
        if (number >= 0 && number <= WAVE_COUNT) {
            return "";
        }
        return "!!! Error Wave Number out of bounds:" + number;
    }

    // Category index of the wave, -1 for none
    public static int getWaveGroup(int number) {
        return -1;
    }
}
