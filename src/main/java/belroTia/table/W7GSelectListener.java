/*
 * Handles the W7G button: each click sets the owning panel's fileType to FileType.W7G, replacing
 * the earlier choice.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.FileType;

final class W7GSelectListener implements ActionListener
{
   private FileTypePanel owner;

   W7GSelectListener(FileTypePanel owner) { this.owner = owner; }

   @Override
   public void actionPerformed(ActionEvent evt) { owner.fileType = FileType.W7G; }
}
