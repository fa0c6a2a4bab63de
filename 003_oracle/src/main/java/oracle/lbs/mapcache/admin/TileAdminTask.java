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

  /** the task's id, given by the database when the task is stored */
  public long id = -1;
  public int type = 0;
  public String description = null;
  public String dataSource = null;
  public String tileLayerName = null;
  public int[] zoomLevels = null;
  /** null: the task runs at once */
  public TaskSchedule schedule = null;

  private JGeometry bound = null;
  private double partitionWidth = 0;
  private int status = 0;
  /** the progress of each zoom level of the task, in the order of zoomLevels */
  private TaskProgress[] progress = null;
  private long lastUpdated = 0;

  public TileAdminTask(int type, String description, String dataSource, String tileLayerName,
                       JGeometry bound, int[] zoomLevels, double partitionWidth,
                       TaskSchedule schedule)
  {
    this.type = type;
    this.description = description;
    this.dataSource = dataSource;
    this.tileLayerName = tileLayerName;
    this.bound = bound;
    this.zoomLevels = zoomLevels;
    this.partitionWidth = partitionWidth;
    this.schedule = schedule;
    reset();
  }

  /** A task read back from its row in USER_SDO_TILE_ADMIN_TASKS. */
  public TileAdminTask(long id, String type, String submittedBy, String description,
                       String dataSource, String tileLayerName, JGeometry bound, int[] zoomLevels,
                       double partitionWidth, String schedule, String status, String progress)
    throws OMSException
  {
    this(typeCode(type), description, dataSource, tileLayerName, bound, zoomLevels,
         partitionWidth, null);
    this.id = id;
    if (schedule != null && !schedule.trim().isEmpty())
      this.schedule = new TaskSchedule(parse(schedule));
    this.status = statusCode(status);
    if (progress != null && !progress.trim().isEmpty())
    {
      NodeList levels = parse(progress).getElementsByTagName("zoom_level");
      this.progress = new TaskProgress[levels.getLength()];
      for (int i = 0; i < levels.getLength(); i++)
        this.progress[i] = new TaskProgress((Element)levels.item(i));
    }
  }

  /** Names this server as the submitter of its tasks: its host name, null when it has none. */
  public static void setSubmittedBy()
  {
    try
    {
      submittedBy = InetAddress.getLocalHost().getHostName().toUpperCase();
    }
    catch (Exception e)
    {
      submittedBy = null;
    }
  }

  private static int typeCode(String type) throws OMSException
  {
    for (int i = 0; i < TYPES.length; i++)
      if (TYPES[i].equalsIgnoreCase(type))
        return i;
    throw new OMSException("Unknown tile admin task type: " + type);
  }

  private static int statusCode(String status) throws OMSException
  {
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
    return isBeingProcessed() && getProcessedTileNumber() > 0;
  }

  /** Starts the progress of every zoom level again, keeping the estimated tile numbers. */
  public void reset()
  {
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

  public JGeometry getBound()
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
