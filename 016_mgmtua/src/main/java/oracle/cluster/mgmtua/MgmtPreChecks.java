/*
 * Answers yes/no questions about the management database's upgrade state, read from marker keys
 * held by MgmtCommonMarkers. The answers decide whether a downgrade is needed and possible, and
 * whether this node is the one recorded as the backup node. One lazily created instance loads the
 * message module and keeps the marker object for all checks.
 */
package oracle.cluster.mgmtua;

import java.io.File;

import oracle.cluster.mgmtcommon.MgmtCommonMarkers;
import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.cluster.mgmtcommon.MgmtDBModule;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.trace.Trace;

public class MgmtPreChecks
{
  private static MgmtPreChecks s_mgmtPreChecks = null;
  private MgmtCommonMarkers m_upgMarkers = null;
  
  private MgmtPreChecks() throws MgmtDBException
  {
    MgmtDBModule.loadModule(MgmtuaConstants.MODULE_NAME, MgmtuaConstants.FACILITY_NAME);
    m_upgMarkers = MgmtCommonMarkers.getInstance();
  }
  
  /**
   * Synchronized so that concurrent first calls create only one instance. A constructor failure
   * leaves the field null, so the next call tries again.
   */
  public static synchronized MgmtPreChecks getInstance() throws MgmtDBException
  {
    if (s_mgmtPreChecks == null)
      s_mgmtPreChecks = new MgmtPreChecks();
    
    return s_mgmtPreChecks;    
  }
  
  public boolean isCurrentNodeSameAsUpgradeNode() throws MgmtDBException
  {
    String backupNode = m_upgMarkers.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_BACKUP_NODE);
    String localNode = MgmtUtil.getLocalNodeName();
    Trace.out("local node: " + localNode + " backup node: " + backupNode);
    // A missing backup-node key yields false, since equals with a null argument returns false.
    return localNode.equals(backupNode);
  }
  
  public boolean isDowngradeRequired() throws MgmtDBException
  {
    boolean isUpgraded = false;
    String upgradeStatus = m_upgMarkers.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_UPGRADE_STATUS);
    String bkpActiveVersion = m_upgMarkers.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_ACTIVE_VERSION);
    // A missing active version becomes empty, which never equals the cluster version, so the
    // result is false.
    bkpActiveVersion = (bkpActiveVersion != null) ? bkpActiveVersion : "";
    
    // upgrade is considered done only if unplug_pdb has succeeded, and the
    // version recorded in leaf key matches the current cluster version
    isUpgraded = bkpActiveVersion.equals(Cluster.getVersion().toString())
        && (upgradeStatus != null) &&
        (Integer.valueOf(upgradeStatus) >= MgmtuaConstants.MigrateStatus.UNPLUG_PDB_SUCCEEDED.value());
    // Integer.valueOf throws NumberFormatException if the stored status is not a decimal number.
    // UNPLUG_PDB_SUCCEEDED has value 1, so any status of 1 or more passes this part of the check.
    Trace.out("Current upgrade status: " + upgradeStatus + " >= " +
        MgmtuaConstants.MigrateStatus.UNPLUG_PDB_SUCCEEDED.value() + "? " + isUpgraded);

    return isUpgraded;
  }
  
  public boolean isBackupAvailable() throws MgmtDBException
  {
    String rmanBackupLocation = m_upgMarkers.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_BACKUP_LOCATION);
    boolean isAvailable = false;
    Trace.out("Backup location: " + rmanBackupLocation);

    if (rmanBackupLocation != null)
    {
      String restoreScript = rmanBackupLocation + MgmtuaConstants.RESTORE_SCRIPT_NAME;
      File f = new File(restoreScript);
      isAvailable = (f.exists() && f.isFile());
      Trace.out("Restore script : " + restoreScript +  " is available? " + isAvailable);
    }

    return isAvailable;
  }
  
  public boolean isDowngradeFeasible() throws MgmtDBException
  {
    boolean isDowngradeFeasible = true;
    // Only a local service needs the restore script; for any other service the downgrade counts as
    // feasible.
    if (MgmtUtil.isLocalService())
    {
      isDowngradeFeasible = isBackupAvailable();
    }

    Trace.out("Is downgrade feasible? " + isDowngradeFeasible);
    return isDowngradeFeasible;
  }  
}
