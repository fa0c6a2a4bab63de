/*
 * Builds one legend row as an AttributedString: a style swatch with text, a title line, or a blank
 * separator. For swatch rows, the placeholder character after the indentation is replaced by a
 * rendered image of the style. Callers set profile, colours, font, tabs and an optional user size,
 * then call prepare, which runs materializeStyles to resolve the style and size the row height,
 * then assembleAttrString to build the string. getPreferredWidth and getPreferredHeight read the
 * results afterwards. The profile index picks text and image sizes from the parallel PROFILE_
 * tables, toXMLString writes the entry as an entry element, and destroy drops the string and
 * image.
 */
package oracle.sdovis;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GraphicAttribute;
import java.awt.font.ImageGraphicAttribute;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import oracle.mapviewer.share.XMLUtil;
import oracle.mapviewer.share.stylex.Bucket;
import oracle.mapviewer.share.stylex.BucketSeries;
import oracle.mapviewer.share.stylex.VariableMarkerStyleModel;
import oracle.mapviewer.share.stylex.VariablePieChartStyleModel;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.MarkerStyleModifiers;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.style.StyleModifiers;
import oracle.sdovis.stylex.AdvancedStyle;
import oracle.sdovis.stylex.AdvancedStyleModifiers;
import oracle.sdovis.stylex.PieChartStyle;
import oracle.sdovis.stylex.PieChartStyleModifiers;
import oracle.sdovis.stylex.VariableMarkerStyle;
import oracle.sdovis.stylex.VariablePieChartStyle;

public class LegendEntry
{
  public static final int ITEM_TYPE_STYLE = 0;
  public static final int ITEM_TYPE_SEPARATOR = 1;
  public static final int ITEM_TYPE_TITLE = 2;

  /**
   * Parallel tables indexed by profile, so valid profiles are 0, 1 and 2; any other index raises
   * ArrayIndexOutOfBoundsException wherever a table is read.
   */
  public static final int PROFILE_TEXT_SIZE[] = new int[] {9, 12, 16};
  public static final int PROFILE_IMAGE_WIDTH[] = new int[]{24, 40, 64};
  public static final int PROFILE_IMAGE_HEIGHT[] = new int[]{14, 23, 38};
  public static final int PROFILE_AVSTYLE_WIDTH[] = new int[]{95, 120, 160};
  public static final int PROFILE_AVSTYLE_HEIGHT[] = new int[]{75, 120, 180};
  
  int type              = ITEM_TYPE_STYLE;

  String styleName      = null;
  String text           = null;
  int profile           = 1;
  /**
   * Cached preferred cell size: setProfile seeds both from the image tables, materializeStyles may
   * raise pHeight, and getPreferredWidth overwrites pWidth each time it runs.
   */
  int pWidth, pHeight;
  int pTextSize         = 0;
  /**
   * -1 means not given; only values above zero override the computed sizes.
   */
  int userWidth         = -1;
  int userHeight        = -1;
  String fontFamily     = null;

  Color background      = Color.white;
  Color foreground      = Color.black;

  Style style           = null;
  AttributedString as   = null;

  /**
   * Set by the Style constructor or by materializeStyles when the style is an AdvancedStyle; it
   * switches width lookups to the PROFILE_AVSTYLE_ tables.
   */
  boolean isAVStyle     = false;
  /**
   * Indentation in spaces, growing by four per addTab; the swatch placeholder character sits right
   * after these spaces.
   */
  int numSpaces         = 0;
  BufferedImage bimage  = null;
  
  /**
   * Entry whose style is looked up by name later, in materializeStyles; a null description becomes
   * an empty string.
   */
  public LegendEntry (final String styleName, final String desc)
  {
    this.styleName = styleName;
    this.text = desc == null ? "" : desc;
  }

  public LegendEntry ()
  {
    this.type = ITEM_TYPE_SEPARATOR;
  }

