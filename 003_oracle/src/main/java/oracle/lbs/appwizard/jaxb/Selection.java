package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds selection, an element carrying only three attributes and no content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "selection")
public class Selection {

    /**
     * Both booleans here are primitives. A missing enabled or show-report attribute therefore
     * reads as false, never null.
     */
    @XmlAttribute(name = "enabled", required = true)
    protected boolean enabled;
    /**
     * Unlike the booleans, highlight-style is a String and stays null when the attribute is
     * absent.
     */
    @XmlAttribute(name = "highlight-style", required = true)
    protected String highlightStyle;
    @XmlAttribute(name = "show-report", required = true)
    protected boolean showReport;

    /**
     * Gets the value of the enabled property.
     * 
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the highlightStyle property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHighlightStyle() {
        return highlightStyle;
    }

    /**
     * Sets the value of the highlightStyle property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHighlightStyle(String value) {
        this.highlightStyle = value;
    }

    /**
     * Gets the value of the showReport property.
     * 
     */
    public boolean isShowReport() {
        return showReport;
    }

    /**
     * Sets the value of the showReport property.
     * 
     */
    public void setShowReport(boolean value) {
        this.showReport = value;
    }

}
