/*
 * Runs a background loop that, for each cache layer with dirty-tile auto-update enabled,
 * periodically reads pending dirty rectangles from that layer's dirty-MBR table and turns them
 * into tile refresh and clear admin tasks. The outer thread starts one FetchDirtyTileThread per
 * layer on each interval. Each worker marks its fetched rows 'p', submits the tasks, polls them
 * with growing waits, writes the final task status back to the table and removes the tasks. When
 * it finds no pending rows, it instead resets unfinished rows to 'n' and deletes old finished
 * rows. Shared arrays indexed by layer position carry the configs and the busy flags, and markDead
 * tears them down.
 */
package oracle.lbs.mapcache.admin;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapcache.MapCacheRequest;
import oracle.lbs.mapcache.MapCacheServer;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.CacheServerConfig;
import oracle.lbs.mapcache.config.ZoomLevels;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSUtil;

public class DirtyTileFetcher extends Thread{   
	private static Logger log = LogFactory.getLogger (LogFactory.LoggerEnum.MAPCACHE_SERVER);  
    private MapCacheServer server = null;      
    /**
     * Minutes between cycles of run(); init replaces the default with the configured auto-update
     * interval, and workers also use it as the unit of their polling waits.
     */
    private long sleepMinutes = 1;
	/**
	 * Age in hours a finished row must exceed before recycleDirtyMBRs deletes it; init replaces
	 * the default of 168 with the configured recycle interval.
	 */
	private int recycleIntervalInHours = 24*7;
	/**
	 * When set through setFinalize, run() leaves its loop at the start of the next cycle, and the
	 * finally block then calls markDead.
	 */
	private boolean finalize = false;
	/**
	 * Shared stop flag: run() stops looping once it is set, and workers check it to skip database
	 * updates or to end their polling early.
	 */
	private boolean bStop = false;
	private CacheInstanceConfig[] cics = null;
	/**
	 * One busy flag per entry of cics, at the same index; a worker sets its flag while it handles
	 * a batch, so threads started on later intervals for that layer return at once.
	 */
	private boolean[] cicsLocks = null;
	/**
	 * Worker threads from the latest cycle, at the same index as cics; each cycle overwrites the
	 * slots, and markDead interrupts the threads still held here.
	 */
	private FetchDirtyTileThread[] ftt = null;

	/**
	 * Rejects a null server with an OMSException before init reads any configuration from it.
	 */
	public DirtyTileFetcher (MapCacheServer server) throws OMSException {		
		super ();		
	    if (server == null) {
	    	log.severe (MSBundle.getMsg ("MAPVIEWER-04004"));
			throw new OMSException (MSBundle.getMsg ("MAPVIEWER-04004"));
	    }    
	    init (server);
	}
	
	/**
	 * Sets the stop flag, drops the layer arrays and interrupts workers that are still referenced,
	 * waking any that sleep between polls. Workers call it on any database or task-creation
	 * failure, so one failing layer stops the whole fetcher. Code that reads cics or cicsLocks
	 * afterwards has to allow for null.
	 */
	public void markDead(){
		bStop = true;
		if (cics != null ) {
			for (int i=0; i<cics.length; i++) {
				cics[i] = null;
			}
			cics = null;
		}
		if (cicsLocks != null) {
			for (int i=0; i<cicsLocks.length; i++) {
				cicsLocks[i] = false;
			}
			cicsLocks = null;
		}
		if (ftt != null) {
			for (int i=0; i<ftt.length; i++) {
				// slots stay empty until run() has started their threads
				if (ftt[i] != null) {
					ftt[i].interrupt();
				}
				ftt[i] = null;
			}
			ftt = null;
		}
		log.finest("Dirty tile fetcher thread is disabled");
	}

	/**
	 * Reads both intervals from the server config, rebuilds the layer arrays and clears the stop
	 * flag. The flag is cleared after getValidCacheInstanceConfigs, so a markDead call made there
	 * for zero layers leaves bStop false.
	 */
	public void init (MapCacheServer server) {
		this.server = server;
		sleepMinutes = this.server.getCacheServerConfig().
		                          getDirtyMBRAutoUpdateInterval ();
		recycleIntervalInHours = this.server.getCacheServerConfig().
		                          getDirtyMBRTableRecycleInterval ();		
		getValidCacheInstanceConfigs ();
		bStop = false;
	}
	
