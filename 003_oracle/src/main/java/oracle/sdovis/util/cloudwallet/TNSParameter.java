package oracle.sdovis.util.cloudwallet;

/**
 * Represents a simple TNS parameter which is simply an alias name and its descriptor.
 */
public interface TNSParameter {

	/**
	 * The TNS Parameter's name.
	 * @return The name.
	 */
	String getName();

	/**
	 * The TNS Parameter's descriptor content.
	 * @return The Descriptor content
	 */
	String getDescriptor();
}
