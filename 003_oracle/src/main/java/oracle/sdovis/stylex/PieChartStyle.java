package oracle.sdovis.stylex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.SizeDefinition;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.stylex.PieChartStyleModel;
import oracle.mapviewer.share.stylex.PieSliceInfo;
import oracle.mapviewer.share.util.LogFactory;
import oracle.mapviewer.share.util.SphereCG;
import oracle.sdovis.LabelHelper;
import oracle.sdovis.SRS;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.charts.piechart.PieChart;
import oracle.sdovis.charts.types.PieSliceDesc;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleException;
import oracle.sdovis.style.StyleModifiers;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.RectArray;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Defines a pie chart style.
 */
public class PieChartStyle implements AdvancedStyle 
{
  /**
   * Logs warnings about bad stroke opacity, unusable slice values and missing attribute fields,
   * and failures while drawing the chart into a rectangle.
   */
  private static Logger               log        
      = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  private PieChartStyleModel bean;

  /**
   * When true, slices are built with no name, so the chart is drawn without labels.
   */
  private boolean ignoreSliceDescName = false;
  
  /**
   * Creates an undefined pie chart style.
   */
  public PieChartStyle()
  {
    super();
    
    bean = new PieChartStyleModel();
  }

  /**
   * Creates a pie chart style from an existing style model.
   * @param model  the pie chart style model.
   */
  public PieChartStyle(StyleModel model)
  {
    super();

    setModel(model);
  }

  /**
   * Creates a pie chart style.
   * @param pieRadius  the pie chart radius.
   * @param psi        the array of pie slices definitions.
   */
  public PieChartStyle(int pieRadius, PieSliceInfo []psi)
  {
    super();
    
    bean = new PieChartStyleModel(pieRadius, psi);
  }

  /**
   * Creates a pie chart style from an XML document.
   * @param doc  the XML document.
   * @throws StyleException if the XML document is not a valid pie chart style
   *                        definitions.
   */
  public PieChartStyle(Document doc) throws StyleException
  {
    super();
    bean = new PieChartStyleModel();
    try
    {
      // should be wrapped with <AdvancedStyle> tag    
      Node elem = XMLDOMParser.getSubElement(doc, "AdvancedStyle");

      elem = XMLDOMParser.getSubElement(elem, "PieChartStyle");

      // The radius may carry a unit; the unit is stored separately so later conversion can tell
      // pixel sizes from map distances.
      String pierd = XMLDOMParser.getAttribute(elem, "pieradius");
      SizeDefinition pierdsize = SizeDefinition.parse(pierd);
      if (pierdsize == null)
        throw new StyleException("Invalid pie radius size in PieChartStyle definition.");
      bean.setPieRadiusSize(pierdsize);
      bean.setPieRadiusUnit(pierdsize.getUnit());

      String strokeColor = XMLDOMParser.getAttribute(elem, "stroke");

      // A missing or blank stroke leaves the model's default stroke color in place.
      if (strokeColor != null && strokeColor.trim().length() > 0)
      {
        Color color = StyleUtils.getColor(strokeColor.trim());
        if (color != null)
        {
          // check whether there's accompanying transparency information.
          String stroke_opacity = XMLDOMParser.getAttribute(elem, "stroke-opacity") ;
          // Opacity is an integer alpha in 0..255, for example "128" for half transparent; an
          // out-of-range or non-numeric value is logged and the color keeps its parsed alpha.
          if (stroke_opacity != null)
          {
            try 
            {
              int value = Integer.parseInt(stroke_opacity);
              if (value >= 0 && value <= 255)
                color = new Color(color.getRed(), color.getGreen(), color.getBlue(), value);
              else
                log.warning("Stroke opacity value out of range [0,255].");
            } 
            catch (Exception ex) 
            {
              log.warning("Invalid stroke opacity value: " + stroke_opacity);
            }
          }
          bean.setStrokeColor(color);
        }
      }
              
      ArrayList nl = XMLDOMParser.getSubElements(elem, "PieSlice");

      // The slice count is the number of PieSlice elements, and may be zero.
      bean.setNumSlices(nl.size());
      
      PieSliceInfo []psi = new PieSliceInfo[nl.size()];
      for (int i = 0; i < nl.size(); i++)
      {
        Node el = (Node) nl.get(i);

        PieSliceInfo _psi = new PieSliceInfo();

        _psi.setName(XMLDOMParser.getAttribute(el, "name"));

        try 
        {
          // An unparseable slice color becomes null for that slice instead of rejecting the whole
          // style.
          _psi.setColor(StyleUtils.getColor(XMLDOMParser.getAttribute(el, "color")));
        } 
        catch (Exception e) 
        {
          _psi.setColor(null);
        }

        psi[i] = _psi;
      }

      bean.setPieSlices(psi);
    } 
    catch (Exception e)
    {
      // Every failure, including the radius StyleException above, is reported with this one
      // generic message.
      throw new StyleException("Invalid PieChartStyle definition.");
    }
  }
  
