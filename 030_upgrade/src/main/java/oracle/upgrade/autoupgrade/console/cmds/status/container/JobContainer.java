/*
 * Answers the status of one container of one job. It looks the job up, maps the job's current
 * stage to a context value through StatusUtils, and hands both to the report type that fits the
 * stage. Pre and post checks share one report type, as do pre and post fixups. DBUPGRADE has its
 * own report, and every other mapped stage gets the generic one. A stage with no context value
 * gets a fixed message instead. The result is a heading with job, container and stage, followed by
 * that report's text.
 */
package oracle.upgrade.autoupgrade.console.cmds.status.container;

import java.util.Optional;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.cmds.status.IReport;
import oracle.upgrade.autoupgrade.console.cmds.status.StatusUtils;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;

/**
 * "status -job N -c CON": the report of one container in the job's current stage: the checks, the
 * fixups, the upgrade, or the progress of any other stage that has one.
 */
public class JobContainer implements IReport {
    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final int jobId;
    private final String conName;

    public JobContainer(Settings settings, UpgLogger logger, String jobId, String conName) {
        this.logger = logger;
        // A job id that is not a number makes parseInt throw NumberFormatException here, before
        // any report is built.
        this.jobId = Integer.parseInt(jobId);
        this.conName = conName;
    }

    @Override
    public String report() {
        Job job = AutoUpgMain.jobsTable.get(jobId);
        if (job == null) {
            return lang.txt("CSJS_M1", jobId);
        }
        Optional<ContextValues> opcValue = StatusUtils.stageToContextValue(job.getStage());
        if (!opcValue.isPresent()) {
            return lang.txt("CSJC_M7");
        }
        ContextValues value = opcValue.get();
        final IReport report;
        switch (job.getStage()) {
            case PRECHECKS:
            case POSTCHECKS:
                report = new ChecksReport(conName, job, value, logger);
                break;
            case PREFIXUPS:
            case POSTFIXUPS:
                report = new FixUpsReport(conName, job, value, logger);
                break;
            case DBUPGRADE:
                report = new UpgradeReport(conName, job, value, logger);
                break;
            default:
                report = new GenericReport(conName, job, value, logger);
                break;
        }
        return lang.txt("CSJC_M1", jobId, conName, job.getStageName()) + report.report();
    }
}
