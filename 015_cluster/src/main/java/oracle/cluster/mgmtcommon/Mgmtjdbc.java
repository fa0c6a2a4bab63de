/*
 * Wraps one JDBC connection at a time to the management database and offers the statements the
 * repository tools need: container switches, opening and closing PDBs, dictionary queries, the
 * repository's registry tables and a small SQL*Plus script runner. Each open first closes the
 * previous connection, and every helper reaches m_conn through conn(), which fails with 1133 until
 * a connection exists. Queries go through rows, which returns every column as text, and statements
 * go through update, which turns SQL errors into 1101. The migrate and plug-in tables are read in
 * whatever container the session is in, so the preceding alterContainer call decides which copy is
 * used.
 */
package oracle.cluster.mgmtcommon;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.mgmtua.MgmtuaConstants.MigrateStatus;
import oracle.ops.mgmt.nls.MessageBundleList.FacilityList;
import oracle.ops.mgmt.trace.Trace;

/**
 * The JDBC session of the repository tools with the management database: the connection, its
 * container, the dictionary queries, the repository's own registry tables (the migrate registry,
 * the plug-in status of the PDBs, the cluster registry) and the SQL*Plus scripts it runs.
 */
public class Mgmtjdbc
{
  /**
   * Loads the Oracle driver class once so DriverManager can find it; a missing driver is only
   * traced, and each later open then fails with 1005.
   */
  static
  {
    try
    {
      Class.forName("oracle.jdbc.OracleDriver");
    }
    catch (ClassNotFoundException e)
    {
      Trace.out(15, "JDBC driver not found");
    }
  }

  private static final String MIGRATE_REGISTRY = "GIMR_MIGRATE_REGISTRY";
  private static final String PLUGIN_STATUS = "GIMR_PLUGIN_PDB_STATUS";
  private static final String CLUSTER_REGISTRY = "GIMR_CLUSTER_REGISTRY";

  /**
   * The one live connection; each open replaces it and disconnect sets it to null.
   */
  private Connection m_conn;
  /**
   * The last container switched to; disableUpgradeSession targets it unless asked for all PDBs.
   */
  private String m_container;
  /**
   * turnOnSupressErrors sets this and nothing in this class resets it; while it is set,
   * runStatement traces script failures instead of throwing.
   */
  private boolean m_suppressErrors = false;

  // ---------------------------------------------------------------- connections

  private Connection open(String url, String user, String password, boolean sysdba) throws MgmtDBException
  {
    Properties props = new Properties();
    props.setProperty("user", user);
    // A null password is sent as an empty string.
    props.setProperty("password", password == null ? "" : password);
    // internal_logon asks the Oracle driver to log on as SYSDBA.
    if (sysdba)
      props.setProperty("internal_logon", "sysdba");
    try
    {
      // The old connection is closed before the new one is tried, so a failed open leaves no
      // connection at all.
      disconnect();
      m_conn = DriverManager.getConnection(url, props);
      return m_conn;
    }
    catch (SQLException e)
    {
      Trace.out(15, "Connection to " + url + " failed: " + e.getMessage());
      // The driver's message becomes the argument of error 1005.
      throw new MgmtDBException("1005", e.getLocalizedMessage(), FacilityList.Mgtca);
    }
  }

  /** The local repository instance, as SYSDBA through the operating system's authentication. */
  public Connection connect() throws MgmtDBException
  {
    // The OCI URL needs the native client libraries of a local Oracle home.
    return open("jdbc:oracle:oci8:@" + MgmtCommonConstants.MGMTDB_SERVICE, "SYS", "", true);
  }

  /** The repository instance of the given home. */
  public Connection connectusingHome(String oracleHome) throws MgmtDBException
  {
    Trace.out(8, "Connecting to the repository of home " + oracleHome);
    return connect();
  }

  public Connection connect(MgmtServerCluster server, MgmtClientCluster client, MgmtUser user, String password)
      throws MgmtDBException
  {
    return connect(server.getClusterGUID(), client.getClusterGUID(), user, password);
  }

