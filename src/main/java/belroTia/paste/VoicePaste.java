/*
 * Decides whether clipboard content may be pasted or dropped on mixing voices and voice parts, and
 * carries out those pastes as undoable edits. paste() sets the EditUtil target, falls back to mode
 * 1 when moving is not allowed, and picks one branch by the Transferable's flavor. It collects the
 * changes in a CompoundEdit2 that is posted only if significant. Whole-voice pastes first transfer
 * the nodes. When the destination model is unlocked, they then flag the destination slots in a
 * boolean array and copy tracks and mixing voice data for those slots through WaveEdits and
 * PasteHelper. copyMultis reuses the list paste to copy the voice a Multi part uses, then records
 * an edit tying the part to the pasted voice.
 */
package belroTia.paste;

import clipboard.ClipboardCopier2;
import clipboard.MixingVoiceEntry;

import common.EditContext;
import common.EditUtil;
import common.undo.CompoundEdit2;
import common.undo.TreeEdit;

import app.edit.ValueRestoreEdit;

import java.awt.datatransfer.Transferable;

import javax.swing.undo.UndoableEditSupport;

import app.drum.DrumChorus;
import app.drum.DrumVoiceEffectUnit;
import app.drum.DrumVoiceEffects;
import app.drum.DrumVoiceInsertUnit;

import mixing.voice.MixingVoice;
import mixing.voice.MixingVoiceCollection;

import motif.multi.MotifMultiPatch;
import motif.multi.MultiCommon;
import motif.multi.MultiCommonPlugin;
import motif.multi.MultiEffects;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;

import motif.parts.Arpeggio;
import motif.parts.AuditionUnit;
import motif.parts.ChorusUnit;
import motif.parts.EffectParams;
import motif.parts.InsertEffect;
import motif.parts.MotifPart;

import motif.pattern.Pattern;

import motif.performance.CommonUnit;
import motif.performance.EffectsGroup;
import motif.performance.InsertEffectUnit;
import motif.performance.ReverbUnit;

import motif.plugin.CommonEffectUnit;
import motif.plugin.PluginCommonParams;
import motif.plugin.PluginEffects;

import app.song.SongEntry;

import app.voice.BaseVoice;
import app.voice.ElementCollection;
import app.voice.VoiceControllers;
import app.voice.VoiceEffects;
import app.voice.VoiceElement;
import app.voice.VoiceLfo;
import app.voice.VoiceParameters;

import belroTia.MotifSynth;
import belroTia.selection.DatabaseMixingVoiceSelection;
import belroTia.selection.MotifMixingVoiceSelection;
import belroTia.selection.MotifVoiceSelection;
import belroTia.selection.MultiPartSelection;
import common.tree.Node;
import common.tree.NodeSelection;
import common.core.Settings;
import motif.plugin.PluginInsertEffect;

/**
 * Holds only static methods. Helpers called here without a class prefix, such as the Node overload
 * of transferItem, confirmReplace, confirmPasteAt, confirmEmpty, getActionVerb and
 * newBooleanArray, come from ClipboardOps or its supertypes.
 */
