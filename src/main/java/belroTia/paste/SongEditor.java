/*
 * Handles pasting and drag-and-drop of Songs and Song Chains in a synth's tree. Static can*
 * predicates decide whether a target node accepts the current clipboard contents, and paste and
 * drop methods carry out the transfer. Most transfer methods point EditUtil at the target and
 * downgrade MOVE to COPY when EditUtil forbids moves. They record every change in a CompoundEdit2
 * and post it through the given UndoableEditSupport. When Songs arrive, their linked effect
 * params, master patch lists and note events are carried along. Songs referenced by copied Masters
 * or Chain entries are placed in a run of empty Song slots, and the references to them are
 * remapped.
 */
package belroTia.paste;

import app.edit.MultiNoteEdit;
import app.edit.SongChainSetEdit;
import app.edit.SongSequenceEdit;
import app.edit.ToneTypeZeroSwitchCommand;
import app.edit.TypeThreeParamRemap;

import app.song.SongChain;
import app.song.SongChainEntry;
import app.song.SongCollection;
import app.song.SongEntry;

import clipboard.SongPasteHelper;

import common.EditContext;
import common.EditUtil;
import common.MasterPatchListManager;
import common.core.Settings;
import common.undo.CompoundEdit2;

import belroTia.MotifSynth;
import belroTia.selection.DatabaseSongSelection;
import belroTia.selection.MotifMasterSelection;
import belroTia.selection.MotifSongChainSelection;
import belroTia.selection.MotifSongSelection;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.TransferHandler;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;
import motif.master.Master;
import motif.master.SongRefSet;
import common.tree.Node;
import common.tree.NodeSelection;

/**
 * Holds only static members and leans on inherited ClipboardOps helpers such as transferItem,
 * canDropAt, confirmReplace, findNextRun and the remap-array builders.
 */
public class SongEditor extends ClipboardOps {

    /**
     * The synth node itself accepts only when it is not locked and already has Songs. A
     * SongCollection accepts whenever the synth is not locked, and any other node type is refused.
     */
    public static boolean canTransferTo (MotifSynth fs, Object node) {
        if (node instanceof MotifSynth) {
            if (!EditUtil.isLocked(fs)) {
                if (fs.hasSongs()) return true;
            }
            return false;
        }
        if (node instanceof SongCollection && !EditUtil.isLocked (fs)) return true;
        return false;
    }

    /* ------------- Drop --------------- */

    /**
     * Can selection Song be dropped onto node?
     * Basically, the same as "Can I paste into this Node"?
     */
    public static boolean canDropInto (MotifSynth fs, Object node, int action) {
        // For a Song target, a locked synth refuses only when the target is the very object on the
        // clipboard, compared by reference. An unlocked synth always accepts.
        if (node instanceof SongEntry) {
            if (EditUtil.isLocked (fs)) {
                Object sel = EditUtil.getContents ();
                return (node != sel);       // Can drop if not self
            }
            return true;
        }
        // Master and Song Chain targets follow the opposite lock rule from Song targets: they
        // accept only while EditUtil reports the synth locked, and never for a MOVE.
        if (node instanceof Master) {
            if (!EditUtil.isLocked (fs)) return false;
            if (action == TransferHandler.MOVE) return false;        // Can't drop to move...
            return true;
        }
        if (node instanceof SongChainEntry) {
            if (!EditUtil.isLocked (fs)) return false;
            if (action == TransferHandler.MOVE) return false;        // Can't drop to move...
            return true;
        }
        return false;
    }

    /**
     * Applies the same self-drop check as canDropInto, but only to Song Chain entries, which is
     * the target dropOnSongChain uses for a single dropped Song.
     */
    public static boolean canDropSong (MotifSynth fs, Object node) {
        if (node instanceof SongChainEntry) {
            if (EditUtil.isLocked (fs)) {
                Object sel = EditUtil.getContents ();
                return (node != sel);       // Can drop if not self
            }
            return true;
        }
        return false;
    }

    /**
     * Can selection be pasted <b>at</b> node?
     */
    public static boolean canPasteChains (MotifSynth s, Object node, int action) {
        if (node instanceof SongEntry) {
            // Whenever the target is a SongEntry, this assumes the clipboard holds a
            // MotifSongSelection; any other content makes the cast throw ClassCastException. The
            // current Song count is passed to canDropAt as the limit for the selection.
            MotifSongSelection sel = (MotifSongSelection) EditUtil.getContents ();
            return canDropAt (s, sel, (Node) node, s.getSongs().getChildCount (), action);
        }
        return false;
    }

