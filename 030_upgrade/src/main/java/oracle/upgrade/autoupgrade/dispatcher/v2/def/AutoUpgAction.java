package oracle.upgrade.autoupgrade.dispatcher.v2.def;

import oracle.upgrade.autoupgrade.dispatcher.v2.JobStageAction;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

/**
 * The action of an AutoUpgrade stage; it can be told to stop while it runs (abort, restore).
 */
public interface AutoUpgAction extends JobStageAction<AutoUpgException> {

    /**
     * Stops the running action as soon as it can.
     */
    void stopNow();
}