public final class VoicePaste extends ClipboardOps
{
    public static void transferItem(int mode, MixingVoiceCollection src, MixingVoiceCollection dst, CompoundEdit2 itemEdits)
    {
        MotifSynth srcSynth = (MotifSynth)src.getModel();

        // When both collections have the same size, the whole collection is transferred. Otherwise
        // the overlapping length is pasted as a list starting at the first destination voice.
        if(src.getChildCount() == dst.getChildCount())
        {
            transferItem(mode, (Node)src, (Node)dst, itemEdits);
            
            // A locked destination keeps only the node transfer, with no track or voice data
            // copying.
            if(!EditUtil.isLocked(dst.getModel()))
            {
                // Every slot is flagged true, since every destination voice was replaced.
                boolean[] flags = ElementListPaste.newBooleanArray(dst.getChildCount(), true);
                WaveEdits.copyTracks(itemEdits, srcSynth, (MotifSynth)dst.getModel(), src, flags);
                PasteHelper.copyMixingVoice(itemEdits, srcSynth, (MotifSynth)dst.getModel(), src, flags);
            }
        }
        else
        {
            // sizes differ: paste as many voices as both collections hold,
            // starting at the first destination voice
            
            MotifMixingVoiceSelection srcSel = new MotifMixingVoiceSelection();
            // end is the smaller of the two counts. Example: 64 source voices pasted onto 128
            // destination voices fill destination slots 0 to 63, and slots 64 to 127 keep their
            // voices.
            int             end      = src.getChildCount() < dst.getChildCount() ? src.getChildCount() : dst.getChildCount();
            
            for(int i=0; i<end; i++)
                srcSel.add(src.childAt(i));
            
            // The selection goes through pasteVoiceList, which flags only the slots it covers for
            // track and voice copying.
            pasteVoiceList(mode, srcSel, dst.getVoice(0), itemEdits);
        }
    }

    
    public static boolean canPasteInto(MotifSynth srcSynth, Object obj, int mode)
    {
        // A MixingVoice target follows the same lock rule as Patterns: any voice while the synth
        // is unlocked, any voice except the clipboard object itself while it is locked. A
        // BaseVoice target is always accepted. A MotifPart target qualifies only when the synth is
        // locked, mode is not 2, its grandparent is a MotifMultiPatch, and that patch sits in a
        // SongEntry or a Pattern.
        if(obj instanceof MixingVoice)
            if(EditUtil.isLocked(srcSynth))
                return obj != EditUtil.getContents();
            else
                return true;
        else
        if(obj instanceof BaseVoice)
            return true;
        else
        if(obj instanceof MotifPart)
            if(!EditUtil.isLocked(srcSynth))
                return false;
            else
            if(mode == 2)
                return false;
            else
            if(((Node)obj).getParent().getParent() instanceof MotifMultiPatch &&
              (((Node)obj).getParent().getParent().getParent() instanceof SongEntry ||
               ((Node)obj).getParent().getParent().getParent() instanceof Pattern))
                return true;
            else
                return false;
        else
            return false;
    }

    public static boolean canPasteAt(MotifSynth synth, Object obj, int mode)
    {
        // The clipboard content must be a MotifMixingVoiceSelection in both branches. It is
        // checked against the size of the collection that the target belongs to: the mixing voices
        // for a MixingVoice, the base voices for a BaseVoice.
        if(obj instanceof MixingVoice)
            return confirmPasteAt
                        (
                            synth, (MotifMixingVoiceSelection)EditUtil.getContents(), (Node)obj,
                            synth.getVoices().getChildCount(), mode
                        );
        else
        if(obj instanceof BaseVoice)
            return confirmPasteAt
                        (
                            synth, (MotifMixingVoiceSelection)EditUtil.getContents(), (Node)obj,
                            synth.getBaseVoices().getChildCount(), mode
                        );
        else
            return false;
    }

