package oracle.upgrade.autoupgrade.utils.schema;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.DBLink;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.DBLoginStatus;
import oracle.upgrade.commons.pojos.DBOpenMode;
import oracle.upgrade.commons.pojos.DBStatus;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * The state of a database and the statements that start, open and stop it (and its PDBs), through
 * sqlplus in the home of the stage: the source home before the upgrade, the target home after.
 */
public final class Database {

    private final UpgLogger logger;
    private final ExecuteSql sql;
    private final Stage stage;

    private Database(UpgLogger logger, ExecuteSql sql, Stage stage) {
        this.logger = logger;
        this.sql = sql;
        this.stage = stage;
    }

    public static Database useSource(UpgLogger logger, UpgradeConfig uc, String stageName) {
        return new Database(logger, ExecuteSql.execFromSource(logger, uc), stageOf(stageName));
    }

    public static Database useTarget(UpgLogger logger, UpgradeConfig uc, String stageName) {
        return new Database(logger, ExecuteSql.execFromTarget(logger, uc), stageOf(stageName));
    }

    public static Database useTargetCDB(UpgLogger logger, UpgradeConfig uc, String stageName) {
        return new Database(logger, ExecuteSql.execFromTargetCDB(logger, uc), stageOf(stageName));
    }

    /** The database where it is in the given stage (see {@link ExecuteSql#smartExec}). */
    public static Database useSmartDB(UpgLogger logger, UpgradeConfig uc, Stage stage) {
        return new Database(logger, ExecuteSql.smartExec(logger, uc, stage), stage);
    }

    public static Database useCustomDB(UpgLogger logger, ExecuteSql sql, Stage stage) {
        return new Database(logger, sql, stage);
    }

    private static Stage stageOf(String stageName) {
        try {
            return Stage.valueOf(stageName);
        } catch (RuntimeException e) {
            return Stage.SETUP;
        }
    }

    public ExecuteSql getExecuteSql() {
        return sql;
    }

    public String simpleQueryNoError(String query) {
        return sql.simpleQueryNoError(query);
    }

    private static boolean isRoot(String conName) {
        return conName == null || Constants.CDBROOT_CONTAINER.getName().equalsIgnoreCase(conName);
    }

    private static String link(DBLink dbLink) {
        return dbLink == null ? "" : dbLink.getSqlLink();
    }

    private static String literal(String name) {
        return "'" + name.toUpperCase(Locale.ROOT).replace("'", "''") + "'";
    }

    // ---- state

    /** The state of the instance; CLOSED when it does not answer. */
    public DBStatus getDbStatus() {
        return getInstanceStatus(null);
    }

    /** The state of the instance, through the link when one is given. */
    private DBStatus getInstanceStatus(DBLink dbLink) {
        String status = sql.simpleQueryNoError("select status from sys.v$instance" + link(dbLink) + ";");
        if (status == null || status.isEmpty()) {
            return DBStatus.CLOSED;
        }
        switch (status.trim().toUpperCase(Locale.ROOT)) {
            case "OPEN":
                return DBStatus.OPEN;
            case "OPEN MIGRATE":
                return DBStatus.OPEN_MIGRATE;
            case "MOUNTED":
                return DBStatus.MOUNTED;
            default:
                return DBStatus.CLOSED;
        }
    }

    public DBStatus getDbStatus(String conName) throws AutoUpgException {
        return getDbStatus(conName, null);
    }

    /** The state of a container (through a link when one is given). */
    public DBStatus getDbStatus(String conName, DBLink dbLink) throws AutoUpgException {
        // the one container of a non-CDB is named after its SID
        boolean nonCdb = sql.getUpgCfg() != null ? !sql.getUpgCfg().isCdb()
                : conName != null && conName.equalsIgnoreCase(sql.getEnv().getOracleSid());
        if ((isRoot(conName) || nonCdb) && dbLink == null) {
            return getDbStatus();
        }
        if (isRoot(conName)) {
            // the root at the other end of the link: the state of its instance
            return getInstanceStatus(dbLink);
        }
        String mode = sql.simpleQueryNoError(String.format("select open_mode from sys.v_$pdbs%s where name=%s;",
                link(dbLink), literal(conName)));
        if (mode == null || mode.isEmpty()) {
            return DBStatus.CLOSED;
        }
        mode = mode.trim().toUpperCase(Locale.ROOT);
        if (mode.equals("MIGRATE")) {
            return DBStatus.OPEN_MIGRATE;
        }
        return mode.startsWith("READ") ? DBStatus.OPEN : DBStatus.MOUNTED;
    }

    public DBOpenMode getDbOpenMode() {
        return toOpenMode(sql.simpleQueryNoError("select open_mode from sys.v$database;"));
    }

    public DBOpenMode getDbOpenMode(String conName) {
        return getDbOpenMode(conName, null);
    }

