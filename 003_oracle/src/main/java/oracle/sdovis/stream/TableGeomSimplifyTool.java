/*
 * Loads the geometries of a spatial source's table, simplifies them in memory and writes each
 * simplified geometry with its row id into a new table. simplify() runs the phases in a fixed
 * order: a feature pump thread loads features over an unbounded query window, GeometrySimplifier
 * reduces them by simplifyPercent using the SRS of the loaded features, a table is created, and a
 * single batched transaction inserts the rows. Progress and failures go both to the logger and to
 * registered observers as string messages. The stop flag is checked only between phases, so a stop
 * request takes effect at the next checkpoint. The descriptor cache is static and shared by all
 * instances.
 */
package oracle.sdovis.stream;

import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.util.GeometrySimplifier;
import oracle.mapviewer.share.FeatureGroup;
import oracle.mapviewer.share.SimpleFeatureI;
import oracle.mapviewer.share.SimpleGeometry;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.SRS;
import oracle.sdovis.SRSCache;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.util.JDBCUtil;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * Properties are set before calling simplify(); newTableName is also written by simplify() and
 * keeps the upper-case name used in the last run.
 */
public class TableGeomSimplifyTool extends Observable {

	private static Logger log = LogFactory
			.getLogger(LogFactory.LoggerEnum.SDOVIS);

	private SpatialSource spatialSource = null;
	private final boolean simplifyShapes = true;
	/**
	 * Passed unchanged to applySimplification and also embedded in the default table name.
	 */
	private int simplifyPercent = 75;
	private boolean simplifyInPlace = false;
	/**
	 * When null, simplify() derives a name from the source table and stores it here, so a later
	 * run on the same instance reuses it.
	 */
	private String newTableName = null;
	private String newColumnName = "SIMPLE"; // name of the column holding
												// the simplified geometries

	private Rectangle2D mbr = null;

	/**
	 * Name of the data source used for the VisContext, the SRS cache and both database connections
	 * in simplify().
	 */
	private String masterDataSource = null;

	/**
	 * Set by stopSimplify() or setStopSimplify() and read by checkStopRun() between phases.
	 */
	private boolean stopSimplify = false;

	public SpatialSource getSpatialSource() {
		return spatialSource;
	}

	public void setSpatialSource(SpatialSource spatialSource) {
		this.spatialSource = spatialSource;
	}

	public boolean isSimplifyShapes() {
		return simplifyShapes;
	}

	public int getSimplifyPercent() {
		return simplifyPercent;
	}

	public void setSimplifyPercent(int simplifyPercent) {
		this.simplifyPercent = simplifyPercent;
	}

	public String getMasterDataSource() {
		return masterDataSource;
	}

	public void setMasterDataSource(String masterDataSource) {
		this.masterDataSource = masterDataSource;
	}

	public boolean isStopSimplify() {
		return stopSimplify;
	}

	public void setStopSimplify(boolean stopSimplify) {
		this.stopSimplify = stopSimplify;
	}

	public String getNewTableName() {
		return newTableName;
	}

	public void setNewTableName(String newTableName) {
		this.newTableName = newTableName;
	}

	public String getNewColumnName() {
		return newColumnName;
	}

	public void setNewColumnName(String newColumnName) {
		this.newColumnName = newColumnName;
	}

	public boolean isSimplifyInPlace() {
		return simplifyInPlace;
	}

	public void setSimplifyInPlace(boolean simplifyInPlace) {
		this.simplifyInPlace = simplifyInPlace;
	}

	public Rectangle2D getMBR() {
		return mbr;
	}

	public void setMBR(Rectangle2D mbr) {
		this.mbr = mbr;
	}

	/**
	 * Shared by all instances. It is rebuilt whenever a different connection is passed in and
	 * reused while the same connection is passed.
	 */
	private static Object[] CachedDBGEOMDescriptors = null;

	/**
	 * Compared by reference, so any different Connection object, even one to the same database,
	 * forces the descriptors to be rebuilt.
	 */
	private static Connection CachedDBGEOMConnection = null;

