/*
 * Maps the center element, whose content is all attributes: an integer srid and decimal x and y
 * values. It has no child elements, so its XmlType lists no propOrder.
 */
package oracle.lbs.appwizard.jaxb;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "center")
public class Center {

    @XmlAttribute(required = true)
    protected BigInteger srid;
    /**
     * BigDecimal keeps the coordinate exactly as written, so x="-122.4194" round-trips without the
     * binary rounding a double would add.
     */
    @XmlAttribute(required = true)
    protected BigDecimal x;
    @XmlAttribute(required = true)
    protected BigDecimal y;

    public BigInteger getSrid() {
        return srid;
    }

    public void setSrid(BigInteger value) {
        this.srid = value;
    }

    public BigDecimal getX() {
        return x;
    }

    public void setX(BigDecimal value) {
        this.x = value;
    }

    public BigDecimal getY() {
        return y;
    }

    public void setY(BigDecimal value) {
        this.y = value;
    }

}
