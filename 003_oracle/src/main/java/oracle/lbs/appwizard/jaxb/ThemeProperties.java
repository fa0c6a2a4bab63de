package oracle.lbs.appwizard.jaxb;

import java.math.BigInteger;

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
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="toggle" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="min-zoom-level" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="max-zoom-level" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="max-wholeimage-level" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element ref="{}legend" minOccurs="0"/>
 *         &lt;element name="bounding-theme" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "toggle",
    "minZoomLevel",
    "maxZoomLevel",
    "maxWholeimageLevel",
    "legend",
    "boundingTheme"
})
@XmlRootElement(name = "theme-properties")
public class ThemeProperties {

    // Field access binds these fields directly, so JAXB reads and writes the fields, not the
    // accessors. Every element is optional, and an absent one leaves its field null. Marshalling
    // writes the elements in propOrder, which follows the schema sequence; a null field is left
    // out.
    protected Boolean toggle;
    @XmlElement(name = "min-zoom-level")
    protected BigInteger minZoomLevel;
    @XmlElement(name = "max-zoom-level")
    protected BigInteger maxZoomLevel;
    @XmlElement(name = "max-wholeimage-level")
    protected BigInteger maxWholeimageLevel;
    // With no @XmlElement, the element name is the field name, legend, which matches the
    // referenced global element.
    protected Legend legend;
    @XmlElement(name = "bounding-theme")
    protected Boolean boundingTheme;

    /**
     * Gets the value of the toggle property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isToggle() {
        // Returns null when the element was absent, and unboxing that null into a boolean throws
        // NullPointerException.
        return toggle;
    }

    /**
     * Sets the value of the toggle property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setToggle(Boolean value) {
        this.toggle = value;
    }

    /**
     * Gets the value of the minZoomLevel property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMinZoomLevel() {
        // Null when absent. BigInteger keeps the full xs:integer range. Convert with care:
        // intValue() keeps only the low 32 bits, with no error.
        return minZoomLevel;
    }

    /**
     * Sets the value of the minZoomLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMinZoomLevel(BigInteger value) {
        this.minZoomLevel = value;
    }

    /**
     * Gets the value of the maxZoomLevel property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMaxZoomLevel() {
        return maxZoomLevel;
    }

    /**
     * Sets the value of the maxZoomLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMaxZoomLevel(BigInteger value) {
        this.maxZoomLevel = value;
    }

    /**
     * Gets the value of the maxWholeimageLevel property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMaxWholeimageLevel() {
        return maxWholeimageLevel;
    }

    /**
     * Sets the value of the maxWholeimageLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMaxWholeimageLevel(BigInteger value) {
        this.maxWholeimageLevel = value;
    }

    /**
     * Gets the value of the legend property.
     * 
     * @return
     *     possible object is
     *     {@link Legend }
     *     
     */
    public Legend getLegend() {
        return legend;
    }

    /**
     * Sets the value of the legend property.
     * 
     * @param value
     *     allowed object is
     *     {@link Legend }
     *     
     */
    public void setLegend(Legend value) {
        this.legend = value;
    }

    /**
     * Gets the value of the boundingTheme property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isBoundingTheme() {
        // Same null rule as isToggle: absent means null, not false.
        return boundingTheme;
    }

    /**
     * Sets the value of the boundingTheme property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setBoundingTheme(Boolean value) {
        this.boundingTheme = value;
    }
}