  /**
   * Entry with an already built Style, so materializeStyles skips the name lookup and
   * resolveStyles for it.
   */
  public LegendEntry (final Style style, final String desc)
  {
    this.text = desc == null ? "" : desc;
    this.style = style;
    if (style instanceof AdvancedStyle)
      isAVStyle = true;
  }

  /**
   * The title text is kept as given and may be null.
   */
  public LegendEntry (final String title)
  {
    this.type = ITEM_TYPE_TITLE;
    this.text = title;
  }

  /**
   * Positive values override the computed width in getPreferredWidth and assembleAttrString, and
   * the height at the end of materializeStyles.
   */
  public void setUserSpcifiedDimensioin(int w, int h)
  {
    this.userWidth = w;
    this.userHeight = h;
  }
  
  public void setBackground (Color c) {this.background = c;}
  public void setForeground (Color c) {this.foreground = c;}
  public void setFontFamily (String font) {this.fontFamily = font;}
  /**
   * Size comes from getTextSize, which is one point above the profile text size unless a size was
   * set.
   */
  public Font getFont () {return fontFamily != null ? new Font (fontFamily, Font.PLAIN, getTextSize ()) : null;}
  public String getFontFamily () {return fontFamily;}
  /**
   * toXMLString divides numSpaces by four to write the tab count back.
   */
  public void addTab () {numSpaces += 4;}
  public int getNumSpaces () {return numSpaces;}
  
  public boolean hasAdvancedStyle ()
  {
    return isAVStyle;
  }
  public Color getBackground () { return background;}
  public Color getForeground () { return foreground;}

