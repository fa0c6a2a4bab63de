/*
 * Fetches a feed from a URL and turns it into features. loadFeatures parses the XML, chooses
 * AtomParser or RssParser by the root element's name, and passes the whole document to that
 * parser's parse. extractLocation is the shared step a subclass uses to find one entry's location.
 * It tries the location forms in a fixed order and takes the first one present, so an entry that
 * carries several keeps only one. Coordinates are always built with SRID 8307, whatever srid the
 * caller passes.
 */
package oracle.sdovis.georss;

import java.net.URL;
import java.util.ArrayList;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.util.XMLDOMParser;
import oracle.spatial.geometry.JGeometry;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Reads a GeoRSS feed (RSS or Atom) into styled features: the parser of the feed's kind makes a
 * feature of each entry with a location. A location is a GeoRSS simple element (point, line,
 * polygon or box, coordinates as "lat lon"), a GeoRSS where element holding GML, or W3C basic
 * geo lat and long elements; locations are longitude/latitude (SRID 8307).
 */
public abstract class GeoFeedParser
{
  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /** The features of the feed document. */
  public abstract StyledFeatureI[] parse(Document content) throws Exception;

  /**
   * The features of the feed at the URL, for the data source: an Atom feed (root feed) or an RSS
   * one (root rss or rdf:RDF).
   */
  public static StyledFeatureI[] loadFeatures(String url, String dataSource, int srid) throws Exception
  {
    Document doc;
    // The stream is closed once parsing ends, even when parsing throws.
    try (java.io.InputStream in = new URL(url).openStream()) {
      doc = XMLDOMParser.getNewDomParser().parse(in);
    }
    String root = doc.getDocumentElement().getNodeName();
    // A root named feed in any case, or ending in ":feed", means Atom; every other root goes to
    // RssParser.
    GeoFeedParser p = root.equalsIgnoreCase("feed") || root.endsWith(":feed")
        ? new AtomParser(dataSource) : new RssParser(dataSource);
    StyledFeatureI[] sfs = p.parse(doc);
    // Zero or a negative srid asks for nothing; any other value is only logged, and the features
    // are not transformed.
    if (srid > 0 && srid != 8307)
      log.fine("GeoRSS features stay in longitude/latitude (8307), not " + srid);
    return sfs;
  }

  private static double[] latLonToXY(String text)
  {
    // Splits on runs of spaces and commas, so "45.5 -122.6" gives two tokens.
    String[] v = text.trim().split("[\\s,]+");
    // An odd trailing value is dropped, so five tokens give four ordinates. Each lat lon pair is
    // swapped into x y, so the example becomes -122.6, 45.5.
    double[] xy = new double[v.length - v.length % 2];
    for (int i = 0; i + 1 < v.length; i += 2) {
      xy[i] = Double.parseDouble(v[i + 1]);
      xy[i + 1] = Double.parseDouble(v[i]);
    }
    return xy;
  }

  private static Node child(Node item, String name)
  {
    // The georss-prefixed child is preferred; the bare name is the fallback.
    Node n = XMLDOMParser.getSubElement(item, "georss:" + name);
    return n != null ? n : XMLDOMParser.getSubElement(item, name);
  }

  /** The location of a feed entry; null when it has none. */
  protected JSDOGeometry extractLocation(Node item)
  {
    try {
      Node n;
      if ((n = child(item, "point")) != null)
        return JSDOGeometry.recast(JGeometry.createPoint(latLonToXY(XMLDOMParser.getElementValue(n)), 2, 8307));
      if ((n = child(item, "line")) != null)
        return JSDOGeometry.recast(JGeometry.createLinearLineString(latLonToXY(XMLDOMParser.getElementValue(n)), 2, 8307));
      if ((n = child(item, "polygon")) != null)
        return JSDOGeometry.recast(JGeometry.createLinearPolygon(latLonToXY(XMLDOMParser.getElementValue(n)), 2, 8307));
      if ((n = child(item, "box")) != null) {
        // Box text gives the lower corner then the upper one, so b holds lower x, lower y, upper
        // x, upper y. Fewer than four values throw and are caught below.
        double[] b = latLonToXY(XMLDOMParser.getElementValue(n));
        return new JSDOGeometry(b[0], b[1], b[2], b[3], 8307);
      }
      if ((n = child(item, "where")) != null) {
        // Only the first element child of where is read as GML; no child, or a null from
        // GMLParser, gives null.
        ArrayList kids = XMLDOMParser.getRealChildNodes(n);
        JGeometry g = kids == null || kids.isEmpty() ? null : GMLParser.getGeometry((Node) kids.get(0));
        return g == null ? null : JSDOGeometry.recast(g);
      }
      // These are matched only with the geo prefix; long becomes x and lat becomes y.
      Node lat = XMLDOMParser.getSubElement(item, "geo:lat");
      Node lon = XMLDOMParser.getSubElement(item, "geo:long");
      if (lat != null && lon != null)
        return new JSDOGeometry(Double.parseDouble(XMLDOMParser.getElementValue(lon).trim()),
                                Double.parseDouble(XMLDOMParser.getElementValue(lat).trim()), 8307);
    } catch (RuntimeException e) {
      // A malformed number or a missing box corner ends here: it is logged and the entry gets null
      // instead of the exception reaching the parser.
      log.warning("invalid GeoRSS location: " + e.getMessage());
    }
    return null;
  }
}
