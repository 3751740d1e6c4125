package common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter for one file extension and, where it belongs to one, a file type.
 */
public class ExtensionFileFilter extends FileFilter {

  private String extension;
  private String description;
  private FileType fileType;

  public ExtensionFileFilter(String extension, String description) {
    this(extension, description, null);
  }

  public ExtensionFileFilter(String extension, String description, FileType fileType) {
    this.extension = extension;
    this.description = description;
    this.fileType = fileType;
  }

  /**
   * @return the file type of this filter, or null when it covers several types
   */
  public final FileType getFileType() {
    return fileType;
  }

  /**
   * @param f a file
   * @return the lower case extension of the file's name, or null when it has none
   */
  public final String getExtension(File f) {
    // Only the last dot counts: "a.b.SYX" gives "syx". A name starting with its only dot, or
    // ending with a dot, has none.
    String name = f.getName();
    int dot = name.lastIndexOf('.');
    if (dot > 0 && dot < name.length() - 1) {
      return name.substring(dot + 1).toLowerCase();
    }
    return null;
  }

  @Override
  public boolean accept(File f) {
    // Directories are always accepted so the user can move through them in the chooser.
    if (f.isDirectory()) {
      return true;
    }
    // The filter's extension must be lower case and without the dot to match what getExtension
    // returns.
    return extension.equals(getExtension(f));
  }

  @Override
  public String getDescription() {
    return description;
  }

}
