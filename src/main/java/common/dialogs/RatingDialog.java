/*
 * Shows a fixed-size dialog with a combo box of the ratings 0 to 5, drawn by RatingRenderer and
 * centred over the owning frame.
 */
package common.dialogs;

import common.ManagedDialog;
import common.PatchListPanel;
import common.RatingRenderer;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;

public final class RatingDialog extends ManagedDialog
{

    public final int getRating()
    {
        // The items are the integers 0 to 5, added in order, so the selected index equals the
        // rating value.
        return ratingBox.getSelectedIndex();
    }

    private RatingDialog(JFrame frame, String s)
    {
        super(frame, s);
        panel.setBorder(BorderFactory.createEtchedBorder());
    }

    public RatingDialog(JFrame frame)
    {
        this(frame, "Set Rating");
        ratingBox = new JComboBox();
        ratingBox.setSelectedItem(0);
        for(int i = 0; i < 6; i++)
            ratingBox.addItem(i);

        ratingBox.setRenderer(new RatingRenderer());
        panel.addField("Ratings", ratingBox);
        setContentPane(panel);
        setResizable(false);
        pack();
        Dimension dimension = frame.getSize();
        Dimension dimension1 = getSize();
        // Centres the dialog on the frame. A frame at x 10 that is 200 wide, with a dialog 300
        // wide, gives 10 + (200 - 300) / 2 = -40, which the checks below clamp to 0.
        setLocation(frame.getX() + (dimension.width - dimension1.width) / 2, frame.getY() + (dimension.height - dimension1.height) / 2);
        if(getX() < 0)
            setLocation(0, getY());
        if(getY() < 0)
            setLocation(getX(), 0);
    }

    private PatchListPanel panel = new PatchListPanel();
    private JComboBox ratingBox;
}
