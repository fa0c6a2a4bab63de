/*
 * Lays label text glyph by glyph along a line shape, choosing where on the line to start and
 * rejecting placements that bend too sharply, collide with other labels or leave the device
 * window. getCandidates cuts the path into CandidateRuns at sharp turns, and at left/right
 * reversals unless upside-down text is allowed. Each run collects StartingPoints spaced along its
 * length. putTextOnPath and putTextOnPath_WithSecondary order those points and pass each to
 * processCurrentLabel, which walks the run vertex by vertex and fits each glyph as a chord of its
 * own width, using processThisGlyph for transform, background and conflict work. Per-label state
 * lives in the glyphVector, nGlyphs and glyphTransform fields, so processCurrentLabel sets them
 * before its helpers read them, and doForcedLabel builds one straight label when forced placement
 * finds no fit.
 */
package oracle.sdovis.style;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.LabelingHints;
import oracle.mapviewer.share.style.TextStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.RectArray;
import oracle.sdovis.util.ShapeUtil;

public class TextPath {
    
    /**
     * Receives the exception logged when processCurrentLabel fails; that starting point is then
     * treated as not fitting.
     */
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    
    
    /**
     * Shared render context with identity transform, antialiasing on and fractional metrics off;
     * every glyph vector and line-metric measurement in this class uses it, so all glyph widths
     * here are measured under these settings.
     */
    final static FontRenderContext frc =
            new FontRenderContext(null, true, false);
    static int MIN_GLYPH_WIDTH = 4;
    /**
     * Extra slots added beyond the requested count whenever CandidateRuns.ensureCapacity
     * reallocates its coordinate arrays.
     */
    static int GROW_SIZE = 32;
	 
    // parameters to tune up
    private double angleReject = 1.6;
    /**
     * Largest angle, in radians, allowed between two neighbouring glyph chords in
     * processCurrentLabel; a sharper bend rejects the whole placement unless it is forced.
     */
    private double angleGlyphReject = 0.575;
    /**
     * Used by getCandidates: when the line reverses its left/right direction and also turns by
     * more than this many radians, the run is split, unless upside-down text is allowed.
     */
    private double angleTolerance = 0.64;
    /**
     * Share of the device window area that putTextOnPath reserves around each label it places,
     * keeping later labels of the same call away.
     */
    private float screenPercentPadding = 0.15f;
    private TextStyleModel bean;
    /**
     * Optional overrides; when present, its font size and halo width replace the style's values
     * wherever fonts or halo boxes are built.
     */
    private TextStyleModifiers textmods = null;
                                        
    /**
     * Base font from the style; a resized copy is derived at each use when textmods is set, so
     * this field keeps the original size.
     */
    private Font font;

    /**
     * Glyphs of the label currently being placed; written by processCurrentLabel or doForcedLabel
     * and read by processThisGlyph and the next-target helper during that same call.
     */
    private GlyphVector glyphVector;
    /**
     * Glyph count of glyphVector, used as the bound for glyph indices and for the range of
     * background gap slots.
     */
    private int nGlyphs;

    private AffineTransform at = new AffineTransform();
    /**
     * Rebuilt for each glyph in processThisGlyph and then read by transform4Corners and
     * getBackgroundPath, so it always holds the pose of the glyph processed last.
     */
    private AffineTransform glyphTransform = new AffineTransform();
   
    /**
     * Measured once at construction with the possibly resized font; swapping the style with
     * setBean does not recompute it.
     */
    private double ascent;
    
    /**
     * Measures the ascent from a fixed sample string at the override font size when modifiers are
     * given, while the stored font field keeps the style's own size.
     */
    public TextPath(TextStyleModel m, TextStyleModifiers tmods) {
        bean = m;
        textmods = tmods;
        font = bean.getFont();
        Font f = bean.getFont();
        if (tmods != null)
            f = font.deriveFont((float)tmods.getFontSize());
        LineMetrics metrics = f.getLineMetrics("ljqLJQ", frc);
        ascent = metrics.getAscent();
    }
    
    public TextStyleModifiers getTextStyleModifiers(){
    	return textmods;
    }

    public double getAscent() {
        return ascent;
    }

    public TextStyleModel getBean() {
        return bean;
    }

    public void setBean(TextStyleModel bn) {
        bean = bn;
    }

    public FontRenderContext getFrc() {
        return frc;
    }

