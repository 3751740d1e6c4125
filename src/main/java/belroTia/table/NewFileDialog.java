/*
 * Builds and shows a modal dialog that offers the new-file types from FileTypePanel beside OK and
 * Cancel buttons. show lays out the panel and a vertical button column, centres the dialog on the
 * frame, binds Escape to a CancelAction, and blocks in setVisible until the dialog closes.
 * getFileType then returns the dialog's own fileType, which starts as EMPTY and is separate from
 * the panel's fileType field.
 */
package belroTia.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import common.DialogHelper;
import common.FileType;
import common.ui.ContentPane;

public final class NewFileDialog 
{
   FileType fileType = FileType.EMPTY;
   private JFrame frame = null;
   JDialog dialog;
   /**
    * Holds the user's current choice in its own fileType field.
    */
   FileTypePanel fileTypePanel;

   public final void show(JFrame frame)
   {
      this.frame = frame;

      fileTypePanel = new FileTypePanel(this);
      JPanel contentPanel = new JPanel();
      contentPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      contentPanel.add(fileTypePanel);

      JButton cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(new CancelListener(this));
      JButton applyButton = new JButton("OK");
      // BoxLayout stretches a component only up to its maximum size, so this cap keeps OK from
      // growing past Cancel's preferred size.
      applyButton.setMaximumSize(cancelButton.getPreferredSize());
      applyButton.addActionListener(new ApplyListener(this));

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      buttonPanel.add(Box.createVerticalStrut(10));
      buttonPanel.add(applyButton);
      buttonPanel.add(Box.createVerticalStrut(10));
      buttonPanel.add(cancelButton);
      buttonPanel.add(Box.createVerticalStrut(10));
      buttonPanel.add(Box.createVerticalGlue());

      // Non-opaque panels let the ContentPane's background show through.
      contentPanel.setOpaque(false);
      fileTypePanel.setOpaque(false);
      buttonPanel.setOpaque(false);

      dialog = new JDialog(frame, "motif.factory Create New File", true);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      ContentPane contentPane = new ContentPane();
      contentPane.setLayout(new BorderLayout(10,10));
      dialog.setContentPane(contentPane);
      dialog.getContentPane().add(contentPanel, BorderLayout.CENTER);
      dialog.getContentPane().add(buttonPanel, BorderLayout.EAST);
      dialog.pack();
      dialog.setResizable(false);

      // --- Center the dialog ---
      Dimension frameSize = frame.getSize();
      Dimension dialogSize = dialog.getSize();

      // The dialog is centred on the frame by adding half the size difference to the frame's
      // position on each axis.
      dialog.setLocation(frame.getX() + (frameSize.width  - dialogSize.width) / 2,
                         frame.getY() + (frameSize.height - dialogSize.height) / 2);

      DialogHelper.setHelpTopic(dialog.getRootPane(), "FileNew");
      KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
      dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
      dialog.getRootPane().getActionMap().put("ESCAPE", new CancelAction(this));
      dialog.setVisible(true);
   }

   public final FileType getFileType() { return this.fileType; }

}
