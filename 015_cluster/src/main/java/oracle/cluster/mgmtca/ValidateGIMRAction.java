/*
 * Checks the health of the management repository database and, in fixup mode, repairs what it can.
 * It starts the database, reopens the CDB or a restricted PDB, runs catalog SQL scripts for
 * missing schemas and resets expired or locked passwords. execute sets the shared m_Verbose flag,
 * then validateGIMR picks the local or remote path and calls the check methods in a fixed order.
 * Each failure goes through throwError or a direct throw, so the first failed check ends the run.
 * The verbose helpers and checkGIMRProperty print extra detail only when m_Verbose is set.
 */
package oracle.cluster.mgmtca;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.MgmtDatabase;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.impl.nodeapps.ListenerImpl;
import oracle.cluster.install.InstallException;
import oracle.cluster.mgmtcommon.GIMRSizeManager;
import oracle.cluster.mgmtcommon.MgmtClientCluster;
import oracle.cluster.mgmtcommon.MgmtClsCred;
import oracle.cluster.mgmtcommon.MgmtCommonConstants;
import oracle.cluster.mgmtcommon.MgmtCredentials;
import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.cluster.mgmtcommon.MgmtUser;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.cluster.mgmtcommon.Mgmtjdbc;
import oracle.cluster.mgmtcommon.cred.CredHandler;
import oracle.cluster.nodeapps.NodeAppsFactory;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

public class ValidateGIMRAction {
  
  /**
   * Set by each execute call and read by every print helper; public checks called without execute
   * see its last value, false at first.
   */
  private boolean m_Verbose = false;

  public ValidateGIMRAction() {
  }

  /**
   * Exactly one of isReportOnly and isFixUp must be true. For example, report true with fixup
   * false passes, while both false or both true fail with 1116 before any check runs.
   */
  public void execute(boolean isReportOnly, boolean isVerbose, String oldOracleHome, boolean isFixUp) throws
    MgmtDBException {    


    // A null home is replaced before validation, so the later connectusingHome and getCRSVersion
    // calls receive a path.
    if (oldOracleHome == null) {
      oldOracleHome = MgmtUtil.getMgmtDBHome();
    }
    
    m_Verbose = isVerbose;

    if (isReportOnly == isFixUp) {

      throw new MgmtDBException("1116");

    }
    
    printVerboseMessage("10001");
    
    validateGIMR(isReportOnly, oldOracleHome);
    
    if (m_Verbose) {
        
      // The quoted 'Z' is added to the formatted timestamp as a literal character.
      DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss'Z'");
      
      // The first argument echoes the mode. Report mode gives " -report -verbose" and fixup mode
      // gives "-fixup -verbose", followed by the time, version, homes, OS user and OS.
      MgmtUtil.printUsage("10019", new Object[]{(isReportOnly ? " -report" : "-fixup").concat(" -verbose"), dateFormat.format(new Date(
            System.currentTimeMillis())), new Version().toString(), MgmtUtil.getMgmtDBHome(), MgmtUtil.getCrsHome(), MgmtUtil.getOSUserName(), MgmtUtil.getOS()}, MessageBundleList.FacilityList.Mgtca);
    
    } else {
    
      // Non-verbose runs print only the short completion message 10020.
      MgmtUtil.printUsage("10020", MessageBundleList.FacilityList.Mgtca);
    
    }
  }
  
