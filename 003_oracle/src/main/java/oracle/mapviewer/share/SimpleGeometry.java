package oracle.mapviewer.share;

public class SimpleGeometry {
}
