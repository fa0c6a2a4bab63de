package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds pre-defined-theme: optional child elements in propOrder sequence, plus attributes naming
 * the theme and its data source.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "themeProperties",
    "selection",
    "customThemeActions",
    "legend"
})
@XmlRootElement(name = "pre-defined-theme")
public class PreDefinedTheme {

    // None of these child elements is marked required. Each is optional and stays null when
    // absent, so callers must check before use.
    @XmlElement(name = "theme-properties")
    protected ThemeProperties themeProperties;
    // Without @XmlElement, the element name is the field name, selection. The same holds for
    // legend below.
    protected Selection selection;
    @XmlElement(name = "custom-theme-actions")
    protected CustomThemeActions customThemeActions;
    protected Legend legend;
    // data-source and name are marked required for the schema only. Unmarshalling without
    // validation does not reject their absence, leaving them null.
    @XmlAttribute(name = "data-source", required = true)
    protected String dataSource;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // Optional attribute. It is null when absent, and a null value is left out when marshalling.
    @XmlAttribute(name = "origin-server")
    protected String originServer;

    /**
     * Gets the value of the themeProperties property.
     * 
     * @return
     *     possible object is
     *     {@link ThemeProperties }
     *     
     */
    public ThemeProperties getThemeProperties() {
        // Returns null when theme-properties was not present in the document.
        return themeProperties;
    }

    /**
     * Sets the value of the themeProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link ThemeProperties }
     *     
     */
    public void setThemeProperties(ThemeProperties value) {
        this.themeProperties = value;
    }

    /**
     * Gets the value of the selection property.
     * 
     * @return
     *     possible object is
     *     {@link Selection }
     *     
     */
    public Selection getSelection() {
        return selection;
    }

    /**
     * Sets the value of the selection property.
     * 
     * @param value
     *     allowed object is
     *     {@link Selection }
     *     
     */
    public void setSelection(Selection value) {
        this.selection = value;
    }

    /**
     * Gets the value of the customThemeActions property.
     * 
     * @return
     *     possible object is
     *     {@link CustomThemeActions }
     *     
     */
    public CustomThemeActions getCustomThemeActions() {
        return customThemeActions;
    }

    /**
     * Sets the value of the customThemeActions property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomThemeActions }
     *     
     */
    public void setCustomThemeActions(CustomThemeActions value) {
        this.customThemeActions = value;
    }

    /**
     * Gets the value of the legend property.
     * 
     * @return
     *     possible object is
     *     {@link Legend }
     *     
     */
    public Legend getLegend() {
        // Null unless a legend element was read or set.
        return legend;
    }

    /**
     * Sets the value of the legend property.
     * 
     * @param value
     *     allowed object is
     *     {@link Legend }
     *     
     */
    public void setLegend(Legend value) {
        this.legend = value;
    }

    /**
     * Gets the value of the dataSource property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataSource() {
        return dataSource;
    }

    /**
     * Sets the value of the dataSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataSource(String value) {
        this.dataSource = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the originServer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOriginServer() {
        return originServer;
    }

    /**
     * Sets the value of the originServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOriginServer(String value) {
        this.originServer = value;
    }

}
