/*
 * Wraps the cached_base_maps element around a single base_map child, bound to a BaseMap object.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "baseMap"
})
@XmlRootElement(name = "cached_base_maps")
public class CachedBaseMaps {

    // A single field, not a list, so each wrapper carries one base map.
    @XmlElement(name = "base_map", required = true)
    protected BaseMap baseMap;

    public BaseMap getBaseMap() {
        return baseMap;
    }

    public void setBaseMap(BaseMap value) {
        this.baseMap = value;
    }

}
