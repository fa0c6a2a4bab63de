package oracle.sdovis.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Buffers one chunk's data in memory so its length and CRC are known before anything is written.
 */
class ChunkStream
      extends DataOutputStream
      implements DataOutput
{

   private byte[] type = null;

   private ByteArrayOutputStream baos = null;

   /*
    * Create an output chunk stream for a new chunk of type 'type'.
    */
   public ChunkStream(String type)
         throws IOException
   {
      super(new ByteArrayOutputStream());
      // The type must be exactly 4 characters, each with a byte value in 65..122.
      if (type.length() != 4)
      {
         throw new IllegalArgumentException("Chunk type improper length");
      }

      for (int i = 0; i < 4; i++)
      {
         if ((byte)type.charAt(i) < 65 || (byte)type.charAt(i) > 122)
         {
            throw new IllegalArgumentException("Chunk type contains non-letter");
         }
      }

      // The third character must be an uppercase letter.
      if ((byte)type.charAt(2) < 65 || (byte)type.charAt(2) > 90)
      {
         throw new IllegalArgumentException(
               "Chunk type contains illegal reserved value");
      }

      baos = (ByteArrayOutputStream)out;

      /*
       * Initialize instance variables.
       */
      this.type = new byte[4];
      this.type[0] = (byte)type.charAt(0);
      this.type[1] = (byte)type.charAt(1);
      this.type[2] = (byte)type.charAt(2);
      this.type[3] = (byte)type.charAt(3);
   }

   /*
    * Send the chunk to the output stream.
    */
   public void writeToStream(DataOutputStream output)
         throws IOException
   {
      /*
       * Force everything to be written to baos.
       */
      flush();
      baos.flush();

      /*
       * Recover the data array from the baos.
       */
      byte[] data = baos.toByteArray();
      int len = data.length;

      /*
       * Output length, type, data.
       */
      output.writeInt(len);
      output.write(type);
      output.write(data, 0, len);

      /*
       * CRC is calculated on chunk type and chunk data, but not length.
       */
      int crc = -1;
      crc = CRC32.updateCRC(crc, type, 0, 4);
      crc = CRC32.updateCRC(crc, data, 0, len);
      crc = ~crc;
      output.writeInt(crc);
   }
}
