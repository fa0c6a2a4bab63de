package oracle.sdovis.ds;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.VisContext;
import oracle.sql.ArrayDescriptor;

/**
 * Database helpers of the data sources: connections by data source name, the collection types
 * that theme queries bind their key lists to, and the map metadata views.
 */
public class DSUtil
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /** The collection types by element kind ("string", "number", "date"). */
  static final String[][] ARRAY_TYPES = {
    {"string", "MV_STRINGLIST", "VARCHAR2(4000)"},
    {"number", "MV_NUMBERLIST", "NUMBER"},
    {"date", "MV_DATELIST", "DATE"},
  };

  /** The metadata view of each DataSourceI.MDT_* kind, by its index. */
  static final String[] METADATA_VIEWS = {
    null, "USER_SDO_STYLES", "USER_SDO_THEMES", "USER_SDO_MAPS", "USER_SDO_CACHED_MAPS",
    "USER_SDO_TILE_ADMIN_TASKS",
  };

  private static HashMap<String, ArrayDescriptor> descriptors = new HashMap<String, ArrayDescriptor>();

  /**
   * A connection of the named database data source for the map being drawn (may be null);
   * null when the name is no database data source.
   */
  public static Connection getDBConnection(String dataSource, VisContext vc) throws SQLException
  {
    DataSourceI ds = DSManager.get(dataSource);
    if (!(ds instanceof DBDataSource))
    {
      log.warning("Not a database data source: " + dataSource);
      return null;
    }
    return ((DBDataSource) ds).getConnection();
  }

  /** Closes the connection, ignoring a failure. */
  public static void closeDBConnection(Connection conn, String dataSource)
  {
    if (conn == null)
      return;
    try
    {
      conn.close();
    } catch (SQLException e) {
      log.fine("Cannot close connection of " + dataSource + ": " + e.getMessage());
    }
  }

  /**
   * The descriptor of the collection type for the element kind ("string", "number" or "date");
   * with refresh, a new one instead of the one kept from before.
   */
  public static synchronized ArrayDescriptor getArrayDescriptor(Connection conn, String elementKind,
                                                               boolean refresh) throws SQLException
  {
    String type = null;
    for (String[] t : ARRAY_TYPES)
      if (t[0].equalsIgnoreCase(elementKind))
        type = t[1];
    if (type == null)
      throw new SQLException("No collection type for element kind " + elementKind);
    ArrayDescriptor d = refresh ? null : descriptors.get(type);
    if (d == null)
    {
      d = ArrayDescriptor.createDescriptor(type, conn);
      descriptors.put(type, d);
    }
    return d;
  }

  /**
   * Creates the collection types in the data source's schema; a type that exists already, or
   * a database that has no such types, is left as it is.
   */
  public static void createArrayTypes(Connection conn, String dataSource)
  {
    for (String[] t : ARRAY_TYPES)
    {
      try (Statement st = conn.createStatement())
      {
        st.execute("CREATE TYPE " + t[1] + " AS TABLE OF " + t[2]);
      } catch (SQLException e) {
        log.fine("[" + dataSource + "] type " + t[1] + " not created: " + e.getMessage());
      }
    }
  }

  /**
   * True when the PL/SQL package (NAME or OWNER.NAME) exists and is valid.
   */
  public static boolean validPLSQLPackage(Connection conn, String pkgName) throws SQLException
  {
    String owner = null;
    String name = pkgName.toUpperCase();
    int dot = name.indexOf('.');
    if (dot > 0)
    {
      owner = name.substring(0, dot);
      name = name.substring(dot + 1);
    }
    String sql = "select status from all_objects where object_type = 'PACKAGE' and object_name = ?"
        + (owner == null ? "" : " and owner = ?");
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      ps.setString(1, name);
      if (owner != null)
        ps.setString(2, owner);
      try (ResultSet rs = ps.executeQuery())
      {
        return rs.next() && "VALID".equalsIgnoreCase(rs.getString(1));
      }
    }
  }

  /**
   * The row of the named map metadata (a DataSourceI.MDT_* kind) as column name (upper case) to
   * value; null when there is none.
   */
  public static HashMap getMetaDataDefinition(Connection conn, String name, int type) throws SQLException
  {
    if (type < 1 || type >= METADATA_VIEWS.length)
      return null;
    String sql = "select * from " + METADATA_VIEWS[type] + " where name = ?";
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      ps.setString(1, name);
      try (ResultSet rs = ps.executeQuery())
      {
        if (!rs.next())
          return null;
        HashMap<String, Object> row = new HashMap<String, Object>();
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++)
          row.put(md.getColumnName(i).toUpperCase(), rs.getObject(i));
        return row;
      }
    }
  }
}
