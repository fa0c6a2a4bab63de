/*
 * Renders the jobs table for the lsj command from AutoUpgMain.jobsTable, optionally filtered to
 * finished (-f) or running (-r) jobs and capped by a count given as the last word with -n.
 * getLsjOutput parses the flags, registers the columns, fills the jobs list through one collecting
 * method, and formats the table plus a total line; execute only prints that string. The time and
 * message cells consult the running, scheduled and restored lists that the constructor fetches
 * from JobsReporter. Columns and rows accumulate on the instance, so a second call on the same
 * object appends to both.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * Jobs output
 */
public final class Lsj extends Cmd {
    private final Language lang = Language.getInstance();
    /**
     * Row cap from -n; it stays 0 when -n is absent.
     */
    private int n = 0;
    /**
     * Value shown in the total line; the collectors increment it per added job and may overwrite
     * it with n.
     */
    private int jobCounter = 0;
    private String jobStatus = "";
    private final String cmd;
    /**
     * Set only by setN; it lets the status collectors stop once n rows are collected.
     */
    private boolean truncateJobs = false;
    private final List<Job> jobs = new ArrayList<>();
    private final TableBuilder<Job> tableBuilder = new TableBuilder<>();
    private final List<Job> running;
    private final List<Job> scheduled;
    private final List<Job> restored;

    public Lsj(String cmd){
        this.cmd = cmd;
        this.running = JobsReporter.getRunningJobs();
        this.scheduled = JobsReporter.getScheduledJobs();
        this.restored = JobsReporter.getRestoredJobs();
    }

    private void setJobStatus(String jobStatus){
        this.jobStatus = jobStatus;
    }

    private String getJobStatus(){return this.jobStatus;}

    private void setN(int n){
        this.truncateJobs = true;
        this.n = n;
    }

    private int getN(){return this.n;}

    private int getJobCounter(){
        return this.jobCounter;
    }

    private void getAllJobs(){
        for (Map.Entry<Integer, Job> entry : AutoUpgMain.jobsTable.entrySet()) {
            jobs.add(entry.getValue());
            this.jobCounter+=1;
        }
    }

    private void getNJobs(){
        for (Map.Entry<Integer, Job> entry : AutoUpgMain.jobsTable.entrySet()) {
            // With n = 3 and five jobs, three are added and the loop stops on the fourth entry.
            if(this.jobCounter == this.n) { break; }
            jobs.add(entry.getValue());
            this.jobCounter+=1;
        }
        this.jobCounter = this.n;
    }

    private void getRunningJobs(){
        for (Map.Entry<Integer, Job> entry : AutoUpgMain.jobsTable.entrySet()) {
            if(entry.getValue().getStatus()!=Status.RUNNING) {continue;}
            jobs.add(entry.getValue());
            this.jobCounter+=1;
            // get only n jobs
            if(truncateJobs){
                // A counter above n-1 means n rows are reached; for n = 2 the loop breaks right
                // after the second running job.
                if(this.jobCounter > this.n-1){
                    this.jobCounter = this.n;
                    break;
                }
            }
        }

    }

    private void getFinishedJobs(){
        for (Map.Entry<Integer, Job> entry : AutoUpgMain.jobsTable.entrySet()) {
            if(entry.getValue().getStatus()!=Status.FINISHED) {continue;}
            jobs.add(entry.getValue());
            this.jobCounter+=1;
            if(truncateJobs){
                // get only n jobs
                if(this.jobCounter > this.n-1){
                    this.jobCounter = this.n;
                    break;
                }
            }
        }
    }

    private void buildJobsTable(){
        tableBuilder.addColumn(lang.txt("TB_JOBID"), Job::getJobId);
        tableBuilder.addColumn(lang.txt("TB_DBNAME"), Job::getOracleSid);
        tableBuilder.addColumn(lang.txt("TB_STAGE"), Job::getStageName);
        tableBuilder.addColumn(lang.txt("TB_OPERATION"), Job::getOperationName);
        tableBuilder.addColumn(lang.txt("TB_STATUS"), Job::getStatusName);
        tableBuilder.addColumn(lang.txt("TB_START_TIME"), this::startTime);
        tableBuilder.addColumn(lang.txt("TB_UPDATED"), this::updateTime);
        tableBuilder.addColumn(lang.txt("TB_MESSAGE"), this::message);
    }

