/*
 * Serves the theme definitions kept in a database table of a data source. getThemeDefinition reads
 * one row by name and parses its styling_rules XML. CommonThemeAttrs then extracts the theme's
 * attributes, the column's SRID is looked up on the same connection, and a PredGeomThemeDefinition
 * is built from all of it. rows reads the name, base table, description and theme type of every
 * row. The listing methods filter that result by description, theme name or type. Each call opens
 * its own connection and closes it in a finally block, and failures are logged rather than thrown.
 */
package oracle.sdovis;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.theme.CommonThemeAttrs;
import oracle.sdovis.theme.PredGeomThemeDefinition;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.util.JDBCUtil;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Node;

/**
 * The themes of a database data source, read from its theme table (USER_SDO_THEMES: name,
 * description, base table, geometry column, styling rules). A theme is a geometry theme over its
 * base table, with the SRID of the column's spatial metadata.
 */
public class DBThemeStore implements ThemeStore
{
  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  private final String dataSource;
  private final String table;

  public DBThemeStore(String dataSource, String table)
  {
    this.dataSource = dataSource;
    this.table = table;
  }

  public ThemeDefinition getThemeDefinition(String themeName)
  {
    // The connection starts null so that the finally block can run even when opening it fails.
    Connection conn = null;
    try
    {
      conn = DSUtil.getDBConnection(dataSource, null);
      // These values are declared outside the statement block so they outlive the closing of the
      // statement and result set.
      String baseTable, column, desc, rules;
      try (PreparedStatement ps = conn.prepareStatement("SELECT base_table, geometry_column, description,"
          + " styling_rules FROM " + table + " WHERE UPPER(name) = ?"))
      {
        ps.setString(1, themeName.toUpperCase());
        try (ResultSet rs = ps.executeQuery())
        {
          // An unknown theme returns null; the finally block still closes the connection.
          if (!rs.next())
            return null;
          baseTable = rs.getString(1);
          column = rs.getString(2);
          desc = rs.getString(3);
          rules = rs.getString(4);
        }
      }
      XMLDOMParser parser = new XMLDOMParser();
      // Unparsable rules, or rules without a styling_rules element, are logged as severe and give
      // no definition.
      Node root = parser.parse(rules) ? parser.getElementNode("styling_rules") : null;
      if (root == null)
      {
        log.severe(RSBundle.getMsg("MAPVIEWER-01016") + " [" + themeName + "]");
        return null;
      }
      CommonThemeAttrs attrs = new CommonThemeAttrs();
      attrs.getAttributes(themeName, parser, root, baseTable, column);
      // The SRID is read while the connection is still open, from the base table and geometry
      // column of the row.
      long srid = JDBCUtil.getSRID(conn, baseTable, column, null);
      PredGeomThemeDefinition td = new PredGeomThemeDefinition(themeName, dataSource, baseTable, column,
          attrs.keyColumn, (int) srid, attrs.styleRules);
      td.setDescription(desc);
      td.setFetchSize(attrs.fetchSize);
      td.setScaleType(attrs.scaleType);
      td.setMinRenderScale(attrs.minRenderScale);
      td.setMaxRenderScale(attrs.maxRenderScale);
      td.setMinLabelScale(attrs.minLabelScale);
      td.setMaxLabelScale(attrs.maxLabelScale);
      // Only a positive SRID counts as registered metadata, so 0 or a negative value marks the
      // definition unregistered.
      td.setMetadataRegistered(srid > 0);
      td.setHighlightStyleName(attrs.highlightStyleName);
      td.setCachingMode(attrs.cacheMode);
      // The custom tags are applied last, after all the standard settings above.
      attrs.updateThemeDefinitionCustomTags(td);
      return td;
    }
    catch (SQLException e)
    {
      // An SQL failure also returns null, so callers cannot tell it from a missing theme except
      // through the log.
      log.severe("[" + dataSource + "] cannot read theme " + themeName + ": " + e.getMessage());
      return null;
    }
    finally
    {
      DSUtil.closeDBConnection(conn, dataSource);
    }
  }

  /** The rows of the theme table: name, base table, description, type (the styling rules' theme_type, "geometry" when none). */
  private List<String[]> rows()
  {
    List<String[]> res = new ArrayList<String[]>();
    Connection conn = null;
    try
    {
      conn = DSUtil.getDBConnection(dataSource, null);
      try (PreparedStatement ps = conn.prepareStatement("SELECT name, base_table, description, styling_rules FROM "
          + table + " ORDER BY name");
           ResultSet rs = ps.executeQuery())
      {
        while (rs.next())
        {
          XMLDOMParser parser = new XMLDOMParser();
          String rules = rs.getString(4);
          // A null rules value skips parsing, and that row gets the default type.
          Node root = rules != null && parser.parse(rules) ? parser.getElementNode("styling_rules") : null;
          String type = root == null ? null : XMLDOMParser.getAttribute(root, "theme_type");
          // The type is lower-cased, and a missing or empty theme_type becomes "geometry". For
          // example, theme_type="WMS" gives "wms".
          res.add(new String[] {rs.getString(1), rs.getString(2), rs.getString(3),
              (type == null || type.length() == 0 ? "geometry" : type).toLowerCase()});
        }
      }
    }
    catch (SQLException e)
    {
      // After a failure the rows read so far, possibly none, are still returned.
      log.severe("[" + dataSource + "] cannot list themes: " + e.getMessage());
    }
    finally
    {
      DSUtil.closeDBConnection(conn, dataSource);
    }
    return res;
  }

  /** The names of the themes of the description (all for null). */
  public List getThemeNames(String descriptionTag)
  {
    List res = new ArrayList();
    for (String[] r : rows())
      if (descriptionTag == null || descriptionTag.equalsIgnoreCase(r[2]))
        res.add(r[0]);
    return res;
  }

  /** The base tables of the themes (all for null) of the description (any for null). */
  public List getThemeBaseTables(String descriptionTag, String[] themes)
  {
    List res = new ArrayList();
    for (String[] r : rows())
      if ((descriptionTag == null || descriptionTag.equalsIgnoreCase(r[2]))
          && (themes == null || themes.length == 0 || Arrays.asList(themes).stream().anyMatch(r[0]::equalsIgnoreCase))
          && r[1] != null && !res.contains(r[1]))
        res.add(r[1]);
    return res;
  }

  /** The themes of the types (any for null) as "name:type". */
  public List getThemeNamesAndTypes(String[] themeTypes)
  {
    List res = new ArrayList();
    for (String[] r : rows())
      if (themeTypes == null || themeTypes.length == 0 || Arrays.asList(themeTypes).stream().anyMatch(r[3]::equalsIgnoreCase))
        res.add(r[0] + ":" + r[3]);
    return res;
  }
}
