/*
 * Abort exception naming PDBs left MOUNTED or RESTRICTED; it passes the values as the argument
 * array beside a custom message, with a null cause.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "Error executing a database command ")
public class UPG1604 extends AutoUpgAbortException {

    public UPG1604() {
        super();
    }

    public UPG1604(Throwable cause, String customMsg) {
        super(cause, null, customMsg);
    }

    public UPG1604(String customMsg) {
        super(customMsg);
    }

}
