/*
 * Binds the textlayout element, whose four attributes are all optional and stored as null when
 * absent. Each getter substitutes a fallback, "start", "top", "left" or 0.0, without writing it
 * into the field, so marshalling still omits unset attributes.
 */
package oracle.sdovis.text.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "textlayout")
public class Textlayout {

    @XmlAttribute
    protected String horizontalAlignment;
    @XmlAttribute
    protected String verticalAlignment;
    @XmlAttribute
    protected String multilineJustification;
    /**
     * Float wrapper so an unset spacing is null and distinct from an explicit 0.0, even though
     * getMultilineSpacing reports both as 0.0.
     */
    @XmlAttribute
    protected Float multilineSpacing;

    /**
     * The alignment strings are not validated; any value set is returned unchanged.
     */
    public String getHorizontalAlignment() {
        if (horizontalAlignment == null) {
            return "start";
        }
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(String value) {
        this.horizontalAlignment = value;
    }

    public String getVerticalAlignment() {
        if (verticalAlignment == null) {
            return "top";
        }
        return verticalAlignment;
    }

    public void setVerticalAlignment(String value) {
        this.verticalAlignment = value;
    }

    public String getMultilineJustification() {
        if (multilineJustification == null) {
            return "left";
        }
        return multilineJustification;
    }

    public void setMultilineJustification(String value) {
        this.multilineJustification = value;
    }

    public float getMultilineSpacing() {
        if (multilineSpacing == null) {
            return 0.0F;
        }
        return multilineSpacing;
    }

    public void setMultilineSpacing(Float value) {
        this.multilineSpacing = value;
    }

}
