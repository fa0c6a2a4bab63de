package oracle.mapviewer.share;

public class MapBounds {
}
