/*
 * Keeps tile admin tasks in step with the user_sdo_tile_admin_tasks view of a database data
 * source. loadTasksFromDataSource reads every row for TileAdminTask.submittedBy, builds tasks,
 * adds them to the shared TileAdminTaskManager task table and hands the ones that need it to the
 * scheduler. insertTask, updateTask and deleteTask each write one task row. Every method opens its
 * own connection through DSUtil, turns auto-commit off, commits in a finally block and then closes
 * the connection. SQL failures in the write methods are logged and rethrown only after that
 * cleanup.
 */
package oracle.lbs.mapcache.admin;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.lbs.mapcache.config.ConfigLoader;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.util.Util;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.NUMBER;
import oracle.sql.STRUCT;

/**
 * Holds no state besides the shared logger; every method is static.
 */
class DBAdminTaskUtil
{
    static Logger log = LogFactory.getLogger (LogFactory.LoggerEnum.MAPCACHE_SERVER);

    /**
     * Load all tasks submitted by the TileAdminTask.submittedBy from the database.
     * It looks for user_sdo_tile_admin_tasks view, which can be created using mcsdefinition.sql.
     *
     * @param dataSource name of the data source
     * @return false if the data source is not a database data source, no connection could be
     *         obtained, or the tasks view could not be read; true otherwise.
     * @throws oracle.mapviewer.share.OMSException
     */
    public static synchronized boolean loadTasksFromDataSource (String dataSource) throws OMSException {
        // A name that is not a DBDataSource, or one DSManager returns null for, fails the
        // instanceof test, so the method returns false before opening any connection.
        DataSourceI ds = DSManager.get (dataSource);
        if (!(ds instanceof DBDataSource))
            return false;
        boolean success = true;
        String sql = "select ID, DESCRIPTION, SUBMITTED_BY, CACHED_MAP_NAME, TYPE, BOUND, ZOOM_LEVELS, PARTITION_WIDTH, " +
                "SCHEDULE, STATUS, PROGRESS from user_sdo_tile_admin_tasks where submitted_by=? order by id";
        Connection conn = null;

        try {
            conn = DSUtil.getDBConnection (dataSource, null);
            if (conn == null) {
                log.warning ("Failed to get a DB connection.");
                return false;
            }
            conn.setAutoCommit (false);
            // Allows up to 3 read attempts, with a 5000 ms pause before each attempt after the
            // first.
            int RETRY = 3;
            int TIMEOUT = 5000;
            PreparedStatement stmt = null;
            ResultSet rset = null;
            // Serves as the continue flag for the loop below: each attempt clears it, and only the
            // resource-busy handler sets it again, so any other ending stops the loop.
            boolean loadDone = true;
            outer:
            for (int i = 0; i < RETRY && loadDone; i++) {
                // The first attempt runs at once, and an interrupted sleep is ignored.
                if (i > 0)
                    try {
                        Thread.sleep (TIMEOUT);
                    } catch (Exception e) {
                    }
                try {
                    loadDone = false;
                    stmt = conn.prepareStatement (sql, ResultSet.TYPE_FORWARD_ONLY,
                            ResultSet.CONCUR_UPDATABLE);
                    stmt.setString (1, TileAdminTask.submittedBy);
                    rset = stmt.executeQuery ();
                    while (rset.next ()) {
                        long id = rset.getLong (1);
                        String description = rset.getString (2);
                        String submittedBy = rset.getString (3);
                        String tileLayerName = rset.getString (4);
                        String type = rset.getString (5);
                        // BOUND is read as raw bytes through the Oracle result set and decoded
                        // into a geometry next.
                        byte[] bytes = ((OracleResultSet) rset).getBytes (6);
                        JSDOGeometry bound = null;
                        try {
                            // A bound that cannot be decoded is logged and left null, and the task
                            // is still built from the other columns.
                            bound = JSDOGeometry.loadFromDB (bytes);
                        } catch (Exception e) {
                            log.warning ("Cannot load admin bound from database." +
                                    "(" + dataSource + "." + tileLayerName + ")");
                            log.log (Level.FINEST, e.getMessage (), e);
                        }
                        Array zoomLevelArray = rset.getArray (7);
                        // The Oracle number array comes back as BigDecimal elements, e.g. {0, 1,
                        // 2} becomes int[]{0, 1, 2}. intValue drops any fraction, and a NULL
                        // column leaves zoomLevels null.
                        BigDecimal[] levels = (zoomLevelArray != null ? (BigDecimal[]) zoomLevelArray.getArray () : null);
                        int[] zoomLevels = null;
                        if (levels != null) {
                            zoomLevels = new int[levels.length];
                            for (int j = 0; j < levels.length; j++)
                                zoomLevels[j] = levels[j].intValue ();
                        }
                        // Per JDBC, getDouble returns 0 for a NULL PARTITION_WIDTH.
                        double partitionWidth = rset.getDouble (8);
                        Clob clob = rset.getClob (9);
                        // SCHEDULE and PROGRESS are CLOBs, and a NULL column gives a null string.
                        String schedule = (clob != null ? ConfigLoader.readStringFromCLOB (clob) : null);
                        String status = rset.getString (10);
                        clob = rset.getClob (11);
                        String progress = (clob != null ? ConfigLoader.readStringFromCLOB (clob) : null);
                        TileAdminTask task = null;
                        // A row the constructor rejects is logged and skipped, and reading
                        // continues with the next row.
                        try {
                            task = new TileAdminTask (id, type, submittedBy, description, dataSource, tileLayerName,
                                    bound, zoomLevels, partitionWidth, schedule, status, progress);
                        } catch (OMSException e) {
                            log.warning ("Invalid admin task. (id:" + id + ", datasource:" + dataSource + ")");
                            log.warning (e.getMessage ());
                        }
                        // Only tasks that pass isValid reach the shared table, and only those
                        // reporting shouldReschedule are handed to the scheduler.
                        if (task != null && task.isValid ()) {
                            TileAdminTaskManager.taskTable.addTask (task);
                            if (task.shouldReschedule ()) {
                                // need to add the task into scheduler
                                try {
                                    // The reset is written back with updateTask before scheduling,
                                    // so the stored row matches the in-memory status. It applies
                                    // only to tasks that have a schedule.
                                    if (task.schedule != null && task.isBeingProcessed ()) {
                                        // reset a task left in processing state back to pending
                                        task.setStatus (0);
                                        TileAdminTaskManager.updateTask (task);
                                    }
                                    TileAdminTaskManager.scheduler.scheduleTask (task);
                                } catch (OMSException e) {
                                    // A scheduling failure is logged with the task's XML, and
                                    // loading continues with the next row.
                                    log.log (Level.SEVERE, "Failed to schedule task." + task.toXMLString (), e);
                                }
                            }
                        }
                    }
                    // A complete read ends the retry loop at once.
                    break outer;
                } catch (SQLException se) {
                    int code = se.getErrorCode ();
                    // ORA-00054 retries only while attempts remain. For example, code 54 at i=0
                    // sets the flag and the loop sleeps and tries again at i=1, but code 54 at i=2
                    // falls to the else branch. Any other error code also reports that the view is
                    // missing and makes the method return false.
                    if (code == 54 && i < RETRY - 1) // ORA-00054: resource busy
                        loadDone = true;
                    else {
                        log.info ("Cannot read USER_SDO_TILE_ADMIN_TASKS view from data source: " +
                                dataSource + "; you can run mcsdefinition.sql to create the view.");
                        success = false;
                    }
                } finally {
                    // Runs after every attempt, so each attempt's result set and statement are
                    // closed before the next one.
                    try {
                        if (rset != null) rset.close ();
                    } catch (Exception e) {
                    }
                    try {
                        if (stmt != null) stmt.close ();
                    } catch (Exception e) {
                    }
                    try {
                        // Ends the transaction of each attempt, and any error here is ignored.
                        if (conn != null) conn.commit ();
                        conn.setAutoCommit (false);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (SQLException se) {
            // Errors from setting up the connection are only logged here; success is left
            // unchanged, so the method still returns true.
            log.severe (MSBundle.getMsg ("MAPVIEWER-04002") + " Data source: " + dataSource);
        } finally {
            try {
                // The close sits in a catch-all, so a failure to close never reaches the caller.
                conn.close ();
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * Insert a new task into the database
     */
    public static void insertTask (TileAdminTask task) throws SQLException {
        // Without the view the task stays in memory only, and the caller gets no error.
        if (!TileAdminTaskManager.tasksViewExists (task.dataSource)) {
            log.info ("Data source " + task.dataSource + " doesn't have [USER_SDO_TILE_ADMIN_TASKS] view, " +
                    "so this task won't be persisted.");
            return;
        }

        SQLException exp = null;
        Connection conn = null;
        try {
            conn = DSUtil.getDBConnection (task.dataSource, null);
            if (conn == null) {
                log.warning ("Failed to get a DB connection.");
                return;
            }
            conn.setAutoCommit (false);
            // The descriptor lets the zoom-level int array be bound as an SDO_NUMBER_ARRAY.
            ArrayDescriptor desc = ArrayDescriptor.createDescriptor ("SDO_NUMBER_ARRAY", conn);
            String sql = null;
            // The two statements differ only by the BOUND column. The generated id is returned
            // through the last placeholder, which is position 11 with a bound and 10 without.
            if (task.getBound () != null)
                sql = "begin insert into user_sdo_tile_admin_tasks(DESCRIPTION, SUBMITTED_BY, " +
                        "CACHED_MAP_NAME, TYPE, ZOOM_LEVELS, PARTITION_WIDTH, " +
                        "SCHEDULE, STATUS, PROGRESS, BOUND) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) " +
                        "returning id into ?; END;";
            else
                sql = "begin insert into user_sdo_tile_admin_tasks(DESCRIPTION, SUBMITTED_BY, " +
                        "CACHED_MAP_NAME, TYPE, ZOOM_LEVELS, PARTITION_WIDTH, " +
                        "SCHEDULE, STATUS, PROGRESS) values(?, ?, ?, ?, ?, ?, ?, ?, ?) " +
                        "returning id into ?; END;";
            OracleCallableStatement cs = (OracleCallableStatement) conn.prepareCall (sql);
            cs.setString (1, task.description);
            cs.setString (2, TileAdminTask.submittedBy);
            cs.setString (3, task.tileLayerName);
            cs.setString (4, task.getTypeString ());
            // The zoom levels are copied into a database array of the SDO_NUMBER_ARRAY type.
            ARRAY zoomLevelArray = new ARRAY (desc, conn, task.zoomLevels);
            cs.setARRAY (5, zoomLevelArray);
            cs.setNUMBER (6, new NUMBER (task.getPartitionWidth ()));
            cs.setString (7, task.getScheduleString ());
            cs.setString (8, task.getStatusString ());
            cs.setString (9, task.getProgressString ());
            if (task.getBound () != null) {
                STRUCT geom = null;
                // The bound is turned into a JGeometry in the map's SRID, then stored as a STRUCT
                // using the database geometry descriptors.
                Object[] descs = Util.createDBGeomDescriptors (conn);
                geom = JGeometry.store (oracle.lbs.mapcache.util.Util.createJGeoemtryFromSimpleShape
                        (task.getBound (), task.getMapSrid ()), conn, descs);
                cs.setObject (10, geom);
            }
            // The out parameter position must match the placeholder count of the statement chosen
            // above.
            if (task.getBound () != null)
                cs.registerOutParameter (11, Types.NUMERIC);
            else
                cs.registerOutParameter (10, Types.NUMERIC);
            cs.execute ();
            // Storing the returned id on the task lets updateTask and deleteTask find the row
            // later.
            task.id = (task.getBound () != null ? cs.getLong (11) : cs.getLong (10));
        } catch (SQLException se) {
            log.log (Level.SEVERE, se.getMessage (), se);
            // The exception is kept and rethrown only after the finally block has committed and
            // closed the connection.
            exp = se;
        } finally {
            try {
                // This commit also runs after a failed insert, before the connection is closed.
                if (conn != null) conn.commit ();
                conn.close ();
            } catch (Exception e) {
            }
        }
        if (exp != null)
            throw exp;
    }

    /**
     * Update the task in the database
     */
    public static void updateTask (TileAdminTask task) throws SQLException {
        if (task == null)
            return;
        // Status 40 is treated as terminated, as the warning says, so such a task's row is never
        // rewritten.
        if (task.getStatus () == 40) {
            log.warning ("Tile admin task is already terminated.");
            return;
        }

        // A data source without the view is skipped without a log message.
        if (!TileAdminTaskManager.tasksViewExists (task.dataSource))
            return;

        SQLException exp = null;
        Connection conn = null;
        try {
            conn = DSUtil.getDBConnection (task.dataSource, null);
            if (conn == null) {
                log.warning ("Failed to get a DB connection.");
                return;
            }
            conn.setAutoCommit (false);
            // Only description, schedule, status and progress change; type, bound, zoom levels and
            // partition width keep their stored values. Matching on both id and submitter means
            // rows of other submitters are never touched, and matching no row is not an error.
            String sql = "update user_sdo_tile_admin_tasks set " +
                    "DESCRIPTION=?, SCHEDULE=?, STATUS=?, PROGRESS=? " +
                    "where id=? and submitted_by=?";
            PreparedStatement cs = conn.prepareStatement (sql);
            cs.setString (1, task.description);
            cs.setString (2, task.getScheduleString ());
            cs.setString (3, task.getStatusString ());
            cs.setString (4, task.getProgressString ());
            cs.setLong (5, task.id);
            cs.setString (6, TileAdminTask.submittedBy);
            cs.execute ();
            cs.close ();
        } catch (SQLException se) {
            log.log (Level.SEVERE, se.getMessage (), se);
            exp = se;
        } finally {
            try {
                if (conn != null) conn.commit ();
                conn.close ();
            } catch (Exception e) {
            }
        }
        // Rethrown after the commit and close in the finally block.
        if (exp != null)
            throw exp;
    }

    /**
     * Delete the task from the database
     */
    public static void deleteTask (TileAdminTask task) throws SQLException {
        // Same view check as the other write methods: without the view nothing is deleted and no
        // error is raised.
        if (!TileAdminTaskManager.tasksViewExists (task.dataSource))
            return;

        SQLException exp = null;
        Connection conn = null;
        try {
            conn = DSUtil.getDBConnection (task.dataSource, null);
            if (conn == null) {
                log.warning ("Failed to get a DB connection.");
                return;
            }
            conn.setAutoCommit (false);
            // A task whose id matches no row of this submitter deletes nothing, and no error is
            // raised.
            String sql = "delete from user_sdo_tile_admin_tasks " +
                    "where id=? and submitted_by=?";
            PreparedStatement cs = conn.prepareStatement (sql);
            cs.setLong (1, task.id);
            cs.setString (2, TileAdminTask.submittedBy);
            cs.execute ();
            cs.close ();
        } catch (SQLException se) {
            log.log (Level.SEVERE, se.getMessage (), se);
            exp = se;
        } finally {
            try {
                if (conn != null) conn.commit ();
                conn.close ();
            } catch (Exception e) {
            }
        }
        // Rethrown only after the commit and close in the finally block.
        if (exp != null)
            throw exp;
    }
}
