/*
 * Binds the foi_layers element: a repeated pre-defined-theme child kept in a list, followed by one
 * dynamic-theme child, written in that order on marshal.
 */
package oracle.lbs.appwizard.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "preDefinedTheme",
    "dynamicTheme"
})
@XmlRootElement(name = "foi_layers")
public class FoiLayers {

    @XmlElement(name = "pre-defined-theme", required = true)
    protected List<PreDefinedTheme> preDefinedTheme;
    @XmlElement(name = "dynamic-theme", required = true)
    protected DynamicTheme dynamicTheme;

    // Creates the list on first use, so the getter never returns null. With no setter, callers
    // edit this returned list in place, and an empty list marshals no pre-defined-theme elements.
    public List<PreDefinedTheme> getPreDefinedTheme() {
        if (preDefinedTheme == null) {
            preDefinedTheme = new ArrayList<PreDefinedTheme>();
        }
        return this.preDefinedTheme;
    }

    public DynamicTheme getDynamicTheme() {
        return dynamicTheme;
    }

    public void setDynamicTheme(DynamicTheme value) {
        this.dynamicTheme = value;
    }

}
