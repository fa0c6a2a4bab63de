/*
 * Serves two JSON GET endpoints over spatial table metadata for a data source: a listing of its
 * tables and the extent of one spatial column. Both copy fields from metadata objects, obtained
 * from the server config or DSUtil, into shared info beans. The beans are serialized with Jackson,
 * reparsed into a tree and handed to LocaleUtils to wrap in a success envelope. The listing
 * answers lookup failures with an error envelope, while the extent endpoint turns any failure or
 * unknown property into an empty extent object inside a success envelope.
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
import oracle.lbs.rest_share.SpatialExtentInfo;
import oracle.lbs.rest_share.SpatialTableInfo;
import oracle.mapviewer.share.SpatialColumnExtent;
import oracle.mapviewer.share.SpatialTableMetadata;
import oracle.sdovis.ds.DSUtil;

/**
 * Class that implements spatial table Query API.
 */
@Path("/v1/spatialtables")
public class SpatialTable {

  /**
   * Lists the spatial tables of data source ds, optionally filtered by type, and wraps them as an
   * object holding an items array.
   */
  @GET
  @Produces( {MediaType.APPLICATION_JSON} )
  public String getSpatialTables(
    @QueryParam("ds") String ds, @QueryParam("type") String type) {
    // Starts as an empty array, so a null or empty metadata result still serializes as an empty
    // items list.
    SpatialTableInfo[] tables = new SpatialTableInfo[0];
    try {
      if(type != null) {
        // Any type beginning with ALL, such as ALL itself, means no filter, so null is passed
        // downstream instead.
        if (type.startsWith("ALL")) {
          type = null;
        }
      }
      SpatialTableMetadata[] tablesMeta =
        RealWorker.getConfig().listSpatialTablesMetadata(ds, type);

      if(tablesMeta != null) {
        if(tablesMeta.length > 0) {

          // One info bean per metadata entry, in the same order; only name, type, spatial column
          // and SRID are copied.
          tables = new SpatialTableInfo[tablesMeta.length];
          for(int i=0; i < tablesMeta.length; i++) {
            SpatialTableInfo si = new SpatialTableInfo();
            si.setName(tablesMeta[i].getName());
            si.setType(tablesMeta[i].getType());
            si.setSpatialColumn(tablesMeta[i].getSpatialColumn());
            si.setSrid(tablesMeta[i].getSRID());
            tables[i] = si;
          }
        }
      }
    } catch (Exception ex) {
      System.err.println(ex);
      // Lookup failures return at once with an error envelope carrying the exception message,
      // unlike the serialization failure below, which still answers success.
      String response = LocaleUtils.errorToJson("MAPVIEWER-09035", ex.getMessage());
      return response;
    }
    JsonNode jsonNode = null;
    ObjectMapper mapper = new ObjectMapper();
    try {
      // The round trip through a string yields a JsonNode tree that can be nested under items; if
      // it fails, jsonNode stays null and that null is passed on.
      String json = mapper.writeValueAsString(tables);
      jsonNode = mapper.readTree(json);
      jsonNode = mapper.createObjectNode().set("items", jsonNode);
    } catch (IOException e) {
      System.out.println("An issue occurred parsing the Json response.");
    }
    String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
    return response;
  }

  @GET
  @Path("/{property}")
  @Produces( {MediaType.APPLICATION_JSON} )
  public String getSpatialExtent(@PathParam("property") String property,
                            @QueryParam("ds") String ds,
                            @QueryParam("table") String table,
                            @QueryParam("column") String column,
                            @QueryParam("type") String type) {

    // Only the property value extent, in any case, does the lookup; every other value falls
    // through to an empty extent object.
    if (property != null && property.equalsIgnoreCase("extent")) {
      SpatialExtentInfo extentInfo = null;
      try {
        SpatialColumnExtent sext =
            DSUtil.getSpatialColumnExtent(ds, table, column, type);
        if (sext != null) {
          extentInfo = new SpatialExtentInfo();
          extentInfo.setTableName(sext.getTableName());
          extentInfo.setSpatialColumn(sext.getColumnName());
          // A missing type query parameter is reported as geometry; otherwise the given type is
          // echoed back unchanged.
          if (type == null) {
            extentInfo.setType("geometry");
          } else {
            extentInfo.setType(type);
          }
          extentInfo.setSrid(sext.getSRID());

          // The extent array is read by position as xmin, ymin, xmax, ymax; for example {0, 1, 10,
          // 11} gives XMin 0, YMin 1, XMax 10 and YMax 11.
          double[] extents = sext.getExtent();
          if (extents != null) {
            extentInfo.setXMin(extents[0]);
            extentInfo.setYMin(extents[1]);
            extentInfo.setXMax(extents[2]);
            extentInfo.setYMax(extents[3]);
          }
        }
      } catch (Exception ex) {
        // Any lookup failure is swallowed and produces the same empty object as a column with no
        // extent, so callers cannot tell the two apart.
        extentInfo = null;
      }
      JsonNode jsonNode = null;
      ObjectMapper mapper = new ObjectMapper();
      String json = null;
      try {
        if (extentInfo == null) {
          json = mapper.writeValueAsString(new SpatialExtentInfo());
        } else {
          json = mapper.writeValueAsString(extentInfo);
        }

        jsonNode = mapper.readTree(json);
      } catch (IOException e) {
        System.out.println("An issue occurred parsing the Json response.");
      }
      String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
      return response;
    } else {
      JsonNode jsonNode = null;
      ObjectMapper mapper = new ObjectMapper();
      String json = null;
      try {
        json = mapper.writeValueAsString(new SpatialExtentInfo());
        jsonNode = mapper.readTree(json);
      } catch (IOException e) {
        System.out.println("An issue occurred parsing the Json response.");
      }
      String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
      return response;
    }
  }
}
