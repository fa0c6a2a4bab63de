/*
 * Renders one feature-of-interest (FOI) request on its own thread and produces a list of FOIData
 * for the client. run calls render, which loads styled features through a map maker borrowed from
 * RealWorker, derives the pixel-per-unit ratios and world-to-pixel transforms from the request's
 * bounding box and image size, and refits the window for bounding themes. It then chooses
 * whole-image and clickable modes, and for each feature produces image URLs, HTML area strings,
 * positions and label offsets. A caller starts the thread, joins it and then reads
 * getRenderedResult or getError; abort may be called from another thread at any time. Image file
 * names are remembered in a static table shared by all instances and in a per-instance table for
 * fig names, and theme abbreviations live in a static table that is cleared every thousand new
 * entries.
 */
package oracle.lbs.foi;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapcache.MCSServlet;
import oracle.lbs.mapcache.MapCacheRequest;
import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.PredefinedCacheConfigList;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.oms;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.RenderingRule;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.style.TextStyleModel;
import oracle.mapviewer.share.stylex.AbstractBucketStyleModel;
import oracle.mapviewer.share.stylex.BarChartStyleModel;
import oracle.mapviewer.share.stylex.Bucket;
import oracle.mapviewer.share.stylex.CollectionStyleModel;
import oracle.mapviewer.share.stylex.VariablePieChartStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.LabelHelper;
import oracle.sdovis.MapMaker;
import oracle.sdovis.SRS;
import oracle.sdovis.SRSCache;
import oracle.sdovis.StyleFactory;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.TextLabeler;
import oracle.sdovis.TextPlacementInfo;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.XFViewPort;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.MarkerStyleModifiers;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleColor;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.style.StyleText;
import oracle.sdovis.stylex.AdvancedStyleModifiers;
import oracle.sdovis.stylex.BarChartStyle;
import oracle.sdovis.stylex.BarChartStyleModifiers;
import oracle.sdovis.stylex.BucketStyle;
import oracle.sdovis.stylex.CollectionStyle;
import oracle.sdovis.stylex.PieChartStyle;
import oracle.sdovis.stylex.PieChartStyleModifiers;
import oracle.sdovis.stylex.VariableMarkerStyle;
import oracle.sdovis.stylex.VariablePieChartStyle;
import oracle.sdovis.util.RectArray;
import oracle.sdovis.util.ShapeUtil;
import oracle.sdovis.util.Util;
import oracle.spatial.geometry.JGeometry;

/**
 * Each instance serves a single FoiRequest; the rendering thread writes result, error and mapper,
 * and also writes many of the request's own fields back (ratios, sizes, bBox, featureMBR,
 * renderWholeImage, clickable) for the caller to read.
 */
public class ThemeRenderingThread extends Thread{