    /**
     * Tries starting points of every candidate run, in an order set by the horizontal alignment
     * hint, and collects each label processCurrentLabel manages to fit into one GeneralPath;
     * returns null when none fit and placement is not forced. Runs with fewer than two points, or
     * shorter than textLen unless forced, are skipped. With labelOnlyOnce both loops stop after
     * the first success. crRects gains the glyph rectangles of every placed label.
     */
    public Shape putTextOnPath(Graphics2D g2, Shape shp,
        String text, double textLen, RectArray crRects, Rectangle2D deviceWindow,
        boolean forcedLabeling, boolean labelOnlyOnce, boolean upsideDownLabels) {

        boolean foundPlace = false;
        GeneralPath gp = null;
        // Reservations of labels placed during this call; unlike crRects they are checked even in
        // forced mode.
        RectArray ncMBR = new RectArray(1);

        // Forced labeling is passed as if upside-down text were allowed, so getCandidates does not
        // split runs where the line reverses its left/right direction.
        CandidateRuns[] crs = getCandidates(g2, shp, textLen, upsideDownLabels || forcedLabeling);
        l1: for (int i = 0; i < crs.length && (!foundPlace || !labelOnlyOnce); i++) {
            CandidateRuns cr = crs[i];
            if (cr.getSize() <= 1 || (!forcedLabeling && cr.getLen() < textLen))
                continue;

            Vector runs = cr.getRuns();
            Vector allRuns = new Vector();
            if (runs.size() != 0) {
                Object lhint =
                    bean.getLabelingHint(LabelingHints.KEY_LINE_HALIGN);
                // Sorting by distance along the run lets the alignment orders and the duplicate
                // check below work on ascending distances; it sorts the candidate's own vector in
                // place.
                Collections.sort(runs);

                if (lhint == null ||
                    lhint == LabelingHints.VALUE_LINE_HALIGN_CENTER) {
                    // Centre alignment: find the starting point whose label midpoint lies nearest
                    // the run's middle, then take points outward, always the nearer side first and
                    // the left one on ties. For distances 10, 40, 60, 90 on a run of length 100
                    // the scan stops at 60 and the order becomes 60, 40, 10, 90.
                    double midLen = cr.getLen() / 2;

                    double prevDif = Math.abs(midLen -
                        ((StartingPoint)runs.elementAt(0)).getDistFromStart());
                    double thisDif = 0;
                    int run = 1;
                    // The scan moves right while the difference to the middle does not grow; since
                    // distances are sorted it stops one past the closest point, and the decrement
                    // steps back to it.
                    for (run = 1; runs.size() > run &&
                        (thisDif = Math.abs(midLen -
                            ((StartingPoint)runs.elementAt(run)).getDistFromStart()))
                        <= prevDif;
                        run++, prevDif = thisDif)
                        ;
                    run--;

                    // Two indices spread out from the closest point; when one side is used up the
                    // rest of the other side is appended in order, so each point is added once.
                    for (int leftIdx = run, rightIdx = run;;) {
                        if (leftIdx < 0) {
                            for (; rightIdx < runs.size(); rightIdx++)
                                allRuns.add(runs.elementAt(rightIdx));
                            break;
                        } else if (rightIdx >= runs.size()) {
                            for (; leftIdx >= 0; leftIdx--)
                                allRuns.add(runs.elementAt(leftIdx));
                            break;
                        } else if (leftIdx == rightIdx) {
                            allRuns.add(runs.elementAt(leftIdx));
                            leftIdx--;
                            rightIdx++;
                        } else {
                            double leftDist = Math.abs(midLen -
                                ((StartingPoint)runs.elementAt(leftIdx)).getDistFromStart());
                            double rightDist = Math.abs(midLen -
                                ((StartingPoint)runs.elementAt(rightIdx)).getDistFromStart());
                            if (leftDist <= rightDist) {
                                allRuns.add(runs.elementAt(leftIdx));
                                leftIdx--;
                            } else {
                                allRuns.add(runs.elementAt(rightIdx));
                                rightIdx++;
                            }
                        }
                    }
                } else if (lhint == LabelingHints.VALUE_LINE_HALIGN_END) {
                    // End alignment reverses the candidate's own sorted vector so the points
                    // farthest along the run are tried first.
                    allRuns = runs;
                    java.util.Collections.reverse(allRuns);
                } else {
                    allRuns = runs; // default: start
                }
            }
            // Consecutive starting points with the same distance along the run are tried only
            // once.
            double prevRunDist = -1;
            for (int j = 0; j < allRuns.size(); j++) {
                StartingPoint sp = (StartingPoint)allRuns.elementAt(j);
                if (sp.getDistFromStart() == prevRunDist)
                    continue; // already tried to label here
                prevRunDist = sp.getDistFromStart();
                // Direction is decided per starting point from the next textLen of path; false
                // makes processCurrentLabel lay the glyphs in reverse order and turned by half a
                // turn.
                sp.setDirection(
                    sp.calculateDirection(cr.getX(), cr.getY(), textLen, cr.getSize()));

                // Only the last starting point of a run is placed in forced mode, so earlier
                // points must fit without the bend and conflict exemptions.
                Shape s =
                    processCurrentLabel(cr, sp, text, crRects,
                        (j == allRuns.size() - 1 && forcedLabeling), upsideDownLabels, 
                        ncMBR, deviceWindow, g2);

                if (s != null) {
                    if (gp == null)
                        gp = new GeneralPath();
                    gp.append(s, false);
                    foundPlace = true;

                    // Include the recently placed label in the list of CRs
                    // as it becomes a new Potential Conflict (PC).
                    Rectangle2D tr = s.getBounds2D();
                    // The reserved area is a fixed share of the window reshaped to the label's
                    // height-to-width ratio: an 800x600 window gives 72000, so a 100x20 label
                    // (ratio 0.2) gets height sqrt(72000*0.2)=120 and width 600. A label taller
                    // than that keeps its own height.
                    double ncArea =
                        deviceWindow.getHeight() * deviceWindow.getWidth() *
                        screenPercentPadding;
                    double hwRatio = tr.getHeight()/tr.getWidth();
                    double ncHeight = Math.sqrt(ncArea * hwRatio);
                    // expand the label PC to no conflict area (NC) while maintaining h/w ratio:
                    double tH = Math.max(ncHeight, tr.getHeight());
                    double tW = tH/hwRatio;
                    // The reservation is centred horizontally on the label, with its top tH/2
                    // above the label's top.
                    Rectangle2D nr =
                        new Rectangle2D.Double(tr.getCenterX() - tW / 2,
                        tr.getY() - tH / 2, tW, tH);
                    ncMBR.insert(nr);

                    if (labelOnlyOnce)
                        break l1;
                }
            }
        }
        
        // The straight fallback is built only when no starting point of any run produced a label.
        if (!foundPlace && forcedLabeling) {
          // fall back to a single label centered on the shape
          return doForcedLabel(g2, shp, text, upsideDownLabels);
        }
        return gp;
    }
    
    /**
     * Builds one straight label centred on the shape's bounding box and rotated to the chord
     * between its end points. Without upside-down labels the end points are swapped when the line
     * runs right to left, which keeps the angle within a quarter turn of horizontal; with no end
     * points the angle is 0. The vertical offset is computed at angle zero and the layout comes
     * from StyleText.getLayout.
     */
    private Shape doForcedLabel(Graphics2D g2, Shape shp,
            String text, boolean upsideDownLabels) {
        Rectangle2D mbr = shp.getBounds2D();
        int cx = (int)mbr.getCenterX();
        int cy = (int)mbr.getCenterY();
        double[] endPts = ShapeUtil.getEndPoints(shp);
        double angle = 0;
        if (endPts != null) {
        	// ensure that the angle is not more than 90 degrees in the
            // right direction
            if ((upsideDownLabels == false) && (endPts[2] < endPts[0])) {
                double x = endPts[0], y = endPts[1];
                endPts[0] = endPts[2];
                endPts[1] = endPts[3];
                endPts[2] = x;
                endPts[3] = y;
            }
            angle = Math.atan2(endPts[3] - endPts[1], endPts[2] - endPts[0]);
        }
        
        Font f = font;
        if (font != null && textmods != null)
        	f = font.deriveFont((float)textmods.getFontSize());
        // Only the visual bounds and the first glyph's position matter here, since getGlyphOffset
        // reads visualCenterY, ngy and the bounds height.
        GlyphVectorInfo gvinfo = new GlyphVectorInfo();
        gvinfo.txt = text;
        glyphVector = f.createGlyphVector(frc, text);
        glyphVector.performDefaultLayout();
        gvinfo.visualBounds = glyphVector.getVisualBounds();
        gvinfo.avgGW = gvinfo.visualBounds.getWidth() / glyphVector.getNumGlyphs();
        gvinfo.visualCenterY = gvinfo.visualBounds.getCenterY();
        Point2D np = glyphVector.getGlyphPosition(0);
        gvinfo.ngx = np.getX();
        gvinfo.ngy = np.getY();
        
        // A missing vertical hint means baseline, as in processCurrentLabel.
        Object hint = bean.getLabelingHint(LabelingHints.KEY_LINE_VALIGN);
        if (hint == null) {
            hint = LabelingHints.VALUE_LINE_VALIGN_BASELINE;
        }
        // At angle zero without a flip the offset is purely vertical; for baseline it is
        // visualCenterY minus the first glyph's y position, less the path labeling offset.
        double[] offset = getGlyphOffset(gvinfo, 0.0, hint, false);
        // create centered text along the given angle and draw
        return StyleText.getLayout(g2, text, 
                cx, cy, 
                LabelingHints.VALUE_OPOINT_HALIGN_CENTER, 
                angle, (int)(offset[1]), 
                bean, textmods);
    }
    
