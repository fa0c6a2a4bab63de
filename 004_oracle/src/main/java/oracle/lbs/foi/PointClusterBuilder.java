/*
 * Groups point features into clusters on a square grid whose cells are gridSize wide, laid over a
 * bounding rectangle. The constructor fixes the grid and its boundary lines, and addPointFeature
 * drops each point into the cell that contains it, either starting a cluster or extending the one
 * already there. getClusters then repeatedly merges any cluster whose centre lies closer than
 * gridSize to the nearest occupied cell among its eight neighbours. It files each merged cluster
 * in the cell its centre falls in and returns the styled feature of every surviving cluster.
 * needToBeMerged links adding to reading, so points added after a read trigger a fresh merge on
 * the next read.
 */
package oracle.lbs.foi;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.StyledFeature;

public class PointClusterBuilder {
    /**
     * Cell side in map units; it keeps this default only when the constructor gets a null bound,
     * and then no grid exists.
     */
    private double gridSize = 30;
    /**
     * Clusters indexed [x][y], at most one per cell; it stays null for a null bound, so
     * addPointFeature returns null, getClusters returns an empty list and getPointCount returns
     * zero.
     */
    private PointCluster[][] clusters = null;
    /**
     * Grid extent; a point is accepted only when minX <= x < maxX and minY <= y < maxY.
     */
    private double clusterMinX = Double.NEGATIVE_INFINITY;
    private double clusterMinY = Double.NEGATIVE_INFINITY;
    private double clusterMaxX = Double.POSITIVE_INFINITY;
    private double clusterMaxY = Double.POSITIVE_INFINITY;

    /**
     * Number of occupied cells, updated by each add and each merge; it is used only to size the
     * result list.
     */
    private int clusterCount = 0;
    private int clusterNumX = 0;
    private int clusterNumY = 0;

    /**
     * Cell boundary coordinates: column i spans verticalGrids[i] to verticalGrids[i + 1], and rows
     * use horizontalGrids the same way.
     */
    private double[] verticalGrids = null;
    private double[] horizontalGrids = null;

    /**
     * Set by every add and cleared once getClusters has merged, so merging runs only when points
     * arrived after the last read.
     */
    private boolean needToBeMerged = false;

    public PointClusterBuilder(Rectangle2D bound, double gridSize, double csMinX, double csMinY)
    {
        if(bound == null)
            return;

        this.gridSize = gridSize;

        // A NEGATIVE_INFINITY origin coordinate takes the bound as given. Otherwise the edges snap
        // outward to multiples of gridSize from the origin: with csMinX 0, gridSize 30 and x from
        // 45 to 100, floor(1.5) gives minX 30 and ceil(3.33) gives maxX 120.
        if(csMinX == Double.NEGATIVE_INFINITY || csMinY == Double.NEGATIVE_INFINITY)
        {
            this.clusterMinX = bound.getMinX();
            this.clusterMinY = bound.getMinY();
            this.clusterMaxX = bound.getMaxX();
            this.clusterMaxY = bound.getMaxY();
        }else
        {
            // snap the bounds outward to the grid anchored at (csMinX, csMinY)
            this.clusterMinX = csMinX + (long)Math.floor((bound.getMinX() - csMinX) / gridSize) * gridSize;
            this.clusterMinY = csMinY + (long)Math.floor((bound.getMinY() - csMinY) / gridSize) * gridSize;
            this.clusterMaxX = csMinX + (long)Math.ceil((bound.getMaxX() - csMinX) / gridSize) * gridSize;
            this.clusterMaxY = csMinY + (long)Math.ceil((bound.getMaxY() - csMinY) / gridSize) * gridSize;
        }

        // Ceil counts a partial last cell when the bound is not snapped: a width of 100 with
        // gridSize 30 gives 4 columns reaching 120.
        this.clusterNumX = (int)Math.ceil((clusterMaxX - clusterMinX) / gridSize);
        this.clusterNumY = (int)Math.ceil((clusterMaxY - clusterMinY) / gridSize);
        this.clusters = new PointCluster[this.clusterNumX][this.clusterNumY];

        // There is one more line than there are cells, each line found by adding gridSize to the
        // one before it.
        this.verticalGrids = new double[this.clusterNumX + 1];
        this.horizontalGrids = new double[this.clusterNumY + 1];

        this.verticalGrids[0] = this.clusterMinX;
        for(int i = 1; i <= this.clusterNumX; i ++)
        {
            this.verticalGrids[i] = this.verticalGrids[i - 1] + gridSize;
        }

        this.horizontalGrids[0] = this.clusterMinY;
        for(int i = 1; i <= this.clusterNumY; i ++)
        {
            this.horizontalGrids[i] = this.horizontalGrids[i - 1] + gridSize;
        }
    }

