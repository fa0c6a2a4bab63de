/*
 * Builds a map from the themes that database data sources define, and keeps the per-request state
 * that goes with them. addPredefinedTheme resolves the data source, loads the theme definition and
 * turns it into a Theme through createTheme. It then names and decorates the theme, records its
 * base table's SRID and places it in the theme list of the shared context vc. A render pass then
 * calls prepareThemes to fetch features, then beginHandlingNSProviders and endHandlingNSProviders
 * to load and join non-spatial data, in that order. clear, removeAllThemes and the invalidate
 * methods reset the theme list, the context and the data source's feature caches between maps.
 */
package oracle.sdovis;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.theme.ThemeDecorator;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.cache.SubRegion;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.theme.AnnotationTextThemeDefinition;
import oracle.sdovis.theme.CatalogGeomThemeDefinition;
import oracle.sdovis.theme.CustomGeomThemeDefinition;
import oracle.sdovis.theme.DynGeomThemeDefinition;
import oracle.sdovis.theme.ImageThemeDefinition;
import oracle.sdovis.theme.LRSThemeDefinition;
import oracle.sdovis.theme.NetworkThemeDefinition;
import oracle.sdovis.theme.PredGeomThemeDefinition;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.theme.WFSThemeDefinition;
import oracle.sdovis.theme.WMSMapThemeDefinition;
import oracle.sdovis.theme.WMTSThemeDefinition;

/**
 * A map maker over a database data source: it adds the themes that the data source defines (by
 * name) to the map, fetches their features for the map's window, joins non-spatial data to them,
 * and keeps the data caches of the data source's themes.
 */
public class DBMapMaker extends MapMaker
{
  /**
   * Used by endHandlingNSProviders when the caller passes no logger of its own.
   */
  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /** The SRIDs of the base tables of the themes added so far (table name to SRID). */
  private final Hashtable<String, Integer> ownerTableSrids = new Hashtable<String, Integer>();

  /**
   * The master data source set here backs getJDBCConnection and the short addPredefinedTheme
   * overload.
   */
  public DBMapMaker(String dataSource)
  {
    setMasterDataSource(dataSource);
  }

  /** A connection to the master data source; the caller closes it. */
  public Connection getJDBCConnection() throws SQLException
  {
    // The connection comes from DSUtil for the master data source, together with this map's
    // context.
    return DSUtil.getDBConnection(getMasterDataSource(), vc);
  }

  /** The theme that the definition describes, made with the binding parameters. */
  static Theme createTheme(String name, ThemeDefinition td, Object[] params)
  {
    // The checks run in order, and the first type the definition is an instance of decides the
    // theme class, so moving a check can change which class a definition gets. Only the dynamic,
    // annotation and predefined kinds receive the binding parameters, and only the predefined kind
    // receives the name.
    if (td instanceof LRSThemeDefinition)
      return new LRSTheme((LRSThemeDefinition) td);
    if (td instanceof CatalogGeomThemeDefinition)
      return new CatalogGeometryTheme((CatalogGeomThemeDefinition) td);
    if (td instanceof CustomGeomThemeDefinition)
      return new CustomGeomTheme((CustomGeomThemeDefinition) td);
    if (td instanceof DynGeomThemeDefinition)
      return new DynamicGeometryTheme((DynGeomThemeDefinition) td, params);
    if (td instanceof AnnotationTextThemeDefinition)
      return new AnnotationTextTheme((AnnotationTextThemeDefinition) td, params);
    if (td instanceof PredGeomThemeDefinition)
      return new PredefinedGeometryTheme(name, (PredGeomThemeDefinition) td, params);
    if (td instanceof ImageThemeDefinition)
      return new ImageTheme((ImageThemeDefinition) td);
    if (td instanceof NetworkThemeDefinition)
      return new NetworkTheme((NetworkThemeDefinition) td);
    if (td instanceof WFSThemeDefinition)
      return new WFSTheme((WFSThemeDefinition) td);
    if (td instanceof WMSMapThemeDefinition)
      return new WMSMapTheme((WMSMapThemeDefinition) td);
    if (td instanceof WMTSThemeDefinition)
      return new WMTSTheme((WMTSThemeDefinition) td);
    // An unknown definition type yields null, which addPredefinedTheme turns into an OMSException
    // naming the theme type.
    return null;
  }

