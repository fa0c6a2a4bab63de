/*
 * Runs the upgrade and downgrade of the cluster management repository database for the local
 * cluster, either on the hosting cluster or from a member cluster that reaches a remote server.
 * The constructor sets up tracing, OCR markers and helpers, then hands the command line to
 * MgmtuaParser, which calls back into the public and package methods here. Progress of a local
 * upgrade is kept in the OCR upgrade-status key, and each step checks it, so a rerun skips steps
 * already recorded. One Mgmtjdbc helper and one Connection field are shared by all steps, each
 * entry point closing the connection in a finally block. Failures surface as MgmtDBException
 * message codes, which main prints and turns into exit status 1.
 */
package oracle.cluster.mgmtua;

import static oracle.cluster.mgmtua.MgmtuaConstants.MigrateStatus.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import oracle.cluster.common.CommonBaseException;
import oracle.cluster.mgmtcommon.ClusterVersion;
import oracle.cluster.mgmtcommon.DBCAUtil;
import oracle.cluster.mgmtcommon.MgmtClientCluster;
import oracle.cluster.mgmtcommon.MgmtClsCred;
import oracle.cluster.mgmtcommon.MgmtCommonConstants;
import oracle.cluster.mgmtcommon.MgmtCommonMarkers;
import oracle.cluster.mgmtcommon.MgmtCredentials;
import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.cluster.mgmtcommon.MgmtDBModule;
import oracle.cluster.mgmtcommon.MgmtDatafileLocation;
import oracle.cluster.mgmtcommon.MgmtEventPublisher;
import oracle.cluster.mgmtcommon.MgmtMigrateOperation;
import oracle.cluster.mgmtcommon.MgmtPDBVO;
import oracle.cluster.mgmtcommon.MgmtServerCluster;
import oracle.cluster.mgmtcommon.MgmtUser;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.cluster.mgmtcommon.Mgmtjdbc;
import oracle.cluster.mgmtcommon.ResourceHelper;
import oracle.cluster.mgmtcommon.clients.CHAHelper;
import oracle.cluster.mgmtcommon.cred.CredHandler;
import oracle.cluster.mgmtua.MgmtuaConstants.ClusterType;
import oracle.cluster.mgmtua.MgmtuaConstants.MigrateStatus;
import oracle.cluster.mgmtua.MgmtuaConstants.Operations;
import oracle.cluster.mgmtua.MgmtuaConstants.Option;
import oracle.cluster.verification.AvailableSpaceInfo;
import oracle.cluster.verification.ClusterVerification;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.SpaceResultSet;
import oracle.cluster.verification.StorageUnit;
import oracle.cluster.verification.VerificationException;
import oracle.install.commons.util.Application;
import oracle.jdbc.OracleConnection;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.InvalidVersionException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.nativesystem.RuntimeExec;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.nls.MessageBundleList.FacilityList;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

public class Mgmtua
{
	/**
	 * Grid home used to build every SQL script path and passed to the verification and migrate
	 * helpers.
	 */
	private String m_crsHome;
	private String m_oracleBase;
	private String m_currentClusterName;
	/**
	 * Migrate helper built in the constructor; it takes the RMAN backup, unplugs PDBs and upgrades
	 * plugged PDBs.
	 */
	private MgmtMigrateOperation m_migrateOperation;
    private MgmtEventPublisher m_publisher;
    /**
     * Single JDBC helper shared by all steps; alterContainer on it changes the container for
     * whatever connection it holds, so step order decides which container later SQL runs in.
     */
    private Mgmtjdbc m_jdbc = new Mgmtjdbc();
	private MgmtCommonMarkers m_mgmtMarker;
	private Version m_clsVersion; 
	/**
	 * Connection shared across methods and reassigned by connect calls; entry points close it in
	 * their finally blocks.
	 */
	private Connection m_conn ;
	/**
	 * Status bits gathered during this run, starting from INITIAL_STATE rather than from the value
	 * stored in OCR; each setCurrentStatus call writes the combined value back.
	 */
	private int m_status = MigrateStatus.INITIAL_STATE.value();
	/**
	 * PDB metadata for the plug-in table; it stays null until the unplug step fills it or readJson
	 * loads it from the backup location.
	 */
	private List<MgmtPDBVO> m_mgmtList = null;
	/**
	 * Name of the PDB that belongs to this cluster; a plug failure for it is fatal, and phase 3
	 * runs against it.
	 */
	private String m_currentPDBName;
	private final MgmtuaParser m_parser;
	/**
	 * PDB names the current step works on; createSeq reads the numeric suffixes of these names, so
	 * it must be filled before that step.
	 */
	private List<String> m_pdbList = new ArrayList<String>();


	/**
	 * Entry point; all work and the normal exit happen inside the constructor, so this only
	 * handles failures and always exits with status 1 on error.
	 */
	public static void main(String[] args)
	{
		try
		{
			new Mgmtua(args);
		}
		catch (MgmtDBException se)
		{
			se.printStackTrace();
			Trace.out(15, se.getMessage());
			// A LinkedHashSet keeps the first-seen order of the top message and each cause message
			// while dropping repeats, so a cause that repeats its wrapper's text is printed once.
			Set<String> errorSet = new LinkedHashSet<String>();
			errorSet.add(se.getLocalizedMessage(Locale.getDefault()));
			for (Throwable th = se.getCause(); th != null; th = th.getCause())
			{
				Trace.out(15, "Message error" + th.getMessage());
				errorSet.add(th.getMessage());
			}
			for (String s : errorSet)
			{
				Trace.out(15, "error" + s);
				Trace.traceToStdOut(s + "\n");
			}
			System.exit(1);
		}
		catch (Throwable t)
		{
		    t.printStackTrace();
		    System.exit(1);
		}

	}

	/**
	 * Initializes module state and runs the command; both help and normal completion end the JVM
	 * with System.exit(0), so nothing after construction in main runs on success.
	 */
	Mgmtua(String[] args)
			throws MgmtDBException,  ClusterUtilException,  InvalidVersionException, CommonBaseException
	{
		MgmtDBModule.loadModule("mgmtua", "Mgtua");

		// Refuses to run as root, before any OCR or file work is done.
		if (MgmtUtil.getOSUserName().equals("root"))
		{
			throw new MgmtDBException("1141");
		}

		m_parser = new MgmtuaParser(this);

		// Help is answered before the grid home, cluster version or OCR are touched, so help works
		// even where those lookups would fail.
		if (m_parser.isHelpCommand(args))
		{
			m_parser.printHelp(args);
			System.exit(0);
		}

		m_crsHome = MgmtUtil.getCrsHome();
		m_clsVersion = Cluster.getVersion();
		m_mgmtMarker = MgmtCommonMarkers.getInstance();
		
		// A missing active-version key is treated as an empty string, which never equals a real
		// version, so a first run always takes the reset path below.
		String versionKey = m_mgmtMarker.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_ACTIVE_VERSION);
		versionKey = versionKey == null ? "" : versionKey;
		
		Trace.out(8, "current active version updated in OCR is " + versionKey);
		// When OCR records a different version than the running cluster, all management keys are
		// deleted now and recreated further down, dropping any stale upgrade status from an
		// earlier version.
		if(! versionKey.equals (m_clsVersion.toString()))
		{
			m_mgmtMarker.deleteAllMGMTKeys();			
		}
		
		m_oracleBase = MgmtUtil.getCrsHomeOracleBase();

		MgmtUtil.configureTracing(m_oracleBase);
		MgmtUtil.configureLogHandler(m_oracleBase);

		m_currentClusterName = MgmtUtil.getClusterName();

		// Built after tracing is configured so the migrate helper logs through the same handler.
		m_migrateOperation = new MgmtMigrateOperation(m_oracleBase, m_crsHome, m_currentClusterName);

