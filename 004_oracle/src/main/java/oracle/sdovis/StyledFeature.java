/*
 * Holds one map feature on its way to drawing. It keeps the source JSDOGeometry, the Point2D or
 * Shape built from it, the label text and style names with their resolved Style objects, attribute
 * Fields and SVG event handler strings. setGeometry records the geometry, its type and any
 * orientation. buildShapeFromGeometry or buildDoubleShapeFromGeometry then applies an
 * AffineTransform to produce the point or shape and the label point, which the center and MBR
 * accessors read. clone deep-copies geometry, bounds, label point, arrays, Fields and rules but
 * shares shape, point and styles, and custom serialization writes a fixed subset of fields
 * followed by a compact point-or-shape record.
 */
package oracle.sdovis;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.logging.Logger;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.RenderingRule;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.style.Style;
import oracle.sdovis.text.AnnotationText;
import oracle.sdovis.util.DoubleGeneralPath;
import oracle.sdovis.util.ShapeUtil;

public class StyledFeature
  implements Cloneable, Serializable, StyledFeatureI
{
  /**
   * Used only to report a null point array from geometries of type 5 in the two build methods.
   */
  static private Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /**
   * Set to 1 by setPoint, to the geometry's type by setGeometry, and directly by setGeomType; the
   * build methods branch on geom.getType(), not on this field.
   */
  int gType = 0; // point, line string, or polygon
  /** point, line string, or polygon, etc, final transformed geometry */
  Shape shape = null;
  /** point if this is a pure point */
  Point2D point = null;
  String label = null;
  String translatedLabel = null;
  String id = null;
  String dataSource = null;
  Object appData = null;
  Style featureStyle = null;
  String featureStyleName = null;
  String labelStyleName = null;
  Style labelStyle = null;
  boolean forceLabel = false;
  boolean fixedSVGLabel = false;
  int markerStyleSize = 0;
  double markerStyleOrientation = 0.0;
  double[] radius = null;
  double[] originalRadii = null;
  // cached custom field1
  double customField1 = 0.0;
  Field[] renderableValues = null;
  Field[] identifiableValues = null;
  /** world coordinates */
  Point2D lblPoint = null;
  /**
   * Same field as getMBR/setMBR expose; writeObject never writes it, so it is null after
   * deserialization.
   */
  transient Rectangle2D shpMBR = null;
  String themeName = null;
  // multi point shape MBR
  Rectangle2D[] mtptShpMBRs = null;
  // annotation text label
  AnnotationText atextLabel = null;
  String atextLeaderLineStyleName = null;
  Style atextLeaderLineStyle = null;
  
  String infoStr = null;
  String svgId = null;

  JSDOGeometry geom = null;

  boolean selectableInSVG = false;

  String onClick = null;
  String onMouseMove = null;
  String onMouseOver = null;
  String onMouseOut = null;
  /**
   * Passed to geom.createShape only by buildShapeFromGeometry; the double-precision build ignores
   * it.
   */
  boolean shapeSimplified = true;

  RenderingRule[] renderRules = null;
  String nsdpMetaInfo = null;
  boolean allowNakedPoints = true;
  int elementPosition = 0;
  boolean labelAsOPoint = false;
  boolean isCluster = false;

  public void setShpMBR(Rectangle2D shpMBR)
  {
    this.shpMBR = shpMBR;
  }

  public Rectangle2D getShpMBR()
  {
    return shpMBR;
  }


  /**
   * super.clone copies every field by reference, so shape, point, label strings, both Style
   * objects, annotation label and appData stay shared with the original, while the mutable
   * containers below are replaced with copies.
   */
  public Object clone()
  {
    try
    {
      StyledFeature sf = (StyledFeature)super.clone();
      if (geom != null)
        sf.geom = (JSDOGeometry) geom.clone();
      if (shpMBR != null)
        sf.shpMBR = (Rectangle2D) shpMBR.clone();
      if (lblPoint != null)
        sf.lblPoint = (Point2D) lblPoint.clone();

      // Element-by-element copy gives the clone its own array, so changing one feature's radii
      // leaves the other unchanged.
      if (radius != null) 
      {
        sf.radius = new double[radius.length];

        for (int i=0; i<radius.length; i++)
        {
          sf.radius[i] = radius[i];
        }
      }
      if (originalRadii != null)
      {
        sf.originalRadii = new double[originalRadii.length];

        for (int i = 0; i < originalRadii.length; i++)
        {
          sf.originalRadii[i] = originalRadii[i];
        }
      }
      
      if (renderableValues != null)
      {
        sf.renderableValues = new Field[renderableValues.length];
        
        // Each Field is cloned too, not only the array, so attribute values edited on the copy do
        // not show through on the original.
        for (int i = 0; i < renderableValues.length; i++)
          sf.renderableValues[i] = (Field)renderableValues[i].clone();
          
      }
      if (identifiableValues != null)
      {
        sf.identifiableValues = new Field[identifiableValues.length];
        
        for (int i = 0; i < identifiableValues.length; i++)
          sf.identifiableValues[i] = (Field)identifiableValues[i].clone();
          
      }
      if (this.renderRules != null)
      {
        sf.renderRules = new RenderingRule[renderRules.length];
        
        for (int i = 0; i < renderRules.length; i++)
        {
          // Each rule is rebuilt from a new RenderingRule with only these five properties copied
          // through setters; any other rule state keeps its default.
          sf.renderRules[i] = new RenderingRule();
          sf.renderRules[i].setStyleColumns(renderRules[i].getStyleColumns());
          sf.renderRules[i].setStyleName(renderRules[i].getStyleName());
          sf.renderRules[i].setSubStyleChangeProperty(renderRules[i].getSubStyleChangeProperty());
          sf.renderRules[i].setSubStyleColumns(renderRules[i].getSubStyleColumns());
          sf.renderRules[i].setSubStyleName(renderRules[i].getSubStyleName());
        }
      }
      return sf;
    }
    catch (CloneNotSupportedException e)
    {
      // Cannot occur in practice because the class implements Cloneable, so it is rethrown as an
      // error rather than declared.
      throw new InternalError(e.toString());
    }
  }

  public Shape getShape()
  {
    return shape;
  }

  /**
   * Leaves point and gType untouched; when a point is also set, getCenterX, getCenterY and
   * writeShapeOrPoint still use the point.
   */
  public void setShape(Shape shape)
  {
    this.shape = shape;
  }

  public Point2D getPoint()
  {
    return point;
  }

  /**
   * Clears shape and forces gType to 1, so after this call the point is the only renderable form.
   */
  public void setPoint(Point2D point)
  {
    this.point = point;
    this.shape = null;
    this.gType = 1;
  }

  public Point2D getLabelPoint()
  {
    return lblPoint;
  }

  public void setLabelPoint(Point2D pt)
  {
    this.lblPoint = pt;
  }

  /**
   * Needs a point or a shape: a point wins, otherwise the center of shape.getBounds(), the integer
   * rectangle enclosing the shape, is used; with neither set, shape.getBounds() throws
   * NullPointerException.
   */
  public double getCenterX()
  {
    if (point != null)
    {
      return point.getX();
    }
    else
    {
      return shape.getBounds().getCenterX();
    }
  }

  public double getX()
  {
    return this.getCenterX();
  }

  public double getCenterY()
  {
    if (point != null)
    {
      return point.getY();
    }
    else
    {
      return shape.getBounds().getCenterY();
    }
  }

  public double getY()
  {
    return this.getCenterY();
  }

    /**
     * Custom layout: every write below has a matching read in readObject in exactly this order, so
     * adding, removing or reordering a field means changing both methods together.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws IOException
    {
      out.writeInt(gType);
      out.writeObject(label);
      out.writeObject(id);
      // appData is written with writeObject, so whatever object is stored as custom data must
      // itself be serializable or this call throws NotSerializableException.
      out.writeObject(appData);
      out.writeObject(featureStyleName);
      out.writeObject(labelStyleName);
      out.writeBoolean(forceLabel);
      out.writeBoolean(fixedSVGLabel);
      out.writeInt(markerStyleSize);
      out.writeDouble(customField1);
      out.writeObject(radius);
      out.writeObject(originalRadii);
      out.writeObject(renderableValues);
      out.writeObject(identifiableValues);
      
      out.writeObject(renderRules);

      out.writeObject(geom);

      // Appended last because its length varies with what is present; see writeShapeOrPoint.
      writeShapeOrPoint(out);
    }

    /**
     * defaultReadObject is not called, so every field not written by writeObject comes back with
     * the Java default (null, 0 or false) instead of the initializer shown in its declaration.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
    {
      Object obj = null;

      gType = in.readInt();
      // Reading into obj and assigning only when non-null keeps the field at its default when a
      // null was written; the casts would also accept null, so the effect is the same.
      obj = in.readObject();
      if (obj != null)
        label = (String) obj;
      id = (String) in.readObject();
      appData = in.readObject();
      obj = in.readObject();
      if (obj != null)
        featureStyleName = (String) obj;
      obj = in.readObject();
      if (obj != null)
        labelStyleName = (String) obj;
      forceLabel = in.readBoolean();
      fixedSVGLabel = in.readBoolean();
      markerStyleSize = in.readInt();
      customField1 = in.readDouble();
      obj = in.readObject();
      if (obj != null)
        radius = (double[]) obj;
      obj = in.readObject();
      if (obj != null)
        originalRadii = (double[]) obj;
      obj = in.readObject();
      if (obj != null)
        renderableValues = (Field[]) obj;
      obj = in.readObject();
      if (obj != null)
        identifiableValues = (Field[]) obj;
      obj = in.readObject();
      if (obj != null)
        renderRules = (RenderingRule[]) obj;

      // Read without a null check, since a cast of null is allowed; gType was already restored
      // above and is not recomputed from the geometry.
      geom = (JSDOGeometry) in.readObject();
      readShapeOrPoint(in);
    }
    
    
  /**
   * Record layout: a boolean isPoint, then either two doubles x and y, or a boolean saying whether
   * a shape follows and, if so, the shape as stored by ShapeUtil. A point wins when both point and
   * shape are set, so the shape is then dropped.
   */
  private void writeShapeOrPoint(ObjectOutputStream out) throws IOException
  {
    boolean isPoint = (point != null);
    out.writeBoolean(isPoint);
    if (isPoint)
    {
      out.writeDouble(point.getX());
      out.writeDouble(point.getY());
    }
    else
    {
      boolean hasTransformedShape = (shape != null);
      out.writeBoolean(hasTransformedShape);
      if (shape != null)
      {
        ShapeUtil.store(shape, out);
      }
    }
  }

  /**
   * Mirrors writeShapeOrPoint field for field; on the point branch shape stays at its default
   * null, and on the other branch point stays null.
   */
  private void readShapeOrPoint(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    boolean isPoint = in.readBoolean();
    if (isPoint)
    {
      double x = in.readDouble();
      double y = in.readDouble();
      point = new Point2D.Double(x, y);
    }
    else
    {
      boolean hasTransformedShape = in.readBoolean();
      if (hasTransformedShape)
      {
        shape = ShapeUtil.load(in);
      }
      else
      {
        shape = null;
      }
    }
  }

    public JSDOGeometry getGeometry()
    {
        return geom;
    }

  /**
   * True when either form set by the build methods or by setPoint/setShape is present;
   * resetRenderableShape and setShapeToNull make it false.
   */
  public boolean hasRenderableShape()
  {
    return point != null || shape != null;
  }

  public void resetRenderableShape()
  {
    this.point = null;
    this.shape = null;
  }

    /**
     * Stores the geometry and copies its type into gType; a null geometry is stored and nothing
     * else changes, so gType keeps its previous value.
     */
    public void setGeometry(JSDOGeometry shape)
    {
      this.geom = shape;
      if (shape == null)
        return;

      int geomType = shape.getType();
      setGeomType(geomType);

      // For oriented points the ordinate array holds the point's dim coordinates followed by an
      // orientation vector, so coords[dim] and coords[dim + 1] are its x and y; with dim 2 and
      // coords {10, 20, 1, 1} the vector (1, 1) becomes an angle of atan2(-1, 1) = -π/4.
      if (shape.isOrientedPoint() || shape.isOrientedMultiPoint())
      {
        double[] coords = shape.getOrdinatesArray();
        int dim = shape.getDimensions();
        if (coords != null)
        {
          setMarkerStyleOrientation(coords[dim], coords[dim + 1], 0.0);
        }
      }
    }


  /**
   * Fills point or shape from geom in double precision, optionally transformed, and copies the
   * geometry's label point when it has one; the type 1 branch goes through setPoint, so any
   * earlier shape is cleared, while the other branches leave point as it was.
   */
  public void buildDoubleShapeFromGeometry(AffineTransform transform)
  {
    if (geom == null) return;
    
    int geomType = geom.getType();
    if (geomType == 1)
    {
      Point2D javaPoint = geom.getJavaPoint();
      Point2D transformedPoint = null;
      if (transform != null)
      {
        // Transforming into a clone leaves the Point2D returned by getJavaPoint unchanged; without
        // a transform that same object becomes this feature's point.
        transformedPoint = (Point2D) javaPoint.clone();
        transform.transform(javaPoint, transformedPoint);
        setPoint(transformedPoint);
      }
      else
      {
        setPoint (javaPoint);
      }
    }
    else if (geomType == 5)
    {
      Point2D[] pts = geom.getJavaPoints();
      if (pts != null)
      {
        if (transform != null)
        {
          // Transforms the returned array in place, overwriting the points getJavaPoints handed
          // back.
          transform.transform(pts, 0, pts, 0, pts.length);
        }
        DoubleGeneralPath gp = new DoubleGeneralPath();
        // An empty array still produces an empty path, and setShape stores it; only a null array
        // skips shape building.
        if (pts.length > 0)
        {
          gp.moveTo(pts[0].getX(), pts[0].getY());
          for (int i = 1; i < pts.length; i++)
          {
            gp.lineTo(pts[i].getX(), pts[i].getY());
          }
        }
        setShape(gp);
              
        if (geom.getLabelPoint() != null)
          this.lblPoint = geom.getLabelPoint();
          
      }
      else
      {
        log.severe("empty multipoint encountered.");
      }
    }
    else
    {
      // All other geometry types are delegated to the geometry, which builds the shape and applies
      // the transform.
      Shape shp = geom.createDoubleShape(transform);

      setShape(shp);

      if (geom.getLabelPoint() != null)
      {
        this.lblPoint = geom.getLabelPoint();
      }
    }
  }

  /**
   * Same flow as buildDoubleShapeFromGeometry, but type 5 paths are built as a float GeneralPath
   * and other types go through createShape with the shapeSimplified flag.
   */
  public void buildShapeFromGeometry(AffineTransform transform)
  {
    if (geom == null) return;
    
    int geomType = geom.getType();
    if (geomType == 1)
    {
      Point2D javaPoint = geom.getJavaPoint();
      Point2D transformedPoint = null;
      if (transform != null)
      {
        transformedPoint = (Point2D) javaPoint.clone();
        transform.transform(javaPoint, transformedPoint);
        setPoint(transformedPoint);
      }
      else
      {
        setPoint (javaPoint);
      }
    }
    else if (geomType == 5)
    {
      Point2D[] pts = geom.getJavaPoints();
      if (pts != null)
      {
        if (transform != null)
        {
          transform.transform(pts, 0, pts, 0, pts.length);
        }
        GeneralPath gp = new GeneralPath();
        if (pts.length > 0)
        {
          // Coordinates are narrowed to float, so large or finely spaced values lose precision
          // compared with the double version.
          gp.moveTo((float)pts[0].getX(), (float)pts[0].getY());
          for (int i = 1; i < pts.length; i++)
          {
            gp.lineTo((float)pts[i].getX(), (float)pts[i].getY());
          }
        }
        setShape(gp);
              
        if (geom.getLabelPoint() != null)
          this.lblPoint = geom.getLabelPoint();
          
      }
      else
      {
        log.severe("empty multipoint encountered.");
      }
    }
    else
    {
      Shape shp = geom.createShape(transform, shapeSimplified);

      setShape(shp);

      if (geom.getLabelPoint() != null)
      {
        this.lblPoint = geom.getLabelPoint();
      }
    }
  }


  public int getGeomType()
  {
    return gType;
  }

  public void setGeomType(int type)
  {
    gType = type;
  }

  public void setForceLabel(boolean force)
  {
    forceLabel = force;
  }

  public boolean getForceLabel()
  {
    return forceLabel;
  }

  public void setFixedSVGLabel(boolean fixed)
  {
    fixedSVGLabel = fixed;
  }

  public boolean getFixedSVGLabel()
  {
    return fixedSVGLabel;
  }

  /**
   * A non-empty translated label takes precedence; an empty string counts as absent, so
   * setTranslatedLabel("") falls back to label.
   */
  public String getLabel()
  {
    return (translatedLabel!=null && translatedLabel.length()>0)?
      translatedLabel:label;
  }

  public void setLabel (String label)
  {
    this.label = label;
  }

  public Style getFeatureStyle()
  {
    return featureStyle;
  }

  public String getFeatureStyleName()
  {
    return featureStyleName;
  }

  public void setFeatureStyle(Style style)
  {
    this.featureStyle = style;
  }

  /**
   * Trims the name and stores null for null, blank or any casing of "null": " road " becomes
   * "road", while " NULL " and "" both become null.
   */
  public void setFeatureStyleName(String name)
  {
    if (name != null)
    {
      name = name.trim();
      if (name.length() != 0 && !name.equalsIgnoreCase("null"))
      {
        this.featureStyleName = name;
      }
      else
      {
        this.featureStyleName = null;
      }                   
    }
    else
    {
      this.featureStyleName = null;
    }
  }

  public Style getLabelStyle()
  {
    return labelStyle;
  }

  public String getLabelStyleName()
  {
    return labelStyleName;
  }

  public void setLabelStyle(Style style)
  {
    this.labelStyle = style;
  }

  /**
   * Same normalization as setFeatureStyleName: trimmed, and null for blank or any casing of
   * "null".
   */
  public void setLabelStyleName(String name)
  {
    if (name != null)
    {
      name = name.trim();
      if (name.length() != 0 && !name.equalsIgnoreCase("null"))
      {
        this.labelStyleName = name;
      }
      else
      {
        this.labelStyleName = null;
      }                   
    }
    else
    {
      this.labelStyleName = null;
    }
  }

  public String getID()
  {
    return this.id;
  }

  public void setID(String id)
  {
    this.id = id;
  }

  public String getDataSource()
  {
    return dataSource;
  }

  public String getThemeName()
  {
    return themeName;
  }
  
  public void setDataSource (String dataSource)
  {
    this.dataSource = dataSource;
  }

  public void setThemeName (String theme)
  {
    this.themeName = theme;
  }

  public Object getCustomData()
  {
    return appData;
  }

  public void setCustomData(Object data)
  {
    this.appData = data;
  }

  public void setMarkerStyleSize(int size)
  {
    // Zero and negative sizes are clamped to 0, for example -4 becomes 0.
    this.markerStyleSize = (size > 0) ? size : 0;
  }

  public int getMarkerStyleSize()
  {
    return this.markerStyleSize;
  }

  public double getMarkerStyleOrientation()
  {
    return markerStyleOrientation;
  }

  public void setMarkerStyleOrientation(double orientation)
  {
    markerStyleOrientation = orientation;
  }

  /**
   * Only x and y are used, and y is negated before atan2, so the result is in radians in (-π, π]
   * and a vector pointing toward positive y gives a negative angle.
   */
  public void setMarkerStyleOrientation (double x, double y, double z)
  {
    markerStyleOrientation = (double) Math.atan2 (-y, x);
  }

  /**
   * Returns {xmin, ymin, xmax, ymax} in the geometry's own coordinates. Type 5 is scanned point by
   * point, so (3,1) and (1,4) give {1, 1, 3, 4}, and a null or empty point array gives null. Other
   * types ask the geometry, and without a geometry the point yields a zero-size box; with neither,
   * null is returned.
   */
  public double[] getGeomMBR()
  {
    if (geom != null)
    {
      int geomType = geom.getType();      
      if (geomType == 5)
      {

        Point2D[] pts = geom.getJavaPoints();
        if (pts != null && pts.length > 0)
        {
          double xmin = pts[0].getX();
          double ymin = pts[0].getY();
          double xmax = pts[0].getX();
          double ymax = pts[0].getY();
          			for (int i = 1; i < pts.length; i++)
          			{
				            xmin = Math.min (xmin, pts[i].getX ());
				            ymin = Math.min (ymin, pts[i].getY ());
				            xmax = Math.max (xmax, pts[i].getX ());
				            ymax = Math.max (ymax, pts[i].getY ());
            }
          return new double[] {xmin, ymin, xmax, ymax};
        }
        else
        {
          return null;
        }
      }
      else
      {
        return geom.getMBR();
      }
    }
    else if (point != null)
    {
      return new double[] { point.getX(), point.getY(), point.getX(), point.getY() };
    }
    else
    {
      return null;
    }
  }

  /**
   * Writes into the caller's array, which must hold at least four slots, in {minX, minY, maxX,
   * maxY} order. Unlike getCenterX, a shape is preferred over a point here, and with neither the
   * array is left untouched.
   */
  public void getShapeMBR(double[] mbr)
  {
    if (shape != null)
    {          
      Rectangle2D r2 = shape.getBounds2D();
      mbr[0] = r2.getMinX();
      mbr[1] = r2.getMinY();
      mbr[2] = r2.getMaxX();
      mbr[3] = r2.getMaxY();      
    }
    else if (point != null)
    {
      mbr[0] = point.getX();
      mbr[1] = point.getY();
      mbr[2] = point.getX();
      mbr[3] = point.getY();            
    }
    else
    {
      return;
    }
    
  }
  
  public void setRadius(double[] theRadius)
  {
      this.radius = theRadius;
  }
  
  public double[] getRadius()
  {
      return this.radius;
  }

  public void setOriginalRadius(double[] theRadii)
  {
    this.originalRadii = theRadii;
  }
  
  public double[] getOriginalRadius()
  {
    return this.originalRadii;
  }
  
  public void setCustomField1(double theValue)
  {
    this.customField1 = theValue;
  }
  
  public double getCustomField1()
  {
    return this.customField1;
  }
  
  
  /**
   * Null arrays count as zero, so the sum is the size of the combined array getAttributes returns.
   */
  public int getNumAttributes()
  {
    return (identifiableValues != null ? identifiableValues.length : 0)
      + (renderableValues != null ? renderableValues.length : 0);
  }

  public int getNumIdentifiableAttributes()
  {
    return (identifiableValues != null ? identifiableValues.length : 0);
  }

  public int getNumRenderableAttributes()
  {
    return (renderableValues != null ? renderableValues.length : 0);
  }

  /**
   * A null array gives null; an index outside an existing array throws
   * ArrayIndexOutOfBoundsException.
   */
  public Field getIdentifiableAttribute(int idx)
  {
    return (identifiableValues!=null?identifiableValues[idx]:null);
  }

  public Field getRenderableAttribute(int idx)
  {
    return (renderableValues!=null?renderableValues[idx]:null);
  }

  public Field[] getRenderableAttributes()
  {
    return renderableValues;
  }

  public void setIdentifiableAttributes(Field[] vec)
  {
    this.identifiableValues = vec;
  }

  public Field[] getIdentifiableAttributes()
  {
    return identifiableValues;
  }

  public void setRenderableAttributes(Field[] vec)
  {
    renderableValues = vec;
  }

  /**
   * Both a null and an empty array give null rather than an empty result, so callers cannot tell
   * the two apart.
   */
  public Object[] getRenderableValues()
  {
    if (renderableValues == null || renderableValues.length == 0)
    {
      return null;
    }
    else
    {
      Object[] vals = new Object[renderableValues.length];
      for (int i=0; i<vals.length; i++)
        vals[i] = renderableValues[i].getValue();

      return vals;
    }
  }
  
  public void setInfoStr(String str)
  {
    this.infoStr = str;
  }
  /**
   * An explicitly set info string wins. Otherwise one "name: value" entry is built per non-null
   * identifiable field, and a non-null but empty array gives "". Null is returned when there are
   * no identifiable fields at all.
   */
  public String getInfoStr()
  {
    if (infoStr != null)
      return infoStr;              
    
    if (identifiableValues == null)
      return null;

    StringBuffer sb = new StringBuffer(100);

    for (int i=0;i<identifiableValues.length;i++)
    {
      Field field = identifiableValues[i];
      if (field != null)
      {
        Object value = field.getValue();
        if (value instanceof Double)
        {
          Double dvalue = (Double) value;
          // Whole numbers are printed without a fraction: 3.0 becomes 3 while 3.5 stays 3.5;
          // values beyond the int range saturate in the cast, compare unequal and so stay as
          // Double.
          if (dvalue.doubleValue() == (int)dvalue.doubleValue())
          {
            value = new Integer((int)dvalue.doubleValue());
          }
        }
        else if (value instanceof Float)
        {
          Float fvalue = (Float) value;
          if (fvalue.floatValue() == (int)fvalue.floatValue())
          {
            value = new Integer((int)fvalue.floatValue());
          }
        }
        // In Java source "\\n" is a backslash followed by n, so each entry ends with those two
        // characters, not with a line break.
        sb.append(field.getDisplayName() + ": " + value + "\\n");
      }
    }
    return sb.toString();
  }

  /**
   * Identifiable fields come first, then renderable ones, in array order; the Field objects are
   * shared, not copied, and a total of zero gives null.
   */
  public Field[] getAttributes()
  {
    int tc = (identifiableValues == null ? 0 : identifiableValues.length) +
      (renderableValues == null ? 0 : renderableValues.length);                   
    
    if (tc == 0)
      return null;

    Field[] attrs = new Field[tc];
    
    int i = 0;
    
    if (identifiableValues != null)
    {
        for (int k=0;k<identifiableValues.length;k++)
        {
            attrs[i++] = identifiableValues[k];
        }
    }
    
    if (renderableValues != null)
    {
        for (int k=0;k<renderableValues.length;k++)
        {
            attrs[i++] = renderableValues[k];
        }
    }    
    return attrs;
  }

  /**
   * Builds a space-separated list of name="value" pairs such as area="12" type="park".
   */
  public String getAttributeListStr()
  {
    Field[] attrs = null;

    // Uses only one of the two arrays: the identifiable fields whenever that array is non-null,
    // even if empty, and the renderable fields only when it is null.
    if (identifiableValues != null)
    {
        attrs = identifiableValues;
    }
    else if (renderableValues != null)
    {
        attrs = renderableValues;
    }
    else
    {
        return "";
    }
    
    StringBuffer sb = new StringBuffer(100);

    for (int i=0;i<attrs.length;i++)
    {
      Field field = attrs[i];
      if (field != null)
      {
        Object value = field.getValue();
        if (value instanceof Double)
        {
          Double dvalue = (Double) value;
          if (dvalue.doubleValue() == (int)dvalue.doubleValue())
          {
            value = new Integer((int)dvalue.doubleValue());
          }
        }
        else if (value instanceof Float)
        {
          Float fvalue = (Float) value;
          if (fvalue.floatValue() == (int)fvalue.floatValue())
          {
            value = new Integer((int)fvalue.floatValue());
          }
        }
        else if (value instanceof String)
        {
          value = escapeQuote((String)value);
        }
        
        // The separator depends on the index, so it is also written before later fields when the
        // first field was null.
        if (i > 0)
          sb.append(" ");  
          
        // The display name is used when present, otherwise the field name; only String values get
        // their quotes escaped.
        sb.append((field.getDisplayName() != null ? field.getDisplayName():field.getName()) + "=\"" + value + "\"");
      }
    }
    return sb.toString();  
    
  }
  
  /**
   * Puts a backslash before each double quote not already preceded by one: a"b\"c becomes a\"b\"c.
   * A null input is returned as null.
   */
  private String escapeQuote(String str)
  {
    if (str == null) return str;
                       
    StringBuffer sb = new StringBuffer(str.length()* 1 + 5);
    for (int i = 0; i < str.length(); i++)
    {
      // escape double quotes that are not already escaped
      char ch = str.charAt(i);
      // The i == 0 test guards charAt(i - 1), so a quote at the start is always escaped.
      if (ch == '"' && (i == 0 || str.charAt(i - 1) != '\\'))
      {
        sb.append('\\');  
      }
      sb.append(str.charAt(i));
    }
    return sb.toString();
  } 


  
  public String getSVGId()
  {
    return svgId;
  }
  
  public void setSVGId(String id)
  {
    svgId = id;
  }
  
  /**
   * Reads the same field as getShpMBR; setMBR and setShpMBR are likewise interchangeable.
   */
  public Rectangle2D getMBR()
  {
    return shpMBR;    
  }

  public void setMBR(Rectangle2D mbr)
  {
    shpMBR = mbr;    
  }
  

  /**
   * Same effect as resetRenderableShape: both renderable forms are cleared while geom, gType and
   * lblPoint are kept, so a build method can recreate them.
   */
  public void setShapeToNull()
  {
    this.shape = null;
    this.point = null;
  }
    
  public void setSelectableInSVG(boolean selectable)
  {
    selectableInSVG = selectable;
  }
  
  public boolean selectableInSVG()
  {
    return selectableInSVG;
  }
    
  public void setOnClick(String oc)
  {
    this.onClick = oc;
  }
  
  public String getOnClick()
  {
    return onClick;
  }
  
  public void setOnMouseMove(String oc)
  {
    this.onMouseMove = oc;
  }
  
  public String getOnMouseMove()
  {
    return onMouseMove;
  }
  
  public void setOnMouseOver(String oc)
  {
    this.onMouseOver = oc;
  }
  
  public String getOnMouseOver()
  {
      return onMouseOver;
  }

  public void setOnMouseOut(String oc)
  {
    this.onMouseOut = oc;
  }
  
  public String getOnMouseOut()
  {
    return onMouseOut;
  }
  
  public void setShapeSimplified(boolean shapeSimplified)
  {
    this.shapeSimplified = shapeSimplified;
  }
  
  public boolean isShapeSimplified()
  {
    return this.shapeSimplified;
  }
  
  public void setRenderingRules(RenderingRule[] rules)
  {
    this.renderRules = rules;
  }
  
  public RenderingRule[] getRenderingRules()
  {
    return this.renderRules;
  }
  
  public void setNsdpMetaInfo(String nsdpMetaInfo)
  {
    this.nsdpMetaInfo = nsdpMetaInfo;
  }
  
  public String getNsdpMetaInfo()
  {
    return this.nsdpMetaInfo;
  }

  public void setAllowNakedPoints(boolean param)
  {
    this.allowNakedPoints = param;
  }
  
  public boolean isAllowNakedPoints()
  {
    return this.allowNakedPoints;
  }

  public int getElementPosition()  
  {
    return this.elementPosition;
  }  
  
  public void setElementPosition(int index) 
  {
    this.elementPosition = index;
  }  

  public boolean labelAsOrientedPoint()
  {
    return this.labelAsOPoint;
  }

  public void setLabelAsOrientedPoint(boolean lopt)
  {
    this.labelAsOPoint = lopt;
  }

  /** set the translated label */
  public void setTranslatedLabel(String translatedLabel)
  {
    this.translatedLabel = translatedLabel;
  }

  public String getTranslatedLabel()
  {
    return this.translatedLabel;
  }
  public boolean isCluster()  
  {
    return this.isCluster;
  }
  
  public void setIsCluster(boolean isCluster)
  {
    this.isCluster = isCluster;
  }

  public void setMultiPointShapeMBRs(Rectangle2D[] shpMbrs)
  {
    this.mtptShpMBRs = shpMbrs;
  }

  public Rectangle2D[] getMultiPointShapeMBRs()
  {
    return this.mtptShpMBRs;
  }

  public AnnotationText getAnnotationTextLabel()
  {
    return atextLabel;
  }

  public void setAnnotationTextLabel(AnnotationText label)
  {
    this.atextLabel = label;
  }

  public void setLabelLeaderLineStyleName(String style)
  {
    this.atextLeaderLineStyleName = style;
  }

  public String getLabelLeaderLineStyleName()
  {
    return atextLeaderLineStyleName;
  }

  public void setLabelLeaderLineStyle(Style style)
  {
    this.atextLeaderLineStyle = style;
  }

  public Style getLabelLeaderLineStyle()
  {
    return atextLeaderLineStyle;
  }


}
