package oracle.mapviewer.share;

public class FeatureConflictDescriptor {
}
