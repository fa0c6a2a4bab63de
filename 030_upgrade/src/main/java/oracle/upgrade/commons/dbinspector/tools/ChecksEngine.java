/*
 * Gives the check plug-ins of one container everything outside their own code: config, logger, SQL
 * runner, the database's steady data and two pfile managers, all fixed at construction. loadChecks
 * builds each listed plug-in by reflection with this engine, and the checks then call back into
 * it. resultOf turns a check's Action into the text the report gets, running the PL/SQL when the
 * action has some. Parameter and container lookups go to the steady data or the config, and pfile
 * edits go to the manager chosen by scope.
 */
package oracle.upgrade.commons.dbinspector.tools;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.io.pfile.PFileManager;
import oracle.upgrade.commons.io.pfile.PFileOperation;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.Parameter;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * The services the check plug-ins use in one container: the steady data of the database (parameters,
 * releases), its pfiles for during and after the upgrade, and the running of PL/SQL actions. It loads
 * the plug-ins of the checks package by name.
 */
public class ChecksEngine {

    /** The check plug-ins, classes of the checks package. */
    static final List<String> CHECKS = Arrays.asList(
            "dictionary_stats", "exadata_use_large_pages", "existence_of_datapump_aq_tables",
            "flash_recovery_area_setup", "fs_asm_file_copy", "hidden_params", "inform_drop_grp", "invalid_laf", "keystore_conflict",
            "old_time_zones_exist", "parameter_rename", "patch_29213893_needed", "pending_dst_session",
            "pga_aggregate_limit", "plugin_comp_compatibility", "post_dictionary", "post_disable_bct_upg",
            "post_utlrp", "pre_fixed_objects", "target_cdb_availability", "target_cdb_compatibility",
            "target_home_registered_inventory", "tde_in_use", "tde_passwords_required");

    private static final String CHECKS_PACKAGE = "oracle.upgrade.commons.dbinspector.checks.";

    /** Units of memory sizes. */
    public enum Unit {
        /**
         * Each unit holds its size in bytes: KB is 1 << 10 = 1024, MB is 1048576, GB is
         * 1073741824.
         */
        Bytes(1L), KB(1L << 10), MB(1L << 20), GB(1L << 30), TB(1L << 40);

        private final long bytes;

        Unit(long bytes) {
            this.bytes = bytes;
        }
    }

    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final Stage stage;
    private final String conName;
    private final SteadyData steadyData;
    private final ExecuteSql sql;
    private final PFileManager during;
    private final PFileManager after;

    public ChecksEngine(UpgradeConfig uc, UpgLogger logger, Stage stage, String conName, SteadyData steadyData,
                        ExecuteSql sql, String duringPFile, String afterPFile) {
        this.uc = uc;
        this.logger = logger;
        this.stage = stage;
        this.conName = conName;
        this.steadyData = steadyData;
        this.sql = sql;
        // Both pfile managers are made once, so every check of this engine edits the same two
        // files through the same objects.
        this.during = PFileManager.newSmartInstance(new File(duringPFile), logger);
        this.after = PFileManager.newSmartInstance(new File(afterPFile), logger);
    }

