/*
 * Has two separate roles. Its static methods load and save the shared patch-list vector as XML
 * under the librarian's configuration directory, and set or clear a wait cursor on a component's
 * root window. An instance records pairs of source and destination multi parts when it is built,
 * keeping each source's owner settings, part value and program. applyAll then replays that record
 * onto a target list and adds every change to the supplied compound edit. The applyItem,
 * applyItems, applyItemsFrom and applyParams entry points all end in applyAll, which uses the
 * values recorded at construction.
 */
package common;

import app.edit.SetSongProgramCommand;
import common.undo.CompoundEdit2;
import common.undo.TreeEdit;
import java.awt.Component;
import java.awt.Cursor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.SwingUtilities;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.parts.EffectParams;
import belroTia.MotifSynth;
import belroTia.paste.PasteHandler2;
import belroTia.paste.WaveEdits;
import belroTia.selection.MultiPartSelection;

public class MasterPatchListManager {

  /**
   * Replaced as a whole by loadPatchLists and returned as is by getPatchLists.
   */
  private static Vector patchLists;
  /**
   * Set by loadPatchLists; while it is null, savePatchLists writes nothing.
   */
  private static String patchListPath;
  
  public static Vector getPatchLists() {
    return patchLists;
  }

  public static void loadPatchLists(String librarian) {
    XMLDecoder d;
    // Cleared first so a failed read cannot leave the previous librarian's list in place.
    patchLists = null;
    try {
      
      patchListPath = DialogHelper.getBaseDirectory() + System.getProperty("file.separator") + "xfactory.librarians"
        + System.getProperty("file.separator") + librarian + System.getProperty("file.separator") + "configuration" + System.getProperty("file.separator")
        + librarian + "_Master_Patch_List.cfg";
      d = new XMLDecoder(new BufferedInputStream(new FileInputStream(patchListPath)));
      patchLists = (Vector) d.readObject();
      d.close();
      
    } catch (Exception e) {
      ErrorDialog.show("Application Error", e);
    }
    // Whether reading failed or the file decoded to null, the list ends up as an empty vector
    // rather than null.
    if (patchLists == null) patchLists = new Vector();
  }

