/*
 * Maps a wms_config element: title, abstract, keyword list and EPSG map file as ordered child
 * elements, plus host and port as attributes. The propOrder list fixes the order of the children
 * when marshalling and names Java fields rather than XML names, so renaming a field means updating
 * that list too. No getter supplies a default, so any absent part reads as null.
 */
package oracle.lbs.config.jaxb;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "title", "_abstract", "keywordList", "sdoEpsgMapfile" })
@XmlRootElement(name = "wms_config")
public class WmsConfig {

	@XmlElement(required = true)
	protected Title title;
	// abstract is a Java keyword, so the field takes a leading underscore and the accessors are
	// named getAbstract and setAbstract, while the element keeps the plain spelling.
	@XmlElement(name = "abstract", required = true)
	protected String _abstract;
	@XmlElement(name = "keyword_list", required = true)
	protected KeywordList keywordList;
	// Shares its element name with the global declaration in ObjectFactory and with the field in
	// SrsMapping.
	@XmlElement(name = "sdo_epsg_mapfile", required = true)
	protected String sdoEpsgMapfile;
	@XmlAttribute(required = true)
	protected String host;
	// Like WebProxy, the port is kept as an unbounded BigInteger with no range check.
	@XmlAttribute(required = true)
	protected BigInteger port;

	public Title getTitle() {
		return title;
	}

	public void setTitle(Title value) {
		this.title = value;
	}

	public String getAbstract() {
		return _abstract;
	}

	public void setAbstract(String value) {
		this._abstract = value;
	}

	public KeywordList getKeywordList() {
		return keywordList;
	}

	public void setKeywordList(KeywordList value) {
		this.keywordList = value;
	}

	public String getSdoEpsgMapfile() {
		return sdoEpsgMapfile;
	}

	public void setSdoEpsgMapfile(String value) {
		this.sdoEpsgMapfile = value;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String value) {
		this.host = value;
	}

	public BigInteger getPort() {
		return port;
	}

	public void setPort(BigInteger value) {
		this.port = value;
	}

}
