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
 *       &lt;attribute name="default_root_path" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cache_storage")
public class CacheStorage {

    /**
     * Optional attribute: the getter returns null when it is absent and supplies no default. A
     * null value is omitted on marshal, so setDefaultRootPath(null) removes the attribute from the
     * output.
     */
    @XmlAttribute(name = "default_root_path")
    protected String defaultRootPath;

    /**
     * Gets the value of the defaultRootPath property.
     * 
     */
    public String getDefaultRootPath() {
        return defaultRootPath;
    }

    /**
     * Sets the value of the defaultRootPath property.
     * 
     */
    public void setDefaultRootPath(String value) {
        this.defaultRootPath = value;
    }

}