  public Object clone()
  {
    PieChartStyle sty;

    try 
    {
      sty = (PieChartStyle) super.clone();

      // The copy gets its own cloned model so that changing one style does not change the other;
      // the ignore flag is copied by super.clone.
      sty.setModel((StyleModel) bean.clone());
      return (Object) sty;
    }
    catch (CloneNotSupportedException e) 
    {
      throw new InternalError(e.toString());
    }
  }

  public String getDefinition()
  {
    return bean.toXMLString();
  }

  public int getPieRadius()
  {
    return bean.getPieRadius();
  }

  public double getDoublePieRadius()
  {
    return bean.getDoublePieRadius();
  }

  public void setPieRadius(int r)
  {
    bean.setPieRadius(r);
  }

  public void setPieRadius(double r)
  {
    bean.setPieRadius(r);
  }

  public void setPieRadiusUnit(String unit)
  {
    bean.setPieRadiusUnit(unit);
  }

  public String getPieRadiusUnit()
  {
    return bean.getPieRadiusUnit();
  }

  public int getNumSlices()
  {
    return bean.getNumSlices();
  }

  public void setNumSlices(int n)
  {
    bean.setNumSlices(n);
  }
  
  public Color getStrokeColor()
  {
    return bean.getStrokeColor();
  }

  public void setStrokeColor(Color c)
  {
    bean.setStrokeColor(c);
  }
  
  /**
   * Gets the maximum legend width for all the slices.
   * 
   * @param g        the <code>Graphics2D</code> for obtaining the
   *                 <code>FontRenderContext</code>.
   * @param fontSize the font size.
   * 
   * @return the maximum legend width for all the slices.
   */
  public int getMaxLegendWidth(Graphics2D g, int fontSize) 
  {
    int curWidth = 0;
    int maxWidth = 0;

    Font defaultFont = new Font("Serif", Font.PLAIN, fontSize);
    String label = null;
    PieSliceInfo [] psi = bean.getPieSlices();
    
    // Without a Graphics2D, text is measured with an antialiased, integer-metrics context.
    FontRenderContext frc = (g == null) ? 
        new FontRenderContext(null, true, false) : g.getFontRenderContext();

    // Assumes the slice array holds at least getNumSlices entries; unnamed slices are skipped, so
    // the result is 0 when no slice has a name.
    for (int i = 0; i < getNumSlices(); i++) 
    {
      label = psi[i].getName();
      
      if ((label == null) || (label.length() == 0)) 
      {
        continue;
      } 
      else 
      {
        curWidth = (int) defaultFont.getStringBounds(label, frc).getWidth();
        if (curWidth > maxWidth)
          maxWidth = curWidth;
      }
    }

    return maxWidth;
  }

  public boolean resolveStyles(StyleCache sc, Hashtable dynaStyles)
  {
    // nothing to resolve
    return true;
  }

  public boolean refreshResolvedStyles(StyleCache sc, Hashtable dynaStyles)
  {
    // nothing to resolve - same as resolveStyles
    return resolveStyles(sc, dynaStyles);
  }
  
  /**
   * Gets the instance of <code>StyleModel</code>.
   * @return the instance of <code>StyleModel</code>.
   */
  public StyleModel getModel()
  {
    return (StyleModel) bean;
  }
  
  /**
   * Sets the <code>StyleModel</code> for this <code>AdvancedStyle</code>.
   * 
   * @param model the model to set.  For the JavaBean version, the
   *              model should be an instance of 
   *              <code>PieChartStyleModel</code>.
   *              
   * @throws IllegalArgumentException if the model is not an instance
   *                                  of <code>PieChartStyleModel</code>.
   */
  public void setModel(StyleModel model)
  {
    if (!(model instanceof PieChartStyleModel))
      throw new IllegalArgumentException("Not a PieChartStyleModel instance."); 

    bean = (PieChartStyleModel) model;
  }  

