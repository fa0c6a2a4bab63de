/*
 * Carries one theme's settings as a plain serializable record: callers read and write the public
 * fields directly, and apart from one setter the class only holds them. The fields are grouped by
 * theme kind, and a descriptor fills only the group of its own kind, so the rest stay at the Java
 * defaults of null, 0 or false. A primitive left unset looks the same as a real 0 or false, so
 * code that reads such a field cannot tell whether the request gave it.
 */
package oracle.lbs.mapclient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import oracle.mapviewer.share.GeoRasterBitmapMask;
import oracle.mapviewer.share.RenderingRule;

/**
 * One theme of a map request, as the request parser fills it from a theme element: a predefined
 * theme by name, or a theme defined in the request itself (JDBC query, image, GeoRaster, network,
 * topology, WMS, WMTS, WFS, tile cache, data provider ...). type tells the kind; only the fields of
 * that kind are set. The map server's ThemeDescriptor (oracle.lbs.mapcommon) extends it.
 */
public class ThemeDescriptor implements Serializable
{
  /**
   * A fixed version id keeps serialized descriptors readable after compatible changes such as
   * added fields, which read back with default values; changing a field's type breaks that.
   */
  static final long serialVersionUID = 1L;

  // what the theme is and when it shows
  public String name;
  public int type;
  public String dataSource;
  public double minScale;
  public double maxScale;
  public double minLabelScale;
  public double maxLabelScale;
  public int SRID;
  public float opacity;
  public boolean partOfBaseMap;
  public String templateTheme;
  public boolean isDebugTheme;
  public boolean clickable;
  public String scaleType;
  public boolean snapToTileScale;
  public boolean snapToCacheScale;
  public String tileResizingOption;
  public int currentThreads;
  public long requestTimeout;
  public int fetchSize;
  public long maxFeaturesToBePrepared;
  public boolean fastUnpickle;
  public boolean simplifiedShapes;
  public int minimumFeatureSizePx;

  // a JDBC (dynamic query) theme
  public String host;
  public String sid;
  public String port;
  public String user;
  public String passwd;
  public String mode;
  public String query;
  public String spatialColumn;
  public String keyColumn;
  public String xColumn;
  public String yColumn;
  public boolean passThrough;
  public String featureTableName;
  public int polygonMaskSRID;

  // styling and labels
  public String renderStyleName;
  public String renderStyleDef;
  public String labelStyleName;
  public String labelStyleDef;
  public String labelColumn;
  public boolean labelAlwaysOn;
  /**
   * The only field that starts with a value other than its Java default, so a new descriptor
   * renders labels unless told not to.
   */
  public boolean renderLabels = true;
  public boolean noRepetitiveLabel;
  public boolean upsideDownLabels;
  public boolean reorientLines;
  public boolean allowNakedPoints;
  public double minDistBetweenPoints;
  public boolean multipleMarker;
  public String highlightTextColor;
  public String highlightLeaderLineColor;
  public String labelAnnoTextTable;
  public String labelAnnoTextLeaderlineStyle;
  /**
   * Rules are held as an array of arrays and may be null; when set, each element must be
   * Serializable, or serializing the descriptor fails with NotSerializableException.
   */
  public RenderingRule[][] renderRules;

