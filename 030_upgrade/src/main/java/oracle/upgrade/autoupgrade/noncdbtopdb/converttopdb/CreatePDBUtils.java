/*
 * Prepares the folder that the new PDB's temp file will land in when a non-CDB becomes a PDB.
 * createTempDir walks the file_name_convert pairs in order and acts on the first pair whose old
 * name appears in the temp file path. It never throws: a failed folder creation is only logged.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.PdbConversionOption;

/**
 * Helpers of the creation of the PDB from a non-CDB.
 */
final class CreatePDBUtils {

    private CreatePDBUtils() {
    }

    /**
     * The folder of the temp file the new PDB reuses: the non-CDB's temp file renamed by the first
     * file_name_convert pair that matches it. Without a match the file goes to db_create_file_dest, which
     * is there already.
     */
    static void createTempDir(List<PdbConversionOption.CRecord> cRecords, String tempfile, String dbCreateFileDest,
                              UpgLogger logger) {
        for (PdbConversionOption.CRecord record : cRecords) {
            // A plain case-sensitive substring test, so the pair has to match the path exactly as
            // the database reports it.
            if (!tempfile.contains(record.getOldName())) {
                continue;
            }
            // Example: tempfile /u02/ORCL/temp01.dbf with the pair /u02/ORCL to /u03/CDB gives
            // /u03/CDB/temp01.dbf, so /u03/CDB is created; replace changes every occurrence, not
            // only the first.
            Path dir = Paths.get(tempfile.replace(record.getOldName(), record.getNewName())).getParent();
            try {
                // A converted name without any folder has no parent, and there is nothing to
                // create.
                if (dir != null) {
                    Files.createDirectories(dir);
                    logger.info(dir + " ready for the temp file of the new PDB");
                }
            } catch (IOException e) {
                logger.warn(e.getMessage(), e);
            }
            // Once a pair matches, later pairs are never tried, even if creating the folder
            // failed.
            return;
        }
        logger.info(tempfile + ": no conversion, the temp file goes to " + dbCreateFileDest);
    }
}
