/*
 * Exercises an RhpAuthPlugin implementation over SSH to the local node. init takes a user, an
 * identity file and an optional encrypted password (prompt1). execute then runs shell commands
 * with stdin lines and environment entries, copy and copyFrom move files, and Terminate ends the
 * plugin. For the password cases, encrypt builds the encrypted value and the decryption key is set
 * as a system property only around init. Tests that need the rhptest account return early when it
 * is missing and CI is unset.
 */
package oracle.cluster.impl.remote.limitedroot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.impl.priv.JSChChannel;
import oracle.cluster.impl.remote.LoopbackSsh;
import oracle.cluster.remote.CommandExecutionResult;
import oracle.cluster.remote.NodeProgressListener;
import oracle.cluster.remote.RhpAuthPlugin;
import oracle.cluster.remote.RhpAuthPluginException;

class LimitedRootRhpAuthPluginTest {

  /**
   * JUnit gives each test a fresh directory; it holds the loopback key, the copy sources and
   * targets, and the scripts.
   */
  @TempDir
  Path m_dir;

  /**
   * Returns a plugin already initialised to log in as the JVM's own user with the given identity
   * file, so each test starts from a ready plugin.
   */
  private RhpAuthPlugin plugin(String key) throws Exception {
    HashMap<String, String> args = new HashMap<>();
    args.put("user", System.getProperty("user.name"));
    args.put("identity_file", key);
    RhpAuthPlugin plugin = new RhpAuthPluginImpl();
    plugin.init(args);
    return plugin;
  }

  @Test
  void runsACommandAndCopiesFilesOnTheNode() throws Exception {
    RhpAuthPlugin plugin = plugin(LoopbackSsh.key(m_dir));
    List<String> progress = new ArrayList<>();
    // Records every output line the plugin reports, prefixed with its node, so the test can check
    // that progress mirrors the result's output.
    NodeProgressListener listener = (node, msg) -> progress.add(node + ": " + msg);
    // The stdin lines must be set before execute so that cat, run after echo, reads "from stdin"
    // back.
    plugin.setStdins(new String[] {"from stdin"});
    // The arguments reach the shell as words: $X expands from the entry X=world and the ; ends
    // echo, so cat runs next, giving exactly the two expected lines.
    CommandExecutionResult r = plugin.execute(LoopbackSsh.NODE, "echo", new String[] {"hello", "$X;", "cat"},
        new String[] {"X=world"}, 30, listener);
    assertTrue(r.getBooleanStatus(), String.valueOf(r.getException()));
    assertArrayEquals(new String[] {"hello world", "from stdin"}, r.getOutputStringArr());
    assertEquals(List.of("localhost: hello world", "localhost: from stdin"), progress);

    // A non-zero exit is a failed result that still carries the command's exit status, here 3.
    r = plugin.execute(LoopbackSsh.NODE, "exit 3", null, null, 30, listener);
    assertFalse(r.getBooleanStatus());
    assertEquals(3, r.getOsCommandExitStatus());

    // Both targets are existing directories, so copy puts a.txt into remote and copyFrom puts it
    // back into back under the same name.
    Path src = Files.write(m_dir.resolve("a.txt"), "payload".getBytes());
    Path remote = Files.createDirectory(m_dir.resolve("remote"));
    assertTrue(plugin.copy(src.toString(), LoopbackSsh.NODE, remote.toString(), null).getBooleanStatus());
    assertEquals("payload", Files.readString(remote.resolve("a.txt")));
    Path back = Files.createDirectory(m_dir.resolve("back"));
    assertTrue(plugin.copyFrom(remote.resolve("a.txt").toString(), LoopbackSsh.NODE, back.toString(), null)
        .getBooleanStatus());
    assertEquals("payload", Files.readString(back.resolve("a.txt")));

    // After Terminate, execute does not throw; it reports a PRCZ-4001 error in its result's
    // exception, while a second Terminate throws.
    plugin.Terminate();
    r = plugin.execute(LoopbackSsh.NODE, "true", null, null, 30, null);
    assertTrue(r.getException().getMessage().startsWith("PRCZ-4001"), r.getException().getMessage());
    assertThrows(RhpAuthPluginException.class, plugin::Terminate);
  }

