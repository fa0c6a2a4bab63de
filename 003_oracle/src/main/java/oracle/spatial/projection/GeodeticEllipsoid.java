/*
 * Mutable record of an ellipsoid's id, name, equatorial radius and flattening, starting at id -1,
 * a null name and zero radius and flattening. The setters store values unchecked, and the
 * flattening getter is spelled getFlatenning while its setter is setFlattening.
 */
package oracle.spatial.projection;

public class GeodeticEllipsoid {
    /**
     * These bounds are static, so they are shared by every instance rather than held per
     * ellipsoid.
     */
    public static int CS_ELLIPSOID_DEF_MIN = 0;
    public static int CS_ELLIPSOID_DEF_MAX = 49;
    long        eid;
    String      name;
    double      equatorial_radius;
    double      flattening;
    
    public GeodeticEllipsoid()
    {
        eid = -1;
        name = null;
        equatorial_radius = 0;
        flattening = 0;
        
    }
    public long getId ()
    {
        return  eid;
    }
    
    public void setId(long id)
    {
        this.eid = id;
    }
    
    public String getName ()
    {
        return  name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
        
    public double getEquatorialRadius ()
    {
        return  equatorial_radius;
    }
    
    public void setEquatorialRadius(double eqradius)
    {
        this.equatorial_radius = eqradius;
    }
    
    public double getFlatenning ()
    {
        return  flattening;
    }
    
    public void setFlattening(double flat)
    {
        this.flattening = flat;
    }
}
