/*
 * Copies the ewallet and cwallet files from the source Oracle home's wallet directory to the
 * target's during an upgrade, and merges wallet settings into sqlnet.ora on every cluster node.
 * copyWallet sets the order: first a file-system orchestrator edits sqlnet.ora on each node, then
 * the files are copied locally, then to the other nodes if the cluster flag holds. Failures from
 * the orchestrators are collected in a shared exceptionMap that succeedOrDie turns into UPG1509.
 * The local copy sets makeCopy, and the remote copy runs only when it is true. Each copied file's
 * target path is recorded as job context under a key built from host and rollback kind.
 */
package oracle.upgrade.autoupgrade.utils.wallet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.upgrade.autoupgrade.postupgrade.NetworkFile;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.FsOrchestratorBuilder;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.Orchestrable;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.merge.WalletSqlNetMerger;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.replace.ClusterReplacerTarget;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.terraform.ClusterTerraformer;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.terraform.LocalTerraformer;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.update.OHUpdater;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.validation.ClusterFilesValidator;
import oracle.upgrade.autoupgrade.postupgrade.fsfactory.validation.LocalFilesValidator;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1509;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.autoupgrade.utils.pojos.WalletFile;
import oracle.upgrade.autoupgrade.utils.rollback.RollBackList;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.helpers.AnyFile;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.io.pfile.PFileManager;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecutionEnv;
import oracle.upgrade.commons.rac.ClusterwareUtils;

public class Wallet extends BackBone {

    /**
     * Name of the pfile parameter that getWalletRoot reads. When it is present, getWalletLocation
     * uses it before any sqlnet.ora setting.
     */
    private static final String WALLET_ROOT_PARAM = "WALLET_ROOT";
    private static final Language lang = Language.getInstance();

    /**
     * Every orchestrator built here is handed this same map. Nothing in this class clears it, so
     * once any sqlnet.ora merge has recorded an exception, every later succeedOrDie call throws.
     */
    private final Map<String, Exception> exceptionMap = new HashMap<>();

    private final ExecutionEnv sourceEnv;
    private final ExecutionEnv targetEnv;
    private final UpgradeConfig upgCfg;
    private final UpgLogger logger;
    /**
     * Set by copyWalletLocally or setLocalCopySuccess. While it is false, copyWalletOuterNodes
     * returns before copying anything.
     */
    private boolean makeCopy = false;


    /**
     * Builds the source and target environments from the configuration and then delegates to the
     * full constructor.
     */
    public Wallet(UpgradeConfig upgCfg, UpgLogger logger, int jobId) {
        this(upgCfg, logger, jobId, ExecutionEnv.getSourceEnv(upgCfg), ExecutionEnv.getTargetEnv(upgCfg));
    }

    /**
     * The job id is stored through BackBone. getJob and addJobContext later use it to attach
     * rollback context to this job.
     */
    public Wallet(UpgradeConfig upgCfg, UpgLogger logger, int jobId, ExecutionEnv sourceEnv, ExecutionEnv targetEnv) {
        this.setJobId(jobId);
        this.upgCfg = upgCfg;
        this.logger = logger;
        this.sourceEnv = sourceEnv;
        this.targetEnv = targetEnv;
    }

    /**
     * Resolve the directory holding sqlnet.ora for the given environment.
     *
     */
    public Path init(ExecutionEnv env) {
        // The "N/A" default works as a marker for a missing TNS_ADMIN. Unlike getSqlNetFile, this
        // method does not check that sqlnet.ora exists in that directory. Example: TNS_ADMIN unset
        // and ORACLE_HOME /u01/home gives /u01/home/network/admin.
        String tnsDirectory = (String) env.getTNSAdmin().orElse("N/A");
        String sqlNetFileLocation;
        if (tnsDirectory.equals("N/A")) {
            sqlNetFileLocation = String.join(Constants.FILE_SEP, env.getOracleHome(), "network", "admin");
        } else {
            sqlNetFileLocation = tnsDirectory;
        }
        logger.info(lang.entxt("WALLET_SQLNET_DIRECTORY", env.getOracleHome(), sqlNetFileLocation));
        return Paths.get(sqlNetFileLocation);
    }

