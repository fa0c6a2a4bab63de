package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds map_pieces, the container for the map decorations. propOrder fixes the order in which the
 * children are written. A field added here must also be listed there, or JAXB rejects the class
 * when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mapTitle",
    "mapNote",
    "scaleBar",
    "navigationPanel",
    "overviewMap",
    "centerMarker"
})
@XmlRootElement(name = "map_pieces")
public class MapPieces {

    // Element names mix hyphens and underscores and must match the document exactly. A mismatched
    // child is skipped on read, and this field stays null.
    @XmlElement(name = "map-title", required = true)
    protected MapTitle mapTitle;
    @XmlElement(name = "map-note", required = true)
    protected MapNote mapNote;
    @XmlElement(name = "scale_bar", required = true)
    protected ScaleBar scaleBar;
    @XmlElement(name = "navigation_panel", required = true)
    protected NavigationPanel navigationPanel;
    @XmlElement(name = "overview_map", required = true)
    protected OverviewMap overviewMap;
    // required = true affects only schema generation. A document lacking this child still
    // unmarshals, with the field left null.
    @XmlElement(name = "center_marker", required = true)
    protected CenterMarker centerMarker;

    /**
     * Gets the value of the mapTitle property.
     * 
     * @return
     *     possible object is
     *     {@link MapTitle }
     *     
     */
    public MapTitle getMapTitle() {
        // Returns the held object itself, so changes made through it alter this tree.
        return mapTitle;
    }

    /**
     * Sets the value of the mapTitle property.
     * 
     * @param value
     *     allowed object is
     *     {@link MapTitle }
     *     
     */
    public void setMapTitle(MapTitle value) {
        // A null value leaves map-title out when the tree is marshalled.
        this.mapTitle = value;
    }

    /**
     * Gets the value of the mapNote property.
     * 
     * @return
     *     possible object is
     *     {@link MapNote }
     *     
     */
    public MapNote getMapNote() {
        return mapNote;
    }

    /**
     * Sets the value of the mapNote property.
     * 
     * @param value
     *     allowed object is
     *     {@link MapNote }
     *     
     */
    public void setMapNote(MapNote value) {
        this.mapNote = value;
    }

    /**
     * Gets the value of the scaleBar property.
     * 
     * @return
     *     possible object is
     *     {@link ScaleBar }
     *     
     */
    public ScaleBar getScaleBar() {
        return scaleBar;
    }

    /**
     * Sets the value of the scaleBar property.
     * 
     * @param value
     *     allowed object is
     *     {@link ScaleBar }
     *     
     */
    public void setScaleBar(ScaleBar value) {
        this.scaleBar = value;
    }

    /**
     * Gets the value of the navigationPanel property.
     * 
     * @return
     *     possible object is
     *     {@link NavigationPanel }
     *     
     */
    public NavigationPanel getNavigationPanel() {
        return navigationPanel;
    }

    /**
     * Sets the value of the navigationPanel property.
     * 
     * @param value
     *     allowed object is
     *     {@link NavigationPanel }
     *     
     */
    public void setNavigationPanel(NavigationPanel value) {
        this.navigationPanel = value;
    }

    /**
     * Gets the value of the overviewMap property.
     * 
     * @return
     *     possible object is
     *     {@link OverviewMap }
     *     
     */
    public OverviewMap getOverviewMap() {
        return overviewMap;
    }

    /**
     * Sets the value of the overviewMap property.
     * 
     * @param value
     *     allowed object is
     *     {@link OverviewMap }
     *     
     */
    public void setOverviewMap(OverviewMap value) {
        this.overviewMap = value;
    }

    /**
     * Gets the value of the centerMarker property.
     * 
     * @return
     *     possible object is
     *     {@link CenterMarker }
     *     
     */
    public CenterMarker getCenterMarker() {
        return centerMarker;
    }

    /**
     * Sets the value of the centerMarker property.
     * 
     * @param value
     *     allowed object is
     *     {@link CenterMarker }
     *     
     */
    public void setCenterMarker(CenterMarker value) {
        this.centerMarker = value;
    }

}
