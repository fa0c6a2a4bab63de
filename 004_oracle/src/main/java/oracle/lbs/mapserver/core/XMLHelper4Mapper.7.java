package oracle.lbs.mapserver.core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.mapviewer.share.GeoRasterBitmapMask;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Parsers that read theme definitions of several provider kinds (WMTS, WFS, map cache, custom,
 * spatial provider parameters, theme operations and GeoRaster bitmap masks) from XML elements
 * into a theme descriptor.
 */
public class XMLHelper4Mapper {
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

    private static boolean parseWMTSTheme(Element elem, ThemeDescriptor theTheme) throws OMSException
  {
    // Set theme type
    theTheme.type = 14;

    // Get theme child nodes.
    ArrayList childNodes = XMLDOMParser.getRealChildNodes(elem);
    // Temporary variables
    Node childNode = null;
    String paramValue = null;

    String theLayer = null;
    String theStyle = null;
    String theMatrixSetID = null;
    double theTopLeftX = Double.NaN;
    double theTopLeftY = Double.NaN;

    String encodeParamsAttrVal = null;

    Boolean encodeParams = null;
    encodeParamsAttrVal = XMLDOMParser.getAttribute(elem, "encodeParams");
    if ( encodeParamsAttrVal != null )
    {
      // Boolean(String) gives true only for "true", ignoring case, and false for any other text.
      // Without the attribute, WMTS_UseURLEncoding keeps its value.
      encodeParams = new Boolean(encodeParamsAttrVal);
      theTheme.WMTS_UseURLEncoding = encodeParams;
    }

    // Must have min of two child nodes to qualify.
    if ( childNodes == null || childNodes.size() < 2 )
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00112"));

    // Set default values.
    theTheme.WMTS_Request = "GetTile";
    // Defaults are set before the loop so that non-blank child values override them. A blank
    // version or format keeps the default.
    theTheme.WMTS_Version = "1.0.0";
    theTheme.WMTS_Format = "image/png";

    theTheme.WMTS_Style = theStyle;
    theTheme.WMTS_Layer = theLayer;

    // Iterate through the child nodes, assigning them to variables.
    for ( int i=0; i < childNodes.size(); i++)
    {
      // Get next child node and assign it.
      childNode = (Node) childNodes.get( i);

      // service_url and layer throw only when present and blank. The size check above counts
      // children, not these names.
      if ( childNode.getNodeName().equalsIgnoreCase( "service_url") )
      {
        paramValue = XMLDOMParser.getElementValue(childNode);
        log.finer("Service URL = " + paramValue);
        if ( paramValue != null && paramValue.trim().length() > 0 )
          theTheme.WMTS_ServiceURLPrefix = paramValue;
        else
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00112"));

      }
      else if ( childNode.getNodeName().equalsIgnoreCase( "version") )
      {
        paramValue = XMLDOMParser.getElementValue(childNode);
        log.finer("Version = " + paramValue);
        if ( paramValue != null && paramValue.trim().length() > 0 )
          theTheme.WMTS_Version = paramValue;
      }
      else if ( childNode.getNodeName().equalsIgnoreCase( "format") )
      {
        paramValue = XMLDOMParser.getElementValue(childNode);
        log.finer("Format = " + paramValue);
        if ( paramValue != null && paramValue.trim().length() > 0 )
          theTheme.WMTS_Format = paramValue;
      }
      else if ( childNode.getNodeName().equalsIgnoreCase( "layer") )
      {
        paramValue = XMLDOMParser.getElementValue(childNode);
        log.finer("Layer = " + paramValue);
        if ( paramValue != null && paramValue.trim().length() > 0 )
        {
          theTheme.WMTS_Layer = paramValue;
          if ( theLayer != null )
          {
            theTheme.WMTS_Layer = theLayer;
          }
        }
        else
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00112"));
      }
      else if ( childNode.getNodeName().equalsIgnoreCase( "style") )
      {
        paramValue = XMLDOMParser.getElementValue(childNode);

        // A blank style element changes nothing.
        if ( paramValue != null && paramValue.trim().length() > 0 )
        {
          theStyle = paramValue;
        }

        if ( theStyle != null )
        {
          theTheme.WMTS_Style = theStyle;
        }
      }
      else if ( childNode.getNodeName().equalsIgnoreCase( "matrix_set_id") )
      {
        // Corner values are kept only if matrix_set_id comes before them among the children. A
        // corner read before it is dropped and is not stored later.
        paramValue = XMLDOMParser.getElementValue(childNode);
        if ( paramValue != null && paramValue.trim().length() > 0 )
        {
          theMatrixSetID = paramValue;
        }

        if ( theMatrixSetID != null )
        {
          theTheme.WMTS_MatrixSetID = theMatrixSetID;
        }
      }
      else if ( childNode.getNodeName().equalsIgnoreCase( "top_left_corner_x") )
      {
        paramValue = XMLDOMParser.getElementValue(childNode);
        if ( paramValue != null && paramValue.trim().length() > 0 )
        {
          // A non-numeric value throws NumberFormatException out of the method, not an
          // OMSException.
          theTopLeftX = Double.parseDouble(paramValue);
        }

        // The corner is only stored once a matrix set ID is known.
        if ( theMatrixSetID != null )
        {
          theTheme.WMTS_TopLeftCornerX = theTopLeftX;
        }
      }
      else if ( childNode.getNodeName().equalsIgnoreCase( "top_left_corner_y") )
      {
        paramValue = XMLDOMParser.getElementValue(childNode);
        if ( paramValue != null && paramValue.trim().length() > 0 )
        {
          theTopLeftY = Double.parseDouble(paramValue);
        }

        // The corner is only stored once a matrix set ID is known.
        if ( theMatrixSetID != null )
        {
          theTheme.WMTS_TopLeftCornerY = theTopLeftY;
        }
      }
      else if ( childNode.getNodeName().equalsIgnoreCase( "user") )
      {
        paramValue = XMLDOMParser.getElementValue(childNode);
        if ( paramValue != null && paramValue.trim().length() > 0 )
        {
          theTheme.authUser = paramValue;
        }
      }
      else if ( childNode.getNodeName().equalsIgnoreCase( "password") )
      {
        paramValue = XMLDOMParser.getElementValue(childNode);
        if ( paramValue != null && paramValue.trim().length() > 0 )
        {
          theTheme.authPassword = paramValue;
        }
      }
    }

    return true;
  }

