package belroTia.table;

import common.FileType;
import common.gui.NodeSelection;
import common.gui.TreeAction;
import common.gui.nodes.FileEntry;
import belroTia.BelroTia;

/** Create a synth from the selected file entry and hand it to the application. */
final class SendToMotifAction extends TreeAction {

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
    FileEntry entry = (FileEntry) selection.getNode();
    entry.read();
    belroTia.MotifSynth synth =
      new belroTia.MotifSynth(null, FileType.fromFormat(entry.getFormat()));
    synth.load(tree.database, entry);
    ((BelroTia) tree.container.getFrame()).addSynth(
      synth);
  }
}
