/*
 * Serves the MapViewer, WMS and WMTS configuration files over REST under /v1/configurations. GET
 * endpoints return a file's text or its location, and the POST update endpoint replaces one file.
 * Locations come from the MapperConfig returned by RealWorker.getConfig() and from the WMTS config
 * of MapCacheServer._server. When ServerInitListener reports that config files are stored in the
 * database, the MapViewer file is read from DBConfigFiles and all updates are written there
 * instead of to disk. Each method returns a JSON string from LocaleUtils, starting from
 * MAPVIEWER-09003 and replacing it only on a later branch.
 */
package oracle.lbs.rest;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import oracle.lbs.mapcache.MapCacheServer;
import oracle.lbs.mapcache.config.WMTSConfig;
import oracle.lbs.mapserver.core.MapperConfig;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.core.WMSConfig;
import oracle.lbs.rest.util.CSRFProtect;
import oracle.lbs.rest.util.LocaleUtils;
import oracle.lbs.util.DBConfigFiles;
import oracle.lbs.util.MVConfigDom;
import oracle.lbs.util.ServerInitListener;
import oracle.sdovis.util.Util;

@Path("/v1/configurations")
public class Config
{
  /*
  **  Returns the configuration information for MapViewer, read from the database
  **  when config files are stored there, otherwise from the config file location.
  */
  @Path("/mv")
  @GET
  @Produces("application/json")
  public String getMvConfig()
  {
    MapperConfig config = RealWorker.getConfig();
    // Default result, returned whenever the configuration or a file name is missing.
    String response = LocaleUtils.errorToJson("MAPVIEWER-09003");
    
    if (config == null)
      return response;
    
    String location = config.getConfigFileName();
    
    // Checked even in database mode, so a missing file name returns the error before the database
    // is consulted.
    if ( location == null || location.length() == 0 )
      return response;
    
    try
    {
      if (ServerInitListener.isConfigFilesStoredInDB() == true)
      {
        String contents = ServerInitListener.getDbConfigFiles().getFileContents("mapViewerConfig");
        response = LocaleUtils.successToJson("MAPVIEWER-09000", contents);
      }
      else
      {
        byte[] bytes = Util.readFile(location);
        // Decoded as UTF-8, as are the WMS and WMTS readers below.
        response = LocaleUtils.successToJson("MAPVIEWER-09000", new String(bytes, "UTF-8"));
      }
    }
      catch (Exception ex)
      {
        // Any read or decode failure, from either source, becomes MAPVIEWER-09004.
        response = LocaleUtils.errorToJson("MAPVIEWER-09004");
      }
    
    return response;
  }
   
  /*
  ** Returns the configuration information for the Web Map Service (WMS), read from
  **  the location of its config file.
  */
  @Path("/wms")
  @GET
  @Produces("application/json")
  public String getWmtConfig()
  {
    MapperConfig config = RealWorker.getConfig();
    String response = LocaleUtils.errorToJson("MAPVIEWER-09003");
    if (config == null)
      return response;
    
    // The WMS file location hangs off the main configuration, while the WMTS one below comes from
    // the map cache server.
    WMSConfig wmsCfg = config.wmsConfig;
    
    if (wmsCfg == null)
      return response;
    
    String location = wmsCfg.getConfigFileName();
    
    if ( location == null || location.length() == 0 )
      return response;
    
    try
    {
      byte[] bytes = Util.readFile(location);
      response = LocaleUtils.successToJson("MAPVIEWER-09000", new String(bytes, "UTF-8"));
    }
      catch (Exception ex)
      {
        response = LocaleUtils.errorToJson("MAPVIEWER-09004");
      }
    
    return response;
  }
  
