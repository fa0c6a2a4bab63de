/*
 * One static helper that escapes text with Jackson's shared JsonStringEncoder and adds the
 * surrounding quotes itself, for JSON built by hand.
 */
package oracle.sdovis.stream;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

/** JSON text helpers of the streaming API. */
public class JsonUtils
{
  /** The text as a JSON string value, quoted and escaped ("null" for null). */
  public static String encode(String s)
  {
    return s == null ? "null" : "\"" + new String(JsonStringEncoder.getInstance().quoteAsString(s)) + "\"";
  }
}
