/*
 * Base for projections: a display name plus forward and inverse conversions.
 */
package oracle.spatial.projection;

public abstract class Projection
{
	protected String name;

	public String getName () { return name; }
  
	public abstract Coord3D toProjCoord (Coord3D llh);
	public abstract Coord3D toGeoCoord (Coord3D xyz);
}