    /**
     * Returns the cluster now holding the point, or null when the geometry is missing, no grid
     * exists or the point lies outside the extent. A geometry type other than 1 throws
     * OMSException before any state changes.
     */
    public PointCluster addPointFeature(StyledFeature sf) throws OMSException
    {
        if(sf.getGeomType() != 1)
        {
            throw new OMSException("Not a point feature!");
        }
        
        // Set even if the point is rejected below; that only costs a merge pass that may find
        // nothing to merge.
        this.needToBeMerged = true;

        JSDOGeometry geom = sf.getGeometry();
        if (geom == null || this.clusters == null)
            return null;

        double[] point = geom.getPoint();

        // Half-open test: a point on the max edge would index one past the last cell, so it is
        // dropped.
        if (this.clusterMinX > point[0] || this.clusterMaxX <= point[0])
        {
            return null;
        }
        if (this.clusterMinY > point[1] || this.clusterMaxY <= point[1])
        {
            return null;
        }

        // Truncation picks the cell: with minX 30 and gridSize 30, a point at x 95 gives 65 / 30 =
        // 2, which is column 2 spanning 90 to 120.
        int clusterX = (int)((point[0] - this.clusterMinX) / gridSize);
        int clusterY = (int)((point[1] - this.clusterMinY) / gridSize);

        // The first point in a cell seeds its cluster and supplies the styled feature; later
        // points only extend that cluster through addPoint.
        if(this.clusters[clusterX][clusterY] == null)
        {
            this.clusters[clusterX][clusterY] = new PointCluster(point[0], point[1], sf);
            this.clusterCount += 1;
        }else
        {
            this.clusters[clusterX][clusterY].addPoint(point[0], point[1]);
        }

        return this.clusters[clusterX][clusterY];
    }

    /**
     * Cells are read with the lowest y row first and x increasing within each row.
     */
    public ArrayList getClusters()
    {
        if(this.clusters == null)
            return new ArrayList();

        ArrayList result = new ArrayList(this.clusterCount);

        if(this.needToBeMerged)
        {
            // A pass can bring clusters next to each other, so passes repeat until one makes no
            // merge; every merge frees a cell, so the loop ends.
            boolean merged = mergeClusters();
            while(merged)
            {
                merged = mergeClusters();
            }
            this.needToBeMerged = false;
        }

        for(int i = 0; i < this.clusterNumY; i ++)
        {
            for(int j = 0; j < this.clusterNumX; j ++)
            {
                if(this.clusters[j][i] != null)
                {
                    result.add(this.clusters[j][i].getStyledFeature());
                }
            }
        }

        return result;
    }

