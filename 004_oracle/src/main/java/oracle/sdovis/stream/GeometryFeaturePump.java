/*
 * Runs a geometry theme's data preparation on a background thread and turns the resulting styled
 * features into a FeatureGroup of SimpleStyledFeatures for streaming. The constructor accepts only
 * the six geometry theme classes it tests and throws for anything else. run calls prepareData and
 * then postPreparation, and abort asks the theme to stop and marks failure. After run, getFeatures
 * reads the producer's styled features, and toFeatureGroup builds one feature type from the first
 * feature, converts each feature and sets the geodetic flag once. createFeatureType also queries
 * the base table for non-null columns, except for catalog data sources and WFS themes.
 */
package oracle.sdovis.stream;

import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Random;
import java.util.logging.Logger;

import oracle.mapviewer.share.BasicFeatureDescriptor;
import oracle.mapviewer.share.FeatureDescriptor;
import oracle.mapviewer.share.FeatureGroup;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.SimpleFeature;
import oracle.mapviewer.share.SimpleFeatureI;
import oracle.mapviewer.share.SimpleGeometry;
import oracle.mapviewer.share.SimpleStyledFeature;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.CatalogGeometryTheme;
import oracle.sdovis.CustomGeomTheme;
import oracle.sdovis.DynamicGeometryTheme;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.LRSTheme;
import oracle.sdovis.PredefinedGeometryTheme;
import oracle.sdovis.SRS;
import oracle.sdovis.SRSCache;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.WFSTheme;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.theme.ThemeDataProducer;
import oracle.sdovis.util.JDBCUtil;
import oracle.spatial.geometry.JGeometry;

public class GeometryFeaturePump extends Thread {
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    /**
     * This name is the last column of the descriptor when the first feature has a label, and it is
     * the labeling column set on every converted feature.
     */
    private static String PSEUDO_LABEL_COL = "_label_";
    Theme theme;
    Rectangle2D queryWindow = null;
    VisContext vc = null;
    /**
     * Starts true and only failures set it false, so getFeatures after a clean run, or before run,
     * reads the producer.
     */
    boolean success = true;
    Throwable exception = null;

    public GeometryFeaturePump(Theme theme, VisContext vc, Rectangle2D queryWindow) {
        if (queryWindow == null) {
            // A null window becomes a rectangle at -Double.MAX_VALUE with infinite width and
            // height.
            queryWindow = new Rectangle2D.Double(-Double.MAX_VALUE, -Double.MAX_VALUE, Double.POSITIVE_INFINITY,
                                                 Double.POSITIVE_INFINITY);
        }
        this.queryWindow = queryWindow;
        this.vc = vc;
        // The check runs before the theme is stored, and the thrown IllegalArgumentException
        // propagates from the constructor to the caller.
        if (!(theme instanceof PredefinedGeometryTheme) && !(theme instanceof DynamicGeometryTheme) &&
            !(theme instanceof CatalogGeometryTheme) && !(theme instanceof CustomGeomTheme) && !(theme instanceof WFSTheme) &&
            !(theme instanceof LRSTheme)) {
            success = false;
            exception = new IllegalArgumentException("Only geometry themes are supported.");
            throw (RuntimeException)exception;
        }
        this.theme = theme;
    }

    public void run() {
        try {
            ThemeDataProducer themeProducer = theme.getProducer();
            themeProducer.prepareData(queryWindow, vc);
            // postPreparation runs only if prepareData returns normally. Either exception leaves
            // success false.
            theme.postPreparation(vc);
        } catch (Exception e) {
            success = false;
            exception = e;
        }
    }

    /**
     * success stays false even if run finishes later, so getFeatures returns null after an abort.
     */
    public void abort() {
        theme.abortPreparation();
        exception = new Exception("Feature pump process aborted voluntarily.");
        success = false;
    }

    public boolean isSuccessful() {
        return success;
    }

    public Throwable getException() {
        return exception;
    }

    public Theme getTheme() {
        return theme;
    }

    /**
     * The constructor's theme-type check is not repeated here, and getFeatures uses whatever theme
     * is set.
     */
    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public FeatureGroup getFeatures() {
        if (success) {

            // Features are read from the producer at call time, so the result reflects whatever
            // prepareData has stored by then.
            StyledFeatureI[] features = theme.getProducer().getStyledFeatures();
            return toFeatureGroup((StyledFeatureI[])features, theme);
        }
        return null;
    }

    /*
     * Method not implemented.
     */
    public SimpleFeature[] getFeatures(JGeometry filter, String mask) {
        log.finest("getFeatures(filter, mask) not implemented.");
        // Callers get an empty array, not null, whatever filter and mask are passed.
        return new SimpleFeature[0];
    }

