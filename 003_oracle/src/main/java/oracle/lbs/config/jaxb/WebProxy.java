/*
 * Holds the host and port attributes of a web_proxy element. Both are declared required and are
 * returned exactly as stored.
 */
package oracle.lbs.config.jaxb;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "web_proxy")
public class WebProxy {

	@XmlAttribute(required = true)
	protected String host;
	/**
	 * The port is an unbounded BigInteger, with no range check here. Converting it to an int is
	 * left to the caller.
	 */
	@XmlAttribute(required = true)
	protected BigInteger port;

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
