package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs a job opens while it runs (tests only): the buttons of the given
 * texts that a dialog has are pressed in turn (a dialog with none of them is closed), a file
 * chooser approves the given file. The texts of the messages are kept for the test to check.
 */
public final class Dialogs implements AutoCloseable {

    private final String[] buttons;
    private File file;
    private String text;
    private int[] items = new int[0];
    private final Vector<String> messages = new Vector<String>();
    private volatile boolean running = true;

    private Dialogs(String[] buttons) {
        this.buttons = buttons;
        Thread watcher = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()) {
                            answer((Dialog) w);
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "dialog answerer");
        watcher.setDaemon(true);
        watcher.start();
    }

    /** Starts answering dialogs with the buttons of these texts ("Yes", "No", "OK" ...). */
    public static Dialogs answer(String... buttons) {
        return new Dialogs(buttons);
    }

    /** File choosers approve this file from now on. */
    public Dialogs choosing(File file) {
        this.file = file;
        return this;
    }

    /** The first text field of a dialog gets this text (a name typed) before its buttons are pressed. */
    public Dialogs typing(String text) {
        this.text = text;
        return this;
    }

    /** The combo boxes of a dialog get these items in turn (a category chosen) before its buttons are pressed. */
    public Dialogs selecting(int... items) {
        this.items = items;
        return this;
    }

    /** @return the texts of the messages shown so far */
    public Vector<String> messages() {
        return messages;
    }

    public void close() {
        running = false;
    }

    private void answer(final Dialog dialog) {
        // let the dialog finish showing: JOptionPane resets its value when it is shown
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            running = false;
            return;
        }
        final JFileChooser chooser = find(dialog, JFileChooser.class, null);
        final JOptionPane pane = find(dialog, JOptionPane.class, null);
        final JTextField field = find(dialog, JTextField.class, null);
        final Vector<JComboBox> combos = new Vector<JComboBox>();
        findAll(dialog, JComboBox.class, combos);
        final Vector<AbstractButton> pressed = new Vector<AbstractButton>();
        for (String text : buttons) {
            AbstractButton b = find(dialog, AbstractButton.class, text);
            if (b != null) {
                pressed.add(b);
            }
        }
        later(new Runnable() {
            public void run() {
                if (!dialog.isShowing()) {
                    return;
                }
                if (chooser != null && file != null) {
                    chooser.setFileFilter(chooser.getAcceptAllFileFilter());
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                    return;
                }
                if (pane != null) {
                    messages.add(String.valueOf(pane.getMessage()));
                }
                if (field != null && text != null) {
                    field.setText(text);
                }
                for (int i = 0; i < items.length && i < combos.size(); i++) {
                    combos.get(i).setSelectedIndex(items[i]);
                }
                for (AbstractButton b : pressed) {
                    b.doClick();
                }
                if (pressed.isEmpty()) {
                    dialog.dispose();
                }
            }
        });
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            running = false;
        }
    }

    /** Runs r on the event thread after the events already queued (the dialog's own "shown" event). */
    private static void later(final Runnable r) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SwingUtilities.invokeLater(r);
            }
        });
    }

    /** Adds the components of the type in c to found, depth first. */
    private static <T> void findAll(Component c, Class<T> type, Vector<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                findAll(child, type, found);
            }
        }
    }

    /** The first component of the type in c, searched depth first (a button of the text, unless text is null). */
    @SuppressWarnings("unchecked")
    public static <T> T find(Component c, Class<T> type, String text) {
        if (type.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))) {
            return (T) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
