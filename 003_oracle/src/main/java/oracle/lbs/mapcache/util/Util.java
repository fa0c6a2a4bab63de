/*
 * Static helpers of the tile server that keep no state apart from the logger. Most report failure
 * by their return value instead of throwing: readFileToString and parseXMLString give null and
 * tableExists gives false, each after logging a warning, and validateTileImageFile gives false
 * without one. createDirectory and toXMLString throw OMSException instead. deleteDir and
 * deleteAllFiles share one recursive deleteFile, which an admin task can cut short.
 */
package oracle.lbs.mapcache.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.lbs.mapcache.admin.TileAdminTask;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.mapviewer.share.util.LogFactory;

import org.w3c.dom.Document;

/**
 * Helpers of the tile server: zoom level series, folders and tile files, XML and images.
 */
public class Util
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

  /**
   * n values from min to max in a geometric series (each value the same multiple of the one
   * before), so that zoom levels are evenly spaced on a log scale.
   */
  public static double[] calcScalelSeries(double min, double max, int n)
  {
    // Zero or a negative n gives an empty array, and n of 1 gives just min.
    double[] values = new double[Math.max(n, 0)];
    if (n == 1)
      values[0] = min;
    else if (n > 1)
    {
      // The ratio between neighbours is the (n-1)th root of max/min: min 1000, max 64000 and n 4
      // give factor 4 and the values 1000, 4000, 16000, 64000.
      double factor = Math.pow(max / min, 1.0 / (n - 1));
      for (int i = 0; i < n; i++)
        values[i] = min * Math.pow(factor, i);
      // The last value is set to max exactly, since pow can land slightly off.
      values[n - 1] = max;
    }
    return values;
  }

  public static void createDirectory(String dirName) throws oracle.mapviewer.share.OMSException
  {
    File dir = new File(dirName);
    // An existing path counts as success even when it is a plain file.
    if (!dir.exists() && !dir.mkdirs())
      throw new oracle.mapviewer.share.OMSException("Cannot create directory " + dirName);
  }

  /** Creates the folders above a file that is about to be written. */
  public static void checkDirectories(String filePath)
  {
    File parent = new File(filePath).getParentFile();
    // The result of mkdirs is not checked here; a path without a parent folder needs no folders.
    if (parent != null && !parent.exists())
      parent.mkdirs();
  }

  public static void deleteDir(String path)
  {
    deleteDir(path, null);
  }

  /**
   * Deletes a folder or file with all it holds. A task that is asked to stop ends the walk early.
   */
  public static void deleteDir(String path, TileAdminTask task)
  {
    deleteFile(new File(path), task);
  }

  /** Deletes all that a folder holds, keeping the folder. */
  public static void deleteAllFiles(String dir)
  {
    File[] children = new File(dir).listFiles();
    if (children != null)
      for (File c : children)
        deleteFile(c, null);
  }

  private static void deleteFile(File f, TileAdminTask task)
  {
    // The stop check runs before each entry, so a stopped task leaves the rest of the tree in
    // place.
    if (task != null && task.shouldStop())
      return;
    // Children are deleted first because a folder can only be deleted once it is empty; a plain
    // file has null children and is deleted at once. A failed delete is not reported.
    File[] children = f.listFiles();
    if (children != null)
      for (File c : children)
        deleteFile(c, task);
    f.delete();
  }

  /** the text of a file; null when it cannot be read */
  public static String readFileToString(String fileName)
  {
    try
    {
      return new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      log.warning("Cannot read " + fileName + ": " + e.getMessage());
      return null;
    }
  }

  /** the XML text of a node, without an XML declaration */
  public static String toXMLString(org.w3c.dom.Node node) throws oracle.mapviewer.share.OMSException
  {
    try
    {
      java.io.StringWriter w = new java.io.StringWriter();
      javax.xml.transform.Transformer t =
        javax.xml.transform.TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.transform(new javax.xml.transform.dom.DOMSource(node),
                  new javax.xml.transform.stream.StreamResult(w));
      return w.toString();
    }
    catch (Exception e)
    {
      throw new oracle.mapviewer.share.OMSException("Cannot write XML.", e);
    }
  }

  /** A tile image file is valid when it exists and decodes as an image. */
  public static boolean validateTileImageFile(String fileName)
  {
    try
    {
      byte[] bytes = Files.readAllBytes(new File(fileName).toPath());
      // An empty file counts as invalid, and ImageIO.read gives null when no installed reader
      // knows the format.
      return bytes.length > 0 && ImageIO.read(new ByteArrayInputStream(bytes)) != null;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /** Parses an XML text; null (with a warning) when it is not well formed. */
  public static Document parseXMLString(String xml)
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Any document with a DOCTYPE is refused, and so it yields null.
      dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      // A null xml throws inside the try, so it also ends as null with a warning.
      return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }
    catch (Exception e)
    {
      log.warning("Cannot parse XML: " + e.getMessage());
      return null;
    }
  }

  /** The BufferedImage type in which tiles of a layer are drawn: with alpha for transparent PNG. */
  public static int getJavaImageFormat(CacheInstanceConfig config)
  {
    int fmt = config.getImageFormat();
    // Only these four format codes, and only with transparency on, get an alpha channel; every
    // other layer is drawn on opaque RGB.
    boolean png = fmt == 13 || fmt == 14 || fmt == 25 || fmt == 26;
    return png && config.isTransparent() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
  }

  /** Draws an image onto an opaque RGB image of the given size, which GIF and JPEG writers take. */
  public static Image getGIFEncodableImage(Image image, int width, int height)
  {
    BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = bi.createGraphics();
    // The image is stretched to width by height; the pixels of a new RGB image start black, so
    // transparent parts come out black.
    g.drawImage(image, 0, 0, width, height, null);
    g.dispose();
    return bi;
  }

  /**
   * Whether a failed tile fetch should stop its admin task: failures other than I/O (a missing
   * data source, a bad layer definition) fail again for every tile.
   */
  public static boolean shouldStopTask(Exception e)
  {
    // Walks the whole cause chain: an IOException anywhere, even wrapped in another exception,
    // means the task goes on.
    for (Throwable t = e; t != null; t = t.getCause())
      if (t instanceof IOException)
        return false;
    return true;
  }

  /** The ordinates of a shape's outline as "x1,y1,x2,y2,...". */
  public static String getOrdinates(Shape shape)
  {
    if (shape == null)
      return "";
    StringBuilder sb = new StringBuilder();
    double[] c = new double[6];
    for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next())
    {
      // Close segments carry no point; every other segment gives only its first coordinate pair.
      if (it.currentSegment(c) == PathIterator.SEG_CLOSE)
        continue;
      if (sb.length() > 0)
        sb.append(',');
      sb.append(c[0]).append(',').append(c[1]);
    }
    return sb.toString();
  }

  /**
   * A geometry of a shape's outline in an SRID: an optimized rectangle for a rectangle, else a
   * polygon of its (first) outline.
   */
  public static oracle.spatial.geometry.JGeometry createJGeoemtryFromSimpleShape(Shape shape, int srid)
  {
    if (shape instanceof java.awt.geom.Rectangle2D)
    {
      java.awt.geom.Rectangle2D r = (java.awt.geom.Rectangle2D)shape;
      return new oracle.spatial.geometry.JGeometry(r.getMinX(), r.getMinY(), r.getMaxX(), r.getMaxY(), srid);
    }
    // A shape with no points gives an empty string, and parseDouble of it throws
    // NumberFormatException.
    String[] t = getOrdinates(shape).split(",");
    double[] ords = new double[t.length + 2];
    for (int i = 0; i < t.length; i++)
      ords[i] = Double.parseDouble(t[i]);
    // The first point is repeated to close the ring: a 4-corner outline of 8 ordinates becomes 10.
    ords[t.length] = ords[0];
    ords[t.length + 1] = ords[1];
    return oracle.spatial.geometry.JGeometry.createLinearPolygon(ords, 2, srid);
  }

  /** Whether the data source has a table of this name (as the database stores it, upper case). */
  public static boolean tableExists(String dataSource, String tableName)
  {
    // The try closes the connection; a null connection counts as no table.
    try (java.sql.Connection conn = oracle.sdovis.ds.DSUtil.getDBConnection(dataSource, null))
    {
      if (conn == null)
        return false;
      try (java.sql.ResultSet rs =
             conn.getMetaData().getTables(null, null, tableName.toUpperCase(), null))
      {
        return rs.next();
      }
    }
    catch (java.sql.SQLException e)
    {
      log.warning("Cannot look up table " + tableName + " of " + dataSource + ": " + e.getMessage());
      return false;
    }
  }
}
