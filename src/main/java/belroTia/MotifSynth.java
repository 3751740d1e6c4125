package belroTia;

import common.DialogHelper;
import common.ErrorDialog;
import common.FileType;
import common.LicenseManager;
import common.NoteNames;
import common.RowCounter;
import common.model.LoadException;
import common.model.session.MidiSession;
import common.model.sysex.ChecksumException;
import common.undo.CompoundEdit2;

import d.arpeggio.EmptyArpeggio;
import d.arpeggio.MotifArpeggio;

import app.drum.DrumKey;
import app.drum.DrumVoice;

import app.bin.ArpeggioFile;
import app.bin.BulkDump;
import app.bin.EditorFile;
import app.bin.PatternFile;
import app.bin.SampleFile;
import app.bin.SongFile;
import app.bin.VceFileLoader;
import app.bin.VoiceFile;
import app.bin.VoiceFile2;
import app.bin.WaveformFile;


import mixing.voice.EmptyMixingVoice;
import mixing.voice.MixingVoice;

import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.multi.MultiPluginPart;
import motif.multi.UserMultiCollection;

import motif.parts.DataBlock;
import motif.parts.MotifEsModel;
import motif.parts.MotifPart;
import motif.parts.PartMode;
import motif.parts.SysexFileLoader;

import motif.pattern.EmptyPattern;
import motif.pattern.Pattern;
import motif.pattern.PatternCollection;

import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.performance.PerformancePart;
import motif.performance.PluginPart;

import motif.plugin.MotifVoicePlugin;
import motif.plugin.PluginVoiceCollection;

import app.arpeggio.PresetSynthData;

import app.song.EmptySong;
import app.song.SongChain;

import app.system.ReplySource;

import app.synth.UserSynth;

import app.voice.BaseVoice;

import app.wave.EmptyWave;
import app.wave.Wave;

import clipboard.ArpeggioEntry;
import clipboard.DrumVoiceEntry;
import clipboard.MasterCollection;
import clipboard.MasterEntry;
import clipboard.MixingVoiceEntry;
import clipboard.MotifLibrary;
import clipboard.MultiEntry;
import clipboard.MultiEntryCollection;
import clipboard.PatternEntry;
import clipboard.PatternEntryCollection;
import clipboard.PerformanceEntry;
import clipboard.PerformanceEntryCollection;
import clipboard.PluginVoiceEntry;
import clipboard.PluginVoiceEntryCollection;
import clipboard.SongChainEntryCollection;
import clipboard.VoiceEntry;
import clipboard.WaveEntry;

import app.midi.MotifTester;
import app.frame.base.BankHeader;
import app.frame.base.BankRequest;
import app.frame.base.BankType;
import app.frame.base.DumpRequestMessage;

import belroTia.paste.ClipboardPaster2;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import common.tree.Node;
import common.tree.NodeModel;
import common.tree.node.ExtractableFile;
import common.core.Settings;
import common.model.archive.ReferenceTable;
import common.sysex.SysexReceiver;
import common.sysex.SysexException;
import common.core.sysex.SysexHub;
import common.device.sysex.PlainSysexMessage;
import d.arpeggio.ArpeggioCollection;
import app.drum.DrumVoiceCollection;
import motif.master.Master;
import motif.master.SongRefSet;
import mixing.voice.MixingVoiceCollection;
import motif.parts.Arpeggio;
import motif.parts.ArpeggioSfAssignType;
import app.song.SongChainEntry;
import app.song.SongCollection;
import app.song.SongEntry;
import app.voice.VoiceCollection;
import app.voice.VoiceElement2;
import app.wave.WaveCollection;
import app.frame.base.SingleParamRequest;

/**
 * Class for representing an entire Motif File
 * 
 */
public class MotifSynth extends NodeModel implements ChangeListener, Selectable {

	/**
	 * One class serves both a file on disk and the connected synthesizer. fileType decides which
	 * collections exist, and a collection field stays null when the type has none. FLAVOR
	 * identifies the model in data transfers.
	 */
	public static final DataFlavor FLAVOR = new DataFlavor(
			MotifSynth.class, "Motif Synth");
	/**
	 * The voice collection
	 */
	private VoiceCollection voices = null;
	/**
	 * The drum voice collection
	 */
	private DrumVoiceCollection drumVoices = null;

	/**
	 * The plugin voice collection
	 */
	private PluginVoiceCollection pluginVoices = null;

	/**
	 * The performance collection
	 */
	private PerformanceCollection performances = null;

	/**
	 * The multi collection
	 */
	private UserMultiCollection multis = null;

	/**
	 * The master collection
	 */
	private SongRefSet masters = null;

	/**
	 * The pattern collection
	 */
	private PatternCollection patterns = null;

	/**
	 * The song collection
	 */
	private SongCollection songs = null;
    /**
     * The song chain collection
     */
    private SongChain songChains = null;
	/**
	 * The waveform collection
	 */
	private WaveCollection waves = null;

	/**
	 * The mixing voice collection
	 */
	private MixingVoiceCollection mixingVoices = null;

	/**
	 * The arpeggio collection
	 */
	private ArpeggioCollection arpeggios = null;

	/**
	 * Reply Source storage
	 */
	private ReplySource replySource = null;

	/**
	 * Used only by the live synthesizer model, together with userSynth.
	 */
	private PresetSynthData presetSynthData = null;

	private UserSynth userSynth = null;

	/**
	 * Number of voice banks
	 */
	private int voiceBankCount;

	/**
	 * Number of plugin voice banks
	 */
	private int pluginBankCount;

	/**
	 * True if a sample file has been loaded or is to be written
	 */
	private boolean samplesLoaded;

	/**
	 * The mode last sent to the MOTIF
	 */
	private PartMode currentMode;

	
	/**
	 * @param f The file this represents
	 * @param t The type of the file
	 */
	public MotifSynth(File f, FileType t) {

		// The switch below reads t, while the later checks and init methods read fileType.
		super (null, 0, FileType.MOTIF_SYNTHESIZER, f, t);

		int loadWaves = 0;
		int loadVoices = 0;
		int loadPerformances = 0;
		int loadMasters = 0;
		int loadPatterns = 0;
		int loadSongs = 0;
		int loadMixingVoices = 0;
		int loadArpeggios = 0;
		int loadReplySource = 0;
		int loadMultis = 0;

		this.name = "Motif Synth Model";
		nameLength = name.length();
		// Slot 0 of the inherited flavor list carries this class's flavor.
		this.flavors[0] = FLAVOR;
		
		// The live synthesizer builds its collections from the device setting, while a file builds
		// only the collections its type holds.
		if (fileType == FileType.MOTIF_SYNTHESIZER) {
			createCollections();
		}
		else {
			
			/* 
			 * job of this switch: decide which collections the file type needs
			 * and how many voice and plugin voice banks it has
			 */
			
			int vb = 0, pb = 0;

			// vb and pb are bank counts. 2 voice banks give 256 voice slots and 3 plugin banks
			// give 192 plugin slots; the rack layouts swap these to 3 and 2, that is 384 voices
			// and 128 plugins.
			switch (t) {
			case W7A:
				vb = 2; pb = 3;
				loadVoices = 1;
				loadPerformances = 1;
				loadMasters = 1;
				loadWaves = 1;
				loadPatterns = 1;
				loadSongs = 1;
				loadArpeggios = 1;
				loadMixingVoices = 1;
				loadReplySource = 1;
				loadMultis = 1;
				break;
			case W7P:
				loadPatterns = 1;
				loadMixingVoices = 1;
				loadWaves = 1;
				break;
			case W7S:
				loadSongs = 1;
				loadMixingVoices = 1;
				loadWaves = 1;
				break;
			case W7G:
				loadArpeggios = 1;
				loadWaves = 1;
				break;
			case W7E:
			case S7E:
				loadVoices = 1;
				vb = 2; pb = 3;
				break;
			case W7V:
				loadVoices = 1;
				vb = 2; pb = 3;
				loadWaves = 1;
				break;
			case W9E:
				loadVoices = 1;
				vb = 3; pb = 2;
				break;
			case W7W:
				loadWaves = 1;
				break;
			// A generic sysex file takes its layout from the configured device model. An unknown
			// model leaves every flag at 0, so the model gets no collections.
			case SYX: {
				MotifEsModel model = MotifEsModel.fromSetting(Settings.deviceType);
				switch (model) {
				case MOTIF_ES_6:
				case MOTIF_ES_7:
				case MOTIF_ES_8:
					vb = 2; pb = 3;
					loadVoices = 1;
					loadPerformances = 1;
					loadMasters = 1;
					loadReplySource = 1;
					break;
				case MOTIF_ES_RACK:
					vb = 3; pb = 2;
					loadVoices = 1;
					loadPerformances = 1;
					loadMultis = 1;
					loadReplySource = 1;
					break;
				default:
					break;
				}
				break;
			}
			case MOTIF_ES_SYX:
				vb = 2; pb = 3;
				loadVoices = 1;
				loadPerformances = 1;
				loadMasters = 1;
				loadReplySource = 1;
				break;
			case MOTIF_ES_RACK_SYX:
				vb = 3; pb = 2;
				loadVoices = 1;
				loadPerformances = 1;
				loadMultis = 1;
				loadReplySource = 1;
				break;
			default:
				break;
			}

			/* once load flags are set, dispatch the initialization subroutines */

			if (loadVoices == 1) {
				// Drum voices are built only together with voices.
				this.setVoiceBanks(vb);
				initDrumVoices();
				this.setPluginBanks(pb);
			}
			if (loadPerformances == 1)
				initPerformances();
			if (loadMultis == 1) 
				initMultis();
			if (loadMasters == 1)
				initMasters();
			if (loadWaves == 1)
				initWaves();
			if (loadPatterns == 1)
				initPatterns();
			if (loadSongs == 1)
				initSongs();
			if (loadMixingVoices == 1) {
				// loadMixingVoices is set only for W7A, W7P and W7S, the same types this condition
				// lists.
				if (((fileType == FileType.W7A) || (fileType == FileType.W7S) || (fileType == FileType.W7P))
						&& (mixingVoices == null)) {
					mixingVoices = new MixingVoiceCollection(this);
				}
				mixingVoices.reset();
				// 256 empty mixing voice slots, numbered 0 to 255.
				for (int temp = 0; temp < 256; temp++) {
					mixingVoices.addChild(new EmptyMixingVoice(mixingVoices, temp));
				}
				// Building the empty slots counts as a change to the model.
				super.modified = true;

			}
			if (loadArpeggios == 1)
				initArpeggios();
			if (loadReplySource == 1)
				initReplySource();

		}
		// This runs on both branches, so the tree lists exactly the collections that now exist.
		rebuildChildren();

	}


	/**
	 * Set the number of voice banks
	 * 
	 * @param n The number of voice banks
	 */
	private void setVoiceBanks(int n) {
		// The count is stored for every type, but slots are built only for the types listed below.
		// For any other type the collection stays as it was.
		voiceBankCount = n;
		if ((fileType == FileType.W9E) 
				|| (fileType == FileType.W7E) 
				|| (fileType == FileType.W7A) 
				|| (fileType == FileType.W7V)
				|| (fileType == FileType.MOTIF_ES_SYX)
				|| (fileType == FileType.MOTIF_ES_RACK_SYX)
				|| (fileType == FileType.MOTIF_SYNTHESIZER)) {

			if (voices == null) 
				voices = new VoiceCollection(this);

			// Callers must empty an already filled collection first: reset() keeps the children
			// (see emptyCollections), and the loop below appends.
			voices.reset();
			// n << 7 is n * 128 slots. 2 banks give voices 0 to 255, and the bank of a voice is
			// index / 128.
			for(int temp = 0; temp < n << 7; temp++) {
				voices.addChild(new BaseVoice(voices, temp));

			}
			super.modified = true;
		}
	}
	/**
	 * Set the number of plugin voice banks
	 * 
	 * @param n The number of plugin voice banks
	 */
	private void setPluginBanks(int n) {
		pluginBankCount = n;
		if ((fileType == FileType.W9E) 
				|| (fileType == FileType.W7E) 
				|| (fileType == FileType.W7A) 
				|| (fileType == FileType.W7S) 
				|| (fileType == FileType.W7V)
				|| (fileType == FileType.MOTIF_ES_SYX)
				|| (fileType == FileType.MOTIF_ES_RACK_SYX)
				|| (fileType == FileType.MOTIF_SYNTHESIZER)) {

			if (pluginVoices == null) 
				pluginVoices = new PluginVoiceCollection(this);

			pluginVoices.reset();
			// n << 6 is n * 64 slots. 3 banks give plugin voices 0 to 191, and the bank of a
			// plugin voice is index / 64.
			for(int temp = 0; temp < n << 6; temp++) {
				pluginVoices.addChild(new MotifVoicePlugin(pluginVoices, temp));

			}
			super.modified = true;
		}
	}


	/** 
	 * Set up the memory for the drum voices
	 */
	private void initDrumVoices() {
		if ((fileType == FileType.W9E) 
				|| (fileType == FileType.W7E) 
				|| (fileType == FileType.W7A) 
				|| (fileType == FileType.W7V)
				|| (fileType == FileType.MOTIF_ES_SYX)
				|| (fileType == FileType.MOTIF_ES_RACK_SYX)
				|| (fileType == FileType.MOTIF_SYNTHESIZER)) {

			if (drumVoices == null) 
				drumVoices = new DrumVoiceCollection(this);

			drumVoices.reset();
			// 0x20 is 32 drum voice slots. sendNodes uses the drum voice index as the slot in the
			// user drum bank.
			for(int temp = 0; temp < 0x20; temp++) {
				drumVoices.addChild(new DrumVoice(drumVoices, temp));

			}
			super.modified = true;
		}
	}


	/** 
	 * Sets up multi memory
	 */
	public final void initMultis() {
		// The rack layouts get 128 multis and every other type gets 32.
		int n;
		if (isAvailable()) 
			n = 128;
		else
			n = 32;

		if (multis == null) 
			multis = new UserMultiCollection(this);
		multis.reset();

		for(int temp = 0; temp < n; temp++) {
			multis.addChild(new MotifMultiPatch(multis, temp));

		}
		super.modified = true;
	}

	/** 
	 * Sets up master memory
	 */ 
	public final void initMasters() {
		// Masters exist only where isAvailable is false. On the rack layouts the collection is
		// left untouched, which is null for a new model.
		if (!isAvailable()) {
			if (masters == null) 
				masters = new SongRefSet(this);
			masters.reset();

			for(int temp = 0; temp < 128; temp++) {
				masters.addChild(new Master(masters, temp));

			}
			super.modified = true;
		}
	}

	/** 
	 * Sets up performance memory
	 */
	private void initPerformances() {
		// Only W7A, the sysex layouts and the live synthesizer carry performances; for other types
		// this method does nothing.
		if ((fileType == FileType.W7A) 
				|| (fileType == FileType.MOTIF_ES_SYX)
				|| (fileType == FileType.MOTIF_ES_RACK_SYX)
				|| (fileType == FileType.MOTIF_SYNTHESIZER))
		{
			if (performances == null) 
				performances = new PerformanceCollection(this);
			performances.reset();

			for(int temp = 0; temp < 128; temp++) {
				performances.addChild(new Performance(performances, temp));

			}
			super.modified = true;
		}
	}
	
	/** 
	 * Sets up pattern memory
	 */
	private void initPatterns() {
		if ((fileType == FileType.W7A) || (fileType == FileType.W7P))
		{
			if (patterns == null) 
				patterns = new PatternCollection(this);
			patterns.reset();

			for(int temp = 0; temp < 64; temp++) {
				patterns.addChild(new EmptyPattern(patterns, temp));

			}
			super.modified = true;
		}
	}

	/** 
	 * Sets up song and song chain memory
	 */
	private void initSongs() {
		if ((fileType == FileType.W7A) || (fileType == FileType.W7S))
		{
			if (songs == null) 
				songs = new SongCollection(this);
			songs.reset();

			for(int temp = 0; temp < 64; temp++) {
				songs.addChild(new EmptySong(songs, temp));

			}
            // The song chain is created once and never reset here, unlike the songs.
            if (songChains == null) {
                songChains = new SongChain(this);
            }

			super.modified = true;
		}
	}
	
	/** 
	 * Sets up arpeggio memory
	 */
	private void initArpeggios()
	{
		if ((fileType == FileType.W7A) || (fileType == FileType.W7G))
		{
			if (arpeggios == null) 
				arpeggios = new ArpeggioCollection(this);
			arpeggios.reset();

			for(int temp = 0; temp < 256; temp++) {
				arpeggios.addChild(new EmptyArpeggio(arpeggios, temp));

			}
			super.modified = true;
		}
	}

	/**
	 * Sets up the reply source
	 */
	private void initReplySource() {
		if ((fileType == FileType.MOTIF_ES_SYX)
				|| (fileType == FileType.MOTIF_ES_RACK_SYX)
				|| (fileType == FileType.MOTIF_SYNTHESIZER)
				|| (fileType == FileType.W7A)){
			if (replySource == null) 
				replySource = new ReplySource(this);
			// The reply source has no slots to fill; it is only created when missing.
			super.modified = true;

		}
	}

	/**
	 * Sets up wave memory
	 */
	private void initWaves() {
		if ((fileType == FileType.W7A) 
				|| (fileType == FileType.W7V) 
				|| (fileType == FileType.W7S) 
				|| (fileType == FileType.W7P) 
				|| (fileType == FileType.W7G) 
				|| (fileType == FileType.W7W)) {
			if (waves == null) 
				waves = new WaveCollection(this);
		}
		waves.reset();
		// 1024 empty wave slots, numbered 0 to 1023.
		for(int temp = 0; temp < 1024; temp++) {
			waves.addChild(new EmptyWave(waves, temp));

		}
		super.modified = true;
	}

	private void rebuildChildren() {
		// The listing order fixes the child indices that setReplySource and the get...Index
		// methods rely on. Reordering these calls moves the reply source away from the index
		// setReplySource uses.
		children.clear();
		if (fileType != FileType.MOTIF_SYNTHESIZER) {
			
			if (voices != null)
				addChild(voices);
			if (drumVoices != null) 
				addChild(drumVoices);
			if (pluginVoices != null)
				addChild(pluginVoices);
			if (performances != null)
				addChild(performances);
			if (multis != null)
			addChild(multis);
			if (masters != null)
				addChild(masters);
			if (arpeggios != null)
				addChild(arpeggios);
			if (patterns != null)
				addChild(patterns);
			if (songs != null)
				addChild(songs);
	        if (songChains != null) {
	            addChild(songChains);
	        }

			if (mixingVoices != null)
				addChild(mixingVoices);
			if (waves != null)
				addChild(waves);
			if (replySource != null) 
				addChild(replySource);
		}
		else { // MOTIF SYNTHESIZER MODEL
			// The live synthesizer lists only the preset and user data. The collection fields then
			// point at children of userSynth, not at children of this node.
			if (presetSynthData != null) 
				addChild(presetSynthData);
			// Empty user data is not shown.
			if ((userSynth != null) && (userSynth.getChildCount() > 0))
				addChild(userSynth);

		}

	}

