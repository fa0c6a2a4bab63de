/*
 * Draws each feature with the style of the first bucket that its first attribute value falls in,
 * falling back to the series' default style. Buckets come from the XML through fetchBuckets or
 * from a model. Their styles are named and must be looked up by resolveStyles before drawing;
 * refreshResolvedStyles repeats that lookup. Pixel sizes flow the same way: convertToPixelSize
 * stores each bucket style's modifiers under a key from modifiersKey, and chooseRenderStyle reads
 * them back with the same key. The legend draws one row per bucket.
 */
package oracle.sdovis.stylex;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.stylex.AbstractBucketStyleModel;
import oracle.mapviewer.share.stylex.Bucket;
import oracle.mapviewer.share.stylex.BucketSeries;
import oracle.mapviewer.share.stylex.BucketStyleModel;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleException;
import oracle.sdovis.style.StyleLine;
import oracle.sdovis.style.StyleModifiers;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * An advanced style that draws each feature with the style of the bucket that its attribute value
 * falls in: a range of numbers or a list of values, each bucket naming its style.
 * <pre>
 * &lt;AdvancedStyle&gt;
 *   &lt;BucketStyle&gt;
 *     &lt;Buckets default_style="C.GRAY"&gt;
 *       &lt;RangedBucket label="small" low="0" high="10" style="C.GREEN"/&gt;
 *       &lt;CollectionBucket label="CA, NV" style="C.RED"&gt;CA,NV&lt;/CollectionBucket&gt;
 *     &lt;/Buckets&gt;
 *   &lt;/BucketStyle&gt;
 * &lt;/AdvancedStyle&gt;
 * </pre>
 */
public class BucketStyle implements AdvancedStyle
{
  static final long serialVersionUID = 1L;

  /** The style chosen for a value, with the modifiers that size it on the current map. */
  public static class BucketDescription
  {
    public Style style;
    /**
     * Null when no bucket matched or when the bucket has no modifiers for this map.
     */
    public StyleModifiers styleMods;
  }

  protected AbstractBucketStyleModel bean;

  public BucketStyle()
  {
    bean = new BucketStyleModel();
  }

  public BucketStyle(StyleModel model)
  {
    // Throws IllegalArgumentException when the model is not a bucket style model.
    setModel(model);
  }

  public BucketStyle(Document doc) throws StyleException
  {
    bean = new BucketStyleModel();
    try {
      Node elem = XMLDOMParser.getSubElement(doc, "AdvancedStyle");
      elem = XMLDOMParser.getSubElement(elem, "BucketStyle");
      fetchBuckets(XMLDOMParser.getSubElement(elem, "Buckets"), bean.getBucketSeries());
    } catch (Exception e) {
      // Any failure in fetchBuckets, even its own StyleException, is replaced by one generic
      // message.
      throw new StyleException("Invalid Bucket style definition.");
    }
  }

