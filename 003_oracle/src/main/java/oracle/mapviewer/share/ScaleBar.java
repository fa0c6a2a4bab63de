package oracle.mapviewer.share;

public class ScaleBar {
}
