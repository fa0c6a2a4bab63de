/*
 * Draws features of interest into raster images and turns tagged ordinate strings into shapes. The
 * single-feature and figure renderers work in three steps. They size a BufferedImage from a data
 * extent and a pixels-per-unit ratio, or from a fixed size. They set an XFViewPort that maps the
 * data window onto a device window inset by half the stroke width. Then they hand the feature to a
 * VectorRenderer or a Style. Several methods write the viewport, windows, data source or
 * antialiasing into the VisContext they receive, and two store the device-space shape in
 * FoiRequest.shape. Static helpers parse colon-separated FL, FA, FP, FR and FC segments into
 * bounding boxes, GeneralPaths and comma lists, parse WKT and look up stroke widths.
 */
package oracle.lbs.foi;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.RenderingRule;
import oracle.mapviewer.share.style.AreaStyleModel;
import oracle.mapviewer.share.style.ColorStyleModel;
import oracle.mapviewer.share.style.LineStyleModel;
import oracle.mapviewer.share.style.MarkerStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.HMPointFeature;
import oracle.sdovis.HeatMapRenderer;
import oracle.sdovis.ImageRenderer;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.LocalTheme;
import oracle.sdovis.MapMaker;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VectorRenderer;
import oracle.sdovis.VisContext;
import oracle.sdovis.XFViewPort;
import oracle.sdovis.style.LineStyleModifiers;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleArea;
import oracle.sdovis.style.StyleColor;
import oracle.sdovis.style.StyleLine;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.stylex.HeatMapStyle;
import oracle.sdovis.theme.LocalThemeDefinition;
import oracle.sdovis.util.ImageUtils;
import oracle.sdovis.util.Util;
import oracle.spatial.geometry.JGeometry;
import oracle.spatial.util.WKT;

