/*
 * Places and draws text labels for map features on a Graphics2D in device pixel coordinates.
 * applyTextLabel picks a strategy by geometry type. Points get boxes tried around their marker.
 * Oriented points get text aligned to their spin. Multi-points are split into single points, lines
 * get text laid along or fitted to the path, and polygons get a box found inside the area.
 * Placement checks use the collision arrays and device window held by the shared VisContext. The
 * find methods only compute a TextPlacementInfo, while the label methods also render through the
 * text style, and several searches shrink the font one pixel at a time from the style size to its
 * minimum.
 */
package oracle.sdovis;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.Bidi;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.LabelingHints;
import oracle.mapviewer.share.style.TextStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.style.MarkerStyleModifiers;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.style.StyleText;
import oracle.sdovis.style.TextPath;
import oracle.sdovis.style.TextStyleModifiers;
import oracle.sdovis.util.BestFitText;
import oracle.sdovis.util.RectArray;
import oracle.sdovis.util.ShapeUtil;
import oracle.spatial.geometry.JGeometry;

public class TextLabeler
{
	/**
	 * Used only for FINER messages when clipping a line or laying text along a path fails.
	 */
	private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
	
	/**
	 * Splits a line label into primary and secondary text at the first occurrence only, and only
	 * when it is not at index 0: "Main|||Sub" yields "Main" and "Sub", while "|||Sub" stays one
	 * label.
	 */
	private static String SECONDARY_LABEL_SEPARATOR = "|||";

	/**
	 * Returns whether a label was handled. It returns false for a null style, for a geometry type
	 * not listed, or when the chosen strategy places nothing. A sticky text style forces labeling
	 * for every type. Lines and polygons also OR in the feature's own force flag here, while the
	 * point path does that inside labelPointFeature.
	 */
	public static boolean applyTextLabel(Graphics2D g2, 
			StyledFeatureI sf, 
			StyleText stx, 
			String label, 
			boolean forcedLabeling,
			boolean labelOnlyOnce,
			boolean upsideDownLabels,
			VisContext vc)
	throws StyleNotApplicableException
	{   
		if(stx==null) return false;
		
		if(((TextStyleModel)stx.getModel()).isSticky()){
			forcedLabeling = true;
		}
		
		switch(sf.getGeomType())
		{
		case JGeometry.GTYPE_POINT:
			return labelPointFeature(g2, sf, stx, label, forcedLabeling, vc);
		case JGeometry.GTYPE_CURVE:
		case JGeometry.GTYPE_MULTICURVE:
			return labelLineStringWithText(g2, stx, sf.getShape(), 
			        label, forcedLabeling || sf.getForceLabel(), labelOnlyOnce, upsideDownLabels, vc);
		case JGeometry.GTYPE_POLYGON:
		case JGeometry.GTYPE_MULTIPOLYGON:
			return labelPolygonWithText(g2, stx, sf, label, forcedLabeling || sf.getForceLabel(), vc);
		case JGeometry.GTYPE_MULTIPOINT:
			// Plain multi-points are labeled at each member point on its own; this branch returns
			// true even when no point got a position or the shape was null.
			if(!sf.getGeometry().isOrientedMultiPoint())
			{
				TextPlacementInfo[] tpis = findTextLabelPointsOnMultiPoint(sf, stx, label, 
						forcedLabeling, vc);
				if(tpis!=null)
				{
					// Pixel-size modifiers are computed once and reused for every placement.
					TextStyleModifiers textmods = (TextStyleModifiers)stx.convertToPixelSize(vc);
					for(int i=0; i<tpis.length; i++)
					{
						TextPlacementInfo tpi = tpis[i];
						stx.apply(g2, tpi, vc, textmods);
					}
				}
				return true;
			}
			else // the multi-point is actually an oriented multi-point
			{
				return labelOrientedMultiPoint(g2, sf, stx, label, forcedLabeling, vc);
			}
		}
		return false;
	}
	
