/*
 * FsOrchestratorBuilder also reads its logger and configuration, taking the default replacer's
 * logger and SID from the validator.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.validation;

import java.nio.file.Path;
import java.util.Map;

import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * The first stage of editing a network file: finds the file of the source home and where it goes in the
 * target home, and whether there is anything to do.
 */
public interface FsVerifiable {

    /** Finds the files; false stops the orchestrator. */
    boolean continueExecution();

    Map<String, Exception> exceptions();

    Path getSourcePath();

    Path getTargetPath();

    /** The job the file belongs to. */
    UpgradeConfig getUpgradeConfig();

    /**
     * The builder's getLogger returns this value.
     */
    UpgLogger getLogger();
}
