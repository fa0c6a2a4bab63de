package oracle.lbs.mapcache.admin;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapcache.MapCacheRequest;
import oracle.lbs.mapserver.oms;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.spatial.geometry.JGeometry;

/**
 * Manager class for tile admin tasks.
 * 
 */

public class TileAdminTaskManager
{
  /**
   * Failures here are logged rather than thrown, so loading this class never fails; any field left
   * null is created later by restart().
   */
  private static Logger log =
    LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  //All tasks defined
  protected static TileAdminTaskTable taskTable = null;
  protected static TaskScheduler scheduler = null;
  
  //Records the data sources that have the tile admin tasks view.
  //key is upper-case data source name.
  private static Hashtable tasksViewTable = null;
  
  //Initialize static fields
  static
  {
    try
    {
      taskTable = new TileAdminTaskTable();
      scheduler = new TaskScheduler();
      tasksViewTable = new Hashtable();
    }
    catch (Throwable e)
    {      
      log.log(Level.WARNING, "Cannot initialize all static fields.", e);
    }
  }
  
  /**
   * Creates only the fields that are still null, so repeated calls keep the existing tasks,
   * scheduler and view table.
   */
  public static void restart()
  {
    try
    {
      if (taskTable == null) taskTable = new TileAdminTaskTable();
      if (scheduler == null) scheduler = new TaskScheduler();
      if (tasksViewTable == null) tasksViewTable = new Hashtable();
    }
    catch (Throwable e)
    {
      log.log(Level.WARNING, "Cannot initialize all static fields during restart.", e);
    }
  } 
  
  public static void loadTasks()
  {
    log.info("MapTileServer: loading tile admin tasks ...");
    
    //The HttpServlet has not initialized yet.
    if (oms.server == null) return;
    
    // Needed here because shutdown() sets the scheduler to null.
    restart();
    
    //Get 'submittedBy' string for all newly created tasks.
    TileAdminTask.setSubmittedBy();
    
    //The server has not been log in, do nothing
    if (TileAdminTask.submittedBy == null) return;
    
    try
    {
      String[] dsList = oms.server.listDataSourceNames();
      if (dsList != null)
      {
        for (int i=0; i< dsList.length; i++)
        {
          // The data source's tasks are dropped before reloading, so calling loadTasks twice does
          // not add them twice.
          taskTable.removeDataSource(dsList[i]);
          // A failure for one data source is logged and the loop goes on with the next one.
          try
          {
            boolean taskAdminViewExists = DBAdminTaskUtil.loadTasksFromDataSource(dsList[i]);
            if (taskAdminViewExists && tasksViewTable != null)
            {
              // Keyed by the upper-cased name so tasksViewExists matches regardless of case; the
              // value keeps the name as listed.
              tasksViewTable.put(dsList[i].toUpperCase(), dsList[i]);
            }
          }
          catch (OMSException oe)
          {
            log.log(Level.INFO, "Unable to load tasks from 'user_sdo_tile_admin_tasks'.", oe);
          }
        }
      }
    }
    catch (OMSException e)
    {
      log.log(Level.INFO, "Exception while loading tile admin tasks.", e);
    }
    
    log.info("MapTileServer: finished loading tile admin tasks.");    
  }  
   
  public static TileAdminTask[] getTasksForTileLayer(String dataSource, String tileLayerName)
  {
    // Null arguments give null, not an empty array.
    if (dataSource == null || tileLayerName == null)
    {
      return null;
    }
    return taskTable.getTasksForTileLayer(dataSource, tileLayerName);
  }
  
  //Create a new task and schedule it, save in USER_SDO_TILE_ADMIN_TASKS.
  public static TileAdminTask createNewTask(
      int type,
      String description,
      String dataSource,
      String tileLayerName,
      JGeometry bound,
      int[] zoomLevels,
      double partitionWidth,
      TaskSchedule schedule
      ) 
      throws OMSException
  {
    TileAdminTask task = new TileAdminTask(type,
        description, dataSource, tileLayerName, bound, zoomLevels, 
        partitionWidth, schedule);
    
    addNewTask(task);
    return task;
  }
  