	/**
	 * Tries font sizes from the pixel size down to the minimum. At each size it tests eight boxes
	 * around the marker in a fixed order (right, left, above, below, then the four corners) and
	 * returns the first one fully inside the device window that hits neither the label nor the
	 * rendered-marker collision array. Only at the smallest size with forced labeling does it
	 * settle for the least-overlapping box; otherwise it returns null.
	 */
	public static TextPlacementInfo findTextLabelPointOnPointFeature
	(StyledFeatureI sf, StyleText stx, String label, boolean forcedLabeling, VisContext vc)
	{
		TextStyleModifiers textmods = (TextStyleModifiers) stx.convertToPixelSize(vc);      	
    			 
    	int originalFontSize = (int) ((TextStyleModel)stx.getModel()).getFontSizeValue();    			 
    	int loopToSize = (int) ((TextStyleModel)stx.getModel()).getMinFontSize();
    	
		// Without pixel modifiers, a fresh modifiers object is built from the model so the loop
		// can still set sizes on it.
		if (textmods!=null && textmods instanceof TextStyleModifiers) {
            originalFontSize = ((TextStyleModifiers)textmods).getFontSize();
            loopToSize = ((TextStyleModifiers)textmods).getMinFontSize();
        }
        else {
        	textmods = new TextStyleModifiers();
        	textmods.setFontSize(originalFontSize);
        	textmods.setHaloWidth(((TextStyleModel)stx.getModel()).getHaloWidth());
        	textmods.setMinFontSize(loopToSize);
        }
		// A minimum below 1 or above the start size reduces the search to one size; e.g. size 12
		// with minimum 0 tries only 12.
		if (loopToSize < 1 || loopToSize > originalFontSize) loopToSize = originalFontSize;

    	// If the label style asks for oriented point hints on simple points, then the label
    	// position is based on these hints.
    	
    	if (((TextStyleModel)stx.getModel()).getApplyOPointsHintsToSimplePoints()) {
	    // A hint-based position wins when one is found; otherwise the eight-box search runs and
	    // resets the font size on each pass.
	    TextPlacementInfo tpa = findTextLabelPointUsingHints(textmods, originalFontSize, loopToSize, stx, label, sf, forcedLabeling, vc);
	    if (tpa != null) return tpa;
        }
    	
		for (int i = originalFontSize; i >= loopToSize; i--) {
	    	textmods.setFontSize(i);
	    	    		
		    Shape outline = StyleText.getStringOutline(label, (TextStyleModel)stx.getModel(), textmods);
		    
		    // A null outline ends the whole search, not just this size.
		    if(outline==null) return null; //no text to display
		    
		    Rectangle2D textRect = outline.getBounds2D();
	    		    
		    TextPlacementInfo tpi = new TextPlacementInfo(label);
		    tpi.setTextShape(outline);
		    // The stored MBR is an unpadded copy, because textRect is then grown for the halo and
		    // reused as the scratch box for every candidate.
		    tpi.setTextShapeMBR((Rectangle2D)textRect.clone());
		     
		    // Halo padding widens the collision box on every side; e.g. a 40x10 outline with halo
		    // 2 becomes 44x14.
		    if(((TextStyleModel)stx.getModel()).haloEnabled()){
		    	float haloWidth = textmods.getHaloWidth();
		    	textRect.setRect(
		    			textRect.getX()-haloWidth,
		    			textRect.getY()-haloWidth,
		    			textRect.getWidth()+haloWidth*2,
		    			textRect.getHeight()+haloWidth*2);
		    }
	    		    
		    float w = (float)textRect.getWidth();
		    float h = (float)textRect.getHeight();
	
		    float sx = (float)sf.getPoint().getX();
		    float sy = (float)sf.getPoint().getY();
	        // Without a marker box, a 5x3 box is used only for its size, giving gaps of 4.5 and
	        // 3.5 around the feature point; with a box, its center replaces the point.
	        Rectangle2D shpRect = sf.getShpMBR();
	        if(shpRect==null){
	        	shpRect = new Rectangle2D.Float(0.0f, 0.0f, 5f, 3f);
	        }
	        else{
	        	sx = (float)shpRect.getCenterX();
	        	sy = (float)shpRect.getCenterY();
	        }
		    
	        // The gaps keep text 2 pixels clear of the marker box; the corner entries pull 2
	        // pixels back so diagonal boxes sit closer.
	        float hgap = (float)(shpRect.getWidth()/2)+2;
	        float vgap = (float)(shpRect.getHeight()/2)+2;
	    		
		    //try finding label position with no conflict
	        float[][] positions = {
	        		{sx+hgap, 		sy-h/2}, //center-right
	        		{sx-hgap-w, 	sy-h/2}, //center-left
	        		{sx-w/2, 		sy-vgap-h}, //top-center
	        		{sx-w/2, 		sy+vgap}, // bottom-center
	        		{sx+hgap-2,		sy-vgap+2-h},//top-right
	        		{sx+hgap-2,		sy+vgap-2},//bottom-right
	        		{sx-hgap+2-w, 	sy+vgap-2},//bottom-left
	        		{sx-hgap+2-w, 	sy-vgap+2-h}//top-left
	        };
	        // Filled only at the smallest size with forced labeling, with in-window boxes rejected
	        // for conflicts, as the pool for the least-overlap fallback.
	        Vector inWindow = new Vector(8);//collects position index which label is visible in window.
	        for(int j=0; j<positions.length; j++){
	        	textRect.setRect(positions[j][0], positions[j][1], w, h);
			    
			    if( vc.deviceWindow.contains(textRect)){
			    	if( !vc.getCRArray().conflicts(textRect) 
			    			&& !vc.getRenderedMarkerCRArray().conflicts(textRect)) {
				        tpi.setTextCenter((float)textRect.getCenterX(), (float)textRect.getCenterY()); 			    		
					    return tpi;
			    	}else if(i==loopToSize && forcedLabeling){
			    		if(!inWindow.contains(j))
			    			inWindow.add(j);
			    	}
			    }
	        }
	        // The fallback runs only at the smallest size with forced labeling. For tile requests
	        // it also needs at least one box inside the window; other requests may pick among all
	        // eight even off-window.
	        if( i!=loopToSize
	        		|| !forcedLabeling
	        		|| (inWindow.size()<=0 && vc.isTileRequest()))
	        	continue; //label can not be fit in window
	        
	        int minPos = 0;
	        int minArea = Integer.MAX_VALUE;
	        int tloop = 0; //Upper limit to search position in postions[]
	        int currentPosition;
	        int currentArea;
	        // If any boxes were in the window, only those are scored; otherwise all eight are.
	        if(inWindow.size()>0) tloop = inWindow.size();
	        else tloop = positions.length;
 
	        for(int k=0; k<tloop; k++){
	        	// A tloop below 8 means the inWindow list is walked; if all eight were in the
	        	// window, its indices equal k anyway.
	        	if(tloop<positions.length)
	        		currentPosition = (Integer)inWindow.get(k);
	        	else
	        		currentPosition = k;	        		
	        	textRect.setRect(positions[currentPosition][0], positions[currentPosition][1], w, h);			    
	        	// The score is the summed overlap area against both arrays; ties keep the earlier
	        	// box, so with all zeros the center-right box wins.
	        	currentArea = vc.getCRArray().agregateConflictArea(textRect)
	        			+ vc.getRenderedMarkerCRArray().agregateConflictArea(textRect);
	        		
	        	if(currentArea < minArea){
	        		minPos = currentPosition;
	        		minArea =currentArea;
	        	}
	        }    		
		    textRect.setRect(positions[minPos][0], positions[minPos][1], w, h);
		    // The padded box has the same center as the bare text because the halo padding is
		    // symmetric.
		    tpi.setTextCenter((float)textRect.getCenterX(), (float)textRect.getCenterY());		    		
		    return tpi;
	    }

		// No label position found at any font size.
		return null; 
	}
	
