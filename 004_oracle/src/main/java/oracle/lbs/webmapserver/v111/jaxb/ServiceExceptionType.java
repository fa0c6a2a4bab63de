/*
 * JAXB binding for one ServiceException element: the message becomes the element's text and the
 * code, when set, its code attribute.
 */
package oracle.lbs.webmapserver.v111.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One exception of a WMS service exception report: its text and an optional code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceExceptionType")
public class ServiceExceptionType {

  @XmlValue
  protected String value;

  /**
   * Left null, the code attribute does not appear in the output.
   */
  @XmlAttribute(name = "code")
  protected String code;

  public void setValue(String value) {
    this.value = value;
  }

  public void setCode(String code) {
    this.code = code;
  }
}