    private static Logger log=LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);

    /**
     * Feature count thresholds for point themes, used in auto whole image
     * mode when the request sets no limits of its own.
     */
    private static final int POINT_WHOLE_IMAGE_THRESHOLD=50;
    /**
     * For example, a point theme with 51 features is drawn as one whole image, but its features
     * stay clickable until there are 6001 of them.
     */
    private static final int POINT_UNCLICKABLE_THRESHOLD=6000;

    /**
     * Feature count thresholds for non-point themes, used in auto whole image
     * mode when the request sets no limits of its own.
     */
    private static final int NONPOINT_WHOLE_IMAGE_THRESHOLD=50;
    /**
     * A non-point theme with 51 to 3000 features is drawn as a whole image and still clickable,
     * and setWholeImageAndClickable then turns on area generation so the features can still be
     * picked over the single image.
     */
    private static final int NONPOINT_UNCLICKABLE_THRESHOLD=3000;

    /**
     * The theme abbreviation table is reset each time this many
     * theme abbreviations have been created.
     */
    private static final int MAX_THEME_COUNT=1000;

    /**
     * Theme abbreviation table.
     */
    protected static Hashtable themeAbrvTable=new Hashtable(20);


    /**
     * Theme (abbreviation) counter.
     */
    protected static int themeCount=0;

    /**
     * Request counter.
     */
    private static int reqCount=0;

    /**
     * Image file name table. This table is to cache FOI image file names.
     */
    private static Hashtable fileNameTable = new Hashtable (100);

    /**
     * Holds the names that foiUtil.isFigFileName recognises as fig names, mapped to their URLs;
     * unlike the static table it lives only as long as this thread object, so those names are
     * reused only within one request.
     */
    private Hashtable tmpFileNameTable = new Hashtable(100);

    /**
     * The request shared with the caller; its aborted flag is polled between steps and render
     * writes computed values back into it.
     */
    FoiRequest fr = null;

    /**
     * Stays null until run finishes without an exception; a null from render is turned into an
     * empty list.
     */
    ArrayList<FOIData> result=null;

    /**
     * Set only when render throws; the caller reads it through getError after joining the thread.
     */
    private Exception error=null;

    /**
     * Each new instance bumps the static request counter, which getPOIImageFileName puts into fig_
     * names so that images of dynamic styles from different requests get different names.
     */
    public ThemeRenderingThread(FoiRequest _fr)
    {
        reqCount++;
        fr=_fr;
    }

    /**
     * A request aborted before the thread starts leaves both result and error null and does not
     * touch the map maker.
     */
    public void run() {
        if(fr.aborted==true) return;
        try
        {
            // render returns null when aborted or when a geometry theme has no features; the empty
            // list lets the caller tell a finished request from one that failed.
            result=render();
            if(result==null)
                result=new ArrayList<FOIData>();
        }
        catch(Exception ex)
        {
            // run cannot throw checked exceptions, so the failure is kept for the caller instead
            // of being lost with the thread.
            error=ex;
        }
        finally{
            // Runs on success, failure and abort alike, so the borrowed map maker always goes back
            // to the pool once run was entered.
            cleanup();
        }
    }

    public Exception getError()
    {
        return error;
    }

    /**
     * Returns null while the thread is still running, after an early abort or after a failure;
     * check getError as well.
     */
    public ArrayList<FOIData> getRenderedResult()
    {
        return result;
    }

    /**
     * Sets the abort flag that render and the loading loops check between steps. It also stops
     * preparation of the first theme on the borrowed map maker, which the rendering thread itself
     * hands back in run's cleanup once it stops.
     */
    public void abort()
    {
        log.finest("Abort rendering thread [" + this.getId() + "] for FOI request theme id [" +
            fr.themeId + "]");
        fr.aborted=true;
        // mapper is only set once getFeatures has borrowed a map maker, so an abort before loading
        // starts just sets the flag.
        if(mapper==null)
            return;
        // Only the first theme is asked to stop its preparation.
        Theme theme=mapper.getTheme(0);
        if(theme!=null)
        {
            log.finest("Abort theme " + theme.getName() + " preparation. Rendering thread id [" + this.getId() + "]");
            theme.abortPreparation();
        }
    }

    /**
     * MapMaker instance.
     */
    private DBMapMaker mapper = null;

    /**
     * Themes and the handlers registered on the map maker's visual context are removed before it
     * is freed, so the next borrower does not inherit this request's state; the mapper field
     * itself is not reset.
     */
    private void cleanup()
    {
        if(mapper!=null)
        {
            mapper.removeAllThemes();
            VisContext vc=mapper.getVisContext();
            vc.removeAllNsDpHandlers();
            RealWorker.freeMapMaker(mapper);
        }

    }

    /**
     * Steps run in a fixed order: compute scale and windows, build the visual context, load
     * features, refit for bounding themes, create dynamic styles and the SRS, choose modes, then
     * build one FOIData per feature. Returns null when aborted or when there is nothing to show.
     */
    private ArrayList<FOIData> render() throws Exception
    {
        if(fr.aborted==true) return null;

        long start = System.currentTimeMillis();
        // Absolute values keep the size positive even if the corners of the box arrive swapped.
        double mbrWidth = Math.abs(fr.bBox[2] - fr.bBox[0]);
        double mbrHeight = Math.abs(fr.bBox[3] - fr.bBox[1]);

        // Missing ratios are derived as pixels per world unit; for example an 800 pixel wide image
        // over a box 40 units wide gives ratX 20.
        if (fr.ratX == 0 || fr.ratY == 0)
        {
            fr.ratX = ((double) fr.width) / mbrWidth;
            fr.ratY = ((double) fr.height) / mbrHeight;
        }
        // The reverse case: with ratX 20 and a box 40 units wide, an unset width becomes 800
        // pixels. If both the size and the ratio are zero, the ratio is computed first as 0 and
        // the size stays 0.
        if (fr.width == 0 || fr.height == 0)
        {
            fr.width = (int) (mbrWidth * fr.ratX);
            fr.height = (int) (mbrHeight * fr.ratY);
        }

        // The device window is the whole image in pixels, anchored at the origin.
        Rectangle2D.Double dw1 = new Rectangle2D.Double(0, 0,fr.width, fr.height);
        Rectangle2D.Double dw2 = null;

        // The query window is the request box in world units, anchored at its minimum corner.
        Rectangle2D.Double rc1 = new Rectangle2D.Double(fr.bBox[0], fr.bBox[1],
            mbrWidth, mbrHeight);
        Rectangle2D.Double rc2 = null;

        // at1 maps world coordinates of the first window onto the image; later it is used to
        // rebuild feature shapes for area strings.
        AffineTransform at1 = getAffineTransform(rc1, dw1);
        AffineTransform at2 = null;

        // A second box describes a second world window; its device window starts at x = fr.width,
        // so the two windows form one strip of width fr.width plus fr.width2 and features in the
        // second window get pixel x values to the right of the first image.
        if(fr.bBox2!=null)
        {
            dw2 = new Rectangle2D.Double(fr.width, 0,fr.width2, fr.height2);
            rc2 = new Rectangle2D.Double(fr.bBox2[0], fr.bBox2[1],
                Math.abs(fr.bBox2[2] - fr.bBox2[0]), Math.abs(fr.bBox2[3] - fr.bBox2[1]));

            at2 = getAffineTransform(rc2, dw2);
        }


        // A bounding theme loads its features without any spatial limit: the rectangle starts at
        // negative infinity with infinite size, and the real window is derived from the features
        // further down.
        if (fr.isBoundingTheme)
            rc1 = new Rectangle2D.Double(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
                Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

        // The visual context starts from the unadjusted windows; it receives the final windows
        // after any bounding-theme refit below.
        VisContext vc = prepareVC(fr, dw1, rc1);
        log.finest("Visual context master srid: " + vc.getMasterSRID());
        // The static naming helpers read the visual context from the request, so it has to be set
        // before any image file name is built.
        fr.vc=vc; //set context member variable for caching purpose

        Style hiliteStyle = null;
        String hiliteStyleAbrv = null;
        // The hilite style string combines a data source and a style name, which the request
        // helpers split before the style and its abbreviation are looked up.
        if(fr.hiliteStyle!=null)
        {
            String ds = fr.getDSFromStyle(fr.hiliteStyle);
            String sty = fr.getStyleFromStyle(fr.hiliteStyle);
            hiliteStyle = FOIServer.getStyle(ds, sty);
            hiliteStyleAbrv = FOIServer.getStyleAbbreviation(ds, sty, vc);
        }

        // Loads the first window and, when present, the second one; this also fills fr.featureMBR
        // for geometry themes.
        StyledFeatureI[] features = getFeatures(fr, rc1, dw1, rc2, dw2);

        // if aborted or no features, no need to continue.
        if (fr.aborted || (features == null || features.length == 0)
            && fr.isGeomTheme == true)
            return null;

        // The two-window loader never hands back null, so the count can be read here; a
        // non-geometry theme continues even with zero features.
        log.finer(features.length + " features loaded." + (System.currentTimeMillis() - start));

        // For a bounding theme the view is fitted to the extent of the loaded features instead of
        // the request box.
        if(fr.isBoundingTheme)
        {
            double [] featuresMBR = fr.featureMBR;
            // Unless only a recenter is wanted, the window size comes from the first map cache
            // zoom level that holds all features.
            if(fr.recenterOnly==false)
            {
                 // Get the new rc1 based on zoom level if possible
                 rc1 = getAdjustedQueryWindow(featuresMBR, fr);
                 // A null window together with a negative zoom level means the map cache was not
                 // found; the features' MBR has already been stored in fr.boundingThemeMBR, so the
                 // request ends with no rendered features.
                 if(rc1==null && fr.adjustedZoomLevel < 0 && fr.boundingThemeMBR != null )
                 {
                    return null;
                 }
                 // The image keeps its pixel size, so the ratios follow the new window; for
                 // example 800 pixels over a window 80 units wide gives ratX 10.
                 fr.ratX = ((double) fr.width) / rc1.getWidth();
                 fr.ratY = ((double) fr.height) / rc1.getHeight();
             }
            else
            {
                // recenter only
                double cx = (featuresMBR[0] +  featuresMBR[2]) / 2;
                // Recentering keeps the original window size; features spanning (10,20) to (30,40)
                // with a 100 by 50 window give center (20,30) and a new window from (-30,5) to
                // (70,55).
                double cy = (featuresMBR[3] + featuresMBR[1]) / 2;

                rc1 = new Rectangle2D.Double(cx - mbrWidth / 2, cy - mbrHeight / 2,
                    mbrWidth, mbrHeight);

                // The new window is reported to the client, and the features are loaded again
                // because the first load had no spatial limit; only the first window is queried
                // this time.
                fr.boundingThemeMBR = new double[4];
                fr.boundingThemeMBR[0] = cx - mbrWidth / 2;
                fr.boundingThemeMBR[1] = cy - mbrHeight / 2;
                fr.boundingThemeMBR[2] = cx + mbrWidth / 2;
                fr.boundingThemeMBR[3] = cy + mbrHeight / 2;

                // need to get features again.
                features = getFeatures(fr, rc1, dw1);

                // if no features, no need to continue.
                if(fr.aborted || features == null || features.length == 0)
                    return null;
                // If the reload finds nothing or the request was aborted, render has already
                // returned null above.
                log.finer(features.length + " features loaded." + (System.currentTimeMillis() - start));
            }

            //update theme mbr
            fr.bBox[0] = rc1.getMinX();
            fr.bBox[1] = rc1.getMinY();
            fr.bBox[2] = rc1.getMaxX();
            fr.bBox[3] = rc1.getMaxY();
            // Only the first transform is rebuilt for the new window; at2 stays as computed from
            // the second box.
            at1 = getAffineTransform(rc1, dw1);

            // The label transform on the visual context has to match the new window, or label and
            // marker positions would be computed for the old one.
            if (fr.renderLabels)
                setAffineTransform(vc, dw1, rc1);
        }

        // Dynamic styles sent with the request are created in this visual context before any
        // feature style is resolved.
        if (fr.dynamicStyles!=null && fr.dynamicStyles.size() > 0)
        {
            StyleFactory.createDynamicStyles(fr.dynamicStyles, fr.dataSource, vc);

            // When images are cached, the dynamic styles are also handed to FOIServer so style
            // names in later requests can still be resolved.
            if (fr.cacheFoi == true)
                FOIServer.addDynStyles(fr.dynamicStyles, vc); // put all dynamic styles into FOIServer's hash table for later style resolving
        }

        // The windows are set again here because the bounding-theme refit may have replaced rc1
        // after prepareVC ran.
        vc.setDeviceWindow(dw1);
        vc.setQueryWindow(rc1);

        // set VC srid
        SRSCache sc = DSManager.getSRSCache(fr.dataSource);
        // The SRS comes from the data source's cache using the destination SRID; if either the
        // cache or the entry is missing, the context keeps its master SRID.
        if (sc != null)
        {
            SRS srs = sc.get(fr.dstSrid);
            if (srs != null)
            {
                vc.setSrs(srs);
                log.finest("Visual context master SRID set to: " + vc.getMasterSRID());
            }
        }

        // This may turn on whole-image mode and turn off clicking, based on theme kind, heat map
        // styles and feature counts.
        setWholeImageAndClickable(features, fr, vc);

        start=System.currentTimeMillis();
        String wholeImageUrl=null;
        // In whole-image mode all features are drawn into one PNG; per-feature work below then
        // yields only positions and, optionally, areas.
        if(fr.renderWholeImage)
        {
            if(fr.renderImages)
            {
                // The whole image is produced only when images are requested; otherwise
                // wholeImageUrl stays null.
                wholeImageUrl=renderFOILayerAsWholeImage(fr,features,rc1,dw1,rc2,dw2,vc);
                log.finer("Render FOI data as whole image:" + (System.currentTimeMillis()-start));
            }

            // Checked after the costly image render so an aborted request returns no partial
            // result.
            if (fr.aborted==true){
                return null;
            }

            // When nothing can be clicked, the result is a single entry holding the image URL at
            // (0,0) plus the attribute names taken from the first feature, or none if there are no
            // features.
            if(fr.clickable==false)
            {
                //directly return image url
                ArrayList <FOIData> foiData = new ArrayList <FOIData> ();
                FOIData data = new FOIData();
                data.setImgURL(wholeImageUrl);
                data.setFoiX(new Double(0));
                data.setFoiY(new Double(0));
                StyledFeatureI f=null;
                if(features!=null && features.length>0)
                    f=features[0];
                data.setFoiAttrNames(
                    foiUtil.getJSONAttrNamesString(getFOIAttributes(f,fr.nsdp!=null)));
                foiData.add(data);
                return foiData;
            }
        }


        // Collision rectangle arrays are sized by feature count and later used to keep labels and
        // markers from overlapping.
        if(fr.renderLabels)
            setCRArrays(vc, features.length);

        // If the split lookup above found nothing, the full hilite string is tried as a style name
        // in the request's data source, and then through the visual context.
        if(hiliteStyle==null && fr.hiliteStyle!=null)
        {
            hiliteStyle=FOIServer.getStyle(fr.dataSource, fr.hiliteStyle);
            if (hiliteStyle==null)
                hiliteStyle=vc.resolveStyle(fr.hiliteStyle);
            hiliteStyleAbrv = FOIServer.getStyleAbbreviation(fr.dataSource, fr.hiliteStyle, vc);
        }

        // Features that are skipped leave no entry, so the result can be shorter than the feature
        // list.
        ArrayList<FOIData> foiData = new ArrayList<FOIData>(features.length);
        boolean poiFlag = false;
        // Features without an id are numbered in the order they are processed: "0", "1", and so
        // on.
        int default_id=0;
        // Attribute names are taken once, from the first feature that reaches that step, and
        // stored on the first result entry at the end.
        String attributeNames=null;

        //store the rendering status (image, area) for each feature
        ArrayList<boolean[]> renderingFlags = createEmptyFlagsArray(features.length);
        /*
        * Multi-component features are split into sub features that are
        * appended to the list and processed by later iterations.
        */
        ArrayList<StyledFeatureI> sfs=featureArrayToArrayList(features);
        // Clustering replaces the feature list with cluster features; the threshold is in pixels
        // and getClusters converts it to world units.
        if(fr.clusterThreshold>0)
        {
            sfs=getClusters(sfs, rc1, rc2, fr);
        }

        // The size is read on every pass because duplicateMultipleComponents appends sub features,
        // which this same loop then processes; an abort stops the loop between features.
        for(int i=0;fr.aborted==false && i<sfs.size();i++)
        {
            StyledFeatureI sf = sfs.get(i);
            int foiGtype = sf.getGeomType();
            // Only the last digit of the geometry type is looked at; for example 2001 % 10 = 1
            // (point) and 2005 % 10 = 5 (multipoint), both treated as points.
            poiFlag = ((foiGtype % 10)==1 || (foiGtype % 10)==5)? true : false;  // get the simple Gtype
            boolean isMultiPoint= (foiGtype % 10==5);

            // resolveFeatureStyle returns false for dynamic styles, and that turns off cached,
            // style-based POI file names for this feature.
            boolean cacheFOI=resolveFeatureStyle(sf, vc) && fr.cacheFoi;
            // A feature left without any style produces neither an image nor an area.
            if (sf.getFeatureStyle()==null)
                continue;  // not to generate area and image

            // A multipoint itself yields no entry; each of its points is appended as a sub feature
            // and processed on a later pass.
            if (isMultiPoint)
            {
                // the multipoint itself is not rendered, only its components
                duplicateMultipleComponents(sfs, i, vc, renderingFlags);
                continue;
            }
            else if (foiGtype % 10==7 || foiGtype % 10== 6 || foiGtype % 10 == 4 )
            {
                // Types ending in 4, 6 or 7 are split into sub features, or, with a marker style,
                // reduced to their largest component; this entry's flags may change in the
                // process.
                duplicateMultipleComponents(sfs, i, vc, renderingFlags);
            }

             // The flags list grows together with the feature list, so index i matches; a null
             // entry means a feature that was never split, and it gets both image and area.
             boolean [] renderingFlag = renderingFlags.get(i);
             if (renderingFlag==null)
                renderingFlag=new boolean[]{true,true};

            //*************************************************************
            //                    initialization
            //
            //*************************************************************

             double lineWidth =
                fr.renderWholeImage ? 0 :FOIImageRenderer.getLineWidth(sf.getFeatureStyle(), vc);
             // Exact types 2 and 6 are lines; they get at least one pixel of width, so a zero
             // width from whole-image mode or the style still yields a clickable area.
             if ((sf.getGeomType() ==2 || sf.getGeomType() == 6) && lineWidth == 0)
             {
                lineWidth = 1; // set to 1 for lines
             }

             double foiX = 0;
             double foiY = 0;
             String foiId = null;
             String foiImgURL = null;
             String foiName = null;
             String foiURL = null;
             String foiDesc = null;
             String foiAttrs = null;
             String foiHtmlMapStr = null;
             String foiContexts = null;
             String subComponentId= null;
             // fOpacity is never changed below, so every entry reports an opacity of 255.
             int foiOpacity = 255;
             int foiWidth = 0;
             int foiHeight = 0;
             int fOpacity = 255; //foi
             FOIData tempFoi = new FOIData();

             // The 2D MBR is in world units as {minx, miny, maxx, maxy}.
             double [] theMbr = foiUtil.get2DMBR(sf.getGeometry());
             boolean renderWholeFOI = false;
             double w = theMbr[2] - theMbr[0];
             double h = theMbr[3] - theMbr[1];
             // rc becomes the window the feature falls in: the first, the second, or both joined
             // when it touches both; a feature in neither is skipped.
             Rectangle2D rc=rc1;

             if(foiUtil.anyInteract(rc, theMbr, sf.getGeomType())==false)
             {
                 if(rc2!=null && foiUtil.anyInteract(rc2, theMbr, sf.getGeomType()))
                     rc=rc2;
                 else
                    continue;
             }
             else if(rc2!=null && foiUtil.anyInteract(rc2, theMbr, sf.getGeomType()))
             {
                //set query window encompass both, so that marker partially out of window
                // will be shown.
                rc=new Rectangle2D.Double(Math.min(rc.getMinX(), rc2.getMinX()),
                    Math.min(rc.getMinY(), rc2.getMinY()),
                    rc.getWidth()+ rc2.getWidth(), rc.getHeight());

             }

            // for point geometry, we might still add the clickable area
             if(poiFlag==false)
             {
                // skip degenerate line or polygon unless this is an identify request
                if(fr.requestType != 9
                    && w==0 && h==0)
                    continue;

                // Half the line width, rounded up, in pixels, converted to world units; a width of
                // 3 gives 2 pixels, which is 0.2 units at ratX 10.
                double lineOffset = Math.ceil(lineWidth/2);
                // The whole feature is drawn when, with caching, it fits the window's size or is
                // under 1000 pixels each way, or, without caching, it lies fully inside the
                // window. The anchor is the MBR's top-left corner pushed out by the line offset.
                if(sf.getID()!=null && ((fr.cacheFoi && ((w <= rc.getWidth() && h <= rc.getHeight())||
                    (w*fr.ratX < 1000 && h*fr.ratY < 1000))) ||
                    (!fr.cacheFoi && rc.contains(theMbr[0], theMbr[1], w, h))))

                {
                    foiX = theMbr[0] - lineOffset/fr.ratX;
                    foiY = theMbr[3] + lineOffset/fr.ratY;
                    renderWholeFOI = true;
                }
                else
                {
                   // For a feature cut by the window, the anchor is clamped to the window's left
                   // and top edges, still pushed out by the line offset.
                   foiX = theMbr[0]<rc.getMinX()? rc.getMinX() - lineOffset/fr.ratX:
                        theMbr[0] -lineOffset/fr.ratX;
                   foiY = theMbr[3]<rc.getMaxY() ?
                        theMbr[3] + lineOffset/fr.ratY: rc.getMaxY() + lineOffset/fr.ratY;
                }
             }
             else if( fr.requestType!=9 &&
                 isMultiPoint==false)
             {
                // do not make areas for points on the bounding box edge
                if(theMbr[1]==rc.getMinY() ||
                    theMbr[0]==rc.getMaxX())
                    continue;
             }

             // Sub features carry the parent id followed by a marker and the component index.
             if (sf.getID() != null)
             {
             	 foiId = sf.getID().toString();
                 // The marker "^foi_sub_&&&_component_id^" is 26 characters long; for
                 // "A12^foi_sub_&&&_component_id^3" the id becomes "A12" and the sub component id
                 // "3". An id that starts with the marker is not split.
                 int scidx=foiId.indexOf("^foi_sub_&&&_component_id^");
                 if(scidx>0)
                 {
                    //substitue id for poly/polyline with mulitiple components
                    subComponentId=foiId.substring(scidx+26);
                    foiId=foiId.substring(0, scidx);
                 }
             }
             else
             {
                // The post-increment yields the current count as a string before it moves on.
                foiId = default_id++ + "";
             }

             foiName = sf.getLabel();
             // With a namespace data provider the renderable attributes are reported along with
             // the identifiable ones.
             foiAttrs = foiUtil.getJSONAttrString(getFOIAttributes(sf,fr.nsdp!=null));
             foiContexts=foiUtil.getJSONAttrContextsString(getFOIAttributes(sf,fr.nsdp!=null));
             if(attributeNames==null)
                attributeNames=foiUtil.getJSONAttrNamesString(getFOIAttributes(sf,fr.nsdp!=null));


             // A per-feature copy, so turning areas off for one feature does not affect the
             // others.
             boolean generateArea = fr.generateArea;

             tempFoi.setStyledFeature(sf);

             // Lines and polygons without a marker style take this branch; points, and shapes
             // drawn with a marker style, take the marker branch below.
             if(poiFlag==false && isMarkerStyle(sf.getFeatureStyle())==false)
             {
    	 	     // && binds tighter than ||: areas are dropped when the feature has neither a name
    	 	     // nor attributes, or when the request is an identify request.
    	 	     if((foiName==null || foiName.length()==0) &&
    		         (foiAttrs==null || foiAttrs.length()==0) ||
                     (fr.requestType ==9 ) )
        		        generateArea=false;

                // Area-only sub features and whole-image mode get no separate image; at most a
                // shape is built for the area string.
                if(renderingFlag[0]==false || fr.renderWholeImage==true)
                {
                    // The shape is built only when an area is wanted and no per-feature image is
                    // produced.
                    if(generateArea && renderingFlag[1] &&
                        (fr.renderImages==false || fr.renderWholeImage==false))
                    {
                        buildShape(sf,fr,lineWidth,null); //this set shape inside too
                    }
                }
                else
                {

                    // generate image
                    if(fr.renderImages==true && sf.getFeatureStyleName()!=null)
                    {
                        // Renders the normal image and, when a hilite style is set, the hilite
                        // image as well.
                        foiImgURL = renderFOIImage(tempFoi, fr, sf, vc,
                                renderWholeFOI, lineWidth, theMbr,
                                hiliteStyle, hiliteStyleAbrv, false);
                    }
                    else if(hiliteStyle != null)
                    {
                        // Without a normal image, only the hilite image is rendered; the normal
                        // one is treated as already present.
                        foiImgURL = renderFOIImage(tempFoi, fr, sf, vc,
                                renderWholeFOI, lineWidth, theMbr,
                                hiliteStyle, hiliteStyleAbrv, true);
                    }

                    // generate area with buildShape function
                    if(generateArea && renderingFlag[1])
                    {
                        // buildShape leaves the clipped shape on the feature for the area string
                        // below.
                        buildShape(sf,fr,lineWidth,null);
                    }
    		    }
             }
             else
             {
                //foi is POI - generate area and img
                 float [] offset = {0,0};

                // Every feature drawn as a marker is reported to the client as a point of type
                // 2001.
                foiGtype=2001;
                // Marker features get no area string; the marker image alone is clickable.
                generateArea = false;
                // A line or polygon with a marker style places the marker at an offset inside its
                // shape.
                if(poiFlag==false)
                {
                    // foiWidth and foiHeight are still zero here, so they are always set to the
                    // MBR's size in pixels, rounded up; a 12.4 pixel width becomes 13.
                    if (foiWidth == 0)
                        foiWidth = (int) Math.ceil(fr.ratX*(theMbr[2] - theMbr[0]));
                    if (foiHeight == 0)
                        foiHeight = (int) Math.ceil(fr.ratY*(theMbr[3] - theMbr[1]));

                    // Builds the shape in the pixel space of the feature's visible MBR, which
                    // calculateMarkerOffset uses.
                    buildShape(sf, fr, 0, null);
                    // The offset is in pixels, and it is null when the marker has no size, in
                    // which case the feature is skipped.
                    offset = calculateMarkerOffset(sf, vc);
                    if(offset==null)
                    {
                        continue; //ignore
                    }

                    // Pixels are turned back into world units by dividing by the ratios.
                    offset[0] = (float) (offset[0]/fr.ratX);
                    offset[1] = (float) (offset[1]/fr.ratY);
                }

                // In whole-image mode only the position and marker size matter, since the marker
                // is already drawn in the single image.
                if(fr.renderWholeImage)
                {
                    // A label point from the data takes priority over any computed position.
                    if (sf.getLabelPoint() != null )
                    {
                    	foiX = sf.getLabelPoint().getX();
                    	foiY = sf.getLabelPoint().getY();
                    }
                    else
                    {
                        if (poiFlag==false && offset !=null )
                        {
                        	// The world offset is added to the window's minimum x and subtracted
                        	// from its maximum y.
                        	foiX = rc1.getMinX() + offset[0];
                        	foiY = rc1.getMaxY() - offset[1];
                        }
                        else
                        {
                        	// Points fall back to the MBR's minimum corner, which for a point is
                        	// the point itself.
                        	foiX = theMbr[0];
                        	foiY = theMbr[1];
                        }
                    }

                    // The marker size is in pixels, including the stroke on both sides.
                    int [] markerSize =
                        getMarkerSize(sf, null, vc.getDynamicStyles(), vc);

                    // A marker without a positive size has nothing to click, so the feature is
                    // dropped.
                    if (markerSize != null && markerSize[0] > 0  && markerSize[1] > 0)
                    {
                        foiWidth = markerSize[0];
                        foiHeight = markerSize[1];
                    }
                    else
                        continue; // marker size is not available, ignore
                }
                else if(fr.renderImages==false)
                {
                    // Without images, the position is the MBR's minimum corner plus the offset,
                    // which stays {0,0} for points.
                    foiX = theMbr[0] + offset[0];
                    foiY = theMbr[1] + offset[1];
                    if(hiliteStyle!=null)
                    {
                        // Only the hilite image is rendered; the normal marker is expected to come
                        // from elsewhere.
                        foiImgURL = renderPOIImage(tempFoi, fr, sf, poiFlag, (int)lineWidth,
                             hiliteStyle, hiliteStyleAbrv, true, vc, cacheFOI);
                    }
                }
                else
                {
                   // Points anchor at the point itself; markers on shapes anchor at the clamped
                   // top-left corner, moved right and down by the offset.
                   if(poiFlag)
                   {
                       foiX = theMbr[0];
                       foiY = theMbr[1];
                   }
                   else
                   {
                       foiX = theMbr[0]<rc.getMinX()?rc.getMinX() : theMbr[0];
                       foiY = theMbr[3]<rc.getMaxY()? theMbr[3]: rc.getMaxY();
                       foiX += offset[0];
                       foiY -= offset[1];
                   }
                   foiImgURL = renderPOIImage(tempFoi, fr, sf, poiFlag, (int)lineWidth,
                         hiliteStyle, hiliteStyleAbrv, false, vc, cacheFOI);
                }
            }

            // Always 255, since fOpacity keeps its start value.
            foiOpacity = fOpacity;

            // Builds the HTML area string for a line or polygon; marker features never get here
            // because their generateArea was set to false.
            if(generateArea && renderingFlag[1])
            {
                // The same clamped, line-padded top-left corner as the anchor of a cut feature.
                double tx = theMbr[0]<rc.getMinX() ?
                    rc.getMinX() - Math.ceil(lineWidth/2)/fr.ratX :
                    theMbr[0] - Math.ceil(lineWidth/2)/fr.ratX ;
                double ty = theMbr[3]<rc.getMaxY() ?
                    theMbr[3] + Math.ceil(lineWidth/2)/fr.ratY:
                    rc.getMaxY() + Math.ceil(lineWidth/2)/fr.ratY;

                // The pixel offset of that corner from the window's left; 2 units at ratX 10 gives
                // 20 pixels. With whole-image rendering the shape is already in window pixels, so
                // no offset is applied.
                double xOffset = (fr.renderWholeImage && fr.renderImages) ?0:
                    (tx - rc.getMinX())*fr.ratX;
                // Features in the second window move right by the first image's width, since that
                // is where the second device window starts.
                if(rc==rc2 && fr.renderWholeImage==false)
                    xOffset += fr.width;

                double yOffset = (fr.renderWholeImage && fr.renderImages)?0:
                    (rc.getMaxY()- ty) * fr.ratY;
                // These sizes cover the whole MBR, not only the part inside the window, and
                // replace any size set by the marker branch.
                foiWidth = (int)(Math.abs(theMbr[2]-theMbr[0]) * fr.ratX);
                foiHeight = (int)(Math.abs(theMbr[3]-theMbr[1]) * fr.ratY);

                Shape shp = sf.getShape();
                // The shape is rebuilt with the full window transform when there is none, or when
                // a circle's shape is not an Ellipse2D, for example a clipped polygon left by
                // buildShape.
                if(sf.hasRenderableShape()==false ||
                    (shp!=null && sf.getGeometry().isCircle() &&
                    !(shp instanceof Ellipse2D)) )
                {
                    if(rc==rc2)
                        sf.buildShapeFromGeometry(at2);
                    else
                        sf.buildShapeFromGeometry(at1);
                }
                // Whole-image mode used a width of 0 for positioning; the area string still needs
                // the real stroke width.
                if(fr.renderWholeImage)
                {
                    lineWidth = FOIImageRenderer.getLineWidth(sf.getFeatureStyle(), vc);
                }

                // The window passed covers both images when the feature lies in the second one, so
                // clipping keeps its coordinates.
                foiHtmlMapStr = getHTMLMapString(sf, fr.width+
                    (rc==rc2? fr.width2 : 0), fr.height,
                    lineWidth, xOffset, yOffset,
                    fr.renderWholeImage && fr.renderImages);

                // A line or polygon with no area left inside the window also loses its image URL.
                if (foiHtmlMapStr == null &&
                   (sf.getGeomType()==3 || sf.getGeomType() == 7 ||
                    sf.getGeomType()==2 || sf.getGeomType() == 6))
                {
                   foiImgURL = null;
                }
            }

        	// The fields are copied onto the entry that the image renderers may already have
        	// filled.
        	tempFoi.setFoiX(foiX);
            tempFoi.setFoiY(foiY);
            tempFoi.setFoiGtype(foiGtype);
            tempFoi.setFoiId(foiId);
            tempFoi.setSubComponentId(subComponentId);
            tempFoi.setFoiName(foiName);
            tempFoi.setFoiURL(foiURL);
            tempFoi.setFoiDesc(foiDesc);
            // The data provider metadata and the cluster flag travel with the entry so the client
            // can tell clusters apart.
            tempFoi.setNsdpMetadata(sf.getNsdpMetaInfo());
            tempFoi.setIsCluster(sf.isCluster());
            // Attributes are sent only for clickable requests where this entry owns an area, needs
            // none, or answers an identify request; a split parent, which has only an image,
            // carries none.
            if(fr.clickable && (renderingFlag[1]==true || generateArea==false ||
                fr.requestType==9))
            {
                tempFoi.setFoiAttrs(foiAttrs);
                tempFoi.setFoiContexts(foiContexts);
            }

            // The whole image URL goes on the first entry only and is then cleared, so the others
            // carry the per-feature URL, which is null in whole-image mode.
            if(fr.renderWholeImage && wholeImageUrl!=null)
            {
                tempFoi.setImgURL(wholeImageUrl);
                wholeImageUrl=null;
            }
            else
            {
                tempFoi.setImgURL(foiImgURL);
            }
    	    tempFoi.setFoiHtmlMap(foiHtmlMapStr);
    	    tempFoi.setFoiOpacity(foiOpacity);

            // The renderers may already have stored the real image size; these values fill in only
            // what is still unset.
            if(tempFoi.getHeight()<=0)
                tempFoi.setHeight(foiHeight);
            if(tempFoi.getWidth()<=0)
                tempFoi.setWidth(foiWidth);
            foiData.add(tempFoi);
        }

        // Label offsets are computed only when each marker has its own image.
        if(fr.renderLabels && fr.renderWholeImage==false)
        {
            setLabelingInfo(foiData, vc);
        }

        // An abort during the loop or labeling discards the partial list.
        if(fr.aborted==true) return null;

        // The hilite abbreviation is published on the request so it can be read with the result.
        fr.hiliteStyleAbrv=hiliteStyleAbrv;
        if (foiData != null && foiData.size() > 0)
        {
            // The first entry carries the attribute names for the whole list.
            if(foiData.get(0)==null)
                foiData.set(0, new FOIData());
            foiData.get(0).setFoiAttrNames(attributeNames);
        }
        log.finer("Total time rendering foi data:" + (System.currentTimeMillis()-start));
        return foiData;
    }

    private String renderFOILayerAsWholeImage(FoiRequest fr, StyledFeatureI [] sfs,
                    Rectangle2D queryWindow, Rectangle2D deviceWindow,
                    Rectangle2D queryWindow2, Rectangle2D deviceWindow2, VisContext vc) throws Exception
    {
       // One image of all features is drawn with the borrowed map maker and saved as a PNG under a
       // freshly generated name.
       FOIImageRenderer fIR = new FOIImageRenderer();

       BufferedImage img= fIR.renderFeaturesAsWholeImage(sfs,
            queryWindow, deviceWindow, queryWindow2, deviceWindow2, vc, fr, mapper);

       // Whole images always get a generated name, so they are never served from the name tables.
       String fileName = foiUtil.getNextImageFileName(13);
       String imageURL=foiUtil.savePNGImage(img, fileName, false, fr);
       img.flush();
       return imageURL;
    }

    /**
     * Loads features of the first window and, if given, of the second, and joins them; it returns
     * an empty array rather than null.
     */
    private StyledFeatureI [] getFeatures(FoiRequest fr, Rectangle2D rc, Rectangle2D dw,
           Rectangle2D rc2, Rectangle2D dw2) throws Exception
    {
        // start empty so that merging keeps the second window's extent
        double minx=Double.POSITIVE_INFINITY;
        double miny=Double.POSITIVE_INFINITY;
        double maxx=Double.NEGATIVE_INFINITY;
        double maxy=Double.NEGATIVE_INFINITY;

        // The load overwrites fr.featureMBR for geometry themes, so the first window's extent is
        // copied before the second load overwrites it again.
        StyledFeatureI[] result1 =getFeatures(fr, rc, dw);
        if(result1!=null && result1.length>0)
        {
            minx = fr.featureMBR[0];
            miny = fr.featureMBR[1];
            maxx = fr.featureMBR[2];
            maxy = fr.featureMBR[3];
        }

        // Without a second window the first result is returned as is.
        if(rc2==null || dw2==null)
        {
            // no IDL condition
            if(result1==null)
                return new StyledFeature[0];
            return result1;
        }

        // After the second load, its extent is widened by the first one; (170,10,180,20) and
        // (-180,5,-170,15) merge to (-180,5,180,20). If the second load is empty, fr.featureMBR
        // still holds the first window's extent.
        StyledFeatureI [] result2=getFeatures(fr, rc2, dw2);

        if(result2!=null && result2.length>0)
        {
            if(fr.featureMBR[0] > minx) fr.featureMBR[0] = minx;
            if(fr.featureMBR[1] > miny) fr.featureMBR[1] = miny;
            if(fr.featureMBR[2] < maxx) fr.featureMBR[2] = maxx;
            if(fr.featureMBR[3] < maxy) fr.featureMBR[3] = maxy;
        }

        // The first window's features come first, followed by the second window's.
        if(result1==null || result1.length==0)
        {
            result1= result2;
        }
        else
        {
            StyledFeature [] result = new StyledFeature[result1.length + result2.length];
            System.arraycopy(result1, 0, result, 0, result1.length);
            System.arraycopy(result2, 0, result, result1.length, result2.length);
            result1=result;
        }
        if(result1==null)
            result1=new StyledFeature[0];
        return result1;
    }

    /**
     * Loads and styles the features of one window; the map maker is borrowed on the first call and
     * reused by later calls of the same request.
     */
    private StyledFeatureI [] getFeatures(FoiRequest fr, Rectangle2D rc, Rectangle2D dw)
                 throws Exception
    {
        if(fr.aborted==true) return null;

        // The same map maker serves both windows and the bounding-theme reload, so themes from the
        // previous call are removed first.
        if (mapper != null)
            mapper.removeAllThemes();

        // Without a running map server there is nothing to query; the null is turned into an empty
        // array by the caller.
        if (oms.server == null)
        {
            log.log(Level.SEVERE, "oms.server is null.");
            return null;
        }

        // identify request
        if(fr.requestType == 9)
        {
            // Identify requests query their themes on separate threads and do not use the map
            // maker.
            return getIdentifiedFeature(fr, rc, dw);
        }

        // The data source has to be known to the server before any map maker is borrowed from it.
        if(oms.server.mapDataSourceExists(fr.dataSource)==false)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019") + " [" +
                fr.dataSource + "]");

        // if JDBC theme and not allowed, throw exception.
        if(fr.themeDoc!=null && fr.isJDBCTheme==true &&
            RealWorker.getConfig().isJDBCThemeBasedFOIAllowed(fr.dataSource)==false)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-06016") + " [" +
                fr.dataSource + "]");

        Exception expt=null;
        StyledFeatureI [] sfs=null;
        try
        {
            // Keeping the map maker in a field lets abort reach its theme and cleanup return it.
            if (mapper == null)
            {
                mapper = (DBMapMaker) RealWorker.getFreeMapMaker(fr.dataSource);
                if (mapper != null)     mapper.removeAllThemes();
            }

            if (mapper == null)
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-00002") + " [" +
                    fr.dataSource + "]");

            // The context is reset per request: user identity, language, an infinite current
            // scale, master SRID 0 and the request's data source.
            mapper.getVisContext().setUserIdentity(fr.ids);
            mapper.getVisContext().setUserLanguage(fr.langCode);
            // Sets to +INF
            mapper.getVisContext().setCurrentScale(Double.POSITIVE_INFINITY);
            mapper.getVisContext().setMasterSRID(0);
            mapper.getVisContext().setMasterDataSourceName(fr.dataSource);

            // The theme has to be prepared on the map maker before its data is loaded.
            FOIDataProducer.prepareTheme(mapper, fr, rc, dw);

            sfs = FOIDataProducer.loadFoiData(mapper, fr, rc, dw);
            // An empty load returns before the extent is reset, so fr.featureMBR keeps whatever it
            // held before.
            if(sfs==null || sfs.length==0)
                return new StyledFeature[0];

            // The extent starts empty (min at +infinity, max at -infinity) and grows with each
            // feature's MBR.
            boolean shouldCreateMBR = false;
            if (fr.isGeomTheme == true)
            {
                shouldCreateMBR = true;
                fr.featureMBR = new double[4];
                fr.featureMBR[0] = fr.featureMBR[1] = Double.POSITIVE_INFINITY;
                fr.featureMBR[2] = fr.featureMBR[3] = Double.NEGATIVE_INFINITY;
            }
            StyledFeatureI sf = null;
            for (int i=0; fr.aborted==false && i < sfs.length; i++)
            {
                sf = sfs[i];
                if(shouldCreateMBR == true)
                {
                    double [] mbr = sfs[i].getGeomMBR();
                    // Any feature whose type is neither 1 nor 5 marks the whole theme as not a
                    // point theme; & here evaluates both tests.
                    if (fr.isPointTheme==true && sfs[i].getGeomType() != 1 & sfs[i].getGeomType() != 5)
                        fr.isPointTheme=false;

                    if(mbr[0] < fr.featureMBR[0])
                        fr.featureMBR[0] = mbr[0];
                    if(mbr[1] < fr.featureMBR[1])
                        fr.featureMBR[1] = mbr[1];
                    if(mbr[2] > fr.featureMBR[2])
                        fr.featureMBR[2] = mbr[2];
                    if(mbr[3] > fr.featureMBR[3])
                        fr.featureMBR[3] = mbr[3];
                }

                // A theme render style is attached to features unless a namespace data provider
                // supplies its own.
                if(fr.themeRenderStyleName!=null)
                {
                    // for NSDP case, first check if custom style provided.
                    // if so, don't attach style to FOI as the style is provided.
                    // if no nsdp or no nsdp custom style, apply the render style.
                    NsDpInfo nsdp=fr.nsdp;
                    // Without a data provider, the render style and the requested renderable
                    // attributes are set on every feature.
                    if(nsdp==null)
                    {
                        sf.setFeatureStyleName(fr.themeRenderStyleName);
                        setRenderAttributes(sf, fr);
                        continue;
                    }

                    // A provider with a custom render style keeps its features unchanged.
                    String nsdpStyle=nsdp.getCustomRenderStyle();
                    if(nsdpStyle!=null) continue;

                    // look for renderable attributes
                    Field [] rfs=sf.getRenderableAttributes();
                    // Provider features without renderable attributes get no render style.
                    if(rfs==null || rfs.length<=0) continue;

                    sf.setFeatureStyleName(fr.themeRenderStyleName);
                }
            }
            // An aborted request gets an empty array rather than a partly styled one.
            if(fr.aborted) return new StyledFeature[0];
        }
        catch(Exception ex)
        {
            // Failures caused by an abort are dropped instead of being reported.
            if(fr.aborted) return new StyledFeature[0];
            expt = ex;
        }
        finally
        {
            // The return in finally also discards a pending exception when aborted; otherwise a
            // caught exception is thrown again.
            if(fr.aborted) return new StyledFeature[0];
            if(expt!=null)
                throw expt;
        }
        return sfs;
    }

    /**
     * Turns the comma-separated renderable names into the feature's renderable attributes,
     * matching identifiable attribute names without regard to case.
     */
    private void setRenderAttributes(StyledFeatureI sf, FoiRequest fr)
    {
        if(fr.renderableValues!=null && fr.renderableValues.trim().length()!=0)
        {
            // Names are not trimmed, so "POP, AREA" matches "POP" but not " AREA".
            String tmpArray[]=fr.renderableValues.split(",");
            Field tmpFlds[]=new Field[tmpArray.length];

            int count=0;
            for(int j=0;j<tmpArray.length;j++)
            {
                String tmpS=tmpArray[j];
                // Each name is looked up in order, so the result follows the request's order:
                // "POP,AREA" against attributes (area, pop) gives (pop, area). Names with no match
                // are left out.
                Field[] flds=sf.getIdentifiableAttributes();
                if(flds!=null && flds.length>0)
                for(int k=0;k<flds.length;k++)
                {
                    if(flds[k].getName().equalsIgnoreCase(tmpS))
                    {
                        tmpFlds[count++]=flds[k];
                        break;
                    }
                }
            }
            // The array is cut down to the number of names that matched.
            Field [] attrs=new Field[count];
            for(int k=0;k<count;k++) attrs[k]=tmpFlds[k];
            tmpFlds=null;
            sf.setRenderableAttributes(attrs);
        }
    }

    /**
     * For bounding theme, get the maximum zoom level that fits the features
     * and set whole image mode according to that level.
     * @param featuresMBR
     * @param fr
     * @return the MBR of new image.
     * @throws OMSException
     */
    private Rectangle2D.Double getAdjustedQueryWindow(double [] featuresMBR,
                    FoiRequest fr) throws OMSException
    {
        // The map cache name may carry a data source part, which is split off here.
        String mapCacheName= MapCacheRequest.getNameFromMapSourceName(fr.mapCacheName);
        String mapCacheDS=MapCacheRequest.getDSFromMapSourceName(fr.mapCacheName);

        ZoomLevelDefinition [] levels=null;
        // Without a data source part, a predefined cache configuration is tried first, and failing
        // that the default data source is used for the cache lookup.
        if(mapCacheDS==null)
        {
            CacheInstanceConfig config=PredefinedCacheConfigList.getCacheConfig(fr.mapCacheName);
            if(config!=null)
                levels=config.zoomLevels.getAllZoomLevels();
            else
            {
                if(RealWorker.getConfig().getDefaultDataSource()!=null)
                    mapCacheDS=RealWorker.getConfig().getDefaultDataSource().name;
            }
        }

        if(levels==null)
        {
            // The cache instance supplies the zoom levels when no predefined configuration had
            // them.
            MapCache cache=MCSServlet.server.getMapCacheByName(mapCacheDS, mapCacheName);
            if(cache==null)
            {
                log.log(Level.FINEST, "Adjusting bounding theme: cannot find map cache instance:" + fr.mapCacheName + "!");
                // Level -1 tells render that no zoom level could be chosen, and the features' own
                // MBR becomes the bounding box.
                fr.adjustedZoomLevel=-1;
                fr.boundingThemeMBR=featuresMBR;
                return null;
            }
            levels=cache.config.zoomLevels.getAllZoomLevels();
        }

        //get img window size based on cache level
        double featuresWidth = featuresMBR[2]-featuresMBR[0]; //xmax-xmin
        double featuresHeight = featuresMBR[3]-featuresMBR[1];//ymax-ymin

        // Levels are tried from the last one back to the first, and the first that covers the
        // features wins. The map window in world units is tile size times window pixels over tile
        // pixels: 1000 units per 256 pixel tile and a 768 pixel window give 3000 units.
        int i=levels.length-1;
        double w=0; double h=0;
        for(;i>=0;i--)
        {
            w = (levels[i].tileWidth * fr.mapWindowWidth)/levels[i].tileImageWidth;
            h=  (levels[i].tileHeight * fr.mapWindowHeight)/levels[i].tileImageHeight;
            if(w>=featuresWidth && h>=featuresHeight)
                break;
        }
        // When no level covers the features, level 0 is used with the size computed for it.
        if(i<0) i=0;
        //scale from map provider size based on zoom level to foi server image size
        w = (fr.width * w)/fr.mapWindowWidth;
        // The window is scaled from the client's map window to the FOI image; 3000 units with an
        // image 400 pixels wide and a map window 800 pixels wide become 1500 units.
        h= (fr.height* h)/fr.mapWindowHeight;

        // Levels at or below the configured whole-image level switch whole-image rendering on, and
        // the others switch it off.
        if(i<=fr.wholeImageThemeLevel)
            fr.renderWholeImage=true;
        else
            fr.renderWholeImage=false;

        // The new window is centered on the features.
        double centerX = (featuresMBR[2]+featuresMBR[0])/2;
        double centerY = (featuresMBR[3]+featuresMBR[1])/2;

        fr.adjustedZoomLevel=i;
        fr.boundingThemeMBR=new double[4];
        fr.boundingThemeMBR[0]=centerX - w/2;
        fr.boundingThemeMBR[1]=centerY - h/2;
        fr.boundingThemeMBR[2]=centerX+w/2;
        fr.boundingThemeMBR[3]=centerY + h/2;

        Rectangle2D.Double rc1 = new Rectangle2D.Double
                (centerX - w/2, centerY - h/2, w, h);
        return rc1;
    }

    /**
     * Renders a marker image for one feature, or reuses one already on disk or in the name tables,
     * plus an optional hilite image. The visual context windows are changed during rendering and
     * restored before returning.
     */
    private String renderPOIImage(FOIData foi, FoiRequest fr, StyledFeatureI sf,
                boolean poiFlag, double lineWidth,
                Style hiliteStyle, String hiliteStyleAbrv, boolean hiliteOnly, VisContext vc,
                boolean cacheFOI) throws OMSException
    {
        Rectangle2D vcWC=vc.getQueryWindow();
        Rectangle2D vcDC=vc.getDeviceWindow();

        // World units per pixel; the marker images keep this scale in their own small windows.
        double pixelX=vcWC.getWidth()/vcDC.getWidth();
        double pixelY=vcWC.getHeight()/vcDC.getHeight();

        FOIImageRenderer fIR = new FOIImageRenderer();

        String foiImgURL = null;
        // Variable marker and bucket styles count as advanced; their hilite image adopts the
        // marker's size.
        boolean isAdvancedMarker = (sf.getFeatureStyle() instanceof VariableMarkerStyle ||
                        sf.getFeatureStyle() instanceof BucketStyle);

        int [] markerSize =
            getMarkerSize(sf, null, vc.getDynamicStyles(), vc);
        // A marker without a positive size yields no image and a null URL.
        if (markerSize != null && markerSize[0] > 0  && markerSize[1] > 0)
        {
            // Stroke padding is added once to the marker size: a 16 by 16 marker with a line width
            // of 2 gives 18 by 18.
            int foiWidth = markerSize[0] + (int) lineWidth;
            int foiHeight = markerSize[1] + (int) lineWidth;

            // The marker's box, centered on the point in device coordinates, is recorded so labels
            // placed later avoid it; the entry is flagged for setLabelingInfo.
            if(poiFlag && fr.renderLabels)
            {
                sf.buildShapeFromGeometry(vc.getAffineXF());
                vc.getMarkerCRArray().insert(sf.getPoint().getX()-markerSize[0]/2,
                    sf.getPoint().getY()-markerSize[1]/2,
                    markerSize[0], markerSize[1]);
                foi.setHasLabelPoint(true);
            }

            Style sty = sf.getFeatureStyle();
            // Pie and bar charts differ per feature, so they never use cached, style-based names.
            boolean ispiebarchart = (sty instanceof PieChartStyle || sty instanceof BarChartStyle);

            //get image name

            boolean cacheFlag = false;
            boolean hiliteCacheFlag = false;
            String fileName = null;
            // Uncached requests and charts get a generated name; the others are named by style and
            // size so equal markers share one file.
            if(!fr.cacheFoi || ispiebarchart)
            {
                fileName = foiUtil.getNextImageFileName(13);
            }
            else
            {
                fileName = getPOIImageFileName(fr, sf, foiWidth, foiHeight, cacheFOI);
            }

            String hiliteFileName = null;
            // A rotated marker gets "_o" and its angle in whole degrees inserted before the
            // extension; 0.5 radians gives "_o28", and -0.5 gives -28 plus 360, so "_o332".
            final double rotation=sf.getMarkerStyleOrientation();
            if(rotation!=0)
            {
                final int pos=fileName.lastIndexOf('.');
          		int deg = (int)(57.29577951308232*rotation);
        		if (deg<0)
                    deg += 360;
                fileName = fileName.substring(0, pos) + "_o" + deg + fileName.substring(pos);
            }

            // The hilite file name is the normal one prefixed with the hilite style's
            // abbreviation.
            if(hiliteStyle!=null)
            {
                hiliteFileName = hiliteStyleAbrv + fileName;
            }

            // Refresh requests and charts always render, so the first branch is left empty on
            // purpose; a hilite-only call assumes the normal image exists.
            if(hiliteOnly==false &&
               (fr.refresh || ispiebarchart))
            {}
            else if(hiliteOnly==true
                    || (!ispiebarchart && fileNameIsCached(fileName)==true) )
            {
                // foi file name is in cached list
                cacheFlag=true;
                // A name already in a table is reused without touching the disk.
                foiImgURL = getFOIImageURL(fileName);
            }
            else if(!ispiebarchart && new File(getFOIImagePath(fileName)).exists())
            {
                // A file left on disk by an earlier request is reused and its name added to the
                // tables.
                cacheFlag=true;
                foiImgURL = getFOIImageURL(fileName);
                addFileNameToCache(fileName, foiImgURL);
            }

            // The hilite cache check only records its result; the flag is cleared again before the
            // hilite image is rendered.
            if(hiliteStyle!=null && (hiliteOnly || !fr.refresh && !ispiebarchart))
            {
                if(fileNameIsCached(hiliteFileName)==true)
                {
                    hiliteCacheFlag=true;
                }
                else if(new File(getFOIImagePath(hiliteFileName)).exists())
                {
                    hiliteCacheFlag=true;
                    addFileNameToCache(hiliteFileName, getFOIImageURL(foiImgURL));
                }

            }

            // The context is shrunk to the marker's size so the image holds just the marker; with
            // 0.5 units per pixel, an 18 pixel image covers 9 units.
            if(cacheFlag==false)
            {
                Image img = null;

                try {
                     vc.setImageType(fr.getImageType());
                     vc.setDeviceWindow(new Rectangle2D.Double(0, 0, foiWidth, foiHeight));
                     vc.setQueryWindow(new Rectangle2D.Double(0, 0, foiWidth*pixelX, foiHeight*pixelY));
                 } catch (Exception e){}

                img = fIR.renderPoiImage(sf, vc, fr);

                if(img!=null)
                {
                    // Charts and fig names are saved as ordinary PNGs, with the refresh flag
                    // passed on; other markers go through the POI save method.
                    if(ispiebarchart || foiUtil.isFigFileName(fileName))
                    {
                       if(fileName==null)
                           fileName = foiUtil.getNextImageFileName(13);
                       foiImgURL = foiUtil.savePNGImage(img, fileName, fr.refresh, fr);

                    }
                    else
                        foiImgURL = foiUtil.savePNGImage4POI(img, fileName, fr);
                    img.flush();
                    img = null; //no longer used
                    // Chart images are not added to the name tables.
                    if(!ispiebarchart)
                        addFileNameToCache(fileName, foiImgURL);
                }
            }

            // poi hilite style rendering
            hiliteCacheFlag=false;
            // The hilite flag is cleared just above, so a hilite image is rendered whenever there
            // is a normal image URL and a hilite style.
            if (foiImgURL != null && hiliteStyle != null && !hiliteCacheFlag)
            {
                Image img = null;

                // advanced markers keep their marker size in the hilite style
                if(isAdvancedMarker && hiliteStyle instanceof StyleMarker) {
                  ((StyleMarker)hiliteStyle).setDesiredWidth(markerSize[0]);
                  ((StyleMarker)hiliteStyle).setDesiredHeight(markerSize[1]);
                 }
                // The feature keeps the hilite style after this call.
                sf.setFeatureStyle(hiliteStyle);
                markerSize = getMarkerSize(sf, null, vc.getDynamicStyles(), vc);
                // The hilite size is stored on the request as well, so it is shared by all
                // features of the request.
                fr.hiliteMarkerWidth = markerSize[0] + (int) lineWidth;
                fr.hiliteMarkerHeight = markerSize[1] + (int) lineWidth;

                try {
                     vc.setImageType(fr.getImageType());
                     vc.setDeviceWindow(new Rectangle2D.Double(0, 0, fr.hiliteMarkerWidth, fr.hiliteMarkerHeight));
                     vc.setQueryWindow(new Rectangle2D.Double(0, 0, fr.hiliteMarkerWidth*pixelX, fr.hiliteMarkerHeight*pixelY));
                 } catch (Exception e){}

                img = fIR.renderPoiImage(sf, vc, fr);

                String hiliteFoiImgURL = null;
                if(img!=null)
                {
                    foi.setHiliteWidth(fr.hiliteMarkerWidth);
                    foi.setHiliteHeight(fr.hiliteMarkerHeight);
                    if(ispiebarchart || foiUtil.isFigFileName(hiliteFileName))
                    {
                        if(hiliteFileName ==null)
                           hiliteFileName = foiUtil.getNextImageFileName(13);
                        hiliteFoiImgURL = foiUtil.savePNGImage(img, hiliteFileName, fr.refresh, fr);
                    }
                    else
                        hiliteFoiImgURL = foiUtil.savePNGImage4POI(img, hiliteFileName, fr);
                    img.flush();
                    img = null; //no longer used
                   if(!ispiebarchart)
                        addFileNameToCache(hiliteFileName, hiliteFoiImgURL);
                }
            }

            // if not advanced marker, set the hilite style size
            if(foiImgURL != null && hiliteStyle != null && !isAdvancedMarker
                    && fr.hiliteMarkerWidth<=0)
            {
                // For plain markers whose hilite size is still unset, the size is computed from
                // the hilite style without rendering again.
                sf.setFeatureStyle(hiliteStyle);
                markerSize = getMarkerSize(sf, null, vc.getDynamicStyles(), vc);
                fr.hiliteMarkerWidth = markerSize[0] + (int)lineWidth;
                fr.hiliteMarkerHeight = markerSize[1] + (int)lineWidth;

                foi.setHiliteWidth(fr.hiliteMarkerWidth);
                foi.setHiliteHeight(fr.hiliteMarkerHeight);
            }

            // The entry's size is the padded marker size.
            foi.setImgURL(foiImgURL);
            foi.setWidth(foiWidth);
            foi.setHeight(foiHeight);

            // The sequence advances once per marker image; with renderSequence it becomes part of
            // later file names.
            fr.sequence++;
            // The context is shared with later features and with labeling, so its original windows
            // must be restored.
            try {
                vc.setQueryWindow(vcWC);
                vc.setDeviceWindow(vcDC);
            } catch (Exception e){}
        }
        else
        {
            /*
             * Special case: for a marker style with zero size,
             * just ignore.
             */
            return null;
        }

        return foiImgURL;
    }

    /**
     * Renders the image of a line or polygon and, when asked, its hilite image, reusing cached
     * files when the whole feature is drawn and caching is on. Returns the normal image URL, or
     * null if none was produced.
     */
    private String renderFOIImage(FOIData foi, FoiRequest fr, StyledFeatureI sf,
                VisContext vc,
                boolean renderWholeFOI, double lineWidth, double [] theMbr,
                Style hiliteStyle, String hiliteStyleAbrv, boolean hiliteOnly)
        throws OMSException, IOException {
        String figImageFileName = null;
        String hiliteFigImageFileName = null;
        boolean cached = false;
        boolean hiliteCached = false;
        String foiImgURL = null;

        FOIImageRenderer fIR = new FOIImageRenderer();

        int foiWidth=0;
        int foiHeight=0;
        // create image file name from theme, style, id and size of the FOI
        if(renderWholeFOI && fr.cacheFoi)
        {
            // The cached image size includes a full line width on each side: 10 units at ratX 5
            // with a width of 2 gives ceil(4 + 50) = 54 pixels.
            foiWidth = (int) Math.ceil(2 * lineWidth + fr.ratX * (theMbr[2] - theMbr[0]));
            foiHeight = (int) Math.ceil(2 * lineWidth + fr.ratY * (theMbr[3] - theMbr[1]));

            // The name is built from theme, style, id and size, so the same feature at the same
            // size maps to the same file.
            figImageFileName = getFOIImageFileName(fr, sf, foiWidth, foiHeight);

            File imgFile = new File(FOIServer.foiImageDir + figImageFileName);

            // styled theme
            if (hiliteOnly == true)
            {
                // A hilite-only call assumes the normal image exists and just returns its URL.
                cached = true;
                foiImgURL = fr.foiImageBaseURL + figImageFileName;  // return URL for normal image
            }
            else if (fr.refresh == false && imgFile.exists())
            {
                // on Windows, regenerate when the canonical path does not end with the file name
                if (FOIServlet.OS.indexOf("windows") >= 0 &&   !imgFile.getCanonicalPath().endsWith(figImageFileName))
                {
                    // When the canonical path does not end with the name, as when a file's name
                    // differs only in letter case, the file is not reused and a new name is
                    // generated.
                    cached = false;
                    figImageFileName = null;
                }
                else
                {
                    cached = true;
                    foiImgURL = fr.foiImageBaseURL + figImageFileName;  // return URL for normal image
                }
            }

            if(hiliteStyle!=null)
            {
                // The hilite file shares the normal file's name behind the hilite abbreviation.
                hiliteFigImageFileName = hiliteStyleAbrv + figImageFileName;
                imgFile = new File(FOIServer.foiImageDir + hiliteFigImageFileName);
                if (fr.refresh == false && imgFile.exists())
                {
                    if (FOIServlet.OS.indexOf("windows") >= 0 &&   !imgFile.getCanonicalPath().endsWith(hiliteFigImageFileName))
                    {
                        hiliteCached = false;
                        hiliteFigImageFileName = null;
                    }
                    else
                    {
                        hiliteCached = true;
                    }
                }
            }
        }
        else if(hiliteOnly)
        {
            // A hilite-only call without a cached name renders no normal image, so the URL stays
            // null unless the hilite step sets it.
            cached=true;
        }


        // The image is rendered when no reusable file was found; its name is generated if the
        // cache path did not supply one.
        if(cached==false)
        {
            Image img = null;
            img = fIR.renderFoiImage(sf, lineWidth, renderWholeFOI, vc, fr);

            if(img!=null)
            {
                if(figImageFileName==null)
                    figImageFileName = foiUtil.getNextImageFileName(13);
                foiImgURL=foiUtil.savePNGImage(img, figImageFileName, fr.refresh, fr);
                // The hilite name is derived from the final normal name so the two files stay
                // paired.
                hiliteFigImageFileName = hiliteStyleAbrv + figImageFileName;

                // The real image size replaces the size computed for the name.
                foiWidth = img.getWidth(null);
                foiHeight = img.getHeight(null);

                img.flush();
                img =null;
            }
        }

        if(hiliteStyle!=null && hiliteCached==false)
        {
            // Without a hilite name a new one is generated, and the returned URL then points at
            // that file under the fig base URL.
            if(hiliteFigImageFileName==null)
            {
                hiliteFigImageFileName = foiUtil.getNextImageFileName(13);
                foiImgURL= fr.figImageBaseURL + hiliteFigImageFileName;
            }
            Image img = null;
            // The feature keeps the hilite style after this call.
            sf.setFeatureStyle(hiliteStyle);
            img = fIR.renderFoiImage(sf, lineWidth, renderWholeFOI, vc, fr);
            if(img!=null)
            {
                if(hiliteFigImageFileName==null)
                    foiUtil.serverImageCounter--;
                foiUtil.savePNGImage(img, hiliteFigImageFileName, fr.refresh, fr);
                img.flush();
                img =null;
            }
        }

        foi.setImgURL(foiImgURL);
        foi.setWidth(foiWidth);
        foi.setHeight(foiHeight);
        // The real size is the plain MBR size in pixels, without the line padding that the image
        // size may include.
        foi.setRealWidth((int) (fr.ratX * (theMbr[2] - theMbr[0])));
        foi.setRealHeight((int) (fr.ratY * (theMbr[3] - theMbr[1])));
        return foiImgURL;
    }

    /**
     * Circles are turned into polygons first, because area strings are built only from paths.
     */
    protected static String getHTMLMapString(StyledFeatureI sf, int windowWidth, int windowHeight,
            double lineWidth, double xOffset, double yOffset, boolean renderWholeImage) {
        Shape shp=sf.getShape();
        if(shp instanceof Ellipse2D)
        {
            shp=foiUtil.getCirclePolygon((Ellipse2D) shp);
        }
        return getHTMLMapString(shp, sf.getGeomType(), windowWidth, windowHeight,
            lineWidth, xOffset, yOffset, renderWholeImage);
    }
    /**
     * Builds the HTML area string of a line or polygon shape, shifted by the given pixel offsets;
     * other types give null.
     */
    protected static String getHTMLMapString(Shape shp, int foiGtype, int windowWidth, int windowHeight,
            double lineWidth, double xOffset, double yOffset, boolean renderWholeImage)
    {
        Rectangle2D window = new Rectangle2D.Double (0, 0, windowWidth, windowHeight);
        String foiHtmlMapStr;

        // Only the exact types 2, 6, 3 and 7 produce areas; multi-dimension codes return null
        // here.
        if (foiGtype !=2 && foiGtype!=6 && foiGtype !=3 && foiGtype!=7) {
           return null;
        }

        // In whole-image mode the shape is in window pixels, so it is clipped to the window first;
        // a line with nothing left inside yields null.
        if(renderWholeImage)
        {
            // clip geometry
            if (foiGtype ==2 || foiGtype==6 )
            {
                shp = ShapeUtil.clipLineString(window, shp);
                if (shp == null)
                {
                   return null;
                }
            }

            if (foiGtype ==3 || foiGtype==7 )
            {
                    shp.getBounds2D();
                    Rectangle2D clip = new Rectangle2D.Double();
                    clip.setFrame(0, 0, windowWidth, windowHeight);
                    // Polygons are clipped against the same window rectangle.
                    shp = ShapeUtil.clipPolygon(clip, shp);
            }
        }


        // Polygons are outlined as they are, while lines are turned into areas using the line
        // width.
        if(foiGtype %10 ==3 || foiGtype % 10==7)
            foiHtmlMapStr = foiUtil.getPolygonAreaStr(shp, xOffset, yOffset);
        else
            foiHtmlMapStr = foiUtil.getLineStringAreaStr(shp, lineWidth, xOffset, yOffset);

        // A blank string means no area and is reported as null.
        if(foiHtmlMapStr!=null && foiHtmlMapStr.trim().length()==0)
            return null;
        return foiHtmlMapStr;
    }

    /**
     * Returns the style columns of the first rendering rule whose style name matches the feature's
     * style name, ignoring case, or null when no rule matches.
     */
    private static String [] getStyleColumns(StyledFeatureI sf)
    {
        RenderingRule[] rrules=sf.getRenderingRules();
        String [] styleColumns=null;
        if(rrules!=null)
        {
            for(int r=0;r<rrules.length;r++)
            {
                String basestyle=rrules[r].getStyleName();
                if(basestyle==null || basestyle.equalsIgnoreCase(sf.getFeatureStyleName())==false)
                    continue;

                styleColumns=rrules[r].getStyleColumns();
                break;
            }
        }
        return styleColumns;
    }
    /**
     * Starts from the first renderable attribute and switches to the one named by the first style
     * column, when a matching rule and attribute exist.
     */
    private static Field getRenderableAttribute(StyledFeatureI sf)
    {
        Field v= sf.getRenderableAttribute(0);
        String [] styleColumns=getStyleColumns(sf);
        if(styleColumns!=null)
        {
            final String name=styleColumns[0];
            for(int i=0;i<sf.getRenderableAttributes().length; i++)
            {
                final Field fv=sf.getRenderableAttribute(i);
                if (fv.getName().equalsIgnoreCase(name))
                {
                    v=fv;
                    break;
                }
             }
        }
        return v;
    }

    /**
     * @return the width and height of the rotated box, and the x and y
     * offsets of the rotation
     */
    public static float [] getRotatedSize(double rotation, float w, float h)
    {
        // The four corners of the w by h box are rotated about its center.
        float [] srcPts = new float [] {0, 0, w, 0, w, h, 0, h};
        float [] dstPts = new float [srcPts.length];
        AffineTransform txm = new AffineTransform();
        // For a 10 by 20 box rotated by a quarter turn about (5,10), the corners land at (15,5),
        // (15,15), (-5,15) and (-5,5).
        txm.rotate(rotation, w/2.0f, h/2.0f);
        txm.transform(srcPts, 0, dstPts, 0, 4);

        float minx, miny, maxx, maxy;
        minx=dstPts [0];
        miny=dstPts [1];
        maxx=dstPts [0];
        maxy=dstPts [1];

        // The loop takes the bounding box of the rotated corners; in that example x runs from -5
        // to 15 and y from 5 to 15.
        for(int i=1; i<4 ; i++)
        {
            if(minx > dstPts[i*2])
                minx = dstPts[i*2];
            if(maxx <  dstPts[i*2])
                maxx = dstPts[i*2];
            if(miny > dstPts[i*2+1])
                miny = dstPts[i*2+1];
            if(maxy <  dstPts[i*2+1])
                maxy = dstPts[i*2+1];
        }
        // The example yields size 20 by 10 with offsets 5 and -5, the shift that puts the rotated
        // box's minimum corner at the origin.
        float [] size = new float[4];
        size[0] = maxx-minx;
        size[1] = maxy - miny;
        size[2] = -minx; //0-minx
        size[3] = -miny; //0-miny

        return size;
    }


    /**
     * Decides whole-image and clickable modes from the theme kind, heat map styles and the feature
     * count.
     */
    private void setWholeImageAndClickable(StyledFeatureI[] sfs, FoiRequest fr, VisContext vc)
    {
        // Non-geometry themes and heat maps are always rendered as one image that cannot be
        // clicked.
        if(fr.isGeomTheme==false || FOIImageRenderer.isHeatMapRequest(sfs, vc))
        {
            /*
             * If heat map is requested, whole image is
             * automatically assumed, and no single FOI can be clicked
             */
            fr.clickable=false;
            fr.renderWholeImage=true;
            return;
        }

        // Without auto mode the request's own flags are left as they are.
        if(fr.autoWholeImage)
        {
            log.finer("Auto whole image mode is on.");
            // Limits set by the request apply first: with a limit of 100 and 150 features,
            // whole-image mode is switched on.
            if(fr.minWholeImageFeatures>0 && sfs.length>fr.minWholeImageFeatures)
                fr.renderWholeImage=true;
            if(fr.minUnclickableFeatures>0 && sfs.length>fr.minUnclickableFeatures)
                fr.clickable=false;

            // If minWholeImageFeatures and minUnclickableFeatures are set by request, skip hardcoded thresholds
            if (fr.isPointTheme)
            {
                // The fixed thresholds apply only where the request set no limit of its own.
                if(fr.minWholeImageFeatures<=0 && sfs.length>POINT_WHOLE_IMAGE_THRESHOLD)
                    fr.renderWholeImage=true;
                if(fr.minUnclickableFeatures<=0 && sfs.length>POINT_UNCLICKABLE_THRESHOLD)
                    fr.clickable=false;
            }
            else
            {
                if(fr.minWholeImageFeatures<=0 && sfs.length>NONPOINT_WHOLE_IMAGE_THRESHOLD)
                    fr.renderWholeImage=true;
                if(fr.minUnclickableFeatures<=0 && sfs.length>NONPOINT_UNCLICKABLE_THRESHOLD)
                    fr.clickable=false;
                // A non-point theme drawn as a whole image but still clickable needs area strings
                // so clicks can reach single features.
                if(fr.renderWholeImage && fr.clickable)
                    fr.generateArea=true;
            }
            log.finer("wholeImage:" + fr.renderWholeImage + ", clickable:" + fr.clickable);
        }
    }

    /**
     * Resolves the style used to render the feature and sets it on the feature.
     * Falls back to the default style for the geometry type.
     *
     * @return false if a dynamic style was used
     */
    public static boolean resolveFeatureStyle(StyledFeatureI sf, VisContext vc)
    {
        // The lookup order is the feature's own style, a dynamic style of the context, a named
        // style resolved by the context, and finally the default style for the geometry type.
        Style sty = sf.getFeatureStyle();
        boolean cachePOI=true;
        if( sty == null)
        {
            // Finding a dynamic style returns false, which turns off cached image names for this
            // feature.
            sty = (Style)vc.getDynamicStyle(sf.getFeatureStyleName());
            if(sty!=null)
                cachePOI=false;
            else //not dynamic style
            {
                sty = vc.resolveStyle(sf.getFeatureStyleName());
            }
        }

        if (sty == null)
        {
            // The default style depends on the geometry type, so lines, polygons and points each
            // get a suitable one.
            sty = StyleFactory.getDefaultStyle(sf.getGeomType());
        }

        // to convert names to instances
        sty.resolveStyles(DSManager.getStyleCache(sf.getDataSource()), vc.getDynamicStyles());
        sf.setFeatureStyle(sty);
        return cachePOI;
    }

    /**
     * Handles features with multiple components.
     * For a marker style on a non-multipoint feature, only the largest
     * component is kept. Otherwise each component is appended to the array
     * as a sub feature with its own id; the original feature is then only
     * rendered as image, and the sub features only produce areas.
     */

    private void duplicateMultipleComponents(ArrayList sfArray, int index,VisContext vc,
                        ArrayList renderingFlags)
    {
        // Splits a multi-component feature into sub features appended to the list, or, for a
        // marker style, keeps only its largest component.
        final StyledFeatureI sf=(StyledFeatureI)sfArray.get(index);
        // The feature's own geometry is kept as the only element if getElements throws; the
        // details of the geometry are logged instead.
        JGeometry [] geometries=new JGeometry[]{sf.getGeometry()};
        int gtype=sf.getGeomType();
        try{
           geometries=sf.getGeometry().getElements();
        }
        catch(Exception ex)
        {
            log.log(Level.WARNING, "Exception from JGeometry.getElements.", ex);
            JGeometry geom=sf.getGeometry();
            int [] elemInfo=geom.getElemInfo();
            log.finer("Bad geom: gtype=" + geom.getType());
            if(elemInfo!=null)
            {
                String s="Bad geom: elemInfo=";
                for(int i=0;i<elemInfo.length;i++)
                    s= s+ elemInfo[i]+" ";
                log.finer(s);
            }
        }

        Style sty=sf.getFeatureStyle();
        // A feature with one element is left untouched.
        if(geometries==null || geometries.length<=1)
            return;

        // Multipoints and features without a marker style are split into one sub feature per
        // element.
        if(gtype%10==5 || !isMarkerStyle(sf.getFeatureStyle()))
        {
            // The parent is marked image-only and each appended sub feature area-only, so the
            // parent draws the whole picture once while each part gets its own clickable area.
            boolean flags[]={true, false};
            renderingFlags.set(index, flags);

            for(int i=0;i<geometries.length;i++)
            {
                StyledFeature sf2 = new StyledFeature();
                sf2.setGeometry(JSDOGeometry.recast(geometries[i]));
                sf2.setLabel(sf.getLabel());
                sf2.setFeatureStyle(sty);
                sf2.setFeatureStyleName(sf.getFeatureStyleName());
                sf2.setMarkerStyleOrientation(sf.getMarkerStyleOrientation());
                sf2.setRenderableAttributes(sf.getRenderableAttributes());
                sf2.setIdentifiableAttributes(sf.getIdentifiableAttributes());
                // The id gets the sub component marker and the element index, for example "A12"
                // followed by the marker and "0"; render splits them again.
                sf2.setID(sf.getID() + "^foi_sub_&&&_component_id^" + i);
                sf2.setRenderingRules(sf.getRenderingRules());
                sf2.setNsdpMetaInfo(sf.getNsdpMetaInfo());
                sfArray.add(sf2);
                // A flag entry is added for each sub feature so the two lists keep the same
                // indices.
                renderingFlags.add(new boolean[]{false, true});
            }
            return;
        }


        // Marker styles keep the element with the largest MBR area.
        double size = 0;
        double width = 0;
        double height = 0;

        //for markers: keep the largest component
        JGeometry geom=geometries[0];
        for(int i=0;i<geometries.length;i++)
        {
            final double [] mbr = foiUtil.get2DMBR(geometries[i]);
            final double w=Math.abs(mbr[2]-mbr[0]);
            final double h=Math.abs(mbr[3]-mbr[1]);
            final double s=w*h;
            // Ties go to a later element that is wider or taller: with 2 by 3 and then 3 by 2,
            // both of area 6, the second one wins.
            if(s>size || (s==size && (w>width || h>height)))
            {
                size=s; width=w; height=h;
                geom=geometries[i];
            }
        }
        // The feature's geometry and type are replaced in place, so no sub features are created.
        sf.setGeometry(new JSDOGeometry(geom.getType(), geom.getSRID(),
            geom.getElemInfo(), geom.getOrdinatesArray()));
        sf.setGeomType(geom.getType());
    }

    /**
     * Plain markers, charts and variable markers count as markers; a bucket style counts only when
     * every bucket renders a marker, which includes a bucket style with no buckets.
     */
    private boolean isMarkerStyle(Style sty)
    {
        if(sty==null) return false;
        if(sty instanceof StyleMarker || sty instanceof PieChartStyle ||
                sty instanceof BarChartStyle || sty instanceof VariableMarkerStyle
                || sty instanceof VariablePieChartStyle)
            return true;
        if(sty instanceof BucketStyle)
        {
                BucketStyle bs=(BucketStyle)sty;
                for(int i=0;i<bs.getNumBuckets();i++)
                {
                    Bucket b = bs.getBucket(i);
                    Style s = (Style)b.getRenderStyle();
                    if(isMarkerStyle(s)==false)
                        return false;
                }
                return true;
        }
        return false;
    }

    /**
     * Generate foi shape according to current rendering window: bounding box,
     * img size, ratX, ratY. Only applicable for area coordinates.
     * The shape is clipped to the window when the feature exceeds it.
     * @param sf
     * @param fr
     * @param lineWidth
     * @param geom geometry to use instead of the feature geometry, or null
     * @return the shape, or null if there is nothing to build
     */
    protected static Shape buildShape(StyledFeatureI sf, FoiRequest fr, double lineWidth, JGeometry geom)
    {
        // The MBR is taken from the geometry given, or from the feature when none is given.
        final double [] theMbr = foiUtil.get2DMBR(geom==null? sf.getGeometry() : geom);

        double [] bBox = fr.bBox;
        int width = fr.width;
        int height = fr.height;
        double ratX = fr.ratX;
        double ratY = fr.ratY;

        // A feature outside the first box is measured against the second box, when there is one.
        if(fr.bBox2 != null && !foiUtil.MBRsIntersect(fr.bBox, theMbr))
        {
            bBox = fr.bBox2;
        }

        // The four values form the part of the MBR that lies inside the box.
        double foiMbr0 = bBox[0] < theMbr[0] ? theMbr[0] : bBox[0];
        double foiMbr1 = bBox[1] < theMbr[1] ? theMbr[1] : bBox[1];
        double foiMbr2 = bBox[2] <  theMbr[2] ? bBox[2] : theMbr[2];
        double foiMbr3 = bBox[3] <  theMbr[3] ? bBox[3] : theMbr[3];

        // The visible part's size in pixels; 4 by 2 units at ratios of 10 gives 40 by 20 pixels.
        double foiWidth = (foiMbr2-foiMbr0) * ratX;
        double foiHeight = (foiMbr3-foiMbr1) * ratY;

        final int foiGtype = (geom==null? sf.getGeomType(): geom.getType());

        // A visible part with no size in either direction is a point, so no shape is built.
        if(foiWidth<=0 && foiHeight<=0)
        {
            // single point, no shape to be built
            if(sf!=null)
                sf.setShape(null);
            return null;
        }
        // A line that is flat in one direction still gets one pixel in that direction.
        if(foiGtype==2 || foiGtype==6)
        {
            if(foiWidth==0) foiWidth=1;
            if(foiHeight==0) foiHeight=1;
        }
        else if(foiWidth==0 || foiHeight==0)
        {
            // A polygon that is flat in either direction has no area and no shape.
            if(sf!=null)
                sf.setShape(null);
            return null;
        }

        // A zero world extent is replaced by one pixel's worth of world units, 1/ratX or 1/ratY,
        // so the transform does not divide by zero.
        final Rectangle2D.Double rcdata = new Rectangle2D.Double(foiMbr0, foiMbr1,
            ((foiMbr2 - foiMbr0) == 0 ? 1/ratX : (foiMbr2 - foiMbr0)),
            ((foiMbr3 - foiMbr1) == 0 ? 1/ratY : (foiMbr3 - foiMbr1))
          );


    	// build viewport transformation based on device window and query window
    	Rectangle2D rcdev = new Rectangle2D.Double(0, 0, foiWidth, foiHeight);

        // The strict viewport maps the visible part onto (0,0) to (foiWidth,foiHeight), so the
        // shape is in the pixel space of the feature's own image.
        XFViewPort mXFViewPort = new XFViewPort();
        mXFViewPort.setStrict(true);
        mXFViewPort.setDataView(rcdata);
	    mXFViewPort.setDeviceView(rcdev);
	    final AffineTransform mAT = mXFViewPort.getAffineTransform();

        Shape shp=null;
        if(geom!=null)
        {
            shp=geom.createShape(mAT);
        }
        else
        {
            // A shape already on the feature is reused; only a feature without a renderable shape
            // has one built with this transform.
            if(sf.hasRenderableShape()==false)
                sf.buildShapeFromGeometry(mAT);
            shp = sf.getShape();
        }

	    // The clip rectangle spans the full image size, starting at the origin.
	    Rectangle2D window=new Rectangle2D.Double(0,0,width,height);

        // Clipping happens only when the feature reaches past the box on some side.
        if(bBox[0] > theMbr[0] || bBox[2] < theMbr[2] ||
        bBox[1] > theMbr[1] || bBox[3] < theMbr[3])
        {
            if (foiGtype ==2 || foiGtype==6 )       // clip line
                shp = ShapeUtil.clipLineString(window, shp);

            if (foiGtype ==3 || foiGtype==7 )
            {
                    shp.getBounds2D();
                    Rectangle2D clip = new Rectangle2D.Double();
                    clip.setFrame(0, 0, width, height);
                    shp = ShapeUtil.clipPolygon(clip, shp);
            }
        }

        if(sf!=null)
            sf.setShape(shp);
	    return shp;
    }

    /**
     * Finds where a marker sits inside a line or polygon shape, in the shape's pixel space;
     * returns null when the marker has no size or the shape is missing or of another type.
     */
    private float [] calculateMarkerOffset(StyledFeatureI sf, VisContext vc)
    throws OMSException
    {
        float[] pos = null;
        Shape shp = sf.getShape();
        int gtype = sf.getGeomType();
        Style sty = sf.getFeatureStyle();

        int [] markerSize =
            getMarkerSize(sf, null, vc.getDynamicStyles(), vc);
        if (markerSize == null || markerSize[0] <= 0  || markerSize[1] <= 0)
            return pos;

        sty.getModel();

        // A rectangular shape puts the marker at its center.
        if (shp != null && shp instanceof Rectangle2D)
        {
            Rectangle2D rect = (Rectangle2D) shp;
            rect.getWidth();
            rect.getHeight();
            pos =new float[]{(float)rect.getCenterX(), (float)rect.getCenterY()};
        }
        else if (shp != null && (gtype == 2 || gtype==6))
        {
            // A line puts the marker at the center of its bounds.
            Rectangle2D mbr = shp.getBounds2D();
            pos = new float[]{(float)mbr.getCenterX(),
                (float) mbr.getCenterY()};
        }
        else if (shp != null && (gtype == 3 || gtype==7))
        {
            double w = markerSize[0];
            double h = markerSize[1];
            // A polygon asks the label helper for a spot where a box of the marker's size fits
            // inside it.
            pos = LabelHelper.findLoc4RectInPolygon(shp,
                w, h, null, true, true);
            // The spot is shifted by half the marker width to the right and half its height up.
            pos[0]+=w/2.0;
            pos[1]-=h/2.0;
        }
        return pos;
    }

    /**
     * Returns the marker's width and height in pixels, including the stroke on both sides. A style
     * passed in is measured as given; otherwise the feature's style is resolved and stored on it.
     */
    private int [] getMarkerSize(StyledFeatureI sf, Style style, Hashtable dynmStyles, VisContext vc) throws OMSException
    {
        Style sty = null;
        if(style!=null) sty=style;
        else {
            sty = sf.getFeatureStyle();
            if( sty == null) {
                sty = FOIServer.getStyle(sf.getDataSource(), sf.getFeatureStyleName());
            }
            if (sty == null) {
                sty = StyleFactory.getDefaultStyle(1);
            }
            // The resolved style is kept on the feature, so later calls find it directly.
            sf.setFeatureStyle(sty);
        }

        String [] styleColumns=getStyleColumns(sf);

        int strokeWidth=0;
        // 9 by 9 is the size used when a style gives no size of its own.
        int realw=9, realh=9;
        if(sty instanceof StyleMarker)
        {
            strokeWidth=(int)FOIImageRenderer.getLineWidth(sty, vc);
            StyleMarker msty = (StyleMarker)sty;
            //consider msizefn
            int msz=sf.getMarkerStyleSize();
            // A per-feature marker size from the data overrides the style's size.
            if(msz>0)
            {
                realw = realh = msz;
            }
            else
            {
                // Sizes converted to pixels come first, then the style's desired sizes where they
                // are positive.
                MarkerStyleModifiers mkmods =
                    (MarkerStyleModifiers)msty.convertToPixelSize(vc);
                if (mkmods!= null)
                {
                    realw = mkmods.getWidth();
                    realh = mkmods.getHeight();
                }
                else
                {
                    if (msty.getDesiredWidth() > 0)
                        realw = msty.getDesiredWidth();
                    if (msty.getDesiredHeight() > 0)
                        realh = msty.getDesiredHeight();
                }
            }
            // A rotated marker is measured by the bounding box of its rotated outline.
            if(sf.getMarkerStyleOrientation()!=0)
            {
                float [] size=getRotatedSize(sf.getMarkerStyleOrientation(), realw, realh);
                realw=(int)size[0]; realh=(int)size[1];
            }
        }
        else if(sty instanceof StyleColor){
            // A color style is treated as a small 6 by 6 marker.
            realw=realh=6; //assume a default marker
        }
        else if(sty instanceof VariableMarkerStyle)
        {
            VariableMarkerStyle vms=(VariableMarkerStyle)sty;
            AdvancedStyleModifiers advmods = (AdvancedStyleModifiers)vms.convertToPixelSize(vc);
            final Field[] values=sf.getRenderableAttributes();

            // The bucket is chosen from the first renderable attribute, or from the one named by
            // the matching rule's first style column.
            Field v= values[0];
            if(styleColumns!=null)
            {
                String name=styleColumns[0];
                for(int i=0;i<sf.getRenderableAttributes().length; i++)
                {
                    final Field fv=sf.getRenderableAttribute(i);
                    if (fv.getName().equalsIgnoreCase(name))
                    {
                        v=fv;
                        break;
                    }
                 }
            }
            BucketStyle.BucketDescription bd= vms.chooseRenderStyle(v, advmods);
            final StyleMarker stmk=(StyleMarker)bd.style;
            if(stmk==null)
            {
                // Without a matching bucket the 9 by 9 size remains.
                log.warning("cannot find a suitable variable marker style based on your values [" + values[0] + "].");
            }
            else
            {
                strokeWidth=(int)FOIImageRenderer.getLineWidth(stmk, vc);
                if(bd.styleMods!=null && bd.styleMods instanceof MarkerStyleModifiers)
                {
                    realw = ((MarkerStyleModifiers)bd.styleMods).getWidth();
                    realh = ((MarkerStyleModifiers)bd.styleMods).getHeight();
                }
                else
                {
                    realw = stmk.getDesiredWidth();
                    realh = stmk.getDesiredHeight();
                }
                if(sf.getMarkerStyleOrientation()!=0)
                {
                    float [] size=getRotatedSize(sf.getMarkerStyleOrientation(), realw, realh);
                    realw=(int)size[0]; realh=(int)size[1];
                }
            }
        }
        else if(sty instanceof VariablePieChartStyle)
        {
            VariablePieChartStyle vpcs = (VariablePieChartStyle)sty;
            AdvancedStyleModifiers advmods =
                (AdvancedStyleModifiers)vpcs.convertToPixelSize(vc);
            Field[] values=sf.getRenderableAttributes();
            if(styleColumns!=null)
            {
                // With style columns, each pie slice takes its value from the column of the same
                // position.
                int numSlices = ((VariablePieChartStyleModel)sty.getModel()).getNumSlices();
                values = new Field[numSlices];
                for (int i=0; i<styleColumns.length; i++)
                {
                    values[i]=null;
                    String column = styleColumns[i];
                    values[i]=Util.getField(column,sf.getRenderableAttributes());
                }
            }
            // Slice values are added up to pick the bucket; string values are parsed and skipped
            // when unreadable, so "12" and 3.5 add up to 15.5.
            double total=0;
            for(int i=0;i<values.length;i++)
            {
                if (values[i].getShortJavaTypeName().equalsIgnoreCase("string"))
                    try { total+=Double.parseDouble(values[i].getString()); } catch (Exception e) {}
                else
                    total+=values[i].getDouble();
            }
            Field v= new Field(total);
            BucketStyle.BucketDescription bd= vpcs.chooseRenderStyle(v, advmods);
            final PieChartStyle stpc= (PieChartStyle)bd.style;
            if(stpc==null)
            {
                log.warning("cannot find a suitable variable pie chart style based on your values [" + v + "].");
            }
            else
            {
                // The image is 2.5 times the pie radius on each side; a radius of 10 gives 25
                // pixels.
                realw = realh = (int)(stpc.getPieRadius()*2.5);
                if(bd.styleMods!=null && bd.styleMods instanceof PieChartStyleModifiers)
                {
                    realw = (int)(((PieChartStyleModifiers)bd.styleMods).getPieRadius()*2.5);
                    realh = realw;
                }
            }
        }
        else if(sty instanceof BucketStyle){
            BucketStyle bs=(BucketStyle)sty;
            Field v= sf.getRenderableAttribute(0);
            if(styleColumns!=null)
            {
                String name=styleColumns[0];
                for(int i=0;i<sf.getRenderableAttributes().length; i++)
                {
                    final Field fv=sf.getRenderableAttribute(i);
                    if(fv.getName().equalsIgnoreCase(name))
                    {
                        v=fv;
                        break;
                    }
                 }
            }
            // A bucket style is measured by the style of the bucket chosen for the value, through
            // a recursive call.
            Style rsty=bs.chooseStyle(v);
            if(rsty!=null)
            {
                strokeWidth=(int)FOIImageRenderer.getLineWidth(rsty, vc);
                int[] size=getMarkerSize(sf, rsty, dynmStyles, vc);
                realw = size[0]; realh = size[1];
            }
        }
        else if(sty instanceof PieChartStyle){
            strokeWidth=(int)FOIImageRenderer.getLineWidth(sty, vc);
            final PieChartStyle pcs=(PieChartStyle)sty;
            final PieChartStyleModifiers pcmods=(PieChartStyleModifiers)pcs.
                convertToPixelSize(vc);
            realw = realh = (int)(pcs.getPieRadius()*2.5);
            if(pcmods!=null)
            {
                realw = (int)(pcmods.getPieRadius()*2.5);
                realh = realw;
            }
        }
        else if(sty instanceof BarChartStyle){
            strokeWidth=(int)FOIImageRenderer.getLineWidth(sty, vc);
            final BarChartStyleModel bean=(BarChartStyleModel)sty.getModel();
            final BarChartStyleModifiers bcmods=(BarChartStyleModifiers)sty.convertToPixelSize(vc);

            realw = bean.getWidth();
            realh = bean.getHeight();
            if(bcmods!=null)
            {
                realw = bcmods.getBarWidth();
                realh = bcmods.getBarHeight();
            }
        }
        else if(sty instanceof CollectionStyle)
        {
            CollectionStyleModel model=(CollectionStyleModel)sty.getModel();
            // A collection starts at 0 by 0 and takes the largest width and height among its
            // point-shaped member styles.
            realw=0; realh=0;

            for(int i=0;i<model.getNumberOfStyles(); i++)
            {
                Style cstyle=(Style)model.getStyle(i);
                String shape=model.getStyleShape(i);
                if(shape==null || (shape!=null && shape.equalsIgnoreCase(CollectionStyleModel.POINT_SHAPE)))
                {
                    int [] size=getMarkerSize(sf, cstyle, dynmStyles, vc);
                    if(size[0]>realw)
                        realw=size[0];
                    if(size[1]>realh)
                        realh=size[1];
                }
            }
        }
        int [] result=new int[2];
        // The stroke is added on both sides only for a positive size: 9 by 9 with a stroke of 1
        // gives 11 by 11.
        if(realw>0 && realh>0)
        {
            realw+=2*strokeWidth;
            realh+=2*strokeWidth;
        }
        result[0]=realw;
        result[1]=realh;
        return result;
    }

	/**
     * Builds the POI image file name from the style abbreviation and the
     * image size. Falls back to a generated name when no style name is found.
     * Fig order: fig_REQ_style_width_height.png
     * POI order: p_style_width_height.png
     */

    private static String getPOIImageFileName(FoiRequest fr, StyledFeatureI sf,
     int width, int height, boolean cachePOI) throws OMSException {
        // Without a usable style name, for example for charts, a generated name is used instead.
        String styleName=getStyleName(fr, sf, true);
        if (styleName== null || styleName.length()==0)
            return foiUtil.getNextImageFileName(13);

        // The sequence text style joins the name before it is abbreviated, so images with and
        // without sequence text do not share a file.
        if(fr.renderSequence)
           styleName+=fr.sequenceTextStyleName;

        String sname= FOIServer.getStyleAbbreviation(fr.dataSource, styleName, fr.vc);

        String fileName = null;
        // Dynamic styles get fig_ names that include the request counter, so they are not shared
        // across requests; other styles get shared p_ names.
        if (!cachePOI) {
          fileName = "fig_" + reqCount + "_" + sname + "_" + width+"_"+height ;
        }
        else {
          fileName = "p_" + sname + "_" + width+"_"+height ;
        }

        // With sequence rendering the sequence number is appended; for example "p_", then the
        // abbreviation, "_18_18_4.png" for an 18 by 18 marker with sequence 4.
        if(fr.renderSequence)
    		fileName+="_"+fr.getSequence();
        fileName += ".png";

        // A positive island process id is put in front of the name, so processes that share a
        // directory keep apart.
        if (RealWorker.getIslandProcessID() > 0)
            fileName = RealWorker.getIslandProcessID() + "_" + fileName;

        return fileName;
    }

    /**
     * Get style name for POI layer
     * @return styleName
     **/
    private static String getStyleName(FoiRequest fr, StyledFeatureI sf, boolean forPOI) {
      // Builds a name that stands for how the feature will look, used in image file names; an
      // empty string means no name could be made.
      Style sty = sf.getFeatureStyle();

      if (sty==null)
          return "";  // not to resolve

        // Simple markers and colors are named after the feature's style.
        if (sty instanceof StyleMarker
                || sty instanceof StyleColor)
        {
           return sf.getFeatureStyleName();
        }
        // these styles require rendering rule, and only renders 1 style
        else if (sty instanceof PieChartStyle
                || sty instanceof BarChartStyle
                || sty instanceof VariablePieChartStyle)
        {
           // Charts have no shared name for POI images, which leads callers to use generated
           // names.
           return forPOI? "" : sf.getFeatureStyleName();
        }
        else if (sty instanceof VariableMarkerStyle
               || sty instanceof BucketStyle)
        {
            // Bucket styles are named after the bucket picked by the feature's value, either
            // directly or through the rendering rules.
            BucketStyle bs = (BucketStyle) sty;
            RenderingRule[] rrules=sf.getRenderingRules();
            if(rrules==null)
            {
                return getStyleNameForBucketStyle(getRenderableAttribute(sf), bs, sf.getFeatureStyleName(), fr);
            }

            return getStyleNameForStylingRules(sf, rrules, bs, fr, forPOI);
        }
        // collection style, render multiple styles
        else if (sty instanceof CollectionStyle)
        {
            // A collection joins the names of its point-shaped member styles with "_".
            CollectionStyleModel model=(CollectionStyleModel)sty.getModel();
            String name="";
            // The feature's style is swapped for each member while it is named, and restored
            // afterwards.
            Style oldStyle=sf.getFeatureStyle();
            for(int i=0;i<model.getNumberOfStyles(); i++)
            {
                Style cstyle=(Style)model.getStyle(i);
                String shape=model.getStyleShape(i);
                if(shape==null || (shape!=null && shape.equalsIgnoreCase(CollectionStyleModel.POINT_SHAPE)))
                {
                   sf.setFeatureStyle(cstyle);
                   if(name.length()>0) name+="_";
                   name+=getStyleName(fr, sf, forPOI);
                 }
            }

            sf.setFeatureStyle(oldStyle);
            return name;
        }
        return sf.getFeatureStyleName();
    }


    /**
     * Names the bucket that a value falls in, using the bucket style's own name when it has one;
     * an unnamed third bucket of "POP_STYLE" becomes "POP_STYLE_3".
     */
    private static String getStyleNameForBucketStyle(final Field v, BucketStyle bs, String bsName, FoiRequest fr)
    {
        Style sty = null;
        // A negative index selects the default style, and an unnamed default is then numbered 0.
        int index=bs.getBucketIndex(v);
        sty = getStyleFromBuckets(bs, index);

        if (sty == null)
            return null;

        String styName=sty.getModel().getName();
        if(styName==null)
            styName=bsName+"_"+(++index);
        return styName;
    }

    /**
     * Joins the names of every rule that applies to the feature: the rule matching the feature's
     * style comes first with its sub style after "^", then the other rules' styles, with their sub
     * styles after "_".
     */
    private static String getStyleNameForStylingRules(StyledFeatureI sf,
            final RenderingRule[] rrules,
            Style sty, FoiRequest fr, boolean forPOI)
    {
        if(rrules==null || rrules.length==0)
            return "";
        // Only the first rule matching the feature's style is used for the base part.
        boolean basestylefound=false;
        StringBuffer sb=new StringBuffer(10);
        final Field [] values=sf.getRenderableAttributes();

        for(int k=0; k<rrules.length; k++)
        {
            final String basestyle=rrules[k].getStyleName();
            if(basestyle==null || basestyle.equalsIgnoreCase(sf.getFeatureStyleName())==false)
                continue;

            Style substyle=null;
            if(rrules[k].getSubStyleName()!=null)
            {
                substyle = MapMaker.getStyleWithName(rrules[k].getSubStyleName(),
                    sf.getDataSource(), fr.vc);
                if(substyle!=null)
                    substyle.resolveStyles(DSManager.getStyleCache(sf.getDataSource()),
                        fr.vc.getDynamicStyles());
                // Only bucket sub styles are named; other sub styles are ignored.
                if(substyle!=null && substyle instanceof BucketStyle==false)
                    substyle=null; //only handle bucket style
            }

            String[] columns=rrules[k].getStyleColumns();

            if (columns != null && columns.length > 0 &&
                    (sty instanceof BucketStyle))
            {
                // The value comes from the rule's first column, or from the first renderable
                // attribute when that column is missing.
                Field value = Util.getField(columns[0], values);
                if(value==null && values.length>0)
                    value = values[0];
                sb.append(getStyleNameForBucketStyle(value, (BucketStyle)sty, basestyle, fr));
            }
            else
            {
                // The rules are taken off the feature while getStyleName runs, so it cannot call
                // back into this method; they are put back right after.
                sf.setRenderingRules(null);
                sb.append(getStyleName(fr, sf, forPOI));
                sf.setRenderingRules(rrules);
            }

            if(substyle!=null)
            {
               Field svalue=null;
               columns = rrules[k].getSubStyleColumns();
               if (columns != null && columns.length > 0)
               {
                    final String column = columns[0];
                    svalue=Util.getField(column, values);
                    if(svalue==null && values.length>0)
                        svalue = values[0];
                    String subStyName=getStyleNameForBucketStyle(svalue, (BucketStyle)substyle,
                            rrules[k].getSubStyleName(), fr);
                    sb.append("^"+subStyName);
               }
            }
            basestylefound=true;
            break;
        }
        // With no matching rule, the base part is named from the feature's own style.
        if(basestylefound==false)
        {
            if(sty instanceof BucketStyle)
                sb.append(getStyleNameForBucketStyle(
                    getRenderableAttribute(sf),
                        (BucketStyle)sty, sf.getFeatureStyleName(), fr));
            else
            {
                sf.setRenderingRules(null);
                sb.append(getStyleName(fr, sf, forPOI));
                sf.setRenderingRules(rrules);
            }
        }

        // Every rule for another style adds the name of the style it would draw with.
        for(int k=0; k<rrules.length; k++)
        {
            final String nextstyle=rrules[k].getStyleName();
            if(nextstyle!=null && nextstyle.equalsIgnoreCase(sf.getFeatureStyleName())==true)
                continue;
            Style nextsty=MapMaker.getStyleWithName(nextstyle, sf.getDataSource(), fr.vc);
            if(nextsty==null) continue;

            nextsty.resolveStyles(DSManager.getStyleCache(sf.getDataSource()), fr.vc.getDynamicStyles());
            Style substyle=null;
            if(rrules[k].getSubStyleName()!=null)
            {
                substyle = MapMaker.getStyleWithName(rrules[k].getSubStyleName(), sf.getDataSource(), fr.vc);
                if(substyle!=null)
                    substyle.resolveStyles(DSManager.getStyleCache(sf.getDataSource()), fr.vc.getDynamicStyles());
                if(substyle!=null && substyle instanceof BucketStyle==false)
                    substyle=null; //only handle bucket style
            }

            String[] columns=rrules[k].getStyleColumns();
            if (columns != null && columns.length > 0 &&
              (nextsty instanceof BucketStyle))
            {
                Field value = Util.getField(columns[0], values);
                if(value==null && values.length>0)
                    value = values[0];

                final String styName=getStyleNameForBucketStyle(value, (BucketStyle) nextsty, nextstyle, fr);
                sb.append(styName);
            }
            else
            {
                sf.setRenderingRules(null);
                final Style oldStyle=sf.getFeatureStyle();
                sf.setFeatureStyle(nextsty);
                sb.append(getStyleName(fr, sf, forPOI));
                sf.setRenderingRules(rrules);
                sf.setFeatureStyle(oldStyle);
            }

            if(substyle!=null)
            {
               Field svalue=null;
               columns = rrules[k].getSubStyleColumns();
               if (columns != null && columns.length > 0)
               {
                    final String column = columns[0];
                    svalue=Util.getField(column, values);
                    if(svalue==null && values.length>0)
                        svalue = values[0];
                    String subStyName=getStyleNameForBucketStyle(svalue, (BucketStyle)substyle,
                        rrules[k].getSubStyleName(), fr);
                    sb.append("_"+subStyName);
               }
            }
        }
        // The result is trimmed.
        return sb.toString().trim();
    }

    /** Utility method to get the specified style from a bucket style
    *  @param bs the bucket style
    *  @param index the index the bucket in which the style should be chosen
    *  @return the Style in the bucket
     */
    private static Style getStyleFromBuckets(BucketStyle bs, int index) {
        Style sty = null;
        // A negative index means the value fell in no bucket.
        if (index < 0)
            return bs.getDefaultStyle();

        Bucket bkt = bs.getBucket(index);
        // A bucket that cannot be found falls back to the default style of the bucket series.
        if (bkt == null) {
            sty = (Style) ( (AbstractBucketStyleModel) bs.getModel()).
                getBucketSeries().getDefaultRenderStyle();
        }
        else {
            sty = (Style) bkt.getRenderStyle();
        }
        return sty;
    }

    /**
     * Builds the FOI image file name from the theme abbreviation, style
     * abbreviation, feature id and image size. Falls back to a generated
     * name when the feature has no id.
     */
	
    private static String getFOIImageFileName(FoiRequest fr, StyledFeatureI sf, int foiWidth, int foiHeight) throws OMSException
    {
        //theme + style + id + foiWidth + foiHeight.png
        if(sf.getID()==null)
            return foiUtil.getNextImageFileName(13);

        // Styles without a composed name fall back to the feature's style name.
        String styleName = getStyleName(fr, sf, false);
        if(styleName==null || styleName.length()==0)
            styleName=sf.getFeatureStyleName();
        String styleAbrv= FOIServer.getStyleAbbreviation(fr.dataSource, styleName, fr.vc);

        // The theme abbreviation is unique per data source and theme name within the current
        // table.
        String themeAbrv = getThemeAbbreviation(fr.dataSource, fr.theme);
        // The name joins theme, style, cleaned id and size, plus "l" when labels are drawn; for
        // example id "A:12" at 54 by 30 with labels ends in "_A_12_54_30l.png".
        String fileName = themeAbrv + "_" + styleAbrv + "_" + cleanFileNameString(sf.getID()) + "_" + foiWidth + "_" + foiHeight + (fr.renderLabels?"l":"") + ".png";
        if (RealWorker.getIslandProcessID() > 0)
            fileName = RealWorker.getIslandProcessID() + "_" + fileName;
   	    return fileName;
    }

   /**
    * Turns a feature id into a string usable in a file name.
    */
   private static String cleanFileNameString(String s)
   {
        String sClean = null;

        StringBuilder builder = new StringBuilder();
        char[] sArray= s.toCharArray();
        for(char x : sArray)
        {
            // Non-ASCII characters become their hex code: 'é' (233) becomes "e9" and a character
            // with code 0x4E2D becomes "4e2d".
            if (x < 128)
                builder.append(x);
            else
                builder.append(String.format("%2x", ((int) x)));

        }
        sClean = builder.toString();

        // Colons, slashes and spaces then become underscores.
        String t1 = sClean.replaceAll(":", "_");
        String t2 = t1.replaceAll("/","_");
        String t3 = t2.replaceAll(" ","_");
        return t3;
    }

    /**
     * Return theme abbreviation for a given data source and theme name.
     *
     * @param dataSource
     * @param theme
     * @return
     */
    private static String getThemeAbbreviation(String dataSource,
    String theme)
    {
        // The key is "dataSource:theme" in upper case, so names that differ only in case share an
        // abbreviation.
        theme = (dataSource + ":" + theme).toUpperCase();
        String abrv=(String)themeAbrvTable.get(theme);

        // The table is cleared whenever the counter reaches a multiple of 1000 as a new name is
        // made, including the very first one; the counter keeps going, so new abbreviations never
        // repeat old ones.
        if(abrv==null)
        {
            // reset theme abbreviation table if themes exceed the maximum number.
            if((themeCount % MAX_THEME_COUNT )==0)
                themeAbrvTable.clear();

            // The abbreviation is "t" followed by the counter in short form.
            abrv = "t" + foiUtil.numberToShortString(themeCount++);
            themeAbrvTable.put(theme, abrv);
        }
        return abrv;
    }

    /**
     * Clear cached image file names
     */
    public static void clearFileNameTable()
    {
        // Later requests then check the disk again before reusing images.
        fileNameTable.clear();
    }

    /**
     * Clear cached image file names and theme abbreviations
     */
    protected static void  clearNameTables()
    {
        // Both tables are checked for null before clearing.
        if(fileNameTable!=null)
            fileNameTable.clear();
        if(themeAbrvTable!=null)
            themeAbrvTable.clear();
    }

    /**
     * Computes label offsets for markers that were flagged when their images were rendered,
     * keeping labels clear of the collision arrays.
     */
    private void setLabelingInfo(ArrayList foiArray, VisContext vc)
    {
        String textStyleStr = null;
        for(int i=0;i<foiArray.size();i++)
        {
            FOIData foi=(FOIData)foiArray.get(i);
            StyledFeatureI sf=foi.getStyledFeature();
            // Only entries flagged in renderPOIImage get a label.
            if(foi.hasLabelPoint())
            {
                int width = foi.getWidth();
                int height = foi.getHeight();
                // A marker without a shape gets one from the label transform, and its MBR starts
                // at the point with the entry's size.
                if(sf.hasRenderableShape()==false)
                {
                    sf.buildShapeFromGeometry(vc.getAffineXF());

                    //if label point
                    Point2D pt=sf.getPoint();
                    if(pt!=null)
                    {
                        sf.setMBR(new Rectangle2D.Double(pt.getX(),pt.getY(),foi.getWidth(),foi.getHeight()));
                        log.finest("Resetting the styled features MBR for offset calculation.");
                    }
                }
                TextPlacementInfo tpi = null;

                Style sty = null;
                // The label style is looked up on the feature, then by name, then the default text
                // style is used.
                if ((sty = sf.getLabelStyle()) == null)
                {
                    sty = MapMaker.getStyleWithName(sf.getLabelStyleName(),
                                                    sf.getDataSource(), vc);
                }
                if (sty == null)
                {
                   sty = StyleFactory.getDefaultTextStyle();
                }

                // text style
                if(sty.getModel().getType()==5)
                {
                    // convert text style into style string in pixel value for client to render.
                    final StyleText stx=(StyleText)sty;
                    // The first text style found stands for the whole theme and ends up on the
                    // first entry.
                    if(textStyleStr==null)
                        textStyleStr = getTextStyleString(stx);
                    final String label=sf.getLabel();

                    //set MBR if needed
                    Point2D pt=sf.getPoint();

                    // A missing MBR is created from the marker's size, at the point or else at the
                    // origin.
                    if(sf.getMBR()==null &&
                       width > 0 && height>0)
                    {
                        if(pt!=null)
                            sf.setMBR(new Rectangle2D.Double(pt.getX(),pt.getY(),width,height));
                        else
                            sf.setMBR(new Rectangle2D.Double(0,0,width,height));
                    }

                    // Placement takes the label collision arrays of the context into account.
                    tpi=TextLabeler.findTextLabelPointOnPointFeature(sf,
                        stx, label, sf.getForceLabel(), vc);
                }

                if(tpi!=null)
                {
                    Rectangle2D mbr = tpi.getTextShapeMBR();

                    // The label's top-left corner is its center minus half its size.
                    double x = tpi.getTextCenterX()-mbr.getWidth()/2;
                    double y = tpi.getTextCenterY()-mbr.getHeight()/2;
                    // The offset is relative to the marker's top-left corner: text centered at
                    // (110,50), 40 by 10, with a 20 by 20 marker at (100,50), gives (0,5).
                    foi.setLabelOffset((int)(x-sf.getPoint().getX()+width/2),
                        (int)(y-sf.getPoint().getY()+height/2));

                    // The placed label is recorded so that later labels avoid it.
                    vc.getCRArray().insert(x, y, mbr.getWidth(), mbr.getHeight());
                }
            }
        }
        // Set on the first entry, which the client reads as the theme's label style.
        if(textStyleStr!=null)
            ((FOIData)foiArray.get(0)).setLabelStyle(textStyleStr); //set theme styleStr
    }

    /**
     * The context's own viewport is set strictly to map the world window onto the device window,
     * and its transform becomes the context's transform for shapes built later.
     */
    private void setAffineTransform(VisContext vc, Rectangle2D dw, Rectangle2D rc)
    {
        XFViewPort mXFViewPort = vc.getViewportTransform();
        mXFViewPort.setStrict(true);
        mXFViewPort.setDataView(rc);
        mXFViewPort.setDeviceView(dw);

        //set VC.mAT, so that all shapes on VC are strictly transformed.
        AffineTransform mAT = mXFViewPort.getAffineTransform();
        vc.setAffineXF(mAT);
    }

    /**
     * A fresh context for FOI work; the label transform is set only when labels are requested, and
     * the language only when one is given.
     */
    private VisContext prepareVC(FoiRequest fr, Rectangle2D dw, Rectangle2D rc)
    {
        VisContext vc = new VisContext();
        vc.setIsFOIRequest(true);
        vc.setMasterDataSourceName(fr.dataSource);
        if(fr.renderLabels==true)
            setAffineTransform(vc,dw, rc);

        if (fr.langCode != null && fr.langCode.length() > 0)
        {
            log.finest("setting user language code: " + fr.langCode );
            vc.setUserLanguage(fr.langCode);
        }

        return vc;
    }

    /**
     * Builds a CSS-like text style string in pixel units for the client to draw labels.
     */
    private String getTextStyleString(StyleText stx)
    {
        final java.awt.Font font=stx.getFont();
        String style;

    	// Only pure bold or pure italic is named; bold italic falls to the empty default.
    	switch(font.getStyle())
    	{
    	case Font.BOLD:
            style="bold";
        break;
    	case Font.ITALIC:
            style="italic";
    	break;
        default:
            style="";
    	}

    	// getRGB puts alpha in the top byte, and dropping the first two hex digits leaves the
    	// color: opaque red "ffff0000" becomes "ff0000".
    	String str="font:"+style+" "+font.getSize()+"px "+font.getName()+";"+
    	        "color:#"+Integer.toHexString(stx.getColor().getRGB()).substring(2);
        TextStyleModel bean = (TextStyleModel)stx.getModel();

        //add halo
        if(bean.getHaloWidth()>0)
        {
            // A halo adds a background color, provided the halo has a width and a color.
            Color haloColor =  bean.getHaloColor();
            if(haloColor!=null)
                str+=";background-color:#"+Integer.toHexString(haloColor.getRGB()).substring(2);
        }

        return str;
    }

    /**
     * Returns the attributes sent to the client; with a namespace data provider the renderable
     * attributes follow the identifiable ones.
     */
    private Field[] getFOIAttributes(StyledFeatureI sf, boolean hasNSDP)
    {
        if(sf==null) return null;
        Field [] attrs1=sf.getIdentifiableAttributes();
        // Without a data provider only the identifiable attributes are returned.
        if(hasNSDP==false) return attrs1;

        Field [] attrs2=sf.getRenderableAttributes();
        // With no renderable attributes, or no identifiable ones, the other list is returned
        // alone.
        if(attrs2==null || attrs2.length==0)
            return attrs1;
        else if(attrs1==null || attrs2.length==0)
            return attrs2;
        // Otherwise the identifiable attributes come first, followed by the renderable ones.
        Field [] result = new Field[attrs1.length+attrs2.length];
        for(int i=0;i<attrs1.length;i++)
            result[i] = attrs1[i];
        for(int i=0;i<attrs2.length;i++)
            result[i+attrs1.length] = attrs2[i];
        return result;
    }

    /**
     * Identifies features across several themes in parallel and returns at most one feature.
     */
    private StyledFeature [] getIdentifiedFeature(FoiRequest fr, Rectangle2D rc, Rectangle2D dc)
    {
        ArrayList result=new ArrayList();
        String [] themeIds=fr.themeIds;
        // No theme ids means nothing to identify.
        if(themeIds==null || themeIds.length==0)
            return new StyledFeature[0];
        ThemeIdentifier [] identifiers = new ThemeIdentifier[themeIds.length];
        for(int i=0; i<themeIds.length; i++)
        {
            try{

                String style = null;
                // a style may be provided for each theme
                if(fr.identifyStyless!=null && fr.identifyStyless.length >= themeIds.length)
                {
                    // Per-theme styles are used only when there is one for every theme; blank
                    // entries count as none.
                    style = fr.identifyStyless[i];
                    if(style!=null && style.trim().length()==0)
                        style=null;
                }
                // Each theme is queried on its own thread; a theme that fails to start is logged
                // and skipped.
                identifiers[i] = new ThemeIdentifier(fr, themeIds[i], rc, dc, style);
                identifiers[i].start();
            }catch(OMSException e)
            {
                log.log(Level.WARNING, "Can not identify theme feature.", e);
            }
        }

        // Every started thread is joined before any result is read.
        for(int i=0; i<themeIds.length; i++)
        {
            if(identifiers[i]==null) continue;
            try{ identifiers[i].join(); }catch(InterruptedException e){};
        }

        // The theme id is cleared so that it stays null when no theme found anything.
        fr.themeId=null;

        // Themes are checked from the last to the first, and the first hit wins; its MBR and theme
        // id are written to the request.
        for(int i=themeIds.length-1;i>=0;i--)
        {
            if(identifiers[i]==null || identifiers[i].getIdentifiedFeature()==null)
                continue;

            StyledFeatureI sf=identifiers[i].getIdentifiedFeature();
            result.add(sf);

            fr.featureMBR = sf.getGeomMBR();
            fr.themeId=themeIds[i];
            break;
        }

        StyledFeature [] features=new StyledFeature[result.size()];
        result.toArray(features);

        return features;
    }



    /**
     * The viewport is strict, mapping the data window exactly onto the device window.
     */
    private AffineTransform getAffineTransform(Rectangle2D dataWindow,
                                               Rectangle2D deviceWindow)
    {
        XFViewPort mXFViewPort = new XFViewPort();
        mXFViewPort.setStrict(true);
        mXFViewPort.setDataView(dataWindow);
        mXFViewPort.setDeviceView(deviceWindow);

        return mXFViewPort.getAffineTransform();
    }

    /**
     * Groups point features into clusters over a grid in each window; the original list is
     * returned if cluster building fails.
     */
    private ArrayList<StyledFeatureI>
        getClusters(ArrayList<StyledFeatureI> sfs, Rectangle2D bound1,
            Rectangle2D bound2, FoiRequest fr)
    {
        try{
            long start=System.currentTimeMillis();

            // The threshold is in pixels, so dividing by the ratio gives world units; 40 pixels at
            // ratX 20 gives a grid of 2 units.
            double gridSize = fr.clusterThreshold/fr.ratX;
            PointClusterBuilder cb1=new PointClusterBuilder(
                bound1, gridSize, fr.minCSX, fr.minCSY);
            PointClusterBuilder cb2 = new PointClusterBuilder(
    			bound2, gridSize, fr.minCSX, fr.minCSY);

            for(int i=0;i<sfs.size();i++)
            {
                StyledFeature sf=(StyledFeature)sfs.get(i);
                PointCluster cluster=null;

    			double [] mbr = foiUtil.get2DMBR(sf.getGeometry()); //point
                // Points in the first window go to the first builder and the rest to the second;
                // points in neither are left out of the result.
                if(bound1.contains(mbr[0],mbr[1]))
                    cluster = cb1.addPointFeature(sf);
                else if(bound2!=null && bound2.contains(mbr[0],mbr[1]))
                    cluster = cb2.addPointFeature(sf);
                if(cluster!=null)
                    cluster.setStyleName(fr.clusterStyle);
            }

            // Clusters of the second window follow those of the first.
            ArrayList result1=cb1.getClusters();
            ArrayList result2=cb2.getClusters();
            result1.addAll(result2);
            log.finer("Time to generate clusters:" + (System.currentTimeMillis()-start));
            return result1;
        }catch(OMSException ex)
        {
            return sfs;
        }
    }

    /**
     * A name counts as cached if either the shared table or this request's table holds it.
     */
    private boolean fileNameIsCached(String fileName)
    {
        return fileNameTable.get(fileName)!=null ||
            tmpFileNameTable.get(fileName)!=null;
    }
    /**
     * Fig names are served from the fig base URL, and all other names from the FOI base URL.
     */
    private String getFOIImageURL(String fileName)
    {
        if(foiUtil.isFigFileName(fileName))
            return fr.figImageBaseURL + fileName;
        return fr.foiImageBaseURL + fileName;
    }
    private String getFOIImagePath(String fileName)
    {
        if(foiUtil.isFigFileName(fileName))
            return FOIServer.figImageDir + fileName;
        return FOIServer.foiImageDir + fileName;
    }
    /**
     * Fig names stay in this request's table; all other names go to the table shared by all
     * requests.
     */
    private void addFileNameToCache(String fileName, String foiImageURL)
    {
        if(foiUtil.isFigFileName(fileName))
            tmpFileNameTable.put(fileName, foiImageURL);
        else
            fileNameTable.put(fileName, foiImageURL);
    }

    /**
     * A null array gives an empty list.
     */
    private ArrayList<StyledFeatureI> featureArrayToArrayList(StyledFeatureI[] features)
    {
        if(features == null)
        {
            return new ArrayList<StyledFeatureI>();
        }
        int len=features.length;
        // Extra room of one sixteenth leaves space for sub features appended during rendering.
        ArrayList<StyledFeatureI>result=new ArrayList<StyledFeatureI>(len+len/16);
        Collections.addAll(result, features);
        return result;
    }

 	/**
 	 * Null entries stand for features not yet split, which render treats as needing both image and
 	 * area.
 	 */
 	private ArrayList<boolean[]> createEmptyFlagsArray(int capacity)
    {
        ArrayList<boolean[]> result=new ArrayList<boolean[]>(capacity+capacity/16);
 		for(int i=0; i<capacity; i++)
            result.add(null);
 		return result;
    }

    /**
     * Gives the context fresh label, marker and rendered marker collision arrays, each sized to
     * the feature count.
     */
    static void setCRArrays(VisContext vc, int size)
    {
        vc.setCRArray(new RectArray(size));
        vc.setMarkerCRArray(new RectArray(size));
        vc.setRenderedMarkerCRArray(new RectArray(size));
    }


}
