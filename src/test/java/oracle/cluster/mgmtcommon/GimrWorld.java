/*
 * Builds a throwaway cluster on disk for the repository tools: a Grid home linked to the stub
 * commands, a state folder the stubs read and write, and an H2 database standing in for the
 * repository. dsc creates and seeds the Domain Services Cluster; member adds a member cluster that
 * shares its H2 folder and registers in its tables. Tests drive the tools through run, which
 * starts a new JVM with the home, state folder and H2 folder passed by environment and system
 * property. sql, query and registryKey then inspect what the tool left behind, and assertRun
 * checks a run's exit code and output.
 */
package oracle.cluster.mgmtcommon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import oracle.jdbc.OracleDriver;

/**
 * A cluster on this machine for the repository tools' tests: a Grid home whose bin holds the
 * command stand-ins of stubs/bin and whose rdbms/admin the scripts of stubs/grid_home, their state
 * folder, the registry files, and the repository database (H2 through the JDBC stand-in, in the
 * home's dbs) seeded from stubs/db/gimr.sql: the Domain Services Cluster dsc1 with its PDB
 * GIMR_DSCREP_10 at 18.0.0.0.0. The tools run in their own JVM, as the cluster user.
 */
public class GimrWorld
{
  /**
   * Fixed GUIDs, so keys in the credential stores and rows in the registry tables line up between
   * the two worlds.
   */
  public static final String DSC_GUID = "0123456789abcdef0123456789abcdef";
  public static final String MEMBER_GUID = "fedcba9876543210fedcba9876543210";
  public final Path home;
  public final Path state;
  public final Path base;
  /**
   * Folder of the H2 database files; a member world points at the Domain Services Cluster's
   * folder, so both see one repository.
   */
  public final Path h2;

  /**
   * createDirectories tolerates existing folders, but createSymbolicLink throws if a link already
   * exists, so each world needs a fresh root; the stub paths are relative, so the tests must run
   * from the project root.
   */
  private GimrWorld(Path root, Path h2Dir, String clusterName, String guid, String clusterClass) throws IOException
  {
    home = root.resolve("gi");
    state = root.resolve("state");
    base = root.resolve("base");
    h2 = h2Dir;
    Files.createDirectories(home.resolve("bin"));
    Files.createDirectories(home.resolve("cdata"));
    Files.createDirectories(home.resolve("rdbms/admin"));
    Files.createDirectories(state);
    Files.createDirectories(base.resolve("oradata/_mgmtdb"));
    Files.createDirectories(base.resolve("admin"));
    try (DirectoryStream<Path> stubs = Files.newDirectoryStream(Paths.get("stubs/bin").toAbsolutePath()))
    {
      for (Path stub : stubs)
        Files.createSymbolicLink(home.resolve("bin").resolve(stub.getFileName()), stub);
    }
    Path admin = Paths.get("stubs/grid_home/rdbms/admin").toAbsolutePath();
    try (Stream<Path> scripts = Files.walk(admin))
    {
      // Files.walk yields the root first, hence the skip; the walk lists a folder before its
      // contents, so copying a folder makes the empty target folder its files are then copied
      // into.
      for (Path script : (Iterable<Path>) scripts::iterator)
        if (!script.equals(admin))
          Files.copy(script, home.resolve("rdbms/admin").resolve(admin.relativize(script).toString()));
    }
    // The tools and stubs read these single-line files as the cluster's base, name, GUID and
    // class.
    write(state.resolve("oracle_base"), base.toString());
    write(state.resolve("cluster_name"), clusterName);
    write(state.resolve("clusterguid"), guid);
    write(state.resolve("cluster_class"), clusterClass);
  }

  public static void write(Path file, String text) throws IOException
  {
    // Replaces any existing file, always ending the text with one newline.
    Files.write(file, (text + "\n").getBytes(StandardCharsets.UTF_8));
  }

