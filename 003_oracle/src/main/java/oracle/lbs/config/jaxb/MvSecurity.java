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
 *       &lt;attribute name="enforce_sec_role" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "mv_security")
public class MvSecurity {

    /**
     * Optional; null when absent.
     */
    @XmlAttribute(name = "enforce_sec_role")
    protected Boolean enforceSecRole;

    /**
     * Gets the value of the enforceSecRole property.
     * 
     */
    public boolean isEnforceSecRole() {
        // An absent attribute reads as true here, the opposite of the Boolean getters in
        // MapDataSource, which default to false. setEnforceSecRole(null) restores this true
        // default.
        if (enforceSecRole == null) {
            return true;
        } else {
            return enforceSecRole;
        }
    }

    /**
     * Sets the value of the enforceSecRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnforceSecRole(Boolean value) {
        this.enforceSecRole = value;
    }

    
}
