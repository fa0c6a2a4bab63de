/*
 * Computes a table-driven CRC-32 with the reflected polynomial 0xedb88320, building the 256-entry
 * table once when the class loads; callers seed and finalize the value themselves, as ChunkStream
 * does with -1 and a bitwise not.
 */
package oracle.sdovis.util;

class CRC32
{

   private static int[] crcTable;

   static
   {
      crcTable = new int[256];
      for (int i = 0; i < 256; i++)
      {
         crcTable[i] = i;
         for (int j = 0; j < 8; j++)
         {
            if ((crcTable[i] & 1) == 0)
            {
               crcTable[i] = crcTable[i] >>> 1;
            }
            else
            {
               crcTable[i] = 0xedb88320 ^ (crcTable[i] >>> 1);
            }
         }
      }

   }

   /*
    * Update a CRC given a buffer of data.
    */
   public static int updateCRC(int crc, byte[] data, int off, int len)
   {
      for (int i = off; i < off + len; i++)
      {
         // The next byte is xor'ed into the low byte of the running crc to pick a table entry, and
         // the mask keeps only those 8 bits.
         crc = crcTable[(crc ^ data[i]) & 0xff] ^ (crc >>> 8);
      }
      return crc;
   }

}
