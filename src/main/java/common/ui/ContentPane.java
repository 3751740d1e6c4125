package common.ui;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The content pane of the application's dialogs: a panel with an empty margin.
 */
public class ContentPane extends JPanel {

  public ContentPane() {
    // A 10 pixel margin on every side.
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  }

}
