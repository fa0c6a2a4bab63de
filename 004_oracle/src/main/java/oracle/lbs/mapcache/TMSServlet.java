/*
 * Serves Tile Map Service 1.0.0 requests as a servlet filter. doFilter parses each request into a
 * TMSRequest, then either writes an XML document itself (the root resource, the tile map list or
 * one tile map's description) or, for a tile, wraps the request with the parsed tile request and
 * passes it down the filter chain. The static TMSConfig is built from the first request after init
 * unless set beforehand, and every instance shares it; it supplies the root response and the base
 * URL used in links. Requests before init or after destroy get no output.
 */
package oracle.lbs.mapcache;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import oracle.lbs.mapcache.tms.TMSConfig;
import oracle.lbs.mapcache.tms.TMSRequest;
import oracle.lbs.mapcache.tms.TMSUtils;
import oracle.lbs.mapcache.tms.TileMapBean;
import oracle.lbs.mapcache.tms.TileRequestWrapper;
import oracle.lbs.mapcache.tms.TileSet;
import oracle.mapviewer.share.util.LogFactory;

/**
 * Implementation of OSGeo Tile Map Service 1.0.0.
 * 
 */
public class TMSServlet implements Filter {	
	
	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);    

	private FilterConfig filterConfig = null;
	/**
	 * Static, so it is shared by every instance of this filter and built only once.
	 */
	private static TMSConfig tmsConfig = null;

	public TMSServlet() {
	}  

	public void doFilter(javax.servlet.ServletRequest request, 
						 javax.servlet.ServletResponse response, 
						 javax.servlet.FilterChain chain) 
	throws java.io.IOException, javax.servlet.ServletException {		
		// init sets filterConfig and destroy clears it, so outside that window the request is
		// dropped and the chain is not called.
		if(filterConfig == null)
			return;
		// Built from the first request to arrive; all later requests reuse it, including its base
		// URL.
		if(tmsConfig == null)
			tmsConfig = new TMSConfig(request);
		 
		TMSRequest tmsReq = getTMSRequest(request);
		 
		// The type codes come from getTMSRequest: 0 root, 1 list, 2 describe, 3 tile, 999 unknown;
		// unknown requests also get the root document.
		switch(tmsReq.getType()) {
		case 0:
		case 999: {
			// display root resource
			response.setContentType("text/xml;charset=UTF-8");
			PrintWriter out = response.getWriter();			
			out.write(tmsConfig.getRootResponse());
			break;
		}
		case 1: {
			// list tile maps
			response.setContentType("text/xml;charset=UTF-8");
			listTileMaps(tmsReq, request, response);
			break;
		}
		case 2: {
			// describe tile map
			response.setContentType("text/xml;charset=UTF-8");
			describeTileMap(tmsReq, request, response);
			break;
		}
		case 3: {
			// get tile
			String req = tmsReq.toString();
			// add debug info
			log.finest(req);
			System.out.println(req);
			
        	// 	Wrap the request with the parsed tile request and pass it on
            TileRequestWrapper req2 = new TileRequestWrapper((HttpServletRequest)request);
            req2.setTileRequest(tmsReq);
            chain.doFilter(req2, response);
            break;
		}
		default:
			break;
		}
		 
	}

	/** Initialize the Filter with the provided FilterConfig
	 */
	public void init(final FilterConfig config) throws ServletException {
		filterConfig = config;		
		log.info("*** Oracle MapViewer TMS started. ***");
	}
	 
	public void destroy() {
		filterConfig = null;
	}
	 
	/**
	 * Any path info other than the root or version root is parsed as a tile request. Without a path, the "req" parameter
	 * selects the request type, and a missing or empty one means root.
	 */
	private TMSRequest getTMSRequest(ServletRequest req) {
		TMSRequest tr = new TMSRequest();
		
		String domain = ((HttpServletRequest)req).getPathInfo();
		log.info("TMSRequest domain: " + domain);
		
		// tile request path: [/][1.0.0/][datasource.]tilemap/level/x/y.format
		if(domain != null && domain.length() > 0) {
			// tile request
			tr.setType(3);
			
			// Stripping the leading slash and the optional version segment makes
			// "/1.0.0/ds.roads/11/3134/4767.png" and "ds.roads/11/3134/4767.png" parse the same
			// way; "/", "/1.0.0" and "/1.0.0/" become the root request.
			if(domain.startsWith("/")) {
				domain = domain.substring(1);
			}
			
			if(domain.startsWith("1.0.0/")) {
				domain = domain.substring(6);
			}
			if(domain.length() == 0 || domain.equals("1.0.0")) {
				// root resource
				tr.setType(0);
				return tr;
			}
			//[datasource.]tilemap/11/3134/4767.png
			int idx = domain.indexOf('/');
			String ds_tilemap = domain.substring(0, idx);
			// Only the first dot splits the name: "ds.roads" gives data source "ds" and tile map
			// "roads", while "roads" or ".roads" give no data source, and ".roads" keeps its dot.
			int dotIdx = ds_tilemap.indexOf('.');			
			String dataSrc = dotIdx <= 0 ? null : ds_tilemap.substring(0, dotIdx);
			String tilemap = (dotIdx <= 0) ? ds_tilemap : ds_tilemap.substring(dotIdx + 1);			
			tr.setDataSrc(dataSrc);
			tr.setTileMapName(tilemap);
			//11/3134/4767.png
			domain = domain.substring(idx + 1);
			idx = domain.indexOf('/');
			String level = domain.substring(0, idx);
			tr.setZoomLevel(Integer.parseInt(level));
			//3134/4767.png
			domain = domain.substring(idx + 1);
			idx = domain.indexOf('/');			
			String tx = domain.substring(0, idx);
			tr.setTileX(Long.parseLong(tx));
			//4767.png
			domain = domain.substring(idx + 1);
			dotIdx = domain.indexOf('.');
			String ty = domain.substring(0, dotIdx);
			tr.setTileY(Long.parseLong(ty));
			String format = domain.substring(dotIdx + 1);			
			tr.setFormat(format);
		} else {

			// Without path info, the "req" parameter is compared ignoring case against the
			// TMSRequest constants.
			String reqParam = req.getParameter("req");
			if(reqParam != null && reqParam.length() > 0) {
				if(TMSRequest.LIST_TILEMAPS.equalsIgnoreCase(reqParam)) {
					// list tile maps
					tr.setType(1);
					
				} else if(TMSRequest.DESC_TILEMAP.equalsIgnoreCase(reqParam)) {
					// describe tile map
					tr.setType(2);					
					// Uses the same first-dot split, but since dotidx + 1 is 0 when there is no
					// dot, the whole value becomes the tile map, and a leading dot is stripped
					// here, unlike in the path form; a missing "name" makes indexOf throw
					// NullPointerException.
					String titleStr = req.getParameter("name");
					
					int dotidx = titleStr.indexOf('.');
					String ds = dotidx <= 0 ? null : titleStr.substring(0, dotidx);
					String tilemap = titleStr.substring(dotidx + 1);
					tr.setDataSrc(ds);
					tr.setTileMapName(tilemap);
					
				} else {
					// unknown request
					tr.setType(999);					
				}
			} else {
			 // root resource
				tr.setType(0);
			}			
		}
		
		return tr;
	}
	
	/**
	 * Writes one TileMap element per bean, in the iteration order of the map TMSUtils returns; a
	 * write error is only printed, so the response may stay empty.
	 */
	private void listTileMaps(TMSRequest tmsReq, ServletRequest request, ServletResponse response) {		
		Map<String, TileMapBean> list = TMSUtils.getTileMapList();
		StringBuilder sb = new StringBuilder(4096);
		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		sb.append("<TileMapService version=\"1.0.0\" services=\"" + tmsConfig.getMvUrl() + "/tms?req=list_tilemaps\">\n");
		sb.append("  <Title>OracleFMW MapViewer Tile Map Service</Title>\n");
		sb.append("  <Abstract>This is an OSGeo TMS 1.0.0 compliant Tile Map Service powered by OracleFMW MapViewer.</Abstract>\n");
		sb.append("  <TileMaps>\n");

		Iterator<TileMapBean> i = list.values().iterator();
		while(i.hasNext()) {
			TileMapBean bean = i.next();
			sb.append("      <TileMap\n");
			sb.append("        title=\"" + bean.getTitle() + "\"\n");
			sb.append("        srs=\"" + bean.getSrs() + "\"\n");
			sb.append("        profile=\"none\"\n");
			sb.append("        href=\"" + bean.getHref() + "\" />\n");
		}
			
		sb.append("  </TileMaps>\n");
		sb.append("</TileMapService>\n");
		
		try {
			PrintWriter out = response.getWriter();
			out.write(sb.toString());			
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * An unknown tile map gets TMSUtils' error message instead, still under the XML content type
	 * that doFilter set.
	 */
	private void describeTileMap(TMSRequest tmsReq, ServletRequest request, ServletResponse response) {
		TileMapBean bean = TMSUtils.getTileMapBean(tmsReq.getDataSrc(), tmsReq.getTileMapName());
		if(bean == null) {
			try {
				PrintWriter out = response.getWriter();
				out.write(TMSUtils.buildErrorMsg("Cannot find specified tile map."));
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
			
		StringBuilder sb = new StringBuilder(4096);		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		sb.append("<TileMap version=\"1.0.0\" tilemapservice=\"" + tmsConfig.getMvUrl() + "/tms/\">\n");
		sb.append("  <Title>" + bean.getTitle() + "</Title>\n"); 
		sb.append("  <Abstract>" + bean.getAbstractText() + "</Abstract>\n");
		sb.append("  <SRS>" + bean.getSrs() + "</SRS>\n");
		sb.append("  <BoundingBox minx=\"" + bean.getBoundingBox().getMinX() + "\"" + 
					      " miny=\"" + bean.getBoundingBox().getMinY() + "\"" + 
		                  " maxx=\"" + bean.getBoundingBox().getMaxX() + "\"" + 
		                  " maxy=\"" + bean.getBoundingBox().getMaxY() + "\" />\n");
		sb.append("   <Origin x=\"" + bean.getOrigin().getX() + "\"" + 
		                    " y=\"" + bean.getOrigin().getY() + "\" />\n"); 
		sb.append("   <TileFormat width=\"" + bean.getTileImageWidth() + "\"" + 
		                        " height=\"" + bean.getTileImageHeight() + "\"" + 
		                        " mime-type=\"" + bean.getMimeType() + "\"" + 
		                        " extension=\"" + bean.getExtension() + "\" />\n");
		sb.append("   <TileSets profile=\"local\">\n");
		

		// The order attribute is the list index, so tile sets are numbered from 0 in the order the
		// bean returns them.
		List<TileSet> tileSets = bean.getTileSets();
		for (int i = 0; i < tileSets.size(); i++) {
			TileSet ts = tileSets.get(i);
			sb.append("     <TileSet href=\"" + ts.getHref() + "\" units-per-pixel=\"" + ts.getUnitsPerPixel() + "\" order=\"" + i +"\" />\n");			
		}
		
		sb.append("   </TileSets>\n");
		sb.append("</TileMap>\n");
		
		try {
			PrintWriter out = response.getWriter();
			out.write(sb.toString());			
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

	public static TMSConfig getTmsConfig() {
		return tmsConfig;
	}

	/**
	 * Setting the shared config before the first request means doFilter uses it instead of
	 * building one from a request.
	 */
	public static void setTmsConfig(TMSConfig tmsConfig) {
		TMSServlet.tmsConfig = tmsConfig;
	}

	  
}
