/*
 * Aborts the job; its message is only the code and the annotation text.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "The database upgrade ended with an exception")
public class UPG1404 extends AutoUpgAbortException {

    public UPG1404() {
        super();
    }
}
