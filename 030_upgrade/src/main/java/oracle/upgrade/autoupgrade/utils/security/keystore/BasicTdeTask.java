package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.DBLink;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.autoupgrade.utils.schema.Utilities;
import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreDetails;
import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreUtils;
import oracle.upgrade.autoupgrade.utils.wallet.KeystoreMode;
import oracle.upgrade.autoupgrade.utils.wallet.WalletStatus;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.AnyFile;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DBStatus;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecutionEnv;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * A helper class to gather information about one specific PDB that is required
 * to move forward with the keystore operations
 */
class BasicTdeTask implements Callable<BasicTdeInfo> {

    /**
     * The SID associated to the group this PDB belongs to
     */
    private final String sid;

    /**
     * The PDB (or CDB$ROOT) this task has to work on
     */
    private final oracle.upgrade.commons.pojos.Container container;

    /**
     * The container to query for information. Might be CDB$ROOT when using CLONE
     */
    private final oracle.upgrade.commons.pojos.Container queryContainer;

    /**
     * The object to help with SQL queries
     */
    private final ExecuteSql sql;

    /**
     * The cloned DB, if any
     */
    private final ClonedDB clonedDB;

    /**
     * The DB link of the cloned DB, if any
     */
    private final DBLink dbLink;

    /**
     * The DB link for the source or target CDB
     */
    private final String link;

    /**
     * The current stage of the workflow
     * @see Stage
     */
    private final Stage currentStage;

    /**
     * Logger
     */
    private final UpgLogger logger;

    /**
     * Translation layer
     */
    private final Language lang = Language.getInstance();

    private BasicTdeTask(UpgradeConfig uc, oracle.upgrade.commons.pojos.Container container, UpgLogger logger,
            ExecutionEnv.SelectDB selectDB) {
        this.container = container;
        this.logger = logger;
        // Falls back to SETUP when the config yields no stage.
        currentStage = Utilities.getStageFromUpgradeConfig(uc).orElse(Stage.SETUP);

        boolean isRelocateSourceFromTarget = false;
        if (selectDB == ExecutionEnv.SelectDB.SOURCE) {
            this.sid = uc.getSID();
            final Settings settings = Settings.getInstance();
            final DeployMode depMode = settings.getDepMode();
            // The source PDB is read from the target CDB over a DB link only for unplugRelocate.
            // Even then this is skipped in ANALYZE and FIXUPS unless passwords are being loaded.
            isRelocateSourceFromTarget = (uc.getWorkOption() == WorkOption.unplugRelocate)
                    && ((depMode != DeployMode.ANALYZE && depMode != DeployMode.FIXUPS) || settings.isLoadPassword());
        } else {
            this.sid = uc.getTargetCdb();
        }

        if (isRelocateSourceFromTarget) {
            // In relocate mode the queries run from the target CDB$ROOT and reach the PDB through
            // the cloned DB's link, whose SQL suffix is appended to view names below. Throws
            // IllegalArgumentException naming the container when it has no cloned DB.
            this.queryContainer = Constants.CDBROOT_CONTAINER;
            this.sql = ExecuteSql.execFromTargetCDB(logger, uc);
            this.clonedDB = container.getClonedDB(uc).orElseThrow(() -> new IllegalArgumentException(container.getName()));
            this.dbLink = this.clonedDB.getDbLink();
            this.link = dbLink.getSqlLink();
        } else {
            this.queryContainer = container;
            this.sql = ExecuteSql.execFromSelectDB(logger, uc, selectDB);
            this.clonedDB = null;
            this.dbLink = null;
            // An empty suffix leaves the view names in the queries unchanged when the DB is
            // queried directly.
            this.link = "";
        }
    }

    /**
     * Analyze a PDB if it belongs to a source DB
     * @param uc {@link UpgradeConfig} object with information about how to connect
     *           to source
     * @param container The PDB (or CDB$ROOT) this task has to work on
     * @param logger Logger
     * @return A newly created instance of {@link BasicTdeTask}
     */
    static BasicTdeTask analyzeSource(UpgradeConfig uc, oracle.upgrade.commons.pojos.Container container,
            UpgLogger logger) {
        return new BasicTdeTask(uc, container, logger, ExecutionEnv.SelectDB.SOURCE);
    }

    /**
     * Analyze the CDB$ROOT of the target CDB
     * @param ucs {@link UpgradeConfig} object with information about how to connect
     *            to target CDB
     * @param logger Logger
     * @return A newly created instance of {@link BasicTdeTask}
     */
    static BasicTdeTask analyzeTargetCDB(List<UpgradeConfig> ucs, UpgLogger logger) {
        // Only one config's target CDB and connection are used. An empty list throws
        // IllegalStateException.
        return new BasicTdeTask(ucs.stream().findAny().orElseThrow(IllegalStateException::new), Constants.CDBROOT_CONTAINER, logger,
                ExecutionEnv.SelectDB.TARGET_CDB);
    }

