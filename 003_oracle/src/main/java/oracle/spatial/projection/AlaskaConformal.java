package oracle.spatial.projection;

/**
 * AlaskaConformal class provides methods to do translation between geographic
 * coordinates and Cartesian coordinates using the method of Alaska Conformal
 * froma EPSG database.
 */
public class AlaskaConformal extends Projection
{
   	double r_major; // major axis
  	double r_minor; // minor axis
  	double false_easting; // x offset in meters
  	double false_northing; // y offset in meters
  	double lon_center; // Center longitude (projection center)
  	double lat_center; // Center latitude
  	double e;

	// Order of the complex series
 	int n;
 	double acoef[] = new double[7];
	double bcoef[] = new double[7];
	double sin_p26, cos_p26;

  	public AlaskaConformal()
  	{
  		name = "ALASKA CONFORMAL";
  	}

  	/**
	* Affine parameters of the of the Alaska Conformal.
	*  
	* @param 	r_maj	Ellipsoidal major axis
	* @param 	r_min	Ellipsoidal minor axis
	* @param 	false_east	x offset in meters
	* @param 	false_north	y offset in meters
    * @return  true if initiation succeeds, otherwise false
	*/  
  	public boolean init(double r_maj, double r_min, double false_east, double false_north)
  	{
		r_major = r_maj;
		r_minor = r_min;
		false_easting = false_east;
		false_northing = false_north;

		// The projection center is fixed at 152°W, 64°N. No argument can move it.
		lon_center = -152.0 * Util.D2R;
		lat_center = 64.0 * Util.D2R;
		// Series order 6 uses indices 1 to 6 of the coefficient arrays, so index 0 is never read.
		n = 6;

		/* For clarke 1866 */
		double es=0.006768657997291094;
		e = Math.sqrt(es);

		acoef[1] = 0.9945303;
		acoef[2] = 0.0052083;
		acoef[3] = 0.0072721;
		acoef[4] = -0.0151089;
		acoef[5] = 0.0642675;
		acoef[6] = 0.3582802;

		bcoef[1] = 0.0;
		bcoef[2] = -0.0027404;
		bcoef[3] = 0.0048181;
		bcoef[4] = -0.1932526;
		bcoef[5] = -0.1381226;
 		bcoef[6] = -0.2884586;

 		double esphi = e * Math.sin(lat_center);
		// Conformal latitude of the center. Its sine and cosine are cached for every forward and
		// inverse call.
		double chi = 2.0 * Math.atan( Math.tan(((Util.HALF_PI + lat_center)/2.0)) * Math.pow(((1.0 - esphi)/(1.0 + esphi)), (e/2.0))) - Util.HALF_PI;

		sin_p26 = Math.sin(chi);
		cos_p26 = Math.cos(chi);

		return true;
   	}

	/**
	* Convert the x, y coordinate in radians to projection coordinates
	*
	* @param llh a geographic XYZ-coordinate
	* @return the projected coordinate
	*/  	 
  	public Coord3D toProjCoord(Coord3D llh) {
        double ar,ai,br,bi,r,arn=Double.NaN,ain=Double.NaN;
		double x, y;

  		/* Forward equations
  		-----------------*/
		if (llh == null) {
        	return null;
		}

        double lon = llh.getX();
        double lat = llh.getY();

        double dlon = Util.mdtadjust_lon(lon - lon_center);
        double sinlon = Math.sin(dlon);
        double coslon = Math.cos(dlon);

		double esphi = e * Math.sin(lat);
		double chi = 2.0 * Math.atan( Math.tan(((Util.HALF_PI + lat)/2.0)) * Math.pow(((1.0 - esphi)/(1.0 + esphi)), (e/2.0))) - Util.HALF_PI;

		double sinphi = Math.sin(chi);
		double cosphi = Math.cos(chi);

		// g is the cosine of the angular distance from the center on the conformal sphere. s =
		// 2/(1+g) grows without bound as g nears -1 at the antipode.
		double g = sin_p26 * sinphi + cos_p26 * cosphi * coslon;
		double s = 2.0 / (1.0 + g);
               
		double xp = s * cosphi * sinlon;
		double yp = s * (cos_p26 * sinphi - sin_p26 * cosphi * coslon); 
				
   		// With r = 2·xp and s = xp²+yp², z² = r·z − s. This lets the loop apply Horner's rule to
   		// the complex series using only real arithmetic.
   		r = xp + xp;
   		s = xp * xp + yp * yp;

		ar = acoef[n];
		ai = bcoef[n];
		br = acoef[n-1];
		bi = bcoef[n-1];

		// Evaluate the complex polynomial series
		for (int j=2; j <= n; j++) {
    		arn = br + r * ar;
    		ain = bi + r * ai;
			if (j < n) {
        		br=acoef[n-j]-s*ar;
        		bi=bcoef[n-j]-s*ai;
		        ar=arn;
		        ai=ain;
			}
		}

		// The last remainder folds in the constant term, so the result is z times the series.
		br=-s*ar;
		bi=-s*ai;
	
		ar=arn;
		ai=ain;

		// Only r_major scales the result. r_minor takes no part in it.
		x= ((xp*ar-yp*ai+br) * r_major) + false_easting;
		y= ((yp*ar+xp*ai+bi) * r_major) + false_northing;

    	return new Coord3D(x, y, Double.NaN);
   	}

