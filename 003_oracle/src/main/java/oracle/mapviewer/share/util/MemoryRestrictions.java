package oracle.mapviewer.share.util;

/**
 * The server's memory limits, from the memory_settings element of its configuration: the largest
 * map image (in MB), the most features that one theme loads, and the most features that one
 * vector tile encodes.
 */
public class MemoryRestrictions {
  private static final int DEFAULT_MAX_MAP_IMAGE_SIZE_MB = 100;
  private static final int DEFAULT_MAX_SINGLE_THEME_FEATURES = 1000000;
  private static final int DEFAULT_MAX_SINGLE_VT_FEATURES = 100000;

  private static volatile int maxMapImageSizeMB = DEFAULT_MAX_MAP_IMAGE_SIZE_MB;
  private static volatile int maxSingleThemeFeatures = DEFAULT_MAX_SINGLE_THEME_FEATURES;
  private static volatile int maxSingleVTFeatures = DEFAULT_MAX_SINGLE_VT_FEATURES;

  public static void resetToDefaults() {
    maxMapImageSizeMB = DEFAULT_MAX_MAP_IMAGE_SIZE_MB;
    maxSingleThemeFeatures = DEFAULT_MAX_SINGLE_THEME_FEATURES;
    maxSingleVTFeatures = DEFAULT_MAX_SINGLE_VT_FEATURES;
  }

  public static int getMaxMapImageSizeMB() {
    return maxMapImageSizeMB;
  }

  public static void setMaxMapImageSizeMB(int mb) {
    maxMapImageSizeMB = mb;
  }

  public static int getMaxSingleThemeFeatures() {
    return maxSingleThemeFeatures;
  }

  public static void setMaxSingleThemeFeatures(int n) {
    maxSingleThemeFeatures = n;
  }

  public static int getMaxSingleVTFeatures() {
    return maxSingleVTFeatures;
  }

  public static void setMaxSingleVTFeatures(int n) {
    maxSingleVTFeatures = n;
  }
}
