package oracle.lbs.mapserver.core;
import java.util.ArrayList;
import java.util.logging.Logger;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.RenderingRule;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.util.VirtualMosaicParameters;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class parses theme XML and request XML into the internal data
 * structures that MV requires.
 * 
 * This class is a utility class. Theme information and request should be 
 * passed in as parameters, instead of part of the class.
 *
 */
public class XMLHelper4Mapper {
	
  private static Logger log = oracle.mapviewer.share.util.LogFactory
      .getLogger(oracle.mapviewer.share.util.LogFactory.LoggerEnum.MAPVIEWER);

  public static void parseTheme(Element elem, MapRequest cr) throws OMSException {
    String name = elem.getAttribute("name");
    String ds = elem.getAttribute("datasource");
    String snap_to_tile_scale = elem.getAttribute("snap_to_tile_scale");
    String tile_resizing_option = elem.getAttribute("tile_resizing_option");
    String current_threads = elem.getAttribute("current_threads");
    String labelOn = elem.getAttribute("label_always_on");
    String partOfBasemap = elem.getAttribute("part_of_basemap");
    String max_scale = elem.getAttribute("max_scale");
    String min_scale = elem.getAttribute("min_scale");
    String label_max_scale = elem.getAttribute("label_max_scale");
    String label_min_scale = elem.getAttribute("label_min_scale");
    String _reqTimeout = elem.getAttribute("timeout");
    String renderLabels = elem.getAttribute("render_labels");
    String markerSequence = elem.getAttribute("marker_sequence");
    String renderStyle = elem.getAttribute("render_style");
    // A timeout that is missing or not a valid long becomes 0. No error is raised.
    long reqTimeout = 0L;
    try {
      if (_reqTimeout != null && _reqTimeout.length() > 0)
        reqTimeout = Long.parseLong(_reqTimeout);
    } catch (Exception e) {
      reqTimeout = 0L;
    }
    // The open defaults let the order checks below pass when a bound is missing. For example,
    // max_scale 1000 with min_scale 50000 is accepted, but max_scale 50000 with min_scale 1000
    // throws MAPVIEWER-00111.
    double maxScale = Double.NEGATIVE_INFINITY;
    double minScale = Double.POSITIVE_INFINITY;
    double maxLabelScale = Double.NEGATIVE_INFINITY;
    double minLabelScale = Double.POSITIVE_INFINITY;
    boolean clickable = false;
    boolean svgLayersOnly = cr.getImageFormat() == 16 && cr.getSVGLayersOnly();
    boolean snapToTileScale = false;
    int currentThreads = 8;
    String clk = elem.getAttribute("user_clickable");
    // Boolean.valueOf does not throw. Any value other than a case-insensitive "true" gives false.
    try {
      if (clk != null && clk.length() > 0)
        clickable = Boolean.valueOf(clk);
    } catch (Exception e) {
    }
    // only some image formats support clickable themes
    if (cr.getImageFormat() != 101 && cr.getImageFormat() != 102 && cr.getImageFormat() != 1
        && cr.getImageFormat() != 2 && cr.getImageFormat() != 0 && cr.getImageFormat() != 9)
      clickable = false;
    if (max_scale != null && max_scale.length() > 0) {
      try {
        maxScale = Double.parseDouble(max_scale);
      } catch (Exception e) {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00111"), e);
      }
    }
    if (min_scale != null && min_scale.length() > 0) {
      try {
        minScale = Double.parseDouble(min_scale);
      } catch (Exception e) {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00111"), e);
      }
    }
    if (maxScale > minScale)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00111"));
    if (label_max_scale != null && label_max_scale.length() > 0) {
      try {
        maxLabelScale = Double.parseDouble(label_max_scale);
      } catch (Exception e) {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00111"), e);
      }
    }
    if (label_min_scale != null && label_min_scale.length() > 0) {
      try {
        minLabelScale = Double.parseDouble(label_min_scale);
      } catch (Exception e) {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00111"), e);
      }
    }
    // The same ordering rule applies to the label scale bounds, with the same open defaults and
    // the same error code.
    if (maxLabelScale > minLabelScale)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00111"));
    // A non-blank value other than RATIO is passed through unchanged, with its original case. Only
    // a blank value falls back to MAPVIEWER_NATIVE.
    String scale_mode = elem.getAttribute("scale_mode");
    if (scale_mode != null && scale_mode.trim().length() > 0) {
      if (scale_mode.trim().equalsIgnoreCase("RATIO"))
        scale_mode = "RATIO";
    } else {
      scale_mode = "MAPVIEWER_NATIVE";
    }
    String fastUnpickle = elem.getAttribute("fast_unpickle");
    // This defaults to on unless only SVG layers are rendered. FALSE always turns it off. TRUE
    // only changes the result when svgLayersOnly is set, since otherwise it is already on. Any
    // other value keeps the default.
    boolean fast_unpickle = !svgLayersOnly;
    if (fastUnpickle != null && fastUnpickle.trim().length() > 0) {
      if (fastUnpickle.equalsIgnoreCase("FALSE"))
        fast_unpickle = false;
      else if (svgLayersOnly && fastUnpickle.equalsIgnoreCase("TRUE"))
        fast_unpickle = true;
    }
    // Only an explicit FALSE disables line reorientation; any other value leaves it on.
    String reorientLines = elem.getAttribute("reorient_lines");
    boolean reorient_Lines = true;
    if (reorientLines != null && reorientLines.trim().length() > 0 && reorientLines.equalsIgnoreCase("FALSE"))
      reorient_Lines = false;
    String upsideDownLabels = elem.getAttribute("upside_down_labels");
    boolean upsidedown_Labels = false;
    if (upsideDownLabels != null && upsideDownLabels.trim().length() > 0
        && upsideDownLabels.equalsIgnoreCase("TRUE"))
      upsidedown_Labels = true;
    // The point spacing is 0.0 when only SVG layers are rendered, and 0.5 otherwise.
    double minDistBetweenPoints = svgLayersOnly ? 0.0 : 0.5;
    boolean isDebugTheme = false;
    String debugTheme = elem.getAttribute("mode");
    if (debugTheme != null && debugTheme.trim().length() > 0 && debugTheme.equalsIgnoreCase("debug"))
      isDebugTheme = true;
    String wspName = elem.getAttribute("workspace_name");
    // Blank workspace values are turned into null, so that "not given" has a single form.
    if (wspName != null && wspName.trim().length() < 1)
      wspName = null;
    String wspSavedPoint = elem.getAttribute("workspace_savepoint");
    if (wspSavedPoint != null && wspSavedPoint.trim().length() < 1)
      wspSavedPoint = null;
    String wspDate = elem.getAttribute("workspace_date");
    if (wspDate != null && wspDate.trim().length() < 1)
      wspDate = null;
    String wspDateFormat = elem.getAttribute("workspace_date_format");
    // Unlike the other workspace attributes, a blank date format does not become null; it gets
    // this default pattern instead.
    if (wspDateFormat != null && wspDateFormat.trim().length() < 1)
      wspDateFormat = "mmddyyyyhh24miss";
    String wspDateNlsparam = elem.getAttribute("workspace_date_nlsparam");
    if (wspDateNlsparam != null && wspDateNlsparam.trim().length() < 1)
      wspDateNlsparam = null;
    String wspDateTswtz = elem.getAttribute("workspace_date_tswtz");
    boolean wspTimestamp = false;
    if (wspDateTswtz != null && wspDateTswtz.length() > 0 && wspDateTswtz.trim().equalsIgnoreCase("true"))
      wspTimestamp = true;
    // Negative or unparseable values become 0.
    String pixelValue = elem.getAttribute("minimum_pixels");
    int numPixels = 0;
    if (pixelValue != null && pixelValue.trim().length() > 0) {
      try {
        numPixels = Integer.parseInt(pixelValue);
        if (numPixels < 0)
          numPixels = 0;
      } catch (Exception e) {
        numPixels = 0;
      }
    }
    // Values outside 0 to 1, or unparseable ones, become fully opaque. For example, "1.5" gives
    // 1.0.
    String transparency = elem.getAttribute("transparency");
    float alpha = 1.0F;
    if (transparency != null && transparency.trim().length() > 0) {
      try {
        alpha = Float.parseFloat(transparency);
        if (alpha < 0.0F || alpha > 1.0F)
          alpha = 1.0F;
      } catch (Exception e) {
        alpha = 1.0F;
      }
    }
    // Simplification stays on for every value except a case-insensitive "false".
    boolean simplifiedShapes = true;
    String sShapes = elem.getAttribute("simplify_shapes");
    if (sShapes != null && sShapes.trim().length() > 0)
      simplifiedShapes = !"false".equalsIgnoreCase(sShapes.trim());
    String templateTheme = elem.getAttribute("template_theme");
    if (templateTheme != null && templateTheme.trim().length() < 1)
      templateTheme = null;
    // Boolean.parseBoolean does not throw either, so the catch never runs. Any value other than
    // "true" gives false.
    if (snap_to_tile_scale != null && snap_to_tile_scale.length() > 0) {
      try {
        snapToTileScale = Boolean.parseBoolean(snap_to_tile_scale);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Recognised values are normalised to lower case. Anything else is logged and replaced with
    // "unbiased". A missing attribute is left as read, not defaulted.
    if (tile_resizing_option != null && tile_resizing_option.length() > 0) {
      try {
        if (tile_resizing_option.equalsIgnoreCase("unbiased")) {
          tile_resizing_option = "unbiased";
        } else if (tile_resizing_option.equalsIgnoreCase("expand_biased")) {
          tile_resizing_option = "expand_biased";
        } else if (tile_resizing_option.equalsIgnoreCase("contract_biased")) {
          tile_resizing_option = "contract_biased";
        } else {
          log.info("Input for tile_resizing_option [" + tile_resizing_option
              + "] is not recognized. \"unbiased\" is set.");
          log.info("It should be one of [unbiased, expand_biased, contract_biased].");
          tile_resizing_option = "unbiased";
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // When the value cannot be parsed, the stack trace is printed and the default of 8 threads is
    // kept.
    if (current_threads != null && current_threads.length() > 0) {
      try {
        currentThreads = Integer.parseInt(current_threads);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // A negative or unparseable fetch size falls back to 100, while 0 is kept as given.
    String fetchsz = elem.getAttribute("fetch_size");
    int fetchSize = 100;
    if (fetchsz != null && fetchsz.trim().length() > 0) {
      try {
        fetchSize = Integer.parseInt(fetchsz);
        if (fetchSize < 0)
          fetchSize = 100;
      } catch (Exception e) {
        fetchSize = 100;
      }
    }
    boolean norepetitivelabel = false;
    String noreplb = elem.getAttribute("no_repetitive_label");
    if (noreplb != null && noreplb.trim().length() > 0 && "true".equalsIgnoreCase(noreplb.trim()))
      norepetitivelabel = true;
    boolean allownakedpoints = true;
    String alnkpt = elem.getAttribute("allow_naked_points");
    if (alnkpt != null && alnkpt.trim().length() > 0 && "false".equalsIgnoreCase(alnkpt.trim()))
      allownakedpoints = false;
    // A value of -1 is kept both when the attribute is absent and when it cannot be parsed.
    long maxFeats = -1L;
    String maxfeatures = elem.getAttribute("max_features");
    if (maxfeatures != null && maxfeatures.trim().length() > 0) {
      try {
        maxFeats = Long.parseLong(maxfeatures);
      } catch (Exception e) {
        maxFeats = -1L;
      }
    }
    ThemeDescriptor t = new ThemeDescriptor();
    t.name = name;
    t.templateTheme = templateTheme;
    // An empty datasource attribute falls back to the request's map data source.
    if (ds != null && ds.length() > 0)
      t.dataSource = ds;
    else
      t.dataSource = cr.getMapDataSource();
    t.maxScale = maxScale;
    t.minScale = minScale;
    t.maxLabelScale = maxLabelScale;
    t.minLabelScale = minLabelScale;
    t.scaleType = scale_mode;
    t.fastUnpickle = fast_unpickle;
    t.reorientLines = reorient_Lines;
    t.upsideDownLabels = upsidedown_Labels;
    t.clickable = clickable;
    // These two flags are written only for TRUE and FALSE respectively. Otherwise the descriptor's
    // defaults stay in place.
    if (labelOn != null && labelOn.equalsIgnoreCase("TRUE"))
      t.labelAlwaysOn = true;
    if (renderLabels != null && renderLabels.equalsIgnoreCase("FALSE"))
      t.renderLabels = false;
    t.minDistBetweenPoints = minDistBetweenPoints;
    t.isDebugTheme = isDebugTheme;
    t.snapToTileScale = snapToTileScale;
    t.tileResizingOption = tile_resizing_option;
    t.currentThreads = currentThreads;
    // part_of_basemap is honoured only when the request renders the raster base map in SVG.
    if ("TRUE".equalsIgnoreCase(partOfBasemap) && cr.renderRasterBaseMapInSVG())
      t.partOfBaseMap = true;
    t.workspaceName = wspName;
    t.workspaceSavedPoint = wspSavedPoint;
    t.workspaceDate = wspDate;
    t.workspaceDateFormat = wspDateFormat;
    t.workspaceDateNlsParam = wspDateNlsparam;
    t.workspaceDateTsWtz = wspTimestamp;
    t.requestTimeout = reqTimeout;
    t.minimumFeatureSizePx = numPixels;
    t.opacity = alpha;
    t.simplifiedShapes = simplifiedShapes;
    t.fetchSize = fetchSize;
    t.noRepetitiveLabel = norepetitivelabel;
    t.allowNakedPoints = allownakedpoints;
    t.setMarkerSequence(markerSequence);
    if (renderStyle != null && renderStyle.trim().length() > 0)
      t.renderStyleName = renderStyle;
    t.maxFeaturesToBePrepared = maxFeats;
    NodeList nl2 = elem.getChildNodes();
    if (nl2.getLength() <= 0) {
      // a predefined theme referenced by name only; its type follows the data source
      if (name != null && name.trim().length() != 0) {
        // If the data source is neither of these kinds, t.type keeps the descriptor's default.
        DataSourceI dataSource = DSManager.get(t.dataSource);
        if (dataSource instanceof DBDataSource)
          t.type = 1;
        else if (dataSource instanceof CatalogDataSource)
          t.type = 16;
        cr.getMapDefinition().addTheme(t);
        return;
      }
      // A theme with no children and a blank name is dropped silently, without being added or
      // raising an error.
      return;
    }
    // the first child element decides what kind of theme this is
    Element elem2 = (Element) nl2.item(0);
    // The first child node must be an element, because it is cast without a check; a text node
    // here, such as indentation whitespace before the first tag, fails the cast. Only this first
    // child picks the branch below.
    String tag = elem2.getTagName() != null ? elem2.getTagName().toLowerCase() : "";
    if (tag.equals("jdbc_query")) {
      // Only jdbc_query and jdbc_image_query themes are added conditionally, when their parser
      // returns true; every other branch adds the theme unconditionally. The rendering rules below
      // are parsed even when the theme was not added.
      if (parseJDBCTheme(elem2, t))
        cr.getMapDefinition().addTheme(t);
      parserAllRenderingRules(nl2, t);
    } else if (tag.equals("jdbc_image_query")) {
      if (parseJDBCImageTheme(elem2, t))
        cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("jdbc_georaster_query")) {
      parseJDBCGeoRasterTheme(elem2, t);
      // The follow-up parsers run after addTheme, so an exception thrown by any of them leaves
      // this theme already in the map definition.
      cr.getMapDefinition().addTheme(t);
      parseGeoRasterImageOperations(nl2, t);
      parseGeoRasterBitmapMasks(nl2, t);
      parsePredDynamicParameters(nl2, t);
      parseGeoRasterVirtualMosaicParameters(nl2, t);
    } else if (tag.equals("jdbc_shadedrelief_query")) {
      parseJDBCShadedReliefTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
      parseGeoRasterImageOperations(nl2, t);
      parseGeoRasterBitmapMasks(nl2, t);
    } else if (tag.equals("jdbc_network_query")) {
      parseJDBCNetworkTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("jdbc_topology_query")) {
      parseJDBCTopologyTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
      parserAllRenderingRules(nl2, t);
    } else if (tag.equals("jdbc_annotation_query")) {
      parseJDBCAnnotationTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("wms_getmap_request")) {
      log.finer("Parsing WMS theme");
      parseWMSTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("wmts_gettile_request")) {
      log.finer("Parsing WMTS theme");
      parseWMTSTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("wfs_feature_request")) {
      log.finer("Parsing WFS theme");
      parseWFSTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("map_cache_theme")) {
      log.finer("Parsing map tile theme");
      parseMapCacheTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("map_tile_theme")) {
      log.finer("Parsing map tile theme");
      parseMapCacheTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
    } else if (tag.equals("custom_geom_theme")) {
      parseCustomTheme(elem2, t);
      cr.getMapDefinition().addTheme(t);
      parserAllRenderingRules(nl2, t);
    } else if (tag.equals("binding_parameters")) {
      log.finer("Parsing predefined dynamic theme parameters");
      t.type = 1;
      parsePredDynamicParameters(elem2, t);
      cr.getMapDefinition().addTheme(t);
      parseGeoRasterImageOperations(nl2, t);
      parseGeoRasterBitmapMasks(nl2, t);
      parserAllRenderingRules(nl2, t);
      parseSpatialProviderParameters(nl2, t);
      parseGeoRasterVirtualMosaicParameters(nl2, t);
    } else if (tag.equals("operations")) {
      t.type = 1;
      parseThemeOperations(elem2, t);
      cr.getMapDefinition().addTheme(t);
      parsePredDynamicParameters(nl2, t);
      parserAllRenderingRules(nl2, t);
      parseGeoRasterBitmapMasks(nl2, t);
      parseSpatialProviderParameters(nl2, t);
    } else if (tag.equals("bitmap_masks")) {
      t.type = 1;
      parseGeoRasterThemeBitmapMasks(elem2, t);
      cr.getMapDefinition().addTheme(t);
      parsePredDynamicParameters(nl2, t);
      parserAllRenderingRules(nl2, t);
      parseGeoRasterImageOperations(nl2, t);
      parseSpatialProviderParameters(nl2, t);
      parseGeoRasterVirtualMosaicParameters(nl2, t);
    } else if (tag.equals("rendering")) {
      t.type = 1;
      parserAllRenderingRules(nl2, t);
      cr.getMapDefinition().addTheme(t);
      parsePredDynamicParameters(nl2, t);
      parseGeoRasterImageOperations(nl2, t);
      parseGeoRasterBitmapMasks(nl2, t);
      parseSpatialProviderParameters(nl2, t);
      parseGeoRasterVirtualMosaicParameters(nl2, t);
    } else {
      // Any first tag not matched above, other than sprovider_parameters, rejects the whole theme
      // with MAPVIEWER-00106.
      if (!tag.equals("sprovider_parameters"))
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00106"));
      t.type = 1;
      parseSpatialProviderParameters(nl2, t);
      cr.getMapDefinition().addTheme(t);
      parsePredDynamicParameters(nl2, t);
      parserAllRenderingRules(nl2, t);
      parseGeoRasterImageOperations(nl2, t);
      parseGeoRasterThemeBitmapMasks(elem2, t);
      parseSpatialProviderParameters(nl2, t);
      parseGeoRasterVirtualMosaicParameters(nl2, t);
    }
  }

  /**
   * Only the first child tagged operations is used; later ones are ignored. Every child node is
   * cast to Element, so the list must hold elements only. The two helpers below follow the same
   * rules.
   */
  private static void parseGeoRasterImageOperations(NodeList ndlist, ThemeDescriptor t) {
    if (ndlist == null || t == null)
      return;
    for (int i = 0; i < ndlist.getLength(); i++) {
      Element elemOp = (Element) ndlist.item(i);
      String op = elemOp.getTagName() != null ? elemOp.getTagName().toLowerCase() : "";
      if (op.equals("operations")) {
        parseThemeOperations(elemOp, t);
        return;
      }
    }
  }

  private static void parseGeoRasterBitmapMasks(NodeList ndlist, ThemeDescriptor t) {
    if (ndlist == null || t == null)
      return;
    for (int i = 0; i < ndlist.getLength(); i++) {
      Element elemOp = (Element) ndlist.item(i);
      String op = elemOp.getTagName() != null ? elemOp.getTagName().toLowerCase() : "";
      if (op.equals("bitmap_masks")) {
        parseGeoRasterThemeBitmapMasks(elemOp, t);
        return;
      }
    }
  }

  private static void parseGeoRasterVirtualMosaicParameters(NodeList ndlist, ThemeDescriptor t) {
    if (ndlist == null || t == null)
      return;
    for (int i = 0; i < ndlist.getLength(); i++) {
      Element elemOp = (Element) ndlist.item(i);
      String op = elemOp.getTagName() != null ? elemOp.getTagName().toLowerCase() : "";
      if (op.equals("virtual_mosaic")) {
        t.isVirtualMosaic = true;
        VirtualMosaicParameters vmParams = new VirtualMosaicParameters();
        vmParams.parseParametersFromNode(elemOp);
        t.vmResolutionFilter = vmParams.getApplyResolutionFilter();
        t.vmColorBalance = vmParams.getColorBalance();
        t.vmCommonPointRule = vmParams.getCommonPointRule();
        t.vmFillGap = vmParams.getFillGap();
        t.vmNODATA = vmParams.getIncludeNODATA();
        t.vmMaxStretchValue = vmParams.getMaxStretchValue();
        t.vmMean = vmParams.getMean();
        t.vmMinStretchValue = vmParams.getMinStretchValue();
        t.vmResampling = vmParams.getResamplingMode();
        t.vmResamplingTolerance = vmParams.getResamplingTolerance();
        t.vmSQL = vmParams.getSQL();
        t.vmSrid = vmParams.getSrid();
        t.vmStandardDeviation = vmParams.getStandardDeviation();
        // With zero tables, the vm table arrays on t are not touched and keep whatever they held
        // before.
        int numtbs = vmParams.getNumberOfTables();
        if (numtbs > 0) {
          String[] tables = new String[numtbs];
          String[] tableColumns = new String[numtbs];
          String[] tableConditions = new String[numtbs];
          boolean hasTbCondition = false;
          for (int j = 0; j < numtbs; j++) {
            tables[j] = vmParams.getTable(j);
            tableColumns[j] = vmParams.getTableColumn(j);
            tableConditions[j] = vmParams.getTableCondition(j);
            if (tableConditions[j] != null && tableConditions[j].trim().length() > 0)
              hasTbCondition = true;
          }
          // no table has a condition, so none are passed on
          if (!hasTbCondition)
            tableConditions = null;
          t.vmTables = tables;
          t.vmColumns = tableColumns;
          t.vmQueryConditions = tableConditions;
        }
        return;
      }
    }
  }

  /**
   * Collects one rule array per rendering child, in document order, skipping children that yield
   * null. For example, with three rendering children where the second yields null, renderRules
   * gets length 2. If none yield rules, t.renderRules is left as it was.
   */
  public static void parserAllRenderingRules(NodeList ndlist, ThemeDescriptor t) {
    if (ndlist == null || t == null)
      return;
    ArrayList rrarray = new ArrayList();
    for (int i = 0; i < ndlist.getLength(); i++) {
      Element elemOp = (Element) ndlist.item(i);
      String op = elemOp.getTagName() != null ? elemOp.getTagName().toLowerCase() : "";
      if (op.equals("rendering")) {
        RenderingRule[] rrules = parseRenderingRules(elemOp);
        if (rrules != null)
          rrarray.add(rrules);
      }
    }
    if (rrarray.size() > 0) {
      t.renderRules = new RenderingRule[rrarray.size()][];
      for (int i = 0; i < rrarray.size(); i++)
        t.renderRules[i] = (RenderingRule[]) rrarray.get(i);
    }
  }
}
