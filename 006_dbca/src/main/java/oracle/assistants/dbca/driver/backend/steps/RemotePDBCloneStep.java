/*
 * Creates a pluggable database in the local container as a copy of a PDB in a source database,
 * reached over a temporary database link. executeImpl takes both sets of DBSettings from the
 * DBConfigDriver setup bean and connects to the local container as SYSDBA. It creates the link,
 * turns global_names off for the session if it is set, validates the link, and runs the clone
 * statement from createPDBClone. It opens the copy if it is mounted and then drops the link, with
 * a finally block that drops the link after any failure. Any AssistantException becomes a
 * StepExecutionException.
 */
package oracle.assistants.dbca.driver.backend.steps;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.assistants.common.base.bean.InitParamCollection;
import oracle.assistants.common.base.bean.InitParamSettings;
import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.enums.DBConfigType;
import oracle.assistants.common.bean.enums.PasswordType;
import oracle.assistants.common.lib.db.DBInfo;
import oracle.assistants.common.lib.db.DBInfoFactory;
import oracle.assistants.common.lib.db.PDBInfo;
import oracle.assistants.common.lib.db.PDBInfoFactory;
import oracle.assistants.common.util.PDBInfoHelper;
import oracle.assistants.dbca.bean.DBConfigSettings;
import oracle.assistants.dbca.bean.DBConfigToolSettings;
import oracle.assistants.dbca.driver.DBConfigDriver;
import oracle.assistants.dbca.driver.backend.util.RemotePDBHelper;
import oracle.assistants.dbca.util.DBCAConstants;
import oracle.assistants.dbca.util.DBCAHome;
import oracle.install.commons.util.Application;
import oracle.sysman.assistants.dbca.backend.DBCAStepID;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;

public class RemotePDBCloneStep extends Step {
	
	protected static final int PROGRESS_UNIT = 100;
	private static final String LOG_FILE_NAME = "RemotePDBCloneStep.log";

	/**
	 * Set from the setup bean at the start of executeImpl and passed to getDefaultFileNameConvert.
	 */
	private DBConfigToolSettings dbConfigToolSettings;
	
	
	  private static Logger logger = Logger.getLogger(RemotePDBCloneStep.class.getName());

	  public RemotePDBCloneStep()
	 {

	      // The label comes from the DBCA string resource key REMOTE_PDB_CLONE, falling back to
	      // the English text.
	      super(DBCAStepID.REMOTE_PDB_CLONE,
	              Application.getInstance().getResource(DBCAConstants.STRING_RESOURCE).getString(
	                      "REMOTE_PDB_CLONE", 
	                      "Create pluggable database using remote clone operation"), PROGRESS_UNIT);
	     }
	
