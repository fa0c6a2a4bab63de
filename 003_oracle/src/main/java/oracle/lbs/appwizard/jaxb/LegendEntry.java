/*
 * Maps one legend-entry element to two required text children, style and then desc, written in
 * that order.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "style",
    "desc"
})
@XmlRootElement(name = "legend-entry")
public class LegendEntry {

    // style is stored as a plain string; nothing here checks that it names an existing style.
    @XmlElement(required = true)
    protected String style;
    @XmlElement(required = true)
    protected String desc;

    public String getStyle() {
        return style;
    }

    public void setStyle(String value) {
        this.style = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

}
