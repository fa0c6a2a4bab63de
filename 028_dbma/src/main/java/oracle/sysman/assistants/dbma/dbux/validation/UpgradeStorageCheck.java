/*
 * Checks whether a database and the directories chosen for its upgrade have enough disk space, and
 * folds in the results of the preupgrade checks. validate connects a SQL*Plus engine as SYSDBA
 * and, unless told to skip, runs the preupgrade driver in-process. It then loads the upgrade.xml
 * that the driver writes and takes the checks and the tablespace, archive log and flashback log
 * needs from it. It turns each need into megabytes per path: tablespace files, the backup location
 * and the logging directory go into a mandatory map, and archive or recovery-area space goes into
 * an optional map. Both maps go to StorageSpaceCheck, whose status is merged into this task's
 * result and whose messages become an HTML summary. The maps that StorageSpaceCheck returns are
 * stored in fields, so the getters return null until validate has reached that step.
 */
package oracle.sysman.assistants.dbma.dbux.validation;

import java.io.File;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.assistants.dbua.prereq.PreUpgradeXMLManager;
import oracle.assistants.dbua.prereq.xmlbean.MessageType;
import oracle.assistants.dbua.prereq.xmlbean.StatusType;
import oracle.assistants.dbua.prereq.xmlbean.Upgrade;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.common.cfgdata.ConfigContext;
import oracle.sysman.assistants.common.cfgdata.DatabaseInfo;
import oracle.sysman.assistants.common.validation.StorageDataParser;
import oracle.sysman.assistants.common.validation.StorageSpaceCheck;
import oracle.sysman.assistants.common.validationfwk.ValidationMessage;
import oracle.sysman.assistants.common.validationfwk.ValidationResultSet;
import oracle.sysman.assistants.common.validationfwk.ValidationTask;
import oracle.sysman.assistants.dbma.dbux.DbuxConstants;
import oracle.sysman.assistants.dbma.dbux.DbuxResource;
import oracle.sysman.assistants.dbma.dbux.DbuxUtils;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepSQLPlusEngine;
import oracle.upgrade.PreupgradeDriver;

/**
 * This class checks the storage requirements for upgrade usecases.
 */
public class UpgradeStorageCheck extends ValidationTask
{

    /**
     * Result of the current validate call; it is replaced at the start of each call, and validate
     * both returns it and keeps it here.
     */
    private ValidationResultSet rs = null;

    /**
     * Keys read from the ConfigContext parameters; only BACKUP_LOCATION, LOGGING_DIRECTORY and
     * SKIP_PREUPGRADE_TOOL_RUN are looked up by validate.
     */
    public static final String PARAM_TABLESPACE = "TABLESPACE";
    public static final String BACKUP_LOCATION = "BACKUP_LOCATION";
    public static final String LOGGING_DIRECTORY = "LOGGING_DIRECTORY";
    public static final String ARCHIVELOGS = "ARCHIVELOGS";
    public static final String FLASHBACKLOGS = "FLASHBACKLOGS";
    public static final String SKIP_PREUPGRADE_TOOL_RUN = "SKIP_PREUPGRADE_TOOL_RUN";

    /**
     * Loaded each time an instance is created; getBundle throws MissingResourceException if the
     * bundle can't be found, so construction fails in that case.
     */
    ResourceBundle m_wizardbundle = ResourceBundle
        .getBundle("oracle.sysman.assistants.dbma.wizard.resource.WizardResourceBundle");

    /**
     * Source of every message key used by validate and getFormattedMessage, including the
     * preupgrade rule message IDs.
     */
    ResourceBundle msgBundle = DbuxResource.getDbuxResource().getMessageResource();

    /**
     * Set from StorageSpaceCheck near the end of validate; both stay null if validate was never
     * called or returned early on a preupgrade failure.
     */
    private HashMap mandatoryMap = null;
    private HashMap optionalMap = null;

