/*
 * Serves the tile layer rows kept in a database table of a data source. rows runs one SQL query
 * for all rows or for one name, opening and closing a connection each time. The lookups take the
 * first row it returns. getTileLayerNamesWithSRID also parses each row's XML definition to append
 * the SRID and extent.
 */
package oracle.sdovis;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Node;

/**
 * The tile layers of a database data source, read from its tile layer table (USER_SDO_CACHED_MAPS:
 * name, description, tiles_table, is_online, is_internal, definition, base_map, map_adapter). A
 * definition's coordinate_system element gives the layer's SRID and extent.
 */
public class DBTileLayerStore implements TileLayerStore
{
  private final String dataSource;
  private final String table;

  public DBTileLayerStore(String dataSource, String table)
  {
    this.dataSource = dataSource;
    this.table = table;
  }

  /** The rows of the table, all or those of the name; none when the table cannot be read. */
  private List<TileLayerRowData> rows(String name)
  {
    List<TileLayerRowData> res = new ArrayList<>();
    Connection conn = null;
    try
    {
      conn = DSUtil.getDBConnection(dataSource, null);
      // Names are matched case-insensitively by upper-casing both sides, and rows come back sorted
      // by name.
      try (PreparedStatement ps = conn.prepareStatement("SELECT name, description, tiles_table, is_online, is_internal,"
          + " definition, base_map, map_adapter FROM " + table + (name == null ? "" : " WHERE UPPER(name) = ?") + " ORDER BY name"))
      {
        if (name != null)
          ps.setString(1, name.toUpperCase());
        try (ResultSet rs = ps.executeQuery())
        {
          while (rs.next())
          {
            TileLayerRowData d = new TileLayerRowData();
            d.name = rs.getString(1);
            d.description = rs.getString(2);
            d.tilesTable = rs.getString(3);
            d.isOnline = rs.getString(4);
            d.isInternal = rs.getString(5);
            d.definition = rs.getString(6);
            d.baseMap = rs.getString(7);
            // The map adapter column is kept as raw bytes.
            d.mapAdapter = rs.getBytes(8);
            res.add(d);
          }
        }
      }
    }
    catch (SQLException e)
    {
      // An SQL failure returns the rows read so far, so callers cannot tell it from an empty
      // table.
      return res;
    }
    finally
    {
      DSUtil.closeDBConnection(conn, dataSource);
    }
    return res;
  }

  public TileLayerRowData getTileLayerData(String name) throws DataException
  {
    // A null name returns null without running a query.
    List<TileLayerRowData> r = name == null ? null : rows(name);
    return r == null || r.isEmpty() ? null : r.get(0);
  }

  /** The names as name:srid:minx,miny,maxx,maxy where the definition gives them. */
  public List getTileLayerNamesWithSRID()
  {
    List res = new ArrayList();
    for (TileLayerRowData d : rows(null))
    {
      String name = d.name;
      XMLDOMParser parser = new XMLDOMParser();
      // Only the first coordinate_system element is used. A missing or unparsable definition
      // leaves the bare name.
      Node cs = d.definition != null && parser.parse(d.definition) ? parser.getElementNodes("coordinate_system").item(0) : null;
      if (cs != null && XMLDOMParser.getAttribute(cs, "srid") != null)
      {
        // The SRID is appended only when present, and the extent only when minX is also present.
        // For example, "WORLD:4326:-180,-90,180,90".
        name += ":" + XMLDOMParser.getAttribute(cs, "srid");
        if (XMLDOMParser.getAttribute(cs, "minX") != null)
          name += ":" + XMLDOMParser.getAttribute(cs, "minX") + "," + XMLDOMParser.getAttribute(cs, "minY") + ","
              + XMLDOMParser.getAttribute(cs, "maxX") + "," + XMLDOMParser.getAttribute(cs, "maxY");
      }
      res.add(name);
    }
    return res;
  }

  public String getTileLayerDefinition(String tileLayer)
  {
    List<TileLayerRowData> r = tileLayer == null ? null : rows(tileLayer);
    // Returns the definition of the first matching row, or null when none matches.
    return r == null || r.isEmpty() ? null : r.get(0).definition;
  }

  public List getTileLayerNames()
  {
    List res = new ArrayList();
    for (TileLayerRowData d : rows(null))
      res.add(d.name);
    return res;
  }
}
