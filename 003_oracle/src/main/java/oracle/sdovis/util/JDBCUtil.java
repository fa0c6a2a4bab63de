/*
 * JDBC helpers that read a table's column list through DatabaseMetaData, read its geometry
 * metadata and optimizer statistics from the data dictionary views, and turn generic JDBC values
 * into the driver's ARRAY, CLOB and STRUCT classes. Dictionary lookups upper-case the table and
 * column names, so they match names that were stored unquoted. getGeometryColumnsStatistics builds
 * on getSpatialColumnExtent, which relies on safeCastARRAY. getTableStatistics returns null until
 * generateTableStatistics or another gathering has filled the statistics.
 */
package oracle.sdovis.util;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import oracle.mapviewer.share.SpatialColumnExtent;
import oracle.mapviewer.share.statistics.DBColumnStatistics;
import oracle.mapviewer.share.statistics.DBGeomColumnStatistics;
import oracle.mapviewer.share.statistics.DBTableStatistics;
import oracle.sql.ARRAY;
import oracle.sql.CLOB;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

/**
 * JDBC helpers of the renderer: casts of driver values to the driver's own classes, a table's
 * columns, its spatial metadata (SRID and extent from USER_SDO_GEOM_METADATA) and the optimizer
 * statistics of the table and its columns from the data dictionary.
 */
public class JDBCUtil
{
  /** The value as the driver's collection class (an SDO_DIM_ARRAY, say). */
  public static ARRAY safeCastARRAY(Object o) throws SQLException
  {
    // A null, or a value already of the driver class, is returned by a plain cast.
    if (o == null || o instanceof ARRAY)
      return (ARRAY) o;
    // A generic java.sql.Array is read in full with getArray, and its contents are wrapped in a
    // new ARRAY.
    if (o instanceof java.sql.Array)
      return new ARRAY(null, null, ((java.sql.Array) o).getArray());
    // A plain Java array is wrapped directly. Any other value is refused with an SQLException that
    // names its class.
    if (o.getClass().isArray())
      return new ARRAY(null, null, o);
    throw new SQLException("not a collection: " + o.getClass().getName());
  }

  /** The CLOB as the driver's CLOB class. */
  public static CLOB safeCastCLOB(Clob c)
  {
    // A null, or a CLOB of the driver class, is cast. Any other Clob is wrapped in a new CLOB.
    if (c == null || c instanceof CLOB)
      return (CLOB) c;
    return new CLOB(c);
  }

  /** The object (a geometry, say) in the column of the current row. */
  public static STRUCT getOracleSTRUCT(ResultSet rs, int col) throws SQLException
  {
    // A struct that is not the driver's own class is rebuilt from its attribute values. Any other
    // non-null value throws an SQLException.
    Object o = rs.getObject(col);
    if (o == null || o instanceof STRUCT)
      return (STRUCT) o;
    if (o instanceof java.sql.Struct)
      return new STRUCT(null, null, ((java.sql.Struct) o).getAttributes());
    throw new SQLException("not an object: " + o.getClass().getName());
  }

  /**
   * Escapes the LIKE-pattern characters in a name used for a DatabaseMetaData lookup. The escape
   * string is doubled first, so the escapes added after it are not doubled too. With the escape \,
   * MY_TAB becomes MY\_TAB, and the underscore no longer matches any single character.
   */
  private static String escapePattern(String s, String esc)
  {
    if (s == null || esc == null || esc.isEmpty())
      return s;
    return s.replace(esc, esc + esc).replace("_", esc + "_").replace("%", esc + "%");
  }

  /**
   * Lists the table's columns in the order getColumns returns them, keeping those that pass the
   * three filters. notNullOnly keeps only columns reported as not nullable. simpleOnly drops
   * object, collection and SDO_GEOMETRY columns, and drops LOBs too unless includeLobs is set.
   */
  private static String[] columns(Connection conn, String table, boolean notNullOnly,
                                  boolean simpleOnly, boolean includeLobs)
      throws SQLException
  {
    ArrayList<String> cols = new ArrayList<String>();
    DatabaseMetaData md = conn.getMetaData();
    String esc = md.getSearchStringEscape();
    // Uses the connection's current schema and the upper-cased table name. A null catalog and a
    // null column pattern do not narrow the search.
    try (ResultSet rs = md.getColumns(null, escapePattern(conn.getSchema(), esc),
                                      escapePattern(table.toUpperCase(), esc), null)) {
      while (rs.next()) {
        // IS_NULLABLE may be YES, NO or empty when unknown. Only NO counts, so a column of unknown
        // nullability is left out.
        if (notNullOnly && !"NO".equalsIgnoreCase(rs.getString("IS_NULLABLE")))
          continue;
        int type = rs.getInt("DATA_TYPE");
        if (simpleOnly) {
          boolean lob = type == Types.BLOB || type == Types.CLOB || type == Types.NCLOB
                     || type == Types.LONGVARBINARY;
          // The type-name check catches geometry columns whatever type code the driver reports for
          // them.
          boolean complex = type == Types.STRUCT || type == Types.ARRAY || type == Types.OTHER
                         || type == Types.JAVA_OBJECT || type == Types.REF
                         || "SDO_GEOMETRY".equalsIgnoreCase(rs.getString("TYPE_NAME"));
          if (complex || (lob && !includeLobs))
            continue;
        }
        cols.add(rs.getString("COLUMN_NAME"));
      }
    }
    // An unknown table gives an empty array, not an exception.
    return cols.toArray(new String[cols.size()]);
  }

