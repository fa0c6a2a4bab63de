/*
 * Holds the parameters of a coordinate transformation and applies a seven-parameter geocentric
 * transform in either direction. Named values sit in a hashtable under uppercase keys, while grid
 * arrays, ellipsoid radius and flattening, and prime-meridian longitudes have their own fields.
 * Before calling toGeoCoord_9606 (forward) or toProjCoord_9606 (reversed), callers must set both
 * ellipsoids and store the seven values (scale difference, three rotations, three translations) as
 * Double objects. Each method turns geodetic coordinates into geocentric ones on one ellipsoid,
 * scales, rotates and translates them, and converts back on the other ellipsoid. If any of the
 * seven values is missing or not a Double, the method prints a message and returns null.
 */
package oracle.spatial.projection;

import java.util.Hashtable;

/**
 * Each instance keeps its own parameter table and ellipsoid values, so one object describes one
 * transformation between a source and a target.
 */
public class EpsgParameters
{
  // Projection or transformation Parameter names are stored here in uppercase
  // Use the "get" functions to retrieve parameters and do not make a direct reference to the table
  // Get functions are NOT case-sensitive
  // The table may contain additional parameters that are 
  // not listed in the following block of parameter names
  // If you do not query a parameter in this list but it is
  // present in the table, the result is the same as if the parameter were not present.
  // If you do not supply a parameter but it is needed, the function will
  // return NULL back to the calling program.
  //
  public static String A0="A0";
  public static String A1="A1";
  public static String A2="A2";
  public static String A3="A3";
  public static String A4="A4";
  public static String A5="A5";
  public static String A6="A6";
  public static String A7="A7";
  public static String A8="A8";
  /**
   * These strings become table keys only after uppercasing, so setParameterValue(FALSE_EASTING, v)
   * stores v under "FALSE EASTING", and a lookup with "false easting" finds the same entry.
   */
  public static String ANGLE_RECTIFIED_SKEW_GRID="Angle from Rectified to Skew Grid";
  /**
   * Like the other names, these are uppercased on storage, so "Au0v1" is held as "AU0V1" and any
   * spelling of its case reaches it.
   */
  public static String AU0V1="Au0v1";    
  public static String AU0V2="Au0v2";    
  public static String AU0V3="Au0v3";    
  public static String AU0V4="Au0v4";    
  public static String AU0V5="Au0v5";    
  public static String AU0V6="Au0v6";    
  public static String AU0V8="Au0v8";
  public static String AU1V0="Au1v0";    
  public static String AU1V1="Au1v1";    
  public static String AU1V2="Au1v2";    
  public static String AU1V3="Au1v3";    
  public static String AU1V4="Au1v4";    
  public static String AU1V5="Au1v5";
  public static String AU1V9="Au1v9";    
  public static String AU2V0="Au2v0";    
  public static String AU2V1="Au2v1";    
  public static String AU2V2="Au2v2";    
  public static String AU2V3="Au2v3";    
  public static String AU2V4="Au2v4";    
  public static String AU2V7="Au2v7";
  public static String AU3V0="Au3v0";    
  public static String AU3V1="Au3v1";    
  public static String AU3V2="Au3v2";
  public static String AU3V3="Au3v3";
  public static String AU3V9="Au3v9";    
  public static String AU4V0="Au4v0";    
  public static String AU4V1="Au4v1";    
  public static String AU4V2="Au4v2";    
  public static String AU5V0="Au5v0";    
  public static String AU5V1="Au5v1";    
  public static String AU5V2="Au5v2";    
  public static String AU6V0="Au6v0";    
  public static String AU9V0="Au9v0";
  public static String AZIMUTH_INITIAL_LINE="Azimuth of initial line";
  public static String B0="B0";
  public static String B00="B00";
  public static String B1="B1";
  public static String B2="B2";
  public static String B3="B3";
  public static String BU0V1="Bu0v1";    
  public static String BU0V2="Bu0v2";    
  public static String BU0V3="Bu0v3";    
  public static String BU0V4="Bu0v4";    
  public static String BU0V5="Bu0v5";    
  public static String BU0V6="Bu0v6";    
  public static String BU0V9="Bu0v9";
  public static String BU1V0="Bu1v0";    
  public static String BU1V1="Bu1v1";    
  public static String BU1V2="Bu1v2";    
  public static String BU1V3="Bu1v3";    
  public static String BU1V4="Bu1v4";    
  public static String BU1V5="Bu1v5";
  public static String BU2V0="Bu2v0";    
  public static String BU2V1="Bu2v1";    
  public static String BU2V2="Bu2v2";    
  public static String BU2V3="Bu2v3";    
  public static String BU2V4="Bu2v4";    
  public static String BU2V7="Bu2v7";
  public static String BU3V0="Bu3v0";    
  public static String BU3V1="Bu3v1";    
  public static String BU3V2="Bu3v2";
  public static String BU3V3="Bu3v3";
  public static String BU4V0="Bu4v0";
  public static String BU4V1="Bu4v1";
  public static String BU4V2="Bu4v2";
  public static String BU4V4="Bu4v4";
  public static String BU4V6="Bu4v6";
  public static String BU4V9="Bu4v9";
  public static String BU5V0="Bu5v0";
  public static String BU5V1="Bu5v1";
  public static String BU5V7="Bu5v7";
  public static String BU6V0="Bu6v0";
  public static String BU6V1="Bu6v1";
  public static String BU7V0="Bu7v0";
  public static String BU7V2="Bu7v2";
  public static String BU8V1="Bu8v1";
  public static String BU8V3="Bu8v3";
  public static String BU9V2="Bu9v2";
  public static String BU9V4="Bu9v4";
  public static String EASTING_NORTH_DIFF_FILE="Easting and northing difference file";
  public static String EASTING_FALSE_ORIGIN="Easting at false origin";
  public static String EASTING_PROJECTION_CENTRE="Easting at projection centre";
  public static String FALSE_EASTING="False easting";
  public static String FALSE_NORTHING="False northing";
  public static String FLATTENING_DIFF="Flattening difference";
  public static String GEOD_TFM_CODE_NORTHERN_BOUNDARY="Geod. tfm. code for northern boundary";
  public static String GEOD_TFM_CODE_SOUTHERN_BOUNDARY="Geod. tfm. code for southern boundary";
  public static String GEOD_TFM_NAME_NORTHERN_BOUNDARY="Geod. tfm. name for northern boundary";
  public static String GEOD_TFM_NAME_SOUTHERN_BOUNDARY="Geod. tfm. name for southern boundary";
  public static String GEOID_MODEL_FILE="Geoid model file";
  public static String GEOID_UNDULATION="Geoid undulation";
  public static String INITIAL_LONGITUDE="Initial longitude";
  public static String LAT_LON_DIFF_FILE="Latitude and longitude difference file";
  public static String LAT_DIF_FILE="Latitude difference file";
  public static String LAT_FIRST_STD_PARALLEL="Latitude of 1st standard parallel";
  public static String LAT_SCND_STD_PARALLEL="Latitude of 2nd standard parallel";
  public static String LAT_FALSE_ORIGIN="Latitude of false origin";
  public static String LAT_NATURAL_ORIGIN="Latitude of natural origin";  
  public static String LAT_PROJECTION_CENTRE="Latitude of projection centre";
  public static String LAT_PSEUDO_STD_PARALLEL="Latitude of pseudo standard parallel";
  public static String LAT_STD_PARALLEL="Latitude of standard parallel";
  public static String LAT_OFFSET="Latitude offset";
  public static String LON_DIFF_FILE="Longitude difference file";
  public static String LON_FALSE_ORIGIN="Longitude of false origin";
  public static String LON_NATURAL_ORIGIN="Longitude of natural origin";
  public static String LON_ORIGIN="Longitude of origin";
  public static String LON_PROJECTION_CENTRE="Longitude of projection centre";
  public static String LON_OFFSET="Longitude offset";
  public static String MARITIME_PROV_RESIDUAL_FILE="Maritime Province residual file";
  public static String NORTHING_FALSE_ORIGIN="Northing at false origin";
  public static String NORTHING_PROJECTION_CENTRE="Northing at projection centre";
  public static String OORD_FIRST_EVAL_POINT="Ordinate 1 of evaluation point";
  public static String OORD_FIRST_EVAL_POINT_SRC_CRS="Ordinate 1 of evaluation point in source CRS";
  public static String OORD_FIRST_EVAL_POINT_TARGET_CRS="Ordinate 1 of evaluation point in target CRS";
  public static String OORD_SCND_EVAL_POINT="Ordinate 2 of evaluation point";
  public static String OORD_SCND_EVAL_POINT_SRC_CRS="Ordinate 2 of evaluation point in source CRS";
  public static String OORD_SCND_EVAL_POINT_TARGET_CRS="Ordinate 2 of evaluation point in target CRS";
  public static String OORD_THIRD_EVAL_POINT="Ordinate 3 of evaluation point";
  public static String POINT_SCALE_FACTOR="Point scale factor";
  public static String ROTATION_ANGLE_SRC_AXES="Rotation angle of source coordinate reference system axes";
  public static String ROTATION_ANGLE_SRC_FIRST_AXIS="Rotation angle of source coordinate reference system first axis";
  public static String ROTATION_ANGLE_SRC_SCND_AXIS="Rotation angle of source coordinate reference system second axis";
  public static String SCALE_DIFF="Scale difference";
  public static String SCALE_FACTOR_NATURAL_ORIGIN="Scale factor at natural origin";
  public static String SCALE_FACTOR_SRC_FIRST_AXIS="Scale factor for source coordinate reference system first axis";
  public static String SCALE_FACTOR_SRC_SCND_AXIS="Scale factor for source coordinate reference system second axis";
  public static String SCALE_FACTOR_INITIAL_LINE="Scale factor on initial line";
  public static String SCALE_FACTOR_PSEUDO_STD_PARALLEL="Scale factor on pseudo standard parallel";
  public static String SCALE_FACTOR_SRC_COORD_DIFF="Scaling factor for coord differences";
  public static String SCALE_FACTOR_SRC_CRS_DIFF="Scaling factor for source CRS coord differences";
  public static String SCALE_FACTOR_TARGET_CRS_DIFF="Scaling factor for target CRS coord differences";
  public static String SEMI_MAJOR_AXIS_LENGTH_DIFF="Semi-major axis length difference";
  public static String SPHERICAL_LAT_ORIGIN="Spherical latitude of origin";
  public static String SPHERICAL_LON_ORIGIN="Spherical longitude of origin";
  public static String TEST_POSTFIX="Test postfix";  
  public static String VERTICAL_OFFSET="Vertical Offset";    
  public static String X_AXIS_ROTATION="X-axis rotation";
  public static String X_AXIS_TRANSLATION="X-axis translation";
  public static String Y_AXIS_ROTATION="Y-axis rotation";
  public static String Y_AXIS_TRANSLATION="Y-axis translation";
  public static String Z_AXIS_ROTATION="Z-axis rotation";
  public static String Z_AXIS_TRANSLATION="Z-axis translation";
  public static String ZONE_WIDTH="Zone width";
  
