package oracle.spatial.projection;

/**
 * Albers class provides methods to do translation between geographic
 * coordinates and Cartesian coordinates using the method of Albers
 * Conical Equal Area from a EPSG database.
 */
public class Albers extends Projection {
    /**
     * Affine parameters of the of Albers projection
     */
    double r_major;
    double r_minor;
    double false_easting;
    double false_northing;

    double lon_center;
   
    double e3, es;
    double c, rh, ns0;

    /**
     * Constructs a Albers projection by setting the name field.
     */
    public Albers() {
        name = "ALBERS CONICAL EQUAL-AREA";
    }

    /**
     * Affine parameters of the Albers projection.
     *
     * @param 	r_maj		Ellipsoidal major axis
     * @param 	r_min		Ellipsoidal minor axis
     * @param 	lat1		Parallel 1
     * @param 	lat2		Parallel 2
     * @param 	lon0 		Central longitude (Projection Center) 
     * @param 	lat0 		Central latitude
     * @param 	false_east	x offset in meters
     * @param 	false_north	y offset in meters
     * @return  true if initiation succeeds, otherwise false
     */
    public boolean init(double r_maj, double r_min, double lat1, double lat2, double lon0, double lat0, double false_east, double false_north) {
        false_easting = false_east;
        false_northing = false_north;
        lon_center = lon0;
        
        // Parallels symmetric about the equator would give NaN results
        if (Math.abs(lat1 + lat2) < Util.EPSLN) {
           return false;
        }

        r_major = r_maj;
        r_minor = r_min;

		 // Equal axes give es = 0 and e3 = 0, the spherical case.
		 double temp = r_minor / r_major;		
		 es = 1.0 - Math.pow(temp, 2.0);
		 e3 = Math.sqrt(es);

		 double sin_po = Math.sin(lat1);
		 double cos_po = Math.cos(lat1);
		 double con = sin_po;
		 double ms1 = Util.mdtmsfnz(e3, sin_po, cos_po);
		 double qs1 = Util.mdtqsfnz(e3, sin_po, cos_po);

		 sin_po = Math.sin(lat2);
		 cos_po = Math.cos(lat2);
		 double ms2 = Util.mdtmsfnz(e3, sin_po, cos_po);
		 double qs2 = Util.mdtqsfnz(e3, sin_po, cos_po);

		 sin_po = Math.sin(lat0);
		 cos_po = Math.cos(lat0);
		 double qs0 = Util.mdtqsfnz(e3, sin_po, cos_po);

  		 // ns0 is the cone constant. When both parallels coincide it falls back to sin(lat1).
  		 if (Math.abs(lat1 - lat2) > Util.EPSLN) {
      		 ns0 = (ms1 * ms1 - ms2 * ms2) / (qs2 - qs1);
    	 } else {
    	   	 ns0 = con;
		 }

    	 c = (ms1 * ms1) + (ns0 * qs1);
		 // rh is the radius at the origin latitude lat0. Northings are measured from it.
		 rh = r_major * Math.sqrt(c - (ns0 * qs0)) / ns0;
         return true;
    }

    /**
     * Converts the x, y coordinate in radians to projection coordinates
     *
     * @param llh a geographic XYZ-coordinate
     * @return the projected coordinate
     */
    public Coord3D toProjCoord(Coord3D llh) {
        if (llh == null) {
		return null;
	}
      	
        double lon = llh.getX();
        double lat = llh.getY();
	double x,y;

	  double sin_phi = Math.sin(lat);
	  double cos_phi = Math.cos(lat);
      double qs = Util.mdtqsfnz(e3, sin_phi, cos_phi);
      // Radius of the parallel at lat. The point at lat0 on lon_center lands exactly on the false
      // origin.
      double rh1 = r_major * Math.sqrt(c - (ns0 * qs)) / ns0;
      double theta = ns0 * Util.mdtadjust_lon(lon - lon_center);
      x = rh1 * Math.sin(theta) + false_easting;
      y = rh - rh1 * Math.cos(theta) + false_northing;
                                 
        return new Coord3D(x, y, Double.NaN);
    }

    /**
     * Converts the x, y coordinate in projection coordinate to geographic coordinates
     *
     * @param xyz a projected XYZ-coordinate
     * @return the geographic coordinate
     */
    public Coord3D toGeoCoord(Coord3D xyz) {
	double x, y;
	double lat = Double.NaN;
	double lon = Double.NaN;
	
	if (xyz == null) {
		return null;
	}

	long flag = 0;

	x = xyz.getX() - false_easting;
	// y is flipped so that x and y are offsets from the cone apex.
	y = rh - xyz.getY() + false_northing;
	double rh1;
	double con;
      
	// A negative cone constant (a southern cone) negates the radius and the atan2 arguments, so
	// theta keeps the sign used in the forward step.
	if (ns0 >= 0) {
  		rh1 = Math.sqrt(x * x + y * y);
  		con = 1.0;
	} else {
	  	rh1 = -Math.sqrt(x * x + y * y);    
  		con = -1.0;
	}
	double theta = 0.0;
	// At the apex theta stays 0.
	if (rh1 != 0) {
		theta = Math.atan2(con * x, con * y);
	}
	// Undoes rh1 = r_major·sqrt(c − ns0·q)/ns0 to recover q.
	con = rh1 * ns0 / r_major;
	double qs = (c - con * con) / ns0;
	// Below this eccentricity the polar q formula is skipped, because it divides by e3.
	if (e3 >= 1e-10) {
		// con is the value of q at the pole
 		con = 1.0 - .5 * (1.0 - es) * Math.log((1.0 - e3) / (1.0 + e3)) / e3;
  		// A q that matches the polar value is answered with ±π/2 directly instead of calling
  		// mdtphi1z.
  		if (Math.abs(Math.abs(con) - Math.abs(qs)) > 1.0e-10) {
			lat = Util.mdtphi1z(e3, qs);
   			// A NaN latitude is turned into a null result.
   			if (Double.isNaN(lat)) {
    			return null;
			} 
		} else {
     		if (qs >= 0) {
      			lat = 1.5707963267948966;
			} else {
      			lat = -1.5707963267948966;
			}
		}
  	} else {
    	lat = Util.mdtphi1z(e3, qs);
    	if (Double.isNaN(lat)) {
      		return null;
		}
  	}

 	lon = Util.mdtadjust_lon(theta/ns0 + lon_center);

    return new Coord3D(lon, lat, Double.NaN);
  }
}
