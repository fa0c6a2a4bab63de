/*
 * Runs the OpcConfig installer in child processes against a BackupHosts object store served over
 * HTTPS, and checks exit codes, output, the config file and wallet it writes, and the library it
 * downloads. startObjectStore uses keytool to make a PKCS12 key pair in the temp directory,
 * exports its certificate as PEM, and starts the server on that keystore with one valid account.
 * The opc helper puts the account, the store URL and -trustedCerts store.pem in front of each
 * run's own options. Tests that must change the account, the host or the JVM options call
 * InstallerRun.run directly.
 */
package oracle.backup.opc.install;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.backup.InstallerRun;
import oracle.backup.standin.BackupHosts;
import oracle.security.pki.OracleSecretStore;
import oracle.security.pki.OracleWallet;

class OpcConfigTest {
  @TempDir
  static Path dir;
  static BackupHosts hosts;
  /**
   * Account URL on the server, passed as -host. One test appends a container name to it to provoke
   * a rejection.
   */
  static String host;

  /** The object store over HTTPS, with a self-signed certificate made here. */
  @BeforeAll
  static void startObjectStore() throws Exception {
    // Uses the keytool of the running JDK, so the test needs no tool on the PATH.
    String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
    keytool(keytool, "-genkeypair", "-alias", "store", "-keyalg", "RSA", "-keysize", "2048",
        "-keystore", "store.p12", "-storetype", "PKCS12", "-storepass", "changeit",
        "-dname", "CN=localhost", "-ext", "san=ip:127.0.0.1,dns:localhost", "-validity", "2");
    keytool(keytool, "-exportcert", "-rfc", "-alias", "store", "-keystore", "store.p12",
        "-storepass", "changeit", "-file", "store.pem");
    Map<String, String> o = new HashMap<>();
    // Server options: the keystore and password made above for TLS, plus the single account the
    // server accepts.
    o.put("-keystore", dir.resolve("store.p12").toString());
    o.put("-storepass", "changeit");
    o.put("-opcuser", "alice");
    o.put("-opcpass", "Secret1");
    hosts = new BackupHosts(o);
    hosts.start();
    host = hosts.getUrl() + "/v1/acct";
  }

