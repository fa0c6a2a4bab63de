/*
 * Runs the TnsNames post-upgrade step twice on the tnsnames.ora of a temporary source home and
 * checks the copy in the target home. The source entry's IPC key embeds the source home path, and
 * the copy must have it replaced by the target home path. A second run after the source file
 * changes must leave the copy as it was.
 */
package oracle.upgrade.autoupgrade.postupgrade.fssteps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * A network file of the source home carried to the target home after the upgrade, through the merge
 * orchestrator and the local flusher: pointed at the target home, and a file of the target home's own kept.
 */
class UpgNetworkFilesTest {

    @TempDir
    Path dir;

    @Test
    void tnsnamesGoesToTheTargetHomeOnce() throws Exception {
        Path source = Files.createDirectories(dir.resolve("src/network/admin"));
        // Only a path: nothing under tgt is created here, so the step itself makes network/admin
        // and the file.
        String target = dir.resolve("tgt").toString();
        // The key holds the absolute source home path, so the expected line differs from the
        // source line only in that path.
        Files.write(source.resolve("tnsnames.ora"), Arrays.asList("ORCL = (DESCRIPTION = (ADDRESS = (PROTOCOL = IPC)"
                + "(KEY = " + dir.resolve("src") + "/ipc)))"), StandardCharsets.UTF_8);
        UpgradeConfig uc = new UpgradeConfigBuilder().sid("ORCL").sourceHome(dir.resolve("src").toString())
                .targetHome(target).logDir(dir.resolve("logs").toString()).build();

        // Job id 1, with a logger that writes nothing.
        new TnsNames(uc, Utilities.getNoLoggingLogger(), 1).executeStep();
        Path carried = dir.resolve("tgt/network/admin/tnsnames.ora");
        List<String> expected = Collections.singletonList("ORCL = (DESCRIPTION = (ADDRESS = (PROTOCOL = IPC)(KEY = "
                + target + "/ipc)))");
        assertEquals(expected, Files.readAllLines(carried));

        // the target home's file is its own from now on: a later change of the source is not carried
        Files.write(source.resolve("tnsnames.ora"), Arrays.asList("OTHER = (DESCRIPTION = ())"), StandardCharsets.UTF_8);
        new TnsNames(uc, Utilities.getNoLoggingLogger(), 1).executeStep();
        assertEquals(expected, Files.readAllLines(carried));
    }
}
