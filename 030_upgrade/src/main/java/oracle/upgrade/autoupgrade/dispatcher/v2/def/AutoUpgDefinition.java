package oracle.upgrade.autoupgrade.dispatcher.v2.def;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.dispatcher.v2.JobDefinition;
import oracle.upgrade.autoupgrade.dispatcher.v2.JobStage;
import oracle.upgrade.autoupgrade.dispatcher.v2.JobStageValidation;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * AutoUpgDefinition defines a workflow using AutoUpgStage objects.
 */
public class AutoUpgDefinition extends JobDefinition<AutoUpgException, AutoUpgAction, JobStageValidation, AutoUpgStage> {
    /**
     * The AutoUpgStage list - kept to ease profile report generation/handling.
     */
    private final List<AutoUpgStage> autoUpgStages;

    /**
     * The AutoUpgDefinition class extends JobDefinition to make AutoUpgStages easier to consume - that is
     * the ultimate form of the upgrade workflow is a list of AutoUpgStage instances.
     *
     * @param stageList    The list of AutoUpgStage workflow stages
     * @param logger       The default logger
     */
    public AutoUpgDefinition(List<AutoUpgStage> stageList, UpgLogger logger) {
        // No scheduled tasks. The supplier returns an immutable empty list on every call.
        this(stageList, Collections::emptyList, logger);
    }

    /**
     * @param stageList       The list of AutoUpgStage workflow stages
     * @param taskList        A supplier for a List of scheduled futures
     * @param logger          The default logger
     */
    public AutoUpgDefinition(List<AutoUpgStage> stageList, Supplier<List<ScheduledFuture<?>>> taskList, UpgLogger logger) {
        super(stageList, taskList, logger);
        // Keeps the same list reference that was handed to the superclass, so later changes to the
        // caller's list show here.
        this.autoUpgStages = stageList;
    }

    /**
     * Returns the AutoUpgStage list associated with this definition.
     *
     * @return List of AutoUpgStage instances
     */
    public List<AutoUpgStage> getAutoUpgStages() {
        return autoUpgStages;
    }

    /**
     * Returns the list of stages pertaining to this definition.
     *
     * @return List of Stage instances
     */
    public List<Stage> getStages() {
        // Builds a new list on each call, with one Stage per AutoUpgStage in workflow order.
        return getAutoUpgStages().stream().map(JobStage::getStage).collect(Collectors.toList());
    }
}
