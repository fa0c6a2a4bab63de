package oracle.sdovis.util.cloudwallet;

/**
 * Exception thrown when there are problems parsing the TNSNames file.
 */
public class TNSNamesParsingException extends Exception {

	/**
	 * Changing this value breaks deserialization of instances serialized with the current one.
	 */
	private static final long serialVersionUID = -1886963101046921950L;

	public TNSNamesParsingException() {
		super();
	}

	public TNSNamesParsingException(String message) {
		super(message);
	}

	public TNSNamesParsingException(String message, Throwable cause) {
		super(message, cause);
	}

	public TNSNamesParsingException(Throwable cause) {
		super(cause);
	}
}