    /**
     * Alternates primary and secondary text over the starting points: an even count of placed
     * labels picks the primary text, an odd count the secondary, and nLabelCounts[0] and [1] count
     * the primaries and secondaries placed. Candidates and the run-length filter use the primary
     * length only, and of the alignment hints only end changes the order; every other hint, centre
     * included, goes in ascending order. Any Throwable ends placement and returns what was
     * gathered so far.
     */
    public Shape putTextOnPath_WithSecondary(Graphics2D g2, Shape shp, String text_primary, double textLen_primary, 
    			 String text_secondary, double textLen_secondary, RectArray crRectsParam, Rectangle2D deviceWindow,
	    		 boolean forcedLabeling, boolean labelOnlyOnce, boolean upsideDownLabels, int[] nLabelCounts) {
	    	
    	GeneralPath gp = null;
    	RectArray ncMBR = null;
    	RectArray crRects = null;
    	try {
			boolean foundPlace = false;
			ncMBR = new RectArray(1);
			// Conflicts are checked and recorded against a clone, so the caller's list changes
			// only through the copy-back below.
			crRects=(RectArray)crRectsParam.clone();
			
			CandidateRuns[] crs = getCandidates(g2, shp, textLen_primary, upsideDownLabels || forcedLabeling);
			int nTotalLabelCount = 0;
			  
			l1: for (int i = 0; i < crs.length && (!foundPlace || !labelOnlyOnce); i++) {
			    CandidateRuns cr = crs[i];
			    if (cr.getSize() <= 1 || (!forcedLabeling && cr.getLen() < textLen_primary))
			        continue;          
			    Vector runs = cr.getRuns();
			    Vector allRuns = new Vector();
			    if (runs.size() != 0) {
			        Object lhint = bean.getLabelingHint(LabelingHints.KEY_LINE_HALIGN);
			        Collections.sort(runs);
			        if (lhint != null && lhint == LabelingHints.VALUE_LINE_HALIGN_END) {
			            allRuns = runs;
			            java.util.Collections.reverse(allRuns);        
			        } else {
			            allRuns = runs; // default: start
			        }
			    }
			    double prevRunDist = -1;
			    for (int j = 0; j < allRuns.size(); j++) {
			        // The text is chosen before the duplicate check; a skipped point leaves the
			        // count unchanged, so the next point gets the same choice.
			        String text = "";
			        double textLen = 0;
			        if (nTotalLabelCount % 2 == 0) {
			        	text = text_primary;
			        	textLen = textLen_primary;
			        } else {
			          	text = text_secondary;
			        	textLen = textLen_secondary;
			        }
			        StartingPoint sp = (StartingPoint)allRuns.elementAt(j);
			        if (sp.getDistFromStart() == prevRunDist)
			            continue; // already tried to label here
			        prevRunDist = sp.getDistFromStart();
			        sp.setDirection(sp.calculateDirection(cr.getX(), cr.getY(), textLen, cr.getSize()));
		        
			        Shape s =  processCurrentLabel(cr, sp, text, crRects,
			                (j == allRuns.size() - 1 && forcedLabeling), 
			                upsideDownLabels, ncMBR, deviceWindow, g2);
			        
			        if (s != null) {
			            if (gp == null)
			                gp = new GeneralPath();
			            gp.append(s, false);
			            foundPlace = true;

			            // Include the recently placed label in the list of CRs as it becomes a new Potential Conflict (PC).
			            Rectangle2D tr = s.getBounds2D();
			            // Reservations here are proportional and centred, 1.5 times the primary
			            // label's bounds and 3 times the secondary's, instead of the window-share
			            // rule of putTextOnPath.
			            Rectangle2D nr = null;
			            if (nTotalLabelCount % 2 == 0) {
			            	nr = expandRect(tr, 1.5);
			            } else {
			            	// inflate the secondary label's reservation more, so that
			            	// primary and secondary labels do not overlap
			            	nr = expandRect(tr, 3.0);
			  	    	}
			            ncMBR.insert(nr);
			            // The parity used here matches the text chosen for this point, since the
			            // count changes only after this line.
			            nLabelCounts[nTotalLabelCount % 2]++;
			            nTotalLabelCount++;
			      
			            if (labelOnlyOnce)  break l1;
			            
			        }
			        
			    }
			    
			}
			
			// With fewer than two placements crRectsParam is left as it was, so a single label's
			// glyph rectangles stay only in the clone.
			if (nTotalLabelCount >= 2) {
				// new labels placed, update the input candidate rectangles (crRects) with the recently placed ones. 
				crRectsParam.reset();
				crRectsParam.addAll(crRects);
			}
			
			
			// When forced and nothing was placed, the counts report one primary label; no fallback
			// shape is built in this method.
			if (forcedLabeling && nTotalLabelCount == 0) {
				nLabelCounts[0] = 1; // force label only primary
			}
			
				   
	    } catch (Throwable e) {
	    	// Both local lists are cleared on each exit path, normal or after a Throwable.
	    	crRects.reset();
	    	ncMBR.reset();
	    	return gp;
	    }
	    
	    crRects.reset();
	    ncMBR.reset();
	    return gp;
	    
    }        
   
    /**
     * Scales a rectangle about its centre: a 100x20 rectangle at (0,0) with scalar 1.5 becomes
     * 150x30 at (-25,-5).
     */
    private Rectangle2D expandRect(Rectangle2D tr, double scalar) {
        return new Rectangle2D.Double(tr.getX() - (tr.getWidth() * (scalar - 1)/2),
        		                      tr.getY() - (tr.getHeight() * (scalar - 1 )/2), 
        		                      tr.getWidth() * scalar, tr.getHeight() * scalar);
	}

    
    /**
     * Walks the shape's move and line segments and cuts the polyline into CandidateRuns, each
     * closed with findPercentRuns before the next starts; other segment types add no points. A
     * line splits the run when its turn from the previous segment exceeds angleReject (1.6
     * radians, about 92 degrees), or, without upside-down text, when it reverses left/right
     * direction with a turn above angleTolerance; the new run begins at the shared vertex. At
     * least one run is always returned.
     */
    private CandidateRuns[] getCandidates(Graphics2D g2, Shape shp,
                                          double textLen, 
                                          boolean upsideDownLabels) {
        Vector v = null;
        PathIterator pi = shp.getPathIterator(null);
        double coord[] = new double[6];
        double mx = 0;
        double my = 0;
        double x = -1;
        double y = -1;
        boolean direction = true;
        // Fallback share positions for findPercentRuns, used when a run is at least nine label
        // lengths long.
        float linePercents[] =
        { 0.0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f };

        // Darkens the colour of the graphics context, a change that lasts after this call.
        g2.setColor(g2.getColor().darker());

        CandidateRuns cr = new CandidateRuns();
        while (!pi.isDone()) {
            switch (pi.currentSegment(coord)) {
            case PathIterator.SEG_MOVETO:
                mx = coord[0];
                my = coord[1];
                if (cr.getSize() == 0) {
                    cr.append(mx, my, textLen);
                } else if (mx != x || my != y) { // Prevent double points
                    cr.findPercentRuns(textLen, linePercents);
                    if (v == null)
                        v = new Vector(1);
                    v.add(cr);
                    cr = new CandidateRuns();
                    cr.append(mx, my, textLen);
                }
                break;
            case PathIterator.SEG_LINETO:
                x = coord[0];
                y = coord[1];

                // The turn angle needs the last two stored points; with exactly one stored point
                // only the reference direction, rightward or not, is recorded.
                if (cr.getSize() > 1) {
                    double prevX = cr.getX()[cr.getSize() - 1];
                    double prevY = cr.getY()[cr.getSize() - 1];
                    double ax = prevX - cr.getX()[cr.getSize() - 2];
                    double ay = prevY - cr.getY()[cr.getSize() - 2];
                    double bx = x - prevX;
                    double by = y - prevY;
                    // angleDifference gives radians in [0, pi]; a zero-length segment yields NaN,
                    // which fails both comparisons, so repeated points never split a run.
                    double angle = angleDifference(ax, ay, bx, by);

                    if (angle > angleReject ||
                        (!upsideDownLabels && direction != (x >= prevX) &&
                            angle > angleTolerance)) {
                        cr.findPercentRuns(textLen, linePercents);
                        if (v == null)
                            v = new Vector(1);
                        v.add(cr);
                        cr = new CandidateRuns();
                        // direction records whether the new run's first segment heads rightward
                        // and is the reference for the next reversal test.
                        direction = x >= prevX;
                        cr.append(prevX, prevY, textLen);
                    }
                    cr.append(x, y, textLen);
                } else if (cr.getSize() == 1) {
                    direction = x >= cr.getX()[0];
                    cr.append(x, y, textLen);
                } else {
                    cr.append(x, y, textLen);
                }
                break;
            }
            pi.next();
        }
        // The run in progress is finished here too, so an empty shape yields one empty run, which
        // callers skip because of its size.
        cr.findPercentRuns(textLen, linePercents);
        if (v == null)
            return new CandidateRuns[]
            { cr };

        v.add(cr);
        return (CandidateRuns[])v.toArray(new CandidateRuns[v.size()]);
    }
    
