/*
 * Holds the layout and offset values of one coordinate offset grid. These are the column and row
 * counts, the minimum longitude and latitude with the spacing between nodes, and matching
 * longitude and latitude offset matrices. Every member is a plain getter or setter. The setters
 * store the given array references rather than copies, so later changes to a passed array show
 * through. The two-dimensional and flattened forms of each matrix are set independently: setting
 * one neither fills nor checks the other.
 */
package oracle.spatial.projection;

/**
 *
 * Class containing information for one EPSG coordinate offset grid
 *
 *
 * Notes: 
 *  
 *  Distances are in meters all angles are in radians
 *
  */
public class  EpsgCoordOffsetGrid {
  
 /**
  * Counts are set by callers, and nothing here checks them against the matrix sizes.
  */
 int                num_cols;
 int                num_rows;
 double             min_lon;
 double             lon_gaps;
 double             min_lat;
 double             lat_gaps;
 double[][]         longitude_offset_matrix;
 double[]           flattened_longitude_offset_matrix;
 double[][]         latitude_offset_matrix;
 double[]           flattened_latitude_offset_matrix;

 
 /*
  * getters and setters
  */

  public  int      getNumberOfColumns() {return (num_cols);}
  public  void     setNumberOfColumns(int ncols) {num_cols = ncols;}

  public  int      getNumberOfRows() {return (num_rows);}
  public  void     setNumberOfRows(int nrows) {num_rows = nrows;}

  public  double   getMinLongitude() {return (min_lon);}
  public  void     setMinLongitude(double lon) {min_lon = lon;}

  public  double   getLongitudeGaps() {return (lon_gaps);}
  public  void     setLongitudeGaps(double gaps) {lon_gaps = gaps;}
  
  public  double   getMinLatitude() {return (min_lat);}
  public  void     setMinLatitude(double lat) {min_lat = lat;}

  public  double   getLatitudeGaps() {return (lat_gaps);}
  public  void     setLatitudeGaps(double gaps) {lat_gaps = gaps;}

  public  double[][]  getLonOffsetMatrix() {return (longitude_offset_matrix);}
  public  void        setLonOffsetMatrix(double matrix[][]) {longitude_offset_matrix = matrix;}
  
  public  double[]  getFlatLonOffsetMatrix() {return (flattened_longitude_offset_matrix);}
  public  void      setFlatLonOffsetMatrix(double matrix[]) {flattened_longitude_offset_matrix = matrix;}

  public  double[][]  getLatOffsetMatrix() {return (latitude_offset_matrix);}
  public  void        setLatOffsetMatrix(double matrix[][]) {latitude_offset_matrix = matrix;}

  public  double[]  getFlatLatOffsetMatrix() {return (flattened_latitude_offset_matrix);}
  public  void      setFlatLatOffsetMatrix(double matrix[]) {flattened_latitude_offset_matrix = matrix;}
  
}