	/**
	 * Uses two passes over the config list: the first counts the layers with auto-update on, so
	 * the three parallel arrays can be sized exactly, and the second fills them in list order. For
	 * example, five configs with the flag on for the second and fourth give arrays of length 2,
	 * holding those two configs at index 0 and index 1.
	 */
	public void getValidCacheInstanceConfigs () {
	    CacheServerConfig csConfig = server.getCacheServerConfig (); 
	    if (csConfig == null) {
	    	log.warning ("Cache Server Config has not been instantiated.");
	    }
	    CacheInstanceConfig[] tmpcics = csConfig.getCacheConfigList ();
	    int count = 0;
	    if (tmpcics != null) {
	    	for (CacheInstanceConfig c: tmpcics) {
	    		if (c.isDirtyTileAutoUpdateForThisLayer()) {
	    			count ++;
	    		}
	    	}
	    }
	    log.finer("Number of tile layers to auto-refresh/clear: " + count);
        // With no qualifying layer the arrays are never allocated, so run() finds cics null and
        // ends without starting a worker.
        if (count == 0) {
        	log.finer("No tile layers found for auto-refresh.");
        	markDead ();        	
        	return;
        }
	    cics = new CacheInstanceConfig[count];
	    cicsLocks = new boolean[count];
	    ftt = new FetchDirtyTileThread[count];
	    // The count is reset so that it serves as the write position in the second pass.
	    count = 0;
	    if (tmpcics != null) {
	    	for (int i=0; i<tmpcics.length; i++) {
	    		CacheInstanceConfig cictmp = tmpcics[i];
	    		if (cictmp.isDirtyTileAutoUpdateForThisLayer()) {
	    			cics[count] = cictmp;
	    			cicsLocks[count] = false;
	    			log.finest("tile layer[" + count + "] to auto-refresh/clear: "
	    					+ cictmp.getMapSourceName() + ". Data source: " + cictmp.dataSource);
	    			count ++;
	    		}	    			
	    	}
	    }
	}
	
	/**
	 * Reports whether the stop flag is clear, that is, whether markDead has not run since the last
	 * init.
	 */
	public boolean isActive () { return !bStop; }
	
    /**
     * Each cycle starts a new worker for every layer and then sleeps sleepMinutes. Because a
     * worker returns at once while its layer's busy flag is set, one layer can have several
     * threads started during a long batch, but only the first does any work. Any exception from
     * creating or starting a worker ends the loop, and the finally block then disables the
     * fetcher.
     */
    @Override
    public void run ()  {
    	try {
		    while (!bStop) {
		    	try {
				    if (finalize) {
					   break;
				    }
				    // cics is null when no layer qualified or after markDead, and in both cases
				    // nothing is left to schedule.
				    if (cics == null) {
				    	log.warning("Cache instance config is empty.");
				    	break;
				    }
	                
	    		    for (int i=0; i<cics.length; i++) {
	    		    	ftt[i] = new FetchDirtyTileThread(cics[i], i);
	    		    	ftt[i].start();
	    		    	// A stop that arrives in the middle of a round leaves the later layers
	    		    	// without a worker for this cycle; dropping ftt also keeps markDead from
	    		    	// interrupting the workers already started.
	    		    	if (bStop) {
	    		    		log.warning("Stop flag is set.");
	    		    		ftt = null;
	    		    		break;
	    		    	}
	    		    }

				} catch (Exception e) {		     	
			     	log.log (Level.SEVERE, e.getMessage (), e);
			     	break;
				}
			    try {
					// Converts minutes to milliseconds; a 1-minute interval gives 60000 ms. An
					// interrupt only cuts the wait short, and the loop condition then checks the
					// stop flag again.
					sleep (sleepMinutes * 60 * 1000);
				} catch (InterruptedException e) {
			     	log.finer("Dirty tile refresh thread interrupted.");
				}
            }
		} finally {
			// Runs however the loop ends (stop flag, finalize, empty config or exception), so the
			// shared arrays are always released and running workers are interrupted.
			markDead ();
			log.fine("Dirty tile refresh thread terminated.");
		}

    }
    
    
    /**
     * Only requests the end of the loop; run() checks the flag once per cycle, after its current
     * sleep.
     */
    public void setFinalize (boolean finalize) {
		this.finalize = finalize;
	}

	public boolean isFinalize () {
		return finalize;
	}


	/**
	 * Processes one batch for the layer at index, then ends; a new instance is created for every
	 * interval. It copies the layer's settings when it is built, but it reads and writes the outer
	 * class's shared lock and config arrays by index.
	 */
	public class FetchDirtyTileThread extends Thread {
	    private String datasource = null;
	    private String tileLayerName = null;
	    private String dirtyMBRTable = null;
	    private int dirtyFinestRefreshLevel = 0;
	    private CacheInstanceConfig cic = null;
	    /**
	     * Position in the outer cics and cicsLocks arrays; a negative value disables both the lock
	     * check and all processing in run().
	     */
	    int index = -1;
	    private int batchSizeForRefresh = 100;
	    
	    /**
	     * Caches the data source, the upper-cased layer name, the table name, the finest refresh
	     * level and the batch size, so each query of this batch uses the same values.
	     */
	    public FetchDirtyTileThread(CacheInstanceConfig instanceConfig, int threadIndex) throws OMSException {
	    	if (instanceConfig == null) {
    	    	log.severe(MSBundle.getMsg ("MAPVIEWER-04010"));
    			throw new OMSException (MSBundle.getMsg ("MAPVIEWER-04010"));  
	    	}
	    	cic = instanceConfig;
	    	index = threadIndex;
	    	datasource = cic.getDataSource();
	    	tileLayerName = cic.getMapSourceName().toUpperCase();
	    	dirtyMBRTable = cic.getDirtyMBRTableName();
	    	dirtyFinestRefreshLevel = cic.getDirtyMBRRefreshLevel();
	    	batchSizeForRefresh = cic.getDirtyMBRBatchSizeForRefresh();
	    }
	    