  public static void savePatchLists() {
    XMLEncoder e;
    try {
      if (patchListPath != null) {
        e = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(patchListPath)));
        // Registers a custom delegate so that any DefaultListSelectionModel objects inside the
        // lists are encoded through it.
        e.setPersistenceDelegate(DefaultListSelectionModel.class, new ListSelectionPersistenceDelegate());
        e.writeObject(patchLists);
        e.flush();
        e.close();
      }
    } catch (Exception ex) {
      ErrorDialog.show("Application Error", ex);
    }
  }

  public static void setWaitCursor(Component component) {
    Component root = SwingUtilities.getRoot(component);
    applyCursor(root, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  /**
   * Finds the root again and sets the cursor only when that window is showing. A null cursor makes
   * the window inherit its parent's cursor again.
   */
  private static void applyCursor(Object o, Cursor newCursor) {
    Component c = null;
    if (o instanceof Component) {
      c = SwingUtilities.getRoot((Component) o);
    }

    if (c != null) {
      if (c.isShowing()) {
        c.setCursor(newCursor);
      }
    }
  }

  public static void clearWaitCursor(Component component) {
    Component root = SwingUtilities.getRoot(component);
    applyCursor(root, null);
  }

  // calculation specific data

  private Vector firstItems = new Vector();
  /**
   * firstItems, secondItems, firstNodes, firstValues and secondValues are parallel vectors indexed
   * 0..count-1 that hold the source part, destination part, source owner settings, source part
   * value and source program.
   */
  private Vector secondItems = new Vector();
  private Vector firstNodes = new Vector();
  private Vector firstValues = new Vector();
  private Vector secondValues = new Vector();
  /**
   * applyAll compares these two models to decide whether wave edits are copied.
   */
  private MotifSynth firstDocument;
  private MotifSynth secondDocument;
  private CompoundEdit2 undoSupport;
  /**
   * applyAll treats mode 1 and mode 2 specially; it has no special case for any other value.
   */
  private int mode;
  /**
   * The number of recorded pairs. applyAll reads that many entries from its argument vector.
   */
  private int count;

  public MasterPatchListManager(int mode, MultiPart item1, MultiPart item2, CompoundEdit2 support) {
    super();
    firstDocument = (MotifSynth) item1.getModel();
    secondDocument = (MotifSynth) item2.getModel();
    firstItems.add(item1);
    secondItems.add(item2);
    this.undoSupport = support;
    this.mode = mode;
    this.count = 1;
    // An unassigned source records null settings and zeros, so all the parallel vectors stay the
    // same length.
    if (item1.isAssigned()) {
      firstNodes.add(item1.getOwnerSettings());
      firstValues.add(Integer.valueOf(item1.getPartValue()));
      secondValues.add(Integer.valueOf(item1.getProgram()));
    } else {
      firstNodes.add(null);
      firstValues.add(0);
      secondValues.add(0);
    }
  }

  /**
   * Pairs each selected part with item2 and the parts that follow it through getNext. For example,
   * a 3-item selection maps to item2, its next part, and the part after that.
   */
  public MasterPatchListManager(int mode, MultiPartSelection selection1, MultiPart item2, CompoundEdit2 support) {
    super();
    firstDocument = (MotifSynth) selection1.getModel();
    secondDocument = (MotifSynth) item2.getModel();
    this.undoSupport = support;
    this.mode = mode;
    this.count = selection1.getCount();
    MultiPart item1;
    for (int i = 0; i < this.count; i++) {
      item1 = (MultiPart) selection1.getItem(i);
      firstItems.add(item1);
      secondItems.add(item2);
      if (item1.isAssigned()) {
        firstNodes.add(item1.getOwnerSettings());
        firstValues.add(Integer.valueOf(item1.getPartValue()));
        secondValues.add(Integer.valueOf(item1.getProgram()));
      } else {
        firstNodes.add(null);
        firstValues.add(0);
        secondValues.add(0);
      }
      item2 = (MultiPart) item2.getNext();
    }
  }

  /**
   * Pairs the two groups index by index, so the second group needs at least as many items as the
   * first.
   */
  public MasterPatchListManager(int mode, MultiPartCollection item1Group, MultiPartCollection item2Group, CompoundEdit2 support) {
    super();
    firstDocument = (MotifSynth) item1Group.getModel();
    secondDocument = (MotifSynth) item2Group.getModel();
    this.undoSupport = support;
    this.mode = mode;
    this.count = item1Group.getCount();
    MultiPart item1, item2;
    for (int i = 0; i < this.count; i++) {
      item1 = (MultiPart) item1Group.getItem(i);
      item2 = (MultiPart) item2Group.getItem(i);
      firstItems.add(item1);
      secondItems.add(item2);
      if (item1.isAssigned()) {
        firstNodes.add(item1.getOwnerSettings());
        firstValues.add(Integer.valueOf(item1.getPartValue()));
        secondValues.add(Integer.valueOf(item1.getProgram()));
      } else {
        firstNodes.add(null);
        firstValues.add(0);
        secondValues.add(0);
      }
    }
  }

  public MasterPatchListManager(int mode, EffectParams selection1Group, EffectParams selection2Group, CompoundEdit2 support) {
    this(mode, selection1Group.getEditor().getPartGroup(), selection2Group.getEditor().getPartGroup(), support);
  }

  /**
   * Wraps a single target, so it requires count to be 1 because applyAll reads index i of the
   * wrapped vector for every recorded pair.
   */
  public void applyItem(MultiPart vector1Item) {
    Vector vector2 = new Vector();
    vector2.add(vector1Item);
    applyAll(vector2);
  }

  public void applyItems(MultiPartCollection vector1) {
    Vector vector2 = new Vector();
    for (int i = 0; i < vector1.getCount(); i++) {
      vector2.add(vector1.getPart(i));
    }
    applyAll(vector2);
  }

  public void applyItemsFrom(MotifMultiPatch multi) {
    applyItems(multi.getPartGroup());
  }

  public void applyParams(EffectParams selection2Group) {
    applyItemsFrom(selection2Group.getEditor());
  }

  /**
   * For each recorded pair i, element i of vector2 is the target part, held in item3.
   */
  public void applyAll(Vector vector2) {
    MultiPart item1, item2, item3;
    EffectParams firstNode;
    int firstProgram;
    int secondProgram;
    for (int i = 0; i < count; i++) {
      item1 = (MultiPart) firstItems.get(i);
      item2 = (MultiPart) secondItems.get(i);
      item3 = (MultiPart) vector2.get(i);
      firstNode = (EffectParams) firstNodes.get(i);
      firstProgram = (Integer) firstValues.get(i);
      secondProgram = (Integer) secondValues.get(i);
      // A target inside a user multi gets program and wave edits. Otherwise, an assigned source
      // only adds a block edit with zero values.
      if (item3.isInUserMulti()) {
        if (item1.isAssigned()) {
          EffectParams thirdNode = item3.getOwnerSettings();
          int destProgram;
          // The destination program comes from the destination part when it is assigned, otherwise
          // from the target owner's current program.
          if (item2.isAssigned()) {
            destProgram = item2.getProgram();
          } else {
            destProgram = thirdNode.getCurrentProgram();
          }
          PasteHandler2.addBlockEdit(item3, 63, 50, destProgram, undoSupport);
          // Each command is applied at once with redo and then added to undoSupport, so it takes
          // effect now and is undone as part of the compound edit.
          TreeEdit mod = new SetSongProgramCommand(thirdNode, destProgram, firstProgram);
          mod.redo();
          undoSupport.addEdit(mod);
        } else if (item2.isAssigned()) {
          EffectParams secondNode = item2.getOwnerSettings();
          int destProgram = item2.getProgram();
          TreeEdit mod = new SetSongProgramCommand(secondNode, destProgram, -1);
          mod.redo();
          undoSupport.addEdit(mod);
        }
        // Reduces to: the two documents differ, or mode is 1. So within one document, wave edits
        // are copied only in mode 1.
        if (firstDocument != secondDocument || (firstDocument == secondDocument && mode == 1)) {
          if (item3.isInUserMulti()) {
            WaveEdits.applyWaveEdit(undoSupport, firstDocument, item1, item3);
          }
        }
        if (mode == 2) {
          // In mode 2, the recorded source owner is given the recorded source program with -1,
          // unless that owner is the destination's own owner.
          if (firstNode != item2.getOwnerSettings() && item1.isAssigned()) {
            TreeEdit mod = new SetSongProgramCommand(firstNode, secondProgram, -1);
            mod.redo();
            undoSupport.addEdit(mod);
          }
        }
      } else if (item1.isAssigned()) {
        PasteHandler2.addBlockEdit(item3, 63, 0, 0, undoSupport);
      }
    }
  }
}
