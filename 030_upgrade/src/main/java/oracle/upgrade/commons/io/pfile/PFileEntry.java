/*
 * Immutable view of one pfile line, split by parse into prefix, parameter name and value;
 * PFileManager uses it to find, rewrite or drop lines.
 */
package oracle.upgrade.commons.io.pfile;

/**
 * A parameter line of a pfile: {@code [prefix.]name=value}, where the prefix is * or a SID.
 */
public final class PFileEntry {

    private final String prefix;
    private final String paramName;
    private final String paramValue;

    PFileEntry(String prefix, String paramName, String paramValue) {
        this.prefix = prefix;
        this.paramName = paramName;
        this.paramValue = paramValue;
    }

    /** Parses a line; null when it is no parameter (blank, comment). */
    static PFileEntry parse(String line) {
        // Splits at the first '=', so a value may itself hold '='; the prefix ends at the first
        // '.' of the key.
        String l = line.trim();
        int eq = l.indexOf('=');
        if (l.isEmpty() || l.startsWith("#") || eq < 0) {
            return null;
        }
        String key = l.substring(0, eq).trim();
        String value = l.substring(eq + 1).trim();
        int dot = key.indexOf('.');
        // E.g. "orcl.processes = 300" gives prefix "orcl", name "processes", value "300";
        // "processes=300" gives an empty prefix.
        String prefix = dot < 0 ? "" : key.substring(0, dot);
        return new PFileEntry(prefix, dot < 0 ? key : key.substring(dot + 1), value);
    }

    public String getPrefix() {
        return prefix;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamNameWithPrefix() {
        // Rebuilds the key as written, minus the spaces parse trimmed.
        return prefix.isEmpty() ? paramName : prefix + "." + paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    /** A hidden (underscore) parameter; the double underscore values the instance keeps itself are not. */
    public boolean isHidden() {
        // E.g. "_foo" is hidden, "__db_cache_size" is not.
        return paramName.startsWith("_") && !paramName.startsWith("__");
    }

    @Override
    public String toString() {
        return getParamNameWithPrefix() + "=" + paramValue;
    }
}
