package oracle.sdovis.sam;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import oracle.mapviewer.share.stylex.HeatMapStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.HMPointFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VectorRenderer;
import oracle.sdovis.VisContext;
import oracle.spatial.util.RTree;

/**
 * Core class to support heat map functionality.
 * This class must not know anything whatsoever about rendering
 * of heat maps.
 *
 */
public class HeatMapCore
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  int    gridWidth             = 0;
  int    gridHeight            = 0;
  double minCoordX             = 0;
  double maxCoordX             = 0;
  double minCoordY             = 0;
  double maxCoordY             = 0;
  Theme  dataTheme             = null;   // The theme over which the heatmap is created
  double[][] grid              = null;   // The grid of raw, unscaled values, x and y are grid coordinates
  double minGridCellValue      = 0;      // min grid cell value in grid
  double maxGridCellValue      = 0;      // max grid cell value in grid
  double gridCellValueRange    = 0;      // the range of values among grid cells
  RTree rTree                  = null;   // data index for performance
  double cellWidth             = 0;      // Grid cell width in map coord units
  double cellHeight            = 0;      // Grid cell height in map coord units
  /**
   * A negative value makes computeHeatMap derive the bandwidth. The value is also the key for the
   * model's global maximum.
   */
  double spotlightRadiusPx     = -1;     // If positive, sets the spotlight radius in ground map coordinates.
  VisContext vc                = null;

  private static ArrayList emptyList = new ArrayList(1);    // empty list
  private int method           = 1;  // 1 = kernel density estimation,
  // 2 = inverse distance weighting, 3 = grid counts
  private HeatMapStyleModel styleModel = null;

  public HeatMapCore(int gridWidth, int gridHeight, HeatMapStyleModel model, double spotlightRadius)
  {
    // Both dimensions must be positive.
    if (gridWidth > 0  &&  gridHeight > 0)
    {
      this.gridWidth  = gridWidth;
      this.gridHeight = gridHeight;
    } else
    {
      throw new IllegalArgumentException("Invalid grid dimension specified.");
    }

    try
    {
      // The grid is indexed [x][y]. Running out of memory is reported as an argument error with
      // the cause attached.
      grid = new double[gridWidth][gridHeight];
    } catch (OutOfMemoryError e)
    {
      throw new IllegalArgumentException("Out of memory error caused by grid allocation.", e);
    }

    this.styleModel = model;
    this.method = model.getMethod();
    spotlightRadiusPx = spotlightRadius;

    // Pre-compute the global maximum cell value if a global range is enforced
    // and no maximum is known yet for this spotlight radius.
    if (model.getMethod() != 3  &&
        model.isGlobalCellValueRangeEnforced()                &&
        model.getGlobalMaxCellValue(spotlightRadius) < 0)
    {
        // Estimate maximum grid cell value from a random sample of points within the spotlight.
        double globalMaxGridCellValue = estimateGlobalMaxCellValue((int)model.getMaxPointsInSpotlight(),
                                                                   spotlightRadiusPx, model);
        model.setGlobalMaxCellValue(globalMaxGridCellValue, spotlightRadius);
    }

  } // HeatMapCore


  public void setDataTheme(Theme dataTheme, VisContext vc)
  {
    this.dataTheme = dataTheme;
    this.vc = vc;
    // The old index is dropped first, so a null theme leaves no stale neighbours.
    rTree = null;

    if (dataTheme != null)
    {
      // Grid counts bin points directly and need no spatial index.
      if (styleModel.getMethod() != 3)
      {
        buildRTree();
      } else
      {
        buildDataLocations();
      }
    }
  } // setDataTheme


  public Theme getDataTheme()
  {
    return dataTheme;
  }


  public void setCoordBounds(double minX, double maxX, double minY, double maxY)
  {
    this.minCoordX = minX;
    this.maxCoordX = maxX;
    this.minCoordY = minY;
    this.maxCoordY = maxY;

    // Bounds 0..1000 over 100 cells give cells 10 units wide.
    cellWidth  = (maxCoordX - minCoordX) / gridWidth;
    cellHeight = (maxCoordY - minCoordY) / gridHeight;
  } // setCoordBounds


  public double[] getCoordBounds()
  {
    return new double[] {minCoordX, maxCoordX, minCoordY, maxCoordY};
  } // getCoordBounds


  public int getGridWidth() { return gridWidth; }


  public int getGridHeight() { return gridHeight; }


  /**
   * Computes classic bandwidth for point sets whose clustering is not expected to be extreme.
   *
   * @param n Number of points
   */
  protected double classicBandwidth(int n)
  {
    return 0.68 * Math.pow(n, -0.2);
  }


  /**
   * Computes 2- dimensional kernel density function estimate at given coordinates from the data provided in
   * pts using a quartic (biweight) kernel.
   * Since it is a density function defined over 2 dimensional euclidean space over all real numbers,
   * the integral of K(points) over all real numbers equals to 1.
   *
   * @param x X-coordinate of point
   * @param y Y-coordinate of point
   * @param pts List of styled point features
   * @param t Bandwidth distance
   * @return Estimate of kernel function at x, y
   */
  protected static double kEstimate(double x, double y, List pts, double t)
  {
    double dist2;
    double k1, k2, k3, res = 0;
    double t2 = t * t;

    for (int i = 0; i < pts.size(); i++)
    {
      StyledFeatureI sf = (StyledFeatureI)pts.get(i);
      double xi = sf.getX();
      double yi = sf.getY();

      dist2 = (xi - x) * (xi - x) + (yi - y) * (yi - y);
      // The box query returns a square, so points in its corners lie beyond t and are skipped
      // here. The result is a sum over points, not divided by their count, so it grows with point
      // density.
      if (dist2 <= t2)
      {
        // Quartic kernel
        //    3/(pi*t^2) * (1 - dist^2/t^2 )^2
        k1 = 1 - dist2 / t2;
        k2 = k1 * k1;
        // For t = 10 and dist2 = 25: k1 = 0.75, k2 = 0.5625, and k3 = 3 * 0.5625 / (pi * 100),
        // about 0.00537.
        k3 = 3 * k2 / (Math.PI * t2);

        res += k3;
      }

    }

    return res;

  } // kEstimate


  /**
   * Very primitive IDW has been implemented here, i.e. the weight of a point
   * is the inverse of its squared Euclidean distance. Only points within
   * the bandwidth distance are taken into account.
   *
   * @param x X-coordinate of the point where information needs to be interpolated
   * @param y Y-coordinate of the point where information needs to be interpolated
   * @param pts nearby points
   * @param t Bandwidth distance
   * @return interpolated information
   */
  protected static double idw(double x, double y, List pts, double t)
  {
    HMPointFeature sf = null;
    double dist2;
    double u = 0, den = 0;
    double t2 = t * t;

    for (int j = 0; j < pts.size(); j++)
    {
      sf = (HMPointFeature)pts.get(j);
      double xi = sf.getX();
      double yi = sf.getY();

      dist2 = (xi - x) * (xi - x) + (yi - y) * (yi - y);
      if (dist2 <= t2) {
        if (dist2 == 0) {
          // A point at x, y itself determines the value there.
          double w = sf.getWeight();
          return w == 0 ? 1 : w;
        }
        // The first pass sums the inverse squared distances of all points inside radius t, so the
        // second pass can normalise each weight by that total. With no points inside, u stays 0.
        den += wk(x, y, sf, t);
      }
    }

    for (int i = 0; i < pts.size(); i++)
    {
      sf = (HMPointFeature)pts.get(i);
      double xi = sf.getX();
      double yi = sf.getY();

      dist2 = (xi - x) * (xi - x) + (yi - y) * (yi - y);
      if (dist2 <= t2)
      {
        double weight = sf.getWeight();
        double wix = wk(x, y, sf, t);

        if (weight == 0)
        {
          // A point whose weight is 0 contributes as if its weight were 1.
          weight = 1;
        }

        // Two points at distances 1 and 2 give wk of 1 and 0.25, so den is 1.25. With weights 10
        // and 20, u = 0.8*10 + 0.2*20 = 12.
        u += wix/den * weight;
      }
    }

    return u;

  } // idw


  protected static double wk(double x, double y, HMPointFeature sf, double t)
  {
    if (sf == null)
    {
      return 0;
    }

    double res = 0;

    double d = (x - sf.getX()) * (x - sf.getX());
    d += (y - sf.getY()) * (y - sf.getY());

    res = 1 / d;

    return res;
  } // wk


  /**
   * Builds the R-tree over the point locations of the data theme.
   * Each feature is indexed by a degenerate box [[x, x], [y, y]].
   */
  protected void buildRTree()
  {
    rTree = new RTree(2, 100, 5);

    int size = dataTheme.size();
    final int batchSize = 10000;

    double[][][] mbh   = new double[size][][];
    Object[] o         = new Object[size];
    long t0            = System.currentTimeMillis();

    for (int i = 0; i < size; i++)
    {
      StyledFeatureI sf = dataTheme.getStyledFeature(i);
      mbh[i] = new double[2][];
      mbh[i][0] = new double[2];
      mbh[i][1] = new double[2];

      // Null features or features without a point are indexed at (0, 0) rather than dropped,
      // keeping mbh[i] aligned with o[i].
      double x = 0;
      double y = 0;
      if (sf != null)
      {
        Point2D pt = VectorRenderer.getPointOfPointFeature(sf, vc);
        if (pt != null)
        {
          x = pt.getX();
          y = pt.getY();
        }
      }

      mbh[i][0][0]      = x;
      mbh[i][0][1]      = x;
      mbh[i][1][0]      = y;
      mbh[i][1][1]      = y;

      o[i] = sf;
    }

    // Load all data into RTree
    try
    {
      // If packing fails, rTree stays null and findNeighbours returns no points, so every cell
      // computes 0.
      rTree.packTree(mbh, o);
    } catch (Exception ex)
    {
      ex.printStackTrace();
      rTree = null;
    }

    log.finest("Elapsed time building HeatMap RTree: " + (System.currentTimeMillis() - t0) + " milliseconds for " +
      size + " geometries");
  } // buildRTree


  /**
   * Resolves the point location of every feature of the data theme.
   */
  protected void buildDataLocations()
  {
    int size = dataTheme.size();
    long t0  = System.currentTimeMillis();

    for (int i = 0; i < size; i++)
    {
      StyledFeatureI sf = dataTheme.getStyledFeature(i);

      Point2D pt = null;
      if (sf != null)
      {
        pt = VectorRenderer.getPointOfPointFeature(sf, vc);
      }
    }

    log.finest("Elapsed time building HeatMap data locations: " + (System.currentTimeMillis() - t0) +
                    " milliseconds for " + size + " geometries");
  }


  protected ArrayList findNeighbours(double[][] box)
  {
    if (rTree == null)
    {
      // This list is shared static state, and callers must not add to it.
      return emptyList;
    }

    ArrayList entries = new ArrayList(250);
    if (rTree.search(box, entries))
    {
      return entries;
    } else
    {
      return emptyList;
    }
  } // findNeighbours


  /*
   * Computing heat map
   * Computing the density using a sliding window;
   * grid is computed using raw data values, x and y are grid coordinates.
   */
  public double[][] computeHeatMap() throws Exception
  {
    if (styleModel.getMethod() == 3) {
      return computeGridCounts();
    }

    // setCoordBounds must be called first. Zero width or height is rejected, since it would give
    // zero-sized cells.
    if (maxCoordX - minCoordX == 0 || maxCoordY - minCoordY == 0)
    {
      throw new Exception("Must specify valid coordinate bounds first.");
    }

    // Starting from the infinities lets the first cell set both bounds. The constructor guarantees
    // at least one cell.
    minGridCellValue = Double.POSITIVE_INFINITY;
    maxGridCellValue = Double.NEGATIVE_INFINITY;

    double t;
    int maxNumPointsWithinRadius = 0;
    long t1 = System.currentTimeMillis();

    t = spotlightRadiusPx;
    // A negative radius means the bandwidth is derived from the data. With 100000 points and
    // bounds 1000 units tall, t = 1000 * 0.68 * 100000^-0.2 * 0.55 = 1000 * 0.068 * 0.55 = 37.4
    // units. This needs a data theme.
    if (t < 0)
    {
      // Compute the initial bandwidth from the number of data points
      // and the height of the coordinate bounds.
      t = (maxCoordY - minCoordY) * classicBandwidth(dataTheme.size());

      // Empirical adjustment factor for the classic bandwidth.
      t *= 0.55;
    }

    for (int x = 0; x < gridWidth; x++)
    {
      for (int y = 0; y < gridHeight; y++)
      {
        // Translate grid coordinates into the x,y coordinates of the cell's center
        double x_ = minCoordX + cellWidth * x + cellWidth / 2;
        // With minCoordX 0 and cellWidth 10, column 2 has its centre at x 25.
        double y_ = minCoordY + cellHeight * y + cellHeight / 2;

        // Moving sliding window around
        double[][] box = new double[2][];
        // A square of side 2t around the cell centre. box[0] is the x range and box[1] the y
        // range, matching the layout used when building the R-tree.
        box[0] = new double[2];
        box[1] = new double[2];
        box[0][0] = x_ - t;
        box[0][1] = x_ + t;
        box[1][0] = y_ - t;
        box[1][1] = y_ + t;

        // Get all points within the window
        ArrayList myPts = findNeighbours(box);

        double value = 0;
        // This tests the field set by setMethod, while the grid-count branch tests the style
        // model. Any value other than 2 uses the kernel.
        if (method == 2)
        {
          // Compute IDW for grid coordinates x, y
          value = idw(x_, y_, myPts, t);
        } else
        {
          // Compute kernel density function's estimate for grid coordinates x, y
          value = kEstimate(x_, y_, myPts, t);
        }

        grid[x][y] = value;

        if (minGridCellValue > value)
        {
          minGridCellValue = value;
        }
        if (maxGridCellValue < value)
        {
          maxGridCellValue = value;
        }

        int numPts = myPts == null ? 0 : myPts.size();
        if (maxNumPointsWithinRadius < numPts)
        {
          maxNumPointsWithinRadius = numPts;
        }
      }
    }

    gridCellValueRange = maxGridCellValue - minGridCellValue;

    long t2            = System.currentTimeMillis();
    log.finest("Time spent on computing heat map: " + (t2 - t1) +
      "ms. Grid size: " + gridWidth + " x " + gridHeight + ". bandwidth: " + t + ".");

    return grid;
  } // computeHeatMap


  /**
   * Sums the weights of data points falling into each grid cell rather than
   * computing a continuous, smooth heat map.
   */
  private double[][] computeGridCounts() throws Exception
  {
    if (maxCoordX - minCoordX == 0  ||  maxCoordY - minCoordY == 0) {
      throw new Exception("Must specify valid coordinate bounds first.");
    }

    minGridCellValue = Double.POSITIVE_INFINITY;
    maxGridCellValue = Double.NEGATIVE_INFINITY;

    int size = dataTheme.size();

    long t1 = System.currentTimeMillis();

    for (int i = 0; i < size; i++)
    {
      StyledFeatureI sf = dataTheme.getStyledFeature(i);
      Point2D pt = sf == null ? null : sf.getPoint();

      if (pt != null)
      {
        // Map point coordinates to grid coordinates by downsampling. Points are mapped by their
        // offset from the minimum coordinate. With minCoordX 0 and cellWidth 10, x 27 maps to
        // 27 / 10 = 2.7, which becomes 2.
        int x = (int) ((pt.getX() - minCoordX) / cellWidth);
        int y = (int) ((pt.getY() - minCoordY) / cellHeight);

        if (x >= 0  &&  x < gridWidth  &&  y >= 0  &&  y < gridHeight)
        {
          // Only HMPointFeature adds weight. Min and max consider only cells that received a
          // point, so untouched cells at 0 are not counted.
          if (sf instanceof HMPointFeature) {
            grid[x][y] += ((HMPointFeature)sf).getWeight();
          }
          if (minGridCellValue > grid[x][y]) {
            minGridCellValue = grid[x][y];
          }
          if (maxGridCellValue < grid[x][y]) {
            maxGridCellValue = grid[x][y];
          }
        }
      }
    }

    gridCellValueRange = maxGridCellValue - minGridCellValue;

    long t2 = System.currentTimeMillis();
    log.finest("Time spent on computing heat map grid counts: " + (t2 - t1)  + "ms. Grid size: " + gridWidth +
                    " x " + gridHeight + ".");

    return grid;
  } // computeGridCounts()



  /**
   * Alpha 0 makes this colour fully transparent.
   */
  static Color TRC = new Color(0, 0, 0, 0);



  public Color getMatchingColor(int x, int y, Color[] colorGradient, double t)
  {
    // When all cells are equal there is nothing to scale, so the first colour is used.
    if (gridCellValueRange == 0)
    {
      return colorGradient[0];
    } else
    {
      double norm = 0;
      // Global normalisation treats 0 as the minimum. Values above the stored maximum give norm
      // above 1 and are clamped to the last colour.
      if (styleModel.isGlobalCellValueRangeEnforced() &&
          styleModel.getGlobalMaxCellValue(t) >= 0)
      {
          // Apply global normalization, taking 0 as the minimum cell value:
          // normalizedCellValue = (gridCellValue - 0) / (globalMaxGridCellValue - 0)
          norm = (grid[x][y] - 0) / (styleModel.getGlobalMaxCellValue(t) - 0);
      } else {
          // Apply local normalization
          norm = (grid[x][y] - minGridCellValue) / gridCellValueRange;
      }

      // With norm 0.5 and 11 colours, the index is floor(0.5 * 10) = 5. A norm of 1 gives index
      // 10.
      int colorIdx = (int) Math.floor(norm * (colorGradient.length - 1));

      if (colorIdx < 0)
      {
        colorIdx = 0;
      }
      if (colorIdx >= colorGradient.length)
      {
        colorIdx = colorGradient.length - 1;
      }

      return colorGradient[colorIdx];

    }
  } // getMatchingColor



  public void setSpotlightRadius(double spotlightRadius)
  {
    spotlightRadiusPx = spotlightRadius;
  }



  public double getSpotlightRadius()
  {
    return spotlightRadiusPx;
  }



  public void setMethod(int method)
  {
    // Only IDW (2) and kernel estimation (1) are accepted
    if (2 != method  &&  1 != method) {
      throw new IllegalArgumentException("Invalid method specified.");
    }

    this.method = method;
  } // setMethod



  public int getMethod()
  {
    return method;
  }



  /**
   * Builds N synthetic points packed within radius t around the origin and evaluates the chosen
   * method there, as the value of a densest expected spotlight. The result varies between runs
   * because the generators are seeded from the clock. N of 0 or less yields 0.
   */
  protected static double estimateGlobalMaxCellValue(int N, double t, HeatMapStyleModel model)
  {
    // Generate dummy points centered at 2D coord origin
    double      x;
    double      y;
    double t2  = t * t;

    List l     = new ArrayList(N);

    Random r1  = new Random(System.currentTimeMillis() / 2);
    Random r2  = new Random(System.currentTimeMillis());

    // Samples are standard normal scaled by t, and only those inside radius t are kept. About 39%
    // of draws pass (1 - e^-0.5), so N points take roughly 2.5N draws.
    while (l.size() < N)
    {
      double _x = r1.nextGaussian();
      double _y = r2.nextGaussian();
      x = _x * t;
      y = _y * t;

      // Keep points inside the circle with given radius
      if (x*x + y*y <= t2) {
        HMPointFeature f = new HMPointFeature(x, y);
        l.add(f);
      }
    } // while

    // Compute kernel/IDW at origin
    if (model.getMethod() == 1) {
      return kEstimate(0, 0, l, t);
    }
    else {
      return idw(0, 0, l, t);
    }
  } // estimateGlobalMaxCellValue



  public HeatMapStyleModel getStyleModel()
  {
    return styleModel;
  }



  public void setStyleModel(HeatMapStyleModel styleModel)
  {
    this.styleModel = styleModel;
  }



  public double[][] getGrid() {
    return grid;
  }



  public double getMaxGridCellValue() {
    return maxGridCellValue;
  }



  public double getMinGridCellValue() {
    return minGridCellValue;
  }

} // HeatMapCore