    @Override
    public BasicTdeInfo call() {
        try {
            logger.info(lang.entxt("START"));
            logger.info(lang.entxt("LOG_TWO_VALUES", sid, container.getName()));
            final BasicTdeInfo tdeInfo = generateBasicTdeInfo();
            logger.info(tdeInfo.toString());
            return tdeInfo;
        } finally {
            logger.info(lang.entxt("STOP"));
        }
    }

    private BasicTdeInfo generateBasicTdeInfo() {
        // SID "N/A" or a missing Oracle home gives a failed instance marked CLOSED without any
        // query.
        if (!sid.equals("N/A") && Files.exists(Paths.get(sql.getEnv().getOracleHome()))) {
            final DBStatus dbStatus = getDBStatus();
            // A DB that is not open stops here, before any keystore query.
            if (!dbStatus.isOpen()) {
                return BasicTdeInfo.failedInstance(sid, container, null, dbStatus);
            }
            KeyStoreDetails details;
            try {
                details = KeyStoreUtils.getKeyStoreDetailsForPdb(sql,
                        TDEUtils.getPdbNameFromContainerOrNull(queryContainer), logger, clonedDB);
            } catch (Exception e) {
                // Something went wrong doing the query
                logger.warn(lang.entxt("UNEXPECTED_ERR"), e);
                // A failure reading keystore details yields a failed instance without details.
                // Later failures keep the details that were read.
                return BasicTdeInfo.failedInstance(sid, container, null, dbStatus);
            }
            try {
                final boolean hasTde = tdeInUse();
                final TdeInitialized tdeInitialized = getTdeInitialized(details, hasTde);
                final AnyFile walletRootDir = getWalletRoot().map(path -> AnyFile.newFile(path, details.getEnv(), logger))
                        .orElse(null);
                final AnyFile extKsDir = getExternalStoreDir(walletRootDir, details.getKeystoreMode())
                        .map(path -> AnyFile.newFile(path, details.getEnv(), logger)).orElse(null);
                return BasicTdeInfo.newInstance(sid, container, DBStatus.OPEN, details, hasTde, tdeInitialized,
                        walletRootDir, extKsDir);
            } catch (Exception e) {
                // Something went wrong doing the query
                logger.warn(lang.entxt("UNEXPECTED_ERR"), e);
                return BasicTdeInfo.failedInstance(sid, container, details, dbStatus);
            }
        }
        return BasicTdeInfo.failedInstance(sid, container, null, DBStatus.CLOSED);
    }

    private boolean tdeInUse() throws SQLException {
        logger.info(lang.entxt("START"));
        // Adds up encrypted tablespaces, encrypted columns and ENC$ rows for owners 100 and 101,
        // and any non-zero total counts as TDE in use. Every %s receives the same link suffix.
        final String tdeQuery = String.format(String.join(" ", //
                "SELECT (T1.A + T2.B + T3.C)", //
                "    FROM   (SELECT count(*) A", //
                "            FROM SYS.DBA_TABLESPACES%s", //
                "            WHERE UPPER(ENCRYPTED) = 'YES') T1,", //
                "           (SELECT count(*) B", //
                "            FROM SYS.DBA_ENCRYPTED_COLUMNS%s) T2,", //
                "           (SELECT count(*) C", //
                "           FROM SYS.ENC$%s WHERE OWNER# IN (100,101)) T3;" //
        ), link, link, link);
        final String tdeResult = sql.simpleQuery(queryContainer.getName(), tdeQuery);
        logger.info(lang.entxt("LOG_ONE_VALUE", tdeResult));
        logger.info(lang.entxt("STOP"));
        // A null or non-numeric result throws NumberFormatException, which generateBasicTdeInfo
        // turns into a failed instance that keeps the keystore details.
        return Integer.parseInt(tdeResult) != 0;
    }

