package oracle.upgrade.autoupgrade.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobDefinitions;
import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.TaskState;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * AutoUpgMain started as the README says: the bootstrap reads the config file and the source database
 * (the H2 database behind the sqlplus stand-in, with the dictionary views the start reads), the console
 * starts the job, which runs the analyze stages to their end and writes its logs, status and checks report.
 * A system restore of the job then flashes its database back to the job's restore point.
 */
class AutoUpgMainAnalyzeTest {

    @TempDir
    Path dir;

    private final String h2dir = System.getProperty("oracle.jdbc.h2dir");

    @AfterEach
    void reset() {
        JobDefinitions.reset();
        AutoUpgMain.jobsTable.clear();
        AutoUpgMain.cmdQueue.clear();
        AutoUpgMain.restoreQueue.clear();
        if (h2dir == null) {
            System.clearProperty("oracle.jdbc.h2dir");
        } else {
            System.setProperty("oracle.jdbc.h2dir", h2dir);
        }
    }

    private Path home(String name) throws Exception {
        Path home = dir.resolve(name);
        Files.createDirectories(home.resolve("bin"));
        Files.createSymbolicLink(home.resolve("bin/sqlplus"), Paths.get("stubs/bin/sqlplus").toAbsolutePath());
        return home;
    }

    static final String[] DICTIONARY = {
        "create schema if not exists sys",
        "create table sys.v_$instance(status varchar(20), version varchar(20), version_full varchar(20),"
                + " instance_name varchar(30), host_name varchar(64))",
        "insert into sys.v_$instance values('OPEN', '12.2.0.1.0', '12.2.0.1.0', 'ORCL', 'localhost')",
        "create table sys.v_$database(name varchar(30), cdb varchar(3), database_role varchar(20),"
                + " db_unique_name varchar(30), open_mode varchar(20), log_mode varchar(20))",
        "insert into sys.v_$database values('ORCL', 'NO', 'PRIMARY', 'ORCL', 'READ WRITE', 'ARCHIVELOG')",
        "create table sys.v_$containers(con_id int, dbid int, guid varchar(32), name varchar(30),"
                + " open_mode varchar(20), restricted varchar(3), application_root varchar(3),"
                + " application_pdb varchar(3), application_seed varchar(3), application_root_con_id int,"
                + " application_root_clone varchar(3), proxy_pdb varchar(3))",
        "create table sys.v_$parameter(name varchar(80), value varchar(512), isdefault varchar(5),"
                + " ismodified varchar(10))",
        "insert into sys.v_$parameter values('compatible', '12.2.0', 'FALSE', 'FALSE')",
        "insert into sys.v_$parameter values('processes', '300', 'FALSE', 'FALSE')",
        "create table sys.v_$version(banner varchar(200))",
        "insert into sys.v_$version values('Oracle Database 12c Enterprise Edition Release 12.2.0.1.0 - Production')",
        "create table sys.v_$osstat(stat_name varchar(64), value int)",
        "insert into sys.v_$osstat values('NUM_CPUS', 4)",
        "insert into sys.v_$osstat values('NUM_CPU_CORES', 2)",
        "create table sys.v_$diag_info(name varchar(64), value varchar(512))",
        "create table sys.dba_registry_sqlpatch(patch_id int, description varchar(200), status varchar(20))",
        "create table sys.v_$encryption_wallet(wrl_type varchar(20), wrl_parameter varchar(512), status varchar(30),"
                + " wallet_type varchar(20), keystore_mode varchar(10), wallet_order varchar(10))",
        "insert into sys.v_$encryption_wallet values('FILE', '', 'NOT_AVAILABLE', 'UNKNOWN', 'NONE', 'SINGLE')",
        "create table sys.registry$(cid varchar(30), version varchar(30), prv_version varchar(30))",
        "insert into sys.registry$ values('CATPROC', '12.2.0.1.0', null)",
        "insert into sys.v_$parameter values('sga_target', '1073741824', 'FALSE', 'FALSE')",
        "insert into sys.v_$parameter values('sga_max_size', '1073741824', 'TRUE', 'FALSE')",
        "insert into sys.v_$parameter values('use_large_pages', 'TRUE', 'TRUE', 'FALSE')",
        "insert into sys.v_$parameter values('db_recovery_file_dest_size', '10737418240', 'FALSE', 'FALSE')",
        "create table sys.gv_$cell_state(cell_name varchar(64))",
        "create table sys.v_$recovery_file_dest(name varchar(512), space_limit bigint)",
        "insert into sys.v_$recovery_file_dest values('/u01/fra', 10737418240)",
        "create table sys.v_$encrypted_tablespaces(ts# int, encryptionalg varchar(7))",
        "create table sys.v_$block_change_tracking(status varchar(10), filename varchar(512))",
        "insert into sys.v_$block_change_tracking values('DISABLED', null)",
        "create table sys.v_$restore_point(name varchar(128), time timestamp, guarantee_flashback_database varchar(3))",
        "create table sys.database_properties(property_name varchar(128), property_value varchar(4000))",
        "insert into sys.database_properties values('DST_UPGRADE_STATE', 'NONE')",
        "create table sys.user$(user# int, name varchar(128))",
        "insert into sys.user$ values(0, 'SYS')",
        "create table sys.obj$(obj# int, owner# int, name varchar(128), linkname varchar(128))",
        "create table sys.dba_tablespaces(tablespace_name varchar(30), encrypted varchar(3))",
        "insert into sys.dba_tablespaces values('SYSTEM', 'NO')",
        "create table sys.dba_encrypted_columns(owner varchar(128), table_name varchar(128), column_name varchar(128))",
        "create table sys.enc$(obj# int, owner# int)",
        "create table sys.x$kcbtek(mkloc int, con_id int)",
        "create table sys.v_$timezone_file(filename varchar(64), version int)",
        "insert into sys.v_$timezone_file values('timezlrg_26.dat', 26)",
        "create table sys.dba_objects(owner varchar(128), object_name varchar(128), status varchar(7))",
        "create table sys.registry$log(cid varchar(30), optime timestamp)",
        "insert into sys.registry$log values('UPGRD_END', timestamp '2020-01-01 00:00:00')",
        "create table sys.dba_optstat_operations(operation varchar(64), target varchar(64), start_time timestamp,"
                + " end_time timestamp)",
        "create view sys.dba_tables as select table_schema owner, table_name from information_schema.tables"
                + " where table_type = 'BASE TABLE'",
        "create view sys.v$instance as select * from sys.v_$instance",
        "create view sys.v$database as select * from sys.v_$database",
        "create view sys.v$containers as select * from sys.v_$containers",
        "create view sys.v$parameter as select * from sys.v_$parameter",
        "create view sys.v$encryption_wallet as select * from sys.v_$encryption_wallet",
        "create view sys.gv$cell_state as select * from sys.gv_$cell_state",
        "create view sys.v$recovery_file_dest as select * from sys.v_$recovery_file_dest",
        "create view sys.v$encrypted_tablespaces as select * from sys.v_$encrypted_tablespaces",
        "create view sys.v$block_change_tracking as select * from sys.v_$block_change_tracking",
        "create view sys.v$restore_point as select * from sys.v_$restore_point",
        "create view sys.v$timezone_file as select * from sys.v_$timezone_file",
    };

