/*
 * Decides whether Pattern clipboard content may be pasted or dropped on a target, and carries out
 * those pastes as undoable edits. The paste entry points set the EditUtil target and fall back to
 * mode 1 when EditUtil.isMoveAllowed() is false. They then pick one branch by the Transferable's
 * data flavor and gather every change into a single CompoundEdit2, which is ended and posted to
 * the UndoableEditSupport. Pattern copies take two passes: MasterPatchListManager and
 * MultiNoteEdit objects are built before transferItem runs, then applied to the nodes it leaves in
 * the tree, after PasteHandler2.pasteWithLinks. Deleting, inserting, moving and sorting Patterns
 * each build an index map and hand it to addDeleteEdits.
 */
package belroTia.paste;

import clipboard.ClipboardCopier2;
import clipboard.PatternEntry;

import common.EditContext;
import common.EditUtil;
import common.MasterPatchListManager;
import common.undo.CompoundEdit2;
import common.undo.TreeEdit;

import app.edit.MultiNoteEdit;
import app.edit.ToneTypeOneSwitchCommand;
import app.edit.TypeTwoParamRemap;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

import motif.master.Master;
import motif.master.SongRefSet;


import motif.pattern.Pattern;
import motif.pattern.PatternCollection;

import belroTia.MotifSynth;
import belroTia.selection.DatabasePatternSelection;
import belroTia.selection.MotifPatternSelection;
import common.tree.Node;
import common.tree.NodeSelection;
import common.core.Settings;
import motif.parts.EffectParams;
import belroTia.selection.MotifMasterSelection;

/**
 * Holds only static methods. The helpers called here without a class prefix come from ClipboardOps
 * or its supertypes: the Node overload of transferItem, confirmReplace, confirmPasteAt,
 * confirmEmpty, getActionVerb and the index map builders.
 */
public class PatternPaste extends ClipboardOps
{
    /** checks whether Patterns may be pasted into the given object */
    public static boolean canPastePatterns(MotifSynth synth, Object obj)
    {
        // A whole synth target needs the synth both unlocked and editable. A PatternCollection
        // target needs only the synth to be unlocked. Any other object is refused.
        if(obj instanceof MotifSynth)
            return !EditUtil.isLocked(synth) && synth.isEditable();
        else
        if(obj instanceof PatternCollection)
            return !EditUtil.isLocked(synth);
        else
            return false;
    }

    public static boolean canPasteIn(MotifSynth srcSynth, Object obj, int mode)
    {
        // A Pattern target is accepted whenever srcSynth is unlocked; while it is locked, any
        // Pattern except the clipboard object itself is accepted. A Master target is accepted only
        // when srcSynth is locked and mode is not 2. Every other type is refused.
        if(obj instanceof Pattern)
            if(EditUtil.isLocked(srcSynth))
                return obj != EditUtil.getContents();
            else
                return true;
        else
        if(obj instanceof Master)
            if(!EditUtil.isLocked(srcSynth))
                return false;
            else
            if(mode == 2)
                return false;
            else
                return true;
        else
            return false;
    }

    public static boolean canPasteAtPattern(MotifSynth synth, Object obj, int mode)
    {
        // Only a Pattern target qualifies. The clipboard content is cast to MotifPatternSelection,
        // so content of any other type makes this check throw ClassCastException. confirmPasteAt
        // also receives the synth's current Pattern count, which it needs to judge whether the
        // selection fits from the target onward.
        if(obj instanceof Pattern)
            return confirmPasteAt
                        (
                            synth, (MotifPatternSelection)EditUtil.getContents(), (Node)obj,
                            synth.getPatterns().getChildCount(), mode
                        );
        else
            return false;
    }

