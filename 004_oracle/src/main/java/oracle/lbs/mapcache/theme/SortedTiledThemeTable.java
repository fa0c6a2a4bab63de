/*
 * Indexes tiled themes several ways so they can be looked up by tile layer name, theme name,
 * registered id or map request XML, and ranked per data source by last use. Before
 * populateAllTables runs, addTiledTheme fills only the tile layer name table. populateAllTables
 * then builds the other four tables from it and sets initialized, after which each add updates all
 * five tables. removeTiledTheme takes a theme out of every table.
 */
package oracle.lbs.mapcache.theme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

public class SortedTiledThemeTable
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);
  /**
   * Keyed by the data source string exactly as given, not upper-cased; each list is ordered by
   * lastUsed, most recent first.
   */
  Hashtable<String, ArrayList<TiledTheme>> sortedDSTable = new Hashtable<String, ArrayList<TiledTheme>>(10);
  /**
   * Data source, then map request XML, then the themes sharing that request; used to find a theme
   * with an equal configuration.
   */
  Hashtable<String, Hashtable<String, ArrayList<TiledTheme>>> requestXMLDSTable = new Hashtable<String, Hashtable<String, ArrayList<TiledTheme>>>(200);
  Hashtable<String, TiledTheme> regesteredIdTable = new Hashtable<String, TiledTheme>(100);
  /**
   * Keys are the upper-cased "dataSource.theme", so lookups ignore case; several tile layers can
   * share one theme.
   */
  Hashtable<String, ArrayList<TiledTheme>> themeNameTable = new Hashtable<String, ArrayList<TiledTheme>>(100);
  /**
   * Keys are the upper-cased "dataSource.tileLayerName"; this table is the master set that
   * populateAllTables indexes.
   */
  Hashtable<String, TiledTheme> tileLayerNameTable = new Hashtable<String, TiledTheme>(100);
  /**
   * Set by populateAllTables; until then only tileLayerNameTable is kept current.
   */
  boolean initialized = false;

  public void addTiledTheme(TiledTheme theme)
  {
    String dataSource = theme.getDataSource();
    if (dataSource == null)
    {
      log.log(Level.SEVERE, "Data source not defined with tile theme configuration.");
      return;
    }

    // A second theme with the same data source and tile layer name, in any letter case, replaces
    // the first.
    tileLayerNameTable.put((dataSource + "." + theme.tileLayerName).toUpperCase(), theme);
    if (initialized)
    {
      addToSortedDSTable(theme);
      addToXMLRequestTable(theme);
      addToThemeNameTable(theme);
      regesteredIdTable.put(theme.getRegisteredId(), theme);
    }
  }

  /**
   * Built from the master table, so it includes themes added before initialization; with no themes
   * it returns an empty array.
   */
  public TiledTheme[] getAllTiledThemes()
  {
    Collection<TiledTheme> c = tileLayerNameTable.values();
    TiledTheme[] list = new TiledTheme[c.size()];
    return (TiledTheme[]) c.toArray(list);
  }

  public ArrayList<TiledTheme> getTiledThemesByTheme(String dataSource, String theme)
  {
    // Upper-cased to match the keys written by addToThemeNameTable, so case does not matter;
    // returns null when no theme matches.
    String themeKey = dataSource + "." + theme;
    themeKey = themeKey.toUpperCase();
    return themeNameTable.get(themeKey);
  }

  public TiledTheme getTiledThemeById(String dataSource, String id)
  {
    String themeKey = dataSource + "." + id;
    themeKey = themeKey.toUpperCase();
    TiledTheme theme = tileLayerNameTable.get(themeKey);
    return theme;
  }

  /**
   * Moves the given instance to the front of its data source's list, marking it most recently
   * used; matching is by identity, and nothing happens if it is not listed.
   */
  public void updateTileTheme(TiledTheme theme)
  {
    String dataSource = theme.getDataSource();
    if (dataSource == null)
    {
      log.log(Level.SEVERE, "Data source not defined with tile theme configuration.");
      return;
    }

    ArrayList<TiledTheme> themeList = sortedDSTable.get(dataSource);
    if (themeList != null)
    {
      for (int i = 0; i < themeList.size(); i++)
      {
        if (themeList.get(i) == theme)
        {
          themeList.remove(i);
          themeList.add(0, theme);
        }
      }
    }
  }

  /**
   * List entries are removed by configuration equality, not identity, and only the first match in
   * each list; each removal also copies that entry's mapSourceName onto the passed theme.
   */
  public void removeTiledTheme(TiledTheme theme) throws OMSException
  {
    removeFromRequestXMLTable(theme);
    tileLayerNameTable.remove((theme.getDataSource() + "." + theme.tileLayerName).toUpperCase());
    regesteredIdTable.remove(theme.getRegisteredId());
    removeFromThemeNameTable(theme);
    removeFromSortedDSTable(theme);
  }

  public TiledTheme getTiledThemeByRegisteredId(String id)
  {
    TiledTheme theme = regesteredIdTable.get(id);
    return theme;
  }

  /**
   * A set tile layer name decides the lookup alone; otherwise the theme's map request XML narrows
   * the candidates and config.equalsTo picks one. An OMSException from building the request XML
   * propagates to the caller.
   */
  public TiledTheme findTiledTheme(TiledTheme theme) throws OMSException
  {
    if (theme.tileLayerName != null)
      return tileLayerNameTable.get((theme.getDataSource() + "." + theme.tileLayerName).toUpperCase());

    String dataSource = theme.getDataSource();
    Hashtable<String, ArrayList<TiledTheme>> themeTable = requestXMLDSTable.get(dataSource);
    if (themeTable == null)
    {
      // An empty per-source table is created as a side effect even when the lookup ends up finding
      // nothing.
      themeTable = new Hashtable<String, ArrayList<TiledTheme>>();
      requestXMLDSTable.put(dataSource, themeTable);
    }

    String reqXML = theme.config.getMapRequestXML();

    ArrayList<TiledTheme> themeCacheList = themeTable.get(reqXML);
    if (themeCacheList == null)
    {
      return null;
    }
    else
    {
      for (int i = 0; i < themeCacheList.size(); i++)
      {
        TiledTheme cache = themeCacheList.get(i);
        if (cache.config.equalsTo(theme.config))
        {
          // The caller's theme takes the cached entry's map source name, so it refers to the same
          // source as the match.
          theme.config.mapSourceName = cache.config.mapSourceName;
          return cache;
        }
      }
    }

    return null;
  }

  /**
   * One list per data source; the order of the lists follows the hashtable and is unspecified.
   */
  public ArrayList<TiledTheme>[] getSortedThemeListByDS()
  {
    Collection<ArrayList<TiledTheme>> c = sortedDSTable.values();
    ArrayList<TiledTheme>[] dsList = new ArrayList[c.size()];
    return (ArrayList<TiledTheme>[]) c.toArray(dsList);
  }

  /**
   * Call after loading themes with addTiledTheme; calling it while the other tables already hold
   * entries adds duplicates to the list tables.
   */
  public void populateAllTables()
  {
    TiledTheme[] allThemes = getAllTiledThemes();
    if (allThemes != null)
    {
      for (int i = 0; i < allThemes.length; i++)
      {
        addToSortedDSTable(allThemes[i]);
        addToXMLRequestTable(allThemes[i]);
        addToThemeNameTable(allThemes[i]);
        regesteredIdTable.put(allThemes[i].getRegisteredId(), allThemes[i]);
      }
    }

    initialized = true;
  }

  /**
   * Empties all five tables but leaves initialized unchanged, so later adds after a populate still
   * fill every table.
   */
  public void clear()
  {
    sortedDSTable.clear();
    requestXMLDSTable.clear();
    regesteredIdTable.clear();
    themeNameTable.clear();
    tileLayerNameTable.clear();
  }

  private void addToXMLRequestTable(TiledTheme theme)
  {
    String dataSource = theme.getDataSource();
    Hashtable<String, ArrayList<TiledTheme>> reqTable = requestXMLDSTable.get(dataSource);
    if (reqTable == null)
    {
      reqTable = new Hashtable<String, ArrayList<TiledTheme>>();
      requestXMLDSTable.put(dataSource, reqTable);
    }

    String reqXML = null;
    try
    {
      reqXML = theme.config.getMapRequestXML();
    }
    catch (OMSException e)
    {
      // The theme stays in the other tables but cannot be found by request XML.
      log.log(Level.WARNING, "Can not get map request for tiled theme " + dataSource + "." + theme.tileLayerName, e);
      return;
    }

    ArrayList<TiledTheme> themeCacheList = reqTable.get(reqXML);
    if (themeCacheList == null)
    {
      themeCacheList = new ArrayList<TiledTheme>();
      reqTable.put(reqXML, themeCacheList);
    }

    // Duplicates are allowed; themes with the same request XML are told apart later by
    // config.equalsTo.
    themeCacheList.add(theme);
  }

  // Keeps each data source's list ordered by lastUsed, most recent first
  private void addToSortedDSTable(TiledTheme theme)
  {
    String dataSource = theme.getDataSource();
    ArrayList<TiledTheme> themeList = sortedDSTable.get(dataSource);
    if (themeList == null)
    {
      themeList = new ArrayList<TiledTheme>();
      sortedDSTable.put(dataSource, themeList);
    }

    if (themeList.size() == 0)
    {
      themeList.add(theme);
      return;
    }

    // Stops at the first entry older than the new theme. For lastUsed values [30, 20, 10] and a
    // new 20, i stops at 2, giving [30, 20, 20, 10], so ties go after existing entries.
    int i;
    for (i = 0; i < themeList.size(); i++)
    {
      TiledTheme t = themeList.get(i);
      if (t.lastUsed < theme.lastUsed)
        break;
    }

    themeList.add(i, theme);
  }

  private void addToThemeNameTable(TiledTheme theme)
  {
    String themeKey = theme.getDataSource() + "." + theme.theme;
    themeKey = themeKey.toUpperCase();
    ArrayList<TiledTheme> themeList = themeNameTable.get(themeKey);
    if (themeList == null)
    {
      themeList = new ArrayList<TiledTheme>();
      themeNameTable.put(themeKey, themeList);
    }

    themeList.add(theme);
  }
  
  private void removeFromRequestXMLTable(TiledTheme theme)
  {
    Hashtable<String, ArrayList<TiledTheme>> themeTable = requestXMLDSTable.get(theme.getDataSource());
    if (themeTable == null)
      return;

    String reqXML = null;
    try
    {
      reqXML = theme.config.getMapRequestXML();
    }
    catch (OMSException e)
    {
      log.log(Level.WARNING, "Can not get map request for tiled theme " + theme.getDataSource() + "." + theme.tileLayerName, e);
      return;
    }

    ArrayList<TiledTheme> themeCacheList = themeTable.get(reqXML);
    if (themeCacheList != null)
    {
      for (int i = 0; i < themeCacheList.size(); i++)
      {
        TiledTheme cache = themeCacheList.get(i);
        if (cache.config.equalsTo(theme.config))
        {
          theme.config.mapSourceName = cache.config.mapSourceName;
          themeCacheList.remove(i);
          return;
        }
      }
    }
  }
  
  private void removeFromThemeNameTable(TiledTheme theme)
  {
    ArrayList<TiledTheme> themeCacheList = themeNameTable.get((theme.getDataSource() + "." + theme.theme).toUpperCase());
    if (themeCacheList != null)
    {
      for (int i = 0; i < themeCacheList.size(); i++)
      {
        TiledTheme cache = themeCacheList.get(i);
        if (cache.config.equalsTo(theme.config))
        {
          theme.config.mapSourceName = cache.config.mapSourceName;
          themeCacheList.remove(i);
          return;
        }
      }
    }
  }
  
  private void removeFromSortedDSTable(TiledTheme theme)
  {
    ArrayList<TiledTheme> themeCacheList = sortedDSTable.get(theme.getDataSource());
    if (themeCacheList != null)
    {
      for (int i = 0; i < themeCacheList.size(); i++)
      {
        TiledTheme cache = themeCacheList.get(i);
        if (cache.config.equalsTo(theme.config))
        {
          theme.config.mapSourceName = cache.config.mapSourceName;
          themeCacheList.remove(i);
          return;
        }
      }
    }
  }

}
