/*
 * Maps a bank-select pair and a program number to a voice's display name, its two-letter category
 * code, a printable position code and a category index, all read from static tables held in this
 * class. getVoiceName and getVoiceCategory share one dispatch. bankMsb 0, 63 and 127 each pick a
 * table, and for 63 the bankLsb values 0 to 5 or 32 pick one of seven more; the program number is
 * then used as the row index. getVoiceCode repeats the same dispatch to build a prefix and then
 * formats the program number. indexOfVoice passes getVoiceCategory's result to
 * CategoryNames.categoryIndex. None of the shown code writes to the tables after initialisation,
 * so the methods need no call order and share no changing state.
 */
package app.arpeggio;

import motif.parts.CategoryNames;


// Program name array class

public final class VoiceNames {

    // Preset bank 0
    private static final String[][] PRESET_BANK_0 = {
        {"Full Grand",  "Ap", "A PIANO"},   //00
        {"BriteGrand",  "Ap", "A PIANO"},   //01
        {"Dark Grand",  "Ap", "A PIANO"},   //02
        {"RomanticPf",  "Ap", "A PIANO"},   //03
        {"Glasgow",     "Ap", "A PIANO"},   //04
        {"Mono Grand",  "Ap", "A PIANO"},   //05
        {"Tacky",       "Ap", "A PIANO"},   //06
        {"Ragtime",     "Ap", "A PIANO"},   //07
        {"Aggressive",  "Ap", "A PIANO"},   //08
        {"HousePiano",  "Ap", "A PIANO"},   //09
        {"Home Piano",  "Ap", "A PIANO"},   //10
        {"Old Blues",   "Ap", "A PIANO"},   //11
        {"1968",        "Ap", "A PIANO"},   //12
        {"Mono Comp",   "Ap", "A PIANO"},   //13
        {"78rpmPiano",  "Ap", "A PIANO"},   //14
        {"BalladKey",   "Ap", "OTHER"},     //15
        {"80s Layer",   "Ap", "OTHER"},     //16
        {"BaladStack",  "Ap", "OTHER"},     //17
        {"PianoBack",   "Ap", "OTHER"},     //18
        {"Piano&Strg",  "Ap", "OTHER"},     //19
        {"Piano&Ooh",   "Ap", "OTHER"},     //20
        {"HardCP80",    "Ap", "E GRAND"},   //21
        {"CP80&EP",     "Kb", "E.PIANO"},   //22
        {"Yama EP's",   "Kb", "E.PIANO"},   //23
        {"DynoStrait",  "Kb", "E.PIANO"},   //24
        {"ChorusDyno",  "Kb", "E.PIANO"},   //25
        {"ChorusHard",  "Kb", "E.PIANO"},   //26
        {"80th Boost",  "Kb", "E.PIANO"},   //27
        {"R&B Soft",    "Kb", "E.PIANO"},   //28
        {"Neo Soul",    "Kb", "E.PIANO"},   //29
        {"HrdVintage",  "Kb", "E.PIANO"},   //30
        {"Phaser Vin",  "Kb", "E.PIANO"},   //31
        {"1983",        "Kb", "E.PIANO"},   //32
        {"Soft Case",   "Kb", "E.PIANO"},   //33
        {"Early 70's",  "Kb", "E.PIANO"},   //34
        {"Vintage'74",  "Kb", "E.PIANO"},   //35
        {"Sweetness",   "Kb", "E.PIANO"},   //36
        {"VintagFase",  "Kb", "E.PIANO"},   //37
        {"Max Tine",    "Kb", "E.PIANO"},   //38
        {"Early Fusn",  "Kb", "E.PIANO"},   //39
        {"VintagCase",  "Kb", "E.PIANO"},   //40
        {"Contempo",    "Kb", "E.PIANO"},   //41
        {"Mr. Klank",   "Kb", "E.PIANO"},   //42
        {"E.PianoPad",  "Kb", "OTHER"},     //43
        {"BellChorus",  "Kb", "E.PIANO"},   //44
        {"FM E.Piano",  "Kb", "E.PIANO"},   //45
        {"BalladEP",    "Kb", "E.PIANO"},   //46
        {"SparkleTin",  "Kb", "E.PIANO"},   //47
        {"TX802",       "Kb", "E.PIANO"},   //48
        {"Bell DX",     "Kb", "E.PIANO"},   //49
        {"Dark DX",     "Kb", "E.PIANO"},   //50
        {"Beauty DX",   "Kb", "E.PIANO"},   //51
        {"GS Tines",    "Kb", "E.PIANO"},   //52
        {"AnaPiano",    "Kb", "E.PIANO"},   //53
        {"AhrAmI",      "Kb", "E.PIANO"},   //54
        {"Tine EP",     "Kb", "E.PIANO"},   //55
        {"Analog EP",   "Kb", "E.PIANO"},   //56
        {"WurliTrem",   "Kb", "E.PIANO"},   //57
        {"WurliAmped",  "Kb", "E.PIANO"},   //58
        {"Wurlix",      "Kb", "E.PIANO"},   //59
        {"Vintg Clav",  "Kb", "CLAVI"},     //60
        {"SuperClavi",  "Kb", "CLAVI"},     //61
        {"StereoClav",  "Kb", "CLAVI"},     //62
        {"HollowClav",  "Kb", "CLAVI"},     //63
        {"Nu Phasing",  "Kb", "CLAVI"},     //64
        {"PulseClavi",  "Kb", "CLAVI"},     //65
        {"TouchClavi",  "Kb", "CLAVI"},     //66
        {"Marimbell1",  "Cp", "MALLET"},    //67
        {"Marimbell2",  "Cp", "MALLET"},    //68
        {"Kalimbell",   "Cp", "MALLET"},    //69
        {"Tibetan",     "Cp", "BELL"},      //70
        {"Gamelan",     "Cp", "BELL"},      //71
        {"HandBell",    "Cp", "BELL"},      //72
        {"VibesBowMW",  "Cp", "MALLET"},    //73
        {"Metal Fish",  "Cp", "BELL"},      //74
        {"BazaarBels",  "Cp", "BELL"},      //75
        {"MysticBowl",  "Cp", "BELL"},      //76
        {"Twinkle",     "Cp", "BELL"},      //77
        {"Stick Bell",  "Cp", "BELL"},      //78
        {"IceBells",    "Cp", "BELL"},      //79
        {"ChorusBell",  "Cp", "BELL"},      //80
        {"Bell Ice",    "Cp", "BELL"},      //81
        {"Stack Bell",  "Cp", "BELL"},      //82
        {"Bell Chiff",  "Cp", "BELL"},      //83
        {"Nice Bell",   "Cp", "BELL"},      //84
        {"NoisyBell",   "Cp", "BELL"},      //85
        {"Sako Bell",   "Cp", "BELL"},      //86
        {"J-Pop",       "Cp", "BELL"},      //87
        {"SynStlDrm",   "Cp", "MALLET"},    //88
        {"ToyPiano",    "Kb", "OTHER"},     //89
        {"WoodBell",    "Cp", "BELL"},      //90
        {"IslandBell",  "Cp", "BELL"},      //91
        {"Log&Drum",    "Cp", "PERC."},     //92
        {"Tmp/Bl/Glk",  "Cp", "BELL"},      //93
        {"VelOrcPerc",  "Cp", "PERC."},     //94
        {"Petit",       "Or", "ELEC."},     //95
        {"Impromptu",   "Or", "PIPE"},      //96
        {"Mixture",     "Or", "PIPE"},      //97
        {"St. Paul",    "Or", "PIPE"},      //98
        {"Fluty Pipe",  "Or", "PIPE"},      //99
        {"St. Peter",   "Or", "PIPE"},      //100
        {"Clean",       "Or", "ELEC."},     //101
        {"Reed Split",  "Or", "PIPE"},      //102
        {"Tradi",       "Or", "ELEC."},     //103
        {"Sunday",      "Or", "PIPE"},      //104
        {"BreathPipe",  "Or", "PIPE"},      //105
        {"Reedy Pipe",  "Or", "PIPE"},      //106
        {"Medieval",    "Or", "PIPE"},      //107
        {"Prelude",     "Or", "PIPE"},      //108
        {"Ooh Pipes",   "Or", "PIPE"},      //109
        {"Green Tea",   "Or", "ELEC."},     //110
        {"Bass Walk",   "Or", "ELEC."},     //111
        {"Amped",       "Or", "ELEC."},     //112
        {"Vintage C",   "Or", "ELEC."},     //113
        {"Dave's B",    "Or", "ELEC."},     //114
        {"2ndPerc",     "Or", "ELEC."},     //115
        {"16+8+5&1/3",  "Or", "ELEC."},     //116
        {"Jazzy 1",     "Or", "ELEC."},     //117
        {"Jazzy 2",     "Or", "ELEC."},     //118
        {"Glassy ",     "Or", "ELEC."},     //119
        {"Slow Jam",    "Or", "ELEC."},     //120
        {"Greasy",      "Or", "ELEC."},     //121
        {"Swishie",     "Or", "ELEC."},     //122
        {"Full/CVib",   "Or", "ELEC."},     //123
        {"Mellow",      "Or", "ELEC."},     //124
        {"Nu Shade",    "Or", "ELEC."},     //125
        {"Cool Cat",    "Or", "ELEC."},     //126
        {"Flutey",      "Or", "ELEC."},     //127
    }; // PRESET_BANK_0

