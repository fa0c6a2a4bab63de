/*
 * Holds one row of the plug-in violation view and turns its text columns into types. The STATUS
 * text becomes a Status when the row is built, and the CAUSE text is matched to a PluginCause on
 * each hasCause call. getReportableString builds the one-line text used in reports.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.helper;

import java.util.Locale;

/**
 * A row of the target CDB's PDB_PLUG_IN_VIOLATIONS: what keeps a plugged-in database from opening as a
 * PDB, and whether it is still pending.
 */
public final class PluginViolation {

    /** The CAUSE column, as the database words it. */
    public enum PluginCause {
        NONCDB_TO_PDB("Non-CDB to PDB"),
        APP_ROOT_TO_PDB("Application Root to PDB"),
        WALLET_KEY("Wallet Key Needed"),
        COMPONENT("OPTION"),
        OTHER("");

        private final String text;

        PluginCause(String text) {
            this.text = text;
        }

        /**
         * Compares the trimmed text case-insensitively with each value's text; " option " gives
         * COMPONENT, and "Parameter" gives OTHER.
         */
        static PluginCause of(String cause) {
            for (PluginCause c : values()) {
                // OTHER is skipped here so that it is only ever the fallback.
                if (c != OTHER && c.text.equalsIgnoreCase(cause.trim())) {
                    return c;
                }
            }
            return OTHER;
        }
    }

    /** The STATUS column. */
    public enum Status {
        PENDING, RESOLVED, IGNORE
    }

    private final String name;
    private final String cause;
    private final String type;
    private final int errorNumber;
    private final int line;
    private final String message;
    private final Status status;
    private final String action;
    private final int conId;

    public PluginViolation(String name, String cause, String type, int errorNumber, int line, String message,
                           String status, String action, int conId) {
        this.name = name;
        this.cause = cause;
        this.type = type;
        this.errorNumber = errorNumber;
        this.line = line;
        this.message = message;
        // Trimmed and upper-cased with the root locale, so "pending " becomes PENDING; any other
        // text makes valueOf throw IllegalArgumentException and the row cannot be built.
        this.status = Status.valueOf(status.trim().toUpperCase(Locale.ROOT));
        this.action = action;
        this.conId = conId;
    }

    public boolean hasCause(PluginCause pluginCause) {
        return PluginCause.of(cause) == pluginCause;
    }

    public Status getStatus() {
        return status;
    }



    /** The violation as the report shows it. */
    public String getReportableString() {
        return String.join(" ", name, type, cause, "(" + errorNumber + ", line " + line + "):", message,
                action == null || action.isEmpty() ? "" : "- " + action).trim();
    }
}
