/*
 * Pairs a map-event string with a map-action string inside one custom-map-action element; JAXB
 * writes map-event first, as propOrder requires.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mapEvent",
    "mapAction"
})
@XmlRootElement(name = "custom-map-action")
public class CustomMapAction {

    // Both values are plain text, and this class does not check them, so any string read from the
    // XML is kept as it is.
    @XmlElement(name = "map-event", required = true)
    protected String mapEvent;
    @XmlElement(name = "map-action", required = true)
    protected String mapAction;

    public String getMapEvent() {
        return mapEvent;
    }

    public void setMapEvent(String value) {
        this.mapEvent = value;
    }

    public String getMapAction() {
        return mapAction;
    }

    public void setMapAction(String value) {
        this.mapAction = value;
    }

}
