/*
 * Runs a distributed upgrade from the leading node. MatchMaker splits the PDBs among at most the
 * active-node limit of cluster nodes, and this node keeps its own share. Every other node with a
 * non-empty share gets a follower AutoUpgrade that startFollower launches over ssh. The follower
 * info and the local share go into the job cache, and then execute blocks until every follower
 * process exits. The follower processes and the HostMeta list stay aligned by index, which the
 * wait loop depends on.
 */
package oracle.upgrade.autoupgrade.ddbu;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Parameters;
import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.TuneSetting;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.rac.ClusterwareUtils;

/**
 * The distributed upgrade of a CDB's PDBs (tune_setting distributed_upgrade=true): the match maker
 * shares the PDBs among the cluster's nodes; on each other node a follower AutoUpgrade (-follower, mode
 * upgrade) upgrades its share, with a config file of its own in the node's work folder (ddbu), while the
 * remote monitor brings their state here. The nodes and their shares are kept in the job
 * (all_hosts_meta_info); the PDBs left to this node (dupg_pdb_list) are upgraded by the caller.
 */
public final class DistributedUpgradeOrchestrator extends BackBone {

    private static final String PREFIX = "ddbu";

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;

    private DistributedUpgradeOrchestrator(int jobId, UpgradeConfig uc, UpgLogger logger) {
        super(jobId);
        this.uc = uc;
        this.logger = logger;
    }

    public static DistributedUpgradeOrchestrator newInstance(int jobId, UpgradeConfig uc, UpgLogger logger) {
        return new DistributedUpgradeOrchestrator(jobId, uc, logger);
    }

    public void execute() throws AutoUpgException {
        List<Instance> nodes = uc.getRACInfo().getNodes();
        // When present, the tune setting must parse as an integer, or parseInt throws
        // NumberFormatException. When absent, every node may take part. Math.max raises a limit of
        // 0 or less to 1.
        int limit = uc.getTuneSetting(TuneSetting.ACTIVE_NODES_LIMIT).map(Integer::parseInt).orElse(nodes.size());
        Map<String, List<String>> plan = MatchMaker.newInstance(uc, logger, Math.max(1, limit)).matchPDBs();
        String workDir = Settings.getInstance().getAutoUpgLogs();
        List<HostMeta> metas = new ArrayList<>();
        List<Process> followers = new ArrayList<>();
        List<String> local = new ArrayList<>();
        for (Map.Entry<String, List<String>> share : plan.entrySet()) {
            String host = share.getKey();
            // The local host's share is kept for the caller even when it is empty, and no follower
            // is started for it.
            if (ClusterwareUtils.isLocal(host)) {
                local.addAll(share.getValue());
                continue;
            }
            if (share.getValue().isEmpty()) {
                continue;
            }
            // Hosts are matched case-insensitively. A planned host that is not in the RAC node
            // list ends execute with DUO_NO_INSTANCE.
            Instance instance = nodes.stream().filter(n -> n.getHostName().equalsIgnoreCase(host)).findFirst()
                    .orElseThrow(() -> new AutoUpgException(lang.txt("DUO_NO_INSTANCE", host)));
            // The follower's folder on the remote node is the local work folder's path plus ddbu,
            // and startFollower creates it there.
            String auLogsDir = Paths.get(workDir, ConfigCrafter.getDirName()).toString();
            HostMeta meta = new HostMeta(host, instance.getInstanceName(), workDir, auLogsDir, share.getValue());
            logger.info(lang.entxt("DUO_FOLLOWER", meta));
            try {
                followers.add(startFollower(meta));
            } catch (AutoUpgException e) {
                // Followers that were already started are killed before the failure is passed on.
                followers.forEach(Process::destroy);
                throw e;
            }
            // A meta is added only after its follower started, so metas.get(i) always describes
            // followers.get(i).
            metas.add(meta);
        }
        // Both lists are saved before the wait begins, so the cache holds them while the followers
        // run.
        saveToCache(ContextValues.all_hosts_meta_info, metas);
        saveToCache(ContextValues.dupg_pdb_list, local);
        for (int i = 0; i < followers.size(); i++) {
            try {
                // Followers are waited for one at a time in plan order. The first non-zero exit
                // code ends execute with that follower's host, code and log folder.
                int code = followers.get(i).waitFor();
                if (code != 0) {
                    throw new AutoUpgException(lang.txt("DUO_FOLLOWER_FAILED", metas.get(i).getHostname(), code,
                            metas.get(i).getAuLogsDir()));
                }
            } catch (InterruptedException e) {
                // The interrupt flag is set again for callers further up, and every follower is
                // killed before the wrapped exception is thrown.
                Thread.currentThread().interrupt();
                followers.forEach(Process::destroy);
                throw new AutoUpgException(e);
            }
        }
    }

