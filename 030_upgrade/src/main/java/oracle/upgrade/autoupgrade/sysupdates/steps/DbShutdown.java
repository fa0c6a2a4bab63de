/*
 * Shuts down the database as a post-upgrade step and records the outcome so the report text can
 * state it. executeStep moves shutdownStatus from PENDING to SUCCESS or FAILURE and keeps the
 * exception on failure. getDetails and getENDetails read that state, so before executeStep runs
 * they report PENDING with no exception.
 */
package oracle.upgrade.autoupgrade.sysupdates.steps;

import oracle.upgrade.autoupgrade.postupgrade.PostActions;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class DbShutdown implements PostUpgradeStep {
    private final UpgradeConfig uc;
    private final Stage stage;
    private final UpgLogger logger;
    private final Language lang = Language.getInstance();

    /**
     * Starts PENDING; shutdownException is set only together with FAILURE, which is why the detail
     * getters call toString on it only in that case.
     */
    private PostActions.PostStatus shutdownStatus = PostActions.PostStatus.PENDING;
    private Exception shutdownException;

    public DbShutdown(final UpgradeConfig uc, final Job job, final UpgLogger logger) {
        this.uc = uc;
        this.stage = job.getStage();
        this.logger = logger;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        try {
            // An AutoUpgException from choosing the database for this stage or from the shutdown
            // is recorded, then rethrown so the caller still sees the failure.
            final Database db = Database.useSmartDB(logger, uc, stage);
            db.shutDownDatabase();
            shutdownStatus = PostActions.PostStatus.SUCCESS;
        } catch (final AutoUpgException e) {
            shutdownStatus = PostActions.PostStatus.FAILURE;
            shutdownException = e;
            throw e;
        }
    }

    @Override
    public String getMessage() {
        return lang.txt("DB_SHUTDOWN_MSG");
    }

    @Override
    public String getDetails() {
        // Example: after a failed shutdown this is the exception's toString; in PENDING or SUCCESS
        // it is the localized NONE text.
        final String exceptionDetails = shutdownStatus == PostActions.PostStatus.FAILURE ? shutdownException.toString() : lang.txt("NONE");
        // The status enum name doubles as a message key, so the status label is localized too.
        return lang.txt("DB_SHUTDOWN_STATUS_DETAILS", uc.getDbName(), lang.txt(shutdownStatus.name()), exceptionDetails);
    }

    @Override
    public String getENDetails() {
        // Same as getDetails, but the NONE text, status label and message come out in English.
        final String exceptionDetails = shutdownStatus == PostActions.PostStatus.FAILURE ? shutdownException.toString() : lang.entxt("NONE");
        return lang.entxt("DB_SHUTDOWN_STATUS_DETAILS", uc.getDbName(), lang.entxt(shutdownStatus.name()), exceptionDetails);
    }
}
