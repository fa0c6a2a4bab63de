/*
 * JAXB binding of an element that holds one attribute as plain text.
 */
package oracle.lbs.config.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the multiple_processes element; its value attribute is read by the server's
 * configuration loader ("false" turns multi-process mode off).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "multiple_processes")
public class MultipleProcesses {

    /**
     * Not parsed or checked here. A missing attribute leaves the field null.
     */
    @XmlAttribute
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
