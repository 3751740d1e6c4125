/*
 * Maps model codes 4 to 7 to the four ES models; the constructor ignores its argument, so only
 * fromCode ties codes to constants.
 */
package motif.parts;

public enum MotifEsModel {
    MOTIF_ES_6(4),
    MOTIF_ES_7(5),
    MOTIF_ES_8(6),
    MOTIF_ES_RACK(7);

    MotifEsModel(int code) {}

    public static MotifEsModel fromCode(int code) {
        switch (code) {
            case 4: return MOTIF_ES_6;
            case 5: return MOTIF_ES_7;
            case 6: return MOTIF_ES_8;
            case 7: return MOTIF_ES_RACK;
            // Any other code falls back to MOTIF_ES_6.
            default: return MOTIF_ES_6;
        }
    }

    public static MotifEsModel fromSetting(int code) {
        return fromCode(code);
    }
}
