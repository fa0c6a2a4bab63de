/*
 * Generates an advanced style that maps a feature's total value to a pie chart whose radius grows
 * from bucket to bucket. The constructors fill a VariablePieChartStyleModel with a start radius,
 * an increment, an optional stroke colour, slice descriptions and buckets. reset, which
 * resolveStyles also runs, gives each bucket without its own style a new PieChartStyle. For a
 * feature, the attribute applies sum the slice values, choose a bucket through chooseRenderStyle
 * and let that bucket's pie draw the individual values. The Rectangle2D apply draws every bucket
 * pie as a stacked legend.
 */
package oracle.sdovis.stylex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.SizeDefinition2D;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.stylex.Bucket;
import oracle.mapviewer.share.stylex.BucketSeries;
import oracle.mapviewer.share.stylex.PieSliceInfo;
import oracle.mapviewer.share.stylex.VariablePieChartStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleException;
import oracle.sdovis.style.StyleModifiers;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This is a complex style that renders pie charts according to business rules. This
 * class is responsible to render a list of PieChartStyle objects of increasing radius.
 *
 * The VariablePieChart definition rule is:
 * <VisStyle>
 *   <AdvancedStyle>
 *     <VariablePieChartStyle startradius="600" increment="200" >
 *        <PieSlice name="..." color="..."/>
 *        <Buckets>
 *          <Bucket>
 *            ...
 *          </Bucket>
 *        </Buckets>
 *     </VariablePieChartStyle>
 *   </AdvancedStyle>
 * </VisStyle>
 */
public class VariablePieChartStyle extends BucketStyle {
  /**
   * Shared SDOVIS logger, used here only for stroke-opacity warnings while parsing.
   */
  private static Logger log =
     LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /**
   * Starts with an empty model; radius, increment, slices and buckets come later.
   */
  public VariablePieChartStyle() {
    this.bean = new VariablePieChartStyleModel();
  }

  public VariablePieChartStyle(StyleModel model) {
    setModel(model);
  }

  /**
   * Reads startradius and increment, then the optional stroke and stroke-opacity, the PieSlice
   * elements and the Buckets. Any failure outside the opacity handling is rethrown as one generic
   * StyleException.
   */
  public VariablePieChartStyle(Document doc) throws StyleException {
    this.bean = new VariablePieChartStyleModel();
    try {
      Node elem = XMLDOMParser.getSubElement(doc, "AdvancedStyle");
      Node elemVPC = XMLDOMParser.getSubElement(elem, "VariablePieChartStyle");

      // get start size and increment
      String startSize = XMLDOMParser.getAttribute(elemVPC, "startradius");
      String incSize = XMLDOMParser.getAttribute(elemVPC, "increment");
      SizeDefinition2D sizes = SizeDefinition2D.parse(startSize, incSize);
      if (sizes == null) {
        throw new StyleException("Invalid sizes in VariablePieChart style definition.");
      }

      ((VariablePieChartStyleModel) this.bean).setSizes(sizes);

      // The stroke is optional; a missing or blank attribute leaves the model's stroke colour
      // unchanged.
      String strokeColor = XMLDOMParser.getAttribute(elemVPC, "stroke");

      if (strokeColor != null &&
          strokeColor.trim().length() > 0) {
        Color color = StyleUtils.getColor(strokeColor.trim());

        // also look for the stroke-opacity
        if (color != null) {
          // Opacity is only looked at when the stroke colour parsed. A value of 128 gives alpha
          // 128, while 300 or a non-integer logs a warning and keeps the colour's own alpha.
          String stroke_opacity = XMLDOMParser.getAttribute(elemVPC,
              "stroke-opacity");
          if (stroke_opacity != null) {
            try {
              int value = Integer.parseInt(stroke_opacity);
              if (value >= 0 && value <= 255) {
                color = new Color(color.getRed(), color.getGreen(), color.getBlue(),
                                  value);
              } else {
                log.warning("Stroke opacity value out of range [0,255].");
              }
            }
            catch (Exception ex) {
              log.warning("Invalid stroke opacity value: " + stroke_opacity);
            }
          }
          ((VariablePieChartStyleModel) this.bean).setStrokeColor(color);
        }
      }

      // The slice count equals the number of PieSlice elements; zero is accepted here, but the
      // style-column apply later refuses it.
      ArrayList nl = XMLDOMParser.getSubElements(elemVPC, "PieSlice");

      ( (VariablePieChartStyleModel) this.bean).setNumSlices(nl.size());

      PieSliceInfo[] psi = new PieSliceInfo[nl.size()];

      for(int i = 0; i < nl.size(); i++) {
          Node el = (Node)nl.get(i);
          PieSliceInfo _psi = new PieSliceInfo();

          _psi.setName(XMLDOMParser.getAttribute(el, "name"));

          // A missing or unparsable colour leaves the slice in place with a null colour instead of
          // failing the definition.
          try {
              _psi.setColor(StyleUtils.getColor(XMLDOMParser.getAttribute(el, "color")));
          }
          catch(Exception e) {
          	// no color or color parse ignore
              _psi.setColor(null);
          }

          psi[i] = _psi;
      }

      ((VariablePieChartStyleModel) this.bean).setPieSlices(psi);

      // get buckets
      elem = XMLDOMParser.getSubElement(elemVPC, "Buckets");
      // reset is not called in this constructor; resolveStyles runs it before use.
      BucketStyle.fetchBuckets(elem, this.bean.getBucketSeries());


    } catch (Exception e) {
      throw new StyleException("Invalid VariablePieChartStyle style definition.");
    }
  }

