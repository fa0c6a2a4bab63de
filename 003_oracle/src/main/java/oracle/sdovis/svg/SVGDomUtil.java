/*
 * Parses SVG markup into a DOM document with Batik's SAX factory, reads a plain numeric width and
 * height from an svg element of such a document, and builds a Batik graphics tree from it. The
 * string parser only wraps its text in a reader for the reader parser, and the other two helpers
 * take the parsed document, so parsing comes first. Apart from the logger the class keeps no
 * state, and the parse and build helpers each make a fresh factory or bridge context per call.
 */
package oracle.sdovis.svg;

import java.io.Reader;
import java.io.StringReader;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgent;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SVGDomUtil {

    private static final Logger log = LogFactory.getLogger( LogFactory.LoggerEnum.SDOVIS );
	
    public static Document parseSVGFromReader( Reader svgReader ) throws Exception {
        // Creates a doc factory for the desired doc type.
        String parser = XMLResourceDescriptor.getXMLParserClassName();
        SAXSVGDocumentFactory f = new SAXSVGDocumentFactory( parser ) {
            @Override
            public InputSource resolveEntity( String publicId, String systemId ) throws SAXException {
                // Known SVG DTDs come from the local copies; other entities resolve to nothing.
                InputSource is = super.resolveEntity( publicId, systemId );
                // A null from the superclass would let the SAX parser open the system id itself;
                // an empty source gives the entity no content instead.
                if ( is == null ) {
                    is = new InputSource( new StringReader( "" ) );
                }
                return is;
            }
        };

        // Creates a document.
        Document doc = f.createDocument( null, svgReader );

        return doc;
    }

    public static Document parseSVGFromString( String svgContents ) throws Exception {
        StringReader sreader = new StringReader( svgContents );
        return parseSVGFromReader( sreader );
    }

    /**
     * Returns {width, height} from the first svg element whose width and height both reduce to a
     * number, or null when none does; units are cut off, not converted.
     */
    public static double[] getSVGPreferredSize(Document svg ) {
        NodeList svgNodes = svg.getElementsByTagName("svg");
        for ( int i = 0; i < svgNodes.getLength(); i++ ) {
            Node node = svgNodes.item(i);
            if ( "svg".equalsIgnoreCase( node.getNodeName() ) ) {
                NamedNodeMap attrs = node.getAttributes();
                String w = null;
                String h = null;
                if ( attrs.getNamedItem("width") != null )
                    w = attrs.getNamedItem("width").getNodeValue();
                if ( attrs.getNamedItem("height") != null )
                    h = attrs.getNamedItem("height").getNodeValue();
                if ( w != null && h != null ) {
                    try {
                        // width/height can be some other unit than numbers, like 80mm
                        int wlastdigit = -1;
                        for ( int j = 0; j < w.length(); j++ ) {
                            if ( !Character.isDigit( w.charAt(j) ) ) {
                                wlastdigit = j-1;
                                break;
                            }
                        }
                        // Stays -1 when the value is all digits, which is then kept whole, or when
                        // its first character is not a digit, as in "auto", which then fails to
                        // parse.
                        if ( wlastdigit > -1 )
                            w = w.substring( 0, wlastdigit+1 );
                        int hlastdigit = -1;
                        for ( int j = 0; j < h.length(); j++ ) {
                            if ( !Character.isDigit( h.charAt(j) ) ) {
                                hlastdigit = j-1;
                                break;
                            }
                        }
                        if ( hlastdigit > -1 )
                            h = h.substring( 0, hlastdigit+1 );
                        double[] dimension = {Double.parseDouble(w), Double.parseDouble(h) };
                        return dimension;
                    } catch ( Exception ex ) {
                    }
                }
            }
        }
        return null;
    }

    public static GraphicsNode getGraphicsRootNode( Document svgDoc ) {
        // build the GVT
        UserAgent userAgent = new UserAgentAdapter();
        DocumentLoader loader = new DocumentLoader( userAgent );
        BridgeContext ctx = new BridgeContext( userAgent, loader );
        // Dynamic mode makes Batik keep the element-to-node bindings and listen for DOM changes,
        // rather than building a one-off static tree.
        ctx.setDynamicState( BridgeContext.DYNAMIC );
        GVTBuilder builder = new GVTBuilder();
        GraphicsNode rootGN = builder.build( ctx, svgDoc );
        
        return rootGN;
    }

}
