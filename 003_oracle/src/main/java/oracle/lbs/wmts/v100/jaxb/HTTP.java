/*
 * JAXB binding of an operation's HTTP endpoints: repeated Get and Post elements, each an online
 * resource. The empty type name makes an anonymous type, and XmlRootElement lets HTTP itself be
 * marshalled or unmarshalled as an element.
 */
package oracle.lbs.wmts.v100.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The HTTP endpoints of an operation (OWS 1.1): the GET and POST request URLs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "get",
    "post"
})
@XmlRootElement(name = "HTTP")
public class HTTP {

    @XmlElement(name = "Get")
    protected List<OnlineResourceType> get;
    @XmlElement(name = "Post")
    protected List<OnlineResourceType> post;

    // Both getters create their lists on first use and return them live, so endpoints are added
    // through them.
    public List<OnlineResourceType> getGet() {
        if (get == null) {
            get = new ArrayList<OnlineResourceType>();
        }
        return this.get;
    }

    public List<OnlineResourceType> getPost() {
        if (post == null) {
            post = new ArrayList<OnlineResourceType>();
        }
        return this.post;
    }
}
