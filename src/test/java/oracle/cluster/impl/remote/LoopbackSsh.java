/*
 * Test helper shared by the plugin tests. key probes port 22 on the loopback and skips the test
 * when nothing listens, or rethrows when the CI variable is set. It then generates an ECDSA key
 * pair, writes the private key into the given directory and appends the public key to the
 * authorized keys file.
 */
package oracle.cluster.impl.remote;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

/**
 * The SSH server on this machine's loopback that .ci/run starts: it accepts the keys listed in
 * /run/rhp-ssh/authorized_keys. key() makes a key for the test and authorizes it there.
 */
public final class LoopbackSsh {

  /**
   * Host name the tests pass as the node; the probe itself connects by the address 127.0.0.1.
   */
  public static final String NODE = "localhost";

  /**
   * Only ever appended to, never truncated, so keys authorized by earlier tests stay valid.
   */
  private static final Path AUTHORIZED = Paths.get("/run/rhp-ssh/authorized_keys");

  private LoopbackSsh() {
  }

  /** Writes a new private key into dir, authorizes it, and gives its path. */
  public static String key(Path dir) throws Exception {
    try (Socket s = new Socket()) {
      // A 2000 ms timeout makes a filtered port fail fast instead of hanging the test.
      s.connect(new InetSocketAddress("127.0.0.1", 22), 2000);
    } catch (IOException e) {
      // .ci/run starts it: in CI its absence is a failure
      if (System.getenv("CI") != null) {
        throw e;
      }
      // Throws an aborting exception, so JUnit reports the test as skipped rather than failed.
      assumeTrue(false, "no SSH server on 127.0.0.1:22");
    }
    // A 256-bit ECDSA key. Each call overwrites id_test in dir, while every earlier public key
    // stays authorized.
    KeyPair pair = KeyPair.genKeyPair(new JSch(), KeyPair.ECDSA, 256);
    String key = dir.resolve("id_test").toString();
    pair.writePrivateKey(key);
    java.io.ByteArrayOutputStream pub = new java.io.ByteArrayOutputStream();
    // rhp-test is written as the key's comment after the public key.
    pair.writePublicKey(pub, "rhp-test");
    Files.write(AUTHORIZED, pub.toByteArray(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    return key;
  }
}
