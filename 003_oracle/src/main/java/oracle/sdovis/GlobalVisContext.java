package oracle.sdovis;

import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.style.Style;

/**
 * Global visualization context for an application
 * This class maintains global visualization information
 */
public class GlobalVisContext {
    private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    static int dpi;

    /**
     * Settings for one data source. The defaults match the server-wide fields, so a data source
     * that has only its logo set still reports "Dialog" as its title font.
     */
    private static class DatasourceGlobalParams {
        public CustomLogo logo = null;
        public String footnoteFont = "Sans Serif";
        public String footnoteText = null;
        public String footnotePosition = "SOUTH_EAST";
        public String titleFont = "Dialog";
        public String titleText = null;
        public String titlePosition = "NORTH";
    }

    static {
	try {
	   // The DPI is read once, when the class loads. In a headless JVM this call throws, and the
	   // catch below falls back to 96.
	   dpi = Toolkit.getDefaultToolkit().getScreenResolution();
        } catch (Throwable ex) {
	   log.warning ("will use 96 as default dpi.");
	    dpi = 96; // default dpi = 96
	}
    } // end static initialization

     /**
     * Default logo shared by all generated maps for this server
     */
    static CustomLogo logo;

    /** 
     * The custom image renderers added by user.
     * Each custom image renderer contains a custom JAVA class for the rendering of a specific image format.
     */
    static Hashtable customImageRenderers = new Hashtable (5);
    static boolean showQueryWindow = false;
    static boolean reorientOrdinates = true;
    static boolean fastUnpickle = false;
    static boolean ugp = false;
    static String footnoteFont = "Sans Serif";
    static String footnoteText = null;
    static String footnotePosition = "SOUTH_EAST";
    static Style footnoteStyle =null;
    static String titleFont = "Dialog";
    static String titleText = null;
    static String titlePosition = "NORTH";
    static Style titleStyle = null;
    /**
     * Keys are upper-cased data source names, and values are DatasourceGlobalParams. An entry is
     * created on the first per-data-source set and is not removed anywhere in this class.
     */
    static Hashtable dsrcGlobalParams = new Hashtable ();

    /**
     * Get the DPI of the server
     */
    public static int getDPI() {
	    return dpi;
    }

    /**
     * Get whether UGP is enabled
     */
    public static boolean getUgp() {
      return ugp;
    }

    /**
     * Set UGP enabled
     */
    public static void setUgp(boolean v) {
      ugp = v;
    }

    /**
     * Get the CustomLogo object for the server
     */
    public static CustomLogo getLogo() {
        return logo;
    }

    /**
     * Get the CustomLogo object for the servler for the given data source
     */
    public static CustomLogo getLogo( String dataSource ){
        // Per-data-source getters never fall back to the server-wide values; an unknown or null
        // data source gives null.
        if( dataSource==null )
            return null;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null )
            return null;
        
