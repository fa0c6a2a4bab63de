/*
 * Answers a WMS GetFeatureInfo request, given as a parsed XML document, by building one
 * info_request XML string per queried theme, running each through InfoWorker.process, and joining
 * the results inside a single GetFeatureInfo_Result element. process reads the request attributes
 * and the bounding box and theme child nodes, fits an XFViewPort to the box and the pixel size,
 * and maps the clicked pixel to ground coordinates. An at_point query becomes a within_radius
 * query whose radius is the configured pixel search radius measured in ground units.
 * buildXMLInfoRequest writes each request, getWorkspaceAttributes adds the optional workspace
 * settings, and xmlAttr escapes string values placed in attributes.
 */
package oracle.lbs.mapserver.core;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.logging.Logger;

import oracle.lbs.mapserver.oms;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.Proj;
import oracle.sdovis.SRS;
import oracle.sdovis.SRSCache;
import oracle.sdovis.ThemeCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.XFViewPort;
import oracle.sdovis.ds.AbstractDBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.gml.GML;
import oracle.sdovis.theme.PredGeomThemeDefinition;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.theme.VectorThemeDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Query feature information at a map point
 *  Process GetFeatureInfo request and generate GetFeatureInfo response
 */
public class FeatureInfoWorker
{
  private static Logger       log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
  /**
   * Sphere radius in meters, used to turn an angle into an arc length: 0.001 degrees gives 6378137
   * * 0.001 * PI/180, about 111.3 meters.
   */
  public static final double EARTHRADIUS = 6378137;

  /**
   * Holds the workspace settings read from one theme node; a null field means the attribute was
   * absent or blank, and wspDateFormat keeps its default so getWorkspaceAttributes can leave it
   * out of the request.
   */
  private static class WorkspaceManagerAttributes {
    public String wspName        = null;
    public String wspSavedPoint  = null;
    public String wspDate        = null;
    public String wspDateFormat  = "mmddyyyyhh24miss"; // default
    public String wspDateNlsparam = null;
    public boolean wspTimestamp  = false;
  }

