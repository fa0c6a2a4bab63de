/*
 * Runs the pre-upgrade tool against the source database and turns its upgrade.xml report into
 * validation results, then optionally applies fixups and validates again. validate picks or builds
 * the spool path, runs PreupgradeDriver in-process unless an existing report is reused, and loads
 * the XML through PreUpgradeXMLManager. It maps each check of the root container to a
 * ValidationResultSet and rolls their statuses up into one group status. fixAndValidate connects
 * as SYSDBA, runs dbms_preup.run_fixup for each selected check, optionally per container, then
 * calls validate and attaches each recorded FixupDetail to the result with the same check ID.
 * Shared state carries across calls: m_context and m_oldHomeTZVersion are written by validate and
 * read by fixSplPreUpgradeChecks, and preUpgLoader is only set once validate reaches its end.
 */
package oracle.sysman.assistants.dbma.dbux.validation;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import oracle.assistants.dbua.prereq.PreUpgradeXMLManager;
import oracle.assistants.dbua.prereq.xmlbean.DetailType;
import oracle.assistants.dbua.prereq.xmlbean.FixAtStageType;
import oracle.assistants.dbua.prereq.xmlbean.FixUpType;
import oracle.assistants.dbua.prereq.xmlbean.MessageType;
import oracle.assistants.dbua.prereq.xmlbean.StatusType;
import oracle.assistants.dbua.prereq.xmlbean.Upgrade;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.common.cfgdata.ConfigContext;
import oracle.sysman.assistants.common.cfgdata.DatabaseInfo;
import oracle.sysman.assistants.common.dbobj.Database;
import oracle.sysman.assistants.common.util.DatabaseFactory;
import oracle.sysman.assistants.common.validationfwk.FixupDetail;
import oracle.sysman.assistants.common.validationfwk.ValidationMessage;
import oracle.sysman.assistants.common.validationfwk.ValidationResultSet;
import oracle.sysman.assistants.common.validationfwk.ValidationTaskGroup;
import oracle.sysman.assistants.common.validationfwk.ValidationTaskGroupResult;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.dbma.backend.preupgrade.PreUpgradeLoader;
import oracle.sysman.assistants.dbma.dbux.DBUpgradeOptions;
import oracle.sysman.assistants.dbma.dbux.DbuxConstants;
import oracle.sysman.assistants.dbma.dbux.DbuxResource;
import oracle.sysman.assistants.dbma.dbux.DbuxUtils;
import oracle.sysman.assistants.rconfig.engine.InvalidConfigurationException;
import oracle.sysman.assistants.util.InstallUtils;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepSQLPlusEngine;
import oracle.upgrade.PreupgradeDriver;

import org.xml.sax.SAXException;

/**
 * This class represents the validation task group Pre Upgrade Tool
 * Validation. This task group executes the Pre Upgrade Tool
 * for the specified database. This task group will
 * report any pre Upgrade issues that should be resolved prior to upgrading
 * the database.
 * 
 * 
 */
public class PreUpgradeToolGroup extends ValidationTaskGroup
{
  // TASK_ID Constants
  /**
   * TASKID_RDBMS_UTILITY_AVAIL_CHECK: The value of this constant is
   * "RDBMS_UTILITY_AVAIL_CHECK".
   * 
   */
  public static final String TASKID_RDBMS_UTILITY_AVAIL_CHECK    = "RDBMS_UTILITY_AVAIL_CHECK";
  /**
   * TASKID_COMPONENT_SCRIPT_MISSING_CHECK: The value of this constant is
   * "COMPONENT_SCRIPT_MISSING_CHECK".
   * 
   */
  public static final String TASKID_COMPONENT_SCRIPT_MISSING_CHECK   = "COMPONENT_SCRIPT_MISSING_CHECK";

  /**
   * TASKID_UPGRADE_SCRIPT_MISSING_CHECK: The value of this constant is
   * "UPGRADE_SCRIPT_MISSING_CHECK".
   * 
   */
  public static final String TASKID_UPGRADE_SCRIPT_MISSING_CHECK = "UPGRADE_SCRIPT_MISSING_CHECK";

  /**
   * TASKID_RDBMS_UTILITY_CHECK: The value of this constant is
   * "RDBMS_UTILITY_CHECKS".
   * 
   */
  public static final String TASKID_RDBMS_UTILITY_CHECK = "RDBMS_UTILITY_CHECKS";

  /**
   * TASKID_RDBMS_UTILITY_XSD_CHECK: The value of this constant is
   * "RDBMS_UTILITY_XSD_CHECK".
   *
   */
  public static final String TASKID_RDBMS_UTILITY_XSD_CHECK = "RDBMS_UTILITY_XSD_CHECK";

  // The config context
  private ConfigContext     m_context                    = null;

  /**
   * When true, logs and the default upgrade.xml go to a per-database validation log directory.
   * validate forces it back to true for a read-only standby, overriding setEnableDebugLog.
   */
  private boolean           m_enableDebugLog             = true;

  /**
   * Collects values gathered during validation: ORACLE_BASE, old and new timezone file versions,
   * and the upgrade-timezone flag. Its extractInformation output is embedded in infoData at the
   * end of validate.
   */
  private DBUpgradeOptions  m_upgradeOptions = new DBUpgradeOptions();

  /**
   * Set only when validate actually runs the tool, from v$timezone_file on the source. It stays
   * null when an existing upgrade.xml is reused.
   */
  private String            m_oldHomeTZVersion           = null;

  /**
   * Read from the target home's options by the timezone check handlers, and reset to null before
   * each NEW_TIME_ZONES_EXIST evaluation.
   */
  private String            m_newHomeTZVersion           = null;
  
  /**
   * Built from upgrade.xml as the last step of a successful validate, so it stays null until then
   * or after a fatal outcome.
   */
  private PreUpgradeLoader preUpgLoader = null;

  /**
   * The check whose fixup runs now, so that a fixup that fails is reported under its ID.
   */
  private String msgID = null;
  
  /**
   * Check IDs whose results are routed through fixSplPreUpgradeChecks, which may drop them instead
   * of reporting them.
   */
  private String [] splPreUpgradeChecksArray = { "CLUSTER_DATABASE", "OLD_TIME_ZONES_EXIST", "NEW_TIME_ZONES_EXIST" };
  /**
   * A fixed-size list view over the array above, used only for contains lookups by check ID.
   */
  private List<String> splPreUpgradeChecks = Arrays.asList(splPreUpgradeChecksArray);
  /**
   * Set in validate once the source is found to be a standby opened read only. No shown code sets
   * it back to false, so it sticks for later calls on the same instance.
   */
  private boolean isStandby = false;
  // Constants for the pre upgrade XML.
  public static final String XML_AUTO                       = "AUTO";

  public static final String XML_MANUAL                     = "MANUAL";

  public static final String XML_ERROR                      = "ERROR";

  public static final String XML_WARNING                    = "WARNING";

  public static final String XML_INFO                       = "INFO";

  /**
   * Used both as the group status and as a single result's status, and as the fixup status of a
   * fixup that reported TRUE.
   */
  public static final String XML_SUCCESS                    = "SUCCESS";

  public static final String XML_SQL                        = "SQL";

  // Resource bundle message strings
  ResourceBundle msgBundle                 = DbuxResource.getDbuxResource().getMessageResource();

