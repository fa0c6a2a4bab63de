package oracle.mapviewer.share;

public interface SimpleFeatureI {
}
