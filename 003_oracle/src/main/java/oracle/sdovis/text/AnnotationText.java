/*
 * Reads an annotation text from a database STRUCT, builds one back with the descriptors that
 * getDBDescriptors supplies, and writes or reads the XML form. The text is an optional envelope
 * plus an ordered list of elements. Each element has its text, location, leader line and
 * attributes. Geometries pass through JGeometry for the database and GML for XML. getElements
 * returns the live list, so callers add to it directly.
 */
package oracle.sdovis.text;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sdovis.gml.GML;
import oracle.sdovis.gml.GML2;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

import org.w3c.dom.Node;

/**
 * An annotation text as the database keeps it (MDSYS.ST_ANNOTATION_TEXT): an envelope and a list
 * of elements, each a text with its location, an optional leader line and its text attributes.
 * It is read from and stored to the database object, and written to and read from XML
 * (geometries as GML):
 * <pre>
 * &lt;AnnotationText&gt;&lt;Envelope&gt;gml&lt;/Envelope&gt;
 *   &lt;Element value="Main St" attributes="font-size:10"&gt;
 *     &lt;Location&gt;gml&lt;/Location&gt;&lt;LeaderLine&gt;gml&lt;/LeaderLine&gt;
 *   &lt;/Element&gt;
 * &lt;/AnnotationText&gt;
 * </pre>
 */
public class AnnotationText implements java.io.Serializable
{
  static final long serialVersionUID = 1L;

  /** One text of an annotation. */
  public static class Element implements java.io.Serializable
  {
    static final long serialVersionUID = 1L;
    public String value;
    public JGeometry location;
    public JGeometry leaderLine;
    public String textAttributes;
  }

  private JGeometry envelope;
  /**
   * The list is final and never null, so an annotation text with no elements stores and writes an
   * empty list.
   */
  private final List<Element> elements = new ArrayList<Element>();

  public JGeometry getEnvelope()
  {
    return envelope;
  }

  public List<Element> getElements()
  {
    return elements;
  }

  private static JGeometry geom(Object o) throws SQLException
  {
    // Any attribute that is not a STRUCT, null included, gives no geometry.
    return o instanceof STRUCT ? JGeometry.load((STRUCT) o) : null;
  }

  /** The annotation text of the database object. */
  public static AnnotationText load(STRUCT st) throws SQLException
  {
    if (st == null)
      return null;
    AnnotationText at = new AnnotationText();
    Object[] a = st.getAttributes();
    // The object's attributes come in the order envelope, then elements. The elements arrive
    // either as an ARRAY or already as an object array.
    at.envelope = geom(a[0]);
    if (a.length > 1 && a[1] != null) {
      Object[] els = a[1] instanceof ARRAY ? (Object[]) ((ARRAY) a[1]).getArray() : (Object[]) a[1];
      for (Object o : els) {
        // Each element's attributes are value, location, leader line and text attributes. The last
        // two may be absent, and any that are missing or null become null.
        Object[] ea = ((STRUCT) o).getAttributes();
        Element e = new Element();
        e.value = ea[0] == null ? null : ea[0].toString();
        e.location = geom(ea[1]);
        e.leaderLine = ea.length > 2 ? geom(ea[2]) : null;
        e.textAttributes = ea.length > 3 && ea[3] != null ? ea[3].toString() : null;
        at.elements.add(e);
      }
    }
    return at;
  }

  /**
   * The descriptors of the database types: the annotation text, its element array, its element,
   * then those of the geometry.
   */
  public static Object[] getDBDescriptors(Connection conn) throws SQLException
  {
    Object[] g = Util.createDBGeomDescriptors(conn);
    // Slots 0 to 2 hold the annotation types, and the geometry descriptors follow from slot 3.
    // store relies on this layout when it splits the array.
    Object[] d = new Object[3 + g.length];
    d[0] = StructDescriptor.createDescriptor("MDSYS.ST_ANNOTATION_TEXT", conn);
    d[1] = ArrayDescriptor.createDescriptor("MDSYS.ST_ANNOTATIONTEXTELEMENT_ARRAY", conn);
    d[2] = StructDescriptor.createDescriptor("MDSYS.ST_ANNOTATIONTEXTELEMENT", conn);
    System.arraycopy(g, 0, d, 3, g.length);
    return d;
  }

