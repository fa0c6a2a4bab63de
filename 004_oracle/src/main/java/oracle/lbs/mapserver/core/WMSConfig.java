/*
 * Holds the settings of a WMS service and fills them from a DOM element of the server
 * configuration, in either of two layouts. parseOldWMSConfig reads attributes and child elements
 * straight off the given element, while parseWMSConfig reads them from custom_parameters and
 * service_attributes children and also builds per-layer capability attributes from
 * layer_attributes; only the older layout loads an EPSG mapping file. Each parse clears the theme
 * radius table, parseWMSConfig also clears the layer attribute table, and the mime-type flag is
 * reset to true; other fields change only when their element or attribute is present, so defaults
 * or values from an earlier parse persist. Lookups rebuild the same upper-cased, colon-joined keys
 * that the parsers store, and getRequestUrl joins protocol, host, port and context path into the
 * service address.
 */
package oracle.lbs.mapserver.core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.util.ServerInitListener;
import oracle.mapviewer.share.util.EPSG2SDO;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Node;

/**
 * Holds the WMS service configuration.
 */
public class WMSConfig {
    /**
     * Used only by setSearchRadius, to report the parsed radius at FINEST level or the fallback at
     * WARNING level.
     */
    private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.WMS);
    
    /**
     * Kept as the service title unless a title element is parsed, in which case its text replaces
     * this default.
     */
    public String title = "Oracle MapViewer WMS service";
    public String abstractTxt = null;
    public String host = null;
    public String port = null;
    /**
     * May be set to null through setProtocol; getRequestUrl then builds an http address anyway.
     */
    public String protocol = "http";
    /**
     * Name of the datasource assumed when a layer name carries no datasource prefix; stays null
     * unless a default_datasource attribute is parsed.
     */
    public String defaultDatasource = null;
    
    // get feature info search radius in pixels
    // It defines how far around the point of interest in the 
    // request to look for geometries ...
    private static float getFeatureInfo_searchRadius = 2; // in pixels
    
    /**
     * Inserted between the port and "/wms" by getRequestUrl, so it should begin with a slash; with
     * "/mapviewer" the address ends in ":port/mapviewer/wms". Neither parser changes it.
     */
    public String contextPath = "/mapviewer";
    
    /**
     * Stays null until a keyword_list element is parsed; that element then yields one entry per
     * keyword child, which may give an empty array.
     */
    public String[] keywordList = null;
    /**
     * Holds the map file path after it has been resolved against the configuration directory, not
     * the raw text of the element; only parseOldWMSConfig sets it.
     */
    public String sdoEpsgMapFile = null;
    
    // use_text_xml: whether "text/xml" is used as the mime type
    public boolean useTextXMLAsMimeType = true;
    /**
     * Null until public_datasources is parsed; setPublicDatasources stores trimmed copies of the
     * names.
     */
    public String[] publicDatasources = null;
    
    // the path of the configuration file.
    private  String configFileName = "";
    
    /**
     * Read by getRequestUrl only when host or port is unset, so an explicit host and port take
     * precedence over this address.
     */
    public String onlineResource = null;
    /**
     * Both this and accessConstraints default to "None" and are replaced by the text of the Fees
     * or AccessConstraints element when either is present.
     */
    public String fees = "None";
    public String accessConstraints = "None";
    
    /**
     * Set to true as soon as a contact_information element is found, even if it has no children;
     * neither parser sets it back to false, so it stays true across later parses.
     */
    public boolean hasContactInfo = false;
    /**
     * Each contact field below stays null unless its element is found under contact_information;
     * ContactPerson and ContactOrganization are read one level deeper, under ContactPersonPrimary.
     */
    public String contactPerson = null;
    public String contactOrg = null;
    public String contactPosition = null;
    public String contactAddressType = null;
    public String contactAddressAddress = null;
    public String contactAddressCity = null;
    public String contactAddressPostCode = null;
    public String contactAddressState = null;
    public String contactAddressCountry = null;
    public String contactPhone = null;
    public String contactFax = null;
    public String contactEmail = null;
    
    /**
     * Holds info about the default radius when getting details
     * about a feature using GetFeatureInfo request.
     */
    private class FeatureInfoRadius{
        /**
         * themeName and dataSource are kept for reference only; lookups go through the key of
         * defaultRadius, not through these fields.
         */
        public String themeName = null;
        public String dataSource = null;
        /**
         * addDefaultThemeRadius stores only values of zero or more, so a negative value is never
         * found here.
         */
        public double radius = 0;
        /**
         * Stays "m" when addDefaultThemeRadius is given a null unit; the configuration example in
         * the parsers also uses "deg".
         */
        public String unit = "m";
        /**
         * All values come from the field initializers and are filled in afterwards by
         * addDefaultThemeRadius.
         */
        public FeatureInfoRadius(){
            // nothing here - just satisfy javadoc
        }
    }
    
    /**
     * Keyed by "DATASOURCE:THEME" in upper case, so lookups ignore case; Hashtable rejects null
     * keys and values, which is why addDefaultThemeRadius returns early on a null theme or
     * datasource. Both parsers clear it before refilling.
     */
    private Hashtable<String, FeatureInfoRadius> defaultRadius = new Hashtable<String, FeatureInfoRadius>();
    /**
     * Keyed by "DATASOURCE:NAME:TYPE" in upper case, where TYPE is THEME or BASEMAP; only
     * parseWMSConfig clears and fills it, and getLayerAttributes reads it.
     */
    private Hashtable<String, WMSLayerAttributes> layerAttributes = new Hashtable<String, WMSLayerAttributes>();   
    
    /**
     * All state comes from the field initializers; call parseWMSConfig or parseOldWMSConfig to
     * load values from the configuration.
     */
    public WMSConfig() {
        // nothing here - just satisfy javadoc
    }
    
    /**
     * Sets the configuration file name and full path.
     * @param configFileName
     */
    public void setConfigFileName(String configFileName){
        // Only stores the path; no method shown here reads the file from it.
        this.configFileName = configFileName;
    }
    
    public String getConfigFileName(){
        return this.configFileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAbstractTxt(String abstractTxt) {
        this.abstractTxt = abstractTxt;
    }

    public String getAbstractTxt() {
        return abstractTxt;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
    
    public void setPort(String port) {
        this.port = port;
    }

    public String getPort() {
        return port;
    }

    public void setKeywordList(String[] keywordList) {
        // Stores the array reference itself, not a copy; both parsers depend on this, because they
        // pass a fresh array and then fill its slots through the keywordList field.
        this.keywordList = keywordList;
    }

    public String[] getKeywordList() {
        return keywordList;
    }
    
    public String getRequestUrl(){
        // Stays null when there is neither a host/port pair nor an online resource, so callers
        // must handle a null address.
        String res = null;
        if (host != null && port != null){
            // A null protocol, possible after setProtocol(null), falls back to the http scheme.
            if (protocol == null){
                // assume http
                res = "http://" + host + ":" + port + contextPath + "/wms";
            }else{
                res = protocol + "://" + host + ":" + port + contextPath + "/wms";
            }
        }
        // The online resource is used only when the host/port branch produced nothing, so it is
        // ignored as soon as both host and port are set.
        if (res == null && onlineResource != null){
            res = onlineResource;
        }
        return res;
    }

    public void setSdoEpsgMapFile(String sdoEpsgMapFile) {
        this.sdoEpsgMapFile = sdoEpsgMapFile;
    }

    public String getSdoEpsgMapFile() {
        return sdoEpsgMapFile;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    public String getContextPath() {
        return contextPath;
    }

    public void setUseTextXMLAsMimeType(boolean useTextXMLAsMimeType) {
        this.useTextXMLAsMimeType = useTextXMLAsMimeType;
    }

    public boolean isUseTextXMLAsMimeType() {
        return useTextXMLAsMimeType;
    }


    /**
     * This method returns the protocol. Default is http
     * @return protocol
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * This method sets the protocol that will be used for 
     * making requests to the WMS service. 
     * The port has to be specified explicitly in the configuration file.
     * Example 1:
     * <custom_parameters host="host.example" port="443" protocol="https">
     * 
     * Example 2:
     * <custom_parameters host="host.example" port="8000" protocol="http">
     * @param protoc the protocol to set
     */
    public void setProtocol(String protoc) {
        // No check is made: the value is used verbatim as the URL scheme, and null makes
        // getRequestUrl fall back to http.
        protocol = protoc;
    }


    /**
     * This method returns the current default application datasource.
     * @return datasource
     */
    public String getDefaultDataSource() {
        return defaultDatasource;
    }


    /**
     * This method sets the default datasource. 
     * This is the application datasource in use if not specified 
     * as part of layer name when performing an operation.
     * Example: ds1:mylayer1
     * In the above example the "ds1" datasource will be used. 
     * If the datasource part is omiited: "mylayer1" then
     * the "ds1" datasource will be assumed as default 
     * datasource.  
     * @param dsrc 
     */
    public void setDefaultDataSource(String dsrc) {
        // The name is stored as given, with no trimming or check against known datasources.
        defaultDatasource = dsrc;
    }
    
    public static void setSearchRadius(String radius){
        // The radius is static, so a call through any instance, or through the class, changes it
        // for every WMSConfig. The argument must not be null: Float.parseFloat throws
        // NullPointerException for null, and only NumberFormatException is caught here;
        // parseWMSConfig checks for null before calling.
        try{
            // Float.parseFloat ignores surrounding whitespace, so " 3.5 " gives 3.5 pixels.
            getFeatureInfo_searchRadius = Float.parseFloat(radius);
            log.log(Level.FINEST, "Search radius in pixels is: {0}", getFeatureInfo_searchRadius);
        }catch (NumberFormatException e) {
            // On text that does not parse, such as "abc", the radius goes back to 2 pixels rather
            // than keeping the previous value, and a warning names the rejected text.
            getFeatureInfo_searchRadius = 2;
            log.log(Level.WARNING, "Failed parsing [{0}] to a float as search radius. Default [{1}] (pixels) is used.", new Object[]{radius, getFeatureInfo_searchRadius});
        } // end of catch       
    }
    
    public static float getSearchRadius(){
        // Returns the value shared by all instances, 2 pixels unless setSearchRadius stored
        // another.
        return getFeatureInfo_searchRadius;
    }


    /**
     * This method returns the list of public application datasources.
     * @return String[] of datasources
     */
    public String[] getPublicDatasources() {
        return publicDatasources;
    }


    /**
     * This method sets the list of public application datasources.
     * Each name is trimmed.
     * @param dsrcs String[] of datasources
     */
    public void setPublicDatasources(String[] dsrcs) {
        // The names are copied into a new array, so later changes to the caller's array do not
        // reach this field; dsrcs and each of its elements must be non-null, otherwise length or
        // trim throws NullPointerException. For example [" ds1", "ds2 "] becomes ["ds1", "ds2"].
        publicDatasources = new String[dsrcs.length];
        for (int i = 0; i < dsrcs.length; i++) {
            publicDatasources[i] = dsrcs[i].trim();
        }
    }
    
    
    /**
     * Adds a radius (through a theme) to the get feature collection.
     * @param theme the theme on which the radius will be used
     * @param datasource the datasource for the theme 
     * @param radius the radius
     * @param unit - optional unit for the radius - default is "m"
     */
    public void addDefaultThemeRadius(String theme, String datasource, double radius, String unit){
        // A negative radius is skipped silently while zero is accepted, so a stored radius is
        // never below zero; a null theme or datasource is skipped because it cannot form a key.
        if (theme == null || datasource == null || radius < 0){
            return;
        }
        FeatureInfoRadius fradius = new FeatureInfoRadius();
        fradius.themeName = theme;
        fradius.dataSource = datasource;
        fradius.radius = radius;
        // A null unit leaves the default "m" in place.
        if (unit != null){
            fradius.unit = unit;
        }
        // For theme "Alaska" on datasource "database" the key becomes "DATABASE:ALASKA", so
        // "alaska" on "Database" later finds the same entry.
        String name = datasource + ":" + theme;
        // A second entry for the same datasource and theme, in any case, replaces the first.
        this.defaultRadius.put(name.toUpperCase(), fradius);
    }
    
    /**
     * Gets the radius for a theme associated with a datasource
     * @param theme 
     * @param datasource
     * @return the value of the radius
     */
    public double getDefaultThemeRadiusValue(String theme, String datasource){
        // NaN signals "no radius"; since NaN never equals itself, callers must test the result
        // with Double.isNaN rather than ==.
        if (theme == null || datasource == null){
            return Double.NaN;
        }
        // Builds the same upper-cased "DATASOURCE:THEME" key as addDefaultThemeRadius, so case
        // differences in the arguments do not matter.
        String name = datasource + ":" + theme;
        FeatureInfoRadius fradius = this.defaultRadius.get(name.toUpperCase());
        if (fradius != null){
            return fradius.radius;
        }
        // An unknown theme gives NaN, the same result as null arguments.
        return Double.NaN;
    } 
    
    
    /**
     * Gets the unit for a theme's radius associated with a datasource
     * @param theme 
     * @param datasource
     * @return the unit (or null)
     */
    public String getDefaultThemeRadiusUnit(String theme, String datasource){
        // Null here means no radius was configured for the theme, since stored entries always
        // carry a unit ("m" by default).
        if (theme == null || datasource == null){
            return null;
        }
        String name = datasource + ":" + theme;
        // Uses the same upper-cased key scheme as the value lookup, so the value and the unit
        // always come from the same entry.
        FeatureInfoRadius fradius = this.defaultRadius.get(name.toUpperCase());
        if (fradius != null){
            return fradius.unit;
        }
        return null;
    } 
    
    
    /**
     * This method is invoked if the current WMS configuration section is old style.
     */
    public void parseOldWMSConfig(Node wmse, MapperConfig mapviewerConfig) {
        // The directory of the main configuration, used below only to resolve a relative path of
        // the EPSG map file.
        String thisDir = mapviewerConfig.thisDir;
        
        // reset the mime type generation
        this.setUseTextXMLAsMimeType(true);
        // Only the text "false", in any case, disables the text/xml mime type; a missing, empty or
        // other value keeps the true that was set just above.
        String useTextXMLMime = XMLDOMParser.getAttribute(wmse, "use_text_xml");
        if (useTextXMLMime != null && useTextXMLMime.length() > 0 && "FALSE".equalsIgnoreCase(useTextXMLMime)) {
            this.setUseTextXMLAsMimeType(false);
        } // endif - parsed the old useTextXMLAsMimeType

        // Host and port are taken only as a pair: if either is missing, neither is changed and any
        // earlier values remain.
        String host = XMLDOMParser.getAttribute(wmse, "host");
        String port = XMLDOMParser.getAttribute(wmse, "port");
        if (host != null && port != null) {
            this.setHost(host);
            this.setPort(port);
        } // endif - parse for the service host/port

        // Unlike host and port, the default datasource is set whenever its attribute exists, even
        // if empty.
        String defaulDsrc = XMLDOMParser.getAttribute(wmse, "default_datasource");
        if (defaulDsrc != null) {
            this.setDefaultDataSource(defaulDsrc);
        } // endif - parse configuration for the default datasource
       
        String protocol = XMLDOMParser.getAttribute(wmse, "protocol");
        if (protocol != null) {
            this.setProtocol(protocol);
        } // endif parsed the protocol

        // The comma-separated list is split by Util.splitBy, and setPublicDatasources then trims
        // each name, so "ds1, ds2" gives "ds1" and "ds2".
        String pubDsrcs = XMLDOMParser.getAttribute(wmse, "public_datasources");
        if (pubDsrcs != null) {
            ArrayList pdsrcs = Util.splitBy(pubDsrcs, ",");
            // An empty split result leaves the previous list in place instead of clearing it.
            if (pdsrcs != null && pdsrcs.size() > 0) {
                this.setPublicDatasources((String[]) pdsrcs.toArray(new String[pdsrcs.size()]));
            } // endif - has public datasources
        } // endif - parse for the public datasources

        // Each element read here replaces its field only when the element exists; a missing title
        // keeps the current title.
        Node title = XMLDOMParser.getSubElement(wmse, "title");
        if (title != null) {
            this.setTitle(XMLDOMParser.getElementValue(title));
        }

        Node abst = XMLDOMParser.getSubElement(wmse, "abstract");
        if (abst != null) {
            this.setAbstractTxt(XMLDOMParser.getElementValue(abst));
        }

        // keywordNodes stays null when there is no keyword_list element, leaving the current
        // keyword list unchanged.
        Node keylist = XMLDOMParser.getSubElement(wmse, "keyword_list");
        ArrayList keywordNodes = null;
        if (keylist != null) {
            keywordNodes = XMLDOMParser.getSubElements(keylist, "keyword");
        }
        if (keywordNodes != null) {
            // The fresh array becomes keywordList through the setter, and the loop then fills its
            // slots through that same field, one entry per keyword element in document order.
            this.setKeywordList(new String[keywordNodes.size()]);
            for (int i = 0; i < keywordNodes.size(); i++) {
                Node kn = (Node) keywordNodes.get(i);
                this.keywordList[i] = XMLDOMParser.getElementValue(kn);
            }
        }
 
        // Stored directly in the field; getRequestUrl uses it only when host or port is missing.
        Node onlineRes = XMLDOMParser.getSubElement(wmse, "online_resource");
        if (onlineRes != null) {
            onlineResource = XMLDOMParser.getElementValue(onlineRes);
        }
        
        Node feesNode = XMLDOMParser.getSubElement(wmse, "Fees");
        if (feesNode != null) {
            fees = XMLDOMParser.getElementValue(feesNode);
        }
        
        Node accessNode = XMLDOMParser.getSubElement(wmse, "AccessConstraints");
        if (accessNode != null) {
            accessConstraints = XMLDOMParser.getElementValue(accessNode);
        }
        
        // Finding this element sets hasContactInfo before any child is read, so an empty
        // contact_information still marks the service as having contact information.
        Node contactNode = XMLDOMParser.getSubElement(wmse, "contact_information");
        if (contactNode != null) {
            Node n;
            Node n2;
            this.hasContactInfo = true;
            // Person and organization sit one level deeper, under ContactPersonPrimary; the other
            // contact elements are direct children of contact_information.
            n = XMLDOMParser.getSubElement(contactNode, "ContactPersonPrimary");
            if (n != null) {
                n2 = XMLDOMParser.getSubElement(n, "ContactPerson");
                if (n2 != null) {
                    this.contactPerson = XMLDOMParser.getElementValue(n2);
                }
                n2 = XMLDOMParser.getSubElement(n, "ContactOrganization");
                if (n2 != null) {
                    this.contactOrg = XMLDOMParser.getElementValue(n2);
                }
            }
            n = XMLDOMParser.getSubElement(contactNode, "ContactPosition");
            if (n != null) {
                this.contactPosition = XMLDOMParser.getElementValue(n);
            }
            // Each address part is read only if its element is present under ContactAddress;
            // missing parts keep their earlier values.
            Node addrNode = XMLDOMParser.getSubElement(contactNode, "ContactAddress");
            if (addrNode != null) {
                n = XMLDOMParser.getSubElement(addrNode, "AddressType");
                if (n != null) {
                    this.contactAddressType = XMLDOMParser.getElementValue(n);
                }
                
                n = XMLDOMParser.getSubElement(addrNode, "Address");
                if (n != null) {
                    this.contactAddressAddress = XMLDOMParser.getElementValue(n);
                }
                
                n = XMLDOMParser.getSubElement(addrNode, "City");
                if (n != null) {
                    this.contactAddressCity = XMLDOMParser.getElementValue(n);
                }
                
                n = XMLDOMParser.getSubElement(addrNode, "StateOrProvince");
                if (n != null) {
                    this.contactAddressState = XMLDOMParser.getElementValue(n);
                }
                
                n = XMLDOMParser.getSubElement(addrNode, "PostCode");
                if (n != null) {
                    this.contactAddressPostCode = XMLDOMParser.getElementValue(n);
                }
                
                n = XMLDOMParser.getSubElement(addrNode, "Country");
                if (n != null) {
                    this.contactAddressCountry = XMLDOMParser.getElementValue(n);
                }
                
            }
            // Phone, fax and e-mail are direct children of contact_information, independent of the
            // address block.
            Node phoneNode = XMLDOMParser.getSubElement(contactNode, "ContactVoiceTelephone");
            if (phoneNode != null) {
                this.contactPhone = XMLDOMParser.getElementValue(phoneNode);
            }
            
            Node faxNode = XMLDOMParser.getSubElement(contactNode, "ContactFacsimileTelephone");
            if (faxNode != null) {
                this.contactFax = XMLDOMParser.getElementValue(faxNode);
            }
            
            Node emailNode = XMLDOMParser.getSubElement(contactNode, "ContactElectronicMailAddress");
            if (emailNode != null) {
                this.contactEmail = XMLDOMParser.getElementValue(emailNode);
            }
            
        }
        
        // The element text is resolved against the configuration directory and stored before
        // EPSG2SDO.loadFromCustomMapFile is called, because the load reads the resolved path back
        // through getSdoEpsgMapFile.
        Node mapf = XMLDOMParser.getSubElement(wmse, "sdo_epsg_mapfile");
        if (mapf != null) {
            String fname = XMLDOMParser.getElementValue(mapf);
            this.setSdoEpsgMapFile(ServerInitListener.resolveFileLocation(thisDir, fname));
            EPSG2SDO.loadFromCustomMapFile(this.getSdoEpsgMapFile());
        } // end parsing epsg map

        // parse the feature info radius
        // <get_feature_info>
        //   <theme name="ToAmerica" datasource="database" radius="100.0" unit="m" />
        //   <theme name="Alaska" datasource="database" radius="50.0" unit="m" />
        //   <theme name="Delaware" datasource="database" radius="0.02" unit="deg" />
        // </get_feature_info>
        this.defaultRadius.clear();
        // The table was cleared just above, so entries from an earlier parse vanish even if this
        // element is absent.
        Node tradius = XMLDOMParser.getSubElement(wmse, "get_feature_info");
        if (tradius != null) {
            ArrayList themeNodes = XMLDOMParser.getSubElements(tradius, "theme");
            if (themeNodes != null && themeNodes.size() > 0) {
                for (int i=0; i < themeNodes.size(); i++) {
                    Node nd = (Node)themeNodes.get(i);
                    String theme = XMLDOMParser.getAttribute(nd, "name");
                    String dsrc = XMLDOMParser.getAttribute(nd, "datasource");
                    String radius = XMLDOMParser.getAttribute(nd, "radius");
                    String unit = XMLDOMParser.getAttribute(nd, "unit");
                    try {
                        // A missing radius attribute makes Double.parseDouble throw
                        // NullPointerException and bad text throws NumberFormatException; both are
                        // caught, so only that theme is skipped and the loop goes on. A parsed
                        // negative radius is also dropped, by addDefaultThemeRadius.
                        this.addDefaultThemeRadius(theme, dsrc, Double.parseDouble(radius), unit);
                    } catch (Exception e) {
                        // ignore - wrong value
                    }
                } // end of loop for nodes
            } // has child features
        } // end feature info radius section
        
    } // end of method


    /**
     * Reads the newer layout: connection settings from custom_parameters, service description from
     * service_attributes, per-layer capability data from layer_attributes, and theme radii from
     * get_feature_info, each section optional. Unlike parseOldWMSConfig it also sets the shared
     * pixel search radius and does not load an EPSG map file.
     */
    public void parseWMSConfig(Node wmse) {
        String host;
        String port;
        String defaulDsrc;
        String strSearcRadius;
        String  protocol; 
        String pubDsrcs;
        
        // Without custom_parameters none of the connection settings change, and the mime-type flag
        // is not reset either.
        Node customParams = XMLDOMParser.getSubElement(wmse, "custom_parameters");
        if (customParams != null){
            // reset the mime type generation
            this.setUseTextXMLAsMimeType(true);
            // Only "false", in any case, turns the text/xml mime type off; any other value leaves
            // the true set just above.
            String useTextXMLMime = XMLDOMParser.getAttribute(customParams, "use_text_xml");
            if (useTextXMLMime != null && useTextXMLMime.length() > 0 && "FALSE".equalsIgnoreCase(useTextXMLMime)) {
                this.setUseTextXMLAsMimeType(false);
            } // endif - parsed the old useTextXMLAsMimeType

            // Host and port are applied only together; a lone host or port is ignored.
            host = XMLDOMParser.getAttribute(customParams, "host");
            port = XMLDOMParser.getAttribute(customParams, "port");
            if (host != null && port != null) {
                this.setHost(host);
                this.setPort(port);
            } // endif - parse for the service host/port

            defaulDsrc = XMLDOMParser.getAttribute(customParams, "default_datasource");
            if (defaulDsrc != null) {
                this.setDefaultDataSource(defaulDsrc);
            } // endif - parse configuration for the default datasource
            
            // Goes to the static search radius shared by every instance; text that does not parse
            // resets it to 2 pixels.
            strSearcRadius = XMLDOMParser.getAttribute(customParams, "getfeatureinfo_search_radius");
            if (strSearcRadius != null) {
                setSearchRadius(strSearcRadius);
            }
           
            // The protocol is stored as written and becomes the scheme in getRequestUrl.
            protocol = XMLDOMParser.getAttribute(customParams, "protocol");
            if (protocol != null) {
                this.setProtocol(protocol);
            } // endif parsed the protocol

            // Split on commas, then trimmed per name by setPublicDatasources; an empty split keeps
            // the previous list.
            pubDsrcs = XMLDOMParser.getAttribute(customParams, "public_datasources");
            if (pubDsrcs != null) {
                ArrayList pdsrcs = Util.splitBy(pubDsrcs, ",");
                if (pdsrcs != null && pdsrcs.size() > 0) {
                    this.setPublicDatasources((String[]) pdsrcs.toArray(new String[pdsrcs.size()]));
                } // endif - has public datasources
            } // endif - parse for the public datasources
        } // end parsing customParams

        // Same elements as the old layout, but read from the service_attributes child rather than
        // from the root element.
        Node serviceParams = XMLDOMParser.getSubElement(wmse, "service_attributes");
        if (serviceParams != null){
            Node title = XMLDOMParser.getSubElement(serviceParams, "title");
            if (title != null) {
                this.setTitle(XMLDOMParser.getElementValue(title));
            }
            
            Node abst = XMLDOMParser.getSubElement(serviceParams, "abstract");
            if (abst != null) {
                this.setAbstractTxt(XMLDOMParser.getElementValue(abst));
            }
            Node keylist = XMLDOMParser.getSubElement(serviceParams, "keyword_list");
            ArrayList keywordNodes = null;
            if (keylist != null) {
                keywordNodes = XMLDOMParser.getSubElements(keylist, "keyword");
            }
            // As in the old parser, the new array is handed to setKeywordList and then filled
            // through the field, which works because the setter keeps the same array.
            if (keywordNodes != null) {
                this.setKeywordList(new String[keywordNodes.size()]);
                for (int i = 0; i < keywordNodes.size(); i++) {
                    Node kn = (Node) keywordNodes.get(i);
                    this.keywordList[i] = XMLDOMParser.getElementValue(kn);
                }
            }
            Node onlineRes = XMLDOMParser.getSubElement(serviceParams, "online_resource");
            if (onlineRes != null) {
                onlineResource = XMLDOMParser.getElementValue(onlineRes);
            }
            Node feesNode = XMLDOMParser.getSubElement(serviceParams, "Fees");
            if (feesNode != null) {
                fees = XMLDOMParser.getElementValue(feesNode);
            }
            Node accessNode = XMLDOMParser.getSubElement(serviceParams, "AccessConstraints");
            if (accessNode != null) {
                accessConstraints = XMLDOMParser.getElementValue(accessNode);
            }
            // Any contact_information element sets hasContactInfo, even with no children; each
            // field below changes only when its element is found.
            Node contactNode = XMLDOMParser.getSubElement(serviceParams, "contact_information");
            if (contactNode != null) {
                Node n;
                Node n2;
                this.hasContactInfo = true;
                // ContactPerson and ContactOrganization are nested under ContactPersonPrimary, not
                // directly under contact_information.
                n = XMLDOMParser.getSubElement(contactNode, "ContactPersonPrimary");
                if (n != null) {
                    n2 = XMLDOMParser.getSubElement(n, "ContactPerson");
                    if (n2 != null) {
                        this.contactPerson = XMLDOMParser.getElementValue(n2);
                    }
                    n2 = XMLDOMParser.getSubElement(n, "ContactOrganization");
                    if (n2 != null) {
                        this.contactOrg = XMLDOMParser.getElementValue(n2);
                    }
                }
                n = XMLDOMParser.getSubElement(contactNode, "ContactPosition");
                if (n != null) {
                    this.contactPosition = XMLDOMParser.getElementValue(n);
                }
                // Address parts are read only from inside ContactAddress; a missing part leaves
                // its field unchanged.
                Node addrNode = XMLDOMParser.getSubElement(contactNode, "ContactAddress");
                if (addrNode != null) {
                    n = XMLDOMParser.getSubElement(addrNode, "AddressType");
                    if (n != null) {
                        this.contactAddressType = XMLDOMParser.getElementValue(n);
                    }
                    
                    n = XMLDOMParser.getSubElement(addrNode, "Address");
                    if (n != null) {
                        this.contactAddressAddress = XMLDOMParser.getElementValue(n);
                    }
                    
                    n = XMLDOMParser.getSubElement(addrNode, "City");
                    if (n != null) {
                        this.contactAddressCity = XMLDOMParser.getElementValue(n);
                    }
                    
                    n = XMLDOMParser.getSubElement(addrNode, "StateOrProvince");
                    if (n != null) {
                        this.contactAddressState = XMLDOMParser.getElementValue(n);
                    }
                    
                    n = XMLDOMParser.getSubElement(addrNode, "PostCode");
                    if (n != null) {
                        this.contactAddressPostCode = XMLDOMParser.getElementValue(n);
                    }
                    
                    n = XMLDOMParser.getSubElement(addrNode, "Country");
                    if (n != null) {
                        this.contactAddressCountry = XMLDOMParser.getElementValue(n);
                    }
                }
                Node phoneNode = XMLDOMParser.getSubElement(contactNode, "ContactVoiceTelephone");
                if (phoneNode != null) {
                    this.contactPhone = XMLDOMParser.getElementValue(phoneNode);
                }
                
                Node faxNode = XMLDOMParser.getSubElement(contactNode, "ContactFacsimileTelephone");
                if (faxNode != null) {
                    this.contactFax = XMLDOMParser.getElementValue(faxNode);
                }
                
                Node emailNode = XMLDOMParser.getSubElement(contactNode, "ContactElectronicMailAddress");
                if (emailNode != null) {
                    this.contactEmail = XMLDOMParser.getElementValue(emailNode);
                }            
            } // end contact info
        } // end of parsing service attributes
        
        // Cleared whether or not layer_attributes is present, so a configuration without it drops
        // all layer attributes from an earlier parse.
        this.layerAttributes.clear();
        Node layersNode = XMLDOMParser.getSubElement(wmse, "layer_attributes");
        if (layersNode != null){
            // Each datasource element groups metadata elements for layers of that datasource; one
            // without a name attribute is skipped with all of its metadata.
            ArrayList dsrcNodes = XMLDOMParser.getSubElements(layersNode, "datasource");
            if (dsrcNodes != null && dsrcNodes.size() > 0){
                for (int i=0; i < dsrcNodes.size(); i++){
                    Node dsNode = (Node)dsrcNodes.get(i);
                    String datasource = XMLDOMParser.getAttribute(dsNode, "name");
                    if (datasource != null){
                        ArrayList metadataNodes = XMLDOMParser.getSubElements(dsNode, "metadata");
                        if (metadataNodes != null && metadataNodes.size() > 0){
                            for (int j=0; j < metadataNodes.size(); j++){
                                Node thNode = (Node)metadataNodes.get(j);
                                // A metadata element without a name attribute is skipped, because
                                // the name is part of the lookup key.
                                String theme = XMLDOMParser.getAttribute(thNode, "name");
                                if (theme != null){    
                                    //<metadata name="revenue-pie-chart" type="theme" queryable="1" >
                                    String metatype = XMLDOMParser.getAttribute(thNode, "type");
                                    // A missing type means a theme.
                                    if (metatype == null){
                                        metatype = "theme";
                                    }
                                    // Any type other than "theme" or "basemap", compared without
                                    // case, is treated as a theme; "basemap" keeps its written
                                    // case here and is upper-cased with the key below.
                                    if (!metatype.equalsIgnoreCase("theme")){
                                        // if not explicitly set to "basemap"
                                        // then it is a theme
                                        if (!metatype.equalsIgnoreCase("basemap")){
                                            metatype = "theme";
                                        }
                                    }
                                    // The object is stored before its fields are filled; since the
                                    // map holds the same reference, the setters below still take
                                    // effect in the stored entry.
                                    WMSLayerAttributes layerAttrs = new WMSLayerAttributes();
                                    // For datasource "database", name "revenue-pie-chart" and no
                                    // type the key is "DATABASE:REVENUE-PIE-CHART:THEME"; a later
                                    // metadata element with the same key replaces this entry.
                                    String dsrctheme = datasource+":"+theme+":"+metatype;
                                    this.layerAttributes.put(dsrctheme.toUpperCase(), layerAttrs);
                                    
                                    String  queryable = XMLDOMParser.getAttribute(thNode, "queryable");
                                    // Only "0" or "1", after trimming, are accepted, so " 1 "
                                    // gives 1 while "true" or "2" leave the flag unset; the same
                                    // rule holds for cascaded, opaque and noSubsets.
                                    if (queryable != null && (queryable.trim().equals("0") || queryable.trim().equals("1")) ){
                                        layerAttrs.setQueryable(Integer.parseInt(queryable.trim()));
                                    }
                                    String  cascaded = XMLDOMParser.getAttribute(thNode, "cascaded");
                                    if (cascaded != null && (cascaded.trim().equals("0") || cascaded.trim().equals("1")) ){
                                        layerAttrs.setCascaded(Integer.parseInt(cascaded.trim()));
                                    }
                                    String  opaque = XMLDOMParser.getAttribute(thNode, "opaque");
                                    if (opaque != null && (opaque.trim().equals("0") || opaque.trim().equals("1")) ){
                                        layerAttrs.setOpaque(Integer.parseInt(opaque.trim()));
                                    }
                                    String  noSubsets = XMLDOMParser.getAttribute(thNode, "noSubsets");
                                    if (noSubsets != null && (noSubsets.trim().equals("0") || noSubsets.trim().equals("1")) ){
                                        layerAttrs.setNosubsets(Integer.parseInt(noSubsets.trim()));
                                    }
                                    // Unlike the 0/1 flags this text is not trimmed, so " 256"
                                    // fails to parse and no width is set; any parse failure is
                                    // ignored.
                                    String  fixedWidth = XMLDOMParser.getAttribute(thNode, "fixedWidth");
                                    if (fixedWidth != null){
                                        try{
                                            int w = Integer.parseInt(fixedWidth);
                                            layerAttrs.setFixedWidth(w);
                                        }catch (Exception e) {
                                            // ignore - not valid value for fixedWidth
                                        }
                                    }
                                    // Same handling as the width: untrimmed text, and a failed
                                    // parse leaves the height unset.
                                    String  fixedHeight = XMLDOMParser.getAttribute(thNode, "fixedHeight");
                                    if (fixedHeight != null){
                                        try{
                                            int h = Integer.parseInt(fixedHeight);
                                            layerAttrs.setFixedHeight(h);
                                        }catch (Exception e) {
                                            // ignore - not valid value for fixedHeight
                                        }
                                    }
                                    
                                    // Uses XMLDOMParser.getSubElementValue, so a missing abstract
                                    // element gives whatever that helper returns for it.
                                    layerAttrs.setAbstract(XMLDOMParser.getSubElementValue(thNode, "abstract"));
                                    Node keylistNode = XMLDOMParser.getSubElement(thNode, "keywordlist");
                                    if (keylistNode != null){
                                        // Only the first child node is read; if it is an element
                                        // rather than text its node value is null and the keyword
                                        // list is left unset.
                                        if (keylistNode.getFirstChild() != null){
                                            String keyws = keylistNode.getFirstChild().getNodeValue();
                                            if (keyws != null){
                                                // The first text child is split on commas, so
                                                // "roads,rivers" gives two keywords.
                                                ArrayList keywNames = Util.splitBy(keyws, ",");
                                                if (keywNames != null && keywNames.size() > 0) {
                                                    layerAttrs.setKeywordList((String[])keywNames.toArray(new String[keywNames.size()]));
                                                }                                            
                                            }
                                        }// end reading keyword values
                                    } // end reading keywordlist
                                    
                                    // Read the same way as the keyword list: the first child's
                                    // text, split on commas, as in "EPSG:4326,EPSG:3857".
                                    Node srslistNode = XMLDOMParser.getSubElement(thNode, "srs");
                                    if (srslistNode != null){
                                        if (srslistNode.getFirstChild() != null){
                                            String srss = srslistNode.getFirstChild().getNodeValue();
                                            if (srss != null){
                                                ArrayList srsNames = Util.splitBy(srss, ",");
                                                if (srsNames != null && srsNames.size() > 0) {
                                                    layerAttrs.setSrsList((String[])srsNames.toArray(new String[srsNames.size()]));
                                                }                                            
                                            }
                                        }// end reading srs values
                                    } // end reading srs
                                    
                                    // The style name, title and abstract come from child elements
                                    // of style; the stylesheeturl, styleurl and legendurl blocks
                                    // below each stay unset when their element is missing.
                                    Node styleNode = XMLDOMParser.getSubElement(thNode, "style");
                                    if (styleNode != null){
                                        layerAttrs.setStyleTitle(XMLDOMParser.getSubElementValue(styleNode, "title"));
                                        layerAttrs.setStyleName(XMLDOMParser.getSubElementValue(styleNode, "name"));
                                        layerAttrs.setStyleAbstract(XMLDOMParser.getSubElementValue(styleNode, "abstract"));
                                        // stylesheeturl section
                                        Node stysheetNode = XMLDOMParser.getSubElement(styleNode, "stylesheeturl");
                                        if (stysheetNode != null){
                                            layerAttrs.setStyleSheetURLFormat(XMLDOMParser.getSubElementValue(stysheetNode, "format"));
                                            Node sheetorNode = XMLDOMParser.getSubElement(stysheetNode, "onlineresource");
                                            if (sheetorNode != null){
                                                layerAttrs.setStyleSheetURLOResourceHref(XMLDOMParser.getSubElementValue(sheetorNode, "href"));
                                                layerAttrs.setStyleSheetURLOResourceType(XMLDOMParser.getSubElementValue(sheetorNode, "type"));
                                                 
                                            }
                                        }// end sheeturl
                                        // styleurl section
                                        Node styurlNode = XMLDOMParser.getSubElement(styleNode, "styleurl");
                                        if (styurlNode != null){
                                            layerAttrs.setStyleURLFormat(XMLDOMParser.getSubElementValue(styurlNode, "format"));
                                            Node urlorNode = XMLDOMParser.getSubElement(styurlNode, "onlineresource");
                                            if (urlorNode != null){
                                                layerAttrs.setStyleURLOResourceHref(XMLDOMParser.getSubElementValue(urlorNode, "href"));
                                                layerAttrs.setStyleURLOResourceType(XMLDOMParser.getSubElementValue(urlorNode, "type"));
                                            }
                                        }// end styleurl
                                        
                                        // legendurl section       
                                        Node legurlNode = XMLDOMParser.getSubElement(styleNode, "legendurl"); 
                                        // The legend width and height are parsed from each
                                        // element's first child text; text that is not an integer
                                        // is ignored and leaves that dimension unset.
                                        if (legurlNode != null){
                                            layerAttrs.setStyleLegendURLFormat(XMLDOMParser.getSubElementValue(legurlNode, "format"));
                                            Node legwidthNode = XMLDOMParser.getSubElement(legurlNode, "width");
                                            if (legwidthNode != null && legwidthNode.getFirstChild() != null){
                                                try{
                                                    int w = Integer.parseInt(legwidthNode.getFirstChild().getNodeValue());
                                                    layerAttrs.setStyleLegendURLWidht(w);
                                                }catch (Exception e) {
                                                    // ignore - invalid legendurl width
                                                }
                                            }
                                            Node legheightNode = XMLDOMParser.getSubElement(legurlNode, "height");
                                            if (legheightNode != null && legheightNode.getFirstChild() != null){
                                                try{
                                                    int h = Integer.parseInt(legheightNode.getFirstChild().getNodeValue());
                                                    layerAttrs.setStyleLegendURLHeight(h);
                                                }catch (Exception e) {
                                                    // ignore - invalid legendurl height
                                                }
                                            }
                                            
                                            Node legorNode = XMLDOMParser.getSubElement(legurlNode, "onlineresource");
                                            if (legorNode != null){
                                                layerAttrs.setStyleLegendURLOResourceHref(XMLDOMParser.getSubElementValue(legorNode, "href"));
                                                layerAttrs.setStyleLegendURLOResourceType(XMLDOMParser.getSubElementValue(legorNode, "type"));
                                            }
                                        }// end legendurl
                                    }// end style
                                    
                                    // Title, logo URL and attribution link are read independently,
                                    // so any of them may stay unset.
                                    Node attribNode = XMLDOMParser.getSubElement(thNode, "attribution");
                                    if (attribNode != null){
                                        layerAttrs.setAttributionTitle(XMLDOMParser.getSubElementValue(attribNode, "title"));
                                        // logourl section
                                        Node logourlNode = XMLDOMParser.getSubElement(attribNode, "logourl");
                                        if (logourlNode != null){
                                            layerAttrs.setAttributionLogoURLFormat(XMLDOMParser.getSubElementValue(logourlNode, "format"));
                                            // Logo width and height follow the legend rule: first
                                            // child text as an integer, with parse failures
                                            // ignored.
                                            Node logowidthNode = XMLDOMParser.getSubElement(logourlNode, "width");
                                            if (logowidthNode != null && logowidthNode.getFirstChild() != null){
                                                try{
                                                    int w = Integer.parseInt(logowidthNode.getFirstChild().getNodeValue());
                                                    layerAttrs.setAttributionLogoURLWidht(w);
                                                }catch (Exception e) {
                                                    // ignore - invalid logourl width
                                                }
                                            }
                                            Node logoheightNode = XMLDOMParser.getSubElement(logourlNode, "height");
                                            if (logoheightNode != null && logoheightNode.getFirstChild() != null){
                                                try{
                                                    int h = Integer.parseInt(logoheightNode.getFirstChild().getNodeValue());
                                                    layerAttrs.setAttributionLogoURLHeight(h);
                                                }catch (Exception e) {
                                                    // ignore - invalid logourl height
                                                }
                                            }
                                            Node logoorNode = XMLDOMParser.getSubElement(logourlNode, "onlineresource");
                                            if (logoorNode != null){
                                                layerAttrs.setAttributionLogoURLOResourceHref(XMLDOMParser.getSubElementValue(logoorNode, "href"));
                                                layerAttrs.setAttributionLogoURLOResourceType(XMLDOMParser.getSubElementValue(logoorNode, "type"));
                                            }
                                        } // end logourl
                                        Node attriborNode = XMLDOMParser.getSubElement(attribNode, "onlineresource");
                                        if (attriborNode != null){
                                            layerAttrs.setAttributionOResourceHref(XMLDOMParser.getSubElementValue(attriborNode, "href"));
                                            layerAttrs.setAttributionOResourceType(XMLDOMParser.getSubElementValue(attriborNode, "type"));
                                        }
                                    } // end attribution
                                    
                                    // The authority name and its onlineresource href and type are
                                    // read only if an authorityurl element exists.
                                    Node authNode = XMLDOMParser.getSubElement(thNode, "authorityurl");
                                    if (authNode != null){
                                        layerAttrs.setAuthorityURLName(XMLDOMParser.getSubElementValue(authNode, "name"));
                                        Node autorNode = XMLDOMParser.getSubElement(authNode, "onlineresource");
                                        if (autorNode != null){
                                            layerAttrs.setAuthorityURLOResourceHref(XMLDOMParser.getSubElementValue(autorNode, "href"));
                                            layerAttrs.setAuthorityURLOResourceType(XMLDOMParser.getSubElementValue(autorNode, "type"));
                                        }
                                    } // end authorityurl
                                    
                                    // Authority and value come from child elements of identifier.
                                    Node idNode = XMLDOMParser.getSubElement(thNode, "identifier");
                                    if (idNode != null){
                                        layerAttrs.setIdentifierAuthority(XMLDOMParser.getSubElementValue(idNode, "authority"));
                                        layerAttrs.setIdentifierValue(XMLDOMParser.getSubElementValue(idNode, "value"));
                                    }
                                    
                                    // Format and type come through XMLDOMParser, while href and
                                    // type of the onlineresource go through the private
                                    // getSubElementValue of this class.
                                    Node metaurlNode = XMLDOMParser.getSubElement(thNode, "metadataurl");
                                    if (metaurlNode != null){
                                        layerAttrs.setMetadataURLFormat(XMLDOMParser.getSubElementValue(metaurlNode, "format"));
                                        layerAttrs.setMetadataURLType(XMLDOMParser.getSubElementValue(metaurlNode, "type"));
                                        Node metaorNode = XMLDOMParser.getSubElement(metaurlNode, "onlineresource");
                                        if (metaorNode != null){
                                            // The private helper returns the first child's node
                                            // value, or null if the element or its content is
                                            // missing.
                                            layerAttrs.setMetadataURLOResourceHref(getSubElementValue(metaorNode, "href"));
                                            layerAttrs.setMetadataURLOResourceType(getSubElementValue(metaorNode, "type"));
                                        }
                                    } // end metadataurl
                                    
                                    // Read through the private getSubElementValue, which gives
                                    // null for a missing element or an element with no content.
                                    Node dataurlNode = XMLDOMParser.getSubElement(thNode, "dataurl");
                                    if (dataurlNode != null){
                                        layerAttrs.setDataURLFormat(getSubElementValue(dataurlNode, "format"));
                                        Node dataorNode = XMLDOMParser.getSubElement(dataurlNode, "onlineresource");
                                        if (dataorNode != null){
                                            layerAttrs.setDataURLOResourceHref(getSubElementValue(dataorNode, "href"));
                                            layerAttrs.setDataURLOResourceType(getSubElementValue(dataorNode, "type"));
                                        }
                                    } // end dataurl
                                    
                                    // Format is read through XMLDOMParser and the onlineresource
                                    // href and type through the private helper.
                                    Node flurlNode = XMLDOMParser.getSubElement(thNode, "featurelisturl");
                                    if (flurlNode != null){
                                        layerAttrs.setFeatureListURLFormat(XMLDOMParser.getSubElementValue(flurlNode, "format"));
                                        Node florNode = XMLDOMParser.getSubElement(flurlNode, "onlineresource");
                                        if (florNode != null){
                                            layerAttrs.setFeatureListURLOResourceHref(getSubElementValue(florNode, "href"));
                                            layerAttrs.setFeatureListURLOResourceType(getSubElementValue(florNode, "type"));
                                        }
                                    } //end featurelisturl
                                    
                                } // layer name is not null
                            } // for each meta feature
                        } // has child features
                        
                    } // datasource name is not null
                } // iterate through datasources
            } // has child features
        }// has layer_attributes
         
        // parse the feature info radius
        this.defaultRadius.clear();
        // Same handling as in the old layout: the table was cleared above, and a theme whose
        // radius is missing, unparsable or negative is skipped without stopping the loop.
        Node tradius = XMLDOMParser.getSubElement(wmse, "get_feature_info");
        if (tradius != null) {
            ArrayList themeNodes = XMLDOMParser.getSubElements(tradius, "theme");
            if (themeNodes != null && themeNodes.size() > 0) {
                for (int i=0; i < themeNodes.size(); i++) {
                    Node nd = (Node)themeNodes.get(i);
                    String theme = XMLDOMParser.getAttribute(nd, "name");
                    String dsrc = XMLDOMParser.getAttribute(nd, "datasource");
                    String radius = XMLDOMParser.getAttribute(nd, "radius");
                    String unit = XMLDOMParser.getAttribute(nd, "unit");
                    try {
                        this.addDefaultThemeRadius(theme, dsrc, Double.parseDouble(radius), unit);
                    } catch (Exception e) {
                        // ignore  - wrong value
                    }
                } // end of loop for nodes
            } // has child features
        } // end feature info radius section
    } // end of parseWMSConfig(...) method

    /**
     * Gets the value of a child node of the parent node.
     * @param parentNode
     * @param childNodeName
     * @return the String value of the child node or null
     */
    private String getSubElementValue(Node parentNode, String childNodeName){
        // Null arguments give null, as do a missing child element and one with no content.
        if (parentNode == null || childNodeName == null){
            return null;
        }
        Node childNode = XMLDOMParser.getSubElement(parentNode, childNodeName);
        // Only the first child is read; for an element first child its node value is null, and for
        // text split into several nodes only the first part is returned.
        if (childNode != null && childNode.getFirstChild() != null){
            return childNode.getFirstChild().getNodeValue();
        }
        return null;
    } // end of method
    
    public WMSLayerAttributes getLayerAttributes(String dataSource, String metaName, String metaType){        
        // All three parts are needed because the stored key always has three parts; any null gives
        // null.
        if (dataSource == null || metaName == null || metaType == null){
            return null;
        }
        // Built and upper-cased like the key in parseWMSConfig, so ("database", "Roads",
        // "basemap") finds the entry stored from type="BaseMap"; a type other than "theme" or
        // "basemap" never matches, since stored types are always one of these two.
        String name = dataSource + ":" + metaName + ":" + metaType;
        return this.layerAttributes.get(name.toUpperCase());
    }
}
