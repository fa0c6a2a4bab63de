/*
 * Maps metadata kind names to kind numbers by their position in NAMES. It also writes a definition
 * row as a small XML document whose root is the kind's name, with one CDATA child per column in
 * key order.
 */
package oracle.sdovis.util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import oracle.sdovis.ds.DataSourceI;

/** The map metadata kinds (styles, themes, base maps ...) by name, and their rows as XML. */
public class MetaDataUtil
{
  private static final String[] NAMES = {null, "style", "theme", "basemap", "tilelayer", "tiletask", "editsession"};

  /** The DataSourceI.MDT_* kind of the name (style, theme, basemap, tilelayer, tiletask, editsession); 0 when none. */
  public static int getMDType(String type)
  {
    // The returned kind is an index into NAMES, so NAMES must stay in the order of the
    // DataSourceI.MDT_* numbers. A null or unknown name gives 0.
    for (int i = DataSourceI.MDT_STYLE; i < NAMES.length; i++)
      if (NAMES[i].equalsIgnoreCase(type))
        return i;
    return 0;
  }

  /** The row of a definition of the kind as an element of the kind's name, a child element for each column. */
  public static String toXML(Map def, int type)
  {
    // A kind out of range, including 0, gives the root element metadata.
    String tag = type > 0 && type < NAMES.length ? NAMES[type] : "metadata";
    StringBuilder sb = new StringBuilder("<" + tag + ">\n");
    // The TreeMap sorts the entries by key, so the output order is stable. The keys must be
    // comparable with each other, for example all Strings.
    for (Iterator it = new TreeMap(def).entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry) it.next();
      String col = e.getKey().toString().toLowerCase();
      Object v = e.getValue();
      try
      {
        // A CLOB's whole text is read. A read failure leaves the element empty rather than failing
        // the call.
        if (v instanceof java.sql.Clob)
          v = ((java.sql.Clob) v).getSubString(1, (int) ((java.sql.Clob) v).length());
      }
      catch (java.sql.SQLException ex)
      {
        v = null;
      }
      // Any ]]> in a value is split across two CDATA sections so it cannot end the section early.
      // For example, a]]>b is written as a]]]]><![CDATA[>b.
      sb.append("  <" + col + "><![CDATA[" + (v == null ? "" : v.toString().replace("]]>", "]]]]><![CDATA[>"))
          + "]]></" + col + ">\n");
    }
    return sb.append("</" + tag + ">\n").toString();
  }
}
