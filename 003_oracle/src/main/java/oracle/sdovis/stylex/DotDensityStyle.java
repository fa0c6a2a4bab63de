package oracle.sdovis.stylex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.SizeDefinition2D;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.stylex.DotDensityStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.mapviewer.share.util.SphereCG;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.SRS;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleException;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.style.StyleModifiers;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class is the base class which encapsulates the dot density style
 * functionality. For more details about dot density, please see class <code>DotDistributor</code>
 * <P>The definition of a dot density style takes the following form:
 * <pre>
 * &lt;AdvancedStyle class="DotDensityStyle"&gt;
 * &lt;DotDensityStyle DotWidth="x" DotHeight="y" MarkerStyle="style_name"&gt;
 *   &lt;ColorAttribute AttrName="SOURCE_ATTRIBUTE_NAME"/&gt;
 * &lt;/DotDensityStyle&gt;
 * &lt;/AdvancedStyle&gt;
 * </pre>
 * <UL>
 * <LI>DotWidth --- the width of the dot.</LI>
 * <LI>DotHeight --- the height of the dot.</LI>
 * <LI>MarkerStyle --- the marker style name ( if any ) to be used to draw the dots.</LI>
 * <LI>AttrName --- the data column name to be used as source for Dots number.</LI>
 * </UL>
 * <pre>A valid example:
 * &lt;AdvancedStyle class="DotDensityStyle"&gt;
 * &lt;DotDensityStyle DotWidth="1" DotHeight="1"&gt;
 *   &lt;ColorAttribute AttrName="US"/&gt;
 * &lt;/DotDensityStyle&gt;
 * &lt;/AdvancedStyle&gt;
 *</pre>
 * <P>
 *
 */
public class DotDensityStyle implements AdvancedStyle
{
	/**
	 * logger private variable
	 */
	private static Logger log = LogFactory.getLogger( LogFactory.LoggerEnum.SDOVIS);

	// Private variables where this style stores active data.
	private DotDensityStyleModel bean;
	transient StyleMarker markerStyle = null;

	/**
	 * Creates a dot density style.
	 */
	public DotDensityStyle()
	{
		bean = new DotDensityStyleModel();
	}

	/**
	 * Creates a new DotDensity style instance from a StyleModel instance.
	 *
	 * @param model StyleModel instance
	 * @see #getModel
	 * @see #setModel
	 */
	public DotDensityStyle(StyleModel model)
	{
		setModel(model);
	}

	/**
	 * Create a new DotDensity style.
	 * @param dotWidth  width of the dot.
	 * @param dotHeight height of the dot.
	 * @param markerStyleName name of the style refrence which is needed to draw the marker style to represent dot.
	 */
	public DotDensityStyle(int dotWidth, int dotHeight, String markerStyleName) 
	{
		bean = new DotDensityStyleModel();
		bean.setDotWidth(dotWidth);
		bean.setDotHeight(dotHeight);
		bean.setMarkerStyleName(markerStyleName);
	}

	/**
	 * Create a new DotDensity Style from an XML Document.
	 * @param doc DOM document describing the style definition
	 * @throws StyleException
	 */
	public DotDensityStyle(Document doc) throws StyleException
	{
    	bean = new DotDensityStyleModel();
    	try {
	    	Node elem = XMLDOMParser.getSubElement(doc, "AdvancedStyle");
	    	Node elemVMS = XMLDOMParser.getSubElement(elem, "DotDensityStyle");

            // Get Dot Size definition
	    	String bwidth = XMLDOMParser.getAttribute(elemVMS, "DotWidth");
	    	String bheight = XMLDOMParser.getAttribute(elemVMS, "DotHeight");
	    	SizeDefinition2D dotsize = SizeDefinition2D.parse(bwidth, bheight);
	    	if (dotsize == null)
	    		throw new StyleException("Invalid dot size in DotDensityStyle definition.");
	    	bean.setDotWidth(dotsize.getWidth());
	    	bean.setDotHeight(dotsize.getHeight());
	    	bean.setDotUnit(dotsize.getUnit());

            // Get Marker Style Name reference
	    	bean.setMarkerStyleName(XMLDOMParser.getAttribute(elemVMS, "MarkerStyle"));
    	} catch (Exception e) {
    		// Something went wrong, even if XML is wrong
    		// problem occured during parsing.
    		log.log( Level.SEVERE, e.getMessage(), e);
    		// Any failure here is reported as a StyleException with this generic message,
    		// including a missing element or attribute. The cause is only logged.
    		throw new StyleException("Invalid DotDensity style definition.");
    	}
	}

