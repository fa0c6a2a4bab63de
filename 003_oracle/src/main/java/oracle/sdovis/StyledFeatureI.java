package oracle.sdovis;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.RenderingRule;
import oracle.sdovis.style.Style;
import oracle.sdovis.text.AnnotationText;

/**
 * The <em>StyledFeatureI</em> is an interface-style class that is subclassed
 * to provide detailed, specific geographic data information for rendering.
 * A feature is composed of geometries.
 */
public interface StyledFeatureI {

    /** data type for attribute---long */
    public final static int ATYPE_LONG = 1;
    /** data type for attribute---double */
    public final static int ATYPE_DOUBLE = 2;
    /** data type for attribute---string */
    public final static int ATYPE_STRING = 3;
    /** data type for attribute---date */
    public final static int ATYPE_DATE = 4;


    /**
     * Gets the <em>Shape</em> in AJDD space of the feature.
     * @return Shape of the feature.
     */
    public abstract Shape getShape();

    /**
     * Sets the <em>Shape</em> in AJDD space of the feature.
     * @param shp shape to be set for the feature.
     */
    public abstract void setShape(Shape shp);


    /**
     * Gets the Rectangle2D in AJDD space of the shape of the feature.
     * @return Rectangle2D representation of the extent of the shape.
     */
    public abstract Rectangle2D getShpMBR();

    /**
     * Sets the Rectangle2D in AJDD space of the shape of the feature.
     * @param shpMBR Rectangle2D representation of the shape's extent.
     */
    public abstract void setShpMBR(Rectangle2D shpMBR);


    /**
     * Gets a Point2D in AJDD space.
     * The point may or may not be the "real"
     * center of the geometry. For features with line or polygon geometry
     * type, they may be represented as points intead of shapes. For the
     * sake of efficiency, these points might be the visual center of the
     * geometry. This function is used when decluttering line and polygon
     * features.
     * @return Point2D representing the point of the feature.
     */
    public abstract Point2D getPoint();

    /**
     * Sets a Point2D in AJDD space.
     * The point may or may not be the "real"
     * center of the geometry. For features with line or polygon geometry
     * type, they may be represented as points intead of shapes. For the
     * sake of efficiency, these points might be the visual center of the
     * geometry. This function is used when decluttering line and polygon
     * features.
     * @param pt Point2D representation of the point to set.
     */
    public abstract void setPoint(Point2D pt);


    /**
     * Gets a Point2D in AJDD space representing the optimal position for the
     * label.
     * @return Point2D representation of the position for the label text.
     */
    public abstract Point2D getLabelPoint();

    /**
     * Sets a Point2D in AJDD space, representing the optimal label
     * position.
     * @param pt Point representing the optimal position for the label.
     */
    public abstract void setLabelPoint(Point2D pt);


    /**
     * Gets the X-value of the center of the bounding box of the shape.
     * @return X-value representing the center of the bounding-box of the shape.
     */
    public abstract double getCenterX();


    /**
     * Gets the Y-value of the center of the bounding box of the shape.
     * @return Y-value representing the center of the bounding-box of the shape.
     */
    public abstract double getCenterY();


    /**
     * Gets the X-value of the point in the shape.
     * @return X-value of the point in the shape.
     */
    public double getX();

    /**
     * Gets the Y-value of the point in the shape.
     * @return Y-value of the point in the shape.
     */
    public double getY();


    /**
     * Gets the JSDOGeometry representing the geometry of the shape, if
     * available. This may be such that it can be serialized. Otherwise, it
     * will return null.
     * @return a JSDOGeometry representing the shape, or null.
     */
    public JSDOGeometry getGeometry();


    /**
     * Returns whether the feature has a shape that can be rendered.
     * @return true, if it can be rendered. false otherwise.
     */
    public boolean hasRenderableShape();


    /**
     * Called when, e.g., a new style is set, so that any old result of
     * determining whether the shape was renderable is not used.
     */
    public void resetRenderableShape();


    /**
     * Sets a JSDOGeometry for the feature. Should a shape be needed, it will
     * be build from the geometry.
     * @param geom the JSDOGeometry representation of the geometry to be set.
     */
    public void setGeometry(JSDOGeometry geom);


    /**
     * Builds a shape from the geometry of the feature, if available. The
     * shape will be returned as a Shape object, projected to the device
     * coordinates as described by the AffineTransform.
     * @param trfrm an AffineTransform projection from coordinates native to
     *        the geometry to device coordinates.
     */
    public void buildDoubleShapeFromGeometry(AffineTransform trfrm);