	/*
	 * Position the text bounding box at the intersection of the spin line of the feature label point.
	 */
	public static TextPlacementInfo findTextLabelPointOnOrientedPoint(
			StyledFeatureI sf, StyleText stx, String label, 
			boolean forcedLabeling, VisContext vc)
	{
		float sx = 0.0f;
		float sy = 0.0f;
		float cx = 0.0f;
		float cy = 0.0f;
   	    // Uses one font size and no collision test; forcedLabeling is not read.
   	    TextStyleModifiers textmods = (TextStyleModifiers) stx.convertToPixelSize(vc);
   	 
 	    Shape outline = StyleText.getStringOutline(label, (TextStyleModel)stx.getModel(), textmods);
 	    
 	    if (outline == null) return null;
 	    
	    TextPlacementInfo tpi = new TextPlacementInfo(label);
	    tpi.setTextShape(outline);	     

 	    Rectangle2D textRect = outline.getBounds2D();
 	    // Here the stored MBR is the outline's own bounds object, not a copy.
 	    tpi.setTextShapeMBR(textRect);
	    
	    // Get the marker symbol shape...
	    Rectangle2D shpRect = sf.getShpMBR();
	    
	    // A missing marker box falls back to a 5x3 box at the origin, so the anchor becomes (2.5,
	    // 1.5).
	    if(shpRect==null){
        	shpRect = new Rectangle2D.Float(0.0f, 0.0f, 5f, 3f);
	    }
	    
	    sx = (float)shpRect.getCenterX();
	    sy = (float)shpRect.getCenterY();

        // Get spin of the oriented point.
	    double angle = sf.getMarkerStyleOrientation();
	    
        // Position the text to the left, or right, top or bottom of the spin
	    // line of the marker shape.
        float hgap = (float)(shpRect.getWidth()/2)+2;
        float vgap = (float)(shpRect.getHeight()/2)+2;
        
	    // Project the gaps onto the spin line.
	    hgap = (float)(hgap * Math.cos(-angle));
	    vgap = (float)(vgap * Math.sin(-angle));
	    
	    // Shifts the anchor along the spin. At angle 0 it moves hgap to the right; at -pi/2 the
	    // cosine is 0 and sy drops by vgap, which is upward in device coordinates.
	    sx += hgap;
	    sy -= vgap;
	     
	    LabelingHints hints = ((TextStyleModel)stx.getModel()).getLabelingHints();	    
		Object halign = hints.get(LabelingHints.KEY_OPOINT_HALIGN);
		Object valign = hints.get(LabelingHints.KEY_OPOINT_VALIGN);
		
		// Missing hints center the text on the shifted anchor.
		if (halign == null) halign = LabelingHints.VALUE_OPOINT_HALIGN_CENTER;
		if (valign == null) valign = LabelingHints.VALUE_OPOINT_VALIGN_MIDDLE;
		
		double w = textRect.getWidth();
		double h = textRect.getHeight();
		
		// Hints are compared by identity, so only the shared LabelingHints constants match. Start
		// puts the text right of the anchor, and any other non-center value puts it left; top
		// moves it down by h/2, and any other non-middle value moves it up.
		if (LabelingHints.VALUE_OPOINT_HALIGN_CENTER == halign)
			cx = sx;
		else if(LabelingHints.VALUE_OPOINT_HALIGN_START == halign)
			cx = (float) (sx + w / 2);
		else
			cx = (float) (sx - w / 2);
		
		if (LabelingHints.VALUE_OPOINT_VALIGN_MIDDLE == valign)
			cy = sy;
		else if(LabelingHints.VALUE_OPOINT_VALIGN_TOP == valign)
			cy = (float) (sy + h / 2);
		else
			cy = (float) (sy - h / 2);
		
		tpi.setTextCenter(cx, cy);
		// The angle and its anchor are kept with the placement; getTextMBR rebuilds the rotated
		// bounds from them.
		tpi.setRotation(angle, sx, sy);
		
		// Check if the text placement is visible within the device window.

    	Rectangle2D dw = vc.getDeviceWindow();
    	
    	// Visibility is only checked for tile requests; other requests get the placement as is.
    	if (!vc.isTileRequest() && !vc.isClientTileRequest()) return tpi;
    	
    	Rectangle2D textMbr = getTextMBR(tpi);
    	
    	if( dw.contains(textMbr)) {
    		return tpi;
	     }
    	
    	float buffer = vc.getThemeWindowBuffer();
    	
    	// The window is taken to start at 0. Spilling past an edge is tolerated only when the
    	// anchor is within the buffer distance of that edge; e.g. with buffer 20, a box starting
    	// at x=-5 is dropped when sx is 30 but kept when sx is 15.
    	if (( textMbr.getMinX() < 0 && sx > buffer ) ||
    		( textMbr.getMinY() < 0 && sy > buffer ) ||
    		( textMbr.getMaxX() > dw.getWidth() && sx < dw.getWidth() - buffer ) ||
    		( textMbr.getMaxY() > dw.getHeight() && sy < dw.getHeight() - buffer ) ) {
    		return null;
    	}
    	return tpi;
	}
	