  /**
   * A repository user, through the management listener of the node that runs the repository (of
   * the server cluster: the setting oracle.mgmtdb.host), in the PDB of the client cluster.
   */
  public Connection connect(String serverGuid, String clientGuid, MgmtUser user, String password)
      throws MgmtDBException
  {
    // A locally served repository uses the node that srvctl reports; otherwise, or when the
    // repository is not running, the host is the oracle.mgmtdb.host property, with localhost as
    // the default.
    String node = MgmtUtil.isLocalService() ? MgmtUtil.getMgmtDBNodeName() : null;
    String host = node != null ? node : System.getProperty("oracle.mgmtdb.host", "localhost");
    Trace.out(8, "Connecting as " + user.getDatabaseUsername() + " for cluster " + clientGuid);
    // Thin driver on port 1525 of that host with the repository service, e.g.
    // jdbc:oracle:thin:@//node1:1525/ followed by the service name.
    Connection conn = open("jdbc:oracle:thin:@//" + host + ":1525/" + MgmtCommonConstants.MGMTDB_SERVICE,
        user.getDatabaseUsername(), password, false);
    // Looks the client's PDB up in the cluster registry of the container the user lands in; when
    // no row matches, the session stays there.
    String pdb = value("SELECT pdb_name FROM " + CLUSTER_REGISTRY + " WHERE cluster_guid = ?", clientGuid);
    if (pdb != null)
      alterContainer(pdb);
    return conn;
  }

  public void disconnect()
  {
    // Both steps are needed, because conn() uses null to report that no connection exists.
    closeConnection(m_conn);
    m_conn = null;
  }

  public static void closeConnection(Connection conn)
  {
    try
    {
      // Null is accepted, and a close failure is only traced, so cleanup in finally blocks never
      // throws from here.
      if (conn != null)
        conn.close();
    }
    catch (SQLException e)
    {
      Trace.out(15, "Closing the connection failed: " + e.getMessage());
    }
  }

  // ---------------------------------------------------------------- helpers

  private Connection conn() throws MgmtDBException
  {
    if (m_conn == null)
      throw new MgmtDBException("1133", FacilityList.Mgtca);
    return m_conn;
  }

  private void execute(String sql, Object... params) throws SQLException, MgmtDBException
  {
    Trace.out(8, "SQL: " + sql);
    // Statements without parameters use a plain Statement; DDL such as ALTER SESSION is built as
    // text and sent this way.
    if (params.length == 0)
    {
      try (Statement st = conn().createStatement())
      {
        st.execute(sql);
      }
      return;
    }
    try (PreparedStatement ps = conn().prepareStatement(sql))
    {
      // JDBC parameters count from 1, so params[0] binds the first ?.
      for (int i = 0; i < params.length; i++)
        ps.setObject(i + 1, params[i]);
      ps.execute();
    }
  }

  /** Runs a statement; a failure is error 1101. */
  private void update(String sql, Object... params) throws MgmtDBException
  {
    try
    {
      execute(sql, params);
    }
    catch (SQLException e)
    {
      Trace.out(15, "SQL failed: " + sql + ": " + e.getMessage());
      // Traces the SQL and its error before wrapping it, because 1101 alone names no statement.
      throw new MgmtDBException("1101", FacilityList.Mgtca, e);
    }
  }

  /** The first column of each row. */
  private List<String> column(String sql, Object... params) throws MgmtDBException
  {
    List<String> values = new ArrayList<String>();
    // rows reads every row in full before the first column is taken; a NULL value stays null in
    // the list.
    for (String[] row : rows(sql, params))
      values.add(row[0]);
    return values;
  }

  private String value(String sql, Object... params) throws MgmtDBException
  {
    List<String> values = column(sql, params);
    // Only the first row counts; no row gives null, and so does a NULL in the first row.
    return values.isEmpty() ? null : values.get(0);
  }

  /** Whether the current schema of the container has the table. */
  private boolean tableExists(String table) throws MgmtDBException
  {
    // Looks in the connection's current schema only, so a table owned by another user is not
    // found.
    try (ResultSet rs = conn().getMetaData().getTables(null, conn().getSchema(), table, new String[] { "TABLE" }))
    {
      return rs.next();
    }
    catch (SQLException e)
    {
      throw new MgmtDBException("1101", FacilityList.Mgtca, e);
    }
  }

