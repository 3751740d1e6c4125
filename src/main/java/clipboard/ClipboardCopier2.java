/*
 * Moves synth items (voices, drum voices, mixing voices, patterns, songs, plugin voices,
 * performances, multis and masters) between a MotifSynth and a library database, along with the
 * arpeggios, mixing voices and patterns they reference. From synth to library, the paste helpers
 * walk an item's arpeggio block or multi parts. They register each referenced object as a library
 * entry and store its entry id in the item's ReferenceTable under a fixed key. From library to
 * synth, the copy methods read those keys back and keep objects the synth already holds, matched
 * by id. They paste the rest into a run of free slots and apply the resulting index map through a
 * list edit, which is redone at once and appended to the caller's CompoundEdit2. The pasteXAt and
 * pasteXRange methods transfer the dropped item first and then run the copier chain for the marked
 * slots, so pasting masters can paste patterns, and pasting patterns can paste arpeggios.
 */
package clipboard;

import app.edit.ChangeEnvelopeCommand;
import app.edit.SetPartListCommand;
import app.edit.SetParamsCommand;
import app.edit.ControllerEdit;
import app.edit.ValueRestoreEdit;
import app.edit.TimbreListCommand;
import app.edit.PartialListCommand;
import app.edit.ElementListCommand;
import app.edit.SongChainEdit;
import app.edit.TypeTwoParamRemap;
import common.EditUtil;
import common.tree.Node;
import common.undo.CompoundEdit2;
import common.undo.TreeEdit;
import app.frame.base.PatchEditor;
import d.arpeggio.MotifArpeggio;
import app.drum.DrumVoice;
import motif.master.Master;
import mixing.voice.MixingVoice;
import mixing.voice.MixingVoiceCollection;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import motif.parts.Arpeggio;
import motif.parts.ArpeggioSfAssignType;
import motif.parts.EffectParams;
import app.voice.BaseVoice;
import belroTia.MotifSynth;
import belroTia.selection.DatabaseArpeggioSelection;
import belroTia.selection.DatabaseMasterSelection;
import belroTia.selection.DatabaseMixingVoiceSelection;
import belroTia.selection.DatabaseMultiSelection;
import belroTia.selection.DatabasePatternSelection;
import belroTia.selection.MotifArpeggioSelection;
import belroTia.selection.MotifMixingVoiceSelection;
import belroTia.selection.MultiPartSelection;
import belroTia.paste.ClipboardOps;
import belroTia.paste.PasteHelper;

import java.util.Vector;
import app.edit.PluginVoiceEdit;
import common.core.Settings;
import common.model.archive.ArchiveNode;
import common.model.archive.ReferenceTable;
import common.data.entry.DatabaseEntry;

/**
 * Holds only static methods. Drop checks, item transfer, free-run search and array helpers come
 * from ClipboardOps. The copy methods of BankCopier, CopyHelper, ClipboardCopier, SongEdits and
 * SongPasteHelper are called in fixed chains next to this class's own copiers, and all of them add
 * to the same compound edit.
 */
public class ClipboardCopier2 extends ClipboardOps {

    /**
     * Resolves one arpeggio link of a library item. If the synth already holds an arpeggio with
     * the same id, it writes the final index straight into indexMap. Otherwise it queues the
     * arpeggio in selection and records its position there in remapped, which applyVoiceMap later
     * offsets by the paste location. slot -1 takes the preset from the arpeggio's main preset
     * number; any other value takes it from that child's assign type.
     */
    private static void remapVoice(MotifLibrary library, MotifSynth synth,
                                   MotifArpeggioSelection selection, Arpeggio arpeggio,
                                   int[] indexMap, int[] remapped, int bank, int slot) {
        // bank is an entry id taken from the ReferenceTable, not a synth index; an entry without
        // arpeggio data ends the method without touching either array.
        MotifArpeggio target = ((ArpeggioEntry) library.getArpeggios().find(bank)).getArpeggioData();
        if (target == null) {
            return;
        }
        if (slot == -1) {
            // The preset id is written into the library copy before the id lookup below, so the
            // lookup and the selection both use the updated value; the mask keeps only the low 13
            // bits.
            target.setPresetId(arpeggio.getPresetNumber() & 0x1FFF);
        } else {
            target.setPresetId(((ArpeggioSfAssignType) arpeggio.get(slot)).getAssignType() & 0x1FFF);
        }
        // An arpeggio already on the synth is reused instead of pasted again. For example, a
        // target at index 12 that matches synth arpeggio 40 gives indexMap[12] = 40 and adds
        // nothing to selection.
        MotifArpeggio newer = (MotifArpeggio) synth.getArpeggios().findById(target.getId());
        if (newer != null) {
            indexMap[target.getIndex()] = newer.getIndex();
            return;
        }
        // Several items can link to the same arpeggio, so it is added only once. Every such item
        // then gets the same selection position through indexOf.
        if (selection.findByName(target.getId()) == null) {
            selection.add(target);
        }
        remapped[target.getIndex()] = selection.indexOf(target.getId());
    }

    /**
     * Finds the arpeggio block of one library entry and resolves each of its stored links through
     * remapVoice. The link keys mirror the ones pasteVoice writes: 96 for the main preset
     * (pasteVoice slot 0) and 97 + i for child i (pasteVoice slot i + 1).
     */
    private static void remapVoices(MotifLibrary library, MotifSynth synth,
                                    MotifArpeggioSelection selection, DatabaseEntry master,
                                    int[] indexMap, int[] remapped) {
        ReferenceTable handle = master.getLinks();
        Arpeggio arp = null;
        // Each entry type keeps its arpeggio block under a different accessor. An entry of any
        // other type leaves arp null, and the method then does nothing.
        if (master instanceof VoiceEntry) {
            BaseVoice voice = ((VoiceEntry) master).getVoice();
            arp = voice.getArpeggio();
        } else if (master instanceof DrumVoiceEntry) {
            DrumVoice drum = ((DrumVoiceEntry) master).getDrumVoiceData();
            arp = drum.getCommon();
        } else if (master instanceof PluginVoiceEntry) {
            MotifVoicePlugin plugin = ((PluginVoiceEntry) master).getPluginVoiceData();
            arp = plugin.getReverb();
        } else if (master instanceof MixingVoiceEntry) {
            MixingVoice v = ((MixingVoiceEntry) master).getMixingVoiceData();
            arp = v.getArpeggio();
        } else if (master instanceof PerformanceEntry) {
            Performance perf = ((PerformanceEntry) master).getPerformance();
            arp = perf.getMaster();
        } else if (master instanceof MultiEntry) {
            MotifMultiPatch multi = ((MultiEntry) master).getMultiData();
            arp = multi.getArpeggio();
        } else if (master instanceof SongEntry) {
            app.song.SongEntry song = ((SongEntry) master).getSongData();
            arp = song.getBase().getArpeggio();
        } else if (master instanceof PatternEntry) {
            Pattern pattern = ((PatternEntry) master).getPatternData();
            arp = pattern.getBase().getArpeggio();
        }
        if (arp != null) {
            int i;
            // getReference returns -1 when no link is stored under the key, so presets that
            // pasteVoice skipped are skipped here too.
            if ((i = handle.getReference(96)) != -1) {
                remapVoice(library, synth, selection, arp, indexMap, remapped, i, -1);
            }
            // The child index i is passed as the slot, so remapVoice reads the preset from child
            // i. Key 97 + i lines up with pasteVoice's slot i + 1, because 96 + (i + 1) = 97 + i.
            for (i = 0; i < arp.getChildCount(); ++i) {
                int j;
                if ((j = handle.getReference(97 + i)) != -1) {
                    remapVoice(library, synth, selection, arp, indexMap, remapped, j, i);
                }
            }
        }
    }

