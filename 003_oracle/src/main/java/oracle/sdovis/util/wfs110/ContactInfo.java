/*
 * Holds one Phone and one Address; reset clears both in place, keeping the same objects.
 */
package oracle.sdovis.util.wfs110;

public class ContactInfo {
	
	private Phone phone = new Phone();
	private Address address = new Address();
	
	public void reset() {
		phone.reset();
		address.reset();
	}
	public Phone getPhone() {
		return phone;
	}
	public Address getAddress() {
		return address;
	}
}
