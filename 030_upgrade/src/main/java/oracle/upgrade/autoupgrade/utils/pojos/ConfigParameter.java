/*
 * Each parameter made by a factory registers itself in the static ALL list, so getAll returns
 * every parameter made so far, in creation order. Values are looked up in the one FileParser set
 * by use, shared by all parameters; before use is called every lookup misses and the defaults
 * apply. Keys are global.name, prefix.name or prefix.name.nested, with the prefix and nested part
 * lower-cased and the name kept as given. A lookup falls back from nested to local, then to global
 * for overridable parameters, then to the default, and to N/A when there is no default.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import oracle.upgrade.autoupgrade.config.parser.FileParser;

/**
 * A parameter of the config file and how it is read (see {@code ConfigParameters}):
 * <ul>
 * <li>global: only {@code global.name};</li>
 * <li>local: only {@code prefix.name} (nested ones also {@code prefix.name.other});</li>
 * <li>overridable: {@code prefix.name}, else {@code global.name};</li>
 * <li>non inherited: {@code prefix.name} and {@code global.name} are read apart.</li>
 * </ul>
 * A required parameter has no default; a derivable one may be left out, the program then works it out
 * (from the home). Values are read from the config file in use ({@link #use(FileParser)}).
 */
public final class ConfigParameter {

    public static final String GLOBAL = "global";
    /**
     * Every access locks the list itself, both when the constructor adds to it and when getAll
     * copies it.
     */
    private static final List<ConfigParameter> ALL = new ArrayList<>();
    /**
     * Volatile, so a parser set by use is seen by all threads; read copies it to a local once per
     * lookup.
     */
    private static volatile FileParser parser;

    private enum Scope {
        GLOBAL, LOCAL, NESTED, OVERRIDABLE, NON_INHERITED
    }

    private final String name;
    private final Scope scope;
    private final boolean required;
    private final boolean derivable;
    private final String defaultValue;

    private ConfigParameter(String name, Scope scope, boolean required, boolean derivable, String defaultValue) {
        this.name = name;
        this.scope = scope;
        this.required = required;
        this.derivable = derivable;
        this.defaultValue = defaultValue;
        // Registering in the constructor means every factory call adds an entry, even when a name
        // is made twice.
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public static ConfigParameter newRequiredGlobalParameter(String name) {
        return new ConfigParameter(name, Scope.GLOBAL, true, false, null);
    }

    public static ConfigParameter newOptionalGlobalParameter(String name, String defaultValue) {
        return new ConfigParameter(name, Scope.GLOBAL, false, false, defaultValue);
    }

    /**
     * The only required factory that takes a default, which getValue returns when the file has no
     * local key.
     */
    public static ConfigParameter newRequiredLocalParameter(String name, String defaultValue) {
        return new ConfigParameter(name, Scope.LOCAL, true, false, defaultValue);
    }

    public static ConfigParameter newOptionalLocalParameter(String name, String defaultValue) {
        return new ConfigParameter(name, Scope.LOCAL, false, false, defaultValue);
    }

    public static ConfigParameter newOptionalLocalNestedParameter(String name, String defaultValue) {
        return new ConfigParameter(name, Scope.NESTED, false, false, defaultValue);
    }

    public static ConfigParameter newRequiredOverridableParameter(String name) {
        return new ConfigParameter(name, Scope.OVERRIDABLE, true, false, null);
    }

    /**
     * The only factory that can set derivable; the one-argument form leaves it false.
     */
    public static ConfigParameter newRequiredOverridableParameter(String name, boolean derivable) {
        return new ConfigParameter(name, Scope.OVERRIDABLE, true, derivable, null);
    }

    public static ConfigParameter newOptionalOverridableParameter(String name, String defaultValue) {
        return new ConfigParameter(name, Scope.OVERRIDABLE, false, false, defaultValue);
    }

    public static ConfigParameter newOptionalNonInheritedParameter(String name) {
        // The default is N/A, the same text the lookups return for a parameter without a default.
        return new ConfigParameter(name, Scope.NON_INHERITED, false, false, "N/A");
    }

    /** Every parameter there is, in the order they were made. */
    public static List<ConfigParameter> getAll() {
        synchronized (ALL) {
            // Returns a read-only copy, so later registrations do not appear in a list already
            // handed out.
            return Collections.unmodifiableList(new ArrayList<>(ALL));
        }
    }

    /** The config file the values are read from. */
    public static void use(FileParser configFile) {
        parser = configFile;
    }

    public String getName() {
        return name;
    }

    /** The value when the config file has none (null for a required one). */
    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isDerivable() {
        return derivable;
    }

    public boolean isGlobal() {
        return scope == Scope.GLOBAL;
    }

    public String getGlobalKey() {
        return GLOBAL + "." + name;
    }

    public String getLocalKey(String prefix) {
        // Only the prefix is lower-cased: prefix DB1 and name log_dir give db1.log_dir.
        return prefix.toLowerCase(Locale.ROOT) + "." + name;
    }

    public String getLocalNestedKey(String prefix, String nested) {
        return getLocalKey(prefix) + "." + nested.toLowerCase(Locale.ROOT);
    }

    private static String read(String key) {
        FileParser p = parser;
        // Null both when no parser is set and when the key is absent; callers treat either as
        // missing.
        return p == null ? null : p.getPropertyValue(key);
    }

    public boolean isDefinedLocally(String prefix) {
        // Looks only at prefix.name, not at nested keys or the global key.
        return read(getLocalKey(prefix)) != null;
    }

    /** The global value, or the default when the file has none. */
    public String getGlobalValue() {
        String v = read(getGlobalKey());
        // A required global parameter with no value gives N/A, since its default is null.
        return v != null ? v : defaultValue == null ? "N/A" : defaultValue;
    }

    /** The value for a database of the file: its own, else (overridable ones) the global one, else the default. */
    public String getValue(String prefix) {
        // Global parameters ignore the prefix.
        if (scope == Scope.GLOBAL) {
            return getGlobalValue();
        }
        String v = read(getLocalKey(prefix));
        // Only overridable parameters fall back to global.name; local, nested and non-inherited
        // ones go straight to the default.
        if (v == null && scope == Scope.OVERRIDABLE) {
            v = read(getGlobalKey());
        }
        // For an overridable log_dir with default X and prefix DB1, the result is db1.log_dir if
        // present, else global.log_dir, else X.
        return v != null ? v : defaultValue == null ? "N/A" : defaultValue;
    }

    /** The value given for one PDB or remote database ({@code prefix.name.nested}), else {@link #getValue}. */
    public String getNestedValue(String prefix, String nested) {
        // Prefix DB1, name log_dir and nested PDB2 read db1.log_dir.pdb2 first, then the getValue
        // chain for DB1.
        String v = read(getLocalNestedKey(prefix, nested));
        return v != null ? v : getValue(prefix);
    }

    @Override
    public String toString() {
        // Prints name (required) or name [default] and ends with a line separator, so joined
        // entries form a list. An optional parameter with no default prints [null].
        return name + (required ? " (required)" : " [" + defaultValue + "]") + System.lineSeparator();
    }
}
