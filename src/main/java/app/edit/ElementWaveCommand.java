/*
 * Records a voice element's current user and value fields, writes the new ones on redo and puts
 * the old ones back on undo.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import app.voice.VoiceElement2;

// Changes the wave settings of a voice element.
public final class ElementWaveCommand extends TreeEdit
{
  private VoiceElement2 wave;
  private int oldShape, oldPeriod;
  private int newShape, newPeriod;

  public ElementWaveCommand(VoiceElement2 element,
                            int newShape_,
                            int newPeriod_)
  {
    this.wave = null;
    this.parent = element.getParent();
    // The parent and nodes fields are filled so that the base class's fireChanged can report this
    // element.
    this.nodes = new Node[1];
    this.nodes[0] = element;
    this.wave = element;
    this.oldShape = this.wave.getUser();
    this.oldPeriod = this.wave.getValue();
    this.newShape = newShape_;
    this.newPeriod = newPeriod_;
    this.presentationName = "set Element Wave";
  }

  @Override
  public final void undo()
  {
    // The byte cast keeps only the low eight bits, so 200 is written as -56.
    this.wave.setUser((byte)this.oldShape);
    this.wave.setValue(this.oldPeriod);
    super.fireChanged();
  }

  @Override
  public final void redo()
  {
    this.wave.setUser((byte)this.newShape);
    this.wave.setValue(this.newPeriod);
    super.fireChanged();
  }
}
