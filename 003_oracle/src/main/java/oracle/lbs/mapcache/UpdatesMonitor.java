/*
 * Holds, in static fields shared by the whole server, the switch and interval of automatic tile
 * invalidation; setGlobalParameters replaces both together.
 */
package oracle.lbs.mapcache;

/**
 * The settings of the tile server's automatic invalidation of cached tiles when their data
 * changes (auto_invalidation of the server configuration): whether it is on and its interval.
 */
public class UpdatesMonitor
{
  private static boolean autoInvalidation = false;
  private static int interval = -1;

  public static void setGlobalParameters(boolean autoInvalidation, int interval)
  {
    UpdatesMonitor.autoInvalidation = autoInvalidation;
    UpdatesMonitor.interval = interval;
  }
}
