package oracle.upgrade.autoupgrade.dispatcher.v2.def;

import java.util.HashMap;
import java.util.Map;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dbupgrade.AutoUpgrade;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecuteCdbRootUpg;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecuteChecks;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecuteClonePDB;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecuteClonePDBRefresh;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecuteDbUpgrade;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecuteDrain;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecuteFixUps;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecuteGRP;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecuteNonCDBToPDB;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecuteNonCDBToPDBUnplugRelocate;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecutePdbUpg;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecutePdbUpgFollower;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecutePostUpgrade;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecutePreupgrade;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecuteSmartPostFx;
import oracle.upgrade.autoupgrade.dispatcher.facade.subsystems.ExecuteSysUpdates;
import oracle.upgrade.autoupgrade.dispatcher.v2.helper.DispatcherAction;
import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobDefinitions;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DbEdition;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Abstract class used to dynamically generate the upgrade workflow.
 */
public abstract class JobDefinitionCreator {
    /**
     * The configuration associated with the upgrade - it has the source/target info as well as all the user configurations.
     */
    protected final UpgradeConfig uc;
    /**
     * The Job reference.
     */
    protected final Job job;
    /**
     * The work option.
     */
    protected final WorkOption workOption;
    /**
     * The default logger.
     */
    protected final UpgLogger logger;
    /**
     * Instance of Language.
     */
    protected final Language lang = Language.getInstance();
    /**
     * The DispatcherAction instance used by this creator.
     */
    protected final DispatcherAction dispatcherAction;
    /**
     * The jobid of the job associated with this creator.
     */
    private final int jobid;
    /**
     * Cache for the actions so one Stage maps to the same action.
     */
    private final Map<Stage, AutoUpgAction> stageActionMap = new HashMap<>();
    /**
     * Flag indicating we are creating a template definition (a fake workflow definition whose actions must not run).
     */
    private final boolean isTemplateMode = JobDefinitions.getInstance().getMode() == JobDefinitions.DefinitionMode.TEMPLATE;

    /**
     * Default constructor for the class.
     *
     * @param uc     The configuration associated with the job
     * @param job    The Job pojo
     * @param logger The default logger
     */
    public JobDefinitionCreator(UpgradeConfig uc, Job job, UpgLogger logger) {
        // None of the arguments are null-checked. A null job or config fails with
        // NullPointerException in the lines below.
        this.uc = uc;
        this.job = job;
        this.jobid = job.getJobId();
        // Read once here, so a later change to the config's work option does not affect which
        // actions getAction builds.
        this.workOption = uc.getWorkOption();
        this.logger = logger;
        // isTemplateMode is already set here because field initializers run before the constructor
        // body.
        this.dispatcherAction = new DispatcherAction(job, uc, logger, isTemplateMode);
    }

    /**
     * Child classes will construct the workflow stages to be executed in order.
     *
     * @return An AutoUpgDefinition instance
     */
    public abstract AutoUpgDefinition getDefinition();

