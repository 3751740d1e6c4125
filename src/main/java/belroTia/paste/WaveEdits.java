/*
 * Keeps references to Waves consistent when Waves are pasted, moved, sorted, inserted or deleted,
 * and carries user Waves along when voice, drum or multi data is copied to another synth. A
 * reorder becomes an old-to-new index map, built from the sibling arrays before and after or from
 * deleted positions, which applyWaveEdits hands to one command per dependent collection. Each
 * command is redone at once and then added to the caller's compound edit, so undoing that edit
 * reverses it. The copy helpers first collect the Waves the copied data refers to, reuse those
 * already present by key, paste the rest into a free run of slots, and finish with a remap command
 * over voices, mixing voices, drum voices or a multi part. The canX methods answer paste and
 * drag-and-drop queries.
 */
package belroTia.paste;

import app.edit.BulkChangeCommand;
import app.edit.ChangeSlotCommand;
import app.edit.ParameterChangeCommand;
import app.edit.TrackEventsEdit;

import app.drum.DrumKey;
import app.drum.DrumKeyCollection;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;

import mixing.voice.MixingVoice;
import mixing.voice.MixingVoiceCollection;

import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;

import motif.parts.MotifPart;

import motif.pattern.Pattern;

import app.song.SongEntry;

import app.voice.BaseVoice;
import app.voice.ElementCollection;
import app.voice.VoiceCollection;
import app.voice.VoiceElement2;

import app.wave.Wave;
import app.wave.WaveCollection;
import app.wave.WaveKeybank;

import clipboard.CopyHelper;
import clipboard.WaveEntry;

import common.EditContext;
import common.EditUtil;


import common.undo.CompoundEdit2;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

import belroTia.MotifSynth;

import belroTia.selection.DatabaseWaveSelection;
import belroTia.selection.DrumKeySelection;
import belroTia.selection.MotifDrumVoiceSelection;
import belroTia.selection.MotifMixingVoiceSelection;
import belroTia.selection.MotifVoiceElementSelection;
import belroTia.selection.MotifVoiceSelection;
import belroTia.selection.MotifWaveKeybankSelection;
import belroTia.selection.MotifWaveSelection;
import common.tree.ItemList;
import common.tree.Node;
import common.tree.NodeSelection;
import common.core.Settings;

public class WaveEdits extends ClipboardOps {

   /**
    * Builds a removal map from the deleted positions in moves over the current Wave count, then
    * remaps the dependents; does nothing when updateVoicesAfterWaveMove is off.
    */
   public static void deleteWave (MotifSynth synth,CompoundEdit2 e,int moves[]) {
      // Every caller of applyWaveEdits returns here first, so songs and patterns are only remapped
      // when this flag is on as well as updateMultisAfterWaveMove.
      if (!Settings.updateVoicesAfterWaveMove) return;
      applyWaveEdits (synth,buildRemovalMap (synth.getWaves().getChildCount(),moves),e,"delete Wave");
   }

   /**
    * old and cur are the Wave children before and after the insert; findIndexMap works out where
    * each old slot ended up.
    */
   public static void insertWave (MotifSynth synth,CompoundEdit e,Node old[],Node cur[]) {
      if (!Settings.updateVoicesAfterWaveMove) return;
      applyWaveEdits (synth,findIndexMap (synth.getWaves().getChildCount(),old,cur),e,"insert Wave");
   }

   /**
    * mapOldToNewCopy compares the pre-sort and post-sort arrays to build the map.
    */
   public static void sortWaves (MotifSynth synth,Node source[],Node dest[],CompoundEdit e) {
      if (!Settings.updateVoicesAfterWaveMove) return;
      applyWaveEdits (synth,mapOldToNewCopy (source,dest),e,"sort Waves");
   }

