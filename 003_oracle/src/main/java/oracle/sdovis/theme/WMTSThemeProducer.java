/*
 * Fetches the tiles of a WMTS layer that cover a query window. On the first prepareData, the
 * capabilities document is read and the theme's tile matrix set is turned into TileMatrix entries,
 * which stay cached in matrices until destroy. Each call then picks the matrix whose resolution is
 * closest to the map's and works out the rows and columns overlapping the window. It fetches every
 * tile in that range with getTileRequest, adding its bytes and ground bounds to the inherited
 * images and mbrs lists in step.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import oracle.sdovis.DataException;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.WMTSTheme;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.WSAuthenticator;

/**
 * The data of a WMTS theme: the tiles of the layer that cover the query window, from the tile
 * matrix of the theme's tile matrix set whose resolution is nearest to the map's (as the
 * service's capabilities describe them), each with its bounds.
 */
public class WMTSThemeProducer extends ImageThemeProducer
{
  /** The meters of a degree on the equator, for the resolution of a geographic tile matrix set. */
  private static final double METERS_PER_DEGREE = 2 * Math.PI * 6378137.0 / 360;

  /** A tile matrix: its identifier, resolution (units a pixel), top left corner and sizes. */
  static class TileMatrix
  {
    String id;
    double res, left, top;
    int tileWidth, tileHeight, matrixWidth, matrixHeight;
  }

  private ArrayList<TileMatrix> matrices = null;

  public WMTSThemeProducer(Theme t)
  {
    super(t);
  }

