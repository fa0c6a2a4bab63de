/*
 * Derives the map-unit rectangles of one tile from its scheme, zoom, column, row, grid extent and
 * buffer, all computed once in the constructor. Every field is final, so a tile never changes
 * after it is built.
 */
package oracle.sdovis.vt;

import java.awt.geom.Rectangle2D;

/**
 * A vector tile: tile x, y (rows counted from the top) at a zoom level of a tile scheme, whose
 * world bounds are split into 2^zoom by 2^zoom tiles. Its geometries are encoded on a grid of
 * extent by extent cells, and kept within a buffer of some cells around the tile.
 */
public class VectorTile
{
  /** A tile scheme: the coordinate system and the bounds of its tiles at zoom level 0. */
  public static class TileScheme
  {
    private final int srid;
    private final Rectangle2D.Double bounds;

    public TileScheme(int srid, Rectangle2D.Double bounds)
    {
      this.srid = srid;
      this.bounds = bounds;
    }

    public int getSrid()
    {
      return srid;
    }
  }

  private final TileScheme scheme;
  private final int zoom;
  private final int extent;
  private final Rectangle2D.Double coverage;
  private final Rectangle2D.Double coverageBuffer;

  public VectorTile(TileScheme scheme, int zoom, int x, int y, int extent, int buffer)
  {
    this.scheme = scheme;
    this.zoom = zoom;
    this.extent = extent;
    // Zoom 0 gives one tile covering the whole scheme bounds, and every further level halves the
    // tile's width and height.
    double n = 1 << zoom;
    double w = scheme.bounds.getWidth() / n, h = scheme.bounds.getHeight() / n;
    // Rows count down from the top edge. For bounds -1000..1000 on both axes at zoom 1, w = h =
    // 1000, and tile 0,0 covers x -1000..0 and y 0..1000.
    coverage = new Rectangle2D.Double(scheme.bounds.getMinX() + x * w, scheme.bounds.getMaxY() - (y + 1) * h, w, h);
    // The buffer is given in grid cells and converted to map units: 64 cells with extent 4096 on a
    // 1000-wide tile give 15.625, so the buffered box is 1031.25 on each side.
    double bx = buffer * w / extent, by = buffer * h / extent;
    coverageBuffer = new Rectangle2D.Double(coverage.x - bx, coverage.y - by, w + 2 * bx, h + 2 * by);
  }

  public TileScheme getTileScheme()
  {
    return scheme;
  }

  public int getZoom()
  {
    return zoom;
  }

  /** The number of grid cells across the tile. */
  public int getExtent()
  {
    return extent;
  }

  /** The bounds of the tile. */
  public Rectangle2D.Double getCoverage()
  {
    return coverage;
  }

  /** The bounds of the tile with its buffer, which clipping keeps. */
  public Rectangle2D.Double getCoverageBuffer()
  {
    return coverageBuffer;
  }
}
