/*
 * Holds one synthesizer library as a tree of typed sub-collections and stores incoming nodes into
 * it. sendToDevice picks a store method by the node's runtime type. That method clones the node
 * into a library entry, lets helper classes fill the entry's reference table, stores it, and
 * records source index to actual slot in an archive node under a per-type key offset. findSlots
 * reads those same offsets back to find archive nodes for an entry. findUsages scans other
 * collections' reference tables to list where an entry is used, and sendBuffer streams a data
 * block as sysex messages to a device edit buffer.
 */
package clipboard;

import common.FileType;
import common.NoteNames;

import common.model.archive.ArchiveCollection;
import common.model.archive.ArchiveNode;
import common.model.archive.FolderCollection;
import common.model.archive.ReferenceTable;
import common.model.archive.StoreException;

import app.midi.MotifTester;
import app.frame.base.BankHeader;
import app.frame.base.BankRequest;
import app.frame.base.BankType;
import d.arpeggio.MotifArpeggio;
import motif.parts.DataBlock;
import motif.parts.EffectParams;
import app.drum.DrumVoice;
import mixing.voice.MixingVoice;
import motif.multi.MotifMultiPatch;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import app.song.SongChain;
import app.voice.BaseVoice;
import app.wave.Wave;
import belroTia.Selectable;

import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JFrame;
import javax.swing.ProgressMonitor;
import common.tree.Node;
import common.tree.ItemList;
import common.tree.NodeModel;
import common.core.Settings;
import common.data.entry.DatabaseEntry;
import common.device.sysex.PlainSysexMessage;
import motif.master.Master;

// In effect, a motif library is just a container for
// a set of collections.

public class MotifLibrary extends FolderCollection implements Selectable {

	// Sub collections
	private VoiceCollection voices = null;
	private DrumVoiceCollection drumVoices = null;
	private PluginVoiceEntryCollection pluginVoices = null;
	private PerformanceEntryCollection performances = null;
	private MultiEntryCollection multis = null;
	private MasterCollection master = null;
	private ArpeggioCollection arpeggios = null;
	private PatternEntryCollection patterns = null;
	private SongCollection songs = null;
	private SongChainEntryCollection songChains = null;
	private MixingVoiceCollection mixingVoices = null;
	private WaveCollection waves = null;

	/**
	 * Builds the children in a fixed order: the twelve typed collections, then the archives and
	 * extras nodes inherited from the superclass. Child order matters to code that walks getChild
	 * by index, such as the author search in findUsages, which skips only archive collections and
	 * casts every other child to ItemList.
	 */
	public MotifLibrary() {
		super("motif.factory", FileType.MOTIF_SYNTHESIZER_LIBRARY);

		//
		// The library itself
		//
		displayName = "Motif Library";

		//
		// Make sub collection nodes
		//
		voices = new VoiceCollection(this);
		drumVoices = new DrumVoiceCollection(this);
		pluginVoices = new PluginVoiceEntryCollection(this);
		performances = new PerformanceEntryCollection(this);
		multis = new MultiEntryCollection(this);
		master = new MasterCollection(this);
		arpeggios = new ArpeggioCollection(this);
		patterns = new PatternEntryCollection(this);
		songs = new SongCollection(this);
		songChains = new SongChainEntryCollection(this);
		mixingVoices = new MixingVoiceCollection(this);
		waves = new WaveCollection(this);

		//
		// Add them 
		//
		addChild(voices);
		// Each sub-collection gets this library as its parent when constructed and is then
		// attached here. A collection created but not added would be missed by any index-based
		// walk over the children.
		addChild(drumVoices);
		addChild(pluginVoices);
		addChild(performances);
		addChild(multis);
		addChild(master);
		addChild(arpeggios);
		addChild(patterns);
		addChild(songs);
		addChild(songChains);
		addChild(mixingVoices);
		addChild(waves);
		// archives and extras are not created in this constructor; they come from the superclass
		// and are added last, after the typed collections.
		addChild(archives);
		addChild(extras);
	}

	/**
	 * These getters return the live sub-collection objects held in the fields, so changes made
	 * through them act on this library directly.
	 */
	public final VoiceCollection getVoices() {
		return voices;
	}

	public final DrumVoiceCollection getDrumVoices() {
		return drumVoices;
	}

	public final MixingVoiceCollection getMixingVoices() {
		return mixingVoices;
	}

	public final PluginVoiceEntryCollection getPluginVoices() {
		return pluginVoices;
	}

	public final PerformanceEntryCollection getPerformances() {
		return performances;
	}

	public final MultiEntryCollection getMultis() {
		return multis;
	}

	public final WaveCollection getWaves() {
		return waves;
	}
	
	public final ArpeggioCollection getArpeggios() {
		return arpeggios;
	}
	
	public final MasterCollection getMaster() {
		return master;
	}
	
	public final PatternEntryCollection getPatterns() {
		return patterns;
	}

	public final SongCollection getSongs() {
		return songs;
	}
	
	public final SongChainEntryCollection getSongChains() {
		return songChains;
	}

	///////////////////////////////
	////    ENVIRONMENTAL      ////
	///////////////////////////////