    /**
     * validate
     * @param context configuration context holding the source database and parameters
     * @return ValidationResultSet the validation result set object to display success or failure result
     */
    public ValidationResultSet validate(ConfigContext context)
    {
        // Stays false unless the SKIP_PREUPGRADE_TOOL_RUN parameter is present, in which case it
        // must hold a Boolean or the cast fails.
        boolean skipRunningPreUpgTool = false;
        List<Upgrade.RDBMSUP.SystemResource.Tablespace> tablespaceDOs = null;
        String backupLocation = null;
        String loggingDir = null;
        Upgrade.RDBMSUP.SystemResource.FlashbackLogs flashbackLogsDO = null;
        Upgrade.RDBMSUP.SystemResource.ArchiveLogs archiveLogsDO = null;
        // Starts empty rather than null, so the per-check loop below simply does nothing when the
        // tool is skipped.
        List<Upgrade.RDBMSUP.PreUpgradeChecks.PreUpgradeCheck> preUpgrdResults =
            new ArrayList<Upgrade.RDBMSUP.PreUpgradeChecks.PreUpgradeCheck>();
        if (context != null && context.getParameters() != null) {
            backupLocation = (String) context.getParameters().get(BACKUP_LOCATION);
            loggingDir = (String) context.getParameters().get(LOGGING_DIRECTORY);

            if (context.getParameters().get(SKIP_PREUPGRADE_TOOL_RUN) != null) {
                skipRunningPreUpgTool =
                    (Boolean) context.getParameters().get(SKIP_PREUPGRADE_TOOL_RUN);
            }
        }

        SQLEngine sqlEngine = null;
        HashMap<String, BigInteger> mountPointSpaceRequirement =
            new HashMap<String, BigInteger>();
        String spaceUsageSummary = "";
        String diskSpaceUsageSummary = "";
        String additionalSizeMoreMaxAllowed = "";
        String autoExtensibleNotON = "";
        HashMap<String, BigInteger> optionalMtPtRequirement =
            new HashMap<String, BigInteger>();
        String dbRecoveryFileDestSizeWarningMsg = "";
        // Status starts at SUCCESS and is only raised later by tablespace shortfalls, the recovery
        // area check and the storage check result.
        this.rs = new ValidationResultSet(this);

        rs.setValidationDescription(msgBundle.getString("NEW_UPGRADE_STORAGE_CHECK_SHORT"));
        rs.setStatus("SUCCESS");
        rs.setMessageBundle(msgBundle);

        //Create a sqlEngine for running queries
        try {
            // Any failure here, including a null context, is only traced, which leaves sqlEngine
            // null or unconnected; every later query then throws inside its own try block, so the
            // matching section is skipped or reported as a tool failure.
            sqlEngine =
                new StepSQLPlusEngine(new OracleHome(context.getSourceDbInfo().getHome()),
                    context.getSourceDbInfo().getDbSid());
            /// add sysdba credential
            String dbaUser = null;
            String dbaPassword = null;
            String dbaRole = "SYSDBA";
            try
            {
                // getUserForRole or getPassword can throw a NullPointerException when no SYSDBA
                // credentials are stored; empty user and password are then used for the
                // connection.
                dbaUser = context.getSourceDbInfo().getUserForRole(dbaRole);
                Trace.out("validateConnectionToDB using user:=" + dbaUser);
                dbaPassword = context.getSourceDbInfo().getPassword(dbaUser);

            }
            catch(java.lang.NullPointerException npe)
            {
                Trace.out("sysdba credentials required.");
                dbaUser="";
                dbaPassword="";
            }
            sqlEngine.connect(dbaUser,dbaPassword,dbaRole);
        }
        catch (Exception e)
        {
            Trace.out(e);
        }

        if(!skipRunningPreUpgTool)
        {
        	boolean spoolfileNotExist = false;
        	boolean xsdValidationFail =false;
			  String xsdFailureMsg ="";
			  String errorRunningPreupgTool = null;
	        try
	        {
	          // The ORACLE_HOME system property, combined with the database unique name, picks a
	          // fresh log directory that also serves as the default output directory for the tool.
	          String oracleHome = System.getProperty("ORACLE_HOME");
	          DatabaseInfo dbInfo = context.getSourceDbInfo();
	
	          String spoolFile = null;
	          String dbaUser = null;
	          String dbaPassword = null;
	          String dbaRole = "SYSDBA";
	          try {
	            // Same credential lookup as for the engine connection above, repeated because
	            // these values are passed on the tool's command line.
	            dbaUser = dbInfo.getUserForRole(dbaRole);
	            Trace.out("validateConnectionToDB using user:=" + dbaUser);
	            dbaPassword = dbInfo.getPassword(dbaUser);
	
	        }
	          catch(java.lang.NullPointerException npe)
	          {
	            Trace.out("sysdba credentials required.");
	            dbaUser="";
	            dbaPassword="";
	          }
	          String validationLogDir = "";
	          validationLogDir = DbuxUtils.getUniqueValidationLogDir(oracleHome,
	                          context.getSourceDbInfo().getDbUniqueName());
	          DbuxUtils.initTraceLogging(validationLogDir, true);
	
	          //path for preupgrade dir
	          String preUpgradeDirLoc = null;
	          // A PREUPGRADE_DIR directory object defined in the database takes priority: its path
	          // replaces the unique log directory as the output location and is created locally if
	          // it does not exist yet.
	          String[] preUpgradeDirLocs =
	            sqlEngine.executeQuery("select directory_path from " +
	              "dba_directories where directory_name='PREUPGRADE_DIR'");
	          // Only the first row counts, and a blank path keeps the unique log directory; a
	          // missing directory object returns no rows and leaves the default too.
	          if ((preUpgradeDirLocs != null) && (preUpgradeDirLocs.length > 0)) {
	            if (!preUpgradeDirLocs[0].trim().equals("")) {
	              // We have PREUPGRADE_DIR location
	              Trace.out("PreUpgradeDirLoc already existed for standby " + preUpgradeDirLocs[0]);
	              preUpgradeDirLoc = preUpgradeDirLocs[0];
	              validationLogDir = preUpgradeDirLoc;
	              File logDirObj = new File(preUpgradeDirLoc);
	                	
	              if(!logDirObj.exists()) {
	                Trace.out("creating logdir in current host" + preUpgradeDirLoc);
	                logDirObj.mkdirs();
	              }
	            }
	          }
	          // Resulting call, for example: XML DIR /logs/x -oh /u01/home -sid ORCL -u sys -p pw;
	          // the driver writes upgrade.xml into the directory that follows DIR.
	          List<String> argList = new ArrayList<String>();
	
	          argList.add("XML");
	          argList.add("DIR");
	          argList.add(validationLogDir);
	          argList.add("-oh");
	          argList.add(context.getSourceDbInfo().getHome());
	          argList.add("-sid");
	          argList.add(context.getSourceDbInfo().getDbSid());
	          argList.add("-u");
	          argList.add(dbaUser);
	          argList.add("-p");
	          argList.add(dbaPassword);
	
	          String[] arguments = new String[argList.size()];
	          argList.toArray(arguments);
	          // Builds a trace line in which the argument after "-p" is replaced by ***; the array
	          // passed to the driver is built separately from argList and keeps the real value.
	          String[] maskPass = new String[] { "-p" }; // fields to mask
	          StringBuffer argsBuilder = new StringBuffer("Args to DBUA: ");
	          boolean masknext = false;
	          // Example: for ... -u sys -p pw the loop appends "-p", sets masknext, then appends
	          // "***" in place of "pw".
	          for (String arg : arguments) {
	            if (masknext) {
	              arg = "***";
	              masknext = false; //reset
	          }
	            if (Arrays.asList(maskPass).contains(arg)) { //is the arg in the list to mask?
	              masknext = true;
	          }
	            argsBuilder.append(arg + " ");
	        }
	        Trace.out(argsBuilder.toString());
	
	
	          // Runs the preupgrade tool in this JVM; any exception it throws lands in the generic
	          // catch below and is classified by its cause message.
	          PreupgradeDriver.main(argList.toArray(new String[argList.size()]));
	
	
	          // spoolFile is still null at this point, so the file read is always upgrade.xml
	          // inside the output directory chosen above.
	          if (spoolFile == null) {
	            spoolFile =
	                validationLogDir + DbuxConstants.FILE_SEPARATOR + "upgrade.xml";
	        }
	
	          File upgradeFile = new File(spoolFile);
	          // The cause message PREUPG_XML_NOT_EXIST is what the catch block matches to mark a
	          // missing output file.
	          if(!upgradeFile.canRead()) {
	            throw new Exception("Upgrade xml does not exist", new Throwable("PREUPG_XML_NOT_EXIST"));
	        }
	
	          PreUpgradeXMLManager xmlManager = PreUpgradeXMLManager.INSTANCE;
	
	          Trace.out("Loading Preupgrade XML.");
	          // loadXML on the shared manager instance parses the file; isXMLLoaded then decides
	          // whether the bean is used at all.
	          Upgrade upgradeBean = xmlManager.loadXML(new File(spoolFile));
	
	          if (xmlManager.isXMLLoaded()) {
	            Trace.out("Upgrade XML loaded.");
	            List<Upgrade.RDBMSUP> rdbmsupDOs = upgradeBean.getRDBMSUP();
	            if (rdbmsupDOs != null) {
	              // Each RDBMSUP entry overwrites the previous values, so with several entries
	              // only the last one's checks and resource needs are used.
	              for (int i = 0; i < rdbmsupDOs.size(); i++) {
	                //get preupgrade checks object
	                Upgrade.RDBMSUP.PreUpgradeChecks preUpgradeChecksObj = null;
	                preUpgradeChecksObj = rdbmsupDOs.get(i).getPreUpgradeChecks();
	
	                // A missing PreUpgradeChecks or SystemResource element raises a
	                // NullPointerException here, which the generic catch reports as a tool
	                // failure.
	                preUpgrdResults = preUpgradeChecksObj.getPreUpgradeCheck();
	                tablespaceDOs =
	                   rdbmsupDOs.get(i).getSystemResource().getTablespace();
	
	                archiveLogsDO =
	                   rdbmsupDOs.get(i).getSystemResource().getArchiveLogs();
	
	                flashbackLogsDO =
	                   rdbmsupDOs.get(i).getSystemResource().getFlashbackLogs();
	            }
	            }
	        }
	        }
	        catch (SQLFatalErrorException sqle) {
	          // A fatal SQL error keeps its message as the failure text; this is also reached if
	          // the PREUPGRADE_DIR query fails.
	          Trace.out(sqle.getMessage());
	          errorRunningPreupgTool = sqle.getMessage();
	         }
			    catch (Exception e) {
			    Trace.out("Executing Preupgrade tool failed.." + e.getMessage());
				// The failure kind is read from the cause's message text. The markers match the
				// text used when throwing, such as PREUPG_XML_NOT_EXIST above. Both missing-output
				// markers also set spoolfileNotExist. An exception without a marker is a failure of
				// the tool.
				Throwable cause = e.getCause();
				if (cause == null || cause.getMessage() == null)
					cause = new Throwable("SQL_FAILURE");
	
				if(cause.getMessage().equals("SQL_FAILURE") )
				{
					Trace.out("Executing preupgrade tool failed.. "+e.getMessage());
					errorRunningPreupgTool = e.getMessage();
				}
				if(cause.getMessage().equals("PREUPG_OUTPUT_DIR_NOT_EXIST"))
				{
					Trace.out("PREUPG_OUTPUT_DIR not exist"); 
					errorRunningPreupgTool = e.getMessage();
					spoolfileNotExist=true;
				}
				if(cause.getMessage().equals("PREUPG_XML_NOT_EXIST"))
				{
					Trace.out("upgrade.xml does not generated ");
					errorRunningPreupgTool = e.getMessage();
					spoolfileNotExist=true;
				}
				if(cause.getMessage().equals("XSD_FAILURE"))
				{
					Trace.out("XSD Validation failed "); 
					errorRunningPreupgTool = e.getMessage();
					xsdValidationFail=true;
					xsdFailureMsg = e.getMessage();
				}
				if(cause.getMessage().equals("LOAD_IO_EXCEPTION"))
				{
					Trace.out("Parsing upgrade.xml failed.." + e.getMessage());
					errorRunningPreupgTool = e.getMessage();
				}
				if(cause.getMessage().equals("LOAD_SAX_EXCEPTION"))
				{
					Trace.out("Parsing upgrade.xml failed .."+e.getMessage());
					errorRunningPreupgTool = e.getMessage();
				}
				// Covers exceptions with a marker but no message, such as a NullPointerException,
				// so a failure is never left unrecorded.
				if (errorRunningPreupgTool == null)
					errorRunningPreupgTool = e.toString();
	  		 }
	         
	        // Any recorded failure ends validate at once with FAILED_FATAL and a single Error
	        // message; no storage figures are computed in that case.
	        if(errorRunningPreupgTool != null || xsdValidationFail || spoolfileNotExist)
	        {
	            rs.setStatus("FAILED_FATAL");
	            rs.addValidationMsg("Error", errorRunningPreupgTool);
	            return rs;
	        }
	        if(spoolfileNotExist)
	        {
	        	ValidationResultSet rs = new ValidationResultSet();
	            rs.setStatus("FAILED_FATAL");
	            rs.setValidationDescription("upgrade.xml does not exist");
	            rs.addValidationMsg("FAILED_FATAL", "Error in running preupgrd.sql.");
	            return rs;
	        }
        }//skipRunningPreUpgTool ends here

        // Sets the main status to SUCCESS again before the storage checks; the preupgrade check
        // statuses below change only their own result sets.
        if (preUpgrdResults != null) {
            rs.setStatus("SUCCESS");
            for (int i = 0; i < preUpgrdResults.size(); i++) {
                Trace.out("Preupgrade Check: " +
                preUpgrdResults.get(i).getID());
                // Each check gets a result set of its own; the storage result stays in the field.
                ValidationResultSet rs = new ValidationResultSet();
                rs.setTaskID(preUpgrdResults.get(i).getID());

                StatusType status = preUpgrdResults.get(i).getStatus();

                // Mapping: ERROR gives FAILED_ERROR, WARNING gives FAILED_WARNING, SUCCESS gives
                // SUCCESS and INFO gives ALERT; any other status leaves the new result set's
                // status unset.
                String type = "";
                if (status.equals(oracle.assistants.dbua.prereq.xmlbean.StatusType.ERROR)) {
                  type = "Error";
                  rs.setStatus("FAILED_ERROR");
                } else if (status.equals(oracle.assistants.dbua.prereq.xmlbean.StatusType.WARNING)) {
                  type = "Warning";
                  rs.setStatus("FAILED_WARNING");
                } else if (status.equals(oracle.assistants.dbua.prereq.xmlbean.StatusType.SUCCESS)) {
                  type = "Info";
                  rs.setStatus("SUCCESS");
                }
                else if (status.equals(oracle.assistants.dbua.prereq.xmlbean.StatusType.INFO)) {
                  type = "Info";
                  rs.setStatus("ALERT");
                }

                // get message
                try {
                  // The rule message ID is used as a bundle key and filled with the rule's values;
                  // when the key is missing, the check's ID becomes the description instead.
                  rs.setValidationDescription(getFormattedMessage(preUpgrdResults.get(i).getRule().getMessage(),
                                                               msgBundle));
                      }
                      catch(MissingResourceException e)
                      {
                    Trace.out("message is not in resource bundle, use message text in upgrade.xml");
                    Trace.out(e.getMessage());
                  Trace.out(e);
                  rs.setValidationDescription(preUpgrdResults.get(i).getID());
                                  }
            }
        }
        Trace.out("done preparing validation status results");

        // disk space usage summary messages
        spaceUsageSummary = msgBundle.getString("SPACE_USAGE_SUMMARY") + "\n\n";
        // The summary starts with a header and the upgrade reason; each later section appends its
        // own block separated by a blank line.
        spaceUsageSummary =
                spaceUsageSummary + msgBundle.getString("SPACE_USAGE_REASON_UPGRADE") + "\n";

        /********start tablespace storage requirement calculation *********/
        if (tablespaceDOs != null) {
            Iterator tablespaces = tablespaceDOs.iterator();
            while (tablespaces.hasNext()) {
                Upgrade.RDBMSUP.SystemResource.Tablespace tablespace =
                    (Upgrade.RDBMSUP.SystemResource.Tablespace) tablespaces.next();

                String tablespaceName = tablespace.getName();
                Trace.out("tablespace Name = " + tablespaceName +
                    "tablespace size=" + tablespace.getAdditionalSize() +
                    " unit = " + tablespace.getUnit());
                spaceUsageSummary = spaceUsageSummary + "\n";
                spaceUsageSummary =
                        spaceUsageSummary + msgBundle.getString("SPACE_USAGE_TABLESPACE_NAME") +
                    tablespaceName + "\n" +
                    msgBundle.getString("SPACE_USAGE_ADDITIONAL_SPACE") +
                    tablespace.getAdditionalSize() + tablespace.getUnit() +
                    "\n";
                //Find out how much additional space is requested and whether
                // max Size of tablespace data files is lesser than current requested size
                long additionalSize = 0L;
                // Converts the tablespace requirement to megabytes; on failure additionalSize
                // stays 0, so the tablespace never counts as short of space.
                try {
                    Trace.out("is tablespace null" + tablespace);
                    additionalSize =
                            convertSizeToMB(tablespace.getAdditionalSize(), tablespace.getUnit());
                } catch (NumberFormatException nfe) {
                    Trace.out(nfe);
                }
                //check available size in data files of this tablespace
                String[][] maxAllowedSpaceDatafile = (String[][]) null;
                try {
                    ArrayList<String> surpassedTablespaceFiles = null;
                    // Lists autoextensible files whose current size already exceeds their maximum,
                    // so their maxbytes - bytes headroom is negative.
                    String[] surpassedTablespaceFilesResult =
                        sqlEngine.executeQuery("select file_name from dba_data_files where autoextensible='YES' and maxbytes < bytes and tablespace_name='" +
                        tablespaceName +
                        "' union select file_name from dba_temp_files where autoextensible='YES' and maxbytes < bytes and tablespace_name='" +
                        tablespaceName + "'");
                    if (surpassedTablespaceFilesResult != null &&
                        surpassedTablespaceFilesResult.length > 0)
                        surpassedTablespaceFiles =
                                new ArrayList<String>(Arrays.asList(surpassedTablespaceFilesResult));
                    // Rows are file name and free megabytes (maxbytes - bytes, rounded), largest
                    // first, so row 0 is the file with the most headroom and is the only one used.
                    // Example: max 2048 MB and size 1024 MB gives 1024.
                    maxAllowedSpaceDatafile =
                            sqlEngine.getResultFromQuery("select file_name, free_space from ( " +
                            "select file_name, round((maxbytes-bytes)/1024/1024) free_space from dba_data_files where tablespace_name =  '" +
                            tablespace.getName() + "' " +
                            "union all select file_name, round((maxbytes-bytes)/1024/1024) free_space from dba_temp_files  where tablespace_name = '" +
                            tablespace.getName() + "') " +
                            "order by 2 desc", 2);

                    String[] autoExtn;
                    //check if directly on tablespace data file autoextn_off can be determined
                    autoExtn =
                            sqlEngine.executeQuery("(select file_name from dba_data_files where tablespace_name= '" +
                            tablespace.getName() + "' and autoextensible='YES') " +
                            "union all " +
                            "(select file_name from dba_temp_files where tablespace_name= '" +
                            tablespace.getName() + "' and autoextensible='YES')");

                    // allowed size is 0 if there is no auto-extendible tablespace data file.
                    if (autoExtn != null && autoExtn.length > 0) {
                        // Example: the top file has maxbytes 500 MB and bytes 600 MB, so it reads
                        // -100; because it is in the surpassed list, its headroom becomes 0.
                        if (surpassedTablespaceFiles != null && 
                            surpassedTablespaceFiles.contains(maxAllowedSpaceDatafile[0][0])) {
                            maxAllowedSpaceDatafile[0][1] = "0";
                            Trace.out("Surpassed file detected: " +
                                      maxAllowedSpaceDatafile[0][0] +
                                      " correcting allowed size to 0");
                        }
                    } else {
                        // With no autoextensible file, the tablespace cannot grow, so its headroom
                        // is forced to 0; if the query returned no rows, indexing row 0 throws and
                        // the catch only traces it.
                        maxAllowedSpaceDatafile[0][1] = "0";
                    }
                    spaceUsageSummary =
                            spaceUsageSummary + msgBundle.getString("SPACE_USAGE_DATAFILE") +
                        maxAllowedSpaceDatafile[0][0] + "\n";
                } catch (Exception e) {
                    Trace.out(e);
                }
                try {
                    // Reads the autoextensible flag of the chosen file to pick the YES or NO
                    // summary line; if the previous block failed, maxAllowedSpaceDatafile is null
                    // and this whole block is skipped through the catch.
                    String[] autoExtensibleDbfiles =
                        sqlEngine.executeQuery("(select autoextensible from dba_data_files where file_name='" +
                        maxAllowedSpaceDatafile[0][0] + "' ) " +
                        "union all " +
                        "(select autoextensible from dba_temp_files where file_name='" +
                        maxAllowedSpaceDatafile[0][0] + "')");
                    if (autoExtensibleDbfiles != null &&
                        autoExtensibleDbfiles.length > 0) {
                        if (autoExtensibleDbfiles[0].equalsIgnoreCase("YES")) {
                            spaceUsageSummary =
                                    spaceUsageSummary + msgBundle.getString("SPACE_USAGE_AUTOEXTENSIBLE_YES") +
                                "\n";
                        } else {
                            spaceUsageSummary =
                                    spaceUsageSummary + msgBundle.getString("SPACE_USAGE_AUTOEXTENSIBLE_NO") +
                                "\n";
                        }
                    }

                    if (maxAllowedSpaceDatafile != null &&
                        maxAllowedSpaceDatafile.length > 0) {
                        Trace.out(maxAllowedSpaceDatafile[0][0] +
                            maxAllowedSpaceDatafile[0][1]);

                        String datafile = maxAllowedSpaceDatafile[0][0];
                        String datafileSize = maxAllowedSpaceDatafile[0][1];
                        // Free space comes back as a whole number of megabytes because of the
                        // round in the query; a non-numeric value throws and skips this
                        // tablespace.
                        long datafileSizeLong = Long.parseLong(datafileSize);
                        // Both values are in MB. Example: a 500 MB need against 300 MB headroom
                        // adds a detail block and makes the whole result FAILED_FATAL.
                        if (additionalSize > datafileSizeLong) {
                            Trace.out("Required additional space = " +
                                tablespace.getAdditionalSize() +
                                tablespace.getUnit());
                            additionalSizeMoreMaxAllowed =
                                    additionalSizeMoreMaxAllowed + "\n";
                            additionalSizeMoreMaxAllowed =
                                    additionalSizeMoreMaxAllowed + msgBundle.getString("SPACE_USAGE_TABLESPACE_NAME") +
                                tablespace.getName() + "\n";
                            additionalSizeMoreMaxAllowed =
                                    additionalSizeMoreMaxAllowed + msgBundle.getString("SPACE_USAGE_DATAFILE") +
                                maxAllowedSpaceDatafile[0][0] + "\n";

                            additionalSizeMoreMaxAllowed =
                                    additionalSizeMoreMaxAllowed + msgBundle.getString("SPACE_USAGE_ADDITIONAL_SPACE") +
                                additionalSize +
                                msgBundle.getString("SPACE_USAGE_UNIT_MB") +
                                "\n";
                            additionalSizeMoreMaxAllowed =
                                    additionalSizeMoreMaxAllowed + msgBundle.getString("SPACE_USAGE_DATAFILE_SIZE") +
                                Long.toString(datafileSizeLong) +
                                msgBundle.getString("SPACE_USAGE_UNIT_MB") +
                                "\n";
                            rs.setStatus("FAILED_FATAL");
                        }
                        //Space requirement is calculated only on one datafile of the tablespace
                        //and not for all datafiles
                        mountPointSpaceRequirement.put(datafile,
                            new BigInteger(Long.toString(additionalSize)));
                    }
                } catch (Exception e) {
                    Trace.out(e);
                }

            }
        }

        /********end tablespace storage requirement calculation *********/
        //calculate backup location storage space requirement if its been sent
        if (backupLocation != null && backupLocation.length() > 0) {
            try {
                Trace.out("sqlEngine " + sqlEngine);
                // Returns the largest file and the total of all data, temp and redo files plus 10
                // MB per control file, each in MB rounded up to the next multiple of 10. Example:
                // 1234.5 MB becomes 1240, and an exact 1230 becomes 1240.
                String[][] dbSize =
                    sqlEngine.getResultFromQuery("\n" +
                    "SELECT    NVL(MAX(bytes)/1024/1024+10 - MOD(MAX(bytes)/1024/1024,10), 0) \"MAX_FILE_SIZE\", \n" +
                    "          NVL(SUM(bytes)/1024/1024+10 - MOD(SUM(bytes)/1024/1024,10), 0) \"TOTAL_FILE_SIZE\" FROM \n" +
                    "(SELECT    bytes \n" + " FROM      v$datafile \n" +
                    " UNION ALL \n" + " SELECT    bytes \n" +
                    " FROM      v$tempfile \n" + " UNION ALL \n" +
                    " SELECT    10*1024*1024 as \"bytes\" \n" +
                    " FROM      v$controlfile \n" + " UNION ALL \n" +
                    " SELECT    bytes \n" + " FROM      v$log ) \n");

                BigInteger backupDbSize = BigInteger.ZERO;
                if (dbSize != null && dbSize.length > 0) {
                    // Only the total column is used, so the backup need is the whole database
                    // size; with no row the need stays 0.
                    backupDbSize = new BigInteger(dbSize[0][1]);
                    Trace.out("dbSize" + backupDbSize.toString());
                }

                spaceUsageSummary = spaceUsageSummary + "\n";
                spaceUsageSummary =
                        spaceUsageSummary + msgBundle.getString("SPACE_USAGE_BACKUP_LOCATION") +
                    "\n\n";
                spaceUsageSummary =
                        spaceUsageSummary + msgBundle.getString("SPACE_USAGE_DIRECTORY") +
                    backupLocation + "\n";
                spaceUsageSummary =
                        spaceUsageSummary + msgBundle.getString("SPACE_USAGE_REQUIRED_SPACE") +
                    backupDbSize.toString() +
                    msgBundle.getString("SPACE_USAGE_UNIT_MB") + "\n";
                HashMap map = new HashMap();
                map.put(backupLocation, backupDbSize);
                StorageSpaceCheck checker = new StorageSpaceCheck();
                // Resolves the backup path through StorageSpaceCheck; only a result with exactly
                // one key yields a location to match against the caller's mandatory map.
                HashMap mountPoint = checker.getConsolidatedMap(map);
                // Get the mandatory map passed in the context parameters.
                HashMap mandatory = (HashMap)context.getParameters().get("MANDATORY_MAP");
                String mountPointString = "";
                if (mountPoint != null) {
                    mountPointString = (mountPoint.size() == 1)?(String)mountPoint.keySet().toArray()[0]:"";
                }
                if (mandatory != null) {
                    for (Object location: mandatory.keySet()) {
                        String locationStr = (String)location;
                        // When the caller's MANDATORY_MAP already holds a need for the same
                        // location, that need is copied in, and only the first match is taken.
                        if (locationStr.equals(mountPointString)) {
                            mountPointSpaceRequirement.put(locationStr,
                                    (BigInteger)mandatory.get(location));
                            break;
                        }
                    }
                }

                // Put last, so if the backup path itself was the matched key, the computed backup
                // size replaces the copied value.
                mountPointSpaceRequirement.put(backupLocation, backupDbSize);

            } catch (Exception e) {
                Trace.out(e);
            }
        }
        //calculate storage requirement for loggingDir if its been sent
        if (loggingDir != null && loggingDir.length() > 0) {
            try {
                // The logging directory always needs a fixed 160 MB, matching the figure written
                // into the summary text below.
                BigInteger loggingDirSize = new BigInteger("160");

                spaceUsageSummary = spaceUsageSummary + "\n";
                spaceUsageSummary =
                        spaceUsageSummary + msgBundle.getString("SPACE_USAGE_LOG_DIRECTORY") +
                    "\n\n";
                spaceUsageSummary =
                        spaceUsageSummary + msgBundle.getString("SPACE_USAGE_DIRECTORY") +
                    loggingDir + "\n";
                spaceUsageSummary =
                        spaceUsageSummary + msgBundle.getString("SPACE_USAGE_REQUIRED_SPACE") +
                    "160" + msgBundle.getString("SPACE_USAGE_UNIT_MB") +
                    "\n";

                mountPointSpaceRequirement.put(loggingDir, loggingDirSize);

            } catch (Exception e) {
                Trace.out(e);
            }
        }

        //calculate storage requirement for archive logs and flashback logs which can be combined and put under optional map
        if (archiveLogsDO != null || flashbackLogsDO != null) {
            long fraSizeLong = 0L;
            String fraLocation = null;
            String[] fraLoc;
            String logArchiveDestLocation = "";


            try {
                // Reads the recovery area location and its size limit; the size in bytes is
                // divided by 1024 twice to get MB. Example: 4294967296 becomes 4096.
                fraLoc =
                        sqlEngine.executeQuery("select value from v$parameter where name='db_recovery_file_dest' ");
                fraLocation =
                        (fraLoc != null && fraLoc.length > 0) ? fraLoc[0] : null;
                Trace.out("Fast recovery area " + fraLocation);
                String[] fraSize;
                fraSize =
                        sqlEngine.executeQuery("select value from v$parameter where name='db_recovery_file_dest_size'");
                if (fraSize != null && fraSize.length > 0) {
                    int divisionFactor = 1024;
                    fraSizeLong = Long.parseLong(fraSize[0]);
                    fraSizeLong = fraSizeLong / divisionFactor;
                    fraSizeLong = fraSizeLong / divisionFactor;
                }
                long reqArchive = 0;
                long reqFlashback = 0;
                long totalRequirement = 0;

                // Archive need in MB from upgrade.xml; it stays 0 when the file had no archive log
                // element.
                if (archiveLogsDO != null) {
                    reqArchive =
                            convertSizeToMB(archiveLogsDO.getAdditionalSize(), archiveLogsDO.getUnit());
                    Trace.out("archive logs location size requirement from upgrade.xml" +
                        reqArchive);

                }

                // Without a recovery area, only the archive need is counted, against the first
                // VALID LOCAL archive destination in name order; the flashback need is not used in
                // this branch.
                if (fraLocation == null || fraLocation.equals("")) {
                    // query for archive log dest
                    String query =
                        " select destination from v$archive_dest_status where status='VALID' and type='LOCAL' order by destination";
                    Trace.out(query);
                    String[] logArchiveDest =
                        sqlEngine.executeQuery(query);
                    if (logArchiveDest != null && logArchiveDest.length > 0) {
                        logArchiveDestLocation = logArchiveDest[0];
                        Trace.out("log Archive dest" + logArchiveDestLocation);
                        if (logArchiveDestLocation != null &&
                            !logArchiveDestLocation.equals("")) {
								
                          spaceUsageSummary = spaceUsageSummary + "\n";
                          spaceUsageSummary =
                                  spaceUsageSummary + msgBundle.getString("SPACE_USAGE_FRA") +
                              "\n\n";
                          spaceUsageSummary =
                                  spaceUsageSummary + msgBundle.getString("SPACE_USAGE_FRA_DEST") +
                              logArchiveDestLocation + "\n";
                          spaceUsageSummary =
                                  spaceUsageSummary + msgBundle.getString("SPACE_USAGE_REQUIRED_SPACE2") +
                              reqArchive +
                              msgBundle.getString("SPACE_USAGE_UNIT_MB") +
                              "\n";
                          // The need goes into the optional map, which StorageSpaceCheck treats
                          // separately from the mandatory one.
                          optionalMtPtRequirement.put(logArchiveDestLocation,
                                                      new BigInteger(Long.toString(reqArchive)));
                      }
                    }
                }  else {
                
              if (flashbackLogsDO != null) {
                  reqFlashback =
                          convertSizeToMB(flashbackLogsDO.getAdditionalSize(),
                                          flashbackLogsDO.getUnit());
                  Trace.out("flashback logs location size requirement from upgrade.xml" +
                      reqFlashback);

              }
              //Add it to the map with FRA location as key
              totalRequirement = reqArchive + reqFlashback;
                  // check FRA size
                  Trace.out("Total requirement fra+archive" +
                      Long.toString(totalRequirement));
                  if (totalRequirement > fraSizeLong) {
                      Trace.out("db_recovery_file_dest_size is lower than required fra size. Required size " +
                          Long.toString(totalRequirement) + " actual size " +
                          Long.toString(fraSizeLong));
                      dbRecoveryFileDestSizeWarningMsg =
                              MessageFormat.format(msgBundle.getString("SPACE_USAGE_FRA_SIZE_MESSAGE"),
                                                   new String[] { Long.toString(totalRequirement) +
                                                   " " +
                                                   msgBundle.getString("SPACE_USAGE_UNIT_MB"),
                                                   Long.toString(fraSizeLong) +
                                                   " " +
                                                   msgBundle.getString("SPACE_USAGE_UNIT_MB") });

                      // change validation result status
                      if (rs.getStatus().equals("SUCCESS")) {
                          rs.setStatus("FAILED_WARNING");
                      }

                  }

                  spaceUsageSummary = spaceUsageSummary + "\n";
                  spaceUsageSummary =
                          spaceUsageSummary + msgBundle.getString("SPACE_USAGE_FRA") +
                      "\n\n";
                  spaceUsageSummary =
                          spaceUsageSummary + msgBundle.getString("SPACE_USAGE_FRA_DEST") +
                      fraLocation + "\n";
                  spaceUsageSummary =
                          spaceUsageSummary + msgBundle.getString("SPACE_USAGE_REQUIRED_SPACE2") +
                      Long.toString(totalRequirement) +
                      msgBundle.getString("SPACE_USAGE_UNIT_MB") + "\n";
                  // The combined need is recorded under the recovery area path even when it fits
                  // within the limit.
                  optionalMtPtRequirement.put(fraLocation,
                                              new BigInteger(Long.toString(totalRequirement)));

              }

            } catch (SQLFatalErrorException e) {
                // Only these two exception types are caught; an unchecked one, such as a
                // NumberFormatException from parsing the size limit, is not caught here and leaves
                // validate.
                Trace.out(e);

            } catch (InterruptedException e) {
                Trace.out(e);
            }
        }

        //invoke the storage check utility with the collected mandatory and optional requirements
        StorageDataParser storageDataParser = new StorageDataParser();
        // Hands both maps to a separate StorageSpaceCheck run through a fresh context that carries
        // only this custom data.
        storageDataParser.setMandatoryMap(mountPointSpaceRequirement);
        storageDataParser.setoptionalMap(optionalMtPtRequirement);

        ConfigContext contextStorage = new ConfigContext();
        contextStorage.setCustomData(storageDataParser);
        StorageSpaceCheck storageCheck = new StorageSpaceCheck();
        ValidationResultSet storageRS = storageCheck.validate(contextStorage);
        // Keeps the maps that StorageSpaceCheck reports, exposed through getMandatoryMap and
        // getOptionalMap for callers that run after validate.
        setMandatoryMap(storageCheck.getMandatoryMap());
        setOptionalMap(storageCheck.getOptionalMap());

        // if there is fatal error set it up in the status
        if(storageRS.getStatus().equalsIgnoreCase("FAILED_FATAL"))
        rs.setStatus("FAILED_FATAL");
        else if (storageRS.getStatus().equalsIgnoreCase("FAILED_WARNING") && !rs.getStatus().equals("FAILED_FATAL"))
        rs.setStatus("FAILED_WARNING");

         // build output string from storage validation check
        ArrayList valMessages = storageRS.getValidationMsgs();
        // Joins every storage message into one newline-separated block that appears in both the
        // HTML and the plain summaries.
        if (valMessages!=null && valMessages.size()>0){
            java.util.Iterator i = valMessages.iterator();
            while (i.hasNext()) {
            ValidationMessage vm = (ValidationMessage) i.next();
            diskSpaceUsageSummary = diskSpaceUsageSummary + vm.getMessage() + "\n";
            }
        }

        String htmlDiskSpaceUsage = "";
        ValidationMessage usageSummary = new ValidationMessage();


        spaceUsageSummary = spaceUsageSummary + "\n";
        spaceUsageSummary =
                spaceUsageSummary + msgBundle.getString("SPACE_USAGE_DISK_SUMMARY") +
            " \n \n";
        // Short HTML form: a header, the storage lines with newlines turned into <br>, and the
        // common warning text when the status is FAILED_WARNING.
        htmlDiskSpaceUsage =
                htmlDiskSpaceUsage + msgBundle.getString("SPACE_USAGE_DISK_SUMMARY") +
            "<br><br>";
        htmlDiskSpaceUsage =
                htmlDiskSpaceUsage + diskSpaceUsageSummary.replace("\n", "<br>");
        if (rs.getStatus().equals("FAILED_WARNING")) {
            htmlDiskSpaceUsage =
                    htmlDiskSpaceUsage + msgBundle.getString("SPACE_USAGE_ERROR_MESSAGE_COMMON2") +
                "<br><br>";
        }

        spaceUsageSummary = spaceUsageSummary + diskSpaceUsageSummary;
        Trace.out(spaceUsageSummary);
        // Tablespace shortfall details get their own header and are appended only when at least
        // one tablespace lacked headroom.
        if (!(additionalSizeMoreMaxAllowed.equals(""))) {
            additionalSizeMoreMaxAllowed =
                    msgBundle.getString("SPACE_USAGE_ADDITIONAL_SPACE_MSG") +
                    "\n" + additionalSizeMoreMaxAllowed;
            spaceUsageSummary =
                    spaceUsageSummary + "\n" + additionalSizeMoreMaxAllowed +
                    "\n";
        }

        // The recovery area section appears when the status is FAILED_WARNING, from either source,
        // or when the recovery area limit was too small.
        if (rs.getStatus().equals("FAILED_WARNING") ||
            ((dbRecoveryFileDestSizeWarningMsg != null) &&
             !dbRecoveryFileDestSizeWarningMsg.equals(""))) {
            spaceUsageSummary =
                    spaceUsageSummary + "\n" + msgBundle.getString("SPACE_USAGE_FRA_SUMMARY") +
                    "\n";
            if ((dbRecoveryFileDestSizeWarningMsg != null) &&
                !dbRecoveryFileDestSizeWarningMsg.equals("")) {
                spaceUsageSummary =
                        spaceUsageSummary + "\n" + dbRecoveryFileDestSizeWarningMsg +
                        "\n";
            }
            spaceUsageSummary =
                    spaceUsageSummary + "\n" + msgBundle.getString("SPACE_USAGE_ERROR_MESSAGE_COMMON2") +
                    "\n";
        }

        // The result always carries exactly these two messages, replacing any set earlier: the
        // short HTML disk summary first, then the full summary converted to HTML.
        ValidationMessage firstMessage = new ValidationMessage();
        firstMessage.setMessage(htmlDiskSpaceUsage);
        String usageSummaryHtmlFormat = spaceUsageSummary.replace("\n", "<br>");
        usageSummary.setMessage(usageSummaryHtmlFormat);
        // The actual value gets the common error text for FAILED_FATAL or the common warning text
        // for FAILED_WARNING and is left unset otherwise.
        if (rs.getStatus().equals("FAILED_FATAL"))
            usageSummary.setActualValue(msgBundle.getString("SPACE_USAGE_ERROR_MESSAGE_COMMON"));
        else if (rs.getStatus().equals("FAILED_WARNING"))
            usageSummary.setActualValue(msgBundle.getString("SPACE_USAGE_ERROR_MESSAGE_COMMON2"));

        ArrayList vms = new ArrayList<>(); 
        vms.add(firstMessage);
        vms.add(usageSummary);
        rs.setValidationMsgs(vms);
        return rs;

    }