	/**
	 * Creates/Returns the cached database geometry descriptors
	 */
	private static synchronized Object[] _createDBGeomDescriptors(Connection conn)
			throws SQLException {
		// Each simplify() run obtains a new connection for inserts, so the first feature rebuilds
		// the descriptors and later features reuse them.
		if (CachedDBGEOMDescriptors == null || CachedDBGEOMConnection != conn) {
			StructDescriptor geomDesc = StructDescriptor.createDescriptor(
					"MDSYS.SDO_GEOMETRY", conn);
			StructDescriptor pointDesc = StructDescriptor.createDescriptor(
					"MDSYS.SDO_POINT_TYPE", conn);
			ArrayDescriptor elemInfoDesc = ArrayDescriptor.createDescriptor(
					"MDSYS.SDO_ELEM_INFO_ARRAY", conn);
			ArrayDescriptor ordinatesDesc = ArrayDescriptor.createDescriptor(
					"MDSYS.SDO_ORDINATE_ARRAY", conn);
			// Kept in the order geometry, point, elem-info, ordinates; the array is passed as it
			// is to JGeometry.store.
			CachedDBGEOMDescriptors = new Object[] { geomDesc, pointDesc,
					elemInfoDesc, ordinatesDesc };
			CachedDBGEOMConnection = conn;
		}
		return CachedDBGEOMDescriptors;
	}