  /**
   * Returns true without touching pHeight when there is neither a style name nor a Style set.
   * Returns false only when the name does not resolve. Otherwise pHeight grows to fit the style.
   */
  public boolean materializeStyles (final VisContext vc)
  {
    if ((this.styleName == null || this.styleName.length() == 0) && this.style == null)
      return true;

    // A named style is resolved once, and its references are resolved against the master data
    // source's style cache and the dynamic styles; a Style given to the constructor is used as is.
    if (this.style == null)
    {
      this.style = vc.resolveStyle (this.styleName);
      if (this.style == null)
        return false;
      this.style.resolveStyles (DSManager.getStyleCache (vc.getMasterDataSourceName ()), 
                                vc.getDynamicStyles ());
    }

    // Pixel-unit modifiers may override sizes stored in the style; they are consulted per bucket
    // below.
    StyleModifiers stymods = this.style.convertToPixelSize (null);

    // determine cell height
    if (this.style instanceof AdvancedStyle)
    {
      // Advanced styles start at the profile's advanced-style height and can only grow from there.
      pHeight = PROFILE_AVSTYLE_HEIGHT[this.profile];
      isAVStyle = true;
      
      if (this.style instanceof VariableMarkerStyle)
      {
        // sy adds a 2-pixel top margin plus each bucket's marker height and a 2-pixel gap; for
        // example, three 10-pixel buckets give 2+3*(10+2)=38, below 120 for profile 1, so pHeight
        // stays 120.
        int sy = 2;

        VariableMarkerStyle vms = (VariableMarkerStyle)this.style;
        VariableMarkerStyleModel varm = (VariableMarkerStyleModel) vms.getModel ();
        BucketSeries buckets = varm.getBucketSeries ();
        int nBuckets = buckets.size ();
        for (int i=0; i<nBuckets; i++)
        {
          Bucket bucket = buckets.getBucket (i);
          StyleMarker sty = (StyleMarker) bucket.getRenderStyle ();
          // Buckets without a render style add no height.
          if (sty == null)
            continue;
          StyleModifiers smods = null;
          if (stymods != null && stymods instanceof AdvancedStyleModifiers)
          {
            // The modifier key is the base marker name, an underscore and the bucket index.
            smods = ((AdvancedStyleModifiers)stymods).getStyleModifiers (
              vms.getBaseMarkerName () + "_" + i);
          }
          int styleH = sty.getDesiredHeight ();
          if (smods !=null && smods instanceof MarkerStyleModifiers)
            styleH = ((MarkerStyleModifiers)smods).getHeight ();
          sy += (styleH + 2);
        }
        if (sy > pHeight)
          pHeight = sy;
      }
      else if (this.style instanceof VariablePieChartStyle)
      {
        // Same stacking as above, using pie diameters: a bucket with radius 8 adds 16+2 pixels.
        int sy = 2;

        VariablePieChartStyle vps = (VariablePieChartStyle)this.style;
        VariablePieChartStyleModel pm = (VariablePieChartStyleModel)vps.getModel ();
        BucketSeries buckets = pm.getBucketSeries ();
        int nBuckets = buckets.size ();
        for (int i=0; i<nBuckets; i++)
        {
          Bucket bucket = buckets.getBucket (i);
          PieChartStyle sty = (PieChartStyle) bucket.getRenderStyle ();
          if (sty == null)
            continue;
          StyleModifiers smods = null;
          if (stymods != null && stymods instanceof AdvancedStyleModifiers)
          {
            smods = ((AdvancedStyleModifiers)stymods).getStyleModifiers ("PIECHART_" + i);
          }
          int styleH = sty.getPieRadius ()*2;
          if (smods !=null && smods instanceof PieChartStyleModifiers)
            styleH = ((PieChartStyleModifiers)smods).getPieRadius ()*2;
          sy += (styleH + 2);
        }
        if (sy > pHeight)
          pHeight = sy;
      }
    }
    else if (this.style instanceof StyleMarker)
    {
      // Modifier width and height replace the desired ones, but only h affects pHeight here.
      StyleMarker sm = (StyleMarker)style;
      int w = sm.getDesiredWidth ();
      int h = sm.getDesiredHeight ();
      if (stymods != null && stymods instanceof MarkerStyleModifiers)
      {
        w = ((MarkerStyleModifiers)stymods).getWidth ();
        h = ((MarkerStyleModifiers)stymods).getHeight ();
      }
      // pHeight is raised only for markers taller than the profile image height; otherwise it
      // keeps its earlier value from setProfile, or 0 if setProfile was never called.
      if (h > 0 && h > PROFILE_IMAGE_HEIGHT[this.profile])
        pHeight = h;
    }
    
    // The user height overrides everything computed above, advanced styles included.
    if (userHeight > 0)
      pHeight = userHeight;

    return true;
  }

  public int getUserWidth ()
  {
    return userWidth;
  }
  
  public int getUseHeight ()
  {
    return userHeight;
  }
  
  /**
   * Uses the user width if positive. Otherwise it measures the advance of the first laid-out line
   * of the assembled string, which includes the swatch because the image replaces a character.
   * Without a string, it returns the advanced-style width or 0.
   */
  public int getPreferredWidth ()
  {
    if (userWidth > 0)
    {
      pWidth = userWidth;
      return pWidth;
    }

    if (as != null)
    {
      AttributedCharacterIterator iter = null;
      iter = as.getIterator ();
      FontRenderContext frc = new FontRenderContext (null, true, false);
      LineBreakMeasurer measure = new LineBreakMeasurer (iter, frc);
      // A very wide wrap width keeps the text on one line, so the advance is the full single-line
      // width.
      float wrapWidth = 9999;
      TextLayout layout = measure.nextLayout (wrapWidth);
      pWidth = (int) layout.getAdvance ();
    }
    else
    {
      if (hasAdvancedStyle ())
        pWidth = PROFILE_AVSTYLE_WIDTH[this.profile];
      else
        pWidth = 0;
    }
    return pWidth;
  }
  
  public int getPreferredHeight ()
  {
    return pHeight;
  }

  // call prepare () before call getPreferredWidth () and getPreferredHeight ()
  public void prepare (final VisContext vc)
  {
    // Height must be known first because the swatch image is created with pHeight rows. If the
    // style name does not resolve, style stays null and the row is built as plain text.
    materializeStyles (vc);
    assembleAttrString (true);
  }