    /**
     * Builds a shape from the geometry of the feature, if available. The
     * shape will be returned as a Shape object, projected to the device
     * coordinates as described by the AffineTransform.
     * @param trfrm an AffineTransform projction from coordinates native to
     *        the geometry to device coordinates.
     */
    public void buildShapeFromGeometry(AffineTransform trfrm);


    /**
     * Gets the geometry type (point, polygon, line, etc.) of the shape.
     * Note: geometry types should really be JSDOGeometry.GTYPE_...
     * but for historical reasons they are not, so we check
     * there both JSDOGeometry.GTYPE_[number] (works if no changes
     * occur) and JSDOGeometry.GTYPE_[screentext] (if
     * JSDOGeometry.GTYPE_[number] are modified at some point),
     * for backwards compatibility.
     * @return geometry type
     */
    public int getGeomType();


    /**
     * Sets the geometry type (point, polygon, etc.)
     * Note: geometry types should really be JSDOGeometry.GTYPE_...
     * but for historical reasons they are not, so we check
     * there both JSDOGeometry.GTYPE_[number] (works if no changes
     * occur) and JSDOGeometry.GTYPE_[screentext] (if
     * JSDOGeometry.GTYPE_[number] are modified at some point),
     * for backwards compatibility.
     * @param gtype geometry type
     */
    public void setGeomType(int gtype);


    /**
     * Force a label to be displayed. This is so that the caller (e.g. the
     * implementation via setRenderingRules) can insist a label must be
     * displayed, e.g. because of an INFO: rule.
     * @param   force   set this to true if a label must be displayed.
     */
    public void setForceLabel(boolean force);

    /**
     * Gets whether a label must be displayed, e.g. has been forced by a
     * (justified) INFO: rendering rule.
     * @return forcing status
     */
    public boolean getForceLabel();


    /**
     * Forces display to SVG label. This is so that the caller (e.g.
     * the implementation via setRenderingRules) can insist that, even
     * if shapes are allowed in SVG, this particular label should be
     * represented as SVG label, e.g. because of SVG_LABEL:
     * rendering rule.
     * @param fixed set true if you want to display label as SVG label
     */
    public void setFixedSVGLabel(boolean fixed);

    /**
     * Gets whether the label must be displayed as SVG label
     * @return true if label must be rendered as SVG label, false otherwise.
     */
    public boolean getFixedSVGLabel();



    /**
     * Gets the label of the feature.
     * @return Label of the feature.
     */
    public String getLabel();

    /**
     * Sets the label of the feature.
     * @param lab label to set for the feature.
     */
    public void setLabel(String lab);


    /**
     * Gets the StyleIntf object of the feature used for rendering the
     * shape of the feature.
     * @return StyleIntf object used for rendering the feature.
     */
    public Style getFeatureStyle();

    /**
     * Gets the name of the StyleIntf object of the feature used for
     * rendering the shape.
     * @return Style name of the StyleIntf object of the feature used
     * for rendering the shape.
     */
    public String getFeatureStyleName();

    /**
     * Sets the StyleIntf object to use for rendering the
     * shape of the feature.
     * @param sty StyleIntf object to use for rendering the feature.
     */
    public void setFeatureStyle(Style sty);

    /**
     * Sets the name of the StyleIntf (at the data source) to use for
     * rendering the shape of the feature.
     * @param ftrStyleName name of a StyleIntf in the CSS_STYLEs table in
     * the data source.
     */
    public void setFeatureStyleName(String ftrStyleName);


    /**
     * Gets the StyleIntf object of the feature used for rendering the
     * label of the feature.
     * @return StyleIntf object used for rendering the label of the
     * feature.
     */
    public Style getLabelStyle();

    /**
     * Gets the name of the StyleIntf object used for rendering the
     * label of the feature.
     * @return Style name of the StyleIntf object used for rendering
     * the label of the feature.
     */
    public String getLabelStyleName();

    /**
     * Sets the StyleIntf object to use for rendering the
     * label of the feature.
     * @param lsty StyleIntf object to use for rendering the label
     * of the feature.
     */
    public void setLabelStyle(Style lsty);


    /**
     * Sets the name of the StyleIntf (at the data source) to use for
     * rendering the label of the feature.
     * @param lbStyleName name of a StyleIntf in the CSS_STYLEs table
     * in the data source.
     */
    public void setLabelStyleName(String lbStyleName);


    /**
     * Gets the unique ID of the feature.
     * @return Unique ID of the feature.
     */
    public String getID();