	/**
	 * Returns the device-space bounds of a placed label. Because translate concatenates onto the
	 * rotation, the outline is first moved so its MBR center lands on the text center, then
	 * rotated about the stored anchor when the angle is nonzero.
	 */
	private static Rectangle2D getTextMBR(TextPlacementInfo tpi)
    {
    	Shape shp = tpi.getTextShape();
    	Rectangle2D r = tpi.getTextShapeMBR();
 
    	AffineTransform at = new AffineTransform();
    	    	
    	double rotation = tpi.getRotation();
    	
    	if (rotation != 0.0) 
    		at.setToRotation(rotation, tpi.getRotationAnchorX(), tpi.getRotationAnchorY());
    	
    	float xtrans = (float)(tpi.getTextCenterX() - r.getCenterX());
		float ytrans = (float)(tpi.getTextCenterY() - r.getCenterY());
		
		if (xtrans != 0.0 || ytrans != 0.0 )
			at.translate(xtrans, ytrans);

    	shp = at.createTransformedShape(shp);
    	
    	return shp.getBounds2D();
    }
	
	/**
	 * Finds the label position of a simple point using the oriented point
	 * alignment hints of the text style.
	 */
	private static TextPlacementInfo findTextLabelPointUsingHints(
			TextStyleModifiers textmods, int originalFontSize, int loopToSize, 
			StyleText stx, String label, StyledFeatureI sf,
			boolean forcedLabeling, VisContext vc)
	{
		float sx = 0.0f;
		float sy = 0.0f;
		float cx = 0.0f;
		float cy = 0.0f;
   	    
		LabelingHints hints = ((TextStyleModel)stx.getModel()).getLabelingHints();	    
		Object halign = hints.get(LabelingHints.KEY_OPOINT_HALIGN);
		Object valign = hints.get(LabelingHints.KEY_OPOINT_VALIGN);
		
		// Defaults differ from the oriented-point path: with no horizontal hint, the text is
		// placed right of the marker.
		if (halign == null) halign = LabelingHints.VALUE_OPOINT_HALIGN_START;
		if (valign == null) valign = LabelingHints.VALUE_OPOINT_VALIGN_MIDDLE;
		
		for(int i = originalFontSize; i >= loopToSize; i--)
		{	
    		textmods.setFontSize(i);
    	    		
		    Shape outline = StyleText.getStringOutline(label, (TextStyleModel)stx.getModel(), textmods);
		    
		    if(outline==null) return null; //no text to display
		    
		    Rectangle2D textRect = outline.getBounds2D();
	    		    
		    TextPlacementInfo tpi = new TextPlacementInfo(label);
		    tpi.setTextShape(outline);
		    tpi.setTextShapeMBR((Rectangle2D)textRect.clone());
		     
		    if(((TextStyleModel)stx.getModel()).haloEnabled()){
		    	float haloWidth = textmods.getHaloWidth();
		    	textRect.setRect(
		    			textRect.getX()-haloWidth,
		    			textRect.getY()-haloWidth,
		    			textRect.getWidth()+haloWidth*2,
		    			textRect.getHeight()+haloWidth*2);
		    }
		    
		    float w = (float)textRect.getWidth();
		    float h = (float)textRect.getHeight();
	
		    sx = (float)sf.getPoint().getX();
		    sy = (float)sf.getPoint().getY();
		    
	        Rectangle2D shpRect = sf.getShpMBR();
	        if(shpRect==null){
	        	shpRect = new Rectangle2D.Float(0.0f, 0.0f, 5f, 3f);
	        }
	        else{
	        	sx = (float)shpRect.getCenterX();
	        	sy = (float)shpRect.getCenterY();
	        }
	        
	        float hgap = (float)(shpRect.getWidth()/2)+2;
	        float vgap = (float)(shpRect.getHeight()/2)+2;
	    		
			// Non-center alignments offset the text by the gap plus half its size; e.g. sx=100
			// with a 9-pixel box (hgap 6.5), w=40 and start gives cx=126.5.
			if (LabelingHints.VALUE_OPOINT_HALIGN_CENTER == halign)
				cx = sx;
			else if(LabelingHints.VALUE_OPOINT_HALIGN_START == halign)
				cx = (float) (sx + hgap + w / 2.0);
			else
				cx = (float) (sx - hgap - w / 2.0);
		
			if (LabelingHints.VALUE_OPOINT_VALIGN_MIDDLE == valign)
				cy = sy;
			else if(LabelingHints.VALUE_OPOINT_VALIGN_TOP == valign)
				cy = (float) (sy + vgap + h / 2.0);
			else
				cy = (float) (sy - vgap - h / 2.0);
			
			tpi.setTextCenter(cx, cy);
		
			textRect.setRect(cx - w / 2.0, cy - h / 2.0, w, h);
			    
			// Out-of-window boxes are rejected at every size, but forced labeling skips the
			// collision tests, so a forced label takes the first size that fits in the window.
			if( vc.deviceWindow.contains(textRect)){
			    if(forcedLabeling || (!vc.getCRArray().conflicts(textRect) && 
			    		!vc.getRenderedMarkerCRArray().conflicts(textRect))){
				    return tpi;
			    }
			}
		}
		
		// Null lets the caller fall back to the eight-box search.
		return null;
	}
	
