package oracle.upgrade.autoupgrade.utils.schema.actions;

import java.util.function.BiConsumer;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgRerunException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1511;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Utilities for running actions.
 */
public class ActionUtils {

    private ActionUtils() {
    }

    /**
     * Executes the action of post-upgrade.
     * It has an implicit transition.
     *
     * @param uc         configuration getting executed.
     * @param logger     upgrade logger.
     * @param key        of transaction (current status).
     * @param transition to move to.
     * @throws AutoUpgRerunException if a critical after-upgrade action fails.
     */
    public static void execute(
        final UpgradeConfig uc,
        final UpgLogger logger,
        final String key, BiConsumer<String, String> transition) throws AutoUpgRerunException {
        if (uc.getAfterAction().isUndefined()) {
            // no action defined, nothing to execute
            logger.infoBoth("PAM_M1");
        } else {
            logger.infoBoth("PAM_M2", uc.getAfterAction().getScript(), uc.getAfterAction().isCritical());
            try {
                ActionsExecutor.runAfterAction(uc, logger);
            } catch (IllegalStateException e) {
                // An IllegalStateException from the after-action, which is what a failing critical
                // script raises, is rethrown as UPG1511, the rerun exception this method declares.
                throw new UPG1511(e);
            } finally {
                // This is in finally, so the status moves to "nice" even when the action fails and
                // UPG1511 is thrown.
                transition.accept(key, "nice");
            }
        }
    }
}