  /*
  ** Returns the configuration information for the Web Map Tile Service (wmts), read from
  **  the location of its config file.
  */
  @Path("/wmts")
  @GET
  @Produces("application/json")
  public String getWmtsConfig()
  {
    MapperConfig config = RealWorker.getConfig();
    String response = LocaleUtils.errorToJson("MAPVIEWER-09003");
    
    if (config == null)
      return response;
    
    MapCacheServer mcs = MapCacheServer._server;
    WMTSConfig wmtsCfg = mcs.getWMTSConfig();
    
    if (wmtsCfg == null)
      return response;
    
    String location = wmtsCfg.getConfigFileName();
    
    if ( location == null || location.length() == 0 )
      return response;
    
    try
    {
      byte[] bytes = Util.readFile(location);
      response = LocaleUtils.successToJson("MAPVIEWER-09000", new String(bytes, "UTF-8"));
    }
      catch (Exception ex)
      {
        response = LocaleUtils.errorToJson("MAPVIEWER-09004");
      }
    
    return response;
  }
 
  /*
  ** Updates the config file specified based on the XML passed by the user.
  ** Possible values are MAPVIEWER, WMS, WMTS
  */
  @Path("/update")
  @POST
  @CSRFProtect
  @Produces("application/json")
  @Consumes("text/plain")
  public String updateConfig(String fileContents, @QueryParam("file") String file)
  {
    // file selects MAPVIEWER, WMS or WMTS and is compared case-insensitively. All validation and
    // writing happen in saveConfigFile.
    return saveConfigFile(fileContents, file);
  }
  
  @Path("/path")
  @GET
  @Produces("application/json")
  public String getLocation(@QueryParam("file") String file)
  {
    String response = LocaleUtils.errorToJson("MAPVIEWER-09003");
    String location = "";
    
    if ( file == null )
    {
    	response = LocaleUtils.errorToJson("MAPVIEWER-09010");
    	return response;
    }
    
    // In database mode the data source JNDI name is returned for any non-null file value,
    // including unrecognized ones. Only on disk does an unknown value give MAPVIEWER-09009.
    if (ServerInitListener.isConfigFilesStoredInDB() == true) 
    {
      location = ServerInitListener.getDbConfigFiles().getJndiDataSourceName();
    }
    else if ( file.equalsIgnoreCase("MAPVIEWER") )
    {
      MapperConfig config = RealWorker.getConfig();
      if (config == null)
        return response;
      location = config.getConfigFileName();
    }
    else if ( file.equalsIgnoreCase("WMS") )
    {
      MapperConfig cfg = RealWorker.getConfig();
      WMSConfig wmsCfg = cfg.wmsConfig;
      if (wmsCfg == null)
        return response;
      location = wmsCfg.getConfigFileName();
    }
    else if ( file.equalsIgnoreCase("WMTS") )
    {
      MapCacheServer mcs = MapCacheServer._server;
      WMTSConfig wmtsCfg = mcs.getWMTSConfig();
      if (wmtsCfg == null)
        return response;
      location = wmtsCfg.getConfigFileName();
    }
    else 
    {
      response = LocaleUtils.errorToJson("MAPVIEWER-09009");
      return response;
    }
    
    response = LocaleUtils.successToJson("MAPVIEWER-09000", location);
    
    return response;
  }
  
