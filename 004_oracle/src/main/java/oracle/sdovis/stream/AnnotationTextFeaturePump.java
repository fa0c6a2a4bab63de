/*
 * Runs an annotation text theme's producer on a background thread to fetch the annotation text
 * features inside a query window, then packages them as a FeatureGroup for streaming. A caller
 * builds the pump and starts it so that run executes the producer. Afterwards it reads
 * isSuccessful, getException, getFeatures or getFeatureGroup. A failing run or a call to abort
 * clears the features and records the failure. getFeatureGroup builds the feature type from the
 * first feature's attributes and may query the base table for non-null columns. It takes the SRID
 * from the first feature's envelope and the geodetic flag from the data source's SRS cache.
 */
package oracle.sdovis.stream;

import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.logging.Logger;

import oracle.mapviewer.share.BasicFeatureDescriptor;
import oracle.mapviewer.share.FeatureDescriptor;
import oracle.mapviewer.share.FeatureGroup;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.AnnotationTextTheme;
import oracle.sdovis.SRS;
import oracle.sdovis.SRSCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.text.AnnotationTextFeature;
import oracle.sdovis.theme.AnnotationTextThemeProducer;
import oracle.sdovis.util.JDBCUtil;

public class AnnotationTextFeaturePump extends Thread {
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    AnnotationTextTheme theme;
    Rectangle2D queryWindow = null;
    VisContext vc = null;
    /**
     * Starts true and is only ever set to false, so a pump that was never run reports success with
     * null features and getFeatureGroup then returns an empty group.
     */
    boolean success = true;
    Throwable exception = null;
    AnnotationTextFeature[] features = null;

    public AnnotationTextFeaturePump(AnnotationTextTheme theme, VisContext vc, Rectangle2D queryWindow) {
        if (queryWindow == null) {
            // A null window is replaced by a rectangle with infinite origin and size, so the
            // producer never receives null.
            queryWindow = new Rectangle2D.Double(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY,
                                                 Double.POSITIVE_INFINITY);
        }
        this.queryWindow = queryWindow;
        this.vc = vc;
        this.theme = theme;
    }

    public void run() {
        try {
            // Cleared first so a failing producer call leaves no array from an earlier run.
            features = null;
            // The cast requires the theme's producer to be an AnnotationTextThemeProducer; a
            // ClassCastException is caught below and reported as a failure.
            AnnotationTextThemeProducer themeProducer = (AnnotationTextThemeProducer)theme.getProducer();
            features = themeProducer.getAnnotationTextFeatures(queryWindow, vc);
        } catch (Exception e) {
            success = false;
            exception = e;
            features = null;
        }
    }

    /**
     * Since run never sets success back to true, any features a still-running run assigns after
     * abort are hidden by getFeatures.
     */
    public void abort() {
        theme.abortPreparation();
        exception = new Exception("Feature pump process aborted voluntarily.");
        features = null;
        success = false;
    }

    public boolean isSuccessful() {
        return success;
    }

    public Throwable getException() {
        return exception;
    }

    public AnnotationTextFeature[] getFeatures() {
        if (success) {
            return features;
        }
        return null;
    }

    public final FeatureGroup getFeatureGroup() {
        // Null means no theme or a failed run, while a successful run with no features yields a
        // group of size 0.
        if (theme == null || !success) {
            return null;
        }
        String themeName = theme.getName();
        if (features == null || features.length == 0) {
            return new FeatureGroup(0, themeName);
        }
        FeatureDescriptor ftype = createFeatureType();
        FeatureGroup fg = new FeatureGroup(features.length, themeName);
        fg.setType(ftype);
        // The SRID comes from the first feature only, and that value is also the key used for the
        // SRS cache lookup below.
        fg.setSrid(((AnnotationTextFeature)features[0]).getAnnotationTextObject().getEnvelope().getSRID());
        // The geodetic flag is looked up only when the definition has a positive SRID and a data
        // source. If the cache or the SRS is missing, the flag keeps the FeatureGroup default.
        if (theme.getDefinition().getSrid() > 0 && theme.getDefinition().getDataSourceName() != null) {
            SRSCache sc = DSManager.getSRSCache(theme.getDefinition().getDataSourceName());
            if (sc != null) {
                SRS srs = sc.get(fg.getSrid());
                if (srs != null) {
                    fg.setIsGeodeticSrid(srs.isGeodetic());
                }
            }
        }
        log.finest("Streaming annotation text features: " + features.length + ".");
        return fg;
    }

    /**
     * Called only when features is non-empty. It copies the first feature's attributes as the
     * column types, and null attributes give an empty array. A warning is logged on any failure,
     * leaving the descriptor without a not-null list.
     */
    private FeatureDescriptor createFeatureType() {
        FeatureDescriptor ftp = new BasicFeatureDescriptor();
        AnnotationTextFeature sf = (AnnotationTextFeature)features[0];
        Field[] attrs = null;
        if (sf.getAttributes() == null) {
            attrs = new Field[0];
        } else {
            attrs = new Field[sf.getAttributes().length];
        }
        if (sf.getAttributes() != null && sf.getAttributes().length > 0) {
            for (int i = 0; i < sf.getAttributes().length; i++)
                attrs[i] = (Field)sf.getAttributes()[i];
        }
        ftp.setAttributeTypes(attrs);

        if (theme.getDefinition().getDataSourceName() != null && attrs.length > 0) {
            Connection conn = null;
            try {
                conn = DSUtil.getDBConnection(theme.getDefinition().getDataSourceName(), null);
                if (conn != null && theme.getDefinition().getBasicThemeInfo().getBaseTable() != null) {
                    String[] nonNullAttrs = JDBCUtil.getNonNullAttributes(conn, theme.getDefinition().getBasicThemeInfo().getBaseTable());
                    if (nonNullAttrs != null && nonNullAttrs.length > 0) {
                        int len = attrs.length;
                        ArrayList<String> notnull = new ArrayList<String>();
                        for (int i = 0; i < len; i++) {
                            Field f = (Field)attrs[i];
                            String name = f.getName();
                            for (int j = 0; j < nonNullAttrs.length; j++) {
                                // Names are compared case-insensitively, and the table's spelling
                                // is stored once: attribute "name" against table column "NAME"
                                // adds "NAME".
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
                log.warning("Unable to check for non null attributes.");
            } finally {
                // The connection is returned through DSUtil with the same data source name, and
                // close errors are ignored so they cannot hide the descriptor.
                try {
                    if (conn != null)
                        DSUtil.closeDBConnection(conn, theme.getDefinition().getDataSourceName());
                } catch (Exception e) {
                }
            }
        }
        return ftp;
    }

}
