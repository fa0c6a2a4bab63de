package oracle.sdovis.stylex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.stylex.Bucket;
import oracle.mapviewer.share.stylex.BucketSeries;
import oracle.mapviewer.share.stylex.ColorSchemeStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleColor;
import oracle.sdovis.style.StyleException;
import oracle.sdovis.style.StyleModifiers;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Advanced style for a single color scheme.
 */
public class ColorSchemeStyle extends BucketStyle {

	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

	/** Create a new ColorSchemeStyle with default Model. */
	public ColorSchemeStyle() {
		super();
		this.bean = new ColorSchemeStyleModel();
	}

	/** Create a new ColorSchemeStyle with a model. */
	public ColorSchemeStyle(StyleModel model) {
		this.setModel(model);
	}

	/** Initialize a ColorSchemeStyle from an XML DOM document. */
	public ColorSchemeStyle(Document doc) throws StyleException {
		super();
		this.bean = new ColorSchemeStyleModel();
		try {
			Color baseColor;
			// The definition must nest AdvancedStyle, then ColorSchemeStyle, then Buckets. Any
			// failure in this block, including a missing element, becomes the generic
			// StyleException below, and the original cause is dropped.
			Node elem = XMLDOMParser.getSubElement(doc, "AdvancedStyle");
			Node elemCS = XMLDOMParser.getSubElement(elem, "ColorSchemeStyle");
			elem = XMLDOMParser.getSubElement(elemCS, "Buckets");
			BucketStyle.fetchBuckets(elem, this.bean.getBucketSeries());
			// The base color is read before the opacity attributes so that basecolor_opacity
			// replaces the alpha of the color just parsed. Without a base color the opacity has
			// nothing to act on.
			baseColor = StyleUtils.getColor(XMLDOMParser.getAttribute(elemCS, "basecolor"));
			if (baseColor != null)
				((ColorSchemeStyleModel) this.bean).setBaseColor(baseColor);
			// The stroke color is set only when the attribute is non-empty; otherwise the model's
			// own stroke color stays.
			if (XMLDOMParser.getAttribute(elemCS, "strokecolor").length() > 0)
				((ColorSchemeStyleModel) this.bean)
						.setStrokeColor(StyleUtils.getColor(XMLDOMParser.getAttribute(elemCS, "strokecolor")));
			String opac = XMLDOMParser.getAttribute(elemCS, "basecolor_opacity");

			if (opac != null && opac.trim().length() > 0) {
				try {
					int op = Integer.parseInt(opac.trim());
					// Only an integer in 0..255 replaces the alpha. For example, "128" on red
					// gives (255,0,0,128). Out-of-range or non-numeric values are ignored and the
					// alpha is left as it was.
					if (op >= 0 && op <= 255) {
						Color bc = ((ColorSchemeStyleModel) this.bean).getBaseColor();
						if (bc != null)
							((ColorSchemeStyleModel) this.bean)
									.setBaseColor(new Color(bc.getRed(), bc.getGreen(), bc.getBlue(), op));
					}
				} catch (Exception e) {

				}
			}

			opac = XMLDOMParser.getAttribute(elemCS, "strokecolor_opacity");
			if (opac != null && opac.trim().length() > 0) {
				try {
					int op = Integer.parseInt(opac.trim());
					if (op >= 0 && op <= 255) {
						Color bc = ((ColorSchemeStyleModel) this.bean).getStrokeColor();
						if (bc != null)
							((ColorSchemeStyleModel) this.bean)
									.setStrokeColor(new Color(bc.getRed(), bc.getGreen(), bc.getBlue(), op));
					}
				} catch (Exception e) {

				}
			}
			String stkwd = XMLDOMParser.getAttribute(elemCS, "strokewidth");
			if (stkwd != null && stkwd.trim().length() > 0) {
				try {
					// Widths below 1 are raised to 1, so "0.5" is stored as 1.0.
					float op = Float.parseFloat(stkwd.trim());
					if (op < 1.0f)
						op = 1.0f;
					// The width is stored only when a stroke color exists, so strokewidth without
					// a stroke color has no effect.
					Color bc = ((ColorSchemeStyleModel) this.bean).getStrokeColor();
					if (bc != null)
						((ColorSchemeStyleModel) this.bean).setStrokeWidth(op);
				} catch (Exception e) {

				}
			}
			// build the bucket style for all the buckets.
			this.reset();
		} catch (Exception e) {
			throw new StyleException("Invalid ColorScheme style definition.");
		}
	}

