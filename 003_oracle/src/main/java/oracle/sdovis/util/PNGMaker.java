/*
 * Encodes a RenderedImage as a PNG byte stream. encode() derives the PNG color type, bit depth and
 * output band count from the image's ColorModel and SampleModel and stores them in fields. It then
 * writes the signature and the IHDR, PLTE, tRNS, IDAT and IEND chunks in that order, and the chunk
 * writers read those fields, so they only work when called from encode(). Each chunk's payload is
 * built in a ChunkStream and then written to the wrapped DataOutputStream. encode() closes that
 * stream, so one instance encodes one image.
 */
package oracle.sdovis.util;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import oracle.mapviewer.share.util.LogFactory;

/**
 * PNG encoder. The scanlines are compressed according to the desired
 * compression level. Rows are always written with filter type NONE.
 */

public class PNGMaker {

  /**
   * PNG filter-type byte values that can prefix a scanline; writeIDAT always emits
   * ROW_FILTER_NONE.
   */
  public final static int ROW_FILTER_NONE      = 0;
  public final static int ROW_FILTER_SUB       = 1;
  public final static int ROW_FILTER_UP        = 2;
  public final static int ROW_FILTER_AVERAGE   = 3;
  public final static int ROW_FILTER_PAETH     = 4;
  
  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
  
  /**
   * Fixed eight-byte signature that every PNG stream must start with.
   */
  private static final byte[] PNG_MAGIC = { (byte)137, (byte)80, (byte)78, (byte)71,
					    (byte)13, (byte)10, (byte)26, (byte)10 };

  /**
   * Color type codes written into IHDR, as defined by the PNG format.
   */
  private static final int COLOR_GRAY       = 0;
  private static final int COLOR_RGB        = 2;
  private static final int COLOR_PALETTE    = 3;
  private static final int COLOR_GRAY_ALPHA = 4;
  private static final int COLOR_RGB_ALPHA  = 6;

  private static final int COMPRESSION_DEFLATE = 0;

  private static final int FILTER_ADAPTIVE = 0;

  private static final int INTERLACE_NONE   = 0;
  private static final int INTERLACE_ADAM7  = 1;

  private DataOutputStream dos = null;
  private RenderedImage image = null;
  private Deflater deflater = null;

  /**
   * Per-image state that encode() sets first and the chunk writers read afterwards.
   */
  private int width = 0;
  private int height = 0;
  private int bitDepth = 0;
  private int colorType  = 0;
  private int numOutBands = 0;

  private SampleModel sm = null;
  private ColorModel cm = null;
  /**
   * Optional RGB transparency key; encode() resets it to null when finished, so it applies to a
   * single encode.
   */
  private Color transparentColor = null;
  private int filterType = 0;

  public PNGMaker (OutputStream output) {
    dos = new DataOutputStream(output);
    // Uses deflate compression level 3.
    deflater = new Deflater(3);
  }

  /**
   * Initialize the encoder with a stream and compression level.
   * The compression level is passed to the Deflater as is.
   */
  public PNGMaker (OutputStream output, int level) {
    dos = new DataOutputStream(output);
    deflater = new Deflater(level);
  }

  /**
   * Initialize the encoder with a stream and a deflater instance.
   * This allows more control over the compression settings.
   */
  public PNGMaker (OutputStream output, Deflater deflater) {
    dos = new DataOutputStream(output);
    this.deflater = deflater;
  }


  public void setTransparentColor(Color c) {
      transparentColor = c;
  }
  
  /**
   * Encode the given image into a stream.
   */
  public void encode(RenderedImage im) throws IOException {
    image = im;
    width = image.getWidth();
    height = image.getHeight();

    sm = image.getSampleModel();
    cm = image.getColorModel();

    // Palette images write one index per pixel at the palette's pixel size. Images with fewer than
    // three bands are gray and the rest are RGB, and an alpha channel adds one output band.
    if (cm instanceof IndexColorModel) {
      colorType = COLOR_PALETTE;
      bitDepth = ((IndexColorModel)cm).getPixelSize();
      numOutBands = 1;
    } else if (sm.getNumBands() < 3 ){
      if ( cm instanceof ComponentColorModel) {
        bitDepth = cm.getComponentSize(0);
      } else {
        bitDepth = sm.getSampleSize(0);
      }
      if  (cm.hasAlpha()) {
        colorType = COLOR_GRAY_ALPHA;
        numOutBands = 2;
      } else {
        colorType = COLOR_GRAY;
        numOutBands = 1;
      }
    } else { 
      bitDepth = sm.getSampleSize(0);
      if (cm.hasAlpha()) {
        colorType = COLOR_RGB_ALPHA;
        numOutBands = 4;
      } else {
        colorType = COLOR_RGB;
        numOutBands = 3;
      }
    }

    // Rounds the bit depth up to a depth PNG allows: a 5-bit component becomes 8 and a 12-bit one
    // becomes 16. Depths 1 and 2 pass unchanged, and anything over 16 is rejected.
    if (bitDepth > 2 && bitDepth <= 4)
      bitDepth = 4;
    else if (bitDepth > 4 && bitDepth <= 8)
      bitDepth = 8;
    else if (bitDepth > 8 && bitDepth <= 16)
      bitDepth = 16;
    else if (bitDepth > 16)
      throw new RuntimeException("Bit depth too large for PNG encoding");

    // PNG requires PLTE before tRNS and both before the image data, so this order must be kept.
    writeMagic();
    writeIHDR();
    writePLTE();
    writeTRNS();
    writeIDAT();
    writeIEND();

    dos.flush();
    // Closes the caller's stream as well, so no second image can be written to it.
    dos.close();
    transparentColor = null;
  }

