/*
 * Carries one feature-of-interest request as public fields that the request handling fills in and
 * the renderers read; the field initialisers are the defaults for anything left unset. The methods
 * only derive values from these fields: the image type, the label of the current sequence
 * position, and the split of a qualified style name into data source and style.
 */
package oracle.lbs.foi;

import java.awt.Color;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.sdovis.VisContext;
import oracle.sdovis.util.UserIdentity;

import org.w3c.dom.Document;

/**
 * A feature-of-interest request: the theme (or the XML of a local theme) whose features are drawn
 * as separate images, the map windows, the styles and the switches of the rendering.
 */
public class FoiRequest {

  /** request type 9: identify (features at a point) */
  public int requestType;
  public String dataSource;
  public String theme;
  public String themeId;
  public String[] themeIds;
  public String[] identifyStyless;
  public Document themeDoc;
  public boolean isJDBCTheme;
  public boolean isGeomTheme = true;
  public boolean isPointTheme = true;
  public boolean isGeoRssTheme;
  public boolean isBoundingTheme;
  public boolean highlightOnly;
  public boolean recenterOnly;
  public boolean aborted;
  public String langCode;
  public UserIdentity ids;
  public VisContext vc;
  public NsDpInfo nsdp;
  public Object[] parameters;
  public Hashtable dynamicStyles;
  public String renderableValues;
  public String mapCacheName;

  /** the map windows (minX, minY, maxX, maxY); the second one where the map wraps the date line */
  public double[] bBox;
  public double[] bBox2;
  public int width, height, width2, height2;
  public int mapWindowWidth, mapWindowHeight;
  public double ratX, ratY;
  public int dstSrid;
  public double idX, idY;
  public double[] featureMBR;
  public double[] boundingThemeMBR;
  public int adjustedZoomLevel = -1;
  public int wholeImageThemeLevel = -1;
  public Shape shape;

  /** image format: 14 PNG, 26 PNG8 */
  public int format = 14;
  /** 1 always, 2 never, otherwise below antiAliasThreshold features */
  public int antiAliasMode;
  public int antiAliasThreshold = 100;
  public Color backgroundColor;
  public String themeRenderStyleName;
  public String figStyle;
  public String hiliteStyle;
  public String hiliteStyleAbrv;
  public int hiliteMarkerWidth, hiliteMarkerHeight;
  public String clusterStyle;
  public double clusterThreshold;
  public double minCSX = Double.NEGATIVE_INFINITY, minCSY = Double.NEGATIVE_INFINITY;
  public boolean renderLabels;
  public boolean renderImages = true;
  public boolean renderWholeImage;
  public boolean autoWholeImage = true;
  public int minWholeImageFeatures;
  public int minUnclickableFeatures;
  public boolean clickable = true;
  public boolean generateArea = true;
  public boolean cacheFoi = true;
  public boolean refresh;
  public boolean renderSequence;
  public String sequenceType;
  public String sequenceTextStyleName = "";
  public int sequence = 1;
  public String foiImageBaseURL;
  public String figImageBaseURL;

  /** The type of the images drawn: with transparency. */
  public int getImageType() {
    // Always ARGB, whatever the format field holds.
    return BufferedImage.TYPE_INT_ARGB;
  }

  /** The label of the current feature in a sequence: 1, 2, ... or A, B, ... */
  public String getSequence() {
    // With sequenceType "alpha", 3 gives "C"; from 27 on the number itself is returned, so 27
    // gives "27". Any other sequence type always gives the number.
    if ("alpha".equalsIgnoreCase(sequenceType) && sequence <= 26)
      return String.valueOf((char) ('A' + sequence - 1));
    return String.valueOf(sequence);
  }

  /** The data source of a style named "datasource.style"; the request's own without a dot. */
  public String getDSFromStyle(String style) {
    // Splits at the first dot: "ds1.roads.red" gives "ds1" here and "roads.red" from
    // getStyleFromStyle. A null or undotted style gives the request's own dataSource.
    int i = style == null ? -1 : style.indexOf('.');
    return i < 0 ? dataSource : style.substring(0, i);
  }

  /** The style of a style named "datasource.style". */
  public String getStyleFromStyle(String style) {
    int i = style == null ? -1 : style.indexOf('.');
    // A style without a dot, or null, comes back unchanged.
    return i < 0 ? style : style.substring(i + 1);
  }
}
