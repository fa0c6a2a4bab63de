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

/**
 * Test helper of 028_dbma: a sample database (stubs/db/orcl.sql) behind the JDBC stand-in, and the
 * system properties of a run (target home, Oracle base, oratab) under a temporary folder.
 */
public class H8TestDb
{
  private static final String[] PROPS = { "oracle.jdbc.h2dir", "ORACLE_HOME", "ORACLE_BASE", "ORATAB" };
  private final Properties saved = new Properties();
  public final Path dir;
  public final String sid;

  public H8TestDb(Path dir, String sid) throws Exception
  {
    this.dir = dir;
    this.sid = sid;
    for (String p : PROPS)
    {
      if (System.getProperty(p) != null)
        saved.setProperty(p, System.getProperty(p));
    }
    System.setProperty("oracle.jdbc.h2dir", dir.resolve("h2").toString());
    System.setProperty("ORACLE_HOME", Paths.get("stubs/oracle_home").toAbsolutePath().toString());
    System.setProperty("ORACLE_BASE", dir.resolve("base").toString());
    System.setProperty("ORATAB", dir.resolve("oratab").toString());
    Files.createDirectories(dir.resolve("src_home"));
    sql("RUNSCRIPT FROM '" + Paths.get("stubs/db/orcl.sql").toAbsolutePath() + "'");
  }

  public void sql(String... statements) throws Exception
  {
    Class.forName("oracle.jdbc.OracleDriver");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:" + sid, "SYS", "manager");
         Statement s = c.createStatement())
    {
      for (String stmt : statements)
        s.execute(stmt);
    }
  }

  public void restore()
  {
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
    System.setOut(new PrintStream(bytes, true, "UTF-8"));
    try
    {
      action.run();
    }
    finally
    {
      System.setOut(old);
    }
    return bytes.toString("UTF-8");
  }

  public interface ThrowingRunnable
  {
    void run() throws Exception;
  }
}
