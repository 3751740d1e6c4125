/*
 * Builds a tabbed preferences dialog whose controls start from the static fields of Settings and
 * from the MIDI values held by MotifTester, and writes the user's choices back through
 * applyPreferences. The constructor creates every control, fills it from the current settings,
 * lays the controls out in PatchListPanel rows on eleven tabs, and sizes and centres the dialog on
 * its owner frame. applyPreferences copies each control's state into Settings and then pushes the
 * MIDI and transfer values from Settings into MotifTester. If the device type changed, it either
 * rebuilds the synth window or warns that a restart is needed. Combo box indexes are the stored
 * values for several settings, so the order of the option arrays and of the addItem calls must
 * stay aligned with what Settings and MotifTester expect.
 */
package belroTia.table;

import common.ManagedDialog;
import common.DialogHelper;
import common.DirectoryChooser;
import common.ErrorDialog;
import common.FilterChoicePanel;
import common.PatchListPanel;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.help.CSH;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

import app.midi.MotifTester;
import app.frame.base.DeviceType;
import belroTia.BelroTia;
import common.core.Settings;

public final class PreferencesDialog extends ManagedDialog
{
  // JTabbedPane holds PatchListPanels containing all controls
  private JTabbedPane tabs;

  /**
   * Content pane of the dialog; it holds only the tab pane, and both are made non-opaque in the
   * constructor.
   */
  private PatchListPanel rootPanel;

  /**
   * Choices for both library-conflict combo boxes; the selected index is stored directly in
   * Settings.alreadyInLibraryAction and Settings.sameNameInLibraryAction, so 0 is add, 1 is do not
   * add, 2 is overwrite and 3 is ask.
   */
  private String[] libraryConflictOptions = { "Add to Library", "Do not add to Library", "Overwrite Object in the Library", "Ask what to do"};

  /**
   * Each of the five object-type tabs is a JPanel with a one-row, two-column grid that holds a
   * left and a right PatchListPanel.
   */
  private JPanel voiceTab;
  private PatchListPanel voiceLeftPanel, voiceRightPanel;
  private JPanel performanceTab = new JPanel();
  private PatchListPanel performanceLeftPanel, performanceRightPanel;
  private JPanel multiTab;
  private PatchListPanel multiLeftPanel, multiRightPanel;
  private JPanel masterTab;
  private PatchListPanel masterLeftPanel, masterRightPanel;
  private JPanel songChainTab;
  private PatchListPanel songChainLeftPanel, songChainRightPanel;
  /**
   * The remaining tabs are single PatchListPanels added to the tab pane directly.
   */
  private PatchListPanel systemPanel, defaultViewPanel, midiPanel, miscPanel, libraryPanel, deviceTypePanel;

  // voice panel checkboxes
  private JCheckBox updateVoicesAfterWaveCheck, updateVoicesAfterArpeggioCheck, copyUserWavesWithVoiceCheck, copyUserArpeggioWithVoiceCheck, includeVoicesBulkCheck,
      includeDrumVoicesBulkCheck, includePluginVoicesBulkCheck;

  // performance panel checkboxes
  private JCheckBox updatePerformancesAfterVoiceCheck, updatePerformancesAfterDrumVoiceCheck, updatePerformancesAfterPluginVoiceCheck, updatePerformancesAfterArpeggioCheck,
      copyUserVoicesWithPerformanceCheck, copyUserDrumVoicesWithPerformanceCheck, copyUserPluginVoicesWithPerformanceCheck, copyUserArpeggioWithPerformanceCheck,
      includePerformancesBulkCheck;

  // multi panel checkboxes
  private JCheckBox updateMultisAfterVoiceCheck, updateMultisAfterDrumVoiceCheck, updateMultisAfterPluginVoiceCheck, updateMultisAfterArpeggioCheck, updateMultisAfterWaveCheck, updateMultisAfterMixingVoiceCheck,
      copyUserVoicesWithMultiCheck, copyUserDrumVoicesWithMultiCheck, copyUserPluginVoicesWithMultiCheck, copyUserArpeggioWithMultiCheck, copyUserWaveWithMultiCheck, copyUserMixingVoiceWithMultiCheck,
      includeMultisBulkCheck;

  // master panel checkboxes
  private JCheckBox updateMastersAfterVoiceCheck, updateMastersAfterDrumVoiceCheck, updateMastersAfterPluginVoiceCheck, updateMastersAfterPerformanceCheck, updateMastersAfterSongCheck, updateMastersAfterPatternCheck,
      copyUserVoicesWithMasterCheck, copyUserDrumVoicesWithMasterCheck, copyUserPluginVoicesWithMasterCheck, copyUserPerformancesWithMasterCheck, copyUserSongsWithMasterCheck, copyUserPatternsWithMasterCheck,
      includeMastersBulkCheck;

  // song chain checkboxes
  private JCheckBox updateSongChainAfterSongCheck, copyUserSongWithSongChainCheck;

  // bulk transfer checkboxes
  private JCheckBox includeSystemCheck;

  /**
   * Checkboxes for options that apply across object types; the U2 checkboxes are placed on the
   * performance, multi and master tabs and the other two on the misc tab.
   */
  private JCheckBox checkDuplicatesCheck, warnDestinationReferencedCheck, startVoiceCopyPerformancesBankU2Check, startVoiceCopyMultisBankU2Check, startVoiceCopyMastersBankU2Check;

  // default view combo boxes:
  JComboBox defaultViewCombo;
  /**
   * Index 0 means a tree view and index 1 a table view, matching Settings.defaultPrimaryPaneTree
   * being true or false.
   */
  private JComboBox primaryPaneCombo;
  /**
   * Hidden when the default view is unsplit; shown by the constructor only for a split view.
   */
  JComboBox secondaryPaneCombo;
  // library
  JComboBox defaultLibraryViewCombo;
  /**
   * Same tree/table index convention as primaryPaneCombo, but tied to the library view settings.
   */
  private JComboBox libraryPrimaryPaneCombo;
  JComboBox librarySecondaryPaneCombo;

  // add to library conflict combo boxes:
  private JComboBox whenAlreadyInLibraryCombo;
  /**
   * Shares libraryConflictOptions with whenAlreadyInLibraryCombo, so both use the same index
   * meaning.
   */
  private JComboBox whenSameNameInLibraryCombo;
  private JCheckBox copyReferencedObjectsCheck;
  private JCheckBox promptForAuthorCheck;
  /**
   * Each panel offers two filter modes for one library column; its getValue result is stored as
   * that column's filter mode in Settings.
   */
  private FilterChoicePanel ratingColumnFilter, commentColumnFilter, authorColumnFilter, sourceColumnFilter;

  private JCheckBox  viewToolBarCheck, viewStatusBarCheck, viewBackdropCheck;
  /**
   * Labels whose text changes with the split mode, for example Left Pane and Right Pane for a
   * horizontal split.
   */
  JLabel primaryPaneLabel, secondaryPaneLabel, libraryPrimaryPaneLabel, librarySecondaryPaneLabel;
  private JCheckBox loadLastFileCheck;
  /**
   * Directory pickers for the startup, library and Cubase patch script folders; their width is
   * fixed at 400 pixels after the first pack.
   */
  private DirectoryChooser startupDirectoryChooser, libraryDirectoryChooser, cubasePatchScriptDirectoryChooser;

  private JCheckBox readMotifDataCheck;

  /**
   * Shows the SysEx device number as 1 to 16 while Settings keeps it 0-based.
   */
  private JSpinner  sysexDeviceSpinner;
  SpinnerNumberModel sysexDeviceModel;
  private JCheckBox enableMidiLoggingCheck;

  JComboBox deviceTypeCombo;
  /**
   * The keyboard and Motif port combos are built from the port name arrays, so a combo index is
   * also an index into those arrays.
   */
  private JComboBox sampleLoadCombo, keyboardInputPortCombo;
  /**
   * Index 0 is Use Source Channel and index n is MIDI channel n, so the index itself is the stored
   * channel value.
   */
  private JComboBox keyboardChannelCombo;
  JComboBox motifInputPortCombo, motifOutputPortCombo;
  /**
   * Spinners for the MIDI timing values; their models set the allowed ranges and apply writes
   * their numbers to Settings.
   */
  private JSpinner timeoutSpinner, transmitBufferSpinner, transmitBuffersDelaySpinner, transmitObjectsDelaySpinner;
  SpinnerNumberModel timeoutModel;
  /**
   * Models read back by applyPreferences; each has a step of 1.
   */
  private SpinnerNumberModel transmitBufferModel, transmitBuffersDelayModel, transmitObjectsDelayModel;

