/*
 * Maps the layer_control element: its text content goes to value, and three required attributes
 * set display, external-position and inline-legend.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "layer_control")
public class LayerControl {

    @XmlValue
    protected String value;
    // Both booleans are primitives, so a missing attribute reads as false and is always written
    // back. The XML boolean type accepts true, false, 1 or 0.
    @XmlAttribute(required = true)
    protected boolean display;
    // externalPosition is free text here rather than the MapDecoPositionsType enum, so any string
    // is accepted.
    @XmlAttribute(name = "external-position", required = true)
    protected String externalPosition;
    @XmlAttribute(name = "inline-legend", required = true)
    protected boolean inlineLegend;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean value) {
        this.display = value;
    }

    public String getExternalPosition() {
        return externalPosition;
    }

    public void setExternalPosition(String value) {
        this.externalPosition = value;
    }

    public boolean isInlineLegend() {
        return inlineLegend;
    }

    public void setInlineLegend(boolean value) {
        this.inlineLegend = value;
    }

}