	/**
	 * Walks the shape's path and treats each move-to or line-to vertex as one point, collecting
	 * what the point search finds and skipping points that get nothing. Marker boxes are taken by
	 * a vertex counter, so the box array must follow vertex order. It returns null only for a
	 * missing shape and an empty array when no point can be labeled.
	 */
	public static TextPlacementInfo[] findTextLabelPointsOnMultiPoint(
			StyledFeatureI sf, StyleText stx, String label, 
			boolean forcedLabeling, VisContext vc)
	{
		Shape shp = sf.getShape();
		if(shp==null) return null;
		
		PathIterator pi = shp.getPathIterator(null);
		float[] seg = new float[6];
		Vector res = new Vector();
		int index = 0;
		
		//split the multi-point geometry
		//compute visible marker shapes in device window
		while(!pi.isDone())
		{
			int t = pi.currentSegment(seg);
			if(t==PathIterator.SEG_MOVETO||t==PathIterator.SEG_LINETO)
			{
				// Each vertex becomes a standalone point feature so the single-point search can be
				// reused.
				StyledFeature sfp = new StyledFeature();
				sfp.setGeomType(JGeometry.GTYPE_POINT);
				sfp.setPoint(new Point2D.Float(seg[0], seg[1]));
				if(sf.getMultiPointShapeMBRs()!=null){
					sfp.setMBR(sf.getMultiPointShapeMBRs()[index]);
				}
				TextPlacementInfo candidate = findTextLabelPointOnPointFeature(sfp, stx, label, 
						forcedLabeling, vc);
				if(candidate!=null)
					res.add(candidate);
				index++;
			}
			pi.next();
		}
		return ((TextPlacementInfo[])res.toArray(new TextPlacementInfo[res.size()]));
	}
	
	/**
	 * Measures the label once at the style's pixel size and asks LabelHelper for a spot inside the
	 * polygon. The result is read as x, y and an angle, with (x, y) the box's lower-left corner,
	 * so the text center is (x+w/2, y-h/2).
	 */
	public static TextPlacementInfo 
		findTextLabelPointOnAreaFeature(Graphics2D g2, 
							StyledFeatureI sf, 
							StyleText stx, 
							String label,
							boolean forcedLabeling, 
							VisContext vc)
	{
		Shape shp = sf.getShape();
		
		if(shp==null) return null;
		    	  	    
		TextStyleModifiers textmods = (TextStyleModifiers)stx.convertToPixelSize(vc);
		    	    
		Shape outline = StyleText.getStringOutline(label, (TextStyleModel)stx.getModel(), textmods);
		if (outline==null) return null;
		
		TextPlacementInfo tpi = new TextPlacementInfo(label);
		tpi.setTextShape(outline);
		
		Rectangle2D textRect = outline.getBounds2D();
		tpi.setTextShapeMBR((Rectangle2D)textRect.clone());

		float tx = (float)textRect.getMinX();
		float ty = (float)textRect.getMinY();
		float w = (float)textRect.getWidth();
		float h = (float)textRect.getHeight();
		
		float[] res = null;
		// A null collision array means no conflict test; it is also nulled when the style allows
		// overlap.
		RectArray crArray = (vc!=null?vc.getCRArray():null);
	
		if(stx.getAllowOverlap()){
			//Overlapping is allowed for this text style.
			crArray = null;
		}
		
		// Non-tile requests pass a box padded by 2 pixels each way.
		if (!vc.isTileRequest())
			res = LabelHelper.findLoc4RectInPolygon(
					g2, shp, (int)w+2, (int)h+2, crArray, forcedLabeling,
					true, null);
		else {
			// Find the label location on the polygon so that the label
			// will not be clipped at the tile edges.
			res = LabelHelper.findLoc4RectInPolygon(
					 shp, (int)w, (int)h, crArray, forcedLabeling, 
					 false, null);
	
			if (res != null) {
				float x = res[0];
				// Converts the returned lower-left y to the box's top edge for the window tests.
				float y = res[1]-h;
				
				// Ignore the label if its center is outside the tile, otherwise
				// the label may be duplicated in the neighboring tile images.
				if (x+w/2 >= vc.deviceWindow.getMinX() &&
					x+w/2 < vc.deviceWindow.getMaxX() &&
					y+h/2 >= vc.deviceWindow.getMinY() &&
					y+h/2 < vc.deviceWindow.getMaxY() ) {

					// A box whose center is in the tile but which crosses its edge is searched
					// again with the device window as a limit, which may yield null.
					if (vc.deviceWindow.contains(x, y) && 
							vc.deviceWindow.contains(x+w, y+h) )
						; // res is Ok.    
					else
					// Find a location restricted to the device window
					res = LabelHelper.findLoc4RectInPolygon(
							shp, (int)w, (int)h, crArray, forcedLabeling, false, 
							vc.deviceWindow);
				}
				else
					res = null;
			}
		}
			
		if(res!=null)
		{				
			// E.g. res = {100, 50, 0} with a 40x10 box gives center (120, 45), rotated by res[2]
			// about the corner.
			tpi.setTextCenter(res[0]+w/2, res[1]-h/2);
			tpi.setRotation(res[2], res[0], res[1]);
			return tpi;
		}
		
		return null;
	}
	
