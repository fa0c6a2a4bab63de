/*
 * Lists the allowed position values; with no XmlEnumValue, each constant's name is also its XML
 * text.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlEnum;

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
     * valueOf is case-sensitive: "NORTH_EAST" gives NORTH_EAST, while "north_east" throws
     * IllegalArgumentException.
     */
    public static MapDecoPositionsType fromValue(String v) {
        return valueOf(v);
    }

}
