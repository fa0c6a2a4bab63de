/*
 * Models one tile admin task, built either from an admin request or from its stored row, and turns
 * its type, status, schedule and progress into the strings and XML that are stored and reported.
 * Both routes go through the main constructor, which sets the fields and resets the progress of
 * each level. The request route then takes every zoom level when none were given and counts tiles
 * with updateEstimates. The row route restores the id, schedule, status and progress parsed from
 * XML. Ids come from a static counter that reading rows raises, and the layer is looked up through
 * the running server each time it is needed.
 */
package oracle.lbs.mapcache.admin;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.mapviewer.share.OMSException;
import oracle.spatial.geometry.JGeometry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A tile admin task (clear, prefetch, refresh or zip the tiles of a layer) and its state: 0
 * pending, 1 being processed, 2 stopped, 3 failed, 4 finished, 40 deleted. Its row in
 * USER_SDO_TILE_ADMIN_TASKS keeps the type, schedule, status and progress as the strings below.
 */
public class TileAdminTask
{
  /** the task types, by their type code 0 clear, 1 prefetch, 2 refresh, 3 zip */
  private static final String[] TYPES = {"CLEAR", "PREFETCH", "REFRESH", "ZIP"};

  /** the tasks that this server submits and runs are marked with this name */
  public static String submittedBy = null;

  /** the highest task id that this server has given or read */
  private static final java.util.concurrent.atomic.AtomicLong lastId = new java.util.concurrent.atomic.AtomicLong();

  /** the task's id: the next one of this server, or the database's when the task is stored there */
  public long id = lastId.incrementAndGet();
  /**
   * The type code is an index into TYPES; -1 marks a request that is no admin task, and isValid
   * rejects any value outside TYPES.
   */
  public int type = 0;
  public String description = null;
  public String dataSource = null;
  public String tileLayerName = null;
  public int[] zoomLevels = null;
  /** null: the task runs at once */
  public TaskSchedule schedule = null;

  /** the area of the task, in the layer's coordinate system; null: the whole layer */
  private java.awt.Shape bound = null;
  private double partitionWidth = 0;
  /**
   * One of the codes 0 to 4 or 40 listed above; statusCode and getStatusString convert it to and
   * from the stored string.
   */
  private int status = 0;
  /** the progress of each zoom level of the task, in the order of zoomLevels */
  private TaskProgress[] progress = null;
  /**
   * Stays 0 until setLastUpdated is called, and while it is 0 toXMLString writes no last_updated
   * attribute.
   */
  private long lastUpdated = 0;

  public TileAdminTask(int type, String description, String dataSource, String tileLayerName,
                       JGeometry bound, int[] zoomLevels, double partitionWidth,
                       TaskSchedule schedule)
  {
    this.type = type;
    this.description = description;
    this.dataSource = dataSource;
    this.tileLayerName = tileLayerName;
    // The geometry is kept as a Java2D shape so that updateEstimates can take its bounding box.
    this.bound = bound == null ? null : bound.createShape();
    this.zoomLevels = zoomLevels;
    this.partitionWidth = partitionWidth;
    this.schedule = schedule;
    // While progress is still null, this gives every zoom level a progress with a total of 0;
    // updateEstimates fills in the totals later.
    reset();
  }

  /** A task read back from its row in USER_SDO_TILE_ADMIN_TASKS (its data source named in upper case, as below). */
  public TileAdminTask(long id, String type, String submittedBy, String description,
                       String dataSource, String tileLayerName, JGeometry bound, int[] zoomLevels,
                       double partitionWidth, String schedule, String status, String progress)
    throws OMSException
  {
    // Type strings are matched against TYPES ignoring case, and an unknown one throws; dataSource
    // is upper-cased with no null check, so a row must have one.
    this(typeCode(type), description, dataSource.toUpperCase(), tileLayerName, bound, zoomLevels,
         partitionWidth, null);
    // The delegated constructor already drew a fresh id, which is replaced by the stored one.
    // lastId is raised to it so that later tasks get higher ids: with lastId at 2, reading id 9
    // makes the next new task 10.
    this.id = id;
    lastId.accumulateAndGet(id, Math::max);
    // A blank schedule string means the task runs at once, and schedule stays null.
    if (schedule != null && !schedule.trim().isEmpty())
      this.schedule = new TaskSchedule(parse(schedule));
    this.status = statusCode(status);
    // Each zoom_level element becomes one progress, in document order, replacing the reset ones; a
    // blank string keeps the reset progress with zero totals.
    if (progress != null && !progress.trim().isEmpty())
    {
      NodeList levels = parse(progress).getElementsByTagName("zoom_level");
      this.progress = new TaskProgress[levels.getLength()];
      for (int i = 0; i < levels.getLength(); i++)
        this.progress[i] = new TaskProgress((Element)levels.item(i));
    }
  }