	@Override
	protected final boolean
		sendToDevice(JFrame frame,
			ProgressMonitor pmon,
			Node nd)
	{
		// Stores one node into this library at the target kept in Settings. The immediate flag,
		// bank and location are read fresh on each call, so a Settings change during a multi-node
		// send applies from the next node on. Returns false only when a store method throws
		// StoreException. A node of none of the listed types is skipped and still counts as
		// success.
		boolean succeeded = true;
		boolean immediate = Settings.storeImmediate;
		int bank = Settings.storeBank;
		int location = Settings.storeLocation;
		// Sets the progress note before storing, so if the store fails the note still names the
		// node that was being stored.
		pmon.setNote(nd.getTypeName() + ": " + nd.getNumberLabel() + ": " + nd.getName());
		try {
			// The first matching instanceof test wins, so a node that passes more than one test
			// goes to the earliest branch; reordering these tests changes where such a node is
			// stored.
			if (nd instanceof MixingVoice) {
				storeMixingVoice(frame,(MixingVoice)nd,immediate,bank,location);
			} else if (nd instanceof BaseVoice) {
				storeVoice(frame,(BaseVoice)nd,immediate,bank,location);
			} else if (nd instanceof DrumVoice) {
				storeDrumVoice(frame,(DrumVoice)nd,immediate,bank,location);
			} else if (nd instanceof MotifVoicePlugin) {
				storePluginVoice(frame,(MotifVoicePlugin)nd,immediate,bank,location);
			} else if (nd instanceof Performance) {
				storePerformance(frame,(Performance)nd,immediate,bank,location);
			} else if (nd instanceof MotifMultiPatch) {
				storeMulti(frame,(MotifMultiPatch)nd,immediate,bank,location);
			} else if (nd instanceof Wave) {
				storeWave(frame,(Wave)nd,immediate,bank,location);
			} else if (nd instanceof MotifArpeggio) {
				storeArpeggio(frame,(MotifArpeggio)nd,immediate,bank,location);
			} else if (nd instanceof Pattern) {
				storePattern(frame,(Pattern)nd,immediate,bank,location);
			} else if (nd instanceof app.song.SongEntry) {
				storeSong(frame,(app.song.SongEntry)nd,immediate,bank,location);
			} else if (nd instanceof SongChain) {
				storeSongChain(frame,(SongChain)nd,immediate,bank,location);
			} else if (nd instanceof Master) {
				storeMaster(frame,(Master)nd,immediate,bank,location);
			}

		} catch (StoreException ex) {
			// The StoreException is absorbed here and reported only through the false return
			// value.
			succeeded = false;
		}
		return succeeded;
	}

	///////////////////////////////
	////   USAGES OF ARCHIVED  ////
	////  NODES WITHIN TOPS    ////
	///////////////////////////////

	@Override
	public final Vector findReferences(Object nd) {

		// Returns a new empty Vector for any argument.
		return new Vector();
	}

