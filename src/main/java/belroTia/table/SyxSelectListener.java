/*
 * Handles the SYX button: on each click it reads the current device setting and stores the
 * matching sysex file type in the panel's fileType, using the same model mapping as
 * FileTypePanel's constructor.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.FileType;
import common.core.Settings;
import motif.parts.MotifEsModel;

final class SyxSelectListener implements ActionListener
{
   private FileTypePanel owner;

   SyxSelectListener(FileTypePanel owner) { this.owner = owner; }

   @Override
   public void actionPerformed(ActionEvent evt)
   {
      final MotifEsModel device = MotifEsModel.fromCode(Settings.deviceType);

      switch (device)
      {
        case MOTIF_ES_6:
        case MOTIF_ES_7:
        case MOTIF_ES_8:    { owner.fileType = FileType.MOTIF_ES_SYX; break; }
        case MOTIF_ES_RACK: { owner.fileType = FileType.MOTIF_ES_RACK_SYX; break; }
      }
   }
}
