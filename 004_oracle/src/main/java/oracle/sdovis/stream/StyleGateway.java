package oracle.sdovis.stream;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.style.AreaStyleModel;
import oracle.mapviewer.share.style.LineStyleModel;
import oracle.mapviewer.share.stylex.Bucket;
import oracle.mapviewer.share.stylex.BucketStyleModel;
import oracle.mapviewer.share.stylex.CollectionStyleModel;
import oracle.mapviewer.share.stylex.ColorSchemeStyleModel;
import oracle.mapviewer.share.stylex.DotDensityStyleModel;
import oracle.mapviewer.share.stylex.VariableMarkerStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.StyleCache;
import oracle.sdovis.StyleRowData;
import oracle.sdovis.StyleStore;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleArea;
import oracle.sdovis.style.StyleColor;
import oracle.sdovis.style.StyleLine;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.style.StyleText;
import oracle.sdovis.stylex.BucketStyle;
import oracle.sdovis.stylex.CollectionStyle;
import oracle.sdovis.stylex.ColorSchemeStyle;
import oracle.sdovis.stylex.DotDensityStyle;
import oracle.sdovis.stylex.VariableMarkerStyle;

/**
 * The Styles processing class. Return both XML and JSON representations of styles.
 * This code examines attributes of the style to discover "related" styles (the markers,
 * labels and any other styles that are embedded in the style. For example an AreaStyle
 * has a borderStyleName attribute.
 */
public class StyleGateway
{
  /**
   * Logger for the warnings raised when a single style cannot be read.
   */
  private static final Logger log = 
    LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /**
   * Return an array of all the StyleRowData objects defined in a data source
   * @param dataSrc
   * @return
   */
  public static StyleRowData[] getStylesData(String dataSrc)
  {
    // An unknown data source yields an empty array rather than an exception.
    StyleCache sc = DSManager.getStyleCache(dataSrc);
    if (sc == null)
      return new StyleRowData[0];
    StyleStore store = sc.getStyleStore();
    List styleNames = store.getStyleNames(null);
    if (styleNames == null || styleNames.size() == 0)
      return new StyleRowData[0];
    // Styles that fail to load are logged and skipped, so the result can be shorter than the name
    // list.
    List  res = new ArrayList(styleNames.size());
    for (int i = 0; i < styleNames.size(); i++)
    {
      String name = (String) styleNames.get(i);
      try
      {
        StyleRowData sty = store.getStyleData(name);
        res.add(sty);
      }
      catch (Exception ex)
      {
        log.log(Level.WARNING, "Cannot get style data for " + name + ".", ex);
      }
    }
    return (StyleRowData[]) res.toArray(new StyleRowData[res.size()]);
  }
  
  /**
   * Get the JSON representation of a Style
   * @param dataSource
   * @param styleName
   * @return
   */
  public static String getJSONDefinition(String dataSource, String styleName)
  {
    // Lookups use the upper-cased name, so styleName must not be null.
    styleName = styleName.toUpperCase();
    StringBuilder res = new StringBuilder(200);

    StyleCache sc = DSManager.getStyleCache(dataSource);
    if (sc == null)
    {
      // An unknown data source is reported inside the JSON text, not thrown.
      res.append("{error:\"Data source not found\"}");
    }
    else
    {
      res.append("{styles:[");
      // A missing style appends nothing, so the caller gets "{styles:[]}".
      Style style = sc.get(styleName);
      style2JSON(style, res, styleName, sc);
      res.append("]}");
    }
    return res.toString();
  }

  /**
   * Retrieve the styleName that is defined in the dataSource. styleName
   * is case-insensitive. It returns a concatenation of the styleName with any other style
   * definitions it references internally (like markers or labels).
   * This resource uses the toXMLString() method of the style model to generate the
   * XML representation of the style.
   * Each style is wrapped in a style tag, for example:
   * 
   * <style name="styleName">
   * <styleColor color="#ff0000"/>
   * </style>
   * 
   * @param dataSource Name of the data source where the style is defined
   * @param styleName Name of the style
   * @throws Exception in case the style is not found.
   * @return the XML encoding of the style and all the other styles it references internally
   * (markers, text styles referenced from labelStyleName. (see DotDensity style)
  */
  public static String getXMLDefinition(String dataSource, String styleName) throws Exception
  {
      styleName = styleName.toUpperCase();
      StringBuilder res = new StringBuilder(200);
      ArrayList styles = getRelatedStyles(dataSource, styleName);
      for (int i = 0; i < styles.size(); i++)
      {
          Style style = (Style)styles.get(i);
          res.append("<style name=\"" + style.getModel().getName() + "\">");
          res.append(cleanStyleXML(style.getModel().toXMLString()));
          res.append("</style>");
      }
      return res.toString();
  }
  /**
   * Only area, color, line, marker, text and variable-marker styles produce JSON; any other style
   * type appends nothing.
   */
  private static void style2JSON(Style style, StringBuilder res, String name, StyleCache sc)
  {
    if (style == null)
      return;
    if (style instanceof StyleArea)
    {
      res.append(StyleJsonUtil.styleAreaToJSON((StyleArea) style, name, sc));
    }
    else if (style instanceof StyleColor)
    {
      res.append(StyleJsonUtil.styleColorToJSON((StyleColor) style, name));
    }
    else if (style instanceof StyleLine)
    {
      res.append(StyleJsonUtil.styleLineToJSON((StyleLine) style, name));
    }
    else if (style instanceof StyleMarker)
    {
      res.append(StyleJsonUtil.styleMarkerToJSON((StyleMarker) style, name));
    }
    else if (style instanceof StyleText)
    {
      res.append(StyleJsonUtil.styleTextToJSON((StyleText) style, name));
    }
    else if (style instanceof VariableMarkerStyle)
    {
      res.append(StyleJsonUtil.varirableMarkerStyleToJSON((VariableMarkerStyle) style, name, sc));
    }
  }
  
