package common;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * The application's file chooser: the subclass adds the filters of its file types and
 * tells which filter and which type belong together.
 */
public abstract class FileChooser extends JFileChooser {

  /**
   * The filters are added on the first dialog only; adding them on every call would list each one
   * again.
   */
  private boolean filtersAdded = false;

  /**
   * Adds the choosable file filters of the application's file types.
   */
  protected abstract void addFilters();

  /**
   * Selects the filter of the given file type.
   *
   * @param type the file type
   */
  public abstract void selectFilter(FileType type);

  /**
   * @param file a file
   * @param type a file type
   * @return true if the file's name belongs to the type
   */
  public abstract boolean isOfType(File file, FileType type);

  /**
   * Asks for a file to open.
   *
   * @param parent the parent component
   * @param title the dialog title
   * @param directory the directory to start in, or null
   * @param file the file to select, or null
   * @param type the file type whose filter is selected
   * @param helpId the help id of the dialog
   * @return true if a file was chosen
   */
  public final boolean chooseOpenFile(Component parent, String title, File directory, File file, FileType type, String helpId) {
    prepare(title, directory, file, type, helpId);
    return showOpenDialog(parent) == APPROVE_OPTION;
  }

  /**
   * Asks for a file to save to; the file gets the extension of the chosen type and an existing
   * file is only replaced when the user confirms it.
   *
   * @param parent the parent component
   * @param title the dialog title
   * @param directory the directory to start in, or null
   * @param file the file to select, or null
   * @param type the file type whose filter is selected
   * @param helpId the help id of the dialog
   * @return true if a file was chosen
   */
  public final boolean chooseSaveFile(Component parent, String title, File directory, File file, FileType type, String helpId) {
    prepare(title, directory, file, type, helpId);
    // The dialog is shown again whenever the user declines to replace an existing file; only
    // Cancel ends the loop with false.
    while (showSaveDialog(parent) == APPROVE_OPTION) {
      File selected = getSelectedFile();
      FileType selectedType = getSelectedType();
      // A filter that names no type, or EMPTY, falls back to the type the caller asked for.
      if (selectedType == null || selectedType == FileType.EMPTY) {
        selectedType = type;
      }
      if (!isOfType(selected, selectedType) && FileType.getExtension(selectedType) != null) {
        // The extension is appended to the name the user typed: "song" with W7S becomes
        // "song.w7s". Types without an extension append nothing.
        selected = new File(selected.getAbsolutePath() + FileType.getExtension(selectedType));
        setSelectedFile(selected);
      }
      if (!selected.exists()
          || javax.swing.JOptionPane.showConfirmDialog(parent, "\"" + selected.getName() + "\" already exists. Replace it?", title,
              javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION) {
        return true;
      }
    }
    return false;
  }

  /**
   * @return the file type of the selected filter, or of the selected file when the filter covers several types
   */
  public final FileType getSelectedType() {
    FileFilter filter = getFileFilter();
    if (filter instanceof ExtensionFileFilter && ((ExtensionFileFilter) filter).getFileType() != null) {
      return ((ExtensionFileFilter) filter).getFileType();
    }
    File file = getSelectedFile();
    if (file != null) {
      // With a filter covering several types, the first choosable filter whose type fits the file
      // wins, so the order addFilters uses decides between types sharing an extension.
      FileFilter[] filters = getChoosableFileFilters();
      for (int i = 0; i < filters.length; i++) {
        if (filters[i] instanceof ExtensionFileFilter) {
          FileType type = ((ExtensionFileFilter) filters[i]).getFileType();
          if (type != null && type != FileType.EMPTY && isOfType(file, type)) {
            return type;
          }
        }
      }
    }
    return null;
  }

  private void prepare(String title, File directory, File file, FileType type, String helpId) {
    if (!filtersAdded) {
      filtersAdded = true;
      addFilters();
    }
    setDialogTitle(title);
    if (directory != null) {
      setCurrentDirectory(directory);
    }
    // Also called with null, which clears the file chosen in the last dialog.
    setSelectedFile(file);
    if (type != null) {
      selectFilter(type);
    }
    DialogHelper.setHelpTopic(this, helpId);
  }
}
