/*
 * Fills the inherited images and mbrs lists in step, index for index, with each tile's image bytes
 * and its bounds as minX, minY, maxX, maxY. prepareData clears both lists, then either reads tiles
 * from the theme's cache instance or, when the theme has none, hands off to prepareRemoteTiles,
 * which fetches the layer's client configuration and then each tile over HTTP. Both paths pick a
 * zoom level by comparing the device's pixels per Y unit of the query window with each level's
 * ratio. Both return the number of images gathered.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.cache.Tile;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.mapviewer.share.OMSException;
import oracle.sdovis.DataException;
import oracle.sdovis.MapCacheTheme;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.util.Util;

/**
 * The data of a map cache theme: the tiles of its tile layer that cover the query window, at the
 * zoom level that fits the map's scale (snapped to it, or chosen by the theme's tile resizing
 * option), each with its bounds. The tiles come from the tile layer of this server, or, for a
 * theme of another map server's tile server, over HTTP from that server (the layer's coordinate
 * system and zoom levels as its client configuration gives them, the level nearest the map's scale).
 */
public class MapCacheThemeProducer extends ImageThemeProducer
{
  public MapCacheThemeProducer(Theme t)
  {
    super(t);
  }

  public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException
  {
    MapCacheTheme theme = (MapCacheTheme) owner;
    // Cleared before any early return, so a call with no window or no device window reports no
    // tiles left over from an earlier call.
    images.clear();
    mbrs.clear();
    Rectangle2D dev = vc.getDeviceWindow();
    if (queryWin == null || dev == null)
      return 0;
    MapCache cache = theme.getCacheInstance();
    if (cache == null)
      return prepareRemoteTiles(theme, queryWin, dev);
    CacheInstanceConfig cfg = cache.getConfig();
    String opt = theme.getTileResizingOption() == null ? "unbiased" : theme.getTileResizingOption();
    // Pixels per Y unit: a device 600 pixels high over a window 3000 units tall gives 0.2. The
    // option defaults to unbiased when the theme names none.
    ZoomLevelDefinition z = cfg.zoomLevels.getZoomLevelByPixelsPerYUnit(dev.getHeight() / queryWin.getHeight(),
                                                                         theme.snapToCachedScale(), opt);
    // No level fits this ratio, so nothing is drawn.
    if (z == null)
      return 0;
    // Mesh indices count whole tiles from the coordinate system's minimum; with minX 0 and
    // tileWidth 100, a window from 250 to 420 spans columns 2 through 4.
    long mx0 = (long) Math.floor((queryWin.getMinX() - cfg.coordinateSystem.minX) / z.tileWidth);
    long mx1 = (long) Math.floor((queryWin.getMaxX() - cfg.coordinateSystem.minX) / z.tileWidth);
    long my0 = (long) Math.floor((queryWin.getMinY() - cfg.coordinateSystem.minY) / z.tileHeight);
    long my1 = (long) Math.floor((queryWin.getMaxY() - cfg.coordinateSystem.minY) / z.tileHeight);
    try {
      // The window's mesh range is clamped to the level's own mesh range, so no tile outside the
      // layer is requested.
      for (long my = Math.max(my0, z.minMeshY); my <= Math.min(my1, z.maxMeshY); my++)
        for (long mx = Math.max(mx0, z.minMeshX); mx <= Math.min(mx1, z.maxMeshX); mx++) {
          Tile t = cache.getTile(z.level, mx, my, null);
          Rectangle2D b = t.getTileBoundingBox();
          // A tile with no image or no bounds is skipped, which keeps the two lists the same
          // length.
          if (t.getTileImageBytes() == null || b == null)
            continue;
          images.add(t.getTileImageBytes());
          mbrs.add(new double[] {b.getMinX(), b.getMinY(), b.getMaxX(), b.getMaxY()});
        }
    } catch (OMSException e) {
      throw new DataException(e);
    }
    return images.size();
  }

