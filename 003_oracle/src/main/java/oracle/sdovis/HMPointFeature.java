/*
 * Holds one weighted point (x, y, SRID) plus an ID, a data source name and a feature style name,
 * and answers the StyledFeatureI calls with fixed defaults for everything else. Most getters
 * return null, false, 0 or -1, and most setters do nothing. Coordinates come in through the
 * constructors, setPoint(double, double), setX/setY or setGeometry. buildShapeFromGeometry can
 * later rewrite them in place with a transform. getGeometry and getGeomMBR give results only once
 * both coordinates are real numbers. The weight is read from the first renderable attribute.
 */
package oracle.sdovis;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.RenderingRule;
import oracle.sdovis.style.Style;
import oracle.sdovis.text.AnnotationText;

public class HMPointFeature implements Cloneable, Serializable, StyledFeatureI {

    /**
     * Both start as NaN, which means no location yet. The no-arg constructor leaves them that way,
     * so getGeometry and getGeomMBR return null until both coordinates are set.
     */
    double x = Double.NaN, y = Double.NaN;
    /**
     * Zero unless given to the three-argument constructor, setSRID or setGeometry. It is passed to
     * JSDOGeometry by getGeometry and is never changed by buildShapeFromGeometry.
     */
    int srid = 0;
    /**
     * Defaults to 1 and is replaced only by setRenderableAttributes, so a point that never
     * receives attributes counts with weight 1.
     */
    double weight = 1;
    String id = null;
    String renderingStyleName = null;
    String dataSource = null;

    public HMPointFeature() {
    }

