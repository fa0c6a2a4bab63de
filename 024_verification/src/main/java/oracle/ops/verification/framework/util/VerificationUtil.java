/*
 * Static helpers shared by the checks: whether a node is this machine, where the clusterware home
 * and the verification files live, settings read from a config file or the environment, and tag
 * and number parsing of task output. The home lookups build on each other. getCVHome falls back on
 * getCRSHome, which reads the local registry file through locValue, and getConfiguredValue builds
 * on getCVHome.
 */
package oracle.ops.verification.framework.util;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.install.InstallException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.Result;

/** Helpers of the verification framework: this node, the homes, the settings, text handling. */
public class VerificationUtil implements VerificationConstants
{
  /** The clusterware and Oracle Restart registry locations of this machine. */
  private static final File OCR_LOC = new File("/etc/oracle/ocr.loc");
  private static final File OLR_LOC = new File("/etc/oracle/olr.loc");
  /**
   * Taken once when the class loads, so every caller gets the same instant. The same Calendar
   * object is returned each time, so changing it changes it for all callers.
   */
  private static final Calendar s_sessionStart = Calendar.getInstance();

  public static MessageBundle getMessageBundle(String facility)
  {
    return MessageBundle.getMessageBundle(facility);
  }

  public static boolean isStringGood(String s)
  {
    // Null and whitespace-only text both count as not good.
    return s != null && !s.trim().isEmpty();
  }

  /** This node's host name, without its domain. */
  public static String getLocalNode()
  {
    try
    {
      String host = InetAddress.getLocalHost().getHostName();
      int dot = host.indexOf('.');
      // Keeps only the part before the first dot, so "node1.cluster" gives "node1". A name
      // starting with a dot is kept whole.
      return dot > 0 ? host.substring(0, dot) : host;
    }
    catch (IOException e)
    {
      // An unresolvable local host falls back to the literal name localhost.
      return "localhost";
    }
  }

  static boolean isLocalNode(String node)
  {
    // Null and the word localnode both mean this machine. Any other name is compared, ignoring
    // case, with the short host name, so a fully qualified name never matches.
    return node == null || node.equals("localnode") || node.equalsIgnoreCase(getLocalNode());
  }

  /** The text between <tag> and </tag>, or null. */
  public static String fetchTextByTags(String text, String tag)
  {
    if (text == null)
      return null;
    int start = text.indexOf("<" + tag + ">");
    int end = text.indexOf("</" + tag + ">");
    // Null when either tag is missing or the closing tag comes before the opening one; only the
    // first occurrence of each tag is used.
    if (start < 0 || end < start)
      return null;
    // Skips the opening tag, whose length is the tag name plus the two angle brackets. For text
    // "<A>x</A>" and tag A, start 0 and end 4 give substring(3, 4), which is "x".
    return text.substring(start + tag.length() + 2, end);
  }

  /** The value a verification task reported, between <CV_VAL> and </CV_VAL>. */
  public static String fetchVerificationValue(String text)
  {
    return fetchTextByTags(text, "CV_VAL");
  }

  public static String getMsgWithExecutionDetails(String msg, Result result)
  {
    String details = result == null ? null : result.getExecutionDetails();
    // The details go after the message, separated by the LSEP constant; blank or missing details
    // leave the message unchanged.
    return isStringGood(details) ? msg + LSEP + details : msg;
  }

  public static Calendar getCurrentSessionTimeStamp()
  {
    return s_sessionStart;
  }

  /** The number a text holds, or -1 when it holds none. */
  public static double parseStringToNumber(String s)
  {
    try
    {
      return Double.parseDouble(s.trim());
    }
    catch (NumberFormatException | NullPointerException e)
    {
      // Blank, null or non-numeric text gives -1, so a text holding -1 gives the same result as
      // one holding no number.
      return -1;
    }
  }

  public static boolean isHealthCheckMode()
  {
    // Boolean.parseBoolean treats any value other than true, in any case, as off; a missing value
    // is off too.
    return Boolean.parseBoolean(CVUVariables.getValue(CVUVariableConstants.HEALTH_CHECK_MODE));
  }