  //Create a new task and schedule it, save in USER_SDO_TILE_ADMIN_TASKS.
  public static TileAdminTask createNewTask(MapCacheRequest req) throws OMSException
  {
    TileAdminTask task = new TileAdminTask(req);
    addNewTask(task);
    return task;  
  }
  
  public static TileAdminTask getTask(long id)
  {
    return taskTable.getTask(id);
  }
  
  
  //Resume/Re-schedule a task, change state in USER_SDO_TILE_ADMIN_TASKS.
  public static boolean resumeTask(TileAdminTask task) throws OMSException
  {
    // Finished or failed tasks are left unchanged but still reported as resumed.
    if (task.isFinished() || task.isFailed())
    {
      return true;
    }
    
    // An unscheduled task goes straight to status 1 and is not written to the database here; a
    // scheduled one goes to status 0 and its row is updated before scheduling.
    if (task.schedule == null)
    {
      //Mark the task as being processed
      task.setStatus(1);
    }
    else
    {
      task.setStatus(0);
      
      //For repetitive task that has been swept and delete those tiles that have
      //dependency, we need to reset the task so all the tile that are at the
      //boundary can be revisited.
      if (task.isInfiniteRepetitive() &&
          task.getTotalTileNumber() <= task.getProcessedTileNumber())
      {
        task.reset();
      }
      //Set the next run time.
      updateTask(task);
    }    
    scheduler.scheduleTask(task);
    return true;
  }
  
  //Resume/Re-schedule a task, change state in USER_SDO_TILE_ADMIN_TASKS.
  public static boolean resumeTask(long id) throws OMSException
  {
    // An unknown id gives false; otherwise the result of the task overload is returned.
    TileAdminTask task = getTask(id);
    if (task == null) return false;
    return resumeTask(task);
  }
  
  //Restart a task, change state in USER_SDO_TILE_ADMIN_TASKS.
  public static boolean restartTask(TileAdminTask task) throws OMSException
  {
    //Reset the task status so we have everything re-started
    task.reset();
    
    //Run as scheduled
    //Schedule/Run the task.
    task.setStatus(0);
    
    //Set the next run time.
    updateTask(task);
    scheduler.scheduleTask(task);
        
    return true;
  }
  
  //Restart a task, change state in USER_SDO_TILE_ADMIN_TASKS.
  public static boolean restartTask(long id) throws OMSException
  {
    TileAdminTask task = getTask(id);
    if (task == null) return false;
    return restartTask(task);
  }
  
  //Stop a task, change state in USER_SDO_TILE_ADMIN_TASKS.
  public static boolean stopTask(TileAdminTask task) throws OMSException
  {
    return stopTask(task, true);    
  }
  
  //Stop a task, change state in USER_SDO_TILE_ADMIN_TASKS.
  public static boolean stopTask(long id) throws OMSException
  {
    TileAdminTask task = getTask(id);
    if (task == null) return false;
    return stopTask(task);
  }  
  
  //Remove a task from USER_SDO_TILE_ADMIN_TASKS table.
  public static boolean removeTask(TileAdminTask task) throws OMSException
  {
    try
    {
      // The stop skips the database write because the row is deleted next; the row goes before the
      // in-memory entry, so a SQL failure leaves the task in the table.
      stopTask(task, false);
      DBAdminTaskUtil.deleteTask(task);
      taskTable.removeTask(task);
      return true;
    }
    catch (SQLException e)
    {
      throw new OMSException("Failed to delete the task from USER_SDO_TILE_ADMIN_TASKS!", e);
    }
  }
  
  //Remove a task from USER_SDO_TILE_ADMIN_TASKS table.
  public static boolean removeTask(long id) throws OMSException
  {
    TileAdminTask task = getTask(id);
    if (task == null) return false;
    return removeTask(task);
  } 
  
  public static void removeTasksForTileLayer(String dataSource, String tileLayer) throws OMSException
  {
    taskTable.removeTileLayer(dataSource, tileLayer);
  }
  
  public static void resetTasksForTileLayer(String dataSource, String tileLayer) throws OMSException
  {
    TileAdminTask[] tasks = taskTable.getTasksForTileLayer(dataSource, tileLayer);
    if ( tasks == null) return;
    // Each task is stopped, with a database update, before it is reset.
    for (int i=0; i<tasks.length; i++)
    {
      stopTask(tasks[i]);
      tasks[i].reset();
    }
  }
  
