/*
 * Checked exception for a setup driver that cannot load or run, as DBNodeScalerDriver.load throws
 * for a missing home.
 */
package oracle.install.commons.base.driver.common;

/** A setup driver could not load or run. */
public class SetupDriverException extends Exception {
    public SetupDriverException(String message) {
        super(message);
    }
}
