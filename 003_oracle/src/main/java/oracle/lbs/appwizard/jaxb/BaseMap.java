/*
 * Binds the base_map XML element to a Java object: JAXB reads and writes the fields directly,
 * mapping one nested custom-map-actions element and three string attributes. The getters and
 * setters only read or assign fields, so changing them does not change what is marshalled.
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
    "customMapActions"
})
@XmlRootElement(name = "base_map")
public class BaseMap {

    // The required flags only shape a generated schema. Without schema validation on the
    // unmarshaller, a missing element or attribute leaves its field null.
    @XmlElement(name = "custom-map-actions", required = true)
    protected CustomMapActions customMapActions;
    @XmlAttribute(name = "data-source", required = true)
    protected String dataSource;
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute(name = "origin-server", required = true)
    protected String originServer;

    public CustomMapActions getCustomMapActions() {
        return customMapActions;
    }

    public void setCustomMapActions(CustomMapActions value) {
        this.customMapActions = value;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String value) {
        this.dataSource = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getOriginServer() {
        return originServer;
    }

    public void setOriginServer(String value) {
        this.originServer = value;
    }

}
