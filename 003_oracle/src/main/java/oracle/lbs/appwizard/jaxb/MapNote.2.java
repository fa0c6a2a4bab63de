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
@XmlRootElement(name = "map-note")
public class MapNote {

    // The note is element text; the remaining fields are attributes, since @XmlValue allows no
    // child elements.
    @XmlValue
    protected String value;
    @XmlAttribute(required = true)
    protected boolean display;
    @XmlAttribute(required = true)
    protected String font;
    @XmlAttribute(name = "font-color", required = true)
    protected String fontColor;
    // This is a byte, so only -128 to 127 fit; a font-size such as 200 does not fit in it.
    @XmlAttribute(name = "font-size", required = true)
    protected byte fontSize;
    // Written as the constant name, e.g. SOUTH_WEST; other text does not map to a position.
    @XmlAttribute(required = true)
    protected MapDecoPositionsType position;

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

    public String getFont() {
        return font;
    }

    public void setFont(String value) {
        this.font = value;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String value) {
        this.fontColor = value;
    }

    public byte getFontSize() {
        return fontSize;
    }

    public void setFontSize(byte value) {
        this.fontSize = value;
    }

    public MapDecoPositionsType getPosition() {
        return position;
    }

    public void setPosition(MapDecoPositionsType value) {
        this.position = value;
    }

}
