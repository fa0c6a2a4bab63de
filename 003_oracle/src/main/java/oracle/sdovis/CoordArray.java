package oracle.sdovis;

/**
 * A growing list of x, y coordinates kept as one ordinate array.
 */
public class CoordArray
{
  private double[] ords;
  private int size = 0;

  /** A list with room for the number of points. */
  public CoordArray(int points)
  {
    ords = new double[Math.max(points, 1) * 2];
  }

  public void add(double x, double y)
  {
    if (size + 2 > ords.length)
      ords = java.util.Arrays.copyOf(ords, ords.length * 2);
    ords[size++] = x;
    ords[size++] = y;
  }

  /** The ordinates added, x1, y1, x2, y2 ... */
  public double[] getAll()
  {
    return java.util.Arrays.copyOf(ords, size);
  }
}
