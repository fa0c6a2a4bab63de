/*
 * Carries out the server's drawing work with static state only: the configuration MapServerImpl
 * sets, the island number and a synchronized file counter. renderMap checks a DBMapMaker out of
 * the pool and loads themes in order: base map, map definition, tile layer, then the request's own
 * features. It fits the window, lets prepareThemes fetch features, and draws all features before
 * any labels. It then encodes the image, optionally builds a UTF grid, and always returns the map
 * maker emptied of its themes. Style images and feature info reuse these helpers.
 */
package oracle.lbs.mapserver.core;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import oracle.lbs.mapcommon.GeoFeature;
import oracle.lbs.mapcommon.MapDefinition;
import oracle.lbs.mapcache.config.TileLayerTheme;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.lbs.mapcommon.StyleImageRequest;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.lbs.mapcommon.ThemeIdentify;
import oracle.lbs.mapserver.oms;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.theme.ThemeDecorator;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.BaseMap;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.LocalTheme;
import oracle.sdovis.MapMaker;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.UTFGrid;
import oracle.sdovis.stream.JsonUtils;
import oracle.sdovis.VectorRenderer;
import oracle.sdovis.VisContext;
import oracle.sdovis.DynamicGeometryTheme;
import oracle.sdovis.WFSTheme;
import oracle.sdovis.SRS;
import oracle.sdovis.SRSCache;
import oracle.sdovis.StyleCache;
import oracle.sdovis.StyleFactory;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleException;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.style.StyleRenderer;
import oracle.sdovis.util.RectArray;

/**
 * The map server's worker: it holds the server's configuration, checks a map maker of a data
 * source out of the pool, puts the request's themes on it, has the renderer fetch and draw their
 * features and encodes the image. Style images and the UTF grids of earlier maps come from here
 * too.
 */
public class RealWorker {

  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /** the server's configuration, set when the server starts */
  public static MapperConfig config = null;

  /** the number of this server process among those sharing the folders; 0 for the first */
  private static int islandProcessID = 0;

  /** the count of the image files written, for their names */
  private static long imageCounter = 0;

  /** how long a request waits for a free map maker, in milliseconds */
  private static final long MAPPER_TIMEOUT = 60000L;

  public static MapperConfig getConfig() {
    return config;
  }

  public static int getIslandProcessID() {
    return islandProcessID;
  }

  /**
   * A value above 0 goes into the names of written image files, keeping them apart from other
   * processes' files in a shared folder.
   */
  public static void setIslandProcessID(int id) {
    islandProcessID = id;
  }

  /**
   * Synchronized on the class like nextImageNumber, so a reset cannot interleave with a number
   * being taken.
   */
  public static synchronized void resetImageCounter() {
    imageCounter = 0;
  }

  /**
   * Pre-increment makes the first number 1; synchronization keeps concurrent renders from getting
   * the same number.
   */
  private static synchronized long nextImageNumber() {
    return ++imageCounter;
  }

  /** A free map maker of the data source, taken out of the pool; null when none is free in time. */
  public static MapMaker getFreeMapMaker(String dataSource) {
    // No configuration means no pool, and the caller sees null exactly as if none were free.
    if (config == null || config.getPool() == null)
      return null;
    // Waits up to MAPPER_TIMEOUT, 60 seconds, for a map maker of this data source.
    return config.getPool().getMapper(MAPPER_TIMEOUT, dataSource);
  }

  /** Hands a map maker back to the pool, without the themes of the request it drew. */
  public static void freeMapMaker(MapMaker mapper) {
    // A null map maker, from a failed checkout, has nothing to return.
    if (mapper == null || config == null)
      return;
    DBMapMaker m = (DBMapMaker) mapper;
    // Themes go before the map maker returns, so the next request that gets it starts with an
    // empty theme list.
    m.removeAllThemes();
    config.getPool().freeMapper(m);
  }

