package oracle.sdovis.stylex;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import oracle.sdovis.JSDOGeometry;

/**
 * Scaled Dot Density Style<br>
 * This algorithm arranges a polygon with given point number.
 * The algorithm is here the procedure to arrange the dots.
 * It defines a square covering the polygon, divided into grids of equal size.
 * This dots arrangement algorithm is the following:
 * <ol><li>Number of given dots, a square which keeps unchanged in the following procedure
 * 	   is defined to be suitable for the polygon and proper for use the leftdots averagely.</li>
 * <li>During the loop, the size of squares is modified in order to balance out the square number
 * 	   and square size. Thus all the squares keep the same size.</li>
 * <li>Traversal&nbsp all squares which are partially covered by the polygon and the traversal order
 *     follows the covered area of the square. The bigger the covered area is, the earlier it is covered
 * 	   by the iterator.</li>
 * <li>Dots are assigned to the covered area of each square step by step, including the dots left by previous square.</li></ol>
 */

class DotDistributor {

    private Area area;                //the polygon area in which dots will be arranged eventually
    private int  numofpoints;       //total points number in this area

    private Dot dots;                //Stores the dots info

	private double density;

	public DotDistributor() {}

	public DotDistributor(Shape shape, int pointNumber)	{
		area = new Area( shape);
		numofpoints = pointNumber;

		double area_size = getAreaSize(null);
		density = getDensity(area_size);   //get suitable density

		Rectangle2D mbr = area.getBounds2D();

		//initialise the dots
		double morepoints = Math.ceil(Math.sqrt(numofpoints));
		// The dot count is rounded up to a perfect square so the cells form a root-by-root grid.
		// For example, 10 dots give 16 cells.
		morepoints = (double)Math.pow(morepoints,2);

		//initialise the square area which contains the polygon
		Rectangle2D.Double square = new Rectangle2D.Double();
		// The grid may grow beyond that count when the MBR is wider than the initial square.
		morepoints = extendMBR(mbr,(long)morepoints,density,square);

		dots = new Dot((long)morepoints,area,square);
	}

	/**
	 * Constructor.
	 * @param geom JSDOGeometry
	 * @param pointNumber number of points we want to use
	 */
	public DotDistributor(JSDOGeometry geom, int pointNumber)
	{
		this(geom.createShape(), pointNumber);
	}

	//Supposed square length/points number is constant, calculate the suitable density, also
    //used as the square(grid) average area.
    //return
    //the density/grid suitable average area.
	private double getDensity(double areaSize)
	{
		// This is the polygon area per dot, used as the area of one grid cell. For example, an
		// area of 400 with 16 points gives 25, so each cell is 5 units wide. Callers must pass
		// more than zero points.
		return areaSize / numofpoints;
	}

	//We can get the total area of polygon by using the area summation.
    //It is to sum up all the trapezoid areas defined by all the edges.
    //The formula is (x1+x2)(y2-y1)/2
    //return  the area of the polygon, no matter CW or CCW.
	public double getAreaSize(AffineTransform at)
	{
		double size = 0.0;    //calculate the total area count up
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
					// Each line segment adds its trapezoid term. Only straight segments are
					// accepted.
					size += (oldcoords[0] + coords[0]) * (coords[1] - oldcoords[1]);
					oldcoords[0] = coords[0];
					oldcoords[1] = coords[1];
					break;
				default:
					System.out.println("Error: cannot calculate area of polygon with curve/cubic edge");
					throw new IllegalArgumentException("cannot calculate area of polygon with curve/cubic edge");
			} // switch
		}

		size /= 2;
		// The absolute value makes the result the same for clockwise and counter-clockwise rings.
		return (size > 0.0) ? size : -1.0 * size;
	}

	//It is to calculate a square to contain the input polygon from the polygon's MBR
    //which is the minimum-bounding rectangle.
    //It extends a minimum-bounding rectangle from the two width of the MBR,
    //so as to make the square containing the polygon;
    //It also tells that the number of squares is changed.
    //param mbr,        Polygon's MBR, the minimum-bounding rectangle
    //param num,        Amount of dots in the given polygon
    //param density,    Area of pixel achieved from amount of dots
    //return,  It is a rectangle(the square if it extended becomes square) which includes
    //          the given polygon with same min x, y, and the width and height is the same and
    //          both equal to the big length of the two edges  and it also tells that the number of squares is changed.
	private long extendMBR(Rectangle2D mbr, long num, double density, Rectangle2D.Double square)
	{
		Rectangle2D.Double ext = new Rectangle2D.Double();
		int i = 0;

		//We choose the bigger one among its two edges
		double maxWidth = (mbr.getWidth() > mbr.getHeight())? mbr.getWidth():mbr.getHeight();

		//We should know the grid number of the square which contains
		//the polygon first. grid number is square.
		long root = (long)Math.sqrt(num);

		//The square length should also be changed
		double width = root*Math.sqrt(density);

		//Extend the square for polygon to locate,
		//start from max width of the polygon
		while ( width < maxWidth )
		{
			width += Math.sqrt(density);
			root++;
		}

		num = root*root; 	//update num, root
		//change the the mbr into the square
		double xPos = mbr.getX();
		double yPos = mbr.getY();

		// The square keeps the MBR's minimum corner, so it covers the whole MBR.
		ext.setRect(xPos,yPos, width, width);
		square.setRect(ext);
		return num;
	}

	//This is to distribute each dot on the corresponding block.
	public void checkDots()
	{
		int count = 0;

		while( count < numofpoints ) {
			dots.arrangeDot(count);
			count++;
		}
	}

	//get dot points information
    //this is used for drawing the dots afterwards.
    //return, a multipoint geometry holding the arranged dots
	public JSDOGeometry getDots()
	{
        double[][] coords = new double[numofpoints][2];

	    for(int i=0;i<numofpoints;i++)
	    {
	    	Point2D.Double dot = dots.getDot(i);
	    	coords[i][0] = dot.getX();
	    	coords[i][1] = dot.getY();
	    }

	    return JSDOGeometry.recast(JSDOGeometry.createMultiPoint(coords, 2, 8265));
	}
}