    /* ------------- Paste --------------- */

    public static void pasteSongs (MotifSynth fs, int action, Transferable t, SongCollection node,
                                   UndoableEditSupport support) {
        // The verb in the undo name comes from the requested action, because the MOVE-to-COPY
        // downgrade on the next line happens after the name is built.
        EditUtil.setTarget (node, fs);
        String name = getActionVerb (action) + " all Songs";
        if (!EditUtil.isMoveAllowed ()) action = TransferHandler.COPY;
        // Only a whole SongCollection flavor is handled; any other flavor leaves the method
        // without creating or posting an edit.
        if (t.isDataFlavorSupported (SongCollection.songCollectionFlavor)) {
            CompoundEdit2 copyEdit = new CompoundEdit2 (name);
            // The merge always lands in fs.getSongs(); the node argument is used only to set the
            // EditUtil target.
            mergeSongs (action, (SongCollection) EditUtil.getContents (), fs.getSongs (), copyEdit);
            copyEdit.end ();
            // Posted even when the merge recorded nothing, unlike pasteSongChains, which first
            // checks isSignificant.
            support.postEdit (copyEdit);
        }
    }

    public static void pasteSongChains (MotifSynth fs, int action, Transferable t, SongChain node,
                                        UndoableEditSupport support) {
        EditUtil.setTarget (node, fs);
        String name = getActionVerb (action) + " all Song Chains";
        CompoundEdit2 copyEdit = new CompoundEdit2 (name);
        if (!EditUtil.isMoveAllowed ()) action = TransferHandler.COPY;
        // Two flavors are accepted: a whole SongChain goes through transferChains, and a
        // clipboard.SongChainEntry is handed to SongPasteHelper.
        if (t.isDataFlavorSupported (SongChain.songChainFlavor)) {
            transferChains (action, (SongChain) EditUtil.getContents (), fs.getSongChains (), copyEdit);
        }
        else if (t.isDataFlavorSupported (clipboard.SongChainEntry.flavor)) {
            SongPasteHelper.copySongsToClipboard (action, (clipboard.SongChainEntry)
              EditUtil.getContents (), fs.getSongChains (), copyEdit);
        }
        copyEdit.end ();
        // When neither flavor matched, the ended edit holds nothing and is not posted, so no empty
        // undo step appears.
        if (copyEdit.isSignificant ()) support.postEdit (copyEdit);
    }

    /* ------------- Drop --------------- */

    /**
     * The selection must be one of the following:
     * <ul>
     *  <li>A SongEntry</li>
     *  <li>A MotifSongSelection (multiple Songs)</li>
     *  <li>A SongClip</li>
     *  <li>A DatabaseSongSelection</li>
     * </ul>
     * We will insert the selected Song into the target.
     */

    public static void dropOnSong (EditContext context, MotifSynth s, int action, Transferable t,
                                   SongEntry node, UndoableEditSupport support) {
        EditUtil.setTarget (node, s);
        // The undo name uses the dropped node's type name, so this line requires the clipboard
        // contents to be a Node.
        String name = getActionVerb (action) + ((Node) EditUtil.getContents ()).getTypeName ();
        if (!EditUtil.isMoveAllowed ()) action = TransferHandler.COPY;
        CompoundEdit2 copyEdit = new CompoundEdit2 (name);
        // The flavors are tried in order and only the first supported one is acted on. Each branch
        // runs only if confirmReplace agrees; otherwise copyEdit stays empty and is not posted.
        if (t.isDataFlavorSupported (SongEntry.songFlavor)) {        // Dropping a Song?
            // Insert the single Song, replacing the target.
            SongEntry selEntry = (SongEntry) EditUtil.getContents ();
            if (confirmReplace (context, s.getSongs (), selEntry)) {
                copySong (copyEdit, node, selEntry, action);
            }
        }
        else if (t.isDataFlavorSupported (MotifSongSelection.SONG_FLAVOR)) {
            MotifSongSelection selSet = (MotifSongSelection) EditUtil.getContents ();
            if (confirmReplace (context, s.getSongs (), selSet)) {
                insertChains (action, selSet, node, copyEdit);
            }
        }
        else if (t.isDataFlavorSupported (clipboard.SongEntry.ENTRY_FLAVOR)) {
            clipboard.SongEntry selEntry = (clipboard.SongEntry) EditUtil.getContents ();
            if (confirmReplace (context, s.getSongs (), selEntry)) {
                SongPasteHelper.recordSongCopy (action, selEntry, node, copyEdit);
            }
        }
        else if (t.isDataFlavorSupported (DatabaseSongSelection.DATABASE_SONG_FLAVOR)) {
            DatabaseSongSelection selSet = (DatabaseSongSelection) EditUtil.getContents ();
            if (confirmReplace (context, s.getSongs (), selSet)) {
                SongPasteHelper.recordSongsCopy (action, selSet, node, copyEdit);
            }
        }
        copyEdit.end ();
        if (copyEdit.isSignificant ()) support.postEdit (copyEdit);
    }

