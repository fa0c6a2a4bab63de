/* Stand-in for the maker's XML parser (not available here): an XPath or transformation error. */
package oracle.xml.parser.v2;

public class XSLException extends Exception {
  public XSLException(String message) {
    super(message);
  }
}
