package oracle.lbs.rest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import oracle.lbs.mapcache.MCSServlet;
import oracle.lbs.mapserver.core.MapperConfig;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.oms;
import oracle.lbs.rest.util.CSRFProtect;
import oracle.lbs.rest.util.LocaleUtils;
import oracle.lbs.rest_share.DataSrcInfo;
import oracle.lbs.rest_share.SpatialTableInfo;
import oracle.lbs.rest_share.ThemeInfo;
import oracle.mapviewer.share.SpatialModelMetadata;
import oracle.mapviewer.share.SpatialTableMetadata;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;

/**
 * This class is for REST service:
 * <p>1) GET: Get all the datasources information
 * <p>2) POST: Delete a datasource or Clear the cache AND
 * <p>3) GET dsRequest: Get the contents of a datasource or its type
 * 
 * <p>
 *
 * 1) GET <br>
 * <p>/v1/datasources?offset=0&limit=5<br>
 * <p>Returns the data sources as a JSON list under "items"; passwords are masked.<br>
 * 
 * <p>...<br>
 * <p>2) POST<br>
 * Parameters:<br>
 * action: ( DELETE || CLEARCACHE )<br>
 * <p>Delete the datasource or clear its cache.<br>
 * <p>POST: /v1/datasources/mvdemo?action=DELETE<br>
 * <p>"MAPVIEWER-09000": "Success."<br>
 * 
 * ...<br>
 * 3) GET<br>
 * Parameters:<br>
 * action: GET_TYPE, GET_CONTENTS<br>
 * <p>Get the contents of a datasource or its type<br>
 * <p>GET: /v1/datasources/mvdemo?action=GET_CONTENTS
 */