	//
	// Return a list of text descriptions of where
	// a given entry is used in any tops.
	// Return empty list if none.
	//
	public final Vector findUsages(Object ref) {

		// With assertions disabled a null ref gets past the assert and is caught by the check
		// below, which returns the empty list.
		assert (ref != null);

		Vector usages = new Vector();

		if (ref == null) {
			return usages;
		}

		// Each branch takes the ref's id and compares it with fixed slots in the reference tables
		// of the collections that can point at that type. As read here, voices sit at slots 0-15,
		// drum voices at 16-31, plugin voices from 32, mixing voices from 48, waves from 64, and
		// arpeggios at 96 with five more at 97-101. A ref matching none of the earlier types falls
		// through to the author search at the end.
		if (ref instanceof VoiceEntry) {

			int id = ((VoiceEntry)ref).getId();

			if (multis != null) {
				for (int m = 0; m < multis.getCount(); ++m) {
					MultiEntry me = multis.getEntryAt(m);
					ReferenceTable e = me.getLinks();
					// Sixteen parts per multi. Part numbers are shown one-based, so a match at
					// slot 0 is reported as Part: 1.
					for (int p = 0; p < 16; ++p) {
						if (e.getReference(p) == id) {
							usages.add(new String("Multi: \"" + me.getName() + "\", Part: " + (p + 1)));
						}
					}
				}
			}

			if (performances != null) {
				for (int m = 0; m < performances.getCount(); ++m) {
					PerformanceEntry pe = performances.getEntryAt(m);
					ReferenceTable e = pe.getLinks();
					for (int p = 0; p < 16; ++p) {
						if (e.getReference(p) == id) {
							usages.add(new String("Performance: \"" + pe.getName() + "\", Part: " + (p + 1)));
						}
					}
				}
			}

			// Drum voice tables keep voice references for 73 keys starting at slot 120. Key index
			// p is named from note p + 24, so p = 0 reads slot 120 and names note 24, and p = 72
			// reads slot 192 and names note 96.
			if (drumVoices != null) {
				for (int m = 0; m < drumVoices.getCount(); ++m) {
					DrumVoiceEntry dve = drumVoices.drumVoiceAtIndex(m);
					ReferenceTable e = dve.getLinks();
					for (int p = 0; p < 73; ++p) {
						if (e.getReference(p + 120) == id) {
							usages.add(new String("Drum Voice: \"" + dve.getName() + "\", Drum Key: " + NoteNames.noteName(p + 24)));
						}
					}
				}
			}

			if (songs != null) {
				for (int m = 0; m < songs.getCount(); ++m) {
					SongEntry se = songs.getSongAt(m);
					ReferenceTable e = se.getLinks();
					for (int p = 0; p < 16; ++p) {
						if (e.getReference(p) == id) {
							usages.add(new String("Song: \"" + se.getName() + "\", Track: " + (p + 1)));
						}
					}
				}
			}

			if (patterns != null) {
				for (int m = 0; m < patterns.getCount(); ++m) {
					PatternEntry pe = patterns.getEntryAt(m);
					ReferenceTable e = pe.getLinks();
					for (int p = 0; p < 16; ++p) {
						if (e.getReference(p) == id) {
							usages.add(new String("Pattern: \"" + pe.getName() + "\", Track: " + (p + 1)));
						}
					}
				}
			}

			// A master holds a single voice reference at slot 0. The branches below read slot 1
			// for drum voices, 2 for plugin voices, 3 for performances, 4 for patterns and 5 for
			// songs.
			if (master != null) {
				for (int m = 0; m < master.getCount(); ++m) {
					MasterEntry me = master.masterAtIndex(m);
					ReferenceTable e = me.getLinks();
					if (e.getReference(0) == id) {
						usages.add(new String("Master: \"" + me.getName() + "\""));
					}
				}
			}

		} else if (ref instanceof DrumVoiceEntry) {

			int id = ((DrumVoiceEntry)ref).getId();

			if (multis != null) {
				for (int m = 0; m < multis.getCount(); ++m) {
					MultiEntry me = multis.getEntryAt(m);
					ReferenceTable e = me.getLinks();
					for (int p = 0; p < 16; ++p) {
						// Drum voice ids sit sixteen slots after the plain voice ids, so part p is
						// read from slot p + 16; Part 3, for instance, comes from slot 18.
						if (e.getReference(p + 16) == id) {
							usages.add(new String("Multi: \"" + me.getName() + "\", Part: " + (p + 1)));
						}
					}
				}
			}

			if (performances != null) {
				for (int m = 0; m < performances.getCount(); ++m) {
					PerformanceEntry pe = performances.getEntryAt(m);
					ReferenceTable e = pe.getLinks();
					for (int p = 0; p < 16; ++p) {
						if (e.getReference(p + 16) == id) {
							usages.add(new String("Performance: \"" + pe.getName() + "\", Part: " + (p + 1)));
						}
					}
				}
			}

			if (songs != null) {
				for (int m = 0; m < songs.getCount(); ++m) {
					SongEntry se = songs.getSongAt(m);
					ReferenceTable e = se.getLinks();
					for (int p = 0; p < 16; ++p) {
						if (e.getReference(p + 16) == id) {
							usages.add(new String("Song: \"" + se.getName() + "\", Track: " + (p + 1)));
						}
					}
				}
			}

			if (patterns != null) {
				for (int m = 0; m < patterns.getCount(); ++m) {
					PatternEntry pe = patterns.getEntryAt(m);
					ReferenceTable e = pe.getLinks();
					for (int p = 0; p < 16; ++p) {
						if (e.getReference(p + 16) == id) {
							usages.add(new String("Pattern: \"" + pe.getName() + "\", Track: " + (p + 1)));
						}
					}
				}
			}

			if (master != null) {
				for (int m = 0; m < master.getCount(); ++m) {
					MasterEntry me = master.masterAtIndex(m);
					ReferenceTable e = me.getLinks();
					if (e.getReference(1) == id) {
						usages.add(new String("Master: \"" + me.getName() + "\""));
					}
				}
			}

		} else if (ref instanceof PluginVoiceEntry) {

			int id = ((PluginVoiceEntry)ref).getId();

			if (multis != null) {
				for (int m = 0; m < multis.getCount(); ++m) {
					MultiEntry me = multis.getEntryAt(m);
					ReferenceTable e = me.getLinks();
					// Multis and performances are scanned for only three plugin parts, slots 32 to
					// 34. Songs and patterns below are scanned for sixteen plugin tracks, slots 32
					// to 47.
					for (int p = 0; p < 3; ++p) {
						if (e.getReference(p + 32) == id) {
							usages.add(new String("Multi: \"" + me.getName() + "\", Plugin Part: " + (p + 1)));
						}
					}
				}
			}

			if (performances != null) {
				for (int m = 0; m < performances.getCount(); ++m) {
					PerformanceEntry pe = performances.getEntryAt(m);
					ReferenceTable e = pe.getLinks();
					for (int p = 0; p < 3; ++p) {
						if (e.getReference(p + 32) == id) {
							usages.add(new String("Performance: \"" + pe.getName() + "\", Plugin Part: " + (p + 1)));
						}
					}
				}
			}

			if (songs != null) {
				for (int m = 0; m < songs.getCount(); ++m) {
					SongEntry se = songs.getSongAt(m);
					ReferenceTable e = se.getLinks();
					for (int p = 0; p < 16; ++p) {
						if (e.getReference(p + 32) == id) {
							usages.add(new String("Song: \"" + se.getName() + "\", Plugin Track: " + (p + 1)));
						}
					}
				}
			}

			if (patterns != null) {
				for (int m = 0; m < patterns.getCount(); ++m) {
					PatternEntry pe = patterns.getEntryAt(m);
					ReferenceTable e = pe.getLinks();
					for (int p = 0; p < 16; ++p) {
						if (e.getReference(p + 32) == id) {
							usages.add(new String("Pattern: \"" + pe.getName() + "\", Plugin Track: " + (p + 1)));
						}
					}
				}
			}

			if (master != null) {
				for (int m = 0; m < master.getCount(); ++m) {
					MasterEntry me = master.masterAtIndex(m);
					ReferenceTable e = me.getLinks();
					if (e.getReference(2) == id) {
						usages.add(new String("Master: \"" + me.getName() + "\""));
					}
				}
			}

		} else if (ref instanceof MixingVoiceEntry) {

			// Mixing voices are looked for only in songs and patterns, at slots 48 to 63.
			int id = ((MixingVoiceEntry)ref).getId();

			if (songs != null) {
				for (int m = 0; m < songs.getCount(); ++m) {
					SongEntry se = songs.getSongAt(m);
					ReferenceTable e = se.getLinks();
					for (int p = 0; p < 16; ++p) {
						if (e.getReference(p + 48) == id) {
							usages.add(new String("Song: \"" + se.getName() + "\", Track: " + (p + 1)));
						}
					}
				}
			}

			if (patterns != null) {
				for (int m = 0; m < patterns.getCount(); ++m) {
					PatternEntry pe = patterns.getEntryAt(m);
					ReferenceTable e = pe.getLinks();
					for (int p = 0; p < 16; ++p) {
						if (e.getReference(p + 48) == id) {
							usages.add(new String("Pattern: \"" + pe.getName() + "\", Track: " + (p + 1)));
						}
					}
				}
			}

		} else if (ref instanceof ArpeggioEntry) {

			// An arpeggio is looked for in the same two places in every collection below: slot 96
			// for the main arpeggio, and slots 97 to 101, reported as SF 1 to SF 5. One table can
			// therefore produce up to six lines.
			int id = ((ArpeggioEntry)ref).getId();

			if (voices != null) {
				for (int m = 0; m < voices.getCount(); ++m) {
					VoiceEntry ve = voices.voiceAtIndex(m);
					ReferenceTable e = ve.getLinks();
					if (e.getReference(96) == id) {
						usages.add(new String("Voice: " + ve.getName()));
					}
					for (int p = 0; p < 5; ++p) {
						if (e.getReference(p + 97) == id) {
							usages.add(new String("Voice: " + ve.getName() + ", SF " + (p + 1)));
						}
					}
				}
			}

			if (drumVoices != null) {
				for (int m = 0; m < drumVoices.getCount(); ++m) {
					DrumVoiceEntry dve = drumVoices.drumVoiceAtIndex(m);
					ReferenceTable e = dve.getLinks();
					if (e.getReference(96) == id) {
						usages.add(new String("Drum Voice: " + dve.getName()));
					}
					for (int p = 0; p < 5; ++p) {
						if (e.getReference(p + 97) == id) {
							usages.add(new String("Drum Voice: " + dve.getName() + ", SF " + (p + 1)));
						}
					}
				}
			}

			if (pluginVoices != null) {
				for (int m = 0; m < pluginVoices.getCount(); ++m) {
					PluginVoiceEntry pve = pluginVoices.getEntryAt(m);
					ReferenceTable e = pve.getLinks();
					if (e.getReference(96) == id) {
						usages.add(new String("Plugin Voice: " + pve.getName()));
					}
					for (int p = 0; p < 5; ++p) {
						if (e.getReference(p + 97) == id) {
							usages.add(new String("Plugin Voice: " + pve.getName() + ", SF " + (p + 1)));
						}
					}
				}
			}

			if (mixingVoices != null) {
				for (int m = 0; m < mixingVoices.getCount(); ++m) {
					MixingVoiceEntry mve = mixingVoices.mixingVoiceAtIndex(m);
					ReferenceTable e = mve.getLinks();
					if (e.getReference(96) == id) {
						usages.add(new String("Mixing Voice: " + mve.getName()));
					}
					for (int p = 0; p < 5; ++p) {
						if (e.getReference(p + 97) == id) {
							usages.add(new String("Mixing Voice: " + mve.getName() + ", SF " + (p + 1)));
						}
					}
				}
			}

			if (performances != null) {
				for (int m = 0; m < performances.getCount(); ++m) {
					PerformanceEntry pe = performances.getEntryAt(m);
					ReferenceTable e = pe.getLinks();
					if (e.getReference(96) == id) {
						usages.add(new String("Performance: " + pe.getName()));
					}
					for (int p = 0; p < 5; ++p) {
						if (e.getReference(p + 97) == id) {
							usages.add(new String("Performance: " + pe.getName() + ", SF " + (p + 1)));
						}
					}
				}
			}

			if (multis != null) {
				// The label depends on the connected device: isAvailable is true only for the rack
				// model, giving "Multi ", and otherwise "Mixing Template ". Because ": " is
				// appended after the prefix, a line reads like "Multi : name".
				String prefix = isAvailable() ? "Multi " : "Mixing Template ";
				for (int m = 0; m < multis.getCount(); ++m) {
					MultiEntry me = multis.getEntryAt(m);
					ReferenceTable e = me.getLinks();
					if (e.getReference(96) == id) {
						usages.add(new String(prefix + ": " + me.getName()));
					}
					for (int p = 0; p < 5; ++p) {
						if (e.getReference(p + 97) == id) {
							usages.add(new String(prefix + ": " + me.getName() + ", SF " + (p + 1)));
						}
					}
				}
			}

			if (songs != null) {
				for (int m = 0; m < songs.getCount(); ++m) {
					SongEntry se = songs.getSongAt(m);
					ReferenceTable e = se.getLinks();
					if (e.getReference(96) == id) {
						usages.add(new String("Song : " + se.getName()));
					}
					for (int p = 0; p < 5; ++p) {
						if (e.getReference(p + 97) == id) {
							usages.add(new String("Song: " + se.getName() + ", SF " + (p + 1)));
						}
					}
				}
			}


			if (patterns != null) {
				for (int m = 0; m < patterns.getCount(); ++m) {
					PatternEntry pe = patterns.getEntryAt(m);
					ReferenceTable e = pe.getLinks();
					if (e.getReference(96) == id) {
						usages.add(new String("Pattern : " + pe.getName()));
					}
					for (int p = 0; p < 5; ++p) {
						if (e.getReference(p + 97) == id) {
							usages.add(new String("Pattern: " + pe.getName() + ", SF " + (p + 1)));
						}
					}
				}
			}

		} else if (ref instanceof WaveEntry) {

			int id = ((WaveEntry)ref).getId();

			if (voices != null) {

				for (int m = 0; m < voices.getCount(); ++m) {

					VoiceEntry ve = voices.voiceAtIndex(m);
					ReferenceTable e = ve.getLinks();
					// Voice and mixing voice tables keep one wave per element in slots 0 to 3. -1
					// marks an element without a wave, and the extra check means an id of -1 is
					// never reported here.
					for (int t = 0; t < 4; ++t) {
						int wave = e.getReference(t);
						if (wave != -1) {
							if (wave == id) {
								usages.add(new String("Voice: \"" + ve.getName() + "\", Element: " + (t + 1)));
							}
						}
					}
				}
			}

			if (drumVoices != null) {
				for (int m = 0; m < drumVoices.getCount(); ++m) {
					DrumVoiceEntry entry = drumVoices.drumVoiceAtIndex(m);
					ReferenceTable e = entry.getLinks();
					// In drum voice tables, waves occupy slots 0 to 72, one per drum key, below
					// the voice references that start at slot 120.
					for (int p = 0; p < 73; ++p) {
						if (e.getReference(p) == id) {
							usages.add(new String("Drum Voice: \"" + entry.getName() + "\", Drum Key: " + NoteNames.noteName(p + 24)));
						}
					}
				}
			}

			if (mixingVoices != null) {
				for (int m = 0; m < mixingVoices.getCount(); ++m) {
					MixingVoiceEntry mve = mixingVoices.mixingVoiceAtIndex(m);
					ReferenceTable e = mve.getLinks();
					for (int t = 0; t < 4; ++t) {
						int wave = e.getReference(t);
						if (wave != -1) {
							if (wave == id) {
								usages.add(new String("Mixing Voice: \"" + mve.getName() + "\", Element: " + (t + 1)));
							}
						}
					}
				}
			}

			if (songs != null) {
				for (int m = 0; m < songs.getCount(); ++m) {
					SongEntry se = songs.getSongAt(m);
					ReferenceTable e = se.getLinks();
					for (int p = 0; p < 16; ++p) {
						// Songs and patterns hold per-track wave references at slots 64 to 79.
						if (e.getReference(p + 64) == id) {
							usages.add(new String("Song: \"" + se.getName() + "\", Track: " + (p + 1)));
						}
					}
				}
			}


			if (patterns != null) {
				for (int m = 0; m < patterns.getCount(); ++m) {
					PatternEntry pe = patterns.getEntryAt(m);
					ReferenceTable e = pe.getLinks();
					for (int p = 0; p < 16; ++p) {
						if (e.getReference(p + 64) == id) {
							usages.add(new String("Pattern: \"" + pe.getName() + "\", Track: " + (p + 1)));
						}
					}
				}
			}

		} else if (ref instanceof SongEntry) {

			// Songs are looked for in master slot 5 and in up to 100 song chain steps, slots 0 to
			// 99, each reported one-based.
			int id = ((SongEntry)ref).getId();

			if (master != null) {
				for (int m = 0; m < master.getCount(); ++m) {
					MasterEntry me = master.masterAtIndex(m);
					ReferenceTable e = me.getLinks();
					if (e.getReference(5) == id) {
						usages.add(new String("Master: \"" + me.getName() + "\""));
					}
				}
			}

			if (songChains != null) {
				for (int m = 0; m < songChains.getCount(); ++m) {
					SongChainEntry sce = songChains.getEntryAt(m);
					ReferenceTable e = sce.getLinks();
					for (int p = 0; p < 100; ++p) {
						if (e.getReference(p) == id) {
							usages.add(new String("Song Chain: \"" + sce.getName() + "\", Entry: " + (p + 1)));
						}
					}
				}
			}

		} else if (ref instanceof PatternEntry) {

			int id = ((PatternEntry)ref).getId();

			// Patterns are looked for only in master slot 4.
			if (master != null) {
				for (int m = 0; m < master.getCount(); ++m) {
					MasterEntry me = master.masterAtIndex(m);
					ReferenceTable e = me.getLinks();
					if (e.getReference(4) == id) {
						usages.add(new String("Master: \"" + me.getName() + "\""));
					}
				}
			}

		} else if (ref instanceof PerformanceEntry) {

			int id = ((PerformanceEntry)ref).getId();

			// Performances are looked for only in master slot 3.
			if (master != null) {
				for (int m = 0; m < master.getCount(); ++m) {
					MasterEntry me = master.masterAtIndex(m);
					ReferenceTable e = me.getLinks();
					if (e.getReference(3) == id) {
						usages.add(new String("Master: \"" + me.getName() + "\""));
					}
				}
			}

		} else if (ref instanceof DatabaseEntry) {

			// For any other database entry, its id is compared with the author id of every entry
			// in every child collection except archive collections. Each match is listed by type
			// name and entry name. This relies on every non-archive child being an ItemList whose
			// children are all DatabaseEntry objects; anything else throws ClassCastException.
			int id = ((DatabaseEntry)ref).getId();

			for (int i = 0; i < getCount(); ++i) {
				ItemList col = (ItemList)getChild(i);
				if (col instanceof ArchiveCollection) {
					continue;
				}
				for (int e = 0; e < col.getCount(); ++e) {
					DatabaseEntry ent = (DatabaseEntry)col.getChild(e);
					if (id == ent.getAuthorId()) {
						usages.add(new String(ent.getTypeName() + ": \"" + ent.getName() + "\""));
					}
				}
			}
		}

		// Lines are added in scan order, collection by collection and slot by slot, with no
		// removal of repeats, so an entry referenced from two slots of one table yields two lines.
		return usages;
	}

