/*
 * Writes and reads a whole-instrument bulk dump file made of a text header, a directory of
 * tag/offset pairs and a run of tagged chunks. saveDump builds every chunk in memory first. It
 * then writes the header, the directory with offsets summed from the chunk lengths, and the chunks
 * in that same order. Chunk ids come from the inherited nextId counter, which saveDump resets at
 * fixed points, and from a local counter inside buildIndexBlock. loadDump parses the file into the
 * inherited archive and runs readers that fill the MotifSynth model, each walking records in the
 * field order its matching builder writes.
 */
package app.bin;

import common.FileType;
import motif.master.SongRefSet;
import motif.master.Zone;
import motif.master.Master;
import app.drum.DrumVoice;
import app.song.SongEntry;
import app.system.ReplySource;
import app.voice.BaseVoice;
import motif.multi.MotifMultiPatch;
import motif.multi.UserMultiCollection;
import motif.pattern.Pattern;
import motif.performance.AdPart;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.performance.PerformancePart;
import motif.performance.PluginPart;
import motif.plugin.MotifVoicePlugin;
import belroTia.MotifSynth;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The write helpers, the nextId counter and the archive field are not declared here, so they come
 * from ChunkSerializer.
 */
public final class BulkDump extends ChunkSerializer {
   /**
    * Written verbatim as the first bytes of every dump and compared by matchesHeader; the literal
    * has 32 characters, all plain ASCII.
    */
   private static String HEADER = 
      new String ("A0745 ALL       Ver 01.00       ");
   /**
    * Read length for matchesHeader, so the check reads exactly as many bytes as the header text
    * has characters.
    */
   private static int headerLength = HEADER.length();
   
