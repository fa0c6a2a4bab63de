/*
 * Shared constants for map drawing: device type codes, a default map size of 500 by 375, compass
 * anchor names, a style cache limit, default background and out-of-bounds colors, theme caching
 * modes and a shared identity transform.
 */
package oracle.sdovis;

import java.awt.Color;
import java.awt.geom.AffineTransform;

public interface VisConstants {
  // Device Types
  public static final int DEVICE_SCREEN_NORMAL = 1;
  public static final int DEVICE_WEB_GIF       = 2;
  public static final int DEVICE_PALM_BW       = 3;
  public static final int DEVICE_PALM_COLOR    = 4;
  public static final int DEVICE_PRINTER       = 5;

  // Defaults
  public static final int DEFAULT_MAP_WIDTH  = 500;
  public static final int DEFAULT_MAP_HEIGHT = 375;

  public static final String NORTH       = "NORTH";
  public static final String EAST        = "EAST";
  public static final String SOUTH       = "SOUTH";
  public static final String WEST        = "WEST";
  public static final String NORTH_EAST  = "NORTH_EAST";
  public static final String SOUTH_EAST  = "SOUTH_EAST";
  public static final String SOUTH_WEST  = "SOUTH_WEST";
  public static final String NORTH_WEST  = "NORTH_WEST";
  public static final String CENTER      = "CENTER";
  
  public static final int STYLE_CACHE_LIMIT =2000;

  public static final Color DEFAULT_MAP_BACKGROUND = new Color(166, 202, 240);

  public static final Color DEFAULT_OUT_OF_BOUNDS_COLOR = Color.LIGHT_GRAY;

  /**
   * Three caching modes numbered 1 to 3.
   */
  public static final int THEME_CACHING_NORMAL = 1;
  public static final int THEME_CACHING_ALL    = 2;
  public static final int THEME_CACHING_NONE   = 3;

  /**
   * One AffineTransform instance, created as the identity and shared by every reader of this
   * constant; it stays the identity only while no caller changes it.
   */
  public static final AffineTransform ID_TRANSFORM = new AffineTransform();
}
