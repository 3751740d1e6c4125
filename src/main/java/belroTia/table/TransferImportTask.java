/*
 * Imports a dropped or pasted transfer as an UndoableAction, which ObjectTree.dropTransferable
 * creates and executes. It collects the nodes into a NodeSelection and hands them to the library's
 * sendSelection. The data is read from the shared EditUtil contents, and the transferable is used
 * only to tell which flavor it carries.
 */
package belroTia.table;

import common.EditUtil;
import common.UndoableAction;
import common.tree.Node;
import common.tree.NodeSelection;
import belroTia.MotifSynth;
import belroTia.selection.MotifDrumVoiceSelection;
import belroTia.selection.MotifMultiSelection;
import belroTia.selection.MotifPerformanceSelection;
import belroTia.selection.MotifPluginVoiceSelection;
import belroTia.selection.MotifVoiceSelection;
import belroTia.selection.MotifWaveSelection;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

final class TransferImportTask
    extends UndoableAction
{
  // Fields:
  // -------
  private Transferable   transferable;
  private ObjectTree       tree;

  TransferImportTask(ObjectTree tree, Component owner, Transferable transferable)
  {
    super(owner);
    this.tree = tree;
    this.transferable = transferable;
  }

  @Override
  public final void perform()
  {
    NodeSelection selection = new NodeSelection();
    // A synth transfer adds each part it holds (voice, plugin voice, performance, multi, wave), so
    // the selection has zero to five nodes. Selection flavors already carry a NodeSelection that
    // replaces the empty one, and any other flavor is taken as a single Node.
    if (transferable.isDataFlavorSupported(MotifSynth.SYNTH_FLAVOR))
    {
      MotifSynth synth = (MotifSynth)EditUtil.getContents();
      if (synth.hasVoice())
        selection.add(synth.getVoice());
      if (synth.hasPluginVoice())
        selection.add(synth.getPluginVoice());
      if (synth.hasPerformance())
        selection.add(synth.getPerformance());
      if (synth.hasMulti())
        selection.add(synth.getMulti());
      if (synth.hasWave())
        selection.add(synth.getWave());
    }
    else if (transferable.isDataFlavorSupported(MotifVoiceSelection.VOICE_FLAVOR) ||
             transferable.isDataFlavorSupported(MotifDrumVoiceSelection.DRUM_VOICE_FLAVOR) ||
             transferable.isDataFlavorSupported(MotifPluginVoiceSelection.PLUGIN_VOICE_FLAVOR) ||
             transferable.isDataFlavorSupported(MotifPerformanceSelection.MOTIF_PERFORMANCE_FLAVOR) ||
             transferable.isDataFlavorSupported(MotifMultiSelection.MULTI_FLAVOR) ||
             transferable.isDataFlavorSupported(MotifWaveSelection.WAVE_FLAVOR))
      selection = (NodeSelection)EditUtil.getContents();
    else
      selection.add((Node)EditUtil.getContents());
    // The library receives the owner's application together with the collected nodes.
    tree.database.sendSelection(tree.owner.getApplication(), selection);
  }

  @Override
  public final void finish()
  {
    // Clears the shared EditUtil contents and restores this tree as drag source, the same value
    // dropTransferable set before starting the task.
    EditUtil.clear();
    EditUtil.setDragSource(tree);
  }

}
