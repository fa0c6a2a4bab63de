/*
 * Runs SpatialOp predicates against a CITIES table of two points and one rectangle, built afresh
 * for each test in a database under the temporary folder. cities places the op's predicate text in
 * a WHERE clause, lets the op bind its parameters on the prepared statement, and returns the
 * matching names in name order. prepare has to come after prepareStatement and before
 * executeQuery, because the SQL text and its bind values both come from the op.
 */
package oracle.sdovis.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.spatial.geometry.JGeometry;

/** The spatial predicate of a query, run on the database stand-in. */
class SpatialPredicatesMapsTest {
  @TempDir
  Path dir;
  private Connection conn;

  @BeforeEach
  void database() throws Exception {
    System.setProperty("oracle.jdbc.h2dir", dir.toString());
    Class.forName("oracle.jdbc.OracleDriver");
    conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/maps", "mv", "mv");
    try (Statement st = conn.createStatement()) {
      st.execute("CREATE TABLE CITIES (NAME VARCHAR2(20), LOC JAVA_OBJECT)");
      st.execute("INSERT INTO CITIES VALUES ('A', MDSYS.SDO_GEOMETRY(2001, 8307,"
          + " MDSYS.SDO_POINT_TYPE(0, 0, NULL), NULL, NULL))");
      st.execute("INSERT INTO CITIES VALUES ('B', MDSYS.SDO_GEOMETRY(2001, 8307,"
          + " MDSYS.SDO_POINT_TYPE(1, 1, NULL), NULL, NULL))");
      st.execute("INSERT INTO CITIES VALUES ('C', MDSYS.SDO_GEOMETRY(2003, 8307, NULL,"
          + " MDSYS.SDO_ELEM_INFO_ARRAY(1, 1003, 3), MDSYS.SDO_ORDINATE_ARRAY(5, 5, 6, 6)))");
    }
  }

  @AfterEach
  void close() throws Exception {
    conn.close();
    System.clearProperty("oracle.jdbc.h2dir");
  }

  private List<String> cities(SpatialOp op) throws Exception {
    PreparedStatement ps = conn.prepareStatement(
        "SELECT NAME FROM CITIES WHERE " + op.getSpatialPredicate() + " ORDER BY NAME");
    op.prepare(ps);
    List<String> names = new ArrayList<>();
    try (ResultSet rs = ps.executeQuery()) {
      while (rs.next())
        names.add(rs.getString(1));
    }
    return names;
  }

  @Test
  void withinDistanceFindsTheNearFeatures() throws Exception {
    // Taking the distance in meters for SRID 8307, A lies about 22 km and B about 140 km from
    // point 0.2, 0, both within 200000, while C's box from 5,5 is hundreds of kilometers away.
    SDOWithinDistance near = new SDOWithinDistance("maps", "LOC", 200000);
    near.setOperationGeometry(new JGeometry(0.2, 0, 8307));
    assertEquals(List.of("A", "B"), cities(near));

    // B and C each lie roughly 160 km from the nearer end of the line from 2,2 to 4,4, inside
    // 300000, while A is about 310 km from 2,2 and falls outside.
    SDOWithinDistance far = new SDOWithinDistance("maps", "LOC", 300000);
    far.setOperationGeometry(JGeometry.createLinearLineString(new double[] {2, 2, 4, 4}, 2, 8307));
    assertEquals(List.of("B", "C"), cities(far));
  }

  @Test
  void withinDistanceNeedsAGeometry() {
    // Asking for the predicate before setOperationGeometry throws IllegalArgumentException.
    assertThrows(IllegalArgumentException.class,
        () -> new SDOWithinDistance("maps", "LOC", 10).getSpatialPredicate());
  }
}
