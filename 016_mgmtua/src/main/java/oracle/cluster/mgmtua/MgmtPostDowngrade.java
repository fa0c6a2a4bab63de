package oracle.cluster.mgmtua;

import java.io.File;

import oracle.cluster.mgmtcommon.MgmtCommonMarkers;
import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.cluster.mgmtcommon.MgmtDBModule;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;

/**
 * A single shared instance. Its constructor loads the message module before any message id is used
 * and caches the CRS home.
 */
public class MgmtPostDowngrade
{

  private String m_crsHome = null;
  static private MgmtPostDowngrade s_obj;

  public static synchronized MgmtPostDowngrade getInstance() throws MgmtDBException
  {
    if (s_obj == null)
    {
      s_obj = new MgmtPostDowngrade();
    }
    return s_obj;
  }

  private MgmtPostDowngrade() throws MgmtDBException
  {
    MgmtDBModule.loadModule(MgmtuaConstants.MODULE_NAME, MgmtuaConstants.FACILITY_NAME);
    m_crsHome = MgmtUtil.getCrsHome();
  }

  /*
   * Update the spfile parameter of the GIMR resource to point to the correct file post downgrade
   */
  public int updateGIMR() throws MgmtDBException
  {
    modifySpFile();
    return 0;
  }

  /**
   * Read the OCR leaf key to fetch the stored spfile name
   * @return the stored spfile name
   * @throws MgmtDBException
   */
  public String getSPFile() throws MgmtDBException
  {
    return MgmtCommonMarkers.getInstance().getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_SPFILE);
  }

  /**
   * Modify the spfile attribute of the GIMR resource
   * @throws MgmtDBException
   */
  private void modifySpFile() throws MgmtDBException
  {
    // The spfile path is wrapped in single quotes and passed as one argument.
    String[] cmdArr =
    { "modify", "mgmtdb", "-spfile", "'" + MgmtUtil.readSpFile() + "'" };
    try
    {
      executeSRVCTL(cmdArr);
    }
    catch (Exception e)
    {
      // The cause is dropped, so any failure is reported only as 1910.
      throw new MgmtDBException("1910");
    }
  }

  /**
   * Start the GIMR resource
   * @throws MgmtDBException
   */
  private void startGimr() throws MgmtDBException
  {
    String[] cmdArr =
    { "start", "mgmtdb" };
    try
    {
      executeSRVCTL(cmdArr);
    }
    catch (Exception e)
    {
      throw new MgmtDBException("1911");
    }
  }

  /**
   * Execute the srvctl commands on the local node
   */
  private void executeSRVCTL( String[] cmdLine) throws MgmtDBException
  {
    String srvExecPath = null;
    NativeSystem nativeSystem = (new SystemFactory()).CreateSystem();
    NativeResult result = new NativeResult();
    String[] env =
    { "ORACLE_HOME=" + m_crsHome };

    srvExecPath = m_crsHome + File.separator + "bin" + File.separator + "srvctl";
    // On Windows the srvctl script name gets a .bat suffix.
    srvExecPath = MgmtUtil.isWindows() ? srvExecPath + ".bat" : srvExecPath;
    String localNode = MgmtUtil.getLocalNodeName();
    // The command targets the local node name. A failure status is thrown as the caller's message.
    if (!nativeSystem.runRemoteExecCmd(srvExecPath, cmdLine, env, localNode, result, false))
    {
      throw new MgmtDBException("start".equals(cmdLine[0]) ? "1911" : "1910");
    }
  }

}