	    /**
	     * The lock is tested and then set in two separate steps, with no synchronization around
	     * them. A non-empty fetch leads to marking, task creation, polling and status write-back.
	     * An empty fetch leads to maintenance instead. The lock is released in the finally block
	     * on every path.
	     */
	    public void run() {
	    	// A previous worker for this layer still holds the lock, for example one that is still
	    	// in its polling waits, so this interval is skipped.
	    	if (index >= 0 && cicsLocks[index]) {
	     		log.fine("A previous tile-fetching batch in progress for " + 
	    				cics[index].getDataSource() + "." + cics[index].getMapSourceName() +
	    				". Wait for next interval.");	    			
	    		return;
	    	}
	    	if (index >= 0 && cics  != null) {
		    	cicsLocks[index] = true;
		    	ArrayList<DirtyTile> tiles = new ArrayList<DirtyTile>();
		    	try {
    			    fetchDirtyMBRRows(tiles);
			    	if (tiles != null && tiles.size() > 0) {
			    		log.finer("Fetched " + tiles.size() + " dirty mbrs for updating (REFRESH and/or CLEAR).");
			    		// Marking the rows 'p' before any task is created keeps the next fetch,
			    		// which selects only 'n' rows, from picking up the same rectangles while
			    		// these tasks run.
			    		updateDirtyMBRRowsStatus("p", tiles);  
			    		log.finest(tiles.size() + " mbr rows status changed from 'n' to 'p'.");
						// Both tables map a dirty-row id to its admin task, so the final status of
						// each task can be written back to the row with that id.
						Hashtable<Long, TileAdminTask> refreshTasks  = refreshDirtyTiles(tiles);
						Hashtable<Long, TileAdminTask> clearTasks  = clearDirtyMBRs(tiles);	
						try {
							int refStatus = 4;
							int clrStatus = 4;
							boolean bClrDone = false;
							int maxLoop = 10;
							// Waits grow by one interval per poll. With a 1-minute interval that
							// is 1+2+...+9 = 45 minutes at most over 9 polls. Polling continues
							// while a task group is still pending, none has stopped or failed, and
							// the fetcher is not stopped; any other mix ends it.
							for (int count = 1; count < maxLoop; count++) {
								try {
									sleep (count * sleepMinutes * 60 * 1000);
									// If the sleep is interrupted, these calls are skipped and the
									// earlier statuses stay. On the first poll those are the
									// initial 4s, so the check below ends the loop.
									refStatus = getTileAdminTaskStatus(refreshTasks); 
									clrStatus = getTileAdminTaskStatus(clearTasks);
								} catch (InterruptedException e) {
			     					log.fine("Fetch dirty tile thread interrupted.");
				                }
								// Status 4 means a table has no task still pending, stopped or
								// failed. Example: refresh gives 1 (pending) and clear gives 4, so
								// the loop continues; if clear gives 2 (stopped), it ends.
								if (refStatus != 4 || clrStatus != 4) {
									if (refStatus != 2 && refStatus != 3 && clrStatus != 2 && clrStatus != 3 && !bStop) {
										log.finest("Check batch tile update (" +
								    				count + " of " + maxLoop + ") for " + 
								    				cics[index].getDataSource() + "." +
								    				cics[index].getMapSourceName());
										continue;
									} else {
										break;
									}
								} else {
									break;
								}
							}
							// Writes each task's current mapped status ('p', 'y', 'f' or 's') to
							// its row, so tasks still pending when polling ends leave their rows
							// at 'p'; both calls return early once the fetcher is stopped.
							updateDirtyMBRRowsStatus(refreshTasks, "refresh");
							updateDirtyMBRRowsStatus(clearTasks, "clear");
							// Success requires every task in both tables to have finished. The
							// warning is skipped only when both statuses are 1, that is, when
							// tasks were still pending after the last poll.
							if (refStatus==4 && clrStatus==4)
							     log.finest("Refresh and Clear for " +
							    		datasource + "." +
							    		tileLayerName + " succeeded!");
							else if (refStatus != 1 || clrStatus != 1) {
							     log.warning("Refresh or clear failed. For details, "
							    		+ "check 'refresh_status' and 'clear_status' in table :" + dirtyMBRTable);
							}
							// Reached after the status write-back was already skipped because of
							// the stop flag; the finally blocks below still remove the tasks and
							// release the layer lock.
							if(bStop) {
								log.warning ("Fetch dirty tile thread was stopped for " +
							    		datasource + "." +
							    		tileLayerName);
								return;
							}

						} finally {
							// Removing every task from the task manager, whatever its outcome,
							// keeps finished batches from piling up there; the same loop is
							// repeated for the clear tasks.
							if (refreshTasks != null) {
								Iterator refIt = refreshTasks.entrySet().iterator();
							    while (refIt.hasNext()) {
						            Map.Entry pairs = (Map.Entry)refIt.next();
						            TileAdminTask refTask = (TileAdminTask) pairs.getValue();
						            TileAdminTaskManager.removeTask(refTask);						            
							    }
							    refreshTasks = null;
							}
							if (clearTasks != null) {
								Iterator clrIt = clearTasks.entrySet().iterator();
							    while (clrIt.hasNext()) {
						            Map.Entry pairs = (Map.Entry)clrIt.next();
						            TileAdminTask refTask = (TileAdminTask) pairs.getValue();
						            TileAdminTaskManager.removeTask(refTask);						            
							    }
							    clearTasks = null;
							}
						}
			    	} else {
			    		// update status 'f' to 'n' for retry
			    		resetFailedDirtyMBRs();
			    		// recycle refreshed 'y' & non-clear MBRs
			    		recycleDirtyMBRs();
			    	}
		    	} catch (OMSException e) {
		    		// Any OMSException from the steps above lands here after markDead has already
		    		// run in the failing method; markDead is called again, which is harmless.
		    		log.severe(MSBundle.getMsg ("MAPVIEWER-04011"));
    			    log.log (Level.SEVERE, e.getMessage (), e);
    			    log.warning ("Dirty tile fetcher thread terminiated.");
    			    markDead();
    			    return;
		    	} finally {
			    	if (tiles != null) {
			    		tiles.clear();
			    		tiles = null;
			    	}
			    	// cicsLocks may already be null if markDead ran during the batch, so the flag
			    	// is cleared only while the array still exists.
			    	if (index >=0 && cicsLocks != null) {
			    		cicsLocks[index] = false;
			    	}
	           	}
		     }
	    }

