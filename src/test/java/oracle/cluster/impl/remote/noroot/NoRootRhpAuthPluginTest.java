/*
 * Drives the noroot RhpAuthPluginImpl. init takes ssh_user, oracle_user and identity_file, and may
 * also take a jump host or a list of allowed root commands. Commands run on the node as
 * oracle_user unless execute names another user. A command for root is not run; instead an
 * instruction text is returned in the result and sent to the listener. One test points user.home
 * at the temp directory so the plugin reads a planted known_hosts file, and restores it in
 * finally.
 */
package oracle.cluster.impl.remote.noroot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import oracle.cluster.impl.remote.LoopbackSsh;
import oracle.cluster.remote.CommandExecutionResult;
import oracle.cluster.remote.NodeProgressListener;
import oracle.cluster.remote.RhpAuthPlugin;
import oracle.cluster.remote.RhpAuthPluginException;

class NoRootRhpAuthPluginTest {

  @TempDir
  Path m_dir;

  /**
   * Both users default to the account running the tests, the one whose key LoopbackSsh authorizes.
   */
  private HashMap<String, String> args(String key) {
    HashMap<String, String> args = new HashMap<>();
    args.put("ssh_user", System.getProperty("user.name"));
    args.put("oracle_user", System.getProperty("user.name"));
    args.put("identity_file", key);
    return args;
  }

  /** The SSH user (root in .ci/run) runs commands and copies files as the oracle user rhptest. */
  @Test
  void runsCommandsAndCopiesAsTheOracleUser() throws Exception {
    HashMap<String, String> args = args(LoopbackSsh.key(m_dir));
    // As in the limitedroot test, a missing rhptest account makes this test pass silently outside
    // CI.
    if (new ProcessBuilder("id", "rhptest").start().waitFor() != 0 && System.getenv("CI") == null) {
      return;
    }
    args.put("oracle_user", "rhptest");
    // The node is reached through a jump host, here the same loopback server on port 22.
    args.put("jump_host", LoopbackSsh.NODE);
    args.put("jump_port", "22");
    RhpAuthPlugin plugin = new RhpAuthPluginImpl();
    plugin.init(args);
    CommandExecutionResult r = plugin.execute(LoopbackSsh.NODE, "id -un", null, null, 30, null);
    assertTrue(r.getBooleanStatus(), String.valueOf(r.getException()));
    assertArrayEquals(new String[] {"rhptest"}, r.getOutputStringArr());
    // a command run as another user leaves the oracle user to the copy below
    r = plugin.execute(LoopbackSsh.NODE, "id -un", null, null, 30, "nobody", null);
    assertArrayEquals(new String[] {"nobody"}, r.getOutputStringArr());

    Path src = Files.write(m_dir.resolve("b.txt"), "noroot".getBytes());
    // rwx--x--x lets rhptest pass through the temp directory to the remote directory without being
    // able to list it.
    Files.setPosixFilePermissions(m_dir, PosixFilePermissions.fromString("rwx--x--x"));
    Path remote = Files.createDirectory(m_dir.resolve("remote"));
    // The target belongs to rhptest, and the owner check afterwards shows that the copy was
    // written as that user.
    Files.setOwner(remote, remote.getFileSystem().getUserPrincipalLookupService().lookupPrincipalByName("rhptest"));
    assertTrue(plugin.copy(src.toString(), LoopbackSsh.NODE, remote.toString(), null).getBooleanStatus());
    assertEquals("noroot", Files.readString(remote.resolve("b.txt")));
    assertEquals("rhptest", Files.getOwner(remote.resolve("b.txt")).getName());
  }

  /** A node whose host key is not the one that ~/.ssh/known_hosts records for it is refused. */
  @Test
  void aNodeWithAnotherHostKeyThanTheKnownOneIsRefused() throws Exception {
    HashMap<String, String> args = args(LoopbackSsh.key(m_dir));
    Path ssh = Files.createDirectory(m_dir.resolve(".ssh"));
    java.io.ByteArrayOutputStream known = new java.io.ByteArrayOutputStream();
    // Records a fresh key of each of three types under the node's name, so whichever host key type
    // the server offers, the recorded entry differs from the real key.
    for (int type : new int[] {KeyPair.ECDSA, KeyPair.ED25519, KeyPair.RSA}) {
      known.write((LoopbackSsh.NODE + " ").getBytes());
      // RSA gets 2048 bits; the ECDSA and ED25519 keys get 256.
      KeyPair.genKeyPair(new JSch(), type, type == KeyPair.RSA ? 2048 : 256).writePublicKey(known, "other");
    }
    Files.write(ssh.resolve("known_hosts"), known.toByteArray());
    String home = System.getProperty("user.home");
    // Moves the home directory for the plugin in this JVM, so it reads the planted
    // .ssh/known_hosts; the property is global, hence the restore in finally.
    System.setProperty("user.home", m_dir.toString());
    try {
      RhpAuthPlugin plugin = new RhpAuthPluginImpl();
      plugin.init(args);
      CommandExecutionResult r = plugin.execute(LoopbackSsh.NODE, "id -un", null, null, 30, null);
      assertFalse(r.getBooleanStatus());
      assertTrue(String.valueOf(r.getException()).contains("HostKey has been changed"), String.valueOf(r.getException()));
    } finally {
      System.setProperty("user.home", home);
    }
  }

  @Test
  void anAllowedRootCommandIsHandedToTheUserInsteadOfRun() throws Exception {
    // An empty identity file is enough, because node9 is never contacted: root commands are handed
    // back as text.
    HashMap<String, String> args = args(Files.write(m_dir.resolve("id"), new byte[0]).toString());
    args.put("allowed_root_commands", "/opt/fix.sh");
    RhpAuthPlugin plugin = new RhpAuthPluginImpl();
    plugin.init(args);
    List<String> progress = new ArrayList<>();
    NodeProgressListener listener = (node, msg) -> progress.add(node + ": " + msg);
    // Run as root, so the plugin returns an instruction: the command with its arguments, then each
    // environment entry followed by a space, hence "A=1 ".
    CommandExecutionResult r = plugin.execute("node9", "/u01/grid/root.sh", new String[] {"-silent"},
        new String[] {"A=1"}, 30, "root", listener);
    assertTrue(r.getBooleanStatus());
    String msg = "Run the command \"/u01/grid/root.sh -silent\" as the root user on node"
        + " \"node9\" with the environment \"A=1 \".";
    assertArrayEquals(new String[] {msg}, r.getOutputStringArr());
    assertEquals(List.of("node9: " + msg), progress);
    // With empty arrays, the text ends right after the node name, with no environment clause.
    r = plugin.execute("node9", "/opt/fix.sh", new String[0], new String[0], 30, "root", listener);
    assertTrue(r.getOutputStringArr()[0].startsWith("Run the command \"/opt/fix.sh\" as the root user on node \"node9\"."));
    // no arguments nor environment at all
    r = plugin.execute("node9", "/opt/fix.sh", null, null, 30, "root", listener);
    assertTrue(r.getOutputStringArr()[0].startsWith("Run the command \"/opt/fix.sh\" as the root user on node \"node9\"."));
  }

  @Test
  void initNeedsTheOracleUser() {
    // Without oracle_user, init fails with a message that names that key.
    HashMap<String, String> args = args(m_dir.toString());
    args.remove("oracle_user");
    assertTrue(assertThrows(RhpAuthPluginException.class, () -> new RhpAuthPluginImpl().init(args))
        .getMessage().contains("oracle_user"));
  }
}
