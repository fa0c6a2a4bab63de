/*
 * JAXB binding of a target element whose two fields map straight to its attributes.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds one deployment target: its name and the folder or URL it is written to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "target")
public class Target {

    /**
     * required affects only the schema. location may be absent and then stays null.
     */
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute
    protected String location;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }
}
