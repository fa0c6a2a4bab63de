/*
 * Turns an XML stream into an XMLDocument by parsing it with the platform's JAXP DocumentBuilder
 * and wrapping the resulting DOM.
 */
package oracle.spatial.sdovis3d.db;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.xml.parser.v2.XMLDocument;
import org.xml.sax.SAXException;

/**
 * A 3D scene and its XML descriptions.
 */
public class DbScene {
  /**
   * Parses an XML document from the stream, namespace aware, and closes the stream.
   */
  public static XMLDocument parseXML(InputStream in) throws IOException {
    // The try-with-resources closes the caller's stream on success and on failure alike.
    try (InputStream is = in) {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      return new XMLDocument(factory.newDocumentBuilder().parse(is));
    } catch (ParserConfigurationException | SAXException e) {
      // Parser setup errors and parse errors become IOException with the original as cause, so
      // callers handle one exception type.
      throw new IOException(e);
    }
  }
}
