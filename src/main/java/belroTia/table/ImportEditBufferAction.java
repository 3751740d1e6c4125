/*
 * Reads one selected node from the synthesizer's edit buffer through a ReceiveBufferAction,
 * applies it at once and posts it for undo. Each instance serves either a tree or a table,
 * depending on which constructor set its field; the other field stays null.
 */
package belroTia.table;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEditSupport;

import app.edit.ReceiveBufferAction;
import common.tree.Node;

/**
 * "Import from Motif Edit Buffer": reads the object selected in the tree or table from the
 * synthesizer's edit buffer (undoable).
 */
final class ImportEditBufferAction extends AbstractAction {

  private MotifTree tree;
  private VoiceTablePane table;

  ImportEditBufferAction(MotifTree tree) {
    this.tree = tree;
  }

  ImportEditBufferAction(VoiceTablePane table) {
    this.table = table;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    Node node;
    Component parent;
    UndoableEditSupport undoSupport;
    // An instance built for a tree takes this branch; the other branch relies on the table field
    // being set.
    if (tree != null) {
      if (tree.getSelectionCount() != 1) return;
      node = (Node) tree.getLastSelectedPathComponent();
      if (!tree.canTransferEditBuffer(node, true)) return;
      parent = tree.getParent();
      undoSupport = tree.undoSupport;
    }
    else {
      // Nothing happens unless exactly one row is selected and the check accepts its node.
      if (table.getSelectedRowCount() != 1) return;
      node = table.getItemAt(table.getSelectedRow());
      if (!table.checkSelectable(node, true)) return;
      parent = table.getParent();
      undoSupport = table.undoSupport;
    }
    ReceiveBufferAction edit = new ReceiveBufferAction(parent, node);
    // redo performs the transfer, and postEdit then only records it.
    edit.redo();
    undoSupport.postEdit(edit);
  }
}
