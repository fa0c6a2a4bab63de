/*
 * Converts a parsed map request XML tree into a MapRequest, and also turns a MapResponse back into
 * small XML or SVG strings. convert walks the children of the root element in document order and
 * hands each known tag to a parse helper, and every helper writes into the same MapRequest.
 * parseTheme builds a ThemeDescriptor from a theme element, picks a kind-specific parser from the
 * tag of its first child, and adds the result to the request's MapDefinition. parseRootAttributes
 * must run first, because it creates the MapDefinition and sets the data source name and image
 * format that the theme, feature and modifier parsers read later. The static state shared by all
 * calls is the logger, the allowInputAddress flag and one Random used to name temporary data
 * sources. Inside convert, most failures surface as an OMSException with code MAPVIEWER-00018 that
 * wraps the original cause.
 */
package oracle.lbs.mapserver.core;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.logging.Logger;
import oracle.lbs.mapcommon.GeoFeature;
import oracle.lbs.mapcommon.MapDefinition;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.mapviewer.share.MapBounds;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.SRS;
import oracle.sdovis.gml.GML;
import oracle.spatial.geometry.JGeometry;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import java.awt.Font;
import oracle.mapviewer.share.NorthArrow;
import oracle.mapviewer.share.ScaleBar;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;
import org.w3c.dom.Element;
import java.awt.Point;
import java.awt.geom.Point2D;
import oracle.mapviewer.share.util.SphereCG;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.Legend;
import oracle.sdovis.LegendEntry;
import oracle.sdovis.SRSCache;
import oracle.sdovis.ds.DSManager;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.mapviewer.share.RenderingRule;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.util.VirtualMosaicParameters;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import javax.servlet.http.HttpSession;
import oracle.mapviewer.share.ext.NsDpInfo;
import org.w3c.dom.Text;
import oracle.mapviewer.share.SizeDefinition;
import java.util.List;
import java.util.Vector;
import oracle.mapviewer.share.GeoRasterBitmapMask;
import java.awt.geom.AffineTransform;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;
import oracle.lbs.foi.foiUtil;
import oracle.lbs.mapcommon.MapResponse;
import oracle.lbs.mapcommon.ThemeIdentify;
import oracle.mapviewer.share.ArrayParameter;


/**
 * Turns map request XML into a MapRequest.
 */
public class XMLHelper4Mapper {
  /**
   * One shared logger for every static method here. Warnings about ignored or replaced attribute
   * values and the finer and finest traces all go through it.
   */
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /**
   * Read by parseGeoFeature when it meets an input_address child. Either value ends in an
   * OMSException; the flag only decides which message is raised. Because the field is public,
   * static and mutable, a change applies to every later request in the process.
   */
  public static boolean allowInputAddress = false;

  /**
   * Takes the first map_request element anywhere in the document, which need not be the root. When
   * there is none, item(0) gives null, the first attribute read in convert(Node) fails, and the
   * failure is reported as MAPVIEWER-00018.
   */
  public static MapRequest convert(Document domDoc, MPHttpServletRequest request) throws OMSException {
    Node root = domDoc.getElementsByTagName("map_request").item(0);
    return convert(root, request);
  }

  /**
   * Same lookup as convert, but for the first utfgrid_request element. Only the grid attributes of
   * that element are read.
   */
  public static MapRequest convertUTFGridRequest(Document domDoc, MPHttpServletRequest request) throws OMSException {
    Node root = domDoc.getElementsByTagName("utfgrid_request").item(0);
    return convertUTFGridRequest(root, request);
  }

