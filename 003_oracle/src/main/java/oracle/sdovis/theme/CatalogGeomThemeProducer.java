/*
 * Builds a catalog theme's features from the GeoJSON data that its map catalog data source holds
 * for the layer, instead of querying a table. read converts each GeoJSON feature's geometry into a
 * JGeometry and drops those whose bounds miss the window. It then fills a StyledFeature with the
 * properties, the ID, and the first styling rule's styles and label. prepareData keeps the result
 * as the theme's features, while fetchFeatures returns it for the bounds of a spatial operator's
 * geometry. geometry and its helpers turn GeoJSON coordinate lists into 2D JGeometry objects.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.mapviewer.share.Field;
import oracle.sdovis.DataException;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.MapMaker;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.query.SpatialOp;
import oracle.sdovis.style.StylingRule;
import oracle.spatial.geometry.JGeometry;

/**
 * The data of a geometry theme of a map catalog: the features of the layer's GeoJSON file whose
 * bounds meet the query window, each with the first styling rule's style, label column and
 * label style, its properties as attributes and its key column (or GeoJSON id) as its ID.
 */
public class CatalogGeomThemeProducer extends LocalThemeDataProducer
{
  protected Object[] bindingParameters;

  public CatalogGeomThemeProducer(Theme t, Object[] bindingParameters)
  {
    super(t);
    this.bindingParameters = bindingParameters;
  }

  public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException
  {
    List<StyledFeatureI> l = read(queryWin, vc);
    // The old features are cleared only after read succeeds, so a DataException leaves the
    // previous set in place.
    features.clear();
    features.addAll(l);
    return features.size();
  }

  /** The features that meet the bounds of the operator's geometry (all of them without one). */
  public List fetchFeatures(SpatialOp query, VisContext vc, boolean forDescent) throws DataException
  {
    Rectangle2D win = null;
    if (query != null && query.getOperationGeometry() != null) {
      // The MBR is minX, minY, maxX, maxY. For example, 0, 0, 10, 5 gives a window at (0, 0) that
      // is 10 wide and 5 high.
      double[] m = query.getOperationGeometry().getMBR();
      win = new Rectangle2D.Double(m[0], m[1], m[2] - m[0], m[3] - m[1]);
    }
    return read(win, vc);
  }

  private List<StyledFeatureI> read(Rectangle2D win, VisContext vc) throws DataException
  {
    CatalogGeomThemeDefinition def = (CatalogGeomThemeDefinition) owner.getDefinition();
    String dsName = def.getDataSourceName() != null ? def.getDataSourceName() : owner.getDataSourceName();
    DataSourceI ds = DSManager.get(dsName);
    // Any other kind of data source, or no data source under that name, is an error.
    if (!(ds instanceof CatalogDataSource))
      throw new DataException("not a map catalog data source [" + dsName + "]");
    Map<String, Object> json = ((CatalogDataSource) ds).getGeoJsonData(def.getName(), def.getBaseTable());
    ArrayList<StyledFeatureI> res = new ArrayList<StyledFeatureI>();
    // No data, or no features list, gives an empty result rather than an error.
    if (json == null || !(json.get("features") instanceof List))
      return res;
    // A special window counts as no window, so every feature is kept.
    if (win != null && MapMaker.isSpecial(win.getMinX(), win.getMinY(), win.getMaxX(), win.getMaxY()))
      win = null;
    StylingRule rule = def.getStylingRules() != null && def.getStylingRules().length > 0
        ? def.getStylingRules()[0] : null;
    for (Object o : (List) json.get("features")) {
      if (!(o instanceof Map))
        continue;
      Map f = (Map) o;
      JGeometry g = geometry((Map) f.get("geometry"), def.getSrid());
      if (g == null)
        continue;
      double[] m = g.getMBR();
      // A feature is dropped only when its MBR lies wholly left of, right of, below or above the
      // window, so one that just touches the window's edge is kept.
      if (win != null && (m[2] < win.getMinX() || m[0] > win.getMaxX() || m[3] < win.getMinY() || m[1] > win.getMaxY()))
        continue;
      StyledFeature sf = new StyledFeature();
      sf.setGeometry(JSDOGeometry.recast(g));
      Map props = f.get("properties") instanceof Map ? (Map) f.get("properties") : null;
      ArrayList<Field> attrs = new ArrayList<Field>();
      if (props != null)
        for (Object k : props.keySet()) {
          Object v = props.get(k);
          // Numbers become numeric fields and everything else becomes text; a null value is kept
          // as a null text.
          Field fd = v instanceof Number ? new Field(((Number) v).doubleValue()) : new Field(v == null ? null : v.toString());
          fd.setName(k.toString());
          attrs.add(fd);
        }
      sf.setRenderableAttributes(attrs.toArray(new Field[attrs.size()]));
      // The ID is the key column's property, unless the key is ROWID or missing; then the GeoJSON
      // feature's id is used. Either one may be null.
      Object id = props != null && def.getKeyColumn() != null && !"ROWID".equalsIgnoreCase(def.getKeyColumn())
          ? props.get(def.getKeyColumn()) : f.get("id");
      sf.setID(id == null ? null : id.toString());
      if (rule != null) {
        sf.setFeatureStyleName(rule.getFeatureStyleName());
        sf.setLabelStyleName(rule.getLabelStyleName());
        Object label = props == null || rule.getLabelColumn() == null ? null : props.get(rule.getLabelColumn());
        if (label != null)
          sf.setLabel(label.toString());
      }
      sf.setDataSource(dsName);
      sf.setThemeName(owner.getName());
      // Shapes are built only when the context has a transform, so a call without one yields
      // features that carry geometry only.
      if (vc != null && vc.getAffineXF() != null)
        sf.buildShapeFromGeometry(vc.getAffineXF());
      res.add(sf);
    }
    return res;
  }

