/*
 * Abort exception for a failed post-upgrade fix-up at runtime; it declares no constructors.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Database job failed with errors")
public class UPG1400 extends AutoUpgAbortException {

    public UPG1400() {
        super();
    }

    public UPG1400(String customMsg) {
        super(customMsg);
    }

    public UPG1400(final Throwable cause, final String customMsg) {
        super(cause, null, customMsg);
    }
}
