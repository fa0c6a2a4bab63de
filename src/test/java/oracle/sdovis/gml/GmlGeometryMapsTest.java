/*
 * Tests the GML readers and writers in both directions through JGeometry. GML and GML3g parse DOM
 * nodes into geometries, while GML2 writes geometries back as GML2 text. The tests cover polygons
 * with holes, envelopes in box or ring form, arcs, multipoints, circles, and axis order. When GML2
 * holds a connection, the readers ask the database function SDO_CS.REVERSE_AXIS_ORDER whether an
 * SRS swaps its axes. That connection is static, so the test that sets it also clears it.
 */
package oracle.sdovis.gml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

import oracle.spatial.geometry.JGeometry;

public class GmlGeometryMapsTest {
  /**
   * This declaration goes into every sample root, so the gml prefix resolves.
   */
  private static final String NS = " xmlns:gml='http://www.opengis.net/gml'";

  private static Node node(String xml) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Without namespace awareness, the DOM would give gml elements no namespace URI.
    f.setNamespaceAware(true);
    return f.newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
  }

  @Test
  void polygonWithHoleGoesBothWays() throws Exception {
    JGeometry g = GML.fromNodeToGeometry(node("<gml:Polygon" + NS + " srsName='SDO:8307'>"
        + "<gml:outerBoundaryIs><gml:LinearRing><gml:coordinates>0,0 10,0 10,10 0,10 0,0</gml:coordinates>"
        + "</gml:LinearRing></gml:outerBoundaryIs><gml:innerBoundaryIs><gml:LinearRing>"
        + "<gml:coordinates>2,2 2,4 4,4 4,2 2,2</gml:coordinates></gml:LinearRing></gml:innerBoundaryIs>"
        + "</gml:Polygon>"));
    assertEquals(8307, g.getSRID());
    // There are two triples: the outer ring starts at ordinate 1 (etype 1003), and the hole at
    // ordinate 11 (etype 2003), after the ring's five points, that is ten ordinates.
    assertArrayEquals(new int[] {1, 1003, 1, 11, 2003, 1}, g.getElemInfo());
    // The MBR is min x, min y, max x, max y, here from the outer ring alone.
    assertArrayEquals(new double[] {0, 0, 10, 10}, g.getMBR());

    String gml = GML2.to_GMLGeometry(g);
    // Ordinates are written back as doubles, 2 becomes 2.0, and each coordinate pair is followed
    // by a space.
    assertTrue(gml.startsWith("<gml:Polygon srsName=\"SDO:8307\""), gml);
    assertTrue(gml.contains("<gml:innerBoundaryIs><gml:LinearRing><gml:coordinates decimal=\".\" cs=\",\" ts=\" \">"
        + "2.0,2.0 2.0,4.0 4.0,4.0 4.0,2.0 2.0,2.0 </gml:coordinates>"), gml);
  }

  @Test
  void envelopeBecomesABox() throws Exception {
    JGeometry e = GML3g.fromNodeToEnvelope(node("<gml:Envelope" + NS + " srsName='EPSG:4326'>"
        + "<gml:lowerCorner>5 6</gml:lowerCorner><gml:upperCorner>1 2</gml:upperCorner></gml:Envelope>"));
    // The corners come in reversed, lower 5 6 and upper 1 2, yet the result is an interpretation 3
    // rectangle whose MBR is ordered 1,2 to 5,6.
    assertArrayEquals(new int[] {1, 1003, 3}, e.getElemInfo());
    assertArrayEquals(new double[] {1, 2, 5, 6}, e.getMBR());
    // On output, the EPSG code is written with the SDO prefix.
    assertTrue(GML2.to_GMLGeometry(e).contains("<gml:Box srsName=\"SDO:4326\""));
  }

  @Test
  void switchedEnvelopeBecomesAFullRing() throws Exception {
    // With the last argument 2, the envelope becomes a closed five-point ring with each x and y
    // swapped: lower 1 2 becomes 2,1 and upper 5 6 becomes 6,5.
    JGeometry g = GML3g.fromNodeToGeometry(node("<gml:Envelope" + NS + " srsName='EPSG:4326'>"
        + "<gml:lowerCorner>1 2</gml:lowerCorner><gml:upperCorner>5 6</gml:upperCorner></gml:Envelope>"), 2);
    assertArrayEquals(new int[] {1, 1003, 1}, g.getElemInfo());
    assertArrayEquals(new double[] {2, 1, 2, 5, 6, 5, 6, 1, 2, 1}, g.getOrdinatesArray());
  }

  /** The database's answer whether an SRID's axes are reversed: here EPSG 4326 only. */
  public static int reverseAxisOrder(int srid) {
    // H2 calls this static method through the alias made below; 1 means the axes are reversed.
    return srid == 4326 ? 1 : 0;
  }

  @Test
  void axesAreSwappedWhereTheDatabaseSaysTheSrsReversesThem() throws Exception {
    // a database named MDSYS, whose SDO_CS schema holds the function
    try (Connection c = DriverManager.getConnection("jdbc:h2:mem:mdsys");
         Statement st = c.createStatement()) {
      st.execute("CREATE SCHEMA SDO_CS");
      // CREATE ALIAS binds the SQL function to this class's static method by its fully qualified
      // name.
      st.execute("CREATE ALIAS SDO_CS.REVERSE_AXIS_ORDER FOR \""
          + GmlGeometryMapsTest.class.getName() + ".reverseAxisOrder\"");
      // The finally block puts the connection back to null, so later tests parse without asking
      // this database.
      GML2.setConnection(c);
      try {
        JGeometry p = GML3g.fromNodeToGeometry(node("<gml:Point" + NS + " srsName='EPSG:4326'>"
            + "<gml:pos>1 2</gml:pos></gml:Point>"), 1);
        // For 4326 the function returns 1, so pos 1 2 becomes point 2,1, while 3857 gets 0 and
        // keeps 1,2.
        assertArrayEquals(new double[] {2, 1}, p.getPoint());
        JGeometry q = GML3g.fromNodeToGeometry(node("<gml:Point" + NS + " srsName='EPSG:3857'>"
            + "<gml:pos>1 2</gml:pos></gml:Point>"), 1);
        assertArrayEquals(new double[] {1, 2}, q.getPoint());
      } finally {
        GML2.setConnection(null);
      }
    }
  }

  @Test
  void arcKeepsItsBulgeInTheBounds() throws Exception {
    JGeometry arc = GML3g.fromNodeToGeometry(node("<gml:Curve" + NS + " srsName='EPSG:4326'><gml:segments>"
        + "<gml:Arc><gml:posList>1 0 0.70710678 0.70710678 -1 0</gml:posList></gml:Arc></gml:segments>"
        + "</gml:Curve>"));
    // Interpretation 2 marks a line made of circular arcs, starting at ordinate 1.
    assertArrayEquals(new int[] {1, 2, 2}, arc.getElemInfo());
    // The arc runs from 1,0 through about 0.707,0.707 to -1,0, the upper half of the unit circle;
    // its top at y 1 is higher than any given point, so max y 1 shows the bulge is counted.
    assertArrayEquals(new double[] {-1, 0, 1, 1}, arc.getMBR(), 1e-6);
  }

  @Test
  void multiPointIsWrittenPointByPoint() throws Exception {
    JGeometry m = GML.fromNodeToGeometry(node("<gml:MultiPoint" + NS + " srsName='SDO:8307'>"
        + "<gml:pointMember><gml:Point><gml:coordinates>1,2</gml:coordinates></gml:Point></gml:pointMember>"
        + "<gml:pointMember><gml:Point><gml:coordinates>3,4</gml:coordinates></gml:Point></gml:pointMember>"
        + "</gml:MultiPoint>"));
    assertEquals(JGeometry.GTYPE_MULTIPOINT, m.getType());
    String gml = GML2.to_GMLGeometry(m);
    // The second member is written as its own pointMember, with a trailing space after its
    // coordinates.
    assertTrue(gml.contains("<gml:pointMember><gml:Point><gml:coordinates decimal=\".\" cs=\",\" ts=\" \">3.0,4.0 "),
        gml);
  }

  @Test
  void circleHasNoGml2Form() throws Exception {
    // A circle gives null from the GML2 writer.
    assertNull(GML2.to_GMLGeometry(JGeometry.createCircle(0, 0, 1, 8307)));
  }
}
