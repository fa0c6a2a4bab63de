/*
 * Runs DBConfigDriver.run end to end with silent command-line arguments, then checks the exit
 * status, the ordered list of states run, the resulting settings bean and the contents of the
 * databases. Before each test, the oracle.home, oracle.base and oracle.jdbc.h2dir properties are
 * pointed at a fresh temporary directory, and they are cleared afterwards. This keeps every path
 * the asserts expect under that directory. Database tests first build the dictionary views the
 * driver is expected to query, using plain JDBC connections on the same service names. They then
 * run the driver and read those views back. The remote-PDB tests share remoteContainer, which
 * seeds a local CDB1 and a remote CDB2, and createFromRemote, which issues the create command in
 * clone or relocate mode.
 */
package oracle.assistants.dbca.driver;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.DataVaultSettings;
import oracle.assistants.common.bean.OLSDBOptionSettings;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.enums.DBOptionType;
import oracle.assistants.common.bean.enums.PasswordType;
import oracle.assistants.common.bean.enums.StorageType;
import oracle.install.commons.util.Application;

class DBConfigDriverFlowTest {
  /**
   * JUnit creates a new directory for each test, so state from one run never reaches the next.
   */
  @TempDir
  Path dir;

  /**
   * Clearing the properties stops a later test in the same JVM from inheriting this test's homes.
   */
  @AfterEach
  void clearHomes() {
    System.clearProperty("oracle.home");
    System.clearProperty("oracle.base");
    System.clearProperty("oracle.jdbc.h2dir");
  }

  /**
   * The expected paths below are built from these same locations, for example base/oradata/orcl
   * and base/admin/cdb1/wallet/SALES.
   */
  @BeforeEach
  void homes() {
    System.setProperty("oracle.home", dir.resolve("home").toString());
    System.setProperty("oracle.base", dir.resolve("base").toString());
    System.setProperty("oracle.jdbc.h2dir", dir.resolve("h2").toString());
  }

  /**
   * Loading the driver class first lets DriverManager find it. The same helper both seeds the
   * databases and inspects them after a run.
   */
  private static Connection db(String service, String user, String password) throws Exception {
    Class.forName("oracle.jdbc.OracleDriver");
    return DriverManager.getConnection("jdbc:oracle:thin:@//localhost:1521/" + service, user, password);
  }

