package oracle.upgrade.autoupgrade.dbchecks.standard.fixups;

import java.sql.SQLException;
import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1320;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.dbinspector.tools.SteadyData;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Parameter;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Temporarily raises job_queue_processes in CDB$ROOT. Call updateParameter before resetParameter,
 * because the reset writes back the value read by the update.
 */
public class JQPManager extends BackBone {
    private final Language  lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final ExecuteSql sql;
    /**
     * A value of -1 means not yet read, absent, empty or not numeric. If updateParameter returns
     * early, both fields stay -1, so resetParameter finds equal values and issues no statement.
     */
    private int currentJQP = -1;
    private int newJQPValue = -1;

    public JQPManager(UpgradeConfig uc, int jobId, UpgLogger logger) {
        this.setJobId(jobId);
        this.uc = uc;
        this.logger = logger;
        // Initialize SQL statement handler
        sql = ExecuteSql.execFromSource(logger, uc);
    }

    public void updateParameter() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        // Find Current Setting
        currentJQP = findCurrentJQP();
        // A negative value means the parameter cannot be used. Nothing is changed, and the END
        // message is not logged.
        if(currentJQP<0) return;
        // The original value is restored by resetParameter
        newJQPValue = calculateJQP(currentJQP);
        try {
            updateJQP(currentJQP, newJQPValue);
        }catch (SQLException SQLe){
            throw new AutoUpgException(SQLe.getMessage());
        }
        logger.info(lang.entxt("END"));
    }

    public void resetParameter() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        try {
            // The arguments are reversed here: the new value is the current setting and the saved
            // original is the target.
            updateJQP(newJQPValue, currentJQP);
        }catch (SQLException SQLe){
            throw new AutoUpgException(SQLe.getMessage());
        }
        logger.info(lang.entxt("END"));
    }

    private void updateJQP(int oldJobQueueProcesses, int newJobQueueProcesses) throws SQLException {
        logger.info(lang.entxt("START"));
        // nothing to do when the value does not change
        if( newJobQueueProcesses == oldJobQueueProcesses ) return;

        // scope=memory changes only the running instance, so the raised value does not survive a
        // restart.
        String jqp = "alter system set job_queue_processes=" + newJobQueueProcesses + " scope=memory;";
        logger.info(String.join(System.lineSeparator(),sql.quickSQL("CDB$ROOT",jqp)));
    }

    /**
     * This method collects steady data and checks if the parameter job_queue_processes is added or was set
     * in the source configuration
     */
    private int findCurrentJQP() throws AutoUpgException {
        logger.info(lang.entxt("START"));

        String containerName = StateUtils.ucToConName(uc, this.getJob().getStage());
        
        Optional<SteadyData> opcSteadyData = getFromConName(containerName, ContextValues.steady_data);
        
        if(!opcSteadyData.isPresent()){
            throw new UPG1320();
        }
        
        String keyName = "job_queue_processes";
        Map<String, Parameter> parameters = opcSteadyData.get().getMyParameters(containerName);
        // check if parameter is present initially
        if( !parameters.containsKey(keyName) ) 
               return (-1);
        String jobQueueProcesses = parameters.get(keyName).getValue();
        // the parameter might have no value set
        if( jobQueueProcesses == null ) 
        		return (-1);
        logger.info("job_queue_processes="+jobQueueProcesses);
        try {
            // Quotes are stripped before parsing, so "'4'" becomes 4.
            return Integer.parseInt(jobQueueProcesses.replace("'",""));
        }catch (NumberFormatException nfe){
            logger.warn(nfe.getMessage());
            return (-1);
        }
    }

    /**
     * Values above 8 are kept, 0 stays serial, otherwise twice the CPU threads
     * when there are fewer than 4 threads, else 8
     * @return calculated parallel degree
     */
    private int calculateJQP(int currentJobQueueProcesses) {
        logger.info(lang.entxt("START"));
        if(currentJobQueueProcesses>8) return currentJobQueueProcesses;
        if(currentJobQueueProcesses==0) {
            logger.warn(lang.entxt("SERIAL_UTLPRP"),lang.txt("SERIAL_UTLPRP"));
            return 0;
        }
        //Amount of CPUs (Total threads = sockets/cores/threads)
        if(uc.getCpu().getTotalThreads()<4) return uc.getCpu().getTotalThreads()*2;
        return 8;
    }
}
