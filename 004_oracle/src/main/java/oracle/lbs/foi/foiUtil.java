/*
 * Static helpers for the FOI server that turn FOIData lists and FoiRequest settings into
 * JavaScript object literal text, write rendered images to disk and return their URLs, and build
 * HTML image-map coordinate strings from Java2D shapes. Lines are widened into closed outlines by
 * calculateHtmlLineArea, which uses calculateLineArc for the turn angle at each vertex.
 * stringToGeometry sends text to a JSON, SdoGeometry or WKT parser and then makes single-ring
 * polygons counterclockwise. getJSWrapper escapes a response and wraps it in a script callback.
 * Shared static state is the image-name counter (incremented under the class lock), the Random
 * used for refresh query values, and an English-locale number format.
 */
package oracle.lbs.foi;

import java.awt.Image;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import oracle.lbs.mapcache.util.JSONGeometryUtil;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.util.JSONArray;
import oracle.lbs.util.JSONException;
import oracle.lbs.util.JSONObject;
import oracle.mapviewer.share.ArrayParameter;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.PNGMaker;
import oracle.sdovis.util.Quantizer;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;
import oracle.spatial.geometry.JGeometry;
import oracle.spatial.util.WKT;

import org.w3c.dom.Document;

/**
 * Holds only static members apart from the instance method compFioData; callers use the methods
 * directly without creating an instance.
 */
