/*
 * Creates and drops one guaranteed restore point per job through SQL run in the source or the
 * target home. It records the name in the job under a container key, so a later Grp for the same
 * job, possibly built for the other home, can find and drop it. The SQL runner is chosen once in
 * the constructor, and killSwitch stops whatever it is running.
 */
package oracle.upgrade.autoupgrade.utils.rollback;

import java.sql.SQLException;
import java.util.Locale;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * The guaranteed restore point (GRP) that lets a restore flash the database back to where it was before
 * its job: created before the upgrade (in the source home), dropped after it (in the target home). Its
 * name starts with AUTOUPGRADE_9212_ and the job keeps it by container.
 */
public class Grp extends BackBone {

    /**
     * Package-private, so other rollback classes can tell restore points made by this class by
     * their name.
     */
    static final String PREFIX = "AUTOUPGRADE_9212_";

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    /**
     * Fixed at construction: all statements of this object run in the home chosen there.
     */
    private final ExecuteSql sql;

    /**
     * @param fromSource true while the database runs from the source home (before its upgrade)
     */
    public Grp(UpgradeConfig uc, UpgLogger logger, int jobId, boolean fromSource) {
        super(jobId);
        this.uc = uc;
        this.logger = logger;
        // fromSource picks the home the SQL runs from. Creating needs the source home and dropping
        // the target home, so callers build a separate Grp for each.
        this.sql = fromSource ? ExecuteSql.execFromSource(logger, uc) : ExecuteSql.execFromTarget(logger, uc);
    }

    private String grpName() {
        // Joins the prefix, the database name and the digits of the source version, then
        // upper-cases the result. Example: name orcl with version "19.3.0" gives
        // AUTOUPGRADE_9212_ORCL1930.
        return (PREFIX + uc.getDbName() + uc.getSourceVersion().replaceAll("\\D", "")).toUpperCase(Locale.ROOT);
    }

    /** Creates the restore point of a container (CDB$ROOT of a CDB, else the SID) and records it in the job. */
    public void createGRP(String conn) throws AutoUpgException {
        String name = grpName();
        logger.infoBoth("GRP_CREATE", name, uc.getSID());
        try {
            // If the statement fails, the name is not recorded, so dropGRP later finds nothing to
            // drop.
            sql.quickSQL("create restore point " + name + " guarantee flashback database;");
        } catch (SQLException e) {
            throw new AutoUpgException(lang.txt("GRP_CREATE_FAILED", name, e.getMessage()), e);
        }
        // Recorded under the upper-cased container name only after the point exists.
        getJob().addGrpName(conn.toUpperCase(Locale.ROOT), name);
    }

    /** Drops the restore point the job created and forgets it. */
    public void dropGRP(String dbName) throws AutoUpgException {
        // Looks the name up in the job rather than rebuilding it, so only a point this job
        // recorded is dropped.
        String name = getJob().getGrpName(uc);
        // No recorded point is not an error: the method logs it and returns.
        if (name == null) {
            logger.info(lang.entxt("GRP_NONE", dbName));
            return;
        }
        logger.infoBoth("GRP_DROP", name, dbName);
        try {
            sql.quickSQL("drop restore point " + name + ";");
        } catch (SQLException e) {
            throw new AutoUpgException(lang.txt("GRP_DROP_FAILED", name, e.getMessage()), e);
        }
        // Forgets the point under CDB$ROOT for a CDB, or under the SID otherwise, upper-cased like
        // the key createGRP used. This runs only after the drop has succeeded.
        getJob().rmGrpName((uc.isCdb() ? "CDB$ROOT" : uc.getSID()).toUpperCase(Locale.ROOT));
    }

    /** Stops the statement that runs. */
    public void killSwitch() {
        sql.stopAllSql();
    }
}
