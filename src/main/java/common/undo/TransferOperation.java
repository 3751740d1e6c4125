package common.undo;

import common.tree.Node;

/**
 * The nodes of a collection as they were before a transfer changed it, kept
 * so that the references to them can be brought up to date afterwards.
 */
public final class TransferOperation {

  private Node[] data;

  /**
   * The array is kept as passed, not copied, so later changes to it show through getData.
   */
  public TransferOperation(Node[] data) {
    this.data = data;
  } // constructor

  public Node[] getData() { return data; }

} // TransferOperation