    /**
     * Fits the label glyph by glyph from sp along cr: each glyph is laid as a chord whose far end
     * is where a circle of the glyph's width around the current target meets the path, centred on
     * that chord and rotated to it. Returns the combined outlines, or null when a bend exceeds
     * angleGlyphReject, too much text is left at the run's end, a glyph conflicts, the run ends
     * early, the result leaves deviceWindow, or an exception occurs.
     */
    public Shape processCurrentLabel(CandidateRuns cr, StartingPoint sp,
                                             String text,
                                             RectArray crRects, 
                                             boolean forcedLabeling,
                                             boolean upsideDownLabels,
                                             RectArray ncMBR,
                                             Rectangle2D deviceWindow,
                                             Graphics2D g) {

        Rectangle2D r2dk;
        // One gap slot between each pair of neighbouring characters, filled through
        // processThisGlyph when the style has a background.
        Shape[] bgGaps = new Shape[text.length() - 1];
        GlyphCorners prevBGCorners = null;

        int index = sp.getIndex();
        boolean crDirection = sp.getDirection();
        double[] x = cr.getX(), y = cr.getY();

        // Reversed direction places glyphs from the last to the first, each turned by half a turn,
        // so text on a line drawn right to left still reads upright left to right.
        boolean upsideDown = !crDirection;
        Object vhint = null;
        // With smart path following, top and bottom hints are swapped in the style itself for the
        // flipped text and restored in the finally block, so anything reading the style during
        // this call sees the swap.
        if (upsideDown && bean.isSmartPathFollowing()) {
            vhint =
                    bean.getLabelingHint(LabelingHints.KEY_LINE_VALIGN);
           if (vhint != null) {
               if (vhint == LabelingHints.VALUE_LINE_VALIGN_BOTTOM) {
                   bean.setLabelingHint(LabelingHints.KEY_LINE_VALIGN,
                           LabelingHints.VALUE_LINE_VALIGN_TOP);
               } else if (vhint == LabelingHints.VALUE_LINE_VALIGN_TOP) {
                   bean.setLabelingHint(LabelingHints.KEY_LINE_VALIGN, 
                           LabelingHints.VALUE_LINE_VALIGN_BOTTOM);
               }
           }
        }  
        try {
            Font f = font;
            if (font != null && textmods != null)
                f = font.deriveFont((float)textmods.getFontSize());
            glyphVector = f.createGlyphVector(frc, text);
            glyphVector.performDefaultLayout();
            StyleText.applySpacing(glyphVector, bean.getLetterSpacing());
            nGlyphs = glyphVector.getNumGlyphs();

            GlyphVectorInfo gvinfo = new GlyphVectorInfo();
                  
            gvinfo.ngi = upsideDown ? nGlyphs - 1 : 0;
            gvinfo.txt = text;
            gvinfo.visualBounds = glyphVector.getVisualBounds();
            gvinfo.visualCenterY = gvinfo.visualBounds.getCenterY();
            // Letter spacing is a percentage of the average logical glyph width: 6 glyphs spanning
            // 60 with spacing 20 give an extra 2 between glyphs.
            double w1 = glyphVector.getLogicalBounds().getWidth() / nGlyphs;
            double extraSpacing = w1 * bean.getLetterSpacing() / 100;
            
            SegmentCtl segCtl = new SegmentCtl();

            segCtl.startX = sp.getX();
            segCtl.startY = sp.getY();

            double targetX = segCtl.startX;
            double targetY = segCtl.startY;

            double prevVecX = 0, prevVecY = 0;

          // i indexes the vertex ending the current segment; a starting point's index is the end
          // of the segment that holds it.
          l1:for (int i = index; i < cr.size; i++) {
                segCtl.endX = x[i];
                segCtl.endY = y[i];
                double rotationAngle = 0.0;
                double targetCX = 0;
                double targetCY = 0;
                double dx = 0;
                double dy = 0;
                boolean forcedFit = false;
                int nidx = -1;

                // Places glyphs while the next glyph's far end stays on the segment into vertex i,
                // or, once forcedFit is set, until all remaining glyphs are laid in one straight
                // direction.
                do {
                    r2dk =
                            glyphVector.getGlyphLogicalBounds(gvinfo.ngi).getBounds2D();
                    double ngw = r2dk.getWidth();
                    if (!forcedFit) {
                        nidx = -1;
                        // First vertex at least a glyph width from the target; the glyph's far end
                        // lies on the segment leading into it.
                        for (int j = i; j < cr.size; j++) {
                            double dst =
                                    Point2D.distance(targetX, targetY, x[j], y[j]);
                            if (dst >= ngw) {
                                nidx = j;
                                break;
                            }
                        }

                        // The chord from target to the intersection has length ngw, so dividing by
                        // ngw gives a unit direction.
                        if (nidx != -1) {
                            double[] intersect =
                                    getIntersectSegToCircle(x[nidx - 1], y[nidx - 1],
                                        x[nidx], y[nidx], targetX, targetY,
                                        ngw);
                            double rx = intersect[0], ry = intersect[1];
                            dx = (rx - targetX) / ngw;
                            dy = (ry - targetY) / ngw;

                            targetCX = targetX + ngw * 0.5 * dx;
                            targetCY = targetY + ngw * 0.5 * dy;
                            rotationAngle =
                                    Math.atan2(ry - targetY, rx - targetX);
                            // Each glyph after the first is compared with the previous chord
                            // including letter spacing; a bend over angleGlyphReject radians
                            // rejects the label, and forced mode skips the check.
                            if (forcedLabeling == false) {
                                if ((upsideDown && gvinfo.ngi != nGlyphs - 1) || 
                                    (!upsideDown && gvinfo.ngi != 0))
                                {
                                    double angleDif =
                                            angleDifference(prevVecX, prevVecY,
                                                (extraSpacing + ngw) * dx,
                                                (extraSpacing + ngw) * dy);
                                    if (angleDif > angleGlyphReject) {
                                        return null;
                                    }
                                }
                            }
                        } else {
                            // there are few points left to consider fitting
                            // glyph on erratic path
                            if (!forcedLabeling
                                    && ((upsideDown && gvinfo.ngi != 0)
                                            || (!upsideDown && gvinfo.ngi != nGlyphs - 1))
                                    && ((upsideDown && !((double) (gvinfo.ngi + 1)
                                            / nGlyphs <= 0.14))
                                            || (!upsideDown && !((double) (nGlyphs
                                                    - gvinfo.ngi) / nGlyphs <= 0.14)))) {
                                // Without forcing, running out of vertices before the last glyph
                                // fails unless the glyphs still to place are at most 14% of the
                                // text: with 20 glyphs laid forward, index 17 (3 of 20 left) fails
                                // while index 18 (2 of 20) goes on.
                                return null;
                            }

                            // Remaining glyphs aim at the run's last vertex and, with forcedFit
                            // set, keep this direction without searching again, so they can extend
                            // past the end of the run.
                            double nlen =
                                    Point2D.distance(targetX, targetY,
                                        x[cr.size - 1], y[cr.size - 1]);
                            dx = (x[cr.size - 1] - targetX) / nlen;
                            dy = (y[cr.size - 1] - targetY) / nlen;
                            targetCX = targetX + ngw * 0.5 * dx;
                            targetCY = targetY + ngw * 0.5 * dy;
                            rotationAngle =
                                    Math.atan2(y[cr.size - 1] - targetY, x[cr.size - 1]
                                            - targetX);
                            forcedFit = true;
                            // force to use up remaining points along the
                            // streets..
                        }
                    }
                    // prevVec is this glyph's chord, lengthened by letter spacing except for the
                    // first glyph, kept for the next bend check.
                    if ((upsideDown && gvinfo.ngi != nGlyphs - 1) || 
                        (!upsideDown && gvinfo.ngi != 0))
                    {
                        prevVecX = (extraSpacing + ngw) * dx;
                        prevVecY = (extraSpacing + ngw) * dy;
                    } else {
                        prevVecX = ngw * dx;
                        prevVecY = ngw * dy;
                    }
                    Object hint =
                            bean.getLabelingHint(LabelingHints.KEY_LINE_VALIGN);
                    if (hint == null) {
                        hint = LabelingHints.VALUE_LINE_VALIGN_BASELINE;
                    }
                    // The offset moves the glyph perpendicular to its chord according to the
                    // vertical hint.
                    double[] offset = getGlyphOffset(gvinfo,
                                                rotationAngle,
                                                hint, upsideDown);
                    double gXOffset = offset[0];
                    double gYOffset = offset[1];
                    segCtl.previousAngle = rotationAngle;
                    if (!processThisGlyph(segCtl, gvinfo, targetCX, targetCY,
                            ngw, rotationAngle, upsideDown, gXOffset, gYOffset,
                            prevBGCorners, bgGaps, crRects, ncMBR, forcedLabeling))
                        return null;
                    // Leaving the index range in the direction of travel means every glyph has
                    // been placed.
                    gvinfo.ngi += upsideDown ? -1 : 1;
                    if (upsideDown ? (gvinfo.ngi < 0) : (gvinfo.ngi >= nGlyphs))
                        break l1;

                    // The helper returns the vertex index for the next target; staying equal to i
                    // keeps the do loop on this segment.
                    double[] nextTarget = new double[2];
                    nidx =
                            getCoordsIdexAndCalculateNextGlyphTarget(cr, targetX,
                                targetY, nidx, gvinfo, ngw, extraSpacing, dx,
                                dy, upsideDown, nextTarget);
                    targetX = nextTarget[0];
                    targetY = nextTarget[1];

                    // stay on this segment while glyphs are forced to fit
                    // or the next glyph still starts on it
                } while (forcedFit || nidx == i);
                // When the next glyph's vertex lies further on, the vertices passed are skipped;
                // the for increment then lands on nidx, and the segment start moves to the vertex
                // before it.
                if (nidx > i + 1) {
                    segCtl.endX = x[nidx - 1];
                    segCtl.endY = y[nidx - 1];
                    i = nidx - 1;
                }
                segCtl.startX = segCtl.endX;
                segCtl.startY = segCtl.endY;

            } // end for

            // not every glyph could be placed
            if (upsideDown ? (gvinfo.ngi >= 0) : (gvinfo.ngi < nGlyphs))
                return null;
            else if (segCtl.abort ||
                    !deviceWindow.contains(segCtl.gpGlyphPath.getBounds2D()))
                return null;
            else {
                // Glyph rectangles join the caller's conflict list only after the whole label
                // passed, so a rejected label leaves crRects unchanged.
                if (crRects != null)
                    crRects.addAll(segCtl.vctMBRs);
                Color backColor = bean.getBackground();
                // fill the gaps between neighbouring glyphs
                if (backColor != null) {
                    // Gaps are painted on g at once, before the caller draws the returned
                    // outlines; slots left null are skipped.
                    for (int i = 0; i < bgGaps.length; i++) {
                        g.setPaint(backColor);
                        if (bgGaps[i] != null)
                            g.fill(bgGaps[i]);
                    }
                }
                return segCtl.gpGlyphPath;
            }
        } catch (Exception e) {
            // Any exception is logged at INFO level and the starting point counts as not fitting.
            log.log(Level.INFO, e.getMessage(), e);
            return null;
        } finally {
        	// Restores the vertical hint only when it was read, which happens only for flipped
        	// text with smart path following.
        	if (upsideDown && (vhint != null)) {
        		if (bean.isSmartPathFollowing()) {
        			bean.setLabelingHint(LabelingHints.KEY_LINE_VALIGN, vhint);
        		}
        	}
        }
    }

