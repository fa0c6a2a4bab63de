/*
 * Parses JSON text with a small recursive reader into Jackson tree nodes, then converts that tree
 * once into plain Java values kept in text order. The public constructor checks the opening brace,
 * and Reader.value builds an ObjectNode. read then walks its fields through wrap, which also
 * builds the nested JSONArray and JSONObject values. Getters only look values up in the members
 * map. get tells a missing key apart from a key whose value is JSON null, while optInt treats both
 * as the default.
 */
package oracle.lbs.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * A JSON object read from text, also in the loose form of hand-written text (names unquoted or in
 * single quotes, '=' or ':' after a name, a separator after the last value): its members in their order, objects as JSONObject, arrays as
 * JSONArray, strings, numbers and booleans as String, Integer/Long/Double and Boolean, JSON null
 * as null. Asking for a member that is not there throws JSONException.
 */
public class JSONObject {

  /**
   * Keyed by member name in text order; a name repeated in the text keeps its last value.
   */
  private final Map<String, Object> members = new LinkedHashMap<String, Object>();

  public JSONObject(String json) throws JSONException {
    // Only leading whitespace is skipped before this check, so texts like "[1]" or "" are rejected
    // here and never reach the reader. Text after the closing brace is never read.
    if (json == null || !json.trim().startsWith("{"))
      throw new JSONException("A JSON text must begin with '{'.");
    read(new Reader(json).value());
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

  /**
   * Maps a tree node to the value held here. Numbers keep the Integer, Long or Double type the
   * reader chose. Anything that is not an object, array, number, boolean or null is taken as text.
   */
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

  /**
   * containsKey is checked first because a JSON null is stored as a null value. Such a member
   * returns null instead of throwing.
   */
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
    // Number values are truncated by intValue, so 3.9 gives 3. A numeric string such as "42.7" is
    // parsed as a double and cast, giving 42.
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

  /** Reads a value of the text into a tree. */
  private static final class Reader {
    /**
     * pos is the index of the next unread character. Every step moves it forward, except the
     * one-character step back after peeking for a closing bracket.
     */
    private final String text;
    private int pos;

    Reader(String text) {
      this.text = text;
    }

    /**
     * Skips whitespace and returns the next character, so callers see tokens without spacing.
     * Running off the end raises an error here, which turns a truncated text into a JSONException.
     */
    private char next() throws JSONException {
      while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
        pos++;
      if (pos >= text.length())
        throw new JSONException("Unexpected end of the JSON text.");
      return text.charAt(pos++);
    }

    JsonNode value() throws JSONException {
      JsonNodeFactory f = JsonNodeFactory.instance;
      char c = next();
      // A string ends at the same quote that opened it, so single-quoted names work. If the text
      // ends first, the loop's fallback yields that quote and the string closes at the end of the
      // text.
      if (c == '"' || c == '\'') {
        StringBuilder sb = new StringBuilder();
        for (char d; (d = pos < text.length() ? text.charAt(pos++) : c) != c;) {
          if (d == '\\' && pos < text.length()) {
            d = text.charAt(pos++);
            if (d == 'u' && pos + 4 <= text.length()) {
              d = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
              pos += 4;
            }
            else
              d = escaped(d);
          }
          sb.append(d);
        }
        return f.textNode(sb.toString());
      }
      if (c == '{') {
        ObjectNode o = f.objectNode();
        while ((c = next()) != '}') {
          // Steps back over the character just read so that value reads the name whole. A bare
          // name such as size comes from the word branch below, and a numeric name such as 12
          // becomes "12" through asText.
          pos--;
          String name = value().asText();
          c = next();
          // Accepts ':' and '=' after a name, and also '=>', by skipping the '>' that follows '='.
          if (c == '=' && pos < text.length() && text.charAt(pos) == '>')
            pos++;
          else if (c != ':' && c != '=')
            throw new JSONException("Expected a ':' after a key at " + pos + ".");
          o.set(name, value());
          // A ',' or ';' separates members. The loop tests for '}' again at its top, so a
          // separator right before the closing brace is allowed, as in {a:1,}.
          if ((c = next()) == '}')
            break;
          if (c != ',' && c != ';')
            throw new JSONException("Expected a ',' or '}' at " + pos + ".");
        }
        return o;
      }
      if (c == '[') {
        ArrayNode a = f.arrayNode();
        while ((c = next()) != ']') {
          // Same handling as for objects: [1,2,] yields two values, and ';' works as a separator.
          pos--;
          a.add(value());
          if ((c = next()) == ']')
            break;
          if (c != ',' && c != ';')
            throw new JSONException("Expected a ',' or ']' at " + pos + ".");
        }
        return a;
      }
      // A bare word starts at the character already consumed and runs until a control character or
      // one of the listed delimiters. In {size: 12} the words are "size", stopped by ':', and
      // "12", stopped by '}'.
      int start = pos - 1;
      while (pos < text.length() && text.charAt(pos) >= ' ' && ",:]}/\\\"[{;=#".indexOf(text.charAt(pos)) < 0)
        pos++;
      String word = text.substring(start, pos).trim();
      if (word.isEmpty())
        throw new JSONException("Missing value at " + pos + ".");
      if (word.equals("true") || word.equals("false"))
        return f.booleanNode(Boolean.parseBoolean(word));
      if (word.equals("null"))
        return f.nullNode();
      try {
        // A word of digits alone becomes an Integer when it fits an int, and a Long otherwise.
        // Other words are tried as a double, so 1e3 gives 1000.0. A word that is not a number,
        // such as abc, stays text. A digit string beyond the long range fails parseLong and also
        // stays text.
        if (!word.matches("-?\\d+"))
          return f.numberNode(Double.parseDouble(word));
        long l = Long.parseLong(word);
        // The comparison checks that the int cast loses nothing: 3000000000 differs from its int
        // cast, so it stays a Long.
        return l == (int) l ? f.numberNode((int) l) : f.numberNode(l);
      }
      catch (NumberFormatException e) {
        return f.textNode(word);
      }
    }

    private static char escaped(char c) {
      switch (c) {
        case 'b': return '\b';
        case 't': return '\t';
        case 'n': return '\n';
        case 'f': return '\f';
        case 'r': return '\r';
        default: return c;
      }
    }
  }
}
