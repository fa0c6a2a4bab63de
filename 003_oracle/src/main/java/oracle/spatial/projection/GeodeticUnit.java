/*
 * Mutable set of conversion factors for coordinates, vertical coordinates, distance, area and
 * angle. Each factor has a getter and a setter, and the setters store values unchecked.
 */
package oracle.spatial.projection;

public class GeodeticUnit 
{
    double  coordFactor;
    double  vertCoordFactor;
    double  distFactor;
    double  areaFactor;
    double  angleFactor;
    
    public GeodeticUnit()
    {
        coordFactor = 1;
        // Unlike the other factors, vertCoordFactor defaults to 0 rather than 1.
        vertCoordFactor = 0;
        distFactor  = 1;
        areaFactor  = 1;
        // π/180 is about 0.0174533, the number of radians in one degree; 90 times it gives π/2.
        angleFactor = (Math.PI / 180.0);
        
    }
    
    public double getCoordinateFactor ()
    {
        return  coordFactor;
    }
    
    public void setCoordinateFactor(double cfactor)
    {
        this.coordFactor = cfactor;
    }
    
    public double getVerticalCoordinateFactor()
    {
        return  vertCoordFactor;
    }
    
    public void setVerticalCoordinateFactor(double vfactor)
    {
        this.vertCoordFactor = vfactor;
    }

    public double getDistanceFactor ()
    {
        return  distFactor;
    }
    
    public void setDistanceFactor(double dfactor)
    {
        this.distFactor = dfactor;
    }
    
    public double getAreaFactor ()
    {
        return  areaFactor;
    }
    
    public void setAreaFactor(double afactor)
    {
        this.areaFactor = afactor;
    }
    
    public double getAngleFactor ()
    {
        return  angleFactor;
    }
    
    public void setAngleFactor(double afactor)
    {
        this.angleFactor = afactor;
    }
}
