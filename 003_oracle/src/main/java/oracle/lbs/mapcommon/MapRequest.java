/*
 * Carries one map request from parsing to rendering as a bag of settings: nearly every member is a
 * field with a setter and getter that store and return the value unchanged, without checks. Only a
 * few members compute. setQueryWindow and setCenterAndSize build the query window, isSVGRequest
 * tests the image format, and getMapDataSource and getBaseMap read through the map definition. The
 * nsDps list and the themeModifiers table grow with each add call. setCenterAndSize overwrites
 * both size and the query window while setQueryWindow changes only the window, so whichever runs
 * last decides the window.
 */
package oracle.lbs.mapcommon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.lbs.mapcache.config.TileLayerTheme;
import oracle.mapviewer.share.MapBounds;
import oracle.mapviewer.share.NorthArrow;
import oracle.mapviewer.share.ScaleBar;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.sdovis.Legend;
import oracle.sdovis.util.UserIdentity;

/**
 * A map request as the map server renders it: what to show (the map definition with its data
 * source, base map and themes, features, the tile layer's themes), where (center and size, or a
 * query window, in an SRID), how big and in what format (device size, DPI, image format, colors),
 * the decorations (title, footnote, legend, scale bar, north arrow) and the SVG, UTF grid and
 * tile settings. The XML map request parser and the tile server fill it.
 */
public class MapRequest implements Serializable
{
  /**
   * Fixed by hand, so Java serialization compares this value instead of a hash computed from the
   * class.
   */
  static final long serialVersionUID = 1L;

  /** image formats whose result is SVG */
  private static final int[] SVG_FORMATS = {15, 16, 17, 18, 27, 28};

  /**
   * The request text as received, kept beside the parsed values; nothing here keeps the two in
   * step.
   */
  private String originalXMLRequest;
  private String title;
  private String titleStyleName;
  private String footnote;
  private String footnoteStyleName;
  /**
   * SRS and SRID have separate fields and setters; setting one never updates the other.
   */
  private String SRS;
  private int SRID;
  /**
   * Zero when never set, like every numeric field here without an initializer.
   */
  private long mapScale;
  /**
   * Written by setSize and setCenterAndSize; setQueryWindow leaves it alone, so it can disagree
   * with the window's height.
   */
  private double size;
  /**
   * Stored as given, with no range or unit check.
   */
  private double rotation;
  /**
   * The Dimension is kept by reference, so a caller that changes it afterwards changes the request
   * too.
   */
  private Dimension deviceSize;
  private String deviceSizeUnit;
  private int deviceDPI;
  /**
   * Starts at 3 when never set; 3 is not among the SVG codes, so a default request is not an SVG
   * request.
   */
  private int imageFormat = 3;
  private String infoFormat;
  private String serviceType;
  private String childLayer;
  private boolean antiAliasing;
  /**
   * Starts white; setBackgroundColor stores any value, null included.
   */
  private Color backgroundColor = Color.white;
  private String backgroundImageURL;
  private String backgroundImageURL2;
  private String foregroundImageURL;
  private boolean bgTransparent;
  /**
   * imageScaling and useCachedBaseMap are the only flags that start true; every other boolean
   * starts false.
   */
  private boolean imageScaling = true;
  private boolean useCachedBaseMap = true;
  private boolean snapToCachedZoomLevel;
  private boolean disableMapPieces;
  private boolean tileLabeling;
  private boolean wrapAround;
  private boolean keepThemesOrder;
  private String mapFileName;
  private String userLanguage;
  /**
   * Written by setIsTileRequest and read by isTileRequest; the client tile flag is separate, and
   * nothing sets one from the other.
   */
  private boolean isTileRequest;
  private boolean isClientTileRequest;
  private boolean renderRasterBaseMapInSVG;
  /**
   * Independent of the query window: setCenterAndSize takes plain coordinates and never touches
   * this field.
   */
  private GeoFeature center;
  /**
   * The array is kept as passed, so later changes the caller makes to it show here; null until
   * set.
   */
  private GeoFeature[] geoFeatures;
  private MapBounds mapBounds;
  /**
   * Null until setQueryWindow or setCenterAndSize runs; each call replaces the rectangle built
   * before it.
   */
  private Rectangle2D queryWindow;
  /**
   * A rectangle separate from the query window; the setters never combine or check the two.
   */
  private Rectangle2D queryWindowConstraint;
  /**
   * Null until set; getMapDataSource and getBaseMap then return null instead of throwing.
   */
  private MapDefinition mapDefinition;
  private Legend legend;
  private ScaleBar scaleBar;
  private NorthArrow northArrow;
  private ThemeIdentify themeIdentify;
  /**
   * Kept by reference, like the other arrays and lists handed to setters.
   */
  private ArrayList<TileLayerTheme> themeList;
  private double boundingThemesSizeHint;
  private String onRectangleSelect;
  private String onPolygonSelect;
  /**
   * The SVG settings that follow are stored and returned unchanged; isSVGRequest checks only the
   * image format, never these fields.
   */
  private int SVGZoomLevels;
  private double SVGZoomFactor;
  private double SVGInitScale;
  private String SVGNavigationBar;
  private String showSVGInfo;
  private String SVGInfoFont;
  private String SVGOnClick;
  private String SVGOnMouseMove;
  private String SVGType;
  private String SVGInDevCoordSys;
  private String UTFGridID;
  /**
   * Starts at 4; setUTFGridResolution stores any int.
   */
  private int UTFGridResolution = 4;
  /** who asks: the data is read with this identity */
  private UserIdentity userIdentity;
  private boolean SVGLayersOnly = false;
  /**
   * The three bounding theme fields are written together by setBoundingThemes and have no setters
   * of their own.
   */
  private String[] boundingThemes = null;
  private float boundingThemesBorderMargin = 0;
  private boolean boundingThemesPreserveAspectRatio = false;
  /** 0: the UTF grid as JSON text, 1: gzipped */
  private int UTFGridFormat = 0;
  /**
   * Null until the first addNsDp, so getNsDps returns null rather than an empty vector when
   * nothing was added.
   */
  private Vector<NsDpInfo> nsDps = null;
  /** per theme name, its modifier settings (transparency, simplify_shapes ...) */
  private Hashtable<String, Properties> themeModifiers = new Hashtable<String, Properties>();

