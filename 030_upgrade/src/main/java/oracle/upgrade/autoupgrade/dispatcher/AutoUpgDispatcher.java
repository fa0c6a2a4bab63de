/*
 * Runs one upgrade job's dispatcher on the job thread and records how it ends. The constructor
 * logs the job and picks a StandardDispatcher from the deployment mode. run() calls
 * executeDispatcher() in a loop, and on an AutoUpgException it asks errorHandling whether to go
 * again. After the loop it writes the stage summary and progress file, then marks the job STOPPED.
 * killSwitch() stops the dispatcher context from outside; in DBUPGRADE it also checks the recorded
 * upgrade thread ids. updateStatusReport() is the single place where the error or success progress
 * entry is written.
 */
package oracle.upgrade.autoupgrade.dispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherOSHelper;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.StandardDispatcher;
import oracle.upgrade.autoupgrade.dispatcher.v2.helper.DispatcherChooser;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.Utilities;
import oracle.upgrade.autoupgrade.utils.threads.CheckThreads;
import oracle.upgrade.commons.errors.ErrorControl;
import oracle.upgrade.commons.errors.ErrorManagement;
import oracle.upgrade.commons.errors.JobAbortRequest;
import oracle.upgrade.commons.helpers.JobLogger;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

public class AutoUpgDispatcher extends AbstractJob {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig upgCfg;
    private final UpgLogger logger;
    private final UpgLogger globalLogger;
    /**
     * Built once in the constructor and reused on every rerun, so each retry continues on the same
     * dispatcher object that killSwitch() stops.
     */
    private final StandardDispatcher dispatcher;
    private final Settings settings;

    /**
     * Create the AutoUpg Dispatcher
     *
     * @param upgCfg  Upg config object
     * @param jobId   Job id
     * @param logger  Job logger
     */
    public AutoUpgDispatcher(UpgradeConfig upgCfg, int jobId, UpgLogger logger) {
        // The id and thread name are set before any getJob() call below, which logs and passes the
        // job to the dispatcher chooser.
        setJobId(jobId);
        setName("disp-" + jobId);
        settings = Settings.getInstance();
        this.logger = logger;
        this.upgCfg = upgCfg;
        this.globalLogger = settings.getLogger();
        this.globalLogger.info(lang.entxt("AUD_3", getJob().getJobId(), getJob().getOracleSid()));
        this.globalLogger.info(lang.entxt("JM_JOB_UPDATE", getJob().toString()));
        Utilities.printBuildInfo(logger, settings.getBuild());
        this.logger.info(lang.entxt("AUD_5", upgCfg.getWorkOption()));
        this.dispatcher = DispatcherChooser.getDispatcher(settings.getDepMode(), getJob(), upgCfg, logger);
        new JobLogger(getJob(), upgCfg, logger).log();
    }

