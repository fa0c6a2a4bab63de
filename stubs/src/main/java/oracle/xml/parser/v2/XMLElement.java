/* Stand-in for the maker's XML parser (not available here): an element that answers XPath queries, over the JDK's XPath. */
package oracle.xml.parser.v2;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLElement {
  private final Element element;

  public XMLElement(Element element) {
    this.element = element;
  }

  /** The nodes that the XPath expression selects from this element; prefixes go through the resolver, if any. */
  public NodeList selectNodes(String expression, NSResolver resolver) throws XSLException {
    XPath xpath = XPathFactory.newInstance().newXPath();
    if (resolver != null)
      xpath.setNamespaceContext(new NamespaceContext() {
        public String getNamespaceURI(String prefix) { return resolver.resolveNamespacePrefix(prefix); }
        public String getPrefix(String uri) { return null; }
        public java.util.Iterator<String> getPrefixes(String uri) { return null; }
      });
    try {
      return (NodeList) xpath.evaluate(expression, element, XPathConstants.NODESET);
    } catch (XPathExpressionException e) {
      throw new XSLException(e.getMessage());
    }
  }
}
