package oracle.sdovis.util.wfs110;

public class Http {
/*
  <xsd:element name="HTTP">
    <xsd:complexType>
      <xsd:element name="Get" minOccurs="0">
    	<xsd:complexType>
	  <xsd:attribute name="type" type="xsd:string" use="optional"/>
    	</xsd:complexType>
      </xsd:element>
      <xsd:element name="Post" minOccurs="0">
    	<xsd:complexType>
          <xsd:attribute name="type" type="xsd:string" use="optional"/>
    	</xsd:complexType>
      </xsd:element>  
    </xsd:complexType>
 */
	private String getURL = null;
	/**
	 * The type attributes are optional in the schema and may stay null.
	 */
	private String getURLtype = null;
	private String postURL = null;
	private String postURLtype = null;

	public Http() {}

	/**
	 * Only the URLs are cleared. getURLtype and postURLtype keep their values across resets.
	 */
	public void reset() {
		getURL = null;
		postURL = null;
	}

	public String getGetURL() {
		return getURL;
	}
	public void setGetURL(String strURL) {
		this.getURL = strURL;
	}
	public String getGetURLtype() {
		return getURLtype;
	}
	public void setGetURLtype(String strURLtype) {
		this.getURLtype = strURLtype;
	}
	public String getPostURL() {
		return postURL;
	}
	public void setPostURL(String strURL) {
		this.postURL = strURL;
	}
	public String getPostURLtype() {
		return postURLtype;
	}
	public void setPostURLtype(String strURLtype) {
		this.postURLtype = strURLtype;
	}
	

}
