package oracle.lbs.rest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import java.util.Arrays;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import oracle.lbs.mapcache.MCSServlet;
import oracle.lbs.mapcache.MapCacheRequest;
import oracle.lbs.mapcache.MapCacheServer;
import oracle.lbs.mapcache.admin.DirtyTileCalculator;
import oracle.lbs.mapcache.admin.DirtyTileFetcher;
import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapserver.core.MapperConfig;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.rest.util.CSRFProtect;
import oracle.lbs.rest.util.LocaleUtils;
import oracle.lbs.rest_share.MapTLInfo;
import oracle.lbs.rest_share.TileLayerInfo;

@Path("/v1/tilelayers")
public class MapTileLayer {
    private String bundle = "oracle.mapviewer.webconsole.bundle.consbundle";
    /**
     * COM_DSRC and COM_NAME are replaced with escaped values before parsing. The removal also
     * cleans the disk and removes the layer permanently.
     */
    private static String delMCI =
        "<?xml version=\"1.0\" standalone=\"yes\"?>\n" + "<map_tile_server_admin_request>\n" +
        "  <remove_map_tile_layer \n" + "    data_source=\"COM_DSRC\" " +
        "    map_tile_layer=\"COM_NAME\" clean_disk=\"true\" remove_permanently=\"true\"/>\n" +
        "</map_tile_server_admin_request>";
    
    /**
   * List all Tile Layers.
   * @summary List all Tile Layers.
   * 
   * @param refresh will indicate if it should bypass cache and refresh data.
   * @param ds the datasource name used when filtering tilelayers by datasource.
   * @param nameonly will indicate if it should return tilelayers name only.
   * 
   * @responseMessage 200 {@link SuccessData} containing list tile layers information
   * @responseMessage 500 Error message indicating the failure reason
   * 
   * @return response with list tilelayers or error message.
   */
    @GET
    @Produces("application/json")
    public String listMapTileLayers(@QueryParam("refresh")
                                    Boolean refresh,
                                    @QueryParam("ds")
                                    String ds,
                                    @QueryParam("nameonly")
                                    Boolean nameonly) {
        MapCache[] mapCaches = null;
        MapTLInfo[] maptilelayers = null;
        TileLayerInfo[] tilelayers = null;
        Object mapObject = null;
        if (refresh == null) {
            refresh = false;
        }
        
        if (nameonly == null) {
            nameonly = false;
        }
        
        // The name-only listing needs both nameonly and ds. Without ds, nameonly is ignored and
        // full layer details are returned.
        if (nameonly && ds != null) {
            try {
                // Return name only
                String[] tlNames = RealWorker.getConfig().listTileLayerNames(ds);
                // A null or empty name list is reported as an error, not as an empty "items"
                // array.
                if (tlNames == null || tlNames.length == 0) {
                    String response = LocaleUtils.errorToJson("MAPVIEWER-09021");
                    return response;
                }
                tilelayers = new TileLayerInfo[tlNames.length];
                for (int i = 0; i < tlNames.length; i++) {
                    tilelayers[i] = new TileLayerInfo();
                    tilelayers[i].setTileLayerName(tlNames[i]);
                    tilelayers[i].setDataSource(ds);
                }
                mapObject = tilelayers;
            } catch (Exception ex) {
                String response = LocaleUtils.errorToJson("MAPVIEWER-09021", ex.getMessage());
                return response;
            }
        } else {
            
            // Return the whole tileLayer and not just the name
            if (MCSServlet.server == null ||
                (mapCaches = MCSServlet.server.listAllMapCaches(ds, refresh)) == null) {
                mapCaches = null;
                maptilelayers = new MapTLInfo[0];
                String response = LocaleUtils.errorToJson("MAPVIEWER-09021");
                return response;
            }
            
            int count = mapCaches.length;
            // The array is sized for every cache. count then tracks the next slot for a cache
            // matching ds, so matches are packed from index 0.
            maptilelayers = new MapTLInfo[count];
            count = 0;
            for (int i = 0; i < mapCaches.length; i++) {
  
                CacheInstanceConfig selectedCache = null;
                
                selectedCache = mapCaches[i].getConfig();
                
                // Data source names are matched case-insensitively. A null ds keeps every cache.
                if (ds == null || selectedCache.dataSource.equalsIgnoreCase(ds)  ) {
                    maptilelayers[count] = new MapTLInfo();
                    maptilelayers[count].setTileLayerName(selectedCache.mapSourceName);
                    maptilelayers[count].setDataSource(selectedCache.dataSource);
                    maptilelayers[count].setBaseMap(selectedCache.baseMap);
                    maptilelayers[count].setDirtyTileAutoUpdate(selectedCache.isDirtyTileAutoUpdateForThisLayer());
                    maptilelayers[count].setInternal(selectedCache.isInternal);
                    maptilelayers[count].setNumZoomLevels(selectedCache.getNumZoomLevels());                    
                    maptilelayers[count].setTileImageHeight(selectedCache.getTileImageHeight());
                    maptilelayers[count].setTileImageWidth(selectedCache.getTileImageWidth());
                    maptilelayers[count].setOnLine(selectedCache.isOnLine);
                    maptilelayers[count].setType(selectedCache.clientSideTileAccessType);
                    count++;
                }
            }
            
            maptilelayers = Arrays.copyOf(maptilelayers, count);
            // Sort objects by data source, then by tile layer name.
            boolean swapped = false;
            // Passes repeat until one makes no swap. The order is data source, then tile layer
            // name, both compared case-sensitively.
            do {
                swapped = false;
                for (int i = 0; i < maptilelayers.length - 1; i++) {
                    int rel = maptilelayers[i].getDataSource().compareTo(maptilelayers[i + 1].getDataSource());
                    if (rel > 0 ||
                        (rel == 0 && maptilelayers[i].getTileLayerName().compareTo(maptilelayers[i + 1].getTileLayerName()) > 0)) {
                        MapTLInfo tmp = maptilelayers[i];
                        maptilelayers[i] = maptilelayers[i + 1];
                        maptilelayers[i + 1] = tmp;
                        swapped = true;
                    }
                }
            } while (swapped);
            
            mapObject = maptilelayers;
        }
       
         
        JsonNode jsonNode = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The array is serialized and read back as a tree so it can be wrapped as {"items":
            // [...]}.
            String json = mapper.writeValueAsString(mapObject);
            // Convert JSON string to Object
            jsonNode = mapper.readTree(json);
            jsonNode = mapper.createObjectNode().set("items",jsonNode);
            
        } catch (IOException e) {
            System.out.println("An issue occurred parsing the Json response.");
        }
        
        String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
        return response;
        
    }

