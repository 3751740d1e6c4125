/*
 * Keeps the pane controls of PreferencesDialog in step with the default view combo. A single-pane
 * view hides the second pane combo and blanks its label, and the two-pane views show it and label
 * the panes left/right or top/bottom.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PaneSelectListener implements ActionListener
{
    private PreferencesDialog owner;

    /**
     * Creates a new instance of PaneSelectListener
     */
    PaneSelectListener(PreferencesDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae)
    {
        // Only indexes 0 to 2 are handled. Any other value, such as -1 with nothing selected,
        // leaves the labels and combo as they were.
        switch (this.owner.defaultViewCombo.getSelectedIndex())
        {
            case 0: 
                this.owner.secondaryPaneCombo.setVisible(false);
                this.owner.primaryPaneLabel.setText("Pane");
                this.owner.secondaryPaneLabel.setText("");
                break;
            case 1: 
                this.owner.secondaryPaneCombo.setVisible(true);
                this.owner.primaryPaneLabel.setText("Left Pane");
                this.owner.secondaryPaneLabel.setText("Right Pane");
                break;
            case 2: 
                this.owner.secondaryPaneCombo.setVisible(true);
                this.owner.primaryPaneLabel.setText("Top Pane");
                this.owner.secondaryPaneLabel.setText("Bottom Pane");
        }
    }
}
