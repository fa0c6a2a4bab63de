/*
 * Draws the images that an image theme holds onto the map. Each image's bytes are decoded with
 * ImageIO, and its bounds are mapped to device space through the context's affine transform. The
 * image is then scaled to fill the device rectangle those bounds give.
 */
package oracle.sdovis;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import oracle.mapviewer.share.util.LogFactory;

/**
 * Draws the images of an image theme (an image or WMTS theme) on the map, each stretched over the
 * device rectangle of its bounds.
 */
public class ImageRenderer
{
  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  public void render(Graphics2D g2, Theme theme, VisContext vc)
  {
    // Without a transform there is no way to place the images, so nothing is drawn.
    if (!(theme instanceof ImageTheme) || vc.getAffineXF() == null)
      return;
    byte[][] images = ((ImageTheme) theme).getImages();
    double[][] mbrs = ((ImageTheme) theme).getMBRs();
    // Images and bounds pair up by index, and drawing stops at the shorter array.
    for (int i = 0; images != null && mbrs != null && i < images.length && i < mbrs.length; i++)
    {
      try
      {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(images[i]));
        // ImageIO returns null for bytes it cannot decode; such images, and those without bounds,
        // are skipped.
        if (img == null || mbrs[i] == null)
          continue;
        // The bounds are read as minX, minY, maxX, maxY. min and abs are used because the
        // transform usually flips y. For example, corners mapping to (10, 300) and (210, 100) draw
        // at (10, 100), 200 by 200 pixels.
        Point2D ll = vc.getAffineXF().transform(new Point2D.Double(mbrs[i][0], mbrs[i][1]), null);
        Point2D ur = vc.getAffineXF().transform(new Point2D.Double(mbrs[i][2], mbrs[i][3]), null);
        int x = (int) Math.round(Math.min(ll.getX(), ur.getX()));
        int y = (int) Math.round(Math.min(ll.getY(), ur.getY()));
        g2.drawImage(img, x, y, (int) Math.round(Math.abs(ur.getX() - ll.getX())),
                     (int) Math.round(Math.abs(ur.getY() - ll.getY())), null);
      }
      catch (IOException e)
      {
        log.warning("image " + i + " of theme " + theme.getName() + " cannot be read: " + e.getMessage());
      }
    }
  }
}
