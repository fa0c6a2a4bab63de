package oracle.lbs.mapserver.core;

/**
 * This class implements the SHA1 digest algorithm as specified
 * in NIST specification "FIPS PUB 180-1"; "Secure Hash Standard".
 */
final
class OHSH {

  /**
   * W[0..15] hold the current 64-byte block as big-endian words; processBlock fills W[16..79] from
   * them.
   */
  private int[] W = new int[80];

  // This holds the number of bytes that have been updated so far
  private long  count=0;

  // Current values of b0, b1, b2, b3 and b4
  private int b0, b1, b2, b3, b4;

    //---------------------------------------------------------------------------------//
   //                                 constructor                                     //
  //---------------------------------------------------------------------------------//
  OHSH() {

      // Initialize the message digest state; this sets the value of b0 through b4.
      init();

  }

  //---------------------------------------------------------------------------------//
  //                                    methods                                      //
  //---------------------------------------------------------------------------------//
  final void engineUpdate(byte value) { engineUpdate((int) value); }

  final private void engineUpdate(int value)
  {

      int  index, shift;
      // Example: count=5 gives index 1 and shift (~5 & 3) << 3 = 16, so the byte lands in bits
      // 16-23 of W[1], its second byte in big-endian order.
      index   = ((int)  count    & 0x3f)  >>> 2;                     // update W
      shift   = (~(int) count    & 0x03)  << 3;
      // The target byte is cleared before the new one is ORed in, so bytes left over from the
      // previous block never leak into this one.
      W[index] =  W[index] & ~(255 << shift)  |  ((value & 0xff) << shift);

      // The block is processed when its 64th byte (offset 63) is written, before count moves past
      // it.
      if( ((int)count & 0x3f) == 63 ) processBlock();

      count++;

  }

  /**
   * Update the message digest using the specified array of bytes.
   */
  final void update( byte buf[] ) {

    int len = buf.length;
    int ofs = 0;

    if ((ofs < 0) || (len < 0) || (ofs + len) > buf.length) throw new ArrayIndexOutOfBoundsException();

    // single bytes until the count is word-aligned
    for (; (len > 0) && ((((int) count) & 3) != 0); len--)
      engineUpdate(buf[ofs++]);
    // count is word-aligned here, so four bytes are packed big-endian straight into one word.
    for (; len >= 4;) {
      int index = ((((int) count) & 0x3f) >> 2);
      W[index] =
        (((int) buf[ofs] & 0xff) << 24)
          | (((int) buf[ofs + 1] & 0xff) << 16)
          | (((int) buf[ofs + 2] & 0xff) << 8)
          | (((int) buf[ofs + 3] & 0xff) << 0);
      count += 4;
      // Checked after count advances: a multiple of 64 means the block just filled.
      if ((((int) count) & 0x3f) == 0)
        processBlock();
      len -= 4;
      ofs += 4;
    }
    for (; len > 0; len--)
      engineUpdate(buf[ofs++]);
  }



  /**
   * Reset the digest. This method restores the state of the digest to the state
   * just after it was constructed.
   */

  final void init() {

      // These are the initial states for the five 32-bit registers as defined by FIPS PUB 180-1
      b0 =  1732584193;              // 0X67452301
      b1 = -271733879;               // 0XEFCDAB89
      b2 = -1732584194;              // 0X98BADCFE
      b3 =  271733878;               // 0X10325476
      b4 = -1009589776;              // 0XC3D2E1F0

      // Initialize the W array with zeroes
      for (int i=0; i<80; i++) W[i]=0;

      // Initialize the count of bytes digested so far
      count=0;
  }

  final void reset() { init(); }

  /**
   * Complete the digest operation on the update bytes stored so far and return the digest.
   * After computing the 20-byte message digest the digest object is reset,
   * ready for another series of updates.
   *
   * OHSH uses the buffer provided to include the machine independent digest information. 
   * The buffer must be at least 20 bytes long.
   *
   * @param buf   the buffer in which to store digest information.
   * @param ofs   the offset from the start of the buffer to start storing digest info.
   * @param len   the length of the buffer; must be 20 or larger.
   * @return      The number of bytes placed into the buffer; always 20.
   */

