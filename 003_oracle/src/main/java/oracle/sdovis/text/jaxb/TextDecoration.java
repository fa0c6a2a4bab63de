/*
 * Enumerates the four text decorations, each tied to its exact XML string; the constant
 * LINE_THROUGH reads and writes as "LineThrough".
 */
package oracle.sdovis.text.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "textDecoration")
@XmlEnum
public enum TextDecoration {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("Underline")
    UNDERLINE("Underline"),
    @XmlEnumValue("LineThrough")
    LINE_THROUGH("LineThrough"),
    @XmlEnumValue("Overline")
    OVERLINE("Overline");
    private final String value;

    TextDecoration(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match; an unknown string or null throws IllegalArgumentException.
     */
    public static TextDecoration fromValue(String v) {
        for (TextDecoration c: TextDecoration.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
