/*
 * Stores map-cache tiles as files beneath the configured cache root. Single-tile saves and deletes
 * report byte and tile-count changes to the owning MapCache. saveTile writes an image, and an
 * optional UTFGrid JSON beside it, then validates it and retries on failure; readTile loads both
 * back into the Tile. Range deletion turns a coordinate rectangle into clamped tile indices, then
 * walks either a nested mesh-folder tree or a flat row-folder layout, checking the admin task's
 * stop flag as it goes. Blank "offline" tiles and the config log are kept as separate files.
 */
package oracle.lbs.mapcache.storage;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapcache.admin.TileAdminTask;
import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.cache.MeshCode;
import oracle.lbs.mapcache.cache.Tile;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.lbs.mapcache.util.Util;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

public class FileTileStorage implements TileStorage {

	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

	/**
	 * Span in tiles above which flat-mesh deletion removes a whole row folder instead of visiting
	 * each tile file; e.g. a request covering columns 0..1500 exceeds it.
	 */
	public static final int DELETE_FOLDER_XYZ = 1000;

	/**
	 * Supplies the cache root, image format and config-log location for every path built here; the
	 * range branch of deleteTiles reads its config parameter instead.
	 */
	CacheInstanceConfig config = null;

	public FileTileStorage(CacheInstanceConfig _config) {
		this.config = _config;
	}