	    return params.logo;
    } // end getLogo

    /**
     * set the global logo for the server
     */
    public static void setLogo(CustomLogo _logo) {
        logo = _logo;
    }

    /**
     * set the global logo for the given data source
     */
    public static void setLogo(String dataSource, CustomLogo _logo ){
        if( dataSource==null )
            return;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        // This lazily creates the data source entry with defaults, so the other settings of that
        // data source become non-null too.
        if( params==null ){
            params = new DatasourceGlobalParams();
            dsrcGlobalParams.put( dataSource.toUpperCase(), params );
        }
        
        params.logo = _logo;
    } // end setLogo

    /**Set the global logo of the given data source from an input image file
     * 
     * @param datasource the data source; nothing is set if it is null
     * @param file the path of the image file
     * @param position the position of the global logo
     */ 
    public static void setLogo(String datasource, String file, String position) {
        // A null data source is ignored before any image file is read.
        if( datasource==null )
            return;
        
        try {
            // If CustomLogo construction fails, only a log entry is written. The exception does
            // not reach the caller, and any previously set logo is kept.
            GlobalVisContext.setLogo(datasource, new CustomLogo(file, position) );
        }
        catch (Exception e) {
            log.severe("error setting data source global logo");
        }
    } // end setLogo
    
    /**
     * add a custom image renderer. If the key already exists, which means a corresponding renderer has been added before, then
     * the old renderer with be replaced by the new one.
     * Once a custom image is added, it can be used to render a theme's image instead of the default image renderer
     * @param key the key which label this custom renderer. 
     * @param r the custome renderer.
     */
    public static void addCustomImageRenderer (String key, CustomImageRenderer r) {
	    // The key is stored exactly as given, replacing any renderer under an identical key.
	    // Hashtable throws NullPointerException on a null key or renderer.
	    customImageRenderers.put(key, r);
    }
    
    /**
     * find the custom image renderer based on the image format
     * @return the corresponding custom image renderer. null will be returned if not found.
     */
    public static CustomImageRenderer findCustomImageRenderer(String format) {
        // A null or empty format returns null before any scan.
        if (format == null || format.length() == 0)
            return null;
        else if (customImageRenderers == null || customImageRenderers.size() == 0)
            return null;
        else {
            // Stored keys keep their case, so a linear scan with equalsIgnoreCase is used. For
            // example, "PNG" finds a renderer added under "png". If keys differ only in case, the
            // first one enumerated wins.
            Enumeration enumer = customImageRenderers.keys();
            while( enumer.hasMoreElements() ) {
                String key = (String) enumer.nextElement();
                if( format.equalsIgnoreCase( key ) )
                    return ( (CustomImageRenderer) customImageRenderers.get( key ) );
            } //end while

            return null;
        } //end else
    } // end findCustomImageRenderer

    /**
     * Get the flag "reorientGeom" for preporocessing geometry ordinates
     * @return the value of the flag
     */
    public static boolean getReorientGeomOridnates() {
	    return reorientOrdinates;
    } // end getReorientGeomOrdinates

    /**
     * Set the flag "reorientGeom" for preporocessing geometry ordinates
     * @param v the value of the flag
     */
    public static void setReorientGeomOrdinates (boolean v) {
	    reorientOrdinates = v;
    } // end setReorientGeomOrdinates.
    
    /**
     * Get the flag "fastUnpickle" for geometry unpickling
     * @return the value of the flag
     */
    public static boolean getFastUnpickle() {
    	return fastUnpickle;
    } // end getFastUnpickle
    
    /**
     * Set the flag "fastUnpickle" for geometry unpickling
     * @param v the value of the flag
     */
    public static void setFastUnpickle (boolean v) {
    	fastUnpickle = v;
    } // end setFastUnpickle.

    // start new title .. footnote 
    public static void setGlobalMapTitle(String t) {
	// These server-wide title and footnote settings are separate from the per-data-source ones
	// below; neither set reads the other.
	GlobalVisContext.titleText = t;
    }	

    public static String getGlobalMapTitle () {
	return GlobalVisContext.titleText;
    }

    public static void setGlobalMapTitleFont(String name) {
	GlobalVisContext.titleFont = name;
    }	

    public static String getGlobalMaptitleFont() {
	return GlobalVisContext.titleFont;
    }

    public static void setGlobalMapTitlePos(String pos) {
	GlobalVisContext.titlePosition = pos;
    }	

    public static String getGlobalMapTitlePos() {
	return GlobalVisContext.titlePosition;
    }

    public static Style getGlobalMapTitleStyle() {
      return GlobalVisContext.titleStyle;
    }

    public static void setGlobalMapTitleStyle(Style s) {
      GlobalVisContext.titleStyle = s;
    }


    public static void setGlobalMapFootnote(String t) {
	GlobalVisContext.footnoteText = t;
    }	

    public static String getGlobalMapFootnote () {
	return GlobalVisContext.footnoteText;
    }

    public static void setGlobalMapFootnoteFont(String name) {
	GlobalVisContext.footnoteFont = name;
    }	

    public static String getGlobalMapFootnoteFont() {
	return GlobalVisContext.footnoteFont;
    }

    public static void setGlobalMapFootnotePos(String pos) {
	GlobalVisContext.footnotePosition = pos;
    }	

    public static String getGlobalMapFootnotePos() {
	return GlobalVisContext.footnotePosition;
    }

    public static void setGlobalMapFootnoteStyle(Style s) {
      GlobalVisContext.footnoteStyle = s;
    }

    public static Style getGlobalMapFootnoteStyle() {
      return GlobalVisContext.footnoteStyle;
    }


    // end new title .. footnote


    public static boolean getShowQueryWindow () {
      return GlobalVisContext.showQueryWindow;
    }

    public static void setShowQueryWindow (boolean v) {
      GlobalVisContext.showQueryWindow = v;
    }


