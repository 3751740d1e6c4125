/*
 * Lets XMLEncoder save a list selection model as a no-argument construction followed by
 * setSelectionMode. After that comes one addSelectionInterval call for each run of consecutive
 * selected indices, so decoding rebuilds the same mode and selection.
 */
package common;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

import javax.swing.DefaultListSelectionModel;

/**
 * Writes a DefaultListSelectionModel for XMLEncoder as its selection mode and selected intervals.
 */
public class ListSelectionPersistenceDelegate extends PersistenceDelegate {

  public ListSelectionPersistenceDelegate() {
  }

  @Override
  protected Expression instantiate(Object oldInstance, Encoder out) {
    return new Expression(oldInstance, DefaultListSelectionModel.class, "new", new Object[0]);
  }

  @Override
  protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out) {
    DefaultListSelectionModel model = (DefaultListSelectionModel) oldInstance;
    out.writeStatement(new Statement(oldInstance, "setSelectionMode", new Object[] { Integer.valueOf(model.getSelectionMode()) }));
    int max = model.getMaxSelectionIndex();
    // An empty selection has a minimum of -1, so the loop does not run. For example, indices 2, 3,
    // 4 and 7 give the intervals (2,4) and (7,7); setting i to last lets the increment step past
    // each run.
    for (int i = model.getMinSelectionIndex(); i >= 0 && i <= max; i++) {
      if (model.isSelectedIndex(i)) {
        int last = i;
        while (last < max && model.isSelectedIndex(last + 1)) {
          last++;
        }
        out.writeStatement(new Statement(oldInstance, "addSelectionInterval", new Object[] { Integer.valueOf(i), Integer.valueOf(last) }));
        i = last;
      }
    }
  }

}
