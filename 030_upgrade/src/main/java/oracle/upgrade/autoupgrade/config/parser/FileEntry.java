/*
 * Holds one parsed line, split at its first dot into prefix and param, together with its value;
 * FileParser lower-cases both parts before making an entry.
 */
package oracle.upgrade.autoupgrade.config.parser;

/**
 * An entry of the config file, {@code prefix.param=value} (e.g. {@code upg1.sid=ORCL}); the param may be
 * nested ({@code upg1.target_pdb_name.PDB1=NEWPDB}).
 */
public final class FileEntry {

    private final String prefix;
    private final String param;
    private final String value;

    public FileEntry(String prefix, String param, String value) {
        this.prefix = prefix;
        this.param = param;
        this.value = value;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getParam() {
        return param;
    }

    public String getValue() {
        return value;
    }

    /**
     * Rebuilds the key the parser split, so upg1 and target_pdb_name.pdb1 give
     * upg1.target_pdb_name.pdb1.
     */
    public String getKey() {
        return prefix + "." + param;
    }

    @Override
    public String toString() {
        return getKey() + "=" + value;
    }
}
