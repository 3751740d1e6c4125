package common;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JFrame;
import javax.swing.undo.UndoableEditSupport;

import common.tree.NodeModel;

/**
 * The document support of a library window: it hosts the library's tables.
 */
public abstract class LibraryDocumentSupport extends DocumentSupport implements TableHost {

  public LibraryDocumentSupport(EditContext editContext, NodeModel model, HelpSet helpSet, HelpBroker helpBroker,
      UndoableEditSupport undoSupport) {
    super(editContext, model, helpSet, helpBroker, undoSupport);
  }

  public final JFrame getFrame() {
    // The frame of a library window is the application frame held by the edit context.
    return editContext.getApplication();
  }
}
