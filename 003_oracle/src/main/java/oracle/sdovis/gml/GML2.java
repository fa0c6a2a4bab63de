/*
 * Converts Oracle spatial JGeometry objects into GML 2 markup that is appended to a StringBuffer.
 * The root element is chosen from the geometry type, and coordinates are written in the GML
 * coordinates format, which separates ordinates with commas and tuples with spaces. The main toGML
 * method first rejects geometries with arcs, etype-zero elements or LRS measures. It then writes
 * an opening tag whose srsName depends on the SRID, the is_srsname_in_urn_form argument and the
 * static namespace settings, sometimes querying MDSYS tables over JDBC, and finally walks the
 * element-info triplets to emit rings, members and coordinates. The connection, namespace and
 * alias are static, so every instance sees the last values set.
 */
package oracle.sdovis.gml;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.spatial.geometry.DataException;
import oracle.spatial.geometry.JGeometry;

public class GML2
{
  private static Logger logger = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
  /**
   * Shared connection used by the two- and three-argument toGML overloads and by the coordOrder
   * overload that takes no connection. When it is null, the default mode falls back to SDO:
   * prefixes and namespace mode throws.
   */
  protected static Connection _conn;
  /**
   * When non-null, the srsName is looked up in MDSYS.SrsNameSpace_Table for this namespace and
   * written with the alias prefix and an xmlns declaration for the alias. When null, the SDO/EPSG
   * forms or the plain EPSG URN are used instead.
   */
  protected static String _srsNameSpace;
  /**
   * Used as the srsName prefix and as the XML prefix bound to _srsNameSpace; it is read only when
   * a namespace is set.
   */
  protected static String _srsAlias = "Non-SDO";

  public static void setConnection(Connection conn)
  {
    _conn = conn;
  }

  public static void setsrsNameSpace(String srsNameSpace)
  {
    _srsNameSpace = srsNameSpace;
  }

  public static void setsrsAlias(String srsAlias)
  {
    _srsAlias = srsAlias;
  }


  /**
   * Writes a rectangle stored as two corners (min then max) as a closed five-point ring in
   * counter-clockwise order, which is used for outer boundaries. For 2D ordinates [0,0,10,5] the
   * output is "0.0,0.0 10.0,0.0 10.0,5.0 0.0,5.0 0.0,0.0 ". Dimensions other than 2 or 3 append
   * nothing.
   */
  protected void CCWOutputRectangle( int numDim, double [] theOrdinates,
                                     int startOrdOffset, StringBuffer gmlStream )  throws IOException
  {
	double minX = 0.0;
	double maxX = 0.0;
	double minY = 0.0;
	double maxY = 0.0;
	double minZ = 0.0;
	double maxZ = 0.0;

	if (numDim == 2)
	{
	  minX = theOrdinates [startOrdOffset];
	  minY = theOrdinates [startOrdOffset+1];

	  maxX = theOrdinates [startOrdOffset+2];
	  maxY = theOrdinates [startOrdOffset+3];

      gmlStream.append(minX+","+minY+" "+
                       maxX+","+minY+" "+
                       maxX+","+maxY+" "+
                       minX+","+maxY+" "+
                       minX+","+minY+" ");

	}
	else if (numDim == 3)
	{
	  minX = theOrdinates [startOrdOffset];
	  minY = theOrdinates [startOrdOffset+1];
	  minZ = theOrdinates [startOrdOffset+2];

	  maxX = theOrdinates [startOrdOffset+3];
	  maxY = theOrdinates [startOrdOffset+4];
	  maxZ = theOrdinates [startOrdOffset+5];

      gmlStream.append(minX+","+minY+","+minZ+" "+
                       maxX+","+minY+","+minZ+" "+
                       maxX+","+maxY+","+minZ+" "+
                       minX+","+maxY+","+minZ+" "+
                       minX+","+minY+","+minZ+" ");
	}

  }