    /**
     * Makes one scan over all cells in row order and merges each occupied cell with its nearest
     * occupied neighbour when the two centres are closer than gridSize. The grid changes during
     * the scan, so later cells see earlier merges, and a cluster moved right or up can be visited
     * again. Returns whether any merge happened.
     */
    private boolean mergeClusters()
    {
        double gridSquareSize = gridSize * gridSize;
        boolean merged = false;

        for(int y = 0; y < this.clusterNumY; y ++)
        {
            for(int x = 0; x < this.clusterNumX; x ++)
            {
                if(this.clusters[x][y] != null)
                {
                    // An empty or out-of-range neighbour keeps gridSize squared, which fails the
                    // strict test below, so it is never chosen.
                    double eDist = gridSquareSize;
                    double nDist = gridSquareSize;
                    double wDist = gridSquareSize;
                    double sDist = gridSquareSize;
                    double neDist = gridSquareSize;
                    double nwDist = gridSquareSize;
                    double seDist = gridSquareSize;
                    double swDist = gridSquareSize;
                    double minDist = 0;

                    if(x + 1 < this.clusterNumX && this.clusters[x + 1][y] != null)
                    {
                        eDist = getSquareDistance(this.clusters[x][y],
                                                  this.clusters[x + 1][y]);
                    }

                    if(y + 1 < this.clusterNumY && this.clusters[x][y + 1] != null)
                    {
                        nDist = getSquareDistance(this.clusters[x][y],
                                                  this.clusters[x][y + 1]);
                    }

                    if(x - 1 >= 0 && this.clusters[x - 1][y] != null)
                    {
                        wDist = getSquareDistance(this.clusters[x][y],
                                                  this.clusters[x - 1][y]);
                    }

                    if(y - 1 >= 0 && this.clusters[x][y - 1] != null)
                    {
                        sDist = getSquareDistance(this.clusters[x][y],
                                                  this.clusters[x][y - 1]);
                    }

                    if(x + 1 < this.clusterNumX && y + 1 < this.clusterNumY && this.clusters[x + 1][y + 1] != null)
                    {
                        neDist = getSquareDistance(this.clusters[x][y],
                                                   this.clusters[x + 1][y + 1]);
                    }

                    if(x - 1 >= 0 && y + 1 < this.clusterNumY && this.clusters[x - 1][y + 1] != null)
                    {
                        nwDist = getSquareDistance(this.clusters[x][y],
                                                   this.clusters[x - 1][y + 1]);
                    }

                    if(x + 1 < this.clusterNumX && y - 1 >= 0 && this.clusters[x + 1][y - 1] != null)
                    {
                        seDist = getSquareDistance(this.clusters[x][y],
                                                   this.clusters[x + 1][y - 1]);
                    }

                    if(x - 1 >= 0 && y - 1 >= 0 && this.clusters[x - 1][y - 1] != null)
                    {
                        swDist = getSquareDistance(this.clusters[x][y],
                                                   this.clusters[x - 1][y - 1]);
                    }

                    minDist = Math.min(eDist,
                                           Math.min(nDist,
                                                        Math.min(wDist,
                                                                     Math.min(sDist,
                                                                                  Math.min(neDist,
                                                                                               Math.min(nwDist,
                                                                                                            Math.min(seDist,
                                                                                                                         swDist)))))));

                    // Squares are compared so no root is needed: with gridSize 30 the limit is
                    // 900, so centres 20 apart in x and 25 in y (400 + 625 = 1025) stay separate.
                    // A tie goes to the first match in the order E, N, W, S, NE, NW, SE, SW.
                    if(minDist < gridSquareSize)
                    {
                        merged = true;
                        if(eDist == minDist)
                        {
                            mergeHorizontal(x, y, 1);
                        }else if(nDist == minDist)
                        {
                            mergeVertical(x, y, 1);
                        }else if(wDist == minDist)
                        {
                            mergeHorizontal(x, y, -1);
                        }else if(sDist == minDist)
                        {
                            mergeVertical(x, y, -1);
                        }else if(neDist == minDist)
                        {
                            mergeDiagonal(x, y, 1, 1);
                        }else if(nwDist == minDist)
                        {
                            mergeDiagonal(x, y, -1, 1);
                        }else if(seDist == minDist)
                        {
                            mergeDiagonal(x, y, 1, -1);
                        }else
                        {
                            mergeDiagonal(x, y, -1, -1);
                        }
                    }
                }
            }
        }

        return merged;
    }

    /**
     * Squared Euclidean distance between the two cluster centres.
     */
    private double getSquareDistance(PointCluster c1, PointCluster c2)
    {
        return (c1.getClusterX() - c2.getClusterX()) * (c1.getClusterX() - c2.getClusterX()) + 
               (c1.getClusterY() - c2.getClusterY()) * (c1.getClusterY() - c2.getClusterY());
    }

