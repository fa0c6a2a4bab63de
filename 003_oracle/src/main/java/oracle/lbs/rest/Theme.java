/*
 * Serves theme metadata for a data source as JSON: the themes of a data source or of one base map,
 * one theme's definition, and size or statistics figures for a theme. Data comes from the server
 * config or ThemeUtils. Each endpoint turns it into a Jackson tree and hands that tree to
 * LocaleUtils for a success envelope. Failures are logged and leave an empty result in that
 * envelope, or, in the properties endpoint, the exception message, rather than an error reply.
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
import javax.ws.rs.core.MediaType;

import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.rest.util.LocaleUtils;
import oracle.lbs.rest_share.ThemeInfo;
import oracle.sdovis.BaseMap;
import oracle.sdovis.BasemapCache;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.theme.ThemeStatistics;
import oracle.sdovis.theme.ThemeUtils;

/**
 * Class that implements theme Query API.
 */
@Path("/v1/themes")
public class Theme {

  /**
   * Without basemap, lists every predefined theme of the data source with its type; with a
   * basemap, lists only the names of that base map's themes. A null ds, or a basemap equal to
   * undefined in any case, gives an empty items array.
   */
  @GET
  @Produces({MediaType.APPLICATION_JSON})
  public String getThemesInBasemap(@QueryParam("ds") String datasrc,
                                   @QueryParam("basemap") String basemap,
                                   @QueryParam("type") String type) {

    ThemeInfo[]    themes = new ThemeInfo[0];

    try {
      if(datasrc  != null) {
        if (basemap == null) {
          // Each row holds the theme name at index 0 and its type at index 1; a null result gives
          // an empty list.
          String[][] themeTypes = RealWorker.getConfig().listPredefinedThemesType(datasrc, null);
          if (themeTypes == null) {
            themes = new ThemeInfo[0];
          } else {
            themes = new ThemeInfo[themeTypes.length];
            for (int x = 0; x < themes.length; x++) {
              themes[x] = new ThemeInfo();
              themes[x].setName(themeTypes[x][0]);
              themes[x].setType(themeTypes[x][1]);
            }
          }
        } else {
          if (!(basemap.equalsIgnoreCase("undefined"))) {
            BasemapCache mCache = null;
            // The base map's entry is removed from the data source's base map cache before its
            // themes are read; a data source unknown to DSManager, or one without a cache, skips
            // this step.
            DataSourceI ads = DSManager.get(datasrc);

            if (ads != null) {
              mCache = ads.getBasemapCache();
              if (mCache != null) {
                mCache.remove(basemap);
              }
            }
            BaseMap.PredefinedThemeDesc[] mapThemes =
              RealWorker.getConfig().getMapThemes(basemap,
                                                  datasrc);
            // Only the theme name is copied here, so type stays unset in these entries.
            themes = new ThemeInfo[mapThemes.length];
            for(int x=0; x < themes.length; x++) {
              themes[x] = new ThemeInfo();
              themes[x].setName(mapThemes[x].getName());
            }
          }
        }
      }
    } catch(Exception ex) {
      System.err.println(ex);
    }
    JsonNode jsonNode = null;
    ObjectMapper mapper = new ObjectMapper();
    try {
      String json = mapper.writeValueAsString(themes);
      jsonNode = mapper.readTree(json);
      jsonNode = mapper.createObjectNode().set("items",jsonNode);
    } catch (IOException e) {
      System.out.println("An issue occurred parsing the Json response.");
    }
    String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
    return response;
  }

  @Path("/{theme}")
  @GET
  @Produces({MediaType.APPLICATION_JSON})
  public String getThemeDefinition(@QueryParam("ds") String datasrc,
                                   @PathParam("theme") String theme) {

    // Starts as an empty string, so a missing ds or theme, or a failed lookup, hands an empty
    // string to readTree.
    String themeDefinition = "";
    try {
      if(datasrc != null && theme != null) {
        // The definition is requested in json format and parsed back into a tree below; a parse
        // failure leaves jsonNode null.
        themeDefinition = RealWorker.getConfig().getThemeInfo(datasrc, theme, "json");
      }
    } catch(Exception ex)
    {
      System.err.println(ex);
    }
    ObjectMapper mapper = new ObjectMapper();
    JsonNode jsonNode = null;
    try {
      jsonNode = mapper.readTree(themeDefinition);
    } catch (IOException e) {
      System.out.println("An issue occurred parsing the Json response.");
    }
    String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
    return response;
  }

  @Path("/properties/{theme}")
  @GET
  @Produces({MediaType.APPLICATION_JSON})
  public String getThemeProperties(@QueryParam("ds") String datasrc,
                                   @QueryParam("property") String property,
                                   @PathParam("theme") String theme){
    Object jsonObj = null;
    try {
      if (datasrc != null && theme != null && property != null) {
        // size and statistics, in any case, both return a ThemeStatistics; the boolean passed to
        // getStatistics is false for size and true for statistics.
        if ((property.equalsIgnoreCase("size")) ||
            (property.equalsIgnoreCase("statistics"))) //return stats objects
          {
            ThemeStatistics stats = new ThemeStatistics();
            if (property.equalsIgnoreCase("size"))
              stats = ThemeUtils.getStatistics(theme, datasrc, false);
            else
              stats = ThemeUtils.getStatistics(theme, datasrc, true);

            jsonObj = stats;
          } else if (property.equalsIgnoreCase("rows"))
          {
            // rows and any other property yield a plain text message instead of statistics.
            String out = "Theme rows property not yet supported";
            jsonObj = out;
          }
          else {
            String out = "Invalid property [" + property + "]";
            jsonObj = out;
          }
      }
    } catch (Exception ex) {
      System.err.println(ex);
      String errorMsg = ex.getMessage();
      // On failure the reply body is the exception message, still sent inside a success envelope.
      jsonObj = errorMsg;
    }
    ObjectMapper mapper = new ObjectMapper();
    // convertValue maps the statistics bean, message string or null straight to a tree, with no
    // intermediate string; a text message becomes a JSON string node, and jsonObj stays null when
    // any parameter is missing.
    JsonNode jsonNode = mapper.convertValue(jsonObj, JsonNode.class);
    String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
    return response;
  }
}