  /**
   * A task that an admin request submits (clear_tiles, prefetch_tiles, refresh_tiles or
   * zip_tiles): without zoom levels it covers every level of the layer. Its data source and layer
   * are named in upper case, as the task table looks them up. Its tile numbers are estimated at
   * once.
   */
  public TileAdminTask(oracle.lbs.mapcache.MapCacheRequest req) throws OMSException
  {
    // Request type codes 2, 3, 4 and 26 map to type codes 0 to 3, and any other becomes -1. That
    // value can be checked only after this(), because that call must come first.
    this(req.requestType == 2 ? 0 : req.requestType == 3 ? 1 : req.requestType == 4 ? 2
         : req.requestType == 26 ? 3 : -1, req.description,
         req.dataSource == null ? null : req.dataSource.toUpperCase(),
         req.mapSourceName == null ? null : req.mapSourceName.toUpperCase(),
         null, req.zoomLevels, req.partitionWidth, req.schedule);
    if (type < 0)
      throw new OMSException("Not a tile admin task request: " + req.getRequestTypeString());
    oracle.lbs.mapcache.cache.MapCache cache = getMapCache();
    if (cache == null)
      throw new OMSException("Unknown tile layer: " + dataSource + "." + tileLayerName);
    // Without zoom levels the task takes every level 0 to n-1 of the layer. reset runs again
    // because the first call saw no levels and left progress empty.
    if (zoomLevels == null)
    {
      zoomLevels = new int[cache.config.getNumZoomLevels()];
      for (int i = 0; i < zoomLevels.length; i++)
        zoomLevels[i] = i;
      reset();
    }
    // The bound is set after this(), which received null for it, and before updateEstimates, which
    // clips the counts to it.
    bound = req.getBound();
    updateEstimates();
  }

  /** the layer of the task; null when the server does not know it */
  public oracle.lbs.mapcache.cache.MapCache getMapCache()
  {
    oracle.lbs.mapcache.MapCacheServer server = oracle.lbs.mapcache.MapCacheServer._server;
    try
    {
      // Any lookup error counts as an unknown layer, so callers test for null instead of catching.
      return server == null ? null : server.getMapCacheByName(dataSource, tileLayerName);
    }
    catch (OMSException e)
    {
      return null;
    }
  }

  /** the SRID of the layer's coordinate system, in which the bound is given */
  public int getMapSrid()
  {
    oracle.lbs.mapcache.cache.MapCache cache = getMapCache();
    return cache == null ? 0 : cache.config.coordinateSystem.srid;
  }

  /**
   * Counts the tiles of each zoom level of the task: those of the level's mesh within the box of
   * the task's bound.
   */
  public void updateEstimates()
  {
    oracle.lbs.mapcache.cache.MapCache cache = getMapCache();
    // Without a known layer or a progress array nothing is counted, and the old totals stay.
    if (cache == null || progress == null)
      return;
    oracle.lbs.mapcache.config.CoordinateSystem cs = cache.config.coordinateSystem;
    // Only the bounding box of the bound is used, so a tile inside the box but outside the shape
    // is still counted.
    java.awt.geom.Rectangle2D box = bound == null ? null : bound.getBounds2D();
    for (int i = 0; i < progress.length; i++)
    {
      oracle.lbs.mapcache.config.ZoomLevelDefinition def =
        cache.config.zoomLevels.getZoomLevel(zoomLevels[i]);
      // A level the layer does not define keeps its previous total.
      if (def == null)
        continue;
      long minX = def.minMeshX, minY = def.minMeshY, maxX = def.maxMeshX, maxY = def.maxMeshY;
      // Mesh columns are counted from the coordinate system's origin. With cs.minX 0, tile width
      // 100 and a box from 150 to 350, floor(1.5) gives 1 and ceil(3.5)-1 gives 3, so columns 1 to
      // 3. A box ending exactly at 300 stops at column 2, because a tile that only touches the
      // edge is not counted.
      if (box != null)
      {
        minX = Math.max(minX, (long)Math.floor((box.getMinX() - cs.minX) / def.tileWidth));
        minY = Math.max(minY, (long)Math.floor((box.getMinY() - cs.minY) / def.tileHeight));
        maxX = Math.min(maxX, (long)Math.ceil((box.getMaxX() - cs.minX) / def.tileWidth) - 1);
        maxY = Math.min(maxY, (long)Math.ceil((box.getMaxY() - cs.minY) / def.tileHeight) - 1);
      }
      // An empty intersection counts as 0 tiles; otherwise the total is columns times rows, so 3
      // columns by 2 rows give 6.
      progress[i].totalNumberOfTiles = maxX < minX || maxY < minY ? 0
        : (maxX - minX + 1) * (maxY - minY + 1);
    }
  }

