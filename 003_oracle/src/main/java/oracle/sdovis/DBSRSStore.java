/*
 * Reads coordinate-system rows from the MDSYS.cs_srs table through a connection opened from the
 * named data source. Each call opens its own connection, statement and result set and closes all
 * three before returning, so no database state is held between calls.
 */
package oracle.sdovis;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.util.IntHashtable;

public class DBSRSStore implements SRSStore {
	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

	String dataSource;

	public DBSRSStore (String dataSrc) {
		dataSource = dataSrc;
	}

	/**
	 * Queries by srid with a bound parameter; no matching row, or any error, gives null. The
	 * returned srid is the argument itself rather than the selected column.
	 */
	public SRSRowData getSRSRowData (int srid) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = DSUtil.getDBConnection(dataSource, null);
			String query = "select cs_name,srid, auth_srid, auth_name, wktext"
					+ " from MDSYS.cs_srs where srid=?";

			stmt = conn.prepareStatement(query);
			stmt.setInt(1, srid);

			rs = stmt.executeQuery();

			if (rs.next()) {
				SRSRowData row = new SRSRowData();
				row.csName = rs.getString(1);
				row.srid = srid;
				row.authSrid = rs.getInt(3);
				row.authName = rs.getString(4);
				row.wktext = rs.getString(5);
				return row;
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception e) {
				}
			if (stmt != null)
				try {
					stmt.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
	}

	/**
	 * Clears the table first, then adds every SRID whose WKT text begins with GEOGCS, returning
	 * the number of rows read. On failure it returns 0, but entries read before the error stay in
	 * the table.
	 */
	public int loadGeodeticSrids (IntHashtable geodeticSrids) {
		geodeticSrids.clear();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			conn = DSUtil.getDBConnection(dataSource, null);
			if (conn == null) {
				log.warning("Failed to get DB connection for datasource: "
						+ dataSource);
				return 0;
			}

			ps = conn
					.prepareStatement("SELECT srid FROM MDSYS.cs_srs where WKTEXT like 'GEOGCS%'");
			// Asks the driver to fetch rows in batches of 100 rather than its default.
			ps.setFetchSize(100);
			rs = ps.executeQuery();
			while (rs.next()) {
				geodeticSrids.put(rs.getInt(1), "");
				count++;
			}
			log.finest("Number of geodetic srids loaded: "
					+ geodeticSrids.size() + ".");
			// count counts rows, while size counts distinct keys, so the two differ only if the
			// query returns a duplicate srid.
			return count;
		} catch (Exception ex) {
			log.finest("falling to fetch geodetic srids.");
			log.log(Level.WARNING, ex.getMessage(), ex);
			return 0;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
			} catch (Exception e) {
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
