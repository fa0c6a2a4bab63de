/*
 * Decodes percent escapes and a few HTML entities again and again until the text stops changing.
 * canonicalize drives the loop and counts each round in which decodePercent or decodeEntities
 * changed the text. With strict, text that needed more than one decoding is refused.
 */
package oracle.sdovis.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Brings text that may carry URL (%41) or HTML (&amp;lt; &amp;#60;) encodings to its plain form
 * before it is checked and used, so that an encoded form cannot pass for another text.
 */
public class EsapiUtil
{
  /**
   * Two hex digits after %, which become one char, so %41 becomes A.
   */
  private static final Pattern PERCENT = Pattern.compile("%([0-9a-fA-F]{2})");
  private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|lt|gt|amp|quot|apos);");

  /**
   * The decoded text. With strict, text that was encoded more than once (or in both ways) is
   * refused with an IllegalArgumentException.
   */
  public static String canonicalize(String input, boolean strict)
  {
    if (input == null)
      return null;
    String s = input;
    int rounds = 0;
    while (true)
    {
      String p = decodePercent(s);
      String d = decodeEntities(p);
      // The loop ends only when a whole round leaves the text unchanged. So %2541 decodes to %41
      // and then to A.
      if (d.equals(s))
        break;
      // Adds one for each decoder that changed the text this round. %41 alone totals 1 and passes
      // strict. %2541 totals 2 over two rounds and is refused, and so is &lt;%41, which totals 2
      // in a single round.
      rounds += (p.equals(s) ? 0 : 1) + (d.equals(p) ? 0 : 1);
      s = d;
      if (strict && rounds > 1)
        throw new IllegalArgumentException("Input contains multiple encodings.");
    }
    return s;
  }

  private static String decodePercent(String s)
  {
    Matcher m = PERCENT.matcher(s);
    StringBuffer sb = new StringBuffer();
    while (m.find())
      m.appendReplacement(sb, Matcher.quoteReplacement(
          String.valueOf((char) Integer.parseInt(m.group(1), 16))));
    m.appendTail(sb);
    return sb.toString();
  }

  private static String decodeEntities(String s)
  {
    Matcher m = ENTITY.matcher(s);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      String e = m.group(1);
      String r;
      // Numeric references, decimal or hex, become the single char of that value.
      if (e.startsWith("#x") || e.startsWith("#X"))
        r = String.valueOf((char) Integer.parseInt(e.substring(2), 16));
      else if (e.startsWith("#"))
        r = String.valueOf((char) Integer.parseInt(e.substring(1)));
      else
        r = e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("amp") ? "&"
            : e.equals("quot") ? "\"" : "'";
      // quoteReplacement stops a decoded $ or \ from being read as a group reference.
      m.appendReplacement(sb, Matcher.quoteReplacement(r));
    }
    m.appendTail(sb);
    return sb.toString();
  }
}
