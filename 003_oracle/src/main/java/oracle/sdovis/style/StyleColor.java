package oracle.sdovis.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.style.ColorStyleModel;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.ShapeUtil;
import oracle.sdovis.util.XMLDOMParser;

/**
 * <p>
 * Implementation for a "COLOR" style. This class applies colors to the underlying graphics over the
 * shapes of spatial objects.
 * 
 * </p>
 * <p>
 * The style definition should be a string in XML format with top-level node "g" class=COLOR:<br>
 * <pre>
 * String sdef = &lt;g class='COLOR' style='stroke:black; fill:none; stroke-width:3pt'/&gt;
 * </pre>
 * </p>
 *
 * <p>
 * The "style" attribute of the node "g" defines the property for a color style. The fill and stroke
 * property values should be valid HTML color representations. The fill property value is used to
 * fill areas (colorFill = Color) and stroke property value is used to draw lines/border (colorLine
 * = Color). The stroke-width property value is used to draw lines/border (line width).
 * </p>
 *
 */
public class StyleColor implements Style
{
    static final long      serialVersionUID = -7634361956221034855L;

    ColorStyleModel bean;

    transient Stroke basicStroke;


    /**
     * Constructs a default StyleColor instance.
     */
    public StyleColor()
    {
        // Default stroke is width 1, butt caps and bevel joins. Every constructor builds it first,
        // because parsing replaces it only for a non-negative width and the apply methods set it
        // on g2d.
        basicStroke = new BasicStroke((float)1L, BasicStroke.CAP_BUTT,
                                      BasicStroke.JOIN_BEVEL);
        bean = new ColorStyleModel();
    }

    /**
     * Constructs a default StyleColor instance from StyleModel instance.
     */
    public StyleColor(StyleModel model)
    {
        basicStroke = new BasicStroke((float)1L, BasicStroke.CAP_BUTT,
                                      BasicStroke.JOIN_BEVEL);
        setModel(model);
    }

    /**
     * Constructor a new StyleColor instance with a Color fill color. The
     * colorLine color is set to null.
     * 
     * @param colorFill
     *            area fill color
     */
    public StyleColor(Color colorFill)
    {
        basicStroke = new BasicStroke((float)1L, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_BEVEL);
        bean = new ColorStyleModel();
        bean.setFillColor(colorFill);
    }

    /**
     * Constructor a new StyleColor instance with a Color fill color and color
     * for lines.
     * 
     * @param colorFill
     *            area fill color
     * @param colorLine
     *            color for lines (solid)
     */
    public StyleColor(Color colorFill, Color colorLine)
    {
        basicStroke = new BasicStroke((float)1L, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_BEVEL);
        bean = new ColorStyleModel();
        bean.setFillColor(colorFill);
        bean.setStrokeColor(colorLine);
    }

    /**
     * Constructor a new StyleColor instance with a style definition. The style
     * definition is usually from a style table.
     * 
     * @param definition the XML format style definition in string representation
     * @throws StyleException unable to parse the style definition
     */
    public StyleColor(String definition) throws StyleException
    {
        basicStroke = new BasicStroke((float) 1.0, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_BEVEL);
        bean = new ColorStyleModel();
        parseStyleColor(definition);
    }

    /**
     * Gets the style model instance
     * @return StyleModel
     */
    public StyleModel getModel()
    {
        return bean;
    }

    /**
     * Sets the style model
     * @param model
     * @throws IllegalArgumentException if the argument model is not hold valid model type
     */
    public void setModel(StyleModel model)
    {
        // A null model also fails this check and throws.
        if (!(model instanceof ColorStyleModel))
            throw new IllegalArgumentException("Not a ColorStyleModel instance.");
        bean = (ColorStyleModel)model;
        if (bean.getStrokeWidth() >= 0) {
            basicStroke = new BasicStroke(bean.getStrokeWidth(), BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_BEVEL);
        }
    }


    /**
     * Gets the style in XML format.
     * @return style in string format
     */
    public String getDefinition()
    {
        // Built from the model, so it reflects later setter calls rather than the string given to
        // the constructor.
        return bean.toXMLString();
    }