    /**
     * Falls back to ORACLE_HOME/network/admin both when TNS_ADMIN is unset and when TNS_ADMIN
     * names a directory without sqlnet.ora. Example: TNS_ADMIN /etc/tns with no sqlnet.ora there
     * and ORACLE_HOME /u01/home gives /u01/home/network/admin/sqlnet.ora.
     */
    public static SqlNetFile getSqlNetFile(ExecutionEnv env, UpgLogger logger) {
        String tnsDirectory = (String) env.getTNSAdmin().orElse("N/A");
        String sqlNetFileLocation;
        if (tnsDirectory.equals("N/A") || !Files.exists(Paths.get(tnsDirectory, NetworkFile.SQLNET.val())) ) {
            sqlNetFileLocation = String.join(Constants.FILE_SEP, env.getOracleHome(), "network", "admin");
        } else {
            sqlNetFileLocation = tnsDirectory;
        }
        logger.info(lang.entxt("WALLET_SQLNET_DIRECTORY", env.getOracleHome(), sqlNetFileLocation));
        return new SqlNetFile(Paths.get(sqlNetFileLocation, NetworkFile.SQLNET.val()), logger);
    }
    
    /**
     * Public entry point. Edits sqlnet.ora on all nodes, copies the wallet files locally, and
     * copies them to remote nodes only for a clusterware resource. Any step that fails throws and
     * stops the steps after it.
     */
    public void copyWallet() throws AutoUpgException {
        // Always modify sqlnet.ora on all nodes
        Instance localInstance = upgCfg.getRACInfo().getLocalNode(upgCfg);
        for (Instance instance : upgCfg.getRACInfo().getNodes()) {
            if (localInstance == instance) {
                // Home is local
                this.modifySqlNetLocally(instance);
            } else {
                this.modifySqlNetOuterNode(instance);
            }

        }

        // Runs after every sqlnet.ora merge. If it throws UPG1509, the remote copy is never
        // reached. If it succeeds, it has set makeCopy, which copyWalletOuterNodes needs.
        this.copyWalletLocally();
        if (upgCfg.getRACInfo().isClusterwareResource()) {
            this.copyWalletOuterNodes();
        }
    }

    /**
     *  Modify (Locally) the Sqlnet file to point to the wallet if necessary
     * @throws oracle.upgrade.autoupgrade.utils.errors.AutoUpgException
     */
    public void modifySqlNetLocally(Instance instance) throws AutoUpgException {
        
        logger.infoBoth("START");
        // Both directories come from init, so a TNS_ADMIN set without a sqlnet.ora inside is still
        // used here as the sqlnet.ora directory.
        Path sourceSqlNetDir = init(sourceEnv);
        Path targetSqlNetDir = init(targetEnv);
        
        // Buffer handed to the merger. This local chain has no fs replacer to read it back.
        StringBuilder tmpTarget = new StringBuilder();
        // Builds a merge pipeline on the local file system: a validator over the two sqlnet.ora
        // directories, a terraformer, the wallet merger and a drain content updater. exceptionMap
        // is passed to it so that problems are recorded for succeedOrDie.
        Orchestrable orchestrator = FsOrchestratorBuilder.newMergeBuilder()
                    .exceptionsMap(exceptionMap)
                    .validator(new LocalFilesValidator(upgCfg, 
                                                       logger, 
                                                       sourceSqlNetDir, 
                                                       targetSqlNetDir, 
                                                       NetworkFile.SQLNET))
                    .terraformer(new LocalTerraformer(upgCfg, 
                                                      logger, 
                                                      NetworkFile.SQLNET))
                    .merger(new WalletSqlNetMerger(upgCfg, 
                                                   logger, 
                                                   instance, 
                                                   getJob(), 
                                                   NetworkFile.SQLNET.val(),
                                                   tmpTarget)) 
                    .contentUpdater(OHUpdater.createDrainUpdater(logger,
                                                                 upgCfg,
                                                                 instance))
                    .build();
        orchestrator.processFile();

        // processFile does not report failure through a return value here. Only entries added to
        // exceptionMap stop the upgrade, as UPG1509.
        succeedOrDie();
        logger.info(lang.entxt("SQLNET_MOD_SUCCESS"));
        logger.infoBoth("END");
        
    }
    