  public void apply(VisContext vc, Graphics2D g, float x, float y, StyleModifiers stymods) 
    throws StyleNotApplicableException
  {
    throw new StyleNotApplicableException("PieChartStyle not applicable to a point.");
  }

  public void apply(VisContext vc, Graphics2D g, java.awt.geom.Rectangle2D rect, StyleModifiers stymods) 
    throws StyleNotApplicableException
  {
    // The transform is restored after the try block, and drawing errors are only logged, so the
    // caller's Graphics2D always comes back unchanged.
    AffineTransform oldXfm = g.getTransform();

    try 
    {

      int x = (int) rect.getMinX();
      int y = (int) rect.getMinY();
      int numSlices = bean.getNumSlices();
      PieSliceInfo [] psi = bean.getPieSlices();
      PieSliceDesc [] slices = new PieSliceDesc[numSlices];

      for (int i = 0; i < numSlices; i++) 
      {
        if (!ignoreSliceDescName) 
        {
          // Every slice gets the same weight, so the chart shows equal slices whatever their
          // number, e.g. four slices of a quarter each.
          slices[i] = new PieSliceDesc(psi[i].getName(), 25.0);
        } 
        else
        {
          slices[i] = new PieSliceDesc(null, 25.0);
        }
        slices[i].setBackground(psi[i].getColor());
      }

      PieChart pc = new PieChart();

      pc.setSize((int) rect.getWidth(), (int) rect.getHeight());

      pc.setBackground(null);
      pc.setBackgroundRectOff();
      
      pc.setSeries(slices);
      if (!ignoreSliceDescName)
        pc.setLastWordNewline();
      
      pc.setBorderLeft(0);
      pc.setBorderRight(0);
      pc.setBorderTop(0);
      pc.setBorderBottom(0);
      pc.setForeground(bean.getStrokeColor());
      
      // Coordinates are truncated to int, so the chart starts at the whole-pixel corner of the
      // rectangle.
      g.translate(x, y);
      
      pc.drawBuffer(g);
    } 
    catch (Exception e) 
    {
      log.log(Level.WARNING, e.getMessage(), e);
    }

    g.setTransform(oldXfm);
  }

  public void apply(VisContext vc,
                    Graphics2D g,
                    Shape shp,
                    int gtype,
                    StyleModifiers stymods)
    throws StyleNotApplicableException
  {
    // Only a rectangle can be drawn without data values; it renders the equal-slice sample chart.
    if (shp instanceof java.awt.geom.Rectangle2D) 
    {
      apply(null, g, (Rectangle2D) shp, stymods);
      return;
    }

    throw new StyleNotApplicableException(
          "PieChartStyle not applicable without values.");
  }

