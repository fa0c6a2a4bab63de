/*
 * Abort exception for a failed srvctl spfile update; its only constructor needs a custom message.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Unable to modify ORACLE HOME in CRS while performing a RU operation")
public class UPG3117 extends AutoUpgAbortException {

    public UPG3117(String customMsg) {
        super(customMsg);
    }
}
