/*
 * Turns a zoom level given by scale, by tile width or by tile counts into a tile size in
 * coordinate units, then derives the scale and the tile mesh from that size. Both public
 * constructors end in setTileSize, which recomputes the scale from the size and calls computeMesh
 * to fill the mesh range, the digit count and the tiles per digit. The fields those steps read
 * must already hold their values: coordinate system, image size, dpi, meters per unit, cache bound
 * and the upper-level flag. Since the fields are public, a caller that changes one later must call
 * setTileSize again to refresh what is derived from it.
 */
package oracle.lbs.mapcache.config;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * One zoom level of a tile layer: the size of a tile in coordinate units and in pixels, the scale,
 * and the mesh that numbers the tiles. A tile's mesh X/Y counts tiles from the coordinate system's
 * lower left corner; the mesh code writes X and Y as base-20 digits, one directory level a digit
 * (meshCodeLength digits), so tilesPerMeshX[i] tiles lie under one digit of level i. An upper level
 * tile is a block of upperLevelXFactor x upperLevelYFactor tiles fetched in one image.
 */
public class ZoomLevelDefinition
{
  /** default screen resolution when a layer gives none (dots per inch) */
  static final double DEFAULT_DPI = 96;
  /**
   * Exact length of an inch in meters; it turns dpi into pixels per meter in the scale formulas.
   */
  static final double METERS_PER_INCH = 0.0254;
  /** the largest image, in pixels a side, fetched for a block of upper level tiles */
  static final int MAX_UPPER_LEVEL_IMAGE_SIZE = 1024;

  public int level = 0;
  public String levelName = null;
  public CoordinateSystem coordinateSystem = null;
  public double scale = 0;
  /** tile size in coordinate units */
  public double tileWidth = 0;
  public double tileHeight = 0;
  /** tile size in pixels */
  public int tileImageWidth = 256;
  public int tileImageHeight = 256;
  public double dpi = DEFAULT_DPI;
  public double metersPerUnit = 0;
  public boolean fetchUpperLevelTiles = false;
  public Rectangle2D cacheBound = null;

  public long minMeshX = 0;
  public long minMeshY = 0;
  public long maxMeshX = 0;
  public long maxMeshY = 0;
  public int meshCodeLength = 1;
  public long[] tilesPerMeshX = null;
  public long[] tilesPerMeshY = null;
  public int upperLevelXFactor = 1;
  public int upperLevelYFactor = 1;

  private ZoomLevelDefinition()
  {
  }

  /**
   * Defines a level by its scale or, when scale is 0, by the width of a tile in coordinate units
   * (pixels are square, so the tile height follows from the image size). When xmlElem is given,
   * the level's settings are written into it as attributes.
   */
  public ZoomLevelDefinition(String name, CoordinateSystem coordSys, Element xmlElem,
                             boolean fetchUpperLevelTiles, int tileImageWidth, int tileImageHeight,
                             double scale, double tileWidth, Rectangle2D cacheBound,
                             double dpi, double metersPerUnit)
  {
    this.levelName = name;
    this.coordinateSystem = coordSys;
    this.fetchUpperLevelTiles = fetchUpperLevelTiles;
    if (tileImageWidth > 0)
      this.tileImageWidth = tileImageWidth;
    if (tileImageHeight > 0)
      this.tileImageHeight = tileImageHeight;
    this.cacheBound = cacheBound;
    if (dpi > 0)
      this.dpi = dpi;
    // A missing or non-positive meters per unit falls back to the coordinate system's conversion
    // factor, or to 1.0 when there is no coordinate system.
    this.metersPerUnit = metersPerUnit > 0 ? metersPerUnit
        : (coordSys == null ? 1.0 : coordSys.getDistanceConversionFactor());

    double width = tileWidth;
    // Tile width from scale is pixels times 0.0254 times scale, over dpi times meters per unit:
    // 256 pixels at scale 10000, 96 dpi and 1 meter per unit give 256*0.0254*10000/96 = 677.33
    // units.
    if (scale > 0)
      width = this.tileImageWidth * METERS_PER_INCH * scale / (this.dpi * this.metersPerUnit);
    // The height keeps pixels square: a 256x128 image with width 677.33 gets height 338.67.
    setTileSize(width, width * this.tileImageHeight / this.tileImageWidth);
    // setTileSize derived the scale back from the width; putting the caller's value back keeps it
    // exact instead of off in the last digits.
    if (scale > 0)
      this.scale = scale;
    if (xmlElem != null)
      writeAttributes(xmlElem);
  }

