package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;


/** List the library files the entry selected in the table was taken from. */
final class EntryPanel extends AbstractAction {

  /** Table. */
  ObjectTable table;

  /**
   * Constructor.
   * @param table table
   */
  EntryPanel(ObjectTable table) {
    super();
    this.table = table;
  }

  /**
   * Handle action.
   * @param evt action event
   */
  public final void actionPerformed(ActionEvent evt) {
    // Each event builds a fresh FileUsageAction for the table's owner, so nothing carries over
    // between runs.
    FileUsageAction action = new FileUsageAction(this, table.owner);
    action.execute();
  }
}
