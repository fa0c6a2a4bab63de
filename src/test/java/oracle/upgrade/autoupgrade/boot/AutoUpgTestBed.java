/*
 * Test bed registered as a JUnit 5 extension that gives each test its own temporary folder, with a
 * source and a target home and a base folder. The databases are H2 files, found through the system
 * property oracle.jdbc.h2dir, and are reached over the oracle URL with the database's name as
 * service. beforeEach saves the property, clears AutoUpgMain's statics and points the property at
 * the source home's dbs; afterEach kills any child process, clears the statics again, restores the
 * property and deletes the folder. Between the two, tests build state in order: homes and tools,
 * then dictionaries, then the config file. They then run AutoUpgMain in this JVM (run, err) or in
 * a child (start, await) and read its logs and job 100.
 */
package oracle.upgrade.autoupgrade.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobDefinitions;
import oracle.upgrade.autoupgrade.jobManager.JobsMonitor;
import oracle.upgrade.autoupgrade.utils.collector.state.StateKeeper;
import oracle.upgrade.autoupgrade.utils.security.keystore.KeyStore;
import oracle.upgrade.commons.pojos.Job;

/**
 * What the tests of the upgrade part share, registered with {@code @RegisterExtension}: before each test a
 * new folder {@link #dir} with the homes {@link #source} and {@link #target} (their bin/sqlplus the stand-in
 * of stubs/bin), a base folder, and the databases (H2, property {@code oracle.jdbc.h2dir}) in the source
 * home's dbs; after it, the statics of a run reset, the property as it was, the folder gone.
 */
public final class AutoUpgTestBed implements BeforeEachCallback, AfterEachCallback {

