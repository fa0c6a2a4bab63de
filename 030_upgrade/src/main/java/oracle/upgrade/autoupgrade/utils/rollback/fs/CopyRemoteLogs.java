/*
 * Copies each follower host's log folder into this node's job folder after a distributed upgrade.
 * Host details come from the job cache entry all_hosts_meta_info, and the copy itself goes through
 * ClusterwareUtils. A host that fails to copy is logged and skipped, so one bad node does not stop
 * the others.
 */
package oracle.upgrade.autoupgrade.utils.rollback.fs;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.ddbu.HostMeta;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.rac.ClusterwareUtils;

/**
 * Brings the logs of a distributed upgrade's followers to this node, into the job's folder
 * (&lt;job&gt;/&lt;node&gt;/&lt;instance&gt;), where the upgrade summary looks for them. A log that
 * cannot be copied is only reported.
 */
public final class CopyRemoteLogs extends BackBone {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;

    /**
     * Private: instances come only from newSuccessInstance.
     */
    private CopyRemoteLogs(UpgradeConfig uc, UpgLogger logger, int jobId) {
        super(jobId);
        this.uc = uc;
        this.logger = logger;
    }

    /** The copy after the followers ended their upgrade. */
    public static CopyRemoteLogs newSuccessInstance(UpgradeConfig uc, UpgLogger logger, int jobId) {
        return new CopyRemoteLogs(uc, logger, jobId);
    }

    public void runStep() {
        // The caller chooses the generic type through the assignment; the cache entry is expected
        // to hold a list of HostMeta.
        Optional<List<HostMeta>> metas = getFromCache(ContextValues.all_hosts_meta_info);
        // Without host data there is nothing to copy, and the step ends quietly.
        if (!metas.isPresent()) {
            return;
        }
        String jobDir = uc.path(Directories.JOB_DIRECTORY.name());
        for (HostMeta meta : metas.get()) {
            // Example: logs dir /u01/au on host node2 for instance orcl2 gives remote
            // /u01/au/orcl2 and local <job>/node2/orcl2.
            String remote = Paths.get(meta.getAuLogsDir(), meta.getInstanceName()).toString();
            String local = Paths.get(jobDir, meta.getHostname(), meta.getInstanceName()).toString();
            try {
                // Uses the host name both to reach the remote host and to pick the local folder.
                ClusterwareUtils.copyDirFrom(remote, local, meta.getHostname(), logger);
                logger.info(lang.entxt("CRL_COPIED", meta.getHostname(), remote, local));
            } catch (IOException e) {
                // Only IOException is caught per host; other exceptions end the whole step.
                logger.warn(lang.entxt("CRL_NOT_COPIED", meta.getHostname(), remote, e.getMessage()), e);
            }
        }
    }
}
