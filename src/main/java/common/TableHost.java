package common;

import javax.swing.JFrame;

/**
 * What hosts a table: it gives the frame for the table's dialogs.
 */
public interface TableHost {

  /** @return the frame that owns the table's dialogs */
  JFrame getFrame();

}