    /**
     * Absorbs the neighbouring cluster. The result is then kept in cell x or moved to the
     * neighbour cell, depending on which side of the grid line shared by the two cells its centre lies. Exactly
     * one occupied cell is freed either way.
     */
    private void mergeHorizontal(int x, int y, int direction)
    {
        this.clusters[x][y].addCluster(this.clusters[x + 1 * direction][y]);
        // The index x + (direction + 1) / 2 picks the shared line: the right edge of column x when
        // direction is 1, its left edge when it is -1. Multiplying by direction makes a
        // non-positive result mean the centre lies on cell x's side or on the line. With 30-wide
        // columns, x 1 and direction 1, the line is at 60: a centre at 58 stays in column 1, and
        // one at 63 moves to column 2.
        if((this.clusters[x][y].getClusterX() - this.verticalGrids[x + (direction + 1) / 2]) * direction <= 0)
        {
            this.clusters[x + 1 * direction][y] = null;
        }else
        {
            this.clusters[x + 1 * direction][y] = this.clusters[x][y];
            this.clusters[x][y] = null;
        }
        this.clusterCount -= 1;
    }

    /**
     * Works like mergeHorizontal along y, with horizontalGrids and the row above for direction 1
     * or below for -1.
     */
    private void mergeVertical(int x, int y, int direction)
    {
        this.clusters[x][y].addCluster(this.clusters[x][y + 1 * direction]);
        if((this.clusters[x][y].getClusterY() - this.horizontalGrids[y + (direction + 1) / 2]) * direction <= 0)
        {
            this.clusters[x][y + 1 * direction] = null;
        }else
        {
            this.clusters[x][y + 1 * direction] = this.clusters[x][y];
            this.clusters[x][y] = null;
        }
        this.clusterCount -= 1;
    }

    /**
     * Absorbs the diagonal neighbour, then files the result in the cell among the four around
     * their shared corner that holds its centre, testing the x and y sides as mergeHorizontal
     * does.
     */
    private void mergeDiagonal(int x, int y, int directionX, int directionY)
    {
        this.clusters[x][y].addCluster(this.clusters[x + 1 * directionX][y + 1 * directionY]);
        if((this.clusters[x][y].getClusterX() - this.verticalGrids[x + (directionX + 1) / 2]) * directionX <= 0 &&
           (this.clusters[x][y].getClusterY() - this.horizontalGrids[y + (directionY + 1) / 2]) * directionY <= 0)
        {
            this.clusters[x + 1 * directionX][y + 1 * directionY] = null;
        }else if((this.clusters[x][y].getClusterX() - this.verticalGrids[x + (directionX + 1) / 2]) * directionX > 0 &&
           (this.clusters[x][y].getClusterY() - this.horizontalGrids[y + (directionY + 1) / 2]) * directionY > 0)
        {
            this.clusters[x + 1 * directionX][y + 1 * directionY] = this.clusters[x][y];
            this.clusters[x][y] = null;
        }else
        {
            // The centre lies in one of the two side cells at the corner: in the cell above or
            // below when x is on cell x's side, otherwise in the cell beside. If that cell is
            // occupied, its cluster absorbs this one and the count drops once more. Both original
            // cells are then cleared.
            if((this.clusters[x][y].getClusterX() - this.verticalGrids[x + (directionX + 1) / 2]) * directionX <= 0)
            {
                if(this.clusters[x][y + 1 * directionY] == null)
                {
                    this.clusters[x][y + 1 * directionY] = this.clusters[x][y];
                }else
                {
                    this.clusters[x][y + 1 * directionY].addCluster(this.clusters[x][y]);
                    this.clusterCount -= 1;
                }
            }else
            {
                if(this.clusters[x + 1 * directionX][y] == null)
                {
                    this.clusters[x + 1 * directionX][y] = this.clusters[x][y];
                }else
                {
                    this.clusters[x + 1 * directionX][y].addCluster(this.clusters[x][y]);
                    this.clusterCount -= 1;
                }
            }

            this.clusters[x][y] = null;
            this.clusters[x + 1 * directionX][y + 1 * directionY] = null;
        }

        // Counts the diagonal neighbour absorbed at the start.
        this.clusterCount -= 1;
    }

    /**
     * Sums the points held by occupied cells as they stand, without merging first; returns zero
     * when no grid exists.
     */
    public int getPointCount()
    {
        int count = 0;
        if(this.clusters != null)
        {
            for(int i = 0; i < this.clusterNumY; i ++)
            {
                for(int j = 0; j < this.clusterNumX; j ++)
                {
                    if(this.clusters[j][i] != null)
                    {
                        count += this.clusters[j][i].getPointCount();
                    }
                }
            }
        }

        return count;
    }
}
