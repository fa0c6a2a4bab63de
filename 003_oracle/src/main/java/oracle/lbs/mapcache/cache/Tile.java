/*
 * Holds one tile's position, box, pixel size and image as the tile moves from fetch to storage.
 * The constructors derive the zoom level, box and size from a MeshCode, multiplying the size by
 * the upper level factors for a block tile. The image is kept decoded, encoded, or both:
 * getTileImage decodes bytes on demand, and saveImage encodes an image in the layer's format
 * before handing the tile to the layer's storage. breakTile cuts a block image into stored child
 * tiles, and setFetched with waitForTile lets other threads block on this object until a fetcher
 * ends.
 */
package oracle.lbs.mapcache.cache;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.lbs.mapcache.util.Util;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.mapcache.TileDefinition;

/**
 * One tile of a map cache: its zoom level and mesh position, its bounding box in the layer's
 * coordinates and its size in pixels, and its image (decoded, or the encoded bytes as stored). An
 * upper level tile is a block of upperLevelXFactor x upperLevelYFactor tiles fetched as one image
 * and then broken into them. A fetcher marks the tile fetched (or failed) when it is done, which
 * wakes the threads waiting for it.
 */
public class Tile implements Cloneable
{
  private MapCache cache = null;
  public ZoomLevelDefinition zoomLevelDef = null;
  private MeshCode meshCode = null;
  private boolean upperLevelTile = false;

  private Rectangle2D tileBoundingBox = null;
  private int tileImageWidth = 0;
  private int tileImageHeight = 0;

  private Image tileImage = null;
  private byte[] tileImageBytes = null;
  private String utfGridPack = null;
  private boolean withUTFGrid = false;
  private boolean wholeTile = true;
  private boolean noData = false;
  private long lastModified = 0;
  private long startTime = 0;

  /** set when the fetch of the tile ended, and fetched whether it succeeded */
  private boolean done = false;
  private boolean fetched = false;

  public Tile(MapCache cache, long mx, long my, int zoomLevel)
  {
    // The zoom level must be one the layer defines; the mesh option comes from the layer config.
    this(cache, new MeshCode(cache.config.zoomLevels.getZoomLevel(zoomLevel), mx, my,
                             cache.config.getMeshOption()));
  }

  Tile(MapCache cache, MeshCode meshCode)
  {
    this.cache = cache;
    this.meshCode = meshCode;
    this.zoomLevelDef = meshCode.zoomLevelDef;
    this.upperLevelTile = meshCode.isUpperLevel;
    // The box is copied, so setTileBoundingBox and changes to this box leave the mesh code's box
    // alone.
    this.tileBoundingBox = (Rectangle2D)meshCode.boundingBox.clone();
    // A block tile is as large as its tiles together: with 256-pixel tiles and an X factor of 4 it
    // is 1024 pixels wide.
    this.tileImageWidth =
      zoomLevelDef.tileImageWidth * (upperLevelTile ? zoomLevelDef.upperLevelXFactor : 1);
    this.tileImageHeight =
      zoomLevelDef.tileImageHeight * (upperLevelTile ? zoomLevelDef.upperLevelYFactor : 1);
    this.withUTFGrid = cache.config.isWithUTFGrid();
  }

  /** the extension of a tile file of the image format (7 GIF, 22 JPEG, others PNG) */
  public static String getFileExtension(int imageFormat)
  {
    switch (imageFormat)
    {
      case 1:
      case 7:
        return "gif";
      case 21:
      case 22:
        return "jpg";
      default:
        return "png";
    }
  }

  public MapCache getCache()
  {
    return cache;
  }

  public CacheInstanceConfig getConfig()
  {
    return cache.config;
  }

  public int getImageFormat()
  {
    return cache.config.getImageFormat();
  }

  public MeshCode getMeshCode()
  {
    return meshCode;
  }

  public String getMeshCodeStr()
  {
    return meshCode.getMeshCodeString();
  }

  public int getZoomLevel()
  {
    return zoomLevelDef.level;
  }

  public long getTileX()
  {
    return meshCode.getMeshX();
  }

  public long getTileY()
  {
    return meshCode.getMeshY();
  }

  public boolean isUpperLevelTile()
  {
    return upperLevelTile;
  }

  /** A tile of a layer that this server renders (not one of an external map source). */
  public boolean isInternalTile()
  {
    return cache.config.isInternal;
  }

  /** the upper level tile (block of tiles) that holds this tile */
  public Tile getUpperLevelTile()
  {
    // Each call makes a new Tile, so the block's image and fetch state are not shared between
    // calls.
    return new Tile(cache, meshCode.getUpperLevelMeshCode());
  }

  public Rectangle2D getTileBoundingBox()
  {
    return tileBoundingBox;
  }

  public void setTileBoundingBox(Rectangle2D box)
  {
    this.tileBoundingBox = box;
  }

  public int getTileImageWidth()
  {
    return tileImageWidth;
  }

