/*
 * Sets up one test's database and the system properties of a run, all under the given temporary
 * folder. The constructor first saves the current values of PROPS, then points the properties into
 * the folder. It copies four files of the sample target home and loads stubs/db/orcl.sql through
 * sql(). newContext() builds a validation context on that database. Each test must call restore()
 * afterwards, or the properties and tracing leak into later tests.
 */
package oracle.sysman.assistants.dbma;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import oracle.sysman.assistants.common.cfgdata.ConfigContext;
import oracle.sysman.assistants.common.cfgdata.DatabaseInfo;

/**
 * Test helper of 028_dbma: a sample database (stubs/db/orcl.sql) behind the JDBC stand-in, and the
 * system properties of a run (target home, Oracle base, oratab) under a temporary folder.
 */
public class DbmaTestDb
{
  /**
   * Every property the constructor sets must be listed here, or restore() leaves it pointing into
   * a deleted folder.
   */
  private static final String[] PROPS = { "oracle.jdbc.h2dir", "ORACLE_HOME", "ORACLE_BASE", "ORATAB" };
  /**
   * Holds only properties that had a value before the constructor ran; restore() clears the
   * others.
   */
  private final Properties saved = new Properties();
  public final Path dir;
  public final String sid;

  public DbmaTestDb(Path dir, String sid) throws Exception
  {
    this.dir = dir;
    this.sid = sid;
    for (String p : PROPS)
    {
      if (System.getProperty(p) != null)
        saved.setProperty(p, System.getProperty(p));
    }
    System.setProperty("oracle.jdbc.h2dir", dir.resolve("h2").toString());
    // the sample target home, copied, since the run writes to the home
    Path home = dir.resolve("oracle_home");
    for (String f : new String[] { "inventory/ContentsXML/comps.xml", "oracore/zoneinfo/timezlrg_32.dat",
                                   "rdbms/admin/utlrp.sql", "rdbms/admin/utltz_upg_apply.sql" })
    {
      Files.createDirectories(home.resolve(f).getParent());
      // Files.copy without REPLACE_EXISTING throws if the target exists, so each instance needs a
      // fresh folder.
      Files.copy(Paths.get("stubs/oracle_home").resolve(f), home.resolve(f));
    }
    System.setProperty("ORACLE_HOME", home.toString());
    System.setProperty("ORACLE_BASE", dir.resolve("base").toString());
    System.setProperty("ORATAB", dir.resolve("oratab").toString());
    Files.createDirectories(dir.resolve("src_home"));
    // The script path is made absolute because the relative path only resolves against the working
    // directory.
    sql("RUNSCRIPT FROM '" + Paths.get("stubs/db/orcl.sql").toAbsolutePath() + "'");
  }

  public void sql(String... statements) throws Exception
  {
    Class.forName("oracle.jdbc.OracleDriver");
    // Each call opens and closes its own connection to the database named by sid, so separate
    // calls share no session. The statements run in order, and the first one that fails throws and
    // skips the rest.
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:" + sid, "SYS", "manager");
         Statement s = c.createStatement())
    {
      for (String stmt : statements)
        s.execute(stmt);
    }
  }

  /**
   * A validation context on this database, from a source home under the folder.
   */
  public ConfigContext newContext()
  {
    DatabaseInfo dbInfo = new DatabaseInfo();
    dbInfo.setHome(dir.resolve("src_home").toString());
    dbInfo.setDbSid(sid);
    dbInfo.setDbName(sid);
    dbInfo.addUser("SYS", "manager", "SYSDBA");
    ConfigContext context = new ConfigContext();
    context.setSourceDbInfo(dbInfo);
    // The source home is the empty src_home made by the constructor; the target home is read back
    // from the property the constructor set.
    context.setOracleHome(dbInfo.getHome());
    context.setTargetHome(System.getProperty("ORACLE_HOME"));
    return context;
  }

  /**
   * Puts the system properties back, and turns off the trace that the checks switch on.
   */
  public void restore()
  {
    oracle.ops.mgmt.trace.Trace.traceEnabled(false);
    oracle.ops.mgmt.trace.Trace.configure(false, false, false, false, null, false);
    // A property with no saved value was absent before, so it is cleared rather than left behind.
    for (String p : PROPS)
    {
      if (saved.getProperty(p) != null)
        System.setProperty(p, saved.getProperty(p));
      else
        System.clearProperty(p);
    }
  }

  /**
   * Runs the action with stdout captured, and returns what it printed.
   */
  public static String captureOut(ThrowingRunnable action) throws Exception
  {
    PrintStream old = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The stream flushes on every println and encodes in UTF-8, which matches the decoding below.
    System.setOut(new PrintStream(bytes, true, "UTF-8"));
    try
    {
      action.run();
    }
    finally
    {
      // Restored in finally, so an action that throws never leaves System.out redirected; its
      // output is then lost with the exception.
      System.setOut(old);
    }
    return bytes.toString("UTF-8");
  }

  public interface ThrowingRunnable
  {
    void run() throws Exception;
  }
}
