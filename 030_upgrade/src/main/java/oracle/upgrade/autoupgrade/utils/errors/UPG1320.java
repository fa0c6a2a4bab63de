package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Only the default constructor exists, so no cause or custom message is attached.
 */
@AutoUpgExceptionMsg(msg = "SteadyData not present")
public class UPG1320 extends AutoUpgAbortException {
}