  public AttributedString getAttrString ()
  {
    return as;
  }
  
  /**
   * aa turns on antialiasing for drawing the swatch; every path returns true.
   */
  public boolean assembleAttrString (boolean aa)
  {
    // Uses pTextSize if set, else the profile size without getTextSize's +1; for profile 1 that is
    // 12 here and 13 there.
    double w = PROFILE_TEXT_SIZE[this.profile];
    if (pTextSize > 0)
      w = pTextSize;
    int imgw = PROFILE_IMAGE_WIDTH[this.profile];
    if (this.type == ITEM_TYPE_SEPARATOR)
    {
      as = new AttributedString (" ");
      as.addAttribute (TextAttribute.SIZE, new Float (w));
      as.addAttribute (TextAttribute.FOREGROUND, this.background);
      return true;
    }

    String tab = "";
    if (numSpaces > 0)
    {
      for (int i=0; i<numSpaces; i++)
        tab += " ";
    }

    if (this.type == ITEM_TYPE_TITLE)
    {
      as = new AttributedString (tab + this.text);
      if (foreground != null)
        as.addAttribute (TextAttribute.FOREGROUND, foreground);
      else
        as.addAttribute (TextAttribute.FOREGROUND, Color.black);

      if (this.fontFamily != null)
          as.addAttribute (TextAttribute.FAMILY, this.fontFamily);
      as.addAttribute (TextAttribute.SIZE, new Float (w));
      return true;
    }
    
    // The leading "A" is the placeholder that CHAR_REPLACEMENT swaps for the swatch; it sits at
    // index numSpaces, so with one tab indices 0 to 3 are spaces and index 4 is the image.
    if (this.style != null)
      as = new AttributedString (tab + "A " + this.text + " ");
    else
      as = new AttributedString (tab + this.text + " ");

    if (foreground != null)
      as.addAttribute (TextAttribute.FOREGROUND, foreground);
    else
      as.addAttribute (TextAttribute.FOREGROUND, Color.black);

    if (this.fontFamily != null)
        as.addAttribute (TextAttribute.FAMILY, this.fontFamily);
    as.addAttribute (TextAttribute.SIZE, new Float (w));

    if (this.style != null)
    {
      // insert style image
      int height = pHeight;
      int maxWidth = 0;
      int tsize = PROFILE_TEXT_SIZE[this.profile];
      if (pTextSize > 0)
        tsize = pTextSize;
      
      // Advanced styles without a user width take at least the profile's advanced-style width, or
      // more if getMaxLegendWidth asks for it; other styles use the user width if positive, else
      // the profile image width.
      if (hasAdvancedStyle () && userWidth <= 0)
      {
        maxWidth = ((AdvancedStyle)this.style).getMaxLegendWidth (null, tsize);
        imgw = 
          Math.max(maxWidth, PROFILE_AVSTYLE_WIDTH[this.profile]);
      }
      else
      {
        if (userWidth > 0)
          imgw = this.userWidth;
      }

      bimage = new BufferedImage (imgw, height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2 = (Graphics2D) bimage.getGraphics ();
      if (aa)
        g2.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // The fill uses an alpha-zero colour on a fresh ARGB image, so the swatch stays transparent
      // whatever the background colour.
      if (background != null)
      {
        g2.setColor (new Color (0,0,0,0));
        g2.fillRect (0, 0, imgw, height);
      }
      // The style draws into a rectangle inset one pixel on every side: a 40x23 image gets a 38x21
      // area at (1,1).
      Rectangle2D sr = 
          new Rectangle2D.Float (1,1,imgw-2,height-2);
        try
        {
          // Failures are only printed to stderr, and the partly drawn image is still used; finally
          // always disposes the graphics.
          StyleModifiers stymods = this.style.convertToPixelSize (null);
          this.style.apply (null, // geo feature
                      g2, // canvas
                      sr, // screen rectangle
                      stymods); //style modifiers
        }
        catch (Exception ex)
        {
          ex.printStackTrace (System.err);
        }
        finally
        {
          g2.dispose ();
        }

        // The image point height/2+3 pixels down sits on the Roman baseline, which centres the
        // swatch near the text; for height 23 that point is row 14.
        ImageGraphicAttribute imgrep = new ImageGraphicAttribute (
          bimage, 
          GraphicAttribute.ROMAN_BASELINE, 
          0.0f, 
          height/2+3);
        // Only the single placeholder character, range [numSpaces, numSpaces+1), is replaced.
        as.addAttribute (TextAttribute.CHAR_REPLACEMENT, imgrep, numSpaces, numSpaces+1);
    }
    return true;
  }
  
  /**
   * flush frees the image's pixel resources; the entry needs assembleAttrString again before it
   * can be drawn.
   */
  public void destroy ()
  {
    as = null;
    if (bimage != null)
    {
      bimage.flush ();
      bimage = null;
    }
      
  }
  
  /**
   * Style entries write the style name, the escaped text, the user size when positive and the tab
   * count numSpaces/4 (8 spaces give tab="2"); separators and titles use fixed forms, and unknown
   * types give an empty string.
   */
  public String toXMLString ()
  {
    switch (type)
    {
    case ITEM_TYPE_STYLE:
      String t = this.text != null ? (" text=\"" + XMLUtil.replaceXMLEntities(this.text) + "\" ") : "";
      String w = userWidth > 0 ? (" width=\"" + userWidth+ "\"") :"";
      String h = userHeight > 0 ? (" height=\"" + userHeight+ "\"") : "";
      return "<entry style=\"" + this.styleName + "\"" + t + w + h
        + (numSpaces > 0  ? (" tab=\"" + (numSpaces/4) + "\" ") : "")
        + "/>";
    case ITEM_TYPE_SEPARATOR:
      return "<entry is_separator=\"true\" />";
    case ITEM_TYPE_TITLE:
      return "<entry is_title=\"true\" text=\""  + XMLUtil.replaceXMLEntities(this.text) + "\"/>";
    default:
      return "";
    }
  }

  public int getImageHeight ()
  {
    return PROFILE_IMAGE_HEIGHT[profile];
  }
  
  public int getImageWidth ()
  {
    if (hasAdvancedStyle ())
      return PROFILE_AVSTYLE_WIDTH[this.profile];

    return PROFILE_IMAGE_WIDTH[this.profile];
  }
  
  public int getType ()
  {
    return this.type;
  }
  
  /**
   * Profile size plus one when no size was set, for example 13 for profile 1.
   */
  public int getTextSize ()
  {
    if (pTextSize > 0)
      return pTextSize;
    return PROFILE_TEXT_SIZE[profile]+1;
  }
  
  public void setTextSize (int tsize)
  {
    pTextSize = tsize;
  }
  
  public Style getStyle ()
  {
    return this.style;
  }

  /**
   * Separators have no text; titles and style rows get the same indentation that
   * assembleAttrString adds.
   */
  public String getText ()
  {
    String tab = "";
    if (numSpaces > 0)
    {
      for (int i=0; i<numSpaces; i++)
        tab += " ";
    }

    if (this.type == ITEM_TYPE_TITLE)
      return tab + this.text;
    else if (this.type == ITEM_TYPE_STYLE)
      return tab + this.text;
    else
      return "";
  }

  /**
   * Resets pHeight and pWidth to the profile's image size, discarding any height grown by
   * materializeStyles, so call it before prepare.
   */
  public void setProfile (int profile)
  {
    this.profile = profile;
    pHeight = PROFILE_IMAGE_HEIGHT[profile];
    pWidth = PROFILE_IMAGE_WIDTH[profile];
  }

  public int getProfile ()
  {
    return profile;
  }
}