  /** The Domain Services Cluster dsc1: its repository configured, running, and seeded. */
  public static GimrWorld dsc(Path root) throws Exception
  {
    // The H2 folder is the home's dbs, under the same root.
    GimrWorld w = new GimrWorld(root.resolve("dsc"), root.resolve("dsc/gi/dbs"), "dsc1", DSC_GUID, "Domain Services Cluster");
    write(w.state.resolve("mgmtdb.conf"), "Database unique name: _mgmtdb\nOracle home: " + w.home
        + "\nSpfile: " + w.base + "/oradata/_mgmtdb/spfile-MGMTDB.ora\nPassword file: +DATA/orapwmgmtdb\n"
        + "Start options: open\nStop options: immediate\nDatabase instance: -MGMTDB\nPDB name: GIMR_DSCREP_10\nPDB service: GIMR_DSCREP_10");
    // The short hostname marks the node the repository runs on; tests read it back as the node
    // name.
    write(w.state.resolve("mgmtdb.running"), hostname());
    // Deliberately lacks the hard network dependency that validate is expected to add.
    write(w.state.resolve("ora.MGMTLSNR.attrs"), "NAME=ora.MGMTLSNR\nSTART_DEPENDENCIES=weak(global:ora.gns)");
    write(w.state.resolve("mgmtlsnr.conf"), "Name: MGMTLSNR\nEnd points: TCP:1525");
    // Key layout is cred.<server GUID>.<client GUID>.PCMRADMIN; for the Domain Services Cluster
    // both GUIDs are its own.
    write(w.home.resolve("cdata/gimr_credstore.properties"),
        "cred." + DSC_GUID + "." + DSC_GUID + ".PCMRADMIN=Adm1nPassw0rd");
    // H2's RUNSCRIPT executes the seed file, creating the PDB GIMR_DSCREP_10 and its users and
    // tables.
    w.sql("RUNSCRIPT FROM '" + Paths.get("stubs/db/gimr.sql").toAbsolutePath() + "'");
    return w;
  }

  /** The member cluster mem1 of this world's repository, with its PDB GIMR_MEM1_11 at 18.0.0.0.0. */
  public GimrWorld member(Path root) throws Exception
  {
    // Passes this world's h2, so the member has its own files under root/member but shares the
    // repository database.
    GimrWorld m = new GimrWorld(root.resolve("member"), h2, "mem1", MEMBER_GUID, "Member Cluster");
    // The member's store names its server's GUID and holds its own PCMRADMIN password under
    // cred.<DSC GUID>.<member GUID>.
    write(m.home.resolve("cdata/gimr_credstore.properties"), "domain." + MEMBER_GUID + ".server=" + DSC_GUID
        + "\ndomain." + MEMBER_GUID + ".name=mem1\ncred." + DSC_GUID + "." + MEMBER_GUID + ".PCMRADMIN=Mem1Passw0rd");
    // Registers mem1, adds its PDB row and sets PCMRADMIN to the member's password, then builds
    // the member schema's migrate registry as a copy of the DSC PDB's, so both start at the same
    // recorded version.
    sql("INSERT INTO GIMR_CLUSTER_REGISTRY VALUES ('mem1', '" + MEMBER_GUID + "', 'GIMR_MEM1_11', '18.0.0.0.0', 'Y', NULL)",
        "INSERT INTO V$PDBS (CON_ID, NAME, OPEN_MODE, RESTRICTED) VALUES (4, 'GIMR_MEM1_11', 'READ WRITE', 'NO')", "ALTER USER PCMRADMIN SET PASSWORD 'Mem1Passw0rd'",
        "CREATE SCHEMA GIMR_MEM1_11", "CREATE TABLE GIMR_MEM1_11.GIMR_MIGRATE_REGISTRY AS SELECT * FROM GIMR_DSCREP_10.GIMR_MIGRATE_REGISTRY");
    return m;
  }