	/**
	 * Clone the style
	 */
	public Object clone()
	{
		try {
			DotDensityStyle sty = (DotDensityStyle) super.clone();
			// super.clone copies fields shallowly, so the model is cloned to keep the two styles
			// from sharing one model. The resolved marker style reference stays shared.
			sty.setModel((StyleModel) bean.clone());
			return sty;
		} catch (CloneNotSupportedException e) {
			// Catch should not occur !
			throw new InternalError(e.toString());
		}
	}

	/**
	 * Only values[0] is read, so callers must pass at least one field. The count is cut toward
	 * zero (2.9 gives 2 dots), and a count of zero or less draws nothing.
	 */
	void applyToShape(Graphics2D g, Shape shp, Field[] values, StyleModifiers stymods)
	{
		double cnt = values[0].getDouble();
		int pointnumber = (int) cnt;
		
		if( pointnumber <= 0) 
			return;

		if( pointnumber > DotDensityStyleModel.getMaxDots()) {
			log.warning( "count value is too big for Dot-Density style.");
			log.warning( "changing count to maxium allowed number (" + DotDensityStyleModel.getMaxDots() + ").");
			pointnumber = DotDensityStyleModel.getMaxDots() - 1;
		}

		// checkDots must run before getDots, so that every dot has been placed inside the shape.
		DotDistributor dotDistributor = new DotDistributor( shp, pointnumber);
		dotDistributor.checkDots();
		JSDOGeometry dots = dotDistributor.getDots();

		drawMarkers(g, dots, stymods);
	}

	public void drawMarkers(Graphics2D g, JSDOGeometry dots, StyleModifiers stymods)
	{
		if( dots == null)
			return;

		double[] coords = dots.getOrdinatesArray();
		if( coords == null)
			return;

		// Determine marker size
		int w = bean.getDotWidth(), h = bean.getDotHeight();
		// Sizes from DotDensityStyleModifiers, such as those produced by convertToPixelSize, take
		// precedence over the model's dot size.
		if( stymods != null && stymods instanceof DotDensityStyleModifiers) {
			w = ((DotDensityStyleModifiers)stymods).getDotWidth();
			h = ((DotDensityStyleModifiers)stymods).getDotHeight();
		}

		if( markerStyle != null) {
			// The marker's own desired size is saved here and restored after the loop. Its size
			// then stays unchanged by drawing dots, even when the style modifiers override the dot
			// size.
			double oldW = markerStyle.getDoubleDesiredWidth();
			double oldH = markerStyle.getDoubleDesiredHeight();

			markerStyle.setDesiredWidth(w);
			markerStyle.setDesiredHeight(h);
			Rectangle2D sr = new Rectangle2D.Float();
			for(int i=0; i<coords.length; i+=2) {
				// The dot is centred on its point. w/2 is integer division, so for w=5 the box
				// starts 2 units left of the point.
				sr.setRect(coords[i] - w/2, coords[i+1] - h/2, w, h);
				// A failure on one dot is logged and the remaining dots are still drawn.
				try {
					markerStyle.apply( null, g, sr, null);
				} catch( Exception e) {
					log.log( Level.WARNING, e.getMessage(), e);
				}
			}

			markerStyle.setDesiredWidth(oldW);
			markerStyle.setDesiredHeight(oldH);
		}
		else {
			// Without a resolved marker style, each dot is drawn as a filled oval.
			g.setColor( Color.black.brighter());
			for(int i=0; i<coords.length; i+=2)
				g.fillOval((int)(coords[i] - w/2), (int)(coords[i+1] - h/2), w, h);
		}
	}

