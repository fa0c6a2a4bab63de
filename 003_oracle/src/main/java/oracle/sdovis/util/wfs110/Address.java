/*
 * Holds no state, so reset() has nothing to clear and only keeps the calls uniform.
 */
package oracle.sdovis.util.wfs110;

/**
 * The address of a service contact. The capabilities parser does not read its content yet, so
 * it holds nothing; reset() is called with the rest of the contact info.
 */
public class Address {

	public Address() {}

	public void reset() {
	}
}