    /**
     * Entry point used when a voice is added to the library. It does nothing unless the synth has
     * arpeggios and linked copy is on in Settings. Otherwise it registers every arpeggio the
     * voice's arpeggio block points at and stores their entry ids in handle. The seven methods
     * that follow repeat the same guard for other item types.
     */
    public static void pasteBaseVoice(MotifLibrary library, BaseVoice pending, ReferenceTable handle, ArchiveNode menu) {
        MotifSynth synth = (MotifSynth) pending.getModel();
        if (!synth.hasArpeggios() || !Settings.enableLinkedCopy) {
            return;
        }
        pasteVoices(synth, library, pending.getArpeggio(), handle, menu);
    }

    /**
     * Same guard and walk as pasteBaseVoice, using the arpeggio block under the song's base.
     */
    public static void pasteMaster(MotifLibrary library, app.song.SongEntry bank, ReferenceTable handle, ArchiveNode menu) {
        MotifSynth synth = (MotifSynth) bank.getModel();
        if (!synth.hasArpeggios() || !Settings.enableLinkedCopy) {
            return;
        }
        pasteVoices(synth, library, bank.getBase().getArpeggio(), handle, menu);
    }

    /**
     * Same as pasteMaster, but for a pattern. pasteMasterEntry calls it while it builds a new
     * pattern entry.
     */
    public static void pastePattern(MotifLibrary library, Pattern bank, ReferenceTable handle, ArchiveNode menu) {
        MotifSynth synth = (MotifSynth) bank.getModel();
        if (!synth.hasArpeggios() || !Settings.enableLinkedCopy) {
            return;
        }
        pasteVoices(synth, library, bank.getBase().getArpeggio(), handle, menu);
    }

    /**
     * A drum voice keeps its arpeggio block under getCommon, which remapVoices also reads for drum
     * entries.
     */
    public static void pasteDrumVoice(MotifLibrary library, DrumVoice bank, ReferenceTable handle, ArchiveNode menu) {
        MotifSynth synth = (MotifSynth) bank.getModel();
        if (!synth.hasArpeggios() || !Settings.enableLinkedCopy) {
            return;
        }
        pasteVoices(synth, library, bank.getCommon(), handle, menu);
    }

    /**
     * A plugin voice's arpeggio block is the one returned by getReverb; remapVoices reads the same
     * accessor, so the stored keys line up when the item is copied back.
     */
    public static void pastePluginVoice(MotifLibrary library, MotifVoicePlugin bank, ReferenceTable handle, ArchiveNode menu) {
        MotifSynth synth = (MotifSynth) bank.getModel();
        if (!synth.hasArpeggios() || !Settings.enableLinkedCopy) {
            return;
        }
        pasteVoices(synth, library, bank.getReverb(), handle, menu);
    }

    /**
     * pasteEntryVoices also calls this for each new mixing-voice entry, so that its arpeggio links
     * are filled in before the entry is added.
     */
    public static void pasteMixing(MotifLibrary library, MixingVoice bank, ReferenceTable handle, ArchiveNode menu) {
        MotifSynth synth = (MotifSynth) bank.getModel();
        if (!synth.hasArpeggios() || !Settings.enableLinkedCopy) {
            return;
        }
        pasteVoices(synth, library, bank.getArpeggio(), handle, menu);
    }

    /**
     * A performance's arpeggio block is the one under getMaster, matching the accessor remapVoices
     * uses for performance entries.
     */
    public static void pastePerformance(MotifLibrary library, Performance bank, ReferenceTable handle, ArchiveNode menu) {
        MotifSynth synth = (MotifSynth) bank.getModel();
        if (!synth.hasArpeggios() || !Settings.enableLinkedCopy) {
            return;
        }
        pasteVoices(synth, library, bank.getMaster(), handle, menu);
    }

    /**
     * Same as the other paste entry points, using the multi's own arpeggio block.
     */
    public static void pasteMulti(MotifLibrary library, MotifMultiPatch bank, ReferenceTable handle, ArchiveNode menu) {
        MotifSynth synth = (MotifSynth) bank.getModel();
        if (!synth.hasArpeggios() || !Settings.enableLinkedCopy) {
            return;
        }
        pasteVoices(synth, library, bank.getArpeggio(), handle, menu);
    }

    /**
     * Visits the main preset as slot 0 and child i as slot i + 1. For a block with three children,
     * the slots are 0, 1, 2 and 3, stored under keys 96 to 99.
     */
    private static void pasteVoices(MotifSynth synth, MotifLibrary library,
                                    Arpeggio arpeggio, ReferenceTable handle,
                                    ArchiveNode menu) {
        pasteVoice(synth, library, arpeggio.getPresetNumber(),
                handle, 0, menu);
        for (int i = 0; i < arpeggio.getChildCount(); ++i) {
            ArpeggioSfAssignType sfi = (ArpeggioSfAssignType) arpeggio.get(i);
            pasteVoice(synth, library, sfi.getAssignType(),
                    handle, i + 1, menu);
        }
    }

    /**
     * Turns one preset value into a library entry and a link. The preset value 0x3FFF is skipped
     * outright, and any value without bit 0x2000 records nothing.
     */
    private static void pasteVoice(MotifSynth synth, MotifLibrary library,
                                   int preset, ReferenceTable handle,
                                   int slot, ArchiveNode menu) {
        if (preset == 0x3FFF) {
            return;
        }
        // only presets with bit 0x2000 set point at an arpeggio of the synth; the link key is 96 + slot
        if ((preset & 0x2000) != 0) {
            // The synth arpeggio index comes from the low 8 bits. For example, preset 0x2005
            // selects arpeggio 5 and, in slot 0, stores its entry id under key 96.
            MotifArpeggio src = synth.getArpeggio(preset & 0xFF);
            ArpeggioEntry entry;
            // A new entry is marked modified before it is added. An existing entry that is not
            // loaded is reset, marked modified, updated and announced with nodeChanged, so that
            // listeners see it. A loaded entry is reused as is.
            if ((entry = (ArpeggioEntry) library.getArpeggios().find(src)) == null) {
                (entry = new ArpeggioEntry(src)).setModified(true);
                library.addEntry(library.getArpeggios(), entry);
            } else if (!entry.isLoaded()) {
                entry.reset();
                entry.setModified(true);
                library.update(entry);
                library.nodeChanged(entry);
            }
            // The key is stored even when the entry already existed, so items that share an
            // arpeggio all point at the same entry id.
            handle.put(slot + 96, entry.getId());
            if (menu != null) {
                // menu is optional. When it is present, it maps 3584 plus the synth arpeggio index
                // to the entry id; arpeggio 5 gives slot 3589.
                menu.mapSlot(3584 + src.getIndex(), entry.getId());
            }
        }
    }