    private void parseStyleColor(String definition) throws StyleException
    {
        float strokeWidth;

        if (basicStroke == null) {
            basicStroke = new BasicStroke((float)1L, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_BEVEL);
        }

        XMLDOMParser dp = new XMLDOMParser();
        if (!dp.parse(definition))
            throw new StyleException("Invalid color style definition.");

        // Validate class type
        String s = dp.getAttribute("g", "class");
        if (s == null)
            throw new StyleException("Invalid color style definition "
                    + "(expecting COLOR).");

        // Get color style attributes
        String style = dp.getAttribute("g", "style");
        if (style == null)
            throw new StyleException("Invalid color style definition "
                    + "(no color attribute).");

        bean.setFillColor(StyleUtils.getColor("fill", style));
        bean.setStrokeColor(StyleUtils.getColor("stroke", style));
        strokeWidth = StyleUtils.getStrokeWidth(style);
        // A negative width leaves the default 1-unit stroke and the model's stroke width as they
        // were.
        if (strokeWidth >= 0) {
            basicStroke = new BasicStroke(strokeWidth, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_BEVEL);
            bean.setStrokeWidth(strokeWidth);
        }
    }


    /**
     * Get the style instance "COLOR" with default properties. Default
     * properties: no fill color, black line color.
     */
    private static StyleColor getDefault()
    {
        // With a null fill the apply methods skip filling and only draw borders in black.
        return(new StyleColor(null, Color.black));
    }

    /**
     * Sets the width of the pen used to draw lines, must be >= 0.
     */
    public void setStrokeWidth(float width)
    {
		// Negative widths are ignored, leaving both the model width and the stroke unchanged. The
		// model and the stroke are updated together so drawing matches getDefinition.
		if (width < 0) {
			return;
		}

        bean.setStrokeWidth(width);
        basicStroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    }

    /**
     * Gets the width of the pen used to draw lines.
     */
    public float getStrokeWidth()
    {
        return bean.getStrokeWidth();
    }

    /**
     * Gets a clone instance.
     */
    public Object clone()
    {
        try
        {
            // The copy shares basicStroke with this instance; a BasicStroke cannot be changed
            // after creation, and setStrokeWidth replaces it rather than altering it.
            StyleColor sa = (StyleColor) super.clone();
            // The model is cloned so color and width setters on the copy leave this instance
            // untouched.
            sa.setModel((StyleModel)bean.clone());
            return sa;
        }
        catch (CloneNotSupportedException e)
        {
            // Should never happen, but let's track this exception when it
            // happens
            throw new InternalError(e.toString());
        }
    } // clone


    /**
     * Gets the color used to fill areas.
     */
    public Color getFillColor()
    {
        return bean.getFillColor();
    }

    /**
     * Sets the fill color.
     */
    public void setFillColor(Color color)
    {
        bean.setFillColor(color);
    }

    /**
     * Gets the solid color used to draw lines.
     */
    public Color getStrokeColor()
    {
        return bean.getStrokeColor();
    }

    /**
     * Sets the line color.
     */
    public void setStrokeColor(Color color)
    {
        bean.setStrokeColor(color);
    }

    /**
     * Does nothing
     */
    public boolean resolveStyles(StyleCache styleCache, java.util.Hashtable dynaStyleCache)
    {
        // Colors need no lookup in the caches, so resolution always reports success;
        // refreshResolvedStyles delegates here and does the same.
        return true;
    }

    /**
     * Does nothing
     */
    public boolean refreshResolvedStyles(StyleCache styleCache, java.util.Hashtable dynaStyleCache)
    {
        return resolveStyles(styleCache, dynaStyleCache);
    }

    /**
     * Draws a small cross centred on the given point.
     * @param vc VisContext object.
     * @param g2d Graphics2D object.
     * @param x point of reference in device coord of the "centre" for the marker
     *  to be displayed. Caller must supply this value.
     * @param y point of reference in device coord of the "centre" for the marker
     *  to be displayed. Caller must supply this value.
     * @param stymods modifiers to make this point style work with specified symbol type
     * in symbol table or symbol file
     * @exception StyleNotApplicableException
     */
    public void apply(VisContext vc, Graphics2D g2d, float x, float y, StyleModifiers stymods) throws StyleNotApplicableException
    {
		// The cross is drawn in the line color when one is set, else in the fill color, else in
		// the current paint of g2d. Each arm reaches delta pixels each way, so a point at (10, 20)
		// gives lines from (7, 17) to (13, 23) and from (7, 23) to (13, 17).
		Color cFill = bean.getFillColor();
        Color cLine = bean.getStrokeColor();
		int delta = 3;

		if (cFill != null) {
			g2d.setColor(cFill);
		}

		if (cLine != null) {
			g2d.setColor(cLine);
		}

        // No stroke is set here, so the cross uses whatever stroke g2d already holds.
        g2d.drawLine((int)(x-delta), (int)(y-delta), (int)(x+delta), (int)(y+delta));
        g2d.drawLine((int)(x-delta), (int)(y+delta), (int)(x+delta), (int)(y-delta));
	}