  /**
   * With a null slice array the slice count is not set and keeps the model's own value.
   */
  public VariablePieChartStyle(BucketSeries bkts, PieSliceInfo[] psi,
                               int startRadius, int increment) {
    this.bean = new VariablePieChartStyleModel(bkts);
    ((VariablePieChartStyleModel) this.bean).setStartRadius(startRadius);
    ((VariablePieChartStyleModel) this.bean).setIncrement(increment);
    ((VariablePieChartStyleModel) this.bean).setPieSlices(psi);
    
    if( psi != null )
        ((VariablePieChartStyleModel) this.bean).setNumSlices(psi.length);

    // Pie styles for unstyled buckets are built straight away from the given radius and increment.
    reset();
  }

  /**
   * Gives the copy its own model object from bean.clone() instead of sharing this instance's
   * model.
   */
  public Object clone() {
    VariablePieChartStyle sty = (VariablePieChartStyle) super.clone();
    sty.setModel( (StyleModel) this.bean.clone());
    return sty;
  }

  public StyleModel getModel() {
    return this.bean;
  }

  /**
   * Rejects any model that is not a VariablePieChartStyleModel with an IllegalArgumentException.
   */
  public void setModel(StyleModel model) {
    if (!(model instanceof VariablePieChartStyleModel)) {
      throw new IllegalArgumentException("Not a VariablePieChartStyleModel instance.");
    }

    this.bean = (VariablePieChartStyleModel) model;
  }

  /**
   * The definition is the model serialized to XML.
   */
  public String getDefinition() {
    return this.bean.toXMLString();
  }

  // Create an ordered list of pie chart styles of increasing radius
  public void reset() {
    // Worked example: start radius 600 and increment 200 over three buckets, the middle one
    // already styled, give radii 600 and 800 to buckets 0 and 2. The radius advances only for
    // generated pies, and a null series is skipped entirely.
    double size = ( (VariablePieChartStyleModel) this.bean).getDoubleStartRadius();
    BucketSeries buckets = this.bean.getBucketSeries();

    if (buckets != null) {
      for (int i = 0; i < buckets.size(); i++) {
        Bucket sb = buckets.getBucket(i);

        if (sb.getRenderStyle() == null && sb.getRenderStyleName() == null) {
          // Each generated pie receives the model's slice array, radius unit and stroke colour.
          // The integer radius in the constructor is then replaced by the exact double value.
          PieChartStyle sm = new PieChartStyle(
              (int) size,
              ( (VariablePieChartStyleModel) this.bean).getPieSlices());
          sm.setPieRadius(size);
          sm.setPieRadiusUnit( ( (VariablePieChartStyleModel) this.bean).getRadiusUnit());
          sm.setStrokeColor( ( (VariablePieChartStyleModel) this.bean).getStrokeColor() );

          sb.setRenderStyle(sm);

          size += ( (VariablePieChartStyleModel) this.bean).getDoubleIncrement();
        }
      }
    }
  }