	/**
	 * Labels one point and returns true only when text was drawn. Plain points outside the device
	 * window are skipped, and oriented points are skipped too unless the request is a tile
	 * request. When the feature is not yet allowed as a naked point, its marker is drawn first; if
	 * the marker box collides and labeling is not forced, nothing is drawn.
	 */
	private static boolean labelPointFeature(Graphics2D g2, StyledFeatureI sf, StyleText stx, 
			                 String label, boolean forcedLabeling, VisContext vc)
					   throws StyleNotApplicableException
	{
		int w = (int)vc.getDeviceWindow().getWidth();
		int h = (int)vc.getDeviceWindow().getHeight();
		
		float sx = (float)sf.getPoint().getX();
		float sy = (float)sf.getPoint().getY();
		
		TextPlacementInfo tpi = null;
		
		// Oriented geometry or the feature's own oriented-label flag selects the spin-aligned
		// search.
		if(sf.getGeometry()==null || !(sf.getGeometry().isOrientedPoint()||sf.labelAsOrientedPoint()))
		{	
			if(!(sx<0 || sx>=w || sy<0 || sy>=h))
			{
				tpi = findTextLabelPointOnPointFeature(sf, stx, label, forcedLabeling || sf.getForceLabel(), vc);
			}
			else {
				return false;
			}
		} else {
			// Tile requests skip this bounds test; the oriented search applies its own window and
			// buffer check for them.
			if(vc.isTileRequest() || vc.isClientTileRequest() || (!(sx<0 || sx >= w || sy < 0 || sy >= h )))
			{			
				tpi = findTextLabelPointOnOrientedPoint(sf, stx, label, forcedLabeling || sf.getForceLabel(), vc);
			}
			else
				return false;
		}
		
		if(tpi!=null)
		{
			if(!sf.isAllowNakedPoints())
			{
				// The flag is set before drawing, so this marker step runs at most once per
				// feature object.
				sf.setAllowNakedPoints(true);
				Point2D pt = VectorRenderer.getPointOfPointFeature(sf, vc);
				if(pt!=null)
				{
					// The style is looked up from the feature, then by name from the data source,
					// then the default point style; non-marker styles draw no marker here.
					Style sty = null;
					sty = sf.getFeatureStyle();
					if(sty==null)
						sty = MapMaker.getStyleWithName(sf.getFeatureStyleName(), sf.getDataSource(), vc);
					if(sty==null)
						sty = StyleFactory.getDefaultStyle(JGeometry.GTYPE_POINT);
					if(sty instanceof StyleMarker)
					{
						// The collision box uses the explicit marker size, else the pixel
						// modifiers, else the desired size, each only when positive, with 9 as the
						// default.
						int msz = sf.getMarkerStyleSize();
						int realw = 9;
						int realh = 9;
						StyleMarker msty = (StyleMarker)sty;
						if(msz>0){
							realw = msz;
							realh = msz;
						}
						else
						{
							MarkerStyleModifiers stymods = (MarkerStyleModifiers)msty.convertToPixelSize(vc);
		     	            if(stymods!=null){
		     	            	if(stymods.getWidth()>0) realw = stymods.getWidth();
		     	            	if(stymods.getHeight()>0) realh = stymods.getHeight();
		     	            }else{
			     	            if(msty.getDesiredWidth()>0) realw = msty.getDesiredWidth();
					            if(msty.getDesiredHeight()>0) realh = msty.getDesiredHeight();
		     	            }
						}	
						// E.g. a 9-pixel marker at (50, 30) gives the box (46, 26, 9, 9), since
						// realw/2 is integer division.
						Rectangle2D pr2 = new Rectangle2D.Float((float)(pt.getX()-realw/2), (float)(pt.getY()-realh/2), realw, realh);
						// Returning false here skips both the marker and the text.
						if(vc.getCRArray().conflicts(pr2) && !forcedLabeling)
							return false;
						else
							VectorRenderer.drawMarkerOnPoint(g2, (StyleMarker)sty, sf, pt, vc, 9, 9);
					}
				}
			}
	        TextStyleModifiers textmods = (TextStyleModifiers)stx.convertToPixelSize(vc);
	        stx.apply(g2, tpi, vc, textmods);
			return true;
		}
		return false;
	}
	