    /**
     * Moves the target along the current chord by the glyph advance, then brings it back onto the
     * path at letter-spacing distance. Forward, the step is the advance of the glyph just placed
     * (ngi-1, since ngi has already moved on); reversed, it is the next glyph's advance plus the
     * placed width ngw minus the next glyph's logical width, which equals ngw when advance and
     * logical width agree. Without a vertex index the target continues straight by extraSpacing.
     */
    private int getCoordsIdexAndCalculateNextGlyphTarget(
            CandidateRuns cr, double targetX, double targetY, int nidx,
            GlyphVectorInfo gvinfo, double ngw, double extraSpacing,
            double dx, double dy, boolean upsideDown,
            double[] nextTarget)
    {
        double[] x = cr.getX();
        double[] y = cr.getY();
        if (upsideDown) {
            double stepForward = glyphVector.getGlyphMetrics(gvinfo.ngi).getAdvance();
            double logicalWidth = glyphVector.getGlyphLogicalBounds(gvinfo.ngi).getBounds2D().getWidth();
            targetX += (stepForward + ngw - logicalWidth) * dx;
            targetY += (stepForward + ngw - logicalWidth) * dy;
        } else {
            double stepForward = glyphVector.getGlyphMetrics(gvinfo.ngi - 1).getAdvance();
            targetX += stepForward * dx;
            targetY += stepForward * dy;
        }
        if (nidx < 0) {
            nextTarget[0] = targetX + extraSpacing * dx;
            nextTarget[1] = targetY + extraSpacing * dy;
            return nidx;
        }
        // if letter spacing requested, update the offsets of the
        // starting point of the search for the next glyph
        // Using nidx as the starting search index to find next glyph.
        int nidxExtra = -1;
        // Searches from the glyph's vertex for the first vertex at least extraSpacing away; if
        // none is found nidx is kept.
        for (int k = nidx; k < cr.size; k++) {
            double dst = Point2D.distance(targetX, targetY, x[k], y[k]);
            if (dst >= extraSpacing) {
                nidxExtra = k;
                break;
            }
        }
        if (nidxExtra > -1) {
            nidx = nidxExtra;
        }
 
        // The new target is where a circle of radius extraSpacing around the advanced point meets
        // the line through vertices nidx-1 and nidx, on its forward side.
        double[] pnt =
                getIntersectSegToCircle(x[nidx - 1], y[nidx - 1], x[nidx], y[nidx],
                    targetX, targetY, extraSpacing);
        nextTarget[0] =  pnt[0];
        nextTarget[1] =  pnt[1];

        return nidx;
    }
    /**
     * Positions one glyph: its layout centre (left edge plus half its width, at the visual centre
     * height of the whole text) is mapped onto the target centre plus offset and rotated there,
     * with an extra half turn when upside down. Its transformed logical corners feed the
     * background-gap tracking. The outline's bounds, padded by half the glyph width on each side,
     * must clear the no-conflict list, and crRects unless forced; then the unpadded bounds and
     * outline go into segCtl.
     */
    private boolean processThisGlyph(SegmentCtl segCtl, 
            GlyphVectorInfo gvinfo, double targetCX, 
            double targetCY, double ngw, double rotationAngle, boolean upsideDown,
            double gXOffset, double gYOffset,
            GlyphCorners prevBGCorners, Shape[] bgGaps, 
            RectArray crRects, RectArray ncMBR, boolean forcedLabeling)
    {   
        Rectangle2D r2d = glyphVector.getGlyphLogicalBounds(gvinfo.ngi).getBounds2D();
        Shape glyph = glyphVector.getGlyphOutline(gvinfo.ngi);

        Point2D np = glyphVector.getGlyphPosition(gvinfo.ngi);
        gvinfo.ngx = np.getX();
        gvinfo.ngy = np.getY();

        double gcx = gvinfo.ngx + ngw / 2;
        double gcy = gvinfo.visualCenterY;

        glyphTransform.setToIdentity();
        
        // rotate followed by translate applies the translation first, so the glyph centre is moved
        // onto the pivot and then turned about it, which leaves the centre in place.
        double angle = upsideDown ? rotationAngle + Math.PI : rotationAngle;  
        glyphTransform.rotate(angle, targetCX + gXOffset, targetCY + gYOffset);
        glyphTransform.translate(
                targetCX + gXOffset - 
                (gcx),
                targetCY + gYOffset - 
                (gcy));
                
        Point2D[] transformedCorners = transform4Corners(r2d);
        segCtl.setCornersPoints(transformedCorners);

        if(bean.getBackground() !=null) {   
            // Forward, glyph ngi closes the gap after ngi-1; reversed, it closes the gap after
            // itself because ngi+1 was placed earlier. The range check drops the first glyph
            // placed, which has no predecessor.
            int bgGapIdx = gvinfo.ngi + (upsideDown ? 0 : -1);
            if (bgGapIdx >= 0 && bgGapIdx <= nGlyphs-2) {
                GeneralPath bgPath = getBackgroundPath(prevBGCorners, upsideDown, segCtl, r2d);
                bgGaps[bgGapIdx] = bgPath;
            }
        }

        glyph = glyphTransform.createTransformedShape(glyph);
        r2d = glyph.getBounds2D();
        // Padding example: bounds 8 by 12 with ngw 8 become 16 by 20, centred on the same point.
        Rectangle2D r2dBuffered = new Rectangle2D.Double(r2d.getX()-ngw/2, r2d.getY()-ngw/2,
                    r2d.getWidth()+ngw, r2d.getHeight() + ngw);
        
        if ((crRects != null && forcedLabeling == false &&
            crRects.conflicts(r2dBuffered)) || ncMBR.conflicts(r2dBuffered)) {
            return false;
        }
        else {
            // used in the conflict detection of glyphs
            segCtl.vctMBRs.addElement(r2d);
            segCtl.gpGlyphPath.append(glyph, false);
        }

        return true;
    }
    
