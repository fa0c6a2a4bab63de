/*
 * Wraps an LRS theme definition as a predefined geometry theme named after that definition, with
 * no binding parameters.
 */
package oracle.sdovis;

import oracle.sdovis.theme.LRSThemeDefinition;

/**
 * A theme of a data source's LRS theme: the measured geometries of its base table clipped to (or
 * located at) the measures of its join table.
 */
public class LRSTheme extends PredefinedGeometryTheme
{
  public LRSTheme(LRSThemeDefinition def)
  {
    super(def.getName(), def, null);
  }
}