  /** Draws the map of the request. */
  public static MapResponse renderMap(MapRequest req) throws OMSException {
    String ds = req.getMapDataSource();
    // A timeout, an unknown data source and a missing configuration all produce the same data
    // source message below.
    DBMapMaker mapper = (DBMapMaker) getFreeMapMaker(ds);
    if (mapper == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019") + " [" + ds + "]");
    // Everything after checkout sits inside try, so the finally block returns the map maker on
    // every failure below.
    try {
      VisContext vc = mapper.getVisContext();
      vc.setDataException(null); // left from an earlier map of this map maker
      vc.setMasterSRID(req.getSRID());
      vc.setUserIdentity(req.getUserIdentity());
      // A null language keeps whatever the reused context already holds.
      if (req.getUserLanguage() != null)
        vc.setUserLanguage(req.getUserLanguage());
      vc.setKeepThemesOrder(req.isKeepThemesOrder());
      mapper.setAntiAliasing(req.isAntiAliasing());

      // pos runs across all the sources below, so base map themes come first and later sources
      // follow in the order added.
      int pos = 0;
      if (req.getBaseMap() != null) {
        BaseMap.PredefinedThemeDesc[] themes = config.getMapThemes(req.getBaseMap(), ds);
        if (themes == null || themes.length == 0) // the themes of a map that the data source lacks
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00003") + " [" + req.getBaseMap() + "]");
        for (BaseMap.PredefinedThemeDesc t : themes) {
          try {
            // Each base map theme carries the decorator mods the configuration gave it.
            mapper.addPredefinedTheme(t.getName(), ds, pos++, t.mods, null, null);
          }
          catch (Exception e) {
            throw new OMSException(e.getMessage(), e);
          }
        }
      }
      MapDefinition def = req.getMapDefinition();
      if (def != null) {
        for (ThemeDescriptor td : def.getThemes()) {
          // A theme without its own data source inherits the request's; this writes into the
          // request's descriptor.
          if (td.dataSource == null)
            td.dataSource = ds;
          addTheme(mapper, td, pos++);
        }
      }
      if ((def == null || def.getThemes().length == 0) && req.getThemeList() != null) { // a tile layer's themes, when it has no base map
        for (TileLayerTheme t : req.getThemeList())
          mapper.addPredefinedTheme(t.getName(), ds, pos++, null, null, null);
      }
      if (req.getGeoFeatures() != null && req.getGeoFeatures().length > 0) {
        // Features without geometry are dropped. When none remain, no theme is added and pos
        // stays.
        LocalTheme lt = createLocalThemeFromGeoFeatures(req, req.getGeoFeatures(), ds);
        if (lt != null)
          addLocalTheme(mapper, pos++, lt);
      }

      // Without a device size the map is 500 x 375 pixels.
      Dimension size = req.getDeviceSize() == null ? new Dimension(500, 375) : req.getDeviceSize();
      Rectangle2D dw = new Rectangle2D.Double(0, 0, size.width, size.height);
      Rectangle2D qw = req.getQueryWindow();
      // There is no default extent; a request must give a center or box.
      if (qw == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020") + " (no map center or box)");
      if (req.getQueryWindowConstraint() == null) // a tile's box (the tile server's requests) fills the tile as it is
        qw = fitToDevice(qw, dw);
      vc.setQueryWindowSrid(req.getSRID());
      vc.setRotation(req.getRotation());
      // The scale comes from the final, possibly widened window, which is also the MBR returned
      // below, so the two match.
      vc.setScale(qw, dw);

      // A data error that prepareThemes records in the context becomes an exception here, before
      // any drawing.
      mapper.prepareThemes(vc);
      if (vc.getDataException() != null)
        throw new OMSException(vc.getDataException().getMessage(), vc.getDataException());

      // ARGB keeps a transparent background; formats without alpha are flattened onto white in
      // bytes().
      BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2 = img.createGraphics();
      if (req.isAntiAliasing())
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // A transparent request leaves the image clear. Otherwise it is filled with the request's
      // color, or white.
      if (!req.isBgTransparent()) {
        g2.setColor(req.getBackgroundColor() == null ? Color.WHITE : req.getBackgroundColor());
        g2.fillRect(0, 0, size.width, size.height);
      }
      ArrayList<String> names = new ArrayList<String>();
      // The first pass draws every feature in theme order, so later themes paint over earlier
      // ones. A feature whose style does not apply is logged and skipped rather than failing the
      // map.
      for (Theme t : mapper.getThemes()) {
        names.add(t.getName());
        StyledFeatureI[] sfs = t.getStyledFeatures();
        for (int i = 0; sfs != null && i < sfs.length; i++) {
          try {
            VectorRenderer.renderStyledFeature(g2, sfs[i], vc);
          }
          catch (StyleNotApplicableException e) {
            log.fine("feature " + sfs[i].getID() + " of " + t.getName() + ": " + e.getMessage());
          }
        }
      }
      // the labels over all features, each kept clear of those placed before it
      int n = 0;
      // n, the total feature count, sizes the three collision arrays used while labeling.
      for (Theme t : mapper.getThemes())
        n += t.size();
      // Fresh arrays each map, so nothing placed on an earlier map of this reused context blocks
      // this one's labels.
      vc.setCRArray(new RectArray(n));
      vc.setMarkerCRArray(new RectArray(n));
      vc.setRenderedMarkerCRArray(new RectArray(n));
      VectorRenderer labeler = new VectorRenderer();
      for (Theme t : mapper.getThemes()) {
        // Themes with labels turned off are skipped in this pass.
        StyledFeatureI[] sfs = t.getShowLabels() ? t.getStyledFeatures() : null;
        for (int i = 0; sfs != null && i < sfs.length; i++) {
          try {
            labeler.labelStyledFeature(g2, sfs[i], null, t.getDecorator().isLabelAlwaysOn(), false,
                                       false, vc);
          }
          catch (StyleNotApplicableException e) {
            log.fine("label of " + sfs[i].getID() + " of " + t.getName() + ": " + e.getMessage());
          }
        }
      }
      g2.dispose();

      MapResponse res = new MapResponse();
      res.setImageFormat(req.getImageFormat());
      // The MBR is the fitted window as minX, minY, maxX, maxY and can be wider than the requested
      // one.
      res.setMBR(new double[] {qw.getMinX(), qw.getMinY(), qw.getMaxX(), qw.getMaxY()});
      res.setSRID(req.getSRID());
      res.setRotation(req.getRotation());
      res.setDeviceSize(size);
      res.setAffineTransform(vc.getAffineXF());
      res.setThemeNames(names.toArray(new String[names.size()]));
      res.setIsClientTile(req.isClientTileRequest());
      res.setStatus("OK");
      // Depending on the format, encode sets the image, its bytes, or a file's URL.
      encode(req, res, img);
      // The grid reads the features and context of this render, so it must be built here, before
      // the finally block removes the themes.
      if (req.isWithUTFGrid())
        res.setUTFGridPack(utfGrid(req, mapper, vc, size));
      return res;
    }
    finally {
      freeMapMaker(mapper);
    }
  }

  /**
   * The UTF grid of the map's features (a cell of the resolution's pixels holds the key of the
   * feature drawn there, with its id and label as data), also written to the UTF grid folder
   * under the request's grid id for later utfgrid requests.
   */
  private static String utfGrid(MapRequest req, DBMapMaker mapper, VisContext vc, Dimension size)
      throws OMSException {
    // A resolution below 1 counts as 1; each cell covers r x r pixels.
    int r = Math.max(1, req.getUTFGridResolution());
    UTFGrid grid = UTFGrid.newGrid(r);
    grid.init();
    // Cell counts round up: a 500 x 375 map at r = 4 gives 125 x 94 cells.
    BufferedImage cells = new BufferedImage((size.width + r - 1) / r, (size.height + r - 1) / r,
                                            BufferedImage.TYPE_INT_RGB);
    Graphics2D g = cells.createGraphics();
    // Scaling by 1/r lets shapes given in map pixels land in their cells.
    g.scale(1.0 / r, 1.0 / r);
    g.setStroke(new BasicStroke(3));
    // Keys start at 1 and rise once per feature, skipped features included, because key++ sits in
    // the loop's update. Cell value 0, the image's initial black, means no feature.
    int key = 1;
    for (Theme t : mapper.getThemes()) {
      StyledFeatureI[] sfs = t.getStyledFeatures();
      for (int i = 0; sfs != null && i < sfs.length; i++, key++) {
        java.awt.Shape shape = sfs[i].getShape();
        if (shape == null) {
          java.awt.geom.Point2D pt = VectorRenderer.getPointOfPointFeature(sfs[i], vc);
          if (pt == null)
            continue;
          // A shapeless point feature gets an 8 x 8 pixel square centered on it, so it covers some
          // cells.
          shape = new Rectangle2D.Double(pt.getX() - 4, pt.getY() - 4, 8, 8);
        }
        // The key is the RGB value, so a cell's pixel reads back as its feature's key; up to 2^24
        // - 1 keys fit.
        g.setColor(new Color(key));
        // Geometry types ending in 2 or 6 are stroked with the 3-pixel stroke; all others are
        // filled.
        int gtype = sfs[i].getGeomType() % 10;
        if (gtype == 2 || gtype == 6)
          g.draw(shape);
        else
          g.fill(shape);
        // The data is JSON with the id and label, each encoded by JsonUtils.
        grid.appendKVP(key, "{\"id\":" + JsonUtils.encode(sfs[i].getID()) + ",\"label\":"
            + JsonUtils.encode(sfs[i].getLabel()) + "}");
      }
    }
    g.dispose();
    grid.setGrid("map", cells);
    String pack = "{" + grid.toString() + "}";
    // Saving is optional; without a grid folder the grid is only returned.
    if (config.saveUTFGRIDAt != null) {
      File f = new File(config.saveUTFGRIDAt,
                        config.UTFGRID_PREFIX + "_" + new File(req.getUTFGridID()).getName() + ".json");
      try {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), pack.getBytes(StandardCharsets.UTF_8));
      }
      catch (IOException e) {
        throw new OMSException(e.getMessage(), e);
      }
    }
    return pack;
  }