    public static void paste(
                            EditContext context, MotifSynth synth, int mode, Transferable content,
                            MixingVoice dstVoice, UndoableEditSupport undo
                        )
    {
        EditUtil.setTarget(dstVoice, synth);
        
        String              pasteVerb      = getActionVerb(mode);
        // The undo name is the verb plus the clipboard node's display name. Every supported flavor
        // must yield a Node from getContents(), or this cast fails first.
        String              name           = ((Node)(EditUtil.getContents())).getDisplayName();
        CompoundEdit2 itemEdits      = new CompoundEdit2(pasteVerb + name);
        
        // Forcing mode 1 happens after the verb was chosen, so the undo name keeps the verb of the
        // mode that was asked for.
        if(!EditUtil.isMoveAllowed())
            mode = 1;
        
        // MixingVoice
        if(content.isDataFlavorSupported(MixingVoice.motifFlavor))
        {
            MixingVoice single = (MixingVoice)EditUtil.getContents();
            if(confirmReplace(context, synth.getVoices(), single))
                pasteVoice(mode, single, dstVoice, itemEdits);
        }
        else
        // Mixing voice selection
        if(content.isDataFlavorSupported(MotifMixingVoiceSelection.MIXING_VOICE_FLAVOR))
        {
            MotifMixingVoiceSelection single = (MotifMixingVoiceSelection)EditUtil.getContents();
            if(confirmReplace(context, synth.getVoices(), single))
                pasteVoiceList(mode, single, dstVoice, itemEdits);
        }
        else
        // BaseVoice
        if(content.isDataFlavorSupported(BaseVoice.FLAVOR))
        {
            // A BaseVoice is converted to a MixingVoice and then confirmed and pasted exactly like
            // one.
            MixingVoice single = ((BaseVoice)EditUtil.getContents()).asMixingVoice();
            if(confirmReplace(context, synth.getVoices(), single))
                pasteVoice(mode, single, dstVoice, itemEdits);
        }
        else
        // Voice selection
        if(content.isDataFlavorSupported(MotifVoiceSelection.VOICE_FLAVOR))
        {
            // A plain voice selection is converted to a mixing voice selection. The converted
            // selection is what confirmReplace and pasteVoiceList receive.
            MotifMixingVoiceSelection mixList =
                ((MotifVoiceSelection)EditUtil.getContents()).toMixingVoice();
            int[]               dstPan = new int[mixList.getChildCount()];
            int[]               dstVol = new int[mixList.getChildCount()];
            int[]               dstEff = new int[mixList.getChildCount()];
            MixingVoice  dst    = dstVoice;
            
            for(int i=0; i<mixList.getChildCount(); i++)
            {
                dstPan[i] = dst.getPan();
                dstVol[i] = dst.getVolume();
                dstEff[i] = dst.getEffect();
                
                dst = (MixingVoice)dst.getNext();
            }
            
            if(confirmReplace(context, synth.getVoices(), mixList))
                pasteVoiceList(mode, mixList, dstVoice, itemEdits);
            
        }
        else
        // Arpeggio
        if(content.isDataFlavorSupported(Arpeggio.FLAVOR))
            PasteHelper.pasteArpeggio
                (mode, (Arpeggio)EditUtil.getContents(), dstVoice.getArpeggio(), itemEdits);
        else
        // Audition
        if(content.isDataFlavorSupported(AuditionUnit.FLAVOR))
            SingleElementPaste.pasteBlockPair
                (mode, (AuditionUnit)EditUtil.getContents(), dstVoice.getAudition(), itemEdits);
        else
        // Elements
        if(content.isDataFlavorSupported(ElementCollection.elementCollectionFlavor))
            ElementListPaste.pasteListPair
                (mode, (ElementCollection)EditUtil.getContents(), dstVoice.getElements(), itemEdits);
        else
        // Controllers
        if(content.isDataFlavorSupported(VoiceControllers.voiceControllerUnitFlavor))
            UnitPaste.pasteControllerPair
                (mode, (VoiceControllers)EditUtil.getContents(), dstVoice.getControllers(), itemEdits);
        else
        // Voice effects
        if(content.isDataFlavorSupported(VoiceEffects.voiceEffectsFlavor))
            pasteVoiceEffects
                (mode, (VoiceEffects)EditUtil.getContents(), dstVoice.getEffects(), itemEdits);
        else
        // Drum Effect
        if(content.isDataFlavorSupported(DrumVoiceEffects.FLAVOR))
        {
            EditUtil.getContents();
            // The drum, plugin, performance and multi effect flavors each map to their own
            // PasteEdits call, all aimed at the destination voice's effects.
            PasteEdits.addDrumEffectEdit(mode, dstVoice.getEffects(), itemEdits);
        }
        else
        // Plugin Effect
        if(content.isDataFlavorSupported(PluginEffects.dataFlavor))
        {
            EditUtil.getContents();
            PasteEdits.addPluginEffectEdit(mode, dstVoice.getEffects(), itemEdits);
        }
        else
        // Performance Effects
        if(content.isDataFlavorSupported(EffectsGroup.effectsGroupFlavor))
        {
            EditUtil.getContents();
            PasteEdits.addPerformanceEffectEdit(mode, dstVoice.getEffects(), itemEdits);
        }
        else
        // Multi Effects
        if(content.isDataFlavorSupported(MultiEffects.flavor))
        {
            EditUtil.getContents();
            PasteEdits.addMultiEffectEdit(mode, dstVoice.getEffects(), itemEdits);
        }
        else
        // Effect parameters
        if(content.isDataFlavorSupported(motif.parts.ReverbUnit.FLAVOR))
        {
            // The runtime type of the source picks the addMasterCopyEdit overload. Every case
            // writes into the core of the destination's effects, cast to VoiceParameters. A source
            // of none of the five types adds nothing.
            motif.parts.ReverbUnit src = (motif.parts.ReverbUnit)EditUtil.getContents();
            
            if(src instanceof VoiceParameters)
                PasteEdits.addMasterCopyEdit(mode, (VoiceParameters)src,
                                                    (VoiceParameters)dstVoice.getEffects().getCore(), itemEdits);
            else
            if(src instanceof DrumVoiceEffectUnit)
                PasteEdits.addMasterCopyEdit(mode, (DrumVoiceEffectUnit)src,
                                                    (VoiceParameters)dstVoice.getEffects().getCore(), itemEdits);
            else
            if(src instanceof PluginCommonParams)
                PasteEdits.addMasterCopyEdit(mode, (PluginCommonParams)src,
                                                    (VoiceParameters)dstVoice.getEffects().getCore(), itemEdits);
            else
            if(src instanceof CommonUnit)
                PasteEdits.addMasterCopyEdit(mode, (CommonUnit)src,
                                                    (VoiceParameters)dstVoice.getEffects().getCore(), itemEdits);
            else
            if(src instanceof MultiCommon)
                PasteEdits.addMasterCopyEdit(mode, (MultiCommon)src,
                                                    (VoiceParameters)dstVoice.getEffects().getCore(), itemEdits);
        }
        else
        // Chorus
        if(content.isDataFlavorSupported(ChorusUnit.FLAVOR))
        {
            // Chorus content uses the same kind of dispatch, with the destination effects' filter
            // cast to VoiceElement as the target. ReverbUnit in this chain is the imported
            // motif.performance class, not motif.parts.ReverbUnit from the branch above.
            ChorusUnit src = (ChorusUnit)EditUtil.getContents();
            
            if(src instanceof VoiceElement)
                PasteEdits.addChorusEdit(mode, (VoiceElement)src,
                                               (VoiceElement)dstVoice.getEffects().getFilter(), itemEdits);
            else if(src instanceof DrumChorus)
                PasteEdits.addChorusEdit(mode, (DrumChorus)src,
                                               (VoiceElement)dstVoice.getEffects().getFilter(), itemEdits);
            else if(src instanceof CommonEffectUnit)
                PasteEdits.addChorusEdit(mode, (CommonEffectUnit)src,
                                               (VoiceElement)dstVoice.getEffects().getFilter(), itemEdits);
            else if(src instanceof ReverbUnit)
                PasteEdits.addChorusEdit(mode, (ReverbUnit)src,
                                               (VoiceElement)dstVoice.getEffects().getFilter(), itemEdits);
            else if(src instanceof MultiCommonPlugin)
                PasteEdits.addChorusEdit(mode, (MultiCommonPlugin)src,
                                               (VoiceElement)dstVoice.getEffects().getFilter(), itemEdits);
        }
        else
        // Insert effect
        if(content.isDataFlavorSupported(InsertEffect.flavor))
        {
            // Insert effect content goes to one of the destination's two LFOs according to the
            // source's index. Index 2 selects getLfo1() for VoiceLfo, DrumVoiceInsertUnit and
            // PluginInsertEffect, while index 4 does so for InsertEffectUnit. Any other index, or
            // a match on none of the four types, leads to getLfo2() or to nothing respectively.
            InsertEffect src = (InsertEffect)EditUtil.getContents();
            
            if(src instanceof VoiceLfo)
            {
                if(src.getIndex() == 2)
                    PasteEdits.addToneCopyEdit(mode, (VoiceLfo)src, 
                                    (VoiceLfo)dstVoice.getEffects().getLfo1(), itemEdits);
                else
                    PasteEdits.addToneCopyEdit(mode, (VoiceLfo)src, 
                                    (VoiceLfo)dstVoice.getEffects().getLfo2(), itemEdits);
            }
            else
            if(src instanceof DrumVoiceInsertUnit)
            {
                if(src.getIndex() == 2)
                    PasteEdits.addToneCopyEdit(mode, (DrumVoiceInsertUnit)src, 
                                    (VoiceLfo)dstVoice.getEffects().getLfo1(), itemEdits);
                else
                    PasteEdits.addToneCopyEdit(mode, (DrumVoiceInsertUnit)src, 
                                    (VoiceLfo)dstVoice.getEffects().getLfo2(), itemEdits);
            }
            else
            if(src instanceof PluginInsertEffect)
            {
                if(src.getIndex() == 2)
                    PasteEdits.addToneCopyEdit(mode, (PluginInsertEffect)src, 
                                    (VoiceLfo)dstVoice.getEffects().getLfo1(), itemEdits);
                else
                    PasteEdits.addToneCopyEdit(mode, (PluginInsertEffect)src, 
                                    (VoiceLfo)dstVoice.getEffects().getLfo2(), itemEdits);
            }
            else
            if(src instanceof InsertEffectUnit)
            {
                if(src.getIndex() == 4)
                    PasteEdits.addToneCopyEdit(mode, (InsertEffectUnit)src, 
                                    (VoiceLfo)dstVoice.getEffects().getLfo1(), itemEdits);
                else
                    PasteEdits.addToneCopyEdit(mode, (InsertEffectUnit)src, 
                                    (VoiceLfo)dstVoice.getEffects().getLfo2(), itemEdits);
            }
        }
        else
        // Clipboard entries
        if(content.isDataFlavorSupported(MixingVoiceEntry.flavor))
            ClipboardCopier2.pasteMixingVoiceAt
                (mode, (MixingVoiceEntry)EditUtil.getContents(), dstVoice, itemEdits);
        else
        if(content.isDataFlavorSupported(DatabaseMixingVoiceSelection.DATABASE_MIXING_VOICE_FLAVOR))
            ClipboardCopier2.pasteMixingRange
                (mode, (DatabaseMixingVoiceSelection)EditUtil.getContents(), dstVoice, itemEdits);
        
        // end() closes the compound in every case, and the undo history receives it only if it
        // reports itself significant.
        itemEdits.end();
        if(itemEdits.isSignificant())
            undo.postEdit(itemEdits);
    }