  //
  // Hashtable for parameters and coordinate operations 
  //
  Hashtable<String, Object> md_Parameters=new Hashtable<String, Object>();
  //  
  // Grid matrices used by the file based methods
  //
  EpsgCoordOffsetGrid[] md_Longitude_difference_matrix=null;
  /**
   * Each grid array stays null until its setter is called. The setter keeps the caller's array
   * reference, so later changes the caller makes to the array show through the getter.
   */
  EpsgCoordOffsetGrid[] md_Latitude_difference_matrix=null;
  EpsgCoordOffsetGrid[] md_Latitude_and_longitude_difference_matrix=null;
  EpsgCoordOffsetGrid[] md_Geoid_model_matrix=null;
  //
  // Ellipsoid parameters: semi-major axis and flattening
  //
  double md_Source_ellipsoid_equatorial_radius=0.0;
  /**
   * Flattening feeds the squared eccentricity 2f - f*f in both transform methods, e.g. f = 0.01
   * gives 0.0199; f = 0 gives 0 and makes the ellipsoid a sphere.
   */
  double md_Source_ellipsoid_flattening=0.0;
  double md_Target_ellipsoid_equatorial_radius=0.0;
  double md_Target_ellipsoid_flattening=0.0;
  // Datum parameters (currently only the prime meridian is supported)
  double md_Source_datum_pm_lon=0.0;
  /**
   * These longitudes are stored as given, with no unit conversion or range check.
   */
  double md_Target_datum_pm_lon=0.0;
  