    /**
     * Fills and draws the rectangle with the fill and line colors.
     */
    public void apply(VisContext vc, Graphics2D g2d, Rectangle2D rect, StyleModifiers stymods)
           throws StyleNotApplicableException
    {
        Color cFill = bean.getFillColor();
        Color cLine = bean.getStrokeColor();

        // Fill comes before the border so the border lies on top of the filled edge. A null color
        // skips its step, so with both null nothing is painted.
        if (cFill != null) {
            g2d.setPaint(cFill);
            g2d.fill(rect);
        }

        if (cLine != null) {
            g2d.setStroke(basicStroke);
            g2d.setPaint(cLine);
            g2d.draw(rect);
        }
    }

    /**
     * Applies the colors to the shape. Lines, multilines and collections
     * (gtype 4) without closed rings are only stroked.
     */
    public void apply(VisContext vc, Graphics2D g2d, Shape p, int gtype, StyleModifiers stymods)
           throws StyleNotApplicableException
    {
        Color cFill = bean.getFillColor();
        // The fill-and-border path is taken only when gtype is not 2 or 6 and, for gtype 4, only
        // when the shape holds at least one closed segment; every other case falls to the
        // stroke-only branch. For example, a gtype 4 made of two open polylines has zero close
        // segments and is only stroked.
        if (gtype != 2 && gtype != 6 && (gtype != 4 || ShapeUtil.numCloseSegments(p) != 0)) {
            if (gtype == 4) {
                applyToCollectionWithRing(g2d, p);
            }
            else {
                apply(g2d, p);
            }
        }
        else {
            // No fill is done here. The paint ends up as the line color if set, otherwise the fill
            // color, otherwise whatever paint g2d already had; the shape is drawn in all three
            // cases.
            Color cLine = bean.getStrokeColor();
            if (cFill != null) {
                g2d.setPaint(cFill);
            }
            if (cLine != null) {
                g2d.setPaint(cLine);
            }
            // The stroke is set even without a line color, so open shapes always get the
            // configured width.
            g2d.setStroke(basicStroke);
            g2d.draw(p);
        }
    }

    /**
     * Same as the shape apply method, but uses the given color for both
     * fill and line (UTFGrid rendering).
     */
    public void applyUTFGrid(VisContext vc, Graphics2D g2d, Shape p, int gtype, StyleModifiers stymods, Color color)
           throws StyleNotApplicableException
    {
        // The one color stands in for both fill and line; the same gtype test as in apply decides
        // between filling and stroking.
        Color cFill = color;
        if (gtype != 2 && gtype != 6 && (gtype != 4 || ShapeUtil.numCloseSegments(p) != 0)) {
            if (gtype == 4) {
                applyToCollectionWithRingUTFGrid(g2d, p, color);
            }
            else {
                applyUTFGrid(g2d, p, color);
            }
        }
        else {
            Color cLine = color;
            if (cFill != null) {
                g2d.setPaint(cFill);
            }
            if (cLine != null) {
                g2d.setPaint(cLine);
            }
            g2d.setStroke(basicStroke);
            g2d.draw(p);
        }
    }

