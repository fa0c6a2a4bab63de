/*
 * Holds a name, a site href and type, and one ServiceContact; getServiceContact returns the same
 * instance each time, so callers fill it in directly.
 */
package oracle.sdovis.util.wfs110;

public class ServiceProvider  {
/*
  <xsd:element name="ServiceProvider">
        <xsd:complexType>
		<xsd:element name="ProviderName"  type="xsd:string" minOccurs="1" />
		<xsd:element ref="ows:ProviderSite"  minOccurs="0" />
		<xsd:element ref="ows:ServiceContact" minOccurs="1" />
        </xsd:complexType>
  </xsd:element>
 */
	private String name = null;
	private String siteHref = null;
	private String siteType = null; 
	private ServiceContact contact = new ServiceContact();

	public ServiceProvider() {}

	/**
	 * Sets the three strings to null and delegates to contact.reset, which in turn resets its
	 * ContactInfo and, through that, its Phone and Address.
	 */
	public void reset() {
		name = null;
		siteHref = null;
		siteType = null;
		contact.reset();
	}

	public String getName() {
		return name;
	}
	public void setName(String myString) {
		this.name = myString;
	}
	public String getSiteHref() {
		return siteHref;
	}
	public void setSiteHref(String myString) {
		this.siteHref = myString;
	}
	public String getSiteType() {
		return siteType;
	}
	public void setSiteType(String myString) {
		this.siteType = myString;
	}
	public ServiceContact getServiceContact() {
		return contact;
	}
}
