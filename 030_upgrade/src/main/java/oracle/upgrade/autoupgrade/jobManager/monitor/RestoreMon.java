/*
 * Only the done test differs from its parent. Every id in the restore list must have FINISHED or
 * FAILED in the restore queue; an id with no entry yet gives null, which keeps the run going.
 */
package oracle.upgrade.autoupgrade.jobManager.monitor;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.commons.pojos.TaskState;

/**
 * The monitor of a system restore: the run ends once the restore of each job named for it has ended.
 */
public class RestoreMon extends DeployTypeMon {

    public RestoreMon(final Settings settings) {
        super(settings);
    }

    @Override
    protected boolean jobsDone() {
        return settings.systemRestoreJobs().stream().allMatch(id -> {
            TaskState state = AutoUpgMain.restoreQueue.get(id);
            return state == TaskState.FINISHED || state == TaskState.FAILED;
        });
    }
}