    /**
     * Sets the unique ID of the feature.
     * @param uid Unique ID for the feature.
     */
    public void setID(String uid);


    /**
     * Gets the name of the data source that the feature belongs to.
     * @return Name of the data source.
     */
    public String getDataSource();

    /**
     * Gets the name of the theme that the feature belongs to.
     * @return Name of the theme.
     */
    public String getThemeName();

   /**
     * Sets the id of the data source that the feature belongs to.
     * Note that id is not necessarily be a name. It can be
     * literally anything.
     * @param dataSourceName The name of the data source.
     */
    public void setDataSource(String dataSourceName);


    /**
     * Sets the id of the theme that the feature can be rendered into. The
     * name is not necessarily a name. It can be anything the caller wants to
     * the theme identified by.
     * @param theme The name of the theme.
     */
    public void setThemeName(String theme);


    /**
     * Gets custom data associated with the feature.
     * @return Custom data associated with the feature.
     */
    public Object getCustomData();

    /**
     * Sets the custom data object associated with the feature.
     * @param cd Custom data to associate with the feature.
     */
    public void setCustomData(Object cd);


    /**
     * Sets the radius of the marker that is used to render the point
     * feature. This method is only valid for point features with a MarkerStyle.
     * @param size Radius of the marker that is used to render the point feature.
     */
    public void setMarkerStyleSize(int size);

    /**
     * Gets the radius of the marker that is used to render the point
     * feature. This method is only valid for point features with a MarkerStyle.
     * @return Radius of the marker that is used to render the point feature.
     */
    public int getMarkerStyleSize();


    /**
     * Gets the orientation in degrees clockwise from East of the point feature.
     * @return Orientation in degrees clockwise from East of the point
     *         feature.
     */
    public double getMarkerStyleOrientation();

    /**
     * Sets the orientation of the marker, in degrees clockwise from East,
     * in which the marker will be oriented on the map.
     * @param orientation Orientation of the marker.
     */
    public void setMarkerStyleOrientation(double orientation);

    /**
     * Sets the orientation of the marker, in degrees clockwise from East,
     * in which the marker will be oriented on the map.
     * @param orientation Orientation value in degrees.
     * @param xOriginAdjustment double for x origin adjustment.
     * 	This value is added to MarkerStyle's orginX
     * @param yOriginAdjustment double for y origin adjustment.
     * 	This value is added to MarkerStyle's orginY
     */
    public void setMarkerStyleOrientation(double orientation,
      double xOriginAdjustment, double yOriginAdjustment);


    /**
     * Gets the MBR of the shape of the feature.
     * @return MBR of the shape of the feature, as an array of four
     *         doubles, such as [minX, minY, maxX, maxY].
     */
    public double[] getGeomMBR();


    /**
     * Gets the MBR of the shape of the feature.
     * @param mbr Array of doubles that accepts the MBR of the shape
     *            of the feature.
     */
    public void getShapeMBR(double[] mbr);


    /**
     * For advanced styles. Use raduis and orientation in adition
     * to MBR for some cases.
     */
    public void setRadius(double[] ads);
    public double[] getRadius();

    /**
     *  Radius set in data will be saved when style specification makes
     * it as 0
     */
    public void setOriginalRadius(double[] ads);
    /**
     * Kept apart from getRadius, so the radius from the data survives when a style specification
     * sets it to 0.
     */
    public double[] getOriginalRadius();


    /**
     * Set and get a double for custom data.
     * If value is NaN, it means the custom value is not set.
     */
    public void setCustomField1(double custom);
    /**
     * Test the result with Double.isNaN; NaN is never equal to itself, so == cannot detect "not
     * set".
     */
    public double getCustomField1();


    /**
     * Gets the number of attributes of the feature.
     * @return Number of attributes of the feature.
     */
    public int getNumAttributes();

    /**
     * Gets the number of identifiable attributes of the feature.
     * Identifiable attributes provide a means for uniquely (or closely)
     * identifying a feature, such as would normally be associated with
     * hyperlinks or invoked upon with the intention of performing an
     * action of some kind on data related to the feature.
     * @return Number of identifiable attributes of the feature.
     */
    public int getNumIdentifiableAttributes();

    /**
     * Gets the number of renderable attributes of the feature.
     * Renderable attributes are intended to be presented to the end
     * user visually in the form of text associated with the feature.
     * @return Number of renderable attributes of the feature.
     */
    public int getNumRenderableAttributes();

