/*
 * Binds the init_map_display element to a nested Center followed by a zoom-level integer, written
 * in that order.
 */
package oracle.lbs.appwizard.jaxb;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "center",
    "zoomLevel"
})
@XmlRootElement(name = "init_map_display")
public class InitMapDisplay {

    @XmlElement(required = true)
    protected Center center;
    // BigInteger takes any integer text without overflow, and nothing here checks the range, so a
    // zoom-level of -3 or 999 is kept as given.
    @XmlElement(name = "zoom-level", required = true)
    protected BigInteger zoomLevel;

    public Center getCenter() {
        return center;
    }

    public void setCenter(Center value) {
        this.center = value;
    }

    public BigInteger getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(BigInteger value) {
        this.zoomLevel = value;
    }

}
