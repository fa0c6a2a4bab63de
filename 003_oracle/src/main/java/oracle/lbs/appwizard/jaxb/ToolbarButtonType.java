package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>Java class for ToolbarButtonType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ToolbarButtonType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CUSTOM"/>
 *     &lt;enumeration value="MEASURE"/>
 *     &lt;enumeration value="PRINT"/>
 *     &lt;enumeration value="RECT-ZOOM"/>
 *     &lt;enumeration value="REDLINE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum ToolbarButtonType {

    CUSTOM("CUSTOM"),
    MEASURE("MEASURE"),
    PRINT("PRINT"),
    /**
     * A hyphen cannot appear in a Java name, so this mapping ties RECT_ZOOM to "RECT-ZOOM". The
     * other constants use their own names as the XML text.
     */
    @XmlEnumValue("RECT-ZOOM")
    RECT_ZOOM("RECT-ZOOM"),
    REDLINE("REDLINE");
    private final String value;

    ToolbarButtonType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the XML text. Unknown text throws IllegalArgumentException. A
     * null matches nothing and then fails with NullPointerException at v.toString().
     */
    public static ToolbarButtonType fromValue(String v) {
        for (ToolbarButtonType c: ToolbarButtonType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v.toString());
    }

}
