/*
 * Lists the network configuration file names carried over to the new home; val returns the file
 * name of each.
 */
package oracle.upgrade.autoupgrade.postupgrade;

/**
 * The network files of an Oracle home (in its TNS_ADMIN folder) that the upgrade carries to the new home.
 */
public enum NetworkFile {
    SQLNET("sqlnet.ora"),
    TNSNAMES("tnsnames.ora"),
    LISTENER("listener.ora"),
    LDAP("ldap.ora"),
    /** In the dbs folder of the home, not in TNS_ADMIN. */
    ORANFSTAB("oranfstab");

    private final String fileName;

    NetworkFile(String fileName) {
        this.fileName = fileName;
    }

    /** The name of the file. */
    public String val() {
        return fileName;
    }
}
