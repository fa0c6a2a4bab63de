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
 *       &lt;attribute name="interval" type="{http://www.w3.org/2001/XMLSchema}string" default="30" />
 *       &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "monitor_data_sources")
public class MonitorDataSources {

    /**
     * Optional, and JAXB leaves it null when absent. The default of "30" is applied only by
     * getInterval, not stored, so an untouched object marshals without the attribute.
     */
    @XmlAttribute
    protected String interval;
    /**
     * Required but primitive: a missing value attribute reads as false.
     */
    @XmlAttribute(required = true)
    protected boolean value;

    /**
     * Gets the value of the interval property.
     * 
     */
    public String getInterval() {
        // Returns the default as text, and setInterval(null) brings it back. The value is never
        // parsed here, so non-numeric text passes through unchanged.
        if (interval == null) {
            return "30";
        } else {
            return interval;
        }
    }

    /**
     * Sets the value of the interval property.
     * 
     */
    public void setInterval(String value) {
        this.interval = value;
    }

    /**
     * Gets the value of the value property.
     * 
     */
    public boolean isValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(boolean value) {
        this.value = value;
    }

}
