/*
 * Writes the whole text of a home's glogin.sql into the log, once per log() call; nothing is
 * cached between calls.
 */
package oracle.upgrade.commons.helpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Logs the login script of a home's sqlplus (sqlplus/admin/glogin.sql): what it sets changes what every
 * query of AutoUpgrade prints.
 */
public class GLoginLogger {

    private final String oracleHome;
    private final UpgLogger logger;

    public GLoginLogger(String oracleHome, UpgLogger logger) {
        this.oracleHome = oracleHome;
        this.logger = logger;
    }

    public void log() {
        Path glogin = Paths.get(oracleHome, "sqlplus", "admin", "glogin.sql");
        // A missing or unreadable file returns without any log line.
        if (!Files.isReadable(glogin)) {
            return;
        }
        try {
            logger.info(glogin + ":" + System.lineSeparator()
                    + new String(Files.readAllBytes(glogin), StandardCharsets.UTF_8));
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
        }
    }
}
