package oracle.sdovis.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** 
 *  This class provides method set for parsing an XML document and then
 *  navigating through the resulting Document tree to locate relevent data
 *  within Nodes.
 **/
public class XMLDOMParser
{
  // logger
  static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /**  The DOM Document constructed from parsing processing. **/
  Document doc;
  /**
   * Created once per instance and reused by every parse call. A DocumentBuilder is not meant for
   * concurrent use, so one instance should not parse from several threads at once.
   */
  DocumentBuilder parser;

  /** Constructor creates a parser object for the XMLDOMParser. */
  public XMLDOMParser()
  {
    // Construction throws IllegalArgumentException when the factory cannot be configured, so no
    // instance is left without a parser.
    parser = getNewDomParser();
  }

  public void close()
  {
    // After this, parse calls return false because the null parser fails inside their try blocks.
    // Document queries throw NullPointerException.
    parser = null;
    doc = null;
  }
  
  /**
   * Every caller gets a fresh builder with the same settings. Any failure, including
   * FactoryConfigurationError, is logged and rethrown as IllegalArgumentException carrying only
   * the message.
   */
  public static DocumentBuilder getNewDomParser()
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setValidating(false); 
      factory.setIgnoringComments(true);
      // This setting only takes effect when the parser knows the element content model, which
      // needs validation. With validation off, whitespace-only text nodes remain in the tree,
      // which is what cleanDoc removes.
      factory.setIgnoringElementContentWhitespace(true);
      // Merging CDATA into the adjacent text lets getElementValue read one text node. For example,
      // a<![CDATA[b]]>c becomes the single value "abc".
      factory.setCoalescing(true); // Convert CDATA to Text nodes
      // Even with namespaces on, getElementsByTagName matches the qualified name as written, such
      // as "dp:pt", so the prefix used in the document matters.
      factory.setNamespaceAware(true); // Namespace-aware parsing
      try {
        // JAXP implementations older than 1.5 throw UnsupportedOperationException here. That is
        // only logged, so parser creation still proceeds.
        factory.setXIncludeAware(false);
      } catch (Exception ex ) {
        log.log(Level.WARNING, "Failed to call setXIncludeAware(false).",
            ex.getMessage());
      }
      factory.setExpandEntityReferences(false);
      // If the implementation rejects this feature, the resulting ParserConfigurationException
      // becomes an IllegalArgumentException below. So a builder is never returned without it.
      factory.setFeature(
          "http://javax.xml.XMLConstants/feature/secure-processing", true);

      DocumentBuilder parser = factory.newDocumentBuilder();
      // This must be set on every builder. Without it, external DTDs and entities would go through
      // the default resolution, which reads the referenced URI.
      parser.setEntityResolver(new MyResolver());
      