  /** The query window widened (around its center) to the device window's aspect. */
  private static Rectangle2D fitToDevice(Rectangle2D qw, Rectangle2D dw) {
    // Only one side grows. A 100 x 100 window on 500 x 375 pixels (aspect 1.333) is too narrow, so
    // w becomes 133.3, h stays 100, and the center is kept.
    double aspect = dw.getWidth() / dw.getHeight();
    double w = qw.getWidth(), h = qw.getHeight();
    if (w / h < aspect)
      w = h * aspect;
    else
      h = w / aspect;
    return new Rectangle2D.Double(qw.getCenterX() - w / 2, qw.getCenterY() - h / 2, w, h);
  }

  /**
   * Puts the image into the response as the request's format asks: the image itself, its bytes
   * or the URL of a file written to the image folder.
   */
  private static void encode(MapRequest req, MapResponse res, BufferedImage img) throws OMSException {
    // Each group of codes chooses one delivery: the image object, encoded bytes, or a saved file's
    // URL.
    int f = req.getImageFormat();
    try {
      switch (f) {
      case 0: case 9: case 29:
        res.setImage(img);
        return;
      case 7: case 14: case 26: case 22:
        // Within this group 7 gives GIF, 22 JPEG and the rest PNG.
        res.setImageData(bytes(img, f == 7 ? "gif" : f == 22 ? "jpeg" : "png"));
        return;
      case 1: case 2:
        res.setImageData(bytes(img, f == 1 ? "gif" : "bmp"));
        return;
      case 3: case 13: case 25: case 21: case 4: {
        String type = f == 3 ? "gif" : f == 21 ? "jpeg" : f == 4 ? "bmp" : "png";
        // The name is the prefix, the island number and "_" when above 0, the counter and the
        // extension. Island 2, counter 17 and PNG give the prefix plus "2_17.png"; JPEG files end
        // in ".jpg".
        String name = config.imageFilePrefix + (islandProcessID > 0 ? islandProcessID + "_" : "")
            + nextImageNumber() + "." + (type.equals("jpeg") ? "jpg" : type);
        // Files go to saveImagesAt or, when unset, the temp folder. The URL is built from
        // imageBaseURL either way.
        File dir = new File(config.saveImagesAt == null ? config.tempDir : config.saveImagesAt);
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), bytes(img, type));
        res.setImageData(config.imageBaseURL + name);
        return;
      }
      default:
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00065") + " (format " + f + ")");
      }
    }
    catch (IOException e) {
      throw new OMSException(e.getMessage(), e);
    }
  }

  private static byte[] bytes(BufferedImage img, String type) throws IOException {
    BufferedImage out = img;
    if (type.equals("jpeg") || type.equals("bmp")) {
      // no alpha in these formats
      out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = out.createGraphics();
      // Transparent parts of the map come out white in these formats.
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, img.getWidth(), img.getHeight());
      g.drawImage(img, 0, 0, null);
      g.dispose();
    }
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    ImageIO.write(out, type, bo);
    return bo.toByteArray();
  }

  /** Adds the theme of the request, as its type says, at the position. */
  public static void addTheme(DBMapMaker mapper, ThemeDescriptor td, int pos) throws OMSException {
    // A descriptor carrying a local theme is added as it is, whatever its type.
    if (td.localTheme != null) {
      addLocalTheme(mapper, pos, td.localTheme);
      return;
    }
    // Codes 1, 2 and 10 select the predefined, JDBC and WFS paths; any other code fails.
    switch (td.type) {
    case 1:
      addPredefinedTheme(mapper, td, pos);
      break;
    case 2:
      addJDBCTheme(mapper, td, pos);
      break;
    case 10:
      addWFSTheme(mapper, td, pos);
      break;
    default:
      throw new OMSException("Theme " + td.name + " is of a kind (" + td.type
          + ") that this map server does not draw.");
    }
  }

  /** The decorator of a requested theme: its scales and labeling switches. */
  private static ThemeDecorator decorator(ThemeDescriptor td) {
    ThemeDecorator mods = new ThemeDecorator();
    // Zero means not given, so the decorator keeps its own limit.
    if (td.minScale != 0)
      mods.setMinScale(td.minScale);
    if (td.maxScale != 0)
      mods.setMaxScale(td.maxScale);
    mods.setLabelAlwaysOn(td.labelAlwaysOn);
    mods.setMinDistBetweenPoints(td.minDistBetweenPoints);
    mods.setNoRepetitiveLabel(td.noRepetitiveLabel);
    mods.setAllowNakedPoints(td.allowNakedPoints);
    mods.fastUnpickle = td.fastUnpickle;
    return mods;
  }

  public static void addPredefinedTheme(DBMapMaker mapper, ThemeDescriptor td, int pos)
      throws OMSException {
    // Falls back to the map maker's master data source.
    String ds = td.dataSource == null ? mapper.getMasterDataSource() : td.dataSource;
    Theme t;
    try {
      t = mapper.addPredefinedTheme(td.name, ds, pos, decorator(td), td.bindingParameters, null);
    }
    catch (Exception e) {
      throw new OMSException(e.getMessage(), e);
    }
    // A null theme from the map maker is an error, not a silent skip.
    if (t == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00004") + " [" + td.name + "]");
  }

  /** A theme of a query given in the request, where its data source allows such themes. */
  public static void addJDBCTheme(DBMapMaker mapper, ThemeDescriptor td, int pos) throws OMSException {
    String ds = td.dataSource == null ? mapper.getMasterDataSource() : td.dataSource;
    // Checked per data source before any theme is built, so a refused source never sees the query.
    if (!config.isJDBCThemeBasedFOIAllowed(ds))
      throw new OMSException("JDBC themes are not allowed on data source " + ds);
    Theme t;
    try {
      t = new DynamicGeometryTheme(td.name, ds, td.query, td.spatialColumn,
          td.SRID == 0 ? null : String.valueOf(td.SRID), td.renderStyleName, td.labelColumn,
          td.labelStyleName, td.passThrough);
    }
    catch (IllegalArgumentException e) {
      throw new OMSException(e.getMessage(), e);
    }
    add(mapper, t, ds, td, pos);
  }

  public static void addWFSTheme(DBMapMaker mapper, ThemeDescriptor td, int pos) throws OMSException {
    String ds = td.dataSource == null ? mapper.getMasterDataSource() : td.dataSource;
    Theme t = new WFSTheme(td.name, ds, td.WFS_url, td.SRID == 0 ? null : String.valueOf(td.SRID),
        td.featureTableName, td.spatialColumn, td.renderStyleName, td.labelColumn,
        td.labelStyleName, td.WFS_attributeList, null, td.WFS_featureIds);
    add(mapper, t, ds, td, pos);
  }

  private static void add(DBMapMaker mapper, Theme t, String ds, ThemeDescriptor td, int pos) {
    t.setName(td.name);
    t.setDataSourceName(ds);
    t.setDecorator(decorator(td));
    // A position outside 0 to size appends at the end; pos 5 with 3 themes becomes the fourth
    // theme.
    if (pos < 0 || pos > mapper.getThemes().size())
      mapper.getVisContext().getThemeList().addTheme(t);
    else
      mapper.getVisContext().getThemeList().addTheme(t, pos);
  }

  public static void addLocalTheme(DBMapMaker mapper, int pos, LocalTheme theme) {
    // A local theme without a data source takes the map maker's master one.
    if (theme.getDataSourceName() == null)
      theme.setDataSourceName(mapper.getMasterDataSource());
    if (pos < 0 || pos > mapper.getThemes().size())
      mapper.getVisContext().getThemeList().addTheme(theme);
    else
      mapper.getVisContext().getThemeList().addTheme(theme, pos);
  }

  /** A theme of the features given in a request, each with its geometry, styles and label. */
  public static LocalTheme createLocalThemeFromGeoFeatures(MapRequest req, GeoFeature[] geos,
                                                           String dataSource) {
    ArrayList<StyledFeatureI> sfs = new ArrayList<StyledFeatureI>();
    for (int i = 0; i < geos.length; i++) {
      GeoFeature g = geos[i];
      if (g == null || g.getGeometry() == null)
        continue;
      StyledFeature sf = new StyledFeature();
      sf.setGeometry(g.getGeometry());
      sf.setGeomType(g.getGeometry().getType());
      // A feature without an id gets its 1-based array index, counting skipped entries, so the
      // third element gets "3".
      sf.setID(g.getID() == null ? String.valueOf(i + 1) : g.getID());
      sf.setFeatureStyleName(g.getRenderStyleName());
      sf.setLabel(g.getLabel());
      sf.setLabelStyleName(g.getLabelStyleName());
      sf.setDataSource(dataSource);
      sfs.add(sf);
    }
    // Returns null, not an empty theme, so renderMap adds nothing.
    if (sfs.isEmpty())
      return null;
    LocalTheme lt = new LocalTheme("geo_features", sfs);
    lt.setDataSourceName(dataSource);
    return lt;
  }

  /** The UTF grid that a map request stored under the id; null when there is none. */
  public static String readUTFGrid(String id) {
    if (id == null || config == null || config.saveUTFGRIDAt == null)
      return null;
    // The same name rule utfGrid uses when saving, so an id finds the file written for it.
    File f = new File(config.saveUTFGRIDAt, config.UTFGRID_PREFIX + "_" + new File(id).getName() + ".json");
    try {
      return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }
    catch (IOException e) {
      // Read errors are logged and answered like a missing grid.
      log.log(Level.WARNING, "cannot read UTF grid " + id, e);
      return null;
    }
  }

  /**
   * A sample image of a style of a data source (or of the style defined in the request): the
   * image's bytes, or for the *_url formats the URL of the file it was written to.
   */
  public static byte[] processStyleImageRequest(StyleImageRequest req)
      throws StyleException, OMSException {
    Style style = null;
    String ds = req.getDataSource();
    // Without a data source the configured default is used, if there is one.
    if (ds == null && config.getDefaultDataSource() != null)
      ds = config.getDefaultDataSource().name;
    StyleCache sc = ds == null ? null : DSManager.getStyleCache(ds);
    if (req.getXMLString() != null) {
      // a style defined in the request: its kind is the class of its <g> element, or advanced
      String xml = req.getXMLString();
      int type = StyleModel.ADVANCED;
      // The first class attribute anywhere in the XML decides the type, unless the XML starts with
      // <AdvancedStyle, which stays advanced.
      java.util.regex.Matcher m = java.util.regex.Pattern.compile("class\\s*=\\s*\"(\\w+)\"").matcher(xml);
      if (!xml.startsWith("<AdvancedStyle") && m.find())
        type = StyleUtils.getTypeCodeFromName(m.group(1));
      style = StyleFactory.createStyleObject(type, xml, null);
    }
    else if (req.getStyleName() != null && sc != null)
      style = sc.get(req.getStyleName());
    if (style == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00004") + " [" + req.getStyleName() + "]");
    // Sizes of 0 or less default to 32 pixels.
    int w = req.getW() > 0 ? req.getW() : 32, h = req.getH() > 0 ? req.getH() : 32;
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = img.createGraphics();
    if (req.isAa())
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    if (!req.isTransparentBg() && req.getBg() != null) {
      g2.setColor(req.getBg());
      g2.fillRect(0, 0, w, h);
    }
    VisContext vc = new VisContext();
    vc.setMasterDataSourceName(ds);
    // The style is drawn inside a 1-pixel margin: a 32 x 32 image gets a 30 x 30 box at (1, 1).
    try {
      ((StyleRenderer) style).apply(vc, g2, new Rectangle2D.Double(1, 1, w - 2, h - 2), null);
    }
    catch (StyleNotApplicableException e) {
      throw new StyleException(e.getMessage());
    }
    g2.dispose();
    String format = req.getFormat() == null ? "png" : req.getFormat().toLowerCase();
    // Only GIF and PNG are produced; any format not starting with gif becomes PNG.
    String type = format.startsWith("gif") ? "gif" : "png";
    try {
      byte[] data = bytes(img, type);
      // Formats ending in _url write a file and return its URL as UTF-8 bytes instead of the
      // image.
      if (!format.endsWith("_url"))
        return data;
      // Style files use the sty_ prefix but share the map images' counter, so numbers never repeat
      // between the two.
      String name = "sty_" + (islandProcessID > 0 ? islandProcessID + "_" : "") + nextImageNumber()
          + "." + type;
      File dir = new File(config.saveImagesAt == null ? config.tempDir : config.saveImagesAt);
      dir.mkdirs();
      Files.write(new File(dir, name).toPath(), data);
      return (config.imageBaseURL + name).getBytes(StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new OMSException(e.getMessage(), e);
    }
  }

  /**
   * The feature info of a map request's identify element (the tile server's GetFeatureInfo) as
   * XML: the selected columns (ROWID when none) of the identified theme's features within the
   * search radius (WMSConfig, in pixels) of the clicked pixel.
   */
  public static String getFeatureInfo(MapRequest req) throws OMSException {
    ThemeIdentify ti = req.getThemeIdentify();
    if (ti == null || ti.userClick == null || ti.userClick.length < 2 || req.getQueryWindow() == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020") + " (no identify element)");
    Dimension size = req.getDeviceSize() == null ? new Dimension(500, 375) : req.getDeviceSize();
    // Always fitted, as renderMap does without a constraint, so pixel coordinates match the drawn
    // map.
    Rectangle2D qw = fitToDevice(req.getQueryWindow(),
                                 new Rectangle2D.Double(0, 0, size.width, size.height));
    // Map units per pixel, taken from the width; after fitting, the height gives the same value.
    double perPixel = qw.getWidth() / size.width;
    // The click is taken at the pixel's center, with y flipped because pixel rows grow downward.
    // For a 0 to 500 window over 500 pixels, click (10, 20) gives x 10.5 and y maxY - 20.5.
    double[] point = {qw.getMinX() + (ti.userClick[0] + 0.5) * perPixel,
                      qw.getMaxY() - (ti.userClick[1] + 0.5) * perPixel};
    // The radius setting, in pixels, becomes map units.
    double radius = WMSConfig.getSearchRadius() * perPixel;
    SRSCache sc = DSManager.getSRSCache(req.getMapDataSource());
    SRS srs = sc == null ? null : sc.get(req.getSRID());
    String unit = srs == null ? "meter" : srs.getUnit();
    // For a geodetic system the radius is read as degrees and turned into meters: radians times
    // the earth radius.
    if (srs != null && srs.isGeodetic()) {
      radius = Math.toRadians(radius) * FeatureInfoWorker.EARTHRADIUS;
      unit = "meter";
    }
    String xml = FeatureInfoWorker.buildXMLInfoRequest(ti.themeName, ti.selectList,
        new String[ti.selectList.length], req.getMapDataSource(), 1, point, "within_radius",
        String.valueOf(radius), unit, null, req.getSRID());
    try {
      // oms parses the built XML and InfoWorker answers it.
      return InfoWorker.process(oms.parse(xml));
    }
    catch (IOException e) {
      throw new OMSException(e.getMessage(), e);
    }
  }
}
