/*
 * Assembles the status of one job. It starts with a header giving the job's identity, stage,
 * operation, status, times, message and job folder. An error line follows when there are error
 * details. When the stage has a context value, a table shows the progress of each container. The
 * containers come from StateUtils for the job's config and stage, and a container with no stored
 * state for that value is left out.
 */
package oracle.upgrade.autoupgrade.console.cmds.status.job;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.cmds.status.IReport;
import oracle.upgrade.autoupgrade.console.cmds.status.StatusUtils;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.stage.Quantifiable;
import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.ux.Record;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * "status -job N": the state of one job (stage, operation, status, times, message, log folder) and the
 * progress of each of its containers in the current stage.
 */
public class JobStatus implements IReport {
    private final Language lang = Language.getInstance();
    private final Settings settings;
    private final UpgLogger logger;
    private final int jobId;

    public JobStatus(Settings settings, UpgLogger logger, String jobId) {
        this.settings = settings;
        this.logger = logger;
        // A job id that is not a number makes parseInt throw NumberFormatException here, before
        // any report is built.
        this.jobId = Integer.parseInt(jobId);
    }

    @Override
    public String report() {
        Job job = AutoUpgMain.jobsTable.get(jobId);
        if (job == null) {
            return lang.txt("CSJS_M1", jobId);
        }
        // The config is found through the job's SID and supplies both the job folder and the
        // container list.
        UpgradeConfig uc = settings.findUpgradeConfigFromSID(job.getOracleSid());
        StringBuilder sb = new StringBuilder();
        sb.append(lang.txt("CSJS_M2", job.getJobId(), job.getOracleSid(), job.getStageName(),
                job.getOperationName(), job.getStatusName(), job.getStartTime(), job.getLastUpdate(),
                job.getMessage(), uc.path(Directories.JOB_DIRECTORY.name()))).append(Constants.NEW_LINE);
        // Null and empty details both leave the error line out.
        if (job.getErrorDetails() != null && !job.getErrorDetails().isEmpty()) {
            sb.append(lang.txt("CSJS_M3", job.getErrorDetails())).append(Constants.NEW_LINE);
        }
        Optional<ContextValues> opcValue = StatusUtils.stageToContextValue(job.getStage());
        if (!opcValue.isPresent()) {
            return sb.toString();
        }
        List<Record<String, Integer>> records = new ArrayList<>();
        for (String conName : StateUtils.ucToConNames(uc, job.getStage())) {
            Optional<Quantifiable> opcState = job.getFromDB(conName, opcValue.get());
            // Only containers with a state stored for this stage get a row: of three containers
            // with two stored states, the table shows two rows.
            opcState.ifPresent(state -> records.add(Record.newInstance(conName, state.getProgress())));
        }
        // With no rows the table is skipped, and the report ends after the header lines.
        if (records.isEmpty()) {
            return sb.toString();
        }
        TableBuilder<Record<String, Integer>> tableBuilder = new TableBuilder<>();
        tableBuilder.addColumn(lang.txt("CSJS_M6"), Record::key);
        tableBuilder.addColumn(lang.txt("CSG_M4"), Record::percentage);
        // A blank line separates the header from the table, which StatusUtils.formatTable formats.
        sb.append(Constants.NEW_LINE).append(StatusUtils.formatTable(tableBuilder.createString(records), logger));
        return sb.toString();
    }
}
