/*
 * JAXB binding of the contents section, holding the layers of a capabilities document. The type
 * lives in the OWS namespace, while its Layer elements use the WMTS 1.0 namespace.
 */
package oracle.lbs.wmts.v100.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * The contents section of a capabilities document (WMTS 1.0): the layers served.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentsBaseType", namespace = "http://www.opengis.net/ows/1.1", propOrder = {
    "layer"
})
@XmlSeeAlso({
    ContentsType.class
})
public class ContentsBaseType {

    @XmlElement(name = "Layer", namespace = "http://www.opengis.net/wmts/1.0")
    protected List<LayerType> layer;

    // Creates the list on first use and returns the live list. There is no setter, so callers add
    // layers by changing this list, and it is never null.
    public List<LayerType> getLayer() {
        if (layer == null) {
            layer = new ArrayList<LayerType>();
        }
        return this.layer;
    }
}