  /**
   * Takes the same two-corner input as CCWOutputRectangle, but the ring runs up the minX side
   * first, giving clockwise order for inner boundaries: [0,0,10,5] yields "0.0,0.0 0.0,5.0
   * 10.0,5.0 10.0,0.0 0.0,0.0 ".
   */
  protected void CWOutputRectangle( int numDim, double [] theOrdinates,
                                    int startOrdOffset, StringBuffer gmlStream )  throws IOException
  {
	double minX = 0.0;
	double maxX = 0.0;
	double minY = 0.0;
	double maxY = 0.0;
	double minZ = 0.0;
	double maxZ = 0.0;

	if (numDim == 2)
	{
	  minX = theOrdinates [startOrdOffset];
	  minY = theOrdinates [startOrdOffset+1];

	  maxX = theOrdinates [startOrdOffset+2];
	  maxY = theOrdinates [startOrdOffset+3];

      gmlStream.append(minX+","+minY+" "+
                       minX+","+maxY+" "+
                       maxX+","+maxY+" "+
                       maxX+","+minY+" "+
                       minX+","+minY+" ");

	}
	else if (numDim == 3)
	{
	  minX = theOrdinates [startOrdOffset];
	  minY = theOrdinates [startOrdOffset+1];
	  minZ = theOrdinates [startOrdOffset+2];

	  maxX = theOrdinates [startOrdOffset+3];
	  maxY = theOrdinates [startOrdOffset+4];
	  maxZ = theOrdinates [startOrdOffset+5];

      gmlStream.append(minX+","+minY+","+minZ+" "+
                       minX+","+maxY+","+minZ+" "+
                       maxX+","+maxY+","+minZ+" "+
                       maxX+","+minY+","+minZ+" "+
                       minX+","+minY+","+minZ+" ");
	}

  }

  /**
   * Appends numPoints tuples starting at the zero-based index startOrdOffset; point i begins at
   * startOrdOffset + (i-1)*numDim, and every tuple is followed by a space. Only X and Y, plus Z
   * when numDim is 3, are written, so a fourth ordinate still counts in the stride but is skipped.
   * Example: numDim 2, numPoints 2 and offset 2 over [9,9,1,2,3,4] give "1.0,2.0 3.0,4.0 ".
   */
  protected void outputCoordinates( int numDim, int numPoints, double [] theOrdinates,
                                    int startOrdOffset, StringBuffer gmlStream ) throws IOException
  {
	for ( int i = 1; i <= numPoints; i++ )
	{
      gmlStream.append(theOrdinates[ startOrdOffset + (i-1) * numDim ] + "," +
                       theOrdinates[ startOrdOffset + (i-1) * numDim + 1 ]);
	  if ( numDim == 3 )
	  {
		gmlStream.append(","+theOrdinates[ startOrdOffset + (i-1) * numDim + 2 ]);
	  }
        
      gmlStream.append(" ");
	}
  }

  /**
   * Scans the element-info triplets (offset, etype, interpretation) and stops at the first one
   * describing curved content. That means interpretation 2 on a line or polygon, a circle (etype
   * ending in 3 with interpretation 4), or a compound etype whose last digit is above 3. Taking
   * the etype modulo 10 lets 1003 and 2003 both match as polygons. Returns false when there is no
   * element info or no ordinate array.
   */
  public boolean geometryHasArcs(JGeometry theGeom)
  {
	boolean hasArcs = false;
	int i = 0;
    int[] eleminfo = theGeom.getElemInfo();


	if ( theGeom.getElemInfo() == null || 
	     theGeom.getOrdinatesArray() == null )
	{
	   return false;
	}
	
	int numElements = theGeom.getElemInfo().length / 3;

	while ( i < numElements && hasArcs == false )
	{
	  // Line or polygon ring built from circular arcs
	  if ( eleminfo[3 * i + 2] == 2 && 
	       eleminfo[3 * i + 1] % 10 > 1 )
	  {
	        hasArcs = true;
	  }
	  // Circle
	  else if ( eleminfo[3 * i + 1] % 10 == 3 && eleminfo[3 * i + 2] == 4 )
	  {
	        hasArcs = true;
	  }
	  // Compound lines / compound rings
	  else if ( eleminfo[3 * i + 1] % 10 > 3 )
	  {
	        hasArcs = true;
	  }

	  i++;
    }
	return hasArcs;
    
  }
  
  /**
   * Returns true as soon as any element's etype ends in 0, using the same triplet layout and null
   * handling as geometryHasArcs.
   */
  protected boolean geometryHasEtypeZero(JGeometry theGeom)
  {
    boolean hasEtypeZero = false;
	
	int i = 0;
    int[] eleminfo = theGeom.getElemInfo();


	if ( theGeom.getElemInfo() == null || 
	     theGeom.getOrdinatesArray() == null )
	{
	   return false;
	}
	
	int numElements = theGeom.getElemInfo().length / 3;

	while ( i < numElements && hasEtypeZero == false )
	{

	  if ( eleminfo[3 * i + 1] % 10 == 0 )
      {
        hasEtypeZero = true;
      }

	  i++;
	}

	return hasEtypeZero;


  }

