package oracle.upgrade.autoupgrade.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobDefinitions;
import oracle.upgrade.autoupgrade.jobManager.JobsMonitor;
import oracle.upgrade.autoupgrade.utils.collector.state.StateKeeper;
import oracle.upgrade.autoupgrade.utils.security.keystore.KeyStore;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * The modes deploy and upgrade of AutoUpgMain, started as the README says, against a 12.2 database ORCL of
 * the sqlplus stand-in whose files both homes share (the target home's dbs is the source home's), with the
 * stand-ins of the target home's upgrade driver (catctl.pl, catctl.pm, run by its perl) and the home's own
 * upgrade script catupgrd.sql, which this test writes: it moves the dictionary to 19.
 */
class AutoUpgMainDeployTest {

    @TempDir
    Path dir;

    private final String h2dir = System.getProperty("oracle.jdbc.h2dir");
    private Path source;
    private Path target;
    private String targetVersion = "19";

    /** What the post-upgrade checks read beside the start's dictionary. */
    static final String[] MORE_DICTIONARY = {
        "create table if not exists sys.v_$timezone_file(filename varchar(30), version int)",
        "insert into sys.v_$timezone_file(filename, version) select 'timezlrg_32.dat', 32 from dual"
                + " where not exists(select 1 from sys.v_$timezone_file)",
        "create or replace view sys.v$timezone_file as select * from sys.v_$timezone_file",
        "create table if not exists sys.dba_objects(owner varchar(128), object_name varchar(128),"
                + " object_type varchar(30), status varchar(7))",
        // statistics gathered since the last upgrade: the checks need no fixups
        "insert into sys.dba_optstat_operations(operation, start_time) values('gather_dictionary_stats',"
                + " current_timestamp)",
        "insert into sys.dba_optstat_operations(operation, start_time) values('gather_fixed_objects_stats',"
                + " current_timestamp)",
    };

    @BeforeEach
    void homes() throws Exception {
        resetRun();
        source = dir.resolve("source");
        target = dir.resolve("target");
        Path stubs = Paths.get("stubs/bin").toAbsolutePath();
        for (Path home : Arrays.asList(source, target)) {
            Files.createDirectories(home.resolve("bin"));
            Files.createSymbolicLink(home.resolve("bin/sqlplus"), stubs.resolve("sqlplus"));
        }
        Files.createDirectories(source.resolve("dbs"));
        Files.createSymbolicLink(target.resolve("dbs"), source.resolve("dbs"));
        Files.createDirectories(target.resolve("perl/bin"));
        Files.createSymbolicLink(target.resolve("perl/bin/perl"), Paths.get("/usr/bin/perl"));
        Files.createDirectories(target.resolve("rdbms/admin"));
        Files.createSymbolicLink(target.resolve("rdbms/admin/catctl.pl"), stubs.resolve("catctl.pl"));
        Files.createSymbolicLink(target.resolve("rdbms/admin/catctl.pm"), stubs.resolve("catctl.pm"));
        Files.createDirectories(target.resolve("sqlpatch"));
        Files.createSymbolicLink(target.resolve("sqlpatch/sqlpatch"), stubs.resolve("datapatch"));
        Files.createDirectories(target.resolve("OPatch"));
        Files.createSymbolicLink(target.resolve("OPatch/opatch"), stubs.resolve("opatch"));
        Files.createDirectories(dir.resolve("base"));
        System.setProperty("oracle.jdbc.h2dir", source.resolve("dbs").toString());
        Class.forName("oracle.jdbc.OracleDriver");
        sql(AutoUpgMainAnalyzeTest.DICTIONARY);
        sql(MORE_DICTIONARY);
    }

    private static void resetRun() {
        JobDefinitions.reset();
        JobsMonitor.reset();
        StateKeeper.reset();
        KeyStore.reset();
        AutoUpgMain.jobsTable.clear();
        AutoUpgMain.cmdQueue.clear();
    }

    @AfterEach
    void reset() {
        resetRun();
        if (h2dir == null) {
            System.clearProperty("oracle.jdbc.h2dir");
        } else {
            System.setProperty("oracle.jdbc.h2dir", h2dir);
        }
    }

