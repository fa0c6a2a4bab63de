/*
 * Rewrites the file it is given in place, replacing every occurrence of the source home path with
 * the target home path. The two factory methods differ only in the key under which failures are
 * recorded: the instance name for the drain, the SID after the upgrade.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.update;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.postupgrade.fsfactory.editable.Editable;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Points a network file at the target home: each mention of the source home becomes the target home.
 */
public final class OHUpdater implements Editable {

    private final UpgLogger logger;
    private final UpgradeConfig upgCfg;
    private final String key;
    private final Map<String, Exception> exceptionMap = new HashMap<>();
    private Path file;

    private OHUpdater(UpgLogger logger, UpgradeConfig upgCfg, String key) {
        this.logger = logger;
        this.upgCfg = upgCfg;
        this.key = key;
    }

    /** The updater of a file of an instance changed by the drain. */
    public static OHUpdater createDrainUpdater(UpgLogger logger, UpgradeConfig upgCfg, Instance instance) {
        return new OHUpdater(logger, upgCfg, instance.getInstanceName());
    }

    /** The updater of a file of the database carried to the target home after the upgrade. */
    public static OHUpdater createPostUpgradeUpdater(UpgLogger logger, UpgradeConfig upgCfg) {
        return new OHUpdater(logger, upgCfg, upgCfg.getSID());
    }

    @Override
    public void setFileToUpdate(Path path) {
        this.file = path;
    }

    @Override
    public void setReferencePath(Path path) {
        // the file is changed on its own content; the original is not needed
    }

    @Override
    public boolean continueExecution() {
        String sourceHome = upgCfg.getSourceHome();
        String targetHome = upgCfg.getTargetHome();
        try {
            List<String> lines = new ArrayList<>();
            // String.replace works on plain text, not patterns, and changes each occurrence
            // wherever it stands in the line. With homes /u01/a and /u01/b, 'ORACLE_HOME=/u01/a'
            // becomes 'ORACLE_HOME=/u01/b'. Equal homes leave the lines unchanged, but the file is
            // still rewritten.
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                lines.add(sourceHome.equals(targetHome) ? line : line.replace(sourceHome, targetHome));
            }
            // Files.write ends every line, the last one included, with the system line separator.
            // A file that is not valid UTF-8 fails in readAllLines and is recorded under the key.
            Files.write(file, lines, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            exceptionMap.put(key, e);
            return false;
        }
    }

    @Override
    public Map<String, Exception> exceptions() {
        return exceptionMap;
    }
}
