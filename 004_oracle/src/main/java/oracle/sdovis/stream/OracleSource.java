/*
 * Serves map data from an Oracle table. Connection and table settings are kept in a Properties
 * map, and the metadata methods (attributes, extent, SRID) each open a connection from the named
 * data source, query it, and close it in a finally block. getTheme builds a SELECT of the geometry
 * column plus the selected attributes and an optional ORDER BY clause, then wraps it in a dynamic
 * geometry theme, calling getSRID along the way. Every lookup returns null, or 0 for the SRID,
 * until datasource, geomtable and geomcolumn are all set; workspace and keyattr are optional.
 */
package oracle.sdovis.stream;

import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.mapviewer.share.SpatialColumnExtent;
import oracle.mapviewer.share.SpatialTableMetadata;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DynamicGeometryTheme;
import oracle.sdovis.Theme;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.theme.DynGeomThemeDefinition;
import oracle.sdovis.util.JDBCUtil;

public class OracleSource implements SpatialSource {

  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /**
   * Only initProperties and updateProperty write here, both with String values, which is what
   * keeps the (String) casts in the readers valid.
   */
  private Properties properties = new Properties();

  /**
   * Null means the theme query selects the geometry column alone; the setter stores the caller's
   * array reference, so later changes to that array change the query.
   */
  private String[] attributesToSelect = null;
  /**
   * Appended verbatim after the table name, so it must carry its own ORDER BY keyword.
   */
  private String orderBy = null;

  @Override
  public void initProperties(Properties params) {
    // Clearing first means keys left out of params are dropped rather than kept from an earlier
    // call, and a null params leaves the source with no settings.
    properties.clear();

    if (params == null) {
      return;
    }

    // Only these five keys are copied and other entries in params are ignored; a non-String value
    // under one of them throws ClassCastException.
    String dsrc = (String) params.get("datasource");
    if (dsrc != null) {
      properties.put("datasource", dsrc);
    }

    String table = (String) params.get("geomtable");
    if (table != null) {
      properties.put("geomtable", table);
    }

    String column = (String) params.get("geomcolumn");
    if (column != null) {
      properties.put("geomcolumn", column);
    }

    String workspace = (String) params.get("workspace");
    if (workspace != null) {
      properties.put("workspace", workspace);
    }

    String key = (String) params.get("keyattr");
    if (key != null) {
      properties.put("keyattr", key);
    }
  }

  @Override
  public void updateProperty(String property, String value) {

    if (property == null) {
      return;
    }

    // A null value removes the key, so clearing datasource, geomtable or geomcolumn makes every
    // lookup method return null or 0 again.
    if (value == null) {
      properties.remove(property);
      return;
    }

    properties.put(property, value);
  }

  @Override
  public String getProperty(String property) {
    if (property == null) {
      return null;
    }

    return (String) properties.get(property);
  }

  @Override
  public String[] getAttributes() {
    if (!mandatoryPropertiesDefined()) {
      return null;
    }

    String dsrc = (String) properties.get("datasource");
    String table = (String) properties.get("geomtable");

    Connection conn = null;
    ArrayList<String> outAttrs = new ArrayList<>();
    // ROWID always comes first, ahead of the table's columns: if the column lookup returns NAME
    // and POP, the result is {ROWID, NAME, POP}, and a null lookup yields just {ROWID}.
    outAttrs.add("ROWID");

    try {
      conn = DSUtil.getDBConnection(dsrc, null);
      String[] attrs = JDBCUtil.getNonComplexAttributes(conn, table, false);

      if (attrs != null) {
        for (int i = 0; i < attrs.length; i++) {
          outAttrs.add(attrs[i]);
        }
      }
    } catch (Exception ex) {
      log.severe(ex.getMessage());
      // Any failure is logged and reported as null, the same result as missing settings.
      return null;
    } finally {
      if (conn != null) {
        try {
          // A failure while closing is swallowed so it cannot replace the result already computed.
          DSUtil.closeDBConnection(conn, dsrc);
        } catch (Exception ex) {
        }
      }
    }

    return outAttrs.toArray(new String[outAttrs.size()]);
  }

  /**
   * Note that the order of attributes in attrs matters. It is the order in which the query fetches
   * the attributes.
   */
  @Override
  public void setSelectedAttributes(String[] attrs) {
    this.attributesToSelect = attrs;
  }

