/*
 * Models one square cell of a square region split into an equal root-by-root grid. The constructor
 * places the cell by its row-major index, clips a copy of the shape to the cell, and stores the
 * area of that clip. compareTo uses that stored area so that sorting puts the most-covered cells
 * first.
 */
package oracle.sdovis.stylex;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/* It is the structure of a grid -- it containss the necessary information about a grid */
class Grid implements Comparable
{
    private Rectangle2D.Double grid;
	private long index;
    private Area intersection;
    private double intersectionSize;
    private boolean contained;

	public Grid( long i, long numofdots, Area shape, Rectangle2D.Double square)
	{
		index = i;
		// numofdots is expected to be a perfect square; the cast truncates the root. For example,
		// 16 dots give a root of 4, so each cell is a quarter of the square's width, and index 6
		// lands in column 6 % 4 = 2, row 6 / 4 = 1.
		long root = (long)Math.sqrt(numofdots);

		double width = square.getWidth() / root;

		double xPos = square.getX() + i % root * width;
		double yPos = square.getY() + i / root * width;

	    grid = new Rectangle2D.Double(xPos,yPos,width,width);
		contained = shape.contains(grid);

	    // Area.intersect changes its receiver in place, so the shape is cloned first; without the
	    // clone the caller's shape would shrink to this cell.
	    intersection = (Area)shape.clone();
	    setIntersection(intersection);
		intersectionSize = getAreaSize(intersection, null);
	}

	// Set intersection with a shape
	// We want to make this area as intersection of this
	// area and one grid
	private void setIntersection( Area shape)
	{
		shape.intersect( new Area(grid));
	}

	// Returs Shape instance of the intersection
    public Area getIntersection()
	{
		return intersection;
	}

    public Rectangle2D.Double getGrid()
    {
        return grid;
    }

	public boolean isContained()
	{
		return contained;
	}

	private double getAreaSize( Area area, AffineTransform at)
	{
		double size = 0.0;    //set area to zero first
		double[] coords = new double[6];
		double[] oldcoords = new double[2];

		for (PathIterator itor = area.getPathIterator(at); !itor.isDone(); itor.next()) {

			int type = itor.currentSegment(coords);
			switch (type) {
				case PathIterator.SEG_CLOSE:
					break;

				case PathIterator.SEG_MOVETO:
					oldcoords[0] = coords[0];
					oldcoords[1] = coords[1];
					break;
				case PathIterator.SEG_LINETO:
					// Trapezoid sum over straight edges; halving and taking the absolute value
					// below makes the result independent of winding direction.
					size += (oldcoords[0] + coords[0]) * (coords[1] - oldcoords[1]);
					oldcoords[0] = coords[0];
					oldcoords[1] = coords[1];
					break;
				default:
					System.out.println("Error: cannot calculate area of polygon with curve/cubic edge");
					System.exit(1);
			} // switch
		}

		// Make positive value
		size /= 2;
		return (size > 0.0) ? size : -1.0 * size;
	}


	public double getSize()
	{
		return getAreaSize(new Area(grid), null);
	}

	public double getWidth()
	{
		return grid.getWidth();
	}

	public double getX()
	{
		return grid.getX();
	}

	public double getY()
	{
		return grid.getY();
	}

    public double getIntersectionSize()
    {
        return intersectionSize;
    }

    public int compareTo( Object anothergrid)
    {
        // Gives descending order: if this cell covers 2.0 and the other covers 5.0, the result is
        // 3 and 1 is returned, so this cell sorts after the other.
        double result = ((Grid)anothergrid).getIntersectionSize() - intersectionSize;

        if(result > 0)
            return 1;
        else if (result == 0)
            return 0;
        else
            return -1;
    }

}