  /** where the zip file of a zip task is written (see MapCacheServer.zipCache), as a URL */
  public String getZippedCacheURL()
  {
    oracle.lbs.mapcache.cache.MapCache cache = getMapCache();
    if (cache == null)
      return null;
    // java.io.File drops the trailing separator of cacheRoot, so the parent is the folder that
    // holds the layer's folder: for root/DS/LAYER/ and id 12 the file is root/DS/LAYER_12.zip.
    java.io.File root = new java.io.File(cache.config.cacheRoot);
    return new java.io.File(root.getParentFile(), cache.config.mapSourceName + "_" + id + ".zip").toURI().toString();
  }

  /** Names this server as the submitter of its tasks: its host name, null when it has none. */
  public static void setSubmittedBy()
  {
    try
    {
      // Any failure to resolve the local host leaves the name null.
      submittedBy = InetAddress.getLocalHost().getHostName().toUpperCase();
    }
    catch (Exception e)
    {
      submittedBy = null;
    }
  }

  private static int typeCode(String type) throws OMSException
  {
    // Matching ignores case, and a null or unknown type throws.
    for (int i = 0; i < TYPES.length; i++)
      if (TYPES[i].equalsIgnoreCase(type))
        return i;
    throw new OMSException("Unknown tile admin task type: " + type);
  }

  private static int statusCode(String status) throws OMSException
  {
    // A missing status reads as pending (0).
    if (status == null)
      return 0;
    switch (status.toUpperCase())
    {
      case "PENDING": return 0;
      case "BEING PROCESSED": return 1;
      case "STOPPED": return 2;
      case "FAILED": return 3;
      case "FINISHED": return 4;
      case "DELETED": return 40;
      default: throw new OMSException("Unknown tile admin task status: " + status);
    }
  }