    /**
     * This style will not use styleColumns and styleValues.
     * Forwards the calls to apply(vc, g2d, p, gtype, label, label_pt,
     *                               cr, values, stymods).
     * @param vc VisContext object.
     * @param g2d Graphics2D object.
     * @param p Geometry objects with optimised representation.
     * @param gtype GeomUtilInt.POINT, GeomUtilInt.LINE or GeomUtilInt.POLYGON.
     * @param label_value Primary style value of the spatial object.
     * @param p_label_pt Label position in device coord.
     * @param cr Conflict resolver instance for label location detection.
     * @param values Attribute values of the spatial object.
     * @param styleColumns column names for thematic mapping.
     * @param stymods modifiers to make this point style work with specified symbol type
     * in symbol table or symbol file
     * @exception StyleNotApplicableException
     */
    public void apply(VisContext vc, Graphics2D g2d, Shape p, int gtype,
                      String label_value, Point2D p_label_pt,
                      ConflictResolver cr, Field[] values, String[] styleColumns, StyleModifiers stymods )
                       throws StyleNotApplicableException
    {
      // Applying the colours does not depend on the style columns
      apply(null, g2d, p, gtype, label_value, p_label_pt,
            cr, values, stymods);
      return;
    }


    /**
     * This style will not use styleColumns and styleValues.
     * Forwards the calls to apply(vc, g2d, p, gtype, label, label_pt,
     *                               cr, values, stymods).
     * @param vc VisContext object.
     * @param g2d Graphics2D object.
     * @param p Geometry objects with optimised representation.
     * @param gtype GeomUtilInt.POINT, GeomUtilInt.LINE or GeomUtilInt.POLYGON.
     * @param label_value Primary style value of the spatial object.
     * @param p_label_pt Label position in device coord.
     * @param cr Conflict resolver instance for label location detection.
     * @param values Attribute values of the spatial object.
     * @param styleColumns column names for thematic mapping.
     * @param subStyle not used
     * @param subStyleColumns not used
     * @param substyle_threshold not used
     * @throws StyleNotApplicableException
     */
    public void apply(VisContext vc, Graphics2D g2d, Shape p, int gtype,
                      String label_value, Point2D p_label_pt,
                      ConflictResolver cr, Field[] values, String[] styleColumns,
                      Style subStyle, String[] subStyleColumns, String substyle_threshold, StyleModifiers stymods)
           throws StyleNotApplicableException
    {
      // Applying the colours does not depend on the style columns
      apply(null, g2d, p, gtype, label_value, p_label_pt,
            cr, values, stymods);
      return;
    }


    /**
     * This will not display any text labels; only the shape is rendered.
     * @param vc VisContext object.
     * @param g2d Graphics2D object.
     * @param p Geometry objects with optimised representation.
     * @param gtype GeomUtilInt.POINT, GeomUtilInt.LINE or GeomUtilInt.POLYGON.
     * @param label_value Primary style value of the spatial object.
     * @param p_label_pt Label position in device coord.
     * @param cr Conflict resolver instance for label location detection.
     * @param values Attribute values of the spatial object.
     * @param stymods modifiers to make this point style work with specified symbol type
     * in symbol table or symbol file
     * @exception StyleNotApplicableException
     */
    public void apply(VisContext vc, Graphics2D g2d, Shape p, int gtype,
                      String label_value, Point2D p_label_pt,
                      ConflictResolver cr, Field[] values, StyleModifiers stymods)
           throws StyleNotApplicableException
    {
      // vc is passed as null and the label, conflict resolver and values are dropped; the shape
      // apply does not read vc.
      apply(null, g2d, p, gtype, stymods);
    }


    public void applyUTFGrid(VisContext vc, Graphics2D g2d, Shape p, int gtype,
            String _label, Point2D _label_pt, ConflictResolver cr, 
            Field[] values, StyleModifiers stymods, Color color) throws StyleNotApplicableException
{
    applyUTFGrid(null, g2d, p, gtype, stymods, color);
}

    /** Executes the style using the shape p.
    * Fills the shape with the fill color, then draws its border with the line color.
    */
    protected void apply(Graphics2D g2d, Shape p)
    {
		// Same order as the rectangle case: fill first, border on top. With both colors null
		// nothing is painted, unlike the stroke-only paths, which always draw.
		Color cFill = bean.getFillColor();
        Color cLine = bean.getStrokeColor();

		// Place fill colour
		if (cFill != null)
		{
			g2d.setPaint(cFill);
			g2d.fill(p);
		}

		// Draws the border of the polygon using the color cLine and
		// a BasicStroke with stroke width=width.
		if (cLine != null) {
			g2d.setStroke(basicStroke);
			g2d.setPaint(cLine);
			g2d.draw(p);
		}
    }