  public int getTileImageHeight()
  {
    return tileImageHeight;
  }

  public void setTileImageSize(int width, int height)
  {
    this.tileImageWidth = width;
    this.tileImageHeight = height;
  }

  /** the tile as a map source adapter is asked for it */
  public TileDefinition getTileDefinition()
  {
    // The tile's x and y are narrowed to int here.
    return new TileDefinition(getZoomLevel(), (int)getTileX(), (int)getTileY(), tileBoundingBox,
                              tileImageWidth, tileImageHeight, getImageFormat(),
                              cache.config.externalMapServiceURL);
  }

  /** the tile's file: cacheRoot/level/meshcode.ext */
  public String getTileFilePath()
  {
    // cacheRoot must end in a separator: root/DS/LAYER/ with level 3 gives root/DS/LAYER/3/
    // followed by the mesh code and the extension.
    return cache.config.cacheRoot + getZoomLevel() + File.separator + getMeshCodeStr() + "." +
      getFileExtension(getImageFormat());
  }

  /** the file of the tile's UTFGrid, beside its image */
  public String getUTFGridFilePath()
  {
    return cache.config.cacheRoot + getZoomLevel() + File.separator + getMeshCodeStr() + ".json";
  }

  public boolean isWholeTile()
  {
    return wholeTile;
  }

  public void setIsWholeTile(boolean whole)
  {
    this.wholeTile = whole;
  }

  public boolean getIsWithUTFGrid()
  {
    return withUTFGrid;
  }

  public void setIsWithUTFGrid(boolean with)
  {
    this.withUTFGrid = with;
  }

  public String getUTFGridPack()
  {
    return utfGridPack;
  }

  public void setUTFGridPack(String pack)
  {
    this.utfGridPack = pack;
  }

  public long getLastModified()
  {
    return lastModified;
  }

  public void setLastModified(long time)
  {
    this.lastModified = time;
  }

  public void setNoDataFlag(boolean noData)
  {
    this.noData = noData;
  }

  /** the tile's image, decoded from its stored bytes when it has no image yet */
  public Image getTileImage()
  {
    // The decoded image is cached. A decode failure, or bytes that ImageIO cannot read, leave it
    // null, and the next call tries again.
    if (tileImage == null && tileImageBytes != null)
    {
      try
      {
        tileImage = ImageIO.read(new ByteArrayInputStream(tileImageBytes));
      }
      catch (Exception e)
      {
        tileImage = null;
      }
    }
    return tileImage;
  }

  public void setTileImage(Image image)
  {
    this.tileImage = image;
  }

  public byte[] getTileImageBytes()
  {
    return tileImageBytes;
  }

  public void setTileImageBytes(byte[] bytes)
  {
    this.tileImageBytes = bytes;
  }

  /** Drops the decoded image, which may take much memory. */
  public void clearImage()
  {
    // The bytes stay, so getTileImage can decode the image again later.
    if (tileImage != null)
      tileImage.flush();
    tileImage = null;
  }

  /** Encodes the image in the layer's format and stores the tile. */
  public void saveImage(BufferedImage image) throws OMSException
  {
    // The new bytes replace any old ones before the tile is stored.
    tileImageBytes = encode(image, tileImageWidth, tileImageHeight);
    saveImage();
  }

  /** Stores the tile's bytes (of a layer that keeps its tiles) through the layer's storage. */
  public void saveImage() throws OMSException
  {
    // Bytes already present are stored as they are, not encoded again from the image.
    if (tileImageBytes == null && tileImage != null)
      tileImageBytes = encode(tileImage, tileImageWidth, tileImageHeight);
    // A layer that keeps no tiles only stamps the time, so lastModified still records when the
    // image was made.
    if (cache.config.isPersistentTiles() && cache.config.tileStorage != null)
      cache.config.tileStorage.saveTile(this);
    else
      lastModified = System.currentTimeMillis();
  }

