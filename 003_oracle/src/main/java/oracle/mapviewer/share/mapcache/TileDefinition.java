package oracle.mapviewer.share.mapcache;

public class TileDefinition {
}
