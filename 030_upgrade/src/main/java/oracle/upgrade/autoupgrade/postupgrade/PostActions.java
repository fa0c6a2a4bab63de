/*
 * Base of the after-upgrade steps. It holds the config, the logger, and the message and details
 * keys that each subclass passes in, plus a status that subclasses set in executeStep. getMessage
 * and getDetails use the user's language and getENDetails uses English; the details carry the
 * database name and the status.
 */
package oracle.upgrade.autoupgrade.postupgrade;

import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * What the steps after an upgrade share: how a step ended, for its details (the message of the step and
 * its details, the database's name and the status, under the keys the step names).
 */
public abstract class PostActions extends BackBone implements PostUpgradeStep {

    /** A step that has not run yet, or how it ended. */
    public enum PostStatus {
        PENDING, SUCCESS, FAILURE
    }

    /**
     * A single Language instance gives both the localized and the English texts.
     */
    protected final Language lang = Language.getInstance();
    protected final UpgradeConfig uc;
    protected final UpgLogger logger;
    /**
     * Starts as PENDING; subclasses set FAILURE before the work and SUCCESS after it, so an
     * exception leaves FAILURE.
     */
    protected PostStatus status = PostStatus.PENDING;
    private final String messageKey;
    private final String detailsKey;

    protected PostActions(UpgradeConfig uc, UpgLogger logger, int jobId, String messageKey, String detailsKey) {
        super(jobId);
        this.uc = uc;
        this.logger = logger;
        this.messageKey = messageKey;
        this.detailsKey = detailsKey;
    }

    @Override
    public String getMessage() {
        return lang.txt(messageKey);
    }

    @Override
    public String getDetails() {
        // The status name is itself a text key, so SUCCESS is shown in the user's language.
        return lang.txt(detailsKey, uc.getDbName(), lang.txt(status.name()));
    }

    @Override
    public String getENDetails() {
        return lang.entxt(detailsKey, uc.getDbName(), lang.entxt(status.name()));
    }
}
