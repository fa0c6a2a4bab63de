/*
 * Holds the settings common to every theme and the default answers that each kind of theme
 * overrides. Subclasses name their kind through getThemeType and supply their key column and style
 * lists. getStyleList and getBasicThemeInfo build their results from those overrides, so a kind
 * changes what they report just by overriding the style getters or the type.
 * isValidPredefinedThemeType checks a theme_type text against a fixed list.
 */
package oracle.sdovis.theme;

import java.util.ArrayList;
import java.util.Hashtable;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.ThemeStyleInfo;
import oracle.sdovis.VisContext;

/**
 * The definition of a theme (a map layer): its name, data source and SRID, its scale range and
 * fetch size, and the styles and columns its kind of theme renders with.
 */
public abstract class ThemeDefinition
{
  protected String name = null;
  protected int srid = 0;
  protected String dataSource = null;
  protected boolean is9i = true;
  protected String description = null;
  /**
   * 0 means no fetch size is set; PredGeomThemeProducer applies only a positive one.
   */
  protected int fetchSize = 0;
  protected String scaleType = null;
  protected double minRenderScale = Double.POSITIVE_INFINITY;
  /**
   * The scale bounds start inverted, each min at positive infinity and each max at negative
   * infinity, until the setters give them values.
   */
  protected double maxRenderScale = Double.NEGATIVE_INFINITY;
  protected double minLabelScale = Double.POSITIVE_INFINITY;
  protected double maxLabelScale = Double.NEGATIVE_INFINITY;
  protected boolean metadataRegistered = false;
  /**
   * A Hashtable, so it rejects null keys and values, and its methods are synchronized.
   */
  protected Hashtable customTags = new Hashtable();
  protected String resourceClassName = null;

  /** The definition as the XML text of a theme definition; empty where a kind writes none. */
  public String getXMLDefinition()
  {
    return "";
  }

  /** The theme's name, kind and SRID; a kind adds its base table and columns. */
  public BasicThemeInfo getBasicThemeInfo()
  {
    // Subclasses start from this and add fields; NetworkThemeDefinition adds its base table.
    BasicThemeInfo ti = new BasicThemeInfo();
    ti.setName(getName());
    ti.setType(getThemeType());
    ti.setSrid(getSrid());
    return ti;
  }

  // the styles and columns a kind of theme renders with; none by default

  public String[] getRenderingStyles()
  {
    return null;
  }

  public String[] getLabelingStyles()
  {
    return null;
  }

  public String[] getHighlightStyles()
  {
    return null;
  }

  public String[] getLabelColumns()
  {
    return null;
  }

  public Field[] getDistinctAttrColumns()
  {
    return null;
  }

  /** the kinds of predefined themes that a theme's styling rules name (theme_type) */
  private static final String[] PREDEFINED_THEME_TYPES = {"geometry", "image", "georaster",
    "network", "topology", "annotation", "lrs", "wfs", "wms", "wmts", "geom_custom"};

  /** Whether the styling rules' theme_type names a kind of predefined theme. */
  public static boolean isValidPredefinedThemeType(String type)
  {
    for (String t : PREDEFINED_THEME_TYPES)
      if (t.equalsIgnoreCase(type))
        return true;
    return false;
  }

  /** The kind of theme; null where a kind does not name itself. */
  public String getThemeType()
  {
    return null;
  }

  /** The key column of the theme's features; null where there is none. */
  public String getKeyColumn()
  {
    return null;
  }

  /**
   * The styles of the theme and what it uses each for: rendering, labeling, highlighting.
   */
  public ThemeStyleInfo[] getStyleList(VisContext vc)
  {
    ArrayList<ThemeStyleInfo> res = new ArrayList<ThemeStyleInfo>();
    // Indexes 0, 1 and 2 of roles set the rendering, labeling and highlighting flags. A style
    // named in two roles gets one entry for each role.
    String[][] roles = {getRenderingStyles(), getLabelingStyles(), getHighlightStyles()};
    for (int r = 0; r < roles.length; r++)
    {
      // A role with no styles is skipped, and null names within a role are dropped.
      if (roles[r] == null)
        continue;
      for (String s : roles[r])
        if (s != null)
          res.add(new ThemeStyleInfo(s, null, null, r == 0, r == 1, r == 2));
    }
    // Never null: a theme with no styles gives an empty array.
    return res.toArray(new ThemeStyleInfo[res.size()]);
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getSrid()
  {
    return srid;
  }

  public void setSrid(int srid)
  {
    this.srid = srid;
  }

  public String getDataSourceName()
  {
    return dataSource;
  }

  public void setDataSourceName(String dataSource)
  {
    this.dataSource = dataSource;
  }

  /** Whether the theme's database is of release 9 or later. */
  public void set9i(boolean v)
  {
    is9i = v;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public int getFetchSize()
  {
    return fetchSize;
  }

  public void setFetchSize(int fetchSize)
  {
    this.fetchSize = fetchSize;
  }

  public String getScaleType()
  {
    return scaleType;
  }

  public void setScaleType(String scaleType)
  {
    this.scaleType = scaleType;
  }

  public double getMinRenderScale()
  {
    return minRenderScale;
  }

  public void setMinRenderScale(double v)
  {
    minRenderScale = v;
  }

  public double getMaxRenderScale()
  {
    return maxRenderScale;
  }

  public void setMaxRenderScale(double v)
  {
    maxRenderScale = v;
  }

  public double getMinLabelScale()
  {
    return minLabelScale;
  }

  public void setMinLabelScale(double v)
  {
    minLabelScale = v;
  }

  public double getMaxLabelScale()
  {
    return maxLabelScale;
  }

  public void setMaxLabelScale(double v)
  {
    maxLabelScale = v;
  }

  public boolean isMetadataRegistered()
  {
    return metadataRegistered;
  }

  public void setMetadataRegistered(boolean v)
  {
    metadataRegistered = v;
  }

  /** Further tags of the definition by name, kept as they were read. */
  public Hashtable getCustomTags()
  {
    return customTags;
  }

  /** The class whose resources give the theme's localized texts. */
  public void setResourceClassName(String className)
  {
    resourceClassName = className;
  }
}