    @Override
    public void run() {

        // Stored so the running thread is known while the job runs; it is cleared in the finally
        // block at the end of run().
        jobThread = Thread.currentThread();

        // Counts executions: canBeRerun is true for runs 1 to 3. If runs 1, 2 and 3 each fail with
        // a RERUN action, run 4 starts with canBeRerun false, so its failure aborts.
        int executionCount = 1;
        AutoUpgException.Action action = AutoUpgException.Action.RERUN;

        while (action == AutoUpgException.Action.RERUN) {

            // Defaults to ABORT, so only a RERUN returned by errorHandling repeats the loop.
            // Success, an abort request and any other exception all leave it.
            action = AutoUpgException.Action.ABORT;

            boolean canBeRerun = executionCount <= 3;

            // A job still in SETUP that has not failed or been aborted is a fresh start. Any other
            // state is a resumed or retried run.
            if (getJob().getStage() == Stage.SETUP &&
                    !Arrays.asList(Status.ERROR, Status.ABORTED).contains(getJob().getStatus())) {

                updateMessage(lang.entxt("START"));
                // Clears the restored marker so a fresh run is not treated as a restored one.
                removeJobContext(ContextValues.job_was_restored);
                globalLogger.info(lang.entxt("AUD_1", upgCfg.getDbName(), settings.getDepMode().name()));
                logger.info(lang.entxt("AUD_1", upgCfg.getDbName(), settings.getDepMode().name()));

            } else {

                updateOperationAndStatus(Operation.PREPARING, Status.RUNNING);
                // Blanks error details left over from the previous failed run before trying again.
                updateErrorDetails("");
                globalLogger.info(lang.entxt("AUD_2", upgCfg.getDbName(), settings.getDepMode().name()));
                logger.info(lang.entxt("AUD_2", upgCfg.getDbName(), settings.getDepMode().name()));
            }

            // Job is getting monitored ASAP
            getJob().setMonitored(true);

            try {
                dispatcher.executeDispatcher();

                // Success path: the stage, status, end time and end mark are recorded only after
                // the dispatcher returns without throwing.
                updateStage(Stage.COMPLETED);
                updateStatus(Status.FINISHED);
                setJobEndTime();
                setEndMark();

            } catch (JobAbortRequest jar) {

                // An abort request is not retried. The job is marked ABORTED in both status and
                // progress report.
                logger.warnBoth("ADF_M1", getJob().getJobId());
                updateStatusAndMessage(Status.ABORTED, "");
                updateStatusReport(Status.ABORTED, "", Status.ABORTED.name());

            } catch (AutoUpgException e) {
                logger.errorBoth(e, "DISPATCHER_FAILED_DUE_TO", e.getMessage());
                action = errorHandling(canBeRerun, e);
            } catch (Exception ex) {
                globalLogger.errorBoth(ex, "EXCEPTION_ERROR");
                logger.errorBoth(ex, "EXCEPTION_ERROR");
                // Falls back to the exception's class name when it has no message, so the status
                // text is never null.
                updateStatusAndMessage(Status.ERROR, ex.getMessage() != null ? ex.getMessage() : oracle.upgrade.commons.helpers.Utilities.getClassName(ex.getClass()));
                String errorDetails = oracle.upgrade.commons.helpers.Utilities.formatTrace(ex);
                updateErrorDetails(errorDetails);
                updateStatusReport(Status.ERROR, ex.getMessage(), errorDetails);
            }

            executionCount++;
        }

        // The finally block sets STOPPED and releases jobThread even if writing the summary or
        // progress file throws.
        try {

            globalLogger.info(lang.entxt("ENDING_DISPATCHER", upgCfg.getDbName()));
            DispatcherOSHelper.writeStageSummary(getJob().getJobId(), logger);
            writeProgressJsonFile();
            logger.info(lang.entxt("ENDING_DISPATCHER", upgCfg.getDbName()));
            logger.stopLogger();

        } finally {
            updateOperation(Operation.STOPPED);
            jobThread = null;
        }
    }

