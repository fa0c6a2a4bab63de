package oracle.mapviewer.share;

public class SimpleFeature {
}