    @Test
    void analyzeRunsTheJobThroughItsChecksThenRestoreTakesItsDatabaseBack() throws Exception {
        Path source = home("source");
        Path target = home("target");
        Files.createDirectories(dir.resolve("base"));
        System.setProperty("oracle.jdbc.h2dir", source.resolve("dbs").toString());
        Class.forName("oracle.jdbc.OracleDriver");
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/ORCL", "sys", "");
             Statement s = c.createStatement()) {
            for (String sql : DICTIONARY) {
                s.execute(sql);
            }
        }
        Path logs = dir.resolve("logs");
        Path config = dir.resolve("config.cfg");
        Files.write(config, String.join("\n", "global.autoupg_log_dir=" + logs, "upg1.sid=ORCL",
                "upg1.source_home=" + source, "upg1.target_home=" + target, "upg1.source_base=" + dir.resolve("base"),
                "upg1.target_base=" + dir.resolve("base"), "upg1.target_version=19", "").getBytes(StandardCharsets.UTF_8));

        int rc = AutoUpgMain.run(new String[]{"-config", config.toString(), "-mode", "analyze", "-noconsole"});

        assertEquals(0, rc);
        Job job = AutoUpgMain.jobsTable.get(100);
        assertEquals("ORCL", job.getDbName());
        assertEquals(Status.FINISHED, job.getStatus());
        String progress = new String(Files.readAllBytes(logs.resolve("ORCL/100/status/progress.json")), StandardCharsets.UTF_8);
        assertTrue(progress.contains("\"stage\":\"COMPLETED\"") && progress.contains("SETUP,PRECHECKS\""), progress);
        // the checks, PL/SQL blocks among them, ran on the database: no statistics were gathered since the last upgrade
        String report = new String(Files.readAllBytes(logs.resolve("ORCL/100/prechecks/orcl_prechecks_checks.log")),
                StandardCharsets.UTF_8);
        assertTrue(report.contains("dictionary_stats (RECOMMEND, fixup available: true): FAILURE")
                && !report.contains("exadata_use_large_pages"), report);
        assertFalse(Files.exists(logs.resolve("ORCL/100/prechecks/prechecks_exec_errors.log")));
        assertTrue(Files.exists(logs.resolve("ORCL/100/temp/during_upgrade_pfile_ORCL.ora")));

