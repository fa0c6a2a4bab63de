/*
 * Runs JSONGeometryUtil.main with System.out captured and checks the GeoJSON point it prints. It
 * then gives stringToGeometry a loosely written LineString, which it reads, and one missing a
 * comma between members, which it does not.
 */
package oracle.lbs.mapcache.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import oracle.spatial.geometry.JGeometry;

import org.junit.jupiter.api.Test;

/** The GeoJSON geometry tool from its main, and its reading of hand-written geometries. */
public class JSONGeometryUtilMainTest {

  @Test
  void mainWritesItsGeometriesAndReadsTheLooseForm() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Autoflush and UTF-8, so every line printed reaches buf before it is decoded with the same
    // charset.
    System.setOut(new PrintStream(buf, true, "UTF-8"));
    try {
      JSONGeometryUtil.main(new String[0]);
    } finally {
      // Restored in finally, so a throwing main still leaves System.out as it was for later tests.
      System.setOut(out);
    }
    String text = buf.toString("UTF-8");
    assertTrue(text.contains("Out: {\"type\":\"Point\",\"coordinates\":[102,0.5]}"), text);

    // names unquoted or in single quotes, '=' after a name, a comma after the last value
    JGeometry line = JSONGeometryUtil.stringToGeometry("{type: 'LineString', srid=8307, coordinates:[102.0, 0.0, 103.0, 1.0],}");
    assertEquals(8307, line.getSRID());
    assertArrayEquals(new double[] {102, 0, 103, 1}, line.getOrdinatesArray());
    // Without the comma between the members the result is null rather than an exception.
    assertNull(JSONGeometryUtil.stringToGeometry("{type: 'LineString' coordinates: [1, 2]}"));
  }
}