    /**
     * Copy a single Song onto the target Song entry, carrying over its linked data.
     */
    private static void copySong (CompoundEdit2 copyEdit, SongEntry node, SongEntry selEntry, int action) {
        MotifSynth f1 = (MotifSynth) selEntry.getModel ();
        MotifSynth f2 = (MotifSynth) node.getModel ();
        Node parent = node.getParent ();
        // The sibling order before the transfer is kept so that moveSongs can build an old-to-new
        // index map against the order after it.
        Node[] restore = node.getParent ().childNodes ();

        // First, save original MasterPatchLists & note events
        MasterPatchListManager master = new MasterPatchListManager (action, selEntry.getEffectParams ().getNode (),
          node.getEffectParams ().getNode (), copyEdit);
        MultiNoteEdit noteEdit = new MultiNoteEdit (action, selEntry.getEffectParams ().getNode (),
          node.getEffectParams ().getNode (), copyEdit);

        // The managers above are built before this transfer, so they still see the target's data
        // from before it is overwritten.
        transferItem (action, selEntry, node, copyEdit);
        // A MOVE inside a locked synth only reorders entries, so only the Song references
        // elsewhere are remapped and no linked data is pasted.
        if (EditUtil.isLocked (parent.getModel ())
          && action == TransferHandler.MOVE) moveSongs ((MotifSynth) node.getModel (),
          copyEdit, restore, node.getParent ().childNodes ());
        else {
            // The entry is looked up again by index in the target synth rather than by reusing
            // node, so the params written are those of whatever occupies that slot after the
            // transfer.
            SongEntry target = f2.getSongEntry (node.getIndex ());
            PasteHandler2.pasteWithLinks (f1, f2, selEntry.getEffectParams (), target.getEffectParams (), copyEdit);
            master.applyParams (target.getEffectParams ());
            noteEdit.applyNote (target.getEffectParams ());
        }
    }

    public static void dropOnSongChain (MotifSynth s, int action, Transferable t, SongChainEntry node,
                                        UndoableEditSupport support) {
        // Only the first two flavor branches use copyEdit. A dropped Song goes through
        // setChainSong, which builds and posts its own edit.
        EditUtil.setTarget (node, s);
        String name = getActionVerb (action) + ((Node) EditUtil.getContents ()).getTypeName ();
        if (!EditUtil.isMoveAllowed ()) action = TransferHandler.COPY;
        CompoundEdit2 copyEdit = new CompoundEdit2 (name);
        if (t.isDataFlavorSupported (SongChainEntry.songChainEntryFlavor)) {        // Dropping a SongChainEntry?
            SongChainEntry selEntry = (SongChainEntry) EditUtil.getContents ();
            copySongChain (copyEdit, action, selEntry, node);
            copyEdit.end ();
            support.postEdit (copyEdit);
        }
        else if (t.isDataFlavorSupported (MotifSongChainSelection.SONG_CHAIN_FLAVOR)) {
            MotifSongChainSelection selSet = (MotifSongChainSelection) EditUtil.getContents ();
            copySongChain (copyEdit, action, selSet, node);
            copyEdit.end ();
            support.postEdit (copyEdit);
        }
        else if (t.isDataFlavorSupported (SongEntry.songFlavor)) {   // Dropping a SongEntry?
            SongEntry selEntry = (SongEntry) EditUtil.getContents ();
            // Dropping a Song onto a Chain entry does not copy the Song; it sets the entry's Song
            // value to the dropped Song's index.
            setChainSong (node, selEntry.getIndex (), support);
        }
    }

