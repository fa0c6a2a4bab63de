package oracle.lbs.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A JSON object read from text: its members in their order, objects as JSONObject, arrays as
 * JSONArray, strings, numbers and booleans as String, Integer/Long/Double and Boolean, JSON null
 * as null. Asking for a member that is not there throws JSONException.
 */
public class JSONObject {

  private final Map<String, Object> members = new LinkedHashMap<String, Object>();

  public JSONObject(String json) throws JSONException {
    JsonNode node;
    try {
      node = new ObjectMapper().readTree(json);
    }
    catch (Exception e) {
      throw new JSONException("Invalid JSON text: " + e.getMessage(), e);
    }
    if (node == null || !node.isObject())
      throw new JSONException("A JSON text must begin with '{'.");
    read(node);
  }

  JSONObject(JsonNode node) {
    read(node);
  }

  private void read(JsonNode node) {
    for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
      Map.Entry<String, JsonNode> e = it.next();
      members.put(e.getKey(), wrap(e.getValue()));
    }
  }

  static Object wrap(JsonNode v) {
    if (v.isObject())
      return new JSONObject(v);
    if (v.isArray())
      return new JSONArray(v);
    if (v.isNumber())
      return v.numberValue();
    if (v.isBoolean())
      return v.booleanValue();
    if (v.isNull())
      return null;
    return v.asText();
  }

  public Object get(String key) throws JSONException {
    if (!members.containsKey(key))
      throw new JSONException("JSONObject[\"" + key + "\"] not found.");
    return members.get(key);
  }

  public String getString(String key) throws JSONException {
    Object v = get(key);
    if (!(v instanceof String))
      throw new JSONException("JSONObject[\"" + key + "\"] is not a string.");
    return (String) v;
  }

  public JSONArray getJSONArray(String key) throws JSONException {
    Object v = get(key);
    if (!(v instanceof JSONArray))
      throw new JSONException("JSONObject[\"" + key + "\"] is not a JSONArray.");
    return (JSONArray) v;
  }

  /** The member as an int, or the default when it is missing or not a number. */
  public int optInt(String key, int defaultValue) {
    Object v = members.get(key);
    if (v instanceof Number)
      return ((Number) v).intValue();
    if (v instanceof String) {
      try {
        return (int) Double.parseDouble((String) v);
      }
      catch (NumberFormatException e) {
        return defaultValue;
      }
    }
    return defaultValue;
  }

  /** The member names of an object, in their order; null for an empty object. */
  public static String[] getNames(JSONObject jo) {
    if (jo == null || jo.members.isEmpty())
      return null;
    return jo.members.keySet().toArray(new String[0]);
  }
}
