/*
 * Decodes a pickled geometry image byte array into a JSDOGeometry. unpickle moves one
 * UnpickleHelper cursor through the image in a fixed order: the image header, a length field, the
 * prefix segment, the gType and srid numbers, an optional label point, the element-info array and
 * the ordinate array. Every reader advances the helper's shared offset, so these steps must run in
 * exactly this order. Numbers are variable-length base-100 encodings decoded by getDouble. Lengths
 * take either a one-byte or a five-byte form.
 */
package oracle.sdovis;

public class Unpickle81 {

    /**
     * A first length byte of 255 marks a null element; readDataValue returns null for it and
     * readLength returns -1.
     */
    static short KOPI20_LN_ELNL = (short) 255;
    /**
     * A first length byte of 254 announces a five-byte length; skipRestOfLength accepts only this
     * marker above KOPI20_LN_MAXV.
     */
    static short KOPI20_LN_5BLN = (short) 254;
    static short KOPI20_LN_ATMN = (short) 253;
    static short KOPI20_LN_IEMN = (short) 252;
    /**
     * 252 - 7 = 245: any first length byte up to 245 is the length itself, and anything above it
     * is a marker.
     */
    static short KOPI20_LN_MAXV = (short) (KOPI20_LN_IEMN - 7);

    /**
     * Bits tested against image flag bytes: checkImageHeader uses IS81 and COLL, checkPrefix uses
     * NOPS, and checkArrayHeader uses NOPS, COLL and DEGN.
     */
    static short KOPI20_IF_IS81 = (short) 0x00000080;
    static short KOPI20_IF_CMSB = (short) 0x00000040;
    static short KOPI20_IF_CLSB = (short) 0x00000020;
    static short KOPI20_IF_DEGN = (short) 0x00000010;
    static short KOPI20_IF_COLL = (short) 0x00000008;
    static short KOPI20_IF_NOPS = (short) 0x00000004;
    static short KOPI20_IF_ANY  = (short) 0x00000002;
    static short KOPI20_IF_NONL = (short) 0x00000001;

    static short KOPI20_CF_CMSB = (short) 0x00000040;
    static short KOPI20_CF_CLSB = (short) 0x00000020;
    static short KOPI20_CF_INDX = (short) 0x00000010;
    static short KOPI20_CF_NOLN = (short) 0x00000008;
    
    static short KOPI20_VERSION = (short) 1;

    /**
     * Prefix flag bits: checkPrefix masks 0x0C to pick one of the four TYPEINFO kinds and tests
     * 0x10 to see whether a type version length follows.
     */
    static final byte KOPUP_INLINE_COLL       = 0x01;
    static final byte KOPUP_TYPEINFO_NONE     = 0x00;  /* flag: type is none */
    static final byte KOPUP_TYPEINFO_TOID     = 0x04;  /* flag: type is a TOID */
    static final byte KOPUP_TYPEINFO_TOBJN    = 0x08;  /* flag: type is toid of toid number */
    static final byte KOPUP_TYPEINFO_TDS      = 0x0C;  /* flag: type is encoded tds in the image */
    static final byte KOPUP_VSN_PRESENT       = 0x10;

    private static boolean DEBUG = false;

    /**
     * Holds the image and a read cursor; each read method consumes bytes and moves offset past
     * them.
     */
    private static final class UnpickleHelper {
        byte[] image = null;
        int offset = 0;
        
        public UnpickleHelper(byte[] image) {
            this.image = image;
            offset = 0;
        }
        
        public UnpickleHelper(byte[] image, int offset) {
            this.image = image;
            this.offset = offset;
        }
        
        public int getOffset() {
            return offset;
        }
        
        public byte[] getImage() {
            return image;
        }
        
        public byte readByte() {
            byte b = image[offset];
            offset++;
            return b;
        }
        
        /**
         * Rejects a negative length or one that would run past the image end; for example, a
         * 10-byte image at offset 8 fails for len 3.
         */
        private void ensureAvailable(int len) {
            if(len < 0 || len > image.length - offset)
                throw new IllegalArgumentException("Length exceeds geometry image");
        }
        
        public byte[] readBytes(int length) {
            ensureAvailable(length);
            byte[] b = new byte[length];
            System.arraycopy(image, offset, b, 0, length);
            offset += length;
            return b;
        }
        
