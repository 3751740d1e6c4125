package common.core;

/**
 * The preferences of motif.factory, held in static fields.
 * The preferences dialog reads and writes them; the model, the copy and paste
 * code, the library and the MIDI session read them.
 */
public final class Settings {

  /**
   * There are no instances; every preference is a static field.
   */
  private Settings() {
  }

  ////////////////////////////////
  ////    WINDOW DEFAULTS     ////
  ////////////////////////////////

  // the four window flags passed with a new document (no file)
  public static final boolean DEFAULT_MODE = true;
  /**
   * The flags of a new document are constants. The ones of a file or synth window below can be
   * changed.
   */
  public static final boolean DEFAULT_SOURCE = false;
  public static final boolean DEFAULT_START = false;
  public static final boolean DEFAULT_END = false;

  // the four window flags of a new file or synth window
  public static boolean secondaryPane = true;
  public static boolean defaultLibraryView = false;
  public static boolean sourceColumnFilter = false;
  public static boolean viewBackdrop = false;

  // default view of a file or synth window: no split, horizontal split or vertical split
  public static boolean defaultViewNoSplit = false;
  /**
   * Two flags encode three views. No split wins when it is set; otherwise this flag picks
   * horizontal over vertical.
   */
  public static boolean defaultViewHorizontalSplit = true;
  public static boolean defaultPrimaryPaneTree = true;
  public static boolean defaultSecondaryPaneTree = false;

  // default view of the library window
  public static boolean libraryViewNoSplit = false;
  /**
   * Same encoding as the view flags of a file or synth window.
   */
  public static boolean libraryViewHorizontalSplit = true;
  public static boolean libraryPrimaryPaneTree = true;
  public static boolean librarySecondaryPaneTree = false;

  public static boolean viewToolBar = true;
  public static boolean viewStatusBar = true;
  public static boolean viewBackdropInChildWindow = false;
  public static boolean translucentSelection = false;
  public static boolean transparentBackground = false;
  public static boolean transparentRows = false;
  public static boolean motifMenus = true;

  public static boolean showTipsOnStartup = true;
  public static int tipIndex = 0;
  public static boolean loadLastFileOnStartup = false;

  ////////////////////////////////
  ////    DIRECTORIES         ////
  ////////////////////////////////

  public static String startupDirectory = System.getProperty("user.home");
  /**
   * Each directory starts at the user's home directory, and the library directory is a
   * motif.factory folder inside it.
   */
  public static String workDirectory = System.getProperty("user.home");
  public static String cubasePatchScriptDirectory = System.getProperty("user.home");
  // the library database lives in this directory
  public static String libraryDirectory = System.getProperty("user.home") + System.getProperty("file.separator") + "motif.factory";

  ////////////////////////////////
  ////    DEVICE              ////
  ////////////////////////////////

  // device type codes: 4 Motif ES 6, 5 Motif ES 7, 6 Motif ES 8, 7 Motif ES Rack
  public static int deviceType = 4;
  // synth models: 0 Motif, 1 Motif Rack, 2 Motif ES, 3 Motif ES Rack
  public static int synthModel = 2;
  /**
   * Fixed, unlike the model codes around it, which can be changed.
   */
  public static final int DISPLAY_TYPE = 2;
  public static int mode = 2;
  /**
   * This is not what SysexSession.getModelId returns; that method gives the sysex device number.
   */
  public static int modelId = 2;
  public static int synthType = 2;
  // true while the Motif librarian runs
  public static boolean motifMode = false;

  // sample file beside an opened file: 0 never load, 1 always load, 2 ask
  public static int sampleLoadOption = 2;

  ////////////////////////////////
  ////    MIDI                ////
  ////////////////////////////////

  public static String motifInputPort = "";
  /**
   * SysexHub reads this on every call for the primary connection, but SysexSession copies it once
   * when it loads. Changing only this field therefore leaves an open session on the old port.
   */
  public static String motifOutputPort = "";
  public static String keyboardInputPort = "";
  public static String secondaryInputName = "";
  /**
   * SysexHub reads this each time it makes a secondary connection.
   */
  public static String secondaryOutputName = "";
  // 0 uses the source channel, 1..16 force the channel
  public static int keyboardInputChannel = 0;
  // sysex device number, 0 based
  public static int sysexDeviceNumber = 0;
  /**
   * This field and the MIDI values below it down to transmitObjectDelay are copied into
   * SysexSession once when it loads. A transmit buffer size of 0 or less sends every sysex message
   * in one piece.
   */
  public static int midiOption = 0;
  // milliseconds to wait for a reply of the Motif
  public static int timeoutDelay = 2000;
  // largest sysex buffer sent at once, in bytes
  public static int transmitBufferSize = 512;
  // milliseconds between two buffers
  public static int transmitBufferDelay = 10;
  // milliseconds after each object sent
  public static int transmitObjectDelay = 50;

  public static boolean midiEnabled = true;
  public static boolean readMotifDataOnStartup = false;
  public static boolean autoUpdateMotif = false;

  public static boolean midiLoggingEnabled = false;
  public static boolean logTransfers = false;
  public static boolean debug = false;
  public static boolean debugMidi = false;
  public static boolean debugSysex = false;

  ////////////////////////////////
  ////    BULK TRANSFER       ////
  ////////////////////////////////

  public static boolean includeVoicesInBulk = true;
  public static boolean includeDrumVoicesInBulk = true;
  public static boolean includePluginVoicesInBulk = true;
  public static boolean includePerformancesInBulk = true;
  public static boolean includeMultisInBulk = true;
  public static boolean includeMastersInBulk = true;
  /**
   * System data is the only kind left out of a bulk transfer by default.
   */
  public static boolean includeSystemInBulk = false;

