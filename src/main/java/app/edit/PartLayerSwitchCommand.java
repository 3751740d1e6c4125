/*
 * Replaces a performance part with a changed clone on redo and puts the untouched original back on
 * undo, so undo needs no saved field values.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import motif.performance.PerformancePart;

// Sets (mode 1) or resets (mode 2) a performance part's layer switch.
public final class PartLayerSwitchCommand extends TreeEdit
{
  private int mode;

  public PartLayerSwitchCommand(int mode_, Node part)
  {
    this.parent = part.getParent();
    this.nodes = new Node[1];
    this.nodes[0] = part;
    this.mode = mode_;
    switch (this.mode)
    {
      case 1:
        this.presentationName = "set Part Layer Switch"; break;
      case 2:
        this.presentationName = "reset Part Layer Switch"; break;
      default:
        // Any other mode leaves the name null.
        this.presentationName = null; break;
    }
  }

  @Override
  public final void undo()
  {
    this.parent.setChild(this.nodes[0], this.nodes[0].getIndex());
    super.fireChanged();
  }

  @Override
  public final void redo()
  {
    // A fresh clone on each redo keeps nodes[0] unchanged for undo; the clone is placed before its
    // switch changes, and fireChanged runs after.
    PerformancePart part = (PerformancePart)this.nodes[0].clone();
    this.parent.setChild(part, part.getIndex());
    switch (this.mode)
    {
      case 1: part.setLayerSwitch(); break;
      case 2: part.resetLayerSwitch(); break;
      // An unknown mode still swaps in the unchanged clone but returns without notifying.
      default: return;
    }
    super.fireChanged();
  }
}
