/*
 * Mutable holder for rotations about the x, y and z axes and a unit id, starting at zero rotation
 * and unit id -1. The setters store values as given, with no range check or unit conversion.
 */
package oracle.spatial.projection;

public class GeodeticRotation {
    double  ex;
    double  ey;
    double  ez;
    long    units;
    
    public GeodeticRotation()
    {
        ex = 0;
        ey = 0;
        ez = 0;
        units = -1;
    }
    
    public double getRotationX ()
    {
        return  ex;
    }
    
    public void setRotationX(double rx)
    {
        this.ex = rx;
    }
    
    public double getRotationY ()
    {
        return  ey;
    }
    
    public void setRotationY(double ry)
    {
        this.ey = ry;
    }
    
    public double getRotationZ ()
    {
        return  ez;
    }
    
    public void setRotationZ(double rz)
    {
        this.ez = rz;
    }
    
    public long getUnitId ()
    {
        return  units;
    }
    
    public void setUnitId(long unit)
    {
        this.units = unit;
    }
    
    
}
