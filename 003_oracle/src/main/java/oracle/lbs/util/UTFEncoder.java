/*
 * Hands the escaping entirely to XMLUtil.replaceXMLEntities; this class only provides the name
 * that callers use.
 */
package oracle.lbs.util;

import oracle.mapviewer.share.XMLUtil;

/**
 * Escapes text for use inside XML: the markup characters become entities, other characters stay.
 */
public class UTFEncoder {

  public static String UTFEncodeXMLString(String s) {
    return XMLUtil.replaceXMLEntities(s);
  }
}