    /**
     * Remote version of modifySqlNetLocally. The validator and terraformer work against the given
     * cluster node, and a ClusterReplacerTarget is added to the chain.
     */
    void modifySqlNetOuterNode(Instance instance) throws AutoUpgException {
        Path sourceSqlNetDir = init(sourceEnv);
        Path targetSqlNetDir = init(targetEnv);

        // The same StringBuilder goes to both the merger and ClusterReplacerTarget, so whatever
        // the merger writes into it is visible to the replacer on the remote node.
        StringBuilder tmpTarget = new StringBuilder();
        logger.infoBoth("START");
        Orchestrable orchestrator = FsOrchestratorBuilder.newMergeBuilder()
                .exceptionsMap(exceptionMap)
                .validator(new ClusterFilesValidator(upgCfg, 
                                                     logger, 
                                                     sourceSqlNetDir, 
                                                     targetSqlNetDir, 
                                                     NetworkFile.SQLNET,
                                                     instance))
                .terraformer(new ClusterTerraformer(upgCfg, 
                                                    logger, 
                                                    NetworkFile.SQLNET,
                                                    instance))
                .merger(new WalletSqlNetMerger(upgCfg, 
                                               logger, 
                                               instance, 
                                               getJob(), 
                                               NetworkFile.SQLNET.val(),
                                               tmpTarget)) 
                .contentUpdater(OHUpdater.createDrainUpdater(logger,
                                                             upgCfg,
                                                             instance))
                .fsReplacer(new ClusterReplacerTarget(logger, 
                                                instance, 
                                                tmpTarget))
                .build();
        orchestrator.processFile();
        
        // Shares exceptionMap with the local path, so an exception recorded while handling an
        // earlier node also makes this call throw.
        succeedOrDie();
        
        logger.info(lang.entxt("SQLNET_MOD_SUCCESS"));
        logger.infoBoth("END");
        
    }

