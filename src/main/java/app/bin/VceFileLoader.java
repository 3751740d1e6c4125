/*
 * Reads a whole file into memory, wraps the bytes in a ChunkIndex and fills the given MotifSynth
 * from its chunks. The fill calls run in a fixed order, and each one reads through the shared
 * archive field that load sets first. hasSignature compares the file's leading bytes with a fixed
 * header string. The voice build reads every voice and element in turn from one stream, so the
 * order of the read calls must match the file layout.
 */
package app.bin;

import app.voice.BaseVoice;
import app.voice.VoiceCollection;
import app.voice.VoiceElement2;
import belroTia.MotifSynth;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class VceFileLoader extends ChunkSerializer
{
   /**
    * Header text that hasSignature compares with the start of a file. Its length sets how many
    * bytes are read.
    */
   private static String signature = new String(" 8E24 VCE EDITORVer 01.00       ");

   private static int signatureLength = signature.length();

   public final void load(File _file, MotifSynth _synth) throws IOException
   {
      // The buffer is sized to the whole file, with its length cast to int.
      byte[] _archive = new byte[(int)_file.length()];
      FileInputStream _inputFile = new FileInputStream(_file);
      _inputFile.read(_archive);
      _inputFile.close();

      // This must come before the build calls, because each of them reads this.archive.
      this.archive = new ChunkIndex(this, _archive);

      this.buildDpmtChunk(_synth.getDpmtData());
      this.buildDmxvChunk(_synth.getVoices());
      this.buildDarpChunk(_synth.getDarpData());
   }

   public static boolean hasSignature(File _file) throws IOException
   {
      byte[] _buffer = new byte[signatureLength];
      FileInputStream _inputFile = new FileInputStream(_file);
      _inputFile.read(_buffer, 0, signatureLength);
      _inputFile.close();

      // Bytes are decoded with the platform default charset before the comparison.
      String _string = new String(_buffer, 0, signatureLength);
      if (_string.compareTo(signature) == 0) return true;
      return false;
   }

   @Override
protected final void buildDmxvChunk(VoiceCollection _voices) throws IOException
   {
      // Without this chunk the voices keep whatever values they already hold.
      if (this.archive.hasDnvcChunk())
      {
         byte[] _buffer = this.archive.getDnvcChunk().getContent().getBytes();
         ByteArrayInputStream _stream = new ByteArrayInputStream(_buffer);

         // the voice data starts at the offset stored at byte 40 of the chunk
         _stream.skip(readInt(_buffer, 40));

         // Voices are read in collection order, and each read advances the shared stream.
         for (int _i = 0; _i < _voices.getCount(); _i++)
         {
            BaseVoice _voice = _voices.getVoice(_i);
            _voice.readGeneral(_stream);
            _voice.readName(_stream);
            _voice.readCommon(_stream);
            _voice.getEffects().getInsertEffectA().read(_stream);
            _voice.getEffects().getInsertEffectB().read(_stream);
            _voice.getEffects().getReverbEffect().read(_stream);
            _voice.getEffects().getChorusEffect().read(_stream);
            _voice.readParameters(_stream);
            _voice.readControllers(_stream);
            // The element count comes from each voice, so how much the loop reads depends on that
            // voice.
            for (int _j = 0; _j < _voice.getElements().getCount(); _j++)
            {
               VoiceElement2 _element = _voice.getElements().getElement(_j);
               _element.readPartA(_stream);
               // One byte lies between parts A and B, and another between B and C, and neither is
               // read.
               _stream.skip(1);
               _element.readPartB(_stream);
               _stream.skip(1);
               _element.readPartC(_stream);
               _element.readPartD(_stream);
               _element.readPartE(_stream);
               _element.readPartF(_stream);
               _element.readPartG(_stream);
            }
            // Four bytes after each voice's elements are passed over before the next voice starts.
            _stream.skip(4);
         }
      }
   }
}