  /**
   * Checks run in order: configuration present, non-empty contents (else 09006), and type given
   * (else 09010). The type branch then resolves the location and checks that the XML is well
   * formed, returning 09005 with the parser message or "check your edits.". Only after that is the
   * content written, to the database when config files are stored there and otherwise to the file.
   */
  private String saveConfigFile(String fileContents, String type)
  {
    String response = LocaleUtils.errorToJson("MAPVIEWER-09003");
    String location = null;
    
    MapperConfig config = RealWorker.getConfig();
    if (config == null)
      return response;
    
    if ( fileContents == null || fileContents.length() == 0 )
    {
      response = LocaleUtils.errorToJson("MAPVIEWER-09006");
      return response;
    }
    
    if ( type == null )
    {
      response = LocaleUtils.errorToJson("MAPVIEWER-09010");
      return response;
    }
    
    ByteArrayInputStream bais = null;
    // One-slot holder that the well-formedness checks fill with the parse exception, if any, for
    // use in the error message.
    Exception[] exs = new Exception[1];
    
    try
    {
      // getBytes fails only on an unsupported charset, in which case the fallback uses the
      // platform default.
      bais = new ByteArrayInputStream(fileContents.getBytes("UTF-8"));
    }
      catch (Exception ex)
      {
        bais = new ByteArrayInputStream(fileContents.getBytes());
      }
    
    if ( type.equalsIgnoreCase("MAPVIEWER")  )
    {
      location = config.getConfigFileName();
      if ( location == null || location.length() == 0 )
        return response;
      // This check consumes the stream. The three type tests are mutually exclusive, so at most
      // one check reads it.
      if ( MVConfigDom.isWellFormed(bais, exs) == false )
      {
        String msg = "";
        msg = exs[0] != null ? exs[0].getMessage() : "check your edits."; 
        response = LocaleUtils.errorToJson("MAPVIEWER-09005", msg);
        return response;
      }
    }
    if ( type.equalsIgnoreCase("WMS")  )
    {
      WMSConfig wmsCfg = config.wmsConfig;
      if (wmsCfg == null)
        return response;
      location = wmsCfg.getConfigFileName();
      if ( location == null || location.length() == 0 )
        return response;
      if ( MVConfigDom.isWellFormedWMS(bais, exs) == false )
      {
        String msg = "";
        msg = exs[0] != null ? exs[0].getMessage() : "check your edits."; 
        response = LocaleUtils.errorToJson("MAPVIEWER-09005", msg);
        return response;
      }
    }
    if ( type.equalsIgnoreCase("WMTS") )
    {
      MapCacheServer mcs = MapCacheServer._server;
      WMTSConfig wmtsCfg = mcs.getWMTSConfig();
      if (wmtsCfg == null)
        return response;
      location = wmtsCfg.getConfigFileName();
      if ( location == null || location.length() == 0 )
        return response;
      if ( MVConfigDom.isWellFormedWTMS(bais, exs) == false )
      {
        String msg = "";
        msg = exs[0] != null ? exs[0].getMessage() : "check your edits."; 
        response = LocaleUtils.errorToJson("MAPVIEWER-09005", msg);
        return response;
      }
    }
    
    // The location checks above still apply in this mode, so a type whose file name is empty
    // returns 09003 before any database write. An unrecognized type leaves flag false and gives
    // 09008.
    if (ServerInitListener.isConfigFilesStoredInDB() == true)
    {
      DBConfigFiles dbcf = ServerInitListener.getDbConfigFiles();
      boolean flag = false;
      
      if ( type.equalsIgnoreCase("MAPVIEWER") )
        flag = dbcf.updateConfigFile(fileContents, "mapViewerConfig");
      else if ( type.equalsIgnoreCase("WMS") == true )
        flag = dbcf.updateConfigFile(fileContents, "wmsConfig");
      else if ( type.equalsIgnoreCase("WMTS") == true )
        flag = dbcf.updateConfigFile(fileContents, "wmtsConfig");
      
      if ( flag == true)
        response = LocaleUtils.successToJson("MAPVIEWER-09007");
      else
        response = LocaleUtils.errorToJson("MAPVIEWER-09008", "");
      
      return response;
    }
    
    // location stays null only when type matched none of the three names, which gives 09009.
    if ( location != null )
    {
      try
      {
        // Opening the stream truncates the existing file, and the text is then written as UTF-8.
        FileOutputStream fos = new FileOutputStream(location);
        fos.write(fileContents.getBytes("UTF-8"));
        fos.close();
        fileContents = null;
        response = LocaleUtils.successToJson("MAPVIEWER-09007");
      }
        catch (Exception ex)
        {
          response = LocaleUtils.errorToJson("MAPVIEWER-09008", ex.getMessage());
        }
    }
    else
    {
      response = LocaleUtils.errorToJson("MAPVIEWER-09009");
    }
    
    return response;
  }
}
