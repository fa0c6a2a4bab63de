/*
 * Binds the legend element: a display attribute plus a repeated legend-entry child, held as a list
 * of LegendEntry objects, each pairing a style with a description.
 */
package oracle.lbs.appwizard.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "legendEntry"
})
@XmlRootElement(name = "legend")
public class Legend {

    @XmlElement(name = "legend-entry", required = true)
    protected List<LegendEntry> legendEntry;
    @XmlAttribute(required = true)
    protected boolean display;

    // Created on first call and returned live; callers add entries to it directly, and entries are
    // marshalled in list order.
    public List<LegendEntry> getLegendEntry() {
        if (legendEntry == null) {
            legendEntry = new ArrayList<LegendEntry>();
        }
        return this.legendEntry;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean value) {
        this.display = value;
    }

}