  private static String hostname() throws IOException
  {
    // Reads the output to its end, which returns once hostname exits.
    Process p = new ProcessBuilder("hostname", "-s").start();
    return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
  }

  private Connection connect() throws SQLException
  {
    String old = System.getProperty("oracle.jdbc.h2dir");
    System.setProperty("oracle.jdbc.h2dir", h2.toString());
    try
    {
      Properties p = new Properties();
      p.setProperty("user", "SYS");
      p.setProperty("password", "");
      // The connection uses the tools' own Oracle URL, mapped by toH2Url, as SYS with an empty
      // password.
      return DriverManager.getConnection(OracleDriver.toH2Url("jdbc:oracle:oci8:@_mgmtdb"), p);
    }
    finally
    {
      if (old == null)
        System.clearProperty("oracle.jdbc.h2dir");
      else
        System.setProperty("oracle.jdbc.h2dir", old);
    }
  }

  /** Runs statements on the repository, as SYS. */
  public void sql(String... statements) throws SQLException
  {
    // Statements run in order on one Statement; the first one that fails throws and the rest are
    // skipped, with the connection still closed.
    try (Connection c = connect(); Statement st = c.createStatement())
    {
      for (String s : statements)
        st.execute(s);
    }
  }

  /** The first column of the first row, or null. */
  public String query(String sql) throws SQLException
  {
    try (Connection c = connect(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql))
    {
      // Only the first row is read, so a query matching several rows returns the value of
      // whichever row comes first.
      return rs.next() ? rs.getString(1) : null;
    }
  }

  /**
   * Throws if ocr_gimr.properties has not been written yet; returns null for a key that is not
   * there, and keys carry the SYSTEM.GIMR. prefix, so "KEY_ACTIVE_VERSION" reads
   * SYSTEM.GIMR.KEY_ACTIVE_VERSION.
   */
  public String registryKey(String key) throws IOException
  {
    Properties p = new Properties();
    try (java.io.InputStream in = Files.newInputStream(home.resolve("cdata/ocr_gimr.properties")))
    {
      p.load(in);
    }
    return p.getProperty("SYSTEM.GIMR." + key);
  }

  /** What a run of a main class printed, and its exit code. */
  public static class Run
  {
    public final int exitCode;
    public final String output;

    Run(int exitCode, String output)
    {
      this.exitCode = exitCode;
      this.output = output;
    }

    @Override
    public String toString()
    {
      return "exit " + exitCode + ":\n" + output;
    }
  }

  /** Fails unless the run ended with the exit code and printed the text. */
  public static void assertRun(Run run, int exitCode, String text)
  {
    // The message prints the whole run, so a failure shows the exit code and everything the tool
    // printed.
    assertEquals(exitCode, run.exitCode, run.toString());
    assertTrue(run.output.contains(text), run.toString());
  }

  /** Runs the main class in a JVM of its own, in this cluster, as the OS user. */
  public Run run(String user, String mainClass, String... args) throws IOException, InterruptedException
  {
    // Same java binary and classpath as the test; user.name is overridden so the tool sees the
    // given user, such as "root" for the refusal test, and the H2 folder is handed on as a
    // property.
    List<String> cmd = new ArrayList<String>(Arrays.asList(
        Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path"), "-Duser.name=" + user, "-Doracle.jdbc.h2dir=" + h2, mainClass));
    cmd.addAll(Arrays.asList(args));
    // stderr is merged into stdout, so assertRun finds text on either stream.
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    pb.environment().put("CRS_HOME", home.toString());
    pb.environment().put("CRSCTL_STATE_DIR", state.toString());
    Process p = pb.start();
    // Closing stdin gives a tool that reads input an immediate end of stream instead of a hang.
    p.getOutputStream().close();
    // The output is read to its end before waitFor, so a tool that prints a lot cannot stall on a
    // full pipe.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (!p.waitFor(120, TimeUnit.SECONDS))
      p.destroyForcibly();
    return new Run(p.exitValue(), out);
  }
}