    /** Executes the style using the shape p for UTFGrid.
    * Fills the shape and draws its border with the given color.
    */
    protected void applyUTFGrid(Graphics2D g2d, Shape p, Color color)
{
    Color cFill = color;
    Color cLine = color;

    // With a null color neither step runs, so a closed shape paints nothing, while the stroke-only
    // branches still draw in the current paint.
    if (cFill != null) {
        g2d.setPaint(cFill);
        g2d.fill(p);
    }

    if (cLine != null) {
        g2d.setStroke(basicStroke);
        g2d.setPaint(cLine);
        g2d.draw(p);
    }
}


    /**
     * Decomposes the collection and reconstruct the polygon using the
     * collection with ring and collection without ring.
     */
    protected void applyToCollectionWithRing(Graphics2D g2d, Shape p)
    {
       // Splits the path into subpaths at each SEG_MOVETO. A subpath holding any close segment
       // goes to gp_rings, the rest to gp_lines. Example: move, line, line, close, move, line
       // gives one ring and one open line.
       PathIterator pi = p.getPathIterator(null);
       GeneralPath gp = null;
       GeneralPath gp_lines = null;
       GeneralPath gp_rings = null;

       // Six slots hold the three control points of SEG_CUBICTO, the largest segment.
       float[] coord = new float[6];
       int rc;
       while (!pi.isDone())
       {
         rc = pi.currentSegment(coord);
         switch (rc)
         {
           case PathIterator.SEG_MOVETO:
                if (gp != null)
                {
                  int n_close = ShapeUtil.numCloseSegments(gp);
                  if (n_close == 0) {
                     if( gp_lines == null ) gp_lines = new GeneralPath();
                     // Appending with connect=false keeps each subpath starting with its own
                     // moveTo, so no joining segment is drawn between them.
                     gp_lines.append(gp, false);
                  }
                  else {
                     // gp_rings is a new GeneralPath with the default non-zero winding rule, not
                     // the winding rule of p, so whether an inner ring shows as a hole depends on
                     // its direction.
                     if( gp_rings == null )  gp_rings = new GeneralPath();
                     gp_rings.append(gp, false);
                  }
                }
                gp = new GeneralPath();
                gp.moveTo(coord[0], coord[1]);
                break;
           case PathIterator.SEG_CLOSE:
                gp.closePath(); break;
           case PathIterator.SEG_LINETO:
                gp.lineTo(coord[0], coord[1]); break;
           case PathIterator.SEG_QUADTO:
                gp.quadTo(coord[0], coord[1], coord[2], coord[3]);
                break;
           case PathIterator.SEG_CUBICTO:
                gp.curveTo(coord[0], coord[1], coord[2], coord[3],
                              coord[4], coord[5]);
                break;
         }
         pi.next();
       }
       // The loop only flushes a subpath when the next one starts, so the last one is flushed
       // here.
       if (gp != null)
       {
            int n_close = ShapeUtil.numCloseSegments(gp);
            if (n_close == 0) {
               if( gp_lines == null ) gp_lines = new GeneralPath();
               gp_lines.append(gp, false);
            }
            else {
               if( gp_rings == null )  gp_rings = new GeneralPath();
               gp_rings.append(gp, false);
            }
       }

       // Lines are painted before rings, so where they overlap the ring fill and border cover the
       // lines.
       if( gp_lines != null ) applyToCollectionElement(g2d, gp_lines, false);
       if( gp_rings != null ) applyToCollectionElement(g2d, gp_rings, true);
    }

