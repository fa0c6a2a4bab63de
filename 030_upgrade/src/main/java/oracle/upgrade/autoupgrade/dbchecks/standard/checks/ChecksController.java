/*
 * Drives one check or fixup stage for a job: it loads database information, runs the checks in
 * every container through DBUpgradeInspector, writes reports and decides whether blocking errors
 * remain. executeChecks goes in a fixed order: reuse or build SteadyData, load a user checklist,
 * run the checks, write a CFG report and feed it back through CheckListManager, then report check
 * execution errors and evaluate blockers. executeChecksAfterFixUps always rebuilds SteadyData and
 * skips the checklist and report steps. stopNow sets a flag that is tested between steps and stops
 * whichever of SteadyData and the inspector already exist. Results pile up in one
 * insertion-ordered map across runs.
 */
package oracle.upgrade.autoupgrade.dbchecks.standard.checks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dbchecks.standard.FxHelper;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.SteadyDataInitException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1303;
import oracle.upgrade.autoupgrade.utils.errors.UPG1309;
import oracle.upgrade.autoupgrade.utils.errors.UPG1316;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.DBUIBuilder;
import oracle.upgrade.commons.dbinspector.DBUpgradeInspector;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.SteadyData;
import oracle.upgrade.commons.errors.JobAbortRequest;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.CheckResult;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.ResultGear;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.Stoppable;
import oracle.upgrade.commons.reports.ReportFactory;

public class ChecksController extends BackBone implements Stoppable {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final Stage stage;
    /**
     * putAll on a later run replaces the entries of containers seen again and keeps the others;
     * iteration follows the order in which each container was first added.
     */
    private final Map<String, List<CheckResult>> results;
    private SteadyData steadyData = null;
    /**
     * Stays null until runChecks builds it; reportChecksWithErrors uses it without a null test, so
     * it must run after runChecks, while execErrorFile and stopNow check for null.
     */
    private DBUpgradeInspector dbUpgradeInspector = null;
    /**
     * Only stopNow sets this flag and nothing resets it, so after a stop every later executeChecks
     * call aborts right after loading database information.
     */
    private boolean interrupted = false;

    /**
     * A null logger or uc fails at once with NullPointerException. stage is not checked, but
     * runChecks passes it to FxHelper.stageToDir, which accepts only PRECHECKS, PREFIXUPS,
     * POSTCHECKS and POSTFIXUPS.
     */
    public ChecksController(UpgradeConfig uc, UpgLogger logger, int jobId, Stage stage) {
        setJobId(jobId);
        this.logger = Objects.requireNonNull(logger);
        this.uc = Objects.requireNonNull(uc);
        this.stage = stage;
        this.results = new LinkedHashMap<>();
    }

    public static ChecksController newPreFxInstance(UpgradeConfig uc, UpgLogger logger, int jobId) {
        return new ChecksController(uc, logger, jobId, Stage.PREFIXUPS);
    }

    public static ChecksController newPostFxInstance(UpgradeConfig uc, UpgLogger logger, int jobId) {
        return new ChecksController(uc, logger, jobId, Stage.POSTFIXUPS);
    }

    public static ChecksController newPreInstance(UpgradeConfig uc, UpgLogger logger, int jobId) {
        return new ChecksController(uc, logger, jobId, Stage.PRECHECKS);
    }

    public static ChecksController newPostInstance(UpgradeConfig uc, UpgLogger logger, int jobId) {
        return new ChecksController(uc, logger, jobId, Stage.POSTCHECKS);
    }


