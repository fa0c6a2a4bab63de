package oracle.mapviewer.share;

public class SimpleStyledFeature {
}
