/*
 * Maps an s_data_provider element: a class attribute, an id attribute and one nested parameters
 * child, all read and written through the fields. The Java field is clazz because class is
 * reserved, and the attribute name restores the XML spelling.
 */
package oracle.lbs.config.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "parameters", })
@XmlRootElement(name = "s_data_provider")
public class SDataProvider {

	// The parameters child is declared required here, yet nothing enforces that. The getter
	// returns null if the child was never set.
	@XmlElement(required = true)
	protected Parameters parameters;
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
