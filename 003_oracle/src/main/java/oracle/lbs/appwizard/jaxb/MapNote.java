package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Binds the map-note element. Its text content becomes value and every other setting is an
 * attribute. Fields are bound directly, so JAXB reads and writes them without calling the
 * accessors below.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name="map-note")
public class MapNote {

    // Holds the element's text. Because of @XmlValue, this class may carry attributes but never
    // child elements.
    @XmlValue
    protected String value;
    // required only shapes a generated schema. Without schema validation, a missing display
    // attribute leaves this primitive false.
    @XmlAttribute(name = "display", required = true)
    protected boolean display;
    @XmlAttribute(name = "font", required = true)
    protected String font;
    @XmlAttribute(name = "font-color", required = true)
    protected String fontColor;
    // A byte holds only -128 to 127, so a larger font size cannot be stored here.
    @XmlAttribute(name = "font-size", required = true)
    protected byte fontSize;
    // Stays null when the position attribute is absent, since nothing here checks required.
    // Written as the constant name, e.g. SOUTH_WEST; other text does not map to a position.
    @XmlAttribute(name = "position", required = true)
    protected MapDecoPositionsType position;

    /**
     * Gets the value of the value property.
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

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
     * Gets the value of the font property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFont() {
        return font;
    }

    /**
     * Sets the value of the font property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFont(String value) {
        this.font = value;
    }

    /**
     * Gets the value of the fontColor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFontColor() {
        return fontColor;
    }

    /**
     * Sets the value of the fontColor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFontColor(String value) {
        this.fontColor = value;
    }

    /**
     * Gets the value of the fontSize property.
     * 
     */
    public byte getFontSize() {
        return fontSize;
    }

    /**
     * Sets the value of the fontSize property.
     * 
     */
    public void setFontSize(byte value) {
        this.fontSize = value;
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
