/*
 * Base for one piece of database state that DBState changes on the source before the upgrade and
 * restores on the target afterwards. Subclasses report failure by returning false, and the
 * package-visible fields give them the config, logger and language texts.
 */
package oracle.upgrade.autoupgrade.utils.dbstate;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

abstract class DBStateItem extends BackBone {

    final UpgradeConfig upgcfg;
    final UpgLogger logger;

    final Language lang = Language.getInstance();

    DBStateItem(final int jobid, final UpgradeConfig upgcfg, final UpgLogger logger) {
        super( jobid );
        this.upgcfg = upgcfg;
        this.logger = logger;
    }

    abstract boolean fixStateOnSource() throws AutoUpgException;
    abstract boolean resetStateOnTarget() throws AutoUpgException;
}