	/**
	 * Splits an oriented multi-point into single oriented points, labels each through
	 * labelPointFeature, ignores per-point failures and always returns true. Each point's
	 * ordinates and orientation vector are found through 1-based offsets at elemInfo[index*6] and
	 * elemInfo[index*6+3], so every point is read as six element-info entries.
	 */
	private static boolean labelOrientedMultiPoint(Graphics2D g2, StyledFeatureI sf, StyleText stx,
			                                       String label, boolean forcedLabeling, VisContext vc)
	{
		int[] elemInfo = sf.getGeometry().getElemInfo();
		double[] oordsArray = sf.getGeometry().getOrdinatesArray();
		int dim = sf.getGeometry().getDimensions();
		
		float[] segCoords = new float[6];

		StyledFeature sf2;
		
		PathIterator pi = sf.getShape().getPathIterator(null);		
		int index = 0;
		while(!pi.isDone())
		{
			int t = pi.currentSegment(segCoords);
				
			if(t==PathIterator.SEG_MOVETO || t==PathIterator.SEG_LINETO)
			{
				sf2 = new StyledFeature();
				sf2.setPoint(new Point2D.Double(segCoords[0], segCoords[1]));
				sf2.setGeomType(JGeometry.GTYPE_POINT);
				sf2.setFeatureStyle(sf.getFeatureStyle());
				sf2.setFeatureStyleName(sf.getFeatureStyleName());
				sf2.setLabelStyle(sf.getLabelStyle());
				sf2.setLabelStyleName(sf.getLabelStyleName());
				
				int oordStart = elemInfo[index*6]-1;
				int orientStart = elemInfo[index*6+3]-1;
				// point element followed by its orientation element
				int[] elinfo = new int[]{1, 1, 1, 3, 1, 0};
				// Copies the point's dim coordinates and the next two ordinates into a new
				// single-point geometry with the fixed element info.
				double[] oords = new double[dim+2];
				for(int i=0; i<(dim+2); i++)
					oords[i] = oordsArray[oordStart+i];
				JGeometry geom = 
					new JGeometry(dim*1000+JGeometry.GTYPE_POINT, sf.getGeometry().getSRID(),
					    	      elinfo, oords);
				sf2.setGeometry(JSDOGeometry.recast(geom));
				double ox = oordsArray[orientStart];
				double oy = oordsArray[orientStart+1];
				// The y component is negated before atan2; e.g. orientation (0, 1) gives atan2(-1,
				// 0) = -pi/2.
				sf2.setMarkerStyleOrientation(Math.atan2(-oy, ox));
				
				try{
					// The per-point result is not used.
					labelPointFeature(g2, sf2, stx, label, forcedLabeling, vc);
				}
				catch(StyleNotApplicableException ex){
					;//Nothing to do
				}
			}
	
			pi.next();
			//Do next point
			index++;
		}		
	
		return true;
	}
		 
