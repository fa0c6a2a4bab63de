/*
 * Holds the parameters of one WMS-style request and turns them into XML request text for the map
 * engine. A caller fills the fields through the setters, each of which has a default, and then
 * calls toXMLMapRequest, toXMLCapabilitiesRequest or toXMLFeatureInfoRequest to match the kind of
 * request. The map and feature-info builders share the same box layout, the same trimming of the
 * first five characters of the SRS for srid, and layersToThemeElementList, which merges the layer
 * names with an extra themes chunk from setMVThemes. Attribute values pass through escapeXmlAttr,
 * while the legend, dynamic-style and pass-through chunks go in as they were given.
 */
package oracle.lbs.webmapserver;

import java.util.ArrayList;

import oracle.sdovis.BasemapCache;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;

public class WMSMapRequest

{
	/**
	 * Of these names only REQUEST_GET_MAP is tested in this class, with compareToIgnoreCase in
	 * toXMLMapRequest, so get_map also matches.
	 */
	public static final String REQUEST_GET_MAP = "GET_MAP";
	public static final String REQUEST_GET_CAPABILITIES = "GET_CAPABILITIES";
	public static final String REQUEST_GET_CAPABILITIES111 = "GET_CAPABILITIES111";
	public static final String REQUEST_GET_FEATURE_INFO = "GET_FEATURE_INFO";
    public static final String DATA_SOURCE = "DATA_SOURCE";
    public static final String SERVICE_NAME = "SERVICE";
    public static final String BASE_MAP = "BASE_MAP";
    //This variable indicate the request type and
    //diffrent type of request whould be processed differently
    //even though the pricessing code path is the same
    //e.g. for MV type, instead of converting all the parms to
    //XML MapRequest for normal map request, we support pass-through
    public static final int WMSREQ = 1;
    public static final int MVXMLREQ = 2;

	private String myServiceName = null;
	public void setServiceName(String inServiceName) { myServiceName = inServiceName; }
	public String getServiceName() { return myServiceName; }


	private String myDataSource = null;
	public void setDataSource(String inDataSource) { myDataSource = inDataSource; }
	public String getDataSource() { return( myDataSource ); }

	private String myRequest = null;
	public void setRequest(String inRequest) { myRequest = inRequest; }
	public String getRequest() { return( myRequest ); }

	/**
	 * Defaults to 1.1.1 and is written, escaped, as the version attribute of the capabilities and
	 * feature-info requests.
	 */
	private String myVersion = "1.1.1";
	public void setVersion(String inVersion) { myVersion = inVersion; }
	public String getVersion() { return( myVersion ); }

	/**
	 * Layer names in request order. toXMLMapRequest copies them into a list before it removes
	 * basemap names, so this array is never changed there.
	 */
	private String[] myLayers = null;
	public void setLayers(String[] inLayers) { myLayers = inLayers; }
	public String[] getLayers() { return( myLayers ); }
	/**
	 * Returns 0 for a null array, and the feature-info request sends this count as numThemes.
	 */
	public int getLayerCount() { 	return( myLayers == null ? 0 : myLayers.length ); }

	private String[] myStyles = null;
	public void setStyles(String[] inStyles) { myStyles = inStyles; }
	public String[] getStyles() { return( myStyles ); }

	private WMSFilterInfo[] myFilters = null;
	public void setFilters(WMSFilterInfo[] inFilters) { myFilters = inFilters; }
	public WMSFilterInfo[] getFilters() { return( myFilters ); }

	/**
	 * The default matters because both builders take the srid by dropping the first five
	 * characters, so EPSG:4326 becomes 4326.
	 */
	private String mySRS = "EPSG:4326";
	public void setSRS(String inSRS) { mySRS = inSRS; }
	public String getSRS() { return( mySRS ); }



	private double mySRSLongitude = 0.0;
	public void setSRSLongitude(double inLongitude) { mySRSLongitude = inLongitude; }
	public double getSRSLongitude() { return( mySRSLongitude ); }

	private double mySRSLatitude = 0.0;
	public void setSRSLatitude(double inLatitude) { mySRSLatitude = inLatitude; }
	public double getSRSLatitude() { return( mySRSLatitude ); }

	private boolean mySRSAuto = false;
	public void setSRSAuto(boolean inAuto) { mySRSAuto = inAuto; }
	public boolean isSRSAuto() { return( mySRSAuto ); }


