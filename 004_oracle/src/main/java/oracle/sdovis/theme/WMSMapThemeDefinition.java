/*
 * Holds the settings for a theme whose images come from a WMS server: service URL, protocol
 * version, spatial reference, image format, layers, styles, background, exception format, an
 * optional two-row parameter table and optional credentials. Most setters normalise their input.
 * The format is lower-cased with PNG as the default, layer and style arrays are copied, and the
 * exception format is re-validated against the version whenever either of them is set. setSrs also
 * derives the inherited numeric srid from the SRS text, using a fixed CRS mapping, the EPSG2SDO
 * table or a lookup through the data source. getBasicThemeInfo reports the server URL in place of
 * a base table and no key or spatial column.
 */
package oracle.sdovis.theme;

import java.util.logging.Logger;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.util.EPSG2SDO;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.Util;

public class WMSMapThemeDefinition extends ThemeDefinition
{
    private static Logger  log				= oracle.mapviewer.share.util.LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    
    String  serverUrlPrefix;
    String  wmtVersion;
    String  srs;
    String  format;
    String  bgColor;
    String  exceptions;
    boolean transparent;
    String  layers[];
    String  styles[];
    /**
     * Two-row table; the full constructor keeps it only when it has exactly two rows.
     */
    String  vsps[][];
    String  capabilitiesUrlPrefix = null;
    String  userName 	= null;
    String  password 	= null;
    
    private boolean ignoreAxisOrderCheck = false;

    /**
     * The defaults describe a WMS 1.1.1 request for opaque PNG images with the 1.1-style XML
     * exception format; server URL, SRS, layers and styles stay null.
     */
    public WMSMapThemeDefinition()
    {
        wmtVersion  = "1.1.1";
        format      = "image/png";
        transparent = false;
        bgColor     = "0xffffff";
        exceptions  = "application/vnd.ogc.se_xml";
    }

    public WMSMapThemeDefinition(String name, String urlPrefix,
                                    String wmtVer,
                                    String layerNames[],
                                    String styleNames[],
                                    String srsName,
                                    String formatName,
                                    boolean transparentFlag,
                                    String bgColorValue,
                                    String exceptionsValue,
                                    String vspsValue[][])
    {
        if (urlPrefix.endsWith("?"))
        {
            serverUrlPrefix = urlPrefix.substring(0, urlPrefix.length() - 1);
        }
        else
        {
            serverUrlPrefix = urlPrefix;
        }
        setName(name);
        wmtVersion  = wmtVer;
        transparent = transparentFlag;
        // Going through setSrs means srid is derived here as well.
        setSrs(srsName);
        bgColor     = bgColorValue;
		
        if (formatName == null)
        {
            format = "image/png";
        }
        else
        {
            format = formatName.toLowerCase(); 
        }
        if (layerNames != null)
        {
            layers = new  String[layerNames.length];
            for (int i = 0; i < layerNames.length; i++)
            {
                // Each name is copied, so later changes to the caller's array do not reach this
                // theme; a null element throws here.
                layers[i] = new String(layerNames[i]);
            }
        }
        else
        {
            layers = null;
        }
        if (styleNames != null)
        {
            styles = new  String[styleNames.length];
            for (int i = 0; i < styleNames.length; i++)
            {
                styles[i] = new String(styleNames[i]);
            }
        }
        else
        {
            styles = null;
        }
        // This runs after wmtVersion is assigned, so the exception format is checked against the
        // version passed in rather than left unchecked.
        setExceptions(exceptionsValue);
        if ((vspsValue != null) && (vspsValue.length == 2))
        {
            // Stored by reference without copying, unlike layers and styles; any other row count
            // is dropped.
            vsps = vspsValue;
        }
        else
        {
            vsps = null;
            log.finer("No VSPs");
        }
    }
    
    public void setAuthentication(String user, String pwd)
    {
    	userName = user;
    	password = pwd;
    }
    
    /**
     * Credentials count as present only when both user name and password are non-null; empty
     * strings still count.
     */
    public boolean hasAuthentication()
    {
    	if (userName !=null && password != null)
    		return true;
    	else
    		return false;
    }
    
    public String getUserName()
    {
    	return userName;
    }
    
    public void setUserName(String user)
    {
    	userName = user;
    }

    public String getPassword()
    {
    	return password;
    }

    public void setPassword(String pwd)
    {
    	password = pwd;
    }

    public void setServerUrlPrefix(String serverUrlPrefix)
    {
        this.serverUrlPrefix = serverUrlPrefix;
    }

    public String getServerUrlPrefix()
    {
        return serverUrlPrefix;
    }

