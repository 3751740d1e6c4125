/*
 * Static lookup tables between category and sub-category numbers and their short display names.
 * categoryNames and subCategoryNames are parallel arrays of 17 entries, so the sub-category labels
 * of category n are subCategoryNames[n]. Inserting or reordering an entry in one array without the
 * other misaligns every later category. The name lookups check bounds and return an error string,
 * while the index lookups and getSubCategoryNames index directly.
 */
package motif.parts;

public class CategoryNames {

    private static final String[] singleNames = new String[]{"NO ASGN"};
    private static final String[] pianoNames = new String[]{"NO ASGN", "A.PIANO", "E.PIANO", "OTHER"};
    private static final String[] claviNames = new String[]{"NO ASGN", "A.PIANO", "CLAVI", "OTHER"};
    private static final String[] electricNames = new String[]{"NO ASGN", "ELEC", "PIPE", "OTHER"};
    private static final String[] guitarNames = new String[]{"NO ASGN", "A.GTR", "E.GTR", "PLUCK"};
    private static final String[] bassNames = new String[]{"NO ASGN", "A.BASS", "E.BASS", "SYNTH"};
    private static final String[] soloNames = new String[]{"NO ASGN", "SOLO", "ENSEMBL", "SYNTH"};
    private static final String[] sectionNames = new String[]{"NO ASGN", "SOLO", "SECTION", "SYNTH"};
    private static final String[] saxNames = new String[]{"NO ASGN", "SAX/RD", "PIPE", "OTHER"};
    private static final String[] velocityNames = new String[]{"NO ASGN", "HARD", "SOFT"};
    private static final String[] brightNames = new String[]{"NO ASGN", "BRIGHT", "SOFT", "CHOIR"};
    private static final String[] touchNames = new String[]{"NO ASGN", "HARD", "SOFT"};
    private static final String[] malletNames = new String[]{"NO ASGN", "MALLET", "BELL", "PERCUSS"};
    private static final String[] drumNames = new String[]{"NO ASGN", "DRUMS", "PERCUSS", "SYNTH"};
    private static final String[] synthNames = new String[]{"NO ASGN", "SYNTH", "NATURAL"};
    private static final String[] motionNames = new String[]{"NO ASGN", "MOTION", "HIT"};
    private static final String[] splitNames = new String[]{"NO ASGN", "SPLIT", "SEQ"};
    private static final String[] categoryNames = new String[]{"--", "Ap", "Kb", "Or", "Gt", "Ba", "St", "Br", "Rp", "Ld", "Pd", "Sc", "Cp", "Dr", "Se", "Me", "Co"};
    /**
     * Entry 0 of every sub-category array is "NO ASGN", so sub-category 0 has that name in every
     * category.
     */
    private static final String[][] subCategoryNames = new String[][]{singleNames, pianoNames, claviNames, electricNames, guitarNames, bassNames, soloNames, sectionNames, saxNames, velocityNames, brightNames, touchNames, malletNames, drumNames, synthNames, motionNames, splitNames};

    public static String categoryName(int categoryNumber) {
        // The assert fires only when assertions are enabled; otherwise an out-of-range number
        // reaches the else branch and yields an error string instead of an exception. For example,
        // 1 gives "Ap" and 17 gives the error text.
        assert categoryNumber >= 0 && categoryNumber < categoryNames.length;

        if (categoryNumber >= 0 && categoryNumber < categoryNames.length) {
            return categoryNames[categoryNumber];
        } else {
            return "!!! Error Category Number out of bounds:" + categoryNumber;
        }
    }

    public static String subCategoryName(int categoryNumber, int subCategoryNumber) {
        assert categoryNumber >= 0 && categoryNumber < categoryNames.length;

        if (categoryNumber >= 0 && categoryNumber < categoryNames.length) {
            // Both numbers are range-checked: (1, 2) gives "E.PIANO", while (9, 3) is out of range
            // because velocityNames has three entries.
            if (subCategoryNumber >= 0 && subCategoryNumber < subCategoryNames[categoryNumber].length) {
                return subCategoryNames[categoryNumber][subCategoryNumber];
            } else {
                return "!!! Error SubCategory Number out of bounds:" + subCategoryNumber;
            }
        } else {
            return "!!! Error Category Number out of bounds:" + categoryNumber;
        }
    }

    public static int subCategoryCount(int categoryNumber) {
        assert categoryNumber >= 0 && categoryNumber < categoryNames.length;

        if (categoryNumber >= 0 && categoryNumber < categoryNames.length) {
            // The count includes the "NO ASGN" entry, so valid sub-category numbers run from 0 to
            // count minus 1; a bad category gives 0.
            return subCategoryNames[categoryNumber].length;
        } else {
            return 0;
        }
    }

    public static int categoryIndex(String categoryName) {
        for (int i = 0; i < categoryNames.length; i++) {
            // Matching is exact and case-sensitive, the first match wins, and -1 means no match.
            if (categoryNames[i].equals(categoryName)) {
                return i;
            }
        }
        return -1;
    }

    public static int subCategoryIndex(int categoryNumber, String subCategoryName) {
        // categoryNumber is not range-checked, so an out-of-range value throws
        // ArrayIndexOutOfBoundsException; an unknown name returns -1.
        for (int i = 0; i < subCategoryNames[categoryNumber].length; i++) {
            if (subCategoryNames[categoryNumber][i].equals(subCategoryName)) {
                return i;
            }
        }
        return -1;
    }

    public static String[] getCategoryNames() {
        // Returns the shared static array itself, so a caller's writes change the names every
        // later lookup sees.
        return categoryNames;
    }

    public static String[] getSubCategoryNames(int categoryNumber) {
        return subCategoryNames[categoryNumber];
    }

}
