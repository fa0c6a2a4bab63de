/* Stand-in for the maker's XML parser (not available here): a parsed document, over the JDK's DOM. */
package oracle.xml.parser.v2;

import org.w3c.dom.Document;

public class XMLDocument {
  private final Document document;

  public XMLDocument(Document document) {
    this.document = document;
  }

  public XMLElement getDocumentElement() {
    return new XMLElement(document.getDocumentElement());
  }
}