    public DBOpenMode getDbOpenMode(String conName, DBLink dbLink) {
        if (isRoot(conName)) {
            return toOpenMode(sql.simpleQueryNoError(String.format("select open_mode from sys.v_$database%s;", link(dbLink))));
        }
        return toOpenMode(sql.simpleQueryNoError(String.format("select open_mode from sys.v_$pdbs%s where name=%s;",
                link(dbLink), literal(conName))));
    }

    private static DBOpenMode toOpenMode(String mode) {
        if (mode == null || mode.isEmpty()) {
            return DBOpenMode.CLOSED;
        }
        switch (mode.trim().toUpperCase(Locale.ROOT)) {
            case "READ WRITE":
                return DBOpenMode.READ_WRITE;
            case "READ ONLY":
                return DBOpenMode.READ_ONLY;
            case "READ ONLY WITH APPLY":
                return DBOpenMode.READ_ONLY_WITH_APPLY;
            case "MOUNTED":
                return DBOpenMode.MOUNTED;
            default:
                return DBOpenMode.CLOSED;
        }
    }

    public boolean isDBOpened(boolean logIt) {
        return isDBOpened(null, logIt, false);
    }

    public boolean isDBOpened(String conName, boolean logIt) {
        return isDBOpened(conName, logIt, false);
    }

    /**
     * Whether the database (or a container) is open.
     *
     * @param upgradeMode true: open for upgrade counts only
     */
    public boolean isDBOpened(String conName, boolean logIt, boolean upgradeMode) {
        try {
            DBStatus status = getDbStatus(conName);
            boolean open = upgradeMode ? status == DBStatus.OPEN_MIGRATE : status.isOpen();
            if (logIt) {
                logger.info((conName == null ? "database" : conName) + " " + status);
            }
            return open;
        } catch (AutoUpgException e) {
            return false;
        }
    }

    public boolean isDBOpenedUpgrade(boolean logIt) {
        return isDBOpened(null, logIt, true);
    }

    public boolean isLocalUndoEnabled(String conName) {
        return isLocalUndoEnabled(conName, null);
    }

    public boolean isLocalUndoEnabled(String conName, DBLink dbLink) {
        String value = sql.simpleQueryNoError(String.format(
                "select property_value from sys.database_properties%s where property_name='LOCAL_UNDO_ENABLED';", link(dbLink)));
        return "TRUE".equalsIgnoreCase(value == null ? "" : value.trim());
    }

    // ---- application containers

    private String containerFlags(String pdb) throws SQLException {
        return sql.simpleQuery(String.format("select application_root||','||application_pdb||','||application_seed||','||"
                + "application_root_clone from sys.v$containers where name=%s;", literal(pdb)));
    }

    private static boolean flag(String flags, int i) {
        String[] f = flags.split(",", -1);
        return i < f.length && f[i].trim().equalsIgnoreCase("YES");
    }

    public boolean isApplicationRootPDB(String pdb) throws SQLException {
        return flag(containerFlags(pdb), 0) && !flag(containerFlags(pdb), 3);
    }

    /** Level 1 of an upgrade: a PDB that is no application PDB (application roots included). */
    public boolean isLevel1(String pdb) throws SQLException {
        String flags = containerFlags(pdb);
        return !flag(flags, 1) && !flag(flags, 3);
    }

    /** Levels 2 and 3: the clones of an application root, comma separated; null for other containers. */
    public String isLevel2or3(String pdb) throws SQLException {
        if (!isApplicationRootPDB(pdb)) {
            return null;
        }
        List<String> clones = sql.quickSQL(String.format("select c.name from sys.v$containers c, sys.v$containers r "
                + "where r.name=%s and c.application_root_con_id=r.con_id and c.application_root_clone='YES';", literal(pdb)));
        return clones.isEmpty() ? null : String.join(",", clones).replace(" ", "");
    }

    /** Level 4: an application PDB (no root clone). */
    public boolean isLevel4(String pdb) throws SQLException {
        String flags = containerFlags(pdb);
        return flag(flags, 1) && !flag(flags, 3);
    }

    /** The application root an application PDB belongs to; null when there is none. */
    public String getAppRootFromAppPdb(String pdb) {
        String root = sql.simpleQueryNoError(String.format("select r.name from sys.v$containers c, sys.v$containers r "
                + "where c.name=%s and r.con_id=c.application_root_con_id;", literal(pdb)));
        return root == null || root.isEmpty() ? null : root.trim();
    }

    // ---- start and stop

    private int exec(String statement) {
        String out = sql.doSqlCmds(java.util.Collections.singletonList(statement), null, null, true);
        logger.info(statement + Constants.NEW_LINE + out.trim());
        return oracle.upgrade.commons.errors.ErrConstants.SQL_ERRORS.getRegex().matcher(out).find() ? 1 : 0;
    }

    private static String pfile(String pfile) {
        return pfile == null ? "" : " pfile='" + pfile + "'";
    }

