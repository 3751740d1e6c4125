/*
 * Database entry that holds one song's data and converts it to and from a byte stream for storage.
 * serialize writes the song, phrase and header blocks, then the multi-patch with its common,
 * effect and part sections, then a trailer block. load reads the same sequence in the same order
 * from result-set column 12, so the two methods must always change together. When the song object
 * is absent, getSongData first asks the superclass to load it from the database.
 */
package clipboard;

import common.ErrorDialog;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import motif.multi.MotifMultiPatch;
import common.tree.Node;

public class SongEntry extends BaseSongEntry {

   public static final DataFlavor ENTRY_FLAVOR = new DataFlavor(SongEntry.class, "Motif Song Database Entry");
   /**
    * Song payload; it is null unless passed to the constructor or created by load.
    */
   private app.song.SongEntry songData;

   public SongEntry(int dbID, String name1, String comment, int number, int size, int libraryID, app.song.SongEntry songData, int patchSource, int position, String description, int bankID, boolean favorite) {
      super(dbID, name1, comment, number, libraryID, patchSource, position, description, bankID, favorite);
      this.songData = songData;
      flavors[0] = ENTRY_FLAVOR;
   }

   /**
    * Builds an entry that is not yet stored: id -1, the song name also used as the comment,
    * library id taken from the song's id, patch source and position -1, empty description, bank 0,
    * not a favorite.
    */
   private SongEntry(int dbID, app.song.SongEntry perf) {
      this(-1, perf.getName(), perf.getName(), perf.getNumber(), perf.getSize(), perf.getId(), perf, -1, -1, "", 0, false);
   }

   public SongEntry(app.song.SongEntry perf) {
      this(-1, perf);
   }

   @Override
   public final InputStream serialize() {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      try {
         int length;
         int index;
         int trailerLength;
         // each block is written as a little-endian length followed by its bytes
         length = this.songData.getSongSize();
         baos.write(length & 255);
         baos.write(length >> 8 & 255);
         baos.write(length >> 16 & 255);
         baos.write(length >>> 24);
         if (length != 0) {
            baos.write(this.songData.getSongData());
         }

         length = this.songData.getPhraseSize();
         baos.write(length & 255);
         baos.write(length >> 8 & 255);
         baos.write(length >> 16 & 255);
         baos.write(length >>> 24);
         if (length != 0) {
            baos.write(this.songData.getPhraseData());
         }

         length = this.songData.getHeaderData().length;
         baos.write(length & 255);
         baos.write(length >> 8 & 255);
         baos.write(length >> 16 & 255);
         baos.write(length >>> 24);
         if (length != 0) {
            baos.write(this.songData.getHeaderData());
         }

         // The multi-patch sections have no length prefix, so the reader must consume exactly the
         // same sections in the same order.
         MotifMultiPatch perf;
         (perf = this.songData.getMultiPatch()).save(baos);
         perf.getCommonGroup().getCommon().write(baos);
         perf.getCommonGroup().getPluginCommon().saveTo(baos);
         perf.getCommonGroup().getInsertEffect1().writeTo(baos);
         perf.getCommonGroup().getInsertEffect2().writeTo(baos);
         perf.getCommonGroup().getMasterEq().writeTo(baos);
         perf.getCommonGroup().getMasterEffect().writeExtended(baos);
         perf.saveExtraData(baos);

         // Part counts come from the current group sizes and are not written out, so load depends
         // on its own multi-patch having matching counts.
         for (index = 0; index < perf.getPartGroup().getChildCount(); index++) {
            perf.getParts().get(index).write(baos);
         }

         for (index = 0; index < perf.getPluginPartGroup().getChildCount(); index++) {
            perf.getPluginPartGroup().get(index).write(baos);
         }

         for (index = 0; index < perf.getAddPartGroup().getChildCount(); index++) {
            perf.getAddPartGroup().get(index).saveTo(baos);
         }

         trailerLength = this.songData.getTrailerData().length;
         baos.write(trailerLength & 255);
         baos.write(trailerLength >> 8 & 255);
         baos.write(trailerLength >> 16 & 255);
         baos.write(trailerLength >>> 24);
         if (trailerLength != 0) {
            baos.write(this.songData.getTrailerData());
         }
      } catch (Exception e) {
         ErrorDialog.show("Application Error", e);
      }

      return new ByteArrayInputStream(baos.toByteArray());
   }

