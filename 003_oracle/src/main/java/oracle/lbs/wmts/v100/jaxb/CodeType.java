/*
 * JAXB binding of the OWS 1.1 CodeType: the element's text becomes value, and codeSpace is an
 * optional attribute. The fields are bound directly.
 */
package oracle.lbs.wmts.v100.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A code (OWS 1.1) with the optional code space that defines it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CodeType", namespace = "http://www.opengis.net/ows/1.1", propOrder = {
    "value"
})
public class CodeType {

    // XmlValue binds the element's whole text content, so this type can have attributes but no
    // child elements.
    @XmlValue
    protected String value;
    @XmlAttribute
    protected String codeSpace;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCodeSpace() {
        return codeSpace;
    }

    public void setCodeSpace(String value) {
        this.codeSpace = value;
    }
}