//per datasource title and footnote parameters

    public static void setGlobalMapTitle(String dataSource, String t) {
        // A null data source is silently ignored; every per-data-source setter behaves the same
        // way.
        if( dataSource==null )
            return;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null ){
            params = new DatasourceGlobalParams();
            dsrcGlobalParams.put( dataSource.toUpperCase(), params );
        }
        
        params.titleText = t;
    }	

    public static String getGlobalMapTitle ( String dataSource ) {
        // Returns null for an unknown data source, but the "NORTH" default once any setting exists
        // for it.
        if( dataSource==null )
            return null;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null )
            return null;
        
	    return params.titleText;
    }

    public static void setGlobalMapTitleFont(String dataSource, String name) {
        if( dataSource==null )
            return;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null ){
            params = new DatasourceGlobalParams();
            dsrcGlobalParams.put( dataSource.toUpperCase(), params );
        }
        
        params.titleFont = name;
    }	

    public static String getGlobalMaptitleFont( String dataSource ) {
        if( dataSource==null )
            return null;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null )
            return null;
        
	    return params.titleFont;
    }

    public static void setGlobalMapTitlePos(String dataSource, String pos) {
        if( dataSource==null )
            return;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null ){
            params = new DatasourceGlobalParams();
            dsrcGlobalParams.put( dataSource.toUpperCase(), params );
        }
        
        params.titlePosition = pos;
    }	

    public static String getGlobalMapTitlePos( String dataSource) {
        if( dataSource==null )
            return null;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null )
            return null;
        
	    return params.titlePosition;
    }

    public static void setGlobalMapFootnote(String dataSource, String t) {
        if( dataSource==null )
            return;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null ){
            params = new DatasourceGlobalParams();
            dsrcGlobalParams.put( dataSource.toUpperCase(), params );
        }
        
        params.footnoteText = t;
    }	

    public static String getGlobalMapFootnote ( String dataSource ) {
        if( dataSource==null )
            return null;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null )
            return null;
        
	    return params.footnoteText;
    }

    public static void setGlobalMapFootnoteFont(String dataSource, String name) {
        if( dataSource==null )
            return;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null ){
            params = new DatasourceGlobalParams();
            dsrcGlobalParams.put( dataSource.toUpperCase(), params );
        }
        
        params.footnoteFont = name;
    }	

    public static String getGlobalMapFootnoteFont( String dataSource ) {
        if( dataSource==null )
            return null;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null )
            return null;
        
	    return params.footnoteFont;
    }

    public static void setGlobalMapFootnotePos(String dataSource, String pos) {
        if( dataSource==null )
            return;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null ){
            params = new DatasourceGlobalParams();
            dsrcGlobalParams.put( dataSource.toUpperCase(), params );
        }
        
        params.footnotePosition = pos;
    }	

    public static String getGlobalMapFootnotePos( String dataSource ) {
        if( dataSource==null )
            return null;
        
        DatasourceGlobalParams params = (DatasourceGlobalParams)dsrcGlobalParams.get( dataSource.toUpperCase() );
         
        if( params==null )
            return null;
        
	    return params.footnotePosition;
    }



// end per datasource title/footnote settings




} // end GlobalVisContext
