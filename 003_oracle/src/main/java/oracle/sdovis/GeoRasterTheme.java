package oracle.sdovis;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.theme.GeoRasterThemeDefinition;
import oracle.sdovis.theme.GeoRasterThemeProducer;
import oracle.sdovis.util.Util;

/**
 * GeoRasterTheme is a theme based on GeoRaster rendering; its data is
 * prepared by a GeoRasterThemeProducer.
 */
public class GeoRasterTheme extends Theme {
	
	private static Logger log = LogFactory.getLogger (LogFactory.LoggerEnum.SDOVIS);
	
	public GeoRasterTheme (GeoRasterThemeDefinition def) {
            setDefinition (def);
            setProducer (new GeoRasterThemeProducer (this));
	} // end GeoRasterTheme


	/**Description:
	 * Creates a theme with the input definition
	 * @param def  the GeoRaster theme definition
	 * @param bindingParameters an array containing the binding variables
	 */
	public GeoRasterTheme (GeoRasterThemeDefinition def, Object[] bindingParameters) {
            // Every binding parameter is checked before the definition or producer is set. The
            // first rejected value throws IllegalArgumentException, and the theme is left without
            // a producer. A null array is accepted.
            if ( bindingParameters != null ) {
                for ( int i = 0; i < bindingParameters.length; i++ ) {
                    if (!Util.isBindingParameterAllowed(bindingParameters[i]))
                        throw (new IllegalArgumentException ( bindingParameters[i] +
                            ":Invalid binding variable!." ));
                }
            }

            setDefinition (def);
            setProducer (new GeoRasterThemeProducer (this, bindingParameters));
    } // end GeoRasterTheme


    /**Description:
     * performs any internal cleanup
     */
    @Override
    public void destroy () {
    	// The producer is destroyed but its field is kept; only the decorator and definition
    	// references are cleared.
    	decorator = null;
    	producer.destroy ();
    	definition = null;
    }

    /**Description:
     *	Prepares the data for the given area using the theme's producer
     *
     * @param  queryWin  bounding rectangle of the requested map window; the window mbr's
     *           distance unit in a geodetic geometry should be meter.
     * @param  vc  viscontext presenting the visualization state
     * @return  an SDO Code indicating the status of the operation @see DataProducer#prepareData
     */
    @Override
    public int prepareData ( Rectangle2D queryWin, VisContext vc ) throws DataException{
    	// The status code comes unchanged from the producer.
    	return getProducer ().prepareData (queryWin, vc);
    } // end prepareData 

    @Override
    public boolean isTextLabelPresent() {
     // A raster theme never draws text labels.
     return false;    
    }

    public HashMap getRenderedImages(){
      // The cast holds because both constructors install a GeoRasterThemeProducer.
      return ((GeoRasterThemeProducer) producer).getRenderedImages();
    }
    
    public double[][] getMBRs() {
      return ((GeoRasterThemeProducer) producer).getMBRs();
    }
}
