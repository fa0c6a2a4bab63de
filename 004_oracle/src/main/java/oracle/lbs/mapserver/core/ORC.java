/*
 * RC4-style stream cipher: init fills a 256-entry state with the identity permutation and mixes a
 * key into it, then crypt XORs each buffer byte with a keystream byte taken from that state. init
 * must run before crypt. crypt keeps its indices between calls, so successive calls continue one
 * keystream, and the same call sequence both encrypts and decrypts.
 */
package oracle.lbs.mapserver.core;

final
class ORC {

	// Last and next index values
    private short iIndex; // next index value
    private short jIndex=0;   // last index used

    // state array
    private short[] state;

    // State array size
    private static final char RSIZE = 256;

    private static final byte[] SECRET = {
            0, 0, 0, 0, 0, 0, 0, 0 // key bytes
        };
    
    ORC() {
        iIndex = 0;
        state  = new short[256];
    }

    //--------------------------------------------------------------------------------------------//
    final void init(byte[] key, int keyLen)
    {
        // fill the state with the identity permutation, then run the key schedule
        int size = (int)RSIZE;
        for (short i = 0; i < size; i++)
            state[i] = i;
        
        schedule(key,keyLen);
    }
    //--------------------------------------------------------------------------------------------//
    
    //--------------------------------------------------------------------------------------------//
    final void schedule(byte[] key, int keyLen)
    {
        // Rekeying resets both indices, so the keystream restarts from its first byte.
        jIndex = 0;
        iIndex = 0;

        int i=0,j=0,k=0,size=(int)RSIZE; short swap;
        while (i<size) {
            swap = state[i];
            if (k==keyLen) k = 0;
            // key[k] is signed, but the mask still yields the right index mod 256: j=0, swap=5,
            // key byte -1 gives 4, the same as (0+5+255)&0xFF.
            j = (j+swap+key[k]) & 0xFF;
            state[i]   = state[j];
            state[j]   = swap;
         i++;k++;
        }

    }
    //--------------------------------------------------------------------------------------------//

    //--------------------------------------------------------------------------------------------//
    final void crypt(byte[] buf, int len)
    {
        short temp, swap; 
        int x,i,j;

        i=iIndex;
        j=jIndex;

        for(x = 0; x<len; x++) {
            
            // Set i and j pointers to the next position
            i  = ( (short) (i + 1) )  & 0xFF;
            swap   = state[i];
            j  = ( (short) (j + swap) )  & 0xFF;
            temp   = state[j];

            // Swap here
            state[i]   = (short)( temp  & 0xFF );
            state[j]   = (short)( swap  & 0xFF );

            // keystream generation
            int u = (short) (swap + temp) &0xFF;            
            // The keystream byte is state at index (swap+temp) mod 256, read after the swap.
            buf[x] = (byte) ( (buf[x] ^ state[u]) &0xFF );       
            
         }
         // Saving i and j lets the next call continue the stream instead of restarting it.
         iIndex = (short)i;
         jIndex = (short)j;
    }
    //--------------------------------------------------------------------------------------------//

}
