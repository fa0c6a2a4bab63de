/*
 * Starts the tool directly as a follower of a distributed upgrade and checks that it upgrades only
 * its assigned PDB. The test builds the state the leader would leave: CDB1 opened in upgrade mode
 * from the target home, the PDBs in MIGRATE, a serialized jobs table and a config file in the
 * follower's folder. AutoUpgMain.run then reads both, copies the leader's job context and runs
 * only the setup and PDB upgrade stages. The checks read the progress file, the job log and each
 * PDB's registry.
 */
package oracle.upgrade.autoupgrade.ddbu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.boot.AutoUpgTestBed;
import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.pojos.Job;

/**
 * A follower of a distributed upgrade, started as the leader starts it on its node ({@code -mode upgrade
 * -follower} with the config file the leader writes, the leader's jobs table beside it): it upgrades its
 * share of the PDBs of the CDB, whose root the leader upgraded.
 */
class AutoUpgMainFollowerTest {

    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    @Test
    void aFollowerUpgradesItsShareOfThePdbs() throws Exception {
        bed.upgradeTools();
        // The upgrade script sets the registry version to 19.0.0.0.0, which is how an upgraded PDB
        // is told apart below.
        Files.write(bed.target.resolve("rdbms/admin/catupgrd.sql"),
                Arrays.asList("update registry$ set prv_version = version, version = '19.0.0.0.0';"));
        // Besides the sid, the value written before PRIMARY in the dictionary is YES instead of
        // NO.
        bed.sql("CDB1", Arrays.stream(AutoUpgTestBed.DICTIONARY).map(s -> s.replace("'ORCL'", "'CDB1'")
                .replace("'NO', 'PRIMARY'", "'YES', 'PRIMARY'")).toArray(String[]::new));
        bed.sql("CDB1", AutoUpgTestBed.MORE_DICTIONARY);
        // Every container is in MIGRATE and both PDBs are restricted; v$pdbs lives in public and
        // is reached through both sys view names.
        bed.sql("CDB1", "insert into sys.v_$containers(con_id, dbid, guid, name, open_mode, restricted) values"
                + "(1, 5, 'A0', 'CDB$ROOT', 'MIGRATE', 'NO'), (2, 6, 'A9', 'PDB$SEED', 'MIGRATE', 'NO'),"
                + " (3, 7, 'A1', 'PDB1', 'MIGRATE', 'YES'), (4, 8, 'A2', 'PDB2', 'MIGRATE', 'YES')",
                "create table public.v$pdbs(con_id int, name varchar(128), open_mode varchar(10),"
                        + " restricted varchar(3) default 'NO')",
                "insert into public.v$pdbs(con_id, name, open_mode) values(2, 'PDB$SEED', 'READ ONLY'),"
                        + " (3, 'PDB1', 'MIGRATE'), (4, 'PDB2', 'MIGRATE')",
                "create view sys.v$pdbs as select * from public.v$pdbs",
                "create view sys.v_$pdbs as select * from public.v$pdbs",
                "create schema pdb1", "create table pdb1.registry$(cid varchar(30), version varchar(30), prv_version varchar(30))",
                "insert into pdb1.registry$ values('CATPROC', '12.2.0.1.0', null)",
                "create schema pdb2", "create table pdb2.registry$ as select * from pdb1.registry$");
        // the leader upgraded CDB$ROOT: the database is open in upgrade mode from the target home
        bed.sqlplus(bed.target, "CDB1", "shutdown immediate\nstartup upgrade\nexit\n");
        // what the leader writes in the follower's folder: its config file and its jobs table
        Path work = Files.createDirectories(bed.dir.resolve("ddbu"));
        // The leader's jobs table maps job number 100 to CDB1; the follower reads it from
        // jobs_table.ser next to its config.
        Map<Integer, Job> leader = new ConcurrentHashMap<>();
        leader.put(100, Job.newInstance(100, "CDB1", "CDB1"));
        Files.write(work.resolve("jobs_table.ser"), ObjectSerializer.serialize(leader));
        // pdbs=PDB2 limits the follower's share to one PDB; PDB1 stays for the leader.
        Path config = bed.config("global.autoupg_log_dir=" + work, "upg1.pdbs=PDB2",
                "upg1.tune_setting=distributed_upgrade=true", "upg1.sid=CDB1");
        // The config gets the name ddbu_CDB1.cfg, matching the file the leader writes.
        Files.move(config, work.resolve("ddbu_CDB1.cfg"));

        // run returns 0 when the follower finishes without error.
        assertEquals(0, AutoUpgMain.run(new String[]{"-config", work.resolve("ddbu_CDB1.cfg").toString(), "-mode",
            "upgrade", "-follower", "-noconsole"}));

        // its one stage after the setup, with the leader's context of the database, on PDB2 only
        String job = "ddbu/CDB1/100/";
        // The follower runs only SETUP and PDBSUPG, because the leader already upgraded the root.
        assertTrue(bed.read(job + "status/progress.json").contains("\"stages\":\"SETUP,PDBSUPG\""));
        String log = bed.read(job + AutoUpgTestBed.files(bed.dir.resolve(job)).stream()
                .filter(f -> f.startsWith("autoupgrade_")).findFirst().get());
        // The follower's job 100 takes its context from the leader's job 100 of CDB1.
        assertTrue(log.contains("The context of job 100 is copied to job 100 of CDB1"), log);
        // PDB2 carries the upgraded version.
        assertEquals("19.0.0.0.0", bed.query("CDB1", "select version from pdb2.registry$"));
        // PDB1, outside the share, keeps 12.2.0.1.0.
        assertEquals("12.2.0.1.0", bed.query("CDB1", "select version from pdb1.registry$"));
    }
}
