/*
 * Decides from the size of the target path it is given whether the source file is copied over it.
 * A zero-length target takes the source; anything else is left alone and stops the edit. The
 * reference path is used only in log messages.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.merge;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * The merge of a network file into the target home after the upgrade: a target home without the file
 * takes the source home's; a file of its own is kept as it is.
 */
public class NetworkFileMerger implements Mergeable {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig upgCfg;
    private final UpgLogger logger;
    private final Map<String, Exception> exceptionMap = new HashMap<>();
    private Path source;
    private Path target;
    private Path reference;

    public NetworkFileMerger(UpgradeConfig upgCfg, UpgLogger logger) {
        this.upgCfg = upgCfg;
        this.logger = logger;
    }

    @Override
    public void setSource(Path path) {
        source = path;
    }

    @Override
    public void setTarget(Path path) {
        target = path;
    }

    @Override
    public void setReferencePath(Path path) {
        reference = path;
    }

    @Override
    public boolean continueExecution() {
        try {
            // Returning false here ends the edit with no exception recorded, so the file in the
            // target home stays as it was. A missing target throws NoSuchFileException and is
            // recorded as a failure.
            if (Files.size(target) > 0) {
                logger.info(lang.entxt("NFM_KEPT", reference));
                return false;
            }
            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            logger.info(lang.entxt("NFM_CARRIED", reference));
            return true;
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            // Keyed by SID, so a later failure of the same database replaces an earlier one.
            exceptionMap.put(upgCfg.getSID(), e);
            return false;
        }
    }

    @Override
    public Map<String, Exception> exceptions() {
        return exceptionMap;
    }
}
