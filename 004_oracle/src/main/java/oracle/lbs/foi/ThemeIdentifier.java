/*
 * A thread that finds one feature of a registered tiled theme near an identify location given by a
 * FoiRequest. The constructor resolves the theme's first descriptor and checks its data source,
 * throwing OMSException on any gap; run then borrows a DBMapMaker, adds that theme, builds a small
 * query window around the location, fetches candidate features and keeps one of them.
 * getIdentifiedFeature returns that result, which is null until run has assigned it and stays null
 * when a step fails, because run logs exceptions instead of rethrowing them.
 */
package oracle.lbs.foi;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapcache.MCSServlet;
import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.oms;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.style.LineStyleModel;
import oracle.mapviewer.share.stylex.BarChartStyleModel;
import oracle.mapviewer.share.stylex.Bucket;
import oracle.mapviewer.share.stylex.BucketStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.DataException;
import oracle.sdovis.DynamicGeometryTheme;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.NsDpHandler;
import oracle.sdovis.PredefinedGeometryTheme;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.WFSTheme;
import oracle.sdovis.query.SDORelate;
import oracle.sdovis.style.MarkerStyleModifiers;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleColor;
import oracle.sdovis.style.StyleLine;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.stylex.BarChartStyle;
import oracle.sdovis.stylex.BarChartStyleModifiers;
import oracle.sdovis.stylex.BucketStyle;
import oracle.sdovis.stylex.PieChartStyle;
import oracle.sdovis.stylex.PieChartStyleModifiers;
import oracle.sdovis.stylex.VariableMarkerStyle;
import oracle.sdovis.theme.DynGeomThemeDefinition;
import oracle.sdovis.theme.PredGeomThemeDefinition;
import oracle.sdovis.theme.VectorThemeDefinition;
import oracle.sdovis.theme.WFSThemeDefinition;
import oracle.sdovis.util.Util;
import oracle.spatial.geometry.JGeometry;

/**
 * Thread that identifies a single feature of a tiled theme.
 */
class ThemeIdentifier extends Thread {
    
