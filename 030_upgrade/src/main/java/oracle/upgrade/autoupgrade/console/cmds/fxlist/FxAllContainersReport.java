/*
 * Builds the fixup listing of one job for every container that its upgrade configuration names,
 * first for the prechecks stage and then for the postchecks stage. report() finds the job in the
 * shared jobs table and resolves the configuration through the job's SID. For each stage,
 * fixUpsList asks StateUtils for the container names and lets FxListUtils append one section per
 * container.
 */
package oracle.upgrade.autoupgrade.console.cmds.fxlist;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.cmds.status.IReport;
import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class FxAllContainersReport implements IReport {
    private final Language lang = Language.getInstance();

    private final int jobId;
    private final UpgLogger logger;

    public FxAllContainersReport(String jobId, UpgLogger logger) {
        // Only digits reach here, but a number beyond int range still makes parseInt throw
        // NumberFormatException.
        this.jobId = Integer.parseInt(jobId);
        this.logger = logger;
    }

    @Override
    public String report() {
        if (!AutoUpgMain.jobsTable.containsKey(jobId)) {
            return lang.txt("CSJS_M1");
        }
        logger.info(lang.entxt("START"));
        StringBuilder sb = new StringBuilder();
        Job job = AutoUpgMain.jobsTable.get(jobId);
        UpgradeConfig uc = Settings.getInstance().findUpgradeConfigFromSID(job.getOracleSid());
        sb.append(lang.txt("FX_M1", jobId)).append(Constants.NEW_LINE).append(Constants.NEW_LINE);
        sb.append(fixUpsList(job, uc, Stage.PRECHECKS));
        sb.append(lang.txt("FX_M2", jobId)).append(Constants.NEW_LINE).append(Constants.NEW_LINE);
        sb.append(fixUpsList(job, uc, Stage.POSTCHECKS));
        logger.info(lang.entxt("END"));
        return sb.toString();
    }

    private StringBuilder fixUpsList(Job job, UpgradeConfig uc, Stage stage) {
        logger.info(lang.entxt("START"));
        StringBuilder sb = new StringBuilder();
        // Container names are fetched per stage, because ucToConNames takes the stage as an
        // argument.
        for (String conName : StateUtils.ucToConNames(uc, stage)) {
            FxListUtils.processContainer(sb, conName, stage, logger, job);
        }
        logger.info(lang.entxt("END"));
        return sb;
    }
}
