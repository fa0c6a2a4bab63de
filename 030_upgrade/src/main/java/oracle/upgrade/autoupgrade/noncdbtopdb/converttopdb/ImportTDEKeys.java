/*
 * Makes sure that exported TDE master keys are imported into one container, using an ADMINISTER
 * KEY MANAGEMENT statement run through TDEUtils. The constructor sets the container, connection,
 * statement variant and password source. In the restore stage that is the source container; in any
 * other stage it is the target CDB root or the target PDB. executeStep checks three things in
 * order: the deprecated skip option, then whether an import is needed at all, then it runs the
 * import and may delete the key file. action only delegates to executeStep, so every caller takes
 * the same path.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.io.IOException;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.Collections;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.drain.AltDrainKey;
import oracle.upgrade.autoupgrade.drain.DrainStep;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.PluginViolation;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.TDE101;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.security.keystore.TDEUtils;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.SQLExceptionProcessor;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecutionEnv;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Imports the exported TDE keys into a container, either in the target CDB
 * or, during a restore, back into the source container.
 */
public class ImportTDEKeys extends AbstractNonCDBToPDB
        implements DrainStep, AltDrainKey {

    /**
     * Location of the exported key file, named in the import statement and deleted afterwards only
     * in the cases deleteKeyFile allows.
     */
    private final String tdeKeysFullPath;
    private final String conName;
    private final ExecuteSql sql;
    /**
     * When false, the deprecated skip setting is ignored and the import proceeds to the normal
     * checks.
     */
    private final boolean processSkip;
    private final Language lang = Language.getInstance();
    /**
     * Controls whether FORCE KEYSTORE is added to the statement: it is always true for the target
     * CDB, and in restore it is true only when the source version compares at least equal to 12.2.
     */
    private final boolean useTde122Syntax;
    /**
     * Selects which database's secret and password aliases fill the placeholders in the import
     * statement.
     */
    private final ExecutionEnv.SelectDB replacementDb;

    public ImportTDEKeys(NonCDBToPDBProperties nonCDBToPDBProperties,
                         boolean intoRoot, boolean processSkip) {
        super(nonCDBToPDBProperties);
        this.tdeKeysFullPath = nonCDBToPDBProperties.getTdeKeysFullPath();
        this.processSkip = processSkip;
        // Only the restore stage works on the source container over the source connection; every
        // other stage uses the target CDB.
        if (nonCDBToPDBProperties.getStage() != Stage.GRPRESTORE) {
            this.conName = intoRoot ? "CDB$ROOT" : targetPdbName;
            this.sql = getExecuteSql(true);
            this.useTde122Syntax = true;
            this.replacementDb = ExecutionEnv.SelectDB.TARGET_CDB;
        } else {
            this.conName = getNonCDBToPDBProperties().getContainer().getName();
            this.sql = getExecuteSql(false);
            useTde122Syntax =
                    Utilities.cmpVersions(upgcfg.getSourceVersion(), Version.V122) >= 0;
            this.replacementDb = ExecutionEnv.SelectDB.SOURCE;
        }
    }

    @Override
    public void executeStep()
            throws AutoUpgException {
        updateMessageAndDetails(lang.txt("IMPORT_TDE_KEYS_MSG"),
                lang.txt("IMPORT_TDE_KEYS", conName));
        upgLogger.info(lang.entxt("IMPORT_TDE_KEYS", conName));
        // Skipping needs both the configuration flag and processSkip, and the step returns whether
        // or not skipKeyImport records anything.
        if (upgcfg.isSkipTdeKeyImport() && processSkip) {
            skipKeyImport();
            upgLogger.info(lang.entxt("IMPORT_TDE_KEYS_NONE", conName));
            upgLogger.warnBoth("SKIP_TDE_SKIP_KEYS_DEPRECATED");
            return;
        }

        if (importNotNeeded()) {
            upgLogger.info(lang.entxt("IMPORT_TDE_KEYS_NONE", conName));
            return;
        }

        importTdeKeys();
        deleteKeyFile();
        updateDetails(lang.txt("END_IMPORT_TDE_KEYS", conName));
        upgLogger.info(lang.entxt("END_IMPORT_TDE_KEYS", conName));
    }

    // No import when no keys were exported, or in plugin-before-upgrade mode
    // outside the transition stage and the restore stage.
    private boolean importNotNeeded() {
        // If no keys were exported there is nothing to import, whatever the work option is.
        if (!getTdeContext().isKeysExported()) {
            return true;
        }
        WorkOption workOption = upgcfg.getWorkOption();
        // A work option with no transition stage is rejected with an IllegalArgumentException that
        // carries the option's name.
        Stage transitionStage = workOption.getTransitionStage()
                .orElseThrow(() ->
                        new IllegalArgumentException(workOption.name()));
        // For example, plugin-before-upgrade at a stage that is neither the transition stage nor
        // GRPRESTORE returns true, so the import is skipped.
        return workOption.pluginBeforeUpgrade() && stage != transitionStage
                && stage != Stage.GRPRESTORE;
    }

    private void importTdeKeys()
            throws AutoUpgException {
        // The "&secret" and "&pw" placeholders are not filled here. They stay in the text for the
        // replacement list that is passed to TDEUtils.executeSQL. Without the 12.2 syntax the
        // FORCE KEYSTORE slot is empty and two spaces remain.
        String importKeys = String.format("ADMINISTER KEY MANAGEMENT " +
                        "import keys with secret %s from '%s' %s identified by %s with backup;",
                "&secret", tdeKeysFullPath,
                useTde122Syntax ? "FORCE KEYSTORE" : "",
                "&pw");
        try {
            // The processor checks each output line. Any error it found is rethrown only after the
            // full output has been logged.
            SQLExceptionProcessor sqlProcessor =
                    new SQLExceptionProcessor(upgcfg, upgLogger, importKeys,
                            conName);
            String output = TDEUtils.executeSQL(upgcfg,
                    Collections.singletonList(importKeys),
                    getTdeContext().getAliasHelper(upgcfg).secretThenDb(replacementDb),
                    Collections.singletonList((Consumer<String>) sqlProcessor::process),
                    conName,
                    sql.getEnv(),
                    upgLogger);
            upgLogger.info(output);
            sqlProcessor.throwFoundException();
        } catch (IOException e) {
            throw new TDE101(e, conName);
        } catch (SQLException e) {
            // Error code 46655 is logged as NO_KEYS_IMPORTED rather than failing, so executeStep
            // still goes on to deleteKeyFile.
            if (e.getErrorCode() == 46655) {
                upgLogger.info(lang.entxt("NO_KEYS_IMPORTED"));
            } else {
                throw new TDE101(e, conName);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the step fails, so deleteKeyFile does not run.
            Thread.currentThread().interrupt();
            throw new TDE101(e, conName);
        }
    }

    private void deleteKeyFile() {
        // The file is removed only after an import into the target PDB, not into CDB$ROOT, and
        // only when the three-argument comparison of the source version with 12.2 is non-negative.
        if (conName.equals(targetPdbName) &&
                Utilities.cmpVersions(upgcfg.getSourceVersion(), Version.V122, 1) >= 0) {
            deleteFileLogException(Paths.get(tdeKeysFullPath));
        }
    }

    @Override
    public String getDrainStepKey(Container container) {
        // The key holds the class name, the container name and conName, so root and PDB imports
        // for the same container get separate drain keys.
        return "drainstep-" + Utilities.getClassName(getClass()) + "-" + container.getName() +
                "-" + conName;
    }

    private void skipKeyImport() throws AutoUpgException{
        // The first predicate counts every pending violation and the second counts only pending
        // WALLET_KEY ones. For example, a pending wallet key violation plus one other pending
        // violation gives counts 2 and 1, so nothing is recorded.
        BiPredicate<PluginViolation, UpgradeConfig> pendingKeyImport =
                (v, uc) -> v.getStatus() == PluginViolation.Status.PENDING;

        BiPredicate<PluginViolation, UpgradeConfig> pendingKeyImportCauseWalletKey =
                (v, uc) -> v.hasCause(PluginViolation.PluginCause.WALLET_KEY) &&
                        v.getStatus() == PluginViolation.Status.PENDING;

        // Skip only when the wallet key violation is the single pending one
        if (queryResultCount(pendingKeyImport) == 1 &&
            queryResultCount(pendingKeyImportCauseWalletKey) == 1) {

            // The flag is stored against the target PDB even when this step imports into CDB$ROOT.
            saveToConName(targetPdbName, ContextValues.skip_tde_key_import, "YES");
            upgLogger.warnBoth("SKIP_IMPORT_TDE_KEYS", targetPdbName);
        }

    }

    @Override
    public String getMessage() {
        return lang.txt("IMPORT_TDE_KEYS_MSG");
    }

    @Override
    public void action() throws AutoUpgException {
        executeStep();
    }
}
