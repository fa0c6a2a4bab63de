/*
 * Wraps the custom-theme-actions element around a repeated custom-theme-action child, exposed as a
 * lazily created list.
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
    "customThemeAction"
})
@XmlRootElement(name = "custom-theme-actions")
public class CustomThemeActions {

    @XmlElement(name = "custom-theme-action", required = true)
    protected List<CustomThemeAction> customThemeAction;

    // There is no setter, so callers add and remove items through the returned live list. The
    // getter creates the list on first use, so it never returns null. For example, calling add
    // twice produces two child elements on marshal.
    public List<CustomThemeAction> getCustomThemeAction() {
        if (customThemeAction == null) {
            customThemeAction = new ArrayList<CustomThemeAction>();
        }
        return this.customThemeAction;
    }

}