  public void apply(VisContext vc,
                    Graphics2D g, 
                    Shape shp, 
                    int gtype, 
                    String label, 
                    Point2D labelPoint,
                    ConflictResolver cr, 
                    Field [] values,
                    StyleModifiers stymods)
    throws StyleNotApplicableException 
  {
    // set the default radius
    int w = bean.getPieRadius() * 2;

    // Modifiers, when present, replace the model radius, typically with a pixel radius from
    // convertToPixelSize.
    if (stymods != null && stymods instanceof PieChartStyleModifiers)
      w = ((PieChartStyleModifiers)stymods).getPieRadius() * 2;

    // check for 0 radius and return.
    if (w < 1)
      return;

    int h = w;

    // do we have a point with which to start?
    if (labelPoint == null) 
    {
      // check for polygon or multi-polygon geometry
      if (gtype != 3 && gtype != 7)
        return;

      // find a location for the chart inside the polygon
      float [] pos = LabelHelper.findLoc4RectInPolygon(shp,
                                                       5,
                                                       5,
                                                       (RectArray) cr,
                                                       true,
                                                       false,
                                                       null);

      if (pos != null) 
        labelPoint = new Point2D.Float(pos[0], pos[1]);
    } 
    
    // The square is reserved before the values are checked, so it stays reserved even when the
    // method returns below without drawing; radius 10 reserves a 20 by 20 box centered on the
    // point.
    if (labelPoint != null && cr != null)
      cr.insert(labelPoint.getX() - w / 2, labelPoint.getY() - h / 2, w, h);

    int numSlices = bean.getNumSlices();

    // Values are matched to slices by position; extra fields beyond the slice count are ignored.
    if (values == null || values.length < numSlices) 
    {
      log.warning("Insufficient attribute fields for the given pie chart style.");
      return;
    }

    double [] vs = new double[numSlices];

    try
    {
      for (int i = 0; i < numSlices; i++)
      {
        // String fields are parsed as numbers; one unparseable value cancels the whole chart.
        if (values[i].getShortJavaTypeName().equalsIgnoreCase("string"))
          vs[i] = Double.parseDouble(values[i].getString());
        else
          vs[i] = values[i].getDouble();
      }
    } 
    catch (Exception e)
    {
      log.warning("invalid (type of) values for PieChartStyle.");
      return;
    }

    // no location found at which to draw the chart
    if (labelPoint == null)
      return;

    // The center is truncated to whole pixels.
    int cx = (int) labelPoint.getX();
    int cy = (int) labelPoint.getY();

    PieSliceInfo [] psi = bean.getPieSlices();
    PieSliceDesc [] slices = new PieSliceDesc[numSlices];

    for (int i = 0; i < numSlices; i++) 
    {
      // Slices are unnamed here, so data charts never draw labels.
      slices[i] = new PieSliceDesc(null, vs[i]);
      slices[i].setBackground(psi[i].getColor());
    }
    
    PieChart pc = new PieChart();

    // set style with new radius (assume it is in pixel size)
    w = (int)(bean.getPieRadius() *2.0);
    if (stymods != null && stymods instanceof PieChartStyleModifiers)
      w = ((PieChartStyleModifiers)stymods).getPieRadius() * 2;
    h = w;
    
    pc.setSize(w, h);
    pc.setBackground(null);
    pc.setBackgroundRectOff();

    pc.setBorderLeft(0);
    pc.setBorderRight(0);
    pc.setBorderTop(0);
    pc.setBorderBottom(0);
    pc.setForeground(bean.getStrokeColor());

    AffineTransform oldXfm = g.getTransform();
    
    try
    {
      pc.setSeries(slices);
      
      // translate to the point at which is to be drawn
      g.translate(cx - w / 2, cy - h / 2);

      pc.drawBuffer(g);
    }
    catch (Exception ex)
    {
      // Drawing errors are printed and not rethrown, so the transform below is still restored.
      ex.printStackTrace(System.err);
    }
    // finally, undo the preceding translation
    g.setTransform(oldXfm);
  }

  public void apply(VisContext vc, 
                    Graphics2D g, 
                    Shape shp, 
                    int gtype, 
                    String label,
                    Point2D labelPoint, 
                    ConflictResolver cr, 
                    Field [] values,
                    String [] styleColumns,
                    StyleModifiers stymods)
    throws StyleNotApplicableException 
  {
    if (values == null) 
    {
      throw new StyleNotApplicableException(
            "PieChartStyle not applicable without attribute values.");
    }

    // The at-least-one-slice check applies only when style columns are given.
    int numSlices = bean.getNumSlices();

    if (styleColumns == null) 
    {
      apply(null, g, shp, gtype, label, labelPoint, cr, values, stymods);
    } 
    else 
    {
      if (numSlices < 1) 
        throw new StyleNotApplicableException("PieChartStyle must have at least one slice.");

      if (styleColumns.length < numSlices) 
        throw new StyleNotApplicableException("Not enough style columns for PieChartStyle.");

      // Fields are picked by column name, in the order of styleColumns; only the first numSlices
      // columns are used.
      Field [] svalue = new Field[numSlices];

      for (int i = 0; i < numSlices; i++) 
      {
        svalue[i] = null;

        String column = styleColumns[i];

        svalue[i] = Util.getField(column, values);

        if (svalue[i] == null)
        {
          throw new StyleNotApplicableException(
                "Unable to find attribute " + column + " for PieChartStyle.");
        }
      }

      apply(null, g, shp, gtype, label, labelPoint, cr, svalue, stymods);
    }
  }

