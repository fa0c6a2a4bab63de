/*
 * Answers questions about the local cluster and its management repository by running the Grid
 * home's tools and parsing their output: olsnodes for names, crsctl for the GUID and class, srvctl
 * for the repository's configuration and status, and orabase for the Oracle base. run is the one
 * place that starts processes, while mustRun and crsOutput turn its failures into errors with
 * message ids. Every srvctl query runs the command again, so each answer reflects the current
 * state at the cost of a new process. It also writes the instance's init file, sets up tracing and
 * logging, and runs commands on other nodes over ssh.
 */
package oracle.cluster.mgmtcommon;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList.FacilityList;
import oracle.ops.mgmt.trace.Trace;

/**
 * What the management repository tools learn from the cluster: its homes, its name and class, the
 * state of the management database resource. The answers come from the cluster's own commands in
 * the Grid home (olsnodes, crsctl, srvctl, orabase).
 */
public class MgmtUtil
{
  /**
   * The resource name given to srvctl for every repository query and change.
   */
  private static final String MGMTDB = "mgmtdb";

  /** The clusterware home (crs.home, CRS_HOME), else the ORACLE_HOME the tool runs from. */
  public static String getCrsHome()
  {
    try
    {
      // Falls back to the ORACLE_HOME environment variable only when Util throws.
      return new Util().getCRSHome();
    }
    catch (UtilException e)
    {
      return System.getenv("ORACLE_HOME");
    }
  }

  public static boolean isWindows()
  {
    return System.getProperty("os.name").startsWith("Windows");
  }

  public static boolean isUnixSystem()
  {
    // Decided by the file separator rather than the OS name that isWindows reads.
    return File.separatorChar == '/';
  }

  public static String getOS()
  {
    return System.getProperty("os.name");
  }

  public static String getOSUserName()
  {
    return System.getProperty("user.name");
  }

  /** A command of the Grid home's bin folder, with .bat on Windows. */
  public static String crsCommand(String name)
  {
    return command(getCrsHome(), name);
  }

  /** A command of the home's bin folder, with .bat on Windows. */
  static String command(String home, String name)
  {
    // e.g. home /u01/grid and name srvctl give /u01/grid/bin/srvctl on Unix, and C:\grid with
    // srvctl gives C:\grid\bin\srvctl.bat on Windows.
    return home + File.separator + "bin" + File.separator + name + (isWindows() ? ".bat" : "");
  }

