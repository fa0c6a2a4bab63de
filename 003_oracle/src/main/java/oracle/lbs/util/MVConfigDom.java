/*
 * Parses a configuration text with a new DOM parser only to learn whether it is well formed; the
 * WMS and WMTS checks apply the same rule.
 */
package oracle.lbs.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Checks an edited configuration file (the map server's, the WMS or the WMTS one) before it is
 * saved: the text must parse as XML. On failure the parser's exception is put in exs[0].
 */
public class MVConfigDom {

  public static boolean isWellFormed(InputStream in, Exception[] exs) {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // With this feature on, any DOCTYPE declaration makes the parse fail, so such a file is
      // reported as not well formed.
      dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      dbf.newDocumentBuilder().parse(in);
      return true;
    }
    catch (Exception e) {
      if (exs != null && exs.length > 0)
        exs[0] = e;
      return false;
    }
  }

  public static boolean isWellFormedWMS(InputStream in, Exception[] exs) {
    return isWellFormed(in, exs);
  }

  public static boolean isWellFormedWTMS(InputStream in, Exception[] exs) {
    return isWellFormed(in, exs);
  }
}