		/**
		 * Folds the statuses of all tasks into one code, and the highest code wins: 1 pending, 2
		 * stopped, 3 failed. Finished tasks leave the code unchanged, so an empty table or
		 * all-finished tasks give 4. Example: pending, finished and stopped give max(1, 2) = 2.
		 */
		private int getTileAdminTaskStatus(Hashtable<Long, TileAdminTask> taskTable) {
			int status = -1; 
			String curStatus = "";			
			Iterator refIt = taskTable.entrySet().iterator();
		    while (refIt.hasNext()) {
	            Map.Entry pairs = (Map.Entry)refIt.next();
	            long refTaskId = (Long) pairs.getKey();
	            TileAdminTask refTask = (TileAdminTask) pairs.getValue();
	            curStatus = mapTaskStatus(refTask.getStatusString());
	            if (curStatus.equalsIgnoreCase("p")) {
	            	status = Math.max(status, 1);
	            } else if (curStatus.equalsIgnoreCase("s")) {
	            	status = Math.max(status, 2);
	            } else if (curStatus.equalsIgnoreCase("f") ||
	            		   curStatus.equalsIgnoreCase("u")) {
	            	status = Math.max(status, 3);
	            }
		    }
		    return (status == -1)? 4 : status;
		}
		
		
		/**
		 * Maps task manager status strings to the single-letter codes stored in the status
		 * columns; any unknown string counts as failed ('f').
		 */
		private String mapTaskStatus(String st) {
			if (st.equalsIgnoreCase("BEING PROCESSED") ||
					st.equalsIgnoreCase("PENDING")) {
				return "p";
			} else if (st.equalsIgnoreCase("FINISHED")){
				return "y";
			} else if (st.equalsIgnoreCase("FAILED")) {
				return "f";
			} else if (st.equalsIgnoreCase("STOPPED")) {
				return "s";
			} else {
				return "f";
			}
		}

	    /**
	     * Returns every zoom level from 0 to count−1 that is not in refreshLevels, in ascending
	     * order. Example: 5 levels with refreshLevels {0, 1, 2} give {3, 4}. The result size
	     * assumes refreshLevels holds distinct levels that are all below the level count.
	     */
	    private int[] getClearOnlyLevels(CacheInstanceConfig cic, int[] refreshLevels) {
	    	int finestRefreshLevel = cic.getDirtyMBRRefreshLevel();
			int[] refreshOnlyLevels = new int [finestRefreshLevel + 1];
	    	for (int i=0; i<refreshOnlyLevels.length; i++) {
	    		refreshOnlyLevels[i] = i;
	    	}
			int zls = cic.getZoomLevels().getZoomLevelsCount();
			int[] t = new int[zls - refreshLevels.length];
			int count = 0;
			for (int i=0; i<zls; i++) {
				if (!isToRefresh(i, refreshLevels)) {
				    t[count++]=i;
				}
			}
			return t;
	    }
	    
	    /**
	     * Linear membership test; a null level list contains no level.
	     */
	    boolean isToRefresh (int zl, int[] lvls) {
	    	if (lvls == null) return false;
	    	for (int i=0; i<lvls.length; i++) {
	    		if (zl == lvls[i]) {
	    			return true;
	    		}
	    	}
	    	return false;
	    }

