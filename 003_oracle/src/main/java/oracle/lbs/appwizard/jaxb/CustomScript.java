/*
 * Maps the custom_script element to two required text children, code-url and then code, both
 * stored as unparsed strings.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "codeUrl",
    "code"
})
@XmlRootElement(name = "custom_script")
public class CustomScript {

    @XmlElement(name = "code-url", required = true)
    protected String codeUrl;
    // Holds the element's text after XML unescaping, so characters such as < and & come back as
    // literal characters and are escaped again on write.
    @XmlElement(required = true)
    protected String code;

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String value) {
        this.codeUrl = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

}
