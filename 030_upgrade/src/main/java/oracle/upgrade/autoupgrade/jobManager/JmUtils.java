/*
 * addPaths registers in the config one path per Directories entry under the job folder, keyed by
 * the entry's name, and then logs the job folder.
 */
package oracle.upgrade.autoupgrade.jobManager;

import java.nio.file.Paths;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Sets the folders of a job: LOG_DIR/SID/JOB_ID and its stage folders beneath.
 */
public final class JmUtils {

    private JmUtils() {
    }

    public static void addPaths(UpgradeConfig uc, int jobId, Settings settings) {
        // For example, log dir /logs, SID ORCL and job 101 give /logs/ORCL/101.
        String jobDir = Paths.get(uc.getLogDir(), uc.getSID(), String.valueOf(jobId)).toString();
        for (Directories dir : Directories.values()) {
            // Only the paths are recorded here; no folder is created.
            uc.addPath(dir.name(), Paths.get(jobDir, dir.val()).toString());
        }
        settings.getLogger().info(jobDir);
    }
}