  private static String quote(String identifier)
  {
    // Embedded double quotes are removed rather than escaped, e.g. my"pdb becomes "mypdb"; quoted
    // identifiers are case-sensitive, so names must be passed in their stored case.
    return "\"" + identifier.replace("\"", "") + "\"";
  }

  // ---------------------------------------------------------------- containers and sessions

  public void alterContainer(String container) throws MgmtDBException
  {
    // The container is remembered only after the switch succeeded.
    update("ALTER SESSION SET CONTAINER = " + quote(container));
    m_container = container;
  }

  public boolean isCDBOpen() throws MgmtDBException
  {
    // A null open mode, such as when there is no row, counts as not open.
    return "READ WRITE".equalsIgnoreCase(value("SELECT open_mode FROM v$database"));
  }

  public void openCDB() throws MgmtDBException
  {
    update("ALTER DATABASE OPEN");
  }

  public void openPDB(String pdb) throws SQLException, MgmtDBException
  {
    execute("ALTER PLUGGABLE DATABASE " + quote(pdb) + " OPEN");
  }

  public void closePDB(String pdb) throws SQLException, MgmtDBException
  {
    execute("ALTER PLUGGABLE DATABASE " + quote(pdb) + " CLOSE IMMEDIATE");
  }

  public String getOpenMode(String pdb) throws MgmtDBException
  {
    return value("SELECT open_mode FROM v$pdbs WHERE name = ?", pdb);
  }

  public String getRestricted(String pdb) throws MgmtDBException
  {
    return value("SELECT restricted FROM v$pdbs WHERE name = ?", pdb);
  }

  public List<String> getPdbNames() throws MgmtDBException
  {
    return column("SELECT name FROM v$pdbs ORDER BY con_id");
  }

  /** The PDBs, the seed aside, that are not open for reading and writing, or null. */
  public String getPDBsNotOpen() throws MgmtDBException
  {
    // Joined with ", " for messages, e.g. PDB1, PDB2; null when every PDB but the seed is open
    // read-write.
    List<String> pdbs = column("SELECT name FROM v$pdbs WHERE name <> 'PDB$SEED' AND open_mode <> 'READ WRITE'");
    return pdbs.isEmpty() ? null : String.join(", ", pdbs);
  }

  public void getPDBPlugInViolations(String pdb) throws MgmtDBException
  {
    // Unresolved violations are only traced; nothing is returned or thrown.
    for (String msg : column("SELECT message FROM pdb_plug_in_violations WHERE name = ? AND status <> 'RESOLVED'", pdb))
      Trace.out(15, "Plug-in violation of " + pdb + ": " + msg);
  }

  public void enableRestrictedSession(String container) throws MgmtDBException
  {
    Trace.out(8, "Enabling restricted session in " + container);
    update("ALTER SYSTEM ENABLE RESTRICTED SESSION");
  }

  public void disableRestrictedSession() throws SQLException, MgmtDBException
  {
    execute("ALTER SYSTEM DISABLE RESTRICTED SESSION");
  }

  /** Reopens the PDBs that were opened for upgrade in normal mode. */
  public void disableUpgradeSession(boolean allPdbs) throws SQLException, MgmtDBException
  {
    // With allPdbs, or with no remembered container, every PDB is closed and reopened; closing
    // first is what turns an UPGRADE open into a normal one.
    String which = allPdbs || m_container == null ? "ALL" : quote(m_container);
    execute("ALTER PLUGGABLE DATABASE " + which + " CLOSE IMMEDIATE");
    execute("ALTER PLUGGABLE DATABASE " + which + " OPEN");
  }

  public void turnOnSupressErrors()
  {
    m_suppressErrors = true;
  }

  // ---------------------------------------------------------------- database facts

  public String getDatabaseVersion() throws MgmtDBException
  {
    return value("SELECT version FROM v$instance");
  }