    /**
     * Error handling.
     *
     * @param canBeRerun       true if it can be rerun
     * @param currentException Current exception
     * @return RERUN if the job should be run again, ABORT otherwise
     */
    private AutoUpgException.Action errorHandling(final boolean canBeRerun, Exception currentException) {
        // Maps the exception to an error record whose action and code decide the outcome. A rerun
        // happens only if the action is RERUN, the job is not already ABORTED and the attempt
        // limit allows it.
        try {
            ErrorManagement errorHandler = ErrorControl.getErrorManagement(currentException, logger);

            // Print error details
            globalLogger.errorBoth(currentException, "AUD_4", getJob().getJobId(),
                    errorHandler.getErrorDetails().getCause()
            );

            logger.errorBoth("AUD_4", getJob().getJobId(),
                    errorHandler.getErrorDetails().getCause()
            );

            String userLoggerFullpath = upgCfg.path(Directories.JOB_DIRECTORY.name());
            oracle.upgrade.commons.pojos.Error error = errorHandler.getErrorDetails();
            String message = errorHandler.getMessage(getJob(), userLoggerFullpath);
            AutoUpgException.Action action = error.getAction();
            String errorCode = error.getError();

            // A job already ABORTED by the user is never resumed, even when the error asks for a
            // rerun.
            if (action == AutoUpgException.Action.RERUN && getJob().getStatus() != Status.ABORTED) {
                if (canBeRerun) {
                    logger.info(lang.entxt("DISPATCHER_RESUMING", getJob().getJobId(), upgCfg.getDbName()));
                    // Sets the status back to RUNNING before returning RERUN, so the next loop
                    // pass starts from a running state.
                    updateOperationAndStatus(Operation.EXECUTING, Status.RUNNING);
                    return AutoUpgException.Action.RERUN;
                } else {
                    logger.error(
                            lang.entxt("DISPATCHER_TRIED_TO_RESUME_UNSUCCESSFULLY", message, userLoggerFullpath, getJob().getJobId()),
                            lang.txt("DISPATCHER_TRIED_TO_RESUME_UNSUCCESSFULLY", message, userLoggerFullpath, getJob().getJobId())
                    );
                    updateStatusAndMessage(Status.ERROR, errorCode);
                    updateErrorDetails(message);
                    updateStatusReport(Status.ERROR, message, errorCode);
                    return AutoUpgException.Action.ABORT;
                }

            } else {
                logger.error(
                        lang.entxt("DISPATCHER_FAILED_DUE_TO_ABORTING", message, getJob().getJobId(), upgCfg.getDbName()),
                        lang.txt("DISPATCHER_FAILED_DUE_TO_ABORTING", message, getJob().getJobId(), upgCfg.getDbName())
                );
                // Keeps an existing ABORTED status instead of overwriting it with ERROR. The
                // progress report below is still written as an error.
                if (getJob().getStatus() != Status.ABORTED) {
                    updateStatusAndMessage(Status.ERROR, errorCode);
                    updateErrorDetails(message);
                }

                updateStatusReport(Status.ERROR, message, errorCode);
                return AutoUpgException.Action.ABORT;
            }

        } catch (Exception e) {
            // Any failure while classifying the error ends the job as ERROR with a generic
            // internal message rather than retrying.
            logger.error(lang.entxt("INTERNAL_ERROR"), lang.txt("INTERNAL_ERROR"));
            updateStatusAndMessage(Status.ERROR, lang.txt("DISPATCHER_INTERNAL_ERROR"));
            updateErrorDetails(lang.txt("INTERNAL_ERROR"));
            updateStatusReport(Status.ERROR, "", lang.txt("INTERNAL_ERROR"));
            return AutoUpgException.Action.ABORT;
        }
    }

    /**
     * Kill Switch of the executing thread
     *
     * @return true if all the threads were killed, false otherwise
     * @throws Exception if stopping the dispatcher fails
     */
    public boolean killSwitch() throws Exception {

        try {
            // Update the pulse
            pulse();
            // Refreshes the pulse first, then stops the dispatcher context, before any thread
            // check.
            dispatcher.killCtx();

            boolean killed;
            // Only DBUPGRADE records upgrade threads. In any other stage the kill counts as done
            // once the context is stopped.
            if (getJob().getStage() == Stage.DBUPGRADE){
                List<String>listThreadsIds=new ArrayList<>();
                // The thread ids are stored as '@'-joined strings. A missing entry becomes "",
                // which splits into a single empty id.
                listThreadsIds.addAll(Arrays.stream(((String) getJobContext(ContextValues.catctl_threads).orElse(""))
                        .split("@")).collect(Collectors.toList()));
                listThreadsIds.addAll(Arrays.stream(((String) getJobContext(ContextValues.catctl_monitor_threads).orElse(""))
                        .split("@")).collect(Collectors.toList()));
                // The result reports whether the listed upgrade and monitor threads are dead.
                // Errors are logged here and rethrown to the caller.
                killed = CheckThreads.areDbUpgradThreadsDead(listThreadsIds,logger);
            }else
                killed = true;

            return killed;
        } catch (Exception e) {
            logger.warn(lang.entxt("DISPATCHER_ABORT_ERROR", getJob().getJobId()), e);
            throw e;
        }
    }

    /**
     * Update the progress report of this job
     *
     * @param status      Job Status
     * @param message     Error message
     * @param errorDetails Error details
     */
    public void updateStatusReport(Status status, String message, String errorDetails) {
        // ERROR and ABORTED both write an error progress entry. Every other status writes a
        // success entry.
        if (status == Status.ERROR || status == Status.ABORTED) {
            updateProgressStatusError("", "", "", message, true, errorDetails);
        } else {
            updateProgressStatusSuccess();
        }
    }
}