    /**
     * Replaces the synth's whole Pattern collection with a PatternCollection from the clipboard,
     * as one undo step. When the content does not support PatternCollection.flavor, nothing is
     * added and nothing is posted.
     */
    public static void pasteAllPatterns
                            (
                                MotifSynth synth, int mode, Transferable content,
                                PatternCollection collection, UndoableEditSupport undo
                            )
    {
        EditUtil.setTarget(collection, synth);
        String pasteVerb = getActionVerb(mode) + " all Patterns";
        
        // The mode is forced to 1 only after the verb string was built. The undo name therefore
        // keeps the verb of the mode that was asked for, while the transfer uses mode 1.
        if(!EditUtil.isMoveAllowed())
            mode = 1;
        
        if(content.isDataFlavorSupported(PatternCollection.flavor))
        {
            CompoundEdit2 itemEdits = new CompoundEdit2(pasteVerb);
            // The collection is read through EditUtil.getContents(), not from the Transferable;
            // the flavor test only selects the branch. The destination is always the synth's own
            // Pattern collection, whatever collection the caller passed as the target.
            transferItem
                (
                    mode, (PatternCollection)EditUtil.getContents(),
                    synth.getPatterns(), itemEdits
                );
            itemEdits.end();
            // This edit is posted without the isSignificant() test that paste() applies. end()
            // must come first so that the compound is closed before it enters the undo history.
            undo.postEdit(itemEdits);
        }
    }

    /** pastes the clipboard content onto a Pattern */
    public static void paste(
                            EditContext context, MotifSynth srcSynth, int mode, Transferable content,
                            Pattern dstPattern, UndoableEditSupport undo
                        )
    {
        EditUtil.setTarget(dstPattern, srcSynth);
        
        String              pasteVerb          = getActionVerb(mode);
        // The undo name is the verb followed by the clipboard node's display name. Every supported
        // flavor must therefore yield a Node from getContents(), or this cast fails before any
        // branch is chosen.
        String              name               = ((Node)(EditUtil.getContents())).getDisplayName();
        CompoundEdit2 itemEdits          = new CompoundEdit2(pasteVerb + name);
        
        if(!EditUtil.isMoveAllowed())
            mode = 1;
        
        // The flavors are tried in a fixed order, and only the first one supported is pasted: a
        // single Pattern, then a Pattern selection, then a PatternEntry, then a database Pattern
        // range.
        if(content.isDataFlavorSupported(Pattern.flavor))
        {
            Pattern     pattern = (Pattern)EditUtil.getContents();
            
            // Declining the replacement adds nothing to itemEdits for this branch.
            if(confirmReplace(context, srcSynth.getPatterns(), pattern))
            {
                MotifSynth  fromSynth   = (MotifSynth)pattern.getModel();
                MotifSynth  toSynth     = (MotifSynth)dstPattern.getModel();
                // collection is the destination's model node. The lock test below checks that
                // node's own model, one level further up.
                Node        collection  = dstPattern.getModel();
                // The destination's siblings are captured before transferItem changes the tree.
                // movePatterns can then compare the old child array with the new one.
                Node[]      dstChildren = dstPattern.getParent().getChildren();
                // Both helpers are built from the content data of the source and destination
                // before the transfer. Afterwards the Pattern at the destination index is looked
                // up again instead of reusing dstPattern.
                MasterPatchListManager listManager =
                    new MasterPatchListManager
                        (
                            mode, pattern.getContent().getData(),
                            dstPattern.getContent().getData(), itemEdits
                        );
                MultiNoteEdit noteEdit =
                    new MultiNoteEdit
                        (
                            mode, pattern.getContent().getData(),
                            dstPattern.getContent().getData(), itemEdits
                        );
                
                transferItem(mode, pattern, dstPattern, itemEdits);
                
                // If the destination model is locked and mode is 2, only the index remap for the
                // moved Patterns is recorded. In every other case the links, patch lists and notes
                // are copied onto the pasted Pattern.
                if(EditUtil.isLocked(collection.getModel()) && mode == 2)
                    movePatterns
                        (
                            (MotifSynth)dstPattern.getModel(), itemEdits,
                            dstChildren, dstPattern.getParent().getChildren()
                        );
                else
                {
                    // The Pattern is fetched again by index from the destination synth. The
                    // following steps then write into the node that the transfer left at that
                    // position.
                    Pattern pasted = toSynth.getPattern(dstPattern.getIndex());
                    
                    PasteHandler2.pasteWithLinks
                        (
                            fromSynth, toSynth,
                            pattern.getContent(), pasted.getContent(),
                            itemEdits
                        );
                    // These two calls must follow pasteWithLinks. They apply the state that the
                    // managers captured from the source and destination before the transfer.
                    listManager.applyParams(pasted.getContent());
                    noteEdit.applyNote(pasted.getContent());
                }
            }
        }
        else
        if(content.isDataFlavorSupported(MotifPatternSelection.PATTERN_FLAVOR))
        {
            // A Pattern selection is confirmed against the synth's Patterns and then pasted slot
            // by slot from dstPattern onward by pastePatternList.
            MotifPatternSelection pattern = (MotifPatternSelection)EditUtil.getContents();
            
            if(confirmReplace( context, srcSynth.getPatterns(), pattern))
                pastePatternList
                    (
                        mode, pattern,
                        dstPattern, itemEdits
                    );
        }
        else
        if(content.isDataFlavorSupported(PatternEntry.flavor))
        {
            // Entries are confirmed against the synth's PatternEntries rather than its Patterns.
            // After that, ClipboardCopier2 does the whole paste.
            PatternEntry pattern = (PatternEntry)EditUtil.getContents();
            
            if(ClipboardOps.confirmReplace(context, srcSynth.getPatternEntries(), pattern) )
                ClipboardCopier2.pasteSongPattern
                    (
                        mode, pattern,
                        dstPattern, itemEdits
                    );
        }
        else
        if(content.isDataFlavorSupported(DatabasePatternSelection.DATABASE_PATTERN_FLAVOR))
        {
            // A database range is confirmed against the synth's Patterns and pasted by
            // ClipboardCopier2 from dstPattern onward.
            DatabasePatternSelection pattern = (DatabasePatternSelection)EditUtil.getContents();
            
            if(ClipboardOps.confirmReplace(context, srcSynth.getPatterns(), pattern))
                ClipboardCopier2.pastePatternRange
                    (
                        mode, pattern,
                        dstPattern, itemEdits
                    );
        }
        
        // end() closes the compound in every case, including when no flavor matched or the user
        // declined. The undo history only receives it if it reports itself significant.
        itemEdits.end();
        if(itemEdits.isSignificant())
            undo.postEdit(itemEdits);
    }

