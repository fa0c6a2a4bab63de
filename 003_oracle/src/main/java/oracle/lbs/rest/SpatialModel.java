package oracle.lbs.rest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.rest.util.LocaleUtils;
import oracle.lbs.rest_share.SpatialModelInfo;
import oracle.mapviewer.share.SpatialModelMetadata;

@Path("/v1/spatialmodels")
public class SpatialModel {

  /**
   * Get a list of spatial models for an existing data source. There are no
   * default values for parameters so when no parameters are defined then all
   * available spatial models are returned for the required input datasource.
   * 
   * @summary Get list of spatial models
   * @param ds string containing datasource name.
   * @param type string containing type name such as DIMENSIONAL_OBJECTS,
   *        DIMENSIONAL_ELEMENTS. No default value is set which mean all
   *        SpatialModels are fetched.
   * 
   * @responseMessage 200 {@link SuccessData} containing new structure of
   *                  {@link SpatialModelInfo} JsonArray object
   * @responseMessage 500 Error message indicating the failure reason
   * 
   * @return response with list of SpatialModels.
   */
  @GET
  @Produces("application/json")
  public String getSpatialModels(@QueryParam("ds") String ds, @QueryParam("type") String type) {

    SpatialModelInfo[] mdInfo = new SpatialModelInfo[0];
    try {
      // Check that when type is set to ALL then return null
      // So type scope returns any all results.
      if ((type == null) || (type.startsWith("ALL"))) {
        type = null;
      }
      // A null or empty result leaves mdInfo empty, so the response is an empty "items" array, not
      // an error.
      SpatialModelMetadata[] models = RealWorker.getConfig().listSpatialModels(ds, type);
      if ((models != null) && (models.length > 0)) {
        mdInfo = new SpatialModelInfo[models.length];
        for (int i = 0; i < models.length; i++) {
          SpatialModelInfo sm = new SpatialModelInfo();
          sm.setName(models[i].getName());
          sm.setType(models[i].getType());
          sm.setSrid(models[i].getSRID());
          mdInfo[i] = sm;
        }
      }
    } catch (Exception ex) {
      // Any lookup failure is printed to stderr and returned as 09035 with the exception message.
      System.err.println(ex);
      String response =
        LocaleUtils.errorToJson("MAPVIEWER-09035", ex.getMessage());
      return response;
    }

    JsonNode jsonNode = null;
    ObjectMapper mapper = new ObjectMapper();
    try {
      // mdInfo is serialized and read back as a tree so it can be wrapped as {"items": [...]}.
      String json = mapper.writeValueAsString(mdInfo);
      jsonNode = mapper.readTree(json);
      jsonNode = mapper.createObjectNode().set("items", jsonNode);

    } catch (IOException e) {
      System.out.println("An issue occurred parsing the Json response.");
    }

    String response =
      LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
    return response;

  }
}