    /**
     * @param walletRootDir Where is the root of the wallet?
     * @param keystoreMode Is it common or isolated?
     * @return Where is the external store?
     * @throws SQLException In case of errors with the query to retrieve the
     *                      external store
     */
    private Optional<Path> getExternalStoreDir(AnyFile walletRootDir, KeystoreMode keystoreMode) throws SQLException {
        logger.info(lang.entxt("START"));

        final Path externalKeystoreDir;
        // WALLET_ROOT takes precedence, and EXTERNAL_KEYSTORE_CREDENTIAL_LOCATION is read only
        // when WALLET_ROOT is unset.
        if (walletRootDir != null) {
            // When using WALLET_ROOT we just need to find the root folder
            if (keystoreMode == KeystoreMode.ISOLATED && TDEUtils.containerIsPdb(container)) {
                final String guid = container.getGuid().orElse("");
                externalKeystoreDir = walletRootDir.getPath().resolve(guid).resolve("tde_seps");
            } else {
                externalKeystoreDir = walletRootDir.getPath().resolve("tde_seps");
            }
        } else {
            // WALLET_ROOT is empty, retrieve the external keystore directory
            final String externalDirQuery = "select value from sys.v$parameter where upper(name)='EXTERNAL_KEYSTORE_CREDENTIAL_LOCATION';";
            final String externalDir = sql.simpleQuery(queryContainer.getName(), externalDirQuery);
            logger.info(lang.entxt("LOG_ONE_VALUE", externalDir));
            // A null value means the parameter is unset, so the result is empty and the
            // PIP_SEPS_DIR message is not logged.
            if (externalDir == null) {
                logger.info(lang.entxt("PIP_SEPS_NO_DIR_DEFINED", sid));
                return Optional.empty();
            } else {
                externalKeystoreDir = Paths.get(externalDir);
            }
        }
        logger.info(lang.entxt("PIP_SEPS_DIR", sid));
        logger.info(lang.entxt("STOP"));
        return Optional.of(externalKeystoreDir);
    }

    /**
     * The keystore has been initialized?
     * @param details Details about the keystore. With this information, if the store is
     *                open, we can automatically conclude that it has been initialized so
     *                we avoid to run a query at the DB level
     * @param hasTde Is TDE in use?
     * @return The initialization status
     * @throws SQLException In case of errors running the query
     */
    private TdeInitialized getTdeInitialized(KeyStoreDetails details, boolean hasTde) throws SQLException {
        logger.info(lang.entxt("START"));
        final TdeInitialized tdeInitialized;
        // TDE in use or an open wallet implies initialized without running a query.
        if (!hasTde && details.getWalletStatus() != WalletStatus.OPEN) {
            // From 18 on, the key info view shows whether a master key is activated for the
            // current container. Over a link, the suffix is appended to the v_$ view name.
            if (oracle.upgrade.commons.helpers.Utilities.cmpVersions(details.getVersion(), Version.V18) >= 0) {
                final String viewName = clonedDB != null ? String.format("sys.v_$database_key_info%s", link)
                        : "sys.v$database_key_info";

                final String keyQuery = String.format(
                        "select count(*) from %s where MASTERKEY_ACTIVATED = 'YES' and con_id = sys_context('userenv', 'con_id');",
                        viewName);
                final int queryCnt = Integer.parseInt(sql.simpleQuery(queryContainer.getName(), keyQuery));
                logger.info(lang.entxt("LOG_ONE_VALUE", queryCnt));
                tdeInitialized = queryCnt > 0 ? TdeInitialized.YES : TdeInitialized.NO;
            } else {
                // Before 18, the state is UNKNOWN over a DB link or below 12.1. Otherwise x$kcbtek
                // rows with a non-zero mkloc for the current container are counted.
                if (clonedDB != null) {
                    tdeInitialized = TdeInitialized.UNKNOWN;
                } else if (oracle.upgrade.commons.helpers.Utilities.cmpVersions(details.getVersion(), Version.V121) < 0) {
                    tdeInitialized = TdeInitialized.UNKNOWN;
                } else {
                    final String kcbQuery = "select count(*) from sys.x$kcbtek where mkloc <> 0 and con_id = sys_context('userenv', 'con_id');";
                    final int queryCnt = Integer.parseInt(sql.simpleQuery(queryContainer.getName(), kcbQuery));
                    logger.info(lang.entxt("LOG_ONE_VALUE", queryCnt));
                    tdeInitialized = queryCnt > 0 ? TdeInitialized.YES : TdeInitialized.NO;
                }
            }
        } else {
            tdeInitialized = TdeInitialized.YES;
        }
        return tdeInitialized;
    }

    /**
     * @return The location of the WALLET_ROOT, if any
     * @throws SQLException In case of error running the query
     */
    private Optional<Path> getWalletRoot() throws SQLException {
        logger.info(lang.entxt("START"));
        final String walletRootQuery = "select value from sys.v$parameter where upper(name)='WALLET_ROOT';";
        final String walletRootDir = sql.simpleQuery(queryContainer.getName(), walletRootQuery);
        logger.info(lang.entxt("LOG_ONE_VALUE", walletRootDir));
        // A null value is read as no WALLET_ROOT configured.
        return walletRootDir == null ? Optional.empty() : Optional.of(Paths.get(walletRootDir));
    }

    /**
     * @return The DB status
     */
    DBStatus getDBStatus() {
        logger.info(lang.entxt("START"));
        try {
            // dbLink is non-null only in relocate mode.
            return Database.useCustomDB(logger, sql, currentStage).getDbStatus(queryContainer.getName(), dbLink);
        } catch (AutoUpgException e) {
            // The status could not be retrieved, treat the DB as closed
            return DBStatus.CLOSED;
        } finally {
            logger.info(lang.entxt("STOP"));
        }
    }
}