		/**
		 * Appends up to batchSizeForRefresh rows whose refresh or clear status is still 'n' for
		 * this data source and layer, oldest insert_time first. A missing connection returns with
		 * nothing added. Any other failure turns off auto-update for the layer, stops the fetcher
		 * and throws.
		 */
		private void fetchDirtyMBRRows (ArrayList<DirtyTile> tiles) throws OMSException {
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
		    String query = "select id, tile_layer, zoom_level, mx, my, minx, miny, maxx, maxy, " +
		    		" mbr_to_clear, refresh_status, clear_status from " +
		    		dirtyMBRTable + " where (refresh_status='n' or clear_status='n')" +
		    		" and UPPER(datasource)=? and UPPER(tile_layer)=? order by insert_time";
		    // Oracle assigns rownum after the inner ORDER BY, so this outer filter keeps the
		    // oldest rows rather than an arbitrary subset.
		    query = "select * from (" + query + ") where rownum<?";
		    try {			
                conn = DSUtil.getDBConnection(datasource, null);
	            if(conn == null)
	            {
	            	log.warning("Failed to get a DB connection.");
	                return;
	            }
	            stmt = conn.prepareStatement(query);
	            stmt.setString(1, datasource.toUpperCase());
	            stmt.setString(2, tileLayerName.toUpperCase());
	            // The filter is strictly less than, so binding the batch size plus one gives the
	            // full batch: with 100, rownum<101 returns at most 100 rows.
	            stmt.setInt(3, batchSizeForRefresh+1);
	            rs = stmt.executeQuery(); 
	            long id = -1;
	            int zoomLevel = 0;
	            long meshX = 0;
	            long meshY = 0;
	            double minX = 0;
	            double minY = 0;
	            double maxX = 0;
	            double maxY = 0;
	            boolean mbr_to_clear = false;	              
	            String tileLayerName = null;	              
	            while (rs.next()) {
	            	id = rs.getLong(1);	            	
	            	tileLayerName = rs.getString(2);
	            	zoomLevel = rs.getInt(3);
	            	meshX = rs.getLong(4);
	            	meshY = rs.getLong(5);
	            	minX = rs.getDouble(6);
	            	minY = rs.getDouble(7);
	            	maxX = rs.getDouble(8);
	            	maxY = rs.getDouble(9);
	            	String mbrToClearStatus = rs.getString(10);
	            	// Only the value 'y', in any case, flags the rectangle for clearing; any other
	            	// non-null value means refresh only.
	            	mbr_to_clear = mbrToClearStatus.equalsIgnoreCase("y");
	            	String refStatus = rs.getString(11);
	            	String clrStatus = rs.getString(12);
	        		DirtyTile dt = new DirtyTile(id, datasource, tileLayerName, dirtyMBRTable, zoomLevel,
	        				meshX, meshY, minX, minY, maxX, maxY, 
	        				mbr_to_clear, refStatus, clrStatus);
	        		tiles.add(dt);
	            }
		    } catch (Exception e) {	        	
		    	log.severe(MSBundle.getMsg ("MAPVIEWER-04012"));
		    	log.warning("Dirty tile auto update for tile layer [" + 
		    			tileLayerName + "], in data source [" + datasource +
		    			"] is disabled.");
                log.log (Level.SEVERE, e.getMessage (), e);
                // Clearing the layer's config flag means getValidCacheInstanceConfigs leaves this
                // layer out when the fetcher is next initialized.
                cic.setDirtyTileAutoUpdateForThisLayer(false);
                tiles.clear();
                tiles = null;
                markDead();
		    	throw new OMSException (MSBundle.getMsg ("MAPVIEWER-04012"));                        	
		    } finally {
		    	if (rs != null) try { rs.close();} catch (Exception e){}
		    	if (stmt != null) try { stmt.close();} catch (Exception e){}
		        if (conn != null) try { conn.close();} catch (Exception e){}
		    }
		}
	
		/**
		 * Sets both status columns of every given row to curStatus in one transaction, leaving a
		 * column alone when it is already 'y'. Two batches run on the same connection and are
		 * committed together at the end. Any failure disables the fetcher and throws.
		 */
		private void updateDirtyMBRRowsStatus (String curStatus, ArrayList<DirtyTile> tiles)
		       throws OMSException {		
			Connection conn = null;
			PreparedStatement stmt = null;
		    try {
               conn = DSUtil.getDBConnection(datasource, null);
               if(conn == null) {
            	  log.warning("Failed to get a DB connection.");
                  return;
               }
               conn.setAutoCommit(false);
		    	
		       // The 'y' guard keeps a row that already finished one of its two operations from
		       // being sent back into processing.
		       String query = "update " + dirtyMBRTable + " set refresh_status=:1, update_time=sysdate where id=:2 and refresh_status!='y'";
		       stmt = conn.prepareStatement(query);
			    for (DirtyTile tile: tiles) {
			    	stmt.setString(1, curStatus);
			    	stmt.setLong(2, tile.getId());
		            stmt.addBatch();
			    }
	            try {
	                stmt.executeBatch();
                } catch (BatchUpdateException e) {
                	markDead();
			    	log.severe(MSBundle.getMsg ("MAPVIEWER-04013"));
                    log.log (Level.SEVERE, e.getMessage (), e);
			    	throw new OMSException (MSBundle.getMsg ("MAPVIEWER-04013"));
		        }

		       // The clear column is also set for rows not marked for clearing, because this
		       // update filters only on id and on the 'y' guard.
		       query = "update " + dirtyMBRTable + " set  clear_status=:1, update_time=sysdate where id=:2 and clear_status!='y'";
		       stmt = conn.prepareStatement(query);
			    for (DirtyTile tile: tiles) {
			    	stmt.setString(1, curStatus);
			    	stmt.setLong(2, tile.getId());
		            stmt.addBatch();
			    }
	            try {
	                stmt.executeBatch();
                } catch (BatchUpdateException e) {
                	markDead();
			    	log.severe(MSBundle.getMsg ("MAPVIEWER-04013"));
                    log.log (Level.SEVERE, e.getMessage (), e);
			    	throw new OMSException (MSBundle.getMsg ("MAPVIEWER-04013"));
		        }
			    // Autocommit is off, so neither status change is visible to other sessions until
			    // this commit.
			    conn.commit();
		    } catch (Exception e) {	 
		    	markDead();
			    log.log (Level.SEVERE, e.getMessage (), e);
			    log.severe (MSBundle.getMsg ("MAPVIEWER-04014"));
			    throw new OMSException (MSBundle.getMsg ("MAPVIEWER-04014"));                        	
		    } finally {
		        if (stmt != null) try { stmt.close();} catch (Exception e){}
		        if (conn != null) try { conn.close();} catch (Exception e){}
		    }
		}
			