    // Preset bank 1
    private static final String[][] PRESET_BANK_1 = {
        {"LeftManual",  "Or", "ELEC."},     //00
        {"DrawContrl",  "Or", "ELEC."},     //01
        {"GosplSplit",  "Or", "ELEC."},     //02
        {"Soulemn",     "Or", "ELEC."},     //03
        {"Fully",       "Or", "ELEC."},     //04
        {"Progressy",   "Or", "ELEC."},     //05
        {"Crunchy",     "Or", "ELEC."},     //06
        {"Rocky",       "Or", "ELEC."},     //07
        {"DistFull",    "Or", "ELEC."},     //08
        {"Early Bird",  "Or", "ELEC."},     //09
        {"AnaDrwbr",    "Or", "ELEC."},     //10
        {"Tiny",        "Or", "ELEC."},     //11
        {"Paddy",       "Or", "ELEC."},     //12
        {"Mellow Org",  "Or", "ELEC."},     //13
        {"ResoDrbrs",   "Or", "ELEC."},     //14
        {"OrgPad",      "Or", "OTHER"},     //15
        {"Panther",     "Or", "ELEC."},     //16
        {"SawCombo",    "Or", "OTHER"},     //17
        {"1967 Keys",   "Or", "ELEC."},     //18
        {"YD-45C",      "Or", "ELEC."},     //19
        {"Compact",     "Or", "ELEC."},     //20
        {"Spanish",     "Gt", "A.GTR"},     //21
        {"Nylon+Harm",  "Gt", "A.GTR"},     //22
        {"SimplSteel",  "Gt", "A.GTR"},     //23
        {"SteelCmprs",  "Gt", "A.GTR"},     //24
        {"Mute&Slide",  "Gt", "A.GTR"},     //25
        {"Ac&Harmnic",  "Gt", "A.GTR"},     //26
        {"SteelSwtch",  "Gt", "A.GTR"},     //27
        {"Mega Steel",  "Gt", "A.GTR"},     //28
        {"2StlStrngs",  "Gt", "A.GTR"},     //29
        {"12Strings",   "Gt", "A.GTR"},     //30
        {"12Str Mono",  "Gt", "A.GTR"},     //31
        {"Mega 12str",  "Gt", "A.GTR"},     //32
        {"El 12Strng",  "Gt", "E.GTR"},     //33
        {"Strange 12",  "Gt", "E.GTR"},     //34
        {"CleanEl&Ac",  "Gt", "A.GTR"},     //35
        {"Jazzy Pick",  "Gt", "E.GTR"},     //36
        {"JazzGtMelo",  "Gt", "E.GTR"},     //37
        {"Velo Jazz",   "Gt", "E.GTR"},     //38
        {"2CoilAmp1",   "Gt", "E.GTR"},     //39
        {"2CoilAmp2",   "Gt", "E.GTR"},     //40
        {"60sClean1",   "Gt", "E.GTR"},     //41
        {"60sClean2",   "Gt", "E.GTR"},     //42
        {"CleanSlap",   "Gt", "E.GTR"},     //43
        {"Distant",     "Gt", "E.GTR"},     //44
        {"SomeHair",    "Gt", "E.GTR"},     //45
        {"MiddyTrem",   "Gt", "E.GTR"},     //46
        {"CompDream",   "Gt", "E.GTR"},     //47
        {"RotoGtr",     "Gt", "E.GTR"},     //48
        {"Alt Rocker",  "Gt", "E.GTR"},     //49
        {"Spanky",      "Gt", "E.GTR"},     //50
        {"Vin Strum",   "Gt", "E.GTR"},     //51
        {"1CoilChors",  "Gt", "E.GTR"},     //52
        {"VinTremolo",  "Gt", "E.GTR"},     //53
        {"HitItHard",   "Gt", "E.GTR"},     //54
        {"PaddyClean",  "Gt", "E.GTR"},     //55
        {"Policia",     "Gt", "E.GTR"},     //56
        {"Rockabilly",  "Gt", "E.GTR"},     //57
        {"Rotator",     "Gt", "E.GTR"},     //58
        {"Baby",        "Gt", "E.GTR"},     //59
        {"TouchWah",    "Gt", "E.GTR"},     //60
        {"Mega Clean",  "Gt", "E.GTR"},     //61
        {"OverDriven",  "Gt", "E.GTR"},     //62
        {"TexBoogie",   "Gt", "E.GTR"},     //63
        {"DynamicAmp",  "Gt", "E.GTR"},     //64
        {"Drive",       "Gt", "E.GTR"},     //65
        {"SnakeFingr",  "Gt", "E.GTR"},     //66
        {"Feedbacker",  "Gt", "E.GTR"},     //67
        {"KilrWhammy",  "Gt", "E.GTR"},     //68
        {"Voodooman",   "Gt", "E.GTR"},     //69
        {"CrunchyGtr",  "Gt", "E.GTR"},     //70
        {"SmallAmp",    "Gt", "E.GTR"},     //71
        {"LatinLover",  "Gt", "E.GTR"},     //72
        {"Still Blue",  "Gt", "E.GTR"},     //73
        {"59 Combo",    "Gt", "E.GTR"},     //74
        {"BlueLead",    "Gt", "E.GTR"},     //75
        {"Chugga",      "Gt", "E.GTR"},     //76
        {"Metal Mute",  "Gt", "E.GTR"},     //77
        {"OverTheTop",  "Gt", "E.GTR"},     //78
        {"Beater",      "Gt", "E.GTR"},     //79
        {"Mega OvrDv",  "Gt", "E.GTR"},     //80
        {"Mega Dist",   "Gt", "E.GTR"},     //81
        {"Upright",     "Ba", "A.BASS"},    //82
        {"Groovin'Bs",  "Ba", "A.BASS"},    //83
        {"VeloGrowl",   "Ba", "A.BASS"},    //84
        {"Mega Acous",  "Ba", "A.BASS"},    //85
        {"FingerPBs",   "Ba", "E.BASS"},    //86
        {"PrecFW",      "Ba", "E.BASS"},    //87
        {"RoundWound",  "Ba", "E.BASS"},    //88
        {"ActiveP",     "Ba", "E.BASS"},    //89
        {"FretBuzzy",   "Ba", "E.BASS"},    //90
        {"3 Sixty Bs",  "Ba", "E.BASS"},    //91
        {"S-VeeTee",    "Ba", "E.BASS"},    //92
        {"GnarlyBs",    "Ba", "E.BASS"},    //93
        {"Reggae",      "Ba", "E.BASS"},    //94
        {"BaCement",    "Ba", "E.BASS"},    //95
        {"MidRngFngr",  "Ba", "E.BASS"},    //96
        {"HybridBs1",   "Ba", "E.BASS"},    //97
        {"HybridBs2",   "Ba", "E.BASS"},    //98
        {"PrecAmped",   "Ba", "E.BASS"},    //99
        {"FingBsAmp",   "Ba", "E.BASS"},    //100
        {"PBasFngDst",  "Ba", "E.BASS"},    //101
        {"FuzzBass",    "Ba", "E.BASS"},    //102
        {"MegaFngHrm",  "Ba", "E.BASS"},    //103
        {"Velo Bass",   "Ba", "E.BASS"},    //104
        {"SlapSwitch",  "Ba", "E.BASS"},    //105
        {"Mega Fingr",  "Ba", "E.BASS"},    //106
        {"Mega Slap",   "Ba", "E.BASS"},    //107
        {"Chilli",      "Ba", "E.BASS"},    //108
        {"PickOpen",    "Ba", "E.BASS"},    //109
        {"PickPull",    "Ba", "E.BASS"},    //110
        {"PickMuteDr",  "Ba", "E.BASS"},    //111
        {"New Pick",    "Ba", "E.BASS"},    //112
        {"Mega Pick",   "Ba", "E.BASS"},    //113
        {"FretlesDry",  "Ba", "E.BASS"},    //114
        {"FretlsSolo",  "Ba", "E.BASS"},    //115
        {"Mega Frtls",  "Ba", "E.BASS"},    //116
        {"Violin 1",    "St", "SOLO"},      //117
        {"Violin 2",    "St", "SOLO"},      //118
        {"Fiddler",     "St", "SOLO"},      //119
        {"Viola 1",     "St", "SOLO"},      //120
        {"Viola 2",     "St", "SOLO"},      //121
        {"Cello 1",     "St", "SOLO"},      //122
        {"Cello 2",     "St", "SOLO"},      //123
        {"Solo 1",      "St", "SOLO"},      //124
        {"Solo 2",      "St", "SOLO"},      //125
        {"SoloSpicat",  "St", "SOLO"},      //126
        {"ContraBass",  "St", "SOLO"},      //127
    }; // PRESET_BANK_1

