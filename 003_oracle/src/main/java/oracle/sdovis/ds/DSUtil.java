/*
 * Gathers database helpers that other classes call with a data source name. The name-based methods
 * resolve the name through DSManager and open a connection with getDBConnection. They release it
 * in a finally block through closeDBConnection, turning SQL failures into an OMSException or a log
 * entry. createArrayTypes creates the ARRAY_TYPES collection types in a schema, and the
 * synchronized getArrayDescriptor caches their descriptors per database URL, user and type.
 * Metadata rows are read into maps keyed by upper-case column name.
 */
package oracle.sdovis.ds;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.SpatialColumnExtent;
import oracle.mapviewer.share.SpatialModelMetadata;
import oracle.mapviewer.share.SpatialTableMetadata;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.VisContext;
import oracle.sdovis.util.JDBCUtil;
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

  /**
   * Shared by all connections and guarded only by getArrayDescriptor being synchronized. Entries
   * are never removed, only overwritten on refresh.
   */
  private static HashMap<String, ArrayDescriptor> descriptors = new HashMap<String, ArrayDescriptor>();

  /**
   * A connection of the named database data source for the map being drawn (may be null);
   * null when the name is no database data source.
   */
  public static Connection getDBConnection(String dataSource, VisContext vc) throws SQLException
  {
    // An unknown name or a non-database source gives null rather than an exception, so every
    // caller must check for null before using the connection.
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
    // Accepts null so that callers can close in a finally block even when opening failed.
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
    // Each ARRAY_TYPES row holds the element kind, the type name and the element SQL type.
    // Matching is case-insensitive, so 'Number' selects MV_NUMBERLIST. An unknown kind throws
    // before any metadata call.
    String type = null;
    for (String[] t : ARRAY_TYPES)
      if (t[0].equalsIgnoreCase(elementKind))
        type = t[1];
    if (type == null)
      throw new SQLException("No collection type for element kind " + elementKind);
    // The key combines database URL, user and type, because the same type name in another database
    // or schema is a different type. With refresh, the new descriptor overwrites the cached entry.
    String key = conn.getMetaData().getURL() + "|" + conn.getMetaData().getUserName() + "|" + type;
    ArrayDescriptor d = refresh ? null : descriptors.get(key);
    if (d == null)
    {
      d = ArrayDescriptor.createDescriptor(type, conn);
      descriptors.put(key, d);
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
      // Each type gets its own statement and its own catch, so one failing CREATE does not stop
      // the others.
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
    // Upper-cased before splitting, so 'mdsys.mypkg' yields owner MDSYS and name MYPKG. Because
    // the test is dot > 0, a leading dot is not treated as an owner separator and stays in the
    // name.
    String name = pkgName.toUpperCase();
    int dot = name.indexOf('.');
    if (dot > 0)
    {
      owner = name.substring(0, dot);
      name = name.substring(dot + 1);
    }
    // The owner condition is added only when an owner was given. Without it, a package of that
    // name in any visible schema can match.
    String sql = "select status from all_objects where object_type = 'PACKAGE' and object_name = ?"
        + (owner == null ? "" : " and owner = ?");
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      ps.setString(1, name);
      if (owner != null)
        ps.setString(2, owner);
      try (ResultSet rs = ps.executeQuery())
      {
        // Only the first row is checked, and no row gives false. Without an owner, the database
        // decides which schema's row comes first.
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
    // Index 0 of METADATA_VIEWS is null, so valid kinds start at 1. Out-of-range kinds return null
    // without a query.
    if (type < 1 || type >= METADATA_VIEWS.length)
      return null;
    // The view name comes from the fixed array and is concatenated, while the metadata name is
    // bound as a parameter.
    String sql = "select * from " + METADATA_VIEWS[type] + " where name = ?";
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      ps.setString(1, name);
      try (ResultSet rs = ps.executeQuery())
      {
        // Only the first matching row is read.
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
  /**
   * The geometry columns of the data source's tables (from its spatial metadata), of the type
   * (SpatialTableMetadata.GEOMETRY_TYPE; null for all).
   */
  public static SpatialTableMetadata[] getSpatialTablesMetadata(String dataSource, String type)
      throws OMSException
  {
    ArrayList<SpatialTableMetadata> res = new ArrayList<SpatialTableMetadata>();
    // Only the geometry type is served. Any other non-null type returns an empty array before a
    // connection is opened.
    if (type != null && !SpatialTableMetadata.GEOMETRY_TYPE.equalsIgnoreCase(type))
      return new SpatialTableMetadata[0];
    Connection conn = null;
    try
    {
      conn = getDBConnection(dataSource, null);
      // A name that is not a database source gives an empty result; the finally block still runs
      // and accepts the null connection.
      if (conn == null)
        return new SpatialTableMetadata[0];
      try (Statement st = conn.createStatement();
           ResultSet rs = st.executeQuery("SELECT table_name, column_name, srid FROM user_sdo_geom_metadata"
               + " ORDER BY table_name, column_name"))
      {
        while (rs.next())
          res.add(new SpatialTableMetadata(rs.getString(1), SpatialTableMetadata.GEOMETRY_TYPE,
                                           rs.getString(2), rs.getInt(3)));
      }
    } catch (SQLException e) {
      // Only the message is carried into the OMSException; the finally block still closes the
      // connection.
      throw new OMSException(e.getMessage());
    } finally {
      closeDBConnection(conn, dataSource);
    }
    return res.toArray(new SpatialTableMetadata[res.size()]);
  }

  /**
   * The spatial models of the data source: its topologies (type topology) and networks (type
   * network), of the type (any case; null for all); a kind whose metadata view the database lacks has none.
   */
  public static SpatialModelMetadata[] getSpatialModelsMetadata(String dataSource, String type)
      throws OMSException
  {
    // Each row pairs a kind with its query. The network query selects a constant 0 as the SRID.
    String[][] kinds = {
      {"topology", "SELECT DISTINCT topology, srid FROM user_sdo_topo_metadata"},
      {"network", "SELECT network, 0 FROM user_sdo_network_metadata"}};
    ArrayList<SpatialModelMetadata> res = new ArrayList<SpatialModelMetadata>();
    Connection conn = null;
    try
    {
      conn = getDBConnection(dataSource, null);
      if (conn == null)
        return new SpatialModelMetadata[0];
      for (String[] k : kinds)
      {
        // The type filter is case-insensitive. An unknown type skips both kinds and returns an
        // empty array.
        if (type != null && !k[0].equalsIgnoreCase(type))
          continue;
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(k[1]))
        {
          while (rs.next())
            res.add(new SpatialModelMetadata(rs.getString(1), k[0], rs.getInt(2)));
        } catch (SQLException e) {
          log.fine("[" + dataSource + "] no " + k[0] + " metadata: " + e.getMessage());
        }
      }
    } catch (SQLException e) {
      throw new OMSException(e.getMessage());
    } finally {
      closeDBConnection(conn, dataSource);
    }
    return res.toArray(new SpatialModelMetadata[res.size()]);
  }

  /**
   * The extent of the geometry column of the table (OWNER.TABLE or TABLE) from its spatial
   * metadata; null when it has none.
   */
  public static SpatialColumnExtent getSpatialColumnExtent(String dataSource, String table,
                                                           String column, String type) throws OMSException
  {
    Connection conn = null;
    try
    {
      conn = getDBConnection(dataSource, null);
      if (conn == null)
        return null;
      // Splits on the first dot, so 'MVDEMO.CITIES' gives owner MVDEMO and table CITIES. With no
      // dot, indexOf is -1, the owner is null and substring(0) keeps the whole name. A leading dot
      // (index 0) also gives a null owner and drops the dot.
      int dot = table.indexOf('.');
      return JDBCUtil.getSpatialColumnExtent(conn, dot > 0 ? table.substring(0, dot) : null,
                                             table.substring(dot + 1), column, type);
    } catch (SQLException e) {
      throw new OMSException(e.getMessage());
    } finally {
      closeDBConnection(conn, dataSource);
    }
  }

  /** The map server's classes of the values of the database's object types. */
  static final String[][] OBJECT_TYPES = {
    {"SDO_GEOMETRY", "JGeometry"},
    {"ST_ANNOTATION_TEXT", "AnnotationText"},
    {"SDO_TOPO_GEOMETRY", "SdoTopoGeometry"},
  };

  /**
   * The columns of the table in their order, each as "column" (its name) and "type": the simple
   * name of the class that holds its values (String, BigDecimal, Timestamp ..., JGeometry for a
   * geometry, AnnotationText, SdoTopoGeometry, FieldArray for a collection).
   */
  public static ArrayList<Properties> getColumnNamesAndTypes(String dataSource, String table)
  {
    ArrayList<Properties> res = new ArrayList<Properties>();
    Connection conn = null;
    try
    {
      conn = getDBConnection(dataSource, null);
      if (conn == null)
        return res;
      // WHERE 1 = 0 matches no rows, so the query yields only the result set metadata that
      // describes the columns.
      try (Statement st = conn.createStatement();
           ResultSet rs = st.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0"))
      {
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++)
        {
          // Upper-cased so that the object-type match below does not depend on the case the driver
          // reports.
          String sqlType = md.getColumnTypeName(i).toUpperCase();
          String cls = md.getColumnClassName(i);
          // Array columns map to FieldArray. Other columns use the simple name of the driver's
          // class, so java.math.BigDecimal becomes BigDecimal.
          String type = md.getColumnType(i) == java.sql.Types.ARRAY ? "FieldArray"
                                                                    : cls.substring(cls.lastIndexOf('.') + 1);
          // Checked after the class name and overriding it. endsWith lets a schema-qualified name
          // such as MDSYS.SDO_GEOMETRY match, and the last matching OBJECT_TYPES entry wins.
          for (String[] t : OBJECT_TYPES)
            if (sqlType.endsWith(t[0]))
              type = t[1];
          Properties p = new Properties();
          p.put("column", md.getColumnName(i));
          p.put("type", type);
          res.add(p);
        }
      }
    } catch (SQLException e) {
      // Failures are logged, not thrown. The caller gets the columns read before the failure,
      // which may be none.
      log.warning("[" + dataSource + "] cannot read the columns of " + table + ": " + e.getMessage());
    } finally {
      closeDBConnection(conn, dataSource);
    }
    return res;
  }

  /** The columns of the table as name to type. */
  public static Hashtable<String, String> getTableAttributeNamesAndTypes(String dataSource, String table)
  {
    // Column order is lost, and a later column with the same name replaces an earlier one.
    Hashtable<String, String> res = new Hashtable<String, String>();
    for (Properties p : getColumnNamesAndTypes(dataSource, table))
      res.put(p.getProperty("column"), p.getProperty("type"));
    return res;
  }
}
