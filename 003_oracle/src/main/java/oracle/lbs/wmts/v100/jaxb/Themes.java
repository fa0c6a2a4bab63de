/*
 * JAXB binding of the WMTS Themes section, holding each child element as read.
 */
package oracle.lbs.wmts.v100.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The themes section of a WMTS capabilities document; each theme element is kept as read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "theme"
})
@XmlRootElement(name = "Themes", namespace = "http://www.opengis.net/wmts/1.0")
public class Themes {

    // With lax any-element binding, children whose element name the JAXB context knows become
    // those classes; all others stay DOM Elements in this list.
    @XmlAnyElement(lax = true)
    protected List<Object> theme;

    public List<Object> getTheme() {
        if (theme == null) {
            theme = new ArrayList<Object>();
        }
        return this.theme;
    }
}