   /**
    * Builds all chunks into byte arrays before opening the file, because each directory entry
    * needs the lengths of every chunk ahead of it. The E chunks come first, then the D chunks, and
    * the order of builder calls decides which ids each chunk receives from nextId.
    */
   public final void saveDump (File dumpFile, MotifSynth motifSynth) throws IOException {
      // EROT takes id 0, so the counter must start at zero before any builder runs.
      nextId = 0;
      ByteArrayOutputStream erotStream = new ByteArrayOutputStream ();
      writeTag (erotStream, "EROT");
      writeInt (erotStream, 64);
      writeRepeated (erotStream, 24, 0xff);
      writeTag (erotStream, "root");
      writeRepeated (erotStream, 12, 0x20);
      writeRepeated (erotStream, 8, 0x00);
      writeInt (erotStream, 32);
      writeInt (erotStream, nextId++);
      byte[] erotChunk = erotStream.toByteArray ();
      // These builders may take ids from nextId in turn, so reordering the calls changes the ids
      // stored in their chunks.
      byte[] envcChunk = buildEnvcChunk (motifSynth, FileType.W7A);
      byte[] edvcChunk = buildDrumVoiceBlock (motifSynth, FileType.W7A);
      byte[] epvcChunk = buildEpvcChunk (motifSynth);
      byte[] epfmChunk = buildPatchBlock (motifSynth);
      byte[] emstChunk = buildToneBlock (motifSynth);
      byte[] earpChunk = buildEarpChunk ();
      byte[] eschChunk = buildEschChunk (motifSynth);
      byte[] esngChunk = buildEsngChunk (motifSynth);
      byte[] esmtChunk = buildEsmtChunk (motifSynth.getSongs ().getSongList ());
      byte[] epstChunk = buildEpstChunk (motifSynth.getSongs ().getSongList ());
      byte[] eptnChunk = buildEptnChunk (motifSynth);
      byte[] epmtChunk = buildEpmtChunk (motifSynth.getPatterns ().getPatternList ());
      byte[] epchChunk = buildEpchChunk (motifSynth.getPatterns ().getPatternList ());
      byte[] epptChunk = buildEpptChunk (motifSynth.getPatterns ().getPatternList ());
      byte[] emxvChunk = buildEmxvChunk (motifSynth.getMixingVoices ().getMixingVoiceList ());
      byte[] ewfmChunk = buildEwfmChunk (motifSynth.getWaveforms ().getWaveformList ());
      // ESYS is built after every E builder, so its id is the next value left over after all of
      // theirs.
      ByteArrayOutputStream esysStream = new ByteArrayOutputStream ();
      writeTag (esysStream, "ESYS");
      writeInt (esysStream, 64);
      writeRepeated (esysStream, 24, 0xff);
      writeTag (esysStream, "system");
      writeRepeated (esysStream, 10, 0x20);
      writeInt (esysStream, 0);
      writeInt (esysStream, 52256);
      writeInt (esysStream, 32);
      writeInt (esysStream, nextId++);
      byte[] esysChunk = esysStream.toByteArray ();
      // The D chunks restart numbering at a fixed value instead of continuing from the E chunks.
      // Their ids therefore do not depend on how many E entries were written.
      nextId = 1;
      byte[] drotChunk = buildIndexBlock (motifSynth);
      byte[] dnvcChunk = buildDnvcChunk (motifSynth, ewfmChunk, FileType.W7A);
      byte[] ddvcChunk = buildDdvcChunk (motifSynth, ewfmChunk, FileType.W7A);
      byte[] dpvcChunk = buildDpvcChunk (motifSynth);
      byte[] dpfmChunk = buildPatchDataBlock (motifSynth);
      byte[] dmstChunk = buildToneDataBlock (motifSynth);
      // Another fixed restart, so darp and dsch ids stay the same whatever the D builders before
      // them consumed.
      nextId = 737;
      byte[] darpChunk = buildDarpChunk (motifSynth.getArpeggios ());
      byte[] dschChunk = buildDschChunk (motifSynth);
      nextId = 739;
      // Fixed restart again before the song and pattern data chunks.
      byte[] dsngChunk = buildDsngChunk (motifSynth, ewfmChunk);
      byte[] dsmtChunk = buildDsmtChunk (motifSynth.getSongs ().getSongList ());
      byte[] dpstChunk = buildDpstChunk (motifSynth.getSongs ().getSongList ());
      byte[] dptnChunk = buildDptnChunk (motifSynth, ewfmChunk);
      byte[] dpmtChunk = buildDpmtChunk (motifSynth.getPatterns ().getPatternList ());
      byte[] dpchChunk = buildDpchChunk (motifSynth.getPatterns ().getPatternList ());
      byte[] dpptChunk = buildDpptChunk (motifSynth.getPatterns ().getPatternList ());
      byte[] dmxvChunk = buildDmxvChunk (motifSynth);
      byte[] dwfmChunk = buildDwfmChunk (motifSynth.getWaveforms ().getWaveformList ());
      // buildSystemBlock stores the current nextId without incrementing it, so it must stay the
      // last builder called.
      byte[] dsysChunk = buildSystemBlock (motifSynth);
      // Opened only once every chunk exists. If a builder throws, no file is created or truncated.
      FileOutputStream fos = new FileOutputStream (dumpFile);
      // If writeTag and writeInt each emit four bytes, this prelude is 32 + 16 + 4 + 76 = 128
      // bytes. The 36 directory entries add 288, and the 96-byte pad reaches 512, the offset given
      // to the first chunk.
      fos.write (HEADER.getBytes ());
      writeRepeated (fos, 16, 0xFF);
      writeTag (fos, "YSFC");
      writeRepeated (fos, 76, 0xff);
      writeTag (fos, "EROT");
      // Running offset: each entry records where its chunk starts, then the chunk's length is
      // added. For example, EROT at 512 with length L puts ENVC at 512 + L.
      int offset = 512;
      writeInt (fos, offset);
      offset += erotChunk.length;
      writeTag (fos, "ENVC");
      writeInt (fos, offset);
      offset += envcChunk.length;
      writeTag (fos, "EDVC");
      writeInt (fos, offset);
      offset += edvcChunk.length;
      writeTag (fos, "EPVC");
      writeInt (fos, offset);
      offset += epvcChunk.length;
      writeTag (fos, "EPFM");
      writeInt (fos, offset);
      offset += epfmChunk.length;
      writeTag (fos, "EMST");
      writeInt (fos, offset);
      offset += emstChunk.length;
      writeTag (fos, "EARP");
      writeInt (fos, offset);
      offset += earpChunk.length;
      writeTag (fos, "ESCH");
      writeInt (fos, offset);
      offset += eschChunk.length;
      writeTag (fos, "ESNG");
      writeInt (fos, offset);
      offset += esngChunk.length;
      writeTag (fos, "ESMT");
      writeInt (fos, offset);
      offset += esmtChunk.length;
      writeTag (fos, "EPST");
      writeInt (fos, offset);
      offset += epstChunk.length;
      writeTag (fos, "EPTN");
      writeInt (fos, offset);
      offset += eptnChunk.length;
      writeTag (fos, "EPMT");
      writeInt (fos, offset);
      offset += epmtChunk.length;
      writeTag (fos, "EPCH");
      writeInt (fos, offset);
      offset += epchChunk.length;
      writeTag (fos, "EPPT");
      writeInt (fos, offset);
      offset += epptChunk.length;
      writeTag (fos, "EMXV");
      writeInt (fos, offset);
      offset += emxvChunk.length;
      writeTag (fos, "EWFM");
      writeInt (fos, offset);
      offset += ewfmChunk.length;
      writeTag (fos, "ESYS");
      writeInt (fos, offset);
      offset += esysChunk.length;
      
      // The D entries continue the same running total, because the D chunks follow ESYS directly
      // in the body.
      writeTag (fos, "DROT");
      writeInt (fos, offset);
      offset += drotChunk.length;
      writeTag (fos, "DNVC");
      writeInt (fos, offset);
      offset += dnvcChunk.length;
      writeTag (fos, "DDVC");
      writeInt (fos, offset);
      offset += ddvcChunk.length;
      writeTag (fos, "DPVC");
      writeInt (fos, offset);
      offset += dpvcChunk.length;
      writeTag (fos, "DPFM");
      writeInt (fos, offset);
      offset += dpfmChunk.length;
      writeTag (fos, "DMST");
      writeInt (fos, offset);
      offset += dmstChunk.length;
      writeTag (fos, "DARP");
      writeInt (fos, offset);
      offset += darpChunk.length;
      writeTag (fos, "DSCH");
      writeInt (fos, offset);
      offset += dschChunk.length;
      writeTag (fos, "DSNG");
      writeInt (fos, offset);
      offset += dsngChunk.length;
      writeTag (fos, "DSMT");
      writeInt (fos, offset);
      offset += dsmtChunk.length;
      writeTag (fos, "DPST");
      writeInt (fos, offset);
      offset += dpstChunk.length;
      writeTag (fos, "DPTN");
      writeInt (fos, offset);
      offset += dptnChunk.length;
      writeTag (fos, "DPMT");
      writeInt (fos, offset);
      offset += dpmtChunk.length;
      writeTag (fos, "DPCH");
      writeInt (fos, offset);
      offset += dpchChunk.length;
      writeTag (fos, "DPPT");
      writeInt (fos, offset);
      offset += dpptChunk.length;
      writeTag (fos, "DMXV");
      writeInt (fos, offset);
      offset += dmxvChunk.length;
      writeTag (fos, "DWFM");
      writeInt (fos, offset);
      offset += dwfmChunk.length;
      // DSYS is the last chunk, so its offset is recorded but the total is not advanced. The zero
      // pad then closes the directory.
      writeTag (fos, "DSYS");
      writeInt (fos, offset);
      writeRepeated (fos, 96, 0x00);
      
      // The body must be written in exactly the directory's order, or every offset after a swapped
      // chunk would point into the wrong data.
      fos.write (erotChunk);
      fos.write (envcChunk);
      fos.write (edvcChunk);
      fos.write (epvcChunk);
      fos.write (epfmChunk);
      fos.write (emstChunk);
      fos.write (earpChunk);
      fos.write (eschChunk);
      fos.write (esngChunk);
      fos.write (esmtChunk);
      fos.write (epstChunk);
      fos.write (eptnChunk);
      fos.write (epmtChunk);
      fos.write (epchChunk);
      fos.write (epptChunk);
      fos.write (emxvChunk);
      fos.write (ewfmChunk);
      fos.write (esysChunk);
      fos.write (drotChunk);
      fos.write (dnvcChunk);
      fos.write (ddvcChunk);
      fos.write (dpvcChunk);
      fos.write (dpfmChunk);
      fos.write (dmstChunk);
      fos.write (darpChunk);
      fos.write (dschChunk);
      fos.write (dsngChunk);
      fos.write (dsmtChunk);
      fos.write (dpstChunk);
      fos.write (dptnChunk);
      fos.write (dpmtChunk);
      fos.write (dpchChunk);
      fos.write (dpptChunk);
      fos.write (dmxvChunk);
      fos.write (dwfmChunk);
      fos.write (dsysChunk);
      fos.close ();
   }
   
