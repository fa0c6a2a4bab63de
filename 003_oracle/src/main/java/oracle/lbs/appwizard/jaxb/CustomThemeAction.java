/*
 * Binds one custom-theme-action element as a theme-event string and a theme-action string, written
 * in that order; CustomThemeActions keeps a list of these.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "themeEvent",
    "themeAction"
})
@XmlRootElement(name = "custom-theme-action")
public class CustomThemeAction {

    // A missing child leaves its field null, because required is not enforced unless the
    // unmarshaller validates against a schema.
    @XmlElement(name = "theme-event", required = true)
    protected String themeEvent;
    @XmlElement(name = "theme-action", required = true)
    protected String themeAction;

    public String getThemeEvent() {
        return themeEvent;
    }

    public void setThemeEvent(String value) {
        this.themeEvent = value;
    }

    public String getThemeAction() {
        return themeAction;
    }

    public void setThemeAction(String value) {
        this.themeAction = value;
    }

}
