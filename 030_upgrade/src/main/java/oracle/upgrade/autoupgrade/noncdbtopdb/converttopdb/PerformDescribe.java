/*
 * Writes the XML description of the source database with DBMS_PDB.DESCRIBE, as a conversion task
 * and a drain step. action returns early when the file is already there. Otherwise it may restart
 * the source read only, then runs the PL/SQL block on the source connection. executeStep only
 * delegates to action.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.io.File;
import java.sql.SQLException;

import oracle.upgrade.autoupgrade.drain.DrainStep;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3000;
import oracle.upgrade.commons.pojos.DBOpenMode;
import oracle.upgrade.commons.pojos.DBStatus;

/**
 * Describes the database that becomes a PDB in the XML file the target CDB plugs it in from
 * (DBMS_PDB.DESCRIBE). The database must be open read only for it: it is reopened so when asked. A file
 * already written is kept, so a resumed job does not describe again.
 */
public class PerformDescribe extends AbstractNonCDBToPDB implements DrainStep {

    /**
     * When false, the database is described in whatever mode it is in.
     */
    private final boolean openReadOnly;

    public PerformDescribe(NonCDBToPDBProperties nonCDBToPDBProperties, boolean openReadOnly) {
        super(nonCDBToPDBProperties);
        this.openReadOnly = openReadOnly;
    }

    @Override
    public void action() throws AutoUpgException {
        String describe = getNonCDBToPDBProperties().getXmlDescFullPath();
        // Only a regular file counts; a folder at that path does not skip the describe.
        if (new File(describe).isFile()) {
            upgLogger.info(lang.entxt("PD_EXISTS", describe));
            return;
        }
        if (openReadOnly && !getDatabase(false).getDbOpenMode().isReadOnly()) {
            // The database is stopped and then opened read only; a nonzero result from openDB
            // means the open failed and the task stops with UPG3000.
            getDatabase(false).shutDownDatabase();
            if (getDatabase(false).openDB(DBStatus.OPEN, DBOpenMode.READ_ONLY, upgcfg) != 0) {
                throw new UPG3000();
            }
        }
        // Quotes are doubled for the PL/SQL literal, and the final slash makes the runner execute
        // the block.
        String block = String.join(System.lineSeparator(),
                "BEGIN",
                "  DBMS_PDB.DESCRIBE(pdb_descr_file => '" + describe.replace("'", "''") + "');",
                "END;",
                "/");
        try {
            // an unplugged PDB is described in its own container
            getExecuteSql(false).quickSQL(isUnplugCase ? conName : null, block, true);
        } catch (SQLException e) {
            // A SQL failure of the describe ends the task as UPG3000 carrying the cause.
            throw new UPG3000(e);
        }
    }

    @Override
    public void executeStep() throws AutoUpgException {
        action();
    }

    @Override
    public String getMessage() {
        // The message names the source SID.
        return lang.txt("PD_MSG", upgcfg.getSID());
    }
}
