package oracle.upgrade.autoupgrade.utils.security.keystore;

/**
 * All the SQL Commands related to the management of the keystore of the TDE Wallet.
 */
public class KeyManagementSql
{
    /**
     * Format of the create keystore SQL, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT CREATE KEYSTORE "/path/to/oracle_wallet" IDENTIFIED BY "password123";
     * </pre>
     * @param keystorePath  The path containing the keystore and SEPS file (required)
     * @param password      The password to open the kystore for reading/writing/viewing
     *                      (required for non-autologin)
     */
    public static final String CREATE_KEYSTORE =
        "ADMINISTER KEY MANAGEMENT CREATE KEYSTORE %s identified by %s;";

    /**
     * Format of the set key SQL, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT SET KEY IDENTIFIED BY "password123" with backup;
     * </pre>
     * @param password      The password to open the kystore for reading/writing/viewing
     *                      (required for non-autologin)
     */
    public static final String SET_KEY =
        "ADMINISTER KEY MANAGEMENT SET KEY IDENTIFIED BY %s with backup;";

    /**
     * Format of the set key SQL with a trailing clause, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT SET KEY IDENTIFIED BY "password123" with backup
     * 'AUTOUPGRADE.secret.cdb1'
     * </pre>
     * @param password   The password to open the kystore for reading/writing/viewing
     *                   (required for non-autologin)
     * @param keystoreAlias  The clause appended after the backup option.
     */
    public static final String SET_KEY_WITH_CONTAINER =
        "ADMINISTER KEY MANAGEMENT SET KEY IDENTIFIED BY %s with backup %s;";


    /**
     * Format of the merge keystore SQL, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT merge keystore '<source keystore>' identified by <password> into existing keystore '<destination keystorepath>' identified by <password> with backup;
     * </pre>
     */
    public static final String MERGE_KEYSTORE =
        "ADMINISTER KEY MANAGEMENT merge keystore '%s' identified by %s into existing keystore '%s' identified by %s with backup;";

    /**
     * Format of the export keys SQL, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT export keys with secret <secret> to '<destination keystorepath>' <clause> identified by <password>;
     * </pre>
     */
    public static final String EXPORT_KEYS =
        "ADMINISTER KEY MANAGEMENT export keys with secret %s to '%s' %s identified by %s;";

    /**
     * Format of the import keys SQL, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT import keys with secret <secret> from 'filename.p12' <clause> identified by <password> with backup;
     * </pre>
     */
    public static final String IMPORT_KEYS =
        "ADMINISTER KEY MANAGEMENT import keys with secret %s from '%s' %s identified by %s with backup;";

    /**
     * Format of the open keystore SQL, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT SET KEYSTORE OPEN IDENTIFIED BY "password123"
     * </pre>
     * @param password   The password to open the wallet
     */
    public static final String OPEN_PASSWORD_KEYSTORE =
            "ADMINISTER KEY MANAGEMENT SET KEYSTORE OPEN IDENTIFIED BY %s;";

    /**
     * Format of the close keystore SQL, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT SET KEYSTORE CLOSE IDENTIFIED BY "password123"
     * </pre>
     * @param password   The password to close the wallet
     */
    public static final String CLOSE_PASSWORD_KEYSTORE =
            "ADMINISTER KEY MANAGEMENT SET KEYSTORE CLOSE IDENTIFIED BY %s;";

    /**
     * Format of the open keystore SQL with a trailing clause, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT SET KEYSTORE OPEN IDENTIFIED BY "password123" &lt;clause&gt;
     * </pre>
     * @param password   The password to open the wallet
     */
    public static final String OPEN_PASSWORD_KEYSTORE_WITH_CONTAINER =
            "ADMINISTER KEY MANAGEMENT SET KEYSTORE OPEN IDENTIFIED BY %s %s;";

