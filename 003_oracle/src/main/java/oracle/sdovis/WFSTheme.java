package oracle.sdovis;

import java.awt.geom.Rectangle2D;

import oracle.sdovis.theme.WFSThemeDefinition;
import oracle.sdovis.theme.WFSThemeProducer;

/**
 *  WFS (Web Feature Service) theme. This allows retrieval of geospatial data over the web,
 *  from a WFS server.
 */
public class WFSTheme extends Theme {

   /**
    *  Constructor that simply uses a WFS theme definition object.
    *  @param def    WFS theme definition object.
    */
   public WFSTheme(WFSThemeDefinition def) {
      // The definition is set before the producer is created, so the producer is handed a theme
      // that already holds its definition.
      setDefinition(def);
      setProducer(new WFSThemeProducer(this));
   }
   
   /**
    *  Constructor for a WFS theme whose output is filtered by a query condition.
    *
    *  @param name             Theme name.
    *  @param datasource       Data source Name
    *  @param url              The URL prefix to be used in the WFS request, e.g.,
    *                          http://host:port/webview/wfs?testtheme
    *  @param srs              the spatial coordinate system/reference, e.g. EPSG:4326
    *  @param featureName      feature name to be added to the GetFeature request,
    *                          e.g. topp:cities
    *  @param spatialColumn    Indicate what spatial column name to use, this may be
    *                          null if the attribute "spatialColumn" is not defined
    *  @param renderStyle      Rendering style to use
    *  @param labelColumn      Attribute name that provides labels
    *  @param labelStyle       Label style to use (see Theme class documentation for
    *                          a detailed description of this parameter).
    *  @param attributeList    The attributes to obtain.
    *
    *  @param renderStyleAttributes Array of attribute names if conditional rendering is 
    *                               required, null otherwise.
    *  @param queryCondition             A condition that filters the WFS output. 
    */
   public WFSTheme(String name, String datasource, String url, String srs, String featureName,
                   String spatialColumn, String renderStyle, String labelColumn, String labelStyle,
                   String[] attributeList, String[] renderStyleAttributes, String queryCondition) {
      // This and the next constructor differ only in the type of the last argument, String or
      // String[]. A bare null there is ambiguous and will not compile without a cast.
      WFSThemeDefinition def = new WFSThemeDefinition(name,
                                                      datasource,
                                                      url,
                                                      srs,
                                                      featureName,
                                                      spatialColumn,
                                                      renderStyle,
                                                      labelColumn,
                                                      labelStyle,
                                                      attributeList,
                                                      renderStyleAttributes,
                                                      queryCondition);
      setDefinition(def);
      setProducer(new WFSThemeProducer(this));
   }


   /**
    *  Constructor for a WFS theme whose output is filtered by feature IDs.
    *  @param name             Theme name.
    *  @param datasource       Data source Name
    *  @param url              The URL prefix to be used in the WFS request, e.g.,
    *                          http://host:port/webview/wfs?testtheme
    *  @param srs              the spatial coordinate system/reference, e.g. EPSG:4326
    *  @param featureName      feature name to be added to the GetFeature request,
    *                          e.g. topp:cities
    *  @param spatialColumn    Indicate what spatial column name to use, this may be
    *                          null if the attribute "spatialColumn" is not defined
    *  @param renderStyle      Rendering style to use
    *  @param labelColumn      Attribute name that provides labels
    *  @param labelStyle       Label style to use (see Theme class documentation for
    *                          a detailed description of this parameter).
    *  @param attributeList    The attributes to obtain.
    *  @param renderStyleAttributes Array of attribute names if conditional rendering is 
    *                               required, null otherwise.
    *  @param featIds               An array of feature IDs that filters the WFS output.
    */                   
   public WFSTheme(String name, String datasource, String url, String srs, String featureName,
                   String spatialColumn, String renderStyle, String labelColumn, String labelStyle,
                   String[] attributeList, String[] renderStyleAttributes, String[] featIds) {
      
      WFSThemeDefinition def = new WFSThemeDefinition(name,
                                                      datasource,
                                                      url,
                                                      srs,
                                                      featureName,
                                                      spatialColumn,
                                                      renderStyle,
                                                      labelColumn,
                                                      labelStyle,
                                                      attributeList,
                                                      renderStyleAttributes,
                                                      featIds);
      setDefinition(def);
      setProducer(new WFSThemeProducer(this));
   }
   
   /**
    *  Gets rid of any anchors and caches.
    */
   public void destroy()
   {
      decorator = null;
      producer.destroy();
      // The producer reference is kept, so calling destroy again destroys it a second time.
      // isTextLabelPresent reads definition and throws NullPointerException after this.
      definition = null;
   }

   /**
    *  Prepares the data of this theme for the specified query window.
    *  @param queryWin Query window (in the same coordinate system as the map)
    *                  for which to prepare data.
    * @param vc VisContext for which preparation is to be done.
    * @return   the result of the theme producer's data preparation.
    */
   public int prepareData(Rectangle2D queryWin, VisContext vc)
      throws DataException {
      // Delegates to the producer; the returned int is whatever the producer reports.
      return getProducer().prepareData(queryWin, vc);
   }
   
   /**
    *  @return true if both a label column and a label style are set, false otherwise.
    */
   public boolean isTextLabelPresent()
   {
      // Assumes the definition is a WFSThemeDefinition, as all three constructors set; any other
      // definition type throws ClassCastException.
      WFSThemeDefinition def  = (WFSThemeDefinition) definition;
      return (def.getLabelColumn() != null && def.getLabelStyle() != null);
   }
}