	///////////////////////////////////////////////
	///////////////////////////////////////////////
	////         DEVICE SEND AND RECEIVE	     ////
	///////////////////////////////////////////////
	///////////////////////////////////////////////

	public final void sendVoiceBuffer(BaseVoice v) throws IOException, MidiUnavailableException {

		// Each buffer sender picks the edit-buffer bank type for its data type and hands the block
		// to sendBuffer. None of them reads the library's collections, so they work with no stored
		// entries.
		sendBuffer(v,BankType.VOICE_EDIT_BUFFER,0);
	}

	public final void sendDrumVoiceBuffer(DrumVoice v) throws IOException, MidiUnavailableException {

		sendBuffer(v,BankType.DRUM_VOICE_EDIT_BUFFER,0);
	}

	public final void sendPluginVoiceBuffer(MotifVoicePlugin v) throws IOException, MidiUnavailableException {

		sendBuffer(v,BankType.PLUGIN_VOICE_EDIT_BUFFER,0);
	}

	public final void sendPerformanceBuffer(Performance p) throws IOException, MidiUnavailableException {

		sendBuffer(p,BankType.PERFORMANCE_EDIT_BUFFER,0);
	}

	public final void sendMultiBuffer(MotifMultiPatch mme) throws IOException, MidiUnavailableException {

		sendBuffer(mme,BankType.MULTI_EDIT_BUFFER,0);
	}