  public static boolean isBaselineMode()
  {
    return Boolean.parseBoolean(CVUVariables.getValue(CVUVariableConstants.BASELINE_MODE));
  }

  private static String locValue(File loc, String key)
  {
    try
    {
      for (String line : Files.readAllLines(loc.toPath(), StandardCharsets.UTF_8))
        if (line.startsWith(key + "="))
          return line.substring(key.length() + 1).trim();
    }
    catch (IOException e)
    {
      // A missing or unreadable file is traced and gives null, the same result as a missing key.
      Trace.out("cannot read " + loc + ": " + e.getMessage());
    }
    return null;
  }

  /** A cluster is configured on this machine: it has a cluster registry location. */
  public static boolean isCRSConfigured()
  {
    return OCR_LOC.exists();
  }

  /** Oracle Restart (a single-node stack) is configured: a local registry without a cluster one. */
  public static boolean isHAConfigured()
  {
    // Excludes a machine that also has the cluster registry file, so this method and
    // isCRSConfigured are never both true.
    return OLR_LOC.exists() && !OCR_LOC.exists();
  }

  public static String getHAHome()
  {
    return locValue(OLR_LOC, "crs_home");
  }

  /** The clusterware home: the configured one, else the crs.home setting or CRS_HOME; or null. */
  public static String getCRSHome()
  {
    // The local registry file's crs_home wins. The Util lookup is tried only when that file is
    // absent or lacks the key, and a failure of the lookup gives null.
    String home = OLR_LOC.exists() ? locValue(OLR_LOC, "crs_home") : null;
    if (home != null)
      return home;
    try
    {
      return new Util().getCRSHome();
    }
    catch (UtilException e)
    {
      return null;
    }
  }

  /**
   * The home of the verification's files (the CV_HOME setting or variable, else the clusterware
   * home), ending with the file separator.
   */
  public static String getCVHome()
  {
    // The CV_HOME system property wins over the environment variable of that name; a blank value
    // from either counts as unset.
    String home = System.getProperty("CV_HOME", System.getenv("CV_HOME"));
    if (!isStringGood(home))
      home = getCRSHome();
    // Falls back to the process's working directory, so the result is never null.
    if (!isStringGood(home))
      home = System.getProperty("user.dir");
    // Appends FSEP only when it is missing, so callers can append subpaths directly.
    return home.endsWith(FSEP) ? home : home + FSEP;
  }

  /**
   * A setting of cv/admin/cvu_config in the CV home ("NAME=value" lines); with envFirst an
   * environment variable of that name wins.
   */
  public static String getConfiguredValue(String name, boolean envFirst)
  {
    // A blank environment variable falls through to the file.
    if (envFirst && isStringGood(System.getenv(name)))
      return System.getenv(name);
    // Resolves to cv/admin/cvu_config under the CV home; without that file the setting is null.
    File config = new File(getCVHome() + "cv" + FSEP + "admin" + FSEP + "cvu_config");
    if (!config.exists())
      return null;
    // The name is the key, matched as locValue does: case-sensitively, at the start of the line.
    return locValue(config, name);
  }

  /**
   * The administrative privileges (SYSDBA, SYSOPER ...) that the clusterware home gives to the
   * group, comma-separated; null when none.
   */
  public static String getGroupPrivileges(String group)
  {
    String home = getCRSHome();
    if (home == null)
      return null;
    List<String> privileges = new ArrayList<String>();
    try
    {
      // Asks ClusterwareInfo for the group assigned to each privilege in the home's bin directory,
      // and collects every privilege whose group equals the given name exactly.
      for (Map.Entry<OracleGroupsEnum, String> e : new ClusterwareInfo()
          .getOracleGroups(home + FSEP + "bin", null).entrySet())
        if (e.getValue().equals(group))
          privileges.add("SYS" + e.getKey().name().substring(2));
    }
    catch (InstallException e)
    {
      // A failure to read the groups is traced and leaves the list empty, so the result is null.
      Trace.out("cannot read the groups of " + home + ": " + e.getMessage());
    }
    // Joined with commas in the map's iteration order, as in "SYSDBA,SYSOPER".
    return privileges.isEmpty() ? null : String.join(",", privileges);
  }
}
