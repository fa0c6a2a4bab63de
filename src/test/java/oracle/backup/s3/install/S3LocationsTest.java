/*
 * Checks S3Locations. main prints a header and one row per enum constant. The two static lookups
 * map a location name to its endpoint and an endpoint back to its list of names, and return null
 * when nothing matches.
 */
package oracle.backup.s3.install;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class S3LocationsTest {

  @Test
  void mainListsEveryLocationWithItsEndpoint() throws Exception {
    // System.out is swapped for a UTF-8 buffer and restored in finally, so a failure in main
    // cannot leave the JVM's output captured.
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true, "UTF-8"));
    try {
      S3Locations.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    String[] lines = buf.toString("UTF-8").split("\\R");
    assertEquals("  Location\t\tEndpoint", lines[0]);
    // One header line plus one line per constant. lines[5] is the fifth constant's row, with the
    // names right-aligned in 20 characters and the endpoint in 40.
    assertEquals(S3Locations.values().length + 1, lines.length);
    assertEquals(String.format("%20s%40s", "[EU, eu-west-1]", "s3-eu-west-1.amazonaws.com"), lines[5]);
  }

  @Test
  void lookupsGoBothWaysAndMissWithNull() {
    // The upper-case endpoint still matches the lower-case entry. The result lists every name of
    // the location, here two.
    assertEquals(Arrays.asList("EU", "eu-west-1"), S3Locations.getLocationFromEndpoint("S3-EU-WEST-1.amazonaws.com"));
    assertEquals("s3-eu-west-1.amazonaws.com", S3Locations.getEndpointFromLocation("EU"));
    assertEquals("s3.amazonaws.com", S3Locations.getEndpointFromLocation("US"));
    assertNull(S3Locations.getEndpointFromLocation("EU-WEST-1"));
    assertNull(S3Locations.getLocationFromEndpoint("s3.example.com"));
  }
}
