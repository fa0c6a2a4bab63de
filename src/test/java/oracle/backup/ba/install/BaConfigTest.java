/*
 * Runs the BaConfig installer in a child process through InstallerRun against the BackupHosts
 * servers, which are started once for the class, and checks the exit code, the printed output and
 * the files left in the shared temporary directory. startAppliance must run first. It points the
 * H2 directory property at the temp directory and creates the appliance database there. It also
 * records the same property as a JVM option, so every child process reaches that same database.
 * Each test uses its own wallet, config file and library directory names, because all tests share
 * one directory and one server.
 */
package oracle.backup.ba.install;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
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

class BaConfigTest {
  @TempDir
  static Path dir;
  static BackupHosts hosts;
  /**
   * JVM options for the installer's child process; its single element carries the H2 directory, so
   * the child sees the database set up here.
   */
  static List<String> jvm;

  @BeforeAll
  static void startAppliance() throws Exception {
    String h2 = dir.resolve("h2").toString();
    // Set in this JVM too, so setUpApplianceDatabase and the test's own DriverManager connection
    // use the same H2 directory as the child processes.
    System.setProperty("oracle.jdbc.h2dir", h2);
    // Options for BackupHosts naming the appliance account that the credential check accepts; the
    // successful installer runs below pass this same user and password.
    Map<String, String> o = new HashMap<>();
    o.put("-rauser", "rauser");
    o.put("-rapass", "Rapw1");
    o.put("-raservice", "ra_svc");
    hosts = new BackupHosts(o);
    hosts.setUpApplianceDatabase();
    hosts.start();
    jvm = Arrays.asList("-Doracle.jdbc.h2dir=" + h2);
  }

  @AfterAll
  static void stop() {
    hosts.stop();
  }

  /**
   * The child's working directory is dir, so relative -walletDir, -configFile and -libDir values
   * land inside it, and the tests resolve them from dir.
   */
  static InstallerRun ba(List<String> jvmOptions, String... args) throws Exception {
    return InstallerRun.run(dir, jvmOptions, BaConfig.class, args);
  }

  @Test
  void installsWalletConfigFileAndLibrary() throws Exception {
    // The download URL property points the default library source at the server's /lib path, so
    // the download succeeds there and no Retry line is printed.
    InstallerRun r = ba(Arrays.asList(jvm.get(0), "-Doracle.backup.download.url=" + hosts.getUrl() + "/lib"),
        "-dbUser", "rauser", "-dbPass", "Rapw1", "-host", "127.0.0.1", "-port", "1521",
        "-serviceName", "ra_svc", "-walletDir", "w1", "-configFile", "ra1.ora",
        "-libDir", "lib1", "-libPlatform", "linux64");
    assertEquals(0, r.exitCode, r.toString());
    assertTrue(r.output.contains("Recovery Appliance credentials are valid."), r.toString());
    assertFalse(r.output.contains("Retry"), r.toString());

    Path wallet = dir.resolve("w1");
    // The credential alias is host:port/service, built from -host, -port and -serviceName. The
    // wallet holds the user upper-cased (rauser is read back as RAUSER) and the password as given.
    assertEquals("RA_WALLET='LOCATION=file:" + wallet.toAbsolutePath()
        + " CREDENTIAL_ALIAS=127.0.0.1:1521/ra_svc'", Files.readString(dir.resolve("ra1.ora")));
    OracleWallet w = new OracleWallet();
    w.open(wallet.toString(), null);
    OracleSecretStore s = w.getSecretStore();
    assertEquals("127.0.0.1:1521/ra_svc", new String(s.getSecret("oracle.security.client.connect_string1")));
    assertEquals("RAUSER", new String(s.getSecret("oracle.security.client.username1")));
    assertEquals("Rapw1", new String(s.getSecret("oracle.security.client.password1")));
    assertEquals("stand-in backup library linux64/libra.so\n",
        Files.readString(dir.resolve("lib1/libra.so"), StandardCharsets.UTF_8));
  }