public class foiUtil {
	
	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);

	/**
	 * Seeded from the clock reduced modulo 1000; savePNGImage uses its values only as a refresh
	 * query parameter appended to image URLs.
	 */
	protected static Random rnd = new Random( System.currentTimeMillis() % 1000 );
	
	/**
	 * Global image sequence number; getNextImageFileName increments it before use, so the first
	 * generated name is fig1 and each later call gets a higher number.
	 */
	public static int serverImageCounter = 0;
	
	/**
	 * Pixel distance used in the image-map builders: a vertex is dropped when it lies less than 3
	 * pixels from the last kept vertex in both x and y.
	 */
	static final double GEN_THRESHOLD = 3;	
	
	static int jsVarCount=0;	

	/**
	 * English symbols make the decimal separator a '.' whatever the server's default locale, so
	 * numbers in generated text parse the same way on every client.
	 */
	static final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
	/**
	 * Pattern keeps up to 8 fraction digits and drops trailing zeros: 2.0 formats as "2", 1.50 as
	 * "1.5", 0.123456789 rounds to "0.12345679".
	 */
	static final NumberFormat decimalFormat = new DecimalFormat("0.########", decimalFormatSymbols);
	
	/**
	 * Builds the whole response object: an array with one entry per usable FOI, followed by
	 * metadata taken from the request and from the first entry. fr must not be null. A null or
	 * empty list gives just the empty array, plus bounds with adjlevel -1 when the request has a
	 * bounding theme with a known MBR.
	 */
	public static String foiArrayToJSON(ArrayList<FOIData> foiData, FoiRequest fr) {
		// Capacity is a size hint of about 200 characters per entry; output is not limited by it.
		StringBuffer sb = (foiData==null)?new StringBuffer(20):new StringBuffer(foiData.size()*200);
		if(foiData==null||foiData.size()==0) {
			sb.append("{\"foiarray\":[]");
			// In the empty case the bounds are written only for bounding-theme requests, while the
			// non-empty case below writes them whenever the MBR is set.
			if (fr.isBoundingTheme && fr.boundingThemeMBR != null) {
				sb.append(",adjlevel:-1");
				sb.append(",minx:"+fr.boundingThemeMBR[0]
			          + ",miny:"+fr.boundingThemeMBR[1]
			          + ",maxx:"+fr.boundingThemeMBR[2]
			          + ",maxy:"+fr.boundingThemeMBR[3]);
			}
			sb.append("}");
			return sb.toString();
		}
		
		sb.append("{\"foiarray\":[");
		for(int i=0; i<foiData.size(); i++) {
			FOIData foi = foiData.get(i);
			
			// Entries that are null or have no X coordinate are skipped and add no separator, so
			// two skips in a row never produce ",,".
			if(foi==null||foi.getFoiX()==null) continue;
			sb.append(foiToJSON(foi));
			if(i<foiData.size()-1) sb.append(",");
		}
		// A comma is written after every index but the last, so a skipped last entry leaves a
		// trailing comma; for [a, b, null] the text is "a,b," and this removes the final comma.
		// When nothing was written, the last character is '[' and nothing is removed.
		if(sb.charAt(sb.length()-1)==',') sb.deleteCharAt(sb.length()-1);
		sb.append("],");
		
		// Attribute names come only from the first entry, so every entry's attrs array is read
		// against this one name list.
		sb.append("attrnames:"+foiData.get(0).getFoiAttrNames());
		
		// The theme id is written only for request type 9.
		if(fr.requestType==9 && fr.themeId!=null)		
			sb.append(", themeid:\""+fr.themeId+"\"");
		if(fr.featureMBR!=null)
			sb.append(",themeMBR:["+fr.featureMBR[0]
		          +","+fr.featureMBR[1]
		          +","+fr.featureMBR[2]
		          +","+fr.featureMBR[3]+"]");		
		// A negative adjusted zoom level means no adjustment and is left out; 0 is written.
		if(fr.adjustedZoomLevel>=0)
			sb.append(",adjlevel:"+fr.adjustedZoomLevel);
		
		if (fr.boundingThemeMBR != null) {
			sb.append(",minx:"+fr.boundingThemeMBR[0]
			          + ",miny:"+fr.boundingThemeMBR[1]
			          + ",maxx:"+fr.boundingThemeMBR[2]
			          + ",maxy:"+fr.boundingThemeMBR[3]);
		}
		
		if(fr.hiliteStyleAbrv!=null)
			sb.append(",hiliteImgPref:\""+fr.hiliteStyleAbrv+"\"");
		// Marker height is written only together with the width, and only when the width is
		// positive.
		if(fr.hiliteMarkerWidth>0) {
			sb.append(",hiliteMW:"+fr.hiliteMarkerWidth);
			sb.append(",hiliteMH:"+fr.hiliteMarkerHeight);
		}
		
		// isWholeImg is always present, unlike the optional keys around it.
		sb.append(",isWholeImg:"+fr.renderWholeImage);
		
		// The label style, like the attribute names, is read from the first entry only.
		if (foiData.get(0).getLabelStyle() != null)	{
			sb.append(", labelStyle:\""+ foiData.get(0).getLabelStyle() +"\"");
		}
		
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes one FOI as an object literal. The optional string keys before gtype each end in a
	 * comma, and the keys after height each start with one, so any subset of optional keys still
	 * gives valid separators. Only id, scid and name go through encodeStringAttribute; the other
	 * quoted values are inserted as they are.
	 */
	public static String foiToJSON(FOIData foiData) {
		if(foiData==null) return "{}";
		StringBuffer sb = new StringBuffer(200);
		sb.append("{");
		if (foiData.getFoiId()!= null)
			sb.append("id:\""+encodeStringAttribute(foiData.getFoiId())+"\",");
		if (foiData.getSubComponentId()!= null)
			sb.append("scid:\""+encodeStringAttribute(foiData.getSubComponentId())+"\",");
		if (foiData.getFoiName()!=null)
			sb.append("name:\""+encodeStringAttribute(foiData.getFoiName())+"\",");		
		if (foiData.getFoiDesc()!=null)
			sb.append("desc:\""+foiData.getFoiDesc()+"\",");		
		if(foiData.getNsdpMetadata()!=null)
			sb.append("nsdpmeta:"+"\""+foiData.getNsdpMetadata()+"\",");
		
		// gtype, x, y, width and height are always written, so a FOI with a null X would appear
		// here as "x:null"; foiArrayToJSON skips such entries before calling.
		sb.append("gtype:\""+foiData.getFoiGtype()+"\",");
		
		if (foiData.getImgUrl()!=null)
			sb.append("imgurl:\""+foiData.getImgUrl()+"\",");
		sb.append("x:"+foiData.getFoiX()+",");
		sb.append("y:"+foiData.getFoiY()+",");		
		sb.append("width:"+foiData.getWidth()+",");
		sb.append("height:"+foiData.getHeight()+"");
		
		// rw and rh are sent only when the real size is larger than the nominal width or height,
		// e.g. width 20 with real width 32 adds ",rw:32".
		if(foiData.getRealWidth() > foiData.getWidth()) {
			sb.append(",rw:"+foiData.getRealWidth());
		}
		if(foiData.getRealHeight() > foiData.getHeight()) {
			sb.append(",rh:"+foiData.getRealHeight());
		}
		if(foiData.getHiliteWidth() > 0) {
			sb.append(",hw:"+foiData.getHiliteWidth());
		}
		if(foiData.getHiliteHeight() > 0) {
			sb.append(",hh:"+foiData.getHiliteHeight());
		}
		if(foiData.getFoiHtmlMap()!=null)
			sb.append(",area:\""+foiData.getFoiHtmlMap()+"\"");
		if(foiData.getFoiURL()!=null)
			sb.append(",url:\""+foiData.getFoiURL()+"\"");
		// attrs and cellcontexts hold array text that is already serialized, such as the output of
		// getJSONAttrString, so they are inserted without quotes; empty strings are left out.
		if(foiData.getFoiAttrs()!=null&&foiData.getFoiAttrs().length()>0)
			sb.append(",attrs:"+foiData.getFoiAttrs());
		if(foiData.getFoiContexts()!=null&&foiData.getFoiContexts().length()>0)
			sb.append(",cellcontexts:"+foiData.getFoiContexts());
		if(foiData.getGeometryString()!=null)
			sb.append(",geom:"+foiData.getGeometryString());
		if(foiData.getLabelOffset()!=null)
			sb.append(",lox:"+foiData.getLabelOffset()[0]+",loy:"+foiData.getLabelOffset()[1]);
		// Cluster entries get the flag cl:1; for other entries the key is absent rather than 0.
		if(foiData.isCluster())
			sb.append(",cl:"+1);
		if(foiData.getImgOffset()!=0)
			sb.append(",io:"+foiData.getImgOffset());
		
		// The geometry box is written as [minx,miny,maxx,maxy] in the order of getGeomBBox.
		if(foiData.getGeomBBox() != null) {
			double[] bb = foiData.getGeomBBox();
			sb.append(",geomMBR:["+bb[0]+","+bb[1]+","+bb[2]+","+bb[3]+"]");
		}
		sb.append("}");
		
		return sb.toString();		
	}
	
	/**
	 * Emits a script block that declares eleven parallel JavaScript arrays and fills index i of
	 * each from the same index of the Java arrays. Every array must have at least foiId.length
	 * elements. Values are placed inside double quotes without escaping.
	 */
	private String compFioData( String[] foiId, String[] foiName,
		String[] foiDesc, int[] foiGtype, String[] foiImgURL, 
		double[] foiX, double[] foiY, String[] foiHtmlMapStr, String[] foiURL,int[] foiOpacity, String[] foiAttrs) {
		int length = foiId.length;
		// Each array is declared with the final length first, e.g. 2 entries give "foiId = new
		// Array(2)", and the loop then assigns indices 0 and 1.
		String responseStr = "<script language = javascript> \n" +
			"foiId = new Array(" + length + ") \n" +
			"foiName = new Array(" + length + ") \n" +
			"foiDesc = new Array(" + length + ") \n" +
			"foiGtype = new Array(" + length + ") \n" +
			"foiImgURL = new Array(" + length + ") \n" +
			"foiX = new Array(" + length + ") \n" +
			"foiY = new Array(" + length + ") \n" +
			"foiArea = new Array(" + length + ") \n" +
			"foiURL = new Array(" + length + ") \n" +
			"foiOpacity = new Array(" + length + ") \n" +			
			"foiAttrs = new Array(" + length + ") \n\n";
		for (int i=0; i<length;i++){
			responseStr += "foiId[" + i + "] = \"" + foiId[i] + "\"\n";
			responseStr += "foiGtype[" + i + "] = \"" + foiGtype[i] + "\"\n";
			responseStr += "foiName[" + i + "] = \"" + foiName[i] + "\"\n";
			responseStr += "foiDesc[" + i + "] = \"" + foiDesc[i] + "\"\n";
			responseStr += "foiImgURL[" + i + "] = \"" + foiImgURL[i] + "\"\n";
			responseStr += "foiX[" + i + "] = \"" + foiX[i] + "\"\n";
			responseStr += "foiY[" + i + "] = \"" + foiY[i] + "\"\n";
			responseStr += "foiArea[" + i + "] = \"" + foiHtmlMapStr[i] + "\"\n";
			responseStr += "foiURL[" + i + "] = \"" + foiURL[i] + "\"\n";
			responseStr += "foiOpacity[" + i + "] = \"" + foiOpacity[i] + "\"\n";
			responseStr += "foiAttrs[" + i + "] = \"" + foiAttrs[i] + "\"\n\n";
		}
		responseStr += "</script>";
		return responseStr;
	}
	
	
	
	/**
	 * Returns a bare file name of the form fig<n>[_<process id>].<ext>. The extension follows the
	 * format code: 13 and 25 give .png, 21 gives .jpg, and any other code gives .gif. For example,
	 * counter 41, process id 3 and format 21 give "fig42_3.jpg".
	 */
	public static String getNextImageFileName(int format) throws OMSException {
		String fileName = null;
		
		// The increment is done under the class lock so that threads running at the same time
		// never receive the same number.
		synchronized (foiUtil.class) {
			fileName = "fig" + (++serverImageCounter);
		}
		
		// The positive process id suffix keeps names apart when several processes share one image
		// directory and each counts from zero.
		if(RealWorker.getIslandProcessID()>0)
			fileName = fileName + "_" + RealWorker.getIslandProcessID();
		
		fileName = fileName.replaceAll(" ", "");
		fileName = fileName.replaceAll(":", "_");
		
		switch (format) {
		case 13: 
		case 25:
			fileName += ".png";
			break;
		case 21:
			fileName += ".jpg";
			break;
		default: fileName += ".gif";
		}
		
		return fileName;
	}
	
	/**
	 * Saves the image as PNG and returns its public URL. A name containing "fig" chooses the fig
	 * directory and base URL; any other name uses the FOI ones. The image must be a BufferedImage.
	 * Any failure while casting, quantizing or writing is rethrown as an OMSException.
	 */
	protected static final String savePNGImage(Image finalImg, String figImageFileName, boolean refresh, FoiRequest fr)
			throws OMSException {
		boolean isFig = isFigFileName(figImageFileName);
		String foiImageBaseURL = fr.foiImageBaseURL;
		String figImageBaseURL = fr.figImageBaseURL;
		String url;

		if (finalImg == null)
			throw new OMSException(MSBundle.getMsg("MAPVIEWER-00007"));

		String filePath = (isFig ? FOIServer.figImageDir : FOIServer.foiImageDir) + figImageFileName;
		try {
			// The cast throws ClassCastException for any other Image type; the catch below turns
			// it into an OMSException.
			BufferedImage bimg = (BufferedImage) finalImg;

			// Format 26 first reduces the 24-bit image to 8-bit color with the request's
			// background color before encoding.
			if (fr.format == 26)
				bimg = (BufferedImage) Quantizer.rgb24to8(bimg, fr.backgroundColor, true);

			// PNGMaker always writes PNG data, whatever extension the file name has.
			FileOutputStream fos = new FileOutputStream(filePath);
			PNGMaker pngM = new PNGMaker(fos);
			pngM.encode(bimg);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			throw new OMSException(e);
		}

		// The base URL is chosen by the same fig test as the directory, so the file and its URL
		// always point to the same folder.
		url = (isFig) ? (figImageBaseURL + figImageFileName) : (foiImageBaseURL + figImageFileName);

		// fig images and refresh requests get a random suffix to bypass caching
		return (refresh || isFig) ? (url + "?refresh=" + rnd.nextLong()) : url;
	}

	/**
	 * Same write path as savePNGImage, but it always uses the FOI directory and base URL and never
	 * adds a refresh suffix, so repeated requests for the same name return the same URL.
	 */
	protected static final String savePNGImage4POI(Image finalImg, String fileName, FoiRequest fr) throws OMSException {
		String foiImageBaseURL = fr.foiImageBaseURL;
		String url;

		if (finalImg == null)
			throw new OMSException(MSBundle.getMsg("MAPVIEWER-00007"));

		String filePath = FOIServer.foiImageDir + fileName;
		try {
			BufferedImage bimg = (BufferedImage) finalImg;

			if (fr.format == 26)
				bimg = (BufferedImage) Quantizer.rgb24to8(bimg, fr.backgroundColor, true);
			FileOutputStream fos = new FileOutputStream(filePath);
			PNGMaker pngM = new PNGMaker(fos);
			pngM.encode(bimg);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			throw new OMSException(e);
		}

		url = foiImageBaseURL + fileName;
		return url;
	}

	/**
	 * Fills angle[k] with the direction of the segment from point k to point k+1, in radians in
	 * [0, 2π). line holds flat x,y pairs, and angle needs at least line.length/2 - 1 slots.
	 */
	private static void calcAzimuth (double[] line, double[] angle)
	{
		double dx, dy;
		for (int i = 0; i < line.length - 2; i+=2) {
			dx = line[i+2] - line[i];
			dy = line[i+3] - line[i+1];
			
	    	// Axis-aligned segments are handled before atan so that dx = 0 never reaches a
	    	// division. A zero-length segment falls to 3π/2 because dy is not positive.
	    	if(dx == 0) {
	    		if(dy > 0)
	    			angle[i/2] = Math.PI/2;
	    		else
	    			angle[i/2] = 3 * Math.PI /2;
	    	} else if (dy == 0) {
	    		if(dx > 0) 
	    			angle[i/2] = 0;
	    		else
	    			angle[i/2] = Math.PI;
	    	} else if (dx > 0 && dy > 0)
	    		angle[i/2] = Math.atan(dy/dx);
	    	else if(dx < 0 && dy > 0)
	    		angle[i/2] = Math.PI + Math.atan(dy/dx);
	    	else if(dx < 0 && dy < 0) 
	    		angle[i/2] = Math.PI + Math.atan(dy/dx);
	    	else
	    		angle[i/2] = 2*Math.PI + Math.atan(dy/dx);
		}
	}
	
	/**
	 * Widens a polyline of flat x,y pairs into a closed polygon of int coordinates for an HTML
	 * area. For every vertex it computes one point on the "below" side and one on the "up" side of
	 * the line. The result lists the below points forward, then the up points in reverse, then the
	 * first point again, so its length is 2*myOrds.length+2. At least two points are required;
	 * callers pass lineLen > 3.
	 */
	public static int[] calculateHtmlLineArea(double[] myOrds, double lineWidth) {
		// angle holds atan(dy/dx), which loses the direction of travel; angleSin holds
		// asin(dy/length), which keeps the sign of dy. Together they fix the quadrant: angle>0
		// with sin>0 means dx>0 and dy>0, while angle>0 with sin<0 means dx<0 and dy<0.
		double[] angle = new double[myOrds.length / 2 - 1];
		double[] angleSin = new double[myOrds.length / 2 - 1];
		// One interior angle per inner vertex, so with two points this array is empty and the join
		// loop below does not run.
		double[] angle4Tran = new double[myOrds.length / 2 - 2];
		int[] resultBelow = new int[myOrds.length];
		int[] resultUp = new int[myOrds.length];
		int[] finalResult = new int[myOrds.length * 2 + 2];

		for (int i = 0; i < myOrds.length - 2; i += 2) {
			// A vertical segment divides by zero and gives ±infinity, so atan returns ±π/2 with
			// the same sign as angleSin. A horizontal segment gives 0, or -0.0 when heading left,
			// which still compares equal to 0.
			angle[i / 2] = Math.atan((double) (myOrds[i + 3] - myOrds[i + 1])
					/ (double) (myOrds[i + 2] - myOrds[i]));
			double Length = Math.sqrt(Math.pow(myOrds[i + 3] - myOrds[i + 1],
					2)
					+ Math.pow(myOrds[i + 2] - myOrds[i], 2));
			angleSin[i / 2] = Math.asin((double) (myOrds[i + 3] - myOrds[i + 1])
					/ (double) (Length));
		}

		// Turn angles exist only with at least three points (six ordinates).
		if (myOrds.length > 5) {
			for (int i = 0; i < myOrds.length - 4; i = i + 2) {
				angle4Tran[i / 2] = calculateLineArc(myOrds[i], myOrds[i + 1],
						myOrds[i + 2], myOrds[i + 3], myOrds[i + 4],
						myOrds[i + 5]);
			}
		}

		// The first point is offset by half the width, perpendicular to the first segment. For
		// (0,0)→(10,10) with width 4, θ = π/4 and a = b ≈ 1.414, so below = (-1,1) and up = (1,-1)
		// after truncation, before the final shift.
		if (angle[0] > 0) {
			double a = lineWidth / 2 * Math.sin(angle[0]);
			double b = lineWidth / 2 * Math.cos(angle[0]);
			resultBelow[0] = (angleSin[0] > 0) ? (int) (myOrds[0] - a)
					: (int) (myOrds[0] + a);
			resultBelow[1] = (angleSin[0] > 0) ? (int) (myOrds[1] + b)
					: (int) (myOrds[1] - b);
			resultUp[0] = (angleSin[0] > 0) ? (int) (myOrds[0] + a)
					: (int) (myOrds[0] - a);
			resultUp[1] = (angleSin[0] > 0) ? (int) (myOrds[1] - b)
					: (int) (myOrds[1] + b);

		} else if (angle[0] < 0) {
			double a = lineWidth / 2 * Math.sin(angle[0]);
			double b = lineWidth / 2 * Math.cos(angle[0]);
			resultBelow[0] = (angleSin[0] > 0) ? (int) (myOrds[0] + a)
					: (int) (myOrds[0] - a);
			resultBelow[1] = (angleSin[0] > 0) ? (int) (myOrds[1] - b)
					: (int) (myOrds[1] + b);
			resultUp[0] = (angleSin[0] > 0) ? (int) (myOrds[0] - a)
					: (int) (myOrds[0] + a);
			resultUp[1] = (angleSin[0] > 0) ? (int) (myOrds[1] + b)
					: (int) (myOrds[1] - b);

		} else if (angle[0] == 0) {
			// For a horizontal first segment only y moves, by half the width plus 0.5 to round.
			// The side depends on whether the line heads right or left.
			resultBelow[0] = (int) myOrds[0];
			resultBelow[1] = (myOrds[2] > myOrds[0]) ? (int) (myOrds[1]
					+ lineWidth / 2 + 0.5) : (int) (myOrds[1] - lineWidth / 2
					+ 0.5);
			resultUp[0] = (int) myOrds[0];
			resultUp[1] = (myOrds[2] > myOrds[0]) ? (int) (myOrds[1]
					- lineWidth / 2 + 0.5) : (int) (myOrds[1] + lineWidth / 2
					+ 0.5);

		}

		// The last point is offset in the same way, using the angle of the last segment.
		if (angle[angle.length - 1] > 0) {
			double a = lineWidth / 2 * Math.sin(angle[angle.length - 1]);
			double b = lineWidth / 2 * Math.cos(angle[angle.length - 1]);
			resultBelow[myOrds.length - 2] = (angleSin[angle.length - 1] > 0) ? (int) (myOrds[myOrds.length - 2] - a)
					: (int) (myOrds[myOrds.length - 2] + a);
			resultBelow[myOrds.length - 1] = (angleSin[angle.length - 1] > 0) ? (int) (myOrds[myOrds.length - 1] + b)
					: (int) (myOrds[myOrds.length - 1] - b);
			resultUp[myOrds.length - 2] = (angleSin[angle.length - 1] > 0) ? (int) (myOrds[myOrds.length - 2] + a)
					: (int) (myOrds[myOrds.length - 2] - a);
			resultUp[myOrds.length - 1] = (angleSin[angle.length - 1] > 0) ? (int) (myOrds[myOrds.length - 1] - b)
					: (int) (myOrds[myOrds.length - 1] + b);

		} else if (angle[angle.length - 1] < 0) {
			double a = lineWidth / 2 * Math.sin(angle[angle.length - 1]);
			double b = lineWidth / 2 * Math.cos(angle[angle.length - 1]);
			resultBelow[myOrds.length - 2] = (angleSin[angle.length - 1] > 0) ? (int) (myOrds[myOrds.length - 2] + a)
					: (int) (myOrds[myOrds.length - 2] - a);
			resultBelow[myOrds.length - 1] = (angleSin[angle.length - 1] > 0) ? (int) (myOrds[myOrds.length - 1] - b)
					: (int) (myOrds[myOrds.length - 1] + b);
			resultUp[myOrds.length - 2] = (angleSin[angle.length - 1] > 0) ? (int) (myOrds[myOrds.length - 2] - a)
					: (int) (myOrds[myOrds.length - 2] + a);
			resultUp[myOrds.length - 1] = (angleSin[angle.length - 1] > 0) ? (int) (myOrds[myOrds.length - 1] + b)
					: (int) (myOrds[myOrds.length - 1] - b);

		} else if (angle[angle.length - 1] == 0) {
			resultBelow[myOrds.length - 2] = (int) myOrds[myOrds.length - 2];
			resultBelow[myOrds.length - 1] = (myOrds[myOrds.length - 4] > myOrds[myOrds.length - 2]) ? (int) (myOrds[myOrds.length - 1] - lineWidth / 2)
					: (int) (myOrds[myOrds.length - 1] + lineWidth / 2);
			resultUp[myOrds.length - 2] = (int) myOrds[myOrds.length - 2];
			resultUp[myOrds.length - 1] = (myOrds[myOrds.length - 4] > myOrds[myOrds.length - 2]) ? (int) (myOrds[myOrds.length - 1] + lineWidth / 2)
					: (int) (myOrds[myOrds.length - 1] - lineWidth / 2);

		}

		// Inner vertices get a miter join. The offset distance is lineWidth/(2·sin(φ/2)), where φ
		// is the turn angle from calculateLineArc, so both offset edges stay half a width from
		// their segments. A straight run (φ = π) gives w/2, and φ = 60° gives the full width w.
		for (int i = 2; i < myOrds.length - 2; i += 2) {

			// First group: both segments head right (dx > 0, not horizontal). The offset direction
			// is the bisector, built from (π - θ1 - θ2)/2.
			if ((angle[i / 2 - 1] > 0 && angle[i / 2] < 0 && angleSin[i / 2 - 1] > 0 && angleSin[i / 2] < 0)
					|| (angle[i / 2 - 1] < 0 && angle[i / 2] > 0
							&& angleSin[i / 2 - 1] < 0 && angleSin[i / 2] > 0)
					|| (angle[i / 2 - 1] < 0 && angle[i / 2] < 0
							&& angleSin[i / 2 - 1] < 0 && angleSin[i / 2] < 0)
					|| (angle[i / 2 - 1] > 0 && angle[i / 2] > 0
							&& angleSin[i / 2 - 1] > 0 && angleSin[i / 2] > 0)) {
				double a = lineWidth / (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
						* Math.cos((Math.PI - angle[i / 2 - 1] - angle[i / 2]) / 2);
				double b = lineWidth / (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
						* Math.sin((Math.PI - angle[i / 2 - 1] - angle[i / 2]) / 2);

				resultBelow[i] = (int) (myOrds[i] - a);
				resultBelow[i + 1] = (int) (myOrds[i + 1] + b);

				resultUp[i] = (int) (myOrds[i] + a);
				resultUp[i + 1] = (int) (myOrds[i + 1] - b);

			} else if ((angle[i / 2 - 1] > 0 && angle[i / 2] < 0
					&& angleSin[i / 2 - 1] < 0 && angleSin[i / 2] > 0)
					|| (angle[i / 2 - 1] < 0 && angle[i / 2] > 0
							&& angleSin[i / 2 - 1] > 0 && angleSin[i / 2] < 0)
					|| (angle[i / 2 - 1] > 0 && angle[i / 2] > 0
							&& angleSin[i / 2 - 1] < 0 && angleSin[i / 2] < 0)
					|| (angle[i / 2 - 1] < 0 && angle[i / 2] < 0
							&& angleSin[i / 2 - 1] > 0 && angleSin[i / 2] > 0)) {
				// Second group: both segments head left, so the same miter vector is applied with
				// the opposite signs.
				double a = lineWidth / (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
						* Math.cos((Math.PI - angle[i / 2 - 1] - angle[i / 2]) / 2);
				double b = lineWidth / (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
						* Math.sin((Math.PI - angle[i / 2 - 1] - angle[i / 2]) / 2);
				resultBelow[i] = (int) (myOrds[i] + a);
				resultBelow[i + 1] = (int) (myOrds[i + 1] - b);

				resultUp[i] = (int) (myOrds[i] - a);
				resultUp[i + 1] = (int) (myOrds[i + 1] + b);

			} else if (angle[i / 2 - 1] * angle[i / 2] < 0
					&& angleSin[i / 2 - 1] < 0 && angleSin[i / 2] < 0) {
				// Here dx changes sign while both segments head up the screen (dy < 0), so the
				// bisector comes from (θ1+θ2)/2. The next branch handles both heading down.
				double a = lineWidth / (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
						* Math.cos((angle[i / 2 - 1] + angle[i / 2]) / 2);
				double b = lineWidth / (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
						* Math.sin((angle[i / 2 - 1] + angle[i / 2]) / 2);

				resultBelow[i] = (int) (myOrds[i] + a);
				resultBelow[i + 1] = (int) (myOrds[i + 1] + b);

				resultUp[i] = (int) (myOrds[i] - a);
				resultUp[i + 1] = (int) (myOrds[i + 1] - b);

			} else if (angle[i / 2 - 1] * angle[i / 2] < 0
					&& angleSin[i / 2 - 1] > 0 && angleSin[i / 2] > 0) {
				double a = lineWidth / (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
						* Math.cos((angle[i / 2 - 1] + angle[i / 2]) / 2);
				double b = lineWidth / (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
						* Math.sin((angle[i / 2 - 1] + angle[i / 2]) / 2);

				resultBelow[i] = (int) (myOrds[i] - a);
				resultBelow[i + 1] = (int) (myOrds[i + 1] - b);

				resultUp[i] = (int) (myOrds[i] + a);
				resultUp[i + 1] = (int) (myOrds[i + 1] + b);

			} else if (angle[i / 2 - 1] * angle[i / 2] > 0
					&& angleSin[i / 2 - 1] < 0 && angleSin[i / 2] > 0) {
				// Here both dx and dy flip sign between segments, a near reversal. Which side gets
				// +a or -a depends on which segment is steeper, compared by |θ|.
				double a = lineWidth / (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
						* Math.cos((angle[i / 2 - 1] + angle[i / 2]) / 2);
				double b = lineWidth / (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
						* Math.sin((angle[i / 2 - 1] + angle[i / 2]) / 2);

				resultBelow[i] = Math.abs(angle[i / 2 - 1]) > Math
						.abs(angle[i / 2]) ? (int) (myOrds[i] + a) : (int) (myOrds[i] - a);
				resultBelow[i + 1] = Math.abs(angle[i / 2 - 1]) > Math
						.abs(angle[i / 2]) ? (int) (myOrds[i + 1] + b)
						: (int) (myOrds[i + 1] - b);

				resultUp[i] = Math.abs(angle[i / 2 - 1]) > Math
						.abs(angle[i / 2]) ? (int) (myOrds[i] - a) : (int) (myOrds[i] + a);
				resultUp[i + 1] = Math.abs(angle[i / 2 - 1]) > Math
						.abs(angle[i / 2]) ? (int) (myOrds[i + 1] - b)
						: (int) (myOrds[i + 1] + b);

			} else if (angle[i / 2 - 1] * angle[i / 2] > 0
					&& angleSin[i / 2 - 1] > 0 && angleSin[i / 2] < 0) {
				double a = lineWidth / (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
						* Math.cos((angle[i / 2 - 1] + angle[i / 2]) / 2);
				double b = lineWidth / (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
						* Math.sin((angle[i / 2 - 1] + angle[i / 2]) / 2);

				resultBelow[i] = Math.abs(angle[i / 2 - 1]) > Math
						.abs(angle[i / 2]) ? (int) (myOrds[i] - a) : (int) (myOrds[i] + a);
				resultBelow[i + 1] = Math.abs(angle[i / 2 - 1]) > Math
						.abs(angle[i / 2]) ? (int) (myOrds[i + 1] - b)
						: (int) (myOrds[i + 1] + b);

				resultUp[i] = Math.abs(angle[i / 2 - 1]) > Math
						.abs(angle[i / 2]) ? (int) (myOrds[i] + a) : (int) (myOrds[i] - a);
				resultUp[i + 1] = Math.abs(angle[i / 2 - 1]) > Math
						.abs(angle[i / 2]) ? (int) (myOrds[i + 1] + b)
						: (int) (myOrds[i + 1] - b);

			} else if (angle[i / 2 - 1] == 0 && angle[i / 2] != 0) {
				// The incoming segment is horizontal and the outgoing one is not. The four
				// sub-cases pick the bisector form and the signs from the outgoing quadrant and
				// from whether the horizontal run went right (x greater than the previous x) or
				// left.
				if ((angle[i / 2] < 0 && angleSin[i / 2] < 0 && myOrds[i] > myOrds[i - 2])
						|| (angle[i / 2] > 0 && angleSin[i / 2] > 0 && myOrds[i] > myOrds[i - 2])) {
					double a = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.cos((Math.PI - angle[i / 2]) / 2);
					double b = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.sin((Math.PI - angle[i / 2]) / 2);

					resultBelow[i] = (int) (myOrds[i] - a);
					resultBelow[i + 1] = (int) (myOrds[i + 1] + b);

					resultUp[i] = (int) (myOrds[i] + a);
					resultUp[i + 1] = (int) (myOrds[i + 1] - b);

				} else if ((angle[i / 2] > 0 && angleSin[i / 2] < 0
						&& myOrds[i] > myOrds[i - 2])
						|| (angle[i / 2] < 0 && angleSin[i / 2] < 0 && myOrds[i] < myOrds[i - 2])) {
					double a = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.cos(angle[i / 2] / 2);
					double b = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.sin(angle[i / 2] / 2);

					resultBelow[i] = (int) (myOrds[i] + a);
					resultBelow[i + 1] = (int) (myOrds[i + 1] + b);

					resultUp[i] = (int) (myOrds[i] - a);
					resultUp[i + 1] = (int) (myOrds[i + 1] - b);

				} else if ((angle[i / 2] < 0 && angleSin[i / 2] > 0
						&& myOrds[i] > myOrds[i - 2])
						|| (angle[i / 2] > 0 && angleSin[i / 2] > 0 && myOrds[i] < myOrds[i - 2])) {
					double a = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.cos(angle[i / 2] / 2);
					double b = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.sin(angle[i / 2] / 2);

					resultBelow[i] = (int) (myOrds[i] - a);
					resultBelow[i + 1] = (int) (myOrds[i + 1] - b);

					resultUp[i] = (int) (myOrds[i] + a);
					resultUp[i + 1] = (int) (myOrds[i + 1] + b);

				} else if ((angle[i / 2] > 0 && angleSin[i / 2] < 0
						&& myOrds[i] < myOrds[i - 2])
						|| (angle[i / 2] < 0 && angleSin[i / 2] > 0 && myOrds[i] < myOrds[i - 2])) {
					double a = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.cos((Math.PI - angle[i / 2]) / 2);
					double b = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.sin((Math.PI - angle[i / 2]) / 2);

					resultBelow[i] = (int) (myOrds[i] + a);
					resultBelow[i + 1] = (int) (myOrds[i + 1] - b);

					resultUp[i] = (int) (myOrds[i] - a);
					resultUp[i + 1] = (int) (myOrds[i + 1] + b);

				}
			} else if (angle[i / 2 - 1] != 0 && angle[i / 2] == 0) {
				// This is the mirror case: a sloped incoming segment meets a horizontal outgoing
				// one, and the direction of the horizontal run is read from the next x.
				if ((angle[i / 2 - 1] > 0 && angleSin[i / 2 - 1] > 0 && myOrds[i + 2] > myOrds[i])
						|| (angle[i / 2 - 1] < 0 && angleSin[i / 2 - 1] < 0 && myOrds[i + 2] > myOrds[i])) {
					double a = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.cos((Math.PI - angle[i / 2 - 1]) / 2);
					double b = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.sin((Math.PI - angle[i / 2 - 1]) / 2);

					resultBelow[i] = (int) (myOrds[i] - a);
					resultBelow[i + 1] = (int) (myOrds[i + 1] + b);

					resultUp[i] = (int) (myOrds[i] + a);
					resultUp[i + 1] = (int) (myOrds[i + 1] - b);

				} else if ((angle[i / 2 - 1] < 0 && angleSin[i / 2 - 1] > 0
						&& myOrds[i + 2] < myOrds[i])
						|| (angle[i / 2 - 1] > 0 && angleSin[i / 2 - 1] < 0 && myOrds[i + 2] < myOrds[i])) {
					double a = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.cos((Math.PI - angle[i / 2 - 1]) / 2);
					double b = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.sin((Math.PI - angle[i / 2 - 1]) / 2);

					resultBelow[i] = (int) (myOrds[i] + a);
					resultBelow[i + 1] = (int) (myOrds[i + 1] - b);

					resultUp[i] = (int) (myOrds[i] - a);
					resultUp[i + 1] = (int) (myOrds[i + 1] + b);

				} else if ((angle[i / 2 - 1] > 0 && angleSin[i / 2 - 1] > 0
						&& myOrds[i + 2] < myOrds[i])
						|| (angle[i / 2 - 1] < 0 && angleSin[i / 2 - 1] > 0 && myOrds[i + 2] > myOrds[i])) {
					double a = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.cos(angle[i / 2 - 1] / 2);
					double b = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.sin(angle[i / 2 - 1] / 2);

					resultBelow[i] = (int) (myOrds[i] - a);
					resultBelow[i + 1] = (int) (myOrds[i + 1] - b);

					resultUp[i] = (int) (myOrds[i] + a);
					resultUp[i + 1] = (int) (myOrds[i + 1] + b);

				} else if ((angle[i / 2 - 1] < 0 && angleSin[i / 2 - 1] < 0
						&& myOrds[i + 2] < myOrds[i])
						|| (angle[i / 2 - 1] > 0 && angleSin[i / 2 - 1] < 0 && myOrds[i + 2] > myOrds[i])) {
					double a = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.cos(angle[i / 2 - 1] / 2);
					double b = lineWidth
							/ (2 * Math.sin(angle4Tran[i / 2 - 1] / 2))
							* Math.sin(angle[i / 2 - 1] / 2);

					resultBelow[i] = (int) (myOrds[i] + a);
					resultBelow[i + 1] = (int) (myOrds[i + 1] + b);

					resultUp[i] = (int) (myOrds[i] - a);
					resultUp[i + 1] = (int) (myOrds[i + 1] - b);

				}
			} else if (angle[i / 2 - 1] == 0 && angle[i / 2] == 0) {
				// Two horizontal segments in a row need only a vertical offset of half the width.
				// Its sign depends on whether the run goes right or left.
				resultBelow[i] = (int) myOrds[i];
				resultBelow[i + 1] = (myOrds[i] > myOrds[i - 2]) ? (int) (myOrds[i + 1] + lineWidth / 2)
						: (int) (myOrds[i + 1] - lineWidth / 2);
				resultUp[i] = (int) myOrds[i];
				resultUp[i + 1] = (myOrds[i] > myOrds[i - 2]) ? (int) (myOrds[i + 1] - lineWidth / 2)
						: (int) (myOrds[i + 1] + lineWidth / 2);
			}
		}

		// Every output coordinate is shifted by (int)(lineWidth/2), e.g. +2 for width 5, in both x
		// and y.
		for (int i = 0; i < myOrds.length; i++) {
			finalResult[i] = resultBelow[i] + (int) (lineWidth / 2);
		}
		// The up side is copied in reverse pair order so the outline runs out along one side and
		// back along the other without crossing.
		for (int i = 0; i < myOrds.length; i = i + 2) {
			finalResult[myOrds.length + i] = resultUp[myOrds.length - 2 - i]
					+ (int) (lineWidth / 2);
			finalResult[myOrds.length + i + 1] = resultUp[myOrds.length - 1 - i]
					+ (int) (lineWidth / 2);
		}
		// The first point is repeated at the end to close the ring.
		finalResult[2 * myOrds.length] = finalResult[0];
		finalResult[2 * myOrds.length + 1] = finalResult[1];
		return finalResult;
	}

	/**
	 * Returns the angle in radians at the middle point B of the path A→B→C, where A = (x1,x2), B =
	 * (x3,x4) and C = (x5,x6): each pair is x then y. π means the path goes straight on, and
	 * smaller values mean sharper turns.
	 */
	public static double calculateLineArc(double x1, double x2, double x3, double x4, double x5, double x6) {
		// a == b is a zero cross product, meaning the three points are collinear; the angle is
		// then fixed at π without computing square roots.
		double a = (x6 - x2) * (x3 - x1);
		double b = (x4 - x2) * (x5 - x1);
		double CosValue = 0, Arcs = 0;
		if (a == b)
			CosValue = -1;
		else {
			double Line1 = Math.sqrt(Math.pow(x2 - x4, 2)
					+ Math.pow(x1 - x3, 2));
			double Line2 = Math.sqrt(Math.pow(x6 - x4, 2)
					+ Math.pow(x5 - x3, 2));
			double Line3 = Math.sqrt(Math.pow(x2 - x6, 2)
					+ Math.pow(x1 - x5, 2));
			// Law of cosines at B. For A(0,0), B(10,0), C(10,10): Line1 = 10, Line2 = 10, Line3 =
			// √200, so cos = (100+100-200)/200 = 0 and the angle is π/2.
			CosValue = (Line1 * Line1 + Line2 * Line2 - Line3 * Line3)
					/ (2 * Line1 * Line2);
		}
		Arcs = Math.acos(CosValue);
		return Arcs;
	}
	
	/**
	 * Serializes field values as an array of quoted strings in field order. Returns null for a
	 * null or empty array. Numbers are quoted too.
	 */
	public static String getJSONAttrString(Field[] attrs) {
		if(attrs==null||attrs.length==0) return null;
		StringBuffer sb = new StringBuffer(attrs.length*100);
		sb.append("[");
		
		for(int i=0; i<attrs.length; i++) {
			// The comma is written before the null check, so a null field leaves an empty slot
			// (e.g. ["a",,"c"]) and indices stay aligned with getJSONAttrNamesString.
			if(i>0) sb.append(",");
			Field ac = attrs[i];
			if(ac==null) continue;
			
			int type = ac.getType();
			Object value = null;
			if (ac.isNumeric()) {
				double dvalue = ac.convertToDouble();
				// Whole numbers are printed through Long so that 3.0 appears as "3"; 2.5 stays
				// "2.5".
				if (dvalue == (long)dvalue) {
					value = new Long( (long) dvalue );
				} else {
					value = new Double(dvalue);
				}
			} else if (type == 8) {
				// Only type 8 values are escaped; other non-numeric values are inserted through
				// toString without escaping.
				value = encodeStringAttribute(ac.getString());
			} else {
				value = ac.toString();
			}

			sb.append("\""+value+"\"");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Writes the attribute names in the same positions as getJSONAttrString, using the display
	 * name when it is set and the name otherwise. A null field, or one with neither name, leaves
	 * an empty slot.
	 */
	public static String getJSONAttrNamesString(Field[] attrs) {
		if(attrs==null||attrs.length==0) return null;
		StringBuffer sb = new StringBuffer(attrs.length*100);
		sb.append("[");
		
		for(int i=0; i<attrs.length; i++) {
			if(i>0) sb.append(",");
			Field ac = attrs[i];
			if(ac==null) continue;
			if(ac.getDisplayName()!=null||ac.getName()!=null) {
				sb.append("\""+(ac.getDisplayName()!=null?ac.getDisplayName():ac.getName()) +"\"");
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Writes one object per field from its flat contexts array of key,value,key,value. A field
	 * with no contexts gives {}, and a null field gives an empty slot. Returns null when no field
	 * has contexts, so the caller can leave the key out.
	 */
	public static String getJSONAttrContextsString(Field[] attrs) {
		if(attrs==null||attrs.length==0) return null;

		StringBuffer sb = new StringBuffer(attrs.length * 100);
		sb.append("[");
		int cnt=0;

		for (int i = 0; i < attrs.length; i++) {
			if(i>0) sb.append(",");
			Field ac = attrs[i];
			if (ac != null) {
				String[] contexts = ac.getContexts();
				if (contexts == null) {
					sb.append("{}");
				} else {
					cnt++;
					sb.append("{");
					// Reads pairs only, so an odd last element is ignored: {"k","v","x"} gives
					// {"k":"v"}. Keys and values are not escaped.
					for (int k = 0; k < contexts.length / 2; k++) {
						if(k>0) sb.append(",");
						sb.append("\"").append(contexts[k * 2]).append("\":");
						sb.append("\"").append(contexts[k * 2+1]).append("\"");
					}
					sb.append("}");
				}
			}
		}
		sb.append("]");
		
		if(cnt==0) return null;
		return sb.toString();
	}
	
	public static String getBaseURL(HttpServletRequest request) {
		String protocol = request.getScheme().toLowerCase();
		// Cuts the scheme at a '/', e.g. "HTTP/1.1" becomes "http".
		if (protocol.indexOf("/")>0) protocol = protocol.substring(0, protocol.indexOf("/")).toLowerCase();
		return protocol + "://"+request.getServerName() + ":"+request.getServerPort()+ request.getContextPath();
	}

	/**
	 * Escapes text for a double-quoted JavaScript string. Null becomes "". Backslashes are
	 * doubled, double quotes get a backslash, and every line break style becomes the two
	 * characters \n. Single quotes are left as they are.
	 */
	public static String encodeStringAttribute(String str) {
		if(str == null) 
			return "";
		StringBuffer sb = new StringBuffer(str.length() * 6);
		for(int i=0; i<str.length(); i++) {
			int ch = str.charAt(i);
			if(ch == '\n') 
				sb.append("\\n");
			else if(ch == '\r') {
				// A CR followed by LF is read as one break: the LF is skipped so "a\r\nb" becomes
				// a\nb with a single escape.
				sb.append("\\n");
				if(i+1 < str.length() && str.charAt(i+1) == '\n')
					i++;				
			}
			else if (ch=='\\')
				sb.append("\\\\");
			else if (ch == '"')
				sb.append("\\\"");
			else 
				sb.append(str.charAt(i));
		}
		return sb.toString();
	}
	
	private static String escapeQuote(String str) {
		return escapeQuote(str, '"');
	}
	
	/**
	 * Doubles every backslash and changes nothing else; null returns null.
	 */
	private static String escapeBackSlash(String str) {
		if(str==null) return null;
		StringBuffer sb = new StringBuffer(str.length() * 6);
		for(int i=0; i<str.length(); i++) {
			int ch = str.charAt(i);
			if (ch=='\\')
				sb.append("\\\\");
			else
				sb.append(str.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * Puts a backslash before each quote character unless the quote is already escaped. Null is
	 * returned as null.
	 */
	public static String escapeQuote(String str, char quote) {
		if(str == null) 
			return str;
		
		StringBuffer sb = new StringBuffer(str.length()*1 + 5);
		
		for(int i=0; i<str.length(); i++) {
			char ch = str.charAt(i);
			
			if(ch == quote) { //skip quotes that are already escaped
				// Counts the backslashes just before the quote. An even count, including zero,
				// means the quote is not escaped yet. So it's becomes it\'s, it\'s stays the same,
				// and it\\'s becomes it\\\'s.
				int n = 0;
				for(int j=i-1; j>=0 && str.charAt(j)=='\\'; j--) n++;
				if(n % 2 == 0)
					sb.append('\\');
			}
				
			sb.append(str.charAt(i));
			
		}

		return sb.toString();

	}
	
	private static JGeometry WKTStringToGeometry(String foiString) {
		if(foiString ==null) return null;
		//CIRCLE and RECTANGLE are handled here, anything else is parsed as WKT
		int idx = foiString.indexOf("CIRCLE");
		// The keyword may appear anywhere in the text. The values between the first '(' and the
		// first ')' are read as centre x, centre y and radius, and the circle gets the fixed SRID
		// 8265.
		if(idx>=0) {
			idx = foiString.indexOf('(');
			int idx2 = foiString.indexOf(')'); //this is when we only expect one ring.
			String cs = foiString.substring(idx+1, idx2);
			ArrayList items = Util.splitBy(cs, " ,");
			double cx = Double.parseDouble((String)items.get(0));
			double cy = Double.parseDouble((String)items.get(1));
			double ra = Double.parseDouble((String)items.get(2));
			// A number that cannot be parsed here throws an exception to the caller, while a
			// failure on the WKT path below returns null.
			return JGeometry.createCircle(cx, cy, ra, 8265);
		}
		idx = foiString.indexOf("RECTANGLE");
		if(idx>=0) {
			idx = foiString.indexOf('(');
			int idx2 = foiString.indexOf(')'); //this is when we only expect one ring.
			String cs = foiString.substring(idx+1, idx2);
			ArrayList items = Util.splitBy(cs, " ,");
			double minx = Double.parseDouble((String)items.get(0));
			double miny = Double.parseDouble((String)items.get(1));
			double maxx = Double.parseDouble((String)items.get(2));
			double maxy = Double.parseDouble((String)items.get(3));
			// The four corners are joined into a closed five-point ring, min/min → min/max →
			// max/max → max/min → back to the start.
			double[] polygon = new double[] {minx, miny, minx, maxy, maxx, maxy, maxx, miny, minx, miny};
			return JGeometry.createLinearPolygon(polygon, 2,8265);
		}
		
		// Anything without the two keywords goes to the WKT parser. Any parse error returns null.
		try {
			byte[] s = foiString.getBytes();
			WKT wkt = new WKT();            
			JGeometry geom = wkt.toJGeometry(s);
			return geom;
		} 
		catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Approximates an ellipse with a polygon of 4·min(ceil(9a/100), 9) vertices at equal angles.
	 * Radius 50 gives ceil(4.5)=5, so 20 vertices; radius 5 gives 4; a radius of 89 or more gives
	 * the cap of 36. Coordinates are truncated to int.
	 */
	public static Shape getCirclePolygon(Ellipse2D circle) {
		double a = circle.getWidth()/2;
		double b = circle.getHeight()/2;
		double h = circle.getCenterX();
		double k = circle.getCenterY();
		int points = 4*((int)(Math.min(Math.ceil(9 * a/100),9)));
		double alpha = 2*Math.PI/points;
		int[] xArray = new int[points];
		int[] yArray = new int[points];
		double angle = 0;
		for (int i=0;i<points;i++) {
			xArray[i] = (int)(h+a*Math.cos(angle));
			yArray[i] = (int)(k+b*Math.sin(angle));
			angle +=alpha;
		}
		Polygon polygon = new Polygon(xArray,yArray,points);		
		return polygon;		
	}
	
	/**
	 * Converts a shape into HTML polygon coordinates "x,y,x,y,...". Rings are separated by spaces,
	 * and each ring is closed by repeating its first point. Offsets are added before truncating to
	 * int. Returns null when the bounds have zero width or height, and "" when the path contains
	 * curve segments.
	 */
	public static String getPolygonAreaStr(Shape shp, double xOffset, double yOffset) {
		// Ellipses have curve segments, which are rejected below, so they are first turned into a
		// polygon.
		if(shp instanceof Ellipse2D) {
			shp = getCirclePolygon((Ellipse2D)shp);
		}
		StringBuffer sb = new StringBuffer(1000);
		
		PathIterator pi = shp.getPathIterator(null);
		double[] coordinates = new double[6];
		int mx=Integer.MIN_VALUE, my=Integer.MIN_VALUE, lx=Integer.MIN_VALUE, ly=Integer.MIN_VALUE;

		int ltype=-10;
		int	startIdx=sb.length();
		Rectangle2D bounds = shp.getBounds();
		if(bounds.getHeight()==0||bounds.getWidth()==0)
			return null;
		
		int count=0, midx=0;
		// Example: a square (0,0),(10,0),(10,10),(0,10) with a close and zero offsets gives
		// "0,0,10,0,10,10,0,10,0,0".
		while(!pi.isDone())
		{
			int type = pi.currentSegment(coordinates);
			int x = (int)(coordinates[0]+xOffset);
			int y = (int)(coordinates[1]+yOffset);

			switch(type)
			{ 
			case PathIterator.SEG_MOVETO:
				// A new subpath that follows line segments without a close first closes the
				// previous ring by repeating its start point.
				if(ltype==PathIterator.SEG_LINETO) {	
					sb.append(","+mx+","+my);
					count++;
				}
				// midx records how many points were written before this ring. A close only writes
				// the start point when the ring actually emitted points.
				mx = x; my = y; midx=count;
				ltype=type;			
				lx=x;ly=y;
				break;
			case PathIterator.SEG_LINETO:
				// Vertices within the threshold of the last kept vertex are dropped, so rings
				// shrink on small shapes.
				if(!((Math.abs(x-lx)>=GEN_THRESHOLD)||(Math.abs(y-ly)>=GEN_THRESHOLD)))
					break;

				// The move point is written only when the first kept line segment arrives, so a
				// ring whose segments are all dropped emits nothing. A space is put before every
				// ring after the first.
				if(ltype==PathIterator.SEG_MOVETO) {
					if(sb.length()>0) sb.append(" ");
					sb.append(lx+","+ly);
					count++;
				}
				sb.append(","+x+","+y);
				lx=x;ly=y;
				ltype=type;
				count++;			
				break;
			case PathIterator.SEG_QUADTO:
			case PathIterator.SEG_CUBICTO:
				log.log(Level.WARNING, "Arc segment is not supported!");
				return "";
			case PathIterator.SEG_CLOSE:
				// A close after an empty ring is ignored. In that case ltype stays as it was, so a
				// later move will not append a closing point.
				if(midx<count) {
					sb.append(","+mx+","+my);
					count++; ltype=type;
				}
				break;
			default:			
				break;
			}
			pi.next();
		}
		// A path that ends after line segments without a close still gets its ring closed.
		if(ltype==PathIterator.SEG_LINETO) {
			sb.append(","+mx+","+my); count++;
	    }
		// When there are several rings, only the first ring and one other ring remain after this
		// step.
		cleanPolygonWithHole(sb);
		return sb.toString(); 
	}
	
	/**
	 * Builds an HTML area outline around a stroked path. The kept vertices of each subpath are
	 * collected and widened with calculateHtmlLineArea, and all outlines are joined into one
	 * comma-separated list with no ring separators. Returns null for a null shape and "" when the
	 * path contains curves.
	 */
	public static String getLineStringAreaStr(Shape shp, double lineWidth, double xOffset, double yOffset) {
		if(shp==null) return null;
		Rectangle2D bounds2d = shp.getBounds2D();
		PathIterator pi = shp.getPathIterator(null);
		StringBuffer sb = new StringBuffer(2000);
		double[] tempLineStr = new double[1000];
		
		double[] coordinates = new double[6];
		int mx=Integer.MIN_VALUE, my=Integer.MIN_VALUE, sx=Integer.MIN_VALUE, sy=Integer.MIN_VALUE;
		double lx=Double.NEGATIVE_INFINITY, ly=Double.NEGATIVE_INFINITY;

		double ltype = -1;
		int startLen=0;
		int lineLen =0;
			
		// The width is increased by one pixel before widening, so the clickable area is slightly
		// wider than the drawn line.
		lineWidth = lineWidth+1;
		while(!pi.isDone())
		{
			int type = pi.currentSegment(coordinates);
			double x = coordinates[0]+xOffset;
			double y = coordinates[1]+yOffset;

			switch(type)
			{ 
			case PathIterator.SEG_MOVETO:
				// A new move ends the pending subpath. Its outline is written only if it has at
				// least two points (more than three ordinates), and then the new start point is
				// written to link it to the next outline.
				if(lineLen>0) {
					if(lineLen > 3) {
						double[] lineOrds = new double[lineLen];
						System.arraycopy(tempLineStr, 0, lineOrds, 0, lineLen);
						int[] myHtmlMapOrd = foiUtil.calculateHtmlLineArea(lineOrds,lineWidth); 
						appendCoords(sb,myHtmlMapOrd);					
					}
					//start next path
					sx = (int) x; sy = (int) y;
					if(sb.length()>0)
						sb.append(","+sx+","+sy);
					else
						sb.append(sx+","+sy);
					lineLen = 0;			
				}
				// The move point opens the new vertex list and becomes the reference for the
				// distance test.
				tempLineStr[lineLen++] = x; tempLineStr[lineLen++] = y;
				mx = (int) x; my = (int) y;
				lx = (int) x; ly = (int) y;
				break;
				
			case PathIterator.SEG_LINETO:
				// Handles a path that begins with a line segment before any move: that first point
				// starts the vertex list and the output. lx is not set here, so the next line
				// segment is always kept.
				if(sb.length()==0&&lineLen==0) {
					tempLineStr[lineLen++] = x; tempLineStr[lineLen++] = y;
					sx = (int) x; sy = (int) y; mx=(int) x; my=(int) y;
					if(sb.length()>0)
						sb.append(","+sx+","+sy);
					else
						sb.append(sx+","+sy);
					break;
				}
			
				if(!((Math.abs(x-lx)>=GEN_THRESHOLD)||(Math.abs(y-ly)>=GEN_THRESHOLD)))
					break;

				tempLineStr[lineLen++] = x; tempLineStr[lineLen++] = y;
				lx=x;ly=y;
				
				// Each segment adds two values. Once more than 990 are held the buffer grows by
				// 1000 slots, so the next writes, including the two from a close, always fit.
				if(lineLen>990) {
					double[] tmpArray = new double[tempLineStr.length+1000];
					System.arraycopy(tempLineStr, 0, tmpArray, 0, lineLen);
					tempLineStr = tmpArray;
				}
				break;
			case PathIterator.SEG_QUADTO:
			case PathIterator.SEG_CUBICTO:
				log.log(Level.WARNING, "Arc segment is not supported!");
				return "";
			case PathIterator.SEG_CLOSE:
				// Closing adds the move point to the vertex list so the widened outline returns to
				// the start, then writes the recorded path start point sx,sy.
				if(lineLen>0) {
					tempLineStr[lineLen++] = mx;
					tempLineStr[lineLen++] = my;
					if(lineLen>3) {
						double[] lineOrds = new double[lineLen];
						System.arraycopy(tempLineStr, 0, lineOrds, 0, lineLen);
						
						int[] myHtmlMapOrd = foiUtil.calculateHtmlLineArea(lineOrds,lineWidth); 
						appendCoords(sb,myHtmlMapOrd);	
					}
					
					//back to the starting point of the path
					sb.append(","+sx+","+sy);					
					lineLen = 0;
				}
				break;
			default:			
				break;
			}
			pi.next();
			ltype = type;
		}

		// Writes the outline of the last subpath when the path ends without a close.
		if(lineLen>0 && lineLen>3) {
			double[] lineOrds = new double[lineLen];
			System.arraycopy(tempLineStr, 0, lineOrds, 0, lineLen);
			int[] myHtmlMapOrd = foiUtil.calculateHtmlLineArea(lineOrds,lineWidth); 
			appendCoords(sb,myHtmlMapOrd);
		}
		
		return sb.toString();
	}	
	
	/**
	 * Comma-joins the values onto sb and leaves out the leading comma when sb is still empty.
	 */
	private static void appendCoords(StringBuffer sb, int[] myHtmlMapOrd) {
		for(int k=0; k<myHtmlMapOrd.length; k++) {
			if(sb.length()==0) sb.append(myHtmlMapOrd[k]);
			else sb.append(","+myHtmlMapOrd[k]);
		}
	}
	
	/**
	 * Writes the geometry as an object with SDO_GTYPE and SDO_SRID, then either SDO_POINT or
	 * SDO_ELEM_INFO plus SDO_ORDINATES. A null geometry returns "".
	 */
	public static String geometryToString(JGeometry geometry) {
		if(geometry == null)
			return "";
		
		StringBuffer sb = new StringBuffer(1000);
		sb.append("{");
		sb.append("\"SDO_GTYPE\":"+geometry.getType()+",");
		sb.append("\"SDO_SRID\":"+geometry.getSRID()+",");
		
		// The point branch closes the outer brace itself, and the other branch closes it after the
		// ordinates.
		if(geometry.isPoint()) {
			double[] coords = geometry.getPoint();
			sb.append("\"SDO_POINT\":{\"X\":"+coords[0]+",\"Y\":"+coords[1]+"}}");
		}
		else {				
			// Arrays are written comma-separated in their stored order, e.g. element info [1,2,1]
			// becomes "SDO_ELEM_INFO":[1,2,1].
			int[] elemInfo = geometry.getElemInfo();
			sb.append("\"SDO_ELEM_INFO\":[");
			for(int i=0; i<elemInfo.length; i++) {
				if(i>0)
					sb.append(","+elemInfo[i]);
				else
					sb.append(elemInfo[i]);
			}					
			sb.append("],");

			double[] ordinates = geometry.getOrdinatesArray();
			sb.append("\"SDO_ORDINATES\":[");
			for(int i=0; i<ordinates.length; i++) {					
				if(i>0)
					sb.append(","+ordinates[i]);
				else
					sb.append(ordinates[i]);
			}					
			sb.append("]}");				
		}
		
		return sb.toString(); 
	}
	
	/**
	 * Turns a request parameter into a value for binding. The types narray, sarray and geometry
	 * (in any letter case) give a numeric ArrayParameter, a string ArrayParameter or a JGeometry.
	 * Any other type, including null, gives the trimmed string without its enclosing quotes.
	 */
	public static Object getBindingParameter(String parameter, String type, String sqlType,String dataSource) {
		if(type!=null) {
			if(type.equalsIgnoreCase("narray")) {
				return new ArrayParameter(sqlType,getDoubleArray(parameter),dataSource);				
			} else if(type.equalsIgnoreCase("sarray")) {
				return new ArrayParameter(sqlType,getStringArray(parameter),dataSource);				
			} else if(type.equalsIgnoreCase("geometry")) {
				return stringToGeometry(parameter);				
			}
		}
		parameter = parameter.trim();
		if(parameter.length()>0) {
			int idx1 = parameter.indexOf("\"");
			int idx2 = parameter.lastIndexOf("\"");
			// Quotes are removed only when the first and last characters are the same kind of
			// quote, so "'abc'" becomes abc. For "\"a\"b\"", only the outer pair is removed,
			// leaving a"b.
			if((idx1==0)&&idx2==parameter.length()-1) {
				parameter = parameter.substring(1,idx2); //excluding the quote chars				
			} else {
				idx1 = parameter.indexOf("'");
				idx2 = parameter.lastIndexOf("\'");
				if((idx1==0)&&idx2==parameter.length()-1) {
					parameter = parameter.substring(1,idx2); //excluding the quote chars				
				} 
			}
		}
		return parameter;  //treat as normal string
	}

	/**
	 * Parses text of the form SdoGeometry(gtype, srid, point, (elem info), (ordinates)). Returns
	 * null when the keyword is missing, the gtype cannot be parsed, or a required bracket is
	 * missing. An SRID that cannot be parsed becomes -1.
	 */
	private static JGeometry SdoStringToGeometry(String geomStr) {
		if(geomStr ==null) return null;
		String gtypeStr, sridStr, pointCoordsStr, elemInfoStr, ordinatesStr;
		int sidx = geomStr.indexOf("SdoGeometry(");
		if(sidx<0) return null;
		sidx += "SdoGeometry(".length();
		int eidx = geomStr.indexOf(",", sidx);
		if(eidx<0) return null;
		int gtype = -1;
		try {
			gtypeStr = geomStr.substring(sidx, eidx);
			gtype = Integer.parseInt(gtypeStr);
		} catch (Exception ex) {
		}
		if(gtype<0) return null;
		sidx=eidx+1;
		eidx = geomStr.indexOf(",", sidx);
		int srid = -1;
		try {
			sridStr = geomStr.substring(sidx, eidx);
			srid = Integer.parseInt(sridStr.trim());
		} catch (Exception ex) { }
		
		int dimension = gtype/1000;
		int lrsIdx = (gtype-dimension*1000)/100;

		//Adjust ending index to be at the end bracket of point object
		sidx = eidx+1;
		// If a '(' comes before the next comma, the third argument is a parenthesized point whose
		// own commas lie inside it. With "null, (1,1003,1), (...)" the comma after null comes
		// first, so no point is read.
		eidx = geomStr.indexOf(",",sidx);
		sidx = geomStr.indexOf("(",sidx);
		if(sidx<0) return null;
		boolean pointIsNull = true;
		double x = 0, y = 0, z = 0;
		// A point with fewer than two coordinates counts as no point. A third value, if present,
		// becomes z.
		if (sidx<eidx &&eidx>0) {
			eidx = geomStr.indexOf(")",sidx);
			if(eidx<0) return null;
			pointCoordsStr = geomStr.substring(sidx+1, eidx);
			double[] coords = getDoubleArray(pointCoordsStr);
			if(coords.length>=2) {
				pointIsNull = false;
				x=coords[0]; y=coords[1]; 
				if(coords.length>2)
					z=coords[2];
			}
		}
		
		int[] elemInfoArray=null;
		double[] ordinateArray=null;
		// Ordinates are read only after non-empty element info. Without element info both arrays
		// stay null.
		if(eidx>0) {
			sidx =geomStr.indexOf("(",eidx);
			if(sidx>0) {
				eidx = geomStr.indexOf(")",sidx);
				if(eidx<0) return null;
				elemInfoStr = geomStr.substring(sidx+1,eidx);
				elemInfoArray = getIntArray(elemInfoStr);
				if (elemInfoArray!=null && elemInfoArray.length>0) {
					sidx =geomStr.indexOf("(",eidx);
					if(sidx<0) return null;
					eidx = geomStr.indexOf(")",sidx);
					if(eidx<0) return null;
					ordinatesStr = geomStr.substring(sidx+1,eidx);
					ordinateArray = getDoubleArray(ordinatesStr);
				} else
					elemInfoArray = null;
			}
		}
		// The constructor used depends on whether a point was found, so a point geometry also
		// keeps any element info and ordinates that follow it.
		if (pointIsNull) {
			return new JGeometry(gtype, srid, elemInfoArray, ordinateArray);
		} else {
			return new JGeometry(gtype, srid, x, y, z, elemInfoArray, ordinateArray);
		}			
	}

	/**
	 * Splits on commas and trims each item. Items that cannot be parsed stay 0.0, so "1, x, 3"
	 * gives [1.0, 0.0, 3.0]. Null or blank input returns null.
	 */
	public static double[] getDoubleArray(String parameter) {
		if(parameter == null || parameter.trim().length() ==0) return null;
		String[] elements = parameter.split(",");
		if(elements==null) return null;
		double[] result = new double[elements.length];
		for(int i=0; i<result.length; i++) {
			try {
				result[i] = Double.parseDouble(elements[i].trim());
			} catch(Exception ex) {}
		}
		
		return result;
	}

	/**
	 * Same rules as getDoubleArray for ints: an item such as "1.5" fails to parse and becomes 0.
	 */
	public static int[] getIntArray(String parameter) {
		if(parameter == null || parameter.trim().length() ==0) return null;		
		String[] elements = parameter.split(",");
		if(elements==null) return null;
		int[] result = new int[elements.length];
		for(int i=0; i<result.length; i++) {
			try {
				result[i] = Integer.parseInt(elements[i].trim());
			} catch(Exception ex) {}
		}
		
		return result;
	}
	
	/**
	 * Reads a comma-separated list of double-quoted items. After splitting on '"', odd-indexed
	 * pieces are item text and even-indexed pieces are separators. "\"a\",\"b\"" splits to ["",
	 * "a", ",", "b"] and gives [a, b]. Input without any quote returns null.
	 */
	public static String[] getStringArray(String parameter) {	
		if(parameter == null || parameter.trim().length() ==0) return null;
		ArrayList elements = new ArrayList(10);
		String[] tmpResult = parameter.split("\""); //assumes string items are enclosed in double quotes
		if(tmpResult==null||tmpResult.length<2) return null;
		
		boolean commaExpected = false;
		String currentElement="";
				
		for(int i=1; i<tmpResult.length; i++) {			
			if (commaExpected) {				
				if (",".equals(tmpResult[i].trim())) {
					commaExpected =false;
					elements.add(currentElement);
					currentElement="";					
				}
			} else {
				currentElement += tmpResult[i];
				// A piece ending in a backslash means the quote was escaped. The quote is added
				// back, keeping the backslash, and the next piece continues the same item, so x\"y
				// stays one item.
				if (tmpResult[i].endsWith("\\")) {
					currentElement += "\"";
					commaExpected = false;
				} else
					commaExpected =true;
			}			
		}
		// The last item has no comma after it, so it is added after the loop.
		elements.add(currentElement);
		
			
		String[] result = new String[elements.size()];
		return (String[])elements.toArray(result);
	}	
	


	public static JGeometry stringToGeometry(String geomStr) {  
		/* Accepts JSON geometry strings (starting with '{'),
		 * Oracle SdoGeometry strings and WKT strings.
		 * Single-ring polygons are reoriented counterclockwise.
		 */
		
		if(geomStr == null) return null;	
		// Trimming first makes the '{' test and the keyword test ignore surrounding whitespace.
		geomStr = geomStr.trim();
		JGeometry geom = null;
		// JSON input is returned right away and is not reoriented.
		if (geomStr.startsWith("{")) {
			geom = JSONGeometryUtil.stringToGeometry(geomStr);
			return geom;
		}
		if(geomStr.indexOf("SdoGeometry")<0) {
			geom = WKTStringToGeometry(geomStr);
		} else {
			geom = SdoStringToGeometry(geomStr);
		}
		
		if(geom==null) return null;
		if (geom.getType() == JGeometry.GTYPE_POLYGON) {
			int[] elemInfo = geom.getElemInfo();
			// Only polygons with one element info triple, meaning a single ring, are checked.
			// Rings with holes keep their order.
			if (elemInfo.length == 3 ) {
				double area = 0;
				double[] coords = geom.getOrdinatesArray();
				// Shoelace sum over consecutive vertex pairs; the ring is closed, so the last pair
				// covers the closing edge. (0,0),(0,1),(1,1),(1,0),(0,0) sums to -2, a clockwise
				// ring, and is reversed.
				for (int i=0;i<coords.length/2 -1; i++) {
					double x1 = coords[i*2];
					double y1 = coords[i*2+1];
					double x2 = coords[i*2+2];
					double y2 = coords[i*2+3];
					area = area +  (x1*y2 - x2*y1);
				}
				if (area<0) {
					// Swaps pair i with pair n-1-i in the array returned by getOrdinatesArray. A
					// five-point ring (10 values) needs 10/4 = 2 swaps, and the middle pair stays
					// in place.
					for (int i=0; i<coords.length/4; i++) {
						double t = coords[i*2];
						coords[i*2] = coords[coords.length - i*2 - 2];
						coords[coords.length - i*2 - 2] = t;
						
						t= coords[i*2+1];
						coords[i*2+1] = coords[coords.length - i*2 - 1];
						coords[coords.length - i*2 - 1] = t;
					}
				}				
			}
		}
		return geom;
	}

	/**
	 * Returns the first index at or after idx that holds neither a space nor a tab. Returns -1
	 * when there is none or str is null.
	 */
	private static int nextNonSpaceChar(String str, int idx) {
		if(str==null)
			return -1;
		
		for(int i=idx; i<str.length(); i++) {
			if(str.charAt(i)!=' '&&str.charAt(i)!='\t') 
				return i;
		}
		return -1;
	}
	
	/**
	 * Builds an NsDpInfo from a JSON object. Returns null for null or empty input, invalid JSON,
	 * or a missing or malformed nsdp_params array. The other keys are optional, and a failure on
	 * them only skips that group.
	 */
	public static NsDpInfo parseJsonNSDP(String json) {
		if (json == null || json.length() == 0)
			return null;

		NsDpInfo nsdp = new NsDpInfo();
		JSONObject jsonObj = null;

		String v;

		try {
			jsonObj = new JSONObject(json);
			v = null;
		} catch (JSONException se) {
			log.log(Level.WARNING, "Cannot parse NSDP json string.", se);
			return null;
		}
		// id, theme and key column are read in one block, so a missing id also skips the theme and
		// key column that follow it.
		try {
			v = (String) jsonObj.get("nsdp_id");
			nsdp.setDpId((String) jsonObj.get("nsdp_id"));
			v = (String) jsonObj.get("nsdp_theme");
			nsdp.setTheme(v);
			v = (String) jsonObj.get("nsdp_keycol");
			nsdp.setJoinColumnSpatial(v);
		} catch (JSONException e) {
			log.warning(e.getMessage());
		}
		// nsdp_smfo is a string flag, and its value is stored inverted: "true" sets showUnmatched
		// to false.
		try {
			String smfo = (String) jsonObj.get("nsdp_smfo");
			if (smfo != null) {
				boolean f = Boolean.parseBoolean(smfo);
				nsdp.setShowUnmatched(!f);
			}
		} catch (Exception e) {
		}
		try {
			String rs = (String) jsonObj.get("nsdp_rendersty");
			if (rs != null)
				nsdp.setCustomRenderStyle(rs);
		} catch (Exception e) {
		}
		try {
			String s = (String) jsonObj.get("nsdp_timeout");
		} catch (Exception e) {

		}
		// Each entry of nsdp_params must be an object with a string value; only its first key is
		// used. [{"a":"1"},{"b":"2"}] gives a=1 and b=2. Any failure here logs and makes the whole
		// result null, even after the earlier fields have been set.
		try {
			Properties p2 = new Properties();

			JSONArray nsdpParams = ((JSONArray) jsonObj.get("nsdp_params"));
			for (int i = 0; i < nsdpParams.length(); i++) {
				JSONObject paramObj = (JSONObject) nsdpParams.get(i);
				String[] fields = JSONObject.getNames(paramObj);
				p2.put(fields[0], (String) paramObj.get(fields[0]));
			}
			nsdp.setDpParams(p2);
			return nsdp;
		} catch (Exception ex) {
			log.log(Level.SEVERE, "Cannot find or parse NSDP parameters.", ex);
		}

		return null;
	}

	/**
	 * Splits a flat object of string pairs at each "," boundary, after removing the outer braces.
	 * Values that contain "," would be split wrongly, and nested objects are not supported.
	 */
	private static void addFlatJsonObject(String obj, Properties p) {
		obj = obj.substring(1, obj.length() - 1);
		// For "a":"1","b":"2" the boundary is found at the quote after 1. The first pair is
		// "a":"1" (the cut keeps that closing quote), and the rest continues from "b".
		int idx = obj.indexOf("\",\"");
		while (idx >= 0) {
			String kv = obj.substring(0, idx + 1);
			addJsonKVPair(kv, p);
			obj = obj.substring(idx + 2);
			idx = obj.indexOf("\",\"");
		}
		addJsonKVPair(obj, p);

	}
	
    /**
     * Parses XML text into a DOM and runs cleanDoc on it. Any failure, including null input,
     * prints the stack trace and returns null.
     */
    public static Document parseXML(String xml) {
    	Document domDoc = null;

    	StringReader rdr = null;
    	try{
    	    rdr = new StringReader(xml);
	    
    	    XMLDOMParser parser = new XMLDOMParser();
    	    parser.parse(rdr);
    	    domDoc = parser.getDocument();
    	    XMLDOMParser.cleanDoc(domDoc);
    	}
    	catch(Exception ex){
    		ex.printStackTrace();
    		domDoc = null;
    	}
    	finally{
    		// rdr is null when the reader could not be created; the close failure is ignored on
    		// purpose.
    		try {rdr.close();}catch(Exception ex){};
    	}
    	return domDoc;
    }

	/**
	 * Splits "key":"value" at the ":" between the two quotes and removes one quote from each side;
	 * "a":"1" stores a=1. Text without that separator is ignored. Escapes are not decoded.
	 */
	private static void addJsonKVPair(String kv, Properties p) {
		int idxComma = kv.indexOf("\":\"");
		if (idxComma < 0)
			return;
		idxComma++;
		String key = kv.substring(0, idxComma);
		String val = kv.substring(idxComma + 1, kv.length());
		key = key.substring(1, key.length() - 1);
		val = val.substring(1, val.length() - 1);
		if (key != null && val != null)
			p.put(key, val);
	}
	
	/**
	 * Like encodeStringAttribute but only line breaks become \n: CR, LF and CRLF each give one
	 * escape. Quotes and backslashes are left unchanged.
	 */
	private static String escapeNewLine(String str) {
		if (str == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(str.length() * 6);
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);
			if (ch == '\n')
				sb.append("\\n");
			else if (ch == '\r') {
				sb.append("\\n");
				if (i + 1 < str.length() && str.charAt(i + 1) == '\n')
					i++;
			} 
			else {
				sb.append(str.charAt(i));
			}
		}
		return sb.toString();
	}	

	/**
	 * Same as the full version with backslash escaping turned on.
	 */
	public static String getJSWrapper(String resp, String scriptReqId,int partNo) {
		return getJSWrapper(resp, scriptReqId, true, partNo);
	}
	
	/**
	 * Wraps a response so that a script tag can deliver it: the text goes into a single-quoted
	 * variable _CBVar<id>, and a callback is called with the id and that variable. A null id
	 * returns resp unchanged.
	 */
	public static String getJSWrapper(String resp, String scriptReqId, boolean escapeBackSlash,int partNo) {
		if(scriptReqId==null)
			return resp;
		
		// The id becomes part of a variable name and of a quoted argument, so only letters,
		// digits, '_' and '$' are accepted.
		if (!isIdentifierPart(scriptReqId))
			throw new IllegalArgumentException("Invalid script request id.");
		
		// Backslashes must be doubled before newlines are escaped; otherwise the backslash of each
		// \n escape would be doubled as well.
		if (escapeBackSlash) {
			resp = escapeBackSlash(resp);
		}
		// Escaping single quotes last works with the doubled backslashes: an original \' becomes
		// \\' here, the backslash run is even, so it turns into \\\', which the script reads as a
		// backslash followed by a quote.
		resp = escapeNewLine(resp);

		// Ids starting with "v2" are sent to a different client callback.
		String callBackName = "MVXMLHttpRequest.callBack";
		if (scriptReqId.startsWith("v2"))
			callBackName = "OM.util.HttpRequest.callBack";
		String parameters = "'" + scriptReqId + "',_CBVar" + scriptReqId;
		if (partNo > 0) {
			parameters = parameters + ", " + partNo;
		}

		if (resp == null)
			return "var _CBVar" + scriptReqId + "=null;\n" +
					callBackName+"("+ parameters + ");\n";
		// For id abc, response x and part 0 the result is var _CBVarabc='x'; followed by
		// MVXMLHttpRequest.callBack('abc',_CBVarabc);. A positive part number is added as a third
		// argument.
		return "var _CBVar" + scriptReqId + "=" +"'" +
			escapeQuote(resp, '\'') + "'" + ";\n" +
			callBackName+"(" + parameters + ");\n";
	}
	
	/**
	 * Character.isLetterOrDigit accepts Unicode letters and digits as well as ASCII. The empty
	 * string is rejected.
	 */
	private static boolean isIdentifierPart(String str) {
		if (str.length() == 0)
			return false;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '$')
				return false;
		}
		return true;
	}
	
	/**
	 * Returns [minx,miny,maxx,maxy]. A point gives a box of zero size at the point.
	 */
	public static double[] get2DMBR(JGeometry geom) {
		if(geom==null) return null;
		double[] mbr = null;
		
		if(geom.isPoint()) {
			mbr = new double[4];
			double[] pointCoords = geom.getPoint();
			mbr[0] = pointCoords[0]; mbr[1] = pointCoords[1]; mbr[2] = pointCoords[0]; mbr[3] = pointCoords[1];
			return mbr;
		}
		
		mbr = geom.getMBR();
		if(mbr==null) return mbr;
		
		// A six-value MBR includes z, laid out as min x,y,z then max x,y,z; indices 0, 1, 3 and 4
		// keep the 2D corners.
		if(mbr.length==6) {
			double[] mbr2d = new double[4];
			mbr2d[0] = mbr[0]; mbr2d[1] =mbr[1]; mbr2d[2]=mbr[3]; mbr2d[3]=mbr[4];
			return mbr2d;
		}

		return mbr;		
	}
	
	/**
	 * Uses the shared English-locale formatter, for example 1.50 → "1.5".
	 */
	public static String formatNumber(double n) {
		return decimalFormat.format(n);		
	}
	
	/**
	 * Writes a non-negative int in base 36 with the most significant digit first: 36 gives "10"
	 * and 1295 gives "ZZ".
	 */
	public static String numberToShortString(int number) {
		int factor = 36;
		StringBuffer sb = new StringBuffer(5);
		while(number>=factor) {
			sb.insert(0, numberTo36Char(number % factor) );
			number = number / factor;
		}
		sb.insert(0, numberTo36Char(number));
		return sb.toString();
	}
	
	/**
	 * 0-9 map to '0'-'9' and 10-35 map to 'A'-'Z'.
	 */
	private static char numberTo36Char(int number) {
		if(number<10)
			return (char)((int)'0' + number);
		else
			return (char)((int)'A'+number-10);
	}
	
	/**
	 * A theme counts as XML when it is a local theme, or when its trimmed text starts with
	 * "<theme" and contains a '/'.
	 */
	public static boolean isXMLTheme(String theme) {
		if(theme==null) return false;
		theme = theme.trim();
		return isLocalTheme(theme) || (theme.startsWith("<theme") && theme.indexOf("/")>0);
	}
	
	/**
	 * Both markers must appear in the text, with "<jdbc_" at an index above 0.
	 */
	public static boolean isJDBCTheme(String theme) {
        return theme!=null && theme.indexOf("<theme")>=0 && theme.indexOf("<jdbc_")>0;
	}
	
	public static boolean isLocalTheme(String theme) {
		return theme!=null && theme.indexOf("<local_theme")>=0 && theme.indexOf("<geoFeature")>0;
	}
	
	public static boolean isWFSTheme(String theme) {
		return theme!=null && theme.indexOf("wfs_feature_request")>=0;
	}
	
	/**
	 * Checks a feature box against a rectangle. For point features only containment of (theMBR[0],
	 * theMBR[1]) is tested. A box of zero size for a non-point feature returns false, a box with
	 * zero extent on one axis is tested as a line segment, and any other box by rectangle overlap.
	 */
	public static boolean anyInteract(Rectangle2D rc, double[] theMBR, int gtype) {
		if(gtype == JGeometry.GTYPE_POINT){
			return rc.contains(theMBR[0],theMBR[1]);
		}		
		if(theMBR[0]==theMBR[2] && theMBR[1]==theMBR[3]) return false;		
		// Rectangle2D.intersects needs a positive width and height, so a flat box is checked as
		// its diagonal line instead.
		if(theMBR[0]==theMBR[2] || theMBR[1]==theMBR[3]) {
			return rc.intersectsLine(theMBR[0],theMBR[1],theMBR[2],theMBR[3]);
		}else {
			return rc.intersects(theMBR[0],theMBR[1],theMBR[2]-theMBR[0],theMBR[3]-theMBR[1]);
		}
	}
	
	
	//Returns true if any corner of either box lies inside the other box, or the boxes cross.
	public static boolean MBRsIntersect(double[] mbr1, double[] mbr2) {
		// Boxes are [minx,miny,maxx,maxy] with closed edges, so boxes that only touch count as
		// intersecting. The last two tests catch a cross shape where no corner lies inside the
		// other box: [0,4,10,6] and [4,0,6,10] pass the first of them.
		return pointInsideBox(mbr1[0], mbr1[1], mbr2) ||
	    pointInsideBox(mbr1[0], mbr1[3], mbr2) || 
	    pointInsideBox(mbr1[2], mbr1[1], mbr2) || 
	    pointInsideBox(mbr1[2], mbr1[3], mbr2) ||
	    pointInsideBox(mbr2[0], mbr2[1], mbr1) || 
	    pointInsideBox(mbr2[0], mbr2[3], mbr1) || 
	    pointInsideBox(mbr2[2], mbr2[1], mbr1) || 
	    pointInsideBox(mbr2[2], mbr2[3], mbr1) ||
	    (mbr1[0]>=mbr2[0] && mbr1[2]<=mbr2[2] && mbr2[1]>=mbr1[1] && mbr2[3]<=mbr1[3]) ||
	    (mbr2[0]>=mbr1[0] && mbr2[2]<=mbr1[2] && mbr1[1]>=mbr2[1] && mbr1[3]<=mbr2[3]);
	}

	/**
	 * A case-sensitive "fig" anywhere in the name counts, so every name from getNextImageFileName
	 * passes.
	 */
	public static boolean isFigFileName(String fileName) {
		if (fileName!=null && fileName.indexOf("fig")>=0)
			return true;
		return false;
	}

	/**
	 * Inclusive on all four edges.
	 */
	private static boolean pointInsideBox(double x, double y, double[] box) {
		return (x>=box[0]) && (x<=box[2]) && (y>=box[1]) && (y<=box[3]);
	}

	/**
	 * sb holds space-separated rings. The first ring is always kept, and of the remaining rings
	 * only the one with the most comma-separated values survives; in a tie the later ring is kept.
	 * With ring sizes A, B=8, C=12, D=6, B is removed for C, then D is removed, leaving "A C".
	 */
	private static void cleanPolygonWithHole(StringBuffer sb) {
		int sidx=sb.indexOf(" ");
		if (sidx<=0) return;
		while (true) {
			// sidx stays at the space after the first ring. Each pass compares the ring at sidx
			// with the ring that follows it and deletes the smaller one, so the one kept moves
			// into or stays at that position.
			int i=sb.indexOf(" ", sidx+1);	
			if (i<0) break;
			String[] str=sb.substring(sidx, i).split(",");
			int len=str.length;
			int l=sb.indexOf(" ", i+1);
			if (l<0)
				l=sb.length();
			str=sb.substring(i,l).split(",");
			// The later ring is deleted only when the earlier one is strictly larger.
			if (len > str.length)
				sb.delete(i, l);
			else
				sb.delete(sidx, i);
		}
		return;
	}
}