    /** pastes a selection of Patterns starting at the given Pattern */
    private static void pastePatternList
                            (
                                int mode, MotifPatternSelection src,
                                Pattern dst, CompoundEdit2 itemEdits
                            )
    {
        MotifSynth  srcSynth            = (MotifSynth)src.getModel();
        MotifSynth  dstSynth            = (MotifSynth)dst.getModel();
        // The sibling array is captured before the transfer and is used only by the move remap
        // below.
        Node[]      dstChildren         = dst.getParent().getChildren();
        Vector      dstListManager      = new Vector();
        Vector      dstNoteManager      = new Vector();
        
        Pattern       dstPattern = dst;
        
        // The first pass pairs source child i with the destination Pattern i steps after dst,
        // following getNext(). Example: a selection of 3 starting at destination index 5 pairs
        // with indexes 5, 6 and 7. The selection must fit between dst and the end of its siblings,
        // so that every getNext() yields a Pattern.
        for(int i=0; i<src.getChildCount(); i++)
        {
            Pattern   srcPattern = (Pattern)src.childAt(i);
            dstListManager.add(new MasterPatchListManager(mode, srcPattern, dstPattern, itemEdits));
            dstNoteManager.add(new MultiNoteEdit(mode, srcPattern, dstPattern, itemEdits));
            
            dstPattern = (Pattern)dstPattern.getNext();
        }
        
        // A single transfer call handles the whole selection. The casts select the
        // NodeSelection/Node overload inherited through ClipboardOps.
        transferItem(mode, (NodeSelection)src, (Node)dst, itemEdits);

        if(EditUtil.isLocked(dst.getModel()) && mode == 2)
        {
            movePatterns
                (
                    (MotifSynth)dst.getModel(), itemEdits, dstChildren, dst.getParent().getChildren()
                );
            return;
        }
        
        // The second pass restarts from the node now at dst's index, because the transfer may have
        // put new nodes where the first pass walked.
        dstPattern = (Pattern)dst.getParent().getChild(dst.getIndex());
        
        // The managers are read back by the same index i, so each one is applied to the slot it
        // was built for.
        for(int i=0; i<src.getChildCount(); i++)
        {
            Pattern   srcPattern = (Pattern)src.childAt(i);

            PasteHandler2.pasteWithLinks
                (
                    srcSynth, dstSynth,
                    srcPattern.getContent(), dstPattern.getContent(),
                    itemEdits
                );
            ((MasterPatchListManager)dstListManager.get(i)).applyParams(dstPattern);
            ((MultiNoteEdit)dstNoteManager.get(i)).applyNote((EffectParams)dstPattern);
            
            dstPattern = (Pattern)dstPattern.getNext();
        }
    }

