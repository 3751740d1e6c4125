/*
 * Wraps a BaseVoice as a database-backed library entry that can be put on the clipboard under its
 * own DataFlavor. serialize writes the voice's sections to an in-memory byte stream, and load
 * reads the same sections back in the same order from result-set column 12, then reads metadata
 * from column 13. getVoice asks the superclass to load from the database when no voice is held,
 * and getData and copyTo both go through it. Exceptions in either direction are shown in an error
 * dialog rather than thrown.
 */
package clipboard;

import common.ErrorDialog;
import motif.parts.CategoryNames;
import app.voice.BaseVoice;
import app.voice.VoiceElement2;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.ResultSet;
import common.tree.Node;

public class VoiceEntry extends BaseSongEntry {
  private BaseVoice voice;
  /**
   * The main constructor puts this flavor in flavors[0] so clipboard transfers can recognise the
   * entry; FLAVOR refers to the same object.
   */
  public static final DataFlavor voiceFlavor = new DataFlavor(VoiceEntry.class,
      "Motif Voice Database Entry");
  public static final DataFlavor FLAVOR = voiceFlavor;

  /**
   * Creates from database.
   * 
   * @param id Database Key.
   * @param name Name.
   * @param categoryName Category Name.
   * @param categoryKey Category Key.
   * @param record Stored Data.
   * @param tags Tag Keywords.
   */

  public VoiceEntry(final int id, final String name,
      final String categoryName, final int categoryKey,
      final int subCategoryName, final int subCategoryKey,
      final BaseVoice record, final int erun,
      final int length, final String tags,
      final int items, final boolean fstatics) {

    super(id, name, categoryName, categoryKey, subCategoryKey, erun,
        length, tags, items, fstatics);
    this.voice = record;
    flavors[0] = voiceFlavor;
  }

  private VoiceEntry(final int categoryKey, final BaseVoice voice) {
    // Fills the database fields from the voice itself, using -1 for the id, erun and length, empty
    // tags and zero items.
    this(-1, voice.getName(), voice.getName(), voice.getCategory(), voice
        .getSubCategory(), voice.getSubCategory(), voice, -1, -1, "", 0, false);
  }

  /**
   * Creates Virtual Voice.
   * 
   * @param voice Stored Data.
   */

  public VoiceEntry(final BaseVoice voice) {
    this(-1, voice);
  }

  @Override
  public final InputStream serialize() {
    final ByteArrayOutputStream outs = new ByteArrayOutputStream();
    try {

      // The sections are written in a fixed sequence that load reads back one for one, so
      // reordering either side breaks round-tripping.
      voice.writeCommon(outs);
      voice.writeSettings(outs);
      voice.writeEffectSettings(outs);
      voice.getEffects().getLfo1().writeTo(outs);
      voice.getEffects().getLfo2().writeTo(outs);
      voice.getEffects().getCore().write(outs);
      voice.getEffects().getFilter().saveTo(outs);
      voice.writeController(outs);
      voice.writeAudition(outs);
      voice.writeLfo(outs);
      // The element count comes from the voice, so load must see a voice with the same number of
      // elements.
      for (int i = 0; i < voice.getElements().getChildCount(); i++) {
        final VoiceElement2 e = voice.getElements().getElement(i);
        e.writePartA(outs);
        e.writePartB(outs);
        e.writePartC(outs);
        e.writePartD(outs);
        e.writePartE(outs);
        e.writePartF(outs);
        e.writePartG(outs);
      }
    }
    catch (final Exception e) {
      // After a failure the bytes written so far are still returned.
      ErrorDialog.show("Application Error", e);
    }
    return new ByteArrayInputStream(outs.toByteArray());
  }

  @Override
  public final void load(final ResultSet rs) {
    try {
      super.load(rs);
      BufferedInputStream sis = new BufferedInputStream(rs.getBinaryStream(12));
      // With no voice held, a new BaseVoice is created to read into; otherwise the existing voice
      // is overwritten in place.
      if (voice == null) {
        voice = new BaseVoice(null, 0);
      }
      voice.readCommon(sis);
      voice.readSettings(sis);
      voice.readEffectSettings(sis);
      voice.getEffects().getLfo1().readFrom(sis);
      voice.getEffects().getLfo2().readFrom(sis);
      voice.getEffects().getCore().read(sis);
      voice.getEffects().getFilter().loadFrom(sis);
      voice.readController(sis);
      voice.readAudition(sis);

      voice.readLfo(sis);
      // The loop runs over the voice's existing element collection; the stream itself is not used
      // to decide how many elements there are.
      for (int i = 0; i < voice.getElements().getChildCount(); i++) {
        final VoiceElement2 e = voice.getElements().getElement(i);
        e.readPartA(sis);
        e.readPartB(sis);
        e.readPartC(sis);
        e.readPartD(sis);
        e.readPartE(sis);
        e.readPartF(sis);
        e.readPartG(sis);
      }

      ObjectInputStream ois = new ObjectInputStream(rs.getBinaryStream(13));
      metadata.read(ois);
    }
    catch (final Exception e) {
      ErrorDialog.show("Application Error", e);
    }
  }

  public final BaseVoice getVoice() {
    if (voice == null) {
      // Whatever the superclass load leaves in voice is returned, so the result can still be null.
      super.loadFromDatabase();
    }
    return voice;
  }

  @Override
  public final Node getData() {
    return getVoice();
  }

  @Override
  public final void copyTo(final Node node) {
    super.copyTo(node);
    final VoiceEntry copy = (VoiceEntry) node;
    // Both entries go through getVoice so each is loaded first; node must be a VoiceEntry or the
    // cast fails.
    getVoice().copyInto(copy.getVoice());
  }

  @Override
  public final boolean isSongEntry() {
    return true;
  }

  public final String getDisplayName() {
    // Looks up the name from the category key only; getDetailedName uses the category and
    // subcategory together.
    return CategoryNames.categoryName(category);
  }

  public final String getDetailedName() {
    return CategoryNames.subCategoryName(category,
        subCategory);
  }

  @Override
  public final String getTypeName() {
    return "Voice Database Entry";
  }

}
