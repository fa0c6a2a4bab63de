package oracle.lbs.config.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element name="log_output" maxOccurs="unbounded">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;attribute name="destination" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element ref="{}monitor_data_sources" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="log_level" use="required" type="{}LogLevelsType" />
 *       &lt;attribute name="log_thread_name" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="log_time" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "logOutput",
    "monitorDataSources"
})
@XmlRootElement(name = "logging")
public class Logging {

    // At least one log_output by the schema; each entry is a LogOutput with a required
    // destination. The list is created lazily, as in IpMonitor.
    @XmlElement(name = "log_output", required = true)
    protected List<LogOutput> logOutput;
    // Optional; null when absent.
    @XmlElement(name = "monitor_data_sources")
    protected MonitorDataSources monitorDataSources;
    // Required enum attribute, but it is null if missing, and then no log_level is written.
    @XmlAttribute(name = "log_level", required = true)
    protected LogLevelsType logLevel;
    // Wrapper type: null means the attribute was absent. isLogThreadName returns that null with no
    // default, so unboxing it can throw NullPointerException.
    @XmlAttribute(name = "log_thread_name")
    protected Boolean logThreadName;
    // Primitive: absent reads as false, the same as an explicit false, and it is always written on
    // marshal.
    @XmlAttribute(name = "log_time", required = true)
    protected boolean logTime;

    /**
     * Gets the value of the logOutput property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the logOutput property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLogOutput().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LogOutput }
     * 
     * 
     */
    public List<LogOutput> getLogOutput() {
        // Never returns null; entries are added through the returned list.
        if (logOutput == null) {
            logOutput = new ArrayList<LogOutput>();
        }
        return this.logOutput;
    }

    /**
     * Gets the value of the monitorDataSources property.
     * 
     * @return
     *     possible object is
     *     {@link MonitorDataSources }
     *     
     */
    public MonitorDataSources getMonitorDataSources() {
        return monitorDataSources;
    }

    /**
     * Sets the value of the monitorDataSources property.
     * 
     * @param value
     *     allowed object is
     *     {@link MonitorDataSources }
     *     
     */
    public void setMonitorDataSources(MonitorDataSources value) {
        this.monitorDataSources = value;
    }

    /**
     * Gets the value of the logLevel property.
     * 
     * @return
     *     possible object is
     *     {@link LogLevelsType }
     *     
     */
    public LogLevelsType getLogLevel() {
        return logLevel;
    }

    /**
     * Sets the value of the logLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link LogLevelsType }
     *     
     */
    public void setLogLevel(LogLevelsType value) {
        this.logLevel = value;
    }

    /**
     * Gets the value of the logThreadName property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isLogThreadName() {
        return logThreadName;
    }

    /**
     * Sets the value of the logThreadName property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setLogThreadName(Boolean value) {
        this.logThreadName = value;
    }

    /**
     * Gets the value of the logTime property.
     * 
     */
    public boolean isLogTime() {
        return logTime;
    }

    /**
     * Sets the value of the logTime property.
     * 
     */
    public void setLogTime(boolean value) {
        this.logTime = value;
    }

}