	/** Create a new instance of this style. */
	public ColorSchemeStyle(BucketSeries bkts, Color baseColor, Color strokeColor) {
		this.bean = new ColorSchemeStyleModel(bkts);
		((ColorSchemeStyleModel) this.bean).setBaseColor(baseColor);
		((ColorSchemeStyleModel) this.bean).setStrokeColor(strokeColor);
		// build the bucket style for all the buckets.
		this.reset();
	}

	/** Create a new instance of this style. */
	public ColorSchemeStyle(BucketSeries bkts, Color baseColor, Color strokeColor, float strokeWidth) {
		this.bean = new ColorSchemeStyleModel(bkts);
		((ColorSchemeStyleModel) this.bean).setBaseColor(baseColor);
		((ColorSchemeStyleModel) this.bean).setStrokeColor(strokeColor);
		((ColorSchemeStyleModel) this.bean).setStrokeWidth(strokeWidth);
		// build the bucket style for all the buckets.
		this.reset();
	}

	/** Clone the style. */
	@Override
	public Object clone() {
		// The copy gets a clone of the model, so changes to one style's buckets or colors do not
		// show in the other.
		ColorSchemeStyle sty = (ColorSchemeStyle) super.clone();
		sty.setModel((StyleModel) bean.clone());
		return sty;
	}

	/** Returns the definition of this style as an XML string. */
	@Override
	public String getDefinition() {
		return bean.toXMLString();
	}

	/** Get the base color for the color scheme. */
	public Color getBaseColor() {
		return ((ColorSchemeStyleModel) this.bean).getBaseColor();
	}

	/**
	 * Sets the base color to be used for the color scheme.
	 * 
	 * @param c the base color to be used for the color scheme.
	 * @see #reset
	 */
	public void setBaseColor(Color c) {
		((ColorSchemeStyleModel) this.bean).setBaseColor(c);
		// The bucket colors are rebuilt from the new base color. Buckets that already hold a
		// render style or style name are left as they are.
		this.reset();
	}

	/** Returns the stroke color. */
	public Color getStrokeColor() {
		return ((ColorSchemeStyleModel) this.bean).getStrokeColor();
	}

	/**
	 * Sets the stroke color to be used.
	 * 
	 * @param c the stroke color.
	 */
	public void setStrokeColor(Color c) {
		((ColorSchemeStyleModel) this.bean).setStrokeColor(c);
		this.reset();
	}

	/**
	 * Reset the stylemap for all the buckets using the uniform distribution
	 * 
	 * The color in each bucket is darker than the previous bucket.
	 */
	public void reset() {
		// The base color must be non-null, because its components are read directly.
		Color baseColor = ((ColorSchemeStyleModel) this.bean).getBaseColor();
		Color strokeColor = ((ColorSchemeStyleModel) this.bean).getStrokeColor();
		float strokeWidth = ((ColorSchemeStyleModel) this.bean).getStrokeWidth();
		int r = baseColor.getRed();
		int g = baseColor.getGreen();
		int b = baseColor.getBlue();
		int alpha = baseColor.getAlpha();
		float[] hsb = new float[3];

		Color.RGBtoHSB(r, g, b, hsb);

		BucketSeries buckets = bean.getBucketSeries();
		int nBuckets = buckets.size();
		// Bucket i gets brightness B*(1 - i/n). With 4 buckets and B=0.8 this gives 0.8, 0.6, 0.4
		// and 0.2, so the last bucket never reaches black. An empty series skips the loop.
		float incr = 1.0f / nBuckets;

		for (int i = 0; i < nBuckets; i++) {
			Bucket sb = buckets.getBucket(i);
			// Only buckets with neither a render style nor a style name get a generated color.
			if (sb.getRenderStyle() == null && sb.getRenderStyleName() == null) {
				float brightness = hsb[2] - hsb[2] * (incr * i);
				// HSBtoRGB yields an opaque color, so the base color's alpha is put back on the
				// next line.
				Color hsbtorgb = new Color(Color.HSBtoRGB(hsb[0], hsb[1], brightness));
				Color c = new Color(hsbtorgb.getRed(), hsbtorgb.getGreen(), hsbtorgb.getBlue(), alpha);
				StyleColor stycolor = new StyleColor(c, strokeColor);
				// The stroke width is applied only when there is a stroke color to draw.
				if (strokeColor != null)
					stycolor.setStrokeWidth(strokeWidth);
				sb.setRenderStyle(stycolor);
			} else {
				log.finest("using user specified style.");
			}

		}
	}