    /**
     * Copy a single Song Chain entry onto the target, then copy the Songs it refers to.
     */
    private static void copySongChain (CompoundEdit2 copyEdit, int action, SongChainEntry selEntry, SongChainEntry node) {
        MotifSynth sourceSynth = (MotifSynth) selEntry.getModel ();
        transferItem (action, selEntry, node, copyEdit);
        // The referenced Songs are copied only when the target synth is not locked. The flag array
        // marks just the target's index, so the later SongSequenceEdit remaps only that one entry.
        if (!EditUtil.isLocked (node.getModel ())) {
            boolean[] edits = ClipboardOps.newBooleanArray (node.getParent ().getChildCount (), false);
            edits[node.getIndex ()] = true;
            copyChains (copyEdit, sourceSynth, (MotifSynth) node.getModel (), selEntry, edits);
        }
    }

    /**
     * Copy several Song Chain entries starting at the target, then copy the Songs they refer to.
     */
    private static void copySongChain (CompoundEdit2 copyEdit, int action, MotifSongChainSelection selSet, SongChainEntry node) {
        MotifSynth sourceSynth = (MotifSynth) selSet.getModel ();
        transferItem (action, selSet, node, copyEdit);
        if (!EditUtil.isLocked (node.getModel ())) {
            boolean[] edits = ClipboardOps.newBooleanArray (node.getParent ().getChildCount (), false);
            for (int i = 0; i < selSet.getChildCount (); i++) {
                // The flags cover target index through target index plus selection size minus one,
                // so the selection must fit within the parent's remaining entries or this index
                // runs past the array.
                edits[node.getIndex () + i] = true;
            }
            copyChains (copyEdit, sourceSynth, (MotifSynth) node.getModel (), selSet, edits);
        }
    }

    private static void insertChains (int action, MotifSongSelection selSet, SongEntry songTarget, CompoundEdit2 copyEdit) {
        MotifSynth f1 = (MotifSynth) selSet.getModel ();
        MotifSynth f2 = (MotifSynth) songTarget.getModel ();
        // Snapshot of sibling order for moveSongs, taken before transferItem changes it.
        Node[] restore = songTarget.getParent().childNodes ();

        // First, save original MasterPatchLists & note events
        Vector<MasterPatchListManager> masters = new Vector<MasterPatchListManager> ();
        Vector<MultiNoteEdit> noteEdits = new Vector<MultiNoteEdit> ();
        // The i-th selected Song is paired with the i-th consecutive entry starting at the target.
        // For example, three Songs dropped on slot 5 pair with slots 5, 6 and 7.
        SongEntry curEntry = songTarget;
        for (int i = 0; i < selSet.getChildCount (); i++) {
            SongEntry song = (SongEntry) selSet.get (i);
            masters.add (new MasterPatchListManager (action, song, curEntry, copyEdit));
            noteEdits.add (new MultiNoteEdit (action, song, curEntry, copyEdit));
            curEntry = (SongEntry) curEntry.getNextSibling ();
        }

        // Then, finish off paste Operation.
        transferItem (action, (NodeSelection) selSet, songTarget, copyEdit);
        if (EditUtil.isLocked (songTarget.getModel())
          && action == TransferHandler.MOVE) {
            moveSongs ((MotifSynth) songTarget.getModel()
              , copyEdit, restore, songTarget.getParent().childNodes());
            return;
        }
        // The target entry is fetched again from the parent by index so the loop walks the entries
        // present after the transfer.
        SongEntry target = (SongEntry) songTarget.getParent().get (songTarget.getIndex ());
        for (int i = 0; i < selSet.getChildCount (); i++) {
            PasteHandler2.pasteWithLinks (f1, f2, ((SongEntry) selSet.get (i)).getEffectParams(), target.getEffectParams(),
              copyEdit);
            // masters and noteEdits are indexed in step with the selection, matching the pairing
            // built in the first loop.
            masters.get(i).applyParams (target);
            noteEdits.get(i).applyNote (target);
            target = (SongEntry) target.getNextSibling ();
        }
    }

