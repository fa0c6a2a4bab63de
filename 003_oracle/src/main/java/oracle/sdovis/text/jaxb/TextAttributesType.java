/*
 * Binds the textAttributes element: a textStyle child then a textlayout child, in the order
 * propOrder fixes, with JAXB reading and writing the fields directly.
 */
package oracle.sdovis.text.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "textAttributesType", propOrder = {
    "textStyle",
    "textlayout"
})
public class TextAttributesType {

    // AnnotationTextElement.clone reads both children without null checks, so a populated block
    // needs both set.
    @XmlElement(required = true)
    protected TextStyle textStyle;
    @XmlElement(required = true)
    protected Textlayout textlayout;

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle value) {
        this.textStyle = value;
    }

    public Textlayout getTextlayout() {
        return textlayout;
    }

    public void setTextlayout(Textlayout value) {
        this.textlayout = value;
    }

}
