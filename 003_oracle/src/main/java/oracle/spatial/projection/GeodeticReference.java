/*
 * Groups the parts of a geodetic reference: datum, ellipsoid, offset, rotation, a scale factor and
 * a longitude origin. Each starts null or zero and changes only through its setter. The setters
 * keep the passed object itself, so later changes made to that object are seen through this
 * reference.
 */
package oracle.spatial.projection;

public class GeodeticReference {
    GeodeticDatum   datum;
    GeodeticEllipsoid    ellipsoid;
    GeodeticOffset      offset;
    GeodeticRotation    rotation;
    double      scale_factor;
    double      long_origin;
    
    public GeodeticReference()
    {
        datum       = null;
        ellipsoid   = null;
        // This offset is a separate field from the one a GeodeticDatum holds, and setting one does
        // not change the other.
        offset      = null;
        rotation    = null;
        // scale_factor starts at 0, not 1, until setScaleFactor is called.
        scale_factor    = 0;
        long_origin     = 0;    
    }
    
    public GeodeticDatum getGeodeticDatum ()
    {
        return  datum;
    }
    
    public void setGeodeticDatum(GeodeticDatum dt)
    {
        this.datum = dt;
    }
    
    public GeodeticEllipsoid getGeodeticEllipsoid ()
    {
        return  ellipsoid;
    }
    
    public void setGeodeticEllipsoid(GeodeticEllipsoid el)
    {
        this.ellipsoid = el;
    }
    
    public GeodeticOffset getGeodeticOffset ()
    {
        return  offset;
    }
    
    public void setGeodeticOffset(GeodeticOffset off)
    {
        this.offset = off;
    }
    
    public GeodeticRotation getGeodeticRotation ()
    {
        return  rotation;
    }
    
    public void setGeodeticRotation(GeodeticRotation rot)
    {
        this.rotation = rot;
    }
    
    public double getScaleFactor ()
    {
        return  scale_factor;
    }
    
    public void setScaleFactor(double sfactor)
    {
        this.scale_factor = sfactor;
    }
    
    public double getLongitudeOrigin ()
    {
        return  long_origin;
    }
    
    public void setLongitudeOrigin(double lorigin)
    {
        this.long_origin = lorigin;
    }
     
}
