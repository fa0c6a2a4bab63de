/*
 * The name starts null until set, while the Dcp is created with the operation, and getDCP always
 * returns that same instance, so callers fill its URLs in place.
 */
package oracle.sdovis.util.wfs110;

/**
 * One operation of the OperationsMetadata section: its name and the DCP with its GET and POST
 * URLs.
 */
public class Operation {

	private String name = null;
	private Dcp dcp = new Dcp();

	public Operation() {}

	public String getName() {
		return name;
	}
	public void setName(String myString) {
		this.name = myString;
	}
	public Dcp getDCP() {
		return dcp;
	}
}