  /**
   * Uses the shared static connection and no srsName mode, which gives the default SDO/EPSG
   * srsName forms.
   */
  protected void toGML( JGeometry theGeom, StringBuffer gmlout )
              throws SQLException, IOException, DataException
  {
	toGML(theGeom, gmlout, null);
  }

  protected void toGML( JGeometry theGeom, StringBuffer gmlout, String is_srsname_in_urn_form )
              throws SQLException, IOException, DataException
  {
	toGML(theGeom, gmlout, is_srsname_in_urn_form, _conn);
  }

  /**
   * Emits one complete GML element for theGeom. conn is used only for srsName lookups; only the
   * statements and result sets opened here are closed, so the connection stays with the caller.
   */
  protected void toGML( JGeometry theGeom, StringBuffer gmlout, String is_srsname_in_urn_form,
                        Connection conn
                      )
              throws SQLException, IOException, DataException
  {
    int numElements = 0;
    int numSubElements = 0; 
    
	int numDim = 0;
	
	String gmlGeomType = "Unknown";
    
	int ordOffset = 0;
	int numPoints = 0;
	
	// cs and ts declare comma as the coordinate separator and space as the tuple separator,
	// matching what outputCoordinates and the rectangle writers emit.
	String gmlCoordOpen  = "<gml:coordinates decimal=\".\" cs=\",\" ts=\" \">";
	String gmlCoordClose = "</gml:coordinates>";
	
	String gmlGeometryMemberOpen  = "<gml:geometryMember>";
	String gmlGeometryMemberClose = "</gml:geometryMember>";

	String gmlPointMemberOpen  = "<gml:pointMember>";
	String gmlPointMemberClose = "</gml:pointMember>";

	String gmlLineStringMemberOpen  = "<gml:lineStringMember>";
	String gmlLineStringMemberClose = "</gml:lineStringMember>";

	String gmlPolygonMemberOpen = "<gml:polygonMember>";
	String gmlPolygonMemberClose = "</gml:polygonMember>";

	String gmlOuterBoundaryOpen = "<gml:outerBoundaryIs>";
	String gmlOuterBoundaryClose = "</gml:outerBoundaryIs>";

	String gmlInnerBoundaryOpen = "<gml:innerBoundaryIs>";
	String gmlInnerBoundaryClose = "</gml:innerBoundaryIs>";

	String gmlLinearRingOpen = "<gml:LinearRing>";
	String gmlLinearRingClose = "</gml:LinearRing>";
	
	// These stay empty unless a single-ring polygon that is not a rectangle needs outerBoundaryIs
	// and LinearRing wrappers around its coordinates.
	String thePolyTypeOpen = "";
	String thePolyTypeClose = "";

    // All validity checks run before anything is appended, so a rejected geometry leaves gmlout
    // unchanged.
    if (theGeom == null)
    {
      throw new DataException("NULL Geometry ");
    }

    if (geometryHasArcs(theGeom) == true)
    {
      throw new DataException("Arcs are  not supported in GML");
    }

    if (geometryHasEtypeZero(theGeom) == true)
    {
      throw new DataException("Etype zero not supported in GML");
    }

    if (theGeom.isLRSGeometry() == true)
    {
      throw new DataException("LRS  not supported in GML");
    }

	// getType gives the simple type 1 to 7 that the branches below test; any other value leaves
	// the type name as Unknown.
	int theGTYPE = theGeom.getType();
	int theSRID  = theGeom.getSRID();

    numDim = theGeom.getDimensions();
    // Dimension unknown: assume 2D
	if ( numDim == 0 )
	{
      numDim = 2;
	}

    int[] theElemInfoArray = theGeom.getElemInfo();
    // Could be null for null Geom or POINT Data
    if ( theElemInfoArray != null )
	{
      // Each element is a triplet: a 1-based ordinate offset, an etype and an interpretation.
      numElements = theElemInfoArray.length / 3;
	}

	double [] theOrdinates = theGeom.getOrdinatesArray();

	// Could be null for point/MultiPoint
	if ( theOrdinates != null )
	{
      // Counts whole tuples: 10 ordinates in 2D give 5. Multi-element types recompute this per
      // element further down.
      numPoints = theOrdinates.length / numDim;
	}

    if ( theGTYPE == 1 )
	{
	  gmlGeomType = "Point";
	  // It can be Multipoint value but declared POINT in GeomColumn
	  if ( theElemInfoArray != null && theElemInfoArray[2] > 1 )
	  {
		gmlGeomType = "MultiPoint";
		// Rewriting the type sends the body below into the MultiPoint branch, where the
		// interpretation value is read as the point count.
		theGTYPE = 5;
	  }
	}
	else if ( theGTYPE == 2 )
	{
	  gmlGeomType = "LineString";
	}
	else if ( theGTYPE == 3 )
	{
	  gmlGeomType = "Polygon";
	  if ( numElements == 1 )
	  {
		// it is a Rectangle then
		if ( theElemInfoArray != null && 
		     theElemInfoArray[1] % 10 == 3 &&
		     theElemInfoArray[2] == 3 )
		{
		  // A lone element whose etype ends in 3 with interpretation 3 is a rectangle holding only
		  // two corners. It is written as a GML Box containing those two points, with no ring
		  // wrapper.
		  gmlGeomType = "Box";
		}
		else
		{		
		  thePolyTypeOpen = gmlOuterBoundaryOpen + gmlLinearRingOpen;
		  thePolyTypeClose = gmlLinearRingClose + gmlOuterBoundaryClose;
		}
	  }
	}
	else if ( theGTYPE == 4 )
	{
	  gmlGeomType = "MultiGeometry";
	}
	else if ( theGTYPE == 5 )
	{
	  gmlGeomType = "MultiPoint";
	}
	else if ( theGTYPE == 6 )
	{
	  gmlGeomType = "MultiLineString";
	}
	else if ( theGTYPE == 7 )
	{
	  gmlGeomType = "MultiPolygon";
	}


    // Default case if NO is_srsname_in_urn_form ( NULL or FALSE)
	if ( is_srsname_in_urn_form == null || ( is_srsname_in_urn_form != null && is_srsname_in_urn_form.equalsIgnoreCase("FALSE") == true ) )
	{
	  if ( theSRID == 0 )
	  {
        // SRID 0 always gets the bare "SDO:" srsName, whatever the namespace or connection.
        gmlout.append("<gml:" + gmlGeomType + " srsName=\"SDO:\" " +
                          "xmlns:gml=\"http://www.opengis.net/gml\">");
	  }
	  else if ( _srsNameSpace == null ) // NON SRS Prefix Processing
	  {
	      String srIdStr = null;

          // Return "SDO:xxx" or "EPSG:xxx" depending on whether the SRID is legacy
          if( conn == null )
          {
             if( theSRID == 0 ) srIdStr = "SDO:0";
             else srIdStr = "SDO:" + theSRID;
          }
          else if( isLegacy(theSRID, conn) )
          {
             if( theSRID == 0 ) srIdStr = "SDO:0";
             else srIdStr = "SDO:" + theSRID;
          }
          else
          {
             srIdStr = "EPSG:" + theSRID;
          }   

          gmlout.append("<gml:" + gmlGeomType + " srsName=\"" + srIdStr +
                        "\" xmlns:gml=\"http://www.opengis.net/gml\">");
	  }
	  else // need SRS Prefix Processing
	  {
        // Namespace mode has no fallback, so a missing connection is an error here rather than a
        // default.
        if ( conn == null )
		{
		  throw new DataException("GML Converter needs a valid connection and SrsNameSpace");
		}

        // Maps the namespace and SRID to a registered name. A missing row raises DataException,
        // and if several rows match only the first is used.
        String sqlLoadSridString = " select srsname   " +
                                   "   from MDSYS.SrsNameSpace_Table " +
                                   " where  SrsNameSpace = ? and sdo_srid = ? ";
        PreparedStatement pstmt = null;
        ResultSet rs            = null;
        String SrsName = null;
		try
		{							
		  pstmt = conn.prepareStatement(sqlLoadSridString);
		  pstmt.setString(1, _srsNameSpace);
		  pstmt.setInt(2, theSRID);
		  rs = pstmt.executeQuery();
		  if (rs.next())
		  {
            SrsName = rs.getString("srsname");
		  }
		  else
		  {
		    throw new DataException("GML has unregistered SrsNameSpace/SrsName");
		  }

          // With alias abc, name xyz and namespace ns, this writes srsName='abc:xyz' in single
          // quotes and declares xmlns:abc="ns".
          gmlout.append("<gml:" + gmlGeomType + " srsName='" +
                            _srsAlias + ":" + SrsName + "' " +
                            "xmlns:gml=\"http://www.opengis.net/gml\" " +
                            "xmlns:" + _srsAlias + "=\"" + _srsNameSpace + "\" " + 
                          ">");
        }
        catch (DataException dex)
        {
          throw (dex);
        }
		finally
		{
		  // This cleanup runs on both success and failure; a SQLException from the query
		  // propagates after the close.
		  if ( rs    != null ) rs.close();
		  if ( pstmt != null ) pstmt.close();
        }
      }
	}
    // srsName requested in URN form
	else if ( is_srsname_in_urn_form != null && is_srsname_in_urn_form.equalsIgnoreCase("TRUE") == true )
	{
	  // In URN mode, SRID 0 and the no-namespace case both use the EPSG URN; for example, SRID
	  // 4326 gives urn:ogc:def:crs:EPSG::4326.
	  if ( theSRID == 0 )
	  {
        gmlout.append("<gml:" + gmlGeomType + " srsName=\"urn:ogc:def:crs:EPSG::0" + 
                          "\" xmlns:gml=\"http://www.opengis.net/gml\">");
	  }
	  else if ( _srsNameSpace == null ) // NON SRS Prefix Processing
	  {
        gmlout.append("<gml:" + gmlGeomType + " srsName=\"urn:ogc:def:crs:EPSG::" + 
                          theSRID + "\" xmlns:gml=\"http://www.opengis.net/gml\">");
	  }
	  else // need SRS Prefix Processing
	  {
        if ( conn == null )
		{
		  throw new DataException("GML Converter needs a valid connection and SrsNameSpace");
		}

        String sqlLoadSridString = " select srsname   " +
                                   "   from MDSYS.SrsNameSpace_Table " +
                                   " where  SrsNameSpace = ? and sdo_srid = ? ";
        PreparedStatement pstmt = null;
        ResultSet rs            = null;
        String SrsName = null;
		try
		{							
		  pstmt = conn.prepareStatement(sqlLoadSridString);
		  pstmt.setString(1, _srsNameSpace);
		  pstmt.setInt(2, theSRID);
		  rs = pstmt.executeQuery();
		  if (rs.next())
		  {
            SrsName = rs.getString("srsname");
		  }
		  else
		  {
		    throw new DataException("GML has unregistered SrsNameSpace/SrsName");
		  }

          // The URN carries both the looked-up name and the SRID: alias abc, name xyz and SRID
          // 4326 give urn:ogc:def:crs:abc:xyz::4326.
          gmlout.append("<gml:" + gmlGeomType + " srsName=\"urn:ogc:def:crs:" +
                            _srsAlias + ":" + SrsName + "::" + theSRID + "\" " +
                            "xmlns:gml=\"http://www.opengis.net/gml\" " +
                            "xmlns:" + _srsAlias + "=\"" + _srsNameSpace + "\" " + 
                          ">");
        }
        catch (DataException dex)
        {
          throw (dex);
        }
		finally
		{
		  if ( rs    != null ) rs.close();
		  if ( pstmt != null ) pstmt.close();
        }
      }
	}
	else
	{
      // any other value is used as srsName prefix, e.g.
      //   EPSG, SDO, OGP, NONEPSG, MYSRSNAMESPACE
      gmlout.append("<gml:" + gmlGeomType + " srsName=\"" + is_srsname_in_urn_form +
                        theSRID + "\" " +
                        "xmlns:gml=\"http://www.opengis.net/gml\">");
	}


    // Process Geometry in ways below...

	if ( theGTYPE == 1 )
	{
	  // The point type reads the separate point field rather than the ordinate array.
	  double[] pointOrdinates = theGeom.getPoint();
      if ( pointOrdinates != null )
      {
        // The length of the point array, not the geometry's reported dimension, decides how many
        // ordinates are printed.
        numDim = pointOrdinates.length;
        gmlout.append(gmlCoordOpen);
	    outputCoordinates(numDim, 1,
                          pointOrdinates, 0, gmlout);
        gmlout.append(gmlCoordClose+
                      "</gml:"+gmlGeomType+">");
	  }
	}
	else if ( theGTYPE < 3 && theOrdinates != null )
	{
      // Only LineString reaches this branch, because type 1 took the previous one; all ordinates
      // form a single coordinates list.
      gmlout.append(gmlCoordOpen);
      outputCoordinates(numDim, numPoints,
                        theOrdinates, 0, gmlout);
      gmlout.append(gmlCoordClose+
                    "</gml:"+gmlGeomType+">");
	}
	else if ( theGTYPE == 3 && numElements == 1 )
	{
      // For a single-element polygon, a Box gets empty wrappers and its two corners, while a ring
      // gets outerBoundaryIs and LinearRing plus every ordinate.
      gmlout.append(thePolyTypeOpen+gmlCoordOpen);
      outputCoordinates(numDim, numPoints,
                        theOrdinates, 0, gmlout);
      gmlout.append(gmlCoordClose+
                    thePolyTypeClose+"</gml:"+gmlGeomType+">");
	}
	else if ( theGTYPE == 3 && numElements > 1 )
	{
	  // first find the outer boundary
	  // than find the rest interior boundary
	  // print them in that order
	  numPoints = (theElemInfoArray[3]-theElemInfoArray[0])/numDim;
	  // numPoints comes from the gap between the first two 1-based offsets: offsets 1 and 11 in 2D
	  // give (11-1)/2 = 5 points. The first ring is always written as the outer boundary,
	  // counter-clockwise if it is a rectangle.
	  gmlout.append(gmlOuterBoundaryOpen+
	                gmlLinearRingOpen+gmlCoordOpen);
	  ordOffset = 0;
	  if ( theElemInfoArray[2] == 3 )
	  {
	    CCWOutputRectangle(numDim, theOrdinates, ordOffset, gmlout);
	  }
	  else
	  {
	   outputCoordinates(numDim, numPoints, theOrdinates, ordOffset, gmlout);
      }
	  gmlout.append(gmlCoordClose+gmlLinearRingClose+
	                gmlOuterBoundaryClose);

      // now do the rest of the rings that are interior
      for ( int j = 2; j <= numElements; j++ )
	  {
		 gmlout.append(gmlInnerBoundaryOpen+gmlLinearRingOpen+gmlCoordOpen);
    	  if ( j == numElements )
    	   {
             // The last ring runs to the end of the array: with 20 ordinates and offset 11 in 2D,
             // (20-11+1)/2 = 5 points.
             numPoints = (theOrdinates.length - theElemInfoArray[3*(j-1)] + 1)/numDim;
    	   }
    	  else
    	  {
             numPoints = (theElemInfoArray[3*j] - theElemInfoArray[3*(j-1)])/numDim;
    	     }
    	  // Element-info offsets are 1-based, while outputCoordinates takes a 0-based index.
    	  ordOffset = theElemInfoArray[3*(j-1)] - 1;
		  if ( theElemInfoArray[3*(j-1)+2] == 3 )
		  {
	         // Inner rectangles are drawn clockwise, opposite to the outer ring.
	         CWOutputRectangle(numDim, theOrdinates, ordOffset, gmlout);
		  }
	      else
		  {
               outputCoordinates(numDim, numPoints, theOrdinates, ordOffset, gmlout);
    	   }
		  gmlout.append(gmlCoordClose+gmlLinearRingClose+
	                gmlInnerBoundaryClose);
      }
	  gmlout.append("</gml:"+gmlGeomType+">");
	}
	else if ( theGTYPE == 4 )
	{
	  // Each element is converted by a recursive three-argument call, so each member gets its own
	  // opening tag with an srsName, and any lookups use the static connection.
	  JGeometry[] elements = theGeom.getElements();
      for ( int i=0; i < elements.length; i++)
	  {
        gmlout.append(gmlGeometryMemberOpen);
        toGML( elements[i] , gmlout, is_srsname_in_urn_form );
        gmlout.append(gmlGeometryMemberClose);
    	}
        gmlout.append("</gml:"+gmlGeomType+">");
	}
	else if ( theGTYPE == 5 )
	{
	  // A single triplet with interpretation n > 1 means n points packed into one element;
	  // otherwise each triplet is one point.
	  if ( numElements == 1 && theElemInfoArray[2] > 1 )
	  {
	    numPoints = theElemInfoArray[2];
	  }
	  else if ( numElements > 1 )
	  {
	    numPoints = numElements;
	  }
	  
	  for ( int j = 1; j <= numPoints; j++)
	  {
        // Points are taken in order, numDim ordinates apart.
        ordOffset = (numDim * (j - 1));

	    // Check for NULL point
		if ( theElemInfoArray.length < (ordOffset + 2) || 
		     theElemInfoArray[ordOffset + 2] != 0 )
		{
          gmlout.append(gmlPointMemberOpen+"<gml:Point>"+
                        gmlCoordOpen);
          outputCoordinates(numDim, 1, theOrdinates,
                            ordOffset, gmlout);
          gmlout.append(gmlCoordClose+"</gml:Point>"+
                        gmlPointMemberClose);
    	  }
		  // NULL point so do nothing
	  }
      gmlout.append("</gml:"+gmlGeomType+">");
	}
	else if ( theGTYPE == 6 )
	{
	  // Each triplet becomes one LineString member. Its point count is the gap to the next offset
	  // or, for the last element, to the end of the array.
	  for ( int j = 1; j <= numElements; j++)
	  {
        gmlout.append(gmlLineStringMemberOpen+"<gml:LineString>"+
                      gmlCoordOpen);
    	  if ( j == numElements )
    	  {
          numPoints = (theOrdinates.length - theElemInfoArray[3*(j-1)] + 1)/numDim;
    	  }
    	  else
    	  {
          numPoints = (theElemInfoArray[3*j] - theElemInfoArray[3*(j-1)])/numDim;
    	  }
    	  ordOffset = theElemInfoArray[3*(j-1)] - 1;
          outputCoordinates(numDim, numPoints, theOrdinates,
                            ordOffset, gmlout);
          gmlout.append(gmlCoordClose+"</gml:LineString>"+
                        gmlLineStringMemberClose);
    	  }
      gmlout.append("</gml:"+gmlGeomType+">");
	}
	else if ( theGTYPE == 7 )
	{
      // Tracks whether the current element starts a new polygon member with an outer ring or adds
      // an inner ring to the polygon already open.
      boolean startNewMember = true;
      for ( int j = 1; j <= numElements; j++)
	  {
    	  if ( j == numElements )
    	  {
          numPoints = (theOrdinates.length - theElemInfoArray[3*(j-1)] + 1)/numDim;
    	  }
    	  else
    	  {
          numPoints = (theElemInfoArray[3*j] - theElemInfoArray[3*(j-1)])/numDim;
    	  }
    	  ordOffset = theElemInfoArray[3*(j-1)] - 1;
		  // Interpretation 3 marks a two-corner rectangle ring.
		  boolean isRectangle = (theElemInfoArray[3*(j-1)+2] == 3);
    	  if ( startNewMember == true )
		  {
            gmlout.append(gmlPolygonMemberOpen+"<gml:Polygon>"+
                          gmlOuterBoundaryOpen+
	                      gmlLinearRingOpen + gmlCoordOpen);
    		if ( isRectangle )
			{
	          CCWOutputRectangle(numDim, theOrdinates, ordOffset, gmlout);
			}
	        else
            {
			  outputCoordinates(numDim, numPoints, theOrdinates, ordOffset, gmlout);
            }
    	    gmlout.append(gmlCoordClose+gmlLinearRingClose+
	                      gmlOuterBoundaryClose);
		  }
          else
		  {
		    gmlout.append(gmlInnerBoundaryOpen+
                          gmlLinearRingOpen + gmlCoordOpen);
    		if ( isRectangle )
			{
	          CWOutputRectangle(numDim, theOrdinates, ordOffset, gmlout);
		    }
		    else
			{
               outputCoordinates(numDim, numPoints, theOrdinates, ordOffset, gmlout);
		    }
		    gmlout.append(gmlCoordClose+gmlLinearRingClose+
	                      gmlInnerBoundaryClose);
		  }

	      // Update flags for next sub-element type only if not on last
		  if ( j == numElements )
		  {
		    gmlout.append("</gml:Polygon>"+gmlPolygonMemberClose);
		  }
		  else
		  {
    		// Only an exact 2003 etype on the next element keeps the current polygon open.
    		// Example: etypes 1003, 2003, 1003 write polygon one with an outer and an inner ring
    		// and close it, then write polygon two with one outer ring, which the last-element
    		// branch closes.
    		if ( theElemInfoArray[3*j + 1] == 2003 )
      	    {
        	  startNewMember = false;
    	    }
    		else
    		{				
    		  startNewMember = true;
              gmlout.append("</gml:Polygon>"+
                            gmlPolygonMemberClose);
    		}
		  }
      }
	  gmlout.append("</gml:"+gmlGeomType+">");

    }

  }

