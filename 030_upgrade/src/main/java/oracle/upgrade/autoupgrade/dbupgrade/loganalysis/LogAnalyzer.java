/*
 * For each .log file in the job's dbupgrade folder, counts the lines that match the SQL-error
 * pattern but not the ignore pattern, and logs one line per file. A missing folder ends the method
 * silently, and an I/O failure reaches the caller.
 */
package oracle.upgrade.autoupgrade.dbupgrade.loganalysis;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.errors.ErrConstants;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Goes through the logs of the upgrade of a job (the dbupgrade folder) when it has ended, and writes to the
 * job's log how many errors each holds: the database's errors (ORA-, SP2-, PLS-) that the upgrade does not
 * ignore.
 */
public final class LogAnalyzer {

    private final UpgradeConfig upgCfg;
    private final UpgLogger logger;

    public LogAnalyzer(UpgradeConfig upgCfg, UpgLogger logger) {
        this.upgCfg = upgCfg;
        this.logger = logger;
    }

    public void analyze() throws IOException {
        Path dir = upgCfg.path(Directories.DBUPGRADE_DIR);
        if (!Files.isDirectory(dir)) {
            return;
        }
        Pattern errors = ErrConstants.SQL_ERRORS.getRegex();
        Pattern ignored = ErrConstants.IGNORE_ERRORS.getRegex();
        List<Path> logs;
        try (Stream<Path> files = Files.list(dir)) {
            // Only direct children ending in .log are read, sorted by path so the report comes in
            // name order. The listing stream is closed by try-with-resources.
            logs = files.filter(p -> p.toString().endsWith(".log")).sorted().collect(Collectors.toList());
        }
        for (Path log : logs) {
            long count;
            // ISO-8859-1 maps every byte to a character, so lines holding bytes that are not valid
            // UTF-8 never fail to decode.
            try (Stream<String> lines = Files.lines(log, StandardCharsets.ISO_8859_1)) {
                // A line counts once even when it holds several errors.
                count = lines.filter(l -> errors.matcher(l).find() && !ignored.matcher(l).find()).count();
            }
            logger.info(log.getFileName() + ": " + count + " errors");
        }
    }
}