		/**
		 * Writes the mapped status of each task to the refresh or clear column of its row, chosen
		 * by taskType. Any other taskType is logged and leaves the table unchanged. It does
		 * nothing once the fetcher is stopped.
		 */
		private void updateDirtyMBRRowsStatus (Hashtable<Long, TileAdminTask> ht, String taskType)
		       throws OMSException {		
			if (bStop) return;
		    
			Connection conn = null;
			PreparedStatement stmt = null;
		    try {
               conn = DSUtil.getDBConnection(datasource, null);
               if(conn == null) {
            	  log.warning("Failed to get a DB connection.");
                  return;
               }
               conn.setAutoCommit(false);
		    	
		       String query = null;
		       if (taskType.equalsIgnoreCase("refresh")) {
		           query = "update " + dirtyMBRTable + " set refresh_status=?, update_time=sysdate where id=?";
		       } else if (taskType.equalsIgnoreCase("clear")) {
		    	   query = "update " + dirtyMBRTable + " set clear_status=?, update_time=sysdate where id=?";
		       } else {
		    	   log.severe (MSBundle.getMsg ("MAPVIEWER-04015"));
		    	   return;
		       }
		       stmt = conn.prepareStatement(query);

			   Iterator it = ht.entrySet().iterator();
	           long id;
	           TileAdminTask task;
	           while (it.hasNext()){
	            	Map.Entry pairs = (Map.Entry)it.next();
	            	id = (Long) pairs.getKey();
	            	task = (TileAdminTask) pairs.getValue();
	            	String status = mapTaskStatus(task.getStatusString());
		            stmt.setString(1, status);
		            stmt.setDouble(2, id);
		            stmt.addBatch ();
	            }
	            try {
	                stmt.executeBatch();
                } catch (BatchUpdateException e) {
                	markDead();
			    	log.severe(MSBundle.getMsg ("MAPVIEWER-04013"));
                    log.log (Level.SEVERE, e.getMessage (), e);
			    	throw new OMSException (MSBundle.getMsg ("MAPVIEWER-04013"));
		        }
			    // All rows of one task table are committed as one unit, so a failed batch leaves
			    // every row in that table at its previous status.
			    conn.commit();
		    } catch (Exception e) {	 
		    	markDead();
			    log.severe (MSBundle.getMsg ("MAPVIEWER-04014"));
			    throw new OMSException (MSBundle.getMsg ("MAPVIEWER-04014"));                        	
		    } finally {
		        if (stmt != null) try { stmt.close();} catch (Exception e){}
		        if (conn != null) try { conn.close();} catch (Exception e){}
		    }
		}
		
		/**
		 * Puts every unfinished row of this layer back to 'n' so the next fetch retries it. This
		 * covers rows left at 'p', 'f' or 's', including those from a batch that was interrupted.
		 * Clear status is reset only for rows marked for clearing.
		 */
		private void resetFailedDirtyMBRs()
			       throws OMSException {		
			if (bStop) return;
		    
			Connection conn = null;
			PreparedStatement stmt = null;
		    try {
               conn = DSUtil.getDBConnection(datasource, null);
               if(conn == null) {
            	  log.warning("Failed to get a DB connection.");
                  return;
               }
               conn.setAutoCommit(false);
		    	
		       // Committed on its own, so the refresh reset stays in place even if the clear reset
		       // below fails.
		       String query = "update " + dirtyMBRTable + " set refresh_status='n' where UPPER(datasource) =? and " +
		       		" UPPER(tile_layer)=? and refresh_status!='y'";
		       stmt = conn.prepareStatement(query);
		       stmt.setString(1, datasource.toUpperCase());
		       stmt.setString(2, tileLayerName.toUpperCase());
		       stmt.executeUpdate();
	           conn.commit();
		       query = "update " + dirtyMBRTable + " set clear_status='n' " + 
		       		   "where UPPER(datasource)=? and UPPER(tile_layer)=? " + 
	       	           " and mbr_to_clear='y' " +
		       		   " and clear_status!='y'";
		       stmt = conn.prepareStatement(query);
		       stmt.setString(1, datasource.toUpperCase());
		       stmt.setString(2, tileLayerName.toUpperCase());
		       stmt.executeUpdate();
	           
               conn.commit();
		    } catch (Exception e) {	
		    	markDead();
			    log.severe(e.getMessage());
			    log.severe (MSBundle.getMsg ("MAPVIEWER-04016"));
			    throw new OMSException (MSBundle.getMsg ("MAPVIEWER-04016"));                        	
		    } finally {
		        if (stmt != null) try { stmt.close();} catch (Exception e){}
		        if (conn != null) try { conn.close();} catch (Exception e){}
		    }
		}

