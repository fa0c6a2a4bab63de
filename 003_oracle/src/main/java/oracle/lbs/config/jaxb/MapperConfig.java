package oracle.lbs.config.jaxb;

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
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}multiple_processes" minOccurs="0"/>
 *         &lt;element ref="{}logging" minOccurs="0"/>
 *         &lt;element ref="{}mv_security" minOccurs="0"/>
 *         &lt;element ref="{}security_config"/>
 *         &lt;element ref="{}save_images_at" minOccurs="0"/>
 *         &lt;element ref="{}ip_monitor" minOccurs="0"/>
 *         &lt;element ref="{}web_proxy" minOccurs="0"/>
 *         &lt;element ref="{}global_map_config" minOccurs="0"/>
 *         &lt;element ref="{}spatial_data_cache" minOccurs="0"/>
 *         &lt;element ref="{}custom_image_renderer" minOccurs="0"/>
 *         &lt;element ref="{}srs_mapping" minOccurs="0"/>
 *         &lt;element ref="{}wms_config" minOccurs="0"/>
 *         &lt;element ref="{}ns_data_provider" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}s_data_provider" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}map_cache_server" minOccurs="0"/>
 *         &lt;element ref="{}map_data_source" maxOccurs="unbounded" minOccurs="0"/>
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
    "multipleProcesses",
    "logging",
    "mvSecurity",
    "securityConfig",
    "saveImagesAt",
    "ipMonitor",
    "webProxy",
    "globalMapConfig",
    "spatialDataCache",
    "customImageRenderer",
    "srsMapping",
    "wmsConfig",
    "nsDataProvider",
    "sDataProvider",
    "mapCacheServer",
    "mapDataSource"
})
@XmlRootElement(name = "MapperConfig")
public class MapperConfig {

    // Children are written in propOrder, which mirrors the schema sequence. A new field needs a
    // matching propOrder entry, or JAXB rejects the class when the context is built. Only
    // security_config is required; every other single child is null when absent and omitted on
    // marshal.
    @XmlElement(name = "multiple_processes")
    protected MultipleProcesses multipleProcesses;
    // With no @XmlElement, the element name is the field name, logging, which matches the
    // referenced global element.
    protected Logging logging;
    @XmlElement(name = "mv_security")
    protected MvSecurity mvSecurity;
    // The one required child. JAXB does not reject input that lacks it, so getSecurityConfig can
    // still return null.
    @XmlElement(name = "security_config", required = true)
    protected SecurityConfig securityConfig;
    @XmlElement(name = "save_images_at")
    protected SaveImagesAt saveImagesAt;
    @XmlElement(name = "ip_monitor")
    protected IpMonitor ipMonitor;
    @XmlElement(name = "web_proxy")
    protected WebProxy webProxy;
    @XmlElement(name = "global_map_config")
    protected GlobalMapConfig globalMapConfig;
    @XmlElement(name = "spatial_data_cache")
    protected SpatialDataCache spatialDataCache;
    @XmlElement(name = "custom_image_renderer")
    protected CustomImageRenderer customImageRenderer;
    @XmlElement(name = "srs_mapping")
    protected SrsMapping srsMapping;
    @XmlElement(name = "wms_config")
    protected WmsConfig wmsConfig;
    // The three lists are optional and unbounded. Each is created on first access, and an empty
    // list writes no elements.
    @XmlElement(name = "ns_data_provider")
    protected List<NsDataProvider> nsDataProvider;
    // The field sDataProvider pairs with the getter getSDataProvider. propOrder refers to the
    // field name, so the two must stay in step.
    @XmlElement(name = "s_data_provider")
    protected List<SDataProvider> sDataProvider;
    // map_cache_server sits between the provider lists and the data sources, following the schema
    // sequence.
    @XmlElement(name = "map_cache_server")
    protected MapCacheServer mapCacheServer;
    // Each MapDataSource is a separate entry. Nothing here rejects two entries with the same name
    // or more than one marked default_data_source.
    @XmlElement(name = "map_data_source")
    protected List<MapDataSource> mapDataSource;

    /**
     * Gets the value of the multipleProcesses property.
     * 
     * @return
     *     possible object is
     *     {@link MultipleProcesses }
     *     
     */
    public MultipleProcesses getMultipleProcesses() {
        // Null when absent; callers of any single-child getter in this class must check for null.
        return multipleProcesses;
    }