   /**
    * moves is indexed by old Wave position and holds the new one. Each command is redone now and
    * then added to e; since a Swing CompoundEdit undoes its children in reverse, patterns are
    * restored first and voices last.
    */
   private static void applyWaveEdits (MotifSynth synth,int moves[],CompoundEdit e,String desc) {
      if (Settings.updateVoicesAfterWaveMove && synth.hasVoices()) {
	 TrackEventsEdit ev = new TrackEventsEdit (synth.getVoices(),moves,desc);
	 ev.redo();
	 e.addEdit (ev);
      }
      if (Settings.updateVoicesAfterWaveMove && synth.hasDrumVoices()) {
	 ParameterChangeCommand pc = new ParameterChangeCommand (synth.getDrumVoices(),moves,desc);
	 pc.redo();
	 e.addEdit (pc);
      }
      if (Settings.updateVoicesAfterWaveMove && synth.hasMixingVoices()) {
	 ChangeSlotCommand cs = new ChangeSlotCommand (synth.getMixingVoices(),moves,desc);
	 cs.redo();
	 e.addEdit (cs);
      }
      // Songs and patterns follow the separate updateMultisAfterWaveMove flag instead of the voice
      // flag.
      if (Settings.updateMultisAfterWaveMove && synth.hasSongs()) {
	 BulkChangeCommand bc = new BulkChangeCommand (synth.getSongs(),moves,desc);
	 bc.redo();
	 e.addEdit (bc);
      }
      if (Settings.updateMultisAfterWaveMove && synth.hasPatterns()) {
	 BulkChangeCommand bc = new BulkChangeCommand (synth.getPatterns(),moves,desc);
	 bc.redo();
	 e.addEdit (bc);
      }
   }


   /**
    * Pastes or drops clipboard contents onto the Wave dest, picking a route by data flavor; the
    * checks run in order and only the first supported flavor is used. All changes share one
    * compound edit.
    */
   public static void pasteWave (EditContext context,MotifSynth synth,int action,Transferable contents,Wave dest,UndoableEditSupport support) {

      EditUtil.setTarget (dest,synth);

      // The label uses action as passed in, before the downgrade below, and needs the contents to
      // be a Node.
      String desc = getActionVerb (action)+((Node)EditUtil.getContents()).getName();

      // When EditUtil disallows a move the paste goes ahead as a copy, which also skips the remap
      // that only follows moves.
      if (!EditUtil.isMoveAllowed())
	 action = DnDConstants.ACTION_COPY;

      CompoundEdit2 c = new CompoundEdit2 (desc);

      if (contents.isDataFlavorSupported (Wave.dataFlavor)) {

	 Wave source = (Wave)EditUtil.getContents();

	 if (confirmReplace (context,synth.getWaves(),source)) {

	    // Snapshot of the sibling order taken before the transfer; moveWaves compares it with the
	    // order afterwards to build the old-to-new map, so it must come first.
	    Node orig[] = dest.getParent().getChildren();

	    transferItem (action,source,dest,c);

	    // Only a move into a model that EditUtil.isLocked reports gets its voices and multis
	    // remapped; copies leave existing references as they are.
	    if (EditUtil.isLocked (dest.getModel()) && action == DnDConstants.ACTION_MOVE)
	       moveWaves ((MotifSynth)dest.getModel(),c,orig,dest.getParent().getChildren());
	 }

      } else if (contents.isDataFlavorSupported (MotifWaveSelection.WAVE_FLAVOR)) {

	 MotifWaveSelection source = (MotifWaveSelection)EditUtil.getContents();

	 if (confirmReplaceAll (context,synth.getWaves(),source)) 
	    pasteCopiedWave (action,source,dest,c);

      } else if (contents.isDataFlavorSupported (WaveKeybank.dataFlavor)) {
	 // A single keybank is appended to dest through ChildPaste, with no replace prompt.
	 ChildPaste.pasteAppended (action,(WaveKeybank)EditUtil.getContents(),dest,c);
      } else if (contents.isDataFlavorSupported (MotifWaveKeybankSelection.WAVE_KEYBANK_FLAVOR)) {
    	 MotifWaveKeybankSelection source = (MotifWaveKeybankSelection)EditUtil.getContents();
    	 // Each keybank in the selection is appended in selection order, all into the same
    	 // compound edit.
    	 for (int i = 0;i < source.getChildCount();i++) {
    		 WaveKeybank keybank = (WaveKeybank)source.getChild(i);
    		 ChildPaste.pasteAppended (action,keybank,dest,c);
    	 }
      } else if (contents.isDataFlavorSupported (WaveEntry.flavor)) {
	 WaveEntry source = (WaveEntry)EditUtil.getContents();

	 // WaveEntry and database selections go through CopyHelper after the same kind of replace
	 // confirmation.
	 if (ClipboardOps.confirmReplace (context,synth.getWaves(),source))
	    CopyHelper.pasteWaveEntry (action,source,dest,c);

      } else if (contents.isDataFlavorSupported (DatabaseWaveSelection.DATABASE_WAVE_FLAVOR)) {
    	  DatabaseWaveSelection source = (DatabaseWaveSelection)EditUtil.getContents();

    	  if (ClipboardOps.confirmReplaceAll (context,synth.getWaves(),source))
    		  CopyHelper.pasteWaveEntries (action,source,dest,c);
      }
      // With nothing added, because a prompt was declined or no flavor matched, the edit holds no
      // significant children and nothing is posted.
      c.end();

      if (c.isSignificant())
	 support.postEdit (c);
   }