		/**
		 * Creates one refresh task per row whose fetched refresh status is 'n', for that row's
		 * single zoom level. If any task cannot be built, it disables the fetcher and returns null
		 * in place of the table, and the tasks already created are then not removed by the caller.
		 */
		private Hashtable<Long, TileAdminTask> refreshDirtyTiles (ArrayList<DirtyTile> tiles)
           throws OMSException {
            Hashtable<Long, TileAdminTask> ht = new Hashtable<Long, TileAdminTask>();
			try {
				log.finest("Creating tile admin tasks for "+ tiles.size() + " tiles");
	            for (DirtyTile dt: tiles) {
		            String tileLayerName = dt.getTileLayerName();
		            if (!dt.getRefreshStatus().equalsIgnoreCase("n")) {
		            	continue;
		            }
		            int zoomLevel = dt.getZoomLevel();
	    		    double minX = dt.getMinX();
		            double minY = dt.getMinY();
		            double maxX = dt.getMaxX();
		            double maxY = dt.getMaxY();

		            // Shrinks the box by 1/1024 of its shorter side on every edge, so tiles that
		            // only touch the border are not included. Example: a box of 2048 by 1024 units
		            // moves each edge inward by 1.
		            double dTolerance = Math.min(maxX - minX, maxY - minY) / ((double)1024.0);
		            minX = minX + dTolerance;
		            minY = minY + dTolerance;
		            maxX = maxX - dTolerance;
		            maxY = maxY - dTolerance;

		            // Eight decimals are enough here, because the refresh margin is much larger
		            // than the rounding.
		            String bbox = String.format ("%.8f,%.8f,%.8f,%.8f", minX, minY, maxX, maxY);
		            String xmlreq = null;
		            
					xmlreq = "<map_cache_admin_request><tile_admin_task " +
							"operation=\"refresh_tiles\" data_source=\"" +
							dt.getDataSource() + "\" map_tile_layer=\"" + dt.getTileLayerName()+
							"\" zoom_levels=\"" + zoomLevel + "\" bounding_box=\"" + bbox + 
					        "\"/> </map_cache_admin_request>";

					MapCacheRequest req = new MapCacheRequest (xmlreq);
					
					log.finest("admin req [" + dt.getId() + "]: " + xmlreq);

					// A null task counts as a failure of the whole batch and leads to the catch
					// block below.
					TileAdminTask task = TileAdminTaskManager.createNewTask(req);
					if (task == null) {
						log.warning("Failed to create a new admin task.");
						throw new OMSException (MSBundle.getMsg ("MAPVIEWER-04017"));
					}
					ht.put(dt.getId(), task);
					
					log.finest("Refresh tile:tile_layer:" + tileLayerName + ",zoom_level:" + zoomLevel +
		                   ",mx:" + dt.getMeshX() + ",my:" + dt.getMeshY() + "bbox:" + bbox);
	            }
			} catch (Exception e) {
				markDead();
			    log.severe(e.getMessage());
                ht = null;
			    log.severe (MSBundle.getMsg ("MAPVIEWER-04017"));
			}
			return ht;
		}
				
		/**
		 * Creates one clear task per row that is marked for clearing and whose fetched clear
		 * status is 'n', covering every zoom level finer than the row's own. Like
		 * refreshDirtyTiles, a failure disables the fetcher and returns null.
		 */
		private Hashtable<Long, TileAdminTask> clearDirtyMBRs(ArrayList<DirtyTile> tiles)
	       throws OMSException {    
			log.finest("Creating tile admin tasks for "+ tiles.size() + " tiles");
            Hashtable<Long, TileAdminTask> ht = new Hashtable<Long, TileAdminTask>();
            try {
                ZoomLevels zl = cic.getZoomLevels();
                int zlCount = zl.getZoomLevelsCount();
                for(DirtyTile dt: tiles) {
		            String tileLayerName = dt.getTileLayerName();
		            if (!dt.isMBRToClear() || !dt.getClearStatus().equalsIgnoreCase("n")) {
		            	continue;
		            }
		            double minX = dt.getMinX();
		            double minY = dt.getMinY();
		            double maxX = dt.getMaxX();
		            double maxY = dt.getMaxY();
		            // The margin is 1/1048576 of the shorter side, much smaller than the refresh
		            // margin, which is why twelve decimals are printed.
		            double dTolerance = Math.min(maxX - minX, maxY - minY) 
		                                     / ((double)(1024.0 * 1024.0));
		            minX = minX + dTolerance;
		            minY = minY + dTolerance;
		            maxX = maxX - dTolerance;
		            maxY = maxY - dTolerance;

		            String bbox = String.format ("%.12f,%.12f,%.12f,%.12f",
		            		      minX, minY, maxX, maxY);

		            // Lists the levels from zoomLevel+1 to zlCount−1. Example: 10 levels and a row
		            // at level 6 give a count of 3 and the string "7, 8, 9"; a row at the finest
		            // level gives an empty list.
		            int clearLevelsCount = zlCount - dt.getZoomLevel() - 1;
		            String strLevels = "";
		            for (int k=0; k<clearLevelsCount; k++) {
		            	strLevels +=  (zlCount-clearLevelsCount + k);
		            	if (k != clearLevelsCount-1) strLevels += ", ";
		            }
		            
					String xmlreq = "<map_cache_admin_request><tile_admin_task operation=\"clear_tiles\" data_source=\"" +
		            	dt.getDataSource() +	"\" map_tile_layer=\"" + dt.getTileLayerName() +		            	
					    "\" zoom_levels=\"" + strLevels + "\" bounding_box=\"" + bbox + 
					    "\"/> </map_cache_admin_request>";
					
					MapCacheRequest req = new MapCacheRequest (xmlreq);
					
					log.finest("admin req [" + dt.getId() + "]: " + xmlreq);

					// A null task aborts the batch in the same way as in refreshDirtyTiles, but
					// with its own message code.
					TileAdminTask task = TileAdminTaskManager.createNewTask(req);
					if (task == null) {
						log.warning("Failed to create a new admin task.");
						throw new OMSException (MSBundle.getMsg ("MAPVIEWER-04018"));
					}
					ht.put(dt.getId(), task);
					log.finest("Clear tile task:tile_layer:" + tileLayerName + "; levels:"+
							strLevels + "; mbr:" + bbox);
		        }				
            } catch (Exception e) {
            	markDead();
			    log.severe(e.getMessage());
                ht = null;
			    log.severe (MSBundle.getMsg ("MAPVIEWER-04018"));
			}
            return ht;
		}
	
