package oracle.sdovis.util;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/**
 * This class is for encoding images into a GIF format stream.
 */

public class GIFMaker {
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
  /**
   * Enable debugging messages.
   */
  private static final boolean DEBUG = false;

  private OutputStream output = null;

  private final char[] MAGIC_ID = { 'G', 'I', 'F', '8', '7', 'a' };

  private final int GIF_IMG_CODE = 0x2C;

  private final int GIF_END_CODE = 0x3B;

  private int width = 0;

  private int height = 0;

  /**
   * Initial number of bits per color needed for encoding.
   */
  private int initialCodeSize = 0;

  private int clearCode = 0;

  private int endCode = 0;

  /**
   * Current number of bits per color needed for encoding.
   */
  private int codeSize = 0;

  /**
   * Number of codes used in LZW dictionary.
   */
  private int numCodes = 0;

  /**
   * Byte dictionary for LZW compression.
   */
  private byte[] lzwByteDict = null;

  /**
   * Parent dictionary for LZW compression.
   */
  private int[] lzwParentDict = null;

  /**
   * Hash table for LZW compression.
   */
  private int[] lzwHash = null;

  /**
   * Marker value for no pixel available in GIF encoding.
   */
  private final int NO_PIXEL = -1;

  /**
   * Marker value for a free slot in the LZW hash table.
   */
  private final int HASH_FREE = 0xFFFF;

  /**
   * Shares its value with HASH_FREE. Codes never reach 0xFFFF because MAX_STR is 4096, so the
   * value can mean both "no prefix" and "not found".
   */
  private final int HASH_ROOT = 0xFFFF;

  private final int HASH_SIZE = 9973;

  private final int HASH_STEP = 2039;

  /**
   * Maximal bits of final GIF LZW code.
   */
  private final int MAX_BITS = 12;

  private final int MAX_STR = 1 << MAX_BITS;

  /**
   * Bit storage for a stream. GIF can only store 255 octets in a stream.
   */
  private byte[] bitStore = null;

  private int bitStoreOff = 0;

  private int bitOffset = 0;

  private int pixrX = 0;

  private int pixrY = 0;

  private int pixrMinX = 0;

  private int pixrMinY = 0;

  private Raster pixrSrc = null;

  /**
   * When the code just added equals maxCode[codeSize], the code width grows by one bit. At 12 bits
   * the limit is 4095, which is when the dictionary is reset.
   */
  private final int[] maxCode = { 0, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024,
      2048, MAX_STR - 1 };

  /**
   * Keeps the low bitOffset bits already packed in the current partial byte.
   */
  private final int[] bitOffsetMask = { 0, 1, 3, 7, 15, 31, 63, 127 };

  /**
   * Constructs a new GIF encoder.
   * 
   * @param output
   *          the stream the GIF data is written to
   */
  public GIFMaker(OutputStream output) {
    this.output = output;
  }

  /**
   * Prepares an image for quantization. If the image is RGB based it will be
   * converted to a quantizied 8 bit per pixel image.
   * 
   * @param im
   *          the image to prepare
   * @return the prepared image
   */
  private RenderedImage prepare(RenderedImage im, Color bgColor) {
    // Only TYPE_INT_RGB buffered images are quantized. Anything else must already be indexed or
    // single-band, or encode throws.
    if (!(im instanceof BufferedImage))
      return im;
    BufferedImage bi = (BufferedImage) im;
    if (bi.getType() == BufferedImage.TYPE_INT_RGB) {
      // Must be quantized 24bits -> 8 bits per pixel
      if (bgColor == null)
        return Quantizer.rgb24to8(im);
      else
        return Quantizer.rgb24to8(im, bgColor);
    }
    return im;
  }

  /**
   * Encodes a GIF to the output stream.
   * 
   * @param im
   *          the image that should be encoded
   * @exception IOException
   *              An I/O error has occurred.
   */
  public void encode(RenderedImage im) throws IOException {
    encode(im, null);
  }