   @Override
   public final void load(ResultSet rs) {
      try {
         super.load(rs);
         // Column 12 holds the blob that serialize produced.
         BufferedInputStream bis = new BufferedInputStream(rs.getBinaryStream(12));
         int length;
         byte[] in;
         // Creates the song object when it is missing, so an entry built by createEntry with null
         // data can be filled.
         if (this.songData == null) {
            this.songData = new app.song.SongEntry(null, 0);
         }

         // Rebuilds the little-endian length; for example, bytes E8 03 00 00 give 0x3E8, which is
         // 1000.
         length = bis.read();
         length |= bis.read() << 8;
         length |= bis.read() << 16;
         length |= bis.read() << 24;
         if (length != 0) {
            in = new byte[length];
            bis.readNBytes(in, 0, in.length);
            this.songData.setSongData(in);
         } else {
            this.songData.setSongData((byte[])null);
         }

         length = bis.read();
         length |= bis.read() << 8;
         length |= bis.read() << 16;
         length |= bis.read() << 24;
         if (length != 0) {
            in = new byte[length];
            bis.readNBytes(in, 0, in.length);
            this.songData.setPhraseData(in);
         } else {
            this.songData.setPhraseData((byte[])null);
         }

         // in holds the header bytes after this block, because the song name is read from them at
         // the end.
         length = bis.read();
         length |= bis.read() << 8;
         length |= bis.read() << 16;
         length |= bis.read() << 24;
         in = new byte[length];
         if (length != 0) {
            bis.readNBytes(in, 0, in.length);
            this.songData.setHeaderData(in);
         } else {
            this.songData.setHeaderData((byte[])null);
         }

         MotifMultiPatch perf;
         (perf = this.songData.getMultiPatch()).load(bis);
         perf.getCommonGroup().getCommon().read(bis);
         perf.getCommonGroup().getPluginCommon().loadFrom(bis);
         perf.getCommonGroup().getInsertEffect1().readFrom(bis);
         perf.getCommonGroup().getInsertEffect2().readFrom(bis);
         perf.getCommonGroup().getMasterEq().readFrom(bis);
         perf.getCommonGroup().getMasterEffect().readExtended(bis);
         perf.loadExtraData(bis);

         int index;
         for (index = 0; index < perf.getPartGroup().getChildCount(); index++) {
            perf.getParts().get(index).read(bis);
         }

         for (index = 0; index < perf.getPluginPartGroup().getChildCount(); index++) {
            perf.getPluginPartGroup().get(index).read(bis);
         }

         for (index = 0; index < perf.getAddPartGroup().getChildCount(); index++) {
            perf.getAddPartGroup().get(index).loadFrom(bis);
         }

         length = bis.read();
         length |= bis.read() << 8;
         length |= bis.read() << 16;
         length |= bis.read() << 24;
         if (length != 0) {
            byte[] bc = new byte[length];
            bis.readNBytes(bc, 0, bc.length);
            this.songData.setTrailerData(bc);
         } else {
            this.songData.setTrailerData(null);
         }

         // the song name is stored in the header at offset 32
         if (in.length != 0) {
            // Decodes 16 bytes from offset 32 using the platform default charset.
            this.songData.setName(new String(in, 32, 16));
         }
      } catch (Exception e) {
         ErrorDialog.show("Application Error", e);
      }

   }

   /**
    * When the payload is absent, the superclass database load runs before the field is returned.
    */
   public final app.song.SongEntry getSongData() {
      if (this.songData == null) {
         super.loadFromDatabase();
      }

      return this.songData;
   }

   @Override
   public final Node getData() {
      return this.getSongData();
   }

   /**
    * Copies the base fields, then copies this song payload into the other entry's payload. Both
    * payloads are fetched through getSongData, so either one may be loaded from the database
    * first. other must be a SongEntry.
    */
   @Override
   public final void copyTo(Node other) {
      super.copyTo(other);
      SongEntry entry = (SongEntry)other;
      this.getSongData().copyTo(entry.getSongData());
   }

   @Override
   public final boolean isSongEntry() {
      return true;
   }

   @Override
   public final String getTypeName() {
      return "Song Database Entry";
   }

   @Override
   public String toString() {
      return this.name;
   }
}