  /** The columns of the table that may not be null. */
  public static String[] getNonNullAttributes(Connection conn, String table) throws SQLException
  {
    return columns(conn, table, true, false, false);
  }

  /** The columns of plain types (no objects, collections and, unless asked for, no LOBs). */
  public static String[] getNonComplexAttributes(Connection conn, String table, boolean includeLobs)
      throws SQLException
  {
    return columns(conn, table, false, true, includeLobs);
  }

  /** The SRID of a geometry column as its metadata records it; 0 when it has none. */
  public static long getSRID(Connection conn, String table, String column, String type)
      throws SQLException
  {
    // Only the current user's metadata view is searched.
    try (PreparedStatement ps = conn.prepareStatement(
        "SELECT srid FROM user_sdo_geom_metadata WHERE table_name = ? AND column_name = ?")) {
      ps.setString(1, table.toUpperCase());
      ps.setString(2, column.toUpperCase());
      try (ResultSet rs = ps.executeQuery()) {
        // No metadata row gives 0. A row whose SRID is NULL also gives 0, because getLong returns
        // 0 for SQL NULL.
        return rs.next() ? rs.getLong(1) : 0;
      }
    }
  }

  /**
   * The extent of a geometry column from the bounds of its first two dimensions in the metadata,
   * as minx, miny, maxx, maxy; null when the column has no metadata.
   */
  public static SpatialColumnExtent getSpatialColumnExtent(Connection conn, String owner,
                                                           String table, String column,
                                                           String type)
      throws SQLException
  {
    // With an owner, the ALL_ view is searched and filtered by that owner. Without one, only the
    // current user's tables are searched.
    String sql = owner == null
        ? "SELECT diminfo, srid FROM user_sdo_geom_metadata WHERE table_name = ? AND column_name = ?"
        : "SELECT diminfo, srid FROM all_sdo_geom_metadata WHERE table_name = ? AND column_name = ? AND owner = ?";
    try (PreparedStatement ps = conn.prepareStatement(sql)) {
      ps.setString(1, table.toUpperCase());
      ps.setString(2, column.toUpperCase());
      if (owner != null)
        ps.setString(3, owner.toUpperCase());
      try (ResultSet rs = ps.executeQuery()) {
        if (!rs.next())
          return null;
        // diminfo holds one element per dimension, and each element's attributes are read by
        // position below.
        ARRAY dims = safeCastARRAY(rs.getObject(1));
        int srid = rs.getInt(2);
        Datum[] d = dims.getOracleArray();
        // With fewer than two dimensions the extent is null, but the SRID is still returned.
        if (d.length < 2)
          return new SpatialColumnExtent(table, column, srid, null);
        // Attributes 1 and 2 of a dimension element are its lower and upper bounds, and attribute
        // 0 is its name. So X -180..180 and Y -90..90 give -180, -90, 180, 90.
        Datum[] x = ((STRUCT) d[0]).getOracleAttributes();
        Datum[] y = ((STRUCT) d[1]).getOracleAttributes();
        return new SpatialColumnExtent(table, column, srid, new double[] {
            x[1].doubleValue(), y[1].doubleValue(), x[2].doubleValue(), y[2].doubleValue()});
      }
    }
  }

  /**
   * Creates a table of the columns and types, those flagged not null, with the primary key when
   * one is named; false when the database refuses it.
   */
  public static boolean createTable(Connection conn, String table, String[] columns, String[] types,
                                    boolean[] notNull, String primaryKey)
  {
    // Table, column, type and key names are written into the statement text as given. Columns and
    // types are paired by index, so types needs at least as many entries as columns.
    StringBuilder sb = new StringBuilder("CREATE TABLE ").append(table).append(" (");
    for (int i = 0; i < columns.length; i++) {
      if (i > 0)
        sb.append(", ");
      sb.append(columns[i]).append(' ').append(types[i]);
      // notNull may be null, meaning no NOT NULL constraints. When it is given, it is indexed like
      // columns.
      if (notNull != null && notNull[i])
        sb.append(" NOT NULL");
    }
    // primaryKey is written inside the parentheses as given, so a comma-separated list of several
    // columns also works.
    if (primaryKey != null)
      sb.append(", PRIMARY KEY (").append(primaryKey).append(')');
    sb.append(')');
    try (Statement st = conn.createStatement()) {
      st.execute(sb.toString());
      return true;
    } catch (SQLException e) {
      // Any SQLException, such as the table already existing, is reported only as false.
      return false;
    }
  }