  /**
   * Sets the axis order before conversion. 0 keeps X,Y as stored, 2 always swaps X and Y through
   * GML3g.switchXYOrdinates, and 1 swaps only when GML3g.reverseAxisOrder returns 1 for this SRID
   * using the static connection. Any other value throws before anything is written.
   */
  protected void toGML ( JGeometry theGeom, StringBuffer gmlout, String is_srsname_in_urn_form, int coordOrder ) throws Exception
  {
	  if (coordOrder == 0) { } // keep axis order as stored
	  else if (coordOrder == 1) {
		  int coordOrdering = GML3g.reverseAxisOrder(coordOrder, theGeom.getSRID(), _conn);
		  if (coordOrdering == 1)
		  { theGeom = GML3g.switchXYOrdinates(theGeom); }
	  } 
	  else if (coordOrder == 2) { theGeom = GML3g.switchXYOrdinates(theGeom); }
	  else { throw (new Exception("Wrong value for (GML2) coordOrder parameter: please choose among [0,1,2]")); }

	  toGML(theGeom, gmlout, is_srsname_in_urn_form);
  }

  /**
   * Follows the same axis-order rules as the overload above, but both the order check and the
   * srsName lookups use the given conn.
   */
  protected void toGML ( JGeometry theGeom, StringBuffer gmlout, String is_srsname_in_urn_form, int coordOrder, Connection conn ) throws Exception
  {
	  if (coordOrder == 0) { } // keep axis order as stored
	  else if (coordOrder == 1) {
		  int coordOrdering = GML3g.reverseAxisOrder(coordOrder, theGeom.getSRID(), conn);
		  if (coordOrdering == 1)
		  { theGeom = GML3g.switchXYOrdinates(theGeom); }
	  } 
	  else if (coordOrder == 2) { theGeom = GML3g.switchXYOrdinates(theGeom); }
	  else { throw (new Exception("Wrong value for (GML2) coordOrder parameter: please choose among [0,1,2]")); }

	  toGML(theGeom, gmlout, is_srsname_in_urn_form, conn);
  }


