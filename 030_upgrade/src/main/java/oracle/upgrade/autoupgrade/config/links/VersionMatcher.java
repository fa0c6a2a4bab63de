/*
 * When resuming, compares the build of this AutoUpgrade with the one an earlier run recorded, then
 * records the current build for the next run.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.ConfigUtils;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.commons.lang.Language;

/**
 * The jobs of an earlier run are taken up only by the same build of AutoUpgrade: the build of the run
 * that made them is kept in {@code config_files/build_version}.
 */
public class VersionMatcher extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        String build = ConfigUtils.buildInfo().getOrDefault("build.version", "N/A");
        Path saved = Paths.get(gear.getConfigFilesBase(), "build_version");
        try {
            // A first execution, or a run where the record is missing, skips the check.
            if (!gear.isFirstExecution() && Files.exists(saved)) {
                // Trimming drops a trailing newline, so a record that holds the build followed by
                // a line break still matches.
                String previous = new String(Files.readAllBytes(saved), StandardCharsets.UTF_8).trim();
                // A mismatch throws before the record is rewritten, so the old build stays on
                // disk; the error is a ConfigurationError, not an IOException, so the catch below
                // leaves it alone.
                if (!previous.equals(build)) {
                    throw new ConfigurationError(Language.getInstance().txt("VM_OTHER_BUILD", previous, build, gear.getLogsBase()));
                }
            }
            Files.createDirectories(saved.getParent());
            // Every run that gets this far overwrites the record with its own build, which is N/A
            // when the build info has no version.
            Files.write(saved, build.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ConfigurationError(e.getMessage(), e);
        }
        nextLink(gear);
    }
}
