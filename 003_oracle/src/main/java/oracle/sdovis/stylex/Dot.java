package oracle.sdovis.stylex;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;


/**
 * Places one dot per grid cell, keeping each dot inside the part of the shape that falls in its
 * cell.
 */
class Dot  {

  Object[] grids;
  Point2D.Double[] dots;

  
  public Dot(){}
  
  public Dot(long numofgrids, Area shape, Rectangle2D.Double square){
    dots = new Point2D.Double[(int) numofgrids];
    
    Collection ref = new Vector();
    
    for(int i=0;i<numofgrids;i++){
      Grid g = new Grid(i,numofgrids,shape,square);
      ref.add(g);
    }
    
    grids = ref.toArray();
   
    // The cells are sorted by Grid's ordering, so an index into dots and grids refers to the
    // sorted position, not the construction order.
    Arrays.sort(grids);
      
  }
  
  /* 
   * check if the grid is contained in the shape totally 
   */
  private boolean checkContainment(int index){
    
    return ((Grid)grids[index]).isContained();
  }
  
  /* get the dot at given index */
  public Point2D.Double getDot(int index){    
    return dots[index];
  }
  
  /* arrange the dots in a grid in the intersection area */
 
  public void arrangeDot(int index){
    
    // A fully contained cell, or one whose center lies in the intersection, gets a dot near its
    // center. Any other cell gets a dot near the centroid of its intersection.
    if(checkContainment(index)){
      placeDot(index);
    }else if(dotInside(index)){
      placeDot(index);
    }else{
      Point2D centroid = getCentroid(index);
      placeDot(index,centroid);
    }
     
  }

  /*
   * Put the dot randomly near the center of the grid cell
   */
  private void placeDot(int index){
  // first find the center of the cell and then
  // assign the point to the center
    double width = ((Grid)grids[index]).getWidth();
    
  Point2D.Double cent = new Point2D.Double();
  dots[index]=cent;
  dots[index].setLocation(((Grid)grids[index]).getX() + width/2.0,
                          ((Grid)grids[index]).getY() + width/2.0);

  // The offset from the center is at most a quarter of the cell width. For example, a width of 8
  // keeps the dot within 2 units of the center.
  randomizeDot(index,width/4);
    
  }
  
  /*
   * Put the dot randomly near the given centroid of the intersection area
   */
   private void placeDot(int index, Point2D centroid){
     Point2D.Double cent = new Point2D.Double();
     dots[index]=cent;
     dots[index].setLocation(centroid);
      double width = ((Grid)grids[index]).getWidth();

  // call randomizeDot function    
     randomizeDot(index,width);
    
  }/*
    * put the point randomly at any random direction and at any random distance
    * from the given point
    */
  private void randomizeDot(int index, double width){
  
    double direction = 0.0;
    double radius = 0.0;

    double[] org = new double[2];
    org[0] = dots[index].getX();
    org[1] = dots[index].getY();
    
    // retry a limited number of times until the dot lies inside the intersection
    int i=0;
    // There are at most 11 tries, since i grows only after a miss. The last point is kept even if
    // it falls outside.
    do{
       direction = Math.PI * Math.random() * 2;
       radius = width * Math.random();
       dots[index].setLocation(org[0] + radius*Math.cos(direction),org[1] + radius*Math.sin(direction));
    }while(!dotInside(index, dots[index].getX(), dots[index].getY()) && i++<10 );
    
  } 
  
  /*
   * Checks if the center of the grid cell lies within the intersection area
   */
  private boolean dotInside(int index){
  
    double width = ((Grid)grids[index]).getWidth();  
    
  // get the x and y coordinates of the center of the cell
    Point2D.Double center = new Point2D.Double(((Grid)grids[index]).getX() + width/2.0,
                                               ((Grid)grids[index]).getY() + width/2.0);
    
    return ((Grid)grids[index]).getIntersection().contains(center);
   
  }
  
  /*
   * If given point is inside the given grid or not
   */
  private boolean dotInside(int index, double xPos, double yPos){
    //xPos and yPos are the compoenets of the generated point
   Point2D.Double loc = new Point2D.Double();
   loc.setLocation(xPos,yPos);
   return ((Grid)grids[index]).getIntersection().contains(loc); 
  } 
    