  /**
   * Looks up the stored PCMRADMIN password for the server and client GUID pair and logs in with
   * it. The only caller uses this to prove that the login works.
   */
  private Connection getConn(String serverClusterGUID, String clientClusterGuid, Mgmtjdbc jdbc) throws MgmtDBException {
    MgmtUser user = MgmtUser.PCMRADMIN_USER;
    String password = MgmtClsCred.getPassword(serverClusterGUID, clientClusterGuid, user);
    Connection conn = jdbc.connect(serverClusterGUID, clientClusterGuid, user, password);
    
    return conn;
  }

  
  /**
   * A local service, or one still to be configured, gets the full resource, connection, metadata,
   * listener and schema checks. A remote service gets only the schema checks over a PCMRADMIN
   * connection, and any other service type fails with 1248.
   */
  private void validateGIMR(boolean isReportOnly, String oldOracleHome) throws MgmtDBException {

    if (MgmtUtil.isLocalService() || MgmtUtil.isGIMRToBeConfigured()) {
      String serverClusterPDBName = MgmtUtil.getServerClusterPDBName();
      try {
        DatabaseFactory dbFact = DatabaseFactory.getInstance();
        MgmtDatabase mgmtDB = dbFact.getMgmtDatabase();
        // The running check comes before the property checks, so in fixup mode the database is
        // started before its properties are read.
        checkGIMRRunning(isReportOnly, mgmtDB);
        checkGIMRProperties(serverClusterPDBName, mgmtDB);

        printVerboseMessage("10013");
        
      } catch (SoftwareModuleException sme) {
        Trace.out(15, "An error occurred while trying to find the state of the MGMTDB");
        throw new MgmtDBException("1106", sme);
      } catch (NotExistsException nee) {
        Trace.out(15, "An error occurred while trying to find the state of the MGMTDB");
        throw new MgmtDBException("1106", nee);
      }
      
      Mgmtjdbc jdbc = null;
      Connection conn = null;

      try{
        printVerboseMessage("10021");
        jdbc = new Mgmtjdbc();
        conn = jdbc.connectusingHome(oldOracleHome);
        printVerboseMessage("10022");
      } catch (MgmtDBException me){
        // go on , try checking OS groups
        checkOSDBAGroup();
        throwError(new MgmtDBException("1005", me));
      } 
      
      // This is reached only after a successful connect, because the catch above always throws, so
      // jdbc is non-null here.
      checkGIMRMetadata(jdbc, isReportOnly, serverClusterPDBName, oldOracleHome);
   
      checkMGMTLSNRDependencies();
      
      checkGIMRConnection();
      
      // This must follow checkGIMRMetadata, whose restricted-PDB repair leaves the session in
      // CDB$ROOT. checkUserSchema then queries users inside the server PDB.
      jdbc.alterContainer(serverClusterPDBName);

      checkUserSchema(jdbc, isReportOnly, oldOracleHome, conn);

    } else if (MgmtUtil.isRemoteService()) {

      String clusterGuid = MgmtUtil.getClusterGUID();
      String serverClusterGUID = MgmtClsCred.getServerClusterGUIDFromDom();
      
      Mgmtjdbc jdbc = new Mgmtjdbc();
      
      MgmtUser user = MgmtUser.PCMRADMIN_USER;
      String password = MgmtClsCred.getPassword(serverClusterGUID, clusterGuid, user);
      Connection conn = jdbc.connect(serverClusterGUID, clusterGuid, user, password);

      // The connection is closed even when checkUserSchema throws. A close failure becomes 1005,
      // and under Java finally semantics it replaces any exception already in flight.
      try{
        checkUserSchema(jdbc, isReportOnly, oldOracleHome, conn);
      } finally{
        try {
          conn.close();
        } catch (SQLException e) {
          throw new MgmtDBException("1005", MessageBundleList.FacilityList.Mgtca, e);
        }
      }
    } else {
      throwError(new MgmtDBException("1248"));
    }
  }
  