@Path("/v1/datasources")
public class DataSources
{
  /**
   * Query DataSets based on the offset and limit of the Data Source list.<br>
   * 
   * @param offset offset of the datasource list
   * @param limit limit of the datasource list
   * @return JSON data set objects.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  public String listDataSourcesInfo(@QueryParam("offset") Integer offset,
                                  @QueryParam("limit") Integer limit)
  {    
    // get LIST of datasources
    DataSrcInfo result[] = refresh( offset,  limit);

    // don't show the passwords in the web browser
    for ( int x = 0; x < result.length; x++)
    {
      // refresh builds new DataSrcInfo objects on every call, so masking here changes only the
      // response copies and not the configured data sources.
      result[x].setPassword( "*****");
    }

    JsonNode jsonNode = null;
    ObjectMapper mapper = new ObjectMapper();
    
    try
    {
      // Writing the array to a string and reading it back gives a tree that can be wrapped under
      // "items"; for example, two sources give {"items":[{...},{...}]}.
      String json = mapper.writeValueAsString(result);
      jsonNode = mapper.readTree(json);
      jsonNode = mapper.createObjectNode().set("items", jsonNode);
    }
    catch (IOException e)
    {
      System.out.println("An issue occurred parsing the Json response.");;
    }

    String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);

    return response;
  }

  /**
   * Delete either datasource or clear the data source cache. <br>
   * 
   * @param datasrc datasource name.
   * @param action DELETE or CLEARCACHE.
   * @return Sucess or failure message.
   */
  @Path("/{datasrc}")
  @POST
  @CSRFProtect
  @Produces(MediaType.APPLICATION_JSON)
  public String deleteDataSrc(@PathParam("datasrc")   String datasrc,
                              @QueryParam("action")   String action)
  {
    // delete datasource
    if (action != null && action.equalsIgnoreCase("DELETE"))
    { 
      String password = null;    

      // refresh lists only initialized data sources, so an uninitialized one is reported as not
      // found (09011). Names are matched ignoring case.
      DataSrcInfo dataSources[] = refresh( null, null);

      boolean found = false;

      for ( int x = 0; x < dataSources.length; x++)
      {
        if ( datasrc.equalsIgnoreCase(dataSources[x].getName()))
        {
          // The stored password is taken from the listing and passed to removeDataSource; for a
          // cloud wallet source this is the cloud database password.
          password = dataSources[x].getPassword();
          found    = true;
          break;
        }
      }    

      // error when data source is not found
      if ( !found)
      {
        String response = LocaleUtils.errorToJson("MAPVIEWER-09011");        
        return response;
      }    

      // Remove datasource
      try
      {    
        // The name is passed as written in the path, not in the case of the matched entry. A false
        // result and an exception both give 09014.
        boolean res = RealWorker.getConfig().removeDataSource(datasrc, password);

        if ( res)
        {
          String response = LocaleUtils.successToJson("MAPVIEWER-09000");        

          return response;
        }
        else
        {
          String response = LocaleUtils.errorToJson("MAPVIEWER-09014");        
          return response;
        }//end if () 
      }
      catch (Exception ex)
      {
        String response = LocaleUtils.errorToJson("MAPVIEWER-09014");        
        return response;
      }
    }//end if () 

    // clear cache of the datasource
    if (action != null && action.equalsIgnoreCase("CLEARCACHE"))
    { 
      // Clearing the cache uses the same lookup as DELETE: the source must be initialized and
      // match by name, ignoring case.
      DataSrcInfo[] dataSources = refresh( null, null);

      boolean found = false;

      for ( int x = 0; x < dataSources.length; x++)
      {
        if ( datasrc.equalsIgnoreCase(dataSources[x].getName()))
        {
          found    = true;
          break;
        }
      }    

      // error when data source is not found
      if ( !found)
      {
        String response = LocaleUtils.errorToJson("MAPVIEWER-09011");        
        return response;
      }    

      // Clear Cache
      try
      {    
        oms.server.clearCache(datasrc);

        String response = LocaleUtils.successToJson("MAPVIEWER-09000");        

        return response;
      }
      catch (Exception ex)
      {
        String response = LocaleUtils.errorToJson("MAPVIEWER-09014");        
        return response;
      }
    }//end if () 

    // Unsupported Action
    String response = LocaleUtils.errorToJson("MAPVIEWER-09012");    
    // A missing action, or one other than DELETE and CLEARCACHE, ends here with 09012.
    return response;
  }
  
  
  /**
   * DataSource Service to get all the themes, tables, models, maps and 
   * tile layers associated with a datasource, or just the type of the datasource. <br>
   * 
   * @param datasrc datasource name.
   * @param action GET_TYPE or GET_CONTENTS.
   * @return Sucess or failure message.
   */
  @Path("/{datasrc}")
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  public String dsRequest(@PathParam("datasrc")   String datasrc,
                              @QueryParam("action")   String action)
  {
    // get the type of datasource
    if (action != null && action.equalsIgnoreCase("GET_TYPE"))
    {     
      // GET_TYPE looks the name up in DSManager rather than through refresh; a null result gives
      // 09013.
      DataSourceI ds = DSManager.get( datasrc);

      // Invalid Datasource 
      if ( ds == null)
      {
        String response = LocaleUtils.errorToJson("MAPVIEWER-09013");

        return response;
      }

      // If CatalogDataSource Type
      if (ds instanceof CatalogDataSource)
      {    
        String response = LocaleUtils.successToJson("MAPVIEWER-09000", "catalog");
        return response;
      }

      // If DBDataSource Type
      if (ds instanceof DBDataSource)
      { 
        String response = LocaleUtils.successToJson("MAPVIEWER-09000", "oracle spatial");
        return response;
      }
      
      // Default Action NOT KNOWN
      String response = LocaleUtils.successToJson("MAPVIEWER-09000", "Not known");
      // A source that is neither catalog nor DB still gets a success response, with "Not known".
      return response;
    }

    // get the contents of the data source
    if (action != null && action.equalsIgnoreCase("GET_CONTENTS"))
    {     
      DataSourceI ds = DSManager.get( datasrc);

      // Invalid Datasource 
      if ( ds == null)
      {
        String response = LocaleUtils.errorToJson("MAPVIEWER-09013");
        return response;
      }

      // If CatalogDataSource Type
      if (ds instanceof CatalogDataSource)
      {    
        // A catalog data source gets success code 09017 and no content tree.
        String response = LocaleUtils.successToJson("MAPVIEWER-09017");
        return response;
      }

      String  themeNode           = "Themes";
      String  annotextThemeNode   = "Annotation Text";
      String  customgeomThemeNode = "Custom Geometry";
      String  geomThemeNode       = "Geometry";
      String  georThemeNode       = "GeoRaster";
      String  imgThemeNode        = "Image";
      String  netThemeNode        = "Network";
      String  topoThemeNode       = "Topology";
      String  wfsThemeNode        = "WFS";
      String  wmsThemeNode        = "WMS";
      String  wmtsThemeNode       = "WMTS";

      String  basemapNode         = "Base Maps";
      String  tilelayerNode       = "Tile Layers";

      String  sptTableNode        = "Spatial Tables";
      String  annotextTableNode   = "Annotation Text";
      String  geomTableNode       = "Geometry";
      String  georTableNode       = "GeoRaster";
      String  topoTableNode       = "Topology";

      String  sptModelNode        = "Spatial Models";
      String  netModelNode        = "Network";
      String  topoModelNode       = "Topology";

      // The tree is built as JSON text with five top-level nodes in this order: Themes, Base Maps,
      // Tile Layers, Spatial Tables, Spatial Models. Every node but the last ends with "}," and
      // the last with "}", so adding, removing or reordering a node means moving those commas too.
      String tree = "[";
      
      tree += "\n  {";                                               // first node 
      tree += "\n    \"title\": \"" + themeNode + "\"," ;           // node label
      tree += "\n    \"attr\": {\"id\": \"" + "themes" + "\"}," ;   // node id
      
      // Starts empty so that a failed or null theme listing still yields the Themes node with its
      // ten empty groups.
      ThemeInfo[] themes = new ThemeInfo[0];

      String themeTypes[][] = null;

      try
      {
        // Each row holds the theme name at [0] and its type at [1].
        themeTypes = RealWorker.getConfig().listPredefinedThemesType(datasrc, null);
      }
      catch (Exception ex)
      {
        themeTypes = null;
      }//end if ()

      Hashtable<String, ArrayList <ThemeInfo> > themeList = new Hashtable<String, ArrayList <ThemeInfo> > ();

      if ( themeTypes != null)
      {
        themes = new ThemeInfo[themeTypes.length];
      }

      for ( int x = 0; x < themes.length; x ++)
      {
        themes[x] = new ThemeInfo();
        themes[x].setName( themeTypes[x][0]);
        // Null or unrecognised types are folded into "geometry", so every theme lands in one of
        // the groups written below. The map is keyed by the returned string, and the lookups below
        // match it exactly, case included.
        themes[x].setType( getValidThemeType( themeTypes[x][1]));

        ArrayList <ThemeInfo> til = themeList.get( themes[x].getType());

        if ( til == null)
        {
          til = new ArrayList <ThemeInfo> ();

          themeList.put( themes[x].getType(), til);
        }

        til.add( themes[x]);      
      }//end for ()

      // theme node 
      tree += "\n    \"children\": [ ";
      
      // Each group id here must equal a key used in themeList. Only the last call has no trailing
      // comma.
      tree += getThemeNodeString( annotextThemeNode,   "annotation",   themeList) + "," ;
      tree += getThemeNodeString( customgeomThemeNode, "geom_custom",   themeList) + "," ;
      tree += getThemeNodeString( geomThemeNode,       "geometry",      themeList) + "," ;
      tree += getThemeNodeString( georThemeNode,       "georaster",     themeList) + "," ;
      tree += getThemeNodeString( imgThemeNode,        "image",         themeList) + "," ;
      tree += getThemeNodeString( netThemeNode,        "network",       themeList) + "," ;
      tree += getThemeNodeString( topoThemeNode,       "topology",      themeList) + "," ;
      tree += getThemeNodeString( wfsThemeNode,        "wfs",           themeList) + "," ;
      tree += getThemeNodeString( wmsThemeNode,        "wms",           themeList) + "," ;
      tree += getThemeNodeString( wmtsThemeNode,        "wmts",         themeList);
     
      tree +="\n                 ]" ;
      tree +="\n  }," ;  // end of theme node
      
      tree += "\n  {";                                               // second node 
      tree += "\n    \"title\": \"" + basemapNode + "\"," ;         // node label
      tree += "\n    \"attr\": {\"id\": \"" + "basemap" + "\"}" ;   // node id

      // read in basemaps
      String maps[] = new String[0];

      try
      {
        // Any failure here is treated as a data source with no base maps.
        maps = RealWorker.getConfig().listMapNames(datasrc);
      }
      catch (Exception ex)
      {
        maps = new String[0];
      }//end if ()

      // The attr line above has no trailing comma, so the children array opens with one. With no
      // maps, the node has no children key at all.
      if ( maps.length > 0)
      {  
        tree += ",\n    \"children\": [ ";        

        for ( int i = 0; i < maps.length; i ++)
        {
          if ( i > 0)
          {
            tree += ",";
          }
          
          tree += "\n                  {\"title\": \"" + maps[i] + "\"," ;         // node label
          // For example, the first map gets id "basemap0".
          tree += "\n                   \"attr\": {\"id\": \"" + "basemap" + i + "\"}" ;   // node id

          tree += "\n                  }";
        }//end for ()
        
         tree +="\n                ]" ;
      }

      tree +="\n  }," ;  // end of base maps
      
      tree += "\n  {";                                               // third node 
      tree += "\n    \"title\": \"" + tilelayerNode + "\"," ;        // node label
      tree += "\n    \"attr\": {\"id\": \"" + "tilelayer" + "\"}" ;   // node id
      
      // read tile layers
      String mapCaches[] = null;

      try
      {
        // make sure MCS web service is available

        if ( MCSServlet.server == null)
        {
          // When the map cache service is not running, tile layers are listed as empty without
          // asking the configuration.
          mapCaches = new String[0];
        }
        else
        {
          mapCaches = RealWorker.getConfig().listTileLayerNames(datasrc);

          if ( mapCaches == null)
          {
            mapCaches = new String[0];
          }
        }//end if ()
      }
      catch (Exception ex)
      {
        mapCaches = new String[0];
      }//end if ()

      ArrayList<String> tlayers = new ArrayList<String>();
     
      for ( int i = 0; i < mapCaches.length; i ++)
      {
        tlayers.add( mapCaches[i]);
      }//end for ()
      
      if ( tlayers.size() > 0)
      {  
        // Same comma rule as for base maps; ids run "tilelayer0", "tilelayer1" and so on.
        tree += ",\n    \"children\": [ ";        

        for ( int i = 0; i < tlayers.size(); i ++)
        {
          if ( i > 0)
          {
            tree += ",";
          }
          

          tree += "\n                  {\"title\": \"" + tlayers.get(i) + "\"," ;         // node label
          tree += "\n                   \"attr\": {\"id\": \"" + "tilelayer" + i + "\"}" ;   // node id

          tree += "\n                  }";
        }//end for ()
        
        tree +="\n                ]" ;
      }

      tree +="\n  }," ;  // end of tile layers      

      tree += "\n  {";                                              // fourth node 
      tree += "\n    \"title\": \"" + sptTableNode + "\"," ;         // node label
      tree += "\n    \"attr\": {\"id\": \"" + "spttable" + "\"}" ;   // node id

     // read in tables
      
      SpatialTableMetadata tablesMeta[] = null;

      try
      {
        // A failure and a null result both leave the array empty, giving the Spatial Tables node
        // four empty groups.
        tablesMeta = RealWorker.getConfig().listSpatialTablesMetadata(datasrc, null);
      }
      catch (Exception ex)
      {
        tablesMeta = new SpatialTableMetadata[0];
      }//end if ()

      if ( tablesMeta == null)
      {
        tablesMeta = new SpatialTableMetadata[0];
      } 
      
      Hashtable<String, ArrayList <SpatialTableInfo> > sptTables = new Hashtable<String, ArrayList <SpatialTableInfo> > ();

      if ( tablesMeta != null && tablesMeta.length > 0)
      {
        SpatialTableInfo tables[] = new SpatialTableInfo[tablesMeta.length];

        for ( int i = 0; i < tablesMeta.length; i ++)
        {
          SpatialTableInfo si = new SpatialTableInfo();

          si.setName( tablesMeta[i].getName());
          si.setType( tablesMeta[i].getType());
          si.setSpatialColumn( tablesMeta[i].getSpatialColumn());
          si.setSrid( tablesMeta[i].getSRID());

          tables[i] = si;

          // Tables are grouped by their metadata type. Only "annotation", "geometry", "georaster"
          // and "topofeature" are placed in the tree, so a table of any other type appears
          // nowhere.
          ArrayList <SpatialTableInfo> sti = sptTables.get( si.getType());

          if ( sti == null)
          {
            sti = new ArrayList <SpatialTableInfo>();

            sptTables.put( si.getType(), sti);
          }

          sti.add( tables[i]);
        }//end for ()
      }//end if ()
      
      // Unlike base maps, this node always has children, because the four group nodes are written
      // even when empty.
      tree += ",\n    \"children\": [ ";
      
      tree += getSpatialTableNodeString( annotextTableNode,   "annotation",      sptTables) + "," ;
      tree += getSpatialTableNodeString( geomTableNode,       "geometry",         sptTables) + "," ;
      tree += getSpatialTableNodeString( georTableNode,       "georaster",        sptTables) + "," ;
      tree += getSpatialTableNodeString( topoTableNode,       "topofeature",            sptTables);
      
      tree +="\n                 ]" ;
      tree +="\n  }," ; 
      
      tree += "\n  {";                                              // fifth node 
      tree += "\n    \"title\": \"" + sptModelNode + "\"," ;   // node label
      tree += "\n    \"attr\": {\"id\": \"" + "sptmodel" + "\"}" ;   // node id

      // read in models
      SpatialModelMetadata[] models = null;

      try
      {
        // A failure and a null result both leave no models, so both model groups are written
        // without children.
        models = RealWorker.getConfig().listSpatialModels(datasrc, null);
      }
      catch (Exception ex)
      {
        models = new SpatialModelMetadata[0];
      }//end if ()

      if ( models == null)
      {
        models = new SpatialModelMetadata[0];
      } 

      Hashtable<String, ArrayList <SpatialModelMetadata> > sptModels = new Hashtable<String, ArrayList <SpatialModelMetadata> > ();

      if ( models != null && models.length > 0)
      {
        for ( int i = 0; i < models.length; i ++)
        {
          // Models are grouped by type. Only the "network" and "topology" groups are shown, under
          // ids "netModel" and "topoModel".
          String type = models[i].getType();

          ArrayList<SpatialModelMetadata> modelNames = sptModels.get( type);

          if ( modelNames == null)
          {
            modelNames = new ArrayList<SpatialModelMetadata>();

            sptModels.put( type, modelNames);
          }//end if ()

          modelNames.add( models[i]);
        }//end for ()
      }//end if ()
      
      tree += ",\n    \"children\": [ ";
      
      tree += getSpatialModelNodeString( netModelNode,    "netModel",      sptModels.get( "network"));
      tree += "," ;
      tree += getSpatialModelNodeString( topoModelNode,    "topoModel",      sptModels.get( "topology"));
      
      tree +="\n                 ]" ;
      tree +="\n  }" ;
      
      tree += "\n]";
      JsonNode jsonNode = null;
      ObjectMapper mapper = new ObjectMapper();
      
      try
      {
        // Parsing the text into a JsonNode makes the response carry the tree as JSON structure
        // rather than as a quoted string.
        jsonNode = mapper.readTree(tree);
      }
      catch (IOException e)
      {
        System.out.println("An issue occurred parsing the Json response.");;
      }

      String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);

      return response;
    }//end if ()

