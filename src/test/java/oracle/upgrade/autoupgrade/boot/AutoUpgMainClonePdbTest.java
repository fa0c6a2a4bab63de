/*
 * Deploys from a database link: the config names source_dblink, and the run clones the source over
 * link CLONELINK of CDB1 into a PDB, upgrades it there and, for a non-CDB source, converts it. The
 * setup writes two target scripts whose marks the tests read back: catupgrd.sql sets the version
 * in registry$, and noncdb_to_pdb.sql records a converted step. The source helper seeds a database
 * with the dictionary under its own name and creates the link; deploy adds the fixed config keys
 * and runs. The tests cover a refreshable clone of a non-CDB, a clone-only copy of one PDB under
 * another name, and a link user that cannot see SYS.
 */
package oracle.upgrade.autoupgrade.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * A deploy whose config file names a source_dblink: the source database, a 12.2 database of the sqlplus
 * stand-in, is cloned over the link CLONELINK of the target CDB CDB1 into a PDB of it, which is then
 * upgraded there (the PDB's own registry$) and, when the source is a non-CDB, converted.
 */
class AutoUpgMainClonePdbTest {

    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    @BeforeEach
    void targetCdb() throws Exception {
        bed.upgradeTools();
        // registry$ is unqualified, so the script updates the registry$ of whichever container
        // runs it, which is the clone's own.
        Files.write(bed.target.resolve("rdbms/admin/catupgrd.sql"), Arrays.asList(
                "update registry$ set prv_version = version, version = '19.0.0.0.0';"));
        // Leaves the row 'converted', the last field of the final query, showing that the
        // conversion script ran in the clone.
        Files.write(bed.target.resolve("rdbms/admin/noncdb_to_pdb.sql"), Arrays.asList(
                "create table noncdb_to_pdb_done(step varchar(30));",
                "insert into noncdb_to_pdb_done values('converted');"));
        bed.targetCdb("CDB1");
        bed.sql("CDB1", AutoUpgTestBed.MORE_DICTIONARY);
    }

    /** The source database of the link CLONELINK of CDB1, whose user sees the dictionary's tables. */
    private void source(String db, String... more) throws Exception {
        // The dictionary rows name ORCL; replacing the quoted literal makes them name this
        // database instead.
        bed.sql(db, Arrays.stream(AutoUpgTestBed.DICTIONARY).map(s -> s.replace("'ORCL'", "'" + db + "'"))
                .toArray(String[]::new));
        bed.sql(db, AutoUpgTestBed.MORE_DICTIONARY);
        bed.sql(db, more);
        // The link connects as system with password manager, so the password is set to match;
        // all_tables is rebuilt from information_schema so the link user sees every table.
        bed.sql(db, "alter user system identified by manager", "create or replace view sys.all_tables as"
                + " select table_schema owner, table_name from information_schema.tables");
        // The link reaches the database by name on localhost:1521, so CDB1 clones whichever source
        // was seeded.
        bed.sql("CDB1", "create database link CLONELINK connect to system identified by manager"
                + " using 'localhost:1521/" + db + "'");
    }

    private int deploy(String... lines) throws Exception {
        // The two fixed keys come first, then the test's own; restoration=no means no restore
        // point is made.
        bed.config(Stream.concat(Stream.of("upg1.target_cdb=CDB1", "upg1.restoration=no"), Arrays.stream(lines))
                .toArray(String[]::new));
        return bed.run("-mode", "deploy", "-noconsole");
    }

    @Test
    void aRefreshableCloneOfANonCdbIsRefreshedThenConvertedInTheTargetCdb() throws Exception {
        // A container row with con_id 0, the way a non-CDB appears, plus an orders table whose row
        // must arrive in the clone.
        source("ORCL", "insert into sys.v_$containers(con_id, dbid, guid, name, open_mode)"
                        + " values(0, 1536425387, 'B1A59D3E21C84C29E0530A00A8C0C4D2', 'ORCL', 'READ WRITE')",
                "create table sys.orders(id int)", "insert into sys.orders values(1)");

        // file_name_convert is passed as the copy option, and the create script must carry it
        // verbatim.
        assertEquals(0, deploy("upg1.source_dblink=CLONELINK", "upg1.target_pdb_copy_option=file_name_convert=('/o/','/c/')"));

        assertEquals(Status.FINISHED, AutoUpgTestBed.job().getStatus());
        // Without CLONE_ONLY, the stages include REFRESHPDB, and NONCDBTOPDB follows the upgrade
        // for a non-CDB.
        assertTrue(bed.log("status", "progress.json").contains("DRAIN,CLONEPDB,REFRESHPDB,DBUPGRADE,NONCDBTOPDB"));
        // the create script of the clone names the files as the copy option says
        assertTrue(bed.log("temp", "createpdb_orcl_ORCL.sql").contains("fileNameConvertOption = \"file_name_convert=('/o/','/c/')\""));
        // The refresh mode is set to NONE once refreshing ends, and the final query finds the PDB
        // open read write.
        assertTrue(bed.log("clonepdb", "refresh_pdb_ORCL.log").contains("ALTER PLUGGABLE DATABASE ORCL REFRESH MODE NONE"));
        // the PDB ORCL of CDB1: the tables of ORCL, upgraded, converted, open and no longer refreshed
        assertEquals("READ WRITE|NONE|19.0.0.0.0|1|converted", bed.query("CDB1", "select p.open_mode || '|' ||"
                + " p.refresh_mode || '|' || r.version || '|' || o.id || '|' || d.step from public.v$pdbs p,"
                + " orcl.registry$ r, orcl.orders o, orcl.noncdb_to_pdb_done d where p.name = 'ORCL'"));
    }

    @Test
    void aCloneOnlyLinkClonesAPdbOfTheSourceCdbUnderAnotherName() throws Exception {
        // SRCCDB is made a CDB with a root and PDB1; PDB1 has its own registry$ at 12.2.0.1.0 and
        // an order with id 2.
        source("SRCCDB", "update sys.v_$database set cdb = 'YES'",
                "insert into sys.v_$containers(con_id, dbid, guid, name, open_mode)"
                        + " values(1, 2041532117, 'C2B60E4F32D95D3AF0640A00A8C0D5E3', 'CDB$ROOT', 'READ WRITE')",
                "insert into sys.v_$containers(con_id, dbid, guid, name, open_mode)"
                        + " values(3, 1771049236, 'D3C71F5043EA6E4B01750B00B9D1E6F4', 'PDB1', 'READ WRITE')",
                "create table public.v$pdbs(con_id int, name varchar(128), open_mode varchar(10))",
                "insert into public.v$pdbs values(3, 'PDB1', 'READ WRITE')",
                "create schema pdb1", "create table pdb1.registry$(cid varchar(30), version varchar(30),"
                        + " prv_version varchar(30))", "insert into pdb1.registry$ values('CATPROC', '12.2.0.1.0', null)",
                "create table pdb1.orders(id int)", "insert into pdb1.orders values(2)");

        // the clone gets another name in CDB1
        assertEquals(0, deploy("upg1.sid=SRCCDB", "upg1.pdbs=PDB1", "upg1.source_dblink=CLONELINK CLONE_ONLY",
                "upg1.target_pdb_name.PDB1=PDB9"));

        assertEquals(Status.FINISHED, AutoUpgTestBed.job().getStatus());
        // The job's logs go under SRCCDB, the sid of the config; with CLONE_ONLY there is no
        // REFRESHPDB, and UNPLUGWORK comes last.
        assertTrue(bed.read("logs/SRCCDB/100/status/progress.json").contains("DRAIN,CLONEPDB,DBUPGRADE,UNPLUGWORK"));
        // The clone answers as PDB9 in CDB1: open read write, upgraded and holding order 2.
        assertEquals("READ WRITE|19.0.0.0.0|2", bed.query("CDB1", "select p.open_mode || '|' || r.version || '|' ||"
                + " o.id from sys.v$pdbs p, pdb9.registry$ r, pdb9.orders o where p.name = 'PDB9'"));
        // the source PDB stays where it is
        assertEquals("2", bed.query("SRCCDB", "select id from pdb1.orders"));
    }

    @Test
    void aLinkWhoseUserCannotSeeTheDictionaryEndsTheStart() throws Exception {
        source("ORCL");
        // Hiding the SYS schema from all_tables leaves the link user unable to see SYS.ENC$, which
        // the start checks for.
        bed.sql("ORCL", "create or replace view sys.all_tables as select table_schema owner, table_name"
                + " from information_schema.tables where table_schema <> 'SYS'");
        // bed.config is called directly here, so restoration keeps its default; the start ends
        // before that matters.
        bed.config("upg1.target_cdb=CDB1", "upg1.source_dblink=CLONELINK");

        // err is given 1 and the arguments; the text it returns must name the link and the table
        // it cannot see.
        assertTrue(bed.err(1, "-mode", "deploy", "-noconsole").contains("CLONELINK cannot see SYS.ENC$"));
    }
}
