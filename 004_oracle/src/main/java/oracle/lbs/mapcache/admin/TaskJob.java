package oracle.lbs.mapcache.admin;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * The TaskJob executes the task based on the parameters 
 * specified in the JobDataMap, including the task. 
 */
public class TaskJob implements Job
{
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

    public void execute(JobExecutionContext context) throws JobExecutionException
    {
         JobDataMap dataMap = context.getJobDetail().getJobDataMap();
         // The job data must hold the task under "task" and the operation under "operation". Any
         // operation other than "start", including null, suspends the task.
         TileAdminTask task = (TileAdminTask) dataMap.get("task");
         String operation = dataMap.getString("operation");
         
         try
         {
             if ( "start".equalsIgnoreCase(operation) )
             {
                 // A task already running is left alone, so an overlapping trigger does not start
                 // it twice.
                 if ( task.isBeingProcessed() )
                 {
                     // must double check the status here
                     return ;
                 }
                 if ( task.isFinished() )
                 {
                     // a finished task gets its status reset and is run again
                     task.setStatus(0);
                     TileAdminTaskManager.runTask(task, true) ;
                 }
                 else
                 {
                     TileAdminTaskManager.runTask(task, false) ;
                 }
             }
             else
                 TileAdminTaskManager.suspendTask(task) ;
         }
         catch ( OMSException e )
         {
             // The failure is only logged and not rethrown, so the job returns normally to the
             // scheduler.
             log.log(Level.SEVERE, "Failed to " + operation + " task." + task.toXMLString(), e);
         }
    }

}
