package oracle.lbs.config.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *       &lt;attribute name="image_path" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="position" use="required" type="{}MapDecoPositionsType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "logo")
public class Logo {

    /**
     * Both attributes are required by the schema but not enforced by JAXB, so imagePath and
     * position may be null. A null attribute is dropped on marshal. position binds only to the
     * MapDecoPositionsType constants; other text cannot bind to one.
     */
    @XmlAttribute(name = "image_path", required = true)
    protected String imagePath;
    @XmlAttribute(required = true)
    protected MapDecoPositionsType position;

    /**
     * Gets the value of the imagePath property.
     * 
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * Sets the value of the imagePath property.
     * 
     */
    public void setImagePath(String value) {
        this.imagePath = value;
    }

    /**
     * Gets the value of the position property.
     * 
     * @return
     *     possible object is
     *     {@link MapDecoPositionsType }
     *     
     */
    public MapDecoPositionsType getPosition() {
        return position;
    }

    /**
     * Sets the value of the position property.
     * 
     * @param value
     *     allowed object is
     *     {@link MapDecoPositionsType }
     *     
     */
    public void setPosition(MapDecoPositionsType value) {
        this.position = value;
    }


}