   /**
    * Replaces the whole Wave collection only for the WaveCollection flavor; unlike pasteWave the
    * edit is posted without a significance check and no voice remap follows.
    */
   public static void pasteAllWaves (MotifSynth synth,int action,Transferable contents,WaveCollection wc,UndoableEditSupport support) {

      EditUtil.setTarget (wc,synth);

      String desc = getActionVerb (action)+"all Waves";

      if (!EditUtil.isMoveAllowed())
	 action = DnDConstants.ACTION_COPY;

      if (contents.isDataFlavorSupported (WaveCollection.dataFlavor)) {
	 CompoundEdit2 c = new CompoundEdit2 (desc);
	 WaveCollection source = (WaveCollection)EditUtil.getContents(),
	    dest = synth.getWaves();

	 transferItem (action,(Node)source,(Node)dest,c);
	 c.end();
	 support.postEdit (c);
      }
   }

   /**
    * True only for a VoiceElement2 or DrumKey target under a non-move action, so such targets take
    * copies but never moves.
    */
   public static boolean canEdit (Object n,int dropAction) {

      if (n instanceof VoiceElement2 || n instanceof DrumKey) {
	 if (dropAction == DnDConstants.ACTION_MOVE)
	    return false;
	 
	 return true;
      }
      return false;
   }

   /**
    * A synth accepts a paste when it is not locked and is editable; a Wave collection only needs
    * to be unlocked.
    */
   public static boolean canPaste (MotifSynth synth,Object n) {
      if (n instanceof MotifSynth) {
	 if (EditUtil.isLocked (synth))
	    return false;

	 return synth.isEditable();
      } else if (n instanceof WaveCollection) {
	 if (EditUtil.isLocked (synth))
	    return false;

	 return true;
      } else
	 return false;
   }

   /**
    * Delegates to canDropAt with the clipboard contents as a MotifWaveSelection and the current
    * Wave count as the bound; non-Wave targets are refused.
    */
   public static boolean canPasteWave (MotifSynth synth,Object n,int action) {
      if (n instanceof Wave) {
	 return canDropAt (synth,(MotifWaveSelection)EditUtil.getContents(),(Node)n,synth.getWaves().getChildCount(),action);
      }
      return false;
   }

   /**
    * Wave targets always accept, except that in a locked synth a Wave cannot be dropped onto
    * itself. Element, drum key and multi part targets need a non-move action and a locked synth.
    */
   public static boolean canDropWave (MotifSynth synth,Object n,int action) {
      if (n instanceof Wave) {
	 if (EditUtil.isLocked (synth)) {
	    if (n == EditUtil.getContents()) return false;

	    return true;
	 } else
	    return true;
      } else if (n instanceof VoiceElement2) {
	 if (action == DnDConstants.ACTION_MOVE)
	    return false;
	 
	 if (EditUtil.isLocked (synth))
	    return true;
	 else
	    return false;
      } else if (n instanceof DrumKey) {
	 if (action == DnDConstants.ACTION_MOVE)
	    return false;
	 
	 if (EditUtil.isLocked (synth))
	    return true;
	 else
	    return false;
      } else if (n instanceof MotifPart) {
	 if (action == DnDConstants.ACTION_MOVE)
	    return false;
	 
	 if (!EditUtil.isLocked (synth))
	    return false;

	 // A part qualifies only when its grandparent is a multi patch whose own parent is a song
	 // entry or a pattern; a part under a MotifMultiPatch inside a Pattern returns true, any other
	 // ancestry falls through to false.
	 if (!(((Node) n).getParent().getParent() instanceof MotifMultiPatch))
	    return false;

	 if (((Node) n).getParent().getParent().getParent() instanceof SongEntry)
	    return true;

	 if (((Node) n).getParent().getParent().getParent() instanceof Pattern)
	    return true;
      }
      return false;
   }

