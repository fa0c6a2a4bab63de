/*
 * Holds a bounding box as one array of minimum ordinates followed by maximum ordinates, plus an
 * SRID, and answers containment and intersection tests through a Rectangle2D that is built on
 * first use. The constructors reject any box whose minimum exceeds its maximum on some axis. Each
 * setter writes the array and drops the cached Rectangle2D so that the next query rebuilds it.
 * transformTo reprojects only the X and Y of the two corners into a new two-dimensional box.
 */
package oracle.sdovis;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import oracle.mapviewer.utils.CSTransformUtils;
import oracle.mapviewer.utils.MapCSBean;

/**
 *the bounding of a spatial geometry. Same functions as java.awt.geom.Rectangle2D 
 *but extended to support tranforming and multi-dimensions.
 */
public class GeoRectangle {
    private int srid;
    private int dim = 2;
    /**
     * Laid out as all minimums, then all maximums: with dim 3 it is
     * [minX,minY,minZ,maxX,maxY,maxZ], so maximum X is at index dim (3) and maximum Y at dim+1
     * (4).
     */
    private double[] mbr;
    /**
     * Built from X and Y only; every writer must reset it to null, or the contains and intersects
     * tests would use stale bounds.
     */
    private transient Rectangle2D _r2d = null;

    public GeoRectangle( Rectangle2D rect, int srid ){
        this( rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect.getMaxY(), srid );
    }

    public GeoRectangle( double minX, double minY, double maxX, double maxY, int srid ){
        if( minX>maxX || minY>maxY )
            throw new IllegalArgumentException("Invalid coordinates.");
        this.dim = 2;
        this.mbr = new double[4];
        this.mbr[0] = minX;
        this.mbr[1] = minY;
        this.mbr[2] = maxX;
        this.mbr[3] = maxY;
        this.srid = srid;
    }

    /**
     * Dimension must be 2 to 99 and mbr at least 2*dimension long; entries past that length are
     * ignored, and the values are copied into a new array.
     */
    public GeoRectangle( double[] mbr, int dimension, int srid ){
        if( dimension<=1 || dimension>=100 )
            throw new IllegalArgumentException("Invalid dimension number.");
        if( mbr==null || mbr.length<2*dimension )
            throw new IllegalArgumentException("Invalid parameter 'mbr'.");
        for(int i=0; i<dimension; i++ )
            if( mbr[i] > mbr[dimension+i] )
                throw new IllegalArgumentException("Invalid coordinates.");
        this.dim = dimension;
        this.mbr = new double[2*dimension];
        for(int i=0; i<2*dimension; i++){
            this.mbr[i] = mbr[i];
        }
        this.srid = srid;
    }

    public GeoRectangle transformTo( int targetSrid ){
        // SRID 0 means no coordinate system, so nothing is transformed and the same instance is
        // returned, not a copy.
        if( srid==0 || targetSrid==0 )
            return this;
        if( srid==targetSrid )
            return this;
        // Callers must handle null when the SRID pair is not supported.
        if( !MapCSBean.supported(srid,targetSrid) )
            return null;

        double[] res = new double[2];
        double[] res2 = new double[2];
        // Only the first two ordinates of each corner are transformed, so a higher dimension is
        // dropped; if the transformed minimum exceeds the maximum, the constructor throws.
        CSTransformUtils.doTransform(mbr[0],mbr[1], "" + srid, "" + targetSrid, res );
        CSTransformUtils.doTransform(mbr[dim],mbr[dim+1], "" + srid, "" + targetSrid, res2 );
        return new GeoRectangle( res[0], res[1], res2[0], res2[1], targetSrid );
    }

    public double getWidth() {
        return mbr[dim] - mbr[0];
    }

    public double getHeight() {
        return mbr[dim+1] - mbr[1];
    }

    public double getMinX() {
        return mbr[0];
    }

    public void setMinX( double d ){
        mbr[0] = d;
        _r2d = null;
    }

    public double getMinY() {
        return mbr[1];
    }

    public void setMinY( double d ){
        mbr[1] = d;
        _r2d = null;
    }

    public double getMaxX() {
        return mbr[dim];
    }

    public void setMaxX( double d ){
        mbr[dim] = d;
        _r2d = null;
    }

    public double getMaxY() {
        return mbr[dim+1];
    }

    public void setMaxY( double d ){
        mbr[dim+1] = d;
        _r2d = null;
    }

    public void setRect( double minx, double miny, double maxx, double maxy, int _srid ){
        mbr[0] = minx;
        mbr[1] = miny;
        mbr[dim] = maxx;
        mbr[dim+1] = maxy;
        srid = _srid;
        _r2d = null;
    }

    public double getCenterX() {
        return (mbr[0]+mbr[dim])/2;
    }

    public double getCenterY() {
        return (mbr[1]+mbr[dim+1])/2;
    }

    /**
     * return all the coordinates of this virtual rectangle. The caller should
     * know the meaning of the coordinates
     */
    public double[] getCoordinates(){
        // This is the internal array itself, so writing into it skips the cache reset that the
        // setters do.
        return mbr;
    }

    public Rectangle2D getRectangle(){
        // Width and height come from the X and Y spans only, so a 3D box tests as its 2D
        // footprint.
        return new Rectangle2D.Double(mbr[0], mbr[1], getWidth(), getHeight());
    }

    private final void ensureR2d(){
        if( _r2d==null )
            _r2d = getRectangle();
    }

    public boolean intersects( GeoRectangle r ){
        ensureR2d();
        return _r2d.intersects( r.getMinX(), r.getMinY(), r.getWidth(), r.getHeight() );
    }

    public boolean contains( GeoRectangle r ){
        ensureR2d();
        return _r2d.contains( r.getMinX(), r.getMinY(), r.getWidth(), r.getHeight() );
    }

    public boolean contains( double x, double y ){
        ensureR2d();
        return _r2d.contains(x,y);
    }

    public boolean contains( Rectangle2D r2 ){
        ensureR2d();
        return _r2d.contains( r2 );
    }

    public boolean contains( Point2D p2 ){
        ensureR2d();
        return _r2d.contains( p2 );
    }

    /**return the SRID of this geometry; 0 can be returned, 
     * means there is not SRID associated with the geometry.
     * */
    public int getSrid(){
        return srid;
    }
}
