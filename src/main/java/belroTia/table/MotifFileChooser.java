package belroTia.table;

import java.io.File;

import common.FileChooser;
import common.FileType;

/** Extended file chooser for MOTIF files. */
public final class MotifFileChooser extends FileChooser {

  /** MOTIF files. */
  private MotifAllFilter
  allFilter = new MotifAllFilter(this);

  /** W7E files. */
  private W7eFilter
  w7eFilter = new W7eFilter(this);

  /** W9E files. */
  private W9eFileType
  w9eFilter = new W9eFileType(this);

  /** W7A files. */
  private W7aFilter
  w7aFilter = new W7aFilter(this);

  /** W7V files. */
  private W7vFileType
  w7vFilter = new W7vFileType(this);

  /** W7S files. */
  private W7sFilter
  w7sFilter = new W7sFilter(this);

  /** W7P files. */
  private W7pFilter
  w7pFilter = new W7pFilter(this);

  /** W7G files. */
  private W7gFilter
  w7gFilter = new W7gFilter(this);

  /** W7W files. */
  private W7wFileType
  w7wFilter = new W7wFileType(this);

  /** S7E files. */
  private S7eFilter
  s7eFilter = new S7eFilter(this);

  /** EXW files. */
  private WorkspaceFileType
  exwFilter = new WorkspaceFileType(this);

  /** SYSEX files. */
  private SysexFilter
  sysexFilter = new SysexFilter(this);

  /** override: create choosable filters. */
  @Override
  protected final void addFilters() {
    // The all-files filter is added first and then made current, so the chooser opens listing
    // every Motif type.
    addChoosableFileFilter(allFilter);
    addChoosableFileFilter(w7aFilter);
    addChoosableFileFilter(w7vFilter);
    addChoosableFileFilter(w7eFilter);
    addChoosableFileFilter(w7gFilter);
    addChoosableFileFilter(w7pFilter);
    addChoosableFileFilter(w7sFilter);
    addChoosableFileFilter(w7wFilter);
    addChoosableFileFilter(w9eFilter);
    addChoosableFileFilter(s7eFilter);
    addChoosableFileFilter(sysexFilter);
    addChoosableFileFilter(exwFilter);
    setFileFilter(allFilter);
  }

  /**
   * Override: set the selected file filter to the
   * specified file type.
   * @param f filter
   */
  @Override
  public final void selectFilter(FileType f) {
    switch (f) {
      case EXW:
        setFileFilter(exwFilter);
        break;
      // All three SysEx variants share one filter, and the .syx suffix in isOfType.
      case MOTIF_ES_SYX: case SYX: case MOTIF_ES_RACK_SYX:
        setFileFilter(sysexFilter);
        break;
      case W9E:
        setFileFilter(w9eFilter);
        break;
      case W7E:
        setFileFilter(w7eFilter);
        break;
      case W7V:
        setFileFilter(w7vFilter);
        break;
      case W7A:
        setFileFilter(w7aFilter);
        break;
      case W7S:
        setFileFilter(w7sFilter);
        break;
      case W7P:
        setFileFilter(w7pFilter);
        break;
      case W7G:
        setFileFilter(w7gFilter);
        break;
      case W7W:
        setFileFilter(w7wFilter);
        break;
      case S7E:
        setFileFilter(s7eFilter);
        break;
     // MOTIF_ALL selects the combined filter. Every other unlisted type leaves the current filter
     // unchanged.
     case MOTIF_ALL:               	
        setFileFilter(allFilter);
        break;
      default:
        break;
    }
  }
    
  /**
   * Override: check if file meets the specified type.
   * @param f file
   * @param type file type
   * @return true if file is of the specified type
   */
  @Override
  public final boolean isOfType(File f, FileType type) {
    // Lowercasing makes the suffix match case-insensitive; the extra uppercase step does not
    // change the result for these ASCII suffixes. A .motif-syx name passes SysexFilter but is not
    // of type SYX here.
    String name = f.getName().toUpperCase().toLowerCase();
    switch (type) {
      case EXW:
        return (name.endsWith(".exw"));
      case MOTIF_ES_SYX: case SYX: case MOTIF_ES_RACK_SYX:
        return (name.endsWith(".syx"));
      case W9E:
        return (name.endsWith(".w9e"));
      case W7E:
        return (name.endsWith(".w7e"));
      case W7V:
        return (name.endsWith(".w7v"));
      case W7A:
        return (name.endsWith(".w7a"));
      case W7S:
        return (name.endsWith(".w7s"));
      case W7P:
        return (name.endsWith(".w7p"));
      case W7G:
        return (name.endsWith(".w7g"));
      case W7W:
        return (name.endsWith(".w7w"));
      case S7E:
        return (name.endsWith(".s7e"));
	    // MOTIF_ALL and any other unlisted type always report false.
	    default:
        return false;
    }
  }
}