	public final void sendMasterBuffer(Master m) throws IOException, MidiUnavailableException {

		sendBuffer(m,BankType.MASTER_EDIT_BUFFER,0);
	}

	/**
	 * Wraps the block's own messages between a bank header and a bank request for the same bank
	 * type, bank number 0, then sends them in that order through MotifTester. The loop casts every
	 * element, so readValues must append only PlainSysexMessage objects, and the header and
	 * request must be of that type too.
	 */
	private static void sendBuffer(DataBlock v, BankType type, int neuter) throws IOException, MidiUnavailableException {

		// Build MIDI messages in a vector

		Vector sysex = new Vector();

		sysex.add(new BankHeader(type,0));

		v.readValues(sysex);

		sysex.add(new BankRequest(type,0));

		//
		// Send vector.
		//

		MotifTester.begin();
		// Waits the configured message delay after every message, then a separate final delay
		// after the last one, before the transfer is ended.
		for (PlainSysexMessage m : (Vector<PlainSysexMessage>) sysex) {
			m.send();
			MotifTester.pause(MotifTester.getMessageDelay());
		}
		MotifTester.pause(MotifTester.getFinalDelay());
		MotifTester.endTransfer();
	}

	/**
	 * True only when the device type is the rack model. The three keyboard models, and any type
	 * not listed in the switch, give false. findUsages uses this to choose the multi label.
	 */
	@Override
	public final boolean isAvailable() {

		boolean answer = false;

		switch (MotifTester.getDeviceType()) {
			case MOTIF_ES_6:
			case MOTIF_ES_7:
			case MOTIF_ES_8:
				answer = false;
				break;
			case MOTIF_ES_RACK:
				answer = true;
				break;
		}

		return answer;
	}

