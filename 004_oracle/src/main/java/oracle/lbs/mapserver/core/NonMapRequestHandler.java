/*
 * Reads sample rows of a predefined theme for a non-map request. It finds the theme's base table
 * in USER_SDO_THEMES, selects the checked columns from it with a row limit, and writes
 * simple-typed values as escaped XML. The connection comes from DSUtil and is always handed back
 * in the finally block, also when a lookup or query fails.
 */
package oracle.lbs.mapserver.core;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.ds.DSUtil;

/**
 * Work of the map servlet's non-map requests that reads a data source's tables.
 */
public class NonMapRequestHandler {

  /**
   * The first rows of a predefined theme's base table (the named columns, comma separated, or
   * all) as a non-map response: a row element a row, a col element a value. Geometry values are
   * left out.
   */
  public static String themeDataPeekHelper(String dataSource, String theme, int numRows,
                                           String columns) throws OMSException {
    // With no column list, or one of blanks only, every column is selected.
    String cols = "*";
    if (columns != null && columns.trim().length() > 0) {
      // Only names of word characters, $ and # joined by commas with optional spaces pass, such as
      // "NAME, POP_2000". Surrounding blanks are not trimmed, so " NAME" is refused.
      if (!columns.matches("[\\w$#]+( *, *[\\w$#]+)*"))
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020") + " (columns: " + columns + ")");
      cols = columns;
    }
    Connection conn = null;
    try {
      conn = DSUtil.getDBConnection(dataSource, null);
      if (conn == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019") + " [" + dataSource + "]");
      String table = null;
      try (PreparedStatement ps = conn.prepareStatement(
               "SELECT BASE_TABLE FROM USER_SDO_THEMES WHERE UPPER(NAME) = ?")) {
        // Theme names compare case-insensitively, and the first matching row wins.
        ps.setString(1, theme.toUpperCase());
        try (ResultSet rs = ps.executeQuery()) {
          if (rs.next())
            table = rs.getString(1);
        }
      }
      if (table == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00004") + " [" + theme + "]");
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><non_map_response>\n");
      sb.append("<theme_data_peek theme=\"").append(esc(theme)).append("\">\n");
      // table is the theme's own base table; the columns were checked to be names
      try (PreparedStatement ps = conn.prepareStatement("SELECT " + cols + " FROM " + table)) {
        // A count of 0 or less is treated as 1, so at most one row comes back.
        ps.setMaxRows(Math.max(numRows, 1));
        try (ResultSet rs = ps.executeQuery()) {
          ResultSetMetaData md = rs.getMetaData();
          while (rs.next()) {
            sb.append("<row>");
            for (int i = 1; i <= md.getColumnCount(); i++) {
              Object v = rs.getObject(i);
              // Other column types are dropped from the row entirely, not written as empty, while
              // an SQL NULL becomes an empty col.
              if (v instanceof Number || v instanceof CharSequence || v instanceof java.util.Date
                  || v == null)
                sb.append("<col name=\"").append(esc(md.getColumnName(i))).append("\">")
                  .append(v == null ? "" : esc(v.toString())).append("</col>");
            }
            sb.append("</row>\n");
          }
        }
      }
      return sb.append("</theme_data_peek>\n</non_map_response>").toString();
    }
    catch (SQLException e) {
      // SQL errors are wrapped; the finally block still returns the connection.
      throw new OMSException(e.getMessage(), e);
    }
    finally {
      DSUtil.closeDBConnection(conn, dataSource);
    }
  }

  private static String esc(String s) {
    // & is replaced first so the entities added by the later replacements are not escaped again.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