    /**
     * Format of the close keystore SQL with a trailing clause, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT SET KEYSTORE CLOSE IDENTIFIED BY "password123" &lt;clause&gt;
     * </pre>
     * @param password   The password to close the wallet
     */
    public static final String CLOSE_PASSWORD_KEYSTORE_WITH_CONTAINER =
            "ADMINISTER KEY MANAGEMENT SET KEYSTORE CLOSE IDENTIFIED BY %s %s;";

    /**
     * Format of the close auto-login keystore SQL, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT SET KEYSTORE CLOSE
     * </pre>
     */
    public static final String CLOSE_AUTO_LOGIN_KEYSTORE =
        "ADMINISTER KEY MANAGEMENT SET KEYSTORE CLOSE;";

    /**
     * Format of the close auto-login keystore SQL with a trailing clause, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT SET KEYSTORE CLOSE &secret
     * </pre>
     */
    public static final String CLOSE_AUTO_LOGIN_KEYSTORE_WITH_CONTAINER =
        "ADMINISTER KEY MANAGEMENT SET KEYSTORE CLOSE %s;";

    /**
     * Format of the SQL creating an auto-login keystore, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT CREATE AUTO_LOGIN KEYSTORE FROM KEYSTORE './' IDENTIFIED BY "mypassword"
     * </pre>
     * @param keystorePath  The path containing the keystore and SEPS file (required)
     * @param password      The password to open the kystore for reading/writing/viewing
     *                      (required for non-autologin)
     */
    public static final String CREATE_AUTO_LOGIN_KEYSTORE =
        "ADMINISTER KEY MANAGEMENT CREATE AUTO_LOGIN KEYSTORE FROM KEYSTORE %s IDENTIFIED BY %s;";

    /**
     * Format of the SQL creating a local auto-login keystore, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT CREATE LOCAL AUTO_LOGIN KEYSTORE FROM KEYSTORE './' IDENTIFIED BY "mypassword"
     * </pre>
     * @param keystorePath  The path containing the keystore and SEPS file (required)
     * @param password      The password to open the kystore for reading/writing/viewing
     *                      (required for non-autologin)
     */
    public static final String CREATE_LOCAL_AUTO_LOGIN_KEYSTORE =
        "ADMINISTER KEY MANAGEMENT CREATE LOCAL AUTO_LOGIN KEYSTORE FROM KEYSTORE %s IDENTIFIED BY %s;";

    /**
     * Format of the SQL changing the container, for example...<br>
     * <pre>
     * alter session set container = "PDB1"
     * </pre>
     */
    public static final String SET_CONTAINER = "alter session set container = \"%s\";";

    /**
     * Format of the SQL creating a non auto-login wallet, for example...<br>
     * <pre>
     * alter system set encryption key identified by "password123";
     * </pre>
     * @param password The password to open the wallet
     */
    public static final String CREATE_WALLET =
        "alter system set encryption key identified by %s;";

    /******************************** Wallet Operations *****************************************/

    /**
     * Format of the open wallet SQL, for example...<br>
     * <pre>
     * alter system set encryption wallet open identified by "password123"
     * </pre>
     * @param password   The password to open the wallet
     */
    public static final String OPEN_PASSWORD_WALLET =
        "alter system set encryption wallet open identified by %s;";

    /**
     * Format of the close wallet SQL, for example...<br>
     * <pre>
     * alter system set encryption wallet close identified by "password123"
     * </pre>
     * @param password   The password to close the wallet
     */
    public static final String CLOSE_PASSWORD_WALLET =
        "alter system set encryption wallet close identified by %s;";

    /**
     * Format of the orapki command creating an auto-login wallet, for example...<br>
     * <pre>
     * orapki wallet create -wallet /path/to/oracle_wallet -pwd password123 -auto_login_local
     * </pre>
     */
    public static final String CREATE_AUTO_LOGIN_WALLET =
        "orapki wallet create -wallet %s -pwd %s -auto_login_local";

    /**
     * Format of the SQL closing an auto-login wallet, for example...<br>
     * <pre>
     * alter system set encryption wallet close
     * </pre>
     */
    public static final String CLOSE_AUTO_LOGIN_WALLET =
        "alter system set encryption wallet close;";

