/*
 * Builds a fixed, static table of tile cache configurations for spatial reference IDs 3785 and
 * 54004, keyed by names such as "MV3785_0_19". init() finds each ID through getSRS. Only when some
 * data source knows the ID does it parse an embedded 20-level XML string and build a base config,
 * then derive three variants holding levels 1–19, 1–18 and 1–17. getCacheConfig reads the table by
 * upper-cased name, so it returns nothing until init() has run.
 */
package oracle.lbs.mapcache.config;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.SRS;
import oracle.sdovis.SRSCache;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PredefinedCacheConfigList 
{
  private static Logger log =
    LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);  
  
  /**
   * Shared by all callers; keys are the upper-case names put by init() and values are
   * CacheInstanceConfig objects. Calling init() again replaces entries under the same keys.
   */
  private static Hashtable configList = new Hashtable();
  
  /**
   * Zoom level n has a square tile side of 4.0075016E7 / 2^n, which at level 0 equals the full
   * width of the extent set in init(); for example level 8 gives 40075016 / 256 = 156543.03125.
   * The string begins directly with the root element, so doc.getFirstChild() in init() returns
   * that element.
   */
  private static String zoomLevel3785_20 = 
  "<zoom_levels levels=\"20\">" +
  "<zoom_level level=\"0\" name=\"\" tile_width=\"4.0075016E7\" tile_height=\"4.0075016E7\"/>" +
  "<zoom_level level=\"1\" name=\"\" tile_width=\"2.0037508E7\" tile_height=\"2.0037508E7\"/>" +
  "<zoom_level level=\"2\" name=\"\" tile_width=\"1.0018754E7\" tile_height=\"1.0018754E7\"/>" +
  "<zoom_level level=\"3\" name=\"\" tile_width=\"5009377.0\" tile_height=\"5009377.0\"/>" +
  "<zoom_level level=\"4\" name=\"\" tile_width=\"2504688.5\" tile_height=\"2504688.5\"/>" +
  "<zoom_level level=\"5\" name=\"\" tile_width=\"1252344.25\" tile_height=\"1252344.25\"/>" +
  "<zoom_level level=\"6\" name=\"\" tile_width=\"626172.125\" tile_height=\"626172.125\"/>" +
  "<zoom_level level=\"7\" name=\"\" tile_width=\"313086.0625\" tile_height=\"313086.0625\"/>" +
  "<zoom_level level=\"8\" name=\"\" tile_width=\"156543.03125\" tile_height=\"156543.03125\"/>" +
  "<zoom_level level=\"9\" name=\"\" tile_width=\"78271.515625\" tile_height=\"78271.515625\"/>" +
  "<zoom_level level=\"10\" name=\"\" tile_width=\"39135.7578125\" tile_height=\"39135.7578125\"/>" +
  "<zoom_level level=\"11\" name=\"\" tile_width=\"19567.87890625\" tile_height=\"19567.87890625\"/>" +
  "<zoom_level level=\"12\" name=\"\" tile_width=\"9783.939453125\" tile_height=\"9783.939453125\"/>" +
  "<zoom_level level=\"13\" name=\"\" tile_width=\"4891.9697265625\" tile_height=\"4891.9697265625\"/>" +
  "<zoom_level level=\"14\" name=\"\" tile_width=\"2445.98486328125\" tile_height=\"2445.98486328125\"/>" +
  "<zoom_level level=\"15\" name=\"\" tile_width=\"1222.992431640625\" tile_height=\"1222.992431640625\"/>" +
  "<zoom_level level=\"16\" name=\"\" tile_width=\"611.4962158203125\" tile_height=\"611.4962158203125\"/>" +
  "<zoom_level level=\"17\" name=\"\" tile_width=\"305.74810791015625\" tile_height=\"305.74810791015625\"/>" +
  "<zoom_level level=\"18\" name=\"\" tile_width=\"152.87405395507812\" tile_height=\"152.87405395507812\"/>" +
  "<zoom_level level=\"19\" name=\"\" tile_width=\"76.43702697753906\" tile_height=\"76.43702697753906\"/>" +
  "</zoom_levels>" ;
  
  /**
   * Same twenty tile sizes as zoomLevel3785_20, but without the empty name attributes.
   */
  private static String zoomLevel54004_20 = 
  "<zoom_levels levels=\"20\">" +
  "<zoom_level level=\"0\" tile_width=\"4.0075016E7\" tile_height=\"4.0075016E7\"/>" +
  "<zoom_level level=\"1\" tile_width=\"2.0037508E7\" tile_height=\"2.0037508E7\"/>" +
  "<zoom_level level=\"2\" tile_width=\"1.0018754E7\" tile_height=\"1.0018754E7\"/>" +
  "<zoom_level level=\"3\" tile_width=\"5009377.0\" tile_height=\"5009377.0\"/>" +
  "<zoom_level level=\"4\" tile_width=\"2504688.5\" tile_height=\"2504688.5\"/>" +
  "<zoom_level level=\"5\" tile_width=\"1252344.25\" tile_height=\"1252344.25\"/>" +
  "<zoom_level level=\"6\" tile_width=\"626172.125\" tile_height=\"626172.125\"/>" +
  "<zoom_level level=\"7\" tile_width=\"313086.0625\" tile_height=\"313086.0625\"/>" +
  "<zoom_level level=\"8\" tile_width=\"156543.03125\" tile_height=\"156543.03125\"/>" +
  "<zoom_level level=\"9\" tile_width=\"78271.515625\" tile_height=\"78271.515625\"/>" +
  "<zoom_level level=\"10\" tile_width=\"39135.7578125\" tile_height=\"39135.7578125\"/>" +
  "<zoom_level level=\"11\" tile_width=\"19567.87890625\" tile_height=\"19567.87890625\"/>" +
  "<zoom_level level=\"12\" tile_width=\"9783.939453125\" tile_height=\"9783.939453125\"/>" +
  "<zoom_level level=\"13\" tile_width=\"4891.9697265625\" tile_height=\"4891.9697265625\"/>" +
  "<zoom_level level=\"14\" tile_width=\"2445.98486328125\" tile_height=\"2445.98486328125\"/>" +
  "<zoom_level level=\"15\" tile_width=\"1222.992431640625\" tile_height=\"1222.992431640625\"/>" +
  "<zoom_level level=\"16\" tile_width=\"611.4962158203125\" tile_height=\"611.4962158203125\"/>" +
  "<zoom_level level=\"17\" tile_width=\"305.74810791015625\" tile_height=\"305.74810791015625\"/>" +
  "<zoom_level level=\"18\" tile_width=\"152.87405395507812\" tile_height=\"152.87405395507812\"/>" +
  "<zoom_level level=\"19\" tile_width=\"76.43702697753906\" tile_height=\"76.43702697753906\"/>" +
  "</zoom_levels>" ;
  
  /**
   * Each of the two blocks runs only if getSRS finds its ID; otherwise no entries for that ID are
   * added and no error is raised. An OMSException from parseString is not caught here, so entries
   * stored before it stay in the table.
   */
  public static void init() throws OMSException
  {
    CacheInstanceConfig config = new CacheInstanceConfig();
    SRS srs = getSRS(3785);
    if (srs != null)
    {
      // Square extent of ±2.0037508E07 on both axes, whose full width 4.0075016E7 is the level-0
      // tile size in zoomLevel3785_20.
      config.coordinateSystem = new CoordinateSystem(3785, srs,
        -2.0037508E07, -2.0037508E07, 2.0037508E07, 2.0037508E07);
      config.setTileImageWidth(256);
      config.setTileImageHeight(256);
      // Tile size, DPI and MPU are set only on this base config; the derived variants below copy
      // just the coordinate system and the zoom levels.
      config.setTileLayerDPI(90.7142857);
      config.setTileLayerMPU(1.0);
      Document doc = parseString(zoomLevel3785_20);
      if (doc != null)
      {
        try
        {
          config.loadZoomLevelsDef(doc, (Element)doc.getFirstChild());
          // Stored only when loadZoomLevelsDef succeeds; a failure is logged and the base is not
          // stored by this call.
          configList.put("MV3785_0_19", config);          
        }
        catch (Exception e)
        {
          log.log(Level.SEVERE, "Failed to initialize zoom levels:" + zoomLevel3785_20);
        }
      }
      // Reading back from the table means the variants are built only when a base is actually
      // stored under this key.
      config = (CacheInstanceConfig)configList.get("MV3785_0_19");
      if (config != null)
      {
        CacheInstanceConfig newConfig = new CacheInstanceConfig();
        // The variants share this CoordinateSystem object with the base; only the zoom level
        // definitions are cloned.
        newConfig.coordinateSystem = config.coordinateSystem;
        ZoomLevels levels = new ZoomLevels();
        // defs needs at least 20 entries to reach index 19. A shorter array throws inside the try,
        // the error is logged, and the variant is still stored with the levels added before the
        // failure.
        ZoomLevelDefinition[] defs = config.zoomLevels.getAllZoomLevels();
        try
        {
          // Level 0 is always skipped here. The loop copies base definitions 1 through 19.
          for (int i = 1; i <= 19; i++)
          {
            levels.addZoomLevel(defs[i].clone());
          }
        }
        catch (Exception e)
        {
          log.log(Level.SEVERE, "Failed to initialize zoom levels for MV3785_1_19");
        }
        newConfig.zoomLevels = levels;
        configList.put("MV3785_1_19", newConfig);
        
        newConfig = new CacheInstanceConfig();
        newConfig.coordinateSystem = config.coordinateSystem;
        levels = new ZoomLevels();
        try
        {
          // Same copy, stopping at base level 18; the next loop stops at 17.
          for (int i = 1; i <= 18; i++)
          {
            levels.addZoomLevel(defs[i].clone());
          }
        }
        catch (Exception e)
        {
          log.log(Level.SEVERE, "Failed to initialize zoom levels for MV3785_1_18");
        }
        newConfig.zoomLevels = levels;
        configList.put("MV3785_1_18", newConfig);
        
        newConfig = new CacheInstanceConfig();
        newConfig.coordinateSystem = config.coordinateSystem;
        levels = new ZoomLevels();
        try
        {
          for (int i = 1; i <= 17; i++)
          {
            levels.addZoomLevel(defs[i].clone());
          }
        }
        catch (Exception e)
        {
          log.log(Level.SEVERE, "Failed to initialize zoom levels for MV3785_1_17");
        }
        newConfig.zoomLevels = levels;
        configList.put("MV3785_1_17", newConfig);
      }
    }
  
    // Repeats the 3785 steps for ID 54004 with the same extent, tile settings and tile sizes,
    // under keys prefixed MV54004.
    srs = getSRS(54004);
    if (srs != null)
    {
      config = new CacheInstanceConfig();
      config.coordinateSystem = new CoordinateSystem(54004, srs,
        -2.0037508E07, -2.0037508E07, 2.0037508E07, 2.0037508E07);
      config.setTileImageWidth(256);
      config.setTileImageHeight(256);
      config.setTileLayerDPI(90.7142857);
      config.setTileLayerMPU(1.0);
      Document doc = parseString(zoomLevel54004_20);
      if (doc != null)
      {
        try
        {
          config.loadZoomLevelsDef(doc, (Element)doc.getFirstChild());
          configList.put("MV54004_0_19", config);          
        }
        catch (Exception e)
        {
          log.log(Level.SEVERE, "Failed to initialize zoom levels:" + zoomLevel54004_20);
        }
      }
      config = (CacheInstanceConfig)configList.get("MV54004_0_19");
      if (config != null)
      {
        CacheInstanceConfig newConfig = new CacheInstanceConfig();
        newConfig.coordinateSystem = config.coordinateSystem;
        ZoomLevels levels = new ZoomLevels();
        // One defs array feeds all three variants; only the loop's upper bound differs (19, 18,
        // 17).
        ZoomLevelDefinition[] defs = config.zoomLevels.getAllZoomLevels();
        try
        {
          for (int i = 1; i <= 19; i++)
          {
            levels.addZoomLevel(defs[i].clone());
          }
        }
        catch (Exception e)
        {
          log.log(Level.SEVERE, "Failed to initialize zoom levels for MV54004_1_19");
        }
        newConfig.zoomLevels = levels;
        configList.put("MV54004_1_19", newConfig);
        
        newConfig = new CacheInstanceConfig();
        newConfig.coordinateSystem = config.coordinateSystem;
        levels = new ZoomLevels();
        try
        {
          for (int i = 1; i <= 18; i++)
          {
            levels.addZoomLevel(defs[i].clone());
          }
        }
        catch (Exception e)
        {
          log.log(Level.SEVERE, "Failed to initialize zoom levels for MV54004_1_18");
        }
        newConfig.zoomLevels = levels;
        configList.put("MV54004_1_18", newConfig);
        
        newConfig = new CacheInstanceConfig();
        newConfig.coordinateSystem = config.coordinateSystem;
        levels = new ZoomLevels();
        try
        {
          for (int i = 1; i <= 17; i++)
          {
            levels.addZoomLevel(defs[i].clone());
          }
        }
        catch (Exception e)
        {
          log.log(Level.SEVERE, "Failed to initialize zoom levels for MV54004_1_17");
        }
        newConfig.zoomLevels = levels;
        configList.put("MV54004_1_17", newConfig);        
      }
    }
  }
  
  /**
   * Because keys are stored in upper case, "mv3785_1_18" finds the same entry as "MV3785_1_18".
   * Returns null for an unknown name or before init() has stored anything. A null name throws
   * NullPointerException.
   */
  public static CacheInstanceConfig getCacheConfig(String name)
  {
    return (CacheInstanceConfig)configList.get(name.toUpperCase());
  }
  
  /**
   * Searches data sources in the order DSManager.getAllNames returns them and returns the first
   * SRS any of their caches holds for srid. Returns null when there are no data sources, no
   * caches, or no match, which init() treats as a reason to skip that ID.
   */
  public static SRS getSRS(int srid)
  {
    SRS srs = null;
    String[] dsNames = DSManager.getAllNames();
    SRSCache sc = null;
    if (dsNames != null)
    {
      for (int i=0; i < dsNames.length; i++)
      {
        sc = DSManager.getSRSCache(dsNames[i]);
        srs = ((sc != null)?(sc.get(srid)):null);
        if (srs != null)
          return srs;
      }
    }
    return srs;
    
  }
  
  // parse a string into w3c dom Document
  static Document parseString(String xml) throws OMSException
  {
    // An OMSException from parsing passes to the caller, and init() does not catch it.
    Document doc = XMLDOMParser.parseToDoc(xml);
    XMLDOMParser.cleanDoc(doc);
    return doc;
  }
  
}
