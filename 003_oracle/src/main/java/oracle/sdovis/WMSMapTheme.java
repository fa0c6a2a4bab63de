package oracle.sdovis;

import java.awt.geom.Rectangle2D;

import oracle.sdovis.theme.WMSMapThemeDefinition;
import oracle.sdovis.theme.WMSMapThemeProducer;

public class WMSMapTheme extends Theme 
{
   /**
    * These are public fields, so they can change without the setters; the getters read them
    * directly.
    */
   public boolean isBackgroundImage = false;
   public boolean useURLEncoding    = false;
   
   /**
    * Base constructor for WMS image theme.  The service returns 
    * rendered image(s) given coordinate system,
    * layer names, styles, view bounds, and operation name (GetMap).  
    * 
    * @param       name            Theme name w/in the VIS viewer.
    * @param   urlPrefix     The URL prefix to be used in the WMS request, e.g.,
    *                             http://host:port/webview/wms?
    *                             e.g., http://mapserver.example/wms.dll?mapname 
    * @param     wmtVer          The WMS version implemented on the server: e.g., 1.1.0, 1.1.1, etc.
    * @param     layers               A list of layers; this also indicates theme order.
    * @param     styles            A list of styles for each layer.
    * @param   srs               The spatial reference system for map request.
    * @param     format            Format requested for map image by WMS server.
    *                                  image/jpeg, image/gif, image/png
    * @param    transparent      Whether the map is drawn transparent.
    * @param    bgColor           Background color that is displayed 'behind' the image(s) w/in the VIS viewer.
    * @param    exceptions        How exceptions are handled by the WMS server.
    * @param     vsps                A list of property-value pairs 
    *                                     or vendor specific properties needed to create the WMS request.
    */
    public WMSMapTheme(String name, 
                       String urlPrefix,
                       String wmtVer,
                       String[] layers, 
                       String[] styles,
                       String srs,
                       String format,
                       boolean transparent,
                       String bgColor,
                       String exceptions,
                       String[][] vsps)
    {
        // The definition is set before the producer is created, as in the other constructor.
        WMSMapThemeDefinition def = new WMSMapThemeDefinition(name,
                                                           urlPrefix,
                                                           wmtVer,
                                                           layers,
                                                           styles,
                                                           srs,
                                                           format,
                                                           transparent,
                                                           bgColor,
                                                           exceptions,
                                                           vsps);
        setDefinition(def);
        setProducer(new WMSMapThemeProducer(this));
    }

    /**
    *  Constructor that simply uses a WMS theme definition object.
    *  @param      def    WMS theme definition object.
    */
    public WMSMapTheme(WMSMapThemeDefinition def)
    {
        setDefinition(def);
        setProducer(new WMSMapThemeProducer(this));
    }

    /**
    * The theme requests images and in this case not labels or text.
    *
    * @return   false for this theme.
    */
    public boolean isTextLabelPresent()
    {     
        // Always false, whatever the definition holds.
        return false; 
    }

    /**
     * Only a theme flagged as a background image reports itself as an image theme; the flag
     * defaults to false.
     */
    public boolean isImageTheme() {
        return isBackgroundImage;
    }

    /**
    * See VIS javadocs for information about what a background image is.
    * @return    isBackgroundImage value.
    */
    public boolean getIsBackgroundImage()
    {
      return isBackgroundImage;
    }
   
    /**
    * See VIS javadocs for information about "background-image=true".
    * @param value  is a true / false attribute for isBackgroundImage
    */
    public void setIsBackgroundImage(boolean value)
    {
      isBackgroundImage = value;
    }

    /**
    * Gets the WMS theme's Use URL Encoding option.
    * See VIS javadocs or WMTSTheme javadocs for more info.
    * @return  the Use URL Encoding option
    */
    public boolean getUseURLEncoding()
    {
        return useURLEncoding;
    }

    /**
    * Sets the WMS theme's Use URL Encoding option; the default is false.
    * See VIS javadocs or WMTSTheme javadocs for more info.
    * @param encodeURL    the Use URL Encoding option
    */
	public void setUseURLEncoding(boolean encodeURL) {        
        useURLEncoding = encodeURL;
    }

    /**
    *  Gets rid of any anchors and caches.
    */
    public void destroy()
    {
      // The producer field is not cleared, so a second destroy destroys it again.
      decorator = null;
      producer.destroy();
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
      return getProducer().prepareData(queryWin, vc);
   }
}
