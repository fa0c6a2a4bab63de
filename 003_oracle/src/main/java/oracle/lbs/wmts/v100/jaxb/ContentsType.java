package oracle.lbs.wmts.v100.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ContentsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ContentsType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.opengis.net/wmts/1.0}ContentsBaseType">
 *       &lt;sequence>
 *         &lt;element name="TileMatrixSet" maxOccurs="unbounded" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;choice maxOccurs="unbounded" minOccurs="0">
 *                   &lt;element name="TileMatrixSet" type="{http://www.opengis.net/ows/1.1}ReferenceType"/>
 *                   &lt;element name="TileMatrixSetSubset" type="{http://www.opengis.net/wmts/1.0}TileMatrixSetSubsetType"/>
 *                 &lt;/choice>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentsType", namespace = "http://www.opengis.net/wmts/1.0", propOrder = {
    "tileMatrixSet"
})
public class ContentsType
    extends ContentsBaseType
{

    // Each entry is written as a TileMatrixSet element after the elements inherited from
    // ContentsBaseType. Zero entries is valid.
    @XmlElement(name = "TileMatrixSet")
    protected List<TileMatrixSet> tileMatrixSet;

    /**
     * Gets the value of the tileMatrixSet property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tileMatrixSet property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTileMatrixSet().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TileMatrixSet }
     * 
     * 
     */
    public List<TileMatrixSet> getTileMatrixSet() {
        // Because of this lazy creation the getter never returns null. The list it returns is the
        // same object JAXB fills when unmarshalling.
        if (tileMatrixSet == null) {
            tileMatrixSet = new ArrayList<TileMatrixSet>();
        }
        return this.tileMatrixSet;
    }

}
