/*
 * Runs JAAS logins through the Configuration that LoginModuleConfig builds from system properties,
 * checking the principals a login leaves in the Subject. The CRS credential file and an auto-login
 * wallet in a temporary folder serve as the two credential stores. Each test sets the properties
 * first, then builds a fresh LoginModuleConfig, because the properties are read when the config is
 * built or when a login runs. The properties are JVM-wide, so they are cleared after every test.
 * The JMX authenticator and the Kerberos entry are checked through the same config.
 */
package oracle.cluster.jwc.tomcat.security.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.security.auth.Subject;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.cluster.jwc.tomcat.security.jmx.JMXLoginAuthenticator;
import oracle.cluster.jwccred.users.CRSCredManager;
import oracle.security.pki.OracleSecretStore;
import oracle.security.pki.OracleWallet;

/**
 * JAAS logins through the configuration that LoginModuleConfig builds, against the CRS
 * credential domain and the wallet.
 */
class JWCLoginModulesTest {

  /**
   * Fresh for each test; it holds the credential file, the wallet or the Kerberos options file.
   */
  @TempDir
  Path m_dir;

  /**
   * System properties outlive a test, so a store chosen in one test would otherwise be in force in
   * the next.
   */
  @AfterEach
  void clear() {
    for (String p : new String[] {LoginModuleConfig.LOGIN_CREDSTORE, LoginModuleConfig.LOGIN_ARGS,
        LoginModuleConfig.WALLET_PATH, LoginModuleConfig.LOGIN_FILE, CRSCredManager.CRED_FILE}) {
      System.clearProperty(p);
    }
  }

  /**
   * Builds a new LoginModuleConfig on every call, so the properties set just before are the ones
   * in force; a failed login throws LoginException out of ctx.login().
   */
  private static Set<String> login(String user, String password) throws Exception {
    // The handler assumes the module asks for the name first and the password second, in one
    // array; another order would fail with a ClassCastException.
    LoginContext ctx = new LoginContext(LoginModuleConfig.LOGIN_MODULE, new Subject(), callbacks -> {
      ((NameCallback) callbacks[0]).setName(user);
      ((PasswordCallback) callbacks[1]).setPassword(password.toCharArray());
    }, new LoginModuleConfig().getConfiguration());
    ctx.login();
    Set<String> principals = new TreeSet<>();
    // Each principal is reduced to "SimpleClassName:name" in a sorted set, so a result such as
    // {"OracleRolePrincipal:JWC_USER", "OracleUserPrincipal:bob"} compares equal to Set.of
    // regardless of order.
    ctx.getSubject().getPrincipals().forEach(p -> principals.add(p.getClass().getSimpleName() + ":" + p.getName()));
    return principals;
  }

  private void useCrsCred(String args) throws Exception {
    Path creds = m_dir.resolve("creds");
    // One "domain.user=password" per line: dom1 holds jwcadmin and bob, while eve exists only in
    // dom2.
    Files.write(creds, "dom1.jwcadmin=Adm1n\ndom1.bob=b0b\ndom2.eve=ev3\n".getBytes());
    System.setProperty(CRSCredManager.CRED_FILE, creds.toString());
    System.setProperty(LoginModuleConfig.LOGIN_CREDSTORE, "crscred");
    // LOGIN_ARGS holds space-separated KEY=VALUE options for the module, such as DOMAIN or
    // CACHE_ENABLED.
    System.setProperty(LoginModuleConfig.LOGIN_ARGS, args);
  }

  @Test
  void clusterLoginModuleChecksThePasswordOfTheDomain() throws Exception {
    useCrsCred("DOMAIN=dom1");
    // jwcadmin is given the JWC_ADMIN role, while bob below gets JWC_USER.
    assertEquals(Set.of("OracleRolePrincipal:JWC_ADMIN", "OracleUserPrincipal:jwcadmin"),
        login("jwcadmin", "Adm1n"));
    assertEquals(Set.of("OracleRolePrincipal:JWC_USER", "OracleUserPrincipal:bob"), login("bob", "b0b"));
    assertThrows(LoginException.class, () -> login("bob", "wrong"));
    // eve is in another domain
    assertThrows(LoginException.class, () -> login("eve", "ev3"));
  }

  @Test
  void aPasswordChangedInTheStoreIsTakenDespiteTheCache() throws Exception {
    // With a 600 second cache, the first login of bob may be cached.
    useCrsCred("DOMAIN=dom1 CACHE_ENABLED=true CACHE_EXPIRATION=600");
    login("bob", "b0b");
    // The file is rewritten to hold only bob's new password; the next two logins show the store is
    // read again rather than the cached "b0b".
    Files.write(m_dir.resolve("creds"), "dom1.bob=n3w\n".getBytes());
    login("bob", "n3w");
    assertThrows(LoginException.class, () -> login("bob", "b0b"));
  }

