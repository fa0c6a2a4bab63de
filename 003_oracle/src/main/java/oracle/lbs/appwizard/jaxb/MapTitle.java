package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Binds map-title with the same layout as MapNote: text content plus attributes. Fields are bound
 * directly, so the accessors are not used by JAXB.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "map-title")
public class MapTitle {

    // Holds the element's text. With @XmlValue, the class may have attributes but no child
    // elements.
    @XmlValue
    protected String value;
    // required is recorded for schema generation only. If the attribute is missing and no
    // validation runs, this primitive stays false.
    @XmlAttribute(name = "display", required = true)
    protected boolean display;
    @XmlAttribute(name = "font", required = true)
    protected String font;
    @XmlAttribute(name = "font-color", required = true)
    protected String fontColor;
    // Limited to the byte range -128 to 127, so larger font sizes do not fit.
    @XmlAttribute(name = "font-size", required = true)
    protected byte fontSize;
    // Null when the position attribute is absent from the input.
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
