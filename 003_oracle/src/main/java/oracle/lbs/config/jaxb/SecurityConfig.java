/*
 * Binds the single disable_direct_info_request child of a security_config element to a primitive
 * boolean field.
 */
package oracle.lbs.config.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

"disableDirectInfoRequest" })
@XmlRootElement(name = "security_config")
public class SecurityConfig {

	// The annotation's default of true is not applied on construction. A new object, or one that
	// never receives this element, holds false because the field is primitive.
	@XmlElement(name = "disable_direct_info_request", defaultValue = "true")
	protected boolean disableDirectInfoRequest;

	public boolean isDisableDirectInfoRequest() {
		return disableDirectInfoRequest;
	}

	public void setDisableDirectInfoRequest(boolean value) {
		this.disableDirectInfoRequest = value;
	}

}
