/*
 * Keeps every data source in one static table keyed by name, which all threads share. Each
 * register method builds the matching DataSourceI and passes it to register. register attaches the
 * metadata caches before the table entry is put, then closes any data source the name held before.
 * Lookups go through get, which accepts a name in a different letter case; remove and closeAll use
 * exact names and close what they drop. The style-cache, SRS-cache and database-type helpers all
 * start from get and return null when the name is unknown.
 */
package oracle.sdovis.ds;

import java.util.Hashtable;
import java.util.logging.Logger;

import javax.sql.DataSource;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.BasemapCache;
import oracle.sdovis.CatalogSRSStore;
import oracle.sdovis.DBBasemapStore;
import oracle.sdovis.DBSRSStore;
import oracle.sdovis.DBStyleStore;
import oracle.sdovis.DBThemeStore;
import oracle.sdovis.DBTileLayerStore;
import oracle.sdovis.SRSCache;
import oracle.sdovis.StyleCache;
import oracle.sdovis.ThemeCache;
import oracle.sdovis.ThemeCatalog;
import oracle.sdovis.TileLayerCache;
import oracle.sdovis.TileLayerCatalog;
import oracle.sdovis.style.AllStyleCatalog;

/**
 * The registry of the map server's data sources by name: it creates them (database through the
 * JDBC driver, application-server data source, map catalog folder, cloud wallet), hands them out
 * and closes them.
 */
