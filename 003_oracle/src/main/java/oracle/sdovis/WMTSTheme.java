package oracle.sdovis;

import java.awt.geom.Rectangle2D;

import oracle.sdovis.theme.WMTSThemeDefinition;
import oracle.sdovis.theme.WMTSThemeProducer;

/**
 *
 * WMTS (Web Map Tile Service) theme.
 *
 */
public class WMTSTheme extends ImageTheme 
{
  /**
   * These flags live on the theme, not the decorator, so their accessors still work after destroy.
   */
  public boolean isBackgroundImage = false;
  public boolean useURLEncoding    = false;

  /**
   * Constructor that will take values specified for a WMTS theme.
   *
   * @param name Theme name.
   * @param ds Data source name.
   * @param urlPrefix The URL prefix to be used in the WMTS request,
   *        e.g., http://host:port/webview/wm?
   * @param version The WMTS version implemented on the server.
   * @param style The style for the tiled layer
   * @param  layer The tiled layer to request.
   * @param  format   Format requested for map image by the server.
        e.g, image/jpeg, image/gif, image/png
   * @param  tileMatrixSet The tile matrix set to use
   *        e.g., GoogleMapsCompatible
   */
  public WMTSTheme(String name,
                   String ds,
                   String urlPrefix,
                   String version,   // WMTS protocol version
                   String style,
                   String layer,
                   String format,
                   String tileMatrixSet)
   {
      // With no dimensions given, null is passed for both the ID and value arrays.
      WMTSThemeDefinition def =
         new WMTSThemeDefinition(name,
                                 ds,
                                 urlPrefix,
                                 version,
                                 style,
                                 layer,
                                 format,
                                 tileMatrixSet,
                                 null,
                                 null);
      setDefinition(def);
      setProducer(new WMTSThemeProducer(this));
   }

   /**
    * Constructor that will take values specified for a WMTS theme.
    *
    * @param name Theme name.
    * @param ds Data source name.
    * @param urlPrefix The URL prefix to be used in the WMTS request,
    *        e.g., http://host:port/webview/wm?
    * @param version The WMTS version implemented on the server.
    * @param style The style for the tiled layer
    * @param  layer The tiled layer to request.
    * @param  format   Format requested for map image by the server.
    e.g, image/jpeg, image/gif, image/png
    * @param  tileMatrixSet The tile matrix set to use
    *        e.g., GoogleMapsCompatible
    * @param  dimIDs    the dimension ID's defined
    * @param  dimVals    the dimension values
    */
   public WMTSTheme(String name,
                    String ds,
                    String urlPrefix,
                    String version,   // WMTS protocol version
                    String style,
                    String layer,
                    String format,
                    String tileMatrixSet,
                    String[] dimIDs,
                    String[] dimVals)
   {
      WMTSThemeDefinition def =
         new WMTSThemeDefinition(name,
                                 ds,
                                 urlPrefix,
                                 version,
                                 style,
                                 layer,
                                 format,
                                 tileMatrixSet,
                                 dimIDs,
                                 dimVals);
      setDefinition(def);
      setProducer(new WMTSThemeProducer(this));
   }

   /**
    * Constructor that simply uses a WMTS theme definition object.
    * @param def WMTS theme definition object.
    */
   public WMTSTheme(WMTSThemeDefinition def)
   {
      setDefinition(def);
      setProducer(new WMTSThemeProducer(this));
   }
   
   /**
    * See VIS javadocs for information about snapToTileScale option.
    * @return snapToTileScale 
    */
   public boolean getSnapToTileScale()
   {
      // This and the tile, timeout and thread accessors below all dereference decorator, which
      // destroy sets to null, so they throw NullPointerException after destroy.
      return decorator.snapToTileScale;
   }
   
   /**
    * <p>If snapToTileScale is true , you enable scale correction of tile images
    * when the view is not one of the standard tile scales (aka resolutions).</p>
    * 
    * @param snapState    true enables scale-correction (...or snapToTileScale)
    */
   public void setSnapToTileScale(boolean snapState)
   {
      decorator.snapToTileScale = snapState;
   }

   /**
    * The theme requests images and in this case not labels or text.
    * @return false for this theme.
    */
   public boolean isTextLabelPresent()
   {
      return false;
   }

   /**
    * See VIS javadocs for information about what a background image is.
    * @return isBackgroundImage value.
    */
   public boolean getIsBackgroundImage()
   {
      return isBackgroundImage;
   }

   /**
    * See VIS javadocs for information about setting an image theme as
    * a background image; the default is false.
    *
    * @param isBackgroundImage is true/false to indicate background
    */
   public void setIsBackgroundImage(boolean isBackgroundImage)
   {
      this.isBackgroundImage = isBackgroundImage;
   }

   /**
    * Get the URL Encoding flag for WMTS theme.
    * See VIS javadocs for what this flag does.
    * @return useURLEncoding
    */
   public boolean getUseURLEncoding()
   {
      return useURLEncoding;
   }

   /**
    * Sets the WMTS theme's Use URL Encoding flag; the default is false.
    * See VIS javadocs or WMSMapTheme javadocs for more info.
    * @param encodeURL the Use URL Encoding flag
    */
   public void setUseURLEncoding (boolean encodeURL)
   {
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
    * Prepares the data of this theme for the specified query window.
    *
    * @param queryWin Query window (in the same coordinate system as the map)
    *                  for which to prepare data.
    * @param vc VisContext for which preparation is to be done.
    * @return   the result of the theme producer's data preparation.
    */
   public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException
   {
      return getProducer().prepareData(queryWin, vc);
   }

   @Override
   public byte[][] getImages()
   {
      // The cast holds because every constructor installs a WMTSThemeProducer. A producer of
      // another type makes this and getMBRs throw ClassCastException.
      return ((WMTSThemeProducer)producer).getImages();
   }

   @Override
   public double[][] getMBRs()
   {
      return ((WMTSThemeProducer)producer).getMBRs();
   }
  /**
   * Tile Resizing Option defines how the tiles have to be rendered.
   * @param tileResizingOption_ the tile resizing option
   */
  public void setTileResizingOption(String tileResizingOption_){
      decorator.tileResizingOption = tileResizingOption_;
      return;
  }

  public String getTileResizingOption(){
      return decorator.tileResizingOption;
  }

  /**
   * Get the request timeout for the wmts tile server
   * @return the request timeout
   */
  public long getRequestTimeout(){
      return decorator.requestTimeout;
  }
  /**
   * Set the request timeout for the wmts tile server
   * @param timeout the request timeout
   */
  public void setRequestTimeout(long timeout){
      decorator.requestTimeout = timeout;
      return;
  }
  public int getCurrentThreads(){
    return decorator.currentThreads;
  }
  
  public void setCurrentThreads(int currentThread_){
      decorator.currentThreads = currentThread_;
  }
}