    public HMPointFeature(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public HMPointFeature(double x, double y, int srid) {
        this.x = x;
        this.y = y;
        this.srid = srid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWeight() {
        return weight;
    }

    public void setPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void buildDoubleShapeFromGeometry(AffineTransform xfm) {
    }

    /**
     * Rewrites the stored coordinates with the transformed ones, so calling it twice applies the
     * transform twice. For example, a translation of (10, 5) turns (1, 2) into (11, 7), and a
     * second call gives (21, 12). A null transform leaves the point as it is.
     */
    public void buildShapeFromGeometry(AffineTransform xfm) {
        if (xfm != null) {
            Point2D p2, p2new = null;
            p2 = new Point2D.Double(x, y);
            // The clone only serves as a destination object of the same type; transform overwrites
            // its values, and the source point stays untouched.
            p2new = (Point2D) p2.clone();
            xfm.transform(p2, p2new);
            x = p2new.getX();
            y = p2new.getY();
        }
    }

    public String getAttributeListStr() {
        return null;
    }

    public Field[] getAttributes() {
        return null;
    }

    /**
     * The center of a single point is the point itself, so these return the raw coordinates,
     * including NaN when unset.
     */
    public double getCenterX() {
        return x;
    }

    public double getCenterY() {
        return y;
    }

    public Object getCustomData() {
        return null;
    }

    public double getCustomField1() {
        return 0;
    }

    public String getDataSource() {
        return dataSource;
    }

    public int getElementPosition() {
        return -1;
    }

    public Style getFeatureStyle() {
        return null;
    }

    public String getFeatureStyleName() {
        return renderingStyleName;
    }

    public boolean getFixedSVGLabel() {
        return false;
    }

    public boolean getForceLabel() {
        return false;
    }

    /**
     * Returns a zero-area box made from the point repeated, for example (3, 4) gives {3, 4, 3, 4}.
     * If either coordinate is NaN it returns null instead of a box with NaN in it.
     */
    public double[] getGeomMBR() {
        if (Double.isNaN(x) || Double.isNaN(y)) {
            return null;
        }
        return new double[]{x, y, x, y};
    }

    public int getGeomType() {
        // Always 1 for this class; setGeomType does not change it.
        return 1;
    }

    /**
     * Builds a new JSDOGeometry from the current x, y and srid on each call, so later changes to
     * the point do not reach earlier returned objects. If either coordinate is NaN it returns
     * null.
     */
    public JSDOGeometry getGeometry() {
        if (Double.isNaN(x) || Double.isNaN(y)) {
            return null;
        }
        JSDOGeometry geom = new JSDOGeometry(x, y, srid);
        return geom;
    }

    public String getID() {
        return id;
    }

    public Field getIdentifiableAttribute(int idx) {
        return null;
    }

    public Field[] getIdentifiableAttributes() {
        return null;
    }

    public String getInfoStr() {
        return null;
    }

    public String getLabel() {
        return null;
    }

    public Point2D getLabelPoint() {
        return null;
    }

    public Style getLabelStyle() {
        return null;
    }

    public String getLabelStyleName() {
        return null;
    }

    public Rectangle2D getMBR() {
        return null;
    }

    public double getMarkerStyleOrientation() {
        return 0.0D;
    }

    public int getMarkerStyleSize() {
        return 0;
    }

    public Rectangle2D[] getMultiPointShapeMBRs() {
        return null;
    }

    public String getNsdpMetaInfo() {
        return null;
    }

    public int getNumAttributes() {
        return 0;
    }

    public int getNumIdentifiableAttributes() {
        return 0;
    }

    public int getNumRenderableAttributes() {
        return 0;
    }

    public String getOnClick() {
        return null;
    }

    public String getOnMouseMove() {
        return null;
    }

    public String getOnMouseOut() {
        return null;
    }

    public String getOnMouseOver() {
        return null;
    }

    public double[] getOriginalRadius() {
        return null;
    }

    /**
     * Unlike getGeometry, this returns a point object even while the coordinates are still NaN, so
     * callers that need a real location must check the values themselves.
     */
    public Point2D getPoint() {
        return new Point2D.Double(this.x, this.y);
    }

    public double[] getRadius() {
        return null;
    }

    public Field getRenderableAttribute(int idx) {
        return null;
    }

    public Field[] getRenderableAttributes() {
        return null;
    }

    public Object[] getRenderableValues() {
        return null;
    }

    public RenderingRule[] getRenderingRules() {
        return null;
    }

    public String getSVGId() {
        return null;
    }

    public Shape getShape() {
        return null;
    }

    public void getShapeMBR(double[] mbr) {
    }

    public Rectangle2D getShpMBR() {
        return null;
    }

    public String getTranslatedLabel() {
        return null;
    }

    public boolean hasRenderableShape() {
        return false;
    }

    public boolean isAllowNakedPoints() {
        return false;
    }

    public boolean isCluster() {
        return false;
    }

    public boolean isShapeSimplified() {
        return false;
    }

    public boolean labelAsOrientedPoint() {
        return false;
    }

    public void resetRenderableShape() {
    }

    public boolean selectableInSVG() {
        return false;
    }

    public void setAllowNakedPoints(boolean param) {
    }

    public void setCustomData(Object v) {
    }

    public void setCustomField1(double v) {
    }

    public void setDataSource(String ds) {
        this.dataSource = ds;
    }

    public void setElementPosition(int index) {
    }

    public void setFeatureStyle(Style s) {
    }

    public void setFeatureStyleName(String name) {
        this.renderingStyleName = name;
    }

    public void setFixedSVGLabel(boolean fixed) {
    }

    public void setForceLabel(boolean force) {
    }

    public void setGeomType(int gtype) {
    }

    /**
     * A null geometry leaves the point, the SRID and everything else unchanged. Otherwise the
     * coordinates and the SRID are both taken from the geometry, replacing any SRID set before.
     */
    public void setGeometry(JSDOGeometry geom) {
        if (geom == null) {
            return;
        }
        Point2D pt = geom.getJavaPoint();
        this.x = pt.getX();
        this.y = pt.getY();
        this.srid = geom.getSRID();
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setIdentifiableAttributes(Field[] attrs) {
    }

    public void setInfoStr(String info) {
    }

    public void setIsCluster(boolean isCluster) {
    }

    public void setLabel(String l) {
    }

    public void setLabelAsOrientedPoint(boolean lopt) {
    }

    public void setLabelPoint(Point2D pt) {
    }

    public void setLabelStyle(Style s) {
    }

    public void setLabelStyleName(String name) {
    }

    public void setMBR(Rectangle2D mbr) {
    }

    public void setMarkerStyleOrientation(double mo) {
    }

    public void setMarkerStyleOrientation(double x, double y, double z) {
    }

    public void setMarkerStyleSize(int sz) {
    }

    public void setMultiPointShapeMBRs(Rectangle2D[] shpMbrs) {
    }

    public void setNsdpMetaInfo(String nsdpMetaInfo) {
    }

    public void setOnClick(String oc) {
    }

    public void setOnMouseMove(String oc) {
    }

    public void setOnMouseOut(String oc) {
    }

    public void setOnMouseOver(String oc) {
    }

    public void setOriginalRadius(double[] r) {
    }

    public void setPoint(Point2D p) {
    }

    public void setRadius(double[] r) {
    }

    /**
     * Only the first field is used, and its double value becomes the weight; any further fields
     * are ignored. For example, fields {2.5, 7} set the weight to 2.5. A null or empty array keeps
     * the previous weight, which starts at 1.
     */
    public void setRenderableAttributes(Field[] attrs) {
        if (attrs == null || attrs.length == 0) {
            return;
        }
        Field v = attrs[0];
        weight = v.getDouble();
    }

    public void setRenderingRules(RenderingRule[] rules) {
    }

    public void setSVGId(String id) {
    }

    public void setSelectableInSVG(boolean selectable) {
    }

    public void setShape(Shape s) {
    }

    public void setShapeSimplified(boolean shapeSimplified) {
    }

    public void setShapeToNull() {
    }

    public void setShpMBR(Rectangle2D shpMBR) {
    }

    public void setTranslatedLabel(String translatedLabel) {
    }

    public String getThemeName() {
        return null;
    }

    public void setThemeName(String theme) {
    }

    public int getSRID() {
        return this.srid;
    }

    /**
     * Changes only the reference system number; x and y are not converted, so the same numbers are
     * then read in the new system by getGeometry.
     */
    public void setSRID(int srid) {
        this.srid = srid;
    }

    public AnnotationText getAnnotationTextLabel() {
        return null;
    }

    public void setAnnotationTextLabel(AnnotationText label) {
    }

    public void setLabelLeaderLineStyleName(String style) {
    }

    public String getLabelLeaderLineStyleName() {
        return null;
    }

    public void setLabelLeaderLineStyle(Style style) {
    }

    public Style getLabelLeaderLineStyle() {
        return null;
    }
}
