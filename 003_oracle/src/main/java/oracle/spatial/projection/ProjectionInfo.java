package oracle.spatial.projection;

/**
 * The projection part of a coordinate system, held by CoordinateSystem.
 */
public class ProjectionInfo {
}
