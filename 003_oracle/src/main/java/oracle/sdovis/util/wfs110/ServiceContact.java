/*
 * Holds three nullable strings and one ContactInfo; the strings are set through setters, while
 * ContactInfo has no setter and is changed through the object getContactInfo returns.
 */
package oracle.sdovis.util.wfs110;

public class ServiceContact {

	private String individualName = null;
	private String position = null;
	private ContactInfo contactInfo = new ContactInfo();
	private String role = null;

	public ServiceContact() {}

	/**
	 * Clears the strings and resets contactInfo in place rather than replacing it.
	 */
	public void reset() {
		individualName = null;
		position = null;
		contactInfo.reset();
		role = null;
	}

	public String getIndividualName() {
		return individualName;
	}
	public void setIndividualName(String myString) {
		this.individualName = myString;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String myString) {
		this.position = myString;
	}
	public ContactInfo getContactInfo() {
		return contactInfo;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String myString) {
		this.role = myString;
	}
}