  /**
   * Adds the theme that the data source defines under the name to the map at the position (-1
   * for the end), with the decorator's scales and options and the binding parameters; null when
   * the data source has no such theme.
   */
  public Theme addPredefinedTheme(String name, String dataSource, int pos, ThemeDecorator mods,
                                  Object[] params, String alias) throws OMSException
  {
    // A missing data source is an error, but a missing theme under a known data source only yields
    // null below.
    DataSourceI ds = DSManager.get(dataSource);
    if (ds == null)
      throw new OMSException("data source not found [" + dataSource + "]");
    ThemeDefinition td = ds.getThemeCache().getOrLoadThemeDefinition(name);
    if (td == null)
      return null;
    Theme t = createTheme(name, td, params);
    if (t == null)
      throw new OMSException("unsupported theme type " + td.getThemeType() + " [" + name + "]");
    // The alias, when given, becomes the theme's name on the map, so getTheme(String) finds it by
    // the alias, while the data source stays the real one.
    t.setName(alias != null ? alias : name);
    t.setDataSourceName(dataSource);
    // A null decorator leaves the theme with whatever decorator it was created with.
    if (mods != null)
      t.setDecorator(mods);
    // The key is the upper-cased base table, so a later theme over the same table overwrites the
    // SRID recorded for it.
    if (td.getBasicThemeInfo() != null && td.getBasicThemeInfo().getBaseTable() != null)
      ownerTableSrids.put(td.getBasicThemeInfo().getBaseTable().toUpperCase(), td.getSrid());
    // Any position outside 0..size appends. For example, with 3 themes, -1 and 7 both append,
    // while 3 inserts at index 3, which is also the end.
    if (pos < 0 || pos > vc.getThemeList().size())
      vc.getThemeList().addTheme(t);
    else
      vc.getThemeList().addTheme(t, pos);
    return t;
  }

  /** Adds a theme of the master data source, drawn between the scales. */
  public Theme addPredefinedTheme(String name, int pos, double minScale, double maxScale)
      throws OMSException
  {
    // Only the scales are set; the binding parameters and the alias are left null.
    ThemeDecorator mods = new ThemeDecorator();
    mods.setMinScale(minScale);
    mods.setMaxScale(maxScale);
    return addPredefinedTheme(name, getMasterDataSource(), pos, mods, null, null);
  }

  /**
   * Adds a theme of the data source with its scales, whether its labels are always drawn, the
   * least distance between its points (-1 for any), whether it labels each value once, whether
   * it draws points without a marker, whether its geometries are decoded the fast way, and its
   * binding parameters.
   */
  public Theme addPredefinedTheme(String name, String dataSource, int pos, double minScale,
                                  double maxScale, boolean labelAlwaysOn, double minDistBetweenPoints,
                                  boolean noRepetitiveLabel, boolean allowNakedPoints,
                                  boolean fastUnpickle, Object[] params)
      throws OMSException
  {
    ThemeDecorator mods = new ThemeDecorator();
    mods.setMinScale(minScale);
    mods.setMaxScale(maxScale);
    mods.setLabelAlwaysOn(labelAlwaysOn);
    mods.setMinDistBetweenPoints(minDistBetweenPoints);
    mods.setNoRepetitiveLabel(noRepetitiveLabel);
    mods.setAllowNakedPoints(allowNakedPoints);
    // fastUnpickle is set as a field because the decorator has no setter for it here.
    mods.fastUnpickle = fastUnpickle;
    return addPredefinedTheme(name, dataSource, pos, mods, params, null);
  }

  public Theme getTheme(int pos)
  {
    return vc.getThemeList().getTheme(pos);
  }

  public Theme getTheme(String name)
  {
    return vc.getThemeList().getTheme(name);
  }

  /** The themes of the map, none before the first is added. */
  @SuppressWarnings("unchecked")
  public Vector<Theme> getThemes()
  {
    Vector<Theme> themes = vc.getThemeList().getThemes();
    return themes == null ? new Vector<Theme>() : themes;
  }

  /** Takes all themes off the map, releasing their data. */
  public void removeAllThemes()
  {
    // Each theme is destroyed before the list is cleared, so no theme stays in the list after its
    // data is released.
    for (int i = 0; i < vc.getThemeList().size(); i++)
      vc.getThemeList().getTheme(i).destroy();
    vc.getThemeList().clear();
  }