  public static String to_GMLGeometry(JGeometry theGeom) throws SQLException, IOException
  {
    return to_GMLGeometry(theGeom, null);
  }
  
  public static String to_GMLGeometry(JGeometry theGeom, String is_srsname_in_urn_form) throws SQLException, IOException
  {
    // A new instance is needed because toGML is an instance method; the static connection and
    // namespace settings still apply.
    GML2 gmlobj = new GML2();
    try
    {    
    	StringBuffer sb =  new StringBuffer();
    	gmlobj.toGML(theGeom, sb, is_srsname_in_urn_form);
    	return sb.toString();
    }
    catch (Exception e)
    { 
      // Any failure, including a rejected geometry, is printed and turned into a null result, so
      // callers must check for null rather than catch DataException.
      e.printStackTrace(); 
      return null;
    }
  }
  
  /*
   * Checks whether the SRID is a legacy one. SRIDs without an IS_LEGACY
   * value are treated as legacy.
   */
  public static boolean isLegacy(int srId, Connection conn) throws SQLException
  {
    logger.finest("srId : " + srId);

    PreparedStatement stmt = null;
    ResultSet rs = null;
    String res=null;
    String sqlStmt=null;    
    try
    {     
      sqlStmt = "select IS_LEGACY from MDSYS.SDO_COORD_REF_SYS where SRID = ?";
      stmt = conn.prepareStatement(sqlStmt);       
      stmt.setInt(1,srId);       
      logger.finest("sqlStmt in GML2.isLegacy: " + sqlStmt);
      logger.finest("Parameter 1 : " + srId);       
      rs = stmt.executeQuery();
      // Only the first row is read; when there is no row, res stays null.
      if (rs.next())
        res = rs.getString(1);
    }
    finally
    {
      if (rs!=null) rs.close();
      if (stmt!=null) stmt.close();
    }
    if (res==null) return true;
    // Any value other than a case-insensitive "true" counts as non-legacy; for example, "FALSE"
    // returns false.
    if (res.equalsIgnoreCase("true")) return true;
    else return false;
  }

}