    public final FeatureGroup toFeatureGroup(StyledFeatureI[] features, Theme theme) {
        String themeName = theme.getName();
        if (features == null || features.length == 0) {
            return new FeatureGroup(0, themeName);
        }

        // The type descriptor comes from features[0] only, so every feature's attribute order is
        // expected to match it.
        FeatureDescriptor ftype = createFeatureType(features, theme);
        FeatureGroup fg = new FeatureGroup(features.length, themeName);
        fg.setType(ftype);

        boolean geodeticCheck = false;
        for (int i = 0; i < features.length; i++) {
            StyledFeatureI sf = (StyledFeatureI)features[i];
            SimpleFeatureI simpleFeature = toSimpleFeature(sf, theme);
            fg.addFeature(simpleFeature);
            // The SRS lookup is attempted at most once, at the first feature reached while the
            // group's SRID is positive and the feature has a data source. geodeticCheck turns true
            // even if the cache or the SRS is missing.
            if (!geodeticCheck && fg.getSrid() > 0 && sf.getDataSource() != null) {
                SRSCache sc = DSManager.getSRSCache(sf.getDataSource());
                if (sc != null) {
                    SRS srs = sc.get(fg.getSrid());
                    if (srs != null) {
                        fg.setIsGeodeticSrid(srs.isGeodetic());
                    }
                }
                geodeticCheck = true;
            }
        }
        log.finest("Streaming geometry features: " + features.length + ".");
        return fg;
    }

    static Random random = new Random(System.currentTimeMillis());

    /**
     * Attributes are merged as renderable first, then identifiable ones whose upper-cased name is
     * new, then the label value. Example: renderable [Pop] and identifiable [POP, Name] give Pop,
     * Name, label.
     */
    public SimpleFeatureI toSimpleFeature(StyledFeatureI sf, Theme theme) {
        if (sf == null) {
            return null;
        }
        SimpleStyledFeature res = new SimpleStyledFeature();
        res.setGeometry(toSimpleGeometry(sf.getGeometry()));
        res.setFeatureType(null);
        Field[] attrs = null;
        ArrayList<Field> attrFields = new ArrayList<Field>();
        ArrayList<String> attrNames = new ArrayList<String>();

        if (sf.getNumAttributes() > 0) {
            int countR = sf.getNumRenderableAttributes();
            for (int i = 0; i < countR; i++) {
                Field f = (Field)sf.getRenderableAttribute(i);
                attrFields.add(f);
                attrNames.add(f.getName().toUpperCase());
            }

            for (int i = 0; i < sf.getNumIdentifiableAttributes(); i++) {
                Field f = (Field)sf.getIdentifiableAttribute(i);
                if (!attrNames.contains(f.getName().toUpperCase())) {
                    attrFields.add(f);
                    attrNames.add(f.getName().toUpperCase());
                }
            }
        }

        //label value for the _label_ pseudo column
        if (sf.getLabel() != null) {
            // This field has no name. Its position matches the _label_ column that
            // createFeatureType appends in the same order.
            Field f = new Field();
            f.setString(sf.getLabel());
            attrFields.add(f);
        }

        attrs = attrFields.toArray(new Field[attrFields.size()]);
        res.setKey(sf.getID());
        // Keys fall back from the feature ID to its label, and otherwise to "auto-key-" plus a
        // random long.
        if (res.getKey() == null) {
            if (sf.getLabel() != null)
                res.setKey(sf.getLabel());
            else
                res.setKey("auto-key-" + new Random().nextLong());
        }
        res.setAttributes(attrs);
        res.setRenderingStyleName(sf.getFeatureStyleName());
        // The rendering columns use the renderable attributes' names as given, not upper-cased as
        // in the merge above.
        attrs = sf.getRenderableAttributes();
        if (attrs != null && attrs.length > 0) {
            String[] rc = new String[attrs.length];
            for (int i = 0; i < rc.length; i++)
                rc[i] = attrs[i].getName();
            res.setRenderingColumns(rc);
        }
        res.setLabelingStylename(sf.getLabelStyleName());
        res.setLabeingColumns(new String[] { PSEUDO_LABEL_COL });
        return res;
    }