  /**
   * Checks that the OSDBA group is configured for the Grid home.
   */
  private void checkOSDBAGroup() throws MgmtDBException {
    
    try{
      ClusterwareInfo clusterwareInfo = new ClusterwareInfo();
      // The OS group map is read from the CRS home's bin directory for the current version.
      String imagePath = MgmtUtil.getCrsHome() + File.separator + "bin";
      Map<OracleGroupsEnum, String> oracleGroups =
        clusterwareInfo.getOracleGroups(imagePath, new Version());
      // Only the presence of the OSDBA key is checked, not its value.
      if (!oracleGroups.containsKey(OracleGroupsEnum.OSDBA)){
        throwError(new MgmtDBException("1320"));
      } 
    }catch (InstallException ie){
      Trace.out(15, "Exception while checking oracle group "+ie.getMessage());
      throwError(new MgmtDBException("1328", MessageBundleList.FacilityList.Mgtca)); 
    }
  }
  
  /**
   * Closes and reopens the given PDB.
   */
  private void bouncePDB(Mgmtjdbc jdbc, String pdbName) throws MgmtDBException{

    // A failed close is only traced, so the open is still tried, for example when the PDB was
    // already closed. Only a failed open raises 1316.
    Trace.out(8,"Bouncing local PDB");
    try{
      jdbc.closePDB(pdbName);
    } catch(SQLException e){
      Trace.out(15, "unable to close local PDB");
    }  
    
    try{
      jdbc.openPDB(pdbName);
    } catch (SQLException e){
      Trace.out(15, "unable to bounce local PDB");
      throwError(new MgmtDBException("1316", pdbName, e));
    }
  }
  
  /**
   * This method checks if the Local PDB is open and not restricted
   */
  public void checkServerPDB(Mgmtjdbc jdbc, String pdbName, boolean isReportOnly) throws MgmtDBException {
    
    // Both values are read before any repair, so the restricted check below uses the state from
    // before a possible bounce.
    String openMode = jdbc.getOpenMode(pdbName);
    String restricted = jdbc.getRestricted(pdbName);
    
    printParamValue("Open Mode ", openMode);
    printParamValue("Restricted ", restricted);
    
    // Any mode other than READ WRITE, such as MOUNTED or READ ONLY, triggers a bounce in fixup
    // mode and error 1316 in report mode.
    if (!openMode.equalsIgnoreCase("READ WRITE")){
      if (!isReportOnly){
        bouncePDB(jdbc, pdbName);
      }else{
        Trace.out(15, pdbName + " is not open");
        throwError(new MgmtDBException("1316",pdbName, MessageBundleList.FacilityList.Mgtca));

      }
    } 
    // Any value other than NO counts as restricted. Fixup reads the plugin violations, switches
    // into the PDB, disables the restricted session and bounces the PDB.
    if (!restricted.equalsIgnoreCase("NO")) {
      if (!isReportOnly){

        // Function to get all plugin violations
        jdbc.getPDBPlugInViolations(pdbName);
        jdbc.alterContainer(pdbName);

        try{
          jdbc.disableRestrictedSession();
          bouncePDB(jdbc, pdbName);
        } catch (SQLException se){
          throwError(new MgmtDBException("1316", pdbName, MessageBundleList.FacilityList.Mgtca));
        }

        // Returns the session to the root container after the repair inside the PDB.
        jdbc.alterContainer("CDB$ROOT");
      } else{
        Trace.out(15, pdbName + " is restricted");
        throwError(new MgmtDBException("1332",pdbName, MessageBundleList.FacilityList.Mgtca));
      }
    } 
  }
  
