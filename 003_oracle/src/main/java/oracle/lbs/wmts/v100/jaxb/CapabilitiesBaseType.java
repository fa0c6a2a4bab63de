/*
 * JAXB binding of the OWS 1.1 CapabilitiesBaseType, whose version and updateSequence are
 * attributes of the capabilities root. Field access means marshalling reads and writes the fields
 * directly, not through the getters and setters. XmlSeeAlso brings the Capabilities subclass into
 * any context built from this type.
 */
package oracle.lbs.wmts.v100.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * The base of a capabilities document (OWS 1.1): its version and update sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CapabilitiesBaseType", namespace = "http://www.opengis.net/ows/1.1")
@XmlSeeAlso({
    Capabilities.class
})
public class CapabilitiesBaseType {

    // Marked required for the schema; the field itself may still be null.
    @XmlAttribute(required = true)
    protected String version;
    @XmlAttribute
    protected String updateSequence;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getUpdateSequence() {
        return updateSequence;
    }

    public void setUpdateSequence(String value) {
        this.updateSequence = value;
    }
}
