package oracle.mapviewer.share;

public class SpatialColumnExtent {
}