	/**
	 * Returns the maximum display width of the legend icon.
	 */
    public int getMaxLegendWidth(Graphics2D g, int fontSize)
    {
        return 0;
    }

    public void resetMarkerStyleObject() 
    {
        markerStyle = null;
    }

	public boolean resolveStyles(StyleCache sc, Hashtable dynaStyles)
	{
		String markerStyleName = bean.getMarkerStyleName();
		// A marker style is looked up only once. This returns false only when a marker name is set
		// and no style is found for it.
		if (markerStyleName != null && markerStyle == null) {
			markerStyle = (StyleMarker) Util.getStyle(markerStyleName, sc, dynaStyles);
			return markerStyle != null;
		}

		return true;
	}
	
	public boolean refreshResolvedStyles(StyleCache sc, Hashtable dynaStyles)
	{
		// Clearing the cached marker first makes resolveStyles look the marker name up again.
		markerStyle = null;
		return resolveStyles(sc, dynaStyles);
	}

	/****************************************************************************
	 ****************************************************************************
	 ****************************************************************************
	 * Public API
	 ****************************************************************************
	 ****************************************************************************
	 ****************************************************************************/

	/**
	 * Returns the StyleModel instance of the style.
	 *
	 * @return StyleModel instance
	 * @see #setModel
	 */
	public StyleModel getModel()
	{
		return bean;
	}

	/**
	 * Sets the style modal to a StyleModel instance.
	 *
	 * @param model StyleModel instance
	 * @see #getModel
	 */
	public void setModel(StyleModel model)
	{
		// A model of any other type is rejected, so bean is always a DotDensityStyleModel.
		if (!(model instanceof DotDensityStyleModel))
			throw new IllegalArgumentException("Not a DotDensityStyleModel instance.");

		bean = (DotDensityStyleModel) model;
	}

    public String getDefinition()
    {
        return bean.toXMLString();
    }

	/**
	 * This method always raises an exception.
	 *
	 * @throws StyleNotApplicableException
	 */
	public void apply(VisContext vc, Graphics2D g, float x, float y, StyleModifiers stymods)
		throws StyleNotApplicableException
	{
		throw new StyleNotApplicableException("DotDensityStyle not applicable to points.");
	}

	public void apply(VisContext vc, Graphics2D g, Rectangle2D rect, StyleModifiers stymods)
		throws StyleNotApplicableException
	{
		// A plain rectangle has no attribute values, so a fixed count of 13 dots is used.
		applyToShape(g, rect, new Field[] {Field.createField("13", "double")}, stymods);
	}

