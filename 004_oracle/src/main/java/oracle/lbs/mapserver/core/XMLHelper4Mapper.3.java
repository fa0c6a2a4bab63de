package oracle.lbs.mapserver.core;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.logging.Logger;
import oracle.lbs.mapcommon.GeoFeature;
import oracle.lbs.mapcommon.MapDefinition;
import oracle.lbs.mapcommon.MapRequest;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.util.LogFactory;
import oracle.mapviewer.share.util.SphereCG;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.Legend;
import oracle.sdovis.LegendEntry;
import oracle.sdovis.SRSCache;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.gml.GML;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;
import oracle.spatial.geometry.JGeometry;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLHelper4Mapper {

  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
  public static boolean allowInputAddress = false;

  /**
   * Parses a geo feature from an XML DOM node
   *
   * @param nd XML DOM node
   * @return geoFeature object
   * @throws OMSException
   */
  public static GeoFeature parseGeoFeature(Node nd, String dataSrc) throws OMSException {
    NodeList nl = nd.getChildNodes();
    GeoFeature f = new GeoFeature();

    double[] radiusInMeter = null;

    NamedNodeMap map = nd.getAttributes();
    if (map.getNamedItem("id") != null)
      f.setID(map.getNamedItem("id").getNodeValue());
    if (map.getNamedItem("label") != null)
      f.setLabel(map.getNamedItem("label").getNodeValue());

    // new version uses text_style to refer to label style name
    if (map.getNamedItem("render_style") != null)
      f.setRenderStyleName(map.getNamedItem("render_style").getNodeValue());
    if (map.getNamedItem("text_style") != null)
      f.setLabelStyleName(map.getNamedItem("text_style").getNodeValue());

    // the old parameter name is label_style. retain it for compatibility
    if (map.getNamedItem("label_style") != null)
      f.setLabelStyleName(map.getNamedItem("label_style").getNodeValue());

    // label always on

    if (map.getNamedItem("label_always_on") != null) {
      f.setForcedLabeling(map.getNamedItem("label_always_on").getNodeValue().equalsIgnoreCase("TRUE"));
    }

    // fixed svg label
    if (map.getNamedItem("fixed_svglabel") != null) {
      f.setFixedSVGLabel(map.getNamedItem("fixed_svglabel").getNodeValue().equalsIgnoreCase("true"));
    }
    // radius of a circle or a ellipse object
    if (map.getNamedItem("radius") != null) {
      radiusInMeter = Util.convert(map.getNamedItem("radius").getNodeValue());
    }

    // used to decide the marker size of the marker style used to rendering
    // this feature
    if (map.getNamedItem("marker_size") != null) {
      f.setMarkerStyleSize(Integer.parseInt(map.getNamedItem("marker_size").getNodeValue()));
    }

    // hidden info
    if (map.getNamedItem("hidden_info") != null) {
      f.setHiddenInfo(map.getNamedItem("hidden_info").getNodeValue());
    }

    // selectable_in_svg, this parameter is used in svg output type to
    // determine if a geo feature is selectable in client or not.
    if (map.getNamedItem("selectable_in_svg") != null) {
      f.setSelectableInSVG("true".equalsIgnoreCase(map.getNamedItem("selectable_in_svg").getNodeValue()));
    }

    // onclick, onmousemove, onmouseover, onmouseout
    if (map.getNamedItem("onclick") != null) {
      f.setOnClick(map.getNamedItem("onclick").getNodeValue());
    }
    if (map.getNamedItem("onmousemove") != null) {
      f.setOnMouseMove(map.getNamedItem("onmousemove").getNodeValue());
    }
    if (map.getNamedItem("onmouseover") != null) {
      f.setOnMouseOver(map.getNamedItem("onmouseover").getNodeValue());
    }
    if (map.getNamedItem("onmouseout") != null) {
      f.setOnMouseOut(map.getNamedItem("onmouseout").getNodeValue());
    }

    double orient_x = 0.0;
    double orient_y = 0.0;
    double orient_z = 0.0;
    boolean isOrientedPoint = false;
    if (map.getNamedItem("orient_x") != null) {
      try {
        orient_x = Double.parseDouble(map.getNamedItem("orient_x").getNodeValue());
        isOrientedPoint = true;
      } catch (Exception e) {
        orient_x = 0.0;
      }
    }

    if (map.getNamedItem("orient_y") != null) {
      try {
        orient_y = Double.parseDouble(map.getNamedItem("orient_y").getNodeValue());
        isOrientedPoint = true;
      } catch (Exception e) {
        orient_y = 0.0;
      }
    }

    if (map.getNamedItem("orient_z") != null) {
      try {
        orient_z = Double.parseDouble(map.getNamedItem("orient_z").getNodeValue());
      } catch (Exception e) {
        orient_z = 0.0;
      }
    }
    f.setMarkerOrientation(orient_x, orient_y, orient_z);

    // auxillary attributes in the form of comma separated strings
    if (map.getNamedItem("attribute_values") != null) {
      String attr_values = map.getNamedItem("attribute_values").getNodeValue();
      ArrayList al = Util.splitBy(attr_values, ",");
      Object[] attrs = new Object[al.size()];
      for (int k = 0; k < al.size(); k++) {
        String sv = ((String) al.get(k)).trim();
        attrs[k] = sv;
      }
      f.setAttrs(attrs);
    }

    if (nl == null || nl.getLength() == 0)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00103"));

    for (int i = 0; i < nl.getLength(); i++) {
      Node n = nl.item(i);
      String name = n.getNodeName().toLowerCase();
      if (name.equals("geometricproperty")) {
        // child node of type element is expected
        try {
          JGeometry geom = GML.fromNodeToGeometry(XMLDOMParser
              .getFirstRealChildNode(n));
          JSDOGeometry sdoGeom = JSDOGeometry.recast(geom);

          if (!isOrientedPoint) {
            f.setGeometry(sdoGeom);
          } else {
            JSDOGeometry oPoint = JSDOGeometry.setOrientation(sdoGeom, orient_x, orient_y);
            f.setGeometry(oPoint);
          }

        } catch (Exception e) {
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00104"), e);
        }
      } else if (name.equals("input_address") && allowInputAddress) {
        throw new OMSException("Cannot accept postal addresses here.");
      } else if (name.equals("input_address")) {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00105"));
      }

    }

    int srid = 0;
    try {
      srid = f.getGeometry().getSRID();
    } catch (Exception e) {
    }

    // in a geodetic srs the given radius is taken in meters and converted
    // to the unit of the srs; otherwise it is used as it is.

    if (radiusInMeter != null) {
      log.finest("srid specified in srsName is: " + srid);
      SRSCache sc = DSManager.getSRSCache(dataSrc);
      if (sc != null && sc.isGeodetic(srid)) {
        f.setOriginalRadius(radiusInMeter);
        Point2D pt = f.getCenterAsPoint2D();
        if (pt != null)
          f.setRadius(SphereCG.convertRadius(pt.getX(), pt.getY(), radiusInMeter));
        else
          f.setRadius(SphereCG.convertRadius(0, 0, radiusInMeter)); // use
                                                                    // equator
                                                                    // as
                                                                    // reference.
      } else
        f.setRadius(radiusInMeter);
    }

    return f;

  }

  protected static Legend parseMapLegend(Node nd) {

    int columnCount = 0;
    int profile = 1;
    Legend legend = new Legend();
    Element root = (Element) nd;
    // background color and border color.
    String bgstyle = null;
    Color bg = null;
    Color bc = null;
    bgstyle = root.getAttribute("bgstyle");
    if (bgstyle != null && bgstyle.length() > 0) {
      bg = StyleUtils.getColor("fill", bgstyle);
      bc = StyleUtils.getColor("stroke", bgstyle);
    }

    if (bg != null)
      legend.setBackground(bg);
    if (bc != null)
      legend.setBorderColor(bc);

    // font family
    String font = null;
    font = root.getAttribute("font");
    if (font != null && font.length() > 0)
      legend.setFontFamily(font);

    // profile
    String prof = root.getAttribute("profile");
    if (prof != null && prof.length() > 0) {
      if ("SMALL".equalsIgnoreCase(prof))
        profile = 0;
      else if ("LARGE".equalsIgnoreCase(prof))
        profile = 2;
      else if ("MEDIUM".equalsIgnoreCase(prof))
        ;
      else {
        log.warning("unknown legend profile specified.");
      }

      legend.setProfile(profile);
    }

    // position

    String pos = root.getAttribute("position");
    if (pos != null && pos.length() > 0)
      legend.setPositionHint(pos);

    // location.
    int locx = -1;
    int locy = -1;

    String xloc = root.getAttribute("location_x");
    if (xloc != null && xloc.trim().length() > 0) {
      try {
        locx = Integer.parseInt(xloc.trim());
      } catch (Exception e) {
        locx = -1;
      }
    }
    String yloc = root.getAttribute("location_y");
    if (yloc != null && yloc.trim().length() > 0) {
      try {
        locy = Integer.parseInt(yloc.trim());
      } catch (Exception e) {
        locy = -1;
      }
    }
    if (locx > -1 && locy > -1) {
      Point pt = new Point(locx, locy);
      legend.setLocation(pt);
    }

    // offset x, offset y.
    int offx = 10;
    int offy = 10;
    String offsetx = root.getAttribute("offset_x");
    if (offsetx != null && offsetx.trim().length() > 0) {
      try {
        offx = Integer.parseInt(offsetx.trim());
      } catch (Exception e) {
        offx = 10;
      }
    }

    String offsety = root.getAttribute("offset_y");
    if (offsety != null && offsety.trim().length() > 0) {
      try {
        offy = Integer.parseInt(offsety.trim());
      } catch (Exception e) {
        offy = 10;
      }
    }
    legend.setOffsetX(offx);
    legend.setOffsetY(offy);

    // process legend columns

    NodeList nl = nd.getChildNodes();
    if (nl.getLength() <= 0)
      return legend;

    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i).getNodeName().trim().equalsIgnoreCase("column")) {
        legend.addColumn();
        Element elem = (Element) nl.item(i);
        NodeList entries = elem.getChildNodes();

        for (int k = 0; k < entries.getLength(); k++) {
          Element ent = (Element) entries.item(k);
          String text = null;
          String style = null;
          String isTitle = "false";
          String tab = "0";
          String isSep = "false";

          text = ent.getAttribute("text");
          style = ent.getAttribute("style");
          isTitle = ent.getAttribute("is_title");
          tab = ent.getAttribute("tab");
          isSep = ent.getAttribute("is_separator");

          int w = -1;
          int h = -1;

          String uw = ent.getAttribute("width");
          String uh = ent.getAttribute("height");

          if (uw != null && uw.length() > 0) {
            try {
              w = Integer.parseInt(uw);
            } catch (Exception e) {
              log.warning("cannot parse width in legend entry.");
            }
          }

          if (uh != null && uh.length() > 0) {
            try {
              h = Integer.parseInt(uh);
            } catch (Exception e) {
              log.warning("cannot parse height in legend entry.");
            }
          }

          int text_size = 0;
          String textSize = ent.getAttribute("text_size");
          if (textSize != null && textSize.length() > 0) {
            try {
              text_size = Integer.parseInt(textSize);
            } catch (Exception e) {
              text_size = 0;
            }
          }

          if ("true".equalsIgnoreCase(isSep)) {
            legend.addSeparator();
          } else if ("true".equalsIgnoreCase(isTitle)) {
            legend.setTitle(text);
            legend.getCurrentLegendColumn().getEntry(k).setTextSize(text_size);
          } else {
            LegendEntry le = legend.addStyle(style, text);

            if (w > 0 || h > 0)
              le.setUserSpcifiedDimensioin(w, h);
            le.setTextSize(text_size);

            if (tab != null && tab.length() > 0) {
              int t = 0;
              try {
                t = Integer.parseInt(tab);
              } catch (Exception ex) {
                log.warning("invalid numeric format for legend entry tab");
              }

              for (int n = 0; n < t; n++)
                le.addTab();
            }
          }
        }
      }
    }

    ArrayList<String> themeNames = new ArrayList<String>();

    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i).getNodeName().trim().equalsIgnoreCase("themes")) {
        Element elem = (Element) nl.item(i);
        NodeList themes = elem.getChildNodes();

        if (themes != null) {
          for (int k = 0; k < themes.getLength(); k++) {
            Element ent = (Element) themes.item(k);

            String name = ent.getAttribute("name");
            if (name != null) {
              themeNames.add(name);
            }
          }
        }
      }
    }

    if (themeNames.size() > 0) {
      legend.setThemes(themeNames.toArray(new String[themeNames.size()]));
    }

    return legend;
  }

  protected static void parseThemes(Node nd, MapRequest cr)
      throws OMSException {
    NodeList nl = nd.getChildNodes();
    if (nl.getLength() <= 0)
      return;

    if (cr.getMapDefinition() == null)
      cr.setMapDefinition(new MapDefinition());

    for (int i = 0; i < nl.getLength(); i++) {
      String nodeName = null;
      nodeName = nl.item(i).getNodeName().trim();
      if (nodeName.equalsIgnoreCase("theme")) {
        Element elem = (Element) nl.item(i);
        parseTheme(elem, cr);
      }
    }
  }
}
