/*
 * Holds request bounds in whichever form its constructor chose, and the other fields keep their
 * Java defaults (0, null, false), as the getters' comments describe. The box form also fills
 * center and size, so code that reads only the center and height works for every form.
 */
package oracle.mapviewer.share;

import java.io.Serializable;

/**
 * The bounds that a map request asks for, in one of three forms: a center with a height in map
 * units (size), a center with a scale (1:scale), or a box, whose aspect ratio the map may keep.
 */
public class MapBounds implements Serializable {
  private static final long serialVersionUID = 1L;

  private double centerX, centerY;
  private double size;
  private long scale;
  private double[] box;
  private boolean preserveAspectRatio;
  private final int srid;

  /** A center and the height of the map in map units. */
  public MapBounds(double centerX, double centerY, double size, int srid) {
    this.centerX = centerX;
    this.centerY = centerY;
    this.size = size;
    this.srid = srid;
  }

  /** A center and the scale of the map. */
  public MapBounds(double centerX, double centerY, long scale, int srid) {
    this.centerX = centerX;
    this.centerY = centerY;
    this.scale = scale;
    this.srid = srid;
  }

  /** A box. */
  public MapBounds(double minX, double minY, double maxX, double maxY, int srid,
      boolean preserveAspectRatio) {
    // Example: box (0, 0, 10, 4) gives center (5, 2) and size 4, the box height.
    this.box = new double[] {minX, minY, maxX, maxY};
    this.centerX = (minX + maxX) / 2;
    this.centerY = (minY + maxY) / 2;
    this.size = maxY - minY;
    this.srid = srid;
    this.preserveAspectRatio = preserveAspectRatio;
  }

  public int getSrid() {
    return srid;
  }

  public double getCenterX() {
    return centerX;
  }

  public double getCenterY() {
    return centerY;
  }

  /** The height in map units; 0 when the bounds are given by a scale. */
  public double getSize() {
    return size;
  }

  /** The scale; 0 when the bounds are given by a size or a box. */
  public long getScale() {
    return scale;
  }

  /** The box (minX, minY, maxX, maxY), or null when the bounds are given by a center. */
  public double[] getBox() {
    return box;
  }

  public boolean isPreserveAspectRatio() {
    return preserveAspectRatio;
  }
}