  private JButton testMidiButton;

  /**
   * Port names returned by MotifTester; both are empty arrays when MIDI is unavailable, which
   * leaves the port combos empty.
   */
  String[] outputPortNames, inputPortNames;

  /**
   * Order matters: the selected index plus 4 is stored as Settings.deviceType, so index 0 maps to
   * 4 and index 3 to 7.
   */
  private String[] deviceTypeNames = { DeviceType.MOTIF_ES_6.toString(),
      DeviceType.MOTIF_ES_7.toString(), DeviceType.MOTIF_ES_8.toString(), DeviceType.MOTIF_ES_RACK.toString() };
  /**
   * Sample load choices; the selected index is Settings.sampleLoadOption, 0 for No, 1 for Yes and
   * 2 for Confirm.
   */
  private String[] confirmOptions = { "No", "Yes", "Confirm" };
  private JCheckBox autoUpdateCheck;
  /**
   * Seventeen entries so that the channel numbers 1 to 16 sit at their own index, with index 0
   * reserved for the source channel.
   */
  private String[] channelNames = { "Use Source Channel", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16" };

  /**
   * Frame the dialog is centred on; also passed to the ManagedDialog constructor.
   */
  private JFrame owner;

  /**
   * Builds all controls from the current settings, then lays them out, sizes the directory
   * choosers and attaches help IDs; the sizing step depends on a prior pack, so the order of the
   * final section matters.
   */
  public PreferencesDialog(JFrame frame)
  {
    // The title string is passed to ManagedDialog along with the owner frame.
    super(frame, "motif.factory Preferences");

    // Kept for centerOnOwner, which reads the owner's position and size.
    owner = frame;

    // Each checkbox starts from the Settings field that applyPreferences later writes back, so
    // every box round-trips the same field.
    updateVoicesAfterWaveCheck = new JCheckBox("Update Voices After Wave Move", Settings.updateVoicesAfterWaveMove);
    updateVoicesAfterArpeggioCheck = new JCheckBox("Update Voices After Arpeggio Move", Settings.updateVoicesAfterArpeggioMove);
    copyUserWavesWithVoiceCheck = new JCheckBox("Copy User Waves With Voice", Settings.copyUserWavesWithVoice);
    copyUserArpeggioWithVoiceCheck = new JCheckBox("Copy User Arpeggio With Voice", Settings.copyUserArpeggioWithVoice);
    includeVoicesBulkCheck = new JCheckBox("Include Voices in Bulk Transfer", Settings.includeVoicesInBulk);
    includeDrumVoicesBulkCheck = new JCheckBox("Include Drum Voices in Bulk Transfer", Settings.includeDrumVoicesInBulk);
    includePluginVoicesBulkCheck = new JCheckBox("Include Plugin Voices in Bulk Transfer", Settings.includePluginVoicesInBulk);

    // Performance checkboxes follow the same pattern: label text plus the matching Settings flag
    // as the initial state.
    updatePerformancesAfterVoiceCheck = new JCheckBox("Update Performances After Voice Move", Settings.updatePerformancesAfterVoiceMove);
    updatePerformancesAfterDrumVoiceCheck = new JCheckBox("Update Performances After Drum Voice Move", Settings.updatePerformancesAfterDrumVoiceMove);
    updatePerformancesAfterPluginVoiceCheck = new JCheckBox("Update Performances After Plugin Voice Move", Settings.updatePerformancesAfterPluginVoiceMove);
    updatePerformancesAfterArpeggioCheck = new JCheckBox("Update Performances After Arpeggio Move", Settings.updatePerformancesAfterArpeggioMove);
    copyUserVoicesWithPerformanceCheck = new JCheckBox("Copy User Voices With Performance", Settings.copyUserVoicesWithPerformance);
    copyUserDrumVoicesWithPerformanceCheck = new JCheckBox("Copy User Drum Voices With Performance", Settings.copyUserDrumVoicesWithPerformance);
    copyUserPluginVoicesWithPerformanceCheck = new JCheckBox("Copy User Plugin Voices With Performance", Settings.copyUserPluginVoicesWithPerformance);
    copyUserArpeggioWithPerformanceCheck = new JCheckBox("Copy User Arpeggio With Performance", Settings.copyUserArpeggioWithPerformance);
    includePerformancesBulkCheck = new JCheckBox("Include Performances in Bulk Transfer", Settings.includePerformancesInBulk);

    // Multi checkboxes; there are six update flags and six copy flags, each paired with a Settings
    // field of the same meaning.
    updateMultisAfterVoiceCheck = new JCheckBox("Update Multis After Voice Move", Settings.updateMultisAfterVoiceMove);
    updateMultisAfterDrumVoiceCheck = new JCheckBox("Update Multis After Drum Voice Move", Settings.updateMultisAfterDrumVoiceMove);
    updateMultisAfterPluginVoiceCheck = new JCheckBox("Update Multis After Plugin Voice Move", Settings.updateMultisAfterPluginVoiceMove);
    updateMultisAfterArpeggioCheck = new JCheckBox("Update Multis After Arpeggio Move", Settings.updateMultisAfterArpeggioMove);
    updateMultisAfterWaveCheck = new JCheckBox("Update Multis After Wave Move", Settings.updateMultisAfterWaveMove);
    updateMultisAfterMixingVoiceCheck = new JCheckBox("Update Multis After Mixing Voice Move", Settings.updateMultisAfterMixingVoiceMove);
    copyUserVoicesWithMultiCheck = new JCheckBox("Copy User Voices With Multi", Settings.copyUserVoicesWithMulti);
    copyUserDrumVoicesWithMultiCheck = new JCheckBox("Copy User Drum Voices With Multi", Settings.copyUserDrumVoicesWithMulti);
    copyUserPluginVoicesWithMultiCheck = new JCheckBox("Copy User Plugin Voices With Multi", Settings.copyUserPluginVoicesWithMulti);
    copyUserArpeggioWithMultiCheck = new JCheckBox("Copy User Arpeggio With Multi", Settings.copyUserArpeggioWithMulti);
    copyUserWaveWithMultiCheck = new JCheckBox("Copy User Wave With Multi", Settings.copyUserWaveWithMulti);
    copyUserMixingVoiceWithMultiCheck = new JCheckBox("Copy User Mixing Voice With Multi", Settings.copyUserMixingVoiceWithMulti);
    includeMultisBulkCheck = new JCheckBox("Include Multis in Bulk Transfer", Settings.includeMultisInBulk);

    // Master checkboxes, again six update and six copy flags plus the bulk-transfer flag.
    updateMastersAfterVoiceCheck = new JCheckBox("Update Masters After Voice Move", Settings.updateMastersAfterVoiceMove);
    updateMastersAfterDrumVoiceCheck = new JCheckBox("Update Masters After Drum Voice Move", Settings.updateMastersAfterDrumVoiceMove);
    updateMastersAfterPluginVoiceCheck = new JCheckBox("Update Masters After Plugin Voice Move", Settings.updateMastersAfterPluginVoiceMove);
    updateMastersAfterPerformanceCheck = new JCheckBox("Update Masters After Performance Move", Settings.updateMastersAfterPerformanceMove);
    updateMastersAfterSongCheck = new JCheckBox("Update Masters After Song Move", Settings.updateMastersAfterSongMove);
    updateMastersAfterPatternCheck = new JCheckBox("Update Masters After Pattern Move", Settings.updateMastersAfterPatternMove);
    copyUserVoicesWithMasterCheck = new JCheckBox("Copy User Voices With Master", Settings.copyUserVoicesWithMaster);
    copyUserDrumVoicesWithMasterCheck = new JCheckBox("Copy User Drum Voices With Master", Settings.copyUserDrumVoicesWithMaster);
    copyUserPluginVoicesWithMasterCheck = new JCheckBox("Copy User Plugin Voices With Master", Settings.copyUserPluginVoicesWithMaster);
    copyUserPerformancesWithMasterCheck = new JCheckBox("Copy User Performances With Master", Settings.copyUserPerformancesWithMaster);
    copyUserSongsWithMasterCheck = new JCheckBox("Copy User Songs With Master", Settings.copyUserSongsWithMaster);
    copyUserPatternsWithMasterCheck = new JCheckBox("Copy User Patterns With Master", Settings.copyUserPatternsWithMaster);
    includeMastersBulkCheck = new JCheckBox("Include Masters in Bulk Transfer", Settings.includeMastersInBulk);

    // Only two song chain options exist, one per column of the song chain tab.
    updateSongChainAfterSongCheck = new JCheckBox("Update Song Chain After Song Move", Settings.updateSongChainAfterSongMove);
    copyUserSongWithSongChainCheck = new JCheckBox("Copy User Song With Song chain", Settings.copyUserSongWithSongChain);

    // General move and copy options, view toggles and the startup option; they are spread over
    // several tabs further down.
    checkDuplicatesCheck = new JCheckBox("Check For Duplicates When Moving or Copying Objects", Settings.checkForDuplicates);
    warnDestinationReferencedCheck = new JCheckBox("Warn if Destination Object is Referenced When Moving or Copying Objects", Settings.warnIfDestinationReferenced);
    startVoiceCopyPerformancesBankU2Check = new JCheckBox("Start Voice Copy With Performances In Bank U2", Settings.startVoiceCopyPerformancesInBankU2);
    startVoiceCopyMultisBankU2Check = new JCheckBox("Start Voice Copy With Multis In Bank U2", Settings.startVoiceCopyMultisInBankU2);
    startVoiceCopyMastersBankU2Check = new JCheckBox("Start Voice Copy With Masters In Bank U2", Settings.startVoiceCopyMastersInBankU2);
    viewToolBarCheck = new JCheckBox("View Tool Bar", Settings.viewToolBar);
    viewStatusBarCheck = new JCheckBox("View Status Bar", Settings.viewStatusBar);
    viewBackdropCheck = new JCheckBox("View Backdrop In Child Window", Settings.viewBackdropInChildWindow);
    loadLastFileCheck = new JCheckBox("Load Last File On Startup", Settings.loadLastFileOnStartup);

    // default view:
    defaultViewCombo = new JComboBox();
    // Item order defines the meaning of the index: 0 is no split, 1 horizontal split and 2
    // vertical split, which both the constructor and applyPreferences rely on.
    defaultViewCombo.addItem("No Split");
    defaultViewCombo.addItem("Horizontal Split");
    defaultViewCombo.addItem("Vertical Split");
    // Each of the three main-view combos gets its own PaneSelectListener bound to this dialog.
    defaultViewCombo.addActionListener(new PaneSelectListener(this));

    primaryPaneCombo = new JComboBox();
    // Index 0 is Tree View and index 1 is Table View; applyPreferences treats index 0 as a tree
    // pane.
    primaryPaneCombo.addItem("Tree View");
    primaryPaneCombo.addItem("Table View");
    primaryPaneCombo.addActionListener(new PaneSelectListener(this));
    // Starts as Pane; the split mode branch below rewrites it.
    primaryPaneLabel = new JLabel("Pane");

    secondaryPaneCombo = new JComboBox();
    secondaryPaneCombo.addItem("Tree View");
    secondaryPaneCombo.addItem("Table View");
    secondaryPaneCombo.addActionListener(new PaneSelectListener(this));
    // Hidden until a split view is selected, since an unsplit view has only one pane.
    secondaryPaneCombo.setVisible(false);
    // Empty label; its text is set only for split views.
    secondaryPaneLabel = new JLabel();

    // default library view:
    defaultLibraryViewCombo = new JComboBox();
    // Same three-item order as defaultViewCombo, so the same index meanings apply to the library
    // view.
    defaultLibraryViewCombo.addItem("No Split");
    defaultLibraryViewCombo.addItem("Horizontal Split");
    defaultLibraryViewCombo.addItem("Vertical Split");
    // The library combos use LibraryPaneSelectListener instead of PaneSelectListener.
    defaultLibraryViewCombo.addActionListener(new LibraryPaneSelectListener(this));

    libraryPrimaryPaneCombo = new JComboBox();
    libraryPrimaryPaneCombo.addItem("Tree View");
    libraryPrimaryPaneCombo.addItem("Table View");
    libraryPrimaryPaneCombo.addActionListener(new LibraryPaneSelectListener(this));
    libraryPrimaryPaneLabel = new JLabel("Pane");

    librarySecondaryPaneCombo = new JComboBox();
    librarySecondaryPaneCombo.addItem("Tree View");
    librarySecondaryPaneCombo.addItem("Table View");
    librarySecondaryPaneCombo.addActionListener(new LibraryPaneSelectListener(this));
    // Hidden by default for the same reason as secondaryPaneCombo.
    librarySecondaryPaneCombo.setVisible(false);
    librarySecondaryPaneLabel = new JLabel();

    // Port names are fetched before the port combos are built, because each combo takes its items
    // from these arrays.
    try
    {
      outputPortNames = MotifTester.getOutputPortNames();
      inputPortNames = MotifTester.getInputPortNames();
    }
    catch (MidiUnavailableException me)
    {
      // Reports the failure twice, once through ErrorDialog and once in a message box, then
      // continues with empty port lists so the dialog still opens.
      ErrorDialog.show("Application Error", me);
      JOptionPane.showMessageDialog(null, "MIDI Interface Error: " + me.getMessage(), "SysEx Sender", JOptionPane.ERROR_MESSAGE);
      // Empty arrays keep selectMidiPorts and the combo constructors working; the combos simply
      // have no items and a selected index of -1.
      outputPortNames = new String[0];
      inputPortNames = new String[0];
    }

    // the spinner shows the sysex device number 1-based, the setting is 0-based
    sysexDeviceModel = new SpinnerNumberModel(Settings.sysexDeviceNumber + 1, 1, 16, 1);
    // Worked example: a stored device number of 0 is shown as 1, and 15 is shown as 16.
    sysexDeviceSpinner = new JSpinner(sysexDeviceModel);
    // The startup read option sits on the MIDI tab next to the test button.
    readMotifDataCheck = new JCheckBox("Read Motif MIDI Data On motif.factory Startup", Settings.readMotifDataOnStartup);

    // Built from deviceTypeNames, so the combo's items are the four DeviceType strings in array
    // order.
    deviceTypeCombo = new JComboBox(deviceTypeNames);
    sampleLoadCombo = new JComboBox(confirmOptions);

    // The keyboard input combo and the Motif input combo share the same name array but keep
    // separate selections.
    keyboardInputPortCombo = new JComboBox(inputPortNames);
    keyboardChannelCombo = new JComboBox(channelNames);
    motifInputPortCombo = new JComboBox(inputPortNames);
    motifOutputPortCombo = new JComboBox(outputPortNames);
    // Timeout starts from MotifTester's current value, not from Settings, and may range from 0 to
    // 20000.
    timeoutModel = new SpinnerNumberModel(MotifTester.getTimeoutDelay(), 0, 20000, 1);
    timeoutSpinner = new JSpinner(timeoutModel);
    // Buffer size may range from 1 to 512; the two delay spinners below range from 0 to 1000.
    transmitBufferModel = new SpinnerNumberModel(MotifTester.getTransmitBufferSize(), 1, 512, 1);
    transmitBufferSpinner = new JSpinner(transmitBufferModel);
    transmitBuffersDelayModel = new SpinnerNumberModel(MotifTester.getTransmitBufferDelay(), 0, 1000, 1);
    transmitBuffersDelaySpinner = new JSpinner(transmitBuffersDelayModel);
    transmitObjectsDelayModel = new SpinnerNumberModel(MotifTester.getTransmitObjectDelay(), 0, 1000, 1);
    transmitObjectsDelaySpinner = new JSpinner(transmitObjectsDelayModel);

    // The test button runs an ApplyListener2 bound to this dialog.
    testMidiButton = new JButton("Test Motif MIDI Settings");
    testMidiButton.addActionListener(new ApplyListener2(this));

    // Auto-update and system bulk options are read from Settings like the other checkboxes.
    autoUpdateCheck = new JCheckBox("Automatically Update Motif after Synth Window Edit", Settings.autoUpdateMotif);

    includeSystemCheck = new JCheckBox("Include System in Bulk Transfer", Settings.includeSystemInBulk);

    // device type values start at 4, the combo box at 0
    if (Settings.deviceType < 4)
    {
      // Any stored type below 4 falls back to the first entry, so a value of 0 shows the first
      // device name.
      deviceTypeCombo.setSelectedIndex(0);
    }
    else
    {
      // Example: a stored type of 6 selects index 2, the third name in deviceTypeNames.
      deviceTypeCombo.setSelectedIndex(Settings.deviceType - 4);
    }
    // Uses the stored option directly as an index into confirmOptions.
    sampleLoadCombo.setSelectedIndex(Settings.sampleLoadOption);
    // The channel comes from MotifTester; 0 selects Use Source Channel and 10 selects channel 10.
    keyboardChannelCombo.setSelectedIndex(MotifTester.getKeyboardInputChannel());
    // Must run after the port combos exist, since it sets their selections by matching saved
    // names.
    selectMidiPorts();

    // default tab views
    if (Settings.defaultViewNoSplit)
    {
      // An unsplit view shows only the primary combo, labelled Pane, with the secondary label
      // cleared.
      defaultViewCombo.setSelectedIndex(0);
      secondaryPaneCombo.setVisible(false);
      primaryPaneLabel.setText("Pane");
      secondaryPaneLabel.setText("");
      if (Settings.defaultPrimaryPaneTree)
      {
        primaryPaneCombo.setSelectedIndex(0);
      }
      else
      {
        primaryPaneCombo.setSelectedIndex(1);
      }
    }
    else
    {
      // Any split view shows the secondary combo; the split direction then picks the labels.
      secondaryPaneCombo.setVisible(true);
      if (Settings.defaultViewHorizontalSplit)
      {
        // A horizontal split uses Left and Right labels, while the else branch uses Top and
        // Bottom.
        defaultViewCombo.setSelectedIndex(1);
        primaryPaneLabel.setText("Left Pane");
        secondaryPaneLabel.setText("Right Pane");
      }
      else
      {
        defaultViewCombo.setSelectedIndex(2);
        primaryPaneLabel.setText("Top Pane");
        secondaryPaneLabel.setText("Bottom Pane");
      }
      // The primary pane choice is restored the same way in both branches.
      if (Settings.defaultPrimaryPaneTree)
      {
        primaryPaneCombo.setSelectedIndex(0);
      }
      else
      {
        primaryPaneCombo.setSelectedIndex(1);
      }
      // Only split views restore the secondary pane choice, because an unsplit view hides that
      // combo.
      if (Settings.defaultSecondaryPaneTree)
      {
        secondaryPaneCombo.setSelectedIndex(0);
      }
      else
      {
        secondaryPaneCombo.setSelectedIndex(1);
      }
    }

    // default library view
    if (Settings.libraryViewNoSplit)
    {
      // Mirrors the main view logic, but with Library in every label and the library settings
      // fields.
      defaultLibraryViewCombo.setSelectedIndex(0);
      librarySecondaryPaneCombo.setVisible(false);
      libraryPrimaryPaneLabel.setText("Library Pane");
      librarySecondaryPaneLabel.setText("");
      if (Settings.libraryPrimaryPaneTree)
      {
        libraryPrimaryPaneCombo.setSelectedIndex(0);
      }
      else
      {
        libraryPrimaryPaneCombo.setSelectedIndex(1);
      }
    }
    else
    {
      // A split library view shows both library pane combos, labelled by split direction below.
      librarySecondaryPaneCombo.setVisible(true);
      if (Settings.libraryViewHorizontalSplit)
      {
        defaultLibraryViewCombo.setSelectedIndex(1);
        libraryPrimaryPaneLabel.setText("Left Library Pane");
        librarySecondaryPaneLabel.setText("Right Library Pane");
      }
      else
      {
        defaultLibraryViewCombo.setSelectedIndex(2);
        libraryPrimaryPaneLabel.setText("Top Library Pane");
        librarySecondaryPaneLabel.setText("Bottom Library Pane");
      }
      if (Settings.libraryPrimaryPaneTree)
      {
        libraryPrimaryPaneCombo.setSelectedIndex(0);
      }
      else
      {
        libraryPrimaryPaneCombo.setSelectedIndex(1);
      }
      if (Settings.librarySecondaryPaneTree)
      {
        librarySecondaryPaneCombo.setSelectedIndex(0);
      }
      else
      {
        librarySecondaryPaneCombo.setSelectedIndex(1);
      }
    }

    // library
    whenAlreadyInLibraryCombo = new JComboBox(libraryConflictOptions);
    // The stored action is used as an index, so it must be 0 to 3 to match libraryConflictOptions.
    whenAlreadyInLibraryCombo.setSelectedIndex(Settings.alreadyInLibraryAction);
    whenSameNameInLibraryCombo = new JComboBox(libraryConflictOptions);
    // The same-name case has its own stored action but the same four choices.
    whenSameNameInLibraryCombo.setSelectedIndex(Settings.sameNameInLibraryAction);
    copyReferencedObjectsCheck = new JCheckBox("Copy Referenced Objects to Library", Settings.copyReferencedObjectsToLibrary);
    promptForAuthorCheck = new JCheckBox("Prompt for Author of File When Adding a File", Settings.promptForAuthor);

    // Each filter panel takes a label, two mode names and the stored mode; the rating panel offers
    // equality or at-least matching.
    ratingColumnFilter = new FilterChoicePanel("Default Filter for Rating Column", "Match When Equal", "Match when Greater Than Or Equal To", Settings.ratingFilterMode);
    // The comment, author and source panels all offer a regular expression or a literal value
    // match.
    commentColumnFilter = new FilterChoicePanel("Default Filter for Comment Column", "Regular Expression", "Match Value", Settings.commentFilterMode);
    authorColumnFilter = new FilterChoicePanel("Default Filter for Author Column", "Regular Expression", "Match Value", Settings.authorFilterMode);
    sourceColumnFilter = new FilterChoicePanel("Default Filter for Source Column", "Regular Expression", "Match Value", Settings.sourceFilterMode);

    // MIDI logging is shown on the misc tab rather than the MIDI tab.
    enableMidiLoggingCheck = new JCheckBox("Enable MIDI Logging", Settings.midiLoggingEnabled);

    // Each chooser is a MotifFileDialog owned by this dialog and preset to the stored directory.
    startupDirectoryChooser = new MotifFileDialog(this, "motif.factory", "Select Startup Directory");
    startupDirectoryChooser.setDirectory(Settings.startupDirectory);
    libraryDirectoryChooser = new MotifFileDialog(this, "motif.factory", "Select Library Directory");
    libraryDirectoryChooser.setDirectory(Settings.libraryDirectory);
    cubasePatchScriptDirectoryChooser = new MotifFileDialog(this, "motif.factory", "Select Cubase Patch Script Directory");
    cubasePatchScriptDirectoryChooser.setDirectory(Settings.cubasePatchScriptDirectory);

    // All panels are created before any rows are added, so the tab layout below can refer to them.
    rootPanel = new PatchListPanel();
    tabs = new JTabbedPane();
    deviceTypePanel = new PatchListPanel();
    voiceLeftPanel = new PatchListPanel();
    voiceRightPanel = new PatchListPanel();
    performanceLeftPanel = new PatchListPanel();
    performanceRightPanel = new PatchListPanel();
    multiLeftPanel = new PatchListPanel();
    multiRightPanel = new PatchListPanel();
    masterLeftPanel = new PatchListPanel();
    masterRightPanel = new PatchListPanel();
    songChainLeftPanel = new PatchListPanel();
    songChainRightPanel = new PatchListPanel();
    systemPanel = new PatchListPanel();
    defaultViewPanel = new PatchListPanel();
    midiPanel = new PatchListPanel();
    libraryPanel = new PatchListPanel();
    miscPanel = new PatchListPanel();

    // GridLayout(1, 2) gives the left and right panels equal width in a single row.
    voiceTab = new JPanel();
    voiceTab.setLayout(new GridLayout(1, 2));
    voiceTab.add(voiceLeftPanel);
    voiceTab.add(voiceRightPanel);
    performanceTab = new JPanel();
    performanceTab.setLayout(new GridLayout(1, 2));
    performanceTab.add(performanceLeftPanel);
    performanceTab.add(performanceRightPanel);
    multiTab = new JPanel();
    multiTab.setLayout(new GridLayout(1, 2));
    multiTab.add(multiLeftPanel);
    multiTab.add(multiRightPanel);
    masterTab = new JPanel();
    masterTab.setLayout(new GridLayout(1, 2));
    masterTab.add(masterLeftPanel);
    masterTab.add(masterRightPanel);
    songChainTab = new JPanel();
    songChainTab.setLayout(new GridLayout(1, 2));
    songChainTab.add(songChainLeftPanel);
    songChainTab.add(songChainRightPanel);

    // Tab order fixes the indexes used by selectTab: 0 is device type, 7 MIDI, 8 default view, 9
    // library and 10 misc.
    tabs.addTab("Device Type Preferences", deviceTypePanel);
    tabs.addTab("Voice/Element Preferences", voiceTab);
    tabs.addTab("Performance/Part Preferences", performanceTab);
    tabs.addTab("Multi/Part Preferences", multiTab);
    tabs.addTab("Master Preferences", masterTab);
    tabs.addTab("Song Chain Preferences", songChainTab);
    tabs.addTab("System Preferences", systemPanel);
    tabs.addTab("MIDI Preferences", midiPanel);
    tabs.addTab("Default View Preferences", defaultViewPanel);
    tabs.addTab("Library Preferences", libraryPanel);
    tabs.addTab("Misc Preferences", miscPanel);

    // The root panel holds only the tab pane, and both are non-opaque.
    rootPanel.add(tabs);
    tabs.setOpaque(false);
    rootPanel.setOpaque(false);

    // add controls:

    deviceTypePanel.addRow("Motif Device Type", deviceTypeCombo);

    // An empty label string gives a checkbox row with no caption; rows alternate between the left
    // and right panels to balance the columns.
    voiceLeftPanel.addRow("", updateVoicesAfterWaveCheck);
    voiceLeftPanel.addRow("", updateVoicesAfterArpeggioCheck);
    voiceRightPanel.addRow("", copyUserWavesWithVoiceCheck);
    voiceRightPanel.addRow("", copyUserArpeggioWithVoiceCheck);
    voiceLeftPanel.addRow("", includeVoicesBulkCheck);
    voiceLeftPanel.addRow("", includeDrumVoicesBulkCheck);
    voiceRightPanel.addRow("", includePluginVoicesBulkCheck);

    performanceLeftPanel.addRow("", updatePerformancesAfterVoiceCheck);
    performanceLeftPanel.addRow("", updatePerformancesAfterDrumVoiceCheck);
    performanceLeftPanel.addRow("", updatePerformancesAfterPluginVoiceCheck);
    performanceLeftPanel.addRow("", updatePerformancesAfterArpeggioCheck);
    performanceRightPanel.addRow("", copyUserVoicesWithPerformanceCheck);
    performanceRightPanel.addRow("", copyUserDrumVoicesWithPerformanceCheck);
    performanceRightPanel.addRow("", copyUserPluginVoicesWithPerformanceCheck);
    performanceRightPanel.addRow("", copyUserArpeggioWithPerformanceCheck);
    // The U2 option for performances is placed on the performance tab, after its update
    // checkboxes.
    performanceLeftPanel.addRow("", startVoiceCopyPerformancesBankU2Check);
    performanceRightPanel.addRow("", includePerformancesBulkCheck);

    multiLeftPanel.addRow("", updateMultisAfterVoiceCheck);
    multiLeftPanel.addRow("", updateMultisAfterDrumVoiceCheck);
    multiLeftPanel.addRow("", updateMultisAfterPluginVoiceCheck);
    multiLeftPanel.addRow("", updateMultisAfterArpeggioCheck);
    multiLeftPanel.addRow("", updateMultisAfterWaveCheck);
    multiLeftPanel.addRow("", updateMultisAfterMixingVoiceCheck);
    multiRightPanel.addRow("", copyUserVoicesWithMultiCheck);
    multiRightPanel.addRow("", copyUserDrumVoicesWithMultiCheck);
    multiRightPanel.addRow("", copyUserPluginVoicesWithMultiCheck);
    multiRightPanel.addRow("", copyUserArpeggioWithMultiCheck);
    multiRightPanel.addRow("", copyUserWaveWithMultiCheck);
    multiRightPanel.addRow("", copyUserMixingVoiceWithMultiCheck);
    // The multi tab likewise gets its own U2 option at the end of the left column.
    multiLeftPanel.addRow("", startVoiceCopyMultisBankU2Check);
    multiRightPanel.addRow("", includeMultisBulkCheck);

    masterLeftPanel.addRow("", updateMastersAfterVoiceCheck);
    masterLeftPanel.addRow("", updateMastersAfterDrumVoiceCheck);
    masterLeftPanel.addRow("", updateMastersAfterPluginVoiceCheck);
    masterLeftPanel.addRow("", updateMastersAfterPerformanceCheck);
    masterLeftPanel.addRow("", updateMastersAfterSongCheck);
    masterLeftPanel.addRow("", updateMastersAfterPatternCheck);
    masterRightPanel.addRow("", copyUserVoicesWithMasterCheck);
    masterRightPanel.addRow("", copyUserDrumVoicesWithMasterCheck);
    masterRightPanel.addRow("", copyUserPluginVoicesWithMasterCheck);
    masterRightPanel.addRow("", copyUserPerformancesWithMasterCheck);
    masterRightPanel.addRow("", copyUserSongsWithMasterCheck);
    masterRightPanel.addRow("", copyUserPatternsWithMasterCheck);
    // The master tab's U2 option closes the left column as on the other tabs.
    masterLeftPanel.addRow("", startVoiceCopyMastersBankU2Check);
    masterRightPanel.addRow("", includeMastersBulkCheck);

    // Each song chain panel holds one checkbox, one per column.
    songChainLeftPanel.addRow("", updateSongChainAfterSongCheck);

    songChainRightPanel.addRow("", copyUserSongWithSongChainCheck);

    systemPanel.addRow("", includeSystemCheck);

    // The label rows take the JLabel fields, so later text changes from the split mode appear in
    // the layout.
    defaultViewPanel.addRow("Default View", defaultViewCombo);
    defaultViewPanel.addRow(primaryPaneLabel, primaryPaneCombo);
    // The secondary row stays in the layout even while its combo is hidden and its label empty.
    defaultViewPanel.addRow(secondaryPaneLabel, secondaryPaneCombo);
    defaultViewPanel.addRow("Default Library View", defaultLibraryViewCombo);
    defaultViewPanel.addRow(libraryPrimaryPaneLabel, libraryPrimaryPaneCombo);
    defaultViewPanel.addRow(librarySecondaryPaneLabel, librarySecondaryPaneCombo);
    defaultViewPanel.addRow("", viewToolBarCheck);
    defaultViewPanel.addRow("", viewStatusBarCheck);
    defaultViewPanel.addRow("", viewBackdropCheck);

    // Port and channel rows come first, followed by SysEx and timing values, then the options and
    // the test button.
    midiPanel.addRow("Keyboard Input MIDI Port", keyboardInputPortCombo);
    midiPanel.addRow("Keyboard Input MIDI Channel", keyboardChannelCombo);
    midiPanel.addRow("Motif Input MIDI Port", motifInputPortCombo);
    midiPanel.addRow("Motif Output MIDI Port", motifOutputPortCombo);
    midiPanel.addRow("SYSEX Device Number", sysexDeviceSpinner);
    midiPanel.addRow("Timeout Delay", timeoutSpinner);
    midiPanel.addRow("Transmit Buffer size", transmitBufferSpinner);
    midiPanel.addRow("Transmit Delay Between Buffers", transmitBuffersDelaySpinner);
    midiPanel.addRow("Transmit Delay Between Objects", transmitObjectsDelaySpinner);
    midiPanel.addRow("", autoUpdateCheck);
    midiPanel.addRow("", readMotifDataCheck);
    midiPanel.addRow("", testMidiButton);

    // The misc tab mixes directory pickers, the sample load choice and general checkboxes.
    miscPanel.addRow("Startup Directory", startupDirectoryChooser);
    miscPanel.addRow("Cubase Patch Script Directory", cubasePatchScriptDirectoryChooser);
    miscPanel.addRow("Sample Load Options", sampleLoadCombo);
    miscPanel.addRow("", loadLastFileCheck);
    miscPanel.addRow("", checkDuplicatesCheck);
    miscPanel.addRow("", warnDestinationReferencedCheck);
    miscPanel.addRow("", enableMidiLoggingCheck);

    // The library tab begins with the library directory, then the conflict choices and the column
    // filter defaults.
    libraryPanel.addRow("Library Directory", libraryDirectoryChooser);
    libraryPanel.addRow("When an object being added is already in the Library: ", whenAlreadyInLibraryCombo);
    libraryPanel.addRow("When an object being added has the same name as an object already in the Library: ", whenSameNameInLibraryCombo);
    libraryPanel.addRow("", copyReferencedObjectsCheck);
    libraryPanel.addRow("", promptForAuthorCheck);
    libraryPanel.addRow("", ratingColumnFilter);
    libraryPanel.addRow("", commentColumnFilter);
    libraryPanel.addRow("", authorColumnFilter);
    libraryPanel.addRow("", sourceColumnFilter);

    // The checkboxes, filter panels and choosers are made non-opaque so the background behind the
    // non-opaque tabs shows through them.
    autoUpdateCheck.setOpaque(false);
    copyReferencedObjectsCheck.setOpaque(false);
    copyUserArpeggioWithMultiCheck.setOpaque(false);
    copyUserArpeggioWithPerformanceCheck.setOpaque(false);
    copyUserArpeggioWithVoiceCheck.setOpaque(false);
    copyUserDrumVoicesWithMasterCheck.setOpaque(false);
    copyUserDrumVoicesWithMultiCheck.setOpaque(false);
    copyUserDrumVoicesWithPerformanceCheck.setOpaque(false);
    copyUserMixingVoiceWithMultiCheck.setOpaque(false);
    copyUserPatternsWithMasterCheck.setOpaque(false);
    copyUserPerformancesWithMasterCheck.setOpaque(false);
    copyUserPluginVoicesWithMasterCheck.setOpaque(false);
    copyUserPluginVoicesWithMultiCheck.setOpaque(false);
    copyUserPluginVoicesWithPerformanceCheck.setOpaque(false);
    copyUserSongsWithMasterCheck.setOpaque(false);
    copyUserSongWithSongChainCheck.setOpaque(false);
    copyUserVoicesWithMasterCheck.setOpaque(false);
    copyUserVoicesWithMultiCheck.setOpaque(false);
    copyUserVoicesWithPerformanceCheck.setOpaque(false);
    copyUserWavesWithVoiceCheck.setOpaque(false);
    copyUserWaveWithMultiCheck.setOpaque(false);
    checkDuplicatesCheck.setOpaque(false);
    enableMidiLoggingCheck.setOpaque(false);
    includeDrumVoicesBulkCheck.setOpaque(false);
    includeMastersBulkCheck.setOpaque(false);
    includeMultisBulkCheck.setOpaque(false);
    includePerformancesBulkCheck.setOpaque(false);
    includePluginVoicesBulkCheck.setOpaque(false);
    includeSystemCheck.setOpaque(false);
    includeVoicesBulkCheck.setOpaque(false);
    loadLastFileCheck.setOpaque(false);
    promptForAuthorCheck.setOpaque(false);
    readMotifDataCheck.setOpaque(false);
    warnDestinationReferencedCheck.setOpaque(false);
    updateMastersAfterDrumVoiceCheck.setOpaque(false);
    updateMastersAfterPatternCheck.setOpaque(false);
    updateMastersAfterPerformanceCheck.setOpaque(false);
    updateMastersAfterPluginVoiceCheck.setOpaque(false);
    updateMastersAfterSongCheck.setOpaque(false);
    updateMastersAfterVoiceCheck.setOpaque(false);
    updateMultisAfterArpeggioCheck.setOpaque(false);
    updateMultisAfterMixingVoiceCheck.setOpaque(false);
    updateMultisAfterWaveCheck.setOpaque(false);
    updateMultisAfterDrumVoiceCheck.setOpaque(false);
    updateMultisAfterPluginVoiceCheck.setOpaque(false);
    updateMultisAfterVoiceCheck.setOpaque(false);
    updatePerformancesAfterArpeggioCheck.setOpaque(false);
    updatePerformancesAfterDrumVoiceCheck.setOpaque(false);
    updatePerformancesAfterPluginVoiceCheck.setOpaque(false);
    updatePerformancesAfterVoiceCheck.setOpaque(false);
    updateSongChainAfterSongCheck.setOpaque(false);
    updateVoicesAfterArpeggioCheck.setOpaque(false);
    updateVoicesAfterWaveCheck.setOpaque(false);
    viewStatusBarCheck.setOpaque(false);
    viewToolBarCheck.setOpaque(false);
    viewBackdropCheck.setOpaque(false);
    startVoiceCopyMastersBankU2Check.setOpaque(false);
    startVoiceCopyMultisBankU2Check.setOpaque(false);
    startVoiceCopyPerformancesBankU2Check.setOpaque(false);
    // The filter panels and directory choosers are also set non-opaque, like the checkboxes above.
    authorColumnFilter.setOpaque(false);
    commentColumnFilter.setOpaque(false);
    ratingColumnFilter.setOpaque(false);
    sourceColumnFilter.setOpaque(false);
    authorColumnFilter.setOpaque(false);
    commentColumnFilter.setOpaque(false);
    ratingColumnFilter.setOpaque(false);
    sourceColumnFilter.setOpaque(false);
    startupDirectoryChooser.setOpaque(false);
    libraryDirectoryChooser.setOpaque(false);
    cubasePatchScriptDirectoryChooser.setOpaque(false);
    
    // configure dialog:
    setContentPane(rootPanel);
    // The dialog is not resizable, so the pack below fixes its final size.
    setResizable(false);
    // This first call packs the dialog, which gives the Cubase chooser a real laid-out height for
    // the sizing lines below; before a pack getSize returns zero.
    centerOnOwner();

    // All three choosers get width 400 and the Cubase chooser's current height; the Cubase
    // chooser's own size is set last so the earlier lines read its packed height.
    startupDirectoryChooser.setSize(400, (int) cubasePatchScriptDirectoryChooser.getSize().getHeight());
    startupDirectoryChooser.setMinimumSize(new Dimension(400, (int) cubasePatchScriptDirectoryChooser.getSize().getHeight()));
    startupDirectoryChooser.setMaximumSize(new Dimension(400, (int) cubasePatchScriptDirectoryChooser.getSize().getHeight()));
    startupDirectoryChooser.setPreferredSize(new Dimension(400, (int) cubasePatchScriptDirectoryChooser.getSize().getHeight()));
    libraryDirectoryChooser.setSize(400, (int) cubasePatchScriptDirectoryChooser.getSize().getHeight());
    libraryDirectoryChooser.setMinimumSize(new Dimension(400, (int) cubasePatchScriptDirectoryChooser.getSize().getHeight()));
    libraryDirectoryChooser.setMaximumSize(new Dimension(400, (int) cubasePatchScriptDirectoryChooser.getSize().getHeight()));
    libraryDirectoryChooser.setPreferredSize(new Dimension(400, (int) cubasePatchScriptDirectoryChooser.getSize().getHeight()));
    cubasePatchScriptDirectoryChooser.setSize(400, (int) cubasePatchScriptDirectoryChooser.getSize().getHeight());
    cubasePatchScriptDirectoryChooser.setMinimumSize(new Dimension(400, (int) cubasePatchScriptDirectoryChooser.getSize().getHeight()));
    cubasePatchScriptDirectoryChooser.setMaximumSize(new Dimension(400, (int) cubasePatchScriptDirectoryChooser.getSize().getHeight()));
    cubasePatchScriptDirectoryChooser.setPreferredSize(new Dimension(400, (int) cubasePatchScriptDirectoryChooser.getSize().getHeight()));

    // Packs again so the new preferred sizes take effect, then recentres for the final dialog
    // size.
    pack();
    centerOnOwner();

    // The dialog as a whole uses the Options help topic, and each tab panel gets its own help ID
    // below.
    DialogHelper.setHelpTopic(this.getRootPane(), "Options");
    CSH.setHelpIDString(deviceTypePanel, "DeviceOptions");
    CSH.setHelpIDString(voiceTab, "VoiceOptions");
    CSH.setHelpIDString(performanceTab, "PerformanceOptions");
    CSH.setHelpIDString(multiTab, "MultiOptions");
    CSH.setHelpIDString(masterTab, "MasterOptions");
    CSH.setHelpIDString(songChainTab, "SongChainOptions");
    CSH.setHelpIDString(systemPanel, "SystemOptions");
    CSH.setHelpIDString(midiPanel, "MidiOptions");
    CSH.setHelpIDString(defaultViewPanel, "DefaultViewOptions");
    CSH.setHelpIDString(miscPanel, "MiscOptions");
  }

  /**
   * Packs, then places the dialog so its centre matches the owner's centre and clamps the result
   * to the screen's top-left. Example: an owner at x 100 with width 800 and a dialog 600 wide
   * gives x = 100 + (800 - 600) / 2 = 200. A dialog wider than its owner at x 0 would get a
   * negative x and is moved to 0.
   */
  private void centerOnOwner()
  {
    // Packing first makes getSize return the laid-out size used in the centring formula.
    pack();
    Dimension dim = getSize();
    setLocation(owner.getX() + (owner.getWidth() - dim.width) / 2, owner.getY() + (owner.getHeight() - dim.height) / 2);
    // X and Y are clamped separately, so each call to setLocation keeps the other coordinate.
    if (getX() < 0)
    {
      setLocation(0, getY());
    }
    if (getY() < 0)
    {
      setLocation(getX(), 0);
    }
  }

  /**
   * Applies the dialog's settings to the Settings class and passes the MIDI settings on to MotifTester
   */
  @Override
  public final void applyPreferences()
  {
    // Captured before Settings.deviceType is overwritten below, so the end of the method can tell
    // whether the type changed.
    int previousDeviceType = Settings.deviceType;
    // iterate through UI controls and set Settings class

    Settings.updateVoicesAfterWaveMove = updateVoicesAfterWaveCheck.isSelected();
    // Every checkbox writes back to the same Settings field it was initialised from in the
    // constructor.
    Settings.updateVoicesAfterArpeggioMove = updateVoicesAfterArpeggioCheck.isSelected();
    Settings.copyUserWavesWithVoice = copyUserWavesWithVoiceCheck.isSelected();
    Settings.copyUserArpeggioWithVoice = copyUserArpeggioWithVoiceCheck.isSelected();
    Settings.includeVoicesInBulk = includeVoicesBulkCheck.isSelected();
    Settings.includeDrumVoicesInBulk = includeDrumVoicesBulkCheck.isSelected();
    Settings.includePluginVoicesInBulk = includePluginVoicesBulkCheck.isSelected();

    Settings.updatePerformancesAfterVoiceMove = updatePerformancesAfterVoiceCheck.isSelected();
    Settings.updatePerformancesAfterDrumVoiceMove = updatePerformancesAfterDrumVoiceCheck.isSelected();
    Settings.updatePerformancesAfterPluginVoiceMove = updatePerformancesAfterPluginVoiceCheck.isSelected();
    Settings.updatePerformancesAfterArpeggioMove = updatePerformancesAfterArpeggioCheck.isSelected();
    Settings.copyUserVoicesWithPerformance = copyUserVoicesWithPerformanceCheck.isSelected();
    Settings.copyUserDrumVoicesWithPerformance = copyUserDrumVoicesWithPerformanceCheck.isSelected();
    Settings.copyUserPluginVoicesWithPerformance = copyUserPluginVoicesWithPerformanceCheck.isSelected();
    Settings.copyUserArpeggioWithPerformance = copyUserArpeggioWithPerformanceCheck.isSelected();
    Settings.includePerformancesInBulk = includePerformancesBulkCheck.isSelected();

    Settings.updateMultisAfterVoiceMove = updateMultisAfterVoiceCheck.isSelected();
    Settings.updateMultisAfterDrumVoiceMove = updateMultisAfterDrumVoiceCheck.isSelected();
    Settings.updateMultisAfterPluginVoiceMove = updateMultisAfterPluginVoiceCheck.isSelected();
    Settings.updateMultisAfterArpeggioMove = updateMultisAfterArpeggioCheck.isSelected();
    Settings.updateMultisAfterWaveMove = updateMultisAfterWaveCheck.isSelected();
    Settings.updateMultisAfterMixingVoiceMove = updateMultisAfterMixingVoiceCheck.isSelected();
    Settings.copyUserVoicesWithMulti = copyUserVoicesWithMultiCheck.isSelected();
    Settings.copyUserDrumVoicesWithMulti = copyUserDrumVoicesWithMultiCheck.isSelected();
    Settings.copyUserPluginVoicesWithMulti = copyUserPluginVoicesWithMultiCheck.isSelected();
    Settings.copyUserArpeggioWithMulti = copyUserArpeggioWithMultiCheck.isSelected();
    Settings.copyUserWaveWithMulti = copyUserWaveWithMultiCheck.isSelected();
    Settings.copyUserMixingVoiceWithMulti = copyUserMixingVoiceWithMultiCheck.isSelected();
    Settings.includeMultisInBulk = includeMultisBulkCheck.isSelected();

    Settings.updateMastersAfterVoiceMove = updateMastersAfterVoiceCheck.isSelected();
    Settings.updateMastersAfterDrumVoiceMove = updateMastersAfterDrumVoiceCheck.isSelected();
    Settings.updateMastersAfterPluginVoiceMove = updateMastersAfterPluginVoiceCheck.isSelected();
    Settings.updateMastersAfterPerformanceMove = updateMastersAfterPerformanceCheck.isSelected();
    Settings.updateMastersAfterSongMove = updateMastersAfterSongCheck.isSelected();
    Settings.updateMastersAfterPatternMove = updateMastersAfterPatternCheck.isSelected();
    Settings.copyUserVoicesWithMaster = copyUserVoicesWithMasterCheck.isSelected();
    Settings.copyUserDrumVoicesWithMaster = copyUserDrumVoicesWithMasterCheck.isSelected();
    Settings.copyUserPluginVoicesWithMaster = copyUserPluginVoicesWithMasterCheck.isSelected();
    Settings.copyUserPerformancesWithMaster = copyUserPerformancesWithMasterCheck.isSelected();
    Settings.copyUserSongsWithMaster = copyUserSongsWithMasterCheck.isSelected();
    Settings.copyUserPatternsWithMaster = copyUserPatternsWithMasterCheck.isSelected();
    Settings.includeMastersInBulk = includeMastersBulkCheck.isSelected();

    Settings.updateSongChainAfterSongMove = updateSongChainAfterSongCheck.isSelected();
    Settings.copyUserSongWithSongChain = copyUserSongWithSongChainCheck.isSelected();

    // The view toggles and the directories are copied as-is; the chooser's getDirectory result is
    // stored unchanged.
    Settings.checkForDuplicates = checkDuplicatesCheck.isSelected();
    Settings.warnIfDestinationReferenced = warnDestinationReferencedCheck.isSelected();
    Settings.startVoiceCopyPerformancesInBankU2 = startVoiceCopyPerformancesBankU2Check.isSelected();
    Settings.startVoiceCopyMultisInBankU2 = startVoiceCopyMultisBankU2Check.isSelected();
    Settings.startVoiceCopyMastersInBankU2 = startVoiceCopyMastersBankU2Check.isSelected();
    Settings.viewToolBar = viewToolBarCheck.isSelected();
    Settings.viewStatusBar = viewStatusBarCheck.isSelected();
    Settings.viewBackdropInChildWindow = viewBackdropCheck.isSelected();
    Settings.startupDirectory = startupDirectoryChooser.getDirectory();
    Settings.libraryDirectory = libraryDirectoryChooser.getDirectory();
    Settings.cubasePatchScriptDirectory = cubasePatchScriptDirectoryChooser.getDirectory();
    Settings.loadLastFileOnStartup = loadLastFileCheck.isSelected();
    // Index 0 means no split, and horizontal split is then forced to false; the secondary pane
    // field is left unchanged because its combo is hidden.
    if (defaultViewCombo.getSelectedIndex() == 0)
    {
      Settings.defaultViewNoSplit = true;
      Settings.defaultViewHorizontalSplit = false;
      if (primaryPaneCombo.getSelectedIndex() == 0)
      {
        Settings.defaultPrimaryPaneTree = true;
      }
      else
      {
        Settings.defaultPrimaryPaneTree = false;
      }
    }
    else
    {
      Settings.defaultViewNoSplit = false;
      // Index 1 is a horizontal split and any other index is a vertical split.
      if (defaultViewCombo.getSelectedIndex() == 1)
      {
        Settings.defaultViewHorizontalSplit = true;
      }
      else
      {
        Settings.defaultViewHorizontalSplit = false;
      }
      // In both branches a primary index of 0 means a tree pane.
      if (primaryPaneCombo.getSelectedIndex() == 0)
      {
        Settings.defaultPrimaryPaneTree = true;
      }
      else
      {
        Settings.defaultPrimaryPaneTree = false;
      }
      if (secondaryPaneCombo.getSelectedIndex() == 0)
      {
        Settings.defaultSecondaryPaneTree = true;
      }
      else
      {
        Settings.defaultSecondaryPaneTree = false;
      }
    }

    // Same mapping as the main view, but for the library view fields.
    if (defaultLibraryViewCombo.getSelectedIndex() == 0)
    {
      Settings.libraryViewNoSplit = true;
      Settings.libraryViewHorizontalSplit = false;
      if (libraryPrimaryPaneCombo.getSelectedIndex() == 0)
      {
        Settings.libraryPrimaryPaneTree = true;
      }
      else
      {
        Settings.libraryPrimaryPaneTree = false;
      }
    }
    else
    {
      Settings.libraryViewNoSplit = false;
      // Index 1 marks a horizontal library split; index 2 leaves the flag false.
      if (defaultLibraryViewCombo.getSelectedIndex() == 1)
      {
        Settings.libraryViewHorizontalSplit = true;
      }
      else
      {
        Settings.libraryViewHorizontalSplit = false;
      }
      if (libraryPrimaryPaneCombo.getSelectedIndex() == 0)
      {
        Settings.libraryPrimaryPaneTree = true;
      }
      else
      {
        Settings.libraryPrimaryPaneTree = false;
      }
      // The secondary library pane is recorded only for split library views.
      if (librarySecondaryPaneCombo.getSelectedIndex() == 0)
      {
        Settings.librarySecondaryPaneTree = true;
      }
      else
      {
        Settings.librarySecondaryPaneTree = false;
      }
    }
    Settings.readMotifDataOnStartup = readMotifDataCheck.isSelected();

    // Converts back to 0-based: a spinner value of 1 is stored as 0 and 16 as 15.
    Settings.sysexDeviceNumber = sysexDeviceModel.getNumber().intValue() - 1;
    // Inverse of the constructor's mapping: index 0 is stored as 4 and index 3 as 7.
    Settings.deviceType = deviceTypeCombo.getSelectedIndex() + 4;
    Settings.sampleLoadOption = sampleLoadCombo.getSelectedIndex();
    // A selected index of -1 means no item is selected, which happens when the port list is empty;
    // the previous port name is then kept.
    if (keyboardInputPortCombo.getSelectedIndex() != -1)
    {
      // The combo index is also the position in inputPortNames, since the combo was built from
      // that array.
      Settings.keyboardInputPort = inputPortNames[keyboardInputPortCombo.getSelectedIndex()];
    }
    if (motifInputPortCombo.getSelectedIndex() != -1)
    {
      Settings.motifInputPort = inputPortNames[motifInputPortCombo.getSelectedIndex()];
    }
    if (motifOutputPortCombo.getSelectedIndex() != -1)
    {
      Settings.motifOutputPort = outputPortNames[motifOutputPortCombo.getSelectedIndex()];
    }
    // Stored as the index, so 0 means use the source channel and 1 to 16 are channel numbers.
    Settings.keyboardInputChannel = keyboardChannelCombo.getSelectedIndex();
    Settings.autoUpdateMotif = autoUpdateCheck.isSelected();
    Settings.includeSystemInBulk = includeSystemCheck.isSelected();
    // The spinner models enforce the ranges, so these values stay within the constructor's limits.
    Settings.timeoutDelay = timeoutModel.getNumber().intValue();
    Settings.transmitBufferSize = transmitBufferModel.getNumber().intValue();
    Settings.transmitBufferDelay = transmitBuffersDelayModel.getNumber().intValue();
    Settings.transmitObjectDelay = transmitObjectsDelayModel.getNumber().intValue();

    // Stores the conflict choices as indexes into libraryConflictOptions.
    Settings.alreadyInLibraryAction = whenAlreadyInLibraryCombo.getSelectedIndex();
    Settings.sameNameInLibraryAction = whenSameNameInLibraryCombo.getSelectedIndex();
    Settings.copyReferencedObjectsToLibrary = copyReferencedObjectsCheck.isSelected();
    Settings.promptForAuthor = promptForAuthorCheck.isSelected();
    // Each filter mode is taken from its panel's getValue.
    Settings.ratingFilterMode = ratingColumnFilter.getValue();
    Settings.commentFilterMode = commentColumnFilter.getValue();
    Settings.authorFilterMode = authorColumnFilter.getValue();
    Settings.sourceFilterMode = sourceColumnFilter.getValue();
    Settings.midiLoggingEnabled = enableMidiLoggingCheck.isSelected();

    // MotifTester is updated from Settings, so it receives the same values just stored;
    // Settings.midiOption is passed unchanged because this dialog does not edit it.
    try
    {
      MotifTester.setKeyboardInputChannel(Settings.keyboardInputChannel);
      MotifTester.setMotifInputPort(Settings.motifInputPort);
      MotifTester.setMotifInputPort(Settings.motifInputPort);
      MotifTester.setMotifOutputPort(Settings.motifOutputPort);
      MotifTester.setSysexDeviceNumber(Settings.sysexDeviceNumber);
      MotifTester.setDeviceType(Settings.deviceType);
      MotifTester.setMidiOption(Settings.midiOption);

      MotifTester.setTimeoutDelay(Settings.timeoutDelay);
      MotifTester.setTransmitBufferSize(Settings.transmitBufferSize);
      MotifTester.setTransmitBufferDelay(Settings.transmitBufferDelay);
      MotifTester.setTransmitObjectDelay(Settings.transmitObjectDelay);
    }
    catch (MidiUnavailableException e)
    {
      // A MIDI failure is reported but does not stop the device type check below.
      ErrorDialog.show("Application Error", e);
    }

    // A device type change needs the synth window rebuilt unless it holds unsaved edits.
    if (previousDeviceType != Settings.deviceType)
    {
      // With a modified synth window, the rebuild is skipped and the user is told to restart;
      // Settings already holds the new type.
      if (BelroTia.getSynth().isModified())
      {
        JOptionPane.showMessageDialog(this, "The Device Type has been changed, but the Synth Window has been modified"
                                      + "\nYou will need to restart motif.factory for the Synth Window to match the Device Type", DialogHelper.appTitle(),
                                      JOptionPane.WARNING_MESSAGE);
        return;
      }
      // Reached only when the type changed and the synth window has no unsaved edits.
      BelroTia.getSynth().rebuildSynthWindow();
    }

  }

  /**
   * Opens the tab at the given position in the order the tabs were added, for example 7 for MIDI;
   * JTabbedPane throws IndexOutOfBoundsException for an index outside -1 to 10.
   */
  public final void selectTab(int tab)
  {
    tabs.setSelectedIndex(tab);
  }

  /**
   * MIDI port selection method
   */
  private void selectMidiPorts()
  {
    // select the midi ports:
    for (int count = 0; count < inputPortNames.length; count++)
    {
      // There is no break, so if several ports share a name the last match is selected. With no
      // match, the combo keeps the first item that JComboBox selects by default, and
      // applyPreferences would then store that first port.
      if (Settings.keyboardInputPort.equals(inputPortNames[count]))
      {
        keyboardInputPortCombo.setSelectedIndex(count);
      }
    }
    // The Motif input port is matched against the same input name list as the keyboard port, but
    // selected in its own combo.
    for (int count = 0; count < inputPortNames.length; count++)
    {
      if (Settings.motifInputPort.equals(inputPortNames[count]))
      {
        motifInputPortCombo.setSelectedIndex(count);
      }
    }
    // Output ports are matched against the separate output name list.
    for (int count = 0; count < outputPortNames.length; count++)
    {
      if (Settings.motifOutputPort.equals(outputPortNames[count]))
      {
        motifOutputPortCombo.setSelectedIndex(count);
      }
    }
  }
}