  /**
   * Returns one string per row, or an empty list when the query matches nothing, which the asserts
   * use as "nothing was left behind".
   */
  private static List<String> rows(Connection c, String sql) throws Exception {
    List<String> rows = new ArrayList<String>();
    try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
      while (rs.next()) {
        // Joins the first two columns with a space when the query has more than one column, so
        // NAME, OPEN_MODE gives "SALES READ WRITE". Any further columns are dropped.
        rows.add(rs.getString(1) + (rs.getMetaData().getColumnCount() > 1 ? " " + rs.getString(2) : ""));
      }
    }
    return rows;
  }

  @Test
  void silentCreateSettlesStorageAndDataVaultLabelSecurity() throws Exception {
    // The run names a template, and its templates directory under the home is created empty
    // beforehand.
    Files.createDirectories(dir.resolve("home/assistants/dbca/templates"));
    DBConfigDriver driver = new DBConfigDriver();
    int status = driver.run(new String[] { "-silent", "-createDatabase", "-dbUniqueName", "orcl", "-templateName", "General_Purpose.dbc",
        "-databaseConfigType", "RACONENODE", "-dvConfiguration", "-dvUserName", "DVO", "-dvUserPassword", "Dvo_pass1",
        "-olsConfiguration" });

    assertEquals(Application.CommonExitStatus.SUCCESS.getIntValue(), status);
    // The driver records only the states it actually executed, in order, so this equality also
    // proves that no other state ran.
    assertEquals(Arrays.asList("storageOptions", "dvOLSConfig"), driver.getStatesRun());
    DBSettings db = driver.getSetupBean().getDbConfigSettings().getDbSettings();
    // a RAC One Node database on a file system gets OMF, so control_files is left to the database
    assertTrue(db.isUseOMF());
    assertNull(db.getInitParamCollection().getInitParam("control_files"));
    // The expected file location is base/oradata/<dbUniqueName>. The password file path appends
    // /orapw{SID} to it, with the placeholder left literal.
    String location = dir.resolve("base").resolve("oradata").resolve("orcl").toString();
    assertEquals(location, db.getDbFileLocation());
    assertEquals(location + "/orapw{SID}", db.getPasswordFileLocation());
    // Data Vault configured forces Label Security on, and its owner stands in for the account manager
    OLSDBOptionSettings ols = (OLSDBOptionSettings) db.getDbOptionMap().get(DBOptionType.OMS);
    assertTrue(ols.isConfigureOption() && ols.isEnforceOption());
    assertEquals("DVO", ((DataVaultSettings) db.getDbOptionMap().get(DBOptionType.DV)).getAccountManagerName());
    assertEquals("Dvo_pass1", db.getPassword(PasswordType.DV_ACCOUNT_MANAGER_PASSWORD));
    // the template's datafile backup is named after it
    assertEquals("General_Purpose.dfb", db.getStorageSettings().getCloneDatafileSettings().getJarFileName());
  }

  @Test
  void configuringAPdbLoadsItsDetailsFromTheContainer() throws Exception {
    // Seeds CDB1 with a db_unique_name, a dispatchers value naming an XDB service, an open SALES
    // PDB, and a SALES schema holding that PDB's views. The asserts pair this data with the
    // results. One 'Y' and two 'N' rows in DBA_USERS should give only the two 'N' names, in
    // insertion order. Two distinct block sizes should give isDiffBlockSize, and a datafile name
    // starting with '+' should give ASM storage.
    try (Connection cdb = db("CDB1", "sys", "Sys_pass1"); Statement s = cdb.createStatement()) {
      s.execute("CREATE TABLE V$PARAMETER (NAME VARCHAR(64), VALUE VARCHAR(512))");
      s.execute("INSERT INTO V$PARAMETER VALUES ('db_unique_name', 'cdb1'), ('dispatchers', '(PROTOCOL=TCP) (SERVICE=cdb1XDB)')");
      s.execute("CREATE TABLE V$PDBS (CON_ID INT, NAME VARCHAR(128), OPEN_MODE VARCHAR(10))");
      s.execute("INSERT INTO V$PDBS VALUES (3, 'SALES', 'READ WRITE')");
      s.execute("CREATE SCHEMA SALES");
      s.execute("CREATE TABLE SALES.DBA_USERS (USERNAME VARCHAR(128), ORACLE_MAINTAINED CHAR(1))");
      s.execute("INSERT INTO SALES.DBA_USERS VALUES ('SYS', 'Y'), ('HR_APP', 'N'), ('RQSYS', 'N')");
      s.execute("CREATE TABLE SALES.DBA_TABLESPACES (BLOCK_SIZE INT)");
      s.execute("INSERT INTO SALES.DBA_TABLESPACES VALUES (8192), (16384)");
      s.execute("CREATE TABLE SALES.DBA_DATA_FILES (FILE_NAME VARCHAR(512))");
      s.execute("INSERT INTO SALES.DBA_DATA_FILES VALUES ('+DATA/CDB1/SALES/system01.dbf')");
      s.execute("CREATE TABLE SALES.DBA_REGISTRY (COMP_NAME VARCHAR(128), STATUS VARCHAR(16))");
      s.execute("INSERT INTO SALES.DBA_REGISTRY VALUES ('Oracle Label Security', 'VALID')");
      s.execute("CREATE TABLE SALES.V$OPTION (PARAMETER VARCHAR(128), VALUE VARCHAR(8))");
      s.execute("INSERT INTO SALES.V$OPTION VALUES ('Oracle Label Security', 'TRUE')");
      s.execute("CREATE TABLE SALES.DBA_OLS_STATUS (NAME VARCHAR(64), STATUS VARCHAR(8))");
      s.execute("INSERT INTO SALES.DBA_OLS_STATUS VALUES ('OLS_DIRECTORY_STATUS', 'TRUE')");
    }
    DBConfigDriver driver = new DBConfigDriver();
    assertEquals(0, driver.run(new String[] { "-silent", "-configurePluggableDatabase", "-sourceDB", "CDB1",
        "-dbUniqueName", "cdb1", "-sysDBAPassword", "Sys_pass1", "-pdbName", "SALES" }));

    // Configuring a PDB is expected to run exactly these two states.
    assertEquals(Arrays.asList("dirServiceConfigOptions", "dvOLSConfig"), driver.getStatesRun());
    DBSettings db = driver.getSetupBean().getDbConfigSettings().getDbSettings();
    PDBSettings pdb = db.getPdbSettings().get(0);
    assertEquals(Arrays.asList("HR_APP", "RQSYS"), pdb.getConfiguredUsers());
    assertTrue(pdb.isDiffBlockSize());
    assertEquals(StorageType.ASM, pdb.getPdbStorageType());
    assertTrue(pdb.isEMExpressConfigured());
    assertTrue(((OLSDBOptionSettings) pdb.getPdbOptionMap().get(DBOptionType.OMS)).isOlsConfiguredWithOID());
    assertTrue(driver.getSetupBean().getDbConfigSettings().getOracleRConfigSettings().isConfigured());
    // The wallet folder is base/admin/<dbUniqueName>/wallet/<pdbName>.
    assertEquals(dir.resolve("base/admin/cdb1/wallet/SALES").toString(), pdb.getWalletFolder());
    // The common name joins the unique name and the PDB name with an underscore: "cdb1" and
    // "SALES" give "cdb1_SALES".
    assertEquals("cdb1_SALES", db.getDSRegistrationSettings().getDBCommonName());
  }

  @Test
  void singleInstanceOnTheTemplateLocationKeepsControlFilesMandatory() {
    DBConfigDriver driver = new DBConfigDriver();
    // Only a unique name is given, with no template, storage or configuration type. The asserts
    // expect no OMF, a mandatory control_files parameter and no password file location.
    assertEquals(0, driver.run(new String[] { "-silent", "-createDatabase", "-dbUniqueName", "orcl" }));
    DBSettings db = driver.getSetupBean().getDbConfigSettings().getDbSettings();
    assertFalse(db.isUseOMF());
    assertTrue(db.getInitParamCollection().getInitParam("control_files").isMandatory());
    assertNull(db.getPasswordFileLocation());
  }

  @Test
  void silentUnregisterAsksForTheMissingPasswordsAndStopsWithoutADirectory() {
    java.io.InputStream stdin = System.in;
    // The two lines are consumed in order. The first answers the directory user password and the
    // second the wallet password, as the asserts at the end show.
    System.setIn(new java.io.ByteArrayInputStream("Dn_pass1\nWallet_pass1\n".getBytes()));
    try {
      DBConfigDriver driver = new DBConfigDriver();
      int status = driver.run(new String[] { "-silent", "-deleteDatabase", "-dbUniqueName", "orcl",
          "-unregisterWithDirService", "-dirServiceUserName", "cn=admin,dc=example,dc=com" });
      // the home has no ldap.ora, so the validator stops the silent run
      assertEquals(Application.CommonExitStatus.FAILURE.getIntValue(), status);
      DBSettings db = driver.getSetupBean().getDbConfigSettings().getDbSettings();
      assertEquals("Dn_pass1", db.getPassword(PasswordType.USERDN_PASSWORD));
      assertEquals("Wallet_pass1", db.getPassword(PasswordType.WALLET_PASSWORD));
    } finally {
      // Restoring stdin in finally keeps later tests from reading this test's canned input.
      System.setIn(stdin);
    }
  }

  /**
   * Must run before createFromRemote. It gives CDB1 only its db_unique_name and gives CDB2,
   * reached as the link user, one open PDB called HR.
   */
  private void remoteContainer() throws Exception {
    try (Connection local = db("CDB1", "sys", "Sys_pass1"); Statement s = local.createStatement()) {
      s.execute("CREATE TABLE V$PARAMETER (NAME VARCHAR(64), VALUE VARCHAR(512))");
      s.execute("INSERT INTO V$PARAMETER VALUES ('db_unique_name', 'cdb1')");
    }
    try (Connection remote = db("CDB2", "linkuser", "Link_pass1"); Statement s = remote.createStatement()) {
      s.execute("CREATE TABLE V$PDBS (CON_ID INT, NAME VARCHAR(128), OPEN_MODE VARCHAR(10))");
      s.execute("INSERT INTO V$PDBS VALUES (3, 'HR', 'READ WRITE')");
    }
  }

  /**
   * The how argument picks clone or relocate. Every other argument is fixed, including the PDB
   * name SALES, the source PDB HR and -useOMF true.
   */
  private int createFromRemote(String how) {
    return new DBConfigDriver().run(new String[] { "-silent", "-createPluggableDatabase", "-sourceDB", "CDB1",
        "-dbUniqueName", "cdb1", "-sysDBAPassword", "Sys_pass1", "-pdbName", "SALES", how,
        "-remoteDBConnString", "//localhost:1521/CDB2", "-sourcePDB", "HR", "-dbLinkUsername", "linkuser",
        "-dbLinkUserPassword", "Link_pass1", "-useOMF", "true" });
  }

  @Test
  void remoteCloneCreatesAndOpensThePdbAndDropsTheLink() throws Exception {
    remoteContainer();
    // createFromRemote does not keep its driver, so the settings are read through the static
    // getInstance.
    assertEquals(0, createFromRemote("-createFromRemotePDB"));
    assertEquals("cdb1_SALES", DBConfigDriver.getInstance().getSetupBean().getDbConfigSettings().getDbSettings()
        .getDSRegistrationSettings().getDBCommonName());
    try (Connection local = db("CDB1", "sys", "Sys_pass1"); Connection remote = db("CDB2", "linkuser", "Link_pass1")) {
      // A clone opens SALES locally, leaves no database link behind, and keeps HR in the remote
      // container.
      assertEquals(Arrays.asList("SALES READ WRITE"), rows(local, "SELECT NAME, OPEN_MODE FROM V$PDBS"));
      assertEquals(0, rows(local, "SELECT DB_LINK FROM DBA_DB_LINKS").size());
      assertEquals(Arrays.asList("HR"), rows(remote, "SELECT NAME FROM V$PDBS"));
    }
  }

  @Test
  void relocateTakesThePdbOutOfTheRemoteContainer() throws Exception {
    remoteContainer();
    assertEquals(0, createFromRemote("-relocatePDB"));
    try (Connection local = db("CDB1", "sys", "Sys_pass1"); Connection remote = db("CDB2", "linkuser", "Link_pass1")) {
      assertEquals(Arrays.asList("SALES READ WRITE"), rows(local, "SELECT NAME, OPEN_MODE FROM V$PDBS"));
      // Unlike a clone, relocation leaves the remote container without any PDB.
      assertEquals(0, rows(remote, "SELECT NAME FROM V$PDBS").size());
    }
  }

  @Test
  void aMissingRemotePdbFailsTheStepAndLeavesNoPdb() throws Exception {
    remoteContainer();
    // Both modes are tried against the same seeded containers. Each failed attempt must leave no
    // PDB and no link, or the next attempt would not start clean.
    for (String how : new String[] { "-createFromRemotePDB", "-relocatePDB" }) {
      int status = new DBConfigDriver().run(new String[] { "-silent", "-createPluggableDatabase", "-sourceDB", "CDB1",
          "-dbUniqueName", "cdb1", "-sysDBAPassword", "Sys_pass1", "-pdbName", "SALES", how,
          "-remoteDBConnString", "//localhost:1521/CDB2", "-sourcePDB", "NOPE", "-dbLinkUsername", "linkuser",
          "-dbLinkUserPassword", "Link_pass1" });
      assertEquals(Application.CommonExitStatus.FAILURE.getIntValue(), status);
      try (Connection local = db("CDB1", "sys", "Sys_pass1")) {
        assertEquals(0, rows(local, "SELECT NAME FROM V$PDBS").size());
        // nor the step's link, so a retry under the same name can create it again
        assertEquals(0, rows(local, "SELECT DB_LINK FROM DBA_DB_LINKS").size(), how);
      }
    }
    // A proper clone afterwards still succeeds, which shows the failed attempts left nothing in
    // its way.
    assertEquals(0, createFromRemote("-createFromRemotePDB"));
  }

  @Test
  void aFailedLinkKeepsItsPasswordOutOfTheMessage() throws Exception {
    remoteContainer();
    try (Connection local = db("CDB1", "sys", "Sys_pass1"); Statement s = local.createStatement()) {
      // A link already holding the name SALES_CLONE_LINK makes the run's own link creation fail.
      s.execute("CREATE DATABASE LINK SALES_CLONE_LINK CONNECT TO \"other\" IDENTIFIED BY \"Other_pw1\" USING '//localhost:1521/CDB2'");
    }
    java.io.PrintStream out = System.out;
    java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
    // Autoflush makes everything printed before the run returns visible in the buffer. The
    // original stream is restored in finally.
    System.setOut(new java.io.PrintStream(printed, true));
    try {
      assertEquals(Application.CommonExitStatus.FAILURE.getIntValue(), createFromRemote("-createFromRemotePDB"));
    } finally {
      System.setOut(out);
    }
    // The database error code must appear in the captured output and the link password must not.
    // The whole output is passed as the failure message to help diagnosis.
    assertTrue(printed.toString().contains("ORA-02011") && !printed.toString().contains("Link_pass1"), printed.toString());
  }

  @Test
  void aPdbOperationWithoutItsNameIsRefused() {
    java.io.PrintStream err = System.err;
    java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
    // Error output is captured so both refusal messages can be compared as one text.
    System.setErr(new java.io.PrintStream(printed, true));
    try {
      assertEquals(Application.CommonExitStatus.FAILURE.getIntValue(),
          new DBConfigDriver().run(new String[] { "-silent", "-deletePluggableDatabase", "-dbUniqueName", "orcl" }));
      // nor with an empty one
      assertEquals(Application.CommonExitStatus.FAILURE.getIntValue(), new DBConfigDriver().run(
          new String[] { "-silent", "-configurePluggableDatabase", "-dbUniqueName", "cdbx", "-pdbName", "" }));
    } finally {
      System.setErr(err);
    }
    // Each refusal prints one line. trim drops the final newline, leaving the two lines joined by
    // a single newline.
    assertEquals("ERROR: -pdbName must be given.\nERROR: -pdbName must be given.", printed.toString().trim());
  }

  @Test
  void aLinkPasswordWithASpaceClonesAndAFailedLinkPrintsItNowhere() throws Exception {
    remoteContainer();
    try (Connection remote = db("CDB2", "linkuser", "Link_pass1"); Statement s = remote.createStatement()) {
      // Gives the remote link user a password containing a space, which the clone below must pass
      // through intact.
      s.execute("ALTER USER LINKUSER SET PASSWORD 'Secret Two9'");
    }
    // a PDB name with a space first, which makes a link name that the database refuses
    String[] args = { "-silent", "-createPluggableDatabase", "-sourceDB", "CDB1", "-dbUniqueName", "cdb1", "-sysDBAPassword",
        "Sys_pass1", "-createFromRemotePDB", "-remoteDBConnString", "//localhost:1521/CDB2", "-sourcePDB", "HR",
        "-dbLinkUsername", "linkuser", "-dbLinkUserPassword", "Secret Two9", "-pdbName", "NEW PDB" };
    java.io.PrintStream out = System.out;
    java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
    System.setOut(new java.io.PrintStream(printed, true));
    try {
      assertEquals(Application.CommonExitStatus.FAILURE.getIntValue(), new DBConfigDriver().run(args));
    } finally {
      System.setOut(out);
    }
    // The password must show only as ****. Checking for the fragment "Two9" also catches a
    // password that was printed split at its space.
    assertTrue(printed.toString().contains("IDENTIFIED BY ****") && !printed.toString().contains("Two9"), printed.toString());
    // The PDB name is the last argument, so swapping it for SALES leaves the same password with
    // its space for a run that must now succeed.
    args[args.length - 1] = "SALES";
    assertEquals(0, new DBConfigDriver().run(args));
    try (Connection local = db("CDB1", "sys", "Sys_pass1")) {
      assertEquals(Arrays.asList("SALES READ WRITE"), rows(local, "SELECT NAME, OPEN_MODE FROM V$PDBS"));
    }
  }
}