        /**
         * Reads bytes 0 and 1 by absolute index but then adds 2 to offset, so it expects offset to
         * still be 0.
         */
        protected final void checkImageHeader() throws Exception {
            byte flags = image[0];
            // 8.1 format check
            if((flags & 0xFF & KOPI20_IF_IS81) == 0) {
                throw new Exception("Image is not in 8.1 format");
            }
            // collection check: the top-level image must be an ADT
            if((flags & 0xFF & KOPI20_IF_COLL) != 0) {
                throw new Exception("Image is a collection image, expecting ADT");
            }
    
            // The version byte is compared unsigned, so only 0 and 1 pass.
            byte version = image[1];
            if((version & 0xFF)  > KOPI20_VERSION) {
                throw new Exception("Image version is not recognized");
            }
            offset += 2;
        }
    
        // copy data out 'cause simple, not pointer-based java
        public final byte[] readDataValue() {
            int len = image[offset] & 0xFF;
            if(len == KOPI20_LN_ELNL) {
                offset++;
                return null;
            }
            if(len > KOPI20_LN_MAXV) {
                // Big-endian 32-bit length; bytes FE 00 00 01 00 give 256 and a 5-byte advance.
                len = (((image[offset+1] & 0xFF)*256 + (image[offset+2] & 0xFF))*256 + (image[offset+3] & 0xFF))*256 + (image[offset+4] & 0xFF);
                offset += 5;
            } else {
                offset++;
            }
            ensureAvailable(len);
            byte[] b = new byte[len];
            System.arraycopy(image, offset, b, 0, b.length);
            offset += b.length;
            return b;
        }
    
        /**
         * A zero length yields null rather than an empty array.
         */
        public byte[] readDataValue(int len) {
            if(len==0) return null;
            ensureAvailable(len);
            byte[] b = new byte[len];
            System.arraycopy(image, offset, b, 0, len);
            offset += len;
            return b;
        }
    
        public boolean isElementNull(byte flag) {
            return ((flag & 0xFF) == KOPI20_LN_ELNL);
        }
        
        /**
         * Moves past a length field without decoding it: five bytes when the first byte exceeds
         * 245, otherwise one.
         */
        protected final void skipLength() {
            int len = image[offset] & 0xFF;
            if(len > KOPI20_LN_MAXV) offset += 5;
            else offset++;
        }
        
        /**
         * Only moves forward; a target at or before the current offset is ignored.
         */
        protected final void skipTo(int off) {
            if(off > offset)
                offset = off;
        }
        
        /**
         * For 255 it returns -1 and leaves offset unchanged; callers treat a negative result as an
         * absent array.
         */
        protected final int readLength() {
            int len = image[offset] & 0xFF;
    
            if(len > KOPI20_LN_MAXV) {
                if(len == KOPI20_LN_ELNL)
                    return  -1;
                len = (((image[offset+1] & 0xFF)*256 + (image[offset+2] & 0xFF))*256 + (image[offset+3] & 0xFF))*256 + (image[offset+4] & 0xFF);
                offset += 5;
            } else {
                offset++;
            }
            return  len;
        }
    
        /**
         * Called after the first length byte was already consumed with readByte. Inline lengths
         * need nothing more, 254 skips its four remaining bytes, and other markers throw.
         */
        protected final void skipRestOfLength(byte len) throws Exception {
            if((len & 0xFF) > KOPI20_LN_MAXV) {
                if((len & 0xFF) != KOPI20_LN_5BLN) {
                    throw new Exception("Invalid first length byte");
                }
                offset += 4;
            }
        }

        /**
         * Does nothing when the NOPS flag in image byte 0 is set.
         */
        protected final void checkPrefix() throws Exception {
            byte flag = image[0];
    
            if((flag&0xFF&KOPI20_IF_NOPS)!=0) return;
    
            // The segment end is its declared length counted from just past the length field;
            // skipTo later jumps there.
            long _endOffset = readLength() + getOffset();
            byte _prefixFlag = readByte();
            
            byte _TypeInfoEncodedBits = (byte)(_prefixFlag & 0x0C);      
            
            boolean hasTypeInfoNONE = (_TypeInfoEncodedBits == KOPUP_TYPEINFO_NONE);
            boolean hasTypeInfoTOID = (_TypeInfoEncodedBits == KOPUP_TYPEINFO_TOID);
            boolean hasTypeInfoTOBJN = (_TypeInfoEncodedBits == KOPUP_TYPEINFO_TOBJN);
            boolean hasTypeInfoTDS = (_TypeInfoEncodedBits == KOPUP_TYPEINFO_TDS);
            boolean hasTypeVersion = (_prefixFlag & KOPUP_VSN_PRESENT) != 0;

            // A TOID is 16 bytes, read and discarded.
            if(hasTypeInfoTOID) readBytes(16);
            
            int typeVer = 0;
            if(hasTypeVersion)
                typeVer = readLength();
            else
                typeVer = 1;
            
            if(hasTypeInfoTOBJN | hasTypeInfoTDS) {
                throw new Exception("Unsupported feature in prefix segment");
            }                

            // Skips any prefix bytes not parsed above; because skipTo never moves back, a shorter
            // declared length cannot rewind the cursor.
            skipTo((int)_endOffset);
        }