  /**
   * Runs the pre upgrade tool against the source database, unless the
   * upgrade.xml report already exists, then loads the upgrade.xml and
   * turns its checks into validation task results and messages.
   * 
   * 
   */
  public ValidationTaskGroupResult validate(ConfigContext context)
  {
    // Built up through the method. Each fatal path overwrites its status and attaches a single
    // result set.
    ValidationTaskGroupResult groupResult = new ValidationTaskGroupResult();
    try
    {
      Trace.out("Entered validate of pre upgrade group");
      m_context = context;
      // Raw map from the context. Only the preUpgradeSpoolFile and preUpgradeScriptFile keys are
      // read here.
      HashMap paramMap = context.getParameters();
      String preUpgradeWarnings[] = null;
      // Starts as SUCCESS and is only raised later by the status roll-up over the task results.
      groupResult.setStatus(XML_SUCCESS);
      ArrayList taskResults = new ArrayList();

      String spoolFile = null;
      String script = null;
      String curOracleHome = context.getOracleHome();
      String newOracleHome = context.getTargetHome();
      DatabaseInfo dbInfo = context.getSourceDbInfo();
      DatabaseFactory dbIFactory = null;
      Database db = null;
      boolean isDBVerPre121 = false;
      boolean bExecutePreUpgrdTool = true;

      // The spool file may have already been generated.
      // read parameters to see if any script name has been specified. If
      // not, use the
      // default and spool file for pre upgrade utility

      if (paramMap != null)
      {
        // An existing spool file passed in means the tool is not run and that file is parsed. A
        // path that does not exist is dropped, so the default path and a tool run are used
        // instead.
        spoolFile = (String) paramMap.get("preUpgradeSpoolFile");
        if (spoolFile == null)
        {
          // The script parameter is read only when no spool file was passed.
          script = (String) paramMap.get("preUpgradeScriptFile");
        }
        else
        {
          File xmlFile = new File(spoolFile);
          if (!xmlFile.exists())
          {
            Trace.out("Passed in spool file " + spoolFile + " does not exist.");
            spoolFile = null;
          }
          else
          {
            Trace.out("Passed in spool file " + spoolFile + " exists and will be used for parsing.");
            bExecutePreUpgrdTool = false;
          }
        }
      }
      // Only when neither parameter was given does the run switch to the target home. That home
      // then drives ORACLE_BASE, the log directories and the default preupgrd.sql path. For
      // example, with an empty parameter map, all three come from the target home.
      if (spoolFile == null && script == null)
      {
        curOracleHome = newOracleHome; // run the preupgrd.sql from the
                                       // target oracle home
      }

      // ORACLE_BASE is derived from whichever home was chosen above, not necessarily the source
      // home.
      String oracleBase = DbuxUtils.getOracleBase(curOracleHome);
      // Set ORACLE_BASE for the home the tool is run from
      m_upgradeOptions.setOracleBase(oracleBase);

      // This block only probes the source version. Any failure is traced and swallowed, so
      // isDBVerPre121 then stays false.
      try
      {
        Trace.out("creating database factory");
        dbIFactory = new DatabaseFactory(dbInfo);
        db = dbIFactory.getDatabase();
        Trace.out("created database factory");
        Trace.out("checking version");
        if (InstallUtils.compareVersion(db.getVersion(), "12.1.0.0") < 0)
        {
          isDBVerPre121 = true;
        }
      }
      catch (Exception e)
      {
        Trace.out("Exception while checking Database Instance " + e.getMessage());
      }
      finally
      {
        Trace.out("finalize method called");
        if (dbIFactory != null)
        {
          // The factory is destroyed in finally, whether or not the version check succeeded.
          dbIFactory.destroy();
        }
      }
      String baseLogDir = "";
      String validationLogDir = "";

      // Initialize the logging/diagnostic files for the task.
      if (m_enableDebugLog)
      {
        // Both trace logs are initialised. The validation directory is unique per DB unique name,
        // and with debug logging off both paths stay empty strings.
        baseLogDir = CompManager.getBaseLogDir(curOracleHome);
        DbuxUtils.initTraceLogging(baseLogDir, m_enableDebugLog);

        validationLogDir = DbuxUtils.getUniqueValidationLogDir(curOracleHome,
            context.getSourceDbInfo().getDbUniqueName());
        DbuxUtils.initTraceLogging(validationLogDir, m_enableDebugLog);
      }

      // SQL engine connected to the source database
      SQLEngine sqlEngine = null;
      try
      {
        Trace.out("Executing Upgrade Config Script:=" + script);
        Trace.out("Spooling to Upgrade log file" + spoolFile);

        // The engine is bound to the source home and SID. Every query in this method, including
        // SQL-typed check details and the timezone query, therefore runs against the source
        // database.
        sqlEngine = new StepSQLPlusEngine(new OracleHome(context.getSourceDbInfo().getHome()), context
            .getSourceDbInfo().getDbSid());

        String dbaUser = null;
        String dbaPassword = null;
        String dbaRole = "SYSDBA";
        try
        {
          // If the context has no user for the role, a NullPointerException is caught below and
          // the connect is still tried with empty credentials.
          dbaUser = context.getSourceDbInfo().getUserForRole(dbaRole);
          Trace.out("validateConnectionToDB using user:="
              + dbaUser);
          dbaPassword = context.getSourceDbInfo().getPassword(dbaUser);
        }
        catch (NullPointerException npe)
        {
          Trace.out("sysdba credentials required.");
          dbaUser = "";
          dbaPassword = "";
        }
        // A connect failure raises SQLFatalErrorException, which the handler below turns into a
        // FAILED_FATAL result under the utility-availability task ID.
        sqlEngine.connect(dbaUser, dbaPassword, dbaRole);
        
        // The log dir falls back to the validation log dir. It only changes the run when the
        // standby branch below replaces it.
        String logDir = context.getLogDir();
        if (logDir==null || logDir.trim().equals(""))
        {
        	logDir = validationLogDir;
        }
        Trace.out("creating dir object for pre upgrade spool at"+logDir);
        // A read only standby reuses an existing PREUPGRADE_DIR.
        try {
        	// Two columns from the first row are matched as lowercase substrings. For example,
        	// role "PHYSICAL STANDBY" with mode "READ ONLY WITH APPLY" matches both tests.
        	String databaseMode[][] = sqlEngine.getResultFromQuery ("select database_role, open_mode from v$database", 2);
        	if (databaseMode!=null&& databaseMode.length >0&& databaseMode[0][0].toLowerCase().contains("standby") && databaseMode[0][1].toLowerCase().contains("read only"))
        	{
        		// Looks up the path of an existing PREUPGRADE_DIR directory object. An empty or
        		// blank result leaves the log dirs unchanged.
        		String []preUpgradeDirLoc = sqlEngine.executeQuery("select directory_path from dba_directories where directory_name='PREUPGRADE_DIR'");
        		
        		if (preUpgradeDirLoc!=null && preUpgradeDirLoc.length>0 && !preUpgradeDirLoc[0].trim().equals(""))
        		{
        			Trace.out("PreUpgradeDirLoc already existed for standby " +preUpgradeDirLoc[0]);
        			// validationLogDir is redirected here, so both the default spool path and the
        			// tool's DIR argument below point at this directory. It is created on the
        			// local host if missing.
        			logDir = preUpgradeDirLoc[0];//cannot create dir on a RO system, place the preupgrd result to the existing dir
        			validationLogDir = logDir;
        			File logDirObj  = new File(logDir);
        			if (!logDirObj.exists())
        			{
        				Trace.out("creating logdir in current host"+logDir);
        				logDirObj.mkdirs();
        			}
        		}
        		// Forcing debug logging makes the spool path come from validationLogDir. isStandby
        		// also forces a fresh tool run even when an upgrade.xml already exists.
        		m_enableDebugLog = true;
        		isStandby = true;
        	}
        }
        catch (Exception e)
        {
        	// A failing role or mode query is only traced, and the run continues as for a primary
        	// database.
        	Trace.out("Failed to check isStandby" + e.getMessage());
        }
        if (!isStandby)
      	{
        	if (isDBVerPre121)
        	{
        	}
      	}
        // Defaults apply only when no usable spool file was passed. With a passed existing file,
        // this whole block is skipped and m_oldHomeTZVersion is not read.
        if ( spoolFile == null )
        {
	        Trace.out("validationLogDir = " + validationLogDir);
	        
	        if (m_enableDebugLog)
	        {
	          // The file name matches what the tool writes into the DIR argument below, so the
	          // parse step finds the tool's output at this path.
	          spoolFile = validationLogDir + DbuxConstants.FILE_SEPARATOR + "upgrade.xml";
	        }
	        else
	        {
	          spoolFile = context.getLogDir() + DbuxConstants.FILE_SEPARATOR + "upgrade.xml";
	        }
	
	        if ( script == null )
	        {
	          script = curOracleHome + DbuxConstants.FILE_SEPARATOR + DbuxConstants.RDBMS_DIR
	              + DbuxConstants.FILE_SEPARATOR + "preupgrd.sql";
	        }
	        Trace.out("Preupgrade Utility used= " +script);
        
          // Check if the upgrade.xml file already exists, in which case we do not run the
          // pre-upgrade utility. We should however log a message for that.
          File upgradeXmlFile = new File(spoolFile);
          // An existing report is reused only with debug logging on and a non-standby source.
          // Otherwise it is backed up, deleted and regenerated; for example, on a read-only
          // standby the old upgrade.xml is always replaced.
          if( upgradeXmlFile.exists() && m_enableDebugLog && !isStandby)
            Trace.out(spoolFile+" already exists in location. Using existing file.");
          else
          {
            // Run the pre-upgrade utility script.
            if (upgradeXmlFile.exists())
            {
            	//backup
                OsUtils osUtls = OsUtilsBase.getOsUtils();
                // The backup name comes from OsUtilsBase.getUniqueFile based on the spool path.
                // The copy is made before the delete.
                File spoolFileBackup = OsUtilsBase.getUniqueFile(spoolFile, 1, false);
                Trace.out(spoolFile+" already exists in location. backup existing file to "+spoolFileBackup);
                osUtls.copyFile(spoolFile,spoolFileBackup.getAbsolutePath());
                // The old file is removed before the run. If the tool then writes nothing, the
                // readability check below reports the missing report instead of parsing stale
                // data.
                osUtls.deleteFile(spoolFile);
            }
            // The tool is asked for XML output in the directory that the default spool path
            // above points to.
            List <String> argList = new ArrayList<String>();
            // The argument list is XML DIR <dir> -oh <source home> -sid <source SID> -u <user> -p
            // <password>. DIR uses the same directory choice as the default spool path above.
            argList.add("XML");
            argList.add("DIR");
            argList.add(m_enableDebugLog ? validationLogDir : context.getLogDir());
            argList.add("-oh");
            argList.add(context.getSourceDbInfo().getHome());
            argList.add("-sid");
            argList.add(context.getSourceDbInfo().getDbSid());
            argList.add("-u");
            argList.add(dbaUser);
            argList.add("-p");
            argList.add(dbaPassword);
            String[] arguments = new String[argList.size()];
            arguments = argList.toArray(arguments);
            String[] maskPass  = {"-p"};
            // Builds the trace copy of the arguments, replacing the value after "-p". For example,
            // "... -u sys -p secret" is traced as "... -u sys -p ***".
            StringBuffer b = new StringBuffer("Args to DBUA: ");
            boolean masknext = false;
            for (String arg: arguments)
            {
                if (masknext)
                {
                	arg = "***";
                    masknext = false;
                }
                if (Arrays.asList(maskPass).contains(arg))
                {
                    masknext = true;
                }
                b.append(arg + " ");
            }
            Trace.out(b.toString());
            // The tool runs in this JVM through its main method. Anything it throws reaches the
            // handlers of this method.
            PreupgradeDriver.main(argList.toArray(new String[argList.size()]));
            // Only the first row is kept, as the source's timezone file version. It is also stored
            // in the upgrade options for later timezone decisions.
            String tzQuery[] = sqlEngine.executeQuery("select  version from v$timezone_file");
            if (tzQuery.length > 0)
            {
            	m_oldHomeTZVersion = tzQuery[0];
            	m_upgradeOptions.setOldTimezoneVersion( m_oldHomeTZVersion );
            }
            Trace.out("Executed Pre Upgrade Script successfully, now load MEP............");
          }
        }
        
        boolean spoolfileNotExist = false;
        boolean xsdValidationFail =false;
        String  xsdFailureMsg="";
        List<Upgrade.RDBMSUP.PreUpgradeChecks.PreUpgradeCheck> preUpgrdResults = new ArrayList<Upgrade.RDBMSUP.PreUpgradeChecks.PreUpgradeCheck>();
        List<Upgrade.RDBMSUP> rdbmsupDOs = new ArrayList<Upgrade.RDBMSUP>();
        try {
        	File upgradeFile = new File(spoolFile);
        	// An unreadable or absent file is signalled by an exception whose cause message is
        	// PREUPG_XML_NOT_EXIST, which the catch below turns into a fatal result.
        	if(!upgradeFile.canRead())
        		throw new Exception("Upgrade xml does not exist",new Throwable("PREUPG_XML_NOT_EXIST")); 
  		  
        	PreUpgradeXMLManager xmlManager = PreUpgradeXMLManager.INSTANCE;
        	Trace.out("Loading Preupgrade XML.");
        	// Load problems are reported through exceptions whose cause message is a marker
        	// (XSD_FAILURE, LOAD_IO_EXCEPTION, LOAD_SAX_EXCEPTION), which the catch below
        	// inspects.
        	Upgrade upgradeBean = xmlManager.loadXML(new File(spoolFile));
        	
        	// If the manager reports nothing loaded, preUpgrdResults stays an empty list. That
        	// leads to the single consolidated SUCCESS result further down.
        	if(xmlManager.isXMLLoaded()){
        		Trace.out("Upgrade XML loaded.");
        		rdbmsupDOs = upgradeBean.getRDBMSUP();
        		if(rdbmsupDOs != null)
        		{
	        		for (int i=0; i< rdbmsupDOs.size(); i++)
	        		{
	        			// Only the first RDBMSUP entry with container ID "1" (the root in a CDB)
	        			// supplies checks. If no entry matches, the check list stays empty.
	        			if (rdbmsupDOs.get(i).getDatabase().getContainerId().equals("1"))//in cdb, only get checks from root
	        			{
		        			preUpgrdResults = rdbmsupDOs.get(i).getPreUpgradeChecks().getPreUpgradeCheck();
		        			break;
	        			}
	        		}
        		}
        	};
        	
        }
        catch(Exception e){
        	    // Load failures marked LOAD_IO_EXCEPTION or LOAD_SAX_EXCEPTION are rethrown as
        	    // IOException or SAXException. The outer handlers for these report a fatal
        	    // result. Any other unrecognised failure is rethrown as is.
        	    Trace.out("Executing Preupgrade tool failed.." + e.getMessage());
        	    // The markers are tested in turn. The two load markers are rethrown as IOException
        	    // or SAXException, which the outer handlers report as fatal. The missing-file and
        	    // XSD markers fall through to the early returns below.
        	    Throwable cause = e.getCause();
                if(cause.getMessage().equals("PREUPG_XML_NOT_EXIST"))
                    {
                	  Trace.out("upgrade.xml does not generated ");
                	  spoolfileNotExist=true;
                    }
                if(cause.getMessage().equals("XSD_FAILURE"))
                {
                	  Trace.out("XSD Validation failed ");
                	  xsdValidationFail=true;
                	  xsdFailureMsg = e.getMessage();
                }
                if(cause.getMessage().equals("LOAD_IO_EXCEPTION"))
                {
                	  Trace.out("Parsing upgrade.xml failed.." + e.getMessage());
                	  throw new IOException( e.getMessage());
                }
                if(cause.getMessage().equals("LOAD_SAX_EXCEPTION"))
                {
              	  Trace.out("Parsing upgrade.xml failed .." + e.getMessage());
              	  throw new SAXException(e.getMessage());
                }
                if (!spoolfileNotExist && !xsdValidationFail)
                	throw e;
        }
        // upgrade.xml failed XSD validation: report a fatal result
        if (xsdValidationFail)
        {
            // The XSD failure returns early with its own task ID and the validator's message. The
            // engine is still closed by the finally below.
            groupResult.setStatus("FAILED_FATAL");
            ValidationResultSet rs = new ValidationResultSet();
            rs.setTaskID(TASKID_RDBMS_UTILITY_XSD_CHECK);
            rs.setStatus("FAILED_FATAL");
            rs.setValidationDescription("upgrade.xml failed XSD validation");
            rs.addValidationMsg("FAILED_FATAL", xsdFailureMsg);
            taskResults.add(rs);
            groupResult.setTaskResults(taskResults);
            return groupResult;
        }
        // upgrade.xml was not generated: report a fatal result
        if (spoolfileNotExist )
        {
        	// This fatal result carries no task ID, unlike the XSD case, and names the expected
        	// spool path in its second message.
        	groupResult.setStatus("FAILED_FATAL");

            // Create a result set object
            ValidationResultSet rs = new ValidationResultSet();
            rs.setStatus("FAILED_FATAL");

            rs.setValidationDescription("upgrade.xml does not exist");
            rs.addValidationMsg("FAILED_FATAL", "Error in running preupgrd.sql.");
            rs.addValidationMsg("FAILED_FATAL", spoolFile + " not found");
            
            taskResults.add(rs);
            groupResult.setTaskResults(taskResults);
            return groupResult;
        }
        
        // The message templates for upgrade.xml message IDs come from this classpath bundle, which
        // is separate from msgBundle. A failed lookup here reaches the outermost catch and becomes
        // a fatal group.
        ResourceBundle messageBundle =
            ResourceBundle.getBundle("preupgrade_messages");

        ValidationResultSet rs = null;
       
        if(preUpgrdResults != null)
        {
	   	   groupResult.setStatus(XML_SUCCESS);
		   for(int i=0; i<preUpgrdResults.size(); i++){
			   Trace.out("Preupgrade Check: " + preUpgrdResults.get(i).getID());
			   // One result set per check, keyed by the check's ID.
			   rs = new ValidationResultSet();
		       rs.setTaskID(preUpgrdResults.get(i).getID());
		       StatusType status = preUpgrdResults.get(i).getStatus();
		       String type = "";
		       // Status mapping: ERROR goes to FAILED_ERROR, WARNING to FAILED_WARNING, SUCCESS to
		       // SUCCESS and INFO to ALERT. Any other status leaves the result's status unset.
		       if(status.equals(StatusType.ERROR))
		       {	type = "Error";
		       		rs.setStatus("FAILED_ERROR");
		       }
		       else if(status.equals(StatusType.WARNING))
		       {	type = "Warning";
		       		rs.setStatus("FAILED_WARNING");
		       }
		       else if(status.equals(StatusType.SUCCESS)){
		    	   type="Info";
		    	   rs.setStatus(XML_SUCCESS);
		       }
		       else if (status.equals(StatusType.INFO))
		       {
		    	   type="Info";
		    	   rs.setStatus("ALERT");
		       }
		       rs.setMessageBundle(messageBundle);
		       try{
		    	   // The description is the rule message formatted from the bundle. If the
		    	   // template key is missing, it falls back to the raw check ID.
		    	   rs.setValidationDescription(getFormattedMessage( preUpgrdResults.get(i).getRule().getMessage(), messageBundle));
		       }catch (MissingResourceException e)
		       {
		    	   Trace.out("message is not in resource bundle, use message text in upgrade.xml");
		    	   Trace.out(e.getMessage());
		           Trace.out(e);
		           rs.setValidationDescription(preUpgrdResults.get(i).getID());
		       }
		       String[] msgDetail = null;
		       String msgDetailText = null;
		       // A detail is either SQL to run against the source or plain text shown as is.
		       String sqlDetail = preUpgrdResults.get(i).getDetail().getValue();
		       
		       // SQL detail rows are joined with commas and no trailing separator. For example,
		       // rows "A", "B", "C" give "A,B,C".
		       if( (preUpgrdResults.get(i).getDetail().getType().equals(DetailType.SQL)) && sqlEngine != null )
		       {
		    	   msgDetail = sqlEngine.executeQuery(sqlDetail.trim());
		       }
		       else
		       {
		    	   msgDetailText = preUpgrdResults.get(i).getDetail().getValue();   
		       }
		       String temp="";
		       // For SQL details that return no rows, temp stays empty, because msgDetailText is
		       // only set for non-SQL details.
		       if (msgDetail == null || msgDetail.length == 0)
		       {
		    	   if (msgDetailText != null && msgDetailText.length() != 0)
		    	   {
		    		   temp = msgDetailText;
		    	   }
		       }
		       else
		       {
		    	   if(preUpgrdResults.get(i).getDetail().getType().equals(DetailType.SQL))
		    	   {
		    		   for(int j=0; j<msgDetail.length; j++)
		    		   {
		    			   if(j == msgDetail.length-1)
		    				   temp = temp.concat(msgDetail[j]); 
		    			   else
		    				   temp = temp.concat(msgDetail[j])+",";
		    		   }
		    	   }	  
		       }
		       
		       // AUTOMATIC fixups mark the result fixable and MANUAL ones mark it not fixable. Any
		       // other fixup type keeps the result set's default.
		       if(preUpgrdResults.get(i).getFixUp().getType().equals(FixUpType.AUTOMATIC))
		    	   rs.setFixable(true);
		       if(preUpgrdResults.get(i).getFixUp().getType().equals(FixUpType.MANUAL))
		    	   rs.setFixable(false);
		     
		       ValidationMessage vm = new ValidationMessage();
		       try{
		    	   // Each formatted field falls back on a missing template. The message falls back
		    	   // to the detail text, and the action and cause fall back to their message IDs.
		    	   vm.setMessage(getFormattedMessage( preUpgrdResults.get(i).getRule().getMessage(), messageBundle));
		       }catch (MissingResourceException mre)
		       {
		    	   vm.setMessage(preUpgrdResults.get(i).getDetail().getValue());
		       }
		       
		       try{
		    	   vm.setAction(getFormattedMessage(preUpgrdResults.get(i).getAction().getMessage(), messageBundle));
		       }catch (MissingResourceException mre)
		       {
		    	   vm.setAction(preUpgrdResults.get(i).getAction().getMessage().getID());
		       }
		       
		       try{
		    	   vm.setCause(getFormattedMessage(preUpgrdResults.get(i).getBrokenRule().getMessage(), messageBundle));
		       }catch (MissingResourceException mre)
		       {
		    	   vm.setCause(preUpgrdResults.get(i).getBrokenRule().getMessage().getID());
		       }
		       
		       try{
		    	   // Non-SQL details are shown as the raw value, and SQL details as the joined
		    	   // query rows built above.
		    	   if(!preUpgrdResults.get(i).getDetail().getType().equals(DetailType.SQL))
		    	   {
		    		   vm.setDetail(preUpgrdResults.get(i).getDetail().getValue());
		    	   }
		    	   else
		    	   {
		    		   vm.setDetail(temp);
		    	   }
		       }catch (MissingResourceException mre)
		       {
		    	   Trace.out("Key not found in Resource Bundle, texts in upgrade.xml used..");
		    	   if(!preUpgrdResults.get(i).getDetail().getType().equals(DetailType.SQL))
		    		  vm.setDetail(temp);
		       }
		      
		       // The message ID is the check ID. fixAndValidate matches recorded fixups to results
		       // through this ID on the first message.
		       vm.setMessageID(preUpgrdResults.get(i).getID());
			       
		       ArrayList vms = new ArrayList();
		       vms.add(vm);
		       rs.setValidationMsgs(vms);
		       
		       // Fixup stage mapping: PRE goes to PRE_CONFIG, POST to POST_CONFIG, and anything
		       // else to IMMEDIATE.
		       if(preUpgrdResults.get(i).getFixUp().getFixAtStage().equals(FixAtStageType.PRE))
		    		   rs.setFixupStage("PRE_CONFIG");
		       else if(preUpgrdResults.get(i).getFixUp().getFixAtStage().equals(FixAtStageType.POST))
		    		   rs.setFixupStage("POST_CONFIG");
		    		   else 
		    			   rs.setFixupStage("IMMEDIATE");
		       // Results for the special IDs are kept only when fixSplPreUpgradeChecks returns
		       // true. All other results are always added.
		       if(splPreUpgradeChecks.contains( preUpgrdResults.get(i).getID())){
		    	   if (fixSplPreUpgradeChecks(rs,preUpgrdResults.get(i)))
		               taskResults.add(rs);
		       }
		       else{
		        taskResults.add(rs);
		       }
		   }	
        }
        
           Trace.out("done preparing validation status results");
           // Status roll-up: the first FAILED_ERROR wins and stops the scan. A FAILED_WARNING
           // replaces anything earlier, and an ALERT only applies while no warning is set. For
           // example, ALERT, WARNING, ALERT gives FAILED_WARNING, and WARNING then ERROR gives
           // FAILED_ERROR.
           Iterator iterTaskResults = taskResults.iterator();
           while (iterTaskResults.hasNext())
           {

             ValidationResultSet resultSet = (ValidationResultSet) iterTaskResults.next();

              if (resultSet.getStatus().equals("FAILED_ERROR"))
              {
                 // Set task group status.
                 groupResult.setStatus("FAILED_ERROR");
                 break;
              }
              else if (resultSet.getStatus().equals("FAILED_WARNING"))
              {
                 groupResult.setStatus("FAILED_WARNING");
              }
              // An alert only sets the group status if no warning has been seen.
              else if (resultSet.getStatus().equals("ALERT"))
              {
            	  if (!groupResult.getStatus().equals("FAILED_WARNING"))
            		  groupResult.setStatus("ALERT");
              }
           }
           // When no result remains, because the report had no root checks or every special check
           // was dropped, one SUCCESS result is reported under the utility-check task ID.
           if (taskResults.size() == 0)
           {
               // Create a result set object for consolidation result
               ValidationResultSet resultSet = new ValidationResultSet();
               resultSet.setMessageBundle(msgBundle);
               resultSet.setTaskID(TASKID_RDBMS_UTILITY_CHECK);
               resultSet.setValidationDescription(msgBundle.getString("RDBMS_UTILITY_CHECK_SHORT"));
               resultSet.setStatus(XML_SUCCESS);
               resultSet.addValidationMsg("Info", "RDBMS_UTILITY_CHECK_SUCCESS");
               taskResults.add(resultSet);
           }

           groupResult.setTaskResults(taskResults);
           // infoData is inherited. It receives the whole upgrade.xml text and the upgrade
           // options' information, each wrapped in an Information element.
           String upgradeXML = DbuxUtils.getFileContents(spoolFile);
           infoData = "<Information name=\"" + "PreUpgradeXml" + "\">" + upgradeXML + "</Information>";
           infoData += "<Information name=\"" + m_upgradeOptions.getInfoTaskID() + "\">"
               + m_upgradeOptions.extractInformation( null ) + "</Information>";
           // the report's database, components, parameters and logs, for the upgrade that follows
           preUpgLoader = new PreUpgradeLoader(spoolFile);

           Trace.out("end of creating validationtask results");

        

      }
      catch (IOException ioe)
      {
        // An IOException comes from a rethrown load marker or from file and tool handling. It is
        // reported as fatal under the availability task ID with the exception's message.
        Trace.out("Failed to run pre upgrade sql script or load upgrade xml file.");
        Trace.out(ioe);
        groupResult.setStatus("FAILED_FATAL");
        ValidationResultSet resultSet = new ValidationResultSet();
        resultSet.setTaskID(TASKID_RDBMS_UTILITY_AVAIL_CHECK);
        resultSet.setValidationDescription(msgBundle.getString("RDBMS_UTILITY_CHECK_SHORT"));
        resultSet.setStatus("FAILED_FATAL");
        resultSet.addValidationMsg("Error", ioe.getMessage());
        taskResults.add(resultSet);
        groupResult.setTaskResults(taskResults);

      }
      catch (SQLFatalErrorException sqle)
      {
        // Raised by the connect or by any query on the source, including SQL-typed detail queries.
        Trace.out("Failed to connect to sqlEngine and run pre upgrade sql script.");
        Trace.out(sqle);

        groupResult.setStatus("FAILED_FATAL");

        // Create a result set object
        ValidationResultSet resultSet = new ValidationResultSet();

        resultSet.setTaskID(TASKID_RDBMS_UTILITY_AVAIL_CHECK);
        resultSet.setValidationDescription(msgBundle.getString("RDBMS_UTILITY_CHECK_SHORT"));
        resultSet.setStatus("FAILED_FATAL");
        resultSet.addValidationMsg("Error", msgBundle.getString("RDBMS_UTILITY_RUN_ERROR"));
        resultSet.addValidationMsg("Error", sqle.getMessage());

        taskResults.add(resultSet);
        groupResult.setTaskResults(taskResults);

      }
      catch (InterruptedException ie)
      {
        // An interruption is only traced. The group keeps the status and results set so far, which
        // may not yet be attached.
        Trace.out("Inturrupted Exception");
        Trace.out(ie);
      }
      catch (SAXException xmle)
      {
        Trace.out("Failed to parse upgrade xml file");
        Trace.out(xmle);
        groupResult.setStatus("FAILED_FATAL");
        ValidationResultSet resultSet = new ValidationResultSet();
        resultSet.setTaskID(TASKID_RDBMS_UTILITY_AVAIL_CHECK);
        resultSet.setValidationDescription(msgBundle.getString("RDBMS_UTILITY_CHECK_SHORT"));
        resultSet.setStatus("FAILED_FATAL");
        resultSet.addValidationMsg("Error", xmle.getMessage());
        taskResults.add(resultSet);
        groupResult.setTaskResults(taskResults);
      }
      catch (InvalidConfigurationException ice)
      {
        // Only traced. The group keeps whatever status it had when this was thrown.
        Trace.out("Invalid configuration");
        Trace.out(ice);
      }
      finally
      {
        // The engine is closed on every path through the inner try. A failure while closing is
        // ignored.
        if (sqlEngine != null)
        {
          try
          {
            sqlEngine.done();
          }
          catch (IOException ex1)
          {
          }
        }
      }
      return groupResult;
    }
    catch (Exception e)
    {
      // Any other exception, such as a bundle lookup failure or a load error without a recognised
      // marker, discards the partial group and returns a fresh FAILED_FATAL one with the
      // exception's message.
      groupResult = new ValidationTaskGroupResult();
      groupResult.setStatus("FAILED_FATAL");
      ArrayList taskResults = new ArrayList();
      ValidationResultSet rs = new ValidationResultSet();
      rs.setStatus("FAILED_FATAL");
      rs.setValidationDescription("Error while running PreUpgradeToolGroup");
      rs.addValidationMsg("FAILED_FATAL", e.getMessage());
      taskResults.add(rs);
      groupResult.setTaskResults(taskResults);
      return groupResult;
    }
  } // validate


