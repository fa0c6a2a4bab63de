/*
 * Runs a database's SQL before_action through ActionsExecutor.runBeforeAction against database
 * ACT1 of the test bed's source home. The table and row made by the good script are read back with
 * a query. A script that divides by zero fails, which makes the call throw only when the action is
 * built as critical.
 */
package oracle.upgrade.autoupgrade.utils.schema.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.upgrade.autoupgrade.boot.AutoUpgTestBed;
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

    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    /**
     * Source and target home are the same path. The action is the given script as type SQL with
     * the given critical flag, so only the script and the flag differ between calls.
     */
    private UpgradeConfig database(String script, boolean critical) throws Exception {
        Path home = bed.source;
        return new UpgradeConfigBuilder().sid("ACT1").dbName("ACT1").dbVersion("12.2.0.1").targetVersion("19.3.0.0")
                .workOption(WorkOption.normal).sourceHome(home.toString()).targetHome(home.toString())
                .logDir(bed.dir.resolve("logs").toString())
                .beforeAction(UserAction.newUserAction(script, UserAction.Type.SQL, critical)).build();
    }

    @Test
    void aBeforeActionRunsInTheSourceDatabaseAndACriticalFailureStopsTheJob() throws Exception {
        UpgLogger logger = new UpgLoggerBuilder(bed.dir).newAppender("actions.log").create();
        Path good = bed.dir.resolve("good.sql");
        Files.write(good, Arrays.asList("create table before_done(n int);", "insert into before_done values(1);"),
                StandardCharsets.UTF_8);
        ActionsExecutor.runBeforeAction(database(good.toString(), true), logger);
        // The count comes back as the text "1", the one row the script inserted into ACT1.
        assertEquals("1", bed.query("ACT1", "select count(*) from before_done"));

        Path bad = bed.dir.resolve("bad.sql");
        Files.write(bad, Arrays.asList("select 1/0 from dual;"), StandardCharsets.UTF_8);
        // not critical: the job goes on
        ActionsExecutor.runBeforeAction(database(bad.toString(), false), logger);
        // The same failing script, now critical, makes runBeforeAction throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ActionsExecutor.runBeforeAction(database(bad.toString(), true), logger));
    }
}
