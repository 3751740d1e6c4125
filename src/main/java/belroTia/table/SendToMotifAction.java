package belroTia.table;

import common.FileType;
import belroTia.BelroTia;
import common.tree.NodeSelection;
import common.tree.NodeAction;
import common.tree.node.ExtractableFile;

/** Create a synth from the selected file entry and hand it to the application. */
final class SendToMotifAction extends NodeAction {

  /** Tree. */
  private ObjectTree tree;

  /**
   * Constructor
   * @param tree tree
   */
  SendToMotifAction(ObjectTree tree) {
    super(tree); 
    this.tree = tree;
  }

  /** Handle action. */
  @Override
  protected final void perform(NodeSelection selection) {
    // A selected node that is not an ExtractableFile throws ClassCastException here.
    ExtractableFile entry = (ExtractableFile) selection.getNode();
    // Loading comes first, so the file type code and the content are available to the synth below.
    entry.ensureLoaded();
    belroTia.MotifSynth synth =
      new belroTia.MotifSynth(null, FileType.fromCode(entry.getFileType()));
    synth.load(tree.database, entry);
    ((BelroTia) tree.container.getApplication()).openSynth(
      synth);
  }
}