	public final ReplySource getReplySource() {
		return this.replySource;
	}

	public final void setReplySource(ReplySource r) {
		replySource = r;
		int index = 5;
		// The index is the reply source's place in the rebuildChildren order. A W7A with every
		// collection lists voices, drums, plugins, performances, multis, masters, arpeggios,
		// patterns, songs, song chains, mixing voices and waves first, so it is child 12. The
		// sysex layouts list voices, drums, plugins, performances and one of multis or masters
		// first, so it is child 5.
		if (fileType == FileType.W7A) index = 12;
		attachChild(r, index);
	}

	public final BaseVoice getVoice(int index) {
			return voices.getVoice(index);
	}

	public final MixingVoice getMixingVoice(int index) {
		return mixingVoices.getVoice(index);
	}

	/**
	 * Find the mixing voice of a song or pattern part by its volume, pan, and effect.
	 * 
	 * @param volume The owner type (0 song, 1 pattern)
	 * @param pan The index of the owning song or pattern
	 * @param effect The part index
	 * @return The mixing voice it found, or null if none match
	 */
	public final MixingVoice findMixingVoice(int volume, int pan, int effect) {

		// This is a linear search in index order, and the first voice whose volume, pan and effect
		// all match is returned. Without a mixing voice collection the result is null.
		if (mixingVoices != null) {
			MixingVoiceCollection sourceMixingVoices = mixingVoices;
			int en = effect;	
			int pn = pan;
			int vn = volume;

			MixingVoice compareVoice;
			for (int tempIndex = 0; 
			tempIndex < sourceMixingVoices.getChildCount();
			tempIndex++)
			{
				compareVoice = sourceMixingVoices.getVoice(tempIndex);
				if ((compareVoice.getVolume() == vn) &&
						(compareVoice.getPan() == pn) &&
						(compareVoice.getEffect() == en)) { 
					return compareVoice;
				}
			}

			return null;
		}
		else return null;

	}


	public final Wave getWave(int index) {
		if (this.waves != null) {
			return waves.getWave(index);
		}
		else return null;
	}


	/**
	 * Get the requested voice by bank, and number within the bank
	 * 
	 * @param bank The bank the voice is located in
	 * @param voiceNum The position in the bank the voice is located in
	 * @return The voice found, or null
	 */
	public final BaseVoice getVoiceByBank(int bank, int voiceNum) {

		// Bank slots are 128 wide, so bank 1, voice 5 is index 133.
		return getVoice((bank << 7) + voiceNum);

	}

	/**
	 * Get the requested plugin voice
	 * 
	 * @param index The position the voice is located in
	 * @return The voice found, or null
	 */
	public final MotifVoicePlugin getPluginVoice(int index) {

		return pluginVoices.getVoice(index);

	}



	/**
	 * Get the requested plugin voice by bank, and number within the bank
	 * 
	 * @param bank The bank the voice is located in
	 * @param voiceNum The position in the bank the voice is located in
	 * @return The voice found, or null
	 */
	public final MotifVoicePlugin getPluginVoiceByBank(int bank, int voiceNum) {

		// Plugin bank slots are 64 wide, so bank 2, voice 3 is index 131.
		return getPluginVoice((bank << 6) + voiceNum);

	}

	/**
	 * Get the requested drum voice
	 * 
	 * @param index The position the voice is located in
	 * @return The voice found, or null
	 */
	public final DrumVoice getDrumVoice(int index) {

		return drumVoices.getVoice(index);

	}

	/**
	 * Used to find a multi within the multi collection
	 * 
	 * @param index The index into the table of contents
	 * @return the multi found
	 */
	public final MotifMultiPatch getMulti(int index) {
		return multis.getPart(index);

	}

	/**
	 * Used to find a song within the song collection
	 * 
	 * @param index The index into the table of contents
	 * @return the song found
	 */
	public final SongEntry getSongEntry(int index) {
		return songs.getSong(index);

	}

	/** 
	 * Get an arpeggio from the set
	 */
	public final MotifArpeggio getArpeggio(int index)
	{
		return arpeggios.getArpeggio(index);
	}

	/**
	 * Get the pattern at the given index
	 * 
	 * @param index The index of the pattern to find
	 * @return The pattern found
	 */
	public final Pattern getPattern(int index)
	{
		return patterns.getPattern(index);
	}

	/**
	 * Get a master at the index given
	 * 
	 * @param index Index of the master bank
	 * @return The master bank at that location
	 */
	public final Master getMaster(int index)
	{
		return masters.getMaster(index);
	}

	/**
	 * Used to fetch a performance within the performance collection
	 * 
	 * @param index The index into the table of contents
	 * @return the performance found
	 */
	public final Performance getPerformance(int index) {

		return performances.getPerformance(index);

	}
	
	@Override
	public String toString() {
		return FileType.describe(fileType);
	}

	/**
	 * Returns the component currently selected
	 */
	@Override
	public final Node getCurrentItem() {

		// an integer denoting a particular subcollection
		int item = RowCounter.kind();
		// RowCounter rows are one higher than the collection index, so row 1 is index 0. Kinds 3,
		// 6 and 10, and any value not listed, give null. A kind whose collection this file lacks
		// throws, which isCurrent catches.
		switch (item){
		case 0:	
			return voices.getVoice(RowCounter.index() - 1);
		case 1:
			return performances.getPerformance(
					RowCounter.index() - 1);
		case 2:
			return waves.getWave(RowCounter.index() - 1);
		case 4:
			return patterns.getPattern(
					RowCounter.index() - 1);

		case 5:
			return arpeggios.getArpeggio(
					RowCounter.index() - 1);

		case 7:
			return  drumVoices.getVoice(RowCounter.index() - 1);

		case 8:
			return pluginVoices.getVoice(RowCounter.index() - 1);

		case 9:
			return multis.getPart(RowCounter.index() - 1);

		case 11:
			return masters.getMaster(RowCounter.index() - 1);

		case 12:
			return mixingVoices.getVoice(RowCounter.index() - 1);

		case 13:
			return songs.getSong(
					RowCounter.index() - 1);
		default:
			return null;
		}
	}


	@Override
	public final boolean openFile(Component parent, boolean autoDrumLoad) throws LoadException, IOException {

		return openFile(parent, Settings.sampleLoadOption, 
				autoDrumLoad);

	}
	/**
	 * Open the given file
	 * 
	 * @param parent Parent component
	 * @param sampleLoadMode How to handle the sample file
	 * @throws LoadException The file could not be opened
	 * 
	 * @throws IOException Thrown if the operation fails
	 */
	public final boolean openFile(Component parent, int sampleLoadMode, boolean autoDrumLoad) throws LoadException, IOException {
		
		boolean result = false;

		// This is checked only when assertions are enabled.
		assert (parent!= null);

		// The readers are tried in this order, and the first that accepts the file decides its
		// type. detectType tests the readers both share in the same order, so a file several
		// readers accept is typed the same way by both.
		try {
			// the collections are emptied once a reader takes the file: a refused file leaves them as they were
			if (VoiceFile2.isVoiceFile(file)) {
				// This runs before the init calls below. Per emptyCollections, reset() keeps a
				// collection's children, so initialising without emptying first would append a
				// second set of empty slots.
				emptyCollections();

				new VoiceFile2();

				// The type is set before the collections are sized. setVoiceBanks, initDrumVoices,
				// setPluginBanks and the other init methods build only for the types they list,
				// and they read fileType to decide.
				fileType = FileType.W9E;

				setVoiceBanks(3);
				initDrumVoices();
				this.setPluginBanks(2);
				// The collections are listed as children before the reader runs, so the reader
				// gets a model whose slots are already in place.
				rebuildChildren();

				VoiceFile2.load(file, this);
				result = true;
			}
			else if (EditorFile.isCompatible(file)) {
				emptyCollections();

				fileType = FileType.W7E;

				setVoiceBanks(2);
				initDrumVoices();
				this.setPluginBanks(3);
				rebuildChildren();
				new EditorFile().load(file, this);
				result = true;
			}
			else if (VoiceFile.isCompatible(file)) {
				emptyCollections();


				fileType = FileType.W7V;

				setVoiceBanks(2);
				initDrumVoices();
				this.setPluginBanks(3);
				initWaves();
				rebuildChildren();
				new VoiceFile().load(file, this);

				// Samples are read after the main file. loadSamples derives the sample file name
				// from this file's path and the type just set.
				loadSamples(parent, sampleLoadMode);
				result = true;
			}
			else if (BulkDump.matchesHeader(file)) {
				emptyCollections();

				fileType = FileType.W7A;

				setVoiceBanks(2);
				initDrumVoices();
				this.setPluginBanks(3);
				initPerformances();
				initMultis();
				initMasters();
				initPatterns();
				initSongs();
				initWaves();
				initReplySource();

				rebuildChildren();
				new BulkDump().loadDump(parent, file, this);
				loadSamples(parent, sampleLoadMode);
				result = true;
			}
			else if (PatternFile.isCompatible(file)) {
				emptyCollections();


				fileType = FileType.W7P;

				initPatterns();
				initWaves();
				
				rebuildChildren();
				new PatternFile().load(file, this);
				loadSamples(parent, sampleLoadMode);
				result = true;
			}
			else if (SongFile.isCompatible(file)) {
				emptyCollections();

				fileType = FileType.W7S;

				initSongs();
				initWaves();
				rebuildChildren();
				new SongFile().load(file, this);
				loadSamples(parent, sampleLoadMode);
				result = true;
			}
			else if (ArpeggioFile.isCompatible(file))
			{
				emptyCollections();

				fileType = FileType.W7G;

				initArpeggios();
				initWaves();
				rebuildChildren();
				new ArpeggioFile().load(file, this);
				loadSamples(parent, sampleLoadMode);
				result = true;
			}
			else if (WaveformFile.isWaveformFile(file)) {
				emptyCollections();

				fileType = FileType.W7W;
				initWaves();
				rebuildChildren();
				new WaveformFile().load(file, this);
				loadSamples(parent, sampleLoadMode);
				result = true;
			}
			else if (VceFileLoader.hasSignature(file))
			{
				emptyCollections();

				fileType = FileType.W7E;

				setVoiceBanks(2);
				initDrumVoices();
				this.setPluginBanks(3);
				rebuildChildren();
				new VceFileLoader().load(file, this);
				result = true;
			}
			else if (SysexFileLoader.isMotifFile(file)) {
				emptyCollections();

				// system exclusive file: size the banks from its contents

				SysexFileLoader sl = new SysexFileLoader(this);

				// Both counts are read before any collection is sized. sl.load later fills the
				// slots these counts created.
				int vc = sl.countVoiceCommon(file);
				int pc = sl.countPluginVoices(file);

				// Exactly 384 voice commons marks the rack layout, and any other count is read as
				// the keyboard layout. The type must be set before the init calls below, because
				// isAvailable depends on it, and isAvailable decides how many multis initMultis
				// builds and whether initMasters builds anything.
				if (vc == 384) {
					setFileType(FileType.MOTIF_ES_RACK_SYX);
				}
				else
					setFileType(FileType.MOTIF_ES_SYX);
				
				// Bank counts follow the counts found in the file. 384 voice commons give 3 voice
				// banks and 256 give 2. Plugin banks hold 64, so 192 plugin voices give 3 and 128
				// give 2. A count that is not a whole multiple is truncated by the integer
				// division.
				setVoiceBanks(vc / 128);
				initDrumVoices();
				this.setPluginBanks(pc / 64);
				initPerformances();
				// Each layout keeps only one of masters and multis. The unused one is taken out of
				// the children and nulled, so rebuildChildren does not list it and hasMasters or
				// hasMultis reports it missing.
				if (vc == 384) {
					children.remove(masters);
					masters = null;
					initMultis();
				} else {
					children.remove(multis);
					multis = null;
					initMasters();
				}
				
				initReplySource();

				rebuildChildren();

				sl.load(file);

				result = true;

			}
		} catch (OutOfMemoryError err) {
			JOptionPane.showMessageDialog(parent, 
					"Out of Memory - the last operation probably failed",
					DialogHelper.appTitle() + " Error", JOptionPane.ERROR_MESSAGE);
			ErrorDialog.show("Application Error", err);

		}
		return result;
	}

	/**
	 * Get the name of the sample file for this file
	 * 
	 * @param filename Name of the file
	 * @param type The file type of the file
	 * @return Name of the sample file for that file
	 */
	private static String sampleFileName(String filename, FileType type) {

		// The last four characters, the dot and the three-letter extension, are dropped, so
		// "BANK.W7A" becomes "BANK.W8A". A name shorter than four characters makes substring
		// throw. Types outside the switch get the bare stem "BANK".
		String sampleFile = 
			new String(filename.substring(0, filename.length() - 4));
		
		switch (type) {
		case W7A:
			sampleFile += ".W8A";
			break;
		case W7P:
			sampleFile += ".W8P";
			break;
		case W7S:
			sampleFile += ".W8S";
			break;
		case W7G:
			sampleFile += ".W8G";
			break;
		case W7V:
			sampleFile += ".W8V";
			break;
		case W7W:
			sampleFile += ".W8W";
			break;
		default:
			break;
		}

		return sampleFile;

	}

	/**
	 * Loads the samples belonging to this file
	 * 
	 * @param parent Component this is being displayed in
	 * @param mode 0 never loads the samples, 2 asks first
	 * @throws FileNotFoundException If the sample file cannot be opened
	 */
	private void loadSamples(Component parent, int mode) throws FileNotFoundException {

		String sampleFileName = sampleFileName(file.getPath(), 
				getFileType());

		// Mode 0 never loads, 2 asks first, and any other value loads without asking.
		switch (mode) {
		case 0:
			return;
		case 2:
			int n = JOptionPane.showConfirmDialog(parent, "Load Samples from \"" +
					sampleFileName + "\"?", DialogHelper.appTitle(), JOptionPane.YES_NO_OPTION);

			if (n == JOptionPane.NO_OPTION)
				return;
			break;
		default:
			break;
		}

		File exists = new File(sampleFileName);
		if (exists.exists()) {

			FileInputStream in = new FileInputStream(exists);
			// samplesLoaded is set as soon as the file exists, before the read. A later save then
			// writes a sample file without asking.
			samplesLoaded = true;

			try {
				new SampleFile();
				SampleFile.readSamples(in, this);
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(null, 
						"Error Reading File: " + e1.getMessage(),
						DialogHelper.appTitle(), JOptionPane.ERROR_MESSAGE);
				ErrorDialog.show("Application Error", e1);

			} catch (OutOfMemoryError err) {
				JOptionPane.showMessageDialog(null, 
						"Out of Memory - the last operation probably failed",
						DialogHelper.appTitle() + " Error", JOptionPane.ERROR_MESSAGE);
				ErrorDialog.show("Application Error", err);
				return;

			}
		}
		else {
			// A missing sample file is reported but not thrown, so the main file stays loaded.
			JOptionPane.showMessageDialog(parent, "File \"" + sampleFileName + 
			"\" does not exist!", DialogHelper.appTitle(), JOptionPane.ERROR_MESSAGE);

		}
	}



	/**
	 * Save this model to its own file
	 */
	@Override
	public final void save() throws IOException {

		this.save(file, fileType, true);

	}

	/**
	 * Save this model to the given file
	 * 
	 * @param f The file to save in
	 * @param t The type of file to create
	 * @param batch Was this part of a batch save operation
	 * @throws IOException
	 */
	public final void save(File f, FileType t, boolean batch)
	throws IOException {

		switch (t) {
		case W7A:
			BulkDump b = new BulkDump();
			b.saveDump(f, this);
			break;

		case W7P:
			PatternFile p = new PatternFile();
			p.save(f, this);
			break;

		case W7S:
			SongFile s = new SongFile();
			s.save(f, this);
			break;

		case W7G:
			ArpeggioFile a = new ArpeggioFile();
			a.save(f, this);
			break;

		case W7E:
			EditorFile e = new EditorFile();
			e.save(f, this);

			break;
		case W7V:
			VoiceFile v = new VoiceFile();
			v.save(f, this);
			break;
		case W9E:
			VoiceFile2 z = new VoiceFile2();
			z.save(f, this);
			break;

		case W7W:
			WaveformFile w = new WaveformFile();
			w.save(f, this);
			break;

		case SYX:
		case MOTIF_ES_SYX:
		case MOTIF_ES_RACK_SYX:
			SysexFileLoader sl = new SysexFileLoader(this);
			sl.save(f);
			break;
		default:
			break;
		}
		// These are the types that carry a separate sample file, the same types sampleFileName
		// gives an extension.
		boolean hasSampleFile = t.equals(FileType.W7A)
					|| t.equals(FileType.W7G) || t.equals(FileType.W7P) || t.equals(FileType.W7S)
					|| t.equals(FileType.W7V) || t.equals(FileType.W7W);
		// The question is asked only while no samples were loaded. Answering yes sets
		// samplesLoaded, so later saves of this model write the sample file without asking.
		if (!samplesLoaded)
			if (hasSampleFile) {

				int n = JOptionPane.showConfirmDialog(null,
						"Create Sample File", DialogHelper.appTitle(), JOptionPane.YES_NO_OPTION);

				if (n == JOptionPane.YES_OPTION)
					samplesLoaded = true;
			}

		if (hasSampleFile)
			if (samplesLoaded) {
				String sampleFileName = sampleFileName(f.getPath(), 
						t);
				SampleFile s = new SampleFile();
				s.save(new File(sampleFileName), this);
			}
		// This is cleared only after both files are written. An IOException from either leaves the
		// model marked modified.
		super.modified = false;

	}

	@Override
	public final void setChild(Node child, int index) {
		// The typed fields are kept in step with the child list, so a collection replaced through
		// setChild is the one the getters and reference searches see.
		super.setChild(child, index);
		if (child instanceof VoiceCollection) 
			voices = (VoiceCollection)child;
		if (child instanceof DrumVoiceCollection) 
			drumVoices = (DrumVoiceCollection)child;
		if (child instanceof PluginVoiceCollection) 
			pluginVoices = (PluginVoiceCollection)child;
		if (child instanceof UserMultiCollection) 
			multis = (UserMultiCollection) child;
		if (child instanceof SongRefSet) 
			masters = (SongRefSet)child;
		if (child instanceof PerformanceCollection) 
			performances = (PerformanceCollection)child;
		if (child instanceof ReplySource) 
			replySource = (ReplySource) child;
		if (child instanceof WaveCollection) 
			waves = (WaveCollection)child;
		if (child instanceof MixingVoiceCollection) 
			mixingVoices = (MixingVoiceCollection)child;
		if (child instanceof PatternCollection) 
			patterns = (PatternCollection)child;
		if (child instanceof SongCollection) 
			songs = (SongCollection)child;
        if (child instanceof SongChain) 
            songChains = (SongChain)child;
		if (child instanceof ArpeggioCollection)
			arpeggios = (ArpeggioCollection) child;

	}

