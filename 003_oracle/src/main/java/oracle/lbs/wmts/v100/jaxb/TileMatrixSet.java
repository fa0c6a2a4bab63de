/*
 * JAXB binding of a WMTS 1.0 TileMatrixSet: the inherited descriptions, a required identifier, a
 * required supported CRS URI, an optional well-known scale set URI, and the tile matrices.
 * propOrder fixes the order in which these elements are written after the description elements.
 */
package oracle.lbs.wmts.v100.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * A tile matrix set of WMTS 1.0: its identifier, CRS, well-known scale set and tile matrices (kept as read).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "identifier",
    "supportedCRS",
    "wellKnownScaleSet",
    "tileMatrix"
})
@XmlRootElement(name = "TileMatrixSet", namespace = "http://www.opengis.net/wmts/1.0")
public class TileMatrixSet extends DescriptionType {

    @XmlElement(name = "Identifier", namespace = "http://www.opengis.net/ows/1.1", required = true)
    protected CodeType identifier;
    // Both URI elements are plain strings. anyURI only sets the type named in the schema, and the
    // text is not checked as a URI.
    @XmlElement(name = "SupportedCRS", namespace = "http://www.opengis.net/ows/1.1", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String supportedCRS;
    @XmlElement(name = "WellKnownScaleSet", namespace = "http://www.opengis.net/wmts/1.0")
    @XmlSchemaType(name = "anyURI")
    protected String wellKnownScaleSet;
    // Tile matrices are taken as any element, in lax mode. Elements whose names the context knows
    // become those classes; the rest stay DOM Elements.
    @XmlAnyElement(lax = true)
    protected List<Object> tileMatrix;

    public CodeType getIdentifier() {
        return identifier;
    }

    public void setIdentifier(CodeType value) {
        this.identifier = value;
    }

    public String getSupportedCRS() {
        return supportedCRS;
    }

    public void setSupportedCRS(String value) {
        this.supportedCRS = value;
    }

    public String getWellKnownScaleSet() {
        return wellKnownScaleSet;
    }

    public void setWellKnownScaleSet(String value) {
        this.wellKnownScaleSet = value;
    }

    // Creates the list on first use and returns it live, so tile matrices are added through it.
    public List<Object> getTileMatrix() {
        if (tileMatrix == null) {
            tileMatrix = new ArrayList<Object>();
        }
        return this.tileMatrix;
    }
}
