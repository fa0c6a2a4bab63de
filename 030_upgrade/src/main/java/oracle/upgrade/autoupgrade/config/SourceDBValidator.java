/*
 * Runs dictionary queries against one database, the source or a target CDB, through an environment
 * built from its home, SID, base and admin folders. The answers become values the config needs.
 * The query texts carry a %s marker for the inherited sql helper. value() maps null or blank
 * answers to N/A, so a closed database yields N/A throughout. Several finders fall back: the
 * release to the older version column, the pre-upgrade release to the current one, and CPU counts
 * to 1. Once morphForUnplugRelocate is called, later queries use the given containers.
 */
package oracle.upgrade.autoupgrade.config;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.autoupgrade.utils.pojos.DBLink;
import oracle.upgrade.commons.collect.Multimap;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.DBStatus;
import oracle.upgrade.commons.pojos.DatabaseRole;
import oracle.upgrade.commons.pojos.DbCpu;
import oracle.upgrade.commons.pojos.DbEdition;
import oracle.upgrade.commons.pojos.PatchRecord;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Reads, at the start, what the config file does not say about a database: its release, whether it is a
 * CDB and its PDBs, its edition, role, parameters, processors and patches. A database that is down
 * answers "N/A" (or nothing) to each question.
 */
public class SourceDBValidator extends DBValidable {

    private final SettingsGear gear;
    /**
     * Kept for isTarget; when true the environment already points at the target CDB.
     */
    private final boolean target;

    /**
     * @param target true: the database is the target CDB (queried from the target home)
     */
    public SourceDBValidator(String oracleHome, String oracleSid, String oracleBase, String tnsAdmin,
                             String ldapAdmin, SettingsGear gear, boolean target, DBLink dbLink) {
        super(gear.getLogger(), new ExecutionEnv.ExecutionEnvBuilder(oracleHome).oracleSid(oracleSid)
                .oracleBase(oracleBase).tnsAdmin(tnsAdmin).ldapAdmin(ldapAdmin)
                .setEnvPath(gear.getConfigFilesBase())
                .selectDB(target ? ExecutionEnv.SelectDB.TARGET_CDB : ExecutionEnv.SelectDB.SOURCE).build(), dbLink);
        this.gear = gear;
        this.target = target;
    }

    public boolean isTarget() {
        return target;
    }

    public DBStatus getDbStatus() {
        return dbStatus;
    }

    /** The database answers: it is mounted or open. */
    public boolean getDBUp() {
        // Anything but CLOSED counts as up, a null status included.
        return dbStatus != DBStatus.CLOSED;
    }

    private String value(String query) {
        String v = sql.simpleQueryNoError(query);
        // Null or empty answers become N/A, so callers compare with N/A and never see null.
        return v == null || v.isEmpty() ? "N/A" : v.trim();
    }

    public String findDBVersion() {
        String version = value("select version_full from sys.v_$instance%s;");
        // version_full is asked first; when it gives N/A the version column answers instead.
        return version.equals("N/A") ? value("select version from sys.v_$instance%s;") : version;
    }

    /**
     * The release the database (or a container) had before this upgrade began: the previous version in
     * its registry once it is open for upgrade, its release otherwise.
     */
    public String findDBVersionBeforeUpgrade(String conName) {
        String query = "select nvl(prv_version, version) from sys.registry$%s where cid='CATPROC';";
        // A null conName queries without a container; otherwise the named one is queried. A blank
        // answer falls back to findDBVersion.
        String v = conName == null ? sql.simpleQueryNoError(query) : sql.simpleQueryNoError(conName, query);
        return v == null || v.trim().isEmpty() ? findDBVersion() : v.trim();
    }

    /** YES for a CDB, NO otherwise (releases before 12.1 have no CDBs). */
    public String findCDBValue(String dbVersion) {
        // A release that compares below V121 gives NO without a query; a closed database of a
        // later release gives N/A.
        if (Utilities.cmpVersions(dbVersion, Version.V121) < 0) {
            return "NO";
        }
        return value("select upper(cdb) from sys.v_$database%s;");
    }

    public String findInstanceName() {
        return value("select instance_name from sys.v_$instance%s;");
    }

    public String findDBCompatible() {
        return getParameterValue("compatible").orElse("N/A");
    }

    public String findTraceDir() {
        return value("select value from sys.v_$diag_info%s where name='Diag Trace';");
    }

    public Optional<String> getParameterValue(String name) {
        // The name is lowercased and single quotes are doubled, so o'x becomes o''x in the
        // literal; %% leaves the %s marker for the sql helper.
        String v = sql.simpleQueryNoError(String.format("select value from sys.v_$parameter%%s where name='%s';",
                name.toLowerCase(Locale.ROOT).replace("'", "''")));
        // Unlike value(), an unset or blank parameter gives empty, not N/A.
        return v == null || v.trim().isEmpty() ? Optional.empty() : Optional.of(v.trim());
    }