    /** pastes all Patterns of one collection onto another */
    public static void transferItem(int mode, PatternCollection src, PatternCollection dst, CompoundEdit2 itemEdits)
    {
        MotifSynth  srcSynth            = (MotifSynth)src.getModel();
        MotifSynth  dstSynth            = (MotifSynth)dst.getModel();
        Vector      dstListManager      = new Vector();
        Vector      dstNoteManager      = new Vector();

        // Patterns are paired by equal index, so the destination must hold at least as many
        // Patterns as the source.
        for(int i=0; i<src.getChildCount(); i++)
        {
            Pattern   srcPattern = src.getPattern(i);
            Pattern   dstPattern = dst.getPattern(i);
            
            dstListManager.add(new MasterPatchListManager(mode, srcPattern, dstPattern, itemEdits));
            dstNoteManager.add(new MultiNoteEdit(mode, srcPattern, dstPattern, itemEdits));
        }
        
        transferItem(mode, (Node)src, (Node)dst, itemEdits);

        // A locked destination gets only the node transfer. It gets no link, patch list or note
        // copying and, unlike paste(), no move remap.
        if(!EditUtil.isLocked(dst.getModel()))
        {
            // The collection is fetched again from its parent by index, since the node transfer
            // may have replaced dst itself.
            PatternCollection   dstCollection = (PatternCollection)dst.getParent().getChild(dst.getIndex());
            
            for(int i=0; i<src.getChildCount(); i++)
            {
                Pattern   srcPattern = (Pattern)src.childAt(i);
                Pattern   dstPattern = (Pattern)dstCollection.childAt(i);
                
                PasteHandler2.pasteWithLinks
                    (
                        srcSynth, dstSynth,
                        srcPattern.getContent(), dstPattern.getContent(),
                        itemEdits
                    );
                ((MasterPatchListManager)dstListManager.get(i)).applyParams(dstPattern);
                ((MultiNoteEdit)dstNoteManager.get(i)).applyNote((EffectParams)dstPattern);
            }
        }
    }

    public static void deletePatterns(MotifSynth synth, CompoundEdit2 though, int[] from)
    {
        // The map is built from the current Pattern count and the indexes being deleted.
        // addDeleteEdits then uses it to remap whatever depends on Pattern positions.
        int[]   map = buildRemovalMap(synth.getPatterns().getChildCount(), from);
        
        addDeleteEdits(synth, map, though, "delete Pattern");
    }

    private static void addDeleteEdits(MotifSynth synth, int[] map, CompoundEdit list, String action)
    {
        // Delete, insert, move and sort all share this method, and only the map and the action
        // name differ. Each dependent structure is remapped only when its Settings switch is on
        // and the synth actually has that structure. Both edits, one of them, or neither may be
        // added.
        if(Settings.deleteTreeEnabled && synth.hasMasters())
        {
            TreeEdit    edit = new TypeTwoParamRemap(synth.getTypes(), map, action);
            // redo() applies the remap at once. Adding the edit to the list lets the compound undo
            // it later together with the rest of the paste.
            edit.redo();
            list.addEdit(edit);
        }
        
        if(Settings.deleteNodesEnabled && synth.hasMixingVoices())
        {
            TreeEdit    edit = new ToneTypeOneSwitchCommand(synth.getMixingVoices(), map, action);
            edit.redo();
            list.addEdit(edit);
        }
    }

