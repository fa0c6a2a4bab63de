/*
 * JAXB binding of OWS 1.1 domain metadata: the element text is value, with an optional reference
 * attribute.
 */
package oracle.lbs.wmts.v100.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Metadata about a domain (OWS 1.1), such as a unit of measure, with an optional reference to its definition.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DomainMetadataType", namespace = "http://www.opengis.net/ows/1.1", propOrder = {
    "value"
})
public class DomainMetadataType {

    @XmlValue
    protected String value;
    // Unlike CodeType's codeSpace, this attribute is qualified by the OWS namespace, so it is
    // written with that namespace's prefix.
    @XmlAttribute(namespace = "http://www.opengis.net/ows/1.1")
    protected String reference;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String value) {
        this.reference = value;
    }
}
