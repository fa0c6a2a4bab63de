/*
 * Wraps the custom-map-actions element around one nested custom-map-action, which BaseMap reaches
 * through its customMapActions field.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "customMapAction"
})
@XmlRootElement(name = "custom-map-actions")
public class CustomMapActions {

    // Held as a single object, not a list; getCustomMapAction returns null until the field is set
    // or read from XML.
    @XmlElement(name = "custom-map-action", required = true)
    protected CustomMapAction customMapAction;

    public CustomMapAction getCustomMapAction() {
        return customMapAction;
    }

    public void setCustomMapAction(CustomMapAction value) {
        this.customMapAction = value;
    }

}