  public String fetchSP() throws MgmtDBException
  {
    String sp = value("SELECT value FROM v$parameter WHERE name = 'spfile'");
    // An empty spfile value, as when the instance started from a pfile, is reported as null.
    return sp == null || sp.isEmpty() ? null : sp;
  }

  /** The size of the repository's data files in MB. */
  public String getGIMRSize() throws MgmtDBException
  {
    // Sums the data files of every container in bytes and divides by 1048576, e.g. 2147483648
    // bytes give 2048; the driver's text is returned as it is, so it may carry decimals.
    String size = value("SELECT NVL(SUM(bytes), 0) / 1048576 FROM cdb_data_files");
    return size == null ? "0" : size;
  }

  public int getUserSchemaSize(String tableSpace) throws MgmtDBException
  {
    // Rounded up to whole MB in SQL, so 1 byte gives 1; the text is parsed as a double in case the
    // driver renders a decimal.
    String size = value("SELECT NVL(CEIL(SUM(bytes) / 1048576), 0) FROM dba_data_files WHERE tablespace_name = ?", tableSpace);
    return size == null ? 0 : (int) Double.parseDouble(size);
  }

  public boolean checkTableSpaceExists(String tableSpace) throws MgmtDBException
  {
    // COUNT always yields one row, so the parse never sees null.
    return Integer.parseInt(value("SELECT COUNT(*) FROM dba_tablespaces WHERE tablespace_name = ?", tableSpace)) > 0;
  }

  public List<String> getExistingUsers() throws MgmtDBException
  {
    return column("SELECT username FROM dba_users");
  }

  /** The repository users whose account is expired or locked. */
  public List<String> getExpiredOrLockedUsers() throws MgmtDBException
  {
    List<String> users = new ArrayList<String>();
    // Only names that MgmtUser knows count, in any case; every status but OPEN, such as EXPIRED or
    // LOCKED, puts the user in the list.
    for (String[] row : rows("SELECT username, account_status FROM dba_users"))
      if (MgmtUser.getUserFromDatabaseName(row[0]) != null && !"OPEN".equalsIgnoreCase(row[1]))
        users.add(row[0]);
    return users;
  }

  private List<String[]> rows(String sql, Object... params) throws MgmtDBException
  {
    List<String[]> rows = new ArrayList<String[]>();
    try (PreparedStatement ps = conn().prepareStatement(sql))
    {
      for (int i = 0; i < params.length; i++)
        ps.setObject(i + 1, params[i]);
      try (ResultSet rs = ps.executeQuery())
      {
        // Every column is read with getString, so numbers arrive in their text form.
        int n = rs.getMetaData().getColumnCount();
        while (rs.next())
        {
          String[] row = new String[n];
          for (int i = 0; i < n; i++)
            row[i] = rs.getString(i + 1);
          rows.add(row);
        }
      }
    }
    catch (SQLException e)
    {
      Trace.out(15, "SQL failed: " + sql + ": " + e.getMessage());
      throw new MgmtDBException("1101", FacilityList.Mgtca, e);
    }
    return rows;
  }

  /** Sets each user's password and unlocks the account, in the current container. */
  public void alterUserInfo(List<MgmtCredentials> credList) throws MgmtDBException
  {
    for (MgmtCredentials c : credList)
    {
      try
      {
        // The user name and the password are both quoted, so the password keeps its case and quote
        // drops any double quote in it; users are handled in turn, so a failure leaves the earlier
        // ones already changed.
        execute("ALTER USER " + quote(c.getUsername()) + " IDENTIFIED BY " + quote(c.getPassword()) + " ACCOUNT UNLOCK");
      }
      catch (SQLException e)
      {
        Trace.out(15, "Unlocking " + c.getUsername() + " failed: " + e.getMessage());
        throw new MgmtDBException("1103", FacilityList.Mgtca, e);
      }
    }
  }

  public void alterUserInfo(String pdb, List<MgmtCredentials> credList) throws MgmtDBException
  {
    // The session stays in this container after the call.
    alterContainer(pdb);
    alterUserInfo(credList);
  }

