/*
 * Creates a pluggable database in the local container by relocating a PDB from a source database
 * over a temporary database link. executeImpl reads the local and source DBSettings from the
 * DBConfigDriver setup bean and connects to the local container as the SYSDBA user. It creates the
 * link, switches global_names off for the session if needed, and checks the link. It then runs the
 * RELOCATE statement built by createPDBUsingRelocate, opens the new PDB if it came up mounted, and
 * drops the link. A finally block drops the link after any failure, and an AssistantException is
 * rethrown as a StepExecutionException.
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

public class RelocatePDBStep extends Step {
	
	/**
	 * Handed to the Step superclass constructor together with the step ID and label.
	 */
	protected static final int PROGRESS_UNIT = 100;
	private static final String LOG_FILE_NAME = "RelocatePDBStep.log";

	/**
	 * Filled from the driver's setup bean on each executeImpl call and later passed to
	 * getDefaultFileNameConvert.
	 */
	private DBConfigToolSettings dbConfigToolSettings;
	
	
	  private static Logger logger = Logger.getLogger(RelocatePDBStep.class.getName());

	  public RelocatePDBStep()
	  {

	      // The label is looked up in the DBCA string resource under RELOCATE_PDB, with the
	      // English text as the fallback.
	      super(DBCAStepID.RELOCATE_PDB,
	              Application.getInstance().getResource(DBCAConstants.STRING_RESOURCE).getString(
	                      "RELOCATE_PDB", 
	                      "Create pluggable database using relocate PDB operation"), PROGRESS_UNIT);
	     }
	
	@Override
	protected void executeImpl(StepContext stepContext)
			throws StepExecutionException, InterruptedException {
		
	      DBConfigDriver driver = DBConfigDriver.getInstance();
	      dbConfigToolSettings = (DBConfigToolSettings) (driver.getSetupBean());
	      
	      DBConfigSettings dbConfigSettings = dbConfigToolSettings.getDbConfigSettings();
	      DBSettings remoteDBSettings = dbConfigSettings.getSourceDbSettings();
	      DBSettings dbSettings = dbConfigSettings.getDbSettings();
	      // True only when global_names is present, marked included, and equals "true" in any
	      // case; "TRUE" gives true, while "false" or an excluded parameter leaves false.
	      boolean isGlobalNames=false;
	      InitParamCollection initParamCollection=dbSettings.getInitParamCollection();
	      InitParamSettings  globalNamesParam=initParamCollection.getInitParam("global_names");
	      if(globalNamesParam!=null && globalNamesParam.isInclude()){
	    	  String globalNamesValue=globalNamesParam.getValue();
	    	      isGlobalNames=globalNamesValue.equalsIgnoreCase("true") ? true : false;
	      }
	      
	      // Connect string, link user and link password all come from the source settings and
	      // become the link's target and credentials.
	      String remoteDBConnString = remoteDBSettings.getSourceDB();
	      String remoteDBLinkUsername = remoteDBSettings.getdbLinkUsername();
	      String remoteDBLinkUserPassword = remoteDBSettings.getPassword(PasswordType.DB_LINK_USER_PASSWORD); 
	      List<PDBSettings> pdbSettingsList= remoteDBSettings.getPdbSettings();
	      // If getCurrentPDB returns null, remotePDBTobeRelocated stays null.
	      PDBSettings pdbSettings = PDBInfoHelper.getInstance().getCurrentPDB(pdbSettingsList);
	      String remotePDBTobeRelocated = null;
	      if(pdbSettings!=null){
	    	  remotePDBTobeRelocated=pdbSettings.getPdbName();
	      }
	      
	      String sourceDB = dbSettings.getSourceDB();
	      // pdbSettingsList is reused for the local settings, whose current PDB gives the name the
	      // relocated PDB takes here.
	      pdbSettingsList=dbSettings.getPdbSettings();
	      pdbSettings = PDBInfoHelper.getInstance().getCurrentPDB(pdbSettingsList);
	      String relocatedPDB = null;
	      if(pdbSettings!=null){
	    	  relocatedPDB=pdbSettings.getPdbName();
	      }
	      
	      // Any configuration other than DBConfigType.SI counts as RAC, and openPDB receives that
	      // flag.
	      boolean isRac = dbSettings.getDbConfigType() != DBConfigType.SI;
	      // Derived from the new PDB name; SALES gives SALES_CLONE_LINK.
	      String dbLinkName=relocatedPDB+"_CLONE_LINK";
	      
	      RemotePDBHelper remotePDBHelper = RemotePDBHelper.getInstance();
	      try{
	      	DBInfo dbInfo = DBInfoFactory.getDBInfo(DBCAHome.getInstance().getHome(),
                      sourceDB, dbSettings.getSysDBAUserName(),
                      dbSettings.getPassword(PasswordType.SYS_DBA_USER_PASSWORD));
	      	// Created before the inner try, so if createDBLink throws, no drop is tried and the
	      	// error goes straight to the outer catch.
	      	remotePDBHelper.createDBLink(dbInfo, dbLinkName, remoteDBLinkUsername, remoteDBLinkUserPassword, remoteDBConnString);
	      	// Records whether the normal path already dropped the link, so the finally block drops
	      	// it only after a failure.
	      	boolean dbLinkDropped=false;
	      	try{
	        // With global_names true, Oracle requires a link name to match the remote global name,
	        // which SALES_CLONE_LINK need not, so it is switched off for this session first.
	        if(isGlobalNames){
	            dbInfo.executeSql(String.format("alter session set global_names=%s","false"));
	        }
	        // Checked before the create statement, so a bad connect string or password fails here.
	        remotePDBHelper.validateDBLink(dbInfo, dbLinkName);
	        // The returned text is appended directly after the statement built in
	        // createPDBUsingRelocate.
	        String fileNameConvert = remotePDBHelper.getDefaultFileNameConvert(dbConfigToolSettings);
	        createPDBUsingRelocate(dbInfo,relocatedPDB,remotePDBTobeRelocated,dbLinkName,fileNameConvert);
	        PDBInfo pdbInfo = PDBInfoFactory.getPDBInfo(relocatedPDB, dbInfo);
	        // A true result means the new PDB is mounted, so it is opened before the link is
	        // dropped.
	        boolean pdbInMountedMode=remotePDBHelper.validatePDBStatus(pdbInfo, relocatedPDB);
	        if(pdbInMountedMode){
	        	logger.log(Level.INFO, "Relocated PDB " + relocatedPDB + " in mounted mode. Opening the PDB");
	        	PDBInfoHelper.getInstance().openPDB(dbInfo,relocatedPDB, isRac);
	        }
	        remotePDBHelper.dropDBLink(dbInfo,dbLinkName);
	        // Set only after a successful drop; if dropDBLink throws above, the finally block
	        // tries once more and only logs a second failure.
	        dbLinkDropped=true;
	    	// Restores global_names to true for the session; skipped when any earlier call threw.
	    	if(isGlobalNames){
                dbInfo.executeSql(String.format("alter session set global_names=%s","true"));
            }
	      	}finally{
	      		if(!dbLinkDropped){
	      			try{
	      				remotePDBHelper.dropDBLink(dbInfo,dbLinkName);
	      			}catch(Exception e){
	      				logger.log(Level.WARNING, "Unable to drop database link " + dbLinkName, e);
	      			}
	      		}
	      	}
	      }catch(AssistantException ex){
	    	 logger.log(Level.WARNING, "Assistant exception occurred while executing the SQL. Exception is ",
	                  ex);
	    	 // The new exception carries the message but not the cause, so the full stack trace
	    	 // exists only in the warning logged above.
	    	 throw new StepExecutionException(ex.getMessage());
	      }
}
	
	private void createPDBUsingRelocate(DBInfo dbInfo,String pdbTobeCreated, String pdbTobeCloned,String dbLinkName,String  fileNameConvert)
	                                                   throws AssistantException{
	    logger.log(Level.INFO, "createPDBUsingRelocate begin ..");
	    String createPDBSQL = String.format("CREATE PLUGGABLE DATABASE \"%s\" FROM \"%s\"@%s RELOCATE",pdbTobeCreated,pdbTobeCloned,dbLinkName)+fileNameConvert;
	      logger.log(Level.INFO, "executing SQL to create a PDB Using relocation ..SQL is " + createPDBSQL);
	      dbInfo.executeSql(createPDBSQL);
	}

	
	@Override
	  public String getStepLogFileName()
	  {
	    return LOG_FILE_NAME;
	  }
	
	

}
