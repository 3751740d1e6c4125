/*
 * Lets java.beans XML encoding write a TableKind as a call to TableKind.valueOf with its name, so
 * decoding looks up the same value again.
 */
package common.config;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

import common.table.TableKind;

/**
 * Writes a TableKind to a workspace file as TableKind.valueOf(name).
 */
public class TableKindPersistenceDelegate extends PersistenceDelegate {

  @Override
  protected Expression instantiate(Object oldInstance, Encoder out) {
    TableKind kind = (TableKind) oldInstance;
    return new Expression(kind, TableKind.class, "valueOf", new Object[] { kind.name() });
  }

  @Override
  protected boolean mutatesTo(Object oldInstance, Object newInstance) {
    // Only the identical value counts as already matching.
    return oldInstance == newInstance;
  }
}