	/*
	 * Label a line geometry with a text. 
	 */
	private static boolean labelLineStringWithText(Graphics2D g2, StyleText stx, 
			                                         Shape shpIn, String label, boolean forcedLabeling, 
	                                                 boolean labelOnlyOnce,
	                                                 boolean upsideDownLabels,
	                                                 VisContext vc)
	{
		// Length is taken from the unclipped shape, so the length test ignores how much of the
		// line is visible.
		double len = ShapeUtil.lengthOf(shpIn);
		String label_secondary = null;
		Shape shp = null;
		try
		{
			// 1. Clip the input shape with rendering window
			shp = ShapeUtil.clipLineString(vc.getDeviceWindow(), shpIn);
		}
		catch (Exception ex) {
			log.log(Level.FINER, "exception while clipping a line string.", ex);
			return false;
		}
		
		if (shp == null || len==0)
			return false;
		
		if (label==null || label.trim().length()==0) 
			return false;

		int idx = label.indexOf(SECONDARY_LABEL_SEPARATOR);
		
		if(idx>0){
			label_secondary = label.substring(idx+SECONDARY_LABEL_SEPARATOR.length()).trim();
			label = label.substring(0, idx).trim();

			if(label==null || label.trim().length()==0) 
				return false;
		}
	
   	    // Same size-range setup as the point search; a minimum outside 1 to start size collapses
   	    // to one size.
   	    TextStyleModifiers textmods = (TextStyleModifiers) stx.convertToPixelSize(vc);
	    	
    	int originalFontSize = (int) ((TextStyleModel)stx.getModel()).getFontSizeValue();    			 
    	int loopToSize = (int) ((TextStyleModel)stx.getModel()).getMinFontSize();
		
		if (textmods!=null && textmods instanceof TextStyleModifiers) {
	        originalFontSize = ((TextStyleModifiers)textmods).getFontSize();
	        loopToSize = ((TextStyleModifiers)textmods).getMinFontSize();
	    }
		else {
			textmods = new TextStyleModifiers();
			textmods.setHaloWidth(((TextStyleModel)stx.getModel()).getHaloWidth());
			textmods.setMinFontSize(loopToSize);
		}
		if (loopToSize < 1 || loopToSize > originalFontSize) loopToSize = originalFontSize;
		
		for (int i = originalFontSize; i >= loopToSize; i--) {

	    	// Each size works on a clone so the caller's style keeps its font; the clone gets a
	    	// pixel-unit font of size i.
	    	StyleText nstx = (StyleText) stx.clone();
	    	TextStyleModel tsm = (TextStyleModel) nstx.getModel();
	    	tsm.setFont(tsm.deriveFont(i));	
	    	tsm.setFontSizeValue(i);
	    	tsm.setFontSizeUnit("px");
	    	textmods.setFontSize(i);
	    	nstx.updateVisualWidthOfA(textmods);
	    	
	    	// The coarse length is tried first, and the visual bounds width is used when it
	    	// reports 0.
	    	double textLen = nstx.getCoarseVisualLength(label); 		    
	    	if(textLen==0){
		    	Rectangle2D lr = nstx.getVisualBounds(label, textmods);
		    	textLen = lr.getWidth();
			}
	    	
	    	double textLen_secondary = 0;
	    	if(label_secondary!=null&& label_secondary.length()>0){
		    	textLen_secondary = nstx.getCoarseVisualLength(label_secondary); 
		    	if(textLen_secondary==0){
			    	Rectangle2D lr = nstx.getVisualBounds(label_secondary, textmods);
			    	textLen_secondary = lr.getWidth();
				}
	    	}
	    	
	    	// Text longer than the whole line is skipped only when not forced; text under 1 pixel
	    	// is always skipped.
	    	if((textLen>len)&&(!forcedLabeling)) continue;
	    	if(textLen<1) continue;
	    	
	    	// 4. Label the shape.
	    	
	    	try
	    	{
		    	Shape s = null;
		    	
	    	    // 4.1 Check if label text character array requires bi-dir text rendring.
    	    	char[] chars = label.toCharArray();
    	    	TextStyleModel bean = (TextStyleModel) nstx.getModel();
    	    	
    	    	// Bidi.requiresBidi is true for right-to-left or mixed-direction characters, which
    	    	// cannot be laid glyph by glyph along a curve here.
    	    	if (bean.isStraightLineLabeling() || Bidi.requiresBidi(chars, 0, chars.length)) {
		    		// Straight-line or bi-dir text label rendering ... use the BestFitLine algorithm.
			    	
			        BestFitText bft = new BestFitText();
		    		TextPath tp = new TextPath((TextStyleModel) nstx.getModel(), textmods);
		        	
		        	// Here forced labeling applies at every size, while the path branch forces
		        	// only at the last size.
		        	s = bft.putTextOnBestFitLine(tp, g2, shp, label, textLen, 
		        			vc.getCRArray(), 
		        			forcedLabeling,
		    	            labelOnlyOnce,
		    	            upsideDownLabels);
		    	}
	    	    else 
	    	    { 
	    		    TextPath tp = new TextPath((TextStyleModel) nstx.getModel(), textmods);
					if(textLen_secondary<=0){
					    s = tp.putTextOnPath(g2, shp, label, textLen, 
		    	            vc.getCRArray(), 
		    	            vc.getDeviceWindow(), 
		    	            (i == loopToSize) && forcedLabeling,
		    	            labelOnlyOnce,
		    	            upsideDownLabels);
					}
					else{
						int[] labelCounts = {0, 0};
						s = tp.putTextOnPath_WithSecondary(g2, shp, 
								                  label, textLen, 
					                              label_secondary, textLen_secondary,
								                  vc.getCRArray(),
					                              vc.getDeviceWindow(),
					                              i == loopToSize && forcedLabeling,
					                              labelOnlyOnce,
					                              upsideDownLabels,
					                              labelCounts);
						// When exactly one of the two texts was placed, the primary label alone is
						// laid out again and that shape is drawn.
						if(labelCounts[0]+labelCounts[1]==1){
							s = tp.putTextOnPath(g2, shp, label, textLen, 
				    	            vc.getCRArray(), 
				    	            vc.getDeviceWindow(), 
				    	            i == loopToSize && forcedLabeling,
				    	            labelOnlyOnce,
				    	            upsideDownLabels);
						}
					}
	    	    }
	    	  		    	
				// 4.2 Draw the string outline
			    if(s == null) continue;
                // The halo is painted before the fill so the text body covers it.
                if (((TextStyleModel)nstx.getModel()).haloEnabled()) 
                	nstx.applyHalo(g2, s, textmods);

                // 4.5 Fill the text.
                g2.setColor( ((TextStyleModel)nstx.getModel()).getColor());
		   	    g2.fill(s);  
		   	    
				return true;
			}
			catch(Exception e)
			{
				// A failure at one size is logged and the next smaller size is tried.
				log.log(Level.FINER, "Exception while labeling text along path.", e);
			}
		}
		return false;
	}
	
	/**
	 * Draws the area placement and passes the style's allow-overlap flag to the renderer; returns
	 * false when no spot was found.
	 */
	private static boolean labelPolygonWithText(Graphics2D g2, StyleText stx, StyledFeatureI sf, 
			String label, boolean forcedLabeling, VisContext vc)
	{      
		TextPlacementInfo tpi = findTextLabelPointOnAreaFeature(g2, sf, stx, label, forcedLabeling, vc);
		
		if(tpi!=null)
		{
	        TextStyleModifiers textmods = (TextStyleModifiers)stx.convertToPixelSize(vc);
	        boolean bAllowOverlap = stx.getAllowOverlap();
	        stx.apply(g2, tpi, vc, textmods, bAllowOverlap);
	        return true;
		}
		else
			return false;
	}
}
