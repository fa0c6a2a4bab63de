/*
 * Generates a legend-style advanced style that gives each bucket of a series a marker scaled from
 * one base marker. The constructors fill a VariableMarkerStyleModel from XML, from buckets plus
 * sizes, or from a supplied model. resolveStyles then looks up the base marker by name, and reset
 * clones it for each bucket that has no render style of its own. The Rectangle2D apply stacks
 * those markers vertically, centred on the widest one, while the attribute-driven applies defer to
 * BucketStyle. The baseMarker field sits outside the model: reset needs it set whenever a bucket
 * lacks a style, and refreshResolvedStyles clears it so it is reloaded.
 */
package oracle.sdovis.stylex;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.SizeDefinition2D;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.stylex.Bucket;
import oracle.mapviewer.share.stylex.BucketSeries;
import oracle.mapviewer.share.stylex.VariableMarkerStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.style.MarkerStyleModifiers;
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
 * This is a complex style that renders Markers according to business rules. This
 * class is responsible to render a list of StyleMarker-valued objects.
 *
 * The VariableMarkerStyleDefinition rule is:
 * <VisStyle>
 *   <AdvancedStyle>
 *     <VariableMarkerStyle basemarker="name"
 *            startsize="600" increment="200" >
 *       <Buckets>
 *         <Bucket/>
 *           ...
 *         <Bucket/>
 *       </Buckets>
 *     </VariableMarkerStyle>
 *   </AdvancedStyle>
 * </VisStyle>
 * Base marker name has to be a string.
 */
public class VariableMarkerStyle extends BucketStyle {
  /**
   * Shared SDOVIS logger; in this class it is used only for finest-level tracing in reset.
   */
  private static Logger log =
     LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /**
   * Resolved marker whose clones become the per-bucket markers. It is set by the four-argument
   * constructor, setBaseMarkerStyle or resolveStyles, and refreshResolvedStyles sets it back to
   * null.
   */
  StyleMarker baseMarker = null;

  /**
   * Starts with an empty model; buckets, marker name and sizes must be set before the style is
   * usable.
   */
  public VariableMarkerStyle() {
    this.bean = new VariableMarkerStyleModel();
  }

  /**
   * setModel rejects anything other than a VariableMarkerStyleModel with an
   * IllegalArgumentException.
   */
  public VariableMarkerStyle(StyleModel model) {
    setModel(model);
  }

  /**
   * Expects the AdvancedStyle/VariableMarkerStyle element path. Any exception raised while
   * reading, including the invalid-sizes StyleException below, is rethrown as one generic
   * StyleException.
   */
  public VariableMarkerStyle(Document doc) throws StyleException {
    this.bean = new VariableMarkerStyleModel();
    try {
      Node elem = XMLDOMParser.getSubElement(doc, "AdvancedStyle");
      Node elemVMS = XMLDOMParser.getSubElement(elem, "VariableMarkerStyle");

      // get buckets
      elem = XMLDOMParser.getSubElement(elemVMS, "Buckets");
      // Buckets go straight into the model's own series. The base marker is stored only by name
      // here and becomes a StyleMarker later, in resolveStyles.
      BucketStyle.fetchBuckets(elem, this.bean.getBucketSeries());

      // get basemarker
      ((VariableMarkerStyleModel) this.bean).setBaseMarkerName(XMLDOMParser.getAttribute(elemVMS,
                                                                  "basemarker"));
      // get start size and increment
      String startSize = XMLDOMParser.getAttribute(elemVMS, "startsize");
      String incSize = XMLDOMParser.getAttribute(elemVMS, "increment");
      // A null result from parsing the startsize/increment pair is treated as an invalid
      // definition.
      SizeDefinition2D sizes = SizeDefinition2D.parse(startSize, incSize);
      if (sizes == null) {
        throw new StyleException("Invalid sizes in VariableMarker style definition.");
      }

      ((VariableMarkerStyleModel) this.bean).setSizes(sizes);
    } catch (Exception e) {
      throw new StyleException("Invalid VariableMarker style definition.");
    }
  }

  /**
   * The marker is passed already resolved, so reset can build the bucket markers at once; buckets
   * that already carry a style are left untouched.
   */
  public VariableMarkerStyle(BucketSeries bkts, StyleMarker baseMarker,
                             int startSize, int increment) {
    this.bean = new VariableMarkerStyleModel(bkts);
    this.baseMarker = baseMarker;
    ((VariableMarkerStyleModel) this.bean).setStartSize(startSize);
    ((VariableMarkerStyleModel) this.bean).setIncrement(increment);
    reset();
  }

  /**
   * Gives the copy its own model object from bean.clone() instead of sharing this instance's
   * model.
   */
  public Object clone() {
    VariableMarkerStyle sty = (VariableMarkerStyle) super.clone();
    sty.setModel((StyleModel)this.bean.clone());
    return sty;
  }

  public StyleModel getModel() {
    return this.bean;
  }

