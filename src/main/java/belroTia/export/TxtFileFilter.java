package belroTia.export;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that accepts directories and text files.
 */
final class TxtFileFilter extends FileFilter {

    /**
     * Return true if the supplied file is either a directory or ends with ".txt".
     *
     * @param fileToTest The name of the file to test.
     * @return true if supplied strings meets a file filter criterion, false otherwise.
     */
    @Override
    public final boolean accept(File fileToTest) {
        // Directories have to pass, or the chooser could not be used to move into folders.
        if (fileToTest.isDirectory()) {
            return true;
        }

        String suffix = null;
        final String s = fileToTest.getName();
        final int dotPosition = s.lastIndexOf('.');

        // Only the text after the last dot counts, and it is lowercased, so "NOTES.TXT" passes but
        // "notes.txt.old" does not. A name that is only ".txt", or that ends in a dot, is
        // rejected.
        if ((dotPosition > 0) && (dotPosition < (s.length() - 1))) {
            suffix = s.substring(dotPosition + 1).toLowerCase();
        }

        if (suffix != null) {
            if (suffix.equals("txt")) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Return a string identifying the purpose of this file filter.
     *
     * @return the purpose of this file filter.
     */
    @Override
    public final String getDescription() {
        return "Text Files (*.TXT)";
    }
}
