/*
 * Holds one map feature in memory: id, label and style names, marker size, radius values, centre
 * point, geometry type, attribute strings and an optional Shape. Apart from get/set access and a
 * debug toString, the only logic is custom Java serialization. writeObject and readObject stream
 * the fields in one fixed order and encode the Shape through ShapeUtil behind a presence flag. Any
 * change to the field list must be made the same way in both methods.
 */
package oracle.sdovis;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import oracle.sdovis.util.ShapeUtil;

public class LiveFeature implements Serializable
{
  private int id;
  private String label = null;
  private String labelStyleName = null;
  private String renderStyleName = null;
  private int markerStyleSize = 0;
  private double [] radius = null;
  private double cx, cy;
  private Shape shape;
  private int geomType;
  /**
   * Package-visible, but still written and read by the custom serialization.
   */
  String [] attrs;
  
  public LiveFeature ()
  {
  }
  /**
   * Only the centre is set; other fields keep their defaults, with a null shape and id 0.
   */
  public LiveFeature (double x, double y)
  {
    cx = x;
    cy = y;
  }
  public Point2D getCenterAsPoint2D ()
  {
    return new Point2D.Double (cx, cy);
  }
  public double getCenterX ()
  {
    return cx;
  }
  public double getCenterY ()
  {
    return cy;
  }
  public int getGeomType ()
  {
    return this.geomType;
  }
  public void setGeomType (int t)
  {
    this.geomType = t;
  }
  public Shape getShape ()
  {
    return shape;
  }
  public void setShape (Shape shp)
  {
    shape = shp;
  }
  public String [] getAttrs ()
  {
    return attrs;
  }
  public void setAttrs (String [] as)
  {
    attrs = as;
  }
  public int getID ()
  {
    return id;
  }
  public void setID (int i)
  {
    id = i;
  }

  public String getRenderStyleName ()
  {
    return renderStyleName;
  }
  public void setRenderStyleName (String rs)
  {
    this.renderStyleName = rs;
  }
  public String getLabel ()
  {
    return label;
  }
  public void setLabel (String l)
  {
    label = l;
  }
  public String getLabelStyleName ()
  {
    return labelStyleName;
  }
  public void setLabelStyleName (String ls)
  {
    labelStyleName = ls;
  }

  public int getMarkerStyleSize ()
  {
    return markerStyleSize;
  }
  public void setMarkerStyleSize (int mss)
  {
    markerStyleSize = mss;
  }
  public void setCenter (double x, double y)
  {
    this.cx = x;
    this.cy = y;
  }
  public double [] getRadius ()
  {
    return radius;
  }
  public void setRadius (double [] r)
  {
    radius = r;
  }
  
  @Override
  public String toString ()
  {
    // Debug summary; geometry type, attributes and shape are not included.
    StringBuffer sb = new StringBuffer (128);
    sb.append ("GeoFeature:\n");
    sb.append ("  id=" + this.id);
    sb.append ("\n  label=" + this.label);
    sb.append ("\n  labelStyleName=" + this.labelStyleName);
    sb.append ("\n  renderStyleName=" + this.renderStyleName);
    sb.append ("\n  markerStyleSize=" + this.markerStyleSize);
    sb.append ("\n  radius=" + this.radius);
    sb.append ("\n  x=" + this.cx + ", y=" + this.cy);
    return sb.toString ();
  }

  /**
   * The order and types written here define the stream format, and readObject must read them back
   * in exactly this order.
   */
  private void writeObject (ObjectOutputStream out) throws IOException
  {
    out.writeInt (id);
    out.writeObject (label);
    out.writeObject (labelStyleName);
    out.writeObject (renderStyleName);
    out.writeInt (markerStyleSize);
    out.writeObject (radius);
    out.writeDouble (cx);
    out.writeDouble (cy);
    out.writeInt (geomType);
    out.writeObject (attrs);
    // The flag goes first so readObject knows whether ShapeUtil data follows; a null shape writes
    // only false.
    boolean hasShape = shape != null;
    out.writeBoolean (hasShape);
    if (shape != null)
      ShapeUtil.store (shape, out);
  }

  private void readObject (ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    id = in.readInt ();
    label = (String) in.readObject ();
    labelStyleName = (String) in.readObject ();
    renderStyleName = (String) in.readObject ();
    markerStyleSize = in.readInt ();
    radius = (double []) in.readObject ();
    cx = in.readDouble ();
    cy = in.readDouble ();
    geomType = in.readInt ();
    attrs = (String []) in.readObject ();
    boolean hasShape = in.readBoolean ();
    // When the flag is false, no shape data is read and shape stays null.
    if (hasShape)
      shape = ShapeUtil.load (in);
  }
}
