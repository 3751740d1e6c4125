/*
 * Builds the content of the rename dialog: an optional category combo, an optional sub category
 * combo and a name field, laid out left to right. Arpeggio items use the arpeggio category list.
 * Other nodes get the general category list when they report a category, and a sub category list
 * when they report one. The combos are package-visible so that TypeComboListener can refill the
 * sub list and OkListener can read the choices.
 */
package belroTia.table;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import d.arpeggio.MotifArpeggio;
import app.arpeggio.ArpeggioCategory;
import motif.parts.CategoryNames;
import common.NameField;
import common.tree.Node;

final class RenamePanel extends JPanel
{
    private NameField nameField;
    JComboBox typeCombo;
    JComboBox subCombo;

    RenamePanel(RenameDialog owner, Node item, String title)
    {
        this.nameField = new NameField(item.getName(), item.getMaxNameLength());
        this.nameField.setBorder(BorderFactory.createLoweredBevelBorder());
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title + " Name"));
        // Arpeggios are tested first so that they get the arpeggio category names rather than the
        // general ones.
        if (item instanceof MotifArpeggio)
        {
            this.typeCombo = new JComboBox<String>(ArpeggioCategory.getCategoryNames());
            this.typeCombo.setSelectedIndex(((MotifArpeggio)item).getCategory());
            this.typeCombo.addActionListener(new TypeComboListener(owner));
            this.add(this.typeCombo);
        } else if (item.getCategory() != -1)
        {
            this.typeCombo = new JComboBox(CategoryNames.getCategoryNames());
            this.typeCombo.setSelectedIndex(item.getCategory());
            this.typeCombo.addActionListener(new TypeComboListener(owner));
            this.add(this.typeCombo);
        }
        // The sub list is filled from the node's current category and is built whether or not a
        // type combo exists.
        if (item.getSubCategory() != -1)
        {
            this.subCombo = new JComboBox(CategoryNames.getSubCategoryNames(item.getCategory()));
            this.subCombo.setSelectedIndex(item.getSubCategory());
            this.add(this.subCombo);
        }
        this.add(this.nameField);
    }

    public final String getName()
    {
        return this.nameField.getText();
    }

    public final int getTypeIndex()
    {
        return this.typeCombo != null ? this.typeCombo.getSelectedIndex() : 0;
    }

    public final int getSubIndex()
    {
        // Without a sub combo the index falls back to 0, the same default used for the type combo.
        return this.subCombo != null ? this.subCombo.getSelectedIndex() : 0;
    }
}
