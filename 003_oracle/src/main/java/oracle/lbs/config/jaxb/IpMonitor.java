package oracle.lbs.config.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ips" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         &lt;element name="ip_range" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         &lt;element name="ips_exclude" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         &lt;element name="ip_range_exclude" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ips",
    "ipRange",
    "ipsExclude",
    "ipRangeExclude"
})
@XmlRootElement(name = "ip_monitor")
public class IpMonitor {

    // Four independent string lists, each needing at least one entry by the schema. Marshalling
    // writes all ips entries, then all ip_range, then ips_exclude, then ip_range_exclude, so
    // entries of different lists never interleave. The strings are kept as read; no address or
    // range parsing happens here.
    @XmlElement(required = true)
    protected List<String> ips;
    // Only ips takes its XML name from the field name; the other three map their Java names
    // through the name attribute.
    @XmlElement(name = "ip_range", required = true)
    protected List<String> ipRange;
    @XmlElement(name = "ips_exclude", required = true)
    protected List<String> ipsExclude;
    @XmlElement(name = "ip_range_exclude", required = true)
    protected List<String> ipRangeExclude;

    /**
     * Gets the value of the ips property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ips property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIps().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getIps() {
        // Lazy creation means this getter never returns null. A list left empty marshals as no
        // elements at all, which the schema's minimum of one rejects.
        if (ips == null) {
            ips = new ArrayList<String>();
        }
        return this.ips;
    }

    /**
     * Gets the value of the ipRange property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ipRange property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIpRange().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getIpRange() {
        if (ipRange == null) {
            ipRange = new ArrayList<String>();
        }
        return this.ipRange;
    }

    /**
     * Gets the value of the ipsExclude property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ipsExclude property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIpsExclude().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getIpsExclude() {
        if (ipsExclude == null) {
            ipsExclude = new ArrayList<String>();
        }
        return this.ipsExclude;
    }

    /**
     * Gets the value of the ipRangeExclude property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ipRangeExclude property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIpRangeExclude().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getIpRangeExclude() {
        if (ipRangeExclude == null) {
            ipRangeExclude = new ArrayList<String>();
        }
        return this.ipRangeExclude;
    }

}
