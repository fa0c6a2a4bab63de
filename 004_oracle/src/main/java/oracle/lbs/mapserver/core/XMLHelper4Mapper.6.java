package oracle.lbs.mapserver.core;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.SizeDefinition;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.XMLDOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XMLHelper4Mapper
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  private static ThemeDescriptor parseJDBCNetworkTheme(Element elem, ThemeDescriptor t) throws
                                                                                        OMSException
  {
    t.type = 6;
    t.query = null;

    if (elem.getAttribute("asis") != null && elem.getAttribute("asis").toLowerCase().equals("true"))
    {
      t.passThrough = true;
    }

    // data source
    String datasrc = elem.getAttribute("datasource");

    if (datasrc != null && datasrc.length() > 0)
    {
      t.dataSource = datasrc;
    }
    else
    {
      t.host = elem.getAttribute("jdbc_host");
      t.port = elem.getAttribute("jdbc_port");
      t.sid = elem.getAttribute("jdbc_sid");
      t.user = elem.getAttribute("jdbc_user");
      t.passwd = elem.getAttribute("jdbc_password");
      if (elem.getAttribute("jdbc_mode") != null)
      {
        t.mode = elem.getAttribute("jdbc_mode");
      }
      try
      {
        t.dataSource = getOrRegisterDS(t.host, t.port, t.sid, t.user, t.passwd, t.mode);
      }
      catch (Exception ex)
      {
        log.log(Level.SEVERE, "Cannot register data source.", ex);
      }

    }

    try
    {
      String srid = elem.getAttribute("jdbc_srid");
      if (srid != null && srid.trim().length() > 0)
      {
        t.SRID = Integer.parseInt(srid);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    String attr = null;
    // network attributes
    attr = elem.getAttribute("network_name");
    if (attr != null && attr.trim().length() > 0)
    {
      t.networkName = attr;
    }

    attr = elem.getAttribute("network_level");
    if (attr != null && attr.trim().length() > 0)
    {
      try
      {
        t.networkLevel = Integer.parseInt(attr);
      }
      catch (Exception e)
      {
        log.warning("Invalid network level parameter.");
        t.networkLevel = 3;
      }
    }

    attr = elem.getAttribute("link_style");
    if (attr != null && attr.trim().length() > 0)
    {
      t.linkStyle = attr;
    }
    attr = elem.getAttribute("direction_style");
    if (attr != null && attr.trim().length() > 0)
    {
      t.directionStyle = attr;
    }
    attr = elem.getAttribute("bidirection_style");
    if (attr != null && attr.trim().length() > 0)
    {
      t.bidirectionStyle = attr;
    }
    attr = elem.getAttribute("direction_position");
    if (attr != null && attr.trim().length() > 0)
    {
      try
      {
        t.directionPosition = Double.parseDouble(attr);
      }
      catch (Exception e)
      {
        log.warning("Invalid direction position parameter (0.85 assigned).");
        t.directionPosition = 0.85;
      }
    }
    attr = elem.getAttribute("direction_markersize");
    if (attr != null && attr.trim().length() > 0)
    {
      SizeDefinition dirSize = SizeDefinition.parse(attr.trim());
      if (dirSize == null)
      {
        t.directionMarkerSize = 8;
        t.directionMarkerSizeUnit = null;
      }
      else
      {
        t.directionMarkerSize = dirSize.getValue();
        t.directionMarkerSizeUnit = dirSize.getUnit();
      }
    }
    attr = elem.getAttribute("direction_multimarker");
    if (attr != null && attr.trim().length() > 0 && attr.trim().equalsIgnoreCase("true"))
    {
      t.multipleMarker = true;
    }
    attr = elem.getAttribute("node_style");
    if (attr != null && attr.trim().length() > 0)
    {
      t.nodeStyle = attr;
    }
    attr = elem.getAttribute("node_markersize");
    if (attr != null && attr.trim().length() > 0)
    {
      SizeDefinition ndSize = SizeDefinition.parse(attr.trim());
      if (ndSize == null)
      {
        t.nodeMarkerSize = 3;
        t.nodeMarkerSizeUnit = null;
      }
      else
      {
        t.nodeMarkerSize = ndSize.getValue();
        t.nodeMarkerSizeUnit = ndSize.getUnit();
      }
    }
    attr = elem.getAttribute("path_ids");
    if (attr != null && attr.trim().length() > 0)
    {
      t.pathIds = attr;
    }
    attr = elem.getAttribute("path_styles");
    if (attr != null && attr.trim().length() > 0)
    {
      t.pathStyles = attr;
    }
    attr = elem.getAttribute("link_labelstyle");
    if (attr != null && attr.trim().length() > 0)
    {
      t.linksLabelStyle = attr;
    }
    attr = elem.getAttribute("link_labelcolumn");
    if (attr != null && attr.trim().length() > 0)
    {
      t.linksLabelColumn = attr;
    }
    attr = elem.getAttribute("node_labelstyle");
    if (attr != null && attr.trim().length() > 0)
    {
      t.nodesLabelStyle = attr;
    }
    attr = elem.getAttribute("node_labelcolumn");
    if (attr != null && attr.trim().length() > 0)
    {
      t.nodesLabelColumn = attr;
    }
    attr = elem.getAttribute("path_labelstyle");
    if (attr != null && attr.trim().length() > 0)
    {
      t.pathsLabelStyle = attr;
    }
    attr = elem.getAttribute("path_labelcolumn");
    if (attr != null && attr.trim().length() > 0)
    {
      t.pathsLabelColumn = attr;
    }
    attr = elem.getAttribute("analysis_algorithm");
    if (attr != null && attr.trim().length() > 0)
    {
      if (attr.trim().equalsIgnoreCase("DIJKSTRA") ||
          attr.trim().equalsIgnoreCase("ASEARCH"))
      {
        t.spAlgorithm = attr.trim();
        // style
        attr = elem.getAttribute("shortestpath_style");
        if (attr != null && attr.trim().length() > 0)
        {
          t.spStyle = attr;
        }
        else
        {
          log.warning("Shortest path style has not been defined.");
        }
        // style for start node
        attr = elem.getAttribute("shortestpath_startstyle");
        if (attr != null && attr.trim().length() > 0)
        {
          t.spStartStyle = attr;
        }
        else
        {
          log.warning("Shortest path start node style has not been defined.");
        }
        // style for end node
        attr = elem.getAttribute("shortestpath_endstyle");
        if (attr != null && attr.trim().length() > 0)
        {
          t.spEndStyle = attr;
        }
        else
        {
          log.warning("Shortest path end node style has not been defined.");
        }
        // start node for shortest path
        attr = elem.getAttribute("shortestpath_startnode");
        if (attr != null && attr.trim().length() > 0)
        {
          try
          {
            t.spStartNode = Integer.parseInt(attr);
          }
          catch (Exception e)
          {
            log.warning("Invalid start node parameter.");
            t.spStartNode = 0;
          }
        }
        else
        {
          t.spStartNode = 0;
          log.severe(MSBundle.getMsg("MAPVIEWER-00057"));
        }
        // end node for shortest path
        attr = elem.getAttribute("shortestpath_endnode");
        if (attr != null && attr.trim().length() > 0)
        {
          try
          {
            t.spEndNode = Integer.parseInt(attr);
          }
          catch (Exception e)
          {
            log.warning("Invalid start node parameter.");
            t.spEndNode = 0;
          }
        }
        else
        {
          t.spEndNode = 0;
          log.warning("Shortest path end node must be defined.");
        }
      }
      else if (attr.trim().equalsIgnoreCase("WITHINCOST"))
      {
        t.spAlgorithm = attr.trim();
        // style for output
        attr = elem.getAttribute("withincost_style");
        if (attr != null && attr.trim().length() > 0)
        {
          t.spStyle = attr;
        }
        else
        {
          log.warning("Within cost style has not been defined.");
        }
        // start node
        attr = elem.getAttribute("withincost_startnode");
        if (attr != null && attr.trim().length() > 0)
        {
          try
          {
            t.spStartNode = Integer.parseInt(attr);
          }
          catch (Exception e)
          {
            log.warning("Invalid start node parameter.");
            t.spStartNode = 0;
          }
        }
        else
        {
          t.spStartNode = 0;
          log.warning("Start node for within cost analysis must be defined.");
        }
        // max cost
        attr = elem.getAttribute("withincost_cost");
        if (attr != null && attr.trim().length() > 0)
        {
          try
          {
            t.spCost = Double.parseDouble(attr);
          }
          catch (Exception e)
          {
            log.warning("Invalid cost node parameter.");
            t.spCost = 0;
          }
        }
        else
        {
          t.spCost = 0;
          log.warning("Start node for within cost analysis must be defined.");
        }
        // style for start node
        attr = elem.getAttribute("withincost_startstyle");
        if (attr != null && attr.trim().length() > 0)
        {
          t.spStartStyle = attr;
        }
        else
        {
          log.warning("Within cost start node style has not been defined.");
        }
      }
      else
      {
        log.warning("Invalid analysis algorithm.");
      }
    }
    return t;
  }

  private static ThemeDescriptor parseJDBCTopologyTheme(Element elem,
                                                        ThemeDescriptor t) throws OMSException
  {
    t.type = 7;
    t.query = null;

    NodeList nl = elem.getChildNodes();

    if (nl != null)
    {
      String qstr = null;
      for (int i = 0; i < nl.getLength(); i++)
      {
        Node n = nl.item(i);
        if (t.query == null && n instanceof Text)
        {
          qstr = n.getNodeValue();
          if (qstr != null && qstr.trim().length() > 0)
          {
            t.query = qstr;
          }
        }
        else
        {
          parseHiddenInfo(n, t);
        }
      }
    }

    if (!t.isDebugTheme)
    {
      t.query = elem.getFirstChild().getNodeValue();
      if (t.query == null)
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00106"));
      }
      t.query = t.query.trim();
    }

    if (elem.getAttribute("asis") != null && elem.getAttribute("asis").toLowerCase().equals("true"))
    {
      t.passThrough = true;
    }

    t.topologyName = elem.getAttribute("topology_name");
    if (t.topologyName != null && t.topologyName.trim().length() < 1)
    {
      t.topologyName = null;
    }

    t.featureTableName = elem.getAttribute("feature_table");
    if (t.featureTableName != null && t.featureTableName.trim().length() < 1)
    {
      t.featureTableName = null;
    }

    t.spatialColumn = elem.getAttribute("spatial_column");
    if (t.spatialColumn != null && t.spatialColumn.trim().length() < 1)
    {
      t.spatialColumn = null;
    }

    t.labelColumn = elem.getAttribute("label_column");
    if (t.labelColumn != null && t.labelColumn.trim().length() < 1)
    {
      t.labelColumn = null;
    }

    String forced = elem.getAttribute("label_always_on");

    if ((forced != null &&
         forced.equalsIgnoreCase("YES")) || forced.equalsIgnoreCase("true"))
    {
      t.labelAlwaysOn = true;
    }

    try
    {
      t.minDistBetweenPoints = Integer.parseInt(elem.getAttribute("min_dist"));
    }
    catch (Exception e)
    {
    }

    // data source
    String datasrc = elem.getAttribute("datasource");

    if (datasrc != null && datasrc.length() > 0)
    {
      t.dataSource = datasrc;
    }
    else
    {
      t.host = elem.getAttribute("jdbc_host");
      t.port = elem.getAttribute("jdbc_port");
      t.sid = elem.getAttribute("jdbc_sid");
      t.user = elem.getAttribute("jdbc_user");
      t.passwd = elem.getAttribute("jdbc_password");
      if (elem.getAttribute("jdbc_mode") != null)
      {
        t.mode = elem.getAttribute("jdbc_mode");
      }
      try
      {
        t.dataSource = getOrRegisterDS(t.host, t.port, t.sid, t.user, t.passwd, t.mode);
      }
      catch (Exception ex)
      {
        log.log(Level.SEVERE, "Cannot register data source.", ex);
      }

    }

    try
    {
      String srid = elem.getAttribute("jdbc_srid");
      if (srid != null && srid.trim().length() > 0)
      {
        t.SRID = Integer.parseInt(srid);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    String attr = null;

    // label style
    if ((attr = elem.getAttribute("label_style")) != null)
    {
      t.labelStyleName = attr;
    }
    // render style
    if ((attr = elem.getAttribute("render_style")) != null)
    {
      t.renderStyleName = attr;
    }

    // view
    t.topoView = elem.getAttribute("view_name");
    if (t.topoView != null && t.topoView.trim().length() < 1)
    {
      t.topoView = null;
    }
    t.topoViewColumn = elem.getAttribute("view_column");
    if (t.topoViewColumn != null && t.topoViewColumn.trim().length() < 1)
    {
      t.topoViewColumn = null;
    }

    if (t.isDebugTheme)
    {
      // styles for debug theme
      t.linkStyle = elem.getAttribute("edge_style");
      if (t.linkStyle != null && t.linkStyle.trim().length() < 1)
      {
        t.linkStyle = null;
      }

      t.edgeLabelStyle = elem.getAttribute("edge_label_style");
      if (t.edgeLabelStyle != null && t.edgeLabelStyle.trim().length() < 1)
      {
        t.edgeLabelStyle = null;
      }

      t.directionStyle = elem.getAttribute("edge_marker_style");
      if (t.directionStyle != null && t.directionStyle.trim().length() < 1)
      {
        t.directionStyle = null;
      }
      else
      {
        try
        {
          String markerSize = elem.getAttribute("edge_marker_size");
          if (markerSize != null && markerSize.trim().length() > 0)
          {
            t.directionMarkerSize = Integer.parseInt(markerSize);
          }
        }
        catch (Exception e)
        {
          t.directionMarkerSize = 8;
        }
      }
      t.nodeStyle = elem.getAttribute("node_style");
      if (t.nodeStyle != null && t.nodeStyle.trim().length() < 1)
      {
        t.nodeStyle = null;
      }

      t.nodeLabelStyle = elem.getAttribute("node_label_style");
      if (t.nodeLabelStyle != null && t.nodeLabelStyle.trim().length() < 1)
      {
        t.nodeLabelStyle = null;
      }

      t.faceStyle = elem.getAttribute("face_style");
      if (t.faceStyle != null && t.faceStyle.trim().length() < 1)
      {
        t.faceStyle = null;
      }

      t.faceLabelStyle = elem.getAttribute("face_label_style");
      if (t.faceLabelStyle != null && t.faceLabelStyle.trim().length() < 1)
      {
        t.faceLabelStyle = null;
      }
    }

    return t;
  }

  private static boolean parseWMSTheme(Element elem, ThemeDescriptor t) throws
                                                                                   OMSException
  {
    t.type = 8;
    // first get a list of all of the child nodes that are elements
    ArrayList nl = XMLDOMParser.getRealChildNodes(elem);
    Element anElem = null;
    Node nd = null;
    Node vspNode = null;
    ArrayList vsps = null;
    String aParamValue = null;
    String vspName = null;
    String vspValue = null;
    String aParamName = null;
    String[] theLayers = null;
    String[] theStyles = null;
    String[][] theVendorSpecificParameters = null;
    String isBackGroundAttrVal = null;
    String encodeParamsAttrVal = null;

    isBackGroundAttrVal = XMLDOMParser.getAttribute(elem, "isBackgroundTheme");
    if (isBackGroundAttrVal != null)
    {
      t.WMS_IsBackgroundImage = new Boolean(isBackGroundAttrVal);
    }

    encodeParamsAttrVal = XMLDOMParser.getAttribute(elem, "encodeParams");
    if (encodeParamsAttrVal != null)
    {
      t.WMS_UseURLEncoding = new Boolean(encodeParamsAttrVal);
    }

    // should be at least 2 child elements
    if (nl != null && nl.size() >= 2)
    {
      // set default WMS parameters
      t.WMS_Request = "GetMap";
      t.WMS_Version = "1.1.1";
      t.WMS_Transparent = true;
      t.WMS_SRS = "EPSG:4326";
      t.WMS_Format = "image/png";
      t.WMS_BgColor = "0xffffff";
      t.WMS_Exceptions = "application/vnd.ogc.se_xml";
      t.WMS_VendorSpecificParameters = theVendorSpecificParameters;
      t.WMS_Styles = theStyles;
      t.WMS_Layers = theLayers;


      for (int i = 0; i < nl.size(); i++)
      {
        nd = (Node)nl.get(i);
        if (nd.getNodeName().equalsIgnoreCase("service_url"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          log.finer("Service URL = " + aParamValue);
          if (aParamValue == null || aParamValue.trim().length() <= 0)
          {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00112"));
          }
          t.WMS_ServiceURLPrefix = aParamValue;
        }
        else if (nd.getNodeName().equalsIgnoreCase("version"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          log.finer("Version = " + aParamValue);
          if (aParamValue != null && aParamValue.trim().length() > 0)
          {
            t.WMS_Version = aParamValue;
          }
        }
        else if (nd.getNodeName().equalsIgnoreCase("format"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          log.finer("Format = " + aParamValue);
          if (aParamValue != null && aParamValue.trim().length() > 0)
          {
            t.WMS_Format = aParamValue;
          }
        }
        else if (nd.getNodeName().equalsIgnoreCase("srs"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          log.finer("SRS = " + aParamValue);
          if (aParamValue != null && aParamValue.trim().length() > 0)
          {
            t.WMS_SRS = aParamValue;
            log.finer("Setting SRS to " + t.WMS_SRS);
          }
        }
        else if (nd.getNodeName().equalsIgnoreCase("transparent"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          log.finer("Transparent = " + aParamValue);
          if (aParamValue != null && aParamValue.trim().length() > 0)
          {
            t.WMS_Transparent = new Boolean(aParamValue);
          }
        }
        else if (nd.getNodeName().equalsIgnoreCase("exceptions"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          if (aParamValue != null && aParamValue.trim().length() > 0)
          {
            t.WMS_Exceptions = aParamValue;
          }
          else if ("1.3.0".equalsIgnoreCase(t.WMS_Version))
          {
            t.WMS_Exceptions = "XML";
          }
        }
        else if (nd.getNodeName().equalsIgnoreCase("bgcolor"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          if (aParamValue != null && aParamValue.trim().length() > 0)
          {
            t.WMS_BgColor = aParamValue;
          }
        }
        else if (nd.getNodeName().equalsIgnoreCase("layers"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          log.finer("Layers = " + aParamValue);
          if (aParamValue == null || aParamValue.trim().length() <= 0)
          {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00112"));
          }
          theLayers = parseCommaSeparatedList(aParamValue);
          if (theLayers != null)
          {
            t.WMS_Layers = theLayers;
          }
        }
        else if (nd.getNodeName().equalsIgnoreCase("styles"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          if (aParamValue != null && aParamValue.trim().length() > 0)
          {
            theStyles = parseCommaSeparatedList(aParamValue);
          }
          if (theStyles != null)
          {
            t.WMS_Styles = theStyles;
          }
        }
        else if (nd.getNodeName().equalsIgnoreCase("vendor_specific_parameters"))
        {
          log.finer("Processing Vendor Specific Parameters");
          vsps = XMLDOMParser.getRealChildNodes(nd);
          if (vsps != null)
          {
            theVendorSpecificParameters = new String[2][vsps.size()];
            log.finer("Num VSPs = " + vsps.size());
            for (int j = 0; j < vsps.size(); j++)
            {
              vspNode = (Node)vsps.get(j);
              vspName = XMLDOMParser.getElementValue(XMLDOMParser.getSubElement(vspNode, "name"));
              vspValue = XMLDOMParser.getElementValue(XMLDOMParser.getSubElement(vspNode, "value"));
              log.finer("Param " + j + " Name=" + vspName + " Value=" + vspValue);
              if (vspName != null && vspName.trim().length() > 0)
              {
                theVendorSpecificParameters[0][j] = vspName;
              }
              else
              {
                theVendorSpecificParameters[0][j] = "";
              }
              if (vspValue != null && vspValue.trim().length() > 0)
              {
                theVendorSpecificParameters[1][j] = vspValue;
              }
              else
              {
                theVendorSpecificParameters[1][j] = "";
              }
            }
            t.WMS_VendorSpecificParameters = theVendorSpecificParameters;
          }
        }
        else if (nd.getNodeName().equalsIgnoreCase("user"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          if (aParamValue != null && aParamValue.trim().length() > 0)
            t.authUser = aParamValue;
        }
        else if (nd.getNodeName().equalsIgnoreCase("password"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          if (aParamValue != null && aParamValue.trim().length() > 0)
          {
            t.authPassword = aParamValue;
          }
        }
        else if (nd.getNodeName().equalsIgnoreCase("ignore_axis_order_check"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          if (aParamValue != null && aParamValue.trim().length() > 0)
          {
            if (aParamValue.trim().equalsIgnoreCase("true"))
            {
              t.WFS_ignoreAxisOrderCheck = true;
            }
            else
            {
              t.WFS_ignoreAxisOrderCheck = false;
            }
          }
        }

      }
    }
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00112"));
    }
    return true;
  }
}
