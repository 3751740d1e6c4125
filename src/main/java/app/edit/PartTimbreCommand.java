/*
 * Saves a part's pitch, filter and level at construction, writes the new values on redo and the
 * saved ones on undo, and fires a change each time. For a performance part, redo also sets the
 * layer switch, and undo clears it only when it was clear at construction.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import motif.parts.MotifPart;
import motif.performance.PerformancePart;

// Changes a part's voice values; a performance part also gets its layer
// switch set, and undo resets it unless it was set before.
public final class PartTimbreCommand extends TreeEdit
{
  private MotifPart target = null;
  private int oldPitch, oldFilter, oldLevel;
  private int newPitch, newFilter, newLevel;
  /**
   * Read only for performance parts; for other parts it stays false and is never consulted.
   */
  private boolean wasEnabled;

  public PartTimbreCommand(MotifPart part,
                           int pitchShift,
                           int filter,
                           int level)
  {
    this.target = part;
    this.parent = part.getParent();
    this.nodes = new Node[1];
    this.nodes[0] = part;
    this.oldPitch = this.target.getPitch();
    this.oldFilter = this.target.getFilter();
    this.oldLevel = this.target.getLevel();
    if (part instanceof PerformancePart)
      this.wasEnabled = this.target.isLayerSwitchSet();
    this.newPitch = pitchShift;
    this.newFilter = filter;
    this.newLevel = level;
    this.presentationName = "set Performance Part Voice";
  }

  @Override
  public final void undo()
  {
    this.target.setPitch((byte)this.oldPitch);
    this.target.setFilter((byte)this.oldFilter);
    this.target.setLevel((byte)this.oldLevel);
    // For example, a switch that was clear at construction is set by redo and cleared again by
    // undo, while one already set stays set after undo.
    if ((this.target instanceof PerformancePart) && !this.wasEnabled)
      this.target.resetLayerSwitch();
    super.fireChanged();
  }

  @Override
  public final void redo()
  {
    // Values are cast to byte, so only the low eight bits are written.
    this.target.setPitch((byte)this.newPitch);
    this.target.setFilter((byte)this.newFilter);
    this.target.setLevel((byte)this.newLevel);
    if (this.target instanceof PerformancePart)
      this.target.setLayerSwitch();
    super.fireChanged();
  }
}
