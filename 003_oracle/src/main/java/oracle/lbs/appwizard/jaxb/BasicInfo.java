/*
 * Holds the basic_info element: four required child elements and one optional boolean, read and
 * written through JAXB field access in the fixed propOrder sequence. Each accessor reads or
 * assigns one field, with no other logic.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder names fields by their Java names, so renaming a field without updating this list makes
 * JAXB reject the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "encoding",
    "lastUpdate",
    "description",
    "targetMapviewerServer",
    "enableCrossSiteAccess"
})
@XmlRootElement(name = "basic_info")
public class BasicInfo {

    @XmlElement(required = true)
    protected String encoding;
    // Keeps the parsed date and time fields of last-update, including any time zone offset,
    // instead of converting them to a Date.
    @XmlElement(name = "last-update", required = true)
    protected XMLGregorianCalendar lastUpdate;
    @XmlElement(required = true)
    protected String description;
    @XmlElement(name = "target-mapviewer-server", required = true)
    protected String targetMapviewerServer;
    // A primitive, so a missing enable-cross-site-access element reads as false and there is no
    // separate not-set state.
    @XmlElement(name = "enable-cross-site-access")
    protected boolean enableCrossSiteAccess;

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String value) {
        this.encoding = value;
    }

    public XMLGregorianCalendar getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(XMLGregorianCalendar value) {
        this.lastUpdate = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getTargetMapviewerServer() {
        return targetMapviewerServer;
    }

    public void setTargetMapviewerServer(String value) {
        this.targetMapviewerServer = value;
    }

    public boolean isEnableCrossSiteAccess() {
        return enableCrossSiteAccess;
    }

    public void setEnableCrossSiteAccess(boolean value) {
        this.enableCrossSiteAccess = value;
    }

}