	/**
	 * Returns the required width for the legend for the bucket style.
	 * 
	 * @return the required width for displaying the legend
	 */
	public int getMaxLegendWidth(Graphics2D g, int fontSize) {
		return super.getMaxLegendWidth(g, fontSize);
	}
	
	@Override
	public Object getPropertyValue(String propertyType) {
		return null;
	}	

	/**
	 * Unresolve all the resolved styles in the buckets.
	 */
	@Override
	public boolean refreshResolvedStyles(StyleCache sc, Hashtable dynaStyles) {
		super.refreshResolvedStyles(sc, dynaStyles);

		// Unresolve all the styles in the buckets.
		BucketSeries buckets = bean.getBucketSeries();
		if (buckets != null) {
			int nBuckets = buckets.size();
			for (int i = 0; i < nBuckets; i++) {
				Bucket sb = buckets.getBucket(i);
				// Clearing the names lets the reset below treat buckets that have no render style
				// as unstyled and give them generated colors.
				sb.setRenderStyleName(null);
			}
		}
		this.reset();

		return true;
	}

	/**
	 * Resolve the default rendering style name of the buckets.
	 */
	@Override
	public boolean resolveStyles(StyleCache sc, Hashtable dynaStyles) {
		if (bean == null)
			return true;
		String defaultStyleName = bean.getBucketSeries().getDefaultRenderStyleName();
		Style defaultStyle = (Style) bean.getBucketSeries().getDefaultRenderStyle();
		// The default style is looked up by name only while no style object is cached. After the
		// lookup it is kept in the series.
		if (defaultStyleName != null && defaultStyle == null) {
			// resolved the user defined default style.
			defaultStyle = Util.getStyle(defaultStyleName, sc, dynaStyles);
			bean.getBucketSeries().setDefaultRenderStyle(defaultStyle);
		}
		// Advanced default styles are not resolved further here.
		if (defaultStyle != null && (!(defaultStyle instanceof AdvancedStyle)))
			defaultStyle.resolveStyles(sc, dynaStyles);
		return true;
	}

	/**
	 * get all the properties in this style.
	 * 
	 * @return ColorSchemeStyleModel
	 */
	public StyleModel getModel() {
		return bean;
	}

	/**
	 * Sets all the properties of this style
	 * 
	 * @param model style model
	 */
	public void setModel(StyleModel model) {
		// Rejecting other model types keeps every cast of bean to ColorSchemeStyleModel in this
		// class valid.
		if (!(model instanceof ColorSchemeStyleModel))
			throw new IllegalArgumentException("Not a ColorSchemeStyleModel instance.");
		bean = (ColorSchemeStyleModel) model;
	}

	/**
	 * Apply this style on a Graphics2D object.
	 * 
	 */
	public void apply(VisContext vc, Graphics2D g, float x, float y, StyleModifiers stymods)
			throws StyleNotApplicableException {
		throw new StyleNotApplicableException("Cannot apply ColorSchemeStyle to a point.");
	}

