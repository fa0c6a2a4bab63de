/*
 * Checked exception raised by the JSON reader and by the typed getters of JSONObject and
 * JSONArray.
 */
package oracle.lbs.util;

/**
 * A JSON text that does not parse, or a value that is missing or of another type than asked.
 */
public class JSONException extends Exception {

  private static final long serialVersionUID = 1L;

  public JSONException(String message) {
    super(message);
  }

  public JSONException(String message, Throwable cause) {
    super(message, cause);
  }
}