  public void apply(VisContext vc,
                    Graphics2D g, 
                    Shape shp, 
                    int gtype, 
                    String label,
                    Point2D labelPoint, 
                    ConflictResolver cr, 
                    Field [] values, 
                    String [] styleColumns, 
                    Style subStyle, 
                    String [] substyleColumns,
                    String changeProperty,
                    StyleModifiers stymods)
  throws StyleNotApplicableException
  {
    // The sub-style, its columns and the change property are not used by this style.
    if (styleColumns == null) 
      apply(null, g, shp, gtype, label, labelPoint, cr, values, stymods);
    else
      apply(null, g, shp, gtype, label, labelPoint, cr, values, styleColumns, stymods);
  }
  
  public Object getPropertyValue(String propertyType)
  {
    // This style exposes no properties; every name gives null.
    return null;
  }

  /**
   * Determines whether slice description name should be ignored.
   * 
   * @return whether slice description name should be ignored.
   */
  public boolean ignoreSliceDescriptionName()
  {
    return ignoreSliceDescName;
  }
  
  /**
   * Sets the <code>ignoreSliceDescName</code> member variable
   * to the specified <code>ignore</code> parameter value.
   * 
   * <p><b>Note:</b> Calling this method with parameter value
   * <code>true</code> will cause this style to ignore slice
   * description name and result in the pie chart being drawn 
   * with only the slices and no labels.</p>
   * 
   * @param ignore a boolean value of whether slice description 
   *               name should be ignored.
   */
  public void ignoreSliceDescriptionName(boolean ignore)
  {
    ignoreSliceDescName = ignore;
  }
  
  /**
   * Converts this style's size-unit definition (ie. pie chart radius) to 
   * the pixel-size unit so that it does not rescale when zooming in/out.
   * 
   * @param vc the vis context.
   * 
   * @return the <code>StyleModifier</code> object corresponding to this
   *         style with size unit being one in the pixel unit.
   */
  public StyleModifiers convertToPixelSize(VisContext vc)
  {
    // A radius already in pixels or points needs no conversion, and null tells the caller to use
    // the style as is.
    if (isPixelUnit(bean.getPieRadiusUnit()))
      return null;

    // The modifiers start at the default radius of 5 pixels, which is what is returned when no
    // conversion applies, such as for an unknown unit.
    PieChartStyleModifiers piemods = new PieChartStyleModifiers();

    // use size that approximates the size of the object when drawn without
    // scaling.
    if (vc == null 
        || Util.isFullExtent(vc.getQueryWindow().getMinX(), 
            vc.getQueryWindow().getMinX(),
            vc.getQueryWindow().getMaxX(),
            vc.getQueryWindow().getMaxY())
        || (vc.getQueryWindow().getWidth() == 0.0
             && vc.getQueryWindow().getHeight() == 0.0))
    {
      if (isPixelUnit(bean.getPieRadiusUnit()))
        piemods.setPieRadius(bean.getPieRadius());
    }
    else
    {
      Rectangle2D devW = vc.getDeviceWindow();
      Rectangle2D queW = vc.getQueryWindow();
      // Query units per device pixel; only the vertical ratio is used for the radius.
      double pixelX = queW.getWidth() / devW.getWidth();
      double pixelY = queW.getHeight() / devW.getHeight();
      double pixel = pixelY;

      Double convFactor = null;
      if (bean.getPieRadiusUnit() != null)
        convFactor = SRS.getDistanceConversionFactor(bean.getPieRadiusUnit()); 
      if (isPixelUnit(bean.getPieRadiusUnit()))
      {
        piemods.setPieRadius(bean.getPieRadius());
      }
      else if (convFactor != null)
      {
        double pierd = bean.getDoublePieRadius() * convFactor.doubleValue();
        if ((vc.getSrs() != null) && vc.getSrs().isGeodetic())
        {
          // For a geodetic system the distance is turned into a radius taken at the origin before
          // it is divided by the pixel size.
          double dgw = SphereCG.convertRadius(0.0, 0.0, pierd);

          piemods.setPieRadius((int)(dgw / pixel + 0.5));
        } 
        else 
          piemods.setPieRadius((int)(pierd / pixel + 0.5));
      }
    }

    return piemods;
  }

  private boolean isPixelUnit(String unit)
  {
    // A null unit counts as pixels; "px" and "pt" match in any case.
    if ((unit != null) && (!unit.equalsIgnoreCase("px") && !unit.equalsIgnoreCase("pt")))
      return false;

    return true;
  }
}
