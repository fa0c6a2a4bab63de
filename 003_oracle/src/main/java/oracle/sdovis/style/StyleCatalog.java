/*
 * Holds one styling catalog entry (name, numeric type, description, textual definition, image
 * bytes and an optional geometry), filled through setters or by updateLocalData from database
 * large objects. getStyleObject splits a qualified name into owner and name and passes them to the
 * owner-taking form. getTTFont builds a TruetypeFont by parsing this entry's image bytes as a
 * TrueType font and wraps any failure in a DataException.
 */
package oracle.sdovis.style;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.SQLException;

import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.style.TruetypeFont;
import oracle.sdovis.DataException;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.util.Util;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.STRUCT;

/*
    DESCRIPTION:
     Object used to wrap a styling catalog entry.
     Internally holds type, name, description, SVG definition,
     image data and optionally, a geometry.
*/

public class StyleCatalog
{
   String        mName=null;
   int           mType=0;
   String        mDescription=null;
   /**
    * Returned by getDefinition; updateLocalData replaces it with the CLOB text, or null.
    */
   StringBuffer  mSVGData=null; // SVG/textual path data
   byte[]        mImageData=null;
   JSDOGeometry  mGeometry=null;
   protected String mXMLFile = null;	// XML file with styles information
   protected String mDataSource = null;	// Name of the data source

   /**
    * Source large objects read by updateLocalData; a null one leaves the matching local field
    * null.
    */
   private CLOB       mCLOBSVG;
   private BLOB       mBLOBImage;

  public int getType(){ return mType;}
  public String getDescription(){ return mDescription;}
  public String getName(){ return mName;}
  public StringBuffer getDefinition(){ return mSVGData;}

  public byte[] getImageData(){ return mImageData;}
  public JSDOGeometry getGeometry(){ return mGeometry;}

  public StyleCatalog(String dataSrc, String fileName)
  {
	  mXMLFile	  = fileName;
	  mDataSource = dataSrc;
  }

  public void setName(String name)
  {
        mName = name;
  }

  public void setType(int type)
  {
        mType = type;
  }

  /**
   * Converts a type name to its numeric code through StyleUtils.
   */
  public void setType(String s) {
      mType = StyleUtils.getTypeCodeFromName(s);
  }
  
  public void setDescription(String desc)
  {
     mDescription = desc;
  }

  public void setDefinition(StringBuffer data)
  {
     mSVGData = data;
  }

  public void setImage(String imgFile)
  {
   // Paths shorter than two characters are ignored and leave any earlier image data in place,
   // while a read failure clears it.
   if( imgFile!=null && imgFile.length() >= 2 )
	{
	try {
      mImageData = Util.readFile(imgFile);
	 } catch (IOException e) {
      mImageData = null;
    }
	}
  }

  public void setImage(byte[] data)
  {
     mImageData = data;
  }

  public void setGeometry(JSDOGeometry data)
  {
    mGeometry = data;
  }

  public Style getStyleObject(String name) throws DataException
  {
	  if( name == null ) return null;
	  Style style = null;
	  int idx = 0;

	  // A name is treated as qualified only if a ':' or '/' appears after the first character, so
	  // "scott:L.RED" gives owner "scott" and name "L.RED". Unqualified names return null.
	  if(name.indexOf(':') > 0 || name.indexOf('/') > 0  )
	  {
	      idx = name.indexOf(':');

		  // ':' is preferred even when '/' comes first, so "a/b:c" gives owner "a/b" and name "c".
		  if(idx< 0 ) idx = name.indexOf('/');

	      String owner = name.substring(0, idx);
		  String sname = name.substring(idx+1, name.length());

		  style = getStyleObject(sname, owner);
	  }

	  return style;
  }

  public TruetypeFont getTTFont(String name) throws DataException
  {
	  if( name == null ) return null;
	  Font font = null;
	  int idx = 0;
	  TruetypeFont ttf = null;
	  // Only ':' qualifies a font name; '/' does not.
	  if(name.indexOf(':') > 0 )
	  {
		  idx = name.indexOf(':');
	      String owner = name.substring(0, idx);
		  String sname = name.substring(idx+1, name.length());

		  ttf = getTTFont(sname, owner);
	  }
	  else
	  {
		  // no owner given, use the current entry
		   ttf = new TruetypeFont();
		   ttf.setName(mName);
		   ttf.setDescription(mDescription);
		   ttf.setFontData(mImageData);
		   try
		   {
			   ByteArrayInputStream bais    = new ByteArrayInputStream(mImageData);
			   font =            Font.createFont(Font.TRUETYPE_FONT,bais);
			   ttf.setFont(font);
		   }
		   catch(Exception e){
			e.printStackTrace(System.err);
			// If mImageData is null, the stream constructor throws inside the try, and this
			// DataException is built with a null cause.
			throw new DataException(e.getCause());
		   }

	  }
	  return ttf;
  }

  public Style getStyleObject(String name, String owner) throws DataException

  {
      if( name == null ) return null;
	  Style style = null;
	  return style;
  }

  public TruetypeFont getTTFont(String name, String owner) throws DataException
  {
      if( name == null ) return null;
	  // The font is built from this entry's own name, description and bytes, not from the name and
	  // owner passed in.
	  TruetypeFont ttf = new TruetypeFont();
	  ttf.setName(mName);
	  ttf.setDescription(mDescription);
	  ttf.setFontData(mImageData);
	  Font font = null;
	  try
	   {
		   ByteArrayInputStream bais    = new ByteArrayInputStream(mImageData);
		   font =            Font.createFont(Font.TRUETYPE_FONT,bais);
		   ttf.setFont(font);
	   }
	   catch(Exception e){
		e.printStackTrace(System.err);
		throw new DataException(e.getCause());
	   }
        return ttf;
  }

  protected void finalize() {
  }

// Database operations
  protected void initInsertStatement() throws SQLException
  {
  }

  protected void initDeleteStatement() throws SQLException
  {
  }
  protected void initUpdateStatement() throws SQLException
  {
  }

  protected void updateLocalData() throws SQLException
  {
	  String typeName = null;
	  STRUCT struct =null;
	  String owner = null;

		 try
		 {
			// CLOB positions start at 1, so getSubString(1, length) reads the whole text.
			mSVGData = (mCLOBSVG == null) ? null : new StringBuffer(mCLOBSVG.getSubString(1,(int)mCLOBSVG.length()));
		 }
		 catch(SQLException e)
		 {
			e.printStackTrace();
			mSVGData = null;
		 }

		 // The definition has already been refreshed at this point, so the early return only skips
		 // the image.
		 if (mBLOBImage == null)
		 {
			mImageData = null;
			return;
		 }

		 try
		 {

			// Images shorter than five bytes are treated as absent, and the image data is cleared.
			if (mBLOBImage.length() < 5)
			{
			 mImageData = null;
			 return;
			}
			mImageData = mBLOBImage.getBytes(1, (int)mBLOBImage.length());
		 }
		 catch(SQLException e)
		 {
			e.printStackTrace();
			mImageData = null;
		 }

  }
} // end StyleCatalog
