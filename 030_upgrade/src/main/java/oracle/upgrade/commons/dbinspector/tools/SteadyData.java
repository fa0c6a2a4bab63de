/*
 * Gathers, once per stage, the facts that a job's checks read about its database, and keeps them
 * as a serializable object. A caller builds it with newSoftInstance and must then call
 * loadContext. That call opens sqlplus through ExecuteSql and fills the release values, each
 * container's parameters, the obsoleted names and the target CDB's state; the getters only read
 * what it stored. The config, logger and SQL runner are transient, so after deserialization setUc
 * and setLogger must be called before loadContext can run again. stopNow ends any sessions still
 * open.
 */
package oracle.upgrade.commons.dbinspector.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.autoupgrade.utils.errors.SteadyDataInitException;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Parameter;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * What the checks of a job read of its database and does not change while they run, loaded once a
 * stage and kept in the job's context: the parameters of each container (sys.v$parameter), the
 * parameters the target release has obsoleted, the releases (values DB_VERSION_n_DOTS,
 * C_ORACLE_HIGH_VERSION_n_DOTS, C_ORACLE_VERSION_REPORT) and whether the target CDB answers.
 */
public final class SteadyData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Parameters that the target release knows under another name (renamed-parameters.properties). */
    private static final Properties RENAMED = new Properties();

    static {
        try (InputStream in = SteadyData.class.getResourceAsStream("renamed-parameters.properties")) {
            if (in != null) {
                RENAMED.load(in);
            }
        } catch (IOException ignored) {
            // no renamed parameters
        }
    }

    /**
     * Transient fields are not written when the object is serialized, so they are null after
     * deserialization until the setters, or loadContext for sql, fill them again.
     */
    private transient UpgradeConfig uc;
    private transient UpgLogger logger;
    private transient ExecuteSql sql;
    private final Stage stage;
    private int jobId;
    /**
     * Maps a container name to (lower-case parameter name to Parameter). Containers keep the order
     * ucToConNames gave them and rows keep the order the query returned them.
     */
    private final Map<String, Map<String, Parameter>> parameters = new LinkedHashMap<>();
    private final Set<String> obsoleted = new HashSet<>();
    /**
     * Release strings by key, e.g. DB_VERSION_1_DOT or C_ORACLE_HIGH_VERSION_3_DOTS; only
     * loadContext writes them.
     */
    private final Map<String, String> values = new HashMap<>();
    /**
     * Stays false unless loadContext sees an upgrade that is not in place and whose target CDB
     * does not report OPEN.
     */
    private boolean targetCdbUnavailable;

    private SteadyData(UpgradeConfig uc, UpgLogger logger, Stage stage, int jobId) {
        this.uc = uc;
        this.logger = logger;
        this.stage = stage;
        this.jobId = jobId;
    }

    /** Steady data of the job's database, loaded by {@link #loadContext()}. */
    public static SteadyData newSoftInstance(UpgradeConfig uc, UpgLogger logger, Stage stage, int jobId) {
        return new SteadyData(uc, logger, stage, jobId);
    }

    /** Reads the database: a container it cannot read ends in SteadyDataInitException. */
    public void loadContext() throws SteadyDataInitException {
        sql = ExecuteSql.smartExec(logger, uc, stage);
        String source = uc.getSourceVersion();
        if (stage.isPost()) {
            // after the upgrade the database has the release it reports, no longer its source release
            String now = sql.simpleQueryNoError("select version_full from sys.v_$instance;");
            // An empty or null version_full falls back to version; when both are empty, the next
            // line keeps the configured source release.
            now = now == null || now.isEmpty() ? sql.simpleQueryNoError("select version from sys.v_$instance;") : now;
            source = now == null || now.isEmpty() ? source : now;
        }
        String target = targetVersion(uc);
        // Example: for source 19.3.0.0.0, dots 0 stores DB_VERSION_0_DOTS = 19 and dots 1 stores
        // DB_VERSION_1_DOT = 19.3. Only dots 1 takes the singular _DOT suffix.
        for (int dots = 0; dots <= 4; dots++) {
            String suffix = "_" + dots + (dots == 1 ? "_DOT" : "_DOTS");
            values.put("DB_VERSION" + suffix, Utilities.convert_version_to_n_dots(source, dots));
            values.put("C_ORACLE_HIGH_VERSION" + suffix, Utilities.convert_version_to_n_dots(target, dots));
        }
        values.put("C_ORACLE_VERSION_REPORT", target);
        try {
            // Runs the parameter query once per container; container() passes null in a non-CDB,
            // so sqlplus is not pointed at a named container.
            for (String conName : StateUtils.ucToConNames(uc, stage)) {
                Map<String, Parameter> map = new LinkedHashMap<>();
                for (String row : sql.quickSQL(container(conName),
                        "SELECT name || '|' || value || '|' || isdefault FROM sys.v$parameter;")) {
                    // The -1 limit keeps trailing empty fields, so a row "x||FALSE" still has
                    // three fields and an empty value. A row with no separator gets value "" and
                    // isdefault false. Names are lower-cased in the ROOT locale so that lookups
                    // here and in RENAMED do not depend on the default locale.
                    String[] f = row.split("\\|", -1);
                    String name = f[0].trim().toLowerCase(Locale.ROOT);
                    String renamed = RENAMED.getProperty(name);
                    map.put(name, new Parameter(name, f.length > 1 ? f[1].trim() : "",
                            f.length > 2 && f[2].trim().equalsIgnoreCase("TRUE"), renamed, false));
                }
                // Within one container, a later row with the same name replaces the earlier one.
                parameters.put(conName, map);
            }
        } catch (SQLException e) {
            // A container that fails ends the whole load, but the parameters of containers read
            // before it stay in the map.
            throw new SteadyDataInitException(e);
        }
        // Unlike the parameter query, a failure here is only logged. obsoleted then stays empty
        // and isObsoleted answers false for every name.
        List<String> obsolete = null;
        try {
            obsolete = sql.quickSQL(container(StateUtils.ucToConName(uc, stage)), "SELECT name FROM sys.v$obsolete_parameter;");
        } catch (SQLException e) {
            logger.info(e.getMessage());
        }
        if (obsolete != null) {
            obsolete.forEach(p -> obsoleted.add(p.trim().toLowerCase(Locale.ROOT)));
        }
        // A null work option or an in-place upgrade skips the probe. Otherwise a null status (the
        // query gave nothing) counts as unavailable, like any status other than OPEN.
        if (uc.getWorkOption() != null && !uc.getWorkOption().isInPlaceUpgrade()) {
            String status = ExecuteSql.execFromTargetCDB(logger, uc).simpleQueryNoError("SELECT status FROM sys.v$instance;");
            targetCdbUnavailable = status == null || !status.trim().equalsIgnoreCase("OPEN");
        }
    }

    /** The release of the target home (the source release while it is not known). */
    public static String targetVersion(UpgradeConfig uc) {
        String target = uc.getTargetVersion();
        return target == null || target.equals("N/A") ? uc.getSourceVersion() : target;
    }

    /** The container to name to sqlplus: none in a non-CDB. */
    String container(String conName) {
        // Depends on uc, so it must only be called after uc is set.
        return uc.isCdb() ? conName : null;
    }

    public void setUc(UpgradeConfig uc) {
        this.uc = uc;
    }

    public void setLogger(UpgLogger logger) {
        this.logger = logger;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getJobId() {
        return jobId;
    }

    /** The parameters of a container by their names in lower case (empty when not loaded). */
    public Map<String, Parameter> getMyParameters(String conName) {
        // An unknown container gets a fresh empty map, and changes to it are not kept. A known
        // container's stored map is returned itself, so changes to it write through.
        return parameters.getOrDefault(conName, new LinkedHashMap<>());
    }

    public boolean isObsoleted(String parameter) {
        // The argument is lower-cased to match the stored names; a null argument throws
        // NullPointerException.
        return obsoleted.contains(parameter.toLowerCase(Locale.ROOT));
    }

    public String val(String key) {
        // Null for an unknown key, and for every key before loadContext has run.
        return values.get(key);
    }

    public boolean isTargetCdbUnavailable() {
        return targetCdbUnavailable;
    }

    /** Ends the sqlplus sessions still reading the database. */
    public void stopNow() {
        // sql is null until loadContext has run, and again after deserialization.
        if (sql != null) {
            sql.stopAllSql();
        }
    }
}