  @Override
  public ValidationTaskGroupResult fixAndValidate(ConfigContext context)
  {
    // Maps each check ID to its FixupDetail. It is filled by runFixup and by the failure handler,
    // and read after the final validate.
    HashMap fds = new HashMap();
    Trace.out("Entered fixAndValidate");
    // Fixups run only when the inherited fixupTaskIds list is non-empty or a CONTAINER_CHECKID_MAP
    // parameter is present. Otherwise the method goes straight to validate.
    if (fixupTaskIds != null && fixupTaskIds.size() > 0 ||
            (context.getParameters() != null && context.getParameters().get("CONTAINER_CHECKID_MAP") != null))
    {
      String curOracleHome = context.getOracleHome();
      String newOracleHome = context.getTargetHome();
      // The target home is used here only for the log directories. The fixup SQL itself runs
      // through an engine bound to the source home.
      curOracleHome = newOracleHome; // run the fixup from the target
                                     // oracle home

      String baseLogDir = "";
      String validationLogDir = "";

      // Initialize the logging/diagnostic files for the task.
      if (m_enableDebugLog)
      {
          baseLogDir = CompManager.getBaseLogDir(curOracleHome);
          DbuxUtils.initTraceLogging(baseLogDir, m_enableDebugLog);

          validationLogDir = DbuxUtils.getUniqueValidationLogDir(curOracleHome,
                  context.getSourceDbInfo().getDbUniqueName());
          DbuxUtils.initTraceLogging(validationLogDir, m_enableDebugLog);
      }


        SQLEngine sqlEngine = null;
        // Cleared so that a failure before the first fixup starts is not recorded under an ID from
        // an earlier call.
        msgID = null; // just in case other errors
        // occurs before issuing status
        try
        {

            sqlEngine = new StepSQLPlusEngine(new OracleHome(
                    context.getSourceDbInfo().getHome()), context
                    .getSourceDbInfo().getDbSid());

            String dbaUser = null;
            String dbaPassword = null;
            String dbaRole = "SYSDBA";
            try {
                dbaUser = context.getSourceDbInfo().getUserForRole(dbaRole);
                Trace.out("validateConnectionToDB using user:="
                        + dbaUser);
                dbaPassword = context.getSourceDbInfo().getPassword(dbaUser);
            }
            catch(NullPointerException npe)
            {
                Trace.out("sysdba credentials required.");
                dbaUser = "";
                dbaPassword = "";
            }
            sqlEngine.connect(dbaUser, dbaPassword,
                    dbaRole);


            // The parameters are used as a map from container name to the list of check IDs to fix
            // in that container.
            HashMap<String,HashMap<String, ArrayList<String>>> paramsMap = context.getParameters();
            if ((context.getParameters() != null) && (context.getParameters().get("CONTAINER_CHECKID_MAP") != null)){
                HashMap<String, ArrayList<String>> pdbChecksMap = paramsMap.get("CONTAINER_CHECKID_MAP");
                if (pdbChecksMap != null && pdbChecksMap.keySet() != null && pdbChecksMap.keySet().size() > 0) {
                    // The close statement depends on the database type, and is reused for every
                    // seed close below.
                    String pdbCloseStmt = getPDBCloseStmt(context.getSourceDbInfo().getDBType());
                    for (String container : pdbChecksMap.keySet()){
                        // Each container is handled in map order. The session is switched first,
                        // so the fixups run inside that container.
                        sqlEngine.executeQuery("alter session set container="+container);
                        if (container.equalsIgnoreCase("pdb$seed")) {
                            // The seed is closed and reopened in upgrade mode before its fixups
                            // run. In the finally below it is closed and reopened read only, even
                            // if a fixup throws.
                            sqlEngine.executeQuery("alter session set \"_ORACLE_SCRIPT\"=true");
                            sqlEngine.executeQuery(pdbCloseStmt);
                            sqlEngine.executeQuery("alter pluggable database open upgrade");
                        }
                        // The inherited fixupTaskIds is replaced by each container's list. Because
                        // fds is shared, a check fixed in two containers keeps only the later
                        // container's detail; for example, X fixed in PDB1 then PDB2 keeps PDB2's
                        // result.
                        fixupTaskIds = pdbChecksMap.get(container);
                        try {
                            runFixup(sqlEngine, fds);
                        } finally {
                            if (container.equalsIgnoreCase("pdb$seed")) {
                                sqlEngine.executeQuery(pdbCloseStmt);
                                sqlEngine.executeQuery("alter pluggable database open read only");
                            }
                        }
                    }
                }
            } else {
                // No container map: run the fixups in the current container.
                runFixup(sqlEngine, fds);
            }
           
            Trace.out("Fixup and validate method invoked");

        }
        catch (IOException ioe)
        {
            Trace.out("Failed to fixup");
            Trace.out(ioe);
        }
        catch (SQLFatalErrorException sqle)
        {
            Trace.out("Failed to fixup.");
            Trace.out(sqle);
            // msgID still holds the check being fixed when the failure hit. That check gets a
            // FAILED_ERROR detail with the exception text, and later checks in the list are not
            // run.
            if (msgID != null)
            {
                FixupDetail fd = new FixupDetail();
                fd.setFixupStatus("FAILED_ERROR");
                fd.setFixupDescription("Fixing " + msgID);
                fd.setFixupOutput(sqle.getMessage());
                fds.put(msgID, fd);
            }
        }
        catch (InterruptedException ie)
        {
            Trace.out(ie);
        }

        catch (Exception e)
        {

        }
        finally
        {
            // The engine is closed before validate opens its own connection. A failure while
            // closing is ignored.
            if (sqlEngine != null)
            {
                try
                {
                    sqlEngine.done();
                }
                catch (IOException ex1)
                {

                }
            }
        }
    }
    // The returned results come from a fresh validate call, which reruns the tool or reuses
    // upgrade.xml according to the rules there.
    ValidationTaskGroupResult groupResult = validate(context);
    ArrayList validationResults = (ArrayList) groupResult.getTaskResults();
    Iterator it = validationResults.iterator();
    // This local variable shadows the msgID field from here on.
    String msgID = null;
    while (it.hasNext()) {
      ValidationResultSet rs = (ValidationResultSet) it.next();
      // Only the first message of each result is consulted. A fixup detail is attached only where
      // a detail was recorded under that same ID.
      msgID = ((ValidationMessage) rs.getValidationMsgs().get(0)).getMessageID();
      FixupDetail fd = (FixupDetail) fds.get(msgID);

      if (fd != null) {
        ArrayList fixupDetails = new ArrayList();
        fixupDetails.add(fd);
        rs.setFixupDetails(fixupDetails);
      }
    }
    return groupResult;
  } // fixAndValidate