  /** Traces the roles that repository users hold with the admin option. */
  public void checkAdminOptForRoles() throws MgmtDBException
  {
    // Only traces; nothing is changed.
    for (String[] row : rows("SELECT grantee, granted_role FROM dba_role_privs WHERE admin_option = 'YES'"))
      if (MgmtUser.getUserFromDatabaseName(row[0]) != null)
        Trace.out(8, row[0] + " holds role " + row[1] + " with admin option");
  }

  // ---------------------------------------------------------------- cluster registry

  public String getPDBNameForCluster(String clusterName) throws MgmtDBException
  {
    return value("SELECT pdb_name FROM " + CLUSTER_REGISTRY + " WHERE cluster_name = ?", clusterName);
  }

  public String getVersionForCluster(String clusterName) throws MgmtDBException
  {
    return value("SELECT version FROM " + CLUSTER_REGISTRY + " WHERE cluster_name = ?", clusterName);
  }

  public boolean clientExists(String clusterName) throws MgmtDBException
  {
    // True only when the registry row exists with a PDB name that is not null.
    return getPDBNameForCluster(clusterName) != null;
  }

  public void markClusterDeployed(String clusterGuid) throws MgmtDBException
  {
    update("UPDATE " + CLUSTER_REGISTRY + " SET deployed = 'Y' WHERE cluster_guid = ?", clusterGuid);
  }

  public void setClusterClassProp(String clusterGuid, String classification) throws MgmtDBException
  {
    update("UPDATE " + CLUSTER_REGISTRY + " SET classification = ? WHERE cluster_guid = ?", classification, clusterGuid);
  }

  public void updateClusterVersion(String pdb, String version) throws MgmtDBException
  {
    update("UPDATE " + CLUSTER_REGISTRY + " SET version = ? WHERE pdb_name = ?", version, pdb);
  }

  public boolean cluRepPropsViewExists() throws MgmtDBException
  {
    return tableExists(CLUSTER_REGISTRY);
  }

  // ---------------------------------------------------------------- migrate registry

  public boolean migrateRegistryExists() throws MgmtDBException
  {
    return tableExists(MIGRATE_REGISTRY);
  }

  /** Creates the migrate registry of the current container, at the given version. */
  public void initMigration(String version) throws MgmtDBException
  {
    // The columns hold the versions, a one-character operation mode and completion flag, a status
    // bit set and free text.
    update("CREATE TABLE " + MIGRATE_REGISTRY + " (from_version VARCHAR2(30), to_version VARCHAR2(30),"
        + " current_version VARCHAR2(30), next_version VARCHAR2(30), operation_mode VARCHAR2(1),"
        + " is_completed VARCHAR2(1), status NUMBER, info VARCHAR2(4000))");
    // Writes a single row with '-' for the unset versions; every later update works on the whole
    // table without a WHERE and relies on that single row.
    update("INSERT INTO " + MIGRATE_REGISTRY + " VALUES ('-', '-', ?, '-', '-', 'Y', 0, NULL)", version);
  }

  /** The migrate record of the PDB: versions, operation mode and whether it completed. */
  public Map<String, String> getVersionInfo(String pdb) throws MgmtDBException
  {
    List<String[]> rows = rows("SELECT from_version, to_version, current_version, next_version, operation_mode,"
        + " is_completed FROM " + MIGRATE_REGISTRY);
    // An empty registry is error 1101, the same id as a failed query.
    if (rows.isEmpty())
      throw new MgmtDBException("1101", FacilityList.Mgtca);
    String[] r = rows.get(0);
    Map<String, String> info = new HashMap<String, String>();
    info.put("from_version", r[0]);
    info.put("to_version", r[1]);
    info.put("current_version", r[2]);
    info.put("next_version", r[3]);
    info.put("operation_mode", r[4]);
    info.put("is_completed", r[5]);
    return info;
  }

  public String getSRCVersion() throws MgmtDBException
  {
    return value("SELECT from_version FROM " + MIGRATE_REGISTRY);
  }