    /**
   * Do actions on a Tile Layers such as create/update/delete/etc ...
   * @summary Do actions on a Tile Layers such as create.
   * @param ds the parameter used to indicate already defined datasource.
   * @param tilelayer used to indicate the tile layer to be deleted.
   * @param action passed as a parameter to decide tile layer action
   * options are (CREATE,UPDATE,DELETE,SET_ONLINE,SET_OFFLINE)
   * @param mapTile the raw tile layer definition to create new one.
   * 
   * @responseMessage 200 information message indicating the action result
   * @responseMessage 500 Error message indicating the failure reason
   * 
   * @requestBody mapTile {@UrlBodyPayload(type = String) }
   * 
   * @return response with action status or error message.
   */
    @POST
    @CSRFProtect
    @Produces("application/json")
    @Consumes("text/plain")
    @Path("/{tilelayer}")
    public String tileLayerRequest(@QueryParam("ds")
                                   String ds,
                                   @PathParam("tilelayer")
                                   String tilelayer,
                                   @QueryParam("action")
                                   String action,
                                   String mapTile) throws Exception {
        String response;
        // The config is checked before any action is dispatched.
        MapperConfig config = RealWorker.getConfig();
        if (config == null) {
            response = LocaleUtils.errorToJson("MAPVIEWER-09022");
            return response;
        }
        
        // Check Actions	
        if (action != null) {
            // Actions are matched case-insensitively. A missing or unknown action falls through to
            // MAPVIEWER-09028.
            if (action.equalsIgnoreCase("CREATE")) {
                // Create Tile Layer
                try {
                    MapCacheRequest req = new MapCacheRequest();
                    // For CREATE, the request body is the XML request text. Any failure is
                    // returned as 09023 with the exception message.
                    req.initializeXMLRequest(mapTile);
                    MCSServlet.server.createCacheInstance(req);
                } catch (Exception e) {
                    response =
                            LocaleUtils.errorToJson("MAPVIEWER-09023", e.getMessage());
                    return response;
                }
                // Return success string
                response = LocaleUtils.successToJson("MAPVIEWER-09000");
                return response;
            } else if (action.equalsIgnoreCase("UPDATE")) {
                // Update Tile Layer ( 1+ )
                try {
                    // For UPDATE, the request is built by the constructor straight from the body.
                    MapCacheRequest req = new MapCacheRequest(mapTile);
                    MCSServlet.server.redefineCacheInstance(req);
                } catch (Exception e) {
                    response =
                            LocaleUtils.errorToJson("MAPVIEWER-09024", e.getMessage());
                    return response;
                }
                // Return success string
                response = LocaleUtils.successToJson("MAPVIEWER-09000");
                return response;
            } 
            else if (action.equalsIgnoreCase("DELETE")) {
                // Delete Tile Layer
                if (ds != null) {
                // Replace template with real Layer Name
                    String s = delMCI.replace("COM_NAME", escapeXmlAttr(tilelayer));
                    // Both values are escaped, so quotes, brackets or ampersands in names cannot
                    // end the attribute early.
                    s = s.replace("COM_DSRC", escapeXmlAttr(ds));
                    MapCacheRequest req = new MapCacheRequest();
                    try {
                        req.initializeXMLRequest(s);
                        // refresh runs only after a successful removal. It is inside the try, so a
                        // refresh failure is also reported as 09025.
                        MCSServlet.server.removeCacheInstance(req);
                        // After deleting an entry, update the Dirty Threads tabs.
                        refresh();
                    } catch (Exception e) {
                            response =
                                    LocaleUtils.errorToJson("MAPVIEWER-09025", e.getMessage());
                            return response;
                    }
                    // Return success string
                    response = LocaleUtils.successToJson("MAPVIEWER-09000");
                    return response;
                }
                else {
                    // DELETE needs ds. The layer name always comes from the path.
                    response= LocaleUtils.errorToJson("MAPVIEWER-09002");
                    return response;
                }
            } 
            else if (action.equalsIgnoreCase("SET_ONLINE")) {
                // Set On Line
                try {
                    // A refresh failure after bringing the layer online is reported as 09026, the
                    // same as the state change failing.
                    MCSServlet.server.bringCacheOnline(ds, tilelayer);
                    // Make UI refresh changes
                    refresh();
                } catch (Exception e) {
                        response =
                                LocaleUtils.errorToJson("MAPVIEWER-09026", e.getMessage());
                        return response;
                }
                // Return success string
                response = LocaleUtils.successToJson("MAPVIEWER-09000");
                return response;
            } 
            else if (action.equalsIgnoreCase("SET_OFFLINE")) {
                // Set Off Line
                try {
                    MCSServlet.server.takeCacheOffline(ds, tilelayer);
                    // Make UI refresh changes
                    refresh();
                } catch (Exception e) {
                        response =
                                LocaleUtils.errorToJson("MAPVIEWER-09027", e.getMessage());
                        return response;
                }
                // Return success string
                response = LocaleUtils.successToJson("MAPVIEWER-09000");
                return response;
            }
        }
        // Bad request
        response = LocaleUtils.errorToJson("MAPVIEWER-09028");
        return response;
    }
    
