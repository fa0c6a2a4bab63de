/*
 * Holds one mutable name, which is null until setName stores the given string as is.
 */
package oracle.sdovis.util.wfs110;

/**
 * A GML object type that a service serves, known by its name.
 */
public class GMLObjectType {

	private String name = null;

	public GMLObjectType() {}

	public String getName() {
		return name;
	}
	public void setName(String myString) {
		this.name = myString;
	}
}
