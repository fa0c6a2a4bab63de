/*
 * Creates the Styles root and its StyleInstance entries. JAXB finds the package's bound classes
 * through this @XmlRegistry class.
 */
package oracle.sdovis.metastore.style.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The factory that a JAXB context made for this package (by its name) finds the classes through.
 */
@XmlRegistry
public class ObjectFactory {

    public Styles createStyles() {
        return new Styles();
    }

    public StyleInstance createStyleInstance() {
        return new StyleInstance();
    }
}
