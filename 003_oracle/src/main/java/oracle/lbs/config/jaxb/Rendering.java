/*
 * Holds the two optional boolean attributes of a rendering element in boxed fields, so an absent
 * attribute stays null. Each is-getter turns null into false, giving callers a plain boolean,
 * while the setters still accept null to clear an attribute.
 */
package oracle.lbs.config.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "rendering")
public class Rendering {

	@XmlAttribute(name = "allow_local_adjustment")
	protected Boolean allowLocalAdjustment;
	@XmlAttribute(name = "use_globular_projection")
	protected Boolean useGlobularProjection;

	public boolean isAllowLocalAdjustment() {
		if (allowLocalAdjustment == null) {
			return false;
		}
		return allowLocalAdjustment;
	}

	public void setAllowLocalAdjustment(Boolean value) {
		this.allowLocalAdjustment = value;
	}

	public boolean isUseGlobularProjection() {
		if (useGlobularProjection == null) {
			return false;
		}
		return useGlobularProjection;
	}

	public void setUseGlobularProjection(Boolean value) {
		this.useGlobularProjection = value;
	}

}