    /**
     * Replaces the synth's voices with a MixingVoiceCollection from the clipboard, as one undo
     * step. Nothing is posted when the content lacks the collection flavor.
     */
    public static void pasteAllVoices
                            (
                                MotifSynth synth, int mode, Transferable content,
                                MixingVoiceCollection collection, UndoableEditSupport undo
                            )
    {
        EditUtil.setTarget(collection, synth);
        String pasteVerb = getActionVerb(mode) + " all Voices";
        
        if(!EditUtil.isMoveAllowed())
            mode = 1;
        
        if(content.isDataFlavorSupported(MixingVoiceCollection.motifCollectionFlavor))
        {
            CompoundEdit2 itemEdits = new CompoundEdit2(pasteVerb);
            // The clipboard collection is read from EditUtil and pasted onto the synth's voices.
            // If the two sizes differ, the list path in transferItem handles it.
            transferItem
                (
                    mode, (MixingVoiceCollection)EditUtil.getContents(),
                    synth.getVoices(), itemEdits
                );
            itemEdits.end();
            // This edit is posted without the isSignificant() test that paste() uses, after end()
            // has closed it.
            undo.postEdit(itemEdits);
        }
    }

    /** Pastes one mixing voice onto another. */
    private static void pasteVoice
                            (
                                int mode, MixingVoice src, MixingVoice dst, CompoundEdit2 itemEdits
                            )
    {
        MotifSynth      srcSynth        = (MotifSynth)src.getModel();
        // collection is dst's model node. The lock test below checks that node's own model.
        Node            collection      = dst.getModel();

        dst.getParent().getChildren();
        transferItem(mode, (Node)src, (Node)dst, itemEdits);
        
        // A locked destination receives only the node transfer. Otherwise the single destination
        // slot is flagged, and track and mixing voice data are copied for it.
        if(EditUtil.isLocked(collection.getModel()))
        {
            if(mode == 2)
            {
                dst.getModel();
                dst.getParent().getChildren();
            }
        }
        else
        {
            // Example: pasting onto the voice at index 3 of 128 gives an array of 128 in which
            // only slot 3 is true.
            boolean[] flags = newBooleanArray(dst.getParent().getChildCount(), false);
            flags[dst.getIndex()] = true;
            
            // Tracks are copied first and mixing voice data second, both from the source voice's
            // synth into the destination model, and both limited to the flagged slots.
            WaveEdits.copyTracks(itemEdits, srcSynth, (MotifSynth)dst.getModel(), src, flags);
            PasteHelper.copyMixingVoice(itemEdits, srcSynth, (MotifSynth)dst.getModel(), src, flags);
        }
    }

