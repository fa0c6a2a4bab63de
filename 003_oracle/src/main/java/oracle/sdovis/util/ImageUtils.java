/*
 * Image helpers. makeBufferedImage reuses an image or redraws it into a requested type.
 * safeAllocateImage clamps and caps a requested size before allocating. loadFromBase64 turns
 * Base64 file content into an image and gives null for input it cannot read.
 */
package oracle.sdovis.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Image helpers of the renderer: copying any image into a buffered image of a type, allocating a
 * map image within a size limit, and decoding an image kept as Base64 text.
 */
public class ImageUtils
{
  /** The most pixels a map image may have (a 16000 x 16000 image). */
  static final long MAX_PIXELS = 16000L * 16000L;

  /** The image drawn into a new buffered image of the type; null for no image. */
  public static BufferedImage makeBufferedImage(Image img, int type)
  {
    if (img == null)
      return null;
    // An image already of the requested type is returned itself, not copied, so changes to the
    // result also change the caller's image.
    if (img instanceof BufferedImage && ((BufferedImage) img).getType() == type)
      return (BufferedImage) img;
    BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null), type);
    Graphics2D g = bi.createGraphics();
    g.drawImage(img, 0, 0, null);
    g.dispose();
    return bi;
  }

  /**
   * A new image of the size and type (at least 1 by 1); an image larger than the limit is
   * refused rather than run the server out of memory.
   */
  public static BufferedImage safeAllocateImage(int width, int height, int type)
  {
    // A zero or negative size becomes 1, so the result always has at least one pixel.
    width = Math.max(width, 1);
    height = Math.max(height, 1);
    // Multiplying as long avoids int overflow. 50000 x 50000 is 2.5e9, beyond the int range, and
    // is refused against MAX_PIXELS (2.56e8).
    if ((long) width * height > MAX_PIXELS)
      throw new IllegalArgumentException("requested image size " + width + "x" + height + " is too large");
    return new BufferedImage(width, height, type);
  }

  /** The image whose file content the Base64 text holds; null when it is not an image. */
  public static Image loadFromBase64(String b64)
  {
    if (b64 == null)
      return null;
    try {
      // The MIME decoder skips line breaks and other non-Base64 characters. ImageIO.read returns
      // null for bytes of no known image format, and that null is passed on.
      return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(b64)));
    } catch (IOException | IllegalArgumentException e) {
      return null;
    }
  }
}
