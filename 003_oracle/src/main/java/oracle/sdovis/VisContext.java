/*
 * Holds the state shared while one map is drawn. setScale sets the windows, the transform and the
 * scale together. resolveStyle finds styles. Rectangle arrays record the labels and markers drawn,
 * and fields hold the request's flags. setRotation has to run before setScale, because the
 * rotation is folded into the transform only there. Until setScale or setAffineXF runs, the
 * transform is null and the scale is NaN. The fields are package-private, so classes of this
 * package can read and write them directly.
 */
package oracle.sdovis;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.Style;
import oracle.sdovis.util.RectArray;
import oracle.sdovis.util.UserIdentity;

/**
 * The state of one map being drawn: the query window in data units and its SRID, the device
 * window in pixels and the transform between them, the master data source and its coordinate
 * system, the themes, the styles given with the request, the arrays that keep labels and markers
 * from overlapping, and the request's settings (tile request, language, image type, user).
 */
public class VisContext
{
  /** Pixels around the device window whose features a vector theme fetches too. */
  public static final int BUFFER_VECTOR_THEME = 10;
  /** Pixels around the device window for themes whose labels may reach into the map. */
  public static final int BUFFER_LABEL_THEME = 100;
  /** Pixels around an image tile layer's window. */
  public static final int BUFFER_IMAGE_TILE_LAYER = 32;

  /** The device window (pixels). */
  public Rectangle2D deviceWindow = null;

  /**
   * In data units of queryWindowSrid; null until set.
   */
  Rectangle2D queryWindow = null;
  int queryWindowSrid = 0;
  int masterSRID = 0;
  String masterDataSourceName = null;
  SRS srs = null;
  /**
   * Data units per device pixel; NaN until setScale or setCurrentScale runs.
   */
  double currentScale = Double.NaN;
  /**
   * Degrees; they take effect only at the next setScale.
   */
  double rotation = 0;
  /**
   * The data-to-device transform. VectorRenderer.prepare builds it only while this is null.
   */
  AffineTransform affineXF = null;
  boolean antialiasing = true;

  /**
   * Each context starts with its own arrays. The setters replace them, so two contexts can be
   * given the same array.
   */
  RectArray crArray = new RectArray(100);
  RectArray markerCRArray = new RectArray(100);
  RectArray renderedMarkerCRArray = new RectArray(100);
  CasedLines casedLines = new CasedLines();

  /**
   * Styles of the request by name; resolveStyle checks them before any cache.
   */
  Hashtable dynamicStyles = new Hashtable();
  /**
   * While this is null, resolveStyle goes straight from the request's styles to the data source's
   * cache.
   */
  StyleCache temporaryStyleCache = null;
  ThemeList themeList = new ThemeList();
  Vector nsDpHandlers = new Vector();

  boolean tileRequest = false;
  boolean clientTileRequest = false;
  boolean foiRequest = false;
  String userLanguage = null;
  /**
   * The default keeps an alpha channel in drawn images unless setImageType changes it.
   */
  int imageType = BufferedImage.TYPE_INT_ARGB;
  UserIdentity userIdentity = null;
  String markerSequenceType = null;
  /**
   * Running count, set back to 0 by resetMarkerSequence.
   */
  int markerSequence = 0;
  BufferedImage mapImage = null;
  /**
   * Only the latest data error is kept.
   */
  DataException dataException = null;
  boolean keepThemesOrder = false;

  public VisContext()
  {
  }

  public Rectangle2D getQueryWindow()
  {
    return queryWindow;
  }

  public void setQueryWindow(Rectangle2D r)
  {
    queryWindow = r;
  }