    private void sql(String... statements) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/ORCL", "sys", "");
             Statement s = c.createStatement()) {
            for (String statement : statements) {
                s.execute(statement);
            }
        }
    }

    private String query(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/ORCL", "sys", "");
             Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** The upgrade script of the target home, which catctl.pl runs. */
    private void catupgrd() throws Exception {
        Files.write(target.resolve("rdbms/admin/catupgrd.sql"), Arrays.asList(
                "update sys.registry$ set prv_version = version, version = '19.0.0.0.0';",
                "update sys.v_$instance set version = '19.0.0.0.0', version_full = '19.3.0.0.0';"));
    }

    /** The sqlplus of the target home, as SYSDBA, on ORCL. */
    private void targetSqlplus(String input) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(target.resolve("bin/sqlplus").toString(), "-S", "-L", "/ as sysdba");
        pb.environment().put("ORACLE_HOME", target.toString());
        pb.environment().put("ORACLE_SID", "ORCL");
        pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
        Process p = pb.start();
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        assertEquals(0, p.waitFor());
    }

    private String targetCdb = "";

    private int run(String mode) throws Exception {
        Path config = dir.resolve("config.cfg");
        Files.write(config, String.join("\n", "global.autoupg_log_dir=" + dir.resolve("logs"), "upg1.sid=ORCL", targetCdb,
                "upg1.source_home=" + source, "upg1.target_home=" + target, "upg1.source_base=" + dir.resolve("base"),
                "upg1.target_base=" + dir.resolve("base"), "upg1.target_version=" + targetVersion, "upg1.restoration=no", "")
                .getBytes(StandardCharsets.UTF_8));
        return AutoUpgMain.run(new String[]{"-config", config.toString(), "-mode", mode, "-noconsole"});
    }

    private String log(String... path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(dir.resolve("logs/ORCL/100").toString(), path)),
                StandardCharsets.UTF_8);
    }

    /** The log of job 100 (autoupgrade_<date>.log). */
    private String jobLog() throws Exception {
        return log(files(dir.resolve("logs/ORCL/100")).stream().filter(f -> f.startsWith("autoupgrade_"))
                .findFirst().orElse("autoupgrade.log"));
    }

    private static List<String> files(Path folder) throws Exception {
        try (Stream<Path> list = Files.list(folder)) {
            return list.map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
        }
    }

    @Test
    void deployRunsFromTheStartToItsEnd() throws Exception {
        catupgrd();

        assertEquals(0, run("deploy"));

        Job job = AutoUpgMain.jobsTable.get(100);
        assertEquals(Status.FINISHED, job.getStatus());
        assertTrue(log("status", "progress.json").contains("\"stage\":\"COMPLETED\""));
        assertTrue(log("status", "progress.json").contains("PRECHECKS,PREFIXUPS,DRAIN,DBUPGRADE,POSTCHECKS,"
                + "POSTFIXUPS,POSTUPGRADE,SYSUPDATES"));
        // the drain shut the source down; catctl.pl ran the home's upgrade script in the database opened
        // in upgrade mode from the target home, which runs it now, with its final spfile
        assertTrue(log("drain", "drain_orcl.log").contains("shutdown immediate"));
        assertTrue(Files.exists(dir.resolve("logs/ORCL/100/drain/text_files_orcl.lst")));
        assertEquals("19.0.0.0.0", query("select version from sys.registry$"));
        assertEquals("OPEN", query("select status from sys.v_$instance"));
        String catctlLog = files(dir.resolve("logs/ORCL/100/dbupgrade")).stream()
                .filter(f -> f.startsWith("catupgrd_orcl_")).findFirst().orElse("");
        assertTrue(log("dbupgrade", catctlLog).contains("Phase #:1"));
        assertTrue(log("dbupgrade", "upg_summary.log").contains("Grand Total Upgrade Time:"));
        assertTrue(Files.exists(source.resolve("dbs/spfileORCL.ora")));
        assertTrue(Files.exists(dir.resolve("logs/cfgtoollogs/upgrade/auto/config_files/jobs_table.ser")));
    }

    @Test
    void upgradeRunsFromTheStartToItsEnd() throws Exception {
        catupgrd();
        // the database is opened in upgrade mode from the target home: the job starts at the upgrade
        targetSqlplus("shutdown immediate\nstartup upgrade\nexit\n");

        assertEquals(0, run("upgrade"));

        Job job = AutoUpgMain.jobsTable.get(100);
        assertEquals(Status.FINISHED, job.getStatus());
        assertTrue(log("status", "progress.json").contains("\"stages\":\"SETUP,DBUPGRADE,POSTCHECKS,POSTFIXUPS,"
                + "SYSUPDATES\""));
        assertEquals("19.0.0.0.0", query("select version from sys.registry$"));
        assertTrue(Files.exists(dir.resolve("logs/ORCL/100/temp/after_upgrade_pfile_ORCL.ora")));
    }

    /** Job 100 ended in error at the stage, its log naming the error. */
    private void assertEndedIn(Stage stage, String error) throws Exception {
        Job job = AutoUpgMain.jobsTable.get(100);
        assertEquals(stage, job.getStage());
        assertEquals(Status.ERROR, job.getStatus());
        assertTrue(jobLog().contains(error));
    }

    @Test
    void anUpgradeThatFailsEndsInUPG1400() throws Exception {
        // no catupgrd.sql in the target home: catctl.pl ends in error
        targetSqlplus("shutdown immediate\nstartup upgrade\nexit\n");

        run("upgrade");

        assertEndedIn(Stage.DBUPGRADE, "UPG1400");
        assertEquals("12.2.0.1.0", query("select version from sys.registry$"));
    }

    @Test
    void aDrainThatFailsEndsInUPG1708AndLeavesTheSourceOpen() throws Exception {
        // the statistics run concurrently and the database refuses to turn that off
        sql("create schema if not exists dbms_stats",
                "create table dbms_stats.optstat_prefs$(pname varchar(128) primary key, valchar varchar(4000)"
                        + " check (valchar <> 'OFF'))",
                "insert into dbms_stats.optstat_prefs$ values('CONCURRENT', 'ALL')");

        // the source database is open: the upgrade runs as a fast deploy, which drains it first
        run("upgrade");

        assertEndedIn(Stage.DRAIN, "UPG1708");
        String drainLog = log("drain", "drain_orcl.log");
        assertTrue(drainLog.contains("drainstep-textfilelist"));
        assertFalse(drainLog.contains("drainstep-savedbstate"));
        assertFalse(drainLog.contains("shutdown"));
        assertEquals("OPEN", query("select status from sys.v_$instance"));
    }

    /** A 19.3 database and a 19.21 target home with a release update: its SQL, which datapatch applies. */
    private void releaseUpdate(String sql) throws Exception {
        sql("update sys.v_$instance set version = '19.0.0.0.0', version_full = '19.3.0.0.0'",
                "update sys.registry$ set version = '19.3.0.0.0'",
                "update sys.v_$parameter set value = '19.0.0' where name = 'compatible'",
                "update sys.v_$version set banner = 'Oracle Database 19c Enterprise Edition Release 19.0.0.0.0'",
                "insert into sys.dba_registry_sqlpatch values(29517242, 'Database Release Update : 19.3', 'SUCCESS')",
                // from 18 on, the TDE state of the keys
                "create table sys.v$database_key_info(masterkey_activated varchar(3), con_id int)");
        Path patch = Files.createDirectories(target.resolve("sqlpatch/35643107/25405995"));
        Files.write(patch.resolve("35643107_apply.sql"), Arrays.asList(sql));
        targetVersion = "19.21.0.0.0";
    }

    @Test
    void aReleaseUpdateRunsDatapatch() throws Exception {
        releaseUpdate("update sys.registry$ set version = '19.21.0.0.0';");

        assertEquals(0, run("deploy"));

        assertEquals(Status.FINISHED, AutoUpgMain.jobsTable.get(100).getStatus());
        assertEquals("19.21.0.0.0", query("select version from sys.registry$"));
        assertEquals("SUCCESS", query("select status from sys.dba_registry_sqlpatch where patch_id = 35643107"));
        assertTrue(log("dbupgrade", "datapatch_summary.log").contains("35643107"));
    }

    @Test
    void aReleaseUpdateThatFailsEndsInUPG1400() throws Exception {
        releaseUpdate("insert into sys.no_such_table values(1);");

        run("deploy");

        assertEndedIn(Stage.DBUPGRADE, "UPG1400");
        assertEquals("WITH ERRORS", query("select status from sys.dba_registry_sqlpatch where patch_id = 35643107"));
    }

    @Test
    void aDeployWithATargetCdbPlugsTheDatabaseIntoIt() throws Exception {
        catupgrd();
        // a 19c CDB of the target home, in the same dbs folder
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/CDB1", "sys", "");
             Statement s = c.createStatement()) {
            for (String statement : AutoUpgMainAnalyzeTest.DICTIONARY) {
                s.execute(statement.replace("'ORCL'", "'CDB1'").replace("'12.2.0.1.0'", "'19.0.0.0.0'")
                        .replace("'12.2.0'", "'19.0.0'").replace("'NO', 'PRIMARY'", "'YES', 'PRIMARY'"));
            }
            s.execute("create table sys.pdb_plug_in_violations(time timestamp, name varchar(128), cause varchar(64),"
                    + " type varchar(9), error_number int, line int, message varchar(4000), status varchar(9),"
                    + " action varchar(4000), con_id int)");
            s.execute("create table public.v$pdbs(con_id int, name varchar(128), open_mode varchar(10),"
                    + " restricted varchar(3) default 'NO')");
            s.execute("insert into public.v$pdbs(con_id, name, open_mode) values(2, 'PDB$SEED', 'READ ONLY')");
            s.execute("create view sys.v$pdbs as select * from public.v$pdbs");
            s.execute("create view sys.v_$pdbs as select * from public.v$pdbs");
            s.execute("create table sys.v$database_key_info(masterkey_activated varchar(3), con_id int)");
        }
        Files.write(target.resolve("rdbms/admin/noncdb_to_pdb.sql"), Arrays.asList(
                "create table noncdb_to_pdb_done(step varchar(30));",
                "insert into noncdb_to_pdb_done values('converted');"));
        targetCdb = "upg1.target_cdb=CDB1";

        assertEquals(0, run("deploy"));

        assertEquals(Status.FINISHED, AutoUpgMain.jobsTable.get(100).getStatus());
        assertTrue(log("status", "progress.json").contains("POSTUPGRADE,NONCDBTOPDB,SYSUPDATES"));
        // the upgraded database is the PDB ORCL of CDB1, open, its data kept, converted in it by the home's script
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/CDB1", "sys", "");
             Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("select p.open_mode, r.version, d.step from sys.v$pdbs p,"
                     + " orcl.registry$ r, orcl.noncdb_to_pdb_done d where p.name = 'ORCL'")) {
            assertTrue(rs.next());
            assertEquals("READ WRITE", rs.getString(1));
            assertEquals("19.0.0.0.0", rs.getString(2));
            assertEquals("converted", rs.getString(3));
        }
    }
}
