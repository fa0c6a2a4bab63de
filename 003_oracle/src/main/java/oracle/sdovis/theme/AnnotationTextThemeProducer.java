/*
 * Fetches an annotation text theme's rows like a predefined geometry theme. Each row's annotation
 * column becomes an AnnotationText, held as the feature's label, and its envelope becomes the
 * geometry. getAnnotationTextFeatures narrows the fetch to a window and keeps only features that
 * carry an annotation.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sdovis.DataException;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.MapMaker;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.query.SDOBoxFilter;
import oracle.sdovis.text.AnnotationText;
import oracle.sdovis.text.AnnotationTextFeature;
import oracle.sdovis.util.JDBCUtil;
import oracle.spatial.geometry.JGeometry;

/**
 * The data of an annotation text theme: the rows of its table as for a predefined geometry theme,
 * each feature carrying its annotation text as its label and the text's envelope as its geometry.
 */
public class AnnotationTextThemeProducer extends PredGeomThemeProducer
{
  public AnnotationTextThemeProducer(Theme t)
  {
    this(t, null);
  }

  public AnnotationTextThemeProducer(Theme t, Object[] bindingParameters)
  {
    super(t, bindingParameters);
  }

  @Override
  protected JGeometry loadGeometry(StyledFeature sf, ResultSet rs) throws SQLException
  {
    // The annotation is read from the result set's second column. A null annotation gives no
    // geometry and leaves the feature unlabelled.
    AnnotationText at = AnnotationText.load(JDBCUtil.getOracleSTRUCT(rs, 2));
    if (at == null)
      return null;
    sf.setAnnotationTextLabel(at);
    JGeometry env = at.getEnvelope();
    // Without an envelope, the feature keeps its annotation label but gets no geometry, and null
    // is returned.
    if (env != null)
      sf.setGeometry(JSDOGeometry.recast(env));
    return env;
  }

  /** The annotation texts within the window (all for an unbounded one), with their attributes. */
  public AnnotationTextFeature[] getAnnotationTextFeatures(Rectangle2D window, VisContext vc)
      throws DataException
  {
    PredGeomThemeDefinition def = (PredGeomThemeDefinition) owner.getDefinition();
    SDOBoxFilter box = null;
    // A missing or special window means no box filter, so every row is fetched. The theme
    // definition's data source is preferred over the owner's.
    if (window != null && !MapMaker.isSpecial(window.getMinX(), window.getMinY(), window.getMaxX(), window.getMaxY())) {
      String ds = def.getDataSourceName() != null ? def.getDataSourceName() : owner.getDataSourceName();
      box = new SDOBoxFilter(ds, def.getGeomColumn());
      box.setFilterBox(window.getMinX(), window.getMinY(), window.getMaxX(), window.getMaxY(), def.getSrid());
    }
    List<StyledFeatureI> l = fetch(box, null);
    ArrayList<AnnotationTextFeature> res = new ArrayList<AnnotationTextFeature>();
    // Features without an annotation are dropped rather than returned empty.
    for (StyledFeatureI sf : l)
      if (sf.getAnnotationTextLabel() != null)
        res.add(new AnnotationTextFeature(sf.getAnnotationTextLabel(), sf.getRenderableAttributes()));
    return res.toArray(new AnnotationTextFeature[res.size()]);
  }
}
