package oracle.sdovis.util;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleLine;
import oracle.sdovis.stylex.BucketStyle;
import oracle.sdovis.stylex.ColorSchemeStyle;
import oracle.sdovis.stylex.VariableMarkerStyle;
import oracle.sdovis.stylex.VariablePieChartStyle;

/**
 * Drawing and style-inspection helpers for themes.
 */
public class RenderingUtils {

    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

    /**
     * Determine if the shape intersects the device window, if so draw the shape
     * with shape segments being clipped out of the view-port.
     * 
     * @param shp the shape to draw
     * @param g2 the graphics to draw on
     * @param vc the visualization context, may be null
     */
    public static final void smartDraw(Shape shp, Graphics2D g2, VisContext vc) {
        Rectangle shpMbr = shp.getBounds();
        // Without a context, shapes under 5000 by 5000 are drawn unclipped, since the real window
        // size is unknown.
        if (vc == null && shpMbr.getWidth() < 5000 && shpMbr.getHeight() < 5000) {
            // draw directly
            // since device window is not known, we use 5000x5000 size to pick
            // up reasonably small shape to draw shape segments out of display window
            g2.draw(shp);
            return;
        }
        Rectangle2D devBounds = null;
        if (vc != null) {
            devBounds = vc.getDeviceWindow();
        } else {
            // Without a context, falls back to the graphics device bounds.
            devBounds = g2.getDeviceConfiguration().getBounds();
            log.finest("device window from g2: (w,h): " + devBounds.getWidth() + "," + devBounds.getHeight());
        }
        // add a buffer around the device window
        devBounds = new Rectangle2D.Double(devBounds.getMinX() - VisContext.BUFFER_VECTOR_THEME, 
                devBounds.getMinY() - VisContext.BUFFER_VECTOR_THEME, 
                devBounds.getWidth() + VisContext.BUFFER_VECTOR_THEME * 2, 
                devBounds.getHeight() + VisContext.BUFFER_VECTOR_THEME * 2);
        
        // draw shape segments that follow the clipping rules
        if (ShapeUtil.intersectsShapeSegments(devBounds, shp, shpMbr)) {
            // A shape fully inside the buffered window is drawn whole; otherwise only the clipped
            // part is drawn, and nothing if clipping yields null.
            if (devBounds.contains(shpMbr)) {
                g2.draw(shp);
            } else {
                // The window grew by BUFFER_VECTOR_THEME on each side, e.g. a buffer of 10 turns
                // 0,0,800x600 into -10,-10,820x620.
                Rectangle2D clipBound = new Rectangle2D.Double(); 
                clipBound.setFrame(devBounds.getMinX(), devBounds.getMinY(), devBounds.getWidth(), devBounds.getHeight());
                Shape intersected = ShapeUtil.clipLineString(clipBound, shp, shpMbr);
                if (intersected != null) {
                    g2.draw(intersected);
                    log.finest("clipBound(minx, miny, maxx, maxy): " + clipBound.getMinX() + "," + clipBound.getMinY()
                                + "," + clipBound.getMaxX() + "," + clipBound.getMaxY());
                    log.finest("shapeMBR(minx, miny, maxx, maxy): " + shpMbr.getMinX() + "," + shpMbr.getMinY() + "," + shpMbr.getMaxX()
                                + "," + shpMbr.getMaxY());
                }
            }
        }
        
    }
    
    /**
     * Returns true if the styles contain a styling rule that supports cased lined theming.
     * @param styles the style names to check 
     * @return true if at least one style supports cased lines, otherwise false
     */
    public static final boolean hasCasedLineStyle(String[] styles, String dataSrc, VisContext vc) {
        boolean res = false;
        // Null or empty input gives false without resolving anything.
        if (styles == null || styles.length == 0 || dataSrc == null || vc == null)
            return res;
        for (int i = 0; i < styles.length; i ++) {
            String styName = styles[i];
            Style sty = vc.resolveStyle(styName, dataSrc);
            if (sty != null) {
                StyleCache sc = DSManager.getStyleCache(dataSrc);
                // A temporary style cache on the context takes precedence over the data source
                // cache.
                if (vc.getTemporaryStyleCache() != null) {
                    sc =  vc.getTemporaryStyleCache();
                }
                boolean resolved = sty.resolveStyles(sc, vc.getDynamicStyles());
                // Unresolved references are only logged; the style is still checked.
                if (!resolved) {
                    log.warning("cannot resolve referenced styles for style " + sty.getModel().getName());
                }
            }
            if (sty != null) {
                if (sty instanceof StyleLine) {
                    if (((StyleLine)sty).supportCasedLine()) {
                        return true;
                    }
                } else {
                    if (sty instanceof BucketStyle) {
                        // These bucket subtypes are excluded from the cased-line check.
                        if (!(sty instanceof ColorSchemeStyle || 
                            sty instanceof VariableMarkerStyle || sty instanceof VariablePieChartStyle)) {
                            if (((BucketStyle)sty).hasCasedLineStyles()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

}