        /**
         * Unlike checkImageHeader, this reads the array's flags at the current offset. It accepts
         * only an image with a prefix segment that has either COLL or DEGN set.
         */
        public final void checkArrayHeader() throws Exception {
            byte flags = readByte();
    
            // prefix segment check: for coordinate array
            if((flags & 0xFF & KOPI20_IF_NOPS) != 0) {
                throw new Exception("Array image has no prefix segment");
            }
    
            boolean inline = true;
            // collection check: for coordinate array
            if((flags & 0xFF & KOPI20_IF_COLL) != 0) {
                inline = true;
            } else {
                if((flags & 0xFF & KOPI20_IF_DEGN) == 0) {
                    throw new Exception("Image is not a collection image");
                }
                inline = false;
            }
    
            readByte();
    
            long length = readLength();
            if(DEBUG) {
                System.out.println("array total len="+length);
            }
    
            // The prefix segment length counts its flag byte, so psegLen - 1 data bytes follow;
            // with psegLen 1, readDataValue(0) reads nothing.
            int psegLen = readLength();
            readByte(); // pseg flags
            readDataValue(psegLen-1);  // pseg byte[]
        }
    }
    
    /**
     * Needs at least 7 bytes. Returns null when neither both arrays nor a full x/y label point are
     * decoded.
     */
    public final static JSDOGeometry unpickle(byte[] image) throws Exception {
        if((image==null)||(image.length<7)) {
            throw new Exception("invalid geometry image");
        }
        UnpickleHelper helper = new UnpickleHelper(image);
        helper.checkImageHeader();
        helper.skipLength(); //skip the length somehow
        helper.checkPrefix();

        int gType = 0;
        int srid = 0;
        boolean hasLabelPoint = false;
        double x = Double.NaN;
        double y = Double.NaN;
        double z = Double.NaN;

        if(DEBUG)
            System.out.println("offset = "+helper.offset);

        // gType and srid are the first two numbers after the prefix segment.
        gType = getInt(helper);
        if(DEBUG) System.out.println("get gType: " + gType);

        srid = getInt(helper);
        if(DEBUG) System.out.println("get srid: " + srid);

        // A signed byte below -1 means there is no label point, and only that byte is consumed;
        // otherwise three numbers are read as x, y and z.
        if(image[helper.offset]<-1) {
            hasLabelPoint = false;
            helper.offset++;
        } else {
            hasLabelPoint = true;
            x = getDouble(helper);
            y = getDouble(helper);
            z = getDouble(helper);
            // If x or y is missing, both are cleared so that a half point counts as absent; z is
            // left as read.
            if(Double.isNaN(x)||Double.isNaN(y)) {
                x = Double.NaN;
                y = Double.NaN;
            }
        }

        int[] elemInfo = getElemInfoArray(helper);
        double[] coords = getOrdinates(helper);
        // When JSDOGeometry.nonOracleETypeExists reports true, JSDOGeometry.removeEType0 builds
        // the result instead of the plain constructor.
        if(coords!=null && elemInfo!=null) {
            // check any non-Oracle eType existence ...
            boolean flag = JSDOGeometry.nonOracleETypeExists(elemInfo);
            if(!flag)
                return new JSDOGeometry(gType, srid, x, y, z, elemInfo, coords);
            else
                return JSDOGeometry.removeEType0(gType, srid, x, y, z, elemInfo, coords);
        } else if(!Double.isNaN(x)&&!Double.isNaN(y)) {
            if(!Double.isNaN(z))
                return new JSDOGeometry(x, y, z, srid);
            else
                return new JSDOGeometry(x, y, srid);
        } else {
            if(DEBUG) System.out.println("cannot unpickle geometry. validate?");
            return null;
        }
   }

    // ---------------------------------------------------------------------
    // use RD100 as base-100 place values to convert the number digits.  
    // instead of computing on the fly, use look up table.
    //
    private static final double RD100[] = {
        0.01,                  /* 2 * 1 */
        0.0001,                /* 2 * 2 */
        0.000001,              /* 2 * 3 */
        0.00000001,            /* 2 * 4 */
        0.0000000001,          /* 2 * 5 */
        0.000000000001,        /* 2 * 6 */
        0.00000000000001,      /* 2 * 7 */
        0.0000000000000001,    /* 2 * 8 */
        0.000000000000000001,  /* 2 * 9 */
        1.0E-20,             /* 2 * 10 */
        1.0E-22,             /* 2 * 11 */
        1.0E-24,             /* 2 * 12 */
        0.0, 0.0, 0.0, 0.0, // 2*13-2*16
        0.0, 0.0, 0.0, 0.0,
        0.0, 0.0, 0.0, 0.0,
        0.0, 0.0, 0.0, 0.0
    };