    /**
     * Drop check for a clipboard of library arpeggios onto a synth arpeggio. It requires index 1,
     * an unlocked synth and a MotifArpeggio target.
     */
    public static boolean canPasteVoice(MotifSynth synth, Object o, int index) {
        if (index != 1) {
            return false;
        }
        if (EditUtil.isLocked(synth)) {
            return false;
        }
        if (o instanceof MotifArpeggio) {
            // The clipboard contents are cast without a type check, so contents of any other type
            // throw a ClassCastException here.
            DatabaseArpeggioSelection selection = (DatabaseArpeggioSelection) EditUtil.getContents();
            // The fit test is left to ClipboardOps.canDropAt, which gets the target node and the
            // size of the synth's arpeggio list.
            return ClipboardOps.canDropAt(synth, selection, (Node) o, synth.getArpeggios().getChildCount(), index);
        }
        return false;
    }

    /**
     * Check for a single arpeggio entry. It tests only index 1, the lock and the target type;
     * there is no room check, because a single item always occupies the target slot itself.
     */
    public static boolean canCopyVoice(MotifSynth synth, Object o, int index) {
        if (index != 1) {
            return false;
        }
        if (EditUtil.isLocked(synth)) {
            return false;
        }
        if (o instanceof MotifArpeggio) {
            return true;
        }
        return false;
    }

    /**
     * Both arpeggio paste entry points only transfer the item and run no copier chain, because
     * arpeggios have no further links that need resolving here.
     */
    public static void pasteVoiceAt(int action, ArpeggioEntry status, MotifArpeggio buf, CompoundEdit2 edit) {
        ClipboardOps.transferItem(action, status, buf, edit);
    }

    public static void pasteVoiceSet(int action, DatabaseArpeggioSelection status, MotifArpeggio buf, CompoundEdit2 edit) {
        ClipboardOps.transferItem(action, status, buf, edit);
    }

