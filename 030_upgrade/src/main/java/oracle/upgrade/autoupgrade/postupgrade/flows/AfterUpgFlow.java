package oracle.upgrade.autoupgrade.postupgrade.flows;

import java.util.List;

import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;

/**
 * Post upgrade flow: assembleWorkflow fills the list of steps that getSteps returns.
 */
public abstract class AfterUpgFlow {

    /**
     * Assemble workflow
     */
    public abstract void assembleWorkflow();

    /**
     * Get assembled steps
     *
     * @return list of post upgrade steps.
     */
    public abstract List<PostUpgradeStep> getSteps();
}
