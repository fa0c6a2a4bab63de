package oracle.spatial.projection;

/**
 * The datum of a local coordinate system, held by LocalCoordinateSystem.
 */
public class LocalDatum {
}
