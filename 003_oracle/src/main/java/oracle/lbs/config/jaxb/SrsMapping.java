/*
 * Wraps the single sdo_epsg_mapfile child element of srs_mapping as a String, read and written
 * directly through the field.
 */
package oracle.lbs.config.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "sdoEpsgMapfile", })
@XmlRootElement(name = "srs_mapping")
public class SrsMapping {

	// Although the element is declared required, the getter simply returns null if it was missing
	// from the document.
	@XmlElement(name = "sdo_epsg_mapfile", required = true)
	protected String sdoEpsgMapfile;

	public String getSdoEpsgMapfile() {
		return sdoEpsgMapfile;
	}

	public void setSdoEpsgMapfile(String value) {
		this.sdoEpsgMapfile = value;
	}

}
