/*
 * Holds everything a map needs to draw one feature: its id, label, geometry, style names, marker
 * size and orientation, radii, geocoded address, attribute values and the SVG click and mouse
 * handler strings. The fields are plain state set and read through accessors, and no call order is
 * required. The one derived value is the center: getCenterAsPoint2D uses the geometry when present
 * (through getCenterX and getCenterY), falls back to the address coordinates, and otherwise
 * returns null. The class is Serializable, so every field it holds travels with the object.
 */
package oracle.lbs.mapcommon;

import java.awt.geom.Point2D;
import java.io.Serializable;

import oracle.sdovis.JSDOGeometry;

public class GeoFeature implements Serializable
{
	static final long serialVersionUID = 1308025278521145831L;

	/**
	 * Kept as any Object; getID hands callers only its toString form.
	 */
	private Object         id;
	private String         label = null;
	private JSDOGeometry   geometry = null;
	private String         labelStyleName = null;
	private String         renderStyleName = null;
	private int            markerStyleSize = 0;
	private boolean     forcedLabeling = false;
	private boolean     fixedSVGLabel = false;
	/**
	 * setRadius and setOriginalRadius store the caller's array itself, so later edits to that
	 * array show through here.
	 */
	private double[]      radius = null;
	private double[]      originalRadii = null; // cache the orignal radii
	private GeocoderAddress    address = null;
	private String        hiddenInfo = null;

	private Object[]       attrs = null;
	private double         orient_x = 0.0; //orientation
	private double         orient_y = 0.0;
	private double         orient_z = 0.0;

	/**
	 * SVG interaction settings, stored exactly as given and only read back through the getters
	 * below.
	 */
	private boolean selectableInSVG = false;
	private String  onClick = null;
	private String  onMouseMove = null;
	private String  onMouseOver = null;
	private String  onMouseOut = null;

  public GeoFeature()
  {
  }


  /**
   * Builds a feature whose only set field is a point geometry at (x, y); everything else keeps its
   * default.
   */
  public GeoFeature( double x, double y )
  {
  	geometry = new JSDOGeometry( x, y, 0 );
  }


  /**
   * Geometry wins even if an address is also set; an address without coordinates, or neither field
   * set, yields null.
   */
  public Point2D getCenterAsPoint2D()
  {
    if( geometry != null )
    {
    	double x = this.getCenterX();
    	double y = this.getCenterY();
      return( new Point2D.Double( x, y));
    }
    else if( address != null )
    {
    	if( address.coordinates != null )
    	{
    		return( new Point2D.Double( address.coordinates[0], address.coordinates[1] ) );
    	}
    }
   	return( null );
  } // end getCenterAsPoint2D


  /**
   * Point geometries (type 1) return their own x; any other type uses the middle of elements 0 and
   * 2 of the MBR array, e.g. {0, 0, 10, 4} gives 5.
   */
  private double getCenterX()
  {
    if( geometry != null )
    {
    	int gt = geometry.getType();
    	// point geometry
    	if( gt == 1 )
    	{
    		double[] p = geometry.getPoint();
    		return( p[0] );
    	}
    	else
    	{
    		double[] env = geometry.getMBR();
    		return( ( env[0] + env[2] ) / 2.0 );
    	}
    }
    else
    {
    	return( 0.0 );
    }
  }


  /**
   * Same rule as getCenterX on the other axis, so {0, 0, 10, 4} gives 2; together they give the
   * center (5, 2).
   */
  private double getCenterY()
  {
    if( geometry != null )
    {
    	int gt = geometry.getType();
    	// point geometry
    	if( gt == 1 )
    	{
    		double[] p = geometry.getPoint();
    		return( p[1] );
    	}
    	else
    	{
    		double[] env = geometry.getMBR();
    		return( ( env[1] + env[3] ) / 2.0 );
    	}
    }
    else
    {
    	return( 0.0 );
    }
  }


  public GeocoderAddress getAddress()
  {
  	return( address );
  } // end getAddress


  public void setAddress( GeocoderAddress addr )
  {
  	address = addr;
  } // end setAddress


  public JSDOGeometry getGeometry()
  {
  	return( geometry );
  }


  public void setGeometry( JSDOGeometry g )
  {
  	geometry = g;
  }


  public String getID()
  {
  	// A missing id stays null rather than becoming the text "null".
  	return( ( id == null ) ? null : ( id.toString() ) );
  }


  public void setID( Object i )
  {
  	id = i;
  } // end setID