    private String startTime(Job job) {
        LocalDateTime startTime;
        if (job.getStartTime() == null) {
            // A missing start time is shown as the current time.
            startTime = LocalDateTime.now();
        } else {
            startTime = job.getStartTime();
        }
        DateTimeFormatter formatter;
        // Scheduled jobs get month, day and seconds; jobs started on an earlier day of the year
        // get month and day without seconds; the rest show only the clock time.
        if (scheduled.contains(job)) {
            formatter = DateTimeFormatter.ofPattern("MMM-dd HH:mm:ss");
        } else if (startTime.getDayOfYear() < LocalDateTime.now().getDayOfYear()) {
            formatter = DateTimeFormatter.ofPattern("MMM-dd HH:mm");
        } else {
            formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
        }
        return startTime.format(formatter);
    }

    private String updateTime(Job job) {
        if (!running.contains(job)) {
            return "";
        }
        // Seconds since the last update, flagged by staleness: up to 120 plain, 121 to 180 with
        // one '!', 181 to 300 with two, beyond that three; for example 200 seconds becomes
        // "!!200".
        long seconds = job.getLastUpdate().until(LocalDateTime.now(), ChronoUnit.SECONDS);
        String secondTag;
        if (seconds <= 120) {
            secondTag = String.valueOf(seconds);
        } else if (seconds <= 180) {
            secondTag = "!" + seconds;
        } else if (seconds <= 300) {
            secondTag = "!!" + seconds;
        } else {
            secondTag = "!!!" + seconds;
        }
        return lang.txt("JS_41", secondTag);
    }

    private String message(Job job) {
        // Restored jobs show no message, other non-scheduled jobs show their own message, and
        // scheduled jobs show minutes until start.
        if (restored.contains(job)) {
            return "";
        }
        if (!scheduled.contains(job)) {
            return job.getMessage();
        }
        LocalDateTime time;
        if (job.getStartTime() == null) {
            time = LocalDateTime.now();
        } else {
            time = job.getStartTime();
        }
        // Whole minutes from now to the start time, for example 5 for a start five minutes ahead;
        // a null start time yields 0.
        long minutes = LocalDateTime.now().until(time, ChronoUnit.MINUTES);

        return lang.txt("JS_39", minutes);
    }

    @Override
    public void execute() {
        StdUtil.println(getLsjOutput());
    }

    public String getLsjOutput(){
        StringBuilder sb = new StringBuilder();
        if(AutoUpgMain.jobsTable.size() == 0){
            sb.append(lang.txt("LSJ_1"))
                    .append(Constants.NEW_LINE);
            return sb.toString();
        }
        buildJobsTable();
        // "-f" is checked before "-r", so a command holding both lists finished jobs.
        if(cmd.contains("-f")){
            setJobStatus(Status.FINISHED.toString());
        } else if(cmd.contains("-r")){
            setJobStatus(Status.RUNNING.toString());
        }
        if(cmd.contains("-n")){
            // The last space-separated word is parsed; a non-numeric word makes Integer.parseInt
            // throw NumberFormatException.
            setN(Integer.parseInt(cmd.split(" ")[cmd.split(" ").length -1]));
        }
        if(AutoUpgMain.jobsTable.size() == 0){
            sb.append(lang.txt("LSJ_2"))
                    .append(Constants.NEW_LINE);
            return sb.toString();
        }
        // A status filter takes precedence over -n; with -n alone, the first n entries in
        // jobsTable iteration order are listed.
        if(getJobStatus().equals(Status.FINISHED.toString())){
            getFinishedJobs();
        } else if(getJobStatus().equals(Status.RUNNING.toString())){
            getRunningJobs();
        } else if(getN()!=0){
            getNJobs();
        } else {
            getAllJobs();
        }
        sb.append(tableBuilder.createString(jobs))
                .append(Constants.NEW_LINE);
        sb.append(lang.txt("LSJ_3", getJobCounter()))
                .append(Constants.NEW_LINE);

        return sb.toString();
    }
}