  /**
   * Parses a WFS theme from the attributes and the 'hidden_info' child of the element.
   */
  private static boolean parseWFSTheme( Element elem, ThemeDescriptor theTheme) throws OMSException
	{
		// Variable Declarations
    String value = null;

		// Set theme type
		theTheme.type = 10;

		// Get attribute values & set to theme
    value = elem.getAttribute( "version" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.WFS_version = value.trim();

    value = elem.getAttribute( "format" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.WFS_outputFormat = value.trim();

    value = elem.getAttribute( "service_url" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.WFS_url = value.trim();

    value = elem.getAttribute( "srs" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.WMS_SRS = value.trim();

    value = elem.getAttribute( "feature_name" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.featureTableName = value.trim();

    value = elem.getAttribute( "spatial_column" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.spatialColumn = value.trim();

    value = elem.getAttribute( "render_style" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.renderStyleName = value.trim();

    value = elem.getAttribute( "label_column" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.labelColumn = value.trim();

    value = elem.getAttribute( "label_style" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.labelStyleName = value.trim();

    value = elem.getAttribute( "feature_attributes" );
    if ( value != null && value.trim().length() > 0 )
		{
      // Splits on commas, e.g. "a,b,c" gives three names.
      ArrayList parts = Util.splitBy(value.trim(),",");
      theTheme.WFS_attributeList = (String[])parts.toArray( new String[parts.size()]);
    }

    value = elem.getAttribute( "query_condition" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.WFS_queryCondition = value.trim();

    value = elem.getAttribute( "feature_ids" );
    if ( value != null && value.trim().length() > 0 )
		{
      ArrayList parts = Util.splitBy(value.trim(),",");
      theTheme.WFS_featureIds = (String[])parts.toArray( new String[parts.size()]);
    }

    // <hidden_info>
		List hiddenInfoNodes = XMLDOMParser.getSubElements(elem,"hidden_info");
		if (hiddenInfoNodes != null && hiddenInfoNodes.size() > 0 ) 
		{
			// Only the first hidden_info child is read.
			Node hiddenInfo = (Node)hiddenInfoNodes.get(0);
	  	parseHiddenInfo(hiddenInfo, theTheme);
    }

    // User and password are stored untrimmed, unlike the other attributes.
    value = elem.getAttribute( "user" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.authUser = value;

    value = elem.getAttribute( "password" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.authPassword = value;

    value = elem.getAttribute( "ignore_axis_order_check" );
		// The flag is only ever set. An absent or false value leaves the previous setting.
		if ( value != null && value.trim().length() > 0 && value.trim().equalsIgnoreCase( "true" ) )
			theTheme.WFS_ignoreAxisOrderCheck = true;

		return true;
	}

  /**
   * Parses a theme based on a map tile layer (map cache).
   */
  private static boolean parseMapCacheTheme(Element elem, ThemeDescriptor theTheme) throws OMSException
  {
		// Set theme type
		theTheme.type = 9;

		String mapSource = elem.getAttribute( "map_tile_layer" );
		// Emptiness is tested before trimming, so a whitespace-only map_tile_layer is accepted and
		// stored as an empty string instead of falling back to map_cache_name.
		if ( mapSource != null && mapSource.length() > 0 )
		{
      theTheme.cacheMapSource = mapSource.trim();
		}
		else
		{
			mapSource = elem.getAttribute( "map_cache_name");
			if ( mapSource != null && mapSource.length() > 0 )
			{
				theTheme.cacheMapSource = mapSource.trim();
			}
			else
			{
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00112"));
      }
		}

    // Use a field of ThemeDescriptor to store snapToCacheScale.
    String snap = elem.getAttribute("snap_to_tile_scale");
    // snap_to_tile_scale takes precedence, and snap_to_cache_scale is read only when it is absent
    // or empty.
    if ( snap == null || snap.length() == 0 ) {
      snap = elem.getAttribute("snap_to_cache_scale");
    }
    // Any value other than "true", ignoring case, turns snapping off. An absent attribute does the
    // same.
    theTheme.snapToCacheScale = "true".equalsIgnoreCase(snap);

    // Set the tile resizing option
    if (theTheme.snapToCacheScale) 
      theTheme.tileResizingOption = "unbiased";
    else 
    {
      // Reached only without snapping, which forces "unbiased". When this attribute is absent,
      // tileResizingOption keeps its previous value.
      String tile_resizing_option = elem.getAttribute("tile_resizing_option");

      if ( tile_resizing_option != null && tile_resizing_option.length() > 0) 
      {
        try
        {
          // Matching ignores case but stores the lowercase form, e.g. "Expand_Biased" becomes
          // "expand_biased". Unknown values fall back to "unbiased".
          if (tile_resizing_option.equalsIgnoreCase("unbiased"))
            tile_resizing_option = "unbiased";

          else if (tile_resizing_option.equalsIgnoreCase("expand_biased"))
            tile_resizing_option = "expand_biased";

          else if (tile_resizing_option.equalsIgnoreCase("contract_biased"))
            tile_resizing_option = "contract_biased";

          else
          {
            log.info("Input for tile_resizing_option [" + tile_resizing_option + "] is not recognized. \"unbiased\" is set.");
            log.info("It should be one of [unbiased, expand_biased, contract_biased].");
            tile_resizing_option = "unbiased";
          }

          theTheme.tileResizingOption = tile_resizing_option;
         }
         catch(Exception ex)
         {
           ex.printStackTrace();
         }
      }
    }

    // For distributed map cache.
    String externalServerURL = elem.getAttribute ("mapviewer_url");
    if (externalServerURL != null && externalServerURL.trim().length() > 0) 
    {
      theTheme.externalMapViewerURL = externalServerURL;
    }

    // Parse provider runtime properties from 'parameters'.
    Node parametersNode = XMLDOMParser.getSubElement(elem, "parameters");
    if ( parametersNode != null )
    {
      ArrayList parameterNodes = XMLDOMParser.getSubElements(parametersNode,"parameter");
      if (parameterNodes != null)
      {
        Properties properties = new Properties();
        for ( int i=0; i<parameterNodes.size(); i++)
        {
          Node parameterNode = (Node)parameterNodes.get(i);
          String name = XMLDOMParser.getAttribute(parameterNode,"name");
          String value = XMLDOMParser.getAttribute(parameterNode,"value");
          // Parameters with a blank name or value are skipped. The properties are assigned only if
          // at least one survives, so an all-blank list leaves earlier properties in place.
          if (name != null && name.trim().length() > 0 && value != null && value.trim().length() > 0 )
            properties.put(name.trim(), value.trim());
        }
        if (properties.size() > 0)
          theTheme.providerRuntimeProperties = properties;
      }
    }

		return true;
  }

	/**
	 * Parses a custom theme: its query text, 'hidden_info' data, attributes
	 * (e.g., asis or query_condition) and provider parameters, decrypting encrypted ones.
	 */
	public static boolean parseCustomTheme( Element elem, ThemeDescriptor theTheme) throws OMSException
  	{
		// Set theme type
		theTheme.type = 11;

		// query statement from hidden_info
		theTheme.query = null;

		NodeList nodeList = elem.getChildNodes();
		if ( nodeList != null )
		{
			String qstr = null;
			for ( int i=0;i < nodeList.getLength(); i++)
			{
				Node node = nodeList.item(i);
				// The first text child with non-blank content becomes the query. Blank text before
				// it is skipped, and every other child, including text after the query, goes to
				// parseHiddenInfo.
				if (theTheme.query == null && node instanceof Text )
				{
					qstr = node.getNodeValue();
					if ( qstr != null && qstr.trim().length() > 0 ) {
            theTheme.query = qstr;
					}
				}
				else
				{
					parseHiddenInfo(node, theTheme);
				}
			}
		}

    // Get attribute values & set to theme
    theTheme.spatialColumn = elem.getAttribute( "spatial_column" );
    theTheme.labelColumn = elem.getAttribute( "label_column" );
    theTheme.keyColumn = elem.getAttribute( "key_column" );
    String forced = elem.getAttribute( "label_always_on" );
    // YES and true in any case turn labels always on. Other values leave the flag as it was.
    if ( forced != null && (forced.equalsIgnoreCase( "YES" ) || forced.equalsIgnoreCase( "true" )) ) {
      theTheme.labelAlwaysOn = true;
    }

    try
    {
		  String srid = elem.getAttribute( "srid" );
      // A non-numeric srid prints a stack trace and leaves SRID unchanged.
      if ( srid != null && srid.trim().length() > 0 )
        theTheme.SRID = Integer.parseInt(srid);
    }
    catch( Exception exc )
    {
      exc.printStackTrace ();
    }

    String attr = null;
    // A DOM attribute lookup does not return null, so an absent style replaces any earlier name
    // with an empty string.
    if ( (attr = elem.getAttribute( "label_style" )) != null ) {
      theTheme.labelStyleName = attr;
    }
    if ( (attr = elem.getAttribute( "render_style" )) != null ) {
      theTheme.renderStyleName = attr;
    }
    String datasrc = elem.getAttribute( "datasource" );
    if ( datasrc != null && datasrc.trim().length() > 0 ) {
      theTheme.dataSource = datasrc.trim();
    }

    String columns = elem.getAttribute( "feature_attributes" );
    if ( columns != null && columns.trim().length() > 0 ) {
      ArrayList parts = Util.splitBy(columns.trim(),",");
      theTheme.WFS_attributeList = (String[])parts.toArray( new String[parts.size()]);
    }

		String condition = elem.getAttribute( "query_condition" );
		if ( condition != null && condition.trim().length() > 0 ) {
      theTheme.WFS_queryCondition = condition.trim();
		}

		// Compared in lowercase, so "TRUE" also enables pass-through.
		if (elem.getAttribute( "asis" ) != null && elem.getAttribute( "asis" ).toLowerCase().equals("true")) {
      theTheme.passThrough = true;
		}

		// Parsing 'providerId'
		theTheme.providerId = elem.getAttribute( "provider_id" );

		//Parsing 'providerInfo'
		Node parametersNode = XMLDOMParser.getSubElement(elem, "parameters");
		ArrayList<String> encryptedParameters = new ArrayList<String>();
		if ( parametersNode != null )
		{
			ArrayList parameterNodes = XMLDOMParser.getSubElements(parametersNode,"parameter");
			if (parameterNodes != null)
			{
				Properties properties = new Properties();
				for ( int i=0; i<parameterNodes.size(); i++)
				{
					Node parameterNode = (Node)parameterNodes.get(i);
					String name = XMLDOMParser.getAttribute(parameterNode,"name");
					String value = XMLDOMParser.getAttribute(parameterNode,"value");
					String encrypted = XMLDOMParser.getAttribute(parameterNode, "encrypted");
					if (name != null && name.trim().length() > 0 && value != null && value.trim().length() > 0 )
					{
						value = value.trim();
						// Only values flagged encrypted that are at least 32 characters long after
						// trimming are decrypted and listed in encryptedParameters. Shorter
						// flagged values are stored as given.
						if(encrypted != null && encrypted.equalsIgnoreCase("true")
								&& value.length() >= 32)
						{
							encryptedParameters.add(name);
							value = oracle.spatial.security.ChecksumHelper.decAsc(value);
						}
          	properties.put(name.trim(), value);
					}
				}
				if (properties.size() > 0)
          theTheme.providerRuntimeProperties = properties;
			}
		}
		// Assigned on every call, so the list is empty rather than null when no parameter was
		// decrypted.
		theTheme.encryptedParameters = encryptedParameters;

		return true;
  }

	/**
	 * Reads the 'parameter' children of all 'sprovider_parameters' elements in the list
	 * into the provider runtime properties of the theme.
	 */
	public static boolean parseSpatialProviderParameters(NodeList nodeList, ThemeDescriptor theTheme)
	{
		//Variable Declarations
			Element elem, operElem;
			String value;

		//check local/global variables
    if (nodeList == null || theTheme == null)
    	return false;

		// Iterate through all the 'sprovider_parameters' elements in 'theme' element.
		for (int i=0; i<nodeList.getLength(); i++)
    {
    	// get the tag name in lowercase
      operElem = (Element)nodeList.item(i);
			// Every node in the list, and every child of a matching element, is cast to Element,
			// so both lists must hold only elements.
			value = ((operElem.getTagName() != null))? operElem.getTagName().toLowerCase(): "";

			// Process 'sprovider_parameters' itself.
 			if(!value.equals("sprovider_parameters"))
				continue;

			//Get 'parameter' elements
    	NodeList paramNodes = nodeList.item(i).getChildNodes();
      if(paramNodes != null && paramNodes.getLength() > 0)
      {
      	Properties customProperties = new Properties();

				// Iterate through the parameters
        for (int k = 0; k < paramNodes.getLength(); k++)
        {
        	elem = (Element)paramNodes.item(k);
          String paramName = (elem.getTagName() != null)? elem.getTagName().toLowerCase()
           		: "";

					//Check for 'parameter' element
          if(!paramName.equals("parameter"))
            continue;

					// Get the name
	        String name = elem.getAttribute("name");
  	      // Blank names or values are logged with their child index and skipped without ending the
  	      // loop.
  	      if(name == null || name.trim().length() < 1)
    	  	{
      		log.info("Parameter name must be defined (Index: "+ k+").");
      		continue; // Just ignore this one and do not exit
    	  	}

					//Get and save the parameter value
        	value = elem.getAttribute("value");
        	if(value == null || value.trim().length() < 1)
        	{
          	log.info("Parameter value must be defined (Index: "+ k+").");
          	continue; // Just ignore and continue for the next one
        	}
        	customProperties.put(name.trim(), value.trim());
        }
        
        // Each sprovider_parameters element with children replaces the properties. The last one
        // wins, even when all its parameters were skipped and the set is empty.
        theTheme.providerRuntimeProperties = customProperties;
      } //end if there are 'parameter' tags
    } //end

		return true;
	} // parseSpatialProviderParameters

  /**
   * Reads the 'operation' children of the element, with their parameters, into the theme.
   */
	public static boolean parseThemeOperations( Element elem, ThemeDescriptor theTheme)
	{
		// Variable declarations
		Element operElem = null;
		String value;

		// Check if local or global variables are unset (if empty or null)
    	if (elem == null || theTheme == null)
			return false;	// Indicates that no theme operation data is found.

    	NodeList nodeList = elem.getChildNodes();
    	if ( nodeList == null || nodeList.getLength()<=0 )
			return false; // Indicates that there is no theme operation data found.

		// For use_global_stats.
        String useGlobalStats =
      		((elem.getAttribute("use_global_stats")) != null) ?
        		elem.getAttribute("use_global_stats") : null;

        // Reset to false on every call unless the attribute is "true", ignoring case and
        // surrounding spaces.
        if ( useGlobalStats != null && useGlobalStats.trim().equalsIgnoreCase("true") )
        	theTheme.operationUseGlobalStats = true;
        else
        	theTheme.operationUseGlobalStats = false;

		// Create a vector for operation names
		Vector operNames = new Vector();

		// Iterate through the operations
      for (int i=0; i<nodeList.getLength(); i++)
      {
        // Every child of the element, and every child of an operation, is cast to Element, so they
        // must hold only elements.
        operElem = (Element)nodeList.item(i);

				//Get an operation and force all characters to lowercase
        value = ((operElem.getTagName() != null))? operElem.getTagName().toLowerCase(): "";

				// Check for 'operation' element
        if(!value.equals("operation"))
        	continue;

        //Get the operation name
        value = operElem.getAttribute("name");
        if(value == null || value.trim().length() < 1)
        {
          log.info("Operation ("+ i + ") name should be defined.");
          continue; // Just ignore this operation and move to next one
        }
        operNames.add(value.trim());

				// Initialize the hashtable for operation parameters
        if(theTheme.operationParameters == null)
        	theTheme.operationParameters = new Hashtable();
        Hashtable parameters = new Hashtable();
        // A repeated operation name replaces the earlier parameter table but is listed twice in
        // operationNames.
        theTheme.operationParameters.put(value.trim(), parameters);

  	    //Get 'parameter' elements
  	    NodeList paramNodes = operElem.getChildNodes();
  	    if(paramNodes != null && paramNodes.getLength() > 0)
  	    {
        	// Iterate through the operation's parameters
          	for (int k = 0; k < paramNodes.getLength(); k++)
          	{
              	elem = (Element)paramNodes.item(k);
          	
               	//Get the tag name in lowercase
               	String paramName = ( (elem.getTagName() != null) ? elem.getTagName().toLowerCase() : "");

					//Check for 'parameter' element
            	if(!paramName.equals("parameter"))
                	continue;

					// Get name
            	String name = elem.getAttribute("name");
            	if(name == null || name.trim().length() < 1)
            	{
                	log.info("Parameter name must be defined (Index: "+ k+").");
                	continue; // Just ignore this one and do not exit the operation
            	}

				//Get and save parameter value under the lowercase name
            	value = elem.getAttribute("value");
            	if(value == null || value.trim().length() < 1)
            	{
                	log.info("Parameter value must be defined (Index: "+ k+").");
                	continue; // Just ignore and continue for the next one
            	}
            	// Parameter names are lowercased here, while operation names keep their case.
            	parameters.put(name.trim().toLowerCase(), value.trim());
           	}
       	} //end if there are 'parameter' tags
      } // next operation

    // Save the names of all operations.
		if(operNames.size() > 0)
		{
			theTheme.operationNames = (String[])operNames.toArray(
										new String[operNames.size()]);
		}

		// True even when no operation element was found. False only for null arguments or an
		// element without children.
		return true;
	} // parseThemeOperations

	/**
	 * Reads the 'mask' children of the element into the bitmap masks of a GeoRaster theme.
		@param	
			elem	node will be passed in
			theme	descriptor will be passed out
		@return	
			false	no georaster mask is found.
	 */
	public static boolean parseGeoRasterThemeBitmapMasks( Element elem, ThemeDescriptor theme)
	{
		//Variable declarations
		Element maskElem;
		String value;

		//check local/global variables
    if (elem == null || theme == null)
			return false;

    NodeList nodeList = elem.getChildNodes();
    if ( nodeList == null || nodeList.getLength()<=0 )
			return false; // Indicate there are no georaster image mask.

		//Create a vector for mask.
		Vector masks = new Vector();

		// Iterate through all the mask elements of georaster theme.
    for (int i=0; i<nodeList.getLength(); i++)
    {
			GeoRasterBitmapMask geoRasterMask;
      maskElem = (Element)nodeList.item(i);
			value = ((maskElem.getTagName() != null))? maskElem.getTagName().toLowerCase(): "";

			// Process next masks(maybe no more 'mask' element)
 			if(!value.equals("mask"))
				continue;

// Get raster ID
			value = maskElem.getAttribute("raster_id");
			// A missing or non-numeric raster_id, a missing raster_table or unparsable layers
			// skips only this mask, and the remaining masks are still read.
			if(value == null || value.trim().length() < 1)
			{
     		log.warning("Mask raster ID must be defined. Mask ignored");
     		continue; // Just ignore this mask and move to next one
   	  }
			int rasterId = -1;
			try
			{
				rasterId = Integer.parseInt(value.trim());
			}
			catch(Exception ex)
			{
				log.warning("Mask raster ID must be numeric. Mask ignored.");
				continue;
			}
			
// Get raster data table name
     	value = maskElem.getAttribute("raster_table");
     	if(value == null || value.trim().length() < 1)
     	{
       	log.warning("Mask raster data table name must be defined. Mask ignored.");
       	continue; // Just ignore and continue for the next one
     	}
			String rdtName = value.trim();
		
// Add raster ID and Raster Data Table name to georaster bitmap mask
			geoRasterMask = new GeoRasterBitmapMask();
			geoRasterMask.setRasterId(rasterId);
			geoRasterMask.setRasterDataTableName(rdtName);

// Get layers for georaster image mask
			int[] layers = null;
     	value = maskElem.getAttribute("layers");
     	if(value != null && value.trim().length() > 0)
     	{
     		// Items are not trimmed, so "1, 2" fails on " 2" and the whole mask is ignored.
     		ArrayList list = Util.splitBy(value,",");
     		layers = new int[list.size()];
     		for (int k=0; k<list.size(); k++)
     		{
     			try
     			{
     				value = (String)list.get(k);
     				layers[k] = Integer.parseInt(value);
     			}
     			catch(Exception ex)
     			{
     				log.warning("Invalid GeoRaster image mask layers.");
     				layers = null;
     				break;
     			}
     		}
			}
			if(layers == null)
			{
       	// Reached when layers is absent or blank, or when any item fails to parse.
       	log.warning("Mask layers must be defined. Mask ignored.");
       	continue; // Just ignore and continue for the next one
			}

			// Set layers.
			geoRasterMask.setLayers(layers);

// Get Zero mapping
			int zeroMap = 0;
     	value = maskElem.getAttribute("zeromapping");
     	int zmap =-1;
     	if(value != null && value.trim().length() > 0)
     	{
 				try
 				{
 					// The value is parsed without trimming, so a padded value such as " 7" lands
 					// in the catch and becomes 0. An out-of-range value such as 300 also becomes
 					// 0.
 					zmap = Integer.parseInt(value);
 					if(zmap<0 || zmap > 255)
 					{
 	        	log.warning("Invalid zero mapping value. Must be between 0-255. Assuming value equal 0.");
 	        	zmap = 0;
 					}
 	     	zeroMap = zmap;
 				}
 				catch(Exception ex)
 				{
        	log.warning("Invalid zero mapping value. Assuming value equal 0.");
        	zeroMap = 0;
 				}
			}

// Get One mapping
			int oneMap = 255;
     	value = maskElem.getAttribute("onemapping");
     	if(value != null && value.trim().length() > 0)
     	{
 				try
 				{
 					// Same rules as the zero mapping, with 255 as the fallback. zmap is reused
 					// from that step.
 					zmap = Integer.parseInt(value);
 					if(zmap<0 || zmap > 255)
 					{
 	        	log.warning("Invalid one mapping value. Must be between 0-255. Assuming value equal 255.");
 	        	zmap = 255;
 					}
					oneMap = zmap;
 				}
 				catch(Exception ex)
 				{
        	log.warning("Invalid one mapping value. Assuming value equal 255.");
        	oneMap = 255;
 				}
			}

// Set georaster image mask
			geoRasterMask.setZeroMapping(zeroMap);
			geoRasterMask.setOneMapping(oneMap);

// Save the mask
			masks.add(geoRasterMask);
    } // next i

		//Save the mask data into theme descriptor.
		if(masks.size() > 0)
		{
			theme.bitmapMasks = (GeoRasterBitmapMask[])masks.toArray(
										new GeoRasterBitmapMask[masks.size()]);
		}

		// True even when no mask was valid, and bitmapMasks is then left unchanged.
		return true;
	}
	
} // oracle.lbs.mapserver.core.XMLHelper4Mapper