    // Preset bank 2
    private static final String[][] PRESET_BANK_2 = {
        {"2 Violins",   "St", "ENSEM."},    //00
        {"2 Violas",    "St", "ENSEM."},    //01
        {"2 Cellos",    "St", "ENSEM."},    //02
        {"Cello Duet",  "St", "ENSEM."},    //03
        {"2 Solos",     "St", "ENSEM."},    //04
        {"CelloEnsem",  "St", "ENSEM."},    //05
        {"ViolaEnsem",  "St", "ENSEM."},    //06
        {"ViolnEnsem",  "St", "ENSEM."},    //07
        {"CB. Sect",    "St", "ENSEM."},    //08
        {"SmallSect1",  "St", "ENSEM."},    //09
        {"SmallSect2",  "St", "ENSEM."},    //10
        {"MediumEns",   "St", "ENSEM."},    //11
        {"Violin Mix",  "St", "ENSEM."},    //12
        {"SpicaLines",  "St", "ENSEM."},    //13
        {"Hard Bow",    "St", "ENSEM."},    //14
        {"BackGround",  "St", "ENSEM."},    //15
        {"Hophead",     "St", "ENSEM."},    //16
        {"HoleString",  "St", "ENSEM."},    //17
        {"Ens Mix",     "St", "ENSEM."},    //18
        {"Hard Ens",    "St", "ENSEM."},    //19
        {"VeloString",  "St", "ENSEM."},    //20
        {"BigStrings",  "St", "ENSEM."},    //21
        {"Lush",        "St", "ENSEM."},    //22
        {"MutedSect",   "St", "ENSEM."},    //23
        {"BigSymphny",  "St", "ENSEM."},    //24
        {"3 8ve Lush",  "St", "ENSEM."},    //25
        {"3 8ve Hard",  "St", "ENSEM."},    //26
        {"BeautyHarp",  "Gt", "PLUCK"},     //27
        {"StereoHarp",  "Gt", "PLUCK"},     //28
        {"PizzEns",     "St", "ENSEM."},    //29
        {"PizzSect",    "St", "ENSEM."},    //30
        {"Oct Pizz",    "St", "ENSEM."},    //31
        {"OrchstrlPl",  "St", "ENSEM."},    //32
        {"PWMStrings",  "St", "SYNTH"},     //33
        {"Lightpad",    "St", "SYNTH"},     //34
        {"Noble Pad",   "St", "SYNTH"},     //35
        {"Romantic",    "St", "SYNTH"},     //36
        {"Stringy",     "St", "SYNTH"},     //37
        {"MournStrgs",  "St", "SYNTH"},     //38
        {"JP Strings",  "St", "SYNTH"},     //39
        {"3Osc Vintg",  "St", "SYNTH"},     //40
        {"Superstrgs",  "St", "SYNTH"},     //41
        {"VP Soft",     "St", "SYNTH"},     //42
        {"PWM Simple",  "St", "SYNTH"},     //43
        {"DblChorus",   "St", "SYNTH"},     //44
        {"Old String",  "St", "ENSEM."},    //45
        {"PhaseStrgs",  "St", "SYNTH"},     //46
        {"Oct String",  "St", "SYNTH"},     //47
        {"3 Octave",    "St", "SYNTH"},     //48
        {"StrMachine",  "St", "SYNTH"},     //49
        {"SS-40",       "St", "SYNTH"},     //50
        {"TapeStrngs",  "St", "SYNTH"},     //51
        {"SlowSuckr",   "St", "SYNTH"},     //52
        {"TrpRomantc",  "Br", "SOLO"},      //53
        {"PiccoloTpt",  "Br", "SOLO"},      //54
        {"DynoTrumpt",  "Br", "SOLO"},      //55
        {"SoftJazzTp",  "Br", "SOLO"},      //56
        {"BaroqTrpt",   "Br", "SOLO"},      //57
        {"Phase Mute",  "Br", "SOLO"},      //58
        {"Legend",      "Br", "SOLO"},      //59
        {"2 Trumpets",  "Br", "SECTION"},   //60
        {"Fluegel",     "Br", "SOLO"},      //61
        {"JazyFlugel",  "Br", "SOLO"},      //62
        {"Trombone",    "Br", "SOLO"},      //63
        {"BlownBone",   "Br", "SOLO"},      //64
        {"BoneSectn",   "Br", "SECTION"},   //65
        {"FrenchHorn",  "Br", "SOLO"},      //66
        {"FrHornSect",  "Br", "SECTION"},   //67
        {"Big French",  "Br", "SECTION"},   //68
        {"MovieHorns",  "Br", "SECTION"},   //69
        {"Symphonic",   "Br", "SECTION"},   //70
        {"Symphony",    "Br", "SECTION"},   //71
        {"SymphoBrs",   "Br", "SECTION"},   //72
        {"SlowAttack",  "Br", "SECTION"},   //73
        {"SoftVeloBr",  "Br", "SECTION"},   //74
        {"Soft Brass",  "Br", "SECTION"},   //75
        {"Velo Brass",  "Br", "SECTION"},   //76
        {"SmlBrSect",   "Br", "SECTION"},   //77
        {"Fanfare",     "Br", "SECTION"},   //78
        {"Big&Brite",   "Br", "SECTION"},   //79
        {"PowerSect",   "Br", "SECTION"},   //80
        {"VeloFalls",   "Br", "SECTION"},   //81
        {"StabDance",   "Br", "SECTION"},   //82
        {"Mono Sect",   "Br", "SECTION"},   //83
        {"Sforzando",   "Br", "SECTION"},   //84
        {"Big Band 1",  "Br", "SECTION"},   //85
        {"Big Band 2",  "Br", "SECTION"},   //86
        {"SaxBigBand",  "Br", "SECTION"},   //87
        {"Hybrid",      "Br", "SECTION"},   //88
        {"HybridSect",  "Br", "SECTION"},   //89
        {"VeloSynBr",   "Br", "SECTION"},   //90
        {"CS-90",       "Br", "SYNTH"},     //91
        {"FM Brass",    "Br", "SYNTH"},     //92
        {"Thinth",      "Br", "SYNTH"},     //93
        {"QuietBrass",  "Br", "SYNTH"},     //94
        {"Big Syn",     "Br", "SYNTH"},     //95
        {"ObStuff",     "Br", "SYNTH"},     //96
        {"OberBrass",   "Br", "SYNTH"},     //97
        {"OberHorns",   "Br", "SYNTH"},     //98
        {"ObSoft",      "Br", "SYNTH"},     //99
        {"T Brass",     "Br", "SYNTH"},     //100
        {"BigSquish",   "Br", "SYNTH"},     //101
        {"Slow PWM",    "Br", "SYNTH"},     //102
        {"Soft 5th",    "Br", "SYNTH"},     //103
        {"Timeless",    "Br", "SYNTH"},     //104
        {"After 1984",  "Br", "SYNTH"},     //105
        {"Prophy",      "Br", "SYNTH"},     //106
        {"Kustom",      "Br", "SYNTH"},     //107
        {"Soprano",     "Rp", "SAX/RD"},    //108
        {"SoprnoSoft",  "Rp", "SAX/RD"},    //109
        {"Alto Vib",    "Rp", "SAX/RD"},    //110
        {"Velo Alto",   "Rp", "SAX/RD"},    //111
        {"Tenor Soft",  "Rp", "SAX/RD"},    //112
        {"TenorSax1",   "Rp", "SAX/RD"},    //113
        {"Hip Bari",    "Rp", "SAX/RD"},    //114
        {"4 Brothers",  "Rp", "SAX/RD"},    //115
        {"Sweet Oboe",  "Rp", "SAX/RD"},    //116
        {"SmoothOboe",  "Rp", "SAX/RD"},    //117
        {"BassoonVib",  "Rp", "SAX/RD"},    //118
        {"Clarinet 1",  "Rp", "SAX/RD"},    //119
        {"WW Trio",     "Rp", "SAX/RD"},    //120
        {"DblRdQuart",  "Rp", "SAX/RD"},    //121
        {"C Flute",     "Rp", "PIPE"},      //122
        {"SweetFlute",  "Rp", "PIPE"},      //123
        {"TapeFlute",   "Rp", "PIPE"},      //124
        {"IrishPipe",   "Rp", "PIPE"},      //125
        {"BluzDistrt",  "Rp", "OTHER"},     //126
        {"Campfire",    "Rp", "OTHER"},     //127
    }; // PRESET_BANK_2

