/*
 * Runs the whole tool in upgrade mode on a CDB of a two-node cluster, with distributed_upgrade
 * set, and checks that each PDB is upgraded exactly once and that the follower's logs end up under
 * the leader's job folder. For the run, the test adds a Host entry for ddbu-node2 to the user's
 * ssh client config and always puts the old contents back. The upgrade method builds the cluster
 * configuration, dictionary and containers through the bed before calling bed.run. failure and log
 * read the job logs to explain a failed assertion.
 */
package oracle.upgrade.autoupgrade.ddbu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.cluster.impl.remote.LoopbackSsh;
import oracle.upgrade.autoupgrade.boot.AutoUpgTestBed;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * The leader of a distributed upgrade: a CDB of a two-node cluster (srvctl's stand-in names the nodes
 * localhost and ddbu-node2, which the ssh client's config of the test points at this machine's sshd,
 * its key authorized as the tests of 012 do) shares its PDBs between the nodes; the follower started on
 * ddbu-node2 over ssh upgrades its share, the leader the rest.
 */
class AutoUpgMainDistributedTest {

    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    @Test
    void theLeaderUpgradesThePdbsWithAFollowerOnTheOtherNode() throws Exception {
        String key = LoopbackSsh.key(bed.dir);
        // ssh refuses a private key that others can read, so the key is made readable by its owner
        // only.
        Files.setPosixFilePermissions(Paths.get(key), PosixFilePermissions.fromString("rw-------"));
        // the ssh client's setting that points the node ddbu-node2 at this machine, before what it held
        Path sshConfig = Paths.get(System.getProperty("user.home"), ".ssh", "config");
        // An empty array stands for a config that did not exist, and tells the finally block to
        // delete rather than rewrite it.
        byte[] before = Files.exists(sshConfig) ? Files.readAllBytes(sshConfig) : new byte[0];
        Files.createDirectories(sshConfig.getParent());
        // The new Host block goes before the old contents because ssh keeps the first value it
        // finds for each setting.
        Files.write(sshConfig, (String.join("\n", "Host ddbu-node2", "  HostName 127.0.0.1", "  IdentityFile " + key,
                "  IdentitiesOnly yes", "  StrictHostKeyChecking no", "  UserKnownHostsFile /dev/null",
                "  LogLevel ERROR", "") + new String(before, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        // The finally block restores the user's config even when the upgrade fails.
        try {
            upgrade();
        } finally {
            if (before.length == 0) {
                Files.delete(sshConfig);
            } else {
                Files.write(sshConfig, before);
            }
        }
    }

    private void upgrade() throws Exception {
        bed.upgradeTools();
        // the sqlplus of the homes with the classes of this build, also in a session of ssh
        bed.wrap("sqlplus", "SQLPLUS_CLASSPATH=" + System.getenv("SQLPLUS_CLASSPATH"));
        // CDB1 is a cluster database of the two nodes, its instance named alike on each
        Path crs = Files.createDirectories(bed.dir.resolve("crs"));
        // srvctl keeps its cluster state in crs, where database.conf below describes CDB1.
        bed.wrap("srvctl", "CRSCTL_STATE_DIR=" + crs);
        // CDB1 is a RAC database with an instance named CDB1 on both configured nodes, so the
        // leader has a second node to hand PDBs to.
        Files.write(crs.resolve("database.conf"), Arrays.asList("Database unique name: CDB1",
                "Oracle home: " + bed.source, "Type: RAC", "Database instances: CDB1,CDB1",
                "Configured nodes: localhost,ddbu-node2"));
        // The bed's dictionary is reused with the sid ORCL replaced by CDB1.
        bed.sql("CDB1", Arrays.stream(AutoUpgTestBed.DICTIONARY).map(s -> s.replace("'ORCL'", "'CDB1'"))
                .toArray(String[]::new));
        bed.sql("CDB1", AutoUpgTestBed.MORE_DICTIONARY);
        // cluster_database TRUE marks the database as clustered; schemas pdb1 to pdb3 hold each
        // PDB's tables.
        bed.sql("CDB1", "insert into sys.v_$parameter values('cluster_database', 'TRUE', 'FALSE', 'FALSE')",
                "create schema pdb1", "create schema pdb2", "create schema pdb3");
        // Container 1 is the root, 2 the seed, and 3 to 5 are PDB1 to PDB3, all open READ WRITE.
        bed.containers("CDB1", "(1, 'CDB$ROOT', 'READ WRITE', 'NO', 'NO', 'NO', null, 'NO', 'NO'),"
                + "(2, 'PDB$SEED', 'READ ONLY', 'NO', 'NO', 'NO', null, 'NO', 'NO'),"
                + "(3, 'PDB1', 'READ WRITE', 'NO', 'NO', 'NO', null, 'NO', 'NO'),"
                + "(4, 'PDB2', 'READ WRITE', 'NO', 'NO', 'NO', null, 'NO', 'NO'),"
                + "(5, 'PDB3', 'READ WRITE', 'NO', 'NO', 'NO', null, 'NO', 'NO')");
        // the upgrade script notes, in each container, that it ran there
        Files.write(bed.target.resolve("rdbms/admin/catupgrd.sql"), Arrays.asList(
                "update sys.registry$ set prv_version = version, version = '19.0.0.0.0';",
                "update sys.v_$instance set version = '19.0.0.0.0', version_full = '19.0.0.0.0';",
                "create table upgraded_here(at timestamp);",
                "insert into upgraded_here values(current_timestamp);"));
        // Restoration is off; proactive fixups and the distributed upgrade are turned on.
        bed.config("upg1.sid=CDB1", "upg1.restoration=no",
                "upg1.tune_setting=proactive_fixups=true,distributed_upgrade=true");

        bed.run("-mode", "upgrade", "-noconsole");

        // The failure text is built only when the status is not FINISHED.
        assertEquals(Status.FINISHED, AutoUpgTestBed.job().getStatus(), () -> failure());
        // each PDB upgraded once: PDB2 by the follower, whose logs the leader brought into its job's folder
        for (String pdb : Arrays.asList("pdb1", "pdb2", "pdb3")) {
            // One row in each schema's upgraded_here means the script ran exactly once in that
            // PDB, whichever node ran it.
            assertEquals("1", bed.query("CDB1", "select count(*) from " + pdb + ".upgraded_here"), pdb);
        }
        String log = log("logs/CDB1/100");
        // The leader's own log upgrades PDB3 but not PDB2, so PDB2 was the follower's share.
        assertTrue(log.contains("PDB3 is upgraded") && !log.contains("PDB2 is upgraded"), log);
        // The follower's job folder is copied under the leader's, inside a folder named after its
        // node.
        assertTrue(log("logs/CDB1/100/ddbu-node2/CDB1/100").contains("PDB2 is upgraded"));
    }

    /** Why the job failed: the errors of its log and the end of the follower's output. */
    private String failure() {
        try {
            // The follower's output is read from a file named after its node under the logs base.
            String follower = bed.read("logs/cfgtoollogs/upgrade/auto/ddbu_ddbu-node2.log");
            // At most 8 error lines of the leader's log, then the last 600 characters of the
            // follower's output.
            return log("logs/CDB1/100").lines().filter(l -> l.contains(" ERROR ") || l.contains("Exception"))
                    .limit(8).collect(Collectors.joining("\n")) + "\nfollower: "
                    + follower.substring(Math.max(0, follower.length() - 600));
        } catch (Exception e) {
            // A failure while reading the logs still returns text, so the assertion message can
            // always be built.
            return e.toString();
        }
    }

    /** The job log of the folder. */
    private String log(String folder) throws Exception {
        // The job log is the first file of the folder whose name starts with autoupgrade_; get
        // throws when there is none.
        return bed.read(folder + "/" + AutoUpgTestBed.files(bed.dir.resolve(folder)).stream()
                .filter(f -> f.startsWith("autoupgrade_")).findFirst().get());
    }
}