    private static Logger log = 
        LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);

    ThemeDescriptor theme = null;
    String dataSource = null;
    FoiRequest fr = null;
    MapRequest req = null;
    /**
     * Holds the constructor's window until run replaces it with the window built around the
     * identify location; that replacement is what shouldAcceptGeometry later tests against.
     */
    Rectangle2D queryWindow = null;
    Rectangle2D deviceWindow = null;
    /**
     * Result of run, read through getIdentifiedFeature.
     */
    StyledFeatureI feature = null;
    String themeId = null;
    String renderingStyle = null;
    
    
    /**
     * Size returned when a style yields no usable width or height, or cannot be resolved; it also
     * stands in for theme kinds that have no style lookup.
     */
    private static final int DEFAULT_IDENTIFY_RADIUS = 2;

    /**
     * Resolves themeId through the theme cache pool and keeps only the first theme of the cached
     * map definition. It throws OMSException when no cache is registered, the definition has no
     * themes, or the theme's data source is unknown to the server. The style, when not null, later
     * replaces the feature style name of the chosen feature.
     */
    public ThemeIdentifier(FoiRequest fr, String themeId, Rectangle2D rc, 
                           Rectangle2D dw, String style) throws OMSException {
        MapCache themeCache = 
            MCSServlet.server.getThemeCachePool().getThemeCacheByRegisteredID(themeId);
        if (themeCache == null)
            throw new OMSException("Tiled theme not found:" + themeId);
        req = themeCache.config.createMapRequest();
        ThemeDescriptor[] themes = req.getMapDefinition().getThemes();
        if (themes == null || themes.length == 0) {
            throw new OMSException("Invalid tiled theme definition :" +
                                   themeId);
        } 
        theme = themes[0];
        dataSource = theme.dataSource;
        if (!oms.server.mapDataSourceExists(dataSource))
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019") + " [" + 
                                   dataSource + "]");

        this.fr = fr;
        queryWindow = rc;
        deviceWindow = dw;
        this.themeId = themeId;
        renderingStyle = style;
    }

    public void run() {
        DBMapMaker mapper = null;
        VisContext vc = null;
        Exception expt = null;
        StyledFeatureI[] sfs = null;
        try {
            // The map maker comes from a shared pool, so every path after this point must reach
            // the finally block that returns it.
            mapper = (DBMapMaker)RealWorker.getFreeMapMaker(dataSource);
            if (mapper == null)
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-00002") +
                                       " [" + dataSource + "]");

            vc = mapper.getVisContext();
            vc.setUserIdentity(fr.ids);
            vc.setCurrentScale(Double.POSITIVE_INFINITY);
            // The theme must be added before the theme list is read; index 0 is taken as the only
            // theme from here on.
            addTheme(mapper);
            Vector themes = mapper.getThemes();
            if (themes == null || themes.size() == 0 || themes.get(0) == null)
                throw new OMSException("Empty theme list from MapMaker");
            Theme t = (Theme)themes.get(0);
            if (!(t.getDefinition() instanceof VectorThemeDefinition))
                throw new OMSException("Not a vector theme: " + t.getName() +
                                       ".");

            vc.setIsTileRequest(false);
            vc.setRotation(0.0);
            // Scale is set from the constructor's windows before queryWindow is overwritten below,
            // so it reflects the original map window rather than the identify window. When the
            // request has no positive SRID, none of these three settings is changed.
            if (req.getSRID() > 0) {
                vc.setMasterSRID(req.getSRID());
                vc.setQueryWindowSrid(req.getSRID());
                vc.setScale(queryWindow, deviceWindow);
            }
            // Returns null unless the request type is 9, in which case a window sized by the
            // theme's style is centred on the identify point.
            queryWindow = getAdjustedQueryWindowForIdentify(mapper, fr);
            vc.setQueryWindow(queryWindow);
            vc.removeAllNsDpHandlers();
            // Only the first NsDp entry is used; when present, its handler is registered and
            // begin/end handling brackets the feature fetch.
            Vector nsdps = req.getNsDps();
            NsDpInfo nsdp = null;
            if (nsdps != null && nsdps.size() > 0) {
                nsdp = (NsDpInfo)nsdps.get(0);
            }
            if (nsdp != null) {
                vc.addNsDpHandler(new NsDpHandler(nsdp));
                mapper.beginHandlingNSProviders(vc, null);
            }
            // Predefined themes are queried directly with a spatial filter on the query window;
            // other themes go through prepareThemes, and any DataException recorded on the
            // VisContext is turned into an OMSException here.
            if (t instanceof PredefinedGeometryTheme) {
                sfs = fetchFeaturesForPredefinedTheme((PredefinedGeometryTheme)t, 
                                                      vc, nsdp);
            } else {
                mapper.prepareThemes(mapper.getVisContext());
                DataException dex = mapper.getVisContext().getDataException();
                if (dex != null)
                    throw new OMSException("Error fetching theme based FOI data.", 
                                           dex);
                sfs = t.getStyledFeatures();
            }
            if (nsdp != null) {
                mapper.endHandlingNSProviders(vc, null);
            }
            // If setting the style name fails after this assignment, the feature is still kept,
            // since the exception is only logged.
            this.feature = getIdentifiedFeature(fr, sfs);
            if (feature != null && renderingStyle != null)
                feature.setFeatureStyleName(renderingStyle);
        } catch (Exception e) {
            log.log(Level.WARNING, "Failed to identify feature for tiled theme:" + themeId, e);
        } finally {
            // Cleanup runs only when a map maker was obtained, removing the theme and handlers so
            // the pooled instance carries nothing into its next use.
            if (mapper != null) {
                mapper.removeAllThemes();
                vc.removeAllNsDpHandlers();
                RealWorker.freeMapMaker(mapper);
            }
        }
    }

    public StyledFeatureI getIdentifiedFeature() {
        return feature;
    }

    /**
     * Adds the single theme at index 0 using the helper that matches its type code; a type other
     * than 1, 2 or 10 adds nothing.
     */
    private void addTheme(DBMapMaker dbmm) throws OMSException {
        ThemeDescriptor aThemeDesc = theme;
        switch (aThemeDesc.type) {
        case 1:
            RealWorker.addPredefinedTheme(dbmm, aThemeDesc, 0);
            break;
        case 2:
            RealWorker.addJDBCTheme(dbmm, aThemeDesc, 0);
            break;
        case 10:
            RealWorker.addWFSTheme(dbmm, aThemeDesc, 0);
            break;
        }
    }

    /**
     * Window width and height are the identify radius divided by the request's ratios, centred on
     * (idX, idY). Example: radius 10, ratX 2, ratY 5, idX 100, idY 50 gives w 5 and h 2, so x
     * spans 97.5 to 102.5 and y spans 49 to 51.
     */
    private static Rectangle2D getAdjustedQueryWindowForIdentify(DBMapMaker mapper, 
                                                                 FoiRequest fr) {
        if (fr.requestType == 9) {
            Theme theme = mapper.getTheme(0);
            VisContext vc = mapper.getVisContext();
            int size = getIdentifyRadius(theme, vc);
            double w = size / fr.ratX; // query window width
            double h = size / fr.ratY; // query window height
            return new Rectangle2D.Double(fr.idX - w / 2.0, fr.idY - h / 2.0, 
                                          w, h);
        } else
            return null;
    }

    /**
     * Dynamic themes use their feature style and WFS themes their render style. Predefined themes
     * take the largest radius over all rendering styles, for example 4 and 12 give 12, and an
     * empty style array gives 0.
     */
    private static int getIdentifyRadius(Theme theme, VisContext vc) {
        String styleName = null;
        if (theme instanceof DynamicGeometryTheme) {
            DynGeomThemeDefinition def = 
                (DynGeomThemeDefinition)theme.getDefinition();
            return getIdentifyRadiusForStyle(def.getFeatureStyleName(), vc);
        } else if (theme instanceof WFSTheme) {
            WFSThemeDefinition def = 
                (WFSThemeDefinition)theme.getDefinition();
            return getIdentifyRadiusForStyle(def.getRenderStyle(), vc);
        } else if (theme instanceof PredefinedGeometryTheme) {
            PredGeomThemeDefinition def = 
                (PredGeomThemeDefinition)theme.getDefinition();
            String[] styles = def.getRenderingStyles();
            int radius = 0;
            for (int i = 0; i < styles.length; i++) {
                int r = getIdentifyRadiusForStyle(styles[i], vc);
                if (r > radius)
                    radius = r;
            }
            return radius;
        } else
            return DEFAULT_IDENTIFY_RADIUS;
    }

    /**
     * A null name returns 2, the same value as the default; a name that does not resolve in the
     * VisContext also falls back to the default.
     */
    private static int getIdentifyRadiusForStyle(String style, VisContext vc) {
        if (style == null)
            return 2;
        Style sty = vc.resolveStyle(style);
        if (sty == null)
            return DEFAULT_IDENTIFY_RADIUS;
        return getIdentifyRadiusForStyle(sty, vc);

    }

    /**
     * Width and height are gathered per style kind and the larger is returned; for example a
     * marker sized 12 by 20 gives 20. Scaled sizes from convertToPixelSize override the style's
     * own values whenever they are not null.
     */
    private static int getIdentifyRadiusForStyle(Style sty, VisContext vc) {
        int realw = 0;
        int realh = 0;
        if (sty instanceof StyleMarker) {
            StyleMarker msty = (StyleMarker)sty;
            MarkerStyleModifiers mkmods = 
                (MarkerStyleModifiers)msty.convertToPixelSize(vc);
            if (mkmods != null) {
                realw = mkmods.getWidth();
                realh = mkmods.getHeight();
            } else {
                // Desired sizes count only when positive, so a marker with no size and no
                // modifiers ends at the default.
                if (msty.getDesiredWidth() > 0)
                    realw = msty.getDesiredWidth();
                if (msty.getDesiredHeight() > 0)
                    realh = msty.getDesiredHeight();
            }
        } else if (sty instanceof StyleColor) {
            realw = 2;
        } else if (sty instanceof StyleLine) {
            StyleLine lsty = (StyleLine)sty;
            LineStyleModel model = (LineStyleModel)lsty.getModel();
            realw = (int)model.getLineWidth();
        } else if (sty instanceof PieChartStyle) {
            PieChartStyle pcs = (PieChartStyle)sty;
            PieChartStyleModifiers pcmods = 
                (PieChartStyleModifiers)pcs.convertToPixelSize(vc);
            // Pie charts use two and a half times the radius, truncated to int: radius 8 gives 20,
            // radius 5 gives 12.
            realw = realh = (int)(pcs.getPieRadius() * 2.5);
            if (pcmods != null) {
                realw = (int)(pcmods.getPieRadius() * 2.5);
                realh = realw;
            }
        } else if (sty instanceof BarChartStyle) {
            BarChartStyleModel bean = 
                (BarChartStyleModel)sty.getModel();
            BarChartStyleModifiers bcmods = 
                (BarChartStyleModifiers)sty.convertToPixelSize(vc);
            realw = bean.getWidth();
            realh = bean.getHeight();
            if (bcmods != null) {
                realw = bcmods.getBarWidth();
                realh = bcmods.getBarHeight();
            }
        } else if (sty instanceof VariableMarkerStyle || 
                   sty instanceof BucketStyle) {
            // largest radius among the bucket render styles
            BucketStyle vms = (BucketStyle)sty;
            BucketStyleModel model = (BucketStyleModel)vms.getModel();

            // Each bucket's render style is measured recursively, and only the largest result is
            // kept, in realw; buckets without a render style are skipped.
            ArrayList buckets = model.getBucketSeries().getBuckets();
            for (int i = 0; i < buckets.size(); i++) {
                Bucket bucket = (Bucket)buckets.get(i);
                Style style = (Style)bucket.getRenderStyle();
                if (style != null) {
                    int r = getIdentifyRadiusForStyle(style, vc);
                    if (r > realw)
                        realw = r;
                }
            }

        }
        // Both sizes zero means nothing usable was found, including for style kinds not handled
        // above.
        if (realw == 0 && realh == 0) {
            return DEFAULT_IDENTIFY_RADIUS; // could be 0
        }
        return Math.max(realw, realh);
    }

    /**
     * Scans features in array order. A feature whose geometry type modulo 10 is not 1 and passes
     * the shape test is returned at once, so the first such match wins. Every other feature
     * competes by squared distance from its point to (idX, idY); for example a point at (3, 4)
     * from (0, 0) scores 25, and ties keep the earlier feature. Null is returned when nothing has
     * a point.
     */
    private StyledFeatureI getIdentifiedFeature(FoiRequest fr, 
                                                StyledFeatureI[] sfs) {
        if (sfs == null || sfs.length == 0)
            return null;

        double minDist = Double.POSITIVE_INFINITY;
        int idx = -1;
        for (int i = 0; i < sfs.length; i++) {
            JSDOGeometry geom = sfs[i].getGeometry();
            // For example type 2003 gives 3 and takes the shape test, while 2001 gives 1 and goes
            // straight to the distance check.
            if (geom.getType() % 10 != 1)
                if (shouldAcceptGeometry(geom, queryWindow)) {
                    return sfs[i];
                }
            // otherwise pick the point nearest to the identify location
            double[] point = geom.getPoint();
            // Features without a point cannot be ranked by distance and are passed over.
            if (point == null)
                continue;
            double dist =
                (point[0] - fr.idX) * (point[0] - fr.idX) + (point[1] - fr.idY) *
                (point[1] - fr.idY);
            if (dist < minDist) {
                minDist = dist;
                idx = i;
            }
        }
        if (idx >= 0)
            return sfs[idx];
        else
            return null;
    }

    /**
     * Returns false when no shape can be built. Types 3 and 7 are tested for containing the
     * filter's centre; all other types only need to intersect the filter rectangle.
     */
    private boolean shouldAcceptGeometry(JSDOGeometry geom, 
                                         Rectangle2D filter) {
        int gtype = geom.getType();
        Shape shape = getShapeFromGeometry(geom);
        if (shape == null)
            return false;
        else if (gtype != 3 && 
                 gtype != 7) {
            return shape.intersects(filter);
        } else {
            // Polygons and multipolygons are tested with the query point, not the query window
            double x = filter.getCenterX();
            double y = filter.getCenterY();
            return shape.contains(x, y);
        }
    }

    /**
     * Type 1 yields no shape, so such geometries can only be chosen by distance. Type 5 is drawn
     * as an open path through its points in order, with coordinates narrowed to float; an empty
     * point array gives an empty path, and a missing one logs a severe message and gives null.
     * Other types use createShape.
     */
    private Shape getShapeFromGeometry(JSDOGeometry geom) {
        if (geom == null)
            return null;
        int gt = geom.getType();
        if (gt == 1) {
            geom.getJavaPoint();
            return null;
        } else if (gt == 5) {
            Point2D[] pts = geom.getJavaPoints();
            if (pts != null) {
                GeneralPath gp = new GeneralPath();
                if (pts.length > 0) {
                    gp.moveTo((float)pts[0].getX(), (float)pts[0].getY());
                    for (int i = 1; i < pts.length; i++) {
                        gp.lineTo((float)pts[i].getX(), (float)pts[i].getY());
                    }
                }
                return gp;
            } else {
                log.severe(MSBundle.getMsg("MAPVIEWER-06066"));
                return null;
            }
        }
        return geom.createShape();
    }


    /**
     * Requires the VisContext query window to be set, which run does before calling this. The
     * window's corners become a rectangle geometry in the query window SRID, filtered with an
     * anyinteract relation on the theme's geometry column.
     */
    private StyledFeatureI[] fetchFeaturesForPredefinedTheme(PredefinedGeometryTheme pt, 
                                                             VisContext vc, 
                                                             NsDpInfo nsdp) throws Exception {
        PredGeomThemeDefinition def = 
            (PredGeomThemeDefinition)pt.getDefinition();
        pt.getDecorator().fastUnpickle = true;
        SDORelate relate = 
            new SDORelate(vc.getMasterDataSourceName(), def.getGeomColumn(), 
                          "anyinteract");

        Rectangle2D qc = vc.getQueryWindow();
        JGeometry filteringGeom = 
            new JGeometry(qc.getMinX(), qc.getMinY(), qc.getMaxX(), qc.getMaxY(), 
                      vc.getQueryWindowSrid());
        int srs = filteringGeom.getSRID();
        // Circles in a geodetic SRID are linearized before being used as the filter geometry.
        if (Util.isGeodetic(srs)) {
            if (filteringGeom.isCircle())
                filteringGeom = Util.linearizeCircle(filteringGeom);
        }

        relate.setOperationGeometry(filteringGeom);
        // The fetched list is copied into an array so the caller can treat predefined and other
        // themes the same way.
        List vec = pt.fetchStyledFeatures(relate, vc, true);
        StyledFeature[] sf = 
            (StyledFeature[])vec.toArray(new StyledFeature[vec.size()]);
        return sf;
    }

}