      return parser;
    }
    catch(Error e)
    {
      log.log(Level.WARNING, "Cannot create XMLDOMParser due to an error.", e);
      throw new IllegalArgumentException(e.getMessage());
    }
    catch(Exception ex)
    {
      log.log(Level.WARNING, "Cannot create XMLDOMParser due to an exception.", ex);
      throw new IllegalArgumentException(ex.getMessage());
    }
  }

  /** Entity resolver that refuses to resolve external entities. */
  public static class MyResolver implements EntityResolver {
    @Override
    public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException, IOException {
      log.warning("External entity reference is disabled.");
      // Returning an empty source rather than null makes the parser read nothing in place of the
      // external DTD or entity. Parsing then carries on instead of opening the system identifier.
      return new InputSource(new StringReader(""));
    }
  }

  /**
   * Parse an input source.
   * @param rdr Reader of an XML document.
   * @return Returns a boolean value; true if the input document was parsed
   * successfully, false if otherwise.
   */
  public boolean parse(Reader rdr)
  {
    try
    {
      // doc is assigned only after a successful parse. On failure the previously parsed document
      // stays in place, and getDocument still returns it.
      doc = parser.parse(new InputSource(rdr));
      return true;
    }
    catch(Exception e)
    {
      log.log(Level.WARNING, "Unable to parse XML data.", e);
      return false;
    }
  }

  /**
   * Parse an XML document given in a string.
   * @param xml The string containing the XML document.
   * @return Returns a boolean value; true if the input document was parsed
   * successfully, false if otherwise.
   */
  public boolean parse(String xml)
  {
    // Null or blank input is refused before parsing and leaves doc unchanged.
    if(xml == null || xml.trim().length() == 0)
    {
      log.warning("XML string is empty.");
      return false;
    }
    return parse(new StringReader(xml));
  }

  /**
   * Parse an XML document using the supplied InputStream object.
   * @param is The InputStream to the XML document.
   * @return Returns a boolean value; true if the input document was parsed
   * successfully, false if otherwise.
   */
  public boolean parse(InputStream is)
  {
    try
    {
      doc = parser.parse(is);
      return true;
    }
    catch(Exception e)
    {
      log.log(Level.WARNING, "Unable to parse XML data.", e);
      return false;
    }
  }

  /**
   * Access the DOM Document constructed from parsing processing.
   * @return Returns the DOM Document constructed from parsing input document.
   */
  public Document getDocument()
  {
    return doc;
  }

  /**
   * Access the DocumentBuilder object used by this XMLDOMParser.
   * @return Returns the DocumentBuilder used to parse input documents.
   */
  public DocumentBuilder getDocumentBuilder()
  {
    return parser;
  }

  /**
   * Access a Node of an XML element by the element's tag.
   * @param tag Name of the XML element.
   * @return Returns the DOM Node corresponding to the input element.
   */
  public Node getElementNode(String tag)
  {
    // No NodeList is returned if no element with name <code>
    // tag</code> was found. However, if it does exist it returns the
    // first occurrence in the document.
    NodeList nl = doc.getElementsByTagName(tag);
    // Only the first match in document order is returned. Like every query method here, this needs
    // a prior successful parse, since doc is null otherwise.
    if(nl != null && nl.getLength() > 0)
      return nl.item(0);
    else
      return null;
  }

  /**
   * Access a specific Node of an XML element by the element's tag. For
   * example to locate and return
   * &lt;rel_name&gt;&lt;/rel_name&gt;
   * tags in the second set of &lt;GEOLAYER_TYPE&gt;&lt;/GEOLAYER_TYPE&gt;
   * tags, you would specify the tag as rel_name and the index as 1.
   * @param tag Name of the XML element.
   * @param indx A zero-based index denoting the element having the specified
   *   name.
   * @return Returns the specified DOM Node corresponding to the input tag
   * and index.
   */
  public Node getElementNode(String tag, int indx)
  {
    // Returns the occurrence at the given index in the document, or
    // null if there is no such element.
    NodeList nl = doc.getElementsByTagName(tag);
    // NodeList.item returns null for any index outside the list, so an index equal to the length,
    // or a negative one, also ends in null.
    if (nl != null && nl.getLength() >= indx)
      return (nl.item(indx));
    else
      return (null);
  }

  /**
   * Access a NodeList of XML elements by the element's tag.
   * @param tag Name of the XML element.
   * @return Returns the DOM NodeList corresponding to the input element.
   */
  public NodeList getElementNodes(String tag)
  {
    return (doc.getElementsByTagName(tag));
  }


  /**
   * Access last occurence of an XML element by the element's
   * tag.
   * @param tag - The name of the XML element to return.
   * @returns - The last XML element with the given named tag.
   *            If no element with tag = given tag found, returns null.
   */
  public Node getLastElement(String tag)
  {
    NodeList nl = doc.getElementsByTagName(tag);
    // The last match is taken in document order, so for <a><a/></a> it is the inner element.
    if(nl != null && nl.getLength() > 0)
      return nl.item(nl.getLength() -1);
    else
      return null;
  }

  /**
   * Return element with a given tag and attribute of given name and equal to
   * value..
   * For example:
   *   <geometry srid='NULL'/fid='NULL'>
   * where the attribute is "srid" and the attr value equals "NULL", or
   *   <geometry srid='32256' name="foo"fid='NULL'>
   * where the attribute is "name" and the attr value equals "foo"
   * If no match, returns null.
   */

  public  Node getElementWithAttr(String tag,
                                  String attrName,
  				  String attrValue)
  {
    Node node = null;
    NodeList nl = doc.getElementsByTagName(tag);

    // If no nodes with given tag, return null
    if (nl == null || nl.getLength() <= 0) {
	return node;
    }// endIf

    // Compare value of attribute against given attr value.
    for (int i=0; i<nl.getLength(); i++) {
	node = nl.item(i);
        String attrValue2 = getAttribute(node, attrName);
	// attrValue must not be null. Elements that lack the attribute give a null attrValue2 and
	// never match.
	if (attrValue.equals(attrValue2)) {
	    return node;
        }// endIf
    }// endFor

    // No node's attribute matches.
    return null;
  }

 /**
   *Access the value associated with the input Element Node.
   *<PRE><CODE>
   *  &lt;ORDER_ELN&gt;5&lt;/ORDER_ELN&gt;
   *
   *  Node orderNd = &lt;ORDER_ELN&gt; node;
   *  String theValue = getElementValue(orderNd);
   *
   *  Returns "5".
   *
   *  This method returns the immediate value of a node that does not
   *  contain child nodes. If a node does contain child nodes (e.g., a
   *  GeometryIndex node), this method returns an All child node values
   *  concantenated together.
   *</CODE></PRE>
   *@param node  A Node reference of an Element-type Node being
   *queried for its inline, text-based element value.
   *@return Returns the text-based, element value for the input node.
   *Returns null if the input node is of an element-type node but has
   *no value.
   */
  public static String getElementValue(Node node)
  {
    // Only direct Text, CDATA and entity-type children are read, and text inside nested elements
    // is ignored. For <a> 5 <b>x</b>6</a> the pieces are " 5 " and "6", giving " 5 6", trimmed to
    // "5 6".
    if (node == null)
      return (null);
    NodeList nl = node.getChildNodes();
    if (nl == null || nl.getLength() == 0)
    {
      /*
       * This is a case where a node is a leaf node that contains
       * a value directly within its children array. However,
       * keep in mind that the value is not in the most specific node,
       * but is included in one its base Node objects. This is just the way
       * the DOM API works. The text of the leaf node DOM object is contained
       * in the Node.NodeValue field.
       */
      String nv = node.getNodeValue();
      // A childless node returns its own value untrimmed, so a text node " 5 " comes back as " 5
      // ". An empty element gives null.
      if (nv == null)
        return (null);
      else
        return (nv);
    }

    String v = "";

    /**
     * Process each child. If a node contains children, then we
     * concatenate any text-based node values for an Element-type node.
     *@Note A Text-based node, is defined as a Text Node, CDATA Node, etc.
     */
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node n = nl.item(i);
        /* If the child node is a Text, CDATA, or another value,
         * retrieve its value.
         */
      int type = n.getNodeType();
      if (type == Node.TEXT_NODE || type == Node.ENTITY_NODE ||
          type == Node.ENTITY_REFERENCE_NODE || type == Node.CDATA_SECTION_NODE
          || type == Node.NOTATION_NODE)
      {
          String nv = n.getNodeValue();
          // Add only if not null to prevent tagging "null"
          if (nv != null) v += nv;
      }
    }
    v = v.trim();

    // A blank concatenation is reported as null, never as an empty string.
    return (v == null || v.length() == 0 ? null : v);
  }

  /**
   *Access the value associated with an XML Element Node by its name.
   *
   *<PRE><CODE>
   *  &lt;ORDER_ELN&gt;5&lt;/ORDER_ELN&gt;
   *
   *  String theValue = dp.getElementValue("ORDER_ELN");
   *
   *  Returns "5".
   *
   *  The value is taken from the first child node of the first element
   *  with the given name.
   *
   *</CODE></PRE>
   *@param eltTag A String containing the textual name of an
   * element-type Node (e.g., STRSHAPE, ROTATION, etc.)
   *@return Returns the text-based,
   *element value for the input node. Returns null if the element does
   *not exist, has no child nodes, or has no value.
   */
  public String getElementValue(String eltTag)
  {
    NodeList nl = doc.getElementsByTagName(eltTag);
    if (nl != null && nl.getLength() > 0)
    {
      // This passes the element's first child, not the element itself. For <A>5</A> that child is
      // the text node, whose raw, untrimmed value is returned. If whitespace comes before a
      // sub-element, that whitespace is what comes back.
      Node n = nl.item(0).getFirstChild();
      if (n == null)
        return (null);
      else
      {
        return (getElementValue(n));
      }
    }
    else
    {
      return (null);
    }
  }

  /**
   *Access the value associated with an XML Attribute of an Element Node
   *by its tag/Element name.
   *<PRE><CODE>
   * If the Document contains:
   *   String xml =
   *      "<Name Version=\"1.0\">getAttribute</Name>";
   *
   *  String theVersion =
   *     xmlParser.getAttribute("Name", "Version");
   *
   *  The variable "theVersion" returns "1.0".
   *</CODE></PRE>
   *@param eltTag A String containing the textual name of an
   * element-type Node (e.g., STRSHAPE, ROTATION, etc.)
   *@param attr A String containing the textual name of an
   * attribute-type Node.
   *@return Returns the value of the attribute of the first element with
   *the given name. Returns null if the element or the attribute does
   *not exist.
   */
  public String getAttribute(String eltTag,String attr)
  {
    NodeList nl = doc.getElementsByTagName(eltTag);
    if (nl != null && nl.getLength() > 0)
    {
      // Only the first element with this tag is consulted, even if later ones carry the attribute.
      Node n = nl.item(0);
      NamedNodeMap map = n.getAttributes();
      if (map == null)
        return (null);
      Node nd = map.getNamedItem(attr);
      if(nd != null)
        return (nd.getNodeValue());
      else
        return (null);
    }
    else
    {
      return (null);
    }
  }


  /**
   *Access the value associated with the input Element Node, based
   *on the element's index within the document.
   *
   *<PRE><CODE>
   *  &lt;OBJECTID&gt;1111&lt;/OBJECTID&gt;
   *  &lt;OBJECTID&gt;2222&lt;/OBJECTID&gt;
   *</CODE></PRE>
   *  To retrieve the "2222" string, the index is 1.
   *  To retrieve the "1111" string, the index is 0.
   *@param eltTag A String containing the textual name of an
   * element-type Node (e.g., STRSHAPE, ROTATION, etc.)
   *@param index Index of the particular node name to locate.
   *@return Returns the text-based,
   *element value for the input node. Returns the concatenation of all
   *the text-based child values if the search element has child nodes.
   */
  public String getElementValue(String eltTag, int index)
  {
    NodeList nl = doc.getElementsByTagName(eltTag);
    if (nl != null && nl.getLength() >= index)
    {
      // Unlike getElementValue(String), this passes the element itself, so the result is its
      // trimmed, concatenated direct text. An index past the end gives a null node, and so a null
      // result.
      Node n = nl.item(index);
      return (getElementValue(n));
    }
    else
      return (null);
  }

  /**
   * Parse the given XML string and return result in a Document object.
   * This version of the method can be used to parse XML doc data given
   * in a string. The resulting Document object can then be used for
   * additional manipulations, such as using xsl style sheets for
   * transformations etc.
   * @param xmlstr - XML document in a string format.
   * @return - A document object containing the parsed XML doc data.
   */

  public static Document parseToDoc(String xmlstr) throws OMSException
  {
    StringReader rdr = null;
    InputSource is = null;

    try
    {
      DocumentBuilder parser = getNewDomParser();
      rdr = new StringReader(xmlstr);
      is = new InputSource(rdr);

      Document resultDoc = parser.parse(is);
      return (resultDoc);
    }
    catch(SAXException e)
    {
      // Only malformed input becomes an OMSException, whose message is the bundle text, then "
      // Details: ", then the parser message. Any other failure is logged and ends in a null
      // return. This includes a null xmlstr and a builder that cannot be created.
      log.log(Level.WARNING, "Document not well-formed.", e);
      // Throw OMSException with the not well formed message and details
      String str = MSBundle.getMsg("MAPVIEWER-00083");
      String msg = e.getMessage();
      String fullstr = str + " Details: " + msg;

      throw new OMSException(fullstr);
    }
    catch(Exception e)
    {
      // This is more of a serious error.
      log.log(Level.WARNING, "Parser cannot check document due to exception.", e);
    }
    finally
    {
      if (rdr != null) {
        try {
          rdr.close();
        } catch (Exception ee) {
        }
      }
    }
    return (null);
  }

  /** Function for accessing a subelement of a given node. Return the
      string representation of the value of the first child node whose
      name is 'subName'.  If there is no such child node, return null.
    */
  public static String getSubElementValue(Node node, String subName)
  {
    NodeList nl = node.getChildNodes();
    for (int i=0; i< nl.getLength(); i++)
    {
      Node nd = nl.item(i);
      // Only direct children are checked, by full node name including any prefix, and node must
      // not be null. The first match wins even when its value is null.
      if (nd.getNodeName().equals(subName))
      {
	return (getElementValue(nd));
      }
    }
    return (null);
  }

  /**
   *Return the child node of <code>node</code> whose node name
   *equals to <code>subName</code>.
   *@param node Parent node
   *@param subName Name of the child node
   *@return Returns child node whose name that matches the <code>subName</code>.
   */
  public static Node getSubElement(Node node, String subName)
  {
    if (node == null)
      return (null);
    NodeList nl = node.getChildNodes();
    for (int i=0; i< nl.getLength(); i++)
    {
      Node nd = nl.item(i);
      if (nd.getNodeName().equals(subName))
      {
	return (nd);
      }
    }
    return (null);
  }

    /*
     ** returns the first subelement whose name starts with the given String
     */
  public static Node getSubElementStartsWith(Node node, String subName)
  {
    if (node == null)
      return (null);
    NodeList nl = node.getChildNodes();
    for (int i=0; i< nl.getLength(); i++)
    {
      Node nd = nl.item(i);
      // Node names such as "#text" and "#comment" are compared too, so a prefix beginning with "#"
      // can return non-element children.
      if (nd.getNodeName().startsWith(subName))
      {
        return (nd);
      }
    }
    return (null);
  }


  /**
   *Return all children nodes of <code>rootNd</code> whose node name
   *equals to <code>subNodeName</code>.
   *@param rootNd Parent node
   *@param subNodeName Name of the child node
   *@return Returns child nodes (in ArrayList) whose name matches the <code>subNodeName</code>.
   *Returns null if the parent node has no children.
   */
  public static ArrayList getSubElements(Node rootNd, String subNodeName)
  {
    int subCnt = 0;
    ArrayList subNL = null;

    NodeList nl = rootNd.getChildNodes();

    /* No subnodes on root node */
    if ((subCnt = nl.getLength()) <= 0)
      return (null);

    // Null is returned only when rootNd has no children at all. When it has children but none
    // match, the list is empty.
    subNL = new ArrayList(subCnt);

    for (int i=0; i<subCnt; i++)
    {
      Node n = nl.item(i);
      if (n.getNodeName().equals(subNodeName))
        subNL.add(n);
    }
    return (subNL);
  }

  /**
   *Returns an ArrayList of child nodes of the given node where the
   *NodeType for each child is Node.ELEMENT_NODE. If the given node has
   *no children, returns null.
   */
  public static ArrayList getRealChildNodes(Node nd)
  {
    if (!nd.hasChildNodes())
      return (null);
    NodeList nl = nd.getChildNodes();
    // Text, comment and other non-element children are dropped. A node with only such children
    // yields an empty list.
    ArrayList al = new ArrayList(nl.getLength());

    for (int i=0; i<nl.getLength(); i++)
    {
      Node n = nl.item(i);
      if (n.getNodeType() == Node.ELEMENT_NODE)
        al.add((Node) n);
    }
    return (al);
  }

  /**
   *Returns first child node of the given node where the
   *NodeType for each child is Node.ELEMENT_NODE. If there is no
   *matching child nodes, returns null.
   */
  public static Node getFirstRealChildNode(Node nd)
  {
    if (!nd.hasChildNodes())
      return (null);
    NodeList nl = nd.getChildNodes();

    for (int i=0; i<nl.getLength(); i++)
    {
      Node n = nl.item(i);
      if (n.getNodeType() == Node.ELEMENT_NODE)
        return (n);
    }
    return (null);
  }

  /**
   *Return all children nodes of <code>nd</code> whose node name
   *equals to <code>subNodeName</code>.
   *@param nd Parent node
   *@param subNodeName Name of the child node
   *@return Returns child nodes (in a Vector) whose name matches the <code>subNodeName</code>.
   *Returns null if the parent node has no children.
   */
  public static Vector getSubNodesWithTagName(Node nd, String subNodeName)
  {
    int subCnt = 0;
    Vector subNL = null;

    NodeList nl = nd.getChildNodes();

    /* No subnodes on root node */
    if ((subCnt = nl.getLength()) <= 0)
      return (null);

    // As with getSubElements, no children gives null, while children with no match give an empty
    // Vector.
    subNL = new Vector(subCnt);

    for (int i=0; i<subCnt; i++)
    {
      Node n = nl.item(i);
      if (n.getNodeName().equals(subNodeName))
        subNL.add(n);
    }
    return (subNL);
  }

  /**
   *Find a Node, or one of its descendants, by name.
   *<PRE><CODE>
   * Example:
   *   Given
   *   &lt;dp:pt&gt;
   *       &lt;dp:ptdata&gt;
   *       ...
   *    &lt;/dp:ptdata&gt;
   *  &lt;/dp:pt&gt;
   *
   *  XMLDOMParser dp = new XMLDOMParser();
   *  dp.parse(xmlDoc);
   *  Node nd = dp.getElementNode("dp:pt");
   *
   *  Node nd2 = getAnySubElement(nd, "dp:ptdata");
   *  if (nd2 != null)
   *    found 'dp:ptdata"
   *</CODE></PRE>
   *@param nd  Node
   *@param subName Name of the child node
   *@return Returns <code>nd</code> or the first descendant node
   *    whose name matches the <code>subName</code>, or null if none.
   */
  public static Node getAnySubElement(Node nd, String subName)
  {
    // The search is pre-order and depth-first: nd itself is tested before its children, and an
    // earlier child's whole subtree before later siblings. nd must not be null.
    if (nd.getNodeName().equals(subName))
      return (nd);
      if (nd.hasChildNodes())
      {
        NodeList nl = nd.getChildNodes();
        if (nl != null && nl.getLength() > 0)
        {
          for (int i=0; i<nl.getLength(); i++)
          {
            Node thisNode = getAnySubElement(nl.item(i), subName);
            if (thisNode != null)
              return (thisNode);
          }
        }
      }
    // No matching node in this subtree, return null
    return (null);
  }


  public static String getValue(Node node)
  {
    return (getElementValue(node));
  }


  public static String getAttribute(Node nd, String attrName)
  {

    if (nd == null)
      return (null);

    NamedNodeMap map = nd.getAttributes();
    // Non-element nodes have no attribute map and give null.
    if (map == null || map.getLength() == 0)
      return (null);

    Node nd0 = map.getNamedItem(attrName);
    return (nd0 != null ? nd0.getNodeValue() : null);
  }


  /**
   * Display name, type, and value of node to System.out.
   *@param nd Node
   *@return None.
   */
  public static void dumpNode(Node nd)
  {
    if (nd == null)
    {
      System.out.println ("Node is null.");
      return;
    }

    System.out.println ("Node name:  " + nd.getNodeName() );
    System.out.println ("Node type:  "+ getNodeTypeName(nd) );
    String val = nd.getNodeValue();
    if (val != null)
      val = val.trim();

    // Whitespace-only values are shown as "" to tell them apart from a null value.
    if ( val != null && val.length() == 0)
      System.out.println ("Node value: " + "\"\"");
    else
      System.out.println  ("Node value: " + val );

  }

  /**
   * Recursively display name, type, and value of node, its descendants
   * and its following siblings to System.out.
   *@param node Node
   *@return None.
   */
  public static void dumpAllNodes(Node node)
  {
      //Get node value and print it
      dumpNode(node);

      //visit the children and node from that point on will be in
      //the stack

      if(node.hasChildNodes())
      {
        System.out.print("\n");
        // get first child
        Node firstChild = node.getFirstChild();
        /*********  recursive call ************/
        dumpAllNodes(firstChild);
      }

      //check any sibling of the node from that point on will be in
      //the stack

      Node nextNode = node.getNextSibling();
      // Recursing into following siblings means the start node's later siblings and their subtrees
      // are printed too. Stack depth grows with the number of siblings as well as with nesting.
      if(nextNode != null)
      {
        System.out.print("\n");
        /*********  recursive call ************/
        dumpAllNodes(nextNode);
      }

  }


  /* clean the DOM structure by removing nodes whose value are white spaces */
  public static void cleanDoc(Document doc)
  {
    if (doc == null)
      return;
    // The walk starts from the document's children, so the document node itself is never removed.
    cleanDOMTree(doc.getChildNodes());

  }

  /**
   * Starting from the list of siblings, do a depth-first traversal of all
   * their descendents and remove white-space only nodes.
   *<PRE><CODE>
   * Example:
   *   Given
   *   &lt;dp:pt&gt;
   *       &lt;dp:ptdata&gt;
   *   These are white space characters (i.e., blanks)...
   *    &lt;/dp:ptdata&gt;
   *  &lt;/dp:pt&gt;
   *
   *  XMLDOMParser dp = new XMLDOMParser();
   *  dp.parse(xmlDoc);
   *  Node nd = dp.getElementNode("dp:pt");
   *
   *  if (!isValid(nd))
   *   remove it
   *</CODE></PRE>
   *@param childNodeList List of sibling nodes to clean
   *@return None.
   */
  public static void cleanDOMTree(NodeList childNodeList)
  {
      // Get the number of children of this parent node
      int nodeCount = childNodeList.getLength();
      if (nodeCount <= 0)
          return;

      //depth-first search all children looking for an empty string.
      //If an empty string is found, remove it; otherwise, clean the child.

      for (int i = 0; i < nodeCount;)
      {
          // getChildNodes returns a live list, so removing a node shifts every later sibling down
          // one place. That is why i stays put and nodeCount drops by one. For example, with
          // [blank text, A, blank text], removing item 0 puts A at index 0 and leaves a count of
          // 2.
          Node childNode = childNodeList.item(i);
          Node nodeToDelete = null;
          if (!isValid(childNode))
              nodeToDelete = childNode;

          if (nodeToDelete != null)
          {
              // Unlink this empty string node
              nodeToDelete.getParentNode().removeChild(nodeToDelete);
              nodeToDelete = null;

              // Since we removed a node, decrement our count.
              nodeCount--;
          }
          else
          {
              NodeList children = childNode.getChildNodes();
              if (children != null && children.getLength() > 0)
                  cleanDOMTree(children);
              i++; //go to next node
          }
      }
  }

  /**
   * Recursively display name, type, and value of node and its first-child
   * descendants to System.out.
   *@param nd Node
   *@return None.
   */
  public static void dumpAllDescendants(Node nd)
  {
      //Get node value and print it
      dumpNode(nd);

      //visit the children and node from that point on will be in
      //the stack

      if(nd.hasChildNodes())
      {
        System.out.print("\n");
        // get first child
        Node firstChild = nd.getFirstChild();
        /*********  recursive call ************/
        dumpAllDescendants(firstChild);
      }
  }

  /**
   *Returns false if the Node is a #text node and contains an empty string.
   */
  public static boolean isValid(Node nd)
  {
    if (nd == null)
        return (true);

    String name  = nd.getNodeName();
    int type     = nd.getNodeType();
    String value = nd.getNodeValue();
    // Only whitespace-only text nodes are invalid. A null node counts as valid, so it is never
    // removed.
    if (name.equalsIgnoreCase("#text") && type == Node.TEXT_NODE &&
       value != null && value.trim().length() <= 0)
    {
        return (false); // white-space only text node
    }
    else {
        return (true);
    }
  }

  /**
   *Return the name of the input Node type as a String.
   *@param nd Node
   *@return The name of the node type.
   */
  public static String getNodeTypeName(Node nd)
  {
   // These names are for the dump output only. An unrecognized type code gives "Unknown Type".
   int type = nd.getNodeType();
   switch (type)
   {
     case Node.ATTRIBUTE_NODE : return ("Attribute");
     case Node.CDATA_SECTION_NODE : return ("CDATA Section");
     case Node.COMMENT_NODE : return ("Comment");
     case Node.DOCUMENT_TYPE_NODE : return ("Document Type Declaration");
     case Node.DOCUMENT_FRAGMENT_NODE : return ("Document Fragment");
     case Node.DOCUMENT_NODE : return ("Document");
     case Node.ELEMENT_NODE : return ("Element");
     case Node.ENTITY_REFERENCE_NODE : return ("Entity Reference");
     case Node.ENTITY_NODE : return ("Entity");
     case Node.NOTATION_NODE : return ("Notation");
     case Node.PROCESSING_INSTRUCTION_NODE : return ("Processing Instruction");
     case Node.TEXT_NODE : return ("Text");
     default: return ("Unknown Type");
   }

  }



    /**
     * Convert an XML Node to a String
     */
    public static String nodeToString(Node node) throws TransformerException {
      StringWriter sw = new StringWriter();
      TransformerFactory trfact = TransformerFactory.newInstance();
      trfact.setFeature(
          "http://javax.xml.XMLConstants/feature/secure-processing", true);
      Transformer t = trfact.newTransformer();
        // "no" keeps the XML declaration in the output, and STANDALONE adds standalone="yes" to
        // it.
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"no");
        t.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
        t.setOutputProperty(javax.xml.transform.OutputKeys.STANDALONE, "yes");
        t.transform(new DOMSource(node),new StreamResult(sw));
        return sw.toString();
    }


  /**
   * Validate an request XML DOM document
   */
    public static boolean validateXMLReq(Document xDoc, InputStream isSchema) {
    if (isSchema == null)
      return false;
     SchemaFactory factory =
        SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
    Source schemaSource = new StreamSource(isSchema);
    Schema schema = null;
    try {
        // The stream is read as a W3C XML Schema. A schema error or a validation error, which the
        // default handler throws, returns false. A non-null isSchema is closed in every case.
        schema = factory.newSchema(schemaSource);
        Validator validator = schema.newValidator();
        validator.validate(new DOMSource(xDoc));
    } catch(Exception e) {
      log.log(Level.WARNING, "XML request validation exception.", e);
      return false;
    }
    finally {
      if (isSchema != null) {
        try {
          isSchema.close();
        } catch (Exception e){}
      }
    }
    return true;
  }

  /**
   * Print XML document to a stream.
   */

  public static void printDocument(Document doc, OutputStream out)
            throws IOException, TransformerException {

    TransformerFactory trfact = TransformerFactory.newInstance();
     trfact.setFeature(
        "http://javax.xml.XMLConstants/feature/secure-processing", true);
    Transformer transformer = trfact.newTransformer();
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"no");
    transformer.setOutputProperty(OutputKeys.METHOD, "xml");
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    // This sets four-space indentation on transformers that honor this Apache key. Otherwise only
    // INDENT applies.
    transformer.setOutputProperty(
      "{http://xml.apache.org/xslt}indent-amount", "4");

    // The writer and the ENCODING property both use UTF-8, so the declared encoding matches the
    // bytes written.
    transformer.transform(new DOMSource(doc),
        new StreamResult(new OutputStreamWriter(out, "UTF-8")));
  }

  /**
   * Print XML document to a string.
   */

  public static String printDocument(Document doc)
            throws IOException, TransformerException {

      TransformerFactory trfact = TransformerFactory.newInstance();
      trfact.setFeature(
        "http://javax.xml.XMLConstants/feature/secure-processing", true);
    Transformer transformer = trfact.newTransformer();
    StringWriter buffer = new StringWriter();
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
    transformer.setOutputProperty(OutputKeys.METHOD, "xml");
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    // The result is a Java String, so ENCODING only affects the encoding named in the declaration.
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    transformer.setOutputProperty(
      "{http://xml.apache.org/xslt}indent-amount", "4");

    transformer.transform(new DOMSource(doc),
        new StreamResult(buffer));
    return buffer.toString();
  }

  public static void printNode(Node node, OutputStream out)
            throws IOException, TransformerException {

      TransformerFactory trfact = TransformerFactory.newInstance(); 
      trfact.setFeature(
        "http://javax.xml.XMLConstants/feature/secure-processing", true);
    Transformer transformer = trfact.newTransformer();
    // No declaration and no indenting are added, so the output can be embedded as a fragment.
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
    transformer.transform(new DOMSource(node),
        new StreamResult(new OutputStreamWriter(out, "UTF-8")));
  }

  public static String printNode(Node node)
            throws IOException, TransformerException {

      TransformerFactory trfact = TransformerFactory.newInstance();
      trfact.setFeature(
        "http://javax.xml.XMLConstants/feature/secure-processing", true);
    Transformer transformer = trfact.newTransformer();
    StringWriter buffer = new StringWriter();
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    transformer.transform(new DOMSource(node),
        new StreamResult(buffer));
    return buffer.toString();
  }

  public static NodeList selectNodesXPath(Object item, String xPath)
    throws XPathExpressionException {

    XPathFactory xPathfactory = XPathFactory.newInstance();
    XPath xpath = xPathfactory.newXPath();
    // A new factory and compiled expression are made on every call. No NamespaceContext is set, so
    // prefixed steps cannot be resolved, and unprefixed names match only elements in no namespace.
    XPathExpression expr = xpath.compile(xPath);

    return (NodeList) expr.evaluate(item, XPathConstants.NODESET);
  }

  /**
   * select a node with the XPath expression.
   */
  public static Node selectSingleNodeXPath(Object item, String xPath)
    throws XPathExpressionException {

      XPathFactory xPathfactory = XPathFactory.newInstance();
      XPath xpath = xPathfactory.newXPath();
      XPathExpression expr = xpath.compile(xPath);
      
      // Returns the first matching node in document order, or null if none matches.
      return (Node) expr.evaluate(item, XPathConstants.NODE);
  }

    /**
   * Parse the given document data and return result in a Document object.
   * This version of the method can be used to parse XML doc data given
   * in a reader object. The resulting Document object can then be used for
   * additional manipulations, such as using xsl style sheets for
   * transformations etc.
   * @param rdr - Reader of the XML document; it is closed afterwards.
   * @return - A document object containing the parsed XML doc data.
   */

  public static Document parseToDoc(Reader rdr)
  {
    InputSource is = null;

    try
    {
      // Unlike the String form, this method does not catch the IllegalArgumentException from
      // getNewDomParser, so it reaches the caller. Parse failures return null and never throw
      // OMSException.
      DocumentBuilder parser = getNewDomParser();
      is = new InputSource(rdr);

      Document resultDoc = parser.parse(is);
      return (resultDoc);
    }
    catch(SAXException e)
    {
      log.log(Level.WARNING, "Document not well-formed.", e);

    }
    catch(java.io.IOException e)
    {
      log.log(Level.WARNING, "Parser cannot check document due to IO exception.", e);
    }
    catch(javax.xml.parsers.FactoryConfigurationError e)
    {
      log.log(Level.WARNING, "Could not locate a factory class.", e);
    }
    finally
    {
      // The caller's reader is closed in every outcome, including success.
      if (rdr != null) {
        try {
          rdr.close();
        } catch (Exception ee) {
        }
      }
    }
    return (null);
  }
  
  public static void main(String[] args) throws Exception
  {
    String file = "/Users/jdoe/tmp/c.xml";
    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<!DOCTYPE This SYSTEM \"http://127.0.0.1:8080/my.dtd\">"
        + "<xml-body>" 
        + "</xml-body>";
        
    Document dom = parseToDoc(xml);

    printDocument(dom, System.out);
    System.out.println("\n============");
  }
}
