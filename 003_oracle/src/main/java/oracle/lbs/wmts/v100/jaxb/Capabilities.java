package oracle.lbs.wmts.v100.jaxb;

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
 *     &lt;extension base="{http://www.opengis.net/wmts/1.0}CapabilitiesBaseType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.opengis.net/wmts/1.0}Contents"/>
 *         &lt;element ref="{http://www.opengis.net/wmts/1.0}Themes" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.opengis.net/wmts/1.0}WSDL" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.opengis.net/wmts/1.0}ServiceMetadataURL" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contents",
    "themes",
    "wsdl",
    "serviceMetadataURL"
})
@XmlRootElement(name = "Capabilities", namespace = "http://www.opengis.net/wmts/1.0")
public class Capabilities
    extends CapabilitiesBaseType
{

    // Contents has no minOccurs in the schema, so at least one is expected. A null value still
    // marshals, and the element is simply left out.
    @XmlElement(name = "Contents", namespace = "http://www.opengis.net/wmts/1.0")
    protected ContentsType contents;
    // propOrder fixes the output sequence as Contents, Themes, WSDL, ServiceMetadataURL. These
    // follow the elements inherited from CapabilitiesBaseType, and reordering propOrder changes
    // the XML written.
    @XmlElement(name = "Themes", namespace = "http://www.opengis.net/wmts/1.0")
    protected List<Themes> themes;
    // WSDL and ServiceMetadataURL hold the same type. Only the element name tells them apart, so
    // entries must go into the right list.
    @XmlElement(name = "WSDL", namespace = "http://www.opengis.net/wmts/1.0")
    protected List<OnlineResourceType> wsdl;
    @XmlElement(name = "ServiceMetadataURL", namespace = "http://www.opengis.net/wmts/1.0")
    protected List<OnlineResourceType> serviceMetadataURL;

    /**
     * Gets the value of the contents property.
     * 
     * @return
     *     possible object is
     *     {@link ContentsType }
     *     
     */
    public ContentsType getContents() {
        return contents;
    }

    /**
     * Sets the value of the contents property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContentsType }
     *     
     */
    public void setContents(ContentsType value) {
        this.contents = value;
    }

    /**
     * Gets the value of the themes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the themes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getThemes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Themes }
     * 
     * 
     */
    public List<Themes> getThemes() {
        // Because of this lazy creation the getter never returns null. Adding to the returned list
        // changes what is marshalled.
        if (themes == null) {
            themes = new ArrayList<Themes>();
        }
        return this.themes;
    }

    /**
     * Gets the value of the wsdl property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the wsdl property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWSDL().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OnlineResourceType }
     * 
     * 
     */
    public List<OnlineResourceType> getWSDL() {
        // The same lazy creation applies here: this getter always returns the list stored in the
        // field.
        if (wsdl == null) {
            wsdl = new ArrayList<OnlineResourceType>();
        }
        return this.wsdl;
    }

    /**
     * Gets the value of the serviceMetadataURL property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the serviceMetadataURL property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getServiceMetadataURL().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OnlineResourceType }
     * 
     * 
     */
    public List<OnlineResourceType> getServiceMetadataURL() {
        if (serviceMetadataURL == null) {
            serviceMetadataURL = new ArrayList<OnlineResourceType>();
        }
        return this.serviceMetadataURL;
    }

}
