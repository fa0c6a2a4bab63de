/*
 * Binds the textStyle element, with every property as an XML attribute. Optional attributes stay
 * null when absent; their getters then return a default such as "Normal", "black", 1.0 or NONE,
 * while the field keeps null so the attribute is not written back on marshalling. Setters taking a
 * wrapper type accept null to return to that default.
 */
package oracle.sdovis.text.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "textStyle")
public class TextStyle {

    @XmlAttribute(required = true)
    protected String fontFamily;
    /**
     * Primitive float, so a missing attribute reads as 0.0 and cannot be told apart from an
     * explicit zero.
     */
    @XmlAttribute(required = true)
    protected float fontSize;
    @XmlAttribute
    protected String fontWeight;
    @XmlAttribute
    protected FontStyle fontStyle;
    @XmlAttribute
    protected TextDecoration textDecoration;
    @XmlAttribute
    protected String letterSpacing;
    @XmlAttribute
    protected String wordSpacing;
    @XmlAttribute
    protected String fill;
    /**
     * Float rather than float so absence is kept as null; getFillOpacity unboxes it or gives 1.0.
     */
    @XmlAttribute(name = "fill-opacity")
    protected Float fillOpacity;
    @XmlAttribute
    protected String stroke;
    @XmlAttribute
    protected Float strokeWidth;
    @XmlAttribute(name = "stroke-opacity")
    protected Float strokeOpacity;

    /**
     * Unlike the optional attributes, no default is substituted; this returns null when the family
     * was never set.
     */
    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String value) {
        this.fontFamily = value;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float value) {
        this.fontSize = value;
    }

    /**
     * Any string is accepted and returned; "Normal" is only the fallback for an unset weight.
     */
    public String getFontWeight() {
        if (fontWeight == null) {
            return "Normal";
        }
        return fontWeight;
    }

    public void setFontWeight(String value) {
        this.fontWeight = value;
    }

    public FontStyle getFontStyle() {
        if (fontStyle == null) {
            return FontStyle.NORMAL;
        }
        return fontStyle;
    }

    public void setFontStyle(FontStyle value) {
        this.fontStyle = value;
    }

    public TextDecoration getTextDecoration() {
        if (textDecoration == null) {
            return TextDecoration.NONE;
        }
        return textDecoration;
    }

    public void setTextDecoration(TextDecoration value) {
        this.textDecoration = value;
    }

    public String getLetterSpacing() {
        if (letterSpacing == null) {
            return "Normal";
        }
        return letterSpacing;
    }

    public void setLetterSpacing(String value) {
        this.letterSpacing = value;
    }

    public String getWordSpacing() {
        if (wordSpacing == null) {
            return "Normal";
        }
        return wordSpacing;
    }

    public void setWordSpacing(String value) {
        this.wordSpacing = value;
    }

    public String getFill() {
        if (fill == null) {
            return "black";
        }
        return fill;
    }

    public void setFill(String value) {
        this.fill = value;
    }

    /**
     * Unboxes the stored value, or gives 1.0, full opacity, when the attribute was absent.
     */
    public float getFillOpacity() {
        if (fillOpacity == null) {
            return 1.0F;
        }
        return fillOpacity;
    }

    /**
     * Passing null clears the attribute, after which the getter reports 1.0 again.
     */
    public void setFillOpacity(Float value) {
        this.fillOpacity = value;
    }

    public String getStroke() {
        if (stroke == null) {
            return "black";
        }
        return stroke;
    }

    public void setStroke(String value) {
        this.stroke = value;
    }

    /**
     * Defaults to a width of 1.0 when unset, the same fallback as both opacities.
     */
    public float getStrokeWidth() {
        if (strokeWidth == null) {
            return 1.0F;
        }
        return strokeWidth;
    }

    public void setStrokeWidth(Float value) {
        this.strokeWidth = value;
    }

    public float getStrokeOpacity() {
        if (strokeOpacity == null) {
            return 1.0F;
        }
        return strokeOpacity;
    }

    public void setStrokeOpacity(Float value) {
        this.strokeOpacity = value;
    }

}
