/*
 * Serves the styles kept in a database table of a data source. Style objects and fonts are built
 * through StyleTable. Raw rows and the name lists come from one SQL query in rows, which opens and
 * closes a connection of the data source on each call. The listing methods then filter the rows by
 * type case-insensitively, and may reverse and page them, returning "name:type" strings or bare
 * names.
 */
package oracle.sdovis;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.style.TruetypeFont;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleTable;

/**
 * The styles of a database data source, read from its style table (USER_SDO_STYLES: name, type,
 * description, definition, image) through StyleTable.
 */
public class DBStyleStore implements StyleStore
{
  private final String dataSource;
  private final String table;

  public DBStyleStore(String dataSource, String table)
  {
    this.dataSource = dataSource;
    this.table = table;
  }

  public Style getStyleObject(String styleName) throws DataException
  {
    try
    {
      // A new StyleTable is made per call, so nothing is cached here. Its OMSException is rethrown
      // as the DataException the interface declares.
      return new StyleTable(dataSource, table).getStyleObject(styleName);
    }
    catch (OMSException e)
    {
      throw new DataException(e);
    }
  }

  public TruetypeFont getTTFont(String fntName) throws DataException
  {
    return new StyleTable(dataSource, table).getTTFont(fntName);
  }

  /** The rows (name, type, description, definition, image) of the style of the name, or of all styles for null. */
  private List<StyleRowData> rows(String name) throws SQLException
  {
    List<StyleRowData> res = new ArrayList<StyleRowData>();
    // The connection is closed in the finally block even when the query fails.
    Connection conn = DSUtil.getDBConnection(dataSource, null);
    // The name is matched case-insensitively by upper-casing both sides, and rows come back sorted
    // by name.
    try (PreparedStatement ps = conn.prepareStatement("SELECT name, type, description, definition, image FROM "
        + table + (name == null ? "" : " WHERE UPPER(name) = ?") + " ORDER BY name"))
    {
      if (name != null)
        ps.setString(1, name.toUpperCase());
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next())
        {
          StyleRowData r = new StyleRowData();
          r.name = rs.getString(1);
          r.type = rs.getString(2);
          r.description = rs.getString(3);
          // The definition and image are read only when one style is asked for, so listing rows
          // leave them null.
          if (name != null)
          {
            r.definition = rs.getString(4);
            Blob b = rs.getBlob(5);
            // The whole Blob is read into memory, its length cast to int.
            r.image = b == null ? null : b.getBytes(1, (int) b.length());
          }
          res.add(r);
        }
      }
    }
    finally
    {
      DSUtil.closeDBConnection(conn, dataSource);
    }
    return res;
  }

  public StyleRowData getStyleData(String styleName) throws DataException
  {
    try
    {
      List<StyleRowData> r = rows(styleName);
      // When names differ only in case, the first row in name order is returned; no match gives
      // null.
      return r.isEmpty() ? null : r.get(0);
    }
    catch (SQLException e)
    {
      throw new DataException(e);
    }
  }

  /** The names of the styles of the type (all for null). */
  public List getStyleNames(String styleTypes)
  {
    List res = new ArrayList();
    // A null type is passed on as a null array, which keeps every style.
    List all = getStyleNamesAndTypes(styleTypes == null ? null : new String[] {styleTypes});
    // A failed query surfaces here as null, and it is passed on as null.
    if (all == null)
      return null;
    for (Object o : all)
      res.add(((String) o).substring(0, ((String) o).lastIndexOf(':')));
    return res;
  }

  /** The styles of the types (all for null or none) as "name:type". */
  public List getStyleNamesAndTypes(String[] names)
  {
    return getStyleNamesAndTypes(names, null, null, true);
  }

  /** The styles of the types as "name:type", by name ascending or descending, from the offset (0 first), at most limit of them. */
  public List getStyleNamesAndTypes(String[] stylesTypes, Integer offset, Integer limit, boolean ascending)
  {
    List res = new ArrayList();
    try
    {
      for (StyleRowData r : rows(null))
        if (stylesTypes == null || stylesTypes.length == 0 || Arrays.asList(stylesTypes).stream().anyMatch(r.type::equalsIgnoreCase))
          res.add(r.name + ":" + r.type);
    }
    catch (SQLException e)
    {
      // An SQL failure returns null rather than an empty list.
      return null;
    }
    // The rows come sorted ascending from the query, so descending order is just their reverse.
    if (!ascending)
      java.util.Collections.reverse(res);
    // Paging clamps to the list. For example, with 10 rows, offset 8 and limit 5, from is 8 and to
    // is min(10, 13) = 10, giving 2 entries. An offset of 12 gives an empty list.
    int from = Math.min(res.size(), offset == null ? 0 : offset);
    int to = limit == null ? res.size() : Math.min(res.size(), from + limit);
    // The page is copied into a new list, so it does not share the sublist's backing list.
    return new ArrayList(res.subList(from, to));
  }
}