  /**
   *   Process the WMS getFeatureInfo request
   *
   */
  public static String process(Document xmlReqDoc) throws OMSException, IOException
  {
    // Only the first wms_feature_info_request element is read; if the document has none, elem is
    // null and the attribute reads below fail.
    NodeList nl = xmlReqDoc.getElementsByTagName("wms_feature_info_request");
    Element elem = (Element)nl.item(0);
    NodeList childNodes = null;
    NodeList themeNodeList = null;
    Node bboxNode = null;
    Node themesNode = null;
    Node aThemeNode = null;
    NamedNodeMap nodeMap = null;
    String datasrc = null;
    String v = null;
    String query_type = null;
    String radius = null;
    String unit = null;
  
    String xmlResult = null;
    String format = null;
    String themeName = null;
    String infoResultStr = null;
    String xmlPI = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
    String gfiTagStart = "<GetFeatureInfo_Result>\n";
    String gfiTagEnd   = "</GetFeatureInfo_Result>\n";
    String[] infoRequests = null;
    
    int numThemes = 0, numFeatures = 1, width = 0, height = 0, srid = 0, xScreen = 0, yScreen = 0;
    String[] themeList = null;
    String[][] infoColumnNames = null;
    String[][] infoColumnDispNames = null;
    
    double[] mbr = null;
    double[] queryPoint = new double[2];
    
    SRS theSRS = null;
    XFViewPort theTransformer = null;
    Proj theProjection = null;
    Rectangle2D theQueryWindow = null;
    Rectangle2D theDeviceView = null;
    Point2D      thePoint = null;
    AbstractDBDataSource theDataSource = null;
    ThemeCache theThemeCache = null;
    ThemeDefinition aThemeDef = null;
    Field[] theAttrColumns = null;
    Field aAttrColumn = null;
    int numCols = 0;
    String keyColumnName = null;

    // DOM getAttribute returns an empty string for a missing attribute, so each numeric attribute
    // must be present, or parseInt throws NumberFormatException; numThemes is only logged, since
    // the loops count theme nodes instead.
    numThemes = Integer.parseInt(elem.getAttribute("numThemes"));
    numFeatures = Integer.parseInt(elem.getAttribute("numFeatures"));
    datasrc = elem.getAttribute("datasource");
    width = Integer.parseInt(elem.getAttribute("width"));
    height = Integer.parseInt(elem.getAttribute("height"));
    srid = Integer.parseInt(elem.getAttribute("srid"));
    xScreen = Integer.parseInt(elem.getAttribute("x"));
    yScreen = Integer.parseInt(elem.getAttribute("y"));
    
    query_type = elem.getAttribute("query_type");
    radius = elem.getAttribute("radius");
    unit   = elem.getAttribute("unit");

    // set defaults
    if( query_type == null || query_type.length() == 0 )
      query_type = "at_point";
    if( radius == null || radius.length() == 0 )
      radius = "0.5";
    if( unit == null || unit.length() == 0 )
      unit = "meter";

    datasrc = elem.getAttribute("datasource");
    
    log.finest("GetFeatureInfo params: numThemes = " + numThemes + 
               " numFeatures = " + numFeatures + " datasource = " + datasrc + 
               " width = " + width + " height = " + height + 
               " srid = " + srid + " X = " + xScreen + " Y = " + yScreen);
 
    childNodes = elem.getChildNodes();
    // Child nodes are taken by position: item 0 is the bounding box and item 1 holds one child per
    // queried theme, and text nodes count as children in DOM.
    if (childNodes.getLength() < 2) {
      throw new OMSException("Missing BBOX and QUERY_LAYERS parameters in GetFeatureInfo request.");
    } 
    bboxNode = childNodes.item(0);
    themesNode = childNodes.item(1);
    themeNodeList = themesNode.getChildNodes();

    // Process the BBOX
    if (bboxNode.getNodeName().toUpperCase().equals("BOX")) {
      try {
        // The envelope's MBR is read as minimum x, minimum y, maximum x, maximum y, the order used
        // by the log line and getOptimalQueryWindow below.
        mbr = GML.fromNodeToEnvelope(bboxNode).getMBR();
      } catch (Exception de) {
        throw new OMSException("Invalid BBOX string.", de);
      }
      if (mbr == null) {
        throw new OMSException(MSBundle.getMsg("Invalid BBOX string."));
      }
      log.finest("GetFeatureInfo bbox = (" + mbr[0] + "," + mbr[1] + ") " + "(" + mbr[2] + "," + mbr[3] + ")");
    }

    // These arrays are indexed in parallel by theme position; infoColumnNames[i] stays null for a
    // theme with no usable columns, which later makes buildXMLInfoRequest return null so that
    // theme is left out of the response.
    themeList = new String[themeNodeList.getLength()];
    infoColumnNames = new String[themeNodeList.getLength()][];
    infoColumnDispNames = new String[themeNodeList.getLength()][];
    infoRequests = new String[themeNodeList.getLength()];

    // workspace manager attributes per theme
    WorkspaceManagerAttributes[] wspInfo = new WorkspaceManagerAttributes[themeNodeList.getLength()];

    for (int i = 0; i < themeNodeList.getLength(); i++) {
      aThemeNode = themeNodeList.item(i);
      nodeMap = aThemeNode.getAttributes();
      // Every theme node needs a name attribute; without it getNamedItem returns null and this
      // line throws.
      themeList[i] = nodeMap.getNamedItem("name").getNodeValue();
      log.finest("Theme name = " + themeList[i]);
      // Workspace Manager support
      wspInfo[i] = new WorkspaceManagerAttributes();
      // Each workspace attribute is copied only when it is non-blank after trimming, so a blank
      // value keeps the null or default already in the holder.
      if( nodeMap.getNamedItem("workspace_name") != null )
      {
        String wspName = nodeMap.getNamedItem("workspace_name").getNodeValue();
        if( wspName != null && wspName.trim().length() > 0 )
          wspInfo[i].wspName = wspName;
      }
      if( nodeMap.getNamedItem("workspace_savepoint") != null )
      {
        String wspSavedPoint = nodeMap.getNamedItem("workspace_savepoint").getNodeValue();
        if( wspSavedPoint != null && wspSavedPoint.trim().length() > 0 )
          wspInfo[i].wspSavedPoint = wspSavedPoint;
      }
      if( nodeMap.getNamedItem("workspace_date") != null )
      {
        String wspDate = nodeMap.getNamedItem("workspace_date").getNodeValue();
        if( wspDate != null && wspDate.trim().length() > 0 )
          wspInfo[i].wspDate = wspDate;
      }
      if( nodeMap.getNamedItem("workspace_date_format") != null )
      {
        String wspDateFormat = nodeMap.getNamedItem("workspace_date_format").getNodeValue();
        if( wspDateFormat != null && wspDateFormat.trim().length() > 0 )
          wspInfo[i].wspDateFormat = wspDateFormat;
      }
      if( nodeMap.getNamedItem("workspace_date_nlsparam") != null )
      {
        String wspDateNlsparam = nodeMap.getNamedItem("workspace_date_nlsparam").getNodeValue();
        if( wspDateNlsparam != null && wspDateNlsparam.trim().length() > 0 )
          wspInfo[i].wspDateNlsparam = wspDateNlsparam;
      }
      if( nodeMap.getNamedItem("workspace_date_tswtz") != null )
      {
        String wspDateTswtz = nodeMap.getNamedItem("workspace_date_tswtz").getNodeValue();
        // Only the text "true", in any case and with surrounding spaces ignored, turns the
        // timestamp flag on; any other value leaves it false.
        if( wspDateTswtz != null && wspDateTswtz.length() > 0 && wspDateTswtz.trim().equalsIgnoreCase("true") )
          wspInfo[i].wspTimestamp = true;
      }
    }

    // Get the SRS from the datasource
    SRSCache sc = DSManager.getSRSCache (datasrc);
    theSRS = sc.get(srid);
    
    theTransformer = new XFViewPort();
    double cosine = 0.0;
    
    // No projection is applied to the query window
    theProjection = null;

    // Pixel rectangle with origin 0,0 and the requested width and height, the space the screen x
    // and y are measured in.
    theDeviceView = new Rectangle(width, height);

          // Fit the query window to the device view
          theQueryWindow = theSRS.getOptimalQueryWindow(mbr[0], mbr[1], mbr[2], mbr[3], theDeviceView, 
                                                        new VisContext()); // default visContext
          if (theProjection != null) 
            theQueryWindow = theProjection.getBoundingBox(theQueryWindow, theDeviceView);

          if( theQueryWindow == null ) {
           throw new OMSException("invalid or null query window in feature info request.");
          }
          // Both the data view and the device view are set here, before the inverse calls below
          // turn pixel positions into ground coordinates.
          theTransformer.setDataScaleOnX(1.0);
          theTransformer.setStrict(true);
          theTransformer.setDataView(theQueryWindow);
          theTransformer.setDeviceView(theDeviceView);
    
    int[] screenPoint = new int[2];
    screenPoint[0] = xScreen;
    screenPoint[1] = yScreen;
    // Maps the clicked pixel back through the fitted window, giving the query point in the
    // coordinate system of srid.
    theTransformer.inverse(screenPoint, queryPoint);
    
    // Perform 'at_point' query as 'within_radius' query.
    if( query_type.equalsIgnoreCase("at_point") )
    {
      // Query radius in pixels
      query_type = "within_radius";    
      // Configured search radius in pixels, replacing any radius and unit sent with the request.
      float searhRadius = WMSConfig.getSearchRadius();  
      unit = "pixel";
      log.finest("Converted query from 'at_point' into 'within_radius', radius: " + searhRadius + "-" + unit);

      // Screen point offset vertically by the search radius.
      float[] tmpScPt = new float[2];
      tmpScPt[0] = screenPoint[0];
      // A second point one search radius above the click lets the pixel radius be measured on the
      // ground: if the radius is 4 pixels and each pixel spans 2.5 ground units, the two ground
      // points lie 10 units apart.
      tmpScPt[1] = screenPoint[1] - searhRadius;

      // Convert the offset screen point to ground coordinates.
      double[] tmpQueryPt = new double[2];
      theTransformer.inverse(tmpScPt, tmpQueryPt);

      // Calculate the query radius from the two ground query points.
      double dx = (tmpQueryPt[0] - queryPoint[0]);
      double dy = (tmpQueryPt[1] - queryPoint[1]);
      // Straight-line distance in the units of the SRS, which become the query radius.
      double dNewRadius = Math.sqrt(dx*dx + dy*dy);
      String newUnit = theSRS.getUnit();

      // For a geodetic SRS in decimal degrees the distance is an angle, so it is turned into
      // meters as an arc length on the sphere; any other unit is passed on as the SRS reports it.
      if( theSRS.isGeodetic() && newUnit.equalsIgnoreCase("DECIMAL DEGREE") )
      {
        // Convert the radius from degrees to meters
        dNewRadius = EARTHRADIUS * (dNewRadius * Math.PI/180);
        newUnit = "meter";
      }
      String strNewRadius = String.valueOf(dNewRadius);

      log.finest("Transformed query radius to 'ground' unit: " + strNewRadius + ", unit: " + newUnit );
      radius = strNewRadius;
      unit = newUnit;
    }

    // Build one XML info request per theme; each is then processed by InfoWorker.
    // Attribute columns are taken from the theme definitions in the datasource theme cache.
    theDataSource = (AbstractDBDataSource) DSManager.get(datasrc);
    // If DSManager finds no data source, theThemeCache stays null, every theme keeps null columns,
    // and the response holds only the empty result element.
    if( theDataSource != null )
      theThemeCache = theDataSource.getThemeCache ();
    for (int i = 0; i < themeList.length; i++) {
      if( theThemeCache != null )
      {
        // An unknown theme aborts the whole request with MAPVIEWER-00004 rather than skipping that
        // theme.
        aThemeDef = theThemeCache.getOrLoadThemeDefinition (themeList[i]);
        if (aThemeDef == null) 
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00004"));
        String themeType = aThemeDef.getThemeType();
        // Reset for each theme because the variable lives outside the loop and would otherwise
        // carry the previous theme's columns.
        theAttrColumns = null;
        // attribute columns come from vector theme definitions
        if (themeType.equals("GEOMETRY") || themeType.equals("GEOM_DYNAMIC") || themeType.equals("GEOM_PREDEFINED") || themeType.equals("TOPOLOGY"))
          theAttrColumns = ((VectorThemeDefinition)aThemeDef).getIdentifiableColumns();
        // if no attribute columns are available, use the key column of a predefined theme
        if( theAttrColumns == null ) {
          if( themeType.equals("GEOM_PREDEFINED") ) 
            keyColumnName = ((PredGeomThemeDefinition)aThemeDef).getKeyColumn();
          else
            keyColumnName = "ROWID";
          // A ROWID key, which every theme that is not predefined gets, or a null key, leaves no
          // columns, so such a theme without identifiable columns is skipped.
          if( keyColumnName != null && (! keyColumnName.toUpperCase().equals("ROWID")))
          {
            theAttrColumns = new Field[1];
            Field nameF = new Field();
            nameF.setString(null);
            nameF.setName(keyColumnName);
            theAttrColumns[0] = nameF;
          }
        }
        // An empty column array is treated like a null one and leaves infoColumnNames[i] null.
        if ((theAttrColumns != null) && (theAttrColumns.length > 0) ) {
          numCols = theAttrColumns.length;
          infoColumnNames[i] = new String[numCols];
          infoColumnDispNames[i] = new String[numCols];
          for (int j = 0; j < numCols; j++) {
            aAttrColumn = theAttrColumns[j]; 
            infoColumnNames[i][j] = aAttrColumn.getName();
            // get display name
            infoColumnDispNames[i][j] = aAttrColumn.getDisplayName();
          }
        }
      }
      // includes the Workspace Manager attributes
      infoRequests[i] = buildXMLInfoRequest(themeList[i], infoColumnNames[i], infoColumnDispNames[i], 
                                datasrc, numFeatures, queryPoint, query_type, radius, unit, wspInfo[i], srid);
    }
        
    // Build the XML Info response string by using all sub-results from each separate query -- one XML string per info request
    xmlResult = xmlPI + gfiTagStart;
    // Results are appended in theme order; themes whose request is null add nothing.
    for(int k = 0; k < infoRequests.length; k++)
    {
      if( infoRequests[k] != null) {
        int piIndex = 0;
        String theResult = null;
        String piStr = "?>\n";
        int piStrLen = piStr.length();
        log.finest("[Processing info_request]: " + infoRequests[k]);
        // Each request string is parsed back into a document and processed on its own; an
        // exception from any theme ends the whole request.
        infoResultStr = InfoWorker.process(oms.parse(infoRequests[k]));
        if (infoResultStr != null) {
         // Strip the XML declaration from the info request result string
          piIndex = infoResultStr.indexOf(piStr);
          // Everything up to and including the first "?>" plus newline is dropped, so a result
          // such as an XML declaration followed by an info element keeps only the info element; a
          // result without that marker is appended whole.
          if (piIndex > 0) {
            theResult = infoResultStr.substring(piIndex+piStrLen);
          } else 
            theResult = infoResultStr;
          xmlResult = xmlResult + theResult;
        }
      }  
    }
    
    xmlResult = xmlResult + gfiTagEnd;
    
    return xmlResult;
  } // end process()

