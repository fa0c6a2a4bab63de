/*
 * Builds the theme behind a feature-of-interest request and loads its styled features.
 * prepareTheme runs first. It adds a theme to the mapper from an XML theme document, from inline
 * geoFeature elements, or by predefined name, and it records GeoRSS and non-geometry requests on
 * the FoiRequest. loadFoiData then reads those flags. GeoRSS features come from their feed. Other
 * themes are queried through the mapper's VisContext, either by their normal filters or, for
 * highlight-only requests, by an anyinteract test against a geometry passed as the first
 * parameter. Both paths use the theme at the mapper's index 0.
 */
package oracle.lbs.foi;

import java.awt.geom.Rectangle2D;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.lbs.mapcommon.GeoFeature;
import oracle.lbs.mapcommon.MapDefinition;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.core.XMLHelper4Mapper;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.DataException;
import oracle.sdovis.LocalTheme;
import oracle.sdovis.NsDpHandler;
import oracle.sdovis.PredefinedGeometryTheme;
import oracle.sdovis.RSBundle;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.georss.GeoFeedParser;
import oracle.sdovis.query.SDORelate;
import oracle.sdovis.theme.LocalThemeDefinition;
import oracle.sdovis.theme.PredGeomThemeDefinition;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.theme.VectorThemeDefinition;
import oracle.sdovis.util.Util;
import oracle.spatial.geometry.JGeometry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FOIDataProducer {

	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);

	/**
	 * Load FOI data
	 * 
	 * GeoRSS themes are loaded from the feed; other themes are fetched by
	 * the mapper and their styled features returned.
	 *    
	 * @param mapper
	 * @param fr
	 * @param bbox 
	 * @param devWin
	 * @return
	 * @throws Exception
	 */
	static public StyledFeatureI[] loadFoiData
					(DBMapMaker mapper, 
					FoiRequest fr,
					Rectangle2D bbox, 
					Rectangle2D devWin) throws Exception {
		
        // 2D FOI in GeoRSS format
		if (fr.isGeoRssTheme) {
			// A GeoRSS theme name is this flag followed by the feed URL. The feed is parsed
			// straight into features in the requested SRID, without the mapper.
			String flag = "__georss__";

			if (fr.theme.startsWith(flag)) {
				String url = fr.theme.substring(flag.length());
				
				log.finer("georss url: " + url);
				
				StyledFeatureI[] sfs = GeoFeedParser.loadFeatures(url, fr.dataSource, fr.dstSrid);
				return sfs;
			}
			else
				throw new OMSException("Empty theme list from MapMaker.");
		}
        	
		Theme theme = mapper.getTheme(0);

		// A non-positive srid leaves the context's SRID and scale as they are; the device and
		// query windows are set in every case.
		int srid = fr.dstSrid;
		NsDpInfo nsdp = fr.nsdp;
		
		VisContext vc = mapper.getVisContext();
		vc.setIsTileRequest(false);
		vc.setRotation(0d);
		if (fr.langCode != null && fr.langCode.length() > 0)
			vc.setUserLanguage(fr.langCode);
		if (srid > 0)
		{
			vc.setMasterSRID(srid);
			vc.setQueryWindowSrid(srid);
			vc.setScale(bbox, devWin);
		}

		vc.setDeviceWindow(devWin);
		vc.setQueryWindow(bbox);
		// A handler is added only if the context has none yet, so repeated calls on the same
		// mapper do not stack handlers. The begin and end calls bracket the fetch below.
		if (nsdp != null && !nsdpHandlerExists(vc)) {
			vc.addNsDpHandler(new NsDpHandler(nsdp));
			mapper.beginHandlingNSProviders(vc, null);
		}
	
		if (!fr.highlightOnly) // default: load data based on filters, fetch by mapper
    		mapper.prepareThemes(mapper.getVisContext());
		else
			loadFoiData4HighlightOnly(vc, fr, theme);
		
		// Fetch errors are recorded on the context rather than thrown, so they have to be checked
		// here after either fetch path.
		DataException dex = mapper.getVisContext().getDataException();
		if (dex != null)
			throw new OMSException("Error fetching theme based FOI data.", dex);
		if (nsdp != null) {
			// Processed flags are reset before provider handling ends, so the handler definitions
			// read as unprocessed for the next fetch.
			clearNSDPProcessed(vc);
			mapper.endHandlingNSProviders(vc, null);
		}
        
        // prepareThemes fills the theme's features on the normal path; the highlight path stores
        // them on the theme's producer.
        StyledFeatureI[] sf = theme.getStyledFeatures();

		return sf;
	}
	
	public static Theme prepareTheme(DBMapMaker mapper, FoiRequest fr,
			Rectangle2D rc, Rectangle2D dw) throws OMSException, SQLException {
		Exception expt = null;
		StyledFeatureI[] sfs = null;
		String tempTheme = fr.theme;
		Theme theme = null;
		
		if (fr.themeDoc != null) {
			theme = prepareXMLTheme(mapper, fr, rc, dw);
		}
		else {
			String flag = "__georss__";
			if (tempTheme.startsWith(flag)) {
				fr.isGeoRssTheme = true;
				return null;
			}
			else {
				// use the master data source
				theme = mapper.addPredefinedTheme(tempTheme, mapper.getMasterDataSource(), 0,
						Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, false, -1d, false, false, true, fr.parameters);
				// A null theme is reported with the data source and theme name in the message.
				if (theme == null)
					throw new OMSException(RSBundle.getMsg("MAPVIEWER-01015") + 
	        				" [" + fr.dataSource + "." + fr.theme + "]");
				theme.getDecorator().fastUnpickle = true;
				
				ThemeDefinition def = theme.getDefinition();
				// Caching mode 3 on a predefined geometry theme turns FOI caching off. The theme's
				// highlight style fills hiliteStyle only when the request supplied none.
				if (def instanceof PredGeomThemeDefinition) {
					if (((PredGeomThemeDefinition) def).getCachingMode() == 3)
						fr.cacheFoi = false;
					if (((PredGeomThemeDefinition) def).getHighlightStyleName() != null && fr.hiliteStyle == null)
						fr.hiliteStyle = ((PredGeomThemeDefinition) def).getHighlightStyleName();
				}
			}
		}

		//for FOI content, check the theme type
		ThemeDefinition def = theme.getDefinition();
		// The empty if body means vector and local themes leave isGeomTheme unchanged; any other
		// definition type clears it.
		if (def instanceof VectorThemeDefinition 
				|| def instanceof LocalThemeDefinition);
		else
			fr.isGeomTheme = false;
		return theme;
	}
	
	private static Theme prepareXMLTheme(DBMapMaker mapper, FoiRequest fr, 
			Rectangle2D bbox, Rectangle2D devWin) throws OMSException {
		Document themeDoc = fr.themeDoc;

		// Only the first theme element is used. If there is none, a local_theme element selects
		// the inline geoFeature path, and otherwise no theme is built.
		NodeList nl = themeDoc.getElementsByTagName("theme");
		if (nl.getLength() == 0) {
			nl = themeDoc.getElementsByTagName("local_theme");
			if (nl.getLength() > 0)
				return parseLocalTheme(mapper, fr, bbox, devWin);
			else
				return null;
		}

		Element elem = (Element) nl.item(0);
	
		MapRequest request = new MapRequest();
		MapDefinition mapDef = new MapDefinition();
		request.setMapDefinition(mapDef);
		XMLHelper4Mapper.parseTheme(elem, request);

		ThemeDescriptor[] themes = request.getMapDefinition().getThemes();
		if (themes != null && themes.length >= 1) {

			themes[0].fastUnpickle = true;

			// A theme without its own data source inherits the request's. The theme is added at
			// index 0, which is why index 0 is returned.
			if (themes[0].dataSource == null)
				themes[0].dataSource = fr.dataSource;
			RealWorker.addTheme(mapper, themes[0], 0);
		}
		else
			return null;
		
		return mapper.getThemes().get(0);
	}

	// ----------------------------------------------------------------------------
	// Parse user local theme
	//
	// Parameters:
	//		mapper: map maker the theme is added to
	//		fr: FOI request holding the theme document
	// Return:
	//		an instance of Theme
	//		return null if no features are found
	// ----------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public static Theme parseLocalTheme(DBMapMaker mapper, FoiRequest fr,
			Rectangle2D bbox, Rectangle2D devWin)	throws OMSException {
		// Collects every geoFeature element in the document, not only those inside a local_theme
		// element, and parses each against the request's data source.
		NodeList nl = fr.themeDoc.getElementsByTagName("geoFeature");
		MapRequest request = new MapRequest();
		MapDefinition mapDef = new MapDefinition();
		request.setMapDefinition(mapDef);
		// parse the geo-feature elements 
		ArrayList v = new ArrayList(nl.getLength());
		String dataSource = fr.dataSource;
		for (int i = 0; i < nl.getLength(); i++) {
			GeoFeature feature = XMLHelper4Mapper.parseGeoFeature(
			                          nl.item(i), dataSource);
			v.add(feature);
		}
		// get an GeoFeature[] from ArrayList
		GeoFeature[] geos = null;
		// An empty feature list returns null before any local theme is created.
		if (v.size() > 0) {
			geos = new GeoFeature[v.size()];
			geos = (GeoFeature[])v.toArray(geos);			
		}
		else
			return null;
		// create local theme from list of GeoFeature
		ThemeDescriptor[] themes = null;
		ThemeDescriptor aThemeDesc = null;
		LocalTheme theLocalTheme = null;
		if (geos != null) {
			// create LocalTheme from list of GeoFeature
			theLocalTheme = RealWorker.createLocalThemeFromGeoFeatures(
					request, geos, dataSource);
			if (theLocalTheme != null) {
				RealWorker.addLocalTheme(mapper, 0, theLocalTheme);
			}
		}
		else
			return null;
		
		return mapper.getThemes().get(0);
	}

	/**
	 * Load FOI for highlight objects only
	 * 
	 * @param vc - mapper VisContext 
	 * @param fr
	 * @param theme
	 * @throws Exception
	 */
	static private void loadFoiData4HighlightOnly(VisContext vc, FoiRequest fr, Theme theme) throws Exception {
		// The filtering geometry must be the first request parameter. A missing array, an empty
		// array or a non-geometry value is turned into an OMSException.
		JGeometry filteringGeom = null;
		try {
			filteringGeom = (JGeometry)fr.parameters[0];
		}
		catch(Exception e) {
			throw new OMSException("No filtering geom found at cgi parameter index 0.", e);
		}

		PredefinedGeometryTheme pt = (PredefinedGeometryTheme)theme;
		PredGeomThemeDefinition def = (PredGeomThemeDefinition) pt.getDefinition();
		pt.getDecorator().fastUnpickle = true;
		SDORelate relate = new SDORelate(vc.getMasterDataSourceName(), def.getGeomColumn(), "anyinteract");
		
		int srs = filteringGeom.getSRID();
		// Geodetic circles are replaced by their linearized form before being set as the
		// anyinteract operation geometry.
		if (Util.isGeodetic(srs) && filteringGeom.isCircle()) {
			filteringGeom = Util.linearizeCircle(filteringGeom);
		}
		
		relate.setOperationGeometry(filteringGeom);
		// Features that interact with the geometry are fetched directly and handed to the theme's
		// producer, bypassing prepareThemes and its filters.
		List<StyledFeatureI> vec = 
				(List<StyledFeatureI>) pt.fetchStyledFeatures(relate, vc, true);
		StyledFeatureI[] sf = 
				vec.toArray(new StyledFeatureI[vec.size()]);
		pt.getProducer().setStyledFeatures(sf);
	}
	
	/**
	 * Get 2D MBR of input features
	 * 
	 * @param styledFeatures
	 * @return
	 */
	static private double[] getFeaturesMBR(StyledFeatureI[] styledFeatures)
	{
		double[] gMBR = null;
		Rectangle2D newMBR = null;
		
		for (int i = 0; i < styledFeatures.length; i++) 
		{
			gMBR = foiUtil.get2DMBR(styledFeatures[i].getGeometry());
			if (newMBR == null) {
				newMBR = new Rectangle2D.Double(
						gMBR[0], gMBR[1], 0, 0);
			}
			else
				newMBR.add(gMBR[0], gMBR[1]);
			
			newMBR.add(gMBR[2], gMBR[3]);
		}

		double[] dataMBR = new double[4];
		dataMBR[0] = newMBR.getMinX();
		dataMBR[1] = newMBR.getMinY();
		dataMBR[2] = newMBR.getMaxX();
		dataMBR[3] = newMBR.getMaxY();
		
		return dataMBR;
	}
	
	/**
	 * Treats any non-empty handler list as present, whichever provider it belongs to.
	 */
	private static boolean nsdpHandlerExists(VisContext vc) {
		Vector nsdp = vc.getNsDpHandlers();
		return nsdp != null && nsdp.size() > 0;
	}
	
	/**
	 * Resets the processed flag on every handler definition in the context, not only on the one
	 * added for this request.
	 */
	private static void clearNSDPProcessed(VisContext vc) {

		Vector v = vc.getNsDpHandlers();
		if (v != null) {
    		for(int l = 0; l  < v.size(); l++) {
    			NsDpHandler nsdh = (NsDpHandler)v.get(l);
    			nsdh.getDef().setProcessed(false);
    		}
		}
	}
}