    /**
     * Returns true when no blockers remain. It returns false when blockers exist outside deploy
     * mode, or when runChecks is interrupted; in deploy mode blockers throw UPG1303 instead.
     */
    public boolean executeChecks() throws AutoUpgException, JobAbortRequest {
        logger.info(lang.entxt("START"));
        loadDatabaseInformation();
        if (interrupted) {
            throw new JobAbortRequest();
        }
        // The user checklist is loaded before the checks run, and CheckListManager never
        // overwrites a stored list, so these lists take precedence over the ones built from this
        // run's report.
        convertCheckListToMap();
        try {
            logger.info(lang.entxt("EXECUTING_CHECKS", uc.getSID()));
            results.putAll(runChecks());
            logger.info(lang.entxt("FINISHED_CHECKS", uc.getSID()));
        } catch (InterruptedException e) {
            logger.warn(e.getMessage(), e);
            // Restoring the interrupt status lets callers up the stack still see the interruption
            // after false is returned.
            Thread.currentThread().interrupt();
            return false;
        }
        if (interrupted) {
            throw new JobAbortRequest();
        }
        updateCheckListMap(results);
        reportChecksWithErrors();
        boolean blockers = evaluateBlockerChecks(results);
        logger.info(lang.entxt("END"));
        return blockers;
    }

    /**
     * The blocker result is discarded here, but in deploy mode evaluateBlockerChecks still throws
     * UPG1303 when blockers remain.
     */
    public void executeChecksAfterFixUps() throws AutoUpgException, JobAbortRequest {
        logger.info(lang.entxt("START"));
        updateMessage(lang.entxt("CC_MR1"));
        // SteadyData is rebuilt unconditionally here, not reused from the container context as in
        // loadDatabaseInformation.
        updateSteadyData();
        try {
            logger.info(lang.entxt("EXECUTING_CHECKS_MR1", uc.getSID()));
            results.putAll(runChecks());
            logger.info(lang.entxt("EXECUTING_CHECKS_MR1", uc.getSID()));
        } catch (InterruptedException e) {
            logger.warn(e.getMessage(), e);
            Thread.currentThread().interrupt();
            return;
        }
        if (interrupted) {
            throw new JobAbortRequest();
        }
        reportChecksWithErrors();
        evaluateBlockerChecks(results);
        logger.info(lang.entxt("END"));
    }

    /**
     * Builds a soft SteadyData, loads its context and stores it under steady_data for each
     * container of the stage. For pre stages with pluginBeforeUpgrade it also stores it under the
     * translated names; for example, containers [A] with A translating to B store under A and B.
     * The names are gathered in a separate list so conNames is not changed while forEach walks it.
     */
    private void updateSteadyData() throws SteadyDataInitException {
        logger.info(lang.entxt("START"));
        steadyData = SteadyData.newSoftInstance(uc, logger, stage, getJob().getJobId());
        steadyData.loadContext();
        List<String> conNames = new ArrayList<>(StateUtils.ucToConNames(uc, stage));
        if (stage.isPre() && uc.getWorkOption().pluginBeforeUpgrade()) {
            List<String> futureNames = new ArrayList<>();
            conNames.forEach(conName -> StateUtils.translateName(uc, conName).ifPresent(futureNames::add));
            conNames.addAll(futureNames);
        }
        conNames.forEach(conName -> saveToConName(conName, ContextValues.steady_data, steadyData));
        logger.info(lang.entxt("END"));
    }

