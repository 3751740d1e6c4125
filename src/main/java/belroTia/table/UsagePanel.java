package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;


/** List the entries that reference the entry selected in the table. */
final class UsagePanel extends AbstractAction {

  /** Table. */
  ObjectTable table;

  /**
   * Constructor.
   * @param table table
   */
  UsagePanel(ObjectTable table) {
    super();
    this.table = table;
  }

  /**
   * Handle action.
   * @param evt action event
   */
  public final void actionPerformed(ActionEvent evt) {
    // ReferencesAction does the work with the table's owner; this listener only starts it.
    ReferencesAction action = new ReferencesAction(this, table.owner);
    action.execute();
  }
}
