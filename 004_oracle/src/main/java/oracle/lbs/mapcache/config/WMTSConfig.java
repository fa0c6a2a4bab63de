/*
 * Loads WMTS service settings from conf/wmtsConfig.xml under a private root directory. The
 * constructor builds the path, parses the file into a DOM and passes the first wmts_config element
 * to parseWMTSConfig. That method reads the custom parameters first: an EPSG-to-SDO mapping file,
 * which is loaded into EPSG2SDO when it exists, and the public_datasources section, which fills
 * the data-source-to-tile-layer map. It then reads the ServiceAttributes section into the
 * identification, provider and contact fields. A missing file, an unparseable file or a missing
 * wmts_config element leaves the defaults in place, under which every tile layer counts as
 * accessible. Relative mapping-file names are resolved against the directory of configFName, so
 * that name must be set before parseWMTSConfig is called directly.
 */
package oracle.lbs.mapcache.config;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.EPSG2SDO;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WMTSConfig
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.WMTS);
  
  // The following are Service_Identification
  public String title = null;
  public String abstractTxt = null;
  public String[] keywordList = null;
  
  /**
   * Holds the resolved path of the file named by sdo_epsg_mapfile: the path as given if it is
   * absolute, otherwise its canonical form under the config file's directory.
   */
  public String epsgToSDOMapFile = null;
  public String[] publicDatasources = null;
  
  /**
   * Full path of the config file; its parent directory is also the base for resolving a relative
   * mapping-file name.
   */
  private String configFName = null;
  
  // dsName -> tile layer names (or "*" for all tile layers)
  // if this field is not null, dsName handles names already in upper case.
  private HashMap<String, ArrayList<String>> dsLayers = null;
  
  /**
   * Stays true until a public_datasources element is found; after that only the entries in
   * dsLayers describe what is published.
   */
  private boolean bAllAccessible = true;
  
  // Service_Identification child Elements
  public String serviceType = "OGC WMTS";
  public String serviceTypeVersion = "1.0.0";
  public String fees = null;
  public String accessConstraints = null;
  
  // Service_Provider child elements
  public String providerName = null;
  public String providerSite = null;
  public String individualName = null;
  public String positionName = null;
  public String deliveryPoint = null;
  public String city = null;
  public String adminArea = null; // administrative area
  public String postalCode = null;
  public String country = null;
  public String phone = null;
  public String fax = null;
  public String email = null;
  
  /**
   * Each flag is set when the matching element exists, even if none of its child values are
   * present.
   */
  public boolean bServiceProvider = false;
  public boolean bServiceContact = false;
  public boolean bContactInfo = false;
  public boolean bPhone = false;
  public boolean bAddress = false;

  /**
   * Leaves configFName null; setConfigFileName must be called before parseWMTSConfig when the
   * config contains sdo_epsg_mapfile.
   */
  public WMTSConfig() {
  }
  
  public WMTSConfig(String privateRoot)
  {
    // For example, "/app/private" becomes "/app/private/", which gives
    // "/app/private/conf/wmtsConfig.xml".
    if(!privateRoot.endsWith(File.separator))
      privateRoot += File.separator;
    configFName = privateRoot + "conf" + File.separator + "wmtsConfig.xml";
    File fileXML = new File(configFName);
    if(!fileXML.exists())
    {
      log.info("WMTS config file ["+configFName+"] does not exist, so all tile layers of all data sources are published to WMTS services.");
      return;
    }
 
    // parseConfigFile returns null on any read or parse error, so a broken file is treated the
    // same as an empty one.
    Document doc =parseConfigFile(configFName);
    if(doc == null)
    {
      log.info("WMTS config file has no contents, so all tile layers of all data sources are published to WMTS services.");
      return;
    }
    NodeList nl = doc.getElementsByTagName("wmts_config");
    if(nl != null && nl.getLength() > 0)
    { 
      // Only the first wmts_config element is used; any later ones are ignored.
      Node wmtse = nl.item(0);
      parseWMTSConfig(wmtse);
      log.log(Level.CONFIG, "Parsed WMTS config file: {0}",configFName);
    }
    else
    {
      log.log(Level.CONFIG, "No wmts_config element found in {0}, so all tile layers of all data sources are published to WMTS services.", configFName);
    }
    
  }


  public void setConfigFileName(String configFileName)
  {
    this.configFName = configFileName;
  }
  
  public String getConfigFileName()
  {
    return configFName;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public void setAbstractTxt(String abstractTxt)
  {
    this.abstractTxt = abstractTxt;
  }
  
  public String getAbstractTxt()
  {
    return this.abstractTxt;
  }
  
  public void setKeywordList(String[] keywordList)
  {
    this.keywordList = keywordList;
  }
  
  public String[] getKeywordList() {
    return this.keywordList;
  }
  
  public void setEPSGToSDOMapFile(String file)
  {
    this.epsgToSDOMapFile = file;
  }
  
  public String getEPSGToSDOFile() {
    return this.epsgToSDOMapFile;
  }
  
  public String[] getPublicDatasources()
  {
    return this.publicDatasources;
  }
  
  public void setPublicDatasources(String[] dsrcs)
  {
    // A null array or a null entry makes this throw NullPointerException; the other names are
    // stored with their surrounding whitespace trimmed.
    publicDatasources = new String[dsrcs.length];
    for(int i=0;i<dsrcs.length;i++) {
      this.publicDatasources[i] = dsrcs[i].trim();
    }
  }
  
  /**
   * Custom parameters are read before ServiceAttributes. Identification and provider details are
   * parsed only when a ServiceAttributes element exists.
   */
  public void parseWMTSConfig(Node wmtse) {
    parseCustomParameter(wmtse);
    Node node = XMLDOMParser.getSubElement(wmtse, "ServiceAttributes");
    if(node != null) {
      parseServiceIdentification(node);
      parseServiceProvider(node);
    }
  }
  
  private void parseCustomParameter(Node wmtse) { 
    Node mapf = XMLDOMParser.getSubElement(wmtse,"sdo_epsg_mapfile");
    if(mapf != null) {
      String fname = XMLDOMParser.getElementValue(mapf);
      // The base directory is the config file's own directory. For example,
      // "/app/private/conf/wmtsConfig.xml" gives "/app/private/conf/", so a relative "epsg.txt"
      // resolves to "/app/private/conf/epsg.txt".
      String privateRoot = (new File(configFName)).getParent();
      if(!privateRoot.endsWith(File.separator))
        privateRoot += File.separator;
      this.epsgToSDOMapFile = resolveFileLocation(privateRoot, fname);
      File f = new File(this.epsgToSDOMapFile);
      // A missing mapping file only logs a warning; epsgToSDOMapFile still keeps the resolved
      // path.
      if(!f.exists()) {
        log.warning("epsg to sdo mapping file ["+this.epsgToSDOMapFile+"] does not exist.");
      }
      else
        EPSG2SDO.loadFromCustomMapFile(this.epsgToSDOMapFile);
    }
    // parse out publicDatasources
    // the datasources is like 
    // <public_datasources>
    // <public_datasource name="ds1" include_all_tile_layers="false">
    //   <tile_layers>
    //    <tile_layer name="layer1" />
    //    <tile_layer name="layer2" />
    //    <tile_layer name="layer3" />
    //   </tile_layers>
    // </public_datasource>
    // <public_datasource name="ds2" include_all_tile_layers="true">
    // </public_datasource>
    Node dataSrcs = XMLDOMParser.getSubElement(wmtse,"public_datasources");
    if(dataSrcs == null) {
      // All tile layers published to WMTS
      log.info("All tile layers of all data sources will be accessible to WMTS request.");
      bAllAccessible = true;
      return;
    }
    
    // The mere presence of public_datasources switches to restricted mode. If getSubElements
    // yields null, dsLayers stays null even though bAllAccessible is false.
    bAllAccessible = false;
    ArrayList nl = XMLDOMParser.getSubElements(dataSrcs, "public_datasource");
    if(nl == null) {
      log.info("No tile layer will be published to WMTS services.");
    }
    else
    {
      String strDS,strLayer;
      ArrayList<String> list;
       // A new map is created on each parse. Its keys are data-source names in upper case, so
       // "ds1" and "DS1" share one entry, and a later duplicate replaces the earlier list.
       dsLayers = new HashMap(); 
      for(int i=0;i<nl.size();i++) {
        Node nodeDS = (Node)nl.get(i);
        strDS = XMLDOMParser.getAttribute(nodeDS, "name");
        if(strDS != null) {
          strDS = strDS.toUpperCase();
          String strIncludeAll = XMLDOMParser.getAttribute(nodeDS, "include_all_tile_layers");
          // A value of "true" in any letter case stores the single entry "*" and ignores any
          // tile_layers listed for that source.
          if("true".equalsIgnoreCase(strIncludeAll)) {
            list = new ArrayList(1);
            list.add("*");
            dsLayers.put(strDS,list);
          }
          else {
            Node nodeLayers = XMLDOMParser.getSubElement(nodeDS,"tile_layers");
            // A source with no tile_layers element, or with no tile_layer children, gets no map
            // entry at all rather than an empty list.
            if(nodeLayers == null) {
              log.log(Level.CONFIG,"No tile layers are published to WMTS services from ds: {0}", strDS);
            }
            else {
              ArrayList nlLayers = XMLDOMParser.getSubElements(nodeLayers,"tile_layer");
              if(nlLayers == null || nlLayers.isEmpty()){
                log.log(Level.CONFIG,"No tile layers are published to WMTS services from ds: {0}", strDS);
              }
              else {
                // Layers without a name attribute are skipped. If every layer lacks a name, the
                // stored list is empty.
                list = new ArrayList(nlLayers.size());
                for(int j=0;j<nlLayers.size();j++) {
                  Node nodeLayer = (Node)nlLayers.get(j);
                  strLayer = XMLDOMParser.getAttribute(nodeLayer, "name");
                  if(strLayer != null) {
                    list.add(strLayer.toUpperCase());
                    log.fine("Added datasource ["+strDS+"]'s tile layer ["+strLayer+"] to WMTS service.");
                  }
                }
                dsLayers.put(strDS,list);
              }
            } // a valid layers node
          }
        } // a valid ds 
      } // for each
    } // at least a ds node
   
  } // of parseCustomParameter()
  
  /**
   * A relative f is joined to home by plain concatenation, so home must end with a separator. For
   * example, home "/a/conf/" and f "../x.txt" give "/a/x.txt". If canonicalization fails, the
   * warning is logged and f is returned unchanged.
   */
  public String resolveFileLocation(String home, String f)
  {
    File file = new File(f);
    if(file.isAbsolute())
      return f;
    file = new File(home+f);
    try
    {
      return file.getCanonicalPath();
    }
    catch(Exception e)
    {
      log.warning(e.getMessage());
      return f;
    }
  }
  
  // Reads the ServiceIdentification child elements of the ServiceAttributes node.
  private void parseServiceIdentification(Node nodeServiceAttr) {
    // Each field is overwritten only when its element is present, so defaults such as serviceType
    // "OGC WMTS" survive when the element is absent.
    Node serviceID = XMLDOMParser.getSubElement(nodeServiceAttr, "ServiceIdentification");
    if(serviceID == null) {
      log.info("WMTS ServiceIdentification is not specified.");
      return;
    }
    
    Node nodeTmp;
    nodeTmp = XMLDOMParser.getSubElement(serviceID, "Title");
    if(nodeTmp != null) {
      title = XMLDOMParser.getElementValue(nodeTmp);
    }
    nodeTmp = XMLDOMParser.getSubElement(serviceID, "Abstract");
    if(nodeTmp != null) {
      abstractTxt = XMLDOMParser.getElementValue(nodeTmp);
    }
    nodeTmp = XMLDOMParser.getSubElement(serviceID, "Keywords");
    ArrayList keywordNodes = null;
    if(nodeTmp != null) {
      keywordNodes = XMLDOMParser.getSubElements(nodeTmp, "Keyword");
    }
    // The array size equals the number of Keyword elements. Without a Keywords element,
    // keywordList keeps its earlier value.
    if(keywordNodes != null) {
      keywordList = new String[keywordNodes.size()];
      for(int i=0;i<keywordNodes.size(); i++) {
        Node kn = (Node) keywordNodes.get(i);
        keywordList[i] = XMLDOMParser.getElementValue(kn);
      }
    }
    nodeTmp = XMLDOMParser.getSubElement(serviceID, "ServiceType");
    if(nodeTmp != null) {
      serviceType = XMLDOMParser.getElementValue(nodeTmp);
    }
    nodeTmp = XMLDOMParser.getSubElement(serviceID, "ServiceTypeVersion");
    if(nodeTmp != null) {
      serviceTypeVersion = XMLDOMParser.getElementValue(nodeTmp);
    }
    nodeTmp = XMLDOMParser.getSubElement(serviceID, "Fees");
    if(nodeTmp != null) {
      fees = XMLDOMParser.getElementValue(nodeTmp);
    }
    nodeTmp = XMLDOMParser.getSubElement(serviceID, "AccessConstraints");
    if(nodeTmp != null) {
      accessConstraints = XMLDOMParser.getElementValue(nodeTmp);
    }
    
  }
  
  /**
   * Parsing descends ServiceProvider, then ServiceContact, then ContactInfo, then Phone and
   * Address. A missing level leaves every field below it, and its flag, at the default.
   */
  private void parseServiceProvider(Node nodeServiceAttr) {
    Node nodeSP = XMLDOMParser.getSubElement(nodeServiceAttr, "ServiceProvider");
    if(nodeSP == null) {
      log.info("WMTS ServiceProvider is not specified.");
      return;
    }
    
    bServiceProvider = true;
    
    Node nodeTmp;
    nodeTmp = XMLDOMParser.getSubElement(nodeSP, "ProviderName");
    if(nodeTmp != null)
      providerName = XMLDOMParser.getElementValue(nodeTmp);
    
    nodeTmp = XMLDOMParser.getSubElement(nodeSP, "ProviderSite");
    if(nodeTmp != null)
      providerSite = XMLDOMParser.getAttribute(nodeTmp,"url");
     
    Node nodeST = XMLDOMParser.getSubElement(nodeSP, "ServiceContact");
    if(nodeST == null)
      return;
    
    bServiceContact = true;
    
    Node n = XMLDOMParser.getSubElement(nodeST, "IndividualName");
    if(n != null)
      individualName = XMLDOMParser.getElementValue(n);
    
    n = XMLDOMParser.getSubElement(nodeST, "PositionName");
    if(n != null)
      positionName = XMLDOMParser.getElementValue(n);
    
    n = XMLDOMParser.getSubElement(nodeST, "ContactInfo");
    if(n != null) {
      bContactInfo = true;
      
      Node n2 = XMLDOMParser.getSubElement(n, "Phone");
      if(n2 != null) {
        bPhone = true;
        
        Node n3 = XMLDOMParser.getSubElement(n2, "Voice");
        if(n3 != null)
          phone = XMLDOMParser.getElementValue(n3);
        
        n3 = XMLDOMParser.getSubElement(n2, "Facsimile");
        if(n3 != null)
          fax = XMLDOMParser.getElementValue(n3);
      }
      
      n2 = XMLDOMParser.getSubElement(n, "Address");
      if(n2 != null) {
        bAddress = true;
        
        Node n3 = XMLDOMParser.getSubElement(n2, "DeliveryPoint");
        if(n3 != null)
          deliveryPoint = XMLDOMParser.getElementValue(n3);
        
        n3 = XMLDOMParser.getSubElement(n2, "City");
        if(n3 != null)
          city = XMLDOMParser.getElementValue(n3);
        
        n3 = XMLDOMParser.getSubElement(n2, "AdministrativeArea");
        if(n3 != null)
          adminArea = XMLDOMParser.getElementValue(n3);
        
        n3 = XMLDOMParser.getSubElement(n2, "PostalCode");
        if(n3 != null)
          postalCode = XMLDOMParser.getElementValue(n3);
        
        n3 = XMLDOMParser.getSubElement(n2, "Country");
        if(n3 != null)
          country = XMLDOMParser.getElementValue(n3);
       
        // The e-mail address is read from inside Address, so without an Address element email
        // stays null.
        n3 = XMLDOMParser.getSubElement(n2, "ElectronicMailAddress");
        if(n3 != null)
          email = XMLDOMParser.getElementValue(n3);
        
      }
      
    }
    
  }
  
  
  /**
   * Returns the value of the child's first node only; it yields null if the parent, the name, the
   * child or that first node is missing.
   */
  private String getSubElementValue(Node parentNode, String childNodeName) {
    if(parentNode == null || childNodeName == null)
      return null;
    Node childNode = XMLDOMParser.getSubElement(parentNode, childNodeName);
    if(childNode == null || childNode.getFirstChild() == null)
      return null;
    return childNode.getFirstChild().getNodeValue();
  }
  
  /**
   * Reads, parses and cleans the document. Any exception is logged with its stack trace and turned
   * into a null result.
   */
  private Document parseConfigFile(String file)
  {
    Document doc = null;
    Reader rdr = null;
    try
    {
      rdr = new FileReader(file);
      XMLDOMParser parser = new XMLDOMParser();
      parser.parse(rdr);
      doc = parser.getDocument();
      XMLDOMParser.cleanDoc(doc);
    }
    catch(Exception e)
    {
      log.log(Level.WARNING,"error parsing config file.",e);
      doc = null;
    }
    finally
    {
      try
      {
        // The empty catch also absorbs the NullPointerException thrown when the FileReader was
        // never opened and rdr is still null.
        rdr.close();
      }
      catch(Exception e){}
    }
    return doc;
  }

  /**
   * @return the bAllAccessible
   */
  public boolean isAllTileLayersAccessible() {
    // Returns false once a public_datasources element has been parsed, whatever it contained.
    return bAllAccessible;
  }


  /**
   * @return the dsLayers
   */
  public HashMap<String, ArrayList<String>> getAvailableTileLayers() {
    // Returns the live map, which may be null. A list holding "*" means all tile layers of that
    // data source.
    return dsLayers;
  }
  
}