  public void setModel(StyleModel model) {
    if (!(model instanceof VariableMarkerStyleModel)) {
      throw new IllegalArgumentException("Not a VariableMarkerStyleModel instance.");
    }

    this.bean = (VariableMarkerStyleModel) model;
  }

  public String getBaseMarkerName() {
    return ((VariableMarkerStyleModel) this.bean).getBaseMarkerName();
  }

  public void setBaseMarkerName(String marker) {
    ((VariableMarkerStyleModel) this.bean).setBaseMarkerName(marker);
  }

  /**
   * Returns null until a marker is passed in or resolveStyles finds one by name.
   */
  public StyleMarker getBaseMakerStyle() {
    return this.baseMarker;
  }

  public void setBaseMarkerStyle(StyleMarker marker) {
    this.baseMarker = marker;
  }

  /**
   * The definition is the model serialized to XML, so it reflects the buckets and sizes held in
   * the model.
   */
  public String getDefinition() {
    return this.bean.toXMLString();
  }

  // Based on the base marker style, create a ordered list of StyleMarkers
  public void reset() {
    double size = ((VariableMarkerStyleModel) this.bean).getDoubleStartSize();
    BucketSeries buckets = this.bean.getBucketSeries();
    for (int i = 0; i < buckets.size(); i++) {
      Bucket sb = buckets.getBucket(i);
      if(sb.getRenderStyle() != null || sb.getRenderStyleName() != null) {
          // renderStyle set and dont have to use default style
          log.finest("using user specified style.");
          continue;
      }
      // Each bucket gets its own clone so that width, height and unit can differ per bucket
      // without altering the base marker.
      StyleMarker sm = (StyleMarker) this.baseMarker.clone();
      sm.setDesiredWidth(size);
      sm.setDesiredHeight(size);
      sm.setDesiredUnit(((VariableMarkerStyleModel) this.bean).getSizesUnit());

      sb.setRenderStyle(sm);

      size += ((VariableMarkerStyleModel) this.bean).getDoubleIncrement();
    }

  }

  /**
   * Clearing baseMarker makes the next resolveStyles fetch it again by name; true is returned
   * whatever the superclass reports.
   */
  public boolean refreshResolvedStyles(StyleCache sc, Hashtable dynaStyles) {
      baseMarker = null; // reset base marker style so it would be reloaded  
      super.refreshResolvedStyles(sc, dynaStyles);
      return true;
  }
  /**
   * Resolves the series default style first and then the base marker. It returns false only when a
   * base marker name is set but no style of that name can be found.
   */
  public boolean resolveStyles(StyleCache sc, Hashtable dynaStyles) {
    //
    // Resolve default render style
    //
    String defaultStyleName = bean.getBucketSeries().getDefaultRenderStyleName();
    Style defaultStyle = (Style)bean.getBucketSeries().getDefaultRenderStyle();

    // Looks up by name only when the default is not yet resolved, and stores the result on the
    // series so later calls skip the lookup.
    if (defaultStyleName!=null && defaultStyle == null) {
      defaultStyle = Util.getStyle(defaultStyleName, sc, dynaStyles);
      bean.getBucketSeries().setDefaultRenderStyle(defaultStyle);
    }

    // Only a default style that is not itself an AdvancedStyle is asked to resolve its own
    // references here.
    if (defaultStyle != null && !(defaultStyle instanceof AdvancedStyle)) {
      defaultStyle.resolveStyles(sc, dynaStyles);
    }
    
    //
    // Resolve basemarker style
    //
    String baseMarkerName = ( (VariableMarkerStyleModel) this.bean).
        getBaseMarkerName();

    // The lookup and reset run once; they run again only after refreshResolvedStyles has cleared
    // baseMarker.
    if (baseMarkerName != null && this.baseMarker == null) {
      this.baseMarker = (StyleMarker) Util.getStyle(baseMarkerName, sc, dynaStyles);

      if (this.baseMarker != null) {
        reset();
      } else {
        return false;
      }
    }

    return true;
  }

  public int getMaxLegendWidth(Graphics2D g, int fontSize) {
    return super.getMaxLegendWidth(g, fontSize);
  }

  /**
   * A bare point carries no attribute value, so no bucket can be chosen and this overload always
   * throws.
   */
  public void apply(VisContext vc, Graphics2D g, float x, float y,
        StyleModifiers stymods)
        throws StyleNotApplicableException {
    throw new StyleNotApplicableException("Cannot apply VariableMarkerStyle to a point without attribute.");
  }

