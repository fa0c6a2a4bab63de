package oracle.lbs.mapserver.core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XMLHelper4Mapper {

    //-----------------------------------------------------------------
    private static Logger log = LogFactory.getLogger( LogFactory.LoggerEnum.MAPVIEWER);

    //-----------------------------------------------------------------
    private static void parseNsDp(Node elem, MapRequest cr, MPHttpServletRequest request)
        throws OMSException {
        NsDpInfo def = new NsDpInfo();
        def.setDpId(XMLDOMParser.getAttribute(elem, "provider_id"));
        Node n = XMLDOMParser.getSubElement(elem, "for_theme");
        if (n != null)
            def.setTheme(XMLDOMParser.getAttribute(n, "name"));
        n = XMLDOMParser.getSubElement(elem, "custom_rendering_style");
        if (n != null)
            def.setCustomRenderStyle(XMLDOMParser.getAttribute(n, "name"));
        n = XMLDOMParser.getSubElement(elem, "display_unmatched_features");
        if (n != null) {
            def.setShowUnmatched(
                "TRUE".equalsIgnoreCase(XMLDOMParser.getElementValue(n)));
        }
        n = XMLDOMParser.getSubElement(elem, "join");
        if (n != null)
            def.setJoinColumnSpatial(
                XMLDOMParser.getAttribute(n, "spatial_key_column"));

        n = XMLDOMParser.getSubElement(elem, "parameters");
        if (n != null){            
            ArrayList subElems = XMLDOMParser.getSubElements(n,"parameter");
            Properties p = new Properties();          
            for ( int i = 0; i < subElems.size(); i++ ){
                n = (Node)subElems.get(i);
                String name = XMLDOMParser.getAttribute(n,"name");
                String value = XMLDOMParser.getAttribute(n,"value");
                if ( value == null )
                   value = XMLDOMParser.getElementValue(n);               
                p.put(name,value);
            }
            def.setDpParams(p);
        }

            
        Hashtable contextObjects = new Hashtable(7);
        if (request != null) {
            //add the HttpServletRequest to the OMS
            contextObjects.put("mv-oms-request", request);
            //get the HttpSession if available from the HttpServletRequest
            HttpSession session = request.getSession(false);
            if (session != null) {
                contextObjects.put("mv-http-session", session);
            }
        }

        def.setContextObjects(contextObjects);        
        cr.addNsDp(def);
    }
    //-----------------------------------------------------------------
    public static boolean parseJDBCTheme(Element elem, ThemeDescriptor t) throws OMSException {
        boolean isOk = false;
        t.type = 2; // JDBC theme
        t.query = null;     
        
        NodeList nl = elem.getChildNodes();
        if ( nl != null ){
            //there may be more than one Text node in the <geom_theme> element (e.g. in case of XML tags like <b>)           
            String qstr = null;            
            for ( int i = 0; i < nl.getLength(); i++ ){
                Node n = nl.item(i);
                if ( (t.query == null) && (n instanceof Text) ){
                    qstr = n.getNodeValue();
                    if ( (qstr != null) && (qstr.trim().length() > 0)){
                        t.query = qstr;                     
                    }
                }
                else //for other kind of possible tags, retrieve other children
                    parseHiddenInfo(n,t);
            }
        }
        
        t.query = elem.getFirstChild().getNodeValue();
       
        if (t.query == null) {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00106"));
        }
        t.query = t.query.trim();
        if ((elem.getAttribute("asis") != null) &&
            (elem.getAttribute("asis").toLowerCase().equals("true"))) {
            t.passThrough = true;
        }
        t.spatialColumn = elem.getAttribute("spatial_column");
        t.labelColumn = elem.getAttribute("label_column");

        t.keyColumn = elem.getAttribute("key_column");
        t.xColumn = elem.getAttribute("x_column");
        t.yColumn = elem.getAttribute("y_column");
        t.labelAnnoTextTable = elem.getAttribute("label_annotext_table");
        t.labelAnnoTextLeaderlineStyle = elem.getAttribute("label_leaderline_style");
        String forced = elem.getAttribute("label_always_on");
        if (forced != null &&
            (forced.equalsIgnoreCase("YES") ||
                forced.equalsIgnoreCase("true")))
            t.labelAlwaysOn = true;

        try {
            t.minDistBetweenPoints =
                    Integer.parseInt(elem.getAttribute("min_dist"));
        } catch (Exception e) {
        } //not a serious problem
        String datasrc = elem.getAttribute("datasource");
        if (datasrc!= null && datasrc.length()>0 ){
             //use datasource name instead of ConnectionInfo           
            t.dataSource = datasrc;
            isOk = true;
            try {
                String srid = elem.getAttribute("jdbc_srid");
                if (srid != null && srid.trim().length() > 0){
                    t.SRID = Integer.parseInt(srid); //convert to integer            
                }
            } catch (Exception e) {
               e.printStackTrace();              
            }            
        }
        else{              
            log.warning("Dynamic JDBC data source is no longer allowed.");
            //ConnectionInfo is not supported any more.
            throw new OMSException("Invalid XML Map request found.");
        } 
        String attr = null;
        if ((attr = elem.getAttribute("label_style")) != null)
            t.labelStyleName = attr;
        if ((attr = elem.getAttribute("render_style")) != null)
            t.renderStyleName = attr;
        return isOk;
    }
    //-----------------------------------------------------------------
    public static boolean parseJDBCAnnotationTheme(Element elem, ThemeDescriptor t) throws OMSException {
        boolean isOk = false;
        t.type = 12; // JDBC annotation theme
        t.query = null;     
        
        NodeList nl = elem.getChildNodes();
        if ( nl != null ){
            //there may be more than one Text node in the <geom_theme> element (e.g. in case of XML tags like <b>)           
            String qstr = null;            
            for ( int i = 0; i < nl.getLength(); i++ ){
                Node n = nl.item(i);
                if ( (t.query == null) && (n instanceof Text) ){
                    qstr = n.getNodeValue();
                    if ( (qstr != null) && (qstr.trim().length() > 0)){
                        t.query = qstr;                     
                    }
                }
                else //for other kind of possible tags, retrieve other children
                    parseHiddenInfo(n,t);
            }
        }
        
        t.query = elem.getFirstChild().getNodeValue();
       
        if (t.query == null) {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00106"));
        }
        t.query = t.query.trim();
        if ( (elem.getAttribute("asis")!= null) &&
            (elem.getAttribute("asis").toLowerCase().equals("true")) )
            t.passThrough = true;
        
        t.featureTableName = elem.getAttribute("annotation_table");
        t.spatialColumn = elem.getAttribute("annotation_column");
        t.keyColumn = elem.getAttribute("key_column");
        t.labelColumn = elem.getAttribute("textexpr_column");
        
        String datasrc = elem.getAttribute("datasource");
        if ( (datasrc!= null) && (datasrc.length() > 0) ){
             //use datasource name instead of ConnectionInfo           
            t.dataSource = datasrc;
            isOk = true;    
        }
        else {
            t.host = elem.getAttribute("jdbc_host");
            t.port = elem.getAttribute("jdbc_port");
            t.sid = elem.getAttribute("jdbc_sid");
            t.user = elem.getAttribute("jdbc_user");
            t.passwd = elem.getAttribute("jdbc_password");
            if (elem.getAttribute("jdbc_mode") != null)
                t.mode = elem.getAttribute("jdbc_mode");
            try {
                t.dataSource = getOrRegisterDS(t.host, t.port, t.sid, t.user, t.passwd, t.mode);
            }catch (java.lang.Exception ex) {
                log.log(Level.SEVERE, "Cannot register data source.", ex);
                return isOk;
            }  
            isOk = true;
        }
        try {
            String srid = elem.getAttribute("jdbc_srid");
            if (srid != null && srid.trim().length() > 0){
                t.SRID = Integer.parseInt(srid); //convert to integer            
            }                
        } catch (Exception e) {
           e.printStackTrace();
        }                        

        String attr = null;
        
        if ((attr = elem.getAttribute("leaderline_style")) != null)        
            t.renderStyleName = attr;
        String hlTextColor = null;
        if ( (hlTextColor = elem.getAttribute("highlight_text_color")) != null )
            t.highlightTextColor = hlTextColor;
        String hlLeaderlineColor = null;
        if ( (hlLeaderlineColor = elem.getAttribute("highlight_leaderline_color")) != null )
            t.highlightLeaderLineColor = hlLeaderlineColor;
                
        return isOk;
    }    
    //-----------------------------------------------------------------
    private static boolean parseJDBCImageTheme(Element elem, ThemeDescriptor t)
        throws OMSException {
        boolean isOk = false;
        t.type = 4; // JDBC image theme
        t.query = elem.getFirstChild().getNodeValue();
        if (t.query == null) {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00106"));
        }

        t.query = t.query.trim();
        if ((elem.getAttribute("asis") != null) &&
            (elem.getAttribute("asis").toLowerCase().equals("true"))) {
            t.passThrough = true;
        }

        t.imageFormat = elem.getAttribute("image_format");
        t.imageColumn = elem.getAttribute("image_column");
        t.imageMBRColumn = elem.getAttribute("image_mbr_column");
        String imgAlpha = elem.getAttribute("image_alpha");
        if (imgAlpha!=null && imgAlpha.length()>0){
            try{
             t.imageAlpha = Float.parseFloat(imgAlpha); //set it only if the parsing succeeds
            }
           catch(Exception ex){
            log.warning("cannot parse image_alpha.");
           }
        }
        t.imageResUnit = elem.getAttribute("image_unit");
        if (t.imageResUnit != null && t.imageResUnit.length() > 0) {
            try {
                t.imageResolution =
                        Double.parseDouble(elem.getAttribute("image_resolution"));
            } catch (Exception ex) {
                log.warning("cannot find/parse \"image_resolution\" in ImageTheme.");
                t.imageResUnit = null;
                //t.imageResolution is meaningless without t.imageResUnit
            }
        }
        String datasrc = elem.getAttribute("datasource");
        if ((datasrc != null) && (datasrc.length() > 0)) {
            //use datasource name instead of ConnectionInfo
            t.dataSource = datasrc;
            isOk = true;
        } else {
            t.host = elem.getAttribute("jdbc_host");
            t.port = elem.getAttribute("jdbc_port");
            t.sid = elem.getAttribute("jdbc_sid");
            t.user = elem.getAttribute("jdbc_user");
            t.passwd = elem.getAttribute("jdbc_password");
            if (elem.getAttribute("jdbc_mode") != null)
                t.mode = elem.getAttribute("jdbc_mode");
            try {
            t.dataSource = getOrRegisterDS(t.host, t.port, t.sid, t.user, t.passwd,t.mode);
            }catch (java.lang.Exception ex) {
                log.log(Level.SEVERE, "Cannot register data source.", ex);
                return isOk;
            }                 
            isOk = true;            
        }
        try {
            String srid = elem.getAttribute("jdbc_srid");
            if (srid != null && srid.trim().length() > 0)
                t.SRID = Integer.parseInt(srid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    //-----------------------------------------------------------------
    
    private static boolean parseJDBCShadedReliefTheme(Element elem, ThemeDescriptor t)
        throws OMSException {
        boolean val =  parseJDBCGeoRasterTheme(elem, t);
        if (!val) 
            return false;
        
        t.type = 13; // JDBC shaded relief theme
        String camLocX = elem.getAttribute("camera_coordinate_x");
        if (camLocX != null && camLocX.trim().length() < 1)
            t.camLocX = 0.0;
        else
            t.camLocX = Double.parseDouble(camLocX);
        
        String camLocY = elem.getAttribute("camera_coordinate_y");
        if (camLocY != null && camLocY.trim().length() < 1)
            t.camLocY = 0.0;
        else
            t.camLocY = Double.parseDouble(camLocY);
        
        String camLocZ = elem.getAttribute("camera_coordinate_z");
        if (camLocZ != null && camLocZ.trim().length() < 1)
            t.camLocZ = 0.0;
        else
            t.camLocZ = Double.parseDouble(camLocZ);
        
         String camAngle = elem.getAttribute("camera_degrees");
        if (camAngle != null && camAngle.trim().length() < 1)
            t.camAngle = 0.0;
        else
            t.camAngle = Double.parseDouble(camAngle);
        
        
        return true;        
    }

    private static boolean parseJDBCGeoRasterTheme(Element elem, ThemeDescriptor t)
        throws OMSException {
        boolean isOk = false;
        t.type = 5; // JDBC GeoRaster theme
        if (elem.getFirstChild()!=null && (t.query = elem.getFirstChild().getNodeValue())!= null){
            if (t.query.length()>0)
                t.query = t.query.trim();
             else 
               t.query = null;             
        }
               
        if ((elem.getAttribute("asis") != null) &&
            (elem.getAttribute("asis").toLowerCase().equals("true"))) {
            t.passThrough = true;
        }

        t.geoRasterTable = elem.getAttribute("georaster_table");
        t.geoRasterColumn = elem.getAttribute("georaster_column");
        t.rasterTable = elem.getAttribute("raster_table");
        if (t.rasterTable != null && t.rasterTable.trim().length() < 1)
            t.rasterTable = null;
        
        t.rasterID = elem.getAttribute("raster_id");
        if (t.rasterID != null && t.rasterID.trim().length() < 1)
            t.rasterID = null;
        
        t.pyramidLevel = elem.getAttribute("raster_pyramid");        
        if (t.pyramidLevel != null && t.pyramidLevel.trim().length() < 1)
            t.pyramidLevel = null;
        
        t.bands = elem.getAttribute("raster_bands");
        if (t.bands != null && t.bands.trim().length() < 1)
            t.bands = null;

        String polyMask = elem.getAttribute("polygon_mask");
        if (polyMask != null && polyMask.trim().length() < 1) 
            t.polygonMask = null;
        else {
            ArrayList pts = Util.splitBy(polyMask,",");          
            t.polygonMask = new double[pts.size()];            
            for (int k=0; k< pts.size(); k++){
                try{
                 t.polygonMask[k] = Double.parseDouble((String)pts.get(k));
                }
                catch(Exception ex){
                 log.warning("Invalid GeoRaster polygon mask coordinates.");
                 t.polygonMask = null;
                 break;
                }
            }
        }
            
        String polyMaskSRID = elem.getAttribute("polygon_mask_srid");
        if (polyMaskSRID != null && polyMask.trim().length() > 0){
            try {
                int srid = Integer.parseInt(polyMaskSRID);
                t.polygonMaskSRID = srid;
            }
            catch(Exception ex) {
                t.polygonMaskSRID = 0; //default, no transform
            }    
        }
        
        t.pmaskTable = elem.getAttribute("polygon_mask_table");
        if (t.pmaskTable!= null && t.pmaskTable.length()<1)
            t.pmaskTable = null;
        
        t.pmaskGeomColumn = elem.getAttribute("polygon_mask_geomcolumn");
        if (t.pmaskGeomColumn!= null && t.pmaskGeomColumn.length()<1)
          t.pmaskGeomColumn = null;
         
        
        t.pmaskQCondition = elem.getAttribute("polygon_mask_condition");
        if (t.pmaskQCondition != null && t.pmaskQCondition.trim().length() <1)
            t.pmaskQCondition = null;
        
        t.pmaskJoinColumn = elem.getAttribute("polygon_mask_joingeomcolumn");
        if (t.pmaskJoinColumn!= null && t.pmaskJoinColumn.length()<1)
          t.pmaskJoinColumn = null;
        
        t.pmaskJoinGeorColumn = elem.getAttribute("polygon_mask_joingeorcolumn");
        if (t.pmaskJoinGeorColumn!= null && t.pmaskJoinGeorColumn.length()<1)
         t.pmaskJoinGeorColumn = null;
        
        //transparent no data value of the pixel cell is transparent
        t.transparentNodata = false;
        String nodata = elem.getAttribute("transparent_nodata");
        if (nodata != null && nodata.trim().length() > 0){
            if (nodata.trim().equalsIgnoreCase("true"))
                t.transparentNodata = true;
        }
        
        t.alphaBand  = -1;
        //what band to use as Alpha for the rendering. 
        //-1 means no use alpha.
        
        String alphaBand = elem.getAttribute("alpha_band");
        if (alphaBand!=null && alphaBand.length()>0){
            try{
             t.alphaBand = Integer.parseInt(alphaBand); //if unparseable, no alpha is used
            }
           catch(Exception ex){
            log.warning("cannot parse alpha band.");
           }
        }
        
        
        
        String  imgAlpha = elem.getAttribute("image_alpha");
        if (imgAlpha!=null && imgAlpha.length()>0){
            try{
             t.imageAlpha = Float.parseFloat(imgAlpha); //set it only if the parsing succeeds
            }
           catch(Exception ex){
            log.warning("cannot parse image_alpha.");
           }
        }
        t.imageResUnit = elem.getAttribute("image_unit");
        if (t.imageResUnit != null && t.imageResUnit.length() > 0) {
            try {
                t.imageResolution =
                        Double.parseDouble(elem.getAttribute("image_resolution"));
            } catch (Exception ex) {
                log.warning("cannot find/parse \"image_resolution\" in GeoRasterTheme.");
                t.imageResUnit = null; //t.imageResolution will be meaningless without t.imageResUnit
            }
        }        
        t.reprojMode = elem.getAttribute("reproj_mode");
        if (t.reprojMode == null || t.reprojMode.length() < 1)
            t.reprojMode = "bilinear"; //default

        t.filterReprojResult = false;
        String filterReproj = elem.getAttribute("filter_reproj");
        if (filterReproj != null && filterReproj.trim().length() > 0)  {
            if (filterReproj.trim().equalsIgnoreCase("true"))
                t.filterReprojResult = true;
        }
        
        t.renderInterpolationHint = elem.getAttribute("render_interpolation_hint");
        if (t.renderInterpolationHint == null || t.renderInterpolationHint.length() < 1)
            t.renderInterpolationHint = "nearest_neighbor"; //default
          

        String datasrc = elem.getAttribute("datasource");
        if ((datasrc != null) && (datasrc.length() > 0)) {
            //use datasource name instead of ConnectionInfo
            t.dataSource = datasrc;
            isOk = true;
        } else {
            t.host = elem.getAttribute("jdbc_host");
            t.port = elem.getAttribute("jdbc_port");
            t.sid = elem.getAttribute("jdbc_sid");
            t.user = elem.getAttribute("jdbc_user");
            t.passwd = elem.getAttribute("jdbc_password");
            if (elem.getAttribute("jdbc_mode") != null)
                t.mode = elem.getAttribute("jdbc_mode");
            try {
            t.dataSource = getOrRegisterDS(t.host, t.port, t.sid, t.user, t.passwd,t.mode);
            }catch (java.lang.Exception ex) {
                log.log(Level.SEVERE, "Cannot register data source.", ex);
                return isOk;
            }  
            isOk = true;
        }
        try {
            String srid = elem.getAttribute("jdbc_srid");
            if (srid != null && srid.trim().length() > 0){
                t.SRID = Integer.parseInt(srid); //convert it            
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        
        return isOk;
    }
    //-----------------------------------------------------------------
    
}