  /**
   * 
   * @param orderBy should be a column or combination of columns with an "ORDER BY" prefix, e.g.
   *        "ORDER BY abc desc"
   */
  public void setOrderBy(String orderBy) {
    this.orderBy = orderBy;
  }

  @Override
  public Rectangle2D getSpatialExtent() {
    if (!mandatoryPropertiesDefined()) {
      return null;
    }

    final String dsrc = (String) properties.get("datasource");
    final String table = (String) properties.get("geomtable");
    final String geomColumn = (String) properties.get("geomcolumn");

    Connection conn = null;

    try {
      conn = DSUtil.getDBConnection(dsrc, null);
      SpatialColumnExtent sext =
          JDBCUtil.getSpatialColumnExtent(conn, null, table, geomColumn, null);
      if (sext == null) {
        return null;
      }

      double[] mbr = sext.getExtent();
      if (mbr == null) {
        return null;
      }

      // The extent is read as minX, minY, maxX, maxY and turned into origin plus size: {0, 10, 4,
      // 16} gives x=0, y=10, width=4, height=6.
      return new Rectangle2D.Double(mbr[0], mbr[1], mbr[2] - mbr[0], mbr[3] - mbr[1]);
    } catch (Exception ex) {
      log.severe(ex.getMessage());
      return null;
    } finally {
      if (conn != null) {
        try {
          DSUtil.closeDBConnection(conn, dsrc);
        } catch (Exception ex) {
        }
      }
    }
  }

  @Override
  public Theme getTheme() {
    if (!mandatoryPropertiesDefined()) {
      return null;
    }

    final String name = "dynamicTheme";

    final String dsrc = (String) properties.get("datasource");
    final String table = (String) properties.get("geomtable");
    final String geomColumn = (String) properties.get("geomcolumn");
    final String keyattr = (String) properties.get("keyattr");
    final String workspace = (String) properties.get("workspace");

    String query = null;
    // Built by plain concatenation: geometry GEOM, attributes {ID, NAME}, table CITIES and orderBy
    // "ORDER BY ID" give "select GEOM, ID, NAME from CITIES ORDER BY ID".
    String completeQuery = "select " + geomColumn;
    if (attributesToSelect != null) {
      for (int i = 0; i < attributesToSelect.length; i++) {
        String attr = attributesToSelect[i];
        completeQuery += ", " + attr;
      }
    }
    completeQuery += " from " + table;
    if (orderBy != null) {
      completeQuery += " " + orderBy;
    }

    query = completeQuery;

    // getSRID opens its own connection here; if that lookup fails the theme is defined with SRID
    // 0.
    DynGeomThemeDefinition tdef = new DynGeomThemeDefinition(name, dsrc, query, geomColumn,
        getSRID());
    tdef.setKeyColumn(keyattr);

    DynamicGeometryTheme theme = new DynamicGeometryTheme(tdef, null);
    if (workspace != null) {
      theme.getDecorator().setWorkspaceName(workspace);
    }
    return theme;
  }

  @Override
  public int getSRID() {
    if (!mandatoryPropertiesDefined()) {
      return 0;
    }

    final String dsrc = (String) properties.get("datasource");
    final String table = (String) properties.get("geomtable");
    final String geomColumn = (String) properties.get("geomcolumn");

    Connection conn = null;

    try {
      conn = DSUtil.getDBConnection(dsrc, null);
      // The value returned by the lookup is narrowed to int; any exception becomes 0 after
      // logging.
      return (int) JDBCUtil.getSRID(conn, table, geomColumn,
          SpatialTableMetadata.GEOMETRY_TYPE);
    } catch (Exception ex) {
      log.severe(ex.getMessage());
      return 0;
    } finally {
      if (conn != null) {
        try {
          DSUtil.closeDBConnection(conn, dsrc);
        } catch (Exception ex) {
        }
      }
    }
  }

  /**
   * These three keys are the only settings the lookups cannot work without.
   */
  private boolean mandatoryPropertiesDefined() {
    String dsrc = (String) properties.get("datasource");
    if (dsrc == null) {
      return false;
    }

    String table = (String) properties.get("geomtable");
    if (table == null) {
      return false;
    }

    String column = (String) properties.get("geomcolumn");
    if (column == null) {
      return false;
    }

    return true;
  }
}
