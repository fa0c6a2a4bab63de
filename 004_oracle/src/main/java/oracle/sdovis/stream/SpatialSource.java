/*
 * A contract with no state of its own. An implementation is set up once from a Properties set, can
 * then have single properties read or changed by name, and reports its attribute names, the subset
 * to fetch, its extent, SRID and rendering theme.
 */
package oracle.sdovis.stream;

import java.awt.geom.Rectangle2D;
import java.util.Properties;

import oracle.sdovis.Theme;

/**
 * A source of spatial features (a database table, a custom provider) set up by its properties:
 * its attributes, the ones selected, its extent and SRID, and the theme that renders it.
 */
public interface SpatialSource
{
  /** Sets the source up from its properties. */
  public void initProperties(Properties params);

  public void updateProperty(String property, String value);

  public String getProperty(String property);

  /** The names of the attributes that the source offers. */
  public String[] getAttributes();

  public void setSelectedAttributes(String[] attrs);

  public Rectangle2D getSpatialExtent();

  /** The theme of the source's features. */
  public Theme getTheme();

  public int getSRID();
}
