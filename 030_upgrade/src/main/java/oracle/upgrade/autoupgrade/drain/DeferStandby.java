/*
 * Queries the source database for valid standby archive destinations, and sets each one's state to
 * DEFER with SCOPE=BOTH. Any SQL failure stops the loop and is rethrown as AutoUpgException, so
 * the destinations handled before it stay deferred.
 */
package oracle.upgrade.autoupgrade.drain;

import java.sql.SQLException;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * A drain step (defer_standby_log_shipping): the redo shipping to the standby databases stops for the
 * upgrade. Each valid archive destination of a standby is deferred.
 */
public class DeferStandby implements DrainStep {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;

    public DeferStandby(UpgradeConfig uc, UpgLogger logger) {
        this.uc = uc;
        this.logger = logger;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        ExecuteSql sql = ExecuteSql.execFromSource(logger, uc);
        try {
            for (String destId : sql.quickSQL(
                    "SELECT dest_id FROM sys.v$archive_dest WHERE target = 'STANDBY' AND status = 'VALID';")) {
                // Each returned value is trimmed and parsed; for example, " 2" gives 2 and the
                // parameter log_archive_dest_state_2. A value that is not a number throws
                // NumberFormatException, which is not caught here.
                int id = Integer.parseInt(destId.trim());
                logger.infoBoth("DS_DEFER", id, uc.getSID());
                sql.quickSQL("ALTER SYSTEM SET log_archive_dest_state_" + id + "=DEFER SCOPE=BOTH;");
            }
        } catch (SQLException e) {
            throw new AutoUpgException(lang.txt("DS_FAILED", uc.getSID(), e.getMessage()), e);
        }
    }

    @Override
    public String getMessage() {
        return lang.txt("DS_MSG", uc.getSID());
    }
}
