/*
 * Builds a WFS GetFeature URL from the theme's WFSThemeDefinition, fetches it, and parses the XML
 * answer into StyledFeature objects kept in the inherited features list. prepareData drives the
 * flow: it registers credentials, calls getFeatureRequest, rejects an exception report, then hands
 * each element under a member element to toFeature. toFeature reads the geometry with the parser
 * that matches the definition's version and fills in the ID, styles, label and attributes. It also
 * builds the screen shape when the context has a transform.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import oracle.mapviewer.share.Field;
import oracle.sdovis.DataException;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.MapMaker;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.gml.GML;
import oracle.sdovis.gml.GML3g;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.WSAuthenticator;
import oracle.sdovis.util.WhereClause;
import oracle.spatial.geometry.JGeometry;

/**
 * The data of a WFS theme: the features of its feature type that a GetFeature request of the
 * service answers, within the query window and kept to the query condition (made a WFS filter)
 * or to the feature IDs. Each is made a styled feature of the theme's render style, with its
 * GML geometry, its label and its properties as attributes.
 */
public class WFSThemeProducer extends LocalThemeDataProducer
{
  public WFSThemeProducer(Theme t)
  {
    super(t);
  }

  private static String enc(String s) throws Exception
  {
    return URLEncoder.encode(s, "UTF-8");
  }

  /** The GetFeature request of the theme's features within the window (null for all). */
  public String getFeatureRequest(Rectangle2D win) throws Exception
  {
    WFSThemeDefinition def = (WFSThemeDefinition) owner.getDefinition();
    String prefix = def.getServiceUrl();
    StringBuilder sb = new StringBuilder(prefix);
    // A prefix that already carries parameters gets '&'; otherwise '?' starts the query string.
    sb.append(prefix.indexOf('?') < 0 ? "?" : "&");
    sb.append("SERVICE=WFS&REQUEST=GetFeature&VERSION=").append(def.getVersion());
    sb.append("&TYPENAME=").append(enc(def.getFeatureName()));
    if (def.getOutputFormat() != null)
      sb.append("&OUTPUTFORMAT=").append(enc(def.getOutputFormat()));
    // PROPERTYNAME is sent only when both are known, and it lists the spatial property first so
    // the geometry is always fetched. For example, spatial column "geom" with attributes name and
    // pop gives "geom,name,pop".
    if (def.getAttributeList() != null && def.getSpatialColumn() != null) {
      StringBuilder p = new StringBuilder(def.getSpatialColumn());
      for (String a : def.getAttributeList())
        p.append(',').append(a);
      sb.append("&PROPERTYNAME=").append(enc(p.toString()));
    }
    String[] fids = def.getFeatureIds();
    String cond = null;
    if (def.getQueryCondition() != null) {
      WhereClause wc = new WhereClause();
      wc.parse(def.getQueryCondition());
      cond = wc.getAsWFSstring();
    }
    // A window that MapMaker.isSpecial flags is treated like no window, so no spatial restriction
    // is sent.
    boolean box = win != null && !MapMaker.isSpecial(win.getMinX(), win.getMinY(), win.getMaxX(), win.getMaxY());
    // Only one kind of restriction goes out. Feature IDs win over the condition, which wins over a
    // plain bounding box, so requests by ID ignore the window.
    if (fids != null && fids.length > 0) {
      StringBuilder f = new StringBuilder();
      for (int i = 0; i < fids.length; i++)
        f.append(i > 0 ? "," : "").append(fids[i]);
      sb.append("&FEATUREID=").append(enc(f.toString()));
    } else if (cond != null && cond.length() > 0) {
      String filter = cond;
      // When a window applies, the condition is wrapped in an And with a gml:Box, so both
      // restrictions travel in one filter. For example, window (0,0)-(10,5) gives coordinates
      // "0.0,0.0 10.0,5.0".
      if (box && def.getSpatialColumn() != null)
        filter = "<And><BBOX><PropertyName>" + def.getSpatialColumn() + "</PropertyName><gml:Box"
            + (def.getSrs() == null ? "" : " srsName=\"" + def.getSrs() + "\"") + "><gml:coordinates>"
            + win.getMinX() + "," + win.getMinY() + " " + win.getMaxX() + "," + win.getMaxY()
            + "</gml:coordinates></gml:Box></BBOX>" + cond + "</And>";
      sb.append("&FILTER=").append(enc("<Filter xmlns=\"http://www.opengis.net/ogc\" xmlns:gml=\"http://www.opengis.net/gml\">"
                                        + filter + "</Filter>"));
    } else if (box) {
      // Plain BBOX in minx,miny,maxx,maxy order, with the encoded SRS as a fifth value when one is
      // set.
      sb.append("&BBOX=").append(win.getMinX()).append(',').append(win.getMinY()).append(',')
        .append(win.getMaxX()).append(',').append(win.getMaxY());
      if (def.getSrs() != null)
        sb.append(',').append(enc(def.getSrs()));
    }
    return sb.toString();
  }

