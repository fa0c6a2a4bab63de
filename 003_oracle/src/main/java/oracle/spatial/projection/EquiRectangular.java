package oracle.spatial.projection;

// Equirectangular (equidistant cylindrical) projection on a sphere
public class EquiRectangular extends Projection
{
  double r_major;
  double lon_center;
  double lat_origin;
  double false_northing;
  double false_easting;
	
  public EquiRectangular()
  {
  	this.name="Equirectangular";
  }
  
  public boolean init(double r_maj,double center_lon, double lat1, double false_east,double false_north)
  {
  	this.r_major=r_maj;
  	this.lon_center=center_lon;
  	this.lat_origin=lat1;
  	this.false_northing=false_north;
  	this.false_easting=false_east;
  	return true;
  }

  @Override
  public Coord3D toProjCoord(Coord3D a_Lon_lat_elev)
  {
  	if(a_Lon_lat_elev==null)
  	  return null;
    double lon=a_Lon_lat_elev.getX();
    double lat=a_Lon_lat_elev.getY();    
    // Longitude relative to the central meridian
    double dlon=Util.mdtadjust_lon(lon-lon_center);
    // Scale using the spherical earth radius and the spherical longitude and latitude    
    double x=false_easting+r_major*dlon*Math.cos(lat_origin);
    double y=false_northing+r_major*lat;    
    // Elevation is not carried through; Z is always NaN.
    return new Coord3D(x,y,Double.NaN);
  }
                
  @Override
  public Coord3D toGeoCoord(Coord3D a_X_Y_Z)
  {
    if(a_X_Y_Z==null)
  	  return null;
  	double x=a_X_Y_Z.getX()-false_easting;
  	double y=a_X_Y_Z.getY()-false_northing; 
  	// Unprojected coordinates are in radians
    double lat=y/r_major;
    // A latitude beyond plus or minus PI/2 lies past a pole, so null is returned.
    if(Math.abs(lat)>Util.HALF_PI)
      return null;
    // lat_origin must stay off plus or minus PI/2, where this divisor becomes zero.
    double lon=Util.mdtadjust_lon(this.lon_center+x/(r_major*Math.cos(this.lat_origin)));
    return new Coord3D(lon,lat,Double.NaN);
  }
}
