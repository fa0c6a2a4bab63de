/*
 * Holds the drawing state of one map in its own VisContext. Its static setters pass settings that
 * apply to every map to GlobalVisContext, or to a static flag. Styles are looked up through the
 * context when there is one; otherwise they come from the style cache that DSManager keeps for
 * each data source. The cache helpers all work on the cache of the master data source and do
 * nothing when DSManager has no cache for it. destroy empties the context's themes, handlers and
 * images but keeps the context object itself.
 */
package oracle.sdovis;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.Style;
import oracle.sdovis.util.Util;

/**
 * A map maker: the drawing context of one map at a time (its windows, themes and styles) over a
 * master data source, with the settings that all maps share (custom image renderers, the global
 * logo, title and footnote, geometry decoding options).
 */
public class MapMaker
{
  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /** Whether coordinates are adjusted to the local datum when they are transformed. */
  static boolean localAdjustment = true;

  /**
   * Each map maker creates and owns its own context; all instance methods read or change it, while
   * the static settings affect every maker.
   */
  protected VisContext vc = new VisContext();

  // settings of all maps

  /** Renders the images of the format (a theme's image type) with the renderer. */
  public static void addCustomImageRenderer(CustomImageRenderer r, String format)
  {
    // The renderer is registered globally, not on this maker's context; note that GlobalVisContext
    // takes the format first.
    GlobalVisContext.addCustomImageRenderer(format, r);
  }

  /** The logo of every map: an image file drawn at the position (NORTH, SOUTH_EAST ...). */
  public static void setGlobalCustomLogo(String file, String position)
  {
    // Any failure while building the logo, such as an unreadable file, is logged and not thrown;
    // in that case setLogo is never called.
    try {
      GlobalVisContext.setLogo(new CustomLogo(file, position));
    } catch (Exception e) {
      log.log(Level.SEVERE, "error setting global logo", e);
    }
  }

  public static void setGlobalMapTitle(String text)
  {
    GlobalVisContext.setGlobalMapTitle(text);
  }

  public static void setGlobalMapTitleFont(String font)
  {
    GlobalVisContext.setGlobalMapTitleFont(font);
  }

  public static void setGlobalMapTitlePos(String pos)
  {
    GlobalVisContext.setGlobalMapTitlePos(pos);
  }

  public static void setGlobalMapFootnote(String text)
  {
    GlobalVisContext.setGlobalMapFootnote(text);
  }

  public static void setGlobalMapFootnoteFont(String font)
  {
    GlobalVisContext.setGlobalMapFootnoteFont(font);
  }

  public static void setGlobalMapFootnotePos(String pos)
  {
    GlobalVisContext.setGlobalMapFootnotePos(pos);
  }

  /** Decodes geometries the fast way (no check of their ordinates' orientation). */
  public static void setFastUnpickle(boolean v)
  {
    GlobalVisContext.setFastUnpickle(v);
  }

  public static void setUGP(boolean v)
  {
    GlobalVisContext.setUgp(v);
  }

  public static void setLocalAdjustment(boolean v)
  {
    // Sets the static flag directly, so the change applies to all map makers at once.
    localAdjustment = v;
  }

  /** True for the unbounded query window, which selects all features. */
  public static boolean isSpecial(double minx, double miny, double maxx, double maxy)
  {
    return Util.isFullExtent(minx, miny, maxx, maxy);
  }

  /**
   * The style of the name: one that the map's request defines, else one of the data source
   * (the context's master data source when none is given).
   */
  public static Style getStyleWithName(String name, String dataSource, VisContext vc)
  {
    // A null name returns null before any lookup is made.
    if (name == null)
      return null;
    // With a context, only the context is searched; the data source's cache is used only when no
    // context is given, and then dataSource goes to DSManager as given, even when it is null.
    if (vc != null)
      return dataSource == null ? vc.resolveStyle(name) : vc.resolveStyle(name, dataSource);
    StyleCache sc = DSManager.getStyleCache(dataSource);
    return sc == null ? null : sc.get(name);
  }

  // this map maker

  public VisContext getVisContext()
  {
    return vc;
  }

  public String getMasterDataSource()
  {
    return vc.getMasterDataSourceName();
  }

  public void setMasterDataSource(String dataSource)
  {
    vc.setMasterDataSourceName(dataSource);
  }

  public void setAntiAliasing(boolean v)
  {
    vc.setAntialiasing(v);
  }

  /** The style of the name, from the map's styles or its master data source. */
  public Style getStyleWithName(String name)
  {
    return getStyleWithName(name, null, vc);
  }

  private StyleCache getStyleCache()
  {
    return DSManager.getStyleCache(getMasterDataSource());
  }

  /** Keeps the style in the master data source's style cache under the name. */
  public void addStyleToCache(Style sty, String name)
  {
    // Nothing is stored when DSManager has no cache for the master data source.
    StyleCache sc = getStyleCache();
    if (sc != null)
      sc.put(name, sty);
  }

  public void deleteStyleFromCache(String name)
  {
    StyleCache sc = getStyleCache();
    if (sc != null)
      sc.remove(name);
  }

  /** Empties the master data source's style cache (its built-in styles stay). */
  public void removeAllCachedStyles() throws OMSException
  {
    StyleCache sc = getStyleCache();
    if (sc != null)
      sc.removeAll();
  }

  /** Releases the map's themes and images. */
  public void destroy()
  {
    // Themes are cleared first, then the handlers and images; the context object and its master
    // data source name stay set.
    vc.getThemeList().clear();
    vc.removeAllNsDpHandlers();
    vc.cleanupImages();
  }
}
