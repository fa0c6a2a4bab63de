package oracle.lbs.mapcache.admin;

import java.util.ArrayList;
import java.util.Hashtable;

import oracle.mapviewer.share.OMSException;

/**
 * In-memory index of tasks kept three ways: by data source and tile layer, by id, and as an active
 * subset. Lookup and removal upper-case the names they are given, so a task can be reached by name
 * only if its dataSource and tileLayerName were upper case when it was added.
 */
class TileAdminTaskTable {
    // <data source, <cached map name, task list>
    private Hashtable dsTable = new Hashtable ();
    // active tasks: being processed, pending, or finished but infinitely repetitive
    private ArrayList activeTasks = new ArrayList ();
    // <id value, task>
    private Hashtable taskTableById = new Hashtable ();

    public TileAdminTaskTable () {
    }

    public ArrayList<TileAdminTask> getActiveTasks () {
        // Returns the live list, not a copy, so changes made by callers change the table.
        return activeTasks;
    }

    /**
     * Add a new task to the table
     *
     * @param task a new tile admin task.
     */
    public void addTask (TileAdminTask task) {
        Hashtable layerTable = (Hashtable) dsTable.get (task.dataSource);
        if (layerTable == null) {
            layerTable = new Hashtable ();
            dsTable.put (task.dataSource, layerTable);
        }
        ArrayList taskList = (ArrayList) layerTable.get (task.tileLayerName);
        if (taskList == null) {
            taskList = new ArrayList ();
            layerTable.put (task.tileLayerName, taskList);
        }
        taskList.add (task);

        // Keyed by the boxed id. A second task with the same id replaces the first here, but both
        // stay in the layer list.
        taskTableById.put (task.id, task);

        // Activity is judged once, when the task is added. Later status changes do not move a task
        // into or out of this list.
        if (task.isBeingProcessed () || task.isPending () ||
                (task.isFinished () && task.isInfiniteRepetitive ()))
            activeTasks.add (task);
    }

    /**
     * Get the task list for a specific tile layer in a data source.
     *
     * @return an array of admin tasks on the tile layer of the data source.
     */
    public TileAdminTask[] getTasksForTileLayer (String dataSource, String tileLayerName) {
        tileLayerName = tileLayerName.toUpperCase ();
        dataSource = dataSource.toUpperCase ();
        Hashtable layerTable = (Hashtable) dsTable.get (dataSource);
        if (layerTable != null) {
            ArrayList taskList = (ArrayList) layerTable.get (tileLayerName);
            if (taskList != null) {
                TileAdminTask[] tasks = new TileAdminTask[taskList.size ()];
                return (TileAdminTask[]) taskList.toArray (tasks);
            }
        }
        // Returns null, not an empty array, when the data source or layer has no entry.
        return null;
    }

    /**
     * Get admin task by id value
     *
     * @return admin task with id value specified
     */
    public TileAdminTask getTask (long id) {
        return (TileAdminTask) taskTableById.get (id);
    }

    /**
     * Remove a task from the table
     *
     * @throws oracle.mapviewer.share.OMSException
     */
    public void removeTask (TileAdminTask task) throws OMSException {
        // The task is stopped before it is taken out of any index.
        TileAdminTaskManager.stopTask (task, false);
        activeTasks.remove (task);
        taskTableById.remove (task.id);
        ArrayList taskList = getTaskListForTileLayer (task.dataSource, task.tileLayerName);
        if (taskList != null)
            taskList.remove (task);
    }

    /**
     * Remove all tasks for a tiled layer.
     */
    public void removeTileLayer (String dataSource, String tileLayerName) throws OMSException {
        tileLayerName = tileLayerName.toUpperCase ();
        dataSource = dataSource.toUpperCase ();
        Hashtable layerTable = (Hashtable) dsTable.get (dataSource);
        if (layerTable != null) {
            ArrayList taskList = (ArrayList) layerTable.get (tileLayerName);
            // Always takes index 0, because each removeTask call removes that task from this same
            // list. That shrinking is what lets the loop end.
            while (taskList != null && taskList.size () > 0) {
                TileAdminTask task = (TileAdminTask) taskList.get (0);
                removeTask (task);
            }
            layerTable.remove (tileLayerName);
        }
    }

    /**
     * Remove all tasks from a data source
     */
    public void removeDataSource (String dataSource) throws OMSException {
        dataSource = dataSource.toUpperCase ();
        Hashtable layerTable = (Hashtable) dsTable.get (dataSource);
        if (layerTable != null) {
            // The keys are copied first because removeTileLayer removes entries from layerTable
            // while the loop runs.
            Object[] layerNames = layerTable.keySet ().toArray ();
            if (layerNames != null)
                for (int i = 0; i < layerNames.length; i++)
                    removeTileLayer (dataSource, (String) layerNames[i]);
            dsTable.remove (dataSource);
        }
    }

    protected void removeFromActiveTaskList (TileAdminTask t) {
        for (int i = 0; i < activeTasks.size (); i++) {
            TileAdminTask task = (TileAdminTask) activeTasks.get (i);
            // Matches by identity, unlike removeTask, whose ArrayList.remove matches by equals.
            if (task == t) {
                activeTasks.remove (i);
                break;
            }
        }
    }

    protected void removeAllActiveTasks () {
        activeTasks.clear ();
    }

    private ArrayList getTaskListForTileLayer (String dataSource, String tileLayerName) {
        dataSource = dataSource.toUpperCase ();
        tileLayerName = tileLayerName.toUpperCase ();
        Hashtable layerTable = (Hashtable) dsTable.get (dataSource);
        if (layerTable == null)
            return null;
        return (ArrayList) layerTable.get (tileLayerName);
    }
}