   /**
    * Same snapshot, transfer, remap order as the single-Wave branch of pasteWave, but only moves
    * are remapped; copyWaveSource calls this with ACTION_COPY, so the Waves it pastes never
    * trigger a remap.
    */
   private static void pasteCopiedWave (int action,MotifWaveSelection source,Wave dest,CompoundEdit2 c) {
      Node orig[] = dest.getParent().getChildren();

      transferItem (action,(NodeSelection)source,(Node)dest,c);

      if (action == DnDConstants.ACTION_MOVE)
	 if (EditUtil.isLocked (dest.getModel()))
	    moveWaves ((MotifSynth)dest.getModel(),c,orig,dest.getParent().getChildren());
   }

   /**
    * The casts to Node select the inherited Node overload instead of calling this one again.
    */
   public static void transferItem (int action,WaveCollection source,WaveCollection dest,CompoundEdit2 c) {
      transferItem (action,(Node)source,(Node)dest,c);
   }

   /**
    * source and dest are the sibling arrays before and after the move; mapOldToNew turns them into
    * the index map.
    */
   public static void moveWaves (MotifSynth synth,CompoundEdit2 c,Node source[],Node dest[]) {
      if (!Settings.updateVoicesAfterWaveMove) return;
      applyWaveEdits (synth,mapOldToNew (source,dest),c,"move Wave");
   }

   /**
    * Copies the user Waves referenced by pasted voice elements so the pasted data keeps pointing
    * at the same Waves. synth supplies the Waves the data refers to; sourceSynth, the model of e,
    * is where they must exist. Returns false without remapping when the setting is off, that model
    * is not editable or no free run is large enough.
    */
   public static boolean copyNotes (CompoundEdit2 c,MotifSynth synth,VoiceElement2 e,Node source,boolean wasSelected[]) {
      assert (source instanceof VoiceElement2 || source instanceof MotifVoiceElementSelection);

      MotifSynth sourceSynth = (MotifSynth)e.getModel();

      if (!Settings.copyUserWavesWithVoice) return false;
      if (!sourceSynth.isEditable()) return false;

      MotifWaveSelection selection = new MotifWaveSelection (synth.getWaves());  // holds the Waves missing at the destination
      int map[] = newUnmappedArray (1024),  // holds actual destination indices of all the Waves used in the copied data (old -> new)
	 dest[] = newUnmappedArray (1024);  // remaps Wave layout to fit in only free space (old -> new)

      // A single element is mapped directly; a selection is mapped child by child into the same
      // arrays.
      if (source instanceof VoiceElement2)
	 mapWaveIndices (synth,sourceSynth,selection,source,map,dest);
      else
	 for (int i = 0;i < source.getChildCount();i++)
	    mapWaveIndices (synth,sourceSynth,selection,source.getChild(i),map,dest);

      // Only Waves absent at the destination need a free run; when all are found by key, map
      // already holds their indices and nothing is pasted.
      if (selection.getChildCount() != 0 && !copyWaveSource (c,sourceSynth,selection,map,dest))
	 return false;
      
      // Elements whose grandparent is a MixingVoice are remapped through the mixing voices, all
      // others through the normal voices.
      if (e.getParent().getParent() instanceof MixingVoice)
	 copyElementsTo (c,sourceSynth,map,wasSelected);
      else
	 copyBlock (c,sourceSynth,map,wasSelected);
      
      return true;
   }

   /**
    * Same flow as copyNotes for a whole element collection, except that the parent of e, not its
    * grandparent, picks mixing voices or normal voices.
    */
   public static boolean copyKeys (CompoundEdit2 c,MotifSynth synth,ElementCollection e,Node source,boolean wasSelected[]) {
	   assert (source instanceof ElementCollection);

      MotifSynth sourceSynth = (MotifSynth)e.getModel();

      if (!Settings.copyUserWavesWithVoice) return false;
      if (!sourceSynth.isEditable()) return false;

      MotifWaveSelection selection = new MotifWaveSelection (synth.getWaves());  // holds the Waves missing at the destination
      int map[] = newUnmappedArray (1024),  // holds actual destination indices of all the Waves  (old -> new)
    	 dest[] = newUnmappedArray (1024);  // remaps Wave layout to fit in only free space  (old -> new)

      for (int i = 0;i < source.getChildCount();i++)
    	  mapWaveIndices (synth,sourceSynth,selection,source.getChild(i),map,dest);

      if (selection.getChildCount() != 0 && !copyWaveSource (c,sourceSynth,selection,map,dest))
    	  return false;

      if (e.getParent() instanceof MixingVoice)
	 copyElementsTo (c,sourceSynth,map,wasSelected);
      else
	 copyBlock (c,sourceSynth,map,wasSelected);

      return true;      
   }

