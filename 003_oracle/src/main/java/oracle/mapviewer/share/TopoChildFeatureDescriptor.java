package oracle.mapviewer.share;

public class TopoChildFeatureDescriptor {
}
