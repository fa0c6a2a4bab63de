package oracle.sdovis;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleModifiers;
import oracle.sdovis.style.StyleText;
import oracle.sdovis.stylex.AdvancedStyle;
import oracle.sdovis.stylex.BarChartStyle;
import oracle.sdovis.stylex.CollectionStyle;
import oracle.sdovis.stylex.PieChartStyle;

public class LegendColumn
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  public static final String SEPARATOR = "_-_SEPARATOR_-_";
  private static Style defaultTitleStyle = new StyleText(new Font("Dialog", Font.BOLD, 14), Color.blue, 2.0F);

  /**
   * the owning legend object
   */
  Legend owner = null;

  /**
   * This private member is a Vector of LegendEntry items.
   * This vector is initialized to five items.
   */
  Vector items = new Vector(5);

  /**
   * the legend column maximum bounding rectangle
   */
  Rectangle2D mbr = null;

  // font used for description text.
  private StyleText descriptionTextStyle = (StyleText)StyleFactory.getDefaultTextStyle();

    /**
     * This is the constructor for the LegendColumn class.
     *
     */
    public LegendColumn(Legend owner)
    {
      this.owner = owner;
    }

    /**
     * These getters read the owner's current values, so later changes on the Legend apply to this
     * column.
     */
    public int getProfile()
    {
      return owner.profile;
    }

    public Color getBackground()
    {
      return owner.background;
    }

    public Color getBorderColor()
    {
      return owner.borderColor;
    }

    public Rectangle2D getMBR()
    {
      return this.mbr;
    }

    /**
       * Returns the border line width.
       *
       * @return The line width
     */
    public int getBorderWidth()
    {
      return owner.borderWidth;
    }

    public Color getTextColor()
    {
      return owner.textColor;
    }

  /**
   * This operation specifies the legend column header.
   *
   */
  public LegendEntry setTitle(String title)
  {
    // The entry copies the owner's profile, background and font family at call time. A later
    // setFontFamily does not change it.
    LegendEntry le = new LegendEntry(title);
    le.setProfile(owner.profile);
      le.setBackground(owner.background);
    le.setFontFamily(owner.fontFamily);
    items.add(le);
    return le;
  }

  /**
   * This operation adds a legend item to the current column.
   *
   * @param le  LegendEntry object
   */
  public void addEntry(LegendEntry le)
  {
    // Only the profile is applied, so the caller's font and background settings on the entry are
    // kept.
    le.setProfile(owner.profile);
    items.add(le);
  }

  /**
   * this operation adds a legend item to the current column
   * and creates a reference to the named style.
   */
  public LegendEntry addStyle(String styleName, String shortDesc)
  {
    LegendEntry le = new LegendEntry(styleName, shortDesc);
    le.setProfile(owner.profile);
    le.setFontFamily(owner.fontFamily);
      le.setBackground(owner.background);
    items.addElement(le);
    return le;
  }

  /**
   * this operation adds a legend item to the current column
   * and creates a reference to the named style, drawn with
   * a user specified dimension.
   */
  public LegendEntry addStyleWithCustomDimension(String styleName, String shortDesc, int usrWidth, int usrHeight)
  {
    LegendEntry le = new LegendEntry(styleName, shortDesc);
    le.setProfile(owner.profile);
    le.setUserSpcifiedDimensioin(usrWidth, usrHeight);
    le.setFontFamily(owner.fontFamily);
      le.setBackground(owner.background);
    items.addElement(le);
    return le;
  }

  /**
   * this operation adds a legend separator to the current column
   */
  public void addSeparator()
  {
    LegendEntry le = new LegendEntry();
    le.setProfile(owner.profile);
      le.setBackground(owner.background);
    items.addElement( le );
    return;
  }

  public void deleteAllEntries()
  {
    items.removeAllElements();
  }

  public int getNumEntries()
	{
	  return items.size();
	}

  // render the style images for each row
  public void prepare(VisContext vc)
  {
    LegendEntry item = null;

    int sz = items.size();
    // An empty column returns here with mbr still null, which Legend.computeMBR cannot handle.
    if(sz==0)
      return;

    // The profile is re-applied here, so a setProfile on the Legend made after entries were added
    // takes effect.
    for( int i=0; i<items.size(); i++ )
    {
      item = (LegendEntry)items.get(i);
      item.setProfile( owner.profile );
      item.prepare( vc );
    }

    // Bounds are taken only after every entry has been prepared.
    mbr = getMaxTextBounds();
    return;
  }

  // release all objects associated with style cache
  public void destroy()
  {
    if( items==null )
      return;

    LegendEntry item = null;

    for( int i=0; i<items.size(); i++ )
    {
     item = (LegendEntry)items.get(i);
     item.destroy();
    }
  }

  public void paint(Graphics2D g2, int sx, int sy)
  {
  int sz = items.size();
  if(sz==0)
     return;

  String g2name = g2.toString();
  AttributedCharacterIterator iter = null;
  Color background = owner.background;
  Color textColor = owner.textColor;

   if( background!=null )
   {
      g2.setColor(background);
      // mbr must have been set by prepare before painting.
      g2.fillRect(sx, sy, (int)mbr.getWidth(), (int)mbr.getHeight());
   }

    // move the origin to start position
    g2.translate(sx, sy);

  g2.setColor(textColor);

  // entries start 3 pixels below the top of the column
  int height = 3;

  // An exception stops painting of the remaining entries. The finally block still undoes the
  // translate, leaving the caller's transform intact.
  try
  {
  for(int i = 0; i < items.size(); i++)
  {
   LegendEntry item = (LegendEntry)items.get(i);
   int pheight = item.getPreferredHeight();
    // For a Graphics2D whose toString contains "XDOGraphics2D", styled entries other than types 1
    // and 2 are drawn by applying the style directly. All other entries use the prepared
    // attributed text.
    if( g2name.indexOf("XDOGraphics2D")>=0 &&
      (item.getType()!=1 &&
       item.getType()!=2)
      && item.getStyle()!=null )
    {
    int pwidth = item.getPreferredWidth();

    if (!item.hasAdvancedStyle() ||
        (item.getStyle() instanceof PieChartStyle) ||
        (item.getStyle() instanceof BarChartStyle) ||
         (item.getStyle() instanceof CollectionStyle ))
     { 
      // Plain, pie, bar and collection styles use the profile's image width, and a positive user
      // width overrides it.
      pwidth = LegendEntry.PROFILE_IMAGE_WIDTH[getProfile()];
      if( item.getUserWidth()>0 )
        pwidth = item.getUserWidth();
    }

    // Indent is spaces × text size / 2; for example, 2 spaces at size 12 give 12 pixels.
    double spaces = item.getNumSpaces()*item.getTextSize()/2.0;

    Rectangle2D r = new Rectangle2D.Double(2+spaces, height, pwidth, pheight);

    StyleModifiers smods = item.getStyle().convertToPixelSize(null);

    item.getStyle().apply( null, g2, r, smods );

    if( item.getText() != null && item.getText().trim().length() > 0 )
    {
      Font f = item.getFont();
      if (f == null)
        f = new Font("Serif", Font.PLAIN, LegendEntry.PROFILE_TEXT_SIZE[getProfile()]);

      g2.setFont(f);
      Color fg = item.getForeground();
      if( fg == null )
        fg = Color.black;

      g2.setColor(fg);

    if (item.hasAdvancedStyle() &&
        !(item.getStyle() instanceof PieChartStyle) &&
        !(item.getStyle() instanceof BarChartStyle) &&
        !(item.getStyle() instanceof CollectionStyle))
       g2.drawString
           (item.getText(), 10 + ((AdvancedStyle) item.getStyle()).getMaxLegendWidth(null,
                                                                         item.getTextSize()),
                                  height + (int) (pheight / 2.0 + 0.5));
    else
      g2.drawString(item.getText(), pwidth+10, 3+height+(int)(pheight/2.0+0.5));
    }

    height+= pheight;
    }
    else
    {
     // draw the prepared attributed text of the entry
     AttributedString as = item.getAttrString();
     if(as!=null)
     {
       iter=as.getIterator();
       // Height is advanced before drawing so that the baseline lands at the middle of the entry's
       // row. Entries without attributed text take no vertical space.
       height+= pheight;
       g2.drawString(iter, 2, height-pheight/2);
     }
     else
     continue;
    }
  }
  }
  catch (Exception e) {}
  finally
  {
    // restore the origin
    g2.translate(-sx, -sy);
  }

  return;
  }

	public LegendEntry getEntry(int i)
	{
	 // Indexes past the end return null. A negative index makes Vector.get throw.
	 if( i >= items.size() )
	   return null;

	 return (LegendEntry)items.get(i);
	}

  // find the bounds Rectangle that covers all items in this column
  private Rectangle2D getMaxTextBounds()
  {
  int index=0;
  int maxW=0, width, height, accuH=0;

  for( int i=0; i<items.size(); i++ )
  {
   LegendEntry item = (LegendEntry)items.get(i);

   // Type 1 entries add to the height but never to the width.
   if( item.type == 1 )
   {
     accuH += item.getPreferredHeight();
     continue;
   }

   width = item.getPreferredWidth();
   height = item.getPreferredHeight();

   accuH += height;
   if(maxW<width)
     maxW=width;
  }

  // The width is the widest entry plus 5. The height is the sum of entry heights plus one extra
  // profile image height; for example, widths 80 and 120 with heights of 20 each give 125 × (40 +
  // image height).
  maxW+=5;
  accuH += LegendEntry.PROFILE_IMAGE_HEIGHT[owner.profile];

  return (new Rectangle2D.Double(0, 0, maxW, accuH));
  }
}
