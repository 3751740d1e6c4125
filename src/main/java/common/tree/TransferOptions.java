package common.tree;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * What a tree tells its transfer handler: whether its selection may be cut, copied or
 * pasted onto, whether a drop fits at a point, and where the transferred object goes.
 */
public interface TransferOptions {

  /** @return true if the selection may be cut */
  boolean canCut();

  /** @return true if the selection may be copied */
  boolean canCopy();

  /** @return true if the transferred object may be pasted onto the selection */
  boolean canPaste();

  /**
   * @param location the point of the drop, null for a paste onto the selection
   * @param flavors the flavors of the transferred object
   * @param action the drop action (DnDConstants)
   * @return true if the object may be dropped there
   */
  boolean canTransfer(Point location, DataFlavor[] flavors, int action);

  /**
   * Pastes or drops the transferred object.
   *
   * @param transferable the object
   * @param action the drop action (DnDConstants)
   * @param location the point of the drop, null for a paste onto the selection
   * @return true if it was taken
   */
  boolean transfer(Transferable transferable, int action, Point location);

}