  private void checkGIMRMetadata(Mgmtjdbc jdbc, boolean isReportOnly, String serverClusterPDBName, String oldOracleHome) throws 
    MgmtDBException {
    try {
      // The order matters: the CDB must be open before the PDB state is read, and both must be
      // open before versions are queried.
      printVerboseMessage("10002");
      //open the CDB if its not open
      setCDBOpen(jdbc, isReportOnly);

      //open the Local PDB if its not open
      checkServerPDB(jdbc, serverClusterPDBName, isReportOnly);

      // The database version comes from the live connection, while the GI version comes from the
      // CRS install in oldOracleHome.
      Version dbVersion = Version.getVersion(jdbc.getDatabaseVersion());
      Version giVersion = null;
      try{
        new Version();
        giVersion =
          Version.getVersion(new ClusterwareInfo().getCRSVersion(oldOracleHome));
      } catch(InstallException ie){
        Trace.out(8, "exception while checking GI version" + ie.getMessage());
        throw new MgmtDBException("1244", ie, MessageBundleList.FacilityList.Mgtca);
      }
      printParamValue("Grid infrastructure version ", giVersion.toString());
      printParamValue("Database version ", dbVersion.toString());
      
      // Only major versions are compared. For example, database major 19 against GI major 21 fails
      // with 1315, while 19.3 against 19.8 passes.
      if (!dbVersion.getMajorVersion().equals(giVersion.getMajorVersion())) {
        Trace.out(15,"GIMR system version is "+dbVersion.getMajorVersion()+" , where as GI version is "+ giVersion.getMajorVersion());
        throwError(new MgmtDBException("1315", new Object[]{dbVersion, giVersion}, MessageBundleList.FacilityList.Mgtca));
      }

      // The application schema version is the one the repository records for the current cluster
      // name, and its major version must also equal the GI major version.
      Version appVersion = Version.getVersion(jdbc.getVersionForCluster(MgmtUtil.getClusterName()));
      
      printParamValue("Application Schema version ", appVersion.toString());
      
      if (!appVersion.getMajorVersion().equals(giVersion.getMajorVersion())) {
        Trace.out(15,"GIMR application version is "+appVersion.getMajorVersion()+" , where as GI version is "+ giVersion.getMajorVersion());
        throwError(new MgmtDBException("1317", new Object[]{appVersion, giVersion}, MessageBundleList.FacilityList.Mgtca));
      }
      printVerboseMessage("10003");
    } catch(ConfigurationException se){
      // Configuration errors from any of the steps above become 1329.
      Trace.out(15, "Issue in internal Mgmtdb operation"+ se.getLocalizedMessage());
      throwError(new MgmtDBException("1329", se));    
    } 

  }
  
  public void checkGIMRConnection() throws MgmtDBException{
    
    // connect as the PCMRADMIN user to verify the connection works
    printVerboseMessage("10005");
    // The local cluster GUID is passed as both the server GUID and the client GUID.
    String clusterGuid = MgmtUtil.getClusterGUID();
    Mgmtjdbc jdbc = new Mgmtjdbc();
    getConn(clusterGuid, clusterGuid, jdbc);
    printVerboseMessage("10010");
  }
  
  /**
   * The Object overload rejects only null; String arguments go to the overload below, which also
   * rejects the empty string.
   */
  private void checkGIMRProperty(Object  paramObject, String paramName) throws MgmtDBException{
    // Check if param is NULL
    if (paramObject == null) {
      throwError(new MgmtDBException("1314", paramName, MessageBundleList.FacilityList.Mgtca));
    }
    if (m_Verbose){
      Trace.traceToStdOut(paramName + ": " + paramObject.toString() + "\n");
    }
  }

  private void checkGIMRProperty(String  paramObject, String paramName) throws MgmtDBException{
    // Check if param is NULL or empty
    if (paramObject == null || "".equals(paramObject)) {
      throwError(new MgmtDBException("1314", paramName, MessageBundleList.FacilityList.Mgtca));
    }
    
    if (m_Verbose){
      Trace.traceToStdOut(paramName + ": " + paramObject.toString() + "\n");
    }
  }
  /**
   * Prints a label and value only in verbose mode; the value is shown as is, including null.
   */
  private void printParamValue(String paramName, String paramValue) throws MgmtDBException{
    if (m_Verbose){
      Trace.traceToStdOut(paramName + ": " + paramValue + "\n");
    }
  }
  
