/*
 * Parses map_tile_layer XML with the JDK DOM parser, loads it through
 * CacheInstanceConfig.loadDefinition, and reads the layer configuration back: names, image format,
 * tile table, expiry, dirty-tile updates and zoom levels with their meshes. The second test shows
 * that toString output, given to the String constructor, restores the tile table. It also shows
 * that a layer without a base map builds its map request from its own themes. The last test shows
 * that a definition with zoom levels but no coordinate system throws OMSException.
 */
package oracle.lbs.mapcache.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.mapviewer.share.OMSException;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** A tile layer definition (map_tile_layer) read into the layer's configuration. */
public class TileLayerDefinitionTest
{
  private static Document parse(String xml) throws Exception
  {
    // A default factory, not namespace aware, reading the UTF-8 bytes of the string.
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
  }

  @Test
  void definitionGivesLevelsStorageAndFormat() throws Exception
  {
    CacheInstanceConfig c = new CacheInstanceConfig();
    // The second argument of loadDefinition is null in every test here.
    c.loadDefinition(parse(
      "<map_tile_layer name=\"ROADS\" image_format=\"JPEG\" http_header_expires=\"24\">"
      + "<internal_map_source data_source=\"DS\" base_map=\"BM\"/>"
      + "<tile_storage table=\"ROAD_TILES\"/>"
      + "<coordinate_system srid=\"0\" minX=\"0\" minY=\"0\" maxX=\"1000\" maxY=\"500\"/>"
      + "<tile_image width=\"250\" height=\"250\"/>"
      + "<dirty_mbr table=\"ROAD_DIRTY\" auto_update=\"true\" refresh_level=\"1\"/>"
      + "<zoom_levels><zoom_level level=\"0\" tile_width=\"500\" tile_height=\"500\"/>"
      + "<zoom_level level=\"1\" tile_width=\"250\" tile_height=\"250\"/></zoom_levels>"
      + "</map_tile_layer>"), null);
    assertEquals("ROADS", c.getMapSourceName());
    // The full name is the data source, a dot, then the layer name.
    assertEquals("DS.ROADS", c.getFullName());
    assertEquals(22, c.getImageFormat());
    assertEquals("ROAD_TILES", c.getTilesTable());
    // http_header_expires is read as a double, so 24 compares as 24.0.
    assertEquals(24.0, c.httpHeaderExpires);
    // auto_update="true" on dirty_mbr turns on automatic updates of dirty tiles for this layer.
    assertTrue(c.isDirtyTileAutoUpdateForThisLayer());
    assertEquals(2, c.getNumZoomLevels());
    // the finer level: 4 x 2 tiles of 250 units cover the 1000 x 500 coordinate system
    ZoomLevelDefinition fine = c.getZoomLevels().getZoomLevel(1);
    assertEquals(250.0, fine.getTileWidth());
    // 1000/250 = 4 columns, numbered 0 to 3; 500/250 = 2 rows, numbered 0 to 1.
    assertEquals(3, fine.maxMeshX);
    assertEquals(1, fine.maxMeshY);
  }

  @Test
  void storedDefinitionKeepsTheTileTableAndTheLayersThemesAreRendered() throws Exception
  {
    CacheInstanceConfig c = new CacheInstanceConfig();
    c.loadDefinition(parse(
      "<map_tile_layer name=\"ROADS\">"
      + "<internal_map_source data_source=\"DS\"><theme name=\"HIGHWAYS\"/></internal_map_source>"
      + "<tile_storage table=\"ROAD_TILES\"/>"
      + "<coordinate_system srid=\"0\" minX=\"0\" minY=\"0\" maxX=\"1000\" maxY=\"500\"/>"
      + "<tile_image width=\"250\" height=\"250\"/>"
      + "<zoom_levels><zoom_level level=\"0\" tile_width=\"500\" tile_height=\"500\"/></zoom_levels>"
      + "</map_tile_layer>"), null);
    // a theme cache is stored as toString and read back from it
    assertEquals("ROAD_TILES", new CacheInstanceConfig(c.toString()).getTilesTable());
    // without a base map, the tiles are drawn from the layer's own themes
    ThemeDescriptor[] themes = c.createMapRequest().getMapDefinition().getThemes();
    assertEquals(1, themes.length);
    assertEquals("HIGHWAYS", themes[0].name);
  }

  @Test
  void definitionWithoutCoordinateSystemIsRejected() throws Exception
  {
    CacheInstanceConfig c = new CacheInstanceConfig();
    // zoom_levels is present but coordinate_system is missing, which is enough for loading to
    // throw.
    assertThrows(OMSException.class, () -> c.loadDefinition(parse(
      "<map_tile_layer name=\"X\"><zoom_levels levels=\"2\" min_tile_width=\"1\" max_tile_width=\"2\"/>"
      + "</map_tile_layer>"), null));
  }
}
