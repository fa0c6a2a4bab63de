/*
 * Streams the rows of a SQL query as SimpleFeature objects through the Iterator interface.
 * Construction runs the statement at once with auto-commit switched off, remembers the previous
 * auto-commit flag, and reads the result metadata to sort each column into an SDO_GEOMETRY column
 * or an attribute and to map key columns. hasNext advances the cursor and caches a ready row, next
 * consumes it and builds the feature, so hasNext can be called repeatedly without skipping rows.
 * When rows run out, a read fails, or forceFinish is called, the result set and statement are
 * closed, auto-commit is restored, and the connection is closed if that was requested.
 */
package oracle.sdovis.stream;

import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.BasicFeatureDescriptor;
import oracle.mapviewer.share.FeatureDescriptor;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.SimpleFeature;
import oracle.mapviewer.share.SimpleGeometry;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.JSDOGeometry;
import oracle.spatial.geometry.JGeometry;

public class SpatialQueryRunner implements Iterator<SimpleFeature> {

  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /** The number of rows fetched from the database at a time */
  private int fetchSize = 100;

  /**
   * Always read back from the statement in run, so both constructors end with the statement's own
   * connection here.
   */
  private Connection connection;

  private PreparedStatement pStatement;
  private ResultSet resultSet;
  private ResultSetMetaData metadata;

  /**
   * Auto-commit value found before run changed it; finishUp puts it back.
   */
  private boolean commitFlagToRestore;

  private int columnCount = 0;
  private int attributeColumnCount = 0;
  /**
   * geomColumnCount plus attributeColumnCount equals columnCount once the metadata has been
   * examined.
   */
  private int geomColumnCount = 0;

  /**
   * Indexed like JDBC columns, from 1 to columnCount; slot 0 is unused.
   */
  private String[] columnNames, columnDisplayNames;
  private int[] columnSQLTypes;
  private boolean[] isGeometryType;
  private FeatureDescriptor featureDesc;
  private String[] keyColumnNames = null;
  /**
   * For each column index, its position within keyColumnNames, or -1 when the column is not part
   * of the key.
   */
  private int[] keyColumnLookup;

  /**
   * Index into GeoJsonUtils2.NFs; the setter keeps it between 0 and 16.
   */
  private int geoJsonCoordPrecision = 5;

  protected int geometryType = 0;
  protected String geoColumnName = null;
  /**
   * -1 before the first next, so the first feature gets index 0 and, lacking a usable key, the id
   * "row_0".
   */
  private int currentRowIndex = -1;

  private boolean closeConnectionWhenDone = false;

  /**
   * Once true, hasNext always returns false and resources have been released.
   */
  private boolean finished = false;

  /**
   * True when the cursor has been advanced onto a row that next has not yet consumed.
   */
  private boolean rowReady = false;

