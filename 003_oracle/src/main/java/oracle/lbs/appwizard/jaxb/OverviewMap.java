package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds overview_map, which has attributes only and no content. display and position are its whole
 * state.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "overview_map")
public class OverviewMap {

    /**
     * A missing display attribute reads as false, since the field is a primitive.
     */
    @XmlAttribute(name = "display", required = true)
    protected boolean display;
    @XmlAttribute(name = "position", required = true)
    protected MapDecoPositionsType position;

    /**
     * Gets the value of the display property.
     * 
     */
    public boolean isDisplay() {
        return display;
    }

    /**
     * Sets the value of the display property.
     * 
     */
    public void setDisplay(boolean value) {
        this.display = value;
    }

    /**
     * Gets the value of the position property.
     * 
     */
    public MapDecoPositionsType getPosition() {
        return position;
    }

    /**
     * Sets the value of the position property.
     * 
     */
    public void setPosition(MapDecoPositionsType value) {
        this.position = value;
    }

}
