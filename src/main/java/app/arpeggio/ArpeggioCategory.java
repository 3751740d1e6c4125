/*
 * Maps arpeggio category numbers 0 to 17 to short category names and back, using one fixed table.
 */
package app.arpeggio;

public class ArpeggioCategory {
    private static final String categoryNames[] =
    {"Seq", "ChSq", "HySq", "ApKb", "Orgn", "GtPl", "GtKM", "Bass", "BaKM",
     "Strn", "Bras", "RdPp", "Lead", "PdMe", "CPrc", "DrPc", "Comb", "Cntr"};

    public static String getCategory(int group) {
        // Without assertions enabled, a bad number yields an error text, not an exception.
        assert(group >= 0 && group < categoryNames.length);
        if(group >=0 && group < categoryNames.length) {
            return categoryNames[group];
        }
        else
            return "!!! Error Arpeggio Category out of bounds:" + group;
    }

    public static String[] getCategoryNames() {
        // Hands out the table itself, not a copy, so callers must not write to it.
        return categoryNames;
    }

    public static int indexOfCategory(String category) {
        for(int i=0; i < categoryNames.length; i++)
            if(categoryNames[i].equals(category))
                return i;

        return -1;
    }
}