   /**
    * Reads the whole file into memory, indexes its chunks, then fills the model section by
    * section. The DSYS system block is applied only when present, and mixing voices are read last.
    */
   public final void loadDump (Component parent, File dumpFile, MotifSynth motifSynth) throws IOException {
      // The file length is cast to int, so the buffer size relies on the file fitting in an
      // int-sized array.
      byte[] bytes = new byte [(int) dumpFile.length ()];
      FileInputStream fiStr = new FileInputStream (dumpFile);
      fiStr.read (bytes);
      fiStr.close ();
      // Every reader below takes its chunk from this archive, so it must be set before any of them
      // runs.
      archive = new ChunkIndex (this, bytes);
      readDnvcChunk (motifSynth.getNormalVoices ());
      readDdvcChunk (motifSynth.getDrumVoices ());
      readDpvcChunk (motifSynth.getPluginVoices ());
      readVoiceParts (motifSynth);
      readToneParts (motifSynth);
      readEpstChunk (motifSynth);
      readEpmtChunk (motifSynth);
      readEpchChunk (motifSynth);
      readEnvcChunk (motifSynth);
      readEsngChunk (motifSynth);
      readEsmtChunk (motifSynth);
      readEschChunk (motifSynth);
      readEdvcChunk (motifSynth);
      readDarpChunk (motifSynth);
      // Runs after every chunk-based reader, so ids are assigned to objects that have already been
      // filled.
      assignChunkIds (motifSynth);
      // Without a DSYS chunk, the reply source and user multis keep their current contents.
      if (archive.hasDsysChunk ()) {
         byte[] systemBytes = archive.getDsysChunk ().getContent ().getBytes ();
         ByteArrayInputStream systemStream = new ByteArrayInputStream (systemBytes);
         // 160 bytes equals the fixed prefix that buildSystemBlock writes before writeHeader,
         // counting tag and length with four-byte ints (4+4+24+4+4+4+24+1+27+4+4+4+52). Skipping
         // it lands on the header record.
         systemStream.skip (160);
         // The calls must follow the order of the writes in buildSystemBlock (header, settings,
         // master effect, master EQ, body, trailer), because each one consumes its bytes from the
         // shared stream.
         motifSynth.getReplySource ().readHeader (systemStream);
         motifSynth.getReplySource ().readSettings (systemStream);
         motifSynth.getReplySource ().getMasterSection ().getMasterEffect ().readFrom (systemStream);
         motifSynth.getReplySource ().getMasterSection ().getMasterEq ().readBulkFrom (systemStream);
         motifSynth.getReplySource ().readBody (systemStream);
         motifSynth.getReplySource ().readTrailer (systemStream);
         // Continues on the same stream right after the trailer, where buildSystemBlock wrote the
         // user multis.
         readSetupParts (motifSynth, systemStream);
      }
      
      readDmxvChunk (motifSynth.getMixingVoices ());
   }
   
