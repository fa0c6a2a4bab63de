/*
 * Unchecked, so bootstrap code can throw it without declaring it. Both constructors pass the
 * message to RuntimeException unchanged.
 */
package oracle.upgrade.autoupgrade.utils.errors;

/**
 * A fault in the command line or the config file; it ends the bootstrap with its message.
 */
public class ConfigurationError extends RuntimeException {

    public ConfigurationError(String message) {
        super(message);
    }

    public ConfigurationError(String message, Throwable cause) {
        super(message, cause);
    }
}