    public void setWmtVersion(String wmtVersion)
    {
        this.wmtVersion = wmtVersion;
        // Changing the version re-checks the current exception format, which may replace it:
        // moving to "1.3.0" while it holds "application/vnd.ogc.se_inimage" resets it to "XML",
        // not "INIMAGE".
        validateExceptions();
    }

    public String getWmtVersion()
    {
        return wmtVersion;
    }

    /**
     * Stores the SRS text and derives srid from its numeric part, which is whatever follows the
     * first colon, so "EPSG:4326" yields 4326. A value equal to the current one, ignoring case,
     * returns at once and leaves srid untouched. If the numeric part is not an integer, as with a
     * URN holding several colons, srs is still stored but srid keeps its previous value. Null
     * clears srs and leaves srid as it is.
     */
    public void setSrs(String srsname)
    {
		
    	if (srs != null && srsname != null && srs.equalsIgnoreCase(srsname)) {
    		//TODO : case of gml23 (urn:ogc:def:crs:EPSG:4326) vs gml32 (EPSG:4326)
    		return;
    	}    	
       	srs = srsname;
        if (srsname != null && (srsname.indexOf("epsg.xml") > -1 || srsname.indexOf("#") > -1)) {
            // handle ArcIMS-style values ending in ...epsg.xml#<code>
           int index = srsname.indexOf("#");
           if (index > -1) {
              // Any '#' turns the text after it into an EPSG code; a value containing "epsg.xml"
              // but no '#' is kept as given.
              srs = "EPSG:" + srsname.substring(index+1, srsname.length());
           }        	
        }
        
        String sridS = "";               
        if (srs == null) return;
        
        sridS = srs; // handlers can specify values like EPSG:4326 which is not a valid SRID
        
        int index = srs.indexOf(":");
        if (index > -1) {
            sridS = srs.substring(index + 1, srs.length());
        }

        int srsid = 0;
        try {
        	srsid   = Integer.parseInt(sridS);
        } catch (Exception ex) {
        	// figure out a way to lookup an srid if a text description is given.
        	return;
        }
        // The "CRS:" test ignores case and runs first; codes other than the three mapped ones give
        // srid 0.
        if (srs.toUpperCase().indexOf("CRS:") > -1 ) {
            if (srsid == 84)  {
                srid = 8307; // WGS84 Longtitude/Latitude
            } else if (srsid == 83) {
                srid = 8265;// NAD83 
            } else if (srsid == 27) {
                srid = 8260; // NAD27
            } else {
                log.warning("There is no associate SDO SRID for CRS " + srsid);
                srid = 0;
            }
        } else if (srs.toUpperCase().indexOf("EPSG:") == -1) {
            // Without an "EPSG:" prefix the number is used directly as the SRID, so "8307" sets
            // srid to 8307.
            srid = srsid;
        } else {
            int sdosrid = 0;
            // EPSG codes are tried in order: first the static EPSG2SDO table, then a lookup
            // through the data source when one is set, then the code itself if it exists as an
            // Oracle SRID. If all three fail, srid becomes 0.
            String sridmap = EPSG2SDO.EPSGtoSDO(String.valueOf(srsid));
            if (sridmap != null) {
                sdosrid = Integer.parseInt(sridmap);
            } else if (dataSource != null) {
                sdosrid = Util.EPSGsrid_To_Oraclesrid(dataSource, srsid);
            }
            if (sdosrid > 0) {
                srid = sdosrid;
                log.info("Theme SRID set to " + srid + " for EPSG " + srsid);
            } else {
                if (Util.existsOracleSRID(dataSource, srsid)) {
                    srid = srsid;
                    log.info("Theme SRID set to " + srid);
                } else {
                    log.warning("Unable to find an equivalent SDO SRID for EPSG " + srsid);
                    srid = 0;
                }
            }
        }
    }

    public String getSrs()
    {
        return srs;
    }

    public String getExceptions()
    {
        return exceptions;
    }

    public void setExceptions(String theException)
    {
        exceptions = theException;
        validateExceptions();
    }