    private void updateCheckListMap(Map<String, List<CheckResult>> checksResults) throws AutoUpgException {
        // Fixup stages produce no CFG report and leave the checklist lists untouched.
        if (stage.isFixUps()) {
            logger.info(lang.entxt("CC_M1R"));
            return;
        }
        logger.info(lang.entxt("START"));
        ReportFactory reportFactory = new ReportFactory(checksResults, steadyData, logger, stage);
        reportFactory.setReportBase(FxHelper.stageToDir(stage, uc));
        logger.info(lang.entxt("RUNNING_REPORT", uc.getSID()));
        reportFactory.setFormat(ReportFactory.Format.CFG);
        try {
            reportFactory.generateReport();
        } catch (IOException e) {
            throw new UPG1309(e);
        }
        boolean isUpgrade = Settings.getInstance().getDepMode().isUpgradeOrPostFixups();
        // Example: POSTCHECKS with WorkOption.normal and a deploy mode that is neither upgrade nor
        // postfixups writes the report but does not load it as a checklist.
        if (stage == Stage.POSTCHECKS && uc.getWorkOption() == WorkOption.normal && !isUpgrade) {
            logger.info(lang.entxt("EXECUTING_CHECKS_M1"));
            return;
        }
        String checkListOfCurrentExec = reportFactory.getReportLocation();
        logger.info(lang.entxt("CLM_MX1"));
        // The CFG report just written becomes the checklist input for the containers of this
        // stage.
        CheckListManager.newInstance(uc, logger, getJob().getJobId()).processFile(checkListOfCurrentExec);
        logger.info(lang.entxt("END"));
    }

    /**
     * With no blockers, it records successful_fixups with the current UTC date and returns true.
     * Otherwise it logs all blockers joined by newlines, then throws UPG1303 in deploy mode or
     * returns false.
     */
    private boolean evaluateBlockerChecks(Map<String, List<CheckResult>> results) throws AutoUpgException {
        logger.info(lang.entxt("START"));
        List<String> blockers = getPreCheckBlockers(results);
        if (blockers.isEmpty()) {
            addJobContext(ContextValues.successful_fixups, Utilities.getUtcDate());
            return true;
        }
        String nonFixableString = String.join(Constants.NEW_LINE, blockers);
        logger.errorBoth("FIXUPS_NON_FIXABLE", nonFixableString);
        if (Settings.getInstance().getDepMode().isDeploy()) {
            throw new UPG1303();
        }
        logger.info(lang.entxt("END"));
        return false;
    }

    private List<String> getPreCheckBlockers(Map<String, List<CheckResult>> checklist) {
        logger.info(lang.entxt("START"));
        // The job's stage is tested here, not this controller's stage, and any post stage of the
        // job yields no blockers.
        if (getJob().getStage().isPost()) {
            return Collections.emptyList();
        }
        List<String> blockers = new ArrayList<>();
        for (String conName : checklist.keySet()) {
            for (CheckResult result : checklist.get(conName)) {
                // A result blocks when it is an ERROR from a PRECHECKS check and it is either not
                // fixable or the job is in PREFIXUPS. Example: a fixable ERROR blocks nothing
                // during a PRECHECKS job, but the same result during PREFIXUPS adds "conName
                // checkName".
                if (result.getSeverity().equals(Check.Severity.ERROR) &&
                        result.getStage() == Stage.PRECHECKS &&
                        (!result.isFixable() || getJob().getStage() == Stage.PREFIXUPS)) {
                    blockers.add(conName + " " + result.getCheckName());
                }
            }
        }
        logger.info(lang.entxt("END"));
        return blockers;
    }

