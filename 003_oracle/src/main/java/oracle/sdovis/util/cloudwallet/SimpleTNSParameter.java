/*
 * Holds an alias and its descriptor that never change: both are set once in the constructor and
 * returned as given through the TNSParameter getters.
 */
package oracle.sdovis.util.cloudwallet;

/**
 * A TNS alias name with its descriptor text, as the lexer reads them from a tnsnames file.
 */
public class SimpleTNSParameter implements TNSParameter {

	private final String name;

	private final String descriptor;

	public SimpleTNSParameter(String name, String descriptor) {
		this.name = name;
		this.descriptor = descriptor;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescriptor() {
		return descriptor;
	}
}