  private byte[] encode(Image image, int width, int height) throws OMSException
  {
    String ext = getFileExtension(getImageFormat());
    Image img = image;
    // GIF and JPEG writers take opaque RGB images; so does an opaque PNG layer.
    if (!ext.equals("png") || !cache.config.isTransparent())
      img = Util.getGIFEncodableImage(image, width, height);
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The image is cast to BufferedImage, so a transparent PNG image must already be one.
      // ImageIO names the JPEG format jpeg, and write returns false when no writer takes the
      // image, which is turned into an error.
      if (!ImageIO.write((BufferedImage)img, ext.equals("jpg") ? "jpeg" : ext, out))
        throw new OMSException("No image writer for " + ext);
      return out.toByteArray();
    }
    catch (java.io.IOException e)
    {
      throw new OMSException("Cannot encode tile image.", e);
    }
  }

  /**
   * Breaks the image of an upper level tile into its tiles and stores each of them that lies in
   * the zoom level's mesh bounds. The rows of the image run down from the block's top.
   */
  public void breakTile() throws OMSException
  {
    // Ordinary tiles, and block tiles without an image, are left unchanged.
    if (!upperLevelTile)
      return;
    Image image = getTileImage();
    if (image == null)
      return;
    int xn = zoomLevelDef.upperLevelXFactor;
    int yn = zoomLevelDef.upperLevelYFactor;
    int w = zoomLevelDef.tileImageWidth;
    int h = zoomLevelDef.tileImageHeight;
    MeshCode[][] children = meshCode.getChildrenMeshCodes();
    for (int i = 0; i < yn; i++)
    {
      for (int j = 0; j < xn; j++)
      {
        // children[i][j] is row i and column j; a child outside the mesh bounds is skipped,
        // because getTile serves such tiles as the blank tile.
        MeshCode child = children[i][j];
        if (child.isOutsideBound())
          continue;
        BufferedImage part = new BufferedImage(w, h, Util.getJavaImageFormat(cache.config));
        Graphics2D g2 = part.createGraphics();
        // child row i counts up from the block's bottom, image rows count down from its top
        g2.drawImage(image, -j * w, -(yn - 1 - i) * h, null);
        g2.dispose();
        Tile tile = new Tile(cache, child);
        tile.saveImage(part);
        part.flush();
      }
    }
    // The block itself is not stored; only its time is set and its decoded image dropped, while
    // its bytes stay.
    lastModified = System.currentTimeMillis();
    clearImage();
  }

  /**
   * Makes this tile the zoom level's blank tile (the map's background alone): the stored one, or
   * else a plain one (transparent for a transparent layer, white otherwise), which is then stored.
   */
  public void fetchBlankTile(SynchronizedTileTable tilesBeingFetched) throws OMSException
  {
    // The blank tile is one tile in size, even when this is a block tile.
    tileImageWidth = zoomLevelDef.tileImageWidth;
    tileImageHeight = zoomLevelDef.tileImageHeight;
    byte[] data = cache.config.tileStorage == null ? null
      : cache.config.tileStorage.readBlankTile(getZoomLevel());
    // A stored blank is used as it is and decoded at once, so the tile has both its image and its
    // bytes.
    if (data != null && data.length > 0)
    {
      tileImage = null;
      tileImageBytes = data;
      getTileImage();
      return;
    }
    BufferedImage blank =
      new BufferedImage(tileImageWidth, tileImageHeight, Util.getJavaImageFormat(cache.config));
    // An ARGB image starts fully transparent and is left that way; any other type would start
    // black, so it is filled white.
    if (blank.getType() != BufferedImage.TYPE_INT_ARGB)
    {
      Graphics2D g2 = blank.createGraphics();
      g2.setColor(Color.WHITE);
      g2.fillRect(0, 0, tileImageWidth, tileImageHeight);
      g2.dispose();
    }
    tileImage = blank;
    tileImageBytes = encode(blank, tileImageWidth, tileImageHeight);
    // Storing the blank lets the next blank request for this level read it back instead of drawing
    // it.
    if (cache.config.tileStorage != null)
      cache.config.tileStorage.saveBlankTile(getZoomLevel(), tileImageBytes);
  }

  /** Notes when the fetch of the tile began. */
  public void startTiming()
  {
    startTime = System.currentTimeMillis();
  }

  /** Marks the fetch of the tile ended, and wakes those waiting for it. */
  public synchronized void setFetched(boolean fetched)
  {
    this.fetched = fetched;
    // done is set whether or not the fetch succeeded, so waiters also wake on failure; fetched
    // tells which.
    this.done = true;
    notifyAll();
  }

  public boolean tileIsFetched()
  {
    return fetched;
  }

  /** Waits until the fetch of the tile ends. */
  public synchronized void waitForTile()
  {
    // The loop guards against spurious wakeups, and an interrupt is swallowed, so the thread keeps
    // waiting until setFetched runs on this same Tile object.
    while (!done)
    {
      try
      {
        wait();
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  @Override
  public Object clone()
  {
    try
    {
      // super.clone copies fields shallowly, so the image, bytes and mesh code are shared; only
      // the box is copied, so each copy can change its own.
      Tile t = (Tile)super.clone();
      if (tileBoundingBox != null)
        t.tileBoundingBox = (Rectangle2D)tileBoundingBox.clone();
      return t;
    }
    catch (CloneNotSupportedException e)
    {
      return null;
    }
  }

  @Override
  public String toString()
  {
    // The elapsed time shows only after startTiming has been called, and it counts up to the
    // moment of the call.
    return cache.config.mapSourceName + ":" + getZoomLevel() + "(" + getTileX() + "," + getTileY() +
      ")" + (upperLevelTile ? "U" : "") + (noData ? " no data" : "") +
      (startTime > 0 ? " " + (System.currentTimeMillis() - startTime) + "ms" : "");
  }
}