    /**
     * A null geometry yields null. Circular arcs are densified with tolerance 0.00005 before the
     * coordinates are copied. The label point is copied only when present with a non-NaN x, and Z
     * only when it has more than two values.
     */
    public static final SimpleGeometry toSimpleGeometry(JSDOGeometry geometry) {
        SimpleGeometry res = new SimpleGeometry();
        JGeometry geom = geometry;
        if (geom == null) {
            return null;
        }
        if (geometry.hasCircularArcs()) {
            geom = geometry.densifyArcs(0.00005);
        }
        res.dim = geom.getDimensions();
        res.setGtype(geom.getType());
        res.setSrid(geom.getSRID());
        res.setElemInfo(geom.getElemInfo());
        res.setOrdinates(geom.getOrdinatesArray());
        double[] xyz = geom.getLabelPointXYZ();
        if (xyz != null && !Double.isNaN(xyz[0])) {
            res.setX(xyz[0]);
            res.setY(xyz[1]);
            if (xyz.length > 2)
                res.setZ(xyz[2]);
        }
        res.setLinfo(geom.getLRMDimension());
        res.setMbr(geom.getMBR());

        return res;
    }

    /**
     * Uses the same attribute merge as toSimpleFeature, applied to the first feature. The _label_
     * column is added as type 8 when that feature has a label. The non-null check is skipped when
     * there is no data source, no attribute, no base table, or a WFS theme type. Failures are
     * logged at info level.
     */
    FeatureDescriptor createFeatureType(StyledFeatureI[] features, Theme originalTheme) {
        FeatureDescriptor ftp = new BasicFeatureDescriptor();
        StyledFeatureI sf = (StyledFeatureI)features[0];
        Field[] attrs = null;
        ArrayList<Field> attrFields = new ArrayList<Field>();
        ArrayList<String> attrNames = new ArrayList<String>();
        if (sf.getNumAttributes() > 0) {
            int countR = sf.getNumRenderableAttributes();
            for (int i = 0; i < countR; i++) {
                Field f = (Field)sf.getRenderableAttribute(i);
                attrFields.add(f);
                attrNames.add(f.getName().toUpperCase());
            }

            for (int i = 0; i < sf.getNumIdentifiableAttributes(); i++) {
                Field f = (Field)sf.getIdentifiableAttribute(i);
                if (!attrNames.contains(f.getName().toUpperCase())) {
                    attrFields.add(f);
                    attrNames.add(f.getName().toUpperCase());
                }
            }
        }

        //generate label pseudo column named _label_ here
        if (sf.getLabel() != null) {
            Field f = new Field();
            f.setName(PSEUDO_LABEL_COL);
            f.setType(8);
            attrFields.add(f);
        }

        attrs = attrFields.toArray(new Field[attrFields.size()]);
        ftp.setAttributeTypes(attrs);
        DataSourceI ds = DSManager.get(sf.getDataSource());
        boolean isCatalogDsrc = ds instanceof CatalogDataSource;
        if (!isCatalogDsrc && sf.getDataSource() != null && attrs.length > 0) { // catalog data sources are not checked
            Connection conn = null;
            try {
                conn = DSUtil.getDBConnection(sf.getDataSource(), null);
                if (conn != null && originalTheme.getDefinition().getBasicThemeInfo().getBaseTable() != null &&
                    !originalTheme.getDefinition().getBasicThemeInfo().getType().equals("WFS")) {
                    String[] nonNullAttrs =
                        JDBCUtil.getNonNullAttributes(conn, originalTheme.getDefinition().getBasicThemeInfo().getBaseTable());
                    if (nonNullAttrs != null && nonNullAttrs.length > 0) {
                        int len = attrs.length;
                        ArrayList<String> notnull = new ArrayList<String>();
                        for (int i = 0; i < len; i++) {
                            Field f = (Field)attrs[i];
                            String name = f.getName();
                            for (int j = 0; j < nonNullAttrs.length; j++) {
                                // The pseudo column _label_ can match only if the base table
                                // really has a column of that name.
                                if (name.equalsIgnoreCase(nonNullAttrs[j])) {
                                    if (!notnull.contains(nonNullAttrs[j]))
                                        notnull.add(nonNullAttrs[j]);
                                    break;
                                }
                            }

                        }

                        if (notnull.size() > 0)
                            ftp.setNotNullAttributes((String[])notnull.toArray(new String[notnull.size()]));
                    }
                }
            } catch (Exception ex) {
                log.info("Unable to check for non null attributes:" + ex.getMessage());
            } finally {
                // Close failures are swallowed so the descriptor already built is still returned.
                try {
                    if (conn != null)
                        DSUtil.closeDBConnection(conn, sf.getDataSource());
                } catch (Exception e) {
                }
            }
        }
        return ftp;
    }

    public VisContext getVisContext() {
        return vc;
    }
}
