/*
 * Keeps the library pane controls of PreferencesDialog in step with the default library view
 * combo. A single-pane view hides the second pane combo, and the two-pane views show it and label
 * both panes by where they sit.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LibraryPaneSelectListener implements ActionListener
{
    private PreferencesDialog owner;

    /**
     * Creates a new instance of LibraryPaneSelectListener
     */
    LibraryPaneSelectListener(PreferencesDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae)
    {
        switch (this.owner.defaultLibraryViewCombo.getSelectedIndex())
        {
            // Single pane: hiding the second combo and blanking its label leaves only one pane
            // choice on screen.
            case 0: 
                this.owner.librarySecondaryPaneCombo.setVisible(false);
                this.owner.libraryPrimaryPaneLabel.setText("Library Pane");
                this.owner.librarySecondaryPaneLabel.setText("");
                break;
            // Index 1 names the panes left and right and index 2 names them top and bottom. Any
            // other index, such as -1 with nothing selected, changes nothing.
            case 1: 
                this.owner.librarySecondaryPaneCombo.setVisible(true);
                this.owner.libraryPrimaryPaneLabel.setText("Left Library Pane");
                this.owner.librarySecondaryPaneLabel.setText("Right Library Pane");
                break;
            case 2: 
                this.owner.librarySecondaryPaneCombo.setVisible(true);
                this.owner.libraryPrimaryPaneLabel.setText("Top Library Pane");
                this.owner.librarySecondaryPaneLabel.setText("Bottom Library Pane");
        }
    }
}