  /**
   * Returns the statement that closes the current PDB, on all instances
   * for a RAC database.
   * @param dbType the database type
   * @return the close statement
   */
  private String getPDBCloseStmt(String dbType) {
      // The default closes only the current instance's PDB, while the RAC form adds instances=all.
      // For example, "rac" selects the RAC form, and null or "SINGLE" select the default.
      final String defaultPDBCloseStmt = "alter pluggable database close immediate";
      final String racPDBCloseStmt = "alter pluggable database close immediate instances=all";
      String pdbCloseStmt = defaultPDBCloseStmt;
      if ("RAC".equalsIgnoreCase(dbType)) {
          pdbCloseStmt = racPDBCloseStmt;
      }
      return pdbCloseStmt;
  }

  /**
   * Always reports false for this task group.
   */
  public boolean isFixable()
  {
    return false;
  }

  /**
   * check the warning id and optionally add translated warning message,
   * custom warning, or non translated warning message to a result set
   * 
   * @param resultSet -
   *          the ValidationResultSet instance
   * @param warningId -
   *          message id of the warning
   * @return true, if message was added; false if not
   */
  private boolean addTranslatedMessage(
      ValidationResultSet resultSet,
      String warningId) throws IOException, SQLFatalErrorException, InterruptedException
  {
    boolean addMessage = true;
    Trace.out("PreUpgrade Warning ID : " + warningId);
    
    // A case-insensitive match with any inherited skip ID returns false before the result set is
    // changed.
    if (skipTaskIds != null)
    {
      for (int i = 0; i < skipTaskIds.size(); i++)
      {
        String skipTaskId = (String) skipTaskIds.get(i);
        if (skipTaskId.equalsIgnoreCase(warningId))
          return false;
      }
    }
    
    // Defaults to a warning. The branches below may raise it to an error or leave the message out.
    resultSet.setStatus("FAILED_WARNING");
    try
    {
      // The description is read from the result set's own bundle under the ID plus "_SHORT", for
      // example "INVALID_OBJECTS_EXIST_SHORT", and falls back to the raw ID.
      resultSet.setValidationDescription(resultSet.getMessageBundle().getString(warningId
      + "_SHORT"));
    }
    catch (MissingResourceException mre)
    {
      Trace.out(mre);
      resultSet.setValidationDescription(warningId);
    }

    // Cluster database warnings are never reported.
    if ("CLUSTER_DATABASE".equalsIgnoreCase(warningId))
    {
      Trace.out("CLUSTER_DATABASE warning found for the cluster database, ignored");
      addMessage = false;
    }
    else if ("NEW_TIME_ZONES_EXIST".equalsIgnoreCase(warningId))
    {
        Trace.out("checking new tz ");
        m_newHomeTZVersion = null;
        if ( m_context.getTargetHome() != null )
        {
          OracleHome newHome = new OracleHome( m_context.getTargetHome() );
          newHome.initOptions();
          m_newHomeTZVersion = newHome.getTZVersion();
    
          m_upgradeOptions.setNewTimezoneVersion( m_newHomeTZVersion );
    
          Trace.out( "new oracle home TZ file version " + m_newHomeTZVersion +
              " and source oracle home TZ file version " + m_oldHomeTZVersion );
       }
        
        // If the target's timezone version cannot be read, the warning is shown so the user
        // decides.
        if ( m_newHomeTZVersion == null || m_newHomeTZVersion.trim().equals("") )
        {
          // failed to retrieve new home TZ file version
          resultSet.addValidationMsg( "Warning", warningId ); // to ask user
        }
        else // m_newHomeTZVersion != null && !m_newHomeTZVersion.trim().equals("")
        {
          // Versions are compared as integers. For example, an old version of 32 against a new one
          // of 26 is an error with TIMEZONE_MISMATCH, equal versions drop the warning, and a newer
          // target keeps the plain warning.
          if ( Integer.parseInt(m_oldHomeTZVersion) > Integer.parseInt(m_newHomeTZVersion) )
          {
            // upgrade timezone is not allowed (rollback)
            resultSet.setStatus( "FAILED_ERROR" );
  
            resultSet.addValidationMsg(  "Error",  "TIMEZONE_MISMATCH");
          }
          else if( m_oldHomeTZVersion.equals(  m_newHomeTZVersion )  )
          {
            // this warning can be ignored
            addMessage = false;
          }
        }
    }
    else if ("OLD_TIME_ZONES_EXIST".equalsIgnoreCase(warningId))
    {
        if ( m_context.getTargetHome() != null )
        {
          OracleHome newHome = new OracleHome( m_context.getTargetHome() );
          newHome.initOptions();
          m_newHomeTZVersion = newHome.getTZVersion();
    
          m_upgradeOptions.setNewTimezoneVersion( m_newHomeTZVersion );
    
          Trace.out( "new oracle home TZ file version " + m_newHomeTZVersion +
              " and source oracle home TZ file version " + m_oldHomeTZVersion );
          
          m_upgradeOptions.setUpgradeTimezone(true);
        
          boolean is11202OrHigher = ( InstallUtils.compareVersion("11.2.0.2",newHome.getVersion()) <= 0 );
    
          if (is11202OrHigher)
          {
            // this warning can be ignored, timezone will be upgraded
            // after upgrading database.
            addMessage = false;
          }
          else
          {
            // continue to show warning message at preupgrade stage,
            resultSet.addValidationMsg( "Warning", warningId );
          }
       }
       else
        {
          // With no target home known, the warning is kept as is.
          resultSet.addValidationMsg( "Warning", warningId );
       }
    }
    else if ("INVALID_OBJECTS_EXIST".equalsIgnoreCase(warningId))
    {
      // This warning carries two extra message keys after the main one.
      resultSet.addValidationMsg("Warning", warningId);
      resultSet.addValidationMsg("Warning", "INVALID_OBJECTS_EXIST_1");
      resultSet.addValidationMsg("Warning", "INVALID_OBJECTS_EXIST_2");
    }
    else
    {
      try
      {
        resultSet.addValidationMsg("Warning", warningId);
      }
      catch (MissingResourceException mre)
      {
        Trace.out(mre);
        // An ID with no bundle entry is reported under a generic key, and the message is still
        // counted as added.
        resultSet.addValidationMsg("Warning", "INVALID_WARNING_ID");
        addMessage = true;
      }
    }

    return addMessage;
  }
  