    /**
     * Gets the specified identifying attribute of the feature.
     * @param index Identifier attribute index.
     * @return Field that contains information on the
     * specified attribute.
     */
    public Field getIdentifiableAttribute(int index);

    /**
     * Gets the specified renderable attribute of the feature.
     * @param index Renderable attribute index.
     * @return Field that contains information on the
     * specified attribute.
     */
    public Field getRenderableAttribute(int index);


    /**
     * Get the renderable attributes
     * @return Renderable attribute array.
     */
    public Field[] getRenderableAttributes();


    /**
     * Sets the specified identifying attributes of the feature.
     * @param atts Identifier attribute array.
     */
    public void setIdentifiableAttributes(Field[] atts);


    /**
     * Gets the specified identifying attributes of the feature.
     * @return Identifier attribute array.
     */
    public Field[] getIdentifiableAttributes();


    /**
     * Sets the specified renderable attributes of the feature.
     * @param atts Renderable attribute array.
     */
    public void setRenderableAttributes(Field[] atts);


    /**
     * Gets the values of the renderable attributes.
     * @return Renderable attributes' values.
     */
    public Object[] getRenderableValues();

    /**
     * Sets the current ROhash template string
     * @param   infoStr String representation of the current template / ROhash
     */
    public void setInfoStr(String infoStr);


    /**
     * Gets the current ROhash template string
     * @return     String representation of the current template / ROhash
     */
    public String getInfoStr();


    /**
     * Gets the attributes of the feature.
     * @return Attributes of the feature.
     */
    public Field[] getAttributes();


    /**
     * Gets the attribute list for the feature.
     * An attribute list is a single String that contains the name
     * value pair of the attributes in a feature. Each name value
     * pair is separated by a semi colon. The name and value itself
     * are separated by a colon. Further, each name and value pair is
     * put into arrow braces ("<>"). That is, [<name1:value1>;<name2:value2>;
     * <name3:value3>; ...].
     * @return Attribute list for the feature.
     */
    public String getAttributeListStr();


    /**
     * Gets the ID that, in an SVG drawing, would be used to
     * identify the feature.
     * @return SVG ID of the feature.
     */
    public String getSVGId();

    /**
     * Sets the ID that, in an SVG drawing, would be used to
     * identify the feature.
     * @param id SVG ID of the feature.
     */
    public void setSVGId(String id);


    /**
     * Gets the getMBR of the feature
     * @return MBR of the feature as a Rectangle2D.
     */
    public Rectangle2D getMBR() ;

    /**
     * Sets the getMBR of the feature
     * @param mbr MBR of the feature as a Rectangle2D.
     */
    public void setMBR(Rectangle2D mbr) ;


    /**
     * Sets the geometry of this feature to null.
     */
    public void setShapeToNull();


    /**
     * Sets the selectability of the feature as rendered in SVG.
     * @param canSelect true if the feature can be marked 'selectable' in SVG
     *        when it is rendered, false if not.
     */
    public void setSelectableInSVG(boolean canSelect);

    /**
     * Returns whether the feature can be marked as selectable in SVG when it
     * is rendered.
     * @return true if selectable in SVG, false if not.
     */
    public boolean selectableInSVG();


    /**
     * Sets the OnClick for this feature in SVG.
     * @param onClick on-click value.
     */
    public void setOnClick(String onClick);

    /**
     * Return the OnClick for this feature in SVG.
     * @return on-click value.
     */
    public String getOnClick();


    /**
     * Sets the OnMouseMove for this feature in SVG.
     * @param onMouseMove on-MouseMove value.
     */
    public void setOnMouseMove(String onMouseMove);

    /**
     * Return the OnMouseMove for this feature in SVG.
     * @return on-MouseMove value.
     */
    public String getOnMouseMove();


    /**
     * Sets the OnMouseOver for this feature in SVG.
     * @param onMouseOver on-MouseOver value.
     */
    public void setOnMouseOver(String onMouseOver);


    /**
     * Return the OnMouseOver for this feature in SVG.
     * @return on-MouseOver value.
     */
    public String getOnMouseOver();


    /**
     * Sets the OnMouseOut for this feature in SVG.
     * @param onMouseOut on-MouseOut value.
     */
    public void setOnMouseOut(String onMouseOut);

    /**
     * Return the OnMouseOut for this feature in SVG.
     * @return on-MouseOut value.
     */
    public String getOnMouseOut();


    /**
     * Sets whether the shape should be simplified. This is typically
     * called from the rendering routines when the operation is known to
     * be expensive, e.g. SVG rendering.
     * @param simp true if the shape should be simplified, false otherwise.
     */
    public void setShapeSimplified(boolean simp);