    /**
     * Projects the centre onto the infinite line through the two points and steps forward from
     * that foot by sqrt(R^2 - d^2), d being the centre's distance from the line; the result can
     * lie outside the segment, and R smaller than d gives NaN. Example: segment (0,0) to (10,0),
     * centre (2,3), R 5: foot (2,0), d 3, step 4, result (6,0).
     */
    private double[] getIntersectSegToCircle(
            double x1, double y1, double x2, double y2,
            double cx, double cy, double R) {
        double nlen = Point2D.distance(x1, y1, x2, y2);
        double ndx = (x2 - x1) / nlen;
        double ndy = (y2 - y1) / nlen;
        double t = ndx * (cx - x2) + ndy * (cy - y2);
        double lec =
            Point2D.distance(t * ndx + x2, t * ndy + y2, cx, cy);
        double dt = Math.sqrt(R * R - lec * lec);
        double rx =
            (t + dt) * ndx + x2, ry =
            (t + dt) * ndy + y2;
        return new double[] {rx, ry};
    }
    
    /**
     * Corners are ordered top-left, top-right, bottom-right, bottom-left of the layout rectangle,
     * each mapped through the current glyphTransform; getBackgroundPath relies on this order.
     */
    private Point2D[] transform4Corners(Rectangle2D r2d) {
        Point2D[] originalCorners = new Point2D[4];
        originalCorners[0] =
                new Point2D.Double(r2d.getX(), r2d.getY());
        originalCorners[1] =
                new Point2D.Double(r2d.getX() + r2d.getWidth(),
                    r2d.getY());
        originalCorners[2] =
                new Point2D.Double(r2d.getX() + r2d.getWidth(),
                    r2d.getY() + r2d.getHeight());
        originalCorners[3] =
                new Point2D.Double(r2d.getX(),
                    r2d.getY() + r2d.getHeight());
        
        Point2D[] transformedCorners = new Point2D[4];
        for (int p = 0; p < 4; p++) {
            transformedCorners[p] = new Point2D.Double(0, 0);
            glyphTransform.transform(originalCorners[p], transformedCorners[p]);
        }
        return transformedCorners;
    }

    /**
     * Builds the polygon joining the previous glyph's box and this one's, so the background covers
     * both and the gap between them. With a halo the boxes are the logical bounds grown by the
     * halo width, textmods overriding the style, and the previous box is kept in
     * segCtl.prevBGCorners; without one the two latest corner sets from setCornersPoints are used.
     * Returns null until a previous box exists.
     */
    private GeneralPath getBackgroundPath(GlyphCorners prevBGCorners, boolean upsideDown, 
            SegmentCtl segCtl, Rectangle2D r2d) 
    {
        GlyphCorners[] gc = new GlyphCorners[2];
        if (bean.haloEnabled()) {
            float hwidth = bean.getHaloWidth();
            if (textmods != null)
                hwidth = textmods.getHaloWidth();
            double shpx = r2d.getX()
                            - hwidth / 2;
            double shpy = r2d.getY()
                            - hwidth / 2;
            double shpw = r2d.getWidth()
                    + hwidth;
            double shph = r2d.getHeight() + hwidth;

            Point2D [] bgHaloCorners = new Point2D[4]; 
            bgHaloCorners[0] = new Point2D.Double(shpx, shpy);
            bgHaloCorners[1] = new Point2D.Double(shpx + shpw, shpy);
            bgHaloCorners[2] = new Point2D.Double(shpx + shpw,
                    shpy + shph);
            bgHaloCorners[3] = new Point2D.Double(shpx, shpy + shph);
            
            Point2D[] tCorners = new Point2D[4];
            for (int p = 0; p < 4; p++) {
                tCorners[p] = new Point2D.Double(0, 0);
                glyphTransform.transform(bgHaloCorners[p], tCorners[p]);
            }

            GlyphCorners gcrn = new GlyphCorners();        
            gcrn.setCornersPoints(tCorners);
            prevBGCorners = segCtl.prevBGCorners;
            
            if (prevBGCorners != null) {
                // The earlier box in reading order goes first; when reversed, the glyph just
                // placed precedes the previous one.
                if (upsideDown) {
                    gc[0] = gcrn;
                    gc[1] = prevBGCorners;
                } else {
                    gc[0] = prevBGCorners;
                    gc[1] = gcrn;
                }
            }
            
            segCtl.prevBGCorners = gcrn;
        }
        else {
            if (segCtl.previousCorners2 != null) {
                if (upsideDown) {
                    gc[0] = segCtl.previousCorners;
                    gc[1] = segCtl.previousCorners2;
                } else {
                    gc[0] = segCtl.previousCorners2;
                    gc[1] = segCtl.previousCorners;
                }
            }
        }
        
        // add the fill geometry to the array to be filled
        if (gc[0] != null && gc[1] != null) {
            // Outline order: top-left and top-right of the first box, all four corners of the
            // second, then bottom-right and bottom-left of the first.
            GeneralPath bgGap = new GeneralPath();
            bgGap.moveTo(gc[0].getCorners()[0].getX(), gc[0].getCorners()[0].getY());
            bgGap.lineTo(gc[0].getCorners()[1].getX(), gc[0].getCorners()[1].getY());
            bgGap.lineTo(gc[1].getCorners()[0].getX(), gc[1].getCorners()[0].getY());
            bgGap.lineTo(gc[1].getCorners()[1].getX(), gc[1].getCorners()[1].getY());
            bgGap.lineTo(gc[1].getCorners()[2].getX(), gc[1].getCorners()[2].getY());
            bgGap.lineTo(gc[1].getCorners()[3].getX(), gc[1].getCorners()[3].getY());
            bgGap.lineTo(gc[0].getCorners()[2].getX(), gc[0].getCorners()[2].getY());
            bgGap.lineTo(gc[0].getCorners()[3].getX(), gc[0].getCorners()[3].getY());
            bgGap.closePath();
            return bgGap;
        }
        return null;
    } 

