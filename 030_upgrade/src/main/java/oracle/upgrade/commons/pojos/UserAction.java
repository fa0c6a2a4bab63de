/*
 * Holds one user script setting as an immutable value, made only through the three factory
 * methods. Valid and undefined are separate flags: the empty action is valid with no script, while
 * the invalid one is neither valid nor defined. Callers therefore check isValid before
 * isUndefined. The class is Serializable, so it can travel with the rest of a job's settings.
 */
package oracle.upgrade.commons.pojos;

import java.io.Serializable;

/**
 * A script the user runs before or after the upgrade (before_action, after_action ...): its path, its
 * kind, and whether its failure stops the job. "N/A" in the config file gives the valid empty action.
 */
public final class UserAction implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type {
        SQL, SHELL, POWERSHELL, BATCH, CMD
    }

    private final String script;
    private final Type type;
    private final boolean critical;
    private final boolean valid;

    private UserAction(String script, Type type, boolean critical, boolean valid) {
        this.script = script;
        this.type = type;
        this.critical = critical;
        this.valid = valid;
    }

    /**
     * Always valid; a null script passed here still reads as undefined.
     */
    public static UserAction newUserAction(String script, Type type, boolean critical) {
        return new UserAction(script, type, critical, true);
    }

    public static UserAction newValidEmptyUserAction() {
        return new UserAction(null, null, false, true);
    }

    public static UserAction newInvalidUserAction() {
        return new UserAction(null, null, false, false);
    }

    public String getScript() {
        return script;
    }

    public Type getType() {
        return type;
    }

    public boolean isCritical() {
        return critical;
    }

    public boolean isValid() {
        return valid;
    }

    /** No script was given. */
    public boolean isUndefined() {
        return script == null;
    }

    @Override
    public String toString() {
        // No script gives "N/A"; otherwise the script is followed by Y or N for critical, such as
        // "/tmp/a.sh Y".
        return script == null ? "N/A" : script + (critical ? " Y" : " N");
    }
}
