/*
 * Runs one tile admin task on its own thread. A task is either built from a map cache request,
 * which is also added to the admin request table to get its id, or passed in already built, in
 * which case it is marked with status 1 and keeps its own id. run() dispatches on the task type to
 * the clear, prefetch, refresh or zip operation of the cache server, sets the task's final status,
 * and writes the task back through TileAdminTaskManager.
 */
package oracle.lbs.mapcache.admin;

import java.util.logging.Logger;

import oracle.lbs.mapcache.AdminServlet;
import oracle.lbs.mapcache.MCSServlet;
import oracle.lbs.mapcache.MapCacheRequest;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

/**
 * An admin runner represents a thread which executes an admin task
 */
public class AdminRunner extends Thread {
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

  private TileAdminTask task = null;
  private long requestId = -1;
  
  public AdminRunner(MapCacheRequest req) throws OMSException {
    task = new TileAdminTask(req);
    requestId = AdminServlet.requestTable.addAdminRequest(req);
  }
  
  public AdminRunner(TileAdminTask task)
  {
    this.task = task;
    this.task.setStatus(1);
    // The id comes from the task itself here, while the other constructor gets it from the admin
    // request table.
    this.requestId = task.id;
  }
  
  /**
   * Narrows the long request id to int.
   */
  public int getRequestId()
  {
    // Ids above Integer.MAX_VALUE wrap around, e.g. 2147483648 becomes -2147483648.
    return (int)requestId;
  }

  @Override
  public void run() {
    
    // Status 40 is the same value the finally block skips when saving, so such a task is neither
    // run nor saved.
    if(task == null || task.getStatus() == 40) {
      log.finest("Tile admin task is invalid or terminated."); 
      return;
    }
    // Tasks on caches without persistent tiles return here before the try, so their status is not
    // changed and they are not saved.
    if(task.getMapCache().config.isPersistentTiles() == false) {
      log.finest( "No action is taken: persistent_tiles=\"false\".");
      return;
    }
    try {
      // 0: clear, 1: prefetch, 2: refresh, 3: zip
      switch(task.type) {
      case 0:
        MCSServlet.server.clearCache(task);
        break;
      case 1:
        MCSServlet.server.prefetchCache(task);
        break;
      case 2:
        MCSServlet.server.refreshCache(task);
        break;
      case 3:
        MCSServlet.server.zipCache(task);
        break;
      }
      
      // Status 4 is set only if the operation left the task still being processed, so a status it
      // set itself is kept.
      if(task.isBeingProcessed())
        task.setStatus(4);
    } catch (OMSException e) {
      // Only OMSException is caught; any other exception skips the status change but still passes
      // through the finally save.
      task.setStatus(3);
      log.severe(MSBundle.getMsg("MAPVIEWER-04000") + task.toXMLString());      
    } finally {
      log.finest("task finished: " + task.toXMLString());
      try
      {
        if(task.getStatus() != 40) //if not deleted
          TileAdminTaskManager.updateTask(task);
      }
      catch (Exception e)
      {
        log.severe(MSBundle.getMsg("MAPVIEWER-04001") + task.toXMLString());
      }
      
    }
    
    log.finer("Admin request finished!\n" + task.toXMLString());

  }
}