    public static void mergeSongs (int action, SongCollection songColSource, SongCollection songColTarget, CompoundEdit2 copyEdit) {
        MotifSynth f1 = (MotifSynth) songColSource.getModel ();
        MotifSynth f2 = (MotifSynth) songColTarget.getModel ();
        // First, save original MasterPatchLists & note events
        Vector<MasterPatchListManager> masters = new Vector<MasterPatchListManager> ();
        Vector<MultiNoteEdit> noteEdits = new Vector<MultiNoteEdit> ();
        // Source and target Songs are paired by equal index, so the target collection needs at
        // least as many Songs as the source.
        for (int i = 0; i < songColSource.getChildCount(); i++) {
            SongEntry sourceSong = songColSource.getSong (i);
            SongEntry targetSong = songColTarget.getSong (i);
            masters.add (new MasterPatchListManager (action, sourceSong, targetSong, copyEdit));
            noteEdits.add (new MultiNoteEdit (action, sourceSong, targetSong, copyEdit));
        }
        // Then, transfer entire Collection.
        ClipboardOps.transferItem (action, songColSource, songColTarget, copyEdit);

        // Then, copy over the linked data.
        if (!EditUtil.isLocked (songColTarget.getModel())) {
            // The collection is fetched again from its parent by index so the loop below reads the
            // children present after the transfer.
            songColTarget = (SongCollection) songColTarget.getParent ().get (songColTarget.getIndex());
            for (int i = 0; i < songColSource.getChildCount(); i++) {
                SongEntry sourceSong = (SongEntry) songColSource.get (i);
                SongEntry targetSong = (SongEntry) songColTarget.get (i);
                PasteHandler2.pasteWithLinks (f1, f2, sourceSong.getEffectParams(), targetSong.getEffectParams(), copyEdit);
                masters.get(i).applyParams (targetSong);
                noteEdits.get(i).applyNote (targetSong);
            }
        }
    }

    public static void transferChains (int action, SongChain semiSelected, SongChain songChain,
                                       CompoundEdit2 song) {
        // Every flag is true, so after a whole-chain paste each entry of the target chain has its
        // Song reference remapped.
        boolean[] edits = ClipboardOps.newBooleanArray (songChain.getChildCount (), true);
        MotifSynth sourceSynth = (MotifSynth) semiSelected.getModel ();
        // Called through ClipboardOps explicitly for the same reason as in mergeSongs: this
        // class's SongChain overload would call back into transferChains.
        ClipboardOps.transferItem (action, semiSelected, songChain, song);
        copyChains (song, sourceSynth, (MotifSynth) songChain.getModel()
          , semiSelected, edits);
    }

    /* ---------------- Copy ---------------- */

    /**
     * Can Song Chains be copied to the destination?
     * The target may be the Synth or the Song Chains collection.
     */
    public static boolean canCopyChain (MotifSynth s, Object n) {
        // As with canTransferTo, the synth node needs an unlocked synth that already has Song
        // Chains, while the SongChain node needs only an unlocked synth.
        if (n instanceof MotifSynth) {
            if (!EditUtil.isLocked (s)) {
                if (s.hasSongChains ()) return true;
            }
        }
        else if (n instanceof SongChain) {
            if (!EditUtil.isLocked (s)) return true;
        }
        return false;
    }

    /**
     * Can selected Song Chain entries be pasted <b>at</b> node?
     */
    public static boolean canPasteAtChainEntry (MotifSynth s, Object node, int action) {
        if (node instanceof SongChainEntry) {
            // As with canPasteChains, a SongChainEntry target assumes the clipboard holds a
            // MotifSongChainSelection, and the chain count is the limit passed to canDropAt.
            MotifSongChainSelection sel = (MotifSongChainSelection) EditUtil.getContents ();
            return canDropAt (s, sel, (Node) node, s.getSongChains().getChildCount (), action);
        }
        return false;
    }

    /**
     * Set the Song of a Song Chain entry.
     */
    public static void setChainSong (SongChainEntry dstSong, int value,
                                     UndoableEditSupport support) {
        CompoundEdit2 song = new CompoundEdit2 ("set Song Chain Song");
        SongChainSetEdit chainEdit = new SongChainSetEdit (dstSong, value);
        // postEdit only records and announces an edit, so the change is applied here first. Undo
        // then reverses an edit that has already taken effect.
        chainEdit.redo ();
        song.addEdit (chainEdit);
        song.end ();
        support.postEdit (song);
    }

    /* ---------------- Delete ---------------- */

    public static void deleteSongs (MotifSynth fs, CompoundEdit2 song, int[] songRemap) {
        // The deleted indices are turned into a map over the current Song count, and that map is
        // applied to every structure that refers to Songs.
        removeSongs (fs, buildRemovalMap (fs.getSongs ().getChildCount (), songRemap), song, "delete Song");
    }

    /* ---------------- Insertion ---------------- */