   /**
    * Fills every performance from the DPFM chunk when present. The data start comes from the first
    * index entry, and records are read back to back in collection order.
    */
   private void readVoiceParts (MotifSynth motifSynth) throws IOException {
      if (archive.hasDpfmChunk ()) {
         byte[] dataBytes = archive.getDpfmChunk ().getContent ().getBytes ();
         // big-endian offset of the data area, stored at bytes 40..43
         int dataOffset = (((int)(dataBytes[40] & 0xff)) << 24) |
         (((int)(dataBytes[41] & 0xff)) << 16) |
         (((int)(dataBytes[42] & 0xff)) <<  8) |
         ((int) (dataBytes [43] & 0xff));
         // For a dump written by buildPatchDataBlock, bytes 40..43 hold the first index entry's
         // offset, 4128. The tag, length and 24-byte filler take bytes 0..31, and that entry's two
         // leading ints take 32..39.
         ByteArrayInputStream dataStream = new ByteArrayInputStream (dataBytes);
         dataStream.skip (dataOffset);
         for (int i=0; i < motifSynth.getPerformances ().getCount (); i++) {
            Performance performance = motifSynth.getPerformances ().getItem (i);
            // Field order here mirrors buildPatchDataBlock: record, common sections, controller
            // data, then parts, plugin parts and add parts.
            performance.readFrom (dataStream);
            performance.getCommon ().getGeneral ().readFrom (dataStream);
            performance.getCommon ().getArpeggio ().readFrom (dataStream);
            performance.getCommon ().getReverb ().readFrom (dataStream);
            performance.getCommon ().getChorus ().readFrom (dataStream);
            performance.getCommon ().getMasterEffect ().readFrom (dataStream);
            performance.getCommon ().getMasterEq ().readBulkFrom (dataStream);
            performance.readControllerData (dataStream);
            for (int j=0; j < performance.getPartGroup ().getCount (); j++) {
               PerformancePart part = performance.getPartGroup ().getItem (j);
               part.readFrom (dataStream);
            }
            for (int j=0; j < performance.getPluginPartGroup ().getCount (); j++) {
               PluginPart part = performance.getPluginPartGroup ().getItem (j);
               part.readFrom (dataStream);
            }
            for (int j=0; j < performance.getAddPartGroup ().getCount (); j++) {
               AdPart part = performance.getAdParts ().getPart (j);
               part.readFrom (dataStream);
            }
            // Skips the five filler bytes that close each record when written, so the next read
            // starts on the next performance.
            dataStream.skip (5);
         }
      }
   }
   
   /**
    * Fills every Master from the DMST chunk, starting at the offset held in the first index entry
    * (4128 in a dump from buildToneDataBlock).
    */
   private void readToneParts (MotifSynth motifSynth) throws IOException {
      if (archive.hasDmstChunk ()) {
         byte[] dataBytes = archive.getDmstChunk().getContent().getBytes();
         // big-endian offset of the data area, stored at bytes 40..43
         int dataOffset = (((int)(dataBytes[40] & 0xff)) << 24) |
         (((int)(dataBytes[41] & 0xff)) << 16) |
         (((int)(dataBytes[42] & 0xff)) <<  8) |
         ((int) (dataBytes [43] & 0xff));
         ByteArrayInputStream dataStream = new ByteArrayInputStream (dataBytes);
         dataStream.skip (dataOffset);
         for (int i=0; i < motifSynth.getMasters ().getCount (); i++) {
            Master master = motifSynth.getMasters ().getItem (i);
            master.readFrom (dataStream);
            // Reads exactly four zones per master, then skips the 13 filler bytes that
            // buildToneDataBlock appends to each record.
            for (int j=0; j < 4; j++) {
               Zone zone = master.getItem (j);
               zone.readFrom (dataStream);
            }
            dataStream.skip (13);
         }
      }
   }
   