  private static double attr(Element e, String name)
  {
    // A missing or non-numeric attribute throws NumberFormatException, which prepareRemoteTiles
    // wraps as a DataException.
    return Double.parseDouble(e.getAttribute(name));
  }

  /** The tiles of the window from the tile server at the theme's URL. */
  private int prepareRemoteTiles(MapCacheTheme theme, Rectangle2D win, Rectangle2D dev) throws DataException
  {
    // The request path is appended directly to the theme's external URL, with no separator added.
    String server = theme.getExternalMapViewerURL() + "mcserver";
    String layer = theme.getDataSourceName() + "." + theme.getTileLayerName();
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      // Parsing fails on any fetched document that carries a DOCTYPE declaration.
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(Util.readBinaryFromURL(
          new URL(server + "?request=getclientconfig&configformat=xml&mapcache=" + layer)))).getDocumentElement();
      // Only the first layer element and the first coordinate system element are read; if either
      // is missing, the call ends with a DataException naming the layer and the server.
      Element lyr = (Element) root.getElementsByTagName("map_tile_layer").item(0);
      Element cs = (Element) root.getElementsByTagName("coordinate_system").item(0);
      NodeList levels = root.getElementsByTagName("zoom_level");
      if (lyr == null || cs == null)
        throw new DataException("tile layer " + layer + " not found at " + server);
      double ppu = dev.getHeight() / win.getHeight();
      Element z = null;
      for (int i = 0; i < levels.getLength(); i++) {
        Element l = (Element) levels.item(i);
        // A level's pixels per unit is its tile image height over its tile height in ground units.
        // The level whose ratio is closest to the map's on a log scale wins, so a ratio twice the
        // map's and a ratio half of it count as equally far.
        if (z == null || Math.abs(Math.log(attr(l, "tile_image_height") / attr(l, "tile_height") / ppu))
                         < Math.abs(Math.log(attr(z, "tile_image_height") / attr(z, "tile_height") / ppu)))
          z = l;
      }
      // The configuration lists no zoom levels.
      if (z == null)
        return 0;
      double x0 = attr(cs, "minX"), y0 = attr(cs, "minY"), tw = attr(z, "tile_width"), th = attr(z, "tile_height");
      long mx0 = Math.max(0, (long) Math.floor((win.getMinX() - x0) / tw));
      // Columns are clamped below at 0 and above at the last tile that still reaches the
      // coordinate system's maxX: with minX 0, maxX 1000 and tile width 300, ceil(1000/300) - 1
      // gives column 3. Rows are clamped the same way.
      long mx1 = Math.min((long) Math.ceil((attr(cs, "maxX") - x0) / tw) - 1, (long) Math.floor((win.getMaxX() - x0) / tw));
      long my0 = Math.max(0, (long) Math.floor((win.getMinY() - y0) / th));
      long my1 = Math.min((long) Math.ceil((attr(cs, "maxY") - y0) / th) - 1, (long) Math.floor((win.getMaxY() - y0) / th));
      for (long my = my0; my <= my1; my++)
        for (long mx = mx0; mx <= mx1; mx++) {
          // Each tile is a separate request; a failed read of any tile ends the call with a
          // DataException.
          images.add(Util.readBinaryFromURL(new URL(server + "?request=gettile&format=" + lyr.getAttribute("format")
              + "&zoomlevel=" + z.getAttribute("level") + "&mapcache=" + layer + "&mx=" + mx + "&my=" + my)));
          // The bounds are computed from the mesh indices, not read from the tile: tile column 2
          // of width 300 from minX 0 spans 600 to 900.
          mbrs.add(new double[] {x0 + mx * tw, y0 + my * th, x0 + (mx + 1) * tw, y0 + (my + 1) * th});
        }
    } catch (DataException e) {
      // Rethrown unchanged so that the layer-not-found error is not wrapped in a second
      // DataException.
      throw e;
    } catch (Exception e) {
      throw new DataException(e);
    }
    return images.size();
  }
}