  private static Element parse(String xml) throws OMSException
  {
    try
    {
      // The string is encoded as UTF-8 bytes before parsing; any parser or configuration error is
      // wrapped, with the XML text in the message.
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
      return doc.getDocumentElement();
    }
    catch (Exception e)
    {
      throw new OMSException("Invalid tile admin task XML: " + xml, e);
    }
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public boolean isPending()
  {
    return status == 0;
  }

  public boolean isBeingProcessed()
  {
    return status == 1;
  }

  public boolean isFailed()
  {
    return status == 3;
  }

  public boolean isFinished()
  {
    return status == 4;
  }

  /** Whether the task's work should end now: it was stopped or deleted. */
  public boolean shouldStop()
  {
    return status == 2 || status == 40;
  }

  /** A task that runs again and again: it has a schedule with a repeat interval. */
  public boolean isInfiniteRepetitive()
  {
    // A schedule without a positive interval runs only once.
    return schedule != null && schedule.getIntervalInMS() > 0L;
  }

  /** A task has a known type, a layer and a data source, and is not deleted. */
  public boolean isValid()
  {
    return type >= 0 && type < TYPES.length && dataSource != null && tileLayerName != null
      && status != 40;
  }

  /** A task read back at start must run again: it was pending, running, or repeats. */
  public boolean shouldReschedule()
  {
    return isPending() || isBeingProcessed() || (isFinished() && isInfiniteRepetitive());
  }

  /** A task marked as being processed that has done part of its tiles goes on from there. */
  public boolean shouldResume()
  {
    // A running task that has processed no tiles yet starts over instead of resuming.
    return isBeingProcessed() && getProcessedTileNumber() > 0;
  }

  /** Starts the progress of every zoom level again, keeping the estimated tile numbers. */
  public void reset()
  {
    // Totals are kept by index, so a level past the end of the old progress starts at 0 tiles; the
    // last two counters always start from 0.
    int n = zoomLevels == null ? 0 : zoomLevels.length;
    TaskProgress[] fresh = new TaskProgress[n];
    for (int i = 0; i < n; i++)
    {
      long total = (progress != null && i < progress.length) ? progress[i].getTotalTileNumber() : 0;
      fresh[i] = new TaskProgress(zoomLevels[i], total, 0, 0);
    }
    progress = fresh;
  }

  public void setLastUpdated()
  {
    lastUpdated = System.currentTimeMillis();
  }

  public java.awt.Shape getBound()
  {
    return bound;
  }

  public double getPartitionWidth()
  {
    return partitionWidth;
  }

  /** the progress of the task's i-th zoom level (zoomLevels[i]) */
  public TaskProgress getProgress(int i)
  {
    // There is no bounds check, so i must be below the number of zoom levels.
    return progress[i];
  }

  public long getTotalTileNumber()
  {
    long n = 0;
    if (progress != null)
      for (TaskProgress p : progress)
        n += p.getTotalTileNumber();
    return n;
  }

  public long getProcessedTileNumber()
  {
    long n = 0;
    if (progress != null)
      for (TaskProgress p : progress)
        n += p.getProcessedTileNumber();
    return n;
  }

  public String getTypeString()
  {
    // Type codes outside TYPES print as UNKNOWN instead of throwing.
    return type >= 0 && type < TYPES.length ? TYPES[type] : "UNKNOWN";
  }

  public String getStatusString()
  {
    switch (status)
    {
      case 0: return "PENDING";
      case 1: return "BEING PROCESSED";
      case 2: return "STOPPED";
      case 3: return "FAILED";
      case 4: return "FINISHED";
      case 40: return "DELETED";
      default: return "UNKNOWN";
    }
  }

  public String getScheduleString()
  {
    return schedule == null ? null : schedule.toXMLString();
  }

  /** the progress of every zoom level, as a progress element of zoom_level elements */
  public String getProgressString()
  {
    // With no progress this is an empty progress element, which the row constructor reads back as
    // zero levels.
    StringBuilder sb = new StringBuilder("<progress>");
    if (progress != null)
      for (TaskProgress p : progress)
        sb.append(p.toXMLString());
    return sb.append("</progress>").toString();
  }

  /** the estimated and processed tile numbers, in all and a zoom level */
  public String getEstimatesAsXML()
  {
    StringBuilder sb = new StringBuilder("<estimates total_tile_number=\"")
      .append(getTotalTileNumber()).append("\" processed_tile_number=\"")
      .append(getProcessedTileNumber()).append("\">");
    if (progress != null)
      for (TaskProgress p : progress)
        sb.append("<zoom_level level=\"").append(p.zoomLevel).append("\" total_tile_number=\"")
          .append(p.getTotalTileNumber()).append("\"/>");
    return sb.append("</estimates>").toString();
  }

  public String toXMLString()
  {
    StringBuilder sb = new StringBuilder("<tile_admin_task id=\"").append(id)
      .append("\" type=\"").append(getTypeString())
      .append("\" status=\"").append(getStatusString())
      .append("\" data_source=\"").append(dataSource)
      .append("\" tile_layer=\"").append(tileLayerName).append('"');
    // & is replaced first so the entities added by the later replacements are not escaped again.
    if (description != null)
      sb.append(" description=\"").append(description.replace("&", "&amp;").replace("\"", "&quot;")
                                          .replace("<", "&lt;")).append('"');
    if (lastUpdated > 0)
      sb.append(" last_updated=\"")
        .append(TaskProgress.dateFormat.format(new java.util.Date(lastUpdated))).append('"');
    sb.append(">");
    if (schedule != null)
      sb.append(schedule.toXMLString());
    sb.append(getProgressString());
    return sb.append("</tile_admin_task>").toString();
  }
}