	/**
	 * The four bounds go unchanged into the coordinates element in the order minX, minY, maxX,
	 * maxY, and no check that min is below max is made here.
	 */
	private double myMaxX = 0.0;
	public void setMaxX(double inMaxX) { myMaxX = inMaxX; }
	public double getMaxX() { return( myMaxX ); }

	private double myMinX = 0.0;
	public void setMinX(double inMinX) { myMinX = inMinX; }
	public double getMinX() { return( myMinX ); }

	private double myMaxY = 0.0;
	public void setMaxY(double inMaxY) { myMaxY = inMaxY; }
	public double getMaxY() { return( myMaxY ); }

	private double myMinY = 0.0;
	public void setMinY(double inMinY) { myMinY = inMinY; }
	public double getMinY() { return( myMinY ); }


	/**
	 * When no size is set, the image is 500 by 375 pixels.
	 */
	private int myWidth = 500;
	public void setWidth(int inWidth) { myWidth = inWidth; }
	public int getWidth() { return( myWidth ); }

	private int myHeight = 375;
	// Supported Formats
	public static final String FORMAT_PNG = "IMAGE/PNG";
	public static final String FORMAT_PNG8 = "IMAGE/PNG8";
    public static final String FORMAT_JPG = "IMAGE/JPG";
	public static final String FORMAT_JPEG = "IMAGE/JPEG";
	public static final String FORMAT_GIF = "IMAGE/GIF";
    public static final String FORMAT_SVG = "IMAGE/SVG XML";
    public static final String FORMAT_SVG_PLUS= "IMAGE/SVG+XML";
    public static final String FORMAT_SVGZ= "IMAGE/SVGZ XML";
    public static final String FORMAT_GML = "application/vnd.ogc.gml";
    public static final String FORMAT_XML = "text/xml";
    // Streaming formats
    public static final String FORMAT_GIF_STREAM = "GIF_STREAM";
	public static final String FORMAT_PNG_STREAM = "PNG_STREAM";
	public static final String FORMAT_PNG8_STREAM = "PNG8_STREAM";
	public static final String FORMAT_SVG_STREAM = "SVG_STREAM";
	public static final String FORMAT_SVGZ_STREAM = "SVGZ_STREAM";
	public static final String FORMAT_JPEG_STREAM = "JPEG_STREAM";
	// Format returned such that an image file is created and then a
	// URL to the image is returned
	public static final String FORMAT_GIF_URL = "GIF_URL";
	public static final String FORMAT_PNG_URL = "PNG_URL";
	public static final String FORMAT_PNG8_URL = "PNG8_URL";
    public static final String FORMAT_SVG_URL = "SVG_URL";
	public static final String FORMAT_SVGZ_URL = "SVGZ_URL";
	public static final String FORMAT_JPEG_URL = "JPEG_URL";
	public static final String FORMAT_JPG_URL = "JPG_URL";
    public static final String FORMAT_JAVA_IMAGE = "JAVA_IMAGE";
    public static final String FORMAT_UNKNOWN = "UNKNOWN";
    public static final String DEFAULT_BGCOLOR = "#FFFFFF";


	public int getHeight() { return( myHeight ); }
	public void setHeight(int inHeight) { myHeight = inHeight; }

    /**
     * Starts as UNKNOWN, so a map request built without setFormat carries format="UNKNOWN".
     */
    private String myFormat = FORMAT_UNKNOWN;
    public void setFormat( String inFormat ) { myFormat = inFormat; }
    public String getFormat() { return( myFormat ); }

    /**
     * Kept as a string, not a boolean, and copied escaped into the transparent attribute, so the
     * caller's spelling of TRUE or FALSE passes through.
     */
    private String myTransparent = "FALSE";
    public void setTransparent( String inTransparent ) { myTransparent = inTransparent; }
    public String getTransparent() { return( myTransparent ); }

    private String myBackgroundColor = DEFAULT_BGCOLOR;
    public void setBackgroundColor( String inColor ) {
        //If user set the bgcolor explicitly, then use it
        //even though it's transparent is TRUE
        if (inColor != null) {
        	myBackgroundColor = inColor;
        }
        else {
        	// A null color resets the field to the white default, so getBackgroundColor never
        	// returns null and the bgcolor attribute always has a value.
        	myBackgroundColor = DEFAULT_BGCOLOR;
        }
    }
    public String getBackgroundColor() { return( myBackgroundColor ); }