  /**
   * Decides whether the result of a special check is kept, without changing the result set. Its
   * side effects update the new timezone version and the upgrade-timezone flag. It reads
   * m_context, so it relies on validate having set it first. IDs not handled below return true.
   */
  public boolean fixSplPreUpgradeChecks(ValidationResultSet resultSet, Upgrade.RDBMSUP.PreUpgradeChecks.PreUpgradeCheck preUpgradeCheck)
  throws IOException, SQLFatalErrorException, InterruptedException
  {
	  boolean addMessage = true;
	    // Cluster database checks are always dropped.
	    if ("CLUSTER_DATABASE".equalsIgnoreCase(preUpgradeCheck.getID()))
	    {
	      Trace.out("CLUSTER_DATABASE warning found for the cluster database, ignored");
	      addMessage = false;
	    }
	    else if ("NEW_TIME_ZONES_EXIST".equalsIgnoreCase(preUpgradeCheck.getID()))
	    {
	        Trace.out("checking new tz ");
	        // Cleared so that a value from an earlier call does not survive when no target home is
	        // known.
	        m_newHomeTZVersion = null;
	        if ( m_context.getTargetHome() != null )
	        {
	          OracleHome newHome = new OracleHome( m_context.getTargetHome() );
	          newHome.initOptions();
	          m_newHomeTZVersion = newHome.getTZVersion();
	    
	          m_upgradeOptions.setNewTimezoneVersion( m_newHomeTZVersion );
	    
	          Trace.out( "new oracle home TZ file version " + m_newHomeTZVersion +
	              " and source oracle home TZ file version " + m_oldHomeTZVersion );
	        

	        
	          // the old version is unknown when an existing upgrade.xml was reused
	          if (m_newHomeTZVersion != null && !m_newHomeTZVersion.trim().equals("") && m_oldHomeTZVersion != null )
	          {
	            // The check is dropped when the old version is equal to or lower than the new one,
	            // compared as integers. For example, old 14 and new 32 drop it, while old 32 and
	            // new 14 keep it. It is kept when the target home is unknown, the new version is
	            // blank, or the old version is null.
	            if (m_oldHomeTZVersion.equals(  m_newHomeTZVersion ) || Integer.parseInt(m_oldHomeTZVersion) < Integer.parseInt(m_newHomeTZVersion)) 
	            {
	              // this warning can be ignored
	              addMessage = false;
	            }
	          }
	        }
	    }
	    else if ("OLD_TIME_ZONES_EXIST".equalsIgnoreCase(preUpgradeCheck.getID()))
	    {
	        if ( m_context.getTargetHome() != null )
	        {
	          OracleHome newHome = new OracleHome( m_context.getTargetHome() );
	          newHome.initOptions();
	          m_newHomeTZVersion = newHome.getTZVersion();
	    
	          m_upgradeOptions.setNewTimezoneVersion( m_newHomeTZVersion );
	    
	          Trace.out( "new oracle home TZ file version " + m_newHomeTZVersion +
	              " and source oracle home TZ file version " + m_oldHomeTZVersion );
	          
	          // Timezone upgrade is requested whenever a target home is known, whatever its
	          // version.
	          m_upgradeOptions.setUpgradeTimezone(true);
	        
	          boolean is11202OrHigher = ( InstallUtils.compareVersion("11.2.0.2",newHome.getVersion()) <= 0 );
	          Trace.out( "is112020rHigher="+is11202OrHigher);
	          if (is11202OrHigher)
	          {
	            // this warning can be ignored, timezone will be upgraded
	            // after upgrading database.
	            addMessage = false;
	          }
	       }
	    }
	    Trace.out("return addMessage="+addMessage);
	    return addMessage;
  }
  
