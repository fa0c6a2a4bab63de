/*
 * Collects, in call order, the stages that make up a job definition and turns them into an
 * AutoUpgDefinition. Named stages get their action from the JobDefinitionCreator, while generic
 * and dispatcher methods wrap a GenericAction. Every builder starts with a no-op SETUP stage.
 * JobDefinitions later compares stages by their position in this list, so the order of the add
 * calls decides stage order. Each add method returns the builder for chaining, and the If variants
 * add nothing when the condition is false.
 */
package oracle.upgrade.autoupgrade.dispatcher.v2.helper;

import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgDefinition;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgStage;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.JobDefinitionCreator;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class JobBuilder
{

    private final JobDefinitionCreator creator;
    private final List<AutoUpgStage> stages=new ArrayList<>();
    private final UpgLogger logger;
    
    public JobBuilder(JobDefinitionCreator creator, UpgLogger logger)
    {
        this.creator=creator;
        this.logger=logger;
        // All methods must have the setup stage, so here we register it.
        // The method should be a noop.
        addGenericMethod(Stage.SETUP, () -> {}, true);
    }

    public JobBuilder addAutoUpgradeStage(Stage stage)
    {
        return addAutoUpgradeStageIf(true, stage);
    }

    public JobBuilder addAutoUpgradeStageIf(boolean condition, Stage stage)
    {
        if(condition)
        {
            // Stages taken from the creator are always created with allowSkip set to true.
            stages.add(new AutoUpgStage(stage, creator.getAction(stage), 
                logger, true));
        }
        return this;
    }
    
    public JobBuilder addGenericMethod(Stage stage, GenericAction action, boolean allowSkip) {
        // The adapter always reports success after the action runs; an AutoUpgException from the
        // action propagates, and stopNow does nothing, so such a stage cannot be interrupted.
        AutoUpgAction dispatchAction=new AutoUpgAction()
        {

            @Override
            public boolean executeStage() throws AutoUpgException {
                action.executeAction();
                return true;
            }

            @Override
            public void stopNow() {
                // No support for now.
            }
            
        };
        
        stages.add(new AutoUpgStage(stage, dispatchAction, 
                logger, allowSkip));
        return this;
    }
    
    public JobBuilder addDispatcherMethod(GenericAction action, boolean allowSkip) {
        return addDispatcherMethodIf(true, action, allowSkip);
    }
    
    public JobBuilder addDispatcherMethodIf(boolean condition,
        GenericAction action, boolean allowSkip) {
        
        if(condition) {
            // Every dispatcher method is filed under Stage.DISPATCH, so one definition may hold
            // several DISPATCH entries, and stage-order lookups resolve DISPATCH to the first one.
            addGenericMethod(Stage.DISPATCH, action, allowSkip);
        }
        return this;
    }
    

    public AutoUpgDefinition create()
    {
        return new AutoUpgDefinition(stages, logger);
    }

}
