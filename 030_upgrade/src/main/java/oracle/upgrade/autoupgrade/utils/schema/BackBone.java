/*
 * Gives job workers a shared way to read and change their job and to tell the jobs monitor. Every
 * call looks up the job by id in AutoUpgMain.jobsTable, so the id must be set and the job already
 * in that table before any update. The update methods change the job's fields, pulse it and notify
 * the JobsMonitor that the constructor registered as an observer. Some of them also write
 * status/progress.json. Context and cache calls only pass through to the job and notify no one.
 */
package oracle.upgrade.autoupgrade.utils.schema;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Observable;
import java.util.Optional;

import javax.json.Json;
import javax.json.JsonObjectBuilder;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.jobManager.JobsMonitor;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.pojos.ProgressEvent;
import oracle.upgrade.autoupgrade.utils.pojos.ProgressStatus;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * The base of the classes that work on a job: it finds the job in the jobs table, changes its stage,
 * status and messages, keeps its context and caches, writes its progress file, and tells the jobs
 * monitor of each change.
 */
public class BackBone extends Observable {

    /**
     * -1 until the id is set, through the int constructor or setJobId.
     */
    private int jobId = -1;
    private String name;
    /**
     * Non-null only while addProgressEvent is notifying observers.
     */
    private ProgressEvent progressEvent;

    protected BackBone() {
        // Every worker registers the JobsMonitor singleton, so each change below reaches it.
        addObserver(JobsMonitor.getInstance());
    }