  /**
   * Returns the row filter type.
   * Should be one of ROW_FILTER_NONE, ROW_FILTER_SUB, ROW_FILTER_UP,
   * ROW_FILTER_AVERAGE, ROW_FILTER_PAETH
   */
  public int getFilterType() {
    return filterType;
  }

  /**
   * Sets the row filter type. 
   * Should be one of ROW_FILTER_NONE, ROW_FILTER_SUB, ROW_FILTER_UP,
   * ROW_FILTER_AVERAGE, ROW_FILTER_PAETH
   */
  public void setFilterType(int t) {
    filterType = t;
  }

  // -- private methods --

  private void writeMagic() throws IOException {
    dos.write(PNG_MAGIC);
  }

  private void writeIHDR() throws IOException {
    ChunkStream cs = new ChunkStream("IHDR");

    // Field order is fixed by the PNG IHDR layout: width, height, bit depth, color type,
    // compression, filter method, interlace; interlacing is never used.
    cs.writeInt(width);
    cs.writeInt(height);
    cs.writeByte(bitDepth);

    cs.writeByte(colorType);
    cs.writeByte(COMPRESSION_DEFLATE);
    cs.writeByte(FILTER_ADAPTIVE);
    cs.writeByte(INTERLACE_NONE);

    cs.writeToStream(dos);
  }

  private void writePLTE() throws IOException {
    if (colorType != COLOR_PALETTE)
      return;

    IndexColorModel icm = (IndexColorModel)cm;
    int size = icm.getMapSize();
    // PNG palettes hold at most 256 entries; a larger map aborts after the signature and IHDR have
    // already been written.
    if (size > 256) {
      throw new RuntimeException("Palette too large for PNG encoding");
    }

    // Write out datastream for palette.
    // This simple method does not suppress duplicates.
    
    byte[] reds = new byte[size];
    icm.getReds(reds);
    byte[] greens = new byte[size];
    icm.getGreens(greens);
    byte[] blues = new byte[size];
    icm.getBlues(blues);

    ChunkStream cs = new ChunkStream("PLTE");

    // Entries are written as red, green, blue triples, one triple per palette index.
    for (int i=0; i < size; i++) {
      cs.writeByte(reds[i]);
      cs.writeByte(greens[i]);
      cs.writeByte(blues[i]);
    }
    cs.writeToStream(dos);
  }

  /**
   * For palette images writes the palette alphas up to the last
   * non-opaque entry; for RGB images writes the transparent color, if set.
   */
  private void writeTRNS() throws IOException {
    if ( colorType == COLOR_PALETTE) {
    
      IndexColorModel icm = (IndexColorModel)cm;
      int size = icm.getMapSize();

      if (size > 256)
	log.severe("Alpha palette too large for PNG8 encoding");
    
      byte[] alphas = new byte[size];
      icm.getAlphas(alphas);

      // Trailing fully opaque entries (byte -1, i.e. 255) are dropped because PNG treats missing
      // tRNS entries as opaque. For example, alphas {0, -1, -1} write one byte, and an all-opaque
      // palette writes no tRNS chunk.
      int lastAlpha = size - 1;
      while ( lastAlpha >= 0 && alphas[lastAlpha] == -1){
        --lastAlpha;
      }
      if ( lastAlpha < 0 )
        return;
    
      ChunkStream cs = new ChunkStream("tRNS");
      for (int i=0; i <= lastAlpha; i++) {
        cs.writeByte(alphas[i]);
      }
      cs.writeToStream(dos);
      
    }
    else if (colorType == COLOR_RGB && transparentColor != null ) {
        // For RGB the key is three 2-byte values, each holding an 8-bit component of the Color.
        ChunkStream cs = new ChunkStream("tRNS");
        int r = transparentColor.getRed();
        int g = transparentColor.getGreen();
        int b = transparentColor.getBlue();
        cs.writeShort(r);
        cs.writeShort(g);
        cs.writeShort(b);
        cs.writeToStream(dos);
    }
  }