  //Generate the XML string for Info request 
  public static String buildXMLInfoRequest(String themeName, String[] attrColNames, String[] attrColDispNames, 
                         String datasource, int numFeatures, double[] queryPoint, String qType, String radius, String theUnit,
                         WorkspaceManagerAttributes wspAttr, int srid ){
    // A null column list means nothing to ask for; the caller treats the null return as a theme to
    // skip.
    if (attrColNames == null) {
      log.warning("There are no attributes to retrieve in info request for theme " + themeName);
      return null;
    }
    String qTypeAtPoint = "at_point";
    String qTypeNN = "nn";
    String qTypeWithinRadius = "within_radius";
    String qTypeWithinArea = "within_area";
    String qTypeWithinRectangle = "within_rectangle";
    String qTypeWithinDistance = "within_distance"; // handled as an alias of within_radius
    StringBuffer attrCols = new StringBuffer(128);
    StringBuffer sb = new StringBuffer(512);
    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    // The query type is written in lower case, and the workspace attributes returned by
    // getWorkspaceAttributes are placed inside the opening tag.
    sb.append("  <info_request type=\"" + xmlAttr(qType.toLowerCase()) + "\" format=\"strict\" datasource=\"" + xmlAttr(datasource) + "\" srid=\"" + srid + "\"" + getWorkspaceAttributes(wspAttr) + " >\n");

    // When called from process an at_point query has already become within_radius, so this branch
    // only serves other callers.
    if( qType.equalsIgnoreCase(qTypeAtPoint) ) {
      sb.append("     <query_at_point> " + queryPoint[0] + "," + queryPoint[1] + " </query_at_point>\n");
    } else if( qType.equalsIgnoreCase(qTypeNN) ) { 
      sb.append("     <query_nn k=\"" + numFeatures + "\"> " + queryPoint[0] + "," + queryPoint[1] + " </query_nn>\n");
    } else if( qType.equalsIgnoreCase(qTypeWithinRadius) || qType.equalsIgnoreCase(qTypeWithinDistance) ) {
      sb.append("     <query_within_radius radius=\"" + xmlAttr(radius) + "\" unit=\"" + xmlAttr(theUnit) 
                   + "\"> " + queryPoint[0] + "," + queryPoint[1] + " </query_within_radius>\n");
    } else { //otherwise (i.e. use the default to query at point ...)
      sb.append("     <query_at_point> " + queryPoint[0] + "," + queryPoint[1] + " </query_at_point>\n");
    }
    sb.append("     <theme name=\"" + xmlAttr(themeName) + "\" attr_columns=\"");
    for (int i = 0; i < attrColNames.length; i++) {
      if (i > 0) attrCols.append(",");
      // Append each column name followed by its display name, if any.
      attrCols.append(xmlAttr(attrColNames[i]) + ((attrColDispNames[i] != null && attrColDispNames[i].length()!=0) ? (" " + xmlAttr(attrColDispNames[i])) : ""));
    }
    // ROWID is used only when attrColNames is an empty array, which process never passes because
    // it sets column names only for non-empty lists.
    if (attrCols.length() > 0) 
      sb.append(attrCols);
    else 
      sb.append("ROWID");
    // numResults repeats numFeatures, the same value used as k in a nearest-neighbor query.
    sb.append("\" numResults=\"" + numFeatures + "\" />\n"); 
    sb.append("  </info_request>\n");
    log.finest("XML Inforequest = " + sb.toString() );
    return sb.toString();
  }

