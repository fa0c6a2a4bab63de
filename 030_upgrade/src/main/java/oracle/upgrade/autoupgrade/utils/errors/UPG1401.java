/*
 * Aborts the job; the optional custom message is printed on its own line below the annotation
 * text.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

@AutoUpgExceptionMsg(msg = "The database could not be opened in upgrade mode")
public class UPG1401 extends AutoUpgAbortException {

    public UPG1401() {
        super();
    }

    public UPG1401(String customMsg) {
        super(customMsg);
    }
}