  //
  // Generic parameter get/set functions (does not include special files, matrices, ellipsoids, or datums)
  //
  public Object getParameterValue(String a_Parameter_name)
  {        
    // The name is uppercased before the lookup, so it must not be null or toUpperCase throws a
    // NullPointerException. An absent name returns null, which the transform methods turn into
    // their "Invalid parameter" path.
    return  md_Parameters.get(a_Parameter_name.toUpperCase());
  }
  public void setParameterValue(String a_Parameter_name,Object a_Parameter_Value)
  {    
    // A null name is silently ignored here, unlike the getter, which throws on a null name;
    // Hashtable would also reject a null key.
    if(a_Parameter_name!=null)
    {
      // A null value is skipped rather than stored, because Hashtable rejects null values. Passing
      // null therefore cannot clear an entry, and any earlier value under that name stays.
      if(a_Parameter_Value!=null)
      {	  
        // Put replaces an existing value under the same uppercase key, so "False easting" and
        // "FALSE EASTING" overwrite each other.
        md_Parameters.put(a_Parameter_name.toUpperCase(),a_Parameter_Value);
      }
    }
  }
  //
  // Special parameter get/set functions
  //
  public EpsgCoordOffsetGrid[] getLonDifferenceMatrix()
  {
    return md_Longitude_difference_matrix;
  }  
  /**
   * The array is assigned by reference and is not validated; null is accepted and simply restores
   * the empty state.
   */
  public void setLonDifferenceMatrix(EpsgCoordOffsetGrid[] a_Matrix)
  {
    md_Longitude_difference_matrix=a_Matrix;
  }
  public EpsgCoordOffsetGrid[] getLatDifferenceMatrix()
  {
    return md_Latitude_difference_matrix;
  }  
  public void setLatDifferenceMatrix(EpsgCoordOffsetGrid[] a_Matrix)
  {
    md_Latitude_difference_matrix=a_Matrix;
  }
  public EpsgCoordOffsetGrid[] getLatLonDifferenceMatrix()
  {
    return md_Latitude_and_longitude_difference_matrix;
  }  
  public void setLatLonDifferenceMatrix(EpsgCoordOffsetGrid[] a_Matrix)
  {
    md_Latitude_and_longitude_difference_matrix=a_Matrix;
  }
  public EpsgCoordOffsetGrid[] getGeoidModelMatrix()
  {
    return md_Geoid_model_matrix;
  }  
  public void setGeoidModelMatrix(EpsgCoordOffsetGrid[] a_Matrix)
  {
    md_Geoid_model_matrix=a_Matrix;
  }
  //
  // Ellipsoid parameter get/set functions
  //
  public double getSourceEllipsoidEquatorialRadius()
  {
    return md_Source_ellipsoid_equatorial_radius;
  }
  /**
   * No check is made here; a radius left at 0.0 makes the radius of curvature in the transforms
   * zero and collapses every point onto the origin before translation.
   */
  public void setSourceEllipsoidEquatorialRadius(double a)
  {
    md_Source_ellipsoid_equatorial_radius=a;
  }
  public double getSourceEllipsoidFlattening()
  {
    return md_Source_ellipsoid_flattening;
  }
  public void setSourceEllipsoidFlattening(double f)
  {
    md_Source_ellipsoid_flattening=f;
  }
  public double getTargetEllipsoidEquatorialRadius()
  {
    return md_Target_ellipsoid_equatorial_radius;
  }
  public void setTargetEllipsoidEquatorialRadius(double a)
  {
    md_Target_ellipsoid_equatorial_radius=a;
  }
  public double getTargetEllipsoidFlattening()
  {
    return md_Target_ellipsoid_flattening;
  }
  public void setTargetEllipsoidFlattening(double f)
  {
    md_Target_ellipsoid_flattening=f;
  }
  //
  // Datum parameter get/set functions (currently only the prime meridian is supported)
  //
  public double getSourceDatumLon()
  {
    return md_Source_datum_pm_lon;
  }
  public void setSourceDatumLon(double a_prime_meridian_lon)
  {
    md_Source_datum_pm_lon=a_prime_meridian_lon;
  }
  public double getTargetDatumLon()
  {
    return md_Target_datum_pm_lon;
  }
  public void setTargetDatumLon(double a_prime_meridian_lon)
  {
    md_Target_datum_pm_lon=a_prime_meridian_lon;
  }
  //
  // EPSG method 9606 with reversed parameters: target geodetic coordinates
  // back to source geodetic coordinates through geocentric coordinates
  //  
  public Coord3D toProjCoord_9606(Coord3D a_Lon_lat_elev)
  {
    // A null input gives a null result instead of an exception.
    if(a_Lon_lat_elev==null)
      return null;
    // The values go straight into Math.sin and Math.cos, so X is longitude and Y latitude in
    // radians, and Z is ellipsoidal height.
    double lon=a_Lon_lat_elev.getX();
    double lat=a_Lon_lat_elev.getY();
    double height=a_Lon_lat_elev.getZ();    
    //
    // Get the coordinate transformation parameters
    //
    String parameter=null;
    double dS,Rx,Ry,Rz,dX,dY,dZ;
   	try	
  	{
  	  // The name is recorded before each read so the catch can report which one failed. A missing
  	  // entry yields null, and calling doubleValue on it throws NullPointerException; a value of
  	  // another type, such as Integer, throws ClassCastException. Both are caught.
  	  parameter=SCALE_DIFF;
      dS=((Double)(getParameterValue(parameter))).doubleValue();
      parameter=X_AXIS_ROTATION;
   	  Rx=((Double)(getParameterValue(parameter))).doubleValue();
   	  parameter=Y_AXIS_ROTATION;
      Ry=((Double)(getParameterValue(parameter))).doubleValue();
   	  parameter=Z_AXIS_ROTATION;
   	  Rz=((Double)(getParameterValue(parameter))).doubleValue();
   	  parameter=X_AXIS_TRANSLATION;
    	dX=((Double)(getParameterValue(parameter))).doubleValue();
    	parameter=Y_AXIS_TRANSLATION;
    	dY=((Double)(getParameterValue(parameter))).doubleValue();
    	parameter=Z_AXIS_TRANSLATION;
    	dZ=((Double)(getParameterValue(parameter))).doubleValue();
  	}
  	catch(Exception e)
  	{  	  
      // The message shows the constant as written, e.g. "Invalid parameter [X-axis rotation]:",
      // and the exception message may be null for a missing entry. The method returns before any
      // ellipsoid value is read.
      System.out.println("Invalid parameter ["+parameter+"]:"+e.getMessage());
      return null;
  	}    
    // All parameters (scale, rotations and translations) are reversed
    dS=-dS;
    Rx=-Rx;
    Ry=-Ry;
    Rz=-Rz;
    dX=-dX;
    dY=-dY;
    dZ=-dZ;
    //
    // Scaling parameter
    //
    double M=1.0+dS;
    //
    // Source ellipsoid variables
    //
    double as,fs,es2,es,vs;
    // The ellipsoid fields default to 0.0, so the source and target radius and flattening must be
    // set before calling, or no usable coordinate comes out. The input lies on the target
    // ellipsoid of the stored parameters, and the result on their source ellipsoid.
    as=md_Target_ellipsoid_equatorial_radius;    
    fs=md_Target_ellipsoid_flattening;
    // Squared eccentricity from flattening: f = 0.01 gives 0.02 - 0.0001 = 0.0199, and es is then
    // about 0.1411.
    es2=2.0*fs-fs*fs;
    es=Math.sqrt(es2);    
    // Prime-vertical radius of curvature at the input latitude. At lat = 0 it equals the radius
    // as; it grows toward the poles, and with zero flattening it stays as everywhere.
    vs=as/Math.sqrt(1.0-(es*es*Math.sin(lat)*Math.sin(lat)));
    //
    // Target ellipsoid variables used in final coordinate transformation 
    //    
    double at,bt,ft,et,ut,epsilon_t,yt,xt,pt,vt,zt;
    at=md_Source_ellipsoid_equatorial_radius;
    ft=md_Source_ellipsoid_flattening;
    et=Math.sqrt(2.0*ft-ft*ft);
    // Semi-minor axis of the output ellipsoid, used with at to form the parametric latitude below.
    bt=(1-ft)*at;
    // Convert from source geodetic to source geocentric coordinates
    double Xs=(vs+height)*Math.cos(lat)*Math.cos(lon);
    double Ys=(vs+height)*Math.cos(lat)*Math.sin(lon);
    // The polar coordinate uses (1 - e^2) * v. At the equator sin(lat) = 0, so Zs = 0 and Xs
    // reduces to (v + h) * cos(lon).
    double Zs=((1-es*es)*vs+height)*Math.sin(lat);
    // Rotation uses the small-angle matrix, multiplying rotations directly with coordinates, so
    // they must be in radians. Scale is applied before translation. Because of this, running the
    // forward method and then this one with the same parameters returns close to the start point
    // but not exactly to it: (1 - dS) is not 1/(1 + dS), and the negated translation is added
    // after scaling. With all rotations 0 and dS = 0, Xt = Xs + dX.
    double Xt=M*(1.0*Xs-1.0*Rz*Ys+1.0*Ry*Zs)+dX;
    double Yt=M*(1.0*Rz*Xs+1.0*Ys-1.0*Rx*Zs)+dY;
    double Zt=M*(-1.0*Ry*Xs+1.0*Rx*Ys+1.0*Zs)+dZ;  
    // Convert from target geocentric to target geodetic coordinates
    pt=Math.sqrt(Xt*Xt+Yt*Yt);
    // Parametric-latitude estimate from the geocentric point, scaled by the output semi-axes.
    ut=Math.atan2(Zt*at,pt*bt);
    // Second eccentricity squared, e^2 / (1 - e^2); for f = 0.01 this is 0.0199 / 0.9801, about
    // 0.0203.
    epsilon_t=et*et/(1-et*et);
    // atan2 puts the longitude in the range -PI to PI whatever the sign of Xt.
    xt=Math.atan2(Yt,Xt);
    // Latitude is found in one closed-form step from the parametric latitude, without iteration.
    yt=Math.atan2(Zt+epsilon_t*bt*Math.sin(ut)*Math.sin(ut)*Math.sin(ut),pt-et*et*at*Math.cos(ut)*Math.cos(ut)*Math.cos(ut));
    vt=at/Math.sqrt(1-et*et*Math.sin(yt)*Math.sin(yt));
    // Height is the distance along the normal minus the radius of curvature. At the equator
    // cos(lat) = 1, so with p = v + 100 the height is 100.
    zt=Math.sqrt(Xt*Xt+Yt*Yt)*(1/Math.cos(yt))-vt;
    // The output keeps the input order (longitude, latitude, height), so the result can be passed
    // to the other method.
    Coord3D l_Coord3D=new Coord3D(xt,yt,zt);
    return l_Coord3D;
  }
  //
  // EPSG method 9606: source geodetic coordinates to target geodetic
  // coordinates through geocentric coordinates, parameters as given
  //
  public Coord3D toGeoCoord_9606(Coord3D a_X_Y_Z)
  {
    // A null input returns null, just as in the reversed method.
    if(a_X_Y_Z==null)
      return null;
    // Despite the names, x is used as longitude, y as latitude (both radians) and z as height, as
    // the sine and cosine calls below show.
    double x=a_X_Y_Z.getX();
    double y=a_X_Y_Z.getY();
    double z=a_X_Y_Z.getZ();
    String parameter=null;
    double dS,Rx,Ry,Rz,dX,dY,dZ;
   	try	
  	{
  	  // The same seven values are read as in the reversed method, but here they are used with
  	  // their stored signs.
  	  parameter=SCALE_DIFF;
      dS=((Double)(getParameterValue(parameter))).doubleValue();
      parameter=X_AXIS_ROTATION;
   	  Rx=((Double)(getParameterValue(parameter))).doubleValue();
   	  parameter=Y_AXIS_ROTATION;
      Ry=((Double)(getParameterValue(parameter))).doubleValue();
   	  parameter=Z_AXIS_ROTATION;
   	  Rz=((Double)(getParameterValue(parameter))).doubleValue();
   	  parameter=X_AXIS_TRANSLATION;
    	dX=((Double)(getParameterValue(parameter))).doubleValue();
    	parameter=Y_AXIS_TRANSLATION;
    	dY=((Double)(getParameterValue(parameter))).doubleValue();
    	parameter=Z_AXIS_TRANSLATION;
    	dZ=((Double)(getParameterValue(parameter))).doubleValue();
  	}
  	catch(Exception e)
  	{  	  
      System.out.println("Invalid parameter ["+parameter+"]:"+e.getMessage());
      return null;
  	}    
    // Scale factor applied to all three geocentric coordinates before translation, e.g. dS =
    // 0.000001 gives M = 1.000001.
    double M=1.0+dS;
    //
    // Source ellipsoid variables
    //
    double as,fs,es2,es,vs;
    // The input lies on the source ellipsoid here and the output on the target, the opposite of
    // the reversed method; both must be set first.
    as=md_Source_ellipsoid_equatorial_radius;    
    fs=md_Source_ellipsoid_flattening;
    es2=2.0*fs-fs*fs;
    es=Math.sqrt(es2);
    vs=as/Math.sqrt(1.0-(es*es*Math.sin(y)*Math.sin(y)));
    //
    // Target ellipsoid variables used in final coordinate transformation 
    //    
    double at,bt,ft,et,ut,epsilon_t,lat,lon,pt,vt,height;
    at=md_Target_ellipsoid_equatorial_radius;
    ft=md_Target_ellipsoid_flattening;
    et=Math.sqrt(2.0*ft-ft*ft);
    bt=(1-ft)*at;
    // Convert from source geodetic to source geocentric coordinates
    double Xs=(vs+z)*Math.cos(y)*Math.cos(x);
    double Ys=(vs+z)*Math.cos(y)*Math.sin(x);
    double Zs=((1-es*es)*vs+z)*Math.sin(y);
    // Same small-angle rotation, scaling and translation as the reversed method, using the values
    // as stored.
    double Xt=M*(1.0*Xs-1.0*Rz*Ys+1.0*Ry*Zs)+dX;
    double Yt=M*(1.0*Rz*Xs+1.0*Ys-1.0*Rx*Zs)+dY;
    double Zt=M*(-1.0*Ry*Xs+1.0*Rx*Ys+1.0*Zs)+dZ;  
    // Convert from target geocentric to target geodetic coordinates
    pt=Math.sqrt(Xt*Xt+Yt*Yt);
    ut=Math.atan2(Zt*at,pt*bt);
    epsilon_t=et*et/(1-et*et);
    lon=Math.atan2(Yt,Xt);
    lat=Math.atan2(Zt+epsilon_t*bt*Math.sin(ut)*Math.sin(ut)*Math.sin(ut),pt-et*et*at*Math.cos(ut)*Math.cos(ut)*Math.cos(ut));
    vt=at/Math.sqrt(1-et*et*Math.sin(lat)*Math.sin(lat));
    // At the equator this is p - v; the result is built in longitude, latitude, height order,
    // matching the input.
    height=Math.sqrt(Xt*Xt+Yt*Yt)*(1/Math.cos(lat))-vt;
    Coord3D l_Coord3D=new Coord3D(lon,lat,height);
    return l_Coord3D;
  }  
}
