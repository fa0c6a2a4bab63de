/*
 * Keeps map tiles as BLOB rows in a database table keyed by tile layer (the upper-cased map source
 * name), zoom level, x and y. Each public operation opens its own connection through DSUtil, runs
 * one or two statements and closes statement and connection in a finally block, so no state is
 * kept between calls except the config. Writes go through insertTile, which inserts a row with an
 * empty BLOB and then streams the bytes into it, or through updateTile, which rewrites an existing
 * BLOB and its timestamp. Reserved keys sit beside real tiles: the configuration text at level -1,
 * x 0, y 0, and blank tiles at x -1, y -1. Deletes assemble their WHERE clause from whichever zoom
 * and x/y limits are non-negative.
 */
package oracle.lbs.mapcache.storage;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleResultSet;
import oracle.lbs.mapcache.admin.TileAdminTask;
import oracle.lbs.mapcache.cache.Tile;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSUtil;
import oracle.sql.BLOB;

public class DBTileStorage implements TileStorage
{
  /**
   * Key of the row that holds the configuration text; level -1 keeps it out of deleteAllTiles,
   * which removes only rows with zoom_level above -1.
   */
  public static final int CONFIG_X = 0;
  public static final int CONFIG_Y = 0;
  public static final int CONFIG_LEVEL = -1;

  
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);
  /**
   * Supplies the data source, table name and layer name that every query here reads.
   */
  CacheInstanceConfig config = null;
  
  public DBTileStorage(CacheInstanceConfig _config)
  {
    this.config = _config;
  }

  /**
   * Stores the configuration text under the reserved key, replacing it if the row is already
   * there; failures are logged and never thrown.
   */
  public void writeConfigLog()
  {
    byte[] configBytes = config.toString().getBytes();
    try
    {
      // updateTile returns false both when the row is missing and when it fails, so either case
      // falls through to an insert.
      if (!updateTile(config.dataSource, config.getTilesTable(), config.getMapSourceName(), CONFIG_LEVEL,
        CONFIG_X, CONFIG_Y, configBytes) )
        insertTile(config.dataSource, config.getTilesTable(), config.getMapSourceName(), CONFIG_LEVEL,
          CONFIG_X, CONFIG_Y, configBytes);
    }
    catch(Exception e)
    {
      log.warning("Cannot write tile layer config log to database.(" +
        config.getDataSource() + "." + config.getMapSourceName());
      log.log(Level.FINEST, "Error", e);
    }

  }

  /**
   * Returns the stored configuration text, or null when the row is missing, its BLOB is empty or
   * the read fails.
   */
  public String getConfigLogString()
  {
    byte[] data = readTileData(CONFIG_LEVEL, CONFIG_X, CONFIG_Y);
    if ( data != null ){
        // Decodes with the platform default charset, the same one getBytes used when the text was
        // written.
        return new String( data);
      }
    else
      return null;
      
  }

  /**
   * if tile exists in table, the tile data is not replaced.
   */
  public long saveTile(Tile tile)
    throws OMSException
  {
    // A tile with no image bytes is skipped; the method returns 0 on every path.
    if (tile.getTileImageBytes() == null)
      return 0;

    // Only a missing row is inserted, so an existing tile keeps its stored bytes and its modified
    // time.
    if (!tileExistsInTable(tile))
    {
      insertTile(config.getDataSource(), config.getTilesTable(),
                 config.getMapSourceName(), tile.getZoomLevel(),
                 tile.getTileX(), tile.getTileY(),
                 tile.getTileImageBytes());
      // The tile's time comes from this local clock reading, taken after insertTile stamped the
      // row with its own reading.
      tile.setLastModified(System.currentTimeMillis());
    }
    return 0;
  }

  /**
   * Deletes the stored rows for one tile. An upper-level tile covers a block of base positions:
   * with tx 4 and upperLevelXFactor 2 the x range is 4 to 5.
   */
  public void deleteTile(Tile t)
  {
    long tx = t.getTileX();
    long ty = t.getTileY();
    if ( ! t.isUpperLevelTile() )
    {
      // A single tile maps to an exact level, x and y match in the three-argument deleteTiles.
      deleteTiles(t.zoomLevelDef.level, tx, ty);
    }
    else
      deleteTiles(t.zoomLevelDef.level, tx,ty,
        tx + t.zoomLevelDef.upperLevelXFactor - 1,
        ty + t.zoomLevelDef.upperLevelYFactor -1, null);
  }

  /**
   * clear entire tile layer
   */
  public void deleteAllTiles()
  {
    // With level -1 the SQL becomes zoom_level > -1, so every level 0 and up is removed, while the
    // config row and the shared blank tile at level -1 stay.
    deleteTiles(-1, -1, -1);
  }

  /**
   * Turns a bound in coordinate-system units into a tile index range for one zoom level and
   * deletes that range. Zoom levels come from the config argument, while the table and layer come
   * from the field. If bound or the level definition is null, the indices stay -1 and no x/y
   * limits are applied.
   */
  public void deleteTiles(CacheInstanceConfig config, int zoomLevel, Rectangle2D bound, TileAdminTask task)
  {
    ZoomLevelDefinition zoomLevelDef = config.getZoomLevels().getZoomLevel(zoomLevel);
    long minMX = -1;
    long maxMX = -1;
    long minMY = -1;
    long maxMY = -1;

    if (bound != null && zoomLevelDef != null)
    {
      //skip tile, at the upper-right corner of the bound
      long xBound = (long) Math.floor( (zoomLevelDef.coordinateSystem.maxX - zoomLevelDef.coordinateSystem.minX)/
                      zoomLevelDef.getTileWidth() );
      // Example: an extent of 0 to 100 with tile width 10 gives xBound 10; a bound from 25 to 47
      // gives minMX 2 and maxMX 4.
      long yBound = (long) Math.floor( (zoomLevelDef.coordinateSystem.maxY - zoomLevelDef.coordinateSystem.minY)/
                      zoomLevelDef.getTileHeight() );
      minMX = (long) Math.floor( ( bound.getMinX() - zoomLevelDef.coordinateSystem.minX )/
                                 zoomLevelDef.getTileWidth() );
      maxMX = (long) Math.floor(( bound.getMaxX() - zoomLevelDef.coordinateSystem.minX )/
                                zoomLevelDef.getTileWidth() );
      minMY = (long) Math.floor(( bound.getMinY() - zoomLevelDef.coordinateSystem.minY )/
                                zoomLevelDef.getTileHeight() );
      maxMY = (long) Math.floor(( bound.getMaxY() - zoomLevelDef.coordinateSystem.minY )/
                                zoomLevelDef.getTileHeight() );
      // Clamping: a start below the grid moves to 0, a start past the last index means nothing to
      // delete, an end below 0 means nothing to delete, and an end past the grid is cut to xBound
      // or yBound.
      if ( minMX < 0)
          minMX = 0;
      else if ( minMX > xBound)
          return;
      if ( minMY < 0)
          minMY = 0;
      else if ( minMY > yBound)
          return;
      if ( maxMX < 0 )
          return;
      else if ( maxMX > xBound)
          maxMX = xBound;
      if ( maxMY < 0 )
          return;
      else if ( maxMY > yBound)
          maxMY = yBound;
    }
    // A negative zoomLevel adds no zoom predicate, so the delete may reach every level of the
    // layer.
    deleteTiles(zoomLevel, minMX, minMY, maxMX, maxMY, task);
  }

  /**
   * Deletes the rows of this layer, narrowed by zoom level when it is 0 or more and by an
   * inclusive x/y box when both maxima are 0 or more. Failures are logged, not thrown.
   */
  private void deleteTiles(int zoomLevel, long minMX, long minMY, long maxMX, long maxMY, TileAdminTask task)
  {
    String sql = "delete from " + config.getTilesTable() +
      " where tile_layer=?";
    if ( zoomLevel >= 0 )
      sql = sql + " and zoom_level=?";
    if ( maxMX >= 0 && maxMY >= 0 )
      sql = sql + " and x>=? and x<=? and y>=? and y<=?";
    Connection conn = null;
    PreparedStatement stmt = null;
    try
    {
      conn = DSUtil.getDBConnection(config.getDataSource(), null);
      // Auto-commit is off, so the delete takes effect only through the commit after execute.
      conn.setAutoCommit(false);

      if (conn.isClosed())
      {
        log.severe(MSBundle.getMsg("MAPVIEWER-00045"));
        throw new OMSException("error obtaining connection!");
      }
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, config.getMapSourceName().toUpperCase());
      // Placeholder positions shift with the clause: tile_layer is 1, zoom_level takes 2 when
      // present, and the four x/y values start at 3, or at 2 when there is no zoom clause.
      int xyStartIdx = 2;
      if ( zoomLevel >= 0 )
      {
        stmt.setInt(2, zoomLevel);
        xyStartIdx++;
      }
      if ( maxMX >= 0 && maxMY >= 0 )
      {
        stmt.setLong(xyStartIdx, minMX);
        stmt.setLong(xyStartIdx+1,maxMX);
        stmt.setLong(xyStartIdx+2, minMY);
        stmt.setLong(xyStartIdx+3, maxMY);
      }
      stmt.execute();
      conn.commit();
    }
    catch(Exception e)
    {
      log.warning("Cannot delete tiles from database." +
                  "(" + config.getDataSource() + "." + config.getMapSourceName() + ","
                   + zoomLevel + ")");
      log.log(Level.FINEST, "Error", e);
    }
    finally
    {
      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch(Exception ie)
        {
        }
      }
      if (conn != null)
      {
        try
        {
          conn.close();
        }
        catch(Exception ie)
        {
        }
      }
    }

  }

  /**
   * Reports presence by filling the tile's bytes. A tile that already has bytes returns true
   * without a query, since readTile returns early.
   */
  public boolean tileExists(Tile tile) throws OMSException
  {

    readTile(tile);
    return (tile.getTileImageBytes() != null);
  }

  /**
   * Loads image bytes and modified time from the table into the tile. A tile that already holds
   * bytes is left as it is. Every failure, including a missing connection, ends in the catch with
   * null bytes and is not thrown or logged.
   */
  public void readTile(Tile tile)
    throws OMSException
  {
    if (tile.getTileImageBytes() != null)
      return;
    String sql = "select data, modified from " + config.getTilesTable() +
      " where tile_layer=:1 and x=:2 and y=:3 and zoom_level=:4";
    Connection conn = null;
    PreparedStatement stmt = null;
    OracleResultSet rs = null;
    InputStream is = null;
    ByteArrayOutputStream bo = null;
    try
    {
      conn = DSUtil.getDBConnection(config.getDataSource(), null);
      if (conn.isClosed())
      {
        log.severe(MSBundle.getMsg("MAPVIEWER-00045"));
        throw new OMSException("error obtaining connection!");
      }
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, config.getMapSourceName().toUpperCase());
      stmt.setLong(2, tile.getTileX());
      stmt.setLong(3, tile.getTileY());
      stmt.setInt(4, tile.getZoomLevel());
      rs = (OracleResultSet)stmt.executeQuery();
      // No matching row leaves the tile untouched, and its bytes were already null to get this
      // far.
      if (rs.next())
      {
        // The time is read before the data, so a null modified value throws here and the tile
        // reads as missing.
        Timestamp date = rs.getTimestamp(2);
        long d = date.getTime();
        tile.setLastModified(d);
        Blob data = rs.getBlob(1);
        is = data.getBinaryStream();
        bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = is.read(buffer);
        // read returns -1 at the end of the BLOB; the loop copies each 1024-byte chunk until then.
        while (len >= 0)
        {
          bo.write(buffer, 0, len);
          len = is.read(buffer);
        }
        bo.close();
        // A zero-length BLOB counts as no tile.
        if (bo.size() > 0)
          tile.setTileImageBytes(bo.toByteArray());
        else
          tile.setTileImageBytes(null);
      }
    }
    catch(Exception e)
    {
      tile.setTileImageBytes(null);
    }
    finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch(Exception e)
        {
        }
      }
      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch(Exception e)
        {
        }
      }
      if (conn != null)
      {
        try
        {
          conn.close();
        }
        catch(Exception e)
        {
        }
      }
    }
  }

  /**
   * Blank tiles live at x -1, y -1. Each zoom level 0 and up has its own, and any negative level
   * maps to the shared one at -1: for example -5 reads level -1.
   */
  public byte[] readBlankTile(int zoomLevel)
    throws OMSException
  {
    if ( zoomLevel >= 0)
      return readTileData(zoomLevel, -1, -1);
    else
      return readTileData(-1, -1, -1);
  }
  
  /**
   * Stores a blank tile under the same keys readBlankTile reads. It only inserts and does not
   * check for an existing row.
   */
  public void saveBlankTile(int zoomLevel, byte[] tileData) 
    throws OMSException
  {
    if ( zoomLevel >= 0)
      insertTile(config.dataSource, config.getTilesTable(),
                 config.mapSourceName, zoomLevel, -1, -1, tileData);
    else
      insertTile(config.dataSource, config.getTilesTable(),
        config.mapSourceName, -1, -1, -1, tileData);
  }

  /**
   * Inserts a row with an empty BLOB and a current timestamp, then selects that row for update to
   * get a writable BLOB and streams the bytes into it. Both steps share one transaction committed
   * at the end. Any failure, including null tileData, is rethrown as OMSException naming layer,
   * level, x and y.
   */
  private void insertTile(String dataSource, String tileTable, String tileLayer,
                          int zoomLevel, long x, long y, byte[] tileData)
    throws OMSException
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ByteArrayInputStream is = null;
    OutputStream os = null;
    OracleResultSet rset = null;
    try
    {
      String sql = "insert into " + tileTable +
        "(tile_layer, zoom_level, x, y, modified, data) values(?, ?, ?, ?, ?, empty_blob())";
      conn = DSUtil.getDBConnection(dataSource, null);
      conn.setAutoCommit(false);

      if (conn.isClosed())
      {
        log.severe(MSBundle.getMsg("MAPVIEWER-00045"));
        throw new OMSException("error obtaining connection!");
      }
      stmt = conn.prepareStatement(sql);
      // The layer name is stored upper-cased, matching how every query here binds it.
      stmt.setString(1, tileLayer.toUpperCase());
      stmt.setInt(2, zoomLevel);
      stmt.setLong(3, x);
      stmt.setLong(4, y);
      stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
      stmt.execute();
      stmt.close();
      // An empty_blob() locator must be fetched again with FOR UPDATE before it can be written.
      sql = "select data from " + tileTable + " where tile_layer=? and zoom_level=? and x=? and y=? for update";
      stmt = conn.prepareStatement(sql);

      is = new ByteArrayInputStream(tileData);
      stmt.setString(1, tileLayer.toUpperCase());
      stmt.setInt(2, zoomLevel);
      stmt.setLong(3, x);
      stmt.setLong(4, y);
      rset = (OracleResultSet)stmt.executeQuery();
      if (rset.next())
      {
        BLOB data = rset.getBLOB(1);
        // BLOB positions start at 1, so writing begins at the first byte.
        os = data.setBinaryStream(1);
        // Copies in chunks of the driver's preferred BLOB buffer size.
        int size = data.getBufferSize();
        byte[] buffer = new byte[size];
        int length = -1;

        while ((length = is.read(buffer)) != -1)
          os.write(buffer, 0, length);
        os.close();
        // Nulling the stream keeps the finally block from closing it a second time.
        os = null;
      }
      // If the select found no row, this still commits, leaving the row with an empty BLOB.
      conn.commit();
    }
    catch(Exception e)
    {
      throw new OMSException("Cannot insert tile into database. " +
                             "(" + dataSource + "." + tileLayer + ":" + zoomLevel
                             + "->" + x + "," + y + ")", e);

    }
    finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch(Exception e)
        {
        }
      }
      if (os != null)
      {
        try
        {
          os.close();
        }
        catch(Exception e)
        {
        }
      }
      if (rset != null)
      {
        try
        {
          rset.close();
        }
        catch(Exception e)
        {
        }
      }
      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch(Exception ie)
        {
        }
      }
      if (conn != null)
      {
        try
        {
          conn.close();
        }
        catch(Exception ie)
        {
        }
      }
    }
  }

  /**
   * Overwrites an existing tile's BLOB and modified time. It returns true only when the row exists
   * and both changes are committed; a missing row or any exception returns false without logging.
   */
  private boolean updateTile(String dataSource, String tileTable, String tileLayer,
                          int zoomLevel, long x, long y, byte[] tileData)
    throws OMSException
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    OracleResultSet rset = null;
    InputStream is = null;
    OutputStream os = null;
    try
    {
      conn = DSUtil.getDBConnection(dataSource, null);
      conn.setAutoCommit(false);

      if (conn.isClosed())
      {
        log.severe(MSBundle.getMsg("MAPVIEWER-00045"));
        throw new OMSException("error obtaining connection!");
      }
      String sql = null;

      sql = "select data from " + tileTable + " where tile_layer=? and zoom_level=? and x=? and y=? for update";
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, tileLayer.toUpperCase());
      stmt.setInt(2, zoomLevel);
      stmt.setLong(3, x);
      stmt.setLong(4, y);
      rset = (OracleResultSet)stmt.executeQuery();
      if (rset.next())
      {
        is = new ByteArrayInputStream(tileData);
        BLOB data = rset.getBLOB(1);
        // Truncating first drops the old tail: writing 300 bytes over 500 without it would leave
        // bytes 301 to 500 in place.
        data.truncate(0);
        os = data.setBinaryStream(1);
        int size = data.getBufferSize();
        byte[] buffer = new byte[size];
        int length = -1;

        while ((length = is.read(buffer)) != -1)
          os.write(buffer, 0, length);
        // Each resource is closed and nulled so the finally block skips it, and stmt can be reused
        // for the timestamp update.
        is.close(); is = null;
        os.close(); os = null;
        rset.close(); rset = null;
        stmt.close(); 

        sql = "update " + tileTable + " set modified=? " +
          " where tile_layer=? and zoom_level=? and x=? and y=?";
        stmt = conn.prepareStatement(sql);
        stmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
        stmt.setString(2, tileLayer.toUpperCase());
        stmt.setInt(3, zoomLevel);
        stmt.setLong(4, x);
        stmt.setLong(5, y);
        stmt.execute();
        // One commit covers both the BLOB rewrite and the timestamp update.
        conn.commit();
        return true;
      }
      else
        return false;
    }
    catch(Exception e)
    {
      return false;
    }
    finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch(Exception e)
        {
        }
      }
      if (os != null)
      {
        try
        {
          os.close();
        }
        catch(Exception e)
        {
        }
      }
      if (rset != null)
      {
        try
        {
          rset.close();
        }
        catch(Exception e)
        {
        }
      }
      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch(Exception ie)
        {
        }
      }
      if (conn != null)
      {
        try
        {
          conn.close();
        }
        catch(Exception ie)
        {
        }
      }
    }
  }
  
  /**
   * Reads the raw BLOB bytes for one key in this layer. It returns null when no row matches, when
   * the BLOB is empty, or after a logged failure. The warning text mentions the config log for
   * every caller, including blank-tile reads.
   */
  private byte[] readTileData(int zoomLevel, long x, long y)
  {
    String sql = "select data from " + config.getTilesTable() +
      " where tile_layer=:1 and x=:2 and y=:3 and zoom_level=:4";
    Connection conn = null;
    PreparedStatement stmt = null;
    OracleResultSet rs = null;
    InputStream is = null;
    ByteArrayOutputStream bo = null;
    try
    {
      conn = DSUtil.getDBConnection(config.getDataSource(), null);
      if (conn.isClosed())
      {
        log.severe(MSBundle.getMsg("MAPVIEWER-00045"));
        throw new OMSException("error obtaining connection!");
      }
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, config.getMapSourceName().toUpperCase());
      stmt.setLong(2, x);
      stmt.setLong(3, y);
      stmt.setInt(4, zoomLevel);
      rs = (OracleResultSet)stmt.executeQuery();
      if (rs.next())
      {
        Blob data = rs.getBlob(1);
        is = data.getBinaryStream();
        byte[] buffer = new byte[1024];
        int len = is.read(buffer);
        // An empty first read means the BLOB holds nothing, so null is returned instead of an
        // empty array.
        if ( len > 0 )
        {
          bo = new ByteArrayOutputStream();
          while (len > 0)
          {
            bo.write(buffer, 0, len);
            len = is.read(buffer);
          }
          return bo.toByteArray();
        }
      }
      return null;
    }
    catch(Exception e)
    {
      log.warning("Cannot read tile layer config log from database.(" +
        config.getDataSource() + "." + config.getMapSourceName());
      log.log(Level.FINEST, "Error", e);
      return null;
    }
    finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch(Exception e)
        {
        }
      }
      if (bo != null)
      {
        try
        {
          bo.close();
        }
        catch(Exception e)
        {
        }
      }
      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch(Exception e)
        {
        }
      }
      if (conn != null)
      {
        try
        {
          conn.close();
        }
        catch(Exception e)
        {
        }
      }
    }
  }

  /**
   * Deletes by exact key. With (3, 5, 7) it removes level 3, x 5, y 7. With (3, -1, -1) it removes
   * all of level 3. With level -1 it removes every level above -1.
   */
  private void deleteTiles(int zoomLevel, long x, long y)
  {
    String sql = "delete from " + config.getTilesTable() +
      " where tile_layer=:1";
    if ( zoomLevel >= 0)
    {
      sql = sql + " and zoom_level=:2";
      if ( x >= 0)
        sql = sql + " and x=:3 and y=:4";
    }
    else
      sql = sql + " and zoom_level>:2";
    Connection conn = null;
    PreparedStatement stmt = null;
    try
    {
      conn = DSUtil.getDBConnection(config.getDataSource(), null);
      conn.setAutoCommit(false);

      if (conn.isClosed())
      {
        log.severe(MSBundle.getMsg("MAPVIEWER-00045"));
        throw new OMSException("error obtaining connection!");
      }
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, config.getMapSourceName().toUpperCase());
      // Both the equality and the greater-than clauses use :2, so the level is bound in every
      // case.
      stmt.setInt(2, zoomLevel);
      // The x/y values are bound only when x is 0 or more, matching the clause added for levels 0
      // and up.
      if ( x >= 0)
      {
        stmt.setLong(3, x);
        stmt.setLong(4, y);
      }
      stmt.execute();
      conn.commit();
    }
    catch(Exception e)
    {
      log.warning("Cannot delete tiles from database." +
                  "(" + config.getFullName() + "," + zoomLevel + ")");
      log.log(Level.FINEST, "Error", e);
    }
    finally
    {
      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch(Exception ie)
        {
        }
      }
      if (conn != null)
      {
        try
        {
          conn.close();
        }
        catch(Exception ie)
        {
        }
      }
    }
  }

  /**
   * Counts rows with the tile's key. Unlike readTile, it turns any failure into an OMSException
   * carrying the tile's position.
   */
  private boolean tileExistsInTable(Tile tile) throws OMSException
  {
    String sql = "select count(1) from " + config.getTilesTable() +
      " where tile_layer=:1 and x=:2 and y=:3 and zoom_level=:4";
    Connection conn = null;
    PreparedStatement stmt = null;
    OracleResultSet rs = null;

    try
    {
      conn = DSUtil.getDBConnection(config.getDataSource(), null);
      if (conn.isClosed())
      {
        log.severe(MSBundle.getMsg("MAPVIEWER-00045"));
        throw new OMSException("error obtaining connection!");
      }
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, config.getMapSourceName().toUpperCase());
      stmt.setLong(2, tile.getTileX());
      stmt.setLong(3, tile.getTileY());
      stmt.setInt(4, tile.getZoomLevel());
      rs = (OracleResultSet)stmt.executeQuery();
      // COUNT always returns exactly one row, so next() is not checked.
      rs.next();
      int count = rs.getInt(1);
      if (count <= 0)
        return false;
      else
        return true;
    }
    catch(Exception e)
    {
      throw new OMSException("Cannot get tile count from database." +
                             "(" + config.getDataSource() + "." + config.getMapSourceName()
                             + ":" + tile.getTileX() + "_" + tile.getTileY() + "," +
                             tile.getZoomLevel(), e);
    }
    finally
    {
      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch(Exception e)
        {
        }
      }
      if (conn != null)
      {
        try
        {
          conn.close();
        }
        catch(Exception e)
        {
        }
      }
    }

  }


}