  /**
   * Draws the legend. The first bucket's width is taken as the narrowest and the last bucket's as
   * the widest, which matches the ascending sizes reset produces. Markers are then stacked top to
   * bottom with a 2-pixel gap.
   */
  public void apply(VisContext vc, Graphics2D g, Rectangle2D rect,
        StyleModifiers stymods)
        throws StyleNotApplicableException {
    double w = rect.getWidth();
    double h = rect.getHeight();
    BucketSeries buckets = this.bean.getBucketSeries();
    int nBuckets = buckets.size();

    // Any exception during layout or drawing, such as a ClassCastException from a bucket style
    // that is not a StyleMarker, ends in the fallback text below.
    try {
      // check what's the width(size) of the marker
      int widest = ((StyleMarker) buckets.getBucket(nBuckets - 1).getRenderStyle()).
          getDesiredWidth();

      int narrowest = ((StyleMarker) buckets.getBucket(0).getRenderStyle()).
          getDesiredWidth();

      // check if there is a change in width due to style modifiers
      if (stymods != null && (stymods instanceof AdvancedStyleModifiers)) {
        // Modifier keys are the base marker name, "_" and the bucket index, for example name_2 for
        // bucket 2. A null name gives the key null_2 through string concatenation.
        StyleModifiers smods = ( (AdvancedStyleModifiers) stymods).
            getStyleModifiers(getBaseMarkerName() + "_" + (nBuckets - 1));

        if (smods != null && (smods instanceof MarkerStyleModifiers)) {
          widest = ( (MarkerStyleModifiers) smods).getWidth();
        }

        smods = ( (AdvancedStyleModifiers) stymods).getStyleModifiers(
            getBaseMarkerName() + "_" + 0);

        if (smods != null && (smods instanceof MarkerStyleModifiers)) {
          narrowest = ( (MarkerStyleModifiers) smods).getWidth();
        }
      }

      // widest should be the maximum marker width
      widest = Math.max(widest, narrowest);

      // Starts 2 pixels below the top edge, matching the 2-pixel gap between rows.
      double sx = rect.getMinX();
      double sy = rect.getMinY() + 2;
      Rectangle2D.Float sr = new Rectangle2D.Float();

      for (int i = 0; i < nBuckets; i++) {
        StyleModifiers smods = null;
        Bucket bucket = buckets.getBucket(i);
        StyleMarker sty = (StyleMarker) bucket.getRenderStyle();
        int styleW = sty.getDesiredWidth();
        int styleH = sty.getDesiredHeight();

        if (stymods != null && (stymods instanceof AdvancedStyleModifiers)) {
          smods = ( (AdvancedStyleModifiers) stymods).getStyleModifiers(
              getBaseMarkerName() + "_" + i);

          if (smods != null && (smods instanceof MarkerStyleModifiers)) {
            styleW = ( (MarkerStyleModifiers) smods).getWidth();
            styleH = ( (MarkerStyleModifiers) smods).getHeight();
          }
        }

        // Centres each marker in the column of the widest one. With widest 30 and styleW 10 the
        // marker shifts right by (30-10)/2 = 10.
        double x = sx + (widest - styleW) / 2.0; // align markers to the center
        // ignore bucket render style transformation (scaling)
        sr.setRect(x, sy, w, styleH);
        // The fourth argument is the marker width as a fraction of the legend width; for example,
        // 20 / 100 gives 0.2.
        drawBucketWithLabel(g, bucket, sr, (float) (styleW/w), 0f, smods );

        // Moves down by this row's height plus the 2-pixel gap, so taller modified markers push
        // later rows down.
        sy += styleH + 2;
      }
    }
    catch (Exception e) {
      // Marks the failure in the image instead of propagating it, and draws nothing more for this
      // legend.
      g.drawString(" * bad style *", 10, 10);
    }

  }

  /**
   * Only a rectangle (a legend area) is drawable without attributes; vc is passed on as null.
   */
  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype,
        StyleModifiers stymods) throws StyleNotApplicableException {
    if (shp instanceof Rectangle2D) {
      apply(null, g, (Rectangle2D) shp, stymods);
    }
    else {
      throw new StyleNotApplicableException("VariableMarkerStyle not applicable without an attr value.");
    }
  }

  /**
   * Attribute-driven drawing is left entirely to BucketStyle's implementation.
   */
  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype,
                    String label, Point2D labelPoint, ConflictResolver cr,
                    Field[] values, StyleModifiers stymods) throws
      StyleNotApplicableException {
    super.apply(vc, g, shp, gtype, label, labelPoint, cr, values, stymods);
  }

  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype,
                    String label, Point2D labelPoint, ConflictResolver cr,
                    Field[] values, String[] styleColumns, StyleModifiers stymods) throws
      StyleNotApplicableException {
    super.apply(vc, g, shp, gtype, label, labelPoint, cr, values, styleColumns,
                stymods);
  }

  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype,
                    String label, Point2D labelPoint, ConflictResolver cr,
                    Field[] values, String[] styleColumns, Style subStyle,
                    String[] substyleColumns, String changeProperty,
                    StyleModifiers stymods) throws StyleNotApplicableException {
    super.apply(vc, g, shp, gtype, label, labelPoint, cr, values, styleColumns,
                subStyle, substyleColumns, changeProperty, stymods);

  }

  /**
   * No property values are exposed by this style; any property type yields null.
   */
  public Object getPropertyValue(String propertyType) {
      return null;
  }

}