   /**
    * Reads every user multi in order from the stream left after the system trailer. Each field
    * group is consumed in the order buildSystemBlock writes it: main data, common sections, extra
    * data, then the three part groups.
    */
   private static void readSetupParts (MotifSynth motifSynth, InputStream dataStream) throws IOException {
      UserMultiCollection userMultis = motifSynth.getUserMultis ();
      for (int i=0; i < userMultis.getCount (); i++) {
         MotifMultiPatch motifMulti = userMultis.getItem (i);
         motifMulti.load (dataStream);
         motifMulti.getCommon ().getGeneral ().readFrom (dataStream);
         motifMulti.getCommon ().getArpeggio ().readFrom (dataStream);
         motifMulti.getCommon ().getInsertion ().readFrom (dataStream);
         motifMulti.getCommon ().getReverb ().readFrom (dataStream);
         motifMulti.getCommon ().getMasterEffect ().readFrom (dataStream);
         motifMulti.getCommon ().getMasterEq ().readBulkFrom (dataStream);
         motifMulti.loadExtraData (dataStream);
         for (int j=0; j < motifMulti.getPartGroup ().getCount (); j++) {
            motifMulti.getParts ().getPart (j).readFrom (dataStream);
         }
         for (int j=0; j < motifMulti.getPluginPartGroup ().getCount (); j++) {
            motifMulti.getPluginPartGroup ().getPart (j).readFrom (dataStream);
         }
         for (int j=0; j < motifMulti.getAddPartGroup ().getCount (); j++) {
            motifMulti.getAddPartGroup ().getPart (j).readFrom (dataStream);
         }         
      } 
   }
   
   
   /**
    * Compares only the leading text. If the file is shorter than the header, the unfilled buffer
    * bytes stay zero, and since the header contains no zero characters the comparison fails.
    */
   public static boolean matchesHeader (File dumpFile) throws IOException {
      byte[] bytes = new byte [headerLength];
      FileInputStream fiStr = new FileInputStream (dumpFile);
      fiStr.read (bytes, 0, headerLength);
      fiStr.close ();
      String s1 = new String (bytes, 0, headerLength);
      if (s1.compareTo (HEADER) == 0)
         return true;
      return false;     
   }
   
   /**
    * Builds the EPFM directory chunk, one entry per performance, each taking the next id from
    * nextId. The length field is a fixed 4128 whatever the count.
    */
   private byte[] buildPatchBlock (MotifSynth motifSynth) throws IOException {
      ByteArrayOutputStream bOS = new ByteArrayOutputStream ();
      writeTag (bOS, "EPFM");
      writeInt (bOS, 4128);
      writeRepeated (bOS, 24, 0xff);
      PerformanceCollection performances = motifSynth.getPerformances ();
      for (int i = 0; i < performances.getCount (); i++) {
         Performance performance = performances.getItem (i);
         performance.writeName (bOS);
         writeRepeated (bOS, 6, 0x00);
         writeInt (bOS, i);
         writeInt (bOS, 811);
         // (i + 1) << 5 is 32 * (i + 1); for the third performance (i = 2) it writes 96.
         writeInt (bOS, (i + 1) << 5);
         writeInt (bOS, nextId++);
      }
      return bOS.toByteArray ();
   }