    public static void insertPatterns(MotifSynth synth, CompoundEdit list, Node[] prev, Node[] curr)
    {
        // The map comes from comparing the Pattern arrays from before and after the insertion,
        // sized by the current Pattern count.
        int[]   map = findIndexMap(synth.getPatterns().getChildCount(), prev, curr);
        
        addDeleteEdits(synth, map, list, "insert Pattern");
    }

    public static void movePatterns(MotifSynth synth, CompoundEdit2 list, Node[] prev, Node[] curr)
    {
        // The map is built from the old and new positions of each node in the prev and curr
        // arrays.
        int[]   map = mapOldToNew(prev, curr);
        
        addDeleteEdits(synth, map, list, "move Pattern");
    }

    public static void sortPatterns(MotifSynth synth, Node[] prev, Node[] curr, CompoundEdit edit)
    {
        // Works like movePatterns, except that the map comes from mapOldToNewCopy and the target
        // may be a plain CompoundEdit.
        int[]   map = mapOldToNewCopy(prev, curr);
        
        addDeleteEdits(synth, map, edit, "sort Pattern");
    }

    /** @param content Master, Master selection or SongRefSet */
    public static boolean copyPatternSelection
                            (
                                CompoundEdit2 list, MotifSynth srcSynth,
                                MotifSynth dstSynth, Node content, boolean[] flags
                            )
    {
        // The assert is checked only when assertions are enabled. Without it, any other Node takes
        // the loop branch below and each of its children is cast to Master.
        assert content instanceof Master || content instanceof MotifMasterSelection
            || content instanceof SongRefSet;
        
        // Returns false without touching list when pattern copying is switched off in Settings.
        if(!Settings.patternCopyEnabled)
            return false;
        else
        {
            // sel gathers the source Patterns that the destination lacks. dstFlags and srcFlags
            // are indexed by source Pattern index, and pasteCollected treats -1 as an unmapped
            // entry.
            MotifPatternSelection sel        = new MotifPatternSelection(srcSynth.getPatterns());
            int[]                 dstFlags   = newUnmappedArray(dstSynth.getFlags());
            int[]                 srcFlags   = newUnmappedArray(dstSynth.getFlags());
            
            // A single Master is collected directly. A Master selection or a SongRefSet is walked
            // child by child.
            if(content instanceof Master)
                collectPattern(srcSynth, dstSynth, sel, (Master)content, dstFlags, srcFlags);
            else
            for(int i=0; i<content.getChildCount(); i++)
                collectPattern(srcSynth, dstSynth, sel, (Master)content.childAt(i), dstFlags, srcFlags);
            
            // Something is pasted only when at least one Pattern was missing from the destination.
            // If pasteCollected finds no room, the method returns false before the remap edit is
            // added.
            if(sel.getChildCount() != 0)
                if(!pasteCollected(list, dstSynth, sel, dstFlags, srcFlags))
                    return false;
            
            // Whenever copying is enabled, the remap edit is added, even when nothing was pasted.
            // Masters whose Pattern already exists in the destination then receive the indexes
            // that collectPattern stored in dstFlags.
            TreeEdit    edit =
                new TypeTwoParamRemap
                    (
                        dstSynth.getTypes(), dstFlags, "copy Patterns", flags
                    );
            edit.redo();
            list.addEdit(edit);
            
            return true;
        }
    }

