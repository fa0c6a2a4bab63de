/*
 * JAXB binding of a WMTS 1.0 Style element: the inherited titles and abstracts, a required
 * identifier, any number of LegendURL elements and an optional isDefault attribute. Fields are
 * bound directly, in the order given by propOrder.
 */
package oracle.lbs.wmts.v100.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One style of a WMTS layer: its identifier, legends and whether it is the default.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "identifier",
    "legendURL"
})
@XmlRootElement(name = "Style", namespace = "http://www.opengis.net/wmts/1.0")
public class Style extends DescriptionType {

    @XmlElement(name = "Identifier", namespace = "http://www.opengis.net/ows/1.1", required = true)
    protected CodeType identifier;
    @XmlElement(name = "LegendURL", namespace = "http://www.opengis.net/wmts/1.0")
    protected List<LegendURL> legendURL;
    // A Boolean rather than a boolean, so an absent attribute reads as null, unlike an explicit
    // false.
    @XmlAttribute
    protected Boolean isDefault;

    public CodeType getIdentifier() {
        return identifier;
    }

    public void setIdentifier(CodeType value) {
        this.identifier = value;
    }

    // Creates the list on first use and returns it live.
    public List<LegendURL> getLegendURL() {
        if (legendURL == null) {
            legendURL = new ArrayList<LegendURL>();
        }
        return this.legendURL;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean value) {
        this.isDefault = value;
    }
}
