/*
 * Parses a status console line into one of four reports at construction and prints that report's
 * text when executed. The four are the general summary, the configuration listing, one job, and
 * one container of a job. A line that matches none of them gets a Nothing report.
 */
package oracle.upgrade.autoupgrade.console.cmds.status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.console.cmds.Nothing;
import oracle.upgrade.autoupgrade.console.cmds.status.container.JobContainer;
import oracle.upgrade.autoupgrade.console.cmds.status.job.JobStatus;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.logger.UpgLogger;

public class Status extends Cmd {
    private final Settings settings;
    private final UpgLogger logger;
    private final IReport iReport;

    public Status(String cmd, Settings settings) {
        this.settings = settings;
        // Both fields are set before findStatusType runs, because it passes settings and logger
        // into the report it builds.
        this.logger = settings.getLogger();
        iReport = findStatusType(cmd);
    }

    private IReport findStatusType(String cmd) {
        Pattern status = Pattern.compile("^status$", Pattern.CASE_INSENSITIVE);
        if (status.matcher(cmd).find()) {
            return new GeneralStatus(settings, logger);
        }
        Pattern statusConfig = Pattern.compile("^status -config$", Pattern.CASE_INSENSITIVE);
        if (statusConfig.matcher(cmd).find()) {
            return new ConfigStatus(settings, logger);
        }
        // Each pattern is anchored at both ends and is case-insensitive, so "STATUS -JOB 7"
        // selects the job report. "status -job 7 -c CDB1" fails this pattern and reaches the
        // container pattern below.
        Pattern statusJob = Pattern.compile("^status -job (\\d+)$", Pattern.CASE_INSENSITIVE);
        Matcher statusJobMatcher = statusJob.matcher(cmd);
        if (statusJobMatcher.find()) {
            return new JobStatus(settings, logger, statusJobMatcher.group(1));
        }
        Pattern statusJobDB = Pattern.compile("^status -job (\\d+) -c ([\\w.\\-$]+)$", Pattern.CASE_INSENSITIVE);
        Matcher statusJobDBMatcher = statusJobDB.matcher(cmd);
        if (statusJobDBMatcher.find()) {
            return new JobContainer(settings, logger, statusJobDBMatcher.group(1), statusJobDBMatcher.group(2));
        }
        return new Nothing();
    }

    @Override
    public void execute() {
        StdUtil.println(iReport.report());
    }
}
