/*
 * Holds the running tool's name and facility in static fields, defaulting to mgmtca and Mgtca
 * until loadModule replaces them.
 */
package oracle.cluster.mgmtcommon;

import java.io.File;

import oracle.ops.mgmt.nls.MessageBundleList.FacilityList;

/**
 * The tool that is running (mgmtua, mgmtca): its message facility, which MgmtDBException uses for
 * ids given without one, and its log folder under the Oracle base.
 */
public class MgmtDBModule
{
  private static String s_module = "mgmtca";
  private static FacilityList s_facility = FacilityList.Mgtca;

  public static synchronized void loadModule(String module, String facility)
  {
    s_module = module;
    // The facility must be the exact name of a FacilityList constant, or valueOf throws
    // IllegalArgumentException.
    s_facility = FacilityList.valueOf(facility);
  }

  static synchronized FacilityList getFacility()
  {
    return s_facility;
  }

  /** <oracle base>/cfgtoollogs/<module>, created when missing. */
  public static String getLogDir(String oracleBase)
  {
    File dir = new File(oracleBase + File.separator + "cfgtoollogs" + File.separator + s_module);
    // An oracleBase of /u01/base with the module mgmtua gives /u01/base/cfgtoollogs/mgmtua.
    dir.mkdirs();
    return dir.getPath();
  }
}
