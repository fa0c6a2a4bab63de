package oracle.lbs.mapserver.core;

import java.awt.geom.AffineTransform;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import oracle.lbs.foi.foiUtil;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.lbs.mapcommon.ThemeIdentify;
import oracle.mapviewer.share.ArrayParameter;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.RenderingRule;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.gml.GML;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;
import oracle.spatial.geometry.JGeometry;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLHelper4Mapper {

	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  public static RenderingRule[] parseRenderingRules(Element elem) {
    if(elem == null) return null;
    NodeList nl2 = elem.getChildNodes();
    if ((nl2 == null) || (nl2.getLength() <= 0)) return null;

    ArrayList rules = new ArrayList();

    for (int i = 0; i < nl2.getLength(); i++) {
      // Every child node is cast to Element, so the rule element must not contain text or comment
      // nodes between its <style> children.
      Element elem2 = (Element) nl2.item(i); 
      String tag = elem2.getTagName() != null ? elem2.getTagName().toLowerCase() : "";
      if (tag.equals("style")) {
        RenderingRule rule = new RenderingRule();

        String name = elem2.getAttribute("name");
        if (name != null && name.trim().length() > 0)
          rule.setStyleName(name.trim());
        String columns = elem2.getAttribute("value_columns");
        if (columns != null && columns.trim().length() > 0)
        {
          ArrayList al = Util.splitBy(columns, ",");
          String[] columnNames = (String[]) al.toArray(new String[al.size()]);

          if (columnNames != null) {
            for (int l=0; l<columnNames.length;l++)
              columnNames[l] = columnNames[l].trim();
          }

          rule.setStyleColumns(columnNames);
        }

        String minScale = elem2.getAttribute("min_scale");
        if (minScale != null && minScale.trim().length() > 0)
        {
          try
          {
            rule.setMinScale(Double.parseDouble(minScale.trim()));
          }
          catch (Exception ex){}
        }
        String maxScale = elem2.getAttribute("max_scale");
        if (maxScale != null && maxScale.trim().length() > 0)
        {
          try
          {
            rule.setMaxScale(Double.parseDouble(maxScale.trim()));
          }
          catch (Exception ex) {}
        }

        List labelNdList = XMLDOMParser.getSubElements(elem2, "label");
        if (labelNdList != null && labelNdList.size() > 0) {
          // Only the first <label> and the first <substyle> child of a style are read.
          Element labelNd = (Element)labelNdList.get(0);
          String label_always_on = labelNd.getAttribute(RenderingRule.LABEL_ALWAYS_ON_PROPERTY);
          if (label_always_on != null)
            rule.setLabelProperty(RenderingRule.LABEL_ALWAYS_ON_PROPERTY, label_always_on);
          String no_repetitive_label = labelNd.getAttribute(RenderingRule.NO_REPETITIVE_LABEL_PROPERTY);
          if (no_repetitive_label != null)
            rule.setLabelProperty(RenderingRule.NO_REPETITIVE_LABEL_PROPERTY, no_repetitive_label);
          String upside_down_labels = labelNd.getAttribute(RenderingRule.UPSIDE_DOWN_LABELS_PROPERTY);
          if (upside_down_labels != null)
            rule.setLabelProperty(RenderingRule.UPSIDE_DOWN_LABELS_PROPERTY, upside_down_labels);
          String allow_naked_points = labelNd.getAttribute(RenderingRule.ALLOW_NAKED_POINTS_PROPERTY);
          if (allow_naked_points != null)
            rule.setLabelProperty(RenderingRule.ALLOW_NAKED_POINTS_PROPERTY, allow_naked_points);
        }

        List substyle = XMLDOMParser.getSubElements(elem2, "substyle");
        if (substyle != null && substyle.size() > 0) {
          Element substNode = (Element)substyle.get(0);
          String subname = substNode.getAttribute("name");
          if (subname != null && subname.trim().length() > 0)
            rule.setSubStyleName(subname.trim());
          String subcolumns = substNode.getAttribute("value_columns");
          if (subcolumns != null && subcolumns.trim().length() > 0)
          {
            ArrayList al = Util.splitBy(subcolumns, ",");
            String[] subcolumnNames = (String[]) al.toArray(new String[al.size()]);

            if (subcolumnNames != null) {
              for (int l=0; l<subcolumnNames.length; l++)
                subcolumnNames[l] = subcolumnNames[l].trim();
            }

            rule.setSubStyleColumns(subcolumnNames);
          }
          String change = substNode.getAttribute("changes");
          if (change != null && change.trim().length() > 0)
            rule.setSubStyleChangeProperty(change.trim());          
        }

        rules.add(rule);
      }
    }

    // Null rather than an empty array when no <style> child was found.
    if (rules.size() > 0) return (RenderingRule[]) rules.toArray(
        new RenderingRule[rules.size()]);

    return null;
  }

  private static void parseDynamicStyles(Node nd, MapRequest cr) {
  }

  protected static void parseThemeIdentify(Node nd, MapRequest cr) throws OMSException {

    ThemeIdentify ti = new ThemeIdentify();

    NamedNodeMap map = nd.getAttributes();

    // Without a theme attribute nothing is set on the request, and the other attributes are
    // ignored.
    if (map.getNamedItem("theme") != null) {
      ti.themeName = map.getNamedItem("theme").getNodeValue();
      if (map.getNamedItem("feature_style") != null)
          ti.highlightFeatureStyleName = map.getNamedItem("feature_style").getNodeValue();
      if (map.getNamedItem("select_list") != null)
          ti.selectList = getSelectList(map.getNamedItem("select_list").getNodeValue());
      if (map.getNamedItem("user_click") != null)
          ti.userClick = getUserClick(map.getNamedItem("user_click").getNodeValue());
    } else
      return;

    cr.setThemeIdentify(ti);
  }

  private static String[] getSelectList(String sl) {
    if ((sl == null) || (sl.length() == 0))
      return new String[0];

    // Commas and whitespace both separate entries, and empty tokens are skipped, so "a, b,,c"
    // gives three names.
    StringTokenizer st = new StringTokenizer(sl, ", \n\t\r\f");
    int cnt = st.countTokens();
    String[] list = new String[cnt];
    cnt = 0;
    while (st.hasMoreTokens())
      list[cnt++] = st.nextToken();
    return list;
  }

  private static int[] getUserClick(String uc) {
    if ((uc == null) || (uc.length() == 0))
      return new int[0];

    StringTokenizer st = new StringTokenizer(uc, ", \n\t\r\f");
    int cnt = st.countTokens();
    int[] list = new int[cnt];
    cnt = 0;
    while (st.hasMoreTokens())
      list[cnt++] = Integer.parseInt(st.nextToken().trim());
    return list;
  }

  public static String getThemeNamesAsString(MapResponse res) {
    // Empty string when the response has no theme names, so callers can concatenate it
    // unconditionally.
    String themeNames = "";
    String[] themes = res.getThemeNames();
    if (themes != null) {
      themeNames = "  <themes>\n";
      for (int i=0; i<themes.length; i++) {
        themeNames += "     <theme name=\"" + themes[i] + "\" />\n";
      }
      themeNames += "  </themes>\n";
    }

    return themeNames;
  }

  public static String reverse(MapResponse res) {
    // Starts as the identity matrix, so the output reads "1 0 0 1 0 0" when the response has no
    // transform. getMatrix fills the six values in the order m00 m10 m01 m11 m02 m12.
    double[] mx = new double[6];
    mx[0]=1;
    mx[3]=1;
    AffineTransform xfm = res.getAffineTransform();
    if (xfm != null) {
      xfm.getMatrix(mx);
    }

    // add map projection parameters if any
    double[] pp = res.getMapProjectionParams();
    // Only the first four projection parameters are written, after the six matrix values.
    String proj = (pp == null) ? "" :
                  " " + pp[0] + " " + pp[1] + " " + pp[2] + " " + pp[3];

    // An SRID of 0 is written as "default"; any other value as "sdo:" followed by the number, e.g.
    // "sdo:4326".
    String srs = res.getSRID() == 0 ? "\"default\"" :
                 "\"sdo:"+res.getSRID()+"\"";

    String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<map_response>\n" +
                    " <map_image>\n" +
                    "  <map_content url=\"" + (String) res.getImageData() + "\" /> \n" +
                    "  <box srsName="+srs+"> \n" +
                    "     <coordinates>\n" +
                    ((res.getMBR() == null) ? null : res.getMBR()[0]+","+res.getMBR()[1]+
                     "  "+res.getMBR()[2]+","+res.getMBR()[3]) +
                    "     </coordinates>\n" +
                    "  </box>\n" +
                    getThemeNamesAsString(res) +
                    "  <xfm matrix=\"" +
                    mx[0] + " " + mx[1] + " " + mx[2] + " " + mx[3] + " " + mx[4] + " " +
                    mx[5] + proj + "\" />\n" +
                    ((res.getRotation() == 0) ? "" :
                    "  <rotation angle=\"" + res.getRotation() + "\" />\n") +
                    "  <WMTException version=\"1.0.0\" error_code=\"" +
                    res.getStatus() + "\">\n" +
                    "  </WMTException>\n" +
                    " </map_image>\n" +
                    "</map_response>\n";
    return header;
  }

  public static String buildWMSSvgXml(MapResponse res) {
    // The embedded image gets the same width and height as the SVG canvas, the device size of the
    // response.
    String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<svg width=\""+res.getDeviceSize().getWidth()+"\"\n" +
                    "height=\""+res.getDeviceSize().getHeight()+"\"\n" +
                    "xmlns=\"http://www.w3.org/2000/svg\">\n" +
                    "<image href=\""+(String) res.getImageData()+"\"\n" +
                    "width=\""+res.getDeviceSize().getWidth()+"\"\n" +
                    "height=\""+res.getDeviceSize().getHeight()+"\"\n" +
                    "/>\n</svg>\n";
    return header;
  }

  public static String stripXMLHeader(String in) {
    // Returns the text after the first "?>". If it is not found, or is found at position 0, the
    // input comes back unchanged.
    int idx = in.indexOf("?>");
    if (idx > 0)
      return in.substring(idx+2, in.length());
    else
      return in;
  }

  public static StringBuffer removeXMLEntities(StringBuffer inBuf) {
    int idx  = 0;
    String inStr = inBuf.toString();
    while ((idx = inStr.indexOf("<")) > 0) {
      // None of the replacement strings contains any of the four characters, so each loop shrinks
      // the set of matches and ends. Only a character found past position 0 is replaced; a match
      // at position 0 ends that loop.
      inBuf = inBuf.replace(idx, idx+1, "&lt;");
      inStr = inBuf.toString();
    }

    while ((idx = inStr.indexOf(">")) > 0) {
      inBuf = inBuf.replace(idx, idx+1, "&gt;");
      inStr = inBuf.toString();
    }

    while ((idx = inStr.indexOf("\"")) > 0) {
      inBuf = inBuf.replace(idx, idx+1, "&quot;");
      inStr = inBuf.toString();
    }

    while ((idx = inStr.indexOf("'")) > 0) {
      inBuf = inBuf.replace(idx, idx+1, "&apos;");
      inStr = inBuf.toString();
    }

    return inBuf;
  }

  static Random rand = new Random();

  public static String getOrRegisterDS(String jdbcHost, String jdbcPort,
                                       String jdbcSid, String jdbcUser,
                                       String jdbcPasswd, String jdbcMode)
                                       throws Exception {

    // An already registered data source with the same connection details is reused, so repeated
    // calls do not register duplicates.
    String res = DSManager.findOracleJdbcDS(jdbcHost, jdbcPort, jdbcSid,
                                            jdbcUser, jdbcPasswd, jdbcMode);
    if (res != null) {
      return res;
    }

    // if not registered , register it
    String tempName = null;
    // Reseeded from the clock on each call, then new names are drawn until DSManager has none
    // registered under that name. Math.abs of Long.MIN_VALUE stays negative, so a name can carry a
    // minus sign.
    rand.setSeed(System.currentTimeMillis());
    while (true) { // get a unique DS name
      tempName = "MvDS_tmp_" + Math.abs(rand.nextLong());
      if (DSManager.get(tempName) == null) {
        break;
      }
    }
    // temp register
    DSManager.registerOracleJdbcDS(tempName, jdbcHost, jdbcPort, jdbcSid,
                                   jdbcUser, jdbcPasswd, jdbcMode, 1);
    return tempName;
  }

  private static String xml_hdr = "<?xml version=\"1.0\" standalone=\"yes\"?>\n";

  public static Hashtable extractDynamicStyles(String xmlReq) {
    Hashtable dynamicStyles = null;
    int idx = xmlReq.indexOf("<styles>");
    // Null, not an empty table, when the request has no <styles> block.
    if(idx < 0) return null;
    int edx = xmlReq.indexOf("</styles>", idx);

    while(idx >=0 && edx > idx) {
      // The 8 is the length of "<styles>"; every <styles> block feeds the same table, so a later
      // style with the same name replaces an earlier one.
      String seg = xmlReq.substring(idx+8, edx);
      if(dynamicStyles == null) dynamicStyles = new Hashtable(7);
      getDynamicStyleDefs(seg, dynamicStyles);

      idx = xmlReq.indexOf("<styles>", edx);
      edx = xmlReq.indexOf("</styles>", idx);
    }

    return dynamicStyles;
  }

  // stores each named <style> definition as a standalone XML document keyed by its name
  private static int getDynamicStyleDefs(String req, Hashtable ht) {
    int idx = -1;
    int edx = -1;
    int cnt = 0;
    idx = req.indexOf("<style");
    if(idx < 0) return 0;
    edx = req.indexOf("</style>", idx);

    while(idx >=0 && edx > idx) {
      // The 6 is the length of name=", so idxName points at the first character of the name value.
      int idxName = req.indexOf("name=\"", idx) + 6;
      int edxName = req.indexOf("\"",idxName);
      if( idxName > 0 && edxName > idxName) {
        String name = req.substring(idxName, edxName);
        // Skips past "<style" to the next tag, so the stored document holds the inner markup of
        // the style, from its first child element up to "</style>", behind xml_hdr.
        idx = req.indexOf("<",idx+6);
        String style = xml_hdr + req.substring(idx, edx);
        ht.put(name,style);
        cnt ++;
      }
      // The 8 is the length of "</style>"; the search continues in the rest of the segment whether
      // or not a name was found.
      req = req.substring(edx+8, req.length());
      idx = req.indexOf("<style");
      edx = req.indexOf("</style>", idx);
    }

    return cnt;
  }

  private static String[] parseCommaSeparatedList(String theCSList) {

    String[] theStringArray = null;
    // Null, not an empty array, for a null or empty list; each entry is trimmed.
    if (theCSList != null && theCSList.length() > 0) {
      ArrayList list = Util.splitBy(theCSList.trim(), ",");
      if(list != null && list.size() > 0) {
        theStringArray = (String[])list.toArray(new String[list.size()]);
        for(int i=0; i<theStringArray.length; i++)
          theStringArray[i] = theStringArray[i].trim();
      }
    }

    return theStringArray;
  }

  public static String getBoundingBoxMatrixAsString(MapResponse res) {

    double[] mx = new double[6];
    mx[0]=1;
    mx[3]=1;
    AffineTransform xfm = res.getAffineTransform();
    if (xfm != null) {
      xfm.getMatrix(mx);
    }

    // add map projection parameters if any
    double[] pp = res.getMapProjectionParams();
    // Unlike reverse(), the box here always carries srsName "default", whatever the response SRID.
    String proj = (pp == null) ? "" : " " + pp[0] + " " + pp[1] + " " + pp[2] + " " + pp[3];

    String mbr = "<box srsName=\"default\"> \n" +
                 "  <coordinates>\n" +
                    ((res.getMBR() == null) ? null : res.getMBR()[0]+","+res.getMBR()[1]+"  "+
                     res.getMBR()[2]+","+res.getMBR()[3]) +
                 "  </coordinates>\n" +
                 "</box>\n" +
                 "<xfm matrix=\"" + mx[0] + " " + mx[1] + " " + mx[2] + " " +
                 mx[3] + " " + mx[4] + " " + mx[5] + proj + "\" />\n";
    return mbr;
  }

  private static void parsePredDynamicParameters(Element elem2, ThemeDescriptor t) throws OMSException {
    List nl = XMLDOMParser.getSubElements(elem2, "parameter");
    if ((nl != null) && (nl.size() > 0)) {
      Object[] parameters = new Object[nl.size()];

      for (int i=0; i<nl.size(); i++) {
        String type = ((Element)nl.get(i)).getAttribute("type");
        String valueStr = ((Element)nl.get(i)).getAttribute("value");
        String elemtype = ((Element)nl.get(i)).getAttribute("elemtype");
        Object value = null;
        if ((type == null) || (type.trim().length() == 0))
          value = valueStr;
        else if (type.equalsIgnoreCase("String"))
          value = valueStr;
        else {
          try {
            if (type.equalsIgnoreCase("int"))
              value = new Integer(valueStr);
            else if (type.equalsIgnoreCase("integer"))
              value = new Integer(valueStr);
            else if (type.equalsIgnoreCase("long"))
              value = new Long(valueStr);
            else if (type.equalsIgnoreCase("double"))
              value = new Double(valueStr);
            else if (type.equalsIgnoreCase("float"))
              value = new Float(valueStr);
            else if (type.equalsIgnoreCase("Date"))
              value = new Date(valueStr);
            else if (type.equalsIgnoreCase("Time"))
              value = Time.valueOf(valueStr);
            else if (type.equalsIgnoreCase("Timestamp"))
              value = Timestamp.valueOf(valueStr);
            else if (type.equalsIgnoreCase("geometry")) {
              value = GML.fromNodeToGeometry(((Element)nl.get(i)).getFirstChild());
            }
            else if (type.equalsIgnoreCase("Rectangle")) {
              // Expected form is srid=<n>:coords=<llx>,<lly>,<urx>,<ury>, e.g.
              // "srid=4326:coords=-10,20,30,40" gives a box from (-10,20) to (30,40) in SRID 4326.
              // A malformed string is only logged and leaves the parameter null.
              int idxSrid = valueStr.toLowerCase().indexOf("srid=");
              int idxSep = valueStr.toLowerCase().indexOf(":");
              if (idxSrid == -1 || idxSep == -1 || idxSep < idxSrid)
                log.warning("Invalid rectangle string value in binding parameters: Should be: srid=srid_value:coords=llx_value,lly_value,urx_value,ury_value");
              else {
                // The search for "coords=" starts at the colon, so the SRID part cannot be
                // mistaken for it.
                int idxCoords = valueStr.toLowerCase().indexOf("coords=", idxSep);
                if (idxCoords == -1) {
                  log.warning("Invalid rectangle string value in binding parameters: Should be: srid=srid_value:coords=llx_value,lly_value,urx_value,ury_value");
                } else {
                  try {
                    int srid = Integer.parseInt(valueStr.substring(idxSrid+5, idxSep));
                    ArrayList mbr = Util.splitBy(valueStr.substring(idxCoords+7), ",");
                    if ((mbr == null) || (mbr.size() != 4))
                      log.warning("Invalid rectangle string value in binding parameters: Should be: srid=srid_value:coords=llx_value,lly_value,urx_value,ury_value");
                    else {
                      double xmin = Double.parseDouble(mbr.get(0).toString());
                      double ymin = Double.parseDouble(mbr.get(1).toString());
                      double xmax = Double.parseDouble(mbr.get(2).toString());
                      double ymax = Double.parseDouble(mbr.get(3).toString());
                      value = new JGeometry(xmin, ymin, xmax, ymax, srid);
                    }
                  } catch (Exception ex) {
                    log.warning("Invalid rectangle string value in binding parameters: Should be: srid=srid_value:coords=llx_value,lly_value,urx_value,ury_value. "+ex.getMessage());
                  }
                }
              }
            }
            else if (type != null) {
              String etype = "String";
              Element arrayNode = (Element)nl.get(i);
              if ((elemtype != null) || (elemtype.trim().length() >0))
                etype = elemtype.trim();
              List arrayelems = XMLDOMParser.getSubElements(arrayNode, "elem");
              // Child <elem> nodes take precedence over the comma-separated value attribute.
              if ((arrayelems != null) && (arrayelems.size() > 0))
                value = parseArrayValue(arrayelems, type, etype);
              else
                value = parseLegacyArrayValue(valueStr, type, etype);
            }
            else
              throw new OMSException(MSBundle.getMsg("MAPVIEWER-00114"));
          }
          catch (Exception ie) {
            // Any conversion failure, e.g. "abc" with type int, becomes an OMSException that keeps
            // the original as its cause.
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00114"), ie);
          }
        }

        // Parameters keep their document order, since bindings are matched by position.
        parameters[i] = value;
      }

      t.bindingParameters = parameters;
    }
  }

  private static void parsePredDynamicParameters(NodeList ndlist, ThemeDescriptor t) throws OMSException {
    if ((ndlist == null) || (t == null))
      return;

    for( int i=0; i<ndlist.getLength(); i++){
      Element elemOp = (Element) ndlist.item(i);
      String op = elemOp.getTagName() != null ? elemOp.getTagName().toLowerCase() : "";
      if (op.equals("binding_parameters")) {
        try {
          // Only the first binding_parameters child is used; the method returns right after it.
          parsePredDynamicParameters(elemOp, t);
          return;
        } catch (Exception e) {
          // The original exception is not attached here.
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00114"));
        }
      }
    }
  }

  private static ArrayParameter parseLegacyArrayValue(String valueStr, String type, String etype)
               throws OMSException{
    ArrayParameter value = null;
    valueStr = valueStr.trim(); // just to be safe.
    if (etype.equalsIgnoreCase("int") || etype.equalsIgnoreCase("Integer"))
      value = new ArrayParameter(type.toUpperCase(), foiUtil.getIntArray(valueStr));
    else if (etype.equalsIgnoreCase("double"))
      value = new ArrayParameter(type.toUpperCase(), foiUtil.getDoubleArray(valueStr));
    else {
      // String elements are kept untrimmed, unlike the int and double paths that go through
      // foiUtil.
      ArrayList elems = Util.splitBy(valueStr, ",");
      String[] values = null;
      if ((elems == null) || (elems.size() == 0)) {
        values = new String[0];
      }
      else {
       values = new String[elems.size()];
        for (int k=0; k<elems.size(); k++)
          values[k] = (String)elems.get(k);
      }
      value = new ArrayParameter(type.toUpperCase(), values);
    }

    return value;
  }

  private static ArrayParameter parseArrayValue(List elements, String type, String etype)
               throws OMSException {

    Object array = null;
    if (etype.equalsIgnoreCase("int") || etype.equalsIgnoreCase("Integer"))
      array = new int[elements.size()];
    else if (etype.equalsIgnoreCase("double"))
      array = new double[elements.size()];
    else
      array = new String[elements.size()];

    for (int i=0; i<elements.size(); i++) {
      // Each <elem> must have a text child. An int or double value that does not parse is left as
      // 0.
      String elemStr = ((Element)elements.get(i)).getFirstChild().getNodeValue();
      if (etype.equalsIgnoreCase("int") || etype.equalsIgnoreCase("Integer"))
      {
        try {
          ((int[])array)[i] = Integer.parseInt(elemStr);
        }catch(Exception ie) {}
      }
      else if (etype.equalsIgnoreCase("double"))
      {
        try {
          ((double[])array)[i] = Double.parseDouble(elemStr);
        }catch(Exception ie) {}
      }
      else
        ((String[])array)[i] = elemStr;
    }

    // The array type name is stored upper-cased, e.g. "varchar_array" becomes "VARCHAR_ARRAY".
    return new ArrayParameter(type.toUpperCase(), array);
  }

  private static void parseHiddenInfo(Node n, ThemeDescriptor t) {
    if (n.getNodeName().equalsIgnoreCase("hidden_info")) {
      NodeList hnl = n.getChildNodes();
      if (hnl.getLength() > 0) {
        String[] hiddenInfoColumns = new String[hnl.getLength()];
        String[] hiddenInfoNames = new String[hnl.getLength()];
        for (int j=0; j<hnl.getLength(); j++) {
          // Every child of hidden_info is cast to Element, so only element children are allowed.
          Element nd = (Element)hnl.item(j);
          hiddenInfoColumns[j] = nd.getAttribute("column");
          hiddenInfoNames[j] = nd.getAttribute("name");
          // A hidden column without a name attribute is labelled by its column name.
          if (hiddenInfoNames[j] == null || hiddenInfoNames[j].length() == 0)
            hiddenInfoNames[j] = hiddenInfoColumns[j];
        }

        t.hiddenInfoColumns = hiddenInfoColumns;
        t.hiddenInfoNames = hiddenInfoNames;
      }
    }
  }

}
