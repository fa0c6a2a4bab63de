/*
 * Converts an application root into a regular PDB, but only when the target CDB reports a pending
 * APP_ROOT_TO_PDB plug-in violation for this PDB. action() writes a short script into the temp
 * directory and runs it through execScript on the target CDB. The script calls approot_to_pdb.sql
 * from the target home and then closes and reopens the PDB. Output goes to a log in the
 * properties' base directory, and failures become UPG3010.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.function.BiPredicate;

import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.NonCDBToPDBHelper;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.PluginViolation;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3000;
import oracle.upgrade.autoupgrade.utils.errors.UPG3010;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.Constants;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public class AppRootToPdb extends AbstractNonCDBToPDB {
    private final String targetPdbName;
    private final Path appRootScript;
    private final Path appRootLog;

    public AppRootToPdb(NonCDBToPDBProperties nonCDBToPDBProperties) {
        super(nonCDBToPDBProperties);
        this.targetPdbName = nonCDBToPDBProperties.getTargetPdbName();
        // File names combine the lowercased database name with the target PDB name as given. For
        // database "ORCL" and PDB "pdb1" the stem is "approottopdb_orcl_pdb1"; the script and the
        // log differ only in file type.
        this.appRootScript = Paths.get(this.upgcfg.path(Directories.TEMP_DIR.name()),
                "approottopdb_"
                        + this.upgcfg.getDbName().toLowerCase() + "_"
                        + this.targetPdbName + Constants.FileType.SQL);
        this.appRootLog = Paths.get(this.upgcfg.path(nonCDBToPDBProperties.getBaseDir().name()),
                "approottopdb_"
                        + this.upgcfg.getDbName().toLowerCase() + "_"
                        + this.targetPdbName + Constants.FileType.LOG);
    }

    @Override
    public void action() throws AutoUpgException {
        updateMessageAndDetails(lang.txt("EXECUTING_APP_ROOT_TO_PDB_MSG"), lang.txt("EXECUTING_APP_ROOT_TO_PDB"));
        this.upgLogger.info(this.lang.entxt("EXECUTING_APP_ROOT_TO_PDB"));
        // The check counts PENDING APP_ROOT_TO_PDB violations; zero means nothing to convert.
        if (!this.appRootScriptPending()) {
            this.upgLogger.infoBoth("APP_ROOT_TO_PDB_NOT_NEEDED");
            return;
        }
        boolean contentWritten =
                NonCDBToPDBHelper.createFileWithContent(
                        this.appRootScript, this.getScriptContent(), this.upgLogger);
        // Both a failed write and a missing file after writing stop the step before anything runs.
        if (!contentWritten || !Files.exists(this.appRootScript)) {
            throw new UPG3000();
        }
        // The unmatchable pattern excludes no output line. Script failures map to UPG3010, no
        // replacements are applied, and the violation report is left out of the message.
        this.execScript(this.appRootScript,
                this.appRootLog,
                this.unmatchablePattern,
                UPG3010::new,
                Collections.emptyList(),
                false);
    }

    private boolean appRootScriptPending() throws AutoUpgException {
        BiPredicate<PluginViolation, UpgradeConfig> predicate =
                (violation, uc) ->
                        violation.hasCause(PluginViolation.PluginCause.APP_ROOT_TO_PDB)
                                && violation.getStatus() == PluginViolation.Status.PENDING;
        return this.queryResultCount(predicate) > 0;
    }

    private String getScriptContent() {
        String appRootScriptContentPreFormat = String.join(oracle.upgrade.commons.context.Constants.NEW_LINE,
                "alter session set container=\"%s\";",
                "start %s/rdbms/admin/approot_to_pdb.sql",
                "alter session set container=\"%s\";",
                "alter pluggable database close;",
                "alter pluggable database open;",
                "");
        // The first and third placeholders take the target PDB name and the second takes the
        // target home. For home H, the script line becomes "start
        // H/rdbms/admin/approot_to_pdb.sql".
        return String.format(appRootScriptContentPreFormat,
                this.targetPdbName,
                this.upgcfg.getTargetHome(),
                this.targetPdbName);
    }
}
