/*
 * Process-wide registry of stage definitions keyed by UpgradeConfig. It holds templates, built
 * once in createInstance for every configured entry, and job definitions, added when a dispatcher
 * is chosen. getStageOrder tells whether one stage comes before, at or after another by their
 * positions in a definition. It falls back to the template when no job definition is registered
 * for the configuration. createInstance must run before getInstance, which throws
 * NullPointerException otherwise. reset drops the instance so createInstance can run again.
 */
package oracle.upgrade.autoupgrade.dispatcher.v2.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dispatcher.v2.JobStage;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgDefinition;
import oracle.upgrade.autoupgrade.utils.schema.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.StageOrder;

/**
 * Creates and hosts the definition of all AutoUpgrade jobs and templates.
 * 
 */
public class JobDefinitions {

    
    /**
     * TEMPLATE while templates are being built and JOB afterwards; callers can read it through
     * getMode.
     */
    public enum DefinitionMode {
        TEMPLATE,
        JOB
    }
    
    /**
     * Both maps are HashMaps keyed by UpgradeConfig, so lookups depend on that class's equals and
     * hashCode.
     */
    private final Map<UpgradeConfig, AutoUpgDefinition> jobDefs=new HashMap<>();
    private final Map<UpgradeConfig, AutoUpgDefinition> templates=new HashMap<>();
    
    private final Settings settings=Settings.getInstance();
    private final UpgLogger logger;
    private final Language lang=Language.getInstance();
    /**
     * Starts as TEMPLATE and only switches to JOB once populateTemplates finishes; if template
     * building throws, it stays TEMPLATE.
     */
    private DefinitionMode mode=DefinitionMode.TEMPLATE;
        
    private static JobDefinitions instance;

    private JobDefinitions() {
        logger=settings.getLogger();
    }
    
    /**
     * A second call without reset throws IllegalStateException, so the template set is built
     * exactly once per instance.
     */
    public static synchronized void createInstance() {
        if(instance!=null) {
            throw new IllegalStateException();
        }
        instance=new JobDefinitions();
        instance.populateTemplates();
    }
    
    public static JobDefinitions getInstance() {
        return Objects.requireNonNull(instance);
    }
    
    public static void reset() {
        instance=null;
    }
    
    public DefinitionMode getMode() {
        return mode;
    }
    
    /**
     * Package-private and synchronized; DispatcherChooser calls it, and a definition put for an
     * existing configuration replaces the old one.
     */
    synchronized void addJobDefinition(UpgradeConfig uc, 
        AutoUpgDefinition def) {
        
        jobDefs.put(uc, def);
        logger.info(lang.entxt("JD_ADD_DEFINITION",getHashCode(uc)));
    }
    
    private void populateTemplates() {
        mode=DefinitionMode.TEMPLATE;
        
        // A mock job at SETUP is passed to each creator, so templates are built without a real
        // job.
        Job job=Job.newMockInstance(100, "N/A");
        job.setStage(Stage.SETUP);
        
        for(UpgradeConfig uc:settings.getUpgradeConfigEntries()) {
            logger.info(lang.entxt("JD_ADD_TEMPLATE",uc.getSID(),getHashCode(uc)));
            // All templates use the single deployment mode from the settings, with each entry's
            // own work option.
            AutoUpgDefinition def=DispatcherChooser.getJobDefinition(settings.getDepMode(), 
                job, uc, logger);
            templates.put(uc, def);
        }
        mode=DefinitionMode.JOB;
    }
    
    public Optional<AutoUpgDefinition> getJobDefinition(UpgradeConfig uc) {
        logger.info(lang.entxt("JD_GET_JOB_DEFINITION",getHashCode(uc)));
        return Optional.ofNullable(jobDefs.get(uc));
    }
    
    public Optional<AutoUpgDefinition> getJobDefinition(Job job) {
        logger.info(lang.entxt("JD_GET_JOB_DEFINITION",getHashCode(job)));
        Optional<UpgradeConfig> ucO=Utilities.getUpgradeConfigFromJob(job);
        return ucO.isPresent()?getJobDefinition(ucO.get()):Optional.empty();
    }
    
