/*
 * Holds one initialization parameter: its name, value and default flag as read from the database,
 * plus how the target release treats the name. The rename is recorded as the new name, or null
 * when the name is unchanged.
 */
package oracle.upgrade.commons.pojos;

import java.io.Serializable;

/**
 * An initialization parameter of a database as its v$parameter shows it, and what the target release
 * makes of its name.
 */
public final class Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;
    private final boolean isDefault;
    /**
     * Null means the name is unchanged, and isRenamed tests exactly that.
     */
    private final String renamedToName;
    /**
     * Stored independently of renamedToName; the constructor does not check that the two agree.
     */
    private final boolean newValues;

    public Parameter(String name, String value, boolean isDefault, String renamedToName, boolean newValues) {
        this.name = name;
        this.value = value;
        this.isDefault = isDefault;
        this.renamedToName = renamedToName;
        this.newValues = newValues;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /** The parameter has another name in the target release. */
    public boolean isRenamed() {
        return renamedToName != null;
    }

    public String getRenamedToName() {
        return renamedToName;
    }

    /** The renamed parameter also takes other values under its new name. */
    public boolean hasNewValues() {
        return newValues;
    }
}