  @Test
  void walletLoginModuleReadsTheAutoLoginWallet() throws Exception {
    OracleWallet wallet = new OracleWallet();
    // createSSO makes an auto-login wallet, so the module opens it from WALLET_PATH without a
    // wallet password.
    wallet.createSSO();
    OracleSecretStore store = wallet.getSecretStore();
    // The secret's alias is the user name, and its value is the password checked at login.
    store.setSecret("jwcadmin", "W4llet-pw".toCharArray());
    wallet.setSecretStore(store);
    wallet.saveAs(m_dir.toString());
    System.setProperty(LoginModuleConfig.LOGIN_CREDSTORE, "WALLET");
    System.setProperty(LoginModuleConfig.WALLET_PATH, m_dir.toString());
    assertEquals(Set.of("OracleRolePrincipal:JWC_ADMIN", "OracleUserPrincipal:jwcadmin"),
        login("jwcadmin", "W4llet-pw"));
    assertThrows(LoginException.class, () -> login("jwcadmin", "wrong"));
    assertThrows(LoginException.class, () -> login("nobody", "x"));
  }

  @Test
  void configurationRulesAreEnforced() throws Exception {
    // 601 is one over the limit; the config is still built, and the rule is only checked when the
    // module starts the login.
    useCrsCred("DOMAIN=dom1 CACHE_EXPIRATION=601");
    // JAAS hands the module's IllegalArgumentException on inside a LoginException
    assertTrue(assertThrows(LoginException.class, () -> login("bob", "b0b")).getMessage()
        .contains("CACHE_EXPIRATION must be less than 600"));
    // An empty LOGIN_ARGS with the CRS store already fails in the LoginModuleConfig constructor.
    System.setProperty(LoginModuleConfig.LOGIN_ARGS, "");
    assertThrows(IllegalArgumentException.class, LoginModuleConfig::new);
    // A store name other than the two shown is refused.
    System.setProperty(LoginModuleConfig.LOGIN_CREDSTORE, "LDAP");
    assertThrows(IllegalArgumentException.class, LoginModuleConfig::new);
    System.setProperty(LoginModuleConfig.LOGIN_CREDSTORE, "WALLET");
    // Setting LOGIN_FILE alongside the WALLET store is refused as well.
    System.setProperty(LoginModuleConfig.LOGIN_FILE, "/etc/jaas.conf");
    assertThrows(IllegalArgumentException.class, LoginModuleConfig::new);
  }

  @Test
  void jmxAuthenticatorGivesASubjectOrThrowsSecurityException() throws Exception {
    useCrsCred("DOMAIN=dom1");
    JMXLoginAuthenticator auth = new JMXLoginAuthenticator(new LoginModuleConfig());
    // Credentials may arrive as a char[][] or, below, as a String[], each holding the user first
    // and the password second.
    Subject subject = auth.authenticate(new char[][] {"bob".toCharArray(), "b0b".toCharArray()});
    assertEquals(2, subject.getPrincipals().size());
    // A wrong password comes out as SecurityException, not LoginException.
    assertThrows(SecurityException.class, () -> auth.authenticate(new String[] {"bob", "bad"}));
    // A credentials object of an unsupported type is refused with IllegalArgumentException before
    // any login is tried.
    assertThrows(IllegalArgumentException.class, () -> auth.authenticate(Map.of("bob", "b0b")));
  }

  @Test
  void krb5EntryTakesItsOptionsFromTheFileOfRhpKrbConfFile() throws Exception {
    Path conf = m_dir.resolve("krb.conf");
    // Quotes around a value are dropped, spaces around "=" are trimmed, and a line without "="
    // ("no option here") yields no option.
    Files.write(conf, "principal = \"rhp@EXAMPLE\"\nuseKeyTab=true\nno option here\n".getBytes());
    System.setProperty("RHP_KRB_CONF_FILE", conf.toString());
    // RHP_KRB_CONF_FILE is not in the cleanup list, so it is cleared here even when an assertion
    // fails.
    try {
      useCrsCred("DOMAIN=dom1");
      Map<String, ?> options = new LoginModuleConfig().getConfiguration()
          .getAppConfigurationEntry(LoginModuleConfig.KRB5LOGIN_MODULE)[0].getOptions();
      assertEquals(Map.of("principal", "rhp@EXAMPLE", "useKeyTab", "true"), options);
    } finally {
      System.clearProperty("RHP_KRB_CONF_FILE");
    }
  }
}
