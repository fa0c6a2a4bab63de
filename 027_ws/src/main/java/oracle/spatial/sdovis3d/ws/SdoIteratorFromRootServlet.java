/*
 * Fetches an XML document from the given URL, selects the text nodes at a fixed path, and wraps
 * each text as a URL in a SdoIteratorFromStreamingServlet. The superclass receives an iterator
 * over those child iterators. IO, XPath and malformed-URL errors all surface as unchecked
 * RuntimeExceptions.
 */
package oracle.spatial.sdovis3d.ws;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import oracle.spatial.sdovis3d.SdoIterator;
import oracle.spatial.sdovis3d.SdoIteratorFromSdoIterators;
import oracle.spatial.sdovis3d.db.DbScene;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.NodeList;

public class SdoIteratorFromRootServlet extends SdoIteratorFromSdoIterators {
  public SdoIteratorFromRootServlet(URL transform_client_url) {
    // The request is built in a static helper because instance methods cannot run before the super
    // call.
    super(makeRequest(transform_client_url));
  }
  private static Iterator<SdoIterator> makeRequest(URL url) {
    try {
      return parseResponse(DbScene.parseXML(url.openStream()));
    } catch (IOException ioe) {
      throw new RuntimeException(ioe);
    }
  }
  private static Iterator<SdoIterator> parseResponse(XMLDocument xml_doc) {
    try {
      Vector<SdoIterator> ret = new Vector<SdoIterator>();
      XMLElement xml_elem = (XMLElement)xml_doc.getDocumentElement();

      // each matching text node holds the URL of a streaming servlet
      NodeList node_list = xml_elem.selectNodes("/abc/def/text()", null);

      // If no nodes match, the result is an empty iterator rather than an error.
      for (int i = 0; i < node_list.getLength(); i++) {
        try {
          String url_as_string = node_list.item(i).getNodeValue();
          URL url = new URL(url_as_string);
          ret.add(new SdoIteratorFromStreamingServlet(null, url));
        } catch (MalformedURLException mue) {
          // A single malformed URL aborts the whole construction, discarding any iterators already
          // built.
          throw new RuntimeException(mue);
        }
      }
      return ret.iterator();
    } catch (XSLException xe) {
      throw new RuntimeException(xe);
    }
  }

}
