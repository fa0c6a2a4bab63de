/*
 * Binds a title element: its character content goes into value, and its optional font, position
 * and text attributes go into the fields of the same names. Unlike Note, no getter supplies a
 * default, so any of them may return null.
 */
package oracle.lbs.config.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "value" })
@XmlRootElement(name = "title")
public class Title {

	// XmlValue maps the element's body text, so a title can carry text both as its content and as
	// the text attribute. The two fields are independent of each other.
	@XmlValue
	protected String value;
	@XmlAttribute
	protected String font;
	@XmlAttribute
	protected MapDecoPositionsType position;
	@XmlAttribute
	protected String text;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String value) {
		this.font = value;
	}

	public MapDecoPositionsType getPosition() {
		return position;
	}

	public void setPosition(MapDecoPositionsType value) {
		this.position = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String value) {
		this.text = value;
	}

}
