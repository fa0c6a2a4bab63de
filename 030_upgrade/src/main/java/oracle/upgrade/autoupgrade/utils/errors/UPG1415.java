/*
 * Abort exception for an IO failure while creating a database spfile, optionally wrapping the IO
 * cause.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Database job interrupted by a system shutdown or CTRL+C")
public class UPG1415 extends AutoUpgAbortException {
    public UPG1415(String customMsg) {
        super(customMsg);
    }
}
