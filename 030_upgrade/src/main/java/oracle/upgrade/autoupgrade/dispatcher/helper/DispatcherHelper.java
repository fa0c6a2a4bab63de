/*
 * An immutable bundle of a job's database, config, logger and job number. It is handed to the
 * Windows service actions and the cluster helpers so they share one set of inputs. It can only be
 * built through the nested builder. Any field the builder was not given stays null, and the job
 * number stays 0.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper;

import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * What the helpers of a dispatcher work with: the job's database, its config, its log and its number.
 */
public final class DispatcherHelper {

    private final Database db;
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final int jobId;

    private DispatcherHelper(DispatcherHelperBuilder b) {
        this.db = b.db;
        this.uc = b.uc;
        this.logger = b.logger;
        this.jobId = b.job;
    }

    public Database getDb() {
        return db;
    }

    public UpgradeConfig getUc() {
        return uc;
    }

    public UpgLogger getLogger() {
        return logger;
    }

    public int getJobId() {
        return jobId;
    }

    /**
     * Holds values until build(). Each setter returns the builder so calls can be chained, and a
     * later call to the same setter replaces the earlier value.
     */
    public static class DispatcherHelperBuilder {
        private Database db;
        private UpgradeConfig uc;
        private UpgLogger logger;
        private int job;

        public DispatcherHelperBuilder db(Database db) {
            this.db = db;
            return this;
        }

        public DispatcherHelperBuilder uc(UpgradeConfig uc) {
            this.uc = uc;
            return this;
        }

        public DispatcherHelperBuilder logger(UpgLogger logger) {
            this.logger = logger;
            return this;
        }

        public DispatcherHelperBuilder job(int job) {
            this.job = job;
            return this;
        }

        /**
         * The helper copies the builder's fields at this point, so changing the builder afterwards
         * does not affect a helper already built.
         */
        public DispatcherHelper build() {
            return new DispatcherHelper(this);
        }
    }
}