  final int digest( byte buf[], int ofs, int len ) {

      if( len < 20 ) throw new ArrayIndexOutOfBoundsException();
      if( (buf.length - ofs) < 20 ) throw new ArrayIndexOutOfBoundsException();

     
      long bitCount;
      
      // CAUTION!!
      // The byte-order here is big-endian
      // This is used by FIPS PUB 180-1
      bitCount = count << 3;

      // append 1 bit (and of course 7 0-bits to fill out the byte)
      engineUpdate(128);

      // calculate number of 0-bits to pad
      while ( ((int)(count & 0x3f)) != 56) engineUpdate(0);

      // append length (before padding)
      W[14] = (int)(bitCount >>> 32);
      // The length words are written directly, so count is advanced by hand and the block must be
      // processed explicitly.
      W[15] = (int)(bitCount & 0xffffffffL);  count += 8;
          
      processBlock();
      
      // Each 32-bit state word is written most significant byte first.
      buf[ofs+0] =(byte)(b0 >>> 24); buf[ofs+1] =(byte)(b0 >>> 16); buf[ofs+2] =(byte)(b0 >>> 8); buf[ofs+3] =(byte)(b0 >>> 0);
      buf[ofs+4] =(byte)(b1 >>> 24); buf[ofs+5] =(byte)(b1 >>> 16); buf[ofs+6] =(byte)(b1 >>> 8); buf[ofs+7] =(byte)(b1 >>> 0);
      buf[ofs+8] =(byte)(b2 >>> 24); buf[ofs+9] =(byte)(b2 >>> 16); buf[ofs+10]=(byte)(b2 >>> 8); buf[ofs+11]=(byte)(b2 >>> 0);
      buf[ofs+12]=(byte)(b3 >>> 24); buf[ofs+13]=(byte)(b3 >>> 16); buf[ofs+14]=(byte)(b3 >>> 8); buf[ofs+15]=(byte)(b3 >>> 0);
      buf[ofs+16]=(byte)(b4 >>> 24); buf[ofs+17]=(byte)(b4 >>> 16); buf[ofs+18]=(byte)(b4 >>> 8); buf[ofs+19]=(byte)(b4 >>> 0); 

      // The state is reset afterwards, so a second digest call hashes an empty input rather than
      // repeating the result.
      reset();

      return 20;

} 


  //---------------------------------------------------------------------------------//
 //--------------------------------- main algorithm -------------------------------//
//---------------------------------------------------------------------------------//
  final private void processBlock() {

      int temp, temp_a, temp_b, temp_c, temp_d, temp_e, i;
       

      for (i = 16; i <= 79; i++) {
          
          temp = W[i-3] ^ W[i-8] ^ W[i-14] ^ W[i-16];
          // Each expanded word is its XOR source rotated left by 1.
          W[i] = ( temp << 1 ) | ( temp >>> 31 );
           
      }

      // Algorithm
       temp_a = b0; temp_b = b1; temp_c = b2; temp_d = b3; temp_e = b4;

      for (i=0; i<20; i++) {

          // All sums wrap modulo 2^32 through int overflow, as the algorithm requires.
          temp   = (temp_a << 5 | temp_a >>> 27) + (temp_b & temp_c | ( temp_b ^ -1) & temp_d ) +  temp_e + W[i] + 1518500249; // K1 = 0X5A827999 //
          temp_e = temp_d;
          temp_d = temp_c;
          // Rotates temp_b left by 30.
          temp_c = temp_b << 30 | temp_b >>> 2;
          temp_b = temp_a;
          temp_a = temp;

      }
       
      for (i=20; i<40; i++) {

          temp   = (temp_a << 5 | temp_a >>> 27) + (temp_b ^ temp_c ^ temp_d ) +  temp_e + W[i] + 1859775393; // K2 = 0X6ED9EBA1 //
          temp_e = temp_d;
          temp_d = temp_c;
          temp_c = temp_b << 30 | temp_b >>> 2;
          temp_b = temp_a;
          temp_a = temp;

      }
       
      for (i=40; i<60; i++) {

          temp   = (temp_a << 5 | temp_a >>> 27) + (temp_b & temp_c | temp_b & temp_d | temp_c & temp_d ) +  temp_e + W[i] + -1894048548; // K3 = 0X8F1BBCDC //          
          temp_e = temp_d;
          temp_d = temp_c;
          temp_c = temp_b << 30 | temp_b >>> 2;
          temp_b = temp_a;
          temp_a = temp;

      }
       
      for (i=60; i<80; i++) {
          
          temp   = (temp_a << 5 | temp_a >>> 27) + (temp_b ^ temp_c ^ temp_d ) +  temp_e + W[i] + -899497514; // K4 = 0XCA62C1D6 //
          temp_e = temp_d;
          temp_d = temp_c;
          temp_c = temp_b << 30 | temp_b >>> 2;
          temp_b = temp_a;
          temp_a = temp;

      }
       
      // The block result is added into the running state, not assigned.
      b0 += temp_a; b1 += temp_b; b2 += temp_c; b3 += temp_d; b4 += temp_e;

  }
  
}