  /**
   * Unlike the marker style, no named styles are looked up here; buckets are filled in by reset
   * and true is always returned.
   */
  public boolean resolveStyles(StyleCache sc, Hashtable dynaStyles) {
    reset(); // reset in order to check the styles next
    return true;
  }

  public int getMaxLegendWidth(Graphics2D g, int fontSize) {
    return super.getMaxLegendWidth(g, fontSize);
  }

  /**
   * A bare point has no values to total, so this overload always throws.
   */
  public void apply(VisContext vc, Graphics2D g, float x, float y,
      StyleModifiers stymods)
      throws StyleNotApplicableException {
    throw new StyleNotApplicableException("Cannot apply VariablePieChartStyle to a point without attribute.");
  }

  /**
   * Draws the legend. The first bucket's pie is taken as the narrowest and the last one as the
   * widest, with diameter = 2 x radius; a radius of 15 gives 30. Pies are stacked with a 2-pixel
   * gap.
   */
  public void apply(VisContext vc, Graphics2D g, Rectangle2D rect,
      StyleModifiers stymods)
      throws StyleNotApplicableException {
    double w = rect.getWidth();
    double h = rect.getHeight();
    BucketSeries buckets = this.bean.getBucketSeries();
    int nBuckets = buckets.size();

    try {
      // check what's the width(size) of the pie
      int widest = ( (PieChartStyle) buckets.getBucket(nBuckets - 1).
                    getRenderStyle()).
          getPieRadius() * 2;

      int narrowest = ( (PieChartStyle) buckets.getBucket(0).getRenderStyle()).
          getPieRadius()* 2;

      // check if there is a change in width due to style modifiers
      if (stymods != null && (stymods instanceof AdvancedStyleModifiers)) {
        // Modifier keys are "PIECHART_" plus the bucket index, for example PIECHART_0 for the
        // first bucket.
        StyleModifiers smods = ( (AdvancedStyleModifiers) stymods).
            getStyleModifiers("PIECHART_" + (nBuckets - 1));

        if (smods != null && (smods instanceof PieChartStyleModifiers)) {
          widest = ( (PieChartStyleModifiers) smods).getPieRadius() * 2;
        }

        smods = ( (AdvancedStyleModifiers) stymods).getStyleModifiers(
            "PIECHART_" + 0);

        if (smods != null && (smods instanceof PieChartStyleModifiers)) {
          narrowest = ( (PieChartStyleModifiers) smods).getPieRadius() * 2;
        }
      }

      // widest should be the maximum pie width
      widest = Math.max(widest, narrowest);

      double sx = rect.getMinX();
      double sy = rect.getMinY() + 2;
      Rectangle2D.Float sr = new Rectangle2D.Float();

      for (int i = 0; i < nBuckets; i++) {
        StyleModifiers smods = null;
        Bucket bucket = buckets.getBucket(i);
        PieChartStyle sty = (PieChartStyle) bucket.getRenderStyle();
        // don't render pie's slice description
        boolean ignoreName = sty.ignoreSliceDescriptionName();
        // Slice description names are hidden so the legend shows only the pie; the previous
        // setting is put back after the bucket is drawn.
        sty.ignoreSliceDescriptionName(true);
        int styleW = sty.getPieRadius()*2;
        int styleH = sty.getPieRadius()*2;

        if (stymods != null && (stymods instanceof AdvancedStyleModifiers)) {
          smods = ( (AdvancedStyleModifiers) stymods).getStyleModifiers(
              "PIECHART_" + i);

          if (smods != null && (smods instanceof PieChartStyleModifiers)) {
            styleW = ( (PieChartStyleModifiers) smods).getPieRadius()*2;
            styleH = ( (PieChartStyleModifiers) smods).getPieRadius()*2;
          }
        }

        // With widest 40 and a diameter of 30, the pie shifts right by (40-30)/2 = 5.
        double x = sx + (widest - styleW) / 2.0; // align pies to the center
        sr.setRect(x, sy, w, styleH);
        // The fourth argument is the pie diameter as a fraction of the legend width.
        drawBucketWithLabel(g, bucket, sr, (float) (styleW / w), 0f, smods);
        sy += styleH + 2;
        // reset the property
        sty.ignoreSliceDescriptionName(ignoreName);
      }
    }
    catch (Exception e) {
      // Any exception, such as a bucket style that is not a PieChartStyle, is shown as this
      // fallback text instead of being thrown.
      g.drawString(" * bad style *", 10, 10);
    }

  }

