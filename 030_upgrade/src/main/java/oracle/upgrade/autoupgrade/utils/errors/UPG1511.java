package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Extends the rerun base, so the stage runs again; the cause's message is appended.
 */
@AutoUpgExceptionMsg(msg = "A critical after-upgrade action failed")
public class UPG1511 extends AutoUpgRerunException {

    public UPG1511(Throwable cause) {
        super(cause);
    }
}