    private String mapTitle = null;
    public String epsgSRSname = null;

   	public void setMapTitle(String theTitle) {
   		mapTitle = theTitle;
   	}

   	public String getMapTitle() {
   		return( mapTitle );
   	}
    //basemap is the extended parameter BASE_MAP
    private String basemap = null;

   	/**
   	 * A non-empty value here takes the place of any basemap detected among the layers in
   	 * toXMLMapRequest.
   	 */
   	public void setBasemap(String theBasemap) {
   		basemap = theBasemap;
   	}

   	public String getBasemap() {
   		return( basemap );
   	}

   	/**
   	 * Defaults to 1 and is sent as numFeatures in the feature-info request.
   	 */
   	private int myFeatureCount = 1;
    public void setFeatureCount(int inFeatureCount) { myFeatureCount = inFeatureCount; }
    public int getFeatureCount() { return( myFeatureCount ); }


    /**
     * Pixel position of the feature-info query, written as the x and y attributes; it is 0,0 when
     * not set.
     */
    private int myXPoint = 0;
    public void setXPoint(int inXPoint) { myXPoint = inXPoint; }
    public int getXPoint() { return( myXPoint ); }

    private int myYPoint = 0;
    public void setYPoint(int inYPoint) { myYPoint = inYPoint; }
    public int getYPoint() { return( myYPoint ); }

    public String queryType = "at_point";
    public void setQueryType( String aType)
    {
         // A null or empty type is ignored and the earlier value, at first at_point, stays.
         if( ( aType != null ) && ( aType.length() > 0 ) )
            queryType = aType;
    }
    public String getQueryType() { return( queryType ); }

    public float radius = 0.0f;
    public void setRadius( float aRadius )
    {
        // A zero or negative radius is ignored, so once a positive radius is set this setter can
        // replace it but cannot bring it back to 0.
        if( aRadius > 0.0f )
            radius = aRadius;
    }

    public float getRadius() { return( radius ); }

    public String unit = "meter";
    public void setUnit( String aUnit ) {
        // A null or empty unit is ignored and the field keeps meter or the last accepted value.
        if( ( aUnit != null ) && ( aUnit.length() > 0 ) )
            unit = aUnit;
    }
    public String getUnit() { return( unit ); }

    public String mvthemes = null;
    /**
     * The value is stored as given, but layersToThemeElementList uses it only when it begins with
     * <themes>; anything else is left out of the XML.
     */
    public void setMVThemes( String theThemesElem )
    {
            mvthemes = theThemesElem;
    }
    public String getMVThemes() { return( mvthemes ); }
    //used by GetMap to include the user defined legend in the output
    public String legendRequest = null;
    public void setLegendRequest( String theLegendRequest )
    {
         legendRequest = theLegendRequest;
    }
    public String getLegendRequest() { return( legendRequest ); }
    /**
     * The legend goes into GetMap XML only when the text starts with <legend and ends with
     * </legend>; leading or trailing whitespace makes the check fail, and the text is then
     * silently left out.
     */
    private boolean hasLegendRequest()
    {
        if( ( legendRequest != null ) && legendRequest.startsWith("<legend") &&
             legendRequest.endsWith("</legend>") )
            return( true );
        return( false );
    }
    public String dynamicStyles = null;
    public void setDynamicStyles( String theDynamicStyles )
    {
         dynamicStyles = theDynamicStyles;
    }
    public String getDynamicStyles() { return( dynamicStyles ); }
    /**
     * Works like the legend check: <styles>...</styles> passes, but <styles id="a">...</styles>
     * fails because the start must be exactly <styles>.
     */
    private boolean hasDynamicStyles()
    {
        if( ( dynamicStyles != null ) && dynamicStyles.startsWith("<styles>") &&
             dynamicStyles.endsWith("</styles>") )
            return( true );
        return( false );
    }

    /**
     * Defaults to WMSREQ. Any value other than the two constants makes both isWMSRequest and
     * isMVRequest false, and toXMLMapRequest then takes the normal path.
     */
    private int requestType = WMSREQ;
    public void setRequestType( int theType ) { requestType = theType; }
    public int getRequestType( ) { return( requestType); }
    public boolean isWMSRequest() { return( requestType == WMSREQ); }
    public boolean isMVRequest() { return( requestType == MVXMLREQ ); }