    /**
     * Apply a Song index remap to the Masters, Song Chains and Motif parts.
     */
    private static void removeSongs (MotifSynth fs, int[] songRemap, CompoundEdit song, String label) {
        // Despite its name, this is the common remap step for delete, insert, move and sort. Each
        // of the three targets is updated only when its Settings flag is on and the synth has that
        // kind of data, and each edit is applied before it is added.
        if (Settings.allowMasters) {
            if (fs.hasMasters ()) {
                TypeThreeParamRemap editMaster = new TypeThreeParamRemap (fs.getMasters (), songRemap, label);
                editMaster.redo ();
                song.addEdit (editMaster);
            }
        }
        if (Settings.allowSongChains) {
            if (fs.hasSongChains ()) {
                SongSequenceEdit sequenceEdit = new SongSequenceEdit (fs.getSongChains (), songRemap, label);
                sequenceEdit.redo ();
                song.addEdit (sequenceEdit);
            }
        }
        if (Settings.allowMotifParts) {
            // Motif parts are remapped only when hasMixingVoices reports true.
            if (fs.hasMixingVoices ()) {
                ToneTypeZeroSwitchCommand patchEdit = new ToneTypeZeroSwitchCommand (fs.getMotifParts (), songRemap, label);
                patchEdit.redo ();
                song.addEdit (patchEdit);
            }
        }
    }

    /**
     * Remap Song references after Songs were inserted.
     */
    public static void insertSongs (MotifSynth fs, CompoundEdit song, Node[] restoreList, Node[] newList) {
        // findIndexMap compares the Song order before and after the insertion, using the current
        // Song count as the map size.
        removeSongs (fs, findIndexMap (fs.getSongs ().getChildCount (), restoreList, newList), song, "insert Song");
    }

    /**
     * Remap Song references after Songs were moved.
     */
    public static void moveSongs (MotifSynth fs, CompoundEdit2 song, Node[] restoreList, Node[] newList) {
        // Moves use a map built from the two orderings, so references follow each Song to its new
        // slot.
        removeSongs (fs, mapOldToNew (restoreList, newList), song, "move Song");
    }

    /**
     * Remap Song references after Songs were sorted.
     */
    public static void sortSongs (MotifSynth fs, Node[] backup, Node[] copy, CompoundEdit song) {
        // Same as move, but the map comes from the pre-sort backup and the sorted copy.
        removeSongs (fs, mapOldToNewCopy (backup, copy), song, "sort Song");
    }