    // Preset bank 3
    private static final String[][] PRESET_BANK_3 = {
        {"TootsyHarp",  "Rp", "OTHER"},     //00
        {"WoodyHarp",   "Rp", "OTHER"},     //01
        {"Santur",      "Gt", "PLUCK"},     //02
        {"Baglama",     "Gt", "PLUCK"},     //03
        {"Kotoun",      "Gt", "PLUCK"},     //04
        {"Kanun",       "Gt", "PLUCK"},     //05
        {"Bazouk",      "Gt", "PLUCK"},     //06
        {"Bouzuki",     "Gt", "PLUCK"},     //07
        {"Oud",         "Gt", "PLUCK"},     //08
        {"SazFeeze",    "Gt", "PLUCK"},     //09
        {"IndianFlai",  "Pd", "BRIGHT"},    //10
        {"Tamburax",    "Pd", "BRIGHT"},    //11
        {"WhereAmI?",   "Gt", "PLUCK"},     //12
        {"Sakura",      "Gt", "PLUCK"},     //13
        {"Nomad",       "Gt", "PLUCK"},     //14
        {"Ney",         "Rp", "PIPE"},      //15
        {"Kawala",      "Rp", "PIPE"},      //16
        {"Shukran",     "Co", "SPLIT"},     //17
        {"Zurna",       "Rp", "OTHER"},     //18
        {"Pungi",       "Rp", "OTHER"},     //19
        {"Shehnai 1",   "Rp", "OTHER"},     //20
        {"Digidoo",     "Rp", "PIPE"},      //21
        {"Gagaku",      "Co", "SPLIT"},     //22
        {"Kodo",        "Cp", "PERC."},     //23
        {"Djerimbe",    "Cp", "PERC."},     //24
        {"Mbira",       "Cp", "PERC."},     //25
        {"GlassMbira",  "Cp", "PERC."},     //26
        {"Tabla",       "Dr", "PERC."},     //27
        {"Tabla 2",     "Dr", "PERC."},     //28
        {"Tabla Zone",  "Dr", "PERC."},     //29
        {"Udu",         "Dr", "PERC."},     //30
        {"Djembe",      "Dr", "PERC."},     //31
        {"Dhol",        "Dr", "PERC."},     //32
        {"Kemence",     "St", "SOLO"},      //33
        {"Kemen Wet",   "St", "SOLO"},      //34
        {"Kokyu",       "St", "SOLO"},      //35
        {"Yayli",       "St", "ENSEM."},    //36
        {"ChurchOohs",  "Pd", "CHOIR"},     //37
        {"Dark Ooh",    "Pd", "CHOIR"},     //38
        {"BrightHaah",  "Pd", "CHOIR"},     //39
        {"Ooh-Aah",     "Pd", "CHOIR"},     //40
        {"SynChoir",    "Pd", "CHOIR"},     //41
        {"Nativity",    "Pd", "CHOIR"},     //42
        {"PeaceVox",    "Pd", "CHOIR"},     //43
        {"AngelVoice",  "Pd", "CHOIR"},     //44
        {"SpaceChoir",  "Pd", "CHOIR"},     //45
        {"Nebulae",     "Pd", "CHOIR"},     //46
        {"GlassChoir",  "Pd", "CHOIR"},     //47
        {"Shandala",    "Pd", "CHOIR"},     //48
        {"AquaStop",    "Pd", "CHOIR"},     //49
        {"Talk Box",    "Pd", "CHOIR"},     //50
        {"Paradies",    "Pd", "BRIGHT"},    //51
        {"Westerlies",  "Pd", "BRIGHT"},    //52
        {"Tibet Ens.",  "Pd", "BRIGHT"},    //53
        {"Pan Sphere",  "Pd", "SOFT"},      //54
        {"Homesick",    "Pd", "SOFT"},      //55
        {"Atlantis",    "Me", "MOTION"},    //56
        {"Forest",      "Me", "MOTION"},    //57
        {"Analog",      "Pd", "SOFT"},      //58
        {"MellowAnlg",  "Pd", "SOFT"},      //59
        {"Square",      "Pd", "SOFT"},      //60
        {"BackPad MW",  "Pd", "SOFT"},      //61
        {"PWM Soft",    "Pd", "SOFT"},      //62
        {"Sine Pad",    "Pd", "SOFT"},      //63
        {"HighSine",    "Pd", "SOFT"},      //64
        {"The Synth",   "Pd", "SOFT"},      //65
        {"Ana Dreams",  "Pd", "BRIGHT"},    //66
        {"BrassMover",  "Pd", "SOFT"},      //67
        {"Dark Light",  "Pd", "SOFT"},      //68
        {"Twist Pad",   "Pd", "BRIGHT"},    //69
        {"Fat Eight",   "Pd", "BRIGHT"},    //70
        {"X-Shower",    "Pd", "BRIGHT"},    //71
        {"Digi Stuff",  "Pd", "BRIGHT"},    //72
        {"Pure Syn",    "Pd", "BRIGHT"},    //73
        {"Voxy Air",    "Pd", "BRIGHT"},    //74
        {"SmoothBlue",  "Pd", "SOFT"},      //75
        {"DarkVox",     "Pd", "SOFT"},      //76
        {"Ore",         "Pd", "SOFT"},      //77
        {"Fazer Pad",   "Pd", "BRIGHT"},    //78
        {"GreenGiant",  "Pd", "BRIGHT"},    //79
        {"Love me",     "Pd", "BRIGHT"},    //80
        {"Pearls",      "Pd", "BRIGHT"},    //81
        {"Ohm-Like",    "Pd", "SOFT"},      //82
        {"AllYouNeed",  "Pd", "BRIGHT"},    //83
        {"FrozenVox",   "Pd", "CHOIR"},     //84
        {"Sand Pad",    "Pd", "BRIGHT"},    //85
        {"Digi Sheen",  "Pd", "BRIGHT"},    //86
        {"Eclipse",     "Me", "MOTION"},    //87
        {"Arc-light",   "Pd", "BRIGHT"},    //88
        {"Grass Arp",   "Pd", "SOFT"},      //89
        {"SabreOrgan",  "Pd", "BRIGHT"},    //90
        {"Don't Cry!",  "Pd", "BRIGHT"},    //91
        {"Vapor",       "Pd", "SOFT"},      //92
        {"Silverlake",  "Pd", "SOFT"},      //93
        {"FrozenPad",   "Pd", "BRIGHT"},    //94
        {"Shine on",    "Pd", "SOFT"},      //95
        {"DarkTower",   "Pd", "BRIGHT"},    //96
        {"Sadness",     "Pd", "BRIGHT"},    //97
        {"Whisperer",   "Pd", "BRIGHT"},    //98
        {"MagicSquif",  "Pd", "SOFT"},      //99
        {"Keli Mutu",   "Pd", "SOFT"},      //100
        {"Mini Three",  "Ld", "HARD"},      //101
        {"VintageSaw",  "Ld", "HARD"},      //102
        {"Punch Lead",  "Ld", "HARD"},      //103
        {"Bright Saw",  "Ld", "HARD"},      //104
        {"OrbitSine",   "Ld", "SOFT"},      //105
        {"DuckLead",    "Ld", "SOFT"},      //106
        {"FunkyPulse",  "Ld", "HARD"},      //107
        {"Trojan",      "Ld", "HARD"},      //108
        {"Feeling",     "Ld", "SOFT"},      //109
        {"Crying",      "Ld", "HARD"},      //110
        {"WoodPanel",   "Ld", "HARD"},      //111
        {"VocoLead",    "Ld", "HARD"},      //112
        {"JustASync",   "Ld", "HARD"},      //113
        {"ThinkSync",   "Ld", "HARD"},      //114
        {"Atk Reso",    "Ld", "SOFT"},      //115
        {"Early Lead",  "Ld", "SOFT"},      //116
        {"FlangeFilt",  "Ld", "HARD"},      //117
        {"Free LFO",    "Ld", "HARD"},      //118
        {"G-Funk",      "Ld", "SOFT"},      //119
        {"Lucky",       "Ld", "SOFT"},      //120
        {"PulseWound",  "Ld", "HARD"},      //121
        {"PWM Lead",    "Ld", "HARD"},      //122
        {"Rap Lead 1",  "Ld", "SOFT"},      //123
        {"Rap Lead 2",  "Ld", "HARD"},      //124
        {"Soft RnB",    "Ld", "SOFT"},      //125
        {"Sine Lead",   "Ld", "SOFT"},      //126
        {"Singleline",  "Ld", "SOFT"},      //127
    }; // PRESET_BANK_3