  @Test
  void libraryComesFromTheApplianceWhenAskedOrWhenTheDefaultSourceFails() throws Exception {
    // -port is left out here. The -download-lib-from-ra flag sends the download straight to the
    // appliance, so no Retry message appears even though no download URL property is set.
    InstallerRun asked = ba(jvm, "-dbUser", "rauser", "-dbPass", "Rapw1", "-host", "127.0.0.1",
        "-serviceName", "ra_svc", "-walletDir", "w2", "-configFile", "ra2.ora",
        "-libDir", "lib2", "-libPlatform", "aix_ppc64", "-download-lib-from-ra");
    assertEquals(0, asked.exitCode, asked.toString());
    assertFalse(asked.output.contains("Retry"), asked.toString());
    assertTrue(Files.exists(dir.resolve("lib2/libra.so")), asked.toString());

    // no default source is set: the download goes to the appliance, with digest authentication
    InstallerRun fallback = ba(jvm, "-dbUser", "rauser", "-dbPass", "Rapw1", "-host", "127.0.0.1",
        "-serviceName", "ra_svc", "-walletDir", "w3", "-configFile", "ra3.ora",
        "-libDir", "lib3", "-libPlatform", "windows64");
    assertEquals(0, fallback.exitCode, fallback.toString());
    assertTrue(fallback.output.contains("Retry download from Recovery Appliance."), fallback.toString());
    assertEquals("stand-in backup library windows64/orara.dll\n",
        Files.readString(dir.resolve("lib3/orara.dll")));
  }

  @Test
  void wrongPasswordOrMissingVerifierStopsBeforeTheWallet() throws Exception {
    // A wrong password must fail the credential check before anything is written: neither the
    // wallet directory nor the config file may exist afterwards.
    InstallerRun wrong = ba(jvm, "-dbUser", "rauser", "-dbPass", "nope", "-host", "127.0.0.1",
        "-serviceName", "ra_svc", "-walletDir", "w4", "-configFile", "ra4.ora");
    assertNotEquals(0, wrong.exitCode);
    assertTrue(wrong.output.contains("Connection to Recovery Appliance Failed."), wrong.toString());
    assertFalse(Files.exists(dir.resolve("w4")));
    assertFalse(Files.exists(dir.resolve("ra4.ora")));

    // a database where the account may not call the verifier
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1/plain", "scott", "Tiger1")) {
      assertNotNull(c);
    }
    InstallerRun denied = ba(jvm, "-dbUser", "scott", "-dbPass", "Tiger1", "-host", "127.0.0.1",
        "-serviceName", "plain", "-walletDir", "w5", "-configFile", "ra5.ora");
    assertNotEquals(0, denied.exitCode);
    assertTrue(denied.output.contains("DB access not granted for dbUser"), denied.toString());
    assertFalse(Files.exists(dir.resolve("w5")));
  }

  @Test
  void missingOrUnknownOptionPrintsUsage() throws Exception {
    // -serviceName is missing. The message names the option in lower case (-servicename), and the
    // run exits with 1 after printing the usage text.
    InstallerRun missing = ba(jvm, "-dbUser", "rauser", "-dbPass", "Rapw1", "-host", "127.0.0.1",
        "-walletDir", "w6", "-configFile", "ra6.ora");
    assertEquals(1, missing.exitCode);
    assertTrue(missing.output.contains("parameter -servicename is required"), missing.toString());
    assertTrue(missing.output.contains("Usage: java -jar ra_install.jar"), missing.toString());

    // -container is an OpcConfig option (see OpcConfigTest); BaConfig rejects it as unknown and
    // prints its banner.
    InstallerRun unknown = ba(jvm, "-dbUser", "rauser", "-dbPass", "Rapw1", "-host", "127.0.0.1",
        "-serviceName", "ra_svc", "-container", "c1");
    assertEquals(1, unknown.exitCode);
    assertTrue(unknown.output.contains("unknown parameter -container"), unknown.toString());
    assertTrue(unknown.output.contains("Recovery Appliance Install Tool."), unknown.toString());
  }
}