    /**
     * Returns an x, y shift perpendicular to the glyph's chord, since (-sin, cos) points toward
     * the glyph's bottom at that angle. Baseline moves the glyph up by the distance from its y
     * position to the visual centre, so the baseline lands on the path; bottom lifts it by half
     * the text's visual height plus one, top lowers it by the same; middle subtracts the labeling
     * offset on both axes. Upside-down text reverses the shift, and unknown hints give zero.
     */
    private double[] getGlyphOffset(GlyphVectorInfo gvinfo, double rotationAngle, Object hint, boolean upsideDown) {
        double gXOffset = 0.0;
        double gYOffset = 0.0;
        double labelOffset = 0;

        TextStyleModel model = getBean();
        if (model != null){
        	labelOffset = model.getPathLabelingOffset();
        }

        if (hint == LabelingHints.VALUE_LINE_VALIGN_MIDDLE) {
            gXOffset = (0) - labelOffset;
            gYOffset = (0) - labelOffset;
        } else if (hint == LabelingHints.VALUE_LINE_VALIGN_BASELINE) {  
            double offset = gvinfo.visualCenterY - (gvinfo.ngy);
            offset -= labelOffset;
            if (upsideDown) {
                offset *= -1;
            }
            gXOffset = -(offset * Math.sin(rotationAngle));
            gYOffset = +(offset * Math.cos(rotationAngle));
        } else if (hint == LabelingHints.VALUE_LINE_VALIGN_BOTTOM) {
            // Visual height 12 and no labeling offset give 7; at angle 0 the shift is (0, -7),
            // seven units up.
            double offset =
                    (gvinfo.visualBounds.getHeight()) / 2 + 1;
            offset -= labelOffset;
            if (upsideDown) {
                offset *= -1;
            }
            gXOffset = (offset * Math.sin(rotationAngle));
            gYOffset = -(offset * Math.cos(rotationAngle));
        } else if (hint == LabelingHints.VALUE_LINE_VALIGN_TOP) {
            double offset =
                (gvinfo.visualBounds.getHeight()) / 2 + 1;
            offset -= labelOffset;
            if (upsideDown) {
                offset *= -1;
            }
            gXOffset = -(offset * Math.sin(rotationAngle));
            gYOffset = (offset * Math.cos(rotationAngle));
	    }
        return new double[] {gXOffset, gYOffset};
    }

    /**
     * Unsigned angle in radians between two vectors, from acos of their normalised dot product;
     * perpendicular vectors give pi/2 and a zero-length vector gives NaN.
     */
    private double angleDifference(double ax, double ay, double bx,
                                   double by) {
        return Math.acos((ax * bx + ay * by) /
            (Point2D.distance(0,0,ax, ay) * Point2D.distance(0,0,bx, by)));
    }

    public int getGROW_SIZE() {
        return GROW_SIZE;
    }

    
    /**
     * Scratch state for one processCurrentLabel call: the growing outline, the glyph bounds to
     * register after success, and the latest glyph corner sets and halo box used for background
     * gaps.
     */
    class SegmentCtl {
        boolean abort = false, fits = true;  
        GeneralPath  gpGlyphPath = new GeneralPath();             
        Vector vctMBRs = new Vector(8 * 3);   
        int numSharpTurns;
        double startX, startY, endX, endY;
        GlyphCorners previousCorners = null, previousCorners2 = null;
        GlyphCorners prevBGCorners = null;
        double previousAngle;

        public void setCorners(Shape glyph, AffineTransform glyphTransform) {
             if (previousCorners != null)
                previousCorners2 = (GlyphCorners)previousCorners.clone(); 
            if (previousCorners == null)
                previousCorners = new GlyphCorners();
             previousCorners.setCorners(glyph, glyphTransform);
        }
        /**
         * Copies the current corners into previousCorners2 before replacing them, so after the
         * second glyph the pair holds this glyph and the one before it.
         */
        public void setCornersPoints(Point2D [] pts) {
            if (previousCorners != null)
               previousCorners2 = (GlyphCorners)previousCorners.clone(); 
           if (previousCorners == null)
               previousCorners = new GlyphCorners();
            previousCorners.setCornersPoints(pts);
       }
    }

    class GlyphCorners {
        Point2D pts[] = new Point2D[4];
        
        public GlyphCorners() {
            for (int i=0; i<4; i++)
                pts[i] = new Point2D.Double(0, 0);
        }
        /**
         * Copies coordinates into fresh points, so the copy stays put when the original's array is
         * later replaced.
         */
        public Object clone() {
            GlyphCorners obj = new GlyphCorners();
            for (int i=0; i<4; i++) {
                obj.pts[i].setLocation(pts[i]); 
            }
            return obj;  
        }
        /**
         * Unlike setCornersPoints, stores the axis-aligned bounds of the transformed shape,
         * ordered bottom-left, top-left, top-right, bottom-right.
         */
        public void setCorners(Shape glyph, AffineTransform xfm) {
            Shape glyphT = xfm.createTransformedShape(glyph);
            Rectangle2D r2d = glyphT.getBounds2D();
            pts[0].setLocation(r2d.getMinX(), r2d.getMaxY());
            pts[1].setLocation(r2d.getMinX(), r2d.getMinY());
            pts[2].setLocation(r2d.getMaxX(), r2d.getMinY());
            pts[3].setLocation(r2d.getMaxX(), r2d.getMaxY());
        }
        /**
         * Keeps the caller's array itself rather than copying the points.
         */
        public void setCornersPoints(Point2D[] pts) {
            this.pts = pts;
        }
        public Point2D[] getCorners() {
            return pts;
        }
    }
 
    /**
     * Shared between the placement helpers: ngi is the glyph being placed, ngx and ngy its layout
     * position, and visualCenterY the vertical centre of the whole text, used as every glyph's
     * pivot height.
     */
    class GlyphVectorInfo {
        String txt = null;
        Rectangle2D visualBounds;
        double visualCenterY =0;
        int ngi;
        double ngx;
        double ngy;
        double avgGW;
    }

    /**
     * A place to start a label: coordinates on the run, the index of the vertex ending the segment
     * that holds it, and distFromStart, the distance along the run to the label's midpoint;
     * ordering is ascending by that distance.
     */
    class StartingPoint implements Comparable {
        private double x;
        private double y;
        private int index = -1;
        private double distFromStart = 0;
        private boolean direction = true;