  /**
   * Reads the buckets of a Buckets element into the series: its default style, its ranged buckets
   * (low and high) and its collection buckets (a comma-separated list of values), each with its
   * label, style and label style.
   */
  public static void fetchBuckets(Node buckets, BucketSeries bs) throws StyleException
  {
    if (buckets == null)
      throw new StyleException("Buckets element missing.");
    String def = XMLDOMParser.getAttribute(buckets, "default_style");
    // A blank default name is ignored, leaving whatever default the series already had.
    if (def != null && def.trim().length() > 0)
      bs.setDefaultRenderStyleName(def.trim());
    String defLabel = XMLDOMParser.getAttribute(buckets, "default_label_style");
    if (defLabel != null && defLabel.trim().length() > 0)
      bs.setDefaultLabelStyleName(defLabel.trim());
    ArrayList children = XMLDOMParser.getRealChildNodes(buckets);
    for (int i = 0; children != null && i < children.size(); i++) {
      Node n = (Node) children.get(i);
      String tag = n.getNodeName();
      Bucket b = new Bucket();
      if (tag.equalsIgnoreCase("RangedBucket")) {
        String low = XMLDOMParser.getAttribute(n, "low");
        String high = XMLDOMParser.getAttribute(n, "high");
        // An empty low or high leaves that end open: a RangedBucket with only high="10" holds
        // every value up to 10. A non-numeric bound throws NumberFormatException.
        b.setLow(low == null || low.trim().length() == 0 ? Double.NEGATIVE_INFINITY
                                                          : Double.parseDouble(low.trim()));
        b.setHigh(high == null || high.trim().length() == 0 ? Double.POSITIVE_INFINITY
                                                            : Double.parseDouble(high.trim()));
      } else if (tag.equalsIgnoreCase("CollectionBucket")) {
        // The element's text is split on commas and trimmed, so "CA, NV" gives "CA" and "NV".
        ArrayList vals = Util.splitBy(XMLDOMParser.getValue(n), ",");
        String[] v = new String[vals.size()];
        for (int k = 0; k < v.length; k++)
          v[k] = ((String) vals.get(k)).trim();
        b.setValues(v);
      } else {
        // Children with any other tag are skipped without error.
        continue;
      }
      b.setLabel(XMLDOMParser.getAttribute(n, "label"));
      String style = XMLDOMParser.getAttribute(n, "style");
      if (style != null && style.trim().length() > 0)
        b.setRenderStyleName(style.trim());
      String lstyle = XMLDOMParser.getAttribute(n, "label_style");
      if (lstyle != null && lstyle.trim().length() > 0)
        b.setLabelStyleName(lstyle.trim());
      // Each bucket is added as soon as it is read, in document order.
      bs.addBucket(b);
    }
  }

