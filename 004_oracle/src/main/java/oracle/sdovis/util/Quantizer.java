package oracle.sdovis.util;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public class Quantizer {
    /**
     * Histogram bits per channel. A value of 5 gives a 32x32x32 grid, with each cell covering 8
     * values of an 8-bit channel.
     */
    private static final int RGB_HIST_DEPTH  = 5;
    private static final int ARGB_HIST_DEPTH = 4;
    
    /**
     * Quantizes a 24-bit color image to an 8-bit indexed color image.
     * @param input A 24-bit color image to be quantized.
     * @return An index-colored image quantized from the input image.
     */
    public static RenderedImage rgb24to8(RenderedImage input) {
        // The public overloads always use the index map and full sampling.
        return rgb24to8(input, false, 1, null, false);
    }

    /**
     * Quantizes a 24-bit color image to an 8-bit indexed color image.
     * @param input A 24-bit color image to be quantized.
     * @param fixedColor A fixed color value to be guaranteed to appear in the
     * look-up table. Pixels close to this color may appear in the same color
     * cube in the look-up. table the affected pixels will be forced to map to
     * the fixed color
     * @return An index-colored image quantized from the input image.
     */
    public static RenderedImage rgb24to8(RenderedImage input, Color fixedColor) {
        return rgb24to8(input, false, 1, fixedColor, false);
    }

    /**
     * Quantizes a 24-bit color image to an 8-bit indexed color image.
     * @param input A 24-bit color image to be quantized.
     * @param fixedColor A fixed color value to be guaranteed to appear in the
     * look-up table. Pixels close to this color may appear in the same color
     * cube in the look-up. table the affected pixels will be forced to map to
     * the fixed color
     * @param transparent A boolean indicating whether to include a fully
     * transparent value in the indexed color model.
     * @return An index-colored image quantized from the input image.
     */
    public static RenderedImage rgb24to8(RenderedImage input, Color fixedColor, boolean transparent) {
        return rgb24to8(input, false, 1, fixedColor, transparent);
    }

    /**
     * Quantizes a 24-bit color image to an 8-bit indexed color image.
     * @param input A 24-bit color image to be quantized.
     * @param accurate If true, quantization of each pixel is accurate but
     * processing time is longer. If false, quantization of each pixel is only
     * approximately correct in some cases, but process completes faster.
     * @param sampling Sampling rate to use in sampling the original 24-bit
     * image.
     * @param fixedColor A fixed color value to be guaranteed to appear in the
     * look-up table. Pixels close to this color may appear in the same color
     * cube in the look-up. table the affected pixels will be forced to map to
     * the fixed color
     * @param transparent A boolean indicating whether to include a fully
     * transparent value in the indexed color model.
     * @return An index-colored image quantized from the input image.
     */
    private static RenderedImage rgb24to8(RenderedImage input, boolean accurate, int sampling, Color fixedColor, boolean transparent) {
        Object[] sindx = null;
        // sindx is an out-parameter holder. When it is non-null, computeRGBLUTMedian stores the
        // 32x32x32 index map in it, and quantize24Bits uses that lookup instead of the
        // nearest-color search.
        if (accurate == false) {
            sindx = new Object[1];
        }
        int transIdx[] = null;
        // Without a fixed color, transIdx[0] is never written, so entry 0 (the first cube's color)
        // becomes the transparent index.
        if (transparent) transIdx = new int[1];
        byte [][] byteLUT = computeRGBLUTMedian(input, sampling, 256, sindx, fixedColor, transIdx);
        byte [][][] spatialIndex = null;
        if (accurate == false) {
            spatialIndex = (byte[][][]) sindx[0];
        }

        // With both a fixed color and transparency, transIdx[0] stays 0 in two cases: when cube 0
        // holds the fixed color, and when no cube holds it. Entry 0 is compared against the fixed
        // color to tell these apart. On a mismatch the image is built without a transparent index,
        // rather than making an unrelated color transparent.
        if (fixedColor != null && transIdx != null) {
            if (transIdx[0] == 0) {
		int fr = fixedColor.getRed();
		int fg = fixedColor.getGreen();
		int fb = fixedColor.getBlue();
		int r = byteLUT[0][0]; 
                int g = byteLUT[1][0]; 
                int b = byteLUT[2][0]; 
		// Java bytes are signed, so LUT values above 127 read back negative. Adding 256 restores
		// the 0..255 range before comparing; for example, -1 becomes 255.
		if(r < 0) r += 256;
		if(g < 0) g += 256;
		if(b < 0) b += 256;
		
		if(fr != r || fg != g || fb != b) {
		    transparent = false;
		}
            }
        }
        
        IndexColorModel icm;

        if (transparent) {
            // The pixel value transIdx[0] becomes fully transparent in this color model.
            icm = new IndexColorModel(8, byteLUT[0].length, byteLUT[0], byteLUT[1], byteLUT[2], transIdx[0]);
        } else {
            icm = new IndexColorModel(8, byteLUT[0].length, byteLUT[0], byteLUT[1], byteLUT[2]);
        }

        BufferedImage output = new BufferedImage(input.getWidth(), input.getHeight(),
                                BufferedImage.TYPE_BYTE_INDEXED, icm);
        quantize24Bits(input, output, byteLUT, spatialIndex);
        return output;
    }

    /**
     * Quantizes a 24-bit color image to an 4-bit indexed color image.
     * @param input A 24-bit color image to be quantized.
     * @return An index-colored image quantized from the input image.
     */
    public static RenderedImage rgb24to4(RenderedImage input) {
        return rgb24to4(input, false, 1, null);
    }

    /**
     * Quantizes a 24-bit color image to an 4-bit indexed color image.
     * @param input A 24-bit color image to be quantized.
     * @param accurate If true, quantization of each pixel is accurate but
     * processing time is longer. If false, quantization of each pixel is only
     * approximately correct in some cases, but process completes faster.
     * @param sampling Sampling rate to use in sampling the original 24-bit
     * image.
     * @param fixedColor A fixed color value to be guaranteed to appear in the
     * look-up table. Pixels close to this color may appear in the same color
     * cube in the look-up. table the affected pixels will be forced to map to
     * the fixed color
     * @return An index-colored image quantized from the input image.
     */
    private static RenderedImage rgb24to4(RenderedImage input, boolean accurate, int sampling, Color fixedColor) {
        Object[] sindx = null;
        if (accurate == false) {
            sindx = new Object[1];
        }
        byte [][] byteLUT = computeRGBLUTMedian(input, sampling, 16, sindx, fixedColor);
        byte [][][] spatialIndex = null;
        if (accurate == false) {
            spatialIndex = (byte[][][]) sindx[0];
        }
        IndexColorModel icm = new IndexColorModel(4, byteLUT[0].length, byteLUT[0], byteLUT[1], byteLUT[2]);
        BufferedImage output = new BufferedImage(input.getWidth(), input.getHeight(),
                                BufferedImage.TYPE_BYTE_INDEXED, icm);
        quantize24Bits(input, output, byteLUT, spatialIndex);
        return output;
    }

    /**
     * Constructs a quantized color look-up table for a 24-bit image using
     * median cut algorithm.
     * @param img The 24-bit color image to be quantized.
     * @param sampling Sampling rate to use in sampling the original 24-bit
     * image.
     * @param maxColors Maximum number of colors in the result look-up table
     * @param indexOut An empty 1-element array. If non-null, the array will
     * be filled a 32x32x32 map of index values, corresponding to each color
     * in a 5-bits-per-channel representation of 24-bit RGB space.
     * @param fixedColor A fixed color value to be guaranteed to appear in the
     * look-up table. Pixels close to this color may appear in the same color
     * cube in the look-up. table the affected pixels will be forced to map to
     * the fixed color
     * @return The color values for the color look-up table. Entry [0][i]
     * represents the red-value of the i-th color, entry [1][i] represents the
     * green value of the i-th color, and entry [2][i] represents the blue
     * value of the i-th color.
     */
    private static byte[][] computeRGBLUTMedian(RenderedImage img, int sampling, int maxColors, Object[] indexOut, Color fixedColor) {
        return computeRGBLUTMedian(img, sampling, maxColors, indexOut, fixedColor, null);
    }


    private static byte[][] computeRGBLUTMedian(RenderedImage img, int sampling, int maxColors, Object[] indexOut, Color fixedColor, int transIdx[]) {
        int histDim = (1 << RGB_HIST_DEPTH);
        // 32768 int counters; each cell holds up to 2^31-1 samples.
        int[][][] hist = new int[histDim][histDim][histDim];
        fillRGBHistogram(img, hist, sampling);
        Cube[] cubes = new Cube[maxColors];
        cubes[0] = new Cube(0, 0, 0, histDim-1, histDim-1, histDim-1, hist);
        int numCubes = 1;
        // Each pass splits the splittable cube with the lowest generation, with ties going to the
        // lowest index, so cubes are refined level by level. The loop ends early when no cube can
        // split, e.g. an image with fewer distinct 5-bit colors than maxColors.
        while (numCubes < maxColors) {
            int toSplit = -1;
            int minGeneration = Integer.MAX_VALUE;
            for (int i=0; i<numCubes; i++) {
                if ((cubes[i].generation < minGeneration) && cubes[i].canSplit())
                {
                    toSplit = i;
                    minGeneration = cubes[toSplit].generation;
                }
            }
            if (toSplit < 0)
                break;
            int splitDim = cubes[toSplit].findSplit();
            // canSplit was true when this cube was chosen, so findSplit returning 0 signals an
            // inconsistent cube state.
            switch (splitDim) {
                case 0:
                throw new RuntimeException("Cube split inconsistency");
                case 1:
                cubes[numCubes++] = cubes[toSplit].splitRed(hist);
                break;
                case 2:
                cubes[numCubes++] = cubes[toSplit].splitGreen(hist);
                break;
                case 3:
                cubes[numCubes++] = cubes[toSplit].splitBlue(hist);
                break;
                default:
            }
        }
        // The table always has maxColors entries, even when fewer cubes were made. Unused trailing
        // entries stay 0,0,0, and the color models are built with this full length.
        byte[][] tableData = new byte[3][maxColors];
        for (int i=0; i<numCubes; i++) {
            int color = cubes[i].color(hist);
            tableData[0][i] = (byte) ((color >> 16) & 0xff);   // Red
            tableData[1][i] = (byte) ((color >> 8) & 0xff);    // Green
            tableData[2][i] = (byte) (color & 0xff);           // Blue
        }
        // Replace color in the cube containing the fixed color (if given)
        if (fixedColor != null) {
            // The fixed color is reduced to histogram resolution (shift 3 for 32 bins) to find its
            // cube. Only the first matching cube's entry is overwritten with the exact 8-bit
            // color. If no cube contains it, the table is left unchanged.
            int shift = 8 - numColorsToBits(hist.length);
            int r = fixedColor.getRed();
            int g = fixedColor.getGreen();
            int b = fixedColor.getBlue();
            int rShift = r >> shift;
            int gShift = g >> shift;
            int bShift = b >> shift;
            for (int i=0; i<numCubes; i++) {
                if (cubes[i].inCube(rShift, gShift, bShift)) {
                    tableData[0][i] = (byte) r;
                    tableData[1][i] = (byte) g;
                    tableData[2][i] = (byte) b;
                    if(transIdx != null) transIdx[0] = i;;
                    break;
                }
            }
        }
        if (indexOut != null) {
            // Cubes are disjoint and together cover every occupied histogram cell, so each sampled
            // color gets exactly one index. Cells outside every cube keep index 0. With sampling
            // above 1, that includes colors that appear only in skipped pixels.
            byte[][][] index = new byte[histDim][histDim][histDim];
            for (int i=0; i<numCubes; i++) {
                for (int r=cubes[i].rmin; r<=cubes[i].rmax; r++) {
                    for (int g=cubes[i].gmin; g<=cubes[i].gmax; g++) {
                        for (int b=cubes[i].bmin; b<=cubes[i].bmax; b++) {
                            // For 256 colors, indices 128..255 are stored as negative bytes.
                            // quantize24Bits passes them to setSample on a byte raster, which
                            // keeps only the low 8 bits, so -1 lands as 255.
                            index[r][g][b] = (byte) i;
                        }
                    }
                }
            }
            indexOut[0] = index;
        }
        return tableData;
    }

    
    /**
     * Computes a color histogram for a given image. The input image pixels are
     * sampled every "sampling" rows and columns, and each sample pixel's
     * contribution to the hisogram is added. The histogram has 2^RGB_HIST_DEPTH
     * columns for each channel (red, green, and blue). Each contribution to the
     * histogram is rounded down accordingly.
     * @param img The image to sample for the color histogram.
     * @param hist The input 3-d array which will be filled to form the
     * histogram.
     * @param sampling The row and column step between sample pixels.
     */
    private static void fillRGBHistogram(RenderedImage img, int[][][] hist, int sampling) {
        int minX = img.getMinX();
        int minY = img.getMinY();
        int width = img.getWidth();
        int height = img.getHeight();
        int numBands = img.getSampleModel().getNumBands();
        if (numBands < 3) {
            throw new RuntimeException("Insufficient bit depth in fillRGBHistogram input image");
        }
        // One row is read at a time, so memory stays at width*numBands ints. Only bands 0..2 are
        // read as red, green and blue; further bands such as alpha are skipped by the stride.
        int[] pixels = new int[width*numBands];
        int shift = 8 - numColorsToBits(hist.length);
        // sampling must be at least 1. It steps both rows and pixels, so a value of 2 reads a
        // quarter of the pixels.
        int rowStride = sampling;
        int colStride = numBands*sampling;
        int r, g, b;
        for (int row=minY; row<minY+height; row+=rowStride) {
            Raster src = img.getData(new Rectangle(minX, row, width, 1));
            src.getPixels(minX, row, width, 1, pixels);
            for (int col=0; col<numBands*width; col+=colStride) {
                // Samples must be 8-bit: shift 3 turns 0..255 into cells 0..31, and a larger
                // sample would index past the histogram.
                r = pixels[col  ] >> shift;
                g = pixels[col+1] >> shift;
                b = pixels[col+2] >> shift;
                hist[r][g][b]++;
            }
        }
    }
 
    /**
     * Colors an input 24-bit color image using a given color look-up table.
     * The original input image and a blank image of equivalent dimensions is
     * required as additional input.
     * @param input The 24-bit color image to be quantized.
     * @param output A blank image of equivalent dimensions to the input image.
     * @param lut Color look-up table used for quantization
     * @param spatialIndex A 3-d array of dimension (2^RGB_HIST_DEPTH, 2^RGB_HIST_DEPTH,
     * 2^RGB_HIST_DEPTH), with values indicating the index in the color look-up
     * table which most closely represents the corresponding red, green, and
     * blue, value. If this index array is used, then an approximate quantization
     * of the image is calculated.
     */
    private static void quantize24Bits(RenderedImage input, BufferedImage output, byte[][] lut, byte[][][] spatialIndex) {
        // spatialIndex method calculates an approximate map by simple look-up
        // median method with no spatial index calculates more accurate value
        int shift = 0;
        if (spatialIndex != null) {
            shift = 8 - numColorsToBits(spatialIndex.length);
        }
        Hashtable rgbToLUT = null;
        if (spatialIndex == null) {
            // The accurate path caches each exact RGB value's nearest index; the cache grows with
            // the number of distinct colors in the image.
            rgbToLUT = new Hashtable();
        }
        int numBands = input.getSampleModel().getNumBands();
        if (numBands < 3) {
            throw new RuntimeException("Insufficient bit depth in quantize24Bits input image");
        }
        int minX = input.getMinX();
        int minY = input.getMinY();
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width*numBands];
        int index;
        WritableRaster dest = output.getRaster();
        // The output raster starts at 0,0 while the input may start at minX, minY, so x and y are
        // counted separately from row and col.
        int y = 0;
        int x;
        for (int row=minY; row<minY+height; row++) {
            Raster src = input.getData(new Rectangle(minX, row, width, 1));
            src.getPixels(minX, row, width, 1, pixels);
            x = 0;
            if (spatialIndex != null) {
                for (int col=0; col<numBands*width; col+=numBands) {
                    // Each channel is reduced by shift to its cell, so all pixels in one cube
                    // share one index even when another table entry is closer.
                    index = spatialIndex[pixels[col  ]>>shift][pixels[col+1]>>shift][pixels[col+2]>>shift];
                    dest.setSample(x++, y, 0, index);
                }
            } else {
                for (int col=0; col<numBands*width; col+=numBands) {
                    index = findNearestRGBIndex(pixels[col], pixels[col+1], pixels[col+2], lut, rgbToLUT);
                    dest.setSample(x++, y, 0, index);
                }
            }
            y++;
        }
    }

    /**
     * Uses a color lookup table to find the closest color to a given target
     * color. Color inputs required in range [0, 255].
     * @param r The red value of the target color.
     * @param g The green value of the target color.
     * @param b The blue value of the target color.
     * @param lut The color look-up table to use in finding the closest color.
     * a two-dimensional byte array where entry [0][i] represents the red-value
     * of the i-th color, entry [1][i] represents the green value of the i-th
     * color, and entry [2][i] represents the blue value of the i-th color.
     * @param lookupTable A hashtable used to store computed closest colors to
     * given target colors, in order to avoid duplication of calculations.
     * @return The index into the 3xn color look-up table which most closely
     * represents the target color.
     */
    private static int findNearestRGBIndex(int r, int g, int b, byte[][] lut, Hashtable lookupTable) {
        Integer rgb = null;
            // The key packs the 0..255 channels as 0xRRGGBB, so each distinct color has one cache
            // entry.
            rgb = new Integer((r << 16) | (g << 8) | b);
            Integer mapIndex = (Integer) lookupTable.get(rgb);
            if (mapIndex != null) {
                return mapIndex.intValue();
            }
        // 3*256*256 = 196608 exceeds the largest possible distance 3*255*255 = 195075, so entry 0
        // always replaces the starting value.
        int bestDist = 3*256*256;  // should be bigger than 3*(255*255)+1
        int dist;
        int bestIndex = 0;
        for (int i=0; i<lut[0].length; i++) {
            // Squared Euclidean distance in RGB; & 255 reads the signed LUT bytes as 0..255. Ties
            // keep the lower index.
            dist = (r-(lut[0][i] & 255))*(r-(lut[0][i] & 255)) +
                   (g-(lut[1][i] & 255))*(g-(lut[1][i] & 255)) +
                   (b-(lut[2][i] & 255))*(b-(lut[2][i] & 255));
            // An exact match cannot be beaten, so the scan stops.
            if (dist == 0) {
                bestIndex = i;
                break;
            } else if (dist < bestDist) {
                bestIndex = i;
                bestDist = dist;  
            }
        }
            lookupTable.put(rgb, new Integer(bestIndex));
        return bestIndex;
    }

    /**
     * Uses a color lookup table to find the closest color to a given target
     * color. Color inputs required in range [0, 255]. No previous nearest color
     * calculations are stored to avoid duplication of calculations.
     * @param r The red value of the target color.
     * @param g The green value of the target color.
     * @param b The blue value of the target color.
     * @param lut The color look-up table to use in finding the closest color.
     * a two-dimensional byte array where entry [0][i] represents the red-value
     * of the i-th color, entry [1][i] represents the green value of the i-th
     * color, and entry [2][i] represents the blue value of the i-th color.
     * @return The index into the 3xn color look-up table which most closely
     * represents the target color.
     */
    private static int findNearestRGBIndex(int r, int g, int b, byte[][] lut) {
        int bestDist = 3*256*256;  // should be bigger than 3*(255*255)+1
        int dist;
        int bestIndex = 0;
        for (int i=0; i<lut[0].length; i++) {
            dist = (r-(lut[0][i] & 255))*(r-(lut[0][i] & 255)) +
                   (g-(lut[1][i] & 255))*(g-(lut[1][i] & 255)) +
                   (b-(lut[2][i] & 255))*(b-(lut[2][i] & 255));
            if (dist == 0) {
                return i;
            } else if (dist < bestDist) {
                bestIndex = i;
                bestDist = dist;  
            }
        }
        return bestIndex;
    }

    /**
     * A bounding box within 3-d color space (red, green, and blue ranges)
     * used for the median cut color quantization algorithm.
     */
    static class Cube {
        int rmin, rmax;
        int gmin, gmax;
        int bmin, bmax;
        int generation = 0;
        int population = 0;

        /**
         * Checks to see whether a given color resides within this cube's scope.
         * @param color A color to check.
         * @param shift Bit shift to use in expressing values from 8-bits per
         * pixel to the cube's histogram resolution.
         */
        boolean inCube(Color color, int shift) {
            int red = color.getRed();
            int green = color.getGreen();
            int blue = color.getBlue();
            red >>= shift;
            green >>= shift;
            blue >>= shift;
            if ((red >= rmin && red <= rmax) &&
                (green >= gmin && green <= gmax) &&
                (blue >= bmin && blue <= bmax))
            {
                return true;
            }
            return false;
        }

        boolean inCube(int red, int green, int blue) {
            if ((red >= rmin && red <= rmax) &&
                (green >= gmin && green <= gmax) &&
                (blue >= bmin && blue <= bmax))
            {
                return true;
            }
            return false;
        }

        Cube(int rn, int gn, int bn, int rm, int gm, int bm, int[][][] hist) {
            rmin = rn; rmax = rm;
            gmin = gn; gmax = gm;
            bmin = bn; bmax = bm;
            shrink(hist);
        }

        /**
         * Returns the population-weighted mean cell of the cube, scaled to 8 bits and packed as
         * 0xRRGGBB.
         */
        int color(int[][][] hist) {
            int factor = 256/hist.length;
            long rsum = 0, gsum = 0, bsum = 0, sum = 0;
            for (int r=rmin; r<=rmax; r++) {
                for (int g=gmin; g<=gmax; g++) {
                    for (int b=bmin; b<=bmax; b++) {
                        if (hist[r][g][b] == 0)
                            continue;
                        rsum += (r * hist[r][g][b]);
                        gsum += (g * hist[r][g][b]);
                        bsum += (b * hist[r][g][b]);
                        sum += (hist[r][g][b]);
                    }
                }
            }
            int red, green, blue;
            // sum is zero only for an empty histogram (an image with no pixels), where this
            // division throws ArithmeticException.
            red = (int) (rsum*factor/sum);
            green = (int) (gsum*factor/sum);
            blue = (int) (bsum*factor/sum);
            // Cell indices are scaled by 8 (256/32), giving the lower edge of each bin. Cell 31
            // maps to 248, which is raised to 255 so the top bin can reach full intensity.
            int max = (hist.length-1)*factor;
            if (red == max) red = 255;
            if (green == max) green = 255;
            if (blue == max) blue = 255;
            return (red << 16) | (green << 8) | blue;
        }

        void shrink(int[][][] hist) {
            // Bounds start inverted so that any occupied cell pulls them in; a cube with no
            // occupied cell keeps min greater than max. population is added to, so callers reset
            // it to 0 before shrinking again.
            int newRmin = rmax, newRmax = rmin;
            int newGmin = gmax, newGmax = gmin;
            int newBmin = bmax, newBmax = bmin;
            for (int r=rmin; r<=rmax; r++) {
                for (int g=gmin; g<=gmax; g++) {
                    for (int b=bmin; b<=bmax; b++) {
                        if (hist[r][g][b] == 0)
                            continue;
                        if (r < newRmin) newRmin = r;
                        if (g < newGmin) newGmin = g;
                        if (b < newBmin) newBmin = b;
                        if (r > newRmax) newRmax = r;
                        if (g > newGmax) newGmax = g;
                        if (b > newBmax) newBmax = b;
                        population += hist[r][g][b];
                    }
                }
            }
            rmin = newRmin; rmax = newRmax;
            gmin = newGmin; gmax = newGmax;
            bmin = newBmin; bmax = newBmax;
        }

        boolean canSplit() {
            // A single-cell cube, or one holding fewer than two samples, has nothing to divide.
            if (rmax-rmin == 0 && gmax-gmin == 0 && bmax-bmin == 0) {
                return false;
            }
            if (population < 2) {
                return false;
            }
            return true;
        }

        int findSplit() {
            int rLen = rmax-rmin;
            int gLen = gmax-gmin;
            int bLen = bmax-bmin;
            if (!canSplit()) {
                return 0;  // 0 splits are possible (cube cannot be split)
            }
            // Splits the longest axis; on ties green wins, then red.
            if (gLen >= rLen && gLen >= bLen) {
                return 2;  // split along green-axis
            } else if (rLen >= bLen) {
                return 1;  // split along red-axis
            } else {
                return 3;  // split along blue-axis
            }
        }

        Cube splitRed(int[][][] hist) {
            int split;
            if (rmax-rmin == 1) {
                split = rmax;
            } else {
                int pop = 0;
                int half = (int) (population/2);
                // Walks red layers from rmin, adding counts until at least half the population
                // lies below split; split then sits one past the last layer counted. Because rmin
                // and rmax are occupied after shrink, both resulting cubes hold at least one
                // color.
                for (split=rmin; split<rmax && pop<half; split++) {
                    for (int g=gmin; g<=gmax && pop<half; g++) {
                        for (int b=bmin; b<=bmax && pop<half; b++) {
                            pop += hist[split][g][b];
                        }
                    }
                }
            }
            if (split == rmin) {
                // increase cube size to get at least 2 distinct "levels"
                split++;
            }
            Cube cube = new Cube(split, gmin, bmin, rmax, gmax, bmax, hist);
            // Parent and child both move to the next generation, so the selection loop treats them
            // as peers.
            cube.generation = generation + 1;
            generation++;
            // shrink recounts population over the reduced range.
            population = 0;
            rmax = split-1;
            shrink(hist);
            return cube;
        }

        Cube splitGreen(int[][][] hist) {
            int split;
            if (gmax-gmin == 1) {
                split = gmax;
            } else {
                int pop = 0;
                int half = (int) (population/2);
                // Same half-population walk as splitRed, along green.
                for (split=gmin; split<gmax && pop<half; split++) {
                    for (int r=rmin; r<=rmax && pop<half; r++) {
                        for (int b=bmin; b<=bmax && pop<half; b++) {
                            pop += hist[r][split][b];
                        }
                    }
                }
            }
            if (split == gmin) {
                // increase cube size to get at least 2 distinct "levels"
                split++;
            }
            Cube cube = new Cube(rmin, split, bmin, rmax, gmax, bmax, hist);
            cube.generation = generation + 1;
            generation++;
            population = 0;
            gmax = split-1;
            shrink(hist);
            return cube;
        }

        Cube splitBlue(int[][][] hist) {
            int split;
            if (bmax-bmin == 1) {
                split = bmax;
            } else {
                int pop = 0;
                int half = (int) (population/2);
                // Same half-population walk as splitRed, along blue.
                for (split=bmin; split<bmax && pop<half; split++) {
                    for (int r=rmin; r<=rmax && pop<half; r++) {
                        for (int g=gmin; g<=gmax && pop<half; g++) {
                            pop += hist[r][g][split];
                        }
                    }
                }
            }
            if (split == bmin) {
                // increase cube size to get at least 2 distinct "levels"
                split++;
            }
            Cube cube = new Cube(rmin, gmin, split, rmax, gmax, bmax, hist);
            cube.generation = generation + 1;
            generation++;
            population = 0;
            bmax = split-1;
            shrink(hist);
            return cube;
        }

        public String toString() {
            String s = "(" + rmin + ", " + gmin + ", " + bmin + ") (" + rmax + ", " + gmax + ", " + bmax + "); gen = " + generation + "; pop = " + population;
            return s;
        }
    }

    /**
     * Determines number of bits required to represent a given number of colors
     * at one color channel. In general, this will be log base two of the number
     * of colors, rounded up.
     * @param value The number of colors for which to find representable
     * bit depth.
     * @return The minimum number of bits required to express the given number
     * of colors.
     */
    private static int numColorsToBits(int value) {
        // Ceiling of log2: 32 colors give 5 bits, 33 give 6, 256 give 8, and 1 gives 0.
        int result = 0;
        value--;
        while (value > 0) {
            value = (value & 0x7FFFFFFF) >> 1;
            result++;
        }
        return result;
    }
}
