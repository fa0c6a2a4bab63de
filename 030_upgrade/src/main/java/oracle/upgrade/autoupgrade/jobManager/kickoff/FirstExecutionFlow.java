/*
 * Creates and schedules one job per upgrade configuration on the first run. For each
 * configuration, executeWorkFlow takes a new job id, adds paths, registers the job and creates its
 * directories. It then works out a start delay and hands an AutoUpgDispatcher to the scheduler,
 * recording it in the shared jobs map. Entries whose start time is NOW are staggered by
 * timeDistance through globalDelay, state shared across entries, so configurations are processed
 * in sequence on one instance.
 */
package oracle.upgrade.autoupgrade.jobManager.kickoff;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.ConfigUtils;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dispatcher.AbstractJob;
import oracle.upgrade.autoupgrade.dispatcher.AutoUpgDispatcher;
import oracle.upgrade.autoupgrade.jobManager.JmUtils;
import oracle.upgrade.autoupgrade.jobManager.JobManagerUtils;
import oracle.upgrade.autoupgrade.utils.schema.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

class FirstExecutionFlow extends AbstractFlow {

    private final Language lang = Language.getInstance();
    private final Settings settings = Settings.getInstance();
    private final Map<String, AbstractJob> jobs;
    private final ScheduledExecutorService scheduler;
    private final UpgLogger logger;
    /**
     * delta delay in sec.
     */
    private final long timeDistance;
    /**
     * Starts at minus timeDistance, so the first NOW job gets 0 and each later one adds
     * timeDistance: 0, 60, 120 seconds in deploy mode, or 0, 2, 4 otherwise.
     */
    private long globalDelay;

    FirstExecutionFlow(UpgLogger logger, ScheduledExecutorService scheduler,
            Map<String, AbstractJob> jobs) {
        this.logger = logger;
        this.scheduler = scheduler;
        this.jobs = jobs;
        this.timeDistance = calculateTimeDistance();
        this.globalDelay = (-1L * timeDistance);
    }

    private long calculateTimeDistance() {
        if (settings.getDepMode().isDeploy()) {
            return 60L;
        } else {
            return 2L;
        }
    }


    private TimeRecord calculateJobInitialDelay(UpgradeConfig uc, int jobId) {
        if (uc.getStartTime().equalsIgnoreCase("NOW")) {
            globalDelay += timeDistance;
            return TimeRecord.newInstance(globalDelay, LocalDateTime.now());
        }

        LocalDateTime nowTime = LocalDateTime.now();
        try {
            final LocalDateTime targetTime = calculateJobTime(uc);
            long seconds = nowTime.until(targetTime, ChronoUnit.SECONDS);
            logger.infoBoth("JS_2", settings.getDepMode().userDeployMode().name(),
                    uc.getSID(), uc.getStartTime(), nowTime, seconds);
            // A target time already past gives 0, so the job starts at once while still showing
            // the requested time.
            long delay = seconds > 0 ? seconds : 0L;
            return TimeRecord.newInstance(delay, targetTime);
        } catch (Exception e) {
            logger.warnBoth("JS_3", jobId, uc.getSID(), uc.getStartTime(), nowTime);
            // A bad start time reuses the current globalDelay without advancing it, sharing the
            // slot of the latest NOW job; before any NOW job the value is negative, which
            // ScheduledExecutorService treats as run at once.
            return TimeRecord.newInstance(globalDelay, LocalDateTime.now());
        }
    }

    private void processUpgradeConfigEntry(UpgradeConfig uc) {
        logger.info(lang.entxt("JS_20", uc.getSID()));
        int jobId = JobManagerUtils.calculateJobId();
        try {
            JmUtils.addPaths(uc, jobId, settings);
            // Must come before the jobsTable lookup below, which reads the job this call
            // registers.
            saveJobData(jobId, uc);
            JobManagerUtils.createDirTree(uc);
            TimeRecord record = calculateJobInitialDelay(uc, jobId);
            Job currentJob = AutoUpgMain.jobsTable.get(jobId);
            scheduleJob(currentJob, record, uc);
        } finally {
            JobManagerUtils.saveJobId(jobId);
        }
    }
    
    long adjustDelayBasedOnRuntime(TimeRecord record, UpgradeConfig uc) {
        // If any cloned database has a link with a refresh rate, the job runs at once, though its
        // shown start time stays the computed one.
        if (uc.getClonedDBs().stream().anyMatch((adb) -> (adb.getDbLink().hasRefreshRate()))) {
            return 0L;
        } else {
            return record.getDelay();
        }
    }