    /**
     * Only the exact version string "1.3.0" selects the 1.3 rules. Under them, XML, INIMAGE and
     * BLANK are accepted in any case and stored upper-case. Any other version accepts the three
     * application/vnd.ogc.se_* types, stored lower-case. Anything else, or null, falls back to
     * that version's XML format, so "inimage" under 1.1.1 becomes "application/vnd.ogc.se_xml".
     */
    private void validateExceptions()
    {
        if (exceptions != null)
        {
            if ((wmtVersion != null) && (wmtVersion.equals("1.3.0")))
            {
                if (!exceptions.equalsIgnoreCase("XML") &&
                    !exceptions.equalsIgnoreCase("INIMAGE") &&
                    !exceptions.equalsIgnoreCase("BLANK"))
                {
                    exceptions = "XML";
                }
                else
                {
                    exceptions = exceptions.toUpperCase();
                }
            }
            else
            {
                if (!exceptions.equalsIgnoreCase("application/vnd.ogc.se_xml") &&
                    !exceptions.equalsIgnoreCase("application/vnd.ogc.se_inimage") &&
                    !exceptions.equalsIgnoreCase("application/vnd.ogc.se_blank"))
                {
                    exceptions = "application/vnd.ogc.se_xml";
                }
                else
                {
                    exceptions = exceptions.toLowerCase();
                }
            }
        }
        else
        {
            if ((wmtVersion != null) && (wmtVersion.equals("1.3.0")))
            {
                exceptions = "XML";
            }
            else    // 1.1 by default
            {
                exceptions = "application/vnd.ogc.se_xml";
            }
        }
    }

    public void setFormat(String formatName)
    {
        // Null selects PNG; other values are lower-cased, so "IMAGE/JPEG" becomes "image/jpeg".
        if (formatName == null)
        {
            format = "image/png";
        }
        else
        {
            format = formatName.toLowerCase();
        }
    }

    public String getFormat()
    {
        return format;
    }

    public String getBgColor()
    {
        return bgColor;
    }

    public void setBgColor(String theColor)
    {
        bgColor = theColor;
    }

    public void setTransparent(boolean transparent)
    {
        this.transparent = transparent;
    }

    public boolean isTransparent()
    {
        return transparent;
    }

    public void setLayers(String layerNames[])
    {
        if (layerNames != null)
        {
            layers = new  String[layerNames.length];
            for (int i = 0; i < layerNames.length; i++)
            {
                layers[i] = new String(layerNames[i]);
            }
        }
        else
        {
            layers = null;
        }
    }

    public String[] getLayers()
    {
        return layers;
    }

    public void setStyles(String theStyles[])
    {
        if (theStyles != null)
        {
            styles = new  String[theStyles.length];
            for (int i = 0; i < theStyles.length; i++)
            {
                styles[i] = new String(theStyles[i]);
            }
        }
        else
        {
            styles = null;
        }
    }

    public String[] getStyles()
    {
        return styles;
    }

    /**
     * The copy always has two rows, each as long as the first input row. The input must have at
     * most two rows, no row longer than the first, and no null elements. Unlike the constructor,
     * this accepts a one-row input and leaves the second row filled with nulls.
     */
    public void setVsps(String vspsValue[][])
    {
        if (vspsValue != null)
        {
            vsps = new  String[2][vspsValue[0].length];
            for (int i = 0; i < vspsValue.length; i++)
            {
                for (int j = 0; j < vspsValue[i].length; j++)
                {
                    vsps[i][j] = new String(vspsValue[i][j]);
                }
            }
        }
        else
        {
            vsps = null;
        }
    }

    public String[][] getVsps()
    {
        return vsps;
    }

    @Override
    public String getThemeType()
    {
        return "WMS";
    }

    @Override
    public String getXMLDefinition()
    {
        return "";
    }

    /**
     * ThemeUtils.getStatistics treats type "WMS" as a non-table theme and turns the null key
     * column into ROWID. Because this class also reports no distinct or label columns, such
     * statistics hold only the name, the type and a timestamp.
     */
    public BasicThemeInfo getBasicThemeInfo()
    {
        BasicThemeInfo ti = new BasicThemeInfo();

        ti.setName(getName());
        ti.setBaseTable(serverUrlPrefix);
        ti.setType("WMS");
        ti.setKeyColumn(null);
        ti.setSrid(getSrid());
        ti.setSpatialColumn(null);
        return ti;
    }

    @Override
    public String[] getRenderingStyles() {
        return null;
    }

    @Override
    public String[] getLabelingStyles() {
        return null;
    }

    public void setCapabilitiesUrlPrefix(String capUrlPrefix)
    {    	
    	capabilitiesUrlPrefix = capUrlPrefix;
    }

    public String getCapabilitiesUrlPrefix()
    {
    	return capabilitiesUrlPrefix;
    }

    @Override
    public String[] getHighlightStyles() {
        return null;
    }

    @Override
    public String[] getLabelColumns() {
        return null;
    }

    @Override
    public Field[] getDistinctAttrColumns() {
        return null;
    }
	
    public boolean getIgnoreAxisOrderCheck()
    {
        return ignoreAxisOrderCheck;
    }

    public void setIgnoreAxisOrderCheck(boolean ignore)
    {
        ignoreAxisOrderCheck = ignore;
    }

}
