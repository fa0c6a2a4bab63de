/*
 * Enumerates the three font styles, each tied to the exact string JAXB reads and writes for it.
 */
package oracle.sdovis.text.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "fontStyle")
@XmlEnum
public enum FontStyle {

    @XmlEnumValue("Normal")
    NORMAL("Normal"),
    @XmlEnumValue("Italics")
    ITALICS("Italics"),
    @XmlEnumValue("Oblique")
    OBLIQUE("Oblique");
    private final String value;

    FontStyle(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "italics" or null ends in IllegalArgumentException.
     */
    public static FontStyle fromValue(String v) {
        for (FontStyle c: FontStyle.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
