/*
 * Creates the spfile in the target home from the after-upgrade pfile, using CREATE SPFILE FROM
 * PFILE on the target connection. status becomes FAILURE before the statement and SUCCESS after
 * it, so the PostActions details show how the step ended.
 */
package oracle.upgrade.autoupgrade.postupgrade;

import java.sql.SQLException;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * After the upgrade: the spfile of the database in its new home is made from the after-upgrade pfile.
 */
public class CreateFinalSpfile extends PostActions {

    public CreateFinalSpfile(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(uc, logger, jobId, "CREATE_SPFILE_MSG", "CREATE_SPFILE_DETAILS");
    }

    @Override
    public void executeStep() throws AutoUpgException {
        status = PostActions.PostStatus.FAILURE;
        String pfile = PFileLocation.getAfterPFileLocation(uc);
        try {
            ExecuteSql.execFromTarget(logger, uc).quickSQL("create spfile from pfile='" + pfile + "';");
        } catch (SQLException e) {
            // The SQL error becomes an AutoUpgException naming the pfile and the database's
            // message, with the cause kept.
            throw new AutoUpgException(lang.txt("CREATE_SPFILE_FAILED", pfile, e.getMessage()), e);
        }
        status = PostActions.PostStatus.SUCCESS;
    }
}
