/*
 * Answers WMS 1.1.1 requests by reusing the 1.3.0 capabilities builder with the version string
 * "1.1.1", which switches it to SRS tags and the WMT_MS_Capabilities root. Exception reports are
 * turned from JAXB objects into indented UTF-8 XML text.
 */
package oracle.lbs.webmapserver.v111;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import oracle.lbs.mapserver.MapServer;
import oracle.lbs.mapserver.core.WMSConfig;
import oracle.lbs.webmapserver.v111.jaxb.ServiceExceptionReport;
import oracle.lbs.webmapserver.v130.WMSCapabilities_130;
import oracle.mapviewer.share.OMSException;

import org.w3c.dom.Document;

/**
 * The WMS 1.1.1 capabilities document and service exception report.
 */
public class WMSCapabilities_111 {

  public static String GetCapabilities(Document xmlReqDoc, MapServer server, StringBuffer requestURL,
                                       WMSConfig config) throws OMSException {
    // The request document is not read; only the server, the request URL and the configuration
    // shape the result.
    return WMSCapabilities_130.capabilities("1.1.1", server, requestURL, config);
  }

  /** The report as XML. */
  public static String getExceptionReportString(ServiceExceptionReport report) throws JAXBException {
    // A new JAXB context is built on every call, so each report pays that setup again.
    Marshaller m = JAXBContext.newInstance(ServiceExceptionReport.class).createMarshaller();
    m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
    m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
    StringWriter w = new StringWriter();
    m.marshal(report, w);
    return w.toString();
  }
}
