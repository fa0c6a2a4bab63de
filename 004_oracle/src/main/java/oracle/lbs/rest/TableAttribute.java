/*
 * Serves a GET endpoint that lists a table's attribute columns as JSON, leaving out spatial and
 * composite types. It asks the shared RealWorker configuration for a name-to-type Hashtable and
 * copies its keys into an array. It keeps the rows whose type passes the filter and wraps them in
 * an "items" array. That array is passed to LocaleUtils.successToJson with a fixed message code. A
 * failed lookup yields an empty list rather than an error response.
 */
package oracle.lbs.rest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.rest.util.LocaleUtils;
import oracle.lbs.rest_share.TableAttributeInfo;

@Path("/v1/attributes")
public class TableAttribute {
	@GET
	@Path("/{table}")
	@Produces({ MediaType.APPLICATION_JSON })
	public String getAttributes(@QueryParam("ds") String ds, @PathParam("table") String table) {

		// Starts empty, so a null lookup result or a thrown exception still produces an empty
		// "items" array.
		ArrayList<TableAttributeInfo> taInfo = new ArrayList<TableAttributeInfo>();

		try {
			Hashtable<String, String> attrs = RealWorker.getConfig().listTableAttributeNamesAndTypes(ds, table);

			if (attrs != null) {
				String[] attrNames = new String[attrs.size()];
				int i = 0;
				// Hashtable key order is unspecified, so the items come out in no guaranteed
				// order.
				for (Enumeration<String> enumer = attrs.keys(); enumer.hasMoreElements();) {
					i++;
					attrNames[i - 1] = (String) (enumer.nextElement());
				}
				for (int k = 0; k < attrs.size(); k++) {
					String type = attrs.get(attrNames[k]);
					// Types are compared case-insensitively, so "JGeometry" and "jgeometry" are
					// both dropped; a null type is skipped as well.
					if (type != null && !type.equalsIgnoreCase("JGeometry") && !type.equalsIgnoreCase("AnnotationText")
							&& !type.equalsIgnoreCase("SdoTopoGeometry") && !type.equalsIgnoreCase("FieldArray")) {

						TableAttributeInfo ati = new TableAttributeInfo();
						ati.setName(attrNames[k]);
						ati.setType(type.toLowerCase());
						taInfo.add(ati);

					}
				}
			}

		} catch (Exception ex) {
			System.err.println(ex);
			taInfo = new ArrayList<TableAttributeInfo>();
		}

		JsonNode jsonNode = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			String json;
			if (taInfo.size() == 0) {
				json = mapper.writeValueAsString(new TableAttributeInfo[0]);
			} else {
				json = mapper.writeValueAsString(taInfo.toArray(new TableAttributeInfo[taInfo.size()]));
			}
			// Writing to a string and reading it back gives a JsonNode tree that can be set under
			// the "items" key.
			jsonNode = mapper.readTree(json);
			jsonNode = mapper.createObjectNode().set("items", jsonNode);

		} catch (IOException e) {
			// If serialization fails, jsonNode stays null and that null is passed on to
			// successToJson.
			System.out.println("An issue occurred parsing the Json response.");
		}

		String response = LocaleUtils.successToJson("MAPVIEWER-09000", jsonNode);
		return response;

	}

}
