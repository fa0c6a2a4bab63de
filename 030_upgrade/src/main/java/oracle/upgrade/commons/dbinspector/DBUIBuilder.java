/*
 * Collects a job's settings step by step and hands itself to DBUpgradeInspector, which reads its
 * package-private fields directly. newInstance fixes the config, the logger and the job id; every
 * other field stays null, or false for preupgrade, until its setter is called. The inspector keeps
 * this builder and reads containers, steadyData, during, after and logsBase at each use, so
 * changing the builder after create still affects it.
 */
package oracle.upgrade.commons.dbinspector;

import java.util.List;

import oracle.upgrade.commons.dbinspector.tools.SteadyData;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Builds the {@link DBUpgradeInspector} of a job's stage: its steady data, pfiles and log folder.
 */
public final class DBUIBuilder {

    final UpgradeConfig uc;
    final UpgLogger logger;
    final int jobId;
    Stage stage;
    SteadyData steadyData;
    String tempDir;
    String before;
    String during;
    String after;
    String logsBase;
    boolean preupgrade;
    List<String> containers;

    private DBUIBuilder(UpgradeConfig uc, UpgLogger logger, int jobId) {
        this.uc = uc;
        this.logger = logger;
        this.jobId = jobId;
    }

    public static DBUIBuilder newInstance(UpgradeConfig uc, UpgLogger logger, int jobId) {
        return new DBUIBuilder(uc, logger, jobId);
    }

    public DBUIBuilder stage(Stage stage) {
        this.stage = stage;
        return this;
    }

    public DBUIBuilder steadyData(SteadyData steadyData) {
        this.steadyData = steadyData;
        return this;
    }

    public DBUIBuilder tempDir(String tempDir) {
        this.tempDir = tempDir;
        return this;
    }

    public DBUIBuilder before(String before) {
        this.before = before;
        return this;
    }

    public DBUIBuilder during(String during) {
        this.during = during;
        return this;
    }

    public DBUIBuilder after(String after) {
        this.after = after;
        return this;
    }

    public DBUIBuilder logsBase(String logsBase) {
        this.logsBase = logsBase;
        return this;
    }

    /** Only these containers (by default all those of the job at the stage). */
    public DBUIBuilder containers(List<String> containers) {
        // A null list means the job's containers are used; an empty list makes the inspector run
        // nothing.
        this.containers = containers;
        return this;
    }

    /** The classic pre-upgrade run (the checks only report). */
    public DBUIBuilder preupgradeMode() {
        // preupgradeMode and autoupgradeMode overwrite each other, so the last call wins.
        this.preupgrade = true;
        return this;
    }

    public DBUIBuilder autoupgradeMode() {
        this.preupgrade = false;
        return this;
    }

    public DBUpgradeInspector create() {
        return new DBUpgradeInspector(this);
    }
}
