package oracle.spatial.projection;

/**
 * The name part of a coordinate system, held by CoordinateSystem.
 */
public class CoordinateSystemInfo {
}