	/**
	 * Returns null for every file type.
	 */
	@Override
	public final NodeModel copyFor(FileType nodeType) {

		return null;
	}

	/**
	 * Every store method follows the same steps: create an archive node, skip the rest if the
	 * source still has its placeholder name, clone it into a library entry, let helpers fill the
	 * entry's reference table, store it, then map the source index to the slot used. Voices use
	 * key base 0, so a voice at index 7 stored into slot 42 is mapped as 7 to 42.
	 */
	public final void storeVoice(JFrame frame, BaseVoice v, boolean immediate, int bank, int location) throws StoreException {

		// This runs before the placeholder check, so a placeholder source still gets its archive
		// node. The node can be null, in which case no mapping is recorded.
		ArchiveNode an = createArchiveNode(frame,v,immediate);
		if (!v.getName().equals("Init Voice")) {
			// The entry wraps the result of clone(), not the source object itself.
			VoiceEntry nv = new VoiceEntry((BaseVoice)v.clone());
			ClipboardCopier2.pasteBaseVoice(this,v,nv.getLinks(),an);
			CopyHelper.copyVoiceWaves(this,v,nv.getLinks(),an);
			// The archive map records the slot returned by storeEntry, not the requested bank and
			// location.
			int actualSlot = storeEntry(frame,voices,nv,bank,location);
			if (an != null) {
				an.mapSlot(0 + v.getIndex(),actualSlot);
			}
		}
	}

	public final void storeMixingVoice(JFrame frame, MixingVoice v, boolean immediate, int bank, int location) throws StoreException {

		ArchiveNode an = createArchiveNode(frame,v,immediate);
		if (!v.getName().equals("Empty Mixing Voice")) {
			MixingVoiceEntry nv = new MixingVoiceEntry((MixingVoice)v.clone());
			ClipboardCopier2.pasteMixing(this,v,nv.getLinks(),an);
			CopyHelper.copyVoiceWaves(this,v,nv.getLinks(),an);
			int actualSlot = storeEntry(frame,mixingVoices,nv,bank,location);
			if (an != null) {
				// Mixing voice keys start at 2048, the same base findSlots uses for
				// MixingVoiceEntry, so the two must change together.
				an.mapSlot(2048 + v.getIndex(),actualSlot);
			}
		}
	}