  // the other kinds of themes (image, GeoRaster, network, topology, WMS, WMTS, WFS, cache, provider, workspace)
  public String[] WFS_attributeList;
  public String[] WFS_featureIds;
  public boolean WFS_ignoreAxisOrderCheck;
  public String WFS_outputFormat;
  public String WFS_queryCondition;
  public String WFS_url;
  public String WFS_version;
  public String WMS_BgColor;
  public String WMS_Exceptions;
  public String WMS_Format;
  /**
   * Unlike the primitive flags, these Boolean wrappers can be null for not given; unboxing a null
   * one into a boolean throws NullPointerException.
   */
  public Boolean WMS_IsBackgroundImage;
  public String[] WMS_Layers;
  public String WMS_Request;
  public String WMS_SRS;
  public String WMS_ServiceURLPrefix;
  public String[] WMS_Styles;
  public Boolean WMS_Transparent;
  public Boolean WMS_UseURLEncoding;
  public String[][] WMS_VendorSpecificParameters;
  public String WMS_Version;
  public String WMTS_Format;
  public String WMTS_Layer;
  public String WMTS_MatrixSetID;
  public String WMTS_Request;
  public String WMTS_ServiceURLPrefix;
  public String WMTS_Style;
  /**
   * Primitive doubles, so 0.0 also stands for not given.
   */
  public double WMTS_TopLeftCornerX;
  public double WMTS_TopLeftCornerY;
  public Boolean WMTS_UseURLEncoding;
  public String WMTS_Version;
  public int alphaBand;
  public String authPassword;
  public String authUser;
  public String bands;
  public String bidirectionStyle;
  /**
   * As with renderRules, each mask object is written along when the descriptor is serialized.
   */
  public GeoRasterBitmapMask[] bitmapMasks;
  public String cacheMapSource;
  public double camAngle;
  public double camLocX;
  public double camLocY;
  public double camLocZ;
  public double directionMarkerSize;
  public String directionMarkerSizeUnit;
  public double directionPosition;
  public String directionStyle;
  public String edgeLabelStyle;
  /**
   * Declared as ArrayList rather than List, so a caller must supply that class or a subclass of
   * it.
   */
  public ArrayList<String> encryptedParameters;
  public String externalMapViewerURL;
  public String faceLabelStyle;
  public String faceStyle;
  public boolean filterReprojResult;
  public String geoRasterColumn;
  public String geoRasterTable;
  public float imageAlpha;
  public String imageColumn;
  public String imageFormat;
  public String imageMBRColumn;
  public String imageResUnit;
  public double imageResolution;
  public boolean isVirtualMosaic;
  public String linkStyle;
  public String linksLabelColumn;
  public String linksLabelStyle;
  public int networkLevel;
  public String networkName;
  public String nodeLabelStyle;
  public double nodeMarkerSize;
  public String nodeMarkerSizeUnit;
  public String nodeStyle;
  public String nodesLabelColumn;
  public String nodesLabelStyle;
  public String[] operationNames;
  /**
   * A raw Hashtable: keys and values are untyped Objects, so readers cast them, and a wrong type
   * shows only at run time as a ClassCastException.
   */
  public Hashtable operationParameters;
  public boolean operationUseGlobalStats;
  public String pathIds;
  public String pathStyles;
  public String pathsLabelColumn;
  public String pathsLabelStyle;
  public String pmaskGeomColumn;
  public String pmaskJoinColumn;
  public String pmaskJoinGeorColumn;
  public String pmaskQCondition;
  public String pmaskTable;
  public double[] polygonMask;
  public String providerId;
  /**
   * getProperty returns null for a value that is not a string, even when the key is present.
   */
  public Properties providerRuntimeProperties;
  public String pyramidLevel;
  public String rasterID;
  public String rasterTable;
  public String renderInterpolationHint;
  public String reprojMode;
  public String spAlgorithm;
  public double spCost;
  public int spEndNode;
  public String spEndStyle;
  public int spStartNode;
  public String spStartStyle;
  public String spStyle;
  public String topoView;
  public String topoViewColumn;
  public String topologyName;
  public boolean transparentNodata;
  public String vmColorBalance;
  public String[] vmColumns;
  public String vmCommonPointRule;
  public boolean vmFillGap;
  public int vmMaxStretchValue;
  public double vmMean;
  public int vmMinStretchValue;
  public boolean vmNODATA;
  public String[] vmQueryConditions;
  public String vmResampling;
  public double vmResamplingTolerance;
  public boolean vmResolutionFilter;
  public String vmSQL;
  public int vmSrid;
  public double vmStandardDeviation;
  public String[] vmTables;
  public String workspaceDate;
  public String workspaceDateFormat;
  public String workspaceDateNlsParam;
  public boolean workspaceDateTsWtz;
  public String workspaceName;
  public String workspaceSavedPoint;

  /** the marker sequence of a theme whose features get numbered markers */
  public String markerSequence;

  /**
   * The only setter; it stores the value without checks, the same as assigning the public field
   * directly.
   */
  public void setMarkerSequence(String markerSequence)
  {
    this.markerSequence = markerSequence;
  }
}
