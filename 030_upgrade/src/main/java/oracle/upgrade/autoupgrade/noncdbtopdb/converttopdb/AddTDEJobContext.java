/*
 * Makes sure TDE passwords are available for the container being converted, unless the job already
 * holds a source TDE details entry for the target PDB name. It runs both as a conversion step and
 * as a drain step, and executeStep just calls action().
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.drain.DrainStep;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.security.keystore.TDEUtils;

public class AddTDEJobContext extends AbstractNonCDBToPDB implements DrainStep {
    private final String targetPdbName = getNonCDBToPDBProperties().getTargetPdbName();

    public AddTDEJobContext(NonCDBToPDBProperties nonCDBToPDBProperties) {
        super(nonCDBToPDBProperties);
    }

    @Override
    public void action() throws AutoUpgException {
        // An existing tde_details_source entry for the target PDB means the passwords were already
        // handled, so the step returns without asking again.
        if (getFromConName(this.targetPdbName, ContextValues.tde_details_source).isPresent()) {
            return;
        }
        TDEUtils.tdePasswordsRequired(this.upgcfg, this.getNonCDBToPDBProperties().getContainer(), getJob(), this.upgLogger, true);
    }

    @Override
    public void executeStep() throws AutoUpgException {
        this.action();
    }

    @Override
    public String getMessage() {
        return this.lang.txt("ATJC_MSG1");
    }
}
