/*
 * value and fromValue use the constant names unchanged. fromValue therefore needs the exact
 * upper-case name, and "fine" throws an IllegalArgumentException.
 */
package oracle.lbs.config.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The log_level values of logging: the java.util.logging level names that the server's logger
 * accepts.
 */
@XmlType(name = "LogLevelsType")
@XmlEnum
public enum LogLevelsType {
    SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST, ALL, OFF;

    public String value() {
        return name();
    }

    public static LogLevelsType fromValue(String v) {
        return valueOf(v);
    }
}
