package oracle.mapviewer.share;

public class TopoFeatureDescriptor {
}
