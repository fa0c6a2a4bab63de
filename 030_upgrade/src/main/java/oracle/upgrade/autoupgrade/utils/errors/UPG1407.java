/*
 * Abort exception for an interrupted database job; it declares no constructors of its own.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "IO error creating database spfile")
public class UPG1407 extends AutoUpgAbortException {

    public UPG1407() {
        super();
    }
    public UPG1407(final Throwable cause) {
        super(cause);
    }
}