  /** A downgrade goes back to the version the last upgrade came from, when one is recorded. */
  public boolean isDowngradeAllowed(String sourceVersion, String pdb) throws MgmtDBException
  {
    // '-' is the value initMigration stores for an unset from_version; a source equal to this
    // cluster's registered version is not a downgrade.
    return sourceVersion != null && !"-".equals(sourceVersion)
        && !sourceVersion.equals(getVersionForCluster(MgmtUtil.getClusterName()));
  }

  /** Starts an operation from one version to another in the current container. */
  public void initMigrateRecord(String toVersion, String fromVersion, String operation) throws MgmtDBException
  {
    // to_version and next_version both get the target, and is_completed stays N until
    // updateMigrateRecord copies next_version into current_version.
    update("UPDATE " + MIGRATE_REGISTRY + " SET from_version = ?, to_version = ?, next_version = ?,"
        + " operation_mode = ?, is_completed = 'N'", fromVersion, toVersion, toVersion, operation);
  }

  /** Completes the operation of the current container: its next version is now current. */
  public void updateMigrateRecord() throws MgmtDBException
  {
    update("UPDATE " + MIGRATE_REGISTRY + " SET current_version = next_version, is_completed = 'Y'");
  }

  public void updateCDBMigrateRecord(String toVersion, String fromVersion, String operation) throws MgmtDBException
  {
    initMigrateRecord(toVersion, fromVersion, operation);
  }

  public void updateCDBMigrateRecord() throws MgmtDBException
  {
    updateMigrateRecord();
  }

  /** Adds the step's bit to the recorded status. */
  public void updateCDBMigrateRecord(MigrateStatus status) throws MgmtDBException
  {
    // Sets one bit and leaves the others: status + bit - BITAND(status, bit) adds the bit only
    // when it is off, e.g. status 5 with bit 2 gives 7, and with bit 4 it stays 5.
    update("UPDATE " + MIGRATE_REGISTRY + " SET status = status + ? - BITAND(status, ?)", (int) status.value(),
        (int) status.value());
  }

  public void updateCDBMigrateRecord(int status) throws MgmtDBException
  {
    // Overwrites the whole bit set, e.g. 0 clears every step.
    update("UPDATE " + MIGRATE_REGISTRY + " SET status = ?", status);
  }

  /** Records a text, such as the PDBs or the script that failed. */
  public void updateCDBMigrateRecord(String info) throws MgmtDBException
  {
    update("UPDATE " + MIGRATE_REGISTRY + " SET info = ?", info);
  }

  public boolean isStatusBitOn(MigrateStatus status) throws MgmtDBException
  {
    // BITAND gives the bit's value or 0; no registry row gives false.
    String v = value("SELECT BITAND(status, ?) FROM " + MIGRATE_REGISTRY, (int) status.value());
    return v != null && Integer.parseInt(v) != 0;
  }

  // ---------------------------------------------------------------- plug-in status of the PDBs

  public void createPlugInPDBStatus() throws MgmtDBException
  {
    // Created only when missing, so a rerun keeps existing rows; truncatePlugInPDBStatus is what
    // empties the table.
    if (!tableExists(PLUGIN_STATUS))
      update("CREATE TABLE " + PLUGIN_STATUS + " (pdb_name VARCHAR2(128), cluster_name VARCHAR2(128),"
          + " pdb_size VARCHAR2(30), classification VARCHAR2(128), plugged VARCHAR2(1))");
  }

  public void truncatePlugInPDBStatus() throws MgmtDBException
  {
    update("TRUNCATE TABLE " + PLUGIN_STATUS);
  }

  public void insertPDBPlugInData(String pdb, String clusterName, String size, String classification, String plugged)
      throws MgmtDBException
  {
    // Values go in column order: name, cluster, size, classification and plugged flag.
    update("INSERT INTO " + PLUGIN_STATUS + " VALUES (?, ?, ?, ?, ?)", pdb, clusterName, size, classification, plugged);
  }

  /** The PDBs whose plugged flag is Y or N. */
  public List<String> getPdbList(String plugged) throws MgmtDBException
  {
    return column("SELECT pdb_name FROM " + PLUGIN_STATUS + " WHERE plugged = ? ORDER BY pdb_name", plugged);
  }