  private void checkGIMRProperties(String serverClusterPDBName, MgmtDatabase mgmtDB) 
    throws MgmtDBException, SoftwareModuleException {
    
    // given the MgmtDatabase object it calls the getter methods and validate their return values
    checkGIMRProperty(mgmtDB.getStartOptions(), "START_OPTION");
    checkGIMRProperty(mgmtDB.getStopOptions(), "STOP_OPTION");
    checkGIMRProperty(mgmtDB.getOracleHome(), "ORACLE_HOME");
    checkGIMRProperty(serverClusterPDBName, "PDB_NAME");
    checkGIMRProperty(mgmtDB.getPDBServiceName(), "PDB_SERVICE_NAME");
  }
  
  /**
   * Here lies the fix up for starting GIMR
   */
  private void fixUpGIMRStart(MgmtDatabase mgmtDB) throws MgmtDBException {

    //in case it does not have exception means GIMR is running fine
    try {
      // A disabled resource is not started but fails with 1325. This exception is not caught
      // below, so it reaches the caller.
      if (!mgmtDB.isEnabled()) {

        Trace.out(15, "GIMR is not enabled");
        throw new MgmtDBException("1325");
      }

      Trace.out(8,"Attempting to start GIMR \n");
      // If the database is already running, the start is treated as success; only the trace
      // records it, and 10012 is not printed.
      mgmtDB.start();
      printVerboseMessage("10012");
      
    } catch (SoftwareModuleException sme) {
      Trace.out(15, "An error occurred while trying to find the state of the MGMTDB");
      throwError(new MgmtDBException("1106", sme, MessageBundleList.FacilityList.Mgtca));
    } catch (AlreadyRunningException e) {
      Trace.out(8,"Resource Mgmtdb is already running");
    }
  }
  
  private void printVerboseMessage(String msgID){
    if (m_Verbose){
      MgmtUtil.printUsage(msgID, MessageBundleList.FacilityList.Mgtca);
    }
  }
  
  private void printVerboseMessage(String msgID, Object[] args){
    if (m_Verbose){
      MgmtUtil.printUsage(msgID, args, MessageBundleList.FacilityList.Mgtca); 
    }
  }
  
  /**
   * Checks that GIMR is configured and running, starting it when not in report mode
   */
  public void checkGIMRRunning(boolean isReportOnly, MgmtDatabase mgmtdb) throws MgmtDBException {

      // A repository that is not configured fails with 1330 in both modes. A stopped one is
      // started in fixup mode and fails with 1331 in report mode.
      printVerboseMessage("10007");

      boolean isConfigured = MgmtUtil.isMgmtdbConfigured();
      if (!isConfigured) {
        Trace.out(15, "GIMR is not configured" );
        throwError(new MgmtDBException("1330"));
      } else {
        
        boolean isRunning = false;
        isRunning = MgmtUtil.isMgmtdbRunning();
      
        if (!isRunning) {
          
          Trace.out(15,"GIMR is not running");
          
          if (!isReportOnly) {
            fixUpGIMRStart(mgmtdb);
            // The hosting node is printed both when the database was already running and after a
            // fixup start.
            printParamValue("Node" , MgmtUtil.getMgmtDBNodeName());
          } 
          else{
            throwError(new MgmtDBException("1331"));
          }
        } 
        else {
            printParamValue("Node" , MgmtUtil.getMgmtDBNodeName());
          }
        
      } 
  }
  
  private void checkFreeSpace(Mgmtjdbc jdbc, String tsName) throws MgmtDBException{
    
    GIMRSizeManager sizeManager = new GIMRSizeManager();
    // Free disk space is compared with the size the schema needs for this tablespace.
    int freeSpace = (int)sizeManager.getFreeDiskSpaceSize();
    int requiredSize = jdbc.getUserSchemaSize(tsName);
    
    // Both branches throw: too little space gives 1168 with the required size, otherwise 1319
    // names the tablespace. An absent tablespace therefore always ends validation.
    if (freeSpace<requiredSize)
      throwError(new MgmtDBException("1168", requiredSize));
    else
      throwError(new MgmtDBException("1319", tsName));
  }