    /**
     * Pastes the queued arpeggios into the synth and turns their selection positions into synth
     * indices. It returns false, without changing anything, when findNextRun finds no run of len
     * slots named "Empty Arpeggio" starting its search at 0.
     */
    private static boolean applyVoiceMap(CompoundEdit2 edit,
                                         MotifSynth synth,
                                         MotifArpeggioSelection selection,
                                         int[] indexMap, int[] remapped) {
        int len = selection.getChildCount();
        MotifArpeggio ref;
        if ((ref = (MotifArpeggio) ClipboardOps.findNextRun(synth.getArpeggios(), len, 0, "Empty Arpeggio")) != null) {
            // Action 1 is the same value the range paste methods pass elsewhere; the queued
            // arpeggios go into the run that starts at ref.
            PasteHelper.copyArpeggioItems(1, selection, ref, edit);
            // Only entries that remapVoice queued (not -1) are shifted; entries set directly in
            // indexMap for arpeggios the synth already had are left alone. For example, if the run
            // starts at 30 and remapped[7] = 2, then indexMap[7] becomes 32.
            for (int i = 0; i < remapped.length; ++i) {
                if (remapped[i] != -1) {
                    indexMap[i] = remapped[i] + ref.getIndex();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the arpeggio links of voice entries into the synth voices marked in clist. masters is
     * either a single VoiceEntry or a node whose children are all VoiceEntry objects, since each
     * child is cast. It returns false when basic copy is off, or when arpeggios are needed and no
     * free run exists; in both cases no edit is added.
     */
    public static boolean copyVoices(CompoundEdit2 edit, MotifLibrary library, MotifSynth synth, Node masters, boolean[] clist) {
        if (!Settings.enableBasicCopy) {
            return false;
        }
        MotifArpeggioSelection selection = new MotifArpeggioSelection();
        // Both maps are sized for 256 arpeggio slots and start unmapped; applyVoiceMap treats -1
        // as unmapped.
        int[] indexMap = ClipboardOps.newUnmappedArray(256);
        int[] remapped = ClipboardOps.newUnmappedArray(256);
        if (masters instanceof VoiceEntry) {
            remapVoices(library, synth, selection, (VoiceEntry) masters, indexMap, remapped);
        } else {
            for (int i = 0; i < masters.getChildCount(); ++i) {
                remapVoices(library, synth, selection, (VoiceEntry) masters.get(i), indexMap, remapped);
            }
        }
        // The free-run paste is needed only if at least one arpeggio is missing from the synth.
        // When every link was matched by id, indexMap is already complete.
        if (selection.getChildCount() != 0 && !applyVoiceMap(edit, synth, selection, indexMap, remapped)) {
            return false;
        }
        // The list edit is redone at once, so the remap takes effect now; it is then added to the
        // compound edit so that undoing that edit reverses it together with the rest of the paste.
        TreeEdit copier = new ElementListCommand(synth.getVoices(), indexMap, "copy Voices", clist);
        copier.redo();
        edit.addEdit(copier);
        return true;
    }

    /**
     * Same flow as copyVoices for drum voice entries, gated by the same enableBasicCopy flag; the
     * remap is applied to the synth's drum voices.
     */
    public static boolean copyDrumVoices(CompoundEdit2 edit, MotifLibrary library, MotifSynth synth, Node masters, boolean[] clist) {
        if (!Settings.enableBasicCopy) {
            return false;
        }
        MotifArpeggioSelection selection = new MotifArpeggioSelection();
        int[] indexMap = ClipboardOps.newUnmappedArray(256);
        int[] remapped = ClipboardOps.newUnmappedArray(256);
        if (masters instanceof DrumVoiceEntry) {
            remapVoices(library, synth, selection, (DrumVoiceEntry) masters, indexMap, remapped);
        } else {
            for (int i = 0; i < masters.getChildCount(); ++i) {
                remapVoices(library, synth, selection, (DrumVoiceEntry) masters.get(i), indexMap, remapped);
            }
        }
        if (selection.getChildCount() != 0 && !applyVoiceMap(edit, synth, selection, indexMap, remapped)) {
            return false;
        }
        TreeEdit copier = new ChangeEnvelopeCommand(synth.getDrumVoices(), indexMap, "copy Drum Voice", clist);
        copier.redo();
        edit.addEdit(copier);
        return true;
    }

    /**
     * Same flow for mixing-voice entries, but gated by enableMixingCopy. pasteMixingVoiceAt and
     * pasteMixingRange call it after copying waves.
     */
    public static boolean copyMixingVoices(CompoundEdit2 edit, MotifLibrary library, MotifSynth synth, Node masters, boolean[] clist) {
        if (!Settings.enableMixingCopy) {
            return false;
        }
        MotifArpeggioSelection selection = new MotifArpeggioSelection();
        int[] indexMap = ClipboardOps.newUnmappedArray(256);
        int[] remapped = ClipboardOps.newUnmappedArray(256);
        if (masters instanceof MixingVoiceEntry) {
            remapVoices(library, synth, selection, (MixingVoiceEntry) masters, indexMap, remapped);
        } else {
            for (int i = 0; i < masters.getChildCount(); ++i) {
                remapVoices(library, synth, selection, (MixingVoiceEntry) masters.get(i), indexMap, remapped);
            }
        }
        if (selection.getChildCount() != 0 && !applyVoiceMap(edit, synth, selection, indexMap, remapped)) {
            return false;
        }
        TreeEdit copier = new SetPartListCommand(synth.getMixingVoiceSet(), indexMap, "copy Mixing Voice", clist);
        copier.redo();
        edit.addEdit(copier);
        return true;
    }

    /**
     * Same flow for pattern entries. pasteSongPattern and pastePatternRange call it last in their
     * chains, so pasting patterns from a master paste also brings their arpeggios.
     */
    public static boolean copyPatterns(CompoundEdit2 edit, MotifLibrary library, MotifSynth synth, Node masters, boolean[] clist) {
        if (!Settings.enableBasicCopy) {
            return false;
        }
        MotifArpeggioSelection selection = new MotifArpeggioSelection();
        int[] indexMap = ClipboardOps.newUnmappedArray(256);
        int[] remapped = ClipboardOps.newUnmappedArray(256);
        if (masters instanceof PatternEntry) {
            remapVoices(library, synth, selection, (PatternEntry) masters, indexMap, remapped);
        } else {
            for (int i = 0; i < masters.getChildCount(); ++i) {
                remapVoices(library, synth, selection, (PatternEntry) masters.get(i), indexMap, remapped);
            }
        }
        if (selection.getChildCount() != 0 && !applyVoiceMap(edit, synth, selection, indexMap, remapped)) {
            return false;
        }
        TreeEdit copier = new TimbreListCommand(synth.getPatterns(), indexMap, "copy Pattern", clist);
        copier.redo();
        edit.addEdit(copier);
        return true;
    }

    /**
     * Same flow for song entries, applying the remap to the synth's songs through SongChainEdit.
     */
    public static boolean copySongs(CompoundEdit2 edit, MotifLibrary library, MotifSynth synth, Node masters, boolean[] clist) {
        if (!Settings.enableBasicCopy) {
            return false;
        }
        MotifArpeggioSelection selection = new MotifArpeggioSelection();
        int[] indexMap = ClipboardOps.newUnmappedArray(256);
        int[] remapped = ClipboardOps.newUnmappedArray(256);
        if (masters instanceof SongEntry) {
            remapVoices(library, synth, selection, (SongEntry) masters, indexMap, remapped);
        } else {
            for (int i = 0; i < masters.getChildCount(); ++i) {
                remapVoices(library, synth, selection, (SongEntry) masters.get(i), indexMap, remapped);
            }
        }
        if (selection.getChildCount() != 0 && !applyVoiceMap(edit, synth, selection, indexMap, remapped)) {
            return false;
        }
        TreeEdit copier = new SongChainEdit(synth.getSongs(), indexMap, "copy Song", clist);
        copier.redo();
        edit.addEdit(copier);
        return true;
    }

    /**
     * Same flow for plugin-voice entries, which remapVoices reads through getReverb.
     */
    public static boolean copyPluginVoices(CompoundEdit2 edit, MotifLibrary library, MotifSynth synth, Node masters, boolean[] clist) {
        if (!Settings.enableBasicCopy) {
            return false;
        }
        MotifArpeggioSelection selection = new MotifArpeggioSelection();
        int[] indexMap = ClipboardOps.newUnmappedArray(256);
        int[] remapped = ClipboardOps.newUnmappedArray(256);
        if (masters instanceof PluginVoiceEntry) {
            remapVoices(library, synth, selection, (PluginVoiceEntry) masters, indexMap, remapped);
        } else {
            for (int i = 0; i < masters.getChildCount(); ++i) {
                remapVoices(library, synth, selection, (PluginVoiceEntry) masters.get(i), indexMap, remapped);
            }
        }
        if (selection.getChildCount() != 0 && !applyVoiceMap(edit, synth, selection, indexMap, remapped)) {
            return false;
        }
        TreeEdit copier = new PluginVoiceEdit(synth.getPluginVoices(), indexMap, "copy Plugin Voice", clist);
        copier.redo();
        edit.addEdit(copier);
        return true;
    }

    /**
     * Same flow for performance entries, gated by enablePerformanceCopy.
     */
    public static boolean copyPerformances(CompoundEdit2 edit, MotifLibrary library, MotifSynth synth, Node masters, boolean[] clist) {
        if (!Settings.enablePerformanceCopy) {
            return false;
        }
        MotifArpeggioSelection selection = new MotifArpeggioSelection();
        int[] indexMap = ClipboardOps.newUnmappedArray(256);
        int[] remapped = ClipboardOps.newUnmappedArray(256);
        if (masters instanceof PerformanceEntry) {
            remapVoices(library, synth, selection, (PerformanceEntry) masters, indexMap, remapped);
        } else {
            for (int i = 0; i < masters.getChildCount(); ++i) {
                remapVoices(library, synth, selection, (PerformanceEntry) masters.get(i), indexMap, remapped);
            }
        }
        if (selection.getChildCount() != 0 && !applyVoiceMap(edit, synth, selection, indexMap, remapped)) {
            return false;
        }
        TreeEdit copier = new PartialListCommand(synth.getPerformances(), indexMap, "copy Performance", clist);
        copier.redo();
        edit.addEdit(copier);
        return true;
    }

    /**
     * Same flow for multi entries, gated by enableMultiCopy. pasteMultiAt and pasteMultiRange call
     * it last.
     */
    public static boolean copyMultis(CompoundEdit2 edit, MotifLibrary library, MotifSynth synth, Node masters, boolean[] clist) {
        if (!Settings.enableMultiCopy) {
            return false;
        }
        MotifArpeggioSelection selection = new MotifArpeggioSelection();
        int[] indexMap = ClipboardOps.newUnmappedArray(256);
        int[] remapped = ClipboardOps.newUnmappedArray(256);
        if (masters instanceof MultiEntry) {
            remapVoices(library, synth, selection, (MultiEntry) masters, indexMap, remapped);
        } else {
            for (int i = 0; i < masters.getChildCount(); ++i) {
                remapVoices(library, synth, selection, (MultiEntry) masters.get(i), indexMap, remapped);
            }
        }
        if (selection.getChildCount() != 0 && !applyVoiceMap(edit, synth, selection, indexMap, remapped)) {
            return false;
        }
        TreeEdit copier = new SetParamsCommand(synth.getMultis(), indexMap, "copy Multi", clist);
        copier.redo();
        edit.addEdit(copier);
        return true;
    }

    /**
     * Range check for a master selection. The paste must end inside the master list. For example,
     * with 128 masters, dropping 3 at index 126 gives 129 and is refused, while 2 gives 128 and is
     * allowed.
     */
    public static boolean canPasteMasterRange(MotifSynth synth, Object o, int index) {
        if (index != 1) {
            return false;
        }
        if (EditUtil.isLocked(synth)) {
            return false;
        }
        if (o instanceof Master) {
            DatabaseMasterSelection selection = (DatabaseMasterSelection) EditUtil.getContents();
            if (((Master) o).getIndex() + selection.getChildCount() > synth.getMasters().getChildCount()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Single master entries need only index 1, an unlocked synth and a Master target.
     */
    public static boolean canCopyMasterRange(MotifSynth synth, Object o, int index) {
        if (index != 1) {
            return false;
        }
        if (EditUtil.isLocked(synth)) {
            return false;
        }
        if (o instanceof Master) {
            return true;
        }
        return false;
    }

    /**
     * Transfers one master entry, then resolves its links for that one slot. The link copiers run
     * only when the synth is unlocked and hasVoices is true.
     */
    public static void pasteMasterAt(int action, MasterEntry status, Master buf, CompoundEdit2 edit) {
        MotifLibrary library = (MotifLibrary) status.getModel();
        ClipboardOps.transferItem(action, status, buf, edit);
        if (!EditUtil.isLocked(buf.getModel()) && ((MotifSynth) buf.getModel()).hasVoices()) {
            boolean[] clist;
            (clist = ClipboardOps.newBooleanArray(buf.getCollection().getChildCount(), false))[buf.getIndex()] = true;
            // All six copiers add to the same compound edit in this fixed order. copySongPatterns
            // may paste patterns before the masters' pattern indices are remapped.
            BankCopier.copyMasters(edit, library, (MotifSynth) buf.getModel(), status, clist);
            CopyHelper.copyMasters(edit, library, (MotifSynth) buf.getModel(), status, clist);
            ClipboardCopier.copyMasters(edit, library, (MotifSynth) buf.getModel(), status, clist);
            SongEdits.pasteCollection(edit, library, (MotifSynth) buf.getModel(), status, clist);
            copySongPatterns(edit, library, (MotifSynth) buf.getModel(), status, clist);
            SongPasteHelper.copyMasters(edit, library, (MotifSynth) buf.getModel(), status, clist);
        }
    }

    /**
     * Range version of pasteMasterAt. It marks every pasted slot and passes the whole selection to
     * the same copier chain.
     */
    public static void pasteMasterRange(int action, DatabaseMasterSelection status, Master buf, CompoundEdit2 edit) {
        MotifLibrary library = (MotifLibrary) status.getModel();
        MotifSynth synth = (MotifSynth) buf.getModel();
        ClipboardOps.transferItem(action, status, buf, edit);
        if (!EditUtil.isLocked(buf.getModel()) && ((MotifSynth) buf.getModel()).hasVoices()) {
            boolean[] clist = ClipboardOps.newBooleanArray(buf.getCollection().getChildCount(), false);
            // Marks slots buf.getIndex() through buf.getIndex() + count - 1. canPasteMasterRange's
            // bound check keeps these inside clist; a range running past the end would throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < status.getChildCount(); ++i) {
                clist[buf.getIndex() + i] = true;
            }
            BankCopier.copyMasters(edit, library, synth, status, clist);
            CopyHelper.copyMasters(edit, library, synth, status, clist);
            ClipboardCopier.copyMasters(edit, library, synth, status, clist);
            SongEdits.pasteCollection(edit, library, synth, status, clist);
            copySongPatterns(edit, library, synth, status, clist);
            SongPasteHelper.copyMasters(edit, library, synth, status, clist);
        }
    }

    /**
     * Registers the mixing voices used by a multi or song in the library and links them into
     * handle. It only considers parts whose bank code is 63 and whose program code is 60.
     */
    public static void pasteEntryVoices(MotifLibrary library,
                                        EffectParams pending,
                                        ReferenceTable handle,
                                        ArchiveNode menu) {
        MotifMultiPatch multi = (pending).getBase();
        MotifSynth synth = (MotifSynth) multi.getModel();
        // The mode passed to findMixingVoice is 0 for a song and 1 for anything else.
        int mode = (pending instanceof app.song.SongEntry) ? 0 : 1;
        // The guard needs both mixing-voice support and linked copy. mode is computed first, but
        // it has no effect when the method returns here.
        if (!synth.hasMixingVoices() || !Settings.enableLinkedCopy) {
            return;
        }
        for (int i = 0; i < multi.getPartGroup().getChildCount(); ++i) {
            MultiPart part = multi.getPartGroup().getPart(i);
            if (part.getBankCode() == 63 &&
                    part.getProgramCode() == 60) {
                MixingVoice v;
                // Looks up the mixing voice by mode, the owning item's index and the part's index.
                // Parts without a match store nothing.
                if ((v = synth.findMixingVoice(mode,
                        pending.getIndex(), part.getIndex())) != null) {
                    MixingVoiceEntry entry;
                    if ((entry = (MixingVoiceEntry) library.getMixingVoices().find(v)) == null) {
                        (entry = new MixingVoiceEntry(v)).setModified(true);
                        CopyHelper.copyVoiceWaves(library,
                                v, entry.getLinks(), menu);
                        pasteMixing(library, v, entry.getLinks(), menu);
                        library.addEntry(library.getMixingVoices(), entry);
                    } else if (!entry.isLoaded()) {
                        entry.reset();
                        entry.setModified(true);
                        library.update(entry);
                        library.nodeChanged(entry);
                    }
                    // Part i is stored under key 48 + i; for example, part 3 uses key 51.
                    handle.put(i + 48, entry.getId());
                    if (menu != null) {
                        // When menu is present, it maps 2048 plus the mixing voice's synth index
                        // to the entry id.
                        menu.mapSlot(2048 + v.getIndex(), entry.getId());
                    }
                }
            }
        }
    }

    /**
     * Range check for mixing voices, using the same rule as canPasteMasterRange, applied to the
     * mixing-voice list.
     */
    public static boolean canPasteMixingRange(MotifSynth synth, Object o, int index) {
        if (index != 1) {
            return false;
        }
        if (EditUtil.isLocked(synth)) {
            return false;
        }
        if (o instanceof MixingVoice) {
            DatabaseMixingVoiceSelection selection = (DatabaseMixingVoiceSelection) EditUtil.getContents();
            if (((MixingVoice) o).getIndex() + selection.getChildCount() > synth.getMixingVoices().getChildCount()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Single mixing-voice entries pass with index 1, an unlocked synth and a MixingVoice target.
     */
    public static boolean canCopyMixingRange(MotifSynth synth, Object o, int index) {
        if (index != 1) {
            return false;
        }
        if (EditUtil.isLocked(synth)) {
            return false;
        }
        if (o instanceof MixingVoice) {
            return true;
        }
        return false;
    }

    /**
     * Transfers one mixing-voice entry, then copies its waves and arpeggio links into that single
     * slot.
     */
    public static void pasteMixingVoiceAt(int action, MixingVoiceEntry status, MixingVoice buf, CompoundEdit2 edit) {
        MotifLibrary library = (MotifLibrary) status.getModel();
        Node tree = buf.getCollection();
        ClipboardOps.transferItem(action, status, buf, edit);
        // The lock is read from the collection captured before the transfer, not from buf's own
        // model.
        if (!EditUtil.isLocked(tree.getModel())) {
            boolean[] clist;
            (clist = ClipboardOps.newBooleanArray(buf.getCollection().getChildCount(), false))[buf.getIndex()] = true;
            CopyHelper.copyWaveSet(edit, library, (MotifSynth) buf.getModel(), status, clist);
            copyMixingVoices(edit, library, (MotifSynth) buf.getModel(), status, clist);
        }
    }

    /**
     * Range version of pasteMixingVoiceAt. The wave and arpeggio copiers run for every marked slot
     * right after the transfer. copyMultiEntry calls it with action 1.
     */
    public static void pasteMixingRange(int action, DatabaseMixingVoiceSelection status, MixingVoice buf, CompoundEdit2 edit) {
        MotifLibrary library = (MotifLibrary) status.getModel();
        ClipboardOps.transferItem(action, status, buf, edit);
        boolean[] clist = ClipboardOps.newBooleanArray(buf.getCollection().getChildCount(), false);
        for (int i = 0; i < status.getChildCount(); ++i) {
            clist[buf.getIndex() + i] = true;
        }
        CopyHelper.copyWaveSet(edit, library, (MotifSynth) buf.getModel(), status, clist);
        copyMixingVoices(edit, library, (MotifSynth) buf.getModel(), status, clist);
    }

    /**
     * Pastes one library mixing voice into the first free mixing slot and binds a multi part to it
     * through a ValueRestoreEdit. It returns false when multi-part copy is off or no slot named
     * "Empty Mixing Voice" is free.
     */
    public static boolean copyMultiEntry(CompoundEdit2 edit, MotifLibrary library, MixingVoiceEntry status, MultiPart part) {
        if (!Settings.enableMultiPartCopy) {
            return false;
        }
        MotifSynth synth = (MotifSynth) part.getModel();
        MultiPartSelection multiSelection = new MultiPartSelection((MultiPartCollection) part.getCollection());
        multiSelection.add(part);
        DatabaseMixingVoiceSelection mixingSelection = new DatabaseMixingVoiceSelection(library.getMixingVoices());
        mixingSelection.add(status);
        MixingVoice v;
        MotifMixingVoiceSelection mixingPaste = null;
        // The run length is the selection size, which is 1 here because the selection holds only
        // status.
        if ((v = (MixingVoice) ClipboardOps.findNextRun(synth.getMixingVoiceSet(), mixingSelection.getChildCount(), 0, "Empty Mixing Voice")) != null) {
            pasteMixingRange(1, mixingSelection, v, edit);
            // Reads the node at that index again after the paste, so the walk starts from what the
            // collection holds now.
            v = (MixingVoice) v.getCollection().get(v.getIndex());
            mixingPaste = new MotifMixingVoiceSelection((MixingVoiceCollection) v.getCollection());
            // Collects one pasted voice per selected entry by walking getNext from the first
            // pasted slot.
            for (int i = 0; i < mixingSelection.getChildCount(); ++i) {
                mixingPaste.add(v);
                v = (MixingVoice) v.getNext();
            }
        }
        if (mixingPaste == null) {
            return false;
        }
        // Redone at once and added to the compound edit, in the same way as the list edits in the
        // copy methods.
        TreeEdit undo = new ValueRestoreEdit(multiSelection, mixingPaste, "copy Multis");
        undo.redo();
        edit.addEdit(undo);
        return true;
    }

    /**
     * Range check for multi selections, using the same bound rule applied to the multi list.
     */
    public static boolean canPasteMultiRange(MotifSynth synth, Object o, int index) {
        if (index != 1) {
            return false;
        }
        if (EditUtil.isLocked(synth)) {
            return false;
        }
        if (o instanceof MotifMultiPatch) {
            DatabaseMultiSelection selection = (DatabaseMultiSelection) EditUtil.getContents();
            if (((MotifMultiPatch) o).getIndex() + selection.getChildCount() > synth.getMultis().getChildCount()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Single multi entries pass with index 1, an unlocked synth and a MotifMultiPatch target.
     */
    public static boolean canCopyMultiRange(MotifSynth synth, Object o, int index) {
        if (index != 1) {
            return false;
        }
        if (EditUtil.isLocked(synth)) {
            return false;
        }
        if (o instanceof MotifMultiPatch) {
            return true;
        }
        return false;
    }

    /**
     * Transfers one multi entry, then runs four copiers for that slot: three sibling classes, then
     * this class's copyMultis for arpeggio links.
     */
    public static void pasteMultiAt(int action, MultiEntry status, MotifMultiPatch buf, CompoundEdit2 edit) {
        MotifLibrary library = (MotifLibrary) status.getModel();
        ClipboardOps.transferItem(action, status, buf, edit);
        if (!EditUtil.isLocked(buf.getModel()) && ((MotifSynth) buf.getModel()).hasVoices()) {
            boolean[] clist;
            (clist = ClipboardOps.newBooleanArray(buf.getCollection().getChildCount(), false))[buf.getIndex()] = true;
            BankCopier.copyMultis(edit, library, (MotifSynth) buf.getModel(), status, clist);
            CopyHelper.copyMultis(edit, library, (MotifSynth) buf.getModel(), status, clist);
            ClipboardCopier.copyMultis(edit, library, (MotifSynth) buf.getModel(), status, clist);
            copyMultis(edit, library, (MotifSynth) buf.getModel(), status, clist);
        }
    }

    /**
     * Range version of pasteMultiAt. It marks each pasted slot and runs the same four copiers for
     * the whole selection.
     */
    public static void pasteMultiRange(int action, DatabaseMultiSelection status, MotifMultiPatch buf, CompoundEdit2 edit) {
        MotifLibrary library = (MotifLibrary) status.getModel();
        MotifSynth synth = (MotifSynth) buf.getModel();
        ClipboardOps.transferItem(action, status, buf, edit);
        if (!EditUtil.isLocked(buf.getModel()) && ((MotifSynth) buf.getModel()).hasVoices()) {
            boolean[] clist = ClipboardOps.newBooleanArray(buf.getCollection().getChildCount(), false);
            for (int i = 0; i < status.getChildCount(); ++i) {
                clist[buf.getIndex() + i] = true;
            }
            BankCopier.copyMultis(edit, library, synth, status, clist);
            CopyHelper.copyMultis(edit, library, synth, status, clist);
            ClipboardCopier.copyMultis(edit, library, synth, status, clist);
            copyMultis(edit, library, (MotifSynth) buf.getModel(), status, clist);
        }
    }

    /**
     * Registers the pattern a master refers to and stores its entry id under key 4, the key
     * remapPatternVoices reads back. Masters whose kind is not 2 are ignored.
     */
    public static void pasteMasterEntry(MotifLibrary library, Master pending, ReferenceTable handle, ArchiveNode menu) {
        MotifSynth synth = (MotifSynth) pending.getModel();
        if (pending.getKind() == 2) {
            Pattern bank = synth.getPattern(pending.getPatternIndex());
            PatternEntry entry;
            if ((entry = (PatternEntry) library.getPatterns().find(bank)) == null) {
                (entry = new PatternEntry(bank)).setModified(true);
                BankCopier.loadBankVoices(library, bank, entry.getLinks(), menu);
                CopyHelper.copyBankMultiTones(library, bank, entry.getLinks(), menu);
                ClipboardCopier.copyMultiMasterEvents(library, bank, entry.getLinks(), menu);
                pasteEntryVoices(library, bank, entry.getLinks(), menu);
                pastePattern(library, bank, entry.getLinks(), menu);
                CopyHelper.copyPluginWaves(library, bank, entry.getLinks(), menu);
                library.addEntry(library.getPatterns(), entry);
            } else if (!entry.isLoaded()) {
                entry.reset();
                entry.setModified(true);
                library.update(entry);
                library.nodeChanged(entry);
            }
            // Stored even when the entry already existed, so several masters using one pattern
            // share its entry id.
            handle.put(4, entry.getId());
            if (menu != null) {
                // When menu is present, it maps 4096 plus the pattern's synth index to the entry
                // id.
                menu.mapSlot(4096 + bank.getIndex(), entry.getId());
            }
        }
    }

    /**
     * Range check for pattern selections, using the same bound rule applied to the pattern list.
     */
    public static boolean canPastePatterns(MotifSynth synth, Object o, int index) {
        if (index != 1) {
            return false;
        }
        if (EditUtil.isLocked(synth)) {
            return false;
        }
        if (o instanceof Pattern) {
            DatabasePatternSelection selection = (DatabasePatternSelection) EditUtil.getContents();
            if (((Pattern) o).getIndex() + selection.getChildCount() > synth.getPatterns().getChildCount()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Single pattern entries pass with index 1, an unlocked synth and a Pattern target.
     */
    public static boolean canCopyPatterns(MotifSynth synth, Object o, int index) {
        if (index != 1) {
            return false;
        }
        if (EditUtil.isLocked(synth)) {
            return false;
        }
        if (o instanceof Pattern) {
            return true;
        }
        return false;
    }

    /**
     * Transfers one pattern entry and then rebuilds its links in that slot. It finishes by
     * applying effect and controller settings to the pattern now stored there.
     */
    public static void pasteSongPattern(int action, PatternEntry status, Pattern buf, CompoundEdit2 edit) {
        Node tree = buf.getCollection();
        MotifLibrary library = (MotifLibrary) status.getModel();
        MotifSynth synth = (MotifSynth) buf.getModel();
        // Both editors are built from the entry and the target before the transfer replaces the
        // target's contents.
        PatchEditor effectsEdit = new PatchEditor(status, buf, edit);
        ControllerEdit controllerEdit = new ControllerEdit(status, buf, edit);
        ClipboardOps.transferItem(action, status, buf, edit);
        if (!EditUtil.isLocked(tree.getModel())) {
            boolean[] clist;
            (clist = ClipboardOps.newBooleanArray(buf.getCollection().getChildCount(), false))[buf.getIndex()] = true;
            BankCopier.copyMultiGroup(edit, library, (MotifSynth) buf.getModel(), status, clist);
            CopyHelper.copyPatternMultis(edit, library, (MotifSynth) buf.getModel(), status, clist);
            ClipboardCopier.copyMultiRows(edit, library, (MotifSynth) buf.getModel(), status, clist);
            copyPatterns(edit, library, (MotifSynth) buf.getModel(), status, clist);
            // Fetches the pattern again from the synth by index, so the editors work on the node
            // the synth now holds rather than on buf.
            Pattern ref = synth.getPattern(buf.getIndex());
            effectsEdit.applyFromPart(ref.getBase());
            controllerEdit.applyNote(ref.getBase());
        }
    }

    /**
     * Range version of pasteSongPattern. applyPatternMap also calls it, which is how
     * copySongPatterns gets missing patterns onto the synth.
     */
    public static void pastePatternRange(int action,
                                         DatabasePatternSelection selection, Pattern buf, CompoundEdit2 edit) {
        Vector<PatchEditor> effectEdits = new Vector<PatchEditor>();
        Vector<ControllerEdit> applyEdits = new Vector<ControllerEdit>();
        MotifLibrary library = (MotifLibrary) selection.getModel();
        Pattern master = buf;
        // Pairs selection child i with the pattern i steps after buf by walking getNext. Each pair
        // gets its own editors before the transfer.
        for (int i = 0; i < selection.getChildCount(); ++i) {
            PatternEntry status = (PatternEntry) selection.getChild(i);
            effectEdits.add(new PatchEditor(status, master, edit));
            applyEdits.add(new ControllerEdit(status, master, edit));
            master = (Pattern) master.getNext();
        }
        ClipboardOps.transferItem(action, selection, buf, edit);
        boolean[] clist = ClipboardOps.newBooleanArray(buf.getCollection().getChildCount(), false);
        for (int i = 0; i < selection.getChildCount(); ++i) {
            clist[buf.getIndex() + i] = true;
        }
        // The first target is read again from the collection by buf's index after the transfer,
        // and the walk then follows getNext in step with the editors built above.
        master = (Pattern) buf.getCollection().get(buf.getIndex());
        for (int i = 0; i < selection.getChildCount(); ++i) {
            PatternEntry status = (PatternEntry) selection.getChild(i);
            // Every child runs the full copier chain with the same clist, which marks all pasted
            // slots. Each copier therefore sees the whole range on every pass, not just slot i.
            BankCopier.copyMultiGroup(edit, library, (MotifSynth) master.getModel(), status, clist);
            CopyHelper.copyPatternMultis(edit, library, (MotifSynth) master.getModel(), status, clist);
            ClipboardCopier.copyMultiRows(edit, library, (MotifSynth) master.getModel(), status, clist);
            copyPatterns(edit, library, (MotifSynth) master.getModel(), status, clist);
            effectEdits.get(i).applyFromPattern(master);
            applyEdits.get(i).applyNote(master);
            master = (Pattern) master.getNext();
        }
    }

    /**
     * Copies pattern links of master entries into the masters marked in clist. Patterns missing
     * from the synth are pasted first, through applyPatternMap. It returns false when song-pattern
     * copy is off or no run of free patterns exists.
     */
    public static boolean copySongPatterns(CompoundEdit2 edit, MotifLibrary library, MotifSynth synth, Node masters, boolean[] clist) {
        if (!Settings.enableSongPatternCopy) {
            return false;
        }
        DatabasePatternSelection selection = new DatabasePatternSelection();
        selection.setOwner(library);
        // Unlike the arpeggio maps, these arrays are sized by synth.getPartCount() rather than
        // 256.
        int[] indexMap = ClipboardOps.newUnmappedArray(synth.getPartCount());
        int[] remapped = ClipboardOps.newUnmappedArray(synth.getPartCount());
        if (masters instanceof MasterEntry) {
            remapPatternVoices(library, synth, selection, (MasterEntry) masters, indexMap, remapped);
        } else {
            for (int i = 0; i < masters.getChildCount(); ++i) {
                remapPatternVoices(library, synth, selection, (MasterEntry) masters.get(i), indexMap, remapped);
            }
        }
        if (selection.getChildCount() != 0 && !applyPatternMap(edit, synth, selection, indexMap, remapped)) {
            return false;
        }
        // The masters remap is added even when selection stayed empty, because every pattern link
        // was already matched on the synth.
        addMastersEdit(edit, synth, indexMap, clist);
        return true;
    }

    /**
     * Pattern counterpart of applyVoiceMap. It pastes the queued patterns into the first run of
     * "Empty Pattern" slots and offsets their selection positions by the run start; for example, a
     * start of 20 turns remapped[4] = 1 into indexMap[4] = 21.
     */
    private static boolean applyPatternMap(CompoundEdit2 edit,
                                           MotifSynth synth,
                                           DatabasePatternSelection selection,
                                           int[] indexMap, int[] remapped) {
        boolean success = false;
        Pattern ref;
        if ((ref = findEmptyPattern(synth, selection.getChildCount())) != null) {
            pastePatternRange(1, selection, ref, edit);
            for (int i = 0; i < remapped.length; ++i) {
                if (remapped[i] != -1) {
                    indexMap[i] = remapped[i] + ref.getIndex();
                }
            }
            success = true;
        }
        return success;
    }

    /**
     * Resolves the single pattern link (key 4) of one master entry. It either maps directly to an
     * existing synth pattern with the same id, or queues the library entry and records its
     * selection position.
     */
    private static void remapPatternVoices(MotifLibrary library, MotifSynth synth,
                                           DatabasePatternSelection selection, MasterEntry master,
                                           int[] indexMap, int[] remapped) {
        ReferenceTable handle = master.getLinks();
        Master seg = master.getMasterData();
        int i;
        if ((i = handle.getReference(4)) != -1) {
            PatternEntry ref;
            // A key whose id no longer has a pattern entry in the library is dropped, and nothing
            // is mapped for that master.
            if ((ref = (PatternEntry) library.getPatterns().find(i)) == null) {
                return;
            }
            Pattern src;
            (src = ref.getPatternData()).setSlot(seg.getProgram());
            Pattern newer = (Pattern) synth.getPatterns().findById(src.getId());
            if (newer != null) {
                indexMap[src.getIndex()] = newer.getIndex();
                return;
            }
            // Matching is by id, so masters sharing one pattern queue it once and all get the same
            // position from indexOf.
            if (selection.findById(src.getId()) == null) {
                selection.add(ref);
            }
            remapped[src.getIndex()] = selection.indexOf(src.getId());
        }
    }

    /**
     * Redoes the remap of the master list at once, then adds it to the compound edit so that it is
     * undone together with the rest of the paste.
     */
    private static void addMastersEdit(CompoundEdit2 edit, MotifSynth synth, int[] indexMap, boolean[] clist) {
        TreeEdit copier = new TypeTwoParamRemap(synth.getMasters(), indexMap, "copy Masters", clist);
        copier.redo();
        edit.addEdit(copier);
    }

    /**
     * Asks for a run of len slots named "Empty Pattern", searching from index 0; the result is
     * null when there is no room.
     */
    private static Pattern findEmptyPattern(MotifSynth synth, int len) {
        return (Pattern) ClipboardOps.findNextRun(synth.getPatterns(), len, 0, "Empty Pattern");
    }

    /**
     * Drag-and-drop check for a multi selection; it applies the same range rule as a clipboard
     * paste.
     */
    public static boolean canDropMultiSelection(MotifSynth synth, Object target, int mode) {
        return canPasteMultiRange(synth, target, mode);
    }

    /**
     * Single arpeggio entries use the copy check, which does not look at the clipboard.
     */
    public static boolean canDropArpeggioEntry(MotifSynth synth, Object target, int mode) {
        return canCopyVoice(synth, target, mode);
    }

    /**
     * Arpeggio selections use the paste check, which reads the current clipboard contents and asks
     * canDropAt whether they fit.
     */
    public static boolean canDropArpeggioSelection(MotifSynth synth, Object target, int mode) {
        return canPasteVoice(synth, target, mode);
    }

    /**
     * Single pattern entries need only index 1, an unlocked synth and a Pattern target.
     */
    public static boolean canDropPatternEntry(MotifSynth synth, Object target, int mode) {
        return canCopyPatterns(synth, target, mode);
    }

    /**
     * Pattern selections must fit before the end of the pattern list.
     */
    public static boolean canDropPatternSelection(MotifSynth synth, Object target, int mode) {
        return canPastePatterns(synth, target, mode);
    }

    /**
     * Single mixing-voice entries use the type and lock check only.
     */
    public static boolean canDropMixingVoiceEntry(MotifSynth synth, Object target, int mode) {
        return canCopyMixingRange(synth, target, mode);
    }

    /**
     * Mixing-voice selections must fit before the end of the mixing-voice list.
     */
    public static boolean canDropMixingVoiceSelection(MotifSynth synth, Object target, int mode) {
        return canPasteMixingRange(synth, target, mode);
    }

    /**
     * Single master entries use the type and lock check only.
     */
    public static boolean canDropMasterEntry(MotifSynth synth, Object target, int mode) {
        return canCopyMasterRange(synth, target, mode);
    }

    /**
     * Master selections must fit before the end of the master list.
     */
    public static boolean canDropMasterSelection(MotifSynth synth, Object target, int mode) {
        return canPasteMasterRange(synth, target, mode);
    }
}
