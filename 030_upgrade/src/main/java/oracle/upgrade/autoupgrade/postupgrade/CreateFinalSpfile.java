package oracle.upgrade.autoupgrade.postupgrade;

import java.sql.SQLException;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * After the upgrade: the spfile of the database in its new home is made from the after-upgrade pfile.
 */
public class CreateFinalSpfile extends BackBone implements PostUpgradeStep {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private PostActions.PostStatus status = PostActions.PostStatus.PENDING;

    public CreateFinalSpfile(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(jobId);
        this.uc = uc;
        this.logger = logger;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        status = PostActions.PostStatus.FAILURE;
        String pfile = PFileLocation.getAfterPFileLocation(uc);
        try {
            ExecuteSql.execFromTarget(logger, uc).quickSQL("create spfile from pfile='" + pfile + "';");
        } catch (SQLException e) {
            throw new AutoUpgException(lang.txt("CREATE_SPFILE_FAILED", pfile, e.getMessage()), e);
        }
        status = PostActions.PostStatus.SUCCESS;
    }

    @Override
    public String getMessage() {
        return lang.txt("CREATE_SPFILE_MSG");
    }

    @Override
    public String getDetails() {
        return lang.txt("CREATE_SPFILE_DETAILS", uc.getDbName(), lang.txt(status.name()));
    }

    @Override
    public String getENDetails() {
        return lang.entxt("CREATE_SPFILE_DETAILS", uc.getDbName(), lang.entxt(status.name()));
    }
}