    /**
     * Copy the Songs referenced by the Master(s) in node to the target synth
     * and remap the Masters' Song references.
     * Returns <code>false</code> if Songs are not copied or no room was found.
     */
    public static boolean copySongs (CompoundEdit2 song, MotifSynth sourceSynth, MotifSynth targetSynth, Node node, boolean[] edits) {
        assert (node instanceof Master)
          || (node instanceof MotifMasterSelection)
          || (node instanceof SongRefSet);
        // With Song copying turned off, the method returns at once and adds nothing to the edit.
        if (!Settings.allowSongCopy) return false;              // Don't copy Songs

        MotifSongSelection selection = new MotifSongSelection (sourceSynth.getSongs ());
        // Both maps are sized to the target's slot count and start unmapped. songRemap records
        // Songs that already exist in the target; emptyRemap records a Song's position in the
        // selection that still has to be pasted.
        int[] songRemap = ClipboardOps.newUnmappedArray (targetSynth.getSlotCount());
        int[] emptyRemap = ClipboardOps.newUnmappedArray (targetSynth.getSlotCount());
        if (node instanceof Master) {
            copySongEntry (sourceSynth, targetSynth, selection, (Master) node, songRemap, emptyRemap);
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                copySongEntry (sourceSynth, targetSynth, selection, (Master) node.get (i), songRemap, emptyRemap);
            }
        }
        // An empty run is needed only when at least one referenced Song had no key match in the
        // target.
        if (selection.getChildCount () != 0) {
            // If no run is large enough, the method returns false before adding the Master remap
            // edit.
            if (!pasteEmptySong (song, targetSynth, selection, songRemap, emptyRemap)) return false;
        }
        // The edits flags limit which Masters have their Song references rewritten by this remap.
        TypeThreeParamRemap wrapper = new TypeThreeParamRemap (targetSynth.getMasters (), songRemap
          , "copy Songs", edits);
        wrapper.redo ();
        song.addEdit (wrapper);
        return true;
    }

    /**
     * Follows the same plan as copySongs, but for Song Chain entries, and finishes with a
     * SongSequenceEdit on the target's chains.
     */
    private static boolean copyChains (CompoundEdit2 song, MotifSynth s1, MotifSynth s2, Node node, boolean[] edits) {
        assert (node instanceof SongChainEntry)
          || (node instanceof MotifSongChainSelection)
          || (node instanceof SongChain);
        // With chain copying turned off, nothing is copied or remapped and the caller's
        // transferred entries are left as they are.
        if (!Settings.allowChainCopy) return false;              // Don't copy Song Chains

        MotifSongSelection selection = new MotifSongSelection (s1.getSongs ());
        int[] songRemap = ClipboardOps.newUnmappedArray (s2.getSlotCount());
        int[] emptyRemap = ClipboardOps.newUnmappedArray (s2.getSlotCount());
        if (node instanceof SongChainEntry) {
            copySongChainEntry (s1, s2, selection, (SongChainEntry) node, songRemap, emptyRemap);
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                copySongChainEntry (s1, s2, selection, (SongChainEntry) node.get (i), songRemap, emptyRemap);
            }
        }
        if (selection.getChildCount () != 0) {
            if (!pasteEmptySong (song, s2, selection, songRemap, emptyRemap)) return false;
        }
        addCopyEdit (song, s2, songRemap, edits);
        return true;
    }

    private static void addCopyEdit (CompoundEdit2 song, MotifSynth targetSynth, int[] songRemap, boolean[] edits) {
        // Applied at once and then added, matching the other remap edits in this class.
        SongSequenceEdit wrapper = new SongSequenceEdit (targetSynth.getSongChains(), songRemap, "copy Songs", edits);
        wrapper.redo ();
        song.addEdit (wrapper);
    }

    /**
     * Copy a single Song.
     * If there is a Song defined in the Master, first see if a Song exists
     * in the target Synth which matches the one we are copying.
     * If so, map the existing Song for Master addition.
     * Otherwise, add the Song to the selection, and mark it for Master mapping.
     * The real copy takes place in <code>pasteEmptySong</code>.
     */
    private static void copySongEntry (MotifSynth sour, MotifSynth n1, MotifSongSelection selection, Master node, int[] songRemap, int[] emptyRemap) {
        SongEntry sourceSong = null;
        // Only Masters whose getType() is 3 are looked up; every other Master leaves both maps
        // untouched.
        if (node.getType () == 3) {
            sourceSong = sour.getSongs().getSong (node.getSongIndex());
        }
        if (sourceSong == null) return;
        // A Song with the same key already in the target is reused instead of copied, so repeated
        // pastes do not duplicate it.
        SongEntry matchSong = (SongEntry) n1.getSongs ().findSong (sourceSong.getKey ());
        if (matchSong != null) {
            int sourcePatchIndex = sourceSong.getIndex ();
            songRemap[sourcePatchIndex] = matchSong.getIndex ();
            return;
        }
        // Deduplicates by key: when two Masters refer to the same Song, it is added once and both
        // map to the same selection position.
        if (selection.find (sourceSong.getKey ()) == null) {
            selection.add (sourceSong);
        }
        // Stores the position within the selection, not a slot. For example, the second distinct
        // Song added gets 1, and pasteEmptySong later adds the run's start index.
        emptyRemap[sourceSong.getIndex ()] = selection.indexOf (sourceSong.getKey ());
    }

    /**
     * Copy the Song referred to by a single Song Chain entry.
     * If the entry refers to a Song, first see if a Song exists
     * in the target Synth which matches the one we are copying.
     * If so, map the existing Song.
     * Otherwise, add the Song to the selection, and mark it for mapping.
     * The real copy takes place in <code>pasteEmptySong</code>.
     */
    private static void copySongChainEntry (MotifSynth sour, MotifSynth n1, MotifSongSelection selection, SongChainEntry node, int[] songRemap, int[] emptyRemap) {
        SongEntry sourceSong = null;
        // Values of 125 and above are not treated as Song indices and map nothing.
        if (node.getValue () < 125) {
            sourceSong = sour.getSongs().getSong (node.getValue());
        }
        if (sourceSong == null) return;
        SongEntry matchSong = (SongEntry) n1.getSongs ().findSong (sourceSong.getKey ());
        if (matchSong != null) {
            int sourcePatchIndex = sourceSong.getIndex ();
            songRemap[sourcePatchIndex] = matchSong.getIndex ();
            return;
        }
        // The same key-based dedupe as copySongEntry, so Chain entries that share a Song lead to
        // one copy.
        if (selection.find (sourceSong.getKey ()) == null) {
            selection.add (sourceSong);
        }
        emptyRemap[sourceSong.getIndex ()] = selection.indexOf (sourceSong.getKey ());
    }

    /**
     * Copy the selected Songs to the target synth,
     * starting at the first run of empty Songs large enough to hold them.
     * At exit, the Song indices are stored in <code>songRemap</code>.
     */
    private static boolean pasteEmptySong (CompoundEdit2 song, MotifSynth targetSynth, MotifSongSelection selSet, int[] songRemap, int[] emptyRemap) {
        int need = selSet.getChildCount ();
        // The search starts at index 0 for enough consecutive slots to hold every selected Song,
        // and returns null when no such run exists.
        SongEntry targetRoot = (SongEntry) ClipboardOps.findNextRun(targetSynth.getSongs(), need, 0, "Empty Song");
        if (targetRoot != null) {
            // Always a COPY, so the source synth's Songs stay in place while the selection fills
            // the empty run in order.
            insertChains (TransferHandler.COPY, selSet, targetRoot, song);

            for (int i = 0; i < emptyRemap.length; i++) {
                if (emptyRemap[i] != -1) {
                    // Turns selection positions into target slots. For example, if the run starts
                    // at 40 and emptyRemap[7] is 1, then songRemap[7] becomes 41.
                    songRemap[i] = emptyRemap[i] + targetRoot.getIndex ();
                }
            }
            return true;
        }
        // Returning false leaves songRemap without entries for the Songs that could not be placed.
        return false;
    }

    // same-as members used by callers outside belroTia.paste

    public static boolean canDropCollection (MotifSynth fs, Object node) {
        // Alias that delegates to canTransferTo.
        return canTransferTo (fs, node);
    }

    public static boolean canDropSong (MotifSynth fs, Object node, int action) {
        // Alias of the three-argument canDropInto, not of the two-argument canDropSong.
        return canDropInto (fs, node, action);
    }

    public static boolean canDropSelection (MotifSynth s, Object node, int action) {
        // Alias that delegates to canPasteChains.
        return canPasteChains (s, node, action);
    }

    public static boolean canDropChain (MotifSynth s, Object n) {
        // Alias that delegates to canCopyChain.
        return canCopyChain (s, n);
    }

    public static boolean canDropChainStep (MotifSynth fs, Object node) {
        // Resolves to the two-argument canDropSong, which handles Song Chain entry targets.
        return canDropSong (fs, node);
    }

    public static boolean canDropChainStepSelection (MotifSynth s, Object node, int action) {
        // Alias that delegates to canPasteAtChainEntry.
        return canPasteAtChainEntry (s, node, action);
    }

    public static void addEntries (MotifSynth fs, Node[] restoreList, Node[] newList, CompoundEdit2 song) {
        // Alias that delegates to insertSongs with the argument order changed.
        insertSongs (fs, song, restoreList, newList);
    }

    public static void applySort (MotifSynth fs, Node[] backup, Node[] copy, CompoundEdit2 song) {
        // Alias that delegates to sortSongs.
        sortSongs (fs, backup, copy, song);
    }

    public static void remove (MotifSynth fs, CompoundEdit2 song, Node[] deleted) {
        // indexesOf turns the deleted nodes into their indices before the delete remap is built.
        deleteSongs (fs, song, indexesOf (deleted));
    }

    public static void paste (MotifSynth fs, CompoundEdit2 song, Node[] deleted) {
        // Delegates to remove, so the given nodes are treated as deleted Songs and references to
        // them are remapped.
        remove (fs, song, deleted);
    }

    public static void move (MotifSynth fs, CompoundEdit2 song, Node[] restoreList, Node[] newList) {
        // Alias that delegates to moveSongs.
        moveSongs (fs, song, restoreList, newList);
    }


    public static void transferItem (int action, SongCollection songColSource, SongCollection songColTarget, CompoundEdit2 copyEdit) {
        // Overload for whole collections; it routes to mergeSongs, so linked data is carried over
        // along with the entries.
        mergeSongs (action, songColSource, songColTarget, copyEdit);
    }

    public static void transferItem (int action, SongChain semiSelected, SongChain songChain, CompoundEdit2 song) {
        // Overload for whole chains; it routes to transferChains, so referenced Songs are copied
        // as well.
        transferChains (action, semiSelected, songChain, song);
    }


    public static void insertChains (int action, SongChain semiSelected, SongChain songChain, CompoundEdit2 song) {
        // Despite its name, this overload performs a whole-chain transfer through transferChains,
        // not the Song insertion done by the private insertChains.
        transferChains (action, semiSelected, songChain, song);
    }
}