	/**
	 * Throws for a null source, an SRID of 0 or less, a missing theme, an interrupted join or a
	 * missing SRS; failures in table creation or inserts are only logged and broadcast, and the
	 * method returns normally.
	 */
	public void simplify() throws Exception {

		if (spatialSource == null) {
			throw new Exception("Spatial source is null.");
		}

		log.info("Starting simplification of a table "
				+ spatialSource.getProperty("geomtable") + "."
				+ spatialSource.getProperty("geomcolumn"));

		final int sourceSRID = spatialSource.getSRID();
		if (sourceSRID <= 0) {
			throw new Exception("Invalid source SRID (must be greater than 0).");
		}

		final Theme theme = spatialSource.getTheme();
		if (theme == null) {
			throw new Exception("Unable to build theme for spatial source.");
		}

		VisContext vc = new VisContext();
		vc.setMasterDataSourceName(masterDataSource);
		vc.setMasterSRID(sourceSRID);

		// With these bounds the width is +inf minus -inf, which is +inf, so the query window
		// covers the whole plane.
		double minx = Double.NEGATIVE_INFINITY;
		double miny = Double.NEGATIVE_INFINITY;
		double maxx = Double.POSITIVE_INFINITY;
		double maxy = Double.POSITIVE_INFINITY;

		if (this.checkStopRun()) {
			return; // signaled to interrupt the job
		}

		// create query rectangle
		Rectangle2D inRect = new Rectangle2D.Double(minx, miny, maxx - minx,
				maxy - miny);

		vc.setQueryWindow(inRect);
		GeometryFeaturePump pump = new GeometryFeaturePump(theme, vc, inRect);

		log.info("Started loading of geometries from the database...");
		broadcastObject("Started loading of geometries from the database...");

		// The pump runs on its own thread; join() blocks until it finishes, and an interrupt is
		// logged and rethrown.
		pump.start();
		try {
			pump.join();
		} catch (InterruptedException ex) {
			log.severe(ex.getMessage());
			throw ex;
		}

		log.info("End of geometry loading.");
		broadcastObject("End of geometry loading.");

		if (this.checkStopRun()) {
			return; // signaled to interrupt the job
		}

		FeatureGroup features = pump.getFeatures();
		// If the pump did not succeed, nothing is simplified or written and the method returns
		// normally after the warning.
		if (!pump.isSuccessful()) {
			log.warning("Geometry feature pump didn't finish successfully.");
			broadcastObject("Geometry feature pump didn't finish successfully.");
		} else {
			log.info(features.getFeatures().size() + " geometries loaded.");

			if (this.checkStopRun()) {
				return; // signaled to interrupt the job
			}

			log.info("Simplifying geometries ...");
			broadcastObject("Simplifying geometries ...");
			GeometrySimplifier simp = new GeometrySimplifier(features);
			// The SRS is looked up by the SRID of the loaded features rather than by sourceSRID.
			SRSCache sc = DSManager.getSRSCache(masterDataSource);
			SRS srs = sc.get(features.getSrid());
			if (srs == null) {
				throw new Exception("Unable to get SRS information for SRID "
						+ features.getSrid());
			}

			// in-memory simplification, results in a list
			// of key-geometry pairs.
			List<SimpleFeatureI> featureList = simp.applySimplification(
					simplifyPercent, 2, srs);

			log.info("Finished simplifying geometries in memory.");
			broadcastObject("Finished simplifying geometries in memory.");

			if (this.checkStopRun()) {
				return; // signaled to interrupt the job
			}

			if (this.newTableName == null) {
				// Example: a table COUNTIES at 75 percent gives COUNTIES_75SIMP.
				this.newTableName = spatialSource.getProperty("geomtable")
						+ "_" + simplifyPercent + "SIMP";
				// Keeps the last 28 characters, so a 30-character name loses its first two
				// characters.
				if (newTableName.length() > 28) {
					newTableName = newTableName
							.substring(newTableName.length() - 28);
				}
			}
			// Upper-casing also applies to a name supplied by the caller.
			newTableName = newTableName.toUpperCase();
			log.info("Saving simplified geometries to a new table: "
					+ newTableName);
			broadcastObject("Saving simplified geometries to a new table: "
					+ newTableName);

			// This first connection is used only to create the table and is closed in the finally
			// block, including on the early returns.
			Connection conn = DSUtil.getDBConnection(masterDataSource, null);
			try {
				boolean res = JDBCUtil.createTable(conn, newTableName,
						new String[] { "ROW_ID", newColumnName }, new String[] {
								"ROWID", "SDO_GEOMETRY" },
						new boolean[] { true, false }, "ROW_ID");
				if (!res) {
					log.warning("Failed to create table for storing simplified geoms: "
							+ newTableName);
					broadcastObject("Failed to create table for storing simplified geoms: "
							+ newTableName);
					return;
				}
			} catch (Exception ex) {
				log.log(Level.WARNING,
						"Failed to create table for storing simplified geoms: "
								+ newTableName, ex);
				broadcastObject("Failed to create table for storing simplified geoms: "
						+ newTableName);
				return;
			} finally {
				if (conn != null)
					conn.close();
			}

			PreparedStatement ps = null;
			final int BATCH_SIZE = 50;
			final String insert = "INSERT INTO " + newTableName
					+ " VALUES(?, ?)";
			// Stays null until the second connection is obtained and its flag is read; both the
			// rollback and the restore depend on it being set.
			Boolean autoCommit = null;
			try {
				conn = DSUtil.getDBConnection(masterDataSource, null);
				autoCommit = conn.getAutoCommit();
				// Auto-commit is turned off so that all batches are committed together at the end.
				conn.setAutoCommit(false);
				ps = conn.prepareStatement(insert);
				int i = 0;

				for (SimpleFeatureI feat : featureList) {
					String rowid = feat.getKey();
					SimpleGeometry simpleGeom = feat.getGeometry();
					// Features without a geometry are skipped and do not count toward the batch
					// counter.
					if (simpleGeom == null)
						continue;

					JGeometry geom = new JGeometry(simpleGeom.getGtype(),
							simpleGeom.getSrid(), simpleGeom.getElemInfo(),
							simpleGeom.getOrdinates());
					Object[] descs = _createDBGeomDescriptors(conn);
					STRUCT struct = JGeometry.store(geom, conn, descs);
					ps.setString(1, rowid);
					ps.setObject(2, struct);
					ps.addBatch();
					i++;
					// Example: 120 inserted rows flush at 50 and 100, and the remaining 20 are
					// sent by the executeBatch after the loop.
					if (i % BATCH_SIZE == 0) {
						ps.executeBatch();
					}
				}
				ps.executeBatch();
				// One commit for all rows, so a failure before this point leaves none of them
				// committed once the rollback runs.
				conn.commit();
				log.info("Simplified geometries and their ROWIDs have been inserted into the table: "
						+ this.newTableName);
				broadcastObject("Simplified geometries and their ROWIDs have been inserted into the table: "
						+ this.newTableName);

			} catch (Exception ex) {
				// Rollback is attempted only when auto-commit was captured and switched off on
				// this connection.
				if (conn != null && autoCommit != null) {
					try {
						conn.rollback();
					} catch (SQLException rex) {
						log.log(Level.WARNING, "Unable to roll back inserts.", rex);
					}
				}
				log.log(Level.WARNING,
						"Failed to insert simplified geoms into: "
								+ newTableName, ex);
				broadcastObject("Failed to insert simplified geoms into: "
						+ newTableName);
				return;
			} finally {
				if (conn != null) {
					try {
						// The original auto-commit setting is restored before the connection is
						// closed.
						if (autoCommit != null)
							conn.setAutoCommit(autoCommit);
					} catch (Exception ex) {
						log.log(Level.WARNING,
								"Unable to restore auto-commit flag.", ex);
					}
					conn.close();
				}
			}
		}
	}

	private void broadcastObject(Object object) {
		// Observable.notifyObservers does nothing unless setChanged() was called first, so both
		// calls are needed for each message.
		this.setChanged();
		this.notifyObservers(object);
	}

	/**
	 * Only sets the flag; a running simplify() stops at its next checkpoint and returns without
	 * throwing.
	 */
	public void stopSimplify() {
		this.stopSimplify = true;
	}

	private boolean checkStopRun() {
		if (this.stopSimplify) { // signaled to interrupt the job
			log.info("JSON export tool got interrupted signal.");
			return true;
		}
		return false;
	}

}