    private String geomCoords = null;
    public void setGeomCoords( String theCoords )
    {
         geomCoords = theCoords;
    }
    public String getGeomCoords() { return( geomCoords ); }
    //The following is used for MV pass-through
    private String theMVXMLRequest = null;
    /**
     * toXMLMapRequest returns this unchanged when the type is MVXMLREQ, and that result is null if
     * it was never set.
     */
    public void setMVXMLRequest( String theXMLRequest ) { theMVXMLRequest = theXMLRequest; }
    public String getMVXMLRequest() { return( theMVXMLRequest); }

    //turns the antialiasing on/off for the xml map request
    private boolean antialiasing = false;

    public boolean getAntialiasing() {
		return antialiasing;
	}
	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public WMSMapRequest()
	{
	}

	/**
	 * Sets only the request name; every other field keeps its default.
	 */
	public WMSMapRequest(String inRequest)
	{
		setRequest(inRequest);
	}

	/**
	 * For MVXMLREQ this returns the pass-through XML and ignores every other field. For GET_MAP in
	 * any case it writes the map attributes, the box, an optional legend and styles, and a themes
	 * element. For any other request name it wraps the raw request string in a map_request element
	 * with no attributes, and a null name gets embedded as the text null.
	 */
	public String toXMLMapRequest()
	{
	    String xmlHeader = "<?xml version=\"1.0\" standalone=\"yes\"?>\n<map_request\n";
        if( isMVRequest() ) {
            return( getMVXMLRequest() );
        }

		// Simple xml map request
		ArrayList basemapLayers = new ArrayList();
        String[] layers = getLayers();
        // Working copy of the layers. Basemap layers are taken out of it so they are drawn through
        // the basemap attribute and not repeated as themes.
        ArrayList layersToProcess = new ArrayList();
        if( (layers != null ) && ( layers.length > 0 ) )
        {
            for( int i = 0; i < layers.length; i++ )
            {
                layersToProcess.add( layers[i] );
            }
        }

		if (
				(myRequest != null ) &&
				(myRequest.compareToIgnoreCase( WMSMapRequest.REQUEST_GET_MAP ) == 0 )
				)
		{
			if ( this.getDataSource() != null && this.getDataSource().length() > 0)
			{
				xmlHeader += "  datasource=\"" +
							escapeXmlAttr(this.getDataSource()) +
							"\"\n";

				if ((layers != null) && (layers.length > 0))
				{
					// Basemap detection needs a datasource that DSManager returns with a non-null
					// basemap cache; otherwise every layer stays a theme.
					DataSourceI ds = DSManager.get(this.getDataSource());
					if (ds != null) {
						BasemapCache bmapCache = ds.getBasemapCache();

						if (bmapCache != null)
						{
							for (int i = 0; i < layers.length; i++)
							{
								// Example: with layers roads and world_base, where world_base is
								// in the cache, basemapLayers becomes [world_base] and only roads
								// remains as a theme. ArrayList.remove drops only the first
								// matching entry, so a name listed twice stays once among the
								// themes.
								if (bmapCache.getBasemap(layers[i]) != null) {
									basemapLayers.add(layers[i]);
									//take out the basemap from the layerlist
									layersToProcess.remove( layers[i] );

								}
							}
						}
					}
				}
			}
			else
			{
				// Without a datasource the attribute holds the literal text null, and no basemap
				// lookup happens.
				xmlHeader += "  datasource=\"null\"\n";
			}

            //If the user sepcified a base map (using BASE_MAP parm)
            //use it regardless of if it's a basemap layer, otherwise
            //use the first requested layer that is a base map
            if( ( getBasemap() != null ) &&
                ( getBasemap().length() > 0 ) ) {
                xmlHeader += " basemap=\"" + escapeXmlAttr(getBasemap()) + "\"\n";
            }
            else {
                // Only the first basemap layer found is written; any later basemap layers have
                // already been removed from the themes and appear nowhere.
                if (basemapLayers.size() > 0) {
                    xmlHeader +=" basemap=\"" + escapeXmlAttr((String)basemapLayers.get(0))  + "\"\n";
                }
            }

	        // srid keeps the SRS from its sixth character on, so an SRS shorter than five
	        // characters makes substring throw StringIndexOutOfBoundsException. The attribute
	        // order is fixed, tilelabeling is always true, and format closes the start tag.
	        xmlHeader += "  srid=\"" +
	        		    escapeXmlAttr(getSRS().substring(5)) +// omit EPSG: prefix
	        		     "\"\n" +
	        		     "  width=\"" +
	        		     getWidth() +
	        		     "\"\n" +
	        		     "  height=\"" +
                          getHeight() +
                          "\"\n" +
                          "  bgcolor=\"" +
                          escapeXmlAttr(getBackgroundColor()) +
                          "\"\n" +
                          "  transparent=\"" +
                          escapeXmlAttr(getTransparent()) +
                          "\"\n" +
                          "  tilelabeling=\"true\"\n" +
                          "  antialiase=\"" +
                          getAntialiasing() +
                          "\"\n" +
                          "  format=\"" +
                          escapeXmlAttr(getFormat()) +
                          "\">\n";

			// The box always has ID 0 and keeps the full SRS with its prefix, and the doubles
			// print in Java's default form, e.g. 10.0 rather than 10.
			String boxElement = "<box ID=\"0\" srsName=\"" +
					                escapeXmlAttr(getSRS()) +
					                "\">\n" +
					                "  <coordinates>\n    " +
					                getMinX() +
					                ", " +
					                getMinY() +
					                ", " +
					                getMaxX() +
					                ", " +
					                getMaxY() +
					                " \n  </coordinates>\n" +
					                "</box>\n";
			xmlHeader += boxElement;
			// Legend and then styles are placed unescaped after the box and before the themes.
			if( hasLegendRequest() ) {
			    xmlHeader += "\n" + this.getLegendRequest() + "\n";
			}

            if( hasDynamicStyles() ) {
                xmlHeader += "\n" + this.getDynamicStyles() + "\n";
            }


            // From here on layers holds only the names that are not basemaps.
            layers = (String [] )layersToProcess.toArray(new String [layersToProcess.size()]);
            String themesElement = layersToThemeElementList( layers );
            if( themesElement != null )
               xmlHeader += themesElement;

            xmlHeader += "</map_request>";
		}
		else
		{
			xmlHeader += ">\n" +  this.myRequest + "\n</map_request>\n";
		}

		return( xmlHeader );

	}