  /**
   * The query window widened on each side by the data-unit width of the given number of device
   * pixels.
   */
  public Rectangle2D getExtendedQueryWindow(int pixels)
  {
    // Without both windows, or with a zero device width, the query window comes back unwidened
    // (possibly null).
    if (queryWindow == null || deviceWindow == null || deviceWindow.getWidth() == 0)
      return queryWindow;
    // Data units per pixel times pixels: a query window 1000 wide on a device 500 wide with 10
    // pixels gives bx = 20, so the result is 1040 wide.
    double bx = queryWindow.getWidth() / deviceWindow.getWidth() * pixels;
    double by = queryWindow.getHeight() / deviceWindow.getHeight() * pixels;
    return new Rectangle2D.Double(queryWindow.getMinX() - bx, queryWindow.getMinY() - by,
        queryWindow.getWidth() + 2 * bx, queryWindow.getHeight() + 2 * by);
  }

  /** The label buffer in data units: BUFFER_LABEL_THEME pixels at the current scale. */
  public float getThemeWindowBuffer()
  {
    if (queryWindow == null || deviceWindow == null || deviceWindow.getWidth() == 0)
      return 0;
    // The same rate times 100 pixels: 1000 units over 500 pixels gives a buffer of 200 units.
    return (float) (queryWindow.getWidth() / deviceWindow.getWidth() * BUFFER_LABEL_THEME);
  }

  public int getQueryWindowSrid()
  {
    return queryWindowSrid;
  }

  public void setQueryWindowSrid(int srid)
  {
    queryWindowSrid = srid;
  }

  public Rectangle2D getDeviceWindow()
  {
    return deviceWindow;
  }

  public void setDeviceWindow(Rectangle2D r)
  {
    deviceWindow = r;
  }

  /**
   * Sets the query and device windows, the transform from the one to the other and the current
   * scale (data units per device pixel).
   */
  public void setScale(Rectangle2D queryWin, Rectangle2D deviceWin)
  {
    queryWindow = queryWin;
    deviceWindow = deviceWin;
    // The viewport is strict, so the query window fills the whole device window with separate x
    // and y scales.
    XFViewPort xf = getViewportTransform();
    affineXF = xf.getAffineTransform();
    // preConcatenate applies the rotation after the viewport mapping, in device pixels, around the
    // device window's center.
    if (rotation != 0)
      affineXF.preConcatenate(AffineTransform.getRotateInstance(Math.toRadians(rotation),
          deviceWin.getCenterX(), deviceWin.getCenterY()));
    // 1000 data units over 500 pixels gives a scale of 2.
    currentScale = queryWin.getWidth() / deviceWin.getWidth();
  }

  /** A viewport transform from the query window onto the device window. */
  public XFViewPort getViewportTransform()
  {
    XFViewPort xf = new XFViewPort();
    xf.setStrict(true);
    xf.setDataView(queryWindow);
    xf.setDeviceView(deviceWindow);
    return xf;
  }

  public AffineTransform getAffineXF()
  {
    return affineXF;
  }

  public void setAffineXF(AffineTransform at)
  {
    affineXF = at;
  }

  /** The map rotation in degrees, applied around the device window's center by setScale. */
  public void setRotation(double degrees)
  {
    rotation = degrees;
  }

  public double getCurrentScale()
  {
    return currentScale;
  }

  public void setCurrentScale(double scale)
  {
    currentScale = scale;
  }

  public int getMasterSRID()
  {
    return masterSRID;
  }

  public void setMasterSRID(int srid)
  {
    masterSRID = srid;
  }

  public String getMasterDataSourceName()
  {
    return masterDataSourceName;
  }

  public void setMasterDataSourceName(String name)
  {
    masterDataSourceName = name;
  }

  public SRS getSrs()
  {
    return srs;
  }

  public void setSrs(SRS srs)
  {
    this.srs = srs;
  }

  public boolean getAntialiasing()
  {
    return antialiasing;
  }

  public void setAntialiasing(boolean v)
  {
    antialiasing = v;
  }

  /** The areas taken by labels drawn so far. */
  public RectArray getCRArray()
  {
    return crArray;
  }

  public void setCRArray(RectArray a)
  {
    crArray = a;
  }

  /** The areas of markers placed so far. */
  public RectArray getMarkerCRArray()
  {
    return markerCRArray;
  }

  public void setMarkerCRArray(RectArray a)
  {
    markerCRArray = a;
  }

