/*
 * JAXB binding for the root of a WMS 1.1.1 exception report: a version attribute defaulting to
 * 1.1.1 and any number of ServiceException child elements, read and written through the fields.
 */
package oracle.lbs.webmapserver.v111.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The WMS 1.1.1 service exception report: a list of ServiceException elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ServiceExceptionReport")
public class ServiceExceptionReport {

  @XmlElement(name = "ServiceException")
  protected List<ServiceExceptionType> serviceException;

  @XmlAttribute(name = "version")
  protected String version = "1.1.1";

  public List<ServiceExceptionType> getServiceException() {
    // The list is created on first access, so callers add exceptions to the returned list and
    // never see null; with no entries, no ServiceException element is written.
    if (serviceException == null)
      serviceException = new ArrayList<ServiceExceptionType>();
    return serviceException;
  }
}