	/**
	 * Dumps the config's toString text to the config log file; any failure is only logged, so
	 * callers never see it.
	 */
	@Override
	public void writeConfigLog() {
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(config.getConfigLogFile()));
			pw.print(config.toString());
			pw.close();
		} catch (Exception e) {
			log.log(Level.WARNING,
					"Cannot write instance configuration log file. (" + config.getConfigLogFile() + ")", e);
		}
	}

	@Override
	public String getConfigLogString() {
		return Util.readFileToString(config.getConfigLogFile());
	}

	/**
	 * Returns the number of bytes written, or 0 when the tile has no image bytes, a file already
	 * exists at its path, or every attempt fails validation. The cache is asked to check its size
	 * for this zoom level before anything is written. I/O failures surface as OMSException.
	 */
	@Override
	public long saveTile(Tile tile) throws OMSException {
		if (tile.getTileImageBytes() == null) {
			return 0;
		}
		String tileFilePath = tile.getTileFilePath();
		if (new File(tileFilePath).exists()) {
			return 0;
		}

		Util.checkDirectories(tileFilePath);
		MapCache cache = tile.getCache();
		cache.checkCacheSize(tile.zoomLevelDef.level);

		try {
			int retry = 0;
			while (true) {
				writeFile(tileFilePath, tile.getTileImageBytes());
				log.finest("Saved tile: " + tile.getZoomLevel() + "(" + tile.getTileX() + "," + tile.getTileY() + ")");

				// utfgrid support
				if (tile.getIsWithUTFGrid()) {
					// The grid path swaps the image's extension for .json, e.g. 3/12_7.png becomes
					// 3/12_7.json; a missing grid pack is only warned about and does not fail the
					// save.
					int pos = tileFilePath.lastIndexOf('.');
					String jsonPath = tileFilePath.substring(0, pos) + ".json";
					String utfgridStr = tile.getUTFGridPack();
					if (utfgridStr != null) {
						writeFile(jsonPath, utfgridStr.getBytes("UTF-8"));
						log.finest("Saved grids (json) for tile: " + tile.getZoomLevel() + "(" + tile.getTileX() + ","
								+ tile.getTileY() + ")");
					} else
						log.warning("Failed to save grids (json) for tile: " + tile.getZoomLevel() + "("
								+ tile.getTileX() + "," + tile.getTileY() + ")");
				}

				if (Util.validateTileImageFile(tileFilePath)) {
					long size = getFileSize(tileFilePath);
					// Adds the file's byte length and one tile to this zoom level's totals in the
					// cache; deletions pass the negated length and -1.
					cache.changeCacheSize(tile.zoomLevelDef.level, size, 1);
					tile.setLastModified(System.currentTimeMillis());
					return size;
				} else {
					// retry is 0 on the first write, so the fifth failed validation (retry 4) is
					// the one that deletes the file and returns 0; at most five writes happen.
					if (retry > 3) {
						log.log(Level.SEVERE, "Failed to save tile image " + tileFilePath);
						new File(tileFilePath).delete();
						return 0;
					} else {
						// The wait is only a pause of up to 500 ms, and Object.wait needs the
						// tile's monitor, hence the synchronized block.
						synchronized (tile) {
							try {
								tile.wait(500);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The invalid file is removed so no bad image stays on disk between
						// attempts.
						File f = new File(tileFilePath);
						if (f.exists())
							f.delete();
						retry++;
					}
				}
			}
		} catch (Exception e) {
			throw new OMSException("Cannot save tile image file. (" + tileFilePath + ")", e);
		}
	}

	@Override
	public void deleteTile(Tile tile) {
		if (tile.isUpperLevelTile())
			delete(tile);
		else {
			String path = tile.getTileFilePath();
			File file = new File(path);
			if (file.exists()) {
				File parent = file.getParentFile();
				tile.getCache().changeCacheSize(tile.zoomLevelDef.level, -1 * file.length(), -1);
				file.delete();
				if (parent.listFiles().length == 0)
					parent.delete();
			}
		}
	}

	@Override
	public void deleteAllTiles() {
		try {
			log.finest("All tiles deleted from folder: " + this.config.cacheRoot);
			deleteDirectory(new File(this.config.cacheRoot), 0, null);
		} catch (OMSException e) {
			log.log(Level.WARNING, "Encountered error when deleting tile files. (" + this.config.cacheRoot + ")", e);
		}
	}

	/**
	 * Without a bound, or when the passed config has no such zoom level, the whole zoom folder is
	 * cleared via deleteDirectory. Otherwise the rectangle is mapped to tile column and row
	 * indices by flooring its offset from the coordinate-system origin over the tile size; e.g.
	 * minX 0, tile width 256 and a bound from x 600 to 1100 gives columns 2..4.
	 */
	@Override
	public void deleteTiles(CacheInstanceConfig config, int zoomLevel, Rectangle2D bound, TileAdminTask task)
			throws OMSException {
		ZoomLevelDefinition zoomLevelDef = config.getZoomLevels().getZoomLevel(zoomLevel);
		if (bound == null || zoomLevelDef == null) {
			String tileRoot = this.config.cacheRoot + File.separator + zoomLevel;
			deleteDirectory(new File(tileRoot), 0, task);
		} else {
			// xBound and yBound are the highest tile indices the extent allows; e.g. an extent
			// 1024 wide with 256-wide tiles gives xBound 4.
			long xBound = (long) Math
					.floor((zoomLevelDef.coordinateSystem.maxX - zoomLevelDef.coordinateSystem.minX)
							/ zoomLevelDef.getTileWidth());
			long yBound = (long) Math.floor((zoomLevelDef.coordinateSystem.maxY - zoomLevelDef.coordinateSystem.minY)
					/ zoomLevelDef.getTileHeight());

			long minMX = (long) Math.floor((bound.getMinX() - zoomLevelDef.coordinateSystem.minX)
					/ zoomLevelDef.getTileWidth());
			long maxMX = (long) Math.floor((bound.getMaxX() - zoomLevelDef.coordinateSystem.minX)
					/ zoomLevelDef.getTileWidth());
			long minMY = (long) Math.floor((bound.getMinY() - zoomLevelDef.coordinateSystem.minY)
					/ zoomLevelDef.getTileHeight());
			long maxMY = (long) Math.floor((bound.getMaxY() - zoomLevelDef.coordinateSystem.minY)
					/ zoomLevelDef.getTileHeight());

			// Indices are clamped into 0..bound; a range lying wholly beyond either edge deletes
			// nothing and returns.
			if (minMX < 0) {
				minMX = 0;
			} else if (minMX > xBound)
				return;
			if (minMY < 0) {
				minMY = 0;
			} else if (minMY > yBound)
				return;
			if (maxMX < 0)
				return;
			else if (maxMX > xBound)
				maxMX = xBound;
			if (maxMY < 0)
				return;
			else if (maxMY > yBound)
				maxMY = yBound;

			// Option 1 walks nested mesh folders and option 2 the flat row folders; any other
			// value deletes nothing. Level 0 is the top of the mesh tree.
			switch (config.getMeshOption()) {
			case 1:
				deleteTilesInTreeMesh(zoomLevelDef, config.cacheRoot + zoomLevelDef.level + File.separator, 0, minMX,
						minMY, maxMX, maxMY, task, config);
				break;
			case 2:
				deleteTilesInFlatMesh(zoomLevelDef, config.cacheRoot + zoomLevelDef.level + File.separator, 0, minMX,
						minMY, maxMX, maxMY, task, config);
				break;
			}

		}

	}

	@Override
	public boolean tileExists(Tile tile) throws OMSException {
		String tileFilePath = tile.getTileFilePath();
		File tfile = new File(tileFilePath);
		if (!tfile.exists())
			return false;

		return true;
	}

	public boolean utfgridExists(Tile tile) throws OMSException {
		String utfgridFilePath = tile.getUTFGridFilePath();
		File gridfile = new File(utfgridFilePath);
		if (!gridfile.exists())
			return false;

		return true;
	}

	/**
	 * Does nothing when image bytes are already loaded. Otherwise reads the image, storing the
	 * bytes only if non-empty, and takes the file's timestamp as last-modified; any read error
	 * becomes an OMSException. For UTFGrid tiles a missing grid file only logs a warning and
	 * leaves the image loaded; when present, the .json beside the image is read as UTF-8 and its
	 * timestamp replaces the image's.
	 */
	@Override
	public void readTile(Tile tile) throws OMSException {
		if (tile.getTileImageBytes() != null) {
			return;
		}

		String tileFilePath = tile.getTileFilePath();
		try {
			byte[] data = readFile(tileFilePath);
			if (data != null && data.length > 0) {
				tile.setTileImageBytes(data);
				log.finest("read tile: " + tile.getZoomLevel() + "(" + tile.getTileX() + "," + tile.getTileY() + ")");
			}

			File tfile = new File(tileFilePath);
			tile.setLastModified(tfile.lastModified());
		} catch (Exception fnfe) {
			throw new OMSException("Cannot load tile image from file " + tileFilePath + ".");
		}

		if (tile.getIsWithUTFGrid()) {
			if (!utfgridExists(tile)) {
				log.warning("UTFGrid file not found at: " + tile.getUTFGridFilePath());
				return;
			}

			String utfgridPath = tileFilePath.substring(0, tileFilePath.lastIndexOf('.')) + ".json";
			try {
				byte[] data = readFile(utfgridPath);
				if (data != null && data.length > 0) {
					tile.setUTFGridPack(new String(data, "UTF-8"));
					log.finest("read utfgrid for tile: " + tile.getZoomLevel() + "(" + tile.getTileX() + ","
							+ tile.getTileY() + ")");
				}

				File tfile = new File(utfgridPath);
				tile.setLastModified(tfile.lastModified());
			} catch (Exception fnfe) {
				throw new OMSException("Cannot load the json file " + utfgridPath + ".");
			}
		}
	}

	@Override
	public byte[] readBlankTile(int zoomLevel) throws OMSException {
		// Blank tiles are named offline.<ext>; ROOT_BLANK_TILE_LEVEL puts the file straight under
		// the cache root, any other level under that level's folder, e.g. level 5 gives
		// <cacheRoot>5<sep>offline.<ext>.
		String zoomLevelStr = (zoomLevel == TileStorage.ROOT_BLANK_TILE_LEVEL) ? "" : (zoomLevel + File.separator);
		String tileFilePath = config.cacheRoot + zoomLevelStr + "offline" + '.'
				+ Tile.getFileExtension(config.imageFormat);
		try {
			byte[] data = readFile(tileFilePath);
			if (data != null && data.length > 0) {
				return data;
			}
		} catch (Exception fnfe) {
			log.log(Level.FINER, "Cannot load tile image from file " + tileFilePath + ".");
		}
		// A missing, empty or unreadable blank tile all yield null; read errors are logged at
		// FINER only.
		return null;
	}

	/**
	 * Write failures are logged and swallowed, so callers cannot tell whether the blank tile was
	 * stored.
	 */
	@Override
	public void saveBlankTile(int zoomLevel, byte[] tileData) throws OMSException {
		String zoomLevelStr = (zoomLevel == TileStorage.ROOT_BLANK_TILE_LEVEL) ? "" : (zoomLevel + File.separator);
		String tileFilePath = config.cacheRoot + zoomLevelStr + "offline" + '.'
				+ Tile.getFileExtension(config.imageFormat);
		try {
			writeFile(tileFilePath, tileData);
		} catch (Exception fnfe) {
			log.log(Level.WARNING, "Cannot write tile image to file " + tileFilePath + ".");
		}
	}

	// utils ///////////////////
	private static long getFileSize(String fileName) {
		// Returns 0 for a null name or a missing file, so callers see no bytes rather than an
		// error.
		if (fileName != null) {
			File tileFile = new File(fileName);
			if (tileFile.exists()) {
				return tileFile.length();
			}
		}
		return 0;
	}

	/**
	 * Removes a tile's files and subtracts their bytes and count from the cache. An upper-level
	 * tile stands for upperLevelXFactor by upperLevelYFactor children; each child mesh code not
	 * outside the bound maps to <cacheRoot><level><sep><meshCode>.<ext>. Unlike deleteTile,
	 * emptied folders are left in place.
	 */
	private void delete(Tile tile) {
		if (!tile.isUpperLevelTile()) {
			File f = new File(tile.getTileFilePath());
			if (f.exists()) {
				tile.getCache().changeCacheSize(tile.zoomLevelDef.level, -1 * f.length(), -1);
				f.delete();
			}
		} else {
			int xn = tile.zoomLevelDef.upperLevelXFactor;
			int yn = tile.zoomLevelDef.upperLevelYFactor;
			MeshCode[][] childrenMeshCodes = tile.getMeshCode().getChildrenMeshCodes();
			long size = 0;
			for (int i = 0; i < yn; i++) {
				for (int j = 0; j < xn; j++) {
					// Rows of the child array are read bottom-up (index yn - i - 1), e.g. with yn
					// 2 the loop visits row 1, then row 0.
					MeshCode mesh = childrenMeshCodes[yn - i - 1][j];
					if (!mesh.isOutsideBound()) {
						String tfile = config.cacheRoot + tile.zoomLevelDef.level + File.separator
								+ mesh.getMeshCodeString() + "." + Tile.getFileExtension(config.imageFormat);
						File f = new File(tfile);
						if (f.exists()) {
							tile.getCache().changeCacheSize(tile.zoomLevelDef.level, -1 * f.length(), -1);
							f.delete();
						}
					}
				}
			}
		}
	}

	private void writeFile(String file, byte[] data) throws Exception {
		// Util.checkDirectories runs before the stream opens; an existing file is overwritten, not
		// appended to.
		Util.checkDirectories(file);
		FileOutputStream fo = new FileOutputStream(file);
		fo.write(data);
		fo.flush();
		fo.close();
	}

	private byte[] readFile(String file) throws IOException {
		return oracle.sdovis.util.Util.readFile(file);
	}

	/**
	 * Recursively deletes the contents of dir but not dir itself. size.log is kept at every depth,
	 * and names starting with offline only at level 0, the folder passed in. Returns false only
	 * when the task asks to stop, and the caller then leaves that subfolder in place; otherwise a
	 * subfolder is removed only if it ended up empty. A missing dir counts as success.
	 */
	private boolean deleteDirectory(File dir, int level, TileAdminTask task) throws OMSException {
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (task != null && task.shouldStop()) {
					return false;
				}
				String fileName = files[i].getName();
				if (fileName.equals("size.log") || (level == 0 && files[i].getName().startsWith("offline")))
					continue;

				if (files[i].isDirectory()) {
					if (deleteDirectory(files[i], level + 1, task)) {
						if (files[i].list().length == 0)
							files[i].delete();
					}
				} else {
					files[i].delete();
				}
			}
		}
		return true;
	}

	/**
	 * Each mesh level splits tiles into up to 20 by 20 subfolders named i_j, each cell covering
	 * tilesPerMeshX/Y[level] tiles per side; the last level (meshCodeLength - 1) holds the files
	 * i_j.<ext>. A bound of -1 means the range is open to that edge of the cell, and an end of -1
	 * becomes 20. Example with 100 tiles per cell: columns 250..730 give cells 2..7. Cells
	 * strictly inside on both axes are removed whole. Edge cells recurse with offsets 250 % 100 =
	 * 50 at the start or 730 % 100 = 30 at the end, and -1 on their open sides.
	 */
	private void deleteTilesInTreeMesh(ZoomLevelDefinition zoomLevelDef, String path, int level, long minMX, long minMY,
			long maxMX, long maxMY, TileAdminTask task, CacheInstanceConfig config) {

		if (!(new File(path).exists()))
			return;

		log.finest("level:" + level + ",minMX:" + minMX + ",minMY:" + minMY + ",maxMX:" + maxMX + ",maxMY:" + maxMY);
		int sx = (int) (minMX / zoomLevelDef.tilesPerMeshX[level]);
		int sy = (int) (minMY / zoomLevelDef.tilesPerMeshY[level]);
		int ex = maxMX == -1 ? 20 : (int) (maxMX / zoomLevelDef.tilesPerMeshX[level]);
		int ey = maxMY == -1 ? 20 : (int) (maxMY / zoomLevelDef.tilesPerMeshY[level]);

		if (level == zoomLevelDef.meshCodeLength - 1) {
			sx = (int) minMX;
			sy = (int) minMY;
			ex = maxMX == -1 ? 20 : (int) maxMX;
			ey = maxMY == -1 ? 20 : (int) maxMY;

			// At the leaf the indices are file coordinates, and an open end reaches index 20; grid
			// JSON files beside the images go too when the config has UTFGrid enabled.
			for (int i = sx; i <= ex; i++)
				for (int j = sy; j <= ey; j++) {
					if (task != null && task.shouldStop()) {
						return;
					}

					File file = new File(path + i + "_" + j + "." + Tile.getFileExtension(config.imageFormat));
					if (file.exists()) {
						file.delete();
						log.finest("Deleting tile: " + file.getPath());
					} else
						log.finest("Tile [" + file.getPath() + "] does not exist.");

					if (config.isWithUTFGrid()) {
						file = new File(path + i + "_" + j + ".json");
						if (file.exists()) {
							file.delete();
							log.finest("Deleting utfgrid file: " + file.getPath());
						} else
							log.finest("UTFGrid file [" + file.getPath() + "] does not exist.");
					}
				}

			// The folder is removed once the deletion has emptied it, so sparse trees keep no
			// empty cells.
			File dir = new File(path);
			File[] files = dir.listFiles();
			if (files == null || files.length == 0) {
				Util.deleteDir(path, task);
				log.finest("Deleting dir: " + dir.getPath());
			}
		} else {
			for (int i = Math.max(sx, 0); i <= Math.min(ex, 19); i++)
				for (int j = Math.max(sy, 0); j <= Math.min(ey, 19); j++) {
					try {
						if (task != null && task.shouldStop()) {
							return;
						}

						// A cell strictly inside the range on both axes is fully covered, so its
						// whole folder goes without recursion.
						if (i > sx && i < ex && j > sy && j < ey) {
							Util.deleteDir(path + i + "_" + j, task);
							continue;
						}

						long tsx, tex, tsy, tey;
						if (i == sx)
							tsx = minMX % zoomLevelDef.tilesPerMeshX[level];
						else
							tsx = -1;
						if (i == ex)
							tex = maxMX % zoomLevelDef.tilesPerMeshX[level];
						else
							tex = -1;
						if (j == sy)
							tsy = minMY % zoomLevelDef.tilesPerMeshY[level];
						else
							tsy = -1;
						if (j == ey)
							tey = maxMY % zoomLevelDef.tilesPerMeshY[level];
						else
							tey = -1;

						deleteTilesInTreeMesh(zoomLevelDef, path + i + "_" + j + File.separator, level + 1, tsx, tsy, tex,
								tey, task, config);
					}

					catch (Exception e) {
						log.warning("Error when deleting a tile.");
					}

				}

			File dir = new File(path);
			File[] files = dir.listFiles();
			if (files == null || files.length == 0) {
				Util.deleteDir(path);
			}
		}
	}

	/**
	 * Tiles live in one folder per row, named maxMeshY minus the row so row numbering is inverted,
	 * with column files <col>.<ext> inside; e.g. maxMeshY 15 and row 3 gives folder 12. When the
	 * span in either direction exceeds DELETE_FOLDER_XYZ, each row folder is dropped whole;
	 * smaller spans delete file by file, then drop the row folder if it ended up empty.
	 */
	private void deleteTilesInFlatMesh(ZoomLevelDefinition zoomLevelDef, String path, int level, long minMX, long minMY,
			long maxMX, long maxMY, TileAdminTask task, CacheInstanceConfig config) {

		if (!(new File(path).exists()))
			return;

		for (long j = minMY; j <= maxMY; j++) {
			if (task != null && task.shouldStop()) {
				return;
			}
			long inverseMeshY = zoomLevelDef.maxMeshY - j;
			File folder_y = new File(path + inverseMeshY);
			if (!folder_y.exists()) {
				log.finest("Folder [" + folder_y.getPath() + "] does not exist.");
				continue;
			}

			if (maxMY - minMY > FileTileStorage.DELETE_FOLDER_XYZ
					|| maxMX - minMX > FileTileStorage.DELETE_FOLDER_XYZ) {
				Util.deleteDir(path + inverseMeshY, task);
			} else {
				for (long i = minMX; i <= maxMX; i++) {
					if (task != null && task.shouldStop()) {
						return;
					}

					String tileFilePath = path + inverseMeshY + File.separator + i + "."
							+ Tile.getFileExtension(config.imageFormat);
					File file = new File(tileFilePath);
					if (file.exists()) {
						file.delete();
						log.finest("Deleting tile: " + file.getPath());
					} else
						log.finest("Tile [" + file.getPath() + "] does not exist.");

					if (config.isWithUTFGrid()) {
						file = new File(path + inverseMeshY + File.separator + i + ".json");
						if (file.exists()) {
							file.delete();
							log.finest("Deleting utfgrid file: " + file.getPath());
						} else
							log.finest("UTFGrid file [" + file.getPath() + "] does not exist.");
					}
				}

				File dir = new File(path + inverseMeshY);
				if (dir.exists()) {
					File[] files = dir.listFiles();
					if (files == null || files.length == 0) {
						Util.deleteDir(path + inverseMeshY, task);
					}
				}
			}
		}
	}

}
