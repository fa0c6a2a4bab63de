/*
 * Carries out the database steps of moving the repository between releases. takeRMANNBackup writes
 * RMAN command files, runs rman from the old home and leaves a restore script beside the backup.
 * performUnplug connects to the repository, unplugs each PDB into its own metadata file and writes
 * a PDB_METADATA summary. upgradePDB runs dbupgrade on the named PDBs. performUnplug fills the PDB
 * list and current PDB that getPDBs, getPdbInfo and getCurrentPDB return, so those give empty or
 * null results until it has run.
 */
package oracle.cluster.mgmtcommon;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.cluster.mgmtua.MgmtuaConstants;
import oracle.ops.mgmt.nls.MessageBundleList.FacilityList;
import oracle.ops.mgmt.trace.Trace;

/**
 * The database steps of a repository upgrade: the RMAN backup (with the script that restores it),
 * the unplug of the PDBs into a backup folder with their PDB_METADATA, and the PDB upgrade.
 */
public class MgmtMigrateOperation
{
  private final String m_oracleBase;
  private final String m_crsHome;
  private final String m_clusterName;
  /**
   * Empty until performUnplug replaces it with the list read from the repository; getPDBs reads
   * the names from it in the same order.
   */
  private List<MgmtPDBVO> m_pdbInfo = new ArrayList<MgmtPDBVO>();
  /**
   * The PDB registered for this cluster's name, set by performUnplug; null before that, or when
   * the cluster registry has no row for the name.
   */
  private String m_currentPDB;

  public MgmtMigrateOperation(String oracleBase, String crsHome, String clusterName)
  {
    m_oracleBase = oracleBase;
    m_crsHome = crsHome;
    m_clusterName = clusterName;
  }

  /**
   * Writes the whole text as UTF-8 and replaces any existing content; an I/O failure becomes error
   * 1207 of Mgtca, the same id a failed rman run gives.
   */
  private static void write(File f, String text) throws MgmtDBException
  {
    try
    {
      Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      throw new MgmtDBException("1207", FacilityList.Mgtca, e);
    }
  }

  /**
   * Backs the repository of the old home up with RMAN into the location and writes the restore
   * script there; without a location no backup is taken and the default location is given back.
   */
  public String takeRMANNBackup(String oldHome, String location) throws MgmtDBException
  {
    // A null location means no backup is taken, but the default folder under the Oracle base is
    // still created so the caller gets an existing path back.
    if (location == null)
    {
      File def = new File(m_oracleBase + MgmtuaConstants.RMAN_DEFAULT_LOCATION);
      def.mkdirs();
      Trace.out(8, "RMAN backup skipped");
      return def.getPath();
    }
    // rman runs from the old home when one is given, else from this object's Grid home.
    String home = oldHome != null ? oldHome : m_crsHome;
    File loc = new File(location);
    File backup = new File(loc, "rman_backup.rman");
    // Three backups go into the location: the database as a compressed backup set, with %U making
    // each piece name unique, then the control file and the spfile under fixed names that the
    // restore file reads back.
    write(backup, "BACKUP AS COMPRESSED BACKUPSET DATABASE FORMAT '" + location + "/db_%U';\n"
        + "BACKUP CURRENT CONTROLFILE FORMAT '" + location + "/control.bkp';\n"
        + "BACKUP SPFILE FORMAT '" + location + "/spfile.bkp';\n");
    // Runs rman against the local target with the command file and a log in the location; a
    // nonzero exit or a launch failure throws 1207, so no restore script is written for a failed
    // backup.
    MgmtUtil.mustRun("1207", MgmtUtil.command(home, "rman"), "target", "/", "cmdfile=" + backup.getPath(),
        "log=" + new File(loc, "rman_backup.log").getPath());
    File restore = new File(loc, "rman_restore.rman");
    // The order matters: the spfile comes first so the instance can restart with it, then the
    // control file, mount, restore and recover, and the open uses RESETLOGS because the control
    // file is a restored copy.
    write(restore, "STARTUP NOMOUNT;\nRESTORE SPFILE FROM '" + location + "/spfile.bkp';\n"
        + "STARTUP FORCE NOMOUNT;\nRESTORE CONTROLFILE FROM '" + location + "/control.bkp';\n"
        + "ALTER DATABASE MOUNT;\nRESTORE DATABASE;\nRECOVER DATABASE;\nALTER DATABASE OPEN RESETLOGS;\n");
    // The script name constant is appended straight to the location string, so it must carry its
    // own separator.
    File script = new File(location + MgmtuaConstants.RESTORE_SCRIPT_NAME);
    // On Unix a sh script sets ORACLE_HOME and ORACLE_SID for a single exec of rman; elsewhere a
    // batch file sets them with set lines and CRLF line endings.
    write(script, MgmtUtil.isUnixSystem()
        ? "#!/bin/sh\nORACLE_HOME=" + home + " ORACLE_SID=" + MgmtCommonConstants.MGMTDB_SID + " exec "
            + MgmtUtil.command(home, "rman") + " target / cmdfile=" + restore.getPath() + "\n"
        : "set ORACLE_HOME=" + home + "\r\nset ORACLE_SID=" + MgmtCommonConstants.MGMTDB_SID + "\r\n"
            + MgmtUtil.command(home, "rman") + " target / cmdfile=" + restore.getPath() + "\r\n");
    // Made executable for the owner only; the result of the call is not checked.
    script.setExecutable(true, true);
    return location;
  }

