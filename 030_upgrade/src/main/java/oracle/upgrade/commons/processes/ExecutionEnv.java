/*
 * Built by the static factories through ExecutionEnvBuilder, which fills every unset SID, base and
 * network folder with "N/A". "N/A" means not set throughout: variables() leaves such values out,
 * and the Optional getters return empty for them. variables() is the one place that turns the
 * fields into a process environment; ExecuteProcess lays it over the JVM environment, and
 * replaceWithEnv expands names from it. Everything is fixed after building except the work folder.
 */
package oracle.upgrade.commons.processes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * The environment a database tool runs in: the Oracle home (whose bin folder holds sqlplus and the
 * other tools), the SID, the Oracle base, the network folders, and the variables of the config file's
 * {@code env} entry. Built for the source database, the upgraded (target) database or the target CDB.
 */
public class ExecutionEnv {

    /** Which database of a job the environment is for. */
    public enum SelectDB {
        SOURCE, TARGET, TARGET_CDB
    }

    /** The variables the environment sets. */
    public enum EnvVar {
        ORACLE_HOME, ORACLE_SID, ORACLE_BASE, TNS_ADMIN, LDAP_ADMIN
    }

    /** {@code NAME=value} pairs separated by commas, as the env entry of the config file takes them. */
    private static final Pattern PARAMETER_PATTERN = Pattern.compile("^\\s*\\w+=[^,=]*(\\s*,\\s*\\w+=[^,=]*)*\\s*$");

    private final String oracleHome;
    private final String oracleSid;
    private final String oracleBase;
    private final String tnsAdmin;
    private final String ldapAdmin;
    private final String envPath;
    private final SelectDB selectDB;
    private final Map<String, String> custom;
    private String workDir;

    private ExecutionEnv(ExecutionEnvBuilder b) {
        this.oracleHome = b.oracleHome;
        this.oracleSid = b.oracleSid;
        this.oracleBase = b.oracleBase;
        this.tnsAdmin = b.tnsAdmin;
        this.ldapAdmin = b.ldapAdmin;
        this.envPath = b.envPath;
        this.selectDB = b.selectDB;
        this.custom = b.custom;
        // The work folder begins as the env path. That is null unless setEnvPath was called, and a
        // null folder makes ExecuteProcess use the JVM's current folder.
        this.workDir = b.envPath;
    }

    public static Pattern getParameterPattern() {
        return PARAMETER_PATTERN;
    }

    public static ExecutionEnv getSourceEnv(UpgradeConfig uc) {
        return getEnv(uc, SelectDB.SOURCE);
    }

    public static ExecutionEnv getTargetEnv(UpgradeConfig uc) {
        return getEnv(uc, SelectDB.TARGET);
    }

    public static ExecutionEnv getEnv(UpgradeConfig uc, SelectDB db) {
        boolean source = db == SelectDB.SOURCE;
        // PDBs cloned over a link, or unplugged and plugged in, live in the target CDB from then on: that is their target
        boolean cloned = db == SelectDB.TARGET && uc.getWorkOption().isUnplug();
        // Only SOURCE takes the source home, base and network folders; TARGET and TARGET_CDB both
        // take the target ones. The custom variables go to every kind.
        return new ExecutionEnvBuilder(source ? uc.getSourceHome() : uc.getTargetHome())
                .oracleSid(db == SelectDB.TARGET_CDB || cloned ? uc.getTargetCdb() : uc.getSID())
                .oracleBase(source ? uc.getSourceBase() : uc.getTargetBase())
                .tnsAdmin(source ? uc.getSourceTnsAdminDir() : uc.getTargetTnsAdminDir())
                .ldapAdmin(source ? uc.getSourceLdapAdminDir() : uc.getTargetLdapAdminDir())
                .customEnv(uc.getCustomEnv())
                .selectDB(db)
                .build();
    }

    /** An environment with only a home, for the tools that need no database. */
    public static ExecutionEnv getOracleHomeOnlyEnv(String oracleHome) {
        // Everything but the home stays "N/A", so the variables hold just ORACLE_HOME and PATH, or
        // nothing extra when the home is "N/A" as well.
        return new ExecutionEnvBuilder(oracleHome).build();
    }

    /** The same environment for another instance of the database (another node of a cluster). */
    public ExecutionEnv getEnvForInstance(Instance local, Instance instance) {
        // Copies every field but the SID, which becomes the instance's name. The work folder
        // restarts at the env path, so a folder set through setWorkDir is not carried over.
        ExecutionEnvBuilder b = new ExecutionEnvBuilder(oracleHome).oracleSid(instance.getInstanceName())
                .oracleBase(oracleBase).tnsAdmin(tnsAdmin).ldapAdmin(ldapAdmin).setEnvPath(envPath).selectDB(selectDB);
        // The variables are copied into the builder's own map, so the two environments do not
        // share their custom variables.
        b.custom.putAll(custom);
        return b.build();
    }

    public String getOracleHome() {
        return oracleHome;
    }

    public String getOracleSid() {
        return oracleSid;
    }

