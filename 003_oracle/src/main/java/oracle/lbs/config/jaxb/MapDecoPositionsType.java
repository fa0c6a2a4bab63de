package oracle.lbs.config.jaxb;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for MapDecoPositionsType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="MapDecoPositionsType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="NORTH"/>
 *     &lt;enumeration value="EAST"/>
 *     &lt;enumeration value="SOUTH"/>
 *     &lt;enumeration value="WEST"/>
 *     &lt;enumeration value="NORTH_EAST"/>
 *     &lt;enumeration value="NORTH_WEST"/>
 *     &lt;enumeration value="SOUTH_EAST"/>
 *     &lt;enumeration value="SOUTH_WEST"/>
 *     &lt;enumeration value="CENTER"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum MapDecoPositionsType {

    NORTH,
    EAST,
    SOUTH,
    WEST,
    NORTH_EAST,
    NORTH_WEST,
    SOUTH_EAST,
    SOUTH_WEST,
    CENTER;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive. Unknown text throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static MapDecoPositionsType fromValue(String v) {
        return valueOf(v);
    }

}