  /** Runs a command and gives its exit code, with its output lines added to out. */
  public static int run(List<String> out, String... cmd) throws IOException
  {
    Trace.out(8, "Running " + Arrays.asList(cmd));
    // Merges stderr into stdout, so one reader drains everything and the child cannot block on a
    // full error pipe.
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    Process p = pb.start();
    // Closes the child's stdin at once, so a command that reads input sees end of file instead of
    // waiting.
    p.getOutputStream().close();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)))
    {
      // Reads the output to its end before waiting, because waiting first could deadlock once the
      // output fills the pipe buffer.
      for (String line; (line = r.readLine()) != null;)
        out.add(line);
    }
    try
    {
      return p.waitFor();
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt flag before turning the interruption into an IOException for the
      // caller.
      Thread.currentThread().interrupt();
      throw new IOException(e);
    }
  }

  /** The output of a command that must succeed; msgId (Mgtca) when it fails. */
  static List<String> mustRun(String msgId, String... cmd) throws MgmtDBException
  {
    List<String> out = new ArrayList<String>();
    try
    {
      // A nonzero exit and a launch failure both end in the same msgId, the latter with its cause
      // attached; the output of a failed command goes only to the trace.
      if (run(out, cmd) != 0)
      {
        Trace.out(15, "Command failed: " + Arrays.asList(cmd) + " " + out);
        throw new MgmtDBException(msgId, FacilityList.Mgtca);
      }
    }
    catch (IOException e)
    {
      throw new MgmtDBException(msgId, FacilityList.Mgtca, e);
    }
    return out;
  }

  /** The output of a Grid home command that must succeed; msgId (Mgtca) when it fails. */
  private static List<String> crsOutput(String msgId, String cmd, String... args) throws MgmtDBException
  {
    List<String> cmdLine = new ArrayList<String>();
    cmdLine.add(crsCommand(cmd));
    cmdLine.addAll(Arrays.asList(args));
    return mustRun(msgId, cmdLine.toArray(new String[0]));
  }

  private static String firstLine(List<String> out)
  {
    // Empty output gives an empty string, not null.
    return out.isEmpty() ? "" : out.get(0).trim();
  }

  /** The Oracle base of the Grid home, from its orabase command. */
  public static String getCrsHomeOracleBase() throws MgmtDBException
  {
    return firstLine(crsOutput("1109", "orabase"));
  }

  public static String getClusterName() throws MgmtDBException
  {
    return firstLine(crsOutput("1121", "olsnodes", "-c"));
  }

  public static String getLocalNodeName() throws MgmtDBException
  {
    return firstLine(crsOutput("1244", "olsnodes", "-l"));
  }

  public static String getClusterGUID() throws MgmtDBException
  {
    List<String> out = crsOutput("1160", "crsctl", "get", "css", "clusterguid");
    // Takes the GUID from the last output line, so any earlier lines are skipped; empty output
    // gives null.
    return out.isEmpty() ? null : out.get(out.size() - 1).trim();
  }

  /** The GUID of the named cluster: this cluster's own, or the one its credential domain holds. */
  public static String getClusterGUID(String clusterName) throws MgmtDBException
  {
    // A null name or this cluster's own name reads the local GUID; any other name goes to the
    // credential domain, and when the domain has no GUID the result is error 1150 naming the
    // cluster.
    if (clusterName == null || clusterName.equals(getClusterName()))
      return getClusterGUID();
    String guid = MgmtClsCred.getClusterGUID(clusterName);
    if (guid == null)
      throw new MgmtDBException("1150", clusterName, FacilityList.Mgtca);
    return guid;
  }

  public static ClusterVersion getClusterVersion(String clusterName)
  {
    return new ClusterVersion();
  }

  /** The cluster class that crsctl names, e.g. "Domain Services Cluster". */
  public static String getCurrentClusterClassification() throws MgmtDBException
  {
    String line = firstLine(crsOutput("1135", "crsctl", "get", "cluster", "class"));
    // Takes the text between the first and the last single quote, e.g. a line such as Cluster
    // class is 'Member Cluster' gives Member Cluster; a line without quotes is returned whole.
    int q = line.indexOf('\'');
    return q >= 0 ? line.substring(q + 1, line.lastIndexOf('\'')) : line;
  }

  public static boolean isStandaloneCluster() throws MgmtDBException
  {
    return getCurrentClusterClassification().startsWith("Standalone");
  }

  public static boolean isApplicationCluster() throws MgmtDBException
  {
    return getCurrentClusterClassification().startsWith("Application");
  }

  /** A member cluster whose repository is served by its Domain Services Cluster. */
  public static boolean isRemoteService() throws MgmtDBException
  {
    // A Member cluster that has its own configured repository counts as local, not remote.
    return getCurrentClusterClassification().startsWith("Member") && !isMgmtdbConfigured();
  }

  /** The repository runs in this cluster. */
  public static boolean isLocalService() throws MgmtDBException
  {
    return isMgmtdbConfigured();
  }

  /** No repository yet, in a cluster class that has its own. */
  public static boolean isGIMRToBeConfigured() throws MgmtDBException
  {
    // Each call runs srvctl and crsctl again; the result is true only when srvctl finds no
    // repository and the class starts with neither Application nor Member.
    return !isMgmtdbConfigured() && !isApplicationCluster()
        && !getCurrentClusterClassification().startsWith("Member");
  }

  private static List<String> srvctl(String... args) throws IOException
  {
    List<String> cmd = new ArrayList<String>();
    cmd.add(crsCommand("srvctl"));
    cmd.addAll(Arrays.asList(args));
    List<String> out = new ArrayList<String>();
    // A nonzero exit gives null rather than an exception, so callers read a failing srvctl as no
    // repository or not running; only a launch failure throws.
    return run(out, cmd.toArray(new String[0])) == 0 ? out : null;
  }

  /** The "Key: value" lines of srvctl config mgmtdb; null when no repository is configured. */
  static List<String> getMgmtdbConfig() throws MgmtDBException
  {
    try
    {
      return srvctl("config", MGMTDB);
    }
    catch (IOException e)
    {
      throw new MgmtDBException("1106", FacilityList.Mgtca, e);
    }
  }

  /** A value of srvctl config mgmtdb, or null. */
  static String getMgmtdbConfigValue(String key) throws MgmtDBException
  {
    List<String> config = getMgmtdbConfig();
    // Matches the first line that starts with the key and a colon, e.g. "Oracle home: /u01/grid"
    // with the key Oracle home gives /u01/grid.
    if (config != null)
      for (String line : config)
        if (line.startsWith(key + ":"))
          return line.substring(key.length() + 1).trim();
    return null;
  }

  public static boolean isMgmtdbConfigured() throws MgmtDBException
  {
    return getMgmtdbConfig() != null;
  }

  public static boolean isPWFileSet() throws MgmtDBException
  {
    String pwFile = getMgmtdbConfigValue("Password file");
    // An empty value counts as no password file.
    return pwFile != null && !pwFile.isEmpty();
  }

  public static String getMgmtDBHome() throws MgmtDBException
  {
    String home = getMgmtdbConfigValue("Oracle home");
    // Without a configured value, or without a repository at all, the home defaults to the Grid
    // home.
    return home != null ? home : getCrsHome();
  }

  public static String getInstanceName() throws MgmtDBException
  {
    String inst = getMgmtdbConfigValue("Database instance");
    // Falls back to the fixed repository SID when srvctl names no instance.
    return inst != null ? inst : MgmtCommonConstants.MGMTDB_SID;
  }

  /** The node that srvctl status mgmtdb names as running the repository, or null. */
  public static String getMgmtDBNodeName() throws MgmtDBException
  {
    try
    {
      List<String> out = srvctl("status", MGMTDB);
      // The node is the last space-separated word of the status line, e.g. a line ending in is
      // running on node node1 gives node1.
      if (out != null)
        for (String line : out)
          if (line.contains("is running on node"))
            return line.substring(line.lastIndexOf(' ') + 1).trim();
      return null;
    }
    catch (IOException e)
    {
      throw new MgmtDBException("1106", FacilityList.Mgtca, e);
    }
  }

  public static boolean isMgmtdbRunning() throws MgmtDBException
  {
    return getMgmtDBNodeName() != null;
  }

  public static boolean isMgmtdbOnCurrentNode() throws MgmtDBException
  {
    // getMgmtDBNodeName gives null when the repository is not running, and equals then returns
    // false.
    return getLocalNodeName().equals(getMgmtDBNodeName());
  }

  /** The PDB of this cluster in the repository: its name with '-' as '_'. */
  public static String getServerClusterPDBName() throws MgmtDBException
  {
    String pdb = getMgmtdbConfigValue("PDB name");
    // e.g. a cluster named my-clu without a configured PDB name gives my_clu.
    return pdb != null ? pdb : getClusterName().replace('-', '_');
  }

  /** The cluster that serves the repository: this one, or the one of the credential domain. */
  public static MgmtServerCluster getServerCluster() throws MgmtDBException
  {
    // A remote service has no local name; its GUID comes from the credential domain and its
    // version is this release's.
    if (isLocalService())
    {
      String name = getClusterName();
      return new MgmtServerCluster(name, getClusterGUID(), getClusterVersion(name));
    }
    return new MgmtServerCluster(null, MgmtClsCred.getServerClusterGUIDFromDom(), new ClusterVersion());
  }

  /** New credentials for the schema users; with admin, for the admin users too. */
  public static List<MgmtCredentials> getDefaultUsersList(boolean admin)
  {
    List<MgmtCredentials> list = new ArrayList<MgmtCredentials>();
    for (MgmtUser u : MgmtUser.values())
    {
      // SYS never gets new credentials, and the PCMRADMIN and PCMRPATCH users are added only with
      // admin, so without it the list holds CHA, CHM, QOS and CALOG.
      if (u == MgmtUser.SYS_USER)
        continue;
      if (admin || (u != MgmtUser.PCMRADMIN_USER && u != MgmtUser.PCMRPATCH_USER))
        list.add(new MgmtCredentials(u.getDatabaseUsername()));
    }
    return list;
  }

  /** Prints a message, without its id, to stdout. */
  public static void printUsage(String msgId, FacilityList facility)
  {
    printUsage(msgId, null, facility);
  }

  public static void printUsage(String msgId, Object[] args, FacilityList facility)
  {
    MessageBundle bundle = MessageBundle.getMessageBundle(facility, Locale.getDefault());
    String msg = args == null ? bundle.getMessage(msgId, false) : bundle.getMessage(msgId, false, args);
    Trace.traceToStdOut(msg + "\n");
  }

  /** The lines of a command line that contain grep (all lines when grep is null). */
  public static List<String> getOutputCLI(String cli, String grep) throws MgmtDBException
  {
    List<String> out = new ArrayList<String>();
    try
    {
      // The command line is split on single spaces, so an argument cannot contain a space; only a
      // launch failure throws, as error 1244, whatever the exit code.
      run(out, cli.split(" "));
    }
    catch (IOException e)
    {
      throw new MgmtDBException("1244", FacilityList.Mgtca, e);
    }
    List<String> lines = new ArrayList<String>();
    // A null grep keeps every line; otherwise each line is matched as a plain substring.
    for (String line : out)
      if (grep == null || line.contains(grep))
        lines.add(line);
    return lines;
  }

  /**
   * Runs a command on a node (this one, or another over ssh). A failure throws errId of the
   * facility; the exit code, error and output go to the optional holders.
   */
  public static void runExtCmd(String[] cmd, String node, FacilityList facility, String errId,
      int[] optErrcode, StringBuilder optErrString, StringBuilder optOutString) throws MgmtDBException
  {
    List<String> cmdLine = new ArrayList<String>();
    // The node is compared with the local name from olsnodes, so a null node or the local name
    // runs here and any other name runs through ssh.
    if (node != null && !node.equals(getLocalNodeName()))
    {
      cmdLine.add("ssh");
      cmdLine.add(node);
    }
    cmdLine.addAll(Arrays.asList(cmd));
    List<String> out = new ArrayList<String>();
    int rc;
    try
    {
      rc = run(out, cmdLine.toArray(new String[0]));
    }
    catch (IOException e)
    {
      throw new MgmtDBException(errId, facility, e);
    }
    // The exit code is stored before the failure check, so the caller sees it even when the method
    // then throws.
    if (optErrcode != null && optErrcode.length > 0)
      optErrcode[0] = rc;
    // The output goes to optOutString in both outcomes; on failure the same merged text also goes
    // to optErrString, because stderr was merged into it.
    if (optOutString != null)
      optOutString.append(String.join("\n", out));
    if (rc != 0)
    {
      if (optErrString != null)
        optErrString.append(String.join("\n", out));
      Trace.out(15, "Command " + cmdLine + " failed: " + out);
      throw new MgmtDBException(errId, facility);
    }
  }

  /** Reruns this mgmtua command line on the node of the repository and prints what it says. */
  public static void runCommandOnMgmtdbNode(String[] args) throws MgmtDBException
  {
    List<String> cmd = new ArrayList<String>();
    cmd.add(crsCommand("mgmtua"));
    cmd.addAll(Arrays.asList(args));
    StringBuilder out = new StringBuilder();
    // A null node, when the repository is not running, makes runExtCmd run mgmtua locally.
    String node = getMgmtDBNodeName();
    try
    {
      runExtCmd(cmd.toArray(new String[0]), node, FacilityList.Mgtca, "1104", null, null, out);
    }
    finally
    {
      // Prints what mgmtua said even when it failed, before the exception propagates.
      Trace.traceToStdOut(out.length() > 0 ? out + "\n" : "");
    }
  }

  /** Points the repository's services at the PDB of this cluster. */
  public static void registerPDBServices(String pdbName) throws MgmtDBException
  {
    crsOutput("1277", "srvctl", "modify", MGMTDB, "-pdb", pdbName);
  }

  /** Creates the repository database with DBCA, on the given storage. */
  public static void createCDB(MgmtDatafileLocation loc, String pdbName, String clusterName) throws MgmtDBException
  {
    // DBCA builds a container database from the seed template with the fixed SID and service name,
    // on the storage type and destination that loc gives.
    List<String> args = new ArrayList<String>(Arrays.asList("-silent", "-createDatabase",
        "-createAsContainerDatabase", "true", "-templateName", "MGMTSeed_Database.dbc",
        "-sid", MgmtCommonConstants.MGMTDB_SID, "-gdbName", MgmtCommonConstants.MGMTDB_SERVICE,
        "-storageType", loc.getStorageType().getValue(), "-datafileDestination", loc.getStorageStr()));
    // Without a PDB name, DBCA gets no -pdbName argument.
    if (pdbName != null)
      args.addAll(Arrays.asList("-pdbName", pdbName));
    crsOutput("1210", "dbca", args.toArray(new String[0]));
  }

  public static String readSpFile() throws MgmtDBException
  {
    // The spfile name comes from the marker stored under KEY_SPFILE; a missing value is error
    // 1217.
    String sp = MgmtCommonMarkers.getInstance().getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_SPFILE);
    if (sp == null)
      throw new MgmtDBException("1217", FacilityList.Mgtca);
    return sp;
  }

  /** Writes <home>/dbs/init-MGMTDB.ora that points the instance at the spfile. */
  public static void writeInitFile(String spName, String oracleHome) throws MgmtDBException
  {
    // The file is init plus the repository SID plus .ora in the home's dbs folder; it holds a
    // single spfile= line and replaces any earlier content.
    File init = new File(oracleHome + File.separator + "dbs", "init" + MgmtCommonConstants.MGMTDB_SID + ".ora");
    try
    {
      // The result of mkdirs is not checked; a folder that still does not exist shows up as the
      // write's IOException, error 1216.
      init.getParentFile().mkdirs();
      Files.write(init.toPath(), ("spfile='" + spName + "'\n").getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      throw new MgmtDBException("1216", FacilityList.Mgtca, e);
    }
  }

  /** Turns the trace on, into a new file of the module's log folder. */
  public static void configureTracing(String oracleBase) throws MgmtDBException
  {
    String logDir = MgmtDBModule.getLogDir(oracleBase);
    // The log folder must already exist; otherwise tracing is not turned on.
    if (!new File(logDir).isDirectory())
      throw new MgmtDBException("1119", FacilityList.Mgtca);
    Trace.traceEnabled(true);
    Trace.setTraceLevel(8);
    // Each call starts a new trace file, named by the local time down to the second in
    // yyyyMMdd_HHmmss form.
    Trace.enableLogging(logDir + File.separator + "trace_"
        + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".trc");
  }

  /** Sends java.util.logging records to the module's log file too. */
  public static void configureLogHandler(String oracleBase) throws MgmtDBException
  {
    try
    {
      // In the pattern, %u is the unique number FileHandler uses to avoid a file another handler
      // holds, and true makes it append; the handler goes on the root logger, so records of every
      // logger reach it, and each call adds another handler.
      FileHandler handler = new FileHandler(MgmtDBModule.getLogDir(oracleBase) + File.separator + "mgmt%u.log", true);
      handler.setFormatter(new SimpleFormatter());
      Logger.getLogger("").addHandler(handler);
    }
    catch (IOException e)
    {
      throw new MgmtDBException("1119", FacilityList.Mgtca, e);
    }
  }
}