  /**
   * For markers/icons
   * Set the orientation of an icon vector.
   * Default value: 0.0, 0.0, 0.0.
   */
  public void setMarkerOrientation(final double orientX, final double orientY, final double orientZ)
  {
  	orient_x = orientX;
  	orient_y = orientY;
  	orient_z = orientZ;
  } // end setMarkerOrientation


  public double getOrientationX()
  {
  	return( orient_x );
  }


  public double getOrientationY()
  {
  	return( orient_y );
  }


  public double getOrientationZ()
  {
  	return( orient_z );
  }


  public String getRenderStyleName()
  {
  	return( renderStyleName );
  }


  public void setRenderStyleName( String rs )
  {
  	renderStyleName = rs;
  }


  public String getLabel()
  {
  	return( label );
  }


  public void setLabel( String l )
  {
  	label = l;
  }


  public String getLabelStyleName()
  {
  	return( this.labelStyleName );
  }


  public void setLabelStyleName( String ls )
  {
  	labelStyleName = ls;
  }


  public int getMarkerStyleSize()
  {
   	return( markerStyleSize );
  }


  public void setMarkerStyleSize( int mss )
  {
  	markerStyleSize = mss;
  }

  /**
   * Replaces any existing geometry with a point, so a polygon feature becomes a point whose center
   * is exactly (x, y).
   */
  public void setCenter( double x, double y )
  {
  	setGeometry( new JSDOGeometry( x, y, 0 ) );
  }
  

  public double[] getRadius()
  {
  	return( radius );
  }


  public void setRadius( double[] r )
  {
  	radius = r;
  }

  public double[] getOriginalRadius()
  {
  	return( originalRadii );
  }


  public void setOriginalRadius( double[] r )
  {
  	originalRadii = r;
  }

  public void setHiddenInfo( String str )
  {
  	hiddenInfo = str;
  }


  public String getHiddenInfo()
  {
  	return( hiddenInfo );
  }


  public void setForcedLabeling( boolean fl )
  {
  	forcedLabeling = fl;
  }


  public boolean forcedLabeling()
  {
  	return( forcedLabeling );
  }


  public void setFixedSVGLabel( boolean f )
  {
  	fixedSVGLabel = f;
  }


  public boolean fixedSVGLabel()
  {
  	return( fixedSVGLabel );
  }


  public void setSelectableInSVG( boolean selectable )
  {
  	this.selectableInSVG = selectable;
  } // end setSelectableInSVG


  public boolean selectableInSVG()
  {
  	return( this.selectableInSVG );
  } // end selectableInSVG


  public void setOnClick( String oc )
  {
  	onClick = oc;
  } // end setOnClick


  public String getOnClick()
  {
  	return( onClick );
  } // end getOnClick


  public void setOnMouseMove( String oc )
  {
  	onMouseMove = oc;
  } // end setOnMouseMove


  public String getOnMouseMove()
  {
  	return( onMouseMove );
  } // end getOnMouseMove


  public void setOnMouseOver( String oc )
  {
  	onMouseOver = oc;
  } // end setOnMouseOver


  public String getOnMouseOver()
  {
  	return( onMouseOver );
  } // end getOnMouseOver


  public void setOnMouseOut( String oc )
  {
  	onMouseOut = oc;
  } // end setOnMouseOut


  public String getOnMouseOut()
  {
  	return( onMouseOut );
  } // end getOnMouseOut


  @Override
  public String toString()
  {
  	// Arrays are concatenated directly, so radius and attrs print as array references rather than
  	// their elements; hiddenInfo, originalRadii, the boolean flags and the handler strings are not
  	// printed.
  	StringBuffer sb = new StringBuffer( 128 );
   	sb.append( "GeoFeature:\n" );
  	sb.append( "  id=" + id );
  	sb.append( "\n  label=" + label );
  	sb.append( "\n  geometry=" + geometry );
  	sb.append( "\n  labelStyleName=" + labelStyleName );
  	sb.append( "\n  renderStyleName=" + renderStyleName );
  	sb.append( "\n  markerStyleSize=" + markerStyleSize );
  	sb.append( "\n  radius=" + radius );
  	sb.append( "\n  address=" + address );
  	sb.append( "\n  attribute=" + attrs );
    sb.append( "\n  orient_x=" + orient_x + ", orient_y=" + orient_y + ", orient_z=" + orient_z );

  	return( sb.toString() );
  }


  public Object[] getAttrs()
  {
  	return( attrs );
  }


  public void setAttrs( Object[] as )
  {
  	attrs = as;
  } // end setAttrs

} // end class GeoFeature
