package oracle.lbs.mapcache.cache;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;

import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.mapviewer.share.OMSException;

/**
 * Iterate batch tiles by given bounding box and zoom level.
 * 
 */

public class TileIterator
{
  private static final int BATCH_SIZE = 100;
  
  double tileW = 0;
  double tileH = 0;
  private Rectangle2D boundingBox = null;
  ZoomLevelDefinition zoomLevelDefinition = null;
  private MapCache mapCache = null;
  
  private long processedNumber = 0;
  
  private long mx = 0L;
  private long my = 0L;
  
  private long minX = 0L;
  private long minY = 0L;
  private long maxX = 0L;
  private long maxY = 0L;
  
  public TileIterator(MapCache cache,
      ZoomLevelDefinition zoomLevelDef, Shape bound, long tx, long ty)
  {
    this.mapCache = cache;
    this.zoomLevelDefinition = zoomLevelDef;
    tileW = zoomLevelDefinition.getTileWidth();
    tileH = zoomLevelDefinition.getTileHeight();

    boundingBox = bound.getBounds2D();
    // Tile indices are offsets from the coordinate system minimum divided by the tile size,
    // truncated. Example: system minX -180, tileW 45, box minX -90 gives column 2.
    mx = minX = (long)((boundingBox.getMinX() - cache.config.coordinateSystem.minX)/ tileW);
    my = minY = (long)((boundingBox.getMinY() - cache.config.coordinateSystem.minY) / tileH);
        
    // Both maxima are inclusive, so a box edge lying exactly on a tile boundary adds one more
    // column or row.
    maxX = (long)((boundingBox.getMaxX() - cache.config.coordinateSystem.minX)/ tileW);
    maxY = (long)((boundingBox.getMaxY() - cache.config.coordinateSystem.minY)/ tileH);
    
    // A non-negative tx and ty resume from that tile; otherwise iteration starts at the lower-left
    // corner.
    if (tx >= 0 && ty >= 0)
    {
      mx = tx;
      my = ty;
    }
  }
  
  /**
   * Get next batch completed tiles, if there are more than BATCH_SIZE of
   * tiles to return, return a whole new ArrayList of tiles;  if there is
   * less than BATCH_SIZE of tiles to return, return an exact length ArrayList;
   * if there is no more tile to be returned, return null.
   * @return the next batch of tiles, or null
   * @throws OMSException 
   */
  public ArrayList getNextBatchTiles(boolean forDelete) throws OMSException
  {
    ArrayList tiles = new ArrayList(BATCH_SIZE);
    Tile tile = null;
    
    Hashtable upperLevelTileTable = new Hashtable();
    
    // Row by row with x varying fastest; the cursor persists between calls.
    while (my <= maxY)
    {
      while (mx <= maxX)
      {    
        if (tiles.size() == BATCH_SIZE) break;
        tile = new Tile(mapCache, mx, my, zoomLevelDefinition.level);
        // For deletes, each tile is replaced by its upper-level tile, deduplicated only within
        // this batch because the table is rebuilt on every call. The batch then counts distinct
        // upper tiles, so more than BATCH_SIZE positions may be scanned.
        if (forDelete && mapCache.config.fetchUpperLevelTile)
        {
          tile = tile.getUpperLevelTile();
          String tileCode =
            tile.getTileDefinition().getMeshX() + "_" + tile.getTileDefinition().getMeshY();
          if (upperLevelTileTable.get(tileCode) == null)
          {
            upperLevelTileTable.put(tileCode, tileCode);
            tiles.add(tile);
          }
        }
        else
        {
          tiles.add(tile);
        }
        
        //Set next available position
        processedNumber++;
        mx++;
      }
      
      if (tiles.size() == BATCH_SIZE) break;
      
      //Prepare the first column
      mx = minX;
      my++;
    }
    
    // Null once the range is exhausted.
    if (tiles.size() == 0) return null;    
    return tiles;
  }
  
  /**
   * Get all tiles that will be seeded according to input region,
   * levels.
   * 
   * <p><b>CAUTION: </b>If there are too many tiles that will be
   * seeded, this command is NOT RECOMMENDED!</p>
   * @return all tiles
   * @throws OMSException 
   */
  public ArrayList getAllTiles() throws OMSException
  {
    ArrayList batch = getNextBatchTiles(false);
    if (batch == null) return new ArrayList();
    // A short first batch means the range is exhausted, so it is returned as is.
    if (batch.size() < BATCH_SIZE) return batch;
    
    ArrayList tiles = new ArrayList();
    // Continues from the current cursor and keeps every tile in memory.
    while (batch != null)
    {
      tiles.addAll(batch);
      batch = getNextBatchTiles(false);
    }
    
    return tiles;
  }
}