  public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException
  {
    WFSThemeDefinition def = (WFSThemeDefinition) owner.getDefinition();
    // Cleared first so that a failed request leaves no features from a previous window.
    features.clear();
    // Credentials are registered only when both are set, keyed by the service URL, and before the
    // request is opened.
    if (def.getUserName() != null && def.getPassword() != null)
      WSAuthenticator.getInstance().addProtectedURL(def.getServiceUrl(), def.getUserName(), def.getPassword());
    try {
      byte[] resp = Util.readBinaryFromURL(new URL(getFeatureRequest(queryWin)));
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      f.setExpandEntityReferences(false);
      // Any DOCTYPE is rejected, so a response that carries one fails to parse and comes back
      // wrapped in a DataException.
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(resp)).getDocumentElement();
      // Exception reports are recognised by a root local name containing "Exception", such as
      // ExceptionReport or ServiceExceptionReport; their text becomes the message.
      if (root.getLocalName().indexOf("Exception") >= 0)
        throw new DataException("WFS service exception: " + root.getTextContent().trim());
      NodeList members = root.getChildNodes();
      for (int i = 0; i < members.getLength(); i++) {
        Node m = members.item(i);
        // startsWith covers both featureMember and featureMembers, and equals covers member. Every
        // element child of such a member becomes one feature, while whitespace text nodes are
        // skipped.
        if (!(m instanceof Element) || !m.getLocalName().startsWith("featureMember") && !m.getLocalName().equals("member"))
          continue;
        for (Node n = m.getFirstChild(); n != null; n = n.getNextSibling())
          if (n instanceof Element)
            features.add(toFeature((Element) n, def, vc));
      }
    } catch (DataException e) {
      throw e;
    } catch (Exception e) {
      throw new DataException(e);
    }
    return features.size();
  }

  private static Element firstElement(Node n)
  {
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
      if (c instanceof Element)
        return (Element) c;
    return null;
  }

  /** A feature element: its fid, its properties, and the GML geometry of its spatial property. */
  private StyledFeature toFeature(Element e, WFSThemeDefinition def, VisContext vc) throws Exception
  {
    StyledFeature sf = new StyledFeature();
    // Takes the unqualified fid attribute and falls back to gml:id. When both are missing, the ID
    // is an empty string.
    String fid = e.getAttribute("fid").length() > 0 ? e.getAttribute("fid")
        : e.getAttributeNS("http://www.opengis.net/gml", "id");
    LinkedHashMap<String, String> props = new LinkedHashMap<String, String>();
    JGeometry g = null;
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element))
        continue;
      Element geom = firstElement(n);
      // A child holding an element is a geometry candidate. It is taken when no spatial column is
      // set (the last such child then wins) or when its local name matches the column, ignoring
      // case. Element-holding children that don't match are dropped, not kept as properties.
      if (geom != null && (def.getSpatialColumn() == null || def.getSpatialColumn().equalsIgnoreCase(n.getLocalName())))
        g = def.getVersion().startsWith("1.0") ? GML.fromNodeToGeometry(geom) : GML3g.fromNodeToGeometry(geom);
      else if (geom == null)
        props.put(n.getLocalName(), n.getTextContent().trim());
    }
    if (g != null) {
      // An SRID of 0 is replaced by the theme's SRID before the geometry is recast.
      if (g.getSRID() == 0)
        g.setSRID(def.getSrid());
      sf.setGeometry(JSDOGeometry.recast(g));
    }
    String key = def.getKeyColumn();
    // The key property gives the ID only when a key is named, is not "fid", and occurs in the
    // feature. Otherwise the GML fid is used; for example, key "gid" with no gid property falls
    // back to the fid.
    sf.setID(key == null || key.equalsIgnoreCase("fid") || !props.containsKey(key) ? fid : props.get(key));
    sf.setFeatureStyleName(def.getRenderStyle());
    if (def.getLabelColumn() != null)
      sf.setLabel(props.get(def.getLabelColumn()));
    sf.setLabelStyleName(def.getLabelStyle());
    // With no render-style attributes listed, every plain property becomes an attribute, in
    // document order because the map is a LinkedHashMap.
    String[] names = def.getRenderStyleAttributes() != null ? def.getRenderStyleAttributes()
        : props.keySet().toArray(new String[0]);
    ArrayList<Field> attrs = new ArrayList<Field>();
    for (String a : names) {
      String v = props.get(a);
      Field fl;
      try {
        // Numeric text such as "12.5" becomes a numeric Field. Other text falls back to new
        // Field(v), and so does a listed name absent from the properties, since parseDouble(null)
        // throws.
        fl = new Field(Double.parseDouble(v));
      } catch (Exception ex) {
        fl = new Field(v);
      }
      fl.setName(a);
      attrs.add(fl);
    }
    sf.setRenderableAttributes(attrs.toArray(new Field[attrs.size()]));
    sf.setDataSource(def.getDataSourceName() != null ? def.getDataSourceName() : owner.getDataSourceName());
    sf.setThemeName(owner.getName());
    // The screen shape is built only when there is a geometry and the context has a transform;
    // otherwise only the geometry is set.
    if (g != null && vc != null && vc.getAffineXF() != null)
      sf.buildShapeFromGeometry(vc.getAffineXF());
    return sf;
  }
}
