/*
 * Pulls container progress from other hosts in a distributed upgrade into the local job records.
 * On each tick, run scans the shared jobs table and keeps jobs that have the DISTRIBUTED_UPGRADE
 * tune setting and are in the PDBSUPG stage. It passes their cached host metadata to
 * processHostMetas, which pairs each host with the containers it holds. For each pair,
 * collectConNameState copies the host's serialized state buffer into the local config files
 * directory. It then reads the buffer as a map of jobs and copies five per-container context
 * values into the matching local job.
 */
package oracle.upgrade.autoupgrade.jobManager.aloop;

import java.io.EOFException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.ddbu.ConfigCrafter;
import oracle.upgrade.autoupgrade.ddbu.HostMeta;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.schema.Parameters;
import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.TuneSetting;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.rac.ClusterwareUtils;

public class RemoteUpgMonitor extends TimerEvent {

    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final Settings settings;
    /**
     * Held by reference, not copied, so each run sees jobs put into the caller's map after
     * construction.
     */
    private final Map<Integer, Job> jobsTable;

    public RemoteUpgMonitor(final Settings settings, final Map<Integer, Job> jobsTable) {
        this.logger = new UpgLoggerBuilder(settings.getAutoUpgLogs())
                .newAppender("remote_upg_mon.log")
                .shareIncidentLoggers(settings.getLogger())
                .create();
        this.jobsTable = jobsTable;
        this.settings = settings;
    }

    @Override
    int timer() {
        return 60;
    }

    @Override
    int initialDelay() {
        return 10;
    }

    private void collectConNameState (final oracle.upgrade.commons.pojos.Job job, final HostMeta hostMeta, final String conName) {
        logger.info(lang.entxt("START"));
        final Path fileToCopy = Paths.get(hostMeta.getWorkDir(), ConfigCrafter.
                getDirName(), "cfgtoollogs", "upgrade", "auto", "config_files",
                Parameters.STATE_BUFFER.val());
        try {
            logger.info(lang.entxt("RUM_MX_M4", fileToCopy));
            // The local target is the same path StatePublisher serializes the local jobs table to.
            final Path localPath = Paths.get(settings.getConfigFilesBase(), Parameters.STATE_BUFFER.val());
            // A missing remote file ends the call at once, before the END log line, leaving the
            // job unchanged.
            if (ClusterwareUtils.fileExists(fileToCopy.toString(), hostMeta.getHostname(), logger)) {
                ClusterwareUtils.copyFrom(fileToCopy.toString(), localPath.toString(),
                        hostMeta.getHostname(), logger);
            } else {
                return;
            }
            if (Files.exists(localPath)) {
                final Object rawObject = ObjectSerializer.deserialize(localPath.toString(), logger);
                // The buffer is read as a map of job id to Job, the shape StatePublisher writes;
                // content that is not a Map fails the cast and is logged as a warning below.
                final Map<Integer, Job> remoteState = (Map<Integer, oracle.upgrade.commons.pojos.Job>) rawObject;
                logger.info(lang.entxt("RUM_MX_M3", remoteState.size()));
                // Only these five values are copied: the container's stage and status, plus
                // progress of dbupgrade, postchecks and postfixups.
                final List<ContextValues> keys = Arrays.asList(
                    ContextValues.container_stage,
                    ContextValues.container_status,
                    ContextValues.progress_dbupgrade,
                    ContextValues.progress_postchecks,
                    ContextValues.progress_postfixups);
                for (final Map.Entry entry: remoteState.entrySet()) {
                    final Job remoteJob = (Job) entry.getValue();
                    // Remote jobs are matched by database name, not by job id; if several remote
                    // jobs share the name, the last one iterated wins for each key.
                    if (job.getDbName().equals(remoteJob.getDbName())) {
                        for (ContextValues key: keys) {
                            // Values absent on the remote side are skipped, so the local job keeps
                            // what it already had for that key.
                            final Optional opcData = remoteJob.getFromDB(conName, key);
                            opcData.ifPresent((Object object)-> {
                                logger.info(lang.entxt("RUM_MX_M5",
                                        String.valueOf(object),
                                        job.getJobId(),
                                        hostMeta.getHostname()));
                                job.saveToDB(conName, key, object);
                            });
                        }
                    }
                }
            }
        } catch (EOFException eof) {
            logger.info(eof.getMessage());
        } catch (Exception e) {
            logger.warn(e.getMessage(), e);
        }
        logger.info(lang.entxt("END"));
    }

    private void processHostMetas (final oracle.upgrade.commons.pojos.Job job, final UpgradeConfig uc, final List<HostMeta> hostMetas) {
        logger.info(lang.entxt("START"));
        // Only containers listed for the PDBSUPG stage of this configuration are considered; a
        // listed container that no host holds is never collected.
        final List<String> conNames = uc.getPdbNamesList(Stage.PDBSUPG);
        logger.info(conNames.toString());
        for (final HostMeta hostMeta: hostMetas) {
            logger.info(hostMeta.toString());
            for (final String conName: conNames) {
                // For a host holding several listed containers, the state file is copied and read
                // again once per container.
                if (hostMeta.getPDBs().contains(conName)) {
                    logger.info(lang.entxt("RUM_MX_M2", conName, hostMeta.getHostname()));
                    collectConNameState(job, hostMeta, conName);
                }
            }
        }
        logger.info(lang.entxt("END"));
    }

    @Override
    public void run() {
        logger.info(lang.entxt("START"));
        for (final Map.Entry iterator: jobsTable.entrySet()) {
            final int jobId = (Integer) iterator.getKey();
            final oracle.upgrade.commons.pojos.Job job = (oracle.upgrade.commons.pojos.Job) iterator.getValue();
            final UpgradeConfig uc = settings.findUpgradeConfigFromSID(job.getOracleSid());
            // State from other hosts is merged only while the job is in PDBSUPG and uses
            // distributed upgrade; all other jobs are skipped.
            if (!uc.getTuneSetting(TuneSetting.DISTRIBUTED_UPGRADE).isPresent()
                    || job.getStage() != Stage.PDBSUPG) {
                continue;
            }
            logger.info(lang.entxt("RUM_MX_M7", job.getJobId()));
            final Optional<List<HostMeta>> opcMetas = job.
                    getFromCache(ContextValues.all_hosts_meta_info);
            // Until host metadata is cached under all_hosts_meta_info, the job is skipped on every
            // tick.
            if (!opcMetas.isPresent()) {
                continue;
            }
            final List<HostMeta> hostMetas = opcMetas.get();
            logger.info(lang.entxt("RUM_MX_M1", jobId, job.getDbName()));
            processHostMetas(job, uc, hostMetas);
        }
        logger.info(lang.entxt("END"));
    }
}
