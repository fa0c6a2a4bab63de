package oracle.lbs.wmts.v100.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.opengis.net/wmts/1.0}DescriptionType">
 *       &lt;sequence>
 *         &lt;element name="Identifier"/>
 *         &lt;element name="UOM" minOccurs="0"/>
 *         &lt;element ref="{http://www.opengis.net/wmts/1.0}UnitSymbol" minOccurs="0"/>
 *         &lt;element ref="{http://www.opengis.net/wmts/1.0}Default" minOccurs="0"/>
 *         &lt;element ref="{http://www.opengis.net/wmts/1.0}Current" minOccurs="0"/>
 *         &lt;element ref="{http://www.opengis.net/wmts/1.0}Value" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "identifier",
    "uom",
    "unitSymbol",
    "_default",
    "current",
    "value"
})
@XmlRootElement(name = "Dimension", namespace = "http://www.opengis.net/wmts/1.0")
public class Dimension
    extends DescriptionType
{

    // Identifier is required by the schema, but the setter accepts null. Identifier and UOM carry
    // no explicit namespace, while the other elements name the wmts 1.0 namespace.
    @XmlElement(name = "Identifier", required = true)
    protected CodeType identifier;
    @XmlElement(name = "UOM")
    protected DomainMetadataType uom;
    @XmlElement(name = "UnitSymbol", namespace = "http://www.opengis.net/wmts/1.0")
    protected String unitSymbol;
    // default is a Java keyword, so the field is named _default. propOrder lists that field name,
    // while the XML element stays "Default".
    @XmlElement(name = "Default", namespace = "http://www.opengis.net/wmts/1.0")
    protected String _default;
    // Boolean rather than boolean, so a missing Current element (null) is distinct from false.
    // Unboxing the result of isCurrent into a boolean throws NullPointerException when it is
    // absent.
    @XmlElement(name = "Current", namespace = "http://www.opengis.net/wmts/1.0")
    protected Boolean current;
    // At least one Value is required by the schema. Nothing in this class enforces that count.
    @XmlElement(name = "Value", namespace = "http://www.opengis.net/wmts/1.0", required = true)
    protected List<String> value;

    /**
     * Gets the value of the identifier property.
     * 
     * @return
     *     possible object is
     *     {@link CodeType }
     *     
     */
    public CodeType getIdentifier() {
        return identifier;
    }

    /**
     * Sets the value of the identifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link CodeType }
     *     
     */
    public void setIdentifier(CodeType value) {
        this.identifier = value;
    }

    /**
     * Gets the value of the uom property.
     * 
     * @return
     *     possible object is
     *     {@link DomainMetadataType }
     *     
     */
    public DomainMetadataType getUOM() {
        return uom;
    }

    /**
     * Sets the value of the uom property.
     * 
     * @param value
     *     allowed object is
     *     {@link DomainMetadataType }
     *     
     */
    public void setUOM(DomainMetadataType value) {
        this.uom = value;
    }

    /**
     * Gets the value of the unitSymbol property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnitSymbol() {
        return unitSymbol;
    }

    /**
     * Sets the value of the unitSymbol property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnitSymbol(String value) {
        this.unitSymbol = value;
    }

    /**
     * Gets the value of the default property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefault() {
        return _default;
    }

    /**
     * Sets the value of the default property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefault(String value) {
        this._default = value;
    }

    /**
     * Gets the value of the current property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCurrent() {
        return current;
    }

    /**
     * Sets the value of the current property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCurrent(Boolean value) {
        this.current = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the value property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValue().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getValue() {
        // Because of this lazy creation getValue never returns null, even though the other getters
        // in this class may.
        if (value == null) {
            value = new ArrayList<String>();
        }
        return this.value;
    }

}