  private static String getWorkspaceAttributes(WorkspaceManagerAttributes wspAttr)
  {
    // No workspace attribute is written without a workspace name; the date format, NLS parameter
    // and timestamp flag also need a date, and the format is written only when it differs from the
    // default. With name W1, a date and the default format, only workspace_name and workspace_date
    // appear, each padded by spaces.
    if( wspAttr == null )
      return "";
    else
      return ( "" +
                ((wspAttr.wspName != null)?" workspace_name=\""+xmlAttr(wspAttr.wspName)+"\" ":"") + 
                ((wspAttr.wspName != null && wspAttr.wspSavedPoint != null)?" workspace_savepoint=\""+xmlAttr(wspAttr.wspSavedPoint)+"\" ":"") + 
                ((wspAttr.wspName != null && wspAttr.wspDate != null)?" workspace_date=\""+xmlAttr(wspAttr.wspDate)+"\" ":"") +
                ((wspAttr.wspName != null && wspAttr.wspDate != null && (! wspAttr.wspDateFormat.equals("mmddyyyyhh24miss")))?" workspace_date_format=\""+xmlAttr(wspAttr.wspDateFormat)+"\" ":"") +
                ((wspAttr.wspName != null && wspAttr.wspDate != null && wspAttr.wspDateNlsparam != null)?" workspace_date_nlsparam=\""+xmlAttr(wspAttr.wspDateNlsparam)+"\" ":"") +
                ((wspAttr.wspName != null && wspAttr.wspDate != null && wspAttr.wspTimestamp)?" workspace_date_tswtz=\""+wspAttr.wspTimestamp+"\" ":"")
              );
  }

  // Escape a value for use inside a double-quoted XML attribute
  private static String xmlAttr(String s)
  {
    if( s == null )
      return null;
    // Ampersands must be replaced first; otherwise the "&" in each entity added later would itself
    // be escaped. For example, "a<b" becomes "a&lt;b" rather than "a&amp;lt;b". A null value is
    // returned as null.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