	@Override
	public final void refresh() {
		super.refreshView();
	}

	/**
	 * Get the Voice Collection
	 *
	 * @return The voice collection
	 */
	public final VoiceCollection getVoices() {
		return voices;
	}

	/**
	 * Return the number of collections in this file
	 *
	 * @return The number of collections in this file
	 */
	public final int countCollections() {
		// Song chains and the reply source are not counted.
		int count = 0;

		if (hasVoices()) count++;
		if (hasDrumVoices()) count++;
		if (hasPluginVoices()) count++;
		if (hasPerformances()) count++;
		if (hasMultis())
			count++;

		if (hasMasters())
			count++;

		if (hasArpeggios())
			count++;
		if (hasSongs())
			count++;
		if (hasPatterns())
			count++;
		if (hasWaves())
			count++;
		if (hasMixingVoices()) count++;
		return count;
	}

	/**
	 * Get the drum voice collection
	 * 
	 * @return The drum voice collection
	 */
	public final DrumVoiceCollection getDrumVoices() {
		return drumVoices;
	}

	/**
	 * Get the plugin voice collection
	 * 
	 * @return The plugin voice collection
	 */
	public final PluginVoiceCollection getPluginVoices() {
		return pluginVoices;
	}

	/**
	 * Gets the multi collection
	 * 
	 * @return The multi collection
	 */
	public final UserMultiCollection getMultis() {
		return multis;
	}

	/**
	 * Get the master collection
	 * 
	 * @return The master collection
	 */
	public final SongRefSet getMasters() {

		return masters;

	}

	/**
	 * Get the arpeggio set
	 * 
	 * @return The arpeggio set
	 */
	public final ArpeggioCollection getArpeggios() {
		return arpeggios;
	}

	/**
	 * Gets the performance collection
	 * 
	 * @return The performance collection
	 */
	public final PerformanceCollection getPerformances() {
		return performances;
	}

	/**
	 * Gets the waveform collection
	 * 
	 * @return The waveform collection
	 */
	public final WaveCollection getWaves() {
		return waves;
	}

	/**
	 * Gets the mixing voice collection
	 * 
	 * @return The mixing voice collection
	 */
	public final MixingVoiceCollection getMixingVoices() {
		return mixingVoices;
	}

	
	/**
	 * Gets the pattern collection
	 * 
	 * @return The pattern collection
	 */
	public final PatternCollection getPatterns() {
		return patterns;
	}

	/**
	 * Gets the song collection
	 * 
	 * @return The song collection
	 */
	public final SongCollection getSongs() {
		return songs;
	}
    /**
     * Gets the song chain collection
     * 
     * @return The song chain collection
     */
    public final SongChain getSongChains() {
        return songChains;
    }