  public Object clone()
  {
    try {
      BucketStyle bs = (BucketStyle) super.clone();
      // The copy gets the model's clone rather than sharing the same model object.
      bs.bean = (AbstractBucketStyleModel) bean.clone();
      return bs;
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  public StyleModel getModel()
  {
    return bean;
  }

  public void setModel(StyleModel model)
  {
    if (!(model instanceof AbstractBucketStyleModel))
      throw new IllegalArgumentException("Not a bucket style model.");
    bean = (AbstractBucketStyleModel) model;
  }

  public int getNumBuckets()
  {
    return bean.getBucketSeries().size();
  }

  public Bucket getBucket(int i)
  {
    return bean.getBucketSeries().getBucket(i);
  }

  /** The style of values that fall in no bucket. */
  public Style getDefaultStyle()
  {
    return (Style) bean.getBucketSeries().getDefaultRenderStyle();
  }

  /** The index of the first bucket that holds the value; -1 when none does. */
  public int getBucketIndex(Field value)
  {
    if (value == null)
      return -1;
    Object v = value.getValue();
    // Buckets are tried in order and the first that contains the value wins, so overlapping
    // buckets go to the earlier one; a null Field gives -1.
    for (int i = 0; i < getNumBuckets(); i++)
      if (getBucket(i).contains(v))
        return i;
    return -1;
  }

  /** The style of the value's bucket, else the default style. */
  public Style chooseStyle(Field value)
  {
    int i = getBucketIndex(value);
    if (i < 0)
      return getDefaultStyle();
    Style s = (Style) getBucket(i).getRenderStyle();
    // A matched bucket whose style is unresolved also falls back to the default.
    return s != null ? s : getDefaultStyle();
  }

  /** The key of a bucket's modifiers among the advanced style's modifiers. */
  private String modifiersKey(int i)
  {
    // Keys depend on the style kind. For bucket 2, a VariablePieChartStyle uses "PIECHART_2", a
    // VariableMarkerStyle uses its base marker name plus "_2", and any other uses the model's name
    // plus "_2". convertToPixelSize and chooseRenderStyle both build keys here, so they always
    // match.
    if (this instanceof VariableMarkerStyle)
      return ((VariableMarkerStyle) this).getBaseMarkerName() + "_" + i;
    if (this instanceof VariablePieChartStyle)
      return "PIECHART_" + i;
    return bean.getName() + "_" + i;
  }

  /** The style of the value's bucket with that bucket's modifiers among the given ones. */
  public BucketDescription chooseRenderStyle(Field value, StyleModifiers stymods)
  {
    BucketDescription bd = new BucketDescription();
    int i = getBucketIndex(value);
    if (i < 0) {
      // The default style gets no modifiers, since modifiers are stored only per bucket.
      bd.style = getDefaultStyle();
      return bd;
    }
    bd.style = (Style) getBucket(i).getRenderStyle();
    // A matched bucket without a resolved style falls back to the default. Modifiers are looked up
    // only for a bucket's own style, and only when the given ones are the advanced kind; otherwise
    // styleMods stays null.
    if (bd.style == null)
      bd.style = getDefaultStyle();
    else if (stymods instanceof AdvancedStyleModifiers)
      bd.styleMods = ((AdvancedStyleModifiers) stymods).getStyleModifiers(modifiersKey(i));
    return bd;
  }

  /** The modifiers of each bucket's style on the current map, when any of them has some. */
  public StyleModifiers convertToPixelSize(VisContext vc)
  {
    // Created only on the first bucket style that has modifiers, so the result is null when none
    // has any, and buckets without modifiers get no key.
    AdvancedStyleModifiers mods = null;
    for (int i = 0; i < getNumBuckets(); i++) {
      Object s = getBucket(i).getRenderStyle();
      StyleModifiers m = s instanceof Style ? ((Style) s).convertToPixelSize(vc) : null;
      if (m != null) {
        if (mods == null)
          mods = new AdvancedStyleModifiers();
        mods.setStyleModifiers(modifiersKey(i), m);
      }
    }
    return mods;
  }

  /** True when a bucket draws with a cased line. */
  public boolean hasCasedLineStyles()
  {
    for (int i = 0; i < getNumBuckets(); i++) {
      Object s = getBucket(i).getRenderStyle();
      if (s instanceof StyleLine && ((StyleLine) s).supportCasedLine())
        return true;
    }
    return false;
  }

  /** Looks the buckets' styles (and the default style) up by their names. */
  public boolean resolveStyles(StyleCache sc, Hashtable dynaStyles)
  {
    boolean ok = true;
    BucketSeries bs = bean.getBucketSeries();
    // Only styles still unresolved are looked up, so a second call skips those already found.
    if (bs.getDefaultRenderStyleName() != null && bs.getDefaultRenderStyle() == null)
      bs.setDefaultRenderStyle(Util.getStyle(bs.getDefaultRenderStyleName(), sc, dynaStyles));
    for (int i = 0; i < bs.size(); i++) {
      Bucket b = bs.getBucket(i);
      if (b.getRenderStyle() == null && b.getRenderStyleName() != null) {
        Style s = Util.getStyle(b.getRenderStyleName(), sc, dynaStyles);
        // A name that is not found makes the result false, but the loop goes on with the other
        // buckets; a found style resolves its own member styles too. A missing default style does
        // not change the result.
        if (s == null)
          ok = false;
        else
          s.resolveStyles(sc, dynaStyles);
        // The style is set even when it is null, so an unfound name is tried again on the next
        // call.
        b.setRenderStyle(s);
      }
    }
    return ok;
  }

  /** Drops the resolved styles of the buckets that name theirs, so that they are looked up again. */
  public boolean refreshResolvedStyles(StyleCache sc, Hashtable dynaStyles)
  {
    BucketSeries bs = bean.getBucketSeries();
    // Only styles that have a name are cleared, so a style set directly without a name is kept
    // rather than lost.
    if (bs.getDefaultRenderStyleName() != null)
      bs.setDefaultRenderStyle(null);
    for (int i = 0; i < bs.size(); i++)
      if (bs.getBucket(i).getRenderStyleName() != null)
        bs.getBucket(i).setRenderStyle(null);
    return resolveStyles(sc, dynaStyles);
  }

  /** The legend's width: the sample and the widest bucket label at the font size. */
  public int getMaxLegendWidth(Graphics2D g, int fontSize)
  {
    // Without a graphics context, a 1x1 image supplies one for measuring text.
    Graphics2D g2 = g != null ? g : new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    FontMetrics fm = g2.getFontMetrics(new Font(Font.SANS_SERIF, Font.PLAIN, fontSize));
    int w = 0;
    for (int i = 0; i < getNumBuckets(); i++) {
      String l = getBucket(i).getLabel();
      if (l != null)
        w = Math.max(w, fm.stringWidth(l));
    }
    // The widest label plus room for the sample and the gaps: a 60-pixel label at size 12 gives 60
    // + 24 + 10 = 94.
    return w + 2 * fontSize + 10;
  }

  /**
   * Draws a bucket's legend row: its style's sample in the left part of the rectangle (scale is
   * the sample's share of the width) and its label after it.
   */
  protected void drawBucketWithLabel(Graphics2D g, Bucket bucket, Rectangle2D rect, float scale,
                                     float offset, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    Style s = (Style) bucket.getRenderStyle();
    // The sample is at least as wide as the row is high, so a small scale still gives a square.
    double sw = Math.max(rect.getWidth() * scale, rect.getHeight());
    // A bucket whose style is unresolved gets only its label.
    if (s != null)
      s.apply(null, g, new Rectangle2D.Double(rect.getX(), rect.getY(), sw, rect.getHeight()), stymods);
    if (bucket.getLabel() != null) {
      g.setColor(Color.black);
      // The label starts 4 pixels after the sample plus the offset, and its baseline is set so the
      // text is centered on the row.
      FontMetrics fm = g.getFontMetrics();
      g.drawString(bucket.getLabel(), (float) (rect.getX() + sw + 4 + offset),
                   (float) (rect.getCenterY() + (fm.getAscent() - fm.getDescent()) / 2.0));
    }
  }

  public void apply(VisContext vc, Graphics2D g, float x, float y, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    throw new StyleNotApplicableException("Bucket style needs an attribute value.");
  }

  /** Draws the legend: one row for each bucket. */
  public void apply(VisContext vc, Graphics2D g, Rectangle2D rect, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    int n = getNumBuckets();
    if (n == 0)
      return;
    // Rows are at most 16 pixels high, with 2 pixels between them: a 100-pixel rectangle with 4
    // buckets gives rows of 16 at y, y+18, y+36 and y+54.
    double h = Math.min(rect.getHeight() / n, 16);
    for (int i = 0; i < n; i++) {
      Rectangle2D.Double r = new Rectangle2D.Double(rect.getX(), rect.getY() + i * (h + 2),
                                                    rect.getWidth(), h);
      // The scale is h over the width, so the sample is h pixels wide, a square; no modifiers are
      // passed for the legend.
      drawBucketWithLabel(g, getBucket(i), r, (float) (h / rect.getWidth()), 0f, null);
    }
  }

  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    throw new StyleNotApplicableException("Bucket style needs an attribute value.");
  }

  /** Draws the feature with the style of the bucket of its first value. */
  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, String label,
                    Point2D labelPoint, ConflictResolver cr, Field[] values, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    if (values == null || values.length == 0)
      throw new StyleNotApplicableException("Bucket style needs an attribute value.");
    // Only the first value picks the bucket; all values and the bucket's modifiers are handed to
    // the chosen style.
    BucketDescription bd = chooseRenderStyle(values[0], stymods);
    // A value with no bucket and no default style draws nothing.
    if (bd.style != null)
      bd.style.apply(vc, g, shp, gtype, label, labelPoint, cr, values, bd.styleMods);
  }

  /** Draws the feature's shape in the given color (UTF grid). */
  public void applyUTFGrid(VisContext vc, Graphics2D g, Shape shp, int gtype, String label,
                           Point2D labelPoint, ConflictResolver cr, Field[] values,
                           String[] styleColumns, Style subStyle, String[] substyleColumns,
                           String changeProperty, StyleModifiers stymods, Color color)
      throws StyleNotApplicableException
  {
    g.setColor(color);
    // Shapes whose gtype ends in 2 or 6 are stroked and all others are filled, each in the single
    // given color.
    if (gtype % 10 == 2 || gtype % 10 == 6)
      g.draw(shp);
    else
      g.fill(shp);
  }
}
