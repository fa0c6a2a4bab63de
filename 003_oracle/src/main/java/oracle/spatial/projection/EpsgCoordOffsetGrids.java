package oracle.spatial.projection;

/**
 *
 * Class containing information about all EPSG coordinate offset grids
 *
 
 * Notes: 
 * 
     Distances are in meters all angles are in radians   
 
*/
public class  EpsgCoordOffsetGrids {

    /**
     * num_sub_grids is stored apart from sub_grids. Setting either one never adjusts the other.
     */
    int num_sub_grids;
    EpsgCoordOffsetGrid[][] sub_grids;
 
 /*
  * getters and setters
  */
  public  int                      getNumberOfSubGrids() {return (num_sub_grids);}
  public  void                     setNumberOfSubGrids(int sgrids) {num_sub_grids = sgrids;}
  
  public  EpsgCoordOffsetGrid[][]  getSubGrids() {return(sub_grids);}
  public  void                     setSubGrids(EpsgCoordOffsetGrid[][] sgrids) {sub_grids = sgrids;}
    
}