    // Preset bank 4
    private static final String[][] PRESET_BANK_4 = {
        {"Soft Lead",   "Ld", "SOFT"},      //00
        {"SpaceLead",   "Ld", "HARD"},      //01
        {"I.C.U.2.",    "Ld", "SOFT"},      //02
        {"Mr. Finger",  "Ld", "SOFT"},      //03
        {"Mini Soft",   "Ld", "SOFT"},      //04
        {"Green Eyes",  "Ld", "SOFT"},      //05
        {"PulseWidth",  "Ld", "HARD"},      //06
        {"Inda Night",  "Ld", "SOFT"},      //07
        {"NuMini",      "Ld", "SOFT"},      //08
        {"Clicky Saw",  "Ld", "SOFT"},      //09
        {"SimpleBass",  "Ba", "SYNTH"},     //10
        {"Fat Sine",    "Ba", "SYNTH"},     //11
        {"Dark Bass",   "Ba", "SYNTH"},     //12
        {"OneVoice",    "Ba", "SYNTH"},     //13
        {"BobbyBass",   "Ba", "SYNTH"},     //14
        {"RnBass",      "Ba", "SYNTH"},     //15
        {"Mini Sub",    "Ba", "SYNTH"},     //16
        {"Fundamentl",  "Ba", "SYNTH"},     //17
        {"FatSineRes",  "Ba", "SYNTH"},     //18
        {"BalladBass",  "Ba", "SYNTH"},     //19
        {"SingleOsc",   "Ba", "SYNTH"},     //20
        {"Pro-Atack",   "Ba", "SYNTH"},     //21
        {"SimpleReso",  "Ba", "SYNTH"},     //22
        {"Funky Res",   "Ba", "SYNTH"},     //23
        {"Unison",      "Ba", "SYNTH"},     //24
        {"Moonbass",    "Ba", "SYNTH"},     //25
        {"Long Spit",   "Ba", "SYNTH"},     //26
        {"Sweeper",     "Ba", "SYNTH"},     //27
        {"Bass&Comp!",  "Ba", "SYNTH"},     //28
        {"Short PWM",   "Ba", "SYNTH"},     //29
        {"Lately",      "Ba", "SYNTH"},     //30
        {"Boogie A",    "Ba", "SYNTH"},     //31
        {"Dark Uni",    "Ba", "SYNTH"},     //32
        {"Boogie B",    "Ba", "SYNTH"},     //33
        {"UniPunch",    "Ba", "SYNTH"},     //34
        {"Boogie C",    "Ba", "SYNTH"},     //35
        {"Clickie",     "Ba", "SYNTH"},     //36
        {"Dry Syn",     "Ba", "SYNTH"},     //37
        {"Bassline",    "Ba", "SYNTH"},     //38
        {"KickBass",    "Ba", "SYNTH"},     //39
        {"SomeDoubt",   "Ba", "SYNTH"},     //40
        {"MiniClassc",  "Ba", "SYNTH"},     //41
        {"West Coast",  "Ba", "SYNTH"},     //42
        {"NeedleBs",    "Ba", "SYNTH"},     //43
        {"Wazzo",       "Ba", "SYNTH"},     //44
        {"VeloMaster",  "Ba", "SYNTH"},     //45
        {"KeepDancin",  "Ba", "SYNTH"},     //46
        {"Dave",        "Se", "SYNTH"},     //47
        {"Willows",     "Se", "SYNTH"},     //48
        {"Space",       "Se", "SYNTH"},     //49
        {"Network",     "Se", "SYNTH"},     //50
        {"Lazerzz",     "Se", "SYNTH"},     //51
        {"Wind Blows",  "Se", "NATUR."},    //52
        {"Fire!",       "Se", "NATUR."},    //53
        {"Bullrushes",  "Se", "SYNTH"},     //54
        {"Spacecraft",  "Se", "SYNTH"},     //55
        {"Storm",       "Se", "NATUR."},    //56
        {"Liama Myst",  "Se", "NATUR."},    //57
        {"Signals",     "Se", "SYNTH"},     //58
        {"FX-MWSweep",  "Se", "SYNTH"},     //59
        {"Dream Text",  "Se", "SYNTH"},     //60
        {"The Gate",    "Se", "SYNTH"},     //61
        {"Insanity",    "Se", "SYNTH"},     //62
        {"Crazy Mod",   "Se", "SYNTH"},     //63
        {"Doppler",     "Se", "SYNTH"},     //64
        {"Tron Blip",   "Se", "SYNTH"},     //65
        {"NevrRepeat",  "Se", "SYNTH"},     //66
        {"StoneArp",    "Se", "SYNTH"},     //67
        {"Hellfire",    "Me", "MOTION"},    //68
        {"Omniflow",    "Me", "MOTION"},    //69
        {"Flutter",     "Me", "MOTION"},    //70
        {"Prisoner",    "Me", "MOTION"},    //71
        {"Chromosome",  "Me", "MOTION"},    //72
        {"Thieves",     "Me", "MOTION"},    //73
        {"Lynch Mob",   "Me", "MOTION"},    //74
        {"Ivi Atua",    "Me", "MOTION"},    //75
        {"Cwmcarn",     "Me", "MOTION"},    //76
        {"Alioth",      "Me", "MOTION"},    //77
        {"China Bird",  "Me", "MOTION"},    //78
        {"Arctis MW",   "Me", "MOTION"},    //79
        {"Pad&Loop",    "Me", "MOTION"},    //80
        {"Vespers",     "Me", "MOTION"},    //81
        {"MIDI Rain",   "Me", "MOTION"},    //82
        {"Missing",     "Me", "MOTION"},    //83
        {"Algae",       "Me", "MOTION"},    //84
        {"Glacy",       "Me", "MOTION"},    //85
        {"Orch Hits",   "Me", "HIT"},       //86
        {"80's Hit",    "Me", "HIT"},       //87
        {"Chaser",      "Me", "MOTION"},    //88
        {"CosmicRain",  "Me", "MOTION"},    //89
        {"Galactic",    "Pd", "CHOIR"},     //90
        {"Mckinley",    "Me", "MOTION"},    //91
        {"Glass Tube",  "Me", "MOTION"},    //92
        {"ModrnWinds",  "Me", "MOTION"},    //93
        {"Red Dragon",  "Me", "MOTION"},    //94
        {"Wireman",     "Sc", "HARD"},      //95
        {"After All",   "Sc", "SOFT"},      //96
        {"QuickPunch",  "Sc", "HARD"},      //97
        {"PolyMaster",  "Sc", "HARD"},      //98
        {"BigComp",     "Sc", "HARD"},      //99
        {"NoizRezz",    "Sc", "HARD"},      //100
        {"RezzPunch",   "Sc", "HARD"},      //101
        {"Straight",    "Sc", "HARD"},      //102
        {"Light Comp",  "Sc", "HARD"},      //103
        {"Cool Tech",   "Sc", "HARD"},      //104
        {"Talker",      "Sc", "HARD"},      //105
        {"Icing",       "Sc", "SOFT"},      //106
        {"Wobbly",      "Sc", "SOFT"},      //107
        {"A.J.",        "Sc", "HARD"},      //108
        {"NightWatch",  "Sc", "HARD"},      //109
        {"StringBell",  "Sc", "SOFT"},      //110
        {"Nightfall",   "Sc", "SOFT"},      //111
        {"Antares",     "Sc", "HARD"},      //112
        {"Airy Nylon",  "Sc", "SOFT"},      //113
        {"Retro",       "Sc", "HARD"},      //114
        {"NeoCrystal",  "Sc", "HARD"},      //115
        {"Sweetland",   "Sc", "SOFT"},      //116
        {"Soleil",      "Sc", "SOFT"},      //117
        {"PopularSyn",  "Sc", "HARD"},      //118
        {"Twilight",    "Sc", "SOFT"},      //119
        {"Long Walk",   "Sc", "SOFT"},      //120
        {"GX1",         "Sc", "HARD"},      //121
        {"PWM Percu",   "Sc", "HARD"},      //122
        {"ResoClavi",   "Sc", "HARD"},      //123
        {"Ore-Tech",    "Sc", "HARD"},      //124
        {"PlukdThing",  "Sc", "HARD"},      //125
        {"PluckBells",  "Sc", "HARD"},      //126
        {"Sine Comp",   "Sc", "SOFT"},      //127
    }; // PRESET_BANK_4

