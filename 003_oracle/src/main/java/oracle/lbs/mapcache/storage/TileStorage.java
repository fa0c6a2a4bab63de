/*
 * Contract for keeping the tiles of one cache instance: saving, reading, testing and deleting
 * single tiles or ranges, plus per-level blank tiles and a configuration log.
 */
package oracle.lbs.mapcache.storage;

import java.awt.geom.Rectangle2D;

import oracle.lbs.mapcache.admin.TileAdminTask;
import oracle.lbs.mapcache.cache.Tile;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.mapviewer.share.OMSException;

public interface TileStorage {

	/**
	 * Level value that places the blank tile at the cache root instead of under a zoom-level
	 * folder.
	 */
	public static final int ROOT_BLANK_TILE_LEVEL = -1;

	public void writeConfigLog();

	public String getConfigLogString();

	public long saveTile(Tile tile) throws OMSException;

	public void deleteAllTiles();

	public void deleteTiles(CacheInstanceConfig config, int zoomLevel, Rectangle2D bound, TileAdminTask task)
			throws OMSException;

	public void deleteTile(Tile tile) throws OMSException;

	public boolean tileExists(Tile tile) throws OMSException;

	public void readTile(Tile tile) throws OMSException;

	public byte[] readBlankTile(int zoomLevel) throws OMSException;

	public void saveBlankTile(int zoomLevel, byte[] tileData) throws OMSException;
}