	/**
	 * Applies the dot density style to a shape.
	 *
	 * @param g Graphics2D instance
	 * @param shp shape object
	 * @param gtype geometry type of the shape.
	 * @param stymods
	 * @throws StyleNotApplicableException thrown only if the shape is not an instance of Rectangle2D.
	 */
	public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, StyleModifiers stymods)
		throws StyleNotApplicableException
	{
		// Rectangle based rendering
		if (shp instanceof Rectangle2D) {
			// Render the rectangle
			apply(null, g, (Rectangle2D) shp, stymods);
		} else {
			throw new StyleNotApplicableException("cannot apply DotDensityStyle without attributes.");
		}
	}

	public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, String label, Point2D labelPoint,
						ConflictResolver cr, Field[] values, StyleModifiers stymods)
					throws StyleNotApplicableException	{
		// gtype 3: polygon, 7: multipolygon
		if( gtype != 3 && gtype != 7) {
			log.warning( "Cannot apply dot density style to non-polygon features.");
			return;
		}
		applyToShape(g, shp, values, stymods);
	}

	public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, String label, Point2D lpos,
	                                ConflictResolver cr, Field[] values, String[] styleColumns,
	                                Style subStyle, String[] substyleColumns, String changeProperty,
	                                StyleModifiers stymods) throws StyleNotApplicableException
	{
		// find out which column we are really interested in
		Field[] realValues = pickValues(values, styleColumns);
		if (realValues != null)
			values = realValues;

        apply(null, g, shp, gtype, label, lpos, cr, values, stymods);
	}

	public void apply(VisContext vc, Graphics2D renderingCanvas, Shape shp, int gtype, String label, Point2D lpos,
	                ConflictResolver cr, Field[] values, String[] styleColumns, StyleModifiers stymods)
	throws StyleNotApplicableException
	{
        // find out which column we are really interested in
        Field[] realValues = pickValues(values, styleColumns);
        if (realValues != null)
            values = realValues;

        apply(null, renderingCanvas, shp, gtype, label, lpos, cr, values, stymods);
	}

	private Field[] pickValues(Field[] values, String[] styleColumns)
	{
		if (values == null || styleColumns == null) return null;

		Field f = null;
		// Only the first style column is matched, ignoring case. A null result tells callers to
		// keep their original values.
		String valueCol = styleColumns[0];
		for (int i = 0; i < values.length; i++) {
			if (values[i].getName().equalsIgnoreCase(valueCol)) {
				f = values[i];
				break;
			}
		}
		if (f != null) {
           	values = new Field[] { f };
           	return values;
		}
		return null;
	}

	public Object getPropertyValue(String propertyType)
	{
		return null;
	}

	public StyleModifiers convertToPixelSize(VisContext vc)
	{
		// Pixel-unit sizes need no conversion, so this returns null and drawMarkers uses the model
		// size as is.
		if (bean.getDotSize().isPixelUnit())
			return null;

		DotDensityStyleModifiers dotmods = new DotDensityStyleModifiers();

		// With no context, a full-extent window or a zero-size window, no scale can be derived and
		// the returned modifiers keep their default sizes.
		if (vc == null ||
			Util.isFullExtent(vc.getQueryWindow().getMinX(), vc.getQueryWindow().getMinY(), vc.getQueryWindow().getMaxX(), vc.getQueryWindow().getMaxY()) ||
			(vc.getQueryWindow().getWidth() == 0 && vc.getQueryWindow().getHeight() == 0)) {
			if (bean.getDotSize().isPixelUnit()) {
				dotmods.setDotWidth(bean.getDotWidth());
				dotmods.setDotHeight(bean.getDotHeight());
			}
		} else {
			Rectangle2D devW = vc.getDeviceWindow();
			Rectangle2D queW = vc.getQueryWindow();

			// Calculate pixel size
			double pixelX = queW.getWidth() / devW.getWidth();
			double pixelY = queW.getHeight() / devW.getHeight();
			// The larger of the two ratios of map units per pixel is used, so one scale applies to
			// both axes. For example, a 1000-unit-wide window over 500 pixels gives 2 units per
			// pixel.
			double pixel = (pixelX > pixelY ? pixelX : pixelY);

			// Determine conversion factor
			Double convFactor = null;
			if (bean.getDotUnit() != null)
				convFactor = SRS.getDistanceConversionFactor(bean.getDotUnit());

			if (bean.getDotSize().isPixelUnit()) {
				dotmods.setDotWidth(bean.getDotWidth());
				dotmods.setDotHeight(bean.getDotHeight());
			} else if (convFactor != null) {
				// The size is converted into the SRS distance unit, then into pixels, rounding to
				// the nearest pixel. For example, 10 units at 2 units per pixel gives (int)(5 +
				// 0.5) = 5.
				double dotw = bean.getDoubleDotWidth() * ((double) convFactor.doubleValue());
				if (vc.getSrs() != null && vc.getSrs().isGeodetic()) {
					// For geodetic SRSs the distance is converted with SphereCG.convertRadius
					// before it is divided by the pixel size.
					double dgw = SphereCG.convertRadius(0, 0, dotw);
					dotmods.setDotWidth((int) (dgw / pixel + 0.5));
				} else {
					dotmods.setDotWidth((int) (dotw / pixel + 0.5));
				}

				double doth = bean.getDoubleDotHeight() * ((double) convFactor.doubleValue());;
				if (vc.getSrs() != null && vc.getSrs().isGeodetic()) {
					double dgw = SphereCG.convertRadius(0, 0, doth);
					dotmods.setDotHeight((int) (dgw / pixel + 0.5));
				} else {
					dotmods.setDotHeight((int) (doth / pixel + 0.5));
				}
			}
		}

		return dotmods;
	}
}