    // Preset bank 5
    private static final String[][] PRESET_BANK_5 = {
        {"Aggressor",   "Co", "SEQ"},       //00
        {"PNut Brit",   "Co", "SEQ"},       //01
        {"British",     "Co", "SEQ"},       //02
        {"Wavepanner",  "Co", "SEQ"},       //03
        {"Pounder",     "Co", "SEQ"},       //04
        {"Teck-no",     "Co", "SEQ"},       //05
        {"FreshCut",    "Co", "SEQ"},       //06
        {"Zhuffle",     "Co", "SEQ"},       //07
        {"Vanilla",     "Co", "SEQ"},       //08
        {"XDance",      "Br", "SYNTH"},     //09
        {"TrncHook",    "Ld", "HARD"},      //10
        {"Portatone",   "Ld", "HARD"},      //11
        {"Mayday MW",   "Ld", "SOFT"},      //12
        {"Moon Dots",   "Sc", "SOFT"},      //13
        {"Dyna Ring",   "Me", "MOTION"},    //14
        {"Flangewall",  "Pd", "BRIGHT"},    //15
        {"Seraphim",    "Pd", "CHOIR"},     //16
        {"BPFx",        "Pd", "BRIGHT"},    //17
        {"HPF+LPFpad",  "Pd", "BRIGHT"},    //18
        {"PWM Wall",    "Pd", "BRIGHT"},    //19
        {"Trance MW",   "Pd", "BRIGHT"},    //20
        {"Long HiPa",   "Me", "MOTION"},    //21
        {"Pad&Syn",     "Pd", "BRIGHT"},    //22
        {"LFO String",  "St", "SYNTH"},     //23
        {"Phat Dino",   "Ld", "HARD"},      //24
        {"Big Drone",   "Ld", "HARD"},      //25
        {"Big Lead",    "Ld", "HARD"},      //26
        {"TrncMelody",  "Ld", "SOFT"},      //27
        {"FaaatDance",  "Sc", "HARD"},      //28
        {"Fast PWM",    "Ba", "SYNTH"},     //29
        {"Phat Three",  "Ba", "SYNTH"},     //30
        {"BassPedal",   "Ba", "SYNTH"},     //31
        {"Hypervelo",   "Ba", "SYNTH"},     //32
        {"NoiseBass",   "Ba", "SYNTH"},     //33
        {"Alias Bass",  "Ba", "SYNTH"},     //34
        {"BassBubble",  "Ba", "SYNTH"},     //35
        {"Boom Bass",   "Ba", "SYNTH"},     //36
        {"Doom Bass",   "Ba", "SYNTH"},     //37
        {"Pulse Step",  "Ba", "SYNTH"},     //38
        {"Acidd",       "Ba", "SYNTH"},     //39
        {"TranceBass",  "Ba", "SYNTH"},     //40
        {"Ambi Bass",   "Co", "SEQ"},       //41
        {"Deep Point",  "Ba", "SYNTH"},     //42
        {"Phat Step",   "Ba", "SYNTH"},     //43
        {"WinterBlue",  "Me", "MOTION"},    //44
        {"Sprocket",    "Se", "SYNTH"},     //45
        {"Zippers",     "Se", "SYNTH"},     //46
        {"Ringvoxx",    "Se", "SYNTH"},     //47
        {"Crazy Bird",  "Se", "SYNTH"},     //48
        {"Bitzz MW",    "Se", "SYNTH"},     //49
        {"Dirtbox",     "Se", "SYNTH"},     //50
        {"P.S.O.L.",    "Me", "MOTION"},    //51
        {"ProtoType",   "Me", "MOTION"},    //52
        {"Bit Stream",  "Me", "MOTION"},    //53
        {"Asp",         "Se", "SYNTH"},     //54
        {"XtremeRezz",  "Me", "MOTION"},    //55
        {"Ambi Bite",   "Me", "HIT"},       //56
        {"RevReality",  "Se", "SYNTH"},     //57
        {"Francios",    "Me", "MOTION"},    //58
        {"LoFi-Maj7",   "Pd", "SOFT"},      //59
        {"Ambi Pizz",   "St", "ENSEM."},    //60
        {"Dark'n'Lit",  "Me", "MOTION"},    //61
        {"MirrorRing",  "Me", "MOTION"},    //62
        {"Clusters",    "Me", "MOTION"},    //63
        {"Interlude",   "Me", "MOTION"},    //64
        {"C Theme",     "Me", "MOTION"},    //65
        {"Horizon",     "Me", "MOTION"},    //66
        {"Talkmaster",  "Me", "MOTION"},    //67
        {"Bit Space",   "Me", "MOTION"},    //68
        {"Thexism",     "Se", "SYNTH"},     //69
        {"Cardomen",    "Me", "MOTION"},    //70
        {"EkoWhistle",  "Me", "MOTION"},    //71
        {"Fathoms",     "Pd", "SOFT"},      //72
        {"Moai",        "Sc", "HARD"},      //73
        {"M-Trance",    "Sc", "HARD"},      //74
        {"HPF Dance",   "Ld", "HARD"},      //75
        {"PowerWheel",  "Ld", "HARD"},      //76
        {"ShineChord",  "Sc", "HARD"},      //77
        {"Hip Voice",   "Sc", "HARD"},      //78
        {"Vocotouch",   "Sc", "HARD"},      //79
        {"Voxy Ninth",  "Sc", "HARD"},      //80
        {"Stabby",      "Sc", "HARD"},      //81
        {"DetroitSta",  "Sc", "HARD"},      //82
        {"Corrado",     "Sc", "HARD"},      //83
        {"Hit&Down",    "Me", "HIT"},       //84
        {"FilterHit",   "Me", "HIT"},       //85
        {"Griffin",     "Sc", "HARD"},      //86
        {"Olde Skool",  "Sc", "HARD"},      //87
        {"Four Skids",  "Co", "SPLIT"},     //88
        {"TranceStab",  "Sc", "HARD"},      //89
        {"UFOric",      "Co", "SEQ"},       //90
        {"Strong Jam",  "Co", "SEQ"},       //91
        {"Poly HPF",    "Co", "SEQ"},       //92
        {"SweetNoize",  "Co", "SEQ"},       //93
        {"Bollinger",   "Or", "OTHER"},     //94
        {"Moet",        "Or", "OTHER"},     //95
        {"Step Dance",  "Co", "SEQ"},       //96
        {"QuadSwell",   "Me", "MOTION"},    //97
        {"Slice Pad",   "Me", "MOTION"},    //98
        {"Wake Up",     "Pd", "BRIGHT"},    //99
        {"CrushPadMW",  "Me", "MOTION"},    //100
        {"EuroKidz",    "Co", "SEQ"},       //101
        {"Oxide",       "Ba", "SYNTH"},     //102
        {"DistortoBa",  "Ba", "SYNTH"},     //103
        {"Old House",   "Ba", "SYNTH"},     //104
        {"Dee Tune",    "Ba", "SYNTH"},     //105
        {"VolumePedl",  "Gt", "E.GTR"},     //106
        {"PolyTrance",  "Co", "SEQ"},       //107
        {"SimplyRndm",  "Co", "SEQ"},       //108
        {"Euro",        "Co", "SEQ"},       //109
        {"Soft Ice",    "Co", "SEQ"},       //110
        {"The Ripper",  "Se", "SYNTH"},     //111
        {"X-fade Pad",  "Pd", "SOFT"},      //112
        {"ChillGtr",    "Gt", "E.GTR"},     //113
        {"QuietNight",  "Me", "MOTION"},    //114
        {"Taken",       "Me", "MOTION"},    //115
        {"Lost Ring",   "Me", "MOTION"},    //116
        {"PlasmaWarp",  "Me", "MOTION"},    //117
        {"Queens",      "Sc", "HARD"},      //118
        {"Mizar",       "Sc", "HARD"},      //119
        {"PulseSus",    "Sc", "HARD"},      //120
        {"Pinz",        "Sc", "SOFT"},      //121
        {"Secrets",     "Me", "MOTION"},    //122
        {"Ar-tic",      "Me", "MOTION"},    //123
        {"My Reality",  "Me", "MOTION"},    //124
        {"Gladiator",   "Me", "MOTION"},    //125
        {"Chordz",      "Ld", "HARD"},      //126
        {"Trancious",   "Pd", "BRIGHT"},    //127
    }; // PRESET_BANK_5

    // Drum kits
    private static final String[][] DRUM_KITS = {
        {"Hyper Std"},  // K-01
        {"DryStandrd"}, // K-02
        {"NewRock"},    // K-03
        {"RockSt1"},    // K-04
        {"RockSt2"},    // K-05
        {"RockMono1"},  // K-06
        {"RockMono2"},  // K-07
        {"Hip Hop1"},   // K-08
        {"Hip Hop2"},   // K-09
        {"Hip Hop3"},   // K-10
        {"Hip Hop4"},   // K-11
        {"Hip Hop5"},   // K-12
        {"Hip Hop6"},   // K-13
        {"HipStick1"},  // K-14
        {"HipStick2"},  // K-15
        {"HipStick3"},  // K-16
        {"HipStick4"},  // K-17
        {"T9HipKit1"},  // K-18
        {"T9HipKit2"},  // K-19
        {"R&B Kit1"},   // K-20
        {"R&B Kit2"},   // K-21
        {"R&B Kit3"},   // K-22
        {"AnalogT9"},   // K-23
        {"AnalogT8"},   // K-24
        {"Tekno Kit"},  // K-25
        {"House Kit1"}, // K-26
        {"House Kit2"}, // K-27
        {"Big Kit"},    // K-28
        {"Break Kit"},  // K-29
        {"Drum'nBass"}, // K-30
        {"Acid Kit"},   // K-31
        {"Jungle Kit"}, // K-32
        {"Electric"},   // K-33
        {"Human Kit"},  // K-34
        {"Hard Kit"},   // K-35
        {"Distorted"},  // K-36
        {"Ambient"},    // K-37
        {"Jazz Kit"},   // K-38
        {"Orchestral"}, // K-39
        {"Garage"},     // K-40
        {"All Round"},  // K-41
        {"Rock Multi"}, // K-42
        {"Hip Multi"},  // K-43
        {"Percussion"}, // K-44
        {"Latin Perc"}, // K-45
        {"Gtr/Bs Fx"},  // K-46
        {"Wacko Kit"},  // K-47
        {"Wood Bits"},  // K-48
        {"Metal Bits"}, // K-49
        {"Hands Kit"},  // K-50
        {"Scratches"},  // K-51
        {"AcstSnares"}, // K-52
        {"StSnares"},   // K-53
        {"AllKicks"},   // K-54
        {"DanceKick"},  // K-55
        {"EasySnares"}, // K-56
        {"Cuban"},      // K-57
        {"SynPopKit"},  // K-58
        {"Arabic Mix"}, // K-59
        {"BellyDance"}, // K-60
        {"DanceSnare"}, // K-61
        {"SpecialSFX"}, // K-62
        {"Synthetic"},  // K-63
        {"SFX Kit"},    // K-64
    }; // DRUM_KITS