  /** The database object of this annotation text, made with getDBDescriptors' descriptors. */
  public STRUCT store(Connection conn, Object[] descs) throws SQLException
  {
    // The geometry descriptors are copied out from slot 3 to pass to JGeometry.store, so descs
    // must come from getDBDescriptors.
    Object[] g = new Object[descs.length - 3];
    System.arraycopy(descs, 3, g, 0, g.length);
    STRUCT[] els = new STRUCT[elements.size()];
    for (int i = 0; i < els.length; i++) {
      Element e = elements.get(i);
      els[i] = new STRUCT((StructDescriptor) descs[2], conn, new Object[] {
          e.value,
          e.location == null ? null : JGeometry.store(e.location, conn, g),
          e.leaderLine == null ? null : JGeometry.store(e.leaderLine, conn, g),
          e.textAttributes});
    }
    // An empty element list still gives an empty array, not a null one.
    return new STRUCT((StructDescriptor) descs[0], conn, new Object[] {
        envelope == null ? null : JGeometry.store(envelope, conn, g),
        new ARRAY((ArrayDescriptor) descs[1], conn, els)});
  }

  private static String gml(JGeometry g)
  {
    try {
      // A null geometry, or one that GML2 cannot convert, is written as an empty string, so toXML
      // never fails because of a geometry.
      return g == null ? "" : GML2.to_GMLGeometry(g);
    } catch (Exception e) {
      return "";
    }
  }

  private static String attr(String s)
  {
    // The text is entity-escaped because it goes into a double-quoted XML attribute. Null becomes
    // an empty value.
    return s == null ? "" : oracle.mapviewer.share.XMLUtil.replaceXMLEntities(s);
  }

  public String toXML()
  {
    StringBuilder sb = new StringBuilder("<AnnotationText>");
    if (envelope != null)
      sb.append("<Envelope>").append(gml(envelope)).append("</Envelope>");
    for (Element e : elements) {
      sb.append("<Element value=\"").append(attr(e.value)).append("\"");
      // The attributes attribute is left out when null. fromXMLNodeToAnnotationText reads a
      // missing or empty one back as null.
      if (e.textAttributes != null)
        sb.append(" attributes=\"").append(attr(e.textAttributes)).append("\"");
      sb.append(">");
      if (e.location != null)
        sb.append("<Location>").append(gml(e.location)).append("</Location>");
      if (e.leaderLine != null)
        sb.append("<LeaderLine>").append(gml(e.leaderLine)).append("</LeaderLine>");
      sb.append("</Element>");
    }
    return sb.append("</AnnotationText>").toString();
  }

  private static JGeometry fromChild(Node n, String name) throws Exception
  {
    // The first real child of the named element is taken as the GML geometry. A missing element,
    // or one without such a child, gives null.
    Node c = XMLDOMParser.getSubElement(n, name);
    Node g = c == null ? null : XMLDOMParser.getFirstRealChildNode(c);
    return g == null ? null : GML.fromNodeToGeometry(g);
  }

  /** The annotation text that an AnnotationText element (as toXML writes it) holds. */
  public static AnnotationText fromXMLNodeToAnnotationText(Node nd) throws Exception
  {
    if (nd == null)
      return null;
    AnnotationText at = new AnnotationText();
    at.envelope = fromChild(nd, "Envelope");
    ArrayList els = XMLDOMParser.getSubElements(nd, "Element");
    for (int i = 0; els != null && i < els.size(); i++) {
      Node en = (Node) els.get(i);
      Element e = new Element();
      e.value = XMLDOMParser.getAttribute(en, "value");
      String ta = XMLDOMParser.getAttribute(en, "attributes");
      e.textAttributes = ta == null || ta.length() == 0 ? null : ta;
      e.location = fromChild(en, "Location");
      e.leaderLine = fromChild(en, "LeaderLine");
      at.elements.add(e);
    }
    return at;
  }
}