    /******************************** Wallet Operations for the external store *****************************************/

    /** This constant will be used in case the TDE Wallet is located in an external store, like an OCI Vault.
     */
    public static final String EXTERNAL_STORE = "external store";

    /**
     * This statement sets the location for the wallet in the external store.
     * Example:
     * ALTER SYSTEM SET EXTERNAL_KEYSTORE_CREDENTIAL_LOCATION = 'some-filename' SCOPE=SPFILE;
     */
    public static final String SET_EXTERNAL_KEYSTORE =
        "ALTER SYSTEM SET EXTERNAL_KEYSTORE_CREDENTIAL_LOCATION = '%s' SCOPE=SPFILE;";

    /**
     * Format of the add secret SQL, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT ADD SECRET 'PROMPT_VALUE' FOR CLIENT 'TDE_WALLET' USING TAG 'TDE keystore password' TO LOCAL AUTO_LOGIN KEYSTORE '%s'
     * </pre>
     * @param secret   The secret to write to target keystore location
     * @param keyStoreLocation  Location of the keystore file
     */
    public static final String ADD_SECRET =
        "ADMINISTER KEY MANAGEMENT ADD SECRET '%s' FOR CLIENT 'TDE_WALLET' USING TAG 'TDE keystore password' TO LOCAL AUTO_LOGIN KEYSTORE '%s';";

    /******************************** CDB Operations *****************************************/

    /**
     * Sets TDE_CONFIGURATION to be file-based.
     */
    public static final String SET_TDE_CONFIGURATION =
        "ALTER SYSTEM SET TDE_CONFIGURATION=\"KEYSTORE_CONFIGURATION=FILE\" scope=both;";

    /**
     * Format of the isolate PDB keystore SQL, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT isolate keystore identified by "pdb1pw" from root keystore identified by "rootpw" with backup;
     * </pre>
     * @param password   The password of the PDB to isolate
     * @param rootpassword   The password of the root to isolate
     */
    public static final String ISOLATE_PDB =
        "ADMINISTER KEY MANAGEMENT isolate keystore identified by %s from root keystore identified by %s with backup;";

    /**
     * Format of the unite PDB keystore SQL, for example...<br>
     * <pre>
     * ADMINISTER KEY MANAGEMENT unite keystore identified by "pdb1pw" with root keystore identified by "rootpw" with backup;
     * </pre>
     * @param password       The password of the PDB to unite
     * @param rootpassword   The password of the root to unite
     */
    public static final String UNITE_PDB =
        "ADMINISTER KEY MANAGEMENT unite keystore identified by %s with root keystore identified by %s with backup;";

    /******************************** Utility Operations *****************************************/

    /** Clause to force the keystore operation.
     */
    public static final String FORCE_KEYSTORE = "FORCE KEYSTORE";

    /** Use this type of clause if you don't want a clause.
     * @see KeyManagementSql#FORCE_KEYSTORE
     */
    public static final String SKIP_OPTION = "";

    /** An empty constructor to ensure we can never instantiate this */
    private KeyManagementSql(){}  // can never be called

    /**
     * Convert a string to a quoted string. For example...<br>
     * <pre>
     * "AUTOUPGRADE.TDE_SEPS"
     * </pre>
     * @param str The string to quote
     * @return  The quoted string
     */
    public static String quote(String str)
    {
        // Callers pass quoted values into the bare %s password and path slots of the formats
        // above. For example, quote("pw") gives "pw" in double quotes, and formatting
        // OPEN_PASSWORD_KEYSTORE with it gives ADMINISTER KEY MANAGEMENT SET KEYSTORE OPEN
        // IDENTIFIED BY "pw";. Embedded double quotes are not escaped, so a value containing one
        // ends the quoted identifier early. A null argument yields the quoted text null, because
        // string concatenation turns null into "null".
        return "\"" + str + "\"";
    }
}
