/*
 * Maps the center_marker element: a required icon-url child and a boolean display attribute, both
 * read and written through field access.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "iconUrl"
})
@XmlRootElement(name = "center_marker")
public class CenterMarker {

    @XmlElement(name = "icon-url", required = true)
    protected String iconUrl;
    // Primitive boolean: a missing display attribute reads as false, and marshalling always writes
    // the attribute as true or false.
    @XmlAttribute(required = true)
    protected boolean display;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String value) {
        this.iconUrl = value;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean value) {
        this.display = value;
    }

}