  /**
   * Remove the "xml ..." part of the XML
   * @param xml
   * @return
   */
  private static String cleanStyleXML(String xml)
  {
    if (xml != null && xml.startsWith("<?xml"))
    {
      // The cut skips the two characters of "?>" and one character after them, such as the line
      // break ending the declaration.
      int idx = xml.indexOf("?>");
      return xml.substring(idx + 3);
    }
    return xml;
  }
  
  /**
   * Get all the styles that are related to the specified style. We do this by 
   * looking through its bean properties for references to other styles. For example
   * area styles have a border style
   * @param dataSource
   * @param styleName
   * @return
   * @throws Exception
   */
  private static ArrayList getRelatedStyles(String dataSource, String styleName) throws Exception
  {
      // Referenced styles are added before the style that references them, so the requested style
      // is always last. The list is not de-duplicated: a style referenced twice appears twice.
      StyleCache sc = DSManager.getStyleCache(dataSource);
      ArrayList res = new ArrayList(2);
      if (sc == null)
      {
          // Any missing style, including one only referenced by another, aborts the whole request
          // with this exception.
          throw new Exception("Data source not found. [" + dataSource + "]");
      }
      Style style = sc.get(styleName);
      if (style == null)
      {
          throw new Exception("Style not found. [" + styleName + "]");
      }
      // The model is given the looked-up name so the name attribute written by getXMLDefinition
      // matches the requested name.
      style.getModel().setName(styleName);
      if (style instanceof StyleArea)
      {
          // borderStyleName may be null
          String borderStyleName = ((AreaStyleModel)style.getModel()).getBorderStyleName();
          if (borderStyleName != null)
          {
              res.addAll(getRelatedStyles(dataSource, borderStyleName));
          }
      }
      else if (style instanceof StyleLine)
      {
          LineStyleModel bean = (LineStyleModel)style.getModel();
          // marker style may be null
          String s = bean.getMarkerStyleName();
          if (s != null)
          {
              res.addAll(getRelatedStyles(dataSource, s));
          }
          // Markers from this array are collected after the single marker style, in array order.
          String[] sArr = bean.getMpMarkerStyles();
          if (sArr != null)
          {
              for (int i=0; i<sArr.length; i++)
              {
                  res.addAll(getRelatedStyles(dataSource, sArr[i]));
              }
          }
      }
      else if (style instanceof CollectionStyle)
      {
          CollectionStyleModel bean = (CollectionStyleModel)style.getModel();
          // Every member of a collection is followed recursively, so nested collections are
          // expanded depth-first.
          for (int i = 0; i < bean.getNumberOfStyles(); i++)
          {
              String s = bean.getStyleName(i);
              res.addAll(getRelatedStyles(dataSource, s));
          }
      }
      else if (style instanceof ColorSchemeStyle)
      {
          ColorSchemeStyleModel bean = (ColorSchemeStyleModel)style.getModel();
          // defaultRenderStyleName may be null
          String defaultStyleName = bean.getBucketSeries().getDefaultRenderStyleName();
          if (defaultStyleName != null)
          {
              res.addAll(getRelatedStyles(dataSource, defaultStyleName));
          }
      }
      else if (style instanceof DotDensityStyle)
      {
          DotDensityStyleModel bean = (DotDensityStyleModel)style.getModel();
          // markerStyleName may be null
          String markerStyleName = bean.getMarkerStyleName();
          if (markerStyleName != null)
          {
              res.addAll(getRelatedStyles(dataSource, markerStyleName));
          }
      }
      else if (style instanceof VariableMarkerStyle)
      {
          VariableMarkerStyleModel bean = (VariableMarkerStyleModel)style.getModel();
          // defaultRenderStyleName may be null
          String defaultStyleName = bean.getBucketSeries().getDefaultRenderStyleName();
          if (defaultStyleName != null)
          {
              res.addAll(getRelatedStyles(dataSource, defaultStyleName));
          }
          // baseMarkerName may be null
          String baseMarkerName = bean.getBaseMarkerName();
          if (baseMarkerName != null)
          {
              res.addAll(getRelatedStyles(dataSource, baseMarkerName));
          }
      }
      else if (style instanceof BucketStyle)
      {
          BucketStyleModel bean = (BucketStyleModel)style.getModel();
          boolean hasCasedLineStyles = false;
          // bucketSeries may be empty
          if (bean.getBucketSeries().size() != 0)
          {
              ArrayList list = bean.getBucketSeries().getBuckets();
              for (int i=0; i<list.size(); i++)
              {
                  Bucket bkt = (Bucket)list.get(i);
                  String name = bkt.getRenderStyleName();
               // renderStyleName or labelStyleName may be null
                  if (name != null)
                  {
                      res.addAll(getRelatedStyles(dataSource, name));
                  }
                  name = bkt.getLabelStyleName();
                  if (name != null)
                  {
                      res.addAll(getRelatedStyles(dataSource, name));
                  }
              }
              // defaultRenderStyleName or defaultLabelStyleName may be null
              String defaultStyleName = bean.getBucketSeries().getDefaultRenderStyleName();
              if (defaultStyleName != null)
              {
                  res.addAll(getRelatedStyles(dataSource, defaultStyleName));
              }

              defaultStyleName = bean.getBucketSeries().getDefaultLabelStyleName();
              if (defaultStyleName != null)
              {
                  res.addAll(getRelatedStyles(dataSource, defaultStyleName));
              }
          }
      }
      // Added after all its references, giving the post-order described above.
      res.add(style);
      return res;
  }
}
