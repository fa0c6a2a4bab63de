/*
 * JAXB binding of a WMTS layer's TileMatrixSetLink. It holds only the identifier text of the
 * linked tile matrix set, in a required TileMatrixSet child element.
 */
package oracle.lbs.wmts.v100.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The link of a WMTS layer to a tile matrix set, by the set's identifier.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "tileMatrixSet"
})
@XmlRootElement(name = "TileMatrixSetLink", namespace = "http://www.opengis.net/wmts/1.0")
public class TileMatrixSetLink {

    // A plain string that must match the Identifier of a TileMatrixSet; nothing here checks that
    // it does.
    @XmlElement(name = "TileMatrixSet", namespace = "http://www.opengis.net/wmts/1.0", required = true)
    protected String tileMatrixSet;

    public String getTileMatrixSet() {
        return tileMatrixSet;
    }

    public void setTileMatrixSet(String value) {
        this.tileMatrixSet = value;
    }
}