  /**
   * Encodes a GIF to the output stream.
   * 
   * @param im
   *          the image that should be encoded
   * @exception IOException
   *              An I/O error has occurred.
   */
  public void encode(RenderedImage im, Color bgColor) throws IOException {
    long t1 = System.currentTimeMillis();
    im = prepare(im, bgColor);
    long t2 = System.currentTimeMillis();
    width = im.getWidth();
    height = im.getHeight();
    SampleModel sm = im.getSampleModel();
    ColorModel cm = im.getColorModel();

    int bitsPerPixel = 0;
    int paletteEntries = 0;
    int gifPaletteEntries = 0;
    byte[] r = null;
    byte[] g = null;
    byte[] b = null;

    if (cm instanceof IndexColorModel) {
      IndexColorModel icm = (IndexColorModel) cm;
      // Determine number of palette entries
      paletteEntries = icm.getMapSize();
      // Determine number of bits per pixel
      while (paletteEntries > (1 << bitsPerPixel))
        ++bitsPerPixel;
      gifPaletteEntries = (int) Math.pow(2, bitsPerPixel);
      if (gifPaletteEntries > 256)
        throw new RuntimeException("Palette too large for GIF encoding");
      // Allocate memory for color components
      r = new byte[gifPaletteEntries];
      g = new byte[gifPaletteEntries];
      b = new byte[gifPaletteEntries];
      icm.getReds(r);
      icm.getGreens(g);
      icm.getBlues(b);
    } else if (sm.getNumBands() == 1) {
      // Create color map
      bitsPerPixel = sm.getSampleSize()[0];
      paletteEntries = (int) Math.pow(2, bitsPerPixel);
      gifPaletteEntries = paletteEntries;
      if (gifPaletteEntries > 256)
        throw new RuntimeException("Palette too large for GIF encoding");
      // Allocate memory for color components
      r = new byte[gifPaletteEntries];
      g = new byte[gifPaletteEntries];
      b = new byte[gifPaletteEntries];
      // A single band is written with a grey ramp, so each sample value maps to the grey of that
      // level.
      for (int i = 0; i < gifPaletteEntries; i++) {
        r[i] = (byte) i;
        g[i] = (byte) i;
        b[i] = (byte) i;
      }
    } else
      throw new RuntimeException("Non-encodable rendered image");

    writeHeader(bitsPerPixel);
    writeColorTable(r, g, b);
    writeLocalHeader();

    // The LZW minimum code size must be at least 2, so 1-bit images use 2. It must be set before
    // encodeRaster, because initLZWEncoder derives the clear and end codes from it.
    if (bitsPerPixel < 2)
      initialCodeSize = 2;
    else
      initialCodeSize = bitsPerPixel;
    encodeRaster(im);
    output.write(GIF_END_CODE);
    long t3 = System.currentTimeMillis();
    log.finest("Time spent on quantitizing map image:" + (t2 - t1) + "ms");
    log.finest("Time spent on generating GIF image:" + (t3 - t2) + "ms");
  }

  /**
   * Writes the GIF87a header information.
   * 
   * @exception IOException
   *              An I/O error has occurred.
   */
  private void writeHeader(int bpp) throws IOException {
    for (int i = 0; i < MAGIC_ID.length; i++)
      output.write((byte) MAGIC_ID[i]);
    writeUB2(width);
    writeUB2(height);
    // Bit 7 marks a global colour table, bits 4-6 hold the colour resolution, and bits 0-2 hold
    // the table size as 2^(bpp) entries. For bpp 8 this is 0xF7. Background index and aspect ratio
    // follow as 0.
    int bitfield = 1 << 7;
    bitfield |= (bpp - 1) << 4;
    bitfield |= (bpp - 1);
    output.write(bitfield);
    output.write(0);
    output.write(0);
  }

  /**
   * Write the RGB color table.
   */
  private void writeColorTable(byte[] r, byte[] g, byte[] b) throws IOException {
    for (int i = 0; i < r.length; i++) {
      output.write(r[i]);
      output.write(g[i]);
      output.write(b[i]);
    }
  }