  /**
   * Reads only grid_id, grid_res and grid_format from the root, and never looks at child elements.
   * Any exception, for example from a null root, is rethrown as MAPVIEWER-00018 with the original
   * as its cause.
   */
  public static MapRequest convertUTFGridRequest(Node root, MPHttpServletRequest request) throws OMSException {
    MapRequest cr = new MapRequest();
    try {
      // parse attributes of the root
      parseRootAttributes_UTFGridRequest(root, cr);

      return cr;
    } catch (Exception e) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00018"), e);
    }
  }

  /**
   * Root attributes are read first. Every child is then matched by name in document order, so when
   * a request holds both CENTER and BOX the later one wins, because each branch clears what the
   * other set. Bounding themes, the collected geo features and the client tile SRID are applied
   * after the loop.
   */
  public static MapRequest convert(Node root, MPHttpServletRequest request) throws OMSException {
    MapRequest cr = new MapRequest();
    try {
      // parse request attributes
      parseRootAttributes(root, cr);
      // The data source name comes from the MapDefinition that parseRootAttributes just created.
      // parseGeoFeature uses it to find the SRS cache for radius conversion, so it must be read
      // after the root attributes.
      String dataSrc = cr.getMapDataSource();
      
      NodeList nl = root.getChildNodes();
      // Created lazily, so a request without features leaves it null and setGeoFeatures is never
      // called.
      ArrayList geoFeatures = null;
      for (int i = 0; i < nl.getLength(); i++) {
        Node nd = nl.item(i);
        // Upper-casing makes tag matching case-insensitive, so center, Center and CENTER are all
        // accepted. Text and comment nodes report names such as #text, which match no branch and
        // are skipped.
        String tn = nd.getNodeName().toUpperCase();
        if (tn.equals("CENTER")) {
          // center
          cr.setQueryWindow(null); // clear any previous
          // SIZE wins over SCALE: when size is present, scale is never read. Without size, a
          // missing or unparsable scale raises MAPVIEWER-00108, so every CENTER ends up with
          // exactly one of the two.
          NamedNodeMap map2 = nd.getAttributes();
          boolean validScale = false; // Will be true if valid SCALE is found.
          double size = 0;
          // Long.MAX_VALUE is only a placeholder. It is never used for bounds, because the scale
          // branch below is reached only after a valid scale was parsed.
          long mapScale = Long.MAX_VALUE;
          // SIZE takes precedence over SCALE.
          // If SIZE is not found, try SCALE.
          if (map2.getNamedItem("size") == null) {
            // CENTER has NO attribute named SIZE
            if (map2.getNamedItem("scale") != null) {
              try {
                // Long.valueOf accepts only whole numbers, so scale="25000.5" fails, is logged,
                // and then leads to MAPVIEWER-00108 just below.
                mapScale = Long.valueOf(map2.getNamedItem("scale").getNodeValue()).longValue();
                // The stored scale is made positive, so a scale of -25000 is kept as 25000.
                cr.setMapScale(Math.abs(mapScale));
                validScale = true;
              } catch (Exception e) {
                log.info("Invalid scale value. Scale ignored.");
                validScale = false;
              }
            }
            if (validScale == false) {
              throw new OMSException(MSBundle.getMsg("MAPVIEWER-00108"));
            }
          }

          if (validScale == false) {
            // Reached only when a size attribute exists. Text such as "abc" makes Double.valueOf
            // throw NumberFormatException, which the outer catch wraps as MAPVIEWER-00018.
            size = Double.valueOf(map2.getNamedItem("size").getNodeValue()).doubleValue();

            // Zero and negative sizes are rejected with MAPVIEWER-00109, so setSize only ever
            // receives a positive value from this branch.
            if (size <= 0.0) {
              throw new OMSException(MSBundle.getMsg("MAPVIEWER-00109"));
            }

            cr.setSize(size);
          }

          NodeList nnl = nd.getChildNodes();
          Node fc = null;
          // Names are trimmed and compared case-insensitively. The loop does not stop at a match,
          // so with several geofeature children the last one is used.
          for (int j = 0; j < nnl.getLength(); j++) {
            if (nnl.item(j).getNodeName().trim().equalsIgnoreCase("geofeature"))
              fc = nnl.item(j);
          }

          // A CENTER without any geofeature child fails here with MAPVIEWER-00107, and the message
          // ends in fc = null.
          if (fc == null || !fc.getNodeName().trim().equalsIgnoreCase("geofeature"))
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00107") + " fc = " + (fc == null ? "null" : "empty"));
          
          GeoFeature f = parseGeoFeature(fc, dataSrc);
          if (f == null)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00101"));
          // A feature with an address but no geometry becomes the center itself. No map bounds are
          // set in this branch; only the size or scale chosen above is stored.
          if (f.getGeometry() == null && f.getAddress() != null) {
            // only feature id and/or address
            cr.setCenter(f);
          } else if (f.getGeometry() != null) {
            JGeometry  geom  = f.getGeometry();
            // The center is the middle of the geometry's MBR, laid out as xmin, ymin, xmax, ymax.
            // For example, an MBR of [10, 20, 30, 60] gives the center (20, 40).
            double[] mbr = geom.getMBR();
            double cx = (mbr[0] + mbr[2])/2.0;
            double cy = (mbr[1] + mbr[3])/2.0;
            int    srid = geom.getSRID();
            // In the scale case, size is still 0 here, so setCenterAndSize receives a zero size
            // and the bounds below carry the scale instead.
            cr.setCenterAndSize(cx, cy, size);
            // Size and scale produce bounds through different MapBounds constructors, each using
            // the geometry's SRID.
            if (validScale == false)
              cr.setMapBounds(new MapBounds(cx, cy, size, srid));
            else
              cr.setMapBounds(new MapBounds(cx, cy, mapScale, srid));
          }

          // keep the center feature if it has a render style and a geometry
          if (f.getRenderStyleName() != null && f.getGeometry() != null) {
            // A center feature with both a render style and a geometry is also drawn as an
            // ordinary feature. It takes its place in the list at the point where its CENTER
            // element occurs.
            if (geoFeatures == null) {
              geoFeatures = new ArrayList(64);
            }
            geoFeatures.add(f);
          }
        } else if (tn.equals("BOX")) {
          // query window
          cr.setCenter(null); // clear previous centering settings.
          // Clearing the size too stops an earlier CENTER from leaving stale sizing on a box
          // request.
          cr.setSize(0.0);
          
          // The envelope is read from the GML box element, and its MBR is passed on unchanged in
          // xmin, ymin, xmax, ymax order.
          JGeometry geom = GML.fromNodeToEnvelope(nd);
          double[] mbr = geom.getMBR();
          if (mbr == null)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00102"));

          boolean preserveAspect = false;
          NamedNodeMap map2 = nd.getAttributes();
          String aspect = null;

          // Only the text true, after trimming and in any case, turns aspect preservation on. An
          // absent or different value leaves it off.
          if (map2.getNamedItem("preserve_aspect_ratio") != null)
            aspect = map2.getNamedItem("preserve_aspect_ratio").getNodeValue();
          if (aspect != null && aspect.trim().equalsIgnoreCase("true"))
            preserveAspect = true;

          cr.setQueryWindow(mbr[0], mbr[1], mbr[2], mbr[3]);
          // The bounds take their SRID from the GML envelope, not from the request's srid
          // attribute.
          cr.setMapBounds(new MapBounds(mbr[0], mbr[1], mbr[2], mbr[3], geom.getSRID(), preserveAspect));
        } else if (tn.equals("SRS")) {
          // The whole text content of the SRS element is stored untrimmed, so surrounding
          // whitespace is kept.
          cr.setSRS(nd.getTextContent());
        } else if (tn.equals("GEOFEATURE")) {
          GeoFeature f = parseGeoFeature(nd, dataSrc);
          if (f != null) {
            if (geoFeatures == null) {
              geoFeatures = new ArrayList(64);
            }
            // Standalone features keep document order and are interleaved with any center feature
            // added in the CENTER branch.
            geoFeatures.add(f);
          }
        } else if (tn.equals("THEMES")) {
          // Each THEMES element appends its themes to the same MapDefinition, so several THEMES
          // blocks accumulate in document order.
          parseThemes(nd, cr);
        } else if (tn.equals("LEGEND")) {
          // if there are multiple legends, only the last one will be used.
          cr.setLegend(parseMapLegend(nd));
        } else if (tn.equals("SCALE_BAR")) {
          // As with LEGEND, a later SCALE_BAR element replaces an earlier one.
          cr.setScaleBar(parseScaleBar(nd));
        } else if (tn.equals("STYLES")) {
          parseDynamicStyles(nd, cr);
        } else if (tn.equals("IDENTIFY")) {
          // Identify settings replace earlier ones only when the element has a theme attribute.
          parseThemeIdentify(nd, cr);
        } else if (tn.equals("NS_DATA_PROVIDER")) {
          // The servlet request is passed on so the provider definition can carry the request and
          // its existing session as context objects.
          parseNsDp(nd, cr, request);
        } else if (tn.equals("THEME_MODIFIERS")) {
          // Theme modifiers read the image format and SVG layer flag that parseRootAttributes
          // already set on the request.
          parseThemeModifiers(nd, cr);
        } else if (tn.equals("NORTH_ARROW")) {
          // parseNorthArrow returns null for an arrow without a style, and that null replaces any
          // arrow set by an earlier element.
          cr.setNorthArrow(parseNorthArrow(nd));
        }
      }
      // Bounding themes are looked up directly under the root after the loop, so their position
      // among the children does not matter.
      parseBoundingThemes(root, cr);
      
      // A request with neither center nor box is still returned, and the case is only logged at
      // info level.
      if (cr.getCenter() == null && cr.getQueryWindow() == null)
        log.info("no center or box specified in map request.");

      if (geoFeatures != null && geoFeatures.size() > 0) {
        // The list becomes an array once, after all children were seen, so features from every
        // position reach the request in one call.
        cr.setGeoFeatures((GeoFeature[]) geoFeatures.toArray(new GeoFeature[geoFeatures.size()]));
        geoFeatures = null;
      }
    } catch (Exception e) {
      // Every exception from the block is wrapped again under MAPVIEWER-00018 with the original as
      // its cause. This includes the OMSExceptions raised above, such as MAPVIEWER-00107 or 00109.
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00018"), e);
    }
    
    // For client tile requests, the SRID of the final bounds overrides the srid root attribute. A
    // request whose bounds were never set keeps its SRID.
    if (cr.isClientTileRequest()) {
      MapBounds bnd = cr.getMapBounds();
      if (bnd != null) {
        cr.setSRID(bnd.getSrid());
      }
    }
    return cr;
  }

  public static void parseRootAttributes(Node root, MapRequest cr) throws Exception {
    // Every attribute here is optional except datasource. Names are matched exactly as written,
    // because NamedNodeMap lookups are case-sensitive.
    NamedNodeMap map = root.getAttributes();
    if (map.getNamedItem("title") != null)
        cr.setTitle(map.getNamedItem("title").getNodeValue());
    if (map.getNamedItem("title_style") != null)
        cr.setTitleStyleName(map.getNamedItem("title_style").getNodeValue());
    if (map.getNamedItem("footnote") != null)
        cr.setFootnote(map.getNamedItem("footnote").getNodeValue());
    if (map.getNamedItem("footnote_style") != null)
        cr.setFootnoteStyleName(map.getNamedItem("footnote_style").getNodeValue());
    // The SRID is parsed as a double and truncated, so "4326.0" and "4326.9" both give 4326. Text
    // that is not a number throws NumberFormatException out of this method.
    if (map.getNamedItem("srid") != null)
        cr.setSRID((int) Double.parseDouble(map.getNamedItem("srid").getNodeValue()));

    // map sizes
    if (map.getNamedItem("width") != null && map.getNamedItem("height") != null) {
      // Width and height must both be present; one alone is ignored. Values are truncated, so
      // "800.9" becomes 800, while "0.5" becomes 0 and is then rejected with MAPVIEWER-00110.
      int width = (int) Double.parseDouble(map.getNamedItem("width").getNodeValue());
      int height = (int) Double.parseDouble(map.getNamedItem("height").getNodeValue());

      if (width <= 0 || height <= 0) {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00110"));
      }

      cr.setDeviceSize(new Dimension(width, height));
    }

    if (map.getNamedItem("width_height_unit") != null) {
      String sizeUnit = map.getNamedItem("width_height_unit").getNodeValue();
      // The unit is looked up upper-cased in the SRS distance unit list but stored in the case it
      // was given. An unknown unit is logged and explicitly set to null.
      if (SRS.getDistanceUnitList().get(sizeUnit.toUpperCase()) == null) {
        log.warning("Invalid device size unit [" + sizeUnit + "]. Ignored.");
        cr.setDeviceSizeUnit(null);
      } else {
        cr.setDeviceSizeUnit(sizeUnit);
      }
    }

    if (map.getNamedItem("dpi") != null) {
      int dpi = 0;
      try {
        // Integer.parseInt rejects decimals such as "96.0". That exception is swallowed and the
        // DPI is left untouched, while zero or negative values are logged and reset to 0.
        dpi = Integer.parseInt(map.getNamedItem("dpi").getNodeValue());
        if (dpi <= 0) {
          log.warning("Invalid DPI value [" + dpi + "]. Ignored.");
          cr.setDeviceDPI(0);
        } else {
          cr.setDeviceDPI(dpi);        
        }
      } catch (Exception e) {
        // Ignore
      }
    }

    if (map.getNamedItem("keepthemesorder") != null) {
      try {
        // Any value other than TRUE, in any case, sets false. The catch covers failures of the
        // read itself and also falls back to false.
        String bv = map.getNamedItem("keepthemesorder").getNodeValue().trim();
        if ("TRUE".equalsIgnoreCase(bv))
          cr.setKeepThemesOrder(true);
        else
          cr.setKeepThemesOrder(false);
      } catch (Exception ex) {
        log.warning("invalid keep theme orders setting.");
        cr.setKeepThemesOrder(false);
      }
    }

    if (map.getNamedItem("grid_id") != null) {
      cr.setUTFGridID(map.getNamedItem("grid_id").getNodeValue());
    }

    // The resolution is always set, even without grid_res. Any positive value is accepted here,
    // including 1, whereas the UTF grid path only accepts values above 1.
    int res = 4;
    if (map.getNamedItem("grid_res") != null) {
      int curRes = -1;
      try {
        curRes = Integer.parseInt(map.getNamedItem("grid_res").getNodeValue());
      } catch (Exception e) {
        log.warning("Invalide UTFGrid resolution.");
      }

      if (curRes > 0) {
        res = curRes;
      }
    }
    cr.setUTFGridResolution(res);

    if (map.getNamedItem("transparent") != null) {
      try {
        // Same rule as keepthemesorder: only TRUE makes the background transparent, and every
        // other value turns it off.
        String bv = map.getNamedItem("transparent").getNodeValue().trim();
        if ("TRUE".equalsIgnoreCase(bv))
          cr.setBgTransparent(true);
        else
          cr.setBgTransparent(false);
      } catch (Exception ex) {
        log.warning("invalid transparent setting.");
        cr.setBgTransparent(false);
      }
    }

    if (map.getNamedItem("rotation") != null) {
      double rotation = 0.0;
      // The value is trimmed before parsing. An unparsable rotation is logged and stored as 0.0
      // rather than left unset.
      String rot = map.getNamedItem("rotation").getNodeValue().trim();
      try {
        rotation = Double.parseDouble(rot);
      } catch (Exception e) {
        log.warning("Invalid map rotation value. Ignored.");
        rotation = 0.0;
      }
      cr.setRotation(rotation);
    }

    // image format
    if (map.getNamedItem("format") != null) {
      // Format names are upper-cased first, so "png_url" selects 13. Several names share a code:
      // GIF_STREAM and GIF_IMAGE both give 7, and the JPEG and JPG spellings map to the same
      // values.
      final String imageT = map.getNamedItem("format").getNodeValue().toUpperCase();
      if (imageT.equals("GIF"))
        cr.setImageFormat(1);
      else if (imageT.equals("GIF_URL"))
        cr.setImageFormat(3);
      else if (imageT.equals("PNG_URL"))
        cr.setImageFormat(13);
      else if (imageT.equals("PNG_STREAM"))
        cr.setImageFormat(14);
      else if (imageT.equals("PNG8_URL"))
        cr.setImageFormat(25);
      else if (imageT.equals("PNG8_STREAM"))
        cr.setImageFormat(26);
      else if (imageT.equals("SMART"))
        cr.setImageFormat(101);
      else if (imageT.equals("SMART_COMPRESSED"))
        cr.setImageFormat(102);
      else if (imageT.equals("GIF_STREAM"))
        cr.setImageFormat(7);
      else if (imageT.equals("GIF_IMAGE"))
        cr.setImageFormat(7);
      else if (imageT.equals("JAVA_IMAGE"))
        cr.setImageFormat(0);
      else if (imageT.equals("JAVA_IMAGE_COMPRESSED"))
        cr.setImageFormat(9);
      else if (imageT.equals("BMP"))
        cr.setImageFormat(2);
      else if (imageT.equals("JPEG_URL") || imageT.equals("JPG_URL"))
        cr.setImageFormat(21);
      else if (imageT.equals("JPEG_STREAM") || imageT.equals("JPG_STREAM"))
        cr.setImageFormat(22);
      else if (imageT.equals("SVG_URL"))
        cr.setImageFormat(15);
      else if (imageT.equals("SVGZ_URL"))
        cr.setImageFormat(27);
      else if (imageT.equals("SVG_STREAM"))
        cr.setImageFormat(16);
      else if (imageT.equals("SVGZ_STREAM"))
        cr.setImageFormat(28);
      else if (imageT.equals("SVGTINY_URL"))
        cr.setImageFormat(17);
      else if (imageT.equals("SVGTINY_STREAM"))
        cr.setImageFormat(18);
      else if (imageT.equals("BMP_URL"))
        cr.setImageFormat(4);
      else if (imageT.equals("FLASH_XML"))
        cr.setImageFormat(10);
      else if (imageT.equals("PDF_URL"))
        cr.setImageFormat(51);
      else if (imageT.equals("PDF_STREAM"))
        cr.setImageFormat(53);
      else if (imageT.equals("BUFFERED_IMAGE"))
        cr.setImageFormat(29);
      else {
        // An unknown name is logged and falls back to 3, the same code GIF_URL gets and the one
        // used when no format attribute is given.
        log.warning("unknown image format in map request. using GIF_URL.");
        cr.setImageFormat(3);
      }
    } else {
      //if no such parameter is present format defaults to GIF_URL
      cr.setImageFormat(3);
    }

    // datasource is required
    if (map.getNamedItem("datasource") == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00021"));
    
    // A new MapDefinition is created on every call and replaces any existing one. parseThemes must
    // therefore run after this method, or the themes it added would be lost.
    String mapDataSource = map.getNamedItem("datasource").getNodeValue();
    cr.setMapDefinition(new MapDefinition());
    cr.getMapDefinition().setMapDataSource(mapDataSource);
 
    // basemap
    if(map.getNamedItem("basemap") != null )
    {
       String baseMap = map.getNamedItem("basemap").getNodeValue();
       // basemap is stored as given, untrimmed and unchecked.
       cr.getMapDefinition().setBaseMap(baseMap);
    }
    
    // wraparound
    if (map.getNamedItem("wraparound") != null) {
      String wrapAround = map.getNamedItem("wraparound").getNodeValue();
      // Only TRUE, in any case, turns wraparound on, and any other value turns it off explicitly.
      cr.setWrapAround(wrapAround.toUpperCase().equals("TRUE"));
    }

    // WMS support
    // wms service and parameters.
    if (map.getNamedItem("service") != null) {
      // Only a service of getfeatureinfo, in any case, is acted on. For any other value nothing is
      // stored, not even the service type.
      String serviceType = map.getNamedItem("service").getNodeValue();
      if (serviceType != null && serviceType.equalsIgnoreCase("getfeatureinfo")) {
        // get feature info stuff
        cr.setServiceType(serviceType);
        if (map.getNamedItem("infoformat") != null) {
          String infoformat = map.getNamedItem("infoformat").getNodeValue();
          if (infoformat != null) {
            cr.setInfoFormat(infoformat);
          } else {
            log.warning("infoformat is not specified; set it to \"text/xml\"");
            cr.setInfoFormat("TEXT/XML");
          }
        } else {
          log.warning("infoformat is not specified; set it to \"text/xml\"");
          cr.setInfoFormat("TEXT/XML");
        }
        // An empty childlayer attribute is ignored and leaves the child layer unset.
        if (map.getNamedItem("childlayer") != null) {
          String childlayer = map.getNamedItem("childlayer").getNodeValue();
          if (childlayer != null && childlayer.length() > 0) {
            cr.setChildLayer(childlayer);
          }
        }
      }
    }

    // antialiase takes precedence, and antialiasing is read only when antialiase is absent. Only
    // TRUE sets the flag; no value turns it off, so otherwise the request's default stays.
    if (map.getNamedItem("antialiase") != null) {
      if (map.getNamedItem("antialiase").getNodeValue().toUpperCase().equals("TRUE"))
          cr.setAntiAliasing(true);
    } else if (map.getNamedItem("antialiasing") != null) {
      if (map.getNamedItem("antialiasing").getNodeValue().toUpperCase().equals("TRUE"))
          cr.setAntiAliasing(true);
    }

    if (map.getNamedItem("istilereq") != null) {
      // Any value other than TRUE, in any case, sets the tile request flag to false. The bgcolor
      // default below reads this flag, so it must be parsed first.
      cr.setIsTileRequest("TRUE".equalsIgnoreCase(map.getNamedItem("istilereq").getNodeValue()));
    }

    if (map.getNamedItem("isclienttilereq") != null) {
      cr.setIsClientTileRequest("TRUE".equalsIgnoreCase(map.getNamedItem("isclienttilereq").getNodeValue()));
    }

    if (map.getNamedItem("bgcolor") != null) {
      // Integer.decode accepts "0xRRGGBB", "#RRGGBB" and decimal, so "#FF0000" gives red.
      // Color(int) ignores the top byte, so the result is opaque. Text that does not decode throws
      // NumberFormatException out of this method.
      Integer i = Integer.decode(map.getNamedItem("bgcolor").getNodeValue());
      cr.setBackgroundColor(new Color(i.intValue()));
    } else if (cr.isTileRequest() && cr.isBgTransparent()) {
      // If it is a tile request and transparent is specified to true, 
      // then the default APP background color is transparent.
      cr.setBackgroundColor(null);
    }
    
    if (map.getNamedItem("bgimage") != null) {
      // The background image URL is logged at finest level and stored as given.
      String bgImageURL = map.getNamedItem("bgimage").getNodeValue();
      log.finest("Background image url: " + bgImageURL);
      cr.setBackgroundImageURL(bgImageURL);
    }

    if (map.getNamedItem("bgimage2") != null) {
      String bgImageURL2 = map.getNamedItem("bgimage2").getNodeValue();
      cr.setBackgroundImageURL2(bgImageURL2);
    }

    if (map.getNamedItem("fgimage") != null) {
      String fgImageURL = map.getNamedItem("fgimage").getNodeValue();
      cr.setForegroundImageURL(fgImageURL);
    }
    
    if (map.getNamedItem("mapfilename") != null) {
      // The map file name is stored as given, without any check here.
      String fileName = map.getNamedItem("mapfilename").getNodeValue();
      cr.setMapFileName(fileName);
    }

    if (map.getNamedItem("imagescaling") != null) {
      // Only FALSE, in any case, changes image scaling; any other value keeps the request's
      // default.
      if (map.getNamedItem("imagescaling").getNodeValue().toUpperCase().equals("FALSE"))
          cr.setImageScaling(false);
    }

    if (map.getNamedItem("use_cached_basemap") != null) {
      cr.setUseCachedBaseMap("true".equalsIgnoreCase(map.getNamedItem("use_cached_basemap").getNodeValue()));
    }

    if (map.getNamedItem("snap_to_cache_scale") != null) {
      // snap_to_cache_scale and snap_to_tile_scale set the same flag. The tile spelling is read
      // second, so it wins when both are present.
      cr.setSnapToCachedZoomLevel("true".equalsIgnoreCase(map.getNamedItem("snap_to_cache_scale").getNodeValue()));
    }
    
    if (map.getNamedItem("snap_to_tile_scale") != null) {
      cr.setSnapToCachedZoomLevel("true".equalsIgnoreCase(map.getNamedItem("snap_to_tile_scale").getNodeValue()));
    }
    
    // The flag is reset before reading, so it stays off unless disablemappieces is TRUE in any
    // case.
    cr.setDisableMapPieces(false);
    if (map.getNamedItem("disablemappieces") != null) {
      boolean disable = false;
      try {
        if ("TRUE".equalsIgnoreCase(map.getNamedItem("disablemappieces").getNodeValue())) {
          cr.setDisableMapPieces(true);
        }
      } catch (Exception e) {
        ;
      }
    }

    if (map.getNamedItem("tilelabeling") != null) {
      // Only TRUE, in any case, turns tile labeling on; any other value turns it off.
      cr.setTileLabeling("TRUE".equalsIgnoreCase(map.getNamedItem("tilelabeling").getNodeValue()));
    }

    if (map.getNamedItem("lang") != null) {
      // A lang value of up to five characters is accepted, such as "en-US". A longer one such as
      // "en_US_x" is logged and no language is set.
      String lang = map.getNamedItem("lang").getNodeValue();
      //LanguageCheck
      if (lang.length() > 5) {
        log.warning("XML map request contains invalid 'lang' attribute.");
      } else {
        cr.setUserLanguage(lang);
      }
    }

    // SVG request parameters
    if (cr.isSVGRequest()) {
      // This block runs only when cr.isSVGRequest() is true at this point, after the format was
      // set above. zoomlevels is parsed as a double and truncated, so "4.7" gives 4, and bad
      // values are silently ignored.
      if (map.getNamedItem("zoomlevels") != null) {
        try {
          cr.setSVGZoomLevels((int) Double.parseDouble(map.getNamedItem("zoomlevels").getNodeValue()));
        } catch (Exception e) {
          ;
        }
      }

      if (map.getNamedItem("zoomfactor") != null) {
        try {
          // Zoom factor and zoomratio are parsed as doubles, and zoomratio is stored as the
          // initial SVG scale. Unparsable text is ignored and leaves the earlier value.
          cr.setSVGZoomFactor(Double.parseDouble(map.getNamedItem("zoomfactor").getNodeValue()));
        } catch (Exception e) {
          ;
        }
      }
      
      if (map.getNamedItem("zoomratio") != null) {
        try {
          cr.setSVGInitScale(Double.parseDouble(map.getNamedItem("zoomratio").getNodeValue()));
        } catch (Exception e) {
          ;
        }
      }
      
      if (map.getNamedItem("navbar") != null) {
        try {
          // The navigation bar, info and font settings are stored as strings without validation.
          cr.setSVGNavigationBar(map.getNamedItem("navbar").getNodeValue());
        } catch (Exception e) {
          ;
        }
      }
      
      if (map.getNamedItem("infoon") != null) {
        try {
          cr.setShowSVGInfo(map.getNamedItem("infoon").getNodeValue());
        } catch (Exception e) {
          ;
        }
      }
      
      if (map.getNamedItem("svginfofont") != null) {
        try {
          cr.setSVGInfoFont(map.getNamedItem("svginfofont").getNodeValue());
        } catch (Exception e) {
          ;
        }
      }
      
      if (map.getNamedItem("onclick") != null) {
        try {
          // The SVG event handler attributes are stored as given for the SVG output.
          cr.setSVGOnClick(map.getNamedItem("onclick").getNodeValue());
        } catch (Exception e) {
          ;
        }
      }
      
      if (map.getNamedItem("onmousemove") != null) {
        try {
          cr.setSVGOnMouseMove(map.getNamedItem("onmousemove").getNodeValue());
        } catch (Exception e) {
          ;
        }
      }
      // The fragment type is read only when the format is 16, the code SVG_STREAM selects above.
      if (cr.getImageFormat() == 16 &&
          map.getNamedItem("svgfragmenttype") != null) {
        cr.setSVGType(map.getNamedItem("svgfragmenttype").getNodeValue());
      }

      if (map.getNamedItem("devicecoord") != null) {
        // devicecoord is passed on as a string, and setSVGInDevCoordSys interprets it.
        cr.setSVGInDevCoordSys(map.getNamedItem("devicecoord").getNodeValue());
      }

      if (map.getNamedItem("rasterbasemap") != null) {
        // Only true, in any case, makes raster base maps render in SVG. parseTheme later honours
        // part_of_basemap only when this is set.
        cr.setRenderRasterBaseMapInSVG("true".equalsIgnoreCase(map.getNamedItem("rasterbasemap").getNodeValue()));
      }

      // Rectangle & Polygon select events
      if (map.getNamedItem("onrectselect") != null) {
        // The rectangle and polygon select handlers are stored as given.
        cr.setOnRectangleSelect(map.getNamedItem("onrectselect").getNodeValue());
      }
      if (map.getNamedItem("onpolyselect") != null) {
        cr.setOnPolygonSelect(map.getNamedItem("onpolyselect").getNodeValue());
      }
    }

    // application ID
    if (map.getNamedItem("applicationID") != null) {
      // The application ID is only logged at finest level and is not stored on the request.
      log.finest("Application ID: " + map.getNamedItem("applicationID").getNodeValue());
    }
  }


	
	// parse attributes of UTF grid defined in root as tag attribute
	public static void parseRootAttributes_UTFGridRequest(Node root, MapRequest cr) throws Exception 
	{
		// Reads only grid_id, grid_res and grid_format; every other root attribute is ignored on
		// this path.
		NamedNodeMap map = root.getAttributes();

		// The grid ID is stored as given, with no trimming and no check for a blank value.
		if (map.getNamedItem( "grid_id" ) != null)
			cr.setUTFGridID( map.getNamedItem( "grid_id" ).getNodeValue() );
		
		short res = 4;

		if (map.getNamedItem( "grid_res" ) != null) 
		{
			short curRes = -1;
			try 
			{
				// The cast to short keeps only the low 16 bits, so 70000 becomes 4464, and 65537
				// becomes 1, which then falls back to 4. Unparsable text leaves curRes at -1.
				curRes = (short) Integer.parseInt( map.getNamedItem( "grid_res" ).getNodeValue() );
			}
			catch( Exception ex )
			{
				log.warning( "Invalide UTFGrid resolution." );
			}
			// Zero, one, negative and unparsable values all keep the default of 4.
			if (curRes > 1)
				res = curRes;
		} 

		// The resolution is always written, so a request without grid_res gets 4.
		cr.setUTFGridResolution( res );
		// Only "gzip" (any case) selects format 1. A missing or different value always resets the
		// format to 0.
		if( (map.getNamedItem( "grid_format" ) != null) && 
				(map.getNamedItem( "grid_format" ).getNodeValue().equalsIgnoreCase( "gzip" ) ) )
		{
			cr.setUTFGridFormat( 1 );
		}
		else
			cr.setUTFGridFormat( 0 );
	}

	// Reads the bounding_themes element and sets the bounding themes, border margin,
	// aspect ratio flag and size hint on the map request.
	// Does nothing if no themes are given.
	public static void parseBoundingThemes( Node root, MapRequest cr ) 
	{
		// Only the element that XMLDOMParser.getSubElement returns for bounding_themes is used.
		// When it is missing, the request's bounding themes are left as they were.
		Node bt = XMLDOMParser.getSubElement( root , "bounding_themes" );
		if(bt == null)
			return;
		// The element's text holds the theme names separated by commas, so "roads, parks" becomes
		// ["roads", "parks"].
		java.lang.String ts = XMLDOMParser.getElementValue(bt); 
		
		java.lang.String [] themes = null;

		if(ts != null && ts.length() > 0)
		{
			java.util.ArrayList list = Util.splitBy(ts.trim(), ",");
			if(list != null && list.size() > 0)
				themes = (java.lang.String[]) list.toArray( new java.lang.String [ list.size()] );
			// Spaces around each comma survive the split, so each name is trimmed here.
			for(int i = 0; i < themes.length; i ++)
				themes[i] = themes[i].trim();
		}
		if(themes== null || themes.length == 0)
			return;
		
		// Default margin is 0.05. An unparsable value keeps it, and the range is not checked.
		float borderMargin = 0.05F;
		try
		{ 
			// border_margin is parsed as a float, such as "0.1". An empty value keeps 0.05.
			java.lang.String bm = XMLDOMParser.getAttribute(bt, "border_margin");
			if( bm != null && bm.length() > 0 )
				borderMargin = java.lang.Float.parseFloat(bm);
		}
		catch(java.lang.Exception ex) { } // we ignore them
		
		boolean keepAspectRatio = true;
		try
		{ 
			java.lang.String ar = XMLDOMParser.getAttribute(bt, "preserve_aspect_ratio");
			// preserve_aspect_ratio wins. keep_aspect_ratio is read only when the first is absent
			// or empty.
			if( ar == null || ar.length() == 0)
				ar = XMLDOMParser.getAttribute(bt, "keep_aspect_ratio");
			// Any value other than TRUE, in any case, turns it off. Only an absent attribute keeps
			// the default of true.
			if( ar != null && ar.length() > 0 )
				keepAspectRatio = ar.equalsIgnoreCase("TRUE");
		}
		catch(java.lang.Exception ex) { } // we ignore them
		
		// Absent or unparsable size_hint leaves 0.0.
		double boundingSize = 0.0; 
		try
		{ 
			// size_hint is parsed as a double and passed on as the bounding themes size hint.
			java.lang.String bm = XMLDOMParser.getAttribute(bt, "size_hint");
			if(bm != null && bm.length() > 0)
				boundingSize = java.lang.Double.parseDouble(bm);
		}
		catch(java.lang.Exception ex) 
		{ 
			boundingSize = 0.0; 
		} // we ignore them
		
		// Margin, aspect flag and size hint are set only when at least one theme name was found.
		cr.setBoundingThemes(themes, borderMargin, keepAspectRatio);
		cr.setBoundingThemesSizeHint(boundingSize);
	}

	

	// Given a theme modifier element parses its theme_decorations children
	protected static void parseThemeModifiers(Node nd, MapRequest cr)
	{
		// Only direct children are examined, so theme_decorations nested deeper are not found.
		NodeList nl = nd.getChildNodes();
		if (nl.getLength() <= 0) 
			return;
		for (int i = 0; i < nl.getLength(); i++) 
		{
			// Child names are trimmed and matched case-insensitively. Text and comment nodes never
			// match, so the Element cast only sees elements.
			String nodeName = nl.item(i).getNodeName().trim();
			if ( nodeName.equalsIgnoreCase("theme_decorations") )
			{
				// Each theme_decorations element is handled on its own, so several elements naming
				// the same theme all add their modifiers to that theme.
				Element elem = (Element) nl.item(i);
				parseThemeDecorations(elem, cr);
			}
		}
	}
	
	private static void parseThemeDecorations(Element elem, MapRequest cr)
	{
		// Element.getAttribute gives an empty string for a missing attribute, so it is the length
		// test in each check below that skips absent values.
		String name = elem.getAttribute("name");
		if( name == null || name.trim().length() < 1)
		{
			log.info("parserDecoration: Name is null - ignored.");
			// Modifiers from an unnamed element are still recorded, all under this placeholder
			// key.
			name = "MV_NONAME_IGNORED";
		}

		// The value is stored trimmed but not validated, so any non-blank text becomes the
		// modifier.
		String labelOn = elem.getAttribute("label_always_on");
		if( labelOn != null && labelOn.trim().length() > 0 ) 
			cr.addThemeModifier(
					name, "label_always_on" , labelOn.trim());

		String max_scale = elem.getAttribute("max_scale");
		// The scale bounds are only checked for being numbers. Unlike parseTheme, no ordering
		// between max and min is enforced here.
		if (max_scale != null && max_scale.trim().length() > 0) 
		{
			try 
			{
				// The parse only validates the number. The trimmed text, not the double, is
				// stored.
				@SuppressWarnings("unused")
				double ns = Double.parseDouble(max_scale);
				cr.addThemeModifier(
						name, "max_scale", max_scale.trim());
			} 
			catch (Exception e) 
			{
				log.info("Invalid max_scale value - ignored.");
			}
		}

		String min_scale = elem.getAttribute("min_scale");
		if (min_scale != null && min_scale.trim().length() > 0) 
		{
			try 
			{
				@SuppressWarnings("unused")
				double ns = Double.parseDouble(min_scale);
				cr.addThemeModifier(
						name, "min_scale", min_scale.trim());
			} 
			catch (Exception e) 
			{
				log.info("Invalid min_scale value - ignored.");
			}
		}

		String label_max_scale = elem.getAttribute("label_max_scale");
		if (label_max_scale != null && label_max_scale.trim().length() > 0) 
		{
			try 
			{
				@SuppressWarnings("unused")
				double ns = Double.parseDouble(label_max_scale);
				cr.addThemeModifier(
						name, "label_max_scale", label_max_scale.trim());
			} 
			catch (Exception e) 
			{
				log.info("Invalid label_max_scale value - ignored.");
			}
		}

		String label_min_scale = elem.getAttribute("label_min_scale");
		if (label_min_scale != null && label_min_scale.trim().length() > 0) 
		{
			try 
			{
				@SuppressWarnings("unused")
				double ns = Double.parseDouble(label_min_scale);
				cr.addThemeModifier(
						name, "label_min_scale", label_min_scale.trim());
			} 
			catch (Exception e) 
			{
				log.info("Invalid label_min_scale value - ignored.");
			}
		}

		String scale_mode = elem.getAttribute("scale_mode");
		// scale_mode is stored trimmed, without checking it against RATIO or any other value.
		if( scale_mode != null && scale_mode.trim().length() > 0 )
			cr.addThemeModifier( 
					name, "scale_mode", scale_mode.trim());

		// Value 16 for the image format is taken as it stands. The flag only gates fast_unpickle
		// TRUE below.
		boolean svgLayersOnly = cr.getImageFormat() == 
			16 && cr.getSVGLayersOnly();
		// fast_unpickle here follows the same rules as parseTheme but only records an explicit
		// choice. Absence leaves the theme's own setting.
		String fastUnpickle = elem.getAttribute("fast_unpickle");
		
		if( fastUnpickle != null && fastUnpickle.trim().length() > 0 ) 
		{
			// FALSE is always recorded. TRUE is recorded only when svgLayersOnly holds, and other
			// values are dropped.
			if(fastUnpickle.equalsIgnoreCase("FALSE")) 
				cr.addThemeModifier(name, "fast_unpickle", String.valueOf(false));
			else if( svgLayersOnly && fastUnpickle.equalsIgnoreCase("TRUE") )
				cr.addThemeModifier(name, "fast_unpickle", String.valueOf( true ));
		}
		
		String reorientLines = elem.getAttribute("reorient_lines");
		if( reorientLines != null && reorientLines.trim().length() > 0 ) 
		{
			// Only FALSE is recorded, so TRUE and anything else leave the default.
			if(reorientLines.equalsIgnoreCase("FALSE")) 
			{
				cr.addThemeModifier(name, "reorient_lines", String.valueOf(false));
			}
		}

		String upsideDownLabels = elem.getAttribute("upside_down_labels");
		if( upsideDownLabels != null && upsideDownLabels.trim().length() > 0 ) 
		{
			// The compare is on the untrimmed value, so " true" is rejected. An accepted value is
			// stored with its original case.
			if( upsideDownLabels.equalsIgnoreCase("TRUE") || upsideDownLabels.equalsIgnoreCase("FALSE")) 
			{
				cr.addThemeModifier(
						name, "upside_down_labels", upsideDownLabels);
			}
		}
		
		// Double.parseDouble tolerates surrounding whitespace, so " 3 " passes the check and is
		// stored as "3".
		String minDist = elem.getAttribute("min_dist");
		if( minDist != null && minDist.trim().length() > 0 ) 
		{
			try 
			{
				@SuppressWarnings("unused")
				double mdd = Double.parseDouble( elem.getAttribute("min_dist") ); 
				cr.addThemeModifier(name, "min_dist", minDist.trim());
			} 
			catch (Exception e) 
			{
				log.info("Invalid minimum distande parameter - ignored.");
			}
		}
		
		String fixedLabelStr = elem.getAttribute("fixed_svglabel");
		// The match is on the untrimmed value, and the stored value is always lowercase "true".
		if( fixedLabelStr != null && fixedLabelStr.trim().length() > 0 && 
				fixedLabelStr.equalsIgnoreCase ("true"))
		{
			cr.addThemeModifier(name, "fixed_svglabel", "true");
		}
		
		String selectInSVG = elem.getAttribute("selectable_in_svg");
		if( selectInSVG != null && selectInSVG.trim().length() > 0 && 
			   	selectInSVG.trim().equalsIgnoreCase("true") )
			cr.addThemeModifier(name, "selectable_in_svg", "true");
			
		// The event handlers are stored trimmed and unchecked, one modifier per attribute.
		String onClickStr =  elem.getAttribute("onclick");
		if( onClickStr != null && onClickStr.trim().length() > 0 )
			cr.addThemeModifier(name, "onclick", onClickStr.trim());
		
		String onMouseMoveStr =  elem.getAttribute("onmousemove");
		if( onMouseMoveStr != null && onMouseMoveStr.trim().length() > 0 )
			cr.addThemeModifier(name, "onmousemove", onMouseMoveStr.trim());
		
		String onMouseOverStr =  elem.getAttribute("onmouseover");
		if( onMouseOverStr != null && onMouseOverStr.trim().length() > 0 )
			cr.addThemeModifier(name, "onmouseover", onMouseOverStr.trim());
		
		String onMouseOutStr =  elem.getAttribute("onmouseout");
		if( onMouseOutStr != null && onMouseOutStr.trim().length() > 0 )
			cr.addThemeModifier(name, "onmouseout", onMouseOutStr.trim());
		
		// The workspace settings are passed on trimmed. parseTheme reads the same attribute names
		// when the theme is defined in the request itself.
		String wspName =  elem.getAttribute("workspace_name");
		if( wspName != null && wspName.trim().length() > 0 )
			cr.addThemeModifier(name, "workspace_name", wspName.trim());

		String wspSavedPoint =  elem.getAttribute("workspace_savepoint");
		if( wspSavedPoint != null && wspSavedPoint.trim().length() > 0 )
			cr.addThemeModifier(name, "workspace_savepoint", wspSavedPoint.trim());

		String wspDate =  elem.getAttribute("workspace_date");
		if( wspDate != null && wspDate.trim().length() > 0 )
			cr.addThemeModifier(name, "workspace_date", wspDate.trim());
		
		String wspDateFormat =  elem.getAttribute("workspace_date_format");
		if( wspDateFormat != null && wspDateFormat.trim().length() > 0 )
			cr.addThemeModifier(name, "workspace_date_format", wspDateFormat.trim());
		
		String wspDateNlsparam =  elem.getAttribute("workspace_date_nlsparam");
		if( wspDateNlsparam != null && wspDateNlsparam.trim().length() > 0 )
			cr.addThemeModifier(name, "workspace_date_nlsparam", wspDateNlsparam.trim());

		String wspDateTswtz =  elem.getAttribute("workspace_date_tswtz");
		boolean wspTimestamp = false;
		if( wspDateTswtz != null && wspDateTswtz.length() > 0 )
		{
			// Only "true" is recorded. wspTimestamp is never set.
			if( wspDateTswtz.trim().equalsIgnoreCase("true"))
			{
				cr.addThemeModifier(name, "workspace_date_tswtz", "true");
			}
		}
		
		// minimum_pixels such as "5" is stored trimmed when it parses to a positive int.
		String pixelValue = elem.getAttribute("minimum_pixels");
		if( pixelValue != null && pixelValue.trim().length() > 0 )
		{
			try
			{
				// Integer.parseInt does not trim, so " 5" fails. Zero and negative counts are
				// dropped.
				int numPixels = Integer.parseInt (pixelValue);
				if(numPixels > 0)
					cr.addThemeModifier(name, "minimum_pixels", pixelValue.trim() );
			}
			catch (Exception e) {
				log.info("Invalid generalized pixel parameter - ignored.");
			}
		}
		
		String transparency = elem.getAttribute("transparency");
		if (transparency != null && transparency.trim().length() > 0) 
		{
			try 
			{
				float alpha = Float.parseFloat( transparency );
				// Alpha must lie in [0, 1). A value of exactly 1.0 is dropped.
				if ( alpha >= 0.0f && alpha < 1.0f )
					cr.addThemeModifier ( name, "transparency", transparency.trim() );
			}
			catch (Exception e) {}
		}
		
		// simplify_shapes is passed on trimmed with any value, whereas parseTheme only treats
		// false specially.
		String sShapes = elem.getAttribute("simplify_shapes");
		if (sShapes != null && sShapes.trim().length() > 0) 
			cr.addThemeModifier ( name, "simplify_shapes", sShapes.trim() );
		
		String fetchsz = elem.getAttribute("fetch_size");
		// The default of 100 is never recorded. Only a positive parsed value is stored, normalized
		// through String.valueOf, so "+050" is stored as "50".
		int fetchSize = 100;
		if( fetchsz != null && fetchsz.trim().length() > 0 )
		{
			try 
			{
				// Integer.parseInt does not trim, so " 50" fails and nothing is stored.
				fetchSize = Integer.parseInt(fetchsz);
				if ( fetchSize > 0 )
					cr.addThemeModifier( name, 
							"fetch_size", String.valueOf(fetchSize)  );
			}
			catch( Exception ex ) {}
		}
		
		String noreplb = elem.getAttribute("no_repetitive_label");
		// Only "true" is recorded. Any other value leaves the theme's default.
		if (noreplb != null && noreplb.trim().length() > 0
				&& "true".equalsIgnoreCase(noreplb)) 
			cr.addThemeModifier(name,
					"no_repetitive_label", noreplb.trim());
		
		String alnkpt = elem.getAttribute("allow_naked_points");
		// Only "false" is recorded, matching the opposite sense of no_repetitive_label.
		if (alnkpt != null && alnkpt.trim().length() > 0
				&& "false".equalsIgnoreCase(alnkpt)) 
			cr.addThemeModifier(name,
					"allow_naked_points", alnkpt.trim());
		
		String maxfeatures = elem.getAttribute("max_features");
		if (maxfeatures != null && maxfeatures.trim().length() > 0) 
		{
			try 
			{
				// Parsed as long so counts above the int range are accepted. Only positive values
				// are stored.
				long maxf = Long.parseLong(maxfeatures);
				if ( maxf > 0 )
					cr.addThemeModifier( name, "max_features", 
						maxfeatures.trim() );
			}
			catch (Exception e) {}
		}
	}
	
	/**
	 * Returns null when the node is null, not NORTH_ARROW (any case), has no child list, or
	 * defines no style.
	 */
	public static NorthArrow parseNorthArrow(Node nd)
	{
		if (nd == null || nd.getNodeName() == null)
			return null;
		if (!nd.getNodeName().equalsIgnoreCase( "NORTH_ARROW" ))
			return null;
		NodeList children = nd.getChildNodes();
		if (children == null)
			return null;
		// A new arrow is built on each call. Only style, location and size children are read, and
		// a later duplicate overwrites an earlier one.
		NorthArrow na = new NorthArrow();
		for( int i = 0; i < children.getLength(); i ++) 
		{
			Node child = children.item(i);
			if (child.getNodeName().equalsIgnoreCase( "style" )) 
			{
				// The style is the trimmed value of the first child node, normally its text. A
				// style element with no content is skipped, so the arrow may end up without a
				// style.
				if (child.getFirstChild() != null)
					na.setStyle( child.getFirstChild().getNodeValue().trim() );
			}
			else
			if (child.getNodeName().equalsIgnoreCase( "location" )) 
			{
				if (child.getFirstChild() != null)
				{
					String location = child.getFirstChild().getNodeValue();
					if (location != null)
					{
						// The split is at the first comma, so "10, 20" gives (10, 20). Text with
						// no comma is ignored without a warning.
						int index = location.indexOf( "," );
						if (index > -1)
						{
							String x = location.substring(0, index).trim();
							String y = location.substring(index + 1, location.length()).trim();
							try
							{
								// Both parts must be plain integers, so "10.5, 20" fails, is
								// logged, and leaves the location unset.
								na.setLocation( Integer.parseInt( x ), Integer.parseInt( y ) );
							}
							catch( Exception ex )
							{
								log.warning( "Invalid north arrow location." );
							}
						}
					}
				}
			}
			else
			if (child.getNodeName().equalsIgnoreCase( "size" )) 
			{
				if (child.getFirstChild() != null)
				{
					// Size uses the same width,height form as location, so "40,60" gives width 40
					// and height 60.
					String size = child.getFirstChild().getNodeValue();
					if (size != null)
					{
						int index = size.indexOf( "," );
						if (index > -1)
						{
							String w = size.substring(0, index).trim();
							String h = size.substring(index + 1, size.length()).trim();
							try
							{
								na.setSize( Integer.parseInt( w ), Integer.parseInt( h ) );
							}
							catch( Exception ex )
							{
								log.warning( "Invalid north arrow size." );
							}
						}
					}
				}
			}
		}
		
		// Location and size are optional, but a north arrow without a style is dropped.
		if( na.getStyle() == null )
		{
			log.warning( "North arrow style must be defined. Ignored." );
			return null;
		}
		
		return na;
	}
	
	/**
	 * Builds a ScaleBar from attributes. Absent, empty or invalid attributes leave the ScaleBar
	 * defaults.
	 */
	public static ScaleBar parseScaleBar( Node nd ) throws OMSException
	{
		// Every attribute is optional, and each is applied only when present and non-empty, so the
		// ScaleBar defaults fill in the rest.
		ScaleBar bar = new ScaleBar();

		NamedNodeMap map = nd.getAttributes();
		String v;
		// mode, position and label_position are passed through as given, without checking them
		// against known values.
		v = XMLDOMParser.getAttribute( nd,"mode" );
		if (v != null && v.length() > 0)
			bar.setMode( v );
		v = XMLDOMParser.getAttribute( nd,"position" );
		if (v != null && v.length() > 0)
			bar.setPosition( v );
		v = XMLDOMParser.getAttribute( nd,"label_position" );
		if (v != null && v.length() > 0)
			bar.setLabelPosition( v );
		v = XMLDOMParser.getAttribute( nd,"offset_x" );
		if (v != null && v.length() > 0)
		{
			try
			{
				int offset = Integer.parseInt( v );
				// Zero and negative offsets are ignored, so an offset cannot be set below 1.
				if (offset > 0)
					bar.setOffsetX( offset );
			}
			catch( Exception ex )
			{
			}
		}
		v = XMLDOMParser.getAttribute( nd,"offset_y" );
		if (v != null && v.length() > 0)
		{
			try
			{
				int offset = Integer.parseInt( v );
				if (offset > 0)
					bar.setOffsetY( offset );
			}
			catch( Exception ex )
			{
			}
		}
		v = XMLDOMParser.getAttribute( nd,"length_hint" );
		if (v != null && v.length() > 0)
		{
			try
			{
				// Unlike the offsets, any integer is accepted, including zero and negatives.
				int lenHint = Integer.parseInt( v );
				bar.setLengthHint( lenHint );
			}
			catch( Exception ex )
			{
				log.warning( "invalid scale bar length specification." );
			}
		}
		// A family is required for a label font, and the style and weight attributes are read only
		// alongside it.
		v = XMLDOMParser.getAttribute( nd,"label_font_family" );
		if (v != null && v.length() > 0)
		{
			String sty = XMLDOMParser.getAttribute( nd,"label_font_style" );
			String fs = XMLDOMParser.getAttribute( nd,"label_font_size" );
			String fw = XMLDOMParser.getAttribute( nd,"label_font_weight" );
			// A label font is built only when both family and size are given. An unparsable size
			// falls back to 12.
			if (fs != null && fs.length() > 0)
			{
				int fsize = 12;
				try
				{
					// Integer.parseInt does not trim, so " 10" falls back to 12.
					fsize = Integer.parseInt( fs );
				}
				catch( Exception ex )
				{
					log.warning( "invalid scale bar font size specification." );
				}
				boolean italic = sty != null && sty.length() > 0 && "ITALIC".equalsIgnoreCase( sty );
				boolean bold = fw != null && fw.length() > 0 && "BOLD".equalsIgnoreCase( fw );
				int s = Font.PLAIN;
				if (italic)
					s = Font.ITALIC;
				// Bold plus italic yields ITALIC | BOLD. Bold alone replaces PLAIN.
				if (bold)
				{
					if (!italic)
						s = Font.BOLD;
					else
						s |= Font.BOLD;
				}
				// With family Dialog, label_font_weight BOLD and size 10, this builds new
				// Font("Dialog", Font.BOLD, 10). The family is not checked against installed fonts
				// here.
				Font fnt = new Font( v,s,fsize );
				bar.setLabelFont( fnt );
			}
		}
		String halo = XMLDOMParser.getAttribute( nd,"label_halo_size" );
		if (halo != null && halo.length() > 0)
		{
			try
			{
				float halos = Float.parseFloat( halo );
				// Any float is accepted as the halo size, including zero and negative values.
				// Unparsable text is ignored without a warning.
				bar.setLabelHaloSize( halos );
			}
			catch( Exception ex )
			{
			}
		}
		v = XMLDOMParser.getAttribute( nd,"color1" );
		if (v != null && v.length() > 0)
		{
			// StyleUtils.getColor interprets the colour string. When an opacity is given, it
			// replaces the alpha of that colour.
			java.awt.Color c1 = StyleUtils.getColor( v );
			v = XMLDOMParser.getAttribute( nd,"color1_opacity" );
			if (v != null && v.length() > 0)
			{
				try
				{
					// java.awt.Color throws on alpha outside 0 to 255. That is caught here, so the
					// colour keeps the alpha StyleUtils returned.
					int o = Integer.parseInt( v );
					// Opacity runs from 0 to 255. For example, 128 keeps the RGB values and gives
					// a half-transparent colour.
					c1 = new java.awt.Color( c1.getRed(),c1.getGreen(),c1.getBlue(),o );
				}
				catch( Exception ex )
				{
				}
			}
			bar.setColor1( c1 );
		}
		v = XMLDOMParser.getAttribute( nd,"color2" );
		if (v != null && v.length() > 0)
		{
			// color2 follows the same rules as color1, using color2_opacity.
			java.awt.Color c1 = StyleUtils.getColor( v );
			v = XMLDOMParser.getAttribute( nd,"color2_opacity" );
			if (v != null && v.length() > 0)
			{
				try
				{
					int o = Integer.parseInt( v );
					c1 = new java.awt.Color( c1.getRed(),c1.getGreen(),c1.getBlue(),o );
				}
				catch( Exception ex )
				{
				}
			}
			bar.setColor2( c1 );
		}
		v = XMLDOMParser.getAttribute( nd,"label_color" );
		if (v != null && v.length() > 0)
		{
			// The label colour follows the same rules, using label_color_opacity.
			java.awt.Color c1 = StyleUtils.getColor( v );
			v = XMLDOMParser.getAttribute( nd,"label_color_opacity" );
			if (v != null && v.length() > 0)
			{
				try
				{
					int o = Integer.parseInt( v );
					c1 = new java.awt.Color( c1.getRed(),c1.getGreen(),c1.getBlue(),o );
				}
				catch( Exception ex )
				{
				}
			}
			bar.setLabelColor( c1 );
		}
		v = XMLDOMParser.getAttribute( nd,"transform_to_wgs84" );
		if (v != null && v.length() > 0)
		{
			// Any value other than "true" (any case) explicitly sets false.
			bar.setTransformToWGS84( v.equalsIgnoreCase( "true" ) );
		}
		return bar;
	}





  /**
   * Parses a geo feature from an XML DOM node
   *
   * @param nd XML DOM node
   * @return geoFeature object
   * @throws OMSException
   */
  public static GeoFeature parseGeoFeature(Node nd, String dataSrc) throws OMSException {
    // Attributes are read before the children are checked, so an invalid marker_size fails before
    // a missing child would be reported.
    NodeList nl = nd.getChildNodes();
    GeoFeature f = new GeoFeature();

    // Stays null unless a radius attribute is given, and only then does the radius conversion at
    // the end run.
    double[] radiusInMeter = null;

    NamedNodeMap map = nd.getAttributes();
    // id, label and the style names are stored as given, untrimmed and unchecked.
    if (map.getNamedItem("id") != null)
      f.setID(map.getNamedItem("id").getNodeValue());
    if (map.getNamedItem("label") != null)
      f.setLabel(map.getNamedItem("label").getNodeValue());

    // new version uses text_style to refer to label style name
    if (map.getNamedItem("render_style") != null)
      f.setRenderStyleName(map.getNamedItem("render_style").getNodeValue());
    // text_style is read first and label_style second, so label_style wins when both are present.
    if (map.getNamedItem("text_style") != null)
      f.setLabelStyleName(map.getNamedItem("text_style").getNodeValue());

    // the old parameter name is label_style. retain it for compatibility
    if (map.getNamedItem("label_style") != null)
      f.setLabelStyleName(map.getNamedItem("label_style").getNodeValue());

    // label always on

    if (map.getNamedItem("label_always_on") != null) {
      // Only TRUE, in any case, forces labeling, and any other value turns it off explicitly.
      f.setForcedLabeling(map.getNamedItem("label_always_on").getNodeValue().equalsIgnoreCase("TRUE"));
    }

    // fixed svg label
    if (map.getNamedItem("fixed_svglabel") != null) {
      f.setFixedSVGLabel(map.getNamedItem("fixed_svglabel").getNodeValue().equalsIgnoreCase("true"));
    }
    // radius of a circle or a ellipse object
    if (map.getNamedItem("radius") != null) {
      // Util.convert turns the radius text into an array of values, and that helper decides the
      // accepted format.
      radiusInMeter = Util.convert(map.getNamedItem("radius").getNodeValue());
    }

    // used to decide the marker size of the marker style used to rendering
    // this feature
    if (map.getNamedItem("marker_size") != null) {
      // marker_size must be a plain integer. "12.5" throws NumberFormatException, which is not
      // caught here and ends the feature parse.
      f.setMarkerStyleSize(Integer.parseInt(map.getNamedItem("marker_size").getNodeValue()));
    }

    // hidden info
    if (map.getNamedItem("hidden_info") != null) {
      f.setHiddenInfo(map.getNamedItem("hidden_info").getNodeValue());
    }

    // selectable_in_svg, this parameter is used in svg output type to
    // determine if a geo feature is selectable in client or not.
    if (map.getNamedItem("selectable_in_svg") != null) {
      // Only true, in any case, makes the feature selectable in SVG output.
      f.setSelectableInSVG("true".equalsIgnoreCase(map.getNamedItem("selectable_in_svg").getNodeValue()));
    }

    // onclick, onmousemove, onmouseover, onmouseout
    if (map.getNamedItem("onclick") != null) {
      // The SVG event handlers are stored as given.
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
    // Only a successfully parsed orient_x or orient_y marks the point as oriented. orient_z alone
    // does not.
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
    // The orientation is always set, to (0, 0, 0) when no orient attribute is given.
    f.setMarkerOrientation(orient_x, orient_y, orient_z);

    // auxillary attributes in the form of comma separated strings
    if (map.getNamedItem("attribute_values") != null) {
      String attr_values = map.getNamedItem("attribute_values").getNodeValue();
      // Values are split on commas and trimmed, so "Main St, 42" gives ["Main St", "42"], all kept
      // as strings.
      ArrayList al = Util.splitBy(attr_values, ",");
      Object[] attrs = new Object[al.size()];
      for (int k = 0; k < al.size(); k++) {
        String sv = ((String) al.get(k)).trim();
        attrs[k] = sv;
      }
      f.setAttrs(attrs);
    }

    // A geofeature needs at least one child node; attributes alone raise MAPVIEWER-00103.
    if (nl == null || nl.getLength() == 0)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00103"));

    for (int i = 0; i < nl.getLength(); i++) {
      Node n = nl.item(i);
      String name = n.getNodeName().toLowerCase();
      // Child names are lower-cased, so GeometricProperty also matches. With several
      // geometricproperty children, the last one sets the geometry.
      if (name.equals("geometricproperty")) {
        // child node of type element is expected
        try {
          // The GML geometry is read from the node that XMLDOMParser.getFirstRealChildNode returns
          // and then recast to a JSDOGeometry.
          JGeometry geom = GML.fromNodeToGeometry(XMLDOMParser
              .getFirstRealChildNode(n));
          JSDOGeometry sdoGeom = JSDOGeometry.recast(geom);

          if (!isOrientedPoint) {
            f.setGeometry(sdoGeom);
          } else {
            // For oriented points, only the x and y orientation values are applied to the
            // geometry.
            JSDOGeometry oPoint = JSDOGeometry.setOrientation(sdoGeom, orient_x, orient_y);
            f.setGeometry(oPoint);
          }

        } catch (Exception e) {
          // Any failure while reading or recasting the geometry becomes MAPVIEWER-00104, with the
          // original as its cause.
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
      // When the feature has no geometry the call fails, and the empty catch leaves srid at 0.
      srid = f.getGeometry().getSRID();
    } catch (Exception e) {
    }

    // in a geodetic srs the given radius is taken in meters and converted
    // to the unit of the srs; otherwise it is used as it is.

    if (radiusInMeter != null) {
      log.finest("srid specified in srsName is: " + srid);
      // The SRS cache belongs to the request's data source and decides whether the SRID is
      // geodetic. A missing cache takes the non-geodetic path.
      SRSCache sc = DSManager.getSRSCache(dataSrc);
      if (sc != null && sc.isGeodetic(srid)) {
        // In the geodetic case the values as given are kept, and the radius is converted around
        // the feature's center.
        f.setOriginalRadius(radiusInMeter);
        Point2D pt = f.getCenterAsPoint2D();
        // Without a center point, the conversion uses (0, 0) as its reference.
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
    // The profile defaults to 1, the value that MEDIUM keeps below.
    int profile = 1;
    Legend legend = new Legend();
    // The node is cast to Element so that getAttribute can be used. That call gives an empty
    // string for a missing attribute, so each check relies on its length test.
    Element root = (Element) nd;
    // background color and border color.
    String bgstyle = null;
    Color bg = null;
    Color bc = null;
    bgstyle = root.getAttribute("bgstyle");
    if (bgstyle != null && bgstyle.length() > 0) {
      // Both colours come from the same style string: the fill part becomes the background and the
      // stroke part the border.
      bg = StyleUtils.getColor("fill", bgstyle);
      bc = StyleUtils.getColor("stroke", bgstyle);
    }

    if (bg != null)
      legend.setBackground(bg);
    if (bc != null)
      legend.setBorderColor(bc);

    // font family
    String font = null;
    // The font family is stored as given.
    font = root.getAttribute("font");
    if (font != null && font.length() > 0)
      legend.setFontFamily(font);

    // profile
    String prof = root.getAttribute("profile");
    if (prof != null && prof.length() > 0) {
      // SMALL gives 0 and LARGE gives 2, while MEDIUM or an unknown value keeps 1. The profile is
      // set only when the attribute is present.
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
    // The position hint is stored without a check.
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
    // A legend element without children returns here, before any themes child could be read.
    if (nl.getLength() <= 0)
      return legend;

    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i).getNodeName().trim().equalsIgnoreCase("column")) {
        // Each column child starts a new legend column, and the entries below go into that current
        // column.
        legend.addColumn();
        Element elem = (Element) nl.item(i);
        NodeList entries = elem.getChildNodes();

        for (int k = 0; k < entries.getLength(); k++) {
          Element ent = (Element) entries.item(k);
          String text = null;
          String style = null;
          // getAttribute replaces these defaults at once and gives an empty string for a missing
          // attribute. An empty string does not equal true, so absent flags still read as false.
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

          // Width and height default to -1 and keep that value when missing or unparsable.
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

          // A separator wins over a title when both flags are true. Only ordinary entries get a
          // width, height and tabs.
          if ("true".equalsIgnoreCase(isSep)) {
            legend.addSeparator();
          } else if ("true".equalsIgnoreCase(isTitle)) {
            // A title entry sets the legend title, and its text size is then applied to the entry
            // at index k of the current column.
            legend.setTitle(text);
            legend.getCurrentLegendColumn().getEntry(k).setTextSize(text_size);
          } else {
            LegendEntry le = legend.addStyle(style, text);

            // The custom dimension is applied when either side is positive, so the other side may
            // be passed as -1.
            if (w > 0 || h > 0)
              le.setUserSpcifiedDimensioin(w, h);
            le.setTextSize(text_size);

            if (tab != null && tab.length() > 0) {
              int t = 0;
              try {
                // tab gives the number of indents, so tab="2" calls addTab twice. Zero, negative
                // and unparsable values add none.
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

    // Theme names come from every themes child, in document order, across all of them.
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i).getNodeName().trim().equalsIgnoreCase("themes")) {
        Element elem = (Element) nl.item(i);
        NodeList themes = elem.getChildNodes();

        if (themes != null) {
          for (int k = 0; k < themes.getLength(); k++) {
            Element ent = (Element) themes.item(k);

            // A theme element without a name attribute adds an empty string, because getAttribute
            // gives an empty string rather than null.
            String name = ent.getAttribute("name");
            if (name != null) {
              themeNames.add(name);
            }
          }
        }
      }
    }

    // Themes are set only when at least one was found; otherwise the legend keeps its own default.
    if (themeNames.size() > 0) {
      legend.setThemes(themeNames.toArray(new String[themeNames.size()]));
    }

    return legend;
  }

  protected static void parseThemes(Node nd, MapRequest cr)
      throws OMSException {
    NodeList nl = nd.getChildNodes();
    // An empty THEMES element adds nothing.
    if (nl.getLength() <= 0)
      return;

    // A missing MapDefinition is created here, although parseRootAttributes normally supplies one
    // first.
    if (cr.getMapDefinition() == null)
      cr.setMapDefinition(new MapDefinition());

    for (int i = 0; i < nl.getLength(); i++) {
      String nodeName = null;
      nodeName = nl.item(i).getNodeName().trim();
      // Only theme children are parsed, matched after trimming and in any case; other child names
      // are skipped.
      if (nodeName.equalsIgnoreCase("theme")) {
        Element elem = (Element) nl.item(i);
        parseTheme(elem, cr);
      }
    }
  }

/**
 * This class parses theme XML and request XML into the internal data
 * structures that MV requires.
 * 
 * This class is a utility class. Theme information and request should be 
 * passed in as parameters, instead of part of the class.
 *
 */

	


  public static void parseTheme(Element elem, MapRequest cr) throws OMSException {
    // All attributes are read up front with getAttribute, which gives an empty string when one is
    // missing. They are then validated and copied onto a new ThemeDescriptor.
    String name = elem.getAttribute("name");
    String ds = elem.getAttribute("datasource");
    String snap_to_tile_scale = elem.getAttribute("snap_to_tile_scale");
    String tile_resizing_option = elem.getAttribute("tile_resizing_option");
    String current_threads = elem.getAttribute("current_threads");
    String labelOn = elem.getAttribute("label_always_on");
    String partOfBasemap = elem.getAttribute("part_of_basemap");
    String max_scale = elem.getAttribute("max_scale");
    String min_scale = elem.getAttribute("min_scale");
    String label_max_scale = elem.getAttribute("label_max_scale");
    String label_min_scale = elem.getAttribute("label_min_scale");
    String _reqTimeout = elem.getAttribute("timeout");
    String renderLabels = elem.getAttribute("render_labels");
    String markerSequence = elem.getAttribute("marker_sequence");
    String renderStyle = elem.getAttribute("render_style");
    // A timeout that is missing or not a valid long becomes 0. No error is raised.
    long reqTimeout = 0L;
    try {
      if (_reqTimeout != null && _reqTimeout.length() > 0)
        reqTimeout = Long.parseLong(_reqTimeout);
    } catch (Exception e) {
      reqTimeout = 0L;
    }
    // The open defaults let the order checks below pass when a bound is missing. For example,
    // max_scale 1000 with min_scale 50000 is accepted, but max_scale 50000 with min_scale 1000
    // throws MAPVIEWER-00111.
    double maxScale = Double.NEGATIVE_INFINITY;
    double minScale = Double.POSITIVE_INFINITY;
    double maxLabelScale = Double.NEGATIVE_INFINITY;
    double minLabelScale = Double.POSITIVE_INFINITY;
    boolean clickable = false;
    // 16 is the code parseRootAttributes gives to SVG_STREAM. svgLayersOnly changes the defaults
    // for fast_unpickle and point spacing below.
    boolean svgLayersOnly = cr.getImageFormat() == 16 && cr.getSVGLayersOnly();
    boolean snapToTileScale = false;
    // Eight threads are used unless current_threads parses to an int, and the parsed value is not
    // range-checked.
    int currentThreads = 8;
    // user_clickable is honoured only for formats 101, 102, 1, 2, 0 and 9, the codes of SMART,
    // SMART_COMPRESSED, GIF, BMP, JAVA_IMAGE and JAVA_IMAGE_COMPRESSED. With the default GIF_URL
    // it is always cleared.
    String clk = elem.getAttribute("user_clickable");
    // Boolean.valueOf does not throw. Any value other than a case-insensitive "true" gives false.
    try {
      if (clk != null && clk.length() > 0)
        clickable = Boolean.valueOf(clk);
    } catch (Exception e) {
    }
    // only some image formats support clickable themes
    if (cr.getImageFormat() != 101 && cr.getImageFormat() != 102 && cr.getImageFormat() != 1
        && cr.getImageFormat() != 2 && cr.getImageFormat() != 0 && cr.getImageFormat() != 9)
      clickable = false;
    // Unlike in theme_decorations, an unparsable scale here fails the whole request with
    // MAPVIEWER-00111.
    if (max_scale != null && max_scale.length() > 0) {
      try {
        maxScale = Double.parseDouble(max_scale);
      } catch (Exception e) {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00111"), e);
      }
    }
    if (min_scale != null && min_scale.length() > 0) {
      try {
        minScale = Double.parseDouble(min_scale);
      } catch (Exception e) {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00111"), e);
      }
    }
    if (maxScale > minScale)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00111"));
    if (label_max_scale != null && label_max_scale.length() > 0) {
      try {
        maxLabelScale = Double.parseDouble(label_max_scale);
      } catch (Exception e) {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00111"), e);
      }
    }
    if (label_min_scale != null && label_min_scale.length() > 0) {
      try {
        minLabelScale = Double.parseDouble(label_min_scale);
      } catch (Exception e) {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00111"), e);
      }
    }
    // The same ordering rule applies to the label scale bounds, with the same open defaults and
    // the same error code.
    if (maxLabelScale > minLabelScale)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00111"));
    // A non-blank value other than RATIO is passed through unchanged, with its original case. Only
    // a blank value falls back to MAPVIEWER_NATIVE.
    String scale_mode = elem.getAttribute("scale_mode");
    // RATIO is matched in any case and stored upper-cased, so "ratio" becomes "RATIO".
    if (scale_mode != null && scale_mode.trim().length() > 0) {
      if (scale_mode.trim().equalsIgnoreCase("RATIO"))
        scale_mode = "RATIO";
    } else {
      scale_mode = "MAPVIEWER_NATIVE";
    }
    String fastUnpickle = elem.getAttribute("fast_unpickle");
    // This defaults to on unless only SVG layers are rendered. FALSE always turns it off. TRUE
    // only changes the result when svgLayersOnly is set, since otherwise it is already on. Any
    // other value keeps the default.
    boolean fast_unpickle = !svgLayersOnly;
    if (fastUnpickle != null && fastUnpickle.trim().length() > 0) {
      if (fastUnpickle.equalsIgnoreCase("FALSE"))
        fast_unpickle = false;
      else if (svgLayersOnly && fastUnpickle.equalsIgnoreCase("TRUE"))
        fast_unpickle = true;
    }
    // Only an explicit FALSE disables line reorientation; any other value leaves it on.
    String reorientLines = elem.getAttribute("reorient_lines");
    boolean reorient_Lines = true;
    if (reorientLines != null && reorientLines.trim().length() > 0 && reorientLines.equalsIgnoreCase("FALSE"))
      reorient_Lines = false;
    String upsideDownLabels = elem.getAttribute("upside_down_labels");
    boolean upsidedown_Labels = false;
    if (upsideDownLabels != null && upsideDownLabels.trim().length() > 0
        && upsideDownLabels.equalsIgnoreCase("TRUE"))
      upsidedown_Labels = true;
    // The point spacing is 0.0 when only SVG layers are rendered, and 0.5 otherwise.
    double minDistBetweenPoints = svgLayersOnly ? 0.0 : 0.5;
    boolean isDebugTheme = false;
    // Only mode="debug", in any case, makes this a debug theme. parseJDBCTopologyTheme reads that
    // flag later.
    String debugTheme = elem.getAttribute("mode");
    if (debugTheme != null && debugTheme.trim().length() > 0 && debugTheme.equalsIgnoreCase("debug"))
      isDebugTheme = true;
    String wspName = elem.getAttribute("workspace_name");
    // Blank workspace values are turned into null, so that "not given" has a single form.
    if (wspName != null && wspName.trim().length() < 1)
      wspName = null;
    String wspSavedPoint = elem.getAttribute("workspace_savepoint");
    if (wspSavedPoint != null && wspSavedPoint.trim().length() < 1)
      wspSavedPoint = null;
    String wspDate = elem.getAttribute("workspace_date");
    if (wspDate != null && wspDate.trim().length() < 1)
      wspDate = null;
    String wspDateFormat = elem.getAttribute("workspace_date_format");
    // Unlike the other workspace attributes, a blank date format does not become null; it gets
    // this default pattern instead.
    if (wspDateFormat != null && wspDateFormat.trim().length() < 1)
      wspDateFormat = "mmddyyyyhh24miss";
    String wspDateNlsparam = elem.getAttribute("workspace_date_nlsparam");
    if (wspDateNlsparam != null && wspDateNlsparam.trim().length() < 1)
      wspDateNlsparam = null;
    String wspDateTswtz = elem.getAttribute("workspace_date_tswtz");
    boolean wspTimestamp = false;
    if (wspDateTswtz != null && wspDateTswtz.length() > 0 && wspDateTswtz.trim().equalsIgnoreCase("true"))
      wspTimestamp = true;
    // Negative or unparseable values become 0.
    String pixelValue = elem.getAttribute("minimum_pixels");
    int numPixels = 0;
    if (pixelValue != null && pixelValue.trim().length() > 0) {
      try {
        numPixels = Integer.parseInt(pixelValue);
        if (numPixels < 0)
          numPixels = 0;
      } catch (Exception e) {
        numPixels = 0;
      }
    }
    // Values outside 0 to 1, or unparseable ones, become fully opaque. For example, "1.5" gives
    // 1.0.
    String transparency = elem.getAttribute("transparency");
    float alpha = 1.0F;
    if (transparency != null && transparency.trim().length() > 0) {
      try {
        alpha = Float.parseFloat(transparency);
        if (alpha < 0.0F || alpha > 1.0F)
          alpha = 1.0F;
      } catch (Exception e) {
        alpha = 1.0F;
      }
    }
    // Simplification stays on for every value except a case-insensitive "false".
    boolean simplifiedShapes = true;
    String sShapes = elem.getAttribute("simplify_shapes");
    if (sShapes != null && sShapes.trim().length() > 0)
      simplifiedShapes = !"false".equalsIgnoreCase(sShapes.trim());
    // A blank template_theme becomes null; any other value is stored untrimmed.
    String templateTheme = elem.getAttribute("template_theme");
    if (templateTheme != null && templateTheme.trim().length() < 1)
      templateTheme = null;
    // Boolean.parseBoolean does not throw either, so the catch never runs. Any value other than
    // "true" gives false.
    if (snap_to_tile_scale != null && snap_to_tile_scale.length() > 0) {
      try {
        snapToTileScale = Boolean.parseBoolean(snap_to_tile_scale);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Recognised values are normalised to lower case. Anything else is logged and replaced with
    // "unbiased". A missing attribute is left as read, not defaulted.
    if (tile_resizing_option != null && tile_resizing_option.length() > 0) {
      try {
        if (tile_resizing_option.equalsIgnoreCase("unbiased")) {
          tile_resizing_option = "unbiased";
        } else if (tile_resizing_option.equalsIgnoreCase("expand_biased")) {
          tile_resizing_option = "expand_biased";
        } else if (tile_resizing_option.equalsIgnoreCase("contract_biased")) {
          tile_resizing_option = "contract_biased";
        } else {
          log.info("Input for tile_resizing_option [" + tile_resizing_option
              + "] is not recognized. \"unbiased\" is set.");
          log.info("It should be one of [unbiased, expand_biased, contract_biased].");
          tile_resizing_option = "unbiased";
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // When the value cannot be parsed, the stack trace is printed and the default of 8 threads is
    // kept.
    if (current_threads != null && current_threads.length() > 0) {
      try {
        currentThreads = Integer.parseInt(current_threads);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // A negative or unparseable fetch size falls back to 100, while 0 is kept as given.
    String fetchsz = elem.getAttribute("fetch_size");
    int fetchSize = 100;
    if (fetchsz != null && fetchsz.trim().length() > 0) {
      try {
        fetchSize = Integer.parseInt(fetchsz);
        if (fetchSize < 0)
          fetchSize = 100;
      } catch (Exception e) {
        fetchSize = 100;
      }
    }
    boolean norepetitivelabel = false;
    String noreplb = elem.getAttribute("no_repetitive_label");
    if (noreplb != null && noreplb.trim().length() > 0 && "true".equalsIgnoreCase(noreplb.trim()))
      norepetitivelabel = true;
    boolean allownakedpoints = true;
    String alnkpt = elem.getAttribute("allow_naked_points");
    if (alnkpt != null && alnkpt.trim().length() > 0 && "false".equalsIgnoreCase(alnkpt.trim()))
      allownakedpoints = false;
    // A value of -1 is kept both when the attribute is absent and when it cannot be parsed.
    long maxFeats = -1L;
    String maxfeatures = elem.getAttribute("max_features");
    if (maxfeatures != null && maxfeatures.trim().length() > 0) {
      try {
        maxFeats = Long.parseLong(maxfeatures);
      } catch (Exception e) {
        maxFeats = -1L;
      }
    }
    ThemeDescriptor t = new ThemeDescriptor();
    // The name is empty when the attribute is missing. The child check below decides whether such
    // a theme is kept.
    t.name = name;
    t.templateTheme = templateTheme;
    // An empty datasource attribute falls back to the request's map data source.
    if (ds != null && ds.length() > 0)
      t.dataSource = ds;
    else
      t.dataSource = cr.getMapDataSource();
    t.maxScale = maxScale;
    t.minScale = minScale;
    t.maxLabelScale = maxLabelScale;
    t.minLabelScale = minLabelScale;
    t.scaleType = scale_mode;
    t.fastUnpickle = fast_unpickle;
    t.reorientLines = reorient_Lines;
    t.upsideDownLabels = upsidedown_Labels;
    t.clickable = clickable;
    // These two flags are written only for TRUE and FALSE respectively. Otherwise the descriptor's
    // defaults stay in place.
    if (labelOn != null && labelOn.equalsIgnoreCase("TRUE"))
      t.labelAlwaysOn = true;
    if (renderLabels != null && renderLabels.equalsIgnoreCase("FALSE"))
      t.renderLabels = false;
    // The per-kind parsers called below may overwrite fields set here, such as dataSource,
    // minDistBetweenPoints and the style names.
    t.minDistBetweenPoints = minDistBetweenPoints;
    t.isDebugTheme = isDebugTheme;
    t.snapToTileScale = snapToTileScale;
    t.tileResizingOption = tile_resizing_option;
    t.currentThreads = currentThreads;
    // part_of_basemap is honoured only when the request renders the raster base map in SVG.
    if ("TRUE".equalsIgnoreCase(partOfBasemap) && cr.renderRasterBaseMapInSVG())
      t.partOfBaseMap = true;
    t.workspaceName = wspName;
    t.workspaceSavedPoint = wspSavedPoint;
    t.workspaceDate = wspDate;
    t.workspaceDateFormat = wspDateFormat;
    t.workspaceDateNlsParam = wspDateNlsparam;
    t.workspaceDateTsWtz = wspTimestamp;
    t.requestTimeout = reqTimeout;
    t.minimumFeatureSizePx = numPixels;
    t.opacity = alpha;
    t.simplifiedShapes = simplifiedShapes;
    t.fetchSize = fetchSize;
    t.noRepetitiveLabel = norepetitivelabel;
    t.allowNakedPoints = allownakedpoints;
    // The marker sequence is passed on even when empty, and setMarkerSequence decides how to
    // handle it.
    t.setMarkerSequence(markerSequence);
    // A blank render_style keeps the descriptor's default name, and the kind parsers below may
    // still replace it.
    if (renderStyle != null && renderStyle.trim().length() > 0)
      t.renderStyleName = renderStyle;
    t.maxFeaturesToBePrepared = maxFeats;
    // The children decide the kind of theme: none means a theme referenced by name only, and
    // otherwise the first child's tag picks the parser.
    NodeList nl2 = elem.getChildNodes();
    if (nl2.getLength() <= 0) {
      // a predefined theme referenced by name only; its type follows the data source
      if (name != null && name.trim().length() != 0) {
        // If the data source is neither of these kinds, t.type keeps the descriptor's default.
        DataSourceI dataSource = DSManager.get(t.dataSource);
        if (dataSource instanceof DBDataSource)
          t.type = 1;
        else if (dataSource instanceof CatalogDataSource)
          t.type = 16;
        // The theme is added with the settings gathered above, and no kind parser runs for it.
        cr.getMapDefinition().addTheme(t);
        return;
      }
      // A theme with no children and a blank name is dropped silently, without being added or
      // raising an error.
      return;
    }
    // the first child element decides what kind of theme this is
    Element elem2 = (Element) nl2.item(0);
    // The first child node must be an element, because it is cast without a check; a text node
    // here, such as indentation whitespace before the first tag, fails the cast. Only this first
    // child picks the branch below.
    String tag = elem2.getTagName() != null ? elem2.getTagName().toLowerCase() : "";
    if (tag.equals("jdbc_query")) {
      // Only jdbc_query and jdbc_image_query themes are added conditionally, when their parser
      // returns true; every other branch adds the theme unconditionally. The rendering rules below
      // are parsed even when the theme was not added.
      if (parseJDBCTheme(elem2, t))
        cr.getMapDefinition().addTheme(t);
      parserAllRenderingRules(nl2, t);
    } else if (tag.equals("jdbc_image_query")) {
      if (parseJDBCImageTheme(elem2, t))
        cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("jdbc_georaster_query")) {
      // A GeoRaster theme may carry operations, bitmap masks, binding parameters and a virtual
      // mosaic among its sibling elements, and each is found by scanning all children.
      parseJDBCGeoRasterTheme(elem2, t);
      // The follow-up parsers run after addTheme, so an exception thrown by any of them leaves
      // this theme already in the map definition.
      cr.getMapDefinition().addTheme(t);
      parseGeoRasterImageOperations(nl2, t);
      parseGeoRasterBitmapMasks(nl2, t);
      parsePredDynamicParameters(nl2, t);
      parseGeoRasterVirtualMosaicParameters(nl2, t);
    } else if (tag.equals("jdbc_shadedrelief_query")) {
      parseJDBCShadedReliefTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
      parseGeoRasterImageOperations(nl2, t);
      parseGeoRasterBitmapMasks(nl2, t);
    } else if (tag.equals("jdbc_network_query")) {
      parseJDBCNetworkTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("jdbc_topology_query")) {
      // Topology themes also accept rendering children next to the query element.
      parseJDBCTopologyTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
      parserAllRenderingRules(nl2, t);
    } else if (tag.equals("jdbc_annotation_query")) {
      parseJDBCAnnotationTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("wms_getmap_request")) {
      log.finer("Parsing WMS theme");
      // WMS, WMTS and WFS themes are read entirely from the first child and added at once.
      parseWMSTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("wmts_gettile_request")) {
      log.finer("Parsing WMTS theme");
      parseWMTSTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("wfs_feature_request")) {
      log.finer("Parsing WFS theme");
      parseWFSTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("map_cache_theme")) {
      log.finer("Parsing map tile theme");
      // map_cache_theme and map_tile_theme share one parser and produce the same kind of theme.
      parseMapCacheTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("map_tile_theme")) {
      log.finer("Parsing map tile theme");
      parseMapCacheTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("custom_geom_theme")) {
      // Custom geometry themes also collect rendering rules from the other children.
      parseCustomTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
      parserAllRenderingRules(nl2, t);
    } else if (tag.equals("binding_parameters")) {
      log.finer("Parsing predefined dynamic theme parameters");
      // A predefined theme whose first child holds binding parameters becomes type 1 and may carry
      // every kind of follow-up block.
      t.type = 1;
      parsePredDynamicParameters(elem2, t);
      cr.getMapDefinition().addTheme(t);
      parseGeoRasterImageOperations(nl2, t);
      parseGeoRasterBitmapMasks(nl2, t);
      parserAllRenderingRules(nl2, t);
      parseSpatialProviderParameters(nl2, t);
      parseGeoRasterVirtualMosaicParameters(nl2, t);
    } else if (tag.equals("operations")) {
      // With operations first, the theme is type 1. That first child is parsed directly, and the
      // remaining children feed the other helpers.
      t.type = 1;
      parseThemeOperations(elem2, t);
      cr.getMapDefinition().addTheme(t);
      parsePredDynamicParameters(nl2, t);
      parserAllRenderingRules(nl2, t);
      parseGeoRasterBitmapMasks(nl2, t);
      parseSpatialProviderParameters(nl2, t);
    } else if (tag.equals("bitmap_masks")) {
      // With bitmap_masks first, the masks are read from that element and the remaining helpers
      // scan all children.
      t.type = 1;
      parseGeoRasterThemeBitmapMasks(elem2, t);
      cr.getMapDefinition().addTheme(t);
      parsePredDynamicParameters(nl2, t);
      parserAllRenderingRules(nl2, t);
      parseGeoRasterImageOperations(nl2, t);
      parseSpatialProviderParameters(nl2, t);
      parseGeoRasterVirtualMosaicParameters(nl2, t);
    } else if (tag.equals("rendering")) {
      // In this branch the rendering rules are collected before the theme is added, unlike the
      // other branches.
      t.type = 1;
      parserAllRenderingRules(nl2, t);
      cr.getMapDefinition().addTheme(t);
      parsePredDynamicParameters(nl2, t);
      parseGeoRasterImageOperations(nl2, t);
      parseGeoRasterBitmapMasks(nl2, t);
      parseSpatialProviderParameters(nl2, t);
      parseGeoRasterVirtualMosaicParameters(nl2, t);
    } else {
      // Any first tag not matched above, other than sprovider_parameters, rejects the whole theme
      // with MAPVIEWER-00106.
      if (!tag.equals("sprovider_parameters"))
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00106"));
      t.type = 1;
      // With sprovider_parameters first, the provider parameters are read from all children. The
      // second call below repeats that read and gives the same properties.
      parseSpatialProviderParameters(nl2, t);
      cr.getMapDefinition().addTheme(t);
      parsePredDynamicParameters(nl2, t);
      parserAllRenderingRules(nl2, t);
      parseGeoRasterImageOperations(nl2, t);
      parseGeoRasterThemeBitmapMasks(elem2, t);
      parseSpatialProviderParameters(nl2, t);
      parseGeoRasterVirtualMosaicParameters(nl2, t);
    }
  }

  /**
   * Only the first child tagged operations is used; later ones are ignored. Every child node is
   * cast to Element, so the list must hold elements only. The two helpers below follow the same
   * rules.
   */
  private static void parseGeoRasterImageOperations(NodeList ndlist, ThemeDescriptor t) {
    if (ndlist == null || t == null)
      return;
    for (int i = 0; i < ndlist.getLength(); i++) {
      Element elemOp = (Element) ndlist.item(i);
      String op = elemOp.getTagName() != null ? elemOp.getTagName().toLowerCase() : "";
      if (op.equals("operations")) {
        parseThemeOperations(elemOp, t);
        return;
      }
    }
  }

  private static void parseGeoRasterBitmapMasks(NodeList ndlist, ThemeDescriptor t) {
    if (ndlist == null || t == null)
      return;
    for (int i = 0; i < ndlist.getLength(); i++) {
      Element elemOp = (Element) ndlist.item(i);
      String op = elemOp.getTagName() != null ? elemOp.getTagName().toLowerCase() : "";
      if (op.equals("bitmap_masks")) {
        parseGeoRasterThemeBitmapMasks(elemOp, t);
        return;
      }
    }
  }

  private static void parseGeoRasterVirtualMosaicParameters(NodeList ndlist, ThemeDescriptor t) {
    if (ndlist == null || t == null)
      return;
    for (int i = 0; i < ndlist.getLength(); i++) {
      Element elemOp = (Element) ndlist.item(i);
      String op = elemOp.getTagName() != null ? elemOp.getTagName().toLowerCase() : "";
      if (op.equals("virtual_mosaic")) {
        // Only the first virtual_mosaic child is read, and every mosaic setting on the descriptor
        // is copied from VirtualMosaicParameters.
        t.isVirtualMosaic = true;
        VirtualMosaicParameters vmParams = new VirtualMosaicParameters();
        // VirtualMosaicParameters parses the mosaic element itself; this method only copies the
        // results.
        vmParams.parseParametersFromNode(elemOp);
        t.vmResolutionFilter = vmParams.getApplyResolutionFilter();
        t.vmColorBalance = vmParams.getColorBalance();
        t.vmCommonPointRule = vmParams.getCommonPointRule();
        t.vmFillGap = vmParams.getFillGap();
        t.vmNODATA = vmParams.getIncludeNODATA();
        t.vmMaxStretchValue = vmParams.getMaxStretchValue();
        t.vmMean = vmParams.getMean();
        t.vmMinStretchValue = vmParams.getMinStretchValue();
        t.vmResampling = vmParams.getResamplingMode();
        t.vmResamplingTolerance = vmParams.getResamplingTolerance();
        t.vmSQL = vmParams.getSQL();
        t.vmSrid = vmParams.getSrid();
        t.vmStandardDeviation = vmParams.getStandardDeviation();
        // With zero tables, the vm table arrays on t are not touched and keep whatever they held
        // before.
        int numtbs = vmParams.getNumberOfTables();
        if (numtbs > 0) {
          String[] tables = new String[numtbs];
          String[] tableColumns = new String[numtbs];
          String[] tableConditions = new String[numtbs];
          boolean hasTbCondition = false;
          for (int j = 0; j < numtbs; j++) {
            // Table names, columns and conditions share an index, so tables[j] goes with
            // tableColumns[j] and tableConditions[j].
            tables[j] = vmParams.getTable(j);
            tableColumns[j] = vmParams.getTableColumn(j);
            tableConditions[j] = vmParams.getTableCondition(j);
            if (tableConditions[j] != null && tableConditions[j].trim().length() > 0)
              hasTbCondition = true;
          }
          // no table has a condition, so none are passed on
          if (!hasTbCondition)
            tableConditions = null;
          t.vmTables = tables;
          t.vmColumns = tableColumns;
          t.vmQueryConditions = tableConditions;
        }
        return;
      }
    }
  }

  /**
   * Collects one rule array per rendering child, in document order, skipping children that yield
   * null. For example, with three rendering children where the second yields null, renderRules
   * gets length 2. If none yield rules, t.renderRules is left as it was.
   */
  public static void parserAllRenderingRules(NodeList ndlist, ThemeDescriptor t) {
    if (ndlist == null || t == null)
      return;
    ArrayList rrarray = new ArrayList();
    for (int i = 0; i < ndlist.getLength(); i++) {
      Element elemOp = (Element) ndlist.item(i);
      String op = elemOp.getTagName() != null ? elemOp.getTagName().toLowerCase() : "";
      if (op.equals("rendering")) {
        // Each rendering child gives its own array of rules, which becomes one row of the
        // two-dimensional renderRules.
        RenderingRule[] rrules = parseRenderingRules(elemOp);
        if (rrules != null)
          rrarray.add(rrules);
      }
    }
    if (rrarray.size() > 0) {
      // Each row is the array parseRenderingRules returned, in the order the rendering children
      // appear.
      t.renderRules = new RenderingRule[rrarray.size()][];
      for (int i = 0; i < rrarray.size(); i++)
        t.renderRules[i] = (RenderingRule[]) rrarray.get(i);
    }
  }


    //-----------------------------------------------------------------


    //-----------------------------------------------------------------
    private static void parseNsDp(Node elem, MapRequest cr, MPHttpServletRequest request)
        throws OMSException {
        // One provider definition is built per NS_DATA_PROVIDER element and appended to the
        // request, so several elements give several definitions.
        NsDpInfo def = new NsDpInfo();
        def.setDpId(XMLDOMParser.getAttribute(elem, "provider_id"));
        // Each optional sub-element fills one setting, and the theme and style names come from its
        // name attribute.
        Node n = XMLDOMParser.getSubElement(elem, "for_theme");
        if (n != null)
            def.setTheme(XMLDOMParser.getAttribute(n, "name"));
        n = XMLDOMParser.getSubElement(elem, "custom_rendering_style");
        if (n != null)
            def.setCustomRenderStyle(XMLDOMParser.getAttribute(n, "name"));
        // Unmatched features are shown only when the element text is TRUE, in any case.
        n = XMLDOMParser.getSubElement(elem, "display_unmatched_features");
        if (n != null) {
            def.setShowUnmatched(
                "TRUE".equalsIgnoreCase(XMLDOMParser.getElementValue(n)));
        }
        n = XMLDOMParser.getSubElement(elem, "join");
        if (n != null)
            def.setJoinColumnSpatial(
                XMLDOMParser.getAttribute(n, "spatial_key_column"));

        n = XMLDOMParser.getSubElement(elem, "parameters");
        if (n != null){            
            // Each parameter takes its value attribute, or its element text when that attribute is
            // absent. A later parameter with the same name replaces an earlier one in the
            // Properties table.
            ArrayList subElems = XMLDOMParser.getSubElements(n,"parameter");
            Properties p = new Properties();          
            for ( int i = 0; i < subElems.size(); i++ ){
                n = (Node)subElems.get(i);
                String name = XMLDOMParser.getAttribute(n,"name");
                String value = XMLDOMParser.getAttribute(n,"value");
                if ( value == null )
                   value = XMLDOMParser.getElementValue(n);               
                p.put(name,value);
            }
            def.setDpParams(p);
        }

            
        // The context table always exists, even without a servlet request, and is handed to the
        // definition under fixed keys.
        Hashtable contextObjects = new Hashtable(7);
        if (request != null) {
            //add the HttpServletRequest to the OMS
            contextObjects.put("mv-oms-request", request);
            //get the HttpSession if available from the HttpServletRequest
            HttpSession session = request.getSession(false);
            if (session != null) {
                contextObjects.put("mv-http-session", session);
            }
        }

        def.setContextObjects(contextObjects);        
        cr.addNsDp(def);
    }
    //-----------------------------------------------------------------
    public static boolean parseJDBCTheme(Element elem, ThemeDescriptor t) throws OMSException {
        // isOk becomes true only once the datasource attribute is found. Without it the method
        // throws, so a normal return is always true.
        boolean isOk = false;
        t.type = 2; // JDBC theme
        t.query = null;     
        
        NodeList nl = elem.getChildNodes();
        if ( nl != null ){
            //there may be more than one Text node in the <geom_theme> element (e.g. in case of XML tags like <b>)           
            String qstr = null;            
            // The first non-blank text node becomes the query text. Every other child, including
            // element children such as hidden_info, goes to parseHiddenInfo.
            for ( int i = 0; i < nl.getLength(); i++ ){
                Node n = nl.item(i);
                if ( (t.query == null) && (n instanceof Text) ){
                    qstr = n.getNodeValue();
                    if ( (qstr != null) && (qstr.trim().length() > 0)){
                        t.query = qstr;                     
                    }
                }
                else //for other kind of possible tags, retrieve other children
                    parseHiddenInfo(n,t);
            }
        }
        
        // When no non-blank text was found, the first child's own value is used. An element child
        // gives null and MAPVIEWER-00106, while blank text becomes an empty query after trimming.
        if (t.query == null)
            t.query = elem.getFirstChild().getNodeValue();
       
        if (t.query == null) {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00106"));
        }
        // The query is stored trimmed.
        t.query = t.query.trim();
        // asis is compared lower-cased, so TRUE and True also turn pass-through on.
        if ((elem.getAttribute("asis") != null) &&
            (elem.getAttribute("asis").toLowerCase().equals("true"))) {
            t.passThrough = true;
        }
        // Column attributes are copied directly, so a missing one is stored as an empty string.
        t.spatialColumn = elem.getAttribute("spatial_column");
        t.labelColumn = elem.getAttribute("label_column");

        t.keyColumn = elem.getAttribute("key_column");
        t.xColumn = elem.getAttribute("x_column");
        t.yColumn = elem.getAttribute("y_column");
        t.labelAnnoTextTable = elem.getAttribute("label_annotext_table");
        t.labelAnnoTextLeaderlineStyle = elem.getAttribute("label_leaderline_style");
        String forced = elem.getAttribute("label_always_on");
        if (forced != null &&
            (forced.equalsIgnoreCase("YES") ||
                forced.equalsIgnoreCase("true")))
            t.labelAlwaysOn = true;

        // min_dist must be a plain int. "2.5" fails the parse and keeps the spacing parseTheme
        // set, either 0.5 or 0.0.
        try {
            t.minDistBetweenPoints =
                    Integer.parseInt(elem.getAttribute("min_dist"));
        } catch (Exception e) {
        } //not a serious problem
        String datasrc = elem.getAttribute("datasource");
        // The element's own datasource replaces the one parseTheme put on the descriptor.
        if (datasrc!= null && datasrc.length()>0 ){
             //use datasource name instead of ConnectionInfo           
            t.dataSource = datasrc;
            isOk = true;
            try {
                String srid = elem.getAttribute("jdbc_srid");
                // An unparsable jdbc_srid prints a stack trace and leaves the SRID unchanged.
                if (srid != null && srid.trim().length() > 0){
                    t.SRID = Integer.parseInt(srid); //convert to integer            
                }
            } catch (Exception e) {
               e.printStackTrace();              
            }            
        }
        else{              
            log.warning("Dynamic JDBC data source is no longer allowed.");
            //ConnectionInfo is not supported any more.
            throw new OMSException("Invalid XML Map request found.");
        } 
        String attr = null;
        // getAttribute does not return null for a missing attribute, so both style names are
        // always assigned, as empty strings when absent.
        if ((attr = elem.getAttribute("label_style")) != null)
            t.labelStyleName = attr;
        if ((attr = elem.getAttribute("render_style")) != null)
            t.renderStyleName = attr;
        return isOk;
    }
    //-----------------------------------------------------------------
    public static boolean parseJDBCAnnotationTheme(Element elem, ThemeDescriptor t) throws OMSException {
        // The shape is the same as parseJDBCTheme, but with annotation columns, a leaderline style
        // and highlight colours.
        boolean isOk = false;
        t.type = 12; // JDBC annotation theme
        t.query = null;     
        
        NodeList nl = elem.getChildNodes();
        if ( nl != null ){
            //there may be more than one Text node in the <geom_theme> element (e.g. in case of XML tags like <b>)           
            String qstr = null;            
            // The loop hands non-text children to parseHiddenInfo. Any query it picks is then
            // replaced below by the first child's value.
            for ( int i = 0; i < nl.getLength(); i++ ){
                Node n = nl.item(i);
                if ( (t.query == null) && (n instanceof Text) ){
                    qstr = n.getNodeValue();
                    if ( (qstr != null) && (qstr.trim().length() > 0)){
                        t.query = qstr;                     
                    }
                }
                else //for other kind of possible tags, retrieve other children
                    parseHiddenInfo(n,t);
            }
        }
        
        // The query is always taken from the first child node, whatever the loop found.
        t.query = elem.getFirstChild().getNodeValue();
       
        if (t.query == null) {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00106"));
        }
        t.query = t.query.trim();
        if ( (elem.getAttribute("asis")!= null) &&
            (elem.getAttribute("asis").toLowerCase().equals("true")) )
            t.passThrough = true;
        
        // The annotation table and column go into featureTableName and spatialColumn, and
        // textexpr_column into labelColumn.
        t.featureTableName = elem.getAttribute("annotation_table");
        t.spatialColumn = elem.getAttribute("annotation_column");
        t.keyColumn = elem.getAttribute("key_column");
        t.labelColumn = elem.getAttribute("textexpr_column");
        
        String datasrc = elem.getAttribute("datasource");
        if ( (datasrc!= null) && (datasrc.length() > 0) ){
             //use datasource name instead of ConnectionInfo           
            t.dataSource = datasrc;
            isOk = true;    
        }
        else {
            log.warning("Dynamic JDBC data source is no longer allowed.");
            //ConnectionInfo is not supported any more.
            throw new OMSException("Invalid XML Map request found.");
        }
        // The SRID is read only after the datasource check, so it is never reached when that check
        // throws.
        try {
            String srid = elem.getAttribute("jdbc_srid");
            if (srid != null && srid.trim().length() > 0){
                t.SRID = Integer.parseInt(srid); //convert to integer            
            }                
        } catch (Exception e) {
           e.printStackTrace();
        }                        

        String attr = null;
        
        // The leaderline style becomes the render style, as an empty string when missing.
        if ((attr = elem.getAttribute("leaderline_style")) != null)        
            t.renderStyleName = attr;
        String hlTextColor = null;
        // The highlight colours are stored as text, empty when missing.
        if ( (hlTextColor = elem.getAttribute("highlight_text_color")) != null )
            t.highlightTextColor = hlTextColor;
        String hlLeaderlineColor = null;
        if ( (hlLeaderlineColor = elem.getAttribute("highlight_leaderline_color")) != null )
            t.highlightLeaderLineColor = hlLeaderlineColor;
                
        return isOk;
    }    
    //-----------------------------------------------------------------
    private static boolean parseJDBCImageTheme(Element elem, ThemeDescriptor t)
        throws OMSException {
        boolean isOk = false;
        t.type = 4; // JDBC image theme
        // The query is the first child's value, so a theme whose first child is an element fails
        // with MAPVIEWER-00106.
        t.query = elem.getFirstChild().getNodeValue();
        if (t.query == null) {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00106"));
        }

        t.query = t.query.trim();
        if ((elem.getAttribute("asis") != null) &&
            (elem.getAttribute("asis").toLowerCase().equals("true"))) {
            t.passThrough = true;
        }

        // The image format and column names are copied as given, empty when missing.
        t.imageFormat = elem.getAttribute("image_format");
        t.imageColumn = elem.getAttribute("image_column");
        t.imageMBRColumn = elem.getAttribute("image_mbr_column");
        String imgAlpha = elem.getAttribute("image_alpha");
        // A parse failure only logs, and imageAlpha keeps its earlier value.
        if (imgAlpha!=null && imgAlpha.length()>0){
            try{
             t.imageAlpha = Float.parseFloat(imgAlpha); //set it only if the parsing succeeds
            }
           catch(Exception ex){
            log.warning("cannot parse image_alpha.");
           }
        }
        t.imageResUnit = elem.getAttribute("image_unit");
        // The resolution is read only when image_unit is given. If image_resolution cannot be
        // parsed, the unit is cleared as well.
        if (t.imageResUnit != null && t.imageResUnit.length() > 0) {
            try {
                t.imageResolution =
                        Double.parseDouble(elem.getAttribute("image_resolution"));
            } catch (Exception ex) {
                log.warning("cannot find/parse \"image_resolution\" in ImageTheme.");
                t.imageResUnit = null;
                //t.imageResolution is meaningless without t.imageResUnit
            }
        }
        String datasrc = elem.getAttribute("datasource");
        // As with the other JDBC themes, this element must carry a datasource.
        if ((datasrc != null) && (datasrc.length() > 0)) {
            //use datasource name instead of ConnectionInfo
            t.dataSource = datasrc;
            isOk = true;
        } else {
            log.warning("Dynamic JDBC data source is no longer allowed.");
            //ConnectionInfo is not supported any more.
            throw new OMSException("Invalid XML Map request found.");
        }
        try {
            String srid = elem.getAttribute("jdbc_srid");
            if (srid != null && srid.trim().length() > 0)
                t.SRID = Integer.parseInt(srid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    //-----------------------------------------------------------------
    
    private static boolean parseJDBCShadedReliefTheme(Element elem, ThemeDescriptor t)
        throws OMSException {
        // Everything the GeoRaster parser sets applies here, and only the type and the camera
        // settings are added on top.
        boolean val =  parseJDBCGeoRasterTheme(elem, t);
        if (!val) 
            return false;
        
        t.type = 13; // JDBC shaded relief theme
        // A missing camera attribute reads as empty and gives 0.0. Non-numeric text makes
        // Double.parseDouble throw NumberFormatException out of the method.
        String camLocX = elem.getAttribute("camera_coordinate_x");
        if (camLocX != null && camLocX.trim().length() < 1)
            t.camLocX = 0.0;
        else
            t.camLocX = Double.parseDouble(camLocX);
        
        String camLocY = elem.getAttribute("camera_coordinate_y");
        if (camLocY != null && camLocY.trim().length() < 1)
            t.camLocY = 0.0;
        else
            t.camLocY = Double.parseDouble(camLocY);
        
        String camLocZ = elem.getAttribute("camera_coordinate_z");
        if (camLocZ != null && camLocZ.trim().length() < 1)
            t.camLocZ = 0.0;
        else
            t.camLocZ = Double.parseDouble(camLocZ);
        
         // camera_degrees follows the same rule as the coordinates.
         String camAngle = elem.getAttribute("camera_degrees");
        if (camAngle != null && camAngle.trim().length() < 1)
            t.camAngle = 0.0;
        else
            t.camAngle = Double.parseDouble(camAngle);
        
        
        return true;        
    }

    private static boolean parseJDBCGeoRasterTheme(Element elem, ThemeDescriptor t)
        throws OMSException {
        boolean isOk = false;
        t.type = 5; // JDBC GeoRaster theme
        // The query is optional for GeoRaster themes: an empty first child value becomes null and
        // raises nothing.
        if (elem.getFirstChild()!=null && (t.query = elem.getFirstChild().getNodeValue())!= null){
            if (t.query.length()>0)
                t.query = t.query.trim();
             else 
               t.query = null;             
        }
               
        if ((elem.getAttribute("asis") != null) &&
            (elem.getAttribute("asis").toLowerCase().equals("true"))) {
            t.passThrough = true;
        }

        // The table and column names are stored as given, and the optional raster attributes below
        // become null when blank.
        t.geoRasterTable = elem.getAttribute("georaster_table");
        t.geoRasterColumn = elem.getAttribute("georaster_column");
        t.rasterTable = elem.getAttribute("raster_table");
        if (t.rasterTable != null && t.rasterTable.trim().length() < 1)
            t.rasterTable = null;
        
        t.rasterID = elem.getAttribute("raster_id");
        if (t.rasterID != null && t.rasterID.trim().length() < 1)
            t.rasterID = null;
        
        t.pyramidLevel = elem.getAttribute("raster_pyramid");        
        if (t.pyramidLevel != null && t.pyramidLevel.trim().length() < 1)
            t.pyramidLevel = null;
        
        t.bands = elem.getAttribute("raster_bands");
        if (t.bands != null && t.bands.trim().length() < 1)
            t.bands = null;

        // polygon_mask is a comma-separated list of doubles, so "0,0,10,0,10,10" gives six values.
        // Any value that fails to parse drops the whole mask to null.
        String polyMask = elem.getAttribute("polygon_mask");
        if (polyMask != null && polyMask.trim().length() < 1) 
            t.polygonMask = null;
        else {
            ArrayList pts = Util.splitBy(polyMask,",");          
            t.polygonMask = new double[pts.size()];            
            for (int k=0; k< pts.size(); k++){
                try{
                 t.polygonMask[k] = Double.parseDouble((String)pts.get(k));
                }
                catch(Exception ex){
                 log.warning("Invalid GeoRaster polygon mask coordinates.");
                 t.polygonMask = null;
                 break;
                }
            }
        }
            
        // polygon_mask_srid is parsed when polygon_mask has text, and a missing or unparsable
        // value gives 0.
        String polyMaskSRID = elem.getAttribute("polygon_mask_srid");
        if (polyMaskSRID != null && polyMask.trim().length() > 0){
            try {
                int srid = Integer.parseInt(polyMaskSRID);
                t.polygonMaskSRID = srid;
            }
            catch(Exception ex) {
                t.polygonMaskSRID = 0; //default, no transform
            }    
        }
        
        // The mask table, column and join names become null when empty. Some are tested untrimmed,
        // so a single space is kept for those.
        t.pmaskTable = elem.getAttribute("polygon_mask_table");
        if (t.pmaskTable!= null && t.pmaskTable.length()<1)
            t.pmaskTable = null;
        
        t.pmaskGeomColumn = elem.getAttribute("polygon_mask_geomcolumn");
        if (t.pmaskGeomColumn!= null && t.pmaskGeomColumn.length()<1)
          t.pmaskGeomColumn = null;
         
        
        t.pmaskQCondition = elem.getAttribute("polygon_mask_condition");
        if (t.pmaskQCondition != null && t.pmaskQCondition.trim().length() <1)
            t.pmaskQCondition = null;
        
        t.pmaskJoinColumn = elem.getAttribute("polygon_mask_joingeomcolumn");
        if (t.pmaskJoinColumn!= null && t.pmaskJoinColumn.length()<1)
          t.pmaskJoinColumn = null;
        
        t.pmaskJoinGeorColumn = elem.getAttribute("polygon_mask_joingeorcolumn");
        if (t.pmaskJoinGeorColumn!= null && t.pmaskJoinGeorColumn.length()<1)
         t.pmaskJoinGeorColumn = null;
        
        //transparent no data value of the pixel cell is transparent
        t.transparentNodata = false;
        // Only true, after trimming and in any case, makes no-data pixels transparent.
        String nodata = elem.getAttribute("transparent_nodata");
        if (nodata != null && nodata.trim().length() > 0){
            if (nodata.trim().equalsIgnoreCase("true"))
                t.transparentNodata = true;
        }
        
        t.alphaBand  = -1;
        //what band to use as Alpha for the rendering. 
        //-1 means no use alpha.
        
        String alphaBand = elem.getAttribute("alpha_band");
        // An unparsable alpha_band logs a warning and keeps -1.
        if (alphaBand!=null && alphaBand.length()>0){
            try{
             t.alphaBand = Integer.parseInt(alphaBand); //if unparseable, no alpha is used
            }
           catch(Exception ex){
            log.warning("cannot parse alpha band.");
           }
        }
        
        
        
        // image_alpha is parsed as a float and stored only when the parse succeeds.
        String  imgAlpha = elem.getAttribute("image_alpha");
        if (imgAlpha!=null && imgAlpha.length()>0){
            try{
             t.imageAlpha = Float.parseFloat(imgAlpha); //set it only if the parsing succeeds
            }
           catch(Exception ex){
            log.warning("cannot parse image_alpha.");
           }
        }
        // Same resolution rule as for image themes: without a parsable image_resolution, the unit
        // is cleared.
        t.imageResUnit = elem.getAttribute("image_unit");
        if (t.imageResUnit != null && t.imageResUnit.length() > 0) {
            try {
                t.imageResolution =
                        Double.parseDouble(elem.getAttribute("image_resolution"));
            } catch (Exception ex) {
                log.warning("cannot find/parse \"image_resolution\" in GeoRasterTheme.");
                t.imageResUnit = null; //t.imageResolution will be meaningless without t.imageResUnit
            }
        }        
        t.reprojMode = elem.getAttribute("reproj_mode");
        // The reprojection mode and the interpolation hint fall back to bilinear and
        // nearest_neighbor when missing. Any other text is stored unchecked.
        if (t.reprojMode == null || t.reprojMode.length() < 1)
            t.reprojMode = "bilinear"; //default

        // filter_reproj is reset to false on each call and turned on only by true.
        t.filterReprojResult = false;
        String filterReproj = elem.getAttribute("filter_reproj");
        if (filterReproj != null && filterReproj.trim().length() > 0)  {
            if (filterReproj.trim().equalsIgnoreCase("true"))
                t.filterReprojResult = true;
        }
        
        t.renderInterpolationHint = elem.getAttribute("render_interpolation_hint");
        if (t.renderInterpolationHint == null || t.renderInterpolationHint.length() < 1)
            t.renderInterpolationHint = "nearest_neighbor"; //default
          

        String datasrc = elem.getAttribute("datasource");
        // The datasource is required here too; without it the method throws.
        if ((datasrc != null) && (datasrc.length() > 0)) {
            //use datasource name instead of ConnectionInfo
            t.dataSource = datasrc;
            isOk = true;
        } else {
            log.warning("Dynamic JDBC data source is no longer allowed.");
            //ConnectionInfo is not supported any more.
            throw new OMSException("Invalid XML Map request found.");
        }
        try {
            String srid = elem.getAttribute("jdbc_srid");
            if (srid != null && srid.trim().length() > 0){
                t.SRID = Integer.parseInt(srid); //convert it            
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        
        return isOk;
    }
    //-----------------------------------------------------------------



  private static ThemeDescriptor parseJDBCNetworkTheme(Element elem, ThemeDescriptor t) throws
                                                                                        OMSException
  {
    // Network themes take no query text. Every setting comes from attributes, and the same
    // descriptor is returned.
    t.type = 6;
    t.query = null;

    if (elem.getAttribute("asis") != null && elem.getAttribute("asis").toLowerCase().equals("true"))
    {
      t.passThrough = true;
    }

    // data source
    String datasrc = elem.getAttribute("datasource");

    // The datasource check comes first, so a network theme without one fails before any other
    // attribute is read.
    if (datasrc != null && datasrc.length() > 0)
    {
      t.dataSource = datasrc;
    }
    else
    {
      log.warning("Dynamic JDBC data source is no longer allowed.");
      //ConnectionInfo is not supported any more.
      throw new OMSException("Invalid XML Map request found.");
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
    // Network attribute values are stored untrimmed; trim is used only for the blank check.
    if (attr != null && attr.trim().length() > 0)
    {
      t.networkName = attr;
    }

    attr = elem.getAttribute("network_level");
    // A non-integer network_level falls back to 3, and an absent one keeps the descriptor's value.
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
    // direction_position is parsed as a double, such as "0.5". Bad text falls back to 0.85.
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
      // SizeDefinition.parse gives a value and a unit. When it returns null, the marker size falls
      // back to 8 with no unit.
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
    // Only true, in any case, turns on multiple direction markers.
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
      // Node marker sizes follow the same rule, with a fallback of 3.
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
    // Path IDs and path styles are each kept as a single string.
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
      // DIJKSTRA and ASEARCH select shortest path analysis, and WITHINCOST selects within-cost
      // analysis. The algorithm is stored trimmed in the case given, and any other value is logged
      // and sets none.
      if (attr.trim().equalsIgnoreCase("DIJKSTRA") ||
          attr.trim().equalsIgnoreCase("ASEARCH"))
      {
        t.spAlgorithm = attr.trim();
        // style
        attr = elem.getAttribute("shortestpath_style");
        // Missing analysis styles only log warnings, so a theme still loads without them.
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
        // Start and end nodes are integers, and missing or bad values become 0. A missing start
        // node is logged at severe level with MAPVIEWER-00057.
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
        // The maximum cost is parsed as a double and falls back to 0.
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
    // The type is 7, and the query is taken from the first non-blank text child; other children go
    // to parseHiddenInfo.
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

    // Debug themes skip the query requirement. For other themes the query comes from the first
    // child, and a null value raises MAPVIEWER-00106.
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
    // Blank topology names, tables and columns become null, so later code sees one form for
    // missing values.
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
      // min_dist must be a plain int, and a failure keeps the spacing from parseTheme.
      t.minDistBetweenPoints = Integer.parseInt(elem.getAttribute("min_dist"));
    }
    catch (Exception e)
    {
    }

    // data source
    String datasrc = elem.getAttribute("datasource");

    // The datasource is required, as for the other JDBC themes.
    if (datasrc != null && datasrc.length() > 0)
    {
      t.dataSource = datasrc;
    }
    else
    {
      log.warning("Dynamic JDBC data source is no longer allowed.");
      //ConnectionInfo is not supported any more.
      throw new OMSException("Invalid XML Map request found.");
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
      // As in parseJDBCTheme, both style names are always assigned, as empty strings when missing.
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

    // Debug themes take their edge, node and face styles from attributes, each null when blank.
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
          // The edge marker size is read only when an edge marker style is set, and a bad value
          // falls back to 8.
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
    // WMS themes are read from child elements rather than attributes, apart from the two flags
    // below.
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
    // new Boolean(String) is true only for true, in any case. Any other value sets false, and
    // absence keeps the earlier setting.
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
        // A service_url or layers element that is present but blank raises MAPVIEWER-00112.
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
            // Transparent is true only for true, in any case.
            t.WMS_Transparent = new Boolean(aParamValue);
          }
        }
        else if (nd.getNodeName().equalsIgnoreCase("exceptions"))
        {
          aParamValue = XMLDOMParser.getElementValue(nd);
          // A blank exceptions element keeps the default unless the version is 1.3.0, in which
          // case XML is used. version must come earlier among the children for this to apply.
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
          // Layers are split on commas and trimmed, so "roads, rivers" gives ["roads", "rivers"].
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
            // Styles use the same splitting, and a blank styles element keeps any styles parsed
            // before it.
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
            // Row 0 holds names and row 1 values, one column per parameter, so two parameters give
            // [["a", "b"], ["1", "2"]]. Blank entries become empty strings.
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
          // User and password are stored as given, untrimmed, on the theme's authentication
          // fields.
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
            // This element sets WFS_ignoreAxisOrderCheck: true only for true, and false for any
            // other non-blank text.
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
    // A return is always true; missing children or blank required values throw instead.
    return true;
  }

/**
 * Parsers that read theme definitions of several provider kinds (WMTS, WFS, map cache, custom,
 * spatial provider parameters, theme operations and GeoRaster bitmap masks) from XML elements
 * into a theme descriptor.
 */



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
    // The corners start as NaN, so a blank corner element stores NaN, or an earlier corner value,
    // once a matrix set ID is known.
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

    // Style and layer are written as null before the loop, which clears any value the descriptor
    // already held.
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
          // A non-blank layer is stored as given.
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
          // A blank matrix_set_id keeps the ID from an earlier element, if there was one.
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
        // User and password are stored untrimmed, and blank values are skipped.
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

    // A return is always true; problems surface as exceptions.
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
    // Each attribute is stored trimmed and only when non-blank, so absent attributes leave the
    // earlier descriptor values.
    if ( value != null && value.trim().length() > 0 )
      theTheme.WFS_version = value.trim();

    value = elem.getAttribute( "format" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.WFS_outputFormat = value.trim();

    value = elem.getAttribute( "service_url" );
    if ( value != null && value.trim().length() > 0 )
      theTheme.WFS_url = value.trim();

    value = elem.getAttribute( "srs" );
    // The SRS is kept in the WMS_SRS field, which WMS themes also use.
    if ( value != null && value.trim().length() > 0 )
      theTheme.WMS_SRS = value.trim();

    value = elem.getAttribute( "feature_name" );
    // feature_name is stored as the feature table name.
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
      // feature_ids is split on commas in the same way into the list of requested feature IDs.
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
			// map_cache_name is the fallback; with neither attribute the theme fails with
			// MAPVIEWER-00112.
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
    // The external URL is stored untrimmed when it has non-blank text.
    if (externalServerURL != null && externalServerURL.trim().length() > 0) 
    {
      theTheme.externalMapViewerURL = externalServerURL;
    }

    // Parse provider runtime properties from 'parameters'.
    Node parametersNode = XMLDOMParser.getSubElement(elem, "parameters");
    if ( parametersNode != null )
    {
      // Parameters become provider runtime properties keyed by trimmed name, so name="a" value=" 1
      // " gives a=1.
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

		// The loop splits the children into query text and hidden info, the same way the JDBC
		// themes do.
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
    // Column attributes are copied as given, empty when missing.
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
      // A blank datasource keeps the one parseTheme set from the theme or the request.
      theTheme.dataSource = datasrc.trim();
    }

    String columns = elem.getAttribute( "feature_attributes" );
    if ( columns != null && columns.trim().length() > 0 ) {
      // feature_attributes is split on commas and stored in the WFS attribute list field.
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
		// Collects the names of the parameters whose values went through ChecksumHelper.decAsc, so
		// the descriptor records which ones they were.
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
					// Only encrypted="true", in any case, marks a parameter.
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
							// The value is replaced by the result of ChecksumHelper.decAsc, and
							// the text as given is not kept.
							value = ChecksumHelper.decAsc(value);
						}
          	// Keys are trimmed, and a later parameter with the same name replaces an earlier one.
          	properties.put(name.trim(), value);
					}
				}
				// Properties are assigned only when at least one parameter survived, so an
				// all-blank list leaves the earlier properties in place.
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
			// Scans every node of the list for sprovider_parameters elements and skips all other
			// tags.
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
      	// A new Properties object is made for each element, so parameters are never merged across
      	// elements.
      	Properties customProperties = new Properties();

				// Iterate through the parameters
        for (int k = 0; k < paramNodes.getLength(); k++)
        {
        	// Only parameter children are read; other tags are skipped.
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
        	// Name and value are stored trimmed, so name=" k " value=" v " gives k=v, and a
        	// repeated name keeps the last value.
        	customProperties.put(name.trim(), value.trim());
        }
        
        // Each sprovider_parameters element with children replaces the properties. The last one
        // wins, even when all its parameters were skipped and the set is empty.
        theTheme.providerRuntimeProperties = customProperties;
      } //end if there are 'parameter' tags
    } //end

		// Returns true even when no sprovider_parameters element was found, and false only for
		// null arguments.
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

    	// An operations element with no children returns false before the global stats flag or any
    	// other operation field is touched.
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
        // Operation names are stored trimmed, keeping their case and document order.
        operNames.add(value.trim());

				// Initialize the hashtable for operation parameters
        if(theTheme.operationParameters == null)
        	theTheme.operationParameters = new Hashtable();
        // The parameter table is registered before its parameters are read, so an operation with
        // no valid parameters still gets an empty table. The outer table is created once per
        // descriptor and reused.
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
              	// Children of each operation are cast to Element, and only parameter tags are
              	// used.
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
			// operationNames is assigned only when at least one named operation was found;
			// otherwise an earlier array stays.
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

    // A mask element with no children returns false before any mask is read.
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
				// The raster ID is trimmed before parsing, so " 42 " gives 42.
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
			// The raster data table name is stored trimmed.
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
     		// layers is a comma list of ints, so "1,2,3" gives [1, 2, 3].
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
     	// The zero mapping defaults to 0 and the one mapping to 255, and each must lie between 0
     	// and 255.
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
 	     	// A valid value such as 12 becomes the zero mapping.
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
			// Both mappings are always set, using the defaults when the attributes are missing.
			geoRasterMask.setOneMapping(oneMap);

// Save the mask
			masks.add(geoRasterMask);
    } // next i

		//Save the mask data into theme descriptor.
		if(masks.size() > 0)
		{
			// Valid masks keep document order, and skipped ones leave no gap in the array.
			theme.bitmapMasks = (GeoRasterBitmapMask[])masks.toArray(
										new GeoRasterBitmapMask[masks.size()]);
		}

		// True even when no mask was valid, and bitmapMasks is then left unchanged.
		return true;
	}




  /**
   * Builds one RenderingRule per style child, in order. Each style's label and substyle settings
   * come from its own children.
   */
  public static RenderingRule[] parseRenderingRules(Element elem) {
    if(elem == null) return null;
    NodeList nl2 = elem.getChildNodes();
    if ((nl2 == null) || (nl2.getLength() <= 0)) return null;

    ArrayList rules = new ArrayList();

    for (int i = 0; i < nl2.getLength(); i++) {
      // Every child node is cast to Element, so the rule element must not contain text or comment
      // nodes between its <style> children.
      Element elem2 = (Element) nl2.item(i); 
      String tag = elem2.getTagName() != null ? elem2.getTagName().toLowerCase() : "";
      if (tag.equals("style")) {
        RenderingRule rule = new RenderingRule();

        // The style name is stored trimmed, and a blank name leaves the rule without one.
        String name = elem2.getAttribute("name");
        if (name != null && name.trim().length() > 0)
          rule.setStyleName(name.trim());
        String columns = elem2.getAttribute("value_columns");
        if (columns != null && columns.trim().length() > 0)
        {
          // value_columns is split on commas and each item trimmed, so "POP, AREA" gives ["POP",
          // "AREA"].
          ArrayList al = Util.splitBy(columns, ",");
          String[] columnNames = (String[]) al.toArray(new String[al.size()]);

          if (columnNames != null) {
            for (int l=0; l<columnNames.length;l++)
              columnNames[l] = columnNames[l].trim();
          }

          rule.setStyleColumns(columnNames);
        }

        String minScale = elem2.getAttribute("min_scale");
        if (minScale != null && minScale.trim().length() > 0)
        {
          try
          {
            // The scale bounds are optional and not checked against each other, and an unparsable
            // value is silently ignored.
            rule.setMinScale(Double.parseDouble(minScale.trim()));
          }
          catch (Exception ex){}
        }
        String maxScale = elem2.getAttribute("max_scale");
        if (maxScale != null && maxScale.trim().length() > 0)
        {
          try
          {
            rule.setMaxScale(Double.parseDouble(maxScale.trim()));
          }
          catch (Exception ex) {}
        }

        List labelNdList = XMLDOMParser.getSubElements(elem2, "label");
        if (labelNdList != null && labelNdList.size() > 0) {
          // Only the first <label> and the first <substyle> child of a style are read.
          Element labelNd = (Element)labelNdList.get(0);
          // getAttribute gives an empty string when the attribute is missing, so each label
          // property is always set, possibly to an empty string.
          String label_always_on = labelNd.getAttribute(RenderingRule.LABEL_ALWAYS_ON_PROPERTY);
          if (label_always_on != null)
            rule.setLabelProperty(RenderingRule.LABEL_ALWAYS_ON_PROPERTY, label_always_on);
          String no_repetitive_label = labelNd.getAttribute(RenderingRule.NO_REPETITIVE_LABEL_PROPERTY);
          if (no_repetitive_label != null)
            rule.setLabelProperty(RenderingRule.NO_REPETITIVE_LABEL_PROPERTY, no_repetitive_label);
          String upside_down_labels = labelNd.getAttribute(RenderingRule.UPSIDE_DOWN_LABELS_PROPERTY);
          if (upside_down_labels != null)
            rule.setLabelProperty(RenderingRule.UPSIDE_DOWN_LABELS_PROPERTY, upside_down_labels);
          String allow_naked_points = labelNd.getAttribute(RenderingRule.ALLOW_NAKED_POINTS_PROPERTY);
          if (allow_naked_points != null)
            rule.setLabelProperty(RenderingRule.ALLOW_NAKED_POINTS_PROPERTY, allow_naked_points);
        }

        List substyle = XMLDOMParser.getSubElements(elem2, "substyle");
        if (substyle != null && substyle.size() > 0) {
          Element substNode = (Element)substyle.get(0);
          // The substyle name and columns follow the same trimming rules as the style's.
          String subname = substNode.getAttribute("name");
          if (subname != null && subname.trim().length() > 0)
            rule.setSubStyleName(subname.trim());
          String subcolumns = substNode.getAttribute("value_columns");
          if (subcolumns != null && subcolumns.trim().length() > 0)
          {
            ArrayList al = Util.splitBy(subcolumns, ",");
            String[] subcolumnNames = (String[]) al.toArray(new String[al.size()]);

            if (subcolumnNames != null) {
              for (int l=0; l<subcolumnNames.length; l++)
                subcolumnNames[l] = subcolumnNames[l].trim();
            }

            rule.setSubStyleColumns(subcolumnNames);
          }
          String change = substNode.getAttribute("changes");
          // changes names the property the substyle alters, stored trimmed.
          if (change != null && change.trim().length() > 0)
            rule.setSubStyleChangeProperty(change.trim());          
        }

        // A rule is added for every style child, even when none of its attributes were set.
        rules.add(rule);
      }
    }

    // Null rather than an empty array when no <style> child was found.
    if (rules.size() > 0) return (RenderingRule[]) rules.toArray(
        new RenderingRule[rules.size()]);

    return null;
  }

  private static void parseDynamicStyles(Node nd, MapRequest cr) {
  }

  protected static void parseThemeIdentify(Node nd, MapRequest cr) throws OMSException {

    ThemeIdentify ti = new ThemeIdentify();

    NamedNodeMap map = nd.getAttributes();

    // Without a theme attribute nothing is set on the request, and the other attributes are
    // ignored.
    if (map.getNamedItem("theme") != null) {
      // The theme name is stored as given, and the other attributes are optional.
      ti.themeName = map.getNamedItem("theme").getNodeValue();
      if (map.getNamedItem("feature_style") != null)
          ti.highlightFeatureStyleName = map.getNamedItem("feature_style").getNodeValue();
      if (map.getNamedItem("select_list") != null)
          ti.selectList = getSelectList(map.getNamedItem("select_list").getNodeValue());
      if (map.getNamedItem("user_click") != null)
          ti.userClick = getUserClick(map.getNamedItem("user_click").getNodeValue());
    } else
      return;

    // The identify settings replace any earlier ones on the request.
    cr.setThemeIdentify(ti);
  }

  private static String[] getSelectList(String sl) {
    if ((sl == null) || (sl.length() == 0))
      return new String[0];

    // Commas and whitespace both separate entries, and empty tokens are skipped, so "a, b,,c"
    // gives three names.
    StringTokenizer st = new StringTokenizer(sl, ", \n\t\r\f");
    // countTokens gives the exact array size before the tokens are read, so the array never needs
    // resizing.
    int cnt = st.countTokens();
    String[] list = new String[cnt];
    cnt = 0;
    while (st.hasMoreTokens())
      list[cnt++] = st.nextToken();
    return list;
  }

  private static int[] getUserClick(String uc) {
    if ((uc == null) || (uc.length() == 0))
      return new int[0];

    // Tokens are split on commas and whitespace, so "120, 45" gives [120, 45].
    StringTokenizer st = new StringTokenizer(uc, ", \n\t\r\f");
    int cnt = st.countTokens();
    int[] list = new int[cnt];
    cnt = 0;
    while (st.hasMoreTokens())
      list[cnt++] = Integer.parseInt(st.nextToken().trim());
    return list;
  }

  public static String getThemeNamesAsString(MapResponse res) {
    // Empty string when the response has no theme names, so callers can concatenate it
    // unconditionally.
    String themeNames = "";
    String[] themes = res.getThemeNames();
    if (themes != null) {
      // Each name is written as given, one theme element per line, inside a themes element.
      themeNames = "  <themes>\n";
      for (int i=0; i<themes.length; i++) {
        // A response with an empty array still yields the themes wrapper, with no entries.
        themeNames += "     <theme name=\"" + themes[i] + "\" />\n";
      }
      themeNames += "  </themes>\n";
    }

    return themeNames;
  }

  public static String reverse(MapResponse res) {
    // Starts as the identity matrix, so the output reads "1 0 0 1 0 0" when the response has no
    // transform. getMatrix fills the six values in the order m00 m10 m01 m11 m02 m12.
    double[] mx = new double[6];
    mx[0]=1;
    mx[3]=1;
    // When the response has a transform, its six values overwrite the identity values.
    AffineTransform xfm = res.getAffineTransform();
    if (xfm != null) {
      xfm.getMatrix(mx);
    }

    // add map projection parameters if any
    double[] pp = res.getMapProjectionParams();
    // Only the first four projection parameters are written, after the six matrix values.
    String proj = (pp == null) ? "" :
                  " " + pp[0] + " " + pp[1] + " " + pp[2] + " " + pp[3];

    // An SRID of 0 is written as "default"; any other value as "sdo:" followed by the number, e.g.
    // "sdo:4326".
    String srs = res.getSRID() == 0 ? "\"default\"" :
                 "\"sdo:"+res.getSRID()+"\"";

    // The four MBR values are written as "m0,m1  m2,m3", so [0, 0, 10, 20] gives "0.0,0.0
    // 10.0,20.0", and a response without an MBR puts the text null there. The status becomes
    // error_code, and a rotation element appears only for a nonzero rotation.
    String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<map_response>\n" +
                    " <map_image>\n" +
                    "  <map_content url=\"" + (String) res.getImageData() + "\" /> \n" +
                    "  <box srsName="+srs+"> \n" +
                    "     <coordinates>\n" +
                    ((res.getMBR() == null) ? null : res.getMBR()[0]+","+res.getMBR()[1]+
                     "  "+res.getMBR()[2]+","+res.getMBR()[3]) +
                    "     </coordinates>\n" +
                    "  </box>\n" +
                    getThemeNamesAsString(res) +
                    "  <xfm matrix=\"" +
                    mx[0] + " " + mx[1] + " " + mx[2] + " " + mx[3] + " " + mx[4] + " " +
                    mx[5] + proj + "\" />\n" +
                    ((res.getRotation() == 0) ? "" :
                    "  <rotation angle=\"" + res.getRotation() + "\" />\n") +
                    "  <WMTException version=\"1.0.0\" error_code=\"" +
                    res.getStatus() + "\">\n" +
                    "  </WMTException>\n" +
                    " </map_image>\n" +
                    "</map_response>\n";
    return header;
  }

  /**
   * Dimension.getWidth and getHeight return doubles, so a 640 by 480 response is written as
   * width="640.0" and height="480.0".
   */
  public static String buildWMSSvgXml(MapResponse res) {
    // The embedded image gets the same width and height as the SVG canvas, the device size of the
    // response.
    String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<svg width=\""+res.getDeviceSize().getWidth()+"\"\n" +
                    "height=\""+res.getDeviceSize().getHeight()+"\"\n" +
                    "xmlns=\"http://www.w3.org/2000/svg\">\n" +
                    "<image href=\""+(String) res.getImageData()+"\"\n" +
                    "width=\""+res.getDeviceSize().getWidth()+"\"\n" +
                    "height=\""+res.getDeviceSize().getHeight()+"\"\n" +
                    "/>\n</svg>\n";
    return header;
  }

  public static String stripXMLHeader(String in) {
    // Returns the text after the first "?>". If it is not found, or is found at position 0, the
    // input comes back unchanged.
    int idx = in.indexOf("?>");
    // For <?xml version="1.0"?><a/>, idx points at ?> and the result is <a/>.
    if (idx > 0)
      return in.substring(idx+2, in.length());
    else
      return in;
  }

  public static StringBuffer removeXMLEntities(StringBuffer inBuf) {
    // StringBuffer.replace edits the buffer in place, so the caller's buffer is changed and also
    // returned. After every replacement the search starts again from the beginning, so "a<b"
    // becomes "a&lt;b".
    int idx  = 0;
    String inStr = inBuf.toString();
    while ((idx = inStr.indexOf("<")) >= 0) {
      // None of the replacement strings contains any of the four characters, so each loop shrinks
      // the set of matches and ends. Every match is replaced, including one at position 0.
      inBuf = inBuf.replace(idx, idx+1, "&lt;");
      inStr = inBuf.toString();
    }

    // Each character is handled in its own pass, after the previous pass has finished, so 'x'
    // becomes &apos;x&apos;.
    while ((idx = inStr.indexOf(">")) >= 0) {
      inBuf = inBuf.replace(idx, idx+1, "&gt;");
      inStr = inBuf.toString();
    }

    while ((idx = inStr.indexOf("\"")) >= 0) {
      inBuf = inBuf.replace(idx, idx+1, "&quot;");
      inStr = inBuf.toString();
    }

    while ((idx = inStr.indexOf("'")) >= 0) {
      inBuf = inBuf.replace(idx, idx+1, "&apos;");
      inStr = inBuf.toString();
    }

    return inBuf;
  }

  /**
   * Shared by every call to getOrRegisterDS, which reseeds it on each call.
   */
  static Random rand = new Random();

  public static String getOrRegisterDS(String jdbcHost, String jdbcPort,
                                       String jdbcSid, String jdbcUser,
                                       String jdbcPasswd, String jdbcMode)
                                       throws Exception {

    // An already registered data source with the same connection details is reused, so repeated
    // calls do not register duplicates.
    String res = DSManager.findOracleJdbcDS(jdbcHost, jdbcPort, jdbcSid,
                                            jdbcUser, jdbcPasswd, jdbcMode);
    if (res != null) {
      return res;
    }

    // if not registered , register it
    String tempName = null;
    // Reseeded from the clock on each call, then new names are drawn until DSManager has none
    // registered under that name. Math.abs of Long.MIN_VALUE stays negative, so a name can carry a
    // minus sign.
    rand.setSeed(System.currentTimeMillis());
    while (true) { // get a unique DS name
      // Candidate names are MvDS_tmp_ followed by the absolute value of a random long.
      tempName = "MvDS_tmp_" + Math.abs(rand.nextLong());
      if (DSManager.get(tempName) == null) {
        break;
      }
    }
    // temp register
    DSManager.registerOracleJdbcDS(tempName, jdbcHost, jdbcPort, jdbcSid,
                                   jdbcUser, jdbcPasswd, jdbcMode, 1);
    return tempName;
  }

  /**
   * Prepended to each stored style, so every entry in the table is a standalone XML document.
   */
  private static String xml_hdr = "<?xml version=\"1.0\" standalone=\"yes\"?>\n";

  public static Hashtable extractDynamicStyles(String xmlReq) {
    Hashtable dynamicStyles = null;
    // Works on the raw request text rather than a parsed tree, so the tag must be written exactly
    // as <styles>, lower-case and without attributes.
    int idx = xmlReq.indexOf("<styles>");
    // Null, not an empty table, when the request has no <styles> block.
    if(idx < 0) return null;
    int edx = xmlReq.indexOf("</styles>", idx);

    while(idx >=0 && edx > idx) {
      // The 8 is the length of "<styles>"; every <styles> block feeds the same table, so a later
      // style with the same name replaces an earlier one.
      String seg = xmlReq.substring(idx+8, edx);
      if(dynamicStyles == null) dynamicStyles = new Hashtable(7);
      getDynamicStyleDefs(seg, dynamicStyles);

      // The next search starts after the current </styles>. Once none is left, idx is -1 and the
      // loop ends.
      idx = xmlReq.indexOf("<styles>", edx);
      edx = xmlReq.indexOf("</styles>", idx);
    }

    return dynamicStyles;
  }

  // stores each named <style> definition as a standalone XML document keyed by its name
  private static int getDynamicStyleDefs(String req, Hashtable ht) {
    int idx = -1;
    int edx = -1;
    int cnt = 0;
    // This is also a plain text search, so "<style" matches any tag that starts with those
    // characters.
    idx = req.indexOf("<style");
    if(idx < 0) return 0;
    edx = req.indexOf("</style>", idx);

    while(idx >=0 && edx > idx) {
      // The 6 is the length of name=", so idxName points at the first character of the name value.
      int idxName = req.indexOf("name=\"", idx) + 6;
      int edxName = req.indexOf("\"",idxName);
      if( idxName > 0 && edxName > idxName) {
        // For <style name="red"><svg>x</svg></style>, the name is red and the stored text is
        // xml_hdr followed by <svg>x</svg>.
        String name = req.substring(idxName, edxName);
        // Skips past "<style" to the next tag, so the stored document holds the inner markup of
        // the style, from its first child element up to "</style>", behind xml_hdr.
        idx = req.indexOf("<",idx+6);
        String style = xml_hdr + req.substring(idx, edx);
        ht.put(name,style);
        cnt ++;
      }
      // The 8 is the length of "</style>"; the search continues in the rest of the segment whether
      // or not a name was found.
      req = req.substring(edx+8, req.length());
      idx = req.indexOf("<style");
      edx = req.indexOf("</style>", idx);
    }

    // Returns how many styles were stored; extractDynamicStyles ignores this count.
    return cnt;
  }

  private static String[] parseCommaSeparatedList(String theCSList) {

    String[] theStringArray = null;
    // Null, not an empty array, for a null or empty list; each entry is trimmed.
    if (theCSList != null && theCSList.length() > 0) {
      // The list is trimmed as a whole and then per item, so " a , b " gives ["a", "b"].
      ArrayList list = Util.splitBy(theCSList.trim(), ",");
      if(list != null && list.size() > 0) {
        theStringArray = (String[])list.toArray(new String[list.size()]);
        for(int i=0; i<theStringArray.length; i++)
          theStringArray[i] = theStringArray[i].trim();
      }
    }

    return theStringArray;
  }

  public static String getBoundingBoxMatrixAsString(MapResponse res) {

    // Starts as the identity and is overwritten by the response transform, with the same layout
    // reverse uses.
    double[] mx = new double[6];
    mx[0]=1;
    mx[3]=1;
    AffineTransform xfm = res.getAffineTransform();
    if (xfm != null) {
      xfm.getMatrix(mx);
    }

    // add map projection parameters if any
    double[] pp = res.getMapProjectionParams();
    // Unlike reverse(), the box here always carries srsName "default", whatever the response SRID.
    String proj = (pp == null) ? "" : " " + pp[0] + " " + pp[1] + " " + pp[2] + " " + pp[3];

    // Produces only the box and xfm fragments, without an XML declaration. With no MBR, the
    // coordinates read null.
    String mbr = "<box srsName=\"default\"> \n" +
                 "  <coordinates>\n" +
                    ((res.getMBR() == null) ? null : res.getMBR()[0]+","+res.getMBR()[1]+"  "+
                     res.getMBR()[2]+","+res.getMBR()[3]) +
                 "  </coordinates>\n" +
                 "</box>\n" +
                 "<xfm matrix=\"" + mx[0] + " " + mx[1] + " " + mx[2] + " " +
                 mx[3] + " " + mx[4] + " " + mx[5] + proj + "\" />\n";
    return mbr;
  }

  private static void parsePredDynamicParameters(Element elem2, ThemeDescriptor t) throws OMSException {
    // The parameter children of the element are converted one by one according to their type
    // attribute.
    List nl = XMLDOMParser.getSubElements(elem2, "parameter");
    if ((nl != null) && (nl.size() > 0)) {
      Object[] parameters = new Object[nl.size()];

      for (int i=0; i<nl.size(); i++) {
        String type = ((Element)nl.get(i)).getAttribute("type");
        String valueStr = ((Element)nl.get(i)).getAttribute("value");
        String elemtype = ((Element)nl.get(i)).getAttribute("elemtype");
        Object value = null;
        // No type, or String in any case, keeps the value attribute as text, which is empty when
        // missing.
        if ((type == null) || (type.trim().length() == 0))
          value = valueStr;
        else if (type.equalsIgnoreCase("String"))
          value = valueStr;
        else {
          try {
            if (type.equalsIgnoreCase("int"))
              value = new Integer(valueStr);
            else if (type.equalsIgnoreCase("integer"))
              value = new Integer(valueStr);
            else if (type.equalsIgnoreCase("long"))
              value = new Long(valueStr);
            else if (type.equalsIgnoreCase("double"))
              value = new Double(valueStr);
            else if (type.equalsIgnoreCase("float"))
              value = new Float(valueStr);
            else if (type.equalsIgnoreCase("Date"))
              value = new Date(valueStr);
            else if (type.equalsIgnoreCase("Time"))
              value = Time.valueOf(valueStr);
            else if (type.equalsIgnoreCase("Timestamp"))
              value = Timestamp.valueOf(valueStr);
            else if (type.equalsIgnoreCase("geometry")) {
              // A geometry parameter is read as GML from the parameter's first child node.
              value = GML.fromNodeToGeometry(((Element)nl.get(i)).getFirstChild());
            }
            else if (type.equalsIgnoreCase("Rectangle")) {
              // Expected form is srid=<n>:coords=<llx>,<lly>,<urx>,<ury>, e.g.
              // "srid=4326:coords=-10,20,30,40" gives a box from (-10,20) to (30,40) in SRID 4326.
              // A malformed string is only logged and leaves the parameter null.
              int idxSrid = valueStr.toLowerCase().indexOf("srid=");
              int idxSep = valueStr.toLowerCase().indexOf(":");
              if (idxSrid == -1 || idxSep == -1 || idxSep < idxSrid)
                log.warning("Invalid rectangle string value in binding parameters: Should be: srid=srid_value:coords=llx_value,lly_value,urx_value,ury_value");
              else {
                // The search for "coords=" starts at the colon, so the SRID part cannot be
                // mistaken for it.
                int idxCoords = valueStr.toLowerCase().indexOf("coords=", idxSep);
                if (idxCoords == -1) {
                  log.warning("Invalid rectangle string value in binding parameters: Should be: srid=srid_value:coords=llx_value,lly_value,urx_value,ury_value");
                } else {
                  try {
                    // The SRID text runs from just after srid= up to the colon.
                    int srid = Integer.parseInt(valueStr.substring(idxSrid+5, idxSep));
                    ArrayList mbr = Util.splitBy(valueStr.substring(idxCoords+7), ",");
                    if ((mbr == null) || (mbr.size() != 4))
                      log.warning("Invalid rectangle string value in binding parameters: Should be: srid=srid_value:coords=llx_value,lly_value,urx_value,ury_value");
                    else {
                      double xmin = Double.parseDouble(mbr.get(0).toString());
                      double ymin = Double.parseDouble(mbr.get(1).toString());
                      double xmax = Double.parseDouble(mbr.get(2).toString());
                      double ymax = Double.parseDouble(mbr.get(3).toString());
                      value = new JGeometry(xmin, ymin, xmax, ymax, srid);
                    }
                  } catch (Exception ex) {
                    log.warning("Invalid rectangle string value in binding parameters: Should be: srid=srid_value:coords=llx_value,lly_value,urx_value,ury_value. "+ex.getMessage());
                  }
                }
              }
            }
            else if (type != null) {
              // Any other type name is treated as an array type, whose elements take the type
              // named by elemtype.
              String etype = "String";
              Element arrayNode = (Element)nl.get(i);
              if ((elemtype != null) || (elemtype.trim().length() >0))
                etype = elemtype.trim();
              List arrayelems = XMLDOMParser.getSubElements(arrayNode, "elem");
              // Child <elem> nodes take precedence over the comma-separated value attribute.
              if ((arrayelems != null) && (arrayelems.size() > 0))
                value = parseArrayValue(arrayelems, type, etype);
              else
                value = parseLegacyArrayValue(valueStr, type, etype);
            }
            else
              throw new OMSException(MSBundle.getMsg("MAPVIEWER-00114"));
          }
          catch (Exception ie) {
            // Any conversion failure, e.g. "abc" with type int, becomes an OMSException that keeps
            // the original as its cause.
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00114"), ie);
          }
        }

        // Parameters keep their document order, since bindings are matched by position.
        parameters[i] = value;
      }

      // The whole array replaces any earlier binding parameters on the theme.
      t.bindingParameters = parameters;
    }
  }

  private static void parsePredDynamicParameters(NodeList ndlist, ThemeDescriptor t) throws OMSException {
    // Scans the theme's children for binding_parameters. When there is none, the descriptor keeps
    // its binding parameters.
    if ((ndlist == null) || (t == null))
      return;

    for( int i=0; i<ndlist.getLength(); i++){
      Element elemOp = (Element) ndlist.item(i);
      String op = elemOp.getTagName() != null ? elemOp.getTagName().toLowerCase() : "";
      if (op.equals("binding_parameters")) {
        try {
          // Only the first binding_parameters child is used; the method returns right after it.
          parsePredDynamicParameters(elemOp, t);
          return;
        } catch (Exception e) {
          // The original exception is not attached here.
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00114"));
        }
      }
    }
  }

  private static ArrayParameter parseLegacyArrayValue(String valueStr, String type, String etype)
               throws OMSException{
    ArrayParameter value = null;
    valueStr = valueStr.trim(); // just to be safe.
    // int or Integer gives an int array and double gives a double array, both read by foiUtil from
    // the comma-separated text. Any other element type gives strings.
    if (etype.equalsIgnoreCase("int") || etype.equalsIgnoreCase("Integer"))
      value = new ArrayParameter(type.toUpperCase(), foiUtil.getIntArray(valueStr));
    else if (etype.equalsIgnoreCase("double"))
      value = new ArrayParameter(type.toUpperCase(), foiUtil.getDoubleArray(valueStr));
    else {
      // String elements are kept untrimmed, unlike the int and double paths that go through
      // foiUtil.
      ArrayList elems = Util.splitBy(valueStr, ",");
      String[] values = null;
      if ((elems == null) || (elems.size() == 0)) {
        values = new String[0];
      }
      else {
       values = new String[elems.size()];
        for (int k=0; k<elems.size(); k++)
          values[k] = (String)elems.get(k);
      }
      // The array type name is stored upper-cased, as in parseArrayValue.
      value = new ArrayParameter(type.toUpperCase(), values);
    }

    return value;
  }

  private static ArrayParameter parseArrayValue(List elements, String type, String etype)
               throws OMSException {

    Object array = null;
    // The Java array type follows etype: int[] for int or Integer, double[] for double, and
    // String[] otherwise.
    if (etype.equalsIgnoreCase("int") || etype.equalsIgnoreCase("Integer"))
      array = new int[elements.size()];
    else if (etype.equalsIgnoreCase("double"))
      array = new double[elements.size()];
    else
      array = new String[elements.size()];

    // With etype double and elements 1.5 and x, the result is [1.5, 0.0].
    for (int i=0; i<elements.size(); i++) {
      // Each <elem> must have a text child. An int or double value that does not parse is left as
      // 0.
      String elemStr = ((Element)elements.get(i)).getFirstChild().getNodeValue();
      if (etype.equalsIgnoreCase("int") || etype.equalsIgnoreCase("Integer"))
      {
        try {
          ((int[])array)[i] = Integer.parseInt(elemStr);
        }catch(Exception ie) {}
      }
      else if (etype.equalsIgnoreCase("double"))
      {
        try {
          ((double[])array)[i] = Double.parseDouble(elemStr);
        }catch(Exception ie) {}
      }
      else
        ((String[])array)[i] = elemStr;
    }

    // The array type name is stored upper-cased, e.g. "varchar_array" becomes "VARCHAR_ARRAY".
    return new ArrayParameter(type.toUpperCase(), array);
  }

  private static void parseHiddenInfo(Node n, ThemeDescriptor t) {
    // Nodes other than hidden_info are ignored, which lets the theme parsers pass every non-query
    // child here.
    if (n.getNodeName().equalsIgnoreCase("hidden_info")) {
      NodeList hnl = n.getChildNodes();
      if (hnl.getLength() > 0) {
        // The arrays are sized by the child count, so names and columns line up by index. For
        // example, a single child with column="POP" gives ["POP"] for both.
        String[] hiddenInfoColumns = new String[hnl.getLength()];
        String[] hiddenInfoNames = new String[hnl.getLength()];
        for (int j=0; j<hnl.getLength(); j++) {
          // Every child of hidden_info is cast to Element, so only element children are allowed.
          Element nd = (Element)hnl.item(j);
          hiddenInfoColumns[j] = nd.getAttribute("column");
          hiddenInfoNames[j] = nd.getAttribute("name");
          // A hidden column without a name attribute is labelled by its column name.
          if (hiddenInfoNames[j] == null || hiddenInfoNames[j].length() == 0)
            hiddenInfoNames[j] = hiddenInfoColumns[j];
        }

        // Both arrays replace any earlier hidden info, so with several hidden_info elements the
        // last one wins.
        t.hiddenInfoColumns = hiddenInfoColumns;
        t.hiddenInfoNames = hiddenInfoNames;
      }
    }
  }
} // oracle.lbs.mapserver.core.XMLHelper4Mapper
