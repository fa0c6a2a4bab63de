/*
 * Compares the database's time zone file version with the newest timezlrg file in the new home.
 * Its fixup runs the home's two time zone scripts through TimeZoneAgent. newestVersion scans the
 * home's zoneinfo folder, and checkCode reads the current version from v$timezone_file.
 */
package oracle.upgrade.commons.dbinspector.checks;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.timezone.TimeZoneAgent;
import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * After the upgrade, a database whose time zone file is older than the newest one of its new home gets
 * its time zone data upgraded by the database's scripts (timezone_upg of the config file, on by
 * default). The result is the database's version and the newest one.
 */
@CheckInfo(fixable = true)
public class old_time_zones_exist extends Check {

    /**
     * The pattern must match the whole file name: timezlrg_42.dat gives 42, while timezone_42.dat
     * or timezlrg_42.dat.bak do not match.
     */
    private static final Pattern TZ_FILE = Pattern.compile("timezlrg_(\\d+)\\.dat");

    public old_time_zones_exist(ChecksEngine engine) {
        super(engine);
        this.PDBCompatible = true;
        this.fixable = true;
        this.minIncVersion = Constants.NONE;
        this.maxExcVersion = Constants.NONE;
        this.stage = Stage.POSTCHECKS;
        this.severity = Severity.WARNING;
        this.rootOrder = RootOrder.ROOTORDER;
    }

    /** The newest time zone file version of a home (0 when it has none). */
    private int newestVersion(String oh) {
        int newest = 0;
        // list returns null when the folder is missing or unreadable. That counts as no files, so
        // the result is 0 and checkCode then always passes.
        String[] files = Paths.get(oh, "oracore", "zoneinfo").toFile().list();
        for (String f : files == null ? new String[0] : files) {
            Matcher m = TZ_FILE.matcher(f);
            if (m.matches()) {
                newest = Math.max(newest, Integer.parseInt(m.group(1)));
            }
        }
        return newest;
    }

    @Override
    public Action checkCode(String oh, String conName) throws Exception {
        if (!this.uc.isRunCheck(this.getClass())) {
            return Action.newJavaResult("SUCCESS");
        }
        // The trimmed answer must be a whole number; anything else throws NumberFormatException
        // out of the check.
        int current = Integer.parseInt(sql.simpleQuery(conName, "SELECT version FROM sys.v$timezone_file;").trim());
        int newest = newestVersion(oh);
        // With current 32 and newest 42, the result is 32#42: the two fields of the report's
        // message.
        return Action.newJavaResult(current >= newest ? "SUCCESS" : current + DELIMITER_CHAR + newest);
    }

    @Override
    public Action fixUpCode(String oh, String conName, boolean run) throws Exception {
        // With run false, nothing is executed and only the Java fix action is returned.
        if (run) {
            String admin = oh + File.separator + "rdbms" + File.separator + "admin" + File.separator;
            // The scripts run in order, check and then apply, with the agent working under the
            // config's path for this stage's directory.
            new TimeZoneAgent(conName, uc.path(engine.getStage().getDirectory().name()), uc, logger, engine.getStage(),
                    Arrays.asList(admin + "utltz_upg_check.sql", admin + "utltz_upg_apply.sql"), engine.getJobId())
                    .executeUpgrade();
        }
        return Action.newJavaFix();
    }
}
