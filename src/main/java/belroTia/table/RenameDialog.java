/*
 * Shows a modal rename dialog for a tree Node, with a RenamePanel beside a column holding OK and
 * Cancel, centred over a given rectangle. The show method blocks until the dialog closes.
 * OkListener writes the chosen name and both indexes into the package-private fields and sets
 * confirmed, which show then returns. Callers read the results afterwards through getName,
 * getIndex and getSubIndex, and getName cuts the name to the node's maximum length.
 */
package belroTia.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import common.DialogHelper;
import common.tree.Node;
import common.ui.ContentPane;

public final class RenameDialog
{
    /**
     * These keep their defaults unless the OK handler overwrites them.
     */
    String name = null;
    int selectedIndex = 0;
    int subIndex = 0;
    JDialog dialog;
    RenamePanel panel;
    boolean confirmed = false;
    private int maxLength;
    Node item;

    public final boolean show(JFrame owner, Rectangle parent, Node item)
    {
        this.item = item;
        // Captured here so that getName can truncate the result after the dialog closes.
        this.maxLength = this.item.getMaxNameLength();
        String title = this.item.getTypeName();
        this.panel = new RenamePanel(this, this.item, title);
        JPanel basePanel = new JPanel();
        basePanel.setLayout(new GridLayout(1, 2));
        basePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        basePanel.add(this.panel);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CancelListener2(this));
        JButton button = new JButton("OK");
        // Caps OK at Cancel's preferred size so the two buttons match in width in the vertical
        // box.
        button.setMaximumSize(cancelButton.getPreferredSize());
        button.addActionListener(new OkListener(this));
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, 1));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.add(Box.createVerticalStrut(10));
        buttonPanel.add(button);
        buttonPanel.add(Box.createVerticalStrut(10));
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createVerticalStrut(10));
        buttonPanel.add(Box.createVerticalGlue());
        basePanel.setOpaque(false);
        this.panel.setOpaque(false);
        buttonPanel.setOpaque(false);
        this.dialog = new JDialog(owner, "Rename " + title, true);
        // Mode 2 is DISPOSE_ON_CLOSE, so closing from the title bar leaves confirmed false.
        this.dialog.setDefaultCloseOperation(2);
        ContentPane contentPane = new ContentPane();
        contentPane.setLayout(new BorderLayout(10, 10));
        this.dialog.setContentPane(contentPane);
        this.dialog.getContentPane().add(basePanel, "Center");
        CancelAction2 cancelAction = new CancelAction2(this, "Cancel");
        // Key code 27 is Escape, and input map 2 is the focused-window map, so Escape runs the
        // cancel action whichever child has focus.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(27, 0, false);
        this.dialog.getRootPane().getInputMap(2).put(keyStroke, "ESCAPE");
        this.dialog.getRootPane().getActionMap().put("ESCAPE", cancelAction);
        this.dialog.getContentPane().add(buttonPanel, "East");
        this.dialog.pack();
        this.dialog.setResizable(false);
        Dimension size = this.dialog.getSize();
        // Centres the dialog on the parent rectangle: for example, parent x 100 and width 400 with
        // dialog width 200 gives 100 + 200 - 100 = 200.
        this.dialog.setLocation((int)(parent.getX() + parent.width / 2 - size.width / 2), (int)(parent.getY() + parent.height / 2 - size.height / 2));
        // Only the horizontal position is clamped to zero.
        if (this.dialog.getX() < 0)
        {
            this.dialog.setLocation(0, this.dialog.getY());
        }
        DialogHelper.setHelpTopic(this.dialog.getRootPane(), "EditRename");
        // Because the dialog is modal, this call blocks until the dialog is hidden, so confirmed
        // already holds its final value when it is returned.
        this.dialog.setVisible(true);
        return this.confirmed;
    }

    public final String getName()
    {
        // For example, maxLength 8 turns "Quarterly" (9 characters) into "Quarterl", and the cut
        // value is stored back into name.
        if (this.name.length() > this.maxLength)
        {
            this.name = this.name.substring(0, this.maxLength);
        }
        return this.name;
    }

    public final int getIndex()
    {
        return this.selectedIndex;
    }

    public final int getSubIndex()
    {
        return this.subIndex;
    }
}