    /**
     * Sets the mandatory map ('Map' object of all the mandatory locations and
     * required space at that location).
     * @param mandatoryMap - ('Map' object of all the mandatory locations and
     * required space at that location).
     */
    public void setMandatoryMap(HashMap mandatoryMap) {
        this.mandatoryMap = mandatoryMap;
    }
    /**
     * Gets the mandatory map ('Map' object of all the mandatory locations and
     * required space at that location).
     * @return mandatoryMap - ('Map' object of all the mandatory locations and
     * required space at that location).
     */
    public HashMap getMandatoryMap() {
        return mandatoryMap;
    }
    /**
     * Sets the optional map ('Map' object of all the optional locations and
     * required space at that location).
     * @param optionalMap - ('Map' object of all the optional locations and
     * required space at that location).
     */
    public void setOptionalMap(HashMap optionalMap) {
        this.optionalMap = optionalMap;
    }
    /**
     * Gets the optional map ('Map' object of all the optional locations and
     * required space at that location).
     * @return optionalMap - ('Map' object of all the optional locations and
     * required space at that location).
     */
    public HashMap getOptionalMap() {
        return optionalMap;
    }

    /**
     * Units are matched without regard to case. KB divides with truncation (1500 KB gives 1 MB),
     * GB multiplies by 1024 (2 GB gives 2048 MB), and null is read as MB; any other unit,
     * including MB, is returned unchanged.
     */
    private long convertSizeToMB(long targetSize, String sourceUnit) {
        long convertFactor = 1024L;
        if (sourceUnit == null) {
            sourceUnit = "MB";
        }
        if (sourceUnit.equalsIgnoreCase("KB"))
            return targetSize / convertFactor;
        else if (sourceUnit.equalsIgnoreCase("GB"))
            return targetSize * convertFactor;
        else
            return targetSize;
    }

    /**
     * The message ID is looked up in the given bundle; a missing key throws
     * MissingResourceException, which validate catches to fall back to the check ID.
     */
    private String getFormattedMessage(MessageType.Message message,
                                       ResourceBundle msgBundle) {
        String formattedMessage = "";
        List<MessageType.Message.MessageValue> paramsList =
            message.getMessageValue();
        // The array is one longer than the value list, with slot 0 left null, so the values fill
        // placeholders {1} to {n}. Example: values USERS and 500 give [null, USERS, 500], so {1}
        // is USERS; with no list the array is empty.
        Object[] ruleParams =
            (paramsList == null) ? new String[0] : new String[paramsList.size() + 1];
        for (int i = 1; i < ruleParams.length; i++) {
            ruleParams[i] = paramsList.get(i - 1).getValue();
        }
        formattedMessage = MessageFormat.format(msgBundle.getString(message.getID()), ruleParams);
        return formattedMessage;
    }

}
