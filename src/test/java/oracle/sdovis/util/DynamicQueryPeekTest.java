package oracle.sdovis.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.sdovis.ds.DSManager;
import oracle.sdovis.theme.DynGeomThemeDefinition;

/** A JDBC theme without a spatial column or SRID takes them from the first row of its query. */
class DynamicQueryPeekTest {
  @TempDir
  Path dir;

  @AfterEach
  void close() {
    DSManager.closeAll();
    System.clearProperty("oracle.jdbc.h2dir");
  }

  @Test
  void theGeometryColumnAndSridComeFromTheFirstRow() throws Exception {
    System.setProperty("oracle.jdbc.h2dir", dir.toString());
    Class.forName("oracle.jdbc.OracleDriver");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:PEEK", "mv", "mv");
         Statement st = c.createStatement()) {
      st.execute("CREATE TABLE ROADS (NAME VARCHAR2(20), SHAPE JAVA_OBJECT)");
      st.execute("INSERT INTO ROADS VALUES ('A1', SDO_GEOMETRY(2002, 3857, NULL,"
          + " SDO_ELEM_INFO_ARRAY(1, 2, 1), SDO_ORDINATE_ARRAY(0, 0, 10, 10)))");
      st.execute("CREATE TABLE EMPTY_ROADS (NAME VARCHAR2(20), SHAPE JAVA_OBJECT)");
    }
    DSManager.registerOracleJdbcDS("peek", "localhost", "1521", "PEEK", "mv", "mv", "thin", 2);

    DynGeomThemeDefinition d = new DynGeomThemeDefinition("roads", "peek", "SELECT NAME, SHAPE FROM ROADS", null, 0);
    assertEquals("SHAPE", d.getSpatialColumn());
    assertEquals(3857, d.getSrid());
    assertFalse(d.isPassthrough());

    DynGeomThemeDefinition e = new DynGeomThemeDefinition("none", "peek", "SELECT NAME, SHAPE FROM EMPTY_ROADS", "SHAPE", 0);
    assertEquals(0, e.getSrid());
    assertTrue(e.isPassthrough(), "a query of no rows and no SRID is used as it is");
  }
}
