/*
 * Escapes text one character at a time for use in XML content or attribute values. The five
 * reserved characters become entities; every other character, non-ASCII ones included, is copied
 * unchanged.
 */
package oracle.mapviewer.share;

/** XML text helpers. */
public class XMLUtil {
  /** The text with the characters that XML reserves (&amp; &lt; &gt; " ') written as entities. */
  public static String replaceXMLEntities(String s) {
    if (s == null)
      return null;
    // The 16 spare characters leave room for a few entities before the builder has to grow. For
    // example, "a<b" becomes "a&lt;b".
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