  /** True when the optimizer statistics of the table have been gathered. */
  public static boolean hasTableColumnStatistics(Connection conn, String table) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(
        "SELECT last_analyzed FROM user_tables WHERE table_name = ?")) {
      ps.setString(1, table.toUpperCase());
      try (ResultSet rs = ps.executeQuery()) {
        // A table missing from USER_TABLES and a table never analyzed both give false.
        return rs.next() && rs.getObject(1) != null;
      }
    }
  }

  /** Gathers the optimizer statistics of the table and its columns. */
  public static void generateTableStatistics(Connection conn, String table) throws SQLException
  {
    // The table name is bound as a parameter, and the statistics are gathered in the current
    // user's schema.
    try (PreparedStatement ps = conn.prepareStatement(
        "BEGIN DBMS_STATS.GATHER_TABLE_STATS(USER, ?); END;")) {
      ps.setString(1, table.toUpperCase());
      ps.execute();
    }
  }

  /** The number of rows and the average row length of the table; null when not gathered. */
  public static DBTableStatistics getTableStatistics(Connection conn, String table) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(
        "SELECT num_rows, avg_row_len FROM user_tables WHERE table_name = ?")) {
      ps.setString(1, table.toUpperCase());
      try (ResultSet rs = ps.executeQuery()) {
        // NUM_ROWS stays NULL until statistics are gathered, so null here tells "not gathered"
        // apart from a table with 0 rows.
        if (!rs.next() || rs.getObject(1) == null)
          return null;
        // A NULL average row length would come back as 0 from getLong.
        return new DBTableStatistics(rs.getLong(1), rs.getLong(2));
      }
    }
  }

  /** The type, distinct values, nulls and value range of each column. */
  public static ArrayList<DBColumnStatistics> getSimpleColumnsStatistics(Connection conn, String table,
                                                                         String[] columns)
      throws SQLException
  {
    ArrayList<DBColumnStatistics> list = new ArrayList<DBColumnStatistics>();
    try (PreparedStatement ps = conn.prepareStatement(
        "SELECT data_type, num_distinct, num_nulls, low_value, high_value FROM user_tab_columns"
        + " WHERE table_name = ? AND column_name = ?")) {
      // One prepared statement is reused for every column, and only the bind values change.
      // Columns not found are skipped, so the list may be shorter than columns; it keeps their
      // given order.
      for (String col : columns) {
        ps.setString(1, table.toUpperCase());
        ps.setString(2, col.toUpperCase());
        try (ResultSet rs = ps.executeQuery()) {
          if (!rs.next())
            continue;
          DBColumnStatistics cs = new DBColumnStatistics();
          cs.setColumnName(col);
          String dt = rs.getString(1);
          cs.setDataType(dt);
          // A column counts as numeric when its type name starts with NUMBER, FLOAT, BINARY_
          // (BINARY_FLOAT or BINARY_DOUBLE) or INTEGER.
          cs.setNumericColumn(dt != null && (dt.startsWith("NUMBER") || dt.startsWith("FLOAT")
                                             || dt.startsWith("BINARY_") || dt.startsWith("INTEGER")));
          cs.setNumDistinct(rs.getLong(2));
          cs.setNumNulls(rs.getLong(3));
          // The low and high values are read with getString, as the driver renders them.
          cs.setLowValue(rs.getString(4));
          cs.setHighValue(rs.getString(5));
          list.add(cs);
        }
      }
    }
    return list;
  }

  /**
   * The SRID and extent of each geometry column from its metadata; srid is not used, the extent
   * stays in the column's own SRID.
   */
  public static List<DBGeomColumnStatistics> getGeometryColumnsStatistics(Connection conn, String table,
                                                                          String[] columns, int srid)
      throws SQLException
  {
    ArrayList<DBGeomColumnStatistics> list = new ArrayList<DBGeomColumnStatistics>();
    for (String col : columns) {
      // Each column is looked up in the current user's metadata (owner null). A column without a
      // metadata row is skipped.
      SpatialColumnExtent ext = getSpatialColumnExtent(conn, null, table, col, null);
      if (ext == null)
        continue;
      DBGeomColumnStatistics gs = new DBGeomColumnStatistics();
      gs.setColumnName(col);
      gs.setSrid(ext.getSRID());
      gs.setExtent(ext.getExtent());
      list.add(gs);
    }
    return list;
  }
}
