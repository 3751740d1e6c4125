/*
 * Records the mode, bank, program and voice of a drum key at construction. Redo writes mode 1 and
 * the three new values; undo writes back all four old ones. Both select the key afterwards.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import app.drum.DrumKey;

// Makes a drum key play a voice (mode 1): bank, program and voice number.
public final class SetDrumKeyVoiceCommand extends TreeEdit
{
  private DrumKey key;
  private int oldMode, oldBank, oldProgram, oldVoice;
  private int newBank, newProgram, newVoice;

  public SetDrumKeyVoiceCommand(DrumKey drumKey,
                                int bank,
                                int program,
                                int voice)
  {
    this.key = null;
    this.parent = drumKey.getParent();
    this.nodes = new Node[1];
    this.nodes[0] = drumKey;
    this.key = drumKey;
    // Mode is saved as well because redo always forces it to 1. Restoring only bank, program and
    // voice would leave the key in voice mode.
    this.oldMode = this.key.getMode();
    this.oldBank = this.key.getBank();
    this.oldProgram = this.key.getProgram();
    this.oldVoice = this.key.getVoice();
    this.newBank = bank;
    this.newProgram = program;
    this.newVoice = voice;
    this.presentationName = "set Drum Key Voice";
  }

  @Override
  public final void undo()
  {
    this.key.setMode((byte)this.oldMode);
    this.key.setBank((byte)this.oldBank);
    this.key.setProgram((byte)this.oldProgram);
    this.key.setVoice((byte)this.oldVoice);
    super.selectNodes();
  }

  @Override
  public final void redo()
  {
    this.key.setMode((byte)1);
    // Each int is cast to byte, which keeps only its low eight bits, so 200 would arrive as -56.
    this.key.setBank((byte)this.newBank);
    this.key.setProgram((byte)this.newProgram);
    this.key.setVoice((byte)this.newVoice);
    super.selectNodes();
  }
}
