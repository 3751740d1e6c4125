/*
 * Shows the motif library as a Swing tree and decides by node type which operations each node
 * allows: copy, rename, delete, list references, set author and send to the synth edit buffer. The
 * popup menu calls the can… predicates with reporting off, so they only hide items, while
 * DeleteAction2 and exportToEditBuffer call them with reporting on to get an error dialog. Drag
 * tracking goes through the DropTargetListener methods and shared EditUtil state, and only copy
 * drops with a known flavor are accepted. dropTransferable then hands the transfer to a
 * TransferImportTask that sends it through the library.
 */
package belroTia.table;

import common.EditContext;
import common.EditUtil;
import common.ErrorDialog;
import common.LicenseManager;
import common.tree.Node;
import common.tree.NodeTransferHandler;
import common.tree.SimpleEntry;
import common.tree.node.Author;
import common.tree.node.AuthorCollection;
import common.tree.node.ExtractableFile;
import common.sysex.MidiTarget;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.FocusListener;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;

import app.midi.MotifTester;
import app.frame.base.DeviceType;
import clipboard.ArpeggioEntry;
import clipboard.BaseSongEntry;
import clipboard.DrumVoiceCollection;
import clipboard.DrumVoiceEntry;
import clipboard.MasterEntry;
import clipboard.MixingVoiceEntry;
import clipboard.MotifLibrary;
import clipboard.MultiEntry;
import clipboard.MultiEntryCollection;
import clipboard.PatternEntry;
import clipboard.PerformanceEntry;
import clipboard.PerformanceEntryCollection;
import clipboard.PluginVoiceEntry;
import clipboard.PluginVoiceEntryCollection;
import clipboard.SongChainEntry;
import clipboard.SongEntry;
import clipboard.VoiceCollection;
import clipboard.VoiceEntry;
import clipboard.WaveEntry;
import app.drum.DrumVoice;
import motif.multi.MotifMultiPatch;
import motif.multi.UserMultiCollection;
import motif.parts.EffectParams;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.plugin.MotifVoicePlugin;
import motif.plugin.PluginVoiceCollection;
import app.voice.BaseVoice;
import app.wave.Wave;
import app.wave.WaveCollection;
import belroTia.MotifSynth;
import belroTia.selection.MotifDrumVoiceSelection;
import belroTia.selection.MotifMultiSelection;
import belroTia.selection.MotifPerformanceSelection;
import belroTia.selection.MotifPluginVoiceSelection;
import belroTia.selection.MotifVoiceSelection;
import belroTia.selection.MotifWaveSelection;
import common.model.TreePane;
import common.core.sysex.SysexSession;