public class DSManager
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /**
   * A Hashtable, so each single put, get or remove is synchronized, but a lookup followed by a put
   * is not atomic. Its keys are case-sensitive, which is why get adds its own scan.
   */
  private static Hashtable<String, DataSourceI> dataSources = new Hashtable<String, DataSourceI>();

  /** Seconds a caller waits for a free pooled connection. */
  private static int connectionWaitTimeout = 30;

  /**
   * The data source of the name, or null if none is registered under it. The name matches in any
   * case, as the map server matches data source names (the tile server upper-cases them).
   */
  public static DataSourceI get(String name)
  {
    // The exact key is tried first. A null name skips that lookup and ends as null, since
    // equalsIgnoreCase(null) is false. Otherwise the scan finds a key that differs only in case:
    // with 'mvdemo' registered, get('MVDEMO') misses the exact lookup and the scan returns it.
    // When several keys differ only in case, the first one the Hashtable iteration meets wins.
    DataSourceI ds = name == null ? null : dataSources.get(name);
    for (java.util.Map.Entry<String, DataSourceI> e : dataSources.entrySet())
      if (ds == null && e.getKey().equalsIgnoreCase(name))
        ds = e.getValue();
    return ds;
  }

  /** The names of all registered data sources. */
  public static String[] getAllNames()
  {
    // A snapshot array, so callers may remove entries while walking it.
    return dataSources.keySet().toArray(new String[0]);
  }

  public static StyleCache getStyleCache(String name)
  {
    DataSourceI ds = get(name);
    return ds == null ? null : ds.getStyleCache();
  }

  public static SRSCache getSRSCache(String name)
  {
    DataSourceI ds = get(name);
    return ds == null ? null : ds.getSRSCache();
  }

  public static int getConnectionWaitTimeout()
  {
    return connectionWaitTimeout;
  }

  /**
   * The product name of the data source's database ("Oracle", "H2" ...), or null when it is not
   * a database data source or cannot be reached.
   */
  public static String getDataSourceType(String name)
  {
    // Anything other than a DBDataSource, including an unknown name, gives null without opening a
    // connection.
    DataSourceI ds = get(name);
    if (!(ds instanceof DBDataSource))
      return null;
    // A connection is opened only to read its metadata and is closed by try-with-resources on both
    // paths. Any failure, whether in connecting or in reading the metadata, is logged and turned
    // into null.
    try (java.sql.Connection c = ((DBDataSource) ds).getConnection())
    {
      return c.getMetaData().getDatabaseProductName();
    } catch (Exception e) {
      log.warning("Cannot get the database type of data source " + name + ": " + e.getMessage());
      return null;
    }
  }

  /**
   * Registers a database data source given by host, port, SID (or "//service") and account.
   */
  public static void registerOracleJdbcDS(String name, String jdbcHost, String jdbcPort,
      String jdbcSid, String jdbcUser, String jdbcPasswd, String jdbcMode, int maxConn)
  {
    // Null goes in the TNS-name position; the overload below does the opposite and passes null for
    // host, port and SID.
    NativeOracleDataSource ds = new NativeOracleDataSource(name, null, jdbcHost, jdbcPort,
        jdbcSid, jdbcUser, jdbcPasswd, jdbcMode, maxConn);
    register(name, ds);
  }

  /**
   * Registers a database data source given by a TNS name (or connect string) and account.
   */
  public static void registerOracleJdbcDS(String name, String tnsName, String jdbcUser,
      String jdbcPasswd, String jdbcMode, int maxConn)
  {
    register(name, new NativeOracleDataSource(name, tnsName, null, null, null, jdbcUser,
        jdbcPasswd, jdbcMode, maxConn));
  }

  /**
   * Registers a cloud database reached through a wallet zip file.
   */
  public static void registerOracleJdbcDS_CloudWallet(String name, String proxyHost,
      String proxyPort, String serviceName, String user, String password, String walletFile)
  {
    register(name, new NativeOracleDataSource(name, proxyHost, proxyPort, serviceName, user,
        password, walletFile));
  }

  /** Registers an application-server data source found in JNDI under the location. */
  public static void registerContainerDS(String name, String jndiLocation)
  {
    register(name, new ContainerDataSource(name, jndiLocation));
  }

  /** Registers a given javax.sql data source. */
  public static void registerContainerDS(String name, DataSource dataSrc)
  {
    register(name, new ContainerDataSource(name, dataSrc));
  }

  /** Registers a map catalog kept as files in the folder. */
  public static void registerCatalogDS(String name, String folder, String configFileName)
  {
    register(name, new CatalogDataSource(name, folder, configFileName));
  }

  /**
   * The name of a registered database data source with these connection details, or null.
   */
  public static String findOracleJdbcDS(String jdbcHost, String jdbcPort, String jdbcSid,
      String jdbcUser, String jdbcPasswd, String jdbcMode)
  {
    // Returns the first match in Hashtable iteration order, which is not fixed, so with two
    // matching entries either name may come back. Data sources of other kinds are never compared.
    for (java.util.Map.Entry<String, DataSourceI> e : dataSources.entrySet())
    {
      if (e.getValue() instanceof NativeOracleDataSource
          && ((NativeOracleDataSource) e.getValue()).matches(jdbcHost, jdbcPort, jdbcSid,
              jdbcUser, jdbcPasswd, jdbcMode))
        return e.getKey();
    }
    return null;
  }

  /**
   * Registers the data source, giving it caches of styles, themes, base maps, tile layers and
   * coordinate systems read from its metadata: a database's tables (USER_SDO_STYLES, USER_SDO_THEMES,
   * USER_SDO_MAPS, USER_SDO_CACHED_MAPS, MDSYS.CS_SRS), or a map catalog's files.
   */
  private static void register(String name, DataSourceI ds)
  {
    try
    {
      // Built for every kind but attached only in the two branches below. A data source that is
      // neither a CatalogDataSource nor an AbstractDBDataSource is registered with no caches set
      // here.
      StyleCache sc = new StyleCache(name, 0);
      if (ds instanceof CatalogDataSource)
      {
        CatalogDataSource cds = (CatalogDataSource) ds;
        sc.setStyleStore(new AllStyleCatalog(name, cds.getStylesFileName()));
        cds.setStyleCache(sc);
        cds.setThemeCache(new ThemeCache(name, 500, new ThemeCatalog(name, cds.getThemesFileName())));
        cds.setTileLayerCache(new TileLayerCache(name, new TileLayerCatalog(name, cds.getTileLayersFileName())));
        cds.setSRSCache(new SRSCache(name, new CatalogSRSStore(name)));
      }
      else if (ds instanceof AbstractDBDataSource)
      {
        AbstractDBDataSource dds = (AbstractDBDataSource) ds;
        sc.setStyleStore(new DBStyleStore(name, "USER_SDO_STYLES"));
        dds.setStyleCache(sc);
        dds.setThemeCache(new ThemeCache(name, 500, new DBThemeStore(name, "USER_SDO_THEMES")));
        dds.setBasemapCache(new BasemapCache(name, new DBBasemapStore(name, "USER_SDO_MAPS")));
        dds.setTileLayerCache(new TileLayerCache(name, new DBTileLayerStore(name, "USER_SDO_CACHED_MAPS")));
        dds.setSRSCache(new SRSCache(name, new DBSRSStore(name)));
      }
    } catch (OMSException e) {
      log.warning("No style cache for data source " + name + ": " + e.getMessage());
    }
    // The new source is put before the old one is closed, so a lookup never finds the name missing
    // during re-registration. The previous object is closed only when it is a different instance,
    // so registering the same object again does not close it.
    DataSourceI old = dataSources.put(name, ds);
    if (old != null && old != ds)
      old.close();
    log.info("Data source '" + name + "' registered.");
  }

  /** Closes the data source of the name and forgets it. */
  public static void remove(String name)
  {
    // Uses the exact, case-sensitive name, unlike get; an unknown name does nothing.
    DataSourceI ds = dataSources.remove(name);
    if (ds != null)
      ds.close();
  }

  /** Closes and forgets every data source. */
  public static void closeAll()
  {
    // Iterates over the getAllNames snapshot, so removing entries during the loop does not disturb
    // it.
    for (String name : getAllNames())
      remove(name);
  }
}