  public static void removeTasksForDataSource(String dataSource) throws OMSException
  {
    taskTable.removeDataSource(dataSource);    
  }
  
  //Update task information in USER_SDO_TILE_ADMIN_TASKS table.
  public static synchronized void updateTask(TileAdminTask task) throws OMSException
  {
    if (task == null)
    {
      //$TODO - BETTER ERROR HANDLING
      log.fine("Tile admin task is not specified.");
      return;
    }
    // Status 40 is what shutdown() sets; such tasks are never written back.
    if (task.getStatus() == 40)
    {
      //$TODO - BETTER ERROR HANDLING
      log.warning("Tile admin task is already terminated.");
      return;
    }
    
    try
    {
      // Estimates are refreshed before the row is written, and the last-updated time is set only
      // after the write succeeds.
      task.updateEstimates();
      DBAdminTaskUtil.updateTask(task);
      task.setLastUpdated();
    }
    catch (SQLException e)
    {
      throw new OMSException("Failed to update USER_SDO_TILE_ADMIN_TASKS!", e);
    }
  }
  
  //Shutdown the scheduler (when shutting down the MapViewer).
  public static void shutdown()
  {
    // With the scheduler null, addNewTask throws until restart() creates a new one.
    if (scheduler != null) scheduler.shutdown();
    scheduler = null;
    
    ArrayList<TileAdminTask> list = taskTable.getActiveTasks();
    
    if (list != null)
    {
      //Stop all active tasks.
      for (TileAdminTask task:list)
      {
        task.getStatusString();
        // Status 40 also makes updateTask skip these tasks; stop errors are ignored so every
        // active task is reached.
        task.setStatus(40);
        try
        {
          stopTask(task, false);
        }
        catch (OMSException e)
        {}
      }
    }
    taskTable.removeAllActiveTasks();    
  }
   
  private static void resetTask(TileAdminTask task) throws OMSException
  {
    stopTask(task);    
    task.reset();
  }
  
  protected static boolean runTask(TileAdminTask task, boolean restart) throws OMSException
  {
    //Reset the task status so we have everything re-started.
    if (restart)
    {
      task.reset();
    }
    // The runner thread starts before the row is updated, so the task may already be running when
    // it is written.
    AdminRunner runner = new AdminRunner(task);
    runner.start();
    
    updateTask(task);
    
    return true;
  }
  
  /**
   * Only tasks being processed, pending, or finished and infinitely repeating are moved to status
   * 2; other tasks are left alone, and true is returned either way.
   */
  protected static boolean stopTask(TileAdminTask task, boolean updateDB) throws OMSException
  {
    //Don't do anything if the task already terminates
    if (task.isBeingProcessed() || task.isPending() || (task.isFinished() && task.isInfiniteRepetitive()))
    {
      //Stop the task in the middle of execution.
      task.setStatus(2);
        
      if (updateDB) updateTask(task);
    }
    
    return true;
  }
  
  protected static boolean suspendTask(TileAdminTask task) throws OMSException
  {
    task.setStatus(0);
    updateTask(task);
    return true;
  }
  
  private static synchronized void addNewTask(TileAdminTask task) throws OMSException
  {
    try
    {
      // The row is inserted first; if that fails the task is neither added to the table nor
      // scheduled. With a null scheduler the task is already stored in both when the exception is
      // thrown.
      DBAdminTaskUtil.insertTask(task);
    }
    catch (SQLException e)
    {
      throw new OMSException("Failed to insert the task into USER_SDO_TILE_ADMIN_TASKS!", e);
    }
    taskTable.addTask(task);
    if (scheduler != null)
    {
      scheduler.scheduleTask(task);
    }
    else
    {
      throw new OMSException("scheduler is invalid. Failed to schedule the task.");
    }
  }
  
  protected static boolean tasksViewExists(String dataSource)
  {
    // Upper-cased to match the keys set in loadTasks; a null dataSource throws
    // NullPointerException.
    return (tasksViewTable.get(dataSource.toUpperCase()) != null);
  }
 
}
