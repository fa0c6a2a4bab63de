/*
 * Lists the style kinds that an export can hold. Each constant is written in the XML as its own
 * name, case included.
 */
package oracle.sdovis.metastore.style.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The kinds of exported styles, by their type names.
 */
@XmlType(name = "styleType")
@XmlEnum
public enum StyleType {

    COLOR,
    MARKER,
    LINE,
    AREA,
    TEXT,
    ADVANCED;

    /**
     * Returns the constant name, which is the same text JAXB writes.
     */
    public String value() {
        return name();
    }

    /** The kind of the type name; IllegalArgumentException for an unknown one. */
    public static StyleType fromValue(String v) {
        return valueOf(v);
    }
}