    /**
     * Sets the value of the multipleProcesses property.
     * 
     * @param value
     *     allowed object is
     *     {@link MultipleProcesses }
     *     
     */
    public void setMultipleProcesses(MultipleProcesses value) {
        this.multipleProcesses = value;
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

    /**
     * Gets the value of the mvSecurity property.
     * 
     * @return
     *     possible object is
     *     {@link MvSecurity }
     *     
     */
    public MvSecurity getMvSecurity() {
        return mvSecurity;
    }

    /**
     * Sets the value of the mvSecurity property.
     * 
     * @param value
     *     allowed object is
     *     {@link MvSecurity }
     *     
     */
    public void setMvSecurity(MvSecurity value) {
        this.mvSecurity = value;
    }

    /**
     * Gets the value of the securityConfig property.
     * 
     * @return
     *     possible object is
     *     {@link SecurityConfig }
     *     
     */
    public SecurityConfig getSecurityConfig() {
        return securityConfig;
    }

    /**
     * Sets the value of the securityConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link SecurityConfig }
     *     
     */
    public void setSecurityConfig(SecurityConfig value) {
        this.securityConfig = value;
    }

    /**
     * Gets the value of the saveImagesAt property.
     * 
     * @return
     *     possible object is
     *     {@link SaveImagesAt }
     *     
     */
    public SaveImagesAt getSaveImagesAt() {
        return saveImagesAt;
    }

    /**
     * Sets the value of the saveImagesAt property.
     * 
     * @param value
     *     allowed object is
     *     {@link SaveImagesAt }
     *     
     */
    public void setSaveImagesAt(SaveImagesAt value) {
        this.saveImagesAt = value;
    }

    /**
     * Gets the value of the ipMonitor property.
     * 
     * @return
     *     possible object is
     *     {@link IpMonitor }
     *     
     */
    public IpMonitor getIpMonitor() {
        return ipMonitor;
    }

    /**
     * Sets the value of the ipMonitor property.
     * 
     * @param value
     *     allowed object is
     *     {@link IpMonitor }
     *     
     */
    public void setIpMonitor(IpMonitor value) {
        this.ipMonitor = value;
    }

    /**
     * Gets the value of the webProxy property.
     * 
     * @return
     *     possible object is
     *     {@link WebProxy }
     *     
     */
    public WebProxy getWebProxy() {
        return webProxy;
    }

    /**
     * Sets the value of the webProxy property.
     * 
     * @param value
     *     allowed object is
     *     {@link WebProxy }
     *     
     */
    public void setWebProxy(WebProxy value) {
        this.webProxy = value;
    }

    /**
     * Gets the value of the globalMapConfig property.
     * 
     * @return
     *     possible object is
     *     {@link GlobalMapConfig }
     *     
     */
    public GlobalMapConfig getGlobalMapConfig() {
        return globalMapConfig;
    }

    /**
     * Sets the value of the globalMapConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link GlobalMapConfig }
     *     
     */
    public void setGlobalMapConfig(GlobalMapConfig value) {
        this.globalMapConfig = value;
    }

    /**
     * Gets the value of the spatialDataCache property.
     * 
     * @return
     *     possible object is
     *     {@link SpatialDataCache }
     *     
     */
    public SpatialDataCache getSpatialDataCache() {
        return spatialDataCache;
    }

    /**
     * Sets the value of the spatialDataCache property.
     * 
     * @param value
     *     allowed object is
     *     {@link SpatialDataCache }
     *     
     */
    public void setSpatialDataCache(SpatialDataCache value) {
        this.spatialDataCache = value;
    }

    /**
     * Gets the value of the customImageRenderer property.
     * 
     * @return
     *     possible object is
     *     {@link CustomImageRenderer }
     *     
     */
    public CustomImageRenderer getCustomImageRenderer() {
      // Null when the optional custom_image_renderer element is absent.
      return customImageRenderer;
    }
    
    public void setCustomImageRenderer(CustomImageRenderer value) {
      this.customImageRenderer = value;
    }

    /**
     * Gets the value of the srsMapping property.
     * 
     * @return
     *     possible object is
     *     {@link SrsMapping }
     *     
     */
    public SrsMapping getSrsMapping() {
        return srsMapping;
    }

    /**
     * Sets the value of the srsMapping property.
     * 
     * @param value
     *     allowed object is
     *     {@link SrsMapping }
     *     
     */
    public void setSrsMapping(SrsMapping value) {
        this.srsMapping = value;
    }

    /**
     * Gets the value of the wmsConfig property.
     * 
     * @return
     *     possible object is
     *     {@link WmsConfig }
     *     
     */
    public WmsConfig getWmsConfig() {
        return wmsConfig;
    }

    /**
     * Sets the value of the wmsConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link WmsConfig }
     *     
     */
    public void setWmsConfig(WmsConfig value) {
        this.wmsConfig = value;
    }

    /**
     * Gets the value of the nsDataProvider property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nsDataProvider property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNsDataProvider().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NsDataProvider }
     * 
     * 
     */
    public List<NsDataProvider> getNsDataProvider() {
        // Lazy creation: the getter never returns null, and additions go through the returned list
        // since there is no setter.
        if (nsDataProvider == null) {
            nsDataProvider = new ArrayList<NsDataProvider>();
        }
        return this.nsDataProvider;
    }

    /**
     * Gets the value of the sDataProvider property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sDataProvider property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSDataProvider().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SDataProvider }
     * 
     * 
     */
    public List<SDataProvider> getSDataProvider() {
        if (sDataProvider == null) {
            sDataProvider = new ArrayList<SDataProvider>();
        }
        return this.sDataProvider;
    }

    /**
     * Gets the value of the mapCacheServer property.
     * 
     * @return
     *     possible object is
     *     {@link MapCacheServer }
     *     
     */
    public MapCacheServer getMapCacheServer() {
        return mapCacheServer;
    }

    /**
     * Sets the value of the mapCacheServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link MapCacheServer }
     *     
     */
    public void setMapCacheServer(MapCacheServer value) {
        this.mapCacheServer = value;
    }

    /**
     * Gets the value of the mapDataSource property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the mapDataSource property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMapDataSource().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MapDataSource }
     * 
     * 
     */
    public List<MapDataSource> getMapDataSource() {
        if (mapDataSource == null) {
            mapDataSource = new ArrayList<MapDataSource>();
        }
        return this.mapDataSource;
    }

}
