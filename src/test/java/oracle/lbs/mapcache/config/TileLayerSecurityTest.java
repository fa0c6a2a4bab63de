/*
 * Checks CacheInstanceSecurityConstraint, built from a parsed security element, against one role.
 * allowed_zoom_levels "0-1,3" admits levels 0, 1 and 3. The zoom_level_constraint for level 3 then
 * narrows that level to tiles inside its allowed bound and outside its denied bound.
 */
package oracle.lbs.mapcache.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The security constraints of a tile layer: which zoom levels and areas a role may see.
 */
public class TileLayerSecurityTest {

  /**
   * Parses the literal with a default DocumentBuilderFactory and returns the root element, which
   * is what the constraint's constructor reads.
   */
  private static Element parse(String xml) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
  }

  @Test
  void rolesSeeTheirLevelsAndAreasOnly() throws Exception {
    CacheInstanceSecurityConstraint c = new CacheInstanceSecurityConstraint(parse(
        "<security>"
        + "<auth_constraint role_name=\"analyst\" allowed_zoom_levels=\"0-1,3\">"
        + "  <zoom_level_constraint level=\"3\">"
        + "    <allowed_bound><coordinates>0,0 100,100</coordinates></allowed_bound>"
        + "    <denied_bound><coordinates>40,40,60,60</coordinates></denied_bound>"
        + "  </zoom_level_constraint>"
        + "</auth_constraint>"
        + "</security>"), 5);
    // Spans 10 to 15 on both axes, so it is inside the allowed bound 0..100 and clear of the
    // denied bound 40..60; only the zoom level decides.
    Rectangle2D tile = new Rectangle2D.Double(10, 10, 5, 5);

    assertTrue(c.isAllowed("analyst", 1, tile));
    // Level 2 falls in the gap of "0-1,3".
    assertFalse(c.isAllowed("analyst", 2, tile));
    assertTrue(c.isAllowed("analyst", 3, tile));
    // level 3 only inside its allowed bound and outside its denied one
    assertFalse(c.isAllowed("analyst", 3, new Rectangle2D.Double(95, 95, 10, 10)));
    // A tile from 95 to 105 fails because it runs past the allowed bound's 100. This one, 45 to
    // 50, fails because it lies inside the denied bound 40..60, whose corners are written with
    // commas only, where the allowed bound separates them with a space.
    assertFalse(c.isAllowed("analyst", 3, new Rectangle2D.Double(45, 45, 5, 5)));
    // a role without a constraint sees nothing
    assertFalse(c.isAllowed("guest", 0, tile));
  }
}
