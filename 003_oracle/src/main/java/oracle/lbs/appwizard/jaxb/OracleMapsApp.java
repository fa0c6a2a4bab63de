package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element oracle_maps_app, holding one whole application definition. propOrder fixes the
 * sequence of the nine sections on output. Every mapped field must appear in it, or building the
 * JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "basicInfo",
    "deployment",
    "initMapDisplay",
    "mapPieces",
    "layerControl",
    "toolBar",
    "cachedBaseMaps",
    "foiLayers",
    "customScript"
})
@XmlRootElement(name = "oracle_maps_app")
public class OracleMapsApp {

    // Section names are part of the file format. Most use underscores, but tool-bar uses a hyphen.
    // A name that does not match the document makes that section read as null without any error.
    @XmlElement(name = "basic_info", required = true)
    protected BasicInfo basicInfo;
    // No name is given, so the element name defaults to the field name, deployment. Renaming the
    // field therefore changes the XML.
    @XmlElement(required = true)
    protected Deployment deployment;
    @XmlElement(name = "init_map_display", required = true)
    protected InitMapDisplay initMapDisplay;
    @XmlElement(name = "map_pieces", required = true)
    protected MapPieces mapPieces;
    @XmlElement(name = "layer_control", required = true)
    protected LayerControl layerControl;
    @XmlElement(name = "tool-bar", required = true)
    protected ToolBar toolBar;
    @XmlElement(name = "cached_base_maps", required = true)
    protected CachedBaseMaps cachedBaseMaps;
    @XmlElement(name = "foi_layers", required = true)
    protected FoiLayers foiLayers;
    // required = true is kept for schema generation only. Unmarshalling without a schema accepts a
    // file that lacks any of these sections, so every getter here may return null.
    @XmlElement(name = "custom_script", required = true)
    protected CustomScript customScript;

    /**
     * Gets the value of the basicInfo property.
     * 
     * @return
     *     possible object is
     *     {@link BasicInfo }
     *     
     */
    public BasicInfo getBasicInfo() {
        // Returns the live section object, and edits through it are written out on the next
        // marshal.
        return basicInfo;
    }

    /**
     * Sets the value of the basicInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link BasicInfo }
     *     
     */
    public void setBasicInfo(BasicInfo value) {
        // Setting null drops basic_info from marshalled output.
        this.basicInfo = value;
    }

    /**
     * Gets the value of the deployment property.
     * 
     * @return
     *     possible object is
     *     {@link Deployment }
     *     
     */
    public Deployment getDeployment() {
        return deployment;
    }

    /**
     * Sets the value of the deployment property.
     * 
     * @param value
     *     allowed object is
     *     {@link Deployment }
     *     
     */
    public void setDeployment(Deployment value) {
        this.deployment = value;
    }

    /**
     * Gets the value of the initMapDisplay property.
     * 
     * @return
     *     possible object is
     *     {@link InitMapDisplay }
     *     
     */
    public InitMapDisplay getInitMapDisplay() {
        return initMapDisplay;
    }

    /**
     * Sets the value of the initMapDisplay property.
     * 
     * @param value
     *     allowed object is
     *     {@link InitMapDisplay }
     *     
     */
    public void setInitMapDisplay(InitMapDisplay value) {
        this.initMapDisplay = value;
    }

    /**
     * Gets the value of the mapPieces property.
     * 
     * @return
     *     possible object is
     *     {@link MapPieces }
     *     
     */
    public MapPieces getMapPieces() {
        return mapPieces;
    }

    /**
     * Sets the value of the mapPieces property.
     * 
     * @param value
     *     allowed object is
     *     {@link MapPieces }
     *     
     */
    public void setMapPieces(MapPieces value) {
        this.mapPieces = value;
    }

    /**
     * Gets the value of the layerControl property.
     * 
     * @return
     *     possible object is
     *     {@link LayerControl }
     *     
     */
    public LayerControl getLayerControl() {
        return layerControl;
    }

    /**
     * Sets the value of the layerControl property.
     * 
     * @param value
     *     allowed object is
     *     {@link LayerControl }
     *     
     */
    public void setLayerControl(LayerControl value) {
        this.layerControl = value;
    }

    /**
     * Gets the value of the toolBar property.
     * 
     * @return
     *     possible object is
     *     {@link ToolBar }
     *     
     */
    public ToolBar getToolBar() {
        return toolBar;
    }

    /**
     * Sets the value of the toolBar property.
     * 
     * @param value
     *     allowed object is
     *     {@link ToolBar }
     *     
     */
    public void setToolBar(ToolBar value) {
        this.toolBar = value;
    }

    /**
     * Gets the value of the cachedBaseMaps property.
     * 
     * @return
     *     possible object is
     *     {@link CachedBaseMaps }
     *     
     */
    public CachedBaseMaps getCachedBaseMaps() {
        return cachedBaseMaps;
    }

    /**
     * Sets the value of the cachedBaseMaps property.
     * 
     * @param value
     *     allowed object is
     *     {@link CachedBaseMaps }
     *     
     */
    public void setCachedBaseMaps(CachedBaseMaps value) {
        this.cachedBaseMaps = value;
    }

    /**
     * Gets the value of the foiLayers property.
     * 
     * @return
     *     possible object is
     *     {@link FoiLayers }
     *     
     */
    public FoiLayers getFoiLayers() {
        return foiLayers;
    }

    /**
     * Sets the value of the foiLayers property.
     * 
     * @param value
     *     allowed object is
     *     {@link FoiLayers }
     *     
     */
    public void setFoiLayers(FoiLayers value) {
        this.foiLayers = value;
    }

    /**
     * Gets the value of the customScript property.
     * 
     * @return
     *     possible object is
     *     {@link CustomScript }
     *     
     */
    public CustomScript getCustomScript() {
        // Null when the file has no custom_script element.
        return customScript;
    }

    /**
     * Sets the value of the customScript property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomScript }
     *     
     */
    public void setCustomScript(CustomScript value) {
        this.customScript = value;
    }

}
