/*
 * Exposes the style names and types of a data source as JSON over two GET endpoints, both of which
 * answer an error envelope when the ds query parameter is absent. Style data comes from the server
 * config and is copied into StyleInfo beans. These are serialized with Jackson, reparsed into a
 * tree and wrapped by LocaleUtils in a success envelope. Lookup failures are only logged, leaving
 * an empty list or an empty bean in the reply.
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
import oracle.lbs.rest_share.StyleInfo;

@Path("/v1/styles")
public class Style {

  /**
   * Lists every style of data source ds with its type, optionally filtered by type, as an object
   * holding an items array.
   */
  @GET
  @Produces({MediaType.APPLICATION_JSON})
  public String getStyles(final @QueryParam("ds") String ds,
                          @QueryParam("type") String type){

    if(ds==null){
      String response = LocaleUtils.errorToJson("MAPVIEWER-09002");
      return response;
    }

    StyleInfo[]    styles = new StyleInfo[0];

    try{
      if(type != null) {
        // A type filter starting with ALL means no filter and is passed on as null.
        if(type.startsWith("ALL")) {
          type = null;
        }
       }
       String[] stylenames = RealWorker.getConfig().listStyleNamesAndTypes(ds, type);
        styles = new StyleInfo[stylenames.length];
        for(int x=0; x < styles.length; x++) {
          // Each entry is split at colons into a name and a type; for example "red_fill:COLOR"
          // gives name red_fill and type COLOR.
          String[] styleAndType = stylenames[x].split(":");
          styles[x] = new StyleInfo();
          styles[x].setName(styleAndType[0]);
          styles[x].setType(styleAndType[1]);
        }
    } catch(Exception ex) {
      System.err.println(ex);
    }
    JsonNode jsonNode = null;
    ObjectMapper mapper = new ObjectMapper();
    try {
      String json = mapper.writeValueAsString(styles);
      jsonNode = mapper.readTree(json);
      jsonNode = mapper.createObjectNode().set("items",jsonNode);
    } catch (IOException e) {
      System.out.println("An issue occurred parsing the Json response.");
    }
    String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
    return response;
  }

  /**
   * Looks up a single style by the name in the path and reports its name and type.
   */
  @GET
  @Path("/{style}")
  @Produces({MediaType.APPLICATION_JSON})
  public String getStyle(final @QueryParam("ds") String ds,
                          @PathParam("style") String style) {

    if (ds == null) {
      String response = LocaleUtils.errorToJson("MAPVIEWER-09002");
      return response;
    }

    StyleInfo res = new StyleInfo();
    String type = null;
    try {
      type = RealWorker.getConfig().getStyleType(ds, style);
      // Name and type are set only when the config returns a non-empty type, so an unknown style
      // yields a StyleInfo with unset fields rather than an error.
      if (type != null && !type.equals("")) {
        res.setName(style);
        res.setType(type);
      }
    } catch (Exception ex) {
      System.err.println(ex);
    }

    JsonNode jsonNode = null;
    ObjectMapper mapper = new ObjectMapper();
    try {
      String json = mapper.writeValueAsString(res);
      jsonNode = mapper.readTree(json);
    } catch (IOException e) {
      System.out.println("An issue occurred parsing the Json response.");
    }
    String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
    return response;
  }
}