  private static double[] flat(List coords)
  {
    // Each [x, y] position adds two ordinates, and any further values in a position, such as z,
    // are ignored.
    double[] d = new double[coords.size() * 2];
    for (int i = 0; i < coords.size(); i++) {
      List p = (List) coords.get(i);
      d[2 * i] = ((Number) p.get(0)).doubleValue();
      d[2 * i + 1] = ((Number) p.get(1)).doubleValue();
    }
    return d;
  }

  private static Object[] rings(List polygon)
  {
    Object[] r = new Object[polygon.size()];
    for (int i = 0; i < r.length; i++)
      r[i] = flat((List) polygon.get(i));
    return r;
  }

  /** The geometry of a GeoJSON geometry object (2D); null for none or a kind not handled. */
  static JGeometry geometry(Map g, int srid)
  {
    if (g == null || !(g.get("coordinates") instanceof List))
      return null;
    String type = String.valueOf(g.get("type"));
    List c = (List) g.get("coordinates");
    switch (type) {
      case "Point":
        // A Point's coordinates are a single position, so they are wrapped in a one-item list to
        // reuse flat.
        return JGeometry.createPoint(flat(java.util.Collections.singletonList(c)), 2, srid);
      case "LineString":
        return JGeometry.createLinearLineString(flat(c), 2, srid);
      case "Polygon":
        return JGeometry.createLinearPolygon(rings(c), 2, srid);
      case "MultiPoint": {
        Object[] pts = new Object[c.size()];
        for (int i = 0; i < pts.length; i++)
          pts[i] = flat(java.util.Collections.singletonList(c.get(i)));
        return JGeometry.createMultiPoint(pts, 2, srid);
      }
      case "MultiLineString": {
        Object[] ls = new Object[c.size()];
        for (int i = 0; i < ls.length; i++)
          ls[i] = flat((List) c.get(i));
        return JGeometry.createLinearMultiLineString(ls, 2, srid);
      }
      case "MultiPolygon":
        // A MultiPolygon with only one polygon becomes a plain polygon.
        return c.size() == 1 ? JGeometry.createLinearPolygon(rings((List) c.get(0)), 2, srid)
                             : multiPolygon(c, srid);
      default:
        return null;
    }
  }

  /** A multipolygon: each polygon's rings, its first ring exterior and the others interior. */
  private static JGeometry multiPolygon(List polys, int srid)
  {
    ArrayList<Integer> ei = new ArrayList<Integer>();
    ArrayList<Double> ords = new ArrayList<Double>();
    for (Object p : polys) {
      Object[] rs = rings((List) p);
      for (int i = 0; i < rs.length; i++) {
        // Element info uses 1-based offsets into the ordinates, with the SDO codes 1003 for an
        // exterior ring, 2003 for an interior ring and 1 for straight edges. For example, a
        // 4-point exterior ring starts at 1 and the next ring at 9.
        ei.add(ords.size() + 1);
        ei.add(i == 0 ? 1003 : 2003);
        ei.add(1);
        for (double d : (double[]) rs[i])
          ords.add(d);
      }
    }
    int[] e = new int[ei.size()];
    for (int i = 0; i < e.length; i++)
      e[i] = ei.get(i);
    double[] o = new double[ords.size()];
    for (int i = 0; i < o.length; i++)
      o[i] = ords.get(i);
    // 2007 is the SDO geometry type code for a 2D multipolygon.
    return new JGeometry(2007, srid, e, o);
  }
}
