package oracle.mapviewer.share.mapcache;

public abstract class MapSourceAdapter {
}
