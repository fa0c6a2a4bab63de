/*
 * Reads facts of an installed clusterware home from its files and tools: the group names from the
 * home's config.c source and the software version from crsctl. Both methods turn a failed read or
 * run into an InstallException with the cause attached.
 */
package oracle.cluster.deployment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.install.InstallException;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.ops.mgmt.cluster.Version;

/** Facts of an installed clusterware home. */
public class ClusterwareInfo
{
  /**
   * Matches a line like #define SS_DBA_GRP "dba", capturing the macro name and the quoted value.
   */
  private static final Pattern DEFINE = Pattern.compile("#define\\s+(\\w+)\\s+\"([^\"]*)\"");

  /**
   * The operating system groups of the home whose bin folder is imagePath, as its
   * rdbms/lib/config.c defines them; a group defined empty is left out.
   */
  public Map<OracleGroupsEnum, String> getOracleGroups(String imagePath, Version version) throws InstallException
  {
    // The home is the parent of imagePath, so /u01/grid/bin leads to /u01/grid/rdbms/lib/config.c.
    File config = new File(new File(imagePath).getParentFile(), "rdbms" + File.separator + "lib" + File.separator + "config.c");
    String text;
    try
    {
      // The bytes are decoded with the platform's default charset.
      text = new String(Files.readAllBytes(config.toPath()));
    }
    catch (IOException e)
    {
      throw new InstallException("cannot read " + config, e);
    }
    Map<OracleGroupsEnum, String> groups = new EnumMap<OracleGroupsEnum, String>(OracleGroupsEnum.class);
    Matcher m = DEFINE.matcher(text);
    // Every define is checked against every group; when a macro is defined twice, the later value
    // wins.
    while (m.find())
      for (OracleGroupsEnum g : OracleGroupsEnum.values())
        if (g.getDefine().equals(m.group(1)) && !m.group(2).isEmpty())
          groups.put(g, m.group(2));
    return groups;
  }

  /** The software version of the clusterware in the home, from its crsctl. */
  public String getCRSVersion(String home) throws InstallException
  {
    List<String> out = new ArrayList<String>();
    try
    {
      if (MgmtUtil.run(out, home + File.separator + "bin" + File.separator + "crsctl", "query", "crs",
          "softwareversion") == 0)
        for (String line : out)
          if (line.lastIndexOf('[') >= 0 && line.endsWith("]"))
            return line.substring(line.lastIndexOf('[') + 1, line.length() - 1);
    }
    catch (IOException e)
    {
      throw new InstallException("cannot run crsctl of " + home, e);
    }
    throw new InstallException("no clusterware version found in " + home + ": " + out);
  }
}
