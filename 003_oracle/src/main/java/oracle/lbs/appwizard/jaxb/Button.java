/*
 * Maps one button element: optional call-back-function text and a nested custom-function, followed
 * by three required attributes, icon, id and type. JAXB fills the fields directly, and each
 * accessor only reads or assigns one of them.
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
    "callBackFunction",
    "customFunction"
})
@XmlRootElement(name = "button")
public class Button {

    // Neither child element is marked required, so either or both can be null after unmarshalling.
    @XmlElement(name = "call-back-function")
    protected String callBackFunction;
    @XmlElement(name = "custom-function")
    protected CustomFunction customFunction;
    @XmlAttribute(required = true)
    protected String icon;
    @XmlAttribute(required = true)
    protected String id;
    // Stored as the ToolbarButtonType enum, so the attribute text has to match one of its values;
    // an unmatched value is not kept as a string.
    @XmlAttribute(required = true)
    protected ToolbarButtonType type;

    public String getCallBackFunction() {
        return callBackFunction;
    }

    public void setCallBackFunction(String value) {
        this.callBackFunction = value;
    }

    public CustomFunction getCustomFunction() {
        return customFunction;
    }

    public void setCustomFunction(CustomFunction value) {
        this.customFunction = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public ToolbarButtonType getType() {
        return type;
    }

    public void setType(ToolbarButtonType value) {
        this.type = value;
    }

}