    /** Looks up the Pattern a Master uses: maps it to an existing destination Pattern
     *  or adds it to the selection of Patterns to paste. */
    private static void collectPattern(
                                MotifSynth srcSynth, MotifSynth dstSynth,
                                MotifPatternSelection sel, Master pattern,
                                int[] dstFlags, int[] srcFlags
                            )
    {
        Pattern   p = null;
        Pattern   copy;
        
        // Only a Master whose mode is 2 refers to a Pattern by index. For any other mode p stays
        // null and the Master is skipped.
        if(pattern.getMode() == 2)
            p = srcSynth.getPatterns().getPattern(pattern.getPatternIndex());
        
        // no Pattern referenced
        if(p == null)
            return;
        
        // already in the destination: map to the existing Pattern
        copy = (Pattern)dstSynth.getPatterns().findByFlavor(p.getFlavor());
        // A match by flavor reuses the existing Pattern. Example: source Pattern 4 matching
        // destination Pattern 9 sets dstFlags[4] = 9, and nothing is added to sel.
        if(copy != null)
        {
            dstFlags[p.getIndex()] = copy.getIndex();
            return;
        }
        
        // if not already in selection, add
        if(sel.findByFlavor(p.getFlavor()) == null)
            sel.add(p);
        
        // srcFlags stores the position within sel, not yet a destination index. Several Masters
        // that share one Pattern get the same position, because findByFlavor blocks a second add.
        srcFlags[p.getIndex()] = sel.indexOf(p.getFlavor());
    }

    /**
     * Finds room for the collected Patterns, pastes them in mode 1, and turns the selection
     * positions in srcFlags into destination indexes in dstFlags. Returns false without changing
     * anything when confirmEmpty yields no start Pattern.
     */
    private static boolean pasteCollected(
                                CompoundEdit2 list, MotifSynth dstSynth,
                                MotifPatternSelection sel, int[] dstFlags, int[] srcFlags
                            )
    {
        int                 size            = sel.getChildCount();
        Pattern             dstPattern;
        
        dstPattern = (Pattern)ClipboardOps.confirmEmpty(
            dstSynth.getPatterns(), size, 0,
            "Empty Pattern");
        
        if(dstPattern != null)
        {
            pastePatternList(1, sel, dstPattern, list);
            
            // Example: if the paste starts at index 20, a Pattern at selection position 1 maps to
            // 21. Entries still at -1 are left alone, which keeps any mapping collectPattern
            // already wrote into dstFlags.
            for(int i=0; i<srcFlags.length; i++)
                if(srcFlags[i] != -1)
                    dstFlags[i] = srcFlags[i] + dstPattern.getIndex();
            
            return true;
        }
        else
            return false;
    }

    // same-as members used by callers outside belroTia.paste

    public static boolean canDropCollection(MotifSynth synth, Object obj)
    {
        // The drop checks reuse the paste rules unchanged.
        return canPastePatterns(synth, obj);
    }

    public static boolean canDropPattern(MotifSynth synth, Object obj, int mode)
    {
        return canPasteIn(synth, obj, mode);
    }

    public static boolean canDropSelection(MotifSynth synth, Object obj, int mode)
    {
        return canPasteAtPattern(synth, obj, mode);
    }

    public static void addEntries(MotifSynth synth, Node[] prev, Node[] curr, CompoundEdit2 list)
    {
        // Adding entries is recorded with the same remap as an insertion.
        insertPatterns(synth, list, prev, curr);
    }

    public static void applySort(MotifSynth synth, Node[] prev, Node[] curr, CompoundEdit2 list)
    {
        sortPatterns(synth, prev, curr, list);
    }

    public static void remove(MotifSynth synth, CompoundEdit2 list, Node[] deleted)
    {
        // indexesOf turns the deleted nodes into the index array that deletePatterns expects.
        deletePatterns(synth, list, indexesOf(deleted));
    }

    public static void paste(MotifSynth synth, CompoundEdit2 list, Node[] deleted)
    {
        // This overload deletes the given nodes through remove. It shares only its name with the
        // clipboard paste method.
        remove(synth, list, deleted);
    }

    public static void move(MotifSynth synth, CompoundEdit2 list, Node[] prev, Node[] curr)
    {
        movePatterns(synth, list, prev, curr);
    }


    public static void pastePatternList(int mode, PatternCollection src, PatternCollection dst, CompoundEdit2 itemEdits)
    {
        // A public overload with the same signature as the collection transferItem, which it calls
        // directly.
        transferItem(mode, src, dst, itemEdits);
    }
}
