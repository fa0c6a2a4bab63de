/*
 * Makes sure the TDE keystore is open in one container before later TDE work. The constructor
 * picks either the target CDB (root or target PDB, with the target version) or the source
 * container (with the source version). That choice fixes the connection, the password alias group
 * and whether the PDB may first need opening. executeStep does nothing when the source has no TDE.
 * Otherwise it may open the PDB in upgrade mode, opens a CLOSED keystore with the TDE password,
 * and then checks the status again. Any SQLException is rethrown as TDE102.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.function.Consumer;

import oracle.upgrade.autoupgrade.drain.DrainStep;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.TDE102;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.autoupgrade.utils.security.keystore.PasswordGroup;
import oracle.upgrade.autoupgrade.utils.security.keystore.SqlplusReplacement;
import oracle.upgrade.autoupgrade.utils.security.keystore.TDEUtils;
import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreUtils;
import oracle.upgrade.autoupgrade.utils.wallet.WalletStatus;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.SQLExceptionProcessor;
import oracle.upgrade.commons.processes.ExecutionEnv;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Open the key store.
 *
 */
public class OpenKeyStore extends AbstractNonCDBToPDB implements DrainStep {
    private final String conName;
    private final ExecuteSql sql;
    private final Database db;
    private final boolean openPdb;
    private final ExecutionEnv.SelectDB selectDB;

    public OpenKeyStore(NonCDBToPDBProperties nonCDBToPDBProperties,
                        boolean isInRoot, ExecutionEnv.SelectDB selectDB) {
        super(nonCDBToPDBProperties);
        this.selectDB = selectDB;
        String version;

        if (selectDB == ExecutionEnv.SelectDB.TARGET_CDB) {
            this.conName = isInRoot ? "CDB$ROOT" : targetPdbName;
            this.db = getDatabase(true);
            version = upgcfg.getTargetVersion();
        } else {
            this.conName = nonCDBToPDBProperties.getContainer().getName();
            this.db = getDatabase(false);
            version = upgcfg.getSourceVersion();
        }

        // True when the chosen version compares at most equal to 12.2 under the three-argument
        // comparison; only then is the container opened before the keystore.
        openPdb = Utilities.cmpVersions(version, Version.V122, 1) <= 0;
        this.sql = db.getExecuteSql();
    }

    @Override
    public String getMessage() {
        // The step supplies no message of its own.
        return null;
    }

    @Override
    public void executeStep()
            throws AutoUpgException {
        if (TDEUtils.sourceHasNoTde(getJob(), targetPdbName)) {
            return;
        }
        try {
            openPdbIfNecessary();
            openKeyStore();
        } catch (SQLException e) {
            throw new TDE102(e, conName);
        }
    }

    private void openKeyStore()
            throws AutoUpgException, SQLException {
        WalletStatus walletStatus = getWalletStatus();
        // An already open keystore needs no statement and no later verification.
        if (walletStatus.isOpen()) {
            return;
        }

        // Only the CLOSED status gets an open statement. Any other status that is not open goes
        // straight to verification and fails there with TDE102.
        if (walletStatus == WalletStatus.CLOSED) {
            String openKeyStore = String.format("ADMINISTER KEY MANAGEMENT SET " +
                            "KEYSTORE OPEN IDENTIFIED BY %s;",
                    "&pw");
            try {
                SQLExceptionProcessor sqlProcessor =
                        new SQLExceptionProcessor(upgcfg, upgLogger, openKeyStore, conName);
                // "&pw" is replaced with the TDE password alias for the selected database, never
                // placed into the statement text here.
                String output = TDEUtils.executeSQL(upgcfg,
                        Collections.singletonList(openKeyStore),
                        Collections.singletonList(SqlplusReplacement
                                .keystoreReplacement("&pw",
                                        getTdeContext().getAliasHelper(upgcfg).getAlias(PasswordGroup.TDE,
                                                selectDB))),
                        Collections.singletonList((Consumer<String>) sqlProcessor::process),
                        conName,
                        sql.getEnv(),
                        upgLogger);
                upgLogger.info(output);
                sqlProcessor.throwFoundException();
            } catch (IOException e) {
                throw new TDE102(e, conName);
            } catch (InterruptedException e) {
                // The interrupt flag is restored but nothing is thrown, so verifyOpenKeyStore
                // decides whether the step fails.
                Thread.currentThread().interrupt();
            }
        }
        verifyOpenKeyStore();
    }

    private void verifyOpenKeyStore()
            throws AutoUpgException, SQLException {
        WalletStatus walletStatus = getWalletStatus();
        if (!walletStatus.isOpen()) {
            throw new TDE102(conName);
        }
    }

    private WalletStatus getWalletStatus()
            throws SQLException {
        // The keystore status is read for conName over the same connection that opens it.
        return KeyStoreUtils.getKeyStoreDetailsForPdb(sql, conName, upgLogger, null)
                .getWalletStatus();
    }

    private void openPdbIfNecessary()
            throws AutoUpgException, SQLException {
        if (!openPdb) {
            return;
        }
        // A container that is already open is left as it is, so no upgrade-mode open is attempted
        // twice.
        if (db.getDbStatus(conName).isOpen()) {
            return;
        }
        upgLogger.info(lang.entxt("OKS_OPEN_PDB_UPGRADE", targetPdbName));
        // The open is sent within conName, so it acts on that container.
        sql.quickSQL(conName, "alter pluggable database open upgrade;", false);
    }

    @Override
    public void action() throws AutoUpgException {
        executeStep();
    }
}