    /** Pastes a selection of mixing voices starting at the given voice. */
    private static void pasteVoiceList
        (int mode, MotifMixingVoiceSelection src, MixingVoice dst, CompoundEdit2 itemEdits)
    {
        MotifSynth srcSynth = (MotifSynth)src.getModel();

        dst.getParent().getChildren();
        transferItem(mode, (NodeSelection)src, (Node)dst, itemEdits);

        if(EditUtil.isLocked(dst.getModel()))
        {
            if(mode == 2)
            {
                dst.getModel();
                dst.getParent().getChildren();
            }
        }
        else
        {
            // One slot is flagged per pasted voice from dst's index onward, stopping at the end of
            // the collection. Example: 4 voices pasted at index 126 of 128 flag only slots 126 and
            // 127.
            boolean[] flags = newBooleanArray(dst.getParent().getChildCount(), false);

            for(int i=0; i<src.getChildCount() && dst.getIndex()+i < flags.length; i++)
                flags[dst.getIndex()+i] = true;

            WaveEdits.copyTracks(itemEdits, srcSynth, (MotifSynth)dst.getModel(), src, flags);
            PasteHelper.copyMixingVoice(itemEdits, srcSynth, (MotifSynth)dst.getModel(), src, flags);
        }
    }

    /**
    * Copies a Multi part together with the mixing voice it uses.
    * @param cmp CompoundEdit to which item edits are added
    * @param src synth holding the voice
    * @param voice voice used by the Multi part
    * @param part Multi part to copy
    * @return false if copying is disabled or no empty voices were found
    */
   public static boolean copyMultis(CompoundEdit2 cmp, MotifSynth src, MixingVoice voice, MultiPart part)
   {
      if(!Settings.multiCopyEnabled)
         return false;

      // The room for the copied voice is looked for in the synth that holds the part, not in src.
      MotifSynth partSynth = (MotifSynth)part.getModel();

      // ms1 wraps just the part, in a selection over its parent collection, so it can be handed to
      // the edit at the end.
      MultiPartSelection ms1
         = new MultiPartSelection((MultiPartCollection)part.getParent());
      ms1.add(part);

      MotifMixingVoiceSelection ms2 =
        new MotifMixingVoiceSelection(src.getMixingVoices());
      ms2.add(voice);

      // confirmEmpty looks in partSynth's mixing voices for room for ms2's count, searching from
      // index 0. A null result means there is no room, and nothing has been added to cmp yet.
      MixingVoice dst = (MixingVoice)confirmEmpty(partSynth.getMixingVoices(), ms2.getChildCount(), 0,
         "Empty Mixing Voice");

      if(dst == null)
         return false;

      // The voice is always pasted in mode 1, so the source voice stays where it is.
      pasteVoiceList(1, ms2, dst, cmp);

      // collect the voices just pasted
      MixingVoice srcEntry = (MixingVoice) dst.getParent().getChild(dst.getIndex());
      MotifMixingVoiceSelection pasted = new MotifMixingVoiceSelection(
         (MixingVoiceCollection) srcEntry.getParent());

      for(int i = 0; i < ms2.getChildCount(); i++)
      {
         pasted.add(srcEntry);
         srcEntry = (MixingVoice)srcEntry.getNext();
      }

      // The edit pairs the part selection with the pasted voices. It is redone now so that it
      // takes effect at once, and it is added to cmp so that it is undone together with the paste.
      TreeEdit tdt = new ValueRestoreEdit (ms1, pasted, "copy Multis");
      tdt.redo();
      cmp.addEdit(tdt);

      return true;
   }

