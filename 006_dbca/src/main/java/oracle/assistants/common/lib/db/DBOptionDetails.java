/*
 * An immutable record of one option's state, filled once through the constructor.
 * PDBInfo.getPDBOptionsDetails builds these from registry and option queries; nothing here checks
 * that the flags agree with each other.
 */
package oracle.assistants.common.lib.db;

import oracle.assistants.common.bean.enums.DBOptionType;

/** How a database option stands in a database. */
public class DBOptionDetails {
    private final DBOptionType optionType;
    private final boolean enabled;
    private final boolean configured;
    private final boolean enforced;

    public DBOptionDetails(DBOptionType optionType, boolean enabled, boolean configured, boolean enforced) {
        this.optionType = optionType;
        this.enabled = enabled;
        this.configured = configured;
        this.enforced = enforced;
    }

    public DBOptionType getOptionType() {
        return optionType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isConfigured() {
        return configured;
    }

    public boolean isEnforced() {
        return enforced;
    }
}
