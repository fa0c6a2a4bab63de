/*
 * JAXB base of a WMTS layer: the inherited descriptions plus a required OWS Identifier. XmlSeeAlso
 * brings LayerType into any context built from this type.
 */
package oracle.lbs.wmts.v100.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * The summary of one dataset (OWS 1.1), the base of a WMTS layer: its identifier.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatasetDescriptionSummaryBaseType", namespace = "http://www.opengis.net/ows/1.1", propOrder = {
    "identifier"
})
@XmlSeeAlso({
    LayerType.class
})
public class DatasetDescriptionSummaryBaseType extends DescriptionType {

    // Required in the schema, but it stays null until set or unmarshalled.
    @XmlElement(name = "Identifier", namespace = "http://www.opengis.net/ows/1.1", required = true)
    protected CodeType identifier;

    public CodeType getIdentifier() {
        return identifier;
    }

    public void setIdentifier(CodeType value) {
        this.identifier = value;
    }
}