    /**
     * Used by the dynamic creator to map a stage to an action (following the definition of when a stage executes and when it does not based
     * on the work option/user config from the user).
     *
     * @param stage The stage
     * @return The AutoUpgAction which is responsible for executing the stage.
     */
    public AutoUpgAction getAction(Stage stage) {
        // Each stage maps to one action instance for the life of this creator, so repeated calls
        // share the same state.
        AutoUpgAction action = stageActionMap.get(stage);
        if (action != null) {
            return action;
        }
        // Template actions are never cached, so each call returns a new instance. They throw
        // IllegalStateException if executed or stopped.
        if(isTemplateMode) {
            return new AutoUpgAction() {
                @Override
                public boolean executeStage() {
                    throw new IllegalStateException();
                }

                @Override
                public void stopNow() {
                    throw new IllegalStateException();
                }
            };
        }
        AutoUpgAction newAction;
        switch (stage) {
            case CLONEPDB:
                newAction = new ExecuteClonePDB(jobid, uc, logger);
                break;
            case REFRESHPDB:
                newAction = new ExecuteClonePDBRefresh(jobid, uc, logger);
                break;
            case GRP:
                newAction = new ExecuteGRP(uc, logger, jobid);
                break;
            case PREUPGRADE:
                newAction = new ExecutePreupgrade(jobid, uc, logger);
                break;
            // Both check stages share one class but get separate cached instances. The stage
            // argument tells them apart.
            case PRECHECKS:
            case POSTCHECKS:
                newAction = new ExecuteChecks(uc, jobid, logger, stage);
                break;
            case PREFIXUPS:
                newAction = new ExecuteFixUps(uc, jobid, logger, stage);
                break;
            case DRAIN:
                newAction = new ExecuteDrain(uc, logger, jobid);
                break;
            case DBUPGRADE:
                // The proactiveFixups work option replaces both the database upgrade and the post
                // fixups with their own actions.
                if (workOption == WorkOption.proactiveFixups) {
                    newAction = new ExecuteCdbRootUpg(uc, logger, jobid);
                } else {
                    AutoUpgrade dbUpgrade = new AutoUpgrade(uc, logger, job.getJobId());
                    newAction = new ExecuteDbUpgrade(uc, jobid, logger, dbUpgrade);
                }
                break;
            case POSTFIXUPS:
                if (workOption == WorkOption.proactiveFixups) {
                    newAction = new ExecuteSmartPostFx(uc, logger, jobid);
                } else {
                    newAction = new ExecuteFixUps(uc, jobid, logger, stage);
                }
                break;
            case POSTUPGRADE:
                newAction = new ExecutePostUpgrade(uc, logger, jobid);
                break;
            case NONCDBTOPDB:
            case UNPLUGWORK:
                // Both stages use the unplug-relocate variant only when the work option is
                // unplugRelocate.
                if (workOption != WorkOption.unplugRelocate) {
                    newAction = new ExecuteNonCDBToPDB(uc, stage, logger, jobid);
                } else {
                    newAction = new ExecuteNonCDBToPDBUnplugRelocate(uc, stage, logger, jobid);
                }
                break;
            case SYSUPDATES:
                // Settings are read when the action is first requested. Because of the cache,
                // later changes to the settings are not picked up.
                newAction = new ExecuteSysUpdates(uc, logger, jobid, Settings.getInstance().getDepMode());
                break;
            case PDBSUPG:
                if(Settings.getInstance().isFollower()) {
                    newAction = new ExecutePdbUpgFollower(uc, logger, jobid);
                } else {
                    newAction = new ExecutePdbUpg(uc, logger, jobid);
                }
                break;
            // A Stage with no case here, such as a newly added constant, throws
            // IllegalArgumentException and is not cached.
            default:
                throw new IllegalArgumentException(stage.name());
        }
        // Only reached after an action was built successfully, so a failed construction leaves
        // nothing in the cache.
        stageActionMap.put(stage, newAction);
        return newAction;
    }

    /**
     * Logs the no restoration message depending on db edition - if applicable.
     */
    protected void logNoRestorationMsg() {
        // The message is skipped when restoration or isRunRu is set. SE editions get their own
        // message, and every other edition gets the no-backup one. Both the English and the
        // localized text are logged.
        if (!uc.isRestoration() && !uc.isRunRu()) {
            if (uc.getDbEdition() == DbEdition.SE) {
                logger.info(lang.entxt("RJ_JOB_DB_IS_SE", uc.getSID()), lang.txt("RJ_JOB_DB_IS_SE", uc.getSID()));
            } else {
                logger.info(lang.entxt("RJ_JOB_DB_NO_BACKUP", uc.getSID()), lang.txt("RJ_JOB_DB_NO_BACKUP", uc.getSID()));
            }
        }
    }
}
