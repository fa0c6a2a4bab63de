/*
 * Answers REST GET requests under /v1/basemaps with JSON: either the base map names of a data
 * source or the details of one base map. Both methods reject a missing ds query parameter with
 * MAPVIEWER-09002 and look the data up in the configuration from RealWorker.getConfig(). The
 * result is converted into a Jackson tree and wrapped by LocaleUtils.successToJson.
 */
package oracle.lbs.rest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.rest.util.LocaleUtils;
import oracle.lbs.rest_share.BaseMapInfo;

@Path("/v1/basemaps")
public class Basemap
{
  /*
  ** Returns the list of available baseMaps for the passed data source.
  */
  @GET
  @Produces("application/json")
  public String getBaseMaps(@QueryParam("ds") String ds)
  {
    if ( ds == null )
      {
        String response = LocaleUtils.errorToJson("MAPVIEWER-09002");
        return response;
      }
        
    // Starts empty so that a failed lookup still serializes as an empty list.
    BaseMapInfo[] baseMaps = new BaseMapInfo[0];
    
    try
    {
      String[] maps = RealWorker.getConfig().listMapNames(ds);
      baseMaps = new BaseMapInfo[maps.length];
     
      for (int x=0; x < maps.length; x++)
      {
        baseMaps[x] = new BaseMapInfo();
        baseMaps[x].setBaseMap(maps[x]);
      }
    }
      catch (Exception ex)
      {
        // When the lookup throws, the exception is printed and the response below still carries
        // the success code.
        System.err.println(ex);
      }
    
    JsonNode jsonNode = null;
    ObjectMapper mapper = new ObjectMapper();
    
    try
    {
      // Serializing and then reparsing turns the bean array into a JsonNode. The tree is then
      // placed under an "items" key, giving {"items":[...]}.
      String json = mapper.writeValueAsString(baseMaps);
      jsonNode = mapper.readTree(json);
      jsonNode = mapper.createObjectNode().set("items", jsonNode);
    }
      catch (IOException e){ System.out.println("An issue occurred parsing the Json response."); }
    
    String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
    return response;
  }
  
  /*
  ** Returns the details of the passed base map and data source.
  */
  @Path("/{basemap}")
  @GET
  @Produces("application/json")
  public String getBaseMap(@QueryParam("ds") String ds, @PathParam("basemap") String basemap)
  {
    if (ds == null )
      {
        String response = LocaleUtils.errorToJson("MAPVIEWER-09002");
        return response;
      }
   
    BaseMapInfo res = new BaseMapInfo();
    
    try  
    {
      // Positions 0 to 5 of the returned array fill name, description, initial X, initial Y,
      // themes and custom tags, in that order. On null the bean keeps its defaults.
      String[] info = RealWorker.getConfig().getMapInfo(ds, basemap);

      if (info != null )
      {
        res.setBaseMap(info[0]);
        res.setDescription(info[1]);
        res.setInitX(info[2]);
        res.setInitY(info[3]);
        res.setThemes(info[4]);
        res.setCustomTags(info[5]);
      }
    }
      catch (Exception ex)
      {
        System.err.println(ex);
      }
      
    JsonNode jsonNode = null;
    ObjectMapper mapper = new ObjectMapper();
    
    try
    {
      String json = mapper.writeValueAsString(res);
      jsonNode = mapper.readTree(json);
    }
      catch (IOException e) { System.out.println("An issue occurred parsing the Json response."); }
    
    String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
    return response;
  }
}
