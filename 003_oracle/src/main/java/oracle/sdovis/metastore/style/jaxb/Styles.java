/*
 * Forms the root styles element of an export file, which holds its style entries.
 */
package oracle.sdovis.metastore.style.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root of a style export file: the exported styles in order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"styleInstance"})
@XmlRootElement(name = "styles")
public class Styles {

    // Each entry is written as a style element, in list order. The list is null until it is first
    // requested.
    @XmlElement(name = "style")
    protected List<StyleInstance> styleInstance;

    /** The live list of the styles; add to it to export a style. */
    public List<StyleInstance> getStyleInstance() {
        // Created on first use, so getStyleInstance never returns null and callers can add to its
        // result directly.
        if (styleInstance == null) {
            styleInstance = new ArrayList<StyleInstance>();
        }
        return this.styleInstance;
    }
}
