/*
 * JAXB binding with field access and no child elements: name maps to an attribute and value to the
 * element's text.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Binds the custom-function element of a tool-bar button: the script function's name as an
 * attribute and its code as the element text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "custom-function")
public class CustomFunction {

    // For <custom-function name="f">code</custom-function>, value is "code" and name is "f".
    @XmlValue
    protected String value;
    @XmlAttribute
    protected String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    // The parameter is called value but sets the name field.
    public void setName(String value) {
        this.name = value;
    }
}