	/**
	 * Tells whether another part of this file still refers to the given node
	 * 
	 * @param node The node to test
	 * @return True if the node is referenced
	 */
	public final boolean isReferenced(Node node) {
		// A null node gives false. Only collections this file holds are searched, so a reference
		// from a collection this type lacks is never seen.
		if (node != null) {
			if (node instanceof MixingVoice) {
				// The mixing voice is looked up again by the node's index, so the node only needs
				// to carry the index of a slot in this model's collection.
				MixingVoice mixingVoice = getMixingVoice(node.getIndex());
				if (songs != null) {
					for (int i = 0; i < songs.getChildCount(); i++) {
						SongEntry song = songs.getSong(i);
						// Volume names the owner kind (0 song, 1 pattern), pan the owner's index,
						// and effect the part index, as in findMixingVoice. Only the owner whose
						// index equals pan is scanned. A part refers to the voice when its bank is
						// 63/60 and its part index equals effect.
						if (i == mixingVoice.getPan()) {
							for (int track = 0; track < 16; track++) {
								MultiPart part = song.getMulti().getParts().getPart(track);
								if (part != null && 63 == part.getBankMsb() && 60 == part.getBankLsb()
										&& mixingVoice.getEffect() == part.getIndex()
										&& mixingVoice.getPan() == song.getIndex() && mixingVoice.getVolume() == 0) {
									return true;
								}
							}
						}
					}
				}
				if (patterns != null) {
					for (int i = 0; i < patterns.getChildCount(); i++) {
						Pattern pattern = patterns.getPattern(i);
						if (i == mixingVoice.getPan()) {
							for (int track = 0; track < 16; track++) {
								MultiPart part = pattern.getMulti().getParts().getPart(track);
								if (part != null && 63 == part.getBankMsb() && 60 == part.getBankLsb()
										&& mixingVoice.getEffect() == part.getIndex()
										&& mixingVoice.getPan() == pattern.getIndex() && mixingVoice.getVolume() == 1) {
									return true;
								}
							}
						}
					}
				}
			} else if (!(node instanceof BaseVoice) && !(node instanceof DrumVoice)) {
				if (node instanceof MotifVoicePlugin) {
					if (performances != null || multis != null || masters != null) {
						// Plugin voices are addressed 64 per bank, with bank LSB starting at 24.
						// Index 70 gives program 6 and bank LSB 25.
						int program = node.getIndex() % 64;
						int bankLsb = node.getIndex() / 64;
						bankLsb += 24;
						if (performances != null) {
							for (int i = 0; i < performances.getChildCount(); i++) {
								Performance performance = performances.getPerformance(i);
								// Performances and multis have three plugin parts each.
								for (int p = 0; p < 3; p++) {
									PluginPart part = performance.getPluginParts().getPart(p);
									if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
										return true;
									}
								}
							}
						}
						if (multis != null) {
							for (int i = 0; i < multis.getChildCount(); i++) {
								MotifMultiPatch multi = multis.getPart(i);
								for (int p = 0; p < 3; p++) {
									MultiPluginPart part = multi.getPluginParts().getPart(p);
									if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
										return true;
									}
								}
							}
						}
						if (masters != null) {
							for (int i = 0; i < masters.getChildCount(); i++) {
								Master master = masters.getMaster(i);
								// A master in mode 0 is compared by bank and program. Modes 1, 2
								// and 3 compare only the program, against a performance, pattern
								// or song index in the branches below.
								if (0 == master.getMode() && 63 == master.getBankMsb() && bankLsb == master.getBankLsb()
										&& program == master.getProgram()) {
									return true;
								}
							}
						}
					}
				} else if (node instanceof Performance) {
					if (masters != null) {
						int index = node.getIndex();
						for (int i = 0; i < masters.getChildCount(); i++) {
							Master master = masters.getMaster(i);
							if (1 == master.getMode() && index == master.getProgram()) {
								return true;
							}
						}
					}
				} else if (node instanceof MotifArpeggio) {
					int index = node.getIndex();
					if (voices != null) {
						for (int i = 0; i < voices.getChildCount(); i++) {
							// Here each holder's usesArpeggio decides. describeReferences and
							// findReferences compare masked arpeggio numbers instead.
							if (voices.getVoice(i).getArpeggio().usesArpeggio(index)) {
								return true;
							}
						}
					}
					if (drumVoices != null) {
						for (int i = 0; i < drumVoices.getChildCount(); i++) {
							if (drumVoices.getVoice(i).getCommon().usesArpeggio(index)) {
								return true;
							}
						}
					}
					if (pluginVoices != null) {
						for (int i = 0; i < pluginVoices.getChildCount(); i++) {
							if (pluginVoices.getVoice(i).getReverb().usesArpeggio(index)) {
								return true;
							}
						}
					}
					if (mixingVoices != null) {
						for (int i = 0; i < mixingVoices.getChildCount(); i++) {
							if (mixingVoices.getVoice(i).getArpeggio().usesArpeggio(index)) {
								return true;
							}
						}
					}
					if (performances != null) {
						for (int i = 0; i < performances.getChildCount(); i++) {
							if (performances.getPerformance(i).getArpeggioAssign().usesArpeggio(index)) {
								return true;
							}
						}
					}
					if (multis != null) {
						for (int i = 0; i < multis.getChildCount(); i++) {
							if (multis.getPart(i).getArpeggioAssign().usesArpeggio(index)) {
								return true;
							}
						}
					}
					if (songs != null) {
						for (int i = 0; i < songs.getChildCount(); i++) {
							if (songs.getSong(i).getMulti().getArpeggioAssign().usesArpeggio(index)) {
								return true;
							}
						}
					}
					if (patterns != null) {
						for (int i = 0; i < patterns.getChildCount(); i++) {
							if (patterns.getPattern(i).getMulti().getArpeggioAssign().usesArpeggio(index)) {
								return true;
							}
						}
					}
				} else if (node instanceof SongEntry) {
					int index = node.getIndex();
					if (masters != null) {
						for (int i = 0; i < masters.getChildCount(); i++) {
							Master master = masters.getMaster(i);
							if (3 == master.getMode() && index == master.getProgram()) {
								return true;
							}
						}
					}
					if (songChains != null) {
						for (int i = 0; i < songChains.getChildCount(); i++) {
							// A song is also referenced by any song chain entry that plays it.
							if (index == songChains.getEntry(i).getSongNumber()) {
								return true;
							}
						}
					}
				} else if (node instanceof Pattern) {
					int index = node.getIndex();
					if (masters != null) {
						for (int i = 0; i < masters.getChildCount(); i++) {
							Master master = masters.getMaster(i);
							if (2 == master.getMode() && index == master.getProgram()) {
								return true;
							}
						}
					}
				} else if (node instanceof Wave) {
					int index = node.getIndex();
					if (voices != null) {
						for (int i = 0; i < voices.getChildCount(); i++) {
							BaseVoice voice = voices.getVoice(i);
							for (int e = 0; e < voice.getElements().getChildCount(); e++) {
								VoiceElement2 element = voice.getElements().getElement(e);
								// Only enabled elements in the user bank refer to a user wave, and
								// their value is the wave index.
								if (element.isEnabled() && element.isUserBank() && index == element.getValue()) {
									return true;
								}
							}
						}
					}
					if (drumVoices != null) {
						for (int i = 0; i < drumVoices.getChildCount(); i++) {
							DrumVoice drumVoice = drumVoices.getVoice(i);
							for (int k = 0; k < drumVoice.getKeys().getChildCount(); k++) {
								DrumKey key = drumVoice.getKeys().getKey(k);
								// Drum keys refer to a user wave only when enabled and in user
								// mode, through their user index.
								if (key.isEnabled() && key.isUserMode() && index == key.getUserIndex()) {
									return true;
								}
							}
						}
					}
					if (mixingVoices != null) {
						for (int i = 0; i < mixingVoices.getChildCount(); i++) {
							MixingVoice mixingVoice = mixingVoices.getVoice(i);
							for (int e = 0; e < mixingVoice.getElements().getChildCount(); e++) {
								VoiceElement2 element = mixingVoice.getElements().getElement(e);
								if (element.isEnabled() && element.isUserBank() && index == element.getValue()) {
									return true;
								}
							}
						}
					}
					if (songs != null) {
						for (int i = 0; i < songs.getChildCount(); i++) {
							SongEntry song = songs.getSong(i);
							MotifMultiPatch multi = song.getMulti();
							for (int t = 0; t < multi.getParts().getChildCount(); t++) {
								MotifPart part = multi.getParts().getPart(t);
								// bank 63/50 selects a sample voice
								if (part.getBankMsb() == 63 && part.getBankLsb() == 50
										&& song.getSampleWave(part.getProgram()) == index) {
									return true;
								}
							}
						}
					}
					if (patterns != null) {
						for (int i = 0; i < patterns.getChildCount(); i++) {
							Pattern pattern = patterns.getPattern(i);
							MotifMultiPatch multi = pattern.getMulti();
							for (int t = 0; t < multi.getParts().getChildCount(); t++) {
								MotifPart part = multi.getParts().getPart(t);
								if (part.getBankMsb() == 63 && part.getBankLsb() == 50
										&& pattern.getSampleWave(part.getProgram()) == index) {
									return true;
								}
							}
						}
					}
				}
			} else if (performances != null || multis != null || masters != null) {
				// Voices are numbered 128 per bank, with bank LSB starting at 8: index 300 gives
				// program 44 and bank LSB 10. Drum voices start at bank LSB 40, so index 5 gives
				// program 5 and bank LSB 40.
				int program = node.getIndex() % 128;
				int bankLsb = node.getIndex() / 128;
				if (node instanceof BaseVoice) {
					bankLsb += 8;
				} else if (node instanceof DrumVoice) {
					bankLsb += 40;
				}
				if (drumVoices != null) {
					for (int i = 0; i < drumVoices.getChildCount(); i++) {
						DrumVoice drumVoice = drumVoices.getVoice(i);
						// All 73 keys of each drum voice are checked. A key in mode 1 with bank 63
						// points at a voice through its program field (the bank LSB) and its voice
						// field (the program).
						for (int k = 0; k < 73; k++) {
							DrumKey key = drumVoice.getKeys().getKey(k);
							if (key.getMode() == 1 && 63 == key.getBank() && bankLsb == key.getProgram()
									&& program == key.getVoice()) {
								return true;
							}
						}
					}
				}
				if (performances != null) {
					for (int i = 0; i < performances.getChildCount(); i++) {
						Performance performance = performances.getPerformance(i);
						// Performances have 4 voice parts; multis, songs and patterns have 16.
						for (int p = 0; p < 4; p++) {
							PerformancePart part = performance.getParts().getPart(p);
							if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
								return true;
							}
						}
					}
				}
				if (multis != null) {
					for (int i = 0; i < multis.getChildCount(); i++) {
						MotifMultiPatch multi = multis.getPart(i);
						for (int p = 0; p < 16; p++) {
							MultiPart part = multi.getParts().getPart(p);
							if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
								return true;
							}
						}
					}
				}
				if (songs != null) {
					for (int i = 0; i < songs.getChildCount(); i++) {
						MotifMultiPatch multi = songs.getSong(i).getMulti();
						for (int p = 0; p < 16; p++) {
							MultiPart part = multi.getParts().getPart(p);
							if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
								return true;
							}
						}
					}
				}
				if (patterns != null) {
					for (int i = 0; i < patterns.getChildCount(); i++) {
						MotifMultiPatch multi = patterns.getPattern(i).getMulti();
						for (int p = 0; p < 16; p++) {
							MultiPart part = multi.getParts().getPart(p);
							if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
								return true;
							}
						}
					}
				}
				if (masters != null) {
					for (int i = 0; i < masters.getChildCount(); i++) {
						Master master = masters.getMaster(i);
						if (0 == master.getMode() && 63 == master.getBankMsb() && bankLsb == master.getBankLsb()
								&& program == master.getProgram()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Describes every place of this file that refers to the given object
	 * 
	 * @param object The referenced object
	 * @return Descriptions of the references
	 */
	public final Vector describeReferences(Object object) {
		// This mirrors findReferences branch for branch, but it yields one line of text per
		// reference instead of the referring object. The two must be changed together or the
		// listed and the rewritten references differ.
		Vector<String> vector = new Vector<>();
		if (object != null) {
			if (object instanceof MixingVoice mixingVoice) {
				if (songs != null) {
					for (int i = 0; i < songs.getChildCount(); i++) {
						SongEntry song = songs.getSong(i);
						if (i == mixingVoice.getPan()) {
							for (int track = 0; track < 16; track++) {
								MultiPart part = song.getMulti().getParts().getPart(track);
								if (63 == part.getBankMsb() && 60 == part.getBankLsb() && mixingVoice.getEffect() == part.getIndex()
										&& mixingVoice.getPan() == song.getIndex() && mixingVoice.getVolume() == 0) {
									vector.add(new String("Song " + song.getNumber() + "  \"" + song.getName() + "\", Track: "
											+ part.getNumber()));
								}
							}
						}
					}
				}
				if (patterns != null) {
					for (int i = 0; i < patterns.getChildCount(); i++) {
						Pattern pattern = patterns.getPattern(i);
						if (i == mixingVoice.getPan()) {
							for (int track = 0; track < 16; track++) {
								MultiPart part = pattern.getMulti().getParts().getPart(track);
								if (63 == part.getBankMsb() && 60 == part.getBankLsb() && mixingVoice.getEffect() == part.getIndex()
										&& mixingVoice.getPan() == pattern.getIndex() && mixingVoice.getVolume() == 1) {
									vector.add(new String("Pattern " + pattern.getNumber() + "  \"" + pattern.getName()
											+ "\", Track: " + part.getNumber()));
								}
							}
						}
					}
				}
			} else if (!(object instanceof BaseVoice) && !(object instanceof DrumVoice)) {
				if (object instanceof MotifArpeggio arpeggio) {
					// An arpeggio number carries 0x2000 with the index in the low byte, and
					// masking with 0x20ff ignores bits 8 to 12. Index 5 gives 0x2005, and a stored
					// 0x2105 also matches. Indices 0 to 255 fit the low byte.
					int arpeggioNumber = 0x2000 | arpeggio.getIndex();
					if (voices != null) {
						for (int i = 0; i < voices.getChildCount(); i++) {
							BaseVoice voice = voices.getVoice(i);
							Arpeggio assign = voice.getArpeggio();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(new String("Voice " + voice.getNumber() + " " + voice.getCategory() + ": "
										+ voice.getName()));
							}
							// Each assign is checked itself and then each of its SF children. SF
							// numbers are shown one-based, so child index 0 appears as SF 1.
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(new String("Voice " + voice.getNumber() + " " + voice.getCategory() + ": "
											+ voice.getName() + ", SF " + (sfAssign.getIndex() + 1)));
								}
							}
						}
					}
					if (drumVoices != null) {
						for (int i = 0; i < drumVoices.getChildCount(); i++) {
							DrumVoice drumVoice = drumVoices.getVoice(i);
							Arpeggio assign = drumVoice.getCommon();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(new String("Drum Voice " + drumVoice.getNumber() + " " + drumVoice.getCategory()
										+ ": " + drumVoice.getName()));
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(new String("Drum Voice " + drumVoice.getNumber() + " "
											+ drumVoice.getCategory() + ": " + drumVoice.getName() + ", SF "
											+ (sfAssign.getIndex() + 1)));
								}
							}
						}
					}
					if (pluginVoices != null) {
						for (int i = 0; i < pluginVoices.getChildCount(); i++) {
							MotifVoicePlugin plugin = pluginVoices.getVoice(i);
							Arpeggio assign = plugin.getReverb();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(new String("Plugin Voice " + plugin.getNumber() + " " + plugin.getCategory()
										+ ": " + plugin.getName()));
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(new String("Plugin Voice " + plugin.getNumber() + " " + plugin.getCategory()
											+ ": " + plugin.getName() + ", SF " + (sfAssign.getIndex() + 1)));
								}
							}
						}
					}
					if (mixingVoices != null) {
						for (int i = 0; i < mixingVoices.getChildCount(); i++) {
							MixingVoice mixingVoice = mixingVoices.getVoice(i);
							Arpeggio assign = mixingVoice.getArpeggio();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(new String("Mixing Voice " + mixingVoice.getNumber() + " "
										+ mixingVoice.getCategory() + ": " + mixingVoice.getName()));
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(new String("Mixing Voice " + mixingVoice.getNumber() + " "
											+ mixingVoice.getCategory() + ": " + mixingVoice.getName() + ", SF "
											+ (sfAssign.getIndex() + 1)));
								}
							}
						}
					}
					if (performances != null) {
						for (int i = 0; i < performances.getChildCount(); i++) {
							Performance performance = performances.getPerformance(i);
							Arpeggio assign = performance.getArpeggioAssign();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(new String("Performance " + performance.getNumber() + " "
										+ performance.getCategory() + ": " + performance.getName()));
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(new String("Performance " + performance.getNumber() + " "
											+ performance.getCategory() + ": " + performance.getName() + ", SF "
											+ (sfAssign.getIndex() + 1)));
								}
							}
						}
					}
					if (multis != null) {
						String prefix;
						// The prefix follows isAvailable of the collection's root. It is "Multi"
						// on the rack layouts and "Mixing Template" otherwise.
						if (((MotifSynth) multis.getRoot()).isAvailable()) {
							prefix = "Multi ";
						} else {
							prefix = "Mixing Template ";
						}
						for (int i = 0; i < multis.getChildCount(); i++) {
							MotifMultiPatch multi = multis.getPart(i);
							Arpeggio assign = multi.getArpeggioAssign();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(new String(prefix + multi.getNumber() + ": " + multi.getName()));
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(new String(prefix + multi.getNumber() + ": " + multi.getName() + ", SF "
											+ (sfAssign.getIndex() + 1)));
								}
							}
						}
					}
					if (songs != null) {
						for (int i = 0; i < songs.getChildCount(); i++) {
							SongEntry song = songs.getSong(i);
							Arpeggio assign = song.getMulti().getArpeggioAssign();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(new String("Song " + song.getNumber() + ": " + song.getName()));
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(new String("Song " + song.getNumber() + ": " + song.getName() + ", SF "
											+ (sfAssign.getIndex() + 1)));
								}
							}
						}
					}
					if (patterns != null) {
						for (int i = 0; i < patterns.getChildCount(); i++) {
							Pattern pattern = patterns.getPattern(i);
							Arpeggio assign = pattern.getMulti().getArpeggioAssign();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(new String("Pattern " + pattern.getNumber() + ": " + pattern.getName()));
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(new String("Pattern " + pattern.getNumber() + ": " + pattern.getName()
											+ ", SF " + (sfAssign.getIndex() + 1)));
								}
							}
						}
					}
				} else if (object instanceof MotifVoicePlugin) {
					if (performances != null || multis != null) {
						int program = ((Node) object).getIndex() % 64;
						int bankLsb = ((Node) object).getIndex() / 64;
						bankLsb += 24;
						if (performances != null) {
							for (int i = 0; i < performances.getChildCount(); i++) {
								Performance performance = performances.getPerformance(i);
								for (int p = 0; p < 3; p++) {
									PluginPart part = performance.getPluginParts().getPart(p);
									if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
										vector.add(new String("Performance " + performance.getNumber() + "  \""
												+ performance.getCategory() + ": " + performance.getName() + "\", Part: "
												+ part.getNumber()));
									}
								}
							}
						}
						if (multis != null) {
							for (int i = 0; i < multis.getChildCount(); i++) {
								MotifMultiPatch multi = multis.getPart(i);
								for (int p = 0; p < 3; p++) {
									MultiPluginPart part = multi.getPluginParts().getPart(p);
									if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
										vector.add(new String("Multi " + multi.getNumber() + "  \"" + multi.getName()
												+ "\", Part: " + part.getNumber()));
									}
								}
							}
						}
						if (masters != null) {
							for (int i = 0; i < masters.getChildCount(); i++) {
								Master master = masters.getMaster(i);
								if (master.getMode() == 0 && 63 == master.getBankMsb() && bankLsb == master.getBankLsb()
										&& program == master.getProgram()) {
									vector.add(new String("Master " + master.getNumber() + "  \"" + master.getName() + "\""));
								}
							}
						}
					}
				} else if (object instanceof Performance) {
					if (masters != null) {
						for (int i = 0; i < masters.getChildCount(); i++) {
							Master master = masters.getMaster(i);
							if (1 == master.getMode() && ((Node) object).getIndex() == master.getProgram()) {
								vector.add(new String("Master " + master.getNumber() + "  \"" + master.getName() + "\""));
							}
						}
					}
				} else if (object instanceof SongEntry) {
					if (masters != null) {
						for (int i = 0; i < masters.getChildCount(); i++) {
							Master master = masters.getMaster(i);
							if (3 == master.getMode() && ((Node) object).getIndex() == master.getProgram()) {
								vector.add(new String("Master " + master.getNumber() + "  \"" + master.getName() + "\""));
							}
						}
					}
					if (songChains != null) {
						for (int i = 0; i < songChains.getChildCount(); i++) {
							SongChainEntry entry = songChains.getEntry(i);
							if (((Node) object).getIndex() == entry.getSongNumber()) {
								vector.add(new String("Song Chain " + entry.getNumber()));
							}
						}
					}
				} else if (object instanceof Pattern) {
					if (masters != null) {
						for (int i = 0; i < masters.getChildCount(); i++) {
							Master master = masters.getMaster(i);
							if (2 == master.getMode() && ((Node) object).getIndex() == master.getProgram()) {
								vector.add(new String("Master " + master.getNumber() + "  \"" + master.getName() + "\""));
							}
						}
					}
				} else if (object instanceof Wave) {
					if (voices != null) {
						for (int i = 0; i < voices.getChildCount(); i++) {
							BaseVoice voice = voices.getVoice(i);
							for (int e = 0; e < voice.getElements().getChildCount(); e++) {
								VoiceElement2 element = voice.getElements().getElement(e);
								if (element.isEnabled() && element.isUserBank()
										&& ((Node) object).getIndex() == element.getValue()) {
									vector.add(new String("Voice " + voice.getNumber() + "  " + voice.getCategory() + ": \""
											+ voice.getName() + "\", Element: " + element.getNumber()));
								}
							}
						}
					}
					if (drumVoices != null) {
						for (int i = 0; i < drumVoices.getChildCount(); i++) {
							DrumVoice drumVoice = drumVoices.getVoice(i);
							for (int k = 0; k < drumVoice.getKeys().getChildCount(); k++) {
								DrumKey key = drumVoice.getKeys().getKey(k);
								if (key.isEnabled() && key.isUserMode() && ((Node) object).getIndex() == key.getUserIndex()) {
									vector.add(new String("Drum Voice " + drumVoice.getNumber() + "  "
											+ drumVoice.getCategory() + ": \"" + drumVoice.getName() + "\", Drumkey: "
											+ NoteNames.noteName(key.getIndex() + 24)));
								}
							}
						}
					}
					if (mixingVoices != null) {
						for (int i = 0; i < mixingVoices.getChildCount(); i++) {
							MixingVoice mixingVoice = mixingVoices.getVoice(i);
							for (int e = 0; e < mixingVoice.getElements().getChildCount(); e++) {
								VoiceElement2 element = mixingVoice.getElements().getElement(e);
								if (element.isEnabled() && element.isUserBank()
										&& ((Node) object).getIndex() == element.getValue()) {
									vector.add(new String("Mixing Voice " + mixingVoice.getNumber() + "  "
											+ mixingVoice.getCategory() + ": \"" + mixingVoice.getName() + "\", Element: "
											+ element.getNumber()));
								}
							}
						}
					}
					if (songs != null) {
						for (int i = 0; i < songs.getChildCount(); i++) {
							SongEntry song = songs.getSong(i);
							MotifMultiPatch multi = song.getMulti();
							for (int t = 0; t < multi.getParts().getChildCount(); t++) {
								MotifPart part = multi.getParts().getPart(t);
								if (part.getBankMsb() == 63 && part.getBankLsb() == 50
										&& song.getSampleWave(part.getProgram()) == ((Node) object).getIndex()) {
									vector.add(new String("Song " + song.getNumber() + ": \"" + song.getName() + "\", Track: "
											+ part.getNumber()));
								}
							}
						}
					}
					if (patterns != null) {
						for (int i = 0; i < patterns.getChildCount(); i++) {
							Pattern pattern = patterns.getPattern(i);
							MotifMultiPatch multi = pattern.getMulti();
							for (int t = 0; t < multi.getParts().getChildCount(); t++) {
								MotifPart part = multi.getParts().getPart(t);
								if (part.getBankMsb() == 63 && part.getBankLsb() == 50
										&& pattern.getSampleWave(part.getProgram()) == ((Node) object).getIndex()) {
									vector.add(new String("Pattern " + pattern.getNumber() + ": \"" + pattern.getName()
											+ "\", Track: " + part.getNumber()));
								}
							}
						}
					}
				}
			} else {
				// Only voices are looked up in drum keys here, using the same bank LSB of index /
				// 128 + 8 as the block below.
				if (object instanceof BaseVoice) {
					int program = ((Node) object).getIndex() % 128;
					int bankLsb = ((Node) object).getIndex() / 128 + 8;
					if (drumVoices != null) {
						for (int i = 0; i < drumVoices.getChildCount(); i++) {
							DrumVoice drumVoice = drumVoices.getVoice(i);
							for (int k = 0; k < 73; k++) {
								DrumKey key = drumVoice.getKeys().getKey(k);
								if (key.getMode() == 1 && 63 == key.getBank() && bankLsb == key.getProgram()
										&& program == key.getVoice()) {
									vector.add(new String("Drum Voice " + drumVoice.getNumber() + "  \""
											+ drumVoice.getCategory() + ": " + drumVoice.getName() + "\", Drum Key: "
											+ NoteNames.noteName(key.getIndex() + 24)));
								}
							}
						}
					}
				}
				// Unlike the matching block in isReferenced, this block also runs for a file that
				// holds only songs or patterns.
				if (performances != null || multis != null || masters != null || songs != null || patterns != null) {
					int program = ((Node) object).getIndex() % 128;
					int bankLsb = ((Node) object).getIndex() / 128;
					if (object instanceof BaseVoice) {
						bankLsb += 8;
					} else if (object instanceof DrumVoice) {
						bankLsb += 40;
					}
					if (performances != null) {
						for (int i = 0; i < performances.getChildCount(); i++) {
							Performance performance = performances.getPerformance(i);
							for (int p = 0; p < 4; p++) {
								PerformancePart part = performance.getParts().getPart(p);
								if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
									vector.add(new String("Performance " + performance.getNumber() + "  \""
											+ performance.getCategory() + ": " + performance.getName() + "\", Part: "
											+ part.getNumber()));
								}
							}
						}
					}
					if (multis != null) {
						String prefix;
						if (isAvailable()) {
							prefix = "Multi ";
						} else {
							prefix = "Mixing Template ";
						}
						for (int i = 0; i < multis.getChildCount(); i++) {
							MotifMultiPatch multi = multis.getPart(i);
							for (int p = 0; p < 16; p++) {
								MultiPart part = multi.getParts().getPart(p);
								if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
									vector.add(new String(prefix + multi.getNumber() + "  \"" + multi.getName() + "\", Part: "
											+ part.getNumber()));
								}
							}
						}
					}
					if (songs != null) {
						for (int i = 0; i < songs.getChildCount(); i++) {
							SongEntry song = songs.getSong(i);
							MotifMultiPatch multi = song.getMulti();
							for (int p = 0; p < 16; p++) {
								MultiPart part = multi.getParts().getPart(p);
								if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
									vector.add(new String("Song " + song.getNumber() + "  \"" + song.getName() + "\", Track: "
											+ part.getNumber()));
								}
							}
						}
					}
					if (patterns != null) {
						for (int i = 0; i < patterns.getChildCount(); i++) {
							Pattern pattern = patterns.getPattern(i);
							MotifMultiPatch multi = pattern.getMulti();
							for (int p = 0; p < 16; p++) {
								MultiPart part = multi.getParts().getPart(p);
								if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
									vector.add(new String("Pattern " + pattern.getNumber() + "  \"" + pattern.getName()
											+ "\", Track: " + part.getNumber()));
								}
							}
						}
					}
					if (masters != null) {
						for (int i = 0; i < masters.getChildCount(); i++) {
							Master master = masters.getMaster(i);
							if (master.getMode() == 0 && 63 == master.getBankMsb() && bankLsb == master.getBankLsb()
									&& program == master.getProgram()) {
								vector.add(new String("Master " + master.getNumber() + "  \"" + master.getName() + "\""));
							}
						}
					}
				}
			}
		}
		return vector;
	}

	/**
	 * Finds every object of this file that refers to the given object
	 * 
	 * @param object The referenced object
	 * @return The referring objects
	 */
	@Override
	public final Vector findReferences(Object object) {
		// The result is the referring parts, assigns, SF assigns, keys, elements, masters and
		// chain entries themselves, so a caller can rewrite them. A null object gives an empty
		// vector.
		Vector<Object> vector = new Vector<>();
		if (object != null) {
			if (object instanceof MixingVoice mixingVoice) {
				if (songs != null) {
					for (int i = 0; i < songs.getChildCount(); i++) {
						SongEntry song = songs.getSong(i);
						if (i == mixingVoice.getPan()) {
							for (int track = 0; track < 16; track++) {
								MultiPart part = song.getMulti().getParts().getPart(track);
								if (63 == part.getBankMsb() && 60 == part.getBankLsb() && mixingVoice.getEffect() == part.getIndex()
										&& mixingVoice.getPan() == song.getIndex() && mixingVoice.getVolume() == 0) {
									vector.add(part);
								}
							}
						}
					}
				}
				if (patterns != null) {
					for (int i = 0; i < patterns.getChildCount(); i++) {
						Pattern pattern = patterns.getPattern(i);
						if (i == mixingVoice.getPan()) {
							for (int track = 0; track < 16; track++) {
								MultiPart part = pattern.getMulti().getParts().getPart(track);
								if (63 == part.getBankMsb() && 60 == part.getBankLsb() && mixingVoice.getEffect() == part.getIndex()
										&& mixingVoice.getPan() == pattern.getIndex() && mixingVoice.getVolume() == 1) {
									vector.add(part);
								}
							}
						}
					}
				}
			} else if (!(object instanceof BaseVoice) && !(object instanceof DrumVoice)) {
				if (object instanceof MotifArpeggio arpeggio) {
					int arpeggioNumber = 0x2000 | arpeggio.getIndex();
					if (voices != null) {
						for (int i = 0; i < voices.getChildCount(); i++) {
							Arpeggio assign = voices.getVoice(i).getArpeggio();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(assign);
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(sfAssign);
								}
							}
						}
					}
					if (drumVoices != null) {
						for (int i = 0; i < drumVoices.getChildCount(); i++) {
							Arpeggio assign = drumVoices.getVoice(i).getCommon();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(assign);
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(sfAssign);
								}
							}
						}
					}
					if (pluginVoices != null) {
						for (int i = 0; i < pluginVoices.getChildCount(); i++) {
							Arpeggio assign = pluginVoices.getVoice(i).getReverb();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(assign);
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(sfAssign);
								}
							}
						}
					}
					if (mixingVoices != null) {
						for (int i = 0; i < mixingVoices.getChildCount(); i++) {
							Arpeggio assign = mixingVoices.getVoice(i).getArpeggio();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(assign);
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(sfAssign);
								}
							}
						}
					}
					if (performances != null) {
						for (int i = 0; i < performances.getChildCount(); i++) {
							Arpeggio assign = performances.getPerformance(i).getArpeggioAssign();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(assign);
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(sfAssign);
								}
							}
						}
					}
					if (multis != null) {
						for (int i = 0; i < multis.getChildCount(); i++) {
							Arpeggio assign = multis.getPart(i).getArpeggioAssign();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(assign);
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(sfAssign);
								}
							}
						}
					}
					if (songs != null) {
						for (int i = 0; i < songs.getChildCount(); i++) {
							Arpeggio assign = songs.getSong(i).getMulti().getArpeggioAssign();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(assign);
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(sfAssign);
								}
							}
						}
					}
					if (patterns != null) {
						for (int i = 0; i < patterns.getChildCount(); i++) {
							Arpeggio assign = patterns.getPattern(i).getMulti().getArpeggioAssign();
							if ((assign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
								vector.add(assign);
							}
							for (int sf = 0; sf < assign.getChildCount(); sf++) {
								ArpeggioSfAssignType sfAssign = (ArpeggioSfAssignType) assign.getChildAt(sf);
								if ((sfAssign.getArpeggioNumber() & 0x20ff) == arpeggioNumber) {
									vector.add(sfAssign);
								}
							}
						}
					}
				} else if (object instanceof MotifVoicePlugin) {
					if (performances != null || multis != null) {
						int program = ((Node) object).getIndex() % 64;
						int bankLsb = ((Node) object).getIndex() / 64;
						bankLsb += 24;
						if (performances != null) {
							for (int i = 0; i < performances.getChildCount(); i++) {
								Performance performance = performances.getPerformance(i);
								for (int p = 0; p < 3; p++) {
									PluginPart part = performance.getPluginParts().getPart(p);
									if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
										vector.add(part);
									}
								}
							}
						}
						if (multis != null) {
							for (int i = 0; i < multis.getChildCount(); i++) {
								MotifMultiPatch multi = multis.getPart(i);
								for (int p = 0; p < 3; p++) {
									MultiPluginPart part = multi.getPluginParts().getPart(p);
									if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
										vector.add(part);
									}
								}
							}
						}
						if (masters != null) {
							for (int i = 0; i < masters.getChildCount(); i++) {
								Master master = masters.getMaster(i);
								if (master.getMode() == 0 && 63 == master.getBankMsb() && bankLsb == master.getBankLsb()
										&& program == master.getProgram()) {
									vector.add(master);
								}
							}
						}
					}
				} else if (object instanceof Performance) {
					if (masters != null) {
						for (int i = 0; i < masters.getChildCount(); i++) {
							Master master = masters.getMaster(i);
							if (1 == master.getMode() && ((Node) object).getIndex() == master.getProgram()) {
								vector.add(master);
							}
						}
					}
				} else if (object instanceof SongEntry) {
					if (masters != null) {
						for (int i = 0; i < masters.getChildCount(); i++) {
							Master master = masters.getMaster(i);
							if (3 == master.getMode() && ((Node) object).getIndex() == master.getProgram()) {
								vector.add(master);
							}
						}
					}
					if (songChains != null) {
						for (int i = 0; i < songChains.getChildCount(); i++) {
							SongChainEntry entry = songChains.getEntry(i);
							if (((Node) object).getIndex() == entry.getSongNumber()) {
								vector.add(entry);
							}
						}
					}
				} else if (object instanceof Pattern) {
					if (masters != null) {
						for (int i = 0; i < masters.getChildCount(); i++) {
							Master master = masters.getMaster(i);
							if (2 == master.getMode() && ((Node) object).getIndex() == master.getProgram()) {
								vector.add(master);
							}
						}
					}
				} else if (object instanceof Wave) {
					if (voices != null) {
						for (int i = 0; i < voices.getChildCount(); i++) {
							BaseVoice voice = voices.getVoice(i);
							for (int e = 0; e < voice.getElements().getChildCount(); e++) {
								VoiceElement2 element = voice.getElements().getElement(e);
								if (element.isEnabled() && element.isUserBank()
										&& ((Node) object).getIndex() == element.getValue()) {
									vector.add(element);
								}
							}
						}
					}
					if (drumVoices != null) {
						for (int i = 0; i < drumVoices.getChildCount(); i++) {
							DrumVoice drumVoice = drumVoices.getVoice(i);
							for (int k = 0; k < drumVoice.getKeys().getChildCount(); k++) {
								DrumKey key = drumVoice.getKeys().getKey(k);
								if (key.isEnabled() && key.isUserMode() && ((Node) object).getIndex() == key.getUserIndex()) {
									vector.add(key);
								}
							}
						}
					}
					if (mixingVoices != null) {
						for (int i = 0; i < mixingVoices.getChildCount(); i++) {
							MixingVoice mixingVoice = mixingVoices.getVoice(i);
							for (int e = 0; e < mixingVoice.getElements().getChildCount(); e++) {
								VoiceElement2 element = mixingVoice.getElements().getElement(e);
								if (element.isEnabled() && element.isUserBank()
										&& ((Node) object).getIndex() == element.getValue()) {
									vector.add(element);
								}
							}
						}
					}
					if (songs != null) {
						for (int i = 0; i < songs.getChildCount(); i++) {
							SongEntry song = songs.getSong(i);
							MotifMultiPatch multi = song.getMulti();
							for (int t = 0; t < multi.getParts().getChildCount(); t++) {
								MotifPart part = multi.getParts().getPart(t);
								if (part.getBankMsb() == 63 && part.getBankLsb() == 50
										&& song.getSampleWave(part.getProgram()) == ((Node) object).getIndex()) {
									vector.add(part);
								}
							}
						}
					}
					if (patterns != null) {
						for (int i = 0; i < patterns.getChildCount(); i++) {
							Pattern pattern = patterns.getPattern(i);
							MotifMultiPatch multi = pattern.getMulti();
							for (int t = 0; t < multi.getParts().getChildCount(); t++) {
								MotifPart part = multi.getParts().getPart(t);
								if (part.getBankMsb() == 63 && part.getBankLsb() == 50
										&& pattern.getSampleWave(part.getProgram()) == ((Node) object).getIndex()) {
									vector.add(part);
								}
							}
						}
					}
				}
			} else {
				if (object instanceof BaseVoice) {
					int program = ((Node) object).getIndex() % 128;
					int bankLsb = ((Node) object).getIndex() / 128 + 8;
					if (drumVoices != null) {
						for (int i = 0; i < drumVoices.getChildCount(); i++) {
							DrumVoice drumVoice = drumVoices.getVoice(i);
							for (int k = 0; k < 73; k++) {
								DrumKey key = drumVoice.getKeys().getKey(k);
								if (key.getMode() == 1 && 63 == key.getBank() && bankLsb == key.getProgram()
										&& program == key.getVoice()) {
									vector.add(key);
								}
							}
						}
					}
				}
				if (performances != null || multis != null || masters != null || songs != null || patterns != null) {
					int program = ((Node) object).getIndex() % 128;
					int bankLsb = ((Node) object).getIndex() / 128;
					if (object instanceof BaseVoice) {
						bankLsb += 8;
					} else if (object instanceof DrumVoice) {
						bankLsb += 40;
					}
					if (performances != null) {
						for (int i = 0; i < performances.getChildCount(); i++) {
							Performance performance = performances.getPerformance(i);
							for (int p = 0; p < 4; p++) {
								PerformancePart part = performance.getParts().getPart(p);
								if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
									vector.add(part);
								}
							}
						}
					}
					if (multis != null) {
						for (int i = 0; i < multis.getChildCount(); i++) {
							MotifMultiPatch multi = multis.getPart(i);
							for (int p = 0; p < 16; p++) {
								MultiPart part = multi.getParts().getPart(p);
								if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
									vector.add(part);
								}
							}
						}
					}
					if (songs != null) {
						for (int i = 0; i < songs.getChildCount(); i++) {
							MotifMultiPatch multi = songs.getSong(i).getMulti();
							for (int p = 0; p < 16; p++) {
								MultiPart part = multi.getParts().getPart(p);
								if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
									vector.add(part);
								}
							}
						}
					}
					if (patterns != null) {
						for (int i = 0; i < patterns.getChildCount(); i++) {
							MotifMultiPatch multi = patterns.getPattern(i).getMulti();
							for (int p = 0; p < 16; p++) {
								MultiPart part = multi.getParts().getPart(p);
								if (63 == part.getBankMsb() && bankLsb == part.getBankLsb() && program == part.getProgram()) {
									vector.add(part);
								}
							}
						}
					}
					if (masters != null) {
						for (int i = 0; i < masters.getChildCount(); i++) {
							Master master = masters.getMaster(i);
							if (master.getMode() == 0 && 63 == master.getBankMsb() && bankLsb == master.getBankLsb()
									&& program == master.getProgram()) {
								vector.add(master);
							}
						}
					}
				}
			}
		}
		return vector;
	}

	@Override
	public final String getTypeName() {
		return "Synth";
	}

	/**
	 * Rebuilds the model of the connected synthesizer
	 */
	public final void reloadSynthModel() {
		// New preset and user data replace the old. The collection fields are pointed at the new
		// user data before the children are listed.
		createCollections();
		rebuildChildren();
		refreshView();
		refreshView();
	}

	/**
	 * Creates the preset and user data of the connected synthesizer
	 */
	private void createCollections() {
		presetSynthData = new PresetSynthData(this);
		userSynth = new UserSynth(this);
		int vb = 0;
		int pb = 0;
		MotifEsModel model = MotifEsModel.fromSetting(Settings.deviceType);
		// These are the bank counts for the configured model: the keyboards get 2 voice and 3
		// plugin banks, and the rack gets 3 and 2. An unknown model gets 0 banks and so no voice
		// or plugin slots.
		switch (model) {
		case MOTIF_ES_6:
		case MOTIF_ES_7:
		case MOTIF_ES_8:
			vb = 2;
			pb = 3;
			break;
		case MOTIF_ES_RACK:
			vb = 3;
			pb = 2;
			break;
		default:
			break;
		}
		// Each field is pointed at its child before the init call. The init methods fill whatever
		// the field holds and create a new collection only when it is null.
		for (int i = 0; i < userSynth.getChildCount(); i++) {
			Node child = userSynth.getChildAt(i);
			if (child instanceof VoiceCollection) {
				voices = (VoiceCollection) child;
				setVoiceBanks(vb);
			} else if (child instanceof DrumVoiceCollection) {
				drumVoices = (DrumVoiceCollection) child;
				initDrumVoices();
			} else if (child instanceof PluginVoiceCollection) {
				pluginVoices = (PluginVoiceCollection) child;
				setPluginBanks(pb);
			} else if (child instanceof PerformanceCollection) {
				performances = (PerformanceCollection) child;
				initPerformances();
			} else if (child instanceof UserMultiCollection) {
				multis = (UserMultiCollection) child;
				initMultis();
			} else if (child instanceof SongRefSet) {
				masters = (SongRefSet) child;
				initMasters();
			} else if (child instanceof ReplySource) {
				replySource = (ReplySource) child;
			}
		}
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		nodeChanged(voices);
	}

	/**
	 * Sends the edited user data to the connected synthesizer
	 * 
	 * @param parent Parent component
	 * @param force Send even if automatic sending is off
	 */
	@Override
	public final void sendChanged(Component parent, boolean force) {
		// Only the live synthesizer sends; file models return here.
		if (fileType != FileType.MOTIF_SYNTHESIZER) {
			return;
		}
		// Sending needs MIDI enabled, a valid license, and either automatic updates or force.
		if (!(Settings.midiEnabled && LicenseManager.isValid())) {
			return;
		}
		if (!(Settings.autoUpdateMotif || force)) {
			return;
		}
		Vector<Object> changed = new Vector<>();
		if (voices != null) {
			for (int i = 0; i < voices.getChildCount(); i++) {
				BaseVoice voice = voices.getVoice(i);
				if (voice.isModified()) {
					changed.add(voice);
				}
			}
		}
		if (drumVoices != null) {
			for (int i = 0; i < drumVoices.getChildCount(); i++) {
				DrumVoice drumVoice = drumVoices.getVoice(i);
				if (drumVoice.isModified()) {
					changed.add(drumVoice);
				}
			}
		}
		if (pluginVoices != null) {
			for (int i = 0; i < pluginVoices.getChildCount(); i++) {
				MotifVoicePlugin plugin = pluginVoices.getVoice(i);
				if (plugin.isModified()) {
					changed.add(plugin);
				}
			}
		}
		if (performances != null) {
			for (int i = 0; i < performances.getChildCount(); i++) {
				Performance performance = performances.getPerformance(i);
				if (performance.isEdited()) {
					changed.add(performance);
				}
			}
		}
		// Multis are sent only on the rack layout and masters only on the others, matching which
		// of the two initMultis and initMasters fill.
		if (isAvailable() && multis != null) {
			for (int i = 0; i < multis.getChildCount(); i++) {
				MotifMultiPatch multi = multis.getPart(i);
				if (multi.isEdited()) {
					changed.add(multi);
				}
			}
		}
		if (!isAvailable() && masters != null) {
			for (int i = 0; i < masters.getChildCount(); i++) {
				Master master = masters.getMaster(i);
				if (master.isEdited()) {
					changed.add(master);
				}
			}
		}
		// When no object changed, nothing is sent and the view is not refreshed.
		if (changed.size() != 0) {
			sendNodes(parent, changed.toArray());
			refreshView();
		}
	}

	/**
	 * Writes the given nodes into the user memory of the MOTIF
	 * 
	 * @param parent Parent component
	 * @param nodes The nodes to write
	 */
	public final void sendNodes(Component parent, Object[] nodes) {
		// Resetting the recorded mode makes the first setMode of this run always switch, whatever
		// mode an earlier run left behind.
		ProgressMonitor monitor = null;
		currentMode = PartMode.UNKNOWN_MODE;
		try {
			monitor = new ProgressMonitor(parent, "Writing Data to the Motif. Please Wait ...", "", 0,
					nodes.length);
			monitor.setProgress(0);
			// Both delays are 0, so the monitor appears at once.
			monitor.setMillisToDecideToPopup(0);
			monitor.setMillisToPopup(0);
			for (int i = 0; i < nodes.length; i++) {
				monitor.setProgress(i);
				Node node = (Node) nodes[i];
				if (Settings.debugSysex) {
					ErrorDialog.log("Transmitting to Memory " + node.getTypeName() + " " + node.getNumber());
				}
				try {
					MotifTester.startTransfer();
					if (node instanceof BaseVoice) {
						setMode(PartMode.VOICE_MODE);
						BaseVoice voice = (BaseVoice) node;
						monitor.setNote("Voice: " + voice.getNumber() + ": " + voice.getName());
						int index = voice.getIndex();
						BankType bank;
						// Voice banks are 128 wide, so index 300 goes to the third user bank, slot
						// 44. Indices from 384 up get INVALID_TYPE.
						switch (index / 128) {
						case 0:
							bank = BankType.USER_VOICE_BANK_1;
							break;
						case 1:
							bank = BankType.USER_VOICE_BANK_2;
							break;
						case 2:
							bank = BankType.USER_VOICE_BANK_3;
							break;
						default:
							bank = BankType.INVALID_TYPE;
							break;
						}
						sendBankEntry(voice, bank, index % 128);
					} else if (node instanceof MotifVoicePlugin) {
						setMode(PartMode.VOICE_MODE);
						MotifVoicePlugin plugin = (MotifVoicePlugin) node;
						monitor.setNote("Plugin Voice: " + plugin.getNumber() + ": " + plugin.getName());
						int index = plugin.getIndex();
						BankType bank;
						// plugin voice banks hold 64 voices each
						switch (index / 64) {
						case 0:
							bank = BankType.PLUGIN_VOICE_PLG_1;
							break;
						case 1:
							bank = BankType.PLUGIN_VOICE_PLG_2;
							break;
						case 2:
							bank = BankType.PLUGIN_VOICE_PLG_3;
							break;
						default:
							bank = BankType.INVALID_TYPE;
							break;
						}
						sendBankEntry(plugin, bank, index % 64);
					} else if (node instanceof DrumVoice) {
						setMode(PartMode.VOICE_MODE);
						DrumVoice drumVoice = (DrumVoice) node;
						monitor.setNote("Drum Voice: " + drumVoice.getNumber() + ": " + drumVoice.getName());
						sendBankEntry(drumVoice, BankType.USER_DRUM_VOICE_BANK, drumVoice.getIndex());
					} else if (node instanceof Performance) {
						setMode(PartMode.PERFORMANCE_MODE);
						Performance performance = (Performance) node;
						monitor.setNote("Performance: " + performance.getNumber() + ": " + performance.getName());
						sendBankEntry(performance, BankType.PERFORMANCE, performance.getIndex());
					} else if (node instanceof MotifMultiPatch) {
						setMode(PartMode.MULTI_MODE);
						MotifMultiPatch multi = (MotifMultiPatch) node;
						monitor.setNote("Multi: " + multi.getNumber() + ": " + multi.getName());
						sendBankEntry(multi, BankType.MULTI, multi.getIndex());
					} else if (node instanceof Master) {
						setMode(PartMode.MASTER_MODE);
						Master master = (Master) node;
						monitor.setNote("Master: " + master.getNumber() + ": " + master.getName());
						sendBankEntry(master, BankType.MASTER, master.getIndex());
					}
					// A node is marked unmodified as soon as it is sent, before the cancel check.
					// A node sent just before a cancel is therefore not sent again by sendChanged.
					node.setModified(false);
					// Cancel takes effect between nodes. The break skips this node's pause and
					// endTransfer, and the finally block calls endTransfer instead.
					if (monitor.isCanceled()) {
						break;
					}
					MotifTester.pause(MotifTester.getPauseTime());
					MotifTester.endTransfer();
				} catch (Exception e1) {
					ErrorDialog.show("Application Error", e1);
					JOptionPane.showMessageDialog(parent, e1.getMessage(), DialogHelper.appTitle() + " Error",
							JOptionPane.ERROR_MESSAGE);
					// The first failing node ends the run. The nodes after it keep their modified
					// mark and are picked up by the next sendChanged.
					break;
				}
			}
		} catch (Exception e1) {
			ErrorDialog.show("Application Error", e1);
			JOptionPane.showMessageDialog(parent, e1.getMessage(), DialogHelper.appTitle() + " Error",
					JOptionPane.ERROR_MESSAGE);
		} finally {
			if (monitor != null) {
				monitor.close();
			}
			// The transfer is ended on every path: a normal finish, a cancel, or an exception.
			MotifTester.endTransfer();
			refreshView();
		}
	}

	/**
	 * Switches the MOTIF into the given mode if it is not already in it
	 * 
	 * @param mode The mode to switch to
	 * @throws MidiUnavailableException
	 */
	private void setMode(PartMode mode) throws MidiUnavailableException {
		if (currentMode != mode) {
			currentMode = mode;
			// On the rack layouts the mode is only recorded, and no request is sent.
			if (!isAvailable()) {
				new SingleParamRequest(mode).send();
			}
		}
	}

    /**
	 * Used to get the voice count in this object
	 * 
	 * @return The voice count
	 */
	public final int getVoiceCount() {
		if (voices != null)
			return voices.getChildCount();
		else return 0;
	}
	/**
	 * Used to get the mixing voice count in this object
	 * 
	 * @return The mixing voice count
	 */
	public final int getMixingVoiceCount() {
		if (mixingVoices != null)
			return mixingVoices.getChildCount();
		else return 0;
	}
	
	/**
	 * Gets the number of user mixing voices
	 * 
	 * @return The number of user mixing voices
	 */
	public final int getMixingVoiceSize() {
		if (mixingVoices != null)
			return mixingVoices.getUserVoices().size();
		else return 0;
	}
	
	/**
	 * Gets the number of voice banks in this object
	 * 
	 * @return The number of voice banks
	 */
	public final int getVoiceBanks() {
		return voiceBankCount;
	}

	/**
	 * Get the number of plugin voices in this object
	 * 
	 * @return The number of plugin voices
	 */
	public final int getPluginVoiceCount() {
		if (pluginVoices != null)
			return pluginVoices.getChildCount();
		else return 0;
	}

	public final int getPluginBanks() {
		return pluginBankCount;
	}
	
	
	/**
	 * Used to get the drum voice count in this object
	 * 
	 * @return The voice count
	 */
	public final int getDrumVoiceCount() {
		if (drumVoices != null)
			return drumVoices.getChildCount();
		else return 0;
	}

	/**
	 * Used to get the performance count in this object
	 * 
	 * @return The performance count
	 */
	public final int getPerformanceCount() {
		if (performances != null)
			return performances.getChildCount();
		else return 0;
	}

	/**
	 * Used to get the multi count in this object
	 * 
	 * @return The multi count
	 */
	public final int getMultiCount() {
		if (multis != null)
			return multis.getChildCount();
		else return 0;
	}

	/**
	 * Used to get the arpeggio count in this object
	 * 
	 * @return The arpeggio count
	 */
	public final int getArpeggioCount() {
		if (arpeggios != null)
			return arpeggios.getChildCount();
		else return 0;
	}

	/**
	 * Used to get the number of non empty arpeggios in this object
	 * 
	 * @return The user arpeggio count
	 */
	public final int getUserArpeggioCount() {
		if (arpeggios != null) {

			ArpeggioCollection sourceArpeggios = arpeggios;
			
			Vector<Object> userArpeggios = new Vector<Object>();
            MotifArpeggio compareArpeggio;
            for (int tempIndex = 0; tempIndex < sourceArpeggios.getChildCount(); tempIndex++)  {
                if (!((compareArpeggio = sourceArpeggios.getArpeggio(tempIndex)) instanceof EmptyArpeggio))
					userArpeggios.add(compareArpeggio);
			}
			
			return userArpeggios.size();
		} else return 0;
	}

	/**
	 * Used to get the master count in this object
	 * 
	 * @return The master count
	 */
	public final int getMasterCount() {
		if (masters != null)
			return masters.getChildCount();
		else return 0;

	}

	/**
	 * Used to get the waveform count in this object
	 * 
	 * @return The waveform count
	 */
	public final int getWaveCount() {
		if (waves != null)
			return waves.getChildCount();
		else return 0;

	}

	/**
	 * Get the number of user waves
	 * 
	 * @return The number of user waves
	 */
	public final int getWaveSize() {
		if (waves != null)
			return waves.getWaves().size();

		else return 0;
	}


	/**
	 * Used to get the song count in this object
	 * 
	 * @return The song count
	 */
	public final int getSongCount() {
		if (songs != null)
			return songs.getChildCount();
		else return 0;

	}

	/**
	 * Gets the number of non empty songs in the collection
	 * 
	 * @return The number of non empty songs in the collection
	 */
	public final int getSongSize() {
		if (songs != null)
			return songs.getNonEmptySongs().size();
		else return 0;

	}

	/**
	 * Used to get the pattern count in this object
	 * 
	 * @return The pattern count
	 */
	public final int getPatternCount() {
		if (patterns != null) {
			return patterns.getChildCount();
		}
		else return 0;

	}

	/**
	 * Gets the number of non empty patterns
	 * 
	 * @return The number of non empty patterns
	 */
	public final int getPatternSize() {
		if (patterns != null) {
			return patterns.getUserPatterns().size();
		}
		else return 0;

	}

	/**
	 * Requests a bulk dump from the MOTIF and stores it in the given block
	 * 
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	private static void receive(DataBlock dst, int device, int model, int group, int number)
	throws SysexException, IOException, MidiUnavailableException {

		// The receiver is registered with the hub before the request goes out, so a reply that
		// arrives at once is not missed.
		SysexReceiver buffer = new SysexReceiver(MotifTester.getInput());
		SysexHub.getInstance().receive(buffer);

		DumpRequestMessage pr = new DumpRequestMessage(
				MotifTester.getChannel(), device, model, group);

		pr.send(MotifTester.getOutput());

		buffer.waitFor(number);

		// dst is written only when every message passes the check. On a ChecksumException it keeps
		// the bytes it had.
		if (!buffer.allMessagesMatch(5))
			throw new ChecksumException("Checksum Error in received data)");

		dst.setBytes(buffer.toBytes());

	}

	/**
	 * Used to fetch a voice from the MOTIF
	 * 
	 * @param index The voice to receive from the MOTIF
	 * @return The voice found
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final BaseVoice fetchVoice(int index) 
	throws SysexException, IOException, MidiUnavailableException {

		// The expected message count depends on the layout: 40 on the rack layouts and 39
		// otherwise. The other fetch methods follow the same rule with their own counts.
		int number;
		if (((MotifSynth) getRoot()).isAvailable()) 
			number = 40;
		else
			number = 39;

		// The voice is built against the collection but not added to it. The caller decides where
		// it goes.
		BaseVoice voice = new BaseVoice(voices, index);
		receive(voice, 0x0e, 0x0f, 0x00, number);

		return voice;

	}
	

	/**
	 * Used to fetch a drum voice from the MOTIF
	 * 
	 * @param index The drum voice to receive from the MOTIF
	 * @return The drum voice found
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final DrumVoice fetchDrumVoice(int index) 
	throws SysexException, IOException, MidiUnavailableException {

		int number;
		if (((MotifSynth) getRoot()).isAvailable()) 
			number = 376;
		else
			number = 375;

		DrumVoice drumVoice = new DrumVoice(drumVoices, index);
		receive(drumVoice, 0x0e, 0x2f, 0x00, number);


		return drumVoice;

	}

	/**
	 * Used to fetch a plugin voice from the MOTIF
	 * 
	 * @param index The plugin voice to receive from the MOTIF
	 * @return The plugin voice found
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final MotifVoicePlugin fetchPluginVoice(int index) 
	throws SysexException, IOException, MidiUnavailableException {

		int number;
		if (((MotifSynth) getRoot()).isAvailable()) 
			number = 12;
		else
			number = 11;

		MotifVoicePlugin voice = new MotifVoicePlugin(pluginVoices, index);

		receive(voice, 0x0e, 0x1f, 0x00, number);
		
		return voice;
	}

	/**
	 * Used to fetch a multi from the MOTIF
	 * 
	 * @param index The multi to receive from the MOTIF
	 * @return The multi found
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final MotifMultiPatch fetchMulti(int index) 
	throws SysexException, IOException, MidiUnavailableException {

		int patternNumber;
		if (((MotifSynth) getRoot()).isAvailable()) 
			patternNumber = 25;
		else
			patternNumber = 34;

		MotifMultiPatch multiPatch = new MotifMultiPatch(multis, index);

		receive(multiPatch, 0x0e, 0x5f, 0x00, patternNumber);

		return multiPatch;

	}

	/**
	 * Used to fetch a performance from the MOTIF
	 * 
	 * @param index The performance to receive from the MOTIF
	 * @return The performance found
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final Performance fetchPerformance(int index) 
	throws SysexException, IOException, MidiUnavailableException {

		int size;
		if (((MotifSynth) getRoot()).isAvailable()) 
			size = 13;
		else
			size = 22;

		Performance p = new Performance(performances, index);
		receive(p, 0x0e, 0x4f, 0x00, size);
		return p;

	}

	/**
	 * Used to fetch a master from the MOTIF
	 * 
	 * @param index The master to receive from the MOTIF
	 * @return The master found
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final Master fetchMaster(int index) 
	throws SysexException, IOException, MidiUnavailableException {
		Master sfDataBlock = new Master(masters, index);
		
		receive(sfDataBlock, 0x0e, 0x7f, 0x00, 7);
		return sfDataBlock;

	}

	/**
	 * Used to fetch a voice from a user bank of the MOTIF
	 * 
	 * @param index The voice to request
	 * @return The voice found
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final BaseVoice fetchVoiceBank(int index) 
	throws SysexException, IOException, MidiUnavailableException {


		int number;
		if (((MotifSynth) getRoot()).isAvailable()) 
			number = 40;
		else
			number = 39;

		// Voice memory is addressed 128 per group. Index 200 asks for group 0x09, position 72.
		int group = 0x08 + index / 0x80;
		int bytePos = index % 0x80;

		BaseVoice voice = new BaseVoice(voices, index);

		receive(voice, 0x0e, group, bytePos, number);
		return voice;

	}


	/**
	 * Used to fetch a drum voice from the user bank of the MOTIF
	 * 
	 * @param index The drum voice to receive from the MOTIF
	 * @return The drum voice found
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final DrumVoice fetchDrumVoiceBank(int index) 
	throws SysexException, IOException, MidiUnavailableException {

		int number;
		if (((MotifSynth) getRoot()).isAvailable()) 
			number = 376;
		else
			number = 375;

		DrumVoice drumVoice = new DrumVoice(drumVoices, index);
		// The index goes into the request unchanged, with no group split as for voices.
		receive(drumVoice, 0x0e, 0x28, index, number);

		return drumVoice;

	}

	/**
	 * Used to fetch a plugin voice from a plugin bank of the MOTIF
	 * 
	 * @param index The plugin voice to receive from the MOTIF
	 * @return The plugin voice found
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final MotifVoicePlugin fetchPluginVoiceBank(int index) 
	throws SysexException, IOException, MidiUnavailableException {

		
		int number;
		if (((MotifSynth) getRoot()).isAvailable()) 
			number = 12;
		else
			number = 11;

		MotifVoicePlugin plugin = new MotifVoicePlugin(pluginVoices, index);
		// Plugin memory is addressed 64 per group. Index 130 asks for group 0x1A, position 2.
		receive(plugin, 0x0e, 0x18 + index / 0x40, index % 0x40, number);
		return plugin;

	}

	/**
	 * Used to fetch a multi from the user bank of the MOTIF
	 * 
	 * @param index The multi to receive from the MOTIF
	 * @return The multi found
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final MotifMultiPatch fetchMultiBank(int index) 
	throws SysexException, IOException, MidiUnavailableException {

		int number;
		if (((MotifSynth) getRoot()).isAvailable()) 
			number = 25;
		else
			number = 34;

		MotifMultiPatch multi = new MotifMultiPatch(multis, index);
		
		receive(multi, 0x0e, 0x41, index, number);

		return multi;
	}

	/**
	 * Used to fetch a master from the user bank of the MOTIF
	 * 
	 * @param index The master to receive from the MOTIF
	 * @return The master found
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final Master fetchMasterBank(int index) 
	throws SysexException, IOException, MidiUnavailableException {

		Master m = new Master(masters, index);

		receive(m, 0x0e, 0x70, index, 7);

		return m;

	}

	/**
	 * Used to fetch a performance from the user bank of the MOTIF
	 * 
	 * @param index The performance to receive from the MOTIF
	 * @return The performance found
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final Performance fetchPerformanceBank(int index) 
	throws SysexException, IOException, MidiUnavailableException {
	
		int len;
		if (((MotifSynth) getRoot()).isAvailable()) {
			len = 13;
		}
		else 
			len = 22;

		Performance p = new Performance(performances, index);

		receive(p, 0x0e, 0x40, index, len);

		return p;

	}

	private static void sendBankEntry(DataBlock dataBlock, BankType bankType, 
			int bank)
	throws IOException, MidiUnavailableException {
		
		Vector<PlainSysexMessage> packets = new Vector<PlainSysexMessage>();
		
		// The header goes first, then the block's own messages, then the request, so the data
		// always sits between the two.
		packets.add(new BankHeader(bankType, bank));
		
		dataBlock.readValues(packets);
		
		packets.add(new BankRequest(bankType, bank));
		
		for (PlainSysexMessage packet: packets) {
			// Each packet is followed by the sysex delay, and the whole entry by the longer pause
			// time.
			packet.send();
			MotifTester.pause(MotifTester.getSysexDelay());

		}
		MotifTester.pause(MotifTester.getPauseTime());

	}

	/**
	 * Send this voice to the edit buffer of the MOTIF
	 * 
	 * @param voice The voice to send
	 * @throws IOException Thrown if the operation fails
	 * @throws MidiUnavailableException
	 */
	public final void sendVoiceBuffer(BaseVoice voice)
	throws IOException, MidiUnavailableException {

		// Edit-buffer sends always use slot 0.
		sendBankEntry(voice, BankType.VOICE_EDIT_BUFFER, 0);
	}

	/**
	 * Send this drum voice to the edit buffer of the MOTIF
	 * 
	 * @param voice The voice to send
	 * @throws IOException Thrown if the operation fails
	 * @throws MidiUnavailableException
	 */
	public final void sendDrumVoiceBuffer(DrumVoice voice)
	throws IOException, MidiUnavailableException {

		sendBankEntry(voice, BankType.DRUM_VOICE_EDIT_BUFFER, 0);
	}

	/**
	 * Send this plugin voice to the edit buffer of the MOTIF
	 * 
	 * @param voice The voice to send
	 * @throws IOException Thrown if the operation fails
	 * @throws MidiUnavailableException
	 */
	public final void sendPluginVoiceBuffer(MotifVoicePlugin voice)
	throws IOException, MidiUnavailableException {

		sendBankEntry(voice, BankType.PLUGIN_VOICE_EDIT_BUFFER, 0);
	}

	/**
	 * Send this multi to the edit buffer of the MOTIF
	 * 
	 * @param voice The multi to send
	 * @throws IOException Thrown if the operation fails
	 * @throws MidiUnavailableException
	 */
	public final void sendMultiBuffer(MotifMultiPatch voice)
	throws IOException, MidiUnavailableException {

		sendBankEntry(voice, BankType.MULTI_EDIT_BUFFER, 0);
	}

	/**
	 * Sends this master to the edit buffer of the MOTIF
	 * 
	 * @param voice The master to send
	 * @throws IOException Thrown if the operation fails
	 * @throws MidiUnavailableException
	 */
	public final void sendMasterBuffer(Master voice)
	throws IOException, MidiUnavailableException {

		sendBankEntry(voice, BankType.MASTER_EDIT_BUFFER, 0);
	}

	/**
	 * Sends this performance to the edit buffer of the MOTIF
	 * 
	 * @param p The performance to write
	 * @throws IOException Thrown if the operation fails
	 * @throws MidiUnavailableException
	 */
	public final void sendPerformanceBuffer(Performance p)
	throws IOException, MidiUnavailableException {

		sendBankEntry(p, BankType.PERFORMANCE_EDIT_BUFFER, 0);
	}
	
	
	/**
	 * Requests the system settings from the MOTIF
	 * 
	 * @return The settings received
	 * @throws SysexException
	 * @throws IOException
	 * @throws MidiUnavailableException
	 */
	public final ReplySource requestSystemSettings()
	throws SysexException, IOException, MidiUnavailableException {


		// The block is not attached to this model; setReplySource does that.
		ReplySource settings = new ReplySource(null);

		// Four single-message requests go into the same block, with a pause of 100 between them.
		receive(settings, 0, 0x00, 0, 1);
		
		MotifTester.pause(100);

		receive(settings, 0, 0x10, 0, 1);
		
		MotifTester.pause(100);

		receive(settings, 0, 0x20, 0, 1);
		
		MotifTester.pause(100);

		receive(settings, 0, 0x21, 0, 1);
		

		return settings;

	}

	/**
	 * Get all the nodes of this type in an array - used for sending a model to the MOTIF
	 * 
	 * @return The nodes in an array
	 */
	public final Node[] getAllNodes() {
		MotifSynth model = this;

		// There are two passes. This one sizes the array from full child counts, and the second
		// caps voices and plugins at the device's limits. The array can therefore end in null
		// entries, which getSelection drops.
		int voiceCount = 0;
		if (Settings.includeVoicesInBulk && (model.voices != null))
			voiceCount += model.voices.getChildCount();

		if (Settings.includeDrumVoicesInBulk && (model.drumVoices != null)) {
			voiceCount += model.drumVoices.getChildCount();
		}

		if (Settings.includePluginVoicesInBulk && (model.pluginVoices != null)) {
			voiceCount += model.pluginVoices.getChildCount();
		}

		if (Settings.includePerformancesInBulk && (model.performances != null)) {
			voiceCount += model.performances.getChildCount();
		}

		if (Settings.includeMultisInBulk && (model.multis != null) && model.isAvailable()) {
			voiceCount += model.multis.getChildCount();
		}

		if (Settings.includeMastersInBulk && (model.masters != null) && !model.isAvailable()) {
			voiceCount += model.masters.getChildCount();
		}

		if (Settings.includeReplySource && (model.replySource != null))
			voiceCount ++;

		Node[] nodes = new Node[voiceCount];

		int voiceMax = 0;
		int pluginMax = 0;
		// The keyboard models take 256 voices and 192 plugin voices, and the rack 384 and 128. An
		// unknown device takes neither. For example, a 384-voice model sent to a keyboard fills
		// 256 voice entries and leaves 128 null entries at the end of the array.
		switch (MotifTester.getDeviceType()) {
		case MOTIF_ES_6:
		case MOTIF_ES_7:
		case MOTIF_ES_8:
			voiceMax = 256;
			pluginMax = 192;
			break;
		case MOTIF_ES_RACK:
			voiceMax = 384;
			pluginMax = 128;
			break;
		default:
			break;
		}
		
		voiceCount = 0;
		if (Settings.includeVoicesInBulk && (voices != null))
			for (int voice = 0; voice < Math.min(voiceMax, voices.getChildCount()); voice++)
				nodes[voiceCount++] = voices.getVoice(voice);

		if (Settings.includeDrumVoicesInBulk && (drumVoices != null)) {
			for (int voice = 0; voice < drumVoices.getChildCount(); voice++)
				nodes[voiceCount++] = drumVoices.getVoice(voice);
		}

		
		if (Settings.includePluginVoicesInBulk && (pluginVoices != null)) {
			for (int voice = 0; voice < Math.min(pluginMax, pluginVoices.getChildCount()); voice++)
				nodes[voiceCount++] = pluginVoices.getVoice(voice);
		}

		if (Settings.includePerformancesInBulk && (performances != null)) {
			for (int voice = 0; voice < performances.getChildCount(); voice++)
				nodes[voiceCount++] = performances.getPerformance(voice);
		}

		if (Settings.includeMultisInBulk && (multis != null) && isAvailable()) {
			for (int voice = 0; voice < multis.getChildCount(); voice++)
				nodes[voiceCount++] = multis.getPart(voice);
		}

		if (Settings.includeMastersInBulk && (masters != null) && !isAvailable()) {
			for (int voice = 0; voice < masters.getChildCount(); voice++)
				nodes[voiceCount++] = masters.getMaster(voice);
		}

		// The reply source takes the last counted entry, so no index is advanced after it.
		if (Settings.includeReplySource && (replySource != null))
			nodes[voiceCount] = replySource;

		return nodes;
	}

	/**
	 * Does this file have a voice collection
	 * @return Does this file have a voice collection
	 */
	public final boolean hasVoices() {
		if (voices != null)
			return true;
		else return false;
	}

	/**
	 * Does this file have a plugin voice collection
	 * @return Does this file have a plugin voice collection
	 */
	public final boolean hasPluginVoices() {
		if (pluginVoices != null)
			return true;
		else return false;
	}

	/**
	 * Does this file have a drum voice collection
	 * @return Does this file have a drum voice collection
	 */
	public final boolean hasDrumVoices() {
		if (drumVoices != null)
			return true;
		else return false;
	}

	/**
	 * Does this file have a performance collection
	 * @return Does this file have a performance collection
	 */
	public final boolean hasPerformances() {
		if (performances != null)
			return true;
		else return false;
	}

	/**
	 * Does this file have a multi collection
	 * @return Does this file have a multi collection
	 */
	public final boolean hasMultis() {
		if (multis != null)
			return true;
		else return false;
	}

	/**
	 * Does this file have a master collection
	 * @return Does this file have a master collection
	 */
	public final boolean hasMasters() {
		if (masters != null)
			return true;
		else return false;
	}

	/**
	 * Does this file have a waveform collection
	 * @return Does this file have a waveform collection
	 */
	public final boolean hasWaves() {
		if (waves != null)
			return true;
		else return false;
	}

	/**
	 * Does this file have a pattern collection
	 * @return Does this file have a pattern collection
	 */
	public final boolean hasPatterns() {
		if (patterns != null)
			return true;
		else return false;
	}

	/**
	 * Does this file have a song collection
	 * @return Does this file have a song collection
	 */
	public final boolean hasSongs() {
		if (songs != null)
			return true;
		else return false;
	}

	/**
	 * Does this file have a song chain collection
	 * @return Does this file have a song chain collection
	 */
	public final boolean hasSongChains() {
	    if (songChains != null) {
	        return true;
	    }
	    else {
	        return false;
	    }
	}
    

	/**
	 * Does this file have arpeggios
	 * @return Does this file have an arpeggio collection
	 */
	public final boolean hasArpeggios() {
		if (arpeggios != null)
			return true;
		else return false;
	}

	/**
	 * Does this file have mixing voices
	 * @return Does this file have mixing voices
	 */
	public final boolean hasMixingVoices() {
		if (mixingVoices != null)
			return true;
		else return false;
	}

	/**
	 * @return Does this file have a reply source
	 */
	public final boolean hasReplySource() {
		if (this.replySource != null) 
			return true;
		else return false;
	}

	@Override
	public final boolean isAvailable() {
		// This returns true for the rack layouts: W9E files, rack sysex files, and the live
		// synthesizer when the device is the rack. The multi count, whether masters exist, the
		// fetch message counts, mode switching and which of multis or masters are sent all follow
		// this value.
		switch (fileType) {
		case W7A:
		case W7P:
		case W7S:
		case W7G:
		case W7E:
		case W7V:
		case W7W:
		case MOTIF_ES_SYX:
			return false;
		case W9E:
		case MOTIF_ES_RACK_SYX:
			return true;
		case MOTIF_SYNTHESIZER:
			switch (MotifTester.getDeviceType()) {
			case MOTIF_ES_6:
			case MOTIF_ES_7:
			case MOTIF_ES_8:
				return false;
			case MOTIF_ES_RACK:
				return true;
			default:
				return false;
			}
		default:
			break;
		}
		return false;
	}

	/**
	 * Computes the number of key banks of all waves
	 * 
	 * @return The number of key banks
	 */
	public final int getKeybankCount() {
		if (this.waves != null) {
			WaveCollection sourceWaves = waves;
			int count = 0;
			for (int tempIndex = 0; tempIndex < sourceWaves.getChildCount(); tempIndex++) {
				// Each child of a wave is one key bank.
				count += sourceWaves.getWave(tempIndex).getChildCount();
			}
			return count;
		}
		else
			return 0;
	}

	/**
	 * Computes the total size of all key banks
	 * 
	 * @return The total size of all key banks
	 */
	public final int getWaveBlockCount() {
		if (this.waves != null) {
			WaveCollection sourceWaves = waves;
			Wave compareWave;
			int count = 0;

			for (int tempIndex = 0; 
			tempIndex < sourceWaves.getChildCount();
			tempIndex++)
			{

				compareWave = sourceWaves.getWave(tempIndex);

				for (int d = 0; 
				d < compareWave.getChildCount();
				d++)
				{

					// The sum of getSize over every key bank of every wave.
					count += compareWave.getKeybank(d).getSize();
				}
			}
			return count;
		}
		else
			return 0;
	}


	@Override
	public final NodeModel copyFor(FileType newFileType) {
		// The constructor builds empty collections for the target type, and pasteAll then copies
		// this model's contents into them.
		MotifSynth newModel = new MotifSynth(file, newFileType);
		ClipboardPaster2.pasteAll(1, this, newModel, new CompoundEdit2("Edit"));
		return newModel;
	}
		
	
	
	/**
	 * Try to figure out what kind of file this is
	 * 
	 * @param f The file to test
	 * @return The type of file it was
	 * @throws IOException Thrown if the file could not be read
	 */
	public static FileType detectType(File f) throws IOException {


		// The result is EMPTY when no reader accepts the file. Unlike openFile, this recognises
		// sample files as W8X, and it reports any sysex file as SYX rather than as one of the two
		// layouts.
		FileType newFileType = FileType.EMPTY;
		if (VoiceFile2.isVoiceFile(f))
			newFileType = FileType.W9E;
		else
			if (EditorFile.isCompatible(f))
				newFileType = FileType.W7E;
			else
				if (VoiceFile.isCompatible(f))
					newFileType = FileType.W7V;
				else
					if (BulkDump.matchesHeader(f))
						newFileType = FileType.W7A;
					else
						if (PatternFile.isCompatible(f))
							newFileType = FileType.W7P;
						else
							if (SongFile.isCompatible(f))
								newFileType = FileType.W7S;
							else
								if (ArpeggioFile.isCompatible(f))
									newFileType = FileType.W7G;
								else
									if (WaveformFile.isWaveformFile(f))
										newFileType = FileType.W7W;
									else
										if (SampleFile.isSampleFile(f))
											newFileType = FileType.W8X;
										else
											if (SysexFileLoader.isMotifFile(f))
												newFileType = FileType.SYX;
		return newFileType;
	}

	/**
	 * Fills the collections with copies of the library entries assigned to their slots
	 * 
	 * @param library The library to copy from
	 * @param midiSession The session holding the slot assignment
	 */
	public final void applyLibrary(MotifLibrary library, MidiSession midiSession) {
		
		// Each collection owns a range of references in the slot map, starting at its offset. The
		// offsets are voices 0, drums 1024, plugins 1536, mixing voices 2048, performances 2560,
		// multis 3072, arpeggios 3584, patterns 4096, songs 4608, song chains 5120, masters 5632
		// and waves 6144. Song slot 3 reads reference 4611.
		ReferenceTable slotConfiguration = midiSession.getSlotMap();
		
		if (hasSongs()) {
			clipboard.SongCollection songLibrary = library.getSongs();
			for (int index = 0; index < songs.getChildCount(); index++) {
				int slot = slotConfiguration.getReference(index + 4608);
				// A reference of -1 leaves the slot as it is, and so does a library id that find
				// does not return.
				if (slot != -1) {
					clipboard.SongEntry songEntry = (clipboard.SongEntry) songLibrary.find(slot);
					if (songEntry != null)
						songs.setChild((Node) songEntry.getData().clone(), index);
				}
			}
		}
		
        if (hasSongChains()) {
            SongChainEntryCollection songChainLibrary = library.getSongChains();
            for (int index = 0; index < songChains.getChildCount(); index++) {
                int slot = slotConfiguration.getReference(index + 5120);
                if (slot != -1) {
                    clipboard.SongChainEntry songChainEntry = (clipboard.SongChainEntry) songChainLibrary.find(slot);
                    if (songChainEntry != null)
                        songChains.setChild((Node) songChainEntry.getData().clone(), index);
                }
            }
        }
		
		
		if (hasPatterns()) {
			PatternEntryCollection patternLibrary = library.getPatterns();
			for (int index = 0; index < patterns.getChildCount(); index++) {
				int slot = slotConfiguration.getReference(index + 4096);
				if (slot != -1) {
					PatternEntry patternEntry = (PatternEntry) patternLibrary.find(slot);
					if (patternEntry != null)
						patterns.setChild((Node) patternEntry.getData().clone(), index);
				}
			}
		}
		
		if (hasArpeggios()) {
		
			clipboard.ArpeggioCollection arpeggioLibrary = library.getArpeggios();
			for (int index = 0; index < arpeggios.getChildCount(); index++) {
				int slot = slotConfiguration.getReference(index + 3584);
				if (slot != -1) {
					ArpeggioEntry arpeggioEntry = (ArpeggioEntry) arpeggioLibrary.find(slot);
					if (arpeggioEntry != null)
						arpeggios.setChild((Node) arpeggioEntry.getData().clone(), index);
				}
			}
						
		}
			
		if (hasWaves()) {
		
			clipboard.WaveCollection waveLibrary = library.getWaves();
			for (int index = 0; index < waves.getChildCount(); index++) {
				int slot = slotConfiguration.getReference(index + 6144);
				if (slot != -1) {
					WaveEntry waveEntry = (WaveEntry) waveLibrary.find(slot);
					if (waveEntry != null)
						waves.setChild((Node) waveEntry.getData().clone(), index);
				}
			}
						
		}

		
		if (hasVoices()) {
		
			clipboard.VoiceCollection voiceLibrary = library.getVoices();
			for (int index = 0; index < voices.getChildCount(); index++) {
				int slot = slotConfiguration.getReference(index + 0);
				if (slot != -1) {
					VoiceEntry voiceEntry = (VoiceEntry) voiceLibrary.find(slot);
					if (voiceEntry != null)
						voices.setChild((Node) voiceEntry.getData().clone(), index);
				}
			}
						
		}
		
		if (hasDrumVoices()) {
			
			clipboard.DrumVoiceCollection drumLibrary = library.getDrumVoices();
			for (int index = 0; index < drumVoices.getChildCount(); index++) {
				int slot = slotConfiguration.getReference(index + 1024);
				if (slot != -1) {
					DrumVoiceEntry drumEntry = (DrumVoiceEntry) drumLibrary.find(slot);
					if (drumEntry != null)
						drumVoices.setChild((Node) drumEntry.getData().clone(), index);
				}
			}
						
		}
		
		if (hasPluginVoices()) {
			
			PluginVoiceEntryCollection pluginLibrary = library.getPluginVoices();
			for (int index = 0; index < pluginVoices.getChildCount(); index++) {
				int slot = slotConfiguration.getReference(index + 1536);
				if (slot != -1) {
					PluginVoiceEntry pluginEntry = (PluginVoiceEntry) pluginLibrary.find(slot);
					if (pluginEntry != null)
						pluginVoices.setChild((Node) pluginEntry.getData().clone(), index);
				}
			}
						
		}
		
		if (hasMixingVoices()) {
		
			clipboard.MixingVoiceCollection mixingLibrary = library.getMixingVoices();
			for (int index = 0; index < mixingVoices.getChildCount(); index++) {
				int slot = slotConfiguration.getReference(index + 2048);
				if (slot != -1) {
					MixingVoiceEntry mixingEntry = (MixingVoiceEntry) mixingLibrary.find(slot);
					if (mixingEntry != null)
						mixingVoices.setChild((Node) mixingEntry.getData().clone(), index);
				}
			}
						
		}
		
		if (hasPerformances()) {
			PerformanceEntryCollection performanceLibrary = library.getPerformances();
			for (int index = 0; index < performances.getChildCount(); index++) {
				int slot = slotConfiguration.getReference(index + 2560);
				if (slot != -1) {
					PerformanceEntry performanceEntry = (PerformanceEntry) performanceLibrary.find(slot);
					if (performanceEntry != null)
						performances.setChild((Node) performanceEntry.getData().clone(), index);
				}
			}
		}
	
		if (hasMultis()) {
			MultiEntryCollection multiLibrary = library.getMultis();
			for (int index = 0; index < multis.getChildCount(); index++) {
				int slot = slotConfiguration.getReference(index + 3072);
				if (slot != -1) {
					MultiEntry multiEntry = (MultiEntry) multiLibrary.find(slot);
					if (multiEntry != null)
						multis.setChild((Node) multiEntry.getData().clone(), index);
				}
			}
		}
		
		if (hasMasters()) {
			MasterCollection masterLibrary = library.getMaster();
			for (int index = 0; index < masters.getChildCount(); index++) {
				int slot = slotConfiguration.getReference(index + 5632);
				if (slot != -1) {
					MasterEntry masterEntry = (MasterEntry) masterLibrary.find(slot);
					if (masterEntry != null)
						masters.setChild((Node) masterEntry.getData().clone(), index);
				}
			}
		}
		
		// The children are relisted and the structure change is announced once, after all
		// collections are filled.
		rebuildIndex();
	
	}

	public final boolean needsConversion(FileType newFileType) {
		// The same type never needs conversion, and neither does SYX when the model already holds
		// one of the two sysex layouts.
		if (this.fileType == newFileType)
			return false;
		if (newFileType == FileType.SYX) 
			if ((fileType == FileType.MOTIF_ES_RACK_SYX)
			  || (fileType == FileType.MOTIF_ES_SYX))
				return false;
			
		return true;
	}

	public final void copyStateTo(MotifSynth dst) {
		// Only these four fields are copied; the collections are not.
		dst.samplesLoaded = this.samplesLoaded;
		dst.voiceBankCount = this.voiceBankCount;
		dst.pluginBankCount = this.pluginBankCount;
		dst.currentMode = this.currentMode;
	}

	/*
	 * The spellings the file readers and writers (app.bin) and the SysEx
	 * file loader use for the members above.
	 */

	/**
	 * Put a child (the reply source) in its place among the collections
	 */
	private void attachChild(Node child, int index) {
		setChild(child, index);
	}

	/**
	 * Set the file type found while reading a file
	 */
	private void setFileType(FileType t) {
		fileType = t;
	}

	/**
	 * Rebuild the list of collections and show it
	 */
	private void rebuildIndex() {
		rebuildChildren();
		nodeStructureChanged(this);
	}

	public final VoiceCollection getNormalVoices() {
		return voices;
	}

	public final VoiceCollection getVoiceList() {
		return voices;
	}

	public final int getNormalVoiceCount() {
		return getVoiceCount();
	}

	/**
	 * Get the voice by bank and number within the bank
	 */
	public final BaseVoice getVoice(int bank, int voiceNum) {
		return getVoiceByBank(bank, voiceNum);
	}

	public final PluginVoiceCollection getMotifVoices() {
		return pluginVoices;
	}

	public final PluginVoiceCollection getPlugins() {
		return pluginVoices;
	}

	public final PluginVoiceCollection getPluginList() {
		return pluginVoices;
	}

	/**
	 * Get the plugin voice by bank and number within the bank
	 */
	public final MotifVoicePlugin getPluginVoice(int bank, int voiceNum) {
		return getPluginVoiceByBank(bank, voiceNum);
	}

	public final UserMultiCollection getUserMultis() {
		return multis;
	}

	public final boolean isMultiLoaded() {
		return multis != null;
	}

	public final void loadMulti() {
		initMultis();
	}

	public final boolean isMasterLoaded() {
		return masters != null;
	}

	public final void loadMaster() {
		initMasters();
	}

	public final WaveCollection getTones() {
		return waves;
	}

	public final WaveCollection getWaveforms() {
		return waves;
	}

	public final WaveCollection getWaveCollection() {
		return waves;
	}

	public final MixingVoiceCollection getMixer() {
		return mixingVoices;
	}

	public final SongChain getChain() {
		return songChains;
	}

	public final SongChain getSongChain() {
		return songChains;
	}

	public final SongChain getSongSettings() {
		return songChains;
	}

	/**
	 * Get the arpeggio collection (the user arpeggios of a W7G file)
	 */
	public final ArpeggioCollection getArpeggio() {
		return arpeggios;
	}

	/**
	 * Chunk ids taken by the user mixing voices (DMXV) of a W7A file
	 */
	public final int getReservedIdCount() {
		return getMixingVoiceSize();
	}

	/**
	 * Chunk ids taken by the user waves (DWFM) of a W7A file
	 */
	public final int getAdditionalIdCount() {
		return getWaveSize();
	}

	/**
	 * The user patterns (an S7E file has none)
	 */
	public final Vector getDpmtData() {
		// Without patterns this returns an empty vector rather than null.
		if (patterns != null)
			return patterns.getPatternList();
		else return new Vector();
	}

	/**
	 * The user arpeggios (an S7E file has none)
	 */
	public final ArpeggioCollection getDarpData() {
		// Without arpeggios each call returns a new empty collection that is not stored in this
		// model.
		if (arpeggios != null)
			return arpeggios;
		else return new ArpeggioCollection(this);
	}

	/*
	 * The spellings the windows, the edit commands, the library and the
	 * batch import use for the members above.
	 */

	public static final DataFlavor SYNTH_FLAVOR = FLAVOR;

	public static final DataFlavor synthFlavor = FLAVOR;

	public static final DataFlavor flavor = FLAVOR;

	public static FileType detectFileType(File f) throws IOException {
		return detectType(f);
	}

	/**
	 * Load the file this object represents
	 * 
	 * @param parent The parent of the dialogs
	 * @param sampleLoadMode 0 never load the samples, 2 ask, else always
	 * @param autoDrumLoad Load drum voices automatically
	 * @return true if the file was read
	 */
	public final boolean load(Component parent, int sampleLoadMode, boolean autoDrumLoad)
	throws LoadException, IOException {
		return openFile(parent, sampleLoadMode, autoDrumLoad);
	}

	/**
	 * Open a file stored in the library: its contents are written to a
	 * file of its name in the temporary directory, which is then read.
	 * 
	 * @param library The library the file is stored in
	 * @param entry The stored file
	 * @return true if the file was read
	 */
	public final boolean editFile(MotifLibrary library, ExtractableFile entry) {
		try {
			// The temporary file is named after the entry and replaces any file of that name
			// there.
			File f = new File(System.getProperty("java.io.tmpdir"), entry.getName());
			java.io.InputStream in = entry.serialize();
			FileOutputStream out = new FileOutputStream(f);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			out.close();
			in.close();
			setFile(f);
			// Opened with sample mode 0, so no sample file is loaded.
			boolean read = openFile(javax.swing.JOptionPane.getRootFrame(), 0, false);
			clearModified(); // opened unchanged, as File > Open leaves a file read
			return read;
		}
		catch (Exception e) {
			ErrorDialog.show("Extract File", e);
			return false;
		}
	}

	public final boolean load(MotifLibrary library, ExtractableFile entry) {
		return editFile(library, entry);
	}

	public final void writeFile(File f, FileType t, boolean batch) throws IOException {
		save(f, t, batch);
	}

	public final void setSourceType(FileType t) {
		setFileType(t);
	}

	/**
	 * Empty the collections the constructor made for the file type that openFile
	 * sets up again for the type the file's header names (reset() keeps the
	 * children of a collection, so they would be added twice). Only the W7G
	 * branch sets up the arpeggios again: a W7A keeps the constructor's.
	 */
	private void emptyCollections() throws IOException {
		// Mixing voices, the song chain and the reply source are not emptied.
		Node[] collections = { voices, drumVoices, pluginVoices, performances, multis,
				masters, patterns, songs, waves };
		for (Node collection : collections)
			if (collection != null)
				collection.removeAllChildren();
		if (arpeggios != null && ArpeggioFile.isCompatible(file))
			arpeggios.removeAllChildren();
	}

	public final FileType getType() {
		return getFileType();
	}

	public final boolean isRack() {
		return isAvailable();
	}

	/**
	 * The ES Rack: its performances and multis play the insert effects of
	 * their parts' voices, so only their reverb, chorus and master effect
	 * are their own.
	 * @return true if the exports list no insert effects of their own
	 */
	public final boolean usesMasterEffectsOnly() {
		return isRack();
	}

	public final boolean isExtendedModel() {
		return isAvailable();
	}

	public final boolean isMultiCapable() {
		return isAvailable();
	}

	public final int getVoiceBankCount() {
		return getVoiceBanks();
	}

	public final int getPluginBankCount() {
		return getPluginBanks();
	}

	public final int getTableCount() {
		return countCollections();
	}

	public final boolean hasReferences(Node node) {
		return isReferenced(node);
	}

	public final boolean isCurrent(Node node) {
		try {
			return node != null && node == getCurrentItem();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			// the item selected last is in a table of another window, of a kind or row this file does not hold
			return false;
		}
	}

	public final void rebuildSynthWindow() {
		// The table is told only after the model has been rebuilt, so it reads the new
		// collections.
		reloadSynthModel();
		if (tableModel != null)
			tableModel.fireTableDataChanged();
	}

	/* receiving from the MOTIF: edit buffer and user memory */

	public final BaseVoice getBufferVoice(int index)
	throws SysexException, IOException, MidiUnavailableException {
		return fetchVoice(index);
	}

	public final DrumVoice getBufferDrumVoice(int index)
	throws SysexException, IOException, MidiUnavailableException {
		return fetchDrumVoice(index);
	}

	public final MotifVoicePlugin getBufferPluginVoice(int index)
	throws SysexException, IOException, MidiUnavailableException {
		return fetchPluginVoice(index);
	}

	public final Performance getBufferPerformance(int index)
	throws SysexException, IOException, MidiUnavailableException {
		return fetchPerformance(index);
	}

	public final MotifMultiPatch getBufferMulti(int index)
	throws SysexException, IOException, MidiUnavailableException {
		return fetchMulti(index);
	}

	public final Master getBufferMaster(int index)
	throws SysexException, IOException, MidiUnavailableException {
		return fetchMaster(index);
	}

	public final BaseVoice getMemoryVoice(int index)
	throws SysexException, IOException, MidiUnavailableException {
		return fetchVoiceBank(index);
	}

	public final DrumVoice getMemoryDrumVoice(int index)
	throws SysexException, IOException, MidiUnavailableException {
		return fetchDrumVoiceBank(index);
	}

	public final MotifVoicePlugin getMemoryPluginVoice(int index)
	throws SysexException, IOException, MidiUnavailableException {
		return fetchPluginVoiceBank(index);
	}

	public final Performance getMemoryPerformance(int index)
	throws SysexException, IOException, MidiUnavailableException {
		return fetchPerformanceBank(index);
	}

	public final MotifMultiPatch getMemoryMulti(int index)
	throws SysexException, IOException, MidiUnavailableException {
		return fetchMultiBank(index);
	}

	public final Master getMemoryMaster(int index)
	throws SysexException, IOException, MidiUnavailableException {
		return fetchMasterBank(index);
	}

	public final ReplySource readSystem()
	throws SysexException, IOException, MidiUnavailableException {
		return requestSystemSettings();
	}

	public final ReplySource getSystem() {
		return getReplySource();
	}

	public final void setSystem(ReplySource r) {
		setReplySource(r);
	}

	/**
	 * A received object was put in its slot: mark the model changed and show it
	 */
	public final void store(Node node) {
		// The model is marked changed, while the node itself is cleared below.
		modified = true;
		nodeChanged(node);
		// read from the synth: nothing to send back
		node.setModified(false);
	}

	/**
	 * Show what was received
	 */
	public final void sync() {
		refresh();
	}

	/* sending to the MOTIF */

	public final void storeToMemory(Component parent, Node[] nodes) {
		sendNodes(parent, nodes);
	}

	public final void sendVoice(BaseVoice voice)
	throws IOException, MidiUnavailableException {
		sendVoiceBuffer(voice);
	}

	public final void sendDrumVoice(DrumVoice voice)
	throws IOException, MidiUnavailableException {
		sendDrumVoiceBuffer(voice);
	}

	public final void sendPluginVoice(MotifVoicePlugin voice)
	throws IOException, MidiUnavailableException {
		sendPluginVoiceBuffer(voice);
	}

	public final void sendPerformance(Performance p)
	throws IOException, MidiUnavailableException {
		sendPerformanceBuffer(p);
	}

	public final void sendMulti(MotifMultiPatch multi)
	throws IOException, MidiUnavailableException {
		sendMultiBuffer(multi);
	}

	public final void sendMaster(Master master)
	throws IOException, MidiUnavailableException {
		sendMasterBuffer(master);
	}

	/* the collections */

	public final VoiceCollection voices() {
		return voices;
	}

	public final VoiceCollection getVoiceCollection() {
		return voices;
	}

	public final VoiceCollection getVoiceRoot() {
		return voices;
	}

	public final VoiceCollection getVoiceTable() {
		return voices;
	}

	public final VoiceCollection getBaseVoices() {
		return voices;
	}

	public final VoiceCollection getVoiceLibrary() {
		return voices;
	}

	public final boolean hasVoice() {
		return hasVoices();
	}

	public final boolean hasVoiceTable() {
		return hasVoices();
	}

	public final DrumVoiceCollection drumVoices() {
		return drumVoices;
	}

	public final DrumVoiceCollection getDrumVoiceCollection() {
		return drumVoices;
	}

	public final DrumVoiceCollection getDrumVoiceRoot() {
		return drumVoices;
	}

	public final DrumVoiceCollection getDrumVoiceTable() {
		return drumVoices;
	}

	public final boolean hasDrumVoiceTable() {
		return hasDrumVoices();
	}

	public final PluginVoiceCollection pluginVoices() {
		return pluginVoices;
	}

	public final PluginVoiceCollection getPluginVoiceCollection() {
		return pluginVoices;
	}

	public final PluginVoiceCollection getPluginVoiceRoot() {
		return pluginVoices;
	}

	public final PluginVoiceCollection getPluginVoiceTable() {
		return pluginVoices;
	}

	public final PluginVoiceCollection getVoicePlugins() {
		return pluginVoices;
	}

	public final PluginVoiceCollection getVoiceRegistry() {
		return pluginVoices;
	}

	public final boolean hasPluginVoice() {
		return hasPluginVoices();
	}

	public final boolean hasVoicePlugins() {
		return hasPluginVoices();
	}

	public final boolean hasPluginVoiceTable() {
		return hasPluginVoices();
	}

	public final MixingVoiceCollection mixingVoices() {
		return mixingVoices;
	}

	public final MixingVoiceCollection getMixingVoiceCollection() {
		return mixingVoices;
	}

	public final MixingVoiceCollection getMixingVoiceRoot() {
		return mixingVoices;
	}

	public final MixingVoiceCollection getMixingVoiceTable() {
		return mixingVoices;
	}

	public final MixingVoiceCollection getMixingVoiceSet() {
		return mixingVoices;
	}

	public final boolean hasMixingVoiceTable() {
		return hasMixingVoices();
	}

	public final PerformanceCollection performances() {
		return performances;
	}

	public final PerformanceCollection getPerformance() {
		return performances;
	}

	public final PerformanceCollection getPerformanceCollection() {
		return performances;
	}

	public final PerformanceCollection getPerformanceRoot() {
		return performances;
	}

	public final PerformanceCollection getPerformanceTable() {
		return performances;
	}

	public final boolean hasPerformance() {
		return hasPerformances();
	}

	public final boolean hasPerformanceTable() {
		return hasPerformances();
	}

	public final UserMultiCollection multis() {
		return multis;
	}

	public final UserMultiCollection getMulti() {
		return multis;
	}

	public final UserMultiCollection getUserMulti() {
		return multis;
	}

	public final UserMultiCollection getMultiCollection() {
		return multis;
	}

	public final UserMultiCollection getMultiRoot() {
		return multis;
	}

	public final UserMultiCollection getMultiTable() {
		return multis;
	}

	public final UserMultiCollection getMultiSet() {
		return multis;
	}

	public final boolean hasMulti() {
		return hasMultis();
	}

	public final boolean hasMultiTable() {
		return hasMultis();
	}

	public final SongRefSet masters() {
		return masters;
	}

	public final SongRefSet getMaster() {
		return masters;
	}

	public final SongRefSet getMasterCollection() {
		return masters;
	}

	public final SongRefSet getMasterRoot() {
		return masters;
	}

	public final SongRefSet getMasterTable() {
		return masters;
	}

	public final SongRefSet getSongRefs() {
		return masters;
	}

	public final boolean hasSongRefs() {
		return hasMasters();
	}

	public final boolean hasMasterTable() {
		return hasMasters();
	}

	public final ArpeggioCollection arpeggios() {
		return arpeggios;
	}

	public final ArpeggioCollection getArpeggioCollection() {
		return arpeggios;
	}

	public final ArpeggioCollection getArpeggioRoot() {
		return arpeggios;
	}

	public final ArpeggioCollection getArpeggioTable() {
		return arpeggios;
	}

	public final MotifArpeggio getArpeggioAt(int index) {
		return getArpeggio(index);
	}

	public final boolean hasArpeggioTable() {
		return hasArpeggios();
	}

	public final PatternCollection patterns() {
		return patterns;
	}

	public final PatternCollection getPatternCollection() {
		return patterns;
	}

	public final PatternCollection getPatternRoot() {
		return patterns;
	}

	public final PatternCollection getPatternTable() {
		return patterns;
	}

	public final boolean hasPatternTable() {
		return hasPatterns();
	}

	public final SongCollection songs() {
		return songs;
	}

	public final SongCollection getSongCollection() {
		return songs;
	}

	public final SongCollection getSongRoot() {
		return songs;
	}

	public final SongCollection getSongTable() {
		return songs;
	}

	public final SongCollection getSongSet() {
		return songs;
	}

	public final boolean hasSongTable() {
		return hasSongs();
	}

	public final SongChain getSongChainTable() {
		return songChains;
	}

	public final SongChain getSongList() {
		return songChains;
	}

	public final boolean hasSongChain() {
		return hasSongChains();
	}

	public final WaveCollection waves() {
		return waves;
	}

	public final WaveCollection getWave() {
		return waves;
	}

	public final WaveCollection getWaveRoot() {
		return waves;
	}

	public final WaveCollection getWaveTable() {
		return waves;
	}

	public final boolean hasWave() {
		return hasWaves();
	}

	public final boolean hasWaveTable() {
		return hasWaves();
	}

	public final int getMaxWaves() {
		return getWaveCount();
	}

	public final ReplySource getReplies() {
		return replySource;
	}

	public final boolean hasReplies() {
		return hasReplySource();
	}

	public final VoiceCollection getVoice() {
		return voices;
	}

	public final PluginVoiceCollection getPluginVoice() {
		return pluginVoices;
	}

	/**
	 * The parts were remapped: the mixing voices they play changed
	 * 
	 * @param parts The remapped parts
	 */
	public final void commit(Node[] parts) {
		// The mixing voices are announced as a structure change, not only the parts that were
		// remapped.
		modified = true;
		nodesChanged(parts);
		if (mixingVoices != null)
			nodeStructureChanged(mixingVoices);
	}

	/**
	 * The songs, whose multis hold the song mixings
	 */
	public final SongCollection getSongMixings() {
		return songs;
	}

	/**
	 * The patterns, whose multis hold the pattern mixings
	 */
	public final PatternCollection getPatternMixings() {
		return patterns;
	}

	/**
	 * Size of an arpeggio index map
	 */
	public final int getSlotCount() {
		return getArpeggioCount();
	}

	/**
	 * Size of a voice index map
	 */
	public final int getVoiceCapacity() {
		return getVoiceCount();
	}

	/**
	 * Size of a plugin voice index map
	 */
	public final int getVoiceSlotCount() {
		return getPluginVoiceCount();
	}

	/**
	 * Size of a plugin voice index map
	 */
	public final int getPatternEntryCount() {
		return getPluginVoiceCount();
	}

	// the spellings the paste and clipboard code calls: each names the
	// collection a linked copy or a remap after a paste works on

	public final boolean supportsPluginVoices() {
		return hasPluginVoices();
	}

	public final boolean acceptsVoiceBank() {
		return hasVoices();
	}

	/**
	 * Does the model have the third user voice bank (bank MSB 10)
	 * @return true if there are at least three voice banks
	 */
	public final boolean hasUserBank3() {
		// True for the rack layouts and W9E files, which are sized with 3 voice banks.
		return voiceBankCount >= 3;
	}

	public final PluginVoiceCollection getUserVoices() {
		return getPluginVoices();
	}

	public final WaveCollection getWaveList() {
		return getWaves();
	}

	/** The songs, whose multis a voice remap reaches */
	public final SongCollection getSongMultis() {
		return getSongMixings();
	}

	/** The patterns, whose multis a voice remap reaches */
	public final PatternCollection getPatternMultis() {
		return getPatternMixings();
	}

	/** The user multis */
	public final UserMultiCollection getTemplateMultis() {
		return getMultis();
	}

	public final SongRefSet getTypes() {
		return getMasters();
	}

	public final SongRefSet getMasterDatabase() {
		return getMasters();
	}

	/**
	 * Size of a pattern index map
	 */
	public final int getFlags() {
		return getPatternCount();
	}

	public final PatternCollection getPatternEntries() {
		return getPatterns();
	}

	public final PatternCollection getPatternSet() {
		return getPatterns();
	}

	/** The patterns, whose arpeggio ids an arpeggio remap reaches */
	public final PatternCollection getTimbres() {
		return getPatterns();
	}

	public final MixingVoiceCollection getMotifParts() {
		return getMixingVoices();
	}

	/** The mixing voices, whose wave numbers a wave remap reaches */
	public final MixingVoiceCollection getWaveSet() {
		return getMixingVoices();
	}

	/**
	 * Size of an index map over the patterns or the waveforms: the larger
	 * of the two counts, so one map serves either
	 */
	public final int getPartCount() {
		return Math.max(getPatternCount(), getWaveCount());
	}

	/* the synth window: "Add to Library" on the synth root, the type combo
	 * and the table of the synth */

	/** The synth window's table model, refreshed with the synth window */
	private belroTia.table.MotifTableModel tableModel;

	public final void setTableModel(belroTia.table.MotifTableModel model) {
		this.tableModel = model;
	}

	/* whether each collection goes to the library when the whole synth is
	 * added: the "include in bulk transfer" preference where there is one */

	public final boolean isVoiceTableChecked() {
		return hasVoiceTable() && Settings.includeVoicesInBulk;
	}

	public final boolean isDrumVoiceTableChecked() {
		return hasDrumVoiceTable() && Settings.includeDrumVoicesInBulk;
	}

	public final boolean isPluginVoiceTableChecked() {
		return hasPluginVoiceTable() && Settings.includePluginVoicesInBulk;
	}

	public final boolean isMixingVoiceTableChecked() {
		// Mixing voices, patterns, songs, song chains, waves and arpeggios have no bulk setting,
		// so having the collection is enough.
		return hasMixingVoiceTable();
	}

	public final boolean isPerformanceTableChecked() {
		return hasPerformanceTable() && Settings.includePerformancesInBulk;
	}

	public final boolean isMultiTableChecked() {
		return hasMultiTable() && Settings.includeMultisInBulk;
	}

	public final boolean isPatternTableChecked() {
		return hasPatternTable();
	}

	public final boolean isSongTableChecked() {
		return hasSongTable();
	}

	public final boolean isSongChainTableChecked() {
		return hasSongChain();
	}

	public final boolean isMasterTableChecked() {
		return hasMasterTable() && Settings.includeMastersInBulk;
	}

	public final boolean isWaveTableChecked() {
		return hasWaveTable();
	}

	public final boolean isArpeggioTableChecked() {
		return hasArpeggioTable();
	}

	/* the index of each collection among the synth's children (-1 if the
	 * synth has none) */

	public final int getVoiceIndex() {
		// This gives -1 when the collection is null or not listed. On the live synthesizer the
		// collections are children of userSynth, so every index method gives -1 there.
		return children.indexOf(voices);
	}

	public final int getDrumVoiceIndex() {
		return children.indexOf(drumVoices);
	}

	public final int getPluginVoiceIndex() {
		return children.indexOf(pluginVoices);
	}

	public final int getPerformanceIndex() {
		return children.indexOf(performances);
	}

	public final int getMultiIndex() {
		return children.indexOf(multis);
	}

	public final int getMasterIndex() {
		return children.indexOf(masters);
	}

	public final int getArpeggioIndex() {
		return children.indexOf(arpeggios);
	}

	public final int getSongIndex() {
		return children.indexOf(songs);
	}

	public final int getPatternIndex() {
		return children.indexOf(patterns);
	}

	public final int getMixingVoiceIndex() {
		return children.indexOf(mixingVoices);
	}

	public final int getWaveIndex() {
		return children.indexOf(waves);
	}

	public final int getVoiceFlavor() {
		return getVoiceIndex();
	}

	public final int getDrumVoiceFlavor() {
		return getDrumVoiceIndex();
	}

	public final int getPluginVoiceFlavor() {
		return getPluginVoiceIndex();
	}

	public final int getPerformanceFlavor() {
		return getPerformanceIndex();
	}

	public final int getMultiFlavor() {
		return getMultiIndex();
	}

	public final int getMasterFlavor() {
		return getMasterIndex();
	}

	public final int getMixingVoiceFlavor() {
		return getMixingVoiceIndex();
	}

	public final int getArpeggioFlavor() {
		return getArpeggioIndex();
	}

	public final int getPatternFlavor() {
		return getPatternIndex();
	}

	public final int getSongFlavor() {
		return getSongIndex();
	}

	public final int getWaveFlavor() {
		return getWaveIndex();
	}

	/**
	 * What "Read All from Motif" reads into the synth and "Write Window to Motif" writes from a window
	 * (SynthUpdateEdit, SynthReplaceEdit): every object of the model the bulk transfer settings include
	 */
	@Override
	public final Node[] getSelection() {
		// getAllNodes leaves the slots beyond the device's banks empty
		Vector<Node> nodes = new Vector<Node>();
		// The order of getAllNodes is kept: voices, drums, plugins, performances, multis or
		// masters, then the reply source.
		for (Node node : getAllNodes()) {
			if (node != null) {
				nodes.add(node);
			}
		}
		return nodes.toArray(new Node[nodes.size()]);
	}
}