  static void keytool(String... cmd) throws Exception {
    // Runs in dir, so the relative keystore and PEM names land there. Stderr is merged and read
    // fully before waitFor, so a failing exit code is reported with keytool's whole message.
    Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor(), out);
  }

  @AfterAll
  static void stop() {
    hosts.stop();
  }

  /** OpcConfig with the account, the trusted certificate and the given options. */
  static InstallerRun opc(String... args) throws Exception {
    // -trustedCerts is the relative PEM name, found because the child runs in dir.
    List<String> a = new ArrayList<>(Arrays.asList("-opcId", "alice", "-opcPass", "Secret1",
        "-host", host, "-trustedCerts", "store.pem"));
    a.addAll(Arrays.asList(args));
    // Only the library download URL is passed as a JVM option, pointing the default library source
    // at the same server.
    return InstallerRun.run(dir, Collections.singletonList(
        "-Doracle.backup.download.url=" + hosts.getUrl() + "/lib"), OpcConfig.class,
        a.toArray(new String[0]));
  }

  @Test
  void createsTieringContainerWalletConfigFileAndLibrary() throws Exception {
    // The -owner8 value Ops Team becomes the alias prefix ops-team, lower case with the space
    // turned into a hyphen, which gives the ops-team_opc and ops-team_http_proxy aliases checked
    // below.
    InstallerRun r = opc("-container", "bk1", "-archiveAfter", "30", "-owner8", "Ops Team",
        "-proxyId", "pxuser", "-proxyPass", "pxpw", "-walletDir", "w1", "-configFile", "opc1.ora",
        "-libDir", "lib1", "-libPlatform", "linux64");
    assertEquals(0, r.exitCode, r.toString());
    assertTrue(r.output.contains("credentials are valid."), r.toString());
    assertTrue(r.output.contains("Backups would be sent to container bk1."), r.toString());

    String nl = System.lineSeparator();
    // Each line ends with the platform separator, so the expected text is built with lineSeparator
    // rather than a literal newline.
    assertEquals("OPC_HOST=" + host + nl
        + "OPC_WALLET='LOCATION=file:" + dir.resolve("w1").toAbsolutePath()
        + " CREDENTIAL_ALIAS=ops-team_opc PROXY_AUTH_ALIAS=ops-team_http_proxy'" + nl
        + "OPC_CONTAINER=bk1" + nl, Files.readString(dir.resolve("opc1.ora")));
    OracleWallet w = new OracleWallet();
    w.open(dir.resolve("w1").toString(), null);
    OracleSecretStore s = w.getSecretStore();
    // Wallet entry 1 holds the store account under its alias; entry 2 holds the proxy user given
    // by -proxyId.
    assertEquals("ops-team_opc", new String(s.getSecret("oracle.security.client.connect_string1")));
    assertEquals("alice", new String(s.getSecret("oracle.security.client.username1")));
    assertEquals("Secret1", new String(s.getSecret("oracle.security.client.password1")));
    assertEquals("pxuser", new String(s.getSecret("oracle.security.client.username2")));
    assertTrue(Files.readString(dir.resolve("lib1/libopc.so")).startsWith("stand-in backup library"));

    // the container now exists with its lifecycle policy: later runs check against it
    InstallerRun other = opc("-container", "bk1", "-archiveAfter", "31", "-walletDir", "w1",
        "-configFile", "opc1b.ora");
    assertEquals(1, other.exitCode);
    assertTrue(other.output.contains("-archiveAfter option does not match with the container LTP"),
        other.toString());
    InstallerRun standard = opc("-container", "bk1", "-containerClass", "Standard",
        "-walletDir", "w1", "-configFile", "opc1b.ora");
    assertEquals(1, standard.exitCode);
    assertTrue(standard.output.contains("The class of the specified container bk1 is Tiering"),
        standard.toString());
    // A direct run without the download URL. The host ends in /bk1, which the installer refuses
    // before writing, so opc1b.ora never appears after any of these three runs.
    InstallerRun inHost = InstallerRun.run(dir, Collections.emptyList(), OpcConfig.class,
        "-opcId", "alice", "-opcPass", "Secret1", "-host", host + "/bk1", "-trustedCerts", "store.pem",
        "-walletDir", "w1", "-configFile", "opc1b.ora");
    assertEquals(1, inHost.exitCode);
    assertTrue(inHost.output.contains("should not include container or object"), inHost.toString());
    assertFalse(Files.exists(dir.resolve("opc1b.ora")));
  }

  @Test
  void lifecyclePolicyMustExcludeXmlFiles() throws Exception {
    // The policy's exclusions list is empty. The installer requires XML files to be excluded, so
    // it stops before it creates the wallet.
    Files.writeString(dir.resolve("ltp.json"),
        "{\"archiveAfter\":{\"timeUnit\":\"DAYS\",\"time\":7},\"exclusions\":[]}");
    InstallerRun r = opc("-container", "bk2", "-containerLTP", "ltp.json",
        "-walletDir", "w2", "-configFile", "opc2.ora");
    assertEquals(1, r.exitCode);
    assertTrue(r.output.contains("XML files must be excluded"), r.toString());
    assertFalse(Files.exists(dir.resolve("w2")));
  }

  @Test
  void wrongPasswordStopsBeforeTheWallet() throws Exception {
    // Called directly so that a wrong password can replace the helper's default one.
    InstallerRun wrong = InstallerRun.run(dir, Collections.emptyList(), OpcConfig.class,
        "-opcId", "alice", "-opcPass", "nope", "-host", host, "-trustedCerts", "store.pem",
        "-walletDir", "w3", "-configFile", "opc3.ora");
    assertNotEquals(0, wrong.exitCode);
    assertTrue(wrong.output.contains("Could not authenticate to Oracle Database Cloud Backup Module"),
        wrong.toString());
    assertFalse(Files.exists(dir.resolve("w3")));
  }

  @Test
  void immutableContainerNeedsAnExistingTemporaryContainer() throws Exception {
    // The three runs step through the checks in order: both container kinds given together, then
    // the immutable container without its temporary container, then a temporary container the
    // store does not have. They share w4 because none of them may create it.
    InstallerRun both = opc("-container", "c1", "-immutable-container", "c2",
        "-temp-metadata-container", "c3", "-walletDir", "w4", "-configFile", "opc4.ora");
    assertEquals(1, both.exitCode);
    assertTrue(both.output.contains("Both -container and -immutable-container"), both.toString());

    InstallerRun noTemp = opc("-immutable-container", "c2", "-walletDir", "w4", "-configFile", "opc4.ora");
    assertEquals(1, noTemp.exitCode);
    assertTrue(noTemp.output.contains("parameter -temp-metadata-container is required"), noTemp.toString());

    InstallerRun missing = opc("-immutable-container", "c2", "-temp-metadata-container", "c3",
        "-walletDir", "w4", "-configFile", "opc4.ora");
    assertEquals(1, missing.exitCode);
    assertTrue(missing.output.contains("Temp metadata container c3 does not exist."), missing.toString());
    assertFalse(Files.exists(dir.resolve("w4")));
  }

  @Test
  void missingOrUnknownOptionPrintsUsage() throws Exception {
    // Called directly because the helper always adds -opcPass; leaving it out triggers the
    // required-option message.
    InstallerRun missing = InstallerRun.run(dir, Collections.emptyList(), OpcConfig.class,
        "-opcId", "alice", "-host", host, "-walletDir", "w5", "-configFile", "opc5.ora");
    assertEquals(1, missing.exitCode);
    assertTrue(missing.output.contains("parameter -opcpass is required"), missing.toString());
    assertTrue(missing.output.contains("Usage: java -jar opc_install.jar"), missing.toString());

    // -download-lib-from-ra is a BaConfig flag (see BaConfigTest); only the unknown-parameter
    // message for it is checked.
    InstallerRun unknown = opc("-servicename", "svc", "-download-lib-from-ra");
    assertEquals(1, unknown.exitCode);
    assertTrue(unknown.output.contains("unknown parameter -download-lib-from-ra"), unknown.toString());
  }
}
