/*
 * Builds, over mvdemo's JDBC URL, the tables the map server reads: the SRS row for 4326, the
 * marker style M.RED, and the theme CITIES, whose styling rules use that style and whose
 * geometries are CITIES.LOCATION. It also builds the base map DEMO_MAP naming that theme, the
 * geometry metadata of CITIES.LOCATION and two city rows. The caller's extra statements run after
 * all of these, so they may add rows to these tables or create tables of their own.
 */
package oracle.lbs.mapserver;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The stand-in database (under dir/db) of the data source mvdemo of the web application's
 * configuration: a table of two cities, the predefined theme CITIES of them (keyed by NAME) drawn
 * with the red marker style M.RED, the base map DEMO_MAP of it, their spatial metadata and SRS.
 */
public class DemoDataSource {

  /** Makes the database; the further statements run after, on the same connection. */
  public static void create(Path dir, String... more) throws SQLException {
    // This JVM-wide system property is set before the connection opens and points the database
    // files at dir/db. It stays set for every later connection in this JVM until cleared.
    System.setProperty("oracle.jdbc.h2dir", dir.resolve("db").toString());
    // Both close when the block ends, after the extra statements have run.
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:mvdemo", "mvdemo", "mvdemo");
         Statement st = c.createStatement()) {
      // CS_SRS is created inside MDSYS, so the schema has to exist first.
      st.execute("CREATE SCHEMA IF NOT EXISTS MDSYS");
      st.execute("CREATE TABLE MDSYS.CS_SRS (CS_NAME VARCHAR2(80), SRID NUMBER, AUTH_SRID NUMBER, AUTH_NAME VARCHAR2(80), WKTEXT VARCHAR2(2000))");
      st.execute("INSERT INTO MDSYS.CS_SRS VALUES ('Longitude / Latitude (WGS 84)', 4326, 4326, 'Oracle',"
          + " 'GEOGCS [ \"Longitude / Latitude (WGS 84)\", DATUM [\"WGS 84\", SPHEROID [\"WGS 84\", 6378137, 298.257223563]],"
          + " PRIMEM [ \"Greenwich\", 0.000000 ], UNIT [\"Decimal Degree\", 0.01745329251994330]]')");
      st.execute("CREATE TABLE USER_SDO_STYLES (NAME VARCHAR2(32), TYPE VARCHAR2(32), DESCRIPTION VARCHAR2(200), DEFINITION CLOB, IMAGE BLOB)");
      st.execute("INSERT INTO USER_SDO_STYLES VALUES ('M.RED', 'MARKER', 'red circle', '<svg width=\"1in\" height=\"1in\">"
          + "<g class=\"marker\" style=\"stroke:#ff0000;fill:#ff0000;width:12;height:12\"><circle cx=\"0\" cy=\"0\" r=\"0\"/></g></svg>', NULL)");
      st.execute("CREATE TABLE USER_SDO_THEMES (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(200), BASE_TABLE VARCHAR2(64), GEOMETRY_COLUMN VARCHAR2(64), STYLING_RULES CLOB)");
      st.execute("INSERT INTO USER_SDO_THEMES VALUES ('CITIES', 'cities', 'CITIES', 'LOCATION',"
          + " '<styling_rules key_column=\"NAME\"><rule><features style=\"M.RED\"> </features></rule></styling_rules>')");
      st.execute("CREATE TABLE USER_SDO_MAPS (NAME VARCHAR2(32), DESCRIPTION VARCHAR2(200), DEFINITION CLOB)");
      st.execute("INSERT INTO USER_SDO_MAPS VALUES ('DEMO_MAP', 'cities', '<map_definition><theme name=\"CITIES\"/></map_definition>')");
      st.execute("CREATE TABLE USER_SDO_GEOM_METADATA (TABLE_NAME VARCHAR2(32), COLUMN_NAME VARCHAR2(32), DIMINFO JAVA_OBJECT ARRAY, SRID NUMBER)");
      // X runs from -180 to 180 and Y from -90 to 90, with tolerance 0.05, under SRID 4326 as the
      // city geometries below.
      st.execute("INSERT INTO USER_SDO_GEOM_METADATA VALUES ('CITIES', 'LOCATION', SDO_DIM_ARRAY("
          + "SDO_DIM_ELEMENT('X', -180, 180, 0.05), SDO_DIM_ELEMENT('Y', -90, 90, 0.05)), 4326)");
      st.execute("CREATE TABLE CITIES (NAME VARCHAR2(40), POP NUMBER, LOCATION JAVA_OBJECT)");
      // San Francisco sits at -122.4, 37.8 and Boston at -71.1, 42.4. The tests' box -130..-60 by
      // 30..45 holds both, while a box ending at -100 holds San Francisco alone.
      st.execute("INSERT INTO CITIES VALUES ('San Francisco', 870000, SDO_GEOMETRY(2001, 4326, SDO_POINT_TYPE(-122.4, 37.8, NULL), NULL, NULL))");
      st.execute("INSERT INTO CITIES VALUES ('Boston', 650000, SDO_GEOMETRY(2001, 4326, SDO_POINT_TYPE(-71.1, 42.4, NULL), NULL, NULL))");
      // These run in the order given on the same statement, so each may use what the fixed
      // statements or an earlier extra one made.
      for (String sql : more)
        st.execute(sql);
    }
  }
}