	    // delete rows that are refreshed (and cleared, where clearing is needed) and
	    // whose update_time is older than the table recycle interval - in 'hours'
	    private void recycleDirtyMBRs() throws OMSException {
		    // Does nothing once the fetcher is stopped. Unlike the other database helpers,
		    // failures here are logged and stop the fetcher, but no exception is thrown to the
		    // worker.
		    if (bStop) return;
	    	Connection conn = null;
			PreparedStatement stmt = null;
			String query = null;
			try {
                conn = DSUtil.getDBConnection(datasource, null);
                if(conn == null) {
                	log.warning("Failed to get a DB connection.");
                   return;
                }
                conn.setAutoCommit(false);

				// Subtracting two Oracle DATE values gives days, so the product with 24 is the age
				// in hours. Example: a row last updated 8 days ago has an age of 192, which
				// exceeds 168, so it is deleted.
				query = "delete from " + dirtyMBRTable +						  
						  " where UPPER(datasource) =? and " +
						  " UPPER(tile_layer)=? " +
						  " and refresh_status='y' " +
						  " and mbr_to_clear='n'" +
						  " and " +
						  " TO_NUMBER(" +
						  "   TO_DATE(TO_CHAR(sysdate, 'DDMMYYYY:HH24:MI:SS'), 'DDMMYYYY:HH24:MI:SS') " +
						  "  - " +
						  "   TO_DATE(TO_CHAR(update_time, 'DDMMYYYY:HH24:MI:SS'), 'DDMMYYYY:HH24:MI:SS')" +
						  " ) * 24" +
						  " > " + recycleIntervalInHours;
				stmt = conn.prepareStatement(query);				
				stmt.setString(1, datasource.toUpperCase());
				stmt.setString(2, tileLayerName.toUpperCase());
				int deletedR1 = stmt.executeUpdate();
				// The second delete removes finished rows that also needed clearing, but only once
				// their clear status is 'y' as well.
				query = "delete from " + dirtyMBRTable +						  
						  " where UPPER(datasource) =? and " +
						  " UPPER(tile_layer)=? " +
						  " and refresh_status='y' " +
						  " and mbr_to_clear='y' and clear_status='y' " +
						  " and " +
						  " TO_NUMBER(" +
						  "   TO_DATE(TO_CHAR(sysdate, 'DDMMYYYY:HH24:MI:SS'), 'DDMMYYYY:HH24:MI:SS') " +
						  "  - " +
						  "   TO_DATE(TO_CHAR(update_time, 'DDMMYYYY:HH24:MI:SS'), 'DDMMYYYY:HH24:MI:SS')" +
						  " ) * 24" +
						  " > " + recycleIntervalInHours;
				stmt = conn.prepareStatement(query);				
				stmt.setString(1, datasource.toUpperCase());
				stmt.setString(2, tileLayerName.toUpperCase());
				int deletedR2 = stmt.executeUpdate();
                conn.commit();
                
                // Both deletes are committed together, and a log entry is written only when at
                // least one row was removed.
                if (deletedR1 + deletedR2 > 0) {
				    log.finer("" + (deletedR1 + deletedR2) + " rows are deleted from " + dirtyMBRTable);
                }
			} catch (Exception e) {	
				markDead();
				log.severe(e.getMessage());
			    log.severe (MSBundle.getMsg ("MAPVIEWER-04019"));
			} finally {
		    	if (stmt != null) try { stmt.close();} catch (Exception e){}
		    	if (conn != null) try { conn.close();} catch (Exception e){}
		    }	    	
	    }

	}
}
