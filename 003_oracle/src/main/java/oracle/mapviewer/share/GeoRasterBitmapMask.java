package oracle.mapviewer.share;

public class GeoRasterBitmapMask {
}