  /**
   * Returns the trimmed text of the first direct child with that local name, in any namespace, or
   * null when there is none.
   */
  private static String child(Element e, String name)
  {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && name.equals(n.getLocalName()))
        return n.getTextContent().trim();
    return null;
  }

  /** Reads the tile matrices of the theme's tile matrix set from the service's capabilities. */
  private ArrayList<TileMatrix> readTileMatrices(WMTSThemeDefinition def) throws Exception
  {
    String prefix = def.getCapabilitiesUrlPrefix() != null ? def.getCapabilitiesUrlPrefix() : def.getServiceUrlPrefix();
    String url = prefix + (prefix.indexOf('?') < 0 ? "?" : "&") + "SERVICE=WMTS&REQUEST=GetCapabilities&VERSION="
        + (def.getVersion() == null ? "1.0.0" : def.getVersion());
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    f.setExpandEntityReferences(false);
    f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(Util.readBinaryFromURL(new URL(url))))
        .getDocumentElement();
    ArrayList<TileMatrix> res = new ArrayList<TileMatrix>();
    // "*" matches any namespace, and the search reaches any depth. It therefore also finds
    // TileMatrixSet elements inside a layer's TileMatrixSetLink; these have no Identifier child
    // and are skipped by the check below.
    NodeList sets = root.getElementsByTagNameNS("*", "TileMatrixSet");
    for (int i = 0; i < sets.getLength(); i++) {
      Element set = (Element) sets.item(i);
      if (!def.getTileMatrixSet().equals(child(set, "Identifier")))
        continue;
      String crs = child(set, "SupportedCRS");
      // EPSG:4326 lists latitude first, so the corner's two numbers are swapped for it, while
      // CRS84 keeps longitude first.
      boolean latFirst = crs != null && crs.endsWith(":4326");
      boolean degrees = Util.isGeodetic(def.getSrid())
          || (crs != null && (crs.endsWith(":4326") || crs.endsWith("CRS84")));
      NodeList tms = set.getElementsByTagNameNS("*", "TileMatrix");
      for (int j = 0; j < tms.getLength(); j++) {
        Element e = (Element) tms.item(j);
        TileMatrix m = new TileMatrix();
        m.id = child(e, "Identifier");
        // The scale denominator times the WMTS standard pixel size of 0.28 mm gives meters per
        // pixel, which is divided by METERS_PER_DEGREE for degree-based sets. For example,
        // 559082264.0287178 × 0.00028 is about 156543.03 m, or 1.40625 degrees.
        m.res = Double.parseDouble(child(e, "ScaleDenominator")) * 0.00028 / (degrees ? METERS_PER_DEGREE : 1);
        String[] tl = child(e, "TopLeftCorner").split("\\s+");
        // The corner is split on whitespace. For "90 -180" in a latitude-first CRS, left becomes
        // -180 and top becomes 90.
        m.left = Double.isNaN(def.getTopLeftCornerX()) ? Double.parseDouble(tl[latFirst ? 1 : 0]) : def.getTopLeftCornerX();
        m.top = Double.isNaN(def.getTopLeftCornerY()) ? Double.parseDouble(tl[latFirst ? 0 : 1]) : def.getTopLeftCornerY();
        m.tileWidth = Integer.parseInt(child(e, "TileWidth"));
        m.tileHeight = Integer.parseInt(child(e, "TileHeight"));
        m.matrixWidth = Integer.parseInt(child(e, "MatrixWidth"));
        m.matrixHeight = Integer.parseInt(child(e, "MatrixHeight"));
        res.add(m);
      }
    }
    return res;
  }

  /** The GetTile request of the tile at the row and column of the tile matrix. */
  public String getTileRequest(WMTSThemeDefinition def, String matrix, long row, long col)
  {
    String prefix = def.getServiceUrlPrefix();
    StringBuilder sb = new StringBuilder(prefix);
    sb.append(prefix.indexOf('?') < 0 ? "?" : "&");
    sb.append("SERVICE=WMTS&REQUEST=GetTile&VERSION=").append(def.getVersion() == null ? "1.0.0" : def.getVersion());
    // Values go into the URL as given. When the theme uses URL encoding, spaces anywhere in the
    // URL become %20 at the end.
    sb.append("&LAYER=").append(def.getLayer()).append("&STYLE=").append(def.getStyle() == null ? "" : def.getStyle());
    sb.append("&FORMAT=").append(def.getFormat()).append("&TILEMATRIXSET=").append(def.getTileMatrixSet());
    sb.append("&TILEMATRIX=").append(matrix).append("&TILEROW=").append(row).append("&TILECOL=").append(col);
    for (int i = 0; def.getDimensionIds() != null && i < def.getDimensionIds().length; i++)
      sb.append('&').append(def.getDimensionIds()[i]).append('=').append(def.getDimensionValues()[i]);
    return ((WMTSTheme) owner).getUseURLEncoding() ? sb.toString().replace(" ", "%20") : sb.toString();
  }

  public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException
  {
    WMTSThemeDefinition def = (WMTSThemeDefinition) owner.getDefinition();
    images.clear();
    mbrs.clear();
    Rectangle2D dev = vc.getDeviceWindow();
    if (queryWin == null || dev == null)
      return 0;
    if (def.hasAuthentication())
      WSAuthenticator.getInstance().addProtectedURL(def.getServiceUrlPrefix(), def.getUserName(), def.getPassword());
    try {
      // The capabilities are read only once per producer, and later windows reuse the cached list
      // until destroy clears it.
      if (matrices == null)
        matrices = readTileMatrices(def);
      // The map resolution is in ground units per pixel, e.g. a window 1000 wide over 500 pixels
      // gives 2.
      double mapRes = queryWin.getWidth() / dev.getWidth();
      TileMatrix m = null;
      // The closest matrix is chosen by log ratio, so being off by a factor of 2 counts the same
      // either way. With mapRes 10, a matrix of 8 (|ln 0.8| ≈ 0.22) beats one of 16 (|ln 1.6| ≈
      // 0.47), and ties keep the earlier matrix.
      for (TileMatrix tm : matrices)
        if (m == null || Math.abs(Math.log(tm.res / mapRes)) < Math.abs(Math.log(m.res / mapRes)))
          m = tm;
      // An empty list means no set in the capabilities had the theme's identifier.
      if (m == null)
        throw new DataException("tile matrix set " + def.getTileMatrixSet() + " not found");
      // Tile sizes are in ground units. Columns count right from left and rows count down from
      // top, and both are clamped to the matrix. For example, with left 0, tw 256 and minX 300,
      // the first column is 1.
      double tw = m.tileWidth * m.res, th = m.tileHeight * m.res;
      long c0 = Math.max(0, (long) Math.floor((queryWin.getMinX() - m.left) / tw));
      long c1 = Math.min(m.matrixWidth - 1, (long) Math.floor((queryWin.getMaxX() - m.left) / tw));
      long r0 = Math.max(0, (long) Math.floor((m.top - queryWin.getMaxY()) / th));
      long r1 = Math.min(m.matrixHeight - 1, (long) Math.floor((m.top - queryWin.getMinY()) / th));
      for (long r = r0; r <= r1; r++)
        for (long c = c0; c <= c1; c++) {
          images.add(Util.readBinaryFromURL(new URL(getTileRequest(def, m.id, r, c))));
          // The tile's top edge lies r tile heights below top, and its bounds go in as minx, miny,
          // maxx, maxy.
          double x = m.left + c * tw, y = m.top - r * th;
          mbrs.add(new double[] {x, y - th, x + tw, y});
        }
    } catch (DataException e) {
      throw e;
    } catch (Exception e) {
      throw new DataException(e);
    }
    return images.size();
  }

  public void destroy()
  {
    // Drops the cache so the next prepareData reads the capabilities again.
    matrices = null;
    super.destroy();
  }
}