  /** Unplugs every PDB of the old home's repository into pdbBkpPath and records them. */
  public void performUnplug(String oldHome, String pdbBkpPath, String version) throws MgmtDBException
  {
    Mgmtjdbc jdbc = new Mgmtjdbc();
    try
    {
      // Connects as SYSDBA and moves to the root container, because unplugging and the v$pdbs
      // query behind getPdbInfo need the root.
      jdbc.connectusingHome(oldHome);
      jdbc.alterContainer("CDB$ROOT");
      m_currentPDB = jdbc.getPDBNameForCluster(m_clusterName);
      m_pdbInfo = jdbc.getPdbInfo();
      StringBuilder json = new StringBuilder();
      for (MgmtPDBVO pdb : m_pdbInfo)
      {
        // Each PDB gets its own metadata file under pdbBkpPath, named by METADATA_PATH with the
        // PDB name; unplugPDB closes, unplugs and drops the PDB but keeps its data files.
        jdbc.unplugPDB(pdb.getName(), pdbBkpPath + String.format(MgmtCommonConstants.METADATA_PATH, pdb.getName()));
        // Builds a comma-separated list of the PDB objects, with no comma before the first one.
        json.append(json.length() == 0 ? "" : ",").append(pdb.toJson());
      }
      // Written only after every unplug has succeeded, so a failure partway leaves no PDB_METADATA
      // file.
      write(new File(pdbBkpPath, "PDB_METADATA"), "{\"PDBDETAILS\": [" + json + "]\n");
      Trace.out(8, "Unplugged PDBs of version " + version + ": " + Arrays.toString(getPDBs()));
    }
    finally
    {
      // Always disconnects, also when an unplug fails partway.
      jdbc.disconnect();
    }
  }

  public String getCurrentPDB()
  {
    return m_currentPDB;
  }

  public List<MgmtPDBVO> getPdbInfo()
  {
    return m_pdbInfo;
  }

  /**
   * Names come in the order getPdbInfo returned them, which is container id order; the array is
   * empty before performUnplug.
   */
  public String[] getPDBs()
  {
    String[] names = new String[m_pdbInfo.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = m_pdbInfo.get(i).getName();
    return names;
  }

  /** Upgrades the PDBs with dbupgrade, its logs in logDir; with resume it goes on from its last run. */
  public void upgradePDB(boolean resume, String logDir, List<String> pdbs) throws IOException, MgmtDBException
  {
    // dbupgrade gets the log folder with -l and all PDB names as a single space-separated argument
    // to -c, e.g. PDB1 and PDB2 give -c "PDB1 PDB2".
    List<String> cmd = new ArrayList<String>(Arrays.asList(MgmtUtil.command(m_crsHome, "dbupgrade"), "-l", logDir,
        "-c", String.join(" ", pdbs)));
    // With resume, -R is appended after the PDB list.
    if (resume)
      cmd.add("-R");
    List<String> out = new ArrayList<String>();
    // On a nonzero exit the merged stdout and stderr go into the exception text.
    if (MgmtUtil.run(out, cmd.toArray(new String[0])) != 0)
      throw new IOException("dbupgrade failed: " + out);
  }

  /** A new root gets its migrate registry at this release. */
  public static void populateRootParams(Mgmtjdbc jdbc) throws MgmtDBException
  {
    // The registry is only created when the current container lacks it, so a second call leaves
    // the existing record and its version untouched.
    if (!jdbc.migrateRegistryExists())
      jdbc.initMigration(new ClusterVersion().toString());
  }
}