    /**
     * The current stage comes from the registered job definition; it is SETUP when no definition
     * is registered or it has no current stage yet.
     */
    public StageOrder getStageOrder(UpgradeConfig uc, Stage otherStage) {
        
        logger.info(lang.entxt("JD_STAGE_ORDER",getHashCode(uc),otherStage,null));
        
        // Obtain current stage
        Stage currentStage=getJobDefinition(uc).
                map(def->def.getCurrentStage().map(JobStage::getStage).
                        orElse(Stage.SETUP)).orElse(Stage.SETUP);
        
        return getStageOrder(uc, currentStage, otherStage);
    }
    
    public StageOrder getStageOrder(Job job, Stage otherStage) {
        
        logger.info(lang.entxt("JD_STAGE_ORDER",getHashCode(job),otherStage,null));
             
        // A job without a matching configuration throws IllegalStateException instead of returning
        // UNDEFINED.
        UpgradeConfig uc=Utilities.getUpgradeConfigFromJob(job).
                orElseThrow(IllegalStateException::new);
        return getStageOrder(uc, otherStage);
    }
    
    public StageOrder getStageOrder(UpgradeConfig uc, Stage stage1, Stage stage2) {
        
        logger.info(lang.entxt("JD_STAGE_ORDER",getHashCode(uc),stage1,stage2));
        
        // Fall back to the template when no job definition is registered.
        AutoUpgDefinition def=getJobDefinition(uc).orElse(templates.get(uc));
        
        return getStageOrder(def, stage1, stage2);
    }
    
    public StageOrder getStageOrder(Job job, Stage stage1, Stage stage2) {
        
        logger.info(lang.entxt("JD_STAGE_ORDER",getHashCode(job),stage1,stage2));
             
        UpgradeConfig uc=Utilities.getUpgradeConfigFromJob(job).
                orElseThrow(IllegalStateException::new);
        return getStageOrder(uc, stage1, stage2);
    }
    
    public StageOrder getStageOrder(AutoUpgDefinition def, Stage stage1, Stage stage2) {
        
        logger.info(lang.entxt("JD_STAGE_ORDER",getHashCode(def),stage1,stage2));
        
        // The stage list is copied before COMPLETED is appended, so the definition's own list is
        // left unchanged.
        List<Stage> stageList=new ArrayList<>(def.getStages());
        // The completed stage comes after every stage of the definition.
        stageList.add(Stage.COMPLETED);
        
        // indexOf returns the first match, or -1 when the stage is not in the definition; DISPATCH
        // therefore counts at its first position.
        int stage1Idx=stageList.indexOf(stage1);
        int stage2Idx=stageList.indexOf(stage2);        

        return calculateStageOrder(stage1Idx, stage2Idx, logger);
    }
    
    /**
     * With the list [SETUP, DRAIN, DBUPGRADE, COMPLETED], SETUP against DRAIN gives indexes 0 and
     * 1 and so BEFORE, while COMPLETED against DBUPGRADE gives 3 and 2 and so AFTER. A stage
     * missing from the list gives UNDEFINED.
     */
    public static StageOrder calculateStageOrder(int stage1Idx, int stage2Idx, UpgLogger logger) {
        logger.info(Language.getInstance().entxt("JD_CALC_STAGE_ORDER", stage1Idx,stage2Idx));
        
        if(stage1Idx==-1 || stage2Idx==-1) {
            return StageOrder.UNDEFINED;
        }
        
        if(stage1Idx==stage2Idx) {
            return StageOrder.SAME;
        }
        else if(stage1Idx < stage2Idx) {
            return StageOrder.BEFORE;
        } else {
            return StageOrder.AFTER;
        }
    }
    
    /**
     * Builds a log label of class name, '@' and hexadecimal hash code, or "null" for a null
     * object.
     */
    private String getHashCode(Object obj) {
        return obj!=null?oracle.upgrade.commons.helpers.Utilities.
                    getClassName(obj.getClass())+"@"+Integer.toHexString(obj.hashCode()):"null";
    }
}
