/*
 * JAXB binding of the deployment element. With field access, each target child element becomes one
 * Target in the list.
 */
package oracle.lbs.appwizard.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the deployment section of an application: the targets it is deployed to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "target"
})
@XmlRootElement(name = "deployment")
public class Deployment {

    protected List<Target> target;

    // The list is created on first access and returned live. There is no setter, so callers add
    // targets to the returned list.
    public List<Target> getTarget() {
        if (target == null) {
            target = new ArrayList<Target>();
        }
        return this.target;
    }
}