    /** The plug-ins that there are, each made for this engine. */
    public List<Check> loadChecks() {
        List<Check> checks = new ArrayList<>();
        for (String name : CHECKS) {
            try {
                checks.add((Check) Class.forName(CHECKS_PACKAGE + name).getConstructor(ChecksEngine.class)
                        .newInstance(this));
            } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException
                     | IllegalAccessException | InvocationTargetException e) {
                // A name whose class is missing, lacks a ChecksEngine constructor or throws from
                // it is logged and skipped; the others still load, in list order.
                logger.warn(name + ": " + e);
            }
        }
        return checks;
    }

    /**
     * The result of an action: a Java result as it is, or the last line that the PL/SQL printed. The
     * names of values in it (C_ORACLE_VERSION_REPORT ...) are replaced by the values.
     */
    public String resultOf(Action action) throws SQLException {
        String result = action.getText();
        if (action.isPlSql()) {
            // A PL/SQL action runs in the container that steadyData maps conName to. Only its last
            // output line, trimmed, is the result, and no output gives an empty result.
            List<String> lines = sql.quickSQL(steadyData.container(conName), action.getText(), true);
            result = lines.isEmpty() ? "" : lines.get(lines.size() - 1).trim();
        }
        if (result == null) {
            return "";
        }
        // The -1 limit keeps empty trailing fields, so 32# splits into 32 and an empty field and
        // joins back as 32#.
        String[] fields = result.split("#", -1);
        for (int i = 0; i < fields.length; i++) {
            // Each field is tried as a key of the steady data: a known key becomes its value, and
            // any other field, such as 32, stays as it is.
            String v = steadyData.val(fields[i]);
            if (v != null) {
                fields[i] = v;
            }
        }
        return String.join("#", fields);
    }

    public UpgradeConfig getUc() {
        return uc;
    }

    public UpgLogger getLogger() {
        return logger;
    }

    public ExecuteSql getSql() {
        return sql;
    }

    public Stage getStage() {
        return stage;
    }

    /** The job the checks run for. */
    public int getJobId() {
        return steadyData.getJobId();
    }

    /** The lines of PL/SQL as one text. */
    public String assemble(String... lines) {
        // Lines are joined with Constants.NEW_LINE and no separator after the last, so a closing /
        // stays on its own line.
        return String.join(Constants.NEW_LINE, lines);
    }

    public String val(String key) {
        return steadyData.val(key);
    }

    public Map<String, Parameter> getAllParameters() {
        return steadyData.getMyParameters(conName);
    }

    /** The value of a parameter of the database (null when it has none). */
    public String getParameterValue(String name) {
        // The name is lowered before the lookup, so the map must hold lower-case names; an unknown
        // name returns null.
        Parameter p = getAllParameters().get(name.toLowerCase(Locale.ROOT));
        return p == null ? null : p.getValue();
    }

    public boolean parameterIsObsoleted(String name) {
        return steadyData.isObsoleted(name);
    }

    public boolean targetCdbUnavailable() {
        return steadyData.isTargetCdbUnavailable();
    }

    /** The container holds data under transparent encryption: it has encrypted tablespaces. */
    public boolean isTdeInUse(String conName) throws SQLException {
        String count = sql.simpleQuery(steadyData.container(conName), "SELECT count(*) FROM sys.v$encrypted_tablespaces;");
        // An empty answer or 0 means no encrypted tablespace; any other count gives true.
        return !count.isEmpty() && !count.equals("0");
    }

    public boolean dbIsRoot(String conName) {
        return uc.isContainerRoot(conName);
    }

    /** The container of the name; of a non-CDB, its one container, named after its SID. */
    public Container getContainer(String conName) {
        // A known container comes from the config. An unknown name gives null in a CDB; otherwise
        // it gives a new non-CDB container with the name, 0 and N/A.
        return uc.getContainer(conName).orElseGet(() -> uc.isCdb() ? null : Container.newNonCDBInstance(conName, "0", "N/A"));
    }

    public PFileManager getPfDuringUpgPFile() {
        return during;
    }

    public PFileManager getPfAfterUpgPFile() {
        return after;
    }

    /**
     * Picks the manager for a scope. Any other scope throws IllegalArgumentException, and a null
     * one throws NullPointerException from name().
     */
    private PFileManager pfile(PFileScope scope) {
        if (scope == PFileScope.AFTER_UPGRADE) {
            return after;
        }
        if (scope == PFileScope.DURING_UPGRADE) {
            return during;
        }
        throw new IllegalArgumentException(scope.name());
    }

    public String getParamFromPFile(String name, PFileScope scope) {
        return pfile(scope).readParamValFromPFile(name);
    }

    public void fixUpPfile(String name, String value, PFileOperation operation, PFileScope scope) throws IOException {
        pfile(scope).changeParam(name, value, operation);
    }

    public void updateParamNameInPFile(String name, String newName, PFileScope scope) throws IOException {
        pfile(scope).renameParam(name, newName);
    }

    public void updateParamNameAndValueInPFile(String name, String newName, String value, PFileScope scope)
            throws IOException {
        // The rename must come first, because the value is then written under the new name with
        // UPDATE_OR_ADD.
        pfile(scope).renameParam(name, newName);
        pfile(scope).changeParam(newName, value, PFileOperation.UPDATE_OR_ADD);
    }

    /** A size such as 3000M, 2G or 1048576 in bytes. */
    public long convertToBytes(String size) {
        // Quotes are dropped and the text is upper-cased, so '2g' becomes 2G; an empty text then
        // fails at charAt.
        String s = size.trim().replace("'", "").toUpperCase(Locale.ROOT);
        char last = s.charAt(s.length() - 1);
        for (Unit u : Unit.values()) {
            // The last character is compared with the first letter of KB, MB, GB and TB; Bytes is
            // left out, so a trailing B is not read as a unit. 3000M gives 3000 * 1048576 =
            // 3145728000.
            if (u != Unit.Bytes && u.name().charAt(0) == last) {
                return Long.parseLong(s.substring(0, s.length() - 1).trim()) * u.bytes;
            }
        }
        // With no unit letter, the whole text must be a plain number of bytes, as in 1048576.
        return Long.parseLong(s);
    }

    public double convertUnits(Unit from, double value, Unit to) {
        // Multiplies before dividing, in double: 2048 MB to GB is 2048 * 1048576 / 1073741824 =
        // 2.0.
        return value * from.bytes / to.bytes;
    }

    /** Rows whose columns are split by the delimiter, under the header, as the report shows a table. */
    public String serializeTable(List<String> rows, String delimiter, String header) {
        // The delimiter becomes " | " in the header and in each row, and each row follows an HTML
        // line-break tag. With delimiter , the header NAME,VALUE reads NAME | VALUE, and with no
        // rows the header stands alone.
        StringBuilder sb = new StringBuilder(header.replace(delimiter, " | "));
        for (String row : rows) {
            sb.append("<br>").append(row.replace(delimiter, " | "));
        }
        return sb.toString();
    }
}
