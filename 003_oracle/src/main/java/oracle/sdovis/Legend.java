package oracle.sdovis;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.AbstractDBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleText;
import oracle.sdovis.stylex.AdvancedStyle;
import oracle.sdovis.theme.ThemeDefinition;

/**
 * This object represents an Oracle Spatial legend.  A legend might have
 * one or more columns.
 */
public class Legend
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    /**
     * constant string indicating legend location
     */
  public static final String NORTH = "NORTH";
    /**
     * constant string indicating legend location
     */
  public static final String EAST = "EAST";
    /**
     * constant string indicating legend location
     */
  public static final String SOUTH = "SOUTH";
    /**
     * constant string indicating legend location
     */
  public static final String WEST = "WEST";
    /**
     * constant string indicating legend location
     */
  public static final String NORTH_EAST = "NORTH_EAST";
    /**
     * constant string indicating legend location
     */
  public static final String SOUTH_EAST = "SOUTH_EAST";
    /**
     * constant string indicating legend location
     */
  public static final String SOUTH_WEST = "SOUTH_WEST";
    /**
     * constant string indicating legend location
     */
  public static final String NORTH_WEST = "NORTH_WEST";
    /**
     * constant string indicating legend location
     */
  public static final String CENTER = "CENTER";
    /**
     * constant integer indicating legend size
     */
  public static final int S = 0;
    /**
     * constant integer indicating legend size
     */
  public static final int M = 1;
    /**
     * constant integer indicating legend size
     */
  public static final int L = 2;

  /**
   * This private member is a Vector of LegendColumn objects.
   */
  Vector cols = new Vector(2);

  /**
   * available positioning hints
   */
  String[] POSITIONS = { "NORTH", "EAST", "SOUTH", "WEST",
                         "NORTH_EAST", "SOUTH_EAST", "SOUTH_WEST",
                         "NORTH_WEST", "CENTER" };

  /**
   * member to the last added LegendColumn
   */
  LegendColumn currentLC = null;

  /**
   * the generic background color of the legend
   */
  Color background = Color.white;

    /**
     * This private member is the legend border Color for all columns.
     */
    Color borderColor = Color.black;


    /**
     * This private member is the foreground Color for all columns.
     */
    Color textColor = Color.black;

    /**
     * This private member is the legend border width for all columns.
     */
    int borderWidth = 1;

  /**
   * geographical positioning hint for the legend
   */
  String position = SOUTH_WEST;

  /**
   * this memeber specifies the location where legend is drawn.
   */
  Point location = null;

    /**
     * legend font family
     */
    String fontFamily = null;

    /**
       The legend size profile: S, M or L.
     */
    public int profile = M;

    /**
       * offset when drawn on a map
     */
    int offset_x = 10;

    /**
       * offset when drawn on a map
     */
    int offset_y = 10;

    /**
       * themes used on a legend
     */
    String[] themes = null;

   /**
       Default constructor with M profile.
     */
    public Legend()
    {

    }

    /**
       Creates a Legend object with the specified profile.
       Legend profiles values go from 0 to 2.
     */
    public Legend(int prof)
    {
      // Only the profiles S, M and L (0 to 2) are accepted; the no-argument constructor keeps M.
      if( prof < S || prof > L )
      {
      throw new IllegalArgumentException("Invalid legend profile");
      }
      profile = prof;
    }

    public int getOffsetX()
    {
        return offset_x;
    }

    public void setOffsetX(int offx)
    {
        offset_x=offx;
    }

    public int getOffsetY()
    {
        return offset_y;
    }

    public void setOffsetY(int offy)
    {
        offset_y=offy;
    }

  /**
   * Set the profile.  The legend default profile is M
   * @param p the legend profile
   */
  public void setProfile(int p)
  {
      // Same range rule as the constructor; any value outside S..L throws and leaves the current
      // profile unchanged.
      if (p >= S && p <= L)
      {
          profile = p;
          return;
      }
      throw new IllegalArgumentException("Invalid legend profile");
  }

  /**
   * Get the profile.
   * @return the legend profile
   */
  public int getProfile()
  {
      return profile;
  }

  /**
   * specifies a hint for layout purposes to position the legend
   * relative to a main map object.
   * Posible location values are: NORTH, EAST, SOUTH, WEST,
   * NORTH_EAST, SOUTH_EAST, SOUTH_WEST, NORTH_WEST and
   * CENTER.
   * @param pos the position (direction) hint
   *
   */
  public void setPositionHint(String pos)
  {
    boolean valid = false;
    // The match is exact and case-sensitive. A null or unknown hint is only logged, and the
    // previous position (initially SOUTH_WEST) is kept.
    for(int i=0; i<POSITIONS.length; i++)
    {
      if(POSITIONS[i].equals(pos))
      {
        valid = true;
        break;
      }
    }

    if(valid)
      this.position = pos;
    else
    {
      log.severe("Invalid legend positioning hint given.");
    }
  }

  /**
   * gets the position hint
   * @return the position indicator string
   */
  public String getPositionHint()
  {
    return position;
  }

  /**
   * gets number of columns in the legend
   * @return the number of columns
   */
  public int getNumColumns()
  {
    return cols.size();
  }

  /**
   * gets the current LegendColumn object
   * @return the current LegendColumn
   */
  public LegendColumn getCurrentLegendColumn()
  {
    return currentLC;
  }

  /**
   * creates a new empty LegendColumn object and set
   * the current LegendColumn pointer
   * @return the newly added LegendColumn
   */
  public LegendColumn addColumn()
  {
    // The new column becomes the target of every following setTitle, addEntry, addStyle and
    // addSeparator call.
    currentLC = new LegendColumn(this);
    cols.add(currentLC);
    return currentLC;
  }

    // affects only entries added after this call
    public void setFontFamily(String family)
    {
      fontFamily = family;
    }

    // allow font family lookup for each legend entry
     public String getFontFamily()
    {
      return fontFamily;
    }

    /**
       Set the background Color.  The default value is Color.white.
       @param c the legend background Color
     */
    public void setBackground(Color c)
    {
      background = c;
    }

    public Color getBackground()
    {
      return background;
    }

    /**
       Set the border line width.  The default value is 1.
       @param w the legend border line width
     */
    public void setBorderWidth(int w)
    {
      // Widths below 1 are raised to 1, so 0 or -3 both become 1.
      borderWidth = Math.max(1, w);
    }

    public int getBorderWidth()
    {
      return borderWidth;
    }

    public void setTextColor(Color c)
    {
      textColor = c;
    }

    public Color getTextColor()
    {
      return textColor;
    }

  /**
   * This operation specifies the legend title,
   *
   */
  public LegendEntry setTitle(String title)
  {
    // A column must have been added first, because currentLC is null until addColumn runs.
    return currentLC.setTitle(title);
  }

    /**
     * This operation adds a legend item to the
     * current column.
     *
     * @param le Legend entry
     */
    public void addEntry(LegendEntry le)
    {
      currentLC.addEntry(le);
    }

  /**
   * this operation adds a legend item to the current column
   * and creates a reference to the named style.
   */
  public LegendEntry addStyle(String styleName, String shortDesc)
  {
    return currentLC.addStyle(styleName, shortDesc);
  }

  /**
   * this operation adds a legend separator to the current column
   */
  public void addSeparator()
  {
    currentLC.addSeparator();
  }

  /**
   * this method enables deletion of all column items and headers.
   * the column numbers are left intact.
   */
  public void deleteAllEntries()
  {
    LegendColumn col;
    for(int i=0; i<cols.size(); i++)
    {
      col = (LegendColumn)cols.get(i);
      col.deleteAllEntries();
    }
  }

  public void deleteAllColumns()
  {
    cols.removeAllElements();
  }

  // release all objects associated with style cache
  public void destroy()
  {
    LegendColumn col;
    for(int i=0; i<cols.size(); i++)
    {
      col = (LegendColumn)cols.get(i);
      col.destroy();
    }
    cols.removeAllElements();
  }

  public void setBorderColor(Color c)
  {
    this.borderColor = c;
  }

  public Color getBorderColor()
  {
    return borderColor;
  }

  /**
   * this operation renders the style images for each column.
   * @param vc the rendering context object.
   */
  public void prepare(VisContext vc)
  {
    LegendColumn col;

    // Existing columns take precedence. The theme list set by setThemes is used only when the
    // legend has no columns.
    if(cols.size()>0)
    {
        for( int  i=0; i<cols.size(); i++)
        {
          col = (LegendColumn)cols.get(i);
          col.prepare(vc);
        }
    }
    else
    {
      if ((themes != null) && (themes.length > 0) && (vc != null) && vc.getMasterDataSourceName()!=null)
      {
        StyleCache sc = DSManager.getStyleCache(vc.getMasterDataSourceName());
          // A temporary style cache on the context overrides the master data source's cache.
          if (vc.getTemporaryStyleCache() != null)
              sc = vc.getTemporaryStyleCache();

	  if( sc==null )
	      return;

	  ThemeCache tCache = null;

              AbstractDBDataSource ads = (AbstractDBDataSource) DSManager.get(vc.getMasterDataSourceName());
              tCache=ads.getThemeCache();

	  if( tCache==null )
	      return;

	  ArrayList<ThemeDefinition> themeDefs = new ArrayList<ThemeDefinition>();

	  for (int i=0; i<themes.length; i++)
	  {
              Theme theme = null;
	      ThemeDefinition themeDef = null;
	      // Find theme if list is non-empty
	      if (vc.getThemeList() != null)
	      {
		  // A theme already in the context's theme list is matched by name, ignoring case.
		  // Otherwise the definition is loaded from the theme cache, and names found in neither
		  // place are skipped.
		  for (int j=0; j<vc.getThemeList().size(); j++)
		  {
		      Theme th = vc.getThemeList().getTheme(j);
		      if (th.getName().equalsIgnoreCase(themes[i]))
		      {
			  theme = th;
			  themeDef = theme.getDefinition();
			  break;
		      }
		  }
	      }
	      if (themeDef == null) {
                    themeDef=tCache.getOrLoadThemeDefinition(themes[i]);
              }
	      if (themeDef!=null)
              {
		  themeDefs.add(themeDef);
              }
	  }

	  if (themeDefs.size() > 0)
	  {
              ThemeDefinition[] tdefs = new ThemeDefinition[themeDefs.size()];
	      for( int ts=0; ts<themeDefs.size(); ts++ )
		  tdefs[ts] = themeDefs.get(ts);
              // This builds columns and then calls prepare(vc) again. That second call takes the
              // column branch, so it does not loop.
              this.prepare(tdefs, vc);
	  }
      }
    }
  }

  /**
   * This operation creates the legend table,
   * this is a shortcut if you have a list of themes.
   *
   *
   */
    public void prepare(ThemeDefinition[] themeDef, VisContext vc)
    {
      if( (themeDef==null) || (themeDef.length==0) || (vc==null) )
        return;

      StyleCache sc = DSManager.getStyleCache(vc.getMasterDataSourceName());

      if (vc.getTemporaryStyleCache() != null)
          sc = vc.getTemporaryStyleCache();

      if( sc==null )
	  return;

      // Any previous columns are discarded, and the legend is rebuilt from the given themes.
      cols.clear();
      currentLC = null;

      // A new column is started each time five entries are filled. For example, 12 entries give
      // columns of 5, 5 and 2.
      int itemsPerColumn = 5;
      int itemCount = 0;
      Hashtable usedStyles = new Hashtable();
      Hashtable usedAdvStyles = new Hashtable();
      Hashtable usedLabelStyles = new Hashtable();

      for( int i=0; i<themeDef.length; i++ )
      {
        // new theme - reset hashtable for styles
        usedStyles.clear();
        String[] renderStyles = themeDef[i].getRenderingStyles();
        if( renderStyles == null || renderStyles.length==0)
          continue;

        for( int j=0; j<renderStyles.length; j++ )
        {
	    Style style = (Style)sc.get(renderStyles[j]);

	    if (style == null)
		  continue;

            if (style instanceof AdvancedStyle) {
                if (usedAdvStyles.get(renderStyles[j].toUpperCase()) == null)
                {
                    if( itemCount==itemsPerColumn )
                    {
                        itemCount = 0;
                        this.addColumn();
                    }

                    // After the reset above there is no current column, so the first entry creates
                    // it.
                    if( this.getCurrentLegendColumn()==null )
                        this.addColumn();

                    String label = themeDef[i].getName();
                    String description = themeDef[i].getDescription();

                    // Advanced styles always get a null text label.
                    if (style instanceof AdvancedStyle)
                        label = null;
                    else
                        if (description != null && description.trim().length() > 0)
                            label = description.trim();

                    LegendEntry le = this.addStyle(renderStyles[j], label);
                    le.addTab();
                    itemCount++;

                    //note to self don't put null values in a hashtable
                    usedAdvStyles.put(renderStyles[j].toUpperCase(), new Boolean(true));
                }
            }
            else {
                if (usedStyles.get(renderStyles[j].toUpperCase()) == null)
                {
                    if( itemCount==itemsPerColumn )
                    {
                        itemCount = 0;
                        this.addColumn();
                    }

                    if( this.getCurrentLegendColumn()==null )
                        this.addColumn();

                    String label = themeDef[i].getName();
                    String description = themeDef[i].getDescription();

                    // A plain style is labelled with the theme's trimmed description when that is
                    // non-blank, and with the theme name otherwise.
                    if (style instanceof AdvancedStyle)
                        label = null;
                    else
                        if (description != null && description.trim().length() > 0)
                            label = description.trim();

                    LegendEntry le = this.addStyle(renderStyles[j], label);
                    le.addTab();
                    itemCount++;
                    usedStyles.put(renderStyles[j].toUpperCase(), new Boolean(true));
                }
            }
        }

        String labelStyles[] = themeDef[i].getLabelingStyles();
        if (labelStyles != null && labelStyles.length!=0)
        {
          for( int j=0; j<labelStyles.length; j++ )
          {
	      Style style = (Style)sc.get(labelStyles[j]);

	      // Text styles are never listed as legend entries.
	      if (style == null || style instanceof StyleText )
		  continue;

              // An advanced label style already shown as a rendering style is not repeated. Plain
              // label styles are checked only against other label styles.
              if (usedLabelStyles.get(labelStyles[j].toUpperCase()) == null &&
                  (!(style instanceof AdvancedStyle) ||
                    (usedAdvStyles.get(labelStyles[j].toUpperCase()) == null)))
	      {
               if( itemCount==itemsPerColumn )
               {
                  itemCount = 0;
                  this.addColumn();
               }
                if( this.getCurrentLegendColumn()==null )
                   this.addColumn();

                // The label defaults to the style name and is replaced by the style model's
                // trimmed description when that is non-blank.
                String label = labelStyles[j];
                String description = style.getModel().getDescription();

                if (style instanceof AdvancedStyle)
                    label = null;
                else
                    if (description != null && description.trim().length() > 0)
                        label = description.trim();

                LegendEntry le = this.addStyle(labelStyles[j], label);
                le.addTab();
                itemCount++;
                usedLabelStyles.put(labelStyles[j].toUpperCase(), new Boolean(true));
	      }
          }

	}
      }

      // If no style produced an entry, returning here is required. Calling prepare(vc) with zero
      // columns would fall back to the theme list and recurse.
      if( this.getNumColumns()<1 )
      {
        return;
      }

      this.prepare(vc);
    }

    public Rectangle2D computeMBR()
    {
      // Width is gap plus each column's width plus gap, and height is the tallest column plus
      // 2*gap. For columns of 100x60 and 80x90: width = 3+103+83 = 189, height = 90+6 = 96. Every
      // column must have been prepared with at least one entry, or its MBR is null.
      int gap = 3;  // outer box gap
      double accuW = gap;  // cumulative columns width
      double maxH = gap;  // max column height
      LegendColumn col;
      Rectangle2D max;

      for(int i=0; i<cols.size(); i++)
      {
        col = (LegendColumn)cols.get(i);
        Rectangle2D mbr = col.getMBR();
        accuW +=  mbr.getWidth() + gap;

        // maxH starts at gap, so the height is never below 3+6 = 9.
        if(maxH < mbr.getHeight())
        maxH = mbr.getHeight();
      }

      // now we are ready to return the max mbr
      max = new Rectangle2D.Double(0, 0, accuW, (maxH+2*gap) );

      return max;
  }

  public void paint(Graphics2D g2, int sx, int sy)
  {
    int gap = 3;  // outer box gap
    int x = gap;  // initial column offset from edge
    int y = gap;  // initial row offset
    LegendColumn col;
    Rectangle2D max = computeMBR();

  if( background!=null )
  {
    g2.setColor(background);
    // The background is filled in the caller's coordinates, before the translate below.
    g2.fillRect(sx, sy, (int)max.getWidth(), (int)max.getHeight());
  }

  // move the origin to start position
  g2.translate(sx, sy);

  g2.setColor(textColor);
  for(int i=0; i<cols.size(); i++)
  {
   col = (LegendColumn)cols.get(i);
   col.paint(g2, x, y);

   Rectangle2D mbr = col.getMBR();

   // Each column is drawn to the right of the previous one, separated by gap pixels, matching the
   // widths summed in computeMBR.
   x = x + (int)(mbr.getWidth() + gap);
  }


  g2.setColor(borderColor);
  // The border uses a default BasicStroke, one pixel wide.
  Stroke stroke = new BasicStroke();
  g2.setStroke(stroke);

  // restore the origin
  g2.translate(-sx, -sy);
  // The origin is already restored, so the border is drawn at sx, sy like the background.
  g2.drawRect(sx, sy, (int)max.getWidth(), (int)max.getHeight());

  return;
   }


  /**
   * Returns the physical dimension of the legend. The return value
   * is accurate only after prepare() is called.
   *
   * @return Rectangle2D
   */
  public Rectangle2D getMBR()
  {
    // The result is recomputed on every call from the columns' current MBRs.
    return computeMBR();
  }

  public LegendColumn getColumn(int i)
  {
    // Indexes past the end return null. A negative index makes Vector.get throw.
    if( i >= cols.size() )
      return null;

    return (LegendColumn)cols.get(i);
  }

  public void setLocation( Point loc )
  {
    this.location = loc;
  }

  public Point getLocation()
  {
    return this.location;
  }

  /**
   * This operation assigns a list of theme names to the Legend.  The legend
   * will be populated with the styles from the themes and the names of the
   * themes when prepare() is called without any columns.
   * @param themes the array of theme names
   */
  public void setThemes(String[] themes)
  {
    // These names are read only by prepare(VisContext), and only when the legend has no columns.
    this.themes = themes;
  }

  public String[] getThemes()
  {
    return this.themes;
  }

}
