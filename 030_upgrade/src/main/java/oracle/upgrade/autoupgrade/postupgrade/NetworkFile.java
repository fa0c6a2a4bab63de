package oracle.upgrade.autoupgrade.postupgrade;

/**
 * The network files of an Oracle home (in its TNS_ADMIN folder) that the upgrade carries to the new home.
 */
public enum NetworkFile {
    SQLNET("sqlnet.ora");

    private final String fileName;

    NetworkFile(String fileName) {
        this.fileName = fileName;
    }

    /** The name of the file. */
    public String val() {
        return fileName;
    }
}
