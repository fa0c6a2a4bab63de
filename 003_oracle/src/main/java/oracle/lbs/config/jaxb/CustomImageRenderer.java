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
 *       &lt;attribute name="image_format" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="impl_class" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "custom_image_renderer")
public class CustomImageRenderer {

    /**
     * The schema requires both attributes, yet JAXB does not enforce their presence. Either getter
     * can return null for an object built in code or read without schema validation. Both stay
     * plain strings; nothing here checks the format name or the class name.
     */
    @XmlAttribute(name = "image_format", required = true)
    protected String imageFormat;
    @XmlAttribute(name = "impl_class", required = true)
    protected String implClass;

    /**
     * Gets the value of the imageFormat property.
     * 
     */
    public String getImageFormat() {
        return imageFormat;
    }

    /**
     * Sets the value of the imageFormat property.
     * 
     */
    public void setImageFormat(String value) {
        this.imageFormat = value;
    }

    /**
     * Gets the value of the implClass property.
     * 
     */
    public String getImplClass() {
        return implClass;
    }

    /**
     * Sets the value of the implClass property.
     * 
     */
    public void setImplClass(String value) {
        this.implClass = value;
    }

}