   /**
    * Same layout as buildPatchBlock but for the Master set, with 83 in place of 811. The stored
    * value (i + 1) << 5 gives 32 for the first master.
    */
   private byte[] buildToneBlock (MotifSynth motifSynth) throws IOException {
      ByteArrayOutputStream bOS = new ByteArrayOutputStream ();
      writeTag (bOS, "EMST");
      writeInt (bOS, 4128);
      writeRepeated (bOS, 24, 0xff);
      SongRefSet songs = motifSynth.getMasters ();
      for (int i = 0; i < songs.getCount (); i++) {
         Master song = songs.getItem (i);
         song.writeName (bOS);
         writeRepeated (bOS, 6, 0x00);
         writeInt (bOS, i);
         writeInt (bOS, 83);
         writeInt (bOS, (i + 1) << 5);
         writeInt (bOS, nextId++);
      }
      return bOS.toByteArray ();
   }

   
   /**
    * Builds DSYS: a fixed 160-byte prefix, then the reply source sections, every user multi, and a
    * trailing 937-byte fill. loadDump skips the same prefix and reads the sections back in this
    * order.
    */
   private byte[] buildSystemBlock (MotifSynth motifSynth) throws IOException {
      ReplySource rs = motifSynth.getReplySource ();
      ByteArrayOutputStream bOS = new ByteArrayOutputStream ();
      writeTag (bOS, "DSYS");
      writeInt (bOS, 52320);
      writeRepeated (bOS, 24, 0xff);
      // Stores nextId as it stands after the other D builders; the counter is not advanced.
      writeInt (bOS, nextId);
      writeInt (bOS, 0);
      writeInt (bOS, 64);
      writeRepeated (bOS, 24, 0xff);
      writeByte (bOS, 1);
      writeRepeated (bOS, 27, 0xff);
      writeInt (bOS, 0xffff);
      writeInt (bOS, -1);
      writeInt (bOS, 0);
      writeRepeated (bOS, 52, 0xff);
      rs.writeHeader (bOS);
      rs.writeSettings (bOS);
      rs.getMasterSection ().getMasterEffect ().writeTo (bOS);
      rs.getMasterSection ().getMasterEq ().writeBulkTo (bOS);
      rs.writeBody (bOS);

      UserMultiCollection songs = motifSynth.getUserMultis ();
      // The trailer goes before the user multis, and readSetupParts relies on that position when
      // it reads them after readTrailer.
      rs.writeTrailer (bOS);
      for (int i = 0; i < songs.getCount (); i++) {
         MotifMultiPatch song = songs.getItem (i);
         song.save (bOS);
         song.getCommon ().getGeneral ().writeTo (bOS);
         song.getCommon ().getArpeggio ().writeTo (bOS);
         song.getCommon ().getInsertion ().writeTo (bOS);
         song.getCommon ().getReverb ().writeTo (bOS);
         song.getCommon ().getMasterEffect ().writeTo (bOS);
         song.getCommon ().getMasterEq ().writeBulkTo (bOS);
         song.saveExtraData (bOS);
         for (int j=0; j < song.getPartGroup ().getCount (); j++) {
            song.getParts ().getPart (j).writeTo (bOS);
         }
         for (int j=0; j < song.getPluginPartGroup ().getCount (); j++) {
            song.getPluginPartGroup ().getPart (j).writeTo (bOS);
         }
         for (int j=0; j < song.getAddPartGroup ().getCount (); j++) {
            song.getAddPartGroup ().getPart (j).writeTo (bOS);
         }
      }
      writeRepeated (bOS, 937, 255);
      return bOS.toByteArray ();
   }

   /**
    * Writes an index table with one 32-byte entry per performance, then the performance records.
    * Each entry holds an id, a zero and the record's offset.
    */
   private byte[] buildPatchDataBlock (MotifSynth motifSynth) throws IOException {
      PerformanceCollection performances = motifSynth.getPerformances ();
      ByteArrayOutputStream bOS = new ByteArrayOutputStream ();
      writeTag (bOS, "DPFM");
      writeInt (bOS, 108576);
      writeRepeated (bOS, 24, 0xff);
      for (int i = 0; i < performances.getCount (); i++) {
         // Ids run from 481 and offsets step by 816. For i = 3 the entry holds 484 and 4128 + 2448
         // = 6576, so each record including its five trailing filler bytes is assumed to be 816
         // bytes long.
         writeInt (bOS, 481 + i);
         writeInt (bOS, 0);
         writeInt (bOS, 4128 + i * 816);
         writeRepeated (bOS, 20, 0xff);
      }
      // Record fields go in the same order readVoiceParts consumes them.
      for (int i = 0; i < performances.getCount (); i++) {
         Performance performance = performances.getItem (i);
         performance.writeTo (bOS);
         performance.getCommon ().getGeneral ().writeTo (bOS);
         performance.getCommon ().getArpeggio ().writeTo (bOS);
         performance.getCommon ().getReverb ().writeTo (bOS);
         performance.getCommon ().getChorus ().writeTo (bOS);
         performance.getCommon ().getMasterEffect ().writeTo (bOS);
         performance.getCommon ().getMasterEq ().writeBulkTo (bOS);
         performance.writeControllerData (bOS);
         for (int j=0; j < performance.getPartGroup ().getCount (); j++) {
            PerformancePart part = performance.getPartGroup ().getItem (j);
            part.writeTo (bOS);
         }
         for (int j=0; j < performance.getPluginPartGroup ().getCount (); j++) {
            PluginPart part = performance.getPluginPartGroup ().getItem (j);
            part.writeTo (bOS);
         }
         for (int j=0; j < performance.getAddPartGroup ().getCount (); j++) {
            AdPart part = performance.getAddPartGroup ().getItem (j);
            part.writeTo (bOS);
         }
         writeRepeated (bOS, 5, 0xff);
      }
      return bOS.toByteArray ();

   }

