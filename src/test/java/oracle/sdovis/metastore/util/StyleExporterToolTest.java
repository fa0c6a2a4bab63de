/*
 * Runs StyleExporter.main end to end. The test first creates USER_SDO_STYLES in a database under
 * the temporary folder. main then connects using the host, SID, port, user and password from its
 * arguments, and writes the styles of known types as XML to the file named last. close shuts any
 * registered data sources and clears the folder property.
 */
package oracle.sdovis.metastore.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.sdovis.ds.DSManager;

/** The style export tool, from its main, on a style table of the database stand-in. */
class StyleExporterToolTest {
  @TempDir
  Path dir;

  @AfterEach
  void close() {
    DSManager.closeAll();
    System.clearProperty("oracle.jdbc.h2dir");
  }

  @Test
  void theStylesOfTheTableAreWrittenAsXml() throws Exception {
    System.setProperty("oracle.jdbc.h2dir", dir.toString());
    // Loading the driver class registers it with DriverManager before the connection is requested.
    Class.forName("oracle.jdbc.OracleDriver");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:STYLES", "mv", "mv");
         Statement st = c.createStatement()) {
      st.execute("CREATE TABLE USER_SDO_STYLES (NAME VARCHAR2(32), TYPE VARCHAR2(32), DESCRIPTION VARCHAR2(200),"
          + " DEFINITION CLOB, IMAGE BLOB, GEOMETRY JAVA_OBJECT)");
      // M.DOT carries a description, an SVG definition and a small binary image, which the
      // exporter writes Base64-encoded inside an image element.
      st.execute("INSERT INTO USER_SDO_STYLES (NAME, TYPE, DESCRIPTION, DEFINITION, IMAGE) VALUES ('M.DOT', 'MARKER',"
          + " 'a dot', '<svg><g class=\"marker\"/></svg>', X'474946383961')");
      // NOSUCHTYPE matches no style type the exporter knows, so X.ODD must not appear in the
      // output.
      st.execute("INSERT INTO USER_SDO_STYLES (NAME, TYPE, DEFINITION) VALUES ('X.ODD', 'NOSUCHTYPE', '<svg/>')");
    }
    Path out = dir.resolve("styles.xml");
    StyleExporter.main(new String[] {"localhost", "STYLES", "1521", "mv", "mv", out.toString()});
    String xml = Files.readString(out);
    assertTrue(xml.contains("<style name=\"M.DOT\" type=\"MARKER\">"), xml);
    assertTrue(xml.contains("<image>R0lGODlh</image>"), "the image as Base64: " + xml);
    assertTrue(!xml.contains("X.ODD"), "a style of no known type is left out: " + xml);
  }
}
