/*
 * Keeps one process-wide table of tile layers, keyed by upper-case "DS.LAYER", which clear()
 * empties and addCacheInstanceConfigs fills or overwrites under the class lock. loadDBConfig
 * builds a layer from a data source's stored definition by running
 * CacheInstanceConfig.loadDefinition, then overrides the result with the row's own columns and
 * assigns its tile folder. loadConfig reads every map_tile_layer of an adapter folder's
 * configuration file through loadDBConfig and adds them all only once the whole file has been
 * read. The dirty-MBR updater settings are static, so every instance reports the same values.
 */
package oracle.lbs.mapcache.config;

import java.io.File;
import java.io.InputStream;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.lbs.mapcache.util.Util;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.SRSCache;
import oracle.sdovis.ds.DSManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The tile server's configuration: its folders, the tile layers (map cache instances) known to
 * it, from the data sources' USER_SDO_CACHED_MAPS tables and from the map adapter folders, and the
 * settings of the dirty-MBR updater. The layers are kept in one table for the server, which
 * clear() empties before the configurations are loaded again.
 */
public class CacheServerConfig
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

  /** the folder under which each layer's tiles are kept, ending in a separator */
  public static String defaultCacheRoot = null;

  /** the layers by their data source and name ("DS.LAYER", upper case) */
  private static final LinkedHashMap<String, CacheInstanceConfig> configs =
    new LinkedHashMap<String, CacheInstanceConfig>();

  private static boolean dirtyMBRAutoUpdate = false;
  /** minutes between two reads of the dirty-MBR tables */
  private static int dirtyMBRAutoUpdateInterval = 60;
  /** hours after which processed rows of the dirty-MBR tables are removed */
  private static int dirtyMBRTableRecycleInterval = 24;

  private String privateRoot;
  private String configRoot;
  private String logRoot;

  public CacheServerConfig(String privateRoot, String configRoot, String logRoot)
  {
    this.privateRoot = privateRoot;
    this.configRoot = configRoot;
    this.logRoot = logRoot;
  }

  public static synchronized void clear()
  {
    configs.clear();
  }

  /** Adds the layers of a list (of CacheInstanceConfig); a layer of the same name is replaced. */
  public static synchronized void addCacheInstanceConfigs(ArrayList list)
  {
    // A null list adds nothing; every element must be a CacheInstanceConfig or the cast throws.
    if (list == null)
      return;
    for (Object o : list)
    {
      CacheInstanceConfig c = (CacheInstanceConfig)o;
      configs.put(key(c.dataSource, c.mapSourceName), c);
    }
  }

  private static String key(String ds, String name)
  {
    // A null part becomes empty, so a layer without a data source is keyed ".LAYER".
    return (ds == null ? "" : ds.toUpperCase()) + "." + (name == null ? "" : name.toUpperCase());
  }

  /** all layers known to the server, null when there are none */
  public CacheInstanceConfig[] getCacheConfigList()
  {
    synchronized (CacheServerConfig.class)
    {
      // Returns null instead of an empty array; otherwise a snapshot taken under the lock, so
      // later changes to the table do not show in it.
      if (configs.isEmpty())
        return null;
      return configs.values().toArray(new CacheInstanceConfig[configs.size()]);
    }
  }

  /**
   * Builds a layer from its definition as a data source keeps it. The coordinate system gets the
   * SRS that the data source knows for its SRID; a layer under a folder of its own keeps its tiles
   * there, else under defaultCacheRoot/DS/LAYER. Null when the definition is not usable.
   *
   * @param adapter the jar of an external layer's map adapter, null for an internal layer
   */
  public static CacheInstanceConfig loadDBConfig(Document doc, String ds, String name,
                                                 boolean isInternal, String baseMap, Blob adapter,
                                                 boolean isOnLine, String tilesTable)
  {
    try
    {
      CacheInstanceConfig conf = new CacheInstanceConfig();
      // The data source and name are set before loadDefinition, which keeps an existing name and
      // uses it in its error messages.
      conf.dataSource = ds;
      conf.mapSourceName = name;
      conf.setTilesTable(tilesTable);
      // The SRID is looked up in this data source's SRS cache; a non-integer srid makes parseInt
      // throw, which ends in the warning below and a null result.
      Element srsElem = (Element)doc.getDocumentElement().getElementsByTagName("coordinate_system").item(0);
      conf.loadDefinition(doc, srsElem == null ? null : getSRS(ds, srsElem.getAttribute("srid")));
      // The row's columns win over the attributes of the definition.
      conf.dataSource = ds;
      conf.isInternal = isInternal;
      conf.isOnLine = isOnLine;
      if (baseMap != null)
        conf.baseMap = baseMap;
      // A table given by the row is set again because tile_storage may have replaced it.
      if (tilesTable != null)
        conf.setTilesTable(tilesTable);
      if (conf.cacheRoot == null)
        conf.cacheRoot = (defaultCacheRoot == null ? "" : defaultCacheRoot) + ds + File.separator +
          name + File.separator;
      // Only an external layer with a stored adapter jar gets a class path here, pointing at the
      // jar written into its tile folder.
      if (!isInternal && adapter != null)
        conf.adapterClassPath = saveAdapter(conf.cacheRoot, name, adapter);
      return conf;
    }
    catch (Exception e)
    {
      // Any failure, including one from loadDefinition or from writing the jar, is logged and the
      // layer is skipped with null.
      log.log(Level.WARNING, "Invalid map tile layer definition: " + ds + "." + name, e);
      return null;
    }
  }

  private static oracle.sdovis.SRS getSRS(String ds, String srid)
  {
    if (srid == null || srid.trim().isEmpty())
      return null;
    SRSCache sc = DSManager.getSRSCache(ds);
    return sc == null ? null : sc.get(Integer.parseInt(srid.trim()));
  }

  /** Writes an external layer's adapter jar into its tile folder; the jar's path. */
  private static String saveAdapter(String folder, String name, Blob adapter) throws Exception
  {
    // The jar is named after the layer and overwritten on each load, so the latest stored adapter
    // always replaces the earlier file.
    Util.createDirectory(folder);
    File jar = new File(folder, name + "_adapter.jar");
    try (InputStream in = adapter.getBinaryStream())
    {
      java.nio.file.Files.copy(in, jar.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
    return jar.getAbsolutePath();
  }

  /**
   * Loads the layers of a map adapter folder: its mapCacheServerConfig.xml holds one or more
   * map_tile_layer elements, each with a data_source attribute of its own.
   */
  public static void loadConfig(String path) throws OMSException
  {
    Document doc;
    try
    {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File(path, ConfigLoader.CONFIG_FILE_NAME));
    }
    catch (Exception e)
    {
      throw new OMSException("Cannot read " + path + ConfigLoader.CONFIG_FILE_NAME, e);
    }
    NodeList layers = doc.getElementsByTagName("map_tile_layer");
    ArrayList list = new ArrayList();
    for (int i = 0; i < layers.getLength(); i++)
    {
      Element layer = (Element)layers.item(i);
      try
      {
        // Each layer is copied into a document of its own, because loadDefinition requires
        // map_tile_layer as the document's root element.
        Document one = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        one.appendChild(one.importNode(layer, true));
        String ds = layer.getAttribute("data_source");
        // Every layer of this file is loaded as external and online, since the false passed here
        // overrides what loadDefinition read.
        CacheInstanceConfig conf = loadDBConfig(one, ds, layer.getAttribute("name"), false, null,
                                                null, true, null);
        if (conf != null)
        {
          // Without an adapter_class_path the adapter classes are loaded from this folder.
          if (conf.adapterClassPath == null || conf.adapterClassPath.isEmpty())
            conf.adapterClassPath = path;
          list.add(conf);
        }
      }
      catch (Exception e)
      {
        // An error outside loadDBConfig aborts the whole file, and none of its layers are added.
        throw new OMSException("Invalid map tile layer in " + path, e);
      }
    }
    addCacheInstanceConfigs(list);
  }

  /**
   * These setters change static fields, so they act on every instance's getters at once.
   */
  public static void setDirtyMBRAutoUpdate(boolean autoUpdate)
  {
    dirtyMBRAutoUpdate = autoUpdate;
  }

  public static void setDirtyMBRAutoUpdateInterval(int minutes)
  {
    dirtyMBRAutoUpdateInterval = minutes;
  }

  public static void setDirtyMBRTableRecycleInterval(int hours)
  {
    dirtyMBRTableRecycleInterval = hours;
  }

  public boolean isDirtyMBRAutoUpdate()
  {
    return dirtyMBRAutoUpdate;
  }

  public int getDirtyMBRAutoUpdateInterval()
  {
    return dirtyMBRAutoUpdateInterval;
  }

  public int getDirtyMBRTableRecycleInterval()
  {
    return dirtyMBRTableRecycleInterval;
  }
}