	/**
	 * Draw the color scheme entries in a Graphics2D context.
	 */
	public void apply(VisContext vc, Graphics2D g, Rectangle2D rect, StyleModifiers stymods)
			throws StyleNotApplicableException {
		BucketSeries buckets = bean.getBucketSeries();
		int nBuckets = buckets.size();
		// The rows share the rectangle height less 4 and start at its top. For example, a height
		// of 104 with 5 buckets gives rows 20 high.
		double incr = (rect.getHeight() - 4.0) / nBuckets;
		Rectangle2D sr = new Rectangle2D.Float();
		for (int i = 0; i < nBuckets; i++) {
			Bucket bucket = buckets.getBucket(i);
			double y = rect.getMinY() + incr * i;
			sr.setRect(rect.getMinX(), y, rect.getWidth(), incr);
			this.drawBucketWithLabel(g, bucket, sr, 0.2f, 0.8f, null);
		}
	}

	/**
	 * Apply the style on a Shape.
	 * 
	 * @param g     the graphics context to draw on.
	 * @param shp   the shape on which the style will be applied.
	 * @param gtype the geometry type of the shape.
	 */
	public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, StyleModifiers stymods)
			throws StyleNotApplicableException {
		// Without attribute values only a rectangle can be drawn, and it is drawn as the legend of
		// all buckets.
		if (shp instanceof Rectangle2D) {
			apply(null, g, (Rectangle2D) shp, stymods);
			return;
		}
		throw new StyleNotApplicableException("ColorSchemeStyle not applicable without an attr value.");
	}

	/**
	 * Apply the style of the bucket chosen by the first value on the shape.
	 * 
	 */
	public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, String label, Point2D labelPoint,
			ConflictResolver cr, Field[] values, StyleModifiers stymods) throws StyleNotApplicableException {
		// Only the first value picks the bucket, so values must hold at least one element. If no
		// style is chosen, nothing is drawn.
		Style sty = chooseStyle(values[0]);
		if (sty != null)
			sty.apply(null, g, shp, gtype, label, labelPoint, cr, values, null);
	}

	/**
	 * Apply the style for the feature and add the shape onto a shape array.
	 * 
	 */
	public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, String label, Point2D labelPoint,
			ConflictResolver cr, Field[] values, String[] styleColumns, StyleModifiers stymods)
			throws StyleNotApplicableException {
		super.apply(vc, g, shp, gtype, label, labelPoint, cr, values, styleColumns, stymods);
	}

	/**
	 * Apply the style for the feature and add the shape onto a shape array.
	 * 
	 * @param vc            the viscontext object that defines the spatial reference
	 *                      system
	 * @param g             draw on the graphics object g
	 * @param shp           draw the shape
	 * @param gtype         the geometry type of the shape
	 * @param label         the label to be displayed.
	 * @param labelPoint    the label point of the label if it is not null.
	 * @param values        the Field objects common to all geometries in the render
	 *                      style definition.
	 * @param styleColumns  columns to be used in a conditional clause.
	 * @param subStyle      the substyle from which the property value is to be
	 *                      derived.
	 * @param substyleCols  columns used by the substyle.
	 * @param changeProperty the property to be changed
	 * @param cr            add the item id of this shape to the conflict resolver
	 */
	public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, String label, Point2D labelPoint,
			ConflictResolver cr, Field[] values, String[] styleColumns, Style subStyle, String[] substyleCols,
			String changeProperty, StyleModifiers stymods) throws StyleNotApplicableException {
		super.apply(vc, g, shp, gtype, label, labelPoint, cr, values, styleColumns, subStyle, substyleCols,
				changeProperty, stymods);
	}

	public void applyUTFGrid(VisContext vc, Graphics2D g, Shape shp, int gtype, String label, Point2D labelPoint,
			ConflictResolver cr, Field[] values, String[] styleColumns, Style subStyle, String[] substyleCols,
			String changeProperty, StyleModifiers stymods, Color color) throws StyleNotApplicableException {
		super.applyUTFGrid(vc, g, shp, gtype, label, labelPoint, cr, values, styleColumns, subStyle, substyleCols,
				changeProperty, stymods, color);
	}
}
