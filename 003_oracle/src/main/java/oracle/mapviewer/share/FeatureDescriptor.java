package oracle.mapviewer.share;

public class FeatureDescriptor {
}
