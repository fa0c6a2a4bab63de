/*
 * Maps an ns_data_provider element to fields: a class attribute, an id attribute and an optional
 * parameters child element, all read and written directly.
 */
package oracle.lbs.config.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "parameters"
})
@XmlRootElement(name = "ns_data_provider")
public class NsDataProvider {

    // Unlike the same field in SDataProvider, this child is not declared required, so a document
    // without it simply leaves the field null.
    protected Parameters parameters;
    // The field is named clazz because class is a reserved word, and the annotation's name
    // restores the XML spelling.
    @XmlAttribute(name = "class", required = true)
    protected String clazz;
    @XmlAttribute(required = true)
    protected String id;

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters value) {
        this.parameters = value;
    }

 
    public String getClazz() {
        return clazz;
    }

  
    public void setClazz(String value) {
        this.clazz = value;
    }

   
    public String getId() {
        return id;
    }

    
    public void setId(String value) {
        this.id = value;
    }

}