    void scheduleJob(Job currentJob, TimeRecord record, UpgradeConfig uc) {
        long activeDelay = adjustDelayBasedOnRuntime(record, uc);
        currentJob.setStartTime(record.getDateTime());
        currentJob.setDetails(lang.txt("JS_4", record.getDateTime()));
        UpgLogger jobLogger = Utilities.createLogger(currentJob, uc);
        AutoUpgDispatcher dispatcher = new AutoUpgDispatcher(uc, currentJob.getJobId(), jobLogger);
        ScheduledFuture<?> future = scheduler.schedule(dispatcher, activeDelay, TimeUnit.SECONDS);
        dispatcher.setFuture(future);
        logger.info(lang.entxt("JS_24", uc.getSID(), currentJob.getJobId()));
        // Keys are lower-cased SIDs, so two configurations differing only in SID case leave only
        // the later dispatcher in the map.
        jobs.put(uc.getSID().toLowerCase(), dispatcher);
        logger.info(lang.entxt("JOBMANAGER_JOB_LAUNCHED", uc.getSID(), currentJob.getJobId()));
    }

    @Override
    void executeWorkFlow() {
        for (UpgradeConfig uc : settings.getUpgradeConfigEntries()) {
            try {
                processUpgradeConfigEntry(uc);
            } catch (Exception e) {
                logger.error(lang.entxt("JS_6"), e);
                throw new IllegalStateException(lang.txt("JS_32"));
            }
        }

        logger.info(lang.entxt("JS_5"));
        JobManagerUtils.saveSettings();
    }

    private LocalDateTime calculateJobTime(UpgradeConfig uc) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
        java.util.regex.Pattern addTimePattern = ConfigUtils.startTimePattern();
        Matcher addTimeExp = addTimePattern.matcher(uc.getStartTime());
        // find accepts the relative pattern anywhere in the text; otherwise the value must parse
        // as dd/MM/yyyy HH:mm:ss, and a parse error goes to the caller's fallback.
        if (addTimeExp.find()) {
            return calculateStartTimeFromExpression(addTimeExp);
        } else {
            return LocalDateTime.parse(uc.getStartTime(), formatter);
        }
    }

    private LocalDateTime calculateStartTimeFromExpression(Matcher m) {
        logger.info(lang.entxt("START"));
        try {
            logger.info("m.group(0) " + m.group(0) + " m.groupCount() " + m.groupCount());
            long minutes = 0L;
            final String regex = "[^\\d]";
            // Non-digits are stripped from group 1 and group 2 gives the unit, so a group 1 of +2
            // with unit h adds 120 minutes; groups 3 and 4 are added only when both matched.
            String part0 = m.group(1).toLowerCase(Locale.ENGLISH).replaceAll(regex, "");
            String part1 = m.group(2).toLowerCase(Locale.ENGLISH);
            logger.info("part0, part1) " + part0 + "," + part1);
            long delta1 = convert(part0, part1);
            logger.info("convert(part0, part1) " + delta1);
            minutes += delta1;
            if (m.group(3) != null && m.group(4) != null) {
                String part2 = m.group(3).toLowerCase(Locale.ENGLISH).replaceAll(regex, "");
                String part3 = m.group(4).toLowerCase(Locale.ENGLISH);
                logger.info("part3, part4 " + part2 + "," + part3);
                long delta2 = convert(part2, part3);
                logger.info("convert(part3, part4) " + delta2);
                minutes += delta2;
            }
            logger.info(lang.entxt("END"));
            return LocalDateTime.now().plus(minutes, ChronoUnit.MINUTES);
        } catch (Exception e) {
            logger.warn(e.getMessage(), e);
            // Any failure, such as a missing group, yields the current time, so the job starts
            // without delay.
            return LocalDateTime.now();
        }
    }

    private long convert(String number, String unit) {
        try {
            long count;
            final long n = Long.parseLong(number);
            // Only unit h is multiplied by 60; any other unit counts as minutes, and a number that
            // does not parse contributes 0.
            if (unit.compareTo("h") == 0) {
                count = 60L * n;
            } else {
                count = n;
            }
            return count;
        } catch (Exception e) {
            logger.warn(e.getMessage(), e);
        }
        return 0L;
    }
}