        // -restore -jobs 100 takes the database of job 100 back to the restore point of the job
        ProcessBuilder pb = new ProcessBuilder(source.resolve("bin/sqlplus").toString(), "-S", "/ as sysdba")
                .redirectErrorStream(true);
        pb.environment().put("ORACLE_HOME", source.toString());
        pb.environment().put("ORACLE_SID", "ORCL");
        Process plus = pb.start();
        plus.getOutputStream().write("create restore point AUTOUPGRADE_9212_ORCL122010 guarantee flashback database;\n"
                .getBytes(StandardCharsets.UTF_8));
        plus.getOutputStream().close();
        String said = new String(plus.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(said.contains("Restore point created."), said);
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/ORCL", "sys", "");
             Statement s = c.createStatement()) {
            s.execute("create table sys.after_grp(x int)");
        }
        Path state = logs.resolve("cfgtoollogs/upgrade/auto/config_files/jobs_table.ser");
        @SuppressWarnings("unchecked")
        Map<Integer, Job> jobs = (Map<Integer, Job>) ObjectSerializer.deserialize(Files.readAllBytes(state));
        jobs.get(100).addGrpName("ORCL", "AUTOUPGRADE_9212_ORCL122010");
        Files.write(state, ObjectSerializer.serialize(jobs));
        reset();
        AutoUpgMain.jobsTable.clear();

        assertEquals(0, AutoUpgMain.run(new String[]{"-config", config.toString(), "-restore", "-jobs", "100", "-noconsole"}));

        assertEquals(TaskState.FINISHED, AutoUpgMain.restoreQueue.get(100));
        System.setProperty("oracle.jdbc.h2dir", source.resolve("dbs").toString());
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/ORCL", "sys", "");
             Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("select (select count(*) from information_schema.tables where table_name = 'AFTER_GRP'),"
                     + " (select status from sys.v_$instance), (select count(*) from sys.v$restore_point)")) {
            rs.next();
            assertEquals(0, rs.getInt(1));
            assertEquals("OPEN", rs.getString(2));
            assertEquals(1, rs.getInt(3));
        }
    }

    @Test
    void aWrongKeyOfTheConfigFileEndsWithItsMessage() throws Exception {
        Path config = dir.resolve("config.cfg");
        Files.write(config, ("global.autoupg_log_dir=" + dir.resolve("logs") + "\nupg1.sid=ORCL\nupg1.source_hom=/u01\n")
                .getBytes(StandardCharsets.UTF_8));
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true, "UTF-8"));
        int rc;
        try {
            rc = AutoUpgMain.run(new String[]{"-config", config.toString(), "-mode", "analyze"});
        } finally {
            System.setErr(err);
        }
        assertEquals(1, rc);
        assertTrue(captured.toString("UTF-8").contains("UPG-1109"), captured.toString("UTF-8"));
    }
}