  public static boolean includeReplySource = false;

  ////////////////////////////////
  ////    MOVE AND COPY RULES ////
  ////////////////////////////////

  // voices
  public static boolean updateVoicesAfterWaveMove = true;
  public static boolean updateVoicesAfterArpeggioMove = true;
  public static boolean copyUserWavesWithVoice = true;
  public static boolean copyUserArpeggioWithVoice = true;

  // performances
  public static boolean updatePerformancesAfterVoiceMove = true;
  public static boolean updatePerformancesAfterDrumVoiceMove = true;
  public static boolean updatePerformancesAfterPluginVoiceMove = true;
  public static boolean updatePerformancesAfterArpeggioMove = true;
  public static boolean copyUserVoicesWithPerformance = true;
  public static boolean copyUserDrumVoicesWithPerformance = true;
  public static boolean copyUserPluginVoicesWithPerformance = true;
  public static boolean copyUserArpeggioWithPerformance = true;

  // multis
  public static boolean updateMultisAfterVoiceMove = true;
  public static boolean updateMultisAfterDrumVoiceMove = true;
  public static boolean updateMultisAfterPluginVoiceMove = true;
  public static boolean updateMultisAfterArpeggioMove = true;
  public static boolean updateMultisAfterWaveMove = true;
  public static boolean updateMultisAfterMixingVoiceMove = true;
  public static boolean copyUserVoicesWithMulti = true;
  public static boolean copyUserDrumVoicesWithMulti = true;
  public static boolean copyUserPluginVoicesWithMulti = true;
  public static boolean copyUserArpeggioWithMulti = true;
  public static boolean copyUserWaveWithMulti = true;
  public static boolean copyUserMixingVoiceWithMulti = true;

  // masters
  public static boolean updateMastersAfterVoiceMove = true;
  public static boolean updateMastersAfterDrumVoiceMove = true;
  public static boolean updateMastersAfterPluginVoiceMove = true;
  public static boolean updateMastersAfterPerformanceMove = true;
  public static boolean updateMastersAfterSongMove = true;
  public static boolean updateMastersAfterPatternMove = true;
  public static boolean copyUserVoicesWithMaster = true;
  public static boolean copyUserDrumVoicesWithMaster = true;
  public static boolean copyUserPluginVoicesWithMaster = true;
  public static boolean copyUserPerformancesWithMaster = true;
  public static boolean copyUserSongsWithMaster = true;
  public static boolean copyUserPatternsWithMaster = true;

  // song chains
  public static boolean updateSongChainAfterSongMove = true;
  public static boolean copyUserSongWithSongChain = true;

  public static boolean checkForDuplicates = true;
  public static boolean warnIfDestinationReferenced = true;
  public static boolean startVoiceCopyPerformancesInBankU2 = false;
  public static boolean startVoiceCopyMultisInBankU2 = false;
  public static boolean startVoiceCopyMastersInBankU2 = false;

  // references fixed and objects copied by the paste code
  public static boolean pasteEnabled = true;
  public static boolean multiPasteEnabled = true;
  public static boolean performancePasteEnabled = true;
  public static boolean editVoicesEnabled = true;
  public static boolean editPerformancesEnabled = true;
  public static boolean editMultisEnabled = true;
  public static boolean copyPerformances = true;
  public static boolean copyPluginVoices = true;
  public static boolean copyMultis = true;
  public static boolean copyMasters = true;
  public static boolean copyTracks = true;
  public static boolean copyDependencies = true;
  public static boolean multiCopyEnabled = true;
  public static boolean patternCopyEnabled = true;
  public static boolean deleteTreeEnabled = true;
  public static boolean deleteNodesEnabled = true;
  public static boolean allowMasters = true;
  public static boolean allowSongChains = true;
  public static boolean allowMotifParts = true;
  public static boolean allowSongCopy = true;
  public static boolean allowChainCopy = true;

  // objects copied with library entries
  public static boolean enableBasicCopy = true;
  public static boolean enableLinkedCopy = true;
  public static boolean enableMixingCopy = true;
  public static boolean enablePerformanceCopy = true;
  public static boolean enableMultiCopy = true;
  public static boolean enableMultiPartCopy = true;
  public static boolean enableSongPatternCopy = true;
  public static boolean enableVoices = true;
  public static boolean enableWaves = true;
  public static boolean enableMultiWaves = true;
  public static boolean enablePerformances = true;
  public static boolean enableMultis = true;
  public static boolean enableMasters = true;
  public static boolean enableSequences = true;
  public static boolean voiceAllowed = true;
  public static boolean multiAllowed = true;
  public static boolean multiCopyAllowed = true;
  public static boolean masterAllowed = true;
  public static boolean mastersEnabled = true;
  public static boolean songsEnabled = true;

  ////////////////////////////////
  ////    LIBRARY             ////
  ////////////////////////////////

  // when an object is already in the library, or one of the same name is:
  // 0 add to library, 1 do not add, 2 overwrite the object in the library, 3 ask
  public static int alreadyInLibraryAction = 0;
  /**
   * Uses the same codes as alreadyInLibraryAction.
   */
  public static int sameNameInLibraryAction = 0;
  public static boolean copyReferencedObjectsToLibrary = true;
  public static boolean promptForAuthor = false;

  // how an object is stored into the library
  public static boolean storeImmediate = true;
  public static int storeBank = 0;
  public static int storeLocation = 0;

  // default column filters of the library tables: 0 the first choice, 1 the second
  public static int ratingFilterMode = 0;
  public static int commentFilterMode = 0;
  public static int authorFilterMode = 0;
  public static int sourceFilterMode = 0;

}