  /** The areas of markers drawn so far, which labels must not cover. */
  public RectArray getRenderedMarkerCRArray()
  {
    return renderedMarkerCRArray;
  }

  public void setRenderedMarkerCRArray(RectArray a)
  {
    renderedMarkerCRArray = a;
  }

  public CasedLines getCasedLines()
  {
    return casedLines;
  }

  /** The styles given with the request, by name. */
  public Hashtable getDynamicStyles()
  {
    return dynamicStyles;
  }

  public Style getDynamicStyle(String name)
  {
    // A null name returns null without a lookup.
    return name == null ? null : (Style) dynamicStyles.get(name);
  }

  public StyleCache getTemporaryStyleCache()
  {
    return temporaryStyleCache;
  }

  /** The style of the name: a style of the request, else one of the master data source. */
  public Style resolveStyle(String name)
  {
    return resolveStyle(name, masterDataSourceName);
  }

  /** The style of the name: a style of the request, else one of the given data source. */
  public Style resolveStyle(String name, String dataSource)
  {
    // Lookup order: request styles, then the temporary cache, then the style cache of the data
    // source.
    Style s = getDynamicStyle(name);
    if (s != null)
      return s;
    if (temporaryStyleCache != null && (s = temporaryStyleCache.get(name)) != null)
      return s;
    StyleCache sc = DSManager.getStyleCache(dataSource);
    // An unknown data source, or a style missing from its cache, gives null.
    return sc == null ? null : sc.get(name);
  }

  public ThemeList getThemeList()
  {
    return themeList;
  }

  /** The non-spatial data provider handlers of the request. */
  public Vector getNsDpHandlers()
  {
    return nsDpHandlers;
  }

  public void addNsDpHandler(NsDpHandler h)
  {
    nsDpHandlers.add(h);
  }

  public void removeAllNsDpHandlers()
  {
    nsDpHandlers.clear();
  }

  public boolean isTileRequest()
  {
    return tileRequest;
  }

  public void setIsTileRequest(boolean v)
  {
    tileRequest = v;
  }

  /** True for a tile that a map client asked for (a tile layer's own tile requests are not). */
  public boolean isClientTileRequest()
  {
    return clientTileRequest;
  }

  public void setIsFOIRequest(boolean v)
  {
    foiRequest = v;
  }

  public void setUserLanguage(String lang)
  {
    userLanguage = lang;
  }

  /** The BufferedImage type of the images drawn. */
  public void setImageType(int type)
  {
    imageType = type;
  }

  public void setUserIdentity(UserIdentity ids)
  {
    userIdentity = ids;
  }

  /** Markers get sequence labels of the type (numbers or letters), counted from the start. */
  public void enableMarkerSequence(String type)
  {
    markerSequenceType = type;
  }

  public void resetMarkerSequence()
  {
    markerSequence = 0;
  }

  public BufferedImage getMapImage()
  {
    return mapImage;
  }

  /** Drops the map image so that its memory is freed. */
  public void cleanupImages()
  {
    // flush releases the image's resources. After this, getMapImage returns null.
    if (mapImage != null)
      mapImage.flush();
    mapImage = null;
  }

  /** True when the thread drawing the map was interrupted (the request timed out). */
  public boolean isInterrupted()
  {
    // Reads the calling thread's flag without clearing it, so it reports on the drawing thread
    // only when called on that thread.
    return Thread.currentThread().isInterrupted();
  }

  public void setDataException(DataException e)
  {
    dataException = e;
  }

  /**
   * Logs a data error of a theme and keeps it as the map's data exception.
   */
  public void processDataError(Exception e, Logger log, String msg)
  {
    // The full exception goes to the log, but the kept DataException carries only the message, and
    // it replaces any earlier one.
    log.log(Level.WARNING, msg, e);
    dataException = new DataException(msg);
  }

  public DataException getDataException()
  {
    return dataException;
  }

  /** Keeps the themes in the order they were added (a base map's order). */
  public void setKeepThemesOrder(boolean v)
  {
    keepThemesOrder = v;
  }
}
