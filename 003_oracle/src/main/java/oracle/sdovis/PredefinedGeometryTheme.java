/*
 * Builds a theme from a predefined geometry definition and leaves all fetching to a
 * PredGeomThemeProducer that is created around this theme. The casts in the methods depend on the
 * constructor having installed that producer.
 */
package oracle.sdovis;

import java.util.List;

import oracle.sdovis.query.SDORelate;
import oracle.sdovis.theme.PredGeomThemeDefinition;
import oracle.sdovis.theme.PredGeomThemeProducer;

/**
 * A theme of a data source's predefined geometry theme: the features of its base table, fetched
 * for the map's window by its styling rules with the binding parameters given.
 */
public class PredefinedGeometryTheme extends Theme
{
  public PredefinedGeometryTheme(String name, PredGeomThemeDefinition def, Object[] params)
  {
    setDefinition(def);
    setName(name);
    setDataSourceName(def.getDataSourceName());
    setSRID(def.getSrid());
    setProducer(new PredGeomThemeProducer(this, params));
  }

  /** The features that the spatial relation keeps (without keeping them in the theme). */
  public List fetchStyledFeatures(SDORelate relate, VisContext vc, boolean buildShapes)
      throws DataException
  {
    // The context is passed to the producer only when buildShapes is set; otherwise null is
    // passed.
    return ((PredGeomThemeProducer) getProducer()).fetch(relate, buildShapes ? vc : null);
  }

  /** The predefined theme that this one is made from when it is shown under another name. */
  public String getTemplateTheme()
  {
    String dn = getDefinition().getName();
    // The names are compared without case: a theme named ROADS over a definition named roads has
    // no template, while a theme named MyRoads returns roads.
    return dn != null && !dn.equalsIgnoreCase(getName()) ? dn : null;
  }

  public boolean isTextLabelPresent()
  {
    return ((PredGeomThemeProducer) getProducer()).isTextLabelPresent();
  }

  public void destroy()
  {
    getProducer().destroy();
  }
}
