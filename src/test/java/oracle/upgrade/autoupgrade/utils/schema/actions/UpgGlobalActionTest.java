/*
 * Writes a one-line config file whose global.before_action names a shell script plus a Y or N
 * flag, builds Settings from it, and runs ActionsExecutor.runGlobalBeforeAction. The script
 * appends a line to a marker file and exits with 3, so every run leaves one line and always fails.
 * With Y the call throws and the settings are not marked as executed; with N it returns and they
 * are.
 */
package oracle.upgrade.autoupgrade.utils.schema.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.parser.FileParser;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.commons.helpers.Utilities;

/** The global before action of the config file, which the console runs before the jobs start. */
class UpgGlobalActionTest {

    @TempDir
    Path dir;

    @AfterEach
    void forgetConfigFile() {
        // ConfigParameter.use holds the parsed file in static state. Resetting it keeps the next
        // test from reading this test's file.
        ConfigParameter.use(null);
    }

    private Settings settings(String action) throws Exception {
        Path cfg = dir.resolve("global.cfg");
        // The value is the script path followed by a space and the flag, as in "before.sh Y".
        Files.write(cfg, ("global.before_action=" + action + "\n").getBytes(StandardCharsets.UTF_8));
        ConfigParameter.use(FileParser.newInstanceWithNormalizedKeys(cfg));
        SettingsGear gear = new SettingsGear();
        gear.setLogger(Utilities.getNoLoggingLogger());
        gear.setLogsBase(dir.toString());
        return Settings.newInstance(gear, Collections.emptyList(), Collections.emptyList(),
                Collections.emptyMap(), Collections.emptyMap());
    }

    @Test
    void aFailingCriticalActionStopsTheRunAnOtherOnlyWarns() throws Exception {
        Path script = dir.resolve("before.sh");
        // The marker path is relative; the assertions find the file in dir.
        Files.write(script, "echo ran >> marker\nexit 3\n".getBytes(StandardCharsets.UTF_8));

        Settings critical = settings(script + " Y");
        assertThrows(IllegalStateException.class,
                () -> ActionsExecutor.runGlobalBeforeAction(critical, critical.getLogger()));
        assertFalse(critical.isGlobalBeforeActionExecuted());
        // The action's log is written under the logs base even when the action fails and the call
        // throws.
        assertTrue(Files.exists(dir.resolve("global_before_action.log")));
        assertTrue(Files.exists(dir.resolve("marker")));

        Settings notCritical = settings(script + " N");
        ActionsExecutor.runGlobalBeforeAction(notCritical, notCritical.getLogger());
        assertTrue(notCritical.isGlobalBeforeActionExecuted());
        // Two lines, one per run: the non-critical run did execute the script, and its exit code 3
        // did not make the call throw.
        assertEquals(2, Files.readAllLines(dir.resolve("marker")).size());
    }
}
