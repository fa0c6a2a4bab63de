/*
 * Mutable settings for rendering one style as an image, naming its data source and style plus
 * optional XML, format, size, background and antialiasing. Without setter calls the defaults
 * apply: png, 20 by 20, an opaque background with no colour set, and antialiasing on. Unlike its
 * neighbours in this package, it is not Serializable.
 */
package oracle.lbs.mapcommon;

import java.awt.Color;

public class StyleImageRequest
{
	private String dataSource;
	private String styleName;

	// optional
	private String xmlString = null;
	private String  format  	   = "png";
	private int  w = 20;
	private int  h = 20;
	private boolean transparentBg         = false;
	private Color bg                    = null;
	/**
	 * The only field with package access, so code in this package can read it without calling
	 * isAa.
	 */
	boolean         aa                  = true;

	// client size modified
	private boolean clientSizeModified	= false;

  public void setDataSource( String dataSource )
  {
  	this.dataSource = dataSource;
  } // end setDataSource

  public String getDataSource()
  {
  	return( dataSource );
  }


  public void setStyleName( String styleName  )
  {
  	this.styleName = styleName;
  } // end setStyleName


  public String getStyleName()
  {
  	return( styleName );
  }


  public void setXMLString( String xmlString )
  {
  	this.xmlString = xmlString;
  } // end setXMLString


  public String getXMLString()
  {
  	return( xmlString );
  }


  public void setFormat( String format )
  {
  	this.format = format;
  } // end setFormat


  public String getFormat()
  {
  	return( format );
  }


  /**
   * setW and setH leave clientSizeModified unchanged, so callers must call setClientSizeModified
   * themselves if the size came from the client.
   */
  public void setW( int w )
  {
  	this.w = w;
  } // end setW


  public int getW()
  {
  	return( w );
  }


  public void setH( int h )
  {
  	this.h = h;
  } // end setH


  public int getH()
  {
  	return( h );
  }


  public void setTransparentBg( boolean transparentBg )
  {
  	this.transparentBg = transparentBg;
  } // end setTransparentBg


  public boolean isTransparentBg()
  {
  	return( transparentBg );
  }


  public void setBg( Color bg )
  {
  	this.bg = bg;
  } // end setBg


  public Color getBg()
  {
  	return( bg );
  }

	public void setAa( boolean aa )
	{
		this.aa = aa;
	} // end setAa


	public boolean isAa()
	{
		return( aa );
	}

	/**
	 * A flag kept separate from the width and height it describes; nothing in this class sets it
	 * automatically.
	 */
	public void setClientSizeModified( boolean b )
	{
		clientSizeModified = b;
	}

	public boolean getClientSizeModified()
	{
		return( clientSizeModified );
	}


} // end class StyleImageRequest
