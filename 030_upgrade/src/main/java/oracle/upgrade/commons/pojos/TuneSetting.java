/*
 * Lists tuning settings, each paired with a regular expression for accepted values.
 */
package oracle.upgrade.commons.pojos;

public enum TuneSetting {
    ACTIVE_NODES_LIMIT("\\d+"),
    DISTRIBUTED_UPGRADE("true|false"),
    QUERY_HINT_PARALLEL("\\d"),
    MAKE_PDBS_AVAILABLE("true|false"),
    PROACTIVE_FIXUPS("true|false"),
    /**
     * Accepts 1 to 99; "0" and "100" fail.
     */
    UTLRP_PDB_IN_PARALLEL("^([1-9][0-9]{0,1})$"),
    UTLRP_THREADS_PER_PDB("^([1-9][0-9]{0,1})$");

    private final String allowedValues;

    TuneSetting(String allowedValues) {
        this.allowedValues = allowedValues;
    }

    public String getAllowedValues() {
        return allowedValues;
    }

    /**
     * Case-insensitive lookup by name; returns null when nothing matches, including null input.
     */
    public static TuneSetting contains(final String str) {
        for (TuneSetting tuneSetting : TuneSetting.values()) {
            if (tuneSetting.name().equalsIgnoreCase(str)) {
                return tuneSetting;
            }
        }
        return null;
    }
}