	/**
	 * Layer names become empty theme elements with trimmed, escaped names, and the inner themes of
	 * the setMVThemes chunk are appended after them. With no usable layers, the chunk is returned
	 * whole if it starts with <themes>, otherwise null is returned and callers add no themes
	 * element.
	 */
	private String layersToThemeElementList( String[] theLayers )
	{
		StringBuffer themeList = null;
		String themeElemEnd = "</theme>\n";
		String themeListElemEnd = "</themes>\n";
		String themeListElemBegin = "<themes>\n";
		String themeElemBegin = "<theme name=\"";
		boolean hasThemes = true;
        String theThemesElement = null;
        String theOtherThemes = null;
        if( ( theLayers == null ) || ( theLayers.length == 0 ) )
        {
        	hasThemes = false;
        }
        else {
        	// A single layer named null in any case, e.g. {"NULL"}, counts as no layers; a longer
        	// list that contains null keeps it as a theme.
        	if (theLayers.length == 1 && theLayers[0].equalsIgnoreCase("null")) {
        		hasThemes = false;
        	}
        }
        theOtherThemes = getMVThemes();
        if( hasThemes )
        {
        	themeList = new StringBuffer( themeListElemBegin );
            for( int i = 0; i < theLayers.length; i++ )
            {
                // Example: the layer " roads " produces <theme name="roads"> followed by its own
                // closing tag.
                themeList.append( themeElemBegin + escapeXmlAttr(theLayers[i].trim()) + "\">\n" );
                themeList.append( themeElemEnd );
            }
            //check if mvthemes contains <themes> chunk
            if( ( theOtherThemes != null ) && theOtherThemes.startsWith("<themes>") )
            {
                // removeThemesTag also needs the closing </themes>, so without it null comes back
                // and the extra themes are dropped here, while the no-layer branch below checks
                // only the start and passes the chunk on whole.
                String theOtherThemeList = removeThemesTag( theOtherThemes );
                if( theOtherThemeList != null )
                    themeList.append( theOtherThemeList );
            }
            themeList.append( themeListElemEnd );

            theThemesElement = themeList.toString();
        }
        else
        {
            if( ( theOtherThemes != null ) && theOtherThemes.startsWith("<themes>") )
            {
                theThemesElement = theOtherThemes;
            }
        }
		return( theThemesElement );
	}

