/*
 * JAXB binding of one log_output element that holds only its destination attribute.
 */
package oracle.lbs.config.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds one log_output element of logging: System.out, System.err or a log file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class LogOutput {

    /**
     * Kept as the raw attribute text and not checked here. required affects only the schema.
     */
    @XmlAttribute(required = true)
    protected String destination;

    public String getDestination() {
        return destination;
    }

    public void setDestination(String value) {
        this.destination = value;
    }
}
