package oracle.upgrade.autoupgrade.utils.errors;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * Aborts the job with code UPG1708; its message is the code and the annotation text.
 */
@AutoUpgExceptionMsg(msg = "The database state could not be fixed on the source database")
public class UPG1708 extends AutoUpgAbortException {

    public UPG1708() {
        super();
    }
}