  /**
   * The query is executed before the constructor returns and any SQLException propagates; the
   * runner owns the prepared statement and closes it when finished.
   */
  public SpatialQueryRunner(Connection conn, String query, String geoColumnName,
      String[] keyColumnNames, int fetchSize)
      throws SQLException {
    this.geoColumnName = geoColumnName;
    PreparedStatement stmt =
        conn.prepareStatement(query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    initAndRun(stmt, keyColumnNames, fetchSize);
  }

  /**
   * The caller's statement is executed here and closed by this runner when it finishes.
   */
  public SpatialQueryRunner(PreparedStatement stmt, String geoColumnName,
      String[] keyColumnNames, int fetchSize)
      throws SQLException {
    this.geoColumnName = geoColumnName;
    initAndRun(stmt, keyColumnNames, fetchSize);
  }

  private void initAndRun(PreparedStatement stmt, String[] keyCols, int fetchSize)
      throws SQLException {
    this.pStatement = stmt;
    // Values outside 1..50000 fall back to 100: 0 gives 100, 60000 gives 100, 500 stays 500.
    this.fetchSize = fetchSize > 0 && fetchSize <= 50000 ? fetchSize : 100;
    if (keyCols != null && keyCols.length > 0) {
      // Copied so later changes to the caller's array cannot affect key matching.
      this.keyColumnNames = new String[keyCols.length];
      System.arraycopy(keyCols, 0, this.keyColumnNames, 0, keyCols.length);
    }
    run();
  }

  private void run() throws SQLException {
    Connection conn = this.pStatement.getConnection();
    this.connection = conn;
    // Must be saved before the next line turns auto-commit off, or the value restored in finishUp
    // would be false.
    this.commitFlagToRestore = conn.getAutoCommit();
    conn.setAutoCommit(false);
    this.resultSet = this.pStatement.executeQuery();
    this.resultSet.setFetchSize(this.fetchSize);
    this.metadata = this.resultSet.getMetaData();
    examineMetadata();
    this.currentRowIndex = -1;
  }

  public String getGeoColumnName() {
    return this.geoColumnName;
  }

  public Connection getConnection() {
    return this.connection;
  }

  @Override
  public boolean hasNext() {
    if (this.finished) {
      return false;
    }
    if (this.rowReady) {
      return true;
    }
    // The cursor moves only when no row is cached; at the end the runner finishes and releases the
    // cursor right away instead of waiting for the caller.
    boolean hasMoreRows = false;
    try {
      hasMoreRows = this.resultSet.next();
      this.rowReady = hasMoreRows;
      if (hasMoreRows == false) {
        this.finished = true;
        finishUp();
      }
    } catch (SQLException e) {
      log.log(Level.WARNING, "Error checking if result set has more rows.", e);
      this.finished = true;
      try {
        finishUp();
      } catch (SQLException ex) {
        log.warning(ex.getMessage());
      }
      // The runner is already marked finished, so after this exception hasNext returns false.
      throw new IllegalStateException("Error reading rows from the result set.", e);
    }
    return hasMoreRows;
  }

  @Override
  public SimpleFeature next() {
    // Calls hasNext itself, so next works without a preceding hasNext; when no row remains it
    // throws IllegalStateException rather than NoSuchElementException.
    if (this.finished || (!this.rowReady && !hasNext())) {
      throw new IllegalStateException("There is no more data to read!");
    }
    // Clearing the flag makes the following hasNext advance the cursor again.
    this.rowReady = false;
    this.currentRowIndex++;
    SimpleFeature sf = createSimpleFeature();
    return sf;
  }

  /**
   * Uses the current coordinate precision with fixed flags; if the metadata was never read, sb is
   * returned unchanged.
   */
  final public StringBuilder toGeoJsonFeature(SimpleFeature sf, StringBuilder sb) {
    if (this.featureDesc == null) {
      log.warning("No feature type metadata found. Must run the query first.");
      return sb;
    }
    return GeoJsonUtils2.simpleFeature2GeoJson(sf, this.featureDesc.getAttributeTypes(), sb,
        GeoJsonUtils2.NFs[this.geoJsonCoordPrecision], false, false, true, true, true);
  }

  /**
   * Like the overload above, but the caller decides whether the ROWID and the extra id are
   * written.
   */
  final public StringBuilder toGeoJsonFeature(SimpleFeature sf, StringBuilder sb,
      boolean includeROWID, boolean includeExtraId) {
    if (this.featureDesc == null) {
      log.warning("No feature type metadata found. Must run the query first.");
      return sb;
    }
    return GeoJsonUtils2.simpleFeature2GeoJson(sf, this.featureDesc.getAttributeTypes(), sb,
        GeoJsonUtils2.NFs[this.geoJsonCoordPrecision], false, false, includeExtraId, true,
        includeROWID);
  }

  /**
   * Calling it again after the runner has finished does nothing.
   */
  public void forceFinish() throws SQLException {
    if (this.finished) {
      return;
    }
    this.finished = true;
    finishUp();
  }

  /**
   * If one close step fails the rest of this block is skipped and only logged, but the connection
   * close below still runs and its exception propagates.
   */
  private void finishUp() throws SQLException {
    try {
      this.connection.setAutoCommit(this.commitFlagToRestore);
      this.resultSet.close();
      this.resultSet = null;
      this.pStatement.close();
      this.pStatement = null;
      this.currentRowIndex = -1;
    } catch (SQLException ex) {
      log.warning(ex.getMessage());
    }
    // Must be set through setCloseConnectionWhenDone before the runner finishes to have any
    // effect.
    if (this.closeConnectionWhenDone) {
      this.connection.close();
    }
  }

  private void examineMetadata() throws SQLException {
    if (this.metadata == null) {
      return;
    }
    this.columnCount = this.metadata.getColumnCount();
    // One slot larger than the column count so JDBC's 1-based indexes can be used directly.
    this.columnSQLTypes = new int[this.columnCount + 1];
    this.columnNames = new String[this.columnCount + 1];
    this.columnDisplayNames = new String[this.columnCount + 1];
    this.isGeometryType = new boolean[this.columnCount + 1];
    this.keyColumnLookup = new int[this.columnCount + 1];

    // initialize to -1
    for (int i = 0; i <= this.columnCount; i++) {
      this.keyColumnLookup[i] = -1;
    }

    List<Field> attrColumnNames = new ArrayList<Field>(this.columnCount);

    for (int i = 1; i <= this.columnCount; i++) {
      // Get column type and names
      this.columnSQLTypes[i] = this.metadata.getColumnType(i);
      this.columnNames[i] = this.metadata.getColumnName(i);
      this.columnDisplayNames[i] = this.metadata.getColumnLabel(i);
      if (this.columnDisplayNames[i] == null) {
        this.columnDisplayNames[i] = this.columnNames[i];
      }

      Field f = new Field();
      f.setName(this.columnNames[i]);
      f.setDisplayName(this.columnDisplayNames[i]);

      // Identify whether it is a geometry or attribute column
      String sqlType = this.metadata.getColumnTypeName(i).toUpperCase();
      // Geometry columns get a type too, but only attribute fields go into the descriptor.
      f.setType(convertSqlTypeToFieldType(sqlType));

      this.isGeometryType[i] = sqlType.indexOf("SDO_GEOMETRY") >= 0;

      if (this.isGeometryType[i]) {
        this.geomColumnCount++;
      } else {
        this.attributeColumnCount++;
        attrColumnNames.add(f);
      }
      // check if the column is a key-column
      if (this.keyColumnNames != null) {
        for (int k = 0; k < this.keyColumnNames.length; k++) {
          String keyColName = this.keyColumnNames[k];
          // Matched case-insensitively against both name and label, first key wins: keys {"ID",
          // "REGION"} and a column labeled "region" give lookup 1.
          if (keyColName.equalsIgnoreCase(this.columnNames[i])
              || keyColName.equalsIgnoreCase(this.columnDisplayNames[i])) {
            // found key column
            this.keyColumnLookup[i] = k; // position of this column within the key
            break;
          }
        }
      }
    }

    /* Populate the Feature Type */
    this.featureDesc = new BasicFeatureDescriptor();
    // The descriptor lists attribute fields in column order, the same order createSimpleFeature
    // fills its attrs array.
    this.featureDesc.setAttributeTypes(attrColumnNames
        .toArray(new Field[attrColumnNames.size()]));
  }

  /**
   * CHAR and CLOB are tested before NUMBER and DATE, and any name matching none of them gets the
   * same code as character types.
   */
  private int convertSqlTypeToFieldType(String sqlType) {
    if (sqlType.contains("CHAR") || sqlType.contains("CLOB")) {
      return 8;
    } else {
      if (sqlType.contains("NUMBER")) {
        return 6;
      } else if (sqlType.contains("DATE")) {
        return 10;
      }
    }
    // others
    return 8;
  }

  private SimpleFeature createSimpleFeature() {
    SimpleFeature sf = new SimpleFeature();
    // Every non-geometry column fills one slot even when its read fails, so the array is always
    // full.
    Field[] attrs = new Field[this.attributeColumnCount];
    int attrColIndex = 0;
    Field[] keyFields = this.keyColumnNames == null ? null : new Field[this.keyColumnNames.length];
    // load geometry and attributes
    for (int i = 1; i <= this.columnCount; i++) {
      if (this.isGeometryType[i]) {
        try {
          // Once a geometry is set, later geometry columns in the row are not read.
          if (sf.getGeometry() == null) {
            // we use one geometry for the entire feature...
            SimpleGeometry geom = getGeometry(this.resultSet, i);
            sf.setGeometry(geom);
          }
        } catch (Exception e) {
          // A geometry that fails to load is logged and the feature is still returned without it.
          log.log(Level.WARNING, "Error loading geometry from result set.", e);
        }
      } else {
        // corresponds to table attributes
        Field f = new Field();
        // Attributes are named by column label, not by the underlying column name.
        f.setName(this.columnDisplayNames[i]);
        try {
          getFieldValue(f, this.columnSQLTypes[i], this.resultSet, i);
          int keyIdx = this.keyColumnLookup[i];
          if (keyIdx >= 0 && keyFields != null) {
            keyFields[keyIdx] = f;
          }
        } catch (IOException | SQLException e) {
          log.log(Level.WARNING, "Error loading attribute from result set: " +
              this.columnDisplayNames[i], e);
        }
        // Stored even after a failed read, leaving a field with no value.
        attrs[attrColIndex] = f;
        attrColIndex++;
      }
    }
    sf.setAttributes(attrs);
    // set Id
    if (keyFields != null && keyFields.length > 0) {
      // Key values are joined with "::" in key order using each field's toString: values "7" and
      // "N" give "7::N". A null, empty or "null" value, or a key column absent from the query,
      // makes the key "row_<index>" instead, so the fifth row becomes "row_4".
      String sep = "";
      String keyStr = "";
      boolean hasNullKey = false;
      for (int i = 0; i < keyFields.length; i++) {
        String val = keyFields[i] == null ? null : keyFields[i].toString();
        if (val == null || "null".equals(val) || val.isEmpty()) {
          hasNullKey = true;
        }
        keyStr += sep + val;
        sep = "::";
      }
      if (hasNullKey) {
        sf.setKey("row" + "_" + this.currentRowIndex);
      } else {
        sf.setKey(keyStr);
      }
    } else {
      sf.setKey("row" + "_" + this.currentRowIndex);
    }
    return sf;
  }

  /**
   * Reads the column's raw bytes and decodes them; a null geometry yields null, arcs are densified
   * first, and the label point is copied only when present and not NaN.
   */
  private static final SimpleGeometry getGeometry(ResultSet rs, int index) throws Exception {
    JGeometry geom = null;
    geom = JSDOGeometry.loadFromDB(rs.getBytes(index));
    SimpleGeometry res = new SimpleGeometry();
    if (geom == null) {
      return null;
    }
    if (geom.hasCircularArcs()) {
      geom = geom.densifyArcs(5e-05);
    }
    res.dim = geom.getDimensions();
    res.setGtype(geom.getType());
    res.setSrid(geom.getSRID());
    res.setElemInfo(geom.getElemInfo());
    res.setOrdinates(geom.getOrdinatesArray());

    double[] xyz = geom.getLabelPointXYZ();
    if (xyz != null && !Double.isNaN(xyz[0])) {
      res.setX(xyz[0]);
      res.setY(xyz[1]);
      if (xyz.length > 2) {
        res.setZ(xyz[2]);
      }
    }
    res.setLinfo(geom.getLRMDimension()); // save LRM-dimensions if any
    res.setMbr(geom.getMBR());
    return res;
  }

  /**
   * For most types an SQL NULL leaves the field without a value; string types pass null straight
   * to setString, while a null CLOB becomes the empty string. Dates, timestamps and times are
   * stored as epoch milliseconds via getTime.
   */
  private static final Field getFieldValue(Field f, int sqlType, ResultSet rs,
      int index) throws SQLException, IOException {
    if (f == null) {
      f = new Field();
    }
    switch (sqlType) {
      case Types.INTEGER:
        if (rs.getObject(index) == null) {
          return f;
        }
        f.setInt(rs.getInt(index));
        return f;
      case Types.SMALLINT:
        if (rs.getObject(index) == null) {
          return f;
        }
        f.setShort(rs.getShort(index));
        return f;
      case Types.BIGINT:
        if (rs.getObject(index) == null) {
          return f;
        }
        f.setLong(rs.getLong(index));
        return f;
      case Types.BOOLEAN:
        if (rs.getObject(index) == null) {
          return f;
        }
        f.setBoolean(rs.getBoolean(index));
        return f;
      case Types.DECIMAL:
      case Types.NUMERIC:
        if (rs.getObject(index) == null) {
          return f;
        }
        f.setDouble(rs.getDouble(index));
        return f;
      case Types.FLOAT:
        if (rs.getObject(index) == null) {
          return f;
        }
        f.setFloat(rs.getFloat(index));
        return f;
      case Types.REAL:
      case Types.DOUBLE:
        if (rs.getObject(index) == null) {
          return f;
        }
        f.setDouble(rs.getDouble(index));
        return f;

      case Types.CHAR:
      case Types.NCHAR:
      case Types.LONGVARCHAR:
      case Types.LONGNVARCHAR:
      case Types.NVARCHAR:
      case Types.VARCHAR:
      case Types.ROWID:
        f.setString(rs.getString(index));
        return f;
      case Types.CLOB:
        Clob clob = rs.getClob(index);
        if (clob == null) {
          f.setString("");
          return f;
        }
        // The whole CLOB is read at once, with its length narrowed to int.
        f.setString(clob.getSubString(1, (int) clob.length()));
        return f;
      case Types.DATE:
        if (rs.getObject(index) == null) {
          return f;
        }
        f.setDate(rs.getDate(index).getTime());
        return f;
      case Types.TIMESTAMP:
        if (rs.getObject(index) == null) {
          return f;
        }
        f.setDate(rs.getTimestamp(index).getTime());
        return f;
      case Types.TIME:
        if (rs.getObject(index) == null) {
          return f;
        }
        f.setDate(rs.getTime(index).getTime());
        return f;
      default:
    }
    // other data types leave the field without a value
    return f;
  }

  public void setCloseConnectionWhenDone(boolean closeConnectionWhenDone) {
    this.closeConnectionWhenDone = closeConnectionWhenDone;
  }

  public boolean isCloseConnectionWhenDone() {
    return this.closeConnectionWhenDone;
  }

  public int getGeoJsonCoordPrecision() {
    return this.geoJsonCoordPrecision;
  }

  public void setGeoJsonCoordPrecision(int precision) {
    // Out-of-range values fall back to 8: 3 stays 3, while 20 and -1 both give 8.
    this.geoJsonCoordPrecision = precision >= 0 && precision <= 16 ? precision : 8;
  }

}
