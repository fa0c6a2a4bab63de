/*
 * JAXB binding of a WMTS 1.0 URL template. Its three required attributes are format, resourceType
 * and template, the last being the URL pattern.
 */
package oracle.lbs.wmts.v100.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A RESTful URL template of a WMTS layer resource: its format, resource type and template.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "URLTemplateType", namespace = "http://www.opengis.net/wmts/1.0")
public class URLTemplateType {

    /**
     * All three attributes are required in the schema, but a field left null is simply not
     * written.
     */
    @XmlAttribute(required = true)
    protected String format;
    @XmlAttribute(required = true)
    protected String resourceType;
    @XmlAttribute(required = true)
    protected String template;

    public String getFormat() {
        return format;
    }

    public void setFormat(String value) {
        this.format = value;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String value) {
        this.resourceType = value;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String value) {
        this.template = value;
    }
}