  /**
   * Writes the GIFLocalHeader information.
   */
  private void writeLocalHeader() throws IOException {
    output.write(GIF_IMG_CODE);
    writeUB2(0); // left offset
    writeUB2(0); // top offset
    writeUB2(width);
    writeUB2(height);
    // 0 means no local colour table and no interlacing.
    int bitfield = 0;
    output.write(bitfield);
  }

  /**
   * Encodes the pixel values of the image using LZW compression.
   * 
   * @exception IOException
   *              An I/O error has occurred.
   */
  private void encodeRaster(RenderedImage im) throws IOException {
    int prefix;
    int currentCode;
    int pixelVal;

    initLZWEncoder();
    // The minimum code size byte precedes the data sub-blocks, and a clear code must come first.
    output.write(initialCodeSize);
    initBitStreamer();
    initPixelReader(im);
    writeCode(clearCode);
    prefix = HASH_ROOT;

    while ((pixelVal = getNextPixelVal()) != NO_PIXEL) {
      currentCode = searchDictionary((byte) pixelVal, prefix);
      if (currentCode != HASH_ROOT) {
        prefix = currentCode;
        continue;
      }
      writeCode(prefix);
      // Single pixels are root codes equal to their value, so after emitting a prefix the new
      // prefix is just the current pixel.
      if (addCode((byte) pixelVal, prefix) == maxCode[codeSize]) {
        // At 12 bits the table is full, so a clear code is sent and the dictionary is rebuilt.
        if (codeSize == MAX_BITS) {
          writeCode(clearCode);
          initLZWDictionary();
        } else
          codeSize++;
      }
      prefix = pixelVal;
    }
    // The pending prefix is still unwritten. It is HASH_ROOT only for an image with no pixels.
    if (prefix != HASH_ROOT)
      writeCode(prefix);
    writeCode(endCode);
    flushBitStreamer();
  }

  /**
   * Initialize LZW buffer and internal variables.
   */
  private void initLZWEncoder() {
    clearCode = 1 << initialCodeSize;
    endCode = clearCode + 1;
    lzwByteDict = new byte[MAX_STR];
    lzwParentDict = new int[MAX_STR];
    lzwHash = new int[HASH_SIZE];
    initLZWDictionary();
  }

  /**
   * Initializes the LZW compression dictionary.
   */
  private void initLZWDictionary() {
    numCodes = 0;
    codeSize = initialCodeSize + 1;
    for (int j = 0; j < lzwHash.length; j++)
      lzwHash[j] = HASH_FREE;
    // Codes 0..endCode are added as roots, so pixel codes equal pixel values and the clear and end
    // codes take their own slots. New strings start at endCode + 1.
    for (int i = 0; i <= endCode; i++)
      addCode((byte) i, HASH_ROOT);
  }

  /**
   * Initializes the GIF bit streamer
   */
  private void initBitStreamer() {
    // One 255-byte sub-block plus two overflow bytes, since a 12-bit code at bit offset 7 spans 3
    // bytes.
    bitStore = new byte[257];
    bitStoreOff = 0;
    bitOffset = 0;
  }

  /**
   * Initializes pixel reader
   */
  private void initPixelReader(RenderedImage im) {
    pixrMinX = im.getMinX();
    pixrMinY = im.getMinY();
    pixrX = pixrMinX + width;
    // Starting past the end of a row makes the first call wrap to (minX, minY).
    pixrY = pixrMinY - 1;
    pixrSrc = (im instanceof BufferedImage) ? ((BufferedImage) im).getRaster()
        : im.getData(new Rectangle(pixrMinX, pixrMinY, width, height));
  }

  /**
   * @return next pixel value
   */
  private int getNextPixelVal() {
    if (++pixrX >= pixrMinX + width) {
      pixrX = pixrMinX;
      pixrY++;
      if (pixrY >= pixrMinY + height)
        return NO_PIXEL;
    }
    // Only band 0 is read.
    return pixrSrc.getSample(pixrX, pixrY, 0);
  }