    /**
     * Rounds the decoded number to the nearest int, so 2.6 becomes 3; a null number becomes 0.
     */
    private static final int getInt(UnpickleHelper helper) {
        double value = getDouble(helper);
        return Double.isNaN(value) ? 0 : (int)Math.round(value);
    }
    
    /**
     * Decodes a number as a length byte, an exponent byte and base-100 digit bytes. Bytes 02 C1 0B
     * give 10. The exponent has 0x80 set, 0x41 = 65 gives pow 0, and digit 11 - 1 = 10. Bytes 03
     * 3E 5B 66 give -10. The exponent has 0x80 clear, 62 - 62 = 0, digit 101 - 91 = 10, and
     * trailing 66 is dropped.
     */
    private static final double getDouble(UnpickleHelper helper) {
        byte[] image = helper.image;
        int offset = helper.offset;
        double value = 0L;
        int length = image[offset];
        // A signed-negative length byte (128 to 255) is a null number and consumes one byte.
        if(length<0) {
            helper.offset++;
            return Double.NaN;
        }
        helper.offset += (1+length);
        if(length==1) return value;
        // number encoded as base-100 digits; a single exponent byte means zero
        length--;   // code length
        byte exponent = image[offset+1];
        // exponent field 1-bit sign, 7-bit value
        boolean negative = ((exponent&0x80)==0);
        if(negative)
            length--; // negative numbers carry a trailing terminator byte
        // compute exponent value
        exponent &= 0x7F; // make it "unsigned"
        // compute base-100 exponent
        int pow = negative ? 62-exponent : exponent-65;
        // derive value in base-100 multiple
        double ratio = 1.0;
        // ratio becomes 100 raised to pow, with pow taken from the exponent byte.
        if(pow>0) {
            for(int i=0; i<pow; ++i) {
                ratio *= 100.0;
            }
        } else if(pow<0) {
            for(int i=0; i<-pow; ++i) {
                ratio /= 100.0;
            }
        }
        // bytes to digits ...
        double  r = 1.0;
        int j = 0;
        int digit = 0;
        // Digits start after the length and exponent bytes. The first digit has weight 1 and later
        // digits use RD100, giving d0 + d1/100 + d2/10000 and so on before scaling by ratio.
        for(int i=2; i<length+2; ++i) {
            digit = image[offset+i];
            // get proper digit
            if(negative) digit = 101-digit;
            else         --digit;
            // compute value
            value += (digit*r);
            // get next base-100 place value from table
            r = RD100[j++];
        }
        // apply multiplier
        value *= ratio;
        return negative? -value : value;
   }

    /*
     *  eType array.
     */
    private final static int[] getElemInfoArray(UnpickleHelper helper) throws Exception {
        // The first length byte is read on its own, so a 255 null marker returns null before any
        // array header is parsed.
        byte  lenByte = helper.readByte();
        if((lenByte&0xFF) == KOPI20_LN_ELNL) return null;
        
        helper.skipRestOfLength(lenByte);
        helper.checkArrayHeader();

        // One byte is consumed here; readLength then gives the element count.
        helper.readByte(); //skip the pre-length
        int length = helper.readLength();
        if(length<0) return null;
        // Element info comes in triplets, and each number takes at least one byte, so a count
        // above the remaining bytes cannot be valid.
        if(length%3 != 0 || length > helper.image.length - helper.offset) {
            throw new Exception("Corrupted element info array.");
        }
        int[] ei = new int[length];
        for(int i=0; i<length; ++i) {
            ei[i] = getInt(helper);
        }
        return ei;
    }

    /*
     *  ordinate array.
     */
    private final static double[] getOrdinates(UnpickleHelper helper) throws Exception {
        // Same layout as getElemInfoArray, but with no triplet rule on the count.
        byte  lenByte = helper.readByte();
        if((lenByte&0xFF) == KOPI20_LN_ELNL) return null;
        
        helper.skipRestOfLength(lenByte);
        helper.checkArrayHeader();

        helper.readByte(); //skip the pre-length
        int length = helper.readLength();
        if(length<0) return null;
        if(length > helper.image.length - helper.offset) {
            throw new Exception("Corrupted ordinate array.");
        }
        
        double[] coord = new double[length];
        for(int i=0; i<length;++i) {
            coord[i] = getDouble(helper);
        }
        return coord;
    }
}