    // Unsupported Action
    String response = LocaleUtils.errorToJson("MAPVIEWER-09016");    
    // A missing action, or one other than GET_TYPE and GET_CONTENTS, gives 09016.
    return response;
  }//end dsRequest()
  
  /**
   * Get Valid Theme Type.<br>
   * 
   * @param type Type of Theme.
   * @return Type of Theme.
   */
  private String getValidThemeType( String type)
  {
    // A null type defaults to "geometry".
    if ( type == null)
    {
      return "geometry";
    }

     // A recognised type is returned in lowercase; only unknown values are replaced.
     if ( !type.equalsIgnoreCase("annotation")    && 
          !type.equalsIgnoreCase("geom_custom")   &&
          !type.equalsIgnoreCase("geometry")      &&    
          !type.equalsIgnoreCase("georaster")     && 
          !type.equalsIgnoreCase("image")         &&
          !type.equalsIgnoreCase("network")       &&
          !type.equalsIgnoreCase("topology")      &&
          !type.equalsIgnoreCase("wfs")           &&
          !type.equalsIgnoreCase("wms")           &&     
          !type.equalsIgnoreCase("wmts")         )
    {     
      type = "geometry";
    }//end if ()
    return type.toLowerCase(Locale.ROOT);
  }//end getValidThemeType()
  
  /**
   * Get Theme Node String.<br>
   * 
   * @param themeNode Name of node.
   * @param id id of node.
   * @param themeList List of themes.
   * @return Node Info.
   */
  private String getThemeNodeString( String themeNode, String id, Hashtable<String, ArrayList <ThemeInfo> > themeList)
  {
    // Returns one JSON object with no trailing comma; the caller adds separators. With no themes
    // for this id, or a null map, the object has only title and attr and no children key.
    String nodeInfo = "\n                   {\"title\": \"" + themeNode + "\"," ;   // node label
    nodeInfo += "\n                    \"attr\": {\"id\": \"" + id + "\"}" ;   // node id

    if ( themeList != null)
    {
      ArrayList <ThemeInfo> ti = themeList.get( id);

      if ( ti != null && ti.size() > 0)
      {
        nodeInfo += ",\n                    \"children\": [";

        for ( int i = 0; i < ti.size(); i ++)
        {
          if ( i > 0)
          {
            nodeInfo += ",";
          }
          
          nodeInfo += "\n                                    {\"title\": \"" + ti.get(i).getName() + "\"," ;         // node label
          // For example, id "wms" with two themes gives child ids "wms0" and "wms1".
          nodeInfo += "\n                                     \"attr\": {\"id\": \"" + id + i + "\"}" ;   // node id

          nodeInfo += "\n                                    }";
        }//end for ()

        nodeInfo +="\n                                ]" ;
      }//end if ()
    }//end if ()

    nodeInfo += "\n                  }";

    return nodeInfo;
  }//end getThemeNodeString( )
 

  /**
   * Get spatial Table Node String.<br>
   * 
   * @param tableNode Name of node.
   * @param id id of node.
   * @param tableList Table List.
   * @return Node Info.
   */
  private String getSpatialTableNodeString( String tableNode, String id, Hashtable<String, ArrayList <SpatialTableInfo> > tableList)
  {
    // Same shape and comma rules as getThemeNodeString.
    String nodeInfo = "\n                   {\"title\": \"" + tableNode + "\"," ;            // node label
    nodeInfo += "\n                    \"attr\": {\"id\": \"" + id + "\"}" ;               // node id

    if ( tableList != null)
    {
      ArrayList <SpatialTableInfo> ti = tableList.get( id);

      if ( ti != null && ti.size() > 0)
      {
        nodeInfo += ",\n                    \"children\": [";

        for ( int i = 0; i < ti.size(); i ++)
        {
          if ( i > 0)
          {
            nodeInfo += ",";
          }
          
          nodeInfo += "\n                                    {\"title\": \"" + ti.get(i).getName() + "\"," ;         // node label
          // The "tb_" prefix keeps table child ids apart from theme child ids of the same group,
          // for example "tb_geometry0" versus "geometry0".
          nodeInfo += "\n                                     \"attr\": {\"id\": \"" + "tb_" + id + i + "\"}" ;   // node id

          nodeInfo += "\n                                    }";
        }//end for ()

        nodeInfo +="\n                              ]" ;
      }//end if ()
    }//end if ()

    nodeInfo += "\n                  }";

    return nodeInfo;
  }//end getSpatialTableNodeString() 

  /**
   * Get spatial Model Node String.<br>
   * 
   * @param modelNode Name of node.
   * @param id id of node.
   * @param modelList Model List.
   * @return Node Info.
   */
  private String getSpatialModelNodeString( String modelNode, String id, ArrayList<SpatialModelMetadata> modelList)
  {
    // modelList holds one type's models and is null when no model of that type exists; in that
    // case a node without children is returned.
    String nodeInfo = "\n                   {\"title\": \"" + modelNode + "\"," ;            // node label
    nodeInfo += "\n                    \"attr\": {\"id\": \"" + id + "\"}" ;               // node id

    if ( modelList != null && modelList.size() > 0)
    {
      nodeInfo += ",\n                    \"children\": [";

      for ( int i = 0; i < modelList.size(); i ++)
      {
        if ( i > 0)
        {
          nodeInfo += ",";
        }
        
        nodeInfo += "\n                                    {\"title\": \"" + modelList.get(i).getName() + "\"," ;         // node label
        // For example, the first network model gets id "netModel0".
        nodeInfo += "\n                                     \"attr\": {\"id\": \"" + id + i + "\"}" ;   // node id

        nodeInfo += "\n                                    }";
      }//end for ()

      nodeInfo +="\n                              ]" ;
    }//end if ()
    
    nodeInfo += "\n                  }";

    return nodeInfo;
  }//end getSpatialModelNodeString() 
  
  /**
   * Refresh the datasources.<br>
   *
   * @param offset offset of the datasource list
   * @param limit limit of the datasource list
   * @return array of information on the initialized data sources
   */
  private DataSrcInfo[] refresh( Integer offset, Integer limit)
  {
    // Returns every initialized data source within the offset/limit window, and never returns
    // null. Offset and limit count configured entries, including uninitialized ones that are
    // skipped, so a page can hold fewer than limit entries.
    MapperConfig cfg = RealWorker.getConfig();

    List <DataSrcInfo> dataSrcList = new ArrayList <DataSrcInfo> ();

    // error : No Datasources
    if ( cfg == null)
    {
      // With no configuration there are no data sources, so callers treat every name as not found.
      DataSrcInfo dataSources[] = new DataSrcInfo[0];
      return dataSources;
    }//end if ()

    // get number of datasources
    MapperConfig.MapDataSource[] mdss = cfg.mapDataSources;

    Integer end   = mdss.length;
    Integer begin = offset;

    // A missing or negative offset starts at 0. An offset past the end starts at the end, which
    // gives an empty result.
    if (offset == null || offset < 0)
    {
      begin = 0;
    }
    else
    {
      if ( offset > end)
      {
        begin = end;
      }
    }

    // apply limit
    if (limit != null)
    {
      // A negative limit gives an empty result, and a missing one runs to the end. Example: with
      // 10 sources, offset 8 and limit 5 give begin 8 and end 10, so at most 2 entries.
      if (limit < 0)
      {
        end = begin;
      }
      else
      {
        if (begin + limit < end)
        {
          end = begin + limit;
        }
      }
    }
    
    // loop through data sources
    int i = 0;
    
    while ( begin < end)
    {
      MapperConfig.MapDataSource ds = mdss[begin];

      // Uninitialized entries still advance begin, so they use up part of the window.
      if (!ds.initialized)
      {
        begin ++;
        i++;
        
        continue;
      }//end if ()

      DataSrcInfo info = new DataSrcInfo();

      info.setName(ds.name);
      info.setContainerDS(ds.containerDS);

      // The URL is set only when there is a host and either a SID or a service name; otherwise it
      // stays unset. SID takes precedence over service name.
      if (ds.jdbcHost != null && (ds.jdbcSID != null || ds.jdbcServiceName != null))
      {
        if (ds.jdbcSID != null)
        {
          // A SID starting with "//" is written in service name form. Example with mode "thin",
          // host h and port 1521: "//orcl" gives "jdbc:oracle:thin:@//h:1521/orcl", and "orcl"
          // gives "jdbc:oracle:thin:@h:1521:orcl".
          if (ds.jdbcSID.startsWith("//"))
          {
            info.setUrl("jdbc:oracle:" +
                        ds.jdbcMode + ":@//" + ds.jdbcHost + ":" +
                        ds.jdbcPort + "/" + ds.jdbcSID.substring(2));
          }
          else
          {
            info.setUrl("jdbc:oracle:" +
                        ds.jdbcMode + ":@" + ds.jdbcHost + ":" +
                        ds.jdbcPort + ":" + ds.jdbcSID);
          }//end if ()
        }
        else
        {
          info.setUrl("jdbc:oracle:" +
                      ds.jdbcMode + ":@//" + ds.jdbcHost + ":" +
                      ds.jdbcPort + "/" + ds.jdbcServiceName);
        }//end if ()
      }//end if ()

      // For a cloud wallet source, user, password and URL come from the cloud settings, replacing
      // any JDBC URL set above.
      if (ds.isCloudWalletDS)
      {
        info.setUser(ds.cloud_db_username);
        info.setPassword(ds.cloud_db_password);
        
        info.setUrl("(wallet:" + ds.walletZipFileDir + 
                    ";service:" + ds.cloud_db_servicename + ")" );
      }
      else
      {
          info.setUser(ds.jdbcUser);
          info.setPassword(ds.jdbcPasswd);
      }//end if ()

      info.setMaxConn(ds.maxConn);
      info.setTnsName(ds.tnsName);

      info.setNumMappers(ds.numMappers);
      info.setEditable(ds.isEditable);
      info.setJdbcThemeBaseFoiAllowed(ds.jdbcThemeBasedFOIAllowed);

      // Anything DSManager does not return as a CatalogDataSource, including a null result, is
      // reported as DB.
      DataSourceI dsi = DSManager.get( ds.name);

      if ( dsi instanceof CatalogDataSource)
      {
        info.setDSType( DataSrcInfo.TypesEnum.CATALOG);
      }
      else
      {
        info.setDSType( DataSrcInfo.TypesEnum.DB);
      }//end if ()

      dataSrcList.add(info);
      
      begin ++;
      i++;
    }//end while ()

    if (dataSrcList.size() == 0)
    {
      return new DataSrcInfo[0];
    }

    return dataSrcList.toArray( new DataSrcInfo[dataSrcList.size()]);
  }//end refresh()
}
