/*
 * Holds the fixed table of preset audition phrase names and answers lookups by number. A number
 * outside the table returns an error text rather than throwing. The list classes in this package
 * use getAuditionCount as their loop bound, so every number they pass to getAuditionName is in
 * range.
 */
package app.arpeggio;

/**
 * Names of the Preset Audition Phrases.
 */
public class AuditionNames {
    /**
     * Entry 0 is "Off", so the first real phrase sits at number 1; entries are grouped by their
     * two-letter prefix and the "Cd" entries come last. The position in this array is the phrase
     * number, so inserting, removing or reordering an entry shifts every later number and changes
     * what existing numbers display.
     */
    private static final String auditionNames[] = {
    "Off",
    "Ap Balld1", "Ap Balld2", "Ap Balld3", "Ap Clasic", "Ap Houze", "Ap House", "Ap Hntonk", "Ap Jazz1", "Ap Jazz2", "Ap Rock1",
    "Ba Acoust", "Ba Analog", "Ba BoomBx", "Ba Brief", "Ba Dark", "Ba Frtles", "Ba Gnarl", "Ba OldHse", "Ba R'n'B", "Ba Rock1", "Ba Rock2",
    "Ba Seq1", "Ba Seq2", "Ba Seq3", "Ba Seq4", "Ba Seq5", "Ba Slap", "Ba Smooth", "Ba Techno", "Ba Termin",
    "Br FanFr1", "Br FanFr2", "Br FanFr3", "Br Horn", "Br Sect", "Br SftEns", "Br Synth", "Br Tbone", "Br Trmpet", "Br Trpmte", "Br Tuba", "Br Tutti",
    "Co AhDnce", "Co BassLd", "Co Holidy", "Co JapnAp", "Co MGulAp", "Co MinArp", "Co PingPg", "Co Rabbit", "Co ShprAp", "Co Sorted", "Co SpcRun", "Co TitnAp", "Co VceCui", "Co VinArp", "Co WscrAp",
    "Cp Steel",
    "Dr 16bt1", "Dr 16bt2", "Dr AfroAp", "Dr Agogo", "Dr Bossa", "Dr Brush", "Dr D'n'B1", "Dr D'n'B2", "Dr D'n'B3", "Dr Dub", "Dr DubKit", "Dr Esnare", "Dr EthnAp", "Dr Funk1", "Dr Funk2", "Dr Hhop1", "Dr Hhop2", "Dr Hhop3", "Dr Hhop4", "Dr Hhop5", "Dr House", "Dr Jazz1", "Dr Jazz2", "Dr Latin1", "Dr Latin2", "Dr Latin3", "Dr Orch", "Dr Percus", "Dr R'n'B1", "Dr R'n'B2", "Dr R'n'B3", "Dr Rock1", "Dr Rock2", "Dr Rock3", "Dr Rock4", "Dr Snares", "Dr Techno", "Dr Toms", "Dr TribAp",
    "Ep Acid", "Ep Ballad", "Ep County", "Ep DXbal1", "Ep DXbal2", "Ep Dyna", "Ep IcePno", "Ep epPad", "Ep Roads", "Ep Wurly1", "Ep Wurly2",
    "Gt 12strg", "Gt Banjo", "Gt BassLd", "Gt ChsAp2", "Gt ChsAp1", "Gt ChStrt", "Gt Clean", "Gt FlkApg", "Gt FnkApg", "Gt FunkAp","Gt Grung1", "Gt Grung2", "Gt Grung3", "Gt Jazz1", "Gt Jazz2", "Gt Latin", "Gt Lead1", "Gt Lead2", "Gt Lead3", "Gt Lead4",
    "Gt Mute1", "Gt Mute2", "Gt Nylapg", "Gt RckaBl","Gt Sitar", "Gt Spank", "Gt Spansh", "Gt StrApg", "Gt Strum", "Gt TexMex", "Gt Thug", "Gt WahWah",
    "Kb Clav1", "Kb Clav2", "Kb Clav3", "Kb Comp",
    "Ld Lead1", "Ld Lead2", "Ld Lead3", "Ld Lead4", "Ld Lead5", "Ld Lead6", "Ld Lead7",
    "Me Champ1", "Me D or A", "Me EtnlAp", "Me SiamAp",
    "Or Barock", "Or Bird", "Or Bossa1", "Or Church","Or Circus","Or Funk","Or Gospl1", "Or House", "Or Jazz1", "Or Jazz2", "Or Ohpipe", "Or Pipe","Or Rock1", "Or Rock2", "Or Shufle","Or Tango",
    "Pc BaliAp", "Pc Celest", "Pc Dulcim", "Pc Glock", "Pc Harpsi", "Pc IndApg", "Pc Kalmba", "Pc Koto", "Pc Mbox1", "Pc Mbox2", "Pc Marmb1", "Pc Marmb2", "Pc Shami1", "Pc Tbell1", "Pc Tbell2", "Pc TripAp", "Pc Vibe", "Pc Xylo",
    "Pd Bronx", "Pd Chord1", "Pd Chord2", "Pd Chord3", "Pd Ethnic", "Pd FstAk1", "Pd FstAk2", "Pd FstAk3", "Pd Glass1", "Pd Glass2", "Pd Glass3", "Pd NewAge", "Pd PrcVox", "Pd Slow1", "Pd Slow2", "Pd Slow3", "Pd Swell1", "Pd Swell2", "Pd Vox1", "Pd Vox2", "Pd withMW",
    "Ph Seq1", "Ph Seq2", "Ph Seq3", "Ph Seq4", "Ph Seq5", "Ph Seq6", "Ph Seq7", "Ph Seq8", "Ph Seq9", "Ph Seq10", "Ph Seq11", "Ph Seq12",
    "Pk Harp",
    "Rd AltSax", "Rd BarSax", "Rd Clarin", "Rd Harp1", "Rd Harp2", "Rd SaxEns", "Rd SprSax",
    "Rp Shanai",
    "Sc Poly1", "Sc Poly2", "Sc Poly3", "Sc Poly4",
    "Se Amoeba", "Se Choper", "Se Frets", "Se Goa", "Se Gunsht", "Se Phone", "Se Racer", "Se S'n'H", "Se Tweet",
    "St BckGnd", "St BigEn1", "St BigEn2", "St Bigfst", "St BigStr","St BrsStr", "St Cbass1", "St Cbass2", "St Cello", "St Fiddle", "St Pizz", "St Quart1", "St Quart2", "St Sitar", "St Viola", "St Violn1", "St Violn2",
    "Ww BagPip", "Ww Bottle", "Ww Ensble", "Ww Flute1", "Ww Flute2", "Ww Flute3", "Ww Shaka1", "Ww Shaka2", "Ww Whstle",
    "Cd 1 note", "Cd maj", "Cd maj6", "Cd maj7", "Cd maj9", "Cd min", "Cd min7", "Cd 7", "Cd 7+9", "Cd 7-9", "Cd 79+11", "Cd 11", "Cd 13", "Cd dim", "Cd sus4"};

    /**
     * Plain array lookup: number 0 gives "Off", 1 gives "Ap Balld1" and 4 gives "Ap Clasic". A
     * negative number, or one equal to or above the length, gives an error text ending in that
     * number.
     */
    public static String getAuditionName(int number) {
        // The assert stops only runs with assertions enabled; without them the else branch below
        // handles the bad number.
        assert(number >= 0 && number < auditionNames.length);
        if(number >=0 && number < auditionNames.length) {
            return auditionNames[number];
        }
        else
            return "!!! Error Audition Number out of bounds:" + number;
    }

    /**
     * Counts every entry including "Off", so valid numbers run from 0 to this value minus one.
     */
    public static int getAuditionCount() {
        return auditionNames.length;
    }

}