public final class ObjectTree
    extends TreePane
    implements DropTargetListener
{
  // Fields:
  //========

  MotifLibrary database;

  //   Public:
  //   -------

  public ObjectTree(MotifLibrary database, UndoableEditSupport       undoSupport,
                                           FocusListener          focusListener,
                                           EditContext editContext)
  {
    // The model wraps the same library kept in database, which TransferImportTask and edit-buffer
    // export also use.
    super(new ComponentTreeModel(database), undoSupport, focusListener, editContext);
    this.database = database;
  }

  //   Overriding NodeTree methods:
  //   ----------------------------

  @Override
  public final boolean canCopy()
  {
    // The check looks only at the last node of the first selected path. Collection nodes for
    // voices, drum voices, plugin voices, performances and multis are refused even when the base
    // class would allow copying.
    if (super.canCopy())
    {
      Node node = (Node)(getSelectionPath().getLastPathComponent());
      return (!((node instanceof VoiceCollection)          ||
                (node instanceof DrumVoiceCollection)      ||
                (node instanceof PluginVoiceEntryCollection) ||
                (node instanceof PerformanceEntryCollection) ||
                (node instanceof MultiEntryCollection)));
    }
    else
      return false;
  }

  @Override
  public final boolean canCut()
  {
    // Cutting is never allowed, so the popup's Cut item is always disabled.
    return false;
  }

  @Override
  protected final boolean canDropTransferable(Transferable t)
  {
    // Each transferable type may only land on its matching collection, e.g. a BaseVoice onto a
    // VoiceCollection. The target is the last node of the drag path stored in EditUtil.
    Object dragTo = EditUtil.getDragPath().getLastPathComponent();
    if (t instanceof BaseVoice)       return dragTo instanceof VoiceCollection;
    else if (t instanceof DrumVoice)  return dragTo instanceof DrumVoiceCollection;
    else if (t instanceof MotifVoicePlugin) return dragTo instanceof PluginVoiceEntryCollection;
    else if (t instanceof Performance)   return dragTo instanceof PerformanceEntryCollection;
    else if (t instanceof MotifMultiPatch) return dragTo instanceof MultiEntryCollection;
    else
      return false;
  }

  @Override
  protected final boolean isDropEnabled()
  {
    return true;
  }

  /**
   * Returns true only for exactly one selected node. An empty selection fails silently, while two
   * or more show an error naming the operation given in msg.
   */
  private boolean checkSingleSelection(String msg)
  {
    if (getSelectionCount() == 0)
      return false;
    else if (getSelectionCount() == 1)
      return true;
    else
    {
      JOptionPane.showMessageDialog(owner,
                                    "Only one object can be selected when " + msg,
                                    "motif.Factory",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }

  @Override
  protected final boolean canImport(Node node, DataFlavor[] flavors, int dropAction)
  {
    // Only copy drops qualify. The node argument is not consulted, so acceptance depends only on
    // the drop action and the flavors.
    if (dropAction != DnDConstants.ACTION_COPY)
      return false;
    else
    {
      for (int i = 0; i < flavors.length; i++)
      {
        // known is reset for every flavor, and the loop returns true at the first recognised one.
        // For example, a drag offering an unknown flavor followed by Wave.dataFlavor is accepted
        // on the second pass.
        boolean known = false;
        DataFlavor df = flavors[i];
        // The list covers, for each kind of object, its collection flavor, its single-item flavor
        // and its selection flavor, plus the synth flavor.
        if (df.equals(MotifSynth.SYNTH_FLAVOR))
          known = true;
        else if (df.equals(app.voice.VoiceCollection.voiceCollectionFlavor))
          known = true;
        else if (df.equals(BaseVoice.FLAVOR))
          known = true;
        else if (df.equals(MotifVoiceSelection.VOICE_FLAVOR))
          known = true;
        else if (df.equals(app.drum.DrumVoiceCollection.FLAVOR))
          known = true;
        else if (df.equals(DrumVoice.FLAVOR))
          known = true;
        else if (df.equals(MotifDrumVoiceSelection.DRUM_VOICE_FLAVOR))
          known = true;
        else if (df.equals(PluginVoiceCollection.dataFlavor))
          known = true;
        else if (df.equals(MotifVoicePlugin.VOICE_FLAVOR))
          known = true;
        else if (df.equals(MotifPluginVoiceSelection.PLUGIN_VOICE_FLAVOR))
          known = true;
        else if (df.equals(PerformanceCollection.performanceCollectionFlavor))
          known = true;
        else if (df.equals(Performance.flavor))
          known = true;
        else if (df.equals(MotifPerformanceSelection.MOTIF_PERFORMANCE_FLAVOR))
          known = true;
        else if (df.equals(UserMultiCollection.flavor))
          known = true;
        else if (df.equals(MotifMultiPatch.MOTIF_MULTI_FLAVOR))
          known = true;
        else if (df.equals(MotifMultiSelection.MULTI_FLAVOR))
          known = true;
        else if (df.equals(WaveCollection.dataFlavor))
          known = true;
        else if (df.equals(Wave.dataFlavor))
          known = true;
        else if (df.equals(MotifWaveSelection.WAVE_FLAVOR))
          known = true;
        if (known)
          return true;
      }
      return false;
    }
  }

  @Override
  public final JPopupMenu createPopupMenu()
  {
    TreePath[] selectionPaths = null;
    // No selection gives no menu. A selection mixing node types shows an error and gives no menu
    // either.
    if ((selectionPaths = getSelectionPaths()) == null)
      return null;
    else if (!hasSingleType())
    {
      JOptionPane.showMessageDialog(owner,
                                    "Multiple selection can only be composed of objects of same type",
                                    "motif.Factory",
                                    JOptionPane.ERROR_MESSAGE);
      return null;
    }
    else
    {
      JPopupMenu popup = null;
      // Each non-null path rebuilds the menu from scratch, so the menu returned is the one built
      // for the last non-null selected path.
      for (int i = 0; i < selectionPaths.length; i++)
        if (selectionPaths[i] != null)
        {
          JMenuItem menuItem;
          Node lastNode = (Node)selectionPaths[i].getLastPathComponent();
          popup = new JPopupMenu();

          if (getSelectionCount() == 1)
          {
            // Extract File is offered only for a single extractable file, and it is wired to
            // SendToMotifAction.
            if (lastNode instanceof ExtractableFile)
            {
              menuItem = new JMenuItem("Extract File");
              menuItem.addActionListener(new SendToMotifAction(this));
              popup.add(menuItem);
              popup.addSeparator();
            }
          }

          // New Author appears only on the author collection node.
          if (lastNode instanceof AuthorCollection)
          {
            menuItem = new JMenuItem("New Author...");
            menuItem.addActionListener(new NewItemAction(this));
            popup.add(menuItem);
            popup.addSeparator();
          }
          // canRename and the checks below are called with reportError false, so a refused node
          // simply lacks the item and no dialog appears.
          if (canRename(lastNode, false) && getSelectionCount() == 1)
          {
            menuItem = new JMenuItem("Rename ...");
            menuItem.addActionListener(new RenameAction(this));
            popup.add(menuItem);
          }
          // Authors can be set on the per-item entries and on extractable files. The
          // reportSelectionError call in the else branch shows nothing because reporting is off.
          boolean canSetAuthor = (lastNode instanceof VoiceEntry)       ||
                                 (lastNode instanceof DrumVoiceEntry)   ||
                                 (lastNode instanceof PluginVoiceEntry) ||
                                 (lastNode instanceof PerformanceEntry) ||
                                 (lastNode instanceof MultiEntry)       ||
                                 (lastNode instanceof ExtractableFile);
          if (canSetAuthor)
          {
            menuItem = new JMenuItem("Edit Author ...");
            menuItem.addActionListener(new AssignAuthorAction(this));
            popup.add(menuItem);
          }
          else
            reportSelectionError(lastNode, false, "setting Author");
          if (canDelete(lastNode, false))
          {
            menuItem = new JMenuItem("Delete");
            menuItem.addActionListener(new DeleteAction2(this));
            popup.add(menuItem);
          }
          // List References needs the type check, a single selection and a node the library
          // reports as referenced. That node is taken from the first selected path.
          if (canListReferences(lastNode, false))
          {
            Node node = (Node)getSelectionPaths()[0].getLastPathComponent();
            if (getSelectionCount() == 1)
              if (MotifLibrary.isReferenced(node))
              {
                popup.addSeparator();
                menuItem = new JMenuItem("List References ...");
                menuItem.addActionListener(new ListReferencesAction(this));
                popup.add(menuItem);
              }
          }
          // List File Usage is offered for any single node except extractable files, authors and
          // simple entries. The separator is added only for unreferenced nodes, because for
          // referenced ones the List References block may already have added one.
          if (getSelectionCount() == 1 &&
              !(lastNode instanceof ExtractableFile || lastNode instanceof Author || lastNode instanceof SimpleEntry))
          {
            if (!MotifLibrary.isReferenced(lastNode))
              popup.addSeparator();

            menuItem = new JMenuItem("List File Usage ...");
            menuItem.addActionListener(new ListUsageAction(this));
            popup.add(menuItem);
          }
          // Edit-buffer export needs a license and a single selection, plus the per-type rule in
          // canTransferEditBuffer.
          if (LicenseManager.isLicensed() && getSelectionCount() == 1)
          {
            MidiTarget target = MidiTarget.PRIMARY;
            if (canTransferEditBuffer(lastNode, false))
            {
              popup.addSeparator();
              menuItem = new JMenuItem("Export to Motif Edit Buffer");
              menuItem.addActionListener(new TreeSelectionAction(this));
              popup.add(menuItem);
            }
          }
          // Cut, Copy and Paste appear only for the five transferable entry types. Their enabled
          // state comes from canCut, canCopy and canPaste.
          boolean canTransfer = (lastNode instanceof VoiceEntry)       ||
                                (lastNode instanceof DrumVoiceEntry)   ||
                                (lastNode instanceof PluginVoiceEntry) ||
                                (lastNode instanceof PerformanceEntry) ||
                                (lastNode instanceof MultiEntry);
          if (canTransfer)
          {
            popup.addSeparator();

            menuItem = new JMenuItem("Cut");
            // Each item routes through transferListener, using the transfer handler's action name
            // as its command.
            menuItem.setActionCommand((String)(TreeTransferHandler.getCutAction().getValue(Action.NAME)));
            menuItem.addActionListener(transferListener);
            menuItem.setEnabled(canCut());
            popup.add(menuItem);

            menuItem = new JMenuItem("Copy");
            menuItem.setActionCommand((String)TreeTransferHandler.getCopyAction().getValue(Action.NAME));
            menuItem.addActionListener(transferListener);
            menuItem.setEnabled(canCopy());
            popup.add(menuItem);

            menuItem = new JMenuItem("Paste");
            menuItem.setActionCommand((String)TreeTransferHandler.getPasteAction().getValue(Action.NAME));
            menuItem.addActionListener(transferListener);
            menuItem.setEnabled(canPaste());
            popup.add(menuItem);
          }
          else
            reportSelectionError(lastNode, false, "deletion");
        }
      return popup;
    }
  }

  @Override
  protected final NodeTransferHandler createTreeController()
  {
    return new TreeTransferHandler(this, owner, this);
  }

  private void reportSelectionError(Object o, boolean reportError, String errorString)
  {
    // With reportError false nothing is shown. Otherwise o must be a Node, and with errorString
    // "renaming" the text reads "<type name>(s) cannot be selected for renaming".
    if (reportError)
      JOptionPane.showMessageDialog(owner,
                                    ((Node)o).getTypeName() + "(s) cannot be selected for " + errorString,
                                    "motif.Factory",
                                    JOptionPane.ERROR_MESSAGE);
  }


  // Implementing DropTargetListener methods:
  // ----------------------------------------

  @Override
  public final void dragEnter(DropTargetDragEvent dtde)
  {
    // The drop action is shown in the feedback at once. The height of row 0's bounds and the drop
    // action are stored in EditUtil only while an EditUtil drag is active.
    dragFeedback.setAction(dtde.getDropAction());
    if (EditUtil.isDragActive())
    {
      Rectangle bounds = getPathBounds(getPathForRow(0));
      EditUtil.setDragHeight(bounds.height);
      EditUtil.setDropAction(dtde.getDropAction());
    }
  }

  @Override
  public final void dragExit(DropTargetEvent dte)
  {
    repaint();
  }

  @Override
  public final void dragOver(DropTargetDragEvent e)
  {
    Point pt = e.getLocation();
    dragFeedback.setLocation(pt);
    Node node = null;
    TreePath path = null;
    if ((path = getPathForLocation(pt.x, pt.y)) != null)
    {
      node = (Node)path.getLastPathComponent();
      // Hovering over a path other than the stored drag path restarts the expand timer. The
      // comparison is by reference, not by equals.
      if (path != EditUtil.getDragPath())
        expandTimer.restart();
    }
    // With no path under the pointer, node stays null, which canImport ignores anyway.
    boolean legal = canImport(node, e.getCurrentDataFlavors(), e.getDropAction());
    // Feedback is redrawn only when the pointer has moved from the stored drag location, but
    // acceptance is decided on every event.
    if (!e.getLocation().equals(EditUtil.getDragLocation()))
      updateDropFeedback(e, node, legal);
    if (legal)
      e.acceptDrag(e.getDropAction());
    else
      e.rejectDrag();
    return;
  }

  @Override
  public final void drop(DropTargetDropEvent dtde)
  {
    return;
  }

  @Override
  public final void dropActionChanged(DropTargetDragEvent dtde)
  {
    // Keeps the feedback and EditUtil in step when the drop action changes mid-drag, e.g. through
    // a modifier key.
    dragFeedback.setAction(dtde.getDropAction());
    EditUtil.setDropAction(dtde.getDropAction());
  }

  //   Overriding NodeTree abstract methods:
  //   -------------------------------------

  @Override
  protected final Action deleteAction()
  {
    // Returns the same action type that the popup's Delete item uses.
    return new DeleteAction2(this);
  }

  @Override
  protected final Action exportEditBufferAction()
  {
    return new TreeSelectionAction(this);
  }

  @Override
  protected final Action insertAction()
  {
    return null;
  }

  @Override
  protected final Action importMotifAction()
  {
    return null;
  }

  @Override
  protected final Action exportMotifAction()
  {
    return null;
  }

  @Override
  protected final Action initialiseAction()
  {
    return null;
  }

  @Override
  protected final Action importEditBufferAction()
  {
    return null;
  }

  @Override
  protected final Action listReferencesAction()
  {
    return new ListReferencesAction(this);
  }

  @Override
  protected final Action renameAction()
  {
    return new RenameAction(this);
  }

  @Override
  protected final DefaultTreeCellRenderer createCellRenderer()
  {
    return new TreeNodeRenderer(this);
  }

  // Implementing NodeTree methods:
  //-------------------------------

  @Override
  protected final boolean dropTransferable(Transferable transferable, int action, Point dropPoint)
  {
    // The tree is marked as drag source before the import task starts.
    try
    {
      EditUtil.setDragSource(this);
      TransferImportTask task = new TransferImportTask(this, owner.getApplication(), transferable);
      task.execute();
    }
    catch (Exception e)
    {
      // Any exception while starting the task is shown in an error dialog, and the method returns
      // true in every case.
      ErrorDialog.show("Application Error", e);
    }
    return true;
  }

  // Other methods:
  //---------------

  final boolean canDelete(Object o, boolean reportError)
  {
    // Deletable nodes are the library entry types listed here and authors. Collections and any
    // other node are refused, with a dialog only when reportError is true.
    if ((o instanceof VoiceEntry)          ||
        (o instanceof DrumVoiceEntry)      ||
        (o instanceof PluginVoiceEntry)    ||
        (o instanceof PerformanceEntry)    ||
        (o instanceof MultiEntry)          ||
        (o instanceof MasterEntry)         ||
        (o instanceof ArpeggioEntry)       ||
        (o instanceof PatternEntry)        ||
        (o instanceof SongEntry)           ||
        (o instanceof SongChainEntry)      ||
        (o instanceof MixingVoiceEntry)    ||
        (o instanceof WaveEntry)           ||
        (o instanceof Author))
      return true;
    else
    {
      reportSelectionError(o, reportError, "deletion");
      return false;
    }
  }

  final boolean canListReferences(Object o, boolean reportError)
  {
    // Same pattern as canDelete, except that multi, master and song chain entries cannot list
    // references.
    if ((o instanceof VoiceEntry)       ||
        (o instanceof DrumVoiceEntry)   ||
        (o instanceof PluginVoiceEntry) ||
        (o instanceof PerformanceEntry) ||
        (o instanceof ArpeggioEntry)    ||
        (o instanceof SongEntry)        ||
        (o instanceof PatternEntry)     ||
        (o instanceof MixingVoiceEntry) ||
        (o instanceof WaveEntry)        ||
        (o instanceof Author))
      return true;
    else
    {
      reportSelectionError(o, reportError, "listing references");
      return false;
    }
  }

  @Override
  protected final boolean canTransferEditBuffer(Object o, boolean reportError)
  {
    if ((o instanceof VoiceEntry)       ||
        (o instanceof DrumVoiceEntry)   ||
        (o instanceof PluginVoiceEntry) ||
        (o instanceof MultiEntry)       ||
        (o instanceof MasterEntry)      ||
        (o instanceof PerformanceEntry))
    {
      // Multis depend on the device: with an ES rack any multi passes, while on other devices only
      // one whose content is EffectParams does.
      if (o instanceof MultiEntry)
      {
        if (MotifTester.getDeviceType() == DeviceType.MOTIF_ES_RACK)
          return true;
        else
          return ((Node)o).getContent() instanceof EffectParams;
      }
      else if (o instanceof MasterEntry)
      {
        // Master entries are the reverse of multis: refused on an ES rack and allowed on other
        // devices.
        if (MotifTester.getDeviceType() == DeviceType.MOTIF_ES_RACK)
          return false;
        else
          return true;
      }
      else
        return true;
    }
    else
    {
      reportSelectionError(o, reportError, "MIDI edit buffer import/export");
      return false;
    }
  }

  final boolean canRename(Object o, boolean reportError)
  {
    // Only the per-item entries and authors can be renamed.
    if ((o instanceof VoiceEntry)         ||
        (o instanceof DrumVoiceEntry)     ||
        (o instanceof PluginVoiceEntry)   ||
        (o instanceof PerformanceEntry)   ||
        (o instanceof MultiEntry)         ||
        (o instanceof Author))
      return true;
    else
    {
      reportSelectionError(o, reportError, "renaming");
      return false;
    }
  }

  @Override
  protected final void updateDropFeedback(DropTargetDragEvent e, Object node, boolean legal)
  {
    Point pt = e.getLocation();
    // Repeats the location check made in dragOver, so a call from elsewhere with an unchanged
    // location also draws nothing.
    if (pt.equals(EditUtil.getDragLocation()))
      return;
    EditUtil.showDropTarget(pt, this, 0, legal, false, false);
  }

  @Override
  public final void addVoiceTypes(JComboBox comboBox)
  {
    return;
  }

  @Override
  protected final void exportToEditBuffer(Node node)
  {
    // The node is cast to BaseSongEntry before any check, so callers must pass an entry. Both
    // checks that follow show their own error dialogs.
    BaseSongEntry entry = (BaseSongEntry)node;
    if (!checkSingleSelection("exporting to the Motif Edit Buffer"))
      return;
    else
    {
      MidiTarget midiTarget = MidiTarget.PRIMARY;
      if (!canTransferEditBuffer(entry, true))
        return;
      else
      {
        try
        {
          // The send for one entry runs inside a sysex session. Voices, drum voices and plugin
          // voices are sent from getData, while performances, multis and masters use their typed
          // getters.
          SysexSession.begin();
          if (entry instanceof VoiceEntry)
            database.sendVoiceBuffer((BaseVoice)(entry.getData()));
          else if (entry instanceof DrumVoiceEntry)
            database.sendDrumVoiceBuffer((DrumVoice)(entry.getData()));
          else if (entry instanceof PluginVoiceEntry)
            database.sendPluginVoiceBuffer((MotifVoicePlugin)(entry.getData()));
          else if (entry instanceof PerformanceEntry)
            database.sendPerformanceBuffer(((PerformanceEntry)entry).getPerformance());
          else if (entry instanceof MultiEntry)
            database.sendMultiBuffer(((MultiEntry)entry).getMultiData());
          else if (entry instanceof MasterEntry)
            database.sendMasterBuffer(((MasterEntry)entry).getMasterData());
          SysexSession.end();
        }
        catch (Exception e)
        {
          // Failures during the send are shown in an error dialog rather than thrown.
          ErrorDialog.show("Application Error", e);
        }
      }
    }
  }

  @Override
  public final void openMidiRouter(MidiTarget target)
  {
    // A new router dialog is created on each call and shown for the given target.
    MidiRouterDialog dialog = new MidiRouterDialog();
    dialog.show(owner.getApplication(), target);
  }

}