  /**
   * Only a rectangle (a legend area) can be drawn without attributes; vc is passed on as null.
   */
  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype,
      StyleModifiers stymods) throws StyleNotApplicableException {
    if (shp instanceof Rectangle2D) {
      apply(null, g, (Rectangle2D) shp, stymods);
    }
    else {
      throw new StyleNotApplicableException("VariablePieChartStyle not applicable without an attr value.");
    }
  }

  /**
   * The bucket is chosen by the sum of all values, for example "3.5" plus 2.0 gives 5.5.
   * Non-numeric text fails the whole call.
   */
  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype,
                    String label, Point2D labelPoint, ConflictResolver cr,
                    Field[] values, StyleModifiers stymods) throws
      StyleNotApplicableException {
    if (values == null) {
      throw new StyleNotApplicableException("VariablePieChartStyle not applicable without an attr value.");
    }

    // get the total value to choose bucket and pie style
    double total = 0.0;
    for( int i = 0; i < values.length; i++ ) {
        if(values[i].getShortJavaTypeName().equalsIgnoreCase("string")) {
            try {
                total += Double.parseDouble(values[i].getString());
            }
            catch(Exception e) {
                throw new StyleNotApplicableException("VariablePieChartStyle needs numeric attributes.");
            }
        }
        else {
            total += values[i].getDouble();
        }
    }

    // The total picks the bucket, but the chosen pie style still receives the separate values so
    // it can size each slice.
    Field value = new Field(total);
    BucketStyle.BucketDescription bd = chooseRenderStyle(value, stymods);
    if (bd.style!=null) {
        bd.style.apply(null, g, shp, gtype, label, labelPoint, cr, values, bd.styleMods);
    } else {
        // When no bucket matches, the feature is not drawn and only a console message records the
        // total.
        System.out.println("Pie chart style not found for "+
            "value: " + total);
    }
  }

  /**
   * Without style columns every value is summed. With them, only the first numSlices columns are
   * taken, so three slices and columns A, B, C, D use A, B and C. A missing column or too few
   * columns throws.
   */
  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype,
                    String label, Point2D labelPoint, ConflictResolver cr,
                    Field[] values, String[] styleColumns,
                    StyleModifiers stymods) throws
      StyleNotApplicableException {
      if (values == null) {
          throw new StyleNotApplicableException("PieChartStyle " +
                  "not applicable without attribute values.");
      }
      int numSlices = ((VariablePieChartStyleModel)this.bean).getNumSlices();
      if( styleColumns == null ) {
          // use apply without style columns
          apply(null, g, shp,gtype, label, labelPoint, cr, values, stymods);
      }
      else {
          if (numSlices < 1) {
              throw new StyleNotApplicableException("VariablePieChartStyle must " +
                                                    "have at least one slice.");
          }

          if( styleColumns.length < numSlices ) {
              throw new StyleNotApplicableException("Not enough style columns " +
                                                    "for VariablePieChartStyle.");
          }
          Field[] svalue = new Field[numSlices];
          for (int i = 0; i < numSlices; i++) {
              svalue[i] = null;
              String column = styleColumns[i];
              svalue[i] = Util.getField(column, values);
              if (svalue[i] == null) {
                  throw new StyleNotApplicableException("Unable to find attribute " +
                          column + " for VariablePieChartStyle.");
              }
          }

          apply(null, g, shp, gtype, label, labelPoint, cr, svalue, stymods);
      }
  }

  /**
   * The sub-style arguments and changeProperty are ignored; drawing goes through the style-column
   * overload.
   */
  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype,
                    String label, Point2D labelPoint, ConflictResolver cr,
                    Field[] values, String[] styleColumns, Style subStyle,
                    String[] substyleColumns, String changeProperty,
                    StyleModifiers stymods) throws StyleNotApplicableException {
      apply(null, g, shp, gtype,
                    label, labelPoint, cr, values, styleColumns, stymods);
  }
  /**
   * No property values are exposed by this style; any property type yields null.
   */
  public Object getPropertyValue(String propertyType) {
      return null;
  }

}
