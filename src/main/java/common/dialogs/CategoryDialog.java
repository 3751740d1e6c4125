/*
 * Shows a fixed-size dialog with one combo box of category names, centred over the owning frame,
 * and reports which entry was chosen by its position. The public constructor passes through both
 * private ones. The title constructor builds the bordered panel, and then the array constructor
 * fills the box and places the window.
 */
package common.dialogs;

import common.ManagedDialog;
import common.PatchListPanel;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import motif.parts.CategoryNames;

public final class CategoryDialog extends ManagedDialog
{

    /**
     * Returns the position in the CategoryNames array, not the name itself, and -1 when nothing is
     * selected.
     */
    public final int getSelectedCategory()
    {
        return categoryBox.getSelectedIndex();
    }

    private CategoryDialog(JFrame frame, String s)
    {
        super(frame, s);
        panel.setBorder(BorderFactory.createEtchedBorder());
    }

    public CategoryDialog(JFrame frame)
    {
        this(frame, CategoryNames.getCategoryNames());
    }

    private CategoryDialog(JFrame frame, String as[])
    {
        this(frame, "Set Category");
        categoryBox = new JComboBox(as);
        categoryBox.setSelectedItem("--");
        panel.addField("Categories", categoryBox);
        setContentPane(panel);
        setResizable(false);
        pack();
        Dimension dimension = frame.getSize();
        Dimension dimension1 = getSize();
        setLocation(frame.getX() + (dimension.width - dimension1.width) / 2, frame.getY() + (dimension.height - dimension1.height) / 2);
        if(getX() < 0)
            setLocation(0, getY());
        if(getY() < 0)
            setLocation(getX(), 0);
    }

    private PatchListPanel panel = new PatchListPanel();
    private JComboBox categoryBox;
}
