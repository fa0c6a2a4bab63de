package oracle.sdovis;

import java.awt.geom.Rectangle2D;

import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.theme.ImageThemeDefinition;
import oracle.sdovis.theme.ImageThemeProducer;

public class ImageTheme extends Theme {

    /** image format: GIF. */
    public static final String FORMAT_GIF="GIF";

    /** image format: TIFF. */
    public static final String FORMAT_TIFF="TIFF";

    /** image format: JPEG */
    public static final String FORMAT_JPEG="JPEG";

    /** image format: PNG */
    public static final String FORMAT_PNG="PNG";

    /** image format: ECW */
     public static final String FORMAT_ECW="ECW";

    /**
     * creates a new ImageTheme from the given information. 
     *
     * @param name
     * the name of this ImageTheme.
     * 
     * @param dataSource
     * the name of the data source where the images are stored.
     * 
     * @param query
     * a query string that specifies the list of images. 
     */
    public ImageTheme (String name, String dataSource, String query) {
        ImageThemeDefinition def = new ImageThemeDefinition ();
        def.setName (name);
        def.setDataSourceName (dataSource);
        def.setImageQuery (query);
        // The named data source must be a DBDataSource, or this cast fails and no theme is built.
        DBDataSource ds = (DBDataSource) DSManager.get (dataSource);
        // The 9i flag is copied once here, so later changes to the data source do not reach this
        // definition.
        def.set9i (ds.is9i ());
        // upon creation from API, predefined should be false.
        def.setPredefined (false);
        this.setDefinition (def);
        this.setProducer(new ImageThemeProducer(this));
    }

    /**
     * constructor with a fully initialized definition.
     */
    public ImageTheme(ImageThemeDefinition def) {
    	this.setDefinition(def);
    	this.setProducer(new ImageThemeProducer(this));
    }
    
    /**
     * Leaves definition and producer unset, and destroy, prepareData, getImages and getMBRs all
     * need a producer.
     */
    public ImageTheme () {
    }

    /**
     * After this the definition is null and the producer is destroyed, so the theme cannot be used
     * again.
     */
    public void destroy () {
        this.decorator = null;
        this.producer.destroy();
        this.definition = null;
    }

    public boolean isTextLabelPresent () {
        return false;
    }
        
    public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException {
        return this.getProducer().prepareData(queryWin, vc);
    }          

    /**
     * returns the image bytes for the images configured for the theme.
     */
    public byte[][] getImages () {
        // The cast holds only when the producer is an ImageThemeProducer, as both argument
        // constructors set.
        return ((ImageThemeProducer) this.producer).getImages ();
    }

    /**
     * Gets the MBRs of the images for each returned image.
     */
    public double[][] getMBRs () {
        return ((ImageThemeProducer) this.producer).getMBRs ();
    }

}