	@Override
	protected void executeImpl(StepContext stepContext)
			throws StepExecutionException, InterruptedException {
		
	      DBConfigDriver driver = DBConfigDriver.getInstance();
	      dbConfigToolSettings = (DBConfigToolSettings) (driver.getSetupBean());
	      
	      DBConfigSettings dbConfigSettings = dbConfigToolSettings.getDbConfigSettings();
	      DBSettings remoteDBSettings = dbConfigSettings.getSourceDbSettings();
	      DBSettings dbSettings = dbConfigSettings.getDbSettings();
	      // Becomes true only if global_names is included and its value is "true" ignoring case.
	      boolean isGlobalNames=false;
	      InitParamCollection initParamCollection=dbSettings.getInitParamCollection();
	      InitParamSettings  globalNamesParam=initParamCollection.getInitParam("global_names");
	      if(globalNamesParam!=null && globalNamesParam.isInclude()){
	    	  String globalNamesValue=globalNamesParam.getValue();
	    	      isGlobalNames=globalNamesValue.equalsIgnoreCase("true") ? true : false;
	      }
	      
	      String remoteDBConnString = remoteDBSettings.getSourceDB();
	      String remoteDBLinkUsername = remoteDBSettings.getdbLinkUsername();
	      String remoteDBLinkUserPassword = remoteDBSettings.getPassword(PasswordType.DB_LINK_USER_PASSWORD); 
	      List<PDBSettings> pdbSettingsList= remoteDBSettings.getPdbSettings();
	      // The current entry of the source PDB list names the PDB to copy; null leaves
	      // pdbTobeCloned null.
	      PDBSettings pdbSettings = PDBInfoHelper.getInstance().getCurrentPDB(pdbSettingsList);
	      String pdbTobeCloned = null;
	      if(pdbSettings!=null){
	    	  pdbTobeCloned=pdbSettings.getPdbName();
	      }
	      
	      String sourceDB = dbSettings.getSourceDB();
	      pdbSettingsList=dbSettings.getPdbSettings();
	      // The current entry of the local PDB list gives the name of the copy.
	      pdbSettings = PDBInfoHelper.getInstance().getCurrentPDB(pdbSettingsList);
	      String pdbTobeCreated = null;
	      if(pdbSettings!=null){
	    	  pdbTobeCreated=pdbSettings.getPdbName();
	      }
	      
	      boolean isRac = dbSettings.getDbConfigType() != DBConfigType.SI;
	      // The link is named after the new PDB, e.g. HRCOPY gives HRCOPY_CLONE_LINK.
	      String dbLinkName=pdbTobeCreated+"_CLONE_LINK";
	      
	      RemotePDBHelper remotePDBHelper=RemotePDBHelper.getInstance();
	      try{
	      	DBInfo dbInfo = DBInfoFactory.getDBInfo(DBCAHome.getInstance().getHome(),
                      sourceDB, dbSettings.getSysDBAUserName(),
                      dbSettings.getPassword(PasswordType.SYS_DBA_USER_PASSWORD));
	      	// If this call throws, the inner try is never entered and no drop is attempted.
	      	remotePDBHelper.createDBLink(dbInfo, dbLinkName, remoteDBLinkUsername, remoteDBLinkUserPassword, remoteDBConnString);
	      	boolean dbLinkDropped=false;
	      	try{
	        // Oracle requires a link's name to match the remote global name while global_names is
	        // true, so the session setting is cleared before the link is used.
	        if(isGlobalNames){
	            dbInfo.executeSql(String.format("alter session set global_names=%s","false"));
	        }
	        // The link is validated before the clone statement is run, so connection problems
	        // surface early.
	        remotePDBHelper.validateDBLink(dbInfo, dbLinkName);
	        String fileNameConvert = remotePDBHelper.getDefaultFileNameConvert(dbConfigToolSettings);
	        createPDBClone(dbInfo,pdbTobeCreated,pdbTobeCloned,dbLinkName,fileNameConvert);
	        PDBInfo pdbInfo = PDBInfoFactory.getPDBInfo(pdbTobeCreated, dbInfo);
	        // A true result means the copy is mounted, and openPDB then opens it, taking the RAC
	        // flag into account.
	        boolean pdbInMountedMode=remotePDBHelper.validatePDBStatus(pdbInfo, pdbTobeCreated);
	        if(pdbInMountedMode){
	        	logger.log(Level.INFO, "Cloned PDB " + pdbTobeCreated + " in mounted mode. Opening the PDB");
	        	PDBInfoHelper.getInstance().openPDB(dbInfo, pdbTobeCreated, isRac);
	        }
	        remotePDBHelper.dropDBLink(dbInfo,dbLinkName);
	        // Marks the link as dropped so the finally block does not drop it again.
	        dbLinkDropped=true;
	      	}finally{
	      		// Runs only when an earlier call threw; a failure here is logged so it does not
	      		// replace the original exception.
	      		if(!dbLinkDropped){
	      			try{
	      				remotePDBHelper.dropDBLink(dbInfo,dbLinkName);
	      			}catch(Exception dropEx){
	      				logger.log(Level.WARNING, "Could not drop database link " + dbLinkName, dropEx);
	      			}
	      		}
	      	}
	    	// Reached only when the inner try completes, since an exception skips straight to the
	    	// catch; it turns global_names back on for the session.
	    	if(isGlobalNames){
                dbInfo.executeSql(String.format("alter session set global_names=%s","true"));
            }
	      }catch(AssistantException ex){
	    	 logger.log(Level.WARNING, "Assistant exception occurred while executing the SQL. Exception is ",
	                  ex);
	    	 throw new StepExecutionException(ex.getMessage());
	      }
}
	
	private void createPDBClone(DBInfo dbInfo,String pdbTobeCreated, String pdbTobeCloned,String dbLinkName,String  fileNameConvert)
	                                                   throws AssistantException{
	    logger.log(Level.INFO, "createPDBClone begin ..");
	    // Same form as a relocate but without the RELOCATE keyword; source PDB HR over link
	    // HRCOPY_CLONE_LINK gives CREATE PLUGGABLE DATABASE "HRCOPY" FROM "HR"@HRCOPY_CLONE_LINK,
	    // with fileNameConvert appended directly.
	    String createPDBSQL = String.format("CREATE PLUGGABLE DATABASE \"%s\" FROM \"%s\"@%s",pdbTobeCreated,pdbTobeCloned,dbLinkName)+fileNameConvert;
	      logger.log(Level.INFO, "executing SQL to create a Remote PDB clone ..SQL is " + createPDBSQL);
	      dbInfo.executeSql(createPDBSQL);
	}

	
	/**
	 * Returns this step's fixed log file name.
	 */
	@Override
	  public String getStepLogFileName()
	  {
	    return LOG_FILE_NAME;
	  }
	
	

}