	/**
	 * Only the version comes from this object, so with the default the request carries
	 * version="1.1.1".
	 */
	public String toXMLCapabilitiesRequest()
	{
        String xmlHeader = "<?xml version=\"1.0\" standalone=\"yes\"?>\n<non_map_request>\n" +
        				   "<wms_capabilities_request request=\"GetCapabilities\" version=";

        xmlHeader += "\"" + escapeXmlAttr(myVersion) + "\" />\n</non_map_request>\n";
		return( xmlHeader );
	}


	public String toXMLFeatureInfoRequest()
	{
		String theDS = this.getDataSource();
	    // An unset or empty datasource is sent as WMS, not the literal null that a map request
	    // writes.
	    if( theDS == null || theDS.length() == 0 )
	        theDS = "WMS";
		String xmlHeader = "<?xml version=\"1.0\" standalone=\"yes\"?>\n<non_map_request>\n" +
        	"<wms_feature_info_request\n  version=\"" +
        	escapeXmlAttr(myVersion) +
        	"\"\n  datasource=\"" +
        	escapeXmlAttr(theDS) +
			"\"\n  numFeatures=\"" +
			getFeatureCount() +
			"\"\n  numThemes=\"" +
			this.getLayerCount() +
			"\"\n  width=\"" +
			this.getWidth() +
			"\"\n  height=\"" +
			this.getHeight() +
			"\"\n  srid=\"" +
			escapeXmlAttr(this.getSRS().substring(5)) + // omit EPSG: prefix
			"\"\n  x=\"" +
			this.getXPoint() +
			"\"\n  y=\"" +
			this.getYPoint() +
			"\"\n  query_type=\"" +
			escapeXmlAttr(getQueryType()) +
			"\"\n  radius=\"" +
			getRadius() +
			"\"\n  unit=\"" +
			escapeXmlAttr(getUnit()) +
			"\">\n";

			// Same box layout as the map request, but with ID 1.
			String boxElement = "<box ID=\"1\" srsName=\"" +
					                escapeXmlAttr(this.getSRS()) +
					                "\">\n" +
					                "  <coordinates>\n    " +
					                getMinX() +
					                ", " +
					                getMinY() +
					                ", " +
					                getMaxX() +
					                ", " +
					                getMaxY() +
					                " \n  </coordinates>\n" +
					                "</box>\n";
	        xmlHeader += boxElement;
	        // Uses every requested layer without basemap filtering, so numThemes counts all
	        // layers, while the themes element may also carry extra themes from setMVThemes.
	        String themesElement = this.layersToThemeElementList( getLayers() );
            if( themesElement != null )
               xmlHeader += themesElement;
            String xmlTrailer = "</wms_feature_info_request>\n</non_map_request>\n";
	        xmlHeader += xmlTrailer;
		return( xmlHeader );
	}
	/**
	 * Extracts the inner theme list from the user given MV
	 * themes specifications where mv can contain one or more <theme> elements
	 * inside one <themes> chunk.
	 */
	private static String escapeXmlAttr( String theValue )
	{
		// A null value returns null, which the concatenations above print as null. The five XML
		// special characters become entity references and everything else is copied, e.g. a&b"c
		// becomes a&amp;b&quot;c. Because the output is built from the original characters one at
		// a time, no entity is escaped twice.
		if( theValue == null )
			return( null );
		StringBuffer sb = new StringBuffer( theValue.length() );
		for( int i = 0; i < theValue.length(); i++ )
		{
			char c = theValue.charAt( i );
			switch( c )
			{
				case '&': sb.append( "&amp;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '"': sb.append( "&quot;" ); break;
				case '\'': sb.append( "&apos;" ); break;
				default: sb.append( c );
			}
		}
		return( sb.toString() );
	}

	/**
	 * Strips the outer tags, so <themes><theme name="a"/></themes> gives <theme name="a"/>. The
	 * cut is made at the first </themes>, so anything after it is dropped, and input that lacks
	 * either tag gives null.
	 */
	private String removeThemesTag( String theThemesElement )
    {
       String theResult = null;
       if( ( theThemesElement != null ) && theThemesElement.startsWith("<themes>") &&
               theThemesElement.endsWith("</themes>") )
       {
           theResult = theThemesElement.substring("<themes>".length());
           theResult = theResult.substring(0,theResult.indexOf("</themes>"));
       }
	    return( theResult );
    }

}
