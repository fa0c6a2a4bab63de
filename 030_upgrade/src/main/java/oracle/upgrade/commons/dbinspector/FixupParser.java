/*
 * Turns a checklist file into the fixup entries of each container of a job. fullListOfFxEntries
 * reads every line, groups the [key] value lines into blocks that each begin at a [container]
 * line, and passes each finished block to add. add checks the block against the job's containers
 * and builds one FxEntry from it. The block map is shared by the two methods and cleared after
 * every hand-off, so add must take all it needs before it returns.
 */
package oracle.upgrade.commons.dbinspector;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Reads a checklist: the fixups of each container of a job and whether they run. An entry is a block of
 * lines {@code [key] value}, [container] first:
 * <pre>
 * [container]       CDB$ROOT
 * [checkname]       pga_aggregate_limit
 * [stage]           PRECHECKS
 * [fixup_available] YES
 * [runfix]          YES
 * [severity]        ERROR
 * </pre>
 * [runfix] is YES or NO as the user wants it (NOT_AVAILABLE without a fixup); # starts a comment.
 */
public final class FixupParser {

    private final UpgLogger logger;
    private final UpgradeConfig uc;

    public FixupParser(UpgLogger logger, UpgradeConfig uc) {
        this.logger = logger;
        this.uc = uc;
    }

    /**
     * The entries of the checklist by container, for the containers the job has at the given stage.
     */
    public Map<String, List<FxEntry>> fullListOfFxEntries(String checkList, Stage stage) throws IOException {
        // Only entries for these containers are kept; add drops the rest with a warning.
        List<String> containers = StateUtils.ucToConNames(uc, stage);
        Map<String, List<FxEntry>> entries = new LinkedHashMap<>();
        Map<String, String> block = new LinkedHashMap<>();
        List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get(checkList), StandardCharsets.UTF_8));
        // This closing [container] line makes the loop pass the real last block to add; without it
        // the final entry of the file would be lost.
        lines.add("[container]");
        for (String raw : lines) {
            String line = raw.trim();
            // Blank lines, # comments, text outside brackets and a [ with no ] are all skipped.
            if (line.isEmpty() || line.startsWith("#") || !line.startsWith("[") || line.indexOf(']') < 0) {
                continue;
            }
            // Keys are matched in lower case, so [CheckName] and [checkname] are one key; for
            // [stage]   POSTCHECKS the key is stage and the value POSTCHECKS.
            String key = line.substring(1, line.indexOf(']')).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(line.indexOf(']') + 1).trim();
            // A [container] line ends the block before it; any lines ahead of the first
            // [container] form a block without a container, which add leaves out.
            if (key.equals("container") && !block.isEmpty()) {
                add(entries, containers, block);
                block.clear();
            }
            // A key repeated inside one block keeps its last value.
            block.put(key, value);
        }
        return entries;
    }

    private void add(Map<String, List<FxEntry>> entries, List<String> containers, Map<String, String> block) {
        String conName = block.get("container");
        String checkName = block.get("checkname");
        // The container name is matched to the job's containers ignoring case, but the map key
        // keeps the checklist's spelling.
        if (conName == null || checkName == null || containers.stream().noneMatch(conName::equalsIgnoreCase)) {
            logger.warn("checklist entry left out: " + block);
            return;
        }
        // Anything but YES in [fixup_available], or its absence, gives NOT_AVAILABLE whatever
        // [runfix] says.
        boolean available = "YES".equalsIgnoreCase(block.get("fixup_available"));
        // A missing [runfix] means YES, and a missing [stage] means PRECHECKS; a word that is no
        // constant makes valueOf throw IllegalArgumentException, which ends the whole parse.
        FxRun run = available ? FxRun.valueOf(block.getOrDefault("runfix", "YES").toUpperCase(Locale.ROOT))
                : FxRun.NOT_AVAILABLE;
        Stage stage = Stage.valueOf(block.getOrDefault("stage", Stage.PRECHECKS.name()).toUpperCase(Locale.ROOT));
        // Containers keep the order in which they first appear, each list keeps file order, and
        // the check name is stored in lower case.
        entries.computeIfAbsent(conName, k -> new ArrayList<>())
                .add(FxEntry.newInstance(checkName.toLowerCase(Locale.ROOT), stage, available, run,
                        block.getOrDefault("severity", "")));
    }
}
