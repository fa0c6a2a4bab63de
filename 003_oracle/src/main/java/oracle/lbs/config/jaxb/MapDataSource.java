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
 *       &lt;attribute name="allow_jdbc_theme_based_foi" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="container_ds" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="default_data_source" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="jdbc_host" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="jdbc_mode" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="jdbc_password" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="jdbc_port" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="jdbc_sid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="jdbc_service_name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="jdbc_tns_name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="jdbc_user" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="max_connections" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="number_of_mappers" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "map_data_source")
public class MapDataSource {

    /**
     * Optional Boolean attributes keep null for "absent". Their is-getters turn that null into
     * false, while the setters still accept null to clear the attribute so it is left out on
     * marshal.
     */
    @XmlAttribute(name = "allow_jdbc_theme_based_foi")
    protected Boolean allowJdbcThemeBasedFoi;
    @XmlAttribute(name = "container_ds")
    protected String containerDs;
    @XmlAttribute(name = "default_data_source")
    protected Boolean defaultDataSource;
    /**
     * The host, port, sid, service name and TNS name attributes are all optional and independent;
     * nothing here checks which combination is set.
     */
    @XmlAttribute(name = "jdbc_host")
    protected String jdbcHost;
    @XmlAttribute(name = "jdbc_mode")
    protected String jdbcMode;
    @XmlAttribute(name = "jdbc_password")
    protected String jdbcPassword;
    /**
     * The port is text, not a number. Callers must parse it, and a non-numeric value only shows up
     * at that point.
     */
    @XmlAttribute(name = "jdbc_port")
    protected String jdbcPort;
    @XmlAttribute(name = "jdbc_sid")
    protected String jdbcSid;
    @XmlAttribute(name = "jdbc_service_name")
    protected String jdbcServiceName;
    @XmlAttribute(name = "jdbc_tns_name")
    protected String jdbcTnsName;
    @XmlAttribute(name = "jdbc_user")
    protected String jdbcUser;
    /**
     * Optional: null when absent. xs:integer is unbounded, but this field is an Integer, so only
     * 32-bit values fit.
     */
    @XmlAttribute(name = "max_connections")
    protected Integer maxConnections;
    /**
     * The only required string. JAXB does not enforce it, so getName can return null.
     */
    @XmlAttribute(required = true)
    protected String name;
    /**
     * Required but primitive: a missing number_of_mappers reads as 0, and the value is always
     * written on marshal.
     */
    @XmlAttribute(name = "number_of_mappers", required = true)
    protected int numberOfMappers;

    /**
     * Gets the value of the allowJdbcThemeBasedFoi property.
     * 
     */
    public boolean isAllowJdbcThemeBasedFoi() {
        // An absent attribute reads as false, and this getter cannot tell it apart from an
        // explicit false.
        if (allowJdbcThemeBasedFoi == null) {
            return false;
        } else {
            return allowJdbcThemeBasedFoi;
        }
    }

    /**
     * Sets the value of the allowJdbcThemeBasedFoi property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAllowJdbcThemeBasedFoi(Boolean value) {
        this.allowJdbcThemeBasedFoi = value;
    }

    /**
     * Gets the value of the containerDs property.
     * 
     */
    public String getContainerDs() {
        return containerDs;
    }

    /**
     * Sets the value of the containerDs property.
     * 
     */
    public void setContainerDs(String value) {
        this.containerDs = value;
    }

    /**
     * Gets the value of the defaultDataSource property.
     * 
     */
    public boolean isDefaultDataSource() {
        // Same rule: an absent attribute reads as false.
        if (defaultDataSource == null) {
            return false;
        } else {
            return defaultDataSource;
        }
    }

    /**
     * Sets the value of the defaultDataSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDefaultDataSource(Boolean value) {
        this.defaultDataSource = value;
    }

    /**
     * Gets the value of the jdbcHost property.
     * 
     */
    public String getJdbcHost() {
        return jdbcHost;
    }

    /**
     * Sets the value of the jdbcHost property.
     * 
     */
    public void setJdbcHost(String value) {
        this.jdbcHost = value;
    }

    /**
     * Gets the value of the jdbcMode property.
     * 
     */
    public String getJdbcMode() {
        return jdbcMode;
    }

    /**
     * Sets the value of the jdbcMode property.
     * 
     */
    public void setJdbcMode(String value) {
        this.jdbcMode = value;
    }

    /**
     * Gets the value of the jdbcPassword property.
     * 
     */
    public String getJdbcPassword() {
        return jdbcPassword;
    }

    /**
     * Sets the value of the jdbcPassword property.
     * 
     */
    public void setJdbcPassword(String value) {
        this.jdbcPassword = value;
    }

    /**
     * Gets the value of the jdbcPort property.
     * 
     */
    public String getJdbcPort() {
        return jdbcPort;
    }

    /**
     * Sets the value of the jdbcPort property.
     * 
     */
    public void setJdbcPort(String value) {
        this.jdbcPort = value;
    }

    /**
     * Gets the value of the jdbcSid property.
     * 
     */
    public String getJdbcSid() {
        return jdbcSid;
    }

    /**
     * Sets the value of the jdbcSid property.
     * 
     */
    public void setJdbcSid(String value) {
        this.jdbcSid = value;
    }

    /**
     * Gets the value of the jdbcServiceName property.
     * 
     */
    public String getJdbcServiceName() {
        return jdbcServiceName;
    }

    /**
     * Sets the value of the jdbcServiceName property.
     * 
     */
    public void setJdbcServiceName(String value) {
        this.jdbcServiceName = value;
    }

    /**
     * Gets the value of the jdbcTnsName property.
     * 
     */
    public String getJdbcTnsName() {
        return jdbcTnsName;
    }

    /**
     * Sets the value of the jdbcTnsName property.
     * 
     */
    public void setJdbcTnsName(String value) {
        this.jdbcTnsName = value;
    }

    /**
     * Gets the value of the jdbcUser property.
     * 
     */
    public String getJdbcUser() {
        return jdbcUser;
    }

    /**
     * Sets the value of the jdbcUser property.
     * 
     */
    public void setJdbcUser(String value) {
        this.jdbcUser = value;
    }

    /**
     * Gets the value of the maxConnections property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMaxConnections() {
        // Returns null when absent; no default is applied here.
        return maxConnections;
    }

    /**
     * Sets the value of the maxConnections property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaxConnections(Integer value) {
        this.maxConnections = value;
    }

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the numberOfMappers property.
     * 
     */
    public int getNumberOfMappers() {
        return numberOfMappers;
    }

    /**
     * Sets the value of the numberOfMappers property.
     * 
     */
    public void setNumberOfMappers(int value) {
        this.numberOfMappers = value;
    }

}