  /**
   * Write&Pack bits of GIFCode in output stream.
   * 
   * @exception IOException
   *              An I/O error has occurred.
   */
  private void writeCode(int code) throws IOException {
    // The new code is OR'ed above the bits already in the current partial byte.
    int scode = code << bitOffset | bitStore[bitStoreOff] & bitOffsetMask[bitOffset];
    int bits = codeSize + bitOffset;
    bitOffset = bits % 8;

    for (; bits > 0; scode >>= 8) {
      bitStore[bitStoreOff] = (byte) (0xFF & scode);
      bits -= 8;
      // bitStoreOff advances only past full bytes. A partial last byte stays current for the next
      // code.
      if (bits >= 0)
        bitStoreOff++;
    }
    // A full 255-byte sub-block is emitted with its length byte, and the up-to-two spilled bytes
    // move to the front.
    if (bitStoreOff > 254) {
      output.write(255);
      output.write(bitStore, 0, 255);
      bitStoreOff -= 255;
      bits = 8 * bitStoreOff + bitOffset;
      if (bits > 0)
        bitStore[0] = bitStore[255];
      if (bits > 8)
        bitStore[1] = bitStore[256];
    }
  }

  /**
   * Empty the bit buffer.
   * 
   * @exception IOException
   *              An I/O error has occurred.
   */
  private void flushBitStreamer() throws IOException {
    // A partial last byte still counts as data.
    if (bitOffset != 0)
      bitStoreOff++;
    if (bitStoreOff != 0) {
      output.write(bitStoreOff);
      output.write(bitStore, 0, bitStoreOff);
    }
    // A zero-length block ends the image data.
    output.write(0);
  }

  /**
   * Adds a new byte to the compression dictionary.
   */
  private int addCode(byte k, int prefix) {
    int hashIdx;

    // Returns HASH_ROOT when full, which never equals maxCode[codeSize] in encodeRaster.
    if (numCodes >= MAX_STR)
      return HASH_ROOT;
    hashIdx = hash(k, prefix);
    // Linear probing with step 2039. 9973 is prime, so the probe visits every slot, and at most
    // 4096 entries means a free slot always exists.
    while (lzwHash[hashIdx] != HASH_FREE)
      hashIdx = (hashIdx + HASH_STEP) % HASH_SIZE;
    lzwHash[hashIdx] = numCodes;
    lzwByteDict[numCodes] = k;
    lzwParentDict[numCodes] = prefix;
    return numCodes++;
  }

  /**
   * Checks the compression dictionary.
   */
  private int searchDictionary(byte k, int prefix) {
    int hashIdx;
    int nextIdx;

    hashIdx = hash(k, prefix);
    nextIdx = 0;
    while ((nextIdx = lzwHash[hashIdx]) != HASH_FREE) {
      if (lzwParentDict[nextIdx] == prefix && lzwByteDict[nextIdx] == k)
        return nextIdx;
      hashIdx = (hashIdx + HASH_STEP) % HASH_SIZE;
    }
    return HASH_ROOT;
  }

  /**
   * Hash function of the compression algorithm.
   */
  private int hash(byte k, int prefix) {
    // k is a signed byte, so k << 8 can be negative. Masking to 16 bits before the modulo keeps
    // the index non-negative.
    return ((k << 8 ^ prefix) & 0xFFFF) % HASH_SIZE;
  }

  /**
   * Writes a unsigned two byte value to the data output stream. The method
   * writes the value cast to a 16 bit unsigned int in a little endian order (a
   * Lowest Significant Byte first order).
   * 
   * @param data
   *          Data to write
   * @exception IOException
   *              An I/O error has occurred.
   */
  private void writeUB2(int data) throws IOException {
    // Write 16-bit integer to stream
    output.write(data & (0xFF));
    // Little endian, so 640 is written as 0x80, 0x02.
    output.write((data & 0xFF00) >> 8);
  }

}
