package oracle.upgrade.autoupgrade.dispatcher.v2.helper;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.dispatcher.helper.DispUtils;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.ImportTDEKeys;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.OpenKeyStore;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1401;
import oracle.upgrade.autoupgrade.utils.errors.UPG4012;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.autoupgrade.utils.security.keystore.TDEUtils;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.io.pfile.PFileReplicator;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DBLoginStatus;
import oracle.upgrade.commons.pojos.DBStatus;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.StageOrder;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * This class overrides and publicly exposes some methods from
 * BackBone with a minimal set of relevant methods needed from dispatcher actions
 * during deployment, such as execution of actions against the database,
 * opening PDBs, etc.
 * 
 */
public class DispatcherAction extends BackBone
{
    /**
     * The job's stage at construction; later checks compare against it, not the stage the job
     * reaches afterwards.
     */
    private final UpgradeConfig uc;
    private final Database database;
    private final Stage originalStage;
    private final UpgLogger logger;
    private final Language lang=Language.getInstance();
    
    public DispatcherAction(Job job, UpgradeConfig uc, UpgLogger logger,
            boolean isTemplateMode)
    {
        this.uc = uc;
        this.logger = logger;
        this.originalStage=job.getStage();
        // In template mode no database is attached to the action.
                
        if(isTemplateMode)
        {
            // No database or job id is set in template mode, so methods that use the database or
            // the job must not be called on such an instance.
            database = null;
        }
        else
        {
            database = Database.useTarget(logger, uc, job.getStageName());
            // The database is bound to the job's current stage name.
            setJobId(job.getJobId());
        }
    }
    
    
    
    /**
     * Prepares the Windows service when a job resumes. Nothing happens on a job that starts at
     * SETUP or on a host that is not Windows. Stages are compared through the job definition
     * registered for this configuration, falling back to its template.
     */
    public void windowServicesForDeploy()
    throws AutoUpgException
    {
        logger.info(lang.entxt("JDC_WINDOW_SERVICES",this.originalStage));
        // When the job is restarted on Windows, start the db service if the
        // Drain stage has not been reached yet. Otherwise, if the job is
        // between the upgrade stage and the Non-CDB to PDB stage, create
        // the service when the work option requires it.
      
        if(originalStage != Stage.SETUP)
        {
            if(Constants.IS_WINDOWS)
            {
                final JobDefinitions jobDefs=JobDefinitions.getInstance();
                // Only BEFORE counts; UNDEFINED (either stage missing from the definition) does
                // not start the service.
                final boolean beforeDrain=jobDefs.getStageOrder(uc,originalStage,Stage.DRAIN)==StageOrder.BEFORE;
                final boolean upgradeOrAfter=jobDefs.getStageOrder(uc,originalStage,Stage.DBUPGRADE).isSameOrAfter();
                // UNDEFINED counts here, so a definition without a NONCDBTOPDB stage still
                // qualifies when the job is at or after DBUPGRADE.
                final boolean beforeNoncdb=jobDefs.getStageOrder(uc,originalStage,Stage.NONCDBTOPDB).isBeforeOrUndefined();

                // originalStage < drain
                if(beforeDrain)
                {
                    DispUtils.startWindowsService(database,uc,logger,getJob().getJobId());
                } //originalStage >= upgrade and originalStage < Non-CDB to PDB
                else if (upgradeOrAfter && beforeNoncdb)
                {
                    // only used when the workoption requires it
                    if (uc.getWorkOption().requiresUpgradeService()) {
                        DispUtils.createWindowsService(database,uc,logger,getJob().getJobId());
                    }                        
                }               
            }
        }
    }

    
    
    /**
     * The order matters: the during-upgrade pfile is written first, then the service is stopped
     * and recreated, and only then is the database opened with that pfile. This uses its own
     * Database for the DBUPGRADE stage name rather than the field.
     */
    public void windowsPreviousWork() throws AutoUpgException {
                
        //create an instance of PFileReplicator with during upgrade scope.
        PFileReplicator replicator = PFileReplicator.newInstance(uc, logger, 
            PFileLocation.getDuringPFileLocation(uc));
        
        //We will create the during pfile.
        String duringPfile = replicator.createPFile();

        //Let the user know the during pfile location (just for debugging). 
        logger.info(lang.entxt("PFILE_CREATION",duringPfile));                
                
        //stop Windows Service: DISPUTILS.stopWindowsService
        DispUtils.stopWindowsService(database,uc, logger,getJob().getJobId());

        //create a new windows service: DISPUTILS.createWindowsService
        DispUtils.createWindowsService(database,uc, logger,getJob().getJobId());
        //open database in upgrade mode with during pfile
        Database database=Database.useTarget(this.logger, uc, Stage.DBUPGRADE.name());
        database.dbOpenForUpgrade(duringPfile);
    }

