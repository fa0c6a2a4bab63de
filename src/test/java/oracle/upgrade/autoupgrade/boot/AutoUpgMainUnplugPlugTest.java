package oracle.upgrade.autoupgrade.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * A deploy of a 12.2 CDB whose PDBs are unplugged and plugged into a 19c target CDB (work option unplugPlug,
 * with target_cdb and the list pdbs), one run of AutoUpgMain from its start against the stand-ins: of its
 * PDBs, the application root APP1 is listed; it becomes a plain PDB there by the home's approot_to_pdb.sql.
 */
class AutoUpgMainUnplugPlugTest {

    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    @Test
    void aPdbOfTheSourceCdbIsPluggedIntoTheTargetCdbAndUpgradedThere() throws Exception {
        bed.upgradeTools();
        bed.dictionary();
        bed.sql("ORCL", AutoUpgTestBed.MORE_DICTIONARY);
        bed.catupgrd();
        // the upgrade script notes in each container that it ran there; approot_to_pdb.sql converts the root
        Files.write(bed.target.resolve("rdbms/admin/catupgrd.sql"), Arrays.asList("create table upgraded_here(id int);",
                "insert into upgraded_here values(1);"), StandardOpenOption.APPEND);
        Files.write(bed.target.resolve("rdbms/admin/approot_to_pdb.sql"), Arrays.asList(
                "create table approot_to_pdb_done(step varchar(30));",
                "insert into approot_to_pdb_done values('converted');",
                "update sys.pdb_plug_in_violations set status = 'RESOLVED' where cause = 'Application Root to PDB';"));
        bed.containers("ORCL", "(1, 'CDB$ROOT', 'READ WRITE', 'NO', 'NO', 'NO', null, 'NO', 'NO'),"
                + "(2, 'PDB$SEED', 'READ ONLY', 'NO', 'NO', 'NO', null, 'NO', 'NO'),"
                + "(3, 'PDB1', 'READ WRITE', 'NO', 'NO', 'NO', null, 'NO', 'NO'),"
                + "(4, 'APP1', 'READ WRITE', 'YES', 'NO', 'NO', null, 'NO', 'NO')");
        bed.sql("ORCL", "create schema pdb1", "create schema app1", "create table app1.orders(id int)",
                "insert into app1.orders values(7)");
        bed.targetCdb("CDB1");
        // a PDB of CDB1 that is not the job's, left mounted by its owner
        bed.sql("CDB1", "create schema pdb2", "insert into public.v$pdbs(con_id, name, open_mode) values(3, 'PDB2', 'MOUNTED')");
        bed.config("upg1.restoration=no", "upg1.target_cdb=CDB1", "upg1.pdbs=APP1");

        bed.run("-mode", "deploy", "-noconsole");

        assertEquals(Status.FINISHED, AutoUpgTestBed.job().getStatus(), bed.jobLog());
        // APP1 is an open PDB of CDB1, with its data, upgraded there and converted; PDB2 stays mounted
        assertEquals("APP1 READ WRITE,PDB2 MOUNTED", bed.query("CDB1", "select listagg(name || ' ' || open_mode, ',')"
                + " within group (order by name) from sys.v$pdbs where name <> 'PDB$SEED'"));
        assertEquals("7", bed.query("CDB1", "select o.id from app1.orders o, app1.upgraded_here"));
        assertEquals("converted", bed.query("CDB1", "select step from app1.approot_to_pdb_done"));
    }
}