    // Melodic bank
    private static final String[][] MELODIC_BANK = {
        {"ConcertGnd",  "Ap", "A PIANO"},   // 000
        {"Rock Brite",  "Ap", "A PIANO"},   // 001
        {"CP 2001",     "Ap", "E GRAND"},   // 002
        {"Honkytonk Ap", "Ap", "PIANO"},    // 003
        {"E.Piano 1",   "Kb", "E.PIANO"},   // 004
        {"E.Piano 2",   "Kb", "E.PIANO"},   // 005
        {"Harpsicord",  "Kb", "OTHER"},     // 006
        {"Brite Clav",  "Kb", "CLAVI"},     // 007
        {"Celeste",     "Cp", "MALLET"},    // 008
        {"Glocken",     "Cp", "MALLET"},    // 009
        {"Music Box",   "Cp", "PERC."},     // 010
        {"Vibes",       "Cp", "MALLET"},    // 011
        {"Marimba",     "Cp", "MALLET"},    // 012
        {"Xylophone",   "Cp", "MALLET"},    // 013
        {"TubulrBel",   "Cp", "BELL"},      // 014
        {"Dulcimar",    "Cp", "PERC."},     // 015
        {"Draw Organ",  "Or", "ELEC."},     // 016
        {"Perc Organ",  "Or", "ELEC."},     // 017
        {"Rock Organ",  "Or", "ELEC."},     // 018
        {"ChurchOrgn",  "Or", "PIPE"},      // 019
        {"Reed Organ",  "Or", "OTHER"},     // 020
        {"Accordion",   "Kb", "OTHER"},     // 021
        {"Harmonica",   "Rp", "OTHER"},     // 022
        {"TangoAccrd",  "Kb", "OTHER"},     // 023
        {"Velo Nylon",  "Gt", "A.GTR"},     // 024
        {"Steel",       "Gt", "A.GTR"},     // 025
        {"ModernJazz",  "Gt", "E.GTR"},     // 026
        {"Clean Gt",    "Gt", "E.GTR"},     // 027
        {"Mute",        "Gt", "E.GTR"},     // 028
        {"Overdrive",   "Gt", "E.GTR"},     // 029
        {"Distortion",  "Gt", "E.GTR"},     // 030
        {"Harmonics",   "Gt", "E.GTR"},     // 031
        {"Acoustic",    "Ba", "A.BASS"},    // 032
        {"FingerBass",  "Ba", "E.BASS"},    // 033
        {"PickBass",    "Ba", "E.BASS"},    // 034
        {"Fretless",    "Ba", "E.BASS"},    // 035
        {"SimpleSlap",  "Ba", "E.BASS"},    // 036
        {"FingSlp SW",  "Ba", "E.BASS"},    // 037
        {"SynthBass1",  "Ba", "SYNTH"},     // 038
        {"SynthBass2",  "Ba", "SYNTH"},     // 039
        {"Violin 3",    "St", "SOLO"},      // 040
        {"Viola 3",     "St", "SOLO"},      // 041
        {"Cello 3",     "St", "SOLO"},      // 042
        {"Contrabass",  "St", "SOLO"},      // 043
        {"TremoloStr",  "St", "ENSEM."},    // 044
        {"Pizz",        "St", "ENSEM."},    // 045
        {"Harp",        "Gt", "PLUCK"},     // 046
        {"Tmpni+Cym",   "Cp", "PERC."},     // 047
        {"StereoSt1",   "St", "ENSEM."},    // 048
        {"StereoSt2",   "St", "ENSEM."},    // 049
        {"Grand Saw",   "St", "SYNTH"},     // 050
        {"SynString",   "St", "SYNTH"},     // 051
        {"Aah Choir",   "Pd", "CHOIR"},     // 052
        {"Ooh Choir",   "Pd", "CHOIR"},     // 053
        {"Syn Voice",   "Pd", "CHOIR"},     // 054
        {"Orch.Hit",    "Me", "HIT"},       // 055
        {"Trumpet",     "Br", "SOLO"},      // 056
        {"Trombone2",   "Br", "SOLO"},      // 057
        {"Tuba",        "Br", "SOLO"},      // 058
        {"MuteTrpt",    "Br", "SOLO"},      // 059
        {"F.Horns",     "Br", "SECTION"},   // 060
        {"Brass Sect",  "Br", "SECTION"},   // 061
        {"SynthBrass",  "Br", "SYNTH"},     // 062
        {"SoftBrs GM",  "Br", "SYNTH"},     // 063
        {"Soprano2",    "Rp", "SAX/RD"},    // 064
        {"Alto Sax",    "Rp", "SAX/RD"},    // 065
        {"TenorSax2",   "Rp", "SAX/RD"},    // 066
        {"Bari Sax",    "Rp", "SAX/RD"},    // 067
        {"Oboe",        "Rp", "SAX/RD"},    // 068
        {"Eng.Horn",    "Rp", "SAX/RD"},    // 069
        {"Bassoon",     "Rp", "SAX/RD"},    // 070
        {"Clarinet 2",  "Rp", "SAX/RD"},    // 071
        {"Piccolo",     "Rp", "PIPE"},      // 072
        {"Flute",       "Rp", "PIPE"},      // 073
        {"Recorder",    "Rp", "PIPE"},      // 074
        {"Panflute",    "Rp", "PIPE"},      // 075
        {"Bottle",      "Rp", "PIPE"},      // 076
        {"Shakuhachi",  "Rp", "PIPE"},      // 077
        {"Whistle",     "Rp", "PIPE"},      // 078
        {"Ocarina",     "Rp", "PIPE"},      // 079
        {"Square Ld",   "Ld", "HARD"},      // 080
        {"Saw Ld",      "Ld", "HARD"},      // 081
        {"Caliop Ld",   "Ld", "SOFT"},      // 082
        {"Chiff Ld",    "Ld", "HARD"},      // 083
        {"Charan Ld",   "Ld", "HARD"},      // 084
        {"Voice Ld",    "Ld", "SOFT"},      // 085
        {"Fifth Ld",    "Ld", "HARD"},      // 086
        {"Bass&Ld",     "Ld", "HARD"},      // 087
        {"New Age",     "Pd", "BRIGHT"},    // 088
        {"Warm Pad",    "Pd", "SOFT"},      // 089
        {"Poly Synth",  "Pd", "BRIGHT"},    // 090
        {"Choir Pad",   "Pd", "CHOIR"},     // 091
        {"BowedPad",    "Pd", "SOFT"},      // 092
        {"Metal Pad",   "Pd", "BRIGHT"},    // 093
        {"Halo Pad",    "Pd", "BRIGHT"},    // 094
        {"Sweep Pad",   "Pd", "BRIGHT"},    // 095
        {"Rain Pad",    "Me", "MOTION"},    // 096
        {"SoundTrack",  "Pd", "BRIGHT"},    // 097
        {"Crystal",     "Cp", "BELL"},      // 098
        {"Atmosphere",  "Pd", "SOFT"},      // 099
        {"Brightness",  "Sc", "HARD"},      // 100
        {"Goblin",      "Me", "MOTION"},    // 101
        {"Echoes",      "Me", "MOTION"},    // 102
        {"Sci-Fi",      "Pd", "BRIGHT"},    // 103
        {"Sitar",       "Gt", "PLUCK"},     // 104
        {"Banjo",       "Gt", "PLUCK"},     // 105
        {"Shamisen",    "Gt", "PLUCK"},     // 106
        {"Koto",        "Gt", "PLUCK"},     // 107
        {"Kalimba",     "Cp", "PERC."},     // 108
        {"Bagpipe",     "Rp", "SAX/RD"},    // 109
        {"Fiddle",      "St", "SOLO"},      // 110
        {"Shehnai 2",   "Rp", "SAX/RD"},    // 111
        {"Tinkerbel",   "Cp", "BELL"},      // 112
        {"Agogo",       "Dr", "PERC."},     // 113
        {"Steeldrum",   "Cp", "MALLET"},    // 114
        {"Woodblock",   "Dr", "PERC."},     // 115
        {"Taikodrum",   "Dr", "PERC."},     // 116
        {"MelodicTom",  "Dr", "DRUMS"},     // 117
        {"Synth Drum",  "Dr", "DRUMS"},     // 118
        {"Rev Cymbal",  "Se", "SYNTH"},     // 119
        {"Fret Noise",  "Se", "NATUR."},    // 120
        {"BreathNoiz",  "Se", "NATUR."},    // 121
        {"Seashore",    "Se", "NATUR."},    // 122
        {"Tweet",       "Se", "NATUR."},    // 123
        {"Telephone",   "Se", "NATUR."},    // 124
        {"Helicopter",  "Se", "NATUR."},    // 125
        {"Applause",    "Se", "NATUR."},    // 126
        {"Gunshot",     "Se", "NATUR."},    // 127
    }; // MELODIC_BANK

    // Stereo GM bank
    private static final String[][] STEREOGM_BANK = {
        {"Stereo GM"}, // 000
    }; // STEREOGM_BANK

    // Voice name for a bank select MSB/LSB and program number
    public static String getVoiceName(int bankMsb, int bankLsb, int program) {
        // Dispatch on bankMsb first; only 0, 63 and 127 reach a table, and every other value falls
        // to the default error text. The program number is used directly as a row index with no
        // range check. A value outside the chosen table's rows therefore throws
        // ArrayIndexOutOfBoundsException instead of returning error text. MELODIC_BANK and the six
        // preset banks have 128 rows each and take programs 0 to 127, DRUM_KITS takes 0 to 63, and
        // STEREOGM_BANK takes only 0.
        switch (bankMsb) {
        // bankMsb 0 ignores bankLsb entirely, so getVoiceName(0, 5, 24) and getVoiceName(0, 0, 24)
        // both return row 24 of MELODIC_BANK, "Velo Nylon". Column 0 of every row holds the
        // display name.
        case 0:  return MELODIC_BANK[program][0];
        // bankMsb 63 needs a second level of dispatch on bankLsb. Every branch of the inner switch
        // returns, so control never falls through into the case 127 label below.
        case 63:
            // Only bankLsb 0 to 5 and 32 are mapped; values 6 to 31 and everything above 32 reach
            // the LSB error default. Example: getVoiceName(63, 3, 15) selects PRESET_BANK_3 row 15
            // and returns "Ney".
            switch(bankLsb) {
            // bankLsb n in 0 to 5 selects PRESET_BANK_n, so the LSB value and the array suffix
            // always match. getVoiceCategory and getVoiceCode repeat this mapping by hand, so a
            // bank added here has to be added in both of them as well.
            case 0:  return PRESET_BANK_0[program][0];
            case 1:  return PRESET_BANK_1[program][0];
            // Example: program 60 in this bank returns "2 Trumpets".
            case 2:  return PRESET_BANK_2[program][0];
            case 3:  return PRESET_BANK_3[program][0];
            // Example: program 86 in this bank returns "Orch Hits".
            case 4:  return PRESET_BANK_4[program][0];
            // PRESET_BANK_5 is the last numbered bank; bankLsb 6 goes to the default instead and
            // returns "** Voice Bank LSB Error ** 6".
            case 5:  return PRESET_BANK_5[program][0];
            // DRUM_KITS rows hold only the kit name, so column 0 is the only index that can be
            // read. The table has 64 rows: program 0 returns "Hyper Std", while program 64 or
            // above throws ArrayIndexOutOfBoundsException instead of returning text.
            case 32: return DRUM_KITS[program][0];
            // Error text is returned in place of a name instead of throwing, with the LSB in
            // lowercase hex and no leading zeros. bankLsb 33 yields "** Voice Bank LSB Error **
            // 21" and bankLsb 255 ends in "ff". A negative value prints as its 32-bit two's
            // complement, so -1 gives "ffffffff". The program number is not used on this path.
            default: return "** Voice Bank LSB Error ** " + Integer.toHexString(bankLsb);
            }
        // STEREOGM_BANK has a single row, so only program 0 returns "Stereo GM"; every other
        // program throws ArrayIndexOutOfBoundsException. bankLsb is not consulted for bankMsb 127.
        case 127: return STEREOGM_BANK[program][0];
        // Any other bankMsb returns the MSB error text with the MSB in lowercase hex; bankMsb 64
        // gives "** Voice Bank MSB Error ** 40". The program number is not checked on this path,
        // so no exception occurs whatever its value.
        default: return "** Voice Bank MSB Error ** " + Integer.toHexString(bankMsb);
        }
    }

