/*
 * Holds the values of one JSON array in order. JSONObject.wrap converts each value once, when the
 * array is built. All typed getters go through get, so a bad index raises JSONException and not an
 * index error.
 */
package oracle.lbs.util;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A JSON array read as a member of a JSONObject; its values are typed as JSONObject describes.
 */
public class JSONArray {

  private final List<Object> values = new ArrayList<Object>();

  /**
   * Built only from a parsed tree node. Nested objects and arrays are wrapped here, so later reads
   * do no parsing.
   */
  JSONArray(JsonNode node) {
    for (JsonNode v : node)
      values.add(JSONObject.wrap(v));
  }

  public int length() {
    return values.size();
  }

  public Object get(int index) throws JSONException {
    if (index < 0 || index >= values.size())
      throw new JSONException("JSONArray[" + index + "] not found.");
    return values.get(index);
  }

  /**
   * A Number is widened. Any other value is parsed from its text, so the String "2.5" gives 2.5,
   * and a JSON null becomes "null" and fails as not a number.
   */
  public double getDouble(int index) throws JSONException {
    Object v = get(index);
    if (v instanceof Number)
      return ((Number) v).doubleValue();
    try {
      return Double.parseDouble(String.valueOf(v));
    }
    catch (NumberFormatException e) {
      throw new JSONException("JSONArray[" + index + "] is not a number.");
    }
  }

  public JSONArray getJSONArray(int index) throws JSONException {
    Object v = get(index);
    if (!(v instanceof JSONArray))
      throw new JSONException("JSONArray[" + index + "] is not a JSONArray.");
    return (JSONArray) v;
  }

  public JSONObject getJSONObject(int index) throws JSONException {
    Object v = get(index);
    if (!(v instanceof JSONObject))
      throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
    return (JSONObject) v;
  }
}