    /**
     * Returns whether the shape should be simplified. This behavior
     * should be implemented by routines that process the shape as for instance
     * the SVG renderer does.
     * @return true if the shape should be simplified, false otherwise.
     */
    public boolean isShapeSimplified();


    /**
     * Sets the RenderingRule for the StyledFeature.
     * This is a one-to-one association, not a one-to-many.
     * @param rules RenderingRule[] object. It consist of only one RenderingRule.
     */
    public abstract void setRenderingRules(RenderingRule[] rules);

    /**
     * returns the RenderingRule for the StyledFeature.
     * @return RenderingRules.
     * It is assumed that, for one StyledFeature,
     * there is exactly 1 RenderingRule at most, not more,
     * so this array will contain no more than 1 rule.
     */
    public abstract RenderingRule[] getRenderingRules();


    /**
     * Sets the NsDP meta info.
     * @param metaInfo Meta info string to set.
     */
    public void setNsdpMetaInfo(String metaInfo);

    /**
     * Gets the NsDP meta info.
     * @return Meta info string set.
     */
    public String getNsdpMetaInfo();


    /**
     * Sets whether a point-geometry should be incorporated if it is returned
     * from the data source even though this feature is a line or polygon.
     * This functionality is called allowing "naked points."
     * @param allow true if the "naked point" should be treated as a point
     *        feature, or false if to be ignored.
     */
    public void setAllowNakedPoints(boolean allow);

    /**
     * Returns whether this feature should incorporate data points obtained
     * from the backing store, even if this feature is a line or polygon.
     * @return true if any data-point should be treated as a point-feature and
     *         plotted
     */
    public boolean isAllowNakedPoints();


    /**
     * Get the element position
     * @return the element position
     */
    public int getElementPosition();

    /**
     * Set the element position
     * @param pos the element position
     */
    public void setElementPosition(int pos);


    /**
     * Whether label should be treated as an oriented point.
     * @return true if label is to be treated as an oriented point, otherwise
     *         false.
     */
    public boolean labelAsOrientedPoint();


    /**
     * Sets whether label should be treated as an oriented point.
     * @param labelAsOrientedPoint true if label is to be treated as an
     *        oriented point.
     */
    public void setLabelAsOrientedPoint(boolean labelAsOrientedPoint);

    /**
     * Set a translated label, which will be used instead of the
     * feature's default label when drawing the feature.
     * @param newlabel Translated label.
     */
    public void setTranslatedLabel(String newlabel);


    /**
     * Get the translated label, which will be used instead of the
     * feature's default label when drawing the feature.
     * Returns null if no translated label has been set.
     * @return Translated label.
     */
    public String getTranslatedLabel();


    /**
     * Is this feature a cluster added for a density threeshold?
     * @return true if isCluster.
     */
    public boolean isCluster();


    /**
     * Should this point feature be treated as an cluster.
     * @param isCluster true if it should be, false if regular point feature.
     */
    public void setIsCluster(boolean isCluster);


    /**
     * Sets a list of Rectangle2Ds which represent
     * the MBRs of the points which make up
     * a cluster.
     */
    public void setMultiPointShapeMBRs(Rectangle2D[] mbrs);

    /**
     * The list of Rectangle2Ds which represent
     * the MBRs of the points which make up
     * a cluster.
     * Returns null if none have been set.
     */
    public Rectangle2D[] getMultiPointShapeMBRs();

    /**
     * Gets the annotation text associated with the label, if present.
     * @return The AnnotationText as label at the feature.
     * Null may be returned if no annotation is specified.
     */
    public AnnotationText getAnnotationTextLabel();
    /**
     * Sets the annotation text associated with the label.
     * @param atString annotation text for the label
     */
    public void setAnnotationTextLabel(AnnotationText atString);

    /**
     * Gets the name of the leader-line style for the label
     * @return name of the style
     */
    public String getLabelLeaderLineStyleName();
    /**
     * Sets the name of the leader-line style for the label
     * @param labelStyName label leader-line style name
     */
    public void setLabelLeaderLineStyleName(String labelStyName);
    /**
     * Gets the style of the leader-line for the label
     * @return style of the leader-line
     */
    public Style getLabelLeaderLineStyle();
    /**
     * Sets the style of the leader-line for the label
     * @param labelSty label leader-line style
     */
    public void setLabelLeaderLineStyle(Style labelSty);
}