  /**
   * Defines a level of a theme cache by how many tiles cover the coordinate system's width (ratX)
   * and height (ratY).
   */
  public ZoomLevelDefinition(CoordinateSystem coordSys, int tileImageWidth, int tileImageHeight,
                             double ratX, double ratY)
  {
    // coordSys is dereferenced here, so this constructor needs a non-null coordinate system.
    this(null, coordSys, null, false, tileImageWidth, tileImageHeight, 0,
         coordSys.width / ratX, null, 0, 0);
    // The delegated constructor took the height from the image aspect; this call replaces it with
    // the height from ratY and rebuilds the mesh for it.
    setTileSize(coordSys.width / ratX, coordSys.height / ratY);
  }

  /**
   * Sets the tile size in coordinate units and derives the scale and the mesh from it.
   */
  public void setTileSize(double width, double height)
  {
    tileWidth = width;
    tileHeight = height;
    // Meters per unit times dpi, over 0.0254 times pixels per unit: the 677.33 example gives
    // 96/(0.0254*0.378) = 10000. A zero width makes pixels per unit infinite and the scale 0.
    scale = metersPerUnit * dpi / (METERS_PER_INCH * getPixelsPerXUnit());
    computeMesh();
  }

  private void computeMesh()
  {
    // Without a coordinate system, or with a zero, negative or NaN tile size, the mesh fields keep
    // their earlier values.
    if (coordinateSystem == null || !(tileWidth > 0) || !(tileHeight > 0))
      return;
    CoordinateSystem cs = coordinateSystem;
    double minX = cs.minX, minY = cs.minY, maxX = cs.maxX, maxY = cs.maxY;
    if (cacheBound != null)
    {
      minX = Math.max(minX, cacheBound.getMinX());
      minY = Math.max(minY, cacheBound.getMinY());
      maxX = Math.min(maxX, cacheBound.getMaxX());
      maxY = Math.min(maxY, cacheBound.getMaxY());
    }
    // With minX 0, maxX 1000 and tile width 300 the X range is 0 to ceil(1000/300)-1 = 3; a cache
    // bound starting at 350 gives minMeshX = floor(350/300) = 1.
    minMeshX = (long) Math.floor((minX - cs.minX) / tileWidth);
    minMeshY = (long) Math.floor((minY - cs.minY) / tileHeight);
    // The max keeps the range non-empty when the bound is narrower than a tile or lies outside the
    // coordinate system.
    maxMeshX = Math.max(minMeshX, (long) Math.ceil((maxX - cs.minX) / tileWidth) - 1);
    maxMeshY = Math.max(minMeshY, (long) Math.ceil((maxY - cs.minY) / tileHeight) - 1);

    // number of base-20 digits that the largest mesh number needs
    long largest = Math.max(Math.max(maxMeshX, maxMeshY),
        (long) Math.ceil(Math.max(cs.width / tileWidth, cs.height / tileHeight)) - 1);
    // The largest number also covers the last tile of the whole coordinate system, so a cache
    // bound never shortens the code. For 450: 450/20 = 22, 22/20 = 1, 1/20 = 0, giving 3 digits.
    meshCodeLength = 1;
    for (long n = largest / 20; n > 0; n /= 20)
      meshCodeLength++;
    tilesPerMeshX = new long[meshCodeLength];
    tilesPerMeshY = new long[meshCodeLength];
    long per = 1;
    // Each digit counts 20 times the tiles of the digit after it: for 3 digits both arrays are
    // [400, 20, 1].
    for (int i = meshCodeLength - 1; i >= 0; i--)
    {
      tilesPerMeshX[i] = per;
      tilesPerMeshY[i] = per;
      per *= 20;
    }

    if (fetchUpperLevelTiles)
    {
      // As many tiles as fit in 1024 pixels: 4 for 256-pixel tiles, 3 for 300, and at least 1 when
      // a tile is wider than 1024.
      upperLevelXFactor = Math.max(1, MAX_UPPER_LEVEL_IMAGE_SIZE / tileImageWidth);
      upperLevelYFactor = Math.max(1, MAX_UPPER_LEVEL_IMAGE_SIZE / tileImageHeight);
    }
    else
    {
      upperLevelXFactor = 1;
      upperLevelYFactor = 1;
    }
  }