   /**
    * Same flow for one multi part, with arrays sized by getMaxWaves of dest's model; there is no
    * editable check, and the finished map is applied to dest alone.
    */
   public static boolean copyMulti (CompoundEdit2 c,MotifSynth synth,MultiPart source,MultiPart dest) {
      MotifSynth sourceSynth = (MotifSynth)dest.getModel();

      if (!Settings.copyUserWaveWithMulti) return false;

      MotifWaveSelection selection = new MotifWaveSelection (synth.getWaves());
      int map[] = newUnmappedArray (sourceSynth.getMaxWaves()),  // holds actual destination indices of all Waves copied here
    	 dest1[] = newUnmappedArray (sourceSynth.getMaxWaves());  // remaps Wave layout to fit in only free space (old -> new)

      mapWaveIndices (synth,sourceSynth,selection,source,map,dest1);

      if (selection.getChildCount() != 0 && !copyWaveSource (c,sourceSynth,selection,map,dest1))
	 return false;

      BulkChangeCommand bc = new BulkChangeCommand (dest,map,"copy Multi");
      bc.redo();
      c.addEdit (bc);
      return true;
   }

   /**
    * Same flow for drum keys, where dest is both the synth that must hold the Waves and the one
    * whose drum voices are remapped.
    */
   public static boolean copyLinked (CompoundEdit2 c,MotifSynth synth,MotifSynth dest,Node source,boolean wasSelected[]) {
      assert (source instanceof DrumKey || source instanceof DrumKeySelection || source instanceof DrumKeyCollection);

      if (!Settings.copyUserWavesWithVoice) return false;
      if (!dest.isEditable()) return false;

      MotifWaveSelection selection = new MotifWaveSelection (synth.getWaves());  // holds the Waves missing at the destination
      int map[] = newUnmappedArray (1024),  // holds actual destination indices of all the Waves used in the copied data (old -> new)
	 pos[] = newUnmappedArray (1024);  // remaps Wave layout to fit in only free space (old -> new)

      if (source instanceof DrumKey)
	 mapWaveIndices (synth,dest,selection,source,map,pos);
      else
	 for (int i = 0;i < source.getChildCount();i++)
	    mapWaveIndices (synth,dest,selection,source.getChild(i),map,pos);

      if (selection.getChildCount() != 0 && !copyWaveSource (c,dest,selection,map,pos))
	 return false;
      
      copyDrumKeysTo (c,dest,map,wasSelected);
      return true;
   }

   // copies the collected Waves into a free run and offsets their indices by the run's start
   private static boolean copyWaveSource (CompoundEdit2 c,MotifSynth sourceSynth,MotifWaveSelection source,int map[],int dest[]) {
      // dest holds each missing Wave's position inside the selection and -1 elsewhere; once the
      // selection is pasted at the run's start these become real indices. Example: dest[5]=0 and
      // dest[9]=1 with a run starting at 40 give map[5]=40 and map[9]=41, while an existing Wave
      // already mapped as map[3]=12 is untouched.
      Wave start;
      // No run is large enough, so nothing is pasted and the caller gives up before remapping.
      if ((start = emptyWave (sourceSynth,source.getChildCount())) == null)
	 return false;

      pasteCopiedWave (DnDConstants.ACTION_COPY,source,start,c);

      for (int i = 0;i < dest.length;i++)
	 if (dest[i] != -1) map[i] = dest[i] + start.getIndex();

      return true;
   }

