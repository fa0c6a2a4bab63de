package oracle.sdovis;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The base maps of a database data source, read from its map table (USER_SDO_MAPS: name,
 * description, definition). A definition lists the map's themes in drawing order:
 * <pre>&lt;map_definition&gt;&lt;theme name="THEME_STATES" min_scale="5.0E7" max_scale="0.0" scale_mode="RATIO"/&gt;&lt;/map_definition&gt;</pre>
 */
public class DBBasemapStore implements BasemapStore
{
  private final String dataSource;
  private final String table;

  public DBBasemapStore(String dataSource, String table)
  {
    this.dataSource = dataSource;
    this.table = table;
  }

  /** The base map of the name, or null when the table has none; an unreadable definition is an error. */
  public BaseMap loadBasemapDefinition(String name) throws OMSException
  {
    Connection conn = null;
    try
    {
      conn = DSUtil.getDBConnection(dataSource, null);
      try (PreparedStatement ps = conn.prepareStatement("SELECT name, description, definition FROM " + table
          + " WHERE UPPER(name) = ?"))
      {
        ps.setString(1, name.toUpperCase());
        try (ResultSet rs = ps.executeQuery())
        {
          if (!rs.next())
            return null;
          XMLDOMParser parser = new XMLDOMParser();
          if (rs.getString(3) == null || !parser.parse(rs.getString(3)))
            throw new OMSException("invalid definition of base map " + name);
          BaseMap bm = new BaseMap();
          bm.setName(rs.getString(1));
          bm.setDescription(rs.getString(2));
          NodeList nl = parser.getElementNodes("theme");
          BaseMap.PredefinedThemeDesc[] themes = new BaseMap.PredefinedThemeDesc[nl == null ? 0 : nl.getLength()];
          for (int i = 0; i < themes.length; i++)
          {
            Node n = nl.item(i);
            themes[i] = new BaseMap.PredefinedThemeDesc();
            themes[i].setName(XMLDOMParser.getAttribute(n, "name"));
            String min = XMLDOMParser.getAttribute(n, "min_scale"), max = XMLDOMParser.getAttribute(n, "max_scale");
            if (min != null && min.length() > 0)
              themes[i].setMinRenderScale(Double.parseDouble(min));
            if (max != null && max.length() > 0)
              themes[i].setMaxRenderScale(Double.parseDouble(max));
            themes[i].setScaleType(XMLDOMParser.getAttribute(n, "scale_mode"));
          }
          bm.setThemes(themes);
          return bm;
        }
      }
    }
    catch (SQLException | NumberFormatException e)
    {
      throw new OMSException("cannot load base map " + name + ": " + e.getMessage(), e);
    }
    finally
    {
      DSUtil.closeDBConnection(conn, dataSource);
    }
  }

  /** The names of the base maps, in order. */
  public List getBasemapNames()
  {
    List res = new ArrayList();
    Connection conn = null;
    try
    {
      conn = DSUtil.getDBConnection(dataSource, null);
      try (PreparedStatement ps = conn.prepareStatement("SELECT name FROM " + table + " ORDER BY name");
           ResultSet rs = ps.executeQuery())
      {
        while (rs.next())
          res.add(rs.getString(1));
      }
    }
    catch (SQLException e)
    {
      return null;
    }
    finally
    {
      DSUtil.closeDBConnection(conn, dataSource);
    }
    return res;
  }
}