   /*
   * Returns the centroid of the polygon in the given grid
   */
  private Point2D getCentroid(int index){
    //calculate the centroid from the formula
    //(Sigma((xi + xi+1)*(xi.yi+1 - xi+1.yi))/ 6*area)
    //(Sigma((yi + yi+1)*(xi.yi+1 - xi+1.yi))/ 6*area)
    
    double simplearea = 0;
    double simplecentx = 0;
    double simplecenty = 0;
    
    // The shoelace sums give the polygon centroid. For the unit square (0,0),(1,0),(1,1),(0,1) the
    // area sum is 2, giving area 1, and both coordinate sums are 3, giving the centroid (0.5,
    // 0.5).
    double singleton = 0; //stores value of (xi.yi+1 - xi+1.yi)
    
    //take coordinates of polygon
    
  Area polygon = ((Grid)grids[index]).getIntersection();
      
  double[] coords = new double[6];
  double[] oldcoords = new double[2];
  double[] startcoords = new double[2];
    
  Point2D centroid;
      
  PathIterator itor = polygon.getPathIterator(null);
  

  while (!itor.isDone()) {
    int type = itor.currentSegment(coords);
    switch (type) {
    case PathIterator.SEG_MOVETO:
      oldcoords[0] = coords[0];
      oldcoords[1] = coords[1];
      
      // The start point is kept so that SEG_CLOSE can add the closing edge back to it.
      startcoords[0] = coords[0];
      startcoords[1] = coords[1];
      
      break;
    case PathIterator.SEG_LINETO:
      
      //when next point is received do the calculation
      //calculate the simple area and cross products
      
      singleton = oldcoords[0]*coords[1] - oldcoords[1]*coords[0];
        simplearea += singleton;
      
        //Sum((xi + xi+1)*(xi.yi+1 - xi+1.yi))
        simplecentx += (oldcoords[0] + coords[0])*singleton;
        //Sum((yi + yi+1)*(xi.yi+1 - xi+1.yi))
        simplecenty += (oldcoords[1] + coords[1])*singleton ;
        oldcoords[0] = coords[0];
        oldcoords[1] = coords[1];
      break;
    case PathIterator.SEG_CLOSE:
              
      //when the shape is closed apply the formula to the edge back to the start point
      
      singleton = oldcoords[0]*startcoords[1] - oldcoords[1]*startcoords[0];
        simplearea += singleton;
        simplecentx += (oldcoords[0] + startcoords[0])*singleton;
        simplecenty += (oldcoords[1] + startcoords[1])*singleton ;
      break;
    default:
          // Curved segments cannot be handled, and the process exits.
          System.out.println("Error: cannot calculate area of polygon with curve/cubic edge");
          System.exit(1);
          break;
        }
        itor.next(); 
  }
    // The signed area is negative for one orientation, but the sign cancels when dividing, so the
    // centroid is the same either way.
    simplearea = simplearea/2;
    
    // An empty intersection has no centroid, so the center of the cell is used instead.
    if(simplearea == 0){
      double width = ((Grid)grids[index]).getWidth();
      return new Point2D.Double(((Grid)grids[index]).getX() + width/2.0,
                                ((Grid)grids[index]).getY() + width/2.0);
    }
    
    double xPos = simplecentx/(simplearea*6);
    double yPos = simplecenty/(simplearea*6);
  
    centroid = new Point2D.Double( xPos, yPos);
    
  return centroid;
  
  }
  
  
  private double Area2(Point2D a, Point2D b, Point2D c){
  // Returns twice the signed area of triangle abc.
  return (b.getX() - a.getX()) * (c.getY() - a.getY()) - (c.getX() - a.getX()) * (b.getY() - a.getY()); 
  }
  
  private void Centroid3(Point2D a, Point2D b, Point2D c, Point2D centroid){
    // Stores the sum of the three points, which is three times the triangle's centroid. It is not
    // divided.
    double xPos = a.getX()+b.getX()+c.getX();
    double yPos = a.getY()+b.getY()+c.getY();

    centroid.setLocation(xPos,yPos);
    
  }
  
  private double getAreaSize(Area area, AffineTransform at) 
  {
    double size = 0;
    double size2 = 0;
    double[] coords = new double[6];
    double[] oldcoords = new double[2];
    
    PathIterator itor = area.getPathIterator(at);
    while (!itor.isDone()) {
      int type = itor.currentSegment(coords);
      
      switch (type) {
      case PathIterator.SEG_MOVETO:
        oldcoords[0] = coords[0];
        oldcoords[1] = coords[1];
        break;
      case PathIterator.SEG_LINETO:
        // This is the trapezoid form of the area sum, and size2 is the shoelace form of the same
        // sum.
        size += (oldcoords[0] + coords[0]) * (coords[1] - oldcoords[1]);
        size2 += oldcoords[0]*coords[1] - oldcoords[1]*coords[0];

        oldcoords[0] = coords[0];
        oldcoords[1] = coords[1];
        break;
      case PathIterator.SEG_CLOSE:
        break;
      default:
        System.out.println("Error: cannot calculate area of polygon with curve/cubic edge");
        System.exit(1);
        break;
      }
      itor.next(); 
    }
    size = size/2;
    size2 = size2/2;
    
    // The absolute value makes the result independent of the path orientation.
    return size > 0 ? size : -1.0*size;
    
  }
}
