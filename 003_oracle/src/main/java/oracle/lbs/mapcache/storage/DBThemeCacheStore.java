/*
 * Keeps tiled-theme cache metadata in the USER_SDO_CACHED_THEMES table of each data source. It
 * draws new layer ids from a sequence, inserts rows, updates last-used times, deletes rows and
 * reads rows back as TiledTheme objects. The methods that touch the database each open a
 * connection through DSUtil and close it before returning; the write methods turn autocommit off,
 * commit, and rethrow failures as OMSException. A set of upper-cased data source names marks which
 * schemas hold the tile cache table, and inserts add the tiles_table column only for those.
 */
package oracle.lbs.mapcache.storage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OraclePreparedStatement;
import oracle.lbs.mapcache.theme.TiledTheme;
import oracle.lbs.mapcache.util.Util;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.ds.DataSourceI;
import oracle.sql.TIMESTAMP;

public class DBThemeCacheStore extends ThemeCacheStore {
	/**
	 * Name written into the tiles_table column, and the table whose existence marks a data source
	 * in dsTable.
	 */
	public static String THEME_CACHE_TABLE_NAME = "SDO_THEME_TILE_CACHE_TABLE";
	public static String USER_SDO_CACHED_THEMES = "USER_SDO_CACHED_THEMES";
	public static String TILED_THEME_ID_SEQUENCE = "SDO_CACHED_THEME_ID_SEQ";
	private static Logger log = LogFactory
			.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);
	/**
	 * Upper-cased names of data sources whose schema has the tile cache table;
	 * setStoreTilesInDBForDataSource fills it and storeThemeTilesInDB reads it.
	 */
	private HashSet<String> dsTable = null;

	public DBThemeCacheStore() {
		if (dsTable == null) {
			dsTable = new HashSet<>();
		}
	}

	@Override
	List<TiledTheme> loadExistingTiledThemeFromStorage() {
		return null;
	}

	@Override
	public String getNextThemeTileLayerName(String dataSource)
			throws OMSException {
		// Each call consumes one sequence value, so ids are unique but may have gaps.
		String sql = "select " + TILED_THEME_ID_SEQUENCE + ".nextval from dual";
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = DSUtil.getDBConnection(dataSource, null);
			if (conn.isClosed()) {
				log.severe(MSBundle.getMsg("MAPVIEWER-00045"));
				throw new OMSException("error obtaining connection!");
			}
			stmt = conn.createStatement();
			ResultSet rset = stmt.executeQuery(sql);
			if (!rset.next()) {
				throw new OMSException("Cannot get the next tiled theme id from sequence. (" + dataSource + ", " + sql + ")");
			}
			// The number is returned as a decimal string, e.g. 42 becomes "42".
			return rset.getLong(1) + "";
		} catch (Exception e) {
			throw new OMSException("Cannot get the next tiled theme id from sequence. (" + dataSource + ", " + sql + ")", e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					/* ignore this */}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					/* ignore this */}
			}
		}
	}

	@Override
	void addTiledThemeToStorage(TiledTheme theme) throws OMSException {
		Exception exp = null;
		Connection conn = null;
		try {
			conn = DSUtil.getDBConnection(theme.config.dataSource, null);
			conn.setAutoCommit(false);
			String sql = null;
			// The same check decides the column list here and whether parameter 6 is bound below,
			// so the bound parameters match the placeholders.
			if (storeThemeTilesInDB(theme.config.dataSource))
				sql = "insert into user_sdo_cached_themes(id, theme, definition, last_used, is_online, tiles_table) values(?, ?, ?, ?, ?, ?)";
			else
				sql = "insert into user_sdo_cached_themes(id, theme, definition, last_used, is_online) values(?, ?, ?, ?, ?)";
			OraclePreparedStatement stmt = (OraclePreparedStatement) conn
					.prepareStatement(sql);
			stmt.setString(1, theme.tileLayerName);
			stmt.setString(2, theme.theme);
			stmt.setString(3, theme.config.toString());
			// The in-memory lastUsed is set before binding, so the object and the stored row carry
			// the same time.
			theme.lastUsed = System.currentTimeMillis();
			stmt.setTIMESTAMP(4, new TIMESTAMP(new java.sql.Date(
					theme.lastUsed)));
			// is_online is stored as the strings YES or NO.
			stmt.setString(5, theme.isOnLine ? "YES" : "NO");
			if (storeThemeTilesInDB(theme.config.dataSource))
				stmt.setString(6, THEME_CACHE_TABLE_NAME);
			stmt.execute();
			stmt.close();
			// Needed because autocommit is off; without it the insert is lost when the connection
			// closes.
			conn.commit();

		} catch (Exception se) {
			// The exception is kept and rethrown only after the connection is closed in finally.
			log.log(Level.SEVERE, se.getMessage(), se);
			exp = se;
		} finally {
			try {
				// If getDBConnection threw, conn is null and the resulting exception is swallowed
				// here.
				conn.close();
			} catch (Exception e) {
				/* ignore this */}
		}
		if (exp != null) {
			throw new OMSException(MSBundle.getMsg("MAPVIEWER-06058") + " "
					+ theme.config.dataSource, exp);
		}
	}

	@Override
	public boolean storeThemeTilesInDB(String dataSource) {
		// Matching is case-insensitive because both stored names and this lookup are upper-cased;
		// a null dataSource throws NullPointerException.
		return dsTable.contains(dataSource.toUpperCase());
	}

	@Override
	public void updateLastUsedInStorage(TiledTheme theme) throws OMSException {
		Exception exp = null;
		Connection conn = null;
		// Writes the theme's current lastUsed as is; the caller must set it first.
		String sql = "update user_sdo_cached_themes set last_used=? where id=?";
		try {
			conn = DSUtil.getDBConnection(theme.config.dataSource, null);
			conn.setAutoCommit(false);
			OraclePreparedStatement stmt = (OraclePreparedStatement) conn
					.prepareStatement(sql);
			stmt.setTIMESTAMP(1,
					new TIMESTAMP(new java.sql.Date(theme.lastUsed)));
			stmt.setString(2, theme.tileLayerName);
			stmt.execute();
			stmt.close();
			conn.commit();
		} catch (Exception se) {
			// Only the SQL and bound values are logged; the exception itself travels as the cause
			// of the OMSException below.
			log.log(Level.FINE, "SQL:" + sql + "; values:" + theme.lastUsed
					+ "," + theme.tileLayerName);
			exp = se;
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				/* ignore this */}
		}
		if (exp != null) {
			throw new OMSException(MSBundle.getMsg("MAPVIEWER-06059") + " "
					+ theme.config.dataSource, exp);
		}
	}

	@Override
	public void removeTiledThemeFromStorage(TiledTheme theme)
			throws OMSException {
		Exception exp = null;
		Connection conn = null;
		String sql = "delete from user_sdo_cached_themes where id=:1";
		try {
			conn = DSUtil.getDBConnection(theme.getDataSource(), null);
			conn.setAutoCommit(false);
			PreparedStatement stmt = conn.prepareStatement(sql);
			// Binds the layer name to the single positional placeholder.
			stmt.setString(1, theme.tileLayerName);
			stmt.execute();
			stmt.close();
			conn.commit();
		} catch (Exception se) {
			log.log(Level.FINE, "SQL:" + sql + ", value:" + theme.tileLayerName);
			exp = se;
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
				/* ignore this */}
		}
		if (exp != null) {
			// Unlike the other writers, no bundle message or data source name is added.
			throw new OMSException(exp);
		}

	}

	private void setStoreTilesInDBForDataSource(String dataSource) {
		// A null name is ignored and leaves dsTable unchanged.
		if (dataSource == null) {
			return;
		}
		dataSource = dataSource.toUpperCase();
		// Only data sources whose schema has the table are added, stored upper-cased to match
		// storeThemeTilesInDB.
		if (Util.tableExists(dataSource, THEME_CACHE_TABLE_NAME))
			dsTable.add(dataSource);
	}

	private List<TiledTheme> getTiledThemesFromDataSource(String dataSource) {
		List<TiledTheme> result = new ArrayList<TiledTheme>(5);
		DataSourceI ds = DSManager.get(dataSource);
		// An unknown data source yields an empty list without any query.
		if (ds == null)
			return result;
		String sql = "select id, theme, is_online, definition, last_used from "
				+ USER_SDO_CACHED_THEMES;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		InputStream is = null;
		ByteArrayOutputStream bo = null;
		try {
			conn = DSUtil.getDBConnection(dataSource, null);
			if (conn.isClosed() == true) {
				log.severe(MSBundle.getMsg("MAPVIEWER-00045"));
				throw new OMSException("error obtaining connection!");
			}
			stmt = conn.prepareStatement(sql);
			rs = stmt.executeQuery();
			while (rs.next()) {
				TiledTheme theme = new TiledTheme();
				theme.dataSource = dataSource;
				theme.tileLayerName = rs.getString(1);
				theme.theme = rs.getString(2);
				theme.configStr = rs.getString(4);
				// A null last_used throws here; the catch below then ends the loop and the themes
				// read so far are still returned.
				theme.lastUsed = rs.getTimestamp(5).getTime();
				result.add(theme);
			}
		} catch (Exception e) {
			log.finest("[sql] " + sql);
			log.warning("Cannot read tile layer config log from database."
					+ "(" + dataSource);
			log.log(Level.FINEST, "Error", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ex) {
					/* ignore this */
				}
			}
			if (bo != null) {
				try {
					bo.close();
				} catch (Exception ex) {
					/* ignore this */
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ex) {
					/* ignore this */
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					/* ignore this */
				}
			}
		}
		return result;
	}

}