		//create GIMR OCR keys if not exist
		if (! versionKey.equals (m_clsVersion.toString()))
		{
			m_mgmtMarker.createAllMGMTKeys();
			m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_ACTIVE_VERSION, m_clsVersion.toString());		
		}
		
		m_publisher = new MgmtEventPublisher();

		Trace.out(8, "Running mgmtua");

		Trace.out(8, "CRS Home: " + m_crsHome);
		Trace.out(8, "Oracle Base: " + m_oracleBase);

		execute(args);

		System.exit(0);
	}

	
	/**
	 * Parses the arguments with a fresh parser that holds this instance, along with the resolved
	 * Oracle base and grid home.
	 */
	void execute(String[] args)
			throws ClusterUtilException, CommonBaseException, MgmtDBException, 
			InvalidVersionException
	{
		Trace.out(8, "Command: " + Arrays.toString(args));
		MgmtuaParser parser = new MgmtuaParser(this);

		parser.parse(args, m_oracleBase, m_crsHome);
	}
	
	/**
     * Get available space for given path
     * 
     * @param filepath
     *            - dir path
     * @param nodeName
     *            - node name
     * @param crsHome
     *            - CRS home
     * @param logDir
     *            - log directory
     * 
     * @return path space in MB
     * @throws MgmtDBException
     */
    private static double
            getAvailableSpace(String filepath, String nodeName, String crsHome, String logDir)
                                                                throws MgmtDBException
    {
        // Asks cluster verification for free space at the path on the one given node and returns
        // it in megabytes; either path or verification failure becomes message 1720 naming the
        // path.
        String[] nodeList = new String[] { nodeName };
        try
        {
            ClusterVerification clsverObj = ClusterVerification.getInstance(logDir, crsHome);
            SpaceResultSet path = clsverObj.getAvailableSpace(nodeList, filepath, true);
            AvailableSpaceInfo space = path.getAvailbleSpace(nodeName);
            return space.getAvailableSpace(StorageUnit.MBYTE);
        } catch (InvalidPathException | VerificationException e)
        {
            throw new MgmtDBException("1720", filepath);
        }
    }

    /**
     * Gathers the message arguments for a space check: the size of the repository database read
     * from CDB$ROOT of the old home, the path, and the free megabytes there. It does not compare
     * the two; the caller decides, and it fails early with 1717 when the service is remote.
     */
    Object[] assertEnoughSpace(String baseVersionDBHome, String filepath, String nodeName) throws MgmtDBException
	{
		verifyServer();
		Trace.out(8, "checking available space in the file system " + filepath
				+ " in the specified node " + nodeName);
		
		m_jdbc.connectusingHome(baseVersionDBHome);
		m_jdbc.alterContainer("CDB$ROOT");
		double dbSize = Double.valueOf(m_jdbc.getGIMRSize());
		Trace.out(8, "GIMR backup file space needed : " + dbSize + " MB.");
				
		String logDir = MgmtDBModule.getLogDir(m_oracleBase);
		
		double spaceSize = getAvailableSpace(filepath, nodeName, m_crsHome, logDir);
		
		Trace.out(8, "available space in the file system in MB is " + spaceSize);
		Object []msgArgs = new Object[3];
		msgArgs[0] = Double.valueOf(dbSize); 
		msgArgs[1] = filepath;
		msgArgs[2] = Double.valueOf(spaceSize) ;
		return msgArgs;
	}

	/**
	 * Counts the PDBs seen from CDB$ROOT of the given home; runPhase1 uses the count for its time
	 * estimate.
	 */
	private int getNumofPDBs(final String oldHome) throws MgmtDBException
	{
		m_jdbc.connectusingHome(oldHome);
		m_jdbc.alterContainer("CDB$ROOT");
		int pdbsize=m_jdbc.getPdbNames().size();
		Mgmtjdbc.closeConnection(m_conn);
		return pdbsize;
	}
	/**
	 * Confugure the default backup location for rman backup and plugged xml file.
	 * @param orabase oracle base location
	 * @return backupLocation
	 * @throws MgmtDBException if createing of directories fails
	 */
	public String configDefaultBackup(final String orabase) throws MgmtDBException
	{
		// A missing status counts as 0; a stored value that is not a number makes Integer.valueOf
		// throw NumberFormatException.
		String upgStatus = m_mgmtMarker.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_UPGRADE_STATUS);
        int status = upgStatus != null ? Integer.valueOf(upgStatus) : 0;

		String backupLocation = orabase + MgmtuaConstants.RMAN_DEFAULT_LOCATION;
		
		File backupLocationDir = new File(backupLocation);
		File[] existingFiles = backupLocationDir.listFiles();
		// Only before the unplug has succeeded is the directory created or emptied; after that it
		// holds the backup and unplugged PDB files a rerun or downgrade needs, so it is left
		// alone.
		if (status < MigrateStatus.UNPLUG_PDB_SUCCEEDED.value())
		{
			if (!backupLocationDir.exists()) {
				if (!(backupLocationDir.mkdir())) {
					throw new MgmtDBException("1807", backupLocation);
				}
			} else {
				// listFiles returns null for an existing path that is not a readable directory,
				// reported as 1806.
				if (existingFiles == null) {
					throw new MgmtDBException("1806", backupLocation);
				}
				if (existingFiles.length != 0) {
					for (File existingFile : existingFiles) {
						existingFile.delete();
					}
				}
			}
		}
		return backupLocation;
	}

	/*Create directory for plugged xml file.
	 */
	public void checkPDBBackupDir(final String backupLocation)
			throws MgmtDBException {

		// Creates the PDB subdirectory under the backup location with a single mkdir, so the
		// backup location itself must already exist; an existing path that cannot be listed is
		// reported as 1806.
		String pdbBkpLocation = backupLocation + MgmtuaConstants.PDB_BKP_LOCATION;
		File pdbbackupLocationDir = new File(pdbBkpLocation);
				if (!pdbbackupLocationDir.exists()) {
					if (!(pdbbackupLocationDir.mkdir())) {
						throw new MgmtDBException("1807", pdbBkpLocation);
					}
				} else {
					if (pdbbackupLocationDir.listFiles() == null) {
						throw new MgmtDBException("1806", pdbBkpLocation);
					}
				}
	}

	/**
	 * Returns true if the refStatus has been achieved based on currentStatus.
	 *
	 * For the lifetime of the upgrade, the status varible will only progress.  Each it is compared against 
	 * all previous status.  That means if a status of UNPLUG_PDB_SUCCEEDED exists, this means that that the
	 * BACKUP_PDB_CAPTURE_STATE succeeded.
	 * 
	 * @param currentStatus current status
	 * @param refStatus reference status
	 * @return if the refStatus has been achieved
	 */
	private boolean hasStatusCompleted(final int currentStatus, final MigrateStatus refStatus)
	{
		// The numeric comparison only works if each later MigrateStatus value is larger than every
		// earlier one, since the stored value is the OR of all steps reached.
		return currentStatus >= refStatus.value();
	}

	/**
	 * Reads the stored upgrade status from OCR; a missing key gives 0, and a non-numeric value
	 * makes parseInt throw.
	 */
	public int getCurrentStatus() throws MgmtDBException
    {
		String currentStatusStr = m_mgmtMarker.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_UPGRADE_STATUS);
        int currentStatus = currentStatusStr!=null ? Integer.parseInt(currentStatusStr):0;
		return currentStatus;
    }
	/**
	 * True only in the window after the old database was dropped and before the new one was
	 * created, when no repository database exists at all.
	 */
	public boolean isDroppedDB() throws MgmtDBException {
        final int currentStatus = getCurrentStatus();
        return currentStatus >= MgmtuaConstants.MigrateStatus.DROP_CDB_SUCCEEDED.value()
                && currentStatus < MgmtuaConstants.MigrateStatus.CREATE_CDB_SUCCEEDED.value();
    }

	/**
	 * Returns the node recorded when the backup was taken, or null if none was stored.
	 */
	public String getNodeName() throws MgmtDBException {
		return m_mgmtMarker.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_BACKUP_NODE);
	}
	/**
	 * Set the status in OCR.
	 * 
	 * @param currentStatus current status
	 * @param status new status
	 * @return new status
	 * @throws MgmtDBException if update of OCR fails
	 */
	private int setCurrentStatus(int currentStatus, final MigrateStatus status)
			throws MgmtDBException
	{
		// The new bit is OR-ed into the value passed in, not into what OCR holds, and the full
		// result overwrites the key; for example 3 combined with a status whose value is 4 stores
		// 7. Callers must keep the returned value to carry bits into the next call.
		currentStatus |= status.value();
		m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_UPGRADE_STATUS, String.valueOf(currentStatus));
		return currentStatus;
	}

	/**
	 * Plugs PDBs into cdb.
	 * 
	 * @param pdbBkp
	 *            - Backup location
	 * @param pdbList
	 *            - List of PDBS
	 * @throw MgmtDBException
	 */
	private List<String> plugPDBs(String pdbBkp, final List<String> pdbList) throws MgmtDBException
	{
		// The current cluster's PDB is never counted as passed, so only other PDBs weigh in the
		// later majority check.
		int passedPDBCount = 0;
        int failedPDBCount = 0;
        List<String> pdbPassedList = new ArrayList<String>();
		for (String pdb : pdbList)
        {
            try
            {
                // Each PDB is plugged from its metadata file, named by formatting METADATA_PATH
                // with the PDB name and appending it to the backup path, then flagged as plugged
                // in the plug-in table.
                this.m_jdbc.plugPDB(pdb,
                        pdbBkp + String.format(MgmtCommonConstants.METADATA_PATH, pdb));
                this.m_jdbc.markPDBPlugged(pdb);
                if(!pdb.equals(m_currentPDBName)) {
                	passedPDBCount++;
                }
                pdbPassedList.add(pdb);
            } catch (Exception e)
            {
                Trace.out(15,
                        "Failed to plug " + pdb + " because of " + e.getMessage());
                failedPDBCount++;
                // Losing the cluster's own PDB stops the whole plug step at once with 1138,
                // skipping the remaining PDBs.
                if (pdb.equals(m_currentPDBName))
                {
                    throw new MgmtDBException("1138", FacilityList.Mgtca);
                }
            }
		}
		// More failures than successes aborts with 1138; otherwise any failure marks the upgrade
		// as partial. With four PDBs where the current one plugs, one other plugs and two fail,
		// passed is 1 and failed is 2, so it throws; with one other failing out of three, passed
		// is 2 and the partial flag is set.
		if (passedPDBCount<failedPDBCount)
		{
			throw new MgmtDBException("1138", FacilityList.Mgtca);
		}
		else if(!(failedPDBCount == 0))
		{
			this.m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_PARTIAL_UPG,
					"TRUE");
		}
		return pdbPassedList;
	}

	/**
	 * Registers services for the current PDB, then looks up the cluster GUID to mark the cluster
	 * deployed and store its classification in the repository; the caller must already have
	 * switched to that PDB.
	 */
	private void registerPDBServices() throws MgmtDBException
	{
		MgmtUtil.registerPDBServices(m_currentPDBName);
		final String clusterGUID = MgmtUtil.getClusterGUID(MgmtUtil.getClusterName());
		m_jdbc.markClusterDeployed(clusterGUID);

		//set cluster class property
		m_jdbc.setClusterClassProp(clusterGUID, MgmtUtil.getCurrentClusterClassification());
	}

	private void performApplicationSchemaUpgrade(String baseVersionDBHome, String fromVersion, final String toVersion,
			final Option option, final Operations operation, final ClusterType clsType) throws MgmtDBException
	{
		try
		{
			// A database without a migrate registry is seeded with a fixed base version so the
			// version lookup below has a starting point.
			if (!m_jdbc.migrateRegistryExists())
			{
				m_jdbc.initMigration("12.2.0.1.0");
			}
			// The from and to versions come from the controller, which combines the operation,
			// cluster type, option, the given version strings and the version recorded for the
			// current PDB; the same map also picks the migrate script.
			Map<String, String> versionMap = MgmtuaVersionController.getVersionMap(operation,
					clsType, option, MgmtuaVersionController.getVersionStr(fromVersion),
					MgmtuaVersionController.getVersionStr(toVersion),
					m_jdbc.getVersionInfo(m_currentPDBName));

			final String scriptName = MgmtuaVersionController.getScriptName(versionMap.get("from_version"),
					null, operation, versionMap.get("to_version"));

			runPhase3(scriptName, m_currentPDBName, operation, clsType, versionMap.get("to_version"), 
					versionMap.get("from_version"), baseVersionDBHome);
		}
		catch (ConfigurationException e)
		{
			Trace.out(15,e.getMessage());
			throw new MgmtDBException("1704");
		}
		catch (SQLException se)
		{
			Trace.out(15,se.getLocalizedMessage());
			// Database error 1034 is reported as its own message, 1105; every other SQL error is
			// wrapped as 1005 with the driver's text.
			if (se.getErrorCode() == 1034)
			{
				throw new MgmtDBException("1105", FacilityList.Mgtca);	
			}
			else
				throw new MgmtDBException("1005", se.getLocalizedMessage(), FacilityList.Mgtca);
		}
		finally
		{
			// UPGRADE_COMPLETED is published whether phase 3 succeeded or threw; only the hosting
			// cluster type fills in the instance name.
			String instanceName = "";
			if (clsType.equals(ClusterType.DSC_CLUSTER))
			{
				instanceName = MgmtUtil.getInstanceName();
			}
			m_publisher.publishEvent(instanceName, "", "UPGRADE_COMPLETED", "", "");
			Trace.out(8, "upgrade completed event sent");
		}
	}

	/**
	 * Store the keys and unlock the accounts.
	 */
	private void restoreKey(String pdbName, Mgmtjdbc jdbc) throws MgmtDBException {
		// The server cluster is built from local data when the repository is served locally,
		// otherwise fetched from the remote server configuration; the client cluster is always
		// this cluster.
		final MgmtServerCluster serverCluster;
		if (MgmtUtil.isLocalService())
		{
			serverCluster=new MgmtServerCluster(m_currentClusterName,MgmtUtil.getClusterGUID(m_currentClusterName), 
					MgmtUtil.getClusterVersion(m_currentClusterName));
		}
		else
		{
			serverCluster = MgmtUtil.getServerCluster();
		}
		final MgmtClientCluster clientCluster = new MgmtClientCluster(m_currentClusterName,MgmtUtil.getClusterGUID(m_currentClusterName), 
				MgmtUtil.getClusterVersion(m_currentClusterName));

		// Credentials for the default user list are stored for the server and client pair and
		// those accounts unlocked in the given PDB.
		final List<MgmtCredentials> credList = new ArrayList<MgmtCredentials>();
		credList.addAll(MgmtUtil.getDefaultUsersList(true));

		new CredHandler().storeCredentialsAndUnlockUsers(credList, serverCluster, clientCluster,
				m_jdbc, pdbName);
	}

	/**
	 * Run catseedpdb in each of the given PDBs.
	 * 
	 * @throws MgmtDBException
	 */
	private void runCatSeedPDB(final List<String> pdbList) throws MgmtDBException
	{
		// Each PDB is made the current container before catseedpdb runs in it, then admin options
		// on its roles are checked; a failure stops the loop at that PDB.
		for (String pdb : pdbList)
		{
			m_jdbc.alterContainer(pdb);
			m_jdbc.runSql(m_conn, 
					new File(m_crsHome + MgmtCommonConstants.CATSEEDPDB_FILE_LOCATION),
					m_crsHome + MgmtCommonConstants.MGMTDB_SQL_DIRECTORY_PATH, null);
			m_jdbc.checkAdminOptForRoles();
		}
	}

	/**
	 * Create a sequence starting ten above the highest PDB sequence number.
	 * @throws MgmtDBException
	 */
	private void createSeq() throws MgmtDBException {
		
		// Uses the number after the last underscore of each name in m_pdbList, so names PDB_3 and
		// PDB_12 give 12 + 10 = 22. An empty list gives 10, and a name without a numeric suffix
		// makes parseInt throw.
		int highestseq = 0,seqnum;
		for (String pdb : m_pdbList)
		{
			final String seq = pdb.substring(pdb.lastIndexOf("_") + 1);
			seqnum = Integer.parseInt(seq);
			if(highestseq < seqnum) {
				highestseq = seqnum ;
			}
		}
		highestseq+=10;
		// The sequence is created from CDB$ROOT so it lives in the root container.
		m_jdbc.alterContainer("CDB$ROOT");
		m_jdbc.createSEQ(String.valueOf(highestseq));
		
	}
	/**
	 * Read PDB metadata from json file and populate m_mgmtList.
	 * @param pdbBkpPath
	 * @throws MgmtDBException
	 */
	public void readJson(final String pdbBkpPath) throws MgmtDBException
	{
		String jsonStr = null;
		try 
		{
			// Only the first line of the PDB_METADATA file in the backup directory is read, so all
			// metadata must sit on that line; an unreadable file is reported as 1905.
			Path filePath=Paths.get(pdbBkpPath+File.separator+"PDB_METADATA");
			jsonStr = Files.readAllLines(filePath).get(0);
		} 
		catch (IOException e) 
		{
			Trace.out(15, "No PDB metadata found");
			throw new MgmtDBException("1905",FacilityList.Mgtua);
		}
		m_mgmtList=new ArrayList<MgmtPDBVO>();
		Trace.out(8,"json metadata " + jsonStr);
		// Skips the PDBDETAILS key plus the three characters after it, so the array's opening
		// bracket must start exactly 13 characters after the key begins, and the rest of the line
		// must end with the closing bracket.
		jsonStr = jsonStr.substring(13+jsonStr.indexOf("PDBDETAILS"));
		if(jsonStr.startsWith("[") && jsonStr.endsWith("]")) 
		{
			String jsonObj = jsonStr.substring(1, jsonStr.length()-1);
			Trace.out(8,"jsonStr " + jsonObj);
			// Splitting on the closing brace leaves each object without its brace and every object
			// after the first starting with its separating comma; MgmtPDBVO.parse receives each
			// piece as it stands.
			String[] objEntry = jsonObj.split("}");

			for (String obj : objEntry)
			{
				m_mgmtList.add(MgmtPDBVO.parse(obj));
			}

			if (m_mgmtList.isEmpty())
			{
				Trace.out(15,"No PDB is ready for migration at source home");
				throw new MgmtDBException("1905",FacilityList.Mgtua);
			}
		}
		else {
			throw new MgmtDBException("1905",FacilityList.Mgtua);
		}
	}
	/**
	 * Report unplugged pdb's status at transport time
	 */
	private void reportError() throws MgmtDBException
	{
		// Opens a new connection and lists PDBs whose plug-in flag is still N, the value rows get
		// before plugging; any found are printed with message 1907 and the upgrade is marked
		// partial.
		this.m_conn = m_jdbc.connect();
		List<String> pdbList = this.m_jdbc.getPdbList("N");
		if(!pdbList.isEmpty())
		{

			final String message = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.Mgtua, Locale.getDefault()).getMessage("1907", false, String.join(", ", pdbList));
			this.m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_PARTIAL_UPG,
					"TRUE");
			Trace.traceToStdOut(message);	
		}
	}

	/**
	 * return timeout to publish event
	 */
	int getTimeoutUpgrade(final int currentStatus) {
		// Sums minutes for each step still ahead plus 3 for the final work: a run whose status is
		// below every step gives 5+3+15+20+25+3 = 71, while a run already past all PDBs being open
		// gives 3.
		int timeoutDelay = 0;

		if (!hasStatusCompleted(currentStatus, MigrateStatus.UNPLUG_PDB_SUCCEEDED)) {
			timeoutDelay += 5;
		}
		if (!hasStatusCompleted(currentStatus, MigrateStatus.DROP_CDB_SUCCEEDED)) {
			timeoutDelay += 3;
		}
		if (!hasStatusCompleted(currentStatus, MigrateStatus.CREATE_CDB_SUCCEEDED)) {
			timeoutDelay += 15;
		}

		if (!hasStatusCompleted(currentStatus, MigrateStatus.PLUG_PDB_SUCCEEDED)) {
			timeoutDelay += 20;
		}
		if (!hasStatusCompleted(currentStatus, MigrateStatus.ALL_PDBS_OPEN_STATE)) {
			timeoutDelay += 25;
		}
		timeoutDelay += 3;

		return timeoutDelay;
	}

	/**
	 * Upgrades the repository on the hosting cluster by moving its PDBs into a newly created
	 * database. Each step is skipped when the status read at the start already covers it, so a
	 * rerun after a failure resumes at the first unfinished step. The main path goes backup and
	 * unplug, drop old database, create new one, sequence, catseedroot and plug-in table, plug,
	 * PDB upgrade, catseedpdb, service registration, then phase 3.
	 */
	void upgradeLocal(final String fromVersion, final Option option, String baseVersionDBHome, final String rmanBkupLocation, final char[] passwd, List<String>pdbNamesIp)
			throws MgmtDBException, ConfigurationException
	{
		verifyServer();
		String pdbBkpPath = "";
		final int currentStatus = getCurrentStatus();
		// The partial flag is stored as text; Boolean.valueOf gives false for a missing key or any
		// value other than true.
		final boolean partialUpg = Boolean.valueOf(m_mgmtMarker
				.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_PARTIAL_UPG));
		// Naming specific PDBs is only allowed after an upgrade that left some PDBs unplugged;
		// otherwise 1908.
		if (!partialUpg && !(pdbNamesIp.isEmpty()))
		{
			throw new MgmtDBException("1908");
		}
		try
		{
			//development mode means little + update mode 
			if (Utils.isDevelopmentEnv() && baseVersionDBHome == null)
			{
				//Would be skipping phase 1
				setCurrentStatus(m_status, ALL_PDBS_OPEN_STATE);
				m_conn = this.m_jdbc.connect();
				this.m_currentPDBName = this.m_jdbc.getLocalPdbFromPluginTable();
				// In this branch m_pdbList holds the PDBs flagged as plugged, which catseedpdb
				// then runs in.
				m_pdbList = this.m_jdbc.getPdbList("Y");

				m_publisher.publishEvent("", "", "UPGRADE_INPROGRESS", String.valueOf(1), String.valueOf(getTimeoutUpgrade(currentStatus)));
				runCatSeedPDB(m_pdbList);

				this.m_jdbc.alterContainer(this.m_currentPDBName);

				performApplicationSchemaUpgrade(baseVersionDBHome, fromVersion, null, option, Operations.UPGRADE_OPERATION, ClusterType.DSC_CLUSTER);
			}
			else if (partialUpg && currentStatus >= PHASE_3_SUCCEEDED.value())
			{
				this.m_conn = this.m_jdbc.connect();
				m_pdbList = this.m_jdbc.getPdbList("N");

				// Every requested name must still be unplugged, otherwise 1909; only the PDBs that
				// plug successfully are upgraded and seeded.
				if (!m_pdbList.containsAll(pdbNamesIp))
				{
					throw new MgmtDBException("1909");
				}
				else
				{
					this.m_pdbList = pdbNamesIp;
					// -plugInPDBs comes without a backup location: the PDBs wait in the one the
					// unplug recorded.
					final String bkpLocation = rmanBkupLocation != null ? rmanBkupLocation
							: m_mgmtMarker.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_BACKUP_LOCATION);
					pdbBkpPath = bkpLocation + MgmtuaConstants.PDB_BKP_LOCATION;
					List<String> passedPDBList = plugPDBs(pdbBkpPath, pdbNamesIp);
					try
					{
						this.m_migrateOperation.upgradePDB(false, MgmtDBModule.getLogDir(m_oracleBase), passedPDBList);
					} catch (IOException e)
					{
						throw new MgmtDBException("1906");
					}
					runCatSeedPDB(passedPDBList);
				}
			}
			else
			{
				// Without a backup location (-skipRMANBackup) the PDBs go to the location that the
				// backup step gives, which a rerun finds recorded.
				pdbBkpPath = (rmanBkupLocation != null ? rmanBkupLocation
						: m_mgmtMarker.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_BACKUP_LOCATION))
						+ File.separator + MgmtuaConstants.PDB_BKP_LOCATION;
				// Before the unplug is recorded, the RMAN backup is taken and the PDBs unplugged
				// into its PDB subdirectory. The backup location and node are saved at once,
				// because downgradeLocal and reruns read them from OCR; the storage location of
				// the new database is recorded before the old one is dropped.
				if(! hasStatusCompleted(currentStatus, UNPLUG_PDB_SUCCEEDED)) {
					final String backupLoc = this.m_migrateOperation.takeRMANNBackup(baseVersionDBHome,rmanBkupLocation);
					checkPDBBackupDir(backupLoc);
					pdbBkpPath = backupLoc + MgmtuaConstants.PDB_BKP_LOCATION;
					this.m_migrateOperation.performUnplug(baseVersionDBHome, pdbBkpPath, this.m_clsVersion.toString());
					this.m_status = setCurrentStatus(this.m_status, MigrateStatus.UNPLUG_PDB_SUCCEEDED);

					m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_BACKUP_LOCATION, backupLoc);
					m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_BACKUP_NODE, MgmtUtil.getLocalNodeName());
					m_currentPDBName = this.m_migrateOperation.getCurrentPDB();
					m_mgmtList = this.m_migrateOperation.getPdbInfo();
					final MgmtDatafileLocation loc = new MgmtDatafileLocation(null,null);
					m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_DISKLOCATION, loc.getStorageStr());
					m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_STORAGETYPE, loc.getStorageType().getValue());
					m_pdbList = Arrays.asList(this.m_migrateOperation.getPDBs());
				}
				else if (m_mgmtList == null)
				{
					this.readJson(pdbBkpPath);	
				}
				m_publisher.publishEvent("", "", "UPGRADE_INPROGRESS", String.valueOf(1), String.valueOf(getTimeoutUpgrade(currentStatus)));
				if (! hasStatusCompleted(currentStatus, DROP_CDB_SUCCEEDED))
				{
					// The old database is deleted only once the unplug is recorded, since its PDBs
					// must already be saved in the backup location.
					DBCAUtil.deleteDatabase(baseVersionDBHome);
					Trace.traceToStdOut("Deleted GIMR from old home \n");
					m_status = setCurrentStatus(m_status, DROP_CDB_SUCCEEDED);
				}
				if (! hasStatusCompleted(currentStatus, CREATE_CDB_SUCCEEDED))
				{
					// The new database is created on the disk location and storage type recorded
					// during the unplug step.
					final MgmtDatafileLocation loc = new MgmtDatafileLocation(m_mgmtMarker.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_DISKLOCATION), m_mgmtMarker.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_STORAGETYPE), true);
					MgmtUtil.createCDB(loc, null, null);
					Trace.traceToStdOut("Created GIMR in new home \n");
					m_status = setCurrentStatus(m_status, CREATE_CDB_SUCCEEDED);
				}
				// Connects to the newly created database, which every later step uses.
				this.m_conn = this.m_jdbc.connect();
				
				if (! hasStatusCompleted(currentStatus, SEQSCRIPT_SUCCEEDED))
				{
					m_jdbc.createPlugInPDBStatus();
					createSeq();
					m_status = setCurrentStatus(m_status, SEQSCRIPT_SUCCEEDED);
				}
				if (! hasStatusCompleted(currentStatus, CATSEEDROOT_SUCCEEDED))
				{
					// catseedroot runs in CDB$ROOT with error suppression on; the plug-in table is
					// then emptied and refilled from m_mgmtList with each PDB flagged N, so a
					// repeated step does not duplicate rows.
					m_jdbc.turnOnSupressErrors();
					m_jdbc.alterContainer("CDB$ROOT");
					m_jdbc.runSql(m_conn, 
							new File(m_crsHome+MgmtCommonConstants.CATSEEDROOT_FILE_LOCATION),
							m_crsHome + MgmtCommonConstants.MGMTDB_SQL_DIRECTORY_PATH, null);
					MgmtMigrateOperation.populateRootParams(m_jdbc);
					
					m_jdbc.truncatePlugInPDBStatus();
					for (MgmtPDBVO pdbVo : m_mgmtList)
					{
						m_jdbc.insertPDBPlugInData(pdbVo.getName(), pdbVo.getClsName(), pdbVo.getSize(),pdbVo.getClassification(),"N");
						m_status = setCurrentStatus(m_status, CATSEEDROOT_SUCCEEDED);
					}
					Trace.traceToStdOut("Configured GIMR db \n");
				}
				
				/**
				 * We need to set container to CDB$ROOT before switching to
				 * each pdb, otherwise plugging of the second pdb fails.
				 */
				m_jdbc.alterContainer("CDB$ROOT");
				
				// PDBs still flagged N are the ones to plug, and the current PDB name is read from
				// the plug-in table rather than kept from the unplug step, so it is also set on a
				// rerun.
				m_pdbList = this.m_jdbc.getPdbList("N");
				m_currentPDBName = this.m_jdbc.getLocalPdbFromPluginTable();

				if (! hasStatusCompleted(currentStatus, PLUG_PDB_SUCCEEDED))
				{
					this.plugPDBs(pdbBkpPath, m_pdbList);
					Trace.traceToStdOut("Plugged PDBs in GIMR db \n");
					m_status = setCurrentStatus(m_status, PLUG_PDB_SUCCEEDED);
				}

				// After plugging, only PDBs flagged as plugged are upgraded, seeded and reported
				// on.
				m_pdbList = this.m_jdbc.getPdbList("Y");
				if (! hasStatusCompleted(currentStatus, ALL_PDBS_OPEN_STATE))
				{
					try
					{
						if ( m_pdbList!=null)
						{
							this.m_migrateOperation.upgradePDB(false, MgmtDBModule.getLogDir(m_oracleBase), m_pdbList);
							Trace.traceToStdOut("Upgraded PDBs \n");
							m_status = setCurrentStatus(m_status, ALL_PDBS_OPEN_STATE);
						}
					} catch (IOException e)
					{
						throw new MgmtDBException("1906");
					}
				}

				try
				{
					// Turns off the upgrade session mode before catseedpdb and the schema upgrade
					// run.
					this.m_jdbc.disableUpgradeSession(true);
				}
				catch( SQLException se )
				{
					throw new MgmtDBException("1005", se.getLocalizedMessage(), FacilityList.Mgtca);
				}

				if (! hasStatusCompleted(currentStatus, CATSEEDPDB_SUCCEEDED))
				{
					runCatSeedPDB(m_pdbList);
					m_status = setCurrentStatus(m_status, CATSEEDPDB_SUCCEEDED);
				}

                // Services are registered and the cluster marked deployed from inside the current
                // PDB on every run, even when phase 3 is already recorded.
                this.m_jdbc.alterContainer(m_currentPDBName);
                this.registerPDBServices();

				if (! hasStatusCompleted(currentStatus, PHASE_3_SUCCEEDED))
				{
					performApplicationSchemaUpgrade(baseVersionDBHome, fromVersion, null, option, Operations.UPGRADE_OPERATION, ClusterType.DSC_CLUSTER);
					Trace.traceToStdOut("Upgraded application schema for local PDB " + m_currentPDBName + "\n");
					m_status = setCurrentStatus(m_status, PHASE_3_SUCCEEDED);
				}
			}
			// Every branch ends by reporting PDBs left unplugged, and that sets the partial flag
			// used by a later plug-in run.
			reportError();
		}
		finally
		{
			Mgmtjdbc.closeConnection(m_conn);
		}
	}

	/**
	 * Downgrades the repository on the hosting cluster. With skipSystemDowngrade only the current
	 * PDB's application schema is downgraded; otherwise the old database is restored from the RMAN
	 * backup by running the restore script, and OCR is pointed back at it.
	 */
	public void downgradeLocal(final boolean skipSystemDowngrade, final String oldHome) throws MgmtDBException, ClusterUtilException
	{
		verifyDSC();

		if (skipSystemDowngrade)
		{
			try
			{
				this.m_conn = this.m_jdbc.connect();
				m_currentPDBName = this.m_jdbc.getPDBNameForCluster(m_currentClusterName);
				sendWIPEvent(6);

				this.m_jdbc.alterContainer(m_currentPDBName);

				performApplicationSchemaUpgrade(oldHome, null, null, null, Operations.DOWNGRADE_OPERATION,
						ClusterType.DSC_CLUSTER);

			}
			finally
			{
				Mgmtjdbc.closeConnection(m_conn);
			}
			return;
		}

		String upgStatus = m_mgmtMarker.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_UPGRADE_STATUS);
		int status = upgStatus != null ? Integer.valueOf(upgStatus) : 0;
		// A system downgrade needs the unplug step to have succeeded, since only then does a
		// backup with a restore script exist; otherwise 1705.
		if (status < MigrateStatus.UNPLUG_PDB_SUCCEEDED.value())
		{
			throw new MgmtDBException("1705");
		}

		final String rmanBkupLocation = m_mgmtMarker.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_BACKUP_LOCATION);
		/**
		 * Check that the restore script is present at the backup location.
		 */
		final String executableName = rmanBkupLocation + MgmtuaConstants.RESTORE_SCRIPT_NAME;
		Trace.out("Executable file "+executableName);

		File restoreFile = new File(executableName);
		if(! restoreFile.exists()  )
		{ 
			final String nodeName = m_mgmtMarker.getKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_BACKUP_NODE);
			// A missing restore script is reported as 1901 when the backup was taken on this node
			// and as 1900, naming both nodes, when it was taken elsewhere or no node is recorded.
			if(nodeName != null && nodeName.equals(MgmtUtil.getLocalNodeName()))
			{
				throw new MgmtDBException("1901", new Object[]{rmanBkupLocation, MgmtUtil.getLocalNodeName()});	
			}
				else
			{
				throw new MgmtDBException("1900", new Object[]{rmanBkupLocation, MgmtUtil.getLocalNodeName(), nodeName});
			}
		}

		// Once phase 3 has run, the new schema version must allow going back; the source version
		// is read inside the current PDB and checked from CDB$ROOT, and a refused path stops
		// before the restore with 1914.
		if (status >= MigrateStatus.PHASE_3_SUCCEEDED.value()) {
			this.m_conn = this.m_jdbc.connect();

			final String currentPDBName = m_jdbc.getPDBNameForCluster(m_currentClusterName);
			Trace.out("Current PDB Name "+currentPDBName);
			m_jdbc.alterContainer(currentPDBName);

			final String sourceVersion = m_jdbc.getSRCVersion();
			Trace.out("Current source version "+ sourceVersion);
			m_jdbc.alterContainer("CDB$ROOT");

			final boolean isValidDowngradePath = m_jdbc.isDowngradeAllowed(sourceVersion,
					currentPDBName);

			if (!isValidDowngradePath) {
				throw new MgmtDBException("1914", FacilityList.Mgtua);
			}
			try
			{
				this.m_conn.close();
			} catch (SQLException e)
			{
				throw new MgmtDBException("1005", e.getLocalizedMessage(), FacilityList.Mgtca);
			}
		}

		Trace.out("Executing file "+ executableName);
		RuntimeExec runtimeExec = new RuntimeExec(new String[] {
				executableName }, null, null);
		runtimeExec.runCommand();

		final int exitCode = runtimeExec.getExitValue();
		Trace.out(8,"Exit code for RMAN restrore script"+ exitCode);
		
		// Only a zero exit counts as success; any other exit code from the restore script becomes
		// 1912.
		if(exitCode == Application.CommonExitStatus.SUCCESS.getIntValue())
		{
			this.m_conn = this.m_jdbc.connectusingHome(oldHome);
			final String spName = m_jdbc.fetchSP();
			Trace.out("SP file is " + spName);
			if (spName==null)
			{
				throw new MgmtDBException("1912");
			}
			/**
			 * Store the spfile to be used after downgrade.
			 */
			m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_SPFILE, spName);
			// The active version is set to the restored database's version; since the constructor
			// compares this key with the cluster version, a later run clears and recreates all
			// management keys whenever the two differ.
			m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_ACTIVE_VERSION,m_jdbc.getDatabaseVersion());
			
			/**
			 * Stop GIMR from old home
			 */
			stopGIMR(oldHome);

			Trace.out(8,"setting SP " + spName);
			/**
			 * write Init file if spfile successfully restored.
			 * 	
			 */ 
			MgmtUtil.writeInitFile(spName,oldHome);

			// The backup location is forgotten and the status reset to the initial state, so a
			// later upgrade starts from the beginning.
			m_mgmtMarker.destroyMGMTOCRKey(MgmtCommonMarkers.OCRLEAFKEY.KEY_BACKUP_LOCATION);
			m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_UPGRADE_STATUS, String.valueOf(MigrateStatus.INITIAL_STATE.value()));
			final String help_text = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.Mgtua, Locale.getDefault()).getMessage("1913", true, new Object[] { oldHome, spName});
			Trace.traceToStdOut(help_text);		
		}
		else
		{
			throw new MgmtDBException("1912", FacilityList.Mgtua);	
		}
	}

	/**
	 * Shuts down the old-home database with IMMEDIATE mode as a best effort; any failure,
	 * including a failed connect, is only traced and the downgrade goes on.
	 */
	private void stopGIMR(final String oldHome)
	{
		Trace.out("Trying to connect to gimr at old home " + oldHome);
		try
		{
			m_conn = this.m_jdbc.connectusingHome(oldHome);
			OracleConnection con = (OracleConnection) m_conn;
			con.shutdown(OracleConnection.DatabaseShutdownMode.IMMEDIATE);
			Trace.out("Shutdown gimr database at old home");
		} catch (Exception e)
		{
			Trace.out("Could not shutdown gimr database at old home" + e.getMessage());
		}

	}

	/**
	 * Upgrades this member cluster's PDB schema on a remote repository; it is refused with 1718
	 * when the repository is served locally.
	 */
	public void upgradeMember(final String fromVersion, final Option option)
			throws MgmtDBException, ClusterUtilException {

		verifyClient();
		try {

			initializeConnectionScan();

			sendWIPEvent(3);

			m_currentPDBName = this.m_jdbc.getPDBNameForCluster(m_currentClusterName);

			performApplicationSchemaUpgrade(null, fromVersion, null, option, Operations.UPGRADE_OPERATION, ClusterType.MEMBER_CLUSTER);
		} finally {
			Mgmtjdbc.closeConnection(m_conn);
		}
	}

	/**
	 * Downgrades this member cluster's PDB schema on the remote repository, using the given target
	 * version and, when given, catpdb from the destination home.
	 */
	public void downgradeMember(final Option option, final String toVsIp,
			final String destHome) throws MgmtDBException, ClusterUtilException {

		verifyClient();
		try {

			initializeConnectionScan();

			sendWIPEvent(3);
			m_currentPDBName = this.m_jdbc.getPDBNameForCluster(m_currentClusterName);

			performApplicationSchemaUpgrade(destHome, null, toVsIp, option, Operations.DOWNGRADE_OPERATION, ClusterType.MEMBER_CLUSTER);

		} finally {
			Mgmtjdbc.closeConnection(m_conn);
		}
	}
	
	/**
	 * Publishes an in-progress event with an empty count and the given delay in minutes.
	 */
	private void sendWIPEvent(final int timeDelay) {
		m_publisher.publishEvent("", "", "UPGRADE_INPROGRESS", "", String.valueOf(timeDelay));
	}

	/**
	 * Connects to the server cluster's repository as the PCMRADMIN user, with the password looked
	 * up for this server and client pair, and stores the connection in m_conn.
	 */
	private void initializeConnectionScan() throws MgmtDBException
	{
		final MgmtServerCluster serverCluster = MgmtUtil.getServerCluster();
		final MgmtClientCluster clientCluster = new MgmtClientCluster(m_currentClusterName,
				MgmtUtil.getClusterGUID(m_currentClusterName), new ClusterVersion());
		final MgmtUser user = MgmtUser.PCMRADMIN_USER;
		final String password = MgmtClsCred.getPassword(serverCluster, clientCluster, user);

		m_conn = this.m_jdbc.connect(serverCluster, clientCluster, user, password);
	}

	/**
	 * Runs phase 1, the system schema upgrade, and returns the status bits it reached; pre-upgrade
	 * checks run only when curStatus is below PREUPGRADE_CHECKS_SUCCEEDED. With a base home
	 * holding 3 PDBs, the estimate is 6 + 40 + 3 × 15 = 91 minutes and the published count is 2;
	 * with no base home it is 6 and 0.
	 */
	int runPhase1(final String baseHome,final String rmanBkupLocation, final String nodeName, final char[] passwd, int curStatus) throws MgmtDBException {
		int status = MigrateStatus.INITIAL_STATE.value();

		try {
			Trace.out(8,"GIMR System Schema upgrade started");
			
			Map<String, String> preUpgSchema = new HashMap<>();
			if(curStatus < PREUPGRADE_CHECKS_SUCCEEDED.value()) {
				preUpgSchema = DBUAUtil.execPreReqs(baseHome);
			}
			// estimated time: 6, plus 40 and 15 per pdb when a base home is given

			int timeTaken = 6;
			int numofPDBS = 0;

			if (baseHome!=null)
			{
				numofPDBS = getNumofPDBs(baseHome);
				timeTaken += 40 + (numofPDBS * 15);
			}
			m_publisher.publishEvent("", nodeName, "UPGRADE_INPROGRESS", String.valueOf((numofPDBS>1)?(numofPDBS-1):numofPDBS), String.valueOf(timeTaken));
			status |= MigrateStatus.PREUPGRADE_CHECKS_SUCCEEDED.value();
			if(preUpgSchema.containsKey("preupgrade_fixups.sql")) {
				DBUAUtil.invokeFixUp(baseHome, preUpgSchema.get("preupgrade_fixups.sql"), "preupgrade_fixups.sql", "preupg", "1803");
			}
			// Each milestone is written to OCR as soon as it is reached, so a failure later in the
			// phase leaves the last milestone recorded.
			m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_UPGRADE_STATUS, String.valueOf(status));
			
			status |= MigrateStatus.PREUPGRADE_FIXUPS_SUCCEEDED.value();
			// The backup location and node are stored before the database upgrade starts, so a
			// downgrade can find the backup even if the upgrade fails.
			m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_BACKUP_LOCATION, rmanBkupLocation);
			m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_BACKUP_NODE, MgmtUtil.getLocalNodeName());
			m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_UPGRADE_STATUS, String.valueOf(status));
	
			DBUAUtil.upgradeMGMTDB(baseHome, rmanBkupLocation, passwd);		
			status |= MigrateStatus.PHASE_1_SUCCEEDED.value();
			m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_UPGRADE_STATUS, String.valueOf(status));

			if (preUpgSchema.containsKey("postupgrade_fixups.sql")) {
				DBUAUtil.invokeFixUp(baseHome,
						preUpgSchema.get("postupgrade_fixups.sql"), "postupgrade_fixups.sql", "postupg","1804");
			}
		} finally {
			Trace.out(8,"GIMR System Schema upgrade ended");
		}
		return status;
	}

	/**
	 * Records the phase 1 result in the repository's migrate record unless the PHASE_1_SUCCEEDED
	 * bit is already on; PHASE_1_COMPLETED is recorded in the finally block, so it is set even
	 * when the first update throws.
	 */
	private void updateRegistryForPhase1(final int migrateStatus) throws MgmtDBException
	{
		if (m_jdbc.isStatusBitOn(MigrateStatus.PHASE_1_SUCCEEDED))
		{
			Trace.out(8,"GIMR Migration phase 1 already registered. Skipping.");
			return;
		}
		try
		{
			Trace.out(8, "GIMR CDB registry table updation started");
			m_jdbc.updateCDBMigrateRecord(migrateStatus);
		} finally
		{
			Trace.out(8, "GIMR CDB registry table updation completed");
			m_jdbc.updateCDBMigrateRecord(MigrateStatus.PHASE_1_COMPLETED);
		}
	}

	/**
	 * Runs phase 2 in the repository database unless it is already recorded as succeeded:
	 * restricted session on CDB$ROOT, the root chained script, catseedroot, then the common script
	 * and catseedpdb in each PDB. Each outcome is written to the migrate record, and the finally
	 * block always records completion and lifts the restricted session.
	 */
	private void runPhase2(final String toVersion, final String fromVersion, final Operations operation, final String targetVersionDBHome)
			throws MgmtDBException, SQLException, ConfigurationException {
		if (m_jdbc.isStatusBitOn(MigrateStatus.PHASE_2_SUCCEEDED))
		{
			Trace.out(8,"GIMR Migration phase 2 already ran and suceeded. Skipping.");
			return;
		}
		try
		{
			Trace.out(8,"GIMR Migration phase 2 started");
			// Enables restrict session on CDB$ROOT.
			m_jdbc.enableRestrictedSession("CDB$ROOT");
			m_jdbc.turnOnSupressErrors();

			m_jdbc.updateCDBMigrateRecord(toVersion, fromVersion, operation.getCode());
			
			// Any PDB that is not open is recorded and stops the phase with 1710 before any script
			// runs.
			String pdbsNotOpen = m_jdbc.getPDBsNotOpen();
			if (pdbsNotOpen != null) {
				Trace.out(15, "PDBs not open: " + pdbsNotOpen);
				m_jdbc.updateCDBMigrateRecord(pdbsNotOpen);
				throw new MgmtDBException("1710", pdbsNotOpen);
			}
			m_jdbc.updateCDBMigrateRecord(MigrateStatus.ALL_PDBS_OPEN_STATE);
			
			String scriptName = MgmtuaVersionController.getScriptName(fromVersion,
					"root", operation, toVersion);
			String rootupgFile=MgmtCommonConstants.ROOT_DIRECTORY_PATH + File.separator + scriptName;
			if (scriptName != null)
			{
				try
				{
					m_jdbc.runSql(m_conn, new File(m_crsHome+rootupgFile),
							m_crsHome + MgmtCommonConstants.MGMTDB_SQL_DIRECTORY_PATH,
							null, true, null);
					m_jdbc.updateCDBMigrateRecord(MigrateStatus.CHAINEDSCRIPT_SUCCEEDED);
				}
				catch (MgmtDBException e)
				{
					Trace.out(15, "Invocation of Chained Script Failed: "+scriptName);
					m_jdbc.updateCDBMigrateRecord(scriptName);
					throw e;
				}
			}
			String oldHome=null;
			String catCRSHOME = m_crsHome;
			// A downgrade with a target home takes catseedroot and catseedpdb from that home and
			// passes it along; otherwise the grid home is used.
			if (operation.equals(Operations.DOWNGRADE_OPERATION))
			{
				if(targetVersionDBHome!=null) 
				{
					oldHome = targetVersionDBHome;
					catCRSHOME = targetVersionDBHome;
				}
			}
			try
			{
				m_jdbc.runSql(m_conn, new File(catCRSHOME+MgmtCommonConstants.CATSEEDROOT_FILE_LOCATION),
						catCRSHOME + MgmtCommonConstants.MGMTDB_SQL_DIRECTORY_PATH,
						null, true, oldHome);
				m_jdbc.updateCDBMigrateRecord(MigrateStatus.CATSEEDROOT_SUCCEEDED);
			} catch (MgmtDBException e)
			{
				Trace.out(15, "Invocation of catseedroot script failed");
				throw e;
			}
			List<String> pdbNames = m_jdbc.getPdbNames();
			// The seed PDB is left out of the per-PDB scripts.
			pdbNames.remove("PDB$SEED");
			String failedPDBs = "";
			scriptName = MgmtuaVersionController.getScriptName(fromVersion,
					"common", operation, toVersion);
			String pdbCommonUpgFile=MgmtCommonConstants.COMMON_DIRECTORY_PATH+File.separator + scriptName;


			for(String pdbName: pdbNames)
			{
				m_jdbc.alterContainer(pdbName);

				try {
					m_jdbc.runSql(m_conn,
							new File(m_crsHome+pdbCommonUpgFile),
							m_crsHome + MgmtCommonConstants.MGMTDB_SQL_DIRECTORY_PATH,
							null, true, null);


					m_jdbc.runSql(m_conn, new File(catCRSHOME+MgmtCommonConstants.CATSEEDPDB_FILE_LOCATION),
							catCRSHOME + MgmtCommonConstants.MGMTDB_SQL_DIRECTORY_PATH,
							null, true, oldHome);
				}
				catch (MgmtDBException e)
				{
					// A failing PDB does not stop the loop; its name is collected so all failures
					// are reported together.
					failedPDBs = failedPDBs + pdbName + ", ";
				}
			}

			m_jdbc.alterContainer("CDB$ROOT");

			if(!failedPDBs.equals("")) {
				// Cuts the trailing comma and space, so "A, B, " becomes "A, B" before it is
				// recorded and 1101 is raised.
				failedPDBs = failedPDBs.substring(0, failedPDBs.lastIndexOf(','));
				m_jdbc.updateCDBMigrateRecord(failedPDBs);
				Trace.out(15, "catseedpdb failed in the following pdbs: " + failedPDBs);
				throw new MgmtDBException("1101", FacilityList.Mgtca);
			}
			else
			{
				m_jdbc.updateCDBMigrateRecord(MigrateStatus.CATSEEDPDB_SUCCEEDED);
			}

			m_jdbc.updateCDBMigrateRecord(MigrateStatus.PHASE_2_SUCCEEDED);
		}
		finally
		{
			Trace.out(8,"GIMR Migration phase 2 ended");
			m_jdbc.updateCDBMigrateRecord(MigrateStatus.PHASE_2_COMPLETED);
			m_jdbc.updateCDBMigrateRecord();
			// Disables restrict session.
			m_jdbc.disableRestrictedSession();
		}
	}

	/**
	 * Runs phase 3 in one PDB: under restricted session it runs the migrate script when one is
	 * named, runs catpdb, and sets the PDB's cluster version. After that it does the upgrade-only
	 * follow-ups, reconnects as the member user to update the migrate record and restore
	 * credentials, and records success in OCR.
	 */
	private void runPhase3(final String scriptName, final String pdbName, final Operations operation, 
			final ClusterType clusterType, final String toVersion, final String fromVersion, String targetVersionDBHome) throws MgmtDBException, 
	SQLException
	{
		Trace.out(8, "GIMR Migration phase 3 started");
		// Writes PHASE_3_ATTEMPTED as the whole status value rather than OR-ing it into what OCR
		// holds.
		m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_UPGRADE_STATUS, String.valueOf(MigrateStatus.PHASE_3_ATTEMPTED.value()));
		m_jdbc.alterContainer(pdbName);
		m_jdbc.enableRestrictedSession(pdbName);
		m_jdbc.turnOnSupressErrors();
		try
		{
			if (scriptName != null)
			{
				Trace.out(8,"version migrate task running ");
				final String pdbMigrateFile=MgmtCommonConstants.MGMTDB_SQL_DIRECTORY_PATH+ File.separator + scriptName;

				m_jdbc.initMigrateRecord(toVersion, fromVersion, operation.getCode());
				m_jdbc.runSql(m_conn, new File(m_crsHome+pdbMigrateFile),
						m_crsHome + MgmtCommonConstants.MGMTDB_SQL_DIRECTORY_PATH,
						null, true, null);
				Trace.out(8,"version migrate task done ");
			}
			Trace.out(8,"putting cat pdb in execution");
			if(operation.equals(Operations.UPGRADE_OPERATION))
			{
				m_jdbc.runSql(m_conn, new File(m_crsHome+MgmtCommonConstants.CATPDB_FILE_LOCATION),
						m_crsHome + MgmtCommonConstants.MGMTDB_SQL_DIRECTORY_PATH, 
						null);
			}
			else if(operation.equals(Operations.DOWNGRADE_OPERATION))
			{
                // A downgrade runs catpdb only when a target home is given, taking the script from
                // that home.
                if(targetVersionDBHome!=null) 
                {
                	m_jdbc.runSql(m_conn, new File(targetVersionDBHome+MgmtCommonConstants.CATPDB_FILE_LOCATION),
                			targetVersionDBHome+MgmtCommonConstants.MGMTDB_SQL_DIRECTORY_PATH,null, targetVersionDBHome);
                }
			}
			Trace.out(8,"changing cluster version for the pdb " + pdbName);
			m_jdbc.updateClusterVersion(pdbName, toVersion);

		}
		catch (Exception e)
		{
			Trace.out(15,"Error while running phase 3 "+e.getMessage());
			// The exception is rethrown as it is after tracing, so callers still see
			// MgmtDBException or SQLException.
			throw e;
		}
		finally
		{
			// Disables restrict session on the current PDB.
			m_jdbc.disableRestrictedSession();
		}
		if (operation.equals(Operations.UPGRADE_OPERATION)) {
			if (clusterType.equals(ClusterType.DSC_CLUSTER))
			{
				runPostUpgradeVerification(clusterType);
			}

			// Loading CHA models and restarting the QOS and CHA resources is best effort; each
			// failure is only traced.
			try {
				CHAHelper.loadFteModels();
			} catch (Exception e) { 
				Trace.out(8 ,"Unable to operate on Dependent CHA resources" + e.getMessage());
			}

			try {
				ResourceHelper res = new ResourceHelper(ResourceHelper.RES_TYPE.QOS_RES);
				res.enableNBounce();
			} catch (Exception e) { 
				Trace.out(8 ,"Unable to operate on Dependent QOS resources" + e.getMessage());
			}

			try {
				ResourceHelper res = new ResourceHelper(ResourceHelper.RES_TYPE.CHA_RES);
				res.enableNBounce();
			} catch (Exception e) { 
				Trace.out(8 ,"Unable to operate on Dependent CHA resources" + e.getMessage());
			}
		}

		Trace.out(8,"putting version migrate record");

		// A fresh connection to the repository is opened here, so the final record update and key
		// restore do not depend on the connection used for the scripts.
		initializeConnectionScan();
		m_jdbc.alterContainer(pdbName);
		m_jdbc.updateMigrateRecord();

		restoreKey(pdbName, m_jdbc);
		Mgmtjdbc.closeConnection(m_conn);
		// Success is written as the PHASE_3_SUCCEEDED value alone, replacing the attempted marker.
		m_mgmtMarker.setKeyValue(MgmtCommonMarkers.OCRLEAFKEY.KEY_UPGRADE_STATUS, String.valueOf(MigrateStatus.PHASE_3_SUCCEEDED.value()));
		
		Trace.out(8,"GIMR Migration phase 3 ended");
	}

	/**
	 * Opens its own connection to check that the cluster repository properties view exists, then
	 * closes it.
	 */
	private void runPostUpgradeVerification(final ClusterType clusterType)
			throws MgmtDBException
			{
		initializeConnectionScan();
		this.m_jdbc.cluRepPropsViewExists();
		Mgmtjdbc.closeConnection(m_conn);
			}

	/**
	 * Member-cluster operations are refused with 1718 when the repository is served locally.
	 */
	public void verifyClient() throws MgmtDBException
	{
		if(MgmtUtil.isLocalService())
		{
			throw new MgmtDBException("1718");
		}
	}

	/**
	 * Server-side operations are refused with 1717 when the repository is remote.
	 */
	public void verifyServer() throws MgmtDBException
	{
		if(MgmtUtil.isRemoteService())
		{
			throw new MgmtDBException("1717");
		}
	}
	/**
	 * Requires a locally served repository, and outside development environments rejects a
	 * standalone cluster with 1300.
	 */
	public void verifyDSC() throws MgmtDBException
	{
		if(!MgmtUtil.isLocalService())
		{
			throw new MgmtDBException("1717");
		}
		if (!Utils.isDevelopmentEnv() && MgmtUtil.isStandaloneCluster())
		{
			throw new MgmtDBException("1300", FacilityList.Mgtca);
		}
	}
	
	/**
	 * Fails with 1706 when the repository database is not running on this node.
	 */
	public void verifyMgmtdbOnCurrentNode() throws MgmtDBException
	{
		if(!MgmtUtil.isMgmtdbOnCurrentNode())
		{
			Trace.out(15, "No MGMTDB running on current node");
			throw new MgmtDBException("1706");
		}
	}
}
