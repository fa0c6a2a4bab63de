/*
 * Binds the attributes of a note element straight to fields, so JAXB reads and writes font,
 * position and text without going through the accessors. Position and text are declared required,
 * and font is optional.
 */
package oracle.lbs.config.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "note")
public class Note {

    @XmlAttribute
    protected String font;
    @XmlAttribute(required = true)
    protected MapDecoPositionsType position;
    @XmlAttribute(required = true)
    protected String text;

    public String getFont() {
        // An absent font attribute leaves the field null, and the getter reports sans serif
        // without storing it, so the default is never written back out.
        if (font == null) {
            return "sans serif";
        }
        return font;
    }

    public void setFont(String value) {
        this.font = value;
    }

    public MapDecoPositionsType getPosition() {
        return position;
    }

    public void setPosition(MapDecoPositionsType value) {
        this.position = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

}
