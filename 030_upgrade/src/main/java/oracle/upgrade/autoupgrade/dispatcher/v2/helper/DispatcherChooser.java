/*
 * Builds the runner for one job. getJobDefinition picks a definition creator from the deployment
 * mode and, for the deploy modes, from the configuration's work option, then asks it for the stage
 * definition. getDispatcher takes that definition and registers it in the JobDefinitions singleton
 * under the configuration. It then stores the stage names, without DISPATCH, as the job's progress
 * queue and wraps job and definition in a RunAutoUpgradeJob. getJobDefinition registers nothing,
 * so JobDefinitions can call it directly with a mock job to build its templates.
 */
package oracle.upgrade.autoupgrade.dispatcher.v2.helper;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgDefinition;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.JobDefinitionCreator;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.RunAutoUpgradeJob;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.StandardDispatcher;
import oracle.upgrade.autoupgrade.dispatcher.v2.jobs.Analyze;
import oracle.upgrade.autoupgrade.dispatcher.v2.jobs.DistributedUpgrade;
import oracle.upgrade.autoupgrade.dispatcher.v2.jobs.Fixups;
import oracle.upgrade.autoupgrade.dispatcher.v2.jobs.Non20Deploy;
import oracle.upgrade.autoupgrade.dispatcher.v2.jobs.NonCDB2PDBDeploy;
import oracle.upgrade.autoupgrade.dispatcher.v2.jobs.NormalDeploy;
import oracle.upgrade.autoupgrade.dispatcher.v2.jobs.PostUpgrade;
import oracle.upgrade.autoupgrade.dispatcher.v2.jobs.ProactiveFxDeploy;
import oracle.upgrade.autoupgrade.dispatcher.v2.jobs.SameVersionDeploy;
import oracle.upgrade.autoupgrade.dispatcher.v2.jobs.UnplugPlugDeploy;
import oracle.upgrade.autoupgrade.dispatcher.v2.jobs.UnplugRelocate;
import oracle.upgrade.autoupgrade.dispatcher.v2.jobs.Upgrade;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.TuneSetting;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Class to instantiate a dispatcher that will procede with the
 * execution of a job.
 * 
 */
public class DispatcherChooser {
    
    private static final Language lang=Language.getInstance();
    
    /**
     * Retrieves the instance of the job dispatcher given the
     * deployment mode and the work option of the job.
     * 
     * @param mode Deployment mode
     * @param job The job instance
     * @param uc Upgrade configuration file
     * @param logger Running logger
     * @return StandardDispatcher instance ready to process the job.
     */
    public static StandardDispatcher getDispatcher(DeployMode mode, Job job, 
        UpgradeConfig uc, UpgLogger logger) {
        
        // getV2Dispatcher returns Optional.of, so orElseThrow is not reached through it; an
        // unsupported mode or work option fails earlier with IllegalArgumentException from
        // getJobDefinition.
        return getV2Dispatcher(mode, job, uc, logger)
                .orElseThrow(IllegalStateException::new);
    }
    
    private static Optional<StandardDispatcher> getV2Dispatcher(DeployMode mode, 
        Job job, UpgradeConfig uc, UpgLogger logger)
    {
        AutoUpgDefinition def=getJobDefinition(mode, job, uc, logger);
        // The registry is keyed by the UpgradeConfig, so choosing a dispatcher again for the same
        // configuration replaces the earlier definition, and later stage-order queries for it use
        // the new one.
        JobDefinitions.getInstance().addJobDefinition(uc, def);
        
        // JobBuilder files every dispatcher method under Stage.DISPATCH, possibly several times,
        // so those entries are dropped from both the logged queue and the progress queue.
        List<Stage> stagesRun=def.getStages().stream().
                filter(s->s!=Stage.DISPATCH).collect(Collectors.toList());
        logger.info(lang.entxt("JOB_Q", stagesRun));
        
        // Set the queue in BackBone
        String[] stageNameArray=stagesRun.stream().map(Enum::name).toArray(String[]::new);
        // The BackBone object is only created to write the queue for this job id; it is not kept.
        new BackBone(job.getJobId()).setProgressJobStageQueue(stageNameArray);
        
        return Optional.of(new RunAutoUpgradeJob(job, def, logger));
    }
    
    /**
     * Package-private so JobDefinitions can reuse it for templates; it only builds the definition
     * and leaves registration to getV2Dispatcher.
     */
    static AutoUpgDefinition getJobDefinition(DeployMode mode, Job job, 
        UpgradeConfig uc, UpgLogger logger) {
        
        JobDefinitionCreator creator;
        
        switch(mode) {
        case ANALYZE:
            creator=new Analyze(uc, job, logger);
            break;
        case FIXUPS:
            creator=new Fixups(uc, job, logger);
            break;
        case UPGRADE:
            // Both conditions are needed: a follower instance without the distributed-upgrade tune
            // setting, or a non-follower with it, gets the plain Upgrade definition.
            boolean fInstance=Settings.getInstance().isFollower() 
                && uc.getTuneSetting(TuneSetting.DISTRIBUTED_UPGRADE).isPresent();
            if(fInstance) {
                creator=new DistributedUpgrade(uc, job, logger);
            }
            else {
                creator=new Upgrade(uc, job, logger);
            }
            break;
        case POSTFIXUPS:
            creator=new PostUpgrade(uc, job, logger);
            break;
        case FAST_DEPLOY:
        // FAST_DEPLOY falls through to DEPLOY, so both modes use the same work-option based
        // creators.
        case DEPLOY:
            WorkOption workOption=uc.getWorkOption();
            switch(workOption) {
            case normal: // traditional upgrade
                creator = new NormalDeploy(uc, job, logger);
                break;
            case noncdb20:
                creator=new Non20Deploy(uc, job, logger);
                break;
            case noncdb2pdb:
                creator=new NonCDB2PDBDeploy(uc, job, logger);
                break;            
            case unplugPlug:
                creator=new UnplugPlugDeploy(uc, job, logger);
                break;
            case unplugRelocate:
                creator=new UnplugRelocate(uc, job, logger);
                break;
            case sameverpdb:
                creator=new SameVersionDeploy(uc, job, logger);
                break;
            case proactiveFixups:
                creator=new ProactiveFxDeploy(uc, job, logger);
                break;
            // Any work option without a deploy creator, such as one added to the enum later, fails
            // here with its name as the message.
            default:
                throw new IllegalArgumentException(workOption.name());
            }
            break;
        // Modes not listed above are rejected; the exception propagates out of getDispatcher and
        // out of template building in JobDefinitions.
        default:
            throw new IllegalArgumentException(mode.name());
        }
        
        return creator.getDefinition();
    }
}
