/*
 * Wraps an ExecuteSql so that every query passes through addLinkToQuery. That method fills the %s
 * slots with the DB link text and, when the database is not open, rewrites sys.v_$ and sys.gv_$
 * view names to the v$ form. The status and link are fixed at construction. morph can replace the
 * inner client once with one built on the same environment plus a container list.
 */
package oracle.upgrade.autoupgrade.config;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

import oracle.upgrade.autoupgrade.utils.pojos.DBLink;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.DBStatus;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * An advanced version of {@link ExecuteSql} to add automatically the DB link and
 * to adapt the syntax if the db is closed {@code (v$ instead of v_$).}
 */
class MorphingSql{

    /**
     * Guards morph so that the client is replaced at most once.
     */
    private boolean morphed = false;
    private ExecuteSql sql;
    private final DBStatus dbStatus;
    private final DBLink dbLink;
    private final UpgLogger logger;

    MorphingSql(ExecuteSql sql, DBLink dbLink, DBStatus dbStatus, UpgLogger logger){
        this.sql = sql;
        this.logger = logger;
        this.dbLink = dbLink;
        // A null status fails here with NullPointerException instead of later inside
        // addLinkToQuery.
        this.dbStatus = Objects.requireNonNull(dbStatus);
    }

    void morph(List<Container> pdbs){
        // A second call throws IllegalStateException.
        if(morphed) throw new IllegalStateException();
        this.sql = ExecuteSql.execNoConfig(sql.getEnv(), logger, pdbs);
        this.morphed = true;
    }

    ExecuteSql getSql(){
        return this.sql;
    }

    String simpleQuery(String containerName, String query, boolean logError) throws SQLException {
        return sql.simpleQuery(containerName, addLinkToQuery(query), logError);
    }

    String simpleQuery(String query) throws SQLException {
        return sql.simpleQuery(addLinkToQuery(query));
    }

    String simpleQueryNoError(String containerName, String query){
        return sql.simpleQueryNoError(containerName, addLinkToQuery(query));
    }

    String simpleQueryNoError(String query) {
        return sql.simpleQueryNoError(addLinkToQuery(query));
    }

    List<String> quickSQL(String containerName, String query) throws SQLException {
        return sql.quickSQL(containerName, addLinkToQuery(query));
    }

    List<String> quickSQL(String containerName, String query, boolean serveroutput) throws SQLException {
        return sql.quickSQL(containerName, addLinkToQuery(query), serveroutput);
    }

    /**
     * Fills in the DB link and, when the DB is closed, queries the {@code v$} views instead of {@code v_$}.
     */
    String addLinkToQuery(String query){
        var dbLinkSQL = dbLink == null ? "" : dbLink.getSqlLink();
        // Three copies of the link fill up to three %s slots; String.format ignores extra
        // arguments, so one-slot queries work too. With no link, the slots become empty.
        var aQuery = String.format(query, dbLinkSQL, dbLinkSQL, dbLinkSQL);
        if(!dbStatus.isOpen()){
            if(dbLink == null){
                // Closed database, no link: sys.gv_$parameter becomes sys.gv$parameter.
                aQuery = aQuery.replaceAll("(sys\\.g?v)_\\$", "$1\\$");
            }else{
                // Closed database with a link: sys.v_$database followed by the link text becomes
                // v$database with the link, and the sys. prefix is dropped.
                aQuery = aQuery.replaceAll("sys\\.(g?v)_\\$", "$1\\$");
            }
        }
        return aQuery;
    }

}
