package oracle.upgrade.autoupgrade.config;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.DBLink;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.helpers.GLoginLogger;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DBStatus;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecutionEnv;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Performs the {@link Stage#SETUP SETUP} validations of databases prior to launching the jobs.
 * More specifically refers to a source or target/CDB database.
 */
public class DBValidable {

    /**
     * Database status
     */
    final DBStatus dbStatus;

    /**
     * Convenience client that adds the {@link DBLink}, if any, to the queries.
     * The db status is used to guide how the view is queried ({@code sys.v$xyz} vs. {@code sys.v_$xyz}).
     */
    final MorphingSql sql;

    /**
     * The optional database link appended to the queries.
     */
    final DBLink dbLink;

    /**
     * The pointer to the db env.
     */
    final ExecutionEnv env;

    /**
     * The logger cached from the param in the ctor
     */
    final UpgLogger logger;

    /**
     * Lang ref
     */
    final Language lang = Language.getInstance();

    /**
     * The status is read through the plain client before MorphingSql exists, so that query never
     * goes through dbLink. MorphingSql needs this status to pick v$ or v_$ view names.
     */
    DBValidable(UpgLogger logger, ExecutionEnv env, DBLink dbLink){
        this.logger = logger;
        this.env = env;
        new GLoginLogger(env.getOracleHome(), logger).log();

        var client = ExecuteSql.execNoConfig(env, logger, Collections.emptyList());
        var status = getDBStatus(client, null);
        this.sql = new MorphingSql(client, dbLink, status, logger);

        //cache
        dbStatus = status;
        this.dbLink = dbLink;
    }

    DBStatus getDBStatus(ExecuteSql sql, String conName){
        var database = Database.useCustomDB(logger, sql, Stage.SETUP);
        try {
            // A null conName asks for the status of the whole database rather than of one
            // container.
            return conName == null ? database.getDbStatus() : database.getDbStatus(conName);
        } catch (AutoUpgException e) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns the list of contents of the SPFile from the {@code GV$PARAMETER}.
     * @return the list of contents of the SPFile from the {@code GV$PARAMETER}.
     */
    public final List<String> getSpfileInfo() {
        try {
            // The single %s receives the link, if any. On SQLException this returns null, not an
            // empty list, so callers must check for null.
            return sql.quickSQL(null,
                    "select inst_id||'@'||value output from sys.gv_$parameter%s where name='spfile';", false);
        } catch (SQLException sqlException) {
            logger.warn(sqlException.getMessage(), sqlException);
            return null;
        }
    }

    /**
     * Returns the SPFile from {@code v$PARAMETER}.
     * @return the SPFile from {@code v$PARAMETER}.
     */
    public final String getSpfileFromQuery() {
        return sql.simpleQueryNoError("select value from sys.v_$parameter%s where name='spfile';");
    }

    /**
     * Returns the DB Unique name.
     * @return the DB Unique name.
     */
    public final String getDbUniqueName() {
        // Never returns null: a failed query is reported and replaced by "N/A".
        var res = sql.simpleQueryNoError("select db_unique_name from sys.v_$database%s;");
        if (res == null) {
            logger.errorBoth("UCV_DBNAME_QUERY_ERR", env.getOracleHome(), env.getOracleSid());
            res = "N/A";
        }
        return res;
    }

    /**
     * Returns keys-details regarding the inst pair instance_name||'@'||host_name||'@'||nvl(value, 'N/A').
     * @return keys-details regarding the inst pair instance_name||'@'||host_name||'@'||nvl(value, 'N/A').
     */
    public final List<String> getNodeInstanceInfo() {
        // Both %s placeholders get the same link text, so both views are read from the same remote
        // database.
        var query = String.join(" ",
                "select instance_name||'@'||host_name||'@'||nvl(value, 'N/A') output",
                "from sys.gv_$instance%s a, sys.gv_$parameter%s b",
                "where a.inst_id = b.inst_id and b.name = 'spfile';");
        try {
            return sql.quickSQL(null, query, false);
        } catch (SQLException sqlException) {
            logger.warn(lang.entxt("FINISHED_QUERY",query, sqlException), sqlException);
        }
        return null;
    }

    /**
     * A simple query regarding the cluster_database attribute.
     * @return the cluster_database parameter, or throws a ConfigurationError exception
     * when it cannot be read.
     */
    public final boolean findClusterDatabaseValue() {
        logger.info(lang.entxt("START"));

        //gets the attribute
        String query = "select value from sys.v_$parameter%s where name='cluster_database';";
        var attr = sql.simpleQueryNoError(query);
        logger.info("cluster_database " + attr);

        if(attr == null){
            logger.errorBoth("DBV_M1", env.getOracleSid());
            throw new ConfigurationError(lang.entxt("DBV_M1", env.getOracleSid()));
        }

        logger.info(lang.entxt("END"));

        // Any value other than "true", ignoring case, gives false. A missing value throws before
        // this point.
        return attr.compareToIgnoreCase("true") == 0;
    }


    /** The environment of the database's home. */
    public final ExecutionEnv getEnv() {
        return env;
    }
}
