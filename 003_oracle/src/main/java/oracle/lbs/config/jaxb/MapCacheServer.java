package oracle.lbs.config.jaxb;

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
 *         &lt;element ref="{}cache_storage"/>
 *         &lt;element ref="{}logging"/>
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
    "cacheStorage",
    "logging"
})
@XmlRootElement(name = "map_cache_server")
public class MapCacheServer {

    // Both children are required and are written in propOrder, cache_storage before logging.
    // Logging is the same type MapperConfig holds, so a change to it affects both. A null child is
    // omitted on marshal.
    @XmlElement(name = "cache_storage", required = true)
    protected CacheStorage cacheStorage;
    @XmlElement(required = true)
    protected Logging logging;

    /**
     * Gets the value of the cacheStorage property.
     * 
     * @return
     *     possible object is
     *     {@link CacheStorage }
     *     
     */
    public CacheStorage getCacheStorage() {
        return cacheStorage;
    }

    /**
     * Sets the value of the cacheStorage property.
     * 
     * @param value
     *     allowed object is
     *     {@link CacheStorage }
     *     
     */
    public void setCacheStorage(CacheStorage value) {
        this.cacheStorage = value;
    }

    /**
     * Gets the value of the logging property.
     * 
     * @return
     *     possible object is
     *     {@link Logging }
     *     
     */
    public Logging getLogging() {
        return logging;
    }

    /**
     * Sets the value of the logging property.
     * 
     * @param value
     *     allowed object is
     *     {@link Logging }
     *     
     */
    public void setLogging(Logging value) {
        this.logging = value;
    }

}