    public void shutDownDatabase() throws AutoUpgException {
        if (exec("shutdown immediate") != 0) {
            throw new AutoUpgException("shutdown immediate failed on " + sql.getEnv().getOracleSid());
        }
    }

    /** Stops the database (the root) or closes a PDB. */
    public void shutDownDatabase(String conName) throws AutoUpgException {
        if (isRoot(conName)) {
            shutDownDatabase();
        } else if (exec("alter pluggable database " + conName + " close immediate;") != 0) {
            throw new AutoUpgException("close of " + conName + " failed");
        }
    }

    /** Takes the database back to a guaranteed restore point (a restore): mount, flashback, open resetlogs. */
    public int flashbackToRestorePoint(String restorePoint) {
        exec("shutdown immediate");
        int rc = exec("startup mount");
        if (rc == 0) {
            rc = exec("flashback database to restore point " + restorePoint + ";");
        }
        return rc == 0 ? exec("alter database open resetlogs;") : rc;
    }

    /**
     * Stops an upgrade that is aborted: the database (no container, or the root) is shut down with abort,
     * a PDB is closed with abort. The job and stage are logged with it.
     */
    public int dbAbortUpgrade(int jobId, String stageName, String conName) {
        logger.info("job " + jobId + " " + stageName + ": abort of " + (conName == null ? sql.getEnv().getOracleSid() : conName));
        return conName == null || isRoot(conName) ? exec("shutdown abort")
                : exec("alter pluggable database " + conName + " close abort;");
    }

    public int dbOpenForUpgrade(String pfile) {
        return exec("startup upgrade" + pfile(pfile));
    }

    /** Starts the root for upgrade and leaves the PDBs mounted. */
    public int dbOpenForUpgradeRootOnly(String pfile) {
        return exec("startup upgrade" + pfile(pfile));
    }

    public int dbOpenNormal(String pfile) {
        return exec("startup" + pfile(pfile));
    }

    public int dbOpenRestricted(String pfile) {
        return exec("startup restrict" + pfile(pfile));
    }

    public int dbOpenRestrictedRootOnly(String pfile) {
        return exec("startup restrict" + pfile(pfile));
    }

    public int dbOpenPdbForUpgrade(String pdb) {
        return exec("alter pluggable database " + pdb + " open upgrade;");
    }

    /** Opens a PDB read write for everyone, closing it first when it is open in another mode. */
    public int dbOpenPdbNormal(String pdb) {
        exec("alter pluggable database " + pdb + " close immediate;");
        return exec("alter pluggable database " + pdb + " open;");
    }

    public int dbOpenPdbNormalRestricted(String pdb) {
        return exec("alter pluggable database " + pdb + " open restricted;");
    }

    /** Starts the database (if it is down) and opens it read write or read only. */
    public int openDB(DBStatus status, DBOpenMode mode, UpgradeConfig uc) {
        if (getDbStatus() == DBStatus.CLOSED && exec("startup mount") != 0) {
            return 1;
        }
        if (getDbStatus() != DBStatus.OPEN) {
            return exec(mode.isReadOnly() ? "alter database open read only;" : "alter database open;");
        }
        return 0;
    }

    /** Opens all the PDBs of the job, restricted or not. */
    public int openAllPDBsInUC(DBStatus status, DBLoginStatus login) {
        int rc = 0;
        for (Container pdb : sql.getUpgCfg().getPdbList()) {
            rc |= exec("alter pluggable database " + sql.getUpgCfg().getPdbOptions(pdb).getTargetName() + " open"
                    + (login == DBLoginStatus.RESTRICTED ? " restricted;" : ";"));
        }
        return rc;
    }

    public void setPdbSeedReadWrite() {
        exec("alter session set \"_oracle_script\"=TRUE;" + Constants.NEW_LINE
                + "alter pluggable database pdb$seed close immediate instances=all;" + Constants.NEW_LINE
                + "alter pluggable database pdb$seed open read write instances=all;");
    }

    public void setPdbSeedReadOnly() {
        exec("alter session set \"_oracle_script\"=TRUE;" + Constants.NEW_LINE
                + "alter pluggable database pdb$seed close immediate instances=all;" + Constants.NEW_LINE
                + "alter pluggable database pdb$seed open read only instances=all;");
    }

    /**
     * Keeps the invalid objects of a container in a table of the stage (sys.registry$sys_inv_objs_&lt;stage&gt;),
     * so that the objects made invalid by the upgrade can be told from those that were before.
     */
    public void createInvalidObjectTable(String conName, Stage stage) {
        String table = "sys.aup_inv_objs_" + stage.name().toLowerCase(Locale.ROOT);
        String con = isRoot(conName) ? "" : "alter session set container=" + conName + ";" + Constants.NEW_LINE;
        exec(con + "create table " + table + " as select owner, object_name, object_type from sys.dba_objects "
                + "where status <> 'VALID';");
        logger.info("invalid objects of " + conName + " kept in " + table + " (" + this.stage + ")");
    }
}