    /**
     * Returns the two-letter category code for the same bank and program addressing as
     * getVoiceName, reading column 1 of the matching row instead of column 0. The two drum paths
     * return the literal "Dr" without indexing any array, so unlike getVoiceName they accept any
     * program number. Unmapped bank values return the same error text as getVoiceName, which is
     * not a two-letter code.
     */
    public static String getVoiceCategory(int bankMsb, int bankLsb,
            int program) {

        // The outer and inner cases must stay in step with getVoiceName. A bank value mapped in
        // one method but not the other would produce a valid name paired with error text as its
        // category, or the reverse.
        switch (bankMsb) {
        // Column 1 of MELODIC_BANK is the category; for program 24 this is "Gt". bankLsb is
        // ignored here as well.
        case 0:  return MELODIC_BANK[program][1];
        // As in getVoiceName, every inner branch returns, so there is no fall-through into case
        // 127.
        case 63:
            // Example: getVoiceCategory(63, 1, 82) reads PRESET_BANK_1 row 82, "Upright", and
            // returns "Ba".
            switch (bankLsb) {
            // bankLsb 0 to 5 index PRESET_BANK_0 to PRESET_BANK_5 by the same rule as
            // getVoiceName. Every row in these tables has three entries, so column 1 is present
            // for each program 0 to 127.
            case 0:  return PRESET_BANK_0[program][1];
            case 1:  return PRESET_BANK_1[program][1];
            case 2:  return PRESET_BANK_2[program][1];
            case 3:  return PRESET_BANK_3[program][1];
            case 4:  return PRESET_BANK_4[program][1];
            // Example: program 0 here is "Aggressor", so the result is "Co".
            case 5:  return PRESET_BANK_5[program][1];
            // DRUM_KITS rows carry only a name, so column 1 does not exist there, and the category
            // is the constant "Dr" instead. Because no array is read, getVoiceCategory(63, 32,
            // 100) returns "Dr" even though getVoiceName with the same arguments throws.
            case 32: return "Dr";
            // Same LSB error text and hex formatting as getVoiceName. indexOfVoice passes this
            // string on to CategoryNames.categoryIndex just as it would a real category.
            default: return "** Voice Bank LSB Error ** " + Integer.toHexString(bankLsb);
            }
        // bankMsb 127 also maps to "Dr" without reading a table. Any program therefore gets a
        // category, including programs that STEREOGM_BANK has no row for.
        case 127: return "Dr";
        // Unmapped MSB values return the MSB error text, built exactly as in getVoiceName.
        default: return "** Voice Bank MSB Error ** " + Integer.toHexString(bankMsb);
        }
    }

    /**
     * Builds a position code made of a prefix, a three-digit program number counted from 1, and
     * then a letter and two-digit slot in parentheses; for example, "P3-038 (C06)" for bankMsb 63,
     * bankLsb 2, program 37. The prefix follows the same bank dispatch as getVoiceName. The
     * numeric part depends only on program and no table is read, so the table sizes do not limit
     * program here; codeLetters does.
     */
    public static String getVoiceCode(int bankMsb, int bankLsb, int program) {

        // Eight letters cover program / 16 for programs 0 to 127, one letter for each block of 16.
        // A program of 128 or higher gives index 8 and throws ArrayIndexOutOfBoundsException.
        char[] codeLetters = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'};
        // For programs 0 to 127 the result is at most 44 characters. That maximum is the
        // 27-character error prefix plus an eight-digit hex value, three digits and " (H16)", so
        // the initial capacity of 50 is not exceeded.
        StringBuffer buf = new StringBuffer(50);

            // The prefix is appended first and the program part follows it directly, with no
            // separator after an error prefix. For example, getVoiceCode(5, 0, 0) yields "** Voice
            // Bank MSB Error ** 5001 (A01)".
            switch (bankMsb) {
            // bankMsb 0 gets "GM-" for any bankLsb, matching the MELODIC_BANK lookup in
            // getVoiceName, which also ignores bankLsb.
            case 0:  buf.append("GM-"); break;
            // bankMsb 63 takes its prefix from bankLsb, the same split that getVoiceName makes
            // between the preset banks and DRUM_KITS.
            case 63:
                // LSB 0 to 5 become "P1-" to "P6-", one higher than the LSB, so PRESET_BANK_0
                // shows as P1 and PRESET_BANK_5 as P6.
                switch (bankLsb) {
                case 0:  buf.append("P1-"); break;
                case 1:  buf.append("P2-"); break;
                // Example: program 0 in this bank gives "P3-001 (A01)".
                case 2:  buf.append("P3-"); break;
                case 3:  buf.append("P4-"); break;
                case 4:  buf.append("P5-"); break;
                case 5:  buf.append("P6-"); break;
                // Drum-kit prefix; DRUM_KITS row 0 shows as "PD-001 (A01)" and its last row,
                // program 63, as "PD-064 (D16)".
                case 32: buf.append("PD-"); break;
                // Unmapped LSBs append the same error text that the lookup methods return, and the
                // program number is still formatted after it.
                default: buf.append("** Voice Bank LSB Error ** " + Integer.toHexString(bankLsb)); break;
                }
                // Unlike the inner switches of the other two methods, this one ends its cases with
                // break rather than return. This outer break is what stops case 63 from falling
                // into case 127 and adding "GD-" after the preset prefix, which would give
                // "P1-GD-001 (A01)".
                break;
            case 127:
                // bankMsb 127 gets "GD-" regardless of bankLsb. This is the same bank that
                // getVoiceName serves from STEREOGM_BANK and getVoiceCategory reports as "Dr".
                buf.append("GD-");
                // Ends the 127 case so the default error text is not appended after "GD-".
                break;
            // Every bankMsb other than 0, 63 and 127 gets the MSB error text, and 99 is among
            // those values.
            default: buf.append("** Voice Bank MSB Error ** " + Integer.toHexString(bankMsb)); break;
            }

        // The padding to three digits is tested on the raw program but sized for the displayed
        // value program + 1. Programs 0 to 8 show 1 to 9 and pass both tests, programs 9 to 98
        // show 10 to 99 and pass only the second, and programs 99 to 127 show 100 to 128 and need
        // no zero. Program 8 gives "009" and program 9 gives "010".
        if (program < 9) {
            buf.append("0");
        }
        // This test is separate from the one above, not an else branch, which is how programs
        // below 9 collect two zeros.
        if (program < 99) {
            buf.append("0");
        }

        // Only a bankMsb of 99 skips the displayed number and the letter code. Since 99 is not a
        // mapped bank, getVoiceCode(99, 0, 5) returns the MSB error text "** Voice Bank MSB Error
        // ** 63" followed by nothing but the padding "00".
        if (bankMsb != 99) {
            // Displayed numbers start at 1, so program 0 shows as 1 and program 127 as 128.
            buf.append(program + 1);
            // The part in parentheses splits the program into blocks of 16: the letter names the
            // block and the two digits give the slot within it, counted from 1.
            buf.append(" (");
            // Integer division picks the block: programs 0 to 15 give 'A', 16 to 31 give 'B', and
            // so on up to 112 to 127 giving 'H'. For example, program 37 gives 37 / 16 = 2, which
            // is 'C'.
            buf.append(codeLetters[program / 16]);
            // Same padding rule as above, applied to the range 1 to 16. Remainders 0 to 8 display
            // as 1 to 9 and get one leading zero, so program 37, with remainder 5, shows "06",
            // while program 9 shows "10".
            if ((program % 16) < 9) {
                buf.append("0");
            }
            // The remainder plus one gives the slot, 1 to 16. Program 127 has remainder 15 and
            // shows "16", which completes "128 (H16)".
            buf.append((program % 16) + 1);
            buf.append(")");
        }

        // For the mapped banks and programs 0 to 127 the result is always 12 characters long, as
        // in "GM-001 (A01)": a three-character prefix, three digits and the six-character part in
        // parentheses.
        return  buf.toString();
    }

    // Looks up the index of the voice's category
    public static int indexOfVoice(int bankMsb, int bankLsb, int program) {
        // The category comes from getVoiceCategory, so the same bank dispatch and index limits
        // apply. Drum banks give "Dr" for any program, the preset and melodic banks throw for a
        // program outside 0 to 127, and unmapped banks yield error text rather than a code.
        String item = getVoiceCategory(bankMsb, bankLsb, program);
        // CategoryNames.categoryIndex receives the string exactly as returned, error text
        // included. This method adds no handling of its own for a value that is not a category
        // code.
        int index = CategoryNames.categoryIndex(item);
        // The index is passed back unchanged, with no adjustment or range check here.
        return index;
    }

} // class VoiceNames
