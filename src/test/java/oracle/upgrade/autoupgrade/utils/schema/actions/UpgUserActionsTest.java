package oracle.upgrade.autoupgrade.utils.schema.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;
import oracle.upgrade.commons.pojos.UserAction;

/**
 * The before_action of a database (a SQL script of the config file), run in the source database through
 * the sqlplus of its home: a critical script that fails stops the job, another one only warns.
 */
class UpgUserActionsTest {

    @TempDir
    Path dir;

    private final String h2dir = System.getProperty("oracle.jdbc.h2dir");

    @AfterEach
    void restoreH2Dir() {
        if (h2dir == null) {
            System.clearProperty("oracle.jdbc.h2dir");
        } else {
            System.setProperty("oracle.jdbc.h2dir", h2dir);
        }
    }

    private UpgradeConfig database(String script, boolean critical) throws Exception {
        Path home = dir.resolve("home");
        Files.createDirectories(home.resolve("bin"));
        if (!Files.exists(home.resolve("bin/sqlplus"))) {
            Files.createSymbolicLink(home.resolve("bin/sqlplus"), Paths.get("stubs/bin/sqlplus").toAbsolutePath());
        }
        System.setProperty("oracle.jdbc.h2dir", home.resolve("dbs").toString());
        return new UpgradeConfigBuilder().sid("ACT1").dbName("ACT1").dbVersion("12.2.0.1").targetVersion("19.3.0.0")
                .workOption(WorkOption.normal).sourceHome(home.toString()).targetHome(home.toString())
                .logDir(dir.resolve("logs").toString())
                .beforeAction(UserAction.newUserAction(script, UserAction.Type.SQL, critical)).build();
    }

    @Test
    void aBeforeActionRunsInTheSourceDatabaseAndACriticalFailureStopsTheJob() throws Exception {
        UpgLogger logger = new UpgLoggerBuilder(dir).newAppender("actions.log").create();
        Path good = dir.resolve("good.sql");
        Files.write(good, Arrays.asList("create table before_done(n int);", "insert into before_done values(1);"),
                StandardCharsets.UTF_8);
        ActionsExecutor.runBeforeAction(database(good.toString(), true), logger);
        Class.forName("oracle.jdbc.OracleDriver");
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/ACT1", "sys", "");
             ResultSet rs = c.createStatement().executeQuery("select count(*) from before_done")) {
            rs.next();
            assertEquals(1, rs.getInt(1));
        }

        Path bad = dir.resolve("bad.sql");
        Files.write(bad, Arrays.asList("select 1/0 from dual;"), StandardCharsets.UTF_8);
        // not critical: the job goes on
        ActionsExecutor.runBeforeAction(database(bad.toString(), false), logger);
        assertThrows(IllegalStateException.class, () -> ActionsExecutor.runBeforeAction(database(bad.toString(), true), logger));
    }
}
