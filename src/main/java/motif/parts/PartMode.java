/*
 * Lists part modes, each with an integer code from getCode. The codes 2 and 3 are each shared by
 * two constants.
 */
package motif.parts;

public enum PartMode {
    VOICE_MODE( 0 ),
    PERFORMANCE_MODE( 1 ),
    PATTERN_MODE( 2 ),
    SONG_MODE( 3 ),
    MASTER_MODE( 4 ),
    RESERVED_MODE( 2 ),
    MULTI_MODE( 3 ),
    UNKNOWN_MODE( 0x000000FE ),
    INVALID_MODE( 0xFF );
    private int code;

    private PartMode( int code ) {
        this.code = code;
    }

    public final int getCode() {
        return( code );
    }
}