    /** The dictionary of ORCL, a 12.2 non-CDB, that the start and the checks read. */
    public static final String[] DICTIONARY = {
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

    /** What the post-upgrade checks read beside the start's dictionary. */
    public static final String[] MORE_DICTIONARY = {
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

    /**
     * Temporary folder of the test; logs, config.cfg, base and both homes are under it.
     */
    public Path dir;
    public Path source;
    /**
     * Home whose dbs a run moves the database to; after upgradeTools its dbs is a link to the
     * source home's.
     */
    public Path target;
    /** What the process of {@link #start} printed. */
    public final StringBuffer out = new StringBuffer();

    /**
     * Value of oracle.jdbc.h2dir before the test, which afterEach puts back or clears.
     */
    private String h2dir;
    /**
     * Child started by start, killed in afterEach if still running.
     */
    private Process process;

    @Override
    public void beforeEach(ExtensionContext context) throws Exception {
        h2dir = System.getProperty("oracle.jdbc.h2dir");
        // Clears what an earlier test class in this JVM may have left, before any run.
        reset();
        dir = Files.createTempDirectory("autoupg");
        source = home("source");
        target = home("target");
        Files.createDirectories(dir.resolve("base"));
        // Points the property at the source home's dbs, which is where dictionary() writes ORCL.
        databasesIn(source);
    }

    @Override
    public void afterEach(ExtensionContext context) throws Exception {
        if (process != null) {
            // Waiting after destroyForcibly means the child no longer holds files when the folder
            // is deleted.
            process.destroyForcibly().waitFor();
        }
        // Clears the statics so the next test's job 100 is new.
        reset();
        if (h2dir == null) {
            System.clearProperty("oracle.jdbc.h2dir");
        } else {
            System.setProperty("oracle.jdbc.h2dir", h2dir);
        }
        // Reverse order visits children before their folder, so each folder is empty by the time
        // it is deleted.
        try (Stream<Path> all = Files.walk(dir)) {
            // what a thread of the run still writes stays behind
            all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** The singletons and statics of a run, which an earlier run of the same JVM may have left. */
    public static void reset() {
        // Each of these holds state across runs of one JVM; a second run without this would see
        // the first run's jobs and queues.
        JobDefinitions.reset();
        JobsMonitor.reset();
        StateKeeper.reset();
        KeyStore.reset();
        AutoUpgMain.jobsTable.clear();
        AutoUpgMain.cmdQueue.clear();
        AutoUpgMain.restoreQueue.clear();
        AutoUpgMain.abortQueue.clear();
    }

    /** A home of the folder, with the sqlplus stand-in in its bin. */
    public Path home(String name) throws Exception {
        Path home = dir.resolve(name);
        Files.createDirectories(home.resolve("bin"));
        // The link target is resolved against the working directory, so the tests need the stubs
        // folder in the folder they run from.
        Files.createSymbolicLink(home.resolve("bin/sqlplus"), Paths.get("stubs/bin/sqlplus").toAbsolutePath());
        return home;
    }

    /** The databases of {@link #sql} and {@link #query} are those of the home's dbs. */
    public void databasesIn(Path home) throws Exception {
        // sql and query open databases by this folder, so a database that has moved must be
        // pointed at again.
        System.setProperty("oracle.jdbc.h2dir", home.resolve("dbs").toString());
        // Loading the driver class registers it, so DriverManager can resolve the oracle URLs used
        // by sql and query.
        Class.forName("oracle.jdbc.OracleDriver");
    }

    /**
     * The target home of an upgrade: its dbs is the source home's (the database moves with no copy), with
     * the stand-ins of perl, the upgrade driver catctl.pl/catctl.pm, datapatch and opatch.
     */
    public void upgradeTools() throws Exception {
        Path stubs = Paths.get("stubs/bin").toAbsolutePath();
        Files.createDirectories(source.resolve("dbs"));
        // A link and not a copy: the database opened from the target home is the same set of H2
        // files as the source's.
        Files.createSymbolicLink(target.resolve("dbs"), source.resolve("dbs"));
        Files.createDirectories(target.resolve("perl/bin"));
        // The target home's perl is the system's /usr/bin/perl.
        Files.createSymbolicLink(target.resolve("perl/bin/perl"), Paths.get("/usr/bin/perl"));
        Files.createDirectories(target.resolve("rdbms/admin"));
        Files.createSymbolicLink(target.resolve("rdbms/admin/catctl.pl"), stubs.resolve("catctl.pl"));
        Files.createSymbolicLink(target.resolve("rdbms/admin/catctl.pm"), stubs.resolve("catctl.pm"));
        Files.createDirectories(target.resolve("sqlpatch"));
        // The datapatch script sits at sqlpatch/sqlpatch in the target home.
        Files.createSymbolicLink(target.resolve("sqlpatch/sqlpatch"), stubs.resolve("datapatch"));
        Files.createDirectories(target.resolve("OPatch"));
        Files.createSymbolicLink(target.resolve("OPatch/opatch"), stubs.resolve("opatch"));
    }

    /** The upgrade script of the target home, which catctl.pl runs: it moves the dictionary of ORCL to 19. */
    public void catupgrd() throws Exception {
        // In an UPDATE the right-hand sides read the row as it was, so prv_version gets the old
        // 12.2.0.1.0 before version becomes 19.0.0.0.0.
        Files.write(target.resolve("rdbms/admin/catupgrd.sql"), Arrays.asList(
                "update sys.registry$ set prv_version = version, version = '19.0.0.0.0';",
                "update sys.v_$instance set version = '19.0.0.0.0', version_full = '19.3.0.0.0';"));
    }

    /** The command of both homes' bin: the stand-in of stubs/bin, run with the variable ({@code NAME=value}). */
    public void wrap(String command, String variable) throws Exception {
        // Done for both homes, so whichever home the run calls, the command gets the variable.
        for (Path home : Arrays.asList(source, target)) {
            Path file = home.resolve("bin").resolve(command);
            // Deletes the existing link itself, not its target, so the script in stubs/bin is left
            // as it was.
            Files.deleteIfExists(file);
            // Example: wrap("sqlplus", "X=1") writes a two-line script whose second line is X=1
            // exec followed by the absolute stubs/bin/sqlplus path and "$@", so every argument is
            // passed through.
            Files.write(file, Arrays.asList("#!/bin/sh", variable + " exec "
                    + Paths.get("stubs/bin", command).toAbsolutePath() + " \"$@\""));
            file.toFile().setExecutable(true);
        }
    }

    /**
     * The database is a CDB of the containers (rows of con_id, name, open_mode, application_root,
     * application_pdb, application_seed, application_root_con_id, application_root_clone, proxy_pdb), with
     * the views v$pdbs of those after the root.
     */
    public void containers(String db, String rows) throws Exception {
        // Marks the database a CDB and fills v$pdbs with every container whose con_id is over 1.
        // The root is left out, and the seed and the PDBs are copied with their open modes.
        sql(db, "update sys.v_$database set cdb = 'YES'",
                "insert into sys.v_$containers(con_id, name, open_mode, application_root, application_pdb,"
                        + " application_seed, application_root_con_id, application_root_clone, proxy_pdb) values" + rows,
                "create table public.v$pdbs(con_id int, name varchar(128), open_mode varchar(10),"
                        + " restricted varchar(3) default 'NO')",
                "insert into public.v$pdbs(con_id, name, open_mode) select con_id, name, open_mode from"
                        + " sys.v_$containers where con_id > 1",
                "create view sys.v$pdbs as select * from public.v$pdbs",
                "create view sys.v_$pdbs as select * from public.v$pdbs");
    }

    /** The dictionary of ORCL. */
    public void dictionary() throws Exception {
        // Must run before MORE_DICTIONARY, whose statements insert into tables created here.
        sql("ORCL", DICTIONARY);
    }

    /** A 19c CDB of the name, with the dictionary of ORCL and the views of its PDBs (PDB$SEED only). */
    public void targetCdb(String name) throws Exception {
        // Example: the v_$database row ('ORCL', 'NO', 'PRIMARY', ...) becomes ('CDB1', 'YES',
        // 'PRIMARY', ...), and every quoted '12.2.0.1.0' becomes '19.0.0.0.0'. Only quoted
        // literals match, so names that are not quoted are kept.
        sql(name, Arrays.stream(DICTIONARY).map(s -> s.replace("'ORCL'", "'" + name + "'")
                .replace("'12.2.0.1.0'", "'19.0.0.0.0'").replace("'12.2.0'", "'19.0.0'")
                .replace("'NO', 'PRIMARY'", "'YES', 'PRIMARY'")).toArray(String[]::new));
        // Plug-in violations, v$pdbs holding only PDB$SEED, and the key table, which a 19c CDB has
        // and ORCL's dictionary lacks.
        sql(name, "create table sys.pdb_plug_in_violations(time timestamp, name varchar(128), cause varchar(64),"
                        + " type varchar(9), error_number int, line int, message varchar(4000), status varchar(9),"
                        + " action varchar(4000), con_id int)",
                "create table public.v$pdbs(con_id int, name varchar(128), open_mode varchar(10),"
                        + " restricted varchar(3) default 'NO')",
                "insert into public.v$pdbs(con_id, name, open_mode) values(2, 'PDB$SEED', 'READ ONLY')",
                "create view sys.v$pdbs as select * from public.v$pdbs",
                "create view sys.v_$pdbs as select * from public.v$pdbs",
                "create table sys.v$database_key_info(masterkey_activated varchar(3), con_id int)");
    }

    /** Runs the statements in the database (its service name). */
    public void sql(String db, String... statements) throws Exception {
        // The service name at the end of the URL selects the H2 database, and so the file in the
        // h2dir folder.
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/" + db, "sys", "");
             Statement s = c.createStatement()) {
            for (String statement : statements) {
                // Statements run in order on one connection; the first that fails throws, and
                // those after it are not run.
                s.execute(statement);
            }
        }
    }

    /** The first column of the query's first row, null with no row. */
    public String query(String db, String sql) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/" + db, "sys", "");
             Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            // Only the first row's first column is read, as text.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** The sqlplus of the home as SYSDBA on the instance SID, given the input: what it printed. */
    public String sqlplus(Path home, String sid, String input) throws Exception {
        // -S keeps sqlplus silent, -L tries the logon once, and "/ as sysdba" logs on through the
        // environment that follows.
        ProcessBuilder pb = new ProcessBuilder(home.resolve("bin/sqlplus").toString(), "-S", "-L", "/ as sysdba");
        pb.environment().put("ORACLE_HOME", home.toString());
        pb.environment().put("ORACLE_SID", sid);
        Process p = pb.redirectErrorStream(true).start();
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        // Closing stdin gives the script its end of input, so it can finish after the last
        // statement.
        p.getOutputStream().close();
        // Reads until the process closes its output; errors are merged in, so they show in the
        // failure message.
        String said = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit fails the test, with what the process printed as the message.
        assertEquals(0, p.waitFor(), said);
        return said;
    }

    /** The config file {@code dir/config.cfg}: ORCL from the source to the target home (19); a line of the
     * same key replaces that of the default, others are added. */
    public Path config(String... lines) throws Exception {
        // Keyed by the text before the first '='; a line without '=' is its own key.
        Map<String, String> keys = new LinkedHashMap<>();
        List<String> all = new ArrayList<>(Arrays.asList("global.autoupg_log_dir=" + dir.resolve("logs"),
                "upg1.sid=ORCL", "upg1.source_home=" + source, "upg1.target_home=" + target,
                "upg1.source_base=" + dir.resolve("base"), "upg1.target_base=" + dir.resolve("base"),
                "upg1.target_version=19"));
        // The caller's lines come after the defaults. A repeated key replaces the earlier value
        // but keeps its first position, so "upg1.target_version=19.21.0.0.0" stays in the seventh
        // line and "upg1.restoration=no" goes last.
        all.addAll(Arrays.asList(lines));
        for (String line : all) {
            keys.put(line.contains("=") ? line.substring(0, line.indexOf('=')) : line, line);
        }
        Path config = dir.resolve("config.cfg");
        // The file is rewritten whole on every call, so earlier calls leave nothing behind.
        Files.write(config, keys.values(), StandardCharsets.UTF_8);
        return config;
    }

    /** AutoUpgMain in this JVM, with {@code -config dir/config.cfg} and the arguments: its exit code. */
    public int run(String... args) {
        List<String> all = new ArrayList<>(Arrays.asList("-config", dir.resolve("config.cfg").toString()));
        all.addAll(Arrays.asList(args));
        // Runs in this thread and returns the exit code; statics it fills stay until reset.
        return AutoUpgMain.run(all.toArray(new String[0]));
    }

    /** As {@link #run}, which ends with the exit code: what it printed on the error stream. */
    public String err(int rc, String... args) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush, so everything printed is in the buffer when it is read.
        System.setErr(new PrintStream(captured, true, "UTF-8"));
        try {
            assertEquals(rc, run(args));
        } finally {
            // Restored in finally, so a failing assertion does not leave the error stream captured
            // for later tests.
            System.setErr(err);
        }
        return captured.toString("UTF-8");
    }

    /** AutoUpgMain in its own process (for what reads stdin), as {@link #run}; its output goes to {@link #out}. */
    public Process start(String... args) throws Exception {
        // The same java and classpath as this JVM, so the child runs the classes under test.
        List<String> all = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java")
                .toString(), "-cp", System.getProperty("java.class.path"), AutoUpgMain.class.getName(), "-config",
                dir.resolve("config.cfg").toString()));
        all.addAll(Arrays.asList(args));
        // Kept in process, so afterEach can kill the child if a test fails while it still runs.
        process = new ProcessBuilder(all).redirectErrorStream(true).start();
        // Reads in a thread of its own, so the child never blocks on a full output pipe while the
        // test waits on await.
        Thread reader = new Thread(() -> {
            try (InputStream in = process.getInputStream()) {
                byte[] b = new byte[4096];
                // The loop ends when read returns -1 at end of output; the buffer is never empty,
                // so read never returns 0.
                for (int n; (n = in.read(b)) > 0; ) {
                    // A StringBuffer is synchronized, so await can read it while this thread
                    // appends. A multi-byte character split across two reads would be decoded
                    // wrongly.
                    out.append(new String(b, 0, n, StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                // the process has ended
            }
        });
        // A daemon thread does not keep the JVM alive if the child never closes its output.
        reader.setDaemon(true);
        reader.start();
        return process;
    }

    /** Waits until the output of {@link #start} from the index holds the text, at most the seconds: whether it does. */
    public boolean await(String text, int from, long seconds) throws Exception {
        // Polls every 100 ms until the deadline.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!out.substring(from).contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // Checked once more after the loop, so text that arrived during the last sleep still
        // counts.
        return out.substring(from).contains(text);
    }

    /** The file of the folder. */
    public String read(String path) throws Exception {
        return new String(Files.readAllBytes(dir.resolve(path)), StandardCharsets.UTF_8);
    }

    /** A file of job 100's log folder (logs/ORCL/100). */
    public String log(String... path) throws Exception {
        // Example: log("dbupgrade", "upg_summary.log") reads
        // logs/ORCL/100/dbupgrade/upg_summary.log under dir.
        return read(Paths.get("logs/ORCL/100", path).toString());
    }

    /** The log of job 100 (autoupgrade_<date>.log). */
    public String jobLog() throws Exception {
        // The date in the log's name is not known ahead, so the first name with the prefix in
        // sorted order is used. If none exists, reading autoupgrade.log fails the test.
        return log(files(dir.resolve("logs/ORCL/100")).stream().filter(f -> f.startsWith("autoupgrade_"))
                .findFirst().orElse("autoupgrade.log"));
    }

    /** The names in the folder, sorted. */
    public static List<String> files(Path folder) throws Exception {
        try (Stream<Path> list = Files.list(folder)) {
            // Names only, without their folder, so callers can pass them straight to log.
            return list.map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
        }
    }

    /** Job 100, the job of ORCL. */
    public static Job job() {
        // 100 is the first job number of a run; this is null when no run in this JVM has filled
        // the table since the last reset.
        return AutoUpgMain.jobsTable.get(100);
    }
}
