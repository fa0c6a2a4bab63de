/*
 * Adapts a PostUpgradeStep so that it runs as a conversion task: action logs the step's message,
 * runs the step, then logs its English details.
 */
package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

/**
 * A step of the work after an upgrade run as a task of the non-CDB to PDB conversion.
 */
public class PostUpgradeWrap extends AbstractNonCDBToPDB {

    private final PostUpgradeStep step;

    public PostUpgradeWrap(NonCDBToPDBProperties nonCDBToPDBProperties, PostUpgradeStep step) {
        super(nonCDBToPDBProperties);
        this.step = step;
    }

    @Override
    public void action() throws AutoUpgException {
        upgLogger.info(step.getMessage());
        step.executeStep();
        // Reached only when executeStep returned; a thrown AutoUpgException skips this log and
        // leaves the task.
        upgLogger.info(step.getENDetails());
    }
}