    private void reportChecksWithErrors() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        List<ResultGear> execErrorsCheck = dbUpgradeInspector.getChecksWithRuntimeErrors();
        boolean execError = false;
        // Every execution error is logged and printed to standard error before UPG1316 is thrown,
        // so all failing checks are reported, not only the first.
        for (ResultGear result : execErrorsCheck) {
            if (result.isExecutionError()) {
                logger.errorBoth("CHECK_WITH_RUNNING_EXCEPTION", result.getConName(), getJob().getStageName(), result.getCheckName());
                StdUtil.errPrintln(lang.txt("CHECK_WITH_RUNNING_EXCEPTION", result.getConName(), getJob().getStageName(), result.getCheckName()));
                execError = true;
            }
        }
        if (execError) {
            throw new UPG1316();
        }
        logger.info(lang.entxt("END"));
    }

    private void convertCheckListToMap() throws AutoUpgException {
        // A null or "N/A" checklist setting, or any fixup stage, skips loading the user checklist.
        final boolean noCheckListFile = uc.getCheckListFile() == null || uc.getCheckListFile().equals("N/A");
        if (noCheckListFile
                || stage.isFixUps()) {
            logger.info(lang.entxt("CC_MR2"));
            return;
        }
        DeployMode mode = Settings.getInstance().getDepMode();
        // In deploy mode POSTCHECKS never loads the user checklist.
        if (mode.isDeploy() && stage == Stage.POSTCHECKS) {
            logger.info(lang.entxt("EXECUTING_CHECKS_M2"));
            return;
        }
        logger.info(lang.entxt("START"));
        CheckListManager.newInstance(uc, logger, getJob().getJobId()).processFile(uc.getCheckListFile());
        logger.info(lang.entxt("END"));
    }

    private void loadDatabaseInformation() throws SteadyDataInitException {
        logger.info(lang.entxt("START"));
        updateMessage(lang.entxt("CTB_M1"));
        // A single container name is the lookup key. A stored SteadyData is reused but rebound to
        // the current uc and job id; only when none is stored is a new one built and saved for all
        // containers.
        final String containerName = StateUtils.ucToConName(uc, stage);
        Optional<SteadyData> opcData = getFromConName(containerName, ContextValues.steady_data);
        if (opcData.isPresent()) {
            steadyData = opcData.get();
            steadyData.setUc(uc);
            steadyData.setJobId(getJob().getJobId());
            return;
        }
        updateSteadyData();
        logger.info(lang.entxt("END"));
    }

    private Map<String, List<CheckResult>> runChecks() throws InterruptedException {
        logger.info(lang.entxt("START"));
        // The fresh ComposedState for every container is saved before the inspector is built and
        // run.
        FxHelper.saveComposedState(logger, stage, uc, getJob());
        DBUIBuilder builder = DBUIBuilder.newInstance(uc, logger, getJob().getJobId()).stage(stage)
                .steadyData(steadyData)
                .tempDir(uc.path(Directories.TEMP_DIR.name()))
                .before(PFileLocation.getBeforePFileLocation(uc))
                .during(PFileLocation.getDuringPFileLocation(uc))
                .after(PFileLocation.getAfterPFileLocation(uc))
                .logsBase(FxHelper.stageToDir(stage, uc));
        // The same builder settings feed either the classic preupgrade mode or the autoupgrade
        // mode of the inspector, depending on the config.
        if (uc.isClassicPreupgrade()) {
            dbUpgradeInspector = builder.preupgradeMode().create();
        } else {
            dbUpgradeInspector = builder.autoupgradeMode().create();
        }
        Map<String, List<CheckResult>> results = dbUpgradeInspector.executeChecksInAllContainers(stage);
        logger.info(lang.entxt("END"));
        return results;
    }

    /**
     * Returns the internal map itself, so changes made by a caller are visible to later runs.
     */
    public Map<String, List<CheckResult>> getResults() {
        return results;
    }

    /**
     * Returns "" before any checks have run. Otherwise it returns the error-log path when that is
     * an existing regular file, or else its parent directory.
     */
    public String execErrorFile() {
        if (dbUpgradeInspector == null) {
            return "";
        }
        String failedCheckLog = dbUpgradeInspector.getExecErrorsFile(stage);
        File failedFile = new File(failedCheckLog);
        if (failedFile.isFile()) {
            return failedCheckLog;
        }
        return failedFile.getParent();
    }

    public SteadyData getSteadyData() {
        return steadyData;
    }

    @Override
    public void stopNow() {
        logger.info(lang.entxt("START"));
        // The flag is set before the components are stopped, and the null tests allow a stop that
        // arrives before SteadyData or the inspector exists.
        interrupted = true;
        if (steadyData != null) {
            steadyData.stopNow();
        }
        if (dbUpgradeInspector != null) {
            dbUpgradeInspector.stopNow();
        }
        logger.info(lang.entxt("END"));
    }
}
