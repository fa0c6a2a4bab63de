/*
 * Runs tile admin tasks through Quartz, either at once or on a timetable. The constructor starts
 * the shared default scheduler. scheduleTask either hands a task with no schedule straight to
 * TileAdminTaskManager or registers Quartz jobs for it, and unscheduleTask removes the triggers
 * those jobs were given. Jobs and triggers are named from a fixed prefix plus the task id, so both
 * methods must build the same names to find each other's entries.
 */
package oracle.lbs.mapcache.admin;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

class TaskScheduler {
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);
                                                     
    Scheduler scheduler = null;
    /**
     * Set false only when the constructor fails to get or start the scheduler; shutdown leaves it
     * unchanged, so isStarted reports only the construction outcome.
     */
    boolean valid = true;

    public TaskScheduler() {
        try {
            // StdSchedulerFactory returns the process-wide default scheduler, so every instance of
            // this class shares one Quartz scheduler.
            scheduler = StdSchedulerFactory.getDefaultScheduler();
            scheduler.start();
        } catch (Exception e) {
            valid = false;
            log.log(Level.WARNING, "Failed to start scheduler!", e);
        }    
    }
         
    public boolean isStarted() { return valid; }

    public void shutdown() {
        if (scheduler!=null) {
            try {
         // use following to shut down scheduler immediately if possible
            scheduler.shutdown();
                log.warning("!!! Tile task scheduler shut down. !!!");
                // Dropping the reference makes a second shutdown call do nothing.
                scheduler = null;
            } catch (Exception e) {
                log.log(Level.WARNING, "Failed to shutdown scheduler!", e);
            }        
        }
    }
    
    public void scheduleTask(TileAdminTask task) throws OMSException{
        // With no schedule the task runs now: a stopped task marked for resume passes false to
        // runTask, and any other task passes true.
        if (task.schedule==null) {
            // task is run immediately
            if(task.shouldResume()) {
            //task is stopped and to be resumed
                TileAdminTaskManager.runTask(task, false);
            } else {
                TileAdminTaskManager.runTask(task, true);
            }
        } else { // task.schedule != null
            //This first unschedules this task's existing triggers
            unscheduleTask(task);
            // Clearing old triggers first lets the same job and trigger names be registered again,
            // because Quartz deletes a non-durable job once its last trigger is removed.
            Date st = task.schedule.getStartTime();
            
            // A schedule without a start time registers nothing, and unscheduleTask also returned
            // early, so the task stays unscheduled with no log entry.
            if (st!=null) {
                
                try {
                    // The interval is cut to whole seconds by integer division. For example,
                    // 3600000 ms gives 3600 s and 1500 ms gives 1 s. A repeat count of -1 makes
                    // the trigger repeat with no end.
                    if(task.schedule.getIntervalInMS() > 0L){
                        //run a recurrent task consisting of one start job and,
                        //when a duration is specified, one stop job
                        
                        //this is start job
                        JobDetail jobDetail = JobBuilder.newJob(TaskJob.class)
                                .withIdentity("startJob" + task.id, null)
                                .build();
                        // Quartz hands this data map to each TaskJob run; it carries the task
                        // object and whether this job stands for starting or stopping it.
                        jobDetail.getJobDataMap().put("task", task);
                        jobDetail.getJobDataMap().put("operation", "start");
                              
                        Trigger trigger = TriggerBuilder.newTrigger()
                            .withIdentity("startTrigger" + task.id, null)
                            .startAt(st)
                            .endAt(null) 
                          .withSchedule(SimpleScheduleBuilder.simpleSchedule()
                              .withRepeatCount(-1)
                              .withIntervalInSeconds((int)(task.schedule.getIntervalInMS()/1000)))            
                            .build();
                        
                        scheduler.scheduleJob(jobDetail, trigger);
                        
                        if(task.schedule.getDurationInMS() > 0L){
                            //this is stop job
                            jobDetail = JobBuilder.newJob(TaskJob.class).withIdentity("stopJob" + task.id, null).build();
                            jobDetail.getJobDataMap().put("task", task);
                            jobDetail.getJobDataMap().put("operation", "stop");
                                  
                            // The stop trigger keeps the start trigger's period but is offset by
                            // the duration. With start time T, an interval of 3600000 ms and a
                            // duration of 1800000 ms, stops fire at T+30 min, T+90 min, and so on.
                            trigger = TriggerBuilder.newTrigger()
                                    .withIdentity("stopTrigger" + task.id, null)
                                    .startAt(new Date(st.getTime()+ task.schedule.getDurationInMS()))
                                    .endAt(null)
                                     .withSchedule(SimpleScheduleBuilder.simpleSchedule()
                                      .withRepeatCount(-1)
                              .withIntervalInSeconds((int)(task.schedule.getIntervalInMS()/1000)))            
                                    .build();
                            scheduler.scheduleJob(jobDetail, trigger);
                        }
                    }else{
                    //run a non-recurrent job to start task.
                        JobDetail jobDetail = JobBuilder.newJob(TaskJob.class)
                                .withIdentity("startJob" + task.id, null)
                                .build();
                        jobDetail.getJobDataMap().put("task", task);
                        jobDetail.getJobDataMap().put("operation", "start");
                                      
                        // A repeat count of 0 fires the trigger once, at the start time.
                        Trigger trigger = TriggerBuilder.newTrigger()
                            .withIdentity("startTrigger" + task.id, null)
                            .startAt(st)
                            .endAt(null) 
                                .withSchedule(SimpleScheduleBuilder.simpleSchedule()
                                .withRepeatCount(0)
                                        .withIntervalInSeconds(0))
                                    .build();
                            
                        scheduler.scheduleJob(jobDetail, trigger);
                    }
                } catch (Exception e) {
                    // Scheduling errors are only logged, not rethrown, so the caller sees a normal
                    // return.
                    log.log(Level.SEVERE, "Failed to schedule a task." + task.toXMLString(), e);
                }
            } 
        }
    }
    
    public void unscheduleTask(TileAdminTask task) {
        if (task.schedule==null || task.schedule.getStartTime()==null)
            return;
        if(task.schedule.getIntervalInMS() > 0L){
            try {
                // A TriggerKey built from a name alone uses Quartz's default group, matching the
                // null group given when the trigger was built. Each removal has its own try, so a
                // failure on the start trigger does not stop the attempt on the stop trigger.
                scheduler.unscheduleJob(new TriggerKey("startTrigger" + task.id));
            } catch (Exception e) {
                log.log(Level.SEVERE, "Unable to unschedule task for trigger startTrigger" + task.id, e);        
            }
            // A stop trigger exists only when a positive duration was set, as in scheduleTask.
            if(task.schedule.getDurationInMS() > 0L){
                try {
                    scheduler.unscheduleJob(new TriggerKey("stopTrigger" + task.id));
                } catch (Exception e) {
                    log.log(Level.SEVERE, "Unable to unschedule task for trigger stopTrigger" + task.id, e);        
                }
            }
        }
    }

}
