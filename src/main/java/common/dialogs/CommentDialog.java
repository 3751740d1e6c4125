/*
 * Shows a fixed-size dialog with a single comment text field, centred over the owning frame. The
 * dialog is widened to fit a row of zero digits in its own font, and getComment returns whatever
 * text the field holds.
 */
package common.dialogs;

import common.ManagedDialog;
import common.NameField;
import common.PatchListPanel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JFrame;

public final class CommentDialog extends ManagedDialog
{

    public final String getComment()
    {
        return commentField.getText();
    }

    private CommentDialog(JFrame frame, String s)
    {
        super(frame, s);
        panel.setBorder(BorderFactory.createEtchedBorder());
    }

    public CommentDialog(JFrame frame)
    {
        this(frame, "Set Comment");
        commentField = new NameField(100);
        panel.addField("Comment", commentField);
        setContentPane(panel);
        setResizable(false);
        pack();
        // The first pack makes the window displayable, so graphics are available here for
        // measuring text. The second pack then applies the new preferred width and keeps the
        // height from the first layout.
        Graphics g = getGraphics();
        FontMetrics fontmetrics = g.getFontMetrics();
        int i = fontmetrics.stringWidth("00000000000000000000000000000000000000000000000000000000000000000000000000000000");
        setPreferredSize(new Dimension(i, (int)getSize().getHeight()));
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
    private NameField commentField;
}