    public Optional<DatabaseRole> findDbRole() {
        String role = value("select database_role from sys.v_$database%s;");
        try {
            // Roles with spaces map to enum names with underscores, for example PHYSICAL STANDBY
            // to PHYSICAL_STANDBY; N/A or an unknown role gives empty.
            return Optional.of(DatabaseRole.valueOf(role.replace(' ', '_')));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }

    public boolean isStandby() {
        // A role that cannot be read counts as not standby.
        return findDbRole().map(r -> r != DatabaseRole.PRIMARY).orElse(false);
    }

    public DbEdition getDbEdition(String dbVersion) {
        String banner = value("select banner from sys.v_$version%s where banner like 'Oracle%%';");
        // Standard is checked before Enterprise; a banner naming neither, N/A included, gives
        // CORE_EE.
        if (banner.contains("Standard")) {
            return DbEdition.SE;
        }
        if (banner.contains("Enterprise")) {
            return DbEdition.EE;
        }
        return DbEdition.CORE_EE;
    }

    public DbCpu findCpuInfo() {
        String cpus = value("select value from sys.v_$osstat%s where stat_name='NUM_CPUS';");
        String cores = value("select value from sys.v_$osstat%s where stat_name='NUM_CPU_CORES';");
        // Non-numeric counts fall back: CPUs to 1, and cores to the CPU count. 16 CPUs and 8 cores
        // give DbCpu(8, 2); 4 CPUs with N/A cores give DbCpu(4, 1); 2 CPUs and 4 cores give
        // DbCpu(4, 1), since the quotient is raised to 1.
        int nCpus = cpus.matches("\\d+") ? Integer.parseInt(cpus) : 1;
        int nCores = cores.matches("\\d+") ? Math.max(1, Integer.parseInt(cores)) : nCpus;
        return new DbCpu(nCores, Math.max(1, nCpus / nCores));
    }

    /** The root was patched in the target home already (a release update applied with datapatch). */
    public boolean isRootPatched() {
        String count = sql.simpleQueryNoError("select count(*) from sys.dba_registry_sqlpatch%s where status='SUCCESS';");
        // Any positive count of successful patch rows gives true; 0, N/A or null gives false.
        return count != null && count.trim().matches("[1-9]\\d*");
    }

    /** The patches installed in the database (and its PDBs), by container. */
    public Multimap<String, PatchRecord> findPatchInfo(List<Container> pdbs, boolean isCDB, String dbVersion, boolean quiet) {
        Multimap<String, PatchRecord> patches = new Multimap<>();
        List<String> containers = new ArrayList<>();
        // A non-CDB is queried once with a null container, and its patches are filed under N/A; a
        // CDB starts with CDB$ROOT, then each given PDB.
        containers.add(isCDB ? "CDB$ROOT" : null);
        pdbs.forEach(c -> containers.add(c.getName()));
        for (String con : containers) {
            try {
                for (String line : sql.quickSQL(con, "select patch_id||'#'||description from sys.dba_registry_sqlpatch%s;")) {
                    String[] p = line.split("#", 2);
                    // Each row is patch_id#description, split at the first #; a row without # gets
                    // an empty description.
                    patches.put(con == null ? "N/A" : con, new PatchRecord(p[0].trim(), p.length > 1 ? p[1].trim() : ""));
                }
            } catch (SQLException e) {
                // A failing container is skipped so the others are still read; quiet only silences
                // the warning.
                if (!quiet) {
                    logger.warn(e.getMessage(), e);
                }
            }
        }
        return patches;
    }

    /**
     * The PDBs a job works on. {@code pdbs} names the ones to take, {@code exclusion_list} the ones to
     * leave; "*" or N/A for pdbs take all. Null when the database has no PDBs.
     */
    public List<Container> generateInclusionList(String list, String dbVersion, ConfigParameter param, boolean isPreupgrade) {
        List<Container> all = new ArrayList<>();
        try {
            for (String line : sql.quickSQL(null, "select con_id||','||dbid||','||guid||','||name||','||"
                    + "application_root||','||application_pdb||','||application_seed||','||application_root_con_id||','||"
                    + "application_root_clone||','||proxy_pdb from sys.v_$containers%s where con_id > 2 order by con_id;")) {
                // The -1 limit keeps trailing empty fields, so a row with blank last columns still
                // has ten; shorter rows are skipped.
                String[] f = line.trim().split(",", -1);
                if (f.length < 10) {
                    continue;
                }
                all.add(Container.newContainer(f[0], f[1], f[2], f[3], yes(f[4]), yes(f[5]), yes(f[6]), f[7],
                        yes(f[8]), yes(f[9]), "N/A"));
            }
        } catch (SQLException e) {
            logger.warn(e.getMessage(), e);
        }
        // With no PDBs, or when the query failed, the result is null rather than an empty list.
        if (all.isEmpty()) {
            return null;
        }
        // A list such as "pdb1, PDB2" gives the names PDB1 and PDB2; names are matched in upper
        // case.
        boolean everything = list.equals("N/A") || list.trim().equals("*");
        Set<String> names = Arrays.stream(list.split(",")).map(s -> s.trim().toUpperCase(Locale.ROOT))
                .filter(s -> !s.isEmpty()).collect(Collectors.toSet());
        // For exclusion_list the names are left out and unknown names are ignored; for pdbs each
        // named PDB must exist, or a ConfigurationError is thrown.
        boolean exclude = param.getName().equals(ConfigParameters.exclusion_list.getName());
        if (!exclude && !everything) {
            for (String name : names) {
                if (all.stream().noneMatch(c -> c.getName().equalsIgnoreCase(name))) {
                    throw new ConfigurationError(lang.txt("UCV_PDB_NOT_FOUND", name, param.getName()));
                }
            }
        }
        // With exclusion, "*" and N/A are just names that match no PDB, so they exclude nothing.
        return all.stream().filter(c -> exclude ? !names.contains(c.getName().toUpperCase(Locale.ROOT))
                : everything || names.contains(c.getName().toUpperCase(Locale.ROOT))).collect(Collectors.toList());
    }

    private static boolean yes(String s) {
        return s.trim().equalsIgnoreCase("YES");
    }

    /** From now on the queries run with the PDBs cloned into the target CDB as the database's containers. */
    public void morphForUnplugRelocate(List<Container> containers) {
        // Hands the containers to the sql helper; later queries, findPatchInfo included, work with
        // them.
        sql.morph(containers);
    }
}
