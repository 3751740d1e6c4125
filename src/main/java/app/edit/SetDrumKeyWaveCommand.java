/*
 * Swaps the mode and wave index of a drum key between the values read at construction and the
 * caller's, and selects the key after each change.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import app.drum.DrumKey;

// Sets the wave of a drum key: mode 0 a preset wave, mode 2 a user wave.
public final class SetDrumKeyWaveCommand extends TreeEdit
{
  private DrumKey key;
  private int oldMode, oldWave;
  private int newMode, newWave;

  public SetDrumKeyWaveCommand(DrumKey drumKey,
                               int mode,
                               int wave)
  {
    this.key = null;
    this.parent = drumKey.getParent();
    this.nodes = new Node[1];
    this.nodes[0] = drumKey;
    this.key = drumKey;
    this.oldMode = this.key.getMode();
    // Read from the same user index field that redo and undo write.
    this.oldWave = this.key.getUserIndex();
    this.newMode = mode;
    this.newWave = wave;
    this.presentationName = "set Drum Key Wave";
  }

  @Override
  public final void undo()
  {
    this.key.setMode((byte)this.oldMode);
    this.key.setUserIndex(this.oldWave);
    super.selectNodes();
  }

  @Override
  public final void redo()
  {
    // Mode is cast to byte, keeping its low eight bits; the wave index is passed as a full int.
    this.key.setMode((byte)this.newMode);
    this.key.setUserIndex(this.newWave);
    super.selectNodes();
  }
}