        public StartingPoint(double x, double y, int index,
			     double distFromStart) {
            this.x = x;
            this.y = y;
            this.index = index;
            this.distFromStart = distFromStart;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setDistFromStart(double distFromStart) {
            this.distFromStart = distFromStart;
        }

        public double getDistFromStart() {
            return distFromStart;
        }

        public void setX(double x) {
                this.x = x;
        }

        public double getX() {
            return x;
        }

        public void setY(double y) {
            this.y = y;
        }

        public double getY() {
            return y;
        }

        public void setDirection(boolean direction) {
            this.direction = direction;
        }

        public boolean getDirection() {
            return direction;
        }

        /**
         * Walks textLen along the run from this point, adding each piece's length negated when it
         * heads left, and reports true when the sum is positive. Example: 60 rightward, then a
         * leftward segment with textLen 100, gives +60 and -40 for the partial piece, net 20, so
         * true. Vertical pieces count as rightward, and a zero sum gives false.
         */
        public boolean calculateDirection(double[] x, double[] y,
                 					      double textLen, int size) {
            double directionRatio = 0;
            double alen = 0;
            double x1 = getX();
            double y1 = getY();
            double x2, y2;
            double dx, dy;
            double dist, mx, my;

            for (int i = getIndex(); i < size; i++) {
                x2 = x[i];
                y2 = y[i];
                dist = Point2D.distance(x1, y1, x2, y2);
                alen += dist;

                // The segment that crosses textLen is cut at that distance.
                if (alen > textLen) {
                    dx = (x2 - x1) / dist;
                    dy = (y2 - y1) / dist;
                    mx = x1 + dx * (textLen - (alen - dist));
                    my = y1 + dy * (textLen - (alen - dist));
                    directionRatio +=
                            ((mx < x1 ? -1 : 1) * Point2D.distance(x1, y1, mx, my));
                    break;
                } else if (alen == textLen) {
                    directionRatio +=
                            ((x2 < x1 ? -1 : 1) * Point2D.distance(x1, y1, x2, y2));
                    break;
                }
                directionRatio +=
                        ((x2 < x1 ? -1 : 1) * Point2D.distance(x1, y1, x2, y2));
                x1 = x2;
                y1 = y2;
            }            
            return (directionRatio > 0);
        }

        public int compareTo(Object o) {
	        if (((StartingPoint)o).getDistFromStart() < getDistFromStart())
		        return 1;
            if (((StartingPoint)o).getDistFromStart() > getDistFromStart())
		        return -1;
            return 0;
        }
    }
    
    /**
     * One unbroken stretch of the polyline: growable coordinate arrays with size points in use,
     * its running length, and the StartingPoints added by append and findPercentRuns.
     */
    class CandidateRuns {
      private double x[], y[];
      // Vector contains StartingPoint
      private Vector runs = new Vector();
      private int size = 0;
      private double len = 0;
  
      public CandidateRuns() {
      }
  
      public CandidateRuns(int numPoints) {
          this();
          x = new double[numPoints];
          y = new double[numPoints];
      }
  
      /**
       * Adds a point and, when the segment from the previous point is longer than textLen, also
       * adds n = floor(dist/textLen) starting points with equal slack before, between and after
       * them. Example: dist 250, textLen 100 gives n 2, slack 50/3 about 16.7, starts at 16.7 and
       * 133.3 along the segment, midpoints recorded 66.7 and 183.3 beyond the earlier run length.
       * The first point resets len to 0.
       */
      public void append(double newX, double newY, double textLen) {
          int k, n;
          double dx, dy, mx, my, dist, x1, y1, offset;
  
          if (size >= 1) { //We need 2 points in order to create a run
              dist = Point2D.distance(x[size - 1], y[size - 1], newX, newY);
              if (dist > textLen) {
                len += dist;
                n = (int)(dist / textLen);
                offset = (dist - (textLen * n)) / (n + 1);
                x1 = x[size - 1];
                y1 = y[size - 1];
                dx = (newX - x1) / dist;
                dy = (newY - y1) / dist;
                ensureCapacity(size + n);

                for (k = 0; k < n; k++) {
                    mx = x1 + (dx * ((k + 1) * offset + k * textLen));
                    my = y1 + (dy * ((k + 1) * offset + k * textLen));
                    runs.add(new StartingPoint(mx, my, size,
                        len - dist + ((k + 1) * offset + k * textLen) + textLen / 2));
                    // At most seventeen starting points per segment: after the seventeenth the end
                    // point is stored and the method returns early.
                    if (k > 15) {
                        ensureCapacity(size + 1);
                        x[size] = newX;
                        y[size++] = newY;
                        return;
                    }
                }
              } else {
                len += dist;
              }
          } else {
              len = 0;
          }
          ensureCapacity(size + 1); //Always append the current point
          x[size] = newX;
          y[size++] = newY;
      }
  
      /**
       * Recomputes and stores len as the sum of segment lengths; no points give 0.
       */
      public double calculateLength() {
          if (size == 0) {
              return 0;
          }
  
          double x1 = x[0], y1 = y[0], x2 = 0, y2 = 0;
  
          len = 0;
          for (int i = 1; i < size; i++) {
              x2 = x[i];
              y2 = y[i];
              len += Point2D.distance(x1, y1, x2, y2);
              x1 = x2;
              y1 = y2;
          }
          return len;
      }
  
     /**
      * Reallocates both arrays to n + GROW_SIZE unless x is already longer than n, copying the
      * first size entries, so room for index n needs a length above n.
      */
     public void ensureCapacity(int n) {
        if (x != null) {
            if (x.length > n) {
                return;
            }
        }
        double t[] = new double[n + GROW_SIZE];
        if (x != null) {
            System.arraycopy(x, 0, t, 0, size);
        }
        x = t;

        t = new double[n + GROW_SIZE];
        if (y != null) {
            System.arraycopy(y, 0, t, 0, size);
        }
        y = t;
    }

    /**
     * Adds starting points at shares of the run's length, each backed up half a label so the label
     * is centred there and clamped to [0, len - textLen]; runs shorter than textLen get none. When
     * the run is under nine label lengths the shares become 0, 1/t, ..., 1 with t the rounded
     * ratio: len 350, textLen 100 gives t 4 and starts 0, 37.5, 125, 212.5, 250.
     */
    public void findPercentRuns(double textLen, float[] percentsIn) {
        float[] linePercents = percentsIn;
        if (x != null && y != null) {
            if (len <= 0) calculateLength();
            if (len < textLen) return;
            if (textLen > 0 && len/textLen < 9) {
                int tests = (int)(len/textLen + .5);
                float[] optTests = new float[tests+1]; // need room for last '1'
                for (int k = 0; k < tests; k++) {
                    optTests[k] = (float)k/(float)tests;
                }
                optTests[tests] = 1f;
                linePercents = optTests;
            }

            double[] offsets = new double[linePercents.length];
            for (int i = 0; i<linePercents.length; i++) {
                // start back up halfway
                double startingDist = Math.max(0,(len*linePercents[i]) - textLen/2);
                offsets[i] = Math.min(len-textLen, startingDist);
            }
            int percIdx = 0;
            double alen = 0,
            dist = 0, x1 = x[0], y1 = y[0], x2 = 0, y2 = 0,
            mx, my, dx, dy;
            for (int i = 1; i < size; i++) {
                x2 = x[i];
                y2 = y[i];
                dist = Point2D.distance(x1, y1, x2, y2);
                alen += dist;

                // Offsets ascend, so percIdx marks the first one not yet placed and the scan
                // resumes there on the next segment. A start inside the segment gets index i; one
                // exactly on its end vertex gets i+1, the vertex after it.
                for (int j = percIdx; j < linePercents.length; j++) {
                    double off = offsets[j];
                    if (alen > off) {
                        dx = (x2 - x1) / dist;
                        dy = (y2 - y1) / dist;
                        mx = x1 + (dx * (off - (alen-dist)));
                        my = y1 + (dy * (off - (alen-dist)));
                        runs.add(new StartingPoint(mx, my, i, off + (textLen/2)));
                        percIdx++;
                    } else if (alen == off) {
                        runs.add(
                            new StartingPoint(x2, y2, i+1, off + (textLen/2)));
                        percIdx++;
                    } else {
                        break;
                    }
                }
                // Stops walking once every share has a starting point.
                if (percIdx >= linePercents.length)
                    return;
                x1 = x2;
                y1 = y2;
            }
        }
    }

    public void setX(double[] x) {
        this.x = x;
    }

    public double[] getX() {
        return x;
    }

    public void setY(double[] y) {
        this.y = y;
    }

    public double[] getY() {
        return y;
    }

    public void setRuns(Vector runs) {
        this.runs = runs;
    }

    public Vector getRuns() {
        return runs;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setLen(double len) {
        this.len = len;
    }

    public double getLen() {
        return len;
    }
  }
}
