/*
 * Creates the JAXB-bound text types and wraps a TextAttributesType as the global textAttributes
 * element, in the empty namespace, for marshalling.
 */
package oracle.sdovis.text.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _TextAttributes_QNAME = new QName("", "textAttributes");

    public ObjectFactory() {
    }

    public TextAttributesType createTextAttributesType() {
        return new TextAttributesType();
    }

    public TextStyle createTextStyle() {
        return new TextStyle();
    }

    public Textlayout createTextlayout() {
        return new Textlayout();
    }

    @XmlElementDecl(namespace = "", name = "textAttributes")
    public JAXBElement<TextAttributesType> createTextAttributes(TextAttributesType value) {
        // A null scope marks the declaration as global; JAXB substitutes its GlobalScope class.
        return new JAXBElement<TextAttributesType>(_TextAttributes_QNAME, TextAttributesType.class, null, value);
    }

}