   /**
    * Finds the user Wave that n refers to, looked up in synth by its old index. If sourceSynth
    * already has a Wave with the same key, its index goes straight into map; otherwise the Wave
    * joins selection and dest records its position there for copyWaveSource to offset.
    */
   private static void mapWaveIndices (MotifSynth synth,MotifSynth sourceSynth,MotifWaveSelection selection,Node n,int map[],int dest[]) {
      Wave source = null;

      if (n instanceof VoiceElement2) {
	 VoiceElement2 e = (VoiceElement2)n;

	 // Disabled elements and elements outside the user bank refer to no user Wave and are skipped.
	 if (e.isEnabled() && e.isUserBank())
	    source = synth.getWaves().getWave (((VoiceElement2)n).getValue());

      } else if (n instanceof DrumKey) {
	 DrumKey k = (DrumKey)n;

	 if (k.isEnabled() && k.isUserMode())
	    source = synth.getWaves().getWave (((DrumKey)n).getUserIndex());

      } else if (n instanceof MultiPart) {
	 MultiPart p = (MultiPart)n;

	 // Only a part inside a user multi with this bank select pair reads its Wave index from the
	 // owner settings.
	 if (p.getBankMsb() == 63 && p.getBankLsb() == 50 && p.isInUserMulti())
	    source = synth.getWave (p.getOwnerSettings().getParam (p.getWaveParam()));
      }
      if (source == null)
	 return;

      Wave existing;
      // Matching by key reuses a Wave already at the destination instead of copying it again.
      if ((existing = (Wave)sourceSynth.getWaves().find (source.getKey())) != null) {
	 map[source.getIndex()] = existing.getIndex();

	 return;
      } else if (selection.findByName (source.getKey()) == null)
	 selection.add (source);

      dest[source.getIndex()] = selection.indexOf (source.getKey());
   }

   private static void mapWaveEntries (MotifSynth synth,MotifSynth sourceSynth,ItemList source,MotifWaveSelection selection,int map[],int dest[]) {
      for (int i = 0;i < source.getChildCount();i++)
	 mapWaveIndices (synth,sourceSynth,selection,source.getChild(i),map,dest);
   }

   /**
    * Asks findNextRun, starting at index 0, for a run of items slots using the name "Empty Wave";
    * null means there is no such run.
    */
   private static Wave emptyWave (MotifSynth synth,int items) {
      return (Wave)findNextRun (synth.getWaves(),items,0,"Empty Wave");
   }

   /**
    * Voice version: the element list of each voice is scanned, whether sourceNode is one voice or
    * a group of them, and the map is applied to sourceSynth's voices.
    */
   public static boolean copyElements (CompoundEdit2 c,MotifSynth synth,MotifSynth sourceSynth,Node sourceNode,boolean wasSelected[]) {
      assert (sourceNode instanceof BaseVoice || sourceNode instanceof MotifVoiceSelection || sourceNode instanceof VoiceCollection);

      if (!Settings.copyUserWavesWithVoice) return false;
      if (!sourceSynth.isEditable()) return false;

      MotifWaveSelection selection = new MotifWaveSelection (synth.getWaves());
      int map[] = newUnmappedArray (1024),
	 dest[] = newUnmappedArray (1024);

      if (sourceNode instanceof BaseVoice)
	 mapWaveEntries (synth,sourceSynth,((BaseVoice)sourceNode).getElements(),selection,map,dest);
      else
	 for (int i = 0;i < sourceNode.getChildCount();i++)
	    mapWaveEntries (synth,sourceSynth,((BaseVoice)sourceNode.getChild(i)).getElements(),selection,map,dest);

      if (selection.getChildCount() != 0 && !copyWaveSource (c,sourceSynth,selection,map,dest))
	 return false;
      
      copyBlock (c,sourceSynth,map,wasSelected);
      return true;
   }

   /**
    * Mixing voice version; the map is applied to the mixing voices through ChangeSlotCommand.
    */
   public static boolean copyTracks (CompoundEdit2 c,MotifSynth synth,MotifSynth sourceSynth,Node sourceNode,boolean wasSelected[]) {
      assert (sourceNode instanceof MixingVoice || sourceNode instanceof MotifMixingVoiceSelection || sourceNode instanceof MixingVoiceCollection);

      if (!Settings.copyUserWavesWithVoice) return false;
      if (!sourceSynth.isEditable()) return false;

      MotifWaveSelection selection = new MotifWaveSelection (synth.getWaves());
      int map[] = newUnmappedArray (1024),
	 dest[] = newUnmappedArray (1024);

      if (sourceNode instanceof MixingVoice)
	 mapWaveEntries (synth,sourceSynth,((MixingVoice)sourceNode).getElements(),selection,map,dest);
      else
	 for (int i = 0;i < sourceNode.getChildCount();i++)
	    mapWaveEntries (synth,sourceSynth,((MixingVoice)sourceNode.getChild(i)).getElements(),selection,map,dest);

      if (selection.getChildCount() != 0 && !copyWaveSource (c,sourceSynth,selection,map,dest))
	 return false;

      copyElementsTo (c,sourceSynth,map,wasSelected);
      return true;
   }

