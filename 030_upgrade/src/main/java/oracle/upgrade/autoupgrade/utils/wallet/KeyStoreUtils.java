/*
 * Runs one query for the keystore row and one for the release, then splits the row into the enums
 * of a KeyStoreDetails; a row with missing or unknown fields still builds, with fallback values.
 */
package oracle.upgrade.autoupgrade.utils.wallet;

import java.sql.SQLException;
import java.util.List;

import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Reads the TDE keystore of a database or of one of its PDBs (v$encryption_wallet); for a PDB cloned over
 * a link, on the remote database.
 */
public final class KeyStoreUtils {

    /**
     * Joins the fields with '#' so one text column carries all five; %s takes the database link
     * suffix, empty for a local query, and only the first SINGLE or PRIMARY wallet row is read.
     */
    private static final String QUERY = "select wrl_type||'#'||wrl_parameter||'#'||status||'#'||wallet_type||'#'||"
            + "keystore_mode from sys.v_$encryption_wallet%s where wallet_order in ('SINGLE','PRIMARY') "
            + "and rownum = 1;";

    private KeyStoreUtils() {
    }

    public static KeyStoreDetails getKeyStoreDetailsForDb(ExecuteSql sql, UpgLogger logger) throws SQLException {
        return getKeyStoreDetailsForPdb(sql, null, logger, null);
    }

    /**
     * @param pdbName  the PDB (null: the database, or the root)
     * @param clonedDB the clone whose remote database is asked (null: the database itself)
     */
    public static KeyStoreDetails getKeyStoreDetailsForPdb(ExecuteSql sql, String pdbName, UpgLogger logger,
                                                           ClonedDB clonedDB) throws SQLException {
        String link = clonedDB == null ? "" : clonedDB.getDbLink().getSqlLink();
        // For a clone the query goes over the link and no container is switched, so pdbName then
        // only names the log line.
        List<String> rows = sql.quickSQL(clonedDB == null ? pdbName : null, String.format(QUERY, link));
        String version = sql.simpleQuery(String.format("select version from sys.v_$instance%s;", link));
        // Tested after the release query, so both statements have run before an empty answer
        // fails.
        if (rows.isEmpty()) {
            throw new SQLException("no keystore row in v$encryption_wallet" + link);
        }
        // The -1 limit keeps trailing empty fields: "FILE#/u01/w#OPEN##" gives five fields, the
        // last two empty; fields missing from a shorter row become empty text.
        String[] f = rows.get(0).trim().split("#", -1);
        KeyStoreDetails details = new KeyStoreDetails(WrlType.of(f[0]), f.length > 1 ? f[1].trim() : "",
                WalletStatus.of(f.length > 2 ? f[2] : ""), WalletType.of(f.length > 3 ? f[3] : ""),
                KeystoreMode.of(f.length > 4 ? f[4] : ""), sql.getEnv(), version);
        logger.info("keystore of " + (pdbName == null ? sql.getEnv().getOracleSid() : pdbName) + link + ": " + details);
        return details;
    }
}
