/*
 * Supplies JAXB with a way to build every bound type of the map-application configuration, and
 * declares its top-level simple elements. Each no-argument create method returns a fresh, empty
 * instance of one bound class. Its fields stay at Java defaults (null, false or 0) until they are
 * set or filled by unmarshalling. The annotated create methods wrap a single value in a
 * JAXBElement under one of the shared, immutable QName constants. That lets a loose element such
 * as zoom-level be marshalled without a class of its own.
 */
package oracle.lbs.appwizard.jaxb;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * JAXB reads XmlElementDecl methods from a class that carries this annotation, so a context built
 * from this package or from this class learns the simple elements declared below.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Each name uses the empty namespace URI, so the element sits in no namespace. Its local part
     * must match the name in the matching XmlElementDecl below; otherwise marshalled output would
     * carry a different tag from the one declared for reading.
     */
    private final static QName _ZoomLevel_QNAME = new QName("", "zoom-level");
    private final static QName _LastUpdate_QNAME = new QName("", "last-update");
    private final static QName _MinZoomLevel_QNAME = new QName("", "min-zoom-level");
    private final static QName _CallBackFunction_QNAME = new QName("", "call-back-function");
    private final static QName _Code_QNAME = new QName("", "code");
    private final static QName _Encoding_QNAME = new QName("", "encoding");
    private final static QName _ThemeAction_QNAME = new QName("", "theme-action");
    private final static QName _MapEvent_QNAME = new QName("", "map-event");
    private final static QName _CodeUrl_QNAME = new QName("", "code-url");
    private final static QName _ThemeEvent_QNAME = new QName("", "theme-event");
    private final static QName _MaxZoomLevel_QNAME = new QName("", "max-zoom-level");
    private final static QName _Toggle_QNAME = new QName("", "toggle");
    private final static QName _TargetMapviewerServer_QNAME = new QName("", "target-mapviewer-server");
    private final static QName _Description_QNAME = new QName("", "description");
    private final static QName _Style_QNAME = new QName("", "style");
    private final static QName _BoundingTheme_QNAME = new QName("", "bounding-theme");
    private final static QName _IconUrl_QNAME = new QName("", "icon-url");
    private final static QName _EnableCrossSiteAccess_QNAME = new QName("", "enable-cross-site-access");
    private final static QName _MaxWholeimageLevel_QNAME = new QName("", "max-wholeimage-level");
    private final static QName _Desc_QNAME = new QName("", "desc");
    private final static QName _MapAction_QNAME = new QName("", "map-action");

    /**
     * Holds no state, so any number of factories can be created and used interchangeably.
     */
    public ObjectFactory() {
    }

    /**
     * Same as calling the constructor directly, and the returned object has its required
     * attributes still unset: a new OverviewMap has display false and position null.
     */
    public OverviewMap createOverviewMap() {
        return new OverviewMap();
    }

    public LegendEntry createLegendEntry() {
        return new LegendEntry();
    }

    public Center createCenter() {
        return new Center();
    }

    public MapTitle createMapTitle() {
        return new MapTitle();
    }

    public JdbcQuery createJdbcQuery() {
        return new JdbcQuery();
    }

    public BaseMap createBaseMap() {
        return new BaseMap();
    }

    public MapPieces createMapPieces() {
        return new MapPieces();
    }

    public InitMapDisplay createInitMapDisplay() {
        return new InitMapDisplay();
    }

    public Legend createLegend() {
        return new Legend();
    }

    public CustomMapActions createCustomMapActions() {
        return new CustomMapActions();
    }

    public Deployment createDeployment() {
        return new Deployment();
    }

    /**
     * Builds the root object, whose nine child parts all start null. Each part must be created,
     * for example with the methods here, and set before marshalling if the output is to contain
     * it, since null children are left out.
     */
    public OracleMapsApp createOracleMapsApp() {
        return new OracleMapsApp();
    }

    public FoiLayers createFoiLayers() {
        return new FoiLayers();
    }

    public CachedBaseMaps createCachedBaseMaps() {
        return new CachedBaseMaps();
    }

    public LayerControl createLayerControl() {
        return new LayerControl();
    }

    public ThemeProperties createThemeProperties() {
        return new ThemeProperties();
    }

    /**
     * A new MapNote starts with display false and fontSize 0. Primitive fields cannot be null, so
     * marshalling it unchanged writes those values instead of omitting the attributes.
     */
    public MapNote createMapNote() {
        return new MapNote();
    }

    public CenterMarker createCenterMarker() {
        return new CenterMarker();
    }

    public DynamicTheme createDynamicTheme() {
        return new DynamicTheme();
    }

    public CustomMapAction createCustomMapAction() {
        return new CustomMapAction();
    }

    public CustomThemeActions createCustomThemeActions() {
        return new CustomThemeActions();
    }

    public Selection createSelection() {
        return new Selection();
    }

    public CustomFunction createCustomFunction() {
        return new CustomFunction();
    }

    public BasicInfo createBasicInfo() {
        return new BasicInfo();
    }

    public PreDefinedTheme createPreDefinedTheme() {
        return new PreDefinedTheme();
    }

    public ScaleBar createScaleBar() {
        return new ScaleBar();
    }

    public ToolBar createToolBar() {
        return new ToolBar();
    }

    public NavigationPanel createNavigationPanel() {
        return new NavigationPanel();
    }

    public CustomScript createCustomScript() {
        return new CustomScript();
    }

    public CustomThemeAction createCustomThemeAction() {
        return new CustomThemeAction();
    }

    public Target createTarget() {
        return new Target();
    }

    public Button createButton() {
        return new Button();
    }

    /**
     * BigInteger allows any size, so levels are not range-checked here. A null value yields an
     * element that reports itself as nil.
     */
    @XmlElementDecl(namespace = "", name = "zoom-level")
    public JAXBElement<BigInteger> createZoomLevel(BigInteger value) {
        // The third argument is the scope. Null marks the declaration as global rather than local
        // to one enclosing class, which matches the XmlElementDecl above, where no scope is given.
        return new JAXBElement<BigInteger>(_ZoomLevel_QNAME, BigInteger.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "last-update")
    public JAXBElement<XMLGregorianCalendar> createLastUpdate(XMLGregorianCalendar value) {
        // The calendar is written in its lexical XML form, so the fields it has set, such as a
        // date alone or a date with time and zone, decide the text that appears.
        return new JAXBElement<XMLGregorianCalendar>(_LastUpdate_QNAME, XMLGregorianCalendar.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "min-zoom-level")
    public JAXBElement<BigInteger> createMinZoomLevel(BigInteger value) {
        return new JAXBElement<BigInteger>(_MinZoomLevel_QNAME, BigInteger.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "call-back-function")
    public JAXBElement<String> createCallBackFunction(String value) {
        return new JAXBElement<String>(_CallBackFunction_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "code")
    public JAXBElement<String> createCode(String value) {
        return new JAXBElement<String>(_Code_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "encoding")
    public JAXBElement<String> createEncoding(String value) {
        return new JAXBElement<String>(_Encoding_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "theme-action")
    public JAXBElement<String> createThemeAction(String value) {
        return new JAXBElement<String>(_ThemeAction_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "map-event")
    public JAXBElement<String> createMapEvent(String value) {
        return new JAXBElement<String>(_MapEvent_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "code-url")
    public JAXBElement<String> createCodeUrl(String value) {
        return new JAXBElement<String>(_CodeUrl_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "theme-event")
    public JAXBElement<String> createThemeEvent(String value) {
        return new JAXBElement<String>(_ThemeEvent_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "max-zoom-level")
    public JAXBElement<BigInteger> createMaxZoomLevel(BigInteger value) {
        return new JAXBElement<BigInteger>(_MaxZoomLevel_QNAME, BigInteger.class, null, value);
    }

    /**
     * Boolean rather than boolean lets the wrapped value be null, which the primitive display and
     * enabled fields of the bound classes cannot express.
     */
    @XmlElementDecl(namespace = "", name = "toggle")
    public JAXBElement<Boolean> createToggle(Boolean value) {
        return new JAXBElement<Boolean>(_Toggle_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "target-mapviewer-server")
    public JAXBElement<String> createTargetMapviewerServer(String value) {
        return new JAXBElement<String>(_TargetMapviewerServer_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "description")
    public JAXBElement<String> createDescription(String value) {
        return new JAXBElement<String>(_Description_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "style")
    public JAXBElement<String> createStyle(String value) {
        return new JAXBElement<String>(_Style_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "bounding-theme")
    public JAXBElement<Boolean> createBoundingTheme(Boolean value) {
        return new JAXBElement<Boolean>(_BoundingTheme_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "icon-url")
    public JAXBElement<String> createIconUrl(String value) {
        return new JAXBElement<String>(_IconUrl_QNAME, String.class, null, value);
    }

    /**
     * Uses the same Boolean wrapper as toggle, so true, false and null are the only three states
     * the element can carry.
     */
    @XmlElementDecl(namespace = "", name = "enable-cross-site-access")
    public JAXBElement<Boolean> createEnableCrossSiteAccess(Boolean value) {
        return new JAXBElement<Boolean>(_EnableCrossSiteAccess_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "max-wholeimage-level")
    public JAXBElement<BigInteger> createMaxWholeimageLevel(BigInteger value) {
        // Follows the zoom-level pattern: any integer, including negative or very large ones, is
        // accepted and passed through unchanged.
        return new JAXBElement<BigInteger>(_MaxWholeimageLevel_QNAME, BigInteger.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "desc")
    public JAXBElement<String> createDesc(String value) {
        return new JAXBElement<String>(_Desc_QNAME, String.class, null, value);
    }

    /**
     * Like the other String wrappers, the text is stored as given, with no trimming or checking
     * here; escaping of characters such as angle brackets is left to the marshaller.
     */
    @XmlElementDecl(namespace = "", name = "map-action")
    public JAXBElement<String> createMapAction(String value) {
        return new JAXBElement<String>(_MapAction_QNAME, String.class, null, value);
    }

}
