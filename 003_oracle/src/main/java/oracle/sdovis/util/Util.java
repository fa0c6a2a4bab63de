package oracle.sdovis.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.StringTokenizer;

/**
 * Static helpers of the rendering engine: files, strings, database versions and geometries.
 */
public class Util {

  /**
   * Returns the whole content of the named file.
   */
  public static byte[] readFile(String fileName) throws IOException {
    return Files.readAllBytes(Paths.get(fileName));
  }

  /**
   * The tokens of the string between the separator characters, trimmed; empty tokens are left
   * out.
   */
  public static ArrayList splitBy(String s, String separators) {
    ArrayList res = new ArrayList();
    if (s == null)
      return res;
    StringTokenizer st = new StringTokenizer(s, separators);
    while (st.hasMoreTokens()) {
      String t = st.nextToken().trim();
      if (t.length() > 0)
        res.add(t);
    }
    return res;
  }

  /** The bytes as Base64 text. */
  public static String base64Encode(byte[] data) {
    return data == null ? null : Base64.getEncoder().encodeToString(data);
  }

  /**
   * The JDBC URL of a database given by host, port and SID, or by "//service" in place of the
   * SID; the driver mode (thin, oci8 ...) defaults to thin.
   */
  public static String getConnStr(String mode, String host, String port, String sid) {
    String m = (mode == null || mode.length() == 0) ? "thin" : mode;
    String id = sid.startsWith("//") ? "/" + sid.substring(2) : ":" + sid;
    return "jdbc:oracle:" + m + ":@" + host + ":" + port + id;
  }

  /** The version text of the connection's database. */
  public static String getDBVersion(Connection c) throws SQLException {
    return c.getMetaData().getDatabaseProductVersion();
  }

  /** True for a database release before 9. */
  public static boolean isPre9i(Connection c) throws SQLException {
    return c.getMetaData().getDatabaseMajorVersion() < 9;
  }

  /** True for a database of release 9 or later. */
  public static boolean is9i(Connection c) throws SQLException {
    return c.getMetaData().getDatabaseMajorVersion() >= 9;
  }

  /** True for a database of release 10 or later. */
  public static boolean is10g(Connection c) throws SQLException {
    return c.getMetaData().getDatabaseMajorVersion() >= 10;
  }

  /**
   * The descriptors of the database's geometry types, in the order that JGeometry.store takes:
   * geometry, point, element info, ordinates.
   */
  public static Object[] createDBGeomDescriptors(Connection conn) throws SQLException {
    return new Object[] {
        oracle.sql.StructDescriptor.createDescriptor("MDSYS.SDO_GEOMETRY", conn),
        oracle.sql.StructDescriptor.createDescriptor("MDSYS.SDO_POINT_TYPE", conn),
        oracle.sql.ArrayDescriptor.createDescriptor("MDSYS.SDO_ELEM_INFO_ARRAY", conn),
        oracle.sql.ArrayDescriptor.createDescriptor("MDSYS.SDO_ORDINATE_ARRAY", conn)};
  }

  /** The content at the URL. */
  public static byte[] readBinaryFromURL(URL url) throws IOException {
    try (InputStream in = url.openStream()) {
      return in.readAllBytes();
    }
  }

  /** The content at the URL; null when it cannot be read. */
  public static byte[] readBinaryFromURL(String url) {
    try {
      return readBinaryFromURL(new URL(url));
    } catch (IOException e) {
      return null;
    }
  }

  /** The content at the URL, asked for within the given HTTP session (its JSESSIONID). */
  public static byte[] readBinaryFromURL(String url, String jSessionID) throws IOException {
    URLConnection c = new URL(url).openConnection();
    c.setRequestProperty("Cookie", "JSESSIONID=" + jSessionID);
    try (InputStream in = c.getInputStream()) {
      return in.readAllBytes();
    }
  }

  /** The text (UTF-8) that a GET request of the URL answers. */
  public static String issueHttpGetRequest(String url) throws IOException {
    return new String(readBinaryFromURL(new URL(url)), StandardCharsets.UTF_8);
  }

  /**
   * True for a query that only reads: one SELECT (or WITH ... SELECT) statement, with no
   * statement separator outside its quoted literals.
   */
  public static boolean isQueryAllowed(String query) {
    if (query == null)
      return false;
    String q = query.trim();
    while (q.startsWith("("))
      q = q.substring(1).trim();
    String head = q.length() > 6 ? q.substring(0, 7).toLowerCase() : q.toLowerCase();
    if (!(head.startsWith("select") && (head.length() == 6 || !Character.isLetterOrDigit(head.charAt(6))))
        && !(head.startsWith("with") && head.length() > 4 && Character.isWhitespace(head.charAt(4))))
      return false;
    boolean quoted = false;
    for (int i = 0; i < query.length(); i++) {
      char c = query.charAt(i);
      if (c == '\'')
        quoted = !quoted;
      else if (c == ';' && !quoted)
        return false;
    }
    return true;
  }
}
