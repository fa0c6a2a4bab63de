package oracle.sdovis.util;

/**
 * Keeps the device areas already taken on a map (by labels or markers), so that new ones can be
 * placed where they do not overlap.
 */
public interface ConflictResolver
{
  /** Takes the area at x, y of the given size. */
  public void insert(double x, double y, double w, double h);
}