   /**
    * Drum voice version; the keys of each drum voice are scanned and the map goes to the drum
    * voices.
    */
   public static boolean copyEvents (CompoundEdit2 c,MotifSynth synth,MotifSynth sourceSynth,Node sourceNode,boolean wasSelected[]) {
      assert (sourceNode instanceof DrumVoice || sourceNode instanceof MotifDrumVoiceSelection || sourceNode instanceof DrumVoiceCollection);

      if (!Settings.copyUserWavesWithVoice) return false;
      if (!sourceSynth.isEditable()) return false;

      MotifWaveSelection selection = new MotifWaveSelection (synth.getWaves());
      int map[] = newUnmappedArray (1024),
	 dest[] = newUnmappedArray (1024);

      if (sourceNode instanceof DrumVoice)
	 mapWaveEntries (synth,sourceSynth,((DrumVoice)sourceNode).getKeys(),selection,map,dest);
      else
	 for (int i = 0;i < sourceNode.getChildCount();i++)
	    mapWaveEntries (synth,sourceSynth,((DrumVoice)sourceNode.getChild(i)).getKeys(),selection,map,dest);

      if (selection.getChildCount() != 0 && !copyWaveSource (c,sourceSynth,selection,map,dest))
	 return false;

      copyDrumKeysTo (c,sourceSynth,map,wasSelected);
      return true;
   }

   /**
    * wasSelected travels with the map into the command; as with the other helpers the command is
    * redone before being added to c.
    */
   private static void copyBlock (CompoundEdit2 c,MotifSynth sourceSynth,int map[],boolean wasSelected[]) {
      TrackEventsEdit ev = new TrackEventsEdit (sourceSynth.getVoices(),map,"copy Elements",wasSelected);
      ev.redo();
      c.addEdit (ev);
   }

   private static void copyElementsTo (CompoundEdit2 c,MotifSynth sourceSynth,int map[],boolean wasSelected[]) {
      ChangeSlotCommand cs = new ChangeSlotCommand (sourceSynth.getMixingVoices(),map,"copy Elements",wasSelected);
      cs.redo();
      c.addEdit (cs);
   }

   private static void copyDrumKeysTo (CompoundEdit2 c,MotifSynth sourceSynth,int map[],boolean wasSelected[]) {
      ParameterChangeCommand p = new ParameterChangeCommand (sourceSynth.getDrumVoices(),map,"copy drum keys",wasSelected);
      p.redo();
      c.addEdit (p);
   }

   // same-as members used by callers outside belroTia.paste

   public static boolean canDropPreset (Object n,int dropAction) {
      // The members from here on only forward to the methods above under other names.
      return canEdit (n,dropAction);
   }

   public static boolean canDropCollection (MotifSynth synth,Object n) {
      return canPaste (synth,n);
   }

   public static boolean canDropSelection (MotifSynth synth,Object n,int action) {
      return canPasteWave (synth,n,action);
   }

   public static void addEntries (MotifSynth synth,Node old[],Node cur[],CompoundEdit2 e) {
      insertWave (synth,e,old,cur);
   }

   public static void applySort (MotifSynth synth,Node source[],Node dest[],CompoundEdit2 e) {
      sortWaves (synth,source,dest,e);
   }

   public static void remove (MotifSynth synth,CompoundEdit2 e,Node deleted[]) {
      // indexesOf turns the deleted nodes into positions for deleteWave's removal map.
      deleteWave (synth,e,indexesOf (deleted));
   }

   public static void paste (MotifSynth synth,CompoundEdit2 e,Node deleted[]) {
      // Forwards to remove, so it performs the delete remap.
      remove (synth,e,deleted);
   }

   public static void move (MotifSynth synth,CompoundEdit2 c,Node source[],Node dest[]) {
      moveWaves (synth,c,source,dest);
   }

   public static boolean applyWaveEdit (CompoundEdit2 c,MotifSynth synth,MultiPart source,MultiPart dest) {
      return copyMulti (c,synth,source,dest);
   }


   /**
    * Collection overload that only transfers, with no snapshot and no remap.
    */
   public static void pasteCopiedWave (int action,WaveCollection source,WaveCollection dest,CompoundEdit2 c) {
      transferItem (action,source,dest,c);
   }
}