  private void fixUpUserSchemaDeployment(String schema, Mgmtjdbc jdbc, Connection conn) throws MgmtDBException {

    // Errors are suppressed before the catalog script runs.
    jdbc.turnOnSupressErrors();
    
    long t0 = (new Date()).getTime();

    String path = MgmtUtil.getCrsHome() + File.separator + MgmtCommonConstants.MGMTDB_SQL_DIRECTORY_PATH +File.separator+ schema;
    // For example, schema CHM gives <crs home>/<sql dir>/CHM/catchm.sql, with the schema directory
    // passed along as the script path.
    String sql = path  +File.separator+ "cat"+ schema.toLowerCase()+".sql";
    
    jdbc.runSql(conn, new File(sql), path, null);
    printVerboseMessage("10014", new Object[]{schema});
  }
  
  private void checkUserSchema(Mgmtjdbc jdbc, boolean isReportOnly, String oldOracleHome,
      Connection conn) throws MgmtDBException {
    printVerboseMessage("10008");
    List<String> users = jdbc.getExistingUsers();
    // Six database users are expected: the two admin users and four application users.
    List<String> userList = Arrays.asList(new String[] {
        MgmtUser.PCMRADMIN_USER.getDatabaseUsername(),
        MgmtUser.PCMRPATCH_USER.getDatabaseUsername(), MgmtUser.CHA_USER.getDatabaseUsername(),
        MgmtUser.CHM_USER.getDatabaseUsername(), MgmtUser.QOS_USER.getDatabaseUsername(),
        MgmtUser.CALOG_USER.getDatabaseUsername() });
    List<String> adminUserList = new ArrayList<>();
    adminUserList.add(MgmtUser.PCMRADMIN_USER.getDatabaseUsername());
    adminUserList.add(MgmtUser.PCMRPATCH_USER.getDatabaseUsername());
    // absentUsers keeps the order of userList.
    List<String> absentUsers = userList.stream().filter(p -> !users.contains(p))
        .collect(Collectors.toList());
    // After retainAll, only the admin users that are absent remain. The loop below throws on the
    // first one, so a missing PCMRADMIN is reported ahead of a missing PCMRPATCH.
    adminUserList.retainAll(absentUsers);
    for (String adminUser : adminUserList)
      throwError(new MgmtDBException("1318", adminUser, MessageBundleList.FacilityList.Mgtca));
    if (!absentUsers.isEmpty()) {
      for (String username : absentUsers) {
        MgmtUser user = MgmtUser.getUserFromDatabaseName(username);
        String tsName = user.getTableSpaceName();
        // If the tablespace of an absent application user exists, fixup redeploys the schema from
        // its catalog script and report fails with 1321. A missing tablespace goes to
        // checkFreeSpace, which always throws.
        if (jdbc.checkTableSpaceExists(tsName)) {
          if (!isReportOnly) {
            fixUpUserSchemaDeployment(user.getDatabaseUsername(), jdbc, conn);
          } else
            throwError(new MgmtDBException("1321", username));
        } else {
          checkFreeSpace(jdbc, tsName);
        }
      }
    }
    // Passwords are checked only after every expected user is present or has been redeployed.
    setUserPassword(jdbc, oldOracleHome);
    printVerboseMessage("10016");
  }
  