    public BackBone(int jobId) {
        this();
        setJobId(jobId);
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    /** Names the worker (a dispatcher, a stage action) in the logs. */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Job getJob() {
        // Not cached, so replacing the job in the table takes effect at once.
        return AutoUpgMain.jobsTable.get(jobId);
    }

    private void changed() {
        // setChanged must come before notifyObservers, or Observable sends nothing; it clears the
        // flag again after notifying.
        getJob().pulse();
        setChanged();
        notifyObservers(getJob());
    }

    public void pulse() {
        // Marks the job alive without telling observers.
        getJob().pulse();
    }

    public void updateStage(Stage stage) {
        getJob().setStage(stage);
        changed();
    }

    public void updateStatus(Status status) {
        getJob().setStatus(status);
        changed();
    }

    public void updateMessage(String message) {
        getJob().setMessage(message);
        changed();
    }

    public void updateDetails(String details) {
        getJob().setDetails(details);
        changed();
    }

    public void updateMessageAndDetails(String message, String details) {
        getJob().setMessage(message);
        getJob().setDetails(details);
        changed();
    }

    public void updateOperation(Operation operation) {
        getJob().setOperation(operation);
        changed();
    }

    public void updateOperationAndStatus(Operation operation, Status status) {
        getJob().setOperation(operation).setStatus(status);
        changed();
    }

    public void updateStatusAndMessage(Status status, String message) {
        getJob().setStatus(status).setMessage(message);
        changed();
    }

    public void updateErrorDetails(String errorDetails) {
        getJob().setErrorDetails(errorDetails);
        changed();
    }

    public void setJobEndTime() {
        // Only sets the time; observers are not told and progress.json is not rewritten.
        getJob().setEndTime(java.time.LocalDateTime.now());
    }

    /** Closes the time mark of the stage the job is in. */
    public void setEndMark() {
        getJob().setEndMark();
    }

    /** The stages the job runs, in order, as the progress file lists them. */
    public void setProgressJobStageQueue(String[] stages) {
        // Stored comma-joined, for example {"SETUP","PRECHECKS"} gives "SETUP,PRECHECKS";
        // writeProgressJsonFile copies it to "stages".
        getJob().addJobContext("stage_queue", String.join(",", stages));
    }

    public void updateAllFields(Stage stage, Operation operation, Status status, String message) {
        getJob().setStage(stage).setOperation(operation).setStatus(status).setMessage(message);
        changed();
    }

    /** The progress of the job's current stage, in percent. */
    public void updateProgressPercentage(int percent) {
        // The key follows the job's current stage, so stage NONCDBTOPDB at 40 stores
        // progress_noncdbtopdb = "40". Nothing checks that the value lies between 0 and 100.
        getJob().addJobContext("progress_" + getJob().getStage().name().toLowerCase(), String.valueOf(percent));
        changed();
        // Observers are told before the file is written, so they may see a state that
        // progress.json does not yet show.
        writeProgressJsonFile();
    }

    public void updateProgressStatusSuccess() {
        updateProgressPercentage(100);
    }

    public void updateProgressStatusError(String error) {
        // With only a reason given, joining and trimming leave exactly the error text as the
        // details. Status becomes ERROR and the message becomes the error.
        updateProgressStatusError("", error, "", "", true, error);
    }

    /** Records why the job's stage failed: cause, reason, what to do, where to look, the message. */
    public void updateProgressStatusError(String cause, String reason, String action, String info,
                                          boolean executionError, String errorMessage) {
        Job job = getJob();
        // Lines are joined with the platform separator and then trimmed, so empty leading or
        // trailing parts disappear. Example: cause "" and reason "disk full" with empty action and
        // info give "disk full".
        job.setErrorDetails(String.join(System.lineSeparator(), cause, reason, action, info).trim());
        // With executionError false the status is left unchanged; the message is always replaced.
        if (executionError) {
            job.setStatus(Status.ERROR);
        }
        job.setMessage(errorMessage);
        changed();
        writeProgressJsonFile();
    }

    /** Writes the job's progress to status/progress.json of its log folder. */
    public void writeProgressJsonFile() {
        Job job = getJob();
        // No settings, or no configuration for the job's SID, leaves base empty and skips the
        // write silently.
        Optional<String> base = Optional.ofNullable(Settings.getInstance())
                .flatMap(s -> s.findOptionalUpgradeConfigFromSID(job.getOracleSid()))
                .map(uc -> uc.path(Directories.STATUS_DIR.name()));
        if (!base.isPresent()) {
            return;
        }
        // Stage, operation, status and message go through String.valueOf, so a null shows as
        // "null"; stages falls back to "" when no queue was set.
        JsonObjectBuilder json = Json.createObjectBuilder()
                .add("jobId", job.getJobId())
                .add("sid", job.getOracleSid())
                .add("stage", String.valueOf(job.getStage()))
                .add("operation", String.valueOf(job.getOperation()))
                .add("status", String.valueOf(job.getStatus()))
                .add("message", String.valueOf(job.getMessage()))
                .add("stages", job.getJobContext("stage_queue").orElse(""));
        try {
            // Creates the status folder if needed; Files.write then replaces any earlier
            // progress.json.
            Path dir = Files.createDirectories(Paths.get(base.get()));
            Files.write(dir.resolve("progress.json"), json.build().toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Write errors are logged as warnings and never reach the caller.
            Settings.getInstance().getLogger().warn(e.getMessage(), e);
        }
    }

    /** Records a step of the job's task and tells the jobs monitor. */
    public void addProgressEvent(ProgressStatus status, String message) {
        Job job = getJob();
        // Captures the stage the job is in now and the global logger.
        progressEvent = new ProgressEvent(job.getJobId(), job.getStage(), status, message,
                Settings.getInstance().getLogger());
        setChanged();
        notifyObservers(job);
        // Observers must read the event during notifyObservers: afterwards getProgressEvent
        // returns null again.
        progressEvent = null;
    }

    public ProgressEvent getProgressEvent() {
        return progressEvent;
    }

    public void addJobContext(String key, String value) {
        getJob().addJobContext(key, value);
    }

    public void addJobContext(ContextValues key, String value) {
        getJob().addJobContext(key, value);
    }

    public Optional<String> getJobContext(String key) {
        return getJob().getJobContext(key);
    }

    public Optional<String> getJobContext(ContextValues key) {
        return getJob().getJobContext(key);
    }

    public void removeJobContext(String key) {
        getJob().removeJobContext(key);
    }

    protected void removeJobContext(ContextValues key) {
        // Uses the constant's name(), so it removes the entry under the same string key that
        // removeJobContext(String) would use.
        getJob().removeJobContext(key.name());
    }

    public void saveToCache(ContextValues key, Object value) {
        getJob().saveToCache(key, value);
    }

    /**
     * Generic by assignment only; CopyRemoteLogs reads all_hosts_meta_info this way as a list of
     * HostMeta.
     */
    public <T> Optional<T> getFromCache(ContextValues key) {
        return getJob().getFromCache(key);
    }

    public void saveToConName(String conName, ContextValues key, Object value) {
        // Stores the value per container in the job, separate from the job-wide cache used by
        // saveToCache.
        getJob().saveToDB(conName, key, value);
    }

    public <T> Optional<T> getFromConName(String conName, ContextValues key) {
        return getJob().getFromDB(conName, key);
    }
}