public class FOIImageRenderer {
    private static FontRenderContext fontRenderContext = new FontRenderContext(null, true, false);
    /**
     * Static so the static parsing, WKT and heat map helpers can log through it as well as the
     * instance methods.
     */
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);

    /**
     * Renders one styled feature into an image at fr.ratX by fr.ratY pixels per data unit. The
     * image covers the feature's whole bounding box, or only the part inside a request box when
     * wholeFOI is false. Returns null when the result is at most one pixel each way, when the
     * device window collapses, or when anything throws. The VisContext is left holding this
     * image's transform, windows and data source.
     */
    public Image renderFoiImage(StyledFeatureI sf, double lineWidth,
                                boolean wholeFOI,
                                VisContext vc,
                                FoiRequest fr) {
        // ratX and ratY are pixels per data unit on each axis; every data extent below is
        // multiplied by them to get an image size.
        double ratX = fr.ratX;
        double ratY = fr.ratY;
        String dataSource = fr.dataSource;
        boolean bBiModel = false;

       try {
            // The MBR array is read as minX, minY, maxX, maxY throughout this method.
            double[] theMbr = foiUtil.get2DMBR(sf.getGeometry());
            // With a second request box, the feature counts as spanning both when its width
            // matches the span from bBox2's min x to bBox's max x within a relative 1e-6. For
            // example, bBox2[0] = -180 and bBox[2] = 180 give 360, so a feature 360 units wide
            // sets bBiModel.
            if (fr.bBox2 != null) {
                double tmpFoiWidth = theMbr[2] - theMbr[0];
                double tmpDataWidth = fr.bBox[2] - fr.bBox2[0];
                if (Math.abs(tmpFoiWidth  - tmpDataWidth) < tmpDataWidth*1e-6)
                    bBiModel = true;
            }
            
            double foiMbr0 = 0, foiMbr1 = 0, foiMbr2 = 0, foiMbr3 = 0;
            // wholeFOI keeps the feature's full extent, so the request boxes play no part in
            // sizing.
            if (wholeFOI) {
                foiMbr0 = theMbr[0];
                foiMbr1 = theMbr[1];
                foiMbr2 = theMbr[2];
                foiMbr3 = theMbr[3];
            }
            else {
                // Otherwise the extent is the overlap of the feature's MBR with one request box.
                // That box is bBox when there is no second box or when the feature starts to the
                // right of bBox2's max x, and bBox2 otherwise. A feature outside the chosen box
                // yields a min above its max, which becomes a non-positive size below.
                if (!bBiModel) {
                    if (fr.bBox2 == null) {
                        foiMbr0 = Math.max(fr.bBox[0], theMbr[0]);
                        foiMbr1 = Math.max(fr.bBox[1], theMbr[1]);
                        foiMbr2 = Math.min(fr.bBox[2], theMbr[2]);
                        foiMbr3 = Math.min(fr.bBox[3], theMbr[3]);
                    }
                    else {
                        if (theMbr[0] > fr.bBox2[2]) {
                            foiMbr0 = Math.max(fr.bBox[0], theMbr[0]);
                            foiMbr1 = Math.max(fr.bBox[1], theMbr[1]);
                            foiMbr2 = Math.min(fr.bBox[2], theMbr[2]);
                            foiMbr3 = Math.min(fr.bBox[3], theMbr[3]);
                        }
                        else {
                            foiMbr0 = Math.max(fr.bBox2[0], theMbr[0]);
                            foiMbr1 = Math.max(fr.bBox2[1], theMbr[1]);
                            foiMbr2 = Math.min(fr.bBox2[2], theMbr[2]);
                            foiMbr3 = Math.min(fr.bBox2[3], theMbr[3]);
                        }
                    }
                }
                else {
                    // For a feature spanning both boxes, x is widened to cover bBox2 and the
                    // feature together, while y is narrowed to their overlap.
                    foiMbr0 = Math.min(fr.bBox2[0], theMbr[0]);
                    foiMbr1 = Math.max(fr.bBox2[1], theMbr[1]);
                    foiMbr2 = Math.max(fr.bBox2[2], theMbr[2]);
                    foiMbr3 = Math.min(fr.bBox2[3], theMbr[3]);
                }
            }
                
            // Sizes are rounded up to whole pixels: 0.0034 data units at ratX 1000 gives ceil(3.4)
            // = 4. A zero side is raised to one pixel so a horizontal or vertical line still
            // draws. When both sides are at most one pixel, null is returned.
            double foiWidth = Math.ceil((foiMbr2 - foiMbr0) * ratX);
            double foiHeight = Math.ceil((foiMbr3 - foiMbr1) * ratY);
            if (foiWidth == 0.0)
                foiWidth = 1.0;
            if (foiHeight == 0.0)
                foiHeight = 1.0;
            if (foiWidth <= 1 && foiHeight <= 1)
                return null;
            
            log.finest("FOI image size [width x height]: " + foiWidth + " x " + foiHeight);
            // The data window is rebuilt from the rounded pixel size, so 4 pixels at ratX 1000
            // gives a width of 0.004. The transform therefore keeps exactly ratX pixels per unit
            // instead of stretching the extent to fill the rounding.
            Rectangle2D.Double rcdata = new Rectangle2D.Double(foiMbr0,
                                                               foiMbr1,
                                                               foiWidth / ratX,
                                                               foiHeight /
                                                               ratY);

            // The device window starts at ceil(lineWidth / 2) on both axes so strokes along the
            // left and top edges are not cut off. A negative size, from a feature that misses the
            // chosen box, stops here with null even when the other side passed the check above.
            Rectangle2D rcdev =
                new Rectangle2D.Double(Math.ceil(lineWidth / 2), Math.ceil(lineWidth / 2), foiWidth, foiHeight);
            if (rcdev.getHeight() <= 0 || rcdev.getWidth() <= 0)
                return null;
            // The renderer reads the data source, transform and both windows from the VisContext,
            // so all of them are set before renderStyledFeature, and they stay in vc after return.
            // An antiAliasMode of 2 leaves the context's antialiasing as it was.
            vc.setMasterDataSourceName(dataSource);
            if (fr.antiAliasMode != 2)
                vc.setAntialiasing(true);
            XFViewPort mXFViewPort = vc.getViewportTransform();
            mXFViewPort.setStrict(true);
            mXFViewPort.setDataView(rcdata);
            mXFViewPort.setDeviceView(rcdev);
            AffineTransform mAT = mXFViewPort.getAffineTransform();
            vc.setAffineXF(mAT);
            vc.setDeviceWindow(rcdev);
            vc.setQueryWindow(rcdata);
            // Beyond the device size the image gets 2 * lineWidth + 1 pixels on each axis, room
            // for the inset and for strokes past the right and bottom edges. A 10 by 4 device
            // window with lineWidth 2 gives a 15 by 9 image.
            BufferedImage img = ImageUtils.safeAllocateImage((int)Math.ceil(foiWidth + 2*lineWidth + 1), (int)Math.ceil(foiHeight + 2*lineWidth + 1), fr.getImageType());
            Graphics2D g2 = img.createGraphics();
            // The Graphics2D hint is only set when the format is 14 and antiAliasMode is not 2;
            // for other formats only the context setting above applies.
            if (fr.format == 14 && fr.antiAliasMode != 2)
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                    RenderingHints.VALUE_ANTIALIAS_ON);
            // Without a background colour the pixels are left as safeAllocateImage created them.
            if (fr.backgroundColor != null) {
                g2.setColor(fr.backgroundColor);
                g2.fillRect(0, 0, img.getWidth() + 2, img.getHeight() + 2);
            }
            VectorRenderer vr = new VectorRenderer();
            // A feature spanning both boxes is drawn twice. The first pass is shifted left by
            // shiftX, the pixel offset of bBox from bBox2, and the second is shifted right by the
            // device width minus shiftX. An offset of 90 units in a 360-unit data window 720
            // pixels wide gives x_frac 0.25 and shiftX 180, so the passes sit at -180 and +540.
            // Each translate is undone, so g2 is back at the origin for cased lines and labels.
            if (bBiModel) {
                double x_frac = (fr.bBox[0] - fr.bBox2[0])/(rcdata.getWidth());
                int shiftX = (int)(x_frac * rcdev.getWidth()+0.5);
                g2.translate(-shiftX, 0);
                vr.renderStyledFeature(g2, sf, vc);   
                g2.translate(shiftX, 0);
                g2.translate(rcdev.getWidth()-shiftX, 0);
                vr.renderStyledFeature(g2, sf, vc);                    
                g2.translate(shiftX-rcdev.getWidth(),0.0);
            }
            else 
                vr.renderStyledFeature(g2, sf, vc);

            // Casings gathered in the context while drawing are painted after the feature and then
            // cleared, so the next render that reuses this VisContext does not draw them again.
            if (vc.getCasedLines().size() > 0) {
                vc.getCasedLines().renderCasedLines(g2, vc);
                vc.getCasedLines().clear();
            }
            // Labels are drawn only when requested and when the feature has non-empty text.
            // setCRArrays is called with a count of 1 to match the single feature before
            // labelStyledFeature runs; coords is a six-float scratch buffer for that call.
            if (fr.renderLabels && sf.getLabel() != null &&
                sf.getLabel().length() > 0) {
                ThemeRenderingThread.setCRArrays(vc, 1);
                float[] coords = new float[6];
                vr.labelStyledFeature(g2, sf, coords,
                                      false, false, false, vc);
            }
            return img;
      
        }
        catch (Exception e) {
            // Every failure, including allocation and style errors, is logged at SEVERE and
            // reported as null rather than rethrown.
            log.log(Level.SEVERE, "Error rendering FOI image!", e);
            return null;
        }
    }

    /**
     * Fits the whole geometry into an image of fr.width by fr.height pixels plus stroke margins,
     * drawn with the style fr.figStyle from fr.dataSource. The device-space shape is stored in
     * fr.shape. Unlike renderFoiImage, it builds its own XFViewPort, so the VisContext's transform
     * is not changed. Returns null when the style cannot be found or anything throws.
     */
    public BufferedImage renderFigImage(FoiRequest fr, JGeometry geom, VisContext vc) {
        String dataSource = fr.dataSource;
        String style = fr.figStyle;
        double width = fr.width;
        double height = fr.height;
        
        BufferedImage img = null;
        try {
            // A zero width or height in the MBR, as for a point or an axis-aligned line, is
            // replaced by 0.1 data units so the data window is never empty and the viewport can
            // still compute a scale.
            double[] theMbr = foiUtil.get2DMBR(geom);
            Rectangle2D.Double rcdata =
                new Rectangle2D.Double(theMbr[0], theMbr[1], (theMbr[2] -
                                                              theMbr[0] ==
                                                              0 ? 0.1 :
                                                              theMbr[2] -
                                                              theMbr[0]),
                                       (theMbr[3] - theMbr[1] == 0 ? 0.1 :
                                        theMbr[3] - theMbr[1]));
            Style myStyle = FOIServer.getStyle(dataSource, style);
            if (myStyle == null) {
                log.severe(MSBundle.getMsg("MAPVIEWER-06062")
                            + "(" + dataSource + "." + style + ")");
                return null;
            }
            // The stroke width sets both the inset of the device window and the extra 2 *
            // lineWidth pixels the image gets on each axis.
            float lineWidth = getLineWidth(myStyle, vc);
            Rectangle2D rcdev =
                new Rectangle2D.Double(Math.ceil(lineWidth / 2),
                                       Math.ceil(lineWidth / 2),
                                       (double)width + 1,
                                       (double)height + 1);
            XFViewPort mXFViewPort = new XFViewPort();
            mXFViewPort.setStrict(true);
            mXFViewPort.setDataView(rcdata);
            mXFViewPort.setDeviceView(rcdev);
            // compute linearified geometry
            AffineTransform mAT = mXFViewPort.getAffineTransform();
            // createShape applies the transform, so shp is already in image pixels and is drawn
            // without any further transform on g2.
            Shape shp = geom.createShape(mAT);
            // getLevel returns the logger's own level, which is null when inherited, so this dump
            // only runs when FINEST is set on this logger itself.
            if (log.getLevel() == Level.FINEST) {
                if (rcdata != null)
                    log.finest("data bbox(minx, miny, maxx, maxy): " +
                                       rcdata.getMinX() + "," +
                                       rcdata.getMinY() + "," +
                                       rcdata.getMaxX() + "," +
                                       rcdata.getMaxY());
                if (rcdev != null)
                    log.finest("device bbox(minx, miny, maxx, maxy): " +
                                       rcdev.getMinX() + "," +
                                       rcdev.getMinY() + "," +
                                       rcdev.getMaxX() + "," +
                                       rcdev.getMaxY());
                //show vertices on device
                log.finest("total vertices: " + new Integer(geom.getNumPoints()));
                // Walks the device-space path and logs every move-to and line-to point. count
                // advances for every segment type, so curve and close segments leave gaps in the
                // numbering.
                double coords[] = new double[6];
                PathIterator pi = shp.getPathIterator(null);
                int count = 0;
                while (!pi.isDone()) {
                    int type = pi.currentSegment(coords);
                    switch (type) {
                    case PathIterator.SEG_MOVETO:
                    case PathIterator.SEG_LINETO:
                        log.finest("" + count + ": " + coords[0] + "," +
                                           coords[1] + ";");
                        break;
                    }
                    pi.next();
                    count++;
                }
            }
            // fr.shape keeps the geometry in image pixels on the request after this method
            // returns.
            fr.shape = shp;
            img =
ImageUtils.safeAllocateImage((int)Math.ceil(width + 2 * lineWidth),
                              (int)Math.ceil(height + 2 * lineWidth),
                              fr.getImageType());
            Graphics2D g2 = img.createGraphics();
            if (fr.antiAliasMode != 2)
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                    RenderingHints.VALUE_ANTIALIAS_ON);
            if (fr.backgroundColor != null) {
                g2.setColor(fr.backgroundColor);
                g2.fillRect(0, 0, img.getWidth() + 2, img.getHeight() + 2);
            }
            // The style draws the shape itself, given the geometry type and the style's size
            // modifiers converted to pixels for this context.
            myStyle.apply(vc, g2, shp, geom.getType(), null, null, null, null,
                          myStyle.convertToPixelSize(vc));
            g2.dispose();
            return img;
        }
        catch (Exception ex) {
            log.severe(MSBundle.getMsg("MAPVIEWER-06063"));
            // On failure the partly drawn image is flushed to release its buffers before null is
            // returned.
            if (img != null) {
                img.flush();
                img = null;
            }
            return null;
        }
    }

    /**
     * Clips the geometry's MBR to fr.bBox, scales the overlap by fr.ratX and fr.ratY, and draws it
     * with fr.figStyle. Returns a two-element array: the image, and the pixel inset ceil(lineWidth
     * / 2) as an Integer, so the image can be lined up with the device window it was drawn in.
     * Returns null for a null geometry, a negative size, an unknown style or any exception.
     */
    public Object[] renderFigImage1(FoiRequest fr, JGeometry geom, VisContext vc) {
        String dataSource = fr.dataSource;
        String style = fr.figStyle;
        double ratX =  fr.ratX;
        double ratY =  fr.ratY;
        double[] bBox =  fr.bBox;

        if (bBox != null)
            log.finest("bBox: " + bBox[0] + "," +
                               bBox[1] + "," +
                               bBox[2] + "," +
                               bBox[3]);
        else
            log.finest("bBox is null.");
        Object result[] = new Object[2];
        BufferedImage img = null;
        try {
            if (geom == null) {
                log.log(Level.SEVERE, "FOI geometry is null.");
                return null;
            }
            double[] theMbr = foiUtil.get2DMBR(geom);
            if (theMbr != null)
                log.finest(" geom mbr: " + theMbr[0] + "," +
                                   theMbr[1] + "," +
                                   theMbr[2] + "," +
                                   theMbr[3]);
            else
                log.finest("geom mbr is null.");

            // The figure extent is the intersection of bBox and the geometry MBR, written as
            // ternaries, with both arrays read as minX, minY, maxX, maxY. For example, bBox (0, 0,
            // 10, 10) and MBR (5, -2, 12, 4) give (5, 0, 10, 4).
            double figMbr0 =
                (bBox[0] < theMbr[0] ? theMbr[0] : bBox[0]);
            double figMbr1 =
                (bBox[1] < theMbr[1] ? theMbr[1] : bBox[1]);
            double figMbr2 =
                (bBox[2] < theMbr[2] ? bBox[2] : theMbr[2]);
            double figMbr3 =
                (bBox[3] < theMbr[3] ? bBox[3] : theMbr[3]);
            // Pixel sizes are not rounded here. A negative size means the geometry lies outside
            // bBox and nothing is drawn, while a zero size is let through.
            double figWidth = (figMbr2 - figMbr0) * ratX;
            double figHeight = (figMbr3 - figMbr1) * ratY;
            if (figWidth < 0 || figHeight < 0) {
                log.log(Level.WARNING, "Fig image can not be rendered: invalid fig image size.");
                return null;
            }
            Style myStyle = FOIServer.getStyle(dataSource, style);
            if (myStyle == null) {
                log.log(Level.SEVERE, "Cannot resolve FOI style. (" +
                    dataSource + "." + style + ")");
                return null;
            }
            
            float lineWidth = getLineWidth(myStyle, vc);
            
            // A zero data extent is replaced by one pixel's worth of data units, 1 / ratX or 1 /
            // ratY, so the viewport has a non-empty data window; at ratX 1000 that is 0.001.
            Rectangle2D.Double rcdata =
                new Rectangle2D.Double(figMbr0, figMbr1,
                                       (figMbr2 - figMbr0 == 0 ? 1/ratX :
                                        figMbr2 -
                                        figMbr0),
                                       (figMbr3 - figMbr1 == 0 ? 1/ratY :
                                        figMbr3 -
                                        figMbr1));
            // The device window keeps the unrounded pixel size and starts ceil(lineWidth / 2) in.
            // The image is rounded up and gains 2 * lineWidth on each axis so strokes stay inside
            // it.
            Rectangle2D rcdev =
                new Rectangle2D.Double(Math.ceil(lineWidth / 2),
                                       Math.ceil(lineWidth / 2),
                                       (double)figWidth,
                                       (double)figHeight);
            if (rcdata != null) {
                log.finest("data bbox(minx, miny, maxx, maxy): " +
                                   rcdata.getMinX() + "," + rcdata.getMinY() +
                                   "," + rcdata.getMaxX() + "," +
                                   rcdata.getMaxY());
            }
            if (rcdev != null) {
                log.finest("device bbox(minx, miny, maxx, maxy): " +
                                   rcdev.getMinX() + "," + rcdev.getMinY() +
                                   "," + rcdev.getMaxX() + "," +
                                   rcdev.getMaxY());
            }
            // A fresh viewport is used, so the VisContext's own transform is left unchanged while
            // the shape is built straight into image pixels.
            XFViewPort mXFViewPort = new XFViewPort();
            mXFViewPort.setStrict(true);
            mXFViewPort.setDataView(rcdata);
            mXFViewPort.setDeviceView(rcdev);
            // compute linearified geometry
            AffineTransform mAT = mXFViewPort.getAffineTransform();
            Shape shp = geom.createShape(mAT);
            fr.shape = shp;
            img =
ImageUtils.safeAllocateImage((int)Math.ceil(figWidth + 2 * lineWidth), (int)Math.ceil(figHeight + 2 * lineWidth), fr.getImageType());
            log.finest("img width:" + (int)Math.ceil(figWidth + 2 * lineWidth));
            log.finest("img height:" + (int)Math.ceil(figHeight + 2 * lineWidth));
            
            // The result array is filled before drawing, but an exception during drawing still
            // returns null rather than this array.
            result[0]=img;
            result[1]= new Integer((int)Math.ceil(lineWidth / 2));
            Graphics2D g2 = img.createGraphics();
            if (fr.antiAliasMode != 2)
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                    RenderingHints.VALUE_ANTIALIAS_ON);
            if (fr.backgroundColor != null) {
                g2.setColor(fr.backgroundColor);
                g2.fillRect(0, 0, img.getWidth() + 2, img.getHeight() + 2);
            }

            // The device configuration bounds are logged only for diagnosis and do not affect
            // drawing.
            Rectangle2D imgRect =
                g2.getDeviceConfiguration().getBounds();
            log.finest("image rect from g2: " + imgRect.getMinX() + "," +
                               imgRect.getMinY() + "," + imgRect.getMaxX() +
                               "," + imgRect.getMaxY() + ",");

            myStyle.apply(vc, g2, shp, geom.getType(), null, null, null, null,
                          myStyle.convertToPixelSize(vc));

            g2.dispose();
            return result;
        }
        catch (Exception ex) {
            log.log(Level.SEVERE, "Error rendering fig image.", ex);
            if (img != null) {
                img.flush();
                img = null;
            }
            return null;
        }
    }

    /**
     * Draws a point feature in the context's device window, optionally with its sequence label,
     * and returns the drawn image. The query window is scaled about its centre by the feature's
     * scale factor and left that way in vc. The feature's point is set for drawing and cleared
     * afterwards, and its label is restored.
     */
    public BufferedImage renderPoiImage(StyledFeatureI sf, VisContext vc, FoiRequest fr) {
      double factor = getScaleFactor(sf);
      Rectangle2D rt = vc.getQueryWindow();
      // A factor of 2 turns a 100 by 50 query window centred at (0, 0) into 200 by 100 starting at
      // (-100, -50); the default factor of 1 leaves it as it was.
      double newWidth  = rt.getWidth()  * factor;
      double newHeight = rt.getHeight() * factor;

      Rectangle2D adjustedRect = new Rectangle2D.Double(rt.getCenterX()-newWidth/2.0,
                                                        rt.getCenterY()-newHeight/2.0,
                                                        newWidth, newHeight);
     
      vc.setQueryWindow(adjustedRect);

      Rectangle2D dw = vc.getDeviceWindow();
      Style sfstyle  = sf.getFeatureStyle();
      // Without a marker style, the point sits at the device window centre. A marker's anchor
      // moves it by (anchor - 0.5) times the window size, so in a 64 by 64 window an anchor of
      // (0.5, 1.0) puts the point at (32, 64). Coordinates are truncated to whole pixels.
      if (sfstyle == null || !(sfstyle instanceof StyleMarker)) {
            sf.setPoint(new Point2D.Double(
            (int)((double)dw.getCenterX()),
            (int)((double)dw.getCenterY())));
      } else {
          double anchorPoint[] =((MarkerStyleModel)((StyleMarker) sfstyle).getModel()).getAnchorPoint();
          sf.setPoint(new Point2D.Double(
            (int)((double)dw.getCenterX()+(anchorPoint[0]-0.5)*dw.getWidth()),
            (int)((double)dw.getCenterY()+(anchorPoint[1]-0.5)*dw.getHeight())));
      }

      // An image already held by the context is drawn into and returned; a new one at the device
      // window size is allocated only when there is none.
      BufferedImage img = vc.getMapImage();
      if (img == null)
          img = ImageUtils.safeAllocateImage((int)dw.getWidth(),
                                            (int)dw.getHeight(), fr.getImageType());
      Graphics2D g2 = img.createGraphics();
      if (fr.antiAliasMode != 2)
           g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
      if (fr.backgroundColor != null) {
          g2.setColor(fr.backgroundColor);
          g2.fillRect(0, 0, img.getWidth() + 2, img.getHeight() + 2);
      }
 
      // When requested, the sequence text replaces the feature's label only for this draw.
      // renderStyledPoint is told to label only when that text is non-null.
      String label = fr.renderSequence ? fr.getSequence() : null;
      String oldLabel = sf.getLabel();
      sf.setLabel(label);
      // Set the top-level render map arrays
      ThemeRenderingThread.setCRArrays(vc, 1);

      VectorRenderer.renderStyledPoint(g2, sf, vc, label!=null);
      // The point is cleared rather than restored to any earlier value, while the original label
      // is put back.
      sf.setPoint(null);
      sf.setLabel(oldLabel);
      if (g2 != null)
         g2.dispose();
      return img;
                
    }

    /**
     * Draws a standalone image of a style. Markers are drawn to fit the requested or natural size,
     * and any other style becomes an X drawn in its colours. Returns null when a marker side comes
     * out as zero, or on any exception, after flushing a partial image.
     */
    public BufferedImage renderPoiImage(Style  style, FoiRequest fr) {
        BufferedImage img = null;
        int width = fr.width;
        int height = fr.height;
        try {
            if (style instanceof StyleMarker) {
                StyleMarker stm = (StyleMarker) style;
                // A positive fr.width or fr.height wins. Otherwise the marker's desired size,
                // rounded up, is used, and if that is not positive the marker MBR supplies the
                // size.
                int imgWidth =
                    ((width > 0) ? width :
                     (int)Math.ceil(stm.getDesiredWidth()));
                int imgHeight =
                    ((height > 0) ? height :
                     (int)Math.ceil(stm.getDesiredHeight()));
                if (imgWidth <= 0 && stm.getMBR() != null)
                    imgWidth = (int)stm.getMBR().getWidth();
                if (imgHeight <= 0 && stm.getMBR() != null)
                    imgHeight = (int)stm.getMBR().getHeight();
                if (imgWidth == 0 || imgHeight == 0)
                    return null;
                // The marker is cloned so that resizing leaves the shared style unchanged. For a
                // requested size, the desired size is cut by the stroke width plus one so the
                // outline fits: width 20 with stroke 2 gives 17. getLineWidth gets no context,
                // which only its non-pixel line-style branch would read.
                int strokeWidth = (int)getLineWidth(stm, null);
                StyleMarker tmpStyle = (StyleMarker)stm.clone();
                if (width > 0)
                    tmpStyle.setDesiredWidth(width - strokeWidth - 1);
                if (height > 0)
                    tmpStyle.setDesiredHeight(height - strokeWidth - 1);
                
                img = ImageUtils.safeAllocateImage(imgWidth, imgHeight,
                                         fr.getImageType());
                Graphics2D g2 = img.createGraphics();
                if (fr.antiAliasMode != 2)
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                        RenderingHints.VALUE_ANTIALIAS_ON);
                if (fr.backgroundColor != null) {
                    g2.setColor(fr.backgroundColor);
                    g2.fillRect(0, 0, img.getWidth() + 2,
                                img.getHeight() + 2);
                }
                
                // The drawing rectangle is moved by (anchor - 0.5) times the image size,
                // truncated. An anchor of (0.5, 0.5) leaves it at the origin, and (0.5, 1.0) in a
                // 20-pixel-high image shifts it down 10.
                double anchorPoint[] =((MarkerStyleModel)tmpStyle.getModel()).getAnchorPoint();

                Rectangle2D rect = new Rectangle2D.Double((int)(0.0+(anchorPoint[0]-0.5)* imgWidth),
                                          (int)(0.0+(anchorPoint[1]-0.5)* imgHeight),imgWidth,imgHeight);
                tmpStyle.apply(null,g2,rect,null);
                
            }
            else {
                // Non-marker styles fall back to a red StyleColor when they are not a StyleColor,
                // or when neither the fill nor the stroke colour is present with non-zero alpha,
                // so the X always has a visible colour.
                StyleColor csty = null;
                if (!(style instanceof StyleColor)) {
                    csty = new StyleColor(Color.RED);
                }
                else
                    csty = (StyleColor)style;
                boolean draw = false;
                if (csty.getFillColor() != null &&
                    csty.getFillColor().getAlpha() != 0)
                    draw = true;
                if (csty.getStrokeColor() != null &&
                    csty.getStrokeColor().getAlpha() != 0)
                    draw = true;
                if (!draw)
                    csty = new StyleColor(Color.RED);
                // The X defaults to 6 by 6 pixels unless a positive width or height is requested.
                int realw = 6;
                int realh = 6;
                if (width > 0)
                    realw = width;
                if (height > 0)
                    realh = height;
                img = ImageUtils.safeAllocateImage(realw, realh,
                                         fr.getImageType());
                Graphics2D g2 = img.createGraphics();
                if (fr.antiAliasMode != 2)
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                        RenderingHints.VALUE_ANTIALIAS_ON);
                if (fr.backgroundColor != null) {
                    g2.setColor(fr.backgroundColor);
                    g2.fillRect(0, 0, img.getWidth() + 2, img.getHeight() + 2);
                }
                // The stroke colour is set after the fill colour, so when both exist the X is
                // drawn in the stroke colour; the two corner-to-corner diagonals form the X.
                if (csty.getFillColor() != null)
                    g2.setColor(csty.getFillColor());
                if (csty.getStrokeColor() != null)
                    g2.setColor(csty.getStrokeColor());
                g2.drawLine(0, 0, realw, realh);
                g2.drawLine(0, realh, realw, 0); //draw X
            }
            return img;
        } catch (Exception e) {
            log.severe(MSBundle.getMsg("MAPVIEWER-06064"));
            if (img != null) {
                img.flush();
                img = null;
            }
            return null;
        }
    }

    /**
     * Draws a set of features into one image and returns it. Setup runs in order: antialiasing,
     * background, marker sequence, label arrays sized to the feature count, then the viewport
     * written into vc. The request then takes one of three paths: heat map, raster theme for
     * non-geometry requests, or per-feature vector drawing followed by cased lines and labels. A
     * drawing exception disposes and flushes the image and is rethrown.
     */
    public BufferedImage renderFeaturesAsWholeImage(StyledFeatureI[] sfs,Rectangle2D queryWindow,
                                                Rectangle2D deviceWindow,Rectangle2D queryWindow2,
                                                Rectangle2D deviceWindow2, VisContext vc,
                                                FoiRequest fr,DBMapMaker mapper) throws Exception {
        String dataSource = fr.dataSource;
        boolean renderLabels = fr.renderLabels;
        // The image is as wide as both device windows side by side and as tall as the first one.
        double imageWidth = deviceWindow.getWidth();
        double  imageHeight = deviceWindow.getHeight(); 
        if (deviceWindow2 != null) {
           imageWidth += deviceWindow2.getWidth();
        }  
        BufferedImage img =
            ImageUtils.safeAllocateImage((int)imageWidth, (int)imageHeight, fr.getImageType());
        Graphics2D g2 = img.createGraphics();
        // Antialiasing is on when antiAliasMode is 1 or when there are fewer features than
        // fr.antiAliasThreshold; any other mode with a count at or above the threshold leaves it
        // off.
        if (fr.antiAliasMode == 1 || (sfs.length < fr.antiAliasThreshold))
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
        if (fr.backgroundColor != null) {
            g2.setColor(fr.backgroundColor);
            g2.fillRect(0, 0, img.getWidth() + 2, img.getHeight() + 2);
        }
        // Sequence numbering is enabled and reset on every call, so numbers start over in each
        // image.
        if (fr.renderSequence) {
          vc.enableMarkerSequence(fr.sequenceType);
          vc.resetMarkerSequence();
        }
        // Set the top-level render map arrays
        ThemeRenderingThread.setCRArrays(vc, sfs.length);

        vc.setMasterDataSourceName(dataSource);
        XFViewPort mXFViewPort = vc.getViewportTransform();
        mXFViewPort.setStrict(true);
        mXFViewPort.setDataView(queryWindow);
        mXFViewPort.setDeviceView(deviceWindow);
        AffineTransform mAT = mXFViewPort.getAffineTransform();
        vc.setAffineXF(mAT);
        vc.setDeviceWindow(deviceWindow);
        vc.setQueryWindow(queryWindow);

        // The second query window gets its own transform. Features that touch it have their shapes
        // built with that transform instead of the main one stored in vc.
        AffineTransform at = null;
        if (queryWindow2 != null) {
           XFViewPort mXFViewPort2 = new XFViewPort();
           mXFViewPort2.setStrict(true);
           mXFViewPort2.setDataView(queryWindow2);
           mXFViewPort2.setDeviceView(deviceWindow2);
           at = mXFViewPort2.getAffineTransform();
        }
        // Only the first feature decides whether this is a heat map. When it is, the whole array
        // is drawn as one heat map and no vector or label pass runs.
        if (isHeatMapRequest(sfs, vc)) {
            renderHeatMap(sfs, vc, g2);
            g2.dispose();
            return img;
        }
        // A request that is not a geometry theme draws the mapper's first theme as a raster image,
        // if there is one, and returns without the vector pass.
        if (!fr.isGeomTheme) {
            Theme theme = mapper.getTheme(0);
            if (theme != null)
                renderRasterImage(vc, g2, theme);
            g2.dispose();
            return img;
        }

        // One renderer is prepared with the configured context and reused for every feature and
        // for the label pass.
        VectorRenderer vr = new VectorRenderer();
        vr.prepare(vc);
        float[] coords = new float[6];
        Point2D [] labelPointArray = new Point2D[sfs.length];
        // fr.aborted is checked before each feature, so an abort stops drawing midway and the
        // image is returned with the features drawn so far, plus casings and labels.
        for (int i = 0; !fr.aborted && i < sfs.length; i++) {
            StyledFeatureI sf = sfs[i];
            double[] mbr = sf.getGeomMBR();
            // A feature whose MBR interacts with the second query window is built with that
            // window's transform. Any feature still without a renderable shape is then built with
            // the main transform from vc.
            if (queryWindow2 != null) {
                if (foiUtil.anyInteract(queryWindow2, mbr, sf.getGeomType())) {
                    sf.buildShapeFromGeometry(at);
                }
            }
            if (!sf.hasRenderableShape())
                sf.buildShapeFromGeometry(vc.getAffineXF());
            Point2D labelPoint = null;
            try {
            // A geometry type ending in 1, drawn while sequencing is on, goes through
            // renderStyledPoint with labelling and records no label point. Every other feature
            // goes through renderStyledFeature, which returns its label point.
            if (sf.getGeomType() % 10 == 1 && fr.renderSequence)
                VectorRenderer.renderStyledPoint(g2, sf, vc, true);
            else 
                labelPoint = vr.renderStyledFeature(g2, sf, vc);
                                  
            }
            catch (Exception e) {
                g2.dispose();
                img.flush();
                img = null;
                throw e;
            }
            // A label point from drawing is kept only for features that have none of their own. It
            // is written back after labelling, so the labelling pass sees each feature's label
            // point as it was before this call.
            if (sf.getLabelPoint() == null)
                   labelPointArray[i] = labelPoint;
        }
        // Casings are painted once after every feature, so they sit above all of them, and are
        // then cleared from the shared context.
        if (vc.getCasedLines().size() > 0) {
            vc.getCasedLines().renderCasedLines(g2, vc);
            vc.getCasedLines().clear();
        }
        
        if (renderLabels) {
            renderWholeImageThemeLabels(vr,g2, sfs, vc);
        }
        
        for (int i=0; i < labelPointArray.length; i++)
             if (labelPointArray[i] != null)
                 sfs[i].setLabelPoint(labelPointArray[i]);
        g2.dispose();
        return img;
    }

    /**
     * Labels every non-null feature with non-empty text, in array order. A
     * StyleNotApplicableException for one feature is logged as a warning and the rest are still
     * labelled; any other exception reaches the caller. Afterwards the rendered-marker entries are
     * added to the context's main CR array and freed from their own list.
     */
    private void renderWholeImageThemeLabels(VectorRenderer vr,Graphics2D g2, StyledFeatureI[] sfs,
                                           VisContext vc) {
        float coords[] = new float[6];
       
        Hashtable segmentLabelHelper = null; 
         
        Object flag = null;
      
        StyledFeatureI sf = null;
        long timeMark0 = System.currentTimeMillis();
        for (int i=0; i < sfs.length; i++) {
            if ((sf = sfs[i]) != null) {
                String label = sf.getLabel();
                if (label != null && label.length() != 0) {
                    // coords is zeroed before each feature so nothing left by the previous call
                    // carries over.
                    for (int k=0; k < 6; k++)
                        coords[k] = 0;
                    try {
                        vr.labelStyledFeature(g2, sf, coords, false, false,
                                          false, vc);
                    } catch (StyleNotApplicableException se) {
                         log.warning(se.getMessage());
                    }
                }
            }
        }
        
        vc.getCRArray().addAll(vc.getRenderedMarkerCRArray());
        vc.getRenderedMarkerCRArray().freeAll();
        long timeMark1 = System.currentTimeMillis();
    }

    // not used
    private BufferedImage transparentize(BufferedImage image, int bg) {

        ColorModel cm = image.getColorModel();
        if (cm instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel)cm;
            int cmap[] = new int[icm.getMapSize()];
            icm.getRGBs(cmap);
            int i;
            for (i = 0; i < cmap.length && cmap[i] != bg; i++);
            if (i != cmap.length) {
                cmap[i] = 0;
                IndexColorModel newicm =
                    new IndexColorModel(8,
                                        cmap.length, cmap, 0, true, 2, 0);

                Image oldi = image;
                image = new BufferedImage(newicm, image.getRaster(), false,
                                          null);
                oldi.flush();
                oldi = null;

            }
        }
        return image;
    }

    /**
     * Computes the bounding box minX, minY, maxX, maxY of a colon-separated ordinate string
     * without building a shape. Each segment starts with a tag. FL and FP take x, y pairs up to
     * the next tag, FA takes three arc points, FR two rectangle corners, and FC three circle
     * points. Any other token is skipped one at a time. With no recognised segment, the minima
     * stay at positive infinity and the maxima at negative infinity.
     */
    public static double[] getShapeMBR(String ordsStr, int gType) {

        // In this copy every tag, FM included, becomes YY, so finding the end of an FL or FP run
        // needs one comparison. Both strings split into the same number of tokens, so an index
        // means the same position in each.
        String ordsStr1 =
            ordsStr.replaceAll("FM", "YY").replaceAll("FL", "YY").replaceAll("FA",
                                                                             "YY").
            replaceAll("FP", "YY").replaceAll("FR", "YY").replaceAll("FC",
                                                                     "YY");
        String ords[] = ordsStr.split(":");
        String ords1[] = ordsStr1.split(":");
        double mbr[] = new double[4];
        mbr[0] = Double.POSITIVE_INFINITY;
        mbr[1] = Double.POSITIVE_INFINITY;
        mbr[2] = Double.NEGATIVE_INFINITY;
        mbr[3] = Double.NEGATIVE_INFINITY;
        int length = ords1.length;
        for (int i = 0; i < ords.length; ) {
            // The scan starts at the third ordinate and steps by two, so it checks only positions
            // after whole pairs, and it stops at the next tag or at the end; idx then names the
            // last ordinate. For "FL:0:0:10:5:FM:3:3" it stops at FM, reads 0, 0, 10, 5 and gives
            // (0, 0, 10, 5). FM and the numbers after it are then skipped one by one.
            if (ords[i].equals("FL")) {
                int idx = i + 3;
                for (; idx < length && !ords1[idx].equals("YY"); idx += 2);
                idx--;
                double subOrds[] = new double[idx - i];
                for (int j = i + 1, k1 = 0; j <= idx; j++, k1++) {
                    subOrds[k1] = Double.parseDouble(ords[j]);
                    // Each odd index completes a pair, so the box is updated with x at k1 - 1 and
                    // y at k1.
                    if (k1 % 2 != 0) {

                        if (subOrds[k1 - 1] < mbr[0])
                            mbr[0] = subOrds[k1 - 1];
                        if (subOrds[k1] < mbr[1])
                            mbr[1] = subOrds[k1];
                        if (subOrds[k1 - 1] > mbr[2])
                            mbr[2] = subOrds[k1 - 1];
                        if (subOrds[k1] > mbr[3])
                            mbr[3] = subOrds[k1];
                    }
                }
                i = idx + 1;
            } else if (ords[i].equals("FA")) {
                // An arc's six ordinates are linearised into points, and the box covers those
                // points rather than only the three given ones. The tag and six ordinates are
                // consumed, hence i += 7.
                double subOrds[] = new double[6];
                int j = i + 1;
                for (int k = 0; k < 6; k++, j++)
                    subOrds[k] = Double.parseDouble(ords[j]);
                double tOrds[] =
                    JSDOGeometry.linearizeArc(subOrds[0], subOrds[1],
                                              subOrds[2], subOrds[3],
                                              subOrds[4], subOrds[5]);
                for (j = 0; j < tOrds.length; j += 2) {
                    if (tOrds[j] < mbr[0])
                        mbr[0] = tOrds[j];
                    if (tOrds[j + 1] < mbr[1])
                        mbr[1] = tOrds[j + 1];
                    if (tOrds[j] > mbr[2])
                        mbr[2] = tOrds[j];
                    if (tOrds[j + 1] > mbr[3])
                        mbr[3] = tOrds[j + 1];
                }
                i += 7;
            } else if (ords[i].equals("FP")) {
                // FP runs are scanned and read exactly like FL runs.
                int idx = i + 3;
                for (; idx < length && !ords1[idx].equals("YY"); idx += 2);
                idx--;
                double subOrds[] = new double[idx - i];
                for (int j = i + 1, k1 = 0; j <= idx; j++, k1++) {
                    subOrds[k1] = Double.parseDouble(ords[j]);
                    if (k1 % 2 != 0) {
                        if (subOrds[k1 - 1] < mbr[0])
                            mbr[0] = subOrds[k1 - 1];
                        if (subOrds[k1] < mbr[1])
                            mbr[1] = subOrds[k1];
                        if (subOrds[k1 - 1] > mbr[2])
                            mbr[2] = subOrds[k1 - 1];
                        if (subOrds[k1] > mbr[3])
                            mbr[3] = subOrds[k1];
                    }
                }
                i = idx + 1;
            } else if (ords[i].equals("FR")) {
                // The two corners, read as (x1, y1) and (x2, y2), are expanded to four corners
                // before updating the box. The tag plus four ordinates advance i by 5.
                double tOrds[] = new double[4];
                double subOrds[] = new double[8];
                int j = i + 1;
                for (int k = 0; k < 4; k++, j++)
                    tOrds[k] = Double.parseDouble(ords[j]);
                subOrds[0] = tOrds[0];
                subOrds[1] = tOrds[1];
                subOrds[2] = tOrds[0];
                subOrds[3] = tOrds[3];
                subOrds[4] = tOrds[2];
                subOrds[5] = tOrds[3];
                subOrds[6] = tOrds[2];
                subOrds[7] = tOrds[1];
                for (int k = 0; k < 8; k++) {
                    if (k % 2 != 0) {
                        if (subOrds[k - 1] < mbr[0])
                            mbr[0] = subOrds[k - 1];
                        if (subOrds[k] < mbr[1])
                            mbr[1] = subOrds[k];
                        if (subOrds[k - 1] > mbr[2])
                            mbr[2] = subOrds[k - 1];
                        if (subOrds[k] > mbr[3])
                            mbr[3] = subOrds[k];
                    }
                }
                i += 5;
            } else if (ords[i].equals("FC")) {
                // computeArc's result is used as centre x, centre y and radius, so the box takes
                // in the full circle through the three points: the centre plus or minus the radius
                // on each axis.
                double subOrds[] = new double[6];
                int j = i + 1;
                for (int k = 0; k < 6; k++, j++)
                    subOrds[k] = Double.parseDouble(ords[j]);
               
                double res[] =
                    JSDOGeometry.computeArc(subOrds[0], subOrds[1],
                                            subOrds[2], subOrds[3],
                                            subOrds[4], subOrds[5]);
                if (res[0] - res[2] < mbr[0])
                    mbr[0] = res[0] - res[2];
                if (res[1] - res[2] < mbr[1])
                    mbr[1] = res[1] - res[2];
                if (res[0] + res[2] > mbr[2])
                    mbr[2] = res[0] + res[2];
                if (res[1] + res[2] > mbr[3])
                    mbr[3] = res[1] + res[2];
                i += 7;
            } else {
                i++;
                continue;
            }
        }
        return mbr;
    }

    /**
     * Parses the same tagged string as getShapeMBR, but also builds an even-odd GeneralPath and a
     * comma-separated coordinate list, returned with the box in a shapeData. gType is reduced to
     * its last digit. Values 2 and 6 put an L marker before each line run and arc. Values 3 and 7
     * close each ring in the list by repeating its first pair, followed by the string's first
     * pair.
     */
    public static shapeData getShapeData(String ordsStr, int gType) {
 
        String htmlStr = "";
        gType = gType % 10;
        boolean pathFlag = true;
        GeneralPath gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        
        String ordsStr1 =
            ordsStr.replaceAll("FM", "YY").replaceAll("FL", "YY").replaceAll("FA",
                                                                             "YY").
            replaceAll("FP", "YY").replaceAll("FR", "YY").replaceAll("FC",
                                                                     "YY");
        String ords[] = ordsStr.split(":");
        String ords1[] = ordsStr1.split(":");
        // startPoints is the first x, y pair of the whole string, ords[1] and ords[2], so the
        // string needs at least three tokens.
        String startPoints = ords[1] + "," + ords[2];
        double mbr[] = new double[4];
        mbr[0] = Double.POSITIVE_INFINITY;
        mbr[1] = Double.POSITIVE_INFINITY;
        mbr[2] = Double.NEGATIVE_INFINITY;
        mbr[3] = Double.NEGATIVE_INFINITY;
        int length = ords1.length;
        for (int i = 0; i < ords.length; ) {
            if (ords[i].equals("FL")) {
                int idx = i + 3;
                for (; idx < length && !ords1[idx].equals("YY"); idx += 2);
                idx--;
                double subOrds[] = new double[idx - i];
                if (gType == 2 || gType == 6)
                    htmlStr += "L,";
                for (int j = i + 1, k1 = 0; j <= idx; j++, k1++) {
                    subOrds[k1] = Double.parseDouble(ords[j]);
                    // The first pair of a run starts a new subpath, and each later pair extends it
                    // with a straight segment.
                    if (k1 % 2 != 0) {
                        if (k1 == 1)
                            gp.moveTo((float)subOrds[0], (float)subOrds[1]);
                        else
                            gp.lineTo((float)subOrds[k1 - 1],
                                      (float)subOrds[k1]);

                        if (subOrds[k1 - 1] < mbr[0])
                            mbr[0] = subOrds[k1 - 1];
                        if (subOrds[k1] < mbr[1])
                            mbr[1] = subOrds[k1];
                        if (subOrds[k1 - 1] > mbr[2])
                            mbr[2] = subOrds[k1 - 1];
                        if (subOrds[k1] > mbr[3])
                            mbr[3] = subOrds[k1];
                    }
                    // Every ordinate of the run is written to the list, not only completed pairs.
                    htmlStr += subOrds[k1] + ",";
                }
                if (gType == 3 || gType == 7)
                    htmlStr +=
                            subOrds[0] + "," + subOrds[1] + ","+ startPoints +",";
                i = idx + 1;
            } else if (ords[i].equals("FA")) {
                // An arc goes into the path as an Arc2D, joined to a moveTo at its first point,
                // while the coordinate list gets its linearised points.
                pathFlag = false;
                double subOrds[] = new double[6];
                int j = i + 1;
                for (int k = 0; k < 6; k++, j++) 
                    subOrds[k] = Double.parseDouble(ords[j]);
                gp.moveTo((float)subOrds[0], (float)subOrds[1]);

                double tOrds[] =
                    JSDOGeometry.linearizeArc(subOrds[0], subOrds[1],
                                              subOrds[2], subOrds[3],
                                              subOrds[4], subOrds[5]);
                if (gType == 2 || gType == 6)
                    htmlStr += "L,";
                int j1;
                for (j1 = 0; j1 < tOrds.length; j1 += 2) {

                    if (tOrds[j1] < mbr[0])
                        mbr[0] = tOrds[j1];
                    if (tOrds[j1 + 1] < mbr[1])
                        mbr[1] = tOrds[j1 + 1];
                    if (tOrds[j1] > mbr[2])
                        mbr[2] = tOrds[j1];
                    if (tOrds[j1 + 1] > mbr[3])
                        mbr[3] = tOrds[j1 + 1];

                    htmlStr += tOrds[j1] + "," + tOrds[j1 + 1] + ",";
                }
                if (gType == 3 || gType == 7)

                    htmlStr +=
                            tOrds[0] + "," + tOrds[1] + "," +startPoints +",";
                double myArcCoord[] =
                { subOrds[0], subOrds[1], subOrds[2], subOrds[3], subOrds[4],
                  subOrds[5] };
                // reFormulateArc's result is used as centre x, centre y, radius, and start and end
                // angle in radians at indices 0, 1, 2, 3 and 5. The Arc2D bounds are the circle's
                // square, and the angles are turned into degrees, with the extent taken as end
                // minus start.
                double arcAttribute[] = JSDOGeometry.reFormulateArc(myArcCoord);
                Arc2D myArc =
                    new Arc2D.Double(arcAttribute[0] - arcAttribute[2],
                                     arcAttribute[1] - arcAttribute[2],
                                     arcAttribute[2] * 2, arcAttribute[2] * 2,
                                     arcAttribute[3] / Math.PI *
                                     180, (arcAttribute[5] - arcAttribute[3]) /
                                     Math.PI *
                                     180, Arc2D.OPEN);
                gp.append(myArc, true);
                i += 7;

            } else if (ords[i].equals("FP")) {
                int idx = i + 3;
                for (; idx < length && !ords1[idx].equals("YY"); idx += 2);
                idx--;
                double subOrds[] = new double[idx - i];
                for (int j = i + 1, k1 = 0; j <= idx; j++, k1++) {
                    subOrds[k1] = Double.parseDouble(ords[j]);
                    if (k1 % 2 != 0) {
                        if (k1 == 1)
                            gp.moveTo((float)subOrds[0], (float)subOrds[1]);
                        else

                            gp.lineTo((float)subOrds[k1 - 1],
                                      (float)subOrds[k1]);
                        if (subOrds[k1 - 1] < mbr[0])
                            mbr[0] = subOrds[k1 - 1];
                        if (subOrds[k1] < mbr[1])
                            mbr[1] = subOrds[k1];
                        if (subOrds[k1 - 1] > mbr[2])
                            mbr[2] = subOrds[k1 - 1];
                        if (subOrds[k1] > mbr[3])
                            mbr[3] = subOrds[k1];
                    }
                    htmlStr += subOrds[k1] + ",";
                }

                if (gType == 3 || gType == 7)

                    htmlStr +=
                            subOrds[0] + "," + subOrds[1] + "," +startPoints +",";
                // if polygon not closed,but closing polygon
                if (subOrds[0] != subOrds[subOrds.length - 2] ||
                    subOrds[1] != subOrds[subOrds.length - 1])
                    gp.lineTo((float)subOrds[0], (float)subOrds[1]);
                i = idx + 1;

            } else if (ords[i].equals("FR")) {
                // A rectangle becomes a five-point ring with the first corner repeated at the end,
                // so both the path and the list close without an extra step.
                pathFlag = false;
                double tOrds[] = new double[4];
                double subOrds[] = new double[10];
                int j = i + 1;
                for (int k = 0; k < 4; k++, j++)

                    tOrds[k] = Double.parseDouble(ords[j]);
                subOrds[0] = tOrds[0];
                subOrds[1] = tOrds[1];
                subOrds[2] = tOrds[0];
                subOrds[3] = tOrds[3];
                subOrds[4] = tOrds[2];
                subOrds[5] = tOrds[3];
                subOrds[6] = tOrds[2];
                subOrds[7] = tOrds[1];
                subOrds[8] = tOrds[0];
                subOrds[9] = tOrds[1];
                for (int k = 0; k < 10; k++) {
                    if (k % 2 != 0) {
                        if (k == 1)
                            gp.moveTo((float)subOrds[0], (float)subOrds[1]);
                        else

                            gp.lineTo((float)subOrds[k - 1],
                                      (float)subOrds[k]);
                        if (subOrds[k - 1] < mbr[0])
                            mbr[0] = subOrds[k - 1];
                        if (subOrds[k] < mbr[1])
                            mbr[1] = subOrds[k];
                        if (subOrds[k - 1] > mbr[2])
                            mbr[2] = subOrds[k - 1];
                        if (subOrds[k] > mbr[3])
                            mbr[3] = subOrds[k];
                    }
                    htmlStr += subOrds[k] + ",";
                }

                if (gType == 3 || gType == 7)

                    htmlStr +=
                            startPoints + ",";
                i += 5;

            } else if (ords[i].equals("FC")) {
                // A circle goes into the box as centre plus or minus radius, and into the path as
                // an Ellipse2D appended unconnected. The moveTo before it starts a subpath at the
                // first given coordinate.
                double subOrds[] = new double[6];
                int j = i + 1;
                for (int k = 0; k < 6; k++, j++)
                    subOrds[k] = Double.parseDouble(ords[j]);
                gp.moveTo((float)subOrds[0], (float)subOrds[1]);
                double res[] =
                    JSDOGeometry.computeArc(subOrds[0], subOrds[1],
                                            subOrds[2], subOrds[3],
                                            subOrds[4], subOrds[5]);
                if (res[0] - res[2] < mbr[0])
                    mbr[0] = res[0] - res[2];
                if (res[1] - res[2] < mbr[1])
                    mbr[1] = res[1] - res[2];
                if (res[0] + res[2] > mbr[2])
                    mbr[2] = res[0] + res[2];
                if (res[1] + res[2] > mbr[3])
                    mbr[3] = res[1] + res[2];
                // For the list, the points (cx - r, cy), (cx, cy + r), (cx + r, cy) and (cx, cy -
                // r) define two half arcs. One is linearised from the first point through the
                // second to the third, the other from the third through the fourth back to the
                // first. The first linearised pair is repeated at the end to close the ring.
                double cps[] =
                { res[0] - res[2], res[1], res[0],
                  res[1] + res[2], res[0] + res[2], res[1], res[0],
                  res[1] - res[2] };
                double arc1[] =
                    JSDOGeometry.linearizeArc(cps[0], cps[1], cps[2], cps[3],
                                              cps[4], cps[5]);
                double arc2[] =
                    JSDOGeometry.linearizeArc(cps[4], cps[5], cps[6], cps[7],
                                              cps[0], cps[1]);
                String str1 = "";
                for (int j1 = 0; j1 < arc1.length; j1++) {
                    if (j1 == 0)
                        str1 += arc1[j1];
                    else
                        str1 += "," + arc1[j1];
                }
                for (int j1 = 0; j1 < arc2.length; j1++)
                    str1 += "," + arc2[j1];
                str1 += "," + arc1[0] + "," + arc1[1];
                htmlStr += str1 + ",";
                Ellipse2D e =
                    new Ellipse2D.Double(res[0] - res[2], res[1] - res[2],
                                         2 * res[2], 2 * res[2]);

                gp.append(e, false);

                i += 7;

            } else
                i++;
        }

        // Drops the trailing comma; when no coordinates were written, the list is empty and
        // substring throws.
        htmlStr = htmlStr.substring(0, htmlStr.length() - 1);

        if (gType % 10 == 3 || gType % 10 == 7) {
            if (pathFlag)
            {}
        }

        // closePath applies only to the last subpath; earlier subpaths stay as built.
        gp.closePath();
        shapeData sd = new shapeData();
        sd.setShape(gp);
        sd.setMBR(mbr);
        sd.setMapStr(htmlStr);
        return sd;
    }

    /**
     * Same parse as the two-argument getShapeData, but each x, y pair goes through xfm before it
     * reaches the path and the box. Arc, rectangle and circle points are transformed before they
     * are linearised or fitted. A null xfm falls back to the untransformed version.
     */
    public static shapeData getShapeData(String ordsStr, int gType,
                                         AffineTransform xfm) {
        if (xfm == null)
            return getShapeData(ordsStr, gType);
        String htmlStr = "";
        gType = gType % 10;
        boolean pathFlag = true;
        // srcPoint and dstPoint are reused for every transform; each result is written back into
        // the ordinate array before the next pair is read.
        Point2D srcPoint = new Point2D.Double();
        Point2D dstPoint = new Point2D.Double();

        GeneralPath gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD);

        String ordsStr1 =
            ordsStr.replaceAll("FM", "YY").replaceAll("FL", "YY").replaceAll("FA",
                                                                             "YY").
            replaceAll("FP", "YY").replaceAll("FR", "YY").replaceAll("FC",
                                                                     "YY");
        String ords[] = ordsStr.split(":");
        String ords1[] = ordsStr1.split(":");
        String startPoints = ords[1] + "," + ords[2];
        double mbr[] = new double[4];
        mbr[0] = Double.POSITIVE_INFINITY;
        mbr[1] = Double.POSITIVE_INFINITY;
        mbr[2] = Double.NEGATIVE_INFINITY;
        mbr[3] = Double.NEGATIVE_INFINITY;
        int length = ords1.length;
        for (int i = 0; i < ords.length; ) {
            if (ords[i].equals("FL")) {
                int idx = i + 3;
                for (; idx < length && !ords1[idx].equals("YY"); idx += 2);
                idx--;
                double subOrds[] = new double[idx - i];
                if (gType == 2 || gType == 6)
                    htmlStr += "L,";
                for (int j = i + 1, k1 = 0; j <= idx; j++, k1++) {
                    subOrds[k1] = Double.parseDouble(ords[j]);
                    if (k1 % 2 != 0) {
                        // The pair is transformed in place before the path and the box use it.
                        srcPoint.setLocation(subOrds[k1 - 1], subOrds[k1]);
                        xfm.transform(srcPoint, dstPoint);
                        subOrds[k1 - 1] = dstPoint.getX();
                        subOrds[k1] = dstPoint.getY();
                        if (k1 == 1)

                            gp.moveTo((float)subOrds[0], (float)subOrds[1]);
                        else
                            gp.lineTo((float)subOrds[k1 - 1],
                                      (float)subOrds[k1]);
                        if (subOrds[k1 - 1] < mbr[0])
                            mbr[0] = subOrds[k1 - 1];
                        if (subOrds[k1] < mbr[1])
                            mbr[1] = subOrds[k1];
                        if (subOrds[k1 - 1] > mbr[2])
                            mbr[2] = subOrds[k1 - 1];
                        if (subOrds[k1] > mbr[3])
                            mbr[3] = subOrds[k1];
                    }
                    htmlStr += subOrds[k1] + ",";
                }
                if (gType == 3 || gType == 7)
                    htmlStr +=
                            subOrds[0] + "," + subOrds[1] + ","+ startPoints +",";
                i = idx + 1;
            } else if (ords[i].equals("FA")) {
                pathFlag = false;
                double subOrds[] = new double[6];
                int j = i + 1;
                // Each arc or circle point is transformed as soon as its y arrives, so
                // linearisation and the Arc2D fit work on transformed points.
                for (int k = 0; k < 6; k++, j++) {
                    subOrds[k] = Double.parseDouble(ords[j]);
                    if (k % 2 != 0) {
                        srcPoint.setLocation(subOrds[k - 1], subOrds[k]);
                        xfm.transform(srcPoint, dstPoint);
                        subOrds[k - 1] = dstPoint.getX();
                        subOrds[k] = dstPoint.getY();
                    }
                }
                gp.moveTo((float)subOrds[0], (float)subOrds[1]);
                double tOrds[] =
                    JSDOGeometry.linearizeArc(subOrds[0], subOrds[1],
                                              subOrds[2], subOrds[3],
                                              subOrds[4], subOrds[5]);
                if (gType == 2 || gType == 6)
                    htmlStr += "L,";
                int j1;
                for (j1 = 0; j1 < tOrds.length; j1 += 2) {

                    if (tOrds[j1] < mbr[0])
                        mbr[0] = tOrds[j1];
                    if (tOrds[j1 + 1] < mbr[1])
                        mbr[1] = tOrds[j1 + 1];
                    if (tOrds[j1] > mbr[2])
                        mbr[2] = tOrds[j1];
                    if (tOrds[j1 + 1] > mbr[3])
                        mbr[3] = tOrds[j1 + 1];

                    htmlStr += tOrds[j1] + "," + tOrds[j1 + 1] + ",";
                }
                if (gType == 3 || gType == 7)
                    htmlStr +=
                            tOrds[0] + "," + tOrds[1] + "," + startPoints +",";
                double myArcCoord[] =
                { subOrds[0], subOrds[1], subOrds[2], subOrds[3], subOrds[4],
                  subOrds[5] };
                double arcAttribute[] = JSDOGeometry.reFormulateArc(myArcCoord);
                Arc2D myArc = new Arc2D.Double(arcAttribute[0] - arcAttribute[2],
                                               arcAttribute[1] - arcAttribute[2],
                                               arcAttribute[2] * 2,
                                               arcAttribute[2] * 2,
                                               arcAttribute[3] / Math.PI *
                                               180,
                                               (arcAttribute[5] -
                                                arcAttribute[3]) /
                                               Math.PI *
                                               180, Arc2D.OPEN);
                gp.append(myArc, true);
                i += 7;

            } else if (ords[i].equals("FP")) {
                int idx = i + 3;
                for (; idx < length && !ords1[idx].equals("YY"); idx += 2);
                idx--;
                double subOrds[] = new double[idx - i];
                for (int j = i + 1, k1 = 0; j <= idx; j++, k1++) {
                    subOrds[k1] = Double.parseDouble(ords[j]);
                    if (k1 % 2 != 0) {
                        srcPoint.setLocation(subOrds[k1 - 1], subOrds[k1]);
                        xfm.transform(srcPoint, dstPoint);
                        subOrds[k1 - 1] = dstPoint.getX();
                        subOrds[k1] = dstPoint.getY();
                        if (k1 == 1)

                            gp.moveTo((float)subOrds[0], (float)subOrds[1]);
                        else
                            gp.lineTo((float)subOrds[k1 - 1],
                                      (float)subOrds[k1]);
                        if (subOrds[k1 - 1] < mbr[0])
                            mbr[0] = subOrds[k1 - 1];
                        if (subOrds[k1] < mbr[1])
                            mbr[1] = subOrds[k1];
                        if (subOrds[k1 - 1] > mbr[2])
                            mbr[2] = subOrds[k1 - 1];
                        if (subOrds[k1] > mbr[3])
                            mbr[3] = subOrds[k1];
                    }
                    htmlStr += subOrds[k1] + ",";
                }
                if (gType == 3 || gType == 7)
                    htmlStr +=
                            subOrds[0] + "," + subOrds[1] + "," + startPoints +",";
                // if polygon not closed,but closing polygon
                if (subOrds[0] != subOrds[subOrds.length - 2] ||
                    subOrds[1] != subOrds[subOrds.length - 1])
                    gp.lineTo((float)subOrds[0], (float)subOrds[1]);
                i = idx + 1;

            } else if (ords[i].equals("FR")) {
                pathFlag = false;
                double tOrds[] = new double[4];
                double subOrds[] = new double[10];
                int j = i + 1;
                // Only the two given corners are transformed before being expanded to four, so
                // under a rotation the ring is the axis-aligned box of the transformed corners.
                for (int k = 0; k < 4; k++, j++) {

                    tOrds[k] = Double.parseDouble(ords[j]);
                    if (k % 2 != 0) {
                        srcPoint.setLocation(tOrds[k - 1], tOrds[k]);
                        xfm.transform(srcPoint, dstPoint);
                        tOrds[k - 1] = dstPoint.getX();
                        tOrds[k] = dstPoint.getY();
                    }
                }
                subOrds[0] = tOrds[0];
                subOrds[1] = tOrds[1];
                subOrds[2] = tOrds[0];
                subOrds[3] = tOrds[3];
                subOrds[4] = tOrds[2];
                subOrds[5] = tOrds[3];
                subOrds[6] = tOrds[2];
                subOrds[7] = tOrds[1];
                subOrds[8] = tOrds[0];
                subOrds[9] = tOrds[1];
                for (int k = 0; k < 10; k++) {
                    if (k % 2 != 0) {
                        if (k == 1)

                            gp.moveTo((float)subOrds[0], (float)subOrds[1]);
                        else

                            gp.lineTo((float)subOrds[k - 1],
                                      (float)subOrds[k]);
                        if (subOrds[k - 1] < mbr[0])
                            mbr[0] = subOrds[k - 1];
                        if (subOrds[k] < mbr[1])
                            mbr[1] = subOrds[k];
                        if (subOrds[k - 1] > mbr[2])
                            mbr[2] = subOrds[k - 1];
                        if (subOrds[k] > mbr[3])
                            mbr[3] = subOrds[k];
                    }
                    htmlStr += subOrds[k] + ",";
                }

                if (gType == 3 || gType == 7)

                    htmlStr +=
                            startPoints + ",";
                i += 5;

            } else if (ords[i].equals("FC")) {
                double subOrds[] = new double[6];
                int j = i + 1;
                for (int k = 0; k < 6; k++, j++) {
                    subOrds[k] = Double.parseDouble(ords[j]);
                    if (k % 2 != 0) {
                        srcPoint.setLocation(subOrds[k - 1], subOrds[k]);
                        xfm.transform(srcPoint, dstPoint);
                        subOrds[k - 1] = dstPoint.getX();
                        subOrds[k] = dstPoint.getY();
                    }
                }

                gp.moveTo((float)subOrds[0], (float)subOrds[1]);
                double res[] =
                    JSDOGeometry.computeArc(subOrds[0], subOrds[1],
                                            subOrds[2], subOrds[3],
                                            subOrds[4], subOrds[5]);
                if (res[0] - res[2] < mbr[0])
                    mbr[0] = res[0] - res[2];
                if (res[1] - res[2] < mbr[1])
                    mbr[1] = res[1] - res[2];
                if (res[0] + res[2] > mbr[2])
                    mbr[2] = res[0] + res[2];
                if (res[1] + res[2] > mbr[3])
                    mbr[3] = res[1] + res[2];
                double cps[] =
                { res[0] - res[2], res[1], res[0],
                  res[1] + res[2], res[0] + res[2], res[1], res[0],
                  res[1] - res[2] };
                double arc1[] =
                    JSDOGeometry.linearizeArc(cps[0], cps[1], cps[2], cps[3],
                                              cps[4], cps[5]);
                double arc2[] =
                    JSDOGeometry.linearizeArc(cps[4], cps[5], cps[6], cps[7],
                                              cps[0], cps[1]);
                String str1 = "";
                for (int j1 = 0; j1 < arc1.length; j1++) {
                    if (j1 == 0)
                        str1 += arc1[j1];
                    else
                        str1 += "," + arc1[j1];
                }
                for (int j1 = 0; j1 < arc2.length; j1++)
                    str1 += "," + arc2[j1];
                str1 += "," + arc1[0] + "," + arc1[1];
                htmlStr += str1 + ",";
                Ellipse2D e =
                    new Ellipse2D.Double(res[0] - res[2], res[1] - res[2],
                                         2 * res[2], 2 * res[2]);

                gp.append(e, false);

                i += 7;

            } else
                i++;
        }

        htmlStr = htmlStr.substring(0, htmlStr.length() - 1);

        if (gType % 10 == 3 || gType % 10 == 7) {
            if (pathFlag)
            {}
        }

        gp.closePath();
        shapeData sd = new shapeData();
        sd.setShape(gp);
        sd.setMBR(mbr);
        sd.setMapStr(htmlStr);
        return sd;
    }

    /**
     * Holds the results of getShapeData: the path, its bounding box as minX, minY, maxX, maxY, and
     * the comma-separated coordinate list. The setters keep the given references as they are.
     */
    public static class shapeData {

        private Shape shape = null;
        private double[] mbr = new double[4];
        private String mapStr = "";

        public void setShape(Shape sp) {
            shape = sp;
        }

        public Shape getShape() {
            return shape;
        }

        public void setMBR(double[] Mbr) {
            mbr = Mbr;
        }

        public double[] getMBR() {
            return mbr;
        }

        public void setMapStr(String htmlMap) {
            mapStr = htmlMap;
        }

        public String getMapStr() {
            return mapStr;
        }
    }

    /**
     * Parses a WKT string, taken as bytes in the platform default charset, into a geometry and
     * returns its untransformed shape. A parse failure is logged as a warning and gives null.
     */
    public static Shape getShape(String geomStr, int gType) {
        try {
            byte[] s = geomStr.getBytes();
            WKT wkt = new WKT();
            JGeometry geom = wkt.toJGeometry(s);
            return geom.createShape();
        } catch (Exception e) {
            log.warning(e.getMessage());
        }
        return null;
    }
    
    /**
     * Same as getShape, except that the shape is built through xfm.
     */
    public static Shape getShape(String geomStr, int gType, AffineTransform xfm) {
        try {
            byte[] s = geomStr.getBytes();
            WKT wkt = new WKT();
            JGeometry geom = wkt.toJGeometry(s);
            return geom.createShape(xfm);
        } catch (Exception e) {
            log.warning(e.getMessage());
        }
        return null;
    }

    /**
     * Returns the stroke width a style draws with, which the renderers use to size image margins.
     * Line widths in pixel units are returned as they are; other units are converted through vc.
     * Area styles give their border width and colour styles their stroke width. Markers other than
     * types 5 and 6 give the stroke width of their colour style. A null style, a marker without a
     * colour style, or any other style gives 0.
     */
    public static float getLineWidth(Style myStyle, VisContext vc) {
        if (myStyle == null)
            return 0;
        if (myStyle instanceof StyleLine) {
            if (((LineStyleModel)myStyle.getModel()).getLineWidthSize().isPixelUnit())
                return ((LineStyleModel)(myStyle.getModel())).getLineWidth();
            else {
                LineStyleModifiers lmods =
                    (LineStyleModifiers)((StyleLine)myStyle).convertToPixelSize(vc);
                return lmods.getLineWidth();
            }
        } else if (myStyle instanceof StyleArea)
            return ((AreaStyleModel)(myStyle.getModel())).getBorderWidth();
        else if (myStyle instanceof StyleColor)
            return ((ColorStyleModel)(myStyle.getModel())).getStrokeWidth();
        else if (myStyle instanceof StyleMarker) {
            if (((MarkerStyleModel)(myStyle.getModel())).getMarkerType() !=
                5 &&
                ((MarkerStyleModel)(myStyle.getModel())).getMarkerType() !=
                6) {
                StyleColor styColor = ((StyleMarker)myStyle).getColorStyle();
                if (styColor != null)
                    return styColor.getStrokeWidth();
            }
        }
        return 0;
    }

    public static void renderAFeature(StyledFeatureI sf) {
    }

  
    /**
     * Only the first feature decides. The answer is true for an HMPointFeature, or for a feature
     * whose own style, or failing that its style looked up by name, is a HeatMapStyle. An empty
     * array, a null first feature, an unresolved style or any exception during lookup gives false.
     */
    public static boolean isHeatMapRequest(StyledFeatureI[] sfs, VisContext vc) {
        if (sfs == null || sfs.length == 0)
            return false;
        try {
            StyledFeatureI sf = sfs[0];
            if (sf == null)
                return false;
            if (sf instanceof HMPointFeature)
                return true;
            Style sty = sf.getFeatureStyle();
            if (sty == null)
                sty = MapMaker.getStyleWithName(sf.getFeatureStyleName(),
                        sf.getDataSource(), vc);
            if (sty == null)
                return false;
            return sty instanceof HeatMapStyle;
        }
        catch (Exception ex) {
            log.log(Level.WARNING, "Exception determining heat map style.", ex);
            return false;
        }
    }
    
    /**
     * Wraps all features in a temporary LocalTheme and lets HeatMapRenderer draw it onto g2. The
     * theme takes its data source and style name from the first feature, and keeps its defaults
     * when that feature is null. The array must not be empty, since sfs[0] is read directly.
     */
    public static void renderHeatMap(StyledFeatureI[] sfs, VisContext vc, 
                                     Graphics2D g2) {
        LocalTheme theme = new LocalTheme("__temp_heatmap_theme__", sfs);
        StyledFeatureI sf = sfs[0];
        if (sf != null) {
            LocalThemeDefinition ltd = (LocalThemeDefinition)theme.getDefinition();
            ltd.setDataSourceName(sf.getDataSource());
            ltd.setRenderingStyleName(sf.getFeatureStyleName());
        }
        HeatMapRenderer.renderHeatMap(g2, theme, vc);
    }
        
    /**
     * Draws the theme's raster content onto g2 with a new ImageRenderer and the given context.
     */
    public static void renderRasterImage(VisContext vc, Graphics2D g2, Theme theme) {
        ImageRenderer imgRenderer = new ImageRenderer();
        imgRenderer.render(g2, theme, vc);
    }

    /**
     * Finds the first rendering rule whose style name matches the feature's style name, ignoring
     * case, and whose sub-style change property is the marker size scale factor. The feature
     * attribute named by that rule's first sub-style column is parsed as the factor, so "2.5"
     * gives 2.5. A missing style, rule, column or attribute gives 1.0, as does a value that is not
     * a number. A zero or negative value logs a warning and gives 1.0.
     */
    private double getScaleFactor(StyledFeatureI sf) {
      double factor = 1.0;
      Style sty  = sf.getFeatureStyle();
      if (sty == null)
          return 1.0;
      RenderingRule rrules[] = sf.getRenderingRules();
      
      String[] styleColumns = null;
      
      if (rrules == null)
          return 1.0;
      String basestyle;
      for (int r=0; r < rrules.length; r++) {
        basestyle = rrules[r].getStyleName();

        // Rules for other styles are skipped, and a matching rule without the scale property does
        // not end the search.
        if (basestyle == null ||
            !basestyle.equalsIgnoreCase(sf.getFeatureStyleName()))
           continue;
        if (rrules[r].getSubStyleChangeProperty() != null &&
          rrules[r].getSubStyleChangeProperty().equalsIgnoreCase(RenderingRule.MARKER_SIZE_SCALE_FACTOR_CHANGE)) {
          styleColumns = rrules[r].getSubStyleColumns();
        
          break;
        }
      }
      if (styleColumns == null)
        return 1.0;
      String column = styleColumns[0];
      Field  values[] = sf.getRenderableAttributes();

      Field svalue = Util.getField(column, values);

      if (svalue == null)
        return 1.0;
      try {
        factor = Double.parseDouble(svalue.toString());
        if (factor <= 0.0) {
            log.warning("Size ["+svalue.toString()+"] is not a valid scale factor");
            factor = 1.0;
        }
      }
      catch (Exception ex) {
        factor = 1.0;
      }
      return factor;
  }

}