    /**
     * Restarts the database after the upgrade. On traditional upgrades the
     * database is opened in restricted mode using the during upgrade pfile;
     * when the work option plugs in before the upgrade, all PDBs of the
     * configuration are opened in restricted mode instead.
     * 
     * @throws AutoUpgException if the database could not be opened
     */
    public void restartDBInNormalModeAfterUpgradeWithDuringPFile() throws AutoUpgException {

        int retStat;
        updateMessage(lang.entxt("RESTARTING_DB"));
        
        // On traditional upgrades.
        if(!uc.getWorkOption().pluginBeforeUpgrade()) {
            // The pfile path is the DBUPGRADE directory, a separator, the DURING_UPGRADE prefix
            // and "catctl.ora"; with prefix P that gives <dbupgrade dir>/Pcatctl.ora.
            String duringUpgradePfile = uc.path(Directories.DBUPGRADE_DIR.name())+Constants.FILE_SEP+
                PFileScope.DURING_UPGRADE.getFileNamePrefix()+"catctl.ora";                
            retStat = database.dbOpenRestricted(duringUpgradePfile);
        }// on plus pdb, where upgrade occurs on PDB, so we need to open PDBs in restricted
        else {
            // The PDBs are opened through the target CDB handle, not through the field.
            Database db = Database.useTargetCDB(logger, uc, Stage.DBUPGRADE.name());
            retStat=db.openAllPDBsInUC(DBStatus.OPEN, DBLoginStatus.RESTRICTED);
        }
        String dbName = uc.getSID().toLowerCase();
        // Both branches report success as 0; any other value ends the job with UPG1401 after the
        // error is logged and the progress status is set.
        if (retStat != 0) {
            logger.error(lang.entxt("DBOPEN_FAILED",dbName,""),
                    lang.txt("DBOPEN_FAILED",dbName,""));
            // Points the user to the job's user log, for example <job
            // dir>/autoupgrade_<ext>_user.log.
            String msg1=uc.path(Directories.JOB_DIRECTORY.name())+Constants.FILE_SEP+"autoupgrade_"+
                getJob().getLogExtension()+"_user.log";
            updateProgressStatusError("",
                    lang.txt("DEPLOYUPG_REASON",msg1),
                    lang.txt("MANUAL"),lang.txt("RETURN_ERROR"),false,"");
            throw new UPG1401();
        }
        String msgeng = lang.entxt("DBOPEN_UPGRADE_OKAY", dbName);
        logger.info(msgeng);
    }
  
    /**
     * For every cloned database, opens the keystore on the target CDB, opens
     * the PDB for upgrade and imports the TDE keys. When the PDB is not on the
     * same system, the source uses TDE and the source version is below 12.2,
     * the TDE key import is marked to be skipped for that container.
     * 
     * @throws AutoUpgException if a step fails or the PDB could not be opened
     */
    public void openPdbsAndImportKeys() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        

        // Each cloned database is handled fully, with keystore, PDB open and key import, before
        // the next one; a failure stops the loop.
        for(ClonedDB clonedDB:uc.getClonedDBs()){
            
            // Properties are built per cloned database for the CLONEPDB stage, with the container
            // taken from the cloned database or the configuration.
            NonCDBToPDBProperties properties=new NonCDBToPDBProperties.NonCDBBuilder().
                    job(getJob().getJobId()).
                    logger(logger).
                    uc(uc).
                    container(clonedDB.getContainerOrElse(uc)).
                    stage(Stage.CLONEPDB).
                    build();

            // Step 1: open the keystore on the target CDB.
            OpenKeyStore keyStore=new OpenKeyStore(properties,false,ExecutionEnv.SelectDB.TARGET_CDB);
            // The keystore on the target CDB is opened before the PDB is opened and before its
            // keys are imported.
            keyStore.executeStep();

            // Open PDB on target database.
            Database database=Database.useTarget(this.logger, uc, Stage.CLONEPDB.name());
            // Only a return value of 1 is treated as a failed open.
            if(database.dbOpenPdbForUpgrade(clonedDB.getName())==1){throw new UPG4012();}

            // Step 2: import the keys.
            ImportTDEKeys importTDE=new ImportTDEKeys(properties,false,false);
            importTDE.executeStep(); 
            
            // Whether the source database of this PDB uses TDE.
            boolean tdeInUse=TDEUtils.sourceHasTde(
                getJob(),properties.getTargetPdbName());
            boolean not122   = !TDEUtils.sourceVersionAtConversionIsMin122(uc);
            
            // Nothing is saved when the PDB is on the same system.
            if(!clonedDB.isSameSystem() && tdeInUse && not122) {
                // The flag is stored under the target PDB's name, so it applies to that container
                // only.
                saveToConName(properties.getTargetPdbName(),ContextValues.skip_tde_key_import,"YES");
            }

        }
        logger.info(lang.entxt("END"));
    } 
  
    /**
     * Makes the superclass method public for dispatcher actions; the behaviour is unchanged.
     */
    @Override
    public void removeJobContext(ContextValues key) {
        super.removeJobContext(key);
    }

}