   /**
    * Same two-part layout as buildPatchDataBlock for the Master set: an index table, then each
    * master followed by its zones and 13 filler bytes.
    */
   private byte[] buildToneDataBlock (MotifSynth motifSynth) throws IOException {
      SongRefSet songs = motifSynth.getMasters ();
      ByteArrayOutputStream bOS = new ByteArrayOutputStream ();
      writeTag (bOS, "DMST");
      writeInt (bOS, 16416);
      writeRepeated (bOS, 24, 0xff);
      for (int i = 0; i < songs.getCount (); i++) {
         // Ids start at 609 and offsets step by 96. For i = 2 the entry holds 611 and 4128 + 192 =
         // 4320.
         writeInt (bOS, 609 + i);
         writeInt (bOS, 0);
         writeInt (bOS, 4128 + i * 96);
         writeRepeated (bOS, 20, 0xff);
      }
      for (int i = 0; i < songs.getCount (); i++) {
         Master song = songs.getItem (i);
         song.writeTo (bOS);
         for (int j=0; j < song.getCount (); j++) {
            Zone part = song.getItem (j);
            part.writeTo (bOS);
         }
         writeRepeated (bOS, 13, 0xff);
      }
      return bOS.toByteArray ();
   }
   
   /**
    * Builds DROT, a 64-byte header followed by one 32-byte entry per object, each holding a tag,
    * an id and a name. The entry count is computed up front and must match the entries the loops
    * below write, or the length field will be wrong.
    */
   private byte[] buildIndexBlock (MotifSynth motifSynth) throws IOException {
      ByteArrayOutputStream bOS = new ByteArrayOutputStream ();
      // A local counter, separate from nextId; id 0 goes to the DROT header itself.
      int id = 0;
      int entryCount = 0;
      entryCount += motifSynth.getNormalVoiceCount ();
      entryCount += motifSynth.getDrumVoiceCount ();
      entryCount += motifSynth.getPluginVoiceCount ();
      entryCount += motifSynth.getPerformanceCount ();
      entryCount += motifSynth.getMasterCount ();
      // Adds one entry each for EARP and ESCH. Songs and patterns add two each (ESNG plus EPST,
      // EPTN plus EPPT), and the final increment is for ESYS.
      entryCount++;
      entryCount++;
      entryCount += motifSynth.getSongSize () << 1;
      entryCount += motifSynth.getPatternSize () << 1;
      entryCount++;
      // With four-byte ints each entry is 32 bytes. For example, 10 entries give 64 + 320 = 384.
      int chunkLength = 64 + (entryCount << 5);
      writeTag (bOS, "DROT");
      writeInt (bOS, chunkLength);
      writeRepeated (bOS, 24, 0xff);
      writeInt (bOS, id++);
      writeInt (bOS, entryCount);
      writeInt (bOS, chunkLength);
      writeRepeated (bOS, 20, 0xff);
      
      for (int n = 0; n < motifSynth.getNormalVoices ().getCount (); n++) {
         BaseVoice voice = motifSynth.getNormalVoices ().getItem (n);
         writeTag (bOS, "ENVC");
         writeInt (bOS, id);
         id++;
         writeByte (bOS, voice.getTypeCode ());
         // Splits the voice index into a bank byte and a slot byte. For n = 130 that gives bank 8
         // + 1 = 9 and slot 2.
         writeByte (bOS, 8 + (n / 128));
         writeByte (bOS, 0);
         writeByte (bOS, n % 128);
         writeInt (bOS, -1);
         voice.writeName (bOS);
         writeRepeated (bOS, 6, 0);
      }
      for (int n = 0; n < motifSynth.getDrumVoices ().getCount (); n++) {
         DrumVoice voice = motifSynth.getDrumVoices ().getItem (n);
         writeTag (bOS, "EDVC");
         writeInt (bOS, id);
         id++;
         writeByte (bOS, voice.getTypeCode ());
         // Drum voices use one fixed bank byte and put the index directly in the slot byte.
         writeByte (bOS, 40);
         writeByte (bOS, 0);
         writeByte (bOS, n);
         writeInt (bOS, -1);
         voice.writeName (bOS);
         writeRepeated (bOS, 6, 0);
      }
      for (int n = 0; n < motifSynth.getPluginVoices ().getCount (); n++) {
         MotifVoicePlugin voice = motifSynth.getPluginVoices ().getItem (n);
         writeTag (bOS, "EPVC");
         writeInt (bOS, id);
         id++;
         writeByte (bOS, voice.getTypeCode ());
         // Plugin voices split at 64 rather than 128; n = 70 gives bank 25 and slot 6.
         writeByte (bOS, 24 + (n / 64));
         writeByte (bOS, 0);
         writeByte (bOS, n % 64);
         writeInt (bOS, -1);
         voice.writeName (bOS);
         writeRepeated (bOS, 6, 0);
      }
      for (int n = 0; n < motifSynth.getPerformances ().getCount (); n++) {
         Performance pf = motifSynth.getPerformances ().getItem (n);
         writeTag (bOS, "EPFM");
         writeInt (bOS, id);
         id++;
         writeByte (bOS, pf.getTypeCode ());
         writeByte (bOS, 64);
         writeByte (bOS, 0);
         writeByte (bOS, n);
         writeInt (bOS, -1);
         pf.writeName (bOS);
         writeRepeated (bOS, 6, 0);
      }
      for (int n = 0; n < motifSynth.getMasters ().getCount (); n++) {
         Master song = motifSynth.getMasters ().getItem (n);
         writeTag (bOS, "EMST");
         writeInt (bOS, id);
         id++;
         writeByte (bOS, 0);
         writeByte (bOS, 0);
         writeByte (bOS, 0);
         writeByte (bOS, n);
         writeInt (bOS, -1);
         song.writeName (bOS);
         writeRepeated (bOS, 6, 0);
      }
      writeTag (bOS, "EARP");
      writeInt (bOS, id);
      id++;
      // With no arpeggios, 254 is written instead of asking the arpeggio set for its type code.
      if (motifSynth.getArpeggioCount () == 0)
         writeByte (bOS, 254);
      else
         writeByte (bOS, motifSynth.getArpeggios ().getTypeCode ());
      writeByte (bOS, 0);
      writeByte (bOS, 0);
      writeByte (bOS, 0);
      writeInt (bOS, -1);
      writeTag (bOS, "UserARP ");
      writeRepeated (bOS, 8, 0);
      
      writeTag (bOS, "ESCH");
      writeInt (bOS, id);
      id++;
      writeInt (bOS, 0);
      writeRepeated (bOS, 4, 255);
      // The entry holds the chain's location where other entries hold a number, padded to 32 bytes
      // with zeros.
      writeInt (bOS, motifSynth.getChain ().getLocation ());
      writeRepeated (bOS, 12, 0);
      
      // ESNG chunk
      Vector songs = motifSynth.getSongs ().getSongList ();
      for (int i = 0; i < songs.size (); i++) {
         SongEntry song = (SongEntry) songs.get (i);
         writeTag (bOS, "ESNG");
         // ESNG for song i uses id base + 3i. The loop leaves id unchanged so that EPST can
         // compute its own ids from the same base.
         writeInt (bOS, id + (i * 3));
         writeInt (bOS, song.getNumber ());
         writeRepeated (bOS, 4, 255);
         writeTag (bOS, song.getName ());
         // Pads each name with spaces to 16 characters, assuming one byte is written per
         // character.
         writeRepeated (bOS, 16 - song.getName ().length (), 0x20);
      }
      // Moves the base to base + 2 for EPST, so song i's EPST id is base + 2 + 3i, and base + 1 +
      // 3i is not used by either chunk. With base 100 and two songs: ESNG 100 and 103, EPST 102
      // and 105.
      id++;
      id++;
      
      // EPST chunk
      for (int i = 0; i < songs.size (); i++) {
         writeTag (bOS, "EPST");
         writeInt (bOS, id + (i * 3));
         writeInt (bOS, ((SongEntry)songs.get (i)).getNumber ());
         writeRepeated (bOS, 4, 255);
         writeRepeated (bOS, 16, 0x20);
      }
      // Brings id to base + 3 * songCount (106 in the example). With no songs, 2 - 3 + 1 cancels
      // and id returns to base.
      id += 3 * (songs.size () - 1) + 1;
      
      // EPTN chunk
      Vector patterns = motifSynth.getPatterns ().getPatternList ();
      for (int i = 0; i < patterns.size (); i++) {
         Pattern pattern = (Pattern) patterns.get (i);
         writeTag (bOS, "EPTN");
         // EPTN for pattern i uses id base + 4i, leaving the counter unchanged for EPPT.
         writeInt (bOS, id + (i * 4));
         writeInt (bOS, pattern.getNumber ());
         writeRepeated (bOS, 4, 255);
         writeTag (bOS, pattern.getName ());
         writeRepeated (bOS, 16 - pattern.getName ().length (), 0x20);
      }
      // EPPT for pattern i gets base + 3 + 4i. With base 106 and two patterns: EPTN 106 and 110,
      // EPPT 109 and 113.
      id += 3;
      
      // EPPT chunk
      for (int i = 0; i < patterns.size (); i++) {
         writeTag (bOS, "EPPT");
         writeInt (bOS, id + (i * 4));
         writeInt (bOS, ((Pattern)patterns.get (i)).getNumber ());
         writeRepeated (bOS, 4, 255);
         writeRepeated (bOS, 16, 0x20);
      }
      // Brings id to base + 4 * patternCount (114 in the example). With no patterns, 3 - 4 + 1
      // cancels and id returns to base.
      id += 4 * (patterns.size () - 1) + 1;

      
      
      // Skips the counts the model reports before ESYS takes its id, so ESYS is numbered after
      // those ids.
      id += motifSynth.getReservedIdCount ();
      id += motifSynth.getAdditionalIdCount ();
      
      // ESYS chunk
      writeTag (bOS, "ESYS");
      // The ESYS entry follows the same 32-byte layout, with the text "system" padded by spaces to
      // 16 characters.
      writeInt (bOS, id);
      writeInt (bOS, 0);
      writeInt (bOS, -1);
      writeTag (bOS, "system");
      writeRepeated (bOS, 10, 0x20);
      
      return bOS.toByteArray ();
   }
}
