/*
 * Holds one exported style's fields, which JAXB reads and writes directly because field access is
 * used. Callers fill it through the setters.
 */
package oracle.sdovis.metastore.style.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One exported style: name and type as attributes; description, XML definition and the image
 * (Base64 text) as elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"description", "definition", "image"})
public class StyleInstance {

    // Name and type become attributes of the style element, and the type is written as the name of
    // its StyleType constant.
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute(required = true)
    protected StyleType type;
    // Description and image are optional elements and are left out of the XML when null; only
    // definition is declared required.
    @XmlElement
    protected String description;
    @XmlElement(required = true)
    protected String definition;
    @XmlElement
    protected String image;

    public void setName(String value) {
        this.name = value;
    }

    public void setType(StyleType value) {
        this.type = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setDefinition(String value) {
        this.definition = value;
    }

    public void setImage(String value) {
        this.image = value;
    }
}
