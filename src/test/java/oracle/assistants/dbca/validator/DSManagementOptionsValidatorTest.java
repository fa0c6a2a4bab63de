/*
 * Runs DSManagementOptionsValidator against an in-memory LDAP directory and a wallet keystore
 * built fresh for each test, and compares the ordered error codes of its status messages. Setup
 * starts the directory with one admin bind and an entry for the database orcl. It writes an
 * ldap.ora under the home that points at the directory's listen port, and stores an empty PKCS12
 * keystore as the wallet under base/admin/orcl/wallet. validate fills a DBConfigToolSettings with
 * the operation, the register or unregister choice, the user DN, the common name and both
 * passwords, then runs the validator over a FlowContext holding those beans.
 */
package oracle.assistants.dbca.validator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.DSRegistrationSettings;
import oracle.assistants.common.bean.enums.PasswordType;
import oracle.assistants.common.resource.AssistantErrorCode;
import oracle.assistants.dbca.bean.DBConfigToolSettings;
import oracle.assistants.dbca.bean.enums.DBOperationType;
import oracle.assistants.dbca.resource.DBCAErrorCode;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.util.exception.ErrorCode;

class DSManagementOptionsValidatorTest {
  private static final String ADMIN = "cn=admin,dc=example,dc=com";
  @TempDir
  Path dir;
  /**
   * Shared by setup, teardown and the tests, which remove entries to change what the directory
   * holds.
   */
  private InMemoryDirectoryServer ldap;

  @BeforeEach
  void directoryAndWallet() throws Exception {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
    config.addAdditionalBindCredentials(ADMIN, "Admin_pass1");
    ldap = new InMemoryDirectoryServer(config);
    // No listener is configured explicitly, so the server picks a port. ldap.ora is therefore
    // written afterwards from getListenPort.
    ldap.startListening();
    ldap.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
    // This entry stands for the registered database. Deleting it turns the database into an
    // unregistered one.
    ldap.add("dn: cn=orcl,dc=example,dc=com", "objectClass: top", "objectClass: applicationProcess", "cn: orcl");

    Path home = dir.resolve("home");
    Files.createDirectories(home.resolve("network/admin"));
    Files.write(home.resolve("network/admin/ldap.ora"), ("DIRECTORY_SERVERS = (localhost:" + ldap.getListenPort() + ")\n"
        + "DEFAULT_ADMIN_CONTEXT = \"dc=example,dc=com\"\n").getBytes());
    System.setProperty("oracle.home", home.toString());
    System.setProperty("oracle.base", dir.resolve("base").toString());

    Path wallet = dir.resolve("base/admin/orcl/wallet");
    Files.createDirectories(wallet);
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    // Loading with null creates an empty keystore. Storing it under one password gives a wallet
    // the accepting tests open, while the refusing test passes a different password.
    keyStore.load(null, null);
    try (OutputStream out = Files.newOutputStream(wallet.resolve("ewallet.p12"))) {
      keyStore.store(out, "Welcome1#".toCharArray());
    }
  }

  @AfterEach
  void stop() {
    // Passing true also closes any client connections still open, so the port is freed before the
    // next test.
    ldap.shutDown(true);
    System.clearProperty("oracle.home");
    System.clearProperty("oracle.base");
  }

  private List<ErrorCode> validate(DBOperationType operation, boolean register, String cn, String walletPassword)
      throws Exception {
    DBConfigToolSettings settings = new DBConfigToolSettings();
    settings.setDBOperationType(operation);
    DBSettings db = settings.getDbConfigSettings().getDbSettings();
    db.setDBUniqueName("orcl");
    db.setSourceDB("orcl");
    DSRegistrationSettings ds = db.getDSRegistrationSettings();
    // Register and unregister are always set opposite to each other, so each call tests exactly
    // one of the two directions.
    ds.setRegisterWithDS(register);
    ds.setUnregisterWithDS(!register);
    ds.setDirectoryServiceType("OID");
    ds.setUserDN(ADMIN);
    ds.setDBCommonName(cn);
    db.setPassword(PasswordType.USERDN_PASSWORD, "Admin_pass1");
    db.setPassword(PasswordType.WALLET_PASSWORD, walletPassword);
    // Both the tool settings and its config settings are placed in the context for the validator
    // to look up.
    FlowContext context = new FlowContext();
    context.addBean(settings);
    context.addBean(settings.getDbConfigSettings());
    DSManagementOptionsValidator validator = new DSManagementOptionsValidator();
    validator.validate(context);
    List<ErrorCode> codes = new ArrayList<ErrorCode>();
    // Codes are kept in message order, and the List equality below checks that order too.
    for (ValidationStatusMessage message : validator.getValidationStatusMessages()) {
      codes.add(message.getErrorCode());
    }
    return codes;
  }

  @Test
  void unregisteringARegisteredDatabaseWithItsWalletPasswordIsAccepted() throws Exception {
    // An empty list means the validator produced no status messages at all.
    assertEquals(new ArrayList<ErrorCode>(), validate(DBOperationType.DELETE_DATABASE, false, null, "Welcome1#"));
  }

  @Test
  void aWrongWalletPasswordIsRefused() throws Exception {
    // Only the wallet password differs from the accepted case, so its code is the only message
    // expected.
    assertEquals(List.of(AssistantErrorCode.INVALID_WALLET_PASSWORD_ERR),
        validate(DBOperationType.DELETE_DATABASE, false, null, "Wrong_pass1"));
  }

  @Test
  void unregisteringADatabaseTheDirectoryDoesNotHoldIsRefused() throws Exception {
    ldap.delete("cn=orcl,dc=example,dc=com");
    assertEquals(List.of(DBCAErrorCode.DB_NOT_REGISTERED_WITH_DIR_SERVICE_ERR),
        validate(DBOperationType.DELETE_DATABASE, false, null, "Welcome1#"));
  }

  @Test
  void registeringAnAlreadyRegisteredDatabaseWarnsOnCreateAndFailsOtherwise() throws Exception {
    // without a listener in the home the registration is refused as well
    assertEquals(List.of(DBCAErrorCode.DB_ALREADY_REGISTERED_WITH_DIR_SERVICE_WARN,
        DBCAErrorCode.CANNOT_REGISTER_DS_WITHOUT_REGISTERED_LISTENERS_ERR),
        validate(DBOperationType.CREATE_DB, true, "orcl", "Welcome1#"));
    // The same duplicate registration that only warns on CREATE_DB becomes an error on
    // CONFIGURE_DATABASE, reported under the assistant-wide error code rather than the DBCA one.
    assertEquals(List.of(AssistantErrorCode.DB_ALREADY_REGISTERED_WITH_DIR_SERVICE_ERR,
        DBCAErrorCode.CANNOT_REGISTER_DS_WITHOUT_REGISTERED_LISTENERS_ERR),
        validate(DBOperationType.CONFIGURE_DATABASE, true, "orcl", "Welcome1#"));
  }
}