    public Optional<String> getOracleBase() {
        return oracleBase == null || oracleBase.equals("N/A") ? Optional.empty() : Optional.of(oracleBase);
    }

    public Optional<String> getTNSAdmin() {
        return tnsAdmin == null || tnsAdmin.equals("N/A") ? Optional.empty() : Optional.of(tnsAdmin);
    }

    public SelectDB getSelectDB() {
        return selectDB;
    }

    public String getWorkDir() {
        return workDir;
    }

    public void setWorkDir(String workDir) {
        this.workDir = workDir;
    }

    /**
     * Replaces the variables of the environment in a text: {@code $NAME} (end null) or {@code %NAME%}
     * (start and end '%'). Unknown variables stay as they are.
     */
    public String replaceWithEnv(String text, char start, Character end) {
        if (text == null) {
            return null;
        }
        Map<String, String> vars = variables();
        String q = Pattern.quote(String.valueOf(start));
        // Without an end character the name may be wrapped in braces, so with '$' both
        // $ORACLE_HOME and ${ORACLE_HOME} match. With end '%', a name needs both signs, as in
        // %ORACLE_HOME%.
        Pattern p = end == null ? Pattern.compile(q + "\\{?(\\w+)\\}?")
                : Pattern.compile(q + "(\\w+)" + Pattern.quote(String.valueOf(end)));
        Matcher m = p.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // A name this environment does not set falls back to the JVM's own environment; a name
            // found in neither is put back unchanged.
            String value = vars.getOrDefault(m.group(1), System.getenv(m.group(1)));
            // quoteReplacement keeps '$' and '\' in a value, such as in a Windows path, from being
            // read as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The variables this environment sets for a process (values "N/A" are left out). */
    public Map<String, String> variables() {
        Map<String, String> vars = new LinkedHashMap<>();
        put(vars, EnvVar.ORACLE_HOME, oracleHome);
        put(vars, EnvVar.ORACLE_SID, oracleSid);
        put(vars, EnvVar.ORACLE_BASE, oracleBase);
        put(vars, EnvVar.TNS_ADMIN, tnsAdmin);
        put(vars, EnvVar.LDAP_ADMIN, ldapAdmin);
        // Custom variables come after the fixed ones, so an env entry can replace ORACLE_SID or
        // any of the others.
        vars.putAll(custom);
        if (oracleHome != null && !"N/A".equals(oracleHome)) {
            String path = System.getenv("PATH");
            // PATH is set last, from the home field and the JVM's PATH, so it replaces any PATH in
            // the env entry. For example, home /u01/db and PATH /usr/bin give /u01/db/bin:/usr/bin
            // on Unix.
            vars.put("PATH", oracleHome + Constants.FILE_SEP + "bin" + (path == null ? "" : java.io.File.pathSeparator + path));
        }
        return vars;
    }

    private static void put(Map<String, String> vars, EnvVar var, String value) {
        if (value != null && !value.equals("N/A")) {
            vars.put(var.name(), value);
        }
    }

    @Override
    public String toString() {
        return variables().toString();
    }

    public static class ExecutionEnvBuilder {
        private final String oracleHome;
        private String oracleSid = "N/A";
        private String oracleBase = "N/A";
        private String tnsAdmin = "N/A";
        private String ldapAdmin = "N/A";
        private String envPath;
        private SelectDB selectDB = SelectDB.SOURCE;
        private final Map<String, String> custom = new LinkedHashMap<>();

        public ExecutionEnvBuilder(String oracleHome) {
            this.oracleHome = oracleHome;
        }

        public ExecutionEnvBuilder oracleSid(String oracleSid) {
            this.oracleSid = oracleSid;
            return this;
        }

        public ExecutionEnvBuilder oracleBase(String oracleBase) {
            this.oracleBase = oracleBase;
            return this;
        }

        public ExecutionEnvBuilder tnsAdmin(String tnsAdmin) {
            this.tnsAdmin = tnsAdmin;
            return this;
        }

        public ExecutionEnvBuilder ldapAdmin(String ldapAdmin) {
            this.ldapAdmin = ldapAdmin;
            return this;
        }

        /** The folder where the tools run and leave their files. */
        public ExecutionEnvBuilder setEnvPath(String envPath) {
            this.envPath = envPath;
            return this;
        }

        public ExecutionEnvBuilder selectDB(SelectDB selectDB) {
            this.selectDB = selectDB;
            return this;
        }

        /** The env entry of the config file: {@code NAME=value,NAME2=value2}. */
        public ExecutionEnvBuilder customEnv(String customEnv) {
            if (customEnv != null && PARAMETER_PATTERN.matcher(customEnv).matches()) {
                for (String pair : customEnv.split(",")) {
                    String[] kv = pair.split("=", 2);
                    // split with limit 2 keeps an empty value, so "A=" gives key A and value ""; a
                    // later pair with the same key replaces the earlier one.
                    custom.put(kv[0].trim(), kv[1].trim());
                }
            }
            return this;
        }

        public ExecutionEnv build() {
            return new ExecutionEnv(this);
        }
    }
}
