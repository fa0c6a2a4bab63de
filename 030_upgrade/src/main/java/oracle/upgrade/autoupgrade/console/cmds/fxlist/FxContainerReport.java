/*
 * Builds the same prechecks-then-postchecks fixup listing as the all-containers report, but only
 * for the single container named in the command. The container name goes straight to FxListUtils.
 * When the job holds no fixup list for that name, each stage section shows the FX_M4 line under
 * the container heading.
 */
package oracle.upgrade.autoupgrade.console.cmds.fxlist;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.console.cmds.status.IReport;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class FxContainerReport implements IReport {
    private final Language lang = Language.getInstance();

    private final int jobId;
    private final String conName;
    private final UpgLogger logger;

    public FxContainerReport(String jobId, String conName, UpgLogger logger) {
        this.conName = conName;
        this.jobId = Integer.parseInt(jobId);
        this.logger = logger;
    }

    @Override
    public String report() {
        if (!AutoUpgMain.jobsTable.containsKey(jobId)) {
            // An unknown job id returns CSJS_M1 at once, before any logging or output.
            return lang.txt("CSJS_M1");
        }
        logger.info(lang.entxt("START"));
        StringBuilder sb = new StringBuilder();
        Job job = AutoUpgMain.jobsTable.get(jobId);
        sb.append(lang.txt("FX_M1", jobId)).append(Constants.NEW_LINE).append(Constants.NEW_LINE);
        sb.append(fixUpsList(job, Stage.PRECHECKS));
        sb.append(lang.txt("FX_M2", jobId)).append(Constants.NEW_LINE).append(Constants.NEW_LINE);
        sb.append(fixUpsList(job, Stage.POSTCHECKS));
        logger.info(lang.entxt("END"));
        return sb.toString();
    }

    private StringBuilder fixUpsList(Job job, Stage stage) {
        logger.info(lang.entxt("START"));
        StringBuilder sb = new StringBuilder();
        FxListUtils.processContainer(sb, conName, stage, logger, job);
        logger.info(lang.entxt("END"));
        return sb;
    }
}
