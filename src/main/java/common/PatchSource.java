package common;

/**
 * The owner of a patch editor: tells the editor the file type of the patches and takes the file
 * the user chose with the editor's "Browse..." button.
 */
public interface PatchSource {

  /**
   * @return the file type whose filter the editor's file chooser selects
   */
  FileType getFileType();

  /**
   * Called when the user chose a file with the editor's "Browse..." button.
   *
   * @param fileName the path of the chosen file
   */
  void patchChosen(String fileName);
}
