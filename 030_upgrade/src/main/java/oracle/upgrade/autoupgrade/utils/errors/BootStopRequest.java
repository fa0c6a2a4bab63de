/*
 * An unchecked stop signal, not a failure.
 */
package oracle.upgrade.autoupgrade.utils.errors;

/**
 * Ends the bootstrap chain early, with no error: the work asked for (help, version, zip, a password
 * console session ...) is done.
 */
public class BootStopRequest extends RuntimeException {

    /**
     * No suppressed exceptions and no stack trace are recorded, so throwing it costs little.
     */
    public BootStopRequest() {
        super(null, null, false, false);
    }
}