    /**
     * @return the preUpgLoader
     */
    public PreUpgradeLoader getPreUpgLoader()
    {
        // Stays null until a call to validate has run to its end.
        return preUpgLoader;
    }
  /**
   * Enables or disables the debug logging.
   * 
   * 
   * @param enableDebugLog
   *          boolean, set to true for enabling debug logging
   */

  public void setEnableDebugLog(boolean enableDebugLog)
  {
    // validate overrides this to true when the source is a read-only standby.
    m_enableDebugLog = enableDebugLog;
  }
  /**
   * Runs each ID in fixupTaskIds in order. The list must be non-null. The msgID field is updated
   * before each run, so a SQLFatalErrorException is recorded against the check that was running.
   */
  private void runFixup(SQLEngine sqlEngine, HashMap fds)
          throws SQLFatalErrorException, IOException, InterruptedException {
      msgID = "";
      for(int i = 0; i < fixupTaskIds.size(); i++) {
          msgID = (String) fixupTaskIds.get(i);
          Trace.out("fixup " + msgID);
          // The anonymous block runs dbms_preup.run_fixup for the ID and prints "TRUE <text>" or
          // "FALSE <text>". Single quotes in the ID are doubled so it stays one literal; for
          // example, O'X becomes 'O''X'.
          String[] result =
                  sqlEngine.executeQuery("set serveroutput on \r\n" +
                          "declare \r\n" +
                          "status varchar2(5); \r\n" +
                          "fixupoutput varchar2(1000); \r\n" +
                          "check_rec dbms_preup.check_record_t; \r\n" +
                          "begin \r\n" +
                          "status := 'TRUE'; \r\n" +
                          "check_rec := dbms_preup.run_fixup ('" + msgID.replace("'", "''") +
                          "'); \r\n" +
                          "if (check_rec.fixup_failed = TRUE) \r\n" +
                          "then \r\n" + "status := 'FALSE'; \r\n" + "else \r\n" +
                          "status := 'TRUE'; \r\n" + "end if; \r\n" +
                          "fixupoutput := check_rec.result_text; \r\n" +
                          "dbms_output.put_line(status||' '||fixupoutput); \r\n" +
                          "end; \r\n" + "\r\n" + "/\r\n" +
                          "set serveroutput off \r\n");
          if (result.length > 0) {
              // Only the last output line is parsed. For example, "TRUE removed 3 rows" gives stat
              // TRUE and output "removed 3 rows", while a bare "FALSE" gives an empty output.
              String status = result[result.length - 1].trim();
              Trace.out("fixup output: " + status);
              StringTokenizer st = new StringTokenizer(status);
              String stat = st.nextToken();
              String output = "";
              if (st.hasMoreTokens()) {
                  output = status.substring(stat.length() + 1);
              }
              FixupDetail fd = new FixupDetail();
              if ("TRUE".equals(stat)) {
                  fd.setFixupStatus(XML_SUCCESS);
              } else {
                  fd.setFixupStatus("FAILED_ERROR");
              }
              try {
                  // The description comes from the dbux message bundle under the ID plus "_SHORT",
                  // and falls back to the raw ID.
                  fd.setFixupDescription(msgBundle.getString(msgID + "_SHORT"));
              } catch (MissingResourceException e) {
                  Trace.out("message is not in resource bundle, use message text in upgrade.xml");
                  Trace.out(e.getMessage());
                  Trace.out(e);
                  fd.setFixupDescription(msgID);
              }


              fd.setFixupOutput(output);
              // A later run of the same ID, for example in another container, replaces this entry.
              fds.put(msgID, fd);

          } else {
              // No output means no detail is recorded, so that check gets no fixup detail after
              // validation.
              Trace.out("fixup error for " + msgID);
          }
      }
  }

  /**
   * The template is looked up by the message's ID in the given bundle. A MissingResourceException
   * reaches the callers, which substitute fallback text.
   */
  private String getFormattedMessage(MessageType.Message message, ResourceBundle msgBundle){
	  String formattedMessage="";
	  List<MessageType.Message.MessageValue> paramsList = message.getMessageValue();
	  // message parameters are referenced from {1} on
	  Object[] ruleParams = paramsList == null? new String[0] : new String[paramsList.size()+1];
	  for(int i=1; i<ruleParams.length; i++)
	  {
		  ruleParams[i] = paramsList.get(i-1).getValue();
	  }

	  formattedMessage = MessageFormat.format(msgBundle.getString(message.getID()), ruleParams );
	  return formattedMessage;
  }
   
} // PreUpgradeToolGroup.java
