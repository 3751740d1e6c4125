/*
 * Action listener that saves the owner's device to the device's current file, passing the device's
 * own file type as the source and W7W as the target type.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.FileType;

final class CommandWAction implements ActionListener {
  private MotifTree owner;

  CommandWAction(MotifTree owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent ev) {
    owner.saveFile(owner.device, owner.device.getFile(), owner.device.getFileType(), FileType.W7W);
  }
}
