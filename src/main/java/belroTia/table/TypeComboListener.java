/*
 * Listens to RenamePanel's category combo. For items other than arpeggios and waves, it swaps the
 * sub category entries for those of the newly chosen category.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import d.arpeggio.MotifArpeggio;
import motif.parts.CategoryNames;
import app.wave.Wave;

final class TypeComboListener implements ActionListener
{
    private RenameDialog owner;

    TypeComboListener(RenameDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae)
    {
        // Arpeggio and wave items leave any sub list untouched.
        if ((this.owner.item instanceof MotifArpeggio) || (this.owner.item instanceof Wave)) return;
        // refill the sub category list for the newly chosen category, keeping the selection if it still exists
        int subIndex = this.owner.panel.subCombo.getSelectedIndex();
        String[] names = CategoryNames.getSubCategoryNames(this.owner.panel.typeCombo.getSelectedIndex());
        this.owner.panel.subCombo.removeAllItems();
        for (String name : names)
        {
            this.owner.panel.subCombo.addItem(name);
        }
        // The old sub index is kept only when the new list is long enough. For example, index 3
        // survives a five-name list, but with three names the first added name stays selected.
        if (subIndex < names.length)
        {
            this.owner.panel.subCombo.setSelectedIndex(subIndex);
        }
    }
}