    /**
     * Decomposes the collection and reconstruct the polygon using the
     * collection with ring and collection without ring for UTFGrid.
     */
    protected void applyToCollectionWithRingUTFGrid(Graphics2D g2d, Shape p, Color color)
    {
       // Same splitting as applyToCollectionWithRing, but both groups are painted with the given
       // color.
       PathIterator pi = p.getPathIterator(null);
       GeneralPath gp = null;
       GeneralPath gp_lines = null;
       GeneralPath gp_rings = null;

       float[] coord = new float[6];
       int rc;
       while (!pi.isDone())
       {
         rc = pi.currentSegment(coord);
         switch (rc)
         {
           case PathIterator.SEG_MOVETO:
                if (gp != null)
                {
                  int n_close = ShapeUtil.numCloseSegments(gp);
                  if (n_close == 0) {
                     if( gp_lines == null ) gp_lines = new GeneralPath();
                     gp_lines.append(gp, false);
                  }
                  else {
                     if( gp_rings == null )  gp_rings = new GeneralPath();
                     gp_rings.append(gp, false);
                  }
                }
                gp = new GeneralPath();
                gp.moveTo(coord[0], coord[1]);
                break;
           case PathIterator.SEG_CLOSE:
                gp.closePath(); break;
           case PathIterator.SEG_LINETO:
                gp.lineTo(coord[0], coord[1]); break;
           case PathIterator.SEG_QUADTO:
                gp.quadTo(coord[0], coord[1], coord[2], coord[3]);
                break;
           case PathIterator.SEG_CUBICTO:
                gp.curveTo(coord[0], coord[1], coord[2], coord[3],
                              coord[4], coord[5]);
                break;
         }
         pi.next();
       }
       if (gp != null)
       {
            int n_close = ShapeUtil.numCloseSegments(gp);
            if (n_close == 0) {
               if( gp_lines == null ) gp_lines = new GeneralPath();
               gp_lines.append(gp, false);
            }
            else {
               if( gp_rings == null )  gp_rings = new GeneralPath();
               gp_rings.append(gp, false);
            }
       }

       if( gp_lines != null ) applyToCollectionElementUTFGrid(g2d, gp_lines, false, color);
       if( gp_rings != null ) applyToCollectionElementUTFGrid(g2d, gp_rings, true, color);
    }

    /** Executes the style using the shape p.
     * If it is closed (a polygon), then call apply().
     * Else only draw the lines.
     */
    private void applyToCollectionElement(Graphics2D g2d, GeneralPath p, boolean isPolygon)
    {
		Color cFill = bean.getFillColor();
        Color cLine = bean.getStrokeColor();

		// Rings are filled and bordered; open parts skip the fill, since filling an open path
		// would close it implicitly.
		if (isPolygon) {
           apply(g2d, p);
        }
        else {
           // Place fill colour
           if (cFill != null) {
               g2d.setPaint(cFill);
			}
           // Draws the border of the element using the color cLine and
		   // a BasicStroke with stroke width=width.
           if (cLine != null) {
               g2d.setPaint(cLine);
           }
		   // As in the stroke-only branch of apply, the draw happens even with both colors null,
		   // using the current paint.
		   g2d.setStroke(basicStroke);
		   g2d.draw(p);
        }
    }

    /** Executes the style using the shape p for UTFGrid.
     * If it is closed (a polygon), then call applyUTFGrid().
     * Else only draw the lines.
     */
    private void applyToCollectionElementUTFGrid(Graphics2D g2d, GeneralPath p, boolean isPolygon, Color color)
    {
        Color cFill = color;
        Color cLine = color;

        if (isPolygon) {
            applyUTFGrid(g2d, p, color);
        }
        else {
            // Place fill colour
            if (cFill != null) {
                g2d.setPaint(cFill);
            }
            // Draws the border of the element using the color cLine and
            // a BasicStroke with stroke width=width.
            if (cLine != null) {
                g2d.setPaint(cLine);
            }
            g2d.setStroke(basicStroke);
            g2d.draw(p);
        }
    }

    /**
    * basicStroke is transient, so it is null after deserialisation;
    * recreate it from the stroke width of the model.
    **/
    private void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException
    {
       // Caps and joins are not stored; the rebuilt stroke uses butt caps and bevel joins like the
       // constructors.
       s.defaultReadObject();
       if( basicStroke == null )
       {
          basicStroke = new BasicStroke(bean.getStrokeWidth(), BasicStroke.CAP_BUTT,
                     BasicStroke.JOIN_BEVEL);
       }
    }

    public Object getPropertyValue(String propertyName)
    {
        if( propertyName == null)
            return null;
        // Only FILL_COLOR, matched ignoring case, is answered; any other name, and null, gives
        // null.
        if( propertyName.equalsIgnoreCase("FILL_COLOR")) {
            return bean.getFillColor();
        }
        return null;
    }

    /* (non-Javadoc)
     * @see oracle.sdovis.style.Style#convertToPixelSize(oracle.sdovis.VisContext)
     */
    public StyleModifiers convertToPixelSize(VisContext vc)
    {
        // This style supplies no modifiers, so null is returned.
        return null;
    }
}
