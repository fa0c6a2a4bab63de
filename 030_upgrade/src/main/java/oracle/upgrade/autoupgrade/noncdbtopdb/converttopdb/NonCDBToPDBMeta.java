/*
 * Gathers, before the PDB is created, the non-CDB's temp file name and the target CDB's
 * db_create_file_dest. It stores both in the job context under fixed keys for later tasks. Each
 * value is trimmed, or replaced by "N/A" when missing, so readers always find a non-empty string.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

/**
 * The first task of the conversion: what the creation of the PDB needs to know of both databases is kept
 * in the job's context, "N/A" when there is none: the non-CDB's temp file (the new PDB reuses it) and the
 * target CDB's db_create_file_dest.
 */
public class NonCDBToPDBMeta extends AbstractNonCDBToPDB {

    public NonCDBToPDBMeta(NonCDBToPDBProperties nonCDBToPDBProperties) {
        super(nonCDBToPDBProperties);
    }

    @Override
    public void action() throws AutoUpgException {
        // rownum = 1 keeps a single temp file; when there are several, the database decides which
        // one comes back.
        String tempFile = getExecuteSql(false).simpleQueryNoError("SELECT name FROM sys.v$tempfile WHERE rownum = 1;");
        // Read in CDB$ROOT of the target; a null or blank answer, such as an unset parameter,
        // becomes N/A below.
        String fileDest = getExecuteSql(true).simpleQueryNoError("CDB$ROOT",
                "SELECT value FROM sys.v$parameter WHERE name = 'db_create_file_dest';");
        addJobContext(ContextValues.noncdb_temp_file, orNA(tempFile));
        addJobContext(ContextValues.target_cdb_file_dest, orNA(fileDest));
        upgLogger.info(lang.entxt("NCM_META", orNA(tempFile), orNA(fileDest)));
    }

    private static String orNA(String value) {
        // null, "" and "  " all give N/A; " /u01/temp.dbf " gives "/u01/temp.dbf".
        return value == null || value.trim().isEmpty() ? "N/A" : value.trim();
    }
}
