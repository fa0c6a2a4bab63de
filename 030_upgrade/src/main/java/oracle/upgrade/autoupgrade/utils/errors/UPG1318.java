/*
 * Aborts the job with code UPG1318; it is built only with a cause, whose message follows the text.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "The parameter files of the upgrade could not be created")
public class UPG1318 extends AutoUpgAbortException {

    public UPG1318(Throwable cause) {
        super(cause);
    }
}
