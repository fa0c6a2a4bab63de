/*
 * Registry that JAXB consults when it builds a context for this package. The no-argument create
 * methods return empty instances of each root-element class. The annotated create methods wrap
 * plain String or Boolean values in JAXBElement objects for element names that have no class of
 * their own. Each wrapper pairs one QName constant with the element name in its XmlElementDecl, so
 * renaming an element means changing both. Apart from those constants the factory holds no state,
 * so any instance behaves the same.
 */
package oracle.lbs.config.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
	/**
	 * An empty namespace URI makes every one of these names an unqualified local element, matching
	 * namespace = "" in the declarations below.
	 */
	private final static QName _Keyword_QNAME = new QName("","keyword");
	private final static QName _IpsExclude_QNAME = new QName("","ips_exclude");
	private final static QName _Abstract_QNAME = new QName("","abstract");
	private final static QName _IpRange_QNAME = new QName("","ip_range");
	private final static QName _Ips_QNAME = new QName("","ips");
	private final static QName _IpRangeExclude_QNAME = new QName("","ip_range_exclude");
	private final static QName _DisableDirectInfoRequest_QNAME = new QName("","disable_direct_info_request");
	private final static QName _SdoEpsgMapfile_QNAME = new QName("","sdo_epsg_mapfile");

    /**
     * JAXB creates the registry reflectively, so this public no-argument constructor has to stay.
     */
    public ObjectFactory() {
    }

    /**
     * Each of these methods returns a fresh, unpopulated object. Its fields stay null, or at their
     * primitive defaults, until they are set or unmarshalled.
     */
    public SDataProvider createSDataProvider() {
        return new SDataProvider();
    }

    public NsDataProvider createNsDataProvider() {
        return new NsDataProvider();
    }

    public SrsMapping createSrsMapping() {
        return new SrsMapping();
    }

    public IpMonitor createIpMonitor() {
        return new IpMonitor();
    }

    public CustomImageRenderer createCustomImageRenderer() {
        return new CustomImageRenderer();
    }

    public MvSecurity createMvSecurity() {
        return new MvSecurity();
    }

    public MonitorDataSources createMonitorDataSources() {
        return new MonitorDataSources();
    }

    public Logo createLogo() {
        return new Logo();
    }

    public Title createTitle() {
        return new Title();
    }

    public MultipleProcesses createMultipleProcesses() {
        return new MultipleProcesses();
    }

    public MapCacheServer createMapCacheServer() {
        return new MapCacheServer();
    }

    public Parameter createParameter() {
        return new Parameter();
    }

    public KeywordList createKeywordList() {
        return new KeywordList();
    }

    public Rendering createRendering() {
        return new Rendering();
    }

    public SpatialDataCache createSpatialDataCache() {
        return new SpatialDataCache();
    }

    public SecurityConfig createSecurityConfig() {
        return new SecurityConfig();
    }

    public WebProxy createWebProxy() {
        return new WebProxy();
    }

    public Logging createLogging() {
        return new Logging();
    }

    public Note createNote() {
        return new Note();
    }

    public CacheStorage createCacheStorage() {
        return new CacheStorage();
    }

    public WmsConfig createWmsConfig() {
        return new WmsConfig();
    }

    public LogOutput createLogOutput() {
        return new LogOutput();
    }

    public MapDataSource createMapDataSource() {
        return new MapDataSource();
    }

    public GlobalMapConfig createGlobalMapConfig() {
        return new GlobalMapConfig();
    }

    public SaveImagesAt createSaveImagesAt() {
        return new SaveImagesAt();
    }

    public Parameters createParameters() {
        return new Parameters();
    }

    public MapperConfig createMapperConfig() {
        return new MapperConfig();
    }

    /**
     * Passing null as the scope makes the declaration global, so a keyword element is recognised
     * wherever it appears rather than only inside one enclosing type.
     */
    @XmlElementDecl(namespace = "", name = "keyword")
    public JAXBElement<String> createKeyword(String value) {
        return new JAXBElement<String>(_Keyword_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ips_exclude")
    public JAXBElement<String> createIpsExclude(String value) {
        return new JAXBElement<String>(_IpsExclude_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "abstract")
    public JAXBElement<String> createAbstract(String value) {
        return new JAXBElement<String>(_Abstract_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ip_range")
    public JAXBElement<String> createIpRange(String value) {
        return new JAXBElement<String>(_IpRange_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ips")
    public JAXBElement<String> createIps(String value) {
        return new JAXBElement<String>(_Ips_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ip_range_exclude")
    public JAXBElement<String> createIpRangeExclude(String value) {
        return new JAXBElement<String>(_IpRangeExclude_QNAME, String.class, null, value);
    }

    /**
     * The defaultValue of true only annotates the declaration. A null argument is wrapped as it
     * is, and SecurityConfig maps the same element name onto a primitive field of its own.
     */
    @XmlElementDecl(namespace = "", name = "disable_direct_info_request", defaultValue = "true")
    public JAXBElement<Boolean> createDisableDirectInfoRequest(Boolean value) {
        return new JAXBElement<Boolean>(_DisableDirectInfoRequest_QNAME, Boolean.class, null, value);
    }

    /**
     * SrsMapping and WmsConfig also map this element name as a field, so these spellings match one
     * another.
     */
    @XmlElementDecl(namespace = "", name = "sdo_epsg_mapfile")
    public JAXBElement<String> createSdoEpsgMapfile(String value) {
        return new JAXBElement<String>(_SdoEpsgMapfile_QNAME, String.class, null, value);
    }

}
