/*
 * Opens the new PDB from the target CDB's root, then reads its open mode and restricted flag from
 * v$pdbs. It fails unless these are READ WRITE and NO. A failed open is only logged, and the query
 * decides. found keeps the raw row for the details text and the error, and status moves from
 * PENDING to FAILURE to SUCCESS.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.sql.SQLException;
import java.util.List;

import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.postupgrade.PostActions;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3000;
import oracle.upgrade.commons.pojos.PdbOpenMode;

/**
 * The last check of a database that became a PDB of the target CDB: the PDB is opened, and it must be
 * open read write, without restricted logins.
 */
public class ValidateNewPDB extends AbstractNonCDBToPDB implements PostUpgradeStep {

    private PostActions.PostStatus status = PostActions.PostStatus.PENDING;
    /**
     * The raw "open_mode:_:restricted" row, or empty when no row came back.
     */
    private String found = "";

    public ValidateNewPDB(NonCDBToPDBProperties nonCDBToPDBProperties) {
        super(nonCDBToPDBProperties);
    }

    @Override
    public void action() throws AutoUpgException {
        status = PostActions.PostStatus.FAILURE;
        // Quotes are doubled for the string literal of the query; the open statement uses a quoted
        // identifier instead.
        String name = targetPdbName.replace("'", "''");
        try {
            getExecuteSql(true).quickSQL("CDB$ROOT", "alter pluggable database \"" + targetPdbName + "\" open;");
        } catch (SQLException e) {
            // a PDB already open answers ORA-65019; its mode is what counts
            upgLogger.info(e.getMessage());
        }
        try {
            List<String> rows = getExecuteSql(true).quickSQL("CDB$ROOT",
                    "select open_mode || ':_:' || restricted from sys.v$pdbs where upper(name) = upper('" + name + "');");
            // Only the first row is used.
            found = rows.isEmpty() ? "" : rows.get(0).trim();
        } catch (SQLException e) {
            throw new UPG3000(e);
        }
        // Limit -1 keeps trailing empty parts. "READ WRITE:_:NO" gives [READ WRITE, NO] and
        // passes, "MOUNTED:_:NO" fails on the mode, and an empty found gives one empty part and
        // fails.
        String[] values = found.split(":_:", -1);
        // The mode test comes first, so it also receives the empty string of a missing row.
        if (PdbOpenMode.getOpenMode(values[0]) != PdbOpenMode.READ_WRITE
                || values.length < 2 || !values[1].trim().equalsIgnoreCase("NO")) {
            // The message joins the UPG3000 error, "#", the invalid-state text with the found row,
            // and the plug-in violation text.
            throw new AutoUpgException(new UPG3000().getError() + "#"
                    + lang.txt("VNP_INVALID", targetPdbName, upgcfg.getTargetCdb(), found)
                    + getPluginViolationExceptionMessage());
        }
        status = PostActions.PostStatus.SUCCESS;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        action();
    }

    @Override
    public String getMessage() {
        return lang.txt("VNP_MSG", targetPdbName);
    }

    @Override
    public String getDetails() {
        return lang.txt("VNP_DETAILS", targetPdbName, lang.txt(status.name()), found);
    }

    @Override
    public String getENDetails() {
        return lang.entxt("VNP_DETAILS", targetPdbName, lang.entxt(status.name()), found);
    }
}