  /**
   * Collects credentials for each expired or locked user. A null home stores them for the server
   * cluster and client cluster; otherwise they are stored for the cluster GUID through the given
   * connection. Nothing is stored when the list is empty.
   */
  public void setUserPassword(Mgmtjdbc jdbc, String home) throws MgmtDBException { // check locked||expired password
    List<MgmtCredentials> userListPwd = new ArrayList<>();
    List<String> users = new ArrayList<>();
    for (String user : jdbc.getExpiredOrLockedUsers()) {
      Trace.out(8, "need to reset password " + user);
      MgmtUser muser = MgmtUser.getMgmtUser(user);
      userListPwd.add(CredHandler.getCredentials(muser));
      users.add(muser.toString());
    }
    String clusterName = MgmtUtil.getClusterName();
    String clusterGuid = MgmtUtil.getClusterGUID(clusterName);
    MgmtClientCluster clientCluster = new MgmtClientCluster(clusterName, clusterGuid,
        new Version());
    if (!userListPwd.isEmpty()) {
      Trace.out(8, "resetting password");
      if (home == null) {
        new CredHandler().storeCredentialsAndUnlockUsers(userListPwd, MgmtUtil.getServerCluster(),
            clientCluster);
      } else {
        Trace.out(8, "resetting password1");
        new CredHandler().storeCredentialsOnlyAndUnlockUsers(userListPwd, clusterGuid, jdbc);
      }
    }
  }
  
  public static void printoutput(String verb, String cli, String grep) throws MgmtDBException {
    // For example, verb srvctl with cli "config mgmtlsnr" runs <crs home>/bin/srvctl config
    // mgmtlsnr, with .bat added to the verb on Windows.
    cli = MgmtUtil.getCrsHome() + File.separator + "bin" + File.separator + verb
        + (MgmtUtil.isWindows() ? ".bat " : " ") + cli;
    List<String> outputArray = MgmtUtil.getOutputCLI(cli, grep);
    for (String output : outputArray) {
      // When the filter holds "=", each "=" in a line becomes ": ", so START_DEPENDENCIES=x prints
      // as START_DEPENDENCIES: x.
      if (grep != null && grep.contains("="))
        output = output.replace("=", ": ");
      Trace.traceToStdOut(output + " \n");
    }
  }
  
  private void checkMGMTLSNRDependencies() throws MgmtDBException {
    
    printVerboseMessage("10009");

    // The current listener attributes are printed only in verbose mode, before they are checked.
    if (m_Verbose) {
      //show the current listener attributes
      printoutput("crsctl", "stat res ora.MGMTLSNR -p", "START_DEPENDENCIES=");
      printoutput("srvctl", "config mgmtlsnr", null);
      printoutput("srvctl", "status mgmtlsnr -verbose", null);
    }
    
    try {
      NodeAppsFactory naf = NodeAppsFactory.getInstance();
      ListenerImpl mgmtLsnr = (ListenerImpl) naf.getMgmtListener();
      // Validates the listener's dependency attributes and updates them; either lookup failure is
      // reported as 1327.
      mgmtLsnr.validateNUpdateMgmtLsnrDepAttrs();
      printVerboseMessage("10015");

    } catch (SoftwareModuleException sme) {
      Trace.out(15, sme.getMessage());
      throwError(new MgmtDBException("1327"));
    } catch (NotExistsException ne) {
      Trace.out(15, ne.getMessage());
      throwError(new MgmtDBException("1327"));
    }

  }

  /**
   * Always rethrows after tracing, so callers rely on it never returning and skip the code that
   * follows.
   */
  private void throwError(MgmtDBException e) throws MgmtDBException {
    Trace.out(15, "error while checking GIMR health"+e.getMessage());
    throw e;
  }
  
  public void setCDBOpen(Mgmtjdbc jdbc, boolean isReportOnly)throws MgmtDBException {
    
    // An open CDB needs nothing. A closed one fails with 1339 in report mode, and in fixup mode
    // any failure of openCDB is reported as 1339 without its cause.
    if (!jdbc.isCDBOpen()){
      
      if (isReportOnly) {
        throw new MgmtDBException("1339", MessageBundleList.FacilityList.Mgtca);
      } 
      
      try{
        jdbc.openCDB();
      }catch (Exception e){
        throw new MgmtDBException("1339", MessageBundleList.FacilityList.Mgtca);
      }
    }
  }
}
