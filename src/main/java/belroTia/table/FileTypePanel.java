/*
 * A titled panel of mutually exclusive radio buttons for choosing a new file's type, with the
 * choice kept in the package-visible fileType field. The constructor seeds fileType from the
 * configured device model so that it matches the SYX button, which starts selected. Each button
 * then gets a listener that overwrites fileType when it is clicked. A ButtonGroup keeps one button
 * selected at a time.
 */
package belroTia.table;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import common.FileType;
import common.core.Settings;
import motif.parts.MotifEsModel;

final class FileTypePanel extends JPanel
{
   /**
    * Current selection, read by other classes in the package; a model that no case matches leaves
    * it null until a button is clicked.
    */
   FileType fileType;
   private ButtonGroup group;
   private JRadioButton syxButton;
   private JRadioButton w7eButton;
   private JRadioButton w9eButton;
   private JRadioButton w7aButton;
   private JRadioButton w7gButton;
   private JRadioButton w7pButton;
   private JRadioButton w7sButton;
   private JRadioButton w7vButton;
   private JRadioButton w7wButton;

   FileTypePanel(NewFileDialog owner)
   {
      final MotifEsModel device = MotifEsModel.fromCode(Settings.deviceType);

      // MOTIF_ES_6, MOTIF_ES_7 and MOTIF_ES_8 share MOTIF_ES_SYX, and the rack model gets
      // MOTIF_ES_RACK_SYX; SyxSelectListener repeats this mapping on click.
      switch (device)
      {
        case MOTIF_ES_6:
        case MOTIF_ES_7:
        case MOTIF_ES_8:    { fileType = FileType.MOTIF_ES_SYX; break; }
        case MOTIF_ES_RACK: { fileType = FileType.MOTIF_ES_RACK_SYX; break; }
      }
      
      // Only the SYX button starts selected, which matches the value seeded above.
      syxButton = new JRadioButton("New SYX (Sysex) File", true);
      w7aButton = new JRadioButton("New W7A (Motif ES All File", false);
      w7eButton = new JRadioButton("New W7E (Motif ES Voice Editor) File", false);
      w7gButton = new JRadioButton("New W7G (Motif ES Arpeggio File", false);
      w7pButton = new JRadioButton("New W7P (Motif ES Pattern File", false);
      w7sButton = new JRadioButton("New W7S (Motif ES Song File", false);
      w7vButton = new JRadioButton("New W7V (Motif ES Voice File", false);
      w7wButton = new JRadioButton("New W7W (Motif ES Wave File", false);
      w9eButton = new JRadioButton("New W9E (Motif ES Rack Voice Editor) File", false);

      // Each listener holds this panel and writes its fileType, so the last button clicked decides
      // the value.
      syxButton.addActionListener(new SyxSelectListener(this));
      w7aButton.addActionListener(new W7ASelectListener(this));
      w7eButton.addActionListener(new W7ESelectListener(this));
      w7gButton.addActionListener(new W7GSelectListener(this));
      w7pButton.addActionListener(new W7PSelectListener(this));
      w7sButton.addActionListener(new W7SSelectListener(this));
      w7vButton.addActionListener(new W7VSelectListener(this));
      w7wButton.addActionListener(new W7WSelectListener(this));
      w9eButton.addActionListener(new SelectW9eListener(this));

      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      this.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), "File Types") );
      // In a vertical BoxLayout this strut adds 5 pixels of width and no height.
      this.add(Box.createHorizontalStrut(5));
      this.add(syxButton);
      this.add(w7aButton);
      this.add(w7eButton);
      this.add(w7gButton);
      this.add(w7pButton);
      this.add(w7sButton);
      this.add(w7vButton);
      this.add(w7wButton);
      this.add(w9eButton);

      // The group is what deselects the other buttons; without it several could show as selected
      // while fileType reflected only the last click.
      group = new ButtonGroup();
      group.add(syxButton);
      group.add(w7aButton);
      group.add(w7eButton);
      group.add(w7gButton);
      group.add(w7pButton);
      group.add(w7sButton);
      group.add(w7vButton);
      group.add(w7wButton);
      group.add(w9eButton);

      // Non-opaque buttons let the panel's background show behind them.
      syxButton.setOpaque(false);
      w7aButton.setOpaque(false);
      w7eButton.setOpaque(false);
      w7gButton.setOpaque(false);
      w7pButton.setOpaque(false);
      w7sButton.setOpaque(false);
      w7vButton.setOpaque(false);
      w7wButton.setOpaque(false);
      w9eButton.setOpaque(false);
   }
}
