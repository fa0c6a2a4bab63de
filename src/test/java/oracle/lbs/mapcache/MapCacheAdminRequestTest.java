/*
 * Parses tile server requests from XML strings with the MapCacheRequest constructor and checks the
 * fields it fills: request type code, data source, layer name, zoom levels, task id and bounding
 * area. ROOT wraps an admin element in the admin request root, while WMTS requests are passed
 * without it. Unknown operations, unknown elements, unknown WMTS request names and text that is
 * not XML must all raise OMSException.
 */
package oracle.lbs.mapcache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.geom.Rectangle2D;

import oracle.mapviewer.share.OMSException;

import org.junit.jupiter.api.Test;

/** The XML requests of the tile server: admin elements, task operations and WMTS requests. */
public class MapCacheAdminRequestTest
{
  /**
   * Format string that wraps one admin element in the root element.
   */
  private static final String ROOT = "<map_tile_server_admin_request>%s</map_tile_server_admin_request>";

  @Test
  void taskRequestsAndTheirArea() throws Exception
  {
    MapCacheRequest req = new MapCacheRequest(String.format(ROOT,
        "<tile_admin_task operation=\"prefetch_tiles\" data_source=\"mvdemo\" map_tile_layer=\"DEMO\""
        + " zoom_levels=\"0-2,5\" bounding_box=\"-10,-5,10,5\"/>"));
    assertEquals(3, req.requestType);
    assertEquals("mvdemo", req.dataSource);
    assertEquals("DEMO", req.mapSourceName);
    // The zoom list 0-2,5 expands its range and keeps the single level, giving 0, 1, 2, 5.
    assertArrayEquals(new int[] {0, 1, 2, 5}, req.zoomLevels);
    // The box is read as minX, minY, maxX, maxY, so -10,-5,10,5 becomes origin (-10, -5) with
    // width 20 and height 10.
    assertEquals(new Rectangle2D.Double(-10, -5, 20, 10), req.getBound());

    req = new MapCacheRequest(String.format(ROOT,
        "<tile_admin_task operation=\"stop\" id=\"42\" data_source=\"mvdemo\" map_tile_layer=\"DEMO\"/>"));
    // A stop task has its own type code and takes its task id from the id attribute.
    assertEquals(20, req.requestType);
    assertEquals(42, req.adminRequestId);
    assertEquals(9, new MapCacheRequest(String.format(ROOT,
        "<remove_map_tile_layer data_source=\"mvdemo\" map_tile_layer=\"DEMO\"/>")).requestType);
    // a WMTS request made by the WMTS filter
    assertEquals(31, new MapCacheRequest("<wmts_request request=\"GetTile\" layer=\"mvdemo.DEMO\"/>").requestType);
  }

  @Test
  void unknownRequestsAreRejected()
  {
    assertThrows(OMSException.class, () -> new MapCacheRequest(String.format(ROOT,
        "<tile_admin_task operation=\"paint_tiles\" data_source=\"mvdemo\" map_tile_layer=\"DEMO\"/>")));
    assertThrows(OMSException.class, () -> new MapCacheRequest(String.format(ROOT, "<paint/>")));
    assertThrows(OMSException.class, () -> new MapCacheRequest("<wmts_request request=\"Paint\"/>"));
    // Text that is not XML also fails in the constructor, with the same exception.
    assertThrows(OMSException.class, () -> new MapCacheRequest("not xml"));
  }
}
