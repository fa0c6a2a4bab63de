package oracle.mapviewer.share;

public class SpatialModelMetadata {
}