  public void markPDBPlugged(String pdb) throws MgmtDBException
  {
    update("UPDATE " + PLUGIN_STATUS + " SET plugged = 'Y' WHERE pdb_name = ?", pdb);
  }

  /** The PDB of this cluster in the plug-in table. */
  public String getLocalPdbFromPluginTable() throws MgmtDBException
  {
    return value("SELECT pdb_name FROM " + PLUGIN_STATUS + " WHERE cluster_name = ?", MgmtUtil.getClusterName());
  }

  public void plugPDB(String pdb, String metadataFile) throws MgmtDBException
  {
    // NOCOPY uses the data files in place, as unplugPDB kept them, and TEMPFILE REUSE reuses an
    // existing temp file; single quotes in the path are doubled for the SQL literal.
    update("CREATE PLUGGABLE DATABASE " + quote(pdb) + " USING '" + metadataFile.replace("'", "''")
        + "' NOCOPY TEMPFILE REUSE");
    // Opened in UPGRADE mode so dbupgrade can run on the PDB; the later normal open is the job of
    // disableUpgradeSession.
    update("ALTER PLUGGABLE DATABASE " + quote(pdb) + " OPEN UPGRADE");
  }

  /** Each PDB but the seed, with its cluster, size in MB and classification. */
  public List<MgmtPDBVO> getPdbInfo() throws MgmtDBException
  {
    List<MgmtPDBVO> pdbs = new ArrayList<MgmtPDBVO>();
    // Each PDB's size is the sum of its data files by con_id, in MB; the left join keeps PDBs
    // without a cluster registry row, whose cluster and classification are then null, and the seed
    // is left out.
    for (String[] r : rows("SELECT p.name, c.cluster_name, (SELECT NVL(SUM(f.bytes), 0) / 1048576 FROM cdb_data_files f"
        + " WHERE f.con_id = p.con_id), c.classification FROM v$pdbs p LEFT JOIN " + CLUSTER_REGISTRY
        + " c ON c.pdb_name = p.name WHERE p.name <> 'PDB$SEED' ORDER BY p.con_id"))
      pdbs.add(new MgmtPDBVO(r[0], r[1], r[2], r[3]));
    return pdbs;
  }

  /** Closes the PDB, unplugs it into the metadata file and drops it, keeping its data files. */
  public void unplugPDB(String pdb, String metadataFile) throws MgmtDBException
  {
    // The PDB is closed first because an open PDB cannot be unplugged; the drop keeps the data
    // files so that plugPDB can use them with NOCOPY.
    update("ALTER PLUGGABLE DATABASE " + quote(pdb) + " CLOSE IMMEDIATE");
    update("ALTER PLUGGABLE DATABASE " + quote(pdb) + " UNPLUG INTO '" + metadataFile.replace("'", "''") + "'");
    update("DROP PLUGGABLE DATABASE " + quote(pdb) + " KEEP DATAFILES");
  }

  public void createSEQ(String start) throws MgmtDBException
  {
    // start is parsed to an int before it goes into the DDL, so a non-numeric value throws
    // NumberFormatException.
    update("CREATE SEQUENCE GIMR_PDB_SEQ START WITH " + Integer.parseInt(start));
  }

  // ---------------------------------------------------------------- scripts

  public void runSql(Connection conn, File script, String dir, String[] args) throws MgmtDBException
  {
    runSql(conn, script, dir, args, false, null);
  }

  public void runSql(Connection conn, File script, String dir, String[] args, String oracleHome)
      throws MgmtDBException
  {
    runSql(conn, script, dir, args, false, oracleHome);
  }