    /**
   * Load specific Map tile Layer.
   * @summary Load specific Map tile Layer.
   * 
   * @param ds will indicate the tilelayer datasource name.
   * @param tilelayer will indicate the tilelayer name to be loaded.
   * 
   * @responseMessage 200 {@link SuccessData} containing map layer information
   * @responseMessage 500 Error message indicating the failure reason
   * 
   * @return response with map layer information or error message.
   */
    @GET
    @Produces("application/json")
    @Path("/{tilelayer}")
    public String loadMapTileLayer(@QueryParam("ds")
                                   String ds,
                                   @PathParam("tilelayer")
                                   String tilelayer) throws Exception {
        String response;
        MapCache mapCache;
        if (MCSServlet.server != null &&
            (mapCache = MCSServlet.server.getMapCacheByName(ds, tilelayer)) != null) {
            CacheInstanceConfig cacheView = mapCache.getConfig();
            JsonNode jsonNode = null;
            ObjectMapper mapper = new ObjectMapper();
            try {
                // The config JSON is parsed into a tree so it is embedded as an object rather than
                // as an escaped string.
                String json = cacheView.toJson();
                // Convert JSON string to Object
                jsonNode = mapper.readTree(json);
            } catch (IOException e) {
                System.out.println("An issue occurred parsing the Json response.");
            }
            
            response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
            return response;
        }
        response = LocaleUtils.errorToJson("MAPVIEWER-09029");
        return response;
    
    }
    
    // Escapes a value for use inside an XML attribute.
    private static String escapeXmlAttr(String value) {
        // "&" is replaced first so ampersands added by the later entities are not escaped again.
        // For example, "<" becomes "&lt;", not "&amp;lt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;");
    }
    
    private void refresh(){
        updateDirtyThreads();
    }
    
    /**
     * Each dirty-tile helper may be null and is then skipped. Both come from
     * MapCacheServer._server, not MCSServlet.server.
     */
    private void updateDirtyThreads(){
        MapCacheServer mcs = MapCacheServer._server;
        DirtyTileCalculator tileCalculator = mcs.getTileCalc();
        if (tileCalculator != null) {
            tileCalculator.setTileLayerAndLogTables();
        }
        DirtyTileFetcher tileFetcher = mcs.getTileFetch();
        if (tileFetcher != null) {
           tileFetcher.getValidCacheInstanceConfigs();
        }
    }
}
