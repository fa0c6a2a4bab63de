/*
 * An abort error coded by its class name. A cause, when given, adds its message on a new line
 * after the annotation text.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "The database information the checks need could not be loaded")
public class SteadyDataInitException extends AutoUpgAbortException {

    public SteadyDataInitException() {
        super();
    }

    public SteadyDataInitException(Throwable cause) {
        super(cause);
    }
}
