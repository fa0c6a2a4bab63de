package oracle.mapviewer.share;

public class BasicFeatureDescriptor {
}