    /** Writes the follower's config file, copies it to its node and starts the follower there. */
    private Process startFollower(HostMeta meta) throws AutoUpgException {
        // This is the config's path on the remote node, for example ddbu_cdb12.cfg for instance
        // cdb12, inside the follower's log folder.
        String remoteConfig = Paths.get(meta.getAuLogsDir(), PREFIX + "_" + meta.getInstanceName() + ".cfg").toString();
        try {
            Path config = Files.createTempFile(PREFIX, ".cfg");
            // Every key but the log folder uses ddbu as the prefix of its single database entry.
            // The PDB list is joined with commas, and distributed_upgrade=true is passed on to the
            // follower.
            Files.write(config, Arrays.asList(
                    "global.autoupg_log_dir=" + meta.getAuLogsDir(),
                    PREFIX + ".sid=" + meta.getInstanceName(),
                    PREFIX + ".source_home=" + uc.getSourceHome(),
                    PREFIX + ".target_home=" + uc.getTargetHome(),
                    PREFIX + ".target_version=" + uc.getTargetVersion(),
                    PREFIX + ".source_base=" + uc.getSourceBase(),
                    PREFIX + ".target_base=" + uc.getTargetBase(),
                    PREFIX + ".pdbs=" + String.join(",", meta.getPDBs()),
                    PREFIX + ".tune_setting=distributed_upgrade=true"), StandardCharsets.UTF_8);
            // A false result becomes an IOException naming the folder, which the catch below
            // reports as DUO_FOLLOWER_NOT_STARTED.
            if (!ClusterwareUtils.remoteMkDirs(meta.getAuLogsDir(), meta.getHostname(), logger)) {
                throw new IOException(meta.getAuLogsDir());
            }
            ClusterwareUtils.copyTo(config.toString(), remoteConfig, meta.getHostname(), logger);
            // the jobs table beside the config file, which the follower's StateRefresher reads
            ObjectSerializer.serialize(new ConcurrentHashMap<>(AutoUpgMain.jobsTable), config.toString(), logger);
            // The temp file is reused only after the config was copied from it, so the serialized
            // copy of AutoUpgMain.jobsTable overwrites nothing still needed. On the node, that
            // copy takes the JOBS_TABLE name.
            ClusterwareUtils.copyTo(config.toString(), Paths.get(meta.getAuLogsDir(), Parameters.JOBS_TABLE.val())
                    .toString(), meta.getHostname(), logger);
            Files.delete(config);
            // BatchMode=yes makes ssh fail instead of prompting for a password. The remote java
            // comes from this JVM's java.home and class path, so the same paths have to exist on
            // the node.
            List<String> command = Arrays.asList("ssh", "-o", "BatchMode=yes", meta.getHostname(),
                    String.join(File.separator, System.getProperty("java.home"), "bin", "java"),
                    "-cp", System.getProperty("java.class.path"), AutoUpgMain.class.getName(),
                    "-config", remoteConfig, "-mode", "upgrade", "-follower", "-noconsole");
            logger.info(lang.entxt("DUO_START", command));
            // The follower's stdout and stderr go into one log in the local work folder,
            // ddbu_<host>.log. start() returns without waiting for the follower.
            return new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(new File(Settings.getInstance().getAutoUpgLogs(),
                            PREFIX + "_" + meta.getHostname() + ".log"))
                    .start();
        } catch (IOException e) {
            // Any I/O failure in the steps above becomes DUO_FOLLOWER_NOT_STARTED, carrying the
            // host and the cause's message.
            throw new AutoUpgException(lang.txt("DUO_FOLLOWER_NOT_STARTED", meta.getHostname(), e.getMessage()), e);
        }
    }
}