	public final void storeDrumVoice(JFrame frame, DrumVoice v, boolean immediate, int bank, int location) throws StoreException {

		ArchiveNode an = createArchiveNode(frame,v,immediate);
		if (!v.getName().equals("Init Drum")) {
			DrumVoiceEntry nv = new DrumVoiceEntry((DrumVoice)v.clone());
			// Three helpers fill the drum voice's links before it is stored: the drum voice paste,
			// its timbre waves, and the per-key voices loaded by BankCopier.
			ClipboardCopier2.pasteDrumVoice(this,v,nv.getLinks(),an);
			CopyHelper.copyTimbreWaves(this,v,nv.getLinks(),an);
			BankCopier.loadDrumVoices(this,v,nv.getLinks(),an);
			int actualSlot = storeEntry(frame,drumVoices,nv,bank,location);
			if (an != null) {
				// Drum voice keys start at 1024, so index 5 becomes key 1029, inside the range
				// 1024 to 1535 that findSlots checks for drum voice entries.
				an.mapSlot(1024 + v.getIndex(),actualSlot);
			}
		}
	}

	public final void storePluginVoice(JFrame frame, MotifVoicePlugin v, boolean immediate, int bank, int location) throws StoreException {

		ArchiveNode an = createArchiveNode(frame,v,immediate);
		if (!v.getName().equals("----------")) {
			PluginVoiceEntry nv = new PluginVoiceEntry((MotifVoicePlugin)v.clone());
			ClipboardCopier2.pastePluginVoice(this,v,nv.getLinks(),an);
			int actualSlot = storeEntry(frame,pluginVoices,nv,bank,location);
			if (an != null) {
				// Plugin voice keys start at 1536.
				an.mapSlot(1536 + v.getIndex(),actualSlot);
			}
		}
	}

	public final void storePerformance(JFrame frame, Performance v, boolean immediate, int bank, int location) throws StoreException {

		ArchiveNode an = createArchiveNode(frame,v,immediate);
		if (!v.getName().equals("Init Perf")) {
			PerformanceEntry nv = new PerformanceEntry((Performance)v.clone());
			// Four helpers fill the performance's links in this order: voices, tones, master
			// events, then the performance paste. Each gets the same table and archive node.
			BankCopier.loadMultiVoices(this,v,nv.getLinks(),an);
			CopyHelper.copyPerformanceTones(this,v,nv.getLinks(),an);
			ClipboardCopier.copyMasterEvents(this,v,nv.getLinks(),an);
			ClipboardCopier2.pastePerformance(this,v,nv.getLinks(),an);
			int actualSlot = storeEntry(frame,performances,nv,bank,location);
			if (an != null) {
				// Performance keys start at 2560.
				an.mapSlot(2560 + v.getIndex(),actualSlot);
			}
		}
	}

	public final void storeMulti(JFrame frame, MotifMultiPatch v, boolean immediate, int bank, int location) throws StoreException {

		ArchiveNode an = createArchiveNode(frame,v,immediate);
		if (!v.getName().equals("Init Multi")) {
			MultiEntry nv = new MultiEntry((MotifMultiPatch)v.clone());
			BankCopier.loadMultiPatchVoices(this,v,nv.getLinks(),an);
			CopyHelper.copyMultiTones(this,v,nv.getLinks(),an);
			ClipboardCopier.copyMultiMasterEvents(this,v,nv.getLinks(),an);
			ClipboardCopier2.pasteMulti(this,v,nv.getLinks(),an);
			int actualSlot = storeEntry(frame,multis,nv,bank,location);
			if (an != null) {
				// Multi keys start at 3072.
				an.mapSlot(3072 + v.getIndex(),actualSlot);
			}
		}
	}

	public final void storeWave(JFrame frame, Wave v, boolean immediate, int bank, int location) throws StoreException {

		ArchiveNode an = createArchiveNode(frame,v,immediate);
		if (!v.getName().equals("Empty Wave")) {
			// Waves, like arpeggios below, get no helper calls, so their entries are stored with
			// whatever links the constructor sets up.
			WaveEntry nv = new WaveEntry((Wave)v.clone());
			int actualSlot = storeEntry(frame,waves,nv,bank,location);
			if (an != null) {
				// Wave keys start at 6144, and findSlots gives waves a range of 1024 instead of
				// 512.
				an.mapSlot(6144 + v.getIndex(),actualSlot);
			}
		}
	}

	public final void storeArpeggio(JFrame frame, MotifArpeggio v, boolean immediate, int bank, int location) throws StoreException {

		ArchiveNode an = createArchiveNode(frame,v,immediate);
		if (!v.getName().equals("Empty Arpeggio")) {
			ArpeggioEntry nv = new ArpeggioEntry((MotifArpeggio)v.clone());
			int actualSlot = storeEntry(frame,arpeggios,nv,bank,location);
			if (an != null) {
				// Arpeggio keys start at 3584.
				an.mapSlot(3584 + v.getIndex(),actualSlot);
			}
		}
	}

	public final void storePattern(JFrame frame, Pattern v, boolean immediate, int bank, int location) throws StoreException {

		ArchiveNode an = createArchiveNode(frame,v,immediate);
		if (!v.getName().equals("Empty Pattern")) {

			PatternEntry nv = new PatternEntry((Pattern)v.clone());

			BankCopier.loadBankVoices(this,v,nv.getLinks(),an);
			CopyHelper.copyBankMultiTones(this,v,nv.getLinks(),an);
			ClipboardCopier.copyMultiMasterEvents(this,v,nv.getLinks(),an);
			// The pattern is cast to EffectParams for two helpers, so a Pattern that is not an
			// EffectParams throws ClassCastException here.
			ClipboardCopier2.pasteEntryVoices(this,(EffectParams)v,nv.getLinks(),an);
			ClipboardCopier2.pastePattern(this,v,nv.getLinks(),an);
			CopyHelper.copyPluginWaves(this,(EffectParams)v,nv.getLinks(),an);

			int actualSlot = storeEntry(frame,patterns,nv,bank,location);
			if (an != null) {
				// Pattern keys start at 4096.
				an.mapSlot(4096 + v.getIndex(),actualSlot);
			}
		}
	}