  /**
   * Runs a SQL*Plus script over the connection: statements end with ';' or, for PL/SQL blocks, with
   * a '/' line; @ and @@ run the named script of dir ('?' stands for the Oracle home); &1, &2 ...
   * take the arguments; the SQL*Plus settings commands are skipped. Once errors are suppressed,
   * a failing statement is traced and the script goes on; otherwise it is error 1101.
   */
  public void runSql(Connection conn, File script, String dir, String[] args, boolean echo, String oracleHome)
      throws MgmtDBException
  {
    Trace.out(8, "Running script " + script);
    List<String> lines;
    try
    {
      lines = Files.readAllLines(script.toPath(), StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      Trace.out(15, "Cannot read " + script + ": " + e.getMessage());
      throw new MgmtDBException("1211", script.getPath(), FacilityList.Mgtca);
    }
    StringBuilder stmt = new StringBuilder();
    boolean plsql = false;
    for (String raw : lines)
    {
      String line = raw;
      // Replaces from the highest number down, so &10 is replaced before &1 could take its prefix;
      // e.g. with the arguments a and b, &2 becomes b.
      if (args != null)
        for (int i = args.length; i > 0; i--)
          line = line.replace("&" + i, args[i - 1]);
      String t = line.trim();
      String u = t.toUpperCase();
      // Settings, comments and spool lines are skipped only at the start of a statement; inside a
      // statement they stay part of its text.
      if (stmt.length() == 0)
      {
        if (t.isEmpty() || t.startsWith("--") || u.startsWith("REM") || u.startsWith("SET ")
            || u.startsWith("SPOOL") || u.startsWith("PROMPT") || u.startsWith("WHENEVER")
            || u.startsWith("EXIT") || u.startsWith("DEFINE") || u.startsWith("COLUMN"))
          continue;
        if (t.startsWith("@"))
        {
          // @@name and @name are treated alike: the semicolon is removed, the name is resolved
          // against dir rather than the calling script's folder, and .sql is added when the name
          // has no dot, e.g. @catalog becomes catalog.sql in dir.
          String name = t.replaceFirst("^@@?", "").replace(";", "").trim();
          // Every ? in the name becomes the home, e.g. ?/rdbms/admin/x.sql.
          if (oracleHome != null)
            name = name.replace("?", oracleHome);
          File nested = new File(name).isAbsolute() ? new File(name) : new File(dir, name);
          if (!nested.getName().contains("."))
            nested = new File(nested.getPath() + ".sql");
          // A nested script shares the caller's arguments, echo flag and home.
          runSql(conn, nested, dir, args, echo, oracleHome);
          continue;
        }
        // Decided from the first line of each statement: PL/SQL blocks and stored units run only
        // at a '/' line, because their bodies contain semicolons.
        plsql = u.matches("^(BEGIN|DECLARE|CREATE\\s+(OR\\s+REPLACE\\s+)?(PROCEDURE|FUNCTION|PACKAGE|TRIGGER|TYPE)).*");
      }
      // A lone / runs the collected text, also for plain SQL; runStatement ignores an empty
      // buffer, so a / after a statement already ended by ';' does nothing.
      if (t.equals("/"))
      {
        runStatement(conn, stmt.toString(), echo);
        stmt.setLength(0);
        continue;
      }
      if (!plsql && t.endsWith(";"))
      {
        // Anything after the last semicolon on the line is dropped along with it, because JDBC
        // does not accept the terminator.
        stmt.append(line, 0, line.lastIndexOf(';'));
        runStatement(conn, stmt.toString(), echo);
        stmt.setLength(0);
        continue;
      }
      stmt.append(line).append('\n');
    }
    // Text left without a terminator at the end of the file still runs.
    if (stmt.toString().trim().length() > 0)
      runStatement(conn, stmt.toString(), echo);
  }

  private void runStatement(Connection conn, String sql, boolean echo) throws MgmtDBException
  {
    // Blank text is skipped without touching the connection.
    if (sql.trim().isEmpty())
      return;
    if (echo)
      Trace.out(8, "SQL> " + sql);
    // A null connection falls back to this object's own, which must exist.
    try (Statement st = (conn != null ? conn : conn()).createStatement())
    {
      st.execute(sql);
    }
    catch (SQLException e)
    {
      Trace.out(15, "Statement failed: " + e.getMessage());
      // While suppression is on, the failure is only traced, the statement is skipped and the
      // script goes on.
      if (!m_suppressErrors)
        throw new MgmtDBException("1101", FacilityList.Mgtca, e);
    }
  }
}