  public void setOriginalXMLRequest(String originalXMLRequest)
  {
    this.originalXMLRequest = originalXMLRequest;
  }

  public String getOriginalXMLRequest()
  {
    return originalXMLRequest;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitleStyleName(String titleStyleName)
  {
    this.titleStyleName = titleStyleName;
  }

  public String getTitleStyleName()
  {
    return titleStyleName;
  }

  public void setFootnote(String footnote)
  {
    this.footnote = footnote;
  }

  public String getFootnote()
  {
    return footnote;
  }

  public void setFootnoteStyleName(String footnoteStyleName)
  {
    this.footnoteStyleName = footnoteStyleName;
  }

  public String getFootnoteStyleName()
  {
    return footnoteStyleName;
  }

  public void setSRS(String SRS)
  {
    this.SRS = SRS;
  }

  public String getSRS()
  {
    return SRS;
  }

  public void setSRID(int SRID)
  {
    this.SRID = SRID;
  }

  public int getSRID()
  {
    return SRID;
  }

  public void setMapScale(long mapScale)
  {
    this.mapScale = mapScale;
  }

  public long getMapScale()
  {
    return mapScale;
  }

  public void setSize(double size)
  {
    this.size = size;
  }

  public double getSize()
  {
    return size;
  }

  public void setRotation(double rotation)
  {
    this.rotation = rotation;
  }

  public double getRotation()
  {
    return rotation;
  }

  public void setDeviceSize(Dimension deviceSize)
  {
    this.deviceSize = deviceSize;
  }

  public Dimension getDeviceSize()
  {
    return deviceSize;
  }

  public void setDeviceSizeUnit(String deviceSizeUnit)
  {
    this.deviceSizeUnit = deviceSizeUnit;
  }

  public String getDeviceSizeUnit()
  {
    return deviceSizeUnit;
  }

  public void setDeviceDPI(int deviceDPI)
  {
    this.deviceDPI = deviceDPI;
  }

  public int getDeviceDPI()
  {
    return deviceDPI;
  }

  public void setImageFormat(int imageFormat)
  {
    this.imageFormat = imageFormat;
  }

  public int getImageFormat()
  {
    return imageFormat;
  }

  public void setInfoFormat(String infoFormat)
  {
    this.infoFormat = infoFormat;
  }

  public String getInfoFormat()
  {
    return infoFormat;
  }

  public void setServiceType(String serviceType)
  {
    this.serviceType = serviceType;
  }

  public String getServiceType()
  {
    return serviceType;
  }

  public void setChildLayer(String childLayer)
  {
    this.childLayer = childLayer;
  }

  public String getChildLayer()
  {
    return childLayer;
  }

  public void setAntiAliasing(boolean antiAliasing)
  {
    this.antiAliasing = antiAliasing;
  }

  public boolean isAntiAliasing()
  {
    return antiAliasing;
  }

  public void setBackgroundColor(Color backgroundColor)
  {
    this.backgroundColor = backgroundColor;
  }

  public Color getBackgroundColor()
  {
    return backgroundColor;
  }

  public void setBackgroundImageURL(String backgroundImageURL)
  {
    this.backgroundImageURL = backgroundImageURL;
  }

  public String getBackgroundImageURL()
  {
    return backgroundImageURL;
  }

  public void setBackgroundImageURL2(String backgroundImageURL2)
  {
    this.backgroundImageURL2 = backgroundImageURL2;
  }

  public String getBackgroundImageURL2()
  {
    return backgroundImageURL2;
  }

  public void setForegroundImageURL(String foregroundImageURL)
  {
    this.foregroundImageURL = foregroundImageURL;
  }

  public String getForegroundImageURL()
  {
    return foregroundImageURL;
  }

  public void setBgTransparent(boolean bgTransparent)
  {
    this.bgTransparent = bgTransparent;
  }

  public boolean isBgTransparent()
  {
    return bgTransparent;
  }

  public void setImageScaling(boolean imageScaling)
  {
    this.imageScaling = imageScaling;
  }

  public boolean isImageScaling()
  {
    return imageScaling;
  }

  public void setUseCachedBaseMap(boolean useCachedBaseMap)
  {
    this.useCachedBaseMap = useCachedBaseMap;
  }

  public boolean isUseCachedBaseMap()
  {
    return useCachedBaseMap;
  }

  public void setSnapToCachedZoomLevel(boolean snapToCachedZoomLevel)
  {
    this.snapToCachedZoomLevel = snapToCachedZoomLevel;
  }

  public boolean isSnapToCachedZoomLevel()
  {
    return snapToCachedZoomLevel;
  }

  public void setDisableMapPieces(boolean disableMapPieces)
  {
    this.disableMapPieces = disableMapPieces;
  }

  public boolean isDisableMapPieces()
  {
    return disableMapPieces;
  }

  public void setTileLabeling(boolean tileLabeling)
  {
    this.tileLabeling = tileLabeling;
  }

  public boolean isTileLabeling()
  {
    return tileLabeling;
  }

  public void setWrapAround(boolean wrapAround)
  {
    this.wrapAround = wrapAround;
  }

  public boolean isWrapAround()
  {
    return wrapAround;
  }

  public void setKeepThemesOrder(boolean keepThemesOrder)
  {
    this.keepThemesOrder = keepThemesOrder;
  }

  public boolean isKeepThemesOrder()
  {
    return keepThemesOrder;
  }

  public void setMapFileName(String mapFileName)
  {
    this.mapFileName = mapFileName;
  }

  public String getMapFileName()
  {
    return mapFileName;
  }

  public void setUserLanguage(String userLanguage)
  {
    this.userLanguage = userLanguage;
  }

  public String getUserLanguage()
  {
    return userLanguage;
  }

  public void setIsTileRequest(boolean isTileRequest)
  {
    this.isTileRequest = isTileRequest;
  }

  public boolean isTileRequest()
  {
    return isTileRequest;
  }

  public void setIsClientTileRequest(boolean isClientTileRequest)
  {
    this.isClientTileRequest = isClientTileRequest;
  }

  public boolean isClientTileRequest()
  {
    return isClientTileRequest;
  }

  public void setRenderRasterBaseMapInSVG(boolean renderRasterBaseMapInSVG)
  {
    this.renderRasterBaseMapInSVG = renderRasterBaseMapInSVG;
  }

  public boolean renderRasterBaseMapInSVG()
  {
    return renderRasterBaseMapInSVG;
  }

  public void setCenter(GeoFeature center)
  {
    this.center = center;
  }

  public GeoFeature getCenter()
  {
    return center;
  }

  public void setGeoFeatures(GeoFeature[] geoFeatures)
  {
    this.geoFeatures = geoFeatures;
  }

  public GeoFeature[] getGeoFeatures()
  {
    return geoFeatures;
  }

  public void setMapBounds(MapBounds mapBounds)
  {
    this.mapBounds = mapBounds;
  }

  public MapBounds getMapBounds()
  {
    return mapBounds;
  }

  public void setQueryWindowConstraint(Rectangle2D queryWindowConstraint)
  {
    this.queryWindowConstraint = queryWindowConstraint;
  }

  public Rectangle2D getQueryWindowConstraint()
  {
    return queryWindowConstraint;
  }

  public void setMapDefinition(MapDefinition mapDefinition)
  {
    this.mapDefinition = mapDefinition;
  }

  public MapDefinition getMapDefinition()
  {
    return mapDefinition;
  }

  public void setLegend(Legend legend)
  {
    this.legend = legend;
  }

  public Legend getLegend()
  {
    return legend;
  }

  public void setScaleBar(ScaleBar scaleBar)
  {
    this.scaleBar = scaleBar;
  }

  public ScaleBar getScaleBar()
  {
    return scaleBar;
  }

  public void setNorthArrow(NorthArrow northArrow)
  {
    this.northArrow = northArrow;
  }

  public NorthArrow getNorthArrow()
  {
    return northArrow;
  }

  public void setThemeIdentify(ThemeIdentify themeIdentify)
  {
    this.themeIdentify = themeIdentify;
  }

  public ThemeIdentify getThemeIdentify()
  {
    return themeIdentify;
  }

  public void setThemeList(ArrayList<TileLayerTheme> themeList)
  {
    this.themeList = themeList;
  }

  public ArrayList<TileLayerTheme> getThemeList()
  {
    return themeList;
  }

  public void setBoundingThemesSizeHint(double boundingThemesSizeHint)
  {
    this.boundingThemesSizeHint = boundingThemesSizeHint;
  }

  public double getBoundingThemesSizeHint()
  {
    return boundingThemesSizeHint;
  }

  public void setOnRectangleSelect(String onRectangleSelect)
  {
    this.onRectangleSelect = onRectangleSelect;
  }

  public String getOnRectangleSelect()
  {
    return onRectangleSelect;
  }

  public void setOnPolygonSelect(String onPolygonSelect)
  {
    this.onPolygonSelect = onPolygonSelect;
  }

  public String getOnPolygonSelect()
  {
    return onPolygonSelect;
  }

  public void setSVGZoomLevels(int SVGZoomLevels)
  {
    this.SVGZoomLevels = SVGZoomLevels;
  }

  public int getSVGZoomLevels()
  {
    return SVGZoomLevels;
  }

  public void setSVGZoomFactor(double SVGZoomFactor)
  {
    this.SVGZoomFactor = SVGZoomFactor;
  }

  public double getSVGZoomFactor()
  {
    return SVGZoomFactor;
  }

  public void setSVGInitScale(double SVGInitScale)
  {
    this.SVGInitScale = SVGInitScale;
  }

  public double getSVGInitScale()
  {
    return SVGInitScale;
  }

  public void setSVGNavigationBar(String SVGNavigationBar)
  {
    this.SVGNavigationBar = SVGNavigationBar;
  }

  public String getSVGNavigationBar()
  {
    return SVGNavigationBar;
  }

  public void setShowSVGInfo(String showSVGInfo)
  {
    this.showSVGInfo = showSVGInfo;
  }

  public String getShowSVGInfo()
  {
    return showSVGInfo;
  }

  public void setSVGInfoFont(String SVGInfoFont)
  {
    this.SVGInfoFont = SVGInfoFont;
  }

  public String getSVGInfoFont()
  {
    return SVGInfoFont;
  }

  public void setSVGOnClick(String SVGOnClick)
  {
    this.SVGOnClick = SVGOnClick;
  }

  public String getSVGOnClick()
  {
    return SVGOnClick;
  }

  public void setSVGOnMouseMove(String SVGOnMouseMove)
  {
    this.SVGOnMouseMove = SVGOnMouseMove;
  }

  public String getSVGOnMouseMove()
  {
    return SVGOnMouseMove;
  }

  public void setSVGType(String SVGType)
  {
    this.SVGType = SVGType;
  }

  public String getSVGType()
  {
    return SVGType;
  }

  public void setSVGInDevCoordSys(String SVGInDevCoordSys)
  {
    this.SVGInDevCoordSys = SVGInDevCoordSys;
  }

  public String getSVGInDevCoordSys()
  {
    return SVGInDevCoordSys;
  }

  public void setUTFGridID(String UTFGridID)
  {
    this.UTFGridID = UTFGridID;
  }

  public String getUTFGridID()
  {
    return UTFGridID;
  }

  public void setUTFGridResolution(int UTFGridResolution)
  {
    this.UTFGridResolution = UTFGridResolution;
  }

  public int getUTFGridResolution()
  {
    return UTFGridResolution;
  }

  public void setQueryWindow(Rectangle2D queryWindow)
  {
    this.queryWindow = queryWindow;
  }

  /** The query window from its corners in data units. */
  public void setQueryWindow(double minX, double minY, double maxX, double maxY)
  {
    // Width and height are the corner differences: corners (10, 20) and (40, 60) give x 10, y 20,
    // width 30, height 40. If a max is below its min, the size comes out negative and Rectangle2D
    // reports the rectangle as empty.
    this.queryWindow = new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
  }

  public Rectangle2D getQueryWindow()
  {
    return queryWindow;
  }

  /**
   * Centers the map on a point: the query window is the square of side size (the map's height in
   * data units) around it; the device's aspect widens it when the map is drawn.
   */
  public void setCenterAndSize(double cx, double cy, double size)
  {
    // size is set here too so that getSize agrees with the window. For example, cx 100, cy 50 and
    // size 20 give a window that starts at (90, 40) and is 20 by 20.
    this.size = size;
    this.queryWindow = new Rectangle2D.Double(cx - size / 2, cy - size / 2, size, size);
  }

  public boolean isSVGRequest()
  {
    // Scans the six codes one by one; with the default format 3 nothing matches and the method
    // returns false.
    for (int f : SVG_FORMATS)
      if (f == imageFormat)
        return true;
    return false;
  }

  public void setSVGLayersOnly(boolean b)
  {
    this.SVGLayersOnly = b;
  }

  public boolean getSVGLayersOnly()
  {
    return SVGLayersOnly;
  }

  /** The data source of the map definition. */
  public String getMapDataSource()
  {
    // Reads through the definition: null when no definition is set, or when the definition has no
    // data source.
    return mapDefinition == null ? null : mapDefinition.getMapDataSource();
  }

  /** The base map of the map definition. */
  public String getBaseMap()
  {
    // Follows the same null rule as getMapDataSource.
    return mapDefinition == null ? null : mapDefinition.getBaseMap();
  }

  /** Themes that the map must show whole, the margin around them and whether the aspect ratio stays. */
  public void setBoundingThemes(String[] themes, float borderMargin, boolean preserveAspectRatio)
  {
    // The array is kept by reference, and a null array is stored as is.
    this.boundingThemes = themes;
    this.boundingThemesBorderMargin = borderMargin;
    this.boundingThemesPreserveAspectRatio = preserveAspectRatio;
  }

  public String[] getBoundingThemes()
  {
    return boundingThemes;
  }

  public float getBoundingThemesBorderMargin()
  {
    return boundingThemesBorderMargin;
  }

  public boolean isBoundingThemesPreserveAspectRatio()
  {
    return boundingThemesPreserveAspectRatio;
  }

  /** A UTF grid is made for this map when the request names the grid. */
  public boolean isWithUTFGrid()
  {
    // Only null means no grid, so an empty ID still counts as a grid request.
    return UTFGridID != null;
  }

  public void setUTFGridFormat(int format)
  {
    // Stored without checks, so values other than 0 and 1 reach the reader unchanged.
    this.UTFGridFormat = format;
  }

  /** 0 when the grid is sent as JSON text, 1 when gzipped: the grid_format of the request. */
  public int getUTFGridContentType()
  {
    // Reads the field that setUTFGridFormat writes, despite the different name.
    return UTFGridFormat;
  }

  public void addNsDp(NsDpInfo nsdp)
  {
    // Created on the first add, so a request without entries keeps null.
    if (nsDps == null)
      nsDps = new Vector<NsDpInfo>();
    // Entries keep their add order, and duplicates are not removed.
    nsDps.add(nsdp);
  }

  public Vector<NsDpInfo> getNsDps()
  {
    return nsDps;
  }

  public void addThemeModifier(String theme, String name, String value)
  {
    // Hashtable rejects null keys and values, so a null theme name or value throws
    // NullPointerException.
    Properties p = themeModifiers.get(theme);
    if (p == null)
    {
      // The first modifier for a theme creates its Properties, and later ones reuse it. Adding
      // transparency 0.5 and then 0.8 for the same theme leaves one entry, 0.8.
      p = new Properties();
      themeModifiers.put(theme, p);
    }
    p.setProperty(name, value);
  }

  /** The modifier settings of a theme, or null when it has none. */
  public Properties getThemeModifiers(String theme)
  {
    // Returns the live Properties, so changes to it change the request's modifiers.
    return themeModifiers.get(theme);
  }

  public void setUserIdentity(UserIdentity userIdentity)
  {
    this.userIdentity = userIdentity;
  }

  public UserIdentity getUserIdentity()
  {
    return userIdentity;
  }
}
