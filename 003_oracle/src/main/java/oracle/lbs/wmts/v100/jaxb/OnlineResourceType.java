/*
 * JAXB binding of an OWS 1.1 online resource reference, which holds only the href. XmlSeeAlso
 * brings LegendURL into the context.
 */
package oracle.lbs.wmts.v100.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * A reference to an online resource (OWS 1.1): the xlink:href of the resource.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OnlineResourceType", namespace = "http://www.opengis.net/ows/1.1")
@XmlSeeAlso({
    LegendURL.class
})
public class OnlineResourceType {

    // href is an attribute in the XLink namespace (xlink:href), not an unqualified attribute.
    @XmlAttribute(name = "href", namespace = "http://www.w3.org/1999/xlink")
    protected String href;

    public String getHref() {
        return href;
    }

    public void setHref(String value) {
        this.href = value;
    }
}