    // same-as members used by callers outside belroTia.paste

    public static boolean canDropMixingVoice(MotifSynth synth, Object obj, int mode)
    {
        // The drop checks reuse the paste rules unchanged.
        return canPasteInto(synth, obj, mode);
    }

    public static boolean canDropSelection(MotifSynth synth, Object obj, int mode)
    {
        return canPasteAt(synth, obj, mode);
    }


    // the same-as members other classes call

    /** Pastes the effects of one voice onto those of another. */
    private static void pasteVoiceEffects(int mode, VoiceEffects src, VoiceEffects dst, CompoundEdit2 itemEdits)
    {
        // Effects are pasted by the plain node transfer only, without flagging slots or copying
        // track and voice data.
        transferItem(mode, (Node)src, (Node)dst, itemEdits);
    }

    public static boolean pasteVoice(CompoundEdit2 cmp, MotifSynth src, MixingVoice voice, MultiPart part)
    {
        // This overload shares its name with the private voice paste but copies a Multi part
        // together with its voice through copyMultis.
        return copyMultis(cmp, src, voice, part);
    }


    public static void pasteVoiceList(int mode, MixingVoiceCollection src, MixingVoiceCollection dst, CompoundEdit2 itemEdits)
    {
        // A public overload with the same signature as the collection transferItem, which it calls
        // directly.
        transferItem(mode, src, dst, itemEdits);
    }
}
