/*
 * Abort exception for a failed spfile backup in the drain phase, with or without a wrapped cause.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Failure updating spfile information in server control (srvctl)")
public class UPG3116 extends AutoUpgAbortException {

    public UPG3116(String customMsg) {
        super(customMsg);
    }
}