  /** The password as the grid home server hands it out, encrypted with its key. */
  static String encrypt(String key, String password) throws Exception {
    // Uses AES-GCM with a fresh random 12-byte IV. The AES key is the SHA-256 digest of the key
    // text, so any key string gives a 256-bit key.
    byte[] iv = new byte[12];
    new SecureRandom().nextBytes(iv);
    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
    c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256")
        .digest(key.getBytes(StandardCharsets.UTF_8)), "AES"), new GCMParameterSpec(128, iv));
    byte[] enc = c.doFinal(password.getBytes(StandardCharsets.UTF_8));
    // Lays out the IV first and then the ciphertext with its 128-bit tag, Base64 encodes the
    // whole, and puts it behind the x: prefix.
    byte[] data = new byte[iv.length + enc.length];
    System.arraycopy(iv, 0, data, 0, iv.length);
    System.arraycopy(enc, 0, data, iv.length, enc.length);
    return "x:" + Base64.getEncoder().encodeToString(data);
  }

  /**
   * The user rhptest of .ci/run logs in with its password, and sudo asks for it on a terminal:
   * a root.sh runs as root through sudo and reads the caller's lines after the password, other
   * commands run as rhptest.
   */
  @Test
  void runsRootShAsRootThroughSudoWithThePassword() throws Exception {
    LoopbackSsh.key(m_dir);
    // The id command exits non-zero when the rhptest user does not exist; the test then ends as
    // passed unless CI is set.
    Process id = new ProcessBuilder("id", "rhptest").start();
    if (id.waitFor() != 0 && System.getenv("CI") == null) {
      return;
    }
    // The script prints the effective user name and then echoes one line read from stdin, showing
    // both that it ran as root and that the caller's line arrived after the password.
    Path rootSh = Files.write(m_dir.resolve("root.sh"), "#!/bin/sh\nid -un\nread a\necho $a\n".getBytes());
    rootSh.toFile().setExecutable(true);
    HashMap<String, String> args = new HashMap<>();
    args.put("user", "rhptest");
    args.put("identity_file", rootSh.toString());
    args.put("prompt1", encrypt("server-key", "Rhp-Test-pw1"));
    // init decrypts prompt1 with this key, so the key must be set while init runs; clearing it in
    // finally keeps it from other tests.
    System.setProperty(GridHomeFactory.ENCRYPT_KEY, "server-key");
    RhpAuthPlugin plugin = new RhpAuthPluginImpl();
    try {
      plugin.init(args);
    } finally {
      System.clearProperty(GridHomeFactory.ENCRYPT_KEY);
    }
    plugin.setStdins(new String[] {"answer-2"});
    CommandExecutionResult r = plugin.execute(LoopbackSsh.NODE, rootSh.toString(), null, null, 20, null);
    assertTrue(r.getBooleanStatus(), String.valueOf(r.getException()) + Arrays.toString(r.getErrorStringArr()));
    String[] out = r.getOutputStringArr();
    // Only the last two lines are checked, because output before them is not fixed; the password
    // must appear in no line at all.
    assertEquals(List.of("root", "answer-2"), Arrays.asList(out).subList(out.length - 2, out.length));
    assertFalse(Arrays.asList(out).contains("Rhp-Test-pw1"));
    // A command other than root.sh runs as the login user rhptest, not through sudo.
    r = plugin.execute(LoopbackSsh.NODE, "id -un", null, null, 60, null);
    assertArrayEquals(new String[] {"rhptest"}, r.getOutputStringArr());
  }

  /** A SUDO-mode channel hands sudo the environment variables asked for. */
  @Test
  void sudoModeRunsSudoWithTheEnvironment() throws Exception {
    LoopbackSsh.key(m_dir);
    if (new ProcessBuilder("id", "rhptest").start().waitFor() != 0 && System.getenv("CI") == null) {
      return;
    }
    JSChChannel channel = new JSChChannel(LoopbackSsh.NODE, "rhptest", "Rhp-Test-pw1",
        JSChChannel.ChannelMode.SUDO, "/usr/bin/sudo", 20, null, true);
    // With -E, sudo keeps the environment given by name X and value world, so printenv prints
    // world as the last line.
    String[] out = channel.execCommand("-E printenv X", new String[] {"X"}, new String[] {"world"}, null, false)
        .getResultString();
    assertEquals("world", out[out.length - 1]);
  }

  @Test
  void initChecksItsArgumentsAndDecryptsThePassword() throws Exception {
    HashMap<String, String> args = new HashMap<>();
    // An empty argument map fails init. A directory given as identity_file fails with a PRCZ-4003
    // message.
    assertThrows(RhpAuthPluginException.class, () -> new RhpAuthPluginImpl().init(args));
    args.put("user", "grid");
    args.put("identity_file", m_dir.toString());
    assertTrue(assertThrows(RhpAuthPluginException.class, () -> new RhpAuthPluginImpl().init(args))
        .getMessage().startsWith("PRCZ-4003"));

    // An empty regular file passes the identity-file check, so the later failures come from
    // prompt1 alone: first with no key property set, then with a key that differs from the one
    // encrypt used.
    args.put("identity_file", Files.write(m_dir.resolve("id"), new byte[0]).toString());
    args.put("prompt1", encrypt("server-key", "s3cret"));
    // no grid home server
    assertThrows(RhpAuthPluginException.class, () -> new RhpAuthPluginImpl().init(args));
    System.setProperty(GridHomeFactory.ENCRYPT_KEY, "another-key");
    try {
      assertThrows(RhpAuthPluginException.class, () -> new RhpAuthPluginImpl().init(args));
      // The key that encrypt used lets init finish without an exception.
      System.setProperty(GridHomeFactory.ENCRYPT_KEY, "server-key");
      new RhpAuthPluginImpl().init(args);
    } finally {
      System.clearProperty(GridHomeFactory.ENCRYPT_KEY);
    }
  }
}
