package common.core.sysex;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * <p>
 * Reports an error of a transfer with the Motif to the user.
 * </p>
 */
public final class ExceptionHandler
{
    /**
     * Logs and shows the error. In a transfer of several objects the user
     * chooses whether to go on with the rest.
     *
     * @return true to go on with the next object
     */
    public static boolean handle(Component owner, Exception error, int count)
    {
        common.ErrorDialog.log("Application Error: " + error);
        // Only a count above 1 offers a choice. With 0 or 1 a plain message is shown and false is
        // returned.
        if (count > 1)
        {
            return JOptionPane.showConfirmDialog(owner, getText(error)
                + "\n\nContinue with the remaining objects?", "motif.factory",
                JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE) == JOptionPane.YES_OPTION;
        }
        JOptionPane.showMessageDialog(owner, getText(error), "motif.factory",
            JOptionPane.ERROR_MESSAGE);
        return false;
    }

    public static void handle(Component owner, Exception error)
    {
        handle(owner, error, 1);
    }

    private static String getText(Exception error)
    {
        // A timeout gets a fixed text pointing at the input port instead of the exception message.
        if (error instanceof SysexTimeoutException)
        {
            return "MIDI Interface time out.\n"
                + "The Motif did not answer on the selected MIDI Input Port.";
        }
        return "MIDI Interface Error: " + error.getMessage();
    }
}