  private void writeIDAT() throws IOException {
    ChunkStream cs = new ChunkStream("IDAT");
    // All rows go through one deflate stream into a single IDAT chunk.
    DeflaterOutputStream dfs = new DeflaterOutputStream(cs,deflater);
    Raster ras = (image instanceof BufferedImage)?
      ((BufferedImage)image).getRaster(): image.getData();

    // Raster coordinates need not start at 0, so rows are addressed from the raster's min corner.
    int minX = ras.getMinX();
    int minY = ras.getMinY();

    // Sub-byte depths pack several pixels per byte, so the samples buffer is padded to let the
    // packing loops read past the last pixel. Example: width 10 at 2 bits gives 4 pixels per byte
    // and padding 4 - 10 % 4 = 2, so the buffer has 12 entries and each row has (10 + 3) / 4 = 3
    // bytes. getPixels never fills the two padding entries, so they stay 0.
    int pixelsPerOutputByte = 8 / bitDepth;
    int numSampleAdjustment = 0;
    if ( bitDepth < 8 ) {
      numSampleAdjustment = pixelsPerOutputByte - (width % pixelsPerOutputByte);
    }
    int[] samples = new int[width * sm.getNumBands() + numSampleAdjustment];
    int scanlineLength = width * numOutBands;
    // Packed rows are sized from the pixel count alone, so they hold one sample per pixel; 16-bit
    // rows take two bytes per sample.
    if ( bitDepth < 8) {
      scanlineLength = (width + pixelsPerOutputByte - 1) / pixelsPerOutputByte;
    } else if ( bitDepth == 16 ){
      scanlineLength *= 2;
    }
    byte[] scanline = new byte[scanlineLength];
    
    for ( int i=0; i < height; i++) {
      getScanline(ras, minX, minY+i, samples, scanline);
      // PNG requires each row to start with its filter-type byte, and here it is always NONE.
      dfs.write(ROW_FILTER_NONE);
      dfs.write(scanline);
    }

    // finish() pushes the deflater's remaining output into cs; writing the chunk before this would
    // cut off the compressed data.
    dfs.finish();
    cs.writeToStream(dos);
  }

  private void writeIEND() throws IOException {
    ChunkStream cs = new ChunkStream("IEND");
    cs.writeToStream(dos);
  }

  /**
   * Reads one row of samples and packs them into scanline according to bitDepth, with earlier
   * pixels in the higher bits.
   */
  private void getScanline(Raster ras, int x, int y, int[] samples, byte[] scanline) {
    ras.getPixels(x, y, width, 1, samples);

    int pos = 0;
    switch (bitDepth) {
    case 1:
      for (int i=0; i < scanline.length; i++) {
	// Eight 1-bit samples per byte, with the first pixel in the high bit.
	scanline[i] = (byte)( ((samples[pos++] & 1) << 7) |
			      ((samples[pos++] & 1) << 6) |
			      ((samples[pos++] & 1) << 5) |
			      ((samples[pos++] & 1) << 4) |
			      ((samples[pos++] & 1) << 3) |
			      ((samples[pos++] & 1) << 2) |
			      ((samples[pos++] & 1) << 1) |
			      ((samples[pos++] & 1) ) );
      }
      break;
    case 2:
      for (int i=0; i < scanline.length; i++) {
	scanline[i] = (byte)( ((samples[pos++] & 3) << 6) |
			      ((samples[pos++] & 3) << 4) |
			      ((samples[pos++] & 3) << 2) |
			      ((samples[pos++] & 3) ) );
      }
      break;
    case 4:
      for (int i=0; i < scanline.length; i++) {
	scanline[i] = (byte)( ((samples[pos++] & 15) << 4) |
			       (samples[pos++] & 15) );
      }
      break;
    case 8:
      for (int i=0; i < scanline.length; i++) {
	// One byte per sample; only the first scanline.length samples are copied.
	scanline[i] = (byte)samples[i];
      }
      break;
    case 16:
      for (int i=0; i < samples.length; i++) {
	// High byte first, which is the byte order PNG uses for 16-bit samples.
	scanline[pos++] = (byte)(samples[i] >> 8);
	scanline[pos++] = (byte)(samples[i] & 255);
      }
      break;
    }
  }
}