    private void succeedOrDie() throws AutoUpgException {
        // An empty map returns normally. Otherwise only the first entry in HashMap iteration
        // order, which is unspecified, is logged and wrapped in UPG1509, and any further entries
        // are not reported.
        Iterator<Map.Entry<String, Exception>> it = exceptionMap.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<String, Exception> e = it.next();
            logger.warn(lang.entxt("WALLET_ISSUE", upgCfg.getSID()), lang.txt("WALLET_ISSUE", upgCfg.getSID()));
            logger.errorBoth("WALLET_ISSUE", e.getValue());
            throw new UPG1509(e.getValue());
        }
    }

    /**
     * Get wallet location. Copy locally all the TDE files to target directory.
     * @throws AutoUpgException
     */
    void copyWalletLocally() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        // The main wallet copy and the override copy run as separate statements, so both are
        // attempted even if the first fails. Example: copyOK true and walletOverrideOK false gives
        // makeCopy false, a warning, then UPG1509.
        boolean copyOK = copyWalletFiles(getWalletLocation(sourceEnv), getWalletLocation(targetEnv), false);
        boolean walletOverrideOK = copyOverrideWallet(null);
        makeCopy = copyOK && walletOverrideOK;
        // The warning is logged before STOP, and the exception is thrown after it, so the log
        // shows the full START/STOP pair even on failure.
        if (!makeCopy) {
            logger.warn(lang.entxt("WALLET_ISSUE", upgCfg.getSID()), lang.txt("WALLET_ISSUE", upgCfg.getSID()));
        }
        logger.info(lang.entxt("STOP"));
        if (!makeCopy) {
            throw new UPG1509();
        }
    }

    /**
     * Copy wallet if SQLNET_WALLET_OVERRIDE=TRUE
     *
     * @param instance Node to copy the files. If null, it's local.
     * @throws AutoUpgException
     */
    private boolean copyOverrideWallet(Instance instance) throws AutoUpgException {
        logger.info(lang.entxt("START"));
        // The override setting is read only from the source sqlnet.ora. If SQLNET_WALLET_OVERRIDE
        // is not true, nothing is copied and the method returns true, so the local copy result is
        // unaffected.
        SqlNetFile sourceSqlNet = getSqlNetFile(sourceEnv, logger);
        // If override is true, then we copy the ewallet and cwallet from
        // the location after "DIRECTORY" value inside WALLET_LOCATION value
        // in source sqlnet.ora to target sqlnet.ora
        if (sourceSqlNet.getParameterBoolean(SqlnetParam.SQLNET_WALLET_OVERRIDE)) {
            SqlNetFile targetSqlNet = getSqlNetFile(targetEnv, logger);
            // Reads the DIRECTORY value inside WALLET_LOCATION, with environment references
            // resolved against each side's own environment.
            String sourceWalletLocation = sourceSqlNet.getPropertyValueWithReplacement(sourceEnv, SqlnetParam.WALLET_LOCATION, "DIRECTORY");
            String targetWalletLocation = targetSqlNet.getPropertyValueWithReplacement(targetEnv, SqlnetParam.WALLET_LOCATION, "DIRECTORY");
            logger.info(lang.entxt("WALLET_OVERRIDE", sourceWalletLocation, targetWalletLocation));
            // A missing directory on either side returns false. In the local path this makes
            // copyWalletLocally fail.
            if (sourceWalletLocation == null) {
                logger.info(lang.entxt("WALLET_LOCATION_NOT_DEFINED", sourceSqlNet.toString()));
                return false;
            }
            if (targetWalletLocation == null) {
                logger.info(lang.entxt("WALLET_LOCATION_NOT_DEFINED", targetSqlNet.toString()));
                return false;
            }
            if (instance == null) {
                // A null instance means the local node. override=true makes the copy record
                // OVERRIDE_EWALLET and OVERRIDE_CWALLET rollback keys instead of the WALLET_ ones.
                return copyWalletFiles(sourceWalletLocation, targetWalletLocation, true);
            } else {
                // For a remote node, the file paths come from the locally resolved override
                // locations and are then copied on the remote host. The method returns true
                // because the remote helper reports missing files and copy problems by logging,
                // not by throwing.
                Path sourceE = WalletFile.EWALLET.getFileName(sourceWalletLocation);
                Path sourceC = WalletFile.CWALLET.getFileName(sourceWalletLocation);
                Path targetE = WalletFile.EWALLET.getFileName(targetWalletLocation);
                Path targetC = WalletFile.CWALLET.getFileName(targetWalletLocation);
                try {
                    copyWalletToTargetToRemoteNode(instance, sourceE, targetE, RollBackList.OVERRIDE_EWALLET);
                    copyWalletToTargetToRemoteNode(instance, sourceC, targetC, RollBackList.OVERRIDE_CWALLET);
                    return true;
                } catch (IOException e) {
                    throw new AutoUpgException(e.getMessage(), e);
                }
            }
        } else {
            logger.info(lang.entxt("WALLET_OVERRIDE_NOT_FOUND"));
        }
        return true;
    }

    /**
     * Copy wallet remotely with remote copy.
     * @throws AutoUpgException
     */
    void copyWalletOuterNodes() throws AutoUpgException {
        // Copies to every node except the local one. The local node is found by SID here, not by
        // the reference check copyWallet uses.
        logger.info(lang.entxt("START"));
        logger.info(lang.entxt("BEGIN") + lang.entxt("WALLET_COPY"));

        // Returns quietly, with no copy and no END/STOP log, when the local copy has not been
        // marked successful.
        if (!makeCopy) {
            return;
        }

        for (Instance instance : upgCfg.getRACInfo().getNodes()) {
            if (instance.isLocalNode(upgCfg.getSID())) {
                logger.info(lang.entxt("ORATAB_M1", instance.getHostName()));
                continue;
            }
            // The regular wallet copy for the node runs before the override copy, and both use the
            // same remote helper.
            this.copyWalletToNode(instance);
            this.copyOverrideWallet(instance);
        }

        logger.info(lang.entxt("END") + lang.entxt("WALLET_COPY"));
        logger.info(lang.entxt("STOP"));
    }

    /**
     * Copy wallet to node with remote copy.
     *
     * @param instance Target node information
     * @throws AutoUpgException Issues..
     */
    private void copyWalletToNode(Instance instance) throws AutoUpgException {
        // An IOException from any remote check or copy is wrapped in AutoUpgException, which stops
        // the loop in copyWalletOuterNodes for the remaining nodes.
        try {
            String hostname = instance.getHostName();
            logger.info(lang.entxt("START"));
            logger.info(lang.entxt("BEGIN") + hostname);
            Instance localInstance = upgCfg.getRACInfo().getLocalNode(upgCfg);

            // The environments are rebuilt for the remote instance, relative to the local one,
            // before the wallet directory is resolved. The pfile and sqlnet.ora lookups in
            // getWalletLocation still run in this process.
            String source = getWalletLocation(sourceEnv.getEnvForInstance(localInstance, instance));
            String target = getWalletLocation(targetEnv.getEnvForInstance(localInstance, instance));
            boolean remoteSourceExists = ClusterwareUtils.directoryExists(source, hostname, logger);
            boolean remoteTargetExists = ClusterwareUtils.directoryExists(target, hostname, logger);
            // When source and target resolve to the same directory and it exists on the remote
            // host, there is nothing to copy, so the node is skipped.
            if (source.equals(target) && remoteSourceExists && remoteTargetExists) {
                logger.info(lang.entxt("WALLET_M1", source, hostname));
                return;
            }

            Path ewalletSource = WalletFile.EWALLET.getFileName(source);
            Path ewalletTarget = WalletFile.EWALLET.getFileName(target);
            // The ewallet is copied before the cwallet. The helper returns normally even when it
            // skips or fails a file, so the cwallet copy is still attempted.
            copyWalletToTargetToRemoteNode(instance, ewalletSource, ewalletTarget, RollBackList.WALLET_EWALLET);

            Path cwalletSource = WalletFile.CWALLET.getFileName(source);
            Path cwalletTarget = WalletFile.CWALLET.getFileName(target);

            copyWalletToTargetToRemoteNode(instance, cwalletSource, cwalletTarget, RollBackList.WALLET_CWALLET);

            logger.info(lang.entxt("END") + hostname);
            logger.info(lang.entxt("STOP"));
        } catch (IOException e) {
            throw new AutoUpgException(e.getMessage(), e);
        }
    }

    /**
     * Copies one file on the remote host. A missing source is skipped, and an existing target is
     * never overwritten: comparing the two only decides whether to log info or a warning.
     * Otherwise the method creates the target directory if needed, checks permissions, copies, and
     * records the target for rollback.
     */
    private void copyWalletToTargetToRemoteNode(Instance instance, Path source, Path target, RollBackList context) throws IOException {
        String hostname = instance.getHostName();
        boolean sourceExists = ClusterwareUtils.fileExists(source.toString(), hostname, logger);
        if (!sourceExists) {
            logger.info(lang.entxt("FILE_DOES_NOT_EXIST_M1", source.toString(), hostname));
            return;
        }
        boolean targetExists = ClusterwareUtils.fileExists(target.toString(), hostname, logger);
        if (targetExists) {
            if (Utilities.compareFiles(source, target, logger)) {
                logger.infoBoth("FILE_EXISTS_M1", target, hostname);
            } else {
                logger.warnBoth("FILE_EXISTS_M1", target, hostname);
            }
        } else {
            Path targetDir = target.getParent();
            boolean targetDirExists = ClusterwareUtils.directoryExists(targetDir.toString(), hostname, logger);
            if (!targetDirExists) {
                try {
                    // A false result from remoteMkDirs is turned into an IOException so that the
                    // same catch handles it. Either way the method logs a warning and returns
                    // without copying.
                    if (!ClusterwareUtils.remoteMkDirs(targetDir.toString(), hostname, logger)) {
                        throw new IOException(lang.entxt("MKDIR_FAILED_M1", targetDir, hostname));
                    }
                } catch (IOException e) {
                    logger.warn(lang.entxt("MKDIR_FAILED_M1", targetDir, hostname), lang.txt("MKDIR_FAILED_M1", targetDir, hostname));
                    return;
                }
            }
            // Both checks run on the remote host. If either is false, the method only warns and
            // does not copy.
            boolean sourceIsReadable = ClusterwareUtils.remoteFileIsReadable(source.toString(), hostname, logger);
            boolean targetDirIsWriteable = ClusterwareUtils.remoteFileIsWriteable(targetDir.toString(), hostname, logger);
            if (sourceIsReadable && targetDirIsWriteable) {
                try {
                    logger.info(lang.entxt("COPY_FILE_M1", source, target, hostname), lang.txt("COPY_FILE_M1", source, target, hostname));
                    ClusterwareUtils.remoteLocalCopy(source.toString(), target.toString(), hostname, logger);
                    // Context is recorded only after a successful copy. The key uses this
                    // instance's host name, so each node gets its own rollback entry.
                    addJobContext(getContextKey(upgCfg, instance, context), target.toString());
                } catch (IOException e) {
                    // A failed copy is logged and swallowed, so callers never see an IOException
                    // coming from the copy itself.
                    logger.warn(lang.entxt("COPY_FILE_FAILED_M1", source.toString(), target.toString(), hostname), e, lang.txt("COPY_FILE_FAILED_M1", source.toString(), target.toString(), hostname));
                }
            } else {
                logger.warn(lang.entxt("COPY_FILE_FAILED_M1", source.toString(), target.toString(), hostname), lang.txt("COPY_FILE_FAILED_M1", source.toString(), target.toString(), hostname));
            }
        }
    }

    /**
     * Resolves the wallet directory in order: WALLET_ROOT from the pfile (with /tde appended),
     * then WALLET_LOCATION from sqlnet.ora, then a default. Example: WALLET_ROOT '/u01/wr' gives
     * /u01/wr/tde.
     */
    public String getWalletLocation(ExecutionEnv env) {
        String walletRoot = this.getWalletRoot(env);
        String walletLocation;
        if (walletRoot != null) {
            // Fix directory for $ORACLE_BASE, $ORACLE_HOME, etc.
            String walletLocationTmp = env.replaceWithEnv(walletRoot, '$', null);
            // Fix directory for %ORACLE_BASE%, %ORACLE_HOME%, etc for Windows
            walletLocation = Constants.IS_WINDOWS ? env.replaceWithEnv(walletLocationTmp, '%', '%') : walletLocationTmp;
            logger.info(lang.entxt("WALLET_ENV_REPLACEMENT", walletRoot, walletLocation));
        } else {
            // Check WALLET_LOCATION parameter inside SQLNET.ORA
            String sqlnetWalletLocation = getSqlNetFile(env, logger).getWalletLocationFromSqlNet();
            if (sqlnetWalletLocation != null) {
                String walletLocationTmp = env.replaceWithEnv(sqlnetWalletLocation, '$', null);
                // Fix directory for %ORACLE_BASE%, %ORACLE_HOME%, etc for Windows
                walletLocation = Constants.IS_WINDOWS ? env.replaceWithEnv(walletLocationTmp, '%', '%') : walletLocationTmp;
                logger.info(lang.entxt("WALLET_ENV_REPLACEMENT", sqlnetWalletLocation, walletLocation));
            } else {
                // Neither WALLET_ROOT pfile parameter nor WALLET_LOCATION sqlnet parameter
                String oracleBase = (String) env.getOracleBase().orElse("N/A");
                String rootLocation = oracleBase.equals("N/A") ? env.getOracleHome() : oracleBase;
                // If there is an alternate wallet location defined with WALLET_LOCATION, then it is preferred
                walletLocation = String.join(Constants.FILE_SEP, rootLocation, "admin", upgCfg.getDbUniqueName(), "wallet");
            }
        }
        logger.info(lang.entxt("WALLET_DIRECTORY", env.getOracleHome(), walletLocation));
        return walletLocation;
    }

    /**
     * Check if file must be copied into target directory. Wallets.
     *
     * @param source Source wallet directory
     * @param target Target wallet directory
     * @param override Whether the files come from the override wallet location
     * @throws AutoUpgException throwns if issues..
     */
    private boolean copyWalletFiles(String source, String target, boolean override) throws AutoUpgException {
        AnyFile sourcePath;
        AnyFile targetPath;
        // Symbolic links are resolved first, so a target directory that links to the source
        // directory is detected below as the same file, and the copy is skipped.
        try {
            sourcePath = AnyFile.newFile(Utilities.getPathNoSymlinks(Paths.get(source)), sourceEnv, logger);
            targetPath = AnyFile.newFile(Utilities.getPathNoSymlinks(Paths.get(target)), sourceEnv, logger);
        } catch (IOException e) {
            throw new AutoUpgException(e.getMessage(), e);
        }
        try {
            // isSameFile is tried only when both paths exist. For paths that do not exist yet,
            // equality of the resolved AnyFile values decides sameness.
            if (AnyFile.exists(sourcePath) && AnyFile.exists(targetPath) && AnyFile.isSameFile(sourcePath, targetPath)) {
                logger.info(lang.entxt("WALLET_COPY_SOURCE_TARGET_SAME", source));
                return true;
            } else if (sourcePath.equals(targetPath)) {
                logger.info(lang.entxt("WALLET_COPY_SOURCE_TARGET_SAME", source));
                return true;
            }
        } catch (IOException e) {
            throw new AutoUpgException(e.getMessage(), e);
        }
        AnyFile targetEwallet = WalletFile.EWALLET.getAnyFile(target, targetEnv, logger);
        AnyFile targetCwallet = WalletFile.CWALLET.getAnyFile(target, targetEnv, logger);
        // Both files are attempted even if the first copy fails, and the result is true only if
        // both succeed. The override flag selects which rollback keys the copies record.
        boolean eCopyOK = copyToTargetIfNecessary(WalletFile.EWALLET.getAnyFile(source, sourceEnv, logger), targetEwallet, override ? RollBackList.OVERRIDE_EWALLET : RollBackList.WALLET_EWALLET);
        boolean cCopyOK = copyToTargetIfNecessary(WalletFile.CWALLET.getAnyFile(source, sourceEnv, logger), targetCwallet, override ? RollBackList.OVERRIDE_CWALLET : RollBackList.WALLET_CWALLET);
        return eCopyOK && cCopyOK;
    }

    /**
     * Returns true when there is nothing to copy (no source), when the target is already
     * identical, or after a successful copy. Returns false when a differing target already exists
     * (it is never overwritten), when the comparison fails, or when the directory, permission or
     * copy step fails.
     */
    private boolean copyToTargetIfNecessary(AnyFile source, AnyFile target, RollBackList context) {
        AnyFile targetDir = target.getParent();
        if (!AnyFile.exists(source)) {
            logger.info(lang.entxt("FILE_DOES_NOT_EXIST", source.toString()));
            return true;
        } else if (AnyFile.exists(target)) {
            try {
                if (Utilities.sameBinaryFile(source, target)) {
                    logger.info(lang.entxt("WALLET_COPY_IDENTICAL_FILE"));
                    return true;
                }
                logger.warn(lang.entxt("FILE_EXISTS", target), lang.txt("FILE_EXISTS", target));
                return false;
            } catch (IOException e) {
                logger.warn("WALLET_COPY_COMPARE_FAILED", e);
                return false;
            }
        } else {
            // Check directory target exists. Attempt to create.
            if (!AnyFile.exists(targetDir)) {
                try {
                    AnyFile.createDirectories(targetDir);
                } catch (IOException e) {
                    logger.warn(lang.entxt("MKDIR_FAILED", targetDir), lang.txt("MKDIR_FAILED", targetDir));
                    return false;
                }
            }
            // Does the file exist and is it readable? Does the target have write permissions?
            if (AnyFile.isReadable(source) && AnyFile.isWritable(targetDir)) {
                try {
                    logger.info(lang.entxt("COPY_FILE", source, target), lang.txt("COPY_FILE", source, target));
                    AnyFile.copy(source, target);
                    // A null instance makes getContextKey use the local node's host name.
                    addJobContext(getContextKey(upgCfg, null, context), target.toString());
                    return true;
                } catch (IOException e) {
                    logger.warn(lang.entxt("COPY_FILE_FAILED", source.toString(), target.toString()), e, lang.txt("COPY_FILE_FAILED", source.toString(), target.toString()));
                    return false;
                }
            } else {
                logger.warnBoth("COPY_FILE_FAILED", source.toString(), target.toString());
                return false;
            }
        }
    }

    /**
     * The source side reads the pfile saved before the upgrade, and the target side reads the
     * pfile used during it.
     */
    private String getWalletRoot(ExecutionEnv env) {
        File pfile;
        if (env.getSelectDB() == ExecutionEnv.SelectDB.SOURCE) {
            pfile = PFileLocation.getBeForePFile(upgCfg);
        } else {
            pfile = PFileLocation.getDuringPFile(upgCfg);
        }
        PFileManager pFileManager = PFileManager.newSmartInstance(pfile, logger);
        String walletRootParam = pFileManager.readParamValFromPFile(WALLET_ROOT_PARAM);
        logger.info(lang.entxt("WALLET_ROOT_LOCATION", walletRootParam, env.getOracleHome()));
        // /tde is appended first and then every single quote is removed. Example: '/u01/wr'
        // becomes '/u01/wr'/tde and then /u01/wr/tde. A missing parameter gives null, so
        // getWalletLocation falls back to sqlnet.ora.
        return walletRootParam != null ? String.join(Constants.FILE_SEP, walletRootParam, "tde").replace("'", "") : null;
    }

    public ExecutionEnv getSourceEnv() {
        return sourceEnv;
    }

    public ExecutionEnv getTargetEnv() {
        return targetEnv;
    }

    /**
     * We generate a job context key. Host-Operation.
     *
     * @param uc
     * @param instance
     * @param rollBackKey
     * @return Job context
     */
    public static String getContextKey(UpgradeConfig uc, Instance instance, RollBackList rollBackKey) {
        // Example: host node1 with WALLET_EWALLET gives "node1-WALLET_EWALLET". A null instance
        // uses the local node's host name.
        final String instanceKey = instance == null ? uc.getRACInfo().getLocalNode(uc).getHostName() : instance.getHostName();
        return String.format("%s-%s", instanceKey, rollBackKey.name());
    }

    /**
     * Marks the local copy as done without running copyWalletLocally, so that copyWalletOuterNodes
     * will go ahead.
     */
    void setLocalCopySuccess() {
        makeCopy = true;
    }

}