	/**
	* Convert the x, y coordinate in projection to geographic coordinates
	*
	* @param xyz a projected XY-coordinate
	* @return the geographic coordinate
	*/  	 
   	public Coord3D toGeoCoord(Coord3D xyz) {
        double ar,ai,br,bi,cr,ci,dr,di,crn,cin,fxyr,fxyi,fpxyr,fpxyi,r,s,arn=0,ain=0,ds;
        long nn;

  		/* Inverse equations
  		-----------------*/
		if (xyz == null) {
        	return null;
		}

        // Both coordinates are divided by r_major. The normalized point itself is the first guess
        // for Newton's method.
        double x = ((xyz.getX() - false_easting) /  r_major);
        double y = ((xyz.getY() - false_northing) /  r_major);
		double xp = x;
		double yp = y;

		nn=0;

		// Newton-Raphson iteration on the complex series
  		do
  		{
        	r = xp + xp;
        	s = xp * xp + yp * yp;

			ar = acoef[n];
			ai = bcoef[n];
			br = acoef[n-1];
			bi = bcoef[n-1];
			// cr/ci and dr/di carry the derivative series alongside the value series.
			cr = n * ar;
			ci = n * ai;
			dr = (n-1) * br;
			di = (n-1) * bi;

			for (int j=2; j <= n; j++) {
	    		arn = br + r * ar;
   	 			ain = bi + r * ai;
				if (j < n) {
		        	br=acoef[n-j]-s*ar;
        			bi=bcoef[n-j]-s*ai;
			        ar=arn;
			        ai=ain;
			        crn=dr+r*cr;
			        cin=di+r*ci;
			        dr=(n-j)*acoef[n-j]-s*cr;
			        di=(n-j)*bcoef[n-j]-s*ci;
			        cr=crn;
			        ci=cin;
				}
			}

		   	br=-s*ar;
			bi=-s*ai;
	        ar=arn;
	        ai=ain;
    		fxyr=xp*ar-yp*ai+br-x;
    		fxyi=yp*ar+xp*ai+bi-y;
    		fpxyr=xp*cr-yp*ci+dr;
    		fpxyi=yp*cr+xp*ci+di;
			// The Newton step −f/f′ is taken as −f·conj(f′)/|f′|².
			double den=(fpxyr*fpxyr+fpxyi*fpxyi);
    		double dxp=-(fxyr*fpxyr+fxyi*fpxyi)/den;
    		double dyp=-(fxyi*fpxyr-fxyr*fpxyi)/den;
    		xp+=dxp;
    		yp+=dyp;
    		ds=Math.abs(dxp)+Math.abs(dyp);

    		nn++;
    		// Returns null when the step has not dropped below Util.EPSLN after 21 passes.
    		if(nn > 20) {
        		return null;
    		}
  		} while (ds > Util.EPSLN);

		double  rh  = Math.sqrt(xp*xp + yp*yp);
		// Inverts the stereographic radius rh = 2·tan(z/2).
		double z_ = 2.0 * Math.atan(rh/2.0);
		double sinz = Math.sin(z_); 
		double cosz = Math.cos(z_);

		double  lon = lon_center;
		double  lat = Double.NaN;
		// At the center, rh is 0 and the division below cannot be done, so the center is returned
		// directly.
		if (Math.abs(rh) <= Util.EPSLN) 
		{
       		 lat = lat_center;
       		 return new Coord3D(lon, lat, Double.NaN);
		}

		double chi = Util.mdtasinz(cosz*sin_p26 + yp*sinz*cos_p26/rh);

		double phi = chi;
	    nn=0;
		double dphi;

		// Iterates from conformal latitude chi back to geodetic latitude. Returns null after 21
		// passes.
		do
		{
		    double esphi = e * Math.sin(phi);
		    dphi = 2.0*Math.atan( Math.tan(((Util.HALF_PI +chi)/2.0)) 
			* Math.pow(((1.0 + esphi)/(1.0 - esphi)), (e/2.0))) - Util.HALF_PI - phi;
   		 	phi += dphi;
    		nn++;
   			if(nn > 20)
    		{
    			return null;
			} 
		} while(Math.abs(dphi) > Util.EPSLN);
		
    	lat = phi;

		lon = lon_center + Math.atan2(xp*sinz,( rh*cos_p26*cosz - yp*sin_p26*sinz));
		lon = Util.mdtadjust_lon(lon);

    	return new Coord3D(lon, lat, Double.NaN);
  	}
}