  /**
   * Fetches the features of each enabled theme drawn at the map's scale, for the query window
   * widened by the theme's buffer; a data error is kept in the context and ends the fetching.
   */
  public void prepareThemes(VisContext vc)
  {
    // A NaN scale turns off the scale test, so every enabled theme is prepared.
    double scale = vc.getCurrentScale();
    for (int i = 0; i < vc.getThemeList().size(); i++) {
      Theme t = vc.getThemeList().getTheme(i);
      // A theme without a decorator counts as enabled.
      if (t.getDecorator() != null && !t.getDecorator().isEnabled())
        continue;
      if (!Double.isNaN(scale) && !t.withinRenderScaleLimits(scale))
        continue;
      try {
        // The window is widened by the theme's own windowBuffer. postPreparation runs only after
        // prepareData has returned without an error.
        t.prepareData(vc.getExtendedQueryWindow(t.windowBuffer), vc);
        t.postPreparation(vc);
      } catch (DataException e) {
        // Themes before the failing one keep their data, and the rest are left unprepared. The
        // caller learns of the failure only through the context.
        vc.setDataException(e);
        return;
      }
    }
  }

  /** Starts loading the data of the context's non-spatial data providers and waits for it. */
  public void beginHandlingNSProviders(VisContext vc, Logger logger) throws Exception
  {
    // All threads are started before any is waited on, so the providers load at the same time. The
    // pass returns only when every one has finished.
    Vector handlers = vc.getNsDpHandlers();
    for (int i = 0; i < handlers.size(); i++)
      ((NsDpHandler) handlers.get(i)).startThread();
    for (int i = 0; i < handlers.size(); i++)
      ((NsDpHandler) handlers.get(i)).waitForThread();
  }

  /** Joins the providers' data to the features of their themes, then drops the providers. */
  public void endHandlingNSProviders(VisContext vc, Logger logger)
  {
    Vector handlers = vc.getNsDpHandlers();
    for (int i = 0; i < handlers.size(); i++) {
      NsDpHandler h = (NsDpHandler) handlers.get(i);
      try {
        // A failed join is only logged, so the other providers still join. Each handler is
        // destroyed whether or not its join succeeded.
        h.doDataJoin(vc);
      } catch (Exception e) {
        (logger != null ? logger : log).log(Level.WARNING, "non-spatial data join failed", e);
      }
      h.destroy();
    }
    vc.removeAllNsDpHandlers();
  }

  /** Clears the map: its themes, its request's styles and its images. */
  public void clear()
  {
    // Themes are destroyed first, then the request's dynamic styles, the provider handlers and the
    // images are dropped from the context.
    removeAllThemes();
    vc.getDynamicStyles().clear();
    vc.removeAllNsDpHandlers();
    vc.cleanupImages();
  }

  public void clearOwnerTableSridCache()
  {
    ownerTableSrids.clear();
  }

  /**
   * Empties the cached features of the theme of the data source (a predefined theme's cache group
   * is in the data source's subregion).
   */
  public void invalidateThemeDataCache(String theme, String dataSource)
  {
    // A missing data source, an unknown theme or a theme that is not predefined leaves every cache
    // untouched.
    DataSourceI ds = DSManager.get(dataSource);
    ThemeDefinition td = ds == null ? null : ds.getThemeCache().getThemeDefinition(theme);
    if (!(td instanceof PredGeomThemeDefinition))
      return;
    // The subregion is the one named by a catalog theme, or otherwise the upper-cased data source
    // name. The cache group within it is the upper-cased theme name.
    SubRegion sr = CacheMgr2.getSubRegion(td instanceof CatalogGeomThemeDefinition
        ? ((CatalogGeomThemeDefinition) td).getCacheSubRegionName() : dataSource.toUpperCase());
    if (sr != null)
      sr.removeGroup(td.getName().toUpperCase());
  }

  /** Empties the cached features of all themes of the data source. */
  public void inavlidateAllThemeDataCaches(String dataSource)
  {
    // Both the catalog subregion and the data source's own subregion are invalidated, and either
    // may be absent.
    for (String name : new String[] {CacheMgr2.getSubRegionNameforCatalogDS(dataSource), dataSource.toUpperCase()}) {
      SubRegion sr = CacheMgr2.getSubRegion(name);
      if (sr != null)
        sr.invalidate();
    }
  }
}