  private void writeAttributes(Element e)
  {
    e.setAttribute("level", String.valueOf(level));
    if (levelName != null)
      e.setAttribute("name", levelName);
    e.setAttribute("scale", String.valueOf(scale));
    e.setAttribute("tile_width", String.valueOf(tileWidth));
    e.setAttribute("tile_height", String.valueOf(tileHeight));
  }

  public double getPixelsPerXUnit()
  {
    return tileImageWidth / tileWidth;
  }

  public double getPixelsPerYUnit()
  {
    return tileImageHeight / tileHeight;
  }

  public double getScale()
  {
    return scale;
  }

  public double getTileWidth()
  {
    return tileWidth;
  }

  public double getTileHeight()
  {
    return tileHeight;
  }

  public String toXMLString()
  {
    return "<zoom_level level=\"" + level + "\"" +
           (levelName == null ? "" : " name=\"" + levelName + "\"") +
           " scale=\"" + scale + "\" tile_width=\"" + tileWidth +
           "\" tile_height=\"" + tileHeight + "\"/>";
  }

  /**
   * The level with its tile image size and mesh, as the tile server's status reports it.
   */
  public String toFullXMLString()
  {
    return "    <zoom_level level=\"" + level + "\"" +
           (levelName == null ? "" : " name=\"" + levelName + "\"") +
           " scale=\"" + scale + "\" tile_width=\"" + tileWidth +
           "\" tile_height=\"" + tileHeight +
           "\" tile_image_width=\"" + tileImageWidth +
           "\" tile_image_height=\"" + tileImageHeight +
           "\" min_mesh_x=\"" + minMeshX + "\" min_mesh_y=\"" + minMeshY +
           "\" max_mesh_x=\"" + maxMeshX + "\" max_mesh_y=\"" + maxMeshY + "\"/>";
  }

  public String toJson()
  {
    return "{\"level\": " + level +
           ", \"name\": " + (levelName == null ? "null" : "\"" + levelName + "\"") +
           ", \"scale\": " + scale +
           ", \"tileWidth\": " + tileWidth +
           ", \"tileHeight\": " + tileHeight +
           ", \"tileImageWidth\": " + tileImageWidth +
           ", \"tileImageHeight\": " + tileImageHeight + "}";
  }

  @Override
  public ZoomLevelDefinition clone()
  {
    // The private constructor leaves field defaults, so every input that setTileSize reads is
    // copied before it is called.
    ZoomLevelDefinition d = new ZoomLevelDefinition();
    d.level = level;
    d.levelName = levelName;
    d.coordinateSystem = coordinateSystem;
    d.tileImageWidth = tileImageWidth;
    d.tileImageHeight = tileImageHeight;
    d.dpi = dpi;
    d.metersPerUnit = metersPerUnit;
    d.fetchUpperLevelTiles = fetchUpperLevelTiles;
    // The coordinate system and cache bound objects are shared with the original, not copied.
    d.cacheBound = cacheBound;
    // The scale, the mesh and the upper-level factors are recomputed from the size rather than
    // copied, so the clone carries the derived scale.
    d.setTileSize(tileWidth, tileHeight);
    return d;
  }
}
