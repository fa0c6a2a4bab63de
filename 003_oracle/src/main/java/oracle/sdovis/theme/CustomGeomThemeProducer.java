/*
 * prepareData replaces the inherited features list with one StyledFeature per object of the
 * provider's data set, so the base class's selection and bounds methods then work on the fetched
 * objects. The definition supplies the provider, the filter, the columns and the style names, and
 * the binding parameters go to the provider unchanged.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.ext.SDataProvider;
import oracle.mapviewer.share.ext.SDataSet;
import oracle.mapviewer.share.ext.SObject;
import oracle.sdovis.DataException;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.MapMaker;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;

/**
 * The data of a custom geometry theme: the objects that its spatial data provider builds for the
 * query window (for all of it when the theme ignores the spatial filter), with the theme's
 * non-spatial columns, condition and binding parameters, each made a styled feature of the
 * theme's style and label column.
 */
public class CustomGeomThemeProducer extends LocalThemeDataProducer
{
  protected Object[] bindingParameters;

  public CustomGeomThemeProducer(Theme t)
  {
    this(t, null);
  }

  public CustomGeomThemeProducer(Theme t, Object[] bindingParameters)
  {
    super(t);
    this.bindingParameters = bindingParameters;
  }

  public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException
  {
    CustomGeomThemeDefinition def = (CustomGeomThemeDefinition) owner.getDefinition();
    SDataProvider p = def.getProvider();
    // Without a provider nothing can be fetched, so the provider ID goes into the error.
    if (p == null)
      throw new DataException("no spatial data provider [" + def.getProviderID() + "]");
    Rectangle2D win = queryWin;
    // A null window asks the provider for everything; it is used both when the theme ignores the
    // spatial filter and when MapMaker.isSpecial accepts the window's corners.
    if (def.getIgnoreSpatialFilter() || (win != null
        && MapMaker.isSpecial(win.getMinX(), win.getMinY(), win.getMaxX(), win.getMaxY())))
      win = null;
    SDataSet ds = p.buildDataSet(win, def.getNonSpatialColumns(), def.getQueryCondition(),
                                 bindingParameters, def.getRuntimeProperties());
    // Cleared only after the provider returns, so a failure in buildDataSet leaves the previous
    // features in place.
    features.clear();
    for (int i = 0; ds != null && i < ds.getSize(); i++) {
      SObject o = ds.getObject(i);
      // Objects without geometry are skipped, so the count returned can be below the data set's
      // size.
      if (o == null || o.getGeometry() == null)
        continue;
      StyledFeature sf = new StyledFeature();
      sf.setGeometry(JSDOGeometry.recast(o.getGeometry()));
      Field[] attrs = o.getAttributes();
      sf.setRenderableAttributes(attrs);
      for (int k = 0; attrs != null && k < attrs.length; k++) {
        // Column names match case-insensitively; if several attributes match, the last one wins,
        // and a null value gives a null label or ID.
        if (def.getLabelColumn() != null && def.getLabelColumn().equalsIgnoreCase(attrs[k].getName()))
          sf.setLabel(attrs[k].getValue() == null ? null : attrs[k].getValue().toString());
        if (def.getKeyColumn() != null && def.getKeyColumn().equalsIgnoreCase(attrs[k].getName()))
          sf.setID(attrs[k].getValue() == null ? null : attrs[k].getValue().toString());
      }
      sf.setFeatureStyleName(def.getFeatureStyleName());
      sf.setLabelStyleName(def.getLabelStyleName());
      sf.setDataSource(def.getDataSourceName());
      sf.setThemeName(owner.getName());
      // Screen shapes are built only when the context has a transform; otherwise only the geometry
      // is set.
      if (vc != null && vc.getAffineXF() != null)
        sf.buildShapeFromGeometry(vc.getAffineXF());
      features.add(sf);
    }
    return features.size();
  }
}