	public final void storeSong(JFrame frame, app.song.SongEntry v, boolean immediate, int bank, int location) throws StoreException {

		ArchiveNode an = createArchiveNode(frame,v,immediate);
		if (!v.getName().equals("Empty Song")) {

			SongEntry nv = new SongEntry((app.song.SongEntry)v.clone());

			BankCopier.loadSongVoices(this,v,nv.getLinks(),an);
			CopyHelper.copyBankMultiTones(this,v,nv.getLinks(),an);
			ClipboardCopier.copyMultiMasterEvents(this,v,nv.getLinks(),an);
			// The song is cast to EffectParams for two helpers, so a song that is not one throws
			// ClassCastException here.
			ClipboardCopier2.pasteEntryVoices(this,(EffectParams)v,nv.getLinks(),an);
			ClipboardCopier2.pasteMaster(this,v,nv.getLinks(),an);
			CopyHelper.copyPluginWaves(this,(EffectParams)v,nv.getLinks(),an);

			int actualSlot = storeEntry(frame,songs,nv,bank,location);
			if (an != null) {
				// Song keys start at 4608.
				an.mapSlot(4608 + v.getIndex(),actualSlot);
			}
		}
	}

	public final void storeSongChain(JFrame frame, SongChain v, boolean immediate, int bank, int location) throws StoreException {

		// Song chains and masters have no placeholder-name check, so every one is stored.
		ArchiveNode an = createArchiveNode(frame,v,immediate);

		SongChainEntry nv = new SongChainEntry((SongChain)v.clone());

		SongPasteHelper.pasteSongs(this,v,nv.getLinks(),an);

		int actualSlot = storeEntry(frame,songChains,nv,bank,location);
		if (an != null) {
			// Song chain keys start at 5120.
			an.mapSlot(5120 + v.getIndex(),actualSlot);
		}
	}

	public final void storeMaster(JFrame frame, Master v, boolean immediate, int bank, int location) throws StoreException {

		ArchiveNode an = createArchiveNode(frame,v,immediate);

		MasterEntry nv = new MasterEntry((Master)v.clone());

		// Six helpers fill the master's links, in this order: voice, tone, master events, song
		// edits, song paste, then the master entry paste.
		BankCopier.loadMasterVoice(this,v,nv.getLinks(),an);
		CopyHelper.copyMasterTone(this,v,nv.getLinks(),an);
		ClipboardCopier.copyMasterEvents(this,v,nv.getLinks(),an);
		SongEdits.pasteEntry(this,v,nv.getLinks(),an);
		SongPasteHelper.pasteEntry(this,v,nv.getLinks(),an);
		ClipboardCopier2.pasteMasterEntry(this,v,nv.getLinks(),an);

		int actualSlot = storeEntry(frame,master,nv,bank,location);
		if (an != null) {
			// Master keys start at 5632, the last 512-key block before waves begin at 6144.
			an.mapSlot(5632 + v.getIndex(),actualSlot);
		}
	}
	
	//
	// Find archive nodes which match the point of view entry 
	// passed in.  A Vector of Nodes is returned.
	//
	
	public final Vector findSlots(DatabaseEntry e) {
	
		Vector m = new Vector();

		// If e matches none of the types below, base and range stay 0 and are passed to matches
		// unchanged.
		int matchBase = 0;
		int matchRange = 0;
		
		// Each base equals the offset the matching store method adds in mapSlot. Voices and waves
		// get 1024 keys and the rest 512, so the blocks meet without overlap: 0-1023, 1024-1535,
		// 1536-2047, and so on up to 5632-6143, then 6144-7167.
		if (e instanceof VoiceEntry) {
			matchBase = 0;
			matchRange = 1024;
		} else if (e instanceof DrumVoiceEntry) {
			matchBase = 1024;
			matchRange = 512;
		} else if (e instanceof PluginVoiceEntry) {
			matchBase = 1536;
			matchRange = 512;
		} else if (e instanceof MixingVoiceEntry) {
			matchBase = 2048;
			matchRange = 512;
		} else if (e instanceof PerformanceEntry) {
			matchBase = 2560;
			matchRange = 512;
		} else if (e instanceof MultiEntry) {
			matchBase = 3072;
			matchRange = 512;
		} else if (e instanceof ArpeggioEntry) {
			matchBase = 3584;
			matchRange = 512;
		} else if (e instanceof PatternEntry) {
			matchBase = 4096;
			matchRange = 512;
		} else if (e instanceof SongEntry) {
			matchBase = 4608;
			matchRange = 512;
		} else if (e instanceof SongChainEntry) {
			matchBase = 5120;
			matchRange = 512;
		} else if (e instanceof MasterEntry) {
			matchBase = 5632;
			matchRange = 512;
		} else if (e instanceof WaveEntry) {
			matchBase = 6144;
			matchRange = 1024;
		}
		
		// Tests every child of archives, casting each one to ArchiveNode. The result holds the
		// matching nodes in child order and is empty when none match.
		for (int u = 0; u < archives.getCount(); ++u) {
			ArchiveNode an = (ArchiveNode)archives.getChild(u);
			if (an.matches(e,matchBase,matchRange)) {
				m.add(an);
			}
		}

		return m;
	}
}
